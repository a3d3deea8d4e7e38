/*
 * Response shared by both code requests, holding an optional data block with an image-code flag
 * and image details.
 */
package com.sysaren.linkme.app.login.response;

import com.sysaren.linkme.lib.bisnet.PAResponse;

/**
 * description: 发送验证码
 */
public class RxSendMsResponse extends PAResponse {

    public DataBean data;

    /**
     * True only when data exists and its flag equals "Y" in any case, so "y" gives true and a null
     * flag gives false.
     */
    public boolean isShowVcode() {
        return data != null && ("Y".equalsIgnoreCase(data.isShowVcode));
    }

    public static class DataBean {

        public String isShowVcode;
        public ImageInfoBean imageInfo;

        public static class ImageInfoBean {
            public String image;
            public String imageId;
        }
    }
}

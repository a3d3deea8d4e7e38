package com.sysaren.linkme.lib.biscms.entity;

public class ConfigConstant {

    public enum Column {
        // 电信用户登录提示
        COMMON_DX_LOGIN,
        COMMON_SPARTA,
        // 一键登录
        COMMON_CNMOBILE_SDK,
        // 一键登录时发送短信
        COMMON_CN_SEND_MSG
    }

    public static class Item {
        /**
         * "Y" when the column is switched on.
         */
        public String isOpen;
        public String adTitle;
    }
}

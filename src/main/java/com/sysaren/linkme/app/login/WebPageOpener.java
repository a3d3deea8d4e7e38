/*
 * Opens a title and URL in the shared web view activity through the navigation library's page
 * jumper.
 */
package com.sysaren.linkme.app.login;

import android.content.Context;
import android.text.TextUtils;

import com.sysaren.linkme.lib.bisnav.ILibBisNavContract;
import com.sysaren.linkme.lib.biswebview.ActionItemActivity;

/**
 * <p>Web页面打开类</p>
 *
 */
public class WebPageOpener {

    public static void openWebPage(Context context, String title, String url) {
        // An empty or null URL is ignored, so callers need not check configuration values first.
        if (!TextUtils.isEmpty(url)) {
            ILibBisNavContract.Factory.getSingleInstance()
                    .newPageJumper()
                    .putExtra("param_title", title)
                    .putExtra("param_url", url)
                    .jumpTo(context, ActionItemActivity.class);
        }
    }
}

/*
 * Builds its layout in code, a centred 18sp title above a WebView, and then loads the URL taken
 * from the starting intent.
 */
package com.sysaren.linkme.lib.biswebview;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the page given by the "param_url" extra under the title given by "param_title".
 */
public class ActionItemActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        // With no such extra the title is left empty.
        title.setText(getIntent().getStringExtra("param_title"));
        WebView webView = new WebView(this);
        // The title takes only its own height; the WebView, added after it with MATCH_PARENT
        // height, fills the space below.
        root.addView(title, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra("param_url"));
    }
}

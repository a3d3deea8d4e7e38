package com.sysaren.linkme.lib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The title bar that BasicActivity puts above a page's layout.
 */
public class NavigationBar extends TextView {

    public NavigationBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(18);
    }

    public void hidden() {
        setVisibility(View.GONE);
    }
}

package com.sysaren.linkme.lib.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A link drawn in the given colour without an underline.
 */
public abstract class NoUnderlineClickSpan extends ClickableSpan {

    private final int color;

    public NoUnderlineClickSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}

/*
 * Extends SpannableStringBuilder so that appends chain and return Spanny, and each text can carry
 * its own span.
 */
package com.sysaren.linkme.lib.widget;

import android.text.Spanned;
import android.text.SpannableStringBuilder;

/**
 * A SpannableStringBuilder that appends text with a span over it, in a chain.
 */
public class Spanny extends SpannableStringBuilder {

    public Spanny(CharSequence text, Object span) {
        append(text, span);
    }

    public Spanny(CharSequence text) {
        super(text);
    }

    @Override
    public Spanny append(CharSequence text) {
        super.append(text);
        return this;
    }

    public Spanny append(CharSequence text, Object span) {
        // The span covers exactly the text just appended. For example, appending "ab" to "xy"
        // marks 2 to 4, and the exclusive flags keep later appends outside it.
        int start = length();
        super.append(text);
        setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}

/*
 * Adapts TextWatcher so that several fields can share one listener: each watcher is built with a
 * view id and forwards onTextChanged along with that id. The before and after callbacks are left
 * empty.
 */
package com.sysaren.linkme.lib.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Passes each text change on with the id that tells the watched views apart.
 */
public class CommonTextWatcher implements TextWatcher {

    public interface OnTextChangeListener {
        void onTextChanged(int viewId, CharSequence s, int start, int before, int count);
    }

    private final int viewId;
    private final OnTextChangeListener listener;

    public CommonTextWatcher(int viewId, OnTextChangeListener listener) {
        this.viewId = viewId;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The listener is called without a null check, so it must be given at construction.
        listener.onTextChanged(viewId, s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

/*
 * Builds a captcha dialog in code, with an image above a four-character input, a red tips line and
 * a cancel button. Typing the fourth character disables the input and passes the text to the
 * Listener's onComplete. Tapping the image asks the Listener for a new picture, and the owner
 * reports back through setImageBitmap, setTips, clearAllText and setEnabled. Cancel dismisses the
 * dialog first and then reports BUTTON_NEGATIVE to the click listener. Both listeners may be null,
 * and each event checks for that before calling them.
 */
package com.sysaren.linkme.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for the characters of an image captcha. The answer is complete once all its characters
 * are typed; tapping the image asks for a new one.
 */
public class CaptchaCodeDialog extends Dialog {

    /**
     * The length filter and the completion check both use this value, so the input cannot grow
     * past it and completes exactly when it reaches it.
     */
    private static final int CODE_LENGTH = 4;

    public interface Listener {
        void onComplete(String authCode);

        void refreshCaptchaCode();
    }

    private final ImageView image;
    private final EditText input;
    private final TextView tips;
    private Listener listener;
    private DialogInterface.OnClickListener onClickListener;

    public CaptchaCodeDialog(Context context) {
        super(context);
        setTitle("请输入图形验证码");
        image = new ImageView(context);
        image.setContentDescription("图形验证码，点击刷新");
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.refreshCaptchaCode();
                }
            }
        });
        // The image shows a light grey placeholder until a bitmap is set, so it always has a
        // drawable.
        setDefaultImg();
        input = new EditText(context);
        input.setHint("图形验证码");
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Disabling the input before the callback stops further edits while the answer is
                // checked, and the input stays disabled until setEnabled(true) is called. With no
                // listener, reaching four characters does nothing and the input stays enabled.
                if (s.length() == CODE_LENGTH && listener != null) {
                    setEnabled(false);
                    listener.onComplete(s.toString());
                }
            }
        });
        tips = new TextView(context);
        tips.setTextColor(Color.RED);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the click listener already sees the dialog closed.
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(CaptchaCodeDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The 360 by 120 size is in pixels, not density-independent units.
        root.addView(image, new LinearLayout.LayoutParams(360, 120));
        root.addView(input);
        root.addView(tips);
        root.addView(cancel);
        setContentView(root);
    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Called with {@link DialogInterface#BUTTON_NEGATIVE} when the dialog is cancelled.
     */
    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setImageBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    public void setTips(String text) {
        tips.setText(text);
    }

    /**
     * Only the input is affected; the image and cancel button still respond to taps.
     */
    public void setEnabled(boolean enabled) {
        input.setEnabled(enabled);
    }

    public void clearAllText() {
        // Empty text is shorter than CODE_LENGTH, so clearing never triggers onComplete.
        input.setText("");
    }

    public void setDefaultImg() {
        image.setImageDrawable(new ColorDrawable(Color.LTGRAY));
    }

    public void showSoftInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void requestFocus() {
        input.requestFocus();
    }
}

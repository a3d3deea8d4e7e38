package com.sysaren.linkme.lib.widget.activity;

/**
 * A page a presenter drives; it shows the loading bar and toasts the presenter asks for.
 */
public interface IView {

    void showLoadingBar();

    void dismissLoadingBar();

    void showToastFail(String msg);

    void showToastOk(String msg);
}

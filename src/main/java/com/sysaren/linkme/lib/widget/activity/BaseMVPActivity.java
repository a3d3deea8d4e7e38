package com.sysaren.linkme.lib.widget.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.sysaren.linkme.lib.widget.ToastUtil;

/**
 * A page driven by a presenter: the presenter is made before the layout is set and handed this
 * page as its view.
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends BasicActivity implements IView {

    private P presenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = (P) initPresenter();
        presenter.attachView(this);
    }

    public abstract BasePresenter initPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void showLoadingBar() {
        displayLoadingBar();
    }

    @Override
    public void showToastFail(String msg) {
        ToastUtil.toastWithIconFail(this, msg);
    }

    @Override
    public void showToastOk(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Base activity that wraps every layout set by resource id in a vertical column under a
 * NavigationBar showing the title, then runs initComp, initData and initListener in that order.
 * onCreate calls setStatusBar and then enterAnim, and finish calls exitAnim after the platform
 * finish. One non-cancelable ProgressDialog, created lazily, serves as the loading bar. A
 * CompositeSubscription gathers Rx subscriptions so that onDestroy can release them all and
 * dismiss the dialog.
 */
package com.sysaren.linkme.lib.widget.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.sysaren.linkme.lib.widget.NavigationBar;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * The base of the app's pages: a navigation bar above the layout, the initComp, initData and
 * initListener hooks run once the layout is set, a loading bar, and subscriptions released when
 * the page is destroyed.
 */
public abstract class BasicActivity extends Activity {

    /**
     * getClass() is the concrete subclass, so each page gets its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected Context context;
    protected NavigationBar navigationBar;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private ProgressDialog loadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        context = this;
        setStatusBar();
        enterAnim();
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        navigationBar = new NavigationBar(this);
        navigationBar.setText(getTitle());
        // A tap anywhere on the bar goes to onRightIconClick.
        navigationBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightIconClick(v);
            }
        });
        root.addView(navigationBar);
        // Inflating with attachToRoot true places the page's views below the bar, so findViewById
        // works as soon as initComp runs.
        getLayoutInflater().inflate(layoutResID, root, true);
        super.setContentView(root);
        // Only this overload adds the bar and runs the hooks; setContentView(View) goes straight
        // to the platform.
        initComp();
        initData();
        initListener();
    }

    protected abstract void initComp();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void enterAnim();

    protected abstract void exitAnim();

    protected abstract void setStatusBar();

    public abstract void onRightIconClick(View view);

    @Override
    public void finish() {
        super.finish();
        // exitAnim runs right after super.finish, where a transition override for the closing page
        // takes effect.
        exitAnim();
    }

    public void displayLoadingBar() {
        displayLoadingBar(null);
    }

    public void displayLoadingBar(String msg) {
        // One dialog is reused, so a later call only replaces the message and shows it again; a
        // null message shows no text.
        if (loadingBar == null) {
            loadingBar = new ProgressDialog(this);
            loadingBar.setCancelable(false);
        }
        loadingBar.setMessage(msg);
        loadingBar.show();
    }

    public void hideLoadingBar() {
        if (loadingBar != null) {
            // hide keeps the dialog for reuse, while dismissLoadingBar releases its window, which
            // onDestroy relies on before the page goes away.
            loadingBar.hide();
        }
    }

    public void dismissLoadingBar() {
        if (loadingBar != null) {
            loadingBar.dismiss();
        }
    }

    /**
     * The subscription is released when the page is destroyed.
     */
    public void subscribe(Subscription subscription) {
        // Once onDestroy has unsubscribed the composite, anything added later is unsubscribed at
        // once.
        subscriptions.add(subscription);
    }

    public void loseFocus(View view) {
        view.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the view's window token, so the view should be attached
        // to this page's window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        subscriptions.unsubscribe();
        dismissLoadingBar();
        super.onDestroy();
    }
}

package com.sysaren.linkme.lib.widget.activity;

/**
 * A presenter holds its page, handed in by BaseMVPActivity, and makes its model on first use.
 */
public abstract class BasePresenter<V extends IView, M extends IModel> implements IPresenter {

    protected final String tag;
    private V view;
    private M model;

    public BasePresenter(String tag) {
        this.tag = tag;
    }

    public abstract IModel initModel();

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    /**
     * The page, for the loading bar and toasts.
     */
    public IView getAssistView() {
        return view;
    }

    @SuppressWarnings("unchecked")
    public M getModel() {
        if (model == null) {
            model = (M) initModel();
        }
        return model;
    }
}

package com.sysaren.linkme.lib.widget.activity;

/**
 * Marks a presenter.
 */
public interface IPresenter {
}

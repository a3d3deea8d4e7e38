package com.sysaren.linkme.lib.widget.activity;

/**
 * Marks a presenter's data source.
 */
public interface IModel {
}

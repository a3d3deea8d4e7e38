package com.sysaren.linkme.lib.wxact.entity;

/**
 * Where a WeChat authorisation was started from.
 */
public enum AuthFrom {
    LOGIN
}

package com.sysaren.linkme.lib.bisauth.entity;

/**
 * The carrier SDK's one-click result.
 */
public class UmcInfo {
    public String resultcode;
    public String resultdesc;
    public String accessToken;
    public String uniqueid;
    public String imsi;
}

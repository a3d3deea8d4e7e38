package com.sysaren.linkme.lib.bisnet;

/**
 * A server reply: {"code", "msg", "data"}, code "200" for success.
 */
public class PAResponse {

    public String code;
    public String msg;

    public boolean isOK() {
        return "200".equals(code);
    }

    /**
     * The code as a number, -1 when it is not one.
     */
    public int code() {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String msg() {
        return msg;
    }
}

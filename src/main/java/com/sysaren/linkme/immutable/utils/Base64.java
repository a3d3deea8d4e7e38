/*
 * Decodes a Base64 string into raw bytes using Android's default flags.
 */
package com.sysaren.linkme.immutable.utils;

public class Base64 {

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}

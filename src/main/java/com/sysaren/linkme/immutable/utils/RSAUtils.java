/*
 * Produces random strings of letters and digits, drawing each character on its own from a
 * 62-symbol alphabet with one shared SecureRandom; BisAuth uses an 8-character one as the nonce of
 * its signed bind request.
 */
package com.sysaren.linkme.immutable.utils;

import java.security.SecureRandom;

public class RSAUtils {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A random string of the given length, letters and digits.
     */
    public static String nonce(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}

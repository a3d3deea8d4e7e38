/*
 * Computes a lowercase hex SHA-256 digest of the values, each followed by '&', with a fixed key
 * appended after them.
 */
package com.sysaren.linkme.lib.secure;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The digest, in hex, of the values joined by '&' and followed by the key type's key.
 */
class SecureSigner implements ILibSecureContract {

    private static final String LINKME_KEY = "linkme.app.login";

    @Override
    public String getSignature(SingleKeyType keyType, SingleType type, String[] values) {
        StringBuilder text = new StringBuilder();
        for (String value : values) {
            // A null value adds only its separator, so {"a", null} gives "a&&" before the key, and
            // an empty array leaves the key alone.
            text.append(value == null ? "" : value).append('&');
        }
        text.append(LINKME_KEY);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, for example 0x0a becomes "0a", so
                // the 32-byte digest yields 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

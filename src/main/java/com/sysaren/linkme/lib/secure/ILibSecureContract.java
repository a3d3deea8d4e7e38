package com.sysaren.linkme.lib.secure;

/**
 * Request signing.
 */
public interface ILibSecureContract {

    enum SingleKeyType {
        LINKME
    }

    enum SingleType {
        SHA256
    }

    /**
     * Signs the values, in the order given, with the key of the key type.
     */
    String getSignature(SingleKeyType keyType, SingleType type, String[] values);

    class Factory {
        private static final ILibSecureContract INSTANCE = new SecureSigner();

        public static ILibSecureContract getSingleInstance() {
            return INSTANCE;
        }
    }
}

/*
 * Carries a request outcome: success means there is no throwable, and the throwable, when present,
 * explains the failure.
 */
package com.sysaren.linkme.lib.net;

public class BaseStatus {

    private final Throwable throwable;

    /**
     * A null throwable means the request succeeded.
     */
    public BaseStatus(Throwable throwable) {
        this.throwable = throwable;
    }

    public boolean isSuccessful() {
        return throwable == null;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}

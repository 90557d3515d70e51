package com.google.android.gms.common.internal;

/**
 * Stand-in for the Play services Asserts.
 */
public final class Asserts {
    private Asserts() {
    }

    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException("Assertion failed");
        }
    }
}

package com.google.android.gms.common.internal;

/**
 * Stand-in for the Play services Asserts: b = checkState.
 */
public final class c_2 {
    private c_2() {
    }

    public static void b(boolean condition) {
        if (!condition) {
            throw new IllegalStateException("Assertion failed");
        }
    }
}

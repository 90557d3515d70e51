package com.google.android.gms.common.internal;

/**
 * Stand-in for the Play services Preconditions: l = checkNotNull, o = checkState, p = checkState
 * with a format string.
 */
public final class o_2 {
    private o_2() {
    }

    public static <T> T l(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static void o(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    public static void p(boolean expression, String errorMessage, Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalStateException(String.format(errorMessage, errorMessageArgs));
        }
    }
}

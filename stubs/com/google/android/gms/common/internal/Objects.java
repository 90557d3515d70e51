package com.google.android.gms.common.internal;

import java.util.Arrays;

/**
 * Stand-in for the Play services Objects helper.
 */
public final class Objects {
    private Objects() {
    }

    public static boolean equal(Object first, Object second) {
        return first == second || (first != null && first.equals(second));
    }

    public static int hashCode(Object... values) {
        return Arrays.hashCode(values);
    }
}

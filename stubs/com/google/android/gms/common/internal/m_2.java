package com.google.android.gms.common.internal;

import java.util.Arrays;

/**
 * Stand-in for the Play services Objects helper: a = equal, b = hashCode of the values.
 */
public final class m_2 {
    private m_2() {
    }

    public static boolean a(Object first, Object second) {
        return first == second || (first != null && first.equals(second));
    }

    public static int b(Object... values) {
        return Arrays.hashCode(values);
    }
}

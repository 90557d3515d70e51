package android.support.v4.media;

/**
 * Stand-in for the compiler-made cast check a(Object): throws ClassCastException for any non-null
 * value, since the listener type it checks for is not part of the tree.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(Object value) {
        if (value != null) {
            throw new ClassCastException(value.getClass().getName());
        }
    }
}

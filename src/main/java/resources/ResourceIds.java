/*
 * Holds two int resource ids, assigned once in the static initializer.
 */
package resources;

public abstract class ResourceIds {
    public static final int titleResId;
    public static final int messageResId;

    static {
        titleResId = 2131886680;
        messageResId = 2131886681;
    }
}

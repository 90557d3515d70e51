/*
 * A named option with a fixed default value. create builds one by wrapping a boolean in
 * BooleanParameter.
 */
package app.options;

public abstract class Parameter {
    private static final Object sentinel = new Object();

    protected final String name;
    protected final Object value;

    private Object cachedValue = null;

    /**
     * Helper for creation of boolean parameter
     */
    public static Parameter create(String identifier, boolean value) {
        // The primitive is autoboxed to Boolean for the Object field.
        return new BooleanParameter(identifier, value);
    }

    protected Parameter(String name, Object defaultValue) {
        this.name = name;
        this.value = defaultValue;
    }
}

/*
 * A Parameter whose default value is a boxed Boolean.
 */
package app.options;

final class BooleanParameter extends Parameter {
    BooleanParameter(String name, Boolean defaultValue) {
        super(name, defaultValue);
    }
}

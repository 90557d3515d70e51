package components;

/**
 * Stand-in for com.google.firebase.components.Dependency: one interface a component needs, either
 * a single required instance or the set of all instances contributed to it.
 */
public final class Dependency {

    private final Class anInterface;
    private final boolean set;

    private Dependency(Class anInterface, boolean set) {
        this.anInterface = anInterface;
        this.set = set;
    }

    public static Dependency required(Class anInterface) {
        return new Dependency(anInterface, false);
    }

    public static Dependency setOf(Class anInterface) {
        return new Dependency(anInterface, true);
    }

    public Class getInterface() {
        return anInterface;
    }

    public boolean isSet() {
        return set;
    }
}

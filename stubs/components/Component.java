package components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for com.google.firebase.components.Component: says which interface an instance is
 * provided as (alone, or as one element of a set), what it depends on, and how it is made from
 * a ComponentContainer.
 */
public final class Component {

    private final Class providedInterface;
    private final boolean intoSet;
    private final List<Dependency> dependencies;
    private final ComponentFactory factory;

    private Component(Class providedInterface, boolean intoSet, List<Dependency> dependencies, ComponentFactory factory) {
        this.providedInterface = providedInterface;
        this.intoSet = intoSet;
        this.dependencies = Collections.unmodifiableList(dependencies);
        this.factory = factory;
    }

    public static Builder builder(Class anInterface) {
        return new Builder(anInterface, false);
    }

    public static Builder intoSetBuilder(Class anInterface) {
        return new Builder(anInterface, true);
    }

    /**
     * A ready value, contributed to the set of anInterface.
     */
    public static Component intoSet(final Object value, Class anInterface) {
        return intoSetBuilder(anInterface).factory(c -> value).build();
    }

    public Class getProvidedInterface() {
        return providedInterface;
    }

    public boolean isIntoSet() {
        return intoSet;
    }

    public List<Dependency> getDependencies() {
        return dependencies;
    }

    public ComponentFactory getFactory() {
        return factory;
    }

    public static final class Builder {

        private final Class providedInterface;
        private final boolean intoSet;
        private final List<Dependency> dependencies = new ArrayList<>();
        private ComponentFactory factory;

        private Builder(Class providedInterface, boolean intoSet) {
            this.providedInterface = providedInterface;
            this.intoSet = intoSet;
        }

        public Builder add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder factory(ComponentFactory factory) {
            this.factory = factory;
            return this;
        }

        public Component build() {
            return new Component(providedInterface, intoSet, new ArrayList<>(dependencies), factory);
        }
    }
}

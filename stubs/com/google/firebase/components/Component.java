package com.google.firebase.components;

/**
 * Stand-in for com.google.firebase.components.Component: says which interface an instance is
 * provided as (alone, or as one element of a set), and how it is made from a ComponentContainer.
 */
public final class Component {

    private final Class providedInterface;
    private final boolean intoSet;
    private final ComponentFactory factory;

    private Component(Class providedInterface, boolean intoSet, ComponentFactory factory) {
        this.providedInterface = providedInterface;
        this.intoSet = intoSet;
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

    public ComponentFactory getFactory() {
        return factory;
    }

    public static final class Builder {

        private final Class providedInterface;
        private final boolean intoSet;
        private ComponentFactory factory;

        private Builder(Class providedInterface, boolean intoSet) {
            this.providedInterface = providedInterface;
            this.intoSet = intoSet;
        }

        public Builder add(Dependency dependency) {
            // Drops the dependency. Firebase's builder records it so the component runtime can
            // order creation and reject missing dependencies.
            return this;
        }

        public Builder factory(ComponentFactory factory) {
            this.factory = factory;
            return this;
        }

        public Component build() {
            // Builds even when no factory was set. Firebase's build() throws in that case.
            return new Component(providedInterface, intoSet, factory);
        }
    }
}

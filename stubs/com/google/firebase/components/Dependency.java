package com.google.firebase.components;

/**
 * Stand-in for com.google.firebase.components.Dependency: one interface a component needs, either
 * a single required instance or the set of all instances contributed to it. Components are
 * resolved by their interface alone, so a dependency is not kept.
 */
public final class Dependency {

    private Dependency() {
    }

    public static Dependency required(Class anInterface) {
        return new Dependency();
    }

    public static Dependency setOf(Class anInterface) {
        return new Dependency();
    }
}

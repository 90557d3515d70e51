package com.google.firebase.components;

import java.util.Set;

/**
 * Stand-in for com.google.firebase.components.ComponentContainer: hands a component the instances
 * it depends on.
 */
public interface ComponentContainer {

    <T> T get(Class<T> anInterface);

    <T> Set<T> setOf(Class<T> anInterface);
}

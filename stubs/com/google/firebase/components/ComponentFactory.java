package com.google.firebase.components;

/**
 * Stand-in for com.google.firebase.components.ComponentFactory: makes a component's instance from
 * its container.
 */
public interface ComponentFactory {
    Object create(ComponentContainer container);
}

/*
 * Two named priorities with no behaviour of their own.
 */
package com.google.firebase.messaging.threads;

/**
 * Stand-in for the FCM enum of the same name: the priority a caller asks of a new executor.
 */
public enum ThreadPriority {
    LOW_POWER,
    HIGH_SPEED
}

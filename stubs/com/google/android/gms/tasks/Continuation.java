package com.google.android.gms.tasks;

/**
 * Stand-in for the Play services Continuation: the work Task.continueWithTask runs once a task
 * completes.
 */
public interface Continuation {
    Task then(Task task) throws Exception;
}

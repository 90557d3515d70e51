package com.google.android.gms.tasks;

/**
 * Stand-in for the Play services TaskCompletionSource: the producer side of a Task.
 */
public class TaskCompletionSource {
    private final Task task = new Task();

    public void setResult(Object result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }

    public Task getTask() {
        return task;
    }
}

package tasks;

/**
 * Stand-in for the Play services TaskCompletionSource: the producer side of a Task. c(Object) is
 * setResult().
 */
public class TaskCompletionSource {
    private final Task task = new Task();

    public void c(Object result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }

    public Task getTask() {
        return task;
    }
}

package tasks;

/**
 * Stand-in for the Play services Continuation: the work Task.k runs once a task completes.
 */
public interface Continuation {
    Task then(Task task) throws Exception;
}

/*
 * In TaskRunner.submit, thread is the waiting pool thread, not the one that ran the task.
 */
package executor;

/** Told once when a pool task ends: its status, result, the pool thread and any error. */
public interface TaskCallback {
    void onResult(TaskStatus status, Object result, Thread thread, Throwable throwable);
}

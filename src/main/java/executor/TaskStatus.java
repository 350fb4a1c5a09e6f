/*
 * Each submit call reports exactly one of these values to its callback.
 */
package executor;

/** How a pool task ended. */
public enum TaskStatus {
    TASK_SUCCESS, TASK_FAILED, TASK_TIMEOUT
}

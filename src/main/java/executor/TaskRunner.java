/*
 * Owns one cached pool of daemon threads named CloudConfig-N, shared through the Holder singleton.
 * execute returns the Future directly. submit adds a second pool task that waits on the first and
 * reports the outcome as a TaskStatus.
 */
package executor;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The engine's task pool. submit runs a task with a time limit and tells the callback how it
 * ended; execute just runs it.
 */
public final class TaskRunner {
    private final AtomicInteger count = new AtomicInteger();
    /**
     * A cached pool creates threads on demand, so the waiter never queues behind its own task.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "CloudConfig-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    public static final class Holder {
        public static final TaskRunner INSTANCE = new TaskRunner();
    }

    public <T> Future<T> execute(Callable<T> task) {
        return pool.submit(task);
    }

    /** The task runs on the pool; a second pool thread waits up to timeout and calls back. */
    public <T> void submit(Callable<T> task, TaskCallback callback, boolean unused, long timeout, TimeUnit unit) {
        Future<T> future = pool.submit(task);
        pool.execute(() -> {
            Thread thread = Thread.currentThread();
            try {
                // Example with a 5-second timeout: a task done in 2 seconds reports TASK_SUCCESS
                // with its result. A task still running at 5 seconds is interrupted through
                // cancel(true) and reports TASK_TIMEOUT.
                T result = future.get(timeout, unit);
                callback.onResult(TaskStatus.TASK_SUCCESS, result, thread, null);
            } catch (TimeoutException e) {
                future.cancel(true);
                callback.onResult(TaskStatus.TASK_TIMEOUT, null, thread, e);
            } catch (ExecutionException e) {
                // The exception is unwrapped, so the callback sees the task's own exception.
                callback.onResult(TaskStatus.TASK_FAILED, null, thread, e.getCause());
            } catch (InterruptedException e) {
                // Here the waiter was interrupted. The task itself is not cancelled on this path.
                callback.onResult(TaskStatus.TASK_FAILED, null, thread, e);
            }
        });
    }
}

/*
 * Creates pool threads numbered from 1 upward, such as Prinodor-1 and Prinodor-2. They are daemon
 * threads, so they don't keep the JVM alive.
 */
package core;

import java.util.concurrent.atomic.AtomicInteger;

import prinodor.Scheduler;

/**
 * Numbered daemon threads named "Prinodor-N".
 */
public class DefaultThreadFactory implements Scheduler {
    /**
     * The atomic counter keeps names unique when threads are created concurrently.
     */
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "Prinodor-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}

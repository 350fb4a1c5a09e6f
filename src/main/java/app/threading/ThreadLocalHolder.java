/*
 * Base class that gives each subclass a per-thread value slot and a fair lock, which hands access
 * to waiting threads in arrival order.
 */
package app.threading;

import java.util.concurrent.locks.ReentrantLock;

public abstract class ThreadLocalHolder<T> {
    public final ThreadLocal<T> local;
    public final ReentrantLock lock;

    public ThreadLocalHolder() {
        local = new ThreadLocal<>();
        lock = new ReentrantLock( true );
    }
}

package app.threading;

import java.util.concurrent.locks.ReentrantLock;

public abstract class ThreadLocalHolder<T> {
    public ThreadLocalHolder() {
        new ThreadLocal<>();
        new ReentrantLock( true );
    }
}

/*
 * Builds threads for an executor, giving each one the same fixed name and the daemon flag set at
 * construction; RouteDispatcher uses it for its route pool.
 */
package app.route;

import java.util.concurrent.ThreadFactory;

/**
 * {@link ThreadFactory} creating threads with a fixed name and daemon flag.
 */
public final class NamedThreadFactory implements ThreadFactory {


    public final String name;
    public final Boolean isDaemonThread;
    public final int type;

    public NamedThreadFactory(String name, Boolean isDaemonThread, int type) {
        this.type = type;
        this.name = name;
        this.isDaemonThread = isDaemonThread;
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (type) {
            default:
                Thread thread = new Thread(r, name);
                // Unboxes the stored Boolean; RouteDispatcher passes FALSE, so its pool threads
                // are ordinary non-daemon threads.
                thread.setDaemon(isDaemonThread);
                return thread;
            case 0:
                Thread thread2 = new Thread(r, name);
                thread2.setDaemon(isDaemonThread);
                return thread2;
        }
    }
}

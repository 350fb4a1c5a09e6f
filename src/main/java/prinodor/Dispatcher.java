/*
 * Tracks route jobs in two queues, pending and running, and feeds them to a thread pool while
 * capping how many count as running. finish takes a job out of running, and promote then starts
 * pending jobs in queue order until the cap is reached. Both lock on the dispatcher itself, so
 * queue changes made from different threads are serialized.
 */
package prinodor;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import core.RouteTask;
import app.route.NamedThreadFactory;

/**
 * Manage channel of route request
 */
public class Dispatcher {

    /**
     * Cap on running.size(); once it is reached, promote stops starting jobs and leaves the rest
     * in pending.
     */
    private static final int MAX_REQUESTS = 64;

    public ExecutorService executor;

    public ArrayDeque<RouteTask.RouteJob> pending;

    public ArrayDeque<RouteTask.RouteJob> running;

    public Dispatcher() {
        this.executor = getExecutor();
        this.pending = new ArrayDeque<>();
        this.running = new ArrayDeque<>();
    }

    /**
     * finish the route request
     */
    public void finish(RouteTask.RouteJob job, boolean staleRequest) {
        synchronized (this) {
            running.remove(job);
            if (!staleRequest) {
                // Unless flagged stale, the job is queued again at the tail of pending, where the
                // promote call below can pick it up.
                pending.add(job);
            }
        }
        promote();
    }

    /**
     * switch request from pending to running if need
     */
    private void promote() {
        synchronized (this) {
            // Nothing starts when the cap is already hit or nothing waits. finish calls promote
            // outside its own lock, so this check is made again here under the lock.
            if (running.size() >= MAX_REQUESTS || pending.isEmpty()) {
                return;
            }
            Iterator<RouteTask.RouteJob> iterator = pending.iterator();
            while (iterator.hasNext()) {
                RouteTask.RouteJob request = iterator.next();
                running.add(request);
                executor.execute(request);
                pending.remove(request);
                if (running.size() >= MAX_REQUESTS) {
                    break;
                }
            }
        }
    }

    private ExecutorService getExecutor() {
        synchronized (this) {
            if (executor == null) {
                // With no core threads, an unbounded maximum and a SynchronousQueue, each execute
                // either reuses an idle thread or creates a new one. Idle threads end after 60
                // seconds, so the pool holds no threads when no job is running.
                executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                        new SynchronousQueue<Runnable>(),
                        new NamedThreadFactory("Prinodor Route", Boolean.FALSE, 1));
            }
        }
        return executor;
    }
}

/*
 * Schedules asynchronous route calls on a cached thread pool and keeps at most 64 of them running.
 * Calls wait in pendingCalls; onCallFinished removes a finished call from runningCalls and then,
 * under the dispatcher's monitor, hands pending calls to the pool until the running count reaches
 * 64.
 */
package app.route;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import net.eltaria.RealCall;

public class RouteDispatcher {
    public ExecutorService executor;
    public ArrayDeque<RealCall.AsyncCall> pendingCalls;
    public ArrayDeque<RealCall.AsyncCall> runningCalls;

    public RouteDispatcher() {
        synchronized (this) {
            if (this.executor == null) {
                // With no core threads and a SynchronousQueue, each task goes straight to an idle
                // thread or a new one, and idle threads end after 60 seconds.
                this.executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                        new SynchronousQueue(), new NamedThreadFactory("Prinodor Route", Boolean.FALSE, 0));
            }

            this.pendingCalls = new ArrayDeque();
            this.runningCalls = new ArrayDeque();
        }
    }

    public void onCallFinished(RealCall.AsyncCall call, boolean needPending) {
        synchronized (this) {
            this.runningCalls.remove(call);
            if (!needPending) {
                this.pendingCalls.add(call);
            }
        }
        synchronized (this) {
            // Example: with 63 calls running and pending not empty, one call is promoted and the
            // loop stops at 64.
            if (this.runningCalls.size() >= 64 || this.pendingCalls.isEmpty()) {
                return;
            }
            Iterator<RealCall.AsyncCall> iterator = this.pendingCalls.iterator();
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                RealCall.AsyncCall next = iterator.next();
                this.runningCalls.add(next);
                this.executor.execute(next);
                this.pendingCalls.remove(next);
            } while (this.runningCalls.size() < 64);
        }
    }
}

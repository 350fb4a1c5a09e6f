package prinodor;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the router's worker threads.
 */
public interface Scheduler extends ThreadFactory {
}

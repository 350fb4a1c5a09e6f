/*
 * Holds a rate limit's settings, copied from RateLimiterConfig at construction, and a concurrent
 * map from key to a queue of request times. The class itself never adds to or trims those queues.
 */
package limiter;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The request times per key, and how many requests a period allows.
 */
public final class RateLimiter {
    /**
     * ConcurrentHashMap lets threads add keys concurrently; it rejects null keys and null values.
     */
    public final Map<String, Queue<Long>> requestTimes = new ConcurrentHashMap<>();
    public final int maxRequests;
    public final long periodMs;

    public RateLimiter(RateLimiterConfig config) {
        this.maxRequests = config.maxRequests;
        this.periodMs = config.periodMs;
    }

    public static final class RateLimiterConfig {
        public final int maxRequests;
        public final long periodMs;

        /**
         * Both values are stored as given, with no range checks.
         */
        public RateLimiterConfig(int maxRequests, long periodMs) {
            this.maxRequests = maxRequests;
            this.periodMs = periodMs;
        }
    }
}

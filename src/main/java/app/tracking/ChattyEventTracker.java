/*
 * Rate-limits event tracking for each combination of app ID, tag and event ID. track builds an
 * event from the context, tag, event ID and extra params. It records the call time in the shared
 * static limiter's queue for that key and drops times older than the period. Within the limit, the
 * event is sent asynchronously on TrackExecutor and true is returned. Over the limit, an
 * UploadTask for the uploader singleton is queued instead and false is returned.
 */
package app.tracking;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import event.EventBuilder;
import app.icons.DebugFlags;
import app.upload.EventUploader;
import app.upload.EventUploader.EventUploaderHolder;
import limiter.RateLimiter;
import app.upload.TrackExecutor;
import app.upload.UploadTask;

import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.regex.Pattern;

public class ChattyEventTracker {
    public static final RateLimiter limiter;

    static {
        Pattern.compile("^[a-zA-Z0-9\\_\\-]{1,64}$");
        // Allows at most 120 calls per key within any 120000 ms (two-minute) window.
        RateLimiter.RateLimiterConfig config = new RateLimiter.RateLimiterConfig(120, 120000L);
        limiter = new RateLimiter(config);
    }

    public static boolean track(Context context, String tag, String eventId, Map<String, String> map) {
        EventBuilder builder = new EventBuilder(context);
        builder.tag = tag;
        builder.params.put("logTag", tag);
        builder.eventId = eventId;
        builder.params.put("eventID", eventId);
        builder.addParams(map);
        // Builds the limiter key, e.g. app ID A, tag t and event e give "A_t_e", so each
        // combination is counted separately.
        String key = builder.appId + "_" + builder.tag + "_" + builder.eventId;
        RateLimiter rateLimiter = limiter;
        Queue<Long> queue = rateLimiter.requestTimes.get(key);
        if (queue == null) {
            queue = new LinkedList<>();
            rateLimiter.requestTimes.put(key, queue);
        }
        long now = SystemClock.elapsedRealtime();
        // The current call is added before pruning, so it counts toward the limit itself.
        queue.add(now);
        // drop request times that are older than the limiter's period
        while (true) {
            Long time = queue.peek();
            // A time exactly at now minus the period is kept. elapsedRealtime is monotonic, so the
            // queue stays oldest-first and pruning can stop at the first recent entry.
            if (time == null || time >= now - rateLimiter.periodMs) {
                break;
            }
            queue.poll();
        }
        long count = queue.size();
        // Example: the 121st call within two minutes gives a count of 121, which is over 120, so
        // it is refused.
        boolean allowed = count <= rateLimiter.maxRequests;
        // Warns on refused counts of 121, 131, 141 and so on, not on every refusal.
        if (!allowed && count % 10 == 1L) {
            Log.w("OplusTrack-FireWall", "Chatty!!! Allow " + rateLimiter.maxRequests + "/" + rateLimiter.periodMs
                    + "ms, but " + key + " request " + count + " in the recent period.");
        }
        if (!allowed) {
            EventUploader uploader = EventUploaderHolder.INSTANCE;
            Objects.requireNonNull(uploader);
            Context applicationContext = builder.context.getApplicationContext();
            if (applicationContext == null) {
                Log.e("OplusTrack-ChattyEventTracker", "context is empty.");
            } else {
                // A refused event is handed to the uploader as an UploadTask with argument 0
                // rather than sent directly. A null application context drops it with only an
                // error log.
                TrackExecutor.execute(new UploadTask(uploader, applicationContext, builder, 0));
            }
            return false;
        }
        try {
            if (DebugFlags.enabled) {
                Log.v("OplusTrack-OplusTrack", "onCommon logTag is " + builder.tag + ",eventID:" + builder.eventId + ",flagSendTo:1");
            }
            // send runs on TrackExecutor, so the catch only sees exceptions raised while
            // scheduling, not those thrown by send itself.
            TrackExecutor.execute(() -> builder.send());
            return true;
        } catch (Exception e) {
            Log.e("OplusTrack-OplusTrack", e.toString());
            return false;
        }
    }
}

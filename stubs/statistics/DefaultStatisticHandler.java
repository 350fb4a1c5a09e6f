package statistics;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import api.StatisticService;

/**
 * Stand-in for the cloud-config SDK's statistics sink, which hands the engine's events to the
 * maker's tracking SDK: it keeps each event it is given (app id, category, event id, values).
 */
public final class DefaultStatisticHandler implements StatisticService {
    public final List<Object[]> events = new CopyOnWriteArrayList<>();

    @Override
    public void recordEvent(Context context, int appId, String category, String event, Map<String, String> map) {
        events.add(new Object[]{appId, category, event, map});
    }
}

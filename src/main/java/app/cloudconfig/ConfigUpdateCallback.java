/*
 * Forwards the download result of one config item to a caller's callback, after cleaning stale
 * configs for that item when the result is true.
 */
package app.cloudconfig;

import android.content.Context;

import app.config2.ConfigItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ConfigUpdateCallback extends Lambda implements Function1 {
    public final ConfigItem configItem;
    public final ConfigUpdateManager manager;
    public final Function1 callback;

    public ConfigUpdateCallback(ConfigItem configItem, ConfigUpdateManager manager, Function1 callback, Context context) {
        super(1);
        this.configItem = configItem;
        this.manager = manager;
        this.callback = callback;
        // context is not used in the body
    }

    @Override
    public Object invoke(Object obj) {
        boolean booleanValue = (Boolean) obj;
        if (booleanValue) {
            // Cleanup runs before the callback, so the caller sees the data source already cleaned
            // when it gets true.
            this.manager.dirConfig.cleanStaleConfigs(this.configItem);
        }
        this.callback.invoke(booleanValue);
        return Unit.INSTANCE;
    }
}

/*
 * A one-argument Kotlin function that, when invoked, passes the ConfigTrace's configId, version
 * and configPath to the ConfigProvider, but only if one of two checks on config.state holds.
 */
package cloudconfig;

import androidx.emoji2.text.k_2;

import cloudconfig.api.ConfigProvider;

import kotlin.jvm.functions.Function1;

import app.config2.ConfigTrace;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ProviderNotifier extends Lambda implements Function1 {
    public final ConfigProvider target;
    public final ConfigTrace config;

    /**
     * Only provider and config are kept. The other arguments are not stored.
     */
    public ProviderNotifier(ConfigProvider provider, ConfigTrace config, CloudConfigManager manager, int i, String str) {
        // Arity 1 matches Function1.
        super(1);
        this.target = provider;
        this.config = config;
    }

    /**
     * The argument must be a Number; otherwise the cast throws ClassCastException before any check
     * runs.
     */
    @Override
    public Object invoke(Object o) {
        ((Number) o).intValue();
        // The target is notified with id, type and version only when either check on config.state
        // holds.
        if (k_2.q(config.state) || k_2.s(config.state)) {
            target.onConfigChanged(this.config.configId, this.config.version, this.config.configPath);
        }
        return Unit.INSTANCE;
    }
}

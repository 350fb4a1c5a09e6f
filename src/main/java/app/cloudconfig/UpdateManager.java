/*
 * Holds one product's settings and builds the objects that work with them. The constructor creates
 * the trace manager at once and defers the ConfigUpdateManager to the first getManager call,
 * building it from services looked up on errorReporter. createConfig turns a ConfigItem into a
 * ConfigEntry whose first flag comes from a random draw against percentage. Errors and events are
 * forwarded to errorReporter. abortPendingConfigs marks each traced config that has no data as
 * failed.
 */
package app.cloudconfig;

import android.content.Context;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.base.ExtraDataProvider;
import app.config.extra.DefaultExtraConfig;
import app.config.extra.ExtraConfig;
import app.config.model.ConfigEntry;
import app.config.service.ConfigTraceManager;
import app.config2.ConfigItem;
import app.environment.MatchConditions;
import app.environment.core.CloudEnvironment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import logging.Logger2;
import cloudconfig.CloudConfigManager;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateManager implements ConfigProvider {
    public final MatchConditions appInfo;
    public final CloudConfigManager errorReporter;
    public final Lazy lazyManager;
    /**
     * Compared with a draw from 1 to 100 in createConfig: a value of 0 or less never passes, and
     * 100 or more always does.
     */
    public final int percentage;
    public final ConfigDataSource preferences;
    public final String productId;
    public final ConfigTraceManager stateListener;

    public UpdateManager(CloudConfigManager errorReporter, String productId, int i, ConfigDataSource preferences, MatchConditions appInfo, DefaultConstructorMarker defaultConstructorMarker) {
        this.errorReporter = errorReporter;
        this.productId = productId;
        this.percentage = i;
        this.preferences = preferences;
        this.appInfo = appInfo;
        preferences.getPrefs().getInt("ConditionsDimen", 0);
        // Built with this instance as its provider before the lazy manager exists, so traces are
        // available from construction on.
        this.stateListener = new ConfigTraceManager(this, preferences, errorReporter.logger);
        this.lazyManager = androidx.activity.i_2.p(new Function0() {
            @Override // app.function.Function0
            public Object invoke() {
                CloudEnvironment service = errorReporter.getService(CloudEnvironment.class);
                // Missing services fall back to CloudEnvironment's DEFAULT and to
                // DefaultExtraConfig.
                if (service == null) {
                    service = CloudEnvironment.Companion.DEFAULT;
                }
                CloudEnvironment cloudEnvironment = service;
                ExtraDataProvider service2 = errorReporter.getService(ExtraDataProvider.class);
                ExtraConfig service3 = errorReporter.getService(ExtraConfig.class);
                if (service3 == null) {
                    service3 = new DefaultExtraConfig();
                }
                Object obj = null;
                // ExtraDataProvider has no fallback: without it nothing is built, and getManager
                // returns null.
                if (service2 != null) {
                    ConfigDataSource configDataSource = UpdateManager.this.preferences;
                    Logger2 logger = UpdateManager.this.errorReporter.logger;
                    ConfigTraceManager configTraceManager = UpdateManager.this.stateListener;
                    String str = UpdateManager.this.productId;
                    MatchConditions matchConditions = UpdateManager.this.appInfo;
                    ConfigRequester requester = new ConfigRequester(cloudEnvironment, logger, str, matchConditions);
                    String signatureKey = androidx.activity.i_2.B(UpdateManager.this.errorReporter);
                    // A null signature key fails here, inside the first getManager call.
                    Intrinsics.checkNotNullExpressionValue(signatureKey, "signatureKey()");
                    UpdateManager manager = UpdateManager.this;
                    obj = new ConfigUpdateManager(configDataSource, logger, configTraceManager, cloudEnvironment, service2, service3, requester, signatureKey, manager);
                }
                return obj;
            }
        });
    }

    @Override // app.cloudconfig.ConfigProvider
    public ConfigEntry createConfig(ConfigItem configItem) {
        Intrinsics.checkNotNullParameter(configItem, "configItem");
        ConfigEntry configEntry = ConfigEntry.DEFAULT;
        int percentage = this.percentage;
        String productId = this.productId;
        String str = configItem.configCode;
        // Missing values get defaults: a null code becomes an empty string, a null type becomes 0
        // and a null version becomes -1.
        if (str == null) {
            str = "";
        }
        Integer num = configItem.configType;
        int intValue = num != null ? num.intValue() : 0;
        Integer num2 = configItem.version;
        int intValue2 = num2 != null ? num2.intValue() : -1;
        MatchConditions matchConditions = this.appInfo;
        String packageName = matchConditions.packageName;
        Map<String, String> extras = this.appInfo.toMap();
        CloudConfigManager errorReporter = this.errorReporter;
        ConfigTraceManager stateListener = this.stateListener;
        // Messages from the entry go through log under the TASK tag.
        Function1 customLog = new Function1() {
            @Override // app.function.Function1
            public Object invoke(Object obj) {
                String message = (String) obj;
                Intrinsics.checkNotNullParameter(message, "it");
                UpdateManager.this.log(message, "TASK");
                return Unit.INSTANCE;
            }
        };
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(errorReporter, "exceptionHandler");
        Intrinsics.checkNotNullParameter(stateListener, "stateListener");
        // nextInt(100)+1 yields 1 to 100, so with percentage 30 the first flag is true for draws 1
        // to 30, about 30 entries in 100; each call makes a fresh draw and stamps the current
        // time.
        ConfigEntry configEntry2 = new ConfigEntry(((SecureRandom) ConfigEntry.randomLazy.getValue()).nextInt(100) + 1 <= percentage, productId, packageName, str, intValue, intValue2, "", System.currentTimeMillis(), "3.3.0", 0, extras, errorReporter, new CopyOnWriteArrayList(), stateListener, customLog);
        return configEntry2;
    }

    public final ConfigUpdateManager getManager() {
        // The cast passes null through when no manager was built.
        return (ConfigUpdateManager) this.lazyManager.getValue();
    }

    public final void log(Object obj, String tag) {
        // String.valueOf turns a null message into the text null.
        Logger2.log(this.errorReporter.logger, tag, String.valueOf(obj), null, null, 12);
    }

    public static void logDefault(UpdateManager updateManager, Object obj, String str, int i) {
        // Bit 0 of i selects the DataSource tag, and otherwise the tag is null; every caller in
        // this document passes 1.
        updateManager.log(obj, (i & 1) != 0 ? "DataSource" : null);
    }

    @Override // app.config.base.ErrorSink
    public void reportEvent(Context context, String category, String event, Map<String, String> map) {
        this.errorReporter.recordEvent(context, category, event, map);
    }

    @Override // app.config.base.ErrorReporter
    public void reportError(String str, Throwable th) {
        this.errorReporter.onException(str, th);
    }

    /**
     * synchronized stops two calls on this instance from walking the ids at the same time.
     */
    public final synchronized void abortPendingConfigs() {
        for (String id : this.stateListener.getConfigIds()) {
            ConfigTraceManager configTraceManager = this.stateListener;
            Intrinsics.checkNotNullExpressionValue(id, "it");
            // A config that already has data (cached or just installed) is not pending.
            if (androidx.emoji2.text.k_2.q(configTraceManager.getOrCreateTrace(id).state)) {
                continue;
            }
            // Each remaining id gets a load failure through the trace manager, carrying an
            // IllegalStateException that describes the failed request.
            configTraceManager.onConfigLoadFailed(0, id, -4, new IllegalStateException("request configs failed [timeInterval or network Useless] when checking update.."));
        }
    }
}

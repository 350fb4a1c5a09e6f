/*
 * Runs once the hard-coded configs are ready. It reports them to the trace manager, reads the
 * locally stored sources, and passes those sources to callback together with a step that reports
 * them as loaded from cache. A failed read is logged and reported, and an empty list is passed on
 * instead, so callback runs either way.
 */
package app.cloudconfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import cloudconfig.CloudConfigManager;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LocalConfigLoader extends Lambda implements Function1 {
    public final Function2 callback;
    public final UpdateManager manager;

    public LocalConfigLoader(UpdateManager manager, Function2 callback) {
        super(1);
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    // app.function.Function1
    public Object invoke(Object obj) {
        CopyOnWriteArrayList localConfigs = (CopyOnWriteArrayList) obj;
        Intrinsics.checkNotNullParameter(localConfigs, "configs");
        this.manager.stateListener.onHardCodeLoaded(localConfigs);
        UpdateManager manager = this.manager;
        manager.log("start checkout local configFiles and do merge when duplicated.", "DataSource");
        List newConfigs;
        try {
            newConfigs = manager.preferences.getLocalSources();
        } catch (Exception e) {
            manager.log("checkUpdateRequest failed, reason is " + e, "Request");
            CloudConfigManager reporter = manager.errorReporter;
            String message = e.getMessage();
            // A null exception message is reported as an empty string.
            reporter.onException(message == null ? "" : message, e);
            newConfigs = new CopyOnWriteArrayList<>();
        }
        manager.log("refresh local configs and newConfigList is " + newConfigs, "DataSource");
        // A final copy is needed because newConfigs is assigned in both try and catch, so the
        // anonymous class below cannot capture it.
        final List mergeConfigs = newConfigs;
        // onCacheConfigLoaded runs only if and when callback invokes the function it is handed.
        this.callback.invoke(newConfigs, new Function0() {
            @Override // app.function.Function0
            public Object invoke() {
                LocalConfigLoader.this.manager.stateListener.onCacheConfigLoaded(mergeConfigs);
                return Unit.INSTANCE;
            }
        });
        return Unit.INSTANCE;
    }
}

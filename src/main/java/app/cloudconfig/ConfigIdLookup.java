/*
 * Resolves a config id to its trace: invoke takes the id as a String and returns what the
 * manager's stateListener.getOrCreateTrace gives for it, so it can be passed wherever an
 * id-to-trace function is expected.
 */
package app.cloudconfig;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConfigIdLookup extends Lambda implements Function1 {
    public final Function1 callback;
    public final UpdateManager manager;

    public ConfigIdLookup(UpdateManager manager, CopyOnWriteArrayList copyOnWriteArrayList, Function1 callback) {
        super(1);
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    // app.function.Function1
    public Object invoke(Object obj) {
        String configId = (String) obj;
        // A null id fails here, before any lookup runs.
        Intrinsics.checkNotNullParameter(configId, "configId");
        return this.manager.stateListener.getOrCreateTrace(configId);
    }
}

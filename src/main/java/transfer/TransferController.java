/*
 * Policy that resolves a component name to the remote binder that serves it.
 */
package transfer;

import android.os.IBinder;

/**
 * A transfer policy that finds the remote binder of a component.
 */
public interface TransferController extends PolicyFactory {
    IBinder findBinder(String name);
}

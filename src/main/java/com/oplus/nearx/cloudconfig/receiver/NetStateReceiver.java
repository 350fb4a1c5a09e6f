/*
 * Passes one connectivity broadcast on to every registered cloud-config instance. Instances
 * register in LISTENERS together with their data source. Each broadcast reads that source's
 * version field afresh, so the decision always uses the latest round's outcome. INSTANCE and
 * FILTER are shared, so a single registration serves all instances. The volatile registered flag
 * makes a change by one thread visible to the others.
 */
package com.oplus.nearx.cloudconfig.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.cloudconfig.ConfigDataSource;
import app.environment.DeviceEnv;
import app.icons.NetworkUtil;
import cloudconfig.CloudConfigManager;

/**
 * The process-wide connectivity receiver of the cloud-config instances: when the network comes
 * back, each listening instance whose last update round did not succeed (version not -1) asks
 * for an update again; one with an item waiting for Wi-Fi (version 1) asks only on Wi-Fi.
 */
public final class NetStateReceiver extends BroadcastReceiver {
    public static final String TAG = "NetStateReceiver";
    public static final NetStateReceiver INSTANCE = new NetStateReceiver();
    public static final IntentFilter FILTER = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    /**
     * A concurrent map lets instances be added or removed while onReceive iterates, without
     * ConcurrentModificationException.
     */
    public static final Map<CloudConfigManager, ConfigDataSource> LISTENERS = new ConcurrentHashMap<>();
    public static volatile boolean registered;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, and so are broadcasts that arrive while no network is
        // available.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) || !NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        for (Map.Entry<CloudConfigManager, ConfigDataSource> entry : LISTENERS.entrySet()) {
            int version = entry.getValue().version;
            // Example: version -1 is skipped. Version 1 requests only when the network type is
            // exactly "WIFI". Version 0 or 2 always requests.
            if (version != -1 && (version != 1 || "WIFI".equals(DeviceEnv.getNetworkType(context)))) {
                entry.getKey().requestUpdate(false);
            }
        }
    }
}

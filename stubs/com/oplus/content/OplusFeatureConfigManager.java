package com.oplus.content;

import android.app.ActivityThread;
import android.app.Application;
import android.provider.Settings;

import java.util.Arrays;

/**
 * Stand-in for the Oplus OS feature-config API: the device's features are the comma-separated
 * names in Settings.Global "oplus_features".
 */
public class OplusFeatureConfigManager {
    public static final String SETTING = "oplus_features";
    private static final OplusFeatureConfigManager INSTANCE = new OplusFeatureConfigManager();

    public static OplusFeatureConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean hasFeature(String name) {
        Application app = ActivityThread.currentApplication();
        String features = app == null ? null : Settings.Global.getString(app.getContentResolver(), SETTING);
        return features != null && Arrays.asList(features.split(",")).contains(name);
    }
}

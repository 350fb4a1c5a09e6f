/*
 * Single-method hook that receives the CloudConfigManager, a Context and a string map of extras
 * when it is attached.
 */
package plugin;

import android.content.Context;

import java.util.Map;

import cloudconfig.CloudConfigManager;

/** An optional service attached to an instance when it starts, with the instance's extra conditions. */
public interface ControllerPlugin {
    void attach(CloudConfigManager manager, Context context, Map<String, String> extras);
}

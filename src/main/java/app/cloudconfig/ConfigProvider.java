/*
 * Builds a ConfigEntry from a ConfigItem and also carries the error and event reporting contracts.
 */
package app.cloudconfig;

import app.config.base.ErrorReporter;
import app.config.base.ErrorSink;
import app.config.model.ConfigEntry;
import app.config2.ConfigItem;

public interface ConfigProvider extends ErrorSink, ErrorReporter {
    ConfigEntry createConfig(ConfigItem configItem);
}

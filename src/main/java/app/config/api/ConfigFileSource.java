package app.config.api;

import cloudconfig.api.ConfigProvider;

/** A provider whose config is a file or a folder. */
public interface ConfigFileSource<T> extends ConfigProvider<T> {
}

/*
 * Serves a byte array read from a bundled host configuration resource as a ByteSource, and logs
 * the default host each time the bytes are handed out.
 */
package o7;

import android.support.v4.media.b_2;

import cloudconfig.CloudConfigManager;

import i7.ByteSource;

import app.text.PathBuilder;

import logging.Logger2;

import v7.HostConfig;

public final class BuiltinSource implements ByteSource {

    private static final String TAG = "DynamicAreaHost";

    public final byte[]              bytes;

    public final CloudConfigManager config;

    public BuiltinSource(byte[] bytes, CloudConfigManager config) {
        this.bytes = bytes;
        this.config = config;
    }

    @Override
    public byte[] getBytes() {
        // Returns the same array passed to the constructor, so callers share it with this object.
        byte[] bytes = this.bytes;
        Logger2.debug(this.config.logger, TAG, PathBuilder.concat(b_2.b(">>>>> 复制内置域名服务["),
                HostConfig.defaultHost, "] <<<<<<"), null, null, 12);
        return bytes;
    }

}

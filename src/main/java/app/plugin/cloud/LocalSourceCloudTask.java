/*
 * Reads a bundled config package from an input stream, parses its header and decides whether the
 * package should replace the local copy. If the name and version are flagged, or the local copy is
 * present and at least as new, nothing is written and a failed result comes back. Otherwise the
 * content's signature is checked against sign. Valid content is written to a temp config file,
 * recorded on the ConfigRecord from query, and returned as a success. The stream is closed on
 * every path.
 */
package app.plugin.cloud;

import app.cloudconfig.ConfigDataSource;
import app.config2.ConfigData;
import config.ConfigRecord;

import datasource.DataSourceProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import security.SignatureVerifier;

// 读取内置配置包：校验签名后写成临时配置文件
public final class LocalSourceCloudTask implements Callable<SourceDownResult> {
    public final ConfigDataSource dirConfig;
    /**
     * Closed at the end of call, so call can run only once per task.
     */
    public final InputStream asset;
    public final String sign;
    /**
     * Maps a config name to its record. The record it returns is used without a null check.
     */
    public final Function1<String, ConfigRecord> query;
    /**
     * Empty until call has read the package name.
     */
    public String sourcePath;
    public final String tag;

    @Override
    public SourceDownResult call() throws IOException {
        ConfigRecord entry = null;
        // The parsed config of a package whose signature fails, so the caller can name it.
        ConfigData failed = null;
        try {
            try {
                Source assetSource = Okio.source(asset);
                BufferedSource source = Okio.buffer(assetSource);
                // 头部：short, short, 总长度, 名称长度, 名称, 版本, 类型, 签名, 内容
                source.readShort();
                source.readShort();
                // totalLength covers the name length short, the name, the version, the type and
                // the signature.
                int totalLength = source.readInt();
                short nameLength = source.readShort();
                byte[] nameBytes = source.readByteArray(nameLength);
                int version = source.readInt();
                // readByte is signed, so type ranges from -128 to 127.
                int type = source.readByte();
                // The signature takes what remains of totalLength: with totalLength 300 and
                // nameLength 11, that is 300 - 2 - 11 - 4 - 1 = 282 bytes.
                byte[] signature = source.readByteArray(totalLength - 2 - nameLength - 4 - 1);
                // Content is everything left in the stream.
                byte[] content = source.readByteArray();
                source.close();

                sourcePath = new String(nameBytes, Charsets.UTF_8);
                // Flagged name and version end the call here. entry is still null at this point,
                // so the result is a failure with no config.
                if (this.dirConfig.getFlag(sourcePath, version)) {
                    return entry == null ? new SourceDownResult(false, "", null) : new SourceDownResult(true, entry.getPath(), new ConfigData(entry.getKey(), entry.getType(), entry.getVersion()));
                } else {
                    final int dVersion = ConfigDataSource.getConfigInt(this.dirConfig, sourcePath, 0, 2);//获取本地数据库的版本
                    // The local path combines the local version with the package's type.
                    final String configPath = DataSourceProvider.Companion.buildPath(this.dirConfig, sourcePath, dVersion, type, null, 8, null);
                    final File target = new File(configPath);
                    //本地数据最新：只更新记录，不返回结果
                    if (dVersion >= version && target.exists()) {
                        // Only the record is refreshed with the local values. entry stays null, so
                        // the call still ends with a failed result.
                        ConfigRecord localEntry = query.invoke(sourcePath);
                        localEntry.setType(type);
                        localEntry.setVersion(dVersion);
                        localEntry.setPath(configPath);
                    } else {//系统配置版本较新，检查文件
                        if (SignatureVerifier.verify(content, signature, sign)) {
                            // The temp file is keyed by the package version, not the local one.
                            final String tempPath = DataSourceProvider.Companion.buildPath(this.dirConfig, sourcePath, version, 0, "temp_config", 4, null);
                            final File outF = new File(tempPath);
                            try (BufferedSink buffer = Okio.buffer(Okio.sink(outF))) {
                                buffer.write(content);
                            }
                            entry = query.invoke(sourcePath);
                            entry.setType(type);
                            entry.setVersion(version);
                            entry.setPath(tempPath);
                            // Also pushes the new version for the record's key to the record's
                            // store.
                            entry.getStore().update(entry.getKey(), version);
                            // The values written here, not read back from the trace, which a cache merge
                            // can rewrite meanwhile.
                            return new SourceDownResult(true, tempPath, new ConfigData(sourcePath, type, version));
                        } else {
                            // Kept so that the failed result still names the rejected package.
                            failed = new ConfigData(sourcePath, type, version);
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse or write failure becomes a failed result. failed is still null here,
                // so that result carries no config.
                entry = null;
            }
        } finally {
            // Runs even on an early return. An IOException from close propagates out of call.
            asset.close();
        }
        // Reached after the local-is-current path, a signature failure or an exception.
        return entry == null ? new SourceDownResult(false, "", failed) : new SourceDownResult(true, entry.getPath(), new ConfigData(entry.getKey(), entry.getType(), entry.getVersion()));
    }

    /**
     * Only dirConfig is null-checked; call uses asset, sign and query unchecked.
     */
    public LocalSourceCloudTask(ConfigDataSource dirConfig, InputStream asset, String sign, Function1<? super String, ConfigRecord> query) {
        Intrinsics.checkNotNullParameter(dirConfig, "dirConfig");
        this.dirConfig = dirConfig;
        this.asset = asset;
        this.sign = sign;
        this.query = (Function1<String, ConfigRecord>) query;
        sourcePath = "";
        tag = "LocalSourceCloudTask";
    }
}

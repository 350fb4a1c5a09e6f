/*
 * Downloads a config package over HTTP, saves the body to a temp file, then parses the package
 * header. The content's signature is checked against publicKey, and valid content is written to a
 * temp config file. The two phases share only baseDir: it is set after a 200 body was written to
 * disk, and parsing runs only when it is set. Listener codes report download start (0), parse
 * start (1) and signature failure (-101), and exceptions in either phase go to onError. The result
 * carries a ConfigData built from the requested config item, whatever the outcome.
 */
package app.plugin.cloud;

import app.cloudconfig.ConfigDataSource;
import app.config2.ConfigData;
import app.config2.ConfigItem;

import datasource.DataSourceProvider;

import http.HttpClient;
import http.HttpRequest;
import http.HttpResponse;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import app.config.model.ConfigEntry;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import security.SignatureVerifier;

// 下载配置包，校验签名后写成临时配置文件
public final class NetSourceDownCloudTask implements Callable<SourceDownResult> {
    public final ConfigDataSource dirConfig;
    public final HttpClient client;
    /**
     * Optional; every use is null-checked.
     */
    public final ConfigEntry listener;
    public final ConfigItem config;
    public final String publicKey;
    /**
     * Read timeout, compared against 30 * 1000. Zero or less leaves the read timeout key out of
     * the request config.
     */
    public final int timeout;
    public final String tag;

    @Override
    public SourceDownResult call() {
        // Path of the downloaded file. It stays null unless a 200 body was saved, and that decides
        // whether the parse phase runs.
        String baseDir = null;
        try {
            //开始下载
            String url = config.url;
            if (url != null) {
                ConfigDataSource.logErrorWithDefaults(dirConfig, "开始下载 : " + config.url, tag, null, 4);
                ConfigEntry configEntry = listener;
                if (configEntry != null) {
                    configEntry.update(0, null);
                }
                Boolean urlValid = true;
                Map headerMap = new ConcurrentHashMap();
                Map<String, String> params = new ConcurrentHashMap();
                Map configMap = new ConcurrentHashMap();
                // Connect timeout is fixed at 10 * 1000. The read timeout is set only for a
                // positive timeout: 45000 becomes 30000, and 5000 stays 5000.
                configMap.put("OKHTTP_CONNECT_TIME_OUT", 10 * 1000);
                if (timeout > 0) configMap.put("OKHTTP_READ_TIME_OUT", Math.min(timeout, 30 * 1000));
                // An empty URL is rejected by the throw below. The catch at the end of this block
                // sends it to onError.
                if (url.length() == 0) urlValid = false;
                if (!urlValid) throw new IllegalArgumentException("make sure you have correct url ..., current is " + null);
                HttpRequest request = new HttpRequest(url, headerMap, params, configMap, null);
                ConfigDataSource.logErrorWithDefaults(dirConfig, "构建Requset 请求体: url: " + url + " header:" + headerMap + " configs:" + configMap + "，准备发送请求", tag, null, 4);
                // Only the status code and the body of the response are used.
                HttpResponse response = client.execute(request);
                ConfigDataSource.logErrorWithDefaults(dirConfig, "请求完成，返回值 : 请求状态码 : " + response.statusCode + " 错误信息 : " + response.errorMessage + " 下载数据: " + (response.getBody() == null ? 0 : response.getBody().length), tag, null, 4);
                if (response.statusCode == 200) {
                    // An unset code or version falls back to an empty code or version -1.
                    String path = DataSourceProvider.Companion.buildPath(dirConfig, config.configCode == null ? "" : config.configCode, config.version == null ? -1 : config.version, 0, "temp_file", 4, null);
                    final File file = new File(path);
                    byte[] body = response.getBody();
                    try (BufferedSink buffer = Okio.buffer(Okio.sink(file))) {
                        // A null body still leaves an empty file, and header parsing then fails on
                        // it.
                        if (body != null) buffer.write(body);
                    }
                    dirConfig.logError("下载成功！！", tag, null);
                    baseDir = path;
                } else {
                    // Non-200 leaves baseDir null, so parsing is skipped and the result is a
                    // failure.
                    dirConfig.logError("下载失败！！", tag, null);
                }
            } else {
                baseDir = null;
            }
        } catch (Exception e) {
            ConfigEntry configEntry = listener;
            if (configEntry != null) configEntry.onError(e);
        }

        //开始解析
        Pair<Boolean, String> res;
        if (baseDir != null) {
            try (Source reader = Okio.source(new File(baseDir))) {
                ConfigEntry configEntry = listener;
                if (configEntry != null) {
                    configEntry.update(1, null);
                }
                final File inputFile = new File(baseDir);
                BufferedSource source = Okio.buffer(reader);
                // 头部：short, short, 总长度, 名称长度, 名称, 版本, 类型, 签名, 内容
                source.readShort();
                source.readShort();
                int totalLength = source.readInt();
                short nameLength = source.readShort();
                // The name bytes are read only to advance the stream; the result uses
                // config.configCode instead.
                source.readByteArray(nameLength);
                int version = source.readInt();
                source.readByte();
                // Same arithmetic as the bundled reader: totalLength minus 2 for the name length,
                // minus the name, 4 for the version and 1 for the type.
                byte[] signature = source.readByteArray(totalLength - 2 - nameLength - 4 - 1);
                byte[] content = source.readByteArray();
                source.close();

                if (SignatureVerifier.verify(content, signature, publicKey)) {
                    // The temp config is keyed by the package's own version, which can differ from
                    // config.version.
                    final String tempPath = DataSourceProvider.Companion.buildPath(dirConfig, String.valueOf(config.configCode), version, 0, "temp_config", 4, null);
                    final File outF = new File(tempPath);
                    try (BufferedSink buffer = Okio.buffer(Okio.sink(outF))) {
                        buffer.write(content);
                    }
                    // The downloaded file is removed only after the content was written, so on any
                    // failure it stays.
                    inputFile.delete();
                    res = new Pair<Boolean, String>(true, tempPath);
                } else {
                    ConfigEntry configEntry2 = listener;
                    if (configEntry2 != null) {
                        // -101 marks a signature failure and is sent before the matching onError.
                        configEntry2.update(-101, null);
                    }
                    ConfigEntry entry = listener;
                    if (entry != null) entry.onError(new IllegalArgumentException("配置项文件头部签名校验失败....请检查下载配置项文件是否正常"));
                    res = new Pair<Boolean, String>(false, null);
                }
            } catch (Exception e) {
                ConfigEntry configEntry3 = listener;
                if (configEntry3 != null) configEntry3.onError(e);
                res = new Pair<Boolean, String>(false, null);
            }
        } else {
            res = new Pair<Boolean, String>(false, null);
        }

        // The ConfigData comes from the requested item (empty code, type 0 and version -1 when
        // unset), not from the parsed header, even on failure.
        return new SourceDownResult(res.getFirst(), res.getSecond(), new ConfigData(config.configCode == null ? "" : config.configCode, config.configType == null ? 0 : config.configType, config.version == null ? -1 : config.version));
    }

    /**
     * client and publicKey are null-checked, but call dereferences config without a check.
     */
    public NetSourceDownCloudTask(ConfigDataSource dirConfig, HttpClient client, ConfigEntry listener, ConfigItem config, String publicKey, int timeout) {
        Intrinsics.checkNotNullParameter(dirConfig, "dirConfig");
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(publicKey, "publicKey");
        this.dirConfig = dirConfig;
        this.client = client;
        this.listener = listener;
        this.config = config;
        this.publicKey = publicKey;
        this.timeout = timeout;
        tag = "NetSourceDownCloudTask";
    }
}

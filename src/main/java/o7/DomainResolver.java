/*
 * Chooses the host for update checks. init loads an optional bundled "hardcode_" resource for the
 * default host and registers it as a local config source. getUpdateCheckUrl needs the config that
 * init stores. It re-derives the domain only when remote config is on, the network is up, and
 * either the country code changed, the cached domain fails validation or the host was flagged
 * unavailable. It then inserts the lowercased country code into the host's first label, checks
 * reachability and falls back to default entries if needed. The volatile fields carry the last
 * country and domain between calls.
 */
package o7;

import kotlin.jvm.internal.Intrinsics;

import app.icons.NetworkUtil;

import android.support.v4.media.b_2;

import androidx.activity.i_2;

import kotlin.io.ByteStreamsKt;

import kotlin.Pair;

import cloudconfig.CloudConfigManager;

import i7.HostProvider;

import java.io.IOException;
import java.io.InputStream;

import logging.Logger2;

import app.config.CloudConfigKeys;

import v7.HostConfig;

import kotlin.text.StringsKt;

/**
 * 在能ping通的情况下，会直接使用旧的。
 * 根据国家判断区域然后使用不同域名。
 */
public final class DomainResolver implements HostProvider {

    private static final String TAG = "DynamicAreaHost";

    /**
     * Starts empty, so the first call with a non-empty country code always triggers resolution.
     */
    public volatile String              lastCountryCode = "";

    public volatile String              domain          = "";

    public          CloudConfigManager config;

    /**
     * 先Init 才能去getUpdateCheckUrl
     */
    @Override
    public void init(CloudConfigManager cloudConfig) {
        this.config = cloudConfig;
        InputStream in = null;
        // The resource name is the default host with a "hardcode_" prefix; when none is found,
        // init skips registration and only logs.
        String fileName = "hardcode_" + HostConfig.defaultHost;
        if (cloudConfig.isDebugMode()) {
            try {
                in = i_2.d(this, fileName);
            } catch (Exception e) {
                cloudConfig.logger.warn(TAG, "无可用hardcode 配置:" + fileName + ", " + e, null);
            }
        } else {
            ClassLoader classLoader =
                    DomainResolver.class.getClassLoader();
            in = classLoader == null ?
                 null : classLoader.getResourceAsStream(fileName);
        }
        if (in != null) {
            // The stream is read fully before it is closed, so the registered source keeps its own
            // bytes.
            byte[] bytes = ByteStreamsKt.readBytes(in);
            cloudConfig.localConfigs.add(
                    new BuiltinSource(bytes, cloudConfig));
            try {
                in.close();
            } catch (IOException e) {
                // The IOException from close is rethrown unchecked, because init declares no
                // checked exceptions.
                throw rethrow(e);
            }
        }
        Logger2.debug(cloudConfig.logger, TAG, ">>>>> 初始化域名服务，默认国家码为： " + cloudConfig.getAppId() + '<', null, null, 12);
    }

    @Override
    public String getUpdateCheckUrl() {
        String result = "";
        CloudConfigManager cloudConfig = this.config;
        if (cloudConfig != null) {
            String countryCode = cloudConfig.getAppId();
            boolean connected = NetworkUtil.isNetworkAvailable(cloudConfig.context);
            // When remote config is off or the network is down, the previously cached domain is
            // kept and only the log below runs.
            if (cloudConfig.isRemoteEnabled() && connected &&
                (!Intrinsics.areEqual(countryCode, lastCountryCode) ||
                 !CloudConfigKeys.hostValidator.isValid(domain) ||
                 HostConfig.hostUnavailable)) {
                this.lastCountryCode = countryCode;
                String url = "";
                Intrinsics.checkNotNullParameter(countryCode, "countryCode");
                String defaultHost = HostConfig.defaultHost;
                if (!(defaultHost == null || defaultHost.length() == 0) &&
                    countryCode.length() != 0) {
                    try {
                        String firstLabel = (String) StringsKt
                                .split(defaultHost, new char[]{'.'},
                                        false, 0)
                                .get(0);
                        String lowerCountry =
                                countryCode.toLowerCase();
                        Intrinsics.checkNotNullExpressionValue(
                                lowerCountry, "(this as java.lang.String).toLowerCase()");
                        url = StringsKt
                                .replace(defaultHost, firstLabel,
                                        firstLabel + '-' + lowerCountry,
                                        false);
                        Logger2
                                .verbose(cloudConfig.logger, TAG, "根据国家，当前使用的域名是  " +
                                                                   url + "   ", null, null, 12);
                        // This static flag is shared, and setting it also forces re-resolution on
                        // the next call.
                        HostConfig.hostUnavailable = !HostConfig.isHostAvailable(url);
                        if (HostConfig.hostUnavailable) {
                            Pair pair = HostConfig.DEFAULT_ENTITY;
                            // On an unreachable host, a country other than the default entry's
                            // first value and other than "OC" gets the second value of
                            // DEFAULT_ENTITY_SEA. Otherwise, outside debug mode it gets
                            // DEFAULT_ENTITY's second value, and in debug mode it gets the value
                            // of i_2.F().
                            url = !Intrinsics.areEqual
                                    (countryCode, (String) pair.getFirst()) &&
                                  !Intrinsics.areEqual(
                                          countryCode.toUpperCase(),
                                          "OC") ? (String) HostConfig.DEFAULT_ENTITY_SEA.getSecond() :
                                  !cloudConfig.isDebugMode() ? (String) pair.getSecond() :
                                  i_2.F();
                        } else if (!StringsKt.startsWith(url, "http", false)) {
                            // The scheme is added only for a reachable host that lacks one;
                            // fallback values are used as they are.
                            url = "https://" + url;
                        }
                    } catch (Exception e) {
                        // On an exception the domain is left empty, so no URL is returned and the next
                        // call resolves again.
                        url = "";
                        Logger2.verbose(
                                cloudConfig.logger,
                                TAG,
                                "获取CDN域名出现错误  " +
                                e.getMessage(),
                                null,
                                null,
                                12);
                    }
                    Logger2.verbose(
                            cloudConfig.logger,
                            TAG,
                            "域名连通性判断完成，最终使用域名为  " + url,
                            null,
                            null,
                            12);
                }
                // Runs even when the inner block was skipped, so an empty default host or country
                // code clears the domain.
                this.domain = url;
            }
            // The config is read again here only to get the logger for the status summary.
            CloudConfigManager latest = this.config;
            Logger2 logger = latest == null ? null : latest.logger;
            if (logger != null) {
                StringBuilder b = b_2.b(" 获取当前CDN域名为");
                b.append(this.domain);
                b.append("  当前国家为");
                b.append(countryCode);
                b.append("    联网开关为");
                b.append(cloudConfig.isRemoteEnabled());
                b.append("  网络状况为 ");
                b.append(connected);
                logger.info(TAG, b.toString(), null);
            }
        }
        String current = this.domain;
        // With no domain, an empty string is returned instead of a bare path.
        if (!(current == null || current.length() == 0)) {
            result = current + "/v2/checkUpdate";
        }
        return result;
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

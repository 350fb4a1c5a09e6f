/*
 * Collects device and app details: the app's version code and the build display id, each wrapped
 * in Lazy and read once on first .value, plus a static helper that labels the active network.
 * getNetworkType first reduces the connection to one integer, then maps that integer to a label
 * such as "WIFI" or "4G". Failures are logged and fall back to 0 rather than being thrown.
 */
package app.environment

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.SystemProperties
import android.telephony.TelephonyManager
import logging.LogHolder

/**
 * 用户环境信息
 */
class DeviceEnv(val context: Context) {

    /**
     * 版本代码
     */
    val versionCode = lazy {
        // Runs once, on the first read of versionCode.value; any Throwable from the package lookup
        // is logged and the cached value becomes 0.
        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Throwable) {
            LogHolder.logger?.warn("b", "getVersionCode--Exception", null, arrayOf<Any>())
            DEFAULT_VALUE
        }
    }

    /**
     * 显示ID键
     */
    private val displayIdKey = "ro.build.display.id"
    /**
     * 显示ID
     */
    val versionName = lazy { SystemProperties.get(displayIdKey, "") }

    companion object {
        /**
         * 默认值
         */
        private const val DEFAULT_VALUE = 0

        /**
         * 获取网络类型
         */
        @SuppressLint("MissingPermission")
        @JvmStatic
        fun getNetworkType(context: Context): String {
            // -1 stands for no usable connection and is kept when there is no active network.
            var networkType = -1
            try {
                val connectivityManager = context.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager
                val networkInfo = connectivityManager.activeNetworkInfo
                // Only a network that is both available and connected counts. Wi-Fi becomes the
                // sentinel -101 so it cannot clash with a mobile subtype, mobile yields its
                // TelephonyManager subtype, and any other transport gives 0.
                networkType = if (networkInfo != null && networkInfo.isAvailable && networkInfo.isConnected) {
                    when (networkInfo.type) {
                        ConnectivityManager.TYPE_WIFI -> -101
                        ConnectivityManager.TYPE_MOBILE -> networkInfo.subtype
                        else -> DEFAULT_VALUE
                    }
                } else {
                    -1
                }
            } catch (e: Throwable) {
                LogHolder.logger?.warn("b", "getNetworkType", e, arrayOf<Any>())
                networkType = DEFAULT_VALUE
            }
            var netType = "UNKNOWN"
            // For example, a mobile connection with subtype NETWORK_TYPE_LTE maps to "4G". A
            // subtype not listed here, 0 from an error or another transport, and -1 all end as
            // "UNKNOWN".
            netType = when (networkType) {
                -1 -> "UNKNOWN" //无网络连接
                -101 -> "WIFI" // wifi
                TelephonyManager.NETWORK_TYPE_1xRTT,
                TelephonyManager.NETWORK_TYPE_CDMA,
                TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_GPRS,
                TelephonyManager.NETWORK_TYPE_IDEN,
                -> "2G"

                TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_EVDO_A,
                TelephonyManager.NETWORK_TYPE_EVDO_B,
                TelephonyManager.NETWORK_TYPE_EHRPD,
                TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSUPA,
                TelephonyManager.NETWORK_TYPE_HSPAP,
                TelephonyManager.NETWORK_TYPE_UMTS,
                -> "3G"

                TelephonyManager.NETWORK_TYPE_LTE -> "4G"
                TelephonyManager.NETWORK_TYPE_NR -> "5G"
                DEFAULT_VALUE -> "UNKNOWN"
                else -> "UNKNOWN"
            }
            return netType
        }
    }
}

/*
 * Holds the device and app attributes that rules are matched against and exposes them three ways:
 * as plain properties, as the @JvmField aliases and getters read by the cloud-config request code,
 * and as a flat string map from toMap. The region is the one derived value. When regionCode is
 * empty and a context has been set, regionCodeNew looks it up from system properties and the
 * locale on every read. context must therefore be assigned before regionCodeNew, condition9, appId
 * or toMap is read for that lookup to happen. equals, hashCode and toString use the constructor
 * values only.
 */
package app.environment

import android.content.Context
import android.os.SystemProperties
import app.config.CloudConfigKeys
import logging.LogHolder
import java.util.Locale

/**
 * 规则匹配条件
 *
 * @property processName 进程名
 * @property regionCode 区域代码
 * @property package_name 包名
 * @property version_code 版本代码
 * @property build_number 构建版本
 * @property channel_id 渠道id
 * @property platform_brand 平台品牌
 * @property platform_android_version 平台Android版本
 * @property platform_os_version 平台操作系统版本
 * @property model 模型
 * @property adg adg 值
 * @property preview 是否预览
 * @property map 额外的属性集合
 *
 */
class MatchConditions(
    val processName: String,
    val regionCode: String,
    val package_name: String,
    val version_code: Int,
    val build_number: String,
    val channel_id: String,
    val platform_brand: String,
    val platform_android_version: Int,
    val platform_os_version: String,
    val model: String,
    val adg: Int,
    val preview: Int,
    val map: Map<String, String>
) {
    /**
     * Context
     * 上下文资料
     */
    var context: Context? = null

    // The names the cloud-config request code reads these conditions under.
    @JvmField val baseCondition = processName
    /**
     * Each alias copies its constructor value once, at construction; packageName and condition0
     * hold the same string.
     */
    @JvmField val condition0 = package_name
    @JvmField val packageName = package_name
    @JvmField val condition1 = version_code
    @JvmField val condition2 = build_number
    @JvmField val condition3 = channel_id
    @JvmField val condition4 = platform_brand
    @JvmField val condition5 = platform_os_version
    @JvmField val condition6 = platform_android_version
    @JvmField val condition7 = model
    @JvmField val condition10 = adg
    @JvmField val extraCondition = preview
    @JvmField val extraMap = map
    /**
     * Unlike the fields above, these are getters: condition9 and appId both return regionCodeNew,
     * so their value can change once context is set, and extras returns the same map as extraMap.
     */
    val condition9: String get() = regionCodeNew
    val appId: String get() = regionCodeNew
    val extras: Map<String, String> get() = map
    /**
     * Gives the same result as chooseByMask, under another name.
     */
    fun <T> resolve(bitMask: Int, index: Int, valueIfClear: T, valueIfSet: T): T = chooseByMask(bitMask, index, valueIfClear, valueIfSet)

    val regionCodeNew: String
        get() {
            // A non-empty regionCode always wins. The lookup runs only when regionCode is empty
            // and context is set, and it is redone on each read with no caching. With no context
            // and an empty regionCode, the result is empty.
            val c = context
            return if (c != null && regionCode.isEmpty()) {
                getCountryCode(c)
            } else {
                regionCode
            }
        }

    /**
     * 依次从用户区域、跟踪区域、系统区域标记和系统语言设置中读取国家代码，结果去空白并转为大写
     */
    private fun getCountryCode(context: Context): String {
        // Tries four sources in turn and returns the first non-empty one: the user region
        // property, the track region property, a region mark system property, then the country of
        // the current configuration locale. An exception from one source is logged and the next
        // source is tried. If every source is empty, the result is an empty string.
        val countryCode = run {
            try {
                val userRegionCode = SystemProperties.get(CloudConfigKeys.USER_REGION_CODE, "")
                if (userRegionCode.isNotEmpty()) {
                    LogHolder.logger?.info(
                        "CloudConfig",
                        "==== getCountryCode\u3010$userRegionCode\u3011 from UserRegionCode",
                        null,
                        arrayOf<Any>()
                    )
                    return@run userRegionCode
                }
            } catch (e: Exception) {
                LogHolder.logger?.error("CloudConfig", e.message ?: "getUserRegionError", e, arrayOf<Any>())
            }
            try {
                val trackRegionCode = SystemProperties.get(CloudConfigKeys.TRACK_REGION_CODE, "")
                if (trackRegionCode.isNotEmpty()) {
                    LogHolder.logger?.info(
                        "CloudConfig",
                        "==== getCountryCode\u3010$trackRegionCode\u3011 from TrackRegionCode",
                        null,
                        arrayOf<Any>()
                    )
                    return@run trackRegionCode
                }
            } catch (e: Exception) {
                LogHolder.logger?.error("CloudConfig", e.message ?: "getUserRegionError", e, arrayOf<Any>())
            }
            try {
                val regionMark = SystemProperties.get("ro.vendor.oplus.regionmark", "")
                if (regionMark.isNotEmpty()) {
                    LogHolder.logger?.info(
                        "CloudConfig",
                        "==== getCountryCode\u3010$regionMark\u3011 from TrackRegionCode",
                        null,
                        arrayOf<Any>()
                    )
                    return@run regionMark
                }
            } catch (e: Exception) {
                LogHolder.logger?.error("CloudConfig", e.message ?: "getTrackRegionError", e, arrayOf<Any>())
            }
            try {
                val country = context.resources.configuration.locale.country
                if (!country.isNullOrEmpty()) {
                    LogHolder.logger?.info(
                        "CloudConfig",
                        "==== getCountryCode\u3010$country\u3011 from SettingRegionCode",
                        null,
                        arrayOf<Any>()
                    )
                    return@run country
                }
            } catch (e: Exception) {
                LogHolder.logger?.error("CloudConfig", e.message ?: "getSettingRegionError", e, arrayOf<Any>())
            }
            ""
        }
        // Normalises whatever was found; for example, " cn " becomes "CN", and an empty result
        // stays empty.
        return countryCode.trim().uppercase(Locale.getDefault())
    }

    /**
     * 最终集合
     * @return [Map<String, String>]
     */
    fun toMap(): Map<String, String> {
        // regionCode here is the resolved regionCodeNew, and adg is written under the key
        // "adg_model". The extra map is added last, so an entry such as "model" in it replaces the
        // built-in value for that key.
        return mapOf(
            "processName" to this.processName,
            "regionCode" to regionCodeNew,
            "package_name" to this.package_name,
            "version_code" to this.version_code.toString(),
            "build_number" to this.build_number,
            "channel_id" to this.channel_id,
            "platform_brand" to this.platform_brand,
            "platform_android_version" to this.platform_android_version.toString(),
            "platform_os_version" to this.platform_os_version,
            "model" to this.model,
            "preview" to this.preview.toString(),
            "adg_model" to this.adg.toString()
        ).plus(this.map)
    }

    /**
     * @param bitMask
     * @param index
     * @return 返回基于位掩码（bitMask）和索引（index）选择的对象。
     */
    fun <T> chooseByMask(bitMask: Int, index: Int, valueIfClear: T, valueIfSet: T): T {
        // Tests bit index of bitMask. With bitMask 5 (binary 101), index 2 gives (5 shr 2) and 1 =
        // 1, so valueIfSet is returned; index 1 gives (5 shr 1) and 1 = 0, so valueIfClear is
        // returned.
        return if (((bitMask shr index) and 1) != 0) valueIfSet else valueIfClear
    }

    /**
     * @param other
     * @return 返回一个布尔值，表示当前对象是否等于另一个对象。
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MatchConditions) return false
        // Compares the raw regionCode rather than regionCodeNew and ignores context, so two
        // objects with an empty regionCode stay equal even when their resolved regions differ.
        return processName == other.processName && regionCode == other.regionCode && package_name == other.package_name && version_code == other.version_code && build_number == other.build_number && channel_id == other.channel_id && platform_brand == other.platform_brand && platform_android_version == other.platform_android_version && platform_os_version == other.platform_os_version && model == other.model && adg == other.adg && preview == other.preview && map == other.map
    }

    /**
     * @return 返回当前对象的哈希码。
     */
    override fun hashCode(): Int {
        // Folds in the same thirteen fields that equals compares, multiplying by 31 at each step
        // with Int wrap-around, so equal objects give equal hashes.
        var result = processName.hashCode()
        result = 31 * result + regionCode.hashCode()
        result = 31 * result + package_name.hashCode()
        result = 31 * result + version_code.hashCode()
        result = 31 * result + build_number.hashCode()
        result = 31 * result + channel_id.hashCode()
        result = 31 * result + platform_brand.hashCode()
        result = 31 * result + platform_android_version.hashCode()
        result = 31 * result + platform_os_version.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + adg.hashCode()
        result = 31 * result + preview.hashCode()
        result = 31 * result + map.hashCode()
        return result
    }

    /**
     * @return 返回当前对象的字符串表示。
     */
    override fun toString(): String {
        // Prints the raw regionCode, which may be empty where toMap would show a resolved region.
        return "MatchConditions(processName=$processName, regionCode=$regionCode, package_name=$package_name, version_code=$version_code, build_number=$build_number, channel_id=$channel_id, platform_brand=$platform_brand, platform_android_version=$platform_android_version, platform_os_version=$platform_os_version, model=$model, adg=$adg, preview=$preview, map=$map)"
    }

}

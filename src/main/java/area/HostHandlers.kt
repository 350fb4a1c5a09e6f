/*
 * Paired callbacks for one host request share a HostResult. finish lets only the first of them
 * act, so the later one returns without logging or calling back. Success stores and logs the
 * chosen host before answering; error logs the throwable and answers null.
 */
package area

import areainfo.HostResult

/**
 * Answers a host request with the host of the first row found for the country (null without one;
 * the query gives null for no rows).
 * The SDK's flag (false from GlobalUrlUtil) is not read.
 */
class HostSuccessHandler(
    private val result: HostResult,
    private val service: AreaHostService,
    private val countryCode: String,
    private val configCode: String,
    @Suppress("UNUSED_PARAMETER") flag: Boolean,
    private val callback: (String?) -> Unit
) : (List<AreaHostApi>?) -> Unit {
    override fun invoke(rows: List<AreaHostApi>?) {
        if (!result.finish()) return
        // Rows with a null or empty host are skipped: [(DE, ""), (DE, "h1")] gives "h1". No rows,
        // or only empty hosts, give null.
        result.host = rows?.firstOrNull { !it.host.isNullOrEmpty() }?.host
        service.configInstance.logger.debug("AreaHost", "[$configCode] $countryCode -> ${result.host}")
        callback(result.host)
    }
}

/** Answers a failed host request with null. */
class HostErrorHandler(
    private val result: HostResult,
    private val service: AreaHostService,
    private val countryCode: String,
    private val configCode: String,
    @Suppress("UNUSED_PARAMETER") flag: Boolean,
    private val callback: (String?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        if (!result.finish()) return
        service.configInstance.logger.error("AreaHost", "[$configCode] $countryCode failed", error)
        callback(null)
    }
}

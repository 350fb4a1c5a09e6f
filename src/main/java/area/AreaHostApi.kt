/*
 * Holds one area-host row; countryCode and host are nullable and tagged with EntityField positions
 * 1 and 2.
 */
package area

import annotations.EntityField

/** A row of an area-host config: a country code and the host serving it. */
class AreaHostApi {
    @EntityField(1)
    var countryCode: String? = null

    @EntityField(2)
    var host: String? = null

    override fun toString() = "AreaHost($countryCode, $host)"
}

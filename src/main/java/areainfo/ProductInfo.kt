package areainfo

import configcore.ServerType

/** A product of the area-host service: its cloud-config product id, custom params and server type. */
data class ProductInfo(
    val productId: String,
    val customParams: Map<String, String>,
    val serverType: ServerType? = null
)

package app.environment

/** The key of a cached engine instance: its product id, the four setup values and the custom params. */
data class InstanceKey(
    val productId: String,
    val value1: String,
    val value2: String,
    val value3: String,
    val value4: String,
    val customParams: Map<String, String>
)

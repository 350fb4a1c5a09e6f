package cloudconfig

/** The name GlobalUrlUtil builds the engine under. */
typealias ConfigInstance = CloudConfigManager

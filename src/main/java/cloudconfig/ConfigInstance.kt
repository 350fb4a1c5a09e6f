package cloudconfig

/** The names GlobalUrlUtil builds the engine under. */
typealias ConfigInstance = CloudConfigManager
typealias ConfigInitTask = UpdateCallable<Any>

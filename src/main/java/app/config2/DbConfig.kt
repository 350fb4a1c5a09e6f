package app.config2

/** The database provider's name for a config's trace. */
typealias DbConfig = ConfigTrace

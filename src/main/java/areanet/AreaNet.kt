package areanet

/** The instance's HTTP client (the engine's key). */
typealias HttpClient = app.environment.core.CloudEnvironment

/** The instance's network switch (the engine's key). */
typealias NetworkCallback = gate.UpdateGate

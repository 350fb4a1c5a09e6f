package area

import cloudconfig.ConfigInstance

/** The area-host service of one product, on that product's engine instance. */
class AreaHostService(val configInstance: ConfigInstance)

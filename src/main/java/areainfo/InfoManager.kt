package areainfo

import android.content.Context
import cloudconfig.Environment
import cloudlog.LogLevel

/** The setup AreaManager is initialized with: log level, engine environment and context. */
class InfoManager(val logLevel: LogLevel, val env: Environment, val context: Context)

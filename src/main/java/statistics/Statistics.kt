package statistics

import android.content.Context
import api.StatisticService
import logging.LogHolder

/** The instance's statistics service (the engine's key). */
typealias StatisticHandler = StatisticService

/** Logs each engine event under its app id. */
class DefaultStatisticHandler : StatisticService {
    override fun recordEvent(context: Context, appId: Int, category: String, event: String, map: Map<String, String>) {
        LogHolder.logger?.debug("Statistics", "[$appId] $category/$event $map")
    }
}

package statistics

import api.StatisticService

/** The instance's statistics service (the engine's key); stubs/statistics/DefaultStatisticHandler is its sink. */
typealias StatisticHandler = StatisticService

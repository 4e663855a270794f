package com.norvirex.norvirex.insights

/**
 * Insights-local constants used by the comparison fragments: the "all" wagon-wheel filter index,
 * the source of a comparison request (season or tournament) and the error-layout kind.
 */
object Constants {
    const val WAGON_FILTER_ALL = 0
    const val SEASON = "season"
    const val TOURNAMENT = "tournament"
    const val NO_INTERNET = "no_internet"
}

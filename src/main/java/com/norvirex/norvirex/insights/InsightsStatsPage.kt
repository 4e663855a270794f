package com.norvirex.norvirex.insights

/**
 * A statistics page of the insights screens that its host drives: loading, redrawing, export and
 * the innings filter.
 */
interface InsightsStatsPage {
    /** Stops any running countdowns of the page. */
    fun cancelTimers()

    /** Resets the page's selection so the next load starts from its defaults. */
    fun updateSettings()

    /** Requests the page's data from the server. */
    fun loadDataFromApi()

    /** Applies an innings filter (1 for the first innings, and so on). */
    fun onApplyFilterByInning(inning: Int)

    /** Tells the user what an export contains before it is created. */
    fun showExportInfoAlert()

    /** True when the page has data that can be exported. */
    fun hasStatsToExport(): Boolean

    /** Redraws the page from the data it already has. */
    fun updateView()
}

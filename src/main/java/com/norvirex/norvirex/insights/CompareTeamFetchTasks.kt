package com.norvirex.norvirex.insights

/**
 * One loader per card of the team comparison screen. Each asks the fragment to fetch its card's
 * data through the fragment's own API call, so a card can be (re)loaded on its own.
 */
abstract class CompareTeamFetchTask(protected val fragment: CompareTeamFragment) {
    /** Starts the request unless the fragment is no longer attached. */
    fun execute() {
        if (fragment.isAdded) {
            load()
        }
    }

    protected abstract fun load()
}

class FetchAverageRunsGiven(fragment: CompareTeamFragment) : CompareTeamFetchTask(fragment) {
    override fun load() = fragment.fetchAverageRunsGivenComparison()
}

class FetchAverageRunsScored(fragment: CompareTeamFragment) : CompareTeamFetchTask(fragment) {
    override fun load() = fragment.fetchAverageRunsScoredComparison()
}

class FetchTypesOfRunsGiven(fragment: CompareTeamFragment) : CompareTeamFetchTask(fragment) {
    override fun load() = fragment.loadTypesOfRunsGiven()
}

/** Types of runs scored, split by the bowling faced (spin or pace). */
class GetTypesOfRundsAgainstSpinPace(fragment: CompareTeamFragment) : CompareTeamFetchTask(fragment) {
    override fun load() = fragment.loadTypesOfRunsScored()
}

class FetchOverAllInsights(fragment: CompareTeamFragment) : CompareTeamFetchTask(fragment) {
    override fun load() = fragment.loadOverAllComparison()
}

class FetchExtras(fragment: CompareTeamFragment) : CompareTeamFetchTask(fragment) {
    override fun load() = fragment.loadExtrasComparison()
}

class FetchBestBatsmen(fragment: CompareTeamFragment) : CompareTeamFetchTask(fragment) {
    override fun load() = fragment.loadTopBatsmenComparison()
}

class FetchBektBowlers(fragment: CompareTeamFragment) : CompareTeamFetchTask(fragment) {
    override fun load() = fragment.loadTopBowlerComparison()
}

class FetchHighestPartnership(fragment: CompareTeamFragment) : CompareTeamFetchTask(fragment) {
    override fun load() = fragment.loadHighestPartnershipComparison()
}

class FetchCurrentForm(fragment: CompareTeamFragment) : CompareTeamFetchTask(fragment) {
    override fun load() = fragment.loadCurrentFormComparison()
}

class FetchTossStats(fragment: CompareTeamFragment) : CompareTeamFetchTask(fragment) {
    override fun load() = fragment.loadTossComparison()
}

class FetchStats(fragment: CompareTeamFragment) : CompareTeamFetchTask(fragment) {
    override fun load() = fragment.loadTeamStatsComparison()
}

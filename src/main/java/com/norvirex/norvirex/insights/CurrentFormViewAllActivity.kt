/*
 * Shows a paged list of recent matches for one batting, bowling or team insight, filtered by
 * values from the launching intent or from a filter screen. setupViews reads the extras, copies
 * the filter into the query fields through applyFilterValues and starts the first load. Each
 * loader enqueues an API call whose callback parses the JSON array with Gson and then builds the
 * adapter, replaces its rows on a refresh, or appends a page. onLoadMoreRequested reads paging
 * from lastResponse, and the isLoading and isLoadFinished flags block a second request while one
 * runs. A filter result reloads from the first page.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterPlayerTeamActivity
import com.norvirex.norvirex.model.FilterValue
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.TeamLastMatches
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import org.json.JSONException

/**
 * Acts as the load-more listener for whichever adapter is built and as the tooltip callback, so
 * both adapters and the tooltip report back into this activity's shared state.
 */
class CurrentFormViewAllActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, Tooltip.Callback {
    /**
     * Built lazily on the first batting or bowling response; while it is null the next response
     * creates it, and after that responses replace or append rows.
     */
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    /**
     * Team counterpart of lastMatchesAdapter, built on the first team response; only one of the
     * two adapters is ever set, chosen by currentFormType.
     */
    private var teamLastMatchesAdapter: TeamLastMatchesAdapter? = null

    /**
     * Latest successful response; onLoadMoreRequested reads its page and datetime to ask for the
     * next page, and the callbacks read it to decide when load-more ends.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * True from the start of a load until its callback runs; onRestart uses a still-true value to
     * detect a load that never completed and restarts it.
     */
    private var isLoading = false
    /**
     * False before the first load completes, so only that load shows the progress bar; every later
     * callback, success or failure, sets it true, and onLoadMoreRequested needs it true before
     * requesting another page.
     */
    private var isLoadFinished = false
    /**
     * Id of the player or team whose insights are listed; sent to the API and passed to the filter
     * screen and the team adapter.
     */
    private var contentId: Int = 0
    /**
     * Picks the endpoint, adapter layout and header; setupViews overwrites this default with the
     * intent extra, which may be null, and then nothing loads.
     */
    var currentFormType: CurrentFormType? = CurrentFormType.BATTING_INSIGHTS
    private var tooltipAnchor: SquaredImageView? = null
    private var typeface: Typeface? = null

    /**
     * These nullable strings are the query filters copied from filterValue by applyFilterValues
     * and passed as-is to the API calls; null values come straight from the filter object.
     */
    private var groundIds: String?=null
    private var opponentTeamIds: String? = null
    private var filterValue: FilterValue? = null
    private var filterCountView: TextView? = null
    /**
     * Number of active filters shown in the toolbar badge; zero hides the badge.
     */
    private var filterCount = 0
    internal var itemFilter: MenuItem? = null
    internal var assoiciationId: String? = null
    internal var associationYearId: String? = null
    private var teamIds: String? = null
    private var tournamentIds: String? = null
    private var ballTypes: String? = null
    private var matchFormats: String? = null
    private var overs: String? = null
    private var years: String? = null
    private var otherIds: String? = null

    /**
     * Request code for the filter screen, matched in onActivityResult.
     */
    val RC_FILTER = 501
    /**
     * Written only on the first load and on a refresh; appended pages go into the adapter's data,
     * so the error path uses this list to tell whether any rows are already on screen.
     */
    private val lastMatches: ArrayList<LastMatch> = ArrayList()
    private val teamLastMatches: ArrayList<TeamLastMatches> = ArrayList()

    /**
     * Call this only from [.runOnUiThread]
     */
    private fun updateFilterCountView(count: Int) {
        // Zero hides the badge entirely instead of showing "0".
        if (count == 0) {
            filterCountView?.visibility = View.GONE
        } else {
            filterCountView?.visibility = View.VISIBLE
            filterCountView?.text = "$count"
        }
    }

    /**
     * Loads batting or bowling current form. Pass null page and datetime for the first page;
     * isRefresh makes the callback replace existing rows, and on an error clear them and show the
     * blank state.
     */
    fun loadBattingOrBowlingInsights(page: Long?, datetime: Long?, isRefresh: Boolean) {

        // Example: the first call runs with isLoadFinished false and shows the spinner; any later
        // load-more or refresh starts with it true, so the list stays visible with no spinner.
        if (!isLoadFinished) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
        // Both flags change before enqueueing so that a load-more fired while this call is pending
        // is ignored by onLoadMoreRequested.
        isLoadFinished = false
        isLoading = true


        // The same call tag is used by the team loader, so onStop cancels whichever loader is
        // running; the endpoint is chosen by currentFormType and both get the same filter
        // arguments.
        ApiCallManager.enqueue("getBattingInsightsAllCurrentForm",
                if (currentFormType!! == CurrentFormType.BATTING_INSIGHTS) NorviRex.apiClient.getBattingInsightsAllCurrentForm(Utils.udid(this@CurrentFormViewAllActivity),
                        NorviRex.getApp().accessToken,
                        contentId,
                        teamIds,
                        tournamentIds,
                        ballTypes,
                        matchFormats,
                        overs,
                        years,
                        groundIds,
                        opponentTeamIds,
                        otherIds,
                        page, datetime, 18) else NorviRex.apiClient.getBowlingInsightsAllCurrentForm(Utils.udid(this@CurrentFormViewAllActivity),
                        NorviRex.getApp().accessToken,
                        contentId,
                        teamIds,
                        tournamentIds,
                        ballTypes,
                        matchFormats,
                        overs,
                        years,
                        groundIds,
                        opponentTeamIds,
                        otherIds,
                        page, datetime, 18)


                , object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, res: BaseResponse?) {
                // Hidden on both error and success, since either ends the load.
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                if (err != null) {
                    // The flags are reset first so that a later load-more or retry is not blocked
                    // by this failed call.
                    isLoadFinished = true
                    isLoading = false
                    // On a refresh error the old rows are dropped and the blank state shows the
                    // server message before the checks below run.
                    if (isRefresh) {
                        emptyViewVisibility(true, err.getMessage())
                        lastMatches.clear()
                        lastMatchesAdapter?.notifyDataSetChanged()
                    }
                    // On error nothing below runs: a list that already has rows keeps them and
                    // fails the load-more, and an empty list shows the blank state.
                    if (lastMatches.size > 0) {
                        lastMatchesAdapter?.loadMoreFail()
                        return
                    }
                    emptyViewVisibility(true, err.getMessage())
                    return
                }

                // Stored before parsing so that paging information is kept even if the parse below
                // throws.
                lastResponse = res

                Logger.d("getBattingInsightsAllCurrentForm JSON " + res)

                try {
                    // Hides the blank state up front; an empty page still shows the data layout
                    // and its header rather than the blank state.
                    emptyViewVisibility(false, "")

                    // A null response with no error throws here and is caught below, which
                    // resets isLoading and isLoadFinished so load-more is not left blocked.
                    val jsonArray = res!!.jsonArray
                    val list = ArrayList<LastMatch>()
                    val gson = Gson()

                    // A null or empty array yields an empty list, which still flows through the
                    // adapter logic below.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (i in 0 until jsonArray.length()) {
                            // Each element is turned back into a string and mapped onto LastMatch
                            // by Gson field names.
                            list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), LastMatch::class.java))
                        }

                    }

                    // First successful response: the adapter is created over lastMatches, given
                    // its header and load-more listener, and attached to the RecyclerView.
                    if (lastMatchesAdapter == null) {
                        lastMatches.clear()
                        lastMatches.addAll(list)
                        // Bowling uses its own row layout and passes true as the third argument;
                        // batting passes false.
                        lastMatchesAdapter = if (currentFormType!! === CurrentFormType.BATTING_INSIGHTS) LastMatchesAdapter(R.layout.raw_last_matches, lastMatches, false) else LastMatchesAdapter(R.layout.raw_last_matches_bowler, lastMatches, true)
                        lastMatchesAdapter!!.addHeaderView(createHeaderView())
                        lastMatchesAdapter!!.hasHeaderView = true
                        lastMatchesAdapter!!.setEnableLoadMore(true)
                        findViewById<RecyclerView>(R.id.rvList).adapter = lastMatchesAdapter

                        lastMatchesAdapter!!.setOnLoadMoreListener(this@CurrentFormViewAllActivity, findViewById<RecyclerView>(R.id.rvList))
                        if (lastResponse != null) {
                            // A response with no page information means there is nothing more to
                            // fetch, so load-more ends straight away.
                            if (!lastResponse!!.hasPage()) {
                                lastMatchesAdapter!!.loadMoreEnd(true)
                            }
                        }
                    } else {
                        // A refresh replaces all rows with the new first page and turns load-more
                        // back on in case an earlier page had ended it.
                        if (isRefresh) {
                            lastMatchesAdapter!!.data.clear()
                            lastMatches.clear()
                            lastMatches.addAll(list)
                            lastMatchesAdapter!!.setNewData(list)
                            lastMatchesAdapter!!.setEnableLoadMore(true)
                        } else {
                            // Load-more appends the page and tells the adapter the pending
                            // load-more finished.
                            lastMatchesAdapter!!.addData(list)
                            lastMatchesAdapter!!.loadMoreComplete()
                        }
                        if (lastResponse != null) {
                            if (lastResponse!!.hasPage()) {
                                // A nextPage of 0 marks the last page, so load-more ends; for
                                // example after page 3 returns nextPage 0, scrolling to the bottom
                                // requests nothing more.
                                if (lastResponse!!.page.nextPage == 0L) {
                                    lastMatchesAdapter!!.loadMoreEnd(true)
                                }
                            }
                        }
                    }
                    // Set only after the adapter is updated, so a load-more fired during the
                    // update is still ignored.
                    isLoadFinished = true
                    isLoading = false


                } catch (e: JSONException) {
                    // Parse failures and any other exception in this block, such as a null
                    // response, reset the flags and mark the pending load-more as failed.
                    e.printStackTrace()
                    isLoadFinished = true
                    isLoading = false
                    lastMatchesAdapter?.loadMoreFail()
                } catch (e: Exception) {
                    e.printStackTrace()
                    isLoadFinished = true
                    isLoading = false
                    lastMatchesAdapter?.loadMoreFail()
                }

            }
        }
        )

    }

    /**
     * Header layout depends on whether the batting or bowling form is shown; it is inflated with
     * no parent.
     */
    fun createHeaderView(): View {
        return LayoutInflater.from(this).inflate(if (currentFormType!! == CurrentFormType.BATTING_INSIGHTS) R.layout.raw_batting_current_form_header else R.layout.raw_bowling_current_form_header, null)
    }


    /**
     * Passing true shows the blank state with the given message and hides the data layout; passing
     * false hides the blank state and shows the data.
     */
    fun emptyViewVisibility(isTrue: Boolean, message: String) {

        if (!isTrue) {
            findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lnrViewData).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lnrViewData).visibility = View.GONE

            // The blank state always uses the filter illustration and hides the action button;
            // only the detail text varies with the message.
            findViewById<AppCompatImageView>(R.id.ivImage).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(R.drawable.insights_filter_blankstate)
            findViewById<Button>(R.id.btnAction).visibility = View.GONE
            findViewById<TextView>(R.id.tvTitle).text = getString(R.string.its_empty_in_here)
            findViewById<TextView>(R.id.tvDetail).text = message
        }
    }


    /**
     * Team version of loadBattingOrBowlingInsights with the same flag, refresh and paging rules,
     * but it sends contentId as a string and passes no team ids.
     */
    fun loadTeamInsights(page: Long?, datetime: Long?, isRefresh: Boolean) {

        if (!isLoadFinished) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
        isLoadFinished = false
        isLoading = true


        // Enqueued under the same tag as the batting and bowling call, so the one cancel in onStop
        // covers it.
        ApiCallManager.enqueue("getBattingInsightsAllCurrentForm",
                NorviRex.apiClient.getTeamInsightsAllCurrentForm(Utils.udid(this@CurrentFormViewAllActivity),
                        NorviRex.getApp().accessToken,
                        contentId.toString(),
                        tournamentIds,
                        years,
                        ballTypes,
                        matchFormats,
                        overs,
                        groundIds,
                        opponentTeamIds,
                        otherIds,
                        page, datetime, 18)


                , object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, res: BaseResponse?) {
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                if (err != null) {
                    isLoadFinished = true
                    isLoading = false
                    if (isRefresh) {

                        emptyViewVisibility(true, err.getMessage())
                        // On a refresh error the team branch clears the team list and notifies
                        // the team adapter.
                        teamLastMatches.clear()
                        teamLastMatchesAdapter?.notifyDataSetChanged()
                    }
                    // If rows are on screen, only the pending load-more is marked failed;
                    // otherwise the blank state shows the error.
                    if (teamLastMatches.size > 0) {
                        teamLastMatchesAdapter?.loadMoreFail()
                        return
                    }
                    emptyViewVisibility(true, err.getMessage())
                    return
                }

                lastResponse = res

                Logger.d("getBattingInsightsAllCurrentForm JSON " + res)

                try {
                    emptyViewVisibility(false, "")

                    // A null response with no error throws on this line and is handled by the
                    // catch blocks below.
                    val jsonArray = res!!.jsonArray
                    val list = ArrayList<TeamLastMatches>()
                    val gson = Gson()

                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (i in 0 until jsonArray.length()) {
                            list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), TeamLastMatches::class.java))
                        }

                    }

                    // First successful team response builds the adapter over teamLastMatches with
                    // contentId as its first argument and attaches it to the list.
                    if (teamLastMatchesAdapter == null) {
                        teamLastMatches.clear()
                        teamLastMatches.addAll(list)
                        teamLastMatchesAdapter = TeamLastMatchesAdapter(contentId.toString(), R.layout.raw_last_matches, teamLastMatches)
                        teamLastMatchesAdapter!!.hasHeaderView = true
                        teamLastMatchesAdapter!!.addHeaderView(createTeamHeaderView())
                        teamLastMatchesAdapter!!.setEnableLoadMore(true)
                        findViewById<RecyclerView>(R.id.rvList).adapter = teamLastMatchesAdapter

                        teamLastMatchesAdapter!!.setOnLoadMoreListener(this@CurrentFormViewAllActivity, findViewById<RecyclerView>(R.id.rvList))
                        if (lastResponse != null) {
                            if (!lastResponse!!.hasPage()) {
                                teamLastMatchesAdapter!!.loadMoreEnd(true)
                            }
                        }
                    } else {
                        // Refresh replaces the rows; otherwise the page is appended and load-more
                        // completes.
                        if (isRefresh) {
                            teamLastMatchesAdapter!!.data.clear()
                            teamLastMatches.clear()
                            teamLastMatches.addAll(list)
                            teamLastMatchesAdapter!!.setNewData(list)
                            teamLastMatchesAdapter!!.setEnableLoadMore(true)
                        } else {
                            teamLastMatchesAdapter!!.addData(list)
                            teamLastMatchesAdapter!!.loadMoreComplete()
                        }
                        if (lastResponse != null) {
                            if (lastResponse!!.hasPage()) {
                                // A nextPage of 0 marks the last page, as in the batting and
                                // bowling loader.
                                if (lastResponse!!.page.nextPage == 0L) {
                                    teamLastMatchesAdapter!!.loadMoreEnd(true)
                                }
                            }
                        }
                    }
                    isLoadFinished = true
                    isLoading = false


                } catch (e: JSONException) {
                    // Every failure path leaves both flags reset so later loads are not blocked.
                    e.printStackTrace()
                    isLoadFinished = true
                    isLoading = false
                    teamLastMatchesAdapter?.loadMoreFail()
                } catch (e: Exception) {
                    e.printStackTrace()
                    isLoadFinished = true
                    isLoading = false
                    teamLastMatchesAdapter?.loadMoreFail()
                }

            }
        }
        )

    }

    /**
     * Team header has a single layout, inflated with no parent.
     */
    fun createTeamHeaderView(): View {
        val header = LayoutInflater.from(this).inflate(R.layout.raw_team_current_form_header, null)
        return header
    }


    /**
     * Copies every filter field into the query fields used by the loaders and refreshes the badge.
     * filterValue must be non-null here, since each field is read with a non-null assertion.
     */
    private fun applyFilterValues() {
        tournamentIds = filterValue!!.tournamentIds
        groundIds = filterValue!!.groundIds
        assoiciationId = filterValue!!.associationIds
        overs = filterValue!!.overs
        ballTypes = filterValue!!.ballTypes
        matchFormats = filterValue!!.matchFormats
        years = filterValue!!.years
        opponentTeamIds = filterValue!!.opponentTeamIds
        otherIds = filterValue!!.otherIds
        teamIds = filterValue!!.teamIds


        // Both branches pass the count through; zero hides the badge in updateFilterCountView.
        if (filterCount > 0) {
            updateFilterCount(filterCount)
        } else {

            updateFilterCount(0)
        }
    }

    /**
     * setupViews starts the first load before the item click listener is attached.
     */
    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list_activity)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setupViews()
        setupRecyclerListeners()
    }

    private fun setupViews() {

        // Typeface used for tooltip text, loaded from assets by the name in a string resource.
        typeface = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))

        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvList).setPadding(0, 0, 0, 0)

        if (intent != null) {
            if (intent.hasExtra("activity_title"))
                // Title falls back to an empty string if the extra is present but holds no string.
                title = intent.extras?.getString("activity_title", "") ?: ""

            // Read under the key "Conntent Id"; a missing extra gives -1.
            contentId = intent.extras?.getInt("Conntent Id", -1) ?: -1
            // Type comes as a serializable extra cast to CurrentFormType; a missing extra leaves
            // the field null and no load starts.
            currentFormType = intent.extras?.get("extra_type") as CurrentFormType?
            filterValue = intent.extras?.getParcelable("extra_filter_value")
            filterCount = intent.extras?.getInt("extra_filter_count", 0) ?: 0
        }

        // Filters are applied before the first load so that it already carries the filter values
        // from the intent.
        if (currentFormType != null) {
            applyFilterValues()
            when (currentFormType!!) {
                CurrentFormType.BATTING_INSIGHTS, CurrentFormType.BOWLING_INSIGHTS -> loadBattingOrBowlingInsights(null, null, false)
                CurrentFormType.TEAM_INSIGHTS -> loadTeamInsights(null, null, false)
            }
        }
    }

    /**
     * Handles only a confirmed result from the filter screen with data; anything else leaves the
     * current list and filters alone.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        if (resultCode == Activity.RESULT_OK && requestCode == RC_FILTER && data != null) {
            filterCount = 0

            filterValue = data.getParcelableExtra("extra_filter_value")
            // Non-null assertion on extras: a result with no extras throws here.
            filterCount = data.extras!!.getInt("extra_filter_count")

            applyFilterValues()
            // Rebuilding the menu runs onCreateOptionsMenu again, which redraws the badge with the
            // new count.
            invalidateOptionsMenu()

            when (currentFormType) {
                // Reload from the first page as a refresh so the old rows are replaced, or cleared
                // on error.
                CurrentFormType.BATTING_INSIGHTS, CurrentFormType.BOWLING_INSIGHTS -> loadBattingOrBowlingInsights(null, null, true)
                CurrentFormType.TEAM_INSIGHTS -> loadTeamInsights(null, null, true)
                else -> {
                }
            }
        }
    }

    /**
     * Menu reuses a search menu with search hidden; the filter item's action view carries the
     * count badge and handles clicks itself.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        // to hide search item
        menu.findItem(R.id.action_search).isVisible = false
        itemFilter = menu.findItem(R.id.action_filter)
        itemFilter?.isVisible = true

        val item = menu.findItem(R.id.action_filter)
        val actionView = item.actionView

        filterCountView = actionView.findViewById<View>(R.id.txtCount) as TextView
        // Badge is drawn here because updateFilterCount does nothing until filterCountView exists,
        // so counts set earlier only appear once the menu is built.
        updateFilterCount(filterCount)
        actionView.setOnClickListener { v -> onFilterClicked(v) }

        return true
    }

    private fun onFilterClicked(v: View) {
        onFilterActivity()
    }

    /**
     * Opens the filter screen with the current filter preselected; the id travels as "teamId" for
     * team insights and "playerId" otherwise, and the result returns through RC_FILTER.
     */
    fun onFilterActivity() {
        val activity = this@CurrentFormViewAllActivity
        val intent = Intent(this, FilterPlayerTeamActivity::class.java)
        intent.putExtra(if (currentFormType!! == CurrentFormType.TEAM_INSIGHTS) "teamId" else "playerId", contentId)
        intent.putExtra(AppConstants.EXTRA_IS_INSIGHTS_FILTER, true)
        intent.putExtra("extra_filter_value", filterValue)
        activity.startActivityForResult(intent, RC_FILTER)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * Requests the next page only when no load is running, the last one finished, and lastResponse
     * reports a next page. Example: page data with nextPage 2 leads to a load of page 2 with that
     * page's datetime, appended to the list.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (currentFormType!! === CurrentFormType.TEAM_INSIGHTS) {
            if (!isLoading && isLoadFinished) {
                val res = lastResponse
                if (res != null && res.hasPage() && res.page.hasNextPage()) {
                    val nextPage = res.page.nextPage
                    loadTeamInsights(nextPage, res.page.datetime, false)
                    return
                }
            }
            // Reached when no next page exists, or while a load is still running; load-more ends
            // only if the last load finished and the adapter exists.
            if (isLoadFinished && teamLastMatchesAdapter != null)
                teamLastMatchesAdapter!!.loadMoreEnd(true)
        } else {
            if (!isLoading && isLoadFinished) {
                val res = lastResponse
                if (res != null && res.hasPage() && res.page.hasNextPage()) {
                    val nextPage = res.page.nextPage
                    loadBattingOrBowlingInsights(nextPage, res.page.datetime, false)
                    return
                }
            }
            // Same end condition for the batting and bowling adapter.
            if (isLoadFinished && lastMatchesAdapter != null)
                lastMatchesAdapter!!.loadMoreEnd(true)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

    }

    /**
     * Up navigation is treated as a back press.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Cancels any in-flight load by its shared tag when the screen is no longer visible.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("getBattingInsightsAllCurrentForm")
        super.onStop()
    }

    /**
     * If a load was still marked running, the flags are reset and the first page reloads, as a
     * refresh when an adapter already exists; resetting isLoadFinished also shows the spinner.
     */
    override fun onRestart() {
        super.onRestart()
        if (isLoading && currentFormType != null) {
            isLoading = false
            isLoadFinished = false
            when (currentFormType) {
                CurrentFormType.BATTING_INSIGHTS, CurrentFormType.BOWLING_INSIGHTS -> loadBattingOrBowlingInsights(null, null, lastMatchesAdapter != null)
                CurrentFormType.TEAM_INSIGHTS -> loadTeamInsights(null, null, teamLastMatchesAdapter != null)
                else -> {
                }
            }
        }
    }

    /**
     * Tooltip anchor icon turns green while its tooltip is showing.
     */
    override fun onTooltipShown(tooltip: Tooltip.TooltipView?) {
        if (tooltipAnchor != null) {
            tooltipAnchor!!.setImageResource(R.drawable.ic_help_green_18)
        }
    }

    /**
     * Anchor icon is reset to gray and cleared so a later tooltip on a different view does not
     * recolour this one.
     */
    override fun onTooltipHidden(tooltip: Tooltip.TooltipView?) {
        if (tooltipAnchor != null) {
            tooltipAnchor!!.setImageResource(R.drawable.help_gray_18)
            tooltipAnchor = null
        }
    }

    override fun onTooltipFailed(view: Tooltip.TooltipView?) {}

    override fun onTooltipClose(view: Tooltip.TooltipView?, fromUser: Boolean, containsTouch: Boolean) {}

    /**
     * Only SquaredImageView anchors are tracked for the icon swap; other views get the tooltip
     * with no icon change. The tooltip closes on any touch or after autoHideDuration milliseconds.
     */
    fun showToolTip(view: View, msg: String, autoHideDuration: Long) {
        if (view is SquaredImageView) {
            tooltipAnchor = view
        }

        Tooltip.make(this,
                Tooltip.Builder(101)
                        .withStyleId(R.style.ToolTipLayout)
                        .anchor(view, Tooltip.Gravity.BOTTOM)
                        .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, autoHideDuration)
                        .fitToScreen(true)
                        .text(msg)
                        .withOverlay(false)
                        .withCallback(this)
                        .withArrow(true)
                        .typeface(typeface)
                        .build()
        ).show()
    }


    /**
     * Does nothing before the menu has created the badge view; otherwise it posts the update to
     * the UI thread, as updateFilterCountView requires.
     */
    fun updateFilterCount(count: Int) {
        if (filterCountView != null) {
            runOnUiThread { updateFilterCountView(count) }
        }
    }

    /**
     * Row clicks on the list open match details; what opens depends on currentFormType.
     */
    private fun setupRecyclerListeners() {
        findViewById<RecyclerView>(R.id.rvList).addOnItemTouchListener(object : OnItemClickListener() {
            // Dialog click handler: only a click on the view with id btnAction opens the
            // scoreboard; any other button just falls through.
            private fun onScoreboardConfirmClick(activity: CurrentFormViewAllActivity, matchId: Int, view: View) {
                if (view.id == R.id.btnAction) {
                    val intent = Intent(activity, ScoreBoardActivity::class.java)
                    intent.putExtra("showHeroes", true)
                    intent.putExtra("fromMatch", true)
                    intent.putExtra("match_id", matchId)
                    activity.startActivity(intent)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                var matchId = -1

                when (currentFormType) {
                    CurrentFormType.BATTING_INSIGHTS, CurrentFormType.BOWLING_INSIGHTS -> {
                        // The row's match id is read from the adapter data at the clicked
                        // position, or -1 if there is no adapter or item.
                        matchId = lastMatchesAdapter?.data?.get(position)?.matchId ?: -1


                        // Batting and bowling rows open a bottom sheet built from the clicked
                        // row's item.
                        val insightsViewScoreCardBottomSheetFragment = InsightsViewScoreCardBottomSheetFragmentKt.newInstance(lastMatchesAdapter?.data?.get(position))
                        insightsViewScoreCardBottomSheetFragment.show(supportFragmentManager, insightsViewScoreCardBottomSheetFragment.tag)

                    }

                    CurrentFormType.TEAM_INSIGHTS -> {
                        matchId = teamLastMatchesAdapter?.data?.get(position)?.matchId ?: -1


                        // Team rows with a missing or non-positive match id do nothing; valid ones
                        // first ask for confirmation before opening the full scoreboard.
                        if (matchId > 0) {
                            val activityRef = this@CurrentFormViewAllActivity

                            val clickListener = View.OnClickListener { view -> onScoreboardConfirmClick(activityRef, matchId, view) }
                            Utils.showAlertNew(this@CurrentFormViewAllActivity,
                                    getString(R.string.mnu_title_full_scoreboard),
                                    getString(R.string.confirm_view_scoreboard),
                                    "",
                                    java.lang.Boolean.TRUE,
                                    3,
                                    getString(R.string.yes_i_am_sure),
                                    getString(R.string.btn_cancel),
                                    clickListener, false)
                        }
                    }
                    else -> {
                    }
                }
            }

            // Child clicks on the economy or overs cells show a tooltip anchored on that cell that
            // hides after 2000 ms; other child views are ignored.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.tvEconomy -> {
                        showToolTip(view, "Test Match", 2000)
                    }

                    R.id.tvOvers -> {
                        showToolTip(view, "Test Match", 2000)
                    }

                }
            }
        })
    }

}

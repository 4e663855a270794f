/*
 * Shows a team's best-partnership leaderboard as a paged list, loaded from the API with a filter
 * code picked in a spinner plus the filter values that setFilterType stores. setFilterType either
 * shows a pay-wall banner or starts loading through setupFilterSpinner. From the banner the user
 * can open the pro bottom sheet or watch a rewarded ad, and the ad's reward reaches
 * setupFilterSpinner the same way. fetchPartnerships builds the adapter from its first non-empty
 * page, then replaces or appends rows on later pages. canLoadMore, isRequesting and lastResponse
 * are shared with onLoadMoreRequested so that only one page request runs at a time. onViewCreated
 * must run before any fetch, because every request indexes filterCodes by the spinner position.
 */
package com.norvirex.norvirex.team

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.observablescrollview.ObservableRecyclerView
import com.norvirex.android.observablescrollview.ObservableScrollViewCallbacks
import com.norvirex.android.observablescrollview.ScrollState
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ads.AdsManager
import com.norvirex.norvirex.ads.OnAdListener
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.PayWallGoProBottomSheetFragmentKt
import com.norvirex.norvirex.model.ChallengesKt
import com.norvirex.norvirex.model.TeamPartnershipLeaderboardData
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger

import org.json.JSONException

/**
 * Serves as the adapter's load-more listener. It is registered with setOnLoadMoreListener only
 * after the first non-empty page has built the adapter, so no page request can come before that.
 */
class TeamPartnershipLeaderboardFragmentKt : Fragment(),
    BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Stays null until a response brings at least one row; fetchPartnerships uses null to tell the
     * first page apart from later ones.
     */
    internal var teamPartnershipLeaderboardAdapterKt: TeamPartnershipLeaderboardAdapterKt? = null
    /**
     * False before the first response and while a request runs, true after each response; the
     * progress bar is shown only when a fetch starts while this is false.
     */
    private var canLoadMore = false
    /**
     * Holds the page info (next page and datetime) that onLoadMoreRequested passes to the next
     * request.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * Set while a request is in flight so onLoadMoreRequested does not start a second one.
     */
    private var isRequesting = false
    var isRefresh = false
    var teamId = 0
    /**
     * The list the adapter is built around; its size decides whether the empty view or the list is
     * shown.
     */
    internal var partnershipLeaderboardData = arrayListOf<TeamPartnershipLeaderboardData>()
    /**
     * Parallel lists from two string arrays: names fill the spinner, and the code at the same
     * index is sent with each request.
     */
    private var filterNames: List<String> = listOf()
    private var filterCodes: List<String> = listOf()
    /**
     * The filter values below are set only by setFilterType and passed to the API unchanged, null
     * included.
     */
    private var tournamentId: String? = null
    private var ballType: String? = null
    private var matchInning: String? = null
    private var over: String? = null
    private var year: String? = null
    private var tournamentCategories: String? = null
    /**
     * The progress dialog shown while a rewarded ad loads; the ad callbacks hide it.
     */
    var dialog: Dialog? = null
    /**
     * Created on the first ad request and reused afterwards.
     */
    var adsManager: AdsManager? = null


    /**
     * Runs 1.5 seconds after a load-more request that could not fetch. It ends load-more only if
     * canLoadMore is true, so a request that started in the meantime is not cut off.
     */
    private fun endLoadMoreDelayed() {
        if (canLoadMore)
            teamPartnershipLeaderboardAdapterKt!!.loadMoreEnd(true)
    }

    @SuppressLint("RestrictedApi")
    fun emptyViewVisibility(isShow: Boolean, msg: String) {
        // Network callbacks can arrive after the fragment is detached, so the isAdded check and
        // the catch keep a late call from reaching a missing view.
        try {
            if (!isAdded) {
                return
            }

            // Centers the empty view with zero margins on every call, before it is shown or
            // hidden.
            val param = requireView().findViewById<View>(R.id.viewEmpty).layoutParams as RelativeLayout.LayoutParams
            param.addRule(RelativeLayout.CENTER_IN_PARENT)
            param.setMargins(0, 0, 0, 0)
            requireView().findViewById<View>(R.id.viewEmpty).layoutParams = param
            if (!isShow) {
                requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
                requireView().findViewById<ObservableRecyclerView>(R.id.rvLeaderBoard).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ObservableRecyclerView>(R.id.rvLeaderBoard).visibility = View.GONE
                requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(R.drawable.partnership_icon)
                requireView().findViewById<TextView>(R.id.tvTitle).text = msg
                requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btnAction).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btnAction).text = getString(R.string.find_a_team)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resets the list and loads the first page for the current spinner choice when the network is
     * up, then reloads whenever the choice changes.
     */
    private fun setupFilterSpinner() {
        partnershipLeaderboardData.clear()
        teamPartnershipLeaderboardAdapterKt?.notifyDataSetChanged()
        if (Utils.isNetworkAvailable(activity))
            // Null page and datetime request the first page, and isPullToRefresh true makes an
            // existing adapter replace its rows.
            fetchPartnerships(null, null, true)

        requireView().findViewById<Spinner>(R.id.spinnerFilter).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // A new selection reloads from the first page with the matching code from
                // filterCodes.
                fetchPartnerships(null, null, true)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * Wires the pay-wall banner, list taps and the scroll gestures that hide and show the header.
     */
    private fun setupClickListeners() {
        // The "team_partnership" argument tells the bottom sheet where it was opened from.
        requireView().findViewById<View>(R.id.rawIncludeDiscoveredPro).findViewById<Button>(R.id.btnGoPro).setOnClickListener { view ->
            val bottomSheetFragment = PayWallGoProBottomSheetFragmentKt.newInstance("team_partnership")
            bottomSheetFragment.show(childFragmentManager, bottomSheetFragment.tag)
        }

        // A tap anywhere on the banner card acts like the Go Pro button.
        requireView().findViewById<View>(R.id.rawIncludeDiscoveredPro).findViewById<CardView>(R.id.cardMain).setOnClickListener { view ->
            requireView().findViewById<View>(R.id.rawIncludeDiscoveredPro).findViewById<Button>(R.id.btnGoPro).callOnClick()
        }

        // After the guide language changes, updateProBanner reloads the banner texts through
        // Utils.getLocaleString so they follow the new language.
        requireView().findViewById<View>(R.id.rawIncludeDiscoveredPro).findViewById<TextView>(R.id.tvLangChange).setOnClickListener { view ->
            Utils.setAppGuideLanguage(activity)
            updateProBanner()
        }

        // The dialog is kept in the field so the ad callbacks in loadRewardedAd can hide it on
        // load or failure.
        requireView().findViewById<View>(R.id.rawIncludeDiscoveredPro).findViewById<Button>(R.id.btnWatchAd).setOnClickListener { view ->
            dialog = Utils.showProgress(activity, true, true)
            loadRewardedAd()
            try {
                FirebaseHelper.getInstance(activity).logEvent("watch_rewarded_ad", "source", "TEAM_LEADERBOARD")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // A row tap asks for confirmation first. The listener is handed to Utils.showAlertNew, and
        // openScoreBoard acts only for a view with id btnAction.
        requireView().findViewById<ObservableRecyclerView>(R.id.rvLeaderBoard).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
                // The adapter is null until the first page arrives, so the tap is ignored before
                // then.
                val data = teamPartnershipLeaderboardAdapterKt?.data?.get(position)
                if (data != null) {
                    val listener = View.OnClickListener { v -> openScoreBoard(data = data, v) }
                    val scoreBoardText = getString(R.string.mnu_title_full_scoreboard)
                    Utils.showAlertNew(
                        activity,
                        scoreBoardText,
                        getString(R.string.confirm_view_scoreboard), "",
                        true, 3, getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel),
                        listener, false
                    )
                }
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                val data = adapter!!.data[position] as ChallengesKt
            }
        })
        // Swiping up collapses the parent's tab layout and the filter row, and swiping down
        // expands them. This happens only when the parent is a TeamLeaderBoardFragment, and the
        // visibility checks keep an animation from running on a view already in that state.
        requireView().findViewById<ObservableRecyclerView>(R.id.rvLeaderBoard).addScrollViewCallbacks(object : ObservableScrollViewCallbacks {
            override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {}
            override fun onDownMotionEvent() {}

            override fun onUpOrCancelMotionEvent(scrollState: ScrollState) {
                Logger.d("onUpOrCancelMotionEvent $scrollState")
                if (scrollState == ScrollState.UP) {
                    val fragment = parentFragment
                    if (fragment is TeamLeaderBoardFragment) {
                        if (fragment.tabLayout.visibility == View.VISIBLE)
                            Utils.collapse(fragment.tabLayout)
                        if (requireView().findViewById<LinearLayout>(R.id.lnrFilter).visibility == View.VISIBLE)
                            Utils.collapse(requireView().findViewById<LinearLayout>(R.id.lnrFilter))
                    }


                } else if (scrollState == ScrollState.DOWN) {
                    val fragment = parentFragment
                    if (fragment is TeamLeaderBoardFragment) {
                        if (fragment.tabLayout.visibility == View.GONE)
                            Utils.expand(fragment.tabLayout)

                        if (requireView().findViewById<LinearLayout>(R.id.lnrFilter).visibility == View.GONE)
                            Utils.expand(requireView().findViewById<LinearLayout>(R.id.lnrFilter))
                    }


                }
            }
        })


    }

    /**
     * Opens the full scorecard of the partnership's match, passing its matchId as "match_id" along
     * with the flags ScoreBoardActivity reads.
     */
    private fun openScoreBoard(data: TeamPartnershipLeaderboardData, view: View) {
        when (view.id) {
            R.id.btnAction -> {
                val intent = Intent(activity, ScoreBoardActivity::class.java)
                intent.putExtra("showHeroes", true)
                intent.putExtra("fromMatch", true)
                intent.putExtra("match_id", data.matchId)
                intent.putExtra("extra_from_notification", true)
                startActivity(intent)
                Utils.activityChangeAnimationSlide(activity, true)
            }

        }

    }

    /**
     * Loads one page. A null page gets the first page; otherwise page and datetime come from
     * lastResponse. isPullToRefresh picks between replacing and appending rows. For example, after
     * a response whose nextPage is 3, onLoadMoreRequested calls this with 3 and that response's
     * datetime, and the new rows are appended.
     */
    private fun fetchPartnerships(page: Long?, datetime: Long?, isPullToRefresh: Boolean) {


        if (!canLoadMore)
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        // Clearing canLoadMore and setting isRequesting blocks onLoadMoreRequested until the
        // callback resets both.
        canLoadMore = false
        isRequesting = true
        // The "getBestPartnershipsByTeam" tag is the one onStop passes to
        // ApiCallManager.cancelCall.
        ApiCallManager.enqueue("getBestPartnershipsByTeam", NorviRex.apiClient.getBestPartnershipsByTeam(Utils.udid(activity), NorviRex.getApp().accessToken, teamId.toString(), filterCodes[requireView().findViewById<Spinner>(R.id.spinnerFilter).selectedItemPosition], ballType, tournamentId, year, over, matchInning, tournamentCategories, page, datetime), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                try {
                    // Wrapped in try because the view may already be gone when the response
                    // arrives.
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // On error the flags are reset so load-more can retry, and the adapter shows a
                // failed load. The empty view with the error message replaces the list only when
                // no rows are on screen.
                if (err != null) {
                    canLoadMore = true
                    isRequesting = false
                    Logger.d("getTeamBattingLeaderboard err $err")
                    teamPartnershipLeaderboardAdapterKt?.loadMoreFail()
                    if (partnershipLeaderboardData.size > 0)
                        return
                    else {
                        emptyViewVisibility(true, err.message!!)
                        return
                    }
                }
                lastResponse = response
                Logger.d("getBestPartnershipsByTeam $response")
                try {
                    val runMachinesArray = response!!.jsonArray
                    // An empty array leaves the list and the empty view as they were and goes
                    // straight to the flag reset below.
                    if (runMachinesArray != null && runMachinesArray.length() > 0) {
                        var responseData = arrayListOf<TeamPartnershipLeaderboardData>()
                        responseData = Gson().fromJson(runMachinesArray.toString(),
                            object : TypeToken<ArrayList<TeamPartnershipLeaderboardData?>?>() {}.type)

                        // First page: the adapter is built around partnershipLeaderboardData
                        // itself, and load-more is attached to the recycler view.
                        if (teamPartnershipLeaderboardAdapterKt == null) {
                            partnershipLeaderboardData.addAll(responseData)
                            teamPartnershipLeaderboardAdapterKt = TeamPartnershipLeaderboardAdapterKt(R.layout.raw_team_partnership_leaderboard, partnershipLeaderboardData)
                            teamPartnershipLeaderboardAdapterKt?.setEnableLoadMore(true)
                            requireView().findViewById<ObservableRecyclerView>(R.id.rvLeaderBoard).adapter = teamPartnershipLeaderboardAdapterKt
                            teamPartnershipLeaderboardAdapterKt?.setOnLoadMoreListener(this@TeamPartnershipLeaderboardFragmentKt, requireView().findViewById<ObservableRecyclerView>(R.id.rvLeaderBoard))
                            // A first response without page info has nothing more to load, so
                            // load-more ends at once.
                            lastResponse?.let {
                                if (!it.hasPage()) {
                                    teamPartnershipLeaderboardAdapterKt?.loadMoreEnd(true)
                                }
                            }
                        } else {
                            // Refresh (first page of a new selection): both lists are emptied and
                            // refilled with this response. Otherwise the page is appended and the
                            // pending load-more is marked complete.
                            if (isPullToRefresh) {
                                teamPartnershipLeaderboardAdapterKt?.data?.clear()
                                partnershipLeaderboardData.clear()
                                partnershipLeaderboardData.addAll(responseData)
                                teamPartnershipLeaderboardAdapterKt?.setNewData(responseData)
                                teamPartnershipLeaderboardAdapterKt?.setEnableLoadMore(true)
                            } else {
                                teamPartnershipLeaderboardAdapterKt?.addData(responseData)
                                teamPartnershipLeaderboardAdapterKt?.loadMoreComplete()
                            }

                            lastResponse?.let {
                                // A nextPage of 0 marks the last page, so the adapter stops asking
                                // for more.
                                if (it.hasPage() && it.page.nextPage == 0L) {
                                    teamPartnershipLeaderboardAdapterKt?.loadMoreEnd(true)
                                }
                            }
                        }
                        // Shows the empty state only when the backing list is still empty after
                        // this page, and the list otherwise.
                        if (partnershipLeaderboardData.size == 0) {
                            emptyViewVisibility(true, getString(R.string.error_book_ground))
                        } else {
                            emptyViewVisibility(false, "")
                        }
                    }

                    // Reached for every parsed response, including an empty array, so load-more is
                    // re-enabled either way.
                    canLoadMore = true
                    isRequesting = false

                    // Repeats the last-page check so an empty-array response can also end
                    // load-more.
                    lastResponse?.let {
                        if (it.hasPage() && it.page.nextPage == 0L) {
                            teamPartnershipLeaderboardAdapterKt!!.loadMoreEnd(true)
                        }
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Requests a rewarded ad and shows it as soon as it loads; on failure only the progress dialog
     * is hidden.
     */
    private fun loadRewardedAd() {
        if (adsManager == null)
            adsManager = AdsManager(activity)

        adsManager?.createAdmobRewardedAd(getString(R.string.admob_rewarded_team_partnership), object : OnAdListener {
            override fun onAdLoaded() {
                try {
                    // The ad can finish loading after the user has left the screen, so nothing is
                    // shown once the fragment is detached.
                    if (!isAdded) {
                        return
                    }
                    Utils.hideProgress(dialog)

                    adsManager?.showAdMobRewardedAd {
                        // The earned reward goes to onRewardEarned, which unlocks the leaderboard.
                        onRewardEarned(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }

            override fun onAdFail() {
                Utils.hideProgress(dialog)
            }
        })
    }

    // After a watched rewarded ad the leaderboard is unlocked for this visit.
    private fun onRewardEarned(it: RewardItem) {
        Logger.d("onAd----onUserEarnedReward")
        // Swaps the pay-wall banner for the filter header and loads data just as for a pro user.
        requireView().findViewById<RelativeLayout>(R.id.layTop).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.rawIncludeDiscoveredPro).visibility = View.GONE
        setupFilterSpinner()

    }

    /**
     * Fills the pay-wall banner texts in the chosen guide language. The Go Pro label comes from
     * the preference "pay_wall_go_pro_button_text", with go_pro_caps as the default.
     */
    private fun updateProBanner() {

        requireView().findViewById<View>(R.id.rawIncludeDiscoveredPro).findViewById<TextView>(R.id.tvLangChange).text = Utils.getLocaleString(activity, R.string.hindi)
        requireView().findViewById<View>(R.id.rawIncludeDiscoveredPro).findViewById<TextView>(R.id.tvHeaderTextOne).text = Utils.getLocaleString(activity, R.string.you_discovered_a)
        requireView().findViewById<View>(R.id.rawIncludeDiscoveredPro).findViewById<TextView>(R.id.tvHeaderTextTwo).text = Utils.getLocaleString(activity, R.string.feature)
        requireView().findViewById<View>(R.id.rawIncludeDiscoveredPro).findViewById<Button>(R.id.btnGoPro).text = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getString("pay_wall_go_pro_button_text", getString(R.string.go_pro_caps))

        // The watch-ad offer appears only when ads may be shown, the ad settings exist and the
        // team-partnership rewarded-ad flag is exactly 1. Null settings or any other flag value
        // fall back to the plain pro message with the button hidden.
        if (CommonUtilsKt.checkAllowToDisplayAds(requireActivity(), ) && NorviRex.getApp().appAdsSetting != null) {
            val adminTtpAdEnable: Int? = NorviRex.getApp().appAdsSetting.admobTeamPartnershipRewardedAd
            if (adminTtpAdEnable != null && adminTtpAdEnable == 1) {
                requireView().findViewById<View>(R.id.rawIncludeDiscoveredPro).findViewById<TextView>(R.id.tvDiscoveredProMessage).text = Utils.getLocaleString(activity, R.string.msg_discovered_pro_feature_or_watch_ad)
                requireView().findViewById<View>(R.id.rawIncludeDiscoveredPro).findViewById<Button>(R.id.btnWatchAd).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.rawIncludeDiscoveredPro).findViewById<TextView>(R.id.tvDiscoveredProMessage).text = Utils.getLocaleString(activity, R.string.msg_discovered_pro_feature)
                requireView().findViewById<View>(R.id.rawIncludeDiscoveredPro).findViewById<Button>(R.id.btnWatchAd).visibility = View.GONE
            }
        } else {
            requireView().findViewById<View>(R.id.rawIncludeDiscoveredPro).findViewById<TextView>(R.id.tvDiscoveredProMessage).text = Utils.getLocaleString(activity, R.string.msg_discovered_pro_feature)
            requireView().findViewById<View>(R.id.rawIncludeDiscoveredPro).findViewById<Button>(R.id.btnWatchAd).visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_leaderboard, container, false)
    }

    /**
     * Fetches the next page only when no request is running, a response has arrived and its page
     * info reports a next page. In every other case load-more is closed after a delay.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!isRequesting && canLoadMore) {
            lastResponse?.let {
                if (it.hasPage() && it.page.hasNextPage()) {
                    fetchPartnerships(it.page.nextPage, it.page.datetime, false)
                    return
                }
            }
        }

        // The delayed check lets a request that started within the 1500 ms keep its load-more
        // state, because endLoadMoreDelayed reads canLoadMore when it runs.
        Handler().postDelayed({ endLoadMoreDelayed() }, 1500)
    }


    /**
     * Passes the same tag that fetchPartnerships used to ApiCallManager.cancelCall when the
     * fragment stops.
     */
    override fun onStop() {
        super.onStop()
        ApiCallManager.cancelCall("getBestPartnershipsByTeam")
    }


    /**
     * teamId comes from the activity's "teamId" string extra; Integer.valueOf throws
     * NumberFormatException if that string is not a number.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (requireActivity().intent != null && requireActivity().intent.hasExtra("teamId")) {
            teamId = Integer.valueOf(requireActivity().intent.getStringExtra("teamId"))
        }
        requireView().findViewById<ObservableRecyclerView>(R.id.rvLeaderBoard).setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.background_color_old))
        requireView().findViewById<ObservableRecyclerView>(R.id.rvLeaderBoard).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Must run before setupClickListeners and any fetch, because requests index filterCodes by
        // the spinner position.
        initFilterOptions()
        setupClickListeners()
    }

    /**
     * The two resource arrays must have the same order, because a name's position picks its code.
     */
    private fun initFilterOptions() {

        requireView().findViewById<Spinner>(R.id.spinnerFilter).visibility = View.VISIBLE

        filterNames = resources.getStringArray(R.array.teamPartnershipLeaderboard).toList()
        filterCodes = resources.getStringArray(R.array.teamPartnershipLeaderboardCode).toList()

        val filterAdapter = ArrayAdapter(requireActivity(), R.layout.raw_spinner_item_chart, filterNames)
        filterAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)

        requireView().findViewById<Spinner>(R.id.spinnerFilter).adapter = filterAdapter
    }

    /**
     * Stores the shared filter values, then either shows the pay wall or loads the first page. The
     * pay wall appears only when the pay-wall check passes, premium settings exist, the
     * team-partnership setting is exactly 1 and the user is a guest or has isPro other than 1;
     * every other case loads data.
     */
    fun setFilterType(teamId: String?, tournamentId: String?, ballType: String?, matchInning: String?, over: String?, year: String?, tournamentCategories: String?) {

        this.tournamentId = tournamentId
        this.ballType = ballType
        this.matchInning = matchInning
        this.over = over
        this.year = year
        this.tournamentCategories = tournamentCategories

        // Non-pro users get the pay wall when this leaderboard is a premium feature
        if (CommonUtilsKt.checkIsBehindPayWallFeatures(requireActivity(), ) && NorviRex.getApp().premiumFeaturesSetting != null) {
            val adminTtpSetting: Int? = NorviRex.getApp().premiumFeaturesSetting.teamPartnershipLeaderboard
            if (adminTtpSetting != null && adminTtpSetting == 1) {
                // Guests always get the pay wall, even if currentUser reports pro.
                if (NorviRex.getApp().isGuestUser || NorviRex.getApp().currentUser.isPro != 1) {
                    try {
                        FirebaseHelper.getInstance(activity).logEvent("paywall_pro_visit", "source", "TEAM_PARTNERSHIP")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    requireView().findViewById<RelativeLayout>(R.id.layTop).visibility = View.GONE
                    requireView().findViewById<View>(R.id.rawIncludeDiscoveredPro).visibility = View.VISIBLE
                    updateProBanner()
                    // Opens the pro bottom sheet right away, on top of the banner that stays
                    // behind it.
                    requireView().findViewById<View>(R.id.rawIncludeDiscoveredPro).findViewById<Button>(R.id.btnGoPro).callOnClick()
                } else {
                    setupFilterSpinner()
                }
            } else {
                setupFilterSpinner()
            }
        } else {
            setupFilterSpinner()
        }
    }

    /**
     * Opens the same bottom sheet as a Go Pro tap; it needs the fragment's view to exist.
     */
    fun openPayWallBottomSheet() {
        requireView().findViewById<View>(R.id.rawIncludeDiscoveredPro).findViewById<Button>(R.id.btnGoPro).callOnClick()
    }

}

/*
 * Shows two tab pages of team lists and starts the flow for adding a team. setupTabs links the tab
 * strip to a pager of MyTeamsFragment pages; picking a tab restyles it and calls initFragment,
 * which updates the parent header, pauses videos and gives a page its data the first time it is
 * shown. Adding a team first fetches the scorer's tournaments: a parsed list opens
 * TournamentSelectionActivity, whose chosen id is passed on to MyMatchTeamSelection, while an
 * error, an empty list or no network opens team selection with -1. The pending request is
 * cancelled in onStop and its spinner dismissed in onDestroyView.
 */
package com.norvirex.norvirex.home

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.norvirex.android.util.Utils
import com.norvirex.android.util.resolveColorAttr
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.HidingScrollListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.MyCricketFragmentHome
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.matches.MyMatchTeamSelection
import com.norvirex.norvirex.matches.MyTeamsFragment
import com.norvirex.norvirex.matches.TournamentSelectionActivity
import com.norvirex.norvirex.model.TournamentModel
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MyTeamsHomeFragmentKt : Fragment(), TabLayout.OnTabSelectedListener, InsightsFilter {

    internal var tabCount = 0
    internal var adapter: CommonPagerAdapter? = null
    /**
     * Pages cached on their first selection; null means initFragment has not yet loaded that page,
     * so the next selection of its tab loads it.
     */
    var myTeams: MyTeamsFragment? = null
    var opponentTeams: MyTeamsFragment? = null
    var followingTeams: MyTeamsFragment? = null

    /**
     * Request codes that tell the two activity results apart in onActivityResult.
     */
    private val teamRequestCode = 1
    private val tournamentRequestCode = 3
    /**
     * The tournament picked in TournamentSelectionActivity; 0 until one is picked or when none
     * comes back.
     */
    internal var tournamentId = 0
    var isQuiz = true
    /** The spinner of the tournament request, which onStop may cancel before it answers. */
    private var tournamentsDialog: Dialog? = null

    /**
     * The inflated layout must hold tabLayout, card_top and leader_pager, since setupTabs and the
     * pager helpers look them up by id through requireView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_player_stats, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupTabs calls requireView, so it can run only once the view exists, which is why it
        // runs here and not in onCreateView.
        setupTabs()
    }

    /**
     * Keeps the spinner in tournamentsDialog and enqueues the call under the same tag that onStop
     * cancels.
     */
    fun loadTournaments() {
        val dialog = Utils.showProgress(activity, true)
        tournamentsDialog = dialog
        ApiCallManager.enqueue("get-tournaments-by-scorer", NorviRex.apiClient.getTournamentByScorer(Utils.udid(activity), NorviRex.getApp().accessToken), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // A detached fragment must not touch activity or start activities, so the callback
                // returns early and leaves the spinner to onDestroyView.
                if (!isAdded) {
                    return
                }

                Utils.hideProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    openTeamSelection(-1)
                } else {
                    try {
                        // Each element of the data array becomes a TournamentModel; a body that is
                        // not a JSON array throws JSONException, handled below by opening team
                        // selection without a tournament. For example "[]" has length 0 and goes
                        // straight to openTeamSelection(-1).
                        val jsonArray = JSONArray(response!!.data.toString())
                        val list = ArrayList<TournamentModel>()
                        if (jsonArray.length() > 0) {
                            for (i in 0 until jsonArray.length()) {
                                val jsonObject = jsonArray.getJSONObject(i)

                                val tournamentModel = TournamentModel(jsonObject)
                                list.add(tournamentModel)
                            }

                            if (list.isNotEmpty()) {
                                val intent = Intent(activity, TournamentSelectionActivity::class.java)
                                intent.putParcelableArrayListExtra("tournaments", list)
                                // Started from the fragment, so the picked tournament returns to
                                // this fragment's onActivityResult under tournamentRequestCode.
                                startActivityForResult(intent, tournamentRequestCode)
                                Utils.activityChangeAnimationSlide(activity, true)
                            } else {
                                openTeamSelection(-1)
                            }
                        } else {
                            openTeamSelection(-1)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        openTeamSelection(-1)
                    }
                }
            }
        })
    }

    /**
     * Guests only get a login warning; without network the tournament step is skipped and team
     * selection opens with no tournament.
     */
    fun addTeamClicked() {
        if (NorviRex.getApp().isGuestUser) {
            activity?.let {
                showBottomWarningBar(it, getString(R.string.please_login_msg))
            }
        } else {
            if (Utils.isNetworkAvailable(activity)) {
                loadTournaments()
            } else {
                openTeamSelection(-1)
            }
        }
    }

    fun setupTabs() {
        requireView().findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE

        requireView().findViewById<CardView>(R.id.card_top).visibility = View.GONE
        // The tab strip takes the theme's bgColor; with no context the background is left
        // unchanged.
        context?.resolveColorAttr(R.attr.bgColor)?.let { requireView().findViewById<TabLayout>(R.id.tabLayout).setBackgroundColor(it) }

        requireView().findViewById<TabLayout>(R.id.tabLayout).tabGravity = TabLayout.GRAVITY_CENTER
        requireView().findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED
        adapter = CommonPagerAdapter(childFragmentManager, requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount)
        // Page 0 later shows the user's own teams and page 1 opponents, chosen by the flag
        // initFragment passes to setTeamsData.
        adapter?.addFragment(MyTeamsFragment(), getString(R.string.fr_my_teams))
        adapter?.addFragment(MyTeamsFragment(), getString(R.string.title_opponent))
        // Keeping as many pages alive as the adapter holds, two here, stops the pager from
        // destroying the cached fragments that myTeams and opponentTeams point at.
        requireView().findViewById<ViewPager>(R.id.leader_pager).offscreenPageLimit = adapter?.count ?: 0
        requireView().findViewById<ViewPager>(R.id.leader_pager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(requireView().findViewById<TabLayout>(R.id.tabLayout)))
        requireView().findViewById<ViewPager>(R.id.leader_pager).adapter = adapter
        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)
        // setupWithViewPager rebuilds the tabs from the adapter's titles, so the custom tab views
        // must be set after it, as the loop below does.
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.leader_pager))
        var counter = 0
        val tabPagerCount = adapter!!.count

        // Each tab gets the adapter's custom view; the select and unselect callbacks restyle it
        // through its tvTabText.
        while (counter < tabPagerCount) {
            val tab = requireView().findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(counter)
            tab?.customView = adapter?.getTabView(counter, requireActivity())
            counter += 1
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Moves the pager to the tab before loading its data; the selected tab gets a green fill
        // with white text, and onTabUnselected restores gray fill with black text.
        requireView().findViewById<ViewPager>(R.id.leader_pager).currentItem = tab?.position!!
        initFragment(tab.position)
        tab.customView?.setBackgroundResource(com.norvirex.norvirex.R.drawable.round_corner_green_fill)
        tab.customView?.findViewById<TextView>(com.norvirex.norvirex.R.id.tvTabText)?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab!!.customView?.setBackgroundResource(R.drawable.round_corner_gray_fill)
        tab.customView?.findViewById<TextView>(R.id.tvTabText)?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black_text))
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * Shown after onApplyFilter changes the language, with a single OK button.
     */
    fun showAlert() {
        Utils.showAlertNew(activity, "2131890285", "2131887971", "", true, 4, getString(R.string.btn_ok), "", null, true)
    }

    /**
     * An id above 0 is passed as tournament_id; -1 or 0 opens selection with no tournament.
     * Nothing opens when there is no activity or it is finishing.
     */
    fun openTeamSelection(tournamentId: Int) {
        activity?.run {
            if (!isFinishing) {
                val intent = Intent(activity, MyMatchTeamSelection::class.java).putExtra("MainActivity", true)
                intent.putExtra("activity_title", getString(R.string.title_teams))
                if (tournamentId > 0) {
                    intent.putExtra("tournament_id", tournamentId)
                }
                // Called on the fragment, not the activity, so the result reaches this fragment's
                // onActivityResult under teamRequestCode.
                this@MyTeamsHomeFragmentKt.startActivityForResult(intent, teamRequestCode)
                Utils.activityChangeAnimationSlide(this, true)
            }
        }
    }

    override fun onApplyFilter(integer: Int?, type: String?) {
        // The filter value is applied as the app language, then the alert is shown.
        Utils.setMultiLang(activity, integer!!)
        showAlert()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // After team selection, only a true is_app_update_available flag clears myTeams so
            // initFragment(0) loads own teams again.
            if (requestCode == teamRequestCode) {
                if (data!!.hasExtra("is_app_update_available") && data.getBooleanExtra("is_app_update_available", false)) {
                    myTeams = null
                    initFragment(0)
                }
            } else if (requestCode == tournamentRequestCode) {
                // A missing tournament_id gives 0; the id is also written onto the host activity's
                // intent, then team selection opens with it, so 0 opens without a tournament.
                tournamentId = data?.getIntExtra("tournament_id", 0)!!
                activity?.intent?.putExtra("tournament_id", tournamentId)
                openTeamSelection(tournamentId)
            }
        }
    }


    override fun onStop() {
        // Cancelling by tag stops a late answer from opening screens after the fragment is
        // stopped.
        ApiCallManager.cancelCall("get-tournaments-by-scorer")
        super.onStop()
    }

    override fun onDestroyView() {
        // A request cancelled in onStop reports nothing, so its spinner is dismissed here, before
        // the fragment leaves its screen.
        Utils.hideProgress(tournamentsDialog)
        super.onDestroyView()
    }

    fun setCurrentPosition(pos: Int) {
        // requireView throws when there is no view, so this check only guards against a layout
        // lacking the pager.
        if (requireView().findViewById<ViewPager>(R.id.leader_pager) != null) {
            requireView().findViewById<ViewPager>(R.id.leader_pager).currentItem = pos
        }
    }


    /**
     * The index of the page the pager shows; needs the view to exist.
     */
    val currentPosition: Int
        get() = requireView().findViewById<ViewPager>(R.id.leader_pager).currentItem


    /**
     * Provided only under a MyCricketFragmentHome parent; any other parent gives null.
     */
    val hidingScrollListener: HidingScrollListener?
        get() {
            if (parentFragment is MyCricketFragmentHome) {
                return (parentFragment as MyCricketFragmentHome).hidingScrollListener
            }
            return null
        }

    /**
     * Does nothing unless the parent is MyCricketFragmentHome.
     */
    fun hideTopBar() {
        if (parentFragment is MyCricketFragmentHome) {
            (parentFragment as MyCricketFragmentHome).hideHeader()
        }
    }

    /**
     * Loads each page once: position 0 calls setTeamsData(false) and 1 calls setTeamsData(true)
     * only on first selection, while 2 reloads following teams every time. Selecting tab 1 twice
     * loads it once; the header update and video pause run on every call.
     */
    fun initFragment(position: Int) {
        if (parentFragment is MyCricketFragmentHome) {
            (parentFragment as MyCricketFragmentHome).updateHeader(position)
        }
        pauseVideo()
        when (position) {
            0 -> {
                if (myTeams == null) {
                    myTeams = adapter?.getFragment(position) as MyTeamsFragment?
                    myTeams?.setTeamsData(false)
                }
            }

            1 -> {
                if (opponentTeams == null) {
                    opponentTeams = adapter?.getFragment(position) as MyTeamsFragment?
                    opponentTeams?.setTeamsData(true)
                }
            }

            2 -> {
                if (followingTeams == null) {
                    followingTeams = adapter?.getFragment(position) as MyTeamsFragment?
                    followingTeams?.setFollowingTeamsData()
                } else {
                    followingTeams?.setFollowingTeamsData()
                }
            }
        }

        // The ad is set up only when the host is NewsFeedActivity.
        if (activity is NewsFeedActivity) {
            (activity as NewsFeedActivity).initMyCricketAd()
        }
    }

    /**
     * Pauses video on every page cached so far; pages not yet cached are skipped through the
     * null-safe calls.
     */
    fun pauseVideo() {
        myTeams?.pauseVideo()
        opponentTeams?.pauseVideo()
        followingTeams?.pauseVideo()
    }
}

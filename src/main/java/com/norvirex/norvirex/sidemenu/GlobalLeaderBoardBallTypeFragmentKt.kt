/*
 * Shows a three-tab leaderboard (batting, bowling, fielding) for one ball type. Each tab is a
 * GlobalLeaderBoardListFragment page in a ViewPager, built by setupViewPager from onViewCreated.
 * Selecting a tab moves the pager, restyles the tab views and logs an analytics event. After a 500
 * ms delay it calls initFragment, which caches the page's child on its first visit and gives it
 * the ball type and filters, and on later visits only refreshes its banner. setFilterType stores
 * new filters and clears the cached children, so the next initFragment call sends the new data
 * again.
 */
package com.norvirex.norvirex.sidemenu

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.login.TeamFragment
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.norvirex.norvirex.tournament.StateType
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger
import java.util.Locale

class GlobalLeaderBoardBallTypeFragmentKt : Fragment(), TabLayout.OnTabSelectedListener {
    internal var adapter: CommonPagerAdapter? = null
    /**
     * Cached child pages, null until initFragment first reaches their index; setFilterType sets
     * them back to null so they are given data again.
     */
    var battingLeaderBoardFragmentKt: GlobalLeaderBoardListFragment? = null
    var bowlingLeaderBoardFragmentKt: GlobalLeaderBoardListFragment? = null
    var fieldigLeaderBoardFragmentKt: GlobalLeaderBoardListFragment? = null
    /**
     * Page index read only by getCurrentPositionItemViewedCount; the shown code never changes it
     * from 0.
     */
    internal var position = 0
    var ballType: String? = null
    var leaderBoardBattingTypeFilter: FilterModel? = null
    var leaderBoardBowlingTypeFilter: FilterModel? = null
    var leaderBoardFieldingTypeFilter: FilterModel? = null
    var yearFilter: FilterModel? = null
    var overSlotFilter: FilterModel? = null
    var countyFilter: FilterModel? = null
    var stateFilter: FilterModel? = null
    var cityFilter: FilterModel? = null
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    val RC_FILTER = 501
    var teamsArround: TeamFragment? = null
    /**
     * Filled by getShareBitmap together with the bitmap, from the same child page.
     */
    var shareMessage: String? = ""
    //region helper methods
    fun showTabLayout() {
        view!!.findViewById<CardView>(R.id.card_top).visibility = View.GONE
        view!!.findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE
        view!!.findViewById<TabLayout>(R.id.tabLayout).setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white))
    }

    /**
     * Maps the pager index to the name of that tab's type filter: null when the filter is unset,
     * "" for an index outside 0..2. It is logged as "career" in onTabSelected.
     */
    fun getCurrentTabFilterName(): String? {
        val current = requireView().findViewById<ViewPager>(R.id.leader_pager).currentItem
        when (current) {
            0 -> return leaderBoardBattingTypeFilter?.name
            1 -> return leaderBoardBowlingTypeFilter?.name
            2 -> return leaderBoardFieldingTypeFilter?.name
        }
        return ""
    }

    fun setupViewPager() {
        // The page count comes from the tab layout as it is now, before any page has been added.
        adapter = CommonPagerAdapter(childFragmentManager, requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount)
        requireView().findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED
        adapter?.addFragment(GlobalLeaderBoardListFragment.newInstance(StateType.BATTING), getString(R.string.batting))
        adapter?.addFragment(GlobalLeaderBoardListFragment.newInstance(StateType.BOWLING), getString(R.string.bowling))
        adapter?.addFragment(GlobalLeaderBoardListFragment.newInstance(StateType.FIELDING), getString(R.string.fielding))
        // Keeps the tab indicator in step when the user swipes the pager.
        requireView().findViewById<ViewPager>(R.id.leader_pager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(view!!.findViewById<TabLayout>(R.id.tabLayout)))
        requireView().findViewById<ViewPager>(R.id.leader_pager).adapter = adapter
        // With three pages the limit is 3, so no page is destroyed while swiping and the cached
        // child references stay in use.
        requireView().findViewById<ViewPager>(R.id.leader_pager).offscreenPageLimit = adapter!!.count
        // setupWithViewPager rebuilds the tabs from the adapter titles, so the listener and custom
        // tab views are added after it.
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.leader_pager))
        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)

        //set custom layout to tab
        for (i in 0 until requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount) {
            val tab = requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)
            tab?.customView = adapter?.getTabView(i, requireActivity())
        }
    }

    fun getCurrentPositionItemViewedCount(): Int {
        try {
            // A failed cast or lookup is caught and gives 0, the same as an empty or missing list.
            val fragment = adapter?.getFragment(position) as GlobalLeaderBoardListFragment?
            return fragment?.itemArrayList?.size ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * Gives 0 when the fragment is not attached or has no view, because there is no view to read.
     */
    fun getCurrentTabPosition(): Int {
        return if (!isAdded || view == null) {
            0
        } else requireView().findViewById<ViewPager>(R.id.leader_pager).currentItem
    }

    /**
     * Uses the child for the current pager index only if that child is cached. For example, page 1
     * with bowling cached returns bowling's bitmap and message, while page 1 with bowling still
     * null returns null and leaves shareMessage empty.
     */
    fun getShareBitmap(): Bitmap? {
        var bitmap: Bitmap? = null
        // Cleared first so that no match, or an exception, leaves an empty message rather than one
        // from an earlier page.
        shareMessage = ""
        try {
            if (requireView().findViewById<ViewPager>(R.id.leader_pager).currentItem == 0 && battingLeaderBoardFragmentKt != null) {
                bitmap = battingLeaderBoardFragmentKt!!.shareBitmap
                shareMessage = battingLeaderBoardFragmentKt!!.shareMessage
            } else if (requireView().findViewById<ViewPager>(R.id.leader_pager).currentItem == 1 && bowlingLeaderBoardFragmentKt != null) {
                bitmap = bowlingLeaderBoardFragmentKt!!.shareBitmap
                shareMessage = bowlingLeaderBoardFragmentKt!!.shareMessage
            } else if (requireView().findViewById<ViewPager>(R.id.leader_pager).currentItem == 2 && fieldigLeaderBoardFragmentKt != null) {
                bitmap = fieldigLeaderBoardFragmentKt!!.shareBitmap
                shareMessage = fieldigLeaderBoardFragmentKt!!.shareMessage
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return bitmap
    }

    /**
     * On the first visit to a page it caches the child and sends it the ball type, that tab's type
     * filter and the shared filters. For example, the first selection of tab 1 calls
     * setLeaderBoardData with the bowling filter, and a later selection only calls setBannerMedia.
     * An index outside 0..2 skips straight to the ad step.
     */
    fun initFragment(position: Int) {
        when (position) {
            0 -> if (battingLeaderBoardFragmentKt == null) {
                // adapter!! throws if setupViewPager has not run yet.
                battingLeaderBoardFragmentKt = adapter!!.getFragment(position) as GlobalLeaderBoardListFragment?
                battingLeaderBoardFragmentKt?.setLeaderBoardData(ballType, leaderBoardBattingTypeFilter, yearFilter, overSlotFilter, countyFilter, stateFilter, cityFilter)
            } else {
                battingLeaderBoardFragmentKt!!.setBannerMedia()
            }
            1 -> if (bowlingLeaderBoardFragmentKt == null) {
                bowlingLeaderBoardFragmentKt = adapter!!.getFragment(position) as GlobalLeaderBoardListFragment?
                bowlingLeaderBoardFragmentKt?.setLeaderBoardData(ballType, leaderBoardBowlingTypeFilter, yearFilter, overSlotFilter, countyFilter, stateFilter, cityFilter)
            } else {
                bowlingLeaderBoardFragmentKt!!.setBannerMedia()
            }
            2 -> if (fieldigLeaderBoardFragmentKt == null) {
                fieldigLeaderBoardFragmentKt = adapter!!.getFragment(position) as GlobalLeaderBoardListFragment?
                fieldigLeaderBoardFragmentKt?.setLeaderBoardData(ballType, leaderBoardFieldingTypeFilter, yearFilter, overSlotFilter, countyFilter, stateFilter, cityFilter)
            } else {
                fieldigLeaderBoardFragmentKt!!.setBannerMedia()
            }
        }
        // Runs on every call, whichever branch was taken, but only when hosted by
        // GlobalLeaderBoardActivityKt.
        if (activity is GlobalLeaderBoardActivityKt) {
            (activity as GlobalLeaderBoardActivityKt).initLeaderBoardAd()
        }
    }
    //endregion
    //region override methods
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout must contain card_top, tabLayout and leader_pager, since every helper looks
        // them up by id.
        return inflater.inflate(R.layout.fragment_player_stats, container, false)
    }

    override fun onStop() {
        // Cancels any pending request tagged "get_team_profile" when the screen stops.
        ApiCallManager.cancelCall("get_team_profile")
        super.onStop()
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        view!!.findViewById<ViewPager>(R.id.leader_pager).currentItem = tab!!.position
        // Casts the host to GlobalLeaderBoardActivityKt to read that activity's own pager index
        // for the log line.
        Logger.d("onTabSelected err " + tab.position + "  " + (activity as GlobalLeaderBoardActivityKt).findViewById<ViewPager>(R.id.pager).currentItem)
        // The delayed call is skipped if the fragment has been detached when it fires.
        Handler().postDelayed({ if (isAdded) initFragment(tab.position) }, 500)
        // Selected tabs get the green fill and white text, and onTabUnselected reverses this.
        if (tab.customView != null) {
            tab.customView!!.setBackgroundResource(R.drawable.round_corner_green_fill)
            (tab.customView!!.findViewById<View>(R.id.tvTabText) as TextView).setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
        }

        // Analytics failures are caught so that they cannot interrupt tab selection.
        try {
            val fireBaseHelper = FirebaseHelper.getInstance(activity)
            fireBaseHelper.logEvent("ch_leaderboard_tab_visit",
                    "tabName", tab.text.toString().uppercase(Locale.getDefault()), "ballType", ballType,
                    "year", yearFilter?.name, "country", countyFilter?.name,
                    "state", stateFilter?.name, "city", cityFilter?.name,
                    "over", overSlotFilter?.name, "career", getCurrentTabFilterName())
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // Null custom views are skipped, which covers tabs that setupViewPager has not styled yet.
        if (tab?.customView != null) {
            tab.customView!!.setBackgroundResource(R.drawable.round_corner_gray_fill)
            (tab.customView!!.findViewById<View>(R.id.tvTabText) as TextView).setTextColor(ContextCompat.getColor(requireActivity(), R.color.black_text))
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The top card is hidden before the pager and tabs are wired. setupViewPager needs the
        // view to exist, which onViewCreated guarantees.
        showTabLayout()
        setupViewPager()
    }
    //endregion
    fun setCurrentTabBanner() {
        // Detached calls return early because there is no view to read the current page from.
        if (!isAdded) return
        initFragment(requireView().findViewById<ViewPager>(R.id.leader_pager).currentItem)
    }

    fun setFilterType(leaderBoardBattingTypeFilter: FilterModel?, leaderBoardBowlingTypeFilter: FilterModel?, leaderBoardFieldingTypeFilter: FilterModel?,
                      yearFilter: FilterModel?, overSlotFilter: FilterModel?, countyFilter: FilterModel?, stateFilter: FilterModel?,
                      cityFilter:FilterModel?) {
        // When the fragment is not added, the new filters are dropped and not stored.
        if (!isAdded) return
        this.leaderBoardBattingTypeFilter = leaderBoardBattingTypeFilter
        this.leaderBoardBowlingTypeFilter = leaderBoardBowlingTypeFilter
        this.leaderBoardFieldingTypeFilter = leaderBoardFieldingTypeFilter
        this.yearFilter = yearFilter
        this.overSlotFilter = overSlotFilter
        this.countyFilter = countyFilter
        this.stateFilter = stateFilter
        this.cityFilter =cityFilter

        //update args to fragment
        battingLeaderBoardFragmentKt = null
        bowlingLeaderBoardFragmentKt = null
        fieldigLeaderBoardFragmentKt = null

        initFragment(requireView().findViewById<ViewPager>(R.id.leader_pager).currentItem)
    }

    companion object {
        /**
         * ballType has to be set here, before any initFragment call, because it is passed
         * unchanged to every child page.
         */
        fun newInstance(ballType: String?): GlobalLeaderBoardBallTypeFragmentKt {
            val frag = GlobalLeaderBoardBallTypeFragmentKt()
            frag.ballType = ballType
            return frag
        }
    }
}

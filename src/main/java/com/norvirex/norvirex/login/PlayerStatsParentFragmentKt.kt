/*
 * Shows a player's stats in a four-page pager of child fragments (batting, bowling, fielding,
 * captain) and routes the insights button to a login warning, the insights screen, a device dialog
 * or an upgrade screen. `setData` stores the filter values, clears the cached child references and
 * calls `setupViewPager`. The first time, `setupViewPager` builds the adapter and tabs and loads
 * the first page after a delay; after that it loads the current page at once. `initFragment` hands
 * the filters to a page only the first time that page is shown after each `setData`, and tab
 * selection drives further loads. `shareStats` draws the visible page's grid into a bitmap.
 */
package com.norvirex.norvirex.login

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.insights.DevicesFragment
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.fragment_player_stats.*

class PlayerStatsParentFragmentKt : Fragment(), TabLayout.OnTabSelectedListener {
    private var playerId: Int = 0
    // Page index that the delayed first load passes to `initFragment`; its default of 0 is the
    // batting page.
    internal var position: Int = 0
    // Cached child pages: a non-null reference means that page already got the current filters,
    // and `setData` resets all four to null.
    var battingStatsChildFragmentKt: PlayerStatsChildFragmentKt? = null
    var bowlingStatsChildFragmentKt: PlayerStatsChildFragmentKt? = null
    var fieldingStatsChildFragmentKt: PlayerStatsChildFragmentKt? = null
    var captainStatsChildFragmentKt: PlayerStatsChildFragmentKt? = null
    internal var adapter: CommonPagerAdapter? = null
    var teamsArround: TeamFragment? = null
    private var teamId: String? = null
    private var tournamentId: String? = null
    private var ballType: String? = null
    private var matchInning: String? = null
    private var overs: String? = null
    private var year: String? = null
    private var filterCount: Int = 0
    private var associationId: String? = null
    private var tournamentCategory: String? = null
    private var matchCategoryIds: String? = null
    val RC_FILTER = 501

    companion object {
        /**
         * Only `ballType` is set here; the other filters stay null or 0 until `setData`, which
         * also overwrites `ballType`.
         */
        fun newInstance(ballType: String?): PlayerStatsParentFragmentKt {
            val playerStats = PlayerStatsParentFragmentKt()
            playerStats.ballType = ballType
            return playerStats
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_player_stats, container, false)

    // Cancels the pending request tagged "get_team_profile" before the fragment finishes stopping.
    override fun onStop() {
        ApiCallManager.cancelCall("get_team_profile")
        super.onStop()
    }

    // Only the tab strip is prepared here; the pager is built later, when `setData` runs.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTabLayout()
        setupClickListeners()
    }

    // Click decision tree: a guest gets a warning. A pro user with a valid device opens insights
    // unless the loaded match list is empty. A pro user on an invalid device gets the devices
    // dialog. A non-pro user opens insights only on their own profile, and is otherwise sent to
    // the upgrade screen.
    private fun setupClickListeners() {
        btn_ViewInsights.setOnClickListener {
            // Analytics errors are caught so the navigation below still runs.
            try {
                FirebaseHelper.getInstance(activity).logEvent("From_Player_Profile_Stats_Tab_To_Player_Insights")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            if (NorviRex.getApp().isGuestUser) {
                showBottomWarningBar(activity, getString(R.string.please_login_msg))
            } else {
                if (NorviRex.getApp().currentUser.isPro == 1) {
                    if (NorviRex.getApp().currentUser.isValidDevice == 1) {
                        // The host activity must be a `PlayerProfileActivity` here. A null matches
                        // fragment counts as "not loaded yet" and still opens insights.
                        if ((activity as PlayerProfileActivity).matchesFragment == null) {
                            val i = Intent(activity, PlayerInsighsActivity::class.java)
                            i.putExtra("playerId", playerId)
                            i.putExtra("pro_from_tag", "StatsTab")
                            startActivity(i)
                        } else if ((activity as PlayerProfileActivity).matchesFragment != null && (activity as PlayerProfileActivity).matchesFragment.matchList.size > 0) {
                            val i = Intent(activity, PlayerInsighsActivity::class.java)
                            i.putExtra("pro_from_tag", "StatsTab")
                            i.putExtra("playerId", playerId)
                            startActivity(i)
                        } else
                            showBottomWarningBar(activity, getString(R.string.no_player_insights))
                    } else {
                        // The dialog is shown through the child fragment manager, so it belongs to
                        // this fragment rather than to the activity.
                        val fragmentManager = childFragmentManager
                        val newFragment = DevicesFragment.newInstance()
                        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                        newFragment.isCancelable = true
                        newFragment.show(fragmentManager, "fragment_alert")
                    }
                } else {
                    // A non-pro user may still open insights, but only for their own player id.
                    if (playerId == NorviRex.getApp().currentUser.userId) {
                        try {
                            // The "is_pro" value is sent as a string; in this branch it is always
                            // "false".
                            FirebaseHelper.getInstance(activity).logEvent("my_performance_visit", "source",
                                    "player_profile_stats_tab", "is_pro", "" + (NorviRex.getApp().currentUser.isPro == 1))
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        val intent = Intent(activity, PlayerInsighsActivity::class.java)
                        intent.putExtra("playerId", playerId)
                        intent.putExtra("pro_from_tag", "StatsTab")
                        startActivity(intent)
                    } else {
                        val intent = Intent(activity, GoProActivityKt::class.java)
                        intent.putExtra("pro_from_tag", "PLAYER_STAT_PRO")
                        intent.putExtra("isProFromType", "player")
                        intent.putExtra("isProFromTypeId", playerId)
                        startActivity(intent)
                        Utils.activityChangeAnimationSlide(activity, true)
                    }
                }
            }
        }

        // The card forwards to the button, so both share the same decision tree.
        cardAnalyse.setOnClickListener { btn_ViewInsights.callOnClick() }
    }

    // Builds the pager only once per fragment instance. Later calls just load the current page.
    private fun setupViewPager() {
        if (adapter == null) {
            adapter = CommonPagerAdapter(childFragmentManager, tabLayout.tabCount)
            tabLayout.tabMode = TabLayout.MODE_FIXED
            adapter?.apply {
                // The order of `addFragment` calls fixes the pages at indices 0–3, and each page's
                // stat type string is what `initFragment` switches on.
                addFragment(PlayerStatsChildFragmentKt.newInstance("batting"), getString(R.string.batting))
            }
            adapter?.apply {
                addFragment(PlayerStatsChildFragmentKt.newInstance("bowling"), getString(R.string.bowling))
            }
            adapter?.apply {
                addFragment(PlayerStatsChildFragmentKt.newInstance("fielding"), getString(R.string.fielding))
            }
            adapter?.apply {
                addFragment(PlayerStatsChildFragmentKt.newInstance("captain"), getString(R.string.captain))
            }
            // Keeps the tab indicator in step when the user swipes pages.
            leader_pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
            leader_pager.adapter = adapter

            // With the limit equal to the page count (4), every child stays attached. This keeps
            // the cached references pointing at live fragments; 4 is the fallback if the adapter
            // is null.
            leader_pager.offscreenPageLimit = adapter?.count ?: 4

            tabLayout.setupWithViewPager(leader_pager)
            // Registered after `setupWithViewPager`, so this fragment's tab callbacks fire on each
            // tab change.
            tabLayout.addOnTabSelectedListener(this)
            lnrMainData.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white))
            // Replaces each default tab view with the adapter's custom view, which `onTabSelected`
            // and `onTabUnselected` then recolor.
            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i)
                tab?.customView = adapter?.getTabView(i, requireActivity())
            }
            // Give the pager time to attach its child fragments before loading data
            Handler(Looper.getMainLooper()).postDelayed({ initFragment(position) }, 500)
        } else {
            // On a repeat `setData`, the current page reloads at once. The other pages reload when
            // they are selected, because their references were cleared.
            initFragment(leader_pager.currentItem)
        }
    }

    private fun showTabLayout() {
        card_top.visibility = View.GONE
        tabLayout.visibility = View.VISIBLE
        tabLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white))
    }

    // Moves the pager, loads that page if needed, and marks the tab with a green fill and white
    // text.
    override fun onTabSelected(tab: TabLayout.Tab?) {
        leader_pager.currentItem = tab!!.position
        initFragment(tab.position)
        tab.customView?.setBackgroundResource(R.drawable.round_corner_green_fill)
        tab.customView?.findViewById<TextView>(R.id.tvTabText)!!.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    // Restores the gray fill and black text on the tab being left.
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.customView?.setBackgroundResource(R.drawable.round_corner_gray_fill)
        tab?.customView?.findViewById<TextView>(R.id.tvTabText)!!.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black_text))
    }

    // Example: after `setData`, selecting the bowling tab gives position 1, stat type "bowling"
    // and a null `bowlingStatsChildFragmentKt`. The page is cached and receives the filters;
    // selecting it again skips the reload until the next `setData`. A null adapter or unknown stat
    // type updates nothing.
    fun initFragment(position: Int) {
        when ((adapter?.getFragment(position) as PlayerStatsChildFragmentKt?)?.statType) {
            "batting" -> {
                if (battingStatsChildFragmentKt == null) {
                    battingStatsChildFragmentKt = adapter?.getFragment(position) as PlayerStatsChildFragmentKt?
                    battingStatsChildFragmentKt?.setData(playerId, teamId, tournamentId, ballType, matchInning, overs, year, filterCount, tournamentCategory, associationId, matchCategoryIds)
                }
            }
            "bowling" -> {
                if (bowlingStatsChildFragmentKt == null) {
                    bowlingStatsChildFragmentKt = adapter?.getFragment(position) as PlayerStatsChildFragmentKt?
                    bowlingStatsChildFragmentKt?.setData(playerId, teamId, tournamentId, ballType, matchInning, overs, year, filterCount, tournamentCategory, associationId, matchCategoryIds)
                }
            }
            "fielding" -> {
                if (fieldingStatsChildFragmentKt == null) {
                    fieldingStatsChildFragmentKt = adapter?.getFragment(position) as PlayerStatsChildFragmentKt?
                    fieldingStatsChildFragmentKt?.setData(playerId, teamId, tournamentId, ballType, matchInning, overs, year, filterCount, tournamentCategory, associationId, matchCategoryIds)
                }
            }
            "captain" -> {
                if (captainStatsChildFragmentKt == null) {
                    captainStatsChildFragmentKt = adapter?.getFragment(position) as PlayerStatsChildFragmentKt?
                    captainStatsChildFragmentKt?.setData(playerId, teamId, tournamentId, ballType, matchInning, overs, year, filterCount, tournamentCategory, associationId, matchCategoryIds)
                }
            }
        }

        // The ad setup runs on every call, including calls where no page was reloaded.
        if (activity is PlayerProfileActivity)
            (activity as PlayerProfileActivity).initAd()
    }

    // Requires the view to exist, because `setupViewPager` touches the layout's views directly.
    fun setData(playerId: Int, teamId: String?, tournamentId: String?, ballType: String?, matchInning: String?, overs: String?, year: String?, filterCount: Int, tournamentCategory: String?, associationId: String?, matchCategoryIds: String?) {
        this.playerId = playerId
        this.teamId = teamId
        this.tournamentId = tournamentId
        this.ballType = ballType
        this.matchInning = matchInning
        this.overs = overs
        this.year = year
        this.filterCount = filterCount
        this.tournamentCategory = tournamentCategory
        this.associationId = associationId
        this.matchCategoryIds = matchCategoryIds

        // Clearing the references makes every page accept the new filters the next time it is
        // shown.
        battingStatsChildFragmentKt = null
        bowlingStatsChildFragmentKt = null
        fieldingStatsChildFragmentKt = null
        captainStatsChildFragmentKt = null
        setupViewPager()
    }

    // Returns null when there is no adapter or current page. The page's view must already be
    // created before this is called.
    fun shareStats(): Bitmap? {
        val currentFragment = adapter?.getFragment(leader_pager.currentItem) as PlayerStatsChildFragmentKt? ?: return null
        val view = currentFragment.view!!.findViewById<RecyclerView>(R.id.recyclerViewOverAllGridView)
        return captureView(view)
    }


    // Any exception, for example a zero width or height rejected by `createBitmap`, is caught and
    // null is returned.
    private fun captureView(rowView: View): Bitmap? {
        try {
            // Extra pixels added below the drawn view. For example, a 1080×600 view gives a
            // 1080×620 bitmap, and the bottom 20 rows stay transparent.
            val height = 20
            val rawBitmap = Bitmap.createBitmap(rowView.width, rowView.height + height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(rawBitmap)
            rowView.draw(canvas)
            return rawBitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    // With no adapter, the null title turns into the string "null".
    fun getTabName(): String {
        return adapter?.getPageTitle(leader_pager.currentItem).toString()
    }
}

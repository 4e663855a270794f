/*
 * Shows a player's highlights in a two-page pager, one child fragment for batting and one for
 * bowling, and handles the "view insights" button. The host calls setData with a player id after
 * the view exists, because setupTabs and every view lookup go through requireView. The first
 * setupTabs call builds the adapter, tabs and listeners. Later calls only refresh the page that is
 * showing. Selecting a tab moves the pager, hands the player id to that page's child once, and
 * asks a PlayerProfileActivity host to initialise its ad. The insights click picks a screen from
 * the current user's guest, pro and device flags.
 */
package com.norvirex.norvirex.login

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.DevicesFragment
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.tabs.TabLayout

class PlayerHighlightParentFragmentKt : Fragment(), TabLayout.OnTabSelectedListener {
    val RC_FILTER = 501
    /**
     * Stays 0 until setData runs, and is sent both to the child fragments and as the "playerId"
     * extra of each insights intent.
     */
    private var playerId: Int = 0
    internal var adapter: CommonPagerAdapter? = null

    /**
     * A cached child is null until initFragment has passed it the current playerId, and setData
     * clears both so the next initFragment hands over the new id.
     */
    var battingHighlightChildFragment: PlayerHighlightChildFragment? = null
    var bowlingHighlightChildFragment: PlayerHighlightChildFragment? = null

    /**
     * Hides the top card, shows the tab layout and gives the tab layout a white background.
     */
    private fun showTabs() {
        requireView().findViewById<CardView>(R.id.card_top).visibility = View.GONE
       requireView().findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE

        requireView().findViewById<TabLayout>(R.id.tabLayout).setBackgroundColor(
            ContextCompat.getColor(requireActivity(), R.color.white)
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls look views up through requireView, so they are made here, after onCreateView
        // has returned the inflated layout.
        showTabs()
        setClickListeners()


    }

    private fun setClickListeners() {

        // A guest gets a login warning. A pro user on a valid device opens insights, or gets a "no
        // insights" warning when the matches list is empty. A pro user on another device gets the
        // devices dialog. A non-pro user viewing their own profile opens insights. Everyone else
        // goes to the go-pro screen.
        requireView().findViewById<TextView>(R.id.btn_ViewInsights).setOnClickListener {
            // A failure while logging is caught and printed, so the click still goes on to pick a
            // screen.
            try {
                FirebaseHelper.getInstance(activity).logEvent("From_Player_Profile_Stats_Tab_To_Player_Insights")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (NorviRex.getApp().isGuestUser)
                showBottomWarningBar(activity, getString(R.string.please_login_msg))
            else {
                val norviRex = NorviRex.getApp()
                val user = norviRex.currentUser
                if (user.isPro == 1) {
                    if (user.isValidDevice == 1) {
                        // Without a matches tab there is nothing to check, so the insights open directly
                        if ((activity as PlayerProfileActivity).matchesFragment == null || (activity as PlayerProfileActivity).matchesFragment.matchList.size > 0) {
                            val intent = Intent(activity, PlayerInsighsActivity::class.java)
                            intent.putExtra("playerId",playerId)
                            intent.putExtra("pro_from_tag","StatsTab")
                            startActivity(intent)
                        } else {
                            showBottomWarningBar(activity,getString(R.string.no_player_insights))
                        }
                    } else {
                        // The dialog is shown through this fragment's child fragment manager under
                        // the tag "fragment_alert", and the user can dismiss it.
                        val fm = childFragmentManager
                        val fragment = DevicesFragment.newInstance()
                        fragment.setStyle(
                            DialogFragment.STYLE_NO_TITLE,
                            0
                        )
                        fragment.isCancelable = true
                        fragment.show(fm, "fragment_alert")
                    }
                } else if (playerId == NorviRex.getApp().currentUser.userId) {
                    try {
                        FirebaseHelper.getInstance(activity).logEvent(
                            "my_performance_visit",
                            "source",
                            "player_profile_stats_tab",
                            "is_pro",
                            "" + if (user.isPro == 1) true else false
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    val intent = Intent(activity, PlayerInsighsActivity::class.java)
                    intent.putExtra("playerId",playerId)
                    intent.putExtra("pro_from_tag","StatsTab")
                    startActivity(intent)
                } else {

                    // These extras tell the go-pro screen that it was opened from a player's stats
                    // and for which player id.
                    var intent = Intent(activity, GoProActivityKt::class.java)
                    intent.putExtra("pro_from_tag", "PLAYER_STAT_PRO")
                    intent.putExtra("isProFromType", "player")
                    intent.putExtra("isProFromTypeId", playerId)
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(activity, true)
                }
            }
        }

        // The card reuses the button's handler, so both go through the same guest, pro and device
        // checks.
        requireView().findViewById<CardView>(R.id.cardAnalyse).setOnClickListener {
            requireView().findViewById<TextView>(R.id.btn_ViewInsights).callOnClick()
        }


    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_player_stats, container, false)
    }



    /**
     * The tab is force-unwrapped, so a null tab throws. Syncing the pager before initFragment
     * means the pager's current item already matches the tab when the child is fetched.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        requireView().findViewById<ViewPager>(R.id.leader_pager).currentItem = tab!!.position

        initFragment(tab.position)

        // Only tabs given a custom view in setupTabs get the selected look: a green rounded
        // background with white text.
        if (tab.customView != null) {
            tab.customView!!.setBackgroundResource(R.drawable.round_corner_green_fill)
            val tvTabText = tab.customView!!.findViewById<TextView>(R.id.tvTabText)
            tvTabText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
        }
    }


    /**
     * Position 0 maps to the batting child and position 1 to the bowling child. A child is taken
     * from the adapter and given playerId only while its cache is null, so setData reaches each
     * child once per id. Any other position only triggers the ad call.
     */
    fun initFragment(position: Int) {
        when (position) {
            0 -> if (battingHighlightChildFragment == null) {
                battingHighlightChildFragment =
                    adapter?.getFragment(position) as PlayerHighlightChildFragment?
                battingHighlightChildFragment?.setData(playerId)
            }

            1 -> if (bowlingHighlightChildFragment == null) {
                bowlingHighlightChildFragment =
                    adapter?.getFragment(position) as PlayerHighlightChildFragment?
                bowlingHighlightChildFragment?.setData(playerId)
            }
        }


        // This runs on every call, cached or not, so each tab selection asks the host to
        // initialise its ad again.
        if (activity is PlayerProfileActivity)
            (activity as PlayerProfileActivity).initAd()
    }

    /**
     * Brings an unselected custom tab back to a gray background with black text, the opposite of
     * onTabSelected.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        if (tab?.customView != null) {
            tab.customView!!.setBackgroundResource(R.drawable.round_corner_gray_fill)
            val tvTabText = tab.customView!!.findViewById<TextView>(R.id.tvTabText)
            tvTabText.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.black_text
                )
            )
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }


    private fun initBattingFragment() {
        initFragment(0)
    }

    /**
     * The view must already exist, because setupTabs calls requireView. Setting the id before
     * clearing the caches and building the tabs lets the initFragment calls that follow pass the
     * new id.
     */
    fun setData(playerId: Int) {
        this.playerId = playerId
        battingHighlightChildFragment = null
        bowlingHighlightChildFragment = null
        setupTabs()
    }

    private fun setupTabs() {
        // The adapter is made once per fragment instance, so the tabs, listeners and custom views
        // are set up only on the first setData call.
        if (adapter == null) {
            // The adapter is given the tab layout's tab count as it stands now, before any
            // fragments are added.
            adapter = CommonPagerAdapter(
                childFragmentManager,
                requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount
            )
            requireView().findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED
            adapter?.addFragment(
                PlayerHighlightChildFragment.newInstance("batting"),
                getString(R.string.batting)
            )
            adapter?.addFragment(
                PlayerHighlightChildFragment.newInstance("bowling"),
                getString(R.string.bowling)
            )
            // Swiping the pager moves the tab indicator; the reverse direction goes through
            // onTabSelected.
            requireView().findViewById<ViewPager>(R.id.leader_pager)
                .addOnPageChangeListener(
                    (TabLayout.TabLayoutOnPageChangeListener(
                        requireView().findViewById(
                            R.id.tabLayout
                        )
                    ))
                )
            requireView().findViewById<ViewPager>(R.id.leader_pager).adapter = adapter
            // The limit equals the page count, 2 here, so neither child page is destroyed while
            // the user swipes. It falls back to 4 only when adapter is null.
            requireView().findViewById<ViewPager>(R.id.leader_pager).offscreenPageLimit =
                adapter?.count ?: 4
            // setupWithViewPager rebuilds the tabs from the adapter's titles. The custom views are
            // therefore attached afterwards, in the loop below.
            requireView().findViewById<TabLayout>(R.id.tabLayout)
                .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.leader_pager))

            requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)


            requireView().findViewById<LinearLayout>(R.id.lnrMainData).setBackgroundColor(
                ContextCompat.getColor(requireActivity(), R.color.white)
            )



            // Each tab gets the custom view the adapter builds for its index; onTabSelected and
            // onTabUnselected restyle that view.
            for (i in 0 until requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount) {

                val tab = (requireView().findViewById<TabLayout>(R.id.tabLayout)!!).getTabAt(i)
                tab?.customView = adapter?.getTabView(i, requireActivity())
            }

            // The batting child is initialised 500 ms later on the main looper rather than inside
            // this call. Until then battingHighlightChildFragment stays null.
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                initBattingFragment()

            }, 500)
        } else {
            // setData has just cleared both caches, so only the page now showing gets the new id
            // here. The other page gets it when its tab is selected.
            initFragment(requireView().findViewById<ViewPager>(R.id.leader_pager).currentItem)

        }


    }
}

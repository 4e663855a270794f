/*
 * Hosts a tabbed video area whose pages depend on stored preference flags, and loads each page's
 * data the first time that page is selected. setupTabs fills a CommonPagerAdapter, links the tab
 * strip and the pager in both directions, and registers this fragment as the tab listener.
 * onTabSelected then moves the pager, runs selectTab and logs an analytics event. selectTab keeps
 * one cached reference per page type so that each page's setData runs once, and it shows or hides
 * the host activity's ad views and adjusts the pager's bottom padding to match.
 */
package com.norvirex.norvirex.newsfeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.checkAllowToDisplayAds
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.fragment_home_videoes.*
import java.util.Locale
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * A simple [Fragment] subclass.
 * Use the [HomeVideosFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class HomeVideosFragment : Fragment(), TabLayout.OnTabSelectedListener {
    /**
     * Each of these three references stays null until selectTab first meets its page, and that
     * null check is what limits setData to one call per page.
     */
    var shotsFragment: ShotsFragment? = null
    var liveStreamVideoListingFragmentKt: LiveStreamVideoListingFragmentKt? = null
    var watchHighlightFragment: WatchHighlightFragment? = null
    @JvmField
    var position: Int = 0
    var commentPagerAdapter: CommonPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home_videoes, container, false)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // The position is recorded and the pager moved before the page setup runs. The logging
        // call is wrapped so that an analytics failure cannot interrupt tab switching.
        this.position = tab.position
        pagerTournament.currentItem = tab.position
        selectTab(tab.position)
        try {
            FirebaseHelper.getInstance(activity).logEvent("ch_videos_landing", *arrayOf("tabname", tab.text.toString().uppercase()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collapsing_toolbar.visibility=View.GONE
        layoutNoInternet.visibility = GONE
        setupTabs()
        setupRetryButton()
    }

    fun setupTabs() {
        tabLayoutTournament.tabGravity = TabLayout.GRAVITY_FILL
        tabLayoutTournament.tabMode = TabLayout.MODE_FIXED
        tabLayoutTournament.addOnTabSelectedListener(this)
        // The tab count is read here, before setupWithViewPager has filled the tab strip from this
        // adapter.
        commentPagerAdapter = CommonPagerAdapter(childFragmentManager, tabLayoutTournament.tabCount)

        // Pages are added in a fixed order: highlights, then shots, then live. A flag adds its
        // page only when it equals 1, and a missing flag reads as 0. With both flags set the live
        // page is index 2; with neither it is index 0.
        if (PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getInteger("pref_key_is_highlights_enable", 0) == 1)
            commentPagerAdapter?.addFragment(WatchHighlightFragment(), getString(R.string.highlights).uppercase(Locale.getDefault()))

        if (PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getInteger("pref_key_is_shots_enable", 0) == 1)
            commentPagerAdapter?.addFragment(ShotsFragment(), getString(R.string.shots).uppercase(Locale.getDefault()))

        commentPagerAdapter?.addFragment(LiveStreamVideoListingFragmentKt(), getString(R.string.live).uppercase(Locale.getDefault()))

        tabLayoutTournament.setupWithViewPager(pagerTournament)
        // The limit equals the page count, so every page stays alive. For example, three pages
        // give a limit of 3.
        pagerTournament.offscreenPageLimit = commentPagerAdapter?.count ?: 0
        pagerTournament.adapter = commentPagerAdapter
        // Keeps the tab strip in step when the user swipes the pager.
        pagerTournament.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayoutTournament))
    }

    fun selectTab(position: Int) {
        val pagerFragment = commentPagerAdapter?.getFragment(position)

        // A page that is not attached to an activity yet is skipped without being cached. Its
        // setData can then still run on a later selection.
        if (pagerFragment != null && pagerFragment.activity != null) {
            if (pagerFragment is WatchHighlightFragment) {
                if (watchHighlightFragment == null) {
                    watchHighlightFragment = pagerFragment
                    pagerFragment.setData()
                }
                // The highlights and live pages hide the ads and clear the padding, while the
                // shots page shows them.
                hideAdViews()
            } else if (pagerFragment is ShotsFragment) {
                if (shotsFragment == null) {
                    shotsFragment = pagerFragment
                    pagerFragment.setData()
                }
                applyAdPadding()
            } else if (pagerFragment is LiveStreamVideoListingFragmentKt) {
                if (liveStreamVideoListingFragmentKt == null) {
                    liveStreamVideoListingFragmentKt = pagerFragment
                    pagerFragment.setData()
                }
                hideAdViews()
            }
        }
    }

    fun scrollToTop() {
    }

    fun hideAdViews() {
        if (activity is NewsFeedActivity) {
            (activity as NewsFeedActivity?)?.lnrAdView?.visibility = GONE
            (activity as NewsFeedActivity?)?.bannerView?.visibility = GONE
        }
        pagerTournament.setPadding(0, 0, 0, 0)
    }

    fun applyAdPadding() {

        if (activity is NewsFeedActivity) {
            (activity as NewsFeedActivity?)?.initWatchAd()
        }
        // The 65 dp bottom padding is applied only when ads are allowed and admobBannerWatch is 1.
        // In every other case the existing padding is left unchanged.
        if (checkAllowToDisplayAds(requireActivity())) {
            NorviRex.getApp().appAdsSetting?.admobBannerWatch?.let {
                if (it == 1)
                    pagerTournament.setPadding(0, 0, 0, Utils.convertDp2Pixels(activity, 65))
            }
        }
    }

    fun setCurrentPosition(currentPosition: Int) {
        pagerTournament?.currentItem = currentPosition
    }

    fun getCurrentTabPosition(): Int {
        // Returns 0 when the fragment is detached or has no view, so callers never touch the pager
        // view while no view exists.
        if (!isAdded || view == null) {
            return 0
        }
        return pagerTournament.currentItem
    }

    fun setupRetryButton() {
        btnRetry.setOnClickListener { onRetryClick(this@HomeVideosFragment, it) }
    }

    /**
     * Restores the tab area only when a network is available. Otherwise the click does nothing and
     * the no-internet layout stays as it was.
     */
    private fun onRetryClick(view: HomeVideosFragment, v: View) {
        if (Utils.isNetworkAvailable(activity)) {
            view.mainLayoutForTab.visibility =VISIBLE
            view.layoutNoInternet.visibility = GONE
        }
    }

    fun setData() {
        // Runs the first page's setup directly, without moving the pager or logging an event.
        selectTab(0)
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                HomeVideosFragment().apply {
                    arguments = Bundle().apply {
                    }
                }
    }
}

/*
 * Shows a match's award screens as pages in a tabbed pager inside a fragment. Once the view
 * exists, setupTabs builds a CommonPagerAdapter, binds it to the TabLayout and ViewPager, and
 * gives every tab a custom view. Selecting a tab moves the pager, restyles the tab and calls
 * initPageFragment, which binds a child fragment the first time its page is reached and caches it
 * in a field. setData stores the match id that the badges page later receives, so it must run
 * before that page is first bound.
 */
package com.norvirex.norvirex.scorecard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.login.BadgesFragment
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.tabs.TabLayout
import java.util.Locale
import kotlin.jvm.JvmField

class MatchHeroesFragment : Fragment(), TabLayout.OnTabSelectedListener {
    /**
     * Built in setupTabs, so it stays null until the view exists, and initPageFragment does
     * nothing before then.
     */
    var commentPagerAdapter: CommonPagerAdapter? = null

    /**
     * Cached when page 0 is first bound; while it is non-null the child is not rebound, so its
     * setData runs only once.
     */
    var heroesFragmentChild: HeroesFragmentChild? = null
    var badgesFragment: BadgesFragment? = null

    /**
     * Stays 0 until setData runs; it is passed to the badges page when index 1 is first bound.
     */
    private var matchId: Int = 0

    @JvmField
    var position = 0


    /**
     * Does nothing if page 0 has not been bound yet.
     */
    fun shareViewClick() {
        heroesFragmentChild?.shareViewClick()
    }

    fun scrollToTop() {
    }

    fun setCurrentPosition(position: Int) {
        // requireView throws rather than returning null when the view is absent, so this check
        // only covers a ViewPager id missing from the layout.
        if (requireView().findViewById<ViewPager>(R.id.viewPager) != null) {
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = position
        }
    }

    fun setData(matchId: Int) {
        this.matchId = matchId
        // Only page 0 is bound here; other pages are bound on tab selection and use the stored id.
        initPageFragment(0)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun setupTabs() {
        requireView().findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED
        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)
        commentPagerAdapter = CommonPagerAdapter(childFragmentManager, requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount)

        // Added first, so this page is index 0, which is what the cast in initPageFragment relies
        // on.
        commentPagerAdapter?.addFragment(HeroesFragmentChild(), getString(R.string.tab_title_awards).uppercase(Locale.getDefault()))

        // The badges tab is only added when the flag is "0"; with "1" it stays hidden
        if ("1".equals("0", ignoreCase = true)) {
            commentPagerAdapter?.addFragment(BadgesFragment(), getString(R.string.title_badges).uppercase(Locale.getDefault()))
        }


        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))
        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)
        // Setting the limit to the page count keeps every child alive once it is created, so the
        // cached fragment fields stay usable; ViewPager raises values below 1 to 1.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = (commentPagerAdapter?.count ?: 0)
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = commentPagerAdapter
        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(requireView().findViewById<TabLayout>(R.id.tabLayout)))




        // Each custom view must contain tvTabText, because the select and unselect callbacks
        // restyle that view.
        for (i in 0  until requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount) {
            val tab: TabLayout.Tab? = requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)
            tab?.customView = commentPagerAdapter?.getTabView(i, requireActivity())
        }

        // A count of 0 or 1 hides the tab bar; a count of 2 or more shows it.
        requireView().findViewById<TabLayout>(R.id.tabLayout).visibility = if (commentPagerAdapter?.count ?: 0 > 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun initPageFragment(position: Int) {
        val fragment = commentPagerAdapter?.getFragment(position)
        // If the adapter is null or the fragment is not yet attached, the field stays null, so a
        // later call can bind it.
        if (fragment != null && fragment.activity != null) {

            when (position) {
                0 -> {
                    if (heroesFragmentChild == null) {
                        // Page 0 must be a HeroesFragmentChild, or this cast throws.
                        heroesFragmentChild = fragment as HeroesFragmentChild?

                        heroesFragmentChild?.setData()
                    }
                }
                1 -> {
                    if (badgesFragment == null) {
                        // Page 1 must be a BadgesFragment, or this cast throws; it receives
                        // whatever matchId holds at this moment.
                        badgesFragment = fragment as BadgesFragment
                        badgesFragment?.setMatchBadgesData(matchId)
                    }
                }
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_match_heroes, container, false)
    }

    companion object {

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MatchHeroesFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * TabLayoutOnPageChangeListener selects the matching tab when the user swipes, so swipes also
     * reach this method and bind the page on demand.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        position = tab.position.toInt()
        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = tab.position
        initPageFragment(tab.position)
        tab.customView?.apply {
            // A selected tab is green with white text; onTabUnselected sets it back to gray with
            // the dark text color.
            setBackgroundResource(R.drawable.round_corner_green_fill)
            findViewById<TextView>(R.id.tvTabText).setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.customView?.apply {
            setBackgroundResource(R.drawable.round_corner_gray_fill)
            findViewById<TextView>(R.id.tvTabText).setTextColor(ContextCompat.getColor(requireActivity(), R.color.black_text))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupTabs depends on requireView, so it can run only after onCreateView has returned the
        // layout.
        setupTabs()
    }
}

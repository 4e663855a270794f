/*
 * A bottom sheet that shows who reacted to a news feed post, with one pager page for each reaction
 * type. Once the view exists, loadArguments reads the post id and calls setupTabs. setupTabs
 * builds an "all" page plus a page for each reaction whose count is above zero, each one a
 * ReactionsFragmentKt given a card type and the post id. It then binds the tab layout to the
 * ViewPager and gives each reaction tab an icon view. Selecting a tab moves the pager and colors
 * its text, and unselecting a tab restores the gray text.
 */
package com.norvirex.norvirex.newsfeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout

/**
 * Reaction bottomsheet for feeds open from the bottom side.
 */
class ReactionPlayersBottomSheetFragmentKt : BottomSheetDialogFragment(), TabLayout.OnTabSelectedListener {

    var pagerAdapter: CommonPagerAdapter? = null
    /**
     * This stays empty until loadArguments runs; if the key is missing, toString turns the null
     * into the text "null".
     */
    var newsFeedId = ""

    companion object {
        /**
         * No arguments are attached here, so the caller must set the extra_news_feed_id and
         * extra_total_* keys before showing the sheet; with no arguments, loadArguments skips
         * setup and no pages are built.
         */
        fun newInstance(): ReactionPlayersBottomSheetFragmentKt {
            return ReactionPlayersBottomSheetFragmentKt()
        }
    }

    fun loadArguments() {
        if (arguments != null){
            newsFeedId = arguments!!.getString("extra_news_feed_id").toString()
            setupTabs()
        }
    }

    fun setupTabs() {
        // Bundle.getInt gives 0 for a missing key, so that reaction gets no page; the counts are
        // var because the icon loop below zeroes each one as it uses it.
        val totalReaction = arguments!!.getInt("extra_total_reaction")
        var totalLike = arguments!!.getInt("extra_total_like")
        var totalWellplay = arguments!!.getInt("extra_total_wellplay")
        var totalLove = arguments!!.getInt("extra_total_love")
        var totalRespect = arguments!!.getInt("extra_total_respect")
        var totalWow = arguments!!.getInt("extra_total_wow")
        var totalSad = arguments!!.getInt("extra_total_sad")

        view!!.findViewById<TabLayout>(R.id.tabLayout).tabGravity = TabLayout.GRAVITY_FILL
        view!!.findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_SCROLLABLE

        view!!.findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                view!!.findViewById<TabLayout>(R.id.tabLayout)
            )
        )

        view!!.findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)
        view!!.findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE

        pagerAdapter = CommonPagerAdapter(childFragmentManager, 7)

        var bundle = Bundle()
        bundle.putString("cardType", "all")
        bundle.putString("extra_post_feed_id", newsFeedId)
        // The "all" page is always added first, and its title is formatted with the total;
        // reaction pages use their bare count as the title.
        pagerAdapter!!.addFragmentWithBundle(ReactionsFragmentKt(), bundle, getString(R.string.title_all,totalReaction.toString() ))

        // Pages are added in the order like, wellplay, love, wow, respect, sad; the icon loop
        // below checks the same order, so changing one order without the other puts the wrong
        // icons on tabs.
        if (totalLike > 0) {
            bundle = Bundle()
            bundle.putString("cardType", "like")
            bundle.putString("extra_post_feed_id", newsFeedId)
            pagerAdapter!!.addFragmentWithBundle(ReactionsFragmentKt(), bundle, totalLike.toString())
        }

        if (totalWellplay > 0) {
            bundle = Bundle()
            bundle.putString("cardType", "wellplay")
            bundle.putString("extra_post_feed_id", newsFeedId)
            pagerAdapter!!.addFragmentWithBundle(ReactionsFragmentKt(), bundle, totalWellplay.toString())
        }

        if (totalLove > 0) {
            bundle = Bundle()
            bundle.putString("cardType", "love")
            bundle.putString("extra_post_feed_id", newsFeedId)
            pagerAdapter!!.addFragmentWithBundle(ReactionsFragmentKt(), bundle, totalLove.toString())
        }

        if (totalWow > 0) {
            bundle = Bundle()
            bundle.putString("cardType", "wow")
            bundle.putString("extra_post_feed_id", newsFeedId)
            pagerAdapter!!.addFragmentWithBundle(ReactionsFragmentKt(), bundle, totalWow.toString())
        }

        if (totalRespect > 0) {
            bundle = Bundle()
            bundle.putString("cardType", "respect")
            bundle.putString("extra_post_feed_id", newsFeedId)
            pagerAdapter!!.addFragmentWithBundle(ReactionsFragmentKt(), bundle, totalRespect.toString())
        }

        if (totalSad > 0) {
            bundle = Bundle()
            bundle.putString("cardType", "sad")
            bundle.putString("extra_post_feed_id", newsFeedId)
            pagerAdapter!!.addFragmentWithBundle(ReactionsFragmentKt(), bundle, totalSad.toString())
        }

        view!!.findViewById<ViewPager>(R.id.viewPager)!!.visibility = View.VISIBLE
        view!!.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.viewPager))
        view!!.findViewById<ViewPager>(R.id.viewPager).adapter = this.pagerAdapter

        // Tab 0 is "all"; each following tab gets the icon of the next reaction type that has a count
        val tabCount = view!!.findViewById<TabLayout>(R.id.tabLayout).tabCount
        // Each step takes the first reaction that still has a nonzero count and then zeroes it.
        // For example, with like 3, wow 2 and the others 0, the pages are all, like, wow; j=1 gets
        // the like icon and j=2 gets the wow icon. Once every count is zero, the when matches
        // nothing and later steps do nothing.
        for (j in 1..tabCount) {
            when {
                totalLike > 0 -> {
                    view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(j)!!.customView =
                        pagerAdapter!!.getReactionTabView(
                            j,
                            activity!!,
                            R.drawable.like_reaction_small
                        )
                    totalLike = 0
                }

                totalWellplay > 0 -> {
                    view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(j)!!.customView =
                        pagerAdapter!!.getReactionTabView(
                            j,
                            activity!!,
                            R.drawable.wellplayed_reaction_small
                        )
                    totalWellplay = 0
                }

                totalLove > 0 -> {
                    view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(j)!!.customView =
                        pagerAdapter!!.getReactionTabView(j, activity!!, R.drawable.love_reaction_small)
                    totalLove = 0
                }

                totalWow > 0 -> {
                    view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(j)!!.customView =
                        pagerAdapter!!.getReactionTabView(j, activity!!, R.drawable.wow_reaction_small)
                    totalWow = 0
                }

                totalRespect > 0 -> {
                    view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(j)!!.customView =
                        pagerAdapter!!.getReactionTabView(j, activity!!, R.drawable.respect_reaction_small)
                    totalRespect = 0
                }

                totalSad > 0 -> {
                    view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(j)!!.customView =
                        pagerAdapter!!.getReactionTabView(j, activity!!, R.drawable.sad_reaction_small)
                    totalSad = 0
                }
            }
        }
        // A limit equal to the page count keeps every reaction page alive once built, so switching
        // tabs does not recreate the fragments.
        view!!.findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = pagerAdapter!!.count
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is applied in onCreate because setStyle takes effect only if it is called
        // before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.reaction_bottom_sheet_dialog, container, false)
    }


    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // Only reaction tabs get a custom view in setupTabs, so the "all" tab skips this
        // recoloring.
        if (tab!!.customView != null) {
            val tabTextView: TextView = tab.customView!!.findViewById(R.id.tvTabText) as TextView
            tabTextView.setTextColor(ContextCompat.getColor(activity!!, R.color.color_72797f))
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // This moves the pager when a tab is tapped, while the page-change listener added in
        // setupTabs moves the tabs when the user swipes.
        view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = tab!!.position
        if (tab.customView != null) {
            val tabTextView: TextView = tab.customView!!.findViewById(R.id.tvTabText) as TextView
            tabTextView.setTextColor(ContextCompat.getColor(activity!!, R.color.orange_light))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs here because setupTabs reaches the layout through view!!, which is null until
        // onCreateView has returned.
        loadArguments()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows a toolbar titled from the intent and a pager of highlight-video fragments: a batting tab
 * always, plus a bowling tab only when the match id is positive, with the tab strip hidden
 * otherwise. onCreate reads the title, match id and player id before setupTabs builds the adapter.
 * After a delay, setupTabs picks the start page from the position extra and hands the ids to that
 * page's fragment through initFragment. Tab selection moves the pager and calls initFragment for
 * the chosen index. initFragment fetches each fragment from the adapter once and caches it. Back
 * first leaves full-screen video in the current tab's fragment before closing.
 */
package com.norvirex.norvirex

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger

/**
 * Activity class that display tab of all videos of match highlights(Batting | bowling).
 *
 */
class MatchHighlightVideoPlayerActivity : ScreenCaptureActivity(), TabLayout.OnTabSelectedListener {

    var playerId: Int = 0
    /**
     * Player and match ids come from the intent extras and are later passed to the fragments; a
     * match id of 0 or less limits the screen to the batting tab.
     */
    var matchId: Int = 0
    /**
     * Requested start tab from the position extra; 0 when absent, and replaced by 0 in setupTabs
     * if it is not below the page count.
     */
    var position: Int = 0

    internal var adapter: CommonPagerAdapter? = null
    /**
     * Filled by initFragment from the adapter the first time each tab is handled; while still
     * null, onBackPressed skips the full-screen check for that tab.
     */
    var battinFragment: PlayerMatchHighlightVideoFragment? = null
    var bowlingFragment: PlayerMatchHighlightVideoFragment? = null

    var title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_match_highlight_video_player)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // A missing title extra becomes the text null here, because toString is called on a
        // nullable string.
        title = intent.extras?.getString("activity_title").toString()
        setTitle(title)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        Logger.d(" chHighlightFreeVideoCount ${NorviRex.getApp().getPremiumFeaturesSetting().chHighlightFreeVideoCount}")
        // Bundle.getInt yields 0 for a missing key, and the elvis covers a missing bundle, so both
        // ids default to 0.
        matchId = intent.extras?.getInt("match_id") ?: 0
        playerId = intent.extras?.getInt("playerId") ?: 0
        // Runs after the ids are read, since the match id decides whether the bowling tab exists.
        setupTabs()
    }

    private fun setupTabs() {
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        val pager = findViewById<ViewPager>(R.id.pager)

        adapter = CommonPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        tabLayout.tabMode = TabLayout.MODE_FIXED

        if (adapter != null) {
            adapter!!.addFragment(PlayerMatchHighlightVideoFragment(), getString(R.string.batting))
        }
        if (matchId > 0) {
            if (adapter != null) {
                adapter!!.addFragment(PlayerMatchHighlightVideoFragment(), getString(R.string.bowling))
            }
        } else {
            tabLayout.visibility = View.GONE
        }

        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = adapter
        // Keeping every page offscreen stops the pager from destroying the other tab's fragment,
        // so the cached fragment references stay attached.
        pager.offscreenPageLimit = adapter!!.count
        tabLayout.addOnTabSelectedListener(this)
        tabLayout.setupWithViewPager(pager)

        if (intent.hasExtra("position")) {
            val b = intent.extras
            position = b?.getInt("position") ?: 0
        }

        val activity = this
        val handler = Handler()
        // initFragment only passes ids to a fragment that is already added, so the start page is
        // chosen after a delay instead of right away. Example: position 1 with only the batting
        // tab gives count 1; 1 < 1 is false, so page 0 is used.
        handler.postDelayed({
            activity.invalidateOptionsMenu()
            initFragment(if (position < (adapter?.count ?: 0)) position else 0)
            pager.currentItem = if (position < (adapter?.count ?: 0)) position else 0
        }, 500)
    }

    /**
     * Index 0 maps to batting and 1 to bowling; other values do nothing. Each branch runs only
     * while its field is null, so a fragment receives its ids at most once.
     */
    fun initFragment(index: Int) {
        when (index) {
            0 -> if (battinFragment == null) {
                battinFragment = adapter!!.getFragment(index) as PlayerMatchHighlightVideoFragment?
                if (battinFragment != null && battinFragment!!.isAdded) {
                    battinFragment!!.setBattingData(matchId, playerId)
                }

            }
            1 -> if (bowlingFragment == null) {
                bowlingFragment = adapter!!.getFragment(index) as PlayerMatchHighlightVideoFragment?
                if (bowlingFragment != null && bowlingFragment!!.isAdded) {
                    bowlingFragment!!.setBowlingData(matchId, playerId)
                }
            }
        }
    }

    /**
     * Keeps the pager in step with the tab and loads the chosen tab's fragment on its first visit.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val viewPager = findViewById<View>(R.id.pager) as ViewPager
        viewPager.currentItem = tab!!.position

        initFragment(tab.position)
        invalidateOptionsMenu()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    /**
     * With an action bar, the whole title gets the Roboto Slab typeface span from index 0 to its
     * length; without one, the plain platform title is used.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            Logger.d("title $title")
            val s = SpannableString(title)
            s.setSpan(TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = s
            Utils.findTextViewTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * When the current tab's video is full screen, back leaves full screen and forces portrait
     * instead of closing; otherwise the default back handling runs.
     */
    override fun onBackPressed() {
        val pager = findViewById<ViewPager>(R.id.pager)
        if (pager.currentItem == 0 && battinFragment != null) {
            if (battinFragment!!.mVideoView!!.isFullScreen) {
                battinFragment!!.mVideoView!!.stopFullScreen()
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                return
            } else {
                super.onBackPressed()
                return
            }
        } else if (pager.currentItem == 1 && bowlingFragment != null) {
            if (bowlingFragment!!.mVideoView!!.isFullScreen) {
                bowlingFragment!!.mVideoView!!.stopFullScreen()
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                return
            } else {
                super.onBackPressed()
                return
            }
        } else {
            super.onBackPressed()
            return
        }
    }

    /**
     * Home finishes the activity but still falls through to the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

/*
 * Shows a match's video streams in up to two pager tabs. onCreate reads the stream list from the
 * intent and splits it by isOfficial into an official list and an unofficial list. Each non-empty
 * list gets its own MatchYoutubeVideosFragment, which receives the list under "extra_video_ids".
 * The tab bar is hidden when there is exactly one page. A no-connection layout replaces the
 * content while the network is down, and the retry button shows the content again once a
 * connection is found.
 */
package com.norvirex.norvirex.scorecard

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import butterknife.ButterKnife
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.StreamDetails
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.tabs.TabLayout

class MatchYoutubeVideosActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    var matchId: Int = 0
    var tournamentId: Int = 0
    var isLive: Boolean = false
    var commonPagerAdapter: CommonPagerAdapter? = null
    var streamDetails = ArrayList<StreamDetails>()
    var officialStreamDetails = ArrayList<StreamDetails>()
    var unofficialStreamDetails = ArrayList<StreamDetails>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_listing)

        ButterKnife.bind(this)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
        title = getString(R.string.title_match_video_streams)

        findViewById<View>(R.id.layoutNoInternet)!!.visibility = View.GONE
        // The extras bundle and the "extra_video_ids" list are required, and the non-null
        // assertions throw if either is missing. Bundle.getInt returns 0 for a missing key, so the
        // id assertions fail only when the whole bundle is absent.
        streamDetails = intent.extras?.getParcelableArrayList<StreamDetails>("extra_video_ids")!!
        matchId = intent.extras?.getInt("match_id")!!
        tournamentId = intent.extras?.getInt("tournament_id")!!
        isLive = intent.extras!!.getBoolean("extra_is_live")

        for (i in streamDetails.indices) {
            // Only an isOfficial value of exactly 1 counts as official; any other value, such as 0
            // or 2, goes to the unofficial list.
            if (streamDetails[i].isOfficial == 1) {
                officialStreamDetails.add(streamDetails[i])
            } else {
                unofficialStreamDetails.add(streamDetails[i])
            }
        }

        // When both lists have streams, the official page comes first at index 0. For example, 3
        // official and 2 unofficial streams give two tabs, while 3 official and no unofficial
        // streams give one tab.
        if (unofficialStreamDetails.size > 0 && officialStreamDetails.size > 0) {
            commonPagerAdapter = CommonPagerAdapter(supportFragmentManager, 2)
            var bundle = Bundle()
            bundle.putParcelableArrayList("extra_video_ids", officialStreamDetails)

            commonPagerAdapter?.addFragmentWithBundle(MatchYoutubeVideosFragment(), bundle, getString(R.string.official))

            bundle = Bundle()
            bundle.putParcelableArrayList("extra_video_ids", unofficialStreamDetails)
            commonPagerAdapter?.addFragmentWithBundle(MatchYoutubeVideosFragment(), bundle, getString(R.string.unofficial))
        } else if (officialStreamDetails.size > 0) {
            commonPagerAdapter = CommonPagerAdapter(supportFragmentManager, 1)
            var bundle = Bundle()
            bundle.putParcelableArrayList("extra_video_ids", officialStreamDetails)

            commonPagerAdapter?.addFragmentWithBundle(MatchYoutubeVideosFragment(), bundle, getString(R.string.official))
        } else if (unofficialStreamDetails.size > 0) {
            commonPagerAdapter = CommonPagerAdapter(supportFragmentManager, 1)
            var bundle = Bundle()
            bundle.putParcelableArrayList("extra_video_ids", unofficialStreamDetails)
            commonPagerAdapter?.addFragmentWithBundle(MatchYoutubeVideosFragment(), bundle, getString(R.string.unofficial))
        }

        // With a single page the tab bar has nothing to switch between, so it is hidden.
        findViewById<TabLayout>(R.id.tabLayoutTournament).visibility = if (commonPagerAdapter != null && commonPagerAdapter?.count == 1) View.GONE else View.VISIBLE
        findViewById<TabLayout>(R.id.tabLayoutTournament).tabGravity = TabLayout.GRAVITY_FILL
        findViewById<TabLayout>(R.id.tabLayoutTournament).tabMode = TabLayout.MODE_FIXED
        findViewById<TabLayout>(R.id.tabLayoutTournament).setupWithViewPager(findViewById<ViewPager>(R.id.pagerNews))
        // Setting the limit to the page count keeps both pages alive while the user swipes between
        // tabs.
        findViewById<ViewPager>(R.id.pagerNews).offscreenPageLimit = if(commonPagerAdapter != null) commonPagerAdapter!!.count else 0
        findViewById<ViewPager>(R.id.pagerNews).adapter = commonPagerAdapter

        if (!Utils.isNetworkAvailable(this)) {
            // BaseActivity sets up the no-connection view using the overlay id and the id of the
            // content container.
            loadNoInternetConnectionView(com.norvirex.andhra.R.id.layoutNoInternet, com.norvirex.andhra.R.id.mainLayoutForTab)
        } else {
            findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
        }

        // show the content again once the connection is back
        findViewById<Button>(R.id.btnRetry).setOnClickListener {
            // If the network is still down, a tap does nothing and the overlay stays in place.
            if (Utils.isNetworkAvailable(this)) {
                findViewById<RelativeLayout>(R.id.mainLayoutForTab).visibility = View.VISIBLE
                findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            // Home ends the activity with the slide transition, but the call still goes on to the
            // superclass handler.
            item.itemId == android.R.id.home -> Utils.finishActivitySlide(this)
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back uses the same slide finish in place of the default back handling.
        Utils.finishActivitySlide(this)
    }

    override fun onRefresh() {
        // Clears the refresh indicator straight away; no data is reloaded.
        mSwipeRefreshLayout!!.isRefreshing = false
    }
}

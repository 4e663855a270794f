/*
 * Shows help videos in five category tabs, each backed by its own fragment inside a ViewPager that
 * is kept in step with a TabLayout. onCreate builds the tabs first and then fetches the videos;
 * when offline, it hands the fetch to the no-internet view as its callback instead. The response
 * holds five JSON arrays, which are parsed into five list fields. showTabData passes the list for
 * a tab index to that tab's fragment. It runs for the visible tab once loading finishes, and for
 * each tab when it is selected.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar

import androidx.viewpager.widget.ViewPager

import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.YoutubeVideoModel
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import org.json.JSONException

class InsightsHelpVideosActivityKt:BaseActivity(),TabLayout.OnTabSelectedListener {
    internal var dialog: Dialog? = null
    var adapter: CommonPagerAdapter? = null
    /**
     * Tab positions map to these lists in showTabData: 0 player, 1 pre-match, 2 post-match, 3
     * tournament, 4 ground. No code here clears them, so each successful response adds to whatever
     * earlier responses added.
     */
    internal var playerInsightsVideos: ArrayList<YoutubeVideoModel> = ArrayList()
    internal var preMatchInsightsVideos: ArrayList<YoutubeVideoModel> = ArrayList()
    internal var postMatchInsightsVideos: ArrayList<YoutubeVideoModel> = ArrayList()
    internal var tournamentInsightsVideos: ArrayList<YoutubeVideoModel> = ArrayList()
    internal var groundInsightsVideos: ArrayList<YoutubeVideoModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_board)
        // setupViews must run before any load, because showTabData does nothing while adapter is
        // still null.
        setupViews()
        // When offline, the return skips the immediate fetch; loadInsightsVideos is only passed as
        // the callback to loadNoInternetConnectionView.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(
                com.norvirex.andhra.R.id.layoutNoInternet,
                com.norvirex.andhra.R.id.swipeLayout) { loadInsightsVideos() }
            return
        }
        loadInsightsVideos()
    }
    fun loadInsightsVideos() {
        // The request carries the device udid and the app's access token; the result arrives in
        // onApiResponse below.
        ApiCallManager.enqueue("get-notifications-settings", NorviRex.apiClient.getInsightsVideos(Utils.udid(this),NorviRex.getApp().accessToken), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The progress bar is hidden first, so it disappears on both the error path and
                // the success path.
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                // On error the message is shown, the lists are left untouched and no tab is
                // refreshed.
                if (err != null) {
                    showBottomErrorBar(this@InsightsHelpVideosActivityKt,err.message)
                    Logger.d("err $err")
                    Utils.hideProgress(dialog)
                    return
                }
                // With no error, the response is assumed non-null; the !! throws if it is null.
                val jsonObject = response!!.jsonObject
                Logger.d("getAllRounds $jsonObject")
                try {
                    val gson = Gson()
                    // optJSONArray yields null for a missing key, so a category absent from the
                    // response keeps its list as it was. Each element is turned back into a string
                    // and parsed by Gson into one model. For example, three objects under
                    // PLAYER_INSIGHTS add three items to playerInsightsVideos.
                    val playerInsightsArray = jsonObject.optJSONArray("PLAYER_INSIGHTS")
                    if(playerInsightsArray !=null && playerInsightsArray.length() >0){
                        for (j in 0 until playerInsightsArray.length()) {
                            // getJSONObject throws JSONException for an element that is not an
                            // object. That jumps to the catch, which skips any later categories
                            // and the tab refresh below.
                            val singleItem = playerInsightsArray.getJSONObject(j)
                            val youtubeVideoModel = gson.fromJson(singleItem.toString(), YoutubeVideoModel::class.java)
                            playerInsightsVideos.add(youtubeVideoModel)
                        }
                    }
                    val preMatchArray = jsonObject.optJSONArray("PRE_MATCH_INSIGHTS")
                    if(preMatchArray !=null && preMatchArray.length() > 0){
                        for (j in 0 until preMatchArray.length()) {
                            val singleItem = preMatchArray.getJSONObject(j)
                            val youtubeVideoModel = gson.fromJson(singleItem.toString(), YoutubeVideoModel::class.java)
                            preMatchInsightsVideos.add(youtubeVideoModel)
                        }
                    }
                    val postMatchArray = jsonObject.optJSONArray("POST_MATCH_INSIGHTS")
                    if(postMatchArray !=null && postMatchArray.length() > 0){
                        for (j in 0 until postMatchArray.length()) {
                            val singleItem = postMatchArray.getJSONObject(j)
                            val youtubeVideoModel = gson.fromJson(singleItem.toString(), YoutubeVideoModel::class.java)
                            postMatchInsightsVideos.add(youtubeVideoModel)
                        }
                    }
                    val tournamentInsightsArray = jsonObject.optJSONArray("TOURNAMENT_INSIGHTS")
                    if(tournamentInsightsArray !=null && tournamentInsightsArray.length() > 0){
                        for (j in 0 until tournamentInsightsArray.length()) {
                            val singleItem = tournamentInsightsArray.getJSONObject(j)
                            val youtubeVideoModel = gson.fromJson(singleItem.toString(), YoutubeVideoModel::class.java)
                            tournamentInsightsVideos.add(youtubeVideoModel)
                        }
                    }

                    val groundInsightsArray = jsonObject.optJSONArray("GROUND_INSIGHTS")
                    if(groundInsightsArray !=null && groundInsightsArray.length() > 0){

                        for (j in 0 until groundInsightsArray.length()) {
                            val singleItem = groundInsightsArray.getJSONObject(j)
                            val youtubeVideoModel = gson.fromJson(singleItem.toString(), YoutubeVideoModel::class.java)
                            groundInsightsVideos.add(youtubeVideoModel)
                        }
                    }

                    // Only the tab on screen is filled here; the other tabs get their lists when
                    // selected.
                    showTabData(findViewById<ViewPager>(R.id.pagerTeam).currentItem)

                } catch (e: JSONException) {
                    // A JSON failure is only printed. Lists filled before the failing element keep
                    // their items, but no fragment receives them until a tab is selected.
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * The page-change listener moves the tab indicator when the user swipes. Registering this
     * activity as the tab listener makes a tab tap change the page and push that tab's data.
     */
    fun setupViews() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_cricinsights_help_videos)
        findViewById<TabLayout>(R.id.tabLayoutScoreBoard).visibility = View.VISIBLE
        findViewById<ViewPager>(R.id.pagerTeam).visibility = View.VISIBLE
        findViewById<TabLayout>(R.id.tabLayoutScoreBoard).tabGravity = TabLayout.GRAVITY_FILL
        findViewById<TabLayout>(R.id.tabLayoutScoreBoard).tabMode = TabLayout.MODE_SCROLLABLE
        findViewById<ViewPager>(R.id.pagerTeam).addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                findViewById(R.id.tabLayoutScoreBoard)
            )
        )
        findViewById<TabLayout>(R.id.tabLayoutScoreBoard).addOnTabSelectedListener(this)
        findViewById<TabLayout>(R.id.tabLayoutScoreBoard).visibility = View.VISIBLE
        // The fragments are added in the same order as the indexes 0 to 4 used in showTabData;
        // reordering these lines would put lists under the wrong titles.
        adapter = CommonPagerAdapter(supportFragmentManager, 5)
        adapter!!.addFragment(InsightsHelpVideosFragmentKt(), getString(R.string.tab_player_insights))
        adapter!!.addFragment(InsightsHelpVideosFragmentKt(), getString(R.string.tab_pre_match_insights))
        adapter!!.addFragment(InsightsHelpVideosFragmentKt(), getString(R.string.tab_past_match_insights))
        adapter!!.addFragment(InsightsHelpVideosFragmentKt(), getString(R.string.tab_tournament_insights))
        adapter!!.addFragment(InsightsHelpVideosFragmentKt(), getString(R.string.tab_ground_insights))
        findViewById<TabLayout>(R.id.tabLayoutScoreBoard).setupWithViewPager(findViewById(R.id.pagerTeam))
        findViewById<ViewPager>(R.id.pagerTeam).adapter = adapter
        // The offscreen limit equals the page count, so every page stays attached after creation.
        // This lets each fragment keep the adapter that setData created.
        findViewById<ViewPager>(R.id.pagerTeam).offscreenPageLimit = adapter!!.count
    }

    /**
     * Nothing happens when the adapter is missing or has no fragment at tabNo, and an index
     * outside 0 to 4 matches no branch. For example, tabNo 2 hands postMatchInsightsVideos to the
     * third fragment.
     */
    fun showTabData(tabNo:Int) {
        if (adapter != null && adapter!!.getFragment(tabNo) != null) {
            val fragment = adapter!!.getFragment(tabNo) as InsightsHelpVideosFragmentKt
            when (tabNo) {
                0 -> fragment.setData(playerInsightsVideos)
                1 -> fragment.setData(preMatchInsightsVideos)
                2 -> fragment.setData(postMatchInsightsVideos)
                3 -> fragment.setData(tournamentInsightsVideos)
                4 -> fragment.setData(groundInsightsVideos)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Pressing home finishes the activity with a slide, and the item is still passed on to
        // super.
        if (item.itemId == android.R.id.home) {
            Utils.finishActivitySlide(this)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A tab selected before the response arrives receives an empty list. When loading ends, only
     * the tab then on screen is refilled.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        findViewById<ViewPager>(R.id.pagerTeam).currentItem = tab!!.position
        showTabData(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * Once the action bar exists, which is true after setupViews installs the toolbar, the whole
     * title is styled with the Roboto Slab span. Without an action bar, the plain title goes to
     * super.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = s

            Utils.findTextViewTitle(s.toString(), supportActionBar!!, this)
        } else {
            super.setTitle(title)
        }
    }
}

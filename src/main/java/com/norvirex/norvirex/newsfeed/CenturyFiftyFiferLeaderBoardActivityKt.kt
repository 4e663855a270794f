/*
 * Shows a leaderboard of players fetched for one story and ball type. onCreate reads the story,
 * date and overs extras, builds two tabs and triggers the first load. Each tab selection calls
 * loadPlayers, which enqueues a tagged API call, parses the JSON array into MVPPLayerModel rows
 * and passes them to bindPlayers. bindPlayers installs a fresh adapter and toggles the empty
 * message, and onStop cancels the call by the same tag.
 */
package com.norvirex.norvirex.newsfeed

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.MVPPLayerModel
import com.norvirex.norvirex.model.StoryHome
import com.norvirex.norvirex.story.StoryCenturyFiftyFiferAdapterKt
import com.orhanobut.logger.Logger

/**
 * Everyone who made a century or fifty (or, for the fifer story, a five-wicket haul) on the story's
 * day, with one tab per ball type: position 0 is tennis ball and 1 leather ball. Extras:
 * "extra_init_date" (yyyy-MM-dd), "overs", "position" and "extra_story" (the story it came from).
 */
class CenturyFiftyFiferLeaderBoardActivityKt : MultiLingualBaseActivity() {
    /**
     * These go to the API unchanged together with the story's typeCode; nothing here checks them,
     * so nulls pass through.
     */
    private var selectedDate: String? = null
    private var overs: String? = null
    private var storyHome: StoryHome? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_century_fifty_fifer_leaderboard)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        selectedDate = intent.getStringExtra("extra_init_date")
        overs = intent.getStringExtra("overs")
        storyHome = intent.getParcelableExtra("extra_story")
        title = storyHome?.type ?: ""

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // Tab order fixes the ball types: position 0 maps to TENNIS and 1 to LEATHER, both in
        // onTabSelected and in the initial load.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tennis_ball))
        tabLayout.addTab(tabLayout.newTab().setText(R.string.leather_ball))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                loadPlayers(if (tab.position == 1) "LEATHER" else "TENNIS")
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        val position = intent.getIntExtra("position", 0)
        // TabLayout already selects the first tab when it is added, so selecting it again would
        // only fire onTabReselected and load nothing; position 0 therefore loads directly.
        // Position 1 goes through select() and the listener, and any other position finds no tab,
        // so nothing loads.
        if (position == 0) {
            loadPlayers("TENNIS")
        } else {
            tabLayout.getTabAt(position)?.select()
        }
    }

    private fun loadPlayers(ballType: String) {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        // The tag ties this call to cancelCall in onStop, so both must use the same string.
        ApiCallManager.enqueue("get_century_fifty_fifer_leaderboard",
            NorviRex.apiClient.getCenturyFiftyFiferLeaderboard(
                Utils.udid(this), NorviRex.getApp().accessToken, storyHome?.typeCode, ballType, selectedDate, overs
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // A response that arrives while the activity is finishing is dropped before it
                    // touches any view, and the progress bar is left as it is.
                    if (isFinishing) return
                    progressBar.visibility = View.GONE
                    if (err != null) {
                        Logger.d("getCenturyFiftyFiferLeaderboard err $err")
                        // On error the list is emptied and the error message fills the empty view.
                        bindPlayers(ArrayList(), err.message)
                        return
                    }
                    val players = ArrayList<MVPPLayerModel>()
                    val data = response?.data
                    // Anything other than a JSON array, including null data, yields no rows and
                    // the generic empty message.
                    if (data is JsonArray) {
                        val gson = Gson()
                        for (element in data) {
                            players.add(gson.fromJson(element, MVPPLayerModel::class.java))
                        }
                    }
                    bindPlayers(players, getString(R.string.its_empty_in_here))
                }
            })
    }

    private fun bindPlayers(players: ArrayList<MVPPLayerModel>, emptyMessage: String?) {
        // Story type 25 is the fifer story, whose rows show bowling figures.
        findViewById<RecyclerView>(R.id.recyclerView).adapter =
            StoryCenturyFiftyFiferAdapterKt(R.layout.raw_story_century_fifty_fifer, players, storyHome?.typeCode == 25)
        val tvEmpty = findViewById<TextView>(R.id.tvEmpty)
        // The message is set on every bind but shows only when there are no rows.
        tvEmpty.visibility = if (players.isEmpty()) View.VISIBLE else View.GONE
        tvEmpty.text = emptyMessage
    }

    override fun onStop() {
        ApiCallManager.cancelCall("get_century_fifty_fifer_leaderboard")
        super.onStop()
    }

    /**
     * Makes the toolbar's up arrow act like Back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}

/*
 * Fetches the change log for the match given by the match_id extra and shows its HTML message in
 * tvNote. Each entry of its "change" array is shown as a title and detail row through
 * StatesAdapter. A progress dialog covers the request and is hidden when the callback runs. Done
 * opens ScoreBoardActivity for the same match and closes this screen. Back and Up start
 * SplashActivity when Utils.isLastActivity reports true before this screen finishes.
 */
package com.norvirex.norvirex.scorecardedit

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.SplashActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.StatesAdapter
import com.norvirex.norvirex.model.StatesModel
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_edit_match_scorecard_notification.*
import org.json.JSONException
import org.json.JSONObject

/**
 * Shows the change log of an edited match scorecard and opens the scoreboard when done.
 */
class EditMatchScorecardNotification : BaseActivity() {

    var matchId = 0
    /**
     * The change rows are appended here. Nothing clears the list, and fetchChangesLog runs once
     * from onCreate.
     */
    var listChange = ArrayList<StatesModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_match_scorecard_notification)
        supportActionBar!!.elevation = 0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_review_changes)

        matchId = intent.extras?.getInt("match_id") ?: 0

        recycleChanges!!.layoutManager = LinearLayoutManager(this)
        // With nested scrolling turned off, the list does not run its own nested scroll inside the
        // surrounding layout.
        recycleChanges.isNestedScrollingEnabled = false
        btnDone.setOnClickListener {
            openScoreboard(it)
        }
        // The fetch starts only after the list and the Done button are set up, so the callback can
        // fill views that are already prepared.
        fetchChangesLog()
    }

    private fun openScoreboard(view: View) {
        val intentScore = Intent(this, ScoreBoardActivity::class.java)
        intentScore.putExtra("showHeroes", true)
        intentScore.putExtra("fromMatch", true)
        intentScore.putExtra("match_id", matchId)
        // The extras tell ScoreBoardActivity to show the heroes for this matchId and that it was
        // opened from a notification.
        intentScore.putExtra("extra_from_notification", true)
        startActivity(intentScore)
        Utils.activityChangeAnimationSlide(this, true)
        finish()
    }

    fun fetchChangesLog() {
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "get_changes_log_data",
            NorviRex.apiClient.getEditMatchChangeLogData(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                matchId
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The dialog is hidden before the error branch, so it is dismissed whether the
                    // call succeeds or fails.
                    Utils.hideProgress(dialog)
                    if (err != null) {
                        Logger.d("err $err")
                        // On an API error the screen closes without opening the scoreboard.
                        finish()
                        return
                    }
                    // The Gson JsonObject is turned into text and parsed again as an org.json
                    // JSONObject so that the opt and get accessors can be used.
                    val data = response!!.data as JsonObject
                    Logger.d("get_changes_log_data $data")
                    try {
                        val jsonObject = JSONObject(data.toString())
                        tvNote.text = Html.fromHtml(jsonObject.optString("message"))

                        val jsonList = jsonObject.optJSONArray("change")
                        // If "change" is absent or empty, no adapter is attached, and only the
                        // message is shown.
                        if (jsonList != null && jsonList.length() > 0) {
                            for (i in 0 until jsonList.length()) {
                                val statesModel = StatesModel()
                                // Each array element supplies its "title" as the row title and its
                                // "detail" as the row value.
                                statesModel.title = jsonList.getJSONObject(i).optString("title")
                                statesModel.value = jsonList.getJSONObject(i).optString("detail")
                                listChange.add(statesModel)
                            }
                            // The adapter is attached only after the loop has finished. If
                            // getJSONObject throws partway through, the rows already added are
                            // never shown.
                            val mAdapter = StatesAdapter(
                                this@EditMatchScorecardNotification,
                                R.layout.raw_post_match_edit_change,
                                listChange
                            )
                            recycleChanges.adapter = mAdapter
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (Utils.isLastActivity(this)) {
                startActivity(Intent(this, SplashActivity::class.java))
            }
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * super is not called. finish ends the activity, after SplashActivity has been started if this
     * was the last activity.
     */
    override fun onBackPressed() {
        if (Utils.isLastActivity(this)) {
            startActivity(Intent(this, SplashActivity::class.java))
        }
        finish()
    }
}

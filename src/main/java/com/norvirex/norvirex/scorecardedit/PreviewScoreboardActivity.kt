/*
 * Previews scorecard edits before they are published. A JSON list of changes passed in the intent
 * is shown as title/detail rows. Below it, one ScorecardFragment is embedded for each innings
 * stored for the match. The screen only reports a decision: Publish finishes with RESULT_OK, while
 * Back and the home button finish without setting a result, so the launching screen acts on the
 * outcome.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.norvirex.andhra.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.login.StatesAdapter
import com.norvirex.norvirex.model.StatesModel

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_preview_scoreboard.*

import org.json.JSONArray

class PreviewScoreboardActivity : BaseActivity() {
    lateinit var changeData:JSONArray
    var listChange=ArrayList<StatesModel>()
    var matchId:Int=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_scoreboard)
        supportActionBar!!.elevation = 0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_preview_scorecard)
        // A missing extra falls back to match id 0.
        matchId=intent.extras?.getInt("match_id") ?: 0
        // The extra must hold JSON array text; malformed text makes the constructor throw
        // JSONException.
        changeData=JSONArray(intent.extras?.getString("filter_data_list"))
        for(i in 0 until changeData.length()){
            listChange.add(StatesModel().apply {
                // optString returns an empty string when the "title" or "detail" key is missing,
                // so such rows show blank text rather than failing.
                title=changeData.getJSONObject(i).optString("title")
                value=changeData.getJSONObject(i).optString("detail")
            })
        }
        recycleChanges.layoutManager=LinearLayoutManager(this)
        recycleChanges.isNestedScrollingEnabled=false
        recycleChanges.adapter=StatesAdapter(this,R.layout.raw_post_match_edit_change,listChange)
        val scs=NorviRex.getApp().database.getScoreDataOfMatchDetail(matchId)
        // One fragment is added per score row returned; a row whose inning is not 1 to 4 adds
        // nothing.
        for(sc in scs){
            addInningFragment(sc.inning)
        }
        btnBack.setOnClickListener { onBackClick(this,it) }
        btnPublish.setOnClickListener { onPublishClick(this,it) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish() // close this activity
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each fragment receives its inning and the match id as arguments.
     */
    fun addInningFragment(inning:Int){
        val fragment = ScorecardFragment()
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val bundle = Bundle()
        bundle.putInt("extra_match_innings", inning)
        bundle.putInt("match_id", matchId)
        fragment.arguments = bundle
        when (inning) {
            1 -> {
                fragmentTransaction.replace(R.id.lay1stInn, fragment)
                // commitNowAllowingStateLoss attaches the fragment immediately, during onCreate,
                // and does not throw if state has already been saved.
                fragmentTransaction.commitNowAllowingStateLoss()
            }
            2 -> {
                fragmentTransaction.replace(R.id.lay2ndInn, fragment)
                fragmentTransaction.commitNowAllowingStateLoss()
            }
            3 -> {
                fragmentTransaction.replace(R.id.lay3rdInn, fragment)
                fragmentTransaction.commitNowAllowingStateLoss()
            }
            4 -> {
                fragmentTransaction.replace(R.id.lay4thInn, fragment)
                fragmentTransaction.commitNowAllowingStateLoss()
            }
        }
    }

}
/**
 * These top-level functions are private to this file and take the activity as a parameter.
 */
private fun onBackClick(ac:PreviewScoreboardActivity, view: View){
    ac.finish()
}

private fun onPublishClick(ac:PreviewScoreboardActivity, view: View){
    // RESULT_OK is the only result this screen sets; Back leaves the default, which is
    // RESULT_CANCELED.
    ac.setResult(Activity.RESULT_OK)
    ac.finish()
}

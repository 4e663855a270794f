package com.norvirex.norvirex.scorecardedit

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.AsyncTask
import android.view.View
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.OnMatchOverClickListner
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BallStatistics
import com.norvirex.norvirex.model.MatchInning
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.OverCommentaryData
import com.google.gson.Gson
import org.json.JSONArray

@Suppress("DEPRECATION")
class ScoreboardEditActivityKt : BaseActivity(), View.OnClickListener, OnMatchOverClickListner, InsightsFilter {

    internal lateinit var gson: Gson
    internal lateinit var adapter4thInn: OverEditScorecardAdapterKt

    /**
     * Setter is private so callers can read but not swap these lists.
     */
    internal var listMatchInning: ArrayList<MatchInning> = ArrayList()
        private set


    internal var ballType: String = ""
        private set
    internal var matchResult: String = ""
        private set

    internal var tournamentId: Int = 0
    internal var matchId: Int = 0
    var matchInningsSize: Int = 0
    var myId: Int = 0
    var editBallParentPosition: Int = 0
    var editBallPosition: Int = 0
    var editBallInnings: Int = 0
    internal var matchInnings: Int = 0

    var currentInning: Int = 0
    internal var matchInning: Int = 0
    internal var roundId: Int = 0
    private val requestCode: Int = 1
    private val previewRequestCode: Int = 2
    /**
     * Collected edits, sent onward as a JSON string; only this class can replace the array.
     */
    var changeData: JSONArray = JSONArray()
        private set
    var isScorer: Boolean = false
    var isSuperOver: Int = 0
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    var matchOfficialAdapterKt: MatchOfficialsListAdapter? = null
    var ballView: View? = null
    var bowlerView: View? = null
    var batsmanView: View? = null
    internal var overData1stInn: ArrayList<OverCommentaryData> = ArrayList()
        private set
    internal var overData2ndInn: ArrayList<OverCommentaryData> = ArrayList()
        private set
    internal var overData3rdInn: ArrayList<OverCommentaryData> = ArrayList()
        private set
    internal var overData4thInn: ArrayList<OverCommentaryData> = ArrayList()
        private set
    internal var teamAId: Int = 0
    internal var teamBId: Int = 0
    internal var teamACaptainId: Int = 0
    internal var teamBCaptainId: Int = 0
    internal var teamAWicketKeeperId: Int = 0
    internal var teamBWicketKeeperId: Int = 0
    internal var team1: String = ""
        private set
    internal var team2: String = ""
        private set
    internal var team1Id: Int = 0
    internal var team2Id: Int = 0
    internal var groundId: Int = 0
    internal var groundName: String = ""
        private set
    var isLiveMatch: Boolean = false
    var lastBall: BallStatistics? = null
    internal var cityId: Int = 0
    lateinit var dialog: Dialog
    lateinit var editBall: OverBall



    fun hideShowCase() {
        showcaseViewBuilder?.hide()
    }


    // True when the current user captains the team opposing the given team
    fun isOpposingCaptain(teamId: Int?): Boolean {
        // A user who captains both teams can match either branch; a null teamId always gives
        // false.
        if (myId == teamACaptainId) {
            if (teamId != null && teamBId == teamId) {
                return true
            }
        }
        if (myId == teamBCaptainId) {
            if (teamId != null && teamAId == teamId) {
                return true
            }
        }

        return false
    }

    /**
     * Being an inner class, the task holds a reference to the activity until onPostExecute
     * finishes, which is why the leak lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    inner class GenerateNewData(isPreview: Boolean) : AsyncTask<Void, Void, Void>() {
        lateinit var progressDialog: ProgressDialog
        var isPreview: Boolean = false

        init {
            this.isPreview = isPreview
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // The progress dialog is created here on the main thread and dismissed in
            // onPostExecute, so it stays up for the whole generation.
            progressDialog = Utils.showProgress(this@ScoreboardEditActivityKt, getString(R.string.generating_scorecard_data), false)
        }



        /**
         * Runs off the main thread, so ScoreboardGenerateManager must not touch views; the fields
         * it reads are captured from the activity at this moment.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            // generate scorecard data in the background
            ScoreboardGenerateManager(
                matchId,
                matchInningsSize,
                isLiveMatch,
                matchInning
            ).executeTask()
            return null
        }

        override fun onPostExecute(s: Void?) {
            super.onPostExecute(s)
            Utils.hideProgress(progressDialog)
            // A live match skips the preview screen: the edit list is returned to the caller as a
            // JSON string under "filter_data_list" and this screen closes.
            if (isLiveMatch) {
                val returnIntent = Intent()
                returnIntent.putExtra("filter_data_list", changeData.toString())
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            } else {
                // Only edits made by a non-scorer (the captain path) are logged as
                // "captain_edit_scorecard"; a logging failure is printed and never stops the
                // preview from opening.
                if (!isScorer) {
                    try {
                        FirebaseHelper.getInstance(this@ScoreboardEditActivityKt).logEvent("captain_edit_scorecard")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // The preview receives the same serialized edit list plus the match id; its result
                // comes back under previewRequestCode, kept distinct from requestCode.
                val intent = Intent(this@ScoreboardEditActivityKt, PreviewScoreboardActivity::class.java)
                intent.putExtra("match_id", matchId)
                intent.putExtra("filter_data_list", changeData.toString())
                startActivityForResult(intent, previewRequestCode)
            }
        }
    }

}

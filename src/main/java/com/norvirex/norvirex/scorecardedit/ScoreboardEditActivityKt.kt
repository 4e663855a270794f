/*
 * Loads a match's innings, shows each inning's overs in an expandable list, and lets the user
 * correct balls, batsmen, bowlers and match details. fetchScorecard reads the scorecard,
 * getCommentaryApi then loads the innings one at a time from listMatchInning, and
 * getSyncScoringRequest writes the server's scoring tables to the local database through
 * saveMatchData. Each edit comes back through onActivityResult or a confirm dialog, changes the
 * in-memory over lists and the local database together, and appends an entry to changeData.
 * Publishing runs GenerateNewData, then either returns changeData for a live match or opens a
 * preview whose OK result uploads the local tables in syncScoreRequest.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.OnMatchOverClickListner
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BallStatistics
import com.norvirex.norvirex.model.MatchInning
import com.norvirex.norvirex.model.MatchOfficials
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.OverCommentaryData
import com.norvirex.norvirex.model.Player
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.orhanobut.logger.Logger
import org.json.JSONArray
import org.json.JSONException

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import org.json.JSONObject
import android.content.ContentValues
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.database.NorviRexContract
import com.norvirex.norvirex.matches.ResumeLiveScoreManager
import com.norvirex.norvirex.model.BallByBallExtendedCommentary
import com.norvirex.norvirex.model.BattingDuration
import com.norvirex.norvirex.model.FallOfWicket
import com.norvirex.norvirex.model.Match
import com.norvirex.norvirex.model.MatchNote
import com.norvirex.norvirex.model.MatchOverSummary
import com.norvirex.norvirex.model.MatchScore
import com.norvirex.norvirex.model.Partnership
import com.norvirex.norvirex.model.PlayerBattingInfo
import com.norvirex.norvirex.model.PlayerBowlingInfo
import com.norvirex.norvirex.model.PlayingSquad
import com.norvirex.norvirex.model.Team
import java.util.ArrayList
import android.text.Html
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import android.app.Activity
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.norvirex.model.Ground
import android.os.Bundle
import android.view.Menu
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvirex.norvirex.matches.MatchOfficialSelectionActivity
import com.norvirex.norvirex.matches.MatchTeamActivity
import com.norvirex.norvirex.model.PlayerDetail
import com.norvirex.norvirex.search.CityGroundSearchActivityKt
import com.norvirex.norvirex.tournament.MapRoundsGroupsActivityKt
import kotlinx.android.synthetic.main.activity_scoreboard_edit.*
import android.view.MenuItem
import com.norvirex.norvirex.insights.FilterDialogFragmentKt
import com.norvirex.norvirex.model.FilterModel
import android.widget.FrameLayout
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import com.norvirex.android.view.RadioButton
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.os.AsyncTask
import com.norvirex.norvirex.FirebaseHelper
/**
 * The activity passes itself as `this` to every OverEditScorecardAdapterKt it builds. Its
 * overrides onBallClick and onBatsmanClick start ball and batsman edits, and onApplyFilter
 * receives the option picked in the edit/delete dialog. All header, arrow and match-info rows are
 * wired to onClick in onCreate, so one method handles every tap on those views.
 */
class ScoreboardEditActivityKt : BaseActivity(), View.OnClickListener, OnMatchOverClickListner, InsightsFilter {
    /**
     * team1Id and team2Id come from the launching intent and name the match's first and second
     * team. teamAId and teamBId are read from the server in bindMatchInfo, and they are swapped
     * there when needed so that teamAId lines up with team1Id. The captain and keeper "A" fields
     * below follow the same order.
     */
    private var team1Id: Int = 0
    private var team2Id: Int = 0
    private var teamAId: Int = 0
    private var teamBId: Int = 0
    private var cityId: Int = 0
    private var groundId: Int = 0
    private var tournamentId: Int = 0
    private var tournamentRoundId: Int = 0
    /**
     * The captain ids are first set by bindMatchInfo and fall back to 0 when the server sends no
     * captain_info. The captainRequestCode branch of onActivityResult replaces them with positive
     * stored ids. isCurrentInningsTeam and isOpposingCaptain compare the user against them, and
     * they are the previous values named in the captain change entries.
     */
    private var teamACaptainId: Int = 0
    private var teamBCaptainId: Int = 0

    /**
     * The keeper ids are read like the captain ids. After the squad screen returns, a keeper
     * change entry is written only when a stored keeper exists, and a value of 0 here counts as
     * "no previous keeper".
     */
    private var teamAWicketKeeperId: Int = 0
    private var teamBWicketKeeperId: Int = 0

    /**
     * showChangeBatsmanDialog and showChangeBowlerDialog set these from the
     * ChangesPlayerActivityKt result. replaceBatsman, changeBowler and updateBowlerForBalls read
     * them later, when the user confirms. A cancelled dialog leaves them holding the last picked
     * players until the next result.
     */
    private var oldPlayer: Player? = null
    private var newPlayer: Player? = null

    /**
     * currentInning holds the live match's inning from the intent. Once a ball is picked in
     * showBallEditDialog, it holds that ball's inning, and onApplyFilter and deleteBall act on it.
     * editedInning records the inning last changed by a confirm handler or a delete, and
     * getSyncScoringRequest reopens it after a reload when dataChanged is set.
     */
    private var currentInning: Int = 0
    private var editedInning: Int = 0
    private var ballIndex = 0
    /**
     * editBallPosition is the ball's index within its over, and editBallParentPosition is the
     * over's index in the inning list. Both are captured in showBallEditDialog and reused by
     * deleteBall and by onApplyFilter when the editor is opened.
     */
    private var editBallPosition: Int = 0
    private var editBallParentPosition: Int = 0

    /**
     * bindMatchInfo reads the match ball type into this field. setBallType logs the old value
     * against the new one before replacing it, and updateMatchInfo sends the current value to the
     * server.
     */
    private var ballType: String = ""
    private var ballCount = 0
    private var ballsB = 0

    /**
     * getCommentaryApi creates this on each commentary response. syncScoreRequest also calls
     * gson.fromJson, so at least one commentary response must have arrived before an upload is
     * attempted.
     */
    private lateinit var gson: Gson

    private var matchId: Int = 0
    private var matchInning: Int = 0

    /**
     * fetchScorecard creates this progress dialog. It is hidden by whichever step ends the load:
     * the error or hideOnly path of fetchScorecard, an error or exception in getCommentaryApi, or
     * the response of getSyncScoringRequest.
     */
    private lateinit var dialog: Dialog
    private var showcaseViewBuilder: ShowcaseViewBuilder? = null
    private var matchResult: String = ""
    private var ballView: View? = null
    private var batsmanRecyclerView: View? = null
    private var bowlerView: View? = null
    private var team1: String = ""
    private var team2: String = ""
    private var groundName: String = ""
    /**
     * There is one over list per inning, and each list is the data behind that inning's adapter.
     * Edits change elements of the list in place and then call notifyDataSetChanged on the
     * matching adapter, so an adapter and its list must never be separated.
     */
    private var overData1stInn: ArrayList<OverCommentaryData> = ArrayList()
    private var overData2ndInn: ArrayList<OverCommentaryData> = ArrayList()
    private var overData3rdInn: ArrayList<OverCommentaryData> = ArrayList()
    private var overData4thInn: ArrayList<OverCommentaryData> = ArrayList()
    /**
     * This is the queue of innings still to load. onCreate fills it from the intent,
     * fetchScorecard refills it from the server sorted by inning number, and getCommentaryApi
     * removes the head after each inning is bound. It is empty by the time loading ends.
     */
    private var listMatchInning: ArrayList<MatchInning> = ArrayList()
    internal lateinit var adapter1stInn: OverEditScorecardAdapterKt
    internal lateinit var adapter2ndInn: OverEditScorecardAdapterKt
    internal lateinit var adapter3rdInn: OverEditScorecardAdapterKt
    internal lateinit var adapter4thInn: OverEditScorecardAdapterKt
    /**
     * Only setEditBall sets this field, and only showBallEditDialog calls setEditBall.
     * onApplyFilter reads it, so that dialog must have been shown before any filter choice
     * arrives.
     */
    private lateinit var editBall: OverBall
    /**
     * This stays false until bindMatchInfo decides it. It becomes true for tournament matches; for
     * other matches it comes from the captain comparison there. onBallClick, onBatsmanClick and
     * most onClick rows check it before allowing an edit.
     */
    private var editMode: Boolean = false
    /**
     * The batsman and bowler confirm handlers and the ball delete set this flag. Once it is true,
     * saveMatchData rewrites only ball-by-ball rows, getSyncScoringRequest reopens editedInning,
     * getStatusText labels entries with the last ball, and back or home navigation returns
     * changeData.
     */
    private var dataChanged: Boolean = false

    /**
     * startActivityForResult request codes for the per-inning ball editors.
     */
    private val editBallRequest1st: Int = 9
    private val editBallRequest2nd: Int = 10
    private val editBallRequest4th: Int = 12
    private val editBallRequest3rd: Int = 11
    private var maxOversPerInningsJsonArray: JSONArray = JSONArray()
    /**
     * onCreate reads this from the database only for a live match. getStatusText uses the ball's
     * label as the change-entry title once data has changed, and uses the current time when the
     * field is null.
     */
    private var lastBall: BallStatistics? = null

    // Shows the header of an expanded inning (or the match info) as selected
    private fun selectInningHeader(inning: Int) {
        // Inning 0 stands for the match info header and 1 to 4 for the innings; any other value
        // changes nothing. The selected look is white text on a dark gray header. highlightInning
        // undoes it with the unselected colours.
        when (inning) {
            1 -> {
                findViewById<TextView>(R.id.tv1stInnTeamName).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv1stInnOvers).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv1stInnScore).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv1stInnName).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<RelativeLayout>(R.id.lay1stInn).setBackgroundResource(R.color.dark_gray)
            }
            2 -> {
                findViewById<TextView>(R.id.tv2ndInnTeamName).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv2ndInnOvers).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv2ndInnScore).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv2ndInnName).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<RelativeLayout>(R.id.lay2ndInn).setBackgroundResource(R.color.dark_gray)
            }
            3 -> {
                findViewById<TextView>(R.id.tv3rdInnTeamName).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv3rdInnOvers).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv3rdInnScore).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv3rdInnName).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<RelativeLayout>(R.id.lay3rdInn).setBackgroundResource(R.color.dark_gray)
            }
            4 -> {
                findViewById<TextView>(R.id.tv4thInnTeamName).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv4thInnOvers).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv4thInnScore).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv4thInnName).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<RelativeLayout>(R.id.lay4thInn).setBackgroundResource(R.color.dark_gray)
            }
            0 -> {
                findViewById<TextView>(R.id.tvMatchInfoTitle).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<RelativeLayout>(R.id.layMatchInfo).setBackgroundResource(R.color.dark_gray)
            }
        }
    }

    /**
     * This hides the section and turns the arrow from 180 back to 0 degrees over 200 ms. It then
     * restores the header's unselected colours through highlightInning. v must not be null,
     * because it is dereferenced with !!.
     */
    fun collapseInning(v: View?, inning: Int, ivArrow: ImageView) {
        v!!.visibility = View.GONE
        rotateArrow(200, 180, 0, ivArrow)

        highlightInning(inning)
    }

    /**
     * This is the opposite of collapseInning. It shows the section, turns the arrow from 0 to 180
     * degrees over 200 ms, and paints the header as selected through selectInningHeader.
     */
    fun expandInning(v: View?, inning: Int, ivArrow: ImageView) {
        v!!.visibility = View.VISIBLE
        rotateArrow(200, 0, 180, ivArrow)

        selectInningHeader(inning)
    }

    /**
     * Each child screen uses its own request code, and onActivityResult tests them in one chain of
     * else-ifs. Every code here must therefore differ from the others it tests, including
     * groundRequestCode 0, the batsman codes 117 and 118, and previewRequestCode 13.
     */
    private val requestCodeFirstInn = 1
    private val requestCodeSecondInn = 2
    private val changePlayerRequest3rd = 3
    private val changePlayerRequest4th = 4
    private val firstInningBatsmanRequestCode = 5
    private val changePlayerRequest1st = 17
    private val captainRequestCode = 16
    private val editPlayersRequestCode = 15
    private val editPlayersAltRequestCode = 14
    private val oversPerInning: Int = 6
    private val ballsPerOver: Int = 7
    private val fourthInningBatsmanRequestCode: Int = 8


    private var matchOfficialsAdapter: MatchOfficialsListAdapter? = null
    private val matchOfficials = ArrayList<MatchOfficials>()


    /**
     * An inning is opened by simulating a tap on its header, so the request goes through onClick.
     * onClick expands a hidden list and collapses a visible one. selectInning therefore calls this
     * only when the list is hidden.
     */
    fun openInning(currentInning: Int) {
        when (currentInning) {
            1 -> {
                findViewById<RelativeLayout>(R.id.lay1stInn).callOnClick()
            }
            2 -> {
                findViewById<RelativeLayout>(R.id.lay2ndInn).callOnClick()
            }
            3 -> {
                findViewById<RelativeLayout>(R.id.lay3rdInn).callOnClick()
            }
            4 -> {
                findViewById<RelativeLayout>(R.id.lay4thInn).callOnClick()
            }
        }
    }


    // Opens the wicket editor for a dismissal ball, otherwise the plain ball editor
    private fun openBallEditor(ball: OverBall, position: Int, parentPosition: Int, inning: Int) {
        val intent = Intent()

        // A positive dismissTypeId opens EditBallOutActivity. A null id counts as -1 and, like 0,
        // opens EditBallActivity. For example, dismissTypeId 3 opens the out editor, while 0 or
        // null opens the plain ball editor.
        val bowlerIntent = if ((ball.dismissTypeId ?: -1) > 0) {
            Intent(this@ScoreboardEditActivityKt, EditBallOutActivity::class.java)
        } else {
            Intent(this@ScoreboardEditActivityKt, EditBallActivity::class.java)
        }
        // The editor returns these same extras in its result. onActivityResult reads position and
        // extra_parent_position back to find the slot to replace, so they must remain indices into
        // the inning's over list. extra_ball_statistics carries the ball, and is_edit_score passes
        // the current editMode.
        bowlerIntent.putExtra("match_id", matchId)
        bowlerIntent.putExtra("extra_parent_position", parentPosition)
        bowlerIntent.putExtra("position", position)
        bowlerIntent.putExtra("extra_ball_statistics", ball)
        bowlerIntent.putExtra("is_edit_score", editMode)

        // The request code tells onActivityResult which inning's list to update. Any other inning
        // value starts no editor.
        when (inning) {
            1 -> {
                startActivityForResult(bowlerIntent, editBallRequest1st)
            }
            2 -> {
                startActivityForResult(bowlerIntent, editBallRequest2nd)
            }
            3 -> {
                startActivityForResult(bowlerIntent, editBallRequest3rd)
            }
            4 -> {
                startActivityForResult(bowlerIntent, editBallRequest4th)
            }
        }

    }




    // Deletes the selected ball from the local data and shows the publish button
    private fun deleteBall() {
        // This runs only after the delete confirmation in onDeleteBallConfirmed. currentInning,
        // editBallParentPosition and editBallPosition must still point at the ball that
        // showBallEditDialog captured, and an inning outside 1 to 4 changes nothing apart from
        // showing the publish button.
        findViewById<Button>(R.id.btnPublish).visibility = View.VISIBLE
        when (currentInning) {

            1 -> {

                // The note is the ball's extra code, followed by "+extraRun" when the extra runs
                // are above 0. For example, code X with 2 extra runs gives X+2, and with 0 extra
                // runs gives just X. The note, the change entry and the database delete all read
                // the ball, so they must run before removeAt.
                val ballDeletionNote = getString(R.string.delete_ball_change_note, overData1stInn[editBallParentPosition].balls!![editBallPosition].extraTypeCode + if (overData1stInn[editBallParentPosition].balls!![editBallPosition].extraRun > 0) "+" + overData1stInn[editBallParentPosition].balls!![editBallPosition].extraRun else "")
                addChangeEntry(getString(R.string.ball, overData1stInn[editBallParentPosition].balls!![editBallPosition].ball),
                        ballDeletionNote)
                // The stored row is deleted by its matchBallId. The in-memory ball is then removed
                // from the same list the adapter shows, and the adapter is refreshed.
                NorviRex.getApp().database.deleteBallStatics(overData1stInn[editBallParentPosition].balls!![editBallPosition].matchBallId)
                overData1stInn[editBallParentPosition].balls!!.removeAt(editBallPosition)
                adapter1stInn.notifyDataSetChanged()

            }
            2 -> {

                // These are the same steps as inning 1, applied to the second inning's list, its
                // adapter and its stored row.
                val ballDeletionNote = getString(R.string.delete_ball_change_note, overData2ndInn[editBallParentPosition].balls!![editBallPosition].extraTypeCode + if (overData2ndInn[editBallParentPosition].balls!![editBallPosition].extraRun > 0) "+" + overData2ndInn[editBallParentPosition].balls!![editBallPosition].extraRun else "")
                addChangeEntry(getString(R.string.ball, overData2ndInn[editBallParentPosition].balls!![editBallPosition].ball), ballDeletionNote)

                NorviRex.getApp().database.deleteBallStatics(overData2ndInn[editBallParentPosition].balls!![editBallPosition].matchBallId)
                overData2ndInn[editBallParentPosition].balls!!.removeAt(editBallPosition)
                adapter2ndInn.notifyDataSetChanged()

            }
            3 -> {

                // These are the same steps as inning 1, applied to the third inning's list and
                // adapter.
                val ballDeletionNote = getString(R.string.delete_ball_change_note, overData3rdInn[editBallParentPosition].balls!![editBallPosition].extraTypeCode + if (overData3rdInn[editBallParentPosition].balls!![editBallPosition].extraRun > 0) "+" + overData3rdInn[editBallParentPosition].balls!![editBallPosition].extraRun else "")
                addChangeEntry(getString(R.string.ball, overData3rdInn[editBallParentPosition].balls!![editBallPosition].ball), ballDeletionNote)

                NorviRex.getApp().database.deleteBallStatics(overData3rdInn[editBallParentPosition].balls!![editBallPosition].matchBallId)
                overData3rdInn[editBallParentPosition].balls!!.removeAt(editBallPosition)
                adapter3rdInn.notifyDataSetChanged()

            }
            4 -> {

                // These are the same steps as inning 1, applied to the fourth inning's list and
                // adapter.
                val ballDeletionNote = getString(R.string.delete_ball_change_note, overData4thInn[editBallParentPosition].balls!![editBallPosition].extraTypeCode + if (overData4thInn[editBallParentPosition].balls!![editBallPosition].extraRun > 0) "+" + overData4thInn[editBallParentPosition].balls!![editBallPosition].extraRun else "")
                addChangeEntry(getString(R.string.ball, overData4thInn[editBallParentPosition].balls!![editBallPosition].ball), ballDeletionNote)

                NorviRex.getApp().database.deleteBallStatics(overData4thInn[editBallParentPosition].balls!![editBallPosition].matchBallId)
                overData4thInn[editBallParentPosition].balls!!.removeAt(editBallPosition)
                adapter4thInn.notifyDataSetChanged()
            }
        }
    }


    /**
     * This waits 100 ms after the edit-ball step closes before showing the batsman step. The
     * anchor is batsmanRecyclerView as captured by showCaseViews. If that view is null,
     * showChangeBatsmanShowcase logs and returns, which ends the guide.
     */
    private fun postChangeBatsmanShowcase() {
        try {
            Handler().postDelayed({
                showChangeBatsmanShowcase(batsmanRecyclerView)
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This is the next guide step after the batsman step, posted 100 ms later. It is anchored on
     * bowlerView from showCaseViews, and a null anchor stops the guide in the same way.
     */
    private fun postChangeBowlerShowcase() {
        try {
            Handler().postDelayed({
                showChangeBowlerShowcase(bowlerView)
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This is the last guide step. Unlike the earlier steps, its anchor is the match info detail
     * layout, which is looked up when the delay fires rather than captured beforehand.
     */
    private fun postChangeMatchInfoShowcase() {
        try {
            Handler().postDelayed({
                showChangeMatchInfoShowcase(findViewById<LinearLayout>(R.id.layMatchInfoDetail))
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getMatchOfficials() {

        // Only a negative matchId skips the request. A matchId of 0 still sends it.
        if (matchId <0)
            return


        ApiCallManager.enqueue("create_official", NorviRex.apiClient.getMatchOfficial(Utils.udid(this), NorviRex.getApp().accessToken, matchId),
                object : CallbackAdapter() {
                    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                        if (err != null) {
                            Logger.d("err $err")

                            return
                        }

                        // The response data must be a JSON array. It is parsed again with org.json
                        // so that each element can be passed to the MatchOfficials constructor,
                        // which takes a JSONObject.
                        val jsonObject =
                                response!!.data as JsonArray
                        Logger.d("JSON " + jsonObject)
                        try {
                            matchOfficials.clear()

                            val jsonArray = JSONArray(jsonObject.toString())
                            // setupMatchOfficials runs only when the array has at least one
                            // element. The shared list has already been cleared by this point in
                            // every case.
                            if (jsonArray.length() > 0) {
                                for (i in 0 until jsonArray.length()) {
                                    val obj = jsonArray.optJSONObject(i)
                                    val classObject = MatchOfficials(obj)
                                    matchOfficials.add(classObject)
                                }
                                setupMatchOfficials()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }


                })
    }

    /**
     * This is the request code for the ground search started from the ground/city row.
     * onActivityResult reads the Ground parcelable from that screen's result under
     * extra_ground_id.
     */
    val groundRequestCode = 0

    /**
     * With hideOnly false, this does the full load: it parses both teams' innings, queues them,
     * and leaves the progress dialog open while getCommentaryApi runs. With hideOnly true, used
     * after match info, round or officials changes, it hides the dialog at once and only rebinds
     * match info and refreshes the lists. In both modes the team and inning JSON must parse, or
     * nothing is rebound.
     */
    fun fetchScorecard(hideOnly: Boolean) {
        dialog = Utils.showProgress(this@ScoreboardEditActivityKt, true)
        ApiCallManager.enqueue("get_score_card", NorviRex.apiClient.getScorecard(Utils.udid(this@ScoreboardEditActivityKt), NorviRex.getApp().getAccessToken(), matchId),

            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err $err")
                        Utils.hideProgress(dialog)
                        return
                    }

                    var jsonObject: JSONObject? = null

                    val myResponse = response?.data as JsonObject

                    Logger.d("getMatchDetail $myResponse")

                    try {
                        jsonObject = JSONObject(myResponse.toString())
                        if (!hideOnly) {

                            val teamA = jsonObject.getJSONObject("team_a")
                            val teamB = jsonObject.getJSONObject("team_b")
                            val team1InningArray = teamA.optJSONArray("innings")
                            val team2InningArray = teamB.optJSONArray("innings")
                            val list = java.util.ArrayList<MatchInning>()
                            val listTeam2Scorecard = java.util.ArrayList<MatchInning>()
                            // Each inning is built with its team's server name. A missing or empty
                            // innings array adds nothing, so a team with no innings simply
                            // contributes no entries.
                            if (team1InningArray != null && team1InningArray.length() > 0) {
                                var i = 0
                                val length = team1InningArray.length()
                                while (i < length) {
                                    val songObject = team1InningArray.getJSONObject(i)
                                    val temp = MatchInning(songObject, teamA.optString("name"))
                                    temp.teamA = team1
                                    list.add(temp)
                                    i++
                                }
                            }

                            if (team2InningArray != null && team2InningArray.length() > 0) {
                                var i = 0
                                val length = team2InningArray.length()
                                while (i < length) {
                                    val songObject = team2InningArray.getJSONObject(i)
                                    val temp = MatchInning(songObject, teamB.optString("name"))
                                    temp.teamB = team2
                                    listTeam2Scorecard.add(temp)
                                    i++
                                }
                            }

                            listMatchInning.clear()
                            listMatchInning.addAll(list)
                            listMatchInning.addAll(listTeam2Scorecard)

                            // Sorting by inning number makes the queue load innings in playing
                            // order. For example, team_b's inning 1 is loaded before team_a's
                            // inning 2, even though team_a's innings were added first.
                            listMatchInning.sortWith(compareBy { it.inning })
                            if (listMatchInning.size > 0) {
                                // matchInningsSize keeps the count for ScoreboardGenerateManager,
                                // because listMatchInning is emptied as the innings load. Loading
                                // starts with the first inning, and getCommentaryApi chains the
                                // rest.
                                matchInningsSize = listMatchInning.size
                                getCommentaryApi(listMatchInning[0])


                            }

                        } else {
                            Utils.hideProgress(dialog)
                        }
                        // Both modes run these two calls. With hideOnly false they run while the
                        // commentary requests are still pending, so the adapters may not exist
                        // yet, and refreshViews checks for that.
                        bindMatchInfo(jsonObject)
                        refreshViews()
                    } catch (e: JSONException) {
                        e.printStackTrace()

                    }

                }
            }
        )
    }

    /**
     * This captures the first ball, the first batsman view and the bowler view of the first over
     * of inning i as anchors for the guide. An inning without an adapter leaves the earlier
     * anchors unchanged. After 1000 ms, resetShowCase hides any guide and calls displayBallHelp,
     * which reads ballView after its own 600 ms delay.
     */
    fun showCaseViews(i: Int) {
        Logger.d("getShowCaseViews $i")
        when (i) {
            1 -> {
                if (this::adapter1stInn.isInitialized) {
                    // getViewByPosition looks inside row 0 of the inning list, and getChildAt(0)
                    // takes the first child of that row's nested list. The anchors exist only if
                    // row 0 is currently laid out.
                    ballView = (adapter1stInn.getViewByPosition(findViewById(R.id.recycle1stInn), 0, R.id.recycleBalls) as RecyclerView).getChildAt(0)
                    batsmanRecyclerView = (adapter1stInn.getViewByPosition(findViewById(R.id.recycle1stInn), 0, R.id.recycleBatsman) as RecyclerView).getChildAt(0)
                    bowlerView = adapter1stInn.getViewByPosition(findViewById(R.id.recycle1stInn), 0, R.id.tvBowler)
                }

            }
            2 -> {
                if (this::adapter2ndInn.isInitialized) {
                    ballView = (adapter2ndInn.getViewByPosition(findViewById(R.id.recycle2ndInn), 0, R.id.recycleBalls) as RecyclerView?)?.getChildAt(0)
                    batsmanRecyclerView = (adapter2ndInn.getViewByPosition(findViewById(R.id.recycle2ndInn), 0, R.id.recycleBatsman) as RecyclerView?)?.getChildAt(0)
                    bowlerView = adapter2ndInn.getViewByPosition(findViewById(R.id.recycle2ndInn), 0, R.id.tvBowler)
                }

            }
            3 -> {
                if (this::adapter3rdInn.isInitialized) {
                    ballView = (adapter3rdInn.getViewByPosition(findViewById(R.id.recycle3rdInn), 0, R.id.recycleBalls) as RecyclerView).getChildAt(0)
                    batsmanRecyclerView = (adapter3rdInn.getViewByPosition(findViewById(R.id.recycle3rdInn), 0, R.id.recycleBatsman) as RecyclerView).getChildAt(0)
                    bowlerView = adapter3rdInn.getViewByPosition(findViewById(R.id.recycle3rdInn), 0, R.id.tvBowler)
                }

            }
            4 -> {
                if (this::adapter4thInn.isInitialized) {
                    ballView = (adapter4thInn.getViewByPosition(findViewById(R.id.recycle4thInn), 0, R.id.recycleBalls) as RecyclerView).getChildAt(0)
                    batsmanRecyclerView = (adapter4thInn.getViewByPosition(findViewById(R.id.recycle4thInn), 0, R.id.recycleBatsman) as RecyclerView).getChildAt(0)
                    bowlerView = adapter4thInn.getViewByPosition(findViewById(R.id.recycle4thInn), 0, R.id.tvBowler)
                }

            }
        }

        val handler = Handler()
        handler.postDelayed({ resetShowCase(this@ScoreboardEditActivityKt) }, 1000)
    }

    // The last ball's label once data has changed, otherwise the current date and time.
    fun getStatusText(): String {
        var str: String = ""
        if (dataChanged) {
            str = if (lastBall != null) getString(R.string.ball, lastBall!!.ball) else Utils.getMyCurrentDateTime()
        } else
            str = Utils.getMyCurrentDateTime()
        return str
    }

    /**
     * This restores an inning header's unselected colours, with black names and scores and gray
     * overs on a white background. Inning 0 means the match info header, and values above 4 change
     * nothing.
     */
    fun highlightInning(inning: Int) {

        if (inning != 0) {
            when (inning) {
                1 -> {
                    findViewById<TextView>(R.id.tv1stInnTeamName).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    findViewById<TextView>(R.id.tv1stInnOvers).setTextColor(ContextCompat.getColor(this, R.color.gray_text))
                    findViewById<TextView>(R.id.tv1stInnScore).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    findViewById<TextView>(R.id.tv1stInnName).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    findViewById<RelativeLayout>(R.id.lay1stInn).setBackgroundResource(R.color.white)
                }
                2 -> {
                    findViewById<TextView>(R.id.tv2ndInnTeamName).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    findViewById<TextView>(R.id.tv2ndInnOvers).setTextColor(ContextCompat.getColor(this, R.color.gray_text))
                    findViewById<TextView>(R.id.tv2ndInnScore).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    findViewById<TextView>(R.id.tv2ndInnName).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    findViewById<RelativeLayout>(R.id.lay2ndInn).setBackgroundResource(R.color.white)
                }
                3 -> {
                    findViewById<TextView>(R.id.tv3rdInnTeamName).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    findViewById<TextView>(R.id.tv3rdInnOvers).setTextColor(ContextCompat.getColor(this, R.color.gray_text))
                    findViewById<TextView>(R.id.tv3rdInnScore).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    findViewById<TextView>(R.id.tv3rdInnName).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    findViewById<RelativeLayout>(R.id.lay3rdInn).setBackgroundResource(R.color.white)
                }
                4 -> {
                    findViewById<TextView>(R.id.tv4thInnTeamName).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    findViewById<TextView>(R.id.tv4thInnOvers).setTextColor(ContextCompat.getColor(this, R.color.gray_text))
                    findViewById<TextView>(R.id.tv4thInnScore).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    findViewById<TextView>(R.id.tv4thInnName).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    findViewById<RelativeLayout>(R.id.lay4thInn).setBackgroundResource(R.color.white)
                }
            }

        } else {
            findViewById<TextView>(R.id.tvMatchInfoTitle).setTextColor(ContextCompat.getColor(this, R.color.black_text))
            findViewById<RelativeLayout>(R.id.layMatchInfo).setBackgroundResource(R.color.white)
        }

    }

    fun showBallTypeSelection() {
        val fm = supportFragmentManager
        val editNameDialog =
            BallTypeSelectionFragment.newInstance(ballType)
        editNameDialog.setStyle(
            DialogFragment.STYLE_NO_TITLE,
            0
        )
        editNameDialog.show(fm, "fragment_alert")
    }

    /**
     * This is the number of innings passed in the intent for a finished match. onCreate sets it
     * when that list is not empty.
     */
    private var inningCount = 0

    /**
     * This is the log of changes made on this screen. It is sent as "change" in syncScoreRequest
     * and returned to the caller as the filter_data_list string. Entries only accumulate; nothing
     * in this class removes them.
     */
    private var changeData = JSONArray()

    // Replaces the stored ball-by-ball rows and, unless dataChanged is set, the other match tables
    fun saveMatchData(jsonObjectMatchData: JSONObject) {
        try {
            // The match's ball-by-ball rows are deleted before the null check. If the response has
            // no such array, this match ends up with no stored ball-by-ball rows.
            val jsonBallByBall = jsonObjectMatchData.optJSONArray(NorviRexContract.BallByBallStatistic.TABLE)
            NorviRex.getApp().database.deleteMatchdata(
                NorviRexContract.BallByBallStatistic.TABLE,
                matchId
            )
            if (jsonBallByBall != null) {

                // Each table's rows are first built into a ContentValues array, so the table is
                // written with a single insert call.
                val ballByBall = arrayOfNulls<ContentValues>(jsonBallByBall.length())

                for (i in 0 until jsonBallByBall.length()) {
                    val jsonObjectBall = jsonBallByBall.getJSONObject(i)

                    val ballByInfo = BallStatistics(jsonObjectBall.toString())
                    ballByBall[i] = ballByInfo.contentValuesAll

                }
                NorviRex.getApp().database.insert(
                    NorviRexContract.BallByBallStatistic.TABLE,
                    ballByBall
                )
            }

            // The other tables are replaced only while nothing has been edited here. After
            // dataChanged is set, a reload refreshes ball-by-ball rows alone, and the locally
            // edited scores, squads and player stats stay as they are.
            if (!dataChanged) {

                val jsonMatch = jsonObjectMatchData.optJSONArray(NorviRexContract.MatchMaster.TABLE)
                val jsonPlayerBat = jsonObjectMatchData.optJSONArray(NorviRexContract.MatchPlayerBat.TABLE)
                val jsonBattingDuration = jsonObjectMatchData.optJSONArray(NorviRexContract.BattingDurations.TABLE)
                val jsonPlayerBowl = jsonObjectMatchData.optJSONArray(NorviRexContract.MatchPlayerBowl.TABLE)

                val jsonFallOfWicket = jsonObjectMatchData.optJSONArray(NorviRexContract.FallOfWicket.TABLE)
                val jsonObjectMatchScore = jsonObjectMatchData.optJSONArray(NorviRexContract.MatchScore.TABLE)

                val jsonPartnership = jsonObjectMatchData.optJSONArray(NorviRexContract.Partnership.TABLE)
                val jsonPlayingSquad = jsonObjectMatchData.optJSONArray(NorviRexContract.MatchPlayingSquad.TABLE)
                val jsonUser = jsonObjectMatchData.optJSONArray(NorviRexContract.UserMaster.TABLE)
                val jsonTeam = jsonObjectMatchData.optJSONArray(NorviRexContract.TeamMaster.TABLE)
                val jsonMatchNote = jsonObjectMatchData.optJSONArray(NorviRexContract.MatchNote.TABLE)

                val jsonMatchOverSummary = jsonObjectMatchData.optJSONArray(NorviRexContract.MatchOverSummary.TABLE)
                val jsonExtendedCommentary = jsonObjectMatchData.optJSONArray(NorviRexContract.BallByBallExtendedCommentary.TABLE)

                // Nine tables are cleared for this match before their inserts. The user, team,
                // match and extended commentary arrays are inserted below without a delete in this
                // method.
                NorviRex.getApp().database.deleteMatchdata(
                    NorviRexContract.MatchScore.TABLE,
                    matchId
                )

                NorviRex.getApp().database.deleteMatchdata(
                    NorviRexContract.MatchPlayingSquad.TABLE,
                    matchId
                )

                NorviRex.getApp().database.deleteMatchdata(
                    NorviRexContract.MatchPlayerBat.TABLE,
                    matchId
                )
                NorviRex.getApp().database.deleteMatchdata(
                    NorviRexContract.BattingDurations.TABLE,
                    matchId
                )

                NorviRex.getApp().database.deleteMatchdata(
                    NorviRexContract.MatchPlayerBowl.TABLE,
                    matchId
                )
                NorviRex.getApp().database.deleteMatchdata(
                    NorviRexContract.FallOfWicket.TABLE,
                    matchId
                )
                NorviRex.getApp().database.deleteMatchdata(
                    NorviRexContract.Partnership.TABLE,
                    matchId
                )
                NorviRex.getApp().database.deleteMatchdata(
                    NorviRexContract.MatchNote.TABLE,
                    matchId
                )

                NorviRex.getApp().database.deleteMatchdata(
                    NorviRexContract.MatchOverSummary.TABLE,
                    matchId
                )

                if (jsonUser != null) {

                    val userDetailArray = arrayOfNulls<ContentValues>(jsonUser.length())

                    for (i in 0 until jsonUser.length()) {
                        val jsonObjectPlayer = jsonUser.getJSONObject(i)
                        userDetailArray[i] = Player(jsonObjectPlayer).contentValue
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.UserMaster.TABLE,
                        userDetailArray
                    )
                }

                if (jsonMatch != null) {
                    val matchDetailArray = arrayOfNulls<ContentValues>(jsonMatch.length())

                    for (i in 0 until jsonMatch.length()) {
                        val jsonObjectMatch = jsonMatch.getJSONObject(i)
                        // ResumeLiveScoreManager.match is reassigned for every match row. If
                        // several rows arrive, the last row is the one that remains set.
                        ResumeLiveScoreManager.match = Match(jsonObjectMatch)
                        matchDetailArray[i] = ResumeLiveScoreManager.match.getContentValueAll()
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.MatchMaster.TABLE,
                        matchDetailArray
                    )
                }

                if (jsonBattingDuration != null) {

                    val battingDurationArray = arrayOfNulls<ContentValues>(jsonBattingDuration.length())

                    for (i in 0 until jsonBattingDuration.length()) {
                        val jsonObjectBD = jsonBattingDuration.getJSONObject(i)
                        battingDurationArray[i] = BattingDuration(jsonObjectBD).contentValues
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.BattingDurations.TABLE,
                        battingDurationArray
                    )
                }
                if (jsonFallOfWicket != null) {

                    val fowArray = arrayOfNulls<ContentValues>(jsonFallOfWicket.length())

                    for (i in 0 until jsonFallOfWicket.length()) {
                        val jsonObjectFallOfWicket = jsonFallOfWicket.getJSONObject(i)
                        fowArray[i] = FallOfWicket(jsonObjectFallOfWicket).contentValues
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.FallOfWicket.TABLE,
                        fowArray
                    )
                }

                if (jsonMatchNote != null) {

                    val matchNoteArray = arrayOfNulls<ContentValues>(jsonMatchNote.length())

                    for (i in 0 until jsonMatchNote.length()) {
                        val jsonObjectMN = jsonMatchNote.getJSONObject(i)
                        matchNoteArray[i] = MatchNote(jsonObjectMN).contentValues
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.MatchNote.TABLE,
                        matchNoteArray
                    )
                }

                if (jsonMatchOverSummary != null) {

                    val overSummaryArray = arrayOfNulls<ContentValues>(jsonMatchOverSummary.length())

                    for (i in 0 until jsonMatchOverSummary.length()) {
                        val jsonObjectOS = jsonMatchOverSummary.getJSONObject(i)
                        overSummaryArray[i] = MatchOverSummary(jsonObjectOS).contentValues
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.MatchOverSummary.TABLE,
                        overSummaryArray
                    )
                }

                if (jsonObjectMatchScore != null) {

                    val matchScoreArray = arrayOfNulls<ContentValues>(jsonObjectMatchScore.length())

                    for (i in 0 until jsonObjectMatchScore.length()) {
                        val jsonObjectMatchScoreC = jsonObjectMatchScore.getJSONObject(i)
                        matchScoreArray[i] = MatchScore(jsonObjectMatchScoreC).contentValues
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.MatchScore.TABLE,
                        matchScoreArray
                    )
                }

                if (jsonPlayerBowl != null) {

                    val playerBowlArray = arrayOfNulls<ContentValues>(jsonPlayerBowl.length())

                    for (i in 0 until jsonPlayerBowl.length()) {
                        val jsonObjectPB = jsonPlayerBowl.getJSONObject(i)
                        playerBowlArray[i] = PlayerBowlingInfo(jsonObjectPB).contentValues
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.MatchPlayerBowl.TABLE,
                        playerBowlArray
                    )
                }

                if (jsonPartnership != null) {

                    val partnershipArray = arrayOfNulls<ContentValues>(jsonPartnership.length())

                    for (i in 0 until jsonPartnership.length()) {
                        val jsonObjectP = jsonPartnership.getJSONObject(i)
                        partnershipArray[i] = Partnership(jsonObjectP).contentValues
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.Partnership.TABLE,
                        partnershipArray
                    )
                }

                if (jsonPlayingSquad != null) {

                    val playingSquadArray = arrayOfNulls<ContentValues>(jsonPlayingSquad.length())

                    for (i in 0 until jsonPlayingSquad.length()) {
                        val jsonObjectPS = jsonPlayingSquad.getJSONObject(i)
                        playingSquadArray[i] = PlayingSquad(jsonObjectPS).contentValues
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.MatchPlayingSquad.TABLE,
                        playingSquadArray
                    )
                }

                if (jsonPlayerBat != null) {

                    val playerBatArray = arrayOfNulls<ContentValues>(jsonPlayerBat.length())

                    for (i in 0 until jsonPlayerBat.length()) {
                        val jsonObjectPB = jsonPlayerBat.getJSONObject(i)
                        playerBatArray[i] = PlayerBattingInfo(jsonObjectPB).contentValues
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.MatchPlayerBat.TABLE,
                        playerBatArray
                    )
                }
                if (jsonTeam != null) {
                    val teamArray = arrayOfNulls<ContentValues>(jsonTeam.length())

                    for (i in 0 until jsonTeam.length()) {
                        val jsonObjectTeam = jsonTeam.getJSONObject(i)
                        teamArray[i] = Team(jsonObjectTeam, true).contentValue
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.TeamMaster.TABLE,
                        teamArray
                    )
                }

                if (jsonExtendedCommentary != null) {
                    val extendedCommentaryArray = arrayOfNulls<ContentValues>(jsonExtendedCommentary.length())

                    for (i in 0 until jsonExtendedCommentary.length()) {
                        val jsonObjectExtendedCommentary = jsonExtendedCommentary.getJSONObject(i)
                        extendedCommentaryArray[i] = BallByBallExtendedCommentary(jsonObjectExtendedCommentary)
                            .getContentValues()
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.BallByBallExtendedCommentary.TABLE,
                        extendedCommentaryArray
                    )
                }
            }
        } catch (e: java.lang.Exception) {
            // Any exception stops the remaining tables. Deletes and inserts that have already run
            // are not undone.
            e.printStackTrace()
        }
    }

    /**
     * The rotation pivots on the image's centre. fillAfter keeps the final angle, so the arrow
     * stays turned once the animation ends.
     */
    fun rotateArrow(
        duration: Int,
        from: Int,
        to: Int,
        ivArrow: ImageView
    ) {
        val rotateAnimation = RotateAnimation(
            from.toFloat(), to.toFloat(), Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.duration = duration.toLong()
        rotateAnimation.fillAfter = true
        rotateAnimation.interpolator = LinearInterpolator()
        ivArrow.startAnimation(rotateAnimation)
    }

    /**
     * The adapter is created only when the inning has at least one over. Otherwise adapter1stInn
     * stays uninitialised, and refreshViews and showCaseViews check for that. The team label
     * compares the inning's teamId with team1Id, and any other id shows team2.
     */
    fun bindFirstInnings(matchInning: MatchInning) {
        if (overData1stInn.size > 0) {
            adapter1stInn = OverEditScorecardAdapterKt(
                R.layout.raw_over_edit_scorecard, overData1stInn, this,
                1
            )
            findViewById<RecyclerView>(R.id.recycle1stInn).adapter = adapter1stInn

        }
        findViewById<TextView>(R.id.tv1stInnTeamName).text = if (matchInning.teamId == team1Id) team1 else team2
        findViewById<TextView>(R.id.tv1stInnScore).text = matchInning.scoreSummary
        findViewById<TextView>(R.id.tv1stInnOvers).text = matchInning.overSummary

        // A bowler tap opens ChangesPlayerActivityKt with requestCodeFirstInn, and its result goes
        // to showChangeBowlerDialog. A user who is not the scorer may do this only as captain of
        // the bowler's team, as checked by isCurrentInningsTeam. The first bowler of the over is
        // always the one offered for change.
        findViewById<RecyclerView>(R.id.recycle1stInn).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.tvBowler -> {
                        if (!isScorer) {
                            if (!isCurrentInningsTeam(
                                    overData1stInn[position].bowlers!![0].teamId
                                )
                            ) {
                                showBottomErrorBar(getString(R.string.error_edit_rights))
                                return
                            }
                        }
                        val intent = Intent(
                            this@ScoreboardEditActivityKt,
                            ChangesPlayerActivityKt::class.java
                        )
                        intent.putExtra(
                            "extra_player", overData1stInn[position]
                                .bowlers!![0]
                        )
                        intent.putExtra("teamId", overData1stInn[position].bowlers!![0].teamId)
                        intent.putExtra("match_id", matchId)
                        intent.putExtra("extra_is_bowler_change", true)
                        intent.putExtra("position", position)
                        startActivityForResult(intent, requestCodeFirstInn)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, pos: Int) {

            }

        })
    }

    /**
     * This binds the second inning the same way as bindFirstInnings. Its bowler taps return with
     * requestCodeSecondInn.
     */
    fun bindSecondInnings(matchInning: MatchInning) {
        if (overData2ndInn.size > 0) {
            adapter2ndInn = OverEditScorecardAdapterKt(
                R.layout.raw_over_edit_scorecard, overData2ndInn, this,
                2
            )
            findViewById<RecyclerView>(R.id.recycle2ndInn).adapter = adapter2ndInn
        }
        findViewById<TextView>(R.id.tv2ndInnTeamName).text = if (matchInning.teamId == team1Id) team1 else team2
        findViewById<TextView>(R.id.tv2ndInnScore).text = matchInning.scoreSummary
        findViewById<TextView>(R.id.tv2ndInnOvers).text = matchInning.overSummary

        // Bowler taps follow the same rights check as inning 1 and open the same player picker for
        // this inning's over.
        findViewById<RecyclerView>(R.id.recycle2ndInn).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.tvBowler -> {

                        if (!isScorer) {
                            if (!isCurrentInningsTeam(
                                    overData2ndInn[position].bowlers!![0].teamId
                                )
                            ) {
                                showBottomErrorBar(getString(R.string.error_edit_rights))
                                return
                            }
                        }
                        val intent = Intent(
                            this@ScoreboardEditActivityKt,
                            ChangesPlayerActivityKt::class.java
                        )
                        intent.putExtra(
                            "extra_player", overData2ndInn[position]
                                .bowlers!![0]
                        )
                        intent.putExtra("teamId", overData2ndInn[position].bowlers!![0].teamId)
                        intent.putExtra("match_id", matchId)
                        intent.putExtra("extra_is_bowler_change", true)
                        intent.putExtra("position", position)
                        startActivityForResult(intent, requestCodeSecondInn)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, pos: Int) {

            }

        })
    }

    private var firstTargetView: View? = null

    private var secondTargetView: View? = null

    private var thirdTargetView: View? = null

    private val requestCode: Int = 1

    /**
     * Besides binding the list like bindFirstInnings, this makes the third inning header visible,
     * so the header shows once a third inning has loaded. Bowler taps return with
     * changePlayerRequest3rd.
     */
    fun show3rdInning(inn: MatchInning, teamaId: Int) {
        if (overData3rdInn.size > 0) {
            adapter3rdInn = OverEditScorecardAdapterKt(R.layout.raw_over_edit_scorecard, overData3rdInn, this, 3)
            findViewById<RecyclerView>(R.id.recycle3rdInn).adapter = adapter3rdInn
        }

        findViewById<RelativeLayout>(R.id.lay3rdInn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv3rdInnTeamName).text = if (inn.teamId == team1Id) team1 else team2
        findViewById<TextView>(R.id.tv3rdInnScore).text = inn.scoreSummary
        findViewById<TextView>(R.id.tv3rdInnOvers).text = inn.overSummary

        findViewById<RecyclerView>(R.id.recycle3rdInn)!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, pos: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.tvBowler -> {
                        // bind bowler click
                        if (!isScorer) {
                            if (!isCurrentInningsTeam(overData3rdInn[position].bowlers!![0].teamId)) {
                                showBottomErrorBar(getString(R.string.error_edit_rights))
                                return
                            }
                        }

                        val intent = Intent(this@ScoreboardEditActivityKt, ChangesPlayerActivityKt::class.java)
                        intent.putExtra("extra_player", overData3rdInn[position].bowlers!![0])
                        intent.putExtra("teamId", overData3rdInn[position].bowlers!![0].teamId)
                        intent.putExtra("match_id", matchId)
                        intent.putExtra("extra_is_bowler_change", true)
                        intent.putExtra("position", position)
                        startActivityForResult(intent, changePlayerRequest3rd)
                    }
                }
            }
        })
    }

    /**
     * This works like show3rdInning, for the fourth inning. Its header becomes visible and bowler
     * taps return with changePlayerRequest4th.
     */
    fun show4thInning(inn: MatchInning) {
        if (overData4thInn.size > 0) {
            adapter4thInn = OverEditScorecardAdapterKt(R.layout.raw_over_edit_scorecard, overData4thInn, this, 4)
            findViewById<RecyclerView>(R.id.recycle4thInn).adapter = adapter4thInn
        }

        findViewById<RelativeLayout>(R.id.lay4thInn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv4thInnTeamName).text = if (inn.teamId == team1Id) team1 else team2
        findViewById<TextView>(R.id.tv4thInnScore).text = inn.scoreSummary
        findViewById<TextView>(R.id.tv4thInnOvers).text = inn.overSummary

        findViewById<RecyclerView>(R.id.recycle4thInn)!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, pos: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.tvBowler -> {
                        // bind bowler click
                        if (!isScorer) {
                            if (!isCurrentInningsTeam(overData4thInn[position].bowlers!![0].teamId)) {
                                showBottomErrorBar(getString(R.string.error_edit_rights))
                                return
                            }
                        }

                        val intent = Intent(this@ScoreboardEditActivityKt, ChangesPlayerActivityKt::class.java)
                        intent.putExtra("extra_player", overData4thInn[position].bowlers!![0])
                        intent.putExtra("teamId", overData4thInn[position].bowlers!![0].teamId)
                        intent.putExtra("match_id", matchId)
                        intent.putExtra("extra_is_bowler_change", true)
                        intent.putExtra("position", position)
                        startActivityForResult(intent, changePlayerRequest4th)
                    }
                }
            }
        })
    }

    /**
     * This reads ground, city, ball type, tournament data and both teams' captains and keepers
     * from the scorecard JSON, and shows them underlined through Html.fromHtml. It also decides
     * editMode. Missing text fields read as empty and missing numbers as 0 through optString and
     * optInt.
     */
    fun bindMatchInfo(jsonObject: JSONObject) {
        groundName = jsonObject.optString("ground_name")
        findViewById<TextView>(R.id.tvGroundCity).text = Html.fromHtml(Utils.getUnderLineHtml(groundName) + ", " + Utils.getUnderLineHtml(jsonObject.optString("city_name")))

        ballType = jsonObject.optString("ball_type")
        findViewById<TextView>(R.id.tvBallType).text = Html.fromHtml(Utils.getUnderLineHtml(ballType))

        tournamentRoundId = jsonObject.optInt("tournament_round_id")
        groundId = jsonObject.optInt("ground_id")
        tournamentId = jsonObject.optInt("tournament_id")
        cityId = jsonObject.optInt("city_id")

        // the round/group row is shown only for tournament matches, which are always editable
        if (tournamentId > 0) {
            findViewById<LinearLayout>(R.id.layRoundGroup).visibility = View.VISIBLE
            editMode = true

            if (!Utils.isEmptyString(jsonObject.optString("tournament_round_name"))) {
                findViewById<TextView>(R.id.tvRoundGroup).text = Html.fromHtml(Utils.getUnderLineHtml(jsonObject.optString("tournament_round_name")))
            } else {
                findViewById<TextView>(R.id.tvRoundGroup).text = Html.fromHtml(getString(R.string.btn_title_add))
            }
        } else {
            findViewById<LinearLayout>(R.id.layRoundGroup).visibility = View.GONE
        }

        var jTeamA = jsonObject.optJSONObject("team_a")
        var jTeamB = jsonObject.optJSONObject("team_b")

        teamAId = jTeamA.optInt("id")
        teamBId = jTeamB.optInt("id")

        // swap the teams when team_a is not the first team of the match
        if (team1Id != this.teamAId) {
            // For example, with team1Id 7, team_a id 9 and team_b id 7, the two objects are
            // swapped, so teamAId becomes 7 and teamBId becomes 9. The swap happens on any
            // mismatch; the check does not confirm that team_b's id equals team1Id.
            jTeamA = jsonObject.optJSONObject("team_b")
            jTeamB = jsonObject.optJSONObject("team_a")

            teamAId = jTeamA.optInt("id")
            teamBId = jTeamB.optInt("id")
        }

        val jTeamACaptainInfo = jTeamA.optJSONObject("captain_info")
        val jTeamBCaptainInfo = jTeamB.optJSONObject("captain_info")

        val jWKTeamA = jTeamA.optJSONObject("wicket_keeper_info")
        val jWKTeamB = jTeamB.optJSONObject("wicket_keeper_info")

        // A missing captain_info or wicket_keeper_info leaves that id at 0. The captain and keeper
        // comparisons in onActivityResult treat 0 as "not set".
        teamACaptainId = jTeamACaptainInfo?.optInt("player_id") ?:0
        teamBCaptainId = jTeamBCaptainInfo?.optInt("player_id") ?: 0

        teamAWicketKeeperId = jWKTeamA?.optInt("player_id") ?: 0
        teamBWicketKeeperId = jWKTeamB?.optInt("player_id") ?: 0

        findViewById<TextView>(R.id.tvCaptains).text = Html.fromHtml(Utils.getUnderLineHtml(jTeamACaptainInfo?.optString("player_name", "")) + ", " + Utils.getUnderLineHtml(jTeamBCaptainInfo?.optString("player_name", "")))

        // Keepers are joined as "A, B". A single name stands alone, and with no names the label
        // shows the set_keeper prompt underlined instead.
        var wicketKeepers = ""
        if (!Utils.isEmptyString(jWKTeamA?.optString("player_name", ""))) {
            wicketKeepers = jWKTeamA?.optString("player_name", "") ?: ""
        }

        if (!Utils.isEmptyString(jWKTeamB?.optString("player_name", ""))) {
            wicketKeepers = if (wicketKeepers.isNotBlank()) {
                wicketKeepers + ", " + jWKTeamB?.optString("player_name", "")
            } else {
                jWKTeamB?.optString("player_name", "") ?: ""
            }
        }

        findViewById<TextView>(R.id.tvWicketKeepers).text = Html.fromHtml(if (Utils.isEmptyString(wicketKeepers)) "<u>" + getString(R.string.set_keeper) + "</u>" else Utils.getUnderLineHtml(wicketKeepers))

        if (!editMode) {
            // Reached only for non-tournament matches, since tournament matches set editMode to
            // true above. Editing stays off only when userId equals either captain id, and both
            // ids fall back to 0 when captain_info is absent.
            editMode = userId != teamACaptainId && userId != teamBCaptainId
        }
    }

    /**
     * The guide shows at most once while the preference flag stays set. The flag is written right
     * after the 600 ms post, before the tip actually appears, and only the info menu item clears
     * it again.
     */
    fun displayBallHelp() {
        val prefs = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)!!
        val isShown = prefs.getBoolean("keyEditScoreHelp", false)

        if (isShown) {
            return
        }

        try {
            Handler().postDelayed({
                showBallHelpTip(this)
            }, 600)

            val prefs: PreferenceUtil = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)!!
            prefs.putBoolean("keyEditScoreHelp", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A new adapter is built over the shared matchOfficials list on every call, so the list shows
     * the latest getMatchOfficials result.
     */
    fun setupMatchOfficials() {
        matchOfficialsAdapter = MatchOfficialsListAdapter(R.layout.raw_match_official_list, matchOfficials, this)
        findViewById<RecyclerView>(R.id.recyclerviewMatchOfficials).adapter = matchOfficialsAdapter
    }

    /**
     * This sets every ball of one over to newPlayer as bowler, flags each ball as edited, and
     * writes each one to the database. newPlayer must already be set by showChangeBowlerDialog. An
     * inning value outside 1 to 4 does nothing.
     */
    fun updateBowlerForBalls(innings: Int, position: Int) {
        when (innings) {
            1 -> {
                for (i in overData1stInn[position].balls!!.indices) {
                    overData1stInn[position].balls!![i].bowlerPlayerID = newPlayer?.pkPlayerId!!
                    overData1stInn[position].balls!![i].isEdit = true
                    NorviRex.getApp().database.updateBallAfterChanges(overData1stInn[position].balls!![i])
                }
            }
            2 -> {
                for (i in overData2ndInn[position].balls!!.indices) {
                    overData2ndInn[position].balls!![i].bowlerPlayerID = newPlayer?.pkPlayerId ?: 0
                    overData2ndInn[position].balls!![i].isEdit = true
                    NorviRex.getApp().database.updateBallAfterChanges(overData2ndInn[position].balls!![i])
                }
            }
            3 -> {
                for (i in overData3rdInn[position].balls!!.indices) {
                    overData3rdInn[position].balls!![i].bowlerPlayerID = newPlayer?.pkPlayerId ?: 0
                    overData3rdInn[position].balls!![i].isEdit = true
                    NorviRex.getApp().database.updateBallAfterChanges(overData3rdInn[position].balls!![i])
                }
            }
            4 -> {
                for (i in overData4thInn[position].balls!!.indices) {
                    overData4thInn[position].balls!![i].bowlerPlayerID = newPlayer?.pkPlayerId ?: 0
                    overData4thInn[position].balls!![i].isEdit = true
                    NorviRex.getApp().database.updateBallAfterChanges(overData4thInn[position].balls!![i])
                }

            }
        }
    }

    /**
     * This is the first step of the guide, anchored on a ball view, and it replaces any showcase
     * already on screen. Its listener either shows this step again after a language change or
     * moves on to the batsman step.
     */
    fun showEditGuide(anchor: View?) {
        if (anchor == null) {
            Logger.d("view null")
            return
        }

        if (showcaseViewBuilder != null) {
            showcaseViewBuilder!!.hide()
        }

        val showcaseListener = ShowcaseListener { position, view -> onShowcaseTargetClick(this, anchor, position, view) }

        showcaseViewBuilder = ShowcaseViewBuilder(this, anchor)
        showcaseViewBuilder!!
                .setShowcaseShape(0)
                .setTitle(Utils.getLocaleString(this@ScoreboardEditActivityKt, R.string.title_edit_ball))
                .setDescription(Utils.getLocaleString(this@ScoreboardEditActivityKt, R.string.edit_ball_detail))
                .setLanguage(Utils.getLocaleString(this@ScoreboardEditActivityKt, R.string.guide_language))
                .setShowcaseMargin(Utils.convertDp2Pixels(this@ScoreboardEditActivityKt, 4))
                .setHideOnTargetClick(anchor.id, showcaseListener)
                .addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)

        showcaseViewBuilder!!.show()
    }

    var ballStatistics: BallStatistics? = null

    var selectedPosition = 0

    /**
     * This loads one inning's overs, fills that inning's list, binds it, and then requests the
     * next queued inning. When the queue is empty, it calls getSyncScoringRequest with the inning
     * just loaded. Requests run one after another, never in parallel. An API error or an exception
     * hides the progress dialog and ends the chain.
     */
    fun getCommentaryApi(matchInning: MatchInning) {
        ApiCallManager.enqueue("get_over_commentary", NorviRex.apiClient.getPostMatchScorecardDetail(Utils.udid(this), NorviRex.getApp().accessToken, matchId.toString(), matchInning.teamId.toString(), matchInning.inning.toString()), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Utils.hideProgress(dialog)
                    Logger.d("getCommentary overs $err")
                    return
                }
                try {
                    val jArrayOver = response!!.jsonArray
                    Logger.d("getCommentary overs $jArrayOver")
                    gson = Gson()
                    if (matchInning.inning == 1) {
                        overData1stInn.clear()
                        if (jArrayOver != null && jArrayOver.length() > 0) {
                            for (i in 0 until jArrayOver.length()) {
                                // Each over is parsed from its JSON string with Gson and tagged
                                // with the teamId and inning number of the queued MatchInning it
                                // came from.
                                val data = gson.fromJson(jArrayOver.get(i).toString(), OverCommentaryData::class.java)
                                data.teamId = matchInning.teamId
                                data.innings = matchInning.inning
                                overData1stInn.add(data)
                            }
                        }

                        bindFirstInnings(matchInning)

                        // Load the next queued inning, or the sync data once all are loaded
                        if (listMatchInning.size > 0) {
                            listMatchInning.removeAt(0)
                            if (listMatchInning.size > 0) {
                                getCommentaryApi(listMatchInning[0])
                            } else {
                                getSyncScoringRequest(1)
                            }
                        } else {
                            getSyncScoringRequest(1)
                        }
                    } else if (matchInning.inning == 2) {
                        overData2ndInn.clear()
                        if (jArrayOver != null && jArrayOver.length() > 0) {
                            for (i in 0 until jArrayOver.length()) {
                                val data = gson.fromJson(jArrayOver.get(i).toString(), OverCommentaryData::class.java)
                                data.teamId = matchInning.teamId
                                data.innings = matchInning.inning
                                overData2ndInn.add(data)
                            }
                        }

                        bindSecondInnings(matchInning)

                        // When isSuperOver is nonzero, the chain ends after the second inning, and
                        // later queued innings are not requested.
                        if (listMatchInning.size > 0 && isSuperOver == 0) {
                            listMatchInning.removeAt(0)
                            if (listMatchInning.size > 0) {
                                getCommentaryApi(listMatchInning[0])
                            } else {
                                getSyncScoringRequest(2)
                            }

                        } else {
                            getSyncScoringRequest(2)
                        }

                    } else if (matchInning.inning == 3) {
                        // For a super-over match, a third inning response is ignored, and no
                        // further request is made from here.
                        if (isSuperOver == 0) {
                            overData3rdInn.clear()
                            if (jArrayOver != null && jArrayOver.length() > 0) {
                                for (i in 0 until jArrayOver.length()) {
                                    val data = gson.fromJson(jArrayOver.get(i).toString(), OverCommentaryData::class.java)
                                    data.teamId = matchInning.teamId
                                    data.innings = matchInning.inning
                                    overData3rdInn.add(data)
                                }
                            }

                            show3rdInning(matchInning, matchInning.teamId)

                            if (listMatchInning.size > 0) {
                                listMatchInning.removeAt(0)
                                if (listMatchInning.size > 0) {
                                    getCommentaryApi(listMatchInning[0])
                                } else {
                                    getSyncScoringRequest(3)
                                }
                            } else {
                                getSyncScoringRequest(3)
                            }
                        }

                    } else if (matchInning.inning == 4) {
                        // The fourth inning always ends the chain, whatever is still queued.
                        if (isSuperOver == 0) {
                            overData4thInn.clear()
                            if (jArrayOver != null && jArrayOver.length() > 0) {
                                for (i in 0 until jArrayOver.length()) {
                                    val data = gson.fromJson(jArrayOver.get(i).toString(), OverCommentaryData::class.java)
                                    data.teamId = matchInning.teamId
                                    data.innings = matchInning.inning
                                    overData4thInn.add(data)
                                }
                            }

                            show4thInning(matchInning)

                            // The fourth inning's list is bound before the sync request, so the
                            // inning can be selected when getSyncScoringRequest opens it.
                            getSyncScoringRequest(4)
                        }
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                    Utils.hideProgress(dialog)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Utils.hideProgress(dialog)
                }


            }
        })
    }

    /**
     * Selects which inning is shown, then fetches the editable sync data. If the user already
     * changed data, editedInning is selected so they stay on the edited inning; otherwise the
     * inning that finished loading is selected.
     */
    fun getSyncScoringRequest(inning: Int) {
        if (dataChanged) {
            selectInning(editedInning)
            // The match info section is toggled here: it is expanded if hidden and collapsed if
            // already shown.
            toggleExpandCollapse(findViewById<LinearLayout>(R.id.layMatchInfoDetail), 0, findViewById<ImageView>(R.id.ivArrowMatchInfo))
        } else {
            selectInning(inning)
            toggleExpandCollapse(findViewById<LinearLayout>(R.id.layMatchInfoDetail), 0, findViewById<ImageView>(R.id.ivArrowMatchInfo))
        }

        ApiCallManager.enqueue("get_syc_scoring_data", NorviRex.apiClient.getSyncScoringDataForEdit(Utils.udid(this), NorviRex.getApp().accessToken, matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The progress dialog is hidden whatever the outcome. An error closes the whole
                // screen, and the edited data is not saved.
                Utils.hideProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    finish()
                    return
                }
                val jsonObject = response!!.data as JsonObject
                Logger.d("JSON GET_SYNC_REQUEST $jsonObject")

                try {
                    val jsonObjectMatch = JSONObject(jsonObject.toString())
                    saveMatchData(jsonObjectMatch)

                    // For a live match, the guide anchors come from currentInning; otherwise they
                    // come from the inning that ended the load.
                    showCaseViews(if (isLiveMatch) currentInning else inning)

                    Utils.showAlertNew(this@ScoreboardEditActivityKt, getString(R.string.edit_scorecard), getString(R.string.info_msg_editscorecard), "", false, 4, getString(R.string.btn_ok), "", null, false)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })

    }

    /**
     * This is the second guide step. It uses the round shape and is anchored on the first batsman
     * view. Tapping the target moves on to the bowler step, and the language link shows this step
     * again.
     */
    fun showChangeBatsmanShowcase(view: View?) {

        if (view == null) {
            Logger.d("view null")
            return
        }
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder!!.hide()
        }
        showcaseViewBuilder = ShowcaseViewBuilder(this, view)

        val onClick = ShowcaseListener { tag, isLongClick ->
            onChangeBatsmanShowcaseClick(this, view, tag, isLongClick)
        }

        showcaseViewBuilder!!.setShowcaseShape(1)
            .setTitle(Utils.getLocaleString(this, R.string.title_change_batsman))
            .setDescription(Utils.getLocaleString(this, R.string.change_batsman_detail))
            .setLanguage(Utils.getLocaleString(this, R.string.guide_language))
            .setShowcaseMargin(Utils.convertDp2Pixels(this, 4))
            .setHideOnTargetClick(view.id, onClick)
            .addClickListenerOnView(R.id.tvShowCaseLanguage, onClick)

        showcaseViewBuilder!!.show()
    }

    /**
     * This is the third guide step, anchored on the first over's bowler label. A tap on it leads
     * to the match info step.
     */
    fun showChangeBowlerShowcase(view: View?) {
        if (view == null) {
            Logger.d("view null")
            return
        }
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder!!.hide()
        }
        showcaseViewBuilder = ShowcaseViewBuilder(this, view)

        val onClick = ShowcaseListener { tag, isLongClick ->
            onChangeBowlerShowcaseClick(this, view, tag, isLongClick)
        }

        showcaseViewBuilder!!.setShowcaseShape(1)
            .setTitle(Utils.getLocaleString(this, R.string.title_change_bowler))
            .setDescription(Utils.getLocaleString(this, R.string.change_bowler_detail))
            .setLanguage(Utils.getLocaleString(this, R.string.guide_language))
            .setShowcaseMargin(Utils.convertDp2Pixels(this, 4))
            .setHideOnTargetClick(view.id, onClick)
            .addClickListenerOnView(R.id.tvShowCaseLanguage, onClick)

        showcaseViewBuilder!!.show()
    }

    /**
     * This is the final guide step, anchored on the match info detail layout. A tap on the target
     * only hides it.
     */
    fun showChangeMatchInfoShowcase(view: View?) {
        if (view == null) {
            Logger.d("view null")
            return
        }
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder!!.hide()
        }
        showcaseViewBuilder = ShowcaseViewBuilder(this, view)

        val onClick = ShowcaseListener { tag, isLongClick ->
            onChangeMatchInfoShowcaseClick(this, view, tag, isLongClick)
        }

        showcaseViewBuilder!!.setShowcaseShape(1)
            .setTitle(Utils.getLocaleString(this, R.string.title_change_match_info))
            .setDescription(Utils.getLocaleString(this, R.string.change_match_info_detail))
            .setLanguage(Utils.getLocaleString(this, R.string.guide_language))
            .setShowcaseMargin(Utils.convertDp2Pixels(this, 4))
            .setHideOnTargetClick(view.id, onClick)
            .addClickListenerOnView(R.id.tvShowCaseLanguage, onClick)

        showcaseViewBuilder!!.show()
    }

    /**
     * This appends a {title, detail} object to changeData. JSONObject.put removes a key whose
     * value is null, so a null title or detail leaves that key out of the entry.
     */
    fun addChangeEntry(title: String?, detail: String?) {
        val jsonObj = JSONObject()
        jsonObj.put("title", title)
        jsonObj.put("detail", detail)
        changeData.put(jsonObj)
    }

    /**
     * This gathers the match's local tables into one JSON body keyed by table name, adds match_id
     * and the change log, and posts it. SyncScoreCallback receives the result along with the
     * progress dialog created here.
     */
    fun syncScoreRequest() {
        val dialog = Utils.showProgress(this, true)

        // Get all match info and calculated information
        val jsonData = JSONObject()
        try {
            jsonData.put("match_id", matchId)
            jsonData.put("change", changeData)

            val jsonMaster = NorviRex.getApp().database.getSyncDataOfMatch(matchId)
            jsonData.put(NorviRexContract.MatchMaster.TABLE, jsonMaster)

            val jsonMatchScore = NorviRex.getApp().database.getSyncDataOfMatchDetail(matchId)
            jsonData.put(NorviRexContract.MatchScore.TABLE, jsonMatchScore)

            val jsonMatchPlayerBat = NorviRex.getApp().database.getSyncDataOfMatchPlayerBat(matchId,0)
            jsonData.put(NorviRexContract.MatchPlayerBat.TABLE, jsonMatchPlayerBat)

            val jsonMatchPlayerBowl = NorviRex.getApp().database.getSyncDataOfMatchPlayerBowl(matchId,0)
            jsonData.put(NorviRexContract.MatchPlayerBowl.TABLE, jsonMatchPlayerBowl)

            val jsonBallByBallStatistic = NorviRex.getApp().database.getSyncDataOfBallStatistics(matchId,0)
            jsonData.put(NorviRexContract.BallByBallStatistic.TABLE, jsonBallByBallStatistic)

            val jsonBattingDuration = NorviRex.getApp().database.getSyncDataOfBattingDuration(matchId,0)
            jsonData.put(NorviRexContract.BattingDurations.TABLE, jsonBattingDuration)

            val jsonFallOfWicket = NorviRex.getApp().database.getSyncDataOfFallOfWicket(matchId,0)
            jsonData.put(NorviRexContract.FallOfWicket.TABLE, jsonFallOfWicket)

            val jsonPartnership = NorviRex.getApp().database.getSyncDataOfPartnership(matchId,0)
            jsonData.put(NorviRexContract.Partnership.TABLE, jsonPartnership)

            val jsonMatchNote = NorviRex.getApp().database.getSyncDataOfMatchNotes(matchId,0)
            jsonData.put(NorviRexContract.MatchNote.TABLE, jsonMatchNote)

            val jsonOverSummary = NorviRex.getApp().database.getSyncDataOfOverSummary(matchId,0)
            jsonData.put(NorviRexContract.MatchOverSummary.TABLE, jsonOverSummary)

            val jsonPlayingSquad = NorviRex.getApp().database.getSyncDataOfPlayingSquad(matchId,0)
            jsonData.put(NorviRexContract.MatchPlayingSquad.TABLE, jsonPlayingSquad)

            val jsonBallCommentary = NorviRex.getApp().database.getSyncDataOfBallByBallExtendedCommentary(matchId)
            jsonData.put(NorviRexContract.BallByBallExtendedCommentary.TABLE, jsonBallCommentary)

            Logger.d(jsonData.toString())

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The org.json body is converted to a Gson JsonObject through its string form before the
        // API call.
        val jsonObject = gson.fromJson(jsonData.toString(), JsonObject::class.java)

        ApiCallManager.enqueue(
            "syc_scoring_data",
            NorviRex.apiClient.syncScoringAfterEdit(
                Utils.udid(this), NorviRex.getApp().accessToken, jsonObject
            ), SyncScoreCallback(dialog, this)
        )
    }

    /**
     * Only RESULT_OK results are handled. Bowler and batsman changes first open a confirmation
     * dialog, while ball edits apply at once. The preview result uploads the data, and captain,
     * round, officials and ground results refresh the match info.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeFirstInn || requestCode == requestCodeSecondInn || requestCode == changePlayerRequest3rd || requestCode == changePlayerRequest4th) {
                showChangeBowlerDialog(requestCode, data)
                findViewById<Button>(R.id.btnPublish).visibility = View.VISIBLE
            } else if (requestCode == firstInningBatsmanRequestCode || requestCode == secondInningBatsmanRequestCode || requestCode == thirdInningBatsmanRequestCode || requestCode == fourthInningBatsmanRequestCode) {
                showChangeBatsmanDialog(requestCode, data)
                findViewById<Button>(R.id.btnPublish).visibility = View.VISIBLE
            } else if (requestCode == editBallRequest1st) {
                findViewById<Button>(R.id.btnPublish).visibility = View.VISIBLE
                var ball: OverBall? = null
                // The editor returns the positions it was given. oldBall is read before the slot
                // is replaced, so describeBallChanges can compare the version before the edit with
                // the version after it.
                val editedBallPosition = data!!.extras?.getInt("position")
                val editedParentPosition = data.extras?.getInt("extra_parent_position")
                data.extras?.let {
                    ball = it.getParcelable("extra_ball_statistics")
                }

                //ball before the edit
                val oldBall = overData1stInn[editedParentPosition!!].balls!![editedBallPosition!!]

                ball?.let { describeBallChanges(oldBall, it) }

                ball?.let {
                    overData1stInn[editedParentPosition].balls!![editedBallPosition] = it
                }


                adapter1stInn.notifyDataSetChanged()
                // The edited ball is also written to the database. A ball with a dismissal updates
                // the stored batting rows for inning 1.
                NorviRex.getApp().database.updateBallAfterChanges(ball)
                // if wicket then update player batting stats
                if ((ball?.dismissTypeId ?: 0) > 0) {
                    NorviRex.getApp().database.updateMatchPlayerBat(ball, matchId, 1)
                }
            } else if (requestCode == editBallRequest2nd) {
                findViewById<Button>(R.id.btnPublish).visibility = View.VISIBLE
                var ball: OverBall? = null
                // These are the same steps as inning 1. Missing positions fall back to 0 here.
                val editedBallPosition = data!!.extras?.getInt("position")
                val editedParentPosition = data.extras?.getInt("extra_parent_position")
                data.extras?.let {
                    ball = it.getParcelable("extra_ball_statistics")
                }

                //ball before the edit
                val oldBall = overData2ndInn[editedParentPosition ?: 0].balls!![editedBallPosition ?: 0]
                ball?.let { describeBallChanges(oldBall, it) }

                ball?.let {
                    overData2ndInn[editedParentPosition ?: 0].balls!![editedBallPosition ?: 0] = it
                }

                adapter2ndInn.notifyDataSetChanged()
                NorviRex.getApp().database.updateBallAfterChanges(ball)
                // if wicket then update player batting stats
                if ((ball?.dismissTypeId ?: 0) > 0) {
                    NorviRex.getApp().database.updateMatchPlayerBat(ball, matchId, 2)
                }
            } else if (requestCode == editBallRequest3rd) {
                findViewById<Button>(R.id.btnPublish).visibility = View.VISIBLE

                var ball: OverBall? = null

                // These are the same steps for the third inning, with batting rows updated for
                // inning 3.
                val editedBallPosition = data!!.extras?.getInt("position")
                val editedParentPosition = data.extras?.getInt("extra_parent_position")
                data.extras?.let {
                    ball = it.getParcelable("extra_ball_statistics")
                }

                //ball before the edit
                val oldBall = overData3rdInn[editedParentPosition ?: 0].balls!![editedBallPosition ?: 0]
                ball?.let { describeBallChanges(oldBall, it) }

                ball?.let {
                    overData3rdInn[editedParentPosition ?: 0].balls!![editedBallPosition ?: 0] = it
                }

                adapter3rdInn.notifyDataSetChanged()
                NorviRex.getApp().database.updateBallAfterChanges(ball)

                // if wicket then update player batting stats
                if ((ball?.dismissTypeId ?: 0) > 0) {
                    NorviRex.getApp().database.updateMatchPlayerBat(ball, matchId, 3)
                }
            } else if (requestCode == editBallRequest4th) {
                findViewById<Button>(R.id.btnPublish).visibility = View.VISIBLE

                var ball: OverBall? = null
                // These are the same steps for the fourth inning, with batting rows updated for
                // inning 4.
                val editedBallPosition = data!!.extras?.getInt("position")
                val editedParentPosition = data.extras?.getInt("extra_parent_position")
                data.extras?.let {
                    ball = it.getParcelable("extra_ball_statistics")
                }

                //ball before the edit
                val oldBall = overData4thInn[editedParentPosition ?: 0].balls!![editedBallPosition ?: 0]
                ball?.let { describeBallChanges(oldBall, it) }

                ball?.let {
                    overData4thInn[editedParentPosition ?: 0].balls!![editedBallPosition ?: 0] = it
                }

                adapter4thInn.notifyDataSetChanged()
                NorviRex.getApp().database.updateBallAfterChanges(ball)
                // if wicket then update player batting stats
                if ((ball?.dismissTypeId ?: 0) > 0) {
                    NorviRex.getApp().database.updateMatchPlayerBat(ball, matchId, 4)
                }
            } else if (requestCode == previewRequestCode) {
                findViewById<Button>(R.id.btnPublish).visibility = View.VISIBLE
                // The preview screen's OK result sends the edited tables to the server.
                syncEditedScorecard()
            } else if (requestCode == captainRequestCode) {
                // This reads the captain and keeper now stored for each team and compares them
                // with the ids the screen last knew, writing one change entry per difference. For
                // example, teamACaptainId 5 with a stored captain of 8 logs 8 as new and 5 as old,
                // and then teamACaptainId becomes 8.
                val team1Captain = NorviRex.getApp().database.getCaptainPlayer(matchId, team1Id)?.pkPlayerId
                val team2Captain = NorviRex.getApp().database.getCaptainPlayer(matchId, team2Id)?.pkPlayerId
                val currentKeeper1 = NorviRex.getApp().database.getCurrentKeeper(team1Id, matchId)?.pkPlayerId
                val currentKeeper2 = NorviRex.getApp().database.getCurrentKeeper(team2Id, matchId)?.pkPlayerId

                //team 1 captain change log
                if (team1Captain == null || (teamACaptainId != team1Captain)) {
                    addChangeEntry(getStatusText(), getString(R.string.captain_change_detail, NorviRex.getApp().database.getPlayerName(team1Captain ?: 0) + "(" + team1 + ")", NorviRex.getApp().database.getPlayerName(teamACaptainId) + "(" + team1 + ")"))
                }

                //team 2 captain change log
                if (team2Captain == null || (teamBCaptainId != team2Captain)) {
                    addChangeEntry(getStatusText(), getString(R.string.captain_change_detail, NorviRex.getApp().database.getPlayerName(team2Captain ?: 0) + "(" + team2 + ")", NorviRex.getApp().database.getPlayerName(teamBCaptainId) + "(" + team2 + ")"))
                }

                //team 1 wicket keeper change log
                if (currentKeeper1 == null || (teamAWicketKeeperId != currentKeeper1)) {
                    // A keeper entry needs a positive stored keeper. With a previous keeper, the
                    // entry names both players; with none (0), it names only the new keeper.
                    if (teamAWicketKeeperId > 0 && currentKeeper1 != null && currentKeeper1 > 0) {
                        addChangeEntry(getStatusText(), getString(R.string.wicket_keeper_change_to_detail, NorviRex.getApp().database.getPlayerName(currentKeeper1) + "(" + team1 + ")", NorviRex.getApp().database.getPlayerName(teamAWicketKeeperId) + "(" + team1 + ")"))
                    } else if (currentKeeper1 != null && currentKeeper1 > 0) {
                        addChangeEntry(getStatusText(), getString(R.string.wicket_keeper_change_detail, NorviRex.getApp().database.getPlayerName(currentKeeper1) + "(" + team1 + ")"))
                    }
                }

                //team 2 wicket keeper change log
                if (currentKeeper2 == null || (teamBWicketKeeperId != currentKeeper2)) {
                    if (teamBWicketKeeperId > 0 && currentKeeper2 != null && currentKeeper2 > 0) {
                        addChangeEntry(getStatusText(), getString(R.string.wicket_keeper_change_to_detail, NorviRex.getApp().database.getPlayerName(currentKeeper2) + "(" + team2 + ")", NorviRex.getApp().database.getPlayerName(teamBWicketKeeperId) + "(" + team2 + ")"))
                    } else if (currentKeeper2 != null && currentKeeper2 > 0) {
                        addChangeEntry(getStatusText(), getString(R.string.wicket_keeper_change_detail, NorviRex.getApp().database.getPlayerName(currentKeeper2) + "(" + team2 + ")"))
                    }
                }

                // Only positive ids replace the kept ones, so a missing stored captain or keeper
                // leaves the old id to be sent by updateMatchInfo.
                team1Captain?.let {
                    if (it > 0) {
                        teamACaptainId = it
                    }
                }

                team2Captain?.let {
                    if (it > 0) {
                        teamBCaptainId = it
                    }
                }

                currentKeeper1?.let {
                    if (it > 0) {
                        teamAWicketKeeperId = it
                    }
                }

                currentKeeper2?.let {
                    if (it > 0) {
                        teamBWicketKeeperId = it
                    }
                }
                updateMatchInfo()
            } else if (requestCode == editPlayersRequestCode) {
                // The round/group screen and the officials screen return here, and only the match
                // info and officials are reloaded.
                fetchScorecard(true)
            } else if (requestCode == editPlayersAltRequestCode) {
                fetchScorecard(true)
            } else if (requestCode == groundRequestCode) {
                // A returned ground id that differs from groundId logs the change, giving the new
                // name and then the old one. groundName is replaced only when the id is 0; for a
                // positive id, the server's name arrives through updateMatchInfo's reload.
                if (data!!.extras != null) {
                    val ground = data.extras!!.getParcelable<Ground>("extra_ground_id")!!
                    val pkGroundId = ground.pkGroundId
                    if (groundId != pkGroundId) {
                        addChangeEntry(getStatusText(), getString(R.string.ground_change_detail, ground.groundName, groundName))
                    }
                    if (pkGroundId == 0) {
                        groundName = ground.groundName
                    }
                    groundId = pkGroundId
                    Logger.d("ground name ${ground.groundName}  ground ID ${ground.pkGroundId}")
                }

                updateMatchInfo()
            }
        }
    }

    /**
     * filterId 0 opens the editor for editBall with the positions and inning captured in
     * showBallEditDialog. filterId 1 asks for confirmation first. Any other value does nothing.
     */
    override fun onApplyFilter(filterId: Int?, type: String?) {
        if (filterId == 0) {
            openBallEditor(editBall, editBallPosition, editBallParentPosition, currentInning)
        } else if (filterId == 1) {
            // ask for confirmation before deleting the ball
            Utils.showAlertNew(this, getString(R.string.title_delete_ball), getString(R.string.msg_delete_ball), "", true, 1, getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel), View.OnClickListener { v ->
                onDeleteBallConfirmed(this, v)
            }, false)
        }
    }

    /**
     * The change log goes back to the caller only when data has changed and at least one entry
     * exists. The screen closes in every case.
     */
    override fun onBackPressed() {
        if (dataChanged) {
            if (changeData.length() > 0) {
                val resultIntent = Intent()
                resultIntent.putExtra("filter_data_list", changeData.toString())
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * In edit mode, a ball whose extraTypeId passes isBowlerChargedExtra and which dismissed no
     * one gets the edit/delete choice, and every other ball opens the editor directly. For
     * example, extraTypeId 1 with dismissPlayerId 0 shows the dialog, while extraTypeId 0 opens
     * the editor.
     */
    override fun onBallClick(ball: OverBall, position: Int, parentPosition: Int, inning: Int) {
        Logger.d(ball.ball + "  pos " + position + "  parnt pos " + parentPosition)



        if (editMode) {
            if (isBowlerChargedExtra(ball.extraTypeId) && ball.dismissPlayerId == 0) {
                showBallEditDialog(ball, position, parentPosition, inning)
            } else {
                openBallEditor(ball, position, parentPosition, inning)
            }
        } else {
            // without edit mode only dismissal balls of the allowed team can be edited
            if (isOpposingCaptain(ball.teamId) && (ball.dismissTypeId ?: -1) > 0) {
                openBallEditor(ball, position, parentPosition, inning)
            } else {
                CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_edit_rights))
            }
        }

    }

    /**
     * These batsman request codes sit above the other codes so they cannot match any of them in
     * onActivityResult.
     */
    private val secondInningBatsmanRequestCode = 117

    private val thirdInningBatsmanRequestCode = 118

    private val lastEditScorcardRequestCode = 120

    private var isLive: Boolean = false

    /**
     * A nonzero value from the intent makes getCommentaryApi stop after the second inning and
     * ignore later innings.
     */
    private var isSuperOver: Int = 0

    /**
     * This is the current user's id, set in onCreate and compared with the captain ids to decide
     * rights. myId holds the same value for isOpposingCaptain.
     */
    private var userId: Int = 0

    /**
     * This opens ChangesPlayerActivityKt for the tapped batsman, using the inning's batsman
     * request code, and onActivityResult turns the result into showChangeBatsmanDialog. It is
     * allowed in edit mode, or for the captain of the batsman's team.
     */
    override fun onBatsmanClick(player: PlayerDetail, position: Int, parentPosition: Int, inning: Int) {
        val pos = position
        val ppos = parentPosition
        Logger.d("${player.playerName}  pos $pos  parnt pos $ppos")
        var reqCode = 0
        val batsmanIntent = Intent(this, ChangesPlayerActivityKt::class.java)

        when (inning) {
            1 -> {
                reqCode = firstInningBatsmanRequestCode
                batsmanIntent.putExtra("extra_player", overData1stInn[ppos].batsmen!![pos])
                batsmanIntent.putExtra("teamId", overData1stInn[ppos].batsmen!![pos].teamId)
            }
            2 -> {
                reqCode = secondInningBatsmanRequestCode
                batsmanIntent.putExtra("extra_player", overData2ndInn[ppos].batsmen!![pos])
                batsmanIntent.putExtra("teamId", overData2ndInn[ppos].batsmen!![pos].teamId)
            }
            3 -> {
                reqCode = thirdInningBatsmanRequestCode
                batsmanIntent.putExtra("extra_player", overData3rdInn[ppos].batsmen!![pos])
                batsmanIntent.putExtra("teamId", overData3rdInn[ppos].batsmen!![pos].teamId)
            }
            4 -> {
                reqCode = fourthInningBatsmanRequestCode
                batsmanIntent.putExtra("extra_player", overData4thInn[ppos].batsmen!![pos])
                batsmanIntent.putExtra("teamId", overData4thInn[ppos].batsmen!![pos].teamId)
            }
        }

        batsmanIntent.putExtra("match_id", matchId)
        batsmanIntent.putExtra("extra_is_bowler_change", false)
        batsmanIntent.putExtra("position", pos)
        batsmanIntent.putExtra("extra_parent_position", ppos)
        if (editMode || isCurrentInningsTeam(player.teamId)) {
            startActivityForResult(batsmanIntent, reqCode)

        } else {
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_edit_rights))
        }
    }

    /**
     * Header and arrow taps toggle their section. The match-info rows open their editors only in
     * editMode and otherwise show the rights error. Publishing starts GenerateNewData.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.layMatchInfo, R.id.ivArrowMatchInfo -> {
                if (layMatchInfoDetail.visibility == View.VISIBLE) { //Collapse
                    collapse(layMatchInfoDetail, 0, ivArrowMatchInfo)
                } else { //Expand
                    expand(layMatchInfoDetail, 0, ivArrowMatchInfo)
                }
            }
            R.id.lay1stInn, R.id.ivArrow1st -> {
                if (recycle1stInn.visibility == View.VISIBLE) {
                    collapse(recycle1stInn, 1, ivArrow1st)
                } else {
                    expand(recycle1stInn, 1, ivArrow1st)
                }
            }
            R.id.lay2ndInn, R.id.ivArrow2nd -> {
                if (recycle2ndInn.visibility == View.VISIBLE) {
                    collapse(recycle2ndInn, 2, ivArrow2nd)
                } else {
                    expand(recycle2ndInn, 2, ivArrow2nd)
                }
            }
            R.id.lay3rdInn, R.id.ivArrow3rd -> {
                if (recycle3rdInn.visibility == View.VISIBLE) {
                    collapse(recycle3rdInn, 3, ivArrow3rd)
                } else {
                    expand(recycle3rdInn, 3, ivArrow3rd)
                }
            }
            R.id.lay4thInn, R.id.ivArrow4th -> {
                if (recycle4thInn.visibility == View.VISIBLE) {
                    collapse(recycle4thInn, 4, ivArrow4th)
                } else {
                    expand(recycle4thInn, 4, ivArrow4th)
                }
            }
            // Publishing first regenerates the scorecard data in the background. GenerateNewData's
            // onPostExecute decides whether to return the result or open the preview.
            R.id.btnPublish -> GenerateNewData(true).execute()
            R.id.tvCaptains, R.id.tvWicketKeepers -> {
                // Captains and keepers are both edited in MatchTeamActivity. The
                // captainRequestCode branch compares what it saved with the ids kept here.
                if (editMode) {
                    val i = Intent(this, MatchTeamActivity::class.java)

                    i.putExtra("matchId", matchId)
                    i.putExtra("team1", team1)
                    i.putExtra("team2", team2)
                    i.putExtra("team_A", team1Id)
                    i.putExtra("team_B", team2Id)
                    i.putExtra("change_playing_squad", true)
                    i.putExtra("is_edit_score", true)
                    startActivityForResult(i, captainRequestCode)
                } else {
                    CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_edit_rights))
                }
            }
            R.id.tvBallType -> {
                if (editMode) {
                    showBallTypeSelection()
                } else {
                    CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_edit_rights))
                }
            }
            R.id.tvAddOfficials -> {
                if (editMode) {
                    val submitIntent = Intent(this, MatchOfficialSelectionActivity::class.java)
                    submitIntent.putExtra("match_id", matchId)
                    submitIntent.putExtra("extra_ground_id", groundId)
                    submitIntent.putExtra("tournament_id", tournamentId)
                    startActivityForResult(submitIntent, editPlayersAltRequestCode)
                } else {
                    CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_edit_rights))
                }
            }

            R.id.tvGroundCity -> {
                if (editMode) {
                    val detailIntent = Intent(this, CityGroundSearchActivityKt::class.java)
                    detailIntent.putExtra("extra_is_city_search", false)
                    detailIntent.putExtra("city_id", cityId)
                    detailIntent.putExtra("tournament_id", tournamentId)
                    startActivityForResult(detailIntent, groundRequestCode)
                } else {
                    CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_edit_rights))
                }
            }
            // Without editMode this tap does nothing, and, unlike the other rows, no rights error
            // is shown.
            R.id.tvRoundGroup -> {
                if (editMode) {
                    intent = Intent(this, MapRoundsGroupsActivityKt::class.java)
                    intent.putExtra("tournament_id", tournamentId)
                    intent.putExtra("matchId", matchId)
                    intent.putExtra("tournament_round_id", tournamentRoundId)
                    startActivityForResult(intent, editPlayersRequestCode)
                }
            }
        }
    }

    /**
     * This reads the match and teams from the intent, wires every header and info row to onClick,
     * and starts the load. A finished match needs at least one inning in extra_match_innings, or
     * no load starts. A live match always loads and records currentInning and the last stored
     * ball.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scoreboard_edit)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.edit_scorecard)
        matchId = intent.extras?.getInt("match_id") ?: 0
        matchInning = intent.extras?.getInt("match_inning") ?: 0
        team1 = intent.extras?.getString("team_A") ?: ""
        team2 = intent.extras?.getString("team_B") ?: ""
        team1Id = intent.extras?.getInt("teamId_A") ?: 0
        team2Id = intent.extras?.getInt("teamId_B") ?: 0
        matchResult = intent.extras?.getString("extra_match_result") ?: ""
        isLive = intent.extras?.getBoolean("extra_is_live") ?: false
        isSuperOver = intent.extras?.getInt("extra_is_super_over") ?: 0

        recycle1stInn!!.layoutManager = LinearLayoutManager(this)
        recycle2ndInn!!.layoutManager = LinearLayoutManager(this)
        recycle3rdInn!!.layoutManager = LinearLayoutManager(this)
        recycle4thInn!!.layoutManager = LinearLayoutManager(this)
        recycle1stInn.isNestedScrollingEnabled = false
        recycle2ndInn.isNestedScrollingEnabled = false
        recycle3rdInn.isNestedScrollingEnabled = false
        recycle4thInn.isNestedScrollingEnabled = false

        lay1stInn.setOnClickListener(this)
        ivArrow1st.setOnClickListener(this)
        lay2ndInn.setOnClickListener(this)
        ivArrow2nd.setOnClickListener(this)
        lay3rdInn.setOnClickListener(this)
        ivArrow3rd.setOnClickListener(this)
        lay4thInn.setOnClickListener(this)
        ivArrow4th.setOnClickListener(this)
        layMatchInfo.setOnClickListener(this)
        ivArrowMatchInfo.setOnClickListener(this)
        btnPublish.setOnClickListener(this)
        tvAddOfficials.setOnClickListener(this)
        tvGroundCity.setOnClickListener(this)
        tvBallType.setOnClickListener(this)
        tvRoundGroup.setOnClickListener(this)
        tvCaptains.setOnClickListener(this)
        tvWicketKeepers.setOnClickListener(this)
        tvWinBy.text = matchResult

        // userId must be set before the scorecard response arrives, because bindMatchInfo compares
        // it with the captain ids to decide editMode.
        userId = NorviRex.getApp().currentUser.userId
        myId = userId
        isLiveMatch = isLive
        if (!isLive) {
            listMatchInning = intent.extras?.getParcelableArrayList<MatchInning>("extra_match_innings") ?: ArrayList()
            // Keep the innings in playing order
            listMatchInning.sortWith(compareBy { it.inning })
            if (listMatchInning.size > 0) {
                inningCount = listMatchInning.size
                fetchScorecard(false)
            }
        } else {
            currentInning = intent.extras?.getInt("current_inning") ?: 0
            btnPublish.text = getString(R.string.update_score)
            lastBall = NorviRex.getApp().database.getLastBall(matchId)
            fetchScorecard(false)
        }

        // Tapping any official opens the officials selection screen. Its result reloads the match
        // info through editPlayersAltRequestCode.
        recyclerviewMatchOfficials.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                val officialsIntent = Intent(this@ScoreboardEditActivityKt, MatchOfficialSelectionActivity::class.java)
                officialsIntent.putExtra("match_id", matchId)
                officialsIntent.putExtra("extra_ground_id", groundId)
                officialsIntent.putExtra("tournament_id", tournamentId)
                startActivityForResult(officialsIntent, editPlayersAltRequestCode)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bedge_info, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home behaves like onBackPressed: changeData is returned only when data has changed
            // and has entries, and the screen then closes.
            android.R.id.home -> {
                if (dataChanged && changeData.length() > 0) {
                    val returnIntent = Intent()
                    returnIntent.putExtra("filter_data_list", changeData.toString())
                    setResult(Activity.RESULT_OK, returnIntent)
                }


                finish()
            }

            // Clearing the flag lets displayBallHelp show the guide again, anchored on the current
            // ballView.
            R.id.action_info -> {
                val p = PreferenceUtil.getInstance(this@ScoreboardEditActivityKt, AppConstants.APP_PREF)!!
                p.putBoolean("keyEditScoreHelp", false)

                displayBallHelp()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This keeps the chosen ball, its positions and its inning for onApplyFilter and deleteBall,
     * then shows a cancelable two-option dialog whose title depends on the ball's extra type.
     */
    fun showBallEditDialog(
        ball: OverBall, dataPosition: Int, ballPosition: Int, inning: Int
    ) {
        setEditBall(ball)

        editBallPosition = dataPosition
        editBallParentPosition = ballPosition
        currentInning = inning

        val filterModels = ArrayList<FilterModel>()
        filterModels.add(FilterModel(getString(R.string.title_edit_ball), false))
        filterModels.add(FilterModel(getString(R.string.delete_ball), false))

        val fragment = FilterDialogFragmentKt.newInstance()
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

        val bundle = Bundle()
        // extra type 1 is a wide, anything else here is a no ball
        bundle.putString(
            "dialog_title",
            getString(if (ball.extraTypeId == 1) R.string.wide_ball else R.string.no_ball)
        )
        bundle.putString("filterType", "")
        bundle.putParcelableArrayList("filter_data", filterModels)
        bundle.putInt("selectedFilter", -1)
        fragment.arguments = bundle
        fragment.isCancelable = true
        fragment.show(supportFragmentManager, "fragment_alert")
    }

    /**
     * This sends the current ball type, city, ground, captains, keepers and team ids. On success,
     * it stores a returned positive ground_id in the local match row and reloads with
     * fetchScorecard(true). An error is only logged, and the screen's fields keep the values
     * edited here.
     */
    fun updateMatchInfo() {
        val input = JsonObject()
        input.addProperty("match_id", matchId)
        input.addProperty("ball_type", ballType)
        input.addProperty("city_id", cityId)
        input.addProperty("ground_name", groundName)
        input.addProperty("ground_id", groundId)
        input.addProperty("team_a_captain_id", teamACaptainId)
        input.addProperty("team_b_captain_id", teamBCaptainId)
        input.addProperty("team_a_wicket_keeper_id", teamAWicketKeeperId)
        input.addProperty("team_b_wicket_keeper_id", teamBWicketKeeperId)
        input.addProperty("team_a_id", teamAId)
        input.addProperty("team_b_id", teamBId)

        Logger.d("update match info request $input")

        ApiCallManager.enqueue("create_official", NorviRex.apiClient.updateMatchInfoFromEditScorecard(Utils.udid(this), NorviRex.getApp().accessToken, input), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (error != null) {
                    Logger.d("update err $error")
                    return
                }

                val objResponse = response!!.jsonObject

                Logger.d("update JSON $objResponse")

                Utils.showToast(this@ScoreboardEditActivityKt, getString(R.string.match_info_updated), 2, true)

                val mGroundId = objResponse.optInt("ground_id")
                if (mGroundId > 0) {
                    val cv = ContentValues()
                    cv.put(NorviRexContract.MatchMaster.C_FK_GROUNDID, mGroundId)
                    NorviRex.getApp().getDatabase().updateMatch(matchId, cv)
                }
                fetchScorecard(true)
            }
        })
    }

    /**
     * This adds one change entry per field that differs between the old and the edited ball, each
     * titled with the old ball's label. For example, a run change from 1 to 4 logs "1" and "4". A
     * change from no extra type to code X with 1 extra run logs the old run against "X+1".
     */
    fun describeBallChanges(oldBall: OverBall, ball: OverBall) {

        if (oldBall.run != ball.run) {
            addChangeEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_run_change_detail, oldBall.run.toString(), ball.run.toString()))
        }

        if (oldBall.extraRun != ball.extraRun) {
            addChangeEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_run_change_detail, oldBall.extraRun.toString(), ball.extraRun.toString()))
        }

        if (oldBall.extraTypeId != ball.extraTypeId) {
            if (oldBall.extraTypeId > 0 && ball.extraTypeId > 0) {
                addChangeEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_extra_change_detail, oldBall.extraTypeCode, ball.extraTypeCode))
            } else if (oldBall.extraTypeId == 0 && ball.extraTypeId > 0) {
                addChangeEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_run_extra_change_detail, oldBall.run.toString(), "${ball.extraTypeCode}+${ball.extraRun}"))
            } else if (oldBall.extraTypeId > 0 && ball.extraTypeId == 0) {
                addChangeEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_extra_run_change_detail, "${oldBall.extraTypeCode}+${oldBall.extraRun}", ball.run.toString()))
            }
        }

        // The dismissed player's name comes from the old ball, and the detail lists the new out
        // type before the old one.
        if (oldBall.dismissTypeId != ball.dismissTypeId) {
            val outPlayerName = NorviRex.getApp().database.getPlayerName(oldBall.dismissPlayerId)
            val newOutType = NorviRex.getApp().database.getDismissType(ball.dismissTypeId!!)
            val oldOutType = NorviRex.getApp().database.getDismissType(oldBall.dismissTypeId!!)
            addChangeEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_out_change_detail, outPlayerName, newOutType.type, oldOutType.type))
        }

        // Bowler and striker entries give the new player's name first and the old one second.
        if (oldBall.bowlerPlayerID != ball.bowlerPlayerID) {
            addChangeEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_bowler_change_detail, NorviRex.getApp().database.getPlayerName(ball.bowlerPlayerID!!), NorviRex.getApp().database.getPlayerName(oldBall.bowlerPlayerID!!)))
        }

        if (oldBall.dcPlayerId != ball.dcPlayerId) {
            addChangeEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_drop_catch, NorviRex.getApp().database.getPlayerName(ball.dcPlayerId!!)))
        }

        // Missed and saved runs are logged when either the run count or the fielder changes, and
        // the entry names the fielder now set on the ball.
        if (oldBall.missedRuns != ball.missedRuns || oldBall.fkRMPlayerID != ball.fkRMPlayerID) {
            addChangeEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_change_miss_run_with_fielder, ball.missedRuns.toString(), NorviRex.getApp().database.getPlayerName(ball.fkRMPlayerID!!)))
        }

        if (oldBall.savedRuns != ball.savedRuns || oldBall.fkRSPlayerID != ball.fkRSPlayerID) {
            addChangeEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_change_save_run_with_fielder, ball.savedRuns.toString(), NorviRex.getApp().database.getPlayerName(ball.fkRSPlayerID!!)))
        }

        if (oldBall.sbPlayerID != ball.sbPlayerID) {
            addChangeEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_striker_change_detail, NorviRex.getApp().database.getPlayerName(ball.sbPlayerID!!), NorviRex.getApp().database.getPlayerName(oldBall.sbPlayerID ?: 0)))
        }
    }

    /** Swaps the old and new batsman across every over of the inning picked by requestCode. */
    fun replaceBatsman(requestCode: Int, data: Intent?) {
        data!!.extras?.getInt("position")
        data.extras?.getInt("extra_parent_position")
        // oldPlayer and newPlayer must be set by showChangeBatsmanDialog before this runs. One
        // overall change entry is written whichever inning is chosen.
        val oldId = oldPlayer?.pkPlayerId
        val oldName = oldPlayer?.name

        addChangeEntry(getString(R.string.overall), getString(R.string.batsman_change_detail, newPlayer?.name,oldName))

        if(requestCode == firstInningBatsmanRequestCode){
            // Two passes swap the ids without losing either one. Cells holding the new id are
            // parked at -1, cells holding the old id take the new one, and then the -1 cells take
            // the old id. For example, with old 11 and new 22, [11,33] and [22,44] become [22,33]
            // and [11,44]. The new-id check comes first in each cell, so a cell just given the new
            // id is not parked again.
            for (i in 0..overData1stInn.lastIndex) {
                for (j in 0..overData1stInn[i].batsmen!!.lastIndex) {
                    Logger.d("i - $i J - $j id ${overData1stInn[i].batsmen!![j].playerId} old id $oldId")
                    if(overData1stInn[i].batsmen!![j].playerId == newPlayer?.pkPlayerId){
                        overData1stInn[i].batsmen!![j].isEdited = true
                        overData1stInn[i].batsmen!![j].playerId = -1
                        overData1stInn[i].batsmen!![j].playerName = ""
                    }
                    if(overData1stInn[i].batsmen!![j].playerId == oldId){
                        overData1stInn[i].batsmen!![j].isEdited = true
                        overData1stInn[i].batsmen!![j].playerId = newPlayer?.pkPlayerId
                        overData1stInn[i].batsmen!![j].playerName = newPlayer?.name
                    }
                }
            }

            for (i in 0..overData1stInn.lastIndex) {
                for (j in 0..overData1stInn[i].batsmen!!.lastIndex) {
                    if(overData1stInn[i].batsmen!![j].playerId != null && overData1stInn[i].batsmen!![j].playerId == -1){
                        overData1stInn[i].batsmen!![j].isEdited = true
                        overData1stInn[i].batsmen!![j].playerId = oldId
                        overData1stInn[i].batsmen!![j].playerName = oldName
                    }
                }
            }
            adapter1stInn.notifyDataSetChanged()

            // The stored rows get the same three-step swap through -1 for this inning. The team is
            // taken from the first ball of the first over, so the inning needs at least one over
            // with one ball.
            NorviRex.getApp().database.swapBatsman(
                matchId,
                overData1stInn[0].balls!![0].teamId,
                newPlayer?.pkPlayerId ?: 0,
                -1, 1
            )
            NorviRex.getApp().database.swapBatsman(
                matchId,
                overData1stInn[0].balls!![0].teamId,
                oldId ?: 0,
                newPlayer?.pkPlayerId ?: 0, 1
            )
            NorviRex.getApp().database.swapBatsman(
                matchId,
                overData1stInn[0].balls!![0].teamId,
                -1,
                oldId ?: 0, 1
            )
        }else if(requestCode == secondInningBatsmanRequestCode){
            // This uses the same two-pass swap and stored swap as inning 1, on the second inning.
            for (i in 0..overData2ndInn.lastIndex) {
                for (j in 0..overData2ndInn[i].batsmen!!.lastIndex) {
                    if(overData2ndInn[i].batsmen!![j].playerId == newPlayer?.pkPlayerId){
                        overData2ndInn[i].batsmen!![j].isEdited = true
                        overData2ndInn[i].batsmen!![j].playerId = -1
                        overData2ndInn[i].batsmen!![j].playerName = ""
                    }
                    if(overData2ndInn[i].batsmen!![j].playerId == oldId){
                        overData2ndInn[i].batsmen!![j].isEdited = true
                        overData2ndInn[i].batsmen!![j].playerId = newPlayer?.pkPlayerId
                        overData2ndInn[i].batsmen!![j].playerName = newPlayer?.name
                    }
                }
            }

            for (i in 0..overData2ndInn.lastIndex) {
                for (j in 0..overData2ndInn[i].batsmen!!.lastIndex) {
                    if(overData2ndInn[i].batsmen!![j].playerId != null && overData2ndInn[i].batsmen!![j].playerId == -1){
                        overData2ndInn[i].batsmen!![j].isEdited = true
                        overData2ndInn[i].batsmen!![j].playerId = oldId
                        overData2ndInn[i].batsmen!![j].playerName = oldName
                    }
                }
            }
            adapter2ndInn.notifyDataSetChanged()

            NorviRex.getApp().database.swapBatsman(
                matchId,
                overData2ndInn[0].balls!![0].teamId,
                newPlayer?.pkPlayerId ?: 0,
                -1, 2
            )
            NorviRex.getApp().database.swapBatsman(
                matchId,
                overData2ndInn[0].balls!![0].teamId,
                oldId ?: 0,
                newPlayer?.pkPlayerId ?: 0, 2
            )
            NorviRex.getApp().database.swapBatsman(
                matchId,
                overData2ndInn[0].balls!![0].teamId,
                -1,
                oldId ?: 0, 2
            )
        }else if(requestCode == thirdInningBatsmanRequestCode){
            // This uses the same two-pass swap and stored swap as inning 1, on the third inning.
            for (i in 0..overData3rdInn.lastIndex) {
                for (j in 0..overData3rdInn[i].batsmen!!.lastIndex) {
                    if(overData3rdInn[i].batsmen!![j].playerId == newPlayer?.pkPlayerId){
                        overData3rdInn[i].batsmen!![j].isEdited = true
                        overData3rdInn[i].batsmen!![j].playerId = -1
                        overData3rdInn[i].batsmen!![j].playerName = ""
                    }
                    if(overData3rdInn[i].batsmen!![j].playerId == oldId){
                        overData3rdInn[i].batsmen!![j].isEdited = true
                        overData3rdInn[i].batsmen!![j].playerId = newPlayer?.pkPlayerId
                        overData3rdInn[i].batsmen!![j].playerName = newPlayer?.name
                    }
                }
            }

            for (i in 0..overData3rdInn.lastIndex) {
                for (j in 0..overData3rdInn[i].batsmen!!.lastIndex) {
                    if(overData3rdInn[i].batsmen!![j].playerId != null && overData3rdInn[i].batsmen!![j].playerId == -1){
                        overData3rdInn[i].batsmen!![j].isEdited = true
                        overData3rdInn[i].batsmen!![j].playerId = oldId
                        overData3rdInn[i].batsmen!![j].playerName = oldName
                    }
                }
            }
            adapter3rdInn.notifyDataSetChanged()

            NorviRex.getApp().database.swapBatsman(
                matchId,
                overData3rdInn[0].balls!![0].teamId,
                newPlayer?.pkPlayerId ?: 0,
                -1, 3
            )
            NorviRex.getApp().database.swapBatsman(
                matchId,
                overData3rdInn[0].balls!![0].teamId,
                oldId ?: 0,
                newPlayer?.pkPlayerId ?: 0, 3
            )
            NorviRex.getApp().database.swapBatsman(
                matchId,
                overData3rdInn[0].balls!![0].teamId,
                -1,
                oldId ?: 0, 3
            )
        }else if(requestCode == fourthInningBatsmanRequestCode){
            // This uses the same two-pass swap and stored swap as inning 1, on the fourth inning.
            for (i in 0..overData4thInn.lastIndex) {
                for (j in 0..overData4thInn[i].batsmen!!.lastIndex) {
                    if(overData4thInn[i].batsmen!![j].playerId == newPlayer?.pkPlayerId){
                        overData4thInn[i].batsmen!![j].isEdited = true
                        overData4thInn[i].batsmen!![j].playerId = -1
                        overData4thInn[i].batsmen!![j].playerName = ""
                    }
                    if(overData4thInn[i].batsmen!![j].playerId == oldId){
                        overData4thInn[i].batsmen!![j].isEdited = true
                        overData4thInn[i].batsmen!![j].playerId = newPlayer?.pkPlayerId
                        overData4thInn[i].batsmen!![j].playerName = newPlayer?.name
                    }
                }
            }

            for (i in 0..overData4thInn.lastIndex) {
                for (j in 0..overData4thInn[i].batsmen!!.lastIndex) {
                    if(overData4thInn[i].batsmen!![j].playerId != null && overData4thInn[i].batsmen!![j].playerId == -1){
                        overData4thInn[i].batsmen!![j].isEdited = true
                        overData4thInn[i].batsmen!![j].playerId = oldId
                        overData4thInn[i].batsmen!![j].playerName = oldName
                    }
                }
            }
            adapter4thInn.notifyDataSetChanged()

            NorviRex.getApp().database.swapBatsman(
                matchId,
                overData4thInn[0].balls!![0].teamId,
                newPlayer?.pkPlayerId ?: 0,
                -1, 4
            )
            NorviRex.getApp().database.swapBatsman(
                matchId,
                overData4thInn[0].balls!![0].teamId,
                oldId ?: 0,
                newPlayer?.pkPlayerId ?: 0, 4
            )
            NorviRex.getApp().database.swapBatsman(
                matchId,
                overData4thInn[0].balls!![0].teamId,
                -1,
                oldId ?: 0, 4
            )
        }
        // The balls held in memory follow the stored swap, so a ball edited afterwards keeps its players.
        val swap = { id: Int? -> if (id == oldId) newPlayer?.pkPlayerId else if (id == newPlayer?.pkPlayerId) oldId else id }
        val overs = when (requestCode) {
            firstInningBatsmanRequestCode -> overData1stInn
            secondInningBatsmanRequestCode -> overData2ndInn
            thirdInningBatsmanRequestCode -> overData3rdInn
            fourthInningBatsmanRequestCode -> overData4thInn
            else -> arrayListOf()
        }
        // For example, a ball with striker 11 and non-striker 22 ends up with striker 22 and
        // non-striker 11, and other ids stay as they are. A null dismissPlayerId that matches
        // neither player becomes 0.
        for (over in overs) {
            over.balls?.forEach {
                it.sbPlayerID = swap(it.sbPlayerID)
                it.nsbPlayerID = swap(it.nsbPlayerID)
                it.dismissPlayerId = swap(it.dismissPlayerId) ?: 0
            }
        }
    }

    /**
     * With isOnlyThisOver set, only the tapped over changes bowler. Otherwise, every over whose
     * first bowler is oldPlayer changes. Both paths log one entry naming the tapped over's bowler
     * as the one replaced, then update the affected balls through updateBowlerForBalls and the
     * stored rows.
     */
    fun changeBowler(requestCode: Int, data: Intent?, isOnlyThisOver: Boolean) {
        if (requestCode == requestCodeFirstInn) {

            val index = data!!.extras?.getInt("position") ?: 0
            // only selected over
            if (isOnlyThisOver) {
                val entryDetails = getString(R.string.over, overData1stInn[index].over)
                val teamDetail = getString(R.string.change_bowler_tex, newPlayer?.name, overData1stInn[index].bowlers!![0].playerName)

                addChangeEntry(entryDetails, teamDetail)

                overData1stInn[index].bowlers!![0].isEdited = true
                overData1stInn[index].bowlers!![0].playerName = newPlayer?.name
                overData1stInn[index].bowlers!![0].playerId = newPlayer?.pkPlayerId
                updateBowlerForBalls(1, index)
                adapter1stInn.notifyDataSetChanged()

                // The stored change is keyed by the over's own number converted to Int, not by its
                // index in the list.
                NorviRex.getApp().database.changeBowlerForOver(matchId, 1, overData1stInn[index].over!!.toInt(), newPlayer)

            } else {// innings

                val entryDetails = getString(R.string.all_over)
                val teamDetail = getString(R.string.change_bowler_tex, newPlayer?.name, overData1stInn[index].bowlers!![0].playerName)

                addChangeEntry(entryDetails, teamDetail)

                val size = overData1stInn.size
                for (i in 0 until size) {
                    if (overData1stInn[i].bowlers!![0].playerId == oldPlayer?.pkPlayerId) {
                        overData1stInn[i].bowlers!![0].isEdited = true
                        overData1stInn[i].bowlers!![0].playerName = newPlayer?.name
                        overData1stInn[i].bowlers!![0].playerId = newPlayer?.pkPlayerId
                        updateBowlerForBalls(1, i)

                    }
                }

                adapter1stInn.notifyDataSetChanged()

                // The database change receives both players, matching the in-memory loop that
                // replaced oldPlayer in each over.
                NorviRex.getApp().database.changeBowlerForInning(matchId, 1, oldPlayer, newPlayer)
            }
        } else if (requestCode == requestCodeSecondInn) {

            // This follows the same rules as inning 1, applied to the second inning's list,
            // adapter and stored rows.
            val index = data!!.extras?.getInt("position") ?: 0
            // only selected over
            if (isOnlyThisOver) {

                val entryDetails = getString(R.string.over, overData2ndInn[index].over)
                val teamDetail = getString(R.string.change_bowler_tex, newPlayer?.name, overData2ndInn[index].bowlers!![0].playerName)

                addChangeEntry(entryDetails, teamDetail)

                overData2ndInn[index].bowlers!![0].isEdited = true
                overData2ndInn[index].bowlers!![0].playerName = newPlayer?.name
                overData2ndInn[index].bowlers!![0].playerId = newPlayer?.pkPlayerId
                updateBowlerForBalls(2, index)

                adapter2ndInn.notifyDataSetChanged()

                NorviRex.getApp().database.changeBowlerForOver(matchId, 2, overData2ndInn[index].over!!.toInt(), newPlayer)
            } else {// innings

                val entryDetails = getString(R.string.all_over)
                val teamDetail = getString(R.string.change_bowler_tex, newPlayer?.name, overData2ndInn[index].bowlers!![0].playerName)

                addChangeEntry(entryDetails, teamDetail)

                val size = overData2ndInn.size
                for (i in 0 until size) {
                    if (overData2ndInn[i].bowlers!![0].playerId == oldPlayer?.pkPlayerId) {
                        overData2ndInn[i].bowlers!![0].isEdited = true
                        overData2ndInn[i].bowlers!![0].playerName = newPlayer?.name
                        overData2ndInn[i].bowlers!![0].playerId = newPlayer?.pkPlayerId
                        updateBowlerForBalls(2, i)
                    }
                }

                adapter2ndInn.notifyDataSetChanged()

                NorviRex.getApp().database.changeBowlerForInning(matchId, 2, oldPlayer, newPlayer)
            }
        } else if (requestCode == changePlayerRequest3rd) {
            // This follows the same rules as inning 1, applied to the third inning.
            val index = data!!.extras?.getInt("position") ?: 0
            // only selected over
            if (isOnlyThisOver) {

                val entryDetails = getString(R.string.over, overData3rdInn[index].over)
                val teamDetail = getString(R.string.change_bowler_tex, newPlayer?.name, overData3rdInn[index].bowlers!![0].playerName)

                addChangeEntry(entryDetails, teamDetail)

                overData3rdInn[index].bowlers!![0].isEdited = true
                overData3rdInn[index].bowlers!![0].playerName = newPlayer?.name
                overData3rdInn[index].bowlers!![0].playerId = newPlayer?.pkPlayerId
                updateBowlerForBalls(3, index)

                adapter3rdInn.notifyDataSetChanged()

                NorviRex.getApp().database.changeBowlerForOver(matchId, 3, overData3rdInn[index].over!!.toInt(), newPlayer)
            } else {// innings

                val entryDetails = getString(R.string.all_over)
                val teamDetail = getString(R.string.change_bowler_tex, newPlayer?.name, overData3rdInn[index].bowlers!![0].playerName)

                addChangeEntry(entryDetails, teamDetail)

                val size = overData3rdInn.size
                for (i in 0 until size) {
                    if (overData3rdInn[i].bowlers!![0].playerId == oldPlayer?.pkPlayerId) {
                        overData3rdInn[i].bowlers!![0].isEdited = true
                        overData3rdInn[i].bowlers!![0].playerName = newPlayer?.name
                        overData3rdInn[i].bowlers!![0].playerId = newPlayer?.pkPlayerId
                        updateBowlerForBalls(3, i)
                    }
                }

                adapter3rdInn.notifyDataSetChanged()

                NorviRex.getApp().database.changeBowlerForInning(matchId, 3, oldPlayer, newPlayer)
            }
        } else if (requestCode == changePlayerRequest4th) {
            // This follows the same rules as inning 1, applied to the fourth inning.
            val index = data!!.extras?.getInt("position") ?: 0
            // only selected over
            if (isOnlyThisOver) {

                val entryDetails = getString(R.string.over, overData4thInn[index].over)
                val teamDetail = getString(R.string.change_bowler_tex, newPlayer?.name, overData4thInn[index].bowlers!![0].playerName)

                addChangeEntry(entryDetails, teamDetail)

                overData4thInn[index].bowlers!![0].isEdited = true
                overData4thInn[index].bowlers!![0].playerName = newPlayer?.name
                overData4thInn[index].bowlers!![0].playerId = newPlayer?.pkPlayerId
                updateBowlerForBalls(4, index)

                adapter4thInn.notifyDataSetChanged()

                NorviRex.getApp().database.changeBowlerForOver(matchId, 4, overData4thInn[index].over!!.toInt(), newPlayer)
            } else {// innings

                val entryDetails = getString(R.string.all_over)
                val teamDetail = getString(R.string.change_bowler_tex, newPlayer?.name, overData4thInn[index].bowlers!![0].playerName)

                addChangeEntry(entryDetails, teamDetail)

                val size = overData4thInn.size
                for (i in 0 until size) {
                    if (overData4thInn[i].bowlers!![0].playerId == oldPlayer?.pkPlayerId) {
                        overData4thInn[i].bowlers!![0].isEdited = true
                        overData4thInn[i].bowlers!![0].playerName = newPlayer?.name
                        overData4thInn[i].bowlers!![0].playerId = newPlayer?.pkPlayerId
                        updateBowlerForBalls(4, i)
                    }
                }

                adapter4thInn.notifyDataSetChanged()

                NorviRex.getApp().database.changeBowlerForInning(matchId, 4, oldPlayer, newPlayer)
            }
        }
    }

    /**
     * The entry logs the new type before the old one and is titled by getStatusText. The field is
     * replaced before updateMatchInfo sends it.
     */
    fun setBallType(ballType: String) {
        addChangeEntry(getStatusText(), getString(R.string.bal_type_change_detail, ballType, this.ballType))
        this.ballType = ballType
        updateMatchInfo()
    }

    fun showChangeBatsmanDialog(requestCode: Int, data: Intent?) {
        // This stores the chosen and replaced players from the ChangesPlayerActivityKt result.
        // confirmBatsmanChange relies on these fields when replaceBatsman runs.
        newPlayer = data!!.extras?.getParcelable<Player>("Selected Player")
        oldPlayer = data.extras?.getParcelable<Player>("extra_old_player")
        val builder = AlertDialog.Builder(this@ScoreboardEditActivityKt, R.style.CustomAlertDialogStyle)
        val dialogView = layoutInflater.inflate(R.layout.raw_dialog_strike_change, null)
        builder.setView(dialogView)
        val dialog = builder.create()
        // Back presses and outside taps do not close this dialog. Only the cancel or confirm
        // button dismisses it.
        dialog.setCancelable(false)

        val card = dialogView.findViewById<CardView>(R.id.card)
        val params = card.layoutParams as FrameLayout.LayoutParams
        params.setMargins(0, 0, 0, 0)

        // Ids come from both the com.norvirex.andhra.R and com.norvirex.norvirex.R classes;
        // both must resolve to views inside raw_dialog_strike_change.
        val dialogArrowStriker = dialogView.findViewById<ImageView>(com.norvirex.andhra.R.id.ivArrow)
        val dialogArrowBack = dialogView.findViewById<ImageView>(R.id.ivArrowBack)
        dialogArrowStriker.visibility = View.VISIBLE
        dialogArrowBack.visibility = View.VISIBLE

        val title = dialogView.findViewById<com.norvirex.android.view.TextView>(com.norvirex.andhra.R.id.tvTitle)
        val tvDesc = dialogView.findViewById<com.norvirex.android.view.TextView>(com.norvirex.andhra.R.id.tvDesc)
        title.text = getString(R.string.title_change_batsman) + "?"

        val arrList = ArrayList<String>()
        // Both names are passed to getSpanText so they are highlighted in the message. A null name
        // is left out of the list.
        oldPlayer?.name?.let { arrList.add(it) }
        newPlayer?.name?.let { arrList.add(it) }

        tvDesc.text = Utils.getSpanText(
                this@ScoreboardEditActivityKt, getString(R.string.msg_change_batsman, oldPlayer?.name, newPlayer?.name), arrList
        )
        tvDesc.visibility = View.VISIBLE

        val viewBatsman1 = dialogView.findViewById<View>(com.norvirex.andhra.R.id.viewBatsman1)
        val imgBatsman1 = viewBatsman1.findViewById<ImageView>(com.norvirex.andhra.R.id.imgPlayer)
        val viewBatsman2 = dialogView.findViewById<View>(com.norvirex.andhra.R.id.viewBatsman2)
        val imgBatsman2 = viewBatsman2.findViewById<ImageView>(com.norvirex.andhra.R.id.imgPlayer)

        val tvBatsman1 = viewBatsman1.findViewById<com.norvirex.android.view.TextView>(com.norvirex.andhra.R.id.tvPlayerName)
        val tvBatsman2 = viewBatsman2.findViewById<com.norvirex.android.view.TextView>(com.norvirex.andhra.R.id.tvPlayerName)

        tvBatsman1.text = oldPlayer?.name
        Utils.setImageFromUrl(
                this@ScoreboardEditActivityKt, oldPlayer?.photo, imgBatsman1, false,
                false, -1, false, null, "m", "user_profile/"
        )
        Utils.setImageFromUrl(
                this@ScoreboardEditActivityKt, newPlayer?.photo, imgBatsman2, false,
                false, -1, false, null, "m", "user_profile/"
        )
        tvBatsman2.text = newPlayer?.name

        val btnCancel = dialogView.findViewById<com.norvirex.android.view.Button>(com.norvirex.andhra.R.id.btnNegative)
        btnCancel.setOnClickListener { view ->
            cancelBatsmanChange(dialog, view)
        }

        val btnSubmit = dialogView.findViewById<com.norvirex.android.view.Button>(com.norvirex.andhra.R.id.btnPositive)
        btnSubmit.text = getString(R.string.yes_confirm)
        // Confirm marks the data as changed, records the inning, and runs replaceBatsman with the
        // same request code and result intent.
        btnSubmit.setOnClickListener { view ->
            confirmBatsmanChange(dialog, this, requestCode, data, view)
        }
        dialog.show()
    }

    fun showChangeBowlerDialog(requestCode: Int, data: Intent?) {
        // This uses the same confirmation layout as the batsman dialog, and also shows the
        // current/new bowler tags and the this-over/all-overs choice that is read on confirm.
        newPlayer = data!!.extras?.getParcelable<Player>("Selected Player")
        oldPlayer = data.extras?.getParcelable<Player>("extra_old_player")
        data.extras?.getInt("position")
        val builder = AlertDialog.Builder(this@ScoreboardEditActivityKt, R.style.CustomAlertDialogStyle)
        val dialogView = layoutInflater.inflate(R.layout.raw_dialog_strike_change, null)
        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.setCancelable(false)

        val card = dialogView.findViewById<CardView>(R.id.card)
        val params = card.layoutParams as FrameLayout.LayoutParams
        params.setMargins(0, 0, 0, 0)

        val dialogArrowStriker = dialogView.findViewById<ImageView>(com.norvirex.andhra.R.id.ivArrow)
        dialogArrowStriker.visibility = View.VISIBLE

        val title = dialogView.findViewById<TextView>(com.norvirex.andhra.R.id.tvTitle)
        val tvDesc = dialogView.findViewById<TextView>(com.norvirex.andhra.R.id.tvDesc)
        val tvOldPlayer = dialogView.findViewById<TextView>(R.id.tvOldPlayer)
        val tvNewPlayer = dialogView.findViewById<TextView>(R.id.tvNewPlayer)
        val layHeroTag = dialogView.findViewById<LinearLayout>(R.id.layHeroTag)
        val rgOverOptions = dialogView.findViewById<RadioGroup>(R.id.rgOverOptions)
        val rbThisOver = dialogView.findViewById<RadioButton>(R.id.rbThisOver)
        val rbAllOver = dialogView.findViewById<RadioButton>(R.id.rbAllOver)

        layHeroTag.visibility = View.VISIBLE
        rgOverOptions.visibility = View.VISIBLE

        tvOldPlayer.text = getString(R.string.current_bowler)
        tvNewPlayer.text = getString(R.string.new_bowler)

        title.text = getString(R.string.title_change_bowler) + "?"

        val arrList = ArrayList<String>()
        // Null names become empty strings here, while the batsman dialog leaves them out of the
        // list instead.
        arrList.add(oldPlayer?.name ?: "")
        arrList.add(newPlayer?.name ?: "")

        tvDesc.text = Utils.getSpanText(
                this@ScoreboardEditActivityKt, getString(R.string.msg_replace_bowler, oldPlayer?.name, newPlayer?.name),
                arrList
        )
        tvDesc.visibility = View.VISIBLE

        val viewBatsman1 = dialogView.findViewById<View>(com.norvirex.andhra.R.id.viewBatsman1)
        val imgBatsman1 = viewBatsman1.findViewById<ImageView>(com.norvirex.andhra.R.id.imgPlayer)
        val viewBatsman2 = dialogView.findViewById<View>(com.norvirex.andhra.R.id.viewBatsman2)
        val imgBatsman2 = viewBatsman2.findViewById<ImageView>(com.norvirex.andhra.R.id.imgPlayer)

        val tvBatsman1 = viewBatsman1.findViewById<TextView>(com.norvirex.andhra.R.id.tvPlayerName)
        val tvBatsman2 = viewBatsman2.findViewById<TextView>(com.norvirex.andhra.R.id.tvPlayerName)

        tvBatsman1.text = oldPlayer?.name
        Utils.setImageFromUrl(
                this@ScoreboardEditActivityKt,
                oldPlayer?.photo,
                imgBatsman1,
                false,
                false,
                -1,
                false,
                null,
                "m",
                "user_profile/"
        )
        Utils.setImageFromUrl(
                this@ScoreboardEditActivityKt,
                newPlayer?.photo,
                imgBatsman2,
                false,
                false,
                -1,
                false,
                null,
                "m",
                "user_profile/"
        )
        tvBatsman2.text = newPlayer?.name

        val btnCancel = dialogView.findViewById<com.norvirex.android.view.Button>(com.norvirex.andhra.R.id.btnNegative)
        btnCancel.setOnClickListener { view ->
            cancelBowlerChange(dialog, view)
        }

        val btnSubmit = dialogView.findViewById<com.norvirex.android.view.Button>(com.norvirex.andhra.R.id.btnPositive)
        btnSubmit.text = getString(R.string.yes_confirm)
        // rbThisOver is read only when confirm is pressed, so the radio choice made in the dialog
        // decides the scope passed to changeBowler.
        btnSubmit.setOnClickListener { view ->
            confirmBowlerChange(dialog, this, requestCode, data, rbThisOver, view)
        }
        dialog.show()
    }

    /**
     * A null teamId always returns false, whatever userId holds.
     */
    fun isCurrentInningsTeam(teamId: Int?): Boolean {
        // Compares the current user's id against the captain ids, so the result is true only
        // when the user is the matching team's captain and teamId is that team's id.
        if (userId == teamACaptainId && teamId != null && teamAId == teamId) {
            return true
        }
        if (userId == teamBCaptainId && teamId != null && teamBId == teamId) {
            return true
        }
        return false
    }

    /**
     * This is true for extraTypeId 1, 2, 6 or 7. onBallClick uses it to show the edit/delete
     * dialog instead of opening the editor directly.
     */
    fun isBowlerChargedExtra(extraTypeId: Int): Boolean {
        return (extraTypeId == 1 || extraTypeId == 2 || extraTypeId == 6 || extraTypeId == 7)
    }

    /**
     * This is the innings count from the last full scorecard load, and it is passed to
     * ScoreboardGenerateManager when publishing.
     */
    var matchInningsSize: Int = 0

    var myId: Int = 0

    var editBallInnings: Int = 0

    internal var matchInnings: Int = 0

    internal var roundId: Int = 0

    private val previewRequestCode: Int = 13

    /**
     * When true, bowler taps skip the captain check, and publishing skips the analytics event.
     */
    var isScorer: Boolean = false

    var matchOfficialAdapterKt: MatchOfficialsListAdapter? = null

    var batsmanView: View? = null

    /**
     * This is a copy of isLive set in onCreate. It decides which inning the guide uses in
     * getSyncScoringRequest and how GenerateNewData ends.
     */
    var isLiveMatch: Boolean = false

    fun hideShowCase() {
        showcaseViewBuilder?.hide()
    }

    // True when the current user captains the team opposing the given team
    fun isOpposingCaptain(teamId: Int?): Boolean {
        // For example, when myId equals teamACaptainId and the ball's teamId is teamBId, the
        // result is true; a teamId of teamAId gives false. A null teamId always gives false.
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

    // Collapses an inning (or the match info, inning 0) and shows its header as unselected
    fun collapse(v: View?, inning: Int, ivArrow: ImageView) {
        collapseInning(v, inning, ivArrow)
    }

    // Expands an inning (or the match info, inning 0) and shows its header as selected
    fun expand(v: View?, inning: Int, ivArrow: ImageView) {
        expandInning(v, inning, ivArrow)
    }

    // Collapses a visible section and expands a hidden one
    fun toggleExpandCollapse(v: View?, inning: Int, ivArrow: ImageView) {
        if (v?.visibility == View.VISIBLE) {
            collapse(v, inning, ivArrow)
        } else {
            expand(v, inning, ivArrow)
        }
    }

    // Opens the given inning (1 to 4) unless it is already expanded
    fun selectInning(inning: Int) {
        // Values outside 1 to 4 return at once without opening anything.
        val list: View = when (inning) {
            1 -> findViewById<RecyclerView>(R.id.recycle1stInn)
            2 -> findViewById<RecyclerView>(R.id.recycle2ndInn)
            3 -> findViewById<RecyclerView>(R.id.recycle3rdInn)
            4 -> findViewById<RecyclerView>(R.id.recycle4thInn)
            else -> return
        }
        if (list.visibility != View.VISIBLE) {
            openInning(inning)
        }
    }

    // Reloads what depends on the fetched match: the officials list and the innings lists
    fun refreshViews() {
        // Each adapter is checked first, because an inning with no overs never gets one.
        getMatchOfficials()
        if (this::adapter1stInn.isInitialized) adapter1stInn.notifyDataSetChanged()
        if (this::adapter2ndInn.isInitialized) adapter2ndInn.notifyDataSetChanged()
        if (this::adapter3rdInn.isInitialized) adapter3rdInn.notifyDataSetChanged()
        if (this::adapter4thInn.isInitialized) adapter4thInn.notifyDataSetChanged()
    }

    // Keeps the ball chosen for the edit/delete dialog; onApplyFilter acts on it
    fun setEditBall(ball: OverBall) {
        editBall = ball
    }

    // Sends the edited scorecard to the server
    fun syncEditedScorecard() {
        syncScoreRequest()
    }

    // Inning whose change-player result this request code carries, 0 when unknown
    private fun inningForChangeRequest(requestCode: Int): Int {
        return when (requestCode) {
            requestCodeFirstInn, firstInningBatsmanRequestCode -> 1
            requestCodeSecondInn, secondInningBatsmanRequestCode -> 2
            changePlayerRequest3rd, thirdInningBatsmanRequestCode -> 3
            changePlayerRequest4th, fourthInningBatsmanRequestCode -> 4
            else -> 0
        }
    }

    private fun cancelBatsmanChange(dialog: Dialog, view: View?) {
        dialog.dismiss()
    }

    /**
     * This marks data as changed and records the inning before the swap. A later reload then keeps
     * the local tables and reopens this inning. Request codes that map to 0 leave editedInning
     * unchanged.
     */
    private fun confirmBatsmanChange(dialog: Dialog, activity: ScoreboardEditActivityKt, requestCode: Int, data: Intent?, view: View?) {
        dialog.dismiss()
        activity.dataChanged = true
        val inning = inningForChangeRequest(requestCode)
        if (inning > 0) {
            activity.editedInning = inning
        }
        activity.replaceBatsman(requestCode, data)
    }

    /**
     * Cancel only dismisses the dialog. oldPlayer and newPlayer keep the picked players until the
     * next result arrives.
     */
    private fun cancelBowlerChange(dialog: Dialog, view: View?) {
        dialog.dismiss()
    }

    /**
     * This marks data as changed and records the inning before changeBowler runs, in the same way
     * as the batsman confirmation.
     */
    private fun confirmBowlerChange(dialog: Dialog, activity: ScoreboardEditActivityKt, requestCode: Int, data: Intent?, rbThisOver: RadioButton?, view: View?) {
        dialog.dismiss()
        activity.dataChanged = true
        val inning = inningForChangeRequest(requestCode)
        if (inning > 0) {
            activity.editedInning = inning
        }
        // "this over" limits the change to the selected over, otherwise every over of the bowler
        activity.changeBowler(requestCode, data, rbThisOver?.isChecked == true)
    }

    // The delete alert's positive button removes the selected ball
    private fun onDeleteBallConfirmed(activity: ScoreboardEditActivityKt, v: View?) {
        // Only the alert's action button deletes the ball. Taps on any other view do nothing.
        if (v?.id == R.id.btnAction) {
            activity.dataChanged = true
            activity.editedInning = activity.currentInning
            activity.deleteBall()
        }
    }

    // Starts the edit guide again from the ball help, which itself runs only once
    private fun resetShowCase(activity: ScoreboardEditActivityKt) {
        activity.hideShowCase()
        activity.displayBallHelp()
    }

    // First step of the edit guide: points at the first ball of the opened inning
    private fun showBallHelpTip(activity: ScoreboardEditActivityKt) {
        activity.showEditGuide(activity.ballView)
    }

    // Edit ball guide: the language link re-shows it, a tap on the ball moves on to the batsman guide
    private fun onShowcaseTargetClick(activity: ScoreboardEditActivityKt, anchor: View, id: Int, view: View?) {
        if (id == R.id.tvShowCaseLanguage) {
            Utils.setAppGuideLanguage(activity)
            activity.hideShowCase()
            activity.showEditGuide(anchor)
        } else if (id == anchor.id) {
            activity.hideShowCase()
            activity.postChangeBatsmanShowcase()
        }
    }

    // Change batsman guide: the language link re-shows it, a tap moves on to the bowler guide
    private fun onChangeBatsmanShowcaseClick(activity: ScoreboardEditActivityKt, target: View, id: Int, view: View?) {
        if (id == R.id.tvShowCaseLanguage) {
            Utils.setAppGuideLanguage(activity)
            activity.hideShowCase()
            activity.showChangeBatsmanShowcase(target)
        } else if (id == target.id) {
            activity.hideShowCase()
            activity.postChangeBowlerShowcase()
        }
    }

    // Change bowler guide: the language link re-shows it, a tap moves on to the match info guide
    private fun onChangeBowlerShowcaseClick(activity: ScoreboardEditActivityKt, target: View, id: Int, view: View?) {
        if (id == R.id.tvShowCaseLanguage) {
            Utils.setAppGuideLanguage(activity)
            activity.hideShowCase()
            activity.showChangeBowlerShowcase(target)
        } else if (id == target.id) {
            activity.hideShowCase()
            activity.postChangeMatchInfoShowcase()
        }
    }

    // Match info guide, the last step: the language link re-shows it, a tap closes the guide
    private fun onChangeMatchInfoShowcaseClick(activity: ScoreboardEditActivityKt, target: View, id: Int, view: View?) {
        if (id == R.id.tvShowCaseLanguage) {
            Utils.setAppGuideLanguage(activity)
            activity.hideShowCase()
            activity.showChangeMatchInfoShowcase(target)
        } else if (id == target.id) {
            activity.hideShowCase()
        }
    }

    /**
     * This inner AsyncTask shows a progress dialog, runs ScoreboardGenerateManager off the main
     * thread, and then ends the publish flow on the main thread in onPostExecute.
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
            progressDialog = Utils.showProgress(this@ScoreboardEditActivityKt, getString(R.string.generating_scorecard_data), false)
        }



        /**
         * ScoreboardGenerateManager receives the match id, the innings count from the last load,
         * the live flag, and match_inning from the intent.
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
            // A live match returns the change log and closes. Otherwise, the preview opens, and
            // its OK result triggers syncEditedScorecard in onActivityResult.
            if (isLiveMatch) {
                val returnIntent = Intent()
                returnIntent.putExtra("filter_data_list", changeData.toString())
                setResult(Activity.RESULT_OK, returnIntent)
                this@ScoreboardEditActivityKt.finish()
            } else {
                if (!isScorer) {
                    // A failure while logging the analytics event is printed, and the preview
                    // still opens.
                    try {
                        FirebaseHelper.getInstance(this@ScoreboardEditActivityKt).logEvent("captain_edit_scorecard")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                val intent = Intent(this@ScoreboardEditActivityKt, PreviewScoreboardActivity::class.java)
                intent.putExtra("match_id", matchId)
                intent.putExtra("filter_data_list", changeData.toString())
                startActivityForResult(intent, previewRequestCode)
            }
        }
    }
}

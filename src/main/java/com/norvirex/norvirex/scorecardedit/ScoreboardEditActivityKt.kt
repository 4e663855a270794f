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

class ScoreboardEditActivityKt : BaseActivity(), View.OnClickListener, OnMatchOverClickListner, InsightsFilter {
    private var team1Id: Int = 0
    private var team2Id: Int = 0
    private var teamAId: Int = 0
    private var teamBId: Int = 0
    private var cityId: Int = 0
    private var groundId: Int = 0
    private var tournamentId: Int = 0
    private var tournamentRoundId: Int = 0
    private var teamACaptainId: Int = 0
    private var teamBCaptainId: Int = 0

    private var teamAWicketKeeperId: Int = 0
    private var teamBWicketKeeperId: Int = 0

    private var oldPlayer: Player? = null
    private var newPlayer: Player? = null

    private var currentInning: Int = 0
    private var currentInning2: Int = 0
    private var ballIndex = 0
    private var editBallPosition: Int = 0
    private var editBallParentPosition: Int = 0

    private var ballType: String = ""
    private var ballCount = 0
    private var ballsB = 0

    private lateinit var gson: Gson

    private var matchId: Int = 0
    private var matchInning: Int = 0

    private lateinit var dialog: Dialog
    private var showcaseViewBuilder: ShowcaseViewBuilder? = null
    private var matchResult: String = ""
    private var ballView: View? = null
    private var batsmanRecyclerView: View? = null
    private var bowlerView: View? = null
    private var team1: String = ""
    private var team2: String = ""
    private var groundName: String = ""
    private var overData1stInn: ArrayList<OverCommentaryData> = ArrayList()
    private var overData2ndInn: ArrayList<OverCommentaryData> = ArrayList()
    private var overData3rdInn: ArrayList<OverCommentaryData> = ArrayList()
    private var overData4thInn: ArrayList<OverCommentaryData> = ArrayList()
    private var listMatchInning: ArrayList<MatchInning> = ArrayList()
    internal lateinit var adapter1stInn: OverEditScorecardAdapterKt
    internal lateinit var adapter2ndInn: OverEditScorecardAdapterKt
    internal lateinit var adapter3rdInn: OverEditScorecardAdapterKt
    internal lateinit var adapter4thInn: OverEditScorecardAdapterKt
    private lateinit var editBall: OverBall
    private var editMode: Boolean = false
    private var dataChanged: Boolean = false

    /**
     * These values also serve as startActivityForResult request codes for the per-inning ball
     * editors, so changing one changes that editor's request code.
     */
    private val ballsLimit: Int = 9
    private val maxWickets: Int = 10
    private val maxPlayersPerTeam: Int = 12
    private val requestEditBall4: Int = 11
    private var maxOversPerInningsJsonArray: JSONArray = JSONArray()
    private var lastBall: BallStatistics? = null

    // Shows the header of an expanded inning (or the match info) as selected
    private fun selectInningHeader(inning: Int) {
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

    fun collapseInning(v: View?, inning: Int, ivArrow: ImageView) {
        v!!.visibility = View.GONE
        rotateArrow(200, 180, 0, ivArrow)

        // Collapsing reverses the 0→180 arrow turn made in expandInning, over the same 200
        // duration.
        highlightInning(inning)
    }

    fun expandInning(v: View?, inning: Int, ivArrow: ImageView) {
        v!!.visibility = View.VISIBLE
        rotateArrow(200, 0, 180, ivArrow)

        // Expanding marks this header as selected. Inning 0 stands for the match info header.
        selectInningHeader(inning)
    }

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
    private val maxOversPerInnings: Int = 13


    private var matchOfficialsAdapter: MatchOfficialsListAdapter? = null
    private val matchOfficials = ArrayList<MatchOfficials>()


    /**
     * The inning is opened by simulating a tap on its header, so the header's click handler does
     * the work. Values outside 1..4 do nothing.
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
        // This Intent is built but never started; the editor is launched through bowlerIntent
        // below.
        val intent = Intent()

        // A ball counts as a dismissal only when dismissTypeId is above zero; a null id is treated
        // as -1, so it opens the plain ball editor.
        val bowlerIntent = if ((ball.dismissTypeId ?: -1) > 0) {
            Intent(this@ScoreboardEditActivityKt, EditBallOutActivity::class.java)
        } else {
            Intent(this@ScoreboardEditActivityKt, EditBallActivity::class.java)
        }
        bowlerIntent.putExtra("match_id", matchId)
        bowlerIntent.putExtra("extra_parent_position", parentPosition)
        bowlerIntent.putExtra("position", position)
        bowlerIntent.putExtra("extra_ball_statistics", ball)
        bowlerIntent.putExtra("is_edit_score", editMode)

        // The request code tells onActivityResult which inning's list to update: 1st uses 9, 2nd
        // 10, 3rd 11 and 4th 12, taken from the fields ballsLimit, maxWickets, requestEditBall4
        // and maxPlayersPerTeam. Changing any of these values changes the code sent here. Any
        // other inning value starts no editor.
        when (inning) {
            1 -> {
                startActivityForResult(bowlerIntent, ballsLimit)
            }
            2 -> {
                startActivityForResult(bowlerIntent, maxWickets)
            }
            3 -> {
                startActivityForResult(bowlerIntent, requestEditBall4)
            }
            4 -> {
                startActivityForResult(bowlerIntent, maxPlayersPerTeam)
            }
        }

    }




    // Deletes the selected ball from the local data and shows the publish button
    private fun deleteBall() {
        // Publish is shown before the inning is matched, so it appears even when currentInning is
        // outside 1..4 and nothing is deleted.
        findViewById<Button>(R.id.btnPublish).visibility = View.VISIBLE
        // editBallParentPosition selects the over and editBallPosition selects the ball within it.
        // Both must still point into the current inning's list, or the indexing below throws.
        when (currentInning) {

            1 -> {

                // The note is the extra type code, followed by "+run" only when extraRun is above
                // zero. For example, code "WD" with extraRun 2 gives "WD+2", and with extraRun 0
                // gives just "WD".
                val ballDeletionNote = getString(R.string.delete_ball_change_note, overData1stInn[editBallParentPosition].balls!![editBallPosition].extraTypeCode + if (overData1stInn[editBallParentPosition].balls!![editBallPosition].extraRun > 0) "+" + overData1stInn[editBallParentPosition].balls!![editBallPosition].extraRun else "")
                addChangeEntry(getString(R.string.ball, overData1stInn[editBallParentPosition].balls!![editBallPosition].ball),
                        ballDeletionNote)
                // The row is deleted from the database before the ball is removed from the list.
                // The matchBallId must be read while the ball is still at editBallPosition.
                NorviRex.getApp().database.deleteBallStatics(overData1stInn[editBallParentPosition].balls!![editBallPosition].matchBallId)
                // removeAt shifts later balls down by one. editBallPosition now points at the next
                // ball, not the deleted one.
                overData1stInn[editBallParentPosition].balls!!.removeAt(editBallPosition)
                adapter1stInn.notifyDataSetChanged()

            }
            2 -> {

                val ballDeletionNote = getString(R.string.delete_ball_change_note, overData2ndInn[editBallParentPosition].balls!![editBallPosition].extraTypeCode + if (overData2ndInn[editBallParentPosition].balls!![editBallPosition].extraRun > 0) "+" + overData2ndInn[editBallParentPosition].balls!![editBallPosition].extraRun else "")
                addChangeEntry(getString(R.string.ball, overData2ndInn[editBallParentPosition].balls!![editBallPosition].ball), ballDeletionNote)

                NorviRex.getApp().database.deleteBallStatics(overData2ndInn[editBallParentPosition].balls!![editBallPosition].matchBallId)
                overData2ndInn[editBallParentPosition].balls!!.removeAt(editBallPosition)
                adapter2ndInn.notifyDataSetChanged()

            }
            3 -> {

                val ballDeletionNote = getString(R.string.delete_ball_change_note, overData3rdInn[editBallParentPosition].balls!![editBallPosition].extraTypeCode + if (overData3rdInn[editBallParentPosition].balls!![editBallPosition].extraRun > 0) "+" + overData3rdInn[editBallParentPosition].balls!![editBallPosition].extraRun else "")
                addChangeEntry(getString(R.string.ball, overData3rdInn[editBallParentPosition].balls!![editBallPosition].ball), ballDeletionNote)

                NorviRex.getApp().database.deleteBallStatics(overData3rdInn[editBallParentPosition].balls!![editBallPosition].matchBallId)
                overData3rdInn[editBallParentPosition].balls!!.removeAt(editBallPosition)
                adapter3rdInn.notifyDataSetChanged()

            }
            4 -> {

                val ballDeletionNote = getString(R.string.delete_ball_change_note, overData4thInn[editBallParentPosition].balls!![editBallPosition].extraTypeCode + if (overData4thInn[editBallParentPosition].balls!![editBallPosition].extraRun > 0) "+" + overData4thInn[editBallParentPosition].balls!![editBallPosition].extraRun else "")
                addChangeEntry(getString(R.string.ball, overData4thInn[editBallParentPosition].balls!![editBallPosition].ball), ballDeletionNote)

                NorviRex.getApp().database.deleteBallStatics(overData4thInn[editBallParentPosition].balls!![editBallPosition].matchBallId)
                overData4thInn[editBallParentPosition].balls!!.removeAt(editBallPosition)
                adapter4thInn.notifyDataSetChanged()
            }
        }
    }


    private fun postChangeBatsmanShowcase() {
        try {
            // The 100 ms delay lets the target view be laid out first, so the showcase can be
            // placed over it. A null view is passed through unchanged.
            Handler().postDelayed({
                showChangeBatsmanShowcase(batsmanRecyclerView)
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun postChangeBowlerShowcase() {
        try {
            Handler().postDelayed({
                showChangeBowlerShowcase(bowlerView)
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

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

        // A negative matchId skips the request. Zero is still sent.
        if (matchId <0)
            return


        ApiCallManager.enqueue("create_official", NorviRex.apiClient.getMatchOfficial(Utils.udid(this), NorviRex.getApp().accessToken, matchId),
                object : CallbackAdapter() {
                    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                        // On error the existing officials list is left untouched.
                        if (err != null) {
                            Logger.d("err $err")

                            return
                        }

                        // The cast throws if data is null or is not a JsonArray. Only
                        // JSONException is caught below.
                        val jsonObject =
                                response!!.data as JsonArray
                        Logger.d("JSON " + jsonObject)
                        try {
                            // The list is cleared before parsing, so officials are replaced rather
                            // than appended. If parsing fails partway, the list is left partly
                            // filled.
                            matchOfficials.clear()

                            val jsonArray = JSONArray(jsonObject.toString())
                            // When the response is empty, the list is cleared but
                            // setupMatchOfficials is not called, so the display is not refreshed.
                            if (jsonArray.length() > 0) {
                                for (i in 0 until jsonArray.length()) {
                                    // optJSONObject returns null for an entry that is not an
                                    // object, and that null is passed to MatchOfficials.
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
}

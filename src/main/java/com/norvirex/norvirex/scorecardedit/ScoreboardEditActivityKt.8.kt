package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.DialogFragment
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.OnMatchOverClickListner
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.database.NorviRexContract
import com.norvirex.norvirex.insights.FilterDialogFragmentKt
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OverBall
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONArray

class ScoreboardEditActivityKt : BaseActivity(), View.OnClickListener, OnMatchOverClickListner,
    InsightsFilter {

    private var teamBId: Int = 0
    internal var matchId: Int = 0
    private var ballType: String = ""
    private var currentInning: Int = 0

    private var editBallPosition: Int = 0
    private var editBallParentPosition: Int = 0
    private var dataChanged = false

    private var groundId: Int = 0
    private var tournamentId: Int = 0
    private var teamACaptainId: Int = 0
    private var teamBCaptainId: Int = 0
    private var teamAWicketKeeperId: Int = 0
    private var teamBWicketKeeperId: Int = 0
    private var cityId: Int = 0
    private var teamAId: Int = 0
    private var groundName: String = ""

    private var changeData: JSONArray = JSONArray()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The result is only set when something was both flagged as changed and recorded.
                // Otherwise the caller gets the default result and no "filter_data_list" extra.
                if (dataChanged && changeData.length() > 0) {
                    val returnIntent = Intent()
                    // The change log travels as a JSON array string, not as parcelables.
                    returnIntent.putExtra("filter_data_list", changeData.toString())
                    setResult(Activity.RESULT_OK, returnIntent)
                }


                finish()
            }

            R.id.action_info -> {
                val p = PreferenceUtil.getInstance(this@ScoreboardEditActivityKt, AppConstants.APP_PREF)!!
                // The help flag is cleared before the help is shown, so it is treated as seen even
                // if the user dismisses it at once.
                p.putBoolean("keyEditScoreHelp", false)

                displayBallHelp()
            }
        }
        // Both handled items still fall through to the base class.
        return super.onOptionsItemSelected(item)
    }

    fun showBallEditDialog(
        ball: OverBall, dataPosition: Int, ballPosition: Int, inning: Int
    ) {
        setEditBall(ball)

        // The positions and inning are saved before the dialog opens, because the dialog's
        // selection callback has only these fields to find which ball to edit or delete.
        editBallPosition = dataPosition
        editBallParentPosition = ballPosition
        currentInning = inning

        val filterModels = ArrayList<FilterModel>()
        // The option order matters: edit comes first and delete second, so selections are read by
        // index.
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
                // On error nothing is shown or refreshed. The failure is only logged.
                if (error != null) {
                    Logger.d("update err $error")
                    return
                }

                val objResponse = response!!.jsonObject

                Logger.d("update JSON $objResponse")

                Utils.showToast(this@ScoreboardEditActivityKt, getString(R.string.match_info_updated), 2, true)

                val mGroundId = objResponse.optInt("ground_id")
                // The local match row is only updated when the server returns a positive ground
                // id. A missing id reads as 0 and leaves the stored ground as it was.
                if (mGroundId > 0) {
                    val cv = ContentValues()
                    cv.put(NorviRexContract.MatchMaster.C_FK_GROUNDID, mGroundId)
                    NorviRex.getApp().getDatabase().updateMatch(matchId, cv)
                }
                // The scorecard is reloaded even when no ground id came back, so the screen
                // reflects the saved match info.
                fetchScorecard(true)
            }
        })
    }

    /**
     * Each differing field adds its own entry, so one edit can produce several entries, listed in
     * the order of these checks. Every entry is labelled with the old ball's number.
     */
    fun describeBallChanges(oldBall: OverBall, ball: OverBall) {

        if (oldBall.run != ball.run) {
            addChangeEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_run_change_detail, oldBall.run.toString(), ball.run.toString()))
        }

        // Extra-run changes reuse the same text as run changes, so the two entries look alike
        // apart from their values.
        if (oldBall.extraRun != ball.extraRun) {
            addChangeEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_run_change_detail, oldBall.extraRun.toString(), ball.extraRun.toString()))
        }

        // Only a change of extra type is reported here, split three ways: one extra swapped for
        // another, a legal ball becoming an extra, or an extra becoming a legal ball. An id of 0
        // means no extra.
        if (oldBall.extraTypeId != ball.extraTypeId) {
            if (oldBall.extraTypeId > 0 && ball.extraTypeId > 0) {
                addChangeEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_extra_change_detail, oldBall.extraTypeCode, ball.extraTypeCode))
            } else if (oldBall.extraTypeId == 0 && ball.extraTypeId > 0) {
                addChangeEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_run_extra_change_detail, oldBall.run.toString(), "${ball.extraTypeCode}+${ball.extraRun}"))
            } else if (oldBall.extraTypeId > 0 && ball.extraTypeId == 0) {
                addChangeEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_extra_run_change_detail, "${ball.extraTypeCode}+${ball.extraRun}", oldBall.run.toString()))
            }
        }

        // Both dismiss type ids must be non-null here, because the !! on either throws. The player
        // named is the one dismissed on the old ball.
        if (oldBall.dismissTypeId != ball.dismissTypeId) {
            val outPlayerName = NorviRex.getApp().database.getPlayerName(oldBall.dismissPlayerId)
            val newOutType = NorviRex.getApp().database.getDismissType(ball.dismissTypeId!!)
            val oldOutType = NorviRex.getApp().database.getDismissType(oldBall.dismissTypeId!!)
            addChangeEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_out_change_detail, outPlayerName, newOutType.type, oldOutType.type))
        }

        // The new bowler's name comes first in this text, then the old one. Both ids must be
        // non-null.
        if (oldBall.bowlerPlayerID != ball.bowlerPlayerID) {
            addChangeEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_bowler_change_detail, NorviRex.getApp().database.getPlayerName(ball.bowlerPlayerID!!), NorviRex.getApp().database.getPlayerName(oldBall.bowlerPlayerID!!)))
        }

        if (oldBall.dcPlayerId != ball.dcPlayerId) {
            addChangeEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_drop_catch, NorviRex.getApp().database.getPlayerName(ball.dcPlayerId!!)))
        }

        // A change to either the count or the fielder triggers this entry. It always shows the new
        // values, and the new fielder id must be non-null.
        if (oldBall.missedRuns != ball.missedRuns || oldBall.fkRMPlayerID != ball.fkRMPlayerID) {
            addChangeEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_change_miss_run_with_fielder, ball.missedRuns.toString(), NorviRex.getApp().database.getPlayerName(ball.fkRMPlayerID!!)))
        }

        if (oldBall.savedRuns != ball.savedRuns || oldBall.fkRSPlayerID != ball.fkRSPlayerID) {
            addChangeEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_change_save_run_with_fielder, ball.savedRuns.toString(), NorviRex.getApp().database.getPlayerName(ball.fkRSPlayerID!!)))
        }

        if (oldBall.sbPlayerID != ball.sbPlayerID) {
            // Only the old striker may be null. It is looked up as player 0 rather than throwing.
            addChangeEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_striker_change_detail, NorviRex.getApp().database.getPlayerName(ball.sbPlayerID!!), NorviRex.getApp().database.getPlayerName(oldBall.sbPlayerID ?: 0)))
        }
    }

}

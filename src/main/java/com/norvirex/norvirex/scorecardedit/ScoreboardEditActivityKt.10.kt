package com.norvirex.norvirex.scorecardedit

import android.content.Intent
import android.view.View
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.OnMatchOverClickListner
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverCommentaryData
import com.norvirex.norvirex.model.Player

/**
 * Holds the editable over-by-over data for up to four innings. Each innings has its own list and
 * adapter, and edits are applied to the list and to the database together.
 */
class ScoreboardEditActivityKt : BaseActivity(), View.OnClickListener, OnMatchOverClickListner, InsightsFilter {
    lateinit var overData1stInn: ArrayList<OverCommentaryData>
    lateinit var overData2ndInn: ArrayList<OverCommentaryData>
    lateinit var overData3rdInn: ArrayList<OverCommentaryData>
    lateinit var overData4thInn: ArrayList<OverCommentaryData>
    /**
     * Set before changeBowler runs. oldPlayer is the bowler being replaced in innings-wide edits,
     * and newPlayer is the bowler taking over in both modes.
     */
    var oldPlayer: Player? = null
    var newPlayer: Player? = null
    var matchId: Int = 0

    /**
     * These codes pick the innings branch in changeBowler, and are compared in the order the
     * branches are written.
     */
    val requestCodeFirstInn = 0
    val requestCodeSecondInn = 0
    val changePlayerRequest3rd = 0
    val changePlayerRequest4th = 0

    lateinit var groundName: String


    /**
     * Replaces the bowler of one over or of a whole innings, and persists the change. Within each
     * branch the order is: log the change, edit the in-memory over, refresh its balls, redraw the
     * list, then write to the database. requestCode selects the innings list and adapter, and the
     * innings number 1 to 4 passed on to the helpers. Only the first branch whose code matches
     * runs.
     */
    fun changeBowler(requestCode: Int, data: Intent?, isOnlyThisOver: Boolean) {
        if (requestCode == requestCodeFirstInn) {

            // If the result has no extras, this falls back to the first over. A null data throws.
            // A position outside the list throws when it is indexed below.
            val index = data!!.extras?.getInt("position") ?: 0
            // only selected over
            if (isOnlyThisOver) {
                val entryDetails = getString(R.string.over, overData1stInn[index].over)
                // The old bowler name is read here, before the fields below overwrite it, so the
                // change entry shows both the incoming and the outgoing bowler. Moving this after
                // the assignments would show the new name twice.
                val teamDetail = getString(R.string.change_bowler_tex, newPlayer?.name, overData1stInn[index].bowlers!![0].playerName)

                addChangeEntry(entryDetails, teamDetail)

                // Marks the over as edited and overwrites its first bowler. Only index 0 of
                // bowlers is ever touched, so the list must hold at least one entry.
                overData1stInn[index].bowlers!![0].edited = true
                overData1stInn[index].bowlers!![0].playerName = newPlayer?.name
                overData1stInn[index].bowlers!![0].playerId = newPlayer?.pkPlayerId
                // Runs after the over's bowler fields are replaced, so the per-ball records
                // receive the new bowler. The first argument is the innings number.
                updateBowlerForBalls(1, index)
                adapter1stInn.notifyDataSetChanged()

                // The stored over number is parsed with toInt, so it must be a whole-number
                // string. For example, "12" parses, but a null or "12.3" throws here, after the
                // in-memory edit has already been made.
                NorviRex.getApp().database.changeBowlerForOver(matchId, 1, overData1stInn[index].over!!.toInt(), newPlayer)

            } else {// innings

                val entryDetails = getString(R.string.all_over)
                // The outgoing name comes from the over at the tapped position, not from
                // oldPlayer. Any over in the list can be the source of the reassignment.
                val teamDetail = getString(R.string.change_bowler_tex, newPlayer?.name, overData1stInn[index].bowlers!![0].playerName)

                addChangeEntry(entryDetails, teamDetail)

                // The whole innings is scanned, so several overs can change in one call. If none
                // match, only the change entry is added.
                val size = overData1stInn.size
                for (i in 0 until size) {
                    // Overs are matched by player id, not name, so every over bowled by the old
                    // player is reassigned. If oldPlayer is null, this compares against null and
                    // picks up overs whose bowler id is null.
                    if (overData1stInn[i].bowlers!![0].playerId == oldPlayer?.pkPlayerId) {
                        overData1stInn[i].bowlers!![0].edited = true
                        overData1stInn[i].bowlers!![0].playerName = newPlayer?.name
                        overData1stInn[i].bowlers!![0].playerId = newPlayer?.pkPlayerId
                        updateBowlerForBalls(1, i)

                    }
                }

                adapter1stInn.notifyDataSetChanged()

                // The database update takes both players, so the stored innings is changed by the
                // same old-to-new mapping as the loop above, not by the overs the loop touched.
                NorviRex.getApp().database.changeBowlerForInning(matchId, 1, oldPlayer, newPlayer)
            }
        } else if (requestCode == requestCodeSecondInn) {

            val index = data!!.extras?.getInt("position") ?: 0
            // only selected over
            if (isOnlyThisOver) {

                val entryDetails = getString(R.string.over, overData2ndInn[index].over)
                val teamDetail = getString(R.string.change_bowler_tex, newPlayer?.name, overData2ndInn[index].bowlers!![0].playerName)

                addChangeEntry(entryDetails, teamDetail)

                overData2ndInn[index].bowlers!![0].edited = true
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
                        overData2ndInn[i].bowlers!![0].edited = true
                        overData2ndInn[i].bowlers!![0].playerName = newPlayer?.name
                        overData2ndInn[i].bowlers!![0].playerId = newPlayer?.pkPlayerId
                        updateBowlerForBalls(2, i)
                    }
                }

                adapter2ndInn.notifyDataSetChanged()

                NorviRex.getApp().database.changeBowlerForInning(matchId, 2, oldPlayer, newPlayer)
            }
        } else if (requestCode == changePlayerRequest3rd) {
            val index = data!!.extras?.getInt("position") ?: 0
            // only selected over
            if (isOnlyThisOver) {

                val entryDetails = getString(R.string.over, overData3rdInn[index].over)
                val teamDetail = getString(R.string.change_bowler_tex, newPlayer?.name, overData3rdInn[index].bowlers!![0].playerName)

                addChangeEntry(entryDetails, teamDetail)

                overData3rdInn[index].bowlers!![0].edited = true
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
                        overData3rdInn[i].bowlers!![0].edited = true
                        overData3rdInn[i].bowlers!![0].playerName = newPlayer?.name
                        overData3rdInn[i].bowlers!![0].playerId = newPlayer?.pkPlayerId
                        updateBowlerForBalls(3, i)
                    }
                }

                adapter3rdInn.notifyDataSetChanged()

                NorviRex.getApp().database.changeBowlerForInning(matchId, 3, oldPlayer, newPlayer)
            }
        } else if (requestCode == changePlayerRequest4th) {
            val index = data!!.extras?.getInt("position") ?: 0
            // only selected over
            if (isOnlyThisOver) {

                val entryDetails = getString(R.string.over, overData4thInn[index].over)
                val teamDetail = getString(R.string.change_bowler_tex, newPlayer?.name, overData4thInn[index].bowlers!![0].playerName)

                addChangeEntry(entryDetails, teamDetail)

                overData4thInn[index].bowlers!![0].edited = true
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
                        overData4thInn[i].bowlers!![0].edited = true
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

}

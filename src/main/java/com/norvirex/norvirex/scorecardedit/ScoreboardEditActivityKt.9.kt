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
import com.orhanobut.logger.Logger

/**
 * Handles the batsman swap that comes back from the player picker; the request code decides which
 * of the four innings lists is rewritten.
 */
class ScoreboardEditActivityKt : BaseActivity(), View.OnClickListener,
    OnMatchOverClickListner, InsightsFilter {
    var oldPlayer: Player? = null
    var newPlayer: Player? = null
    var matchId = 0
    var ballType = ""
    var matchResult = ""

    var overData1stInn: ArrayList<OverCommentaryData> = arrayListOf()
    var overData2ndInn: ArrayList<OverCommentaryData> = arrayListOf()
    var overData3rdInn: ArrayList<OverCommentaryData> = arrayListOf()
    var overData4thInn: ArrayList<OverCommentaryData> = arrayListOf()

    // Request codes that pick the inning; assigned at construction.
    val firstInningBatsmanRequestCode: Int
    val oversPerInning: Int
    val ballsPerOver: Int
    val fourthInningBatsmanRequestCode: Int

    /** Swaps the old and new batsman across every over of the inning picked by requestCode. */
    fun replaceBatsman(requestCode: Int, data: Intent?) {
        data!!.extras?.getInt("position")
        data.extras?.getInt("extra_parent_position")
        val oldId = oldPlayer?.pkPlayerId
        val oldName = oldPlayer?.name

        // The change entry is recorded before any over is touched, so it is logged even if the
        // rewrite below throws partway.
        addChangeEntry(getString(R.string.overall), getString(R.string.batsman_change_detail, newPlayer?.name,oldName))

        // Each inning branch swaps in three stages with -1 as a placeholder id. New becomes -1,
        // old becomes new, then -1 becomes old. A direct two-way swap would turn both players into
        // the same id.
        if(requestCode == firstInningBatsmanRequestCode){
            for (i in 0..overData1stInn.lastIndex) {
                // A null batsmen list on any over throws here; every over in the inning must carry
                // one.
                for (j in 0..overData1stInn[i].batsmen!!.lastIndex) {
                    Logger.d("i - $i J - $j id ${overData1stInn[i].batsmen!![j].playerId} old id $oldId")
                    // Runs before the old-id check on the same entry. An entry already moved to -1
                    // cannot match oldId, so it is not rewritten twice in one pass.
                    if(overData1stInn[i].batsmen!![j].playerId == newPlayer?.pkPlayerId){
                        overData1stInn[i].batsmen!![j].edited = true
                        overData1stInn[i].batsmen!![j].playerId = -1
                        overData1stInn[i].batsmen!![j].playerName = ""
                    }
                    // Runs after the placeholder step. Entries just given the new id are those
                    // that held oldId, never the parked ones.
                    if(overData1stInn[i].batsmen!![j].playerId == oldId){
                        overData1stInn[i].batsmen!![j].edited = true
                        overData1stInn[i].batsmen!![j].playerId = newPlayer?.pkPlayerId
                        overData1stInn[i].batsmen!![j].playerName = newPlayer?.name
                    }
                }
            }

            for (i in 0..overData1stInn.lastIndex) {
                for (j in 0..overData1stInn[i].batsmen!!.lastIndex) {
                    // This second full pass is needed because placeholders can sit in any over.
                    // Restoring them during the first pass could let a restored oldId entry be
                    // caught again by the old-id check.
                    if(overData1stInn[i].batsmen!![j].playerId != null && overData1stInn[i].batsmen!![j].playerId == -1){
                        overData1stInn[i].batsmen!![j].edited = true
                        overData1stInn[i].batsmen!![j].playerId = oldId
                        overData1stInn[i].batsmen!![j].playerName = oldName
                    }
                }
            }
            // The list is refreshed only after both passes, so the adapter never shows the -1
            // placeholder or the empty name.
            adapter1stInn.notifyDataSetChanged()

            // The stored rows follow the same three-step order as the in-memory lists, and the
            // order matters. Taking -1 as new, then new as old, then -1 as old swaps the two ids.
            // Running them in another order would merge the players. The team id comes from the
            // first ball of the first over, so an inning with no overs or no balls throws here. A
            // null player id is sent as 0, and the final argument is the inning number (1 to 4).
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
        }else if(requestCode == oversPerInning){
            // Same three-step swap applied to the second-inning list, stored with inning number 2.
            for (i in 0..overData2ndInn.lastIndex) {
                for (j in 0..overData2ndInn[i].batsmen!!.lastIndex) {
                    if(overData2ndInn[i].batsmen!![j].playerId == newPlayer?.pkPlayerId){
                        overData2ndInn[i].batsmen!![j].edited = true
                        overData2ndInn[i].batsmen!![j].playerId = -1
                        overData2ndInn[i].batsmen!![j].playerName = ""
                    }
                    if(overData2ndInn[i].batsmen!![j].playerId == oldId){
                        overData2ndInn[i].batsmen!![j].edited = true
                        overData2ndInn[i].batsmen!![j].playerId = newPlayer?.pkPlayerId
                        overData2ndInn[i].batsmen!![j].playerName = newPlayer?.name
                    }
                }
            }

            for (i in 0..overData2ndInn.lastIndex) {
                for (j in 0..overData2ndInn[i].batsmen!!.lastIndex) {
                    if(overData2ndInn[i].batsmen!![j].playerId != null && overData2ndInn[i].batsmen!![j].playerId == -1){
                        overData2ndInn[i].batsmen!![j].edited = true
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
        }else if(requestCode == ballsPerOver){
            // Same three-step swap applied to the third-inning list, stored with inning number 3.
            for (i in 0..overData3rdInn.lastIndex) {
                for (j in 0..overData3rdInn[i].batsmen!!.lastIndex) {
                    if(overData3rdInn[i].batsmen!![j].playerId == newPlayer?.pkPlayerId){
                        overData3rdInn[i].batsmen!![j].edited = true
                        overData3rdInn[i].batsmen!![j].playerId = -1
                        overData3rdInn[i].batsmen!![j].playerName = ""
                    }
                    if(overData3rdInn[i].batsmen!![j].playerId == oldId){
                        overData3rdInn[i].batsmen!![j].edited = true
                        overData3rdInn[i].batsmen!![j].playerId = newPlayer?.pkPlayerId
                        overData3rdInn[i].batsmen!![j].playerName = newPlayer?.name
                    }
                }
            }

            for (i in 0..overData3rdInn.lastIndex) {
                for (j in 0..overData3rdInn[i].batsmen!!.lastIndex) {
                    if(overData3rdInn[i].batsmen!![j].playerId != null && overData3rdInn[i].batsmen!![j].playerId == -1){
                        overData3rdInn[i].batsmen!![j].edited = true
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
            // Same three-step swap applied to the fourth-inning list, stored with inning number 4.
            for (i in 0..overData4thInn.lastIndex) {
                for (j in 0..overData4thInn[i].batsmen!!.lastIndex) {
                    if(overData4thInn[i].batsmen!![j].playerId == newPlayer?.pkPlayerId){
                        overData4thInn[i].batsmen!![j].edited = true
                        overData4thInn[i].batsmen!![j].playerId = -1
                        overData4thInn[i].batsmen!![j].playerName = ""
                    }
                    if(overData4thInn[i].batsmen!![j].playerId == oldId){
                        overData4thInn[i].batsmen!![j].edited = true
                        overData4thInn[i].batsmen!![j].playerId = newPlayer?.pkPlayerId
                        overData4thInn[i].batsmen!![j].playerName = newPlayer?.name
                    }
                }
            }

            for (i in 0..overData4thInn.lastIndex) {
                for (j in 0..overData4thInn[i].batsmen!!.lastIndex) {
                    if(overData4thInn[i].batsmen!![j].playerId != null && overData4thInn[i].batsmen!![j].playerId == -1){
                        overData4thInn[i].batsmen!![j].edited = true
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
    }

}

package com.norvirex.norvirex.insights

import android.text.Html
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.BlurDrawable
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.GraphDataMaidenOverInInning

class MatchBattingInsightFragment : Fragment(), View.OnClickListener, InsightsFilter,
    NestedScrollView.OnScrollChangeListener, Tooltip.Callback {

    var maidenOverAdapter: MaidenOverinInningAdaperKt? = null
    var maidenOverAdapter2: MaidenOverinInningAdaperKt? = null
    var highestRunOverAdapter1: HighestRunOverAdaperKt? = null
    var filterValueThree: Int? = 0
    var filterValueFive: Int? = 0

    fun showLockOverlay(overlayView: View, bgView: View, graphConfig: GraphConfig?) {

        // The host activity must be PastMatchInsightActivityKT; any other activity makes this cast
        // throw.
        val activity = activity as PastMatchInsightActivityKT
        // The overlay is skipped for pro users, or when a config is given and its isLocked is 0. A
        // null config with a non-pro user still shows the overlay, with its message and button
        // hidden.
        if (activity.isUserPro() || (graphConfig != null && graphConfig.isLocked == 0)) {
            return
        }
        // The message and button are each shown only when their text is non-null and non-empty, so
        // an overlay can appear with neither.
        overlayView.findViewById<TextView>(R.id.tvLockMessage).visibility =
            if (!(graphConfig?.lockText == null || graphConfig.lockText!!.isEmpty())) View.VISIBLE else View.GONE
        overlayView.findViewById<Button>(R.id.tvLockAction).visibility =
            if (!(graphConfig?.lockButtonText == null || graphConfig.lockButtonText!!.isEmpty())) View.VISIBLE else View.GONE
        overlayView.findViewById<TextView>(R.id.tvLockMessage).text = Html.fromHtml(graphConfig?.lockText)
        overlayView.findViewById<Button>(R.id.tvLockAction).text = Html.fromHtml(graphConfig?.lockButtonText)
        // The blur is taken from bgView, so it must already be laid out with content when this
        // runs; 35 is the value passed to BlurDrawable.
        overlayView.background = BlurDrawable(bgView, 35)
        Utils.animateVisible(overlayView)
    }

    fun bindMaidenOverCards() {

        // The whole card is hidden only when no graph data exists at all. The team lists are built
        // fresh on every call and handed to new adapters, so calling this again after a filter
        // change replaces any earlier rows.
        if (maidenOverInInningModel.graphData.size > 0) {
            view!!.findViewById<CardView>(R.id.cardMaidenOver).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.layMaidenOver).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvMaidenOverTitle).text = maidenOverInInningModel.graphConfig.name
            view!!.findViewById<TextView>(R.id.tvTeamAMaidenOverTitle).text = getString(
                R.string.title_team_name_by,
                maidenOverInInningModel.matchInfo.teamAName
            )
            view!!.findViewById<TextView>(R.id.tvTeamBMaidenOverTitle).text = getString(
                R.string.title_team_name_by,
                maidenOverInInningModel.matchInfo.teamBName
            )

            val teamAGraphData: ArrayList<GraphDataMaidenOverInInning> = ArrayList()
            val teamBGraphData: ArrayList<GraphDataMaidenOverInInning> = ArrayList()
            // filterValueFive == 0 takes innings 1 and 2 only; any other value takes innings 3 and
            // 4 only, so the two passes never mix. Inning 1 always goes to team A and inning 2
            // always to team B, with no check on teamId.
            if (filterValueFive == 0) {

                maidenOverInInningModel.graphData.forEachIndexed { index, _ ->
                    if (maidenOverInInningModel.graphData[index].inning == 1) {// for first innings data
                        teamAGraphData.add(maidenOverInInningModel.graphData[index])
                    } else if (maidenOverInInningModel.graphData[index].inning == 2) {// for second innings data
                        teamBGraphData.add(maidenOverInInningModel.graphData[index])
                    }
                }
            } else {
                // In innings 3 and 4 the batting side is matched by teamId instead of position,
                // because either team may bat third. An entry whose teamId matches neither team
                // still lands in one list: team B for inning 3, team A for inning 4.
                maidenOverInInningModel.graphData.forEachIndexed { index, _ ->
                    if (maidenOverInInningModel.graphData[index].inning == 3) {// for third innings data
                        var flagMaidenTeamA = false
                        if (maidenOverInInningModel.graphData[index].teamId == maidenOverInInningModel.matchInfo.teamAId) {
                            flagMaidenTeamA = true
                        }
                        if (flagMaidenTeamA) {
                            teamAGraphData.add(maidenOverInInningModel.graphData[index])
                        } else {
                            teamBGraphData.add(maidenOverInInningModel.graphData[index])
                        }
                    } else if (maidenOverInInningModel.graphData[index].inning == 4) {// for fourth innings data
                        var flagMaidenTeamB = false
                        // An entry is kept on team B only when its teamId equals teamBId; every
                        // other fourth-innings entry is counted for team A.
                        if (maidenOverInInningModel.graphData[index].teamId == maidenOverInInningModel.matchInfo.teamBId) {
                            flagMaidenTeamB = true
                        }
                        if (flagMaidenTeamB) {
                            teamBGraphData.add(maidenOverInInningModel.graphData[index])
                        } else {
                            teamAGraphData.add(maidenOverInInningModel.graphData[index])
                        }
                    }
                }
            }

            // Each team's list is bound on its own, so one side can show its "no data" text while
            // the other shows rows, even though the card as a whole is visible.
            if (teamAGraphData.size > 0) {
                view!!.findViewById<RecyclerView>(R.id.recycleTeamAMaidenOver).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.layTeamAMaidenOverheader).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvNoDataTeamAMaidenOver).visibility = View.GONE
                // More than four rows get a fixed 150dp height so the list scrolls inside the
                // card; four or fewer wrap their content. For example, five entries give a 150dp
                // list, while three entries size to their rows.
                if (teamAGraphData.size > 4) {
                    val height = dipToPixels(150f).toInt() // height in pixels
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        height
                    )
                    view!!.findViewById<RecyclerView>(R.id.recycleTeamAMaidenOver).layoutParams = params
                } else {
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    view!!.findViewById<RecyclerView>(R.id.recycleTeamAMaidenOver).layoutParams = params
                }
                maidenOverAdapter =
                    MaidenOverinInningAdaperKt(
                        requireActivity(),
                        R.layout.raw_maiden_over_match_insight,
                        teamAGraphData
                    )
                view!!.findViewById<RecyclerView>(R.id.recycleTeamAMaidenOver).adapter = maidenOverAdapter
            } else {
                view!!.findViewById<RecyclerView>(R.id.recycleTeamAMaidenOver).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.layTeamAMaidenOverheader).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tvNoDataTeamAMaidenOver).visibility = View.VISIBLE
            }

            if (teamBGraphData.size > 0) {
                view!!.findViewById<RecyclerView>(R.id.recycleTeamBMaidenOver).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.layTeamBMaidenOverheader).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvNoDataTeamBMaidenOver).visibility = View.GONE
                if (teamBGraphData.size > 4) {
                    val height = dipToPixels(150f).toInt() // height in pixels
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        height
                    )
                    view!!.findViewById<RecyclerView>(R.id.recycleTeamBMaidenOver).layoutParams = params
                } else {
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    view!!.findViewById<RecyclerView>(R.id.recycleTeamBMaidenOver).layoutParams = params
                }

                maidenOverAdapter2 =
                    MaidenOverinInningAdaperKt(
                        requireActivity(),
                        R.layout.raw_maiden_over_match_insight,
                        teamBGraphData
                    )

                view!!.findViewById<RecyclerView>(R.id.recycleTeamBMaidenOver).adapter = maidenOverAdapter2
            } else {
                view!!.findViewById<RecyclerView>(R.id.recycleTeamBMaidenOver).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.layTeamBMaidenOverheader).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tvNoDataTeamBMaidenOver).visibility = View.VISIBLE
            }
        } else {
            view!!.findViewById<CardView>(R.id.cardMaidenOver).visibility = View.GONE
        }
    }

    fun bindMatchScore() {
        // teamA and teamB are forced non-null, so this must run only after matchScoreModel has
        // both teams, or it throws.
        view!!.findViewById<TextView>(R.id.tvTeamAName).text = matchScoreModel.teamA!!.name
        view!!.findViewById<TextView>(R.id.tvTeamBName).text = matchScoreModel.teamB!!.name
        view!!.findViewById<TextView>(R.id.tvTeamAScore).text = matchScoreModel.teamA!!.summary
        view!!.findViewById<TextView>(R.id.tvTeamBScore).text = matchScoreModel.teamB!!.summary
        view!!.findViewById<TextView>(R.id.tvMatchSummary).text = matchScoreModel.matchSummary
        // Overs in brackets are shown only when matchInning is 1; any other value hides both overs
        // views. Nothing here sets them visible again, so once hidden they stay hidden until the
        // views are recreated.
        if (matchScoreModel.matchInning == 1) {
            view!!.findViewById<TextView>(R.id.tvTeamAOvers).text = "(" + matchScoreModel.teamA!!.oversPlayed + ")"
            view!!.findViewById<TextView>(R.id.tvTeamBOvers).text = "(" + matchScoreModel.teamB!!.oversPlayed + ")"
        } else {
            view!!.findViewById<TextView>(R.id.tvTeamAOvers).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tvTeamBOvers).visibility = View.GONE
        }
    }
}

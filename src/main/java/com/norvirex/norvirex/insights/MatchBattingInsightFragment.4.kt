package com.norvirex.norvirex.insights

import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R

// Fragment that shows batting insights for a match.
class MatchBattingInsightFragment : Fragment(), View.OnClickListener, InsightsFilter,
    NestedScrollView.OnScrollChangeListener, Tooltip.Callback {

    var highestRunOverAdapter: HighestRunOverAdaperKt? = null
    var highestRunOverAdapter2: HighestRunOverAdaperKt? = null
    var playerLegendAdapter: PlayerLegendAdaperKt? = null
    var playerLegendAdapter22: PlayerLegendAdaperKt? = null
    var playerLegendAdapter2: PlayerLegendAdaperKt? = null
    var playerLegendAdapter3: PlayerLegendAdaperKt? = null

    var displayMode: Int? = null

    // Binds the highest-run-in-over views for both teams, along with their adapters and player legends.
    fun bindHighestRunInOverViews() {
        // The card, its layout and its title are shown before any data checks, so they stay
        // visible even when the method returns early.
        view!!.findViewById<CardView>(R.id.cardHighestRunOver).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.layHighestRunOver).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tvHighestRunOverTitle).text =
            highestRunInOverModel.graphConfig.name

        // With no graph data the card is left visible with only its title, and nothing below is
        // bound.
        if (highestRunInOverModel.graphData.size == 0) {
            return
        }

        // The over label uses the first over entry only, so an empty over list hides the label
        // instead of reading index 0.
        if (highestRunInOverModel.graphData[0].overData.size > 0) {
            view!!.findViewById<TextView>(R.id.tvOverNumberTeamA).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvOverNumberTeamA).text = getString(
                R.string.over,
                highestRunInOverModel.graphData[0].overData[0].currentOver.toString()
            )
        } else {
            view!!.findViewById<TextView>(R.id.tvOverNumberTeamA).visibility = View.GONE
        }

        // Team B needs a second data entry as well as a non-empty over list before its over label
        // is filled.
        if (highestRunInOverModel.graphData.size > 1 && highestRunInOverModel.graphData[1].overData.size > 0) {
            view!!.findViewById<TextView>(R.id.tvOverNumberTeamB).text = getString(
                R.string.over,
                highestRunInOverModel.graphData[1].overData[0].currentOver.toString()
            )
        } else {
            view!!.findViewById<TextView>(R.id.tvOverNumberTeamB).visibility = View.GONE
        }

        // Mode 0 uses the data at index 0 and 1; any other mode uses the data at index 2 and 3
        if (displayMode == 0) {
            view!!.findViewById<TextView>(R.id.tvTeamARunOverTitle).text = getString(
                R.string.title_team_name_for,
                highestRunInOverModel.matchInfo.teamAName
            )
            view!!.findViewById<TextView>(R.id.tvTeamBRunOverTitle).text = getString(
                R.string.title_team_name_for,
                highestRunInOverModel.matchInfo.teamBName
            )


            view!!.findViewById<CardView>(R.id.cardTeamAOver).visibility = View.VISIBLE
            view!!.findViewById<CardView>(R.id.cardTeamBOver).visibility = View.VISIBLE

            val color = highestRunInOverModel.graphConfig.color

            // Colours are matched to batsmen by position: the i-th batsman gets the i-th
            // configured colour. With no colour list, colorName is set to null.
            for ((i, batsmanData) in highestRunInOverModel.graphData[0].batsmenData.withIndex()) {
                // The same colour list is reused for each team, so the first batsman on both sides
                // gets the same colour.
                batsmanData.colorName = color?.get(i)
            }

            // Every bowler gets the same active-bowler drawable; only batsmen are told apart by
            // colour.
            for (bowlerData in highestRunInOverModel.graphData[0].bowlerData) {
                bowlerData.resourceId = R.drawable.bowler_active
            }

            for ((i, batsmanData) in highestRunInOverModel.graphData[1].batsmenData.withIndex()) {
                batsmanData.colorName = color?.get(i)
            }

            for (bowlerData in highestRunInOverModel.graphData[1].bowlerData) {
                bowlerData.resourceId = R.drawable.bowler_active
            }

            // totalRun is cut to a whole number before the runs label is added, so 42.0 shows as
            // "42" followed by the runs text.
            view!!.findViewById<TextView>(R.id.tvTotalRunTeamA).text =
                highestRunInOverModel.graphData[0].totalRun.toInt()
                    .toString() + " " + getString(
                    R.string.runs
                )
            view!!.findViewById<TextView>(R.id.tvTotalRunTeamB).text =
                highestRunInOverModel.graphData[1].totalRun.toInt()
                    .toString() + " " + getString(R.string.runs)

            // Each over adapter gets a team's batsmen together with that team's over data. Colours
            // must be set before this point so the rows pick them up.
            highestRunOverAdapter = HighestRunOverAdaperKt(
                highestRunInOverModel.graphData[0].batsmenData,
                requireActivity(),
                R.layout.raw_hieghest_run_in_over,
                highestRunInOverModel.graphData[0].overData
            )
            // Setting a new adapter replaces any earlier one, so calling this method again
            // rebuilds the lists instead of adding to them.
            view!!.findViewById<RecyclerView>(R.id.recycleTeamA).adapter =
                highestRunOverAdapter

            highestRunOverAdapter2 = HighestRunOverAdaperKt(
                highestRunInOverModel.graphData[1].batsmenData,
                requireActivity(),
                R.layout.raw_hieghest_run_in_over,
                highestRunInOverModel.graphData[1].overData
            )
            view!!.findViewById<RecyclerView>(R.id.recycleTeamB).adapter =
                highestRunOverAdapter2



            //add legend of team A
            playerLegendAdapter = PlayerLegendAdaperKt(
                requireActivity(),
                R.layout.raw_player_legend,
                highestRunInOverModel.graphData[0].batsmenData
            )
            view!!.findViewById<RecyclerView>(R.id.recycleTeamABatsman).adapter =
                playerLegendAdapter


            // This adapter holds team A's bowler legend, while playerLegendAdapter holds team A's
            // batsman legend.
            playerLegendAdapter22 = PlayerLegendAdaperKt(
                requireActivity(),
                R.layout.raw_player_legend,
                highestRunInOverModel.graphData[0].bowlerData
            )
            view!!.findViewById<RecyclerView>(R.id.recycleTeamABowler).adapter =
                playerLegendAdapter22


            //add legend of team B
            playerLegendAdapter2 = PlayerLegendAdaperKt(
                requireActivity(),
                R.layout.raw_player_legend,
                highestRunInOverModel.graphData[1].batsmenData
            )
            view!!.findViewById<RecyclerView>(R.id.recycleTeamBBatsman).adapter =
                playerLegendAdapter2


            // This adapter holds team B's bowler legend, while playerLegendAdapter2 holds team B's
            // batsman legend.
            playerLegendAdapter3 = PlayerLegendAdaperKt(
                requireActivity(),
                R.layout.raw_player_legend,
                highestRunInOverModel.graphData[1].bowlerData
            )
            view!!.findViewById<RecyclerView>(R.id.recycleTeamBBowler).adapter =
                playerLegendAdapter3

        } else {
            val color = highestRunInOverModel.graphConfig.color
            // Only index 2 is needed for the first card here, so a list of exactly three entries
            // still shows it and hides the second card below.
            if (highestRunInOverModel.graphData.size > 2) {
                view!!.findViewById<CardView>(R.id.cardTeamAOver).visibility = View.VISIBLE

                // Entry 2 may belong to either team, so the title follows its teamId rather than
                // assuming team A; any id other than teamAId gets team B's name.
                if (highestRunInOverModel.matchInfo.teamAId == highestRunInOverModel.graphData[2].teamId) {
                    view!!.findViewById<TextView>(R.id.tvTeamARunOverTitle).text =
                        getString(
                            R.string.title_team_name_for,
                            highestRunInOverModel.matchInfo.teamAName
                        )
                } else {
                    view!!.findViewById<TextView>(R.id.tvTeamARunOverTitle).text =
                        getString(
                            R.string.title_team_name_for,
                            highestRunInOverModel.matchInfo.teamBName
                        )
                }

                view!!.findViewById<TextView>(R.id.tvTotalRunTeamA).text =
                    highestRunInOverModel.graphData[2].totalRun.toInt()
                        .toString() + " " + getString(
                        R.string.runs
                    )
                for ((i, batsmanData) in highestRunInOverModel.graphData[2].batsmenData.withIndex()) {
                    batsmanData.colorName = color?.get(i)
                }

                for (bowlerData in highestRunInOverModel.graphData[2].bowlerData) {
                    bowlerData.resourceId = R.drawable.bowler_active
                }

                // In this mode the team A views and adapter fields are filled from entry 2, so the
                // same fields hold whichever data set the mode selects.
                highestRunOverAdapter =
                    HighestRunOverAdaperKt(
                        highestRunInOverModel.graphData[2].batsmenData,
                        requireActivity(),
                        R.layout.raw_hieghest_run_in_over,
                        highestRunInOverModel.graphData[2].overData
                    )
                view!!.findViewById<RecyclerView>(R.id.recycleTeamA).adapter =
                    highestRunOverAdapter

                playerLegendAdapter = PlayerLegendAdaperKt(
                    requireActivity(),
                    R.layout.raw_player_legend,
                    highestRunInOverModel.graphData[2].batsmenData
                )
                view!!.findViewById<RecyclerView>(R.id.recycleTeamABatsman).adapter =
                    playerLegendAdapter



                playerLegendAdapter22 = PlayerLegendAdaperKt(
                    requireActivity(),
                    R.layout.raw_player_legend,
                    highestRunInOverModel.graphData[2].bowlerData
                )
                view!!.findViewById<RecyclerView>(R.id.recycleTeamABowler).adapter =
                    playerLegendAdapter22


            } else {
                // Without a third entry the first card is hidden, and its adapters keep any value
                // from an earlier call.
                view!!.findViewById<CardView>(R.id.cardTeamAOver).visibility = View.GONE
            }

            if (highestRunInOverModel.graphData.size > 3) {
                // Same check for entry 3, against teamBId; any other id is titled with team A's
                // name.
                if (highestRunInOverModel.matchInfo.teamBId == highestRunInOverModel.graphData[3].teamId) {
                    view!!.findViewById<TextView>(R.id.tvTeamBRunOverTitle).text =
                        getString(
                            R.string.title_team_name_for,
                            highestRunInOverModel.matchInfo.teamBName
                        )
                } else {
                    view!!.findViewById<TextView>(R.id.tvTeamBRunOverTitle).text =
                        getString(
                            R.string.title_team_name_for,
                            highestRunInOverModel.matchInfo.teamAName
                        )
                }
                view!!.findViewById<CardView>(R.id.cardTeamBOver).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvTotalRunTeamB).text =
                    highestRunInOverModel.graphData[3].totalRun.toInt()
                        .toString() + " " + getString(
                        R.string.runs
                    )
                for ((i, batsmanData) in highestRunInOverModel.graphData[3].batsmenData.withIndex()) {
                    batsmanData.colorName = color?.get(i)
                }

                for (bowlerData in highestRunInOverModel.graphData[3].bowlerData) {
                    bowlerData.resourceId = R.drawable.bowler_active
                }

                // Entry 3 fills the second card's views and the adapter fields that mode 0 fills
                // from entry 1.
                highestRunOverAdapter2 =
                    HighestRunOverAdaperKt(
                        highestRunInOverModel.graphData[3].batsmenData,
                        requireActivity(),
                        R.layout.raw_hieghest_run_in_over,
                        highestRunInOverModel.graphData[3].overData
                    )
                view!!.findViewById<RecyclerView>(R.id.recycleTeamB).adapter =
                    highestRunOverAdapter2

                playerLegendAdapter2 = PlayerLegendAdaperKt(
                    requireActivity(),
                    R.layout.raw_player_legend,
                    highestRunInOverModel.graphData[3].batsmenData
                )
                view!!.findViewById<RecyclerView>(R.id.recycleTeamBBatsman).adapter =
                    playerLegendAdapter2






                playerLegendAdapter3 = PlayerLegendAdaperKt(
                    requireActivity(),
                    R.layout.raw_player_legend,
                    highestRunInOverModel.graphData[3].bowlerData
                )
                view!!.findViewById<RecyclerView>(R.id.recycleTeamBBowler).adapter =
                    playerLegendAdapter3
            } else {
                // Without a fourth entry only the second card is hidden; the first card still
                // shows if entry 2 exists.
                view!!.findViewById<CardView>(R.id.cardTeamBOver).visibility = View.GONE
            }
        }

    }
}

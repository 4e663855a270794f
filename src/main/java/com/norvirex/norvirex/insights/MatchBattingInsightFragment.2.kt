package com.norvirex.norvirex.insights

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R

/**
 * This fragment shows batting insight cards for one match. It is also the scroll, click, filter
 * and tooltip listener for its own views.
 */
class MatchBattingInsightFragment : Fragment(), View.OnClickListener, InsightsFilter,
    NestedScrollView.OnScrollChangeListener, Tooltip.Callback {
    var selectedPosition: Int? = null
    /**
     * This selects which pair of graphData entries fill the partnership cards. 0 means entries 0
     * and 1; any other value, null included, means entries 2 and 3.
     */
    var bestPartnershipFilter:Int? = null
    var highestRunOverAdapter2: HighestRunOverAdaperKt? = null

    // Fills the best partnership cards for both teams from the partnership model.
    // A filter of 0 shows the first two entries, any other filter the third and fourth.
    fun updateBestPartnershipViews(){
        // requireView() throws IllegalStateException when the fragment has no view, so call this
        // only while the view exists. When graphData is empty, no view is touched and earlier
        // visibility stays as it was.
        if (bestPartnershipModel.graphData.size>0){
            requireView().findViewById<CardView>(R.id.cardBestPartnership).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layBestPartnership).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvBestPartnershipTitle).text = bestPartnershipModel.graphConfig.name
            // A null filter is not equal to 0, so it takes the else branch and shows entries 2 and
            // 3 rather than entries 0 and 1.
            if (bestPartnershipFilter==0) {
                requireView().findViewById<TextView>(R.id.tvTeamABestPartnershipTitle)
                    .text = getString(
                    R.string.title_team_name_for,
                    bestPartnershipModel.matchInfo.teamAName
                )
                requireView().findViewById<TextView>(R.id.tvTeamBBestPartnershipTitle)
                    .text = getString(
                    R.string.title_team_name_for,
                    bestPartnershipModel.matchInfo.teamBName
                )
                if (bestPartnershipModel.graphData.size > 0) {
                    requireView().findViewById<CardView>(R.id.cardTeamABestPartnership).visibility = View.VISIBLE
                    requireView().findViewById<CardView>(R.id.cardTeamBBestPartnership).visibility = View.VISIBLE
                    // The pro badge shows only when the flag equals exactly 1; any other value
                    // hides it.
                    requireView().findViewById<ImageView>(R.id.ivProTeamAPlayerA)
                        .visibility =
                        if (bestPartnershipModel.graphData[0].isPlayerAPro == 1) View.VISIBLE else View.GONE
                    requireView().findViewById<ImageView>(R.id.ivProTeamAPlayerB)
                        .visibility =
                        if (bestPartnershipModel.graphData[0].isPlayerBPro == 1) View.VISIBLE else View.GONE
                    requireView().findViewById<TextView>(R.id.tvTeamAPlayerAName).text =
                        bestPartnershipModel.graphData[0].playerAName
                    requireView().findViewById<TextView>(R.id.tvTeamAPlayerBName).text =
                        bestPartnershipModel.graphData[0].playerBName
                    // Card A always uses color slots 0 and 1, and card B uses slots 2 and 3. So a
                    // non-null color list needs at least four entries, or get() throws. The
                    // "#AD2112" fallback applies only when the list itself is null.
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse, such as one without a leading '#'.
                    requireView().findViewById<TextView>(R.id.tvTeamAPlayerAName)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    0
                                ) ?: "#AD2112"
                            )
                        )
                    requireView().findViewById<TextView>(R.id.tvTeamAPlayerBName)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    1
                                ) ?: "#AD2112"
                            )
                        )

                    // An empty or missing photo name shows the bundled placeholder. Otherwise the
                    // image is loaded from the "user_profile/" folder using the "m" size argument.
                    if (Utils.isEmptyString(bestPartnershipModel.graphData[0].playerAProfilePhoto))
                        requireView().findViewById<SquaredImageView>(R.id.ivTeamAPlayerAPhoto)
                            .setImageResource(R.drawable.ic_placeholder_player)
                    else {
                        Utils.setImageFromUrl(
                            activity,
                            bestPartnershipModel.graphData[0].playerAProfilePhoto,
                            requireView().findViewById(R.id.ivTeamAPlayerAPhoto),
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "m",
                            "user_profile/"
                        )
                    }
                    if (Utils.isEmptyString(bestPartnershipModel.graphData[0].playerBProfilePhoto))
                        requireView().findViewById<SquaredImageView>(R.id.ivTeamAPlayerBPhoto)
                            .setImageResource(R.drawable.ic_placeholder_player)
                    else {
                        Utils.setImageFromUrl(
                            activity,
                            bestPartnershipModel.graphData[0].playerBProfilePhoto,
                            requireView().findViewById(R.id.ivTeamAPlayerBPhoto),
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "m",
                            "user_profile/"
                        )
                    }
                    // Appends a fixed English label, so a forWicket of 3 shows as "3 Wicket".
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipForWicket).text =
                        bestPartnershipModel.graphData[0].forWicket.toString() + " Wicket"
                    // Shows the partnership total as plain digits, for example 87.
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipRuns).text =
                        bestPartnershipModel.graphData[0].runs.toString()
                    // Shows the ball count after a fixed "OFF " prefix, for example "OFF 60".
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipBalls).text =
                        "OFF " + bestPartnershipModel.graphData[0].balls
                    // Shows each batter's share as runs(balls), so 45 runs from 30 balls reads
                    // "45(30)".
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipPlayerAScore).text =
                        "${bestPartnershipModel.graphData[0].playerARuns}(${bestPartnershipModel.graphData[0].playerABalls})"
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipPlayerBScore).text =
                        "${bestPartnershipModel.graphData[0].playerBRuns}(${bestPartnershipModel.graphData[0].playerBBalls})"
                    // The score chips reuse the same color slots as the name labels above, so each
                    // batter's name and score share one color.
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipPlayerAScore)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    0
                                ) ?: "#AD2112"
                            )
                        )
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipPlayerBScore)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    1
                                ) ?: "#AD2112"
                            )
                        )
                    // fromOver, toOver, fromRun and toRun are assigned straight to text, so they
                    // are shown exactly as received.
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipStartOver).text =
                        bestPartnershipModel.graphData[0].fromOver
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipEndOver).text =
                        bestPartnershipModel.graphData[0].toOver
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipStartRun).text =
                        bestPartnershipModel.graphData[0].fromRun
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipEndRun).text =
                        bestPartnershipModel.graphData[0].toRun
                }
                // The second card is filled only when a second entry exists. With a single entry,
                // card B keeps whatever content it held before.
                if (bestPartnershipModel.graphData.size > 1) {
                    requireView().findViewById<ImageView>(R.id.ivProTeamBPlayerA)
                        .visibility =
                        if (bestPartnershipModel.graphData[1].isPlayerAPro == 1) View.VISIBLE else View.GONE
                    requireView().findViewById<ImageView>(R.id.ivProTeamBPlayerB)
                        .visibility =
                        if (bestPartnershipModel.graphData[1].isPlayerBPro == 1) View.VISIBLE else View.GONE
                    requireView().findViewById<TextView>(R.id.tvTeamBPlayerAName).text =
                        bestPartnershipModel.graphData[1].playerAName
                    requireView().findViewById<TextView>(R.id.tvTeamBPlayerBName).text =
                        bestPartnershipModel.graphData[1].playerBName
                    // Card B takes slots 2 and 3 of the color list, so its colors differ from card
                    // A only if the list gives different values there.
                    requireView().findViewById<TextView>(R.id.tvTeamBPlayerAName)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    2
                                ) ?: "#AD2112"
                            )
                        )
                    requireView().findViewById<TextView>(R.id.tvTeamBPlayerBName)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    3
                                ) ?: "#AD2112"
                            )
                        )

                    if (Utils.isEmptyString(bestPartnershipModel.graphData[1].playerAProfilePhoto))
                        requireView().findViewById<SquaredImageView>(R.id.ivTeamBPlayerAPhoto)
                            .setImageResource(R.drawable.ic_placeholder_player)
                    else {
                        Utils.setImageFromUrl(
                            activity,
                            bestPartnershipModel.graphData[1].playerAProfilePhoto,
                            requireView().findViewById(R.id.ivTeamBPlayerAPhoto),
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "m",
                            "user_profile/"
                        )
                    }
                    if (Utils.isEmptyString(bestPartnershipModel.graphData[1].playerBProfilePhoto))
                        requireView().findViewById<SquaredImageView>(R.id.ivTeamBPlayerBPhoto)
                            .setImageResource(R.drawable.ic_placeholder_player)
                    else {
                        Utils.setImageFromUrl(
                            activity,
                            bestPartnershipModel.graphData[1].playerBProfilePhoto,
                            requireView().findViewById(R.id.ivTeamBPlayerBPhoto),
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "m",
                            "user_profile/"
                        )
                    }
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipForWicket).text =
                        bestPartnershipModel.graphData[1].forWicket.toString() + " Wicket"
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipRuns).text =
                        bestPartnershipModel.graphData[1].runs.toString()
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipBalls).text =
                        "OFF " + bestPartnershipModel.graphData[1].balls
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipPlayerAScore).text =
                        "${bestPartnershipModel.graphData[1].playerARuns}(${bestPartnershipModel.graphData[1].playerABalls})"
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipPlayerBScore).text =
                        "${bestPartnershipModel.graphData[1].playerBRuns}(${bestPartnershipModel.graphData[1].playerBBalls})"
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipPlayerAScore)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    2
                                ) ?: "#AD2112"
                            )
                        )
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipPlayerBScore)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    3
                                ) ?: "#AD2112"
                            )
                        )
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipStartOver).text =
                        bestPartnershipModel.graphData[1].fromOver
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipEndOver).text =
                        bestPartnershipModel.graphData[1].toOver
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipStartRun).text =
                        bestPartnershipModel.graphData[1].fromRun
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipEndRun).text =
                        bestPartnershipModel.graphData[1].toRun
                }
            }else{
                // Entry 2 is needed for card A. With three or fewer entries, card A is hidden
                // instead of left showing stale data.
                if (bestPartnershipModel.graphData.size>2) {

                    // The card A title comes from entry 2's teamId rather than from its position.
                    // If that entry belongs to another team, card A is titled with teamBName.
                    if (bestPartnershipModel.graphData[2].teamId == bestPartnershipModel.matchInfo.teamAId) {
                        requireView().findViewById<TextView>(R.id.tvTeamABestPartnershipTitle)
                            .text = getString(
                            R.string.title_team_name_for,
                            bestPartnershipModel.matchInfo.teamAName
                        )
                    } else {
                        requireView().findViewById<TextView>(R.id.tvTeamABestPartnershipTitle)
                            .text = getString(
                            R.string.title_team_name_for,
                            bestPartnershipModel.matchInfo.teamBName
                        )
                    }

                    // Only card A's visibility is set here; card B is handled separately below, so
                    // each card can appear or hide on its own.
                    requireView().findViewById<CardView>(R.id.cardTeamABestPartnership).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivProTeamAPlayerA)
                        .visibility =
                        if (bestPartnershipModel.graphData[2].isPlayerAPro == 1) View.VISIBLE else View.GONE
                    requireView().findViewById<ImageView>(R.id.ivProTeamAPlayerB)
                        .visibility =
                        if (bestPartnershipModel.graphData[2].isPlayerBPro == 1) View.VISIBLE else View.GONE
                    requireView().findViewById<TextView>(R.id.tvTeamAPlayerAName).text =
                        bestPartnershipModel.graphData[2].playerAName
                    requireView().findViewById<TextView>(R.id.tvTeamAPlayerBName).text =
                        bestPartnershipModel.graphData[2].playerBName
                    requireView().findViewById<TextView>(R.id.tvTeamAPlayerAName)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    0
                                ) ?: "#AD2112"
                            )
                        )
                    requireView().findViewById<TextView>(R.id.tvTeamAPlayerBName)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    1
                                ) ?: "#AD2112"
                            )
                        )

                    if (Utils.isEmptyString(bestPartnershipModel.graphData[2].playerAProfilePhoto))
                        requireView().findViewById<SquaredImageView>(R.id.ivTeamAPlayerAPhoto)
                            .setImageResource(R.drawable.ic_placeholder_player)
                    else {
                        Utils.setImageFromUrl(
                            activity,
                            bestPartnershipModel.graphData[2].playerAProfilePhoto,
                            requireView().findViewById(R.id.ivTeamAPlayerAPhoto),
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "m",
                            "user_profile/"
                        )
                    }
                    if (Utils.isEmptyString(bestPartnershipModel.graphData[2].playerBProfilePhoto))
                        requireView().findViewById<SquaredImageView>(R.id.ivTeamAPlayerBPhoto)
                            .setImageResource(R.drawable.ic_placeholder_player)
                    else {
                        Utils.setImageFromUrl(
                            activity,
                            bestPartnershipModel.graphData[2].playerBProfilePhoto,
                            requireView().findViewById(R.id.ivTeamAPlayerBPhoto),
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "m",
                            "user_profile/"
                        )
                    }
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipForWicket).text =
                        bestPartnershipModel.graphData[2].forWicket.toString() + " Wicket"
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipRuns).text =
                        bestPartnershipModel.graphData[2].runs.toString()
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipBalls).text =
                        "OFF " + bestPartnershipModel.graphData[2].balls
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipPlayerAScore).text =
                        "${bestPartnershipModel.graphData[2].playerARuns}(${bestPartnershipModel.graphData[2].playerABalls})"
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipPlayerBScore).text =
                        "${bestPartnershipModel.graphData[2].playerBRuns}(${bestPartnershipModel.graphData[2].playerBBalls})"
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipPlayerAScore)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    0
                                ) ?: "#AD2112"
                            )
                        )
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipPlayerBScore)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    1
                                ) ?: "#AD2112"
                            )
                        )
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipStartOver).text =
                        bestPartnershipModel.graphData[2].fromOver
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipEndOver).text =
                        bestPartnershipModel.graphData[2].toOver
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipStartRun).text =
                        bestPartnershipModel.graphData[2].fromRun
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipEndRun).text =
                        bestPartnershipModel.graphData[2].toRun
                }else{
                    // Card A is hidden when there is no entry 2, so a short list never leaves old
                    // partnership data visible.
                    requireView().findViewById<CardView>(R.id.cardTeamABestPartnership).visibility = View.GONE
                }
                // Entry 3 is needed for card B, so graphData must hold at least four entries for
                // both cards to appear in this mode.
                if (bestPartnershipModel.graphData.size>3) {
                    // This mirrors the card A check. If entry 3's teamId is not teamBId, card B is
                    // titled with teamAName.
                    if (bestPartnershipModel.graphData[3].teamId == bestPartnershipModel.matchInfo.teamBId) {
                        requireView().findViewById<TextView>(R.id.tvTeamBBestPartnershipTitle)
                            .text = getString(
                            R.string.title_team_name_for,
                            bestPartnershipModel.matchInfo.teamBName
                        )
                    } else {
                        requireView().findViewById<TextView>(R.id.tvTeamBBestPartnershipTitle)
                            .text = getString(
                            R.string.title_team_name_for,
                            bestPartnershipModel.matchInfo.teamAName
                        )
                    }
                    requireView().findViewById<CardView>(R.id.cardTeamBBestPartnership).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivProTeamBPlayerA)
                        .visibility =
                        if (bestPartnershipModel.graphData[3].isPlayerAPro == 1) View.VISIBLE else View.GONE
                    requireView().findViewById<ImageView>(R.id.ivProTeamBPlayerB)
                        .visibility =
                        if (bestPartnershipModel.graphData[3].isPlayerBPro == 1) View.VISIBLE else View.GONE
                    requireView().findViewById<TextView>(R.id.tvTeamBPlayerAName).text =
                        bestPartnershipModel.graphData[3].playerAName
                    requireView().findViewById<TextView>(R.id.tvTeamBPlayerBName).text =
                        bestPartnershipModel.graphData[3].playerBName
                    requireView().findViewById<TextView>(R.id.tvTeamBPlayerAName)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    2
                                ) ?: "#AD2112"
                            )
                        )
                    requireView().findViewById<TextView>(R.id.tvTeamBPlayerBName)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    3
                                ) ?: "#AD2112"
                            )
                        )

                    if (Utils.isEmptyString(bestPartnershipModel.graphData[3].playerAProfilePhoto))
                        requireView().findViewById<SquaredImageView>(R.id.ivTeamBPlayerAPhoto)
                            .setImageResource(R.drawable.ic_placeholder_player)
                    else {
                        Utils.setImageFromUrl(
                            activity,
                            bestPartnershipModel.graphData[3].playerAProfilePhoto,
                            requireView().findViewById(R.id.ivTeamBPlayerAPhoto),
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "m",
                            "user_profile/"
                        )
                    }
                    if (Utils.isEmptyString(bestPartnershipModel.graphData[3].playerBProfilePhoto))
                        requireView().findViewById<SquaredImageView>(R.id.ivTeamBPlayerBPhoto)
                            .setImageResource(R.drawable.ic_placeholder_player)
                    else {
                        Utils.setImageFromUrl(
                            activity,
                            bestPartnershipModel.graphData[3].playerBProfilePhoto,
                            requireView().findViewById(R.id.ivTeamBPlayerBPhoto),
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "m",
                            "user_profile/"
                        )
                    }
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipForWicket).text =
                        bestPartnershipModel.graphData[3].forWicket.toString() + " Wicket"
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipRuns).text =
                        bestPartnershipModel.graphData[3].runs.toString()
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipBalls).text =
                        "OFF " + bestPartnershipModel.graphData[3].balls
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipPlayerAScore).text =
                        "${bestPartnershipModel.graphData[3].playerARuns}(${bestPartnershipModel.graphData[3].playerABalls})"
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipPlayerBScore).text =
                        "${bestPartnershipModel.graphData[3].playerBRuns}(${bestPartnershipModel.graphData[3].playerBBalls})"
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipPlayerAScore)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    2
                                ) ?: "#AD2112"
                            )
                        )
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipPlayerBScore)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    3
                                ) ?: "#AD2112"
                            )
                        )
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipStartOver).text =
                        bestPartnershipModel.graphData[3].fromOver
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipEndOver).text =
                        bestPartnershipModel.graphData[3].toOver
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipStartRun).text =
                        bestPartnershipModel.graphData[3].fromRun
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipEndRun).text =
                        bestPartnershipModel.graphData[3].toRun
                }else{
                    // Card B is hidden when there is no entry 3, even if card A was filled above.
                    requireView().findViewById<CardView>(R.id.cardTeamBBestPartnership).visibility = View.GONE
                }
            }
        }
    }
}

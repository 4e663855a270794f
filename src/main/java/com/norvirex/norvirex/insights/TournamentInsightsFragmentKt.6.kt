package com.norvirex.norvirex.insights

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.HighlightsPlayerData
import com.norvirex.norvirex.model.ScoreOnGroundData
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.gson.Gson
import java.util.ArrayList

class TournamentInsightsFragmentKt : Fragment(), Tooltip.Callback, InsightsFilter {
    private var tournamentId: Int? = 0
    private var groundId: Int? = 0
    private val clickListener = View.OnClickListener { promptUserToUnlock() }
    private var isEnabled: Boolean = false
    private lateinit var tournamentName: String
    private var filterType: String? = null
    private var graphName: String? = null
    private var shareText: String? = null
    private var groundName: String? = null
    private var isGroundInsights: Boolean = false
    private var gson: Gson? = null
    private var teams: ArrayList<Team>? = ArrayList()
    private var scoreOnGroundAdapter: ScoreOnGroundAdapter? = null
    private var lastMatchesAdapter: TournamentLastMatchesAdapter? = null
    private var highlightsAdapter: HighlightsMultiPartAdapter? = null
    private var highlightsPlayers: List<HighlightsPlayerData>? = null

    private fun setupClickListeners() {
        requireView().findViewById<Button>(R.id.btnAction).setOnClickListener {
            applyFilter()
        }

        requireView().findViewById<NestedScrollView>(R.id.focusAwareView).viewTreeObserver.addOnScrollChangedListener {
            animateChartsOnScroll()
        }

        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {

                    com.norvirex.andhra.R.id.tvOvers -> {
                        showToolTip(view, "Test Match", 2000)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                Utils.showAlertNew(activity, getString(R.string.mnu_title_full_scoreboard), getString(R.string.confirm_view_scoreboard), "", true, 3, getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel), View.OnClickListener {
                    if (it.id == com.norvirex.andhra.R.id.btnAction) {
                        val intent = Intent(activity, ScoreBoardActivity::class.java)
                        intent.putExtra("showHeroes", true)
                        intent.putExtra("fromMatch", true)
                        intent.putExtra("match_id", lastMatchesAdapter?.data?.get(position)?.matchId)

                        startActivity(intent)
                    }
                }, false)
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rvTeamAnalysis).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                teams?.get(position)?.pk_teamID?.let { openTeamInsights(it) }

            }
        })

        requireView().findViewById<RecyclerView>(R.id.rvScoreOnGround).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.tvMatchScoreCard) {
                    val intent = Intent(requireActivity(), ScoreBoardActivity::class.java)
                    intent.putExtra("showHeroes", true)
                    intent.putExtra("fromMatch", true)
                    if (scoreOnGroundAdapter != null) {
                        val matchItem = scoreOnGroundAdapter!!.data[position as Int] as ScoreOnGroundData
                        intent.putExtra("match_id", matchItem.matchId)
                    }

                    startActivity(intent)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rvHighlights).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when {
                    view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel -> {
                        onPlayerWagonWheelClick(highlightsPlayers!![position], highlightsPlayers!![position].itemTypeName)
                    }
                    view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets -> {
                        onPlayerTypesOfWicketsClick(highlightsPlayers!![position], highlightsPlayers!![position].itemTypeName)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val matchId = (highlightsAdapter?.data?.get(position) as HighlightsPlayerData?)?.matchId ?: -1
                if (matchId > 0) {
                    Utils.showAlertNew(activity, getString(R.string.mnu_title_full_scoreboard), getString(R.string.confirm_view_scoreboard), "", true, 3, getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel), View.OnClickListener {
                        if (it.id == com.norvirex.andhra.R.id.btnAction) {
                            val intent = Intent(activity, ScoreBoardActivity::class.java)
                            intent.putExtra("showHeroes", true)
                            intent.putExtra("fromMatch", true)
                            intent.putExtra("match_id", highlightsAdapter?.data?.get(position)?.matchId)

                            startActivity(intent)
                        }
                    }, false)
                }
            }
        })

        requireView().findViewById<SquaredImageView>(R.id.ivInfoScoreOnGround).setOnClickListener {
            onScoreOnGroundHelpClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareScoreOnGround).setOnClickListener {
            onScoreOnGroundClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoScoreOnGround).setOnClickListener {
            onScoreOnGroundVideoClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoTotalBoundaries).setOnClickListener {
            onTotalBoundariesInfoClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTotalBoundaries).setOnClickListener {
            onTotalBoundariesClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoTotalBoundaries).setOnClickListener {
            onTotalBoundariesVideoClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoWinningCount).setOnClickListener {
            onWinningCountInfoClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareWinningCount).setOnClickListener {
            onWinningCountClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoWinningCount).setOnClickListener {
            playWinningCountVideo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoHighlights).setOnClickListener {
            showHighlightsInfo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareHighlights).setOnClickListener {
            shareHighlightsCard(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoHighlights).setOnClickListener {
            playScoreOnGroundVideo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWickets).setOnClickListener {
            showTypeOfWicketsInfo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWickets).setOnClickListener {
            shareTypeOfWicketsCard(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfWickets).setOnClickListener {
            playTypeOfWicketsVideo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicketsPaceVsSpin).setOnClickListener {
            showPaceVsSpinInfo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWicketsPaceVsSpin).setOnClickListener {
            sharePaceVsSpinCard(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfWicketsPaceVsSpin).setOnClickListener {
            openScoreOnGroundVideo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).setOnClickListener {
            showTypeOfWicketFilter(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoLastMatches).setOnClickListener {
            showLastMatchesInfo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareLastMatches).setOnClickListener {
            shareLastMatches(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoLastMatches).setOnClickListener {
            openLastMatchesVideo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoSpinVsPace).setOnClickListener {
            showSpinVsPaceInfo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareSpinVsPace).setOnClickListener {
            shareSpinVsPace(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoSpinVsPace).setOnClickListener {
            openSpinVsPaceVideo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras).setOnClickListener {
            showExtrasInfo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).setOnClickListener {
            shareExtras(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoExtras).setOnClickListener {
            openExtrasVideo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoStats).setOnClickListener {
            onInfoExtrasClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareStats).setOnClickListener {
            onStatsClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoStats).setOnClickListener {
            onScoreOnGroundHelpVideoClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTeamAnalysis).setOnClickListener {
            onTeamAnalysisClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamAnalysis).setOnClickListener {
            onTeamAnalysisVideoClick(it)
        }

        requireView().findViewById<View>(R.id.viewScoreOnGroundLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(clickListener)
        requireView().findViewById<View>(R.id.viewWinningCountLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(clickListener)
        requireView().findViewById<View>(R.id.viewTotalBoundariesLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(clickListener)
        requireView().findViewById<View>(R.id.viewTypeOfWicketsLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(clickListener)
        requireView().findViewById<View>(R.id.viewTypeOfWicketsPaceVsSpinLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(clickListener)
        requireView().findViewById<View>(R.id.viewHighlightsLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(clickListener)
        requireView().findViewById<View>(R.id.viewLastMatchesLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(clickListener)
        requireView().findViewById<View>(R.id.viewSpinVsPaceLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(clickListener)
        requireView().findViewById<View>(R.id.viewExtrasLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(clickListener)
        requireView().findViewById<View>(R.id.viewStatsLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(clickListener)
    }

    private fun logInsightsView(cardName: String) {
        if (isEnabled) {
            try {
                if (isGroundInsights) {
                    FirebaseHelper.getInstance(activity).logEvent("ground_insights", "carName", cardName, "groundId", groundId.toString())
                } else {
                    FirebaseHelper.getInstance(activity).logEvent("tournament_insights", "carName", cardName, "tournamentId", tournamentId.toString())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun shareTournamentInsights() {

        if (isGroundInsights) shareText += " " + getString(R.string.deep_link_common, "https://app.example/ground-insight/$groundId/$groundName").replace(" ", "-")
        else shareText += " " + getString(R.string.deep_link_common, "https://app.example/tournament-insight/$tournamentId/$tournamentName").replace(" ", "-")

        logInsightsCardAction(graphName, "share")
    }

    private fun logInsightsCardAction(cardName: String?, action: String) {
        try {
            if (isGroundInsights) {
                FirebaseHelper.getInstance(activity).logEvent("ground_insights_card_action", "carName", cardName, "groundId", groundId.toString(), "actionType", action)
            } else {
                FirebaseHelper.getInstance(activity).logEvent("tournament_insights_card_action", "carName", cardName, "tournamentId", tournamentId.toString(), "actionType", action)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openTeamInsights(teamId: Int) {
        if (isEnabled) {
            (activity as AppCompatActivity).supportActionBar?.title = teams?.firstOrNull { it.pk_teamID == teamId }?.teamName
            val intent = Intent(activity, TeamInsightsHostActivity::class.java)
            intent.putExtra(Constants.TEAM_ID, teamId)
            intent.putExtra(Constants.TEAM_NAME, teams?.firstOrNull { it.pk_teamID == teamId }?.teamName)
            intent.putExtra(Constants.DATE_RANGE_FILTER, filterType)
            intent.putExtra("filterText", requireView().findViewById<ChipGroup>(R.id.groupViewTypeOfWickets).let { it.findViewById<Chip>(it.checkedChipId) }.text.toString())
            intent.putExtra("addMatch", true)
            startActivity(intent)
        } else {
            promptUserToUnlock()
        }
    }

    private fun onTeamAnalysisClick(view: View) {
        if (isEnabled) {
            graphName = getString(R.string.team_analysis)
            shareText = """$graphName
          ${requireView().findViewById<ChipGroup>(R.id.groupViewTypeOfWickets).let { it.findViewById<Chip>(it.checkedChipId) }.text}  
        """.trimIndent()

            val bitmap = Utils.takeScreenShotForView(requireView().findViewById<RecyclerView>(R.id.rvScoreOnGround))
            val file = Utils.saveScreenshot(bitmap)
            if (isGroundInsights) logInsightsCardAction(getString(R.string.team_analysis), "share_image")
            else logInsightsCardAction(getString(R.string.team_analysis), "share_image")
            shareOrCashForFuture(PlayerDetail(), shareText, "", file, activity, false)

        } else {
            promptUserToUnlock()
        }
    }

    private fun onTeamAnalysisVideoClick(view: View) {
        openVideo(606, "3F4BF_DVu-I")
        if (isGroundInsights) logInsightsCardAction(getString(R.string.video), "team_analysis_video")
        else logInsightsCardAction(getString(R.string.video), "team_analysis_video")
    }

    private fun onStatsClick(view: View) {
        if (isEnabled) {
            graphName = getString(R.string.stats)
            shareText = """$graphName
          ${requireView().findViewById<ChipGroup>(R.id.groupViewTypeOfWickets).let { it.findViewById<Chip>(it.checkedChipId) }.text}
        """.trimIndent()

            val bitmap = Utils.takeScreenShotForView(requireView().findViewById<RecyclerView>(R.id.rvScoreOnGround))
            val file = Utils.saveScreenshot(bitmap)
            shareOrCashForFuture(PlayerDetail(), shareText, "", file, activity, false)
            if (isGroundInsights) logInsightsCardAction(getString(R.string.stats), "share_image")
            else logInsightsCardAction(getString(R.string.stats), "share_image")

        } else {
            promptUserToUnlock()
        }
    }

    private fun onScoreOnGroundHelpVideoClick(view: View) {
        openVideo(558, "-I-D9I_1m7U")
        if (isGroundInsights) logInsightsCardAction(getString(R.string.video), "stats_video")
        else logInsightsCardAction(getString(R.string.video), "stats_video")
    }

    private fun onInfoExtrasClick(view: View) {
        onInfoButtonClick(AttachmentView.AttachmentType.STATS)
    }

    private fun playWinningCountVideo(view: View) {
        openVideo(617, "Ie03K6uX4po")
        if (isGroundInsights) logInsightsCardAction(getString(R.string.video), "winning_count_video")
        else logInsightsCardAction(getString(R.string.video), "winning_count_video")
    }

    private fun onWinningCountClick(view: View) {
        if (isEnabled) {
            graphName = getString(R.string.winning_count)
            shareText = """$graphName
          ${requireView().findViewById<ChipGroup>(R.id.groupViewTypeOfWickets).let { it.findViewById<Chip>(it.checkedChipId) }.text} 
        """.trimIndent()

            val bitmap = Utils.takeScreenShotForView(requireView().findViewById<RecyclerView>(R.id.rvScoreOnGround))
            val file = Utils.saveScreenshot(bitmap)
            shareOrCashForFuture(PlayerDetail(), shareText, "", file, activity, false)
            if (isGroundInsights) logInsightsCardAction(getString(R.string.winning_count), "share_image")
            else logInsightsCardAction(getString(R.string.winning_count), "share_image")

        } else {
            promptUserToUnlock()
        }
    }

    private fun showHighlightsInfo(view: View) {
        onInfoButtonClick(AttachmentView.AttachmentType.HIGHLIGHTS)
    }

    private fun shareHighlightsCard(view: View) {
        if (isEnabled) {
            graphName = getString(R.string.focus_players)
            shareText = """$graphName
          ${requireView().findViewById<ChipGroup>(R.id.groupViewTypeOfWickets).let { it.findViewById<Chip>(it.checkedChipId) }.text}"""
            val bitmap = Utils.takeScreenShotForView(requireView().findViewById<RecyclerView>(R.id.rvScoreOnGround))
            val file = Utils.saveScreenshot(bitmap)
            shareOrCashForFuture(PlayerDetail(), shareText, "", file, activity, false)
            if (isGroundInsights) logInsightsCardAction(getString(R.string.focus_players), "share_image")
            else logInsightsCardAction(getString(R.string.focus_players), "share_image")

        } else {
            promptUserToUnlock()
        }
    }

    private fun playScoreOnGroundVideo(view: View) {
        openVideo(601, "PdX_47qwwE0")
        if (isGroundInsights) logInsightsCardAction(getString(R.string.video), "focus_players_video")
        else logInsightsCardAction(getString(R.string.video), "focus_players_video")
    }

    private fun showTypeOfWicketsInfo(view: View) {
        onInfoButtonClick(AttachmentView.AttachmentType.TYPE_OF_WICKETS)
    }

    private fun shareTypeOfWicketsCard(view: View) {
        if (isEnabled) {
            graphName = getString(R.string.type_of_wickets)
            shareText = """$graphName
          ${requireView().findViewById<ChipGroup>(R.id.groupViewTypeOfWickets).let { it.findViewById<Chip>(it.checkedChipId) }.text}  
        """.trimIndent()

            val bitmap = Utils.takeScreenShotForView(requireView().findViewById<RecyclerView>(R.id.rvScoreOnGround))
            val file = Utils.saveScreenshot(bitmap)
            shareOrCashForFuture(PlayerDetail(), shareText, "", file, activity, false)
            if (isGroundInsights) logInsightsCardAction(getString(R.string.type_of_wickets), "share_image")
            else logInsightsCardAction(getString(R.string.type_of_wickets), "share_image")

        } else {
            promptUserToUnlock()
        }
    }

    private fun playTypeOfWicketsVideo(view: View) {
        openVideo(632, "ZY7DeJKmmfY")
        if (isGroundInsights) logInsightsCardAction(getString(R.string.video), "type_of_wickets_video")
        else logInsightsCardAction(getString(R.string.video), "type_of_wickets_video")
    }

    private fun showPaceVsSpinInfo(view: View) {
        onInfoButtonClick(AttachmentView.AttachmentType.TYPE_OF_WICKETS_PACE_VS_SPIN)
    }

    private fun sharePaceVsSpinCard(view: View) {
        if (isEnabled) {
            graphName = getString(R.string.pace_vs_spin2)
            shareText = """$graphName
          ${requireView().findViewById<ChipGroup>(R.id.groupViewTypeOfWickets).let { it.findViewById<Chip>(it.checkedChipId) }.text}  
        """.trimIndent()

            val bitmap = Utils.takeScreenShotForView(requireView().findViewById<RecyclerView>(R.id.rvScoreOnGround))
            val file = Utils.saveScreenshot(bitmap)
            shareOrCashForFuture(PlayerDetail(), shareText, "", file, activity, false)
            if (isGroundInsights) logInsightsCardAction(getString(R.string.pace_vs_spin2), "share_image")
            else logInsightsCardAction(getString(R.string.pace_vs_spin2), "share_image")

        } else {
            promptUserToUnlock()
        }
    }

    private fun openScoreOnGroundVideo(view: View) {
        openVideo(611, "aK7InG94JB4")
        if (isGroundInsights) logInsightsCardAction(getString(R.string.video), "pace_vs_spin2_video")
        else logInsightsCardAction(getString(R.string.video), "pace_vs_spin2_video")
    }

    private fun showTypeOfWicketFilter(view: View) {
        requireView().findViewById<View>(R.id.groupFilterTypeOfWickets).let {
            it.visibility = if (it.isVisible) View.GONE else View.VISIBLE
        }
    }

    private fun showLastMatchesInfo(view: View) {
        onInfoButtonClick(AttachmentView.AttachmentType.LAST_MATCHES)
    }

    private fun shareLastMatches(view: View) {
        if (isEnabled) {
            graphName = getString(R.string.last_match)
            shareText = """$graphName
          ${requireView().findViewById<ChipGroup>(R.id.groupViewTypeOfWickets).let { it.findViewById<Chip>(it.checkedChipId) }.text} 
        """.trimIndent()

            val bitmap = Utils.takeScreenShotForView(requireView().findViewById<RecyclerView>(R.id.rvScoreOnGround))
            val file = Utils.saveScreenshot(bitmap)
            shareOrCashForFuture(PlayerDetail(), shareText, "", file, activity, false)
            if (isGroundInsights) logInsightsCardAction(getString(R.string.last_match), "share_image")
            else logInsightsCardAction(getString(R.string.last_match), "share_image")

        } else {
            promptUserToUnlock()
        }
    }

    private fun openLastMatchesVideo(view: View) {
        openVideo(651, "uxgLWZs47jQ")
        if (isGroundInsights) logInsightsCardAction(getString(R.string.video), "matches_video")
        else logInsightsCardAction(getString(R.string.video), "matches_video")
    }

    private fun showSpinVsPaceInfo(view: View) {
        onInfoButtonClick(AttachmentView.AttachmentType.LAST_MATCHES)
    }

    private fun shareSpinVsPace(view: View) {
        if (isEnabled) {
            graphName = getString(R.string.spin_vs_pace2)
            shareText = """$graphName
          ${requireView().findViewById<ChipGroup>(R.id.groupViewTypeOfWickets).let { it.findViewById<Chip>(it.checkedChipId) }.text} 
        """.trimIndent()

            val bitmap = Utils.takeScreenShotForView(requireView().findViewById<RecyclerView>(R.id.rvScoreOnGround))
            val file = Utils.saveScreenshot(bitmap)
            shareOrCashForFuture(PlayerDetail(), shareText, "", file, activity, false)
            if (isGroundInsights) logInsightsCardAction(getString(R.string.spin_vs_pace2), "share_image")
            else logInsightsCardAction(getString(R.string.spin_vs_pace2), "share_image")

        } else {
            promptUserToUnlock()
        }
    }

    private fun openSpinVsPaceVideo(view: View) {
        openVideo(615, "WmtxpHQhRqQ")
        if (isGroundInsights) logInsightsCardAction(getString(R.string.video), "spin_vs_pace2_video")
        else logInsightsCardAction(getString(R.string.video), "spin_vs_pace2_video")
    }

    private fun showExtrasInfo(view: View) {
        onInfoButtonClick(AttachmentView.AttachmentType.EXTRAS)
    }

    private fun shareExtras(view: View) {
        if (isEnabled) {
            graphName = getString(R.string.extras)
            shareText = """
                $graphName
          ${requireView().findViewById<ChipGroup>(R.id.groupViewTypeOfWickets).let { it.findViewById<Chip>(it.checkedChipId) }.text} 
        """.trimIndent()

            val bitmap = Utils.takeScreenShotForView(requireView().findViewById<RecyclerView>(R.id.rvScoreOnGround))
            val file = Utils.saveScreenshot(bitmap)
            shareOrCashForFuture(PlayerDetail(), shareText, "", file, activity, false)
            if (isGroundInsights) logInsightsCardAction(getString(R.string.extras), "share_image")
            else logInsightsCardAction(getString(R.string.extras), "share_image")

        } else {
            promptUserToUnlock()
        }
    }

    private fun openExtrasVideo(view: View) {
        openVideo(651, "xehrgQNB9u0")
        if (isGroundInsights) logInsightsCardAction(getString(R.string.video), "extras_video")
        else logInsightsCardAction(getString(R.string.video), "extras_video")
    }

    private fun onScoreOnGroundHelpClick(view: View) {
        onInfoButtonClick(AttachmentView.AttachmentType.TEAM_SCORE_ON_GROUND)
    }

    private fun onScoreOnGroundClick(view: View) {
        if (isEnabled) {
            graphName = getString(R.string.score_on_ground)
            shareText = """$graphName
          ${requireView().findViewById<ChipGroup>(R.id.groupViewTypeOfWickets).let { it.findViewById<Chip>(it.checkedChipId) }.text} 
        """.trimIndent()

            val bitmap = Utils.takeScreenShotForView(requireView().findViewById<RecyclerView>(R.id.rvScoreOnGround))
            val file = Utils.saveScreenshot(bitmap)
            shareOrCashForFuture(PlayerDetail(), shareText, "", file, activity, false)
            if (isGroundInsights) logInsightsCardAction(getString(R.string.score_on_ground), "share_image")
            else logInsightsCardAction(getString(R.string.score_on_ground), "share_image")
        } else {
            promptUserToUnlock()
        }
    }

    private fun onScoreOnGroundVideoClick(view: View) {
        openVideo(578, "-I-D9I_1m7U")
        if (isGroundInsights) logInsightsCardAction(getString(R.string.video), "score_on_ground_video")
        else logInsightsCardAction(getString(R.string.video), "score_on_ground_video")
    }

    private fun onTotalBoundariesInfoClick(view: View) {
        onInfoButtonClick(AttachmentView.AttachmentType.TOTAL_BOUNDARIES)
    }

    private fun onTotalBoundariesClick(view: View) {
        if (isEnabled) {
            graphName = getString(R.string.total_boundry)
            shareText = """$graphName
          ${requireView().findViewById<ChipGroup>(R.id.groupViewTypeOfWickets).let { it.findViewById<Chip>(it.checkedChipId) }.text} 
        """.trimIndent()

            val bitmap = Utils.takeScreenShotForView(requireView().findViewById<RecyclerView>(R.id.rvScoreOnGround))
            val file = Utils.saveScreenshot(bitmap)
            shareOrCashForFuture(PlayerDetail(), shareText, "", file, activity, false)
            if (isGroundInsights) logInsightsCardAction(getString(R.string.total_boundry), "share_image")
            else logInsightsCardAction(getString(R.string.total_boundry), "share_image")
        } else {
            promptUserToUnlock()
        }
    }

    private fun onTotalBoundariesVideoClick(view: View) {
        openVideo(597, "AoAXM5Wwpn4")
        if (isGroundInsights) logInsightsCardAction(getString(R.string.video), "total_boundry_video")
        else logInsightsCardAction(getString(R.string.video), "total_boundry_video")
    }

    private fun onWinningCountInfoClick(view: View) {
        onInfoButtonClick(AttachmentView.AttachmentType.WINNING_COUNT)
    }

    fun showToolTip(view: View, msg: String?, autoHideDuration: Long) {
        val builder = Tooltip.Builder(activity, view, R.style.Tooltip)
        builder.withCallback(this)

        val margin = 50f * activity!!.resources.displayMetrics.density
        builder.setPadding(margin.toInt())
        builder.with(activity!!)
        builder.withMessage(msg.toString())
        val tooltip = builder.build()
        ZoomInAnimator(tooltip).animate()
        Handler().postDelayed({
            tooltip.dismiss()
        }, autoHideDuration)
        tooltip.show()
    }

    override fun onTooltipClose(tooltip: Tooltip?, fromUser: Boolean, containsTouch: Boolean) {
    }
}

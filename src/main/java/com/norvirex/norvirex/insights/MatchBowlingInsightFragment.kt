/*
 * Bowling tab for a finished match. It reads match_id from the host activity's intent and shows
 * the summary of a MatchScoreModel the host pushes in. On request it fetches head-to-head
 * statements for the BOWLING side. setMatchScore may arrive before or after the view exists, so
 * the score is stored and bound either at once or in onViewCreated. getPastMatchQuickInsights
 * enqueues one tagged request whose callback fills the team names, logos and statement list, and
 * hides the card on any failure. onStop cancels that request.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.MatchScoreModel
import com.norvirex.norvirex.model.QuickInsightsStatementModel
import com.norvirex.norvirex.scorecard.TeamHeadToHeadAdapterKt
import com.orhanobut.logger.Logger

/**
 * Bowling tab of the past match insights screen. It shows the head-to-head quick insights for the
 * bowling sides of the match (loaded when the tab is first opened) and the match summary handed
 * over by the batting tab through setMatchScore.
 */
class MatchBowlingInsightFragment : Fragment() {

    /**
     * Zero until read from the intent; 0 is also what an intent without match_id gives.
     */
    var matchId: Int = 0
    var matchScoreModel: MatchScoreModel? = null
    /**
     * Last parsed answer, replaced on every successful load.
     */
    var quickInsightsStatementModel: QuickInsightsStatementModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_match_bowling_insight, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read here as well as in getPastMatchQuickInsights, because the load may be requested
        // before this point.
        matchId = requireActivity().intent.getIntExtra("match_id", 0)
        view.findViewById<RecyclerView>(R.id.recycleStatementQuickInsights).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Binds a score that setMatchScore stored while no view existed.
        bindMatchScore()
    }

    /**
     * Keeps the match score of the past match and shows its summary line once the view exists.
     */
    fun setMatchScore(matchScoreModel: MatchScoreModel?) {
        this.matchScoreModel = matchScoreModel
        // bindMatchScore calls requireView, which throws without a view, so a score set early
        // waits for onViewCreated.
        if (view != null) {
            bindMatchScore()
        }
    }

    private fun bindMatchScore() {
        val summary = matchScoreModel?.matchSummary
        val tvSummary = requireView().findViewById<TextView>(R.id.tvMatchSummury)
        tvSummary.text = summary
        // A null or empty summary hides the line instead of leaving a blank gap.
        tvSummary.visibility = if (Utils.isEmptyString(summary)) View.GONE else View.VISIBLE
    }

    /**
     * Loads the bowling head-to-head quick insights of the match. The card is hidden on an error
     * or when there is nothing to show.
     */
    fun getPastMatchQuickInsights() {
        // Covers a load requested before onViewCreated has read the id. Without an activity the id
        // stays 0 and is sent as is.
        if (matchId == 0 && activity != null) {
            matchId = requireActivity().intent.getIntExtra("match_id", 0)
        }
        ApiCallManager.enqueue(
            "getPastMatchBowlingQuickInsights",
            NorviRex.apiClient.getMatchHeadToHead(Utils.udid(activity), NorviRex.getApp().accessToken, matchId, "BOWLING"),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // Drops answers that arrive after the fragment left its host or lost its view,
                    // since the code below needs requireView.
                    if (!isAdded || view == null) {
                        return
                    }
                    val card = requireView().findViewById<CardView>(R.id.cardQuickInsights)
                    val data = response?.data
                    // An error, or a data value that is not a JSON object, hides the whole card
                    // without touching the previous contents.
                    if (err != null || data !is JsonObject) {
                        Logger.d("getPastMatchBowlingQuickInsights err $err")
                        card.visibility = View.GONE
                        return
                    }
                    quickInsightsStatementModel = Gson().fromJson(data.toString(), QuickInsightsStatementModel::class.java)
                    val model = quickInsightsStatementModel
                    requireView().findViewById<TextView>(R.id.tvQuickInsightsTitle).text = model?.graphConfig?.name
                    requireView().findViewById<TextView>(R.id.tvHeadToHeadTeamAName).text = model?.matchInfo?.teamAName
                    requireView().findViewById<TextView>(R.id.tvHeadToHeadTeamBName).text = model?.matchInfo?.teamBName
                    setTeamLogo(model?.matchInfo?.teamALogo, requireView().findViewById(R.id.imgHeadToHeadTeamALogo))
                    setTeamLogo(model?.matchInfo?.teamBLogo, requireView().findViewById(R.id.imgHeadToHeadTeamBLogo))

                    val stats = model?.teamHeadToHeadStats
                    // Names and logos are set first, but the card is shown only when there are
                    // statements to list.
                    if (stats.isNullOrEmpty()) {
                        card.visibility = View.GONE
                    } else {
                        card.visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementQuickInsights).adapter =
                            TeamHeadToHeadAdapterKt(stats)
                        // Logged only when the card is actually shown, with the graph name as the
                        // card name.
                        logCardView(model?.graphConfig?.name)
                    }
                }
            })
    }

    private fun setTeamLogo(url: String?, imageView: CircleImageView) {
        if (Utils.isEmptyString(url)) {
            // No logo URL shows the player placeholder image.
            imageView.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            Utils.setImageFromUrl(activity, url, imageView, true, true, -1, false, null, "s", "team_logo/")
        }
    }

    private fun logCardView(cardName: String?) {
        // A failure while logging is printed and does not affect the card already shown.
        try {
            FirebaseHelper.getInstance(activity).logEvent(
                "past_match_insights", "carName", cardName, "matchId", matchId.toString(), "tabName", "BOWLING"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancels by the same tag the quick insights request was queued under.
        ApiCallManager.cancelCall("getPastMatchBowlingQuickInsights")
    }
}

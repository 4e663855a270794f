/*
 * Handles the ball-wise wicket percentage reply for UpcomingMatchInsightsActivityKt. On error it
 * hides the whole card. On success it parses the JSON object into BallWiseBoundaryMatchModel,
 * stores it in activity.ballWiseBoundaryMatchData, sets the card title and then fills one sub-card
 * per team. Each team's sub-card is shown only when its squad list has entries, and its spinner is
 * wired through activity.setSpinnerAdapter. The activity field must be assigned before the reply
 * arrives, and unlike the attacking-batsman callback, no progress dialog is touched here.
 */
package com.norvirex.norvirex.insights

import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BallWiseBoundaryMatchModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

class BallWiseWicketUpcomingMatchCallback : CallbackAdapter() {

    lateinit var activity: UpcomingMatchInsightsActivityKt

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        if (err != null) {
            Logger.d("err $err")
            activity.findViewById<CardView>(R.id.cardBallWiseWicketPercentage).visibility = View.GONE
        } else {
            // Replaces the activity's shared Gson instance before parsing, as the other insight
            // callbacks also do.
            activity.gson = Gson()
            val json = response?.data as JsonObject
            Logger.d("getBallWiseWicketUpcomingMatch $json")
            activity.ballWiseBoundaryMatchData = activity.gson.fromJson(
                json.toString(), BallWiseBoundaryMatchModel::class.java
            )

            activity.findViewById<TextView>(R.id.tvBallWiseWicketPercentageTitle).text =
                activity.ballWiseBoundaryMatchData?.graphConfig?.name
            activity.findViewById<LinearLayout>(R.id.layBallWiseWicketPercentage).visibility = View.VISIBLE
            // Both the layout and the card are set visible explicitly, so a card hidden by an
            // earlier error reply reappears.
            activity.findViewById<CardView>(R.id.cardBallWiseWicketPercentage).visibility = View.VISIBLE

            // isNullOrEmpty treats a missing graphData, a null squad and an empty squad alike,
            // hiding team A's card in all three cases.
            if (activity.ballWiseBoundaryMatchData?.graphData?.teamASquad.isNullOrEmpty()) {
                activity.findViewById<CardView>(R.id.cardTeamABallWiseWicketPercentage).visibility =
                    View.GONE
            } else {
                activity.findViewById<TextView>(R.id.tvTeamABallWiseWicketPercentageTitle).text =
                    activity.ballWiseBoundaryMatchData?.graphData?.teamAName
                activity.findViewById<CardView>(R.id.cardTeamABallWiseWicketPercentage).visibility =
                    View.VISIBLE

                // Passes team A's spinner, squad, list and no-data text; the two null slots are
                // left unset, and isCallWSByPlayerTeam is false for this upcoming-match view.
                activity.setSpinnerAdapter(
                    activity.findViewById(R.id.spinnerTeamAPlayer),
                    activity.ballWiseBoundaryMatchData?.graphData?.teamASquad,
                    activity.findViewById<RecyclerView>(R.id.recycleTeamABallWiseWicketPercentage),
                    null,
                    null,
                    activity.findViewById<TextView>(R.id.tvNotDataTeamABallWiseWicketPercentage),
                    isCallWSByPlayerTeam = false
                )
            }


            // Team B follows the same rule as team A, using its own squad, name and views.
            if (activity.ballWiseBoundaryMatchData?.graphData?.teamBSquad.isNullOrEmpty()) {
                activity.findViewById<CardView>(R.id.cardTeamBBallWiseWicketPercentage).visibility =
                    View.GONE
            } else {
                activity.findViewById<TextView>(R.id.tvTeamBBallWiseWicketPercentageTitle).text =
                    activity.ballWiseBoundaryMatchData?.graphData?.teamBName
                activity.findViewById<CardView>(R.id.cardTeamBBallWiseWicketPercentage).visibility =
                    View.VISIBLE


                activity.setSpinnerAdapter(
                    activity.findViewById(R.id.spinnerTeamBPlayer),
                    activity.ballWiseBoundaryMatchData?.graphData?.teamBSquad,
                    activity.findViewById<RecyclerView>(R.id.recycleTeamBBallWiseWicketPercentage),
                    null,
                    null,
                    activity.findViewById<TextView>(R.id.tvNotDataTeamBBallWiseWicketPercentage),
                    isCallWSByPlayerTeam = false
                )
            }


            // The help-video icon appears only when graphConfig carries a non-blank helpVideo; a
            // blank or null value hides it.
            activity.findViewById<SquaredImageView>(R.id.ivVideoBallWiseWicketPercentage).visibility =
                if (activity.ballWiseBoundaryMatchData?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
            activity.logCardEvent(activity.ballWiseBoundaryMatchData?.graphConfig?.name)
        }
    }


}

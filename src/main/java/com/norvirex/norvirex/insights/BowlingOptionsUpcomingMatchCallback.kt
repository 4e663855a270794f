/*
 * Handles the reply of the upcoming-match bowling-options request by filling the bowling-options
 * card of UpcomingMatchInsightsActivityKt. The reply data is parsed into a
 * BallWiseBoundaryMatchModel and kept on the activity as bowlingOptionsMatchData, and every later
 * step reads from that stored copy. The overall title and card are shown first. Then each team's
 * card is either hidden, or titled and handed to the activity's setupPlayerSpinner with that
 * team's views. Finally the help-video icon and the screen title are set from the graph config.
 */
package com.norvirex.norvirex.insights

import android.view.View
import android.widget.LinearLayout

import androidx.cardview.widget.CardView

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

class BowlingOptionsUpcomingMatchCallback : CallbackAdapter() {
    /**
     * Must be assigned before a response arrives, because reading an unset lateinit property
     * throws.
     */
    lateinit var activity: UpcomingMatchInsightsActivityKt
    override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
        if (errorResponse != null) {
            Logger.d("err $errorResponse")
            // On error only the outer card is hidden, and the team cards inside it are left
            // untouched.
            activity.findViewById<CardView>(R.id.cardBowlingOptions).visibility = View.GONE
        } else {
            activity.gson = Gson()
            // The data is cast straight to JsonObject, so a null or non-object payload throws here
            // before any view is touched.
            val jsonObject = baseResponse?.data as JsonObject
            Logger.d("getBowlingOptionsUpcomingMatch $jsonObject")
            activity.bowlingOptionsMatchData = activity.gson.fromJson(
                jsonObject.toString(),
                BallWiseBoundaryMatchModel::class.java
            )
            activity.findViewById<TextView>(R.id.tvBowlingOptionsTitle).text=activity.bowlingOptionsMatchData?.graphConfig?.name
            activity.findViewById<LinearLayout>(R.id.layBowlingOptions).visibility=View.VISIBLE
            activity.findViewById<CardView>(R.id.cardBowlingOptions).visibility = View.VISIBLE
          // A null squad and an empty squad are treated alike: either one hides the team A card
          // and skips the spinner setup.
          if(activity.bowlingOptionsMatchData?.graphData?.teamASquad.isNullOrEmpty()){
            activity.findViewById<CardView>(R.id.cardTeamABowlingOptions).visibility=View.GONE
          }else{
              activity.findViewById<TextView>(R.id.tvTeamABowlingOptionsTitle).text=activity.bowlingOptionsMatchData?.graphData?.teamAName
              activity.findViewById<CardView>(R.id.cardTeamABowlingOptions).visibility=View.VISIBLE
              // Team A's own spinner, lists, legend layout and no-data text are passed together
              // with its squad. Team B below gets its matching set of views.
              activity.setupPlayerSpinner(
                      activity.findViewById(R.id.spinnerTeamAPlayerBowlingOptions),
                      activity.bowlingOptionsMatchData?.graphData?.teamASquad,
                      activity.findViewById(R.id.recycleTeamABowlingOptions),
                      activity.findViewById(R.id.recycleTeamABowlingOptionsLegend),
                      activity.findViewById(R.id.lnrTeamABowlingOptionsPlayingSquadLegend),
                      activity.findViewById(R.id.tvNotDataTeamABowlingOptions),
                      true
              )

          }
            if(activity.bowlingOptionsMatchData?.graphData?.teamBSquad.isNullOrEmpty()){
                activity.findViewById<CardView>(R.id.cardTeamBBowlingOptions).visibility=View.GONE
            }else{
                activity.findViewById<TextView>(R.id.tvTeamBBowlingOptionsTitle).text=activity.bowlingOptionsMatchData?.graphData?.teamBName
                activity.findViewById<CardView>(R.id.cardTeamBBowlingOptions).visibility=View.VISIBLE
                activity.setupPlayerSpinner(
                        activity.findViewById(R.id.spinnerTeamBPlayerBowlingOptions),
                        activity.bowlingOptionsMatchData?.graphData?.teamBSquad,
                        activity.findViewById(R.id.recycleTeamBBowlingOptions),
                        activity.findViewById(R.id.recycleTeamBBowlingOptionsLegend),
                        activity.findViewById(R.id.lnrTeamBBowlingOptionsPlayingSquadLegend),
                        activity.findViewById(R.id.tvNotDataTeamBBowlingOptions),
                        true
                )

            }
            // The icon shows only when helpVideo exists and holds non-whitespace text. For a null
            // value the test becomes null == false, which is false, so a missing video hides the
            // icon, and so does a value of "  ".
            activity.findViewById<SquaredImageView>(R.id.ivVideoBowlingOptions).visibility = if (activity.bowlingOptionsMatchData?.graphConfig?.helpVideo?.isBlank() == false) View.VISIBLE else View.GONE

            // The screen title is set from the same graph config name as the card title, so both
            // read the same value.
            activity. setInsightsTitle(
             activity.bowlingOptionsMatchData?.graphConfig?.name
            )


        }
    }

}

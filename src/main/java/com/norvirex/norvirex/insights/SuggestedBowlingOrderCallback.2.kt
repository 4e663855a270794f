package com.norvirex.norvirex.insights

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrderData
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONObject
import java.util.ArrayList

class SuggestedBowlingOrderCallback(private val progressDialog: Dialog, private val activity: UpcomingMatchInsightsActivityKt) : CallbackAdapter() {

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(progressDialog)

        if (err != null) {
            Logger.d("err $err")
            activity.findViewById<CardView>(R.id.cardBowlingOrder).visibility = View.GONE
            return
        }

        activity.gson = Gson()
        val data = response?.data as JsonObject
        Logger.d("get_suggested_bowling_order_insights $data")

        activity.suggestedBowlingOrder = activity.gson.fromJson(data.toString(), SuggestedBowlingOrder::class.java)
        val teamA = response!!.jsonObject.get("graph_data")
        val team_slots_json_data = teamA as JSONObject?
        val team_a = team_slots_json_data!!.optJSONObject("team_a")
        val team_b = team_slots_json_data!!.optJSONObject("team_b")
        activity.teamKeys = activity.suggestedBowlingOrder.graphConfig!!.keys as ArrayList<String>?

        activity.teamASuggestedBowlerData = ArrayList<SuggestedBowlingSection>()
        activity.teamBSuggestedBowlerData = ArrayList<SuggestedBowlingSection>()

        if (activity.teamKeys != null) {
            // Each key adds a header row, then its suggested bowlers or a placeholder row when there are none
            for (i in activity.teamKeys!!.indices) {
                val n_team_slot = team_a.optJSONArray(activity.teamKeys!![i])
                activity.teamASuggestedBowlerData!!.add(SuggestedBowlingSection(true, activity.teamKeys!![i]))
                if (n_team_slot != null && n_team_slot.length() > 0) {

                    for (n_index in 0 until n_team_slot.length()) {

                        val home_data = activity.gson.fromJson(n_team_slot[n_index].toString(), SuggestedBowlingOrderData::class.java)
                        activity.teamASuggestedBowlerData!!.add(SuggestedBowlingSection(home_data))
                    }
                } else {
                    activity.teamASuggestedBowlerData!!.add(SuggestedBowlingSection(SuggestedBowlingOrderData(activity.getString(R.string.no_suggested_player_for_position), -1)))
                }
            }

            for (i in activity.teamKeys!!.indices) {

                val a_team_slot = team_b.optJSONArray(activity.teamKeys!![i])
                activity.teamBSuggestedBowlerData!!.add(SuggestedBowlingSection(true, activity.teamKeys!![i]))
                if (a_team_slot != null && a_team_slot.length() > 0) {

                    for (a_index in 0 until a_team_slot.length()) {
                        val away_data = activity.gson.fromJson(a_team_slot[a_index].toString(), SuggestedBowlingOrderData::class.java)
                        activity.teamBSuggestedBowlerData!!.add(SuggestedBowlingSection(away_data))
                    }
                } else {
                    activity.teamBSuggestedBowlerData!!.add(SuggestedBowlingSection(SuggestedBowlingOrderData(activity.getString(R.string.no_suggested_player_for_position), -1)))

                }
            }

            activity.showBowlingOrder()
        } else {
            activity.findViewById<CardView>(R.id.cardBowlingOrder).visibility = View.GONE
        }

        activity.findViewById<SquaredImageView>(R.id.ivVideoBowlingOrder).visibility = if(activity.suggestedBowlingOrder.graphConfig?.helpVideo?.isNullOrBlank() == false) View.VISIBLE else View.GONE
        activity.logCardEvent(activity.suggestedBowlingOrder.graphConfig?.name)
        activity.applyLockOverlay(activity.findViewById<LinearLayout>(R.id.lnrBowlingOrderData), activity.findViewById<View>(R.id.viewBowlingOrderLock), activity.suggestedBowlingOrder.graphConfig)
    }
}

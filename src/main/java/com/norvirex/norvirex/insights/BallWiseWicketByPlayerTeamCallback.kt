/*
 * Turns a JSON-array reply into a list of TitleValueModel rows and shows them in the given
 * RecyclerView, switching between the list and its no-data text. The views and the activity come
 * in through the constructor. The activity's shared gson instance is replaced and then used for
 * parsing.
 */
package com.norvirex.norvirex.insights

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.TitleValueModel
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import org.json.JSONArray

class BallWiseWicketByPlayerTeamCallback(
    private val recyclerView: RecyclerView, private val noDataView: TextView,
    private val activity: UpcomingMatchInsightsActivityKt
) : CallbackAdapter() {

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        if (err != null) {
            Logger.d("err $err")
            recyclerView.visibility = View.GONE
            noDataView.visibility = View.VISIBLE
        } else {
            activity.gson = Gson()
            val resJsonArray: JSONArray? = response?.jsonArray
            // A null or empty array changes neither view, so both keep whatever visibility they
            // had before.
            if (resJsonArray != null && resJsonArray.length() > 0) {
                Logger.d("getBallWiseWicketByPlayerTeam $resJsonArray")
                val boundaryList = ArrayList<TitleValueModel>()
                for (i in 0 until resJsonArray.length()) {
                    // Each element is parsed separately from its string form; optJSONObject gives
                    // null for an element that is not a JSON object.
                    val model = activity.gson.fromJson(
                        resJsonArray.optJSONObject(i).toString(), TitleValueModel::class.java
                    )
                    boundaryList.add(model)
                }


                recyclerView.visibility = View.VISIBLE
                noDataView.visibility = View.GONE
                recyclerView.isNestedScrollingEnabled = false
                val ballWiseBoundaryAdapterKt  =
                    BallWiseBoundaryPercentageAdapterKt(R.layout.raw_ball_wise_boundary,boundaryList,BallWiseBoundaryPercentageAdapterKt.BALL_WISE_OUT)
                recyclerView.adapter = ballWiseBoundaryAdapterKt
            }
        }
    }


}

/*
 * Handles the reply of a bowling-options request for one player. An error swaps the two lists, and
 * the optional wrapping layout, for a no-data message. A reply carrying a JSON object is parsed
 * with the activity's Gson into a BowlingOptionsPreMatchModel. Its graph data fills the main list
 * and its title/value pairs fill the legend list.
 */
package com.norvirex.norvirex.insights

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BowlingOptionsPreMatchModel
import com.google.gson.Gson
import com.orhanobut.logger.Logger

/**
 * The caller supplies all the views. layout may be null, in which case only the two lists and the
 * no-data text change visibility.
 */
class BowlingOptionsAgainstPlayerCallback(val recyclerView: RecyclerView, val legendRecyclerView: RecyclerView, val noDataTextView: TextView, val layout: LinearLayout?, public val insights: UpcomingMatchInsightsActivityKt) : CallbackAdapter() {
    override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
        if (errorResponse != null) {
            Logger.d("err $errorResponse")
            recyclerView.visibility = View.GONE
            legendRecyclerView.visibility = View.GONE
            noDataTextView.visibility = View.VISIBLE
            layout?.visibility=View.GONE
        } else {
            insights.gson = Gson()
            val jsonObject = baseResponse?.jsonObject
            // When the reply has no JSON object, nothing is updated, so the views keep whatever
            // visibility they had before.
            jsonObject?.let {
                Logger.d("getBowlingOptionsAgaintsPlayer $jsonObject")
                insights.gson = Gson()

                val bowlingOptionsPreMatchModel = insights.gson.fromJson(
                        jsonObject.toString(),
                        BowlingOptionsPreMatchModel::class.java
                )
                recyclerView.visibility = View.VISIBLE
                legendRecyclerView.visibility = View.VISIBLE
                noDataTextView.visibility = View.GONE
                recyclerView.isNestedScrollingEnabled=false
                // graphData is copied into a mutable list, but if it is null, null is passed to
                // the adapter instead.
                val bowlingOptionsPreMatchAdapter = BowlingOptionsPreMatchAdapterKt(
                        R.layout.raw_bowling_options,
                        bowlingOptionsPreMatchModel.graphData?.toMutableList()

                )

                recyclerView.adapter = bowlingOptionsPreMatchAdapter

                legendRecyclerView.isNestedScrollingEnabled=false
                val titleValueLegendAdapter = TitleValueLegendAdapterKt(
                        R.layout.raw_player_legend,
                        bowlingOptionsPreMatchModel.titleValueModel
                )

                legendRecyclerView.adapter=titleValueLegendAdapter
                // The optional wrapper is shown only after both adapters are attached, so it never
                // appears around empty lists.
                layout?.visibility=View.VISIBLE



            }

        }
    }

}

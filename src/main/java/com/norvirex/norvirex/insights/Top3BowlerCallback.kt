/*
 * Loads the top-three bowlers card: an error hides the card, while a successful payload is parsed
 * into the activity's topThreeBowler, rendered, and logged. The dialog and activity must be set
 * before the callback fires.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.view.View
import androidx.cardview.widget.CardView
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.TopThreeBatsman
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

class Top3BowlerCallback : CallbackAdapter() {

    lateinit var progressDialog: Dialog
    lateinit var activity: UpcomingMatchInsightsActivityKt

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        // Hiding the dialog first means an early return on error still clears it.
        Utils.hideProgress(progressDialog)

        if (err != null) {
            Logger.d("err $err")
            (activity.findViewById(R.id.cardBestBowler) as CardView).visibility = View.GONE
            return
        }

        activity.gson = Gson()
        // Throws if response is null or its data is not a JsonObject.
        val data = response?.data as JsonObject
        Logger.d("get_top_three_bowling $data")

        activity.topThreeBowler = activity.gson.fromJson(data.toString(), TopThreeBatsman::class.java)
        // After showBestBowler, the video icon appears only when helpVideo is non-null and not
        // blank, for example "   " leaves it GONE.
        activity.showBestBowler()
        (activity.findViewById<SquaredImageView>(R.id.ivVideoBestBowler)).visibility = if(activity.topThreeBowler?.graphConfig?.helpVideo?.isNullOrBlank() == false) View.VISIBLE else View.GONE
        activity.logCardEvent(activity.topThreeBowler?.graphConfig?.name)
    }
}

/*
 * Loads the top-three batsmen card: an error hides the card, while a successful payload is parsed
 * into the activity's topThreeBatsman, rendered, and logged. Both lateinit fields must be assigned
 * before the response arrives.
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

class Top3BatsmanCallback : CallbackAdapter() {

    lateinit var progressDialog: Dialog
    lateinit var activity: UpcomingMatchInsightsActivityKt

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        // Runs before the error check, so the dialog closes on both paths.
        Utils.hideProgress(progressDialog)

        if (err != null) {
            Logger.d("err $err")
            (activity.findViewById(R.id.cardBestBatsman) as CardView).visibility = View.GONE
            return
        }

        activity.gson = Gson()
        // Requires a non-null JsonObject; a null response or other data type makes this cast
        // throw.
        val data = response?.data as JsonObject
        Logger.d("get_top_three_batsman $data")

        activity.topThreeBatsman = activity.gson.fromJson(data.toString(), TopThreeBatsman::class.java)
        // After rendering, the video icon below shows only for a non-blank helpVideo; a null
        // graphConfig gives null, not false, so the icon is GONE.
        activity.showBestBatsman()
        (activity.findViewById<SquaredImageView>(R.id.ivVideoBestBatsman)).visibility = if(activity.topThreeBatsman?.graphConfig?.helpVideo?.isNullOrBlank() == false) View.VISIBLE else View.GONE
        activity.logCardEvent(activity.topThreeBatsman?.graphConfig?.name)
    }
}

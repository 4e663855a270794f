package com.norvirex.norvirex

import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.TournamentModel
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * Handles the reply to a tournament favourite request for the global search screen. An error is
 * only logged; otherwise the response data is cast to a Gson JsonObject and reparsed as an
 * org.json JSONObject. When the request marked the tournament as favourite (isFavourite 1), it
 * shows the server's message, logs a follow event with failures swallowed, and may show a
 * notification nudge naming the tournament. In every non-error case it finds the model in the
 * adapter's data by reference identity rather than stored position, and only if found updates its
 * flag and refreshes that row. A JSONException skips the row update.
 */
class SetAsFavoriteCallback(
    private val request: SetTournametAsFavoriteRequest,
    private val searchFragment: GlobalSearchFragmentV1Kt,
    private val model: TournamentModel,
    private val position: Int
) : CallbackAdapter() {

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        if (err != null) {
            Logger.d("err $err")
        } else {
            val jsonObject = response?.data as JsonObject

            Logger.d("jsonObject $jsonObject")
            try {
                val jobj = JSONObject(jsonObject.toString())
                if (request.isFavourite == 1) {
                    searchFragment.activity.showBottomSuccessBar("", jobj.optString("message"))

                    try {
                        FirebaseHelper.getInstance(searchFragment.activity).logEvent(
                            "global_follow_click",
                            "destination",
                            "tournament",
                            "destinationId",
                            request.tournamentId.toString()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (Utils.isNotificationNudge(searchFragment.activity)) {
                        searchFragment.showNotificationNudge(model.name)
                    }
                }

                // The row is looked up again here because the list may have changed since the
                // request was sent.
                val currentPosition = searchFragment.tournamentAdapter?.data
                    ?.indexOfFirst { (it as Any?) === model } ?: -1
                if (currentPosition >= 0) {
                    model.setIsFavourite(request.isFavourite)
                    searchFragment.tournamentAdapter?.notifyItemChanged(currentPosition)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}

/*
 * Logs the reply to a sponsored click request and does nothing else; an error is logged and
 * dropped.
 */
package com.norvirex.norvirex.marketplace

import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger
import org.json.JSONException

class SponsoredClickNewsfeedCallback : CallbackAdapter() {

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        if (err != null) {
            Logger.d("err $err")

            return

        }

        try {
            val jsonObject = response?.jsonObject
            // With a null response, the text null is passed to the JSON logger.
            Logger.json(jsonObject.toString())


        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
}

/*
 * Receives the response to a sponsored newsfeed click request and only logs it: the error when
 * present, and otherwise the response JSON through Logger.json.
 */
package com.norvirex.norvirex

import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger
import org.json.JSONException

class SponsoredClickNewsfeedCallback : CallbackAdapter() {

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        if (err != null) {
            Logger.d("err " + err)
        } else {
            try {
                // A null response throws a NullPointerException here, which this JSONException
                // handler does not catch.
                Logger.json(response!!.jsonObject.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }
}

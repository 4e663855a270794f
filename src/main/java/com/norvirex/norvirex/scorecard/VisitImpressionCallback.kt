/*
 * Handles the reply to a visit impression request by logging errors only; a successful reply is
 * ignored.
 */
package com.norvirex.norvirex.scorecard

import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger

public class VisitImpressionCallback : CallbackAdapter() {
    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        if (err != null) {
            Logger.d("getSponsorsList err " + err)
        }
    }
}

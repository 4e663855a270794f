/*
 * Handles the response to a visit impression request by logging only an error. A successful
 * response is ignored.
 */
package com.norvirex.norvirex

import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger

class VisitImpressionCallback:CallbackAdapter() {

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        if (err != null) {
            Logger.d("getSponsorsList err " + err)
        }
    }
}

/*
 * Closes the sponsor screen's progress dialog when a delete-photo call returns, first showing the
 * server's message if the call failed.
 */
package com.norvirex.norvirex.tournament

import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger

class DeletePhotoCallback : CallbackAdapter() {

    /**
     * Must be assigned before the response arrives; otherwise the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: AddTournamentSponsorActivityKt

    override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
        errorResponse?.let {
            Logger.d("err $errorResponse")
            showBottomErrorBar(activity, it.message)
            Utils.hideProgress(activity.dialog)
            return
        }
        Utils.hideProgress(activity.dialog)
    }

}

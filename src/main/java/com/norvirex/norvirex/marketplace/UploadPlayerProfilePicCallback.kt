/*
 * Handles the reply to a profile picture upload from the seller profile screen. It shows the
 * server's error message in a bottom bar on failure, and logs the returned data object on success.
 */
package com.norvirex.norvirex.marketplace

import android.app.Dialog
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONException

class UploadPlayerProfilePicCallback(val dialog: Dialog, val activity: SellerProfileActivityKt) : CallbackAdapter() {

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        // The dialog is hidden before the error check, so it closes on both paths.
        Utils.hideProgress(dialog)

        if (err != null) {
            Logger.d("err $err")
            val message: String = err.message
            CommonUtilsKt.showBottomErrorBar(activity, message)
            return
        }
        val jObj = response!!.data as JsonObject
        Logger.d("uploadPlayerProfilePic $jObj")
        try {
            NorviRex.getApp().currentUser
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}

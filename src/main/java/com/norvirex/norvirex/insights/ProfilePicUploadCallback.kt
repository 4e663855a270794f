/*
 * Handles the response to a profile picture upload. It hides the progress dialog first and reports
 * any error on a bottom bar. Otherwise it reads the returned "url", writes it into the current
 * user's profile photo, then re-logs in with that user's JSON and inserts its content values into
 * the user table.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog

import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.database.NorviRexContract
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import org.json.JSONException
import org.json.JSONObject

class ProfilePicUploadCallback(val dialog: Dialog, val activity: ProLandingScreenActivityKt) :
    CallbackAdapter() {
    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        // Hidden before any branching, so both the error and success paths dismiss the progress
        // dialog.
        Utils.hideProgress(dialog)
        if (err != null) {
            Logger.d("err $err")
            activity.apply {
                showBottomErrorBar(
                    this,
                    err.message
                )
            }
            return
        }
        val data = response!!.data

        val jsonObject = data as JsonObject ;

        Logger.d("uploadPlayerProfilePic $jsonObject")
        try {

            val user = NorviRex.getApp().currentUser

            // The Gson JsonObject is reparsed as an org.json JSONObject so optString can be used;
            // a missing "url" gives an empty string.
            val jsonObject = JSONObject(jsonObject.toString())

            user!!.profilePhoto = (jsonObject.optString("url"))
            val singleUser = NorviRex.getApp().currentUser
            singleUser!!.profilePhoto = (jsonObject.optString("url"))

            // The updated user is pushed to both the login state and the database. Only a
            // JSONException is caught around these steps.
            NorviRex.getApp().loginUser(user.toJson())
            NorviRex.getApp().getDatabase().insert(
                NorviRexContract.UserMaster.TABLE,
                arrayOf(user.contentValue)
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}

/*
 * Handles the reply to a user update request. On success it sets the email captured at
 * construction on the user, logs the user in again with its JSON and inserts the user into the
 * user table. An error reply is only logged and changes nothing.
 */
package com.norvirex.norvirex.insights

import com.norvirex.android.view.EditText
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.database.NorviRexContract
import com.norvirex.norvirex.model.User
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject

class UpdateUserApiCallback(private val user: User, private val activity: MakePaymentActivityKt) : CallbackAdapter() {

    private val requestedEmail = activity.findViewById<EditText>(R.id.edtEmail).text.toString()

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        if (err != null) {
            Logger.d("err $err")
            return
        }

        val jsonDataKeys = response!!.data as JsonObject
        Logger.d("JSON $jsonDataKeys")

        try {
            // The JSONObject is built only to check that the data parses. A JSONException here
            // skips the email change, the login and the insert.
            JSONObject(jsonDataKeys.toString())

            // The email is read from the screen's field when this callback is created with the
            // request, so edits made after the request was sent are not stored.
            user.email = requestedEmail
            NorviRex.getApp().loginUser(user.toJson())
            NorviRex.getApp().database.insert(NorviRexContract.UserMaster.TABLE, user.contentValue)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}

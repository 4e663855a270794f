/*
 * Handles the reply to a mobile number update. On success it sets the captured number on the user,
 * logs the user in again with its JSON and inserts the user into the user table. An error reply is
 * only logged and leaves the user unchanged.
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
import com.orhanobut.logger.Logger
import org.json.JSONException

class UpdateUserMobileNumberCallback(private val user: User, private val activity: MakePaymentActivityKt) : CallbackAdapter() {

    /**
     * Read at construction, so the callback must be built while edtMobile still holds the number
     * being sent.
     */
    private val submittedMobile: String = activity.findViewById<EditText>(R.id.edtMobile).text.toString()

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        if (err != null) {
            Logger.d("err $err")
            return
        }

        Logger.d("JSON ${response?.jsonObject}")

        try {
            // The number is the one read from the field when this callback was created with the
            // request.
            user.mobile = submittedMobile
            NorviRex.getApp().loginUser(user.toJson())
            NorviRex.getApp().database.insert(NorviRexContract.UserMaster.TABLE, user.contentValue)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}

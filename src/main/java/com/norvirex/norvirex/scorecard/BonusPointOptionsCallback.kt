/*
 * Handles the reply to a request for bonus point options. It closes the progress dialog first. On
 * success it turns the reply data back into JSON and opens a BonusPointDialogFragment with it,
 * which the user cannot cancel.
 */
package com.norvirex.norvirex.scorecard

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject

class BonusPointOptionsCallback(private val dialog: Dialog, private val activity: UpcomingMatchInfoActivityKt) : CallbackAdapter() {
    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        // The progress dialog is hidden before the error check, so it closes on both failure and
        // success.
        Utils.hideProgress(dialog)
        if (err != null) {
            Logger.d("err " + err)
            return
        }

        try {
            val jsonStr = response!!.data.toString()
            val jsonObject = JSONObject(jsonStr)
            Logger.d("get_match_teams_points " + jsonObject)
            val fragment = BonusPointDialogFragment.newInstance()
            fragment.isCancelable = false
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            // The dialog gets its content as a JSON string under the "json_data" argument key.
            bundle.putString("json_data", jsonObject.toString())
            fragment.arguments = bundle
            val fm = activity.supportFragmentManager
            fragment.show(fm, "Dialog Fragment")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}

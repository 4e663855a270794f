/*
 * Handles the server's reply after a scorer is created from AddPlayerFragment. Unlike player
 * creation, it writes nothing to the local database. It only updates the list, either directly or
 * through the profile-picture upload.
 */
package com.norvirex.norvirex.matches

import android.app.Dialog
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.orhanobut.logger.Logger
import org.json.JSONException

@Suppress("UNUSED_PARAMETER")
class CreateScorerApiCallback(private val dialog: Dialog, private val fragment: AddPlayerFragment) : CallbackAdapter() {
    override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
        Utils.hideProgress(dialog)

        // Errors show the message in a bottom bar and leave the list untouched.
        if (error != null) {
            Logger.d("err $error")
            (fragment.activity).showBottomErrorBar(error.message)
            return
        }

        val responseObj = baseResponse?.jsonObject

        Logger.d("JSON $responseObj")
        if (responseObj != null) {
            try {
                val player = Player(responseObj, true)
                // A non-empty imagePath defers the list update to uploadPlayerProfilePic;
                // otherwise the placeholder at selectedPosition is swapped for the new scorer.
                if (!Utils.isEmptyString(fragment.imagePath)) {
                    fragment.uploadPlayerProfilePic(player)
                } else {
                    fragment.removeNewPlayer(fragment.selectedPosition)
                    fragment.addPlayer(player)
                }
            } catch (e: JSONException) {
                // A parse failure is only printed, so no scorer is added.
                e.printStackTrace()
            }

        }
    }
}

/*
 * Finishes the profile-picture upload for a player that was just created. It reads the returned
 * URL into player.photo. It then replaces the placeholder row in AddPlayerFragment with that
 * player.
 */
package com.norvirex.norvirex.matches

import android.app.Dialog
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject

@Suppress("UNUSED_PARAMETER")
class UploadPlayerProfilePicCallback(val dialog: Dialog, val fragment: AddPlayerFragment, val player: Player) : CallbackAdapter() {
    override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
        Utils.hideProgress(dialog)

        // On error the player is not added to the list, even though creation already succeeded.
        if (error != null) {
            Logger.d("err $error")
            (fragment.activity).showBottomErrorBar(error.message)
            return
        }

        val responseObj = baseResponse?.data as JsonObject
        Logger.d("JSON $responseObj")
        try {
            // The Gson object is re-parsed as org.json so optString can be used.
            val jsonObject = JSONObject(responseObj.toString())


            // optString gives an empty string when "url" is absent, so the player is still added,
            // just without a photo link.
            player.photo = jsonObject.optString("url")

            // The placeholder at selectedPosition is removed before the player is added.
            fragment.removeNewPlayer(fragment.selectedPosition)
            fragment.addPlayer(player)
        } catch (e: JSONException) {
            e.printStackTrace()
        }


    }
}

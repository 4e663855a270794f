/*
 * Handles the response to a player match score request by filling the batsman score panel of the
 * given VideoYouTubePlayerActivity. An error is only logged. Otherwise the object stored under
 * playerKey is read from the response JSON. An empty object hides the panel and turns the overlay
 * off, and any other object shows it. In both cases the name, runs, balls, fours, sixes and strike
 * rate are then written to their text views, and the profile photo is loaded from its URL or
 * replaced by a placeholder.
 */
package com.norvirex.norvirex

import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger
import org.json.JSONException

class PlayerMatchScoreCallback(val playerKey: String, val activity: VideoYouTubePlayerActivity):CallbackAdapter() {

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

        if (err != null) {
            Logger.d("getPlayerMatchScoreData err " + err)
        } else {
            try {
                // When err is null the response must be non-null, because the NullPointerException
                // thrown here is not caught by the JSONException handler.
                val jsonObject = response!!.jsonObject
                if (jsonObject != null) {
                    Logger.d("getPlayerMatchScoreData" + jsonObject)
                    // optJSONObject gives null when the key is missing or is not an object, and in
                    // that case the panel is left as it was.
                    val playerObject = jsonObject.optJSONObject(playerKey)
                    if (playerObject != null) {
                        // The string form is "{}" only when the object has no keys at all.
                        if (playerObject.toString() == "{}") {
                            activity.findViewById<RelativeLayout>(R.id.layBatsmanScore).visibility = View.GONE
                            activity.setOverlayVisible(false)

                        } else {
                            activity.findViewById<RelativeLayout>(R.id.layBatsmanScore).visibility = View.VISIBLE
                        }
                        // These lines also run for an empty object, where optString returns "" for
                        // every missing key, so the old values are cleared.
                        activity.findViewById<TextView>(R.id.tvBatsmanScorePlayerName).text = playerObject.optString("name")
                        // For example, runs "45" and balls "30" show as "45(30)".
                        activity.findViewById<TextView>(R.id.tvBatsmanScorePlayerScore).text = playerObject.optString("runs") + "(" + playerObject.optString("balls") + ")"

                        if (Utils.isEmptyString(playerObject.optString("profile_photo"))) {
                            activity.findViewById<AppCompatImageView>(R.id.imgBatsmanScorePlayerProfile).setImageResource(R.drawable.ic_placeholder_player)
                        } else {
                            Utils.setImageFromUrl(activity, playerObject.optString("profile_photo"), activity.findViewById<AppCompatImageView>(R.id.imgBatsmanScorePlayerProfile), true, true, -1, false, null, "m", "user_profile/")
                        }

                        activity.findViewById<TextView>(R.id.tvBatsmanScorePlayerRuns).text = playerObject.optString("runs")
                        activity.findViewById<TextView>(R.id.tvBatsmanScorePlayerBalls).text = playerObject.optString("balls")
                        activity.findViewById<TextView>(R.id.tvBatsmanScorePlayerFours).text = playerObject.optString("4s")
                        activity.findViewById<TextView>(R.id.tvBatsmanScorePlayerSix).text = playerObject.optString("6s")
                        activity.findViewById<TextView>(R.id.tvBatsmanScorePlayerStrikeRate).text = playerObject.optString("strike_rate")
                    }
                }
            } catch (e: JSONException) {
                // Only JSONException is caught here, and any other exception propagates to the
                // caller.
                e.printStackTrace()
            }
        }
    }
}

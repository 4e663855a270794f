/*
 * Ends the session after a logout request returns, whatever the outcome. It hides the progress
 * dialog, logs the user out and shows the server's error or success message. It then resets stored
 * preferences and opens the sign-up screen as a fresh task.
 */
package com.norvirex.norvirex.user

import android.app.ProgressDialog
import android.content.Intent

import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.SignUpActivity

class LogoutUserCallback : CallbackAdapter() {
    /**
     * Both fields must be set before the response arrives. activity is dereferenced with !!, so a
     * null value throws.
     */
    var progressDialog : ProgressDialog? = null
    var activity: ChangeNumberActivity? = null
    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(progressDialog)
        NorviRex.getApp().logoutUser()
        // An error reply still completes the logout; only the source of the message differs.
        if (err != null) {
            showBottomSuccessBar(activity!!, "", err.message!!)
        } else {
            showBottomSuccessBar(
                activity!!,
                "",
                response!!.jsonObject.optString("message")
            )
        }
        // The whole app store is cleared first, and the writes that follow put back empty or zero
        // values for specific keys. In the camera store only the profile image path is emptied.
        PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!.clearAll()
        PreferenceUtil.getInstance(activity, AppConstants.CAMERA_PREF)!!
            .putString(AppConstants.KEY_PROFILE_IMAGE_PATH, "")
        PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!
            .putString("pref_news_feed_data", "")

        PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!.putString("key_app_version", "")

        PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!.putInteger("key_eco_system_city_id", 0)
        PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!.removePreference("sync_date_time")

        NorviRex.getApp().logoutCurrentUser()

        val intent = Intent(activity, SignUpActivity::class.java)
        // NEW_TASK combined with CLEAR_TASK removes the existing back stack, so pressing back on
        // sign-up cannot return to this screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity!!.startActivity(intent)
    }
}

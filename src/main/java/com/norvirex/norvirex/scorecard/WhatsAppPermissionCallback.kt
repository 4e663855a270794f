/*
 * Handles the reply to the WhatsApp permission request. It closes the progress dialog and the
 * permission dialog in both cases. Only on success does it store 1 under
 * "pref_key_user_whatsapp_permission" in the app preferences.
 */
package com.norvirex.norvirex.scorecard

import android.app.Dialog
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger

class WhatsAppPermissionCallback(private val dialog: Dialog, private val fragment: WhatsAppPermissionDialogFragment) : CallbackAdapter() {
    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(dialog)
        if (err != null) {
            Logger.d("err " + err)
            // On failure the preference stays as it was, so the permission is not recorded.
            fragment.dialog?.dismiss()
            return
        }

        PreferenceUtil.getInstance(fragment.activity, AppConstants.APP_PREF).putInteger("pref_key_user_whatsapp_permission", 1)
        fragment.dialog?.dismiss()
    }
}

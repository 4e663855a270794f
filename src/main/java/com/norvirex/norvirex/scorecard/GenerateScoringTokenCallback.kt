/*
 * Handles the reply to a scoring-token request: it hides the progress dialog in both outcomes and,
 * on error, shows the message in a bottom error bar on the fragment's activity. Both lateinit
 * fields must be set before a reply arrives, or reading them throws.
 */
package com.norvirex.norvirex.scorecard

import android.app.Dialog

import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger

class GenerateScoringTokenCallback: CallbackAdapter() {
    lateinit var fragment: ChangeScorerDialogFragmentKt
    lateinit var dialog: Dialog

    override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
        if (err != null) {
            Utils.hideProgress(dialog)
            Logger.d("err $err")
            fragment.activity?.showBottomErrorBar(err.message)
            return
        }
        Utils.hideProgress(dialog)
    }
}

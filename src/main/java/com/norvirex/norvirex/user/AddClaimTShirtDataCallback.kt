/*
 * Handles the server's reply to submitting a T-shirt claim. On error it dismisses the progress
 * dialog and shows the message in a bottom error bar. On success it fills the activity's success
 * screen from the response's JSON fields, swaps the form for that screen, and sets the activity's
 * shouldFinishOnBack flag. It writes straight into views found on ClaimTShirtActivityKt, so it
 * relies on that activity's layout holding every id used here.
 */
package com.norvirex.norvirex.user

import android.app.Dialog
import android.text.Html
import android.view.View
import android.widget.ScrollView

import androidx.cardview.widget.CardView

import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger

class AddClaimTShirtDataCallback(
    private val dialog: Dialog?, private val activity: ClaimTShirtActivityKt
) : CallbackAdapter() {
    /**
     * Both branches end by calling Utils.hideProgress(dialog), so the dialog passed in is
     * dismissed whether the call fails or succeeds.
     */
    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        if (err != null) {
            Utils.hideProgress(dialog)
            Logger.d("addClaimTShirtData err $err")
            activity.showBottomErrorBar(err.message)
            return
        }
        // On success the title is always set to the claim string, even when the form was opened
        // with the buy title.
        activity.title = activity.getString(R.string.btn_claim_your_t_shirt)
        val jsonObjectData = response?.jsonObject
        if (null != jsonObjectData) {
            Logger.d("addClaimTShirtData $jsonObjectData")
        }
        // Set before any view is touched, so the flag holds even if a later step in this method
        // throws.
        activity.shouldFinishOnBack = true
        // If the response has no JSON object, each text below becomes null, which blanks the view
        // instead of leaving it unchanged.
        activity.findViewById<TextView>(R.id.tvTitle)
            .text = jsonObjectData?.optString("success_screen_title")
        activity.findViewById<TextView>(R.id.tvMessage)
            .text = jsonObjectData?.optString("success_screen_body")?.let { Html.fromHtml(it) }
        activity.findViewById<Button>(R.id.btnPrimaryAction)
            .text = jsonObjectData?.optString("success_screen_primary_button_text")
        activity.findViewById<Button>(R.id.btnSecondaryAction)
            .text = jsonObjectData?.optString("success_screen_secondary_button_text")
        activity.findViewById<TextView>(R.id.tvShareMessage)
            .text = jsonObjectData?.optString("success_screen_share_text")?.let { Html.fromHtml(it) }
        // Any exception from loading the animation is caught, so the success views below are still
        // shown.
        try {
            Utils.setLottieAnimation(
                activity, activity.findViewById<LottieAnimationView>(R.id.lottieView),
                "https://media.app-assets.example/android_resources/submit_successful.json"
            )
        } catch (e: Exception) {
        }

        // Showing the share card, secondary button and success layout while hiding the scroll view
        // swaps the form for the success screen.
        activity.findViewById<CardView>(R.id.cardShare).visibility = View.VISIBLE
        activity.findViewById<com.norvirex.android.view.Button>(R.id.btnSecondaryAction).visibility = View.VISIBLE
        activity.findViewById<View>(R.id.layoutSuccess).visibility = View.VISIBLE
        activity.findViewById<ScrollView>(R.id.scrollView).visibility = View.GONE
        Utils.hideProgress(dialog)
    }

}

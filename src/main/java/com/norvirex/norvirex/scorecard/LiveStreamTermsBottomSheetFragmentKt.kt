/*
 * Shows a bottom sheet of live-stream terms and conditions from a LiveStreamLandingModelV1 passed
 * in the fragment arguments, and lets the user dial a helpline from it. In onViewCreated the model
 * is read from the arguments, the helpline click is wired, and then the text views are filled.
 * Both steps use requireView(), so they only work once onCreateView has returned the inflated
 * layout. Tapping the helpline closes the sheet and opens the phone dialer with the helpline
 * number.
 */
package com.norvirex.norvirex.scorecard

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.LiveStreamLandingModelV1
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.live_stream_terms_bottom_sheet_dialog.view.*

class LiveStreamTermsBottomSheetFragmentKt : BottomSheetDialogFragment() {
    // Holds the terms data. onViewCreated replaces it whenever arguments exist, so a value set
    // from outside survives only when the fragment has no arguments.
    var liveStreamLanding: LiveStreamLandingModelV1? = null

    companion object {
        fun newInstance(): LiveStreamTermsBottomSheetFragmentKt {
            return LiveStreamTermsBottomSheetFragmentKt()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be applied in onCreate, before the dialog is built, for the custom
        // bottom-sheet theme to take effect.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.live_stream_terms_bottom_sheet_dialog, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The model is loaded before setData runs, because setData reads every field through
        // liveStreamLanding.
        if (arguments != null) {
            liveStreamLanding = arguments!!.getParcelable("extra_live_streaming_data")
        }
        setupHelpLineClick()
        setData()
    }

    fun setData() {
        requireView().tvTitle.text = liveStreamLanding?.termsConditionTitle
        // The subtitle and first paragraph are removed from the layout when their text is empty.
        // The second paragraph is always set, and it is parsed as HTML like the first.
        if (Utils.isEmptyString(liveStreamLanding?.termsConditionThankYouMsg)) {
            requireView().tvSubTitle.visibility = View.GONE
        } else {
            requireView().tvSubTitle.text = liveStreamLanding?.termsConditionThankYouMsg
        }
        if (Utils.isEmptyString(liveStreamLanding?.termsConditionPara1)) {
            requireView().tvPara1.visibility = View.GONE
        } else {
            requireView().tvPara1.text = Html.fromHtml(liveStreamLanding?.termsConditionPara1)
        }
        requireView().tvPara2.text = Html.fromHtml(liveStreamLanding?.termsConditionPara2)
        // Builds the text "helplineText helplineNumber" and hands it to Utils.getSpanTextSingle
        // along with the number alone, a green colour and a size factor of 1.0f.
        requireView().tvHelpLine.text = Utils.getSpanTextSingle(activity, liveStreamLanding?.termsConditionHelplineText + " " + liveStreamLanding?.termsConditionHelplineNumber, liveStreamLanding?.termsConditionHelplineNumber, ContextCompat.getColor(activity!!, R.color.green_background_color), 1.0f)
    }

    fun setupHelpLineClick() {
        requireView().tvHelpLine.setOnClickListener {
            dialHelpline(it)
        }
    }

    // Dismisses the sheet first, then opens the dialer. ACTION_DIAL only pre-fills the number and
    // leaves placing the call to the user. If starting the activity throws, for example when no
    // dialer is installed, a bottom error bar reports that the device is not supported.
    private fun dialHelpline(view: View) {
        try {
            dialog?.dismiss()
            val callIntent =
                Intent(Intent.ACTION_DIAL, Uri.parse("tel:${liveStreamLanding?.termsConditionHelplineNumber}"))
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(callIntent)
        } catch (e: Exception) {
            e.printStackTrace()
            activity.showBottomErrorBar(getString(R.string.error_device_not_supported))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

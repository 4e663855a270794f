/*
 * Dialog that previews a sponsor banner image. onCreate sets a titleless style and casts the
 * target fragment to AnalysisFilterPlayer. onViewCreated copies bannerBitmap from the host
 * activity into ivBanner, but only when the host is AddTournamentSponsorActivityKt; otherwise the
 * layout's own image stays. show commits without requiring saved state, so it does not throw after
 * the host has saved its state.
 */
package com.norvirex.norvirex.tournament

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager

class AddSponsorPreviewBannerFragmentKt : DialogFragment() {

    private var analysisFilter: AnalysisFilterPlayer? = null
    internal var title = ""
    internal var filterType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
        try {
            // A missing target fragment casts to null through the nullable cast; a target of an
            // unrelated type throws, and that exception is rethrown with its own message.
            analysisFilter = targetFragment as AnalysisFilterPlayer?
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement AnalysisFilter")
        }

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window background is made transparent so only the inflated layout's own shape and
        // corners show.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return inflater.inflate(R.layout.raw_dialog_add_sponsor_preview, container)
    }

    override fun onStop() {
        // Pending calls registered under these two tags are cancelled before the dialog stops, so
        // their results do not arrive afterwards.
        ApiCallManager.cancelCall("getUserPaymentDetails")
        ApiCallManager.cancelCall("removeRegisteredDevice")

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity
        if (activity is AddTournamentSponsorActivityKt) {
            val imageView = requireView().findViewById<AppCompatImageView>(R.id.ivBanner)
            imageView.setImageBitmap(activity.bannerBitmap)
        }

    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Any exception while adding the dialog is printed and swallowed, so a failed show leaves
        // no dialog and no crash.
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {


        /**
         * Returns a new instance of the banner preview dialog.
         */
        fun newInstance(): AddSponsorPreviewBannerFragmentKt {
            return AddSponsorPreviewBannerFragmentKt()
        }


    }
}

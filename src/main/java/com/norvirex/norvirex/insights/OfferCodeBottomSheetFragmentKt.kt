/*
 * Builds the sheet from a LimitedOfferDataModel passed as a Parcelable argument. newInstance puts
 * the model in the arguments Bundle, onCreate reads it back into offer, and onViewCreated fills
 * the layout from it. Because the model lives in the arguments, it returns when the system
 * recreates the fragment. If the model is missing, the sheet closes before any view is filled.
 * Copying the code leaves the sheet open, while tapping the link button always dismisses it
 * afterwards, even when no app could open the link.
 */
package com.norvirex.norvirex.insights

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.LimitedOfferDataModel

/**
 * Sheet for a partner offer on the Pro landing screen: the offer's logo, title, description and
 * promo code, with a button to copy the code and, when the offer has a link, a button to open it.
 */
class OfferCodeBottomSheetFragmentKt : BottomSheetDialogFragment() {

    /**
     * Set only in onCreate. It is null when the fragment was created without the offer argument.
     */
    private var offer: LimitedOfferDataModel? = null

    companion object {
        private const val EXTRA_OFFER = "extra_offer"

        fun newInstance(offer: LimitedOfferDataModel): OfferCodeBottomSheetFragmentKt {
            val fragment = OfferCodeBottomSheetFragmentKt()
            val args = Bundle()
            args.putParcelable(EXTRA_OFFER, offer)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
        // Read from the arguments rather than kept from newInstance, so a recreated fragment gets
        // the same offer back.
        offer = arguments?.getParcelable(EXTRA_OFFER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_sheet_offer_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an offer there is nothing to show, so the sheet dismisses itself and returns.
        // The state-loss variant also works after the host's state has been saved.
        val model = offer ?: run {
            dismissAllowingStateLoss()
            return
        }
        view.findViewById<TextView>(R.id.tvOfferTitle).text = model.title
        view.findViewById<TextView>(R.id.tvOfferDescription).text = model.description
        view.findViewById<TextView>(R.id.tvOfferCode).text = model.code
        // The logo is requested only when a URL is present. Otherwise the image view keeps its
        // layout default.
        if (!Utils.isEmptyString(model.logo)) {
            Utils.setImageFromUrl(activity, model.logo, view.findViewById<ImageView>(R.id.imgOfferLogo), true, false, -1, false, null, "", "")
        }

        val btnCopy = view.findViewById<Button>(R.id.btnCopyOfferCode)
        // An empty code hides the copy button, so an empty value cannot be put on the clipboard.
        btnCopy.visibility = if (Utils.isEmptyString(model.code)) View.GONE else View.VISIBLE
        btnCopy.setOnClickListener {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The company name is used as the clip label, and a null name becomes an empty label.
            clipboard.setPrimaryClip(ClipData.newPlainText(model.companyName ?: "", model.code))
            Toast.makeText(requireContext(), getString(R.string.offer_code_copied), Toast.LENGTH_SHORT).show()
        }

        val btnRedirect = view.findViewById<Button>(R.id.btnOfferRedirect)
        // With no redirection URL the button is hidden, so its handler only runs for offers that
        // have a link.
        btnRedirect.visibility = if (Utils.isEmptyString(model.redirectionUrl)) View.GONE else View.VISIBLE
        btnRedirect.text = model.buttonText
        btnRedirect.setOnClickListener {
            // ACTION_VIEW throws when no activity can handle the URL. The throw is caught here, so
            // the tap still reaches the dismiss below.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(model.redirectionUrl)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dismissAllowingStateLoss()
        }
    }
}

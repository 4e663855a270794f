/*
 * Shows a promote-to-market dialog whose message and picture depend on an ecosystem type, and on
 * confirm opens the screen that type needs. onViewCreated copies the type and id from the
 * arguments Bundle into the two fields, then fills the views and wires both buttons.
 * openServiceScreen reads those fields later, so it relies on onViewCreated having run first. show
 * commits its own transaction rather than using the base one.
 */
package com.norvirex.norvirex.marketplace

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.booking.MyAcademiesActivityKt
import com.norvirex.norvirex.booking.ServicesProfileActivity

class PromoteServiceToMarketFragmentKt : DialogFragment() {
    /**
     * Filled from the "ecosystemType" argument and compared ignoring case. Null or an unmatched
     * value leaves the detail text and picture as the layout has them, and Promote then only
     * dismisses.
     */
    var type: String? = ""
    /**
     * Passed only to the services profile screen; stays 0 when no "ecosystemId" argument is given.
     */
    private var ecosystemId: Int? = 0

    companion object {
        /**
         * Sets no arguments, so the caller must attach a Bundle with the keys before showing, or
         * the fields keep their defaults.
         */
        fun newInstance() = PromoteServiceToMarketFragmentKt()
    }

    /**
     * ACADEMY, GROUND and SHOP open MyAcademiesActivityKt with the type. UMPIRE, SCORER and
     * COMMENTATOR open ServicesProfileActivity with the id instead. Any other type opens nothing;
     * for example "shop" matches SHOP because the check ignores case.
     */
    fun openServiceScreen() {
        if (type.equals("ACADEMY", true) || type.equals(
                "GROUND",
                true
            ) || type.equals("SHOP", true)
        ) {
            startActivity(
                Intent(
                    activity,
                    MyAcademiesActivityKt::class.java
                ).apply {
                    putExtra("ecosystemType", type)
                }
            )
        } else if (type.equals("UMPIRE", true) ||
            type.equals("SCORER", true) ||
            type.equals("COMMENTATOR", true)
        ) {
            startActivity(
                Intent(
                    activity,
                    ServicesProfileActivity::class.java
                ).apply {
                    putExtra("ecosystemId", ecosystemId)
                }
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle only takes effect if called before the dialog is built, which is why it sits in
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The transparent window background lets the layout's own background show. The dialog
        // exists here because a DialogFragment creates it before its view.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With this two-argument inflate, the view is attached to container only when container is
        // non-null.
        return inflater.inflate(
            R.layout.raw_dialog_boost,
            container
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (arguments != null) {
            // The title is replaced only when the key is present; otherwise the layout's title
            // stays.
            if (arguments!!.containsKey("dialog_title")) {
                requireView().findViewById<TextView>(R.id.tvTitle)
                    .text = arguments!!.getString("dialog_title", null)
            }
        }

        // Runs even when arguments is null; with no arguments Bundle the type and id keep their
        // defaults.
        if (arguments?.containsKey("ecosystemType") == true) {
            type = arguments!!.getString("ecosystemType")
        }

        if (arguments?.containsKey("ecosystemId") == true) {
            ecosystemId = arguments!!.getInt("ecosystemId")
        }

        // Each branch pairs a type-specific message with the market name. ACADEMY, GROUND and SHOP
        // use the general picture; UMPIRE, SCORER and COMMENTATOR use the graphic one.
        if (type.equals("ACADEMY", true)) {
            requireView().findViewById<TextView>(R.id.tvDetail)
                .text = Utils.getSpanTextSingle(
                activity,
                getString(R.string.promote_academy_msg),
                getString(R.string.norvirex_market)
            )
            requireView().findViewById<ImageView>(R.id.ivCenter)
                .setImageResource(R.drawable.ecosystem_to_market_general)
        } else if (type.equals("GROUND", true)) {
            requireView().findViewById<TextView>(R.id.tvDetail)
                .text = Utils.getSpanTextSingle(
                activity,
                getString(R.string.promote_ground_msg),
                getString(R.string.norvirex_market)
            )
            requireView().findViewById<ImageView>(R.id.ivCenter)
                .setImageResource(R.drawable.ecosystem_to_market_general)
        } else if (type.equals("SHOP", true)) {
            requireView().findViewById<TextView>(R.id.tvDetail)
                .text = Utils.getSpanTextSingle(
                activity,
                getString(R.string.promote_shop_msg),
                getString(R.string.norvirex_market)
            )
            requireView().findViewById<ImageView>(R.id.ivCenter)
                .setImageResource(R.drawable.ecosystem_to_market_general)
        } else if (type.equals("UMPIRE", true)) {
            requireView().findViewById<TextView>(R.id.tvDetail)
                .text = Utils.getSpanTextSingle(
                activity,
                getString(R.string.promote_umpire_msg),
                getString(R.string.norvirex_market)
            )
            requireView().findViewById<ImageView>(R.id.ivCenter)
                .setImageResource(R.drawable.ecosystem_to_market_graphic)
        } else if (type.equals("SCORER", true)) {
            requireView().findViewById<TextView>(R.id.tvDetail)
                .text = Utils.getSpanTextSingle(
                activity,
                getString(R.string.promote_scorer_msg),
                getString(R.string.norvirex_market)
            )
            requireView().findViewById<ImageView>(R.id.ivCenter)
                .setImageResource(R.drawable.ecosystem_to_market_graphic)
        } else if (type.equals("COMMENTATOR", true)) {
            requireView().findViewById<TextView>(R.id.tvDetail)
                .text = Utils.getSpanTextSingle(
                activity,
                getString(R.string.promote_commentator_msg),
                getString(R.string.norvirex_market)
            )
            requireView().findViewById<ImageView>(R.id.ivCenter)
                .setImageResource(R.drawable.ecosystem_to_market_graphic)
        }


        // Both buttons end by dismissing the dialog; only Positive also opens a screen.
        requireView().findViewById<Button>(R.id.btnNegative)
            .setOnClickListener {
                onCancelClicked()
            }
        requireView().findViewById<Button>(R.id.btnPositive)
            .setOnClickListener {
                onPromoteClicked()
            }
    }

    private fun onCancelClicked() {
        dialog!!.dismiss()
    }

    /**
     * The next screen is launched first, while the fragment is still attached, and the dialog is
     * dismissed after.
     */
    private fun onPromoteClicked() {
        openServiceScreen()
        dialog!!.dismiss()
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host saved its state, where
     * a plain commit would throw. Any exception is printed and swallowed, so the dialog can fail
     * to appear without the caller knowing.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

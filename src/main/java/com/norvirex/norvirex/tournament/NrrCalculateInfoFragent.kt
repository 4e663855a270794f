/*
 * Shows a dialog that spells out how a team's net run rate or quotient figure is built from the
 * StandingMoreInfo passed in its arguments. Callers create it with newInstance, attach arguments
 * under the keys read in onViewCreated, then call show. onCreate sets the untitled style,
 * onCreateView inflates the layout over a transparent window, and onViewCreated fills the text
 * views. The TournamentInning flag picks between two wordings: the quotient wording joins the
 * batting and bowling terms with the divider string, and the NRR wording subtracts them and
 * reveals the bottom rows.
 */
package com.norvirex.norvirex.tournament

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.StandingMoreInfo

class NrrCalculateInfoFragent : DialogFragment() {

    /**
     * Set only in onViewCreated when arguments exist; because it is lateinit, reading it before
     * then, or when no arguments were given, throws.
     */
    internal lateinit var info: StandingMoreInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle has to run before the dialog is built, which is why it sits in onCreate rather
        // than in onCreateView.
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            R.style.DialogStyle
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The transparent window background lets the inflated layout's own shape show at the
        // edges; the double !! assumes the fragment is shown as a dialog, not embedded in a
        // container.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.raw_dialog_nrr_calculation_info, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments every text view keeps its layout default, but the close button below
        // is still wired.
        if (arguments != null) {
            val isTournamentInning = requireArguments().getBoolean("TournamentInning")
            // A missing extra_standing_more_info parcelable throws at the !! here.
            info = requireArguments().getParcelable("extra_standing_more_info")!!
            if (isTournamentInning) {
                requireView().findViewById<TextView>(R.id.tvFormula).text = getString(R.string.quotient_division)
                requireView().findViewById<TextView>(R.id.tvNrrTitle).text = getString(R.string.quotient)
                requireView().findViewById<TextView>(R.id.tvTitle).text =
                    requireArguments().getString("team_name") + " QUOTIENT"

                // Each term reads as ((numerator) d (denominator)), d being the divider string;
                // with getDevision1 "250" and getDevidor1 "40" the view shows ((250) d (40)).
                requireView().findViewById<TextView>(R.id.tvDivisionDivider1).text =
                    "((" + info.getDevision1() + ") " + getString(R.string.divider) + " (" + info.getDevidor1() + "))"

                requireView().findViewById<TextView>(R.id.tvMinus).text = getString(R.string.divider)

                requireView().findViewById<TextView>(R.id.tvMinus1).text = getString(R.string.divider)


                requireView().findViewById<TextView>(R.id.tvDivisionDivider2).text =
                    "((" + info.getDevision2() + ") " + getString(R.string.divider) + " (" + info.getDevidor2() + "))"

                // The quotient form joins the two ratios with the divider string too: batting 250
                // over 40 and bowling 200 over 45 read ((250) d (40)) d ((200) d (45)).
                requireView().findViewById<TextView>(R.id.tvBattingBowlingValue).text =
                    "((" + info.getBattingDevision() + ") " + getString(R.string.divider) + " (" + info.getBattingDevidor() + ")) " + getString(
                        R.string.divider
                    ) + "((" + info.getBowlingDevision() + ") " + getString(R.string.divider) + " (" + info.getBowlingDevidor() + "))"

                requireView().findViewById<TextView>(R.id.tvResult).text = info.getQuotient()
            } else {
                // Only the NRR branch makes the divider and the bottom block visible; in the
                // quotient branch they keep the layout's own visibility.
                requireView().findViewById<View>(R.id.viewDivider).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llBottomData).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.tvTitle).text = requireArguments().getString("team_name") + " NRR"

                requireView().findViewById<TextView>(R.id.tvDivisionDivider1).text =
                    "((" + info.getDevision1() + ") " + getString(R.string.divider) + " (" + info.getDevidor1() + "))"

                requireView().findViewById<TextView>(R.id.tvDivisionDivider2).text =
                    "((" + info.getDevision2() + ") " + getString(R.string.divider) + " (" + info.getDevidor2() + "))"

                // The NRR form subtracts with a literal minus, so batting 250 over 40 and bowling
                // 200 over 45 read ((250) d (40)) - ((200) d (45)).
                requireView().findViewById<TextView>(R.id.tvBattingBowlingValue).text =
                    "((" + info.getBattingDevision() + ") " + getString(R.string.divider) + " (" + info.getBattingDevidor() + ")) - ((" + info.getBowlingDevision() + ") " + getString(
                        R.string.divider
                    ) + (" (" + info.getBowlingDevidor() + "))")

                requireView().findViewById<TextView>(R.id.tvResult).text = info.getNetRr()

            }

        }

        requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            dialog!!.dismiss()
        }

    }

    /**
     * The dialog is added through a transaction that allows state loss, which avoids the
     * IllegalStateException a normal commit throws after the host has saved its state; any other
     * exception is only printed, and the dialog then does not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        fun newInstance(): NrrCalculateInfoFragent {
            return NrrCalculateInfoFragent()
        }
    }

}

/*
 * Lets the user choose how many matches to buy for a plan and shows the running total price.
 * newInstance sets the starting count and the plan, populateHeader copies the count into
 * tvMatchCount, and from then on that TextView's text is the only record of the count. The minus
 * and plus buttons rewrite it and call updatePrice. Done parses it and hands it to the host
 * activity, which must be one of four activity types. The dialog is forced to the expanded state
 * when it is shown.
 */
package com.norvirex.norvirex.scorecard

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.LiveSteamPlan
import com.norvirex.norvirex.premium.LiveStreamLandingActivityKtV1
import com.norvirex.norvirex.premium.ScoreTickerLandingActivityKt
import com.norvirex.norvirex.premium.ScoreTickerLandingActivityKtV1
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.match_count_steaming_bottom_sheet_dialog.view.*

class SelectMatchCountBottomSheetFragmentKt : BottomSheetDialogFragment() {
    var matchCount: Int = 1
    var liveSteamPlan: LiveSteamPlan? = null


    private fun onDoneClick(view: View) {
        // The host is checked against each supported activity in turn. If it matches none of them,
        // nothing is sent and the sheet stays open. Text that can't be parsed is sent as 1.
        if (isAdded && activity != null && activity is LiveStreamPlansActivityKt) {
            (activity as LiveStreamPlansActivityKt).updateMatchCount(requireView().tvMatchCount.text.toString().toIntOrNull()?:1)
            dismiss()
        }else if (isAdded && activity != null && activity is ScoreTickerLandingActivityKt) {
            (activity as ScoreTickerLandingActivityKt).updateMatchCount(requireView().tvMatchCount.text.toString().toIntOrNull()?:1)
            dismiss()
        }else if (isAdded && activity != null && activity is LiveStreamLandingActivityKtV1) {
            (activity as LiveStreamLandingActivityKtV1).updateMatchCount(requireView().tvMatchCount.text.toString().toIntOrNull()?:1)
            dismiss()
        }else if (isAdded && activity != null && activity is ScoreTickerLandingActivityKtV1) {
            (activity as ScoreTickerLandingActivityKtV1).updateMatchCount(requireView().tvMatchCount.text.toString().toIntOrNull()?:1)
            dismiss()
        }
    }
    private fun onMinusClick(view: View) {
        // The count stops at 1, so for example 3 becomes 2, but 1 stays 1 and the price is not
        // recomputed.
        if ((requireView().tvMatchCount.text.toString().toIntOrNull() ?: 1) == 1)
            return
        requireView().tvMatchCount.text = ((requireView().tvMatchCount.text.toString().toIntOrNull() ?: 1) - 1).toString()
        updatePrice()
    }

    private fun onPlusClick(view: View) {
        // Text that can't be parsed counts as 0, so plus then shows 1.
        requireView().tvMatchCount.text = ((requireView().tvMatchCount.text.toString().toIntOrNull() ?: 0) + 1).toString()
        updatePrice()

    }


    private fun expandSheet(di: DialogInterface) {
        // The cast holds because onCreateDialog always builds a BottomSheetDialog.
        val d = di as BottomSheetDialog
        val bottomSheet = d
            .findViewById<View>(R.id.design_bottom_sheet)
        // design_bottom_sheet is the Material bottom-sheet container. Setting it to STATE_EXPANDED
        // shows the whole content instead of stopping at the peek height, and nothing happens if
        // the container is not found.
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

    }

    // The listeners use requireView, so this may only run after the view exists; onViewCreated
    // calls it.
    fun setClickListeners() {
        requireView().tvDone.setOnClickListener {
            onDoneClick(
                it
            )
        }
        requireView().imgMinus.setOnClickListener {
            onMinusClick(
                it
            )
        }
        requireView().imgPlus.setOnClickListener {
            onPlusClick(it)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before onCreateDialog so that theme there resolves to
        // R.style.BottomSheetDialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setOnShowListener(DialogInterface.OnShowListener { di ->
            expandSheet(di)
        })
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.match_count_steaming_bottom_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListeners()
        populateHeader()
    }

    fun populateHeader() {
        // Only LiveStreamPlansActivityKt gets "Live Stream" in the header; every other host gets
        // "Score Ticker". Html.fromHtml renders any markup in the string resource.
        requireView().tvHeaderTitle.text = Html.fromHtml(
            getString(
                R.string.select_match_count_msg, if (activity is LiveStreamPlansActivityKt) {
                    "Live Stream"
                } else {
                    "Score Ticker"
                }
            )
        )

        // This seeds the count shown on screen, and Done, minus and plus read it back from here.
        requireView().tvMatchCount.text = matchCount.toString()

        requireView().tvPriceText.text = getString(R.string.total_price_colon)
        updatePrice()
    }

    fun updatePrice() {
        // Total is the planPrice times the count. For example, currency "$", planPrice "150" and
        // count 3 give "$450"; "99.5" and count 2 give "$199.0".
        requireView().tvPrice.text =
            "${liveSteamPlan?.currency}${(liveSteamPlan?.planPrice?.toBigDecimalOrNull() ?: java.math.BigDecimal.ZERO) * (requireView().tvMatchCount.text.toString().toIntOrNull() ?: 1).toBigDecimal()}"

    }

    // commitAllowingStateLoss lets the sheet be added even after the host has saved its state,
    // instead of throwing, but the add may then be lost when state is restored.
    override fun show(manager: FragmentManager, tag: String?) {
        manager.run {
            beginTransaction().run {
                add(this@SelectMatchCountBottomSheetFragmentKt, tag)
                commitAllowingStateLoss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The values go into fields rather than arguments, so a recreated instance falls back to a
         * count of 1 and a null plan.
         */
        fun newInstance(
            matchCount: Int,
            liveSteamPlan: LiveSteamPlan?,
        ): SelectMatchCountBottomSheetFragmentKt {
            return SelectMatchCountBottomSheetFragmentKt().apply {
                this.matchCount = matchCount
                this.liveSteamPlan = liveSteamPlan
            }
        }
    }


}

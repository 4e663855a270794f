/*
 * Shows a bottom sheet where the user types a run count for a five-or-seven run and hands it back
 * to the hosting scorecard activity. onCreate applies the bottom-sheet style, onCreateView
 * inflates the layout, and onViewCreated wires the buttons, focuses the input and forces the
 * keyboard open. Done parses the field, rejects zero with a toast and otherwise reports the runs
 * and dismisses the sheet; Cancel only hides the keyboard and dismisses.
 */
package com.norvirex.norvirex.scorecard

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class FiveSevenRunFragmentKt : BottomSheetDialogFragment() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.five_seven_run_dialog, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Every lookup goes through requireView, so this must run only after the view exists, which is
     * why onViewCreated calls it.
     */
    fun initViews() {
        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener { onDoneClick(it) }
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener { onCancelClick(it) }
        requireView().findViewById<EditText>(R.id.etRun).requestFocus()
        Utils.showKeyboardForce(activity, requireView().findViewById<EditText>(R.id.etRun))
    }

    private fun onDoneClick(view: View) {
        Utils.hideKeyboard(activity, view)
        // An empty field counts as zero runs
        val run = if (requireView().findViewById<EditText>(R.id.etRun).text.toString()
                .equals("", true)
        )
            0
        else
            requireView().findViewById<EditText>(R.id.etRun).text.toString().toInt()
        // Zero, including an empty field, keeps the sheet open with an error toast. Any other
        // value is cast-passed to the host, which must be a MatchScoreCardActivity, as a string
        // under run_type_FIVEORSEVEN, so typing 5 sends "5".
        when {
            run == 0 -> Utils.showToast(
                activity,
                requireActivity().getString(R.string.error_enter_run),
                Toast.LENGTH_LONG,
                false
            )
            else -> {
                (activity as MatchScoreCardActivity).displayRun(
                    "run_type_FIVEORSEVEN",
                    run.toString(),
                    false,
                    false,
                    false
                )
                // The sheet closes only after displayRun has returned.
                dialog!!.dismiss()
            }
        }

    }

    private fun onCancelClick(view: View) {

        Utils.hideKeyboard(activity, view)
        dialog!!.dismiss()
    }

    companion object {
        /**
         * Returns a fresh instance with no arguments, so the nullable return type never carries
         * null here.
         */
        fun newInstance(): FiveSevenRunFragmentKt? {
            return FiveSevenRunFragmentKt()
        }
    }
}

/*
 * A bottom sheet offers actions for one last match: open its scorecard, watch its highlights, or
 * go live. newInstance stores the LastMatch, and onCreateDialog forces the sheet fully expanded
 * when it is shown. onViewCreated first runs setData, which picks the visible actions from
 * matchHasHighlights. It then wires each button to start an activity and dismiss the sheet.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.premium.LiveStreamingOptionSelectionActivityKt
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.insights_current_form_bottom_sheet_dialog.*

class InsightsViewScoreCardBottomSheetFragmentKt : BottomSheetDialogFragment() {

    // Defaults to an empty LastMatch, but newInstance may replace it with null. Every read uses
    // ?., so null falls back to the no-highlights layout and a match id of -1.
    var lastMatch: LastMatch? = LastMatch()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run in onCreate, before onCreateDialog, because the theme property read there
        // comes from this call.
        val style = STYLE_NORMAL
        val theme: Int = R.style.BottomSheetDialog
        setStyle(style, theme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), theme)
        // Setting the expanded state on show stops the sheet from opening collapsed at its peek
        // height.
        bottomSheetDialog.setOnShowListener {
            val dialog = it as BottomSheetDialog
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return bottomSheetDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.insights_current_form_bottom_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setData()
        initListeners()
    }

    fun initListeners() {
        btnViewScoreCard.setOnClickListener {
            // Both lastMatch and its matchId may be null; either case sends -1 as match_id.
            startActivity(Intent(activity, ScoreBoardActivity::class.java).putExtra("showHeroes", true)
                    .putExtra("fromMatch", true).putExtra("match_id", lastMatch?.matchId
                    ?: -1))
            dismiss()
        }
        lnrWatchHighlight.setOnClickListener {
            // The row and btnWatchHighlight below send the same intent, opening the scoreboard on
            // its highlights tab for this match.
            startActivity(Intent(activity, ScoreBoardActivity::class.java).putExtra("showHeroes", true)
                    .putExtra("fromMatch", true).putExtra("extra_selected_tab_name", Utils.SelectedTabs.HIGHLIGHTS).putExtra("match_id", lastMatch?.matchId
                    ?: -1))
            dismiss()
        }
        btnWatchHighlight.setOnClickListener {
            startActivity(Intent(activity, ScoreBoardActivity::class.java).putExtra("showHeroes", true)
                    .putExtra("fromMatch", true).putExtra("extra_selected_tab_name", Utils.SelectedTabs.HIGHLIGHTS).putExtra("match_id", lastMatch?.matchId
                    ?: -1))
            dismiss()
        }

        btnGoLive.setOnClickListener {
            // Go Live does not use this match: it sends match_id -1, 0 overs, inning 1 and its own
            // source tag, then plays the slide transition.
            startActivity(Intent(activity, LiveStreamingOptionSelectionActivityKt::class.java)
                    .putExtra("match_id", -1)
                    .putExtra("overs", 0)
                    .putExtra("current_inning", 1)
                    .putExtra("isFromSource", "CURRENT_FORM_GO_LIVE")
            )
            Utils.activityChangeAnimationSlide(activity, true)
            dismiss()
        }

    }

    fun setData() {
        // Only matchHasHighlights == 1 counts as having highlights, and then the highlight row
        // replaces Go Live and the note. Any other value, including a null lastMatch, shows Go
        // Live and the note.
        if (lastMatch?.matchHasHighlights == 1) {
            lnrWatchHighlight.visibility = View.VISIBLE
            btnGoLive.visibility = View.GONE
            tvNote.visibility = View.GONE
        } else {
            lnrWatchHighlight.visibility = View.GONE
            btnGoLive.visibility = View.VISIBLE
            tvNote.visibility = View.VISIBLE
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // commitAllowingStateLoss lets the sheet be shown after the host has saved its state
        // without throwing, though the sheet may then be missing after a restore.
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(lastMatch: LastMatch?): InsightsViewScoreCardBottomSheetFragmentKt {
            val instance = InsightsViewScoreCardBottomSheetFragmentKt()
            instance.lastMatch = lastMatch
            return instance
        }
    }
}

/*
 * Shows extra live-score details in a bottom sheet, read from a JSONObject that newInstance stores
 * before the sheet is shown. onViewCreated calls updateViews once, and updateViews copies fields
 * from that object into the layout's TextViews, hiding rows that have no data. The whole update is
 * skipped when the object is null, so the layout defaults stay on screen. Missing string keys come
 * back from optString as empty strings rather than null.
 */
package com.norvirex.norvirex.scorecard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_score_card_bottom_sheet_dialog.view.*
import org.json.JSONObject

class ScoreCardMoreBottomSheetFragment : BottomSheetDialogFragment() {
    internal var jsonObject: JSONObject? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_score_card_bottom_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun updateViews() {
        // Every step reads from the stored object; if it is null, no view is touched.
        jsonObject?.run {

            // When current_partnership is set, its text is shown and runRate is appended if
            // present; for example "45" and "9.00" give "45  RR:  9.00". Without a partnership the
            // row shows "-".
            if (!Utils.isEmptyString(optString("current_partnership"))) {
                requireView().tvPartnership.text = optString("current_partnership")
                val data = optJSONObject("current_partnership_data")
                data?.run {
                    if (!Utils.isEmptyString(data.optString("runRate"))) {
                        requireView().tvPartnership.append("  RR:  " + data.optString("runRate"))
                    }
                }
            } else {
                requireView().tvPartnership.text = "-"
            }
            requireView().tvLastWicket.text = optString("last_wicket")
            requireView().tvLastOvers.text = optString("recent_over")
            var obj = optJSONObject("match_summary")
            // tvAtThisTime is only made visible here and is never hidden, so when at_this_time is
            // empty the layout's own visibility stays.
            if (!Utils.isEmptyString(obj?.optString("at_this_time"))) {
                requireView().tvAtThisTime.visibility = View.VISIBLE
                requireView().tvAtThisTime.text = obj?.optString("at_this_time")
            }
            // A target of "-" in any letter case counts as no target, so the value and its title
            // are both removed.
            if (!Utils.isEmptyString(obj?.optString("target")) && !obj?.optString("target").equals(
                    "-",
                    true
                )
            ) {
                requireView().tvTarget.text = obj?.optString("target")
            } else {
                requireView().tvTarget.visibility = View.GONE
                requireView().tvTargetTitle.visibility = View.GONE
            }

            // obj is reused for last5_over; if that object is missing, tvLastFiveOvers keeps its
            // layout text.
            obj = optJSONObject("last5_over")
            obj?.run {
                // runs, wickets and runrate are read with optString, so a missing key shows as
                // empty. For example, 42, 2 and "8.40" give "42/2 (8.40)".
                requireView().tvLastFiveOvers.text =
                    "${obj.optString("runs")}/${obj.optString("wickets")} (${
                        obj.optString("runrate")
                    })"

            }

            // For 100-ball matches the last-five-overs row is hidden and the recent-overs heading
            // is relabelled as balls.
            if (Utils.is100BallsMatch(optString("match_type"))) {
                requireView().tvLastFiveOversText.visibility = View.GONE
                requireView().tvLastFiveOvers.visibility = View.GONE
                requireView().tvLastOversText.text = "Recent Balls"
            }
        }
    }

    companion object {
        /**
         * The object is held in a field, not in the arguments Bundle, so an instance the system
         * recreates starts with null and shows only layout defaults.
         */
        fun newInstance(jsonObject: JSONObject?): ScoreCardMoreBottomSheetFragment {
            val bottomSheetDialogFragment = ScoreCardMoreBottomSheetFragment()
            bottomSheetDialogFragment.jsonObject = jsonObject
            return bottomSheetDialogFragment
        }
    }
}

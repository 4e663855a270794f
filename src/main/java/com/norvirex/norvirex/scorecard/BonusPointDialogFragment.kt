/*
 * A dialog that shows two teams' current points, takes a bonus for each team, keeps running totals
 * and sends the result to the host activity. The data arrives as a JSON string under the
 * "json_data" argument. onViewCreated reads it, and bindBonusPointData fills the views and stores
 * the team, match and tournament ids. onSubmitClicked later puts those ids into the payload. The
 * payload has the form {match_id, tournament_id, bonus_points: [{team_id, bonus_point}, {team_id,
 * bonus_point}]}. It goes only to a ScoreBoardActivity or UpcomingMatchInfoActivityKt host.
 */
package com.norvirex.norvirex.scorecard

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import kotlinx.android.synthetic.main.raw_dialog_fragment_bonus_point.*
import org.json.JSONArray
import org.json.JSONObject

class BonusPointDialogFragment : DialogFragment() {
    companion object {
        /**
         * No arguments are set here, yet onViewCreated needs them, so the caller must supply a
         * "json_data" string before the dialog is shown.
         */
        fun newInstance(): BonusPointDialogFragment {
            val dialog = BonusPointDialogFragment()
            return dialog
        }
    }

    /**
     * These ids stay 0 until bindBonusPointData runs, and optInt also leaves 0 when a key is
     * missing.
     */
    var teamAId = 0
    var teamBId = 0
    var matchId = 0
    var tournamentId = 0

    private fun onCancelClicked(view: View) {
        dialog!!.dismiss()
    }

    private fun onSubmitClicked(view: View) {
        // Submission is refused only when both fields are empty; a single empty field is sent as
        // 0.
        if (Utils.isEmptyString(etTeamABonusPoint.text.toString())
            && Utils.isEmptyString(etTeamBBonusPoint.text.toString())) {
            Utils.showToast(activity, getString(R.string.error_enter_value_for_bonus_point), 1, true)
        } else {
            // The dialog is dismissed before the payload is built, and the field values are still
            // read afterwards.
            dialog!!.dismiss()

            val jsonObject = JSONObject()
            val jsonArr = JSONArray()

            jsonObject.put("match_id", matchId)
            jsonObject.put("tournament_id", tournamentId)

            val json = JSONObject()
            json.put("team_id", teamAId)
            // Example: team A field "3" and team B field empty give bonus_point 3 for team A and 0
            // for team B.
            json.put(
                "bonus_point",
                if (Utils.isEmptyString(
                        etTeamABonusPoint.text.toString()
                    )
                ) {
                    0
                } else {
                    etTeamABonusPoint.text.toString().toInt()
                }
            )
            jsonArr.put(json)

            val jsonB = JSONObject()
            jsonB.put("team_id", teamBId)
            jsonB.put(
                "bonus_point",
                if (!Utils.isEmptyString(etTeamBBonusPoint.text.toString())) {
                    etTeamBBonusPoint.text.toString().toInt()
                } else {
                    0
                }
            )
            jsonArr.put(jsonB)
            jsonObject.put("bonus_points", jsonArr)
            // Any other host activity receives nothing, even though the dialog has already closed.
            when (activity) {
                is ScoreBoardActivity -> (activity as ScoreBoardActivity).submitBonusPointData(
                    jsonObject
                )
                is UpcomingMatchInfoActivityKt -> (activity as UpcomingMatchInfoActivityKt).submitBonusPointData(
                    jsonObject
                )
            }
        }
    }

    fun bindBonusPointData(data: JSONObject?) {
        data?.let {
            // optString gives "" and optInt gives 0 for keys the JSON lacks.
            tvTeamAName.text = data.optString("team_a_name")
            tvTeamBName.text = data.optString("team_b_name")
            tvTeamAPoints.text = data.optInt("team_a_points").toString()
            tvTeamBPoints.text = data.optInt("team_b_points").toString()
            // The totals start equal to the points because no bonus has been entered yet.
            tvTeamATotal.text = data.optInt("team_a_points").toString()
            tvTeamBTotal.text = data.optInt("team_b_points").toString()
            tvTitle.text = data.optString("header_text")
            btnSubmit.text = data.optString("button_2_text")
            btnCancel.text = data.optString("button_1_text")
            this.teamAId = data.optInt("team_a_id")
            this.teamBId = data.optInt("team_b_id")
            this.matchId = data.optInt("match_id")
            this.tournamentId = data.optInt("tournament_id")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.raw_dialog_fragment_bonus_point, container)
        view.setBackgroundResource(R.color.colordialog)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This throws if no arguments were set, so the "json_data" precondition is enforced here.
        val arguments = arguments!!
        val jsonData = arguments.getString("json_data")
        if (!Utils.isEmptyString(jsonData)) {
            bindBonusPointData(JSONObject(jsonData))
        } else {
            // An empty payload closes the dialog, but the listeners below are still attached.
            dialog?.dismiss()
        }

        btnCancel!!.setOnClickListener { view -> onCancelClicked(view) }
        btnSubmit!!.setOnClickListener { view -> onSubmitClicked(view) }
        etTeamABonusPoint.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Example: points 12 with bonus "3" shows a total of 15; clearing the field shows 12
            // again.
            override fun afterTextChanged(s: Editable) {
                if (!Utils.isEmptyString(etTeamABonusPoint.text.toString())) {
                    tvTeamATotal.text =
                        (
                                (
                                        tvTeamAPoints.text.toString().toInt()
                                        ) + (
                                        etTeamABonusPoint.text.toString().toInt()
                                        )
                                ).toString()
                } else {
                    tvTeamATotal.text = tvTeamAPoints.text.toString()
                }
            }
        })


        etTeamBBonusPoint.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Team B is recomputed in onTextChanged, where the field already holds the new
                // text, so it gives the same totals as team A's afterTextChanged.
                if (!Utils.isEmptyString(etTeamBBonusPoint.text.toString())) {
                    tvTeamBTotal.text =
                        (
                                (
                                        tvTeamBPoints.text.toString().toInt()
                                        ) + (
                                        etTeamBBonusPoint.text.toString().toInt()
                                        )
                                ).toString()
                } else {
                    tvTeamBTotal.text = tvTeamBPoints.text.toString()
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })


    }

    /**
     * Adding through a transaction committed with commitAllowingStateLoss avoids the exception
     * that a commit after the host has saved its state would throw. If that state is restored, the
     * dialog may be missing.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft: FragmentTransaction = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

}

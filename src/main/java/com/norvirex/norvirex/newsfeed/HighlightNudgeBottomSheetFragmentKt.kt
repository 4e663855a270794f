/*
 * Shows a bottom sheet that summarises one match from a JSON payload and offers a button to watch
 * the signed-in user's highlights for it. The payload is stored in jsonObject by newInstance
 * before the sheet is shown. onCreateDialog makes the sheet open fully expanded. onViewCreated
 * first fills the scorecard through populateDetails and then wires the watch button. The button's
 * click starts MatchHighlightVideoPlayerActivity with the matchId that populateDetails captured,
 * then dismisses the sheet, so populateDetails has to run before any click.
 */
package com.norvirex.norvirex.newsfeed

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MatchHighlightVideoPlayerActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MatchInning
import com.norvirex.norvirex.model.ProLearnMoreData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.json.JSONArray
import org.json.JSONObject

class HighlightNudgeBottomSheetFragmentKt : BottomSheetDialogFragment() {

    /**
     * Set only by newInstance; populateDetails reads it and leaves every view at its layout
     * default when it is null.
     */
    internal var jsonObject: JSONObject? = null
    /**
     * Starts at 0 and is replaced by the payload's match_id in populateDetails; optInt gives 0
     * when the key is absent, so that is what the intent then carries.
     */
    private var matchId: Int? = 0
    internal var mediaList: java.util.ArrayList<ProLearnMoreData> = ArrayList()

    companion object {
        // Passes the payload through the field rather than the arguments Bundle, so callers must
        // build the sheet with this factory for populateDetails to find data.
        fun newInstance(goProContent: JSONObject?): HighlightNudgeBottomSheetFragmentKt {
            val fragment = HighlightNudgeBottomSheetFragmentKt()
            fragment.jsonObject = goProContent
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before onCreateDialog reads theme to build the
        // BottomSheetDialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The sheet container only exists once the dialog is showing, so expansion is deferred to
        // the show listener.
        dialog.setOnShowListener {
            expandBottomSheet(it)
        }
        return dialog
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.highlight_nudge_bottom_sheet_dialog,
            container, false
        )
    }

    private fun expandBottomSheet(dialog: DialogInterface?) {
        // design_bottom_sheet is the id of the container that the Material BottomSheetDialog wraps
        // the content in; the cast relies on the dialog coming from onCreateDialog.
        val sheet = (dialog as BottomSheetDialog).findViewById<View>(
            R.id.design_bottom_sheet
        ) // get the bottom sheet view
        if (sheet != null) {
            // STATE_EXPANDED opens the sheet at full height instead of the default peek height.
            BottomSheetBehavior.from(sheet)
                .setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // populateDetails runs first because it sets matchId, which the watch button's click sends
        // on.
        populateDetails()
        setupWatchButton()

    }


    /**
     * commitAllowingStateLoss lets the sheet be added even after the host has saved its state,
     * where a plain commit would throw IllegalStateException; the sheet is then not restored with
     * that state.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft: FragmentTransaction = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    @SuppressLint("SetTextI18n")
    private fun populateDetails() {
        val data = jsonObject
        if (data != null) {
            matchId = data.optInt("match_id")
            requireView().findViewById<TextView>(R.id.tvTeamAName)
                .setText(data.optString("team_a_name"))
            requireView().findViewById<TextView>(R.id.tvTeamBName)
                .setText(data.optString("team_b_name"))
            val winningTeam: Int = data.optInt("winning_team_id")
            val matchInnings: Int = data.optInt("match_inning")
            val matchType: String = data.optString("match_type")

            // Only one name gets the win colour: any winning_team_id that differs from team_a_id
            // colours team B. For example, winning 12 with team_a 12 colours A, while winning 0
            // with team_a 12 colours B.
            if (winningTeam == data.optInt("team_a_id")) {
                requireView().findViewById<TextView>(R.id.tvTeamAName)
                    .setTextColor(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.win_team
                        )
                    )

            } else {
                requireView().findViewById<TextView>(R.id.tvTeamBName)
                    .setTextColor(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.win_team
                        )
                    )
            }

            requireView().findViewById<TextView>(R.id.tvAScore)
                .setText(data.optString("team_a_summary"))

            requireView().findViewById<TextView>(R.id.tvBScore)
                .setText(data.optString("team_b_summary"))

            requireView().findViewById<TextView>(R.id.tvMatchResult)
                .setText(
                    data.getJSONObject("match_summary").optString("summary")
                )

            val status = data.optString("status")
            // The match is compared case-insensitively, so "Past" or "PAST" shows the localized
            // match_past text; any other status is shown verbatim.
            if (status.equals("past", true)) {
                requireView().findViewById<TextView>(R.id.tvMatchStatus)
                    .setText(
                        getString(R.string.match_past)
                    )
            } else {
                requireView().findViewById<TextView>(R.id.tvMatchStatus)
                    .setText(
                        data.optString("status")
                    )
            }

            val teamA: JSONArray? = data.optJSONArray("team_a_innings")
            val teamB: JSONArray? = data.optJSONArray("team_b_innings")
            val teamAInningList: ArrayList<MatchInning> = ArrayList()
            val teamBInningList: ArrayList<MatchInning> = ArrayList()


            // Each array element becomes one MatchInning built with an empty second argument; a
            // missing or empty array leaves its list empty.
            var inning: MatchInning?
            if (teamA != null && teamA.length() > 0) {
                for (i in 0 until teamA.length()) {
                    inning = MatchInning(teamA.getJSONObject(i), "")
                    teamAInningList.add(inning)
                }
            }


            if (teamB != null && teamB.length() > 0) {
                for (i in 0 until teamB.length()) {
                    inning = MatchInning(teamB.getJSONObject(i), "")
                    teamBInningList.add(inning)
                }
            }

            // Over figures are filled only for single-innings matches, taking each team's first
            // innings; other counts leave tvAOvers and tvBOvers at their layout text.
            if (matchInnings == 1) {
                // "The Hundred" is matched case-sensitively and shows ballSummary; every other
                // match type shows overSummary.
                if (matchType.equals("The Hundred")) {
                    requireView().findViewById<TextView>(R.id.tvAOvers)
                        .setText(
                            teamAInningList[0].ballSummary
                        )

                    requireView().findViewById<TextView>(R.id.tvBOvers)
                        .setText(
                            teamBInningList[0].ballSummary
                        )
                } else {
                    requireView().findViewById<TextView>(R.id.tvAOvers)
                        .setText(
                            teamAInningList[0].overSummary
                        )

                    requireView().findViewById<TextView>(R.id.tvBOvers)
                        .setText(
                            teamBInningList[0].overSummary
                        )
                }
            }

            // The player image is always the signed-in user's profile photo, not anyone named in
            // the payload.
            Utils.setImageFromUrl(
                requireActivity(),
                NorviRex.getApp().currentUser.profilePhoto,
                requireView().findViewById<SquaredImageView>(R.id.ivPlayer),
                false,
                false,
                -1,
                false,
                null,
                "m",
                "user_profile/"
            )


            // set our batting and bowling score
            val performance = data.getJSONObject("my_performance")
            val batting = performance.optJSONArray("batting")
            val bowling = performance.optJSONArray("bowling")

            var battingSummary = ""
            var bowlingSummary = ""
            // Each innings is written as runs, a * when is_not_out is 1, then balls in
            // parentheses, joined by " & ". For example, [{runs 45, balls 30, is_not_out 1}, {runs
            // 12, balls 9}] gives "45*(30) & 12(9)".
            for (i in 0 until batting.length()) {
                val bat = batting.optJSONObject(i)
                if (i > 0) {
                    battingSummary += " & " + bat.optInt("runs")
                    if (bat.optInt("is_not_out") == 1) {
                        battingSummary += "*"
                    }
                    battingSummary += "(" + bat.optInt("balls") + ")"
                } else {
                    battingSummary = bat.optInt("runs").toString()
                    if (bat.optInt("is_not_out") == 1) {
                        battingSummary += "*"
                    }
                    battingSummary += "(" + bat.optInt("balls") + ")"
                }
            }

            // Each bowling entry is written as wickets/runs, joined by " & ". For example,
            // [{wickets 2, runs 31}, {wickets 0, runs 14}] gives "2/31 & 0/14".
            for (i in 0 until bowling.length()) {
                val ball = bowling.optJSONObject(i)
                if (i > 0) {
                    bowlingSummary = bowlingSummary + " & " + ball.optInt("wickets") + "/" + ball.optInt("runs")
                } else {
                    bowlingSummary = ball.optInt("wickets").toString() + "/" + ball.optInt("runs")
                }
            }

            // A player with no batting or bowling entries keeps an empty summary, and it is shown
            // as " -".
            requireView().findViewById<TextView>(R.id.tvBatingScore)
                .setText(if (battingSummary.isEmpty()) " -" else battingSummary)
            requireView().findViewById<TextView>(R.id.tvBowlingScore)
                .setText(if (bowlingSummary.isEmpty()) " -" else bowlingSummary)

            // The event is logged every time the details are populated; any exception is printed
            // and swallowed so analytics cannot stop the sheet from rendering.
            try {
                FirebaseHelper.getInstance(activity).logEvent("watch_highlights_app_open")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun openHighlightVideo(
        highlightNudgeBottomSheetFragment: HighlightNudgeBottomSheetFragmentKt,
        view: View
    ) {
        val currentUser = NorviRex.getApp().currentUser
        // The player screen gets the current user's id, the matchId captured from the payload, and
        // a title formatted with the user's name.
        val intent =
            Intent(activity, MatchHighlightVideoPlayerActivity::class.java).apply {
                putExtra("playerId", currentUser.userId)
                putExtra("match_id", matchId)
                putExtra(
                    "activity_title",
                    getString(R.string.player_highlight_title, currentUser.name)
                )
            }
        startActivity(intent)
        // The slide transition is applied straight after startActivity, so it animates this
        // launch.
        activity.let {
            Utils.activityChangeAnimationSlide(
                activity, true
            )
        }

        // The sheet is dismissed after launching, so returning from the player does not show it
        // again.
        highlightNudgeBottomSheetFragment.dismiss()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupWatchButton() {
        // The click hands this fragment and the tapped view to openHighlightVideo, which dismisses
        // the fragment after starting the player.
        requireView().findViewById<Button>(R.id.btnWatchHighlight).setOnClickListener {
            openHighlightVideo(
                this, it
            )
        }
    }
}

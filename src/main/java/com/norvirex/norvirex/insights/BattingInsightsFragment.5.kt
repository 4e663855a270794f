package com.norvirex.norvirex.insights

import android.content.Intent
import android.os.Handler
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.BlurDrawable
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BattingInsightsModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.user.ActivityChooseProPlan
import java.util.Locale

class BattingInsightsFragment : Fragment(), Tooltip.Callback, View.OnClickListener {
    var ballType: String?=null
    var matchInning: String?=null
    var overs: String?=null
    var battingPositionModel: BattingInsightsModel? = null
    var lastMatchesAdapter: LastMatchesAdapter?=null
    var fromDateFilter : String?=null
    var animateCharts: Boolean = false

    /* reload the wagon wheel for the selected ball type, match type and overs while it is shown */
    fun requestWagonWheel() {
        // Only reloads while the wagon wheel section is visible.
        if (view!!.findViewById<View>(R.id.rawWagonWheel).visibility == View.VISIBLE) {
            // A negative position means the user has not picked anything, so the value passed in
            // from the activity is kept. Row 0 is the "all" entry and sends null; other rows
            // subtract 1 to skip that entry.
            val selectedBallType = if (view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonBallType).selectedItemPosition < 0) {
                ballType
            } else {
                if (view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonBallType).selectedItemPosition == 0) {
                    null
                } else {
                    (activity as PlayerInsighsActivity).ballTypesModel.get(
                        view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonBallType).selectedItemPosition - 1
                    )?.id
                }
            }

            // The match type list has no leading "all" entry, so the spinner position indexes the
            // model directly.
            val selectedMatchType =
                if (view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonMatchType).selectedItemPosition < 0) {
                    matchInning
                } else {
                    (activity as PlayerInsighsActivity).playerMatchTypeModel.get(
                        view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonMatchType).selectedItemPosition
                    )?.id
                }

            // Same rule as ball type: negative keeps the incoming value, 0 means all overs, others
            // are shifted by 1.
            val selectedOvers = if (view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonOvers).selectedItemPosition < 0) {
                overs
            } else {
                if (view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonOvers).selectedItemPosition == 0) {
                    null
                } else {
                    (activity as PlayerInsighsActivity).oversModel.get(
                        view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonOvers).selectedItemPosition - 1
                    )?.id
                }
            }
            loadWagonWheelData(selectedBallType, selectedMatchType, selectedOvers)
        }
    }

    /**
     * Opens the pro plan screen tagged as coming from this nudge, asking it to allow skipping.
     */
    fun openProPlanNudge() {
        val intent = Intent(activity, ActivityChooseProPlan::class.java)
        intent.putExtra("pro_from_tag", "PLAYER_INSIGHTS_NUDGE")
        intent.putExtra("is_skip_screen", true)
        startActivity(intent)
    }

    /**
     * Maps a card key to its card and a reveal duration in milliseconds; an unknown or null key
     * does nothing.
     */
    fun scrollToCard(cardName: String?) {
        when (cardName) {
            "wagon-wheel" -> {
                animateCardIntoView(view!!.findViewById<CardView>(R.id.cardWagonWheel), 700)
            }
            "current-form" -> {
                animateCardIntoView(view!!.findViewById<LinearLayout>(R.id.cardCurrentForm), 500)
            }
            "playing-style" -> {
                animateCardIntoView(view!!.findViewById<CardView>(R.id.cardPlayingStyle), 600)
            }
            "out-type" -> {
                animateCardIntoView(view!!.findViewById<CardView>(R.id.cardOutType), 1600)
            }
            "top-five-partnership" -> {
                animateCardIntoView(view!!.findViewById<CardView>(R.id.cardTopFivePartnerShip), 1700)
            }
            "batting-position" -> {
                animateCardIntoView(view!!.findViewById<CardView>(R.id.cardBattingPosition), 1000)
            }
            "performance-against-bowling-type" -> {
                animateCardIntoView(view!!.findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType), 1200)
            }
            "pace-vs-spin" -> {
                animateCardIntoView(view!!.findViewById<CardView>(R.id.cardPerformanceAgainst), 1400)
            }
            "performance-by-match-innings" -> {
                animateCardIntoView(view!!.findViewById<CardView>(R.id.cardPerformanceByMatchInning), 1900)
            }
            "types-of-runs" -> {
                animateCardIntoView(view!!.findViewById<CardView>(R.id.cardTypesOfRuns), 800)
            }
            "stats" -> {
                animateCardIntoView(view!!.findViewById<CardView>(R.id.cardStats), 2000)
            }
            "stat-year-by-year" -> {
                animateCardIntoView(view!!.findViewById<CardView>(R.id.cardStatsYearByYear), 1900)
            }
        }
    }

    fun animateCardIntoView(view: View, duration: Long) {
        (activity as PlayerInsighsActivity).appBarLayout.setExpanded(false, true)
        // Collapses the app bar first and waits 800 ms so the reveal runs once the layout has
        // settled.
        Handler().postDelayed({
            revealCard(
                view,
                duration
            )
        }, 800)
    }

    fun populateFilterSpinners() {

        val ballTypes =
            (activity as PlayerInsighsActivity).ballTypesModel?.map { it.name.toLowerCase(Locale.ROOT).replaceFirstChar { first -> first.uppercase() } }?.toMutableList()
        // A filter holding several comma-separated ids cannot map to one spinner row, so it gets
        // -1 (nothing selected); blank means row 0, the "all" entry. A single id maps to its list
        // index plus 1 because the "all" entry is inserted at the front, e.g. id at index 2
        // becomes row 3. An id not found gives -1 + 1 = 0, falling back to "all".
        val selectedBallTypePosition = if (ballType.isNullOrBlank() || ballType!!.split(",")
                .size > 1
        ) {
            if (ballType.isNullOrBlank()) {
                0
            } else {
                -1
            }
        } else {
            (activity as PlayerInsighsActivity).ballTypesModel?.indexOfFirst { it.id == ballType }
                ?.plus(1)
        }

        // Inserted after the position was computed, which is why single-id positions were shifted
        // by 1.
        ballTypes?.add(0, getString(R.string.all_ball_types))
        setupSpinner(view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonBallType), ballTypes, selectedBallTypePosition ?: 0)


        // Unlike ball types and overs, match types get no "all" entry, so a blank filter also
        // yields -1 and the index is used without an offset.
        val selectedMatchTypePosition = if (matchInning.isNullOrBlank() || matchInning!!.split(",")
                .size > 1
        ) {
            -1
        } else {
            (activity as PlayerInsighsActivity).playerMatchTypeModel?.indexOfFirst { it.id == matchInning }
        }
        val matchTypes =
            (activity as PlayerInsighsActivity).playerMatchTypeModel?.map { it.name }
                ?.toMutableList()
        setupSpinner(
            view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonMatchType),
            matchTypes,
            selectedMatchTypePosition ?: 0
        )
        // The same list and selection feed all three match type spinners, so they start in step.
        setupSpinner(
            view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerBattingPositionMatchType),
            matchTypes,
            selectedMatchTypePosition ?: 0
        )
        setupSpinner(
            view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerPerformanceByMatchInningMatchType),
            matchTypes,
            selectedMatchTypePosition ?: 0
        )

        val selectedOverTypePosition = if (overs.isNullOrBlank() || overs!!.split(",").size > 1) {
            if (overs.isNullOrBlank()) {
                0
            } else {
                -1
            }
        } else {
            (activity as PlayerInsighsActivity).oversModel?.indexOfFirst { it.id == overs }?.plus(1)
        }
        val selectedOvers =
            (activity as PlayerInsighsActivity).oversModel?.map { it.name }
                ?.toMutableList()

        selectedOvers?.add(0, getString(R.string.all_over))

        setupSpinner(view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonOvers), selectedOvers, selectedOverTypePosition ?: 0)
        // The overs list already has the "all" entry at index 0, which the shifted position
        // assumes.
        setupSpinner(
            view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerBattingPositionOvers),
            selectedOvers,
            selectedOverTypePosition ?: 0
        )
        setupSpinner(
            view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerPerformanceByMatchInningOvers),
            selectedOvers,
            selectedOverTypePosition ?: 0
        )

        // Teams follow the ball type rule: blank selects "all teams" at row 0, a single id is
        // shifted by 1, several ids leave no selection.
        val selectedTeamTypePosition = if (fromDateFilter.isNullOrBlank() || fromDateFilter!!.split(",").size > 1) {
            if (fromDateFilter.isNullOrBlank()) {
                0
            } else {
                -1
            }
        } else {
            (activity as PlayerInsighsActivity).teams?.indexOfFirst { it.id == fromDateFilter }?.plus(1)
        }


        val team = (activity as PlayerInsighsActivity).teams?.map { it.name }
            ?.toMutableList()
        // Added after the position is computed; the +1 above accounts for it.
        team?.add(0, getString(R.string.all_teams))

        setupSpinner(view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerTopFivePartnerShipTeams), team, selectedTeamTypePosition ?: 0)
    }


    fun showLockOverlay(bgView: View, overlayView: View, graphConfig: GraphConfig?) {
        // Skipped when detached, since getString and views would fail, and while charts animate.
        if (!isAdded || animateCharts) {
            //If fragment is not added or chart animation start then do nothing
        } else {
            // Only an explicit 0 means unlocked; a null config or any other value shows the
            // overlay.
            if (graphConfig?.isLocked == 0) {
            } else {
                // Blurs the content behind the overlay with radius 30.
                overlayView.background = BlurDrawable(bgView, 30)
                Utils.animateVisible(overlayView)
                // Message and button are hidden when their text is null or empty, so the overlay
                // may show with no text.
                overlayView.findViewById<TextView>(R.id.tvLockMessage).isVisible = graphConfig?.lockText?.isNotEmpty() == true
                overlayView.findViewById<Button>(R.id.tvLockAction).isVisible = graphConfig?.lockButtonText?.isNotEmpty() == true
                overlayView.findViewById<TextView>(R.id.tvLockMessage).text =
                    Html.fromHtml(graphConfig?.lockText?.toString())
                overlayView.findViewById<Button>(R.id.tvLockAction).text =
                    Html.fromHtml(graphConfig?.lockButtonText?.toString())
            }
        }
    }


}

/*
 * Shows a popup listing tournament steps taken from intent extras, then hands off to the
 * tournament matches screen. onCreate inflates the layout and calls setupViews. setupViews reads
 * the extras, sets localized labels and binds the step list to TournamentStepsPopupAdapterKt. It
 * also stores the tournament id, tab name and menu flag. The start button forwards those three
 * values to TournamentMatchesActivity and closes this popup, while back closes it directly.
 */
package com.norvirex.norvirex.tournament

import android.content.Intent
import android.os.Bundle
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.InsightVideos

class TournamentStepsPopupActivityKt : MultiLingualBaseActivity() {

    /**
     * Replaced in setupViews by the "step_popup_data" extra, so it is null when that extra is
     * missing.
     */
    private var popupData: ArrayList<InsightVideos>? = arrayListOf<InsightVideos>()
    /**
     * getIntExtra falls back to 0, so after setupViews this is never null and the !! in
     * openTournamentMatches cannot throw.
     */
    private var tournamentId: Int? = 0
    private var popupTitle: String? = null
    private var popupDesc: String? = null
    private var popupButtonText: String? = null
    private var popupAdapter: TournamentStepsPopupAdapterKt? = null
    /**
     * Set only when the extra is present; otherwise null is forwarded to the matches screen.
     */
    private var selectedTabName: String? = null
    var showMenu: Boolean? = false

    /**
     * Plays the bottom transition with false, while the forward path in openTournamentMatches
     * passes true.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        Utils.activityChangeAnimationBottom(this, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseHelper.getInstance(this)
        setContentView(R.layout.activity_tournament_steps_popup)
        findViewById<NestedScrollView>(R.id.nestedScrollView).isSmoothScrollingEnabled = true
        setupViews()
    }

    private fun setupViews() {

        try {
            // Any exception from loading the remote animation is ignored, so the rest of the setup
            // still runs.
            Utils.setLottieAnimation(
                this,
                findViewById<LottieAnimationView>(R.id.lottieView),
                "https://media.example/android_resources/submit_successful.json"
            )
        } catch (e: Exception) {

        }
        popupData = intent.getParcelableArrayListExtra("step_popup_data")
        popupTitle = intent.getStringExtra("step_popup_title")
        popupDesc = intent.getStringExtra("step_popup_desc")
        popupButtonText = intent.getStringExtra("step_popup_btn_text")

        // The three labels come from localized resources, not from the title, description and
        // button extras read above.
        findViewById<TextView>(R.id.tvTitle1).text = Utils.getLocaleString(this, R.string.label_tournament_popup_title)
        findViewById<TextView>(R.id.tvTitle2).text = Utils.getLocaleString(this, R.string.label_tournament_popup_desc)
        findViewById<Button>(R.id.btnStart).text = Utils.getLocaleString(this, R.string.btn_ok_lets_go)

        findViewById<RecyclerView>(R.id.rvPopupData).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Built after popupData is read, so the list shows the intent's items.
        popupAdapter =
            TournamentStepsPopupAdapterKt(R.layout.raw_steps_popup, popupData, this)
        findViewById<RecyclerView>(R.id.rvPopupData).adapter = popupAdapter

        tournamentId = intent.getIntExtra("tournamentId", 0)

        if (intent.hasExtra("extra_selected_tab_name"))
            selectedTabName = intent.getStringExtra("extra_selected_tab_name")

        // Without this extra showMenu keeps its default of false.
        if (intent.hasExtra("extra_show_menu"))
            showMenu = intent.getBooleanExtra("extra_show_menu", false)

        findViewById<Button>(R.id.btnStart).setOnClickListener {
            openTournamentMatches(this)
        }
    }

    private fun openTournamentMatches(activity: TournamentStepsPopupActivityKt) {
        val intent = Intent(activity, TournamentMatchesActivity::class.java)
        intent.putExtra("tournamentId", activity.tournamentId!!)
        intent.putExtra("extra_selected_tab_name", activity.selectedTabName)
        intent.putExtra("extra_show_menu", activity.showMenu)
        activity.startActivity(intent)
        // Finishing here removes the popup from the back stack, so going back from the matches
        // screen skips it.
        activity.finish()
        Utils.activityChangeAnimationBottom(activity, true)
    }
}

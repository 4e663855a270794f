/*
 * Hosts the tournament insights fragment and lets the user narrow it by ground and team. Setup
 * passes tournamentId, the selected ground id and the team ids to the fragment after a delay.
 * Filter options are fetched on demand into groundList and teams. isChangeGround then decides
 * whether the fetch opens the filter screen or the change-ground dialog. Results return through
 * onActivityResult from the filter screen or onApplyFilter from the dialog, and both push the new
 * selection to the fragment. The badge count comes from buildFilterIds, which adds to the shared
 * filterCount, so filterCount must be reset before each rebuild.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar

import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterTournamentInsightsActivity
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.tournament.TournamentTeamFragment
import com.orhanobut.logger.Logger

import org.json.JSONException

class TournamentInsightsActivityKt : BaseActivity(), AnalysisFilterPlayer {
    /**
     * Stays 0 when the launching intent carries no "tournament_id".
     */
    internal var tournamentId = 0

    /**
     * get highlightTeams id from filter activity
     */
    private var selectedTeamIds: String? = null
    var isSample = false
    /**
     * Index into groundList last picked in the dialog; it is sent back so the dialog preselects
     * that row when reopened.
     */
    private var selectedGroundIndex = 0
    /** The filter data was asked for to change the ground, not for the filter screen. */
    private var isChangeGround = false
    /**
     * Created in setupInsightsFragment and reused by onActivityResult to show new filter results.
     */
    internal var frgTournament: TournamentInsightsFragmentKt? = null
    private var filterActionView: View? = null
    internal var txtViewCount: TextView? = null
    /**
     * Incremented by buildFilterIds for each checked model and shown on the filter badge.
     */
    private var filterCount = 0
    /**
     * Request code for the filter screen; onActivityResult handles only results carrying this code
     * with RESULT_OK.
     */
    val RC_FILTER = 501

    internal var showFilter = false

    var tournamentTeams: TournamentTeamFragment? = null


    var groundList = ArrayList<FilterModel>()
    var teams = ArrayList<FilterModel>()
    /**
     * -1 means no single ground is selected; it is passed to the fragment as is.
     */
    private var selectedGroundId = -1
    internal var tournamentName: String? = ""
    private var proFromTag: String? = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == RC_FILTER) {
            if (data != null) {
                // Reset first because buildFilterIds only adds to the count; otherwise the badge
                // would keep counts from earlier filters.
                filterCount = 0
                groundList = data.getParcelableArrayListExtra("extraGroundList")!!
                teams = data.getParcelableArrayListExtra("teams")!!

                // A ground id is used only when exactly one numeric id is checked. "12" becomes
                // 12. "12,15" fails toIntOrNull and becomes -1. No checked grounds gives null,
                // then "", then -1.
                var gId = buildFilterIds(groundList) ?: ""

                selectedGroundId = gId.toIntOrNull() ?: -1
                // Team ids stay a comma-joined string, or null when no team is checked.
                selectedTeamIds = buildFilterIds(teams)

                if (filterCount > 0) {
                    updateFilterCount(filterCount)
                } else {
                    updateFilterCount(0)
                }

                // Rebuilds the menu so onCreateOptionsMenu re-applies filterCount to the badge.
                invalidateOptionsMenu()

                if (frgTournament != null) {
                    // Re-shows the existing fragment, then posts setData 800 ms after the commit
                    // with the new ground and team selection.
                    supportFragmentManager.beginTransaction().replace(
                        R.id.container,
                        frgTournament!!
                    ).addToBackStack(null).commit()
                    Handler().postDelayed({
                        frgTournament?.setData(
                            tournamentId,
                            selectedGroundId,
                            selectedTeamIds,
                            "tournament"
                        )
                    }, 800)


                }
            }
        }
    }


    /**
     * Back always reports RESULT_OK to the caller, the same as the toolbar home button.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        Utils.finishActivitySlide(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ground_insights)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        tournamentId = intent.getIntExtra("tournament_id", 0)
        if (intent.hasExtra("title")) {
            tournamentName = intent.getStringExtra("title")
            title = tournamentName
        }

        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // When offline, the same two setup steps are handed to loadNoInternetConnectionView as a
        // block instead of running now, and the return skips the online path.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.rtlMainContainer) {
                setupInsightsFragment()
                applySampleMode()
            }
            return
        }

        findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
        setupInsightsFragment()
        applySampleMode()

    }

    /**
     * The filter icon's first tap, while both lists are empty, fetches the options. Later taps
     * reopen the filter screen with the existing lists, so their checked states carry over.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_filter, menu)
        filterActionView = menu.findItem(R.id.action_filter).actionView
        txtViewCount = filterActionView?.findViewById<View>(R.id.txtCount) as TextView
        updateFilterCount(filterCount)
        val menuItem = menu.findItem(R.id.action_filter)

        filterActionView?.setOnClickListener {
            if (groundList.isEmpty() && teams.isEmpty()) {
                fetchFilterData()
            } else {
                onFilterActivity()
            }

        }
        return super.onCreateOptionsMenu(menu)
    }

    fun onFilterActivity() {
        val intent =
            Intent(this@TournamentInsightsActivityKt, FilterTournamentInsightsActivity::class.java)
        intent.putExtra("extraGroundList", groundList)
        intent.putExtra("teams", teams)
        startActivityForResult(intent, RC_FILTER)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            Utils.finishActivitySlide(this)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Skipped while the menu is not yet inflated; onCreateOptionsMenu applies the current count
     * once the badge view exists. A count of 0 hides the badge.
     */
    fun updateFilterCount(count: Int) {
        if (txtViewCount != null) {
            runOnUiThread {
                if (count == 0) {
                    txtViewCount?.visibility = View.GONE
                } else {
                    txtViewCount?.visibility = View.VISIBLE
                    txtViewCount?.text = count.toString()
                }
            }
        }
    }

    /**
     * Called by the change-ground dialog. Only the ground index is used, and the team selection
     * from the last filter screen is kept. For example, index 2 with ground ids "4", "7", "9"
     * sends 9; an index outside the list sends -1.
     */
    override fun onApplyFilter(
        selectedGroundIndex: Int?,
        batId: String?,
        bowlId: String?,
        type: String?,
        note: SpannableString?
    ) {
        this@TournamentInsightsActivityKt.selectedGroundIndex = selectedGroundIndex!!
        selectedGroundId = groundList.getOrNull(selectedGroundIndex)?.id?.toIntOrNull() ?: -1
        frgTournament?.setData(tournamentId, selectedGroundId, selectedTeamIds, "tournament")
    }

    /** Change ground: the tournament's grounds in ChangeGroundDialogFragmentKt (answers onApplyFilter). */
    fun onChangeGroundClick() {
        // With no grounds loaded yet, the flag makes the fetch response open this dialog instead
        // of the filter screen.
        if (groundList.isEmpty()) {
            isChangeGround = true
            fetchFilterData()
        } else {
            showChangeGround()
        }
    }

    /**
     * Copies each ground into a BookGroundModel for the dialog; a non-numeric ground id becomes 0.
     */
    private fun showChangeGround() {
        val grounds = ArrayList<BookGroundModel>()
        for (filter in groundList) {
            val ground = BookGroundModel()
            ground.name = filter.name
            ground.groundId = filter.id?.toIntOrNull() ?: 0
            grounds.add(ground)
        }
        val bundle = Bundle()
        bundle.putString("dialog_title", getString(R.string.change_ground))
        bundle.putParcelableArrayList("filter_data_list", grounds)
        bundle.putString("filterType", "ground")
        // Preselects the ground chosen last time, so reopening the dialog shows the current
        // choice.
        bundle.putInt("selectedFilter", selectedGroundIndex)
        val dialog = ChangeGroundDialogFragmentKt.newInstance()
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, "change_ground")
    }

    /**
     * Both branches set the sample note and padding explicitly, so calling this again leaves a
     * consistent layout. The 36 dp bottom padding is added only in sample mode.
     */
    fun applySampleMode() {
        if (intent.hasExtra("isSample") && intent.extras!!.getBoolean("isSample",false)) {
            isSample = intent.extras!!.getBoolean("isSample", false)
            invalidateOptionsMenu()
            findViewById<LinearLayout>(R.id.lnrSampleNote).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rtlMainContainer).setPadding(
                0,
                0,
                0,
                Utils.convertDp2Pixels(this@TournamentInsightsActivityKt, 36)
            )
        } else {
            findViewById<LinearLayout>(R.id.lnrSampleNote).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rtlMainContainer).setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Joins the ids of the checked filters with commas and counts them in filterCount
     */
    fun buildFilterIds(arrayList: ArrayList<FilterModel>?): String? {
        // Returns null for a null or empty list, or when nothing is checked. For example, checked
        // ids "3" and "8" give "3,8" and add 2 to filterCount.
        var ids: String? = null
        if (arrayList != null && arrayList.size > 0) {
            for (i in 0 until arrayList.size) {
                val model = arrayList[i]
                if (model.isCheck) {
                    filterCount++
                    ids = if (Utils.isEmptyString(ids)) {
                        model.getId()
                    } else {
                        ids + "," + model.getId()
                    }
                }
            }
        }
        return ids
    }

    /**
     * Fetch filter data
     *
     */
    fun fetchFilterData() {
        // Hidden on the error path and after parsing; a response arriving after the activity
        // starts finishing returns before hiding it.
        val mProgressDialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "get-tournament-ground-details-data",
            NorviRex.apiClient.getTournamentInsightsFilterData(
                Utils.udid(this), NorviRex.getApp().accessToken, tournamentId
            ),
            object : CallbackAdapter() {

                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (isFinishing) {
                        return
                    }
                    if (err != null) {
                        Utils.hideProgress(mProgressDialog)
                        // Cleared on failure so a later filter-icon fetch is not routed to the
                        // change-ground dialog.
                        isChangeGround = false
                        Logger.d("err $err")

                        showBottomErrorBar(this@TournamentInsightsActivityKt, err.message!!)
                        return
                    }
                    Logger.d("get-tournament-ground-details-data ${response?.data}")

                    try {
                        val responseObj = response?.jsonObject
                        Logger.d("getTeamFilter response: $responseObj")
                        // Cleared before refilling so repeated fetches do not duplicate entries;
                        // every item starts unchecked, which drops earlier selections.
                        groundList.clear()
                        teams.clear()

                        responseObj?.let {
                            var jArr = it.optJSONArray("grounds")
                            if (jArr != null) {
                                val len = jArr.length()
                                for (j in 0 until len) {
                                    val model = FilterModel()
                                    // optString yields an empty string when the key is absent, so
                                    // a missing id or name does not throw.
                                    model.id = jArr.optJSONObject(j).optString("ground_id")
                                    model.name = jArr.optJSONObject(j).optString("name")
                                    model.isCheck = false

                                    groundList.add(model)
                                }
                            }

                            var jArrTeams = it.optJSONArray("teams")
                            if (jArrTeams != null) {
                                val len = jArrTeams.length()
                                for (j in 0 until len) {
                                    val model = FilterModel()
                                    model.id = jArrTeams.optJSONObject(j).optString("team_id")
                                    model.name = jArrTeams.optJSONObject(j).optString("team_name")
                                    model.isCheck = false

                                    teams.add(model)
                                }
                            }
                            // Sends the fresh lists to whichever screen triggered the fetch, then
                            // clears the flag for the next request.
                            if (isChangeGround) {
                                isChangeGround = false
                                showChangeGround()
                            } else {
                                onFilterActivity()
                            }
                        }

                    } catch (e: JSONException) {
                        // A parse error is only printed; the progress dialog below is still
                        // hidden.
                        e.printStackTrace()
                    }

                    Utils.hideProgress(mProgressDialog)
                }
            }
        )
    }

    /**
     * Setup Tournament Insights Fragment
     *
     */
    fun setupInsightsFragment(){
        // Each call creates a new fragment and replaces the container, so the offline retry block
        // and the online path build the same screen.
        findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
        findViewById<View>(R.id.tvChangeGround).visibility = View.VISIBLE
        findViewById<View>(R.id.tvChangeGround).setOnClickListener { onChangeGroundClick() }
        frgTournament = TournamentInsightsFragmentKt()
        val fm = supportFragmentManager
        fm.beginTransaction().replace(R.id.container, frgTournament!!).addToBackStack(null)
            .commit()
        // setData is posted 800 ms after the commit, the same delay onActivityResult uses.
        Handler().postDelayed(
            { frgTournament?.setData(tournamentId, selectedGroundId, selectedTeamIds, "tournament") },
            800
        )

        // Source tag for the analytics event below; it stays "" when the intent lacks it.
        if (intent.hasExtra("pro_from_tag")) {
            proFromTag = intent.extras!!.getString("pro_from_tag")
        }
        // Analytics failures are caught and printed so they cannot stop screen setup.
        try {
            FirebaseHelper.getInstance(this).logEvent("pro_tournament_insights_visit",
                "source", proFromTag,
                "tournamentId", "$tournamentId")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}

/*
 * Fetches a proposed match schedule for one tournament round, lets the user filter, edit, delete
 * and share the proposed matches, then creates them on the server. onCreate reads the
 * AutoScheduleData extra in initWidgetControl, and then requestAutoSchedulePreview fills
 * previewList and the five filter option lists and binds the adapter to previewList. Results from
 * the filter screen give the adapter a filtered copy, while previewList keeps the full set. Edits
 * go through editPosition, which is set when the edit dialog opens and read by isSlotAvailable and
 * updateMatchInfo. The Done button hands previewList to createMatch, which sends one request at a
 * time and finishes with RESULT_OK after the last one.
 */
package com.norvirex.norvirex.tournament

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomErrorBarWithAction
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.CreateMatchRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterAutoScheduleActivity
import com.norvirex.norvirex.model.AutoScheduleData
import com.norvirex.norvirex.model.AutoScheduleMatchPreview
import com.norvirex.norvirex.model.FilterModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ScheduleMatchAutoPreviewActivity : MultiLingualBaseActivity() {

    /**
     * Shared by the preview request and the match creation chain: each shows the dialog here, and
     * its callbacks hide it.
     */
    private var progressDialog: Dialog? = null
    var adapter: AutoScheduleMatchPreviewAdapter? = null
    private var filterActionView: View? = null
    /**
     * Reset to 0 in onFilterResult and raised by collectCheckedNames once per checked option
     * across all five lists. For example, two teams and one ground checked give 3.
     */
    private var selectedFilterCount = 0
    /**
     * Set only in onCreateOptionsMenu, so it stays null until the menu exists, and
     * updateFilterCount does nothing before then.
     */
    internal var txtViewCount: TextView? = null
    /**
     * Stays -1 until an edit dialog opens. It indexes the adapter's rows, not previewList. At -1,
     * getOrNull in isSlotAvailable yields null, so no match is skipped.
     */
    private var editPosition = -1
    /**
     * Holds every match from the server. setupMatchAdapter hands this same list to the adapter, so
     * while no filter is applied, the adapter rows and this list are one object. createMatch
     * consumes it from the front.
     */
    var previewList : ArrayList<AutoScheduleMatchPreview> = arrayListOf()
    lateinit var autoScheduleData : AutoScheduleData

    /**
     * These option lists go to the filter screen and are replaced by the lists it returns, so
     * checked states carry over to the next time the filter opens.
     */
    var groundList: ArrayList<FilterModel> = arrayListOf()
    var cityList: ArrayList<FilterModel> = arrayListOf()
    var dateTimeList: ArrayList<FilterModel> = arrayListOf()
    var teamList: ArrayList<FilterModel> = arrayListOf()
    var groupList: ArrayList<FilterModel> = arrayListOf()

    /**
     * The launcher is registered when the activity object is constructed, as the activity result
     * API requires registration before the activity starts. Every result from the filter screen is
     * routed to onFilterResult.
     */
    var result: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onFilterResult(result)
    }

    /**
     * The confirmation dialog calls this for its buttons as well, and only its btnAction button
     * removes the row. The index refers to the adapter's rows, which may be a filtered copy of
     * previewList.
     */
    private fun removeMatchAt(position: Int, view: View) {
        if (view.id == com.norvirex.andhra.R.id.btnAction) {
            // A position past the end of the rows ends the method without changes.
            val item = adapter?.data?.getOrNull(position) ?: return
            // Comparing by identity removes only this exact instance, even if another match holds
            // equal values.
            previewList.removeAll { it === item }
            // When the adapter shows previewList itself, the line above already removed the row. A
            // filtered copy needs its own removal, or the row would stay on screen.
            if (adapter?.data !== previewList) {
                adapter?.data?.removeAt(position)
            }
            adapter?.notifyItemRemoved(position)
        }
    }

    private fun onGenerateClick(view: View?) {
        // With an empty list nothing happens and no dialog is shown.
        if (previewList.size > 0) {
            progressDialog = Utils.showProgress(this, getString(R.string.generating_schedule), false)
            // Only the first match is sent here; the success callback in createMatch sends each
            // following one.
            createMatch(previewList[0])
        }
    }

    private fun onFilterClick(view: View?) {
        onFilterActivity()
    }

    private fun onFilterResult(result: ActivityResult) {
        // A cancelled filter screen leaves the current rows and badge as they were.
        if (result.resultCode != RESULT_OK) return

        // This reset must come before the collectCheckedNames calls below, because they add to the
        // count.
        selectedFilterCount = 0
        val intent = result.data!!
        val bundle = intent.extras ?: return
        // Storing the returned lists keeps their checked states for the next onFilterActivity
        // call.
        teamList = bundle.getParcelableArrayList("teams")!!
        cityList = bundle.getParcelableArrayList("extra_location")!!
        groundList = bundle.getParcelableArrayList("extraGroundList")!!
        groupList = bundle.getParcelableArrayList("extra_groups")!!
        dateTimeList = bundle.getParcelableArrayList("extra_date_times")!!

        val filterTeams = collectCheckedNames(teamList)
        val filterCities = collectCheckedNames(cityList)
        val filterGrounds = collectCheckedNames(groundList)
        val filterGroups = collectCheckedNames(groupList)
        val filterDateTimes = collectCheckedNames(dateTimeList)
        Logger.d("filterTeams $filterTeams")
        Logger.d("filterCities $filterCities")
        Logger.d("filterGrounds $filterGrounds")
        Logger.d("filterGroups $filterGroups")
        Logger.d("filterDateTimes $filterDateTimes")

        // This starts as previewList itself, and each non-empty filter builds a new ArrayList, so
        // previewList is never changed here. With nothing checked, the adapter gets previewList
        // back. Categories combine with AND, and the values within one category combine with OR.
        // For example, grounds {G1} and teams {T2} keep only matches at G1 in which T2 plays
        // either side.
        var filteredData = previewList
        if (filterGrounds.isNotEmpty()) {
            filteredData = ArrayList(filteredData.filter { filterGrounds.contains(it.groundName) })
        }
        if (filterGroups.isNotEmpty()) {
            filteredData = ArrayList(filteredData.filter { filterGroups.contains(it.groupName) })
        }
        if (filterCities.isNotEmpty()) {
            filteredData = ArrayList(filteredData.filter { filterCities.contains(it.cityName) })
        }
        if (filterDateTimes.isNotEmpty()) {
            filteredData = ArrayList(filteredData.filter { filterDateTimes.contains(it.matchStartTime) })
        }
        if (filterTeams.isNotEmpty()) {
            filteredData = ArrayList(filteredData.filter { filterTeams.contains(it.teamAName) || filterTeams.contains(it.teamBName) })
        }

        // The badge shows the total number of checked options, not the number of matching rows.
        updateFilterCount(selectedFilterCount)

        Logger.d("filterMatchesData $filteredData")
        // When no match passes the filters, the empty view with the filter message replaces the
        // list.
        emptyViewVisibility(filteredData.size == 0, getString(R.string.err_msg_autoschedule_filter))
        adapter?.setNewData(filteredData)
        adapter?.notifyDataSetChanged()
    }


    /**
     * The alert's listener receives clicks from both of its buttons, and removeMatchAt decides by
     * view id whether to delete.
     */
    fun deleteTournamentScheduleConfirmation(pos: Int) {
        val clickListener = View.OnClickListener { v ->
            removeMatchAt(pos, v)
        }
        Utils.showAlertNew(this, getString(R.string.mnu_title_delete), getString(R.string.alert_msg_confirmed_delete_schedule), "", true, 1, getString(R.string.btn_delete), getString(R.string.btn_cancel), clickListener, false)
    }

    /**
     * Shows either layData or viewEmpty. In the empty case, it also fills in the image and title
     * and hides the detail line.
     */
    fun emptyViewVisibility(isVisible: Boolean, msg: String) {
        if (!isVisible) {
            findViewById<LinearLayout>(R.id.layData).visibility = View.VISIBLE
            findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.layData).visibility = View.GONE
            findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            (findViewById<ImageView>(R.id.ivImage)).setImageResource(R.drawable.tournament_match_empty_card)
            findViewById<TextView>(R.id.tvTitle).text = msg
            findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
        }
    }

    // Creates the matches one after another; the next request starts when the previous one succeeds
    private fun createMatch(match: AutoScheduleMatchPreview) {
        // Ids are sent as strings, and the start time goes through Utils.getUTCTimeZoneDate. The
        // remaining values come from the round settings shared by every match, plus fixed literals
        // passed in their positional slots.
        val matchRequest = CreateMatchRequest(
                match.teamAId.toString(),
                match.teamBId.toString(),
                match.cityId.toString(),
                match.groundId.toString(),
                "",
                Utils.getUTCTimeZoneDate(match.matchStartTime),
                autoScheduleData.matchOvers,
                autoScheduleData.ballType,
                autoScheduleData.matchInning,
                autoScheduleData.matchType,
                autoScheduleData.pitchType,
                autoScheduleData.tournamentId,
                autoScheduleData.tournamentRoundId,
                0,
                autoScheduleData.oversPerBowler,
                autoScheduleData.matchBalls,
                autoScheduleData.ballsPerBowler,
                autoScheduleData.oversPerPair,
                Utils.getAppGuideLanguage(this),
                1,
                0,
                0,
                -1
        )

        Logger.d("request $matchRequest")
        ApiCallManager.enqueue("create_match", NorviRex.apiClient.createMatch(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                matchRequest
        ), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                // On failure the chain stops. Matches already created have been removed from
                // previewList, so pressing Done again starts from the match that failed.
                if (error != null) {
                    Utils.hideProgress(progressDialog)
                    Logger.d("err $error")
                    showBottomErrorBar(this@ScheduleMatchAutoPreviewActivity, error.message)
                } else {
                    // The response body is only cast and logged; nothing from it is stored.
                    val jsonObject = response!!.data as JsonObject
                    Logger.d("jsonObject $jsonObject")

                    if (previewList.size > 0) {
                        // The match just created is always at index 0, because each request is
                        // made for previewList[0].
                        previewList.removeAt(0)
                    }

                    if (previewList.size > 0) {
                        createMatch(previewList[0])
                    } else {
                        Utils.hideProgress(progressDialog)
                        // The activity finishes with RESULT_OK only after every match in
                        // previewList has been created.
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            }
        })
    }

    /**
     * Returns the names of checked options in list order. A null or empty list gives an empty
     * result. As a side effect, each checked option adds 1 to selectedFilterCount.
     */
    private fun collectCheckedNames(list: ArrayList<FilterModel>?): ArrayList<String> {
        val selectedList = arrayListOf<String>()
        if (list != null && list.size > 0) {
            for (i in 0 until list.size) {
                val model = list[i]
                if (model.isCheck) {
                    selectedFilterCount++
                    selectedList.add(model.name)
                }
            }
        }
        return selectedList
    }

    /**
     * Builds the JSON body from autoScheduleData and converts it to a Gson JsonObject through its
     * string form for the API call.
     */
    private fun requestAutoSchedulePreview() {
        progressDialog = Utils.showProgress(this, true)

        val request = JSONObject()
        request.put("tournament_id", autoScheduleData.tournamentId)
        request.put("tournament_round_id", autoScheduleData.tournamentRoundId)
        request.put("start_date", autoScheduleData.startDate)
        request.put("start_time", autoScheduleData.startTime)
        request.put("match_duration", autoScheduleData.matchDuration)
        request.put("break_between_2_match", autoScheduleData.breakTime)

        request.put("daily_per_ground_match", autoScheduleData.dailyPerGroundMatches)
        val array = JSONArray()
        // The week days are copied into the array in their stored order.
        for (i in 0 until autoScheduleData.weekDays.size) {
            val day = autoScheduleData.weekDays[i]
            array.put(day)
        }

        request.put("week_day", array)
        request.put("no_of_time_team_play_against_each_other", autoScheduleData.numberOfTimeTeamPlay)
        Logger.d("Request $request")
        ApiCallManager.enqueue("add_tournament_ground_and_city", NorviRex.apiClient.generateTournamentAutoSchedule(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                Gson().fromJson(request.toString(), JsonObject::class.java)
        ), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                // The progress dialog is hidden before either branch runs.
                Utils.hideProgress(progressDialog)
                if (error != null) {
                    // On error, the activity closes with RESULT_CANCELED and passes the server
                    // message under extra_message to the caller.
                    intent = Intent()
                    intent.putExtra("extra_message", error.message)
                    setResult(RESULT_CANCELED, intent)
                    finish()
                } else {
                    try {
                        val jsonArray = response!!.jsonArray
                        Logger.d("auto schedule preview data: $jsonArray")
                        val gson = Gson()

                        // An empty response leaves previewList and the filter lists empty, but the
                        // adapter is still set up below.
                        if (jsonArray.length() > 0) {

                            for (i in 0 until jsonArray.length()) {
                                previewList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), AutoScheduleMatchPreview::class.java))
                            }

                            // The filter options are built from the distinct values in the
                            // preview, with none checked at first. groupBy keeps the first-seen
                            // order of the keys. The team options come from both teamAName and
                            // teamBName, so every team that plays is offered.
                            groupList = ArrayList(previewList.groupBy { it.groupName }.keys.map { FilterModel(it, it, false) })
                            groundList = ArrayList(previewList.groupBy { it.groundName }.keys.map { FilterModel(it, it, false) })
                            cityList = ArrayList(previewList.groupBy { it.cityName }.keys.map { FilterModel(it, it, false) })
                            dateTimeList = ArrayList(previewList.groupBy { it.matchStartTime }.keys.map { FilterModel(it, it, false) })
                            teamList = ArrayList((previewList.map { it.teamAName } + previewList.map { it.teamBName }).distinct().map { FilterModel(it, it, false) })
                        }

                        // The round name is followed by the match count with no space; a round
                        // named Final with 3 matches gives Final(3).
                        title = autoScheduleData.tournamentRoundName + "(" + previewList.size + ")"

                        setupMatchAdapter()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Must run before anything that reads autoScheduleData, because that property is lateinit and
     * is assigned only here.
     */
    fun initWidgetControl() {
        autoScheduleData = intent.getParcelableExtra("extra_auto_schedule_data")!!
        // Row taps do nothing; only child clicks on the delete and edit icons are handled.
        findViewById<RecyclerView>(R.id.recyclerViewMatches).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            override fun onItemChildClick(adptr: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adptr, view, position)
                if (view != null && view.id == R.id.ivDelete) {
                    deleteTournamentScheduleConfirmation(position)
                } else if (view != null && view.id == R.id.ivEdit) {
                    // The row index is kept, so that the edit can later be applied to the same row
                    // through updateMatchInfo.
                    editPosition = position
                    val newFragment = EditScheduleDialogFragment.newInstance()
                    newFragment.isCancelable = false
                    newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                    val bundle = Bundle()
                    // The dialog gets the adapter's row object. A filtered copy holds the same
                    // instances as previewList, so edits reach both.
                    bundle.putParcelable("extra_match_summary", adapter!!.data[position])
                    // The tournament date range is passed as the bounds for choosing a new date.
                    bundle.putString("extra_min_date", autoScheduleData.tournamentFromDate)
                    bundle.putString("extra_max_date", autoScheduleData.tournamentToDate)
                    newFragment.arguments = bundle
                    newFragment.show(supportFragmentManager, "Dialog Fragment")

                }
            }
        })

        findViewById<Button>(R.id.btnDone).setOnClickListener { v -> onGenerateClick(v) }
    }

    /**
     * Builds the text from the adapter's rows, so only the currently filtered matches are shared.
     * Each match takes four lines followed by a blank line. It returns null when there are no
     * rows, and sharing then does nothing.
     */
    private fun buildShareText(): String? {
        val list = adapter?.data

        if (list != null && list.size > 0) {
            val stringBuilder = StringBuilder()
            for (i in 0 until list.size) {
                val autoplanData = list[i]
                // Converts the stored start time from the yyyy-MM-dd'T'HH:mm:ss pattern into a
                // short weekday, day, month and time label.
                stringBuilder.append(Utils.changeDateformate(autoplanData?.matchStartTime, "yyyy-MM-dd'T'HH:mm:ss", "EE dd, MMM (hh:mm a)")).append("\n")
                stringBuilder.append(autoplanData?.teamAName).append(" vs ").append(autoplanData?.teamBName).append("\n")
                stringBuilder.append(autoplanData?.groupName).append("\n")
                stringBuilder.append(autoplanData?.groundName).append(", ").append(autoplanData?.cityName).append("\n\n")
            }

            return stringBuilder.toString()
        }
        return null
    }


    private fun setupMatchAdapter() {
        // The adapter receives previewList itself, not a copy; removeMatchAt's identity check
        // depends on this.
        adapter = AutoScheduleMatchPreviewAdapter(R.layout.raw_auto_schedule_generate_preview, previewList, this)
        findViewById<RecyclerView>(R.id.recyclerViewMatches).adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule_match_auto_preview)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.schedule_match_auto)

        initWidgetControl()
        requestAutoSchedulePreview()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)

        // The filter item uses a custom action view, so its clicks and count badge are wired here
        // instead of through onOptionsItemSelected.
        filterActionView = menu.findItem(R.id.action_filter).actionView
        txtViewCount = filterActionView?.findViewById<View>(R.id.txtCount) as TextView

        // The menu can be built after a filter is already applied, so the current count is shown
        // at once.
        updateFilterCount(selectedFilterCount)

        filterActionView?.setOnClickListener { v ->
            onFilterClick(v)
        }
        return true
    }


    /**
     * Sends the current option lists with their checked states. The extra keys must match those
     * read in onFilterResult.
     */
    fun onFilterActivity() {
        val intent = Intent(this, FilterAutoScheduleActivity::class.java)
        intent.putParcelableArrayListExtra("extraGroundList", groundList)
        intent.putParcelableArrayListExtra("teams", teamList)
        intent.putParcelableArrayListExtra("extra_groups", groupList)
        intent.putParcelableArrayListExtra("extra_location", cityList)
        intent.putParcelableArrayListExtra("extra_date_times", dateTimeList)
        result.launch(intent)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            R.id.action_share -> {
                val schedule = buildShareText()
                if (schedule != null) {
                    var shareMatch = getString(R.string.share_msg_share_shedule, autoScheduleData.tournamentRoundName, autoScheduleData.tournamentName)
                    // replace applies only to the link template, so spaces in the tournament name
                    // become hyphens while the schedule text keeps its spaces.
                    shareMatch += "\n\n" + schedule + "\nhttps://sportsapp.example/tournament/${autoScheduleData.tournamentId}/${autoScheduleData.tournamentName}".replace(" ", "-")
                    Utils.shareText(this, shareMatch)
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    // A slot is taken when another match starts at the same time on the same ground or with a shared team
    fun isSlotAvailable(matchPreview: AutoScheduleMatchPreview?, dateTime: String?, groundId: Int?): Boolean {

        // Checks the whole previewList, not just the adapter's rows, so matches hidden by a filter
        // can still block a slot.
        for (i in 0 until previewList.size) {
            val preview = previewList[i]
            // The match being edited is skipped by identity, so it cannot clash with itself.
            if (preview === adapter?.data?.getOrNull(editPosition)) continue
            Logger.d("Preview $dateTime  match ${preview.matchStartTime}")

            // Start times are compared as plain strings. For example, two matches at the same
            // start time on ground 4 clash even with different teams, and two matches on different
            // grounds clash if they share a team.
            if (dateTime.equals(preview.matchStartTime) && (groundId == preview.groundId || hasSharedTeam(preview, matchPreview))) {
                // The error names the clashing match, its formatted time and its ground, and the
                // edit is rejected.
                showBottomErrorBarWithAction(this, getString(R.string.err_ground_team_same_on_same_time, preview.teamAName, preview.teamBName, Utils.changeDateformate(preview.matchStartTime, "yyyy-MM-dd'T'HH:mm:ss", "EE dd, MMM (hh:mm a)"), preview.groundName), getString(R.string.btn_ok))
                return false
            }
        }
        return true
    }

    /**
     * A zero count hides the badge instead of showing 0.
     */
    private fun updateFilterCountView(count: Int) {
        if (count == 0) {
            txtViewCount?.visibility = View.GONE
        } else {
            txtViewCount?.visibility = View.VISIBLE
            txtViewCount?.text = "$count"
        }
    }

    fun updateFilterCount(count: Int) {
        if (txtViewCount != null) {
            // The view update is posted to the UI thread, and it is skipped entirely until the
            // menu has created the badge.
            runOnUiThread {
                updateFilterCountView(count)
            }
        }
    }


    /**
     * The fields change only when the slot is free. The row object is shared with previewList, so
     * a later createMatch sends the new time and ground.
     */
    fun updateMatchInfo(matchPreview: AutoScheduleMatchPreview?, dateTime: String?, groundName: String?, groundId: Int?) {
        if (isSlotAvailable(matchPreview, dateTime, groundId)) {
            adapter!!.data[editPosition].matchStartTime = dateTime
            adapter!!.data[editPosition].groundName = groundName
            adapter!!.data[editPosition].groundId = groundId
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Returns true when any team id of one match equals any team id of the other, which covers
     * both same-side and cross-side pairings.
     */
    private fun hasSharedTeam(match: AutoScheduleMatchPreview, matchPreview: AutoScheduleMatchPreview?): Boolean {
        return (match.teamAId == matchPreview?.teamAId) || (match.teamAId == matchPreview?.teamBId || match.teamBId == matchPreview?.teamAId || match.teamBId == matchPreview?.teamBId)
    }
}

/*
 * Collects the settings for automatically scheduling one tournament round and passes them to a
 * preview screen. onCreate runs initWidgetControl, which reads the tournament, round and team
 * count from the intent, wires the form widgets, pre-fills city, grounds and ball type from the
 * tournament and starts a paged ground download into the local database; getCreateMatchFormData
 * then fills the match-type chips from the server. On Next, validateForm gates addRemoveGrounds,
 * which posts the selected grounds and, on success, calls submitAutoSchedule to build the schedule
 * data and open the preview. selectedGrounds, cityId, groundsChosen and matchType are shared by
 * widget listeners, network callbacks and onActivityResult.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView

import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager

import com.norvirex.android.chipcloud.ChipListener
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.DateTimePicker
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.GlobalConstant
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.database.NorviRexContract
import com.norvirex.norvirex.model.AutoScheduleData
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Ground
import com.norvirex.norvirex.model.Round
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.TournamentModel
import com.norvirex.norvirex.search.CityGroundSearchActivityKt
import com.google.android.material.chip.Chip
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger

import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.android.synthetic.main.activity_schedule_match_auto.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import com.norvirex.android.flashbar.Flashbar

/**
 * Receives picker results through the DateTimePicker listener callbacks below; only onDatePicked
 * and onTimePicked write to the form.
 */
class ScheduleMatchAutoActivity : MultiLingualBaseActivity(), DateTimePicker.DateTimePickerListener {

    /**
     * Set only by the match-type chips: 20 for "The Hundred", 0 for the other handled types.
     * submitAutoSchedule sends it as the over count only for "The Hundred".
     */
    private var matchOvers: Int = 0
    /**
     * Ball count sent with the schedule: 100 for "The Hundred", reset to 0 by the other handled
     * match types.
     */
    private var matchBalls: Int = 0
    /**
     * Filled from the pair-overs field only when a "Pair Cricket" schedule is submitted; otherwise
     * it keeps its last value, initially 0.
     */
    private var oversPerPair: Int = 0
    /**
     * City used for ground lookups and the ground request. It comes from the tournament, from a
     * city search result, or from the typed city name when the grounds row is tapped. Zero means
     * no city, which blocks both the ground search and the ground request.
     */
    private var cityId: Int = 0

    /**
     * Dialog for the paged ground download; a new one is created only while this is null.
     */
    private var progressDialog: ProgressDialog? = null

    lateinit var tournamentModel: TournamentModel
    var teams: Int = 0
    var dateTimePicker: DateTimePicker? = null
    /**
     * These request codes separate the preview, city search and ground search results in
     * onActivityResult.
     */
    private val requestCodePreview = 3
    private val requestCodeCity = 8
    private val requestCodeGrounds = 9
    /**
     * Label of the chosen match type from the server list. The string comparisons in validateForm
     * and submitAutoSchedule depend on it, and deselecting the chip sets it to an empty string.
     */
    private var matchType = "Limited Overs"
    private var matchInning: Int = 1
    private var tournamentId: Int? = 0
    private var tournamentRoundId: Int? = 0
    private var tournamentRoundName: String? = ""
    var selectedGrounds: ArrayList<Ground> = ArrayList()
    /**
     * Becomes true once the user picks a city, picks grounds or removes a ground chip. While it is
     * false, the last page of a ground download reloads the tournament's own grounds into the
     * selection.
     */
    private var groundsChosen = false
    /**
     * Grounds of the current city, read from the local database; a city id of 0 leaves the
     * previous list in place.
     */
    var grounds: java.util.ArrayList<Ground> = java.util.ArrayList()
    private var tournamentRounds: ArrayList<Round> = ArrayList()
    /**
     * Chip order fixes the week-day numbers sent to the server: 0 is Mon and 6 is Sun.
     */
    var dayList: List<String> = arrayListOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")
    /**
     * Indices into dayList of the selected day chips, kept in selection order.
     */
    var dayListIndex: ArrayList<Int> = ArrayList()

    /**
     * Replaced by the server list in getCreateMatchFormData. A chip index from the match-type chip
     * cloud is an index into this list.
     */
    var matchTypes = ArrayList<TitleValueModel>()


    /**
     * Opens the shared city/ground search with a shared-element transition from the tapped view. A
     * ground search also receives the current city and selection. The request code decides which
     * branch of onActivityResult handles the reply.
     */
    fun openSearch(isCity: Boolean, view: View) {

        val activityOptions =
            ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, view.transitionName)
        val intent = Intent(this, CityGroundSearchActivityKt::class.java)
        intent.putExtra("extra_is_city_search", isCity)
        intent.putExtra("is_tournament_match", true)
        if (!isCity) {
            intent.putExtra("city_id", cityId)
            intent.putExtra("extraGroundList", selectedGrounds)
        }
        startActivityForResult(
            intent,
            if (isCity) requestCodeCity else requestCodeGrounds,
            activityOptions.toBundle()
        )

    }


    /**
    * This method is used to get ground data
    * */
    fun loadGrounds(page: Long?, datetime: Long?, cityId: Int) {
        // The dialog is shown only for the first page of a download and not while the activity is
        // finishing. A failure to show it is ignored, so the request still goes out.
        if (progressDialog == null && !this@ScheduleMatchAutoActivity.isFinishing) {
            try {
                progressDialog = Utils.showProgress(
                this,
                getString(R.string.loadin_ground_data),
                false
                 )
            } catch (e: Exception) {
                // do nothing
            }
        }

        // Requests one page of grounds for the city, with a page size of 5000. It passes the page
        // and datetime cursor from the previous response; both are null for the first page.
        ApiCallManager.enqueue("get_metadata",
            NorviRex.apiClient.getGround(
                Utils.udid(this),
                cityId,
                page,
                datetime,
                null,
                5000
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // On a failed page the dialog is hidden and the ground list falls back to what
                    // the local database already holds for the city.
                    if (err != null) {
                        Utils.hideProgress(progressDialog)
                        Logger.d(err.message)
                        loadGroundsForCity(cityId)
                    } else {
                        Logger.d("Citiesresponse: $response")
                        try {
                            // Each ground in the page is parsed and written to the ground table
                            // with a single insert call; an empty or missing array writes nothing.
                            val responseArray = response!!.jsonArray
                            if (responseArray != null && responseArray.length() > 0) {
                                val groundContentValue = arrayOfNulls<android.content.ContentValues>(responseArray.length())
                                for (i in 0 until responseArray.length()) {
                                    val groundObject = responseArray.getJSONObject(i)
                                    val groundModel = Ground(groundObject)
                                    groundContentValue[i] = groundModel.contentValue
                                }
                                NorviRex.database.insert(NorviRexContract.GroundMaster.TABLE, *groundContentValue)
                            }
                        } catch (e: JSONException) {
                            // A parse error drops the rest of this page but still continues to the
                            // paging check below.
                            e.printStackTrace()
                        }
                        // Pages are fetched recursively until the server reports no next page.
                        // Only the last page hides the dialog, restores tournament grounds unless the
                        // user has chosen a city or grounds meanwhile, and stores the sync timestamp.
                        if (response!!.hasPage() && response.page.hasNextPage()) {
                            // Recursive call with the next cursor; progressDialog is still set, so
                            // no second dialog appears.
                            loadGrounds(response.page.nextPage, response.page.datetime, cityId)
                        } else {
                            Utils.hideProgress(progressDialog)

                            //load selected grounds from tournament data
                            if (!groundsChosen) {
                                loadGroundsFromJson(tournamentModel.grounds)
                            }

                            // The server time of the last page is stored under
                            // sync_ground_date_time.
                            val preferenceUtil = PreferenceUtil.getInstance(this@ScheduleMatchAutoActivity, AppConstants.APP_PREF)
                            preferenceUtil.putLong("sync_ground_date_time", response.page.serverdatetime)
                            loadGroundsForCity(cityId)
                            // Rebuilds the chips so that the selection restored above is shown.
                            refreshGroundChips()
                        }

                    }


                }
            })

    }

    /**
    * This method is used to change app language
    * @param locale
    * */
    fun changeLocale(locale: Locale?) {
        // Sets the locale and layout direction on the configuration returned by resources and
        // makes the JVM default locale match it. showDatePicker and the time fields call it with
        // English before a picker opens; onDatePicked and onTimePicked call it again with the app
        // guide language afterwards.
        val config: Configuration = resources.configuration
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        createConfigurationContext(config)
        Locale.setDefault(resources.configuration.locale)
    }

    /**
     * Loads the form options for this tournament; only the match_types array of the response is
     * read.
     */
    fun getCreateMatchFormData() {
        ApiCallManager.enqueue("getCreateMatchFormData",
            NorviRex.apiClient.getCreateMatchFormData(Utils.udid(this@ScheduleMatchAutoActivity), NorviRex.getApp().accessToken, GlobalConstant.ASSOCIATION_ID, tournamentId!!, Utils.getAppGuideLanguage(this@ScheduleMatchAutoActivity)), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // On an error nothing changes: no match-type chips are added and matchType
                    // keeps its current value.
                    if (err != null) {
                        Logger.d("getCreateMatchFormData err $err")
                    } else {
                        // Cleared before parsing, so a missing or empty match_types array leaves
                        // no stale entries for the chip listener to index.
                        matchTypes.clear()
                        try {
                            val gson = Gson()
                            val jsonObject = response!!.jsonObject
                            Logger.d("getCreateMatchFormData response $jsonObject")
                            val matchTypeArray = jsonObject.optJSONArray("match_types")
                            val recordListType: TypeToken<java.util.ArrayList<TitleValueModel>> =
                                object : TypeToken<java.util.ArrayList<TitleValueModel>>() {}
                            // The chips are built from the same list that chipSelected indexes,
                            // and the first chip is marked selected.
                            if (matchTypeArray != null && matchTypeArray.length() > 0) {
                                matchTypes =
                                    gson.fromJson<java.util.ArrayList<TitleValueModel>>(
                                        matchTypeArray.toString(),
                                        recordListType.type
                                    )
                                chipCloudMatchType.addChipsMatchType(matchTypes)
                                chipCloudMatchType.setSelectedChip(0)
                            }


                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }
            })
    }

    fun initWidgetControl() {

        // Bundle.getInt yields 0 for an absent key, so a missing id becomes 0. The !! calls below
        // throw when the intent has no extras at all, or when the tournament or rounds parcel is
        // absent.
        tournamentId = intent.extras?.getInt("tournament_id")
        tournamentRoundName = intent.extras?.getString("extra_tournament_round_name")
        tournamentRoundId = intent.extras?.getInt("tournament_round_id")
        teams = intent.extras?.getInt("teams")!!
        tournamentModel = intent.extras?.getParcelable<TournamentModel>("extra_tournament_data")!!
        tournamentRounds = intent.extras?.getParcelableArrayList<Round>("extra_tournament_rounds")!!

        dateTimePicker = DateTimePicker(this)

        setTitle(getString(R.string.auto_schedule, tournamentRoundName))
        // dayList is created by arrayListOf, so the cast to ArrayList holds.
        chipCloud.addStringListChips(dayList as ArrayList<String>)

        chipCloudMatchType.setChipListener(object : ChipListener {
            override fun chipSelected(index: Int) {
                // The server's type string picks the layout; a type not listed below leaves the
                // visible fields and counters as they were. Each branch zeroes or fixes matchOvers
                // and matchBalls, so values from a previous type are not sent.
                matchType = matchTypes[index].type
                when (matchType) {
                    "Unlimited Overs" -> {
                        // Unlimited Overs hides the overs, ground and duration rows. validateForm
                        // then skips the overs, duration and break checks, and submitAutoSchedule
                        // sends -1 overs.
                        layOvers.visibility = View.GONE
                        ilOversPair.visibility = View.GONE
                        matchBalls = 0
                        matchOvers = 0
                        layMatchGround.visibility = View.GONE
                        layDuration.visibility = View.GONE
                    }
                    "Limited Overs" -> {
                        ilOversPair.visibility = View.GONE
                        layOvers.visibility = View.VISIBLE
                        etOvers.requestFocus()
                        matchBalls = 0
                        matchOvers = 0
                        matchInning = 1
                        layMatchGround.visibility = View.VISIBLE
                        layDuration.visibility = View.VISIBLE
                    }
                    "Pair Cricket" -> {
                        // Pair Cricket also shows the pair-overs field. validateForm then requires
                        // that field, and the match overs may not be fewer than the pair overs.
                        layOvers.visibility = View.VISIBLE
                        ilOversPair.visibility = View.VISIBLE

                        matchInning = 1
                        matchBalls = 0
                        matchOvers = 0
                        layMatchGround.visibility = View.VISIBLE
                        layDuration.visibility = View.VISIBLE
                    }
                    "Box Cricket" -> {
                        ilOversPair.visibility = View.GONE
                        layOvers.visibility = View.VISIBLE
                        etOvers.requestFocus()
                        matchBalls = 0
                        matchOvers = 0
                        matchInning = 1
                        layMatchGround.visibility = View.VISIBLE
                        layDuration.visibility = View.VISIBLE
                    }
                    "The Hundred" -> {
                        // The Hundred hides the overs field and fixes 100 balls and 20 overs,
                        // which are the values submitAutoSchedule sends for this type.
                        layOvers.visibility = View.GONE
                        ilOversPair.visibility = View.GONE
                        matchBalls = 100
                        matchOvers = 20
                        matchInning = 1
                        layMatchGround.visibility = View.VISIBLE
                        layDuration.visibility = View.VISIBLE
                    }
                }
                // Makes the options menu rebuild after each type change.
                invalidateOptionsMenu()
            }

            override fun chipDeselected(index: Int) {
                // With an empty type none of the overs checks in validateForm apply, but duration
                // and break time are still required.
                matchType = ""
            }

            override fun chipMaximumLimitExceed() {

            }
        })


        // Transition names pair these views with the shared element of the search screen opened by
        // openSearch.
        edtCityTown.transitionName = "search"
        edtCityTown.setOnClickListener {
            openSearch(true, edtCityTown)
        }
        // Both a click and gaining focus open the city search, so the city is chosen on the search
        // screen.
        edtCityTown.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                openSearch(true, edtCityTown)
            }
        }

        edtCityTown.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Any change of the city text drops the selected grounds and their chips, including
            // changes made by the setText calls in this method and in onActivityResult. For that
            // reason the tournament grounds are loaded only after the city name has been filled in
            // below.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                chipGroupGround.removeAllViews()
                selectedGrounds.clear()
            }


            override fun afterTextChanged(s: Editable) {

            }
        })

        chipCloud.setChipListener(object : ChipListener {
            override fun chipSelected(index: Int) {
                // The listener receives chip indices, which are stored as the week-day numbers
                // sent later.
                dayListIndex.add(index)
            }

            override fun chipDeselected(index: Int) {
                // On an ArrayList<Int>, Kotlin's remove(Int) removes the element equal to index,
                // not the item at that position, so the deselected day is the one taken out.
                dayListIndex.remove(index)
            }

            override fun chipMaximumLimitExceed() {

            }
        })


        lnrGrounds.transitionName = "searchGround"
        lnrGrounds.setOnClickListener {
            // The city is resolved by name from the local database each time the grounds row is
            // tapped. A name with no match gives a non-positive id, and an error bar is shown
            // instead of the search.
            cityId = NorviRex.database.getCityIdFromCity(edtCityTown.text.toString())
            if (cityId > 0) {
                openSearch(false, lnrGrounds)
            } else {
                CommonUtilsKt.showBottomErrorBar(
                    this,
                    "",
                    getString(R.string.error_valid_city)
                )

            }
        }


        // Fires the city text watcher, which empties selectedGrounds before the tournament grounds
        // are loaded below.
        edtCityTown.setText(tournamentModel?.cityName)


        // The tournament's city id text may hold several ids. With commas the last one is used, so
        // "12, 45" gives 45. A blank text leaves cityId at 0.
        if (tournamentModel.cityId != null) {
            val cityIds = tournamentModel.cityId.trim()
            if (cityIds.isNotEmpty()) {
                if (tournamentModel.cityId.contains(",")) {
                    val cityIdArr =
                        tournamentModel.cityId.split(",".toRegex())
                            .toTypedArray()
                    val id = cityIdArr[cityIdArr.size - 1].trim().toInt()
                    cityId = id
                } else {
                    cityId = cityIds.trim().toInt()
                }
            }
        }

        // With no city the ground download is skipped.
        if (cityId > 0) {
            loadGrounds(null, null, cityId)
        }


        //load selected grounds from tournament data
        loadGroundsFromJson(tournamentModel.grounds)
        // Shows chips for whatever the tournament's ground list matched in the local database. The
        // download started above replaces this selection when its last page arrives, unless the
        // user has chosen grounds or a city by then.
        refreshGroundChips()


        // Preselects the ball-type radio from the tournament, case-insensitively; any value other
        // than TENNIS or LEATHER selects Other.
        if (tournamentModel.ballType.equals("TENNIS", true)) {
            rbTennis.isChecked = true
        } else if (tournamentModel.ballType.equals("LEATHER", true)) {
            rbLeather.isChecked = true
        } else rbOther.isChecked = true

        etOvers.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Recomputes the per-bowler over limit from the match overs: above 12 overs it is a
            // fifth, otherwise a quarter, rounded to nearest. For example, 20 overs give 20 / 5 =
            // 4, and 10 overs give 10 / 4 = 2.5, which rounds to 3. Empty or non-digit text clears
            // the limit, and 0 leaves it unchanged.
            override fun afterTextChanged(s: Editable) {
                val oversStr = etOvers.text.toString().trim()
                if (oversStr.isNotEmpty() && TextUtils.isDigitsOnly(oversStr)) {
                    val overs = etOvers.text.toString().trim().toInt()
                    if (overs > 0) {
                        val cotaOver = if (etOvers.text.toString().trim().toInt() > 12) {
                            etOvers.text.toString().trim().toFloat() / 5
                        } else {
                            etOvers.text.toString().trim().toFloat() / 4
                        }
                        Logger.d("over cota $cotaOver")
                        etOversLimit.setText(java.lang.Math.round(cotaOver).toString())
                        // For Limited Overs and Pair Cricket the duration is prefilled as 10 plus
                        // 8 per over, so 20 overs give 170.
                        if (matchType == "Limited Overs" || matchType == "Pair Cricket") {
                            //set match duration value according to overs
                            edtMatchDuration.setText((10 + (overs * 2 * 4)).toString())
                        }
                    }
                } else {
                    etOversLimit.setText("")
                }
            }
        })

        // Validation runs first. The ground request leads on to submitAutoSchedule only when it
        // succeeds.
        btnNext.setOnClickListener {
            if (validateForm()) {
                addRemoveGrounds()
            }
        }

        edtTeams.setText(teams.toString())

        // TYPE_NULL stops the soft keyboard; the date and time are set only through the pickers.
        tvStartDate.inputType = InputType.TYPE_NULL
        tvStartTime.inputType = InputType.TYPE_NULL

        tvStartDate.onFocusChangeListener = View.OnFocusChangeListener { _, b ->
            if (b) showDatePicker()
        }
        // The time picker opens at the current time in 24-hour "HH:mm", the format that
        // submitAutoSchedule parses.
        tvStartTime.onFocusChangeListener = View.OnFocusChangeListener { _, b ->
            if (b) {
                changeLocale(Locale.ENGLISH);
                dateTimePicker!!.showTimePicker(this@ScheduleMatchAutoActivity, "HH:mm", Date().time, true)
            }
        }

        tvStartDate.setOnClickListener {
            showDatePicker()
        }

        tvStartTime.setOnClickListener {
            changeLocale(Locale.ENGLISH);
            dateTimePicker!!.showTimePicker(this@ScheduleMatchAutoActivity, "HH:mm", Date().time, true)
        }

        // With one match per ground per day, duration and break are hidden and set to "0" so that
        // validateForm accepts them. Any other count shows the fields empty, which overwrites a
        // duration prefilled from the overs.
        spinDailyMatch.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {

                if (spinDailyMatch.selectedItem.equals("1")) {
                    ilMatchDuration.visibility = View.GONE
                    ilBreakTime.visibility = View.GONE
                    edtMatchDuration.setText("0")
                    edtBreakTime.setText("0")
                } else {
                    ilMatchDuration.visibility = View.VISIBLE
                    ilBreakTime.visibility = View.VISIBLE
                    edtMatchDuration.setText("")
                    edtBreakTime.setText("")

                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }

    }

    /**
     * Posts the selected grounds to the server before the schedule preview opens. The body has the
     * form {"tournament_id": id, "grounds": [{"city_id": c, "ground_id": g}, ...]}. A ground
     * without a positive id is sent by its trimmed name instead, and one with neither carries only
     * city_id.
     */
    fun addRemoveGrounds() {

        val grondsArray: JSONArray
        val addGroundObj = JSONObject()

        grondsArray = JSONArray()
        // A single progress dialog covers the request; it is hidden in the callback or in the
        // no-city branch.
        val dialog = Utils.showProgress(this, true)

        // tournamentId concatenated with "" is never empty, so in practice only cityId decides
        // whether the request is sent. If cityId is 0, the progress dialog opened above is hidden
        // and a city error is shown.
        if (!TextUtils.isEmpty("" + tournamentId) && cityId > 0) {

            var jsonObject: JsonObject? = null
            try {
                addGroundObj.put("tournament_id", tournamentId)


                for (i in selectedGrounds.indices) {
                    val groundObj: JSONObject = JSONObject()
                    groundObj.put("city_id", cityId)
                    val groundId: Int = selectedGrounds[i].pkGroundId

                    if (groundId > 0) {
                        groundObj.put("ground_id", groundId)
                    } else if (!Utils.isEmptyString(selectedGrounds[i].groundName)) {
                        groundObj.put("ground_name", selectedGrounds[i].groundName.trim())
                    }

                    grondsArray.put(groundObj)
                }

                addGroundObj.put("grounds", grondsArray)

                // The org.json body is re-parsed into a Gson JsonObject for the API call. If
                // building it fails, the request is still sent, with a null body.
                val gson = GsonBuilder().create()
                jsonObject = gson.fromJson(addGroundObj.toString(), JsonObject::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                jsonObject = null
            }


            Logger.d("ground add remove request $jsonObject")
            val call = NorviRex.apiClient.addTournamentGroundAndCity(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                jsonObject
            )
            tournamentId!!

            ApiCallManager.enqueue(
                "add_tournament_ground_and_city",
                call,
                object : CallbackAdapter() {
                    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                        // An error stops the flow with a message, so the preview does not open.
                        Utils.hideProgress(dialog)
                        if (err != null) {
                            CommonUtilsKt.showBottomErrorBar(this@ScheduleMatchAutoActivity, "", err.message)
                        } else {
                            try {
                                // The grounds the server returns are stored as active in the local
                                // ground table before the flow moves on.
                                val jsonArray = response!!.jsonArray
                                Logger.d("add_tournament_ground_and_city: $jsonArray")

                                if (jsonArray.length() > 0) {
                                    for (index in 0 until jsonArray.length()) {
                                        val groundObj = jsonArray.getJSONObject(index)
                                        val ground = Ground(groundObj)
                                        ground.setIsActive(1)
                                        NorviRex.database.insert(
                                            NorviRexContract.GroundMaster.TABLE,
                                            ground.getContentValue()
                                        )
                                    }
                                }

                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            // Runs even when parsing the returned grounds failed.
                            submitAutoSchedule()

                        }
                    }
                })
        } else {
            Utils.hideProgress(dialog)
            CommonUtilsKt.showBottomErrorBar(this, "", getString(R.string.error_valid_city))
        }
    }

    /**
     * Rebuilds all ground chips from selectedGrounds. Each chip's tag holds the ground id, which
     * the close icon passes to removeGroundById before removing the chip with an animated
     * transition.
     */
    fun refreshGroundChips() {
        // The font is loaded from assets on every rebuild.
        val tf = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_semibold));
        chipGroupGround.removeAllViews()
        if (selectedGrounds.size > 0) {
            for (i in selectedGrounds.indices) {
                val chip = Chip(this)
                chip.text = selectedGrounds[i].groundName
                chip.isClickable = true
                chip.isCheckable = false
                chip.chipBackgroundColor =
                    ColorStateList.valueOf(ContextCompat.getColor(this, R.color.win_team))
                chip.setTextColor(ContextCompat.getColor(this, R.color.white))
                chip.typeface = tf
                chip.textSize = 14f
                chip.closeIconTint =
                    ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white_60_opacity))
                chip.isCloseIconVisible = true
                // removeGroundById removes the first ground in the list whose id equals this tag.
                chip.tag = selectedGrounds[i].pkGroundId
                chip.setOnCloseIconClickListener {
                    TransitionManager.beginDelayedTransition(chipGroupGround)
                    removeGroundById(chip.tag)
                    chipGroupGround.removeView(chip)
                }

                chipGroupGround.addView(chip)
            }
        }
    }

    /**
     * Limits the date picker to the tournament. The earliest day is the later of the tournament
     * start and now, the latest is the tournament end, and the picker opens on the earliest day.
     * The start is parsed with a zone offset in its pattern and the end without one.
     */
    fun showDatePicker() {
        changeLocale(Locale.ENGLISH);
        val seasonStartDate = Utils.getDateFromString(tournamentModel!!.fromDate, "yyyy-MM-dd'T'HH:mm:ssZ").time
        var minDate = seasonStartDate
        val seasonEndDate = Utils.getDateFromString(tournamentModel!!.toDate, "yyyy-MM-dd'T'HH:mm:ss").time
        if (minDate <= Date().time) {
            minDate = Date().time
        }
        dateTimePicker!!.showDatePicker(this@ScheduleMatchAutoActivity, "dd-MM-yyyy", minDate, seasonEndDate, minDate)
    }

    /**
     * Rebuilds selectedGrounds by looking up each ground_name of the tournament's list in the
     * local database. It returns the names joined with ", " plus a trailing comma, so
     * [{"ground_name":"A"},{"ground_name":"B"}] gives "A, B,". Names with no database match still
     * appear in the text but are not selected. A null array returns "" and keeps the current
     * selection; an empty array clears it and returns ",".
     */
    fun loadGroundsFromJson(grounds: JSONArray?): String {
        var customGrounds = ""
        if (grounds != null) {
            selectedGrounds.clear()
            if (grounds.length() >= 1) {
                try {
                    customGrounds += grounds.getJSONObject(0).optString("ground_name")
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // If the first entry is not an object, the selection has already been cleared
                    // and "," is returned.
                    return "$customGrounds,"

                }
                try {
                    val resultGround = NorviRex.getApp().database.getGroundFromName(customGrounds)
                    if (resultGround != null) {
                        selectedGrounds.add(resultGround)
                    }

                    for (i in 1 until grounds.length()) {
                        val grName = grounds.getJSONObject(i).optString("ground_name")
                        val groundResult = NorviRex.getApp().database.getGroundFromName(grName)
                        if (groundResult != null) {
                            selectedGrounds.add(groundResult)
                        }

                        customGrounds += ", $grName"
                    }

                } catch (e: JSONException) {
                    // An error in a later entry keeps the grounds matched so far.
                    e.printStackTrace()

                }

            }
            customGrounds = "$customGrounds,"
        }

        return customGrounds
    }

    /**
     * The tournament keeps its grounds as JSON text. Empty or malformed text counts as no array,
     * so the current selection is kept.
     */
    fun loadGroundsFromJson(grounds: String?): String {
        val groundsArray = try {
            if (Utils.isEmptyString(grounds)) null else JSONArray(grounds)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
        return loadGroundsFromJson(groundsArray)
    }

    /**
     * Handles the three launched screens. Only OK results are acted on, except for a cancelled
     * preview.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == requestCodeCity) {
                if (data!!.extras != null) {
                    // The chosen city arrives as a City parcel under the "city_id" key. Setting
                    // its name fires the city text watcher, which empties the ground selection,
                    // and groundsChosen stops the download from restoring the tournament grounds.
                    val city = data.extras!!.getParcelable<City>("city_id")
                    cityId = city!!.pkCityId
                    groundsChosen = true
                    edtCityTown.setText(city.cityName)



                    ilCityOrTown.error = ""
                    val preferenceUtil =
                        PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                    val date = preferenceUtil.getLong("sync_ground_date_time", 0)

                    // Starts a fresh paged download for the new city.
                    loadGrounds(null, null, cityId)
                }

            } else if (requestCode == requestCodeGrounds) {
                if (data!!.extras != null) {
                    groundsChosen = true
                    // The search screen returns the full new selection, which replaces the list
                    // rather than adding to it.
                    selectedGrounds = data.extras!!.getParcelableArrayList<Ground>("extraGroundList")!!
                    refreshGroundChips()
                }

            } else if (requestCode == requestCodePreview) {
                // A confirmed preview ends this screen and passes OK on to its caller.
                setResult(Activity.RESULT_OK)
                finish()
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == requestCodePreview) {
                // A cancelled preview that carries a message shows it in a bar whose OK action
                // only dismisses it.
                if (data != null && data.extras != null) {

                    CommonUtilsKt.showBottomErrorBar(this, data.extras!!.getString("extra_message", ""), getString(R.string.btn_ok), object : Flashbar.OnActionTapListener {
                        override fun onActionTapped(bar: Flashbar) {
                            bar.dismiss()
                        }
                    })
                }
            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule_match_auto)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(getString(R.string.schedule_match_auto))
        // Setup reads the tournament id from the intent, so the form data is asked for after it.
        initWidgetControl()
        getCreateMatchFormData()
    }

    override fun onDateTimePicked(dateTime: String?) {
    }

    /**
     * Restores the app guide language after the English picker and stores the date text as
     * "dd-MM-yyyy".
     */
    override fun onDatePicked(date: String?) {
        changeLocale(Locale(Utils.getAppGuideLanguage(this)));
        tvStartDate.setText(date)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    }

    /**
     * Restores the language the same way and stores the time as "HH:mm".
     */
    override fun onTimePicked(time: String?) {
        changeLocale(Locale(Utils.getAppGuideLanguage(this)));
        tvStartTime.setText(time)
    }

    /**
     * Checks the form in a fixed order and stops at the first failure. Overs fields get an inline
     * error; everything else gets a bottom bar. The overs checks apply only to types that show the
     * overs field, and the duration and break checks apply to every type except Unlimited Overs.
     */
    fun validateForm(): Boolean {
        if(matchType.equals("Limited Overs", true) || matchType.equals("Pair Cricket", true) || matchType.equals("Box Cricket", true)) {
            if (etOvers.text.toString().trim().isEmpty()) {
                ilOvers.error = getString(R.string.error_Please_enter_overs)
                ilOvers.isErrorEnabled = true
                etOvers.requestFocus()
                return false
            }
        }
        // This check runs only while the overs field is shown, so a zero typed before switching to
        // a type that hides the overs field does not block submission.
        if (layOvers.visibility == View.VISIBLE && etOvers.text.toString().trim().isNotEmpty() && etOvers.text.toString().toInt() == 0) {
            ilOvers.error = getString(R.string.error_Please_enter_overs)
            ilOvers.isErrorEnabled = true
            etOvers.requestFocus()
            return false
        }

        if (matchType.equals("Pair Cricket", true)) {
            if (etOversPair.text.toString().trim().isEmpty()) {
                ilOversPair.error = getString(R.string.error_Please_enter_overs)
                ilOversPair.isErrorEnabled = true
                etOversPair.requestFocus()
                return false
            }
        }

        if (matchType.equals("Pair Cricket", true)) {
            // The match overs may not be fewer than the overs per pair, so 10 overs with 12 per
            // pair fails. The earlier checks have already made both fields non-empty.
            if (etOvers.text.toString().toInt() < etOversPair.text.toString().toInt()) {
                ilOversPair.error = getString(R.string.error_Please_enter_valid_overs)
                ilOversPair.isErrorEnabled = true
                etOversPair.requestFocus()
                return false
            }
        }

        if (edtCityTown.text.toString().trim().isEmpty()) {
            edtCityTown.requestFocus()
            CommonUtilsKt.showBottomErrorBar(
                this,
                "",
                getString(R.string.error_valid_city)
            )
            return false
        }

        // At least one ground and at least one match day are required.
        if (selectedGrounds.size == 0) {
            CommonUtilsKt.showBottomErrorBar(
                this,
                "",
                getString(R.string.error_valid_ground)
            )
            return false
        }

        if (dayListIndex.size == 0) {
            CommonUtilsKt.showBottomErrorBar(
                this,
                "",
                getString(R.string.error_match_day)
            )
            return false
        }

        if (tvStartDate.text.toString().trim().isEmpty()) {
            CommonUtilsKt.showBottomErrorBar(
                this,
                "",
                getString(R.string.error_start_date)
            )
            return false
        }

        if (tvStartTime.text.toString().trim().isEmpty()) {
            CommonUtilsKt.showBottomErrorBar(
                this,
                "",
                getString(R.string.error_start_time)
            )
            return false
        }

        if (matchType != "Unlimited Overs") {
            if (edtMatchDuration.text.toString().trim().isEmpty()) {
                edtMatchDuration.requestFocus()
                CommonUtilsKt.showBottomErrorBar(
                    this,
                    "",
                    getString(R.string.error_match_duration)
                )
                return false
            }

            if (edtBreakTime.text.toString().trim().isEmpty()) {
                edtBreakTime.requestFocus()
                CommonUtilsKt.showBottomErrorBar(
                    this,
                    "",
                    getString(R.string.error_break_time)
                )
                return false
            }

        }

        return true
    }


    /**
     * Removes the first ground whose id equals the chip tag. The break stops the loop right after
     * removeAt, before the shifted indices are read. A tag that is not an Int makes the cast
     * throw, and the caught exception leaves the list unchanged. The method also marks the
     * selection as the user's own, so a running download no longer restores the tournament
     * grounds.
     */
    fun removeGroundById(groundId: Any) {
        groundsChosen = true
        try {
            for (i in selectedGrounds.indices) {
                if (groundId as Int == selectedGrounds[i].pkGroundId) {
                    selectedGrounds.removeAt(i)
                    break
                }
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * For a non-zero city, refreshes the cached ground list from the local database, then copies
     * the ground names into a local array.
     */
    fun loadGroundsForCity(cityId: Int) {
        if (cityId != 0) {
            grounds = NorviRex.database.getGrounds(cityId)
        }
        val groundsSugg = arrayOfNulls<String>(grounds!!.size)
        for (i in groundsSugg.indices) groundsSugg[i] = grounds!![i].groundName
    }

    /**
     * Builds the AutoScheduleData for the preview from the form and the tournament. The over count
     * is -1 for types without overs, 20 for The Hundred, and the typed overs for Limited, Pair and
     * Box Cricket.
     */
    fun submitAutoSchedule() {

        val ballType =
            if (rbTennis.isChecked) {
                "TENNIS"
            } else if (rbLeather.isChecked) {
                "LEATHER"
            } else {
                "OTHER"
            }

        // The Hundred sends its fixed 20 overs (matchOvers); -1 stays as the over count for the
        // types without overs.
        var oversLimit = if (matchType.equals("The Hundred", true)) matchOvers else -1

        if (matchType.equals("Limited Overs", true) || matchType.equals(
                "Pair Cricket",
                true
            ) || matchType.equals("Box Cricket", true)
        ) {
            oversLimit = etOvers.text.toString().toInt()
            if (matchType.equals("Pair Cricket", true)) {
                oversPerPair = etOversPair.text.toString().toInt()
            }
        }

        val data = AutoScheduleData()
        data.tournamentName = tournamentModel.name!!
        data.tournamentId = tournamentId!!
        data.tournamentRoundName = tournamentRoundName
        data.tournamentRoundId = tournamentRoundId!!
        data.totalTeams = teams
        data.ballType = ballType
        data.pitchType = tournamentModel.pitchType.toString()
        data.matchType = matchType
        data.matchOvers = oversLimit
        data.oversPerPair = oversPerPair
        data.matchBalls = matchBalls
        data.matchInning = matchInning
        data.tournamentFromDate = tournamentModel.fromDate
        data.tournamentToDate = tournamentModel.toDate
        // The per-bowler limit is set only when the field has text; otherwise AutoScheduleData
        // keeps its own default.
        if (!Utils.isEmptyString(etOversLimit.text.toString()))
            data.oversPerBowler = etOversLimit.text.toString().toInt()

        data.cityId = cityId
        data.breakTime = edtBreakTime.text.toString()
        // Spinner choices are sent as their displayed text.
        data.dailyPerGroundMatches = spinDailyMatch.selectedItem.toString()
        data.matchDuration = edtMatchDuration.text.toString()
        data.numberOfTimeTeamPlay = spinTimeTeamPlay.selectedItem.toString()


        // The local start "dd-MM-yyyy HH:mm" is converted to UTC with the pattern
        // yyyy-MM-dd'T'HH:mm:ssZ and split at "T". The part before is the start date; the part
        // after, with seconds and zone included, is the start time.
        val date = tvStartDate.getText().toString() + " " + tvStartTime.getText()
        val dateTimeStr = Utils.getUTCTimeZoneDate(date, "dd-MM-yyyy HH:mm", "yyyy-MM-dd'T'HH:mm:ssZ")
        val date1 = dateTimeStr.split("T").toTypedArray()[0]
        val time = dateTimeStr.split("T").toTypedArray()[1]

        Logger.d("UTC date time $dateTimeStr")

        // The offset in effect at the chosen start, daylight saving included, drives the day-shift
        // test below.
        val currentTZ = TimeZone.getDefault()
        val offset = currentTZ.getOffset(Utils.getDateFromString(date, "dd-MM-yyyy HH:mm").time).toLong()
        // getOffset returns milliseconds, so this is the zone offset in minutes, for example 330
        // for UTC+5:30. localtimeZone is the start time in minutes after midnight, so "04:00"
        // gives 240.
        val timeZoneOffset = offset / 60000
        val localtimeZone = tvStartTime.text.toString().split(":").toTypedArray()[0].toLong() * 60 + tvStartTime.text.toString().split(":").toTypedArray()[1].toLong()
        Logger.d("timeZoneOffset $timeZoneOffset localtimeZone $localtimeZone")

        data.startDate = date1
        data.startTime = time

        data.weekDays.clear()
        for (i in dayListIndex.indices) {
            // shift the selected week day when the UTC conversion moves the start time into another day
            if (timeZoneOffset > 0 && timeZoneOffset > localtimeZone) {
                // A positive offset larger than the start minutes puts the UTC start on the
                // previous day. With offset 330 and start 240, 04:00 local is 22:30 UTC the day
                // before, so each selected day moves back one and Mon (0) wraps to Sun (6).
                if (dayListIndex[i] != 0)
                    data.weekDays.add(dayListIndex[i] - 1)
                else
                    data.weekDays.add(6)
            } else if (timeZoneOffset < 0 && (timeZoneOffset * -1) + localtimeZone >= 24 * 60) {
                // With a negative offset, the UTC start falls on the next day once the start
                // minutes plus the offset's size reach 1440. With offset -300 and a 20:00 start
                // (1200), 300 + 1200 = 1500, so each day moves forward and Sun (6) wraps to Mon
                // (0).
                if (dayListIndex[i] != 6)
                    data.weekDays.add(dayListIndex[i] + 1)
                else
                    data.weekDays.add(0)
            } else {
                data.weekDays.add(dayListIndex[i])
            }
        }

        val intent = Intent(
            this@ScheduleMatchAutoActivity,
            ScheduleMatchAutoPreviewActivity::class.java
        )
        intent.putExtra("extra_auto_schedule_data", data)
        // The preview's result comes back through onActivityResult under requestCodePreview.
        startActivityForResult(intent, requestCodePreview)

    }


}

/*
 * Lets the user pick a leader board type, year, over slot and a country, state and city location,
 * then hands the choices back to the calling screen as a result. The caller passes in the option
 * lists and earlier choices as intent extras. Those extras preselect each spinner. Picking a
 * country fetches its states, or its cities directly if the local country record has no states,
 * and picking a state fetches its cities. The spinners fill in that chain and rows are shown or
 * hidden as each fetch finishes. Apply returns the option lists with the current picks under the
 * same extra keys the screen reads, so the caller can reopen it as it was left.
 */
package com.norvirex.norvirex.sidemenu

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView

import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterSpinnerAdapter
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Country
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.State
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_top_performer_filter.*

import org.json.JSONException

class CHLeaderBoardFilterActivity : BaseActivity(), View.OnClickListener {
    /**
     * Selections passed in by the caller, used only to preselect spinner entries; the location
     * ones are cleared once the user moves to a different country or state, so an old city is not
     * restored under a new parent.
     */
    var countyFilter: FilterModel? = null
    var stateFilter: FilterModel? = null
    var cityFilter: FilterModel? = null
    var leaderBoardTypeFilter: FilterModel? = null
    var yearFilter: FilterModel? = null
    var overSlotFilter: FilterModel? = null

    var timeFilter: String? = ""
    /**
     * Option lists for the spinners; the first three come from the intent, and country, state and
     * city are built here and reused by their adapters.
     */
    var leaderBoardFilterList: ArrayList<FilterModel> = ArrayList()
    var yearFilterList: ArrayList<FilterModel> = ArrayList()
    var overSlotFilterList: ArrayList<FilterModel> = ArrayList()
    var countryList: ArrayList<FilterModel> = ArrayList()
    var stateList: ArrayList<FilterModel> = ArrayList()
    var cityList: ArrayList<FilterModel> = ArrayList()
    /**
     * Current location picks, which are what Apply returns; state and city stay null while their
     * placeholder row is chosen.
     */
    var selectedCountry: FilterModel? = null
    var selectedState: FilterModel? = null
    var selectedCity: FilterModel? = null

    /**
     * Sets up the leader board filter screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_performer_filter)

        // Must run before the populate calls, since they read the lists and the preselected
        // filters it sets.
        readIntentExtras()

        btnApplyFilter.visibility = View.VISIBLE
        btnApplyFilter.setOnClickListener(this)

        btnResetFilter.visibility = View.VISIBLE
        btnResetFilter.setOnClickListener(this)

        populateLeaderBoardTypeSpinner()

        populateYearSpinner()

        populateOverSlotSpinner()

        populateCountrySpinner()

        // Listeners are attached after the adapters and selections are set, so the spinners' first
        // selection callback loads states or cities for the preselected country.
        setupSpinnerListeners()
    }

    companion object {
        const val RC_FILTER = 501
    }

    private fun setupSpinnerListeners() {
        spinnerOne.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, i: Int, l: Long) {
                leaderBoardTypeFilter = spinnerOne.selectedItem as FilterModel?

            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        spinnerTwo.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, i: Int, l: Long) {
                // The chosen year and over slot ids are also saved as app preferences on every
                // selection, including the initial preselection.
                yearFilter = spinnerTwo.selectedItem as FilterModel?

                PreferenceUtil.getInstance(
                    this@CHLeaderBoardFilterActivity,
                    AppConstants.APP_PREF
                )
                    .putString(
                        "key_ch_leader_board_default_year",
                        yearFilter?.id
                    )
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        spinnerThree.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, i: Int, l: Long) {
                overSlotFilter = spinnerThree.selectedItem as FilterModel?

                PreferenceUtil.getInstance(
                    this@CHLeaderBoardFilterActivity,
                    AppConstants.APP_PREF
                )
                    .putString(
                        "key_ch_leader_board_default_over",
                        overSlotFilter?.id
                    )
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
        spinnerCountry.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, i: Int, l: Long) {
                // A new country drops the state and city picks and hides both rows until the next
                // fetch fills them again.
                selectedCountry = spinnerCountry.selectedItem as FilterModel?
                selectedState = null
                selectedCity = null
                // Compares against the incoming country: reselecting the original country keeps
                // the incoming state and city for preselection, and any other country clears them.
                if (selectedCountry?.id != countyFilter?.id) {
                    stateFilter = null
                    cityFilter = null
                }
                layState.visibility = View.GONE
                layCity.visibility = View.GONE

                // Countries with states load their states first, others load cities directly
                if (NorviRex.getApp().database.getCountryFromId(selectedCountry?.id?.toInt()!!)
                        .isHavingState == 1
                ) {
                    loadStates(selectedCountry?.id?.toInt()!!)
                } else {
                    // A state id of -1 asks for the country's cities without a state filter.
                    loadCities(selectedCountry?.id?.toInt()!!, -1)
                }


            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }


        spinnerState.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, i: Int, l: Long) {
                // Position 0 is the "Select State" placeholder
                if (i > 0) {
                    selectedState = spinnerState.selectedItem as FilterModel?
                    selectedCity = null
                    // Switching to a state other than the incoming one drops the incoming city so
                    // it is not preselected.
                    if (selectedState?.id != stateFilter?.id) {
                        cityFilter = null
                    }

                    // parentId holds the state's country id, set in populateStateSpinner.
                    loadCities(selectedState?.parentId!!, selectedState?.id?.toInt()!!)
                } else {
                    selectedState = null
                    selectedCity = null
                    layCity.visibility = View.GONE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        spinnerCity.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, i: Int, l: Long) {
                // Index 0 is the "Select City" placeholder, so it maps to no city.
                if (i > 0) {
                    selectedCity = spinnerCity.selectedItem as FilterModel?
                } else {
                    selectedCity = null
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    /**
     * Fetches cities and fills the city spinner. On an error or a JSON failure it logs, clears
     * the city choice and hides the city row.
     */
    private fun loadCities(pkCountryId: Int, pkStateId: Int) {
        // The progress dialog is dismissed first in the callback on every path, so an error does
        // not leave it on screen.
        val pDialog: Dialog = Utils.showProgress(this@CHLeaderBoardFilterActivity, true)
        ApiCallManager.enqueue("getCities",
            NorviRex.apiClient.getCitiesData(
                Utils.udid(this@CHLeaderBoardFilterActivity),
                NorviRex.getApp().accessToken,
                pkCountryId,
                pkStateId
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, apiResponse: BaseResponse?) {
                    Utils.hideProgress(pDialog)

                    // On error the city row is hidden and the pick cleared, so Apply returns no
                    // city for this fetch.
                    if (error != null) {
                        Logger.d("getCities err $error")
                        selectedCity = null
                        layCity.visibility = View.GONE
                        return
                    }

                    try {
                        val jsonArray = apiResponse!!.jsonArray
                        val cities = java.util.ArrayList<City>()
                        Logger.d("getCities $jsonArray")
                        val gson = Gson()
                        for (i in 0 until jsonArray.length()) {
                            cities.add(City(jsonArray.getJSONObject(i)))
                        }
                        // Each JSON object is turned into a City; a malformed element throws
                        // JSONException and the whole list is dropped by the catch below.
                        populateCitySpinner(cities)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        selectedCity = null
                        layCity.visibility = View.GONE
                    }
                }
            })

    }

    /**
     * Fetches the country's states and hands them to populateStateSpinner; on an error or bad JSON
     * it only logs, and the state row stays hidden because the country listener already hid it.
     */
    private fun loadStates(pkCountryId: Int) {

        val pDialog: Dialog = Utils.showProgress(this@CHLeaderBoardFilterActivity, true)
        ApiCallManager.enqueue("getStates",
            NorviRex.apiClient.getStatesData(
                Utils.udid(this@CHLeaderBoardFilterActivity),
                NorviRex.getApp().accessToken,
                pkCountryId
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, apiResponse: BaseResponse?) {
                    Utils.hideProgress(pDialog)

                    if (error != null) {
                        Logger.d("getStates err $error")
                        return
                    }

                    try {
                        val jsonArray = apiResponse!!.jsonArray
                        val states = java.util.ArrayList<State>()
                        Logger.d("getStates $jsonArray")
                        val gson = Gson()
                        for (i in 0 until jsonArray.length()) {
                            states.add(State(jsonArray.getJSONObject(i)))
                        }
                        // The city spinner is not touched here; it fills only after the user or
                        // the preselection picks a real state.
                        populateStateSpinner(states)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })

    }

    /**
     * Read all extras and data.
     */
    private fun readIntentExtras() {

        // The three option lists are required: a missing extra throws through the !! and the
        // screen fails to open.
        leaderBoardFilterList = intent.extras?.getParcelableArrayList<FilterModel>("leaderboardType")!!
        yearFilterList = intent.extras?.getParcelableArrayList<FilterModel>("year")!!
        overSlotFilterList =
            intent.extras?.getParcelableArrayList<FilterModel>("overSlot")!!

        // Incoming location picks; any of these may be null, meaning nothing to preselect.
        countyFilter = intent.extras?.getParcelable<FilterModel>("extra_country_id")
        stateFilter = intent.extras?.getParcelable<FilterModel>("extra_state_id")
        cityFilter = intent.extras?.getParcelable<FilterModel>("city_id")

        leaderBoardTypeFilter = intent.extras?.getParcelable<FilterModel>("leaderboardTypeSelected")
        yearFilter = intent.extras?.getParcelable<FilterModel>("yearSelected")
        overSlotFilter = intent.extras?.getParcelable<FilterModel>("overSlotSelected")

        supportActionBar?.elevation = 0f
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // child_position picks the first spinner's heading: 0 batting, 1 bowling, 2 fielding; any
        // other value or a missing extra leaves the layout's text.
        val selectedPosition = intent.extras?.getInt("child_position")
        if (selectedPosition != null && selectedPosition == 0) {
            tvSpinnerOneTitle.text = getString(R.string.batting)
        } else if (selectedPosition != null && selectedPosition == 1) {
            tvSpinnerOneTitle.text = getString(R.string.bowling)
        } else if (selectedPosition != null && selectedPosition == 2) {
            tvSpinnerOneTitle.text = getString(R.string.fielding)
        }

        // The title reuses the heading just set, e.g. "Batting Filters" for position 0 if the
        // strings read that way.
        title = "${tvSpinnerOneTitle.text} ${getString(R.string.filters)}"

    }

    /**
     * Builds the city list with a placeholder at index 0, so a match at cities[i] sits at position
     * i + 1; e.g. a stored city matching cities[2] gives selection 3, and no match leaves the
     * placeholder.
     */
    private fun populateCitySpinner(cities: ArrayList<City>) {
        layCity.visibility = View.VISIBLE
        cityList.clear()
        var selectedPosition = 0

        if (cities.size > 0) {
            val temp = FilterModel()
            temp.id = "-1"
            temp.name = "Select City"
            temp.isCheck = false
            cityList.add(temp)

            for (i in cities.indices) {
                val filterModel = FilterModel()
                filterModel.id = "" + cities[i].pkCityId
                filterModel.parentId = cities[i].fkStateId
                filterModel.name = cities[i].cityName
                filterModel.isCheck = false

                // Ids are compared as integers, so a non-numeric id on either side throws
                // NumberFormatException.
                if (cityFilter != null && cityFilter!!.id != null && filterModel.id.toInt() == cityFilter!!.id!!.toInt()) {
                    selectedPosition = i + 1
                    filterModel.isCheck = true
                }
                cityList.add(filterModel)

            }

            val itemsAdapter = FilterSpinnerAdapter(
                this,
                R.layout.raw_spinner_item_chart,
                android.R.id.text1,
                cityList
            )
            itemsAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
            spinnerCity.adapter = itemsAdapter

            spinnerCity.setSelection(selectedPosition)
        } else {
            layCity.visibility = View.GONE
        }
    }

    /**
     * Fills the country spinner from the local database with no placeholder, so the matching
     * country's index is used as is and with no match the first country is selected.
     */
    private fun populateCountrySpinner() {

        val countryList1 = NorviRex.getApp().database.countries
        var selectedPosition = 0
        // With no countries stored, no adapter is set and no country listener fires, so no states
        // or cities are loaded.
        if (countryList1.size > 0) {
            for (i in countryList1.indices) {
                val country1: Country = countryList1[i] as Country
                val filterModel = FilterModel()
                filterModel.id = "" + country1.pk_CountryId
                filterModel.name = country1.countryName
                filterModel.isCheck = false

                if (countyFilter != null && countyFilter!!.id != null && filterModel.id.toInt() == countyFilter!!.id!!.toInt()) {
                    selectedPosition = i
                    filterModel.isCheck = true
                }
                countryList.add(filterModel)

            }

            val itemsAdapter = FilterSpinnerAdapter(
                this,
                R.layout.raw_spinner_item_chart,
                android.R.id.text1,
                countryList
            )
            itemsAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
            spinnerCountry.adapter = itemsAdapter

            spinnerCountry.setSelection(selectedPosition)
        }
    }

    /**
     * Selects the entry whose id equals the incoming type's id; if several match the last one
     * wins, and with no match position 0 stays.
     */
    private fun populateLeaderBoardTypeSpinner() {
        var selectedPosition = 0
        for (i in 0 until leaderBoardFilterList.size) {
            if (leaderBoardTypeFilter?.id.equals(leaderBoardFilterList[i].id)) {
                selectedPosition = i
            }
        }

        val itemsAdapter = FilterSpinnerAdapter(
            this,
            R.layout.raw_spinner_item_chart,
            android.R.id.text1,
            leaderBoardFilterList
        )
        itemsAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
        spinnerOne.adapter = itemsAdapter

        spinnerOne.setSelection(selectedPosition)
    }

    /**
     * Same id matching as the type spinner; this also makes the over slot row visible and sets its
     * heading.
     */
    private fun populateOverSlotSpinner() {
        var selectedPosition = 0
        for (i in 0 until overSlotFilterList.size) {
            if (overSlotFilter?.id.equals(overSlotFilterList[i].id)) {
                selectedPosition = i
            }
        }

        laySpinnerThree.visibility = View.VISIBLE
        val itemsAdapter = FilterSpinnerAdapter(
            this,
            R.layout.raw_spinner_item_chart,
            android.R.id.text1,
            overSlotFilterList
        )
        itemsAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
        spinnerThree.adapter = itemsAdapter

        spinnerThree.setSelection(selectedPosition)
        tvSpinnerThreeTitle.text = getString(R.string.overs)
    }

    /**
     * Like populateCitySpinner, with a placeholder at index 0, so the incoming state at states[i]
     * is selected at position i + 1.
     */
    private fun populateStateSpinner(states: ArrayList<State>) {
        layState.visibility = View.VISIBLE
        stateList.clear()

        val temp = FilterModel()
        temp.id = "-1"
        temp.name = "Select State"
        temp.isCheck = false

        var selectedPosition = 0
        stateList.add(temp)

        // A country that returns no states hides both the state and city rows, so no location
        // below country can be chosen.
        if (states.size > 0) {
            for (i in states.indices) {
                val filterModel = FilterModel()
                filterModel.id = "" + states[i].pkStateId
                filterModel.parentId = states[i].fkCountryId
                filterModel.name = states[i].stateName
                filterModel.isCheck = false

                if (stateFilter != null && stateFilter!!.id != null && filterModel.id.toInt() == stateFilter!!.id!!.toInt()) {
                    selectedPosition = i + 1
                    filterModel.isCheck = true
                }
                stateList.add(filterModel)

            }

            val itemsAdapter = FilterSpinnerAdapter(
                this,
                R.layout.raw_spinner_item_chart,
                android.R.id.text1,
                stateList
            )
            itemsAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
            spinnerState.adapter = itemsAdapter

            spinnerState.setSelection(selectedPosition)
        } else {
            layState.visibility = View.GONE
            layCity.visibility = View.GONE
        }

    }

    /**
     * Same id matching as the other fixed lists; also shows the year row.
     */
    private fun populateYearSpinner() {
        var selectedPosition = 0
        for (i in 0 until yearFilterList.size) {
            if (yearFilter?.id.equals(yearFilterList[i].id)) {
                selectedPosition = i
            }
        }

        laySpinnerTwo.visibility = View.VISIBLE
        val itemsAdapter = FilterSpinnerAdapter(
            this,
            R.layout.raw_spinner_item_chart,
            android.R.id.text1,
            yearFilterList
        )
        itemsAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
        spinnerTwo.adapter = itemsAdapter

        spinnerTwo.setSelection(selectedPosition)
    }


    /***
     * Close the filter screen without applying the filters.
     */
    override fun onBackPressed() {

        Utils.hideSoftKeyboard(this)
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * Returns the selected filters to the caller, or resets them.
     */
    override fun onClick(view: View) {
        when (view.id) {
            // Sends back both the option lists and the current picks under the keys
            // readIntentExtras reads, so passing this result back in rebuilds the same screen.
            R.id.btnApplyFilter -> {

                Utils.hideSoftKeyboard(this@CHLeaderBoardFilterActivity)

                Logger.d("Team data ${""}")

                val intent = Intent()
                intent.putExtra("leaderboardType", leaderBoardFilterList)
                intent.putExtra("year", yearFilterList)
                intent.putExtra("yearSelected", yearFilter)
                intent.putExtra("overSlot", overSlotFilterList)
                intent.putExtra("overSlotSelected", overSlotFilter)
                intent.putExtra("leaderboardTypeSelected", leaderBoardTypeFilter)

                // The current picks are sent, not the incoming ones, so a placeholder state or
                // city is returned as null.
                intent.putExtra("extra_country_id", selectedCountry)
                intent.putExtra("extra_state_id", selectedState)
                intent.putExtra("city_id", selectedCity)

                setResult(Activity.RESULT_OK, intent)

                finish()
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
            }

            R.id.btnResetFilter -> {
                resetFilter()
            }
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow closes the screen the same way as back, without returning filters.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Moves every spinner to its first entry; the listeners then update the matching picks and may
     * persist the year and over slot ids.
     */
    fun resetFilter() {
        spinnerOne.setSelection(0)
        spinnerTwo.setSelection(0)
        spinnerThree.setSelection(0)
        // If this changes the country position, the country listener fires and reloads states or
        // cities for the first country, clearing the location picks on the way.
        spinnerCountry.setSelection(0)
        if (layState.visibility == View.VISIBLE) {
            // Position 0 is the state placeholder, and selectedState is also cleared here so it is
            // null right away.
            spinnerState.setSelection(0)

            selectedState = null
        }

        if (layCity.visibility == View.VISIBLE) {
            spinnerCity.setSelection(0)
            selectedCity = null
            // Under a state the city row is hidden right away, and a later city load shows it
            // again; a country without states keeps its cities to pick.
            if (layState.visibility == View.VISIBLE) layCity.visibility = View.GONE
        }
    }
}

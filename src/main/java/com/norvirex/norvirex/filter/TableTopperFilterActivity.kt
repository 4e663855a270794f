/*
 * Lets the user pick leaderboard filters (time period, type, month or year, over slot and a
 * country, state and city chain) and hands the choices back to the caller as the activity result.
 * Option lists and prior selections arrive as intent extras in onCreate, which fills every spinner
 * and only then attaches the listeners. Country, state and city load in a cascade: choosing a
 * country looks it up in the local database and requests either its states or its cities from the
 * API, and choosing a state requests its cities. The selected* fields hold the current picks, and
 * Apply writes them back under the same extra keys onCreate reads, so a caller can pass a result
 * straight back in.
 */
package com.norvirex.norvirex.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.AdapterView
import android.widget.ArrayAdapter

import butterknife.ButterKnife

import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.State
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_table_topper_filter.*

import org.json.JSONException

class TableTopperFilterActivity : BaseActivity(), View.OnClickListener {

    /**
     * The selected* fields hold the user's current choice for each spinner and are exactly what
     * Apply returns; null means that filter is not set.
     */
    var selectedTime: FilterModel? = null
    var selectedType: FilterModel? = null

    var selectedMonth: FilterModel? = null
    var selectedYear: FilterModel? = null
    var selectedOverSlot: FilterModel? = null

    var selectedCountry: FilterModel? = null
    var selectedState: FilterModel? = null
    var selectedCity: FilterModel? = null

    /**
     * Preselections passed in by the caller. They are used only to choose which item to select
     * once the matching list has loaded, and they are cleared when the user picks a different
     * parent, so a state or city from another country is never preselected.
     */
    var countyFilter: FilterModel? = null
    var stateFilter: FilterModel? = null
    var cityFilter: FilterModel? = null


    /**
     * onCreate replaces these defaults with the intent extras, so any list whose extra is absent
     * becomes null.
     */
    var timeList: ArrayList<FilterModel>? = ArrayList()
    var typeList: ArrayList<FilterModel>? = ArrayList()
    var monthList: ArrayList<FilterModel>? = ArrayList()
    var yearList: ArrayList<FilterModel>? = ArrayList()
    var overSlotList: ArrayList<FilterModel>? = ArrayList()
    /**
     * Built from the local database by populateCountrySpinner and never cleared, so a second call
     * would append duplicates; the state and city lists are cleared on every load.
     */
    var countryList = ArrayList<FilterModel>()
    var stateList = ArrayList<FilterModel>()
    var cityList = ArrayList<FilterModel>()

    companion object {
        const val RC_FILTER = 501
    }


    /**
     * Listeners only copy the spinner's current item into the matching selected* field and adjust
     * which rows are visible or reloaded; nothing is sent back until Apply.
     */
    fun setupSpinnerListeners() {
        spinnerTime.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Yearly shows only the year row and drops any month, and monthly does the
                // reverse, so the result carries at most one of selectedYear and selectedMonth.
                selectedTime = spinnerTime.selectedItem as FilterModel?
                if (selectedTime?.name.equals(getString(R.string.yearly))) {
                    selectedMonth = null
                    laySpinnerMonth.visibility = GONE
                    laySpinnerYear.visibility = VISIBLE
                } else if (selectedTime?.name.equals(getString(R.string.monthly))) {
                    selectedYear = null
                    laySpinnerYear.visibility = GONE
                    laySpinnerMonth.visibility = VISIBLE
                } else {
                    // Any other time option hides both period rows and clears both values, so
                    // Apply sends neither.
                    selectedYear = null
                    selectedMonth = null
                    laySpinnerYear.visibility = GONE
                    laySpinnerMonth.visibility = GONE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                // Another interface callback
            }
        }

        spinnerType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                selectedType = spinnerType.selectedItem as FilterModel?

            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                // Another interface callback
            }
        }

        spinnerYear.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                selectedYear = spinnerYear.selectedItem as FilterModel?
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                // Another interface callback
            }
        }
        spinnerMonth.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                selectedMonth = spinnerMonth.selectedItem as FilterModel?
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                // Another interface callback
            }
        }
        spinnerOvers.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                selectedOverSlot = spinnerOvers.selectedItem as FilterModel?
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                // Another interface callback
            }
        }

        spinnerCountry.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // A new country invalidates any state or city chosen under the previous one.
                selectedCountry = spinnerCountry.selectedItem as FilterModel?
                selectedState = null
                selectedCity = null

                // The incoming state and city preselections are kept only while the country still
                // matches the one the caller passed, so reopening with the same filters restores
                // the whole chain.
                if (selectedCountry?.id != countyFilter?.id) {
                    stateFilter = null
                    cityFilter = null
                }

                // Both child rows stay hidden until a request callback fills them;
                // populateStateSpinner and populateCitySpinner make them visible again.
                layState.visibility = GONE
                layCity.visibility = GONE
                val country = NorviRex.getApp().database.getCountryFromId(selectedCountry?.id!!.toInt())
                // Countries flagged with isHavingState == 1 go through the state step. Others
                // fetch cities directly, with -1 passed as the state id.
                if (country.isHavingState == 1) {
                    getStatsData(selectedCountry?.id!!.toInt())
                } else {
                    getCitiesData(selectedCountry?.id!!.toInt(), -1)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                // Another interface callback
            }
        }
        spinnerState.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Position 0 is the "Select State" placeholder that populateStateSpinner always
                // inserts, so choosing it clears the state and city and hides the city row.
                if (position > 0) {
                    selectedState = spinnerState.selectedItem as FilterModel?
                    selectedCity = null
                    if (selectedState?.id != stateFilter?.id) {
                        cityFilter = null
                    }
                    // parentId holds the state's fkCountryId (set in populateStateSpinner), so
                    // cities are requested for that country and state.
                    getCitiesData(selectedState?.parentId!!, selectedState?.id!!.toInt())
                } else {
                    selectedState = null
                    selectedCity = null
                    layCity.visibility = GONE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                // Another interface callback
            }
        }

        spinnerCity.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Position 0 is the "Select City" placeholder, which maps to no city.
                if (position > 0) {
                    selectedCity = spinnerCity.selectedItem as FilterModel?
                } else {
                    selectedCity = null
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                // Another interface callback
            }
        }

    }

    /**
     * Shows a blocking progress dialog, queues the cities request under the tag "getCities" and,
     * in the callback, converts each JSON object into a City before handing the list to
     * populateCitySpinner.
     */
    fun getCitiesData(countryId: Int, stateId: Int) {
        val dialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.getCitiesData(Utils.udid(this), NorviRex.getApp().accessToken, countryId, stateId)
        ApiCallManager.enqueue("getCities", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                Utils.hideProgress(dialog)
                // On an API error or a malformed payload, the city choice is dropped and its row
                // hidden, so Apply never returns a city that was not loaded.
                if (err != null) {
                    Logger.d("getCities err $err")
                    selectedCity = null
                    layCity.visibility = GONE
                    return
                }
                try {
                    val data = baseResponse!!.jsonArray
                    val cityArray = ArrayList<City>()
                    Logger.d("getCities $data")
                    val gson = Gson()
                    for (i in 0 until data.length()) {
                        cityArray.add(City(data.getJSONObject(i)))
                    }
                    populateCitySpinner(cityArray)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    selectedCity = null
                    layCity.visibility = GONE
                }
            }
        })
    }


    /**
     * Same flow as getCitiesData for states, but on an error or JSONException it only logs,
     * leaving the state and city rows hidden as the country listener left them.
     */
    fun getStatsData(countryId: Int) {
        val dialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.getStatesData(Utils.udid(this), NorviRex.getApp().accessToken, countryId)
        ApiCallManager.enqueue("getStates", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (err != null) {
                    Logger.d("getStates err $err")
                    return
                }
                try {
                    val data = baseResponse!!.jsonArray
                    val stateArray = ArrayList<State>()
                    Logger.d("getStates $data")
                    val gson = Gson()
                    for (i in 0 until data.length()) {
                        stateArray.add(State(data.getJSONObject(i)))
                    }
                    populateStateSpinner(stateArray)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Builds the list as [placeholder, city...], so a match at index i is selected at i + 1. For
     * example, with cityFilter id "7" and cities 5 and 7, the list is [Select City, 5, 7] and
     * position 2 is selected.
     */
    fun populateCitySpinner(cities: ArrayList<City>) {

        // Made visible before the size check, and hidden again in the else branch when the API
        // returned no cities.
        layCity.visibility = VISIBLE
        cityList.clear()
        var selectedPosition = 0
        if (cities.size > 0) {
            val filterModel = FilterModel()
            filterModel.id = "-1"
            filterModel.name = "Select City"
            filterModel.isCheck = false
            cityList.add(filterModel)
            for (i in cities.indices) {
                val typeModel = FilterModel()
                typeModel.id = "" + cities[i].pkCityId
                typeModel.parentId = cities[i].fkStateId
                typeModel.name = cities[i].cityName
                typeModel.isCheck = false
                // Only the caller's original cityFilter drives preselection; with no filter the
                // placeholder at position 0 stays selected.
                if (cityFilter?.id != null && typeModel.id.toInt() == cityFilter?.id?.toInt()) {
                    selectedPosition = i + 1
                    typeModel.isCheck = true
                }
                cityList.add(typeModel)
            }

            val timeAdapter: ArrayAdapter<FilterModel> = FilterSpinnerAdapter(this, R.layout.raw_spinner_item_chart, android.R.id.text1, cityList)
            timeAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
            spinnerCity.adapter = timeAdapter
            spinnerCity.setSelection(selectedPosition)
        } else {
            layCity.visibility = GONE
        }
    }

    /**
     * Countries have no placeholder, so index i in the database list is also the spinner position.
     * With no countyFilter match, the first country is selected.
     */
    fun populateCountrySpinner() {
        val list = NorviRex.getApp().database.countries
        var selectedPosition = 0
        if (list.size > 0) {
            for (i in list.indices) {
                val typeModel = FilterModel()
                typeModel.id = "" + list[i].pk_CountryId
                typeModel.name = list[i].countryName
                typeModel.isCheck = false

                if (countyFilter?.id != null && typeModel.id.toInt() == countyFilter?.id?.toInt()) {
                    selectedPosition = i
                    typeModel.isCheck = true
                }
                countryList.add(typeModel)
            }

            val timeAdapter: ArrayAdapter<FilterModel> = FilterSpinnerAdapter(this, R.layout.raw_spinner_item_chart, android.R.id.text1, countryList)
            timeAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
            spinnerCountry.adapter = timeAdapter

            spinnerCountry.setSelection(selectedPosition)
        }
    }

    /**
     * The month, over slot, time, type and year spinners share this pattern: items are matched by
     * id against the current selection, the match is marked isCheck and selected, and every other
     * item is unmarked. If nothing matches, position 0 is selected and no item is checked.
     */
    fun populateMonthSpinner() {
        var selectedPosition = 0
        for (i in monthList!!.indices) {
            if (monthList!![i].id.equals(selectedMonth?.id)) {
                selectedPosition = i
                monthList!![i].isCheck = true
            } else {
                monthList!![i].isCheck = false
            }
        }
        val teamAdapter: ArrayAdapter<FilterModel> = FilterSpinnerAdapter(this, R.layout.raw_spinner_item_chart, android.R.id.text1, monthList)
        teamAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
        spinnerMonth.adapter = teamAdapter

        spinnerMonth.setSelection(selectedPosition)
    }

    fun populateOverSlotSpinner() {
        var selectedPosition = 0
        for (i in overSlotList!!.indices) {
            if (overSlotList!![i].id.equals(selectedOverSlot?.id)) {
                selectedPosition = i
                overSlotList!![i].isCheck = true
            } else {
                overSlotList!![i].isCheck = false
            }
        }
        val teamAdapter: ArrayAdapter<FilterModel> = FilterSpinnerAdapter(this, R.layout.raw_spinner_item_chart, android.R.id.text1, overSlotList)
        teamAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
        spinnerOvers.adapter = teamAdapter

        spinnerOvers.setSelection(selectedPosition)
    }

    /**
     * Unlike cities, the "Select State" placeholder is added before the size check, so positions
     * are again offset by one: a stateFilter match at index i selects i + 1.
     */
    fun populateStateSpinner(states: ArrayList<State>) {
        layState.visibility = VISIBLE
        stateList.clear()
        var selectedPosition = 0

        val filterModel = FilterModel()
        filterModel.id = "-1"
        filterModel.name = "Select State"
        filterModel.isCheck = false
        stateList.add(filterModel)

        if (states.size > 0) {
            for (i in states.indices) {
                val typeModel = FilterModel()
                typeModel.id = "" + states[i].pkStateId
                typeModel.parentId = states[i].fkCountryId
                typeModel.name = states[i].stateName
                typeModel.isCheck = false
                if (stateFilter?.id != null && typeModel.id.toInt() == stateFilter?.id?.toInt()) {
                    selectedPosition = i + 1
                    typeModel.isCheck = true
                }
                stateList.add(typeModel)
            }

            val timeAdapter: ArrayAdapter<FilterModel> = FilterSpinnerAdapter(this, R.layout.raw_spinner_item_chart, android.R.id.text1, stateList)
            timeAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
            spinnerState.adapter = timeAdapter
            spinnerState.setSelection(selectedPosition)
        } else {
            // A country with no states returned hides both rows, which leaves selectedState and
            // selectedCity as the country listener cleared them (null).
            layState.visibility = GONE
            layCity.visibility = GONE
        }

    }

    fun populateTimeSpinner() {
        var selectedPosition = 0
        for (i in timeList!!.indices) {
            if (timeList!![i].id.equals(selectedTime?.id)) {
                selectedPosition = i
                timeList!![i].isCheck = true
            } else {
                timeList!![i].isCheck = false
            }
        }
        val teamAdapter: ArrayAdapter<FilterModel> = FilterSpinnerAdapter(this, R.layout.raw_spinner_item_chart, android.R.id.text1, timeList)
        teamAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
        spinnerTime.adapter = teamAdapter

        spinnerTime.setSelection(selectedPosition)
    }


    fun populateTypeSpinner() {
        var selectedPosition = 0
        for (i in typeList!!.indices) {
            if (typeList!![i].id.equals(selectedType?.id)) {
                selectedPosition = i
                typeList!![i].isCheck = true
            } else {
                typeList!![i].isCheck = false
            }
        }
        val teamAdapter: ArrayAdapter<FilterModel> = FilterSpinnerAdapter(this, R.layout.raw_spinner_item_chart, android.R.id.text1, typeList)
        teamAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
        spinnerType.adapter = teamAdapter

        spinnerType.setSelection(selectedPosition)
    }

    fun populateYearSpinner() {
        var selectedPosition = 0
        for (i in yearList!!.indices) {
            if (yearList!![i].id.equals(selectedYear?.id)) {
                selectedPosition = i
                yearList!![i].isCheck = true
            } else {
                yearList!![i].isCheck = false
            }
        }
        val teamAdapter: ArrayAdapter<FilterModel> = FilterSpinnerAdapter(this, R.layout.raw_spinner_item_chart, android.R.id.text1, yearList)
        teamAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
        spinnerYear.adapter = teamAdapter

        spinnerYear.setSelection(selectedPosition)
    }

    /**
     * Loads the option lists and incoming selections from extras, fills every spinner, and
     * attaches listeners last, after every adapter and preselection is set.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_table_topper_filter)
        ButterKnife.bind(this)
        title = getString(R.string.table_topper_filter_title)

        // These keys are the same ones onClick uses for the result, so country, state and city
        // come in as the *Filter preselections and go out as the selected* values.
        val bundle = intent.extras
        timeList = bundle?.getParcelableArrayList("extra_time_filter")
        typeList = bundle?.getParcelableArrayList("extra_type_filter")
        monthList = bundle?.getParcelableArrayList("extra_months")
        yearList = bundle?.getParcelableArrayList("year")
        overSlotList = bundle?.getParcelableArrayList("overSlot")
        countyFilter = bundle?.getParcelable("extra_country_id")
        stateFilter = bundle?.getParcelable("extra_state_id")
        cityFilter = bundle?.getParcelable("city_id")

        selectedTime = bundle?.getParcelable("extra_selected_time")
        selectedType = bundle?.getParcelable("extra_selected_type")
        selectedMonth = bundle?.getParcelable("extra_selected_month")
        selectedYear = bundle?.getParcelable("yearSelected")
        selectedOverSlot = bundle?.getParcelable("overSlotSelected")

        btnApplyFilter.visibility = VISIBLE
        btnApplyFilter.setOnClickListener(this)

        btnResetFilter.visibility = VISIBLE
        btnResetFilter.setOnClickListener(this)

        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // selectedState and selectedCity are always null at this point, because only the listeners
        // assign them.
        Logger.d("state ${selectedState?.name}")
        Logger.d("City  ${selectedCity?.name}")

        // Country comes after the others because its selection drives the network requests for
        // states and cities, which need the listeners attached below.
        populateTypeSpinner()
        populateTimeSpinner()
        populateMonthSpinner()
        populateYearSpinner()
        populateOverSlotSpinner()
        populateCountrySpinner()
        setupSpinnerListeners()
    }

    /**
     * The toolbar up arrow takes the same path as the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED and keeps its
     * previous filters.
     */
    public override fun onBackPressed() {
        Utils.hideSoftKeyboard(this)
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnApplyFilter -> {
                Utils.hideSoftKeyboard(this)
                var teamGson = ""

                Logger.d("Team data $teamGson")

                // Every selection is put into the result even when null, so the caller can tell a
                // cleared filter from an unchanged one by reading each key.
                val mainThread = Intent()
                mainThread.putExtra("yearSelected", selectedYear)
                mainThread.putExtra("extra_selected_month", selectedMonth)
                mainThread.putExtra("overSlotSelected", selectedOverSlot)
                mainThread.putExtra("extra_selected_time", selectedTime)
                mainThread.putExtra("extra_selected_type", selectedType)
                mainThread.putExtra("extra_country_id", selectedCountry)
                mainThread.putExtra("extra_state_id", selectedState)
                mainThread.putExtra("city_id", selectedCity)
                setResult(Activity.RESULT_OK, mainThread)
                finish()

                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
            }
            R.id.btnResetFilter -> {
                resetFilter()
            }
        }
    }


    /**
     * Moves the type, time, over slot and country spinners back to their first item. Where this
     * changes the selection, the listeners then recompute the month and year rows and reload
     * states or cities. Month and year are not reset here directly.
     */
    fun resetFilter() {

        spinnerType.setSelection(0)
        spinnerTime.setSelection(0)
        spinnerOvers.setSelection(0)
        spinnerCountry.setSelection(0)

        // The state and city spinners are reset only while their rows are shown, since hidden rows
        // may hold no current adapter.
        if (layState.visibility == VISIBLE) {
            spinnerState.setSelection(0)
            selectedState = null
        }

        if (layCity.visibility == VISIBLE) {
            spinnerCity.setSelection(0)
            selectedCity = null
            // When a state row is shown, the city row is hidden until a state is chosen again,
            // matching the state listener's placeholder branch.
            if (layState.visibility == VISIBLE) layCity.visibility = GONE
        }
    }

}

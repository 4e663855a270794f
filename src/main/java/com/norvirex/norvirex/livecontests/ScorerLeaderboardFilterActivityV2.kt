/*
 * Lets the user pick a month, year, country and optionally a state and city, then returns the
 * choices to the calling screen as an activity result. The caller passes in month and year lists
 * plus earlier picks; month and year spinners are filled from those lists, while countries come
 * from the app database and states and cities from API calls. Picking a country clears lower picks
 * and fetches either its states or its cities, and picking a state fetches its cities, so each
 * level is rebuilt from the one above. The incoming country, state and city picks are used to
 * preselect each level as it is rebuilt.
 */
package com.norvirex.norvirex.livecontests

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import butterknife.ButterKnife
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
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.State
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_scorer_leaderboard_filter_v2.*
import org.json.JSONException

class ScorerLeaderboardFilterActivityV2 : BaseActivity(), View.OnClickListener {

    /**
     * Current picks, read by onClick and put into the result; the country, state and city ones
     * start null and are set only by the spinner listeners.
     */
    var selectedMonth: FilterModel? = null
    var selectedYear: FilterModel? = null
    var selectedCountry: FilterModel? = null
    var selectedState: FilterModel? = null
    var selectedCity: FilterModel? = null
    /**
     * Picks handed in by the caller, used only to preselect matching spinner rows; the country
     * listener clears stateFilter and cityFilter once a different country is chosen.
     */
    var countyFilter: FilterModel? = null
    var stateFilter: FilterModel? = null
    var cityFilter: FilterModel? = null
    /**
     * Month and year lists are replaced by the caller's extras in onCreate; the location lists are
     * rebuilt from the database and API.
     */
    var monthList: ArrayList<FilterModel>? = ArrayList()
    var yearList: ArrayList<FilterModel>? = ArrayList()
    var countryList: ArrayList<FilterModel> = ArrayList()
    var stateList: ArrayList<FilterModel> = ArrayList()
    var cityList: ArrayList<FilterModel> = ArrayList()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scorer_leaderboard_filter_v2)
        ButterKnife.bind(this)
        setTitle(getString(R.string.scorer_leaderboard_filter_title))
        // The extra keys here match the ones onClick writes back, so a caller can pass a returned
        // result straight into the next launch.
        monthList = intent.extras?.getParcelableArrayList("extra_months")
        yearList = intent.extras?.getParcelableArrayList("year")
        countyFilter = intent.extras?.getParcelable("extra_country_id")
        stateFilter = intent.extras?.getParcelable("extra_state_id")
        cityFilter = intent.extras?.getParcelable("city_id")
        selectedMonth = intent.extras?.getParcelable("extra_selected_month")
        selectedYear = intent.extras?.getParcelable("yearSelected")
        btnApplyFilter!!.visibility = View.VISIBLE
        btnApplyFilter!!.setOnClickListener(this)

        btnResetFilter!!.visibility = View.VISIBLE
        btnResetFilter!!.setOnClickListener(this)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        Logger.d("state ${selectedState?.name}")
        Logger.d("City  ${selectedCity?.name}")
        // Countries are populated last: their initial selection drives the first states or cities
        // fetch through the country listener.
        populateMonths()
        populateYears()
        populateCountries()
        setupSpinnerListeners()
    }

    fun setupSpinnerListeners() {
        spinnerYear.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    // Year and month have no placeholder row, so every position, including 0, is a
                    // real pick.
                    selectedYear = spinnerYear.selectedItem as FilterModel?
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }

        spinnerMonth.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    selectedMonth = spinnerMonth.selectedItem as FilterModel?
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
        spinnerCountry.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    position: Int, id: Long
                ) {
                        // A new country invalidates any state or city, so both are cleared before
                        // the lower rows are refetched.
                        selectedCountry = spinnerCountry.selectedItem as FilterModel?
                        selectedState = null
                        selectedCity = null
                    // Nullable String equals is true when both sides are null; e.g. a preset
                    // country id "5" with "7" now chosen drops the preset state and city so they
                    // are not matched against the wrong country's lists.
                    if (!selectedCountry?.id.equals(countyFilter?.id)) {
                        stateFilter = null
                        cityFilter = null
                    }
                    // Both lower rows are hidden until the fetch answers; populateStates or
                    // populateCities shows them again, and they stay hidden if the call fails.
                    layState.visibility = View.GONE
                    layCity.visibility = View.GONE
                        // The database flag decides the shape of the location tree: 1 means the
                        // country has states, so cities wait for a state; otherwise cities are
                        // fetched for the whole country with -1 as the state id.
                        if (NorviRex.getApp().database
                                .getCountryFromId(selectedCountry?.id!!.toInt()).isHavingState == 1
                        ) {
                            getStatsData(selectedCountry?.id!!.toInt())
                        } else {
                            getCitiesData(selectedCountry?.id!!.toInt(), -1)
                        }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }

        spinnerState.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    // Position 0 is the "Select State" placeholder added by populateStates, so
                    // only positions above 0 are real states.
                    if (position > 0) {
                        selectedState = spinnerState.selectedItem as FilterModel?
                        selectedCity = null
                        // As with the country, the preset city is kept only while the chosen state
                        // matches the preset state.
                        if (!selectedState?.id.equals(stateFilter?.id)) {
                            cityFilter = null
                        }
                        // The state's parentId is the country id set in populateStates, and it
                        // goes with the state id so the city request is narrowed to that state.
                        getCitiesData(
                            selectedState?.parentId!!,
                            selectedState?.id!!.toInt(),
                        )
                    } else {
                        selectedState = null
                        selectedCity = null
                        layCity.visibility = View.GONE
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
        spinnerCity.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    // Position 0 is the "Select City" placeholder, which means no city is chosen.
                    if (position > 0) {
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
     * Ends without setResult, so the caller receives RESULT_CANCELED and keeps its earlier filter.
     */
    override fun onBackPressed() {
        Utils.hideSoftKeyboard(this)
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Writes all five picks, including null ones, so the caller can tell a cleared level
            // from a set one.
            R.id.btnApplyFilter -> {
                Utils.hideSoftKeyboard(this)
                Logger.d("Team data ${""}")
                val intent = Intent()
                intent.putExtra("yearSelected", selectedYear)
                intent.putExtra("extra_selected_month", selectedMonth)

                intent.putExtra("extra_country_id", selectedCountry)
                intent.putExtra("extra_state_id", selectedState)
                intent.putExtra("city_id", selectedCity)
                setResult(RESULT_OK, intent)
                finish()
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
            }

            R.id.btnResetFilter -> {
                resetFilter()
            }
        }
    }

    /**
     * Marks the row whose id matches the preset year and selects it; with no match, or no preset,
     * row 0 is selected and no row is marked. The year list must have come in with the intent, as
     * the !! needs it.
     */
    fun populateYears() {
        var selectPos = 0
        for ((pos, it) in yearList!!.withIndex()) {
            if (it.id.equals(selectedYear?.id)) {
                it.isCheck = true
                selectPos = pos
            } else {
                it.isCheck = false
            }
        }
        val adapterYear =
            FilterSpinnerAdapter(
                this,
                R.layout.raw_spinner_item_chart,
                android.R.id.text1,
                yearList!!
            )
        adapterYear.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
        spinnerYear.adapter = adapterYear
        spinnerYear.setSelection(selectPos)
    }

    /**
     * Same matching as populateYears, against the preset month.
     */
    fun populateMonths() {
        var selectPos = 0
        for ((pos, it) in monthList!!.withIndex()) {
            if (it.id.equals(selectedMonth?.id)) {
                it.isCheck = true
                selectPos = pos
            } else {
                it.isCheck = false
            }
        }
        val adapterMonth =
            FilterSpinnerAdapter(
                this,
                R.layout.raw_spinner_item_chart,
                android.R.id.text1,
                monthList!!
            )
        adapterMonth.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
        spinnerMonth.adapter = adapterMonth
        spinnerMonth.setSelection(selectPos)
    }

    /**
     * Builds one row per database country, with the country's numeric key as a string id, and
     * appends to countryList without clearing it, so it relies on running once per activity.
     */
    fun populateCountries() {
        var selectPos = 0
        val dbHelper = (NorviRex.getApp()).database.countries
        // With no countries in the database no adapter is set, so no country selection is made and
        // no states or cities are fetched.
        if (dbHelper.size > 0) {
            for ((pos, country) in dbHelper.withIndex()) {
                val filterModel = FilterModel()
                filterModel.id = "" + country.pk_CountryId
                filterModel.name = country.countryName
                filterModel.isCheck = false

                // The ids are compared as numbers, so "05" and "5" match; an id that is not
                // numeric would make toInt throw.
                if (countyFilter?.id?.let { filterModel.id.toInt() == it.toInt() } == true) {
                    filterModel.isCheck = true
                    selectPos = pos
                }
                countryList.add(filterModel)
            }

            val adapterMonth =
                FilterSpinnerAdapter(
                    this,
                    R.layout.raw_spinner_item_chart,
                    android.R.id.text1,
                    countryList
                )
            adapterMonth.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
            spinnerCountry.adapter = adapterMonth
            spinnerCountry.setSelection(selectPos)
        }
    }


    /**
     * Rebuilds the state spinner with a placeholder at row 0 followed by one row per fetched
     * state, and preselects the preset state when present.
     */
    fun populateStates(stateLists: ArrayList<State>) {

        var selectPos = 0
        layState.visibility = View.VISIBLE

        stateList.clear()
        val filterModel = FilterModel()
        filterModel.id = "-1"
        // The -1 id matches what getCitiesData treats as "no state", and the listener ignores this
        // row by its position.
        filterModel.name = "Select State"
        filterModel.isCheck = false

        stateList.add(filterModel)

        if (stateLists.size > 0) {
            for ((pos, country) in stateLists.withIndex()) {
                val filterModel = FilterModel()
                filterModel.id = "" + country.pkStateId
                filterModel.parentId = country.fkCountryId
                filterModel.name = country.stateName
                filterModel.isCheck = false

                if (stateFilter?.id?.let { filterModel.id.toInt() == it.toInt() } == true) {
                    filterModel.isCheck = true
                    // The +1 skips the placeholder: a preset state found at pos 2 in the fetched
                    // list sits at spinner row 3.
                    selectPos = pos + 1
                }
                stateList.add(filterModel)
            }


            val adapterMonth =
                FilterSpinnerAdapter(
                    this,
                    R.layout.raw_spinner_item_chart,
                    android.R.id.text1,
                    stateList
                )
            adapterMonth.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
            spinnerState.adapter = adapterMonth
            spinnerState.setSelection(selectPos)
        } else {
            // A country with no states returned hides both the state and city rows, leaving no
            // location below the country.
            layState.visibility = View.GONE
            layCity.visibility = View.GONE
        }

    }

    /**
     * Rebuilds the city spinner the same way as populateStates, with a placeholder at row 0 and
     * the preset city preselected.
     */
    fun populateCities(cities: ArrayList<City>) {
        layCity.visibility = View.VISIBLE
        cityList.clear()
        var selectPos = 0
        // The placeholder is added only when cities exist; otherwise the city row is hidden and
        // selectedCity keeps whatever the listeners last set.
        if (cities.size > 0) {
            val filterModel = FilterModel()
            filterModel.id = "-1"
            filterModel.name = "Select City"
            filterModel.isCheck = false
            cityList.add(filterModel)

            for ((pos, country) in cities.withIndex()) {
                val filterModel = FilterModel()
                filterModel.id = "" + country.pkCityId
                filterModel.parentId = country.fkStateId
                filterModel.name = country.cityName
                filterModel.isCheck = false

                if (cityFilter?.id?.let { filterModel.id.toInt() == it.toInt() } == true) {
                    filterModel.isCheck = true
                    // Offset by one for the placeholder, as in populateStates.
                    selectPos = pos + 1
                }
                cityList.add(filterModel)
            }

            val adapterMonth =
                FilterSpinnerAdapter(
                    this,
                    R.layout.raw_spinner_item_chart,
                    android.R.id.text1,
                    cityList
                )
            adapterMonth.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
            spinnerCity.adapter = adapterMonth
            spinnerCity.setSelection(selectPos)
        } else {
            layCity.visibility = View.GONE
        }

    }


    /**
     * The toolbar up arrow takes the same no-result exit as the back key.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(menuItem)
    }


    /**
     * Resets only the location levels; month and year keep their picks.
     */
    fun resetFilter() {
        // Row 0 is the first database country, not a blank row; the listener then clears the lower
        // picks and refetches as on any country change.
        spinnerCountry.setSelection(0)
        // Only visible rows have a loaded adapter worth resetting; hidden ones are already cleared
        // by the country listener.
        if (layState.visibility == View.VISIBLE) {
            spinnerState.setSelection(0)
            selectedState = null

        }
        if (layCity.visibility == View.VISIBLE) {
            spinnerCity.setSelection(0)
            selectedCity = null
        }
    }


    /**
     * Fetches cities for a country, narrowed by stateId when it is not -1. On an error or a JSON
     * error the progress dialog is closed, the city choice is cleared and the city row is hidden.
     */
    fun getCitiesData(parentId: Int, stateId: Int) {
        // The dialog is closed at the top of the callback, before any branch, so it closes on
        // error, success and parse failure alike.
        val dialog = Utils.showProgress(this, true)
        val request = NorviRex.apiClient.getCitiesData(
            Utils.udid(this),
            NorviRex.getApp().accessToken, parentId,
            stateId
        )
        ApiCallManager.enqueue("getCities", request, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (err != null) {
                    Logger.d("getCities err $err")
                    selectedCity = null
                    layCity.visibility = View.GONE
                    return
                }
                try {
                    // The response body is read as a JSON array with one object per city.
                    val array = response!!.jsonArray
                    val cities = ArrayList<City>()
                    Logger.d("getCities $array")
                    val gson = Gson()
                    // A JSONException on any element abandons the whole list, so no partial city
                    // list is ever shown.
                    for (i in 0 until array.length()) {
                        val city = City(array.getJSONObject(i))
                        cities.add(city)
                    }
                    // populateCities also makes the city row visible again and applies the
                    // cityFilter preselection.
                    populateCities(cities)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    selectedCity = null
                    layCity.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Fetches the states of a country. On an error the progress dialog is closed and the lists are
     * left as they were; a JSON error stops the parse without populating.
     */
    fun getStatsData(parentId: Int) {
        // Only called for countries whose database flag says they have states; cities are fetched
        // later, once a state is picked.
        val dialog = Utils.showProgress(this, true)
        val request = NorviRex.apiClient.getStatesData(
            Utils.udid(this),
            NorviRex.getApp().accessToken, parentId,
        )
        ApiCallManager.enqueue("getStates", request, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (err != null) {
                    Logger.d("getStates err $err")
                    // The state row was hidden by the country listener before this call, so after
                    // an error it stays hidden and no state can be picked.
                    return
                }
                try {
                    val array = response!!.jsonArray
                    val states = ArrayList<State>()
                    Logger.d("getStates $array")
                    val gson = Gson()
                    // Each element becomes one State; a parse failure anywhere skips
                    // populateStates, leaving the state row hidden.
                    for (i in 0 until array.length()) {
                        val city = State(array.getJSONObject(i))
                        states.add(city)
                    }
                    // populateStates puts the "Select State" row in front, so the fetched order is
                    // kept from row 1 on.
                    populateStates(states)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    companion object {

        /**
         * Request code value 501 is kept on the companion object for starting this screen for a
         * result.
         */
        const val RC_FILTER = 501

    }
}

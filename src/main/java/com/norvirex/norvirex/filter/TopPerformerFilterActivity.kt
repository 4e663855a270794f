/*
 * Lets a user choose a time period, country, state and city, then hands the choices back to the
 * launching screen as result extras. Earlier choices arrive as extras in onCreate. The time and
 * country spinners are filled from a string array and the local database, and matching ids set
 * their starting positions. Choosing a country loads either its states or its cities over the API,
 * depending on the country's isHavingState flag, and choosing a state loads that state's cities.
 * The *Filter fields hold the incoming choices and are dropped once the user moves away from them,
 * while the selected* fields hold what Apply returns.
 */
package com.norvirex.norvirex.filter

import android.app.Activity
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
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.State
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_top_performer_filter.*

import org.json.JSONException

class TopPerformerFilterActivity : BaseActivity(), View.OnClickListener {

    /**
     * Incoming choices from the launching intent. They are only used to preselect a matching id
     * when a spinner list is built, and are nulled when the user picks a different country or
     * state, so later lists stop reselecting them.
     */
    var countyFilter: FilterModel? = null
    var stateFilter: FilterModel? = null
    var cityFilter: FilterModel? = null

    /**
     * Current choices read back from the spinners; Apply sends exactly these. State and city stay
     * null while the "Select ..." placeholder at position 0 is chosen.
     */
    var selectedTime: FilterModel? = null
    var selectedCountry: FilterModel? = null
    var selectedState: FilterModel? = null
    var selectedCity: FilterModel? = null


    /**
     * Name of the incoming time choice, matched case-insensitively against the time array; null
     * when the extra is absent.
     */
    var timeFilter: String? = ""

    /**
     * Built once by populateTimes and populateCountries and given to the spinner adapters.
     */
    var timeList: ArrayList<FilterModel> = ArrayList()
    var countryList: ArrayList<FilterModel> = ArrayList()


    /**
     * Rebuilt on each states or cities response and cleared first, so they only hold entries for
     * the latest country or state. When filled, index 0 is a placeholder with id "-1".
     */
    var stateList: ArrayList<FilterModel> = ArrayList()
    var cityList: ArrayList<FilterModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_top_performer_filter)
        ButterKnife.bind(this)

        // These extra keys are the same ones onClick writes into the result, so a returned result
        // can be passed straight back in on the next launch.
        timeFilter = intent.extras?.getString("extra_time_filter")
        setTitle(getString(R.string.dtp_filter_title))

        countyFilter = intent.extras?.getParcelable("extra_country_id")
        stateFilter = intent.extras?.getParcelable("extra_state_id")
        cityFilter = intent.extras?.getParcelable("city_id")

        // enable reset and apply button
        btnApplyFilter.visibility = View.VISIBLE
        btnApplyFilter.setOnClickListener(this)

        btnResetFilter.visibility = View.VISIBLE
        btnResetFilter.setOnClickListener(this)

        supportActionBar!!.elevation = 0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The adapters and starting positions are set before the listeners are attached. The
        // spinner still reports its selection when it is laid out, which is what starts the first
        // state or city load for the preselected country.
        populateTimes()
        populateCountries()

        spinnerOne.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                selectedTime = spinnerOne.selectedItem as FilterModel?
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        spinnerCountry.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // A new country clears the state and city choices. The incoming state and city
                // filters survive only if the country id still equals the incoming one, so going
                // back to that country preselects them again.
                selectedCountry = spinnerCountry.selectedItem as FilterModel?
                selectedState = null
                selectedCity = null
                if (selectedCountry?.id != countyFilter?.id) {
                    stateFilter = null
                    cityFilter = null
                }
                // Both rows stay hidden until a states or cities response shows them.
                layState.visibility = View.GONE
                layCity.visibility = View.GONE


                // The country record is looked up by its id as an Int. When isHavingState is 1,
                // states are fetched first. Otherwise cities are fetched for the whole country,
                // with -1 as the state id.
                if (NorviRex.getApp().database.getCountryFromId(selectedCountry?.id?.toInt()!!).isHavingState == 1) {
                    getStatsData(selectedCountry?.id?.toInt()!!)
                } else {

                    getCitiesData(selectedCountry?.id?.toInt()!!, -1)
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        spinnerState.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Position 0 is the "Select State" placeholder; picking it clears the state and
                // city and hides the city row.
                if (position > 0) {
                    selectedState = spinnerState.selectedItem as FilterModel?
                    selectedCity = null
                    if (selectedState?.id != stateFilter?.id) {
                        cityFilter = null
                    }
                    // The state's parentId, copied from its fkCountryId in populateStates, is sent
                    // as the country id together with the state's own id.
                    getCitiesData(selectedState?.parentId!!, selectedState?.id?.toInt()!!)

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
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Position 0 is the "Select City" placeholder, which means no city.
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
     * Finishes without calling setResult, so the caller gets the default cancelled result and no
     * extras.
     */
    override fun onBackPressed() {
        Utils.hideSoftKeyboard(this)
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnApplyFilter -> {
                Utils.hideSoftKeyboard(this)
                Logger.d("Team data " + "")
                val intent = Intent()
                // Time is returned by its display name, not its id; country, state and city are
                // returned as FilterModel objects, with null for state or city when their
                // placeholder is chosen.
                intent.putExtra("extra_time_filter", selectedTime?.name)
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

    /**
     * Moves every spinner back to index 0: the first time entry, the first country in database
     * order, and the placeholders. If the country actually changes, its listener also clears state
     * and city and reloads the lists. State and city are only touched while their rows are
     * visible.
     */
    fun resetFilter() {
        spinnerOne.setSelection(0)

        spinnerCountry.setSelection(0)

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
     * Ids are "1" to "n" by array position. For example, if timeFilter equals the third entry
     * ignoring case, that item is checked and position is 2. With no match the first entry is
     * selected.
     */
    fun populateTimes() {

        val strTime = this.resources.getStringArray(R.array.arrayTime)
        var position = 0
        for (i in strTime.indices) {
            val item = FilterModel()
            item.id = "" + (i + 1)
            item.name = strTime[i]
            item.isCheck = false
            if (item.name.equals(timeFilter, ignoreCase = true)) {
                item.isCheck = true
                position = i
            }
            timeList.add(item)
        }



        val adapterTeam = FilterSpinnerAdapter(this, R.layout.raw_spinner_item_chart, android.R.id.text1, timeList)
        adapterTeam.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
        spinnerOne.adapter = adapterTeam

        spinnerOne.setSelection(position)

    }

    /**
     * Ids are compared as parsed integers, so "07" matches "7". If the database returns no
     * countries, the spinner gets no adapter and no state or city load ever starts.
     */
    fun populateCountries() {
        val countries = NorviRex.getApp().database.getCountries()
        var position = 0

        if (countries.size > 0) {
            for (j in countries.indices) {
                val countrylist = FilterModel()
                countrylist.id = "" + countries[j].pk_CountryId
                countrylist.name = countries[j].countryName
                countrylist.isCheck = false
                if (countyFilter?.id != null && Integer.parseInt(countrylist.id) == Integer.parseInt(countyFilter?.id!!)) {
                    countrylist.isCheck = true
                    position = j
                }
                countryList.add(countrylist)
            }

            val adapterTeam = FilterSpinnerAdapter(this, R.layout.raw_spinner_item_chart, android.R.id.text1, countryList)
            adapterTeam.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
            spinnerCountry.adapter = adapterTeam
            spinnerCountry.setSelection(position)
        }
    }


    /**
     * Shows a progress dialog, enqueues the call under "getCities", and hides the dialog when the
     * callback runs. On an API error the city choice is cleared and the city row hidden. stateId
     * is -1 when called for a country without states.
     */
    fun getCitiesData(countryId: Int, stateId: Int) {

        val dialog = Utils.showProgress(this, true)
        val callCities = NorviRex.apiClient.getCitiesData(Utils.udid(this), NorviRex.getApp().accessToken, countryId, stateId)
        ApiCallManager.enqueue("getCities", callCities, object : CallbackAdapter() {

            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(dialog)

                if (err != null) {
                    Logger.d("getCities err $err")
                    selectedCity = null
                    layCity.visibility = View.GONE
                    return
                }

                try {
                    // The response is assumed non-null when there is no error. A parse failure
                    // partway through is logged, clears the city choice and hides the city row.
                    val resCity = response!!.jsonArray
                    val cityList = ArrayList<City>()
                    Logger.d("getCities $resCity")
                    val gson = Gson()
                    for (i in 0 until resCity.length()) {
                        cityList.add(City(resCity.getJSONObject(i)))
                    }

                    populateCities(cityList)

                } catch (e: JSONException) {
                    e.printStackTrace()
                    selectedCity = null
                    layCity.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Same flow as getCitiesData, but for states. On an API error it only logs, so the state row
     * stays hidden as the country listener left it.
     */
    fun getStatsData(countryId: Int) {

        val dialog = Utils.showProgress(this, true)
        val callStates = NorviRex.apiClient.getStatesData(Utils.udid(this), NorviRex.getApp().accessToken, countryId)
        ApiCallManager.enqueue("getStates", callStates, object : CallbackAdapter() {

            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(dialog)

                if (err != null) {
                    Logger.d("getStates err $err")
                    return
                }

                try {
                    // The response is assumed non-null on success, and parse errors are only
                    // logged.
                    val resStates = response!!.jsonArray
                    val stateList = ArrayList<State>()
                    Logger.d("getStates $resStates")
                    val gson = Gson()
                    for (i in 0 until resStates.length()) {
                        stateList.add(State(resStates.getJSONObject(i)))
                    }

                    populateStates(stateList)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }


    /**
     * A "Select State" placeholder goes at index 0, so a matching state at index j is selected at
     * j + 1. For example, if the incoming state is the third one returned (j = 2), position is 3.
     * An empty response hides both the state and city rows.
     */
    fun populateStates(states: ArrayList<State>) {
        layState.visibility = View.VISIBLE
        var position = 0


        // Clearing first stops entries from a previously chosen country from piling up.
        stateList.clear()
        val state = FilterModel()
        state.id = "-1"
        state.name = "Select State"
        state.isCheck = false
        stateList.add(state)

        if (states.size > 0) {
            for (j in states.indices) {
                val stateModel = FilterModel()
                stateModel.id = "" + states[j].pkStateId
                stateModel.parentId = states[j].fkCountryId
                stateModel.name = states[j].stateName
                stateModel.isCheck = false

                if (stateFilter?.id != null && Integer.parseInt(stateModel.id) == Integer.parseInt(stateFilter?.id!!)) {
                    stateModel.isCheck = true
                    position = j + 1
                }
                stateList.add(stateModel)
            }

            val adapterState = FilterSpinnerAdapter(this, R.layout.raw_spinner_item_chart, android.R.id.text1, stateList)
            adapterState.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
            spinnerState.adapter = adapterState
            spinnerState.setSelection(position)
        } else {
            layState.visibility = View.GONE
            layCity.visibility = View.GONE
        }
    }

    /**
     * Unlike states, the placeholder is only added when at least one city came back; an empty
     * response hides the city row instead.
     */
    fun populateCities(cities: ArrayList<City>) {
        layCity.visibility = View.VISIBLE
        var position = 0

        cityList.clear()

        if (cities.size > 0) {
            val city = FilterModel()
            city.id = "-1"
            city.name = "Select City"
            city.isCheck = false
            cityList.add(city)
            for (j in cities.indices) {
                val cityModel = FilterModel()
                cityModel.id = "" + cities[j].pkCityId
                cityModel.parentId = cities[j].fkStateId
                cityModel.name = cities[j].cityName
                cityModel.isCheck = false
                if (cityFilter?.id != null && Integer.parseInt(cityModel.id) == Integer.parseInt(cityFilter?.id!!)) {
                    cityModel.isCheck = true
                    position = j + 1 // shifted by the leading "Select City" entry
                }
                cityList.add(cityModel)
            }

            val adapterCity = FilterSpinnerAdapter(this, R.layout.raw_spinner_item_chart, android.R.id.text1, cityList)
            adapterCity.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
            spinnerCity.adapter = adapterCity
            spinnerCity.setSelection(position)

        } else {
            layCity.visibility = View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow takes the same exit as the back button, so it also returns no
        // result.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val RC_FILTER = 501
    }

}

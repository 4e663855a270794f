/*
 * Shows a ranked list of performers for a chosen place and period and lets the user change date,
 * week, month, over slot and location. It runs in one of two modes: after setBadgesData it loads
 * one unpaged list per date and city through loadBadgePerformers, and after setDTPData it loads
 * daily, weekly or monthly pages through loadTopPerformers, with onLoadMoreRequested adding
 * further pages. The mode and the shared state (location filters, cityId, selectedDate/Week/Month,
 * selectedOverSlot, timeFilter, lastResponse) are all held in fields that listeners, filter-screen
 * results and the load callbacks read and write. onViewCreated must run first, since it resolves
 * cityId and any deep-link filters before the host calls a set method. The host activity is cast
 * to DailyTopPerformersActivityKt for spinner data and sponsor banners.
 */
package com.norvirex.norvirex.newsfeed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.DateTimePicker
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterActivity
import com.norvirex.norvirex.filter.FilterSpinnerAdapter
import com.norvirex.norvirex.filter.TopPerformerFilterActivity
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.DailyTopPerformersHelpModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.MVPPLayerModel
import com.norvirex.norvirex.model.StoryHome
import com.norvirex.norvirex.model.User
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import java.util.Calendar
import java.util.Date

import org.json.JSONException

import retrofit2.Call

/**
 * Implements the date picker callback to react to chosen dates, and the adapter's load-more
 * listener so that scrolling to the end of the list asks for the next page.
 */
class DailyTopPerformersFragmentKt : Fragment(), DateTimePicker.DateTimePickerListener,
    BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Stays null until the first successful load; loadTopPerformers checks for null to decide
     * between building a new adapter and reusing this one, and the click handlers return early
     * while it is null.
     */
    internal var dailyTopPerformersAdapterKt: DailyTopPerformersAdapterKt? = null
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    internal var dailyTopPerformersHelpModel: DailyTopPerformersHelpModel? = null
    /**
     * countyFilter, stateFilter and cityFilter each hold a numeric id as a string that is parsed
     * with toInt when a request is built, and -1 is sent while a filter is null. Their parentId
     * fields link the city to the state and the state to the country.
     */
    var countyFilter: FilterModel? = null
    var stateFilter: FilterModel? = null
    var cityFilter: FilterModel? = null
    /**
     * Set after the first top-performers response, whether it succeeded or failed;
     * onLoadMoreRequested asks for no page before this.
     */
    private var dataLoaded = false
    /**
     * Latest top-performers response; it supplies the paging data and shareMessage. Badge loads
     * never write it.
     */
    private var lastResponse: BaseResponse? = null

    var storyHome: StoryHome? = null
    /**
     * Becomes true in setBadgesData and nothing shown sets it back to false; it sends date picks,
     * row taps and the filter button down the badge path.
     */
    var isAwardtDTP = false
    /**
     * Request code for TopPerformerFilterActivity; the badge-mode FilterActivity uses 501, so
     * onActivityResultChild can tell the two results apart.
     */
    private val timeFilterRequestCode = 5

    /**
     * Backing list handed to a newly built adapter and checked after each load to decide whether
     * the empty state is shown.
     */
    var mvpPlayers = ArrayList<MVPPLayerModel>()
    /**
     * Date in "yyyy-MM-dd" form, sent only to the daily and badge endpoints; setTimeFilterUI
     * blanks it for the weekly and monthly modes.
     */
    var selectedDate = Utils.getCurrentDateByFormat("yyyy-MM-dd")
    var ballType: String = "LEATHER"
    /**
     * Compared with the ids of the over-slot list in setupOverSlotSpinner to choose the starting
     * position, and replaced by the id of each item the user picks.
     */
    var selectedOverSlot: String? = "0-11"
    /**
     * selectedWeek and selectedMonth take the id of the selected spinner item and are blanked to
     * "" whenever the other time modes are chosen.
     */
    var selectedWeek: String? = ""
    var selectedMonth: String? = ""
    /**
     * -1 means no city is known; both loaders return at once while it is negative, so nothing
     * loads until setupViews, a deep link or a filter result supplies an id.
     */
    internal var cityId = -1
    /**
     * Key 0 maps to the location label; the map is passed unchanged to FilterActivity.
     */
    internal var filterMap = HashMap<Int, String>()
    /**
     * Comma-separated city ids for the badge filter screen, parsed by parseFilterTeamIds;
     * setupViews seeds it with the single current city id.
     */
    internal var filterLocation: String = ""

    /**
     * Compared case-insensitively with the daily, weekly and monthly string resources to pick the
     * endpoint and visible controls. The same text is shown as a label, drawn on the share image
     * and lower-cased into the banner type.
     */
    var timeFilter: String? = ""

    /**
     * Null until a top-performers response has arrived, because only loadTopPerformers fills
     * lastResponse.
     */
    val shareMessage: String?
        get() = lastResponse?.shareMessage

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment is started. The filter screens in this class are launched with
     * startActivityForResult and handled in onActivityResult.
     */
    var resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode ==
            Activity.RESULT_OK
        ) {
            val data = result.data
        }
    }

    /**
     * setupViews runs before setupListeners so cityId, the labels and any deep-link filters are in
     * place before a listener can trigger a load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupListeners()
    }

    /**
     * Only whole dates are used here, so date-time and time callbacks are ignored.
     */
    override fun onDateTimePicked(dateTime: String) = Unit

    /**
     * Shows the localized "today" text when the picked date equals the current date, but
     * selectedDate always keeps the real date string; for example, picking the current date shows
     * the today label while selectedDate holds that date. It then reloads in the current mode,
     * with null page values and a visible progress dialog, so the list is replaced rather than
     * extended.
     */
    override fun onDatePicked(date: String) {
        if (date == Utils.getCurrentDateByFormat("yyyy-MM-dd")) {
            requireView().findViewById<EditText>(R.id.tvDate).setText(getString(R.string.today))
        } else {
            requireView().findViewById<EditText>(R.id.tvDate).setText(date)
        }

        selectedDate = date
        if (isAwardtDTP) {
            loadBadgePerformers()
        } else {
            loadTopPerformers(null, null, true)
        }
    }

    override fun onTimePicked(time: String) = Unit

    /**
     * Wires the date field, both filter labels, list taps and the week and month spinners; each
     * spinner choice reloads from the first page.
     */
    private fun setupListeners() {
        val tvDateField = requireView().findViewById<EditText>(R.id.tvDate)

        // The date field takes no typed input, so it is opened two ways: gaining focus covers the
        // first tap on an unfocused field, and the click listener below covers taps once it
        // already has focus.
        tvDateField.setOnFocusChangeListener { v, focused ->
            if (focused) {
                Utils.hideKeyboard(activity, v)
                // The "today" label is turned back into the current date before parsing; the
                // picker is bounded from epoch 0 to now, and starts at epoch 0 when the text can't
                // be parsed.
                val selected = tvDateField.text.toString()
                val date = Utils.getDateFromString(
                    if (selected == getString(R.string.today)) Utils.getCurrentDateByFormat("yyyy-MM-dd") else selected,
                    "yyyy-MM-dd"
                )
                DateTimePicker(activity).showDatePicker(
                    this@DailyTopPerformersFragmentKt,
                    "yyyy-MM-dd",
                    0L,
                    Date().time,
                    date?.time ?: 0L
                )
            }

            // The analytics call is wrapped so that a logging failure can't stop the picker flow.
            if (focused) try {
                FirebaseHelper.getInstance(activity)
                    .logEvent("top_performer_interaction", "interactiontype", "changeDate")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Same steps as the focus listener, for taps on a field that is already focused.
        tvDateField.setOnClickListener {
            Utils.hideKeyboard(activity, view)
            val selected = tvDateField.text.toString()
            val date = Utils.getDateFromString(
                if (selected == getString(R.string.today)) Utils.getCurrentDateByFormat("yyyy-MM-dd") else selected,
                "yyyy-MM-dd"
            )
            DateTimePicker(activity).showDatePicker(
                this@DailyTopPerformersFragmentKt,
                "yyyy-MM-dd",
                0L,
                Date().time,
                date?.time ?: 0L
            )
            try {
                FirebaseHelper.getInstance(activity)
                    .logEvent("top_performer_interaction", "interactiontype", "changeDate")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Both the location label and the time label open the same filter screen; only the logged
        // interaction type differs.
        requireView().findViewById<TextView>(R.id.tvChangeLocation).setOnClickListener {
            onFilterActivity()
            try {
                FirebaseHelper.getInstance(activity)
                    .logEvent("top_performer_interaction", "interactiontype", "changeLocation")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        requireView().findViewById<TextView>(R.id.tvFilterTime).setOnClickListener {
            onFilterActivity()
            try {
                FirebaseHelper.getInstance(activity)
                    .logEvent("top_performer_interaction", "interactiontype", "changeTime")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A single touch listener handles both row taps and taps on child views inside a row.
        requireView().findViewById<RecyclerView>(R.id.rvDashboard).addOnItemTouchListener(object :

            OnItemClickListener() {

            // In badge mode a tap opens the profile dialog with the whole list and the tapped
            // index; otherwise it expands or collapses that row's detail section.
            override fun onSimpleItemClick(ad: BaseQuickAdapter<*, *>, view: View, i: Int) {

                if (activity != null) {
                    if (dailyTopPerformersAdapterKt == null) return
                    if (isAwardtDTP) {
                        val fm = activity!!.supportFragmentManager
                        val frag: DialogFragment = MiniTopPerformerProfileFragment.newInstance()

                        frag.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

                        val args = Bundle()
                        // The adapter's full data list is passed along with the position so the
                        // dialog receives every player, not only the tapped one.
                        args.putParcelableArrayList(

                            "extra_new_player_data",
                            ad.data as ArrayList<MVPPLayerModel>
                        )

                        args.putInt(
                            "position", i
                        )
                        args.putParcelable(
                            "extra_help_data", dailyTopPerformersHelpModel
                        )
                        args.putParcelable(
                            "extra_story", storyHome
                        )
                        args.putBoolean(
                            "extra_is_award_dtp", isAwardtDTP
                        )
                        frag.arguments = args

                        frag.isCancelable = true
                        frag.show(fm, "fragment_alert")
                    } else {
                        // Toggle the detail section of the tapped row
                        val v = dailyTopPerformersAdapterKt!!.getViewByPosition(
                            requireView().findViewById<RecyclerView>(R.id.rvDashboard), i,
                            com.norvirex.andhra.R.id.layDetail
                        )!!
                        // The current visibility decides the direction: a GONE detail section is
                        // expanded and any other state is collapsed.
                        if (v.visibility == View.GONE) {
                            Utils.expand(
                                dailyTopPerformersAdapterKt!!.getViewByPosition(
                                    requireView().findViewById<RecyclerView>(R.id.rvDashboard), i,
                                    com.norvirex.andhra.R.id.layDetail
                                )
                            )
                        } else {
                            Utils.collapse(
                                dailyTopPerformersAdapterKt!!.getViewByPosition(
                                    requireView().findViewById<RecyclerView>(R.id.rvDashboard), i,
                                    com.norvirex.andhra.R.id.layDetail
                                )
                            )
                        }
                    }
                }
            }

            // Handles two child views: the player image opens the profile dialog in either mode,
            // and the match link opens the scorecard for that row's match.
            public override fun onItemChildClick(
                ada: BaseQuickAdapter<*, *>?, view: View, position: Int
            ) {
                if (dailyTopPerformersAdapterKt == null) {
                    return
                }
                if (view.id == com.norvirex.andhra.R.id.img_player) {
                    // Open the player profile dialog
                    val fm = activity!!.supportFragmentManager
                    val frag: DialogFragment = MiniTopPerformerProfileFragment.newInstance()

                    frag.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

                    val args = Bundle()
                    args.putParcelableArrayList(
                        "extra_new_player_data",
                        ada?.data as ArrayList<MVPPLayerModel>?
                    )

                    args.putInt(
                        "position", position
                    )
                    args.putParcelable(
                        "extra_help_data", dailyTopPerformersHelpModel
                    )
                    args.putParcelable(
                        "extra_story", storyHome
                    )
                    args.putBoolean(
                        "extra_is_award_dtp", isAwardtDTP
                    )
                    // Only this path passes the current time filter to the dialog; the row-tap
                    // path in badge mode leaves it out.
                    args.putString("extra_top_performer_type", timeFilter)
                    frag.arguments = args

                    frag.isCancelable = true
                    frag.show(fm, "fragment_alert")
                } else if (view.id == R.id.tvViewMatch) {
                    // Open scorecard
                    val i = Intent(activity, ScoreBoardActivity::class.java)
                    i.putExtra("showHeroes", true)
                    i.putExtra("fromMatch", true)
                    // The match id is read from the adapter's own data at the tapped position and
                    // converted to an Int for the scorecard screen.
                    i.putExtra("match_id", dailyTopPerformersAdapterKt!!.data[position].matchId.toInt())
                    i.putExtra("extra_from_notification", true)
                    startActivity(i)
                    Utils.activityChangeAnimationSlide(activity, true)
                    try {
                        FirebaseHelper.getInstance(activity)
                            .logEvent("top_performer_interaction", "interactiontype", "viewMatch")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })

        // A month choice stores the item's id and reloads from page one with the progress dialog,
        // which replaces the current list.
        requireView().findViewById<Spinner>(R.id.spinnerMonth).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(
                    parent: AdapterView<*>, view: View, position: Int, id: Long
                ) {
                    var filter =
                        requireView().findViewById<Spinner>(R.id.spinnerMonth).selectedItem as FilterModel?
                    selectedMonth = filter?.id
                    loadTopPerformers(null, null, true)
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }

        // Same flow as the month spinner, storing the week item's id instead.
        requireView().findViewById<Spinner>(R.id.spinnerWeek).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(
                    parent: AdapterView<*>, view: View, position: Int, id: Long
                ) {
                    Logger.d("getDailyTopPerformers onItemSelectedListener ")

                    var filter =
                        requireView().findViewById<Spinner>(R.id.spinnerWeek).selectedItem as FilterModel?
                    selectedWeek = filter?.id
                    loadTopPerformers(null, null, true)
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }
    }

    /**
     * Reads filters from the launching intent's URI path when it contains a "top-performers"
     * segment and has more than six segments. Positions are fixed: segments 2, 3 and 4 are
     * country, state and city ids, 5 is the week and 6 is the over slot. For example, segments 2
     * to 4 reading "3", "12", "45" give country 3, state 12 and cityId 45; non-numeric ids become
     * -1.
     */
    private fun applyDeepLinkFilters() {
        if (requireActivity().intent.data != null
            && requireActivity().intent.data?.pathSegments != null
            && requireActivity().intent.data?.pathSegments!!.isNotEmpty()
        ) {
            if (requireActivity().intent.data?.pathSegments?.contains("top-performers") == true && requireActivity().intent.data?.pathSegments!!.size > 6) {
                val params = requireActivity().intent.data!!.pathSegments

                val countryId = params[2].toIntOrNull() ?: -1
                val stateId = params[3].toIntOrNull() ?: -1
                cityId = params[4].toIntOrNull() ?: -1

                selectedWeek = params[5]

                selectedOverSlot = params[6]

                // Each lookup only replaces a filter when the database finds a row, so unknown ids
                // leave the existing filters untouched.
                val city = NorviRex.getApp().database.getCityFromCityId(cityId)
                if (city != null) {
                    cityFilter = FilterModel().apply {
                        id = city.pkCityId.toString()
                        name = city.cityName.toString()
                    }
                }


                val country = NorviRex.getApp().database.getCountryFromId(countryId)
                if (country != null) {
                    countyFilter = FilterModel().apply {
                        id = country.pk_CountryId.toString()
                        name = country.countryName.toString()
                    }
                }

                // The state gets the country id as its parent, and the city gets the state id as
                // its parent; both links are set only when the state is found.
                val state = NorviRex.getApp().database.getStateFromStateId(stateId)
                if (state != null) {
                    stateFilter = FilterModel().apply {
                        id = state.pkStateId.toString()
                        parentId = countyFilter?.id?.toInt() ?: 0
                        name = state.stateName.toString()
                    }

                    cityFilter?.parentId = stateFilter?.id?.toInt() ?: 0
                }

                // The label shows the most specific filter that has a positive id, checked city
                // first. For example, if the city lookup fails but state 12 is found, the state
                // name is shown and cityId keeps the value taken from the path.
                if (cityFilter != null && cityFilter!!.id!!.toInt() > 0) {
                    cityId = cityFilter!!.id!!.toInt()
                    requireView().findViewById<TextView>(R.id.tvChangeLocation).text = cityFilter!!.name
                } else if (stateFilter != null && stateFilter!!.id!!.toInt() > 0) {
                    requireView().findViewById<TextView>(R.id.tvChangeLocation).text = stateFilter!!.name
                } else if (countyFilter != null && countyFilter!!.id!!.toInt() > 0) {
                    requireView().findViewById<TextView>(R.id.tvChangeLocation).text = countyFilter!!.name
                }
            }
        }
    }

    /**
     * Inflates the layout; views are looked up later through requireView, so every method that
     * touches them needs the view to exist.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_daily_top_performers, container, false)
    }

    /**
     * Passes every result on to onActivityResultChild, which is public and can also be called
     * directly with the same arguments.
     */
    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        onActivityResultChild(requestCode, resultCode, data)
    }

    /**
     * Only RESULT_OK results are used; 501 comes from the badge FilterActivity and
     * timeFilterRequestCode comes from TopPerformerFilterActivity.
     */
    fun onActivityResultChild(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        Logger.d("onactivity result " + ballType)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 501) {
                if (data != null) {
                    // The extra must be present when data is not null, since the non-null
                    // assertion throws otherwise.
                    val locationIds = data.getStringExtra("filter_team_data")!!
                    // The first parsed id becomes the active city. For example, "12, 40" gives
                    // [12, 40], so cityId becomes 12, the string is kept for the next filter visit
                    // and badge performers reload; an empty result resets only the label.
                    val filterTeamData = parseFilterTeamIds(locationIds)
                    if (filterTeamData.size > 0) {
                        updateFilterCount(filterTeamData[0], filterTeamData.size)
                        cityId = filterTeamData[0]
                        filterLocation = locationIds
                        loadBadgePerformers()
                    } else {
                        updateFilterCount(0, 0)
                    }
                }
            } else if (requestCode == timeFilterRequestCode) {
                if (data != null) {
                    // Every filter is replaced from the result extras, so any extra that is absent
                    // sets that filter to null.
                    timeFilter = data.extras?.getString("extra_time_filter")
                    countyFilter = data.extras?.getParcelable("extra_country_id")
                    stateFilter = data.extras?.getParcelable("extra_state_id")
                    cityFilter = data.extras?.getParcelable("city_id")

                    requireView().findViewById<TextView>(R.id.tvFilterTime).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvFilterTime).text = timeFilter

                    // Resets the date, week and month values and rebuilds the spinner for the new
                    // mode before the labels and the load depend on them.
                    setTimeFilterUI()

                    if (cityFilter != null && cityFilter!!.id!!.toInt() > 0) {
                        cityId = cityFilter!!.id!!.toInt()
                        requireView().findViewById<TextView>(R.id.tvChangeLocation).text = cityFilter!!.name
                    } else if (stateFilter != null && stateFilter!!.id!!.toInt() > 0) {
                        requireView().findViewById<TextView>(R.id.tvChangeLocation).text = stateFilter!!.name
                    } else if (countyFilter != null && countyFilter!!.id!!.toInt() > 0) {
                        requireView().findViewById<TextView>(R.id.tvChangeLocation).text = countyFilter!!.name
                    }

                    // Only the daily mode reloads here; the weekly and monthly modes rely on the
                    // spinner selection listeners from setupListeners to start their loads.
                    if (timeFilter.equals(getString(R.string.daily), true)) {
                        loadTopPerformers(null, null, true)
                    }
                }
            }
        }
    }

    /**
     * Hides all three period rows and shows only the one that matches timeFilter, blanking the
     * values the other modes use. A value matching none of the three leaves every row hidden and
     * the stored values unchanged.
     */
    fun setTimeFilterUI() {
        //update ui baseed on time filter
        requireView().findViewById<LinearLayout>(R.id.layMonth).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layWeek).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layTime).visibility = View.GONE

        if (timeFilter.equals(getString(R.string.daily), true)) {
            requireView().findViewById<LinearLayout>(R.id.layTime).visibility = View.VISIBLE
            selectedWeek = ""
            selectedMonth = ""
            // Switching to the daily mode always resets the date to the current day, whatever date
            // was picked before.
            selectedDate = Utils.getCurrentDateByFormat("yyyy-MM-dd")

        } else if (timeFilter.equals(getString(R.string.weekly), true)) {
            requireView().findViewById<LinearLayout>(R.id.layWeek).visibility = View.VISIBLE
            setupWeekSpinner()
            selectedDate = ""
            selectedMonth = ""

        } else if (timeFilter.equals(getString(R.string.monthly), true)) {
            requireView().findViewById<LinearLayout>(R.id.layMonth).visibility = View.VISIBLE
            setupMonthSpinner()
            selectedWeek = ""
            selectedDate = ""
        }
    }

    /**
     * Returns when the fragment is detached, because it needs a context for the intent and a host
     * to deliver the result.
     */
    fun onFilterActivity() {
        if (!isAdded) {
            return
        }

        if (isAwardtDTP) {
            val i = Intent(activity, FilterActivity::class.java)
            i.putExtra("filterMap", filterMap)
            i.putExtra("title", getString(R.string.filter) + " " + getString(R.string.title_daily_top_performers))
            i.putIntegerArrayListExtra(
                "filter_team_data",
                parseFilterTeamIds(filterLocation)
            )
            i.putExtra("type", "-1")
            startActivityForResult(i, 501)
        } else {
            val intent = Intent(activity, TopPerformerFilterActivity::class.java)
            intent.putExtra("extra_time_filter", timeFilter)
            intent.putExtra("extra_country_id", countyFilter)
            intent.putExtra("extra_state_id", stateFilter)
            intent.putExtra("city_id", cityFilter)
            startActivityForResult(intent, timeFilterRequestCode)
        }
    }

    /**
     * Asks for the next page only after a first load and when the last response has page data with
     * a next page; the page's datetime is sent back with the page number. In every other case the
     * adapter's load-more footer is ended after a 1500 ms delay.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (dataLoaded && lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {
            Logger.d("Load more")
            val l = lastResponse!!.page.nextPage
            loadTopPerformers(l, lastResponse!!.page.datetime, false)
        } else {
            Handler().postDelayed({
                dailyTopPerformersAdapterKt?.loadMoreEnd(true)
            }, 1500)
        }
    }

    /**
     * Cancels the pending list requests by their tags when the fragment stops; the callbacks also
     * check isAdded before they touch views.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("getDailyTopPerformers")
        ApiCallManager.cancelCall("getDailyBadgePerformers")
        super.onStop()
    }

    /**
     * Requests the sponsor banner for the current ball type, year, location filters and a type
     * built from the time filter, for example "Weekly" gives "mvp-weekly". An error clears the
     * banner; a success uses the media and redirect_url of the first array element. Only "LEATHER"
     * and "TENNIS" update a banner, and only when the host is DailyTopPerformersActivityKt.
     */
    private fun loadSponsorBanner() {
        val service = NorviRex.apiClient
        val call = service.getDailyTopPerformersBannerData(
            Utils.udid(activity),
            NorviRex.getApp().accessToken,
            Calendar.getInstance().get(Calendar.YEAR),
            ballType,
            countyFilter?.id?.toInt() ?: -1,
            stateFilter?.id?.toInt() ?: -1,
            cityFilter?.id?.toInt() ?: -1,
            "mvp-" + timeFilter?.toLowerCase()
        )

        ApiCallManager.enqueue("getDTPSponsorBannerData", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (error != null) {
                    Logger.d("getDTPSponsorBannerData err " + error)
                    if (activity is DailyTopPerformersActivityKt) {
                        if (ballType == "LEATHER") {
                            (activity as DailyTopPerformersActivityKt).setLeatherBallBanner("", "")
                        } else if (ballType == "TENNIS") {
                            (activity as DailyTopPerformersActivityKt).setTennisBallBanner("", "")
                        }
                    }
                } else {
                    try {
                        val data = baseResponse?.jsonArray
                        Logger.d("getDTPSponsorBannerData: " + data)
                        val jsonObject = data?.optJSONObject(0)
                        if ((activity != null) && (activity is DailyTopPerformersActivityKt) && jsonObject != null) {
                            if (ballType == "LEATHER") {
                                (activity as DailyTopPerformersActivityKt).setLeatherBallBanner(
                                    jsonObject.optString("media"),
                                    jsonObject.optString("redirect_url")
                                )
                            } else if (ballType == "TENNIS") {
                                (activity as DailyTopPerformersActivityKt).setTennisBallBanner(
                                    jsonObject.optString("media"),
                                    jsonObject.optString("redirect_url")
                                )
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Loads badge performers for selectedDate and cityId only; the location filter models are not
     * sent. It needs storyHome to be set, as setBadgesData does, because typeCode is read with a
     * non-null assertion. Each success replaces the list and builds a new adapter, with no paging
     * and no update to lastResponse or dataLoaded.
     */
    private fun loadBadgePerformers() {
        if (cityId < 0)
            return

        val progressDialog = Utils.showProgress(activity, true)

        val service = NorviRex.apiClient
        val call = service.getDailyBadgesPerformers(
            Utils.udid(activity),
            NorviRex.getApp().accessToken,
            storyHome!!.typeCode,
            ballType,
            selectedDate,
            cityId
        )

        ApiCallManager.enqueue("getDailyBadgePerformers", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                // A callback that arrives after the fragment has been detached returns before
                // touching any view.
                if (!isAdded) {
                    return
                }
                Utils.hideProgress(progressDialog)
                if (error != null) {
                    Logger.d("getDailyBadgePerformers err " + error)
                    // The error message must be non-null here, because of the non-null assertion.
                    showEmptyState(
                        error.getCode(),
                        error.getMessage()!!,
                        true
                    )
                } else {
                    try {
                        val data = baseResponse!!.jsonArray
                        mvpPlayers.clear()
                        Logger.d("getDailyBadgePerformers " + data)
                        Logger.d("Link " + baseResponse.helpLink)
                        val gson = Gson()
                        for (i in 0 until data.length()) {
                            val o = data.getJSONObject(i)
                            val mvpPLayerModel = gson.fromJson(
                                o.toString(),
                                MVPPLayerModel::class.java
                            )
                            mvpPlayers.add(mvpPLayerModel)
                        }

                        // An empty array shows the empty state with the standard message instead
                        // of an empty list.
                        if (mvpPlayers.isEmpty()) {
                            showEmptyState(0, getString(R.string.daily_top_performers_empty_stat), true)
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.rvDashboard).visibility =
                                View.VISIBLE


                            // The third adapter argument is true for badge mode, and the fourth is
                            // true only when the story's typeCode is 25.
                            val isDtpStory = storyHome!!.typeCode == 25
                            dailyTopPerformersAdapterKt = DailyTopPerformersAdapterKt(
                                R.layout.raw_daily_top_performers,
                                mvpPlayers, true, isDtpStory
                            )
                            requireView().findViewById<RecyclerView>(R.id.rvDashboard).adapter = dailyTopPerformersAdapterKt

                            showEmptyState(0, "", false)

                            // The location help is offered only after data has loaded;
                            // displayLocationsHelp skips it once it has been seen.
                            displayLocationsHelp()
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Builds the period suffix for the share image from what is on screen. For example, in the
     * weekly mode with a spinner item named "W5" it returns ", Week - W5"; an unmatched time
     * filter gives an empty string.
     */
    private fun getTimeLabel(): String {
        return if (timeFilter.equals(getString(R.string.daily), true)) {
            ", Day - ${requireView().findViewById<EditText>(R.id.tvDate).text}"
        } else if (timeFilter.equals(getString(R.string.weekly), true)) {
            ", Week - ${(requireView().findViewById<Spinner>(R.id.spinnerWeek).selectedItem as FilterModel?)?.name}"
        } else if (timeFilter.equals(getString(R.string.monthly), true)) {
            ", Month - ${(requireView().findViewById<Spinner>(R.id.spinnerMonth).selectedItem as FilterModel?)?.name}"
        } else {
            ""
        }
    }

    /**
     * Null page and datetime request the first page. isShowLoder true means a fresh load with a
     * progress dialog that replaces the list; false means a load-more that appends to it. The
     * endpoint is chosen from timeFilter, and week holds the chosen week id or month id, or -1
     * when it is missing or not numeric.
     */
    private fun loadTopPerformers(page: Long?, datetime: Long?, isShowLoder: Boolean) {
        if (cityId < 0) {
            return
        }
        val progressDialog = if (isShowLoder) Utils.showProgress(activity, true) else null
        val service = NorviRex.apiClient

        var call: Call<JsonObject>? = null
        var week = -1
        if (timeFilter.equals(getString(R.string.daily), true)) {
            call = service.getDailyTopPerformers(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                countyFilter?.id?.toInt() ?: -1,
                stateFilter?.id?.toInt() ?: -1,
                cityFilter?.id?.toInt() ?: -1,
                Calendar.getInstance().get(Calendar.YEAR),
                selectedDate,
                ballType,
                selectedOverSlot,
                page,
                datetime
            )
        } else if (timeFilter.equals(getString(R.string.weekly), true)) {
            // The week id is read straight from the spinner rather than from selectedWeek; a
            // non-numeric id becomes -1.
            week = (requireView().findViewById<Spinner>(R.id.spinnerWeek).selectedItem as FilterModel?)?.id?.toIntOrNull()
                ?: -1
            call = service.getWeeklyTopPerformers(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                countyFilter?.id?.toInt() ?: -1,
                stateFilter?.id?.toInt() ?: -1,
                cityFilter?.id?.toInt() ?: -1,
                Calendar.getInstance().get(Calendar.YEAR),
                week,
                ballType,
                selectedOverSlot,
                page,
                datetime
            )
        } else if (timeFilter.equals(getString(R.string.monthly), true)) {
            // The monthly endpoint reuses the same week variable for the month id, so weekMonth on
            // each row holds whichever period applies.
            week = (requireView().findViewById<Spinner>(R.id.spinnerMonth).selectedItem as FilterModel?)?.id?.toIntOrNull()
                ?: -1
            call = service.getMonthlyTopPerformers(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                countyFilter?.id?.toInt() ?: -1,
                stateFilter?.id?.toInt() ?: -1,
                cityFilter?.id?.toInt() ?: -1,
                Calendar.getInstance().get(Calendar.YEAR),
                week,
                ballType,
                selectedOverSlot,
                page,
                datetime
            )
        }

        ApiCallManager.enqueue("getDailyTopPerformers", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                Utils.hideProgress(progressDialog)
                if (error != null) {
                    Logger.d("getDailyTopPerformers err " + error)
                    // A failed load-more marks the footer as failed and keeps the rows already
                    // shown; only fresh loads, or a failure before any adapter exists, show the
                    // error state.
                    if (!isShowLoder && dailyTopPerformersAdapterKt != null) {
                        dailyTopPerformersAdapterKt!!.loadMoreFail()
                    } else {
                        showEmptyState(
                            error.getCode(),
                            error.getMessage()!!,
                            true
                        )
                    }
                } else {
                    try {
                        // Stored before parsing so that paging and the share message follow the
                        // newest page even if parsing later throws.
                        lastResponse = baseResponse
                        val data = baseResponse!!.jsonArray
                        val mvpPlayers1 = ArrayList<MVPPLayerModel>()
                        Logger.d("getDailyTopPerformers " + ballType + "  --   " + data)

                        val gson = Gson()
                        for (i in 0 until data.length()) {
                            val o = data.getJSONObject(i)

                            val mvpPLayerModel =
                                gson.fromJson(o.toString(), MVPPLayerModel::class.java)

                            // Each row is stamped with the query values it was fetched with:
                            // filter ids (-1 when unset), the current year, the week or month id,
                            // the over slot and the ball type.
                            mvpPLayerModel.countryId = countyFilter?.id?.toInt() ?: -1
                            mvpPLayerModel.stateId = stateFilter?.id?.toInt() ?: -1
                            mvpPLayerModel.cityId = cityFilter?.id?.toInt() ?: -1
                            mvpPLayerModel.year = Calendar.getInstance().get(Calendar.YEAR)
                            mvpPLayerModel.weekMonth = week
                            mvpPLayerModel.overSlot = selectedOverSlot
                            mvpPLayerModel.ballType = ballType

                            mvpPlayers1.add(mvpPLayerModel)
                        }

                        // The first success builds the adapter over mvpPlayers, registers this
                        // fragment for load-more and ends load-more at once when the response
                        // carries no page data.
                        if (dailyTopPerformersAdapterKt == null) {
                            mvpPlayers.clear()
                            mvpPlayers.addAll(mvpPlayers1)
                            requireView().findViewById<RecyclerView>(R.id.rvDashboard).visibility =
                                View.VISIBLE

                            dailyTopPerformersAdapterKt = DailyTopPerformersAdapterKt(
                                R.layout.raw_daily_top_performers, mvpPlayers, false, false
                            )
                            requireView().findViewById<RecyclerView>(R.id.rvDashboard).adapter = dailyTopPerformersAdapterKt

                            showEmptyState(0, "", false)

                            displayLocationsHelp()

                            // enabled load more
                            dailyTopPerformersAdapterKt?.setOnLoadMoreListener(
                                this@DailyTopPerformersFragmentKt,
                                requireView().findViewById(R.id.rvDashboard)
                            )

                            if (lastResponse != null && !lastResponse!!.hasPage()) {
                                dailyTopPerformersAdapterKt?.loadMoreEnd(true)
                            }
                        } else {
                            // A fresh load with an existing adapter clears it, swaps in the new
                            // rows, turns load-more back on and scrolls to the top; a load-more
                            // call appends the rows and completes the footer.
                            if (isShowLoder) {
                                showEmptyState(0, "", false)
                                dailyTopPerformersAdapterKt?.data?.clear()
                                mvpPlayers.clear()
                                mvpPlayers.addAll(mvpPlayers1)
                                dailyTopPerformersAdapterKt?.setNewData(mvpPlayers1)
                                dailyTopPerformersAdapterKt?.setEnableLoadMore(true)
                                requireView().findViewById<RecyclerView>(R.id.rvDashboard)
                                    .scrollToPosition(0)

                            } else {
                                dailyTopPerformersAdapterKt!!.addData(mvpPlayers1)
                                dailyTopPerformersAdapterKt!!.loadMoreComplete()
                            }

                            if (lastResponse != null) {
                                if (lastResponse!!.hasPage()) {
                                    // A nextPage of 0 marks the last page, so the footer is ended
                                    // and no more pages are requested.
                                    if (lastResponse!!.page.nextPage == 0.toLong()) {
                                        dailyTopPerformersAdapterKt!!.loadMoreEnd(true)
                                    }
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // Set after errors as well, so a later scroll can still trigger
                // onLoadMoreRequested.
                dataLoaded = true

                // The empty state is shown only when the call succeeded and mvpPlayers has no
                // rows.
                if (error == null && mvpPlayers.isEmpty()) {
                    showEmptyState(0, getString(R.string.daily_top_performers_empty_stat), true)
                }

                // The banner is requested after every response, including errors and appended
                // pages.
                loadSponsorBanner()
            }
        })
    }

    /**
     * Splits on commas with optional spaces around them, drops trailing empty pieces and parses
     * each piece as an Int, so every piece must be an integer. For example, "12, 40," gives [12,
     * 40] and the label is set from id 12; an empty string gives an empty list and the label is
     * set from -1.
     */
    private fun parseFilterTeamIds(filterStr: String): ArrayList<Int> {
        val filterIds = ArrayList<Int>()
        if (!Utils.isEmptyString(filterStr)) {
            //use comma as separator
            val regexStr = "\\s*,\\s*"
            val filterLocations = filterStr.split(regexStr.toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()

            for (i in filterLocations.indices) {
                filterIds.add(filterLocations[i].toInt())
            }
            updateFilterCount(filterIds[0], filterLocations.size)
        } else {
            updateFilterCount(-1, 0)
        }

        return filterIds
    }

    /**
     * Switches the fragment into badge mode and loads at once; the view must already exist. A date
     * is applied only when it is non-empty, the overs row is hidden, and the heading becomes the
     * help model's title followed by " in ".
     */
    @SuppressLint("SetTextI18n")
    fun setBadgesData(
        ballType: String,
        selectedDate: String?,
        storyHome: StoryHome?,
        dailyTopPerformersHelpModel: DailyTopPerformersHelpModel?
    ) {
        this.ballType = ballType
        this.storyHome = storyHome
        this.dailyTopPerformersHelpModel = dailyTopPerformersHelpModel
        isAwardtDTP = true

        if (!Utils.isEmptyString(selectedDate)) {
            this.selectedDate = selectedDate
            requireView().findViewById<EditText>(R.id.tvDate).setText(this.selectedDate)
        }
        requireView().findViewById<LinearLayout>(R.id.layOvers).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvPostLocation).text = "" + dailyTopPerformersHelpModel?.title + " in "

        loadBadgePerformers()

        try {
            storyHome?.type?.let {
                // The event name comes from the story's type and is logged only when that type is
                // non-null.
                FirebaseHelper.getInstance(activity).logEvent(it, "ballType", ballType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets up the time-filter mode: an empty time falls back to the daily string, missing location
     * filters are filled from cityId, and the date and slot are applied only when given. This
     * method calls no loader itself; loads come from the selection listeners of the spinners it
     * sets up.
     */
    fun setDTPData(
        ballType: String,
        overSlot: ArrayList<FilterModel>?,
        selectedDate: String?,
        selectedOver: String?,
        time: String?
    ) {
        this.ballType = ballType
        this.timeFilter = if (Utils.isEmptyString(time)) getString(R.string.daily) else time

        setTimeFilterUI()

        // The city is looked up only when no city filter exists. The country and state lookups
        // reuse that city, or fetch it again from cityId when this step was skipped.
        var city: City? = null
        if (cityFilter == null) {
            city = NorviRex.getApp().database.getCityFromCityId(cityId)
            if (city != null) {
                cityFilter = FilterModel().apply {
                    id = city.pkCityId.toString()
                    name = city.cityName.toString()
                }
            }
        }

        // Each level is filled only when it is still null, so values from a deep link or an
        // earlier filter result are kept.
        if (countyFilter == null) {
            val country =
                NorviRex.getApp().database.getCountryFromCity(city ?: NorviRex.getApp().database.getCityFromCityId(cityId))
            if (country != null) {
                countyFilter = FilterModel().apply {
                    id = country.pk_CountryId.toString()
                    name = country.countryName.toString()
                }
            }
        }

        if (stateFilter == null) {
            val state =
                NorviRex.getApp().database.getStateFromCity(city ?: NorviRex.getApp().database.getCityFromCityId(cityId))
            if (state != null) {
                stateFilter = FilterModel().apply {
                    id = state.pkStateId.toString()
                    parentId = countyFilter?.id?.toInt() ?: 0
                    name = state.stateName.toString()
                }

                cityFilter?.parentId = stateFilter?.id?.toInt() ?: 0
            }
        }


        // The time label is shown with the resolved filter, which is the daily string when none
        // was passed.
        requireView().findViewById<TextView>(R.id.tvFilterTime).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvFilterTime).text = timeFilter


        if (!Utils.isEmptyString(selectedDate)) {
            this.selectedDate = selectedDate
            requireView().findViewById<EditText>(R.id.tvDate).setText(this.selectedDate)
        }

        // An empty over value keeps the current slot, which setupOverSlotSpinner then uses to pick
        // the starting item.
        if (!Utils.isEmptyString(selectedOver)) {
            this.selectedOverSlot = selectedOver
        }

        try {
            FirebaseHelper.getInstance(activity)
                .logEvent(
                    "daily_top_performers_visit",
                    "ballType",
                    ballType,
                    "cityname",
                    cityFilter?.name
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        setupOverSlotSpinner(overSlot)
    }

    /**
     * Week items come from the host activity, so the host must be DailyTopPerformersActivityKt; a
     * null or empty list hides the week row rather than showing an empty spinner.
     */
    fun setupWeekSpinner() {
        val filterList: ArrayList<FilterModel>? =
            (activity as DailyTopPerformersActivityKt?)!!.filterWeeklyData

        if (filterList == null || filterList.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.layWeek).visibility = View.GONE
            return
        }
        val aa = FilterSpinnerAdapter(
            activity,
            R.layout.raw_spinner_item_chart,
            android.R.id.text1,
            filterList
        )
        aa.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.spinnerWeek).adapter = aa
    }

    /**
     * Same as setupWeekSpinner, using the host's monthly list and the month row.
     */
    fun setupMonthSpinner() {
        val filterList: ArrayList<FilterModel>? =
            (activity as DailyTopPerformersActivityKt?)!!.filterMonthlyData

        if (filterList == null || filterList.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.layMonth).visibility = View.GONE
            return
        }
        val aa = FilterSpinnerAdapter(
            activity,
            R.layout.raw_spinner_item_chart,
            android.R.id.text1,
            filterList
        )
        aa.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.spinnerMonth).adapter = aa
    }

    /**
     * Returns without changes for a null or empty list or a detached fragment. Otherwise it shows
     * the spinner, attaches a listener that stores the chosen id and reloads from page one, then
     * selects the item whose id matches selectedOverSlot. For example, ids [a, b, c] with
     * selectedOverSlot "b" select index 1; with no match, index 0 is selected.
     */
    fun setupOverSlotSpinner(filterList: ArrayList<FilterModel>?) {
        if (filterList == null || filterList.isEmpty()) {
            return
        }

        if (activity == null) {
            return
        }

        requireView().findViewById<Spinner>(R.id.spinnerOverSlot).visibility = View.VISIBLE
        val aa = FilterSpinnerAdapter(
            activity,
            R.layout.raw_spinner_item_chart,
            R.layout.raw_spinner_item_chart,
            filterList
        )
        aa.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.spinnerOverSlot).adapter = aa

        try {
            requireView().findViewById<Spinner>(R.id.spinnerOverSlot).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        l: Long
                    ) {
                        // The reload runs only when an item is selected, but the interaction is
                        // logged on every callback.
                        if (requireView().findViewById<Spinner>(R.id.spinnerOverSlot).selectedItem != null) {
                            selectedOverSlot =
                                (requireView().findViewById<Spinner>(R.id.spinnerOverSlot).selectedItem
                                        as FilterModel?)?.id
                            loadTopPerformers(null, null, true)
                        }
                        try {
                            FirebaseHelper.getInstance(activity).logEvent(
                                "top_performer_interaction",
                                "interactiontype",
                                "changeSlot"
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }

            var defaultSlot = 0
            for (i in filterList.indices) {
                if (selectedOverSlot.equals(filterList[i].id)) {
                    defaultSlot = i
                }
            }
            requireView().findViewById<Spinner>(R.id.spinnerOverSlot).setSelection(defaultSlot)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the list layout and makes the date field picker-only, then takes cityId from the
     * signed-in user or, with no user, from the "pref_city_id" preference. The location label and
     * filterLocation follow from that id, for example cityId 45 gives "45". Deep-link filters are
     * applied last so that they override these defaults.
     */
    private fun setupViews() {
        requireView().findViewById<RecyclerView>(R.id.rvDashboard).layoutManager = LinearLayoutManager(
            activity
        )

        // With no input type the soft keyboard doesn't open for the field, so the date picker is
        // its only input.
        requireView().findViewById<EditText>(R.id.tvDate).inputType = InputType.TYPE_NULL

        var currentUser: User? = NorviRex.getApp().currentUser
        val locationFilterLable = getString(R.string.location)

        filterMap[0] = locationFilterLable
        cityId = if (currentUser != null) {
            currentUser.cityId
        } else {
            val preferenceUtils: PreferenceUtil =
                PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
            preferenceUtils.getInteger("pref_city_id")
        }
        requireView().findViewById<TextView>(R.id.tvChangeLocation)
            .setText(NorviRex.getApp().database.getCityFromId(cityId))
        filterLocation = cityId.toString()

        // The field starts unfocused, so its focus listener opens the picker only when the user
        // moves focus to it.
        requireView().findViewById<EditText>(R.id.tvDate).clearFocus()

        applyDeepLinkFilters()
    }

    /**
     * Builds a share image of the rows currently laid out: the list bitmap is the list width wide
     * and the first child's height times the child count tall. The logo is drawn at y 10, the 140
     * px title strip below it, then the list, then the 80 px website strip 25 px further down. For
     * example, with a logo 100 px tall and a list 600 px tall, the title starts at 110, the list
     * at 250 and the website at 865. It returns null when no rows are laid out or when any step
     * throws.
     */
    fun getShareBitmap(): Bitmap? {
        try {
            if (requireView().findViewById<RecyclerView>(R.id.rvDashboard).childCount > 0) {
                val v = requireView().findViewById<RecyclerView>(R.id.rvDashboard).getChildAt(0)
                val bm = loadBitmapFromView(
                    requireView().findViewById(R.id.rvDashboard),
                    requireView().findViewById<RecyclerView>(R.id.rvDashboard).width,
                    v.height * requireView().findViewById<RecyclerView>(R.id.rvDashboard).childCount
                )
                val canvas = Canvas(bm)
                requireView().findViewById<RecyclerView>(R.id.rvDashboard).draw(canvas)

                val myLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)

                // Bitmap for Website..
                val website = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
                val w = Canvas(website)
                var font = getString(R.string.font_sourcesans_pro_regular)
                var myPaint = getPaint(R.color.dark_black_text, 40f, font)
                // getPaint centers text, so the x value is the middle of the strip and 30 is the
                // text baseline.
                w.drawText(
                    getString(R.string.website_link), (w.width / 2).toFloat(), 30f, myPaint
                )

                // Bitmap for title..
                val title = Bitmap.createBitmap(canvas.width, 140, Bitmap.Config.ARGB_8888)
                val c = Canvas(title)
                c.drawColor(ContextCompat.getColor(activity!!, R.color.background_color))
                val textSizeCha = Utils.sp2px(resources, 16f)
                font = getString(R.string.font_sourcesans_pro_semibold)
                myPaint =
                    getPaint(R.color.dark_black_text, textSizeCha, font)
                // The first title line reads the time filter, the list title and the current
                // location label, for example "Weekly <title> of <location>".
                c.drawText(
                    "$timeFilter " + getString(R.string.title_daily_top_performers) + " of " +
                            requireView().findViewById<TextView>(R.id.tvChangeLocation).text, (w.width / 2).toFloat(), 60f, myPaint
                )
                val mLevelTextSize = Utils.sp2px(resources, 14f)
                font = getString(R.string.font_sourcesans_pro_italic)
                myPaint = getPaint(R.color.dark_black_text, mLevelTextSize, font)
                // The second title line adds the over slot and the period suffix from
                // getTimeLabel.
                c.drawText(
                    "Overs: $selectedOverSlot" + getTimeLabel(),
                    (w.width / 2).toFloat(),
                    110f,
                    myPaint
                )

                // Height/Width responsible for over all size of bitmap.
                val combineBitmap = Bitmap.createBitmap(
                    bm.width, title.height + bm.height + myLogo.height + website.height, Bitmap.Config.ARGB_8888
                )

                val combineCanvas = Canvas(combineBitmap)
                combineCanvas.drawColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.background_color
                    )
                )

                // Draw logo, title, list and website one below another.
                combineCanvas.drawBitmap(
                    myLogo, (bm.width / 2 - myLogo.width / 2).toFloat(), 10f, null
                )
                combineCanvas.drawBitmap(title, 0F, (myLogo.height + 10).toFloat(), null)
                combineCanvas.drawBitmap(
                    bm, 0F, (title.height + myLogo.height + 10).toFloat(), null
                )
                combineCanvas.drawBitmap(
                    website, 0F, (title.height + myLogo.height + bm.height + 25).toFloat(), null
                )

                return combineBitmap
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Loads the typeface from the activity's assets on every call and resolves the color resource
     * through ContextCompat; it needs an attached activity.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val myPaint = Paint()
        myPaint.color = ContextCompat.getColor(activity!!, color)
        myPaint.textAlign = Paint.Align.CENTER
        myPaint.typeface = typeface
        myPaint.textSize = fontSize
        return myPaint
    }

    /**
     * Draws the view's background, or white when it has none, and then the view itself onto a new
     * bitmap of the given size; the layout call keeps the view's current bounds.
     */
    fun loadBitmapFromView(v: View, width: Int, height: Int): Bitmap {
        val b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        v.layout(v.left, v.top, v.right, v.bottom)
        val bgDrawable = v.background
        if (bgDrawable != null) {
            bgDrawable.draw(c)
        } else {
            c.drawColor(Color.WHITE)
        }
        v.draw(c)
        return b
    }

    /**
     * With isError true it hides the list, shows the empty view with the message and no action
     * button, and clears the banner for the current ball type. The image is hidden only when
     * showErrorImage is 24000; any other value shows the blank-state picture. With isError false
     * it shows the list and hides the empty view, ignoring the other two arguments.
     */
    fun showEmptyState(showErrorImage: Int, errorMessage: String, isError: Boolean) {
        if (isError) {
            requireView().findViewById<RecyclerView>(R.id.rvDashboard).visibility = android.view.View.GONE
            requireView().findViewById<android.view.View>(R.id.viewEmpty).visibility = android.view.View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvDetail).text = errorMessage
            requireView().findViewById<Button>(R.id.btnAction).visibility = View.GONE
            if (showErrorImage == 24000) {
                requireView().findViewById<ImageView>(R.id.ivImage).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivImage)
                    .setImageResource(R.drawable.ic_top_performers_blank_state)
            }

            if (activity is DailyTopPerformersActivityKt) {
                if (ballType == "LEATHER") {
                    (activity as DailyTopPerformersActivityKt).setLeatherBallBanner("", "")
                } else if (ballType == "TENNIS") {
                    (activity as DailyTopPerformersActivityKt).setTennisBallBanner("", "")
                }
            }
        } else {
            requireView().findViewById<android.view.View>(R.id.viewEmpty).visibility = android.view.View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvDashboard).visibility = android.view.View.VISIBLE
        }
    }

    /**
     * Hides the current showcase if there is one; the builder is kept, and showLocationShowcase
     * replaces it.
     */
    fun hideShowCase() {
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder?.hide()
        }
    }

    /**
     * Marks the help as seen before the null check, so it is treated as shown even when the target
     * view is missing. Tapping the language option switches the guide language and shows the
     * showcase again; tapping the target hides it. Any previous showcase is hidden before the new
     * one is built.
     */
    private fun showLocationShowcase(v: View?) {
        val preferenceUtils: PreferenceUtil = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
        preferenceUtils.putBoolean("pref_kay_top_performers_locations_help", true)

        if (v == null) {
            return
        }
        val showcaseListenerLocation =
            ShowcaseListener { id, type ->
                if (id == R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(activity)
                    hideShowCase()
                    showLocationShowcase(v)
                } else if (id == v.id) {
                    hideShowCase()
                }
            }


        if (showcaseViewBuilder != null) {
            showcaseViewBuilder?.hide()
        }
        showcaseViewBuilder = ShowcaseViewBuilder(activity, v)
            .setShowcaseShape(1)
            .setTitle(Utils.getLocaleString(activity, R.string.location_change))
            .setDescription(
                Utils.getLocaleString(
                    activity,
                    R.string.top_performers_location_change_help
                )
            )
            .setLanguage(Utils.getLocaleString(activity, R.string.guide_language))
            .addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListenerLocation)
            .setHideOnTargetClick(v.id, showcaseListenerLocation)
            .setShowcaseMargin(Utils.convertDp2Pixels(activity, 4))
        showcaseViewBuilder?.show()
    }

    /**
     * Returns when the preference says the help has been seen; otherwise it waits 500 ms and shows
     * the showcase on the location view, provided the fragment is still added.
     */
    fun displayLocationsHelp() {
        val preferenceUtils: PreferenceUtil = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
        val showHelp: Boolean =
            preferenceUtils.getBoolean("pref_kay_top_performers_locations_help", false)

        if (showHelp) {
            return
        }

        try {
            Handler().postDelayed({
                if (isAdded) view?.let { showLocationShowcase(it.findViewById(R.id.viewLocation)) }

            }, 500)
        } catch (e1: java.lang.Exception) {
            e1.printStackTrace()
        }
    }

    /**
     * Sets the location label to the city name stored for the given id.
     */
    fun updateFilterCount(cityId: Int, count: Int) {
        requireView().findViewById<TextView>(R.id.tvChangeLocation)
            .setText(
                NorviRex.getApp().database.getCityFromId(cityId)
            )
    }
}

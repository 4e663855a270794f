/*
 * Lets the user pick either a city or one or more cricket grounds, depending on intent extras, and
 * returns the choice to the caller through setResult. In city mode, a city list from the local
 * database is filtered as text is typed. In ground mode, grounds come from the local database,
 * from a tournament's ground list, or, after the location menu action, from a paged nearby-grounds
 * API call that can also be shown as clustered map markers. Tournament mode keeps a
 * multi-selection in groundSelected, mirrored in each Ground's isSelected flag and in the bottom
 * bar, and returns it as a list. onCreate must set the content view, then loadIntentExtras to
 * build the adapters, then setupListeners; map work runs only after onMapReady has set mMap.
 */
package com.norvirex.norvirex.search

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.easylocation.EasyLocationRequestBuilder
import com.norvirex.android.easylocation.LocationBaseActivity
import com.norvirex.android.util.InfoMarkerRenderer
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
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
import com.norvirex.norvirex.database.NorviRexDbOperations
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Ground
import com.norvirex.norvirex.model.GroundClusterItem
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import com.orhanobut.logger.Logger

import org.json.JSONException

/**
 * LocationBaseActivity supplies the location callbacks overridden below. OnMapReadyCallback lets
 * getMapAsync(this) hand the map back to onMapReady.
 */
class CityGroundSearchActivityKt : LocationBaseActivity(), OnMapReadyCallback {
    /**
     * Read from the "extra_is_city_search" extra, defaulting to false; it picks city or ground
     * handling in the click listener and the text watcher.
     */
    var isCity: Boolean = false
    /**
     * Drives the visibility of the location menu action in onCreateOptionsMenu, so every change is
     * followed by invalidateOptionsMenu.
     */
    var isShowLocation: Boolean = false
    var isTournament: Boolean = false
    /**
     * Defaults to 0 when the extra is absent; sent to both API calls and stamped on grounds
     * created from typed text.
     */
    var cityId: Int = 0
    /**
     * Stays 0 unless a "tournament_id" extra is present; a positive value switches the screen to
     * the tournament ground list.
     */
    var tournamentId = 0
    /**
     * Null until onMapReady, so the ?. calls on it do nothing before the map is ready.
     */
    private var clusterManager: ClusterManager<GroundClusterItem>? = null
    /**
     * Assigned only in onMapReady; clearMap and addGroundMarkers test isInitialized before
     * touching it.
     */
    private lateinit var mMap: GoogleMap
    var searchCityAdapter: SearchCityAdapter? = null
    var searchGroundAdapter: SearchGroundAdapter? = null
    var latitude: Double? = null
    var longitude: Double? = null
    /**
     * Becomes true on the first location fix; from then on text changes redraw markers and choose
     * between the list and the map panel.
     */
    var isCurrentLocation: Boolean = false
    /**
     * Records which view the user toggled to, so the fetch callback can restore the matching
     * toggle icons.
     */
    var isMapViewVisible = false
    var cities = ArrayList<City>()
    /**
     * Starts as the database grounds for cityId and is replaced by the active grounds from the
     * nearby fetch.
     */
    var grounds = ArrayList<Ground>()
    var tournamentGrounds = ArrayList<Ground>()
    /**
     * Tournament-mode selection; filled from the "extraGroundList" extra and returned under the
     * same key.
     */
    var groundSelected = ArrayList<Ground>()
    /**
     * False until the first marker render, which zooms to level 10; later renders only pan the
     * camera.
     */
    private var isMapZoomed = false

    /**
     * Handles the add button that refreshGroundMarkers shows when the filter finds no ground,
     * creating a Ground with id 0 from the typed name.
     */
    private fun onAddGroundClick(view: View) {
        // Outside tournament mode, the new ground is returned at once under "extra_ground_id" and
        // the screen closes.
        if (!isTournament) {
            Utils.hideSoftKeyboard(this)
            val intent = Intent()
            intent.putExtra("extra_ground_id", Ground(0, findViewById<EditText>(R.id.edtSearch).text.toString(), cityId))
            setResult(Activity.RESULT_OK, intent)
            supportFinishAfterTransition()
        } else {
            // Id 0 makes removeSelectedGround match by name, so adding the same typed name twice
            // leaves a single entry.
            removeSelectedGround(0, findViewById<EditText>(R.id.edtSearch).text.toString())
            groundSelected.add(Ground(0, findViewById<EditText>(R.id.edtSearch).text.toString(), cityId))
            if (groundSelected.size > 0) {
                findViewById<LinearLayout>(R.id.layBottom).visibility = View.VISIBLE
                updateSelectedGroundsText()
            } else {
                findViewById<LinearLayout>(R.id.layBottom).visibility = View.GONE
            }
        }
    }

    /**
     * The button's label decides its action. btn_add_grounds returns the selection, while
     * add_ground, set by getTournamentGroundData, opens the full ground search, which relabels the
     * button so the next tap returns.
     */
    private fun onAddGroundsClick(view: View) {
        if (findViewById<Button>(R.id.btnAddGrounds).text.toString().equals(getString(R.string.btn_add_grounds))) {
            Utils.hideSoftKeyboard(this)
            val intent = Intent()
            intent.putExtra("extraGroundList", groundSelected)
            setResult(Activity.RESULT_OK, intent)
            supportFinishAfterTransition()
        } else if (findViewById<Button>(R.id.btnAddGrounds).text.toString().equals(getString(R.string.add_ground))) {
            switchToGroundSearch()
        }
    }

    /**
     * The list is hidden either way, but the map panel shows only when there is search text; the
     * text watcher shows it later otherwise.
     */
    private fun onMapViewClick(view: View) {
        findViewById<ImageView>(R.id.ivListView).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivMapView).visibility = View.GONE
        if (!Utils.isEmptyString(findViewById<EditText>(R.id.edtSearch).text.toString())) {
            findViewById<LinearLayout>(R.id.lnrMapView).visibility = View.VISIBLE
        }
        findViewById<RecyclerView>(R.id.recyclerViewSearch).visibility = View.GONE
        Utils.hideSoftKeyboard(this)
        isMapViewVisible = true
    }

    /**
     * Mirror of onMapViewClick: the list reappears only when there is search text.
     */
    private fun onListViewClick(view: View) {
        findViewById<ImageView>(R.id.ivMapView).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivListView).visibility = View.GONE
        findViewById<LinearLayout>(R.id.lnrMapView).visibility = View.GONE
        if (!Utils.isEmptyString(findViewById<EditText>(R.id.edtSearch).text.toString())) {
            findViewById<RecyclerView>(R.id.recyclerViewSearch).visibility = View.VISIBLE
        }
        isMapViewVisible = false
    }

    private fun onMapClick(lng: LatLng?) {
        Logger.d("On map click")
    }

    /**
     * Forwards the camera idle event so the cluster manager can regroup markers for the new zoom.
     */
    private fun onCameraIdle() {
        clusterManager?.onCameraIdle()
    }

    /**
     * The tag's item position is used as an index into the adapter data, so tapping an info window
     * acts like tapping that list row.
     */
    private fun onInfoWindowClick(marker: Marker) {
        Logger.d("setOnInfoWindowClickListener------")
        val tag: GroundClusterItem? = marker.tag as GroundClusterItem?
        if (tag != null)
            onGroundItemClick(tag.getItemPosition())
    }

    /**
     * Click listener for the location explainer dialog; only the positive button requests a
     * location fix.
     */
    private fun onPermissionDialogPositive(view: View) {
        if (view.id == R.id.btnPositive) {
            requestLocation()
        }
    }

    /**
     * Cleared first so repeated calls rebuild the text instead of appending; every name is
     * followed by a comma, e.g. "North Park,River Ground,".
     */
    private fun updateSelectedGroundsText() {
        findViewById<TextView>(R.id.tvGrounds).text = ""
        for (i in groundSelected.indices) {
            if (groundSelected[i] != null) {
                findViewById<TextView>(R.id.tvGrounds).append(groundSelected[i].groundName + ",")
            }
        }
    }

    /**
     * Moves from the tournament ground list to a search over grounds. It rebinds the list with the
     * search row layout, hides the bottom bar and the note, and keeps the list hidden until the
     * user types. It also relabels the button to return the selection and enables the location
     * action.
     */
    private fun switchToGroundSearch() {
        title = getString(R.string.add_ground)
        searchGroundAdapter = SearchGroundAdapter(this, R.layout.raw_city_search, grounds, isTournament)
        findViewById<RecyclerView>(R.id.recyclerViewSearch).adapter = searchGroundAdapter
        findViewById<LinearLayout>(R.id.layBottom).visibility = View.GONE
        findViewById<Button>(R.id.btnAddGrounds).text = getString(R.string.btn_add_grounds)
        findViewById<CardView>(R.id.cardSearch).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTournamentGroundNote).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recyclerViewSearch).visibility = View.GONE
        findViewById<CardView>(R.id.cardSearch).transitionName = "searchGround"
        isShowLocation = true
        invalidateOptionsMenu()
    }



    private fun setupListeners() {
        // Runs after loadIntentExtras, so the adapter set there is already attached when the
        // layout manager is added.
        findViewById<RecyclerView>(R.id.recyclerViewSearch).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // The position given here is an index into the adapter's filtered data, not into the full
        // cities or grounds list.
        findViewById<RecyclerView>(R.id.recyclerViewSearch).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                Utils.hideSoftKeyboard(this@CityGroundSearchActivityKt)
                val intent = Intent()

                // City mode returns the tapped City under "city_id" and closes; ground taps go to
                // onGroundItemClick.
                if (isCity) {
                    var view1 = findViewById<EditText>(R.id.edtSearch)
                    var cityName = searchCityAdapter?.data?.get(position)?.cityName
                    view1.setText(cityName)
                    var selectedCity = searchCityAdapter?.data?.get(position)
                    intent.putExtra("city_id", selectedCity)
                    setResult(Activity.RESULT_OK, intent)
                    supportFinishAfterTransition()
                } else {
                    onGroundItemClick(position)
                }
            }
        })

        // Drives all filtering. Non-empty text filters the active adapter, and empty text hides
        // the list, the map panel and the add button.
        findViewById<EditText>(R.id.edtSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!Utils.isEmptyString(findViewById<EditText>(R.id.edtSearch).text.toString())) {
                    if (isCity) {
                        searchCityAdapter?.filter?.filter(s)
                    } else {
                        searchGroundAdapter?.filter?.filter(s)
                        // The filter publishes its results asynchronously, so the 200 ms delay
                        // lets the adapter data change before refreshGroundMarkers reads it.
                        findViewById<EditText>(R.id.edtSearch).postDelayed({ refreshGroundMarkers(this@CityGroundSearchActivityKt) }, 200)
                    }
                    // Before any location fix, the list is always shown. After one, a visible map
                    // icon means list mode, so the list is shown, and a visible list icon means
                    // map mode, so the map panel is shown.
                    if (isCurrentLocation && findViewById<ImageView>(R.id.ivMapView).visibility == View.VISIBLE) {
                        findViewById<RecyclerView>(R.id.recyclerViewSearch).visibility = View.VISIBLE
                    } else if (isCurrentLocation && findViewById<ImageView>(R.id.ivListView).visibility == View.VISIBLE) {
                        findViewById<LinearLayout>(R.id.lnrMapView).visibility = View.VISIBLE
                    } else {
                        findViewById<RecyclerView>(R.id.recyclerViewSearch).visibility = View.VISIBLE
                    }
                } else {
                    // Also called when the fetch callback re-sets an empty field; markers are
                    // cleared only once a location has been used.
                    findViewById<Button>(R.id.btnAddGround).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.lnrMapView).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerViewSearch).visibility = View.GONE
                    if (isCurrentLocation)
                        clearMap()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // The four click listeners delegate to the handlers above.
        findViewById<Button>(R.id.btnAddGround).setOnClickListener {
            onAddGroundClick(it)
        }

        findViewById<Button>(R.id.btnAddGrounds).setOnClickListener {
            onAddGroundsClick(it)
        }

        findViewById<ImageView>(R.id.ivMapView).setOnClickListener {
            onMapViewClick(it)
        }

        findViewById<ImageView>(R.id.ivListView).setOnClickListener {
            onListViewClick(it)
        }
    }

    /**
     * Runs after filtering. With zero matches, it offers the add button so the typed name can
     * become a new ground. If searchGroundAdapter is null, the size test is false and the else
     * branch runs.
     */
    private fun refreshGroundMarkers(searchCityGround: CityGroundSearchActivityKt) {
        if (searchGroundAdapter?.data?.size == 0) {
            //check and refresh visibility of add ground button
            findViewById<Button>(R.id.btnAddGround).visibility = View.VISIBLE
            if (isCurrentLocation) {
                clearMap()
            }
        } else {
            findViewById<Button>(R.id.btnAddGround).visibility = View.GONE
            if (isCurrentLocation) {
                addGroundMarkers()
            }
        }
    }

    /**
     * Safe to call before onMapReady, when the early return skips everything; otherwise it removes
     * drawn markers and the cluster items.
     */
    private fun clearMap() {
        if (!::mMap.isInitialized) return
        mMap.clear()
        if (clusterManager != null)
            clusterManager?.clearItems()
    }

    /**
     * Builds a balanced-power request with a 5000 ms interval and fastest interval, plus a
     * fallback time of 3000, and asks for a single fix. The result returns through the location
     * overrides below.
     */
    private fun requestLocation() {
        val locationRequest = LocationRequest().setPriority(
                LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY).setInterval(5000).setFastestInterval(5000)
        val request = EasyLocationRequestBuilder().setLocationRequest(locationRequest).setFallBackToLastLocationTime(3000).build()
        requestSingleLocationFix(request)
    }

    /**
     * No setResult here, so the caller receives RESULT_CANCELED.
     */
    override fun onBackPressed() {
        Utils.hideSoftKeyboard(this)
        supportFinishAfterTransition()
    }

    override fun noLocationReceived() {
        Utils.showToast(this, getString(R.string.error_location_not_found), Toast.LENGTH_LONG, false)
    }

    /**
     * setContentView must come before loadIntentExtras, which looks up views, and loadIntentExtras
     * before setupListeners, which wires the adapters it creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        setContentView(R.layout.activity_city_ground_search)
        FirebaseHelper.getInstance(this)
        // The !! assumes the activity theme provides an action bar.
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        loadIntentExtras()
        setupListeners()
    }

    /**
     * Rebuilt on each invalidateOptionsMenu, so the location action follows isShowLocation.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        val inflater = menuInflater
        inflater.inflate(R.menu.menu_location, menu)
        menu.findItem(R.id.action_location).isVisible = isShowLocation
        return true
    }

    /**
     * Starts the nearby fetch from the first page (null) and asks for the map asynchronously.
     * onMapReady draws no markers, so they appear on the next refresh triggered by the text
     * watcher. Updates stop after this first fix.
     */
    override fun onLocationReceived(location: Location) {
        Logger.d("Found location " + location.latitude.toString() + " " + location.longitude)
        latitude = location.latitude
        longitude = location.longitude
        isCurrentLocation = true
        fetchNearbyGrounds(location.latitude, location.longitude, null, null, null)
        (supportFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment).getMapAsync(this)
        stopLocationUpdates()
    }

    override fun onLocationProviderEnabled() {
    }

    override fun onLocationProviderDisabled() {
    }

    override fun onLocationPermissionGranted() {
    }

    override fun onLocationPermissionDenied() {
        Utils.showToast(this, getString(R.string.permission_not_granted), Toast.LENGTH_LONG, false)
    }

    /**
     * Sets up the clustering layer and its listeners. The cluster manager receives marker clicks
     * and camera idle events, and the map's info window adapter is set to the cluster's marker
     * manager, so the collection adapter below supplies the window content.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        Logger.d("onMapReady")
        mMap = googleMap
        googleMap.setOnMapClickListener {
            onMapClick(it)
        }

        clusterManager = ClusterManager(this, mMap)
        clusterManager?.renderer = InfoMarkerRenderer(this, mMap, clusterManager, R.drawable.ic_ground_pin_active)
        mMap.setOnCameraIdleListener {
            onCameraIdle()
        }
        // The my-location layer is enabled only when both fine and coarse permissions are granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.isMyLocationEnabled = true
        }

        mMap.setOnMarkerClickListener(clusterManager)
        clusterManager!!.markerCollection.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            // Returning null keeps the default window frame, so only getInfoContents supplies the
            // content view.
            override fun getInfoWindow(marker: Marker): View? {
                return null
            }

            override fun getInfoContents(marker: Marker): View {
                val view = LayoutInflater.from(this@CityGroundSearchActivityKt).inflate(R.layout.raw_info_window, null)

                val title = view.findViewById<TextView>(R.id.tvName)
                // The snippet shows the distance text built in addGroundMarkers, such as "3.2 km".
                val snippet = view.findViewById<TextView>(R.id.tvDistance)
                snippet.visibility = View.VISIBLE
                title.text = marker.title
                snippet.text = marker.snippet
                return view
            }
        })



        mMap.setOnInfoWindowClickListener {
            onInfoWindowClick(it)
        }
        mMap.setInfoWindowAdapter(clusterManager?.markerManager)
    }


    /**
     * Home acts like back. The location action requests a fix directly when both permissions are
     * granted, and otherwise shows an explainer dialog whose positive button calls
     * requestLocation. Either way, the call falls through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            onBackPressed()
        } else if (id == R.id.action_location) {
            var listener = View.OnClickListener { view -> onPermissionDialogPositive(view) }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                requestLocation()
            } else {
                Utils.showAlertCustomWithUrlImage(this, "https://media.sportsapp.example/android_resources/grounds_graphic.png", false, null, getString(R.string.ground_near_me),
                        getString(R.string.ground_near_me_message), getString(R.string.btn_yes), getString(R.string.btn_no), listener)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Fetches nearby grounds one page at a time by calling itself. A null page means the first
     * request, which resets grounds, and later pages append. For example, three pages make three
     * calls, and the list is built and shown only after the third. lastFetchTime is passed through
     * unchanged.
     */
    private fun fetchNearbyGrounds(latitude: Double, longitude: Double, page: Long?, datetime: Long? = null, lastFetchTime: Long? = null) {
        ApiCallManager.enqueue("get_near_by_matches", NorviRex.apiClient.getNearByGround(Utils.udid(this), NorviRex.getApp().accessToken, cityId, latitude, longitude, page, datetime, null,
                5000), object : CallbackAdapter() {

            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err == null) {
                    try {
                        Logger.d("get_near_by_matches " + " " + response!!.jsonArray)
                        try {
                            // Only the first page clears the previous results, so pages accumulate
                            // in grounds.
                            if (page == null) {
                                grounds = ArrayList()
                            }

                            val gDataNearbyArray = response.jsonArray
                            if (gDataNearbyArray != null && gDataNearbyArray.length() > 0) {
                                for (i in 0 until gDataNearbyArray.length()) {
                                    val ground = Ground(gDataNearbyArray.getJSONObject(i))
                                    // Only grounds with isActive equal to 1 are kept.
                                    if (ground.isActive == 1) {
                                        grounds.add(ground)
                                    }
                                }

                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        // The next request carries the page number and datetime the server
                        // returned.
                        if (response.hasPage() && response.page.hasNextPage()) {
                            fetchNearbyGrounds(latitude, longitude, response.page.nextPage, response.page.datetime, lastFetchTime)
                        } else {
                            // If no active grounds came back, the adapter is not rebuilt.
                            if (grounds.isNotEmpty()) {
                                if (groundSelected.size > 0) {
                                    findViewById<LinearLayout>(R.id.layBottom).visibility = View.VISIBLE
                                    updateSelectedGroundsText()
                                    // Marks each fetched ground whose pkGroundId matches an
                                    // already selected one, so the rows show the earlier
                                    // selection.
                                    for (i in grounds.indices) {
                                        for (j in groundSelected.indices) {
                                            if (grounds[i].pkGroundId == groundSelected[j].pkGroundId) {
                                                grounds[i].isSelected = true
                                            }
                                        }
                                    }
                                }
                                // set adapter once all pages are fetched
                                searchGroundAdapter = SearchGroundAdapter(this@CityGroundSearchActivityKt, R.layout.raw_city_search, grounds, isTournament)
                                findViewById<RecyclerView>(R.id.recyclerViewSearch).adapter = searchGroundAdapter

                                // reapply the filter to the last search text
                                var txt = findViewById<EditText>(R.id.edtSearch)
                                // Setting the same text fires afterTextChanged, which re-filters
                                // the new adapter and redraws markers. setSelection puts the
                                // cursor back at the end.
                                if (!txt.text.isNullOrEmpty()) {
                                    findViewById<EditText>(R.id.edtSearch).setText(findViewById<EditText>(R.id.edtSearch).text)
                                    findViewById<EditText>(R.id.edtSearch).setSelection(findViewById<EditText>(R.id.edtSearch).text?.length ?: 0)
                                }
                            }
                            // Exactly one toggle icon ends up visible: the one that switches away
                            // from the current mode.
                            findViewById<ImageView>(R.id.ivMapView).visibility = if (isMapViewVisible) View.GONE else View.VISIBLE
                            findViewById<ImageView>(R.id.ivListView).visibility = if (!isMapViewVisible) View.GONE else View.VISIBLE
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        showBottomErrorBar(this@CityGroundSearchActivityKt, ex.message ?: ex.toString())
                    }

                } else {
                    // API errors are logged and shown in the bottom error bar.
                    Logger.d("get_near_by_matches $err")
                    showBottomErrorBar(this@CityGroundSearchActivityKt, err.message)
                }
            }
        })
    }

    /**
     * Loads the tournament's own grounds behind a progress dialog that is hidden on every
     * response. A non-empty result is listed with the ground-list row layout and the tournament
     * note, and the button is relabeled to add_ground. An empty array, an API error or a non-JSON
     * exception falls back to switchToGroundSearch.
     */
    private fun getTournamentGroundData() {
        val mDialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("getTournamentGroundData", NorviRex.apiClient.getTournamentGroundData(Utils.udid(this), NorviRex.getApp().accessToken, tournamentId, cityId), object : CallbackAdapter() {

            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(mDialog)
                if (err == null) {
                    try {
                        Logger.d("getTournamentGroundData " + " " + response!!.jsonArray)
                        try {
                            findViewById<TextView>(R.id.tvTournamentGroundNote).transitionName = "searchGround"
                            // Replaced on every response, so grounds from an earlier call are not
                            // kept.
                            tournamentGrounds = ArrayList()
                            val gDataTournamentArray = response.jsonArray
                            if (gDataTournamentArray != null && gDataTournamentArray.length() > 0) {
                                for (i in 0 until gDataTournamentArray.length()) {
                                    val ground = Ground(gDataTournamentArray.getJSONObject(i))
                                    tournamentGrounds.add(ground)
                                }
                                if (tournamentGrounds.isNotEmpty()) {
                                    title = getString(R.string.title_select_ground)
                                    findViewById<RecyclerView>(R.id.recyclerViewSearch).visibility = View.VISIBLE
                                    searchGroundAdapter = SearchGroundAdapter(this@CityGroundSearchActivityKt, R.layout.raw_ground_list, tournamentGrounds, isTournament)
                                    findViewById<RecyclerView>(R.id.recyclerViewSearch).adapter = searchGroundAdapter
                                    findViewById<LinearLayout>(R.id.layBottom).visibility = View.VISIBLE
                                    // The bottom bar shows only the button here, since the
                                    // selected-names text is hidden.
                                    findViewById<TextView>(R.id.tvGrounds).visibility = View.GONE
                                    findViewById<TextView>(R.id.tvTournamentGroundNote).visibility = View.VISIBLE
                                    findViewById<Button>(R.id.btnAddGrounds).text = getString(R.string.add_ground)
                                }
                            } else {
                                switchToGroundSearch()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        switchToGroundSearch()
                    }

                } else {
                    Logger.d("getTournamentGroundData $err")
                    //just show all grounds
                    switchToGroundSearch()
                }
            }
        })
    }

    /**
     * Reads the mode extras, with both flags defaulting to false, and builds the first adapter.
     * City mode lists database cities. Ground mode lists database grounds for cityId, restores any
     * tournament selection, and then either loads tournament grounds with the search card hidden
     * or shows the search with the location action.
     */
    private fun loadIntentExtras() {
        val dbHelper = NorviRexDbOperations(this)
        isCity = intent.getExtras()?.getBoolean("extra_is_city_search") ?: false
        isTournament = intent.getExtras()?.getBoolean("is_tournament_match") ?: false
        if (isCity) {
            Utils.openKeyBoard(findViewById<EditText>(R.id.edtSearch), this)
            findViewById<CardView>(R.id.cardSearch).transitionName = "search"
            title = getString(R.string.title_search_city)
            cities = dbHelper.cities
            searchCityAdapter = SearchCityAdapter(this, R.layout.raw_city_search, cities)
            findViewById<RecyclerView>(R.id.recyclerViewSearch).adapter = searchCityAdapter

        } else {

            // Without the extra, cityId is 0 and grounds are loaded for that value.
            cityId = intent.getExtras()?.getInt("city_id") ?: 0
            title = getString(R.string.add_ground)
            grounds = dbHelper.getGrounds(cityId)
            if (isTournament) {
                // A missing list becomes an empty ArrayList, so the size check below skips
                // restoring a selection.
                groundSelected = (intent.getExtras()?.getParcelableArrayList("extraGroundList") ?: ArrayList<Ground>())
                if (groundSelected.size > 0) {
                    findViewById<LinearLayout>(R.id.layBottom).visibility = View.VISIBLE
                    updateSelectedGroundsText()
                    for (i in grounds.indices) {
                        for (j in groundSelected.indices) {
                            if (grounds[i].pkGroundId == groundSelected[j].pkGroundId) {
                                grounds[i].isSelected = true
                            }
                        }
                    }
                }
            }

            // tournamentId is read only when present, so it keeps its default of 0 otherwise.
            if (intent.hasExtra("tournament_id")) {
                tournamentId = intent.getExtras()?.getInt("tournament_id", 0) ?: 0
            }
            if (tournamentId > 0) {
                findViewById<TextView>(R.id.tvTournamentGroundNote).visibility = View.VISIBLE
                findViewById<CardView>(R.id.cardSearch).visibility = View.GONE
                // The location action is hidden while the tournament list is shown;
                // switchToGroundSearch turns it back on.
                getTournamentGroundData()
                isShowLocation = false
            } else {
                Utils.openKeyBoard(findViewById<EditText>(R.id.edtSearch), this)
                findViewById<CardView>(R.id.cardSearch).transitionName = "searchGround"
                searchGroundAdapter = SearchGroundAdapter(this, R.layout.raw_city_search, grounds, isTournament)
                findViewById<RecyclerView>(R.id.recyclerViewSearch).adapter = searchGroundAdapter
                isShowLocation = true
            }
        }
        // Applies the isShowLocation value set above to the menu.
        invalidateOptionsMenu()
        Utils.showKeyboardForce(this, findViewById<EditText>(R.id.edtSearch))
    }

    /**
     * In tournament mode, a tap toggles the ground in groundSelected and its isSelected flag, then
     * shows or hides the bottom bar by selection size. Otherwise it returns the tapped ground
     * under "extra_ground_id" and closes.
     */
    private fun onGroundItemClick(position: Int) {
        if (isTournament) {
            if (searchGroundAdapter?.data?.get(position)?.isSelected!!) {
                var pkGroundId = searchGroundAdapter?.data?.get(position)!!.pkGroundId
                // removeSelectedGround matches by id when the id is positive, and by name as well.
                removeSelectedGround(pkGroundId, searchGroundAdapter?.data?.get(position)!!.groundName)
                searchGroundAdapter?.data?.get(position)?.isSelected = false
                searchGroundAdapter?.notifyItemChanged(position)
            } else {
                var adapterItem = searchGroundAdapter?.data?.get(position)!!
                // The contains check relies on Ground's equality and stops the same item from
                // being added twice.
                if (!groundSelected.contains(adapterItem))
                    groundSelected.add(adapterItem)
                searchGroundAdapter?.notifyItemChanged(position)
                searchGroundAdapter?.data?.get(position)?.isSelected = true
            }
            if (groundSelected.size > 0) {
                findViewById<LinearLayout>(R.id.layBottom).visibility = View.VISIBLE
                updateSelectedGroundsText()
            } else {
                findViewById<LinearLayout>(R.id.layBottom).visibility = View.GONE
            }
        } else {
            findViewById<EditText>(R.id.edtSearch).setText(searchGroundAdapter?.data?.get(position)?.groundName)

            // The activity's launching intent is reused as the result, so the result also carries
            // the extras it was started with.
            val intent = intent
            intent.putExtra("extra_ground_id", searchGroundAdapter?.data?.get(position))
            setResult(Activity.RESULT_OK, intent)
            supportFinishAfterTransition()
        }
    }

    /**
     * Called only from addGroundMarkers after mMap is known to be set. It pans to the given point
     * only when both coordinates are non-null, zooms to 10 only when isFirst is true, and then
     * re-clusters.
     */
    private fun moveMapToLocation(latitude: Double?, longitude: Double?, isFirst: Boolean) {
        if (latitude != null && longitude != null) {
            val latlng = LatLng(latitude, longitude)
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latlng))
        }
        if (isFirst) {
            mMap.animateCamera(CameraUpdateFactory.zoomTo(10.0f))
        }
        clusterManager?.cluster()
    }

    /**
     * Removes at most one entry: the first whose id equals a positive pkGroundId, or whose name
     * equals groundName. The break right after removeAt stops the loop before the shifted indices
     * are used. Example: pkGroundId 0 and name "Park" remove the first entry named "Park".
     */
    private fun removeSelectedGround(pkGroundId: Int, groundName: String) {
        for (i in groundSelected.indices) {
            if (pkGroundId > 0 && groundSelected[i].pkGroundId == pkGroundId) {
                groundSelected.removeAt(i)
                break
            } else if (groundSelected[i].groundName == groundName) {
                groundSelected.removeAt(i)
                break
            }
        }
    }

    /**
     * Rebuilds all markers from the adapter's current filtered data, so the map always matches the
     * list. Each item stores its index i, which onInfoWindowClick uses to find the row. The
     * distance snippet is the ground's distance plus " km".
     */
    private fun addGroundMarkers() {
        if (searchGroundAdapter?.data != null && ::mMap.isInitialized) {
            mMap.clear()
            clusterManager?.clearItems()

            var groundItem: Ground? = null
            for (i in searchGroundAdapter?.data!!.indices) {
                groundItem = searchGroundAdapter?.data!![i]
                val item = GroundClusterItem(groundItem.latitude, groundItem.longitude, groundItem.groundName, groundItem.distance.toString() + " km", i, groundItem)
                clusterManager?.addItem(item)
            }
            // The camera targets the last ground added. With empty data, groundItem stays null, so
            // there is no pan, but the first render still zooms to 10.
            moveMapToLocation(groundItem?.latitude, groundItem?.longitude, !isMapZoomed)
            isMapZoomed = true
        }
    }

}

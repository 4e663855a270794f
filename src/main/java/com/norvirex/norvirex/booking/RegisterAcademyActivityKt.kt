/*
 * Collects an academy's registration details (name, address, city, contact, fees, facilities and
 * description) and either creates a new academy or updates one whose id arrives in the launching
 * intent. When that id is above zero, getAcademyDetail fills the form from the server; otherwise
 * the coach and photo sections stay hidden and one default fee row is seeded. The address field
 * opens Google Places autocomplete, and onActivityResult uses the picked place to fill address,
 * phone and city, with reverse geocoding resolving cityId against the locally stored cities. City
 * suggestions come from the local database; when it is empty, loadCities starts a metadata sync
 * and waits for its broadcast through SyncReceiver, which onPause and onResume unregister and
 * re-register. Both save buttons run validateInputs first, then build an
 * AcademyRegistrationRequest and, on success, either move on to the coaches screen or close.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.app.ProgressDialog
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.GravitySnapHelper
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.AcademyFeesModel
import com.norvirex.norvirex.model.AcademyRegistrationRequest
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.model.TeamPlayers
import com.norvirex.norvirex.scorecard.MediaAdapter
import com.norvirex.norvirex.tournament.TextEditorActivity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_academy_registration.*
import java.io.IOException
import java.util.Arrays
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RegisterAcademyActivityKt : BaseActivity() {
    /**
     * Shown only while waiting for the metadata sync. onResume checks whether it is still showing
     * to decide if the sync receiver must be registered again.
     */
    private var progressDialog: ProgressDialog? = null
    private var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Last known device location, set by onLocationReceived. It stays null until permission is
     * granted and the fused provider reports a location, and in that case launchPlaceAutocomplete
     * keeps its fixed default bounds.
     */
    private var currentLocation: Location? = null
    /**
     * Assigned by loadCities before the city dropdown gets its adapter. onCitySelected scans it,
     * so it is always filled before that listener can fire.
     */
    internal lateinit var cities: ArrayList<City>
    /**
     * Result of the last Places autocomplete. When it is non-null, create and update send its
     * coordinates, id and rating instead of blank location fields.
     */
    var selectedPlace: Place? = null
    /**
     * Primary key of the chosen city. Zero means unresolved and makes validateInputs fail. It is
     * set by a dropdown pick, by reverse geocoding of a picked place, or by the loaded academy
     * details.
     */
    private var cityId = 0
    private val editorRequestCode = 5
    /**
     * Request code for the Places screen. onActivityResult tests it first, and any non-OK result
     * with this code opens the manual address dialog.
     */
    val PLACE_PICKER_REQUEST = 1
    /**
     * The three lists below back the adapters built in onCreate. They are changed in place and
     * followed by notifyDataSetChanged. feesList is the exception: validateInputs replaces it with
     * the adapter's edited rows.
     */
    private var mediaList = ArrayList<Media>()
    private var coachList = ArrayList<TeamPlayers>()
    private var feesList = ArrayList<AcademyFeesModel>()
    private lateinit var mediaAdapter: MediaAdapter
    private lateinit var coachHorozontalAdapter: CoachHorozontalAdapter
    private lateinit var academyFeesAdapter: AcademyFeesAdapter
    /**
     * These default to 10 digits each and are overwritten when the database has a rule for the
     * user's country.
     */
    private var mobileMaxLength = 10
    private var mobileMinLength = 10
    /**
     * Zero for a new registration, and createAcademy replaces it with the id the server returns.
     * Its sign decides between update and create in both save handlers.
     */
    private var academyId = 0
    /**
     * Read from the intent only when editing. They are forwarded unchanged to the coaches and
     * photos screens.
     */
    private var isActive = 0
    private var isPublished = 0
    /**
     * Rebuilt by getFacilities on every save, just before the request is built.
     */
    private var facilitiesText = ""
    /**
     * Shared by the coaches and photos screens, so an OK result from either one closes this
     * activity.
     */
    private val coachesRequestCode = 9
    internal var gravity = Gravity.START
    /**
     * Set only from the loaded academy details, and only when the server's string is non-empty;
     * otherwise they stay 0.0.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * Starts empty, then takes the picked place's id or the server's place_id. It is forwarded to
     * the coaches and photos screens and sent by createAcademy when no place was picked.
     */
    private var placeId: String? = ""
    /**
     * Non-null only while the sync receiver is registered. Every registration first checks for
     * null, and onPause clears the field after unregistering, so the receiver is never registered
     * twice.
     */
    internal var receiver: SyncReceiver? = null
    private val permissionRequestCode = 1

    /**
     * The order of steps matters here. The academy id is read before anything checks it, Places is
     * initialized before the address listeners can open autocomplete, and the default fee row is
     * added before the fees adapter wraps the list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_academy_registration)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f

        title = getString(R.string.title_register_academy)

        // Missing extra gives 0, which means a new academy.
        academyId = intent.getIntExtra("extra_academy_id", 0)

        // Places must be initialized before launchPlaceAutocomplete builds an Autocomplete intent.
        Places.initialize(applicationContext, getString(R.string.google_maps_key))
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // Editing an existing academy: the secondary button becomes save-for-later, and
        // getAcademyDetail fills the form when its response arrives.
        if (academyId > 0) {
            isActive = intent.getIntExtra("extra_is_active", 0)
            isPublished = intent.getIntExtra("extra_is_published", 0)
            btnSaveCancel.text = getString(R.string.save_for_later)
            getAcademyDetail()
        } else {
            // A new academy has no server id yet, so the coach and photo sections are hidden.
            layCoaches.visibility = View.GONE
            layPhotos.visibility = View.GONE
        }

        val fArray = ArrayList<InputFilter>()
        // Falls back to country id 1 when no user is signed in. The same fallback is used for the
        // autocomplete country.
        val countryId = if (NorviRex.getApp().currentUser != null) NorviRex.getApp().currentUser.countryId else 1
        val mobileMaxLengthBaseOnCountry = NorviRex.getApp().database.getMobileMaxLengthBaseOnCountry(countryId)
        // When the country has no stored rule, both limits stay at 10.
        if (mobileMaxLengthBaseOnCountry != null) {
            mobileMaxLength = mobileMaxLengthBaseOnCountry.mobileMaxLength
            mobileMinLength = mobileMaxLengthBaseOnCountry.mobileMinLength
        }
        // The length filter only caps how many characters can be typed. The minimum length is
        // enforced later, in validateInputs.
        val lengthFilter = InputFilter.LengthFilter(mobileMaxLength)
        fArray.add(lengthFilter)
        etAcademyNumber.filters = fArray.toTypedArray()

        // Focus and click both open autocomplete, but only while the address is empty, so a filled
        // address can be edited by hand. Without fine-location permission they request it instead.
        // A grant then fetches the last location but does not reopen autocomplete.
        etAcademyAddress.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus && Utils.isEmptyString(etAcademyAddress.text.toString())) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    launchPlaceAutocomplete()
                }else{
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), permissionRequestCode)
                }
            }
        }

        etAcademyAddress.setOnClickListener {
            if (Utils.isEmptyString(etAcademyAddress.text.toString())) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    launchPlaceAutocomplete()
                }else{
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), permissionRequestCode)
                }
            }
        }

        loadCities()

        recycleAcademyPhoto.isNestedScrollingEnabled = false
        recycleCoaches.isNestedScrollingEnabled = false
        recycleAcademyFees.isNestedScrollingEnabled = false
        mediaAdapter = MediaAdapter(R.layout.raw_media, mediaList)
        coachHorozontalAdapter = CoachHorozontalAdapter(this, R.layout.raw_horizontal_coach, coachList, true)
        // A new academy starts with one row of price 500 for 1 month, so the fee checks in
        // validateInputs have a row to test. When editing, getAcademyDetail replaces the rows with
        // the server's.
        if (academyId == 0) {
            feesList.add(AcademyFeesModel(500, 1))
        }
        academyFeesAdapter = AcademyFeesAdapter(this, feesList)
        // Sets the storage bucket prefix that the media adapter uses for its items.
        mediaAdapter.bucket = "coaching_center/"
        val gm = GridLayoutManager(this, 2)
        recycleAcademyPhoto.layoutManager = gm

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycleCoaches.layoutManager = layoutManager
        // Clears any fling listener on the coach row before the snap helper is attached to it.
        recycleCoaches.onFlingListener = null
        val snapHelper = GravitySnapHelper(gravity, false)
        snapHelper.attachToRecyclerView(recycleCoaches);

        val layoutManagerFees = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycleAcademyFees.layoutManager = layoutManagerFees
        recycleAcademyPhoto.adapter = mediaAdapter
        recycleCoaches.adapter = coachHorozontalAdapter
        recycleAcademyFees.adapter = academyFeesAdapter

        // Only taps on an item's delete icon do anything here: they remove that photo from the
        // adapter. Plain item taps are ignored.
        recycleAcademyPhoto.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivDelete) {
                    mediaAdapter.removeItem(position)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            }
        })

        // Same handling for the coach row: the delete icon removes that coach, and plain taps are
        // ignored.
        recycleCoaches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivDelete) {
                    coachHorozontalAdapter.removeItem(position)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            }
        })

        // Opens the coaches screen without saving, passing the current ids. Its OK result returns
        // under coachesRequestCode and closes this screen.
        tvAddCoach.setOnClickListener {
            val intent = Intent(this, CoachesActivityKt::class.java)
            intent.putExtra("extra_academy_id", academyId)
            intent.putExtra("extra_place_id", placeId)
            intent.putExtra("city_id", cityId)
            intent.putExtra("extra_is_published", isPublished)
            intent.putExtra("extra_is_active", isActive)
            startActivityForResult(intent, coachesRequestCode)
        }

        // Opens the photos screen under the same request code as the coaches screen, so its OK
        // result also closes this screen.
        tvAddPhoto.setOnClickListener {
            val intent = Intent(this, ServicesImagesActivityKt::class.java)
            intent.putExtra("extra_academy_id", academyId)
            intent.putExtra("extra_place_id", placeId)
            intent.putExtra("city_id", cityId)
            intent.putExtra("extra_type_ID", 1)
            intent.putExtra("extra_is_published", isPublished)
            startActivityForResult(intent, coachesRequestCode)
        }

        // Save and continue. Only valid input is sent, with isNext true, so a successful response
        // opens the coaches screen. The analytics event is logged whether or not validation
        // passed, and a logging failure is only printed.
        btnSave.setOnClickListener {
            if (validateInputs()) {
                if (academyId > 0)
                    updateAcademy(true)
                else
                    createAcademy(true)
            }
            try {
                FirebaseHelper.getInstance(this).logEvent("ecosystem_register_next_click", "tabName", "ACADEMY")
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }

        // Save for later. Valid input is sent with isNext false, so the screen closes after the
        // response. Invalid input closes the screen at once without saving and without showing
        // why.
        btnSaveCancel.setOnClickListener {
            if (validateInputs()) {
                if (academyId > 0)
                    updateAcademy(false)
                else
                    createAcademy(false)
            } else {
                finish()
            }

            try {
                FirebaseHelper.getInstance(this).logEvent("ecosystem_register_cancel_click", "tabName", "ACADEMY")
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }

        // Typing is disabled in the inline description editor. Any decoration change opens the
        // full text editor instead, and onActivityResult writes its HTML back.
        edtAboutAcademy?.setPadding(10, 8, 10, 10)
        edtAboutAcademy?.setPlaceholder(getString(R.string.academy_about))
        edtAboutAcademy?.setEditorHeight(100)
        edtAboutAcademy?.setInputEnabled(false)
        edtAboutAcademy?.setOnDecorationChangeListener { text, types ->
            Logger.e("onStateChangeListener ")
            openTextEditor()
        }

        // Asks for location early, so that currentLocation can bias the autocomplete suggestions
        // by the time the address field is used.
        requestLocationPermission()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Hides the keyboard before finishing, so it does not stay open over the previous screen.
        if (item.itemId == android.R.id.home) {
            Utils.hideSoftKeyboard(this)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Unregisters the receiver while in the background and nulls the field, so onResume knows it
     * must register again.
     */
    override fun onPause() {
        super.onPause()
        if (receiver != null) {
            unregisterReceiver(this@RegisterAcademyActivityKt.receiver)
            receiver = null
        }
    }

    /**
     * Registers again only when a sync was still in progress at pause time, which the showing
     * dialog indicates. If the cities arrived while paused, their broadcast was missed, so the
     * dialog is dismissed and the dropdown filled here.
     */
    override fun onResume() {
        super.onResume()
        if (receiver == null && progressDialog?.isShowing == true) {
            receiver = SyncReceiver()
            registerReceiver(this@RegisterAcademyActivityKt.receiver, IntentFilter("intent_action_metadata_sync"))
            if (NorviRex.getApp().database.getCities().size > 0) {
                progressDialog?.dismiss()
                loadCities()
            }
        }
    }

    /**
     * Only the first result is checked, and every request this screen makes lists fine location
     * first. A grant fetches the last location; a denial changes nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLastLocation()
            }
        }
    }

    /**
     * Hands the current description HTML to the editor. The edited text comes back under
     * editorRequestCode.
     */
    private fun openTextEditor() {
        val intent = Intent(this, TextEditorActivity::class.java)
        intent.putExtra("extra_editor_text", edtAboutAcademy?.html)
        intent.putExtra("activity_title", getString(R.string.describe_your_tournament))
        startActivityForResult(intent, editorRequestCode)
        Utils.activityChangeAnimationSlide(this, true)
    }

    /**
     * Fills the city dropdown from the local database. When the database holds no cities, it
     * starts the metadata sync, shows a blocking progress dialog and returns early. SyncReceiver
     * then calls this method again after the sync broadcast.
     */
    private fun loadCities() {
        cities = NorviRex.getApp().database.getCities()
        if (cities.size == 0) {
            // No cities stored yet: trigger a metadata sync and wait for its broadcast
            val pref = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
            pref.putLong("sync_date_time", 0)

            val intent = Intent(this, MetaDataIntentService::class.java)
            // From Android O onward, a service started while the app may be in the background must
            // be started as a foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }

            progressDialog = Utils.showProgress(this, getString(R.string.loadin_meta_data), false)

            // Registers only when no receiver is registered, so a repeated empty load does not add
            // a second one.
            if (receiver == null) {
                receiver = SyncReceiver()
                val intentFilter = IntentFilter("intent_action_metadata_sync")
                registerReceiver(this@RegisterAcademyActivityKt.receiver, intentFilter)
            }
            return
        }
        // City names are copied in database order. Positions in the filtered dropdown do not match
        // this order, which is why onCitySelected matches by name.
        val citiesArray: Array<String> = Array(cities.size) { "" }
        for (i in citiesArray.indices) {
            citiesArray[i] = cities[i].cityName
        }

        val adapter = ArrayAdapter(this, R.layout.raw_autocomplete_city_item, citiesArray)

        // Suggestions appear after two typed characters.
        atCity.threshold = 2
        atCity.setAdapter(adapter)
        // Only a pick from the dropdown sets cityId here. Text typed without a pick leaves cityId
        // as it was, and validation then fails if it is still zero.
        atCity.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id -> onCitySelected(adapter, parent, view, position, id) }
    }

    /**
     * Ignores the broadcast once the activity is finishing. Otherwise it dismisses the progress
     * dialog and retries loadCities, which starts another sync if the database is still empty.
     */
    inner class SyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isFinishing) {
                if (progressDialog != null) {
                    progressDialog?.dismiss()
                }

                loadCities()
            }
        }
    }

    /**
     * Removes spaces, hyphens and parentheses before the country code is stripped. For example,
     * "(555) 123-4567" becomes "5551234567" first.
     */
    private fun formatPhoneNumber(num: String): String {
        var phoneNumber = num
        phoneNumber = phoneNumber.replace(" ", "")
        phoneNumber = phoneNumber.replace("-", "")
        phoneNumber = phoneNumber.replace("(", "")
        phoneNumber = phoneNumber.replace(")", "")

        return Utils.getMobileNumberByRemovingCountryCode(phoneNumber)
    }

    /**
     * Handles three OK results: a picked place, a return from the coaches or photos screen (which
     * closes this one), and edited description text. A cancelled or failed autocomplete instead
     * opens a non-cancelable address dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PLACE_PICKER_REQUEST) {
                if (data != null) {
                    // Once a place is picked, the secondary button becomes save-for-later.
                    btnSaveCancel.text = getString(R.string.save_for_later)
                    selectedPlace = Autocomplete.getPlaceFromIntent(data)
                    Logger.d(selectedPlace?.address)
                    Logger.d(selectedPlace?.latLng)
                    etAcademyAddress.setText(selectedPlace?.address)
                    // Reverse geocoding the place's coordinates also sets cityId when the locality
                    // matches a stored city name.
                    atCity.setText(getCityFromLatLng(selectedPlace?.latLng))
                    // The phone field is overwritten only when the place carries a phone number.
                    selectedPlace?.phoneNumber?.let { etAcademyNumber.setText(formatPhoneNumber(it)) }
                    placeId = selectedPlace?.id
                    Logger.d("place id $placeId")
                    // When the place has no address, the first geocoded address line is used
                    // instead. Missing coordinates are looked up as 0.0, 0.0, and a geocoder
                    // IOException is only printed.
                    if (Utils.isEmptyString(selectedPlace?.address ?: "")) {
                        try {
                            val geocoder = Geocoder(this)
                            val addresses: List<Address> =
                                    geocoder.getFromLocation(selectedPlace?.latLng?.latitude ?: 0.0,
                                            selectedPlace?.latLng?.longitude ?: 0.0, 1)
                            if (addresses.isNotEmpty()) {
                                val sAddress = addresses[0].getAddressLine(0)
                                addresses[0].getAddressLine(1)
                                etAcademyAddress.setText(sAddress)
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            } else if (requestCode == coachesRequestCode) {
                finish()
            } else if (requestCode == editorRequestCode && data != null && data.hasExtra("extra_editor_text")) {
                // An empty string is written if the returned extras lack the text.
                edtAboutAcademy!!.html = data.extras?.getString("extra_editor_text", "")
            }
        } else if (requestCode == PLACE_PICKER_REQUEST) {
            // Shows the dialog with an empty starting address.
            val addressDialogFragment = AddressDialogFragment.newInstance("")
            addressDialogFragment.setCancelable(false)
            addressDialogFragment.show(supportFragmentManager, "fragment_alert")
        }
    }

    /**
     * Linear scan in which the first case-insensitive name match wins, so duplicate city names
     * resolve to the earliest stored one. If nothing matches, the previous cityId is kept.
     */
    private fun onCitySelected(adapter: ArrayAdapter<String>, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        for (city in cities) {
            if (adapter.getItem(position)!!.equals(city.cityName, true)) {
                cityId = city.pkCityId
                break
            }
        }
    }

    /**
     * Uses the field's bottom edge, relative to its parent, as the vertical scroll offset.
     */
    private fun scrollToView(editView: View) {
        tournamentScrollView.scrollTo(0, editView.bottom)
    }

    /**
     * Reads the cached fused location asynchronously. The result can be null even with permission
     * granted. Any exception thrown while requesting it is logged and ignored.
     */
    private fun requestLastLocation() {
        try {
            fusedLocationClient!!.lastLocation.addOnSuccessListener(this) { location: Location? ->
                onLocationReceived(location)
            }
        } catch (e: Exception) {
            Logger.e("Exception: %s" + e.message)
        }
    }

    /**
     * A null location returns before the assignment, so any earlier currentLocation is kept rather
     * than cleared.
     */
    private fun onLocationReceived(location: Location?) {
        currentLocation = location ?: run {
            Logger.d("Current location is null. Using defaults.")
            return
        }

        currentLocation?.let {
            Logger.d("Latitude: ${it.latitude}")
            Logger.d("Longitude: ${it.longitude}")
        }
    }

    /**
     * Loads the saved academy and fills the form. The request sends 0.0 coordinates along with the
     * isActive flag. An error response is only logged, which leaves the form blank. getJSONArray
     * throws when a key is absent, so a missing array stops the filling at that point and keeps
     * the fields already set.
     */
    private fun getAcademyDetail() {
        val progress = Utils.showProgress(this, getString(R.string.creating_tournament), false)
        ApiCallManager.enqueue("get_coach_detail", NorviRex.apiClient.getCoachingDetail(Utils.udid(this), NorviRex.getApp().accessToken, academyId, 0.0, 0.0, isActive), object : CallbackAdapter() {

            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                progress.dismiss()
                if (err != null) {
                    Logger.d("getCoachDetail " + err)
                    return
                }
                Logger.d("getCoachDetail " + response)

                try {
                    // The response data is re-serialized from a Gson JsonObject into an org.json
                    // object so that the opt accessors can be used.
                    val jsonObject = JSONObject((response!!.data as JsonObject).toString())

                    try {
                        etAcademyAddress.setText(jsonObject.optString("address"))

                        val coachName = jsonObject.optString("center_name")
                        placeId = jsonObject.optString("place_id")

                        etAcademyName.setText(coachName)

                        title = coachName

                        // An empty price shows "N/A" in the single fee field. The per-row fees
                        // come from price_data below.
                        if(Utils.isEmptyString(jsonObject.optString("price")))
                            etAcademyFees.setText("N/A")
                        else
                            etAcademyFees.setText(jsonObject.optString("price"))

                        etAcademyNumber.setText(jsonObject.optString("contact_number"))
                        etContactName.setText(jsonObject.optString("contact_person_name"))
                        edtAboutAcademy!!.html = jsonObject.optString("description")
                        cityId = jsonObject.optInt("city_id")
                        atCity.setText(jsonObject.optString("city_name"))

                        // The coordinates are only parsed when present, so an empty string leaves
                        // the 0.0 defaults.
                        if(!Utils.isEmptyString(jsonObject.optString("latitude")))
                            latitude = jsonObject.optDouble("latitude")

                        if(!Utils.isEmptyString(jsonObject.optString("longitude")))
                            longitude = jsonObject.optDouble("longitude")

                        // Each known facility label found in the list checks its box and is
                        // removed. Whatever remains counts as custom text, but only the first
                        // leftover entry is shown. For example, the turf label plus custom entries
                        // A and B checks the turf box and puts A in the other field; B is dropped.
                        val facilities: JSONArray = jsonObject.getJSONArray("facilities")
                        val facilityList = ArrayList<String>()
                        val facilityLen: Int = facilities.length()

                        for (i in 0 until facilityLen) {
                            facilityList.add(facilities.get(i) as String)
                        }

                        if (facilityList.contains(getString(R.string.physical_training))) {
                            cbPhysicalTraining.isChecked = true
                            facilityList.remove(getString(R.string.physical_training))
                        }

                        if (facilityList.contains(getString(R.string.turf_wicket))) {
                            cbTurfWicket.isChecked = true
                            facilityList.remove(getString(R.string.turf_wicket))
                        }

                        if (facilityList.contains(getString(R.string.concrete_wicket))) {
                            cbConcreteWicket.isChecked = true
                            facilityList.remove(getString(R.string.concrete_wicket))
                        }

                        if (facilityList.contains(getString(R.string.playing_kit))) {
                            cbPlayingKit.isChecked = true
                            facilityList.remove(getString(R.string.playing_kit))
                        }

                        if (facilityList.size > 0) {
                            cbOther.isChecked = true
                            edtOtherFacilities.setText(facilityList[0])
                        }

                        // The server rows replace the list, including the default row. The adapter
                        // is notified after each added row.
                        val academyFeeArray: JSONArray? = jsonObject.getJSONArray("price_data")
                        if (academyFeeArray != null) {
                            feesList.clear()

                            var len = academyFeeArray.length()

                            for (i in 0 until len) {
                                val jsonObject1 = academyFeeArray.getJSONObject(i)

                                val modal = AcademyFeesModel(
                                        jsonObject1.optInt("price"), jsonObject1.optInt("months")
                                )

                                feesList.add(modal)
                                academyFeesAdapter.notifyDataSetChanged()
                            }
                        }

                        // Only the name, photo and coach profile of each coach are copied into
                        // TeamPlayers.
                        val coachArray: JSONArray? = jsonObject.getJSONArray("coaches")
                        if (coachArray != null) {
                            coachList.clear()

                            var len = coachArray.length()

                            for (i in 0 until len) {
                                val jsonObject1 = coachArray.getJSONObject(i)

                                val modal = TeamPlayers()
                                modal.name = jsonObject1.optString("contact_person_name")
                                modal.profilePhoto = jsonObject1.optString("profile_photo")
                                modal.playerSkills = jsonObject1.optString("coach_profile")
                                coachList.add(modal)
                            }
                        }

                        // Media entries whose value contains "default" are skipped, and the rest
                        // are marked as photos. mediaList is appended to without being cleared
                        // first.
                        val mediJsonArray1: JSONArray? = jsonObject.getJSONArray("media")
                        if (mediJsonArray1 != null) {
                            var len = mediJsonArray1.length()

                            for (i in 0 until len) {
                                val jsonObject11 = mediJsonArray1.getJSONObject(i)
                                val media = jsonObject11.optString("media")

                                if(!media.contains("default")) {
                                    val obj = Media(
                                            jsonObject11.optInt("media_id"), jsonObject11.optString("media_type"),
                                            jsonObject11.optString("media"),
                                            jsonObject11.optString("uploaded_by"), "", jsonObject11.optString("orientation")
                                    )

                                    obj.isPhoto = 1

                                    mediaList.add(obj)
                                }
                            }
                        }

                        // Each section is shown only when the response gave it at least one entry.
                        if(mediaList.size > 0) {
                            layPhotos.visibility = View.VISIBLE
                            mediaAdapter.notifyDataSetChanged()
                        } else {
                            layPhotos.visibility = View.GONE
                        }

                        if(coachList.size > 0) {
                            layCoaches.visibility = View.VISIBLE
                            coachHorozontalAdapter.notifyDataSetChanged()
                        } else {
                            layCoaches.visibility = View.GONE
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Sends the edited form together with academyId. With a picked place, its coordinates, id and
     * rating are sent, and a missing rating becomes an empty string. Without one, the coordinate,
     * place id and rating fields are all sent empty.
     */
    private fun updateAcademy(isNext: Boolean) {
        facilitiesText = getFacilities()
        val feesJsonString = getAcademyFeesJson()

        val request = if (selectedPlace != null) {
            AcademyRegistrationRequest(
                    etAcademyName.text.toString(), etAcademyFees.text.toString(), feesJsonString,
                    etAcademyAddress.text.toString(), etAcademyNumber.text.toString(), etContactName.text.toString(),
                    edtAboutAcademy.html, facilitiesText, selectedPlace?.latLng?.latitude.toString(),
                    selectedPlace?.latLng?.longitude.toString(),
                    selectedPlace!!.id,
                    selectedPlace?.rating?.toString() ?: "", cityId, academyId
            )
        } else
            AcademyRegistrationRequest(
                    etAcademyName.text.toString(), etAcademyFees.text.toString(), feesJsonString,
                    etAcademyAddress.text.toString(), etAcademyNumber.text.toString(), etContactName.text.toString(),
                    edtAboutAcademy.html, facilitiesText, "",
                    "", "", "", cityId, academyId
            )

        val progress = Utils.showProgress(this, getString(R.string.updating_academy), false)
        // On success the server's message is shown as a toast. isNext opens the coaches screen and
        // waits for its result; otherwise this screen closes. An error shows the message in a
        // bottom bar and keeps the form open.
        ApiCallManager.enqueue("create_tournament_registration", NorviRex.apiClient.updateAcademyDetail(Utils.udid(this), NorviRex.getApp().accessToken, request), object : CallbackAdapter() {

            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(progress)
                if (err != null) {
                    CommonUtilsKt.showBottomErrorBar(this@RegisterAcademyActivityKt, err.message)
                    return
                }
                val jsonObject: JSONObject? = response!!.jsonObject
                Logger.d("Response" + jsonObject)
                Utils.showToast(this@RegisterAcademyActivityKt, jsonObject!!.optString("message"), 2, false)
                try {
                    if (isNext) {
                        val intent = Intent(this@RegisterAcademyActivityKt, CoachesActivityKt::class.java)
                        intent.putExtra("extra_academy_id", academyId)
                        intent.putExtra("extra_place_id", placeId)
                        intent.putExtra("city_id", cityId)
                        intent.putExtra("extra_is_published", isPublished)
                        intent.putExtra("extra_is_active", isActive)
                        startActivityForResult(intent, coachesRequestCode)
                    } else {
                        finish()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Builds the same request as updateAcademy but without an id. The rating defaults to "0", and
     * when no place was picked the current placeId is still sent.
     */
    private fun createAcademy(isNext: Boolean) {
        facilitiesText = getFacilities()
        val feesJsonString = getAcademyFeesJson()

        val request = if (selectedPlace != null) {
            AcademyRegistrationRequest(
                    etAcademyName.text.toString(), etAcademyFees.text.toString(), feesJsonString,
                    etAcademyAddress.text.toString(), etAcademyNumber.text.toString(), etContactName.text.toString(),
                    edtAboutAcademy.html, facilitiesText, selectedPlace?.latLng?.latitude.toString(),
                    selectedPlace?.latLng?.longitude.toString(),
                    selectedPlace?.id,
                    selectedPlace?.rating?.toString() ?: "0", cityId
            )
        } else
            AcademyRegistrationRequest(
                    etAcademyName.text.toString(), etAcademyFees.text.toString(), feesJsonString,
                    etAcademyAddress.text.toString(), etAcademyNumber.text.toString(), etContactName.text.toString(),
                    edtAboutAcademy.html, facilitiesText, "",
                    "", placeId, "0", cityId
            )

        val progress = Utils.showProgress(this, getString(R.string.creating_academy), false)
        ApiCallManager.enqueue("create_tournament_registration", NorviRex.apiClient.academyRegistration(Utils.udid(this), NorviRex.getApp().accessToken, request), object : CallbackAdapter() {

            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(progress)
                if (err != null) {
                    CommonUtilsKt.showBottomErrorBar(this@RegisterAcademyActivityKt, err.message)
                    return
                }
                val jsonObject: JSONObject? = response!!.jsonObject
                Logger.d("Response" + jsonObject)
                // The new id comes from coaching_center_id. optInt yields 0 when the key is
                // missing, and then the screen just closes even if isNext was requested.
                academyId = jsonObject!!.optInt("coaching_center_id")
                try {
                    if (isNext && academyId > 0) {
                        val intent = Intent(this@RegisterAcademyActivityKt, CoachesActivityKt::class.java)
                        intent.putExtra("extra_academy_id", academyId)
                        intent.putExtra("extra_place_id", placeId)
                        intent.putExtra("city_id", cityId)
                        intent.putExtra("extra_is_published", isPublished)
                        intent.putExtra("extra_is_active", isActive)
                        startActivityForResult(intent, coachesRequestCode)
                        // Unlike the update path, this screen closes right after starting the
                        // coaches screen instead of waiting for its result.
                        finish()
                    } else {
                        finish()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Checks the fields in screen order and stops at the first failure. Most failures set the
     * field's error, focus it and scroll to it; the contact and phone checks only focus. The phone
     * must pass Utils.isValidMobileNumber and, once trimmed, fall within the country's limits. For
     * example, with limits 10 and 10, "98765" fails the minimum check. Only the first fee row is
     * tested for a zero price or zero months.
     */
    private fun validateInputs(): Boolean {
        // Pulls the adapter's edited rows first, so both the fee checks and getAcademyFeesJson see
        // the current values.
        feesList = academyFeesAdapter.getUpdatedList()

        if (etAcademyName.text.toString().trim { it <= ' ' }.isEmpty()) {
            ilAcademyName.error = getString(R.string.error_please_enter_name)
            etAcademyName.requestFocus()
            scrollToEditView(etAcademyName)
            return false
        } else if (!Utils.isNameValid(etAcademyName.text.toString().trim { it <= ' ' })) {
            ilAcademyName.error = getString(R.string.error_please_valid_name)
            etAcademyName.requestFocus()
            scrollToEditView(etAcademyName)
            return false
        } else if (etAcademyAddress.text.toString().trim { it <= ' ' }.isEmpty()) {
            ilAcademyAddress.error = getString(R.string.error_please_enter_location)
            etAcademyAddress.requestFocus()
            scrollToEditView(etAcademyAddress)
            return false
        } else if (atCity.text.toString().trim { it <= ' ' }.isEmpty()) {
            ilCity.error = getString(R.string.error_Please_enter_city_town)
            atCity.requestFocus()
            scrollToEditView(atCity)
            return false
        } else if (cityId == 0) {
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_Please_enter_valid_city_town))
            return false
        } else if (etContactName.text.toString().trim { it <= ' ' }.isEmpty()) {
            ilContactName.error = getString(R.string.error_please_enter_contact_person)
            etContactName.requestFocus()
            return false
        } else if (!Utils.isValidMobileNumber(etAcademyNumber.text.toString())) {
            ilAcademyNumber.error = getString(R.string.error_please_enter_phone_number)
            etAcademyNumber.requestFocus()
            return false
        } else if (etAcademyNumber.text.toString().trim { it <= ' ' }.length > mobileMaxLength) {
            ilAcademyNumber.error = getString(R.string.error_please_enter_phone_number)
            etAcademyNumber.requestFocus()
            return false
        } else if (etAcademyNumber.text.toString().trim { it <= ' ' }.length < mobileMinLength) {
            ilAcademyNumber.error = getString(R.string.error_please_enter_phone_number)
            etAcademyNumber.requestFocus()
            return false
        }
        else if (feesList.size == 0) {
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_please_enter_academy_fee))
            return false
        } else if (feesList.size > 0 && (feesList[0].months == 0 || feesList[0].price == 0)) {
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_please_enter_academy_fee))
            return false
        }

        return true
    }

    /**
     * Serializes every fee row in list order. For example, one row of 500 for 1 month gives
     * [{"price":500,"months":1}], and an empty list gives [].
     */
    private fun getAcademyFeesJson(): String {
        val arr = JSONArray()
        var j: JSONObject? = null
        for (i in feesList.indices) {
            j = JSONObject()
            j.put("price", feesList[i].price)
            j.put("months", feesList[i].months)
            arr.put(j)
        }
        return arr.toString()
    }

    /**
     * Returns the first geocoded locality. As a side effect, it sets cityId from the local
     * database when the locality is non-empty. A null latLng, a geocoder failure or no result is
     * caught and returns an empty string, leaving cityId unchanged.
     */
    private fun getCityFromLatLng(latLng: LatLng?): String? {
        var city = ""
        try {
            val gcd = Geocoder(this, Locale.getDefault())
            val addresses: List<Address> = gcd.getFromLocation(latLng!!.latitude, latLng.longitude, 1)
            if (addresses.isNotEmpty()) {
                if (addresses[0] != null) {
                    city = addresses[0].locality

                    if (!Utils.isEmptyString(city)) {
                        cityId = NorviRex.getApp().database.getCityIdFromCity(city)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return city
    }

    /**
     * Joins the checked facility labels with commas, in the fixed order physical training, turf
     * wicket, concrete wicket, playing kit, then the other text. A comma is added only when
     * something precedes the item. For example, turf and kit checked plus "Nets" gives
     * "turf,kit,Nets" using the checkbox texts.
     */
    private fun getFacilities(): String {
        val facility = StringBuilder()

        if (cbPhysicalTraining.isChecked) {
            facility.append(cbPhysicalTraining.text.toString())
        }

        if (cbTurfWicket.isChecked) {
            if (!Utils.isEmptyString(facility.toString()))
                facility.append(",")
            facility.append(cbTurfWicket.text.toString())
        }

        if (cbConcreteWicket.isChecked) {
            if (!Utils.isEmptyString(facility.toString()))
                facility.append(",")
            facility.append(cbConcreteWicket.text.toString())
        }

        if (cbPlayingKit.isChecked) {
            if (!Utils.isEmptyString(facility.toString()))
                facility.append(",")
            facility.append(cbPlayingKit.text.toString())
        }

        // The other-facilities text is appended whenever it is non-empty, whether or not its box
        // is checked.
        if (cbOther.isChecked && !Utils.isEmptyString(edtOtherFacilities.text.toString())) {
            if (!Utils.isEmptyString(facility.toString()))
                facility.append(",")
            facility.append(edtOtherFacilities.text.toString())
            return facility.toString()
        } else if (!Utils.isEmptyString(edtOtherFacilities.text.toString())) {
            if (!Utils.isEmptyString(facility.toString()))
                facility.append(",")
            facility.append(edtOtherFacilities.text.toString())
        }

        return facility.toString()
    }

    /**
     * Fills the address field only. It changes neither selectedPlace nor cityId.
     */
    fun setAddressData(address: String) {
        etAcademyAddress.setText(address)
    }

    /**
     * Opens full-screen Places autocomplete limited to addresses in the user's country, requesting
     * the place's id, address, name and coordinates. Without fine-location permission it asks for
     * fine and coarse location instead.
     */
    fun launchPlaceAutocomplete() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            val fields = Arrays.asList(Place.Field.ID, Place.Field.ADDRESS, Place.Field.NAME, Place.Field.LAT_LNG)

            val user = NorviRex.getApp().currentUser
            val country = NorviRex.getApp().database.getCountryShortName(if (user != null) user.countryId else 1)
            // The bias is a zero-size rectangle at a fixed point. It is moved to the last device
            // location when one is known.
            var bounds: RectangularBounds? = RectangularBounds.newInstance(LatLng(20.5937, 78.9629), LatLng(20.5937, 78.9629))

            // Bias the suggestions towards the last known device location
            if (currentLocation != null) {
                bounds = RectangularBounds.newInstance(LatLng(currentLocation?.latitude!!, currentLocation?.longitude!!),
                        LatLng(currentLocation?.latitude!!, currentLocation?.longitude!!))
            }

            // Start the autocomplete intent.
            val intent = Autocomplete.IntentBuilder(
                    AutocompleteActivityMode.FULLSCREEN, fields).setCountry(country)
                    .setLocationBias(bounds).setTypeFilter(TypeFilter.ADDRESS)
                    .build(this)
            startActivityForResult(intent, PLACE_PICKER_REQUEST)
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), permissionRequestCode)
        }
    }

    /**
     * Posts the scroll to the scroll view's queue, so it runs after pending layout, when the
     * field's position is up to date.
     */
    fun scrollToEditView(editView: View) {
        val view = editView
        findViewById<NestedScrollView>(R.id.tournamentScrollView).post {
            scrollToView(view)
        }
    }

    /**
     * Asks only for fine location here, while the address listeners ask for fine and coarse
     * together. A grant in either case leads to requestLastLocation.
     */
    private fun requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            requestLastLocation()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), permissionRequestCode)
        }
    }
}

/*
 * Lets a user register a new ground or edit an existing one; an extra_ground_id above 0 in the
 * launching intent switches the screen to edit mode. The form is filled by hand, by a Places
 * autocomplete search whose result also sets the city through reverse geocoding, or, in edit mode,
 * by getGroundDetail from the server. City names come from the local database; when it has none, a
 * metadata sync service is started and SyncReceiver rebuilds the city list once that service
 * broadcasts. Saving runs validateInput first, then createGroundApi or updateGroundApi, and a
 * successful save with isNext true opens ServicesImagesActivityKt, whose OK result reloads the
 * detail unless it asks this screen to finish. Fields such as cityId, placeId and groundId carry
 * state between these callbacks.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.GroundRegistrationRequest
import com.norvirex.norvirex.model.Media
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

import java.util.Locale

import kotlinx.android.synthetic.main.activity_ground_registration.*

import org.json.JSONException
import org.json.JSONObject

class RegisterGroundActivityKt : BaseActivity() {

    /**
     * Set from the autocomplete result; while non-null, its coordinates and id go into the save
     * request instead of empty coordinates and placeId.
     */
    var selectedPlace: Place? = null
    /**
     * Loaded from the local database by setupCities and searched by name when the user picks a
     * city suggestion.
     */
    internal lateinit var cities: ArrayList<City>
    /**
     * 0 means no known city, which validateInput rejects; it is set by a picked suggestion, by
     * resolveLocality, or from the ground detail.
     */
    private var cityId = 0
    private lateinit var mediaAdapter: MediaAdapter
    /**
     * 0 for a new ground; a value above 0 puts the screen in edit mode. createGroundApi replaces
     * it with the server's ground_id.
     */
    private var groundId: Int = 0

    private var isActive: Int = 0
    private var isPublished: Int = 0


    /**
     * Filled from the ground detail when the server sends non-empty latitude and longitude
     * strings.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * Non-null only while registered for the metadata sync broadcast; onPause unregisters it and
     * sets it back to null.
     */
    internal var receiver: SyncReceiver? = null
    /**
     * Dialog shown while the metadata sync runs; onResume checks whether it is still showing to
     * tell that the sync is still pending.
     */
    private var progressDialog: ProgressDialog? = null
    private var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Last known device position, set asynchronously by requestLastLocation and used to bias the
     * place search.
     */
    private var currentLocation: Location? = null
    /**
     * Request codes for startActivityForResult: editor 5, place picker 1, images 9. They must stay
     * distinct so onActivityResult can route each result.
     */
    private val requestEditor = 5
    val PLACE_PICKER_REQUEST = 1
    /**
     * The same list instance is handed to MediaAdapter, so changes made in getGroundDetail appear
     * after notifyDataSetChanged.
     */
    private var mediaList = ArrayList<Media>()

    /**
     * Digit limits for phone numbers, replaced in onCreate by the user's country rules when the
     * database has them.
     */
    private var mobileMaxLength = 10
    private var mobileMinLength = 10
    private val requestServiceImages = 9
    internal var gravity = Gravity.START
    /**
     * Place id sent with requests when no autocomplete place is selected; taken from the last
     * picked place or from the ground detail.
     */
    private var placeId: String? = ""
    /**
     * Holds the same value, 1, as the code used by the permission requests in startPlaceSearch and
     * onCreate, so every permission result in this class lands in the same branch of
     * onRequestPermissionsResult.
     */
    private val locationPermissionRequest = 1


    /**
     * Opens the full-screen Places autocomplete for addresses in the user's country and asks only
     * for id, address, name and coordinates. Without fine location permission it only requests
     * permissions; the grant reaches onRequestPermissionsResult, which fetches the last location
     * and does not reopen the search.
     */
    private fun startPlaceSearch() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            val fields: List<Place.Field> = listOf(
                Place.Field.ID,
                Place.Field.ADDRESS,
                Place.Field.NAME,
                Place.Field.LAT_LNG
            )
            // Falls back to country id 1 when no user is signed in; the short name limits the
            // search to that country.
            val countryCode = NorviRex.getApp().currentUser
            val country = NorviRex.getApp().database.getCountryShortName(countryCode?.countryId ?: 1)
            // Both corners are the same point, so the bias rectangle has zero area; it sits on
            // currentLocation when known and on this fixed point otherwise.
            var southwest = LatLng(20.5937, 78.9629)
            var northeast = LatLng(20.5937, 78.9629)
            if (currentLocation != null) {
                southwest = LatLng(currentLocation!!.latitude, currentLocation!!.longitude)
                northeast = LatLng(currentLocation!!.latitude, currentLocation!!.longitude)
            }
            val restriction = RectangularBounds.newInstance(southwest, northeast)
            val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                .setCountry(country)
                .setLocationBias(restriction)
                .setTypeFilter(TypeFilter.ADDRESS).build(this)
            // The picked place comes back in onActivityResult under PLACE_PICKER_REQUEST.
            startActivityForResult(intent, PLACE_PICKER_REQUEST)
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ), 1
            )
        }
    }

    /**
     * Reverse-geocodes a point to its locality name and, when that name is non-empty, sets cityId
     * from the local city table as a side effect. Returns an empty string for a null point, for an
     * empty address list, or for any geocoder exception. E.g. a point whose first address has
     * locality Springfield returns "Springfield" and sets cityId to the id the database gives for
     * that name.
     */
    private fun resolveLocality(latLng: LatLng?): String {
        if (latLng != null) {
            val geoCoder = Geocoder(this, Locale.getDefault())
            try {
                // Asks for at most one result; only the first address is used.
                val addresses: MutableList<Address> =
                    geoCoder.getFromLocation(latLng.latitude, latLng.longitude, 1)

                if (addresses.isNotEmpty() && addresses[0] != null) {
                    val locality = addresses[0].locality
                    if (!Utils.isEmptyString(locality)) {
                        cityId =
                            NorviRex.getApp().database.getCityIdFromCity(locality)
                    }
                    return locality
                }
            } catch (e: Exception) {
                return ""
            }
        }
        return ""
    }


    /**
     * Reads the fused provider's cached last location asynchronously and does not request a fresh
     * fix. The listener is bound to this activity, and currentLocation stays null when nothing is
     * cached.
     */
    private fun requestLastLocation() {
        try {
            // Needs fusedLocationClient, which onCreate creates before checkLocationPermission
            // calls this method.
            fusedLocationClient!!.lastLocation
                .addOnSuccessListener(this) { lastLocation ->
                    if (lastLocation != null) {
                        currentLocation = lastLocation
                        Logger.d("Latitude: " + lastLocation.latitude)
                        Logger.d("Longitude: " + lastLocation.longitude)

                    } else {
                        Logger.d("Current location is null. Using defaults.")
                    }
                }
        } catch (ex: Exception) {
            Logger.e("Exception: %s" + ex.message)
        }

    }

    /**
     * Called at the end of onCreate so the search bias can have a location early; a permission
     * result arrives in onRequestPermissionsResult.
     */
    private fun checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            // You can use the API that requires the permission.
            requestLastLocation()
        } else {
            // You can directly ask for the permission.
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                locationPermissionRequest
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // Only the first result is checked, and ACCESS_FINE_LOCATION comes first in every
        // permission request this class makes. A denial does nothing.
        if (requestCode == locationPermissionRequest) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted fetch GPS location here
                requestLastLocation()
            }
        }
    }

    /**
     * Strips spaces, dashes and parentheses, then lets Utils remove a country code. E.g. "(555)
     * 123-4567" becomes "5551234567" before that last step.
     */
    private fun normalizePhoneNumber(num: String): String {

        return num.replace(" ", "").replace("-", "").replace("(", "").replace(")", "")
            .run { Utils.getMobileNumberByRemovingCountryCode(this) }
    }

    /**
     * Routes results by request code. For the place picker, any result other than OK, such as the
     * user backing out, opens AddressDialogFragment with an empty argument, and the dialog cannot
     * be dismissed by cancelling.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PLACE_PICKER_REQUEST) {
                if (data != null) {
                    selectedPlace = Autocomplete.getPlaceFromIntent(data)
                    Logger.d(selectedPlace?.address)
                    // Address, city text and phone are overwritten from the place, and
                    // resolveLocality also updates cityId.
                    etAcademyAddress.setText(selectedPlace?.address)
                    atCity.setText(resolveLocality(selectedPlace?.latLng))
                    selectedPlace?.phoneNumber?.let { etAcademyNumber.setText(normalizePhoneNumber(it)) }
                    // Kept so later saves and the images screen still receive the id.
                    placeId = selectedPlace?.id
                }
            } else if (requestCode == requestServiceImages) {
                // The images screen can ask this form to close; otherwise the detail is reloaded
                // so newly added photos appear.
                if (data != null && data.hasExtra("isFinishActivity") && data.getBooleanExtra(
                        "isFinishActivity",
                        false
                    )
                ) {
                    finish()
                } else {
                    getGroundDetail()
                }
            } else if (requestCode == requestEditor) {
                if (data != null && data.hasExtra("extra_editor_text")) {
                    // Shows the HTML returned by TextEditorActivity; a missing value becomes an
                    // empty string.
                    edtAboutAcademy.setHtml(
                        data.extras?.getString(
                            "extra_editor_text",
                            ""
                        ) ?: ""
                    )
                }
            }
        } else if (requestCode == PLACE_PICKER_REQUEST) {
            val fm = supportFragmentManager
            val alertDialog = AddressDialogFragment.newInstance("")
            alertDialog.isCancelable = false
            alertDialog.show(fm, "fragment_alert")
        }
    }

    /**
     * Places must be initialised here before any startPlaceSearch call, and the location client
     * must exist before checkLocationPermission runs at the end.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ground_registration)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0F
        title = getString(R.string.title_register_ground)
        groundId = intent.getIntExtra("extra_ground_id", 0)

        // Initialize the SDK
        Places.initialize(applicationContext, getString(R.string.google_maps_key))
        // Construct a FusedLocationProviderClient.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        // In edit mode the status flags come from the intent, the cancel button becomes
        // save-for-later and the stored detail is fetched. A new ground hides the photo section.
        if (groundId > 0) {
            isActive = intent.getIntExtra("extra_is_active", 0)
            isPublished = intent.getIntExtra("extra_is_published", 0)
            btnSaveCancel.text = getString(R.string.save_for_later)
            getGroundDetail()
        } else {
            layPhotos.visibility = View.GONE
        }

        // Country 1 is the fallback when no user is signed in, the same default used by the place
        // search.
        var person = NorviRex.getApp().currentUser
        var countryId = 1
        if (person != null) {
            countryId = person.countryId
        }
        var mobileRegex = NorviRex.getApp().database.getMobileMaxLengthBaseOnCountry(countryId)
        if (mobileRegex != null) {
            mobileMaxLength = mobileRegex.mobileMaxLength
            mobileMinLength = mobileRegex.mobileMinLength
        }
        // One LengthFilter instance, shared by both phone fields, caps typing at mobileMaxLength;
        // the minimum is checked only in validateInput.
        val FilterArray = arrayOfNulls<InputFilter>(1)
        FilterArray[0] = InputFilter.LengthFilter(mobileMaxLength)

        etAcademyNumber.filters = FilterArray
        etAcademyNumber2.filters = FilterArray

        // Focusing an empty address field opens the search, or asks for location permission first.
        // A field that already holds text is left for manual editing.
        etAcademyAddress.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && Utils.isEmptyString(etAcademyAddress.text.toString())) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    startPlaceSearch()
                } else {
                    ActivityCompat.requestPermissions(
                        this, arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ), 1
                    )
                }
            }
        }

        // A click covers the case where the field already has focus, when the focus listener does
        // not fire again.
        etAcademyAddress.setOnClickListener {
            if (Utils.isEmptyString(etAcademyAddress.text.toString())) {
                startPlaceSearch()
            }
        }

        // With an empty city table this starts the metadata sync and returns before the city
        // adapter is set.
        setupCities()

        recycleAcademyPhoto.isNestedScrollingEnabled = false
        // The adapter shares mediaList and the photos are laid out in a grid of two columns.
        mediaAdapter = MediaAdapter(R.layout.raw_media, mediaList)
        mediaAdapter.bucket = "ground_media/"
        val gridLayoutManager = GridLayoutManager(
            this,
            2
        )
        recycleAcademyPhoto.layoutManager = gridLayoutManager
        recycleAcademyPhoto.adapter = mediaAdapter
        // Only the delete icon inside an item reacts, calling mediaAdapter.removeItem for that
        // position; plain item taps do nothing.
        recycleAcademyPhoto.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivDelete -> {
                        mediaAdapter.removeItem(position)
                    }
                }
            }
        })

        // Opens the images screen with type 3 and the current ground, place and city ids; its
        // result is handled under requestServiceImages.
        tvAddPhoto.setOnClickListener {
            val intent = Intent(this, ServicesImagesActivityKt::class.java)
            intent.putExtra("extra_academy_id", groundId)
            intent.putExtra("extra_place_id", placeId)
            intent.putExtra("city_id", cityId)
            intent.putExtra("extra_type_ID", 3)
            startActivityForResult(intent, requestServiceImages)
        }

        // Edit mode updates and new mode creates, both going on to the images screen on success.
        // The click event is logged even when validation fails, and logging errors are caught so
        // they do not break the click.
        btnSave.setOnClickListener {
            if (validateInput()) {
                if (groundId > 0) {
                    updateGroundApi(true)
                } else {
                    createGroundApi(true)
                }
            }
            try {
                FirebaseHelper.getInstance(this).logEvent("ecosystem_register_next_click", "tabName", "GROUND")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btnSaveCancel.setOnClickListener {
            // In edit mode the button saves for later: valid edits are sent and the screen then
            // closes. A new ground is only cancelled. finish() only schedules closing, so the event
            // below is still logged.
            if (groundId == 0) {
                finish()
            } else if (validateInput()) {
                updateGroundApi(false)
            }
            try {
                FirebaseHelper.getInstance(this).logEvent("ecosystem_register_cancel_click", "tabName", "GROUND")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The rich editor only displays text; a decoration change opens TextEditorActivity, where
        // the real editing happens.
        edtAboutAcademy?.setPadding(10, 8, 10, 10)
        edtAboutAcademy?.setPlaceholder(getString(R.string.ground_about))
        edtAboutAcademy?.setEditorHeight(100)
        edtAboutAcademy?.setInputEnabled(false)
        edtAboutAcademy?.setOnDecorationChangeListener { text, types ->
            Logger.e("onStateChangeListener ");
            openDescriptionEditor()
        }

        // Runs last, once fusedLocationClient exists.
        checkLocationPermission()
    }

    /**
     * Up navigation hides the keyboard and closes the screen; the item is still passed on to
     * super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            Utils.hideSoftKeyboard(this)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    public override fun onResume() {
        super.onResume()
        // A sync still in progress needs its receiver back; a sync that finished while paused
        // builds the city list now.
        if (progressDialog?.isShowing == true && receiver == null) {
            // A non-empty city table here means the sync broadcast went out while the receiver was
            // unregistered.
            if (NorviRex.getApp().database.cities.size > 0) {
                progressDialog?.dismiss()
                setupCities()
            } else {
                receiver = SyncReceiver()
                registerReceiver(receiver, IntentFilter("intent_action_metadata_sync"))
            }
        }
    }

    /**
     * The receiver exists only while the screen is resumed, so a broadcast sent while paused is
     * not delivered; onResume checks the database instead.
     */
    public override fun onPause() {
        super.onPause()
        if (receiver != null) {
            unregisterReceiver(receiver)
            receiver = null
        }
    }

    /**
     * Replaces only the address text; selectedPlace, placeId and cityId keep their values.
     */
    fun setAddressData(address: String) {
        etAcademyAddress.setText(address)
    }

    /**
     * Fills the city autocomplete from the database. With no cities it resets sync_date_time to 0,
     * starts MetaDataIntentService (as a foreground service on Android O and later), shows a
     * progress dialog that cannot be cancelled and registers SyncReceiver, then returns; the
     * receiver calls this method again when the sync broadcast arrives.
     */
    private fun setupCities() {
        cities = NorviRex.getApp().database.cities

        if (cities.size == 0) {
            val preferenceUtil = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
            preferenceUtil.putLong("sync_date_time", 0L)
            val intent = Intent(this, MetaDataIntentService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
            progressDialog = Utils.showProgress(this, getString(R.string.loadin_meta_data), false)
            // The guard avoids a second registration when onResume has already registered a
            // receiver.
            if (receiver == null) {
                receiver = SyncReceiver()
                val intentFilter = IntentFilter("intent_action_metadata_sync")
                registerReceiver(receiver, intentFilter)
            }
            return
        }
        // Names are copied in database order, so the index in list matches the index in cities.
        val list = arrayOfNulls<String>(cities.size)
        var i = 0
        val len = cities.size
        while (i < len) {
            list[i] = cities[i].cityName
            i++
        }
        val adapter = ArrayAdapter<String>(this, R.layout.raw_autocomplete_city_item, list)
        // Suggestions appear after two typed characters.
        atCity.threshold = 2
        atCity.setAdapter(adapter)
        // Maps the picked name back to the first city with that name, ignoring case. Typing a name
        // without picking a suggestion leaves cityId unchanged.
        atCity.setOnItemClickListener { _, _, position, _ ->
            for (item in cities) {
                if ((adapter.getItem(position) as String).equals(item.cityName, ignoreCase = true)) {
                    cityId = item.pkCityId
                    break
                }
            }
        }
    }

    /**
     * Posts the scroll so it runs after the current layout pass, then scrolls the content
     * vertically to the view's bottom coordinate.
     */
    private fun scrollToEditView(editView: View) {
        tournamentScrollView.post {
            tournamentScrollView.scrollTo(0, editView.bottom)
        }
    }

    /**
     * Checks fields in screen order and stops at the first failure, showing its error and focusing
     * that field: name, address, city text and a known cityId, contact person, phone format and
     * length, then a ground type other than position 0. E.g. with both limits at 10, a 9-digit
     * number that Utils accepts as a format still fails the length check.
     */
    private fun validateInput(): Boolean {
        // trim with it <= ' ' also drops control characters, not only spaces.
        val academyName= etAcademyName.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(academyName)) {
            ilAcademyName.error = getString(R.string.error_please_enter_name)
            etAcademyName.requestFocus()
            scrollToEditView(etAcademyName)
            return false
        } else if (!Utils.isNameValid(academyName)) {
            ilAcademyName.error = getString(R.string.error_please_valid_name)
            etAcademyName.requestFocus()
            scrollToEditView(etAcademyName)
            return false
        }

        val address = etAcademyAddress.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(address)) {
            ilAcademyAddress.error = getString(R.string.error_please_enter_location)
            etAcademyAddress.requestFocus()
            scrollToEditView(etAcademyAddress)
            return false
        }

        val city = atCity.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(city)) {
            ilCity.error = getString(R.string.error_Please_enter_city_town)
            atCity.requestFocus()
            return false
        } else if (cityId == 0) {
            showBottomErrorBar(this, getString(R.string.error_Please_enter_valid_city_town))
            return false
        }

        val contactNumber = etContactName.text.toString().trim { it <= ' ' }

        if (TextUtils.isEmpty(contactNumber)) {
            ilContactName.error = getString(R.string.error_please_enter_contact_person)
            etContactName.requestFocus()
            return false
        }

        if (!Utils.isValidMobileNumber(etAcademyNumber.text.toString())) {
            ilAcademyNumber.error = getString(R.string.error_please_enter_phone_number)
            etAcademyNumber.requestFocus()
            return false
        }
        // The trimmed length must lie in mobileMinLength..mobileMaxLength, both ends included.
        val phoneNumber = etAcademyNumber.text.toString().trim { it <= ' ' }

        if (phoneNumber.length > mobileMaxLength || phoneNumber.length < mobileMinLength) {
            ilAcademyNumber.error = getString(R.string.error_please_enter_phone_number)
            etAcademyNumber.requestFocus()
            return false
        }
        // Position 0 of the spinner stands for no choice.
        if (spinGroundType.selectedItemPosition == 0) {
            showBottomErrorBar(this, getString(R.string.error_Please_select_ground_type))
            return false
        }
        return true
    }

    /**
     * Sends the edited form with the current groundId. With isNext true, success goes on to the
     * images screen; with false, this screen closes, which the save-for-later button relies on.
     */
    private fun updateGroundApi(isNext: Boolean) {
        val academyName = etAcademyName.text.toString()
        val address = etAcademyAddress.text.toString()
        val contactName = etContactName.text.toString()
        val contactNumber = etAcademyNumber.text.toString()
        val feeDayTime = edtFeeDay.text.toString()
        val feeNightTime = edtFeeNight.text.toString()
        val phoneNumber2 = etAcademyNumber2.text.toString()
        val about = edtAboutAcademy.html
        val groundType = spinGroundType.selectedItem.toString()
        // A place picked in this session supplies coordinates and id; otherwise the coordinates
        // are sent empty and the stored placeId is used.
        val groundRegistrationRequest = if (selectedPlace != null) {
            GroundRegistrationRequest(
                academyName,
                address,
                selectedPlace?.latLng?.latitude.toString(),
                selectedPlace?.latLng?.longitude.toString(),
                cityId,
                contactName,
                contactNumber,
                feeDayTime,
                feeNightTime,
                phoneNumber2,
                about,
                groundType,
                selectedPlace?.id,
                groundId
            )
        } else {
            GroundRegistrationRequest(
                academyName,
                address,
                "",
                "",
                cityId,
                contactName,
                contactNumber,
                feeDayTime,
                feeNightTime,
                phoneNumber2,
                about,
                groundType,
                placeId,
                groundId
            )
        }
        // A local dialog, separate from the sync dialog field.
        val progressDialog = Utils.showProgress(this, getString(R.string.updating_ground), false)
        val call =
            NorviRex.apiClient.updateGroundDetail(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                groundRegistrationRequest
            )
        // The callback hides the dialog before handling either outcome; an error only shows the
        // server message and keeps the form open.
        ApiCallManager.enqueue("create_tournament_registration", call,
            object : CallbackAdapter() {
                override fun onApiResponse(
                    err: ErrorResponse?,
                    result: BaseResponse?
                ) {
                    try {
                        Utils.hideProgress(progressDialog)
                        if (err == null) //success case
                        {
                            Logger.d("Response$result")
                            val jsonObject = result?.getJsonObject()
                            Logger.d("Response$jsonObject")
                            try {
                                // The success bar shows the message field of the server response.
                                val message = jsonObject!!.optString("message")
                                showBottomSuccessBar(this@RegisterGroundActivityKt, message)
                                // Save for later closes the screen once the edits are saved.
                                if (!isNext) {
                                    finish()
                                    return
                                }
                                val intent = Intent(
                                    this@RegisterGroundActivityKt,
                                    ServicesImagesActivityKt::class.java
                                )
                                intent.putExtra("extra_academy_id", groundId)
                                intent.putExtra("extra_place_id", placeId)
                                intent.putExtra("city_id", cityId)
                                intent.putExtra("extra_type_ID", 3)
                                startActivityForResult(intent, requestServiceImages)

                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        } else //case error
                        {
                            showBottomErrorBar(this@RegisterGroundActivityKt, err.message)
                        }
                    } finally {
                    }
                }
            })
    }

    /**
     * Registers a new ground with a request that carries no ground id. On success the id from the
     * response replaces groundId, the images screen opens for it, and this form finishes so it
     * does not stay on the back stack.
     */
    private fun createGroundApi(isNext: Boolean) {
        val academyName = etAcademyName.text.toString()
        val address = etAcademyAddress.text.toString()
        val contactName = etContactName.text.toString()
        val contactNumber = etAcademyNumber.text.toString()
        val feeDayTime = edtFeeDay.text.toString()
        val feeNightTime = edtFeeNight.text.toString()
        val phoneNumber2 = etAcademyNumber2.text.toString()
        val about = edtAboutAcademy.html
        val groundType = spinGroundType.selectedItem.toString()
        // Same choice of coordinates and place id as in updateGroundApi.
        val groundRegistrationRequest = if (selectedPlace != null) {
            GroundRegistrationRequest(
                academyName,
                address,
                selectedPlace?.latLng?.latitude.toString(),
                selectedPlace?.latLng?.longitude.toString(),
                cityId,
                contactName,
                contactNumber,
                feeDayTime,
                feeNightTime,
                phoneNumber2,
                about,
                groundType,
                selectedPlace?.id
            )
        } else {
            GroundRegistrationRequest(
                academyName,
                address,
                "",
                "",
                cityId,
                contactName,
                contactNumber,
                feeDayTime,
                feeNightTime,
                phoneNumber2,
                about,
                groundType,
                placeId
            )
        }
        val progressDialog = Utils.showProgress(this, getString(R.string.creating_ground), false)
        val call =
            NorviRex.apiClient.groundRegistration(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                groundRegistrationRequest
            )
        ApiCallManager.enqueue("create_ground_registration", call,
            object : CallbackAdapter() {
                override fun onApiResponse(
                    err: ErrorResponse?,
                    result: BaseResponse?
                ) {
                    try {
                        Utils.hideProgress(progressDialog)
                        if (err == null) //success case
                        {
                            // A result is expected whenever there is no error; optInt gives 0 if
                            // ground_id is absent.
                            val jsonObject = result!!.getJsonObject()
                            Logger.d("Response$jsonObject")
                            groundId = jsonObject.optInt("ground_id")
                            try {
                                val intent = Intent(
                                    this@RegisterGroundActivityKt,
                                    ServicesImagesActivityKt::class.java
                                )
                                intent.putExtra("extra_academy_id", groundId)
                                intent.putExtra("extra_place_id", placeId)
                                intent.putExtra("city_id", cityId)
                                intent.putExtra("extra_type_ID", 3)
                                startActivityForResult(intent, requestServiceImages)
                                // Finishing right after the launch means this form does not
                                // receive the images screen's result; the images screen takes its
                                // place.
                                finish()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        } else //case error
                        {
                            showBottomErrorBar(this@RegisterGroundActivityKt, err.message)
                            Logger.d("erro Response$err")
                        }
                    } finally {
                    }
                }
            })
    }

    /**
     * Fetches the stored ground, sending 0.0 for both coordinates along with the isActive flag,
     * and copies it into the form, cityId, placeId, coordinates and the photo list. Called in edit
     * mode from onCreate and again after the images screen returns.
     */
    private fun getGroundDetail() {

        val progressDialog = Utils.showProgress(this, getString(R.string.creating_tournament), false)
        val call = NorviRex.apiClient.getGroundDetail(
            Utils.udid(this), NorviRex.getApp().accessToken, groundId, 0.0,
            0.0, isActive
        )
        ApiCallManager.enqueue("get_coach_detail", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, result: BaseResponse?) {
                progressDialog.dismiss()
                if (error == null) {
                    Logger.d("getCoachDetail $result")
                    val json = result!!.data as JsonObject
                    try {
                        val data = JSONObject(json.toString())
                        etAcademyAddress.setText(data.optString("address"))
                        val name = data.optString("name")
                        placeId = data.optString("place_id")
                        val groundType = data.optString("ground_type")
                        etAcademyName.setText(name)
                        // The toolbar title becomes the ground name.
                        title = name
                        val arrayGroundType = resources.getStringArray(R.array.ground_type)
                        // Selects the spinner entry whose text equals ground_type in the
                        // ground_type array.
                        spinGroundType.setSelection(arrayGroundType.indexOf(groundType))
                        etAcademyNumber.setText(data.optString("primary_mobile"))
                        etAcademyNumber2.setText(data.optString("secondary_mobile"))
                        etContactName.setText(data.optString("contact_person_name"))
                        edtAboutAcademy.setHtml(data.optString("description"))
                        cityId = data.optInt("city_id")
                        atCity.setText(data.optString("city_name"))
                        val dayFees = data.optString("day_price")
                        val nightFees = data.optString("night_price")
                        // Keeps only the text before the first slash, e.g. "500/hour" becomes
                        // "500".
                        if (!Utils.isEmptyString(dayFees)) {
                            edtFeeDay.setText(dayFees.split("/")[0])
                        }
                        if (!Utils.isEmptyString(nightFees)) {
                            edtFeeNight.setText(nightFees.split("/")[0])
                        }
                        if (!Utils.isEmptyString(data.optString("latitude"))) {
                            latitude = data.optDouble("latitude")
                        }
                        if (!Utils.isEmptyString(data.optString("longitude"))) {
                            longitude = data.optDouble("longitude")
                        }
                        // getJSONArray throws if media is missing; the catch below then skips the
                        // photo section and leaves it as it was.
                        val mediaArray = data.getJSONArray("media")
                        // The detail is reloaded after returning from the images screen
                        mediaList.clear()
                        if (mediaArray != null) {
                            for (i in 0 until mediaArray.length()) {
                                val obj = mediaArray.getJSONObject(i)
                                val media = obj.optString("media")
                                // Entries whose media string contains "default" are skipped.
                                if (!media.contains("default")) {
                                    val mediaInfo = Media(
                                        obj.optInt("media_id"),
                                        obj.optString("media_type"),
                                        obj.optString("media"),
                                        obj.optString("uploaded_by"),
                                        "",
                                        obj.optString("orientation")
                                    )
                                    mediaInfo.isPhoto = 1
                                    mediaList.add(mediaInfo)
                                }
                            }
                        }
                        // The section is shown only when at least one photo remains after
                        // filtering.
                        if (mediaList.size > 0) {
                            layPhotos.visibility = View.VISIBLE
                            recycleAcademyPhoto.visibility = View.VISIBLE
                            mediaAdapter.notifyDataSetChanged()

                        } else {
                            layPhotos.visibility = View.GONE
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    Logger.d("getCoachDetail $error")
                }
            }
        })
    }

    /**
     * Runs on the sync broadcast while registered. If the database is still empty, setupCities
     * starts another sync and shows a new dialog.
     */
    inner class SyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isFinishing) {
                progressDialog?.dismiss()
                setupCities()
            }
        }
    }

    /**
     * Sends the current HTML and a title to TextEditorActivity; the edited text returns under
     * requestEditor and replaces the editor content.
     */
    private fun openDescriptionEditor() {
        val intent = Intent(this, TextEditorActivity::class.java)
        intent.putExtra("extra_editor_text", edtAboutAcademy?.html)
        intent.putExtra("activity_title", getString(R.string.describe_your_tournament))

        startActivityForResult(intent, requestEditor)
        Utils.activityChangeAnimationSlide(this, true)
    }
}

/*
 * Runs a form screen that either registers a new shop or edits an existing one, picked by the
 * "extra_shop_id" intent extra being greater than zero. In edit mode getShopDetail loads the shop
 * from the API and fills the form, the coordinates, the place id, the city id and the photo grid.
 * Address entry goes through the Places autocomplete screen, whose result fills the address, the
 * city (by reverse geocoding) and the place id; onActivityResult routes every returning screen by
 * request code. The city dropdown comes from the local database; when that is empty a metadata
 * sync service is started and SyncReceiver rebuilds the list once its broadcast arrives. Save runs
 * validateForm, then createShopApi or updateShopApi, and both open ServicesImagesActivityKt so
 * photos can be added to the saved shop.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.AutoCompleteTextView
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
import com.norvirex.android.view.RichEditor
import com.norvirex.android.view.TextView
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
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.model.ShopRegistrationRequest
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
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class RegisterShopActivityKt : BaseActivity() {
    /**
     * Set only by a successful autocomplete result; while non-null, both save requests take
     * coordinates and place id from it instead of the stored latitude, longitude and placeId.
     */
    var selectedPlace: Place? = null
    /**
     * 0 means no known city, and validateForm refuses to save while it is 0. It is set by a
     * geocoded locality, by shop details, or by picking a dropdown entry; typing city text alone
     * does not change it.
     */
    private var cityId: Int = 0
    /**
     * Read from the intent in onCreate; a value above 0 selects edit mode, and createShopApi
     * overwrites it with the id the server returns.
     */
    private var shopId: Int = 0
    /**
     * Read from the intent only in edit mode and passed as the last argument of the shop detail
     * request.
     */
    private var shopIsActive: Int = 0
    private var shopIsPublished: Int = 0
    /**
     * Filled by setupCityList from the local database; the dropdown click listener searches it by
     * name to find the city id.
     */
    internal lateinit var cities: ArrayList<City>
    private lateinit var mediaAdapter: MediaAdapter
    /**
     * Holds the receiver while it is registered for "intent_action_metadata_sync"; onPause
     * unregisters and clears it, so a null value means nothing is registered.
     */
    internal var receiver: SyncReceiver? = null
    /**
     * Dialog shown during the metadata sync; onResume reads isShowing to learn whether a sync is
     * still pending. The API methods show their own local dialogs that shadow this name.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * 0.0 means no stored coordinate; updateShopApi then sends an empty string in its place.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    private var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Last known device location; when set, it moves the autocomplete location bias to the
     * device's position.
     */
    private var currentLocation: Location? = null
    /**
     * The three request codes 5, 1 and 9 differ, which lets onActivityResult tell the editor, the
     * place picker and the photo screen apart.
     */
    private val editorRequestCode = 5
    val PLACE_PICKER_REQUEST = 1
    private val mediaList = java.util.ArrayList<Media>()
    /**
     * Defaults of 10 that onCreate replaces with the country's limits; the maximum caps the phone
     * input fields and validateForm checks the primary number against min..max.
     */
    private var maxMobileLength = 10
    private var minMobileLength = 10
    private val servicesRequestCode = 9
    internal var gravity = Gravity.LEFT or Gravity.START

    /**
     * Starts empty and is replaced by the picked place's id or the id in shop details; it is
     * passed to the photo screen and to the update request.
     */
    private var placeId: String? = ""
    /**
     * Matches the literal 1 used by the other permission requests in this class, so a grant from
     * any of them reaches fetchLastLocation.
     */
    private val locationPermissionRequestCode = 1

    /**
     * With fine location granted, opens the full-screen autocomplete limited to the user's country
     * and to address results. Otherwise it asks for permission with code 1; a grant only fetches
     * the last location, and the picker opens on the next focus or click of the empty address
     * field.
     */
    private fun launchPlaceAutocomplete() {

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {

            // The returned Place is read for its address, coordinates and id in onActivityResult
            // and in the save requests.
            val fields = listOf(
                Place.Field.ID, Place.Field.ADDRESS, Place.Field.NAME,
                Place.Field.LAT_LNG
            )
            val norvirexUser = NorviRex.getApp().currentUser
            // Uses the signed-in user's country id, or 1 when no user is set; setCountry then
            // keeps suggestions inside that country.
            val countryCode =
                NorviRex.getApp().database.getCountryShortName(norvirexUser?.countryId ?: 1)
            // Both corners are the same point, so the bias is a single point; a known current
            // location replaces it with a point at the device's position.
            var location =
                RectangularBounds.newInstance(LatLng(20.5937, 78.9629), LatLng(20.5937, 78.9629))

            currentLocation?.let {
                val userInput =
                    LatLng(it.latitude, it.longitude)
                location = RectangularBounds.newInstance(
                    userInput,
                    LatLng(it.latitude, it.longitude)
                )
            }

            val intent: Intent = Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields
            )
                .setCountry(countryCode)
                .setLocationBias(location)
                .setTypeFilter(TypeFilter.ADDRESS)
                .build(this)

            // The chosen place, or a cancel, comes back to onActivityResult under
            // PLACE_PICKER_REQUEST.
            startActivityForResult(intent, PLACE_PICKER_REQUEST)
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                ), 1
            )
        }
    }

    /**
     * Strips spaces, dashes and parentheses before the country-code step; for example "(022)
     * 555-0100" becomes "0225550100" before it is passed to Utils.
     */
    private fun normalizePhoneNumber(num: String): String {
        return Utils.getMobileNumberByRemovingCountryCode(
            num.replace(" ", "")
                .replace("-", "")
                .replace("(", "")
                .replace(")", ""))

    }

    /**
     * Reverse-geocodes one address and returns its locality, "" when the geocoder finds none, or
     * null when the address has no locality. As a side effect a non-empty locality also sets
     * cityId from the local database, so an empty result keeps the earlier cityId. The argument
     * must not be null, since the !! throws.
     */
    private fun getLocalityFromLatLng(latLng: LatLng?): String? {
        var local: String? = ""
        val geocoder = Geocoder(this, Locale.getDefault())
        val addresses = geocoder.getFromLocation(latLng!!.latitude, latLng.longitude, 1)
        if (addresses.size > 0) {
            if (addresses[0] != null) {
                local = addresses[0].locality
                if (!Utils.isEmptyString(local)) {
                    cityId = NorviRex.getApp().database.getCityIdFromCity(local)
                }
            }
        }
        return local
    }

    /**
     * Routes results by request code. With RESULT_OK, a place pick fills the address, city, phone
     * and placeId, a return from the photo screen closes this one, and editor text goes into the
     * rich editor. A cancelled or failed place pick instead opens a dialog for typing the address;
     * other non-OK results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PLACE_PICKER_REQUEST && data != null) {
                selectedPlace = Autocomplete.getPlaceFromIntent(data)
                Logger.d(selectedPlace?.address)
                findViewById<EditText>(R.id.etAcademyAddress).setText(selectedPlace?.address)
                Logger.d("lat long " + selectedPlace?.latLng)
                // Geocoding here also updates cityId, so picking an address can make the city
                // valid without using the dropdown.
                findViewById<AutoCompleteTextView>(R.id.atCity).setText(getLocalityFromLatLng(selectedPlace?.latLng))
                selectedPlace?.phoneNumber?.let { phoneNumber ->
                    findViewById<EditText>(R.id.etAcademyNumber).setText(normalizePhoneNumber(phoneNumber))
                }
                // Stored apart from selectedPlace so that the photo screen gets the picked id too.
                placeId = selectedPlace?.id
            } else if (requestCode == servicesRequestCode) {
                // The photo screen returned OK, which ends the registration flow here.
                finish()
            } else if (requestCode == editorRequestCode && data != null && data.hasExtra("extra_editor_text")) {
                findViewById<RichEditor>(R.id.edtAboutAcademy).setHtml(
                    data.extras?.getString("extra_editor_text", "") ?: ""
                )
            }
        } else if (requestCode == PLACE_PICKER_REQUEST) {
            // Place picker was cancelled, let the user type the address instead
            val addressDialog = AddressDialogFragment.newInstance("")
            // Not cancelable, so the user must deal with the dialog before going back to the form.
            addressDialog.isCancelable = false
            addressDialog.show(supportFragmentManager, "fragment_alert")
        }
    }

    /**
     * Order matters: shopId must be read before the edit-mode branch, Places must be initialized
     * before any autocomplete intent is built, and the phone length limits are looked up before
     * the input filters use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_registration)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
        title = getString(R.string.title_register_shop)

        // Missing extra gives 0, which means a new shop.
        shopId = intent.getIntExtra("extra_shop_id", 0)
        // The Places SDK must be initialized before Autocomplete.IntentBuilder can build its
        // intent.
        Places.initialize(applicationContext, getString(R.string.google_maps_key))
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        // Edit mode loads the saved shop and relabels the cancel button. A new shop hides the
        // photo section, since photos are added only after the shop exists.
        if (shopId > 0) {
            shopIsActive = intent.getIntExtra("extra_is_active", 0)
            shopIsPublished = intent.getIntExtra("extra_is_published", 0)

            findViewById<Button>(R.id.btnSaveCancel).text = getString(R.string.save_for_later)

            getShopDetail()
        } else {
            findViewById<LinearLayout>(R.id.layPhotos).visibility = View.GONE
        }

        // Looks up limits for the user's country, or id 1 with no user; a null result keeps the 10
        // and 10 defaults.
        val country = NorviRex.getApp().database.getMobileMaxLengthBaseOnCountry(
            if (NorviRex.getApp().currentUser != null) NorviRex.getApp().currentUser!!.countryId else 1
        )
        if (country != null) {
            maxMobileLength = country.mobileMaxLength
            minMobileLength = country.mobileMinLength
        }
        //restrict to entering numbers above defined length
        findViewById<EditText>(R.id.etAcademyNumber).filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(
                maxMobileLength
            )
        )
        // The second number and the landline share the primary number's maximum length.
        findViewById<EditText>(R.id.etAcademyNumber2).filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(
                maxMobileLength
            )
        )

        findViewById<EditText>(R.id.etShopLandLine).filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(
                maxMobileLength
            )
        )

        // Focusing an empty address field opens the picker right away; a filled field keeps its
        // text so it can be edited by hand.
        findViewById<EditText>(R.id.etAcademyAddress).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus && Utils.isEmptyString(findViewById<EditText>(R.id.etAcademyAddress).text.toString())) {

                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {

                        launchPlaceAutocomplete()
                    } else {
                        ActivityCompat.requestPermissions(
                            this, arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                            ), 1
                        )
                    }

                }
            }


        // Handles taps on a field that already has focus, where no focus change fires; it runs the
        // same empty-field check and permission flow as the focus listener.
        findViewById<EditText>(R.id.etAcademyAddress).setOnClickListener {
            if (Utils.isEmptyString(findViewById<EditText>(R.id.etAcademyAddress).text.toString())) {

                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {

                    launchPlaceAutocomplete()
                } else {
                    ActivityCompat.requestPermissions(
                        this, arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                        ), 1
                    )
                }

            }
        }

        // Either builds the city dropdown at once or starts the metadata sync and waits for its
        // broadcast.
        setupCityList()
        // Turned off so the photo grid scrolls together with the outer scroll view.
        findViewById<RecyclerView>(R.id.recycleAcademyPhoto).isNestedScrollingEnabled = false

        // The adapter shares mediaList, so getShopDetail adds to the list and then only has to
        // call notifyDataSetChanged.
        mediaAdapter = MediaAdapter(R.layout.raw_media, mediaList)
        mediaAdapter.bucket = "shop/"
        val mLayoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recycleAcademyPhoto).layoutManager =
            mLayoutManager
        findViewById<RecyclerView>(R.id.recycleAcademyPhoto).adapter = mediaAdapter
        // Only a click on a row's delete icon does something, removing the item at that position;
        // plain item clicks are ignored.
        findViewById<RecyclerView>(R.id.recycleAcademyPhoto).addOnItemTouchListener(object :
            OnItemClickListener() {

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivDelete) {
                    mediaAdapter.removeItem(position)
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
            }
        })

        // Passes the current shopId, placeId and cityId with type 2; an OK result from this screen
        // closes the registration in onActivityResult.
        findViewById<TextView>(R.id.tvAddPhoto).setOnClickListener {
            val intent = Intent(this, ServicesImagesActivityKt::class.java)
            intent.putExtra("extra_academy_id", shopId)
            intent.putExtra("extra_place_id", placeId)
            intent.putExtra("city_id", cityId)
            intent.putExtra("extra_type_ID", 2)
            startActivityForResult(intent, servicesRequestCode)
        }


        // Validation decides whether any request is sent, and shopId picks update or create. The
        // analytics event is logged on every tap, even a failed validation, and its exceptions are
        // caught so logging cannot break the button.
        findViewById<Button>(R.id.btnSave).setOnClickListener {
            if (validateForm()) {
                if (shopId > 0) {
                    updateShopApi(true)
                } else {
                    createShopApi(true)
                }
            }
            try {
                FirebaseHelper.getInstance(this).logEvent(
                    "ecosystem_register_next_click",
                    "tabName",
                    "SHOP"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<Button>(R.id.btnSaveCancel).setOnClickListener {
            // finish only marks the activity as finishing, so the analytics call below still runs.
            finish()
            try {
                FirebaseHelper.getInstance(this).logEvent(
                    "ecosystem_register_cancel_click",
                    "tabName",
                    "SHOP"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Typing in the inline editor is turned off; the editor's decoration callback opens
        // TextEditorActivity instead, and the edited text returns through editorRequestCode.
        findViewById<RichEditor>(R.id.edtAboutAcademy)?.setPadding(10, 8, 10, 10)
        findViewById<RichEditor>(R.id.edtAboutAcademy)?.setPlaceholder(getString(R.string.shop_about))
        findViewById<RichEditor>(R.id.edtAboutAcademy)?.setEditorHeight(100)
        findViewById<RichEditor>(R.id.edtAboutAcademy)?.setInputEnabled(false)
        findViewById<RichEditor>(R.id.edtAboutAcademy)?.setOnDecorationChangeListener { text, types ->
            Logger.e("onStateChangeListener ")
            openDescriptionEditor()
        }

        // Asked at startup so currentLocation can be known before the user opens the picker.
        checkLocationPermission()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The keyboard is hidden before finishing; the call still goes on to super.
            Utils.hideSoftKeyboard(this)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * No sync broadcast is delivered while paused; clearing the field lets onResume and
     * setupCityList see that no receiver is registered.
     */
    override fun onPause() {
        super.onPause()

        if (receiver != null) {
            unregisterReceiver(receiver)
            receiver = null
        }
    }

    override fun onResume() {
        super.onResume()

        // A sync still pending after a pause needs its receiver again, unless it finished meanwhile.
        if (progressDialog?.isShowing == true && receiver == null) {
            // Cities that arrived while paused mean the broadcast was missed, so the dialog is
            // dismissed and the list is built directly.
            if (NorviRex.getApp().database.getCities().size > 0) {
                progressDialog?.dismiss()
                setupCityList()
            } else {
                receiver = SyncReceiver()
                registerReceiver(
                    receiver,
                    IntentFilter("intent_action_metadata_sync")
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first result is checked, and ACCESS_FINE_LOCATION comes first in every request
        // array in this class.
        if (requestCode == locationPermissionRequestCode) {
            if (grantResults.size > 0 && grantResults[0] ==
                PackageManager.PERMISSION_GRANTED
            ) {
                fetchLastLocation()
            }
        }
    }

    /**
     * Reached only after fine location is known to be granted, from checkLocationPermission or
     * from a grant in onRequestPermissionsResult. A null last location leaves currentLocation
     * unchanged, so the picker keeps its default bias; exceptions are logged, not rethrown.
     */
    @SuppressLint("MissingPermission")
    private fun fetchLastLocation() {
        try {
            fusedLocationClient!!.lastLocation.addOnSuccessListener(this) { location ->
                if (location != null) {
                    currentLocation = location
                    Logger.d("Latitude: " + currentLocation?.latitude.toString())
                    Logger.d("Longitude: " + currentLocation?.longitude.toString())
                } else {
                    Logger.d("Current location is null. Using defaults.")
                }
            }
        } catch (exception: Exception) {
            Logger.e("Exception: %s" + exception.message)
        }
    }

    /**
     * Requests fine location only, under locationPermissionRequestCode, so a grant fetches the
     * last location.
     */
    fun checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {

            fetchLastLocation()
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                locationPermissionRequestCode
            )
        }
    }

    ///load shop detail
    private fun getShopDetail() {
        // Shows a blocking progress dialog and asks for the shop with zero coordinates and the
        // shopIsActive flag. On success it fills the form fields, title, placeId, cityId,
        // coordinates and photo grid; on error it only logs, leaving the form empty.
        val progressDialog = Utils.showProgress(
            this,
            getString(R.string.creating_tournament),
            false
        )

        ApiCallManager.enqueue("get_shop_detail",
            NorviRex.apiClient.getCricketShopDetail(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                shopId,
                0.0,
                0.0,
                shopIsActive
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    progressDialog!!.dismiss()
                    if (err != null) {
                        Logger.d("getShopDetail $err")
                        return
                    }
                    Logger.d("getShopDetail $response")
                    // The Gson object is turned back into text and parsed as an org.json object so
                    // the opt* readers can return defaults for missing keys.
                    val json = response!!.data as JsonObject
                    try {
                        val shops = JSONObject(json.toString())
                        try {
                            findViewById<EditText>(R.id.etAcademyAddress).setText(shops.optString("address"))
                            val shopName = shops.optString("shop_name")
                            // optString returns "" for a missing key, so placeId is then empty
                            // instead of null.
                            placeId = shops.optString("place_id")
                            findViewById<EditText>(R.id.etAcademyName).setText(shopName)
                            title = shopName

                            findViewById<EditText>(R.id.etShopStd).setText(shops.optString("pin_code"))
                            findViewById<EditText>(R.id.etShopLandLine).setText(shops.optString("land_line_no"))
                            findViewById<EditText>(R.id.etAcademyNumber).setText(shops.optString("primary_mobile"))
                            findViewById<EditText>(R.id.etAcademyNumber2).setText(
                                shops.optString(
                                    "secondary_mobile"
                                )
                            )
                            findViewById<EditText>(R.id.etContactName).setText(shops.optString("contact_person_name"))
                            findViewById<RichEditor>(R.id.edtAboutAcademy).setHtml(
                                shops.optString(
                                    "description"
                                )
                            )
                            // A missing key gives 0, which validateForm treats as no city.
                            cityId =
                                shops.optInt("city_id")
                            findViewById<AutoCompleteTextView>(R.id.atCity).setText(shops.optString("city_name"))
                            // An empty or missing value leaves the coordinate at 0.0, which
                            // updateShopApi sends as an empty string.
                            if (!Utils.isEmptyString(shops.optString("latitude"))) {
                                latitude =
                                    shops.optDouble("latitude")
                            }
                            if (!Utils.isEmptyString(shops.optString("longitude"))) {
                                longitude = shops.optDouble("longitude")
                            }

                            // optJSONArray gives null when "media" is missing, so the photo
                            // section is still set up below.
                            val mediaArray = shops.optJSONArray("media")
                            if (mediaArray != null) {

                                for (i in 0 until mediaArray.length()) {
                                    val mediaJson = mediaArray.getJSONObject(i)
                                    val media = mediaJson.optString("media")

                                    // Entries whose media URL contains "default" are skipped, so
                                    // they never show in the grid.
                                    if (!media.contains("default")) {
                                        val mediaObject = Media(
                                            mediaJson.optInt("media_id"),
                                            mediaJson.optString("media_type"),
                                            mediaJson.optString("media"),
                                            mediaJson.optString("uploaded_by"),
                                            "",
                                            mediaJson.optString("orientation")
                                        )
                                        // Each loaded item is flagged as a photo for the adapter.
                                        mediaObject.setIsPhoto(1)
                                        mediaList.add(mediaObject)
                                    }

                                }

                            }

                            // Items are added to mediaList without clearing it first; the section
                            // is shown only when at least one item is in the list.
                            if (mediaList.size > 0) {
                                findViewById<LinearLayout>(R.id.layPhotos).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.recycleAcademyPhoto).visibility =
                                    View.VISIBLE
                                mediaAdapter.notifyDataSetChanged()
                            } else {
                                findViewById<LinearLayout>(R.id.layPhotos).visibility = View.GONE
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
     * Sets only the text. selectedPlace, placeId and cityId are untouched, so a save after this
     * sends the coordinates loaded from shop details, or empty ones for a new shop.
     */
    fun setAddressData(address: String) {
        findViewById<EditText>(R.id.etAcademyAddress).setText(address)

    }

    /**
     * Sends the current HTML so editing starts from the saved text; the result is applied in
     * onActivityResult under editorRequestCode.
     */
    private fun openDescriptionEditor() {
        val intent = Intent(this, TextEditorActivity::class.java)
        intent.putExtra("extra_editor_text", findViewById<RichEditor>(R.id.edtAboutAcademy)?.html)
        intent.putExtra("activity_title", getString(R.string.describe_your_tournament))
        startActivityForResult(intent, editorRequestCode)
        Utils.activityChangeAnimationSlide(this, true)
    }

    /**
     * With no cities stored, it sets the saved sync time to 0, starts MetaDataIntentService, shows
     * the progress dialog and registers SyncReceiver. The receiver calls this method again, so if
     * the database is still empty the service is started once more. With cities, it fills the
     * dropdown and keeps cityId in step with the chosen entry.
     */
    private fun setupCityList() {
        cities = NorviRex.getApp().database.getCities()
        if (cities.size == 0) {
            PreferenceUtil.getInstance(this, AppConstants.APP_PREF)!!
                .putLong("sync_date_time", 0)

            val intentService = Intent(this, MetaDataIntentService::class.java)
            // startForegroundService exists only from API 26, so older versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //running on Android Oreo or later
                startForegroundService(intentService)
            } else {
                startService(intentService)
            }
            progressDialog = Utils.showProgress(
                this,
                getString(R.string.loadin_meta_data),
                false
            )

            // The guard stops a second registration when this method runs again from SyncReceiver,
            // whose field is still set.
            if (receiver == null) {
                receiver = SyncReceiver()
                registerReceiver(
                    receiver,
                    IntentFilter("intent_action_metadata_sync")
                )
            }

        } else {
            val cityName = arrayOfNulls<String>(cities.size)
            for (i in cities.indices) {
                cityName[i] = cities[i].cityName
            }
            val adapter: ArrayAdapter<String> =
                ArrayAdapter<String>(this, R.layout.raw_autocomplete_city_item, cityName)

            // Suggestions appear once two characters are typed.
            findViewById<AutoCompleteTextView>(R.id.atCity).threshold = 2
            findViewById<AutoCompleteTextView>(R.id.atCity).setAdapter(
                adapter
            )
            findViewById<AutoCompleteTextView>(R.id.atCity).onItemClickListener =
                object : AdapterView.OnItemClickListener {
                    override fun onItemClick(
                        parent: AdapterView<*>?, view: View?,
                        position: Int, id: Long
                    ) {
                        // Matches the picked name against cities ignoring case and takes the first
                        // match; for example, typing "pu" and picking "Pune" sets cityId to that
                        // city's pkCityId.
                        for (city in cities) {
                            if (adapter.getItem(position)!!.equals(
                                    city.cityName,
                                    true
                                )
                            ) {
                                cityId = city.pkCityId
                                break
                            }
                        }
                    }
                }
        }
    }

    /**
     * Inner so it can reach the activity's dialog and setupCityList; nothing happens once the
     * activity is finishing.
     */
    inner class SyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isFinishing) {
                progressDialog?.dismiss()

                setupCityList()
            }
        }
    }

    /**
     * Builds a request without a shop id from the form. Coordinates and place id come from
     * selectedPlace when a place was picked, otherwise they are empty strings. On success it
     * stores the returned shop id, opens the photo screen for it and then finishes this screen; on
     * error it shows the message in the bottom bar.
     */
    private fun createShopApi(isEditMode: Boolean) {

        var shopRegistrationRequest: ShopRegistrationRequest

        if (selectedPlace != null) {
            shopRegistrationRequest = ShopRegistrationRequest(
                findViewById<EditText>(R.id.etAcademyName).text.toString(),
                findViewById<EditText>(R.id.etAcademyAddress).text.toString(),
                selectedPlace!!.latLng?.latitude.toString(),
                selectedPlace!!.latLng?.longitude.toString(), cityId,
                NorviRex.getApp().currentUser.countryCode,
                findViewById<EditText>(R.id.etAcademyNumber).text.toString(),
                findViewById<EditText>(R.id.etShopLandLine).text.toString(),
                findViewById<EditText>(R.id.etShopStd).text.toString(),
                findViewById<EditText>(R.id.etContactName).text.toString(),
                findViewById<EditText>(R.id.etAcademyNumber2).text.toString(),
                findViewById<RichEditor>(R.id.edtAboutAcademy).html,
                selectedPlace!!.id
            )
        } else {
            shopRegistrationRequest = ShopRegistrationRequest(
                findViewById<EditText>(R.id.etAcademyName).text.toString(),
                findViewById<EditText>(R.id.etAcademyAddress).text.toString(),
                "",
                "", cityId,
                NorviRex.getApp().currentUser.countryCode,
                findViewById<EditText>(R.id.etAcademyNumber).text.toString(),
                findViewById<EditText>(R.id.etShopLandLine).text.toString(),
                findViewById<EditText>(R.id.etShopStd).text.toString(),
                findViewById<EditText>(R.id.etContactName).text.toString(),
                findViewById<EditText>(R.id.etAcademyNumber2).text.toString(),
                findViewById<RichEditor>(R.id.edtAboutAcademy).html,
                ""
            )
        }

        val progressDialog = Utils.showProgress(
            this,
            getString(R.string.creating_shop),
            false
        )

        val call =
            NorviRex.apiClient.shopRegistration(
                Utils.udid(this), NorviRex.getApp().accessToken,
                shopRegistrationRequest
            )
        ApiCallManager.enqueue(
            "create_shop_registration", call, object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(progressDialog)
                    if (err != null) {
                        showBottomErrorBar(err.message)
                        return
                    }
                    val json = response!!.jsonObject
                    Logger.d("Response$json")
                    // optInt gives 0 when "shop_id" is missing, and that 0 is passed on to the
                    // photo screen.
                    shopId = json.optInt("shop_id")

                    try {

                        val servicesImagesActivityKt =
                            Intent(this@RegisterShopActivityKt, ServicesImagesActivityKt::class.java)
                        servicesImagesActivityKt.putExtra("extra_academy_id", shopId)
                        servicesImagesActivityKt.putExtra("extra_place_id", placeId)
                        servicesImagesActivityKt.putExtra("city_id", cityId)
                        servicesImagesActivityKt.putExtra("extra_type_ID", 2)
                        startActivityForResult(servicesImagesActivityKt, servicesRequestCode)
                        // This screen closes right after starting the photo screen, so the new
                        // shop's flow continues there.
                        finish()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
    }

    /**
     * Like createShopApi, but the request carries shopId. Without a new pick it sends the
     * coordinates and placeId loaded by getShopDetail. On success it shows the server message and
     * opens the photo screen while staying open; an OK result from that screen finishes this one.
     */
    private fun updateShopApi(isEditMode: Boolean) {

        var shopRegistrationRequest: ShopRegistrationRequest

        if (selectedPlace != null) {
            shopRegistrationRequest = ShopRegistrationRequest(
                findViewById<EditText>(R.id.etAcademyName).text.toString(),
                findViewById<EditText>(R.id.etAcademyAddress).text.toString(),
                selectedPlace!!.latLng?.latitude.toString(),
                selectedPlace!!.latLng?.longitude.toString(), cityId,
                NorviRex.getApp().currentUser.countryCode,
                findViewById<EditText>(R.id.etAcademyNumber).text.toString(),
                findViewById<EditText>(R.id.etShopLandLine).text.toString(),
                findViewById<EditText>(R.id.etShopStd).text.toString(),
                findViewById<EditText>(R.id.etContactName).text.toString(),
                findViewById<EditText>(R.id.etAcademyNumber2).text.toString(),
                findViewById<RichEditor>(R.id.edtAboutAcademy).html,
                selectedPlace!!.id,
                shopId
            )
        } else {
            // With no new pick, the place id and coordinates loaded from shop details are kept.
            shopRegistrationRequest = ShopRegistrationRequest(
                findViewById<EditText>(R.id.etAcademyName).text.toString(),
                findViewById<EditText>(R.id.etAcademyAddress).text.toString(),
                if (latitude != 0.0) latitude.toString() else "",
                if (longitude != 0.0) longitude.toString() else "", cityId,
                NorviRex.getApp().currentUser.countryCode,
                findViewById<EditText>(R.id.etAcademyNumber).text.toString(),
                findViewById<EditText>(R.id.etShopLandLine).text.toString(),
                findViewById<EditText>(R.id.etShopStd).text.toString(),
                findViewById<EditText>(R.id.etContactName).text.toString(),
                findViewById<EditText>(R.id.etAcademyNumber2).text.toString(),
                findViewById<RichEditor>(R.id.edtAboutAcademy).html,
                placeId, shopId
            )
        }

        val progressDialog = Utils.showProgress(
            this,
            getString(R.string.updating_shop),
            false
        )

        val call =
            NorviRex.apiClient.updateShopDetail(
                Utils.udid(this), NorviRex.getApp().accessToken,
                shopRegistrationRequest
            )
        ApiCallManager.enqueue(
            "create_tournament_registration", call, object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(progressDialog)
                    if (err != null) {
                        showBottomErrorBar(err.message)
                        return
                    }
                    val json = response!!.jsonObject
                    Logger.d("Response$json")
                    // Shows the "message" field of the response, or an empty text when it is
                    // missing.
                    Utils.showToast(this@RegisterShopActivityKt, json.optString("message"), 2, false)

                    try {

                        val servicesImagesActivityKt =
                            Intent(this@RegisterShopActivityKt, ServicesImagesActivityKt::class.java)
                        servicesImagesActivityKt.putExtra("extra_academy_id", shopId)
                        servicesImagesActivityKt.putExtra("extra_place_id", placeId)
                        servicesImagesActivityKt.putExtra("city_id", cityId)
                        servicesImagesActivityKt.putExtra("extra_type_ID", 2)
                        startActivityForResult(servicesImagesActivityKt, servicesRequestCode)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
    }

    /**
     * Checks fields in order and stops at the first failure, setting an error on its layout or the
     * bottom bar and focusing it. Only the name, address, city, contact name and primary number
     * are checked; the second number, landline and pin code are not.
     */
    fun validateForm(): Boolean {

        // The trim drops every leading and trailing character up to the space, control characters
        // included.
        val academyName = findViewById<EditText>(R.id.etAcademyName).text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(academyName)) {
            findViewById<TextInputLayout>(R.id.ilAcademyName).error =
                getString(R.string.error_please_enter_name)
            findViewById<EditText>(R.id.etAcademyName).requestFocus()
            scrollToView(findViewById<EditText>(R.id.etAcademyName))
            return false
        } else if (!Utils.isNameValid(findViewById<EditText>(R.id.etAcademyName).text.toString().trim { it <= ' ' })) {
            findViewById<TextInputLayout>(R.id.ilAcademyName).error =
                getString(R.string.error_please_valid_name)
            findViewById<EditText>(R.id.etAcademyName).requestFocus()
            scrollToView(findViewById<EditText>(R.id.etAcademyName))
            return false
        }

        if (TextUtils.isEmpty(findViewById<EditText>(R.id.etAcademyAddress).text.toString().trim { it <= ' ' })) {
            findViewById<TextInputLayout>(R.id.ilAcademyAddress).error =
                getString(R.string.error_please_enter_location)
            findViewById<EditText>(R.id.etAcademyAddress).requestFocus()
            scrollToView(findViewById<EditText>(R.id.etAcademyAddress))
            return false
        }

        if (TextUtils.isEmpty(findViewById<AutoCompleteTextView>(R.id.atCity).text.toString().trim { it <= ' ' })) {
            findViewById<TextInputLayout>(R.id.ilCity).error =
                getString(R.string.error_Please_enter_city_town)
            findViewById<AutoCompleteTextView>(R.id.atCity).requestFocus()
            scrollToView(findViewById<AutoCompleteTextView>(R.id.atCity))
            return false
        } else if (cityId == 0) {
            showBottomErrorBar(getString(R.string.error_Please_enter_valid_city_town))
            return false
        }

        if (TextUtils.isEmpty(findViewById<EditText>(R.id.etContactName).text.toString().trim { it <= ' ' })) {
            findViewById<TextInputLayout>(R.id.ilContactName).error =
                getString(R.string.error_please_enter_contact_person)
            findViewById<EditText>(R.id.etContactName).requestFocus()
            return false
        }

        if (!Utils.isValidMobileNumber(findViewById<EditText>(R.id.etAcademyNumber).text.toString())) {
            findViewById<TextInputLayout>(R.id.ilAcademyNumber).error =
                getString(R.string.error_please_enter_phone_number)
            findViewById<EditText>(R.id.etAcademyNumber).requestFocus()
            return false
        } else if (!(findViewById<EditText>(R.id.etAcademyNumber).text.toString().trim { it <= ' ' }.length
            in minMobileLength..maxMobileLength)
        ) {
            findViewById<TextInputLayout>(R.id.ilAcademyNumber).error =
                getString(R.string.error_please_enter_phone_number)
            findViewById<EditText>(R.id.etAcademyNumber).requestFocus()
            return false
        }

        return true

    }

    /**
     * Posted so the scroll runs after the pending layout and focus change; it scrolls to the
     * view's bottom edge as measured in its parent's coordinates.
     */
    private fun scrollToView(editView: View) {
        findViewById<NestedScrollView>(R.id.tournamentScrollView).post {
            findViewById<NestedScrollView>(R.id.tournamentScrollView).scrollTo(
                0,
                editView.bottom
            )
        }
    }
}

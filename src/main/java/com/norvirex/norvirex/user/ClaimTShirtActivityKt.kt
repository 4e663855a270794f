/*
 * Runs a screen where the user claims a T-shirt by choosing a size, entering the name and number
 * to print, and giving a delivery address; it then either posts the claim or sends the user
 * through a payment screen first. onCreate fills the form from the signed-in user and the local
 * state and city tables, wires the listeners, and starts the claim-data request, which hands this
 * activity to GetClaimTShirtsDataCallback. claimData stays null until it is set from outside these
 * methods; once set, it supplies the character limits, the size list, the pager images and the
 * payment choice. When the local state or city table is empty, a metadata sync service is started
 * and MetaDataSyncReceiver reruns loadStates when its broadcast arrives. The selected size, state
 * and city ids live in fields that sendClaimRequest reads, and the share path renders the preview
 * panel into a bitmap after a storage-permission check.
 */
package com.norvirex.norvirex.user

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ablanco.zoomy.Zoomy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.AutoCompleteTextView
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
import com.norvirex.android.viewindicator.ScrollingPagerIndicator
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.insights.MakePaymentActivityKt
import com.norvirex.norvirex.insights.ProLandingScreenActivityKt
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.ClaimTShirtData
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.model.State
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.user.adapter.TShirtSizeAdapterKt
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

class ClaimTShirtActivityKt : BaseActivity() {
    /**
     * Non-null only after loadStates or loadCities has registered it while waiting for a metadata
     * sync; the null check there stops a second registration, and onDestroy unregisters it.
     */
    private var syncReceiver: MetaDataSyncReceiver? = null
    /**
     * Blocking spinner shown during a metadata sync and dismissed by MetaDataSyncReceiver; it is
     * separate from claimDataDialog, which belongs to the claim-data request.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * A value of 0 means nothing is chosen. loadStates seeds the city from the user and derives
     * the state from that city, onStateSelected resets the city to 0, and sendClaimRequest sends
     * both ids as they stand.
     */
    private var selectedCityId = 0
    private var selectedStateId = 0
    /**
     * Written only in the submit handler, just before payment or posting; it becomes -1 when the
     * size lookup yields null.
     */
    private var selectedSizeId = 0

    /**
     * When true, back and the toolbar arrow finish with RESULT_OK instead of the default back
     * handling; no method in this class sets it.
     */
    internal var shouldFinishOnBack = false

    /**
     * Null means the server data has not arrived yet: onRestart refetches while it is null, a tap
     * on the size chart does nothing, and the character counters skip the limit check.
     */
    internal var claimData: ClaimTShirtData? = null
    /**
     * Kept so that onRestart can hide the spinner of a request that onStop cancelled before its
     * callback ran.
     */
    private var claimDataDialog: ProgressDialog? = null
    /**
     * Null until it is built from claim data; its selectedPos, where -1 means no size, is what
     * validateForm, submit and showPreview read.
     */
    var tShirtSizeAdapterKt: TShirtSizeAdapterKt? = null
    /**
     * Set to the share panel when Share is tapped; buildShareBitmap draws this view, so it must
     * already be laid out.
     */
    private var previewView: View? = null
    /**
     * Filled in the share click and inserted into the share message by showShareSheet.
     */
    private var shareLinkText: String? = null

    /**
     * Request code passed to MakePaymentActivityKt; onActivityResult acts only on results that
     * carry it.
     */
    private val paymentRequestCode = 3

    /**
     * Both default to 10 and are replaced by the user's country row in setupViews; of the two,
     * only the maximum is applied, as the length filter on the alternate mobile field.
     */
    private var mobileMaxLength = 10
    private var mobileMinLength = 10

    /**
     * setContentView must come first because every later step looks views up by id. The claim
     * request starts last and reports through its callback, so the form is usable, without sizes
     * or limits, until the data arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_claim_your_t_shirts)

        setupViews()
        loadStates()
        setupListeners()
        fetchClaimData()
    }

    private fun setupViews() {
        // The home-up arrow enabled here arrives in onOptionsItemSelected, which routes it through
        // onBackPressed.
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 0f

        title = getString(R.string.btn_claim_your_t_shirt)
        // A horizontal list of sizes, whose taps are handled by the touch listener set in
        // setupListeners.
        findViewById<RecyclerView>(R.id.rvSize).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // The screen starts on the details panel; showPreview and the Edit button switch between
        // this panel and the preview panel.
        findViewById<LinearLayout>(R.id.lnrTShirtDetails).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.lnrTShirtPreview).visibility = View.GONE

        // Country 1 is used when no user is signed in; the name pre-fill below then falls back to
        // a space.
        val countryId = if (NorviRex.getApp().currentUser == null) 1 else NorviRex.getApp().currentUser.countryId
        // If no country row is found, the default lengths of 10 stay in force.
        val country = NorviRex.getApp().database.getMobileMaxLengthBaseOnCountry(countryId)
        if (country != null) {
            mobileMaxLength = country.mobileMaxLength
            mobileMinLength = country.mobileMinLength
        }

        // Takes the first space-separated word of the user's name: "Asha Rao Kumar" gives "Asha".
        // An empty or missing name pre-fills a single space, which the trim in validateForm treats
        // as empty, so the user must type a name.
        findViewById<EditText>(R.id.edtFirstName).setText(if (NorviRex.getApp().currentUser?.name.isNullOrEmpty()) " "
            else NorviRex.getApp().currentUser?.name?.split(" ")?.getOrNull(0)
            ?: "")
        // Takes the second word when there is one: "Asha Rao Kumar" gives "Rao" and drops "Kumar",
        // while a one-word name such as "Asha" leaves a single space, which validateForm rejects
        // as empty.
        findViewById<EditText>(R.id.edtLastName).setText(if (NorviRex.getApp().currentUser?.name.isNullOrEmpty()) " "
            else if ((NorviRex.getApp().currentUser?.name?.split(" ")?.size ?: 0) > 1)
                NorviRex.getApp().currentUser?.name?.split(" ")?.getOrNull(1) ?: ""
            else " ")

        // Assigning the array replaces any filters the field already had with this single length
        // cap, for example 10 digits.
        val filterArray: Array<InputFilter?> = arrayOfNulls(1)

        filterArray[0] = InputFilter.LengthFilter(mobileMaxLength)

        findViewById<EditText>(R.id.edtAlternateMobile).filters = filterArray
    }

    @SuppressLint("SetTextI18n")
    private fun setupListeners() {
        val activity = this
        // Shows the typed length against the server limit, for example "7/12". The counter turns
        // red only when the length equals the limit exactly, so with a limit of 12 a length of 11
        // stays light and 12 turns red.
        findViewById<EditText>(R.id.edtName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tvNameCharacterLimit).text =
                    findViewById<EditText>(R.id.edtName).text!!.length
                        .toString() + "/" + claimData?.setting?.tshirtnamelimit

                val isLimitReached = claimData?.setting?.let { settings ->
                    findViewById<EditText>(R.id.edtName).text!!.length == settings.tshirtnamelimit
                } ?: false
                if (isLimitReached) {
                    findViewById<TextView>(R.id.tvNameCharacterLimit).setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.red_link
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.tvNameCharacterLimit).setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.sign_up_text_light
                        )
                    )
                }
            }
        })


        // Same counter as the name field, but checked against tshirtnumberlimit; for example "2/3"
        // stays light and "3/3" turns red.
        findViewById<EditText>(R.id.edtNumber).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tvNumberCharacterLimit).text =
                    findViewById<EditText>(R.id.edtNumber).text!!.length
                        .toString() + "/" + claimData?.setting?.tshirtnumberlimit

                val isLimitReached = claimData?.setting?.let { settings ->
                    findViewById<EditText>(R.id.edtNumber).text!!.length == settings.tshirtnumberlimit
                } ?: false
                if (isLimitReached) {
                    findViewById<TextView>(R.id.tvNumberCharacterLimit).setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.red_link
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.tvNumberCharacterLimit).setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.sign_up_text_light
                        )
                    )
                }
            }
        })

        // Size taps come through this touch listener rather than an adapter click listener.
        // setSelection decides the new selectedPos, and when that ends at -1 the chest-size label
        // is hidden.
        findViewById<RecyclerView>(R.id.rvSize).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                tShirtSizeAdapterKt?.setSelection(position)
                if ((tShirtSizeAdapterKt?.selectedPos ?: -1) > -1) {
                    findViewById<TextView>(R.id.tvSelectedSize).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvSelectedSize).text = getString(
                        R.string.measurement_chest,
                        tShirtSizeAdapterKt?.data?.get(position)?.chestSizeText
                    )
                } else findViewById<TextView>(R.id.tvSelectedSize).visibility = View.GONE
            }
        })

        // Submits the form after validating it with errors shown and resolving the size id. On the
        // payment path the claim is posted later, from onActivityResult, which reuses the
        // selectedSizeId stored here.
        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            if (!validateForm(true))
                return@setOnClickListener

            // selectedPos is forced non-null here; validateForm rejects a missing size adapter or
            // -1, so the adapter has been created from the fetched claim data at this point.
            selectedSizeId = claimData?.tShirtSizes?.get(tShirtSizeAdapterKt?.selectedPos!!)?.sizeId ?: -1

            // Any value other than 1, including a null claimData, posts the claim directly without
            // payment.
            if (claimData?.isEnablePaymentFlow == 1)
                openPayment() else
                sendClaimRequest()
        }

        // Returns to the details panel with every entry kept, so the user can adjust the form and
        // preview again.
        findViewById<Button>(R.id.btnEdit).setOnClickListener {
            title = getString(R.string.btn_claim_your_t_shirt)
            findViewById<LinearLayout>(R.id.lnrTShirtDetails).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lnrTShirtPreview).visibility = View.GONE
        }

        // The preview opens only after validation, because showPreview indexes tShirtSizes with a
        // non-null selectedPos.
        findViewById<Button>(R.id.btnPreview).setOnClickListener {
            if (validateForm(true))
                showPreview()
        }

        // When currentUser.isValidDevice is 1 (a null user counts as 0), the Pro landing screen
        // opens first; in every case this screen then finishes with RESULT_OK.
        findViewById<Button>(R.id.btnPrimaryAction).setOnClickListener {
            if ((NorviRex.getApp().currentUser?.isValidDevice ?: 0) == 1) {
                startActivity(Intent(this, ProLandingScreenActivityKt::class.java))
                Utils.activityChangeAnimationSlide(this, true)
            }

            setResult(Activity.RESULT_OK)
            finish()
        }

        // The news feed opens in a cleared task, which removes this activity along with the rest
        // of the back stack.
        findViewById<Button>(R.id.btnSecondaryAction).setOnClickListener {
            startActivity(Intent(this, NewsFeedActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
            Utils.activityChangeAnimationSlide(this, true)
        }

        findViewById<TextView>(R.id.tvSizeChart).setOnClickListener {
            // The size chart is expected as the last page of the pager; with no pager images it
            // opens the standalone chart image instead. Nothing happens before claim data arrives.
            if (claimData == null)
                return@setOnClickListener
            if (claimData?.claimTshirtScreenImages.isNullOrEmpty())
                // Jumps to the last pager page; with 4 images that is item 3.
                Utils.showFullImage(this, claimData?.claimTshirtScreenSizeChartImage) else
                findViewById<ViewPager>(R.id.pagerImages).currentItem = claimData?.claimTshirtScreenImages!!.size - 1
        }

        // ACTION_DIAL only fills in the dialer, so no call permission is needed; if no app can
        // take the intent, the catch shows the unsupported-device error.
        findViewById<TextView>(R.id.tvMessage).setOnClickListener {
            try {
                val intent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:${getString(R.string.contact_phone_number)}")
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (exception: Exception) {
                exception.printStackTrace()
                showBottomErrorBar(this, getString(R.string.error_device_not_supported))
            }
        }

        // Captures the share panel as the view to render, then asks for storage permission if
        // needed before building the share sheet.
        findViewById<Button>(R.id.btnShare).setOnClickListener {
            shareLinkText = "https://sportsapp.example/go-pro-landing".replace(" ", "-")
            previewView = findViewById<LinearLayout>(R.id.lnrShareTShirtPreview)
            shareOrRequestPermission()
        }
    }

    /**
     * Shows a spinner, keeps it in claimDataDialog and queues the request under the tag
     * "getClaimTShirtsData", the same tag onStop cancels. The callback receives both the spinner
     * and this activity.
     */
    private fun fetchClaimData() {
        val progressDialog = Utils.showProgress(this, true)
        claimDataDialog = progressDialog
        ApiCallManager.enqueue(
            "getClaimTShirtsData",
            NorviRex.apiClient.getClaimTShirtsData(
                Utils.udid(this),
                NorviRex.getApp().accessToken
            ),
            GetClaimTShirtsDataCallback(progressDialog, this@ClaimTShirtActivityKt)
        )
    }

    /**
     * Sends the toolbar arrow through onBackPressed, so it follows the shouldFinishOnBack rule
     * too.
     */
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
     * With the flag set, the caller gets RESULT_OK instead of the default result of a plain back
     * press.
     */
    override fun onBackPressed() {
        if (shouldFinishOnBack) {
            setResult(Activity.RESULT_OK)
            finish()
        } else
            super.onBackPressed()
    }

    /**
     * The claim is posted only when the result is OK, the request code matches and the
     * BUY_T_SHIRTS extra is true; a cancelled or failed payment leaves the form as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == paymentRequestCode) {
            if (data != null && data.hasExtra("BUY_T_SHIRTS") && data.getBooleanExtra("BUY_T_SHIRTS", false)) {
                sendClaimRequest()
            }
        }
    }

    /**
     * Cancels the claim-data request by tag when the screen stops; onRestart refetches if the data
     * never arrived. The claim post itself is not cancelled here.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("getClaimTShirtsData")
        super.onStop()
    }

    /**
     * Refetches only while no claim data has arrived, so a screen that already has its data is not
     * reloaded.
     */
    override fun onRestart() {
        super.onRestart()
        if (claimData == null) {
            // The spinner of a fetch cancelled in onStop is still up; it gives way to the new one.
            Utils.hideProgress(claimDataDialog)
            fetchClaimData()
        }
    }

    /**
     * Unregisters the sync receiver if one is still registered and clears the field, so
     * registration and removal stay paired.
     */
    override fun onDestroy() {
        super.onDestroy()

        syncReceiver?.let {
            unregisterReceiver(it)
            syncReceiver = null
        }
    }

    /**
     * Fills the state picker from the local table. When the table is empty, it clears the stored
     * sync time, starts the metadata service, shows a blocking spinner, registers the receiver and
     * returns; the receiver calls this method again once the sync broadcast arrives.
     */
    private fun loadStates() {
        val states = NorviRex.getApp().database.allStates
        // Guests start with city 0, so no state or city is pre-selected for them.
        selectedCityId = if (NorviRex.getApp().isGuestUser) 0 else NorviRex.getApp().currentUser.cityId
        if (states.size == 0) {
            PreferenceUtil.getInstance(this, AppConstants.APP_PREF)!!.putLong("sync_date_time", 0)

            val intent = Intent(this, MetaDataIntentService::class.java)
            // From Android O on, the service is started with startForegroundService; older
            // versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                startForegroundService(intent) else
                startService(intent)

            progressDialog = Utils.showProgress(this, getString(R.string.loadin_meta_data), false)
            // Register broadcast receiver
            if (syncReceiver == null) {
                syncReceiver = MetaDataSyncReceiver()
                registerReceiver(syncReceiver, IntentFilter("intent_action_metadata_sync"))
            }

            return
        }

        // The state is derived from the user's city only when that city is known (above 0).
        if (selectedCityId > 0)
            selectedStateId = NorviRex.getApp().database.getStateIdFromCity(selectedCityId)

        // The names array is indexed like states, and the state whose id matches selectedStateId
        // is written into the field as it is found.
        val stateName = arrayOfNulls<String>(states.size)
        for (i in states.indices) {
            stateName[i] = states[i].stateName

            if (selectedStateId == states[i].pkStateId)
                findViewById<AutoCompleteTextView>(R.id.atState).setText(states[i].stateName)
        }

        // Cities are loaded only once a state is known; otherwise the city picker stays empty
        // until a state is chosen.
        if (selectedStateId > 0)
            loadCities()

        val stateAdapter =
            ArrayAdapter(this, R.layout.raw_autocomplete_city_item, stateName)
        val activity = this
        findViewById<AutoCompleteTextView>(R.id.atState).apply {
            // Suggestions appear only after two characters have been typed.
            threshold = 2
            setAdapter(stateAdapter)
            // The clicked position refers to the filtered suggestion list, so onStateSelected
            // matches by name instead of indexing states directly.
            setOnItemClickListener { adapterView: AdapterView<*>?, view: View?, i: Int, l: Long ->
                onStateSelected(states, stateAdapter, activity, adapterView, view, i, l)
            }
        }
    }

    /**
     * Fills the city picker for selectedStateId. An empty city list starts the same sync and
     * registration as loadStates, and the receiver's call to loadStates then reaches this method
     * again through selectedStateId.
     */
    private fun loadCities() {
        val cities = NorviRex.getApp().database.getCitiesOfState(selectedStateId)
        if (cities.isEmpty()) {
            PreferenceUtil.getInstance(this, AppConstants.APP_PREF)!!.putLong("sync_date_time", 0)

            val intent = Intent(this, MetaDataIntentService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                startForegroundService(intent) else
                startService(intent)

            progressDialog = Utils.showProgress(this, getString(R.string.loadin_meta_data), false)
            // Register broadcast receiver
            if (syncReceiver == null) {
                syncReceiver = MetaDataSyncReceiver()
                registerReceiver(syncReceiver, IntentFilter("intent_action_metadata_sync"))
            }

            return
        }
        // The entry matching selectedCityId, seeded from the user or 0 after a state change, is
        // pre-filled into the city field.
        val cityName = arrayOfNulls<String>(cities.size)
        for (i in cities.indices) {
            cityName[i] = cities[i].cityName
            if (selectedCityId == cities[i].pkCityId) {
                findViewById<AutoCompleteTextView>(R.id.atCity).setText(cities[i].cityName)
            }
        }

        val cityAdapter =
            ArrayAdapter(this, R.layout.raw_autocomplete_city_item, cityName)

        val activity = this
        findViewById<AutoCompleteTextView>(R.id.atCity).apply {
            // As with states, suggestions need two typed characters, and onCitySelected matches by
            // name because the click position refers to the filtered list.
            threshold = 2
            setAdapter(cityAdapter)
            setOnItemClickListener { adapterView: AdapterView<*>?, view: View?, i: Int, l: Long ->
                onCitySelected(cities, cityAdapter, activity, adapterView, view, i, l)
            }
        }
    }

    /**
     * Builds the image pager from claimData and returns early when there are no images, which
     * leaves the indicator in its layout state.
     */
    internal fun setupImagePager() {
        val tips = claimData?.claimTshirtScreenImages
        if (tips.isNullOrEmpty())
            return

        val adapter = ImagePagerAdapter(tips)
        findViewById<ViewPager>(R.id.pagerImages).adapter = adapter
        // Setting the offscreen limit to the page count keeps every page instantiated, so 5 images
        // means 5 pages stay in memory and are not reloaded on swipe.
        findViewById<ViewPager>(R.id.pagerImages).offscreenPageLimit = tips.size
        findViewById<ViewPager>(R.id.pagerImages).clipToPadding = false
        findViewById<ScrollingPagerIndicator>(R.id.indicator).attachToPager(findViewById(R.id.pagerImages))
        findViewById<ScrollingPagerIndicator>(R.id.indicator).visibility = View.VISIBLE
    }

    /**
     * Logs an analytics event, ignoring any failure, then opens the payment screen for a result.
     */
    private fun openPayment() {
        try {
            FirebaseHelper.getInstance(this).logEvent("ch_pro_gift_yearly")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val paymentRequestDetails = PaymentRequestDetails()
        paymentRequestDetails.title = claimData?.proTshirtPriceText
        // "BUY_T_SHIRTS" matches the boolean extra that onActivityResult checks before posting the
        // claim.
        paymentRequestDetails.paymentFor = "BUY_T_SHIRTS"
        paymentRequestDetails.planId = -1
        // Title and price come from claimData; planId -1 and an empty coupon are fixed values for
        // this purchase.
        paymentRequestDetails.price = claimData?.proTshirtPrice
        paymentRequestDetails.couponCode = ""
        paymentRequestDetails.tagForEvent = "BUT_T_SHIRT"
        paymentRequestDetails.paymentSuccessFullEventName = "t_shirt_purchase_successful"
        paymentRequestDetails.paymentCancelEventName = "t_shirt_cancel_subscription"
        paymentRequestDetails.paymentGatewaySelectionEventName = "t_shirt_payment_gateway"

        val intent = Intent(this, MakePaymentActivityKt::class.java)
        intent.putExtra("extra_payment_details", paymentRequestDetails)
        startActivityForResult(intent, paymentRequestCode)
        Utils.activityChangeAnimationSlide(this, true)
    }

    /**
     * Builds the claim body from the raw, untrimmed field text and the stored ids, then posts it
     * under the tag "addClaimTShirtData". The outcome is handled by AddClaimTShirtDataCallback,
     * which receives this activity and the spinner.
     */
    private fun sendClaimRequest() {
        val requestObject = JsonObject().apply {
            addProperty("size_id", selectedSizeId)
            addProperty("tshirt_name", findViewById<EditText>(R.id.edtName).text.toString())
            addProperty("tshirt_number", findViewById<EditText>(R.id.edtNumber).text.toString())
            addProperty("first_name", findViewById<EditText>(R.id.edtFirstName).text.toString())
            addProperty("last_name", findViewById<EditText>(R.id.edtLastName).text.toString())
            addProperty("street_apartment", findViewById<EditText>(R.id.edtFlatApartment).text.toString())
            addProperty("street_area", findViewById<EditText>(R.id.edtAreaOrColony).text.toString())
            addProperty("landmark", findViewById<EditText>(R.id.edtLandmark).text.toString())
            addProperty("state_id", selectedStateId)
            addProperty("city_id", selectedCityId)
            addProperty("pincode", findViewById<EditText>(R.id.edtPinCode).text.toString())
            // Both pro flags are sent as a constant 0 from this screen.
            addProperty("is_pro_feature", 0)
            addProperty("is_pro_infinity_feature", 0)
            addProperty("alternate_mobile", findViewById<EditText>(R.id.edtAlternateMobile).text.toString())
        }

        Logger.d("request $requestObject")
        val progressDialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("addClaimTShirtData",
                NorviRex.apiClient.addClaimTShirtData(
                    Utils.udid(this),
                    NorviRex.getApp().accessToken,
                    requestObject
                ),
                AddClaimTShirtDataCallback(progressDialog, this@ClaimTShirtActivityKt)
            )
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so only one error is
     * shown and the focus and scroll go to the earliest bad field. With isShowError false it
     * checks silently, and the keyboard is hidden on every call.
     */
    private fun validateForm(isShowError: Boolean): Boolean {
        Utils.hideSoftKeyboard(this)

        // A null adapter (claim data not loaded) is treated like no size selected.
        if ((tShirtSizeAdapterKt?.selectedPos ?: -1) == -1) {
            if (isShowError) {
                scrollToField(findViewById<RecyclerView>(R.id.rvSize))
                val errorMessage = getString(R.string.select_tshirt_size)
                showBottomErrorBar(this, "", errorMessage)
            }
            return false
        }

        // The condition is negated, so this rejects the name when Utils.isNotEmpty returns false for
        // the field.
        if (!Utils.isNotEmpty(findViewById<EditText>(R.id.edtName))) {
            if (isShowError) {
                findViewById<EditText>(R.id.edtName).requestFocus()
                scrollToField(findViewById(R.id.edtName))
                val errorMessage = getString(R.string.enter_name_on_your_tshirt)
                showBottomErrorBar(this, "", errorMessage)
            }
            return false
        }

        // The number field is checked by passing its trimmed text to Utils.isNameValid.
        if (!Utils.isNameValid(findViewById<EditText>(R.id.edtNumber).text.toString().trim { it <= ' ' })) {
            if (isShowError) {
                findViewById<EditText>(R.id.edtNumber).requestFocus()
                scrollToField(findViewById(R.id.edtNumber))
                val errorMessage = getString(R.string.enter_number_on_your_tshirt)
                showBottomErrorBar(this, "", errorMessage)
            }
            return false
        }

        // The trim drops leading and trailing characters at or below a space, so the single-space
        // pre-fill from setupViews counts as empty here.
        if (Utils.isEmptyString(findViewById<EditText>(R.id.edtFirstName).text.toString().trim { it <= ' ' })) {
            if (isShowError) {
                findViewById<EditText>(R.id.edtFirstName).requestFocus()
                scrollToField(findViewById(R.id.edtFirstName))
                val errorMessage = getString(R.string.enter_first_name)
                showBottomErrorBar(this, "", errorMessage)
            }
            return false
        }

        if (Utils.isEmptyString(findViewById<EditText>(R.id.edtLastName).text.toString().trim { it <= ' ' })) {
            if (isShowError) {
                findViewById<EditText>(R.id.edtLastName).requestFocus()
                scrollToField(findViewById(R.id.edtLastName))
                val errorMessage = getString(R.string.enter_last_name)
                showBottomErrorBar(this, "", errorMessage)
            }
            return false
        }

        if (Utils.isEmptyString(findViewById<EditText>(R.id.edtFlatApartment).text.toString().trim { it <= ' ' })) {
            if (isShowError) {
                findViewById<EditText>(R.id.edtFlatApartment).requestFocus()
                scrollToField(findViewById(R.id.edtFlatApartment))
                val errorMessage = getString(R.string.enter_address)
                showBottomErrorBar(this, "", errorMessage)
            }
            return false
        }

        if (Utils.isEmptyString(findViewById<EditText>(R.id.edtAreaOrColony).text.toString().trim { it <= ' ' })) {
            if (isShowError) {
                findViewById<EditText>(R.id.edtAreaOrColony).requestFocus()
                scrollToField(findViewById(R.id.edtAreaOrColony))
                val errorMessage = getString(R.string.enter_address)
                showBottomErrorBar(this, "", errorMessage)
            }
            return false
        }

        if (Utils.isEmptyString(findViewById<EditText>(R.id.edtLandmark).text.toString().trim { it <= ' ' })) {
            if (isShowError) {
                findViewById<EditText>(R.id.edtLandmark).requestFocus()
                scrollToField(findViewById(R.id.edtLandmark))
                val errorMessage = getString(R.string.enter_landmark_name)
                showBottomErrorBar(this, "", errorMessage)
            }
            return false
        }

        // Only the text is checked for state and city; the ids that get sent come from the last
        // list selection, or from the pre-fill, and are not matched against the typed text.
        if (Utils.isEmptyString(findViewById<AutoCompleteTextView>(R.id.atState).text.toString().trim { it <= ' ' })) {
            if (isShowError) {
                findViewById<AutoCompleteTextView>(R.id.atState).requestFocus()
                scrollToField(findViewById(R.id.atState))
                val errorMessage = getString(R.string.select_state)
                showBottomErrorBar(this, "", errorMessage)
            }
            return false
        }

        if (Utils.isEmptyString(findViewById<AutoCompleteTextView>(R.id.atCity).text.toString().trim { it <= ' ' })) {
            if (isShowError) {
                findViewById<AutoCompleteTextView>(R.id.atCity).requestFocus()
                scrollToField(findViewById(R.id.atCity))
                val errorMessage = getString(R.string.error_Please_enter_city_town)
                showBottomErrorBar(this, "", errorMessage)
            }
            return false
        }

        // The pin code only has to be non-empty. The alternate mobile field is not among the
        // checks, so it may be left empty.
        if (Utils.isEmptyString(findViewById<EditText>(R.id.edtPinCode).text.toString().trim { it <= ' ' })) {
            if (isShowError) {
                findViewById<EditText>(R.id.edtPinCode).requestFocus()
                scrollToField(findViewById(R.id.edtPinCode))
                val errorMessage = getString(R.string.enter_pin_code)
                showBottomErrorBar(this, "", errorMessage)
            }
            return false
        }

        return true
    }

    /**
     * Switches to the preview panel and copies the size label, name and number into three places:
     * the summary, the preview image and the hidden share panel that buildShareBitmap later
     * renders.
     */
    private fun showPreview() {
        title = getString(R.string.btn_preview)
        findViewById<LinearLayout>(R.id.lnrTShirtDetails).visibility = View.GONE
        findViewById<LinearLayout>(R.id.lnrTShirtPreview).visibility = View.VISIBLE

        // validateForm has already rejected -1 before this runs, so selectedPos indexes a real
        // size.
        findViewById<TextView>(R.id.tvSize).text = claimData?.tShirtSizes?.get(tShirtSizeAdapterKt?.selectedPos!!)?.size
        findViewById<TextView>(R.id.tvName).text = findViewById<EditText>(R.id.edtName).text.toString()
        findViewById<TextView>(R.id.tvNumber).text = findViewById<EditText>(R.id.edtNumber).text.toString()

        findViewById<TextView>(R.id.tvNameInsideImage).text = findViewById<EditText>(R.id.edtName).text.toString()
        findViewById<TextView>(R.id.tvNumberInsideImage).text = findViewById<EditText>(R.id.edtNumber).text.toString()

        findViewById<TextView>(R.id.tvShareNameInsideImage).text = findViewById<EditText>(R.id.edtName).text.toString()
        findViewById<TextView>(R.id.tvShareNumberInsideImage).text = findViewById<EditText>(R.id.edtNumber).text.toString()
        // The address is built as "First Last", flat, area, landmark, "City - PIN", state, and the
        // alternate mobile, one per line. For example, Pune with 411001 gives the line "Pune -
        // 411001", and an empty alternate mobile leaves a blank last line.
        val address = "${findViewById<EditText>(R.id.edtFirstName).text} ${findViewById<EditText>(R.id.edtLastName).text}\n" +
                "${findViewById<EditText>(R.id.edtFlatApartment).text}\n" +
                "${findViewById<EditText>(R.id.edtAreaOrColony).text}\n" +
                "${findViewById<EditText>(R.id.edtLandmark).text}\n" +
                "${findViewById<AutoCompleteTextView>(R.id.atCity).text} - ${findViewById<EditText>(R.id.edtPinCode).text}\n" +
                "${findViewById<AutoCompleteTextView>(R.id.atState).text}\n" +
                "${findViewById<EditText>(R.id.edtAlternateMobile).text}"
        findViewById<TextView>(R.id.tvAddress).text = address

        // The back image goes into the visible preview; the front and back images go into the
        // share panel that is captured for sharing.
        Utils.setImageFromUrl(this, "https://media.sportsapp.example/android_resources/preview_t_shirt_back_side_annum.png", findViewById<ImageView>(R.id.ivPreviewImage), false, false, -1, false, null, "", "")
        Utils.setImageFromUrl(this, "https://media.sportsapp.example/android_resources/preview_tshirt_front_annum.png", findViewById<AppCompatImageView>(R.id.ivSharePreviewFrontImage), false, false, -1, false, null, "", "")
        Utils.setImageFromUrl(this, "https://media.sportsapp.example/android_resources/preview_t_shirt_back_side_annum.png", findViewById<AppCompatImageView>(R.id.ivSharePreviewBackImage), false, false, -1, false, null, "", "")
    }

    /**
     * Request code 102 matches the request made in shareOrRequestPermission. The current
     * permission state is checked again instead of reading grantResults.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                showShareSheet() else {
                showBottomErrorBar(this, getString(R.string.permission_not_granted))
            }
        }
    }

    /**
     * Renders the bitmap at this moment, which can be null if rendering failed, and passes it to
     * the sheet together with the message and type arguments. Any exception is printed, and no
     * sheet appears.
     */
    private fun showShareSheet() {
        try {
            val shareText = getString(R.string.msg_share_tshirt_success, shareLinkText)
            val shareSheet = ShareBottomSheetFragment.newInstance(buildShareBitmap())
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", getString(R.string.t_shirt))
            bundle.putString("extra_share_content_name", getString(R.string.t_shirt))
            shareSheet.arguments = bundle

            shareSheet.show(supportFragmentManager, shareSheet.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so sharing goes straight ahead.
     * Otherwise a missing permission shows an explanation dialog whose btnAction requests it, and
     * onRequestPermissionsResult continues from there.
     */
    private fun shareOrRequestPermission() {
        if (Build.VERSION.SDK_INT < 23)
            showShareSheet()
        else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showShareSheet()
            } else {
                val activity = this
                val buttonClickListener = View.OnClickListener { view ->
                    when (view.id) {
                        R.id.btnAction -> {
                            activity.requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                    }
                }
                Utils.showNewPermission(
                    this,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    buttonClickListener,
                    false
                )
            }
        }
    }

    /**
     * Stacks the logo, the rendered preview and a link strip into one bitmap. For example, a 100
     * px logo and a 1000 px preview give a height of 1180: the logo spans 10 to 110, the preview
     * 110 to 1110, the strip starts at 1125 and its text baseline lands at 1155.
     */
    private fun buildShareBitmap(): Bitmap? {

        try{
            // A null or not-yet-laid-out view gives a width or height of 0; createBitmap then
            // throws, and the catch returns null.
            val refBitmap = Bitmap.createBitmap(
                previewView?.width ?: 0, previewView?.height ?: 0, Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(refBitmap)
            val overlay = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            previewView?.draw(canvas)

            // Strip with the website link drawn below the preview
            val bitmap = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val url = getString(R.string.website_link)
            val tempCanvas = Canvas(bitmap)
            val textPaint = getPaint(
                R.color.black,
                40f, getString(R.string.font_sourcesans_pro_regular)
            )
            // The x position is half the width, and getPaint sets centre alignment, so the link is
            // centred horizontally on a baseline 30 px down the strip.
            tempCanvas.drawText(url, (tempCanvas.width / 2).toFloat(), 30f, textPaint)

            val tempBitmap =
                Bitmap.createBitmap(refBitmap.width, refBitmap.height + overlay.height+bitmap.height, Bitmap.Config.ARGB_8888)
            val tempBitmapCanvas = Canvas(tempBitmap)

            // The background colour fills the whole composite first, so the gaps between the logo,
            // preview and strip are not transparent.
            tempBitmapCanvas.drawColor(ContextCompat.getColor(this, R.color.raw_background))

            // Center the logo horizontally at the top
            tempBitmapCanvas.drawBitmap(
                overlay,
                (refBitmap.width / 2 - overlay.width / 2).toFloat(),
                10f,
                null
            )
            tempBitmapCanvas.drawBitmap(refBitmap, 0f, overlay.height.toFloat() + 10, null)
            tempBitmapCanvas.drawBitmap(bitmap, 0f, overlay.height.toFloat()+ refBitmap.height + 25, null)

            return tempBitmap
        }catch(e:Exception){
            e.printStackTrace()
            return null
        }

    }

    /**
     * Loads the typeface from assets on every call, using the path given, and converts the colour
     * resource id to a colour. The centre alignment it sets is what the centred drawText in
     * buildShareBitmap relies on.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val tfFont =
            Typeface.createFromAsset(assets, typefaceName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(this, color)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = tfFont
        textPaint.textSize = fontSize
        return textPaint
    }

    /**
     * One page per image URL, inflated on demand and removed in destroyItem. The page view itself
     * serves as the key object, which is why isViewFromObject compares by identity.
     */
    inner class ImagePagerAdapter(
        private var imageUrls: List<String>?
    ) : PagerAdapter() {
        override fun getCount(): Int {
            return imageUrls!!.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        /**
         * Inflates a page without attaching it, shows a placeholder for an empty URL or loads the
         * image otherwise, registers pinch zoom on the image, then adds the page to the container
         * and returns it as its key.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(this@ClaimTShirtActivityKt)
            val view = inflater.inflate(R.layout.raw_news_image, container, false)
            val imageView: ImageView = view.findViewById(R.id.img_bg)
            imageView.scaleType = ImageView.ScaleType.CENTER
            imageView.setBackgroundResource(R.color.background_color_old)
            if (Utils.isEmptyString(this.imageUrls!![position]))
                imageView.setImageResource(R.drawable.default_player)
            else {
                Logger.d("image url " + this.imageUrls!![position])
                Utils.setImageFromUrl(this@ClaimTShirtActivityKt, imageUrls!![position], imageView, true, false, -1, false, null, "", "")
            }
            Zoomy.Builder(this@ClaimTShirtActivityKt)
                .target(imageView)
                .tapListener { onImageTap(it) }
                .register()
            container.addView(view)
            return view
        }

        // Taps on the zoomable image are ignored
        private fun onImageTap(v: View?) {
        }
    }


    /**
     * On each sync broadcast, and only while the screen is not finishing, it dismisses the sync
     * spinner and reruns loadStates. It stays registered until onDestroy, so later broadcasts
     * rerun loadStates as well.
     */
    inner class MetaDataSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isFinishing) {
                progressDialog?.let {
                    progressDialog?.dismiss()
                }

                loadStates()
            }
        }
    }

    /**
     * Compares the clicked suggestion with every city name, ignoring case, and stores the id; if
     * two cities share a name, the later one in the list wins.
     */
    private fun onCitySelected(
        cities: ArrayList<City>,
        cityAdapter: ArrayAdapter<*>,
        activity: ClaimTShirtActivityKt,
        adapterView: AdapterView<*>?,
        view: View?,
        i: Int,
        l: Long
    ) {

        for (c in cities) {
            if ((cityAdapter.getItem(i) as String).equals(c.cityName, true)) {
                activity.selectedCityId = c.pkCityId
            }
        }
    }

    /**
     * On a name match it stores the state id, clears both the city id and the city text so an old
     * city cannot stay with a new state, and reloads the city list.
     */
    private fun onStateSelected(
        states: ArrayList<State>,
        stateAdapter: ArrayAdapter<*>,
        activity: ClaimTShirtActivityKt,
        adapterView: AdapterView<*>?,
        view: View?,
        i: Int,
        l: Long
    ) {
        for (s in states) {
            if ((stateAdapter.getItem(i) as String).equals(s.stateName, true)) {
                activity.selectedStateId = s.pkStateId
                activity.selectedCityId = 0
                activity.findViewById<AutoCompleteTextView>(R.id.atCity).setText("")
                activity.loadCities()
            }
        }
    }

    /**
     * Posting to the scroll view runs the scroll after the current layout pass, once positions are
     * settled.
     */
    private fun scrollToField(editView: View) {
        val activity = this
        activity.findViewById<ScrollView>(R.id.scrollView).post { scrollToView(activity, editView) }
    }

    /**
     * editView.top is measured from the field's own parent, so it matches the scroll offset only
     * when that parent starts at the top of the scroll content.
     */
    private fun scrollToView(activity: ClaimTShirtActivityKt, editView: View) {
        activity.findViewById<ScrollView>(R.id.scrollView).scrollTo(0, editView.top)
    }

}

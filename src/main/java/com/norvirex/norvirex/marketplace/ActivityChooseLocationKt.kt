/*
 * Lets the user choose cities for a marketplace post that is being created or edited, as one step
 * in a flow that passes a request object between activities in intent extras. The city
 * autocomplete is filled from the local database; if that table is empty, a metadata sync service
 * is started and SyncReceiver rebuilds the autocomplete when the sync broadcast arrives. Picking a
 * city asks the server for that city, and the returned City objects are added to the selected list
 * shown in a RecyclerView, up to a limit taken from the setting data. Next writes the comma-joined
 * city ids into the request and opens the contact screen. Cancel can instead submit the post as a
 * draft, then upload local images one at a time before returning a result.
 */
package com.norvirex.norvirex.marketplace

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.norvirex.android.text.style.TypefaceSpan
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.flashbar.Flashbar
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.AutoCompleteTextView
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.adapter.PostLocationsAdapterKt
import com.norvirex.norvirex.marketplace.model.MarketPlaceDetailsData
import com.norvirex.norvirex.marketplace.model.SettingData
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Media
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import java.io.File
import java.util.Locale
import okhttp3.MultipartBody
import org.json.JSONArray
import org.json.JSONException
import retrofit2.Call

class ActivityChooseLocationKt : BaseActivity() {
    /**
     * Loading dialog that is shown only while the metadata sync runs; SyncReceiver dismisses it.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Post details passed in when editing. Its city list seeds the selection, and its
     * marketPlaceData decides the draft and publish flags and the id used for the update call.
     */
    var marketPlaceDetails: MarketPlaceDetailsData? = null
    /**
     * Request carried through the flow. This screen writes cityIds, isDraft, isPublish and, when
     * editing, marketPlaceId.
     */
    var addMarketPlaceDateRequestKt: AddMarketPlaceDateRequestKt? = null
    var settingData: SettingData? = null
    var locationAdapter: PostLocationsAdapterKt? = null
    /**
     * Read with !! throughout. It stays false unless the "is_tournament_edit" extra supplies a
     * value.
     */
    private var tournamentEdit: Boolean? = false
    /**
     * Progress dialog shared by the city lookup, post submission and image upload calls; each of
     * their callbacks hides it.
     */
    var dialog: Dialog? = null
    /**
     * Set when the user taps upgrade on the limit warning. finishPosting then returns
     * "is_upgrade_plan" and the post id instead of showing a toast.
     */
    private var upgradeRequested = false
    /**
     * Queue consumed from the front by finishPosting and uploadImage. Each entry is removed after
     * its upload succeeds or when it is skipped.
     */
    private var imageList: ArrayList<Media>? = ArrayList()
    var cityAdapter: ArrayAdapter<String>? = null
    /**
     * All cities from the local database. When the adapter is built, its name array has the same
     * indices as this list.
     */
    private var cities: ArrayList<City>? = ArrayList()
    /**
     * Cities chosen so far. The list is passed to PostLocationsAdapterKt as its data, and
     * getSelectedCityIds and getCityNames read it.
     */
    private var selectedCities: ArrayList<City>? = ArrayList()
    /**
     * Taken from the "is_upgrade_plan" extra. When it is true and the plan id is not 2, the limit
     * warning offers an upgrade.
     */
    private var upgradePlan: Boolean? = false

    /**
     * Only set when the local city table is empty and a sync has to be started.
     */
    internal var receiver: SyncReceiver? = null

    //Intent request codes
    private val locationRequestCode = 3


    /**
     * setContentView must come before readIntentExtras, because readIntentExtras also configures
     * the list, limit text and autocomplete views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_category)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Assigning title goes through the overridden setTitle below, which applies the typeface
        // span.
        title = getString(R.string.title_choose_location)
        readIntentExtras()
        bindClickListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow is routed through onBackPressed so it gets the same slide-out finish as the
        // back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * on act result
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the next screen's result data unchanged to this screen's caller. Other results
        // are ignored and this screen stays open.
        if (resultCode == Activity.RESULT_OK && requestCode == locationRequestCode) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is unregistered only if it was registered. Clearing the field lets
        // setupCityAutocomplete register a new one later.
        if (receiver != null) {
            unregisterReceiver(receiver)
            receiver = null
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancels the three calls this screen starts, using the same tags that were passed to
        // ApiCallManager.enqueue.
        ApiCallManager.cancelCall("upload_media")
        ApiCallManager.cancelCall("getAddMarketPlacePost")
        ApiCallManager.cancelCall("getCityWithActiveUsers")
    }

    /**
     * Back only finishes with a slide animation. It does not show the save-or-discard dialog that
     * the cancel button opens.
     */
    override fun onBackPressed() {
        Utils.finishActivitySlide(this)
    }

    /**
     * build comma separated ids of the selected cities
     */
    private fun getSelectedCityIds(): String {
        // Example: selected cities with ids 4, 9 and 12 give "4,9,12". An empty selection gives
        // "".
        var ids = ""
        for (category in selectedCities!!) {
            ids = if (ids.isNullOrBlank()) category!!.pkCityId.toString() else "$ids,${category!!.pkCityId}"
        }
        return ids
    }

    /**
     * read intent extras
     */
    private fun readIntentExtras() {
        // Each extra is read only if present; otherwise the field keeps its default (null or
        // false).
        if (intent != null && intent.hasExtra("market_place_setting_data")) {
            settingData = intent.extras?.get("market_place_setting_data") as SettingData?
        }

        if (intent != null && intent.hasExtra("add_post_request")) {
            addMarketPlaceDateRequestKt =
                intent.extras?.get("add_post_request") as AddMarketPlaceDateRequestKt?
        }

        if (intent != null && intent.hasExtra("is_upgrade_plan")) {
            upgradePlan = intent.extras?.getBoolean("is_upgrade_plan", false)
        }

        // The layout is shared with the category screen, so the city input layout is made visible
        // here and the header is replaced.
        findViewById<RecyclerView>(R.id.rvCategory).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<TextInputLayout>(R.id.ilCity).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.choose_location_header)

        if (settingData != null) {
            // Falls back to "3" when the setting has no limit, which matches the default of 3 used
            // in onCitySelected.
            val categoryLimit = settingData?.citySelectionLimit ?: "3"
            findViewById<TextView>(R.id.tvCategoryLimit).text =
                getString(R.string.choose_location_limit_msg, categoryLimit)
        }

        setupCityAutocomplete()

        if (intent != null && intent.hasExtra("market_place_data")) {
            marketPlaceDetails = intent.extras?.get("market_place_data") as MarketPlaceDetailsData?
        }

        if (intent != null && intent.hasExtra("is_tournament_edit")) {
            tournamentEdit = intent.extras?.getBoolean("is_tournament_edit")
        }

        // When editing a post that already has cities, their ids are sent to the server, and the
        // list is filled from the server's response rather than from the post's own copies.
        if (tournamentEdit!! && marketPlaceDetails != null && !marketPlaceDetails!!.cities.isNullOrEmpty()) {
            loadCitiesWithActiveUsers(getExistingCityIds())
        }

        // Without this extra imageList stays an empty list, so finishPosting takes its no-images
        // branch at once.
        if (intent != null && intent.hasExtra("image_list")) {
            imageList = intent.extras?.get("image_list") as ArrayList<Media>?
        }
    }

    /**
     * load active users for the selected cities
     */
    private fun loadCitiesWithActiveUsers(activeCitiesIds: String?) {
        // For a blank id string nothing is requested and no progress dialog is shown.
        if (activeCitiesIds.isNullOrBlank()) {
            return
        }

        // The id string holds either one id (from an autocomplete pick) or several comma-joined
        // ids (the existing cities of an edited post).
        val call = NorviRex.apiClient.getCityWithActiveUsers(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            activeCitiesIds
        )

        dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("getCityWithActiveUsers", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Utils.hideProgress(dialog)
                    Logger.d("err $err")
                    showBottomErrorBar(this@ActivityChooseLocationKt, err.message)
                    return
                }

                Utils.hideProgress(dialog)

                // The response data is expected to be a Gson JSON array. It is re-parsed as
                // org.json text so that each City can be built from a JSONObject.
                val arrayData = response!!.data as JsonArray
                Logger.d("getCityWithActiveUsers $arrayData")

                try {
                    val array = JSONArray(arrayData.toString())
                    val length = array.length()

                    for (i in 0 until length step 1) {
                        val jsonObject = array.optJSONObject(i)

                        val city = City(jsonObject)

                        // Duplicates are detected through City equality, so a city that is already
                        // selected is not added twice.
                        if (!selectedCities!!.contains(city)) {
                            selectedCities!!.add(city)
                        }
                    }

                    // The adapter is created on the first successful lookup, with selectedCities
                    // as its data. Later lookups only refresh it.
                    if (locationAdapter == null) {
                        locationAdapter = PostLocationsAdapterKt(R.layout.raw_post_selected_location, selectedCities!!)
                        findViewById<RecyclerView>(R.id.rvCategory).adapter = locationAdapter
                    } else {
                        locationAdapter!!.notifyDataSetChanged()
                    }

                    // The typed text is cleared after each successful lookup so that the next city
                    // can be entered.
                    findViewById<AutoCompleteTextView>(R.id.atCity).setText("")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * get selected city ids from the cities of the post details
     */
    private fun getExistingCityIds(): String {
        // Uses the same comma-joined format as getSelectedCityIds, built from the post's cities,
        // for example "4,9". It returns "" if the post has no cities.
        var ids = ""
        if (marketPlaceDetails != null && marketPlaceDetails!!.cities != null && marketPlaceDetails!!.cities!!.isNotEmpty()) {
            val cities = marketPlaceDetails!!.cities
            for (i in 0 until cities!!.size) {
                ids = if (ids.isNullOrBlank()) cities[i].pkCityId.toString() else "$ids,${cities[i].pkCityId}"
            }
        }

        return ids
    }

    /**
     * setup auto complete adapter
     */
    private fun setupCityAutocomplete() {

        cities = NorviRex.getApp().database.cities

        // With an empty table the stored sync time is reset to 0 and the sync service is started.
        // The "intent_action_metadata_sync" broadcast then brings control back to this method
        // through SyncReceiver.
        if (cities!!.size == 0) {
            val preferenceUtil = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
            preferenceUtil!!.putLong("sync_date_time", 0L)

            val metaDataIntentService = Intent(this, MetaDataIntentService::class.java)
            // Start service
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O onward the service is started with startForegroundService; older
                // versions use startService.
                startForegroundService(metaDataIntentService)
            } else {
                startService(metaDataIntentService)
            }

            progressDialog = Utils.showProgress(this, getString(R.string.loadin_meta_data), false)
            // The receiver is registered only once; onDestroy unregisters it and clears the field,
            // so it can be registered again later.
            if (receiver == null) {
                receiver = SyncReceiver()
                registerReceiver(receiver, IntentFilter("intent_action_metadata_sync"))
            }
        } else {

            //prepare city data
            val cityNames = arrayOfNulls<String>(cities!!.size)

            for (i in 0 until cities!!.size) {
                cityNames[i] = cities!![i].cityName
            }

            //setup autocomplete adapter
            cityAdapter = ArrayAdapter<String>(this, R.layout.raw_autocomplete_city_item, cityNames)
            // Suggestions appear only after two characters have been typed.
            findViewById<AutoCompleteTextView>(R.id.atCity).threshold = 2
            findViewById<AutoCompleteTextView>(R.id.atCity).setAdapter(cityAdapter)
        }

    }

    /**
     * Broadcast receiver for meta data sync
     */
    inner class SyncReceiver : BroadcastReceiver() {

        /**
         * On receive
         */
        override fun onReceive(context: Context, intent: Intent) {
            // The broadcast is ignored once the activity is finishing. Otherwise the loading
            // dialog is dismissed and setup runs again; if the table is still empty, another sync
            // is started.
            if (!isFinishing) {
                progressDialog?.dismiss()
                setupCityAutocomplete()
            }
        }
    }


    /**
     * bind click listeners for views
     */
    private fun bindClickListeners() {
        findViewById<Button>(R.id.btnNext).setOnClickListener { onNextClicked(it) }
        findViewById<Button>(R.id.btnCancel).setOnClickListener { onCancelClicked(it) }

        findViewById<AutoCompleteTextView>(R.id.atCity).onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id -> onCitySelected(parent, view, position, id) }

        // Only child views are handled. Tapping the row itself does nothing.
        findViewById<RecyclerView>(R.id.rvCategory).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The delete icon opens a confirmation dialog that shows the city name. The city
                // is removed only if the user confirms.
                if (view!!.id == R.id.imgDeleteLocation) {
                    val cityName = locationAdapter!!.data[position].cityName
                    showRemoveCityDialog(position, cityName!!)
                }


            }
        })
    }

    /**
     * On city selected
     */
    private fun onCitySelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The limit defaults to 3. Example: with a limit of 3 and two cities already selected, the
        // pick is looked up; with three selected, the warning branch runs instead.
        val cityCount = if (settingData != null && settingData!!.citySelectionLimit != null) {
            settingData!!.citySelectionLimit!!
        } else {
            3
        }

        if (selectedCities!!.size < cityCount) {
            // The clicked position is turned into the suggestion text through cityAdapter.getItem.
            // That text is then compared with each city name, ignoring case, and the first match
            // wins.
            for (city in cities!!) {
                if (cityAdapter!!.getItem(position)!!.equals(city.cityName, true)) {
                    if (selectedCities!!.contains(city)) {
                        showBottomErrorBar(this, "", getString(R.string.already_city_added, city.cityName))
                        Utils.hideSoftKeyboard(this)
                        return
                    }

                    // The city is not added here. It is added only after the server lookup returns
                    // it.
                    loadCitiesWithActiveUsers(city.pkCityId.toString())
                    return
                }
            }

        } else {
            // Tapping upgrade marks the request, logs an analytics event and saves the post
            // through saveDraft. finishPosting then returns the upgrade flag to the caller.
            val upgardeClick = Flashbar.OnActionTapListener { bar: Flashbar ->
                upgradeRequested = true

                try {
                    FirebaseHelper.getInstance(this).logEvent("upgrade_market_plan", "field", "Location")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                saveDraft()
            }

            val itemClick = Flashbar.OnActionTapListener { bar: Flashbar ->
                bar.dismiss()
            }

            Utils.hideSoftKeyboard(this)
            // A planId of 2 counts as paid. The upgrade offer appears only for unpaid users who
            // arrived with the upgrade extra set.
            val isUserPaid = if (addMarketPlaceDateRequestKt?.planId == 2) true else false
            val categoryLimit = settingData?.citySelectionLimit ?: "3"
            if (!isUserPaid && upgradePlan!!) {
                val message = getString(R.string.choose_location_limit_msg_upgrade_plan, categoryLimit)
                val positiveAction = getString(R.string.upgrade).uppercase(Locale.getDefault())
                val negativeAction = getString(R.string.not_now).uppercase(Locale.getDefault())
                showBottomWarningBar(
                    this,
                    "",
                    message,
                    positiveAction,
                    upgardeClick,
                    negativeAction,
                    itemClick
                )

            } else {
                val message = getString(R.string.choose_location_limit_msg, categoryLimit)
                showBottomWarningBar(this, "", message)
            }
        }
    }

    /**
     * Cancel button click listener
     */
    fun onCancelClicked(view: View) {
        // Cancel does not finish right away. It logs an event and opens the save-or-discard
        // dialog.
        onCancelPressed()
    }

    /**
     * Remove city confirmation dialog action
     */
    fun onRemoveLocationConfirmed(position: Int, view: View) {
        // Only the dialog's action button removes the city. The position is the one captured when
        // the dialog was opened.
        if (view.id == com.norvirex.andhra.R.id.btnAction) {
            locationAdapter!!.data.removeAt(position)
            // When the last item is removed the whole list is refreshed; otherwise only the
            // removed row is animated out.
            if (locationAdapter!!.data.size > 0) {
                locationAdapter!!.notifyItemRemoved(position)
            } else {
                locationAdapter!!.notifyDataSetChanged()
            }

        }
    }

    /**
     * show confirmation alert
     */
    private fun showRemoveCityDialog(position: Int, cityName: String) {
        // The alert's button clicks go to onRemoveLocationConfirmed along with the captured
        // position.
        Utils.showAlertNew(
            this,
            getString(R.string.remove),
            getString(R.string.remove_city_confirmation, cityName),
            "",
            true,
            1,
            getString(R.string.btn_remove),
            getString(R.string.btn_cancel),
            { view -> onRemoveLocationConfirmed(position, view) },
            false
        )
    }

    /**
     * On next button clicked
     */
    fun onNextClicked(view: View) {
        // At least one city is required before moving on.
        if (hasSelectedCities()) {
            try {
                FirebaseHelper.getInstance(this).logEvent("market_add_post_location_next_click", "locations",
                    getCityNames())
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            addMarketPlaceDateRequestKt!!.cityIds = getSelectedCityIds()

            val intent = Intent(this, ActivityBuyersContactKt::class.java)
            intent.putExtra("add_post_request", addMarketPlaceDateRequestKt)
            intent.putExtra("market_place_setting_data", settingData)
            // The image list and seller info are forwarded straight from this screen's own intent,
            // not from the imageList field.
            intent.putParcelableArrayListExtra("image_list", getIntent().extras?.get("image_list") as java.util.ArrayList<out Parcelable>?)
            intent.putExtra("seller_info", getIntent().extras?.get("seller_info") as Parcelable?)
            // The post details and the edit flag are forwarded only when editing.
            if (tournamentEdit!!) {
                intent.putExtra("market_place_data", marketPlaceDetails)
                intent.putExtra("is_tournament_edit", tournamentEdit!!)

            }
            startActivityForResult(intent, locationRequestCode)
            Utils.activityChangeAnimationSlide(this, true)
        } else {
            showBottomErrorBar(this, "", getString(R.string.city_minimum_selection_limit))
        }
    }

    /**
     * Save or discard the post from the cancel dialog
     */
    fun onSaveClicked(view: View) {
        // Both variants of the dialog opened by showDiscardDialog lead here. btnAction saves the
        // post; btnCancel discards it and returns RESULT_OK with no data.
        when (view.id) {
            com.norvirex.andhra.R.id.btnAction -> {
                // Editing an active post keeps its current draft and publish flags. Any other post
                // is saved as a draft with isDraft 1 and isPublish 0.
                if (tournamentEdit!! && marketPlaceDetails?.marketPlaceData != null && marketPlaceDetails?.marketPlaceData!!.isActive == 1) {
                    addMarketPlaceDateRequestKt!!.isDraft = marketPlaceDetails?.marketPlaceData?.isDraft
                    addMarketPlaceDateRequestKt!!.isPublish = marketPlaceDetails?.marketPlaceData?.isPublish
                } else {
                    addMarketPlaceDateRequestKt!!.isDraft = 1
                    addMarketPlaceDateRequestKt!!.isPublish = 0
                }

                // submitPost only enqueues the call, so the analytics event is logged before the
                // server responds.
                submitPost()

                try {
                    FirebaseHelper.getInstance(this).logEvent("market_add_post_save_as_draft")
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            com.norvirex.andhra.R.id.btnCancel -> {
                setResult(Activity.RESULT_OK)
                Utils.finishActivitySlide(this)
            }
        }
    }

    /**
     * finish posting after image upload
     */
    private fun finishPosting(marketPlaceId: Int) {

        // This is where the recursion ends when no images are left: the result intent is built,
        // RESULT_OK is set and the screen finishes.
        if (imageList != null && imageList!!.size == 0) {
            Utils.hideProgress(dialog)
            val intent = Intent()
            // The upgrade path takes priority over the draft and modified toasts.
            if (upgradeRequested) {
                intent.putExtra("is_upgrade_plan", true)
                intent.putExtra("market_place_id", marketPlaceId)
            } else {
                if (addMarketPlaceDateRequestKt?.isDraft == 1) {
                    Utils.showToast(this, getString(R.string.post_draft_msg), 2, false)
                    intent.putExtra("is_ad_draft", true)
                    FirebaseHelper.getInstance(this).setUserProperty("IS_POST_DRAFT", "1")
                } else {
                    Utils.showToast(this, getString(R.string.post_modified_msg), 2, false)
                }
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
            return
        }

        if (imageList != null && imageList!!.size > 0) {
            // Only local paths, meaning those without "http", are uploaded. Other entries are
            // dropped and the method recurses on the rest. Example: for [a local path, a URL
            // containing http], the local file is uploaded, its callback removes it, the URL entry
            // is dropped, and the empty-list branch finishes.
            if (imageList!![0].mediaUrl != null && !imageList!![0].mediaUrl!!.contains("http")) {
                uploadImage(imageList!![0].mediaUrl!!, marketPlaceId)
                return
            } else {
                imageList!!.removeAt(0)
                finishPosting(marketPlaceId)
            }
        } else {
            // If imageList is null, only the progress dialog is hidden. No result is set and the
            // activity stays open.
            Utils.hideProgress(dialog)
        }
    }

    /**
     * upload image to server
     */
    private fun uploadImage(filepath: String, marketPlaceId: Int) {
        val body: MultipartBody.Part?
        val file = File(filepath)
        body = ProgressRequestBody.createMultipartBodyPart(file, null)


        // Progress is shown again only when a dialog object exists but is not showing. If dialog
        // is null, no progress is shown.
        if (dialog != null && !dialog!!.isShowing) {
            dialog = Utils.showProgress(this, true)
        }

        // Guest users send no access token.
        val token = if (!NorviRex.getApp().isGuestUser) NorviRex.getApp().currentUser!!.accessToken else null
        // The image is tied to the post through marketPlaceId; the other optional arguments are
        // left null.
        ApiCallManager.enqueue("upload_media", NorviRex.apiClient.uploadMedia(
            Utils.udid(this),
            token,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            marketPlaceId,
            null,
            null,
            body
        ), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Utils.hideProgress(dialog)
                    Logger.d("err $err")
                    showBottomErrorBar(this@ActivityChooseLocationKt, err.message)
                    return
                }
                val objectData = response!!.data as JsonObject
                Logger.d("JSON $objectData")
                response.jsonObject

                // Removes the uploaded entry from the front of the queue, then continues with the
                // next entry.
                if (imageList!!.size > 0) {
                    imageList!!.removeAt(0)
                }

                finishPosting(marketPlaceId)
            }
        })
    }

    /**
     * submit post to server
     */
    private fun submitPost() {
        // Without a request nothing is sent and no dialog is shown.
        addMarketPlaceDateRequestKt ?: return

        // cityIds is refreshed here because the save path from the cancel dialog does not go
        // through onNextClicked.
        addMarketPlaceDateRequestKt!!.cityIds = getSelectedCityIds()

        dialog = Utils.showProgress(this, true)
        val apiCall: Call<JsonObject>

        // Editing uses the update endpoint, with the id copied from the post details; otherwise
        // the add endpoint is used.
        if (tournamentEdit!!) {
            if (marketPlaceDetails?.marketPlaceData != null && addMarketPlaceDateRequestKt != null) {
                addMarketPlaceDateRequestKt!!.marketPlaceId = marketPlaceDetails?.marketPlaceData?.marketPlaceId
            }

            apiCall = NorviRex.apiClient.updateMarketPlacePost(Utils.udid(this), NorviRex.getApp().accessToken, addMarketPlaceDateRequestKt)
        } else {
            apiCall = NorviRex.apiClient.addMarketPlacePost(Utils.udid(this), NorviRex.getApp().accessToken, addMarketPlaceDateRequestKt)
        }

        ApiCallManager.enqueue("getAddMarketPlacePost", apiCall, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Utils.hideProgress(dialog)
                    Logger.d("addMarketPlacePost err $err")
                    showBottomErrorBar(this@ActivityChooseLocationKt, err.message)
                    return
                }
                Utils.hideProgress(dialog)

                try {
                    val json = response!!.jsonObject
                    // When editing, the id comes from the request, where it was set above.
                    // Otherwise it comes from the response's "market_place_id", and optInt gives 0
                    // if that key is absent. finishPosting then uploads images for that id.
                    finishPosting(if (tournamentEdit!!) addMarketPlaceDateRequestKt!!.marketPlaceId!! else json.optInt("market_place_id"))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * save as draft
     */
    private fun saveDraft() {
        // Uses the same flag rule as the btnAction branch of onSaveClicked, then submits the post.
        if (tournamentEdit!! && marketPlaceDetails?.marketPlaceData != null && marketPlaceDetails?.marketPlaceData!!.isActive == 1) {
            addMarketPlaceDateRequestKt!!.isDraft = marketPlaceDetails?.marketPlaceData?.isDraft
            addMarketPlaceDateRequestKt!!.isPublish = marketPlaceDetails?.marketPlaceData?.isPublish
        } else {
            addMarketPlaceDateRequestKt!!.isDraft = 1
            addMarketPlaceDateRequestKt!!.isPublish = 0
        }
        submitPost()
    }

    /**
     * whether any city is selected
     */
    private fun hasSelectedCities(): Boolean {
        // Returns false when the list is null or empty.
        return !(selectedCities == null || selectedCities!!.isEmpty())
    }

    /**
     * Set title in action bar
     */
    override fun setTitle(title: CharSequence?) {
        // When there is an action bar, the whole title gets the font span; otherwise the default
        // title handling is used.
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)),
                0,
                s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = s
            Utils.findTextViewTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * on cancel pressed
     */
    private fun onCancelPressed() {
        // If event logging throws, the dialog is still shown.
        try {
            FirebaseHelper.getInstance(this).logEvent("market_add_post_cancel", "cancelledFrom",
                ActivityChooseLocationKt::class.java.simpleName)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        showDiscardDialog()
    }

    /**
     * show discard dialog
     */
    private fun showDiscardDialog() {
        // An active post being edited gets a dialog that asks to apply the changes. Any other post
        // is offered save as draft or discard. Both dialogs send clicks to onSaveClicked.
        if (tournamentEdit!! && marketPlaceDetails?.marketPlaceData != null && marketPlaceDetails?.marketPlaceData?.isActive == 1) {
            Utils.showAlertNew(
                this,
                getString(R.string.save_changes),
                getString(R.string.active_post_changes_apply),
                "",
                true,
                3,
                getString(R.string.yes_i_am_sure),
                getString(R.string.btn_cancel),
                { view -> onSaveClicked(view) },
                false
            )
        } else {
            Utils.showAlertNew(
                this,
                getString(R.string.save_as_draft_title),
                getString(R.string.draft_post_msg),
                "",
                true,
                3,
                getString(R.string.btn_save_draft),
                getString(R.string.btn_discard),
                { view -> onSaveClicked(view) },
                false
            )
        }
    }

    /**
     * get location names from selected locations list
     */
    private fun getCityNames(): String {
        // Builds a comma-joined list of selected names for the analytics event, for example "A,B";
        // an empty selection gives "".
        var names = ""
        for (city in selectedCities!!) {
            names = if (names.isNullOrBlank()) city!!.cityName.toString() else "$names,${city!!.cityName}"
        }
        return names
    }

}

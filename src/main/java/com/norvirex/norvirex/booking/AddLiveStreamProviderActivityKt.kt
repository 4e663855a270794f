/*
 * Runs the screen where a user registers a new live stream provider or edits an existing one, then
 * uploads its logo and cover images. onCreate wires the views and image pickers, fills the city
 * autocomplete from the local database and, if the intent carries a positive ecosystemId, loads
 * the saved provider into the form. Save runs validateForm, then submitProvider, whose success
 * starts uploadPendingImages; uploadImage then chains the logo upload into the cover upload and
 * ends in showSuccessMessage. isCircleLogoSelected decides which slot a picked image fills, and
 * the image paths plus their updated flags decide what gets uploaded.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.annotation.TargetApi
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.webkit.URLUtil
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.OnPhotoSelect
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Ground
import com.norvirex.norvirex.model.StreamProviderModel
import com.norvirex.norvirex.tournament.SelectTournamentGalleryKt
import com.norvirex.norvirex.tournament.TextEditorActivity
import com.norvirex.imagefileselector.ImageCropper
import com.norvirex.imagefileselector.ImageFileSelector
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_add_live_stream_provider.*
import java.io.File
import java.util.Date

/**
 * Of the OnPhotoSelect callbacks, only onGalleryClick does any work here, because the image dialog
 * sends its device option straight to it.
 */
class AddLiveStreamProviderActivityKt : BaseActivity(), OnPhotoSelect {

    private var imageFileSelector: ImageFileSelector? = null
    /**
     * Holds the file returned by the selector only until the cropper callback runs, which resets
     * it to null.
     */
    private var selectedImageFile: File? = null
    /**
     * Set by checkStoragePermissions when the camera permission is already held, or by
     * onRequestPermissionsResult when it is granted. When it is true at the end of a permission
     * result, takePicture runs.
     */
    internal var cameraGranted = false
    /**
     * Both updated flags start true, so a new registration uploads any logo or cover the user
     * picks. readIntentExtras clears them in update mode, and a new pick sets the matching flag
     * again.
     */
    internal var isLogoUpdated = true
    internal var isCoverUpdated = true
    /**
     * Becomes true only after provider details load successfully. From then on, validateForm stops
     * requiring a local logo and cover.
     */
    internal var isUpdateTournament = false
    private var imageCropper: ImageCropper? = null
    /**
     * True means the next image goes to the logo: it gets a circle crop and the "logo" gallery
     * type. False means it goes to the cover: a rectangle crop and the "banner" gallery type.
     */
    private var isCircleLogoSelected = false
    /**
     * 0 means no city is resolved yet. It is set by a suggestion click, by loaded details, or by
     * the name match in submitProvider. Any edit to the city field resets it to 0.
     */
    private var cityId = 0
    /**
     * 0 for a new registration and the edited id in update mode. submitProvider sends it as
     * update_id and then replaces it with the id the server returns.
     */
    internal var providerId = 0
    internal var position = 0
    /**
     * Both values come from the intent. isActive is also sent with the details request. When both
     * equal 1, showSuccessMessage uses the published wording.
     */
    internal var isPublished = 0
    private var isActive = 0
    /**
     * Shared progress dialog. loadCityList (while metadata syncs) and submitProvider (for the
     * whole submit-and-upload chain) assign it, and showSuccessMessage or an error branch hides
     * it.
     */
    internal var dialog: Dialog? = null
    internal var receiver: SyncReceiver? = null
    internal var grounds = ArrayList<Ground>()
    internal var logoImagePath: String? = ""
    /**
     * Local path of the cover image waiting for upload. An empty string means none has been
     * picked. It is filled either from the cropper uri or from the gallery screen result.
     */
    internal var covorImagePath: String? = ""
    internal var startdate: Date? = Date()
    internal var endDate: Date? = Date()
    internal var cities = ArrayList<City>()
    /**
     * Both limits default to 10, which means exactly ten characters, until setupViews loads
     * country-specific values.
     */
    private var mobileMaxLength = 10
    private var mobileMinLength = 10

    /**
     * loadCityList registers this receiver when the database has no cities. Each sync broadcast
     * reruns loadCityList, which now fills the autocomplete, or starts another sync if the table
     * is still empty. The isFinishing check stops it from touching the dialog or views of a
     * closing screen.
     */
    inner class SyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isFinishing) {
                dialog?.dismiss()
                loadCityList()
            }
        }
    }

    /**
     * Fetches the provider named by providerId, sending coordinates of 0.0 and the isActive flag,
     * and copies its fields into the form. It is called only from readIntentExtras in update mode.
     */
    fun loadProviderDetails() {
        val detailsDialog = Utils.showProgress(this, true)
        val call =
            NorviRex.apiClient.getLiveStreamProviderDetails(
                Utils.udid(this@AddLiveStreamProviderActivityKt),
                NorviRex.getApp().accessToken,
                providerId,
                0.0,
                0.0,
                isActive
            )

        ApiCallManager.enqueue("getLiveStreamProviderDetails", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, str: BaseResponse?) {
                // The progress dialog is hidden before branching, so it closes on both success and
                // error.
                Utils.hideProgress(detailsDialog)
                if (err != null) {
                    Logger.d("getLiveStreamProviderDetails $err")
                    showBottomErrorBar(this@AddLiveStreamProviderActivityKt, "", err.message)
                } else {
                    Logger.d("getLiveStreamProviderDetails $str")
                    // The response JSON is turned back into a string and parsed by Gson into
                    // StreamProviderModel. A null body therefore reaches Gson as the text "null".
                    val response = str?.jsonObject
                    val liveStreamProvider =
                        Gson().fromJson(response.toString(), StreamProviderModel::class.java)

                    imgVProfilePicture?.visibility = View.VISIBLE
                    // Update mode is marked only here, after data arrives. If the load fails, the
                    // logo and cover checks in validateForm stay in force.
                    isUpdateTournament = true
                    // Shows the saved cover in the same views a freshly picked cover uses, and
                    // swaps the empty placeholder layout for the gallery icon.
                    Utils.setImageFromUrl(
                        this@AddLiveStreamProviderActivityKt,
                        liveStreamProvider.cover,
                        imgVProfilePicture,
                        true,
                        true,
                        -1,
                        false,
                        null,
                        "l",
                        "live_stream_provider_cover/"
                    )
                    llCover?.visibility = View.GONE
                    layGalleryIconCover?.visibility = View.VISIBLE

                    Utils.setImageFromUrl(
                        this@AddLiveStreamProviderActivityKt,
                        liveStreamProvider.logo,
                        imgCircleIcon,
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "s",
                        "live_stream_provider_logo/"
                    )

                    etCompanyName.setText(liveStreamProvider.companyName)
                    etAddress.setText(liveStreamProvider.address)
                    atCity?.setText(liveStreamProvider.cityName)
                    // This must come after setting atCity's text. The text watcher from
                    // loadCityList resets cityId on every change, so assigning it later keeps the
                    // server value. A null cityId falls back to 0, which makes submitProvider
                    // match the name instead.
                    cityId = liveStreamProvider.cityId ?: 0
                    edtAbout?.html = liveStreamProvider.aboutUs
                    etProviderNumber?.setText(liveStreamProvider.mobile)
                    etContactPersonName?.setText(liveStreamProvider.contactPersonName)
                    etYoutubeLink?.setText(liveStreamProvider.youtubeLink)
                    etFacebookLink?.setText(liveStreamProvider.facebookLink)
                }
            }
        })
    }

    /**
     * Builds a two-stage pipeline. ImageFileSelector returns a file path, which goes to
     * ImageCropper. The cropper callback then stores the crop's uri path in the logo or cover slot
     * according to isCircleLogoSelected. It must run before any pick, so onCreate calls it during
     * setup.
     */
    fun setupImagePickers() {
        imageFileSelector = ImageFileSelector(this)
        imageFileSelector?.setCallback(object : ImageFileSelector.Callback {
            override fun onSuccess(file: String) {
                if (!TextUtils.isEmpty(file)) {
                    selectedImageFile = File(file)
                    // Logo and cover crops both use 800x800 output, a 1:1 aspect and scaling. Only
                    // the shape differs: a rectangle for the cover, a circle for the logo.
                    imageCropper?.setOutPut(800, 800)
                    imageCropper?.setOutPutAspect(1, 1)
                    imageCropper?.setScale(true)
                    if (!isCircleLogoSelected)
                        imageCropper?.cropImageRact(selectedImageFile)
                    else
                        imageCropper?.cropImageCircle(selectedImageFile)
                } else
                    showBottomErrorBar(
                        this@AddLiveStreamProviderActivityKt,
                        "select image file error"
                    )
            }

            override fun onError() {
                showBottomErrorBar(
                    this@AddLiveStreamProviderActivityKt,
                    getString(R.string.error_select_file)
                )
            }
        })

        imageCropper = ImageCropper(this)
        // Runs after each crop attempt and writes the result into whichever slot
        // isCircleLogoSelected names at that moment.
        imageCropper?.setCallback { result, sourceFile, outFile, uri ->

            selectedImageFile = null

            if (result == ImageCropper.CropperResult.success) {
                // Only a non-empty uri updates a slot. Otherwise the cover view gets the
                // placeholder background, even when the logo was being picked.
                if (uri != null &&
                    !Utils.isEmptyString(
                        uri.toString()
                    )
                )
                    if (isCircleLogoSelected) {
                        isLogoUpdated = true
                        // The uri path stored here is what uploadImage later wraps in a File.
                        logoImagePath = uri.path
                        imgCircleIcon.visibility = View.VISIBLE
                        Utils.setImageFromUri(
                            this,
                            uri,
                            imgCircleIcon,
                            true,
                            true
                        )
                    } else {
                        isCoverUpdated = true
                        covorImagePath = uri.path
                        imgVProfilePicture.visibility = View.VISIBLE
                        Utils.setImageFromUri(
                            this,
                            uri,
                            imgVProfilePicture,
                            true,
                            true
                        )
                        llCover.visibility = View.GONE
                        layGalleryIconCover.visibility = View.VISIBLE
                    }
                else {
                    imgVProfilePicture.setBackgroundResource(R.drawable.ic_placeholder_player)
                }
            } else if (result == ImageCropper.CropperResult.error_illegal_input_file) {
                showBottomErrorBar(
                    this@AddLiveStreamProviderActivityKt,
                    "input file error"
                )
            } else if (result == ImageCropper.CropperResult.error_illegal_out_file) {
                showBottomErrorBar(
                    this@AddLiveStreamProviderActivityKt,
                    "output file error"
                )
            }
        }
    }

    /**
     * Passes the current about HTML to TextEditorActivity. The edited HTML comes back through
     * onActivityResult under EDITOR_REQUEST_CODE and replaces edtAbout's content.
     */
    fun openDescriptionEditor() {
        val openEditor = Intent(this, TextEditorActivity::class.java)
        openEditor.putExtra("extra_editor_text", edtAbout?.html)
        openEditor.putExtra(
            "activity_title",
            getString(R.string.describe_your_tournament)
        )
        startActivityForResult(openEditor, EDITOR_REQUEST_CODE)
        Utils.activityChangeAnimationSlide(
            this@AddLiveStreamProviderActivityKt,
            true
        )
    }

    /**
     * Expects validateForm to have passed. It resolves cityId, builds the JSON body, posts it, and
     * on success hands the returned id to uploadPendingImages.
     */
    fun submitProvider() {

        // A cityId of 0 means the user typed the city or edited it after choosing a suggestion.
        // The trimmed text is then compared case-insensitively with the cities loaded by
        // loadCityList, and the first match wins. For example, "pune " becomes "pune" and matches
        // "Pune".
        if (cityId == 0) {
            for (city in cities) {
                if (atCity.text.toString().trim().equals(city.cityName, true)) {
                    cityId = city.pkCityId
                    break
                }
            }
        }

        // With no city match, nothing is sent and the user sees the no-city message.
        if (cityId == 0) {
            showBottomErrorBar(this, "", getString(R.string.city_no_available))
            return
        }

        val jsonObject = JsonObject()
        jsonObject.addProperty("update_id", providerId)
        jsonObject.addProperty("company_name", etCompanyName?.text.toString())
        jsonObject.addProperty("address", etAddress?.text.toString())
        jsonObject.addProperty("city_id", cityId)
        jsonObject.addProperty("contact_person_name", etContactPersonName.text.toString())
        // The country code comes from the signed-in user, not from the form.
        jsonObject.addProperty("country_code", NorviRex.getApp().currentUser.countryCode)
        jsonObject.addProperty("mobile", etProviderNumber.text.toString())
        jsonObject.addProperty("about_us", edtAbout.html)
        jsonObject.addProperty("facebook_link", etFacebookLink?.text.toString())
        jsonObject.addProperty("youtube_link", etYoutubeLink?.text.toString())
        // Latitude and longitude are always sent as 0.
        jsonObject.addProperty("latitude", 0)
        jsonObject.addProperty("longitude", 0)
        Logger.d("request $jsonObject")
        // This dialog stays open through the image uploads. showSuccessMessage or an error branch
        // closes it.
        dialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.addLiveStreamProvider(
            Utils.udid(this@AddLiveStreamProviderActivityKt),
            NorviRex.getApp().accessToken, jsonObject
        )
        ApiCallManager.enqueue("addLiveStreamProvider", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, str: BaseResponse?) {
                if (err != null) {
                    Utils.hideProgress(dialog)
                    showBottomErrorBar(this@AddLiveStreamProviderActivityKt, "", err.message)
                } else {
                    val response = str?.jsonObject
                    Logger.d("addLiveStreamProvider Response$response")
                    // The id from the response replaces providerId, falling back to -1 if the body
                    // is missing, so the images attach to the created or updated record.
                    providerId = response?.optInt("id") ?: -1
                    uploadPendingImages(providerId)
                }
            }
        })
    }

    /**
     * Takes one of two paths. With no cities stored, it starts a metadata sync and waits for
     * SyncReceiver. Otherwise it fills the autocomplete and installs the listeners that keep
     * cityId in step with the field.
     */
    fun loadCityList() {

        val cityList = NorviRex.getApp().database.cities

        if (cityList.size == 0) {
            // Sets the stored sync_date_time to 0 before starting MetaDataIntentService.
            PreferenceUtil.getInstance(
                this@AddLiveStreamProviderActivityKt,
                AppConstants.APP_PREF
            ).putLong("sync_date_time", 0)
            val metaDataIntent =
                Intent(this@AddLiveStreamProviderActivityKt, MetaDataIntentService::class.java)
            // From Android O onward, a service started while the app may be in the background has
            // to be started with startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this@AddLiveStreamProviderActivityKt.startForegroundService(metaDataIntent)
            } else {
                startService(metaDataIntent)
            }
            // This progress dialog stays up until SyncReceiver dismisses it.
            dialog =
                Utils.showProgress(this, getString(R.string.loadin_meta_data), false)
            // The receiver is registered only once. onDestroy unregisters it and sets it to null.
            if (receiver == null) {
                receiver = SyncReceiver()
                registerReceiver(receiver, IntentFilter("intent_action_metadata_sync"))
            }
        } else {
            // submitProvider matches a typed city against these.
            cities.clear()
            cities.addAll(cityList)
            // Holds the city names in the same order as cityList, for the adapter.
            val items = arrayOfNulls<String>(cityList.size)

            for (cc in cityList.indices) {
                items[cc] = cityList[cc].cityName
            }

            val adapter = ArrayAdapter(
                this,
                R.layout.raw_autocomplete_city_item,
                items
            )
            // Suggestions appear once two characters are typed.
            atCity.threshold = 2
            atCity.setAdapter(adapter)

            // Maps the chosen name back to a city with a case-insensitive comparison. The loop
            // does not break, so if two cities share a name, the last one wins.
            atCity.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, index, id ->

                    val selectedCity = adapter.getItem(index)
                    for (city in cityList) {
                        if (selectedCity.equals(city.cityName, true)) {
                            cityId = city.pkCityId
                            PreferenceUtil.getInstance(
                                this,
                                AppConstants.APP_PREF
                            ).getLong("sync_ground_date_time", 0)
                        }
                    }
                }

            // Any text change clears cityId. Picking a suggestion replaces the text before the
            // item click listener runs, so the id set by that listener survives.
            atCity.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    cityId = 0
                }
            })
        }
    }

    /**
     * The last step of the submit chain. OK returns RESULT_OK to the caller and closes the screen.
     */
    fun showSuccessMessage() {
        Utils.hideProgress(dialog)
        val listener = View.OnClickListener {
            when (it.id) {
                R.id.btnAction -> {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }

        Utils.showAlertNew(
            this,
            "",
            if (isPublished == 1 && isActive == 1)
                getString(R.string.success_register_academy_msg_published)
            else
                getString(R.string.success_register_live_stream_provider_msg),
            "",
            true,
            2,
            getString(R.string.btn_ok),
            "",
            listener,
            false
        )
    }

    /**
     * Sends one file as multipart media of the given type for ownerId. After a "logo" upload,
     * whether it succeeded or failed, it uploads a pending updated cover. Otherwise it shows the
     * completion dialog. With both images pending, for example, the order is logo, then cover,
     * then the dialog.
     */
    fun uploadImage(ownerId: Int, profileImagePath: String?, mediaType: String) {
        Logger.d("Profile pic file path: %s", profileImagePath)

        // Callers pass only non-empty paths, as uploadPendingImages and the cover checks below
        // require.
        val multipartBody = ProgressRequestBody.createMultipartBodyPart(File(profileImagePath), null)
        val type = ProgressRequestBody.createMultipartBodyPartString(mediaType)

        val call = NorviRex.apiClient.uploadMedia(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            multipartBody,
            type,
            ownerId,
            null,
            null,
            null,
            null,
            null
        )

        ApiCallManager.enqueue("upload_media", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, str: BaseResponse?) {
                // On error, the error bar is shown and the chain still goes on to the cover upload
                // or the completion dialog.
                if (err != null) {
                    Utils.hideProgress(dialog)
                    showBottomErrorBar(this@AddLiveStreamProviderActivityKt, "", err.message)
                    if (mediaType.equals("logo", true) && !TextUtils.isEmpty(covorImagePath) && isCoverUpdated) {
                        Logger.d("Inside Cover Path$covorImagePath")
                        uploadImage(ownerId, covorImagePath, "cover")
                    } else {
                        showSuccessMessage()
                    }
                } else {
                    if (mediaType.equals("logo", true) && !TextUtils.isEmpty(covorImagePath) && isCoverUpdated) {
                        Logger.d("Inside Cover Path$covorImagePath")
                        uploadImage(ownerId, covorImagePath, "cover")
                    } else {
                        showSuccessMessage()
                    }
                }
            }
        })
    }

    /**
     * Checks fields from top to bottom and stops at the first failure. Each failure sets the
     * layout error, focuses and scrolls to the field where it does, and shows the bottom bar. The
     * order is company name, address, city, contact name, mobile, YouTube link, logo, cover.
     */
    fun validateForm(): Boolean {
        // Clears errors left from the previous attempt, so only the current failure is marked.
        ilCompanyName.error = null
        ilCity.error = null
        ilContactPersonName.error = null
        ilProviderNumber.error = null
        ilAddress?.error = null
        ilYoutubeLink?.error = null


        val companyName = etCompanyName?.text.toString().trim()

        if (companyName.isEmpty()) {
            ilCompanyName?.error = getString(R.string.error_valid_company_name)
            etCompanyName?.requestFocus()
            scrollToEditView(etCompanyName)
            showBottomErrorBar(this, "", getString(R.string.error_valid_company_name))
            return false
        }

        if (!Utils.isNameValid(companyName)) {
            ilCompanyName?.error = getString(R.string.error_please_valid_name)
            etCompanyName?.requestFocus()
            scrollToEditView(etCompanyName)
            showBottomErrorBar(this, "", getString(R.string.error_please_valid_name))

            return false
        }

        val address = etAddress?.text.toString().trim()

        if (address.isEmpty()) {
            ilAddress?.error = getString(R.string.enter_address)
            etAddress?.requestFocus()
            scrollToEditView(etAddress)
            showBottomErrorBar(this, "", getString(R.string.enter_address))

            return false
        }

        val city = atCity.text.toString().trim()

        if (city.isEmpty()) {
            ilCity?.error = getString(R.string.error_valid_city)
            atCity?.requestFocus()
            showBottomErrorBar(this, "", getString(R.string.error_valid_city))

            return false
        }

        val contactPersonName = etContactPersonName?.text.toString().trim()

        if (contactPersonName.isEmpty()) {
            ilContactPersonName?.error = getString(R.string.error_valid_contact_person_name)
            etContactPersonName?.requestFocus()
            scrollToEditView(etContactPersonName)
            showBottomErrorBar(this, "", getString(R.string.error_valid_contact_person_name))
            return false
        }

        if (!Utils.isNameValid(contactPersonName)) {
            ilContactPersonName?.error = getString(R.string.error_please_valid_name)
            etContactPersonName?.requestFocus()
            showBottomErrorBar(this, "", getString(R.string.error_please_valid_name))
            scrollToEditView(etContactPersonName)
            return false
        }

        val mobileNumber = etProviderNumber?.text.toString().trim()

        // The length must lie within [min, max]. With the default 10/10, "98765" fails and only
        // exactly ten characters pass. The LengthFilter from setupViews already stops input above
        // max.
        if (mobileNumber.length > mobileMaxLength || mobileNumber.length < mobileMinLength) {
            ilProviderNumber?.error = getString(R.string.error_valid_contact_person_number)
            showBottomErrorBar(
                this,
                "",
                getString(R.string.error_valid_contact_person_number)
            )
            scrollToEditView(etProviderNumber)
            etProviderNumber.requestFocus()
            return false
        }

        // URLUtil rejects an empty string, so a YouTube link is required. The Facebook link is not
        // checked.
        if (!URLUtil.isValidUrl(etYoutubeLink?.text.toString())) {
            ilYoutubeLink?.error = getString(R.string.error_valid_url)
            etYoutubeLink?.requestFocus()
            showBottomErrorBar(this, "", getString(R.string.error_valid_url))
            scrollToEditView(etYoutubeLink)
            return false
        }

        // Local images are required only for a new registration. In update mode, the server images
        // already exist.
        if (Utils.isEmptyString(logoImagePath) && !isUpdateTournament) {
            showBottomErrorBar(this, "", getString(R.string.error_logo_validation))
            tournamentScrollView.smoothScrollTo(0, 0)
            return false
        }

        if (Utils.isEmptyString(covorImagePath) && !isUpdateTournament) {
            showBottomErrorBar(this, "", getString(R.string.error_cover_validation))
            tournamentScrollView.smoothScrollTo(0, 0)
            return false
        }

        // Only these four layouts have error display turned off. The address and YouTube layouts
        // just had their error text cleared.
        ilCompanyName.isErrorEnabled = false
        ilCity.isErrorEnabled = false
        ilContactPersonName.isErrorEnabled = false
        ilProviderNumber.isErrorEnabled = false
        return true
    }

    /**
     * Without the camera permission, this goes through checkStoragePermissions, which may show a
     * rationale and request permissions. takePicture then waits for onRequestPermissionsResult.
     */
    internal fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            checkStoragePermissions()
        } else {
            takePicture()
        }
    }

    override fun onCameraClick() {

    }

    override fun onMultiPhotoClick() {

    }

    override fun onVideoClick() {

    }

    /**
     * Opens the device picker with 1000x1000 output. The result returns through onActivityResult
     * to imageFileSelector, then into the crop callback in setupImagePickers.
     */
    override fun onGalleryClick() {
        imageFileSelector?.setOutPutImageSize(1000, 1000)
        imageFileSelector?.selectImage(this)
    }

    fun setupViews() {
        edtAbout?.setPadding(10, 8, 10, 10)
        edtAbout?.setPlaceholder(getString(R.string.about_live_steam_provider))
        edtAbout?.setEditorHeight(100)
        // Inline typing is turned off. A decoration change instead opens the full editor, which is
        // the only way to change this text.
        edtAbout?.setInputEnabled(false)

        edtAbout?.setOnDecorationChangeListener { text, types ->
            Logger.e("onStateChangeListener ")
            openDescriptionEditor()
        }
        // The logo icon marks a logo pick, and the three cover views mark a cover pick. All four
        // open the same dialog with the same title.
        imgCircleIcon?.setOnClickListener {
            isCircleLogoSelected = true
            selectImage(getString(R.string.add_tournament_banner))
        }

        llCover?.setOnClickListener {
            isCircleLogoSelected = false
            selectImage(getString(R.string.add_tournament_banner))
        }

        imgVProfilePicture?.setOnClickListener {
            isCircleLogoSelected = false
            selectImage(getString(R.string.add_tournament_banner))
        }

        layGalleryIconCover?.setOnClickListener {
            isCircleLogoSelected = false
            selectImage(getString(R.string.add_tournament_banner))
        }

        // Guest users see neither the form nor the save button.
        if (NorviRex.getApp().isGuestUser) {
            tournamentScrollView?.visibility = View.GONE
            btnSave?.visibility = View.GONE
        } else {
            val user = NorviRex.getApp().currentUser
            etContactPersonName?.setText(user?.name)
            // Prefills the contact name and mobile from the signed-in user.
            etProviderNumber?.setText(user.mobile)

            // Loads country-specific limits. When no entry is found, both stay at 10.
            val mobileLength =
                NorviRex.getApp().database.getMobileMaxLengthBaseOnCountry(user.countryId)
            if (mobileLength != null) {
                mobileMaxLength = mobileLength.mobileMaxLength
                mobileMinLength = mobileLength.mobileMinLength
            }

            val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(mobileMaxLength))
            etProviderNumber?.filters = filters

            tournamentScrollView?.visibility = View.VISIBLE
            btnSave?.visibility = View.VISIBLE
        }

        // The listener is attached even for guests, whose button is hidden.
        btnSave.setOnClickListener {
            if (validateForm()) {
                submitProvider()
            }
        }
    }

    /**
     * Handles only PERMISSION_REQUEST_CODE here. Every other code goes to the base class and to
     * imageFileSelector, which may have asked for permissions itself.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty()) {
                // Walks permissions alongside grantResults. Only the camera outcome changes state;
                // the storage results are just logged.
                for (i in permissions.indices) {
                    if (permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.e("msg", "storage granted")
                        }
                    } else if (permissions[i] == Manifest.permission.READ_EXTERNAL_STORAGE) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.e("msg", "READ granted")
                        }

                    } else if (permissions[i] == Manifest.permission.CAMERA) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.e("msg", "CAMERA granted")
                            cameraGranted = true
                        }
                    }
                }
            }
            // cameraGranted may already be true from checkStoragePermissions, so a request for
            // storage alone still ends in takePicture.
            if (cameraGranted) {
                takePicture()
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            imageFileSelector?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The selector and cropper restore their own pending state, so a pick or crop in progress
     * survives the activity being recreated.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        imageFileSelector?.onRestoreInstanceState(savedInstanceState)
        imageCropper?.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imageFileSelector?.onSaveInstanceState(outState)
        imageCropper?.onSaveInstanceState(outState)
    }

    /**
     * Ignores any result other than RESULT_OK. Gallery results carry a ready image path and skip
     * the cropper, editor results carry HTML, and every other result goes to both the selector and
     * the cropper.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == GALLERY_REQUEST_CODE) {
                if (data != null && data.hasExtra(AppConstants.KEY_PROFILE_IMAGE_PATH)) {
                    if (isCircleLogoSelected) {
                        isLogoUpdated = true
                        // The gallery path is stored as is, without cropping, and becomes the file
                        // to upload.
                        logoImagePath = data.extras?.getString(AppConstants.KEY_PROFILE_IMAGE_PATH)
                        imgCircleIcon.visibility = View.VISIBLE
                        Utils.setImageFromUrl(
                            this@AddLiveStreamProviderActivityKt,
                            "",
                            imgCircleIcon,
                            true,
                            true,
                            -1,
                            true,
                            File(logoImagePath),
                            "",
                            ""
                        )
                    } else {
                        isCoverUpdated = true
                        covorImagePath = data.extras?.getString(AppConstants.KEY_PROFILE_IMAGE_PATH)

                        imgVProfilePicture.visibility = View.VISIBLE
                        Utils.setImageFromUrl(
                            this@AddLiveStreamProviderActivityKt,
                            "",
                            imgVProfilePicture,
                            true,
                            true,
                            -1,
                            true,
                            File(covorImagePath),
                            "",
                            ""
                        )
                        llCover.visibility = View.GONE
                        layGalleryIconCover.visibility = View.VISIBLE
                    }
                }
            } else if (requestCode == EDITOR_REQUEST_CODE) {
                if (data != null && data.hasExtra("extra_editor_text"))
                    // A missing text falls back to an empty string, which clears the about
                    // content.
                    edtAbout.html = data.extras?.getString("extra_editor_text", "") ?: ""
            } else {
                imageFileSelector?.onActivityResult(requestCode, resultCode, data)
                imageCropper?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * The order matters. setupImagePickers runs before any pick can happen, and readIntentExtras
     * comes last so its update-mode title and button text replace the defaults.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_live_stream_provider)

        title = getString(R.string.register_live_stream_provider)
        if (supportActionBar != null)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupViews()
        setupImagePickers()
        loadCityList()
        readIntentExtras()
    }

    /**
     * Kotlin's title assignment reaches this override. When an action bar exists, the title is
     * shown in the font named by font_roboto_slab_regular across its full length.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                TypefaceSpan(
                    this@AddLiveStreamProviderActivityKt,
                    getString(R.string.font_roboto_slab_regular)
                ),
                0,
                s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar?.setTitle(s)
            Utils.findTextViewTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (receiver != null) {
            unregisterReceiver(receiver)
            receiver = null
        }
    }

    /**
     * Builds the two-option image dialog. "Upload from your device" calls onGalleryClick, which
     * leads to the picker and the cropper. "Select from our Gallery" opens
     * SelectTournamentGalleryKt for a logo or banner of a live stream provider, and its result
     * returns under GALLERY_REQUEST_CODE.
     */
    fun selectImage(title: String) {
        val dialog = Dialog(this@AddLiveStreamProviderActivityKt)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_select_image)
        val txtTitle = dialog.findViewById<TextView>(R.id.txt_title)
        val tvCamera = dialog.findViewById<TextView>(R.id.tvCamera)
        val imgPhoto = dialog.findViewById<ImageView>(R.id.imgPhoto)
        imgPhoto.setImageResource(R.drawable.upload_icon)
        val tvGallery = dialog.findViewById<TextView>(R.id.tvGallery)

        tvCamera.text = "Upload from your device"
        tvGallery.text = "Select from our Gallery"


        txtTitle.text = title
        val rlCamera = dialog.findViewById<RelativeLayout>(R.id.rel_camera)
        val layVideo = dialog.findViewById<LinearLayout>(R.id.layVideo)

        rlCamera.setOnClickListener {
            dialog.dismiss()
            onGalleryClick()
        }

        val rlGallery = dialog.findViewById<RelativeLayout>(R.id.rel_gallery)
        rlGallery.setOnClickListener {
            dialog.dismiss()
            val selectGalleryIntent =
                Intent(
                    this@AddLiveStreamProviderActivityKt,
                    SelectTournamentGalleryKt::class.java
                )
            if (isCircleLogoSelected) {
                selectGalleryIntent.putExtra("galleryType", "logo")
            } else {
                selectGalleryIntent.putExtra(
                    "galleryType",
                    "banner"
                )
            }
            selectGalleryIntent.putExtra(
                "galleryFor",
                "LIVE_STREAM_PROVIDER"
            )
            startActivityForResult(selectGalleryIntent, GALLERY_REQUEST_CODE)
        }
        dialog.show()
    }

    /**
     * Takes a camera photo at the same 1000x1000 output, and the result passes through the same
     * crop callback.
     */
    internal fun takePicture() {
        imageFileSelector?.setOutPutImageSize(1000, 1000)
        imageFileSelector?.takePhoto(this)
    }

    /**
     * On API 23 and above, collects whichever of write storage, read storage and camera are
     * missing. If any are missing, it shows a rationale dialog whose positive button requests
     * them, and returns false. It returns true when nothing is missing, or on lower API levels.
     */
    fun checkStoragePermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val writePermission =
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            val readPermission =
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            val cameraPermission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            val listPermissionsNeeded = ArrayList<String>()
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA)
            } else {
                cameraGranted = true
            }


            if (listPermissionsNeeded.isNotEmpty()) {
                val listener = View.OnClickListener { v ->
                    if (v.id == R.id.btnPositive) {
                        requestPermissions(
                            listPermissionsNeeded.toTypedArray(),
                            PERMISSION_REQUEST_CODE
                        )
                    }
                }

                Utils.ShowPermissionAlertCustom(
                    this,
                    R.drawable.camera_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.camera_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    listener
                )
                return false
            }
        }
        return true
    }

    /**
     * A positive ecosystemId switches the screen to update mode. It reads the publish state,
     * retitles the screen and the button, and loads the saved details.
     */
    fun readIntentExtras() {
        if (intent.hasExtra("ecosystemId") && intent.getIntExtra("ecosystemId", 0) > 0) {
            providerId = intent.getIntExtra("ecosystemId", 0)
            isPublished = intent.getIntExtra("extra_is_published", 0)
            isActive = intent.getIntExtra("extra_is_active", 0)
            title = getString(R.string.update_live_stream_provider)
            btnSave?.text = getString(R.string.title_update)
            // With both flags false, the images already on the server are not uploaded again. Only
            // a new pick sets its flag back to true.
            isLogoUpdated = false
            isCoverUpdated = false
            loadProviderDetails()
        }
    }

    /**
     * Starts the upload chain. If both paths are empty, it finishes at once. A pending logo goes
     * first, and uploadImage then follows it with the cover. If only the cover is pending, it goes
     * straight to the cover upload.
     */
    fun uploadPendingImages(providerId: Int) {
        if (TextUtils.isEmpty(logoImagePath) && TextUtils.isEmpty(covorImagePath)) {
            showSuccessMessage()
        } else if (!TextUtils.isEmpty(logoImagePath) && isLogoUpdated) {
            Logger.d("Inside Logo Path$logoImagePath")
            uploadImage(providerId, logoImagePath, "logo")
        } else if (!TextUtils.isEmpty(covorImagePath) && isCoverUpdated) {
            Logger.d("Inside Cover Path$covorImagePath")
            uploadImage(providerId, covorImagePath, "cover")
        }
    }

    /**
     * Posting delays the scroll to the view's bottom coordinate until after the current layout and
     * focus change.
     */
    fun scrollToEditView(editView: View?) {
        tournamentScrollView.post {
            if (editView != null) {
                tournamentScrollView.scrollTo(0, editView.bottom)
            }
        }
    }

    /**
     * Closes with the slide animation. The toolbar home button also ends up here.
     */
    override fun onBackPressed() {
        Utils.finishActivitySlide(this)
    }

    /**
     * These codes tell this screen's own permission and result callbacks apart from those of the
     * selector and the cropper.
     */
    companion object {
        const val PERMISSION_REQUEST_CODE = 1
        const val GALLERY_REQUEST_CODE = 3
        const val EDITOR_REQUEST_CODE = 5
    }

}

/*
 * Lets the user register a commentator service or, when opened with the is_tournament_edit extra
 * set to true, load and edit their existing one. A picked or captured photo goes from the image
 * selector to the cropper, whose result path is kept in profileImagePath and shown as a preview.
 * Done runs validateInput, then sends an add or update request depending on whether
 * commentatorModel was loaded. When a new photo exists, it is uploaded afterwards against the
 * returned or stored service id. The city field is filled from the local database; when that is
 * empty, a metadata sync service is started and SyncReceiver rebuilds the list once its broadcast
 * arrives, with the receiver dropped in onPause and restored in onResume.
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
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.OnPhotoSelect
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.AddUmpireRequest
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.City
import com.norvirex.imagefileselector.ImageCropper
import com.norvirex.imagefileselector.ImageFileSelector
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import java.io.File

import kotlinx.android.synthetic.main.activity_add_commentator.*

import org.json.JSONException

class AddCommentatorActivityKt : BaseActivity(), OnPhotoSelect {
    
    /**
     * Created in setupImageSelectors during onCreate, together with imageCropper; the lifecycle
     * and permission callbacks below dereference both with !! and rely on that order.
     */
    private var imageFileSelector: ImageFileSelector? = null
    private var imageCropper: ImageCropper? = null
    /**
     * The selected file waiting to be cropped; it is cleared as soon as the cropper reports any
     * result.
     */
    private var currentFile: File? = null
    /**
     * Path of the cropped photo. Blank means no new photo was chosen, which blocks adding a
     * commentator and skips the media upload after add or update.
     */
    private var profileImagePath: String? = null
    /**
     * Used only for the camera request sent from showCameraPermissionDialog; any other request
     * code is passed to imageFileSelector.
     */
    private val permissionRequestCode = 23
    internal lateinit var cities: ArrayList<City>
    internal var commentatorId = 0
    /**
     * Stays 0 until a city is picked from the suggestions, prefilled from the user or loaded in
     * setData; validateInput rejects 0.
     */
    internal var cityId = 0
    /**
     * Non-null only after getCommentatorDetail succeeds, and that is what makes Done update
     * instead of add.
     */
    private var commentatorModel: BookGroundModel? = null
    /**
     * Non-null exactly while SyncReceiver is registered, so onPause and onResume can tell whether
     * to unregister or register it.
     */
    internal var receiver: SyncReceiver? = null
    private var syncProgressDialog: ProgressDialog? = null
    internal var isEdit = false
    /**
     * Both default to 10 and are replaced by the country's limits when the database has them.
     */
    private var minPhoneLength = 10
    private var maxPhoneLength = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_commentator)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
        title = getString(R.string.title_add_commentator)
        val filter = arrayOfNulls<InputFilter>(1)
        // Country 1 is used when no user is signed in.
        var countryId = 1
        if (NorviRex.getApp().currentUser != null) {
            val user = NorviRex.getApp().currentUser
            countryId = user!!.countryId
        }
        val countryModel = NorviRex.getApp().database.getMobileMaxLengthBaseOnCountry(countryId)
        countryModel?.let {
            maxPhoneLength = it.mobileMaxLength
            minPhoneLength = it.mobileMinLength
        }

        // Caps typed input at the country maximum; the minimum is only enforced in validateInput.
        val lengthfilter = InputFilter.LengthFilter(maxPhoneLength)
        filter[0] = lengthfilter

        etPhoneNumber.filters = filter
        setupImageSelectors()
        setupCities()

        // Without this extra the screen stays in add mode and never loads existing data.
        if (intent.hasExtra("is_tournament_edit")) {
            val bundle = intent.extras
            isEdit = bundle?.getBoolean("is_tournament_edit") ?: false
        }

        if (isEdit) {
            title = getString(R.string.my_commentator_profile)
            getCommentatorDetail()
        }

        tvAddPhoto.setOnClickListener {
            selectImage()
        }
        imgVPlayerProfilePicture.setOnClickListener {
            selectImage()
        }

        // The request is enqueued before the analytics event, and the catch keeps a logging
        // failure from affecting the submit.
        btnDone.setOnClickListener {
            if (validateInput()) {
                if (commentatorModel == null) {
                    addCommentator()
                } else {
                    updateCommentator()
                }

                try {
                    FirebaseHelper.getInstance(this@AddCommentatorActivityKt).logEvent("ecosystem_register_next_click", "tabName", "COMMENTATOR")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Closes the screen without saving and then logs a cancel event.
        btnSaveAndAdd.setOnClickListener {
            finish()
            try {
                FirebaseHelper.getInstance(this@AddCommentatorActivityKt).logEvent("ecosystem_register_cancel_click", "tabName", "COMMENTATOR")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A signed-in user adding a new service starts with their own name, mobile and city; edit
        // mode skips this because setData fills the fields from the server instead.
        if (!NorviRex.getApp().isGuestUser && !isEdit) {
            val user = NorviRex.getApp().currentUser
            edt_playerName.setText(user.name)
            etPhoneNumber.setText(user.mobile)
            cityId = user.cityId
            atCity.setText(NorviRex.getApp().database.getCityFromId(user.cityId))
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A grant for the single requested camera permission goes straight to capture; a denial or
        // an empty result shows the error bar.
        if (requestCode == permissionRequestCode) {
            if (grantResults.size == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                takePicture()
            } else {
                showBottomErrorBar(this, "You need to grant camera permission to use camera")
            }
        } else {
            // Other codes belong to the selector's own permission requests.
            imageFileSelector!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are forwarded; cancelled picks or crops are dropped here.
        if (resultCode == Activity.RESULT_OK) {
            imageFileSelector!!.onActivityResult(requestCode, resultCode, data)
            imageCropper!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Both helpers store their in-progress state so a pick or crop can resume after the
        // activity is recreated.
        imageFileSelector!!.onSaveInstanceState(outState)
        imageCropper!!.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after onCreate, so both helpers already exist here.
        imageFileSelector!!.onRestoreInstanceState(savedInstanceState)
        imageCropper!!.onRestoreInstanceState(savedInstanceState)
    }

    override fun onVideoClick() {
        //No need to implement
    }

    override fun onGalleryClick() {
        // Gallery and camera both request a 1000x1000 output before the 800x800 crop.
        imageFileSelector!!.setOutPutImageSize(1000, 1000)
        imageFileSelector!!.selectImage(this)
    }

    override fun onCameraClick() {
        checkCameraPermission()
    }

    override fun onMultiPhotoClick() {
        //do nothing
    }


    /**
     * Without the permission, an explanation dialog comes first, and only its action button
     * triggers the system request.
     */
    internal fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionDialog()
        } else {
            takePicture()
        }
    }



    private fun addCommentator() {
        // A new service is sent with 0 as the service id, where updateCommentator passes the
        // loaded serviceId; the trailing 3 matches the value used by getMyService in
        // getCommentatorDetail.
        val addUmpireRequest = AddUmpireRequest(edt_playerName.text.toString(), cityId, 0, etPhoneNumber.text.toString(), edtMatches.text.toString(), edtMonths.text.toString(), edtDay.text.toString(), edtExp.text.toString(), 3)

        val progressDialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
                "create_scorer",
                NorviRex.apiClient.addUmpire(Utils.udid(this), NorviRex.getApp().accessToken, addUmpireRequest),
                object : CallbackAdapter() {
                    override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                        Utils.hideProgress(progressDialog)
                        if (error != null) {
                            val message = error.message
                            showBottomErrorBar(this@AddCommentatorActivityKt, "", message)
                            return
                        }

                        val json = baseResponse!!.jsonObject
                        Logger.d("Response" + json)
                        // optInt yields 0 when service_id is missing; the id is only used if a
                        // photo must be uploaded.
                        val serviceId = json.optInt("service_id")
                        // Without a photo the success dialog appears at once; otherwise it waits
                        // until the upload in uploadCoachProfilePic succeeds.
                        if (Utils.isEmptyString(profileImagePath)) {
                            showSuccessMessage()
                        } else {
                            uploadCoachProfilePic(serviceId)
                        }
                    }
                })
    }

    private fun getCommentatorDetail() {
        val call = NorviRex.apiClient.getMyService(Utils.udid(this), NorviRex.getApp().accessToken, 3)
        val dialog = Utils.showProgress(this, true)
        // Edit mode cannot proceed without the existing record, so an API error closes the screen.
        ApiCallManager.enqueue("get_commentator", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (error != null) {
                    Logger.d("err " + error)
                    Utils.hideProgress(dialog)
                    // A toast, as a bar would close with the screen.
                    Utils.showToast(this@AddCommentatorActivityKt, error.message, 1, true)
                    finish()
                    return
                }

                val json = baseResponse!!.jsonObject
                Logger.d("get commentator " + json)
                // On a JSONException the model stays unset and the screen closes, but the dialog
                // is still hidden below.
                try {
                    // commentatorModel is assigned only after setCommentatorData parses without
                    // throwing, so a failed parse never switches Done to update.
                    val model = BookGroundModel()
                    model.setCommentatorData(json)
                    commentatorModel = model

                    setData()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    finish()
                }

                Utils.hideProgress(dialog)
            }
        })
    }

    private fun setupImageSelectors() {
        imageFileSelector = ImageFileSelector(this)
        imageFileSelector!!.setCallback(object : ImageFileSelector.Callback {
            // A non-empty path is cropped to an 800x800 square; the cropper callback then decides
            // what is kept.
            override fun onSuccess(file: String) {
                if (!Utils.isEmptyString(file)) {
                    currentFile = File(file)
                    Logger.e("mCurrentSelectFile ", "- $currentFile")
                    imageCropper!!.setOutPut(800, 800)
                    imageCropper!!.setOutPutAspect(1, 1)
                    imageCropper!!.setScale(true)
                    imageCropper!!.cropImage(currentFile)
                } else {
                    showBottomErrorBar(this@AddCommentatorActivityKt, "select image file error")
                }
            }

            override fun onError() {
                showBottomErrorBar(this@AddCommentatorActivityKt, "select image file error")
            }
        })

        imageCropper = ImageCropper(this)
        imageCropper!!.setCallback { result, source, resultList, uri ->
            currentFile = null
            if (result === ImageCropper.CropperResult.success) {
                if (uri != null && !Utils.isEmptyString(uri.toString())) {
                    // Only a successful crop with a non-empty uri sets the photo path and the
                    // preview; error results leave any earlier photo in place.
                    profileImagePath = uri.path
                    Utils.setImageFromUri(this, uri, imgVPlayerProfilePicture, true, true)
                }
            } else if (result === ImageCropper.CropperResult.error_illegal_input_file) {
                showBottomErrorBar(this, "input file error")
            } else if (result === ImageCropper.CropperResult.error_illegal_out_file) {
                showBottomErrorBar(this, "output file error")
            }
        }
    }

    private fun setupCities() {
        // Called from onCreate, SyncReceiver and onResume, so it must handle being run again after
        // a sync.
        cities = NorviRex.getApp().database.cities
        if (cities.size == 0) {
            // No cities stored yet: sync metadata and reload the list once the sync broadcast arrives
            val pref = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
            // The stored sync time is reset to 0 before the metadata service is started.
            pref!!.putLong("sync_date_time", 0)
            val serviceIntent = Intent(this, MetaDataIntentService::class.java)

            // From Android O onward, a background app cannot start a plain service, so the
            // foreground variant is used there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.startForegroundService(serviceIntent)
            } else {
                startService(serviceIntent)
            }
            syncProgressDialog = Utils.showProgress(this, getString(R.string.loadin_meta_data), false)

            // Prevents registering a second receiver if this branch runs again while one is
            // already listening.
            if (receiver == null) {
                receiver = SyncReceiver()
                registerReceiver(receiver, IntentFilter("intent_action_metadata_sync"))
            }
        } else {
            // Builds the suggestion list in the same order as cities, one name per city.
            val str = arrayOfNulls<String>(cities.size)
            var i = 0
            while (i < cities.size) {
                str[i] = cities[i].cityName
                i++
            }
            val adapter = ArrayAdapter<String?>(this, R.layout.raw_autocomplete_city_item, str)
            // Suggestions appear after two characters are typed.
            atCity.threshold = 2
            atCity.setAdapter(adapter)
            // Maps the chosen name back to an id by the first case-insensitive name match. Typing
            // a name without picking a suggestion leaves cityId unchanged.
            atCity.onItemClickListener = OnItemClickListener { parent, view, position, id ->
                for (cities in cities) {
                    if (adapter.getItem(position)!!
                                    .equals(cities.cityName
                                            , ignoreCase = true)) {
                        cityId = cities.pkCityId
                        break
                    }
                }
            }
        }
    }

    private fun showSuccessMessage() {
        val listener = View.OnClickListener { v ->
            if (v.id == R.id.btnAction) {
                // Only the dialog's action button sets RESULT_OK and closes the screen.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

        Utils.showAlertNew(
                this,
                "",
                getString(R.string.success_service_add_msg),
                "",
                true,
                2,
                getString(R.string.btn_ok),
                "",
                listener,
                false)
    }

    fun setData() {
        // Inside this block, bare names resolve to the model's members first, so the activity's
        // cityId must be qualified explicitly.
        with(commentatorModel!!) {
            edt_playerName.setText(name)
            atCity.setText(cityName)
            this@AddCommentatorActivityKt.cityId = cityId
            commentatorId = serviceId
            etPhoneNumber.setText(getpMobile())
            edtMatches.setText(matchCount)
            edtMonths.setText(pricePerMatch)
            edtDay.setText(pricePerDay)
            edtExp.setText(experience)
            Utils.setImageFromUrl(this@AddCommentatorActivityKt,
                    profilePhoto,
                    imgVPlayerProfilePicture,
                    false,
                    false,
                    -1,
                    false,
                    null,
                    "s",
                    "services_media/")
        }
    }

    internal fun takePicture() {
        // Same output size as the gallery path, so both sources reach the cropper at 1000x1000.
        imageFileSelector!!.setOutPutImageSize(1000, 1000)
        imageFileSelector!!.takePhoto(this)
    }

    private fun showCameraPermissionDialog() {
        val listener = View.OnClickListener { v ->
            if (v.id == R.id.btnAction) {
                // The grant or denial comes back to onRequestPermissionsResult under
                // permissionRequestCode.
                ActivityCompat.requestPermissions(this@AddCommentatorActivityKt, arrayOf(Manifest.permission.CAMERA), permissionRequestCode)
            }
        }

        Utils.showNewPermission(this, R.drawable.camera_graphic,
                getString(R.string.permission_title),
                getString(R.string.camera_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now), listener, false)

    }

    private fun updateCommentator() {
        // Same fields as addCommentator, but it carries the loaded model's serviceId so the server
        // updates that record.
        val umpireUpdateRequest = AddUmpireRequest(edt_playerName.text.toString(), cityId, commentatorModel!!.serviceId, etPhoneNumber.text.toString(), edtMatches.text.toString(), edtMonths.text.toString(), edtDay.text.toString(), edtExp.text.toString(), 3)

        val progressDialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
                "update_scorer",
                NorviRex.apiClient.updateUmpire(Utils.udid(this), NorviRex.getApp().accessToken, umpireUpdateRequest),
                object : CallbackAdapter() {
                    override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                        Utils.hideProgress(progressDialog)
                        if (error != null) {
                            val message = error.message
                            showBottomErrorBar(this@AddCommentatorActivityKt, "", message)
                            return
                        }

                        val json = baseResponse!!.jsonObject
                        Logger.d("Response" + json)
                        val message = json.optString("message")
                        // The server message is shown before either finishing with RESULT_OK or
                        // uploading the new photo; in the upload case, RESULT_OK is set only after
                        // the upload succeeds.
                        showBottomSuccessBar(this@AddCommentatorActivityKt, message)
                        if (Utils.isEmptyString(profileImagePath)) {
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            uploadCoachProfilePic(commentatorModel!!.serviceId)
                        }
                    }
                })
    }

    private fun uploadCoachProfilePic(serviceId: Int) {
        // profileImagePath is non-blank here, because both callers check it before calling.
        val fileUploadData = File(profileImagePath)

        val body = ProgressRequestBody.createMultipartBodyPart(fileUploadData, null)

        val dialog = Utils.showProgress(this, true)
        // Guests send a null token; other users send the current user's token, whereas the add and
        // update calls use the app-level accessToken.
        ApiCallManager.enqueue("upload_media", NorviRex.apiClient.uploadMedia(Utils.udid(this), if (NorviRex.getApp().isGuestUser) null else NorviRex.getApp().currentUser!!.accessToken
                , null, null, null, null, null
                , serviceId, null, null, null, null, null, null, body), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (error != null) {
                    Logger.d("err " + error)
                    val message = error.message
                    showBottomErrorBar(this@AddCommentatorActivityKt, "", message)
                    return
                }

                val json = (baseResponse!!.data as JsonObject)
                Logger.d("JSON $json")
                // An edit ends by returning RESULT_OK; a new service shows the success dialog,
                // which sets the result itself.
                if (isEdit) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    showSuccessMessage()
                }
            }
        })
    }

    private fun validateInput(): Boolean {

        // Checks run in order and stop at the first failure. A photo is required only when adding,
        // because an edit keeps the existing picture unless a new one is chosen.
        if (Utils.isEmptyString(profileImagePath) && !isEdit) {

            val message = getString(R.string.error_Please_add_profile_photo)
            showBottomErrorBar(this, "", message)
            return false
        }

        if (TextUtils.isEmpty(edt_playerName.text.toString().trim { it <= ' ' })) {
            input_playerName.error = (getString(R.string.error_please_enter_name))
            edt_playerName.requestFocus()
            return false
        }

        if (!Utils.isNameValid(edt_playerName.text.toString().trim { it <= ' ' })) {
            input_playerName.error = (getString(R.string.error_please_valid_name))
            edt_playerName.requestFocus()
            return false
        }

        if (!Utils.isValidMobileNumber(etPhoneNumber.text.toString())) {
            ilPhoneNumber.error = (getString(R.string.error_please_enter_phone_number))
            etPhoneNumber.requestFocus()
            return false
        }

        // The trimmed length must fall within the country limits; with the default 10 and 10, a
        // 9-character number fails here even if isValidMobileNumber accepted it.
        if (etPhoneNumber.text.toString().trim { it <= ' ' }.length < minPhoneLength || etPhoneNumber.getText().toString().trim({ it <= ' ' }).length > maxPhoneLength) {
            ilPhoneNumber.error = (getString(R.string.error_please_enter_phone_number))
            etPhoneNumber.requestFocus()
            return false
        }

        if (TextUtils.isEmpty(atCity.text.toString().trim { it <= ' ' })) {
            ilCity.error = (getString(R.string.error_Please_enter_city_town))
            atCity.requestFocus()
            return false
        }

        // Typed text alone does not set cityId, so a non-empty field can still fail here when no
        // suggestion was picked and nothing was prefilled.
        if (cityId == 0) {
            val message = getString(R.string.error_Please_enter_valid_city_town)
            showBottomErrorBar(this, "", message)
            return false
        }


        // edtMonths and edtDay must be non-blank; edtMatches and edtExp may be left empty.
        if (TextUtils.isEmpty(edtMonths.text.toString().trim { it <= ' ' })) {
            val message = getString(R.string.error_Please_enter_fee_match)
            showBottomErrorBar(this, "", message)
            return false
        }

        if (TextUtils.isEmpty(edtDay.text.toString().trim { it <= ' ' })) {
            val message = getString(R.string.error_Please_enter_fee_day)
            showBottomErrorBar(this, "", message)
            return false
        }

        return true
    }

    fun selectImage() {
        Utils.selectImage(this, this
                , false, getString(R.string.title_select_photo))
    }

    inner class SyncReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast arriving while the screen is closing is ignored, so no dialog or adapter
            // work is done on a finishing activity.
            if (!isFinishing) {
                if (syncProgressDialog != null) {
                    syncProgressDialog?.dismiss()
                }

                // Rebuilds the suggestions from the freshly synced database; if it is still empty,
                // the sync branch runs again.
                setupCities()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow closes the keyboard before finishing; super is still called for every
            // item.
            android.R.id.home -> {
                Utils.hideSoftKeyboard(this)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onResume() {
        super.onResume()
        // On first start, setupCities has already registered the receiver, so nothing is
        // registered twice. After a pause with the sync dialog still up, the database is checked
        // again: if cities arrived meanwhile, the list is built directly; otherwise the receiver
        // listens again.
        if (receiver == null && syncProgressDialog?.isShowing == true) {
            if (NorviRex.getApp().database.cities.size > 0) {
                syncProgressDialog?.dismiss()
                setupCities()
            } else {
                receiver = SyncReceiver()
                registerReceiver(receiver, IntentFilter("intent_action_metadata_sync"))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here means a sync broadcast that finishes while the screen is paused is
        // missed; onResume then reloads the city list from the database or listens again.
        if (receiver != null) {
            unregisterReceiver(receiver)
            receiver = null
        }
    }

}

package com.norvirex.norvirex.booking

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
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
import kotlinx.android.synthetic.main.activity_add_umpire.*
import org.json.JSONException
import java.io.File

class AddUmpireActivityKt : BaseActivity(),OnPhotoSelect {

    private var fileSelector: ImageFileSelector?=null
    private var imageCropper: ImageCropper?= null

    private var currentFile: File? = null
    private var imagePath: String? = null
    internal var umpireId=0

    internal var cityId = 0
    internal lateinit var cities: ArrayList<City>
    internal var receiver: SyncReceiver? = null
    private var progressDialog: ProgressDialog? = null
    internal var isEdit = false
    private var umpireModel: BookGroundModel? = null

    private val cameraPermissionRequestCode = 23

    private var maxPhoneLength = 10
    private var minPhoneLength = 10

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and crops are dropped here; both helpers see every OK result and act
        // only on their own request codes.
        if (resultCode == Activity.RESULT_OK) {
            fileSelector!!.onActivityResult(requestCode, resultCode, data)
            imageCropper!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_umpire)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0F
        title = getString(R.string.t2_add_umpire)

        // With no signed-in user, country id 1 is used for the length limits; when no country row
        // is found, the defaults of 10 and 10 stay.
        val country = NorviRex.getApp().database.getMobileMaxLengthBaseOnCountry(if (NorviRex.getApp().currentUser != null) NorviRex.getApp().currentUser.countryId else 1)
        if (country != null) {
            maxPhoneLength = country.mobileMaxLength
            minPhoneLength = country.mobileMinLength
        }
        // Caps typing at the country's maximum; the minimum is only enforced in validateInputs.
        etPhoneNumber.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(maxPhoneLength)))

        setupImagePickers()
        setupCityAutocomplete()

        // Edit mode is turned on only when the extra is present and true; a missing bundle falls
        // back to false.
        if (intent.hasExtra("is_tournament_edit")) {
            val b = intent.extras
            isEdit = (b?.getBoolean("is_tournament_edit")
                ?: false)
        }

        if (isEdit) {
            title = getString(R.string.t2_my_umpire_profile)
            getUmpireDetail()
        }

        tvAddPhoto.setOnClickListener { selectImage() }
        imgVPlayerProfilePicture.setOnClickListener { selectImage() }

        btnDone.setOnClickListener {

            if (validateInputs()) {
                // umpireModel is set only after getUmpireDetail succeeds, so in edit mode a failed
                // or still-pending detail load makes Done create a new umpire instead of updating.
                if(umpireModel== null)
                    addUmpire()
                else
                    updateUmpire()
                try {
                    FirebaseHelper.getInstance(this).logEvent("ecosystem_register_next_click", "tabName", "UMPIRE")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        btnSaveAndAdd.setOnClickListener {
            finish()
            try {
                FirebaseHelper.getInstance(this).logEvent("ecosystem_register_cancel_click", "tabName", "UMPIRE")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // New registrations by a signed-in user start with the user's own name, mobile and city;
        // cityId is set directly, so the city counts as picked without touching the suggestions.
        if(!NorviRex.getApp().isGuestUser && !isEdit){
            val user=NorviRex.getApp().currentUser
            edt_playerName.setText(user.name)
            etPhoneNumber.setText(user.mobile)
            cityId=user.cityId
            atCity.setText(NorviRex.getApp().database.getCityFromId(user.cityId))



        }

    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Camera permission is handled here; every other request code goes to the file selector,
        // which may have asked for its own permissions.
        if (requestCode == cameraPermissionRequestCode) {
            // A denial or an empty result (a cancelled request) both end up in the error branch.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePicture()
            } else {
                showBottomErrorBar(this, "You need to grant camera permission to use camera")
            }
        } else {
            fileSelector!!.onRequestPermissionsResult(requestCode, permissions, grantResults)

        }
    }

    override fun onCameraClick() {
        checkCameraPermission()
    }

    override fun onGalleryClick() {
        fileSelector!!.setOutPutImageSize(1000, 1000)
        fileSelector!!.selectImage(this)
    }

    override fun onMultiPhotoClick() {
    }

    override fun onVideoClick() {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The selector and cropper keep state about a pending camera or crop call, which must
        // survive the activity being recreated while the other app is in front.
        fileSelector!!.onSaveInstanceState(outState)
        imageCropper!!.onSaveInstanceState(outState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                Utils.hideSoftKeyboard(this)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        fileSelector!!.onRestoreInstanceState(savedInstanceState)
        imageCropper!!.onRestoreInstanceState(savedInstanceState)
    }

    internal fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionDialog()
        } else {
            takePicture()
        }
    }

    fun selectImage() {
        Utils.selectImage(this, this, false, getString(R.string.title_select_photo))
    }

    private fun addUmpire() {
        val addUmpireRequest=AddUmpireRequest(edt_playerName.text.toString(),cityId,0,
                etPhoneNumber.text.toString(),edtMatches.text.toString(),edtMonths.text.toString(),edtDay.text.toString(),edtExp.text.toString(),1)

        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("create_umpire",
                NorviRex.apiClient.addUmpire(Utils.udid(this),NorviRex.getApp().accessToken,addUmpireRequest),object:CallbackAdapter(){
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (error != null) {

                    showBottomErrorBar(this@AddUmpireActivityKt, "", error.message)
                    return
                }


                val responseJson = baseResponse!!.jsonObject
                Logger.d("Response$responseJson")
                // The new id links the uploaded photo to the service; optInt gives 0 when the key
                // is missing.
                val serviceId = responseJson.optInt("service_id")

                // Without a cropped photo the flow ends here; otherwise the success message waits
                // until the upload finishes.
                if (Utils.isEmptyString(imagePath)) {
                    showSuccessMessage()
                } else {
                    uploadCoachProfilePic(serviceId)
                }
            }
        })
    }

    private fun getUmpireDetail() {
        val call = NorviRex.apiClient.getMyService(Utils.udid(this), NorviRex.getApp().accessToken,1)
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("getAllRounds", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (error != null) {
                    Logger.d("err $error")

                    Utils.hideProgress(dialog)
                    return
                }

                val responseJsonArray = baseResponse!!.jsonObject


                Logger.d("get umpire $responseJsonArray")
                try {

                    // The umpire's own service record; with it set, Done updates instead of
                    // creating a new umpire.
                    umpireModel = BookGroundModel(responseJsonArray)
                    setData()

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // The dialog is hidden on both parse success and failure, since the JSONException
                // is caught above.
                Utils.hideProgress(dialog)

            }
        })
    }


    private fun setupImagePickers() {
        fileSelector = ImageFileSelector(this)
        fileSelector!!.setCallback(object : ImageFileSelector.Callback {
            override fun onSuccess(file: String) {
                if (!Utils.isEmptyString(file)) {
                    currentFile = File(file)
                    Logger.e("mCurrentSelectFile ", "- $currentFile")

                    // Selected images are cropped to an 800 by 800 square; the picker output is
                    // first scaled to 1000 by 1000.
                    imageCropper!!.setOutPut(800, 800)
                    imageCropper!!.setOutPutAspect(1, 1)
                    imageCropper!!.setScale(true)
                    imageCropper!!.cropImage(currentFile)
                } else {
                    showBottomErrorBar(this@AddUmpireActivityKt, "select image file error")
                }
            }

            override fun onError() {
                showBottomErrorBar(this@AddUmpireActivityKt, "select image file error")
            }
        })


        imageCropper = ImageCropper(this)
        imageCropper!!.setCallback { result: ImageCropper.CropperResult?, inputFile: File?, outFile: File?, outFileUri: Uri? ->
            currentFile = null
            if (result === ImageCropper.CropperResult.success) {

                if (outFileUri != null && !Utils.isEmptyString(outFileUri.toString())) {

                    // Only the path part of the crop result Uri is kept, and the upload reads it
                    // as a local file.
                    imagePath = outFileUri.path
                    Utils.setImageFromUri(this@AddUmpireActivityKt, outFileUri, imgVPlayerProfilePicture, true, true)
                }
            } else if (result === ImageCropper.CropperResult.error_illegal_input_file) {

                showBottomErrorBar(this@AddUmpireActivityKt, "input file error")

            } else if (result === ImageCropper.CropperResult.error_illegal_out_file) {
                showBottomErrorBar(this@AddUmpireActivityKt, "output file error")
            }
        }
    }


    private fun setupCityAutocomplete() {
        cities = NorviRex.getApp().database.cities
        if (cities.size == 0) {
            // No cities cached yet: force a metadata sync and wait for its broadcast
            val pref = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
            // Zeroing the last-sync time makes the metadata service treat the cache as stale and
            // fetch cities again, so the sync started next is not skipped.
            pref.putLong("sync_date_time", 0)

            val intent = Intent(this, MetaDataIntentService::class.java)
            // From Android O on, a background app may not start a plain service, so the intent
            // goes through startForegroundService there and startService below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
            progressDialog = Utils.showProgress(this, getString(R.string.loadin_meta_data), false)
            // The null check keeps a second pass through this branch from registering another
            // receiver; onPause unregisters it and clears the field, so a later call can register
            // again.
            if (receiver == null) {
                receiver = SyncReceiver()
                val intentFilter = IntentFilter("intent_action_metadata_sync")
                registerReceiver(receiver, intentFilter)
            }
            // The adapter is not built on this pass; SyncReceiver calls this method again once the
            // sync broadcast arrives, and the list is built then from the refreshed cache.
            return
        }
        val cityListArray = arrayOfNulls<String>(cities.size)
        for (i in cities.indices) {
            cityListArray[i] = cities[i].cityName
        }
        val countryAdapter = ArrayAdapter(this, R.layout.raw_autocomplete_city_item, cityListArray)
        // Suggestions appear only after two typed characters.
        atCity.threshold = 2
        atCity.setAdapter(countryAdapter)

        // The adapter holds only names, so the tapped name is matched back to a City, ignoring
        // case, to get its id; the first city with that name wins, so duplicate names in different
        // places resolve to whichever comes first in the list.
        atCity.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
            outer@ for (city in cities) {
                if (countryAdapter.getItem(i)!!
                                .equals(city.cityName, ignoreCase = true)) {
                    cityId = city.pkCityId
                    break@outer
                }
            }
        }
    }




    fun setData() {
        edt_playerName.setText(umpireModel!!.name)
        atCity.setText(umpireModel!!.cityName)

        cityId = umpireModel!!.cityId
        // umpireId is filled here, but updates read serviceId from umpireModel directly.
        umpireId=umpireModel!!.serviceId
        etPhoneNumber.setText(umpireModel!!.getpMobile())
        edtMatches.setText(umpireModel!!.matchCount)
        edtMonths.setText(umpireModel!!.pricePerMatch)
        edtDay.setText(umpireModel!!.pricePerDay)
        edtExp.setText(umpireModel!!.experience)

        // Loads the current photo from the services media folder; a new crop replaces it in the
        // view but not on the server until the upload runs.
        Utils.setImageFromUrl(this, umpireModel!!.profilePhoto,imgVPlayerProfilePicture,
                false, false,-1,
                false,null,"s","services_media/")
    }

    internal fun takePicture() {
        fileSelector!!.setOutPutImageSize(1000, 1000)

        fileSelector!!.takePhoto(this)

    }

    private fun showCameraPermissionDialog() {
        val clickListener = View.OnClickListener { view ->
            if (view.id == com.norvirex.andhra.R.id.btnAction) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA),
                        cameraPermissionRequestCode)
            }
        }
        Utils.showNewPermission(this, R.drawable.camera_graphic, getString(R.string.permission_title)
                , getString(R.string.camera_permission_msg), getString(R.string.im_ok)
                , getString(R.string.not_now), clickListener, false)
    }

    private fun showSuccessMessage() {
        val clickListener = View.OnClickListener { view ->
            if (view.id == com.norvirex.andhra.R.id.btnAction) {
                // Only the action button sets RESULT_OK and closes the screen.
                setResult(Activity.RESULT_OK)
                finish()

            }
        }

        val message = getString(R.string.success_service_add_msg)
        Utils.showAlertNew(this, "", message, "",
                false, 2, getString(R.string.btn_ok),
                "", clickListener, false)
    }


    /**
     * Sends the service id of the loaded profile so the server updates that entry; the final
     * argument 2 matches the type used by addUmpire and getUmpireDetail.
     */
    private fun updateUmpire() {
        val addUmpireRequest = AddUmpireRequest(edt_playerName.text.toString(), cityId,umpireModel!!.serviceId,
                etPhoneNumber.text.toString(), edtMatches.text.toString(), edtMonths.text.toString(),
                edtDay.text.toString(), edtExp.text.toString(),1)

        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("update_umpire",
                NorviRex.apiClient.updateUmpire(Utils.udid(this), NorviRex.getApp().accessToken, addUmpireRequest), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (error != null) {
                    showBottomErrorBar(this@AddUmpireActivityKt, "", error.message)
                    return
                }
                val responseJson = baseResponse!!.jsonObject

                Logger.d("Response$responseJson")
                showBottomSuccessBar(this@AddUmpireActivityKt, responseJson.optString("message"))

                if (Utils.isEmptyString(imagePath)) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    // The activity stays open until the upload ends, and the upload callback
                    // closes it because isEdit is true.
                    uploadCoachProfilePic(umpireModel!!.serviceId)
                }

            }
        })
    }

    private fun uploadCoachProfilePic(serviceId: Int) {
        val file = File(imagePath)
        val fileBody = ProgressRequestBody.createMultipartBodyPart(file, null)

        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("upload_media",
                NorviRex.apiClient.uploadMedia(Utils.udid(this),if(!NorviRex.getApp().isGuestUser)NorviRex.getApp().currentUser!!.accessToken else null,
                        null, null,null,null,null,serviceId,null,null, null, null, null, null, fileBody), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (error != null) {
                    Logger.d("err $error")
                    showBottomErrorBar(this@AddUmpireActivityKt, "", error.message)
                    return
                }

                val json = baseResponse!!.data as JsonObject
                Logger.d("JSON $json")

                // Edit mode closes with RESULT_OK straight away, while a new registration first
                // shows the confirmation dialog, which sets the result when dismissed.
                if (isEdit) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    showSuccessMessage()
                }
            }
        })
    }



    private fun validateInputs(): Boolean {
        // A photo is required only when adding; in edit mode the existing profile photo stays
        // unless a new one is cropped.
        if (Utils.isEmptyString(imagePath) && !isEdit) {
            val message = getString(R.string.error_Please_add_profile_photo)
            showBottomErrorBar(this, "", message)
            return false
        }
        if (edt_playerName.text.toString().trim { it <= ' ' }.isEmpty()) {
            input_playerName.error = getString(R.string.error_please_enter_name)
            edt_playerName.requestFocus()
            return false
        }
        if (!Utils.isNameValid(edt_playerName.text.toString().trim { it <= ' ' })) {
            input_playerName.error = getString(R.string.error_please_valid_name)
            edt_playerName.requestFocus()
            return false
        }
        if (!Utils.isValidMobileNumber(etPhoneNumber.text.toString())) {
            ilPhoneNumber.error = getString(R.string.error_please_enter_phone_number)
            etPhoneNumber.requestFocus()
            return false
        }

        // The filter set in onCreate already caps the length at maxPhoneLength, so in practice
        // this check mostly rejects numbers shorter than minPhoneLength, after trimming spaces.
        if (etPhoneNumber.text.toString().trim { it <= ' ' }.length > (maxPhoneLength) ||
                etPhoneNumber.text.toString().trim { it <= ' ' }.length < (minPhoneLength)) {
            ilPhoneNumber.error = getString(R.string.error_please_enter_phone_number)
            etPhoneNumber.requestFocus()
            return false
        }
        if (atCity.text.toString().trim { it <= ' ' }.isEmpty()) {
            ilCity.error = getString(R.string.error_Please_enter_city_town)
            atCity.requestFocus()
            return false
        }
        // A city typed but never picked from the suggestions leaves cityId at 0 (unless it was
        // prefilled from the user or the edit data), so free text alone fails here even though the
        // field is not empty.
        if (cityId == 0) {
            val message = getString(R.string.error_Please_enter_valid_city_town)
            showBottomErrorBar(this, "", message)
            return false
        }
        if (( edtMonths.text.toString().trim { it <= ' ' }.isEmpty())) {
            val message = getString(R.string.error_Please_enter_fee_match)
            showBottomErrorBar(this, "", message)
            return false
        }
        if (( edtDay.text.toString().trim { it <= ' ' }.isEmpty())) {
            val message = getString(R.string.error_Please_enter_fee_day)
            showBottomErrorBar(this, "", message)
            return false
        }


        return true
    }



    // Rebuilds the city list once the metadata sync has finished
    inner class SyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast that arrives while the activity is closing is ignored, so no dialog or
            // adapter is touched on a dying screen.
            if (!isFinishing) {
                progressDialog?.dismiss()
                setupCityAutocomplete()
            }
        }
    }

    /**
     * Unregistering here means a sync that finishes while the screen is paused is not delivered;
     * the city list is then rebuilt only on a later call to setupCityAutocomplete.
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
        // Still waiting for the metadata sync after a pause: check the cache again and, if
        // it is still empty, restart the sync and listen for its broadcast.
        if (receiver == null && progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
            setupCityAutocomplete()
        }
    }





}

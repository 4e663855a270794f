/*
 * Collects and submits a player's registration form with name, mobile, email, birth date, state,
 * city, gender, playing role, terms acceptance and an optional cropped profile photo. The form is
 * filled either from a saved registration, fetched when the landing data carries an id above 0, or
 * from the signed-in user. Both routes set stateFilter and cityFilter and then load states;
 * selecting a state loads its cities, so each spinner can preselect the saved place. Submitting
 * runs isValid, then the registration call, whose response supplies the id used by the optional
 * photo upload before the video screen opens.
 */
package com.norvirex.norvirex.cricketstar

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.norvirex.android.util.DateTimePicker
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.OnPhotoSelect
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterSpinnerAdapter
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.CricketStarLandingPageData
import com.norvirex.norvirex.model.CricketStarPlayerInfoData
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.State
import com.norvirex.imagefileselector.ImageCropper
import com.norvirex.imagefileselector.ImageFileSelector
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.cricket_star_player_info.*

import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONException

import java.io.File
import java.util.Date

/**
 * Acts as the date picker listener for the birth date, as the photo source listener for camera and
 * gallery taps, and as the listener for the terms dialog's accept and cancel actions.
 */
class CricketStarPlayerInfoActivityKt : MultiLingualBaseActivity(), DateTimePicker.DateTimePickerListener, OnPhotoSelect, CricketStarAcceptTermsFragmentKt.ActionListener {
    private var dateTimePicker: DateTimePicker? = null
    var selectedState: FilterModel? = null
    var selectedCity: FilterModel? = null
    /**
     * Comes from the "cricket_star_data" intent extra. It decides which role radios are shown and
     * whether a saved registration is fetched, and it is passed on to the terms dialog and the
     * video screen.
     */
    var cricketStarLandingPageData: CricketStarLandingPageData? = null
    /**
     * Filled from the server, either by getUserRegistrationDetails or by the registration
     * response. Its cricketStarId is what uploadPlayerProfilePic sends, so it must be set before
     * the upload runs.
     */
    var cricketStarPlayerInfoData: CricketStarPlayerInfoData? = null
    /**
     * Carries only the id of the state to preselect once the state list arrives. The name is blank
     * because populateStates compares ids only.
     */
    var stateFilter: FilterModel? = null
    /**
     * Carries the id of the city to preselect in populateCities. It is cleared when the user picks
     * a state other than stateFilter's, so a stale city id is not matched.
     */
    var cityFilter: FilterModel? = null
    private var imageFileSelector: ImageFileSelector? = null
    private var imageFile: File? = null
    /**
     * Set to true when camera permission is found granted, either up front in
     * requestStoragePermissions or in the permission result. The result handler then goes on to
     * takePicture.
     */
    internal var cameraGranted: Boolean = false
    internal var isUpdate: Boolean = false
    private var imageCropper: ImageCropper? = null
    /**
     * The request code for the video screen; onActivityResult matches it to finish this screen
     * after a successful upload flow.
     */
    private val chooseVideoRequestCode = 2
    /**
     * Filled from the saved registration, falling back to 1, and used to look up the state id that
     * owns this city.
     */
    private var cityId = 1
    private val permissionRequestCode = 1
    /**
     * The defaults allow exactly 10 digits. populateFields and getUserRegistrationDetails replace
     * both limits with the per-country values from the local database when a row exists.
     */
    private var maxMobileLength = 10
    private var minMobileLength = 10
    var stateList: ArrayList<FilterModel> = ArrayList()
    var cityList: ArrayList<FilterModel> = ArrayList()
    /**
     * Holds the local path of the cropped thumbnail. When it is non-empty after registration, the
     * photo is uploaded; when it is empty for a new registration, the current user's photo URL is
     * sent instead.
     */
    internal var profileImagePath: String? = ""

    /**
     * The order of calls matters here: populateFields must run after setContentView because it
     * reads the views, and it may start network calls whose callbacks fill the spinners later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cricket_star_player_info)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setElevation(0F)
        }
        title = getString(R.string.cricket_star)
        populateFields()
        setupImageTools()
        setListeners()
    }

    /**
     * Chains two tools: the selector returns a picked or captured file, its callback hands that
     * file to the cropper, and the cropper's callback shows the result and records
     * profileImagePath.
     */
    private fun setupImageTools() {
        imageFileSelector = ImageFileSelector(this)
        imageFileSelector?.setCallback(object : ImageFileSelector.Callback {
            override fun onSuccess(file: String?) {
                if (!Utils.isEmptyString(file)) {
                    imageFile = File(file!!)
                    // Asks for a circular crop at 800 by 800 with a 1:1 aspect, taken from the
                    // 1000 by 1000 image that the selector was told to produce.
                    imageCropper?.setOutPut(800, 800)
                    imageCropper?.setOutPutAspect(1, 1)
                    imageCropper?.setScale(true)
                    imageCropper?.cropImageCircle(imageFile)
                } else {
                    showBottomErrorBar(this@CricketStarPlayerInfoActivityKt, "select image file error")
                }
            }

            override fun onError() {
                showBottomErrorBar(
                    this@CricketStarPlayerInfoActivityKt,
                    getString(R.string.error_select_file)
                )
            }
        })

        imageCropper = ImageCropper(this)

        imageCropper?.setCallback { result, catchedPhotoPath, croppedImagePath, croppedImageThumbnailPath ->
            imageFile = null
            if (result == ImageCropper.CropperResult.success) {

                if (croppedImageThumbnailPath != null && !Utils.isEmptyString(croppedImageThumbnailPath.toString())) {
                    profileImagePath = croppedImageThumbnailPath.path
                    imgVPlayerProfilePicture.visibility = View.VISIBLE
                    Utils.setImageFromUri(
                        this,
                        croppedImageThumbnailPath,
                        imgVPlayerProfilePicture,
                        true,
                        true
                    )
                }
            } else if (result == ImageCropper.CropperResult.error_illegal_input_file) {

                showBottomErrorBar(this@CricketStarPlayerInfoActivityKt, "input file error")
            } else if (result == ImageCropper.CropperResult.error_illegal_out_file) {

                showBottomErrorBar(this@CricketStarPlayerInfoActivityKt, "output file error")
            }
        }
    }

    private fun populateFields() {
        // The mobile field is read-only. It only shows the number copied from the user or from the
        // saved registration, and the length filter set later still applies.
        edtMobile.isEnabled = false

        if (intent != null && intent.hasExtra("cricket_star_data")) {
            cricketStarLandingPageData =
                intent.extras?.get("cricket_star_data") as CricketStarLandingPageData?
        }

        // Each role in the landing data reveals its matching radio button. Role strings other than
        // the four checked here are ignored.
        val playingRoles = cricketStarLandingPageData?.playingRole
        if (playingRoles != null && playingRoles.isNotEmpty()) {
            for (i in playingRoles.indices) {
                Logger.d("cricketStarLandingPageData ------${playingRoles[i].role}")
                if (playingRoles[i].role.equals("BATTER")) {
                    radioBatter.visibility = View.VISIBLE
                } else if (playingRoles[i].role.equals("BOWLER")) {
                    radioBowler.visibility = View.VISIBLE
                } else if (playingRoles[i].role.equals("ALL_ROUNDER")) {
                    radioAllRounder.visibility = View.VISIBLE
                } else if (playingRoles[i].role.equals("WICKET_KEEPER")) {
                    radioWicketKeeper.visibility = View.VISIBLE
                }
            }
        }

        // If the nullable id is missing it counts as 0, so only a positive id loads a saved
        // registration. Otherwise the form is prefilled from the signed-in user, and nothing is
        // prefilled when there is no user.
        if (cricketStarLandingPageData?.cricketStarId ?: 0 > 0) {
            getUserRegistrationDetails()
        } else {
            if (NorviRex.getApp().currentUser != null) {
                rltProfilePhoto.visibility = View.VISIBLE
                edtName.setText(NorviRex.getApp().currentUser?.name?.trim { it <= ' ' })
                edtName.setSelection(edtName.text.toString().length)
                edtEmail.setText(NorviRex.getApp().currentUser?.email)
                edtMobile.setText(NorviRex.getApp().currentUser?.mobile)

                // Despite its name, this holds the user's country id as text, with "1" when there
                // is no user. It selects both the mobile length limits and the states to load.
                val language =
                    if (NorviRex.getApp().currentUser != null)
                        "" + NorviRex.getApp().currentUser?.getCountryId()

                    else
                        "1"

                val FilterArray = arrayOfNulls<InputFilter>(1)
                val possibleArrForCountry =
                    NorviRex.database.getMobileMaxLengthBaseOnCountry(language.toInt())
                if (possibleArrForCountry != null) {
                    maxMobileLength = possibleArrForCountry.getMobileMaxLength()
                    minMobileLength = possibleArrForCountry.getMobileMinLength()
                }
                // The filter caps typing at maxMobileLength, and isValid later enforces the range
                // from minMobileLength to maxMobileLength. For example, a maximum of 10 blocks an
                // 11th digit.
                FilterArray[0] = InputFilter.LengthFilter(maxMobileLength)
                edtMobile.filters = FilterArray

                tvDOB.setText(NorviRex.getApp().currentUser?.dob)

                // The user's city drives the preselection: its state id comes from the local
                // database and becomes stateFilter, and the city id itself becomes cityFilter.
                cityId = NorviRex.getApp().currentUser?.cityId!!
                stateFilter = FilterModel()
                stateFilter?.setId(
                    NorviRex.getApp().database.getStateIdFromCity(
                        NorviRex.getApp().currentUser?.cityId!!
                    ).toString()
                )
                stateFilter?.setName("")
                stateFilter?.setCheck(false)

                cityFilter = FilterModel()
                cityFilter?.setId(NorviRex.getApp().currentUser?.cityId.toString())
                cityFilter?.setName("")
                cityFilter?.setCheck(false)

                // Loading states starts the chain that fills both spinners. It must come after
                // stateFilter and cityFilter are set, because populateStates and populateCities
                // read them.
                getStatsData(language.toIntOrNull())

                // Gender codes map as 0 male, 1 female and 2 prefer not to say. Any other value
                // leaves all three radios unchecked.
                when (NorviRex.getApp().currentUser?.gender) {
                    0 -> radioMale.isChecked = true
                    1 -> radioFemale.isChecked = true
                    2 -> radioNotToSay.isChecked = true
                }

                Logger.d("profile photo --- " + NorviRex.getApp().currentUser?.getProfilePhoto())
                if (Utils.isEmptyString(NorviRex.getApp().currentUser?.getProfilePhoto()))
                    imgVPlayerProfilePicture.setImageResource(R.drawable.ic_placeholder_player)
                else
                    Utils.setImageFromUrl(
                        this, NorviRex.getApp().currentUser?.getProfilePhoto(),
                        imgVPlayerProfilePicture, false, false, -1, false, null,
                        "m", "user_profile/"
                    )
            }

        }

        // Making the field non-focusable keeps the keyboard from opening, so the only ways to
        // change the date are the picker or the clear button.
        tvDOB.isFocusable = false
        tvDOB.setOnClickListener {
            showDatePicker()
        }

        ivClear.setOnClickListener {
            tvDOB.setText("")
        }

        setupTermsLink()
    }

    fun setListeners() {
        imgVPlayerProfilePicture.setOnClickListener {
            val profileImageTitle = getString(R.string.title_player_profile)
            selectImage(profileImageTitle)
        }

        // Runs the registration call only after every check in isValid passes. The analytics event
        // is wrapped so that a logging failure cannot affect the submission that has already
        // started.
        btnUpdate.setOnClickListener {
            if (isValid()) {
                updateUserApiCall()
                try {
                    FirebaseHelper.getInstance(this).logEvent("user_detail_filled")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        spinnerState.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>, p1: View?, p2: Int, p3: Long) {
                // Position 0 is the "Select State" placeholder, so picking it clears
                // selectedState. Any other pick resets selectedCity until the city spinner
                // reports, and then loads cities for that state.
                if (p2 > 0) {
                    selectedState = spinnerState.selectedItem as FilterModel
                    selectedCity = null

                    if (!selectedState?.getId().equals(stateFilter?.getId())) {
                        cityFilter = null
                    }
                    // The state's parent id is the country id copied from the state record in
                    // populateStates, and it is passed as the first argument with the state id as
                    // the second.
                    getCitiesData(
                        selectedState?.getParentId()!!,
                        selectedState?.getId()!!.toInt()
                    )
                } else {
                    selectedState = null
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>) {

            }
        }

        spinnerCity.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>, p1: View?, p2: Int, p3: Long) {
                // Position 0 is the "Select City" placeholder, so selecting it leaves selectedCity
                // null and isValid will reject the form.
                if (p2 > 0) {
                    selectedCity = spinnerCity.selectedItem as FilterModel
                } else {
                    selectedCity = null
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>) {

            }
        }
    }

    fun selectImage(title: String) {
        Utils.selectImage(this, this, false, title)
    }

    override fun onDatePicked(date: String?) {
        tvDOB.setText(date)
    }

    override fun onDateTimePicked(dateTime: String) {

    }

    override fun onMultiPhotoClick() {

    }

    override fun onVideoClick() {

    }

    /**
     * Checks the form in screen order and stops at the first failure. Each failure shows a
     * message, and most also scroll to the failing field, so only one error is reported per tap.
     */
    fun isValid(): Boolean {
        if (!Utils.isNetworkAvailable(this)) {
            showBottomErrorBar(this, getString(R.string.alert_no_internet_found))
            return false
        }
        // A new photo is required only while the user still has the default profile photo
        if (!NorviRex.getApp().isGuestUser) {
            if (!NorviRex.getApp().currentUser.getProfilePhoto()
                    .isNullOrEmpty() && NorviRex.getApp()
                    .currentUser.getProfilePhoto().contains("default/user_profile")
            ) {
                // The nullable id counts as 0 when missing, so the photo demand is waived for any
                // saved registration with id 1 or more, even while the default photo is still
                // shown.
                if (profileImagePath.isNullOrEmpty() && cricketStarPlayerInfoData?.cricketStarId
                        ?: 0 < 1
                ) {
                    showBottomErrorBar(this, getString(R.string.upload_profile_photo_err))
                    return false
                }
            }
        }

        if (Utils.isEmptyString(edtName.text.toString())) {
            showBottomErrorBar(this, getString(R.string.error_please_enter_name))
            return false
        } else if (!Utils.isNameValid(edtName.text.toString())) {
            scrollToErrorView(edtName)
            edtName.requestFocus()
            showBottomErrorBar(this, getString(R.string.error_please_valid_name))
            return false
        } else if (!edtName.text.toString().trim { it <= ' ' }.contains(" ")) {
            showBottomErrorBar(this, getString(R.string.hint_full_name))
            edtName.requestFocus()
            return false
        }
        if (!Utils.isEmptyString(edtMobile.text.toString()) && !Utils.isValidMobileNumber(
                edtMobile.text.toString()
            )
        ) {
            showBottomErrorBar(this, getString(R.string.valid_mobile_number))
            return false
        }
        // An empty mobile is also caught here, because its length of 0 is below the minimum. For
        // example, with limits of 10 and 10, "98765" fails and a 10-digit number passes.
        val mobileLength = edtMobile.text.toString().length
        if (mobileLength > maxMobileLength || mobileLength < minMobileLength) {
            edtMobile.requestFocus()
            scrollToErrorView(rtlMobile)
            showBottomErrorBar(
                this,
                getString(R.string.error_please_enter_valid__phone_number)
            )
            return false
        }


        if (Utils.isEmptyString(edtEmail.text.toString())) {
            scrollToErrorView(rtlEmail)
            showBottomErrorBar(this, getString(R.string.error_please_enter_valid_email))
            return false
        } else if (!Utils.isEmailValid(edtEmail.text.toString())) {
            scrollToErrorView(rtlEmail)
            showBottomErrorBar(this, getString(R.string.error_please_enter_valid_email))
            return false
        }

        if (Utils.isEmptyString(tvDOB.text.toString())) {
            scrollToErrorView(tilDOB)
            showBottomErrorBar(this, getString(R.string.select_dob_error))
            return false
        }

        if (selectedState == null) {
            scrollToErrorView(layState)
            showBottomErrorBar(this, getString(R.string.please_select_state))
            return false
        }

        if (selectedCity == null) {
            scrollToErrorView(layCity)
            showBottomErrorBar(this, getString(R.string.error_valid_city))
            return false
        }

        if (!cbTerms.isChecked) {
            scrollToErrorView(lnrTerms)
            showBottomErrorBar(this, getString(R.string.error_term_condition))
            return false
        }

        return true
    }

    fun scrollToErrorView(editView: View) {
        // Posting defers the scroll until after the current layout pass, so the bottom value has
        // been measured. The bottom edge is relative to the view's parent.
        nestedScrollView!!.post { nestedScrollView.scrollTo(0, editView.bottom) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Returns RESULT_OK to the caller only when isUpdate is set. Either way, the keyboard is
        // hidden before the screen finishes.
        if (isUpdate) {
            setResult(Activity.RESULT_OK)
            Utils.hideSoftKeyboard(this)
            finish()
        } else {
            Utils.hideSoftKeyboard(this)
            finish()
        }
    }

    private fun updateUserApiCall() {
        // Encodes the radios with the same codes used when filling the form: 0, 1 and 2, or -1
        // when none is checked.
        val gender: Int = if (radioMale.isChecked) {
            0
        } else if (radioFemale.isChecked) {
            1
        } else {
            if (radioNotToSay.isChecked) 2 else -1

        }
        Logger.d("report Request " + cricketStarPlayerInfoData?.cricketStarId)
        var requestObject = JsonObject()

        // A saved registration is identified by its id and sends no photo URL. A new one sends the
        // user's existing photo URL only when no new photo was cropped and the user is not a
        // guest.
        if (cricketStarPlayerInfoData?.cricketStarId ?: 0 > 0) {
            requestObject.addProperty(
                "cricket_star_id",
                cricketStarPlayerInfoData?.cricketStarId
            )
        } else {
            if (profileImagePath.isNullOrEmpty() && !NorviRex.getApp().isGuestUser) {
                if (!NorviRex.getApp().currentUser?.getProfilePhoto().isNullOrEmpty())
                    requestObject.addProperty(
                        "profile_photo_url",
                        NorviRex.getApp().currentUser?.getProfilePhoto()
                    )
            }
        }

        requestObject.addProperty("name", edtName.text.toString())
        requestObject.addProperty("mobile", edtMobile.text.toString())
        requestObject.addProperty("email", edtEmail.text.toString())
        requestObject.addProperty("gender", gender)
        requestObject.addProperty("dob", tvDOB.text.toString())
        requestObject.addProperty("state_id", selectedState?.getId())
        requestObject.addProperty("city_id", selectedCity?.getId())
        // The playing_role value is derived from the checked role radio, falling back to "BOWLER".
        requestObject.addProperty(
            "playing_role",
            when {
                radioBatter.isChecked -> "BATTER"
                radioAllRounder.isChecked -> "ALL_ROUNDER"
                radioWicketKeeper.isChecked -> "WICKET_KEEPER"
                else -> "BOWLER"
            }
        )
        requestObject.addProperty(
            "is_post_registration_communication",
            if (cbWhatsappUpdate.isChecked) 1 else 0
        )

        Logger.d("report Request " + requestObject)

        // The progress dialog is hidden first in the callback, before either the error path or the
        // success path runs.
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("update_user",
            NorviRex.apiClient.cricketStarUserRegistration(
                Utils.udid(this),
                NorviRex.getApp().accessToken, requestObject
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, result: BaseResponse?) {
                    Utils.hideProgress(dialog)
                    if (error != null) {
                        Logger.d("err $error")
                        showBottomErrorBar(
                            this@CricketStarPlayerInfoActivityKt,
                            error.message
                        )
                        return
                    }
                    val jsonObject = result?.jsonObject
                    Logger.d("JSON $jsonObject")

                    try {
                        var gson = Gson()
                        // The response replaces cricketStarPlayerInfoData, so a new registration
                        // gains the server id that the photo upload and the video screen need.
                        cricketStarPlayerInfoData = gson.fromJson(
                            jsonObject.toString(),
                            CricketStarPlayerInfoData::class.java
                        )

                        // With a cropped photo, the upload runs first and opens the video screen
                        // itself when it succeeds. Without one, the video screen opens directly.
                        if (!TextUtils.isEmpty(profileImagePath)) {
                            uploadPlayerProfilePic()
                        } else {
                            val intent =
                                Intent(
                                    this@CricketStarPlayerInfoActivityKt,
                                    CricketStarChooseVideoActivityKt::class.java
                                )
                            intent.putExtra("cricket_star_data", cricketStarLandingPageData)
                            intent.putExtra("cricket_star_user_data", cricketStarPlayerInfoData)
                            startActivityForResult(intent, chooseVideoRequestCode)
                            Utils.activityChangeAnimationSlide(
                                this@CricketStarPlayerInfoActivityKt,
                                true
                            )
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            }
        )
    }

    private fun uploadPlayerProfilePic() {
        val dialog = Utils.showProgress(this, true)
        // Sends the cropped file as a multipart part, together with the fixed media type string
        // and the registration id from the previous response.
        val body: MultipartBody.Part = ProgressRequestBody.createMultipartBodyPart(
            profileImagePath?.let { File(it) }, null
        )

        val mediaType: RequestBody = ProgressRequestBody.createPartFromString("CRIC_STAR_USER_PHOTO")
        ApiCallManager.enqueue("upload_media",
            NorviRex.apiClient.uploadMedia(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                cricketStarPlayerInfoData?.cricketStarId,
                -1,
                mediaType,
                body
            ),
            object : CallbackAdapter() {
                // When the upload fails, the user stays on this screen with an error message and
                // the registration already saved. When it succeeds, the video screen opens with
                // the same two extras as the direct path.
                override fun onApiResponse(error: ErrorResponse?, result: BaseResponse?) {
                    Utils.hideProgress(dialog)
                    if (error != null) {
                        Logger.d("err $error")
                        showBottomErrorBar(
                            this@CricketStarPlayerInfoActivityKt,
                            error.message
                        )
                        return
                    }
                    Logger.d("uploadPlayerProfilePic ${result?.jsonObject}")

                    try {
                        val intent =
                            Intent(
                                this@CricketStarPlayerInfoActivityKt,
                                CricketStarChooseVideoActivityKt::class.java
                            )
                        intent.putExtra("cricket_star_data", cricketStarLandingPageData)
                        intent.putExtra("cricket_star_user_data", cricketStarPlayerInfoData)
                        startActivityForResult(intent, chooseVideoRequestCode)
                        Utils.activityChangeAnimationSlide(this@CricketStarPlayerInfoActivityKt, true)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            }
        )
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled. A successful video screen finishes this one with
        // RESULT_OK, and any other request code is forwarded to both the selector and the cropper.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == chooseVideoRequestCode) {
                setResult(RESULT_OK)
                finish()
            } else {
                imageFileSelector?.onActivityResult(requestCode, resultCode, data)
                imageCropper?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    private fun showDatePicker() {
        dateTimePicker = DateTimePicker(this)
        // edtDate is the date 18 years before today. stDate is the current birth date, replaced by
        // now when it is empty or cannot be parsed. Both are passed to the picker in epoch
        // milliseconds.
        val stDate = Utils.getDateFromString(tvDOB.text.toString(), "yyyy-MM-dd")
        val edDate = Utils.getDateFromString(
            Utils.getCurrentDateWithMinusYears("yyyy-MM-dd", 18),
            "yyyy-MM-dd"
        )
        dateTimePicker!!.showDatePicker(
            this,
            "yyyy-MM-dd",
            0,
            edDate.time,
            stDate?.time ?: Date().time
        )
    }

    /**
     * Loads states for the given country, falling back to 1 when the id is null. Errors are only
     * logged, which leaves the state row in its earlier state.
     */
    fun getStatsData(countryId: Int?) {
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "getStates",
            NorviRex.apiClient.getStatesData(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                countryId ?: 1
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, result: BaseResponse?) {
                    Utils.hideProgress(dialog)
                    if (error != null) {
                        Logger.d("getStates err ${error}")
                        return
                    }
                    try {
                        // Each array element is turned into a State before the list is handed to
                        // populateStates. The unused Gson instance plays no part in this.
                        val jsonArray = result!!.jsonArray
                        val states = ArrayList<State>()
                        val gson = Gson()
                        for (i in 0 until jsonArray.length()) {
                            states.add(State(jsonArray.getJSONObject(i)))
                        }
                        populateStates(states)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }

            }
        )
    }

    /**
     * Loads the cities of one state and hands them to populateCities. As with states, failures are
     * only logged.
     */
    fun getCitiesData(countryId: Int, stateId: Int) {
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("getCities", NorviRex.apiClient.getCitiesData(
            Utils.udid(this),
            NorviRex.getApp().accessToken, countryId, stateId
        ), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, result: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (error != null) {
                    Logger.d("getCities err ${error}")
                    return
                }
                try {
                    val jsonArray = result!!.jsonArray
                    val cities = ArrayList<City>()
                    val gson = Gson()
                    for (i in 0 until jsonArray.length()) {
                        cities.add(City(jsonArray.getJSONObject(i)))
                    }
                    populateCities(cities)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

        })
    }

    /**
     * Rebuilds stateList with the "Select State" placeholder at index 0 and one entry per state.
     * The entry whose id matches stateFilter is preselected, which fires the spinner listener and
     * loads its cities.
     */
    private fun populateStates(states: ArrayList<State>) {
        layState.visibility = View.VISIBLE
        stateList.clear()
        val filterModel = FilterModel()
        filterModel.setId("-1")
        filterModel.setName("Select State")
        filterModel.setCheck(false)
        stateList.add(filterModel)
        if (states.size > 0) {
            var selectedIndex = 0
            for (i in states.indices) {
                val filterModel = FilterModel()
                filterModel.setId("" + states[i].getPkStateId())
                filterModel.setParentId(states[i].getFkCountryId())
                filterModel.setName(states[i].getStateName())
                filterModel.setCheck(false)
                if (stateFilter?.getId() != null && filterModel.getId()
                        .toInt() == stateFilter?.getId()!!.toInt()
                ) {
                    filterModel.setCheck(true)
                    // The offset of 1 accounts for the placeholder. For example, if stateFilter is
                    // "7" and the states are 5, 7 and 9, the selected index is 2.
                    selectedIndex = i + 1
                }
                stateList.add(filterModel)
            }
            val stateSpinner =
                FilterSpinnerAdapter(
                    this, R.layout.raw_spinner_item_chart,
                    android.R.id.text1, stateList
                )
            stateSpinner.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
            spinnerState.adapter = stateSpinner
            spinnerState.setSelection(selectedIndex)
        } else {
            // With no states, both the state and the city rows are hidden and selectedState is not
            // set by this method.
            layState.visibility = View.GONE
            layCity.visibility = View.GONE
        }
    }

    private fun populateCities(cities: ArrayList<City>) {
        layCity.visibility = View.VISIBLE
        cityList.clear()
        // The placeholder is added only when cities exist. With none, the city row is hidden and
        // cityList stays empty.
        if (cities.size > 0) {
            val filterModel = FilterModel()
            filterModel.setId("-1")
            filterModel.setName("Select City")
            filterModel.setCheck(false)
            cityList.add(filterModel)
            var selectedIndex = 0
            for (i in cities.indices) {
                val filterModel = FilterModel()
                filterModel.setId("" + cities[i].getPkCityId())
                filterModel.setParentId(cities[i].getFkStateId())
                filterModel.setName(cities[i].getCityName())
                filterModel.setCheck(false)
                if (cityFilter?.getId() != null && filterModel.getId()
                        .toInt() == cityFilter?.getId()!!.toInt()
                ) {
                    filterModel.setCheck(true)
                    // Uses the same placeholder offset as the states. A cityFilter that matches
                    // nothing leaves index 0, so the user must pick a city.
                    selectedIndex = i + 1
                }
                cityList.add(filterModel)
            }
            val citySpinner =
                FilterSpinnerAdapter(
                    this, R.layout.raw_spinner_item_chart,
                    android.R.id.text1, cityList
                )
            citySpinner.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
            spinnerCity.adapter = citySpinner
            spinnerCity.setSelection(selectedIndex)
        } else {
            layCity.visibility = View.GONE
        }

    }

    /**
     * The selector and cropper save and restore their own pending state, so a capture or crop in
     * progress survives the activity being recreated.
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

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only this screen's own request code is handled here. Other codes go to super and to the
        // image selector, which may have raised its own requests.
        if (requestCode == permissionRequestCode) {
            if (grantResults.isNotEmpty()) {
                for (i in permissions.indices) {
                    if (permissions[i] == android.Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.e("msg", "storage granted")
                        }
                    } else if (permissions[i] == android.Manifest.permission.READ_EXTERNAL_STORAGE) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.e("msg", "READ granted")
                        }
                    } else if (permissions[i] == android.Manifest.permission.CAMERA) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.e("msg", "CAMERA granted")
                            cameraGranted = true
                        }
                    }
                }
            }
            // Runs after the grant loop, so a camera grant from this result or from an earlier
            // check opens the camera right away.
            if (cameraGranted) {
                takePicture()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            imageFileSelector?.onRequestPermissionsResult(requestCode, permissions, grantResults)

        }
    }

    /**
     * On Android 6 and above, gathers every missing permission among storage write, storage read
     * and camera. It shows an explanation dialog whose positive button requests them, and returns
     * false while any are missing. Below Android 6, or with all permissions present, it returns
     * true.
     */
    fun requestStoragePermissions(): Boolean {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val writeExternalStorage = ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val readExternalStorage = ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
            val camera = ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.CAMERA
            )
            val listPermissionsNeeded = ArrayList<String>()

            if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (readExternalStorage != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (camera != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(android.Manifest.permission.CAMERA)
            } else {
                cameraGranted = true
            }

            if (!listPermissionsNeeded.isEmpty()) {
                val clickListener = View.OnClickListener { view ->
                    when (view.id) {
                        com.norvirex.andhra.R.id.btnPositive -> {
                            requestPermissions(
                                listPermissionsNeeded.toTypedArray(),
                                permissionRequestCode
                            )
                        }
                    }
                }

                Utils.ShowPermissionAlertCustom(
                    this,
                    R.drawable.camera_graphic, getString(R.string.permission_title),
                    getString(R.string.camera_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now), clickListener
                )
                return false
            }
        }
        return true
    }

    internal fun checkCameraPermission() {
        val CAMERA = ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.CAMERA
        )
        // Camera permission alone decides the path here: when it is missing, the full permission
        // request runs; when it is present, the camera opens without checking storage.
        val permission_cam = CAMERA != PackageManager.PERMISSION_GRANTED
        if (permission_cam) {
            requestStoragePermissions()
        } else {
            takePicture()
        }
    }

    internal fun takePicture() {
        // Both the camera and the gallery produce a 1000 by 1000 image before it is cropped to 800
        // by 800.
        imageFileSelector?.setOutPutImageSize(1000, 1000)
        imageFileSelector?.takePhoto(this)
    }

    override fun onGalleryClick() {
        imageFileSelector?.setOutPutImageSize(1000, 1000)
        imageFileSelector?.selectImage(this)
    }

    override fun onCameraClick() {
        checkCameraPermission()
    }

    /**
     * Each tag must match the one passed to ApiCallManager.enqueue, for example "getStates", so
     * the pending calls are dropped when the screen stops.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("getCities")
        ApiCallManager.cancelCall("getStates")
        ApiCallManager.cancelCall("update_user")
        ApiCallManager.cancelCall("upload_media")
        ApiCallManager.cancelCall("getUserRegistrationDetails")
        super.onStop()
    }

    override fun onTimePicked(time: String) {

    }

    /**
     * Fetches the saved registration for the landing data id and fills the form from it. This is
     * the counterpart of the signed-in-user branch of populateFields, but it uses the saved city
     * and the saved role.
     */
    private fun getUserRegistrationDetails() {
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("getUserRegistrationDetails",
            NorviRex.apiClient.getUserRegistrationDetails(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                cricketStarLandingPageData?.cricketStarId ?: 0
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, result: BaseResponse?) {
                    if (error != null) {
                        Utils.hideProgress(dialog)
                        Logger.d("err $error")
                        showBottomErrorBar(
                            this@CricketStarPlayerInfoActivityKt,
                            error.message
                        )
                        return
                    }
                    Utils.hideProgress(dialog)
                    val jsonObject = result?.jsonObject
                    Logger.d("getUserRegistrationDetails " + jsonObject)
                    val gson = Gson()
                    cricketStarPlayerInfoData = gson.fromJson(
                        jsonObject.toString(),
                        CricketStarPlayerInfoData::class.java
                    )

                    rltProfilePhoto.visibility = View.VISIBLE
                    edtName.setText(cricketStarPlayerInfoData?.name?.trim { it <= ' ' })
                    edtName.setSelection(edtName.text.toString().length)
                    edtEmail.setText(cricketStarPlayerInfoData?.email)
                    edtMobile.setText(cricketStarPlayerInfoData?.mobile)

                    val language =
                        if (NorviRex.getApp().currentUser != null)
                            "" + NorviRex.getApp().currentUser?.getCountryId()

                        else
                            "1"

                    val FilterArray = arrayOfNulls<InputFilter>(1)
                    val possibleArrForCountry =
                        NorviRex.database.getMobileMaxLengthBaseOnCountry(language.toInt())
                    if (possibleArrForCountry != null) {
                        maxMobileLength = possibleArrForCountry.getMobileMaxLength()
                        minMobileLength = possibleArrForCountry.getMobileMinLength()
                    }
                    FilterArray[0] = InputFilter.LengthFilter(maxMobileLength)
                    edtMobile.filters = FilterArray

                    // The server returns the birth date with a time part in the
                    // "yyyy-MM-dd'T'HH:mm:ss" format, and it is cut down to the "yyyy-MM-dd"
                    // format that the picker and the request use.
                    tvDOB.setText(
                        Utils.changeDateformate(
                            cricketStarPlayerInfoData?.dob,
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "yyyy-MM-dd"
                        )
                    )

                    // Falls back to city 1 when the saved registration has no city. The state to
                    // preselect is then looked up from that city in the local database.
                    cityId = cricketStarPlayerInfoData?.cityId ?: 1
                    stateFilter = FilterModel()
                    stateFilter?.setId(
                        NorviRex.getApp().database.getStateIdFromCity(cityId)
                            .toString()
                    )
                    stateFilter?.setName("")
                    stateFilter?.setCheck(false)

                    cityFilter = FilterModel()
                    cityFilter?.setId(cityId.toString())
                    cityFilter?.setName("")
                    cityFilter?.setCheck(false)

                    getStatsData(language.toIntOrNull())

                    // Terms are shown as accepted because a saved registration exists. The updates
                    // option is checked only when the stored flag equals 1.
                    cbTerms.isChecked = true
                    cbWhatsappUpdate.isChecked =
                        (cricketStarPlayerInfoData?.isPostRegistrationCommunication ?: 0) == 1
                    // The saved role checks its radio; any other role checks the bowler radio.
                    when (cricketStarPlayerInfoData?.playingRole) {
                        "BATTER" -> radioBatter.isChecked = true
                        "ALL_ROUNDER" -> radioAllRounder.isChecked = true
                        "WICKET_KEEPER" -> radioWicketKeeper.isChecked = true
                        else -> radioBowler.isChecked = true
                    }

                    when (cricketStarPlayerInfoData?.gender) {
                        0 -> radioMale.isChecked = true
                        1 -> radioFemale.isChecked = true
                        2 -> radioNotToSay.isChecked = true
                    }

                    // An empty photo shows the placeholder drawable. Otherwise the photo loads
                    // from the registration folder rather than the user profile folder used in
                    // populateFields.
                    if (Utils.isEmptyString(cricketStarPlayerInfoData?.photo))
                        imgVPlayerProfilePicture.setImageResource(R.drawable.ic_placeholder_player)
                    else
                        Utils.setImageFromUrl(
                            this@CricketStarPlayerInfoActivityKt,
                            cricketStarPlayerInfoData?.photo,
                            imgVPlayerProfilePicture, false, false, -1, false, null,
                            "m", "rr_cric_star/"
                        )
                }

            })
    }

    private fun setupTermsLink() {
        // Turns the terms label text into a link that opens the terms dialog. That dialog reports
        // back through onAcceptTerms or onCancelTerms, which set the checkbox that isValid
        // requires.
        val spannableClicks = arrayOf<ClickableSpan>(object : ClickableSpan() {
            override fun onClick(widget: View) {

                val termsFragment =
                    CricketStarAcceptTermsFragmentKt.newInstance(cricketStarLandingPageData, false)
                termsFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                termsFragment.setCancelable(true)
                val ft = supportFragmentManager
                termsFragment.show(ft, "fragment_alert")
            }
        })

        Utils.makeLinks(
            tvTermOfService,
            arrayOf(getString(R.string.btn_term_conditions)),
            spannableClicks
        )
    }

    /**
     * Ticks the terms checkbox when the terms dialog reports acceptance, so isValid can pass its
     * terms check.
     */
    override fun onAcceptTerms() {
        cbTerms.isChecked = true
    }

    /**
     * Unticks the checkbox when the terms dialog is cancelled, so submitting fails until the terms
     * are accepted.
     */
    override fun onCancelTerms() {
        cbTerms.isChecked = false
    }
}

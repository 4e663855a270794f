/*
 * Lets a signed-in user edit their profile and keeps the app session and the local user table in
 * step with the server. populateViews fills the form from the app's current user and loads the
 * city, playing-role and bowling-type choices from the local database. When the city table is
 * empty, it starts a metadata sync and waits for a broadcast before it tries again. On Update,
 * isValid checks the form, then updateUserApiCall sends an UpdateProfileRequest; on success it
 * writes the edited user back to the session and the table and finishes with RESULT_OK. A new
 * profile photo path arrives through camera preferences and is uploaded from onResume, and PIN
 * changes go through a set-PIN sheet or an OTP sent before the verification screen.
 */
package com.norvirex.norvirex.user

import android.Manifest
import android.app.Dialog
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
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.DateTimePicker
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.request.ResendOtpRequest
import com.norvirex.norvirex.api.request.UpdateProfileRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.database.NorviRexContract
import com.norvirex.norvirex.login.SetResetPinBottomSheetFragmentKt
import com.norvirex.norvirex.login.VerificationActivity
import com.norvirex.norvirex.model.User
import com.norvirex.squarecamera.stickercamera.app.camera.CameraManager
import com.norvirex.squarecamera.stickercamera.app.camera.ui.PhotoProcessActivity
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.raw_my_profile_info.*
import java.io.File
import java.util.Date
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call

/**
 * Implements DateTimePickerListener so that the picker opened from the date-of-birth field reports
 * back to onDatePicked.
 */
class EditUserProfileActivityKt : BaseActivity(), DateTimePicker.DateTimePickerListener {
    /**
     * Holds the app's current user as read in populateViews. updateUserApiCall does nothing while
     * this is null, and a successful photo upload replaces it with the refreshed current user.
     */
    internal var user: User? = null
    /**
     * Holds the bowling type name taken from the user. setBowlingType compares it, ignoring case,
     * with database rows to choose the initial spinner item and bowlingTypeId.
     */
    internal var sBowlingType: String? = null
    /**
     * Holds the playing role name taken from the user. setPlayerRoleData matches it against
     * database rows in the same way as the bowling type.
     */
    internal var sPlayingRole: String? = null
    private var dateTimePicker: DateTimePicker? = null
    /**
     * Becomes true once camera permission is found granted, either before the request or in
     * onRequestPermissionsResult. Nothing resets it to false, so a later denial after an earlier
     * grant still opens the picker.
     */
    internal var cameraGranted = false

    /**
     * Sent as the owner id of uploaded media. It stays 0 when there is no current user.
     */
    private var userId = 0
    /**
     * Non-null only while the screen waits for the metadata sync broadcast. onDestroy unregisters
     * it.
     */
    internal var receiver: SyncReceiver? = null
    /**
     * Only the metadata-loading dialog is kept here. The API calls create their own local dialogs
     * under the same name.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Read from the intent extra and used only to choose the email link label: Add, Change or
     * Verify.
     */
    private var emailVerified = false
    /**
     * Overwritten from the user in populateViews. At submit it is derived again from the spinner
     * position.
     */
    internal var sBattingType: String? = "LHB"
    /**
     * Kept as a string. It stays empty until a bowling type matches, and it is parsed to an int
     * only after a successful update, with empty mapped to 0.
     */
    internal var bowlingTypeId: String = ""
    internal var playingRoleId: String = ""
    /**
     * Starts at 1 until populateViews copies the user's city. loadCities uses it to prefill the
     * location field, and updateUserApiCall resolves it again from the typed text.
     */
    private var cityId: Int = 1
    private var battingStyles = arrayOf<String>()
    /**
     * Holds the last photo path that onResume handled. It starts as "" rather than null, so a path
     * already stored when the screen opens is remembered but not uploaded.
     */
    private var profileImagePath: String? = ""
    private val storagePermissionRequestCode = 1
    private val otpRequestCode = 2
    /**
     * These defaults apply when no country row is found. Only the maximum is applied, as an input
     * length filter on the mobile field.
     */
    private var mobileMaxLength:Int = 10
    private var mobileMinLength:Int = 10
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.raw_my_profile_info)
        // The !! throws if the theme provides no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
        title = getString(R.string.edit_profile)

        // populateViews fills the fields and spinners. The click listeners are attached after
        // that.
        populateViews()

        setupClickListeners()
    }

    private fun setupClickListeners() {
        imgVPlayerProfilePicture.setOnClickListener {
            // Setting this to null tells the next onResume to upload whatever path it finds, even
            // one equal to the previous upload.
            profileImagePath = null
            requestProfilePhoto()
        }

        btnUpdate.setOnClickListener {
            // isValid shows its own error bar. Only a form that passes reaches the network call.
            if (isValid()) {
                updateUserApiCall()
            }
        }

        tvChangeMobile.setOnClickListener {
            startActivity(Intent(this@EditUserProfileActivityKt, ChangeNumberActivity::class.java))
        }

        tvChangeEmail.setOnClickListener {
            val verifyEmailFragment =
                VerifyEmailDialogFragment.newInstance(1,"")
            verifyEmailFragment.setCancelable(false)
            verifyEmailFragment.show(supportFragmentManager, "fragment_alert")
            // An analytics failure is caught and printed, so it cannot stop the dialog, which is
            // already showing.
            try {
                FirebaseHelper.getInstance(this@EditUserProfileActivityKt).logEvent("verify_email",
                    "source","edit_profile")
            }catch (e:Exception){
                e.printStackTrace()
            }
        }


        tvChangePin.setOnClickListener {
            // Guest users always get the reset confirmation. Signed-in users without the
            // pref_is_set_pin flag get the set-PIN sheet and return early.
            if (!NorviRex.getApp().isGuestUser) {
                val preferenceUtil = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                if (!preferenceUtil!!.getBoolean("pref_is_set_pin", false)) {
                    showSetPinSheet()
                    return@setOnClickListener
                }
            }
            showResetPinConfirmDialog()
        }
    }

    /**
     * Shows the set-PIN sheet as non-cancelable, so it has to be closed from inside the sheet.
     */
    private fun showSetPinSheet() {
        val bottomSheetFragmentKt = SetResetPinBottomSheetFragmentKt.newInstance()
        bottomSheetFragmentKt.isCancelable = false
        bottomSheetFragmentKt.show(supportFragmentManager, getString(R.string.verify))
    }

    fun scrollToInvalidField(editView: View) {
        // post delays the scroll until after pending layout. The vertical scroll is set to the
        // field's bottom coordinate within its parent.
        nestedScrollView.post {
            nestedScrollView.scrollTo(0, editView.bottom)
        }
    }

    /**
     * Checks run in order and stop at the first failure, which is shown in an error bar. Only the
     * name-format check also scrolls to and focuses its field. An empty email passes, but a
     * non-empty email must be well formed.
     */
    fun isValid(): Boolean {

        if (!Utils.isNetworkAvailable(this)) {
            showBottomErrorBar(this, getString(R.string.alert_no_internet_found))
            return false
        }

        if (Utils.isEmptyString(edtName.text.toString())) {
            showBottomErrorBar(this, getString(R.string.error_please_enter_name))
            return false
        } else if (!Utils.isNameValid(edtName.text.toString())) {
            scrollToInvalidField(edtName)
            edtName.requestFocus()
            showBottomErrorBar(this, getString(R.string.error_please_valid_name))
            return false
        } else if (!Utils.isEmptyString(edtEmail.text.toString()) && !Utils.isEmailValid(edtEmail.text.toString())) {
            showBottomErrorBar(this, getString(R.string.error_please_enter_valid_email))
            return false
        } else if ((Utils.isEmptyString(edtLocation.text.toString()) || NorviRex.getApp().database.getCityIdFromCity(edtLocation.text.toString()) == 0)) {
            showBottomErrorBar(this, getString(R.string.error_please_enter_valid_location))
            return false
        }
        return true
    }

    /**
     * Only the date is used. The date-time and time callbacks are left empty.
     */
    override fun onDateTimePicked(dateTime: String) {

    }

    override fun onDatePicked(date: String?) {
        // The text arrives in the "yyyy-MM-dd" format that showDatePicker asks for, and it is sent
        // as-is as the date of birth.
        tvDOB.setText(date)
    }

    override fun onTimePicked(time: String) {

    }

    /**
     * Fills the playing-role spinner from the database and selects the row that matches
     * sPlayingRole.
     */
    private fun setPlayerRoleData() {
        val playerSkills = NorviRex.getApp().database.playerSkill
        val playerRole = arrayOfNulls<String>(playerSkills.size)
        // The default selection is the last entry. With four roles and no match, index 3 is shown
        // and playingRoleId stays empty until the listener below reports a selection.
        var selectedItem = playerRole.size - 1
        for (counter in playerRole.indices) {
            playerRole[counter] = playerSkills[counter].role

            if (sPlayingRole != null && sPlayingRole.equals(playerSkills[counter].role, true)) {
                playingRoleId = "" + playerSkills[counter].pkPlayingRoleId
                selectedItem = counter
            }
        }
        // Each row inflates raw_spinner_item and writes the role name into its tvName view.
        val adapter = ArrayAdapter(this@EditUserProfileActivityKt, R.layout.raw_spinner_item, com.norvirex.andhra.R.id.tvName, playerRole)
        spinPlayingRole.adapter = adapter
        spinPlayingRole.setSelection(selectedItem)

        spinPlayingRole.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, l: Long) {
                // Finds the id by comparing the selected text with each role name, ignoring case.
                // If two rows share a name, the later one wins.
                for (temp in playerSkills) {
                    if (spinPlayingRole.selectedItem.toString().equals(temp.role, true)) {
                        playingRoleId = "" + temp.pkPlayingRoleId
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }
    }

    /**
     * The Up button hides the keyboard and finishes. The item is still passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            android.R.id.home -> {
                Utils.hideSoftKeyboard(this)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds the update request from the form, sends it, and on success mirrors the same values
     * into the session user and the UserMaster table.
     */
    private fun updateUserApiCall() {
        FirebaseHelper.getInstance(this).setUserProperty("City", edtLocation.text.toString())
        // Batting type depends only on position: index 0 means "LHB" and any other index means
        // "RHB". The order of arrayBattingStyle has to match this.
        sBattingType = if (spinBatingStyle.selectedItemPosition == 0)
            "LHB"
        else
            "RHB"

        if (user != null) {
            // The city id comes from the typed location text, so a name typed in full still
            // resolves without picking a suggestion.
            cityId = NorviRex.getApp().database.getCityIdFromCity(edtLocation.text.toString())
            // Gender codes are 0, 1 and 2, or -1 when no radio button is checked. populateViews
            // maps the same codes back to radio buttons.
            val gender = if (radioMale.isChecked) {
                0
            } else if (radioFemale.isChecked) {
                1
            } else {
                if (radioNotToSay.isChecked) {
                    2
                } else {
                    -1
                }
            }

            // A non-empty name is trimmed of leading and trailing characters at or below a space.
            // The city id is sent as a string.
            val updateUserProfile = UpdateProfileRequest(user!!.userId, if (!TextUtils.isEmpty(edtName.text.toString())) edtName.text.toString().trim { it <= ' ' } else edtName.text.toString(), "" + cityId, edtEmail.text.toString(), playingRoleId, sBattingType, bowlingTypeId, tvDOB.text.toString(), gender)

            // This local dialog is hidden first in the callback, on both the error path and the
            // success path.
            val progressDialog = Utils.showProgress(this, true)
            ApiCallManager.enqueue(
                    "update_user", NorviRex.apiClient.updateUserProfile(Utils.udid(this), NorviRex.getApp().accessToken, updateUserProfile), object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(progressDialog)

                    // On error the message is shown and the user object is left unchanged.
                    if (error != null) {
                        Logger.d("err $error")
                        showBottomErrorBar(this@EditUserProfileActivityKt, error.message)
                        return
                    }
                    val jsonObject = response!!.data as JsonObject
                    Logger.d("JSON $jsonObject")

                    // Names for role and bowling type, plus is_pro, is_valid_device and gender,
                    // come from the server response. The form holds only ids. A missing key gives
                    // "" from optString and 0 from optInt.
                    try {
                        val jsonObj = JSONObject(jsonObject.toString())
                        user!!.name = if (!TextUtils.isEmpty(edtName.text.toString())) edtName.text.toString().trim { it <= ' ' } else edtName.text.toString()
                        user!!.email = edtEmail.text.toString()
                        user!!.dob = tvDOB.text.toString()
                        user!!.mobile = edtMobile.text.toString()
                        user!!.playerRole = jsonObj.optString("player_role")
                        user!!.pkPlayingRoleId = if (Utils.isEmptyString(playingRoleId)) 0 else Integer.parseInt(playingRoleId)
                        user!!.battingHand = sBattingType
                        user!!.bowlingType = jsonObj.optString("bowling_type")
                        user!!.pkBowlingTypeId = if (Utils.isEmptyString(bowlingTypeId)) 0 else Integer.parseInt(bowlingTypeId)
                        user!!.cityId = cityId
                        user!!.isPro = jsonObj.optInt("is_pro")
                        user!!.isValidDevice = jsonObj.optInt("is_valid_device")
                        user!!.gender = jsonObj.optInt("gender")
                        // The session login is refreshed first, then the same user is inserted
                        // into the UserMaster table, so both hold the edited profile.
                        NorviRex.getApp().loginUser(user!!.toJson())
                        NorviRex.getApp().database.insert(NorviRexContract.UserMaster.TABLE, user!!.contentValue)
                        Utils.showToast(this@EditUserProfileActivityKt, "Your profile successfully updated.", 2, false)
                        val preferenceUtil = PreferenceUtil.getInstance(this@EditUserProfileActivityKt, AppConstants.APP_PREF)
                        // Records in app preferences that a profile update succeeded before the
                        // screen closes with RESULT_OK.
                        preferenceUtil!!.putBoolean("is_update_profile",true)
                        setResult(RESULT_OK)
                        finish()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        if (receiver != null) {
            unregisterReceiver(receiver)
            receiver = null
        }
    }

    /**
     * Fires when the metadata sync broadcast arrives. It dismisses the loading dialog and runs
     * loadCities again, which then finds cities or restarts the sync. It does nothing while the
     * activity is finishing.
     */
    inner class SyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!this@EditUserProfileActivityKt.isFinishing) {
                if (progressDialog != null)
                    progressDialog?.dismiss()
                loadCities()
            }
        }
    }

    /**
     * Fills the location autocomplete from the city table. If the table is empty, it triggers a
     * metadata sync instead and returns.
     */
    private fun loadCities() {
        val cities = NorviRex.getApp().database
                .cities
        if (cities.size == 0) {
            val preferenceUtil = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
            // Resetting sync_date_time to 0 comes before the service starts, for
            // MetaDataIntentService to read.
            preferenceUtil!!.putLong("sync_date_time", 0)

            val it = Intent(this@EditUserProfileActivityKt, MetaDataIntentService::class.java)
            // From Android O onward, background service starts are restricted, so the service is
            // started as a foreground service there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(it)
            } else {
                startService(it)
            }

            progressDialog = Utils.showProgress(this, getString(R.string.loadin_meta_data), false)
            // The receiver is registered only once, even if loadCities runs again while the table
            // is still empty; onDestroy unregisters it.
            if (receiver == null) {
                receiver = SyncReceiver()
                registerReceiver(receiver, IntentFilter("intent_action_metadata_sync"))
            }
            return
        }

        // Collects the city names for the adapter. The city whose id equals cityId fills the
        // field, with the cursor moved to the end.
        val cityName = arrayOfNulls<String>(cities.size)

        for (i in cityName.indices) {
            cityName[i] = cities[i].cityName

            if (cities[i].pkCityId == cityId) {
                edtLocation.setText(cities[i].cityName)
                cityId = cities[i].pkCityId
                edtLocation.setSelection(cities[i].cityName.length)
            }
        }
        val adapter = ArrayAdapter(this@EditUserProfileActivityKt, R.layout.raw_autocomplete_city_item, cityName)
        // Suggestions appear only after two characters are typed.
        edtLocation.threshold = 2
        edtLocation.setAdapter(adapter)

        // Tapping a suggestion sets cityId to the row whose name matches it, ignoring case.
        edtLocation.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            for (temp in cities) {
                if (adapter.getItem(position)!!.equals(temp.cityName, ignoreCase = true)) {
                    cityId = temp.pkCityId
                }
            }
        }
    }

    /**
     * Does the same as setPlayerRoleData for bowling types: it selects the last entry by default,
     * the matching entry when sBowlingType is found, and updates bowlingTypeId on each selection.
     */
    private fun setBowlingType() {
        val bowlingStyle = NorviRex.getApp().database.getBowlingStyle(true)
        val bowlingstyle = arrayOfNulls<String>(bowlingStyle.size)
        var selectedPos = bowlingstyle.size - 1
        for (counter in bowlingstyle.indices) {
            bowlingstyle[counter] = bowlingStyle[counter].type
            if (sBowlingType != null && sBowlingType.equals(bowlingStyle[counter].type, true)) {
                bowlingTypeId = "" + bowlingStyle[counter].pkBowlingTypeId
                selectedPos = counter
            }
        }
        val adapter = ArrayAdapter(this@EditUserProfileActivityKt, R.layout.raw_spinner_item, com.norvirex.andhra.R.id.tvName, bowlingstyle)
        spinBowlingStyle.adapter = adapter
        spinBowlingStyle.setSelection(selectedPos)
        spinBowlingStyle.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, l: Long) {
                for (temp in bowlingStyle) {
                    if (spinBowlingStyle.selectedItem.toString().equals(temp.type, true)) {
                        bowlingTypeId = "" + temp.pkBowlingTypeId
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }
    }

    /**
     * Starts the picker on the current date of birth, or today when the text does not parse. The
     * maximum is now, so future dates cannot be picked.
     */
    private fun showDatePicker() {
        dateTimePicker = DateTimePicker(this)
        val cal: Date? = Utils.getDateFromString(tvDOB.text.toString(), "yyyy-MM-dd")

        val maxDate = Date()
        dateTimePicker!!.showDatePicker(this, "yyyy-MM-dd", 0, maxDate.time, cal?.time ?: Date().time)
    }

    /**
     * Clears the stored image path first, so onResume does not see a path left from before. With
     * no profile photo the camera opens; otherwise PhotoProcessActivity opens with the current
     * photo's URI.
     */
    private fun openProfilePhotoPicker() {
        val prefProfileImagePath = PreferenceUtil.getInstance(this, AppConstants.CAMERA_PREF)
        prefProfileImagePath!!.putString(AppConstants.KEY_PROFILE_IMAGE_PATH, "")
        if (user?.profilePhoto.isNullOrEmpty()) {
            CameraManager.getInst().openCamera(this)
        } else {
            val intent = Intent(this, PhotoProcessActivity::class.java)
            intent.data = Uri.parse(user?.profilePhoto)
            startActivity(intent)
        }
    }

    /**
     * When permissions are missing, this only requests them. The picker then opens from
     * onRequestPermissionsResult.
     */
    private fun requestProfilePhoto() {
        if (checkStoragePermissions()) {
            openProfilePhotoPicker()
        }
    }

    private fun checkStoragePermissions(): Boolean {

        // Runtime permissions apply only from API 23. Below that, every permission counts as
        // granted.
        if (Build.VERSION.SDK_INT >= 23) {
            val writeStoragePermission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

            val readStoragePermission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )

            val cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)

            val permissionsNeeded = ArrayList<String>()
            if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.CAMERA)
            } else {
                cameraGranted = true
            }
            // One request asks for every permission still missing, storage included, even if the
            // camera is already allowed.
            if (!permissionsNeeded.isEmpty()) {
                requestPermissions(permissionsNeeded.toTypedArray(), storagePermissionRequestCode)
                return false
            }
        }
        return true
    }

    /**
     * Logs each grant and records a camera grant. The picker opens whenever cameraGranted is true,
     * whatever the storage results were.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        if (requestCode == storagePermissionRequestCode) {
            if (grantResults.isNotEmpty()) {
                for (m in permissions.indices) {
                    when {
                        permissions[m] == Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                            if (grantResults[m] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "storage granted")
                            }
                        }
                        permissions[m] == Manifest.permission.READ_EXTERNAL_STORAGE -> {
                            if (grantResults[m] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "READ granted")
                            }
                        }
                        permissions[m] == Manifest.permission.CAMERA -> {
                            if (grantResults[m] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "CAMERA granted")
                                cameraGranted = true
                            }
                        }
                    }
                }
            }

            if (cameraGranted) {
                openProfilePhotoPicker()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * An OK result from the verification screen started by resendOtp closes this screen with
     * RESULT_OK as well.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == otpRequestCode) {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Reads the photo path stored under KEY_PROFILE_IMAGE_PATH. For example, after a tap on the
     * photo sets profileImagePath to null and a new path "a" is stored, this uploads "a" and shows
     * the local file. A later resume with "a" still stored does nothing.
     */
    override fun onResume() {
        super.onResume()

        //UserImagePath
        val prefProfileImagePath = PreferenceUtil.getInstance(this, AppConstants.CAMERA_PREF)
        val imagePath = prefProfileImagePath!!.getString(AppConstants.KEY_PROFILE_IMAGE_PATH)
        if (!imagePath.equals("", true)) {
            Logger.e("filePath", "= $imagePath")
            if (!Utils.isEmptyString(imagePath)) {
                val file = File(imagePath)
                if (profileImagePath == null) {
                    Logger.e("userImagePath null", "= $imagePath")
                    profileImagePath = imagePath
                    uploadPlayerProfilePic()
                    Utils.setImageFromUrl(this, "", imgVPlayerProfilePicture, false, false, -1, true, file, "", "")
                } else if (!Utils.isEmptyString(profileImagePath) && !profileImagePath.equals(imagePath, true)) {
                    profileImagePath = imagePath
                    uploadPlayerProfilePic()
                    Utils.setImageFromUrl(this, "", imgVPlayerProfilePicture, false, false, -1, true, file, "", "")
                }
                // The path is remembered whatever happened above, so the same path is not uploaded
                // twice.
                profileImagePath = imagePath
            }
        }
    }

    /**
     * Uploads the file at profileImagePath as a multipart part. A guest sends a null access token.
     * On success, the returned url becomes the profile photo in the session and the table, and
     * this.user is replaced so a later profile update carries the new photo.
     */
    private fun uploadPlayerProfilePic() {
        val imagePath = File(profileImagePath)
        val filePart = ProgressRequestBody.createMultipartBodyPart(imagePath, null)

        var accessToken: String? = null
        val progressDialog = Utils.showProgress(this@EditUserProfileActivityKt, true)
        if (!NorviRex.getApp().isGuestUser) {
            val user = NorviRex.getApp().currentUser!!
            accessToken = user.accessToken
        }

        ApiCallManager.enqueue("upload_media", NorviRex.apiClient.uploadMedia(Utils.udid(this), accessToken, userId, null, null, null, null, null, null, null, null, null, null, null, filePart), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(progressDialog)

                if (error != null) {
                    Logger.d("err $error")
                    showBottomErrorBar(this@EditUserProfileActivityKt, error.message)
                    return
                }
                val jsonObject = response!!.data as JsonObject
                Logger.d("uploadPlayerProfilePic $jsonObject")
                try {
                    val user = NorviRex.getApp().currentUser
                    val jsonObj = JSONObject(jsonObject.toString())
                    if (user != null) {
                        user.profilePhoto = jsonObj.optString("url")
                    }
                    NorviRex.getApp().currentUser!!.profilePhoto = jsonObj.optString("url")
                    NorviRex.getApp().loginUser(user?.toJson())
                    NorviRex.getApp().database.insert(NorviRexContract.UserMaster.TABLE, user.contentValue)
                    this@EditUserProfileActivityKt.user = NorviRex.getApp().currentUser

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Leaving the screen cancels calls under these tags. The update_user and resend_otp calls are
     * not cancelled, so their callbacks can still run.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("get_team_profile")
        ApiCallManager.cancelCall("upload_media")
        super.onStop()
    }

    /**
     * Copies the current user into the form and the fields that the spinner setup reads, then
     * builds the city, role, bowling and batting pickers.
     */
    private fun populateViews() {
        user = NorviRex.getApp().currentUser
        if (user != null) {

            // emailVerified is read only when the extra is present, and defaults to false
            // otherwise.
            if(intent != null && intent.hasExtra("extra_is_email_verified")){
                val bundle = intent.extras
                emailVerified = bundle!!.getBoolean("extra_is_email_verified",false)
            }
            rltProfilePhoto.visibility = View.VISIBLE
            userId = user!!.userId
            edtName.setText(user!!.name.trim { it <= ' ' })
            edtName.setSelection(edtName.text.toString().length)
            edtEmail.setText(user!!.email)

            edtMobile.setText(user!!.mobile)

            // The PIN field is display-only. Changes go through tvChangePin.
            edtPin.isFocusable = false
            edtPin.isEnabled = false
            // Both branches lock the email and mobile fields. They differ in which change link
            // gets a label and whether the mobile length filter is set.
            if(user?.isPrimaryLogin == 0){
                edtMobile.isFocusable = false
                edtMobile.isEnabled = false
                edtEmail.isFocusable = false
                edtEmail.isEnabled = false
                tvChangeEmail.text = if(user?.email.isNullOrEmpty()) getString(R.string.btn_title_add) else if(emailVerified) getString(R.string.change)else getString(R.string.verify)
            }else {
                edtEmail.isFocusable = false
                edtEmail.isEnabled = false
                edtMobile.isFocusable = false
                edtMobile.isEnabled = false
                tvChangeMobile.text = if(user?.mobile.isNullOrEmpty()) getString(R.string.btn_title_add) else ""

                // Falls back to country "1" when the current user or its country id is null. The
                // mobile limits fall back to 10 when no country row is found.
                val countryId = NorviRex.getApp().currentUser?.countryId?.toString() ?: "1"
                val filterArray = arrayOfNulls<InputFilter>(1)
                val countryObj = NorviRex.database.getMobileMaxLengthBaseOnCountry(countryId.toInt())
                if (countryObj != null) {
                    mobileMaxLength = countryObj.getMobileMaxLength()
                    mobileMinLength = countryObj.getMobileMinLength()
                }
                filterArray[0] = InputFilter.LengthFilter(mobileMaxLength)
                edtMobile.filters = filterArray
            }

            // Guests always see Change with a masked PIN. Signed-in users see Set PIN until the
            // pref_is_set_pin flag is true.
            if (!NorviRex.getApp().isGuestUser) {
                val preferenceUtil = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                if (!preferenceUtil!!.getBoolean("pref_is_set_pin", false)) {
                    tvChangePin.text = getText(R.string.set_pin)
                } else {
                    tvChangePin.text = getText(R.string.change)
                    edtPin.setText("****")
                }
            } else {
                tvChangePin.text = getText(R.string.change)
                edtPin.setText("****")
            }

            tvDOB.setText(user!!.dob)
            // These names and cityId must be set before loadCities, setPlayerRoleData and
            // setBowlingType run below, since those match against them.
            sPlayingRole = user?.playerRole
            sBowlingType = user?.bowlingType
            sBattingType = user?.battingHand
            cityId = user!!.cityId

            // Any gender value other than 0, 1 or 2 leaves every radio button unchecked.
            if (user!!.gender == 0) {
                radioMale.isChecked = true
            } else if (user!!.gender == 1) {
                radioFemale.isChecked = true
            } else if (user!!.gender == 2) {
                radioNotToSay.isChecked = true
            }
            if (Utils.isEmptyString(user!!.profilePhoto)) {
                imgVPlayerProfilePicture.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                Utils.setImageFromUrl(this, user!!.profilePhoto, imgVPlayerProfilePicture, false, false, -1, false, null, "m", "user_profile/")
            }
        }

        // These run even when there is no current user, using the default values of the fields.
        loadCities()
        setPlayerRoleData()
        setBowlingType()

        tvDOB.isFocusable = false
        tvDOB.setOnClickListener { showDatePicker() }

        ivClear.setOnClickListener {
            tvDOB.setText("")
        }

        battingStyles = resources.getStringArray(R.array.arrayBattingStyle)
        val adapter = ArrayAdapter(this, R.layout.raw_spinner_item, com.norvirex.andhra.R.id.tvName, battingStyles)
        spinBatingStyle.adapter = adapter
        // A stored "LHB", ignoring case, selects index 0. Any other value, including null, selects
        // index 1.
        if (sBattingType != null && sBattingType.equals("LHB", true))
            spinBatingStyle.setSelection(0)
        else
            spinBatingStyle.setSelection(1)

    }

    /**
     * Shows where the code will be sent: the mobile number with country code when isPrimaryLogin
     * is 0, otherwise the email. Send code dismisses the dialog and calls resendOtp.
     */
    private fun showResetPinConfirmDialog() {
        val user = NorviRex.getApp().currentUser

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_confirm_contact)

        val txtPhone: TextView = dialog.findViewById<View>(R.id.txt_phone) as com.norvirex.android.view.TextView
        val txtMessage: TextView = dialog.findViewById<View>(R.id.txt_mesg) as com.norvirex.android.view.TextView

        if (user.isPrimaryLogin == 0) {
            val mobile = getString(R.string.phone_number_with_country_code, user.countryCode, user.mobile)
            txtPhone.text = mobile
            txtMessage.text = getString(R.string.rest_pin_confirm_msg)
        } else {
            txtPhone.text = user.email
            txtMessage.text = getString(R.string.rest_pin_confirm_msg_email)
        }
        val dialogCancel = dialog.findViewById<View>(R.id.dialog_txt_edit) as com.norvirex.android.view.TextView
        dialogCancel.text = getString(R.string.btn_cancel)
        dialogCancel.setOnClickListener { dialog.dismiss() }

        val dialogYes = dialog.findViewById<View>(R.id.dialog_txt_yes) as com.norvirex.android.view.TextView
        dialogYes.text = getString(R.string.btn_send_code)
        dialogYes.setOnClickListener { dialog.dismiss()
            resendOtp(user)
        }

        dialog.show()
    }

    /**
     * Picks the mobile or email OTP endpoint by isPrimaryLogin. On success it opens
     * VerificationActivity in reset mode for a result, handled in onActivityResult.
     */
    private fun resendOtp(user: User) {
        var apiCallName = "resend_otp"
        var callResend: Call<JsonObject>

        if (user.isPrimaryLogin == 0) {
            val resendOtpRequest = ResendOtpRequest(user.mobile, user.countryCode)
            callResend = NorviRex.apiClient.resendOtp(Utils.udid(this), resendOtpRequest)
        } else {
            val resendOtpRequest = ResendOtpRequest(null, user.countryCode, user.email)
            callResend = NorviRex.apiClient.resendOtpViaEmail(Utils.udid(this), resendOtpRequest)
        }

        ApiCallManager.enqueue(apiCallName, callResend, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (error != null) {
                    Logger.d("ERROR $error")
                    showBottomErrorBar(this@EditUserProfileActivityKt, error.message)
                    return
                }
                Logger.d("otp response: %s$response")
                val res = response!!.data as JsonObject

                // Reads the response's "message" string, which is also searched for a code below.
                val message = res.get("message").asString
                startActivityForResult(Intent(this@EditUserProfileActivityKt, VerificationActivity::class.java)
                        .putExtra("extra_is_reset_flow", true).apply {
                            // When the helper finds five consecutive digits in the message, they
                            // are passed as otp_from_api_response. Otherwise the extra is left
                            // out.
                            Utils.findTextWithRegex(message, "\\d{5}")?.let {
                                putExtra("otp_from_api_response", it)
                            }
                        }, otpRequestCode)
            }

        })
    }

}

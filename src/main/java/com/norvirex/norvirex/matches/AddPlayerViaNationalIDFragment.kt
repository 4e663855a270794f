/*
 * Registers a new player for a team from a name, one kind of player ID and an optional cropped
 * photo, then returns the created player to the hosting activity as its result. onViewCreated
 * picks the ID fields from the application ID and, in other builds, from the app config flags. The
 * add button runs validate and then createPlayerApiCall, which posts the request, stores the
 * player and its team mapping locally, and then either uploads the photo or finishes. The photo
 * passes from ImageFileSelector to ImageCropper to selectedImagePath, so setupImagePicker must run
 * before any picker or permission result arrives. Both network calls carry tags that onStop
 * cancels.
 */
package com.norvirex.norvirex.matches

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.BuildConfig
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.OnPhotoSelect
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.GlobalConstant
import com.norvirex.norvirex.api.request.CreatePlayerViaNationalIdRequestKt
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.database.NorviRexContract
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamPlayerMapping
import com.norvirex.imagefileselector.ImageCropper
import com.norvirex.imagefileselector.ImageFileSelector
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import java.io.File
import kotlinx.android.synthetic.main.fragment_add_player_via_nationalid.*
import org.json.JSONException
import org.json.JSONObject

/**
 * The item-selection, upload-progress, multi-photo and video callbacks required by these
 * interfaces are left empty; only the click, gallery and camera callbacks do work.
 */
class AddPlayerViaNationalIDFragment : Fragment(), AdapterView.OnItemSelectedListener,
    View.OnClickListener, ProgressRequestBody.UploadCallbacks, OnPhotoSelect {
    /**
     * Only a successful crop sets this, and an avatar tap clears it; a non-null value after player
     * creation triggers uploadPlayerProfilePic.
     */
    private var selectedImagePath: String? = null
    private var imageFileSelector: ImageFileSelector? = null
    private var imageCropper: ImageCropper? = null
    /**
     * Holds the picked file between the selector's success and the cropper's callback, which
     * resets it to null whatever the crop result.
     */
    private var currentSelectFile: File? = null
    /**
     * Read from the "team_name" intent extra; its pk_teamID goes into both the create request and
     * the local team-player mapping.
     */
    private var team: Team? = null
    /**
     * Written only when the school ID field is expanded, holding that field's text with
     * surrounding whitespace and control characters removed.
     */
    private var schoolIdText: String = ""

    /**
     * Request code for a player picked from search; any other code that returns RESULT_OK is
     * passed to the image picker instead.
     */
    private val REQUEST_SELECT_PLAYER = 4
    /**
     * Camera permission request code; onRequestPermissionsResult passes every other code to the
     * image selector.
     */
    private val REQUEST_CAMERA_PERMISSION = 23

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_add_player_via_nationalid, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnAdd.setOnClickListener(this)
        imgVPlayerProfilePicture.setOnClickListener(this)
        // activity!! throws if the fragment is detached; team stays null when the extra is
        // missing.
        team = activity!!.intent.getParcelableExtra("team_name")
        // Runs before any click can open the picker, because onActivityResult and
        // onRequestPermissionsResult dereference the selector and cropper it creates.
        setupImagePicker()

        // Two build variants share this screen. The com.norvirex.ttcc build identifies players
        // by mobile number or player ID; all others use school, national or association IDs.
        if (BuildConfig.APPLICATION_ID.equals("com.norvirex.ttcc", ignoreCase = true)) {
            layoutNationalId.visibility = View.GONE
            llUniqueId.visibility = View.VISIBLE
            tvWeWillSendSms.text = getString(R.string.inform_add_player_twenty)
            // Prefills the current user's country code; createPlayerApiCall builds the mobile ID
            // from the user's stored code, not from this field.
            edtCountryCode.setText(NorviRex.getApp().currentUser.countryCode)
            // Swaps the mobile number row and the player ID field with animated collapse and
            // expand; it reads the group's checked ID rather than checkedId.
            rgAddViaUniqueId.setOnCheckedChangeListener { group, checkedId ->
                if (group.checkedRadioButtonId == rbMobile.id) {
                    // Expands only when the row is hidden, so re-checking the same option does not
                    // run the animation again.
                    if (llNumber.visibility == View.GONE) {
                        if (tilUniqueId.visibility == View.VISIBLE) {
                            Utils.collapse(tilUniqueId)
                        }
                        Utils.expand(llNumber)
                    }
                } else if (group.checkedRadioButtonId == rbPlayerId.id) {
                    Utils.collapse(llNumber)
                    Utils.expand(tilUniqueId)
                }
            }
        } else {
            layoutNationalId.visibility = View.VISIBLE
            llUniqueId.visibility = View.GONE
            // getIdTypeLabel supplies the enabled ID titles joined by "/" for this message.
            tvWeWillSendSms.text = getString(R.string.inform_player_while_add_srilanka, getString(R.string.app_name), getIdTypeLabel())

            // Each branch collapses whichever other ID field is visible and expands the chosen
            // one, so only one ID field stays visible; validate decides which field to check by
            // that visibility.
            rgAddViaId.setOnCheckedChangeListener { group, checkedId ->
                if (group.checkedRadioButtonId == rbSchoolId.id) {
                    if (tilSchoolId.visibility == View.GONE) {
                        if (tilNationalId.visibility == View.VISIBLE) {
                            Utils.collapse(tilNationalId)
                        }
                        if (tilAssociationId.visibility == View.VISIBLE) {
                            Utils.collapse(tilAssociationId)
                        }

                        Utils.expand(tilSchoolId)
                        // Trims from both ends every character at or below the space code. For "
                        // AB1 ", start moves to 2 and end to 4, giving "AB1"; for an empty string
                        // end is -1, the loop never runs and the result is "".
                        val str = etSchoolId.text.toString()
                        var start = 0
                        var end = str.length - 1
                        var startFound = false
                        while (start <= end) {
                            val startChar = str[if (!startFound) start else end]
                            val isStartWhiteSpace = startChar <= ' '
                            if (!startFound) {
                                if (!isStartWhiteSpace) {
                                    startFound = true
                                } else {
                                    start += 1
                                }
                            } else {
                                if (!isStartWhiteSpace) break
                                end -= 1
                            }
                        }
                        schoolIdText = str.subSequence(start, end + 1).toString()

                    }
                } else if (group.checkedRadioButtonId == rbNationalId.id) {
                    if (tilSchoolId.visibility == View.VISIBLE) {
                        Utils.collapse(tilSchoolId)
                    }
                    if (tilAssociationId.visibility == View.VISIBLE) {
                        Utils.collapse(tilAssociationId)
                    }

                    Utils.expand(tilNationalId)
                } else if (group.checkedRadioButtonId == rbAssociationId.id) {
                    if (tilNationalId.visibility == View.VISIBLE) {
                        Utils.collapse(tilNationalId)
                    }
                    if (tilSchoolId.visibility == View.VISIBLE) {
                        Utils.collapse(tilSchoolId)
                    }

                    Utils.expand(tilAssociationId)
                }
            }
            // With no config, the radio buttons keep their layout state and no default is checked
            // here.
            if (NorviRex.getApp().yourAppConfig != null) {
                // A flag value of 1 shows the option; any other value hides it.
                rbSchoolId.visibility = if (NorviRex.getApp().yourAppConfig.isSchoolId == 1) View.VISIBLE else View.GONE
                rbNationalId.visibility = if (NorviRex.getApp().yourAppConfig.isNationalid == 1) View.VISIBLE else View.GONE
                rbAssociationId.visibility = if (NorviRex.getApp().yourAppConfig.isAssociationId == 1) View.VISIBLE else View.GONE

                rbSchoolId.text = NorviRex.getApp().yourAppConfig.schoolIdTitleText
                rbNationalId.text = NorviRex.getApp().yourAppConfig.nationalIdTitleText
                rbAssociationId.text = NorviRex.getApp().yourAppConfig.associationIdTitleText

                tilSchoolId.hint = getString(R.string.hint_enter_player_id, NorviRex.getApp().yourAppConfig.schoolIdTitleText)
                tilNationalId.hint = getString(R.string.hint_enter_player_id, NorviRex.getApp().yourAppConfig.nationalIdTitleText)
                tilAssociationId.hint = getString(
                    R.string.hint_enter_player_id,
                    NorviRex.getApp().yourAppConfig.associationIdTitleText
                )

                // Checks the first visible option in the order school, national, association,
                // which also fires the listener above. For example, with school hidden and
                // national shown, only national is checked. If all three are hidden, none is
                // checked and getSelectedIdText returns "".
                rbSchoolId.isChecked = rbSchoolId.visibility == View.VISIBLE
                rbNationalId.isChecked = (rbSchoolId.visibility == View.GONE && rbNationalId.visibility == View.VISIBLE)

                rbAssociationId.isChecked = (rbSchoolId.visibility == View.GONE &&
                        rbNationalId.visibility == View.GONE &&
                        rbAssociationId.visibility == View.VISIBLE)
            }

        }
    }

    override fun onStop() {
        // Cancels both tagged calls before stopping, so their callbacks do not reach the activity
        // or views after this point.
        ApiCallManager.cancelCall("upload_media")
        ApiCallManager.cancelCall("add_player_registration")
        super.onStop()
    }

    override fun onClick(view: View) {
        // Ignores clicks that arrive after the fragment has been detached.
        if (!isAdded) {
            return
        }
        when (view.id) {
            R.id.btnAdd -> {
                if (!validate())
                    return
                Utils.hideKeyboard(activity, view)
                createPlayerApiCall()
            }
            R.id.imgVPlayerProfilePicture -> {
                // Drops any earlier photo, so if picking is cancelled the player is created
                // without an upload.
                selectedImagePath = null
                openImagePicker()
            }
            else -> {
            }
        }
    }

    override fun onItemSelected(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {
    }

    override fun onNothingSelected(adapterView: AdapterView<*>) {
    }

    private fun openImagePicker() {
        Utils.selectImage(activity, this, false, getString(R.string.title_select_photo))
    }

    /**
     * Requires selectedImagePath to be non-null. It sends the file as a multipart part keyed to
     * the new player's ID, and guest users send a null token. On success it stores the returned
     * "url" as the photo and finishes; on error it shows the message and stays on screen, even
     * though the player has already been created.
     */
    private fun uploadPlayerProfilePic(player: Player) {
        val imageFile = File(selectedImagePath!!)
        val filePart = ProgressRequestBody.createMultipartBodyPart(imageFile, null)
        val progress = Utils.showProgress(activity, true)
        ApiCallManager.enqueue(
            "upload_media", NorviRex.apiClient.uploadMedia(
                Utils.udid(activity),
                if (NorviRex.getApp().isGuestUser) null else NorviRex.getApp().accessToken,
                player.pkPlayerId, null, null, null, null, null, null, null, null, null, null, null, filePart
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                    Utils.hideProgress(progress)
                    if (err != null) {
                        Logger.d("err $err")
                        showBottomErrorBar(activity, err.message)
                        return
                    }
                    // Expects the success payload to be a JsonObject; any other type fails the
                    // cast.
                    val data = response!!.data as JsonObject
                    Logger.d("JSON $data")

                    try {
                        val obj = JSONObject(data.toString())
                        // optString yields an empty string when "url" is absent, and the player is
                        // returned anyway.
                        player.photo = obj.optString("url")
                        finishWithPlayer(player, false)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })

    }

    /**
     * Builds one of two request shapes depending on the build, shows a blocking progress dialog
     * and enqueues the create call. The callback saves the player and its mapping, then hands off
     * to the photo upload or to finishWithPlayer.
     */
    fun createPlayerApiCall() {
        val request: CreatePlayerViaNationalIdRequestKt
        val countryCode = NorviRex.getApp().currentUser.countryCode

        // substring(1) drops the first character of the stored country code, so "+94" becomes
        // "94".
        Logger.d("Main Value${countryCode.substring(1)}-${edtMobileNumber.text}")

        if (BuildConfig.APPLICATION_ID.equals("com.norvirex.ttcc", ignoreCase = true)) {
            // For mobile, the ID is the code without its first character, a dash and the trimmed
            // number, for example "94-771234567"; otherwise it is the trimmed player ID text.
            val uniqueId = if (isMobileIdSelected()) {
                countryCode.substring(1).plus("-").plus(edtMobileNumber.text.toString().trim())
            } else {
                edtUniqueId.text.toString().trim()
            }
            // Sends both school and national flags as 0. The last two integers are complements
            // driven by isMobileIdSelected, so exactly one of them is 1. team!! throws here when
            // no team extra was supplied.
            request = CreatePlayerViaNationalIdRequestKt(
                uniqueId,
                etSearchName.text!!.toString().trim(), GlobalConstant.ASSOCIATION_ID,
                0, 0,
                team!!.pk_teamID, if (isMobileIdSelected()) 1 else 0,
                if (!isMobileIdSelected()) 1 else 0
            )
        } else {
            // Uses the untrimmed ID text and name. The school, national and association flags
            // follow the checked radio buttons, the slot that holds the mobile flag in the other
            // branch is 0, and a missing team falls back to 0.
            request = CreatePlayerViaNationalIdRequestKt(
                getSelectedIdText(),
                etSearchName.text.toString(), GlobalConstant.ASSOCIATION_ID,
                if (rbSchoolId.isChecked) 1 else 0, if (rbNationalId.isChecked) 1 else 0,
                team?.pk_teamID
                    ?: 0, 0, if (rbAssociationId.isChecked) 1 else 0
            )
        }
        // Hidden first thing in the callback on both the error and success paths.
        val progressDialog = Utils.showProgress(activity, true)
        ApiCallManager.enqueue(
            "add_player_registration",
            NorviRex.apiClient.createPlayerViaNationalId(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                request
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // Errors show the server message and leave the form as it is, so the user can
                    // retry.
                    Utils.hideProgress(progressDialog)
                    if (err != null) {
                        Logger.d("err $err")
                        showBottomErrorBar(activity, err.getMessage())
                        return
                    }

                    val data = response!!.data as JsonObject
                    Logger.d("JSON $data")

                    try {
                        val obj = JSONObject(data.toString())
                        // Builds the player from the response JSON and caches it in the user table
                        // before any photo upload.
                        val player = Player(obj, true)
                        NorviRex.getApp().database.insert(
                            NorviRexContract.UserMaster.TABLE,
                            player.contentValue
                        )
                        //save the team and player mapping
                        val mapping = TeamPlayerMapping(
                            team?.pk_teamID ?: 0,
                            player.pkPlayerId,
                            if (NorviRex.getApp().currentUser.userId == player.pkPlayerId) 1 else 0,
                            player.playerSkill
                        )

                        // The mapping's third value is 1 only when the created player's ID equals
                        // the logged-in user's ID; the skill is taken from the response.
                        NorviRex.getApp().database.insert(
                            NorviRexContract.TeamPlayerMapping.TABLE,
                            mapping.contentValue
                        )

                        // A cropped photo delays finishing until the upload callback runs; without
                        // one the activity finishes right away.
                        if (selectedImagePath != null) {
                            uploadPlayerProfilePic(player)
                        } else {
                            finishWithPlayer(player, false)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Returns the player under "Selected Player" and closes the activity. Both calls in this file
     * pass false, so "from_search" is only added by the search path in onActivityResult. Nothing
     * happens if the fragment has no activity.
     */
    private fun finishWithPlayer(player: Player, isFromSearch: Boolean) {
        if (activity == null) {
            return
        }
        val intent = Intent()
        intent.putExtra("Selected Player", player)
        if (isFromSearch) {
            intent.putExtra("from_search", true)
        }
        activity!!.setResult(Activity.RESULT_OK, intent)
        activity!!.finish()
    }


    /**
     * Returns the raw text of the field that matches the checked ID type, or "" when nothing is
     * checked.
     */
    private fun getSelectedIdText(): String {
        return when (rgAddViaId.checkedRadioButtonId) {
            R.id.rbNationalId -> etNationalId.text.toString()
            R.id.rbAssociationId -> etAssociationId.text.toString()
            R.id.rbSchoolId -> etSchoolId.text.toString()
            else -> ""
        }
    }

    /**
     * Clears earlier errors, then stops at the first failing check and focuses its field. The name
     * must be non-empty and pass Utils.isNameValid after trimming, so a name of only spaces gets
     * past the first check and is judged by the second.
     */
    fun validate(): Boolean {
        ilName.error = null
        tilSchoolId.error = null
        tilNationalId.error = null
        tilAssociationId.error = null

        if (etSearchName.text.toString().isEmpty()) {
            ilName.error = getString(R.string.error_please_enter_name)
            etSearchName.requestFocus()
            return false
        }

        if (!Utils.isNameValid(etSearchName.text!!.toString().trim())) {
            ilName.error = getString(R.string.error_please_valid_name)
            etSearchName.requestFocus()
            return false
        }

        if (BuildConfig.APPLICATION_ID.equals("com.norvirex.ttcc", ignoreCase = true)) {
            // Checks fields by visibility rather than radio state, so only the currently expanded
            // field is required.
            if (llNumber.visibility == View.VISIBLE && edtMobileNumber.text.toString().isEmpty()) {
                tilMobile.error = getString(R.string.error_enter_unique_id)
                edtMobileNumber.requestFocus()
                return false
            } else if (tilUniqueId.visibility == View.VISIBLE && edtUniqueId.text.toString().isEmpty()) {
                tilUniqueId.error = getString(R.string.error_enter_unique_id)
                edtUniqueId.requestFocus()
                return false
            }
        } else {
            // check national ID field
            if (tilNationalId.visibility == View.VISIBLE && etNationalId.text.toString().isEmpty()) {
                tilNationalId.error = getString(R.string.error_enter_player_id, rbNationalId.text.toString())
                etNationalId.requestFocus()
                return false
            } else if (tilSchoolId.visibility == View.VISIBLE && etSchoolId.text.toString().isEmpty()) {
                tilSchoolId.error = getString(R.string.error_enter_player_id, rbSchoolId.text.toString())
                etSchoolId.requestFocus()
                return false
            } else if (tilAssociationId.visibility == View.VISIBLE && etAssociationId.text.toString().isEmpty()) {
                tilAssociationId.error = getString(R.string.error_enter_player_id, rbAssociationId.text.toString())
                etAssociationId.requestFocus()
                return false
            }
        }

        return true
    }

    private fun isMobileIdSelected(): Boolean {
        return if (rgAddViaUniqueId.checkedRadioButtonId == R.id.rbMobile) {
            true
        } else {
            false
        }
    }

    /**
     * Joins the titles of the enabled ID types with "/" in the order school, national,
     * association. With titles A and C enabled and B disabled, it returns "A/C". The blank check
     * omits the separator until some non-blank title has been added, and no config gives "".
     */
    private fun getIdTypeLabel(): String {
        var label = ""

        if (NorviRex.getApp().yourAppConfig != null) {

            if (NorviRex.getApp().yourAppConfig.isSchoolId == 1) {
                label = "$label${NorviRex.getApp().yourAppConfig.schoolIdTitleText}"
            }
            if (NorviRex.getApp().yourAppConfig.isNationalid == 1) {
                label =
                    "$label${if (label.isBlank()) "" else "/"}${NorviRex.getApp().yourAppConfig.nationalIdTitleText}"
            }

            if (NorviRex.getApp().yourAppConfig.isAssociationId == 1) {
                label =
                    "$label${if (label.isBlank()) "" else "/"}${NorviRex.getApp().yourAppConfig.associationIdTitleText}"
            }
        }

        return label
    }

    /**
     * Shows the rationale dialog when the camera permission is not granted; otherwise it takes the
     * photo immediately.
     */
    internal fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                activity!!, Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showCameraPermissionRationale()
        } else {
            takePicture()
        }
    }

    internal fun takePicture() {
        // Limits the captured image to 1000 by 1000 before the cropper reduces it to 800 square.
        imageFileSelector!!.setOutPutImageSize(1000, 1000)
        imageFileSelector!!.takePhoto(this)
    }

    private fun showCameraPermissionRationale() {
        // Only the btnAction view starts the permission request; any other view ID does nothing in
        // this listener.
        Utils.showNewPermission(activity,
                R.drawable.camera_graphic, getString(R.string.permission_title),
                getString(R.string.camera_permission_msg),
                getString(R.string.im_ok), getString(R.string.not_now),
                View.OnClickListener { v ->
                    if (v.id == R.id.btnAction) {
                        // Uses the fragment's requestPermissions, so the answer comes back to this
                        // fragment's onRequestPermissionsResult under REQUEST_CAMERA_PERMISSION.
                        requestPermissions(
                                arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION
                        )
                    }
                }, false)
    }

    /**
     * call on gallery selected
     */
    override fun onGalleryClick() {
        // Uses the same 1000 by 1000 limit as the camera path before opening the gallery.
        imageFileSelector!!.setOutPutImageSize(1000, 1000)
        imageFileSelector!!.selectImage(this)
    }

    /**
     * call on camera select
     */
    override fun onCameraClick() {
        checkCameraPermission()
    }

    /**
     * @param percentage <br></br>
     * Update progress status
     */
    override fun onProgressUpdate(percentage: Int) {
    }

    override fun onMultiPhotoClick() {

    }

    override fun onVideoClick() {

    }

    /**
     * Results other than RESULT_OK are ignored. A search result forwards its own intent marked
     * "from_search" as this activity's result. Every other result goes to both the selector and
     * the cropper, because the pick result and the crop result both arrive here. If the selector
     * is null, the picker is rebuilt and that result is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_PLAYER) {
                // data!! assumes an OK result for this request always carries an intent.
                if (data!!.hasExtra("Selected Player")) {
                    val bundle = data.extras
                    val player = bundle!!
                        .getParcelable<Player>("Selected Player")

                    // Hides the add controls before the activity finishes with the chosen player.
                    btnAdd.visibility = View.GONE
                    layoutAddNewplayer.visibility = View.GONE
                    btnAdd.text = getString(R.string.btn_title_add)

                    if (player != null) {
                        data.putExtra("from_search", true)
                        activity!!.setResult(Activity.RESULT_OK, data)
                        activity!!.finish()
                    }
                }
            } else {
                Logger.e("call ", "on ac")
                if (imageFileSelector != null) {
                    imageFileSelector!!.onActivityResult(requestCode, resultCode, data)
                    imageCropper!!.onActivityResult(requestCode, resultCode, data)
                } else {
                    setupImagePicker()
                }
            }
        }
    }

    /**
     * On add new item button click
     *
     * @param data
     */
    fun onAddNewItemClick(data: Intent?) {
        // Copies the "search" extra into the name field when it is present.
        if (data != null && data.hasExtra("search")) {
            etSearchName!!.setText(data.extras!!.getString("search"))
        }

        etSearchName.requestFocus()
        // Places the cursor at the end; hiding and then showing the keyboard leaves it open on the
        // name field.
        etSearchName!!.setSelection(etSearchName.text!!.length)
        Utils.hideKeyboard(activity, etSearchName)
        Utils.showKeyboard(activity, etSearchName)
        Logger.d("name " + etSearchName!!.text!!)
        // Shows the add button that the search result path hides.
        btnAdd!!.visibility = View.VISIBLE
    }

    /**
     * Chains the two helpers: a successful pick starts a crop, and a successful crop sets
     * selectedImagePath and the preview. The cropper is created after the selector's callback is
     * set, but that callback only runs later, by which time imageCropper exists.
     */
    private fun setupImagePicker() {
        imageFileSelector = ImageFileSelector(activity)
        imageFileSelector!!.setCallback(object : ImageFileSelector.Callback {
            override fun onSuccess(file: String) {
                if (TextUtils.isEmpty(file)) {
                    showBottomErrorBar(activity, "select image file error")
                } else {
                    currentSelectFile = File(file)
                    Logger.e("mCurrentSelectFile ", "- $currentSelectFile")

                    // Requests a square 800 by 800 crop with scaling enabled.
                    imageCropper!!.setOutPut(800, 800)
                    imageCropper!!.setOutPutAspect(1, 1)
                    imageCropper!!.setScale(true)
                    imageCropper!!.cropImage(currentSelectFile)
                }
            }

            override fun onError() {
                showBottomErrorBar(activity, "select image file error")
            }
        })

        imageCropper = ImageCropper(this)
        imageCropper!!.setCallback { result, srcFile, mOutPutFile, resultUri ->
            currentSelectFile = null
            when (result) {
                // A success with a non-empty URI records its path and shows the preview; otherwise
                // the avatar gets the placeholder background and selectedImagePath keeps its
                // value.
                ImageCropper.CropperResult.success -> if (resultUri != null && !Utils.isEmptyString(resultUri.toString())) {
                    selectedImagePath = resultUri.path
                    Logger.e("imagePath", "= " + selectedImagePath!!)
                    imgVPlayerProfilePicture.visibility = View.VISIBLE
                    Utils.setImageFromUri(activity, resultUri, imgVPlayerProfilePicture, true, true)

                } else {
                    imgVPlayerProfilePicture.setBackgroundResource(R.drawable.ic_placeholder_player)
                }
                // Input and output file errors show a bar; any other result only clears
                // currentSelectFile.
                ImageCropper.CropperResult.error_illegal_input_file -> showBottomErrorBar(
                    activity,
                    "input file error"
                )
                ImageCropper.CropperResult.error_illegal_out_file -> showBottomErrorBar(
                    activity,
                    "output file error"
                )
                else -> {
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // Takes the photo only when exactly one result came back and it is a grant; a denial
            // or an empty result shows an error bar.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePicture()
            } else {
                showBottomErrorBar(activity, "You need to grant camera permission to use camera")
            }
        } else {
            // Other request codes belong to the selector's own permission requests, so it receives
            // them unchanged.
            imageFileSelector!!.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        }
    }

}

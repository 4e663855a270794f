/*
 * Collects a team expense (amount, title, description, optional UPI id, date and the player who
 * paid) and passes it to SplitExpensesActivityKt, whose successful result this screen forwards to
 * its own caller. On creation it reads an optional expense to edit and the team id from the
 * intent. It then loads the team's players from the API into the paid-by spinner, and in edit mode
 * the form is filled only after that list arrives. A non-empty UPI id is checked through Razorpay
 * after a delay and must be verified before the user can continue. Camera and gallery picks go
 * through an image selector and then a cropper.
 */
package com.norvirex.norvirex.team

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.norvirex.android.text.style.TypefaceSpan

import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.DateTimePicker
import com.norvirex.android.util.Utils
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.OnPhotoSelect
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.GlobalConstant
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ExpenseModel
import com.norvirex.norvirex.model.TeamPlayers
import com.norvirex.imagefileselector.ImageCropper
import com.norvirex.imagefileselector.ImageFileSelector
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import com.razorpay.Razorpay
import com.razorpay.ValidateVpaCallback

import java.io.File
import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.add_team_expense_activity.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call

/**
 * Acts as its own photo-source listener and date-picker listener, so the image helpers and
 * DateTimePicker call back into the methods below.
 */
class AddTeamExpenseActivityKt : BaseActivity(), OnPhotoSelect,DateTimePicker.DateTimePickerListener {
    /**
     * The file chosen by the selector; it is held only until the cropper reports back, which
     * clears it whatever the outcome.
     */
    private var imageFile: File? = null
    /**
     * Path of the last successfully cropped image; it stays empty until a crop succeeds.
     */
    internal var covorImagePath: String? = ""
    private var imageCropper: ImageCropper? = null
    private var imageFileSelector: ImageFileSelector? = null
    private val permissionRequestCode = 1
    /**
     * Players in the same order as the spinner entries, shifted by one because spinner position 0
     * is the "Select" placeholder. With players A and B the spinner shows Select, A, B, so
     * position 2 maps to teamPlayers[1].
     */
    private var teamPlayers = arrayListOf<TeamPlayers>()
    /**
     * Becomes true once camera permission is seen as granted and is never reset, so a later
     * permission result with this request code still triggers a photo.
     */
    internal var cameraGranted = false
    /**
     * Read by UploadPhotoCallback to hide its progress dialog; getTeamPlayer uses its own local
     * dialog instead.
     */
    var dialog: Dialog? = null
    /**
     * Cleared on every edit of the UPI field and set only by a successful Razorpay response;
     * validateInputs blocks a non-empty UPI id while it is false.
     */
    private var vpaVerified: Boolean = false
    lateinit var razorpay: Razorpay
    private var expense: ExpenseModel? = null
    /**
     * True when the intent carried an expense to edit; it changes the title, the paid-by
     * preselection and whether the form is filled from that expense.
     */
    private var editMode = false
    /**
     * Stays 0 when the intent has no teamId extra, and is sent as-is in the player request and to
     * the split screen.
     */
    private var teamId = 0
    private val splitExpensesRequestCode = 3

    /**
     * Called when the activity is first created.
     * @param savedInstanceState    If the activity is being re-initialized after
     * previously being shut down then this Bundle contains the data it most
     * recently supplied in onSaveInstanceState(Bundle). Note: Otherwise it is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_team_expense_activity)

        if (supportActionBar != null) supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Sets the create title first; initialize runs afterwards and replaces it with the update
        // title in edit mode.
        setTitle(getString(R.string.create_expense))

        // initialize must come first because it creates the Razorpay instance that the UPI text
        // watcher bound later relies on.
        initialize()
        initImageHelpers()
        bindWidgetEventHandler()
    }

    /**
     * initialize widget and variables
     */
    private fun initialize(){
        // Created here because the property is lateinit; any VPA check before this point would
        // throw.
        razorpay = Razorpay(this@AddTeamExpenseActivityKt, getString(R.string.razopay_key_id))

        // An expenseData extra alone switches the screen into edit mode; the assignment to title
        // goes through the overridden setTitle below.
        intent?.let {
            if (it.hasExtra("expenseData")) {
                it.extras?.let {
                    expense = it.getParcelable("expenseData")
                }
                editMode = true
                title = getString(R.string.update_expense)
            }

            if (it.hasExtra("teamId")) {
                teamId = it.extras!!.getInt("teamId")
            }
        }


        // With TYPE_NULL the soft keyboard stays hidden, so the date can be changed only through
        // the picker opened by the listeners below.
        edtDate.inputType =
            InputType.TYPE_NULL//Use InputType.TYPE_NULL to disable showing display the keyboard to the users

        // Prefills today in the same yyyy-MM-dd pattern that setDate parses and the picker is
        // asked to return.
        edtDate.setText(Utils.getCurrentDateByFormat("yyyy-MM-dd"))
        ilAmount.hint = getString(R.string.amount_star, NorviRex.getApp().database.currentUserCurrency)

        // Starts the asynchronous player load; its response fills the spinner and, in edit mode,
        // the rest of the form.
        getTeamPlayer()
    }

    /**
     * bind view handler
     */
    private fun bindWidgetEventHandler(){
        // Nothing leaves this screen until validateInputs passes, which also guarantees a real
        // player is selected, so the selection minus one is a valid teamPlayers index.
        btnNext.setOnClickListener {
            if(validateInputs()){
                val intent = Intent(this@AddTeamExpenseActivityKt, SplitExpensesActivityKt::class.java)
                intent.putExtra("teamId",teamId)
                // Validation only checks that the amount is not blank before it is parsed to a
                // Double here.
                intent.putExtra("amount",edtAmount.text.toString().toDouble())
                intent.putExtra("extraDescription",edtDescription.text.toString())
                intent.putExtra("extraTitle",edtTitle.text.toString())
                intent.putExtra("extraVPA",edtVPA.text.toString())
                intent.putExtra("extra_init_date",edtDate.text.toString())
                intent.putExtra("paidById",teamPlayers[spinPaidBy.selectedItemPosition-1].playerId)
                intent.putExtra("paidByName",teamPlayers[spinPaidBy.selectedItemPosition-1].name)
                // The whole player list is passed so the split screen can divide the amount among
                // the same players shown here.
                intent.putExtra("extra_player",teamPlayers)
                if (editMode){
                    intent.putExtra("expenseData",expense)
                }
                // Launched through the registered result launcher, so the answer arrives in
                // addExpenseResult rather than onActivityResult.
                addExpenseResult.launch(intent)
                Utils.activityChangeAnimationSlide(this@AddTeamExpenseActivityKt, true)

                // Analytics errors are caught so a logging failure cannot stop the navigation that
                // has already started.
                try {
                    FirebaseHelper.getInstance(this).logEvent("create_expense_step_1")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        spinPaidBy.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        // The first tap on an unfocused field only gives it focus, so focus opens the picker;
        // later taps on the already focused field arrive as clicks, handled below.
        edtDate.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                Utils.hideKeyboard(this@AddTeamExpenseActivityKt, view)
                setDate(edtDate)
            }
        }

        edtDate.setOnClickListener { view ->
            Utils.hideKeyboard(this@AddTeamExpenseActivityKt, view)
            setDate(edtDate)
        }

        edtVPA.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // An empty field hides both indicators. Text that fails the local UPI format check
                // schedules no request, so the progress bar shown in beforeTextChanged stays
                // visible.
                if (Utils.isNotEmpty(edtVPA)) {
                    if (Utils.validateUPI(edtVPA.text.toString())) {
                        // Every qualifying keystroke posts its own delayed check, and earlier
                        // posts are not cancelled. Each one reads the field when it fires, so
                        // several checks may run for the final text.
                        val handler = Handler()
                        handler.postDelayed({
                            razorpay.isValidVpa(edtVPA.text.toString(), validateVpaCallback)
                        }, 1500)
                    }
                } else {
                    imgVerifyVPA.visibility = View.GONE
                    progressBarVPA.visibility = View.GONE

                }
            }

            // Any edit invalidates a previous verification before the new text is checked.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                progressBarVPA.visibility = View.VISIBLE
                vpaVerified = false
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**
     * handle back arrow press listener
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow finishes with the slide animation, and the item is still passed on to the
        // superclass.
        if (item.itemId == android.R.id.home) {
            Utils.finishActivitySlide(this@AddTeamExpenseActivityKt)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The superclass call finishes the activity first; the slide transition and the analytics
        // event follow it.
        super.onBackPressed()
        Utils.finishActivitySlide(this@AddTeamExpenseActivityKt)
        try {
            FirebaseHelper.getInstance(this).logEvent("cricpay_back", "screenname", localClassName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only successful results are handled, so cancelled camera, gallery or crop results never
        // reach the image helpers.
        if (resultCode == Activity.RESULT_OK) {
            // A result with the split request code is forwarded unchanged and closes this screen;
            // every other successful result goes to the selector first and then the cropper.
            if(requestCode == splitExpensesRequestCode) {
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                if (imageFileSelector != null)
                    imageFileSelector!!.onActivityResult(requestCode, resultCode, intent)
                if (imageCropper != null)
                    imageCropper!!.onActivityResult(requestCode, resultCode, intent)
            }
        }
    }

    /**
     * handle result after create expense add
     */
    val addExpenseResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){result: ActivityResult ->
        if(result.resultCode == Activity.RESULT_OK){
            val intent: Intent? = result.data

            Logger.d("addExpenseResult success")

            intent?.run {
                // Adds the name of the player still selected here to the split screen's result
                // data. When that data is null, the result is set with no intent.
                putExtra("paidByName", teamPlayers[spinPaidBy.selectedItemPosition - 1].name)
            }

            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * The camera path runs only once permission is confirmed; otherwise the request flow below
     * decides whether a photo is taken.
     */
    override fun onCameraClick() {
        checkCameraPermission()
    }

    override fun onVideoClick() {

    }

    override fun onGalleryClick() {
        // Output size is set before each selection, so every gallery pick is delivered at most
        // 1000 by 1000.
        if (imageFileSelector != null) imageFileSelector!!.setOutPutImageSize(1000, 1000)
        if (imageFileSelector != null) imageFileSelector!!.selectImage(this@AddTeamExpenseActivityKt)
    }

    override fun onMultiPhotoClick() {

    }

    /**
     * Check camera permission and call take picture methos
     */
    internal fun checkCameraPermission() {
        // A missing camera permission leads to the explanation dialog; a granted one opens the
        // camera right away. The boolean returned by checkAndRequestPermissions is not used here.
        if (ContextCompat.checkSelfPermission(
                this@AddTeamExpenseActivityKt,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            checkAndRequestPermissions()
        } else takePicture()
    }

    /**
     * Capture picture from camera
     */
    internal fun takePicture() {
        if (imageFileSelector != null) imageFileSelector!!.setOutPutImageSize(1000, 1000)
        if (imageFileSelector != null) imageFileSelector!!.takePhoto(this@AddTeamExpenseActivityKt)
    }

    /**
     * Returns false when an explanation dialog was shown for missing permissions and true
     * otherwise, including below Android M where no runtime check is made.
     */
    private fun checkAndRequestPermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val wtite = ContextCompat.checkSelfPermission(
                this@AddTeamExpenseActivityKt,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val read = ContextCompat.checkSelfPermission(
                this@AddTeamExpenseActivityKt,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            val camera = ContextCompat.checkSelfPermission(
                this@AddTeamExpenseActivityKt,
                Manifest.permission.CAMERA
            )

            val listPermissionsNeeded = ArrayList<String>()

            if (wtite != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            if (read != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }

            // A camera permission already held marks cameraGranted even when storage permissions
            // still have to be requested.
            if (camera != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA)
            } else
                cameraGranted = true

            if (!listPermissionsNeeded.isEmpty()) {

                // Permissions are requested only when the user presses the dialog's positive
                // button. The result then arrives in onRequestPermissionsResult with
                // permissionRequestCode.
                val permissionListener = View.OnClickListener { v ->
                    when (v.id) {
                        com.norvirex.andhra.R.id.btnPositive -> {
                            requestPermissions(listPermissionsNeeded.toTypedArray(), permissionRequestCode)
                        }
                    }
                }

                Utils.ShowPermissionAlertCustom(
                    this@AddTeamExpenseActivityKt,
                    R.drawable.camera_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.camera_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    permissionListener
                )
                return false
            }
        }
        return true
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The helpers restore their own state so an in-progress pick or crop can still finish
        // after the activity is recreated.
        if (imageFileSelector != null) imageFileSelector!!.onRestoreInstanceState(savedInstanceState)
        if (imageCropper != null) imageCropper!!.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Handle permission result
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Storage results are only logged. The camera result sets cameraGranted, and a photo is
        // taken if the camera is granted now or was granted earlier.
        if (requestCode == permissionRequestCode) {
            if (grantResults.isNotEmpty()) {
                for (i in permissions.indices) {
                    if (permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                            Logger.e("msg" , "storage granted")
                    } else if (permissions[i] == Manifest.permission.READ_EXTERNAL_STORAGE) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                            Logger.e("msg", "READ granted")
                    } else if (permissions[i] == Manifest.permission.CAMERA) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.e("msg", "CAMERA granted")
                            cameraGranted = true
                        }
                    }
                }
            }
            if (cameraGranted)
                takePicture()
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            if (imageFileSelector != null) imageFileSelector!!.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        }
    }

    /**
     * init images helpers
     */
    private fun initImageHelpers() {
        imageFileSelector = ImageFileSelector(this@AddTeamExpenseActivityKt)
        // A successful pick is cropped straight away to an 800 by 800 square. An empty path is
        // shown as an error without cropping.
        imageFileSelector!!.setCallback(object : ImageFileSelector.Callback {
            override fun onSuccess(file: String) {
                if (!TextUtils.isEmpty(file)) {
                    imageFile = File(file)
                    if (imageCropper != null) imageCropper!!.setOutPut(800, 800)
                    if (imageCropper != null) imageCropper!!.setOutPutAspect(1,1)
                    if (imageCropper != null) imageCropper!!.setScale(true)
                    if (imageCropper != null) imageCropper!!.cropBannerImageRact(imageFile)
                } else {
                    showBottomErrorBar(
                        this@AddTeamExpenseActivityKt,
                        "select image file error"
                    )
                }
            }

            override fun onError() {
                showBottomErrorBar(this@AddTeamExpenseActivityKt, getString(R.string.error_select_file))
            }
        })

        imageCropper = ImageCropper(this@AddTeamExpenseActivityKt)
        imageCropper!!.setCallback(object : ImageCropper.Callback {
            override fun onResult(
                result: ImageCropper.CropperResult?,
                sourceFile: File?,
                outFile: File?,
                imageUri: Uri?
            ) {
                // The picked file is no longer needed once the cropper reports, whether or not the
                // crop succeeded.
                imageFile = null
                if (result == ImageCropper.CropperResult.success) {

                    // Only a successful crop with a non-empty URI replaces covorImagePath; any
                    // other failure result shows no message.
                    if (imageUri != null && !Utils.isEmptyString(imageUri.toString())) {
                        covorImagePath = imageUri.path
                    }
                } else {
                    if (result == ImageCropper.CropperResult.error_illegal_input_file)
                        showBottomErrorBar(this@AddTeamExpenseActivityKt, "input file error")
                    else if (result == ImageCropper.CropperResult.error_illegal_out_file)
                        showBottomErrorBar(this@AddTeamExpenseActivityKt, "output file error")
                }
            }
        })
    }

    /**
     * get user team players
     */
    fun getTeamPlayer() {
        // The local progress dialog is hidden on every response, both error and success.
        val dialog = Utils.showProgress(this@AddTeamExpenseActivityKt, true)
        var apiForPlayer: Call<JsonObject?>? = null

        // A utility flag picks one of two player endpoints; both calls are built from the device
        // id, the access token and the team id.
        if (Utils.isAddPlayerViaNationalId()) {
            apiForPlayer = NorviRex.apiClient.getTeamPlayerOfNationalId(
                Utils.udid(this@AddTeamExpenseActivityKt), NorviRex.getApp().accessToken,
                GlobalConstant.ASSOCIATION_ID, teamId.toString(), 100
            )
        } else {
            apiForPlayer = NorviRex.apiClient.getTeamPlayer(
                Utils.udid(this@AddTeamExpenseActivityKt),
                NorviRex.getApp().accessToken, teamId.toString(), 0, 100
            )
        }

        // Enqueued under a tag so onStop can cancel it by the same name.
        ApiCallManager.enqueue("get_team_player", apiForPlayer, object : CallbackAdapter() {

            override fun onApiResponse(errorResponse: ErrorResponse?, baseResp: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (errorResponse != null) {
                    Logger.d("get_team_player err $errorResponse")
                    // On an error with no players loaded yet, the options menu is rebuilt and the
                    // spinner is left without entries.
                    if (teamPlayers.size == 0) {
                        invalidateOptionsMenu()
                    }
                } else {
                    val json = baseResp?.jsonArray
                    Logger.d("get_team_player JSON $json")

                    try {
                        // A null array becomes the text "null", which JSONArray rejects with a
                        // JSONException; that is caught below and leaves the spinner unfilled.
                        val arrayPlayer = JSONArray(json.toString())
                        // The list is rebuilt on every load so its indices stay aligned with the
                        // new spinner entries.
                        teamPlayers = arrayListOf()
                        val arrPlayers = arrayListOf<String>()
                        arrPlayers.add("Select")
                        var selectedPos = 0
                        for (i in 0 until arrayPlayer.length()) {
                            val player = TeamPlayers(arrayPlayer.getJSONObject(i))
                            arrPlayers.add(player.name)
                            teamPlayers.add(player)
                            var isPaidBy = false
                            if (editMode) {
                                // In edit mode the expense's payer is preselected; otherwise the
                                // signed-in user is. If several players match, the last one wins.
                                isPaidBy = expense?.let { player.playerId == it.paidByUsersIds } ?: false
                            }
                            if (isPaidBy || (!editMode && player.playerId == NorviRex.getApp().currentUser.userId)) {
                                // Plus one because the placeholder occupies position 0. If nothing
                                // matches, selectedPos stays 0 and validation asks for a payer.
                                selectedPos = i+1
                            }
                        }
                        val playerAdapter = ArrayAdapter(
                            this@AddTeamExpenseActivityKt,
                            R.layout.raw_spinner_item_chart,
                            arrPlayers
                        )
                        playerAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)

                        spinPaidBy.adapter = playerAdapter
                        spinPaidBy.setSelection(selectedPos)
                        if (editMode) {
                            // Filling the form only after the list has loaded keeps the edit flow
                            // in step with the spinner selection made just above.
                            populateFieldsFromExpense()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // Stops the player request so its callback cannot touch the views after the screen is no
        // longer visible.
        ApiCallManager.cancelCall("get_team_player")
        ApiCallManager.cancelCall("getMarketPlaceBrandAdDetails")
    }

    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            // The whole title is wrapped in the font span and shown on the action bar; without an
            // action bar the plain title is passed to the superclass.
            val typefaceBold = TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular));
            val FinalText = SpannableString(title)
            FinalText.setSpan(
                typefaceBold,
                0,
                FinalText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.setTitle(FinalText)
            Utils.findTextViewTitle(FinalText.toString(),supportActionBar,this)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Sets a result without any data and closes the screen.
     */
    fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Its activity property is lateinit and must be assigned before a response arrives, or reading
     * it throws.
     */
    class UploadPhotoCallback : CallbackAdapter() {
        lateinit var activity: AddTeamExpenseActivityKt

        override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
            // On error it hides the activity's dialog field and shows the server message; on
            // success it closes the activity with RESULT_OK.
            if (err != null) {
                Utils.hideProgress(activity.dialog)
                showBottomErrorBar(activity, "", err.message)
            } else {
                activity.finishWithResult()
            }
        }
    }

    /**
     * Fill the inputs with the expense being edited
     */
    private fun populateFieldsFromExpense(){

        // Each value goes through toString, so a null field appears as the text "null" in its
        // input.
        edtAmount.setText(expense?.totalExpense.toString())
        edtTitle.setText(expense?.expenseTitle.toString())
        edtDescription.setText(expense?.description.toString())
        edtVPA.setText(expense?.payerUpiId.toString())

        // The stored timestamp pattern is reduced to the yyyy-MM-dd form the date field and picker
        // use.
        edtDate.setText(Utils.changeDateformate(expense?.expenseDate,"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd"))
    }

    private fun validateInputs() : Boolean{
        // Earlier field errors are cleared first so only the first failing check is marked. The
        // checks run in this order: amount, title, date, payer, UPI id.
        Utils.hideSoftKeyboard(this)
        ilAmount.error = null
        ilTitle.error = null
        ilDate.error = null
        // Trimming every character up to the space character means input made only of blanks or
        // control characters counts as empty.
        if (edtAmount.text.toString().trim { it <= ' ' }.isEmpty()) {
            showBottomErrorBar(this, getString(R.string.please_enter_amount))
            ilAmount.error = getString(R.string.please_enter_amount)

            edtAmount.requestFocus()
            return false
        }
        if(edtTitle.text.toString().trim { it <= ' ' }.isEmpty()){
            showBottomErrorBar(this,getString(R.string.enter_title))
            ilTitle.error = getString(R.string.enter_title)

            edtDescription.requestFocus()
            return false
        }
        if(edtDate.text.toString().trim { it <= ' ' }.isEmpty()){
            showBottomErrorBar(this,getString(R.string.please_select_date))
            ilDate.error = getString(R.string.please_select_date)

            edtDate.requestFocus()
            return false
        }
        // Position 0 is the placeholder, and an empty spinner reports a negative position, so both
        // cases are rejected here.
        if(spinPaidBy.selectedItemPosition <= 0){
            showBottomErrorBar(this,getString(R.string.please_select_paid_by))
            return false
        }
        // The UPI id is optional, but once entered it must have passed the Razorpay check.
        if(edtVPA.text.toString().trim { it <= ' ' }.isNotEmpty() && !vpaVerified) {
            showBottomErrorBar(this, getString(R.string.enter_valid_upi))
            return false
        }

        return true
    }

    /**
     * handle the result of validating the entered upi id
     */
    val validateVpaCallback: ValidateVpaCallback = object : ValidateVpaCallback {
        override fun onResponse(jsonObject: JSONObject?) {
            // Reset first so that an error response, or one without a true success flag, leaves
            // the id unverified.
            vpaVerified = false
            Logger.d("vap response --- $jsonObject")
            jsonObject?.let {
                if (it.has("error")) {
                    imgVerifyVPA.visibility = View.GONE
                    progressBarVPA.visibility = View.GONE
                    tvVpaCustomerName.visibility = View.GONE
                } else if (it.has("success") && it.optBoolean("success")) {
                    // Only a success response shows the tick, fills in the customer name and marks
                    // the id as verified.
                    imgVerifyVPA.visibility = View.VISIBLE
                    progressBarVPA.visibility = View.GONE
                    imgVerifyVPA.setImageResource(R.drawable.tick_active)
                    tvVpaCustomerName.text = it.optString("customer_name")
                    vpaVerified = true
                }
                else{
                    imgVerifyVPA.visibility = View.GONE
                    progressBarVPA.visibility = View.GONE
                    tvVpaCustomerName.visibility = View.GONE
                }
            }
        }

        override fun onFailure() {

        }
    }

    fun setDate(txtDate: EditText) {
        // The current field text is parsed with the same pattern the picker is given, so the
        // picker opens on the date already shown.
        val date = Utils.getDateFromString(txtDate.text.toString(), "yyyy-MM-dd")
        DateTimePicker(this@AddTeamExpenseActivityKt).showDatePicker(
            this@AddTeamExpenseActivityKt,
            "yyyy-MM-dd",
            0,
            Date().time,
            date.time
        )
    }

    /**
     * The picker's string is written as-is; validateInputs checks only that it is not blank.
     */
    override fun onDatePicked(date: String?) {
        edtDate.setText(date)
    }

    override fun onTimePicked(time: String?) {

    }

    override fun onDateTimePicked(dateTime: String?) {

    }
}

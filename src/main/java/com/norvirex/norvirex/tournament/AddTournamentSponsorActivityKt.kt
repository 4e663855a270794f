/*
 * Runs the screen for adding a sponsor to a tournament. It loads sponsor categories from the API,
 * lets the user pick a category, type a tag line and website, choose text and background colors,
 * and pick a logo from camera or gallery that is then cropped, with a banner card showing the
 * result live. On submit it validates the form, posts the sponsor as JSON, and uses the returned
 * sponsor id to chain two media uploads: the logo as "sponsor", then a bitmap drawn from the
 * banner card as "adsponsor". After the second upload it finishes with RESULT_OK. One progress
 * dialog field is shared by every request and hidden on an error or at the end of the chain.
 */
package com.norvirex.norvirex.tournament

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.webkit.URLUtil
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.OnPhotoSelect
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.SponsorCategory
import com.norvirex.imagefileselector.ImageCropper
import com.norvirex.imagefileselector.ImageFileSelector
import com.github.gzuliyujiang.colorpicker.OnColorChangedListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_add_tournament_sponsor.*

import java.io.File

import okhttp3.MultipartBody
import okhttp3.internal.toHexString

import org.json.JSONObject

class AddTournamentSponsorActivityKt : BaseActivity(), OnPhotoSelect {
    /**
     * Created in setupImageSelectors; its success callback hands the chosen file to imageCropper,
     * so the cropper must exist before a photo comes back.
     */
    private var mFileSelector: ImageFileSelector? = null
    /**
     * Holds the picked file only while it is being cropped; onCropResult clears it whatever the
     * outcome.
     */
    private var imageFile: File? = null
    /**
     * Set true when the camera permission is found granted, either up front or in the permission
     * result; it gates the takePicture call after a permission request.
     */
    internal var cameraGranted = false
    /**
     * Read only by validateInput, where true lifts the rule that a logo must have been chosen.
     */
    internal var isEditFlow = false
    private var imageCropper: ImageCropper? = null
    /**
     * Read from the "tournament_id" extra, or 0 without it; sent in the sponsor JSON and in every
     * media upload.
     */
    internal var tournamentId = 0
    /**
     * 0 means no valid category; it is set by a spinner or suggestion pick, reset by any edit of
     * the category text, and validateInput rejects values <= 0.
     */
    internal var sponsorCategoryId = 0
    /**
     * Shared by the form-data load, the submit and the upload chain, and also hidden by
     * DeletePhotoCallback through its activity reference.
     */
    internal var dialog: Dialog? = null
    /**
     * Snapshot of the banner card, refreshed each time the preview is opened.
     */
    var bannerBitmap: Bitmap? = null
    /**
     * Routes picked colors: true sends them to both banner text views, false to the card
     * background.
     */
    internal var isTextColorOrBackground = true
    /**
     * Empty until a crop succeeds; while empty, submission is blocked outside the edit flow and
     * the logo upload is skipped.
     */
    internal var logoImagePath: String? = ""
    /**
     * Kept in the server's order, so category i matches spinner position i + 1 because position 0
     * holds the prompt.
     */
    internal var sponsorCategories = ArrayList<SponsorCategory>()

    /**
     * The order matters: setupHeader reads the intent and may start the category load, and
     * setupColorPickers reads the banner views' initial text colors.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_tournament_sponsor)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setupHeader()
        setupImageSelectors()
        setupColorPickers()
        setupListeners()
    }

    /**
     * Back never closes the screen directly; only the positive button of the confirmation finishes
     * it.
     */
    override fun onBackPressed() {
        showExitConfirmation()
    }

    /**
     * The bundle is passed on to the selector and cropper so their state is saved together with
     * the activity's.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mFileSelector?.onSaveInstanceState(outState)
        imageCropper?.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mFileSelector?.onRestoreInstanceState(savedInstanceState)
        imageCropper?.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * With an action bar, the title gets a TypefaceSpan over its full length, is set on the bar
     * and is also handed to Utils.findTextViewTitle; without one, the platform title is used.
     */
    override fun setTitle(title: CharSequence) {
        supportActionBar?.run {

            //get the spannable string by passing the title string
            val spannableTitle: SpannableString = SpannableString(title).apply {
                //typeface for setting custom font style
                this.setSpan(
                    TypefaceSpan(
                        this@AddTournamentSponsorActivityKt,
                        getString(R.string.font_roboto_slab_regular)
                    ), 0,
                    this.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Inside this block `this` is the action bar, so the title is assigned to the bar
            // itself.
            supportActionBar?.run {
                //now set this spannable string to the title of the action bar
                this.title = spannableTitle

            }
            Utils.findTextViewTitle(spannableTitle.toString(), supportActionBar, this@AddTournamentSponsorActivityKt)
        } ?: run {
            super.setTitle(title)
        }

    }

    /**
     * Asks for a 1000x1000 output and opens the camera; the photo returns through onActivityResult
     * to the selector's callback.
     */
    internal fun takePicture() {
        mFileSelector?.setOutPutImageSize(1000, 1000)
        mFileSelector?.takePhoto(this)
    }

    /**
     * Draws the card at its current laid-out size into an ARGB_8888 bitmap; it must run after
     * layout, because a zero width or height makes Bitmap.createBitmap throw.
     */
    private fun captureBannerBitmap(): Bitmap {
        val cacheBmp = Bitmap.createBitmap(cardBannerImage.getWidth(), cardBannerImage.getHeight(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(cacheBmp)
        cardBannerImage.draw(canvas)
        return cacheBmp
    }

    /**
     * From API 23 it checks write, read and camera permissions and collects the missing ones. If
     * any are missing it shows an alert and requests them only from the positive button. It
     * returns true only when all three were already granted, and always returns true below API 23.
     */
    private fun requestStoragePermissions(): Boolean {
        val isMarshmallowBuild: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        var isPermitted = true
        if (isMarshmallowBuild) {
            val writeExternalStoragePermission = ContextCompat.checkSelfPermission(this@AddTournamentSponsorActivityKt, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val readExternalStoragePermission = ContextCompat.checkSelfPermission(this@AddTournamentSponsorActivityKt, android.Manifest.permission.READ_EXTERNAL_STORAGE)
            val cameraPermission = ContextCompat.checkSelfPermission(this@AddTournamentSponsorActivityKt, android.Manifest.permission.CAMERA)
            val listPermissionsNeeded = ArrayList<String>()
            if (writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                isPermitted = false
                listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (readExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                isPermitted = false
                listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                isPermitted = false
                listPermissionsNeeded.add(android.Manifest.permission.CAMERA)
            } else {
                // The camera can count as granted here even while storage permissions are still
                // missing.
                cameraGranted = true
            }
            if (!isPermitted) {
                // The system request starts only from the positive button; its answer arrives in
                // onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
                Utils.ShowPermissionAlertCustom(this@AddTournamentSponsorActivityKt, R.drawable.camera_graphic, getString(R.string.permission_title), getString(R.string.camera_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), View.OnClickListener { view ->
                    when (view.id) {
                        com.norvirex.andhra.R.id.btnPositive -> {
                            requestPermissions(listPermissionsNeeded.toTypedArray(), PERMISSION_REQUEST_CODE)
                        }
                    }
                })
            }
        }
        return isPermitted
    }


    /**
     * Loads the note texts and the sponsor categories, and fills both the autocomplete field and
     * the spinner from the same list. Errors are logged and shown, and the category list stays
     * empty.
     */
    private fun loadSponsorFormData() {
        dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("getTournamentSponsorFormData", NorviRex.apiClient.getTournamentSponsorFormData(Utils.udid(this), NorviRex.getApp().accessToken), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                Utils.hideProgress(dialog)
                errorResponse?.let {
                    Logger.d("getTournamentSponsorFormData $errorResponse")
                    showBottomErrorBar(this@AddTournamentSponsorActivityKt, "", it.message)
                    return
                }
                Logger.d("getTournamentSponsorFormData $baseResponse")
                val data = baseResponse?.jsonObject
                // Both note strings are joined with one space into a single view.
                findViewById<TextView>(R.id.tvSponsorPromotionNote)?.text = data?.optString("add_sponsor_screen_note") + " " + data?.optString("add_sponsor_screen_description")
                findViewById<TextView>(R.id.tvWebSiteNote)?.text = data?.optString("add_sponsor_website_note")

                val gson = Gson()
                val categoryList = data?.optJSONArray("sponsor_category_data")
                // A missing or empty array leaves both the autocomplete field and the spinner
                // without adapters.
                if (categoryList != null && categoryList.length() > 0) {
                    // One slot longer than the category list, because slot 0 is the prompt; for
                    // example, 3 categories give 4 entries, with category 2 at position 3.
                    val spinnerAdapter = arrayOfNulls<String>(categoryList.length() + 1)
                    spinnerAdapter[0] = getString(R.string.select_sponsor_category)
                    categoryList.apply {
                        for (count in 0 until length()) {
                            val temp = gson.fromJson(
                                optJSONObject(count).toString(),
                                SponsorCategory::class.java
                            )
                            spinnerAdapter[count + 1] = temp.name
                            sponsorCategories.add(temp)
                        }
                    }
                    // The autocomplete adapter also holds the prompt string; suggestions appear
                    // once two characters are typed.
                    val adapter = ArrayAdapter(this@AddTournamentSponsorActivityKt, R.layout.raw_autocomplete_city_item, spinnerAdapter)
                    etCategory.apply {
                        threshold = 2
                        setAdapter(adapter)
                    }
                    // A separate adapter over the same array, so the spinner shows the same
                    // entries in the same order.
                    spinnerSponsorCategory.adapter = ArrayAdapter(this@AddTournamentSponsorActivityKt, R.layout.raw_autocomplete_city_item, spinnerAdapter)
                    etCategory?.run {
                        // A pick is matched by name, ignoring case, against every category; if
                        // names repeat, the last match wins. Picking the prompt matches nothing,
                        // so the id keeps the 0 set by the text watcher.
                        onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                            sponsorCategories.forEach { category ->
                                if (adapter.getItem(position)!!.equals(category.name, true)) {
                                    sponsorCategoryId = category.sponsorCategoryId!!
                                    rtlBannerPreview.visibility = View.VISIBLE
                                    tvSponsorCategory.text = etCategory.text.toString()
                                    Logger.d("category --- ${etCategory.text}")
                                }
                            }
                        }
                    }
                }

            }
        })
    }

    private fun setupHeader() {
        title = getString(R.string.add_sponsor)
        // Without the extra, tournamentId stays 0 and the categories never load.
        if (intent.hasExtra("tournament_id")) {
            tournamentId = intent?.run {
                this.getIntExtra("tournament_id", 0)
            }!!
            loadSponsorFormData()
        }
        // The banner preview stays hidden until a category is chosen.
        rtlBannerPreview.visibility = View.GONE
    }

    private fun setupColorPickers() {

        // One listener serves both picker views. A change on the gradient view is also pushed into
        // the brightness view so it follows the new hue, and isTextColorOrBackground then decides
        // where the color is applied.
        val onColorChangedListener = OnColorChangedListener { colorView, newColor ->
            if (colorView?.id == R.id.colorGradientView) {
                Logger.d("color --- pannel ${tvSponsorCategory?.currentTextColor?.toHexString()}")
                brightnessGradientView.setColor(newColor)
            }
            if (isTextColorOrBackground) {
                tvSponsorCategory?.setTextColor(newColor)
                tvSponsorTagLine?.setTextColor(newColor)
                Logger.d("color --- ${tvSponsorCategory?.currentTextColor?.toHexString()}")
            } else {
                cardBannerImage.setCardBackgroundColor(newColor)
                Logger.d("color --- ${cardBannerImage?.cardBackgroundColor?.defaultColor?.toHexString()}")
            }
        }

        // Uses the platform compass icon as the pointer.
        colorGradientView.setPointerDrawable(android.R.drawable.ic_menu_compass)
        tvSponsorCategory?.currentTextColor?.let { colorGradientView.setColor(it) }
        // This second call overrides the first, so each picker view starts from the tag line's
        // color.
        tvSponsorTagLine?.currentTextColor?.let { colorGradientView.setColor(it) }
        colorGradientView.setOnColorChangedListener(onColorChangedListener)

        tvSponsorCategory?.currentTextColor?.let { brightnessGradientView.setColor(it) }
        tvSponsorTagLine?.currentTextColor?.let { brightnessGradientView.setColor(it) }
        brightnessGradientView.setOnColorChangedListener(onColorChangedListener)
    }

    private fun setupImageSelectors() {
        mFileSelector = ImageFileSelector(this).apply {
            // Chain: selector path, then File, then a circular 800x800 crop at 1:1, then
            // onCropResult. An empty path shows an error and stops the chain.
            setCallback(object : ImageFileSelector.Callback {
                override fun onSuccess(file: String?) {
                    if (TextUtils.isEmpty(file)) {
                        showBottomErrorBar(this@AddTournamentSponsorActivityKt, "select image file error")
                        return
                    }
                    imageFile = File(file)

                    // crop image
                    imageCropper?.apply {
                        setOutPut(800, 800)
                        setOutPutAspect(1, 1)
                        setScale(true)
                        cropImageCircle(imageFile)
                    }
                }

                override fun onError() {
                    showBottomErrorBar(this@AddTournamentSponsorActivityKt, getString(R.string.error_select_file))
                    return
                }

            })
        }
        // Every crop outcome goes to onCropResult.
        imageCropper = ImageCropper(this).apply {
            setCallback { result, source, image, resultUri ->
                onCropResult(result, source, image, resultUri)
            }
        }
    }

    private fun showExitConfirmation() {
        // The YES/NO answer goes to onCloseClick, which finishes the screen only for the btnAction
        // id.
        Utils.showAlertNew(
            this@AddTournamentSponsorActivityKt,
            getString(R.string.go_back),
            getString(R.string.alert_msg_confirmed_back),
            "",
            true,
            1,
            getString(R.string.btn_yes),
            getString(R.string.btn_no),
            View.OnClickListener { view -> onCloseClick(view) },
            false
        )
    }

    private fun onCropResult(result: ImageCropper.CropperResult?, sourcePath: File?, resultPath: File?, resultUri: Uri?) {
        // Cleared first, so no stale source file is left after success or failure.
        imageFile = null

        if (result == ImageCropper.CropperResult.success) {
            // A success without a usable URI is ignored and leaves any earlier logo in place.
            if (resultUri == null || Utils.isEmptyString(resultUri.toString()))
                return
            logoImagePath = resultUri.path

            // The same cropped image is shown both in the form and on the banner preview card.
            ivSponsorLogo?.apply {
                visibility = View.VISIBLE
                Utils.setImageFromUri(this@AddTournamentSponsorActivityKt, resultUri, this, true, true)
                Utils.setImageFromUri(this@AddTournamentSponsorActivityKt, resultUri, tvSponsorLogoForBanner, true, true)
            }


        } else if (result == ImageCropper.CropperResult.error_illegal_input_file) {
            showBottomErrorBar(this, "input file error")
        } else if (result == ImageCropper.CropperResult.error_illegal_out_file) {
            showBottomErrorBar(this, "output file error")
        }
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise the request started from the
         * permission alert.
         */
        const val PERMISSION_REQUEST_CODE = 1
        const val GALLERY_REQUEST_CODE = 3
        const val CAMERA_REQUEST_CODE = 5

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)

        // Only successful results are forwarded, and both helpers receive each one; cancelled
        // results reach neither.
        if (resultCode == RESULT_OK) {
            mFileSelector?.onActivityResult(requestCode, resultCode, data)
            imageCropper?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCameraClick() {
        // The camera is opened only after checking the permission, while the gallery path goes
        // straight to the selector.
        checkCameraPermission()
    }

    override fun onGalleryClick() {
        mFileSelector?.setOutPutImageSize(1000, 1000)
        mFileSelector?.selectImage(this)
    }

    override fun onVideoClick() {
        // not implemented
    }

    override fun onMultiPhotoClick() {
        // not implemented
    }

    internal fun checkCameraPermission() {
        // Only the camera permission is checked here. If it is missing, the full storage and
        // camera set is requested and the photo is taken from the permission result; if it is
        // present, storage is not checked.
        if (ContextCompat.checkSelfPermission(this@AddTournamentSponsorActivityKt, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermissions()
        } else {
            takePicture()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> {
                // if request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty()) {
                    // Loop through the permissions the user has granted or denied
                    var i = 0
                    // permissions and grantResults are parallel arrays, so index i of one matches
                    // index i of the other.
                    val len = permissions.size


                    while (i < len) {
                        val permission = permissions[i]

                        if (permission == android.Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "storage granted")
                            }
                        } else if (permission == android.Manifest.permission.READ_EXTERNAL_STORAGE) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "READ granted")
                            }
                        } else if (permission == android.Manifest.permission.CAMERA) {
                            // Only the camera grant changes state; the storage grants are just
                            // logged.
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "CAMERA granted")

                                cameraGranted = true
                            }
                        }
                        i++
                    }
                }
                // Runs whenever cameraGranted is true after the loop, including an empty
                // (cancelled) result when the camera had been granted earlier.
                if (cameraGranted) {
                    takePicture()
                }
            }

            else -> {
                // Other request codes go to the base class and to the file selector.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
                mFileSelector?.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow goes through the same exit confirmation as the back key.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }


    private fun setupListeners() {
        ivSponsorLogo?.run {
            setOnClickListener { onLogoClick(it) }
        }
        btnAdd.run {
            setOnClickListener { onSubmitClick(it) }
        }
        spinnerSponsorCategory.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the prompt: it hides the preview and clears the id. Position p
                // maps to sponsorCategories[p - 1]; for example, p = 2 gives the second category.
                if (position > 0) {
                    rtlBannerPreview.visibility = View.VISIBLE
                    tvSponsorCategory.text = spinnerSponsorCategory.selectedItem.toString()
                    Logger.d("category --- ${spinnerSponsorCategory.selectedItem}")
                    sponsorCategoryId = sponsorCategories[position - 1].sponsorCategoryId!!

                } else {
                    rtlBannerPreview.visibility = View.GONE
                    sponsorCategoryId = 0
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })
        etTagLine.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Copies the tag line to the banner preview after every edit.
                tvSponsorTagLine.text = etTagLine.text
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //This is required
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //This is required
            }
        })
        etCategory.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                //This is required
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //This is required
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit of the category text resets the id, so hand-typed text fails validation
                // until a category is picked from the suggestions or the spinner.
                sponsorCategoryId = 0
            }
        })
        tvTextColor.setOnClickListener{onTextColorClick(it)}
        tvBackgroundColor.setOnClickListener{onBackgroundColorClick(it)}
        btnClose.setOnClickListener { onCloseColorPicker(it) }
        tvPreview.setOnClickListener { onPreviewClick(it) }
    }

    private fun onLogoClick(v: View) {
        // Opens the image chooser titled with the banner string.
        selectImage(getString(R.string.add_tournament_banner))
    }

    private fun onSubmitClick(v: View) {
        // No request is sent unless every check in validateInput passes.
        if (validateInput()) {
            submitSponsor()
        }
    }

    fun selectImage(title: String) {
        Utils.selectImage(this, this, false, title)

    }


    private fun onCloseClick(view: View) {
        when (view.id) {
            // Any other button leaves the screen open.
            com.norvirex.andhra.R.id.btnAction -> {
                Utils.finishActivitySlide(this@AddTournamentSponsorActivityKt)
            }
        }
    }

    private fun onTextColorClick(v: View) {
        // The mode is set before the picker is shown, so the first color change goes to the text
        // views.
        isTextColorOrBackground = true
        tvSponsorCategory?.currentTextColor?.let { colorGradientView.setColor(it) }
        tvSponsorTagLine?.currentTextColor?.let { colorGradientView.setColor(it) }
        if (rtlColorPicker.visibility == View.GONE) {
            Utils.expand(rtlColorPicker)
        }

        // This 700 ms delay plus the 300 ms in scrollToView means the scroll animation starts
        // about 1000 ms after the tap, once the expanding panel has had time to grow.
        Handler().postDelayed({
            scrollToTextColorPicker()
        }, 700)

        tvColorPickerTitle.text = getString(R.string.select_text_color)
    }

    /**
     * On ACTION_DOWN it stops the parent from intercepting, so a drag on the panel is not taken by
     * the scroll view; ACTION_UP allows it again. The event is always passed to the view and
     * reported as consumed.
     */
    private val onColorPanelTouch = View.OnTouchListener { view, motionEvent ->
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> view.parent.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP -> {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        view.onTouchEvent(motionEvent)
        true
    }

    private fun scrollToTextColorPicker() {
        scrollToView(rtlColorPicker)
    }

    private fun onBackgroundColorClick(v: View) {
        isTextColorOrBackground = false
        // The gradient starts from the card's current default background color.
        cardBannerImage?.cardBackgroundColor?.defaultColor?.let { colorGradientView.setColor(it) }
        if (rtlColorPicker.visibility == View.GONE) {
            Utils.expand(rtlColorPicker)
        }

        Handler().postDelayed({
            scrollToBackgroundColorPicker()
        }, 700)

        tvColorPickerTitle.text = getString(R.string.select_background)
    }

    private fun scrollToBackgroundColorPicker() {
        scrollToView(rtlColorPicker)
    }

    private fun onCloseColorPicker(view: View) {
        // Collapses only when the panel is visible, so a repeated tap does nothing.
        if (rtlColorPicker.visibility == View.VISIBLE) {
            Utils.collapse(rtlColorPicker)
        }
    }

    private fun scrollToView(view: View) {
        Handler().postDelayed({
            animateScrollTo(view)
        }, 300)
    }

    private fun animateScrollTo(view: View) {
        // Animates the scroll view's scrollY to the view's top, which is measured in its parent's
        // coordinates, over 500 ms.
        val scrollTo = ViewPropertyObjectAnimator.animate(scrollView).scrollY(view.top).get()

        val animatorSet = AnimatorSet()
        animatorSet.play(scrollTo)
        animatorSet.duration = 500
        animatorSet.start()
    }

    private fun onPreviewClick(view: View) {
        cardBannerImage?.let {
            // The snapshot is taken before the dialog opens, so it reflects the current colors,
            // texts and logo.
            bannerBitmap = captureBannerBitmap()
        }

        AddSponsorPreviewBannerFragmentKt.newInstance().run {
            // A titleless dialog with the tag "fragment_alert" that the user can dismiss.
            setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            isCancelable = true
            show(supportFragmentManager, "fragment_alert")
        }

    }

    private fun validateInput(): Boolean {
        // Checks run in order, and the first failure shows its message and returns false.
        if (sponsorCategoryId <= 0) {
            showBottomErrorBar(this@AddTournamentSponsorActivityKt, "", getString(R.string.error_sponsor_category))
            return false
        }
        if (Utils.isEmptyString(logoImagePath) && !isEditFlow) {
            showBottomErrorBar(this@AddTournamentSponsorActivityKt, "", getString(R.string.error_logo_validation))
            return false
        }

        // An empty website passes. A non-empty one is rejected only when both Utils.isValidUrl and
        // URLUtil.isValidUrl reject it.
        if (etWebsite.text.toString().isNotEmpty() && !Utils.isValidUrl(etWebsite.text.toString())) {
            if (!URLUtil.isValidUrl(etWebsite.text.toString())) {
                showBottomErrorBar(this@AddTournamentSponsorActivityKt, "", getString(R.string.error_valid_url))
                return false
            }
        }

        return true

    }

    private fun submitSponsor() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("tournament_id", tournamentId)
        jsonObject.addProperty("sponsor_category", sponsorCategoryId)
        jsonObject.addProperty("tag_line", etTagLine.text.toString())
        jsonObject.addProperty("website", etWebsite.text.toString())
        // The hex string is the ARGB int unsigned and in lowercase; for example, opaque white
        // 0xFFFFFFFF is sent as "#ffffffff". The text color is read from the category view alone,
        // since the picker gives both text views the same color.
        jsonObject.addProperty("text_color", "#${tvSponsorCategory?.currentTextColor?.toHexString()}")
        jsonObject.addProperty("background_color", "#${cardBannerImage?.cardBackgroundColor?.defaultColor?.toHexString()}")

        Logger.d("request $jsonObject")
        dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("addUpdateTournamentSponsor", NorviRex.apiClient.addUpdateTournamentSponsor(Utils.udid(this), NorviRex.getApp().accessToken, jsonObject), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                errorResponse?.let {
                    showBottomErrorBar(this@AddTournamentSponsorActivityKt, "", it.message)
                    Utils.hideProgress(dialog)
                    return
                }
                val data: JSONObject? = baseResponse?.jsonObject
                Logger.d("addUpdateTournamentSponsor Response$data")
                // optInt gives 0 when "sponsor_id" is missing; -1 is used only when the response
                // body itself is null.
                val mSponsorId = data?.optInt("sponsor_id") ?: -1
                // The progress dialog stays up on success and is hidden later by the upload chain.
                if (!TextUtils.isEmpty(logoImagePath)) {
                    uploadSponsorImage(mSponsorId, logoImagePath, "sponsor")
                }


            }
        })
    }

    /**
     * Runs twice in a chain. First it uploads the logo as "sponsor"; on success it renders the
     * banner to a file and calls itself with "adsponsor". After that second success it logs an
     * analytics event, hides the dialog, sets RESULT_OK and finishes.
     */
    private fun uploadSponsorImage(sponsorId: Int, imagePath: String?, mediaType: String?) {
        Logger.d("Profile pic file path: %s", imagePath)

        val fileBody: MultipartBody.Part = ProgressRequestBody.createMultipartBodyPart(File(imagePath), null)
        val strMediaType: MultipartBody.Part = ProgressRequestBody.createMultipartBodyPartString(mediaType)

        ApiCallManager.enqueue("upload_media", NorviRex.apiClient.uploadMedia(Utils.udid(this), NorviRex.getApp().accessToken, fileBody, strMediaType, null, null, null, null, tournamentId, sponsorId),
            object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    errorResponse?.let {
                        Utils.hideProgress(dialog)
                        showBottomErrorBar(this@AddTournamentSponsorActivityKt, "", it.message)
                        return
                    }
                    if (mediaType.equals("sponsor", true)) {
                        // The millisecond timestamp gives each submission's banner file a distinct
                        // name.
                        val bannerImageFile = "adsponsor" + System.currentTimeMillis()

                        val imageFile = Utils.bitmapToFile(this@AddTournamentSponsorActivityKt, captureBannerBitmap(), bannerImageFile)
                        // If the banner file could not be written, the chain stops, the progress
                        // dialog is closed and an error is shown.
                        if (imageFile.exists()) {
                            uploadSponsorImage(sponsorId, imageFile.path, "adsponsor")
                        } else {
                            Utils.hideProgress(dialog)
                            showBottomErrorBar(this@AddTournamentSponsorActivityKt, "output file error")
                        }
                    } else {
                        // An analytics failure is caught so that it cannot stop the activity from
                        // finishing.
                        try {
                            FirebaseHelper.getInstance(this@AddTournamentSponsorActivityKt).logEvent("added_sponsor_to_draft")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        Utils.hideProgress(dialog)
                        setResult(RESULT_OK)
                        finish()
                    }

                }
            })
    }
}

/*
 * Registers a new service provider or edits an existing one, through a form with a logo, a grid of
 * cover media, a city autocomplete, contact details and an HTML about text. The intent extras pick
 * the mode. A positive ecosystemId makes this an edit: the stored details are fetched and
 * prefilled, and isEditFlow is set. Otherwise a new registration starts with an empty cover grid.
 * Picked images pass from ImageFileSelector to ImageCropper, whose callback stores a logo path or
 * queues a cover. Saving runs validateForm(), posts the form as JSON, keeps the returned id, and
 * then uploads the logo and each local cover one request at a time before the success dialog
 * shows.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.andhra.R
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.OnPhotoSelect
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.EcoSystemModel
import com.norvirex.norvirex.model.Ground
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.model.OtherServiceProviderModel
import com.norvirex.norvirex.scorecard.MediaAdapter
import com.norvirex.norvirex.scorecard.SlideshowDialogFragment
import com.norvirex.norvirex.tournament.TextEditorActivity
import com.norvirex.imagefileselector.ImageCropper
import com.norvirex.imagefileselector.ImageFileSelector
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import java.io.File
import java.util.Date
import kotlinx.android.synthetic.main.activity_add_other_service_provider.*

class AddUpdateOtherServiceProviderActivityKt : BaseActivity(), OnPhotoSelect {

    // Created in initImageSelectors(). It crops each picked file and reports through its callback,
    // which uses pickingLogo to tell a logo from a cover.
    private var imageCropper: ImageCropper? = null
    // Set true by the logo tap and false by the add tile, so the selector and cropper callbacks
    // know whether the next image is the circular logo or a rectangular cover.
    private var pickingLogo = false
    private var imageFileSelector: ImageFileSelector? = null
    // Holds the picked file only between the selector callback and the cropper callback, which
    // sets it back to null whatever the crop result.
    private var imageFile: File? = null
    // 0 on a new registration and the loaded id when editing. It is sent as update_id and then
    // replaced by the id in the save response, which the uploads are attached to.
    internal var providerId = 0
    // Together with activeFlag this picks the success message: only 1 and 1 give the published
    // text.
    internal var isPublished = 0
    var presentEcosystemModel: EcoSystemModel? = null
    internal var position = 0
    // Shared progress dialog. Each network step reassigns it, and the callbacks hide whichever
    // dialog is current.
    internal var dialog: Dialog? = null
    internal var receiver: SyncReceiver? = null
    private var activeFlag: Int = 0
    // Both flags start true for a new registration and are set false in edit mode. Stored images
    // are therefore not sent again until the user crops a new logo or cover.
    internal var isLogoUpdated = true
    internal var isCoverUpdated = true
    internal var grounds = ArrayList<Ground>()
    // Local path of the cropped logo. It stays empty until one is cropped, and validateForm()
    // treats empty as missing outside the edit flow.
    internal var logoImagePath: String? = ""
    // Path of the last cropped cover. It is read only by validateForm(), to demand a cover on a
    // new registration.
    internal var covorImagePath: String? = ""
    internal var startdate: Date? = Date()
    internal var endDate: Date? = Date()
    // 0 means no city is picked. A suggestion tap sets it, any typing clears it, and
    // submitProvider() resolves it by name when it is still 0.
    private var cityId = 0
    // Turns true only after the provider details load, which lifts the logo and cover requirement
    // in validateForm().
    internal var isEditFlow = false
    // Copy of the database city list, kept for the name lookup in submitProvider().
    internal var cities = ArrayList<City>()
    // Both bounds default to 10 digits and are replaced in initViews() by the values stored for
    // the user's country.
    private var mobileMaxLength: Int = 10
    private var mobileMinLength: Int = 10
    internal var cameraGranted = false
    var mediaAdapter: MediaAdapter? = null
    // Media shown in the cover grid. In edit mode the provider's stored media replace it.
    // uploadNextMedia() consumes it from the front while uploading.
    var uploadMediaList: MutableList<Media>? = ArrayList()

    // Views and image selectors are set up before loadIntentData(). In edit mode that call starts
    // a fetch whose result overwrites the user defaults filled in by initViews().
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_other_service_provider)
        if (supportActionBar != null)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        initViews()
        initImageSelectors()
        setAdapterForCityTown()
        loadIntentData()

    }

    // Chooses the mode from the extras. A positive ecosystemId means edit: the id, publish and
    // active flags and model are read, the title and button say update, and the details are
    // fetched. Otherwise, when ecosystemData is present, a new registration gets a grid holding
    // only the add tile. With neither extra, mediaAdapter stays null and no grid is set up.
    private fun loadIntentData() {
        if (intent.hasExtra("ecosystemId") && intent.getIntExtra("ecosystemId", 0) > 0) {
            providerId = intent.getIntExtra("ecosystemId", 0)
            isPublished = intent.getIntExtra("extra_is_published", 0)
            activeFlag = intent.getIntExtra("extra_is_active", 0)
            presentEcosystemModel = intent.extras?.get("ecosystemData") as EcoSystemModel?
            title = "${getString(R.string.title_update)} ${presentEcosystemModel?.title}"
            btnSave?.text = getString(R.string.title_update)

            isLogoUpdated = false
            isCoverUpdated = false

            ilYoutubeLink.hint = getString(R.string.youtube_channel_optional)

            //call API to load data
            loadProviderDetails()

        } else if (intent.hasExtra("ecosystemData")) {
            presentEcosystemModel = intent.extras?.get("ecosystemData") as EcoSystemModel?
            title = "Register ${presentEcosystemModel?.title}"
            recyclerView.layoutManager = GridLayoutManager(this, GRID_COLUMNS)
            mediaAdapter = MediaAdapter(R.layout.raw_media, uploadMediaList)
            // Delete icons are hidden because nothing is stored yet; the loaded edit flow shows
            // them.
            mediaAdapter!!.showDelete = false
            mediaAdapter!!.isAddOption = true
            addPlaceholderTile()
            mediaAdapter?.bucket = "live_stream_provider_cover/"
            recyclerView.adapter = mediaAdapter

        }
    }

    // Fetches the stored provider by providerId behind a progress dialog. The returned JSON object
    // is parsed with Gson into OtherServiceProviderModel, and the form is filled from it.
    private fun loadProviderDetails() {
        dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "getOtherServiceProviderDetails", NorviRex.apiClient.getOtherServiceProviderDetails(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                providerId
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(dialog)
                    // On a failed load the error is shown and the form keeps the defaults
                    // prefilled from the current user. isEditFlow stays false, so a logo and a
                    // cover are picked as on a new registration, from an empty list plus the
                    // add tile.
                    if (err != null) {
                        Logger.d("getOtherServiceProviderDetails $err")
                        showBottomErrorBar("", err.message)
                        recyclerView.layoutManager =
                            GridLayoutManager(this@AddUpdateOtherServiceProviderActivityKt, GRID_COLUMNS)
                        mediaAdapter = MediaAdapter(R.layout.raw_media, uploadMediaList)
                        mediaAdapter?.showDelete = false
                        mediaAdapter?.isAddOption = true
                        addPlaceholderTile()
                        mediaAdapter?.bucket = "live_stream_provider_cover/"
                        recyclerView.adapter = mediaAdapter
                        return
                    }
                    Logger.d("getOtherServiceProviderDetails $response")
                    val element = response?.jsonObject

                    val providerModel =
                        Gson().fromJson<OtherServiceProviderModel>(
                            "$element",
                            OtherServiceProviderModel::class.java
                        )

                    // Set before the fields are filled, so validateForm() skips the logo and cover
                    // checks for this provider.
                    isEditFlow = true

                    Utils.setImageFromUrl(
                        this@AddUpdateOtherServiceProviderActivityKt,
                        providerModel.logo,
                        imgCircleIcon,
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "s",
                        "live_stream_provider_logo/"
                    )
                    etCompanyName.setText(providerModel.name)
                    etAddress.setText(providerModel.address)
                    atCity?.setText(providerModel.cityName)
                    // A missing city id becomes 0, which submitProvider() then resolves from the
                    // prefilled city name.
                    cityId = providerModel.cityId ?: 0

                    edtAbout?.html = providerModel.aboutUs
                    etProviderNumber?.setText(providerModel.mobile)
                    etContactPersonName?.setText(providerModel.contactPersonName)
                    etYoutubeLink?.setText(providerModel.youtubeLink)
                    etFacebookLink?.setText(providerModel.facebookLink)

                    // Null flags become 0, which selects the unpublished success message.
                    activeFlag = providerModel.isActive ?: 0
                    isPublished = providerModel.isPublish ?: 0

                    // The server media list also becomes the upload queue. Entries whose URL
                    // contains http are dropped by uploadNextMedia() rather than uploaded.
                    uploadMediaList = providerModel.marketPlaceMedia
                    recyclerView.layoutManager =
                        GridLayoutManager(this@AddUpdateOtherServiceProviderActivityKt, GRID_COLUMNS)
                    mediaAdapter = MediaAdapter(R.layout.raw_media, uploadMediaList)
                    mediaAdapter?.showDelete = true
                    mediaAdapter?.isAddOption = true
                    // The add tile is appended after the stored media.
                    addPlaceholderTile()
                    mediaAdapter?.bucket = "live_stream_provider_cover/"
                    recyclerView.adapter = mediaAdapter

                }
            })
    }

    // Fills the city autocomplete from the local database. When the table is empty it resets the
    // sync timestamp to 0, starts MetaDataIntentService, shows a progress dialog and waits for the
    // sync broadcast. The receiver then calls this method again, and if the table is still empty,
    // another sync starts.
    private fun setAdapterForCityTown() {
        val dbCities = NorviRex.getApp().database.cities

        if (dbCities.size == 0) {
            PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putLong("sync_date_time", 0L)
            val intent = Intent(this, MetaDataIntentService::class.java)
            // From Android O, a service launched this way must be started with
            // startForegroundService().
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
            dialog = Utils.showProgress(this, getString(R.string.loadin_meta_data), false)
            // The receiver is registered only once. onDestroy() unregisters it and resets it to
            // null.
            if (receiver == null) {
                receiver = SyncReceiver()
                registerReceiver(
                    receiver,
                    IntentFilter("intent_action_metadata_sync")
                )
            }
            return
        }
        cities.clear()
        cities.addAll(dbCities)
        // One suggestion string per city, in database order.
        val allCities = Array(
            dbCities.size,
            { i -> dbCities[i].getCityName() })

        var adapter =
            ArrayAdapter(this, R.layout.raw_autocomplete_city_item, allCities)

        // Suggestions appear only after two characters are typed.
        atCity.threshold = 2
        atCity.setAdapter(adapter)
        // Maps the tapped suggestion back to a city by a case-insensitive name match. With
        // duplicate names the last match wins, because forEach does not stop early.
        atCity.setOnItemClickListener { adapterView, view, position, id ->
            dbCities.forEach { city ->
                if (adapter.getItem(position).equals(city.getCityName(),true)) {
                    cityId = city.getPkCityId()
                    PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getLong("sync_ground_date_time", 0)
                }
            }
        }

        atCity.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Typed text drops a picked city, so submitProvider() looks the name up again.
                cityId = 0
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    // Wires the two-stage picker. ImageFileSelector returns a file path, which is handed to
    // ImageCropper, and the cropper callback stores the result as the logo or as a cover. An empty
    // path shows an error instead.
    private fun initImageSelectors() {
        imageFileSelector = ImageFileSelector(this)
        imageFileSelector!!.setCallback(object : ImageFileSelector.Callback {
            override fun onSuccess(file: String) {
                if (!TextUtils.isEmpty(file)) {
                    imageFile = File(file)
                    // Crops to 800 by 800 with a 1:1 aspect; the logo gets a circular crop and a
                    // cover a rectangular one.
                    imageCropper?.setOutPut(800, 800)
                    imageCropper?.setOutPutAspect(1, 1)
                    imageCropper?.setScale(true)
                    if (pickingLogo) {
                        imageCropper?.cropImageCircle(imageFile)
                    } else {
                        imageCropper?.cropImageRact(imageFile)
                    }
                } else {
                    showBottomErrorBar("select image file error")
                }
            }

            override fun onError() {
                showBottomErrorBar(
                    getString(R.string.error_select_file)
                )
            }
        })

        imageCropper = ImageCropper(this)
        imageCropper!!.setCallback(ImageCropper.Callback { result, file, sourceFile, outPutUri ->
            imageFile = null
            // Only a success with a non-empty output URI changes state. The two error results show
            // a message, and any other result does nothing.
            if (result == ImageCropper.CropperResult.success) {
                if (outPutUri != null && !Utils.isEmptyString(outPutUri.toString())) {
                    if (pickingLogo) {
                        isLogoUpdated = true
                        logoImagePath = outPutUri.getPath()
                        imgCircleIcon.visibility = View.VISIBLE
                        Utils.setImageFromUri(this, outPutUri, imgCircleIcon, true, true)
                    } else {
                        isCoverUpdated = true
                        covorImagePath = outPutUri.getPath()
                        if (mediaAdapter != null) {
                            // The last adapter item, the add tile, is removed before the cover is
                            // appended to uploadMediaList. addPlaceholderTile() then adds a tile
                            // back if the adapter's last item is no longer one. Without an adapter
                            // the cover is not recorded in the grid.
                            mediaAdapter!!.data.removeAt(mediaAdapter!!.data.size - 1)
                            val media = Media()
                            media.setMediaUrl(outPutUri.path)
                            media.setMediaType("image")
                            media.setIsPhoto(1)
                            // The contains() check, judged by Media's equality, keeps the same
                            // Media from being queued twice.
                            if (!uploadMediaList?.contains(media)!!)
                                uploadMediaList?.add(media)
                            mediaAdapter?.notifyDataSetChanged()
                            addPlaceholderTile()

                        }
                    }
                }
            } else if (result == ImageCropper.CropperResult.error_illegal_input_file) {
                showBottomErrorBar("input file error")
            } else if (result == ImageCropper.CropperResult.error_illegal_out_file) {
                showBottomErrorBar("output file error")
            }
        })
    }

    // The activity implements OnPhotoSelect, and its camera and gallery callbacks below start the
    // capture or the pick.
    fun selectImage(title: String) {
        Utils.selectImage(this, this, false, title)
    }

    override fun onCameraClick() {
        checkCameraPermission()
    }

    override fun onGalleryClick() {
        // Sets a 1000 by 1000 output size on the selector, the same as takePicture() does.
        imageFileSelector?.setOutPutImageSize(1000, 1000)
        imageFileSelector?.selectImage(this)
    }

    override fun onMultiPhotoClick() {
    }

    override fun onVideoClick() {
    }

    // REQUEST_PERMISSIONS tags the camera and storage request, REQUEST_EDITOR_TEXT tags the
    // about-text editor result, and GRID_COLUMNS is the column count of every cover grid.
    companion object {
        @JvmField
        val REQUEST_PERMISSIONS = 1
        @JvmField
        val GRID_COLUMNS = 3
        @JvmField
        val REQUEST_EDITOR_TEXT = 5
    }

    // With the camera already granted, the photo is taken at once. Otherwise
    // checkStoragePermissions() asks for what is missing, and the result callback takes the photo.
    internal fun checkCameraPermission() {

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            checkStoragePermissions()
        } else {
            takePicture()
        }
    }

    // From Android M it collects every storage and camera permission not yet granted. If any are
    // missing, it shows an explanation dialog whose positive button requests them, and returns
    // false. It returns true when nothing is missing, and on older versions where permissions are
    // granted at install.
    fun checkStoragePermissions(): Boolean {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            val writePermission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val readPermission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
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
                // A granted camera is noted here so the result callback can take the photo even
                // when only storage permissions were requested.
                cameraGranted = true
            }
            if (!listPermissionsNeeded.isEmpty()) {

                Utils.ShowPermissionAlertCustom(
                    this,
                    R.drawable.camera_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.camera_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now), View.OnClickListener { view ->
                        if (view!!.id == R.id.btnPositive) {
                            requestPermissions(
                                listPermissionsNeeded.toTypedArray(),
                                REQUEST_PERMISSIONS
                            )
                        }
                    }
                )
                return false
            }
        }
        return true
    }

    // For this screen's request code, each grant is logged and the picture is taken if the camera
    // is now, or already was, granted. Other request codes go to the super class and to the image
    // selector.
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {


        if (requestCode == REQUEST_PERMISSIONS) {
            if (grantResults.isNotEmpty()) {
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

            if (cameraGranted)
                takePicture()

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            imageFileSelector?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    internal fun takePicture() {
        imageFileSelector?.setOutPutImageSize(1000, 1000)
        imageFileSelector?.takePhoto(this)
    }

    // Hands the restored bundle to the selector and cropper, pairing with what
    // onSaveInstanceState() gives them.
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

    // Puts a typeface span, named by R.string.font_roboto_slab_regular, across the whole action
    // bar title. Without an action bar it falls back to the default behaviour.
    override fun setTitle(title: CharSequence) {

        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                TypefaceSpan(
                    this,
                    getString(R.string.font_roboto_slab_regular)
                ), 0, s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar?.title = s

            Utils.findTextViewTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }


    // Appends the add tile, a Media with id -1, when the data is empty or when its last item is
    // not already a tile. For example, [a, b] gains a tile, while [a, b, tile] stays as it is.
    private fun addPlaceholderTile() {
        if (mediaAdapter != null) {
            val media = Media()
            media.setMediaId(-1)
            if (mediaAdapter!!.data != null && mediaAdapter!!.data.size == 0) {
                mediaAdapter!!.data.add(media)
            } else if (mediaAdapter!!.data[mediaAdapter!!.data.size - 1].getMediaId() != -1) {
                mediaAdapter!!.data.add(media)
            }
        }
    }

    // Sets up the about editor as a preview, the logo tap, visibility for guests, the user
    // defaults, the save button and the grid clicks.
    private fun initViews() {
        edtAbout?.setPadding(10, 8, 10, 10)
            edtAbout?.setPlaceholder(getString(R.string.about_other_service_provider))
            edtAbout?.setEditorHeight(100)
            // Typing in place is disabled. A decoration change opens TextEditorActivity instead,
            // and its result comes back in onActivityResult().
            edtAbout?.setInputEnabled(false)
            edtAbout?.setOnDecorationChangeListener { text, types ->
                Logger.e("onStateChangeListener ")
                openDescriptionEditor()
        }

        imgCircleIcon?.setOnClickListener {
            pickingLogo = true
            selectImage(getString(R.string.add_tournament_banner))
        }

        // Guests see neither the form nor the save button.
        if (NorviRex.getApp().isGuestUser) {
            tournamentScrollView?.visibility = View.GONE
            btnSave?.visibility = View.GONE
        } else {
            val user = NorviRex.getApp().currentUser

            etContactPersonName?.setText(user?.name)
            etProviderNumber?.setText(user.mobile)

            // Stored country limits override the 10-digit defaults. The LengthFilter then blocks
            // input past the maximum, and validateForm() checks both bounds.
            val mobileMaxLengthBaseOnCountry =
                NorviRex.getApp().database.getMobileMaxLengthBaseOnCountry(
                    user.countryId
                )
            if (mobileMaxLengthBaseOnCountry != null) {
                mobileMaxLength = mobileMaxLengthBaseOnCountry.mobileMaxLength
                mobileMinLength = mobileMaxLengthBaseOnCountry.mobileMinLength
            }
            etProviderNumber?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(mobileMaxLength))
            tournamentScrollView?.visibility = View.VISIBLE
            btnSave?.visibility = View.VISIBLE
        }


        // The provider is submitted only when every field check passes.
        btnSave.setOnClickListener {
            if (validateForm())
                submitProvider()
        }

        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The delete icon only asks for confirmation; the removal itself happens in
                // confirmRemoveMedia().
                if (view!!.id == R.id.ivDelete) {
                    confirmRemoveMedia(mediaAdapter!!.data[position].getMediaId(), position)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                // Tapping the add tile picks a cover. Any other item opens the slideshow at that
                // position with the whole adapter list.
                if (mediaAdapter!!.data[position].getMediaId() == -1) {
                    pickingLogo = false
                    selectImage(getString(R.string.add_tournament_banner))
                } else {
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("images", mediaAdapter!!.data as java.util.ArrayList<out Parcelable>)
                    bundle.putInt("position", position)
                    bundle.putBoolean("isShare", true)
                    val ft = supportFragmentManager.beginTransaction()
                    val slideshowDialogFragment = SlideshowDialogFragment.newInstance()
                    slideshowDialogFragment.arguments = bundle
                    slideshowDialogFragment.show(ft, "slideshow")
                }
            }
        })


    }

    // After confirmation, a URL containing http counts as stored on the server and is deleted
    // through the API first. Any other URL is a local file and is dropped from the grid at once.
    private fun confirmRemoveMedia(mediaId: Int?, position: Int) {
        Utils.showAlertNew(this, getString(R.string.remove),
            getString(R.string.remove_city_confirmation, "this Image"),
            "",
            true,
            1,
            getString(R.string.btn_remove),
            getString(R.string.btn_cancel),
            View.OnClickListener { view ->
                if (view!!.id == R.id.btnAction) {

                    val url: String = mediaAdapter!!.data[position].getMediaUrl()
                    if (url.contains("http"))
                        deleteMedia(mediaId!!, position)
                    else
                        removeMediaItem(position)
                }
            }, false)
    }

    // Deletes the stored media by id and removes the grid item at position c only on success. On
    // error the message is shown and the item stays. A null id does nothing.
    private fun deleteMedia(mediaId: Int?, c: Int) {
        if (mediaId == null) return
        val apiCall = NorviRex.apiClient.removeServiceProviderMedia(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            mediaId.toString()
        )
        dialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue("removePhotoFromPost", apiCall, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    showBottomErrorBar(err.message)
                    Utils.hideProgress(dialog)
                    return
                }

                removeMediaItem(c)

                Utils.hideProgress(dialog)
            }
        })
    }

    // Removes one item and refreshes the grid: an animated removal while items remain, or a full
    // refresh when the list is empty. The add tile is restored afterwards. For example, removing a
    // from [a, tile] leaves [tile].
    private fun removeMediaItem(position: Int) {
        val mediaItem = mediaAdapter?.data?.removeAt(position)
        val mediaSize = mediaAdapter?.data?.size ?: 0
        if (mediaSize > 0) {
            mediaAdapter?.notifyItemRemoved(position)
        } else {
            mediaAdapter?.notifyDataSetChanged()
        }
        addPlaceholderTile()
    }

    override fun onBackPressed() {
        Utils.finishActivitySlide(this)
    }

    // Clears the previous errors, then checks the fields in order and stops at the first failure.
    // Each failure shows its error on the field and in the bottom bar and moves focus there.
    // Returns true only when all checks pass.
    private fun validateForm(): Boolean {
        var valid = true
        ilCompanyName.error = null
        ilAddress.error = null
        ilCity.error = null
        ilContactPersonName.error = null
        ilProviderNumber.error = null

        if (etCompanyName.text.toString().trim().isEmpty()) {
            ilCompanyName.error = getString(R.string.error_valid_company_name)
            etCompanyName.requestFocus()
            scrollToField(etCompanyName)
            showBottomErrorBar("", getString(R.string.error_valid_company_name))
            return false
        } else if (!Utils.isNameValid(etCompanyName.text.toString().trim())) {
            ilCompanyName.error = getString(R.string.error_please_valid_name)
            etCompanyName.requestFocus()
            scrollToField(etCompanyName)
            showBottomErrorBar("", getString(R.string.error_please_valid_name))
            return false
        } else if (etAddress.text.toString().trim().isEmpty()) {
            ilAddress.error = getString(R.string.enter_address)
            etAddress.requestFocus()
            scrollToField(etAddress)
            showBottomErrorBar("", getString(R.string.enter_address))
            return false
        } else if (atCity.text.toString().trim().isEmpty()) {
            ilCity.error = getString(R.string.error_valid_city)
            atCity.requestFocus()
            showBottomErrorBar("", getString(R.string.error_valid_city))
            return false
        } else if (etContactPersonName.text.toString().trim().isEmpty()) {
            ilContactPersonName.error = getString(R.string.error_valid_contact_person_name)
            etContactPersonName.requestFocus()
            scrollToField(etContactPersonName)
            showBottomErrorBar("", getString(R.string.error_valid_contact_person_name))
            return false
        } else if (!Utils.isNameValid(etContactPersonName.text.toString().trim())) {
            ilContactPersonName.error = getString(R.string.error_please_valid_name)
            etContactPersonName.requestFocus()
            showBottomErrorBar("", getString(R.string.error_please_valid_name))
            scrollToField(etContactPersonName)
            return false
        } else if (etProviderNumber.text.toString().trim().length > mobileMaxLength ||
            etProviderNumber.text.toString().trim().length < mobileMinLength
        ) {
            // Reached when the trimmed number is outside the country bounds. With the default 10
            // and 10, a number of 9 or 11 digits fails.
            ilProviderNumber.error = getString(R.string.error_valid_contact_person_number)
            showBottomErrorBar("", getString(R.string.error_valid_contact_person_number))
            scrollToField(etContactPersonName)
            etProviderNumber.requestFocus()
            return false
        } else if (Utils.isEmptyString(logoImagePath) && !isEditFlow) {
            showBottomErrorBar("", getString(R.string.error_logo_validation))
            tournamentScrollView.smoothScrollTo(0, 0)
            return false
        } else if (Utils.isEmptyString(covorImagePath) && !isEditFlow) {
            showBottomErrorBar("", getString(R.string.error_cover_validation))
            tournamentScrollView.smoothScrollTo(0, 0)
            return false
        } else {
            ilCompanyName.isErrorEnabled = false
            ilCity.isErrorEnabled = false
            ilContactPersonName.isErrorEnabled = false
            ilProviderNumber.isErrorEnabled = false
            return valid
        }
    }

    // First step of the upload chain. The logo is uploaded only when a local path exists and it
    // was changed; either way the chain continues with uploadNextMedia().
    private fun uploadLogo(providerId: Int) {
        if (!TextUtils.isEmpty(logoImagePath) && isLogoUpdated) {
            Logger.d("Inside Logo Path$logoImagePath")
            uploadMediaFile(providerId, logoImagePath, "logo")
        } else {
            uploadNextMedia(providerId)
        }
    }

    // Uploads queued covers one at a time, and each response calls back into this method. A head
    // whose URL lacks http is uploaded; otherwise it is dropped without upload. When the queue is
    // empty, or covers did not change, the progress ends and the success dialog shows. Example:
    // [server item, local /a.jpg] drops the first, uploads the second, then finishes.
    private fun uploadNextMedia(providerId: Int) {
        if (uploadMediaList != null && !uploadMediaList!!.isEmpty() && isCoverUpdated) {
            if (uploadMediaList!!.size > 0) {
                if (uploadMediaList!![0].getMediaUrl() != null) {
                    val path = uploadMediaList!![0].getMediaUrl()
                    if (!path.contains("http")) {
                        Logger.d("Inside Cover Path" + uploadMediaList!![0].getMediaUrl())
                        uploadMediaFile(providerId, uploadMediaList!![0].getMediaUrl(), "cover")
                        return
                    }
                }
                // Media without a local file path needs no upload, skip it
                uploadMediaList!!.removeAt(0)
                uploadNextMedia(providerId)
            } else {
                Utils.hideProgress(dialog)
            }
        } else {
            Utils.hideProgress(dialog)
            showSuccessDialog()
        }
    }

    // Sends one file as a multipart upload, tagged logo or cover, for the given provider. On
    // success or failure a cover drops the queue head and the chain moves on, so one failed file
    // does not stop the rest.
    private fun uploadMediaFile(providerId: Int, imagePath: String?, mediaType: String) {
        Logger.d("Profile pic file path: %s", imagePath)
        val file = File(imagePath)
        val fileToUpload = ProgressRequestBody.createMultipartBodyPart(file, null)
        val mediaTypeString = ProgressRequestBody.createMultipartBodyPartString(mediaType)

        ApiCallManager.enqueue("upload_media", NorviRex.apiClient.uploadMedia(
            Utils.udid(this), NorviRex.getApp().accessToken,
            fileToUpload, mediaTypeString, null, providerId, null, null, null, null), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                if (err != null) {
                    Utils.hideProgress(dialog)
                    showBottomErrorBar("", err.message)
                    if (mediaType.equals("cover", ignoreCase = true) && uploadMediaList!!.size > 0)
                        uploadMediaList!!.removeAt(0)
                    uploadNextMedia(providerId)
                    return
                }

                if (mediaType.equals("cover", ignoreCase = true)) {
                    if (uploadMediaList!!.size > 0)
                        uploadMediaList!!.removeAt(0)
                }
                uploadNextMedia(providerId)
            }
        })
    }

    // Resolves the city, builds the JSON body from the form and posts it. On success the returned
    // id becomes providerId and the logo and cover uploads start. A city that cannot be resolved
    // stops the save before any request is sent.
    fun submitProvider() {
        //store the city id
        if (cityId == 0) {
            // Matches the trimmed text case-insensitively; the first city with that name wins.
            for (city in cities) {
                if (atCity!!.text.toString()!!.trim().equals(city.getCityName(), true)) {
                    cityId = city.getPkCityId()
                    break
                }
            }
        }
        if (cityId == 0) {
            showBottomErrorBar("", getString(R.string.city_no_available))
            return
        }

        val jsRequest = JsonObject()
        jsRequest.addProperty("update_id", providerId)
        jsRequest.addProperty("service_type", presentEcosystemModel?.typeText)
        jsRequest.addProperty("name", etCompanyName.text.toString())
        jsRequest.addProperty("address", etAddress.text.toString())
        jsRequest.addProperty("city_id", cityId)
        jsRequest.addProperty("contact_person_name", etContactPersonName.text.toString())
        jsRequest.addProperty("country_code", NorviRex.getApp().currentUser.countryCode)
        jsRequest.addProperty("mobile", etProviderNumber.text.toString())
        jsRequest.addProperty("about_us", edtAbout.getHtml())
        jsRequest.addProperty("facebook_link", etFacebookLink.text.toString())
        jsRequest.addProperty("youtube_link", etYoutubeLink.text.toString())
        // Location is sent as 0 and 0 in every request from this screen.
        jsRequest.addProperty("latitude", 0)
        jsRequest.addProperty("longitude", 0)

        Logger.d("request " + jsRequest)

        dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "addUpdateOtherServiceProvider",
            NorviRex.apiClient.addUpdateOtherServiceProvider(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                jsRequest
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        Utils.hideProgress(dialog)
                        showBottomErrorBar("", err.message)
                        return
                    }

                    val element = response?.jsonObject
                    Logger.d("addUpdateOtherServiceProvider Response$element")
                    // A null response object gives -1 as the provider id for the uploads.
                    providerId = element?.optInt("id") ?: -1

                    uploadLogo(providerId)
                }
            })
    }

    // Hands the current HTML to the editor; the edited text comes back under the same extra key in
    // onActivityResult().
    private fun openDescriptionEditor() {
        val intent = Intent(this, TextEditorActivity::class.java)
        intent.putExtra("extra_editor_text", edtAbout?.getHtml())
        intent.putExtra("activity_title", getString(R.string.describe_your_tournament))
        startActivityForResult(intent, REQUEST_EDITOR_TEXT)
        Utils.activityChangeAnimationSlide(this, true)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }


    // Unregisters the sync receiver if one was registered and clears the field, so
    // setAdapterForCityTown() could register a new one.
    override fun onDestroy() {
        super.onDestroy()
        if (receiver != null) {
            unregisterReceiver(receiver)
            receiver = null
        }
    }

    // Declared inner so it can reach the dialog and reload the cities. A broadcast that arrives
    // while the activity is finishing is ignored.
    inner class SyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isFinishing) {
                dialog?.dismiss()
                setAdapterForCityTown()
            }
        }
    }

    // Only RESULT_OK is handled. The editor result replaces the about HTML, and any other request
    // code is passed to both the selector and the cropper.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_EDITOR_TEXT) {
                if (data != null && data.hasExtra("extra_editor_text"))
                    edtAbout.setHtml(data.extras?.getString("extra_editor_text", "") ?: "")
            } else {
                imageFileSelector?.onActivityResult(requestCode, resultCode, data)
                imageCropper?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    // Picks the published message only when both the publish and active flags are 1. Tapping OK
    // sets RESULT_OK and closes the screen.
    private fun showSuccessDialog() {

        val message: String = if (isPublished == 1 && activeFlag == 1) {
            getString(R.string.success_register_academy_msg_published)
        } else {
            getString(R.string.success_register_other_service_provider_msg)
        }
        Utils.showAlertNew(
            this,
            "",
            message,
            "",
            true,
            2,
            getString(R.string.btn_ok),
            "",
            View.OnClickListener { view ->
                if (view!!.id == R.id.btnAction) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }, false
        )
    }

    // Posted to the scroll view's queue instead of running at once, then scrolls to the bottom
    // edge of the given field. A null view does nothing.
    fun scrollToField(editView: View?) {
        tournamentScrollView.post {
            if (editView != null) {
                tournamentScrollView.scrollTo(0, editView.getBottom())
            }
        }
    }
}

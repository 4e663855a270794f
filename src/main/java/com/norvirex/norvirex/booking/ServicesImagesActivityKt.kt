/*
 * Lets a user gather photos for an academy, shop or ground, chosen by typeId from the intent
 * extras, show them in a two-column grid, delete them, then upload and publish them. onCreate
 * reads the extras and builds the views, image selector, cropper and adapter. It then either loads
 * the saved photos from the server or falls back to photos of a Places place. Photos from a crop
 * go to the server at once, while Places bitmaps are written to cache files and appended to
 * mediaList. The two bottom buttons gather entries with mediaId < 1 into uploadMediaList and
 * upload them one per response, then finish or publish. mediaList is shared by the adapter and by
 * the load, delete, upload and Places paths.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.norvirex.android.text.style.TypefaceSpan
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.OnPhotoSelect
import com.norvirex.norvirex.ScreenCaptureActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.scorecard.MediaAdapter
import com.norvirex.imagefileselector.ImageCropper
import com.norvirex.imagefileselector.ImageFileSelector
import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.PhotoMetadata
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPhotoRequest
import com.google.android.libraries.places.api.net.FetchPhotoResponse
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException

import retrofit2.Call

/**
 * Activity that also receives the camera, video, gallery and multi-photo choices through
 * OnPhotoSelect; only camera and gallery do anything here.
 */
class ServicesImagesActivityKt : ScreenCaptureActivity(), OnPhotoSelect {

    /**
     * Progress dialog shared by publishMedia, removePhoto and loadPhotos; each overwrites it, so a
     * callback hides whichever of them was shown last.
     */
    internal var dialog: Dialog? = null
    internal var mediaAdapter: MediaAdapter? = null
    /**
     * Id of the service whatever its type; uploadAcademyMedia sends it as the academy, shop or
     * ground id depending on typeId.
     */
    internal var academyId = 0
    internal var cityId = 0
    /**
     * The branches in onCreate treat 1 as academy, 2 as shop and 3 as ground; the default of 0
     * skips loadPhotos and goes straight to Places.
     */
    internal var typeId = 0
    /**
     * Only when isPublished and isActive are both 1 does showSuccessMessage pick the published
     * message.
     */
    internal var isPublished = 0
    internal var isActive = 0
    /**
     * Lets onRequestPermissionsResult tell the camera permission answer apart from the requests
     * the image selector makes.
     */
    private val cameraRequestCode = 23
    private var imageFileSelector: ImageFileSelector? = null
    private var imageCropper: ImageCropper? = null
    /**
     * Holds the picked file between the selector callback and the cropper callback, which sets it
     * back to null.
     */
    private var currentSelectFile: File? = null
    /**
     * The same list instance is handed to MediaAdapter in onCreate, so every change here must be
     * followed by notifyDataSetChanged; the save buttons treat entries with mediaId < 1 as not yet
     * uploaded.
     */
    internal var mediaList = ArrayList<Media>()
    /**
     * Upload queue whose head is the entry being sent; it holds the same objects as mediaList, and
     * the upload callback relies on that to find each one.
     */
    internal var uploadMediaList = ArrayList<Media>()
    /**
     * Set in onCreate to ACADEMY, SHOP or GROUND and sent to the publish call; it stays empty for
     * any other typeId.
     */
    internal var serviceType = ""
    lateinit var placesClient: PlacesClient

    /**
     * Places id used for fallback photos; null or empty makes fetchPlace show the empty state
     * instead.
     */
    internal var placeId: String? = ""

    /**
     * Turns a Places bitmap into a list entry by writing it to a unique temp file in cacheDir and
     * appending a Media built only from that file path.
     */
    private fun addBitmapMedia(mBitmap: Bitmap) {
        // createTempFile adds its own unique part after the time-based prefix, so repeated calls
        // within the same millisecond still get distinct files.
        val file = File.createTempFile("googlePhoto-" + System.currentTimeMillis(), ".jpg", cacheDir)
        try {
            val outStream = FileOutputStream(file)
            mBitmap.compress(Bitmap.CompressFormat.PNG, 85, outStream)
            outStream.close()

            // The list and views only change after the write finished; if writing throws, the
            // trace is printed and nothing is added.
            findViewById<LinearLayout>(R.id.layBottom).visibility = View.VISIBLE
            emptyViewVisibility(false, "")
            mediaList.add(Media(file.absolutePath))
            mediaAdapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The camera always goes through the permission check, which opens the camera directly when
     * permission is already granted.
     */
    override fun onCameraClick() {
        checkCameraPermission()
    }

    override fun onVideoClick() {

    }

    /**
     * The picked file comes back through onActivityResult into the selector callback set in
     * initImageSelector, which hands it to the cropper.
     */
    override fun onGalleryClick() {
        imageFileSelector!!.setOutPutImageSize(1000, 1000)
        imageFileSelector!!.selectImage(this)
    }

    override fun onMultiPhotoClick() {

    }


    /**
     * Picks title and message from typeId and the published and active flags, then shows a dialog
     * whose button ends the screen with RESULT_OK and isFinishActivity true. For example, typeId 2
     * with isPublished 1 and isActive 0 gives success_register_shop_msg and an empty title.
     */
    private fun showSuccessMessage() {
        val messageDialogClickListener = View.OnClickListener { v ->
            if (v.id == R.id.btnAction) {
                val intent = Intent()
                intent.putExtra("isFinishActivity", true)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        val message: String
        val title: String
        if (typeId == 1) {
            title = getString(R.string.academy_app_title)
            message = if (isPublished == 1 && isActive == 1) {
                getString(R.string.success_register_academy_msg_published)
            } else {
                getString(R.string.success_academy_msg)
            }
        } else if (typeId == 2) {
            message = if (isPublished == 1 && isActive == 1) {
                getString(R.string.success_register_academy_msg_published)
            } else {
                getString(R.string.success_register_shop_msg)
            }
            title = ""
        } else {
            title = getString(R.string.booking_app__title)
            message = if (isPublished == 1 && isActive == 1) {
                getString(R.string.success_register_academy_msg_published)
            } else {
                getString(R.string.success_ground_msg)
            }
        }
        // Shops get a plain one-button alert; academies, grounds and any other type get
        // successPopup, where the positive and negative buttons both finish in the same way.
        if (typeId == 2) {
            Utils.showAlertNew(
                this@ServicesImagesActivityKt,
                "",
                message,
                "",
                false,
                2,
                getString(R.string.btn_ok),
                "",
                messageDialogClickListener,
                false
            )
        } else {
            val dialogClickListener = View.OnClickListener { v: View ->
                when (v.id) {
                    R.id.btnAction -> {
                        val intent = Intent()
                        intent.putExtra("isFinishActivity", true)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                    R.id.btnNegative -> {
                        val intent = Intent()
                        intent.putExtra("isFinishActivity", true)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }

            Utils.successPopup(
                this@ServicesImagesActivityKt,
                message,
                title,
                typeId,
                dialogClickListener
            )
        }
    }

    /**
     * Final step of Review and Publish, reached once no local photos remain to upload; it marks
     * the service published by academyId and serviceType. On error the screen stays open with an
     * error bar; on success the success dialog follows.
     */
    private fun publishMedia() {
        val eCall = NorviRex.apiClient.updateEcoSystemForPublish(Utils.udid(this), NorviRex.getApp().accessToken, academyId, serviceType)
        dialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue(
            "deleteTeamFromTournament",
            eCall,
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err $err")
                        CommonUtilsKt.showBottomErrorBar(this@ServicesImagesActivityKt, err.message)
                        Utils.hideProgress(dialog)
                        return
                    }
                    Utils.hideProgress(dialog)
                    Logger.d("Response" + response!!.jsonObject)
                    showSuccessMessage()
                }
            })
    }

    /**
     * Uploads one file as a multipart part. Exactly one of the academy, shop or ground ids is
     * non-null, chosen by typeId, and all three are null for any other type. Guest users send a
     * null token. isMultiple marks a batch upload driven by uploadMediaList, and isReview picks
     * publishing over finishing once the batch ends.
     */
    private fun uploadAcademyMedia(imagePath: String, isMultiple: Boolean, isReview: Boolean) {
        val academyId = if (typeId == 1) this.academyId else null
        val shopId = if (typeId == 2) this.academyId else null
        val groundId = if (typeId == 3) this.academyId else null
        val eCall = NorviRex.apiClient.uploadMedia(
            Utils.udid(this), if (!NorviRex.getApp().isGuestUser) NorviRex.getApp().currentUser!!.accessToken else null, null, null,
            null, null, null, null, academyId, groundId,
            shopId, null, null, null,
            ProgressRequestBody.createMultipartBodyPart(File(imagePath), null)
        )

        // Local dialog, hidden first in the callback, so both success and error close it.
        val progressDialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue(
            "upload_media",
            eCall,
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(progressDialog)
                    // An error stops a batch with the failed entry still at the head of the queue;
                    // both buttons clear and rebuild the queue from mediaList, so pressing one
                    // again retries.
                    if (err != null) {
                        Logger.d("err $err")
                        CommonUtilsKt.showBottomErrorBar(this@ServicesImagesActivityKt, err.message)
                        return
                    }
                    val json = response!!.data as JsonObject
                    Logger.d("JSON $json")

                    val jsonobj = response.jsonObject

                    // A single upload after a crop appends the server's Media, which carries a
                    // server id. Each batch upload replaces its local entry in mediaList with the
                    // server's Media; the screen finishes or publishes once the batch is done.
                    if (!isMultiple) {
                        val media = Media(jsonobj)

                        CommonUtilsKt.showBottomSuccessBar(
                            this@ServicesImagesActivityKt,
                            "",
                            getString(R.string.upload_photo_success)
                        )

                        findViewById<LinearLayout>(R.id.layBottom).visibility = View.VISIBLE
                        emptyViewVisibility(false, "")
                        mediaList.add(media)
                        mediaAdapter!!.notifyDataSetChanged()
                    } else {
                        // Trace for a queue [A, B]: A's response replaces A in mediaList and A is
                        // dequeued, then B is uploaded. B's response empties the queue, so the
                        // screen publishes when isReview is set and finishes otherwise.
                        if (uploadMediaList.size > 0) {
                            val uploaded = uploadMediaList[0]
                            // Matches by identity, so the exact queued object is replaced even if
                            // another entry compares equal to it.
                            val index = mediaList.indexOfFirst { it === uploaded }
                            // If the user deleted the entry while it was uploading, index is -1
                            // and nothing is replaced, but the head is still dequeued.
                            if (index >= 0) {
                                mediaList[index] = Media(jsonobj)
                                mediaAdapter?.notifyDataSetChanged()
                            }
                            uploadMediaList.removeAt(0)
                        }
                        if (uploadMediaList.size == 0) {
                            if (isReview) {
                               publishMedia()
                            } else {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        } else {
                            val imagePath = uploadMediaList[0].mediaUrl
                            // The next upload starts from this callback, not as a loop, so the
                            // uploads run strictly one after another.
                            uploadAcademyMedia(imagePath, isMultiple, isReview)
                        }
                    }
                }
            })
    }

    /**
     * Asks for the camera permission through an explanation dialog first; an answer to that
     * request is handled in onRequestPermissionsResult.
     */
    internal fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestCameraPermission()
        } else {
            takePicture()
        }
    }


    /**
     * Entries with a server id (mediaId > 0) are removed through the API and leave the list only
     * on success. Local entries leave the list at once. The size check guards against a position
     * that is out of range.
     */
    fun deleteTeamConfirmation(media: Media, position: Int) {
        Utils.showAlertNew(
            this@ServicesImagesActivityKt,
            getString(R.string.mnu_title_delete),
            getString(R.string.alert_msg_delete_photo),
            "",
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel),
            { v: View ->
                if (v.id == R.id.btnAction) {
                    if (media.mediaId > 0) {
                        removePhoto(media.mediaId, position)
                    } else {
                        if (mediaAdapter != null && mediaList.size > position) {
                            mediaList.removeAt(position)
                            mediaAdapter!!.notifyDataSetChanged()
                        }
                        // When the last photo goes, the bottom buttons hide and the empty state
                        // with its add button shows.
                        if (mediaList.size == 0) {
                            findViewById<LinearLayout>(R.id.layBottom).visibility = View.GONE
                            emptyViewVisibility(true, "")
                        }
                    }
                }
            },
            false
        )
    }


    /**
     * With true, fills and shows the empty-state view, including the ivAction add button and a
     * detail text chosen by typeId; with false, only hides the container.
     */
    fun emptyViewVisibility(isVisible: Boolean, message: String?) {
        if (isVisible) {
            findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            try {
                // A failure to set the blank-state drawable is printed and the rest of the empty
                // state is still filled in.
                findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.media_blankstate)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            findViewById<TextView>(R.id.tvTitle).setText(R.string.no_media_title)
            findViewById<ImageView>(R.id.ivAction).visibility = View.VISIBLE
            if (typeId == 1) {
                findViewById<TextView>(R.id.tvDetail).setText(R.string.no_academy_photo_message)
            } else if (typeId == 2) {
                findViewById<TextView>(R.id.tvDetail).setText(R.string.no_shop_photo_message)
            } else {
                findViewById<TextView>(R.id.tvDetail).setText(R.string.no_ground_photo_message)
            }
        } else {
            findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        }
    }

    /**
     * Deletes one saved photo by id. typeId 1 uses the academy endpoint, 2 the shop endpoint and
     * any other value the ground endpoint, and the id is sent as a string.
     */
    fun removePhoto(mediaId: Int, pos: Int) {

        val call: Call<JsonObject> = when (typeId) {
            1 -> {
                NorviRex.apiClient.removePhotoFromAcademy(
                    Utils.udid(this),
                    NorviRex.getApp().accessToken,
                    mediaId.toString()
                )
            }
            2 -> {
                NorviRex.apiClient.removePhotoFromShop(
                    Utils.udid(this),
                    NorviRex.getApp().accessToken,
                    mediaId.toString()
                )
            }
            else -> {
                NorviRex.apiClient.removePhotoFromGround(
                    Utils.udid(this),
                    NorviRex.getApp().accessToken,
                    mediaId.toString()
                )

            }
        }
        dialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue(
            "deleteTeamFromTournament",
            call,
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err $err")
                        CommonUtilsKt.showBottomErrorBar(this@ServicesImagesActivityKt, err.message)
                        Utils.hideProgress(dialog)
                        return
                    }
                    // The entry at pos leaves the list only after the server confirms, and only if
                    // pos is still in range.
                    if (mediaAdapter != null && mediaList.size > pos) {
                        mediaList.removeAt(pos)
                        mediaAdapter!!.notifyDataSetChanged()
                    }
                    if (mediaList.size == 0) {
                        findViewById<LinearLayout>(R.id.layBottom).visibility = View.GONE
                        emptyViewVisibility(true, "")
                    }
                    Utils.hideProgress(dialog)

                }
            })
    }

    /**
     * Loads saved photos for typeId 1 to 3 and rebuilds mediaList from them. When fewer than two
     * remain, which is below the minimum Review and Publish needs, Places photos are appended; on
     * error the screen falls back to Places entirely.
     */
    fun loadPhotos() {
        val call: Call<JsonObject>? = when (typeId) {
            1 -> {
                NorviRex.apiClient.getAcademyPhotos(
                    Utils.udid(this),
                    NorviRex.getApp().accessToken,
                    academyId
                )
            }
            2 -> {
                NorviRex.apiClient.getShopPhoto(
                    Utils.udid(this),
                    NorviRex.getApp().accessToken,
                    academyId
                )
            }
            3 -> {
                NorviRex.apiClient.getGroundPhotos(
                    Utils.udid(this),
                    NorviRex.getApp().accessToken,
                    academyId
                )
            }
            else -> null
        }
        dialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue(
            "getAllRounds",
            call,
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err $err")
                        Utils.hideProgress(dialog)
                        // The bottom buttons stay hidden on error until a Places photo is added
                        // through addBitmapMedia.
                        findViewById<LinearLayout>(R.id.layBottom).visibility = View.GONE
                        fetchPlace(placeId?:"")
                        return
                    }

                    val array = response!!.data as JsonArray
                    Logger.d("getAllCoaches $array")

                    try {
                        // Cleared first so a reload does not duplicate entries; if a JSONException
                        // is thrown partway through, the entries parsed before it are kept.
                        mediaList.clear()
                        val jsonRoundArr = JSONArray(array.toString())
                        for (k in 0 until jsonRoundArr.length()) {
                            val jsonObject = jsonRoundArr.getJSONObject(k)
                            val mediaUrl = jsonObject.optString("media")
                            // Items whose media URL contains "default" are skipped, so they never
                            // reach the grid or the two-photo count.
                            if (!mediaUrl.contains("default")) {
                                val media = Media(
                                    jsonObject.optInt("media_id"),
                                    jsonObject.optString("media_type"),
                                    jsonObject.optString("media"),
                                    jsonObject.optString("uploaded_by"),
                                    "",
                                    jsonObject.optString("orientation")
                                )
                                media.isPhoto = 1
                                mediaList.add(media)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // For example, one saved photo shows the grid and still calls fetchPlace,
                    // while three saved photos skip Places, and zero saved photos leave the empty
                    // state to fetchPlace.
                    if (mediaList.size > 0) {
                        findViewById<LinearLayout>(R.id.layBottom).visibility = View.VISIBLE
                        emptyViewVisibility(false, "")
                        mediaAdapter!!.notifyDataSetChanged()
                        if (mediaList.size < 2) {
                            fetchPlace(placeId?:"")
                        }
                    } else {
                        fetchPlace(placeId?:"")
                    }
                    Utils.hideProgress(dialog)
                }
            })

    }

    /**
     * Order matters: placesClient and mediaAdapter are set before loadPhotos or fetchPlace run,
     * because their callbacks use placesClient and mediaAdapter!!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coaches)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        if (intent.hasExtra("extra_academy_id")) {
            // academyId stays 0 when the extra is missing.
            academyId = intent.extras?.getInt("extra_academy_id") ?: 0
        }
        // Missing extras or a missing key give 0 for typeId and cityId.
        typeId = intent.extras?.get("extra_type_ID") as Int? ?: 0
        cityId = intent.extras?.get("city_id") as Int? ?: 0
        isPublished = intent.getIntExtra("extra_is_published", 0)
        isActive = intent.getIntExtra("extra_is_active", 0)
        if (intent.hasExtra("extra_place_id"))
            placeId = intent.extras?.get("extra_place_id") as String?

        // Create a new Places client instance.
        placesClient = Places.createClient(this)
        setupViews()
        // The bucket is passed to the adapter; a typeId outside 1 to 3 leaves it empty and leaves
        // the title unchanged.
        var bucket = ""
        if (typeId == 1) {
            // Assigning title goes through the setTitle override below, which styles it in the
            // action bar.
            title = getString(R.string.academy_photos)
            serviceType = "ACADEMY"
            bucket = "coaching_center/"
        } else if (typeId == 2) {
            serviceType = "SHOP"
            title = getString(R.string.shop_photos)
            bucket = "shop/"
        } else if (typeId == 3) {
            serviceType = "GROUND"
            title = getString(R.string.grounds_photos)
            bucket = "ground_media/"
        }
        initImageSelector()

        mediaAdapter = MediaAdapter(R.layout.raw_media, mediaList)
        mediaAdapter!!.showDelete = true
        mediaAdapter!!.bucket = bucket
        findViewById<RecyclerView>(R.id.rvCoaches).adapter = mediaAdapter

        // A typeId of 0 or less skips the server and shows only Places photos.
        if(typeId>0)
            loadPhotos()
        else
            fetchPlace(placeId?:"")

    }

    /**
     * Reuses a shared menu and shows only its add-photo item.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add_coach, menu)
        val mnuAddCoaches = menu.findItem(R.id.action_add_coach)
        val mnuAddAcademy = menu.findItem(R.id.action_add_academy)

        val mnuAddPhoto = menu.findItem(R.id.action_add_Photo)
        mnuAddCoaches.isVisible = false
        mnuAddAcademy.isVisible = false

        mnuAddPhoto.isVisible = true
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Both handled items still return the result of super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                Utils.finishActivitySlide(this@ServicesImagesActivityKt)
            }
            R.id.action_add_Photo -> {
                selectImage()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Results other than RESULT_OK are dropped, so a cancelled pick or crop reaches neither the
     * selector nor the cropper.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            imageFileSelector!!.onActivityResult(requestCode, resultCode, data)
            imageCropper!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == cameraRequestCode) {
            // Anything but a single granted result, including an empty array from a cancelled
            // dialog, shows the error bar.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePicture()
            } else {
                CommonUtilsKt.showBottomErrorBar(
                    this,
                    "You need to grant camera permission to use camera"
                )
            }
        } else {
            // Every other request code is forwarded to the selector, which makes its own
            // permission requests.
            imageFileSelector!!.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Both helpers are created in onCreate, which runs before this, so a pick or crop still
        // pending across recreation can resume.
        imageFileSelector!!.onRestoreInstanceState(savedInstanceState)
        imageCropper!!.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imageFileSelector!!.onSaveInstanceState(outState)
        imageCropper!!.onSaveInstanceState(outState)
    }

    /**
     * Requests only the photo metadata of the place, then fetches each photo separately. Photos
     * are appended through addBitmapMedia as their responses arrive, so their order follows
     * arrival.
     */
    private fun fetchPlace(placeId:String?) {
        if (Utils.isEmptyString(placeId)) {
            emptyViewVisibility(true, "")
            return
        }

        // Specify the fields to return.
        val placeFields = listOf(Place.Field.PHOTO_METADATAS)
        // Get a Place object.
        val request = FetchPlaceRequest.newInstance(placeId!!, placeFields)

        placesClient.fetchPlace(request).addOnSuccessListener { response: FetchPlaceResponse ->
            val place = response.place

            // Get the photo metadata.
            val metadata = place.photoMetadatas
            if (metadata == null || metadata.isEmpty()) {
                Logger.w( "No photo metadata.")
                // The empty state only shows when there are no saved photos either.
                if (mediaList.size == 0) {
                    emptyViewVisibility(true, "")
                }
                return@addOnSuccessListener
            }
            for (photoMetadata in metadata) {
                fetchPhoto(photoMetadata)
            }

            if(metadata.size==0 && mediaList.size==0){
                emptyViewVisibility(true, "")
            }

        }
    }

    /**
     * Loads a photo for a place.
     *
     * @param photoMetadata The [PhotoMetadata] from which to load the image.
     */
    private fun fetchPhoto(photoMetadata: PhotoMetadata) {
        // Each photo is requested at most 300 by 300 pixels, then turned into a cache file by
        // addBitmapMedia.
        try {
            // Create a FetchPhotoRequest.
            val photoRequest = FetchPhotoRequest.builder(photoMetadata)
                .setMaxWidth(300)
                .setMaxHeight(300)
                .build()
            placesClient.fetchPhoto(photoRequest)
                .addOnSuccessListener { fetchPhotoResponse: FetchPhotoResponse ->
                    val bitmap = fetchPhotoResponse.bitmap
                     addBitmapMedia(bitmap)
                }.addOnFailureListener { exception: Exception ->
                    if (exception is ApiException) {
                        Logger.e("Place not found: " + exception.message)
                        val statusCode = exception.statusCode
                        TODO("Handle error with given status code.")
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wraps the whole title in a Roboto Slab TypefaceSpan and passes it to
     * Utils.findTextViewTitle; without an action bar the plain title goes to super.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {

            val string = SpannableString(title)
            val tfReguler = TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular))
            string.setSpan(
                tfReguler,
                0,
                string.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            supportActionBar!!.title = string
            Utils.findTextViewTitle(
                string.toString(),
                supportActionBar,
                this@ServicesImagesActivityKt
            )
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Sets up a two-column grid in which the delete icon opens the confirmation dialog, plus
     * handlers for the add button and the two bottom buttons.
     */
    private fun setupViews() {
        findViewById<Button>(R.id.btnSave).setText(getString(R.string.review_and_publish))
        val layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rvCoaches).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvCoaches).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivDelete -> {
                        // adapter.data is the same mediaList, so position indexes the entry shown
                        // in the grid.
                        val team = adapter!!.data[position] as Media
                        deleteTeamConfirmation(team, position)
                    }

                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {


            }
        })
        // Only academies (typeId 1) upload pending local photos before finishing; shops and
        // grounds finish at once and leave them unuploaded.
        findViewById<Button>(R.id.btnSaveCancel).setOnClickListener {
            uploadMediaList.clear()
            for (i in 0 until mediaList.size) {
                if (mediaList[i].mediaId < 1)
                    uploadMediaList.add(mediaList[i])
            }
            if (typeId == 1) {
                if (uploadMediaList.size == 0) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    uploadAcademyMedia(uploadMediaList[0].mediaUrl, true, false)
                }
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

        findViewById<Button>(R.id.btnSave).setOnClickListener {

            // The count includes saved and local entries: one saved plus one local photo passes
            // and uploads the local one before publishing, while a single photo shows the error.
            if (mediaList.size >= 2) {
                uploadMediaList.clear()
                for (i in 0 until mediaList.size) {
                    if (mediaList[i].mediaId < 1)
                        uploadMediaList.add(mediaList[i])
                }
                if (uploadMediaList.size == 0) {
                    publishMedia()
                } else {
                    uploadAcademyMedia(uploadMediaList[0].mediaUrl, true, true)
                }
            } else {
                CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_select_two_photo))
            }
        }

        findViewById<ImageView>(R.id.ivAction).setOnClickListener {
            selectImage()
        }
    }

    /**
     * Asks for 1000 by 1000 output, the same as the gallery path.
     */
    internal fun takePicture() {
        imageFileSelector!!.setOutPutImageSize(1000, 1000)
        imageFileSelector!!.takePhoto(this)
    }

    /**
     * Chains the helpers: the selector's file goes to the cropper at 800 by 800 and a 1:1 aspect.
     * The cropped file at uri.path is uploaded as a single upload, so it joins the grid only with
     * the server's Media.
     */
    fun initImageSelector() {
        imageFileSelector = ImageFileSelector(this)
        imageFileSelector!!.setCallback(object : ImageFileSelector.Callback {
            override fun onSuccess(file: String) {
                if (!Utils.isEmptyString(file)) {
                    currentSelectFile = File(file)
                    Logger.e("mCurrentSelectFile ", "- $currentSelectFile")
                    imageCropper!!.setOutPut(800, 800)
                    imageCropper!!.setOutPutAspect(1, 1)
                    imageCropper!!.setScale(true)
                    imageCropper!!.cropImage(currentSelectFile)
                } else {
                    CommonUtilsKt.showBottomErrorBar(
                        this@ServicesImagesActivityKt,
                        "select image file error"
                    )
                }
            }

            override fun onError() {
                CommonUtilsKt.showBottomErrorBar(
                    this@ServicesImagesActivityKt,
                    "select image file error"
                )
            }
        })

        imageCropper = ImageCropper(this)
        imageCropper!!.setCallback { result: ImageCropper.CropperResult?,
                             output: File?,
                             file: File?,
                             uri: Uri? ->
            currentSelectFile = null
            if (result == ImageCropper.CropperResult.success) {
                if (uri != null && !Utils.isEmptyString(uri.toString())) {
                    if (uri.path != null)
                        uploadAcademyMedia(uri.path!!, false, false)
                }
            } else if (result == ImageCropper.CropperResult.error_illegal_input_file) {
                CommonUtilsKt.showBottomErrorBar(
                    this@ServicesImagesActivityKt,
                    "input file error"
                )
            } else if (result == ImageCropper.CropperResult.error_illegal_out_file) {
                CommonUtilsKt.showBottomErrorBar(
                    this@ServicesImagesActivityKt,
                    "output file error"
                )
            }
        }
    }

    /**
     * The system permission request only starts when the user taps btnAction in the explanation
     * dialog; any other button leaves the camera unopened.
     */
    private fun requestCameraPermission() {

        val listener = View.OnClickListener { v: View ->
            if (v.id == R.id.btnAction) {
                ActivityCompat.requestPermissions(
                    this@ServicesImagesActivityKt,
                    arrayOf(Manifest.permission.CAMERA), cameraRequestCode
                )
            }
        }
        Utils.showNewPermission(
            this@ServicesImagesActivityKt,
            R.drawable.camera_graphic,
            getString(R.string.permission_title),
            getString(R.string.camera_permission_msg),
            getString(R.string.im_ok),
            getString(R.string.not_now),
            listener,
            false
        )
    }

    /**
     * Select image from gallery or camera.
     */
    fun selectImage() {
        // Passes this as the OnPhotoSelect target, so the user's choice comes back to
        // onCameraClick or onGalleryClick.
        Utils.selectImage(
            this,
            this,
            false,
            getString(R.string.title_select_photo)
        )
    }

}

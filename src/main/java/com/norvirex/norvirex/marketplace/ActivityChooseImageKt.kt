/*
 * Hosts the photo step of creating or editing a marketplace post: it opens a multi-select image
 * picker or, in edit mode, shows the post's existing media in a grid with a trailing add tile.
 * Picker results return through onActivityResult, which either forwards straight to
 * ActivityAddPostDetailsKt or merges the new local files into the post's media list. Removing a
 * tile deletes it on the server when its URL is remote and only locally otherwise, then restores
 * the add tile. The intent extras read in onCreate decide the mode, and those values are carried
 * forward to the details screen, whose result is passed back to this activity's caller.
 */
package com.norvirex.norvirex.marketplace

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import com.norvirex.android.text.style.TypefaceSpan
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.Button
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.model.MarketPlaceDetailsData
import com.norvirex.norvirex.marketplace.model.SettingData
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.scorecard.MediaAdapter
import com.norvirex.norvirex.scorecard.SlideshowDialogFragment
import com.google.gson.JsonObject
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.orhanobut.logger.Logger

import retrofit2.Call

/**
 * The same extras (settings, request, seller info, upgrade flag) are read here and re-sent to the
 * next screen, so the caller must supply the keys that openAddPostDetails reads.
 */
class ActivityChooseImageKt : BaseActivity() {
    var dialog: Dialog? = null
    var addMarketPlaceDateRequestKt: AddMarketPlaceDateRequestKt? = null
    var settingData: SettingData? = null
    var mediaAdapter: MediaAdapter? = null
    var marketPlaceDetails: MarketPlaceDetailsData? = null
    /**
     * Request code for the details screen, kept apart from PictureConfig.CHOOSE_REQUEST so
     * onActivityResult can tell the two results apart.
     */
    private val selectRequestCode = 3
    /**
     * Holds the picker's last result; it is passed back into the picker as the preselection and is
     * the source for toMediaList when not editing.
     */
    private var selectedMedia: ArrayList<LocalMedia>? = ArrayList()
    /**
     * Nullable Boolean that is unwrapped with !! throughout; it starts as false and only an intent
     * extra changes it.
     */
    private var isTournamentEdit: Boolean? = false
    /**
     * Sent to the picker to decide whether to request the upgrade hint, and forwarded to the
     * details screen.
     */
    private var isUpgradePlan: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_category)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_add_photos)
        // readIntentExtras may open the picker at once, so the layout and title must already be
        // set before it runs.
        readIntentExtras()
        setupListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // A shared flag on ActivityAddPostDetailsKt marks a return from that screen; outside edit
        // mode the picker reopens so the user can pick again.
        if (ActivityAddPostDetailsKt.isBack) {
            if (!isTournamentEdit!!) {
                val limit = settingData?.photosselectionlimit ?: 5
                openGallery2(limit)
            }
        }
        // Cleared on every resume so that a later resume without a return from the details screen
        // does not reopen the picker.
        ActivityAddPostDetailsKt.isBack = false
    }

    override fun onStop() {
        super.onStop()
        // Tags match those used with ApiCallManager.enqueue, so pending form and removal requests
        // are dropped once the screen is no longer visible.
        ApiCallManager.cancelCall("getMarketPlaceFormData")
        ApiCallManager.cancelCall("removePhotoFromPost")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Handles three outcomes: an upgrade request from the picker, a normal photo pick, and the
     * details screen finishing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {

                    if (data != null) {
                        // An upgrade choice skips all photo handling: the picker's intent is
                        // returned to this activity's caller unchanged and the screen closes.
                        if (data.hasExtra("is_upgrade_plan")) {
                            val isUpgradePlan = data.extras?.getBoolean("is_upgrade_plan", false)
                            if (isUpgradePlan == true) {
                                //send result for upgrade plan
                                try {
                                    // Analytics failures are caught and printed so they never
                                    // block the result being returned.
                                    FirebaseHelper.getInstance(this)
                                        .logEvent("upgrade_market_plan", "field", "Photo")
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }


                                setResult(Activity.RESULT_OK, data)
                                finish()
                                return
                            }
                        }
                    }


                    // Photo selection result
                    selectedMedia =
                        PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>?

                    if (isTournamentEdit!!) {
                        // Edit mode rebuilds the grid: the trailing add tile is dropped first,
                        // then every non-remote entry is removed and the current selection is
                        // appended again, so reselecting the same files does not stack copies.
                        if (mediaAdapter != null) {
                            // Assumes the last adapter item is the placeholder; addPlaceholderItem
                            // adds it when the grid has room.
                            mediaAdapter!!.data.removeAt(mediaAdapter!!.data.size - 1)

                            removeLocalMedia()
                            for (i in 0 until selectedMedia!!.size) {
                                val media = Media()
                                media.mediaUrl = selectedMedia!![i].compressPath
                                media.setMediaType(selectedMedia!![i].pictureType)
                                media.isPhoto = 1
                                // Media equality decides duplicates here, so a file already
                                // present with equal fields is not appended twice.
                                if (!marketPlaceDetails!!.marketPlaceMedia!!.contains(media)) {
                                    marketPlaceDetails!!.marketPlaceMedia!!.add(media)
                                }
                            }
                            mediaAdapter!!.notifyDataSetChanged()

                            // Re-adds the add tile only if the grid is still below the selection
                            // limit.
                            addPlaceholderItem()
                        }
                    } else {
                        // Outside edit mode the pick goes straight on; onResume reopens the picker
                        // when the user comes back.
                        openAddPostDetails()
                    }
                }

                // The details screen's result and data are passed through to whoever started this
                // activity.
                selectRequestCode -> {
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancelling the picker outside edit mode closes this screen, because in that mode it
            // has no content of its own.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                if (!isTournamentEdit!!) {
                    try {
                        FirebaseHelper.getInstance(this)
                            .logEvent(
                                "market_add_post_cancel",
                                "cancelledFrom",
                                ActivityChooseImageKt::class.java.simpleName
                            )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    Utils.finishActivitySlide(this)
                }
            }
        }
    }


    /**
     * Adds an item with mediaId -1 as the add tile when the grid is below the limit (settingData's
     * value, or 5). For example, with a limit of 5 and 3 real photos, a tile is appended; with 5
     * items, nothing is added.
     */
    fun addPlaceholderItem() {
        if (mediaAdapter != null) {
            val selectionLimit = settingData?.photosselectionlimit ?: 5
            if (mediaAdapter!!.data.size < selectionLimit) {
                val placeholder = Media()
                placeholder.mediaId = -1 // Use -1 to identify the placeholder
                if (mediaAdapter!!.data.size == 0) {
                    mediaAdapter!!.data.add(placeholder)
                } else {
                    // Guards against two add tiles when the method runs again while a placeholder
                    // is already last.
                    if (mediaAdapter!!.data[mediaAdapter!!.data.size - 1].mediaId != -1) {
                        mediaAdapter!!.data.add(placeholder)
                    }
                }
            }
        }
    }

    fun setupListeners() {
        // Uses the adapter library's touch listener, so child clicks (delete) and whole-item
        // clicks arrive separately with the adapter position.
        findViewById<RecyclerView>(R.id.rvCategory).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)

                // The delete icon asks for confirmation first; the mediaId decides later whether
                // the server is called.
                if (view!!.id == R.id.ivDelete) {
                    confirmRemove(mediaAdapter!!.data[position].mediaId, position)
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {

                // Tapping the add tile opens the picker with the slot count from
                // getRemainingSlots; any other tile opens a slideshow of the whole list at that
                // position.
                if (mediaAdapter!!.data[position].mediaId == -1) {
                    openGallery2(getRemainingSlots(position))
                } else {
                    // The adapter list, placeholder included, is passed as the slideshow's images
                    // with isShare set.
                    val bundle = Bundle()
                    bundle.putParcelableArrayList(
                        "images",
                        mediaAdapter!!.data as java.util.ArrayList<out Parcelable>
                    )
                    bundle.putInt("position", position)
                    bundle.putBoolean("isShare", true)

                    val fm = supportFragmentManager
                    val ft: FragmentTransaction = fm.beginTransaction()
                    val dialogFragment: SlideshowDialogFragment =
                        SlideshowDialogFragment.newInstance()
                    dialogFragment.arguments = bundle

                    dialogFragment.show(ft, "slideshow")
                }
            }
        })

        findViewById<Button>(R.id.btnCancel).setOnClickListener {
            handleCancel(it)
        }

        findViewById<Button>(R.id.btnNext).setOnClickListener {
            handleNext(it)
        }

    }

    fun handleCancel(view: View) {
        try {
            FirebaseHelper.getInstance(this)
                .logEvent(
                    "market_add_post_cancel",
                    "cancelledFrom",
                    ActivityChooseImageKt::class.java.simpleName
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        onBackPressed()
    }

    /**
     * Only edit mode with more than one media entry moves on; in every other case the error bar is
     * shown. In edit mode the list normally ends with the add tile, so a size of 2 can mean one
     * photo plus the tile.
     */
    fun handleNext(it: View?) {
        //user can choose nxt and add other data
        if (isTournamentEdit!! && marketPlaceDetails?.marketPlaceMedia != null && marketPlaceDetails?.marketPlaceMedia!!.size > 1) {
            openAddPostDetails()
        } else {
            //user should add atleast one image otherwise not allow to navigate to add other details screen
            showBottomErrorBar(
                this, "", getString(R.string.image_add_error)
            )
        }
    }

    /**
     * The dialog's click callback receives the pressed view, and onRemoveConfirmed acts only on
     * the action button.
     */
    fun confirmRemove(mediaId: Int?, position: Int) {
        Utils.showAlertNew(
            this,
            getString(R.string.remove),
            getString(R.string.remove_city_confirmation, "this Image"),
            "",
            true,
            1,
            getString(R.string.btn_remove),
            getString(R.string.btn_cancel),
            { v -> onRemoveConfirmed(position, mediaId, v) },
            false
        )
    }

    fun onRemoveConfirmed(position: Int, mediaId: Int?, v: View) {
        if (v.id == R.id.btnAction) {
            //if image is selected from the device at the stage of add image then this api not called
            if (mediaAdapter!!.data[position].mediaUrl.contains("http")) {
                removePhoto(mediaId!!, position)
            } else {
                removeSelectedMedia(mediaAdapter!!.data[position].mediaUrl)
                removeMediaAt(position)
            }
        }
    }

    /**
     * Shows a progress dialog, sends the removal tagged removePhotoFromPost so onStop can cancel
     * it, and updates the grid only on success.
     */
    fun removePhoto(mediaId: Int?, position: Int) {
        if (mediaId == null) {
            return
        }
        val call: Call<JsonObject> = NorviRex.apiClient.removePhotoFromPost(
            Utils.udid(this), NorviRex.getApp().accessToken, "" + mediaId
        )
        dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("removePhotoFromPost", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, body: BaseResponse?) {
                // On error the progress is hidden and the tile stays, so the grid keeps matching
                // the server.
                if (err != null) {
                    Logger.d("err $err")
                    showBottomErrorBar(
                        this@ActivityChooseImageKt,
                        err.message
                    )
                    Utils.hideProgress(dialog)
                    return
                }

                // The position captured when the dialog opened is reused, so it must still point
                // at the same item when the response arrives.
                removeMediaAt(position)

                Utils.hideProgress(dialog)
            }
        })
    }

    /**
     * Computes the picker limit when the add tile is tapped: limit minus the tile's position plus
     * the current selection count. For example, a limit of 5, position 2 and 2 selected give 5.
     */
    fun getRemainingSlots(position: Int): Int {
        val selectionLimit = settingData?.photosselectionlimit ?: 5
        return selectionLimit - position + selectedMedia!!.size
    }

    /**
     * Removes one item with a targeted animation, or a full refresh when the list becomes empty,
     * then restores the add tile.
     */
    fun removeMediaAt(position: Int) {
        mediaAdapter!!.data.removeAt(position)
        if (mediaAdapter!!.data.size > 0) {
            mediaAdapter!!.notifyItemRemoved(position)
        } else {
            mediaAdapter!!.notifyDataSetChanged()
        }
        // Comparing sizes before and after addPlaceholderItem shows whether a tile was appended.
        // For example, removing from a full grid of 5 leaves 4, a tile is added at index 4, and
        // that insert is announced.
        val sizeBeforePlaceholder = mediaAdapter!!.data.size
        addPlaceholderItem()
        if (mediaAdapter!!.data.size > sizeBeforePlaceholder) {
            mediaAdapter!!.notifyItemInserted(sizeBeforePlaceholder)
        }
    }


    /**
     * Builds fresh Media objects from the picker selection, using the compressed path as the URL
     * and marking each as a photo; used for new posts only.
     */
    fun toMediaList(): ArrayList<Media> {
        val result = ArrayList<Media>()
        for (i in 0 until selectedMedia!!.size) {
            val media = Media()
            media.mediaUrl = selectedMedia!![i].compressPath
            media.setMediaType(selectedMedia!![i].pictureType)
            media.isPhoto = 1
            result.add(media)
        }
        return result
    }

    fun readIntentExtras() {
        // The header view from the shared layout is hidden for this screen.
        findViewById<LinearLayout>(R.id.viewHeader).visibility = View.GONE
        val intent = intent
        if (intent != null && intent.hasExtra("market_place_setting_data")) {
            settingData = intent.extras?.get(
                "market_place_setting_data"
            ) as SettingData?
        }

        if (intent != null && intent.hasExtra("market_place_data")) {
            marketPlaceDetails = intent.extras?.get("market_place_data") as MarketPlaceDetailsData?
        }

        if (intent != null && intent.hasExtra("is_tournament_edit")) {
            isTournamentEdit = intent.extras?.getBoolean("is_tournament_edit")
        }

        if (intent != null && intent.hasExtra("add_post_request")) {
            addMarketPlaceDateRequestKt =
                intent.extras?.get("add_post_request") as AddMarketPlaceDateRequestKt?

        }
        if (intent != null && intent.hasExtra("is_upgrade_plan")) {
            isUpgradePlan = intent.extras?.getBoolean("is_upgrade_plan", false)
        }
        // Edit mode with post details never opens the picker from here; the grid and add tile are
        // built only if the post has a media list, and the method returns either way.
        if (isTournamentEdit!!) {
            if (marketPlaceDetails != null) {


                if (marketPlaceDetails!!.marketPlaceMedia != null) {
                    // The grid and adapter are bound to the post's own media list, with delete
                    // icons and the add option turned on.
                    findViewById<RecyclerView>(R.id.rvCategory).layoutManager = GridLayoutManager(this, 3)
                    mediaAdapter = MediaAdapter(
                        R.layout.raw_media,
                        marketPlaceDetails!!.marketPlaceMedia!!
                    )
                    mediaAdapter!!.showDelete = true
                    mediaAdapter!!.isAddOption = true
                    addPlaceholderItem()
                    mediaAdapter!!.bucket = "marketplace/"
                    findViewById<RecyclerView>(R.id.rvCategory).adapter = mediaAdapter
                }
                return
            }
        }

        // The new-post flow opens the picker as soon as the screen is created, with the configured
        // limit or 5.
        val limit = settingData?.photosselectionlimit ?: 5
        openGallery2(limit)
    }

    /**
     * Opens a multi-select image picker with at least one and at most limit images, camera on and
     * compression on, preselecting selectedMedia; its result returns as
     * PictureConfig.CHOOSE_REQUEST.
     */
    fun openGallery2(limit: Int) {

        PictureSelector.create(this@ActivityChooseImageKt)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_style)
            .maxSelectNum(limit)
            .minSelectNum(1)
            .imageSpanCount(3)
            .selectionMode(PictureConfig.MULTIPLE)
            .previewImage(false)
            .previewVideo(false)
            .enablePreviewAudio(false)
            .isCamera(true)
            .isZoomAnim(true)
            .imageFormat(PictureMimeType.PNG)
            .enableCrop(false)
            .compress(true)
            .synOrAsy(true)
            .glideOverride(160, 160)
            .withAspectRatio(1, 1)
            .hideBottomControls(true)
            .isGif(false)
            .freeStyleCropEnabled(true)
            .circleDimmedLayer(false)
            .showCropFrame(true)
            .showCropGrid(true)
            .openClickSound(false)
            .selectionMedia(selectedMedia)
            .minimumCompressSize(100)
            .setSelectorType(PictureConfig.TYPE_IMAGE)
            .setShowUpgrade((addMarketPlaceDateRequestKt?.planId == 1 || addMarketPlaceDateRequestKt?.planId == 3) && isUpgradePlan!!)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Walks backwards so that each removeAt does not shift the entries not yet checked; only
     * entries whose URL contains http are kept.
     */
    fun removeLocalMedia() {
        for (i in marketPlaceDetails!!.marketPlaceMedia!!.size - 1 downTo 0) {
            if (!marketPlaceDetails!!.marketPlaceMedia!![i].mediaUrl.contains("http")) {
                marketPlaceDetails!!.marketPlaceMedia!!.removeAt(i)
            }
        }
    }

    /**
     * Removes the first selection whose compressed path equals the URL, ignoring case, and stops
     * there.
     */
    fun removeSelectedMedia(mediaUrl: String?) {
        for (i in 0 until selectedMedia!!.size) {
            if (mediaUrl!!.equals(selectedMedia!![i].compressPath, true)) {
                selectedMedia!!.removeAt(i)
                break
            }
        }
    }

    /**
     * Runs the slide exit transition after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Utils.finishActivitySlide(this)
    }

    /**
     * Sets title to center text view
     *
     * @param title title of action bar
     */
    override fun setTitle(title: CharSequence?) {
        // Applies the typeface span to the whole title, then passes the styled text to
        // Utils.findTextViewTitle; without an action bar the plain title is set instead.
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)),
                0,
                s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            supportActionBar!!.title = s
            Utils.findTextViewTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }


    /**
     * Logs the photo count (the post media list size, which can be null outside edit mode), then
     * starts the details screen for a result with selectRequestCode.
     */
    fun openAddPostDetails() {
        try {
            FirebaseHelper.getInstance(this).logEvent(
                "market_add_post_choose_photos_next_click",
                "noOfPhotos",
                "${marketPlaceDetails?.marketPlaceMedia?.size}"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val intent = Intent(this, ActivityAddPostDetailsKt::class.java)
        val bundle = this.intent.extras
        // The add_post_request extra is cast to a non-null Parcelable, so this activity has to be
        // started with that extra.
        intent.putExtra("add_post_request", bundle?.get("add_post_request") as Parcelable)
        intent.putExtra(
            "market_place_setting_data",
            settingData
        )
        intent.putExtra("seller_info", this.intent.extras?.get("seller_info") as Parcelable?)

        // Edit mode sends the post and its media list, placeholder entry included if present; a
        // new post sends only the list built from the picker selection.
        if (isTournamentEdit!!) {
            intent.putExtra("market_place_data", marketPlaceDetails)
            intent.putExtra("is_tournament_edit", isTournamentEdit!!)
            intent.putParcelableArrayListExtra(
                "image_list",
                marketPlaceDetails?.marketPlaceMedia as java.util.ArrayList<out Parcelable>
            )
        } else {
            intent.putParcelableArrayListExtra("image_list", toMediaList())
        }

        intent.putExtra("is_upgrade_plan", isUpgradePlan)

        // The slide animation is started after startActivityForResult so that it applies to this
        // transition.
        startActivityForResult(intent, selectRequestCode)
        Utils.activityChangeAnimationSlide(this, true)
    }
}

/**
 * The served PictureSelector (2.7.3) calls the picked file's type mimeType (for example
 * "image/jpeg"); this gives it the pictureType name used above.
 */
private val LocalMedia.pictureType: String?
    get() = mimeType

/**
 * Picks which media kinds the gallery lists: PictureConfig.TYPE_ALL lets images and videos be
 * chosen together, any other type keeps the single kind given to openGallery.
 */
private fun PictureSelectionModel.setSelectorType(type: Int): PictureSelectionModel =
    isWithVideoImage(type == PictureConfig.TYPE_ALL)

/**
 * The served PictureSelector has no upgrade-plan banner, so the picker opens the same either
 * way; the photo limit passed to maxSelectNum still applies.
 */
private fun PictureSelectionModel.setShowUpgrade(show: Boolean): PictureSelectionModel {
    // Only logs the requested value; the builder is returned unchanged so the call chain
    // continues.
    Logger.d("picker upgrade hint requested: $show")
    return this
}

/*
 * Drives the second step of creating or editing a marketplace post: it collects a title, a
 * rich-text description, a price and tags, and checks them against limits from SettingData, using
 * built-in defaults when that is absent. Next fills the shared request object from the views and
 * hands it to the location screen. The save dialog instead sends the request to the add or update
 * API. It then uploads local media one item at a time by passing mediaList between
 * uploadRemainingMedia and uploadMedia across callbacks, and finishes with RESULT_OK. onCreate
 * sets up the listeners before populateEditData writes edit values, so the counters and chips
 * react to those values.
 */
package com.norvirex.norvirex.marketplace

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.android.view.RichEditor
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.model.MarketPlaceDetailsData
import com.norvirex.norvirex.marketplace.model.SettingData
import com.norvirex.norvirex.marketplace.model.TagModel
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.tournament.TextEditorActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.hootsuite.nachos.validator.ChipifyingNachoValidator
import com.hootsuite.nachos.validator.IllegalCharacterIdentifier
import com.orhanobut.logger.Logger
import java.io.File
import kotlinx.android.synthetic.main.activity_add_post_details.*
import okhttp3.MultipartBody
import org.json.JSONArray
import org.json.JSONException
import retrofit2.Call

@Suppress("unused", "DEPRECATION")
class ActivityAddPostDetailsKt : BaseActivity() {

    companion object {
        /**
         * Process-wide flag set to true on cancel and on back; nothing in this class resets it to
         * false.
         */
        var isBack = false
    }

    /**
     * Progress dialog shown by submitPost and hidden on API errors or when the media queue runs
     * empty.
     */
    var dialog: Dialog? = null
    /**
     * Server limits for this screen; may stay null, so every read falls back to a default such as
     * 50 title characters, 3500 description characters or 5 tags.
     */
    var settingData: SettingData? = null
    var addMarketPlaceDateRequestKt: AddMarketPlaceDateRequestKt? = null
    private var tagAdapter: ArrayAdapter<String>? = null
    /**
     * changeStart and changeEnd hold the range inserted by the latest tag-field edit, recorded in
     * beforeTextChanged and read by the debounced search.
     */
    private var changeStart = 0
    private var changeEnd = 0
    var marketPlaceDetails: MarketPlaceDetailsData? = null
    /**
     * Request codes that let onActivityResult tell the location result from the description editor
     * result.
     */
    private val locationRequestCode = 3
    private val descriptionRequestCode = 5
    /**
     * Both lists are cleared and rebuilt on every successful tag search; tagNames is also the list
     * the dropdown adapter was built on.
     */
    private var tagModels: ArrayList<TagModel>? = ArrayList()
    private var tagNames: ArrayList<String>? = ArrayList()
    /**
     * Used only to debounce tag searches; each tag edit clears its pending callbacks.
     */
    val handler = Handler()
    /**
     * True when an existing post is being edited; it switches submitPost to the update API and
     * keeps the existing post id.
     */
    private var tournamentEdit: Boolean? = false
    /**
     * Media from the "image_list" extra, consumed from the front as uploads complete.
     */
    private var mediaList: ArrayList<Media>? = ArrayList()
    /**
     * Only forwarded to the location screen.
     */
    private var upgradePlan: Boolean? = false
    internal var delayedTask: Runnable = Runnable { }

    fun setupDescriptionEditor() {
        rEditorPostDescription.placeholder = getString(R.string.description_star)
        // The preview cannot be typed into; editing happens in TextEditorActivity, and its HTML
        // returns through descriptionRequestCode.
        rEditorPostDescription.setInputEnabled(false)

        // Any decoration change in the preview opens the full editor.
        rEditorPostDescription.setOnDecorationChangeListener { text, types ->
            Logger.e("onStateChangeListener")
            openDescriptionEditor()
        }

        rEditorPostDescription.setOnTextChangeListener(object : RichEditor.OnTextChangeListener {
            override fun getPlainText(plainText: String) {
                tvDescriptionCharacterLimit.text =
                    plainText.length.toString() + "/" + settingData?.desccharlimit
                // The counter turns red once the plain-text length reaches the limit; for example,
                // with limit 3500, 3500 characters is red and 3499 is the normal color.
                if (plainText.length >= (settingData?.desccharlimit ?: 3500)) {
                    tvDescriptionCharacterLimit.setTextColor(
                        ContextCompat.getColor(
                            this@ActivityAddPostDetailsKt,
                            R.color.red_link
                        )
                    )
                } else {
                    tvDescriptionCharacterLimit.setTextColor(
                        ContextCompat.getColor(
                            this@ActivityAddPostDetailsKt,
                            R.color.sign_up_text_light
                        )
                    )
                }
            }

            override fun onTextChange(text: String) {
                Logger.e("HTMl Text $text")
            }

        })
    }

    fun setupChipTextView() {
        // The adapter starts over the tagNames list itself; later results are pushed through the
        // adapter in searchTags.
        tagAdapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, tagNames!!)
        tvTagsView.setAdapter(tagAdapter)

        // Tags may only contain letters, digits and spaces
        tvTagsView.setIllegalCharacterIdentifier(object : IllegalCharacterIdentifier {
            override fun isCharacterIllegal(c: Char?): Boolean {
                return !Regex("[a-z0-9A-Z ]").matches(c!!.toString())
            }
        })
        // Newline, space and semicolon each end a chip; the second argument is a per-terminator
        // behavior value passed to the chip view as it is.
        tvTagsView.addChipTerminator('\n', 0)
        tvTagsView.addChipTerminator(' ', 2)
        tvTagsView.addChipTerminator(';', 1)
        tvTagsView.setNachoValidator(ChipifyingNachoValidator())
        tvTagsView.enableEditChipOnTouch(true, true)
        // Tapping a chip only warns when there are more chips than allowed, for example 6 with
        // limit 5; it removes nothing.
        tvTagsView.setOnChipClickListener { chip, event ->
            Logger.d("onChipClick: ${chip.text}")
            val tagList = tvTagsView.chipValues
            if (tagList.size > (settingData?.tagselectionlimit ?: 5)) {
                CommonUtilsKt.showBottomErrorBar(
                    this,
                    "",
                    getString(R.string.msg_maximum_tags_allowed, settingData?.tagselectionlimit ?: "5")
                )
            }
        }

        tvTagsView.setOnChipRemoveListener { chip ->
            Logger.d("onChipRemoved: ${chip.text}")
            // Moves the cursor to the end after a removal so that typing continues after the last
            // chip.
            tvTagsView.setSelection(tvTagsView.text.length)
        }

        tvTagsView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(message: Editable) {
                // The recorded range must still lie within the text, so that subSequence cannot go
                // out of bounds.
                if (message.length >= changeEnd && message.length >= changeStart) {
                    if (handler != null) {
                        // Debounce: pending searches are dropped, so only the last edit inside the
                        // delay window triggers a search.
                        handler.removeCallbacksAndMessages(null)
                        handler.postDelayed(
                            {
                                // Only the newly inserted characters are searched. For example,
                                // typing "c" at index 2 gives the range 2..3 and searches "c",
                                // which searchTags still filters by its minimum length.
                                searchTags(
                                    message.subSequence(
                                        changeStart,
                                        changeEnd
                                    ).toString()
                                )
                            },
                            (settingData?.tagSearchCharDuration ?: 1) * 500L
                        )
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                changeStart = start
                // start + after is the end of the inserted text in the new content.
                changeEnd = start + after
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Shared click handler for both alert variants built in showCancelDialog, dispatched by the
     * button view id.
     */
    private val onActionClick = View.OnClickListener { view ->
        when (view.id) {
            R.id.btnAction -> {
                // Editing an active post keeps its existing draft and publish flags; every other
                // save is stored as a draft with isDraft 1 and isPublish 0.
                if (tournamentEdit!! && marketPlaceDetails?.marketPlaceData != null && marketPlaceDetails?.marketPlaceData?.isActive == 1) {
                    addMarketPlaceDateRequestKt!!.isDraft = marketPlaceDetails?.marketPlaceData?.isDraft
                    addMarketPlaceDateRequestKt!!.isPublish = marketPlaceDetails?.marketPlaceData?.isPublish
                } else {
                    addMarketPlaceDateRequestKt!!.isDraft = 1
                    addMarketPlaceDateRequestKt!!.isPublish = 0
                }
                // submitPost reads isDraft later, through uploadRemainingMedia, to choose the
                // success message.
                submitPost()
                try {
                    FirebaseHelper.getInstance(this).logEvent("market_add_post_save_as_draft")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            R.id.btnCancel -> {
                // Discarding returns RESULT_OK with no data, so the caller cannot tell it apart
                // from a save by result code alone.
                setResult(Activity.RESULT_OK)
                Utils.finishActivitySlide(this)
                isBack = true
            }
        }
    }

    fun showCancelDialog() {
        // The editing-an-active-post case warns that the changes apply to a live post; otherwise
        // the user chooses between saving a draft and discarding.
        if (tournamentEdit!! && marketPlaceDetails?.marketPlaceData?.isActive == 1) {
            Utils.showAlertNew(
                this,
                getString(R.string.save_changes),
                getString(R.string.active_post_changes_apply),
                "",
                true,
                3,
                getString(R.string.yes_i_am_sure),
                getString(R.string.btn_cancel),
                onActionClick,
                false
            )
        } else {
            Utils.showAlertNew(
                this,
                getString(R.string.save_as_draft_title),
                getString(R.string.draft_post_msg),
                "",
                true,
                3,
                getString(R.string.btn_save_draft),
                getString(R.string.btn_discard),
                onActionClick,
                false
            )
        }
    }

    /**
     * Copies the current field values into the request and forwards it, together with the
     * settings, seller info and image list, to the location screen. It does nothing when no
     * request arrived in the intent.
     */
    fun openChooseLocation() {
        try {
            FirebaseHelper.getInstance(this).logEvent("market_add_post_details_next_click")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (addMarketPlaceDateRequestKt != null) {
            addMarketPlaceDateRequestKt!!.title = edtPostTitle.text.toString()
            addMarketPlaceDateRequestKt!!.description = rEditorPostDescription.html
            addMarketPlaceDateRequestKt!!.price = edtPrice.text.toString()
            Logger.d("tags list ${joinTags()}")
            addMarketPlaceDateRequestKt!!.tags = joinTags()
            val intent = Intent(this, ActivityChooseLocationKt::class.java)
            intent.putExtra("add_post_request", addMarketPlaceDateRequestKt)
            intent.putParcelableArrayListExtra(
                "image_list",
                this.intent.extras?.get("image_list") as ArrayList<out Parcelable>?
            )
            intent.putExtra("market_place_setting_data", settingData)
            intent.putExtra("seller_info", this.intent.extras?.get("seller_info") as Parcelable?)
            // The edit extras are added only when editing, so the next screen sees a missing extra
            // for new posts.
            if (tournamentEdit!!) {
                intent.putExtra("market_place_data", marketPlaceDetails)
                intent.putExtra("is_tournament_edit", tournamentEdit!!)
            }
            intent.putExtra("is_upgrade_plan", upgradePlan)
            // The location result comes back through onActivityResult, which closes this screen as
            // well.
            startActivityForResult(intent, locationRequestCode)
            Utils.activityChangeAnimationSlide(this, true)
        }
    }

    /**
     * Uploads one local file as multipart, with c passed as the post id argument. On success it
     * drops the head of mediaList and calls uploadRemainingMedia, so the queue advances one
     * callback at a time. On error it stops with the remaining items still queued.
     */
    fun uploadMedia(imagePath: String, c: Int) {
        val file = File(imagePath)
        val part: MultipartBody.Part = ProgressRequestBody.createMultipartBodyPart(file, null)
        // A new progress dialog is created only when one exists and is hidden; when dialog is
        // null, none is shown here.
        if (dialog?.isShowing == false) {
            dialog = Utils.showProgress(this, true)
        }
        ApiCallManager.enqueue(
            "upload_media",
            NorviRex.apiClient.uploadMedia(
                Utils.udid(this),
                if (NorviRex.getApp().isGuestUser)
                    null
                else
                    NorviRex.getApp().currentUser!!.accessToken,
                null, null,
                null, null, null, null, null, null, null,
                c, null, null, part
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        Utils.hideProgress(dialog)
                        Logger.d("err $err")
                        CommonUtilsKt.showBottomErrorBar(
                            this@ActivityAddPostDetailsKt,
                            err.message
                        )
                    } else {
                        val data = response!!.data as JsonObject
                        Logger.d("JSON " + data)
                        response.jsonObject
                        // Removes the item just uploaded so the next uploadRemainingMedia call
                        // sees the following one.
                        if (mediaList?.size!! > 0) {
                            (mediaList as java.util.ArrayList<Media>).removeAt(0)
                        }

                        uploadRemainingMedia(c)
                    }
                }
            })

    }

    /**
     * Checks the fields in a fixed order: title empty, title too long, title invalid, title too
     * short, description empty, description too short, description too long, then too many tags.
     * It returns false at the first failure, and only when isShowError is set does it focus,
     * scroll and show the message.
     */
    fun validateInput(isShowError: Boolean): Boolean {
        Utils.hideSoftKeyboard(this)
        if (!Utils.isNotEmpty(edtPostTitle)) {
            if (isShowError) {
                edtPostTitle.requestFocus()
                scrollToView(edtPostTitle)
                CommonUtilsKt.showBottomErrorBar(
                    this,
                    "",
                    getString(R.string.enter_title)
                )
            }
            return false
        }

        // For example, with titlecharlimit 50, a 51-character title fails here.
        if (edtPostTitle.text.length > (settingData?.titlecharlimit ?: 50)) {
            if (isShowError) {
                edtPostTitle.requestFocus()
                scrollToView(edtPostTitle)
                CommonUtilsKt.showBottomErrorBar(
                    this,
                    "",
                    getString(
                        R.string.maximum_character_allowed,
                        settingData?.titlecharlimit ?: "50"
                    )
                )
            }
            return false
        }

        // Characters at or below a space are trimmed before the name check.
        if (!Utils.isNameValid(edtPostTitle.text.toString().trim { it <= ' ' })) {
            if (isShowError) {
                edtPostTitle.requestFocus()
                scrollToView(edtPostTitle)
                CommonUtilsKt.showBottomErrorBar(
                    this,
                    "",
                    getString(R.string.error_please_valid_title)
                )
            }
            return false
        }

        if (edtPostTitle.text.length < (settingData?.titlecharminlimit ?: 1)) {
            if (isShowError) {
                edtPostTitle.requestFocus()
                scrollToView(edtPostTitle)
                CommonUtilsKt.showBottomErrorBar(
                    this,
                    "",
                    getString(
                        R.string.minimum_character_allowed,
                        settingData?.titlecharminlimit ?: "1"
                    )
                )
            }
            return false
        }

        if (Utils.isEmptyString(rEditorPostDescription.html)) {
            if (isShowError) {
                scrollToView(rEditorPostDescription)
                CommonUtilsKt.showBottomErrorBar(
                    this,
                    "",
                    getString(R.string.enter_description)
                )
            }
            return false
        }

        // Description lengths are counted on the plain text, not the HTML; for example, with a
        // minimum of 50, 49 visible characters fail.
        if (rEditorPostDescription.plainContents.length < (settingData?.desccharminlimit ?: 50)) {
            if (isShowError) {
                scrollToView(rEditorPostDescription)
                CommonUtilsKt.showBottomErrorBar(
                    this,
                    "",
                    getString(
                        R.string.minimum_character_allowed,
                        settingData?.desccharminlimit ?: "50"
                    )
                )
            }
            return false
        }

        if (rEditorPostDescription.plainContents.length > (settingData?.desccharlimit ?: 3500)) {
            if (isShowError) {
                scrollToView(rEditorPostDescription)
                CommonUtilsKt.showBottomErrorBar(
                    this,
                    "",
                    getString(
                        R.string.maximum_character_allowed,
                        settingData?.desccharlimit ?: "3500"
                    )
                )
            }
            return false
        }

        // For example, 6 chips with the default limit of 5 return false.
        val tagList = tvTagsView.chipValues
        if (tagList.size > (settingData?.tagselectionlimit ?: 5)) {
            if (isShowError) {
                CommonUtilsKt.showBottomErrorBar(
                    this,
                    "",
                    getString(
                        R.string.maximum_tag_allowed,
                        settingData?.tagselectionlimit ?: "5"
                    )
                )
            }
            return false
        }
        return true
    }

    /**
     * Fills the request from the views, shows progress, and calls update when editing or add
     * otherwise. On success, media upload continues with the post id. On error, the message is
     * shown and the screen stays open.
     */
    fun submitPost() {
        if (addMarketPlaceDateRequestKt == null) {
            return
        }
        addMarketPlaceDateRequestKt!!.title = edtPostTitle.text.toString()
        addMarketPlaceDateRequestKt!!.description = rEditorPostDescription.html.toString()
        addMarketPlaceDateRequestKt!!.price = edtPrice.text.toString()
        addMarketPlaceDateRequestKt!!.tags = joinTags()
        dialog = Utils.showProgress(this, true)
        Logger.d("JSON $addMarketPlaceDateRequestKt")
        val call: Call<JsonObject>
        if (tournamentEdit!!) {
            if (tournamentEdit!! && marketPlaceDetails?.marketPlaceData != null) {
                if (addMarketPlaceDateRequestKt != null) {
                    // The update request targets the existing post through its id.
                    addMarketPlaceDateRequestKt!!.marketPlaceId =
                        marketPlaceDetails?.marketPlaceData?.marketPlaceId
                }
            }
            call = NorviRex.apiClient.updateMarketPlacePost(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                addMarketPlaceDateRequestKt
            )
        } else {
            call = NorviRex.apiClient.addMarketPlacePost(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                addMarketPlaceDateRequestKt
            )
        }
        ApiCallManager.enqueue("getAddMarketPlacePost", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Utils.hideProgress(dialog)
                    Logger.d("addMarketPlacePost err $err")
                    CommonUtilsKt.showBottomErrorBar(
                        this@ActivityAddPostDetailsKt,
                        err.message
                    )
                    return
                }
                // Progress is hidden before media upload; uploadMedia decides on its own whether
                // to show it again.
                Utils.hideProgress(dialog)
                try {
                    val jsonObject = response!!.jsonObject
                    Logger.d("JSON $jsonObject")
                    // Edits keep their existing id; new posts get one from the server
                    uploadRemainingMedia(
                        if (tournamentEdit!!)
                            addMarketPlaceDateRequestKt!!.marketPlaceId!!
                        else
                            jsonObject.optInt("market_place_id")
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    fun setupViews() {
        // Cancel goes through cancelPost, which logs an event and then shows the save or discard
        // dialog.
        btnCancel.setOnClickListener { view ->
            when (view.id) {
                R.id.btnCancel -> {
                    cancelPost()
                }
            }
        }
        edtPostTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                tvTitleCharacterLimit.text =
                    edtPostTitle.text.length.toString() + "/" + settingData?.titlecharlimit
                // Red only at exactly the limit; the LengthFilter from readIntentData keeps the
                // title from going past it. With limit 50, a 50-character title is red and 49 is
                // normal.
                if (settingData?.titlecharlimit != null && edtPostTitle.text.length == settingData?.titlecharlimit) {
                    tvTitleCharacterLimit.setTextColor(
                        ContextCompat.getColor(
                            this@ActivityAddPostDetailsKt,
                            R.color.red_link
                        )
                    )
                } else {
                    tvTitleCharacterLimit.setTextColor(
                        ContextCompat.getColor(
                            this@ActivityAddPostDetailsKt,
                            R.color.sign_up_text_light
                        )
                    )
                }
            }
        })

        btnNext.setOnClickListener { view ->
            when (view.id) {
                R.id.btnNext -> {
                    // Appending a space, which is a chip terminator, turns any typed text into a
                    // chip before validateInput counts chipValues.
                    tvTagsView.setText(tvTagsView.text.append(" "))
                    if (validateInput(true)) {
                        if (intent != null) {
                            // Navigation happens only when the intent carried both the request and
                            // the image list; otherwise a valid form does nothing.
                            if ((intent.hasExtra("add_post_request") && intent.hasExtra("image_list"))) {
                                openChooseLocation()
                            }
                        }
                    }
                }
            }
        }

        val typeface = Typeface.createFromAsset(
            assets,
            getString(R.string.font_sourcesans_pro_regular)
        )

        tvTagsView.setTypeface(typeface)
        ilPrice.setTypeface(typeface)
    }


    // Uploads local media one at a time; items that already have a remote URL are skipped
    fun uploadRemainingMedia(marketPlaceId: Int) {
        // An empty queue ends the flow. Draft saves show the draft message, set the "is_ad_draft"
        // extra and a user property, and other saves show the modified message. Both then return
        // RESULT_OK and finish.
        if (mediaList != null && mediaList!!.size == 0) {
            Utils.hideProgress(dialog)
            val returnIntent = Intent()
            if (addMarketPlaceDateRequestKt?.isDraft == 1) {
                CommonUtilsKt.showBottomSuccessBar(
                    this,
                    "",
                    getString(R.string.post_draft_msg)
                )
                returnIntent.putExtra("is_ad_draft", true)
                FirebaseHelper.getInstance(this).setUserProperty("IS_POST_DRAFT", "1")
            } else {
                CommonUtilsKt.showBottomSuccessBar(
                    this,
                    "",
                    getString(R.string.post_modified_msg)
                )
            }
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        } else if (mediaList != null && mediaList!!.size > 0) {
            // For example, [an "http…" URL, a local path]: the first item is dropped, the second
            // is uploaded, then removed after success, and the now empty list finishes the screen.
            if (mediaList!![0].mediaUrl == null || mediaList!![0].mediaUrl!!.contains("http")) {
                mediaList!!.removeAt(0)
                uploadRemainingMedia(marketPlaceId)
            } else {
                uploadMedia(mediaList!![0].mediaUrl!!, marketPlaceId)
            }
        } else {
            // A null list only hides progress and leaves the screen open.
            Utils.hideProgress(dialog)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == locationRequestCode) {
                // The location screen's result data is passed straight back to this activity's
                // caller.
                setResult(Activity.RESULT_OK, data)
                finish()
            } else if (requestCode == descriptionRequestCode) {
                if (data != null && data.hasExtra("extra_editor_text")) {
                    // Loads the edited HTML into the preview, then calls
                    // loadContentTextChangeListener after 900 ms so the character counter is
                    // refreshed.
                    rEditorPostDescription.setHtml(data.extras!!.getString("extra_editor_text", ""))
                    Handler().postDelayed({
                        rEditorPostDescription!!.loadContentTextChangeListener()
                    }, 900)

                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super.onBackPressed(); it sets the slide animation and then marks isBack.
        Utils.finishActivitySlide(this)
        isBack = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setupDescriptionEditor runs before the settings are read because its listener reads
        // settingData lazily. readIntentData runs before the views are configured, and
        // populateEditData runs last so the title watcher and chip view already handle the values
        // it sets.
        setContentView(R.layout.activity_add_post_details)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_add_details)
        setupDescriptionEditor()
        readIntentData()
        setupChipTextView()
        setupViews()
        populateEditData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // Cancels outstanding requests under the same tags passed to ApiCallManager.enqueue.
        ApiCallManager.cancelCall("getMarketPlaceTag")
        ApiCallManager.cancelCall("upload_media")
        ApiCallManager.cancelCall("getAddMarketPlacePost")
    }

    /**
     * Ignores empty queries and queries shorter than tagSearchCharLimit (default 1). On success it
     * rebuilds both tag lists and refreshes the dropdown; errors are only logged.
     */
    fun searchTags(tag: String) {
        if (tag.isEmpty()) {
            return
        }
        if (tag.length < (settingData?.tagSearchCharLimit ?: 1)) {
            return
        }
        ApiCallManager.enqueue(
            "getMarketPlaceTag",
            NorviRex.apiClient.getMarketPlaceTag(
                Utils.udid(this), NorviRex.getApp().accessToken,
                tag
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err $err")
                    } else {
                        val result = response!!.data as JsonArray
                        Logger.d("getMarketPlaceTag $result")
                        try {
                            tagNames!!.clear()
                            tagModels!!.clear()
                            val jsonArray = JSONArray(result.toString())
                            for (i in 0 until jsonArray.length()) {
                                val singleTagData = jsonArray.getJSONObject(i)
                                val tagModel = TagModel(singleTagData)
                                tagNames!!.add(tagModel.tagName!!)
                                tagModels!!.add(tagModel)
                            }

                            // A copy is needed because the adapter is backed by tagNames itself;
                            // clearing the adapter empties that list before addAll would read it.
                            val newTagNames = ArrayList(tagNames!!)
                            tagAdapter!!.clear()
                            tagAdapter!!.addAll(newTagNames)
                            Logger.d("getMarketPlaceTag " + tagNames!!.size)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * Applies the slab typeface span across the whole title; without an action bar it falls back
     * to the default behavior. onCreate reaches this through the title property.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val font =
                SpannableString(title)
            font.setSpan(
                TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)),
                0,
                font.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = font
            val actionBar = supportActionBar as ActionBar
            Utils.findTextViewTitle(font.toString(), actionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    fun joinTags(): String {
        val tagList = tvTagsView.chipValues
        // HashSet removes duplicates without keeping order; chips ["a","b","a"] give "a,b" or
        // "b,a".
        return TextUtils.join(",", HashSet(tagList))
    }

    /**
     * Reads the settings, request, upgrade flag and media from the intent. Counters, the tag limit
     * text and the title length filter are set only when settings are present. The price hint uses
     * the rupees string for guests and the stored user currency otherwise.
     */
    fun readIntentData() {
        if (intent != null && intent.hasExtra("market_place_setting_data")) {
            settingData = intent.extras?.get("market_place_setting_data") as SettingData?
        }
        if (intent != null && intent.hasExtra("add_post_request")) {
            addMarketPlaceDateRequestKt = intent.extras?.get("add_post_request") as AddMarketPlaceDateRequestKt?
        }

        if (intent != null && intent.hasExtra("is_upgrade_plan")) {
            upgradePlan = intent.extras?.getBoolean("is_upgrade_plan", false)
        }
        if (settingData != null) {
            tvTitleCharacterLimit.text = "0/" + settingData?.titlecharlimit
            tvDescriptionCharacterLimit.text = "0/" + settingData?.desccharlimit
            tvTagsLimit.text =
                getString(R.string.msg_maximum_tags_allowed, settingData?.tagselectionlimit?.toString())

            edtPostTitle.filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(settingData?.titlecharlimit ?: 50))
        }
        if (intent != null && intent.hasExtra("image_list")) {
            mediaList = intent.extras?.get("image_list") as java.util.ArrayList<Media>?
        }
        if (NorviRex.getApp().isGuestUser) {
            ilPrice.hint = getString(R.string.price_optional, getString(R.string.rupees))
        } else {
            ilPrice.hint = getString(
                R.string.price_optional,
                NorviRex.getApp().database.currentUserCurrency
            )
        }
    }

    fun cancelPost() {
        try {
            FirebaseHelper.getInstance(this)
                .logEvent(
                    "market_add_post_cancel",
                    "cancelledFrom",
                    ActivityAddPostDetailsKt::class.java.simpleName
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showCancelDialog()
    }

    /**
     * Sends the current HTML, hint and length limits to the full editor; the result is handled
     * under descriptionRequestCode.
     */
    fun openDescriptionEditor() {
        val intent = Intent(this, TextEditorActivity::class.java)
        intent.putExtra("extra_editor_text", rEditorPostDescription.html)
        intent.putExtra("extra_type", "MARKETPLACE")
        intent.putExtra("activity_title", getString(R.string.title_add_description))
        intent.putExtra("extra_editor_hint_text", getString(R.string.description_star))
        intent.putExtra("extra_max_character", settingData?.desccharlimit)
        intent.putExtra("extra_min_character", settingData?.desccharminlimit)
        startActivityForResult(intent, descriptionRequestCode)
        Utils.activityChangeAnimationSlide(this, true)
    }

    /**
     * Reads the edit flag and post details, then fills the fields only when both indicate an edit.
     * marketPlaceData is assumed non-null once details exist.
     */
    fun populateEditData() {
        if (intent != null && intent.hasExtra("market_place_data")) {
            marketPlaceDetails = intent.extras?.get("market_place_data") as MarketPlaceDetailsData?
        }
        if (intent != null && intent.hasExtra("is_tournament_edit")) {
            tournamentEdit = intent.extras?.getBoolean("is_tournament_edit")
        }
        if (tournamentEdit!! && marketPlaceDetails != null) {
            edtPostTitle.setText(marketPlaceDetails!!.marketPlaceData!!.title.toString())
            rEditorPostDescription.setHtml(marketPlaceDetails!!.marketPlaceData!!.description.toString())
            // The same delayed listener reload as after the description editor returns, so the
            // counter reflects the loaded text.
            Handler().postDelayed({
                rEditorPostDescription!!.loadContentTextChangeListener()
            }, 900)

            edtPrice.setText(marketPlaceDetails!!.marketPlaceData!!.price)
            if (!marketPlaceDetails!!.tags.isNullOrEmpty()) {
                // Tags are set as raw text; chips are formed by the chip view's own handling.
                tvTagsView.setText(marketPlaceDetails!!.tags)
            }
        }

    }

    fun scrollToView(editView: View) {
        // Posted so that it runs after pending layout passes; editView.top is measured from the
        // view's parent.
        scrollView.post(Runnable {
            scrollView?.scrollTo(
                0,
                editView.top
            )
        })
    }

}

/*
 * Collects how buyers should contact the seller of a marketplace post, then either opens a preview
 * or saves the post. readIntentData loads the contact types, the pending post request, the media
 * list and, when editing, the stored post; it fills the list and schedules a preselection one
 * second later. Next validates the chosen row, writes its values into the shared request and opens
 * the preview for a result; a successful result closes this screen with that same result. Cancel
 * offers to save: saving sends the request to the add or update endpoint, then uploads local media
 * one file at a time, and finishes only when the media list is empty. The request object, media
 * list and progress dialog are shared across these steps, so the order of calls matters.
 */
package com.norvirex.norvirex.marketplace

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.norvirex.android.text.style.TypefaceSpan
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.andhra.R
import com.norvirex.android.spinner.MaterialSpinner
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.adapter.BuyerContactsAdapterKt
import com.norvirex.norvirex.marketplace.model.BuyerContactTypeData
import com.norvirex.norvirex.marketplace.model.MarketPlaceDetailsData
import com.norvirex.norvirex.marketplace.model.SettingData
import com.norvirex.norvirex.model.Media
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import java.io.File
import kotlinx.android.synthetic.main.activity_choose_category.*
import org.json.JSONException
import retrofit2.Call

class ActivityBuyersContactKt : BaseActivity() {
    /**
     * Stays null when the setting data has no contact types; validation then always fails and
     * preselection does nothing.
     */
    var buyerContactsAdapterKt: BuyerContactsAdapterKt? = null
    var settingData: SettingData? = null
    /**
     * Built by the previous screen and passed in as "add_post_request"; validation writes the
     * contact fields into it and submitPost sends it, and several paths use it with !!, so the
     * extra must be present.
     */
    var addMarketPlaceDateRequestKt: AddMarketPlaceDateRequestKt? = null
    /**
     * Progress dialog shared by submitPost, uploadImagesThenFinish and uploadMedia, each of which
     * hides it or reopens it.
     */
    var dialog: Dialog? = null
    /**
     * Stored post, read only when isTournamentEdit is true.
     */
    var marketPlaceDetails: MarketPlaceDetailsData? = null
    /**
     * Links startActivityForResult in the Next handler to the check in onActivityResult.
     */
    private val activityResultRequestCode = 3
    /**
     * Queue of media still to handle. It starts empty, is replaced by the "image_list" extra, and
     * uploadImagesThenFinish consumes it from the front.
     */
    private var mediaList: ArrayList<Media>? = ArrayList()
    /**
     * When true the screen edits a stored post: it preselects that post's contact type, calls
     * update instead of add, reuses the stored id and changes the exit dialog wording.
     */
    private var isTournamentEdit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_category)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // This assignment goes through the setTitle override below, which applies the font span;
        // it runs after setContentView so the action bar already exists.
        title = getString(R.string.buyer_contact_title)
        readIntentData()
        setupListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow behaves exactly like back, so it also closes the screen without the save
        // dialog.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // These tags match the ones used by uploadMedia and submitPost, so a save or upload still
        // in flight is cancelled once the screen stops.
        ApiCallManager.cancelCall("getCityWithActiveUsers")
        ApiCallManager.cancelCall("upload_media")
        ApiCallManager.cancelCall("getAddMarketPlacePost")
    }

    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            // The span covers 0 to length, so the whole title gets the font; without an action bar
            // the plain title is used instead.
            val font = SpannableString(title)
            font.setSpan(
                TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)), 0, font.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = font
            Utils.findTextViewTitle(font.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }


    fun readIntentData() {
        // Each extra is read only if present, so fields keep their defaults otherwise; mediaList
        // stays an empty list when there is no "image_list".
        if (intent != null && intent.hasExtra("market_place_setting_data")) {
            settingData = intent.extras?.get("market_place_setting_data") as SettingData?
        }

        if (intent != null && intent.hasExtra("add_post_request")) {
            addMarketPlaceDateRequestKt = intent.extras?.get("add_post_request") as AddMarketPlaceDateRequestKt?
        }

        if (intent != null && intent.hasExtra("image_list")) {
            mediaList =
                intent.extras?.get("image_list") as ArrayList<Media>?
        }

        rvCategory.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        viewHeader.visibility = View.GONE
        // The adapter is created only when there is at least one contact type; otherwise
        // rvCategory gets no adapter.
        if (settingData != null && !settingData?.buyercontacttypedata.isNullOrEmpty()) {
            buyerContactsAdapterKt = BuyerContactsAdapterKt(
                R.layout.raw_post_buyers_contact,
                settingData?.buyercontacttypedata!!
            )
            rvCategory.adapter = buyerContactsAdapterKt
        }

        if (intent != null && intent.hasExtra("market_place_data")) {
            marketPlaceDetails = intent.extras?.get("market_place_data") as MarketPlaceDetailsData?
        }

        if (intent != null && intent.hasExtra("is_tournament_edit")) {
            // Defaults to false when the extra holds no boolean.
            isTournamentEdit = intent.extras!!.getBoolean("is_tournament_edit", false)
        }

        // Preselection is posted to this thread's looper and runs one second later, not during
        // this method.
        Handler().postDelayed({
            preselectContactType()
        }, 1000)

        btnNext.text = getString(R.string.preview)
    }

    fun setupListeners() {
        // Proceeds only if validation passes; that validation has already written the selected
        // contact into the request.
        btnNext.setOnClickListener {
            if (validateContactDetails(true)) {
                if (isTournamentEdit) {
                    // In edit mode the stored post id is copied into the request, so the preview
                    // carries the existing post's id.
                    if (marketPlaceDetails?.marketPlaceData != null) {
                        addMarketPlaceDateRequestKt?.marketPlaceId =
                            marketPlaceDetails?.marketPlaceData?.marketPlaceId
                    }
                }

                // Analytics errors are caught so they can never block opening the preview.
                try {
                    FirebaseHelper.getInstance(this).logEvent(
                        "market_add_post_cancel",
                        "contactMethod",
                        addMarketPlaceDateRequestKt?.contactType)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val intent = Intent(this, MarketPlacePostDetailActivity::class.java)
                intent.putExtra("add_post_request", addMarketPlaceDateRequestKt)
                // Forwards "image_list" and "seller_info" from this screen's own Intent;
                // "seller_info" is not read here and is only passed on.
                intent.putParcelableArrayListExtra("image_list", this.intent.extras?.get("image_list") as ArrayList<Parcelable>?)
                intent.putExtra("seller_info", this.intent.extras?.get("seller_info") as Parcelable?)
                if (isTournamentEdit) {
                    intent.putExtra("market_place_data", marketPlaceDetails)
                    intent.putExtra("is_tournament_edit", isTournamentEdit)
                }
                intent.putExtra("is_preview", true)
                // The outcome arrives in onActivityResult under activityResultRequestCode.
                startActivityForResult(intent, activityResultRequestCode)
                Utils.activityChangeAnimationSlide(this, true)
            }
        }

        btnCancel.setOnClickListener {
            cancelPost()
        }

        // Taps on the row body do nothing; only child clicks on the type label or radio change the
        // selection.
        rvCategory.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {

            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.tvContactType, R.id.radioContactType -> {
                        buyerContactsAdapterKt!!.uncheckOtherType(position)
                    }
                }
            }
        })

    }

    fun validateContactDetails(isShowError: Boolean): Boolean {
        Utils.hideSoftKeyboard(this)
        if (buyerContactsAdapterKt != null && buyerContactsAdapterKt!!.data.isNotEmpty()) {
            for (i in buyerContactsAdapterKt!!.data.indices) {
                val buyerContactTypeData = buyerContactsAdapterKt!!.data[i] as BuyerContactTypeData

                if (buyerContactTypeData.isSelected!!) {
                    addMarketPlaceDateRequestKt!!.contactType = buyerContactTypeData.key
                    when (buyerContactTypeData.key) {
                        "CALL_ME", "WHATSAPP_ME" -> {
                            // Field values come from the row's bound views through
                            // getViewByPosition on rvCategory, not from the BuyerContactTypeData
                            // model.
                            val etCountryCode: EditText = buyerContactsAdapterKt!!.getViewByPosition(
                                rvCategory,
                                i,
                                R.id.etCountryCode
                            ) as EditText
                            val etPhoneNumber: EditText = buyerContactsAdapterKt!!.getViewByPosition(
                                rvCategory,
                                i,
                                R.id.etPhoneNumber
                            ) as EditText

                            // Success here is decided by what Utils.isNotEmpty returns for both
                            // fields. Its exact meaning is defined in Utils.
                            return if (Utils.isNotEmpty(etCountryCode) && Utils.isNotEmpty(etPhoneNumber)) {
                                addMarketPlaceDateRequestKt!!.countryCode = etCountryCode.text.toString()
                                addMarketPlaceDateRequestKt!!.mobile = etPhoneNumber.text.toString()
                                true
                            } else {
                                if (isShowError) {
                                    // Focus goes to the phone field even when the country code is
                                    // the field that failed.
                                    etPhoneNumber.requestFocus()
                                    showBottomErrorBar(
                                        this,
                                        "",
                                        getString(R.string.error_please_enter_phone_number)
                                    )
                                }
                                false
                            }
                        }
                        "CHAT" -> {
                            // Chat needs no input; the contact is the current user's id.
                            addMarketPlaceDateRequestKt?.contactUserId = NorviRex.getApp().currentUser.userId
                            return true
                        }
                        "EMAIL_ME" -> {
                            val etEmail: EditText =
                                buyerContactsAdapterKt!!.getViewByPosition(rvCategory, i, R.id.etEmail) as EditText
                            // The email is stored only after Utils.isEmailValid accepts it.
                            if (Utils.isEmailValid(etEmail.text.toString())) {
                                addMarketPlaceDateRequestKt!!.email = etEmail.text.toString()
                                return true
                            } else {
                                if (isShowError) {
                                    etEmail.requestFocus()
                                    showBottomErrorBar(
                                        this,
                                        "",
                                        getString(R.string.error_please_enter_valid_email)
                                    )
                                }
                                return false
                            }
                        }
                        "WEBSITE" -> {
                            val etWebsite =
                                buyerContactsAdapterKt!!.getViewByPosition(rvCategory, i, R.id.etWebsite) as EditText
                            val spinnerActionButton = buyerContactsAdapterKt!!.getViewByPosition(
                                rvCategory,
                                i,
                                R.id.spinnerActionButton
                            ) as MaterialSpinner
                            // The URL must pass Utils.isEmptyString, and the action button name is
                            // whichever spinner item is currently selected, cast to String.
                            return if (!Utils.isEmptyString(etWebsite.text.toString())) {
                                addMarketPlaceDateRequestKt!!.website = etWebsite.text.toString()
                                addMarketPlaceDateRequestKt!!.actionButtonName =
                                    spinnerActionButton.items[spinnerActionButton.selectedIndex] as String
                                true
                            } else {
                                if (isShowError) {
                                    etWebsite.requestFocus()
                                    showBottomErrorBar(
                                        this,
                                        "",
                                        getString(R.string.enter_website_url_link)
                                    )
                                }
                                false
                            }
                        }
                        else -> {

                        }
                    }
                }
            }
        }
        // Reached when there is no adapter, no row is selected, or every selected row has a key
        // outside the four handled ones.
        if (isShowError) {
            showBottomErrorBar(
                this,
                "",
                getString(R.string.select_contact_type_error)
            )
        }
        return false
    }

    fun cancelPost() {
        try {
            // The screen's simple class name is logged as the cancel source before the dialog
            // opens; logging errors are caught.
            FirebaseHelper.getInstance(this).logEvent(
                "market_add_post_cancel",
                "cancelledFrom",
                ActivityBuyersContactKt::class.java.simpleName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showExitDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks must hold. Any other result, such as returning from the preview without OK,
        // leaves this screen open; on OK the preview's Intent is passed unchanged to this screen's
        // caller.
        if (resultCode == RESULT_OK && requestCode == activityResultRequestCode) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    /**
     * In edit mode, every row whose key equals the stored contactType exactly (case-sensitive) is
     * marked selected. The saved values are copied into the row model, and notifyItemChanged
     * rebinds the row so it shows them. Other rows' isSelected is never cleared, and the loop does
     * not stop at a match. Outside edit mode, the first row is selected.
     */
    fun preselectContactType() {
        if (isTournamentEdit && marketPlaceDetails?.marketPlaceData != null) {
            if (buyerContactsAdapterKt != null && buyerContactsAdapterKt!!.data.isNotEmpty()) {
                for (i in 0 until buyerContactsAdapterKt!!.data.size) {
                    // The stored contactType is dereferenced with !!, so an edited post must have
                    // one.
                    if ((buyerContactsAdapterKt!!.data[i] as BuyerContactTypeData).key.equals(
                            marketPlaceDetails?.marketPlaceData!!.contactType!!,
                            ignoreCase = false
                        )
                    ) {
                        // Phone types and CHAT both take the stored mobile as selectionData and
                        // the country code separately; null values become "".
                        when (marketPlaceDetails?.marketPlaceData!!.contactType!!) {
                            "CALL_ME", "WHATSAPP_ME" -> {
                                (buyerContactsAdapterKt!!.data[i] as BuyerContactTypeData).isSelected = true
                                (buyerContactsAdapterKt!!.data[i] as BuyerContactTypeData).selectionData =
                                    marketPlaceDetails?.marketPlaceData?.mobile ?: ""
                                (buyerContactsAdapterKt!!.data[i] as BuyerContactTypeData).countryCode =
                                    marketPlaceDetails?.marketPlaceData?.countryCode ?: ""
                                buyerContactsAdapterKt?.notifyItemChanged(i)
                                // The notification prompt follows phone, chat and
                                // default-first-row selection, but not email or website.
                                showNotificationPrompt()
                            }
                            "EMAIL_ME" -> {
                                val etEmail =
                                    buyerContactsAdapterKt!!.getViewByPosition(rvCategory, i, R.id.etEmail) as EditText?
                                (buyerContactsAdapterKt!!.data[i] as BuyerContactTypeData).isSelected = true
                                (buyerContactsAdapterKt!!.data[i] as BuyerContactTypeData).selectionData =
                                    marketPlaceDetails?.marketPlaceData?.email ?: ""
                                buyerContactsAdapterKt?.notifyItemChanged(i)
                            }
                            "WEBSITE" -> {
                                val etWebsite =
                                    buyerContactsAdapterKt!!.getViewByPosition(rvCategory, i, R.id.etWebsite) as EditText?
                                (buyerContactsAdapterKt!!.data[i] as BuyerContactTypeData).isSelected = true
                                (buyerContactsAdapterKt!!.data[i] as BuyerContactTypeData).selectionData =
                                    marketPlaceDetails?.marketPlaceData?.websiteUrl ?: ""
                                // Picks the first action button whose name matches the stored one,
                                // ignoring case; for example, ["Buy","Learn more"] with "learn
                                // more" gives index 1. With no match, selectedActionIndex is left
                                // unchanged.
                                for (j in 0 until (buyerContactsAdapterKt!!.data[i] as BuyerContactTypeData).actionButtons!!.size) {
                                    if ((buyerContactsAdapterKt!!.data[i] as BuyerContactTypeData).actionButtons!![j].equals(
                                            marketPlaceDetails?.marketPlaceData?.actionButtonName ?: "",
                                            true
                                        )
                                    ) {
                                        (buyerContactsAdapterKt!!.data[i] as BuyerContactTypeData).selectedActionIndex = j
                                        break
                                    }
                                }
                                buyerContactsAdapterKt?.notifyItemChanged(i)
                            }
                            "CHAT" -> {
                                (buyerContactsAdapterKt!!.data[i] as BuyerContactTypeData).isSelected = true
                                (buyerContactsAdapterKt!!.data[i] as BuyerContactTypeData).selectionData =
                                    marketPlaceDetails?.marketPlaceData?.mobile ?: ""
                                (buyerContactsAdapterKt!!.data[i] as BuyerContactTypeData).countryCode =
                                    marketPlaceDetails?.marketPlaceData?.countryCode ?: ""
                                buyerContactsAdapterKt?.notifyItemChanged(i)
                                showNotificationPrompt()
                            }
                        }
                    }
                }
            }
        } else {
            // Used for new posts, and also for edits that have no stored post data: the first row
            // in list order becomes the default.
            if (buyerContactsAdapterKt != null && buyerContactsAdapterKt!!.data.isNotEmpty()) {
                (buyerContactsAdapterKt!!.data[0] as BuyerContactTypeData).isSelected = true
                buyerContactsAdapterKt?.notifyItemChanged(0)
                showNotificationPrompt()
            }
        }
    }

    fun submitPost() {
        // Without a request nothing happens, not even the progress dialog.
        if (addMarketPlaceDateRequestKt == null)
            return

        dialog = Utils.showProgress(this, true)
        val call: Call<JsonObject> = if (isTournamentEdit) {
            if (isTournamentEdit) {
                // The stored id is copied in before calling update, so the request names the
                // existing post.
                if (marketPlaceDetails?.marketPlaceData != null) {
                    addMarketPlaceDateRequestKt?.marketPlaceId =
                        marketPlaceDetails?.marketPlaceData?.marketPlaceId
                }
            }
            NorviRex.apiClient.updateMarketPlacePost(
                Utils.udid(this), NorviRex.getApp().accessToken,
                addMarketPlaceDateRequestKt
            )
        } else {
            NorviRex.apiClient.addMarketPlacePost(
                Utils.udid(this), NorviRex.getApp().accessToken,
                addMarketPlaceDateRequestKt
            )
        }
        // Add and update share this tag, which onStop cancels.
        ApiCallManager.enqueue("getAddMarketPlacePost", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, result: BaseResponse?) {
                // On error the dialog is hidden and the message shown; nothing is uploaded and the
                // screen stays open.
                if (err != null) {
                    Utils.hideProgress(dialog)
                    Logger.d("addMarketPlacePost err " + err)
                    showBottomErrorBar(this@ActivityBuyersContactKt, err.message)
                    return
                } else {
                    // The dialog is hidden here; uploadMedia reopens it if a local file needs
                    // uploading.
                    Utils.hideProgress(dialog)
                    try {
                        val res = result!!.jsonObject

                        // The id for uploads is the request's id in edit mode (requires !! to
                        // succeed), or the "market_place_id" in the response for a new post.
                        uploadImagesThenFinish(
                            if (isTournamentEdit) addMarketPlaceDateRequestKt!!.marketPlaceId!!
                            else res.optInt("market_place_id")
                        )
                    } catch (e: JSONException) {
                        // If the response cannot be parsed, uploads never start and the screen
                        // stays open.
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    fun uploadImagesThenFinish(marketPlaceId: Int) {
        if (mediaList != null && mediaList!!.size == 0) {
            Utils.hideProgress(dialog)
            val intent = Intent()
            // isDraft == 1 gives the draft toast, the "is_ad_draft" extra and the IS_POST_DRAFT
            // user property; any other value gives the modified toast.
            if (addMarketPlaceDateRequestKt?.isDraft == 1) {
                Utils.showToast(
                    this,
                    getString(R.string.post_draft_msg),
                    2,
                    false
                )
                intent.putExtra("is_ad_draft", true)
                FirebaseHelper.getInstance(this).setUserProperty("IS_POST_DRAFT", "1")
            } else {
                Utils.showToast(
                    this,
                    getString(R.string.post_modified_msg),
                    2,
                    false
                )
            }

            // RESULT_OK is set for drafts and normal saves alike; only the extra tells them apart.
            setResult(RESULT_OK, intent)
            finish()
        } else if (mediaList != null && mediaList!!.size > 0) {
            // Entries whose URL contains "http" count as already uploaded and are dropped without
            // a call; an entry with a null URL is dropped too.
            if (mediaList!![0].mediaUrl != null && !mediaList!![0].mediaUrl.contains("http")) {
                uploadMedia(mediaList!![0].mediaUrl, marketPlaceId)
            } else {
                mediaList!!.removeAt(0)
                uploadImagesThenFinish(marketPlaceId)
            }
        } else {
            // Reached only when mediaList is null: the dialog is hidden but the screen does not
            // finish.
            Utils.hideProgress(dialog)
        }

    }

    fun uploadMedia(filePath: String, marketPlaceId: Int) {
        val file = File(filePath)
        val mediaTypeImage = ProgressRequestBody.createMultipartBodyPart(file, null)
        // A dialog is reopened only if one exists and is hidden; submitPost always creates it
        // first, so the first upload shows it again.
        if (dialog != null && !dialog!!.isShowing)
            dialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue("upload_media",
            NorviRex.apiClient.uploadMedia(
                Utils.udid(this),
                if (NorviRex.getApp().isGuestUser) null else NorviRex.getApp().currentUser!!.accessToken,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                marketPlaceId,
                null,
                null,
                mediaTypeImage
            ), object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, result: BaseResponse?) {
                    // On error the chain stops; the failed file and everything after it stay in
                    // mediaList, and the screen stays open.
                    if (error != null) {
                        Utils.hideProgress(dialog)
                        Logger.d("err " + error)
                        showBottomErrorBar(this@ActivityBuyersContactKt, error.message)
                        return
                    } else {
                        val jsonObject = result!!.data as JsonObject
                        Logger.d("JSON " + jsonObject)
                        result.jsonObject
                        // The head is removed only after a successful upload, then the next entry
                        // is processed.
                        if (mediaList!!.size > 0)
                            mediaList!!.removeAt(0)
                        uploadImagesThenFinish(marketPlaceId)
                    }

                }
            })
    }

    /**
     * One listener handles both buttons of an alert whose wording depends on whether an active
     * post is being edited.
     */
    fun showExitDialog() {
        val onClickListener =
            View.OnClickListener { view ->
                when (view.id) {
                    R.id.btnAction -> {
                        // By default the post is saved as an unpublished draft. When editing an
                        // active post, its stored flags are sent back instead, for example isDraft
                        // 0 and isPublish 1, so saving does not unpublish it.
                        addMarketPlaceDateRequestKt!!.isDraft = 1
                        addMarketPlaceDateRequestKt!!.isPublish = 0
                        if (isTournamentEdit && marketPlaceDetails?.marketPlaceData?.isActive == 1) {
                            addMarketPlaceDateRequestKt!!.isDraft =
                                marketPlaceDetails?.marketPlaceData?.isDraft
                            addMarketPlaceDateRequestKt!!.isPublish =
                                marketPlaceDetails?.marketPlaceData?.isPublish
                        }
                        // submitPost only enqueues the call, so the analytics event is logged
                        // before the save completes.
                        submitPost()
                        try {
                            FirebaseHelper.getInstance(this).logEvent(
                                "market_add_post_save_as_draft")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    R.id.btnCancel -> {
                        // Discard finishes with RESULT_OK and no data, without saving anything.
                        setResult(RESULT_OK)
                        Utils.finishActivitySlide(this)
                    }
                }
            }

        // An active post being edited gets "save changes" wording; every other case gets "save as
        // draft" or "discard".
        if (isTournamentEdit && marketPlaceDetails?.marketPlaceData?.isActive == 1) {
            Utils.showAlertNew(this,
                getString(R.string.save_changes),
                getString(R.string.active_post_changes_apply),
                "",
                true,
                3,
                getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel),
                onClickListener, false
            )
        } else {
            Utils.showAlertNew(this,
                getString(R.string.save_as_draft_title),
                getString(R.string.draft_post_msg),
                "",
                true,
                3,
                getString(R.string.btn_save_draft), getString(R.string.btn_discard),
                onClickListener, false
            )
        }
    }

    fun showNotificationPrompt() {
        // The prompt appears only when notifications are turned off for the app; Enable opens the
        // notification settings, and the other button has no action in this listener.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            val onClickListener =
                View.OnClickListener { view ->
                    when (view.id) {
                        R.id.btnAction -> {
                            Utils.startNotiSettingsScreen(this)
                        }
                    }
                }

            Utils.showAlertNew(this,
                getString(R.string.chat_notification_title),
                getString(R.string.chat_notification_msg),
                "",
                true,
                3,
                getString(R.string.btn_enable), getString(R.string.not_now),
                onClickListener, false
            )
        }
    }

    override fun onBackPressed() {
        // Back skips the save dialog and sets no result, so the caller receives the default
        // RESULT_CANCELED.
        Utils.finishActivitySlide(this)
    }
}

/*
 * Runs the category step of the marketplace add-post flow: the user picks one category and some of
 * its sub categories, and the choice is handed to the image step. In create mode the form data is
 * fetched straight away. In edit mode the post details are fetched first, and their plan and post
 * id feed the form request; when the form arrives, the post's saved choice is preselected. The
 * adapter's selection flags are the shared state that isSelectionValid reads when Next is tapped.
 * Results from the image step come back through onActivityResult and are passed on to this
 * screen's own caller.
 */
package com.norvirex.norvirex.marketplace

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.flashbar.Flashbar
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.adapter.CategoryAdapterKt
import com.norvirex.norvirex.marketplace.model.CategoryData
import com.norvirex.norvirex.marketplace.model.MarketPlaceDetailsData
import com.norvirex.norvirex.marketplace.model.MarketPlaceFormData
import com.norvirex.norvirex.marketplace.model.SubCategoryData
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.tournament.AssociationMainActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_choose_category.*
import org.json.JSONException

/**
 * Acts as the CategoryAdapterKt listener, so the adapter can call chipMaximumLimitExceed when the
 * user picks more chips than the limit the adapter was built with.
 */
class ActivityChooseCategoryKt : BaseActivity(), CategoryAdapterKt.ChipSelectListener {
    /**
     * Holds the progress dialog from the latest fetch, so the callback can hide that same dialog;
     * a second fetch replaces it.
     */
    var dialog: Dialog? = null
    var marketPlaceFormData: MarketPlaceFormData? = null
    var marketPlaceDetails: MarketPlaceDetailsData? = null
    var categoryAdapterKt: CategoryAdapterKt? = null
    /**
     * Used both when starting the image step and when matching its reply in onActivityResult; the
     * two uses must stay equal.
     */
    private val categoryRequestCode = 3

    private val defaultChipLimit = 4
    /**
     * Filled only by a CHOOSE_REQUEST result.
     */
    private var selectedMedia: List<LocalMedia>? = ArrayList()

    //prepare user selection and send data to next
    private var categoryId: Int? = -1

    //prepare user selection and send data to next
    private var subCategoryIds: String? = ""

    /**
     * Stays 0 unless the launching intent carries market_place_id; in edit mode this id is
     * force-unwrapped for the details request.
     */
    private var marketPlaceId: Int? = 0
    /**
     * -1 means no plan was passed in; edit mode then takes the plan from the loaded post.
     */
    private var planId: Int? = -1
    /**
     * Nullable, but every read force-unwraps it; initData reads it from the intent before anything
     * else uses it.
     */
    private var isTournamentEdit: Boolean? = false
    private var isUpgradePlan: Boolean? = false

    /**
     * handled click event of next button and start next activity
     *
     * @param view Clicked view
     */
    private fun handleNextClick(view: View) {
        // Validation also stores categoryId and subCategoryIds, which the request below copies, so
        // the check has to run first.
        if (isSelectionValid()) {
            val addPostDateRequestKt = AddMarketPlaceDateRequestKt()
            addPostDateRequestKt.categoryId = categoryId
            addPostDateRequestKt.subCategoryId = subCategoryIds
            addPostDateRequestKt.planId = planId

            val intent = Intent(this, ActivityChooseImageKt::class.java)
            intent.putExtra("add_post_request", addPostDateRequestKt)
            intent.putExtra("market_place_setting_data", marketPlaceFormData?.settingData)
            intent.putExtra("seller_info", marketPlaceFormData?.sellerOrJobUserInfo)
            intent.putExtra("is_upgrade_plan", isUpgradePlan)
            // Only edit mode passes the loaded post on to the next screen, so that step can work
            // on the same post.
            if (isTournamentEdit!!) {
                intent.putExtra("market_place_data", marketPlaceDetails)
                intent.putExtra("is_tournament_edit", isTournamentEdit!!)
            }
            try {
                FirebaseHelper.getInstance(this).logEvent("market_add_post_cancel", "categorySelected", "$categoryId : $subCategoryIds")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Started for a result, so a reply from the image step (for example an upgrade
            // request) comes back through onActivityResult and is forwarded.
            startActivityForResult(intent, categoryRequestCode)
            Utils.activityChangeAnimationSlide(this, true)
        } else {
            CommonUtilsKt.showBottomErrorBar(this, "", getString(R.string.categories_minimum_selection_limit))
        }
    }

    /**
     * handle click event of cancel button
     */
    private fun handleCancelClick(view: View) {
        try {
            FirebaseHelper.getInstance(this).logEvent("market_add_post_cancel", "cancelledFrom", ActivityChooseCategoryKt::class.java.simpleName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Goes through this class's onBackPressed, which may also relaunch a home screen when
        // nothing is left in the task.
        onBackPressed()
    }

    /**
     * bind click events for next and cancel buttons
     */
    private fun bindClickListeners() {
        btnNext.setOnClickListener {
            handleNextClick(it)
        }

        btnCancel.setOnClickListener {
            handleCancelClick(it)
        }
    }

    /**
     * Override chip select/deselect action
     */
    override fun onChipSelect(subCategory: SubCategoryData?) {
    }

    override fun onChipDeselected(subCategory: SubCategoryData?) {
    }

    /**
     * handle maximum chip selection count and display warning bar
     */
    override fun chipMaximumLimitExceed() {
        val positiveCallback = object : Flashbar.OnActionTapListener {
            // Returns is_upgrade_plan with the post id to the caller and closes this screen, so
            // the caller handles the upgrade.
            override fun onActionTapped(bar: Flashbar) {
                try {
                    FirebaseHelper.getInstance(this@ActivityChooseCategoryKt).logEvent("upgrade_market_plan", "field", "Category")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val intent = Intent()
                intent.putExtra("is_upgrade_plan", true)
                intent.putExtra("market_place_id", marketPlaceId)
                setResult(RESULT_OK, intent)
                finish()
            }
        }

        val negativeCallback = object : Flashbar.OnActionTapListener {
            override fun onActionTapped(bar: Flashbar) {
                bar.dismiss()
            }
        }

        // The Upgrade offer appears only when planId is not 2 and the screen was opened with
        // is_upgrade_plan true; every other case shows a plain limit warning.
        if (planId != 2) {
            if (isUpgradePlan!!) {
                // The limit shown falls back to "3" when the settings carry no limit, the same
                // default the adapter is built with.
                val categoryLimit = marketPlaceFormData?.settingData?.categoryselectionlimit?.toString() ?: "3"
                val message = getString(R.string.categories_selection_limit_plan_upgrade, categoryLimit)
                CommonUtilsKt.showBottomWarningBar(
                    this,
                    "",
                    message,
                    getString(R.string.upgrade).toUpperCase(),
                    positiveCallback,
                    getString(R.string.not_now).toUpperCase(),
                    negativeCallback
                )
            } else {
                val categoryLimit = marketPlaceFormData?.settingData?.categoryselectionlimit?.toString() ?: "3"
                val message = getString(R.string.categories_selection_limit, categoryLimit)
                CommonUtilsKt.showBottomWarningBar(
                    this,
                    message
                )
            }
        } else {
            val categoryLimit = marketPlaceFormData?.settingData?.categoryselectionlimit?.toString() ?: "3"
            val message = getString(R.string.categories_selection_limit, categoryLimit)
            CommonUtilsKt.showBottomWarningBar(
                this,
                message
            )
        }
    }

    /**
     * Fetch marketplace form data
     */
    private fun fetchMarketPlaceFormData() {
        dialog = Utils.showProgress(this, true)
        // In create mode there is no loaded post, so -1 is sent as the post id; in edit mode the
        // id and any plan taken from the post are sent.
        val call = NorviRex.apiClient.getMarketPlaceFormData(Utils.udid(this), NorviRex.getApp().accessToken, planId
                ?: -1, marketPlaceDetails?.marketPlaceData?.marketPlaceId ?: -1)
        ApiCallManager.enqueue("getMarketPlaceFormData", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The dialog is hidden on both branches before anything else is done with the
                // response.
                if (err != null) {
                    Utils.hideProgress(dialog)
                    Logger.d("err $err")
                    CommonUtilsKt.showBottomErrorBar(this@ActivityChooseCategoryKt, err.message)
                } else {
                    Utils.hideProgress(dialog)
                    val jsonObject = response?.data as JsonObject
                    Logger.d("getMarketPlaceFormData $jsonObject")
                    val gson = Gson()
                    marketPlaceFormData = gson.fromJson(jsonObject.toString(), MarketPlaceFormData::class.java)
                    // The adapter is built only for a non-empty category list; for a null or empty
                    // list categoryAdapterKt stays null and Next always fails validation.
                    if (marketPlaceFormData?.categoryData?.isNullOrEmpty() == false) {
                        val categoryLimit = marketPlaceFormData?.settingData?.categoryselectionlimit?.toString()
                            ?: "3"
                        tvCategoryLimit.text = getString(R.string.categories_selection_limit, categoryLimit)
                        // The adapter gets the same limit as the label above, falling back to 3
                        // when the settings have none.
                        categoryAdapterKt = CategoryAdapterKt(this@ActivityChooseCategoryKt, R.layout.raw_post_category, marketPlaceFormData?.categoryData!!, marketPlaceFormData?.settingData?.categoryselectionlimit
                                ?: 3)
                        rvCategory.adapter = categoryAdapterKt
                    }
                    // Preselection runs only when a category list arrived.
                    if (isTournamentEdit!! && marketPlaceFormData?.categoryData != null)
                        preselectCategories()
                }
            }
        })
    }

    /**
     * Fetch marketplace post details
     */
    private fun fetchMarketPlacePostDetails() {
        dialog = Utils.showProgress(this, true)
        // Reached only in edit mode, so marketPlaceId is expected to come from the intent; without
        // it the request is sent with 0.
        val call = NorviRex.apiClient.getMarketPlacePostDetails(Utils.udid(this), NorviRex.getApp().accessToken, marketPlaceId!!)
        ApiCallManager.enqueue("getMarketPlacePostDetails", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Utils.hideProgress(dialog)
                    CommonUtilsKt.showBottomErrorBar(this@ActivityChooseCategoryKt, err.message)
                } else {
                    Logger.d("getMarketPlacePostDetails $response")
                    val jsonObject = response!!.jsonObject
                    Utils.hideProgress(dialog)
                    if (jsonObject != null) {
                        try {
                            val gson = Gson()
                            marketPlaceDetails = gson.fromJson(jsonObject.toString(), MarketPlaceDetailsData::class.java)
                            // A plan id passed in the intent takes priority; the post's own plan
                            // is used only when none was given.
                            if (planId == -1) {
                                planId = marketPlaceDetails?.marketPlaceData?.planId
                            }
                            // The form fetch is chained here instead of being started in parallel.
                            // This ensures marketPlaceDetails and planId are set before the form
                            // request is built and before preselection compares against the post.
                            fetchMarketPlaceFormData()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
    }

    /**
     * This function is used to initiate the data for the screen like fetch the marketplace post details
     */
    private fun initData() {
        //set up recyclerview
        rvCategory.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // Every extra is read before the fetch below, because both fetches build their requests
        // from these fields.
        if (intent != null && intent.hasExtra("market_place_id")) {
            marketPlaceId = intent.extras?.getInt("market_place_id", 0)
        }
        if (intent != null && intent.hasExtra("is_tournament_edit")) {
            isTournamentEdit = intent.extras?.getBoolean("is_tournament_edit")
        }
        if (intent != null && intent.hasExtra("is_upgrade_plan")) {
            isUpgradePlan = intent.extras?.getBoolean("is_upgrade_plan", false)
        }
        if (intent != null && intent.hasExtra("extra_plan_id")) {
            planId = intent.extras?.getInt("extra_plan_id")
        }
        // Edit mode loads the post first and then reaches the form fetch from that callback;
        // create mode goes to the form fetch directly.
        if (isTournamentEdit!!) {
            fetchMarketPlacePostDetails()
        } else {
            fetchMarketPlaceFormData()
        }
    }

    private fun preselectCategories() {
        var selectedSubCategoryIds: List<String>? = null
        // Sub category ids are split only when the post has both ids. For example, "12,14" becomes
        // ["12","14"], and these are later compared as exact strings.
        if (marketPlaceDetails?.categoryId?.isNotBlank() == true && marketPlaceDetails?.subCategoryId?.isNotBlank() == true) {
            selectedSubCategoryIds = marketPlaceDetails?.subCategoryId?.split(",")
        }

        // Runs only after the form data has loaded, because it is called from the form data
        // callback. The caller skips it when the response has no category list.
        val categoryData = marketPlaceFormData!!.categoryData!!
        for (i in categoryData.indices) {
            // Category ids are compared as strings. A post with category id "5" marks the category
            // whose master id is 5, and then its sub categories 12 and 14 if those were in the
            // split list.
            if (categoryData[i].categoryMasterId.toString() == marketPlaceDetails!!.categoryId!!) {
                categoryData[i].isSelected = true
                val subCategoryData = categoryData[i].subCategoryData!!

                for (j in subCategoryData.indices) {
                    // The list is still null when either id on the post is blank, and then no
                    // sub category is preselected. It is only reached after a category id match,
                    // which needs a non-blank category id.
                    if (selectedSubCategoryIds?.contains(subCategoryData[j].subCategoryMasterId.toString()) == true) {
                        subCategoryData[j].isSelected = true
                    }
                }
            }
        }

        // The flags are changed on the data the adapter was built with, so a refresh is enough to
        // show them; when no adapter was built this call does nothing.
        categoryAdapterKt?.notifyDataSetChanged()
    }

    /**
     * validate category selection and collect the selected ids
     *
     * @return isValid True if a category and at least one sub category are selected else false
     */
    private fun isSelectionValid(): Boolean {
        // Clearing first means a category deselected since the last tap leaves no stale ids
        // behind.
        subCategoryIds = ""
        categoryId = -1
        if (categoryAdapterKt != null) {
            // Only the first selected category is used, because of the break below. Its chosen sub
            // categories with ids 12 and 14 give categoryId from that category and subCategoryIds
            // "12,14".
            for (i in categoryAdapterKt!!.data.indices) {
                val categoryData = categoryAdapterKt!!.data[i] as CategoryData
                // The selection flags are force-unwrapped, so every category and sub category is
                // expected to carry a non-null isSelected.
                if (categoryData.isSelected!!) {
                    this.categoryId = categoryData.categoryMasterId
                    val subCategoryData = categoryData.subCategoryData
                    for (j in subCategoryData!!.indices) {
                        val subCategory = subCategoryData[j]
                        if (subCategory.isSelected!!) {
                            if (subCategoryIds.isNullOrBlank()) {
                                subCategoryIds = subCategory.subCategoryMasterId.toString()
                            } else {
                                subCategoryIds += (",${subCategory.subCategoryMasterId}")
                            }
                        }
                    }
                    break
                }
            }
        }
        // A selected category with no chosen sub category still fails, because the id string stays
        // empty.
        return categoryId!! > 0 && subCategoryIds!!.isNotEmpty()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // The image-picker result goes straight to the details step, using the category
                // and sub category ids stored by the last validation.
                PictureConfig.CHOOSE_REQUEST -> {
// 图片选择结果回调
                    selectedMedia = PictureSelector.obtainMultipleResult(data)
                    for (media in selectedMedia!!) {
                        Log.i("图片-----》", media.path)
                    }

                    val addPostDateRequestKt = AddMarketPlaceDateRequestKt()
                    addPostDateRequestKt.categoryId = categoryId
                    addPostDateRequestKt.subCategoryId = subCategoryIds
                    // pass the selection to the next activity
                    val intent = Intent(this, ActivityAddPostDetailsKt::class.java)
                    intent.putExtra("add_post_request", addPostDateRequestKt)
                    intent.putExtra("market_place_setting_data", marketPlaceFormData)
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(this, true)
                }

                categoryRequestCode -> {
                    // The image step's result, including any upgrade request, is passed unchanged
                    // to whoever opened this screen, and this screen closes.
                    setResult(RESULT_OK, data)
                    finish()
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // When this is the last activity in its task, a home screen is started in a new, cleared
        // task, so that backing out does not leave the app empty.
        if (Utils.isLastActivity(this)) {
            val intent = if ("1" == "0") Intent(this, NewsFeedActivity::class.java) else Intent(this, AssociationMainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            Utils.activityChangeAnimationSlide(this, true)
        }

        // The slide finish runs on both paths, after any home screen has been started.
        Utils.finishActivitySlide(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_category)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_choose_category)
        // initData comes after setContentView, because it sets up the synthetic rvCategory view
        // and then starts the network fetch.
        initData()
        bindClickListeners()

        try {
            // Analytics failures are caught so they cannot stop the screen from opening.
            FirebaseHelper.getInstance(this).logEvent("market_add_post_choose_category")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Handle action on click event of toolbar view
     *
     * @param item
     * @return
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar Up arrow closes the screen directly and skips the relaunch check in
            // onBackPressed.
            Utils.finishActivitySlide(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // These tags must match the names passed to ApiCallManager.enqueue above, so that requests
        // still in flight are cancelled when the screen stops.
        ApiCallManager.cancelCall("getMarketPlaceFormData")
        ApiCallManager.cancelCall("getMarketPlacePostDetails")
    }

    /**
     * To set custom font to Activity Title
     *
     * @param title
     */
    override fun setTitle(title: CharSequence?) {
        // The `title =` assignment in onCreate comes here. Without an action bar the platform
        // title is used unchanged.
        if (supportActionBar != null) {
            val s = SpannableString(title)
            // The font is applied as a span over the whole title; if it fails to load the title
            // keeps its font.
            s.setSpan(TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = s
            // Utils.findTextViewTitle gets the same styled text that was set on the action bar.
            Utils.findTextViewTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }
}

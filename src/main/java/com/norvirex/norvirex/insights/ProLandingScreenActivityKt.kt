/*
 * Runs a subscription landing screen: it loads one profile payload from the server and turns its
 * sections into cards for membership, T-shirt, live streaming, ad-free, highlights, partners and
 * offers. On create it sets up views, starts the profile fetch (behind a no-internet retry view
 * when offline) and wires every click listener; the fetched JSON then decides which cards and
 * buttons show. Upgrade buttons record a source string, load and cache plan data, and open a plan
 * bottom sheet; a chosen plan comes back through onPlanSelect and starts a payment screen.
 * Payment, renew and T-shirt screens all use one request code, and an OK result from any of them
 * refetches the profile. A separate photo path goes from permission checks to the camera, reads
 * the saved file path from a shared preference in onResume, and uploads it.
 */
package com.norvirex.norvirex.insights

import android.Manifest
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.android.view.GravitySnapHelper
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.GlobalSearchActivityV1
import com.norvirex.norvirex.ProPlanSelectListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.EcoSystemAdapter
import com.norvirex.norvirex.booking.EcosystemListingActivityKt
import com.norvirex.norvirex.login.PlayerProfileActivity
import com.norvirex.norvirex.model.Device
import com.norvirex.norvirex.model.EcoSystemModel
import com.norvirex.norvirex.model.GoProContent
import com.norvirex.norvirex.model.InsightPricingPlanPaymentKt
import com.norvirex.norvirex.model.InsightVideos
import com.norvirex.norvirex.model.LimitedOfferDataModel
import com.norvirex.norvirex.model.PaymentDetails
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.model.ProPlanItem
import com.norvirex.norvirex.model.User
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.scorecard.StreamHelpVideoAdapter
import com.norvirex.norvirex.user.ActivityChooseProPlan
import com.norvirex.norvirex.user.CancelMembershipDialogFragmentKt
import com.norvirex.norvirex.user.ClaimTShirtActivityKt
import com.norvirex.norvirex.user.UserProfileActivityKt
import com.norvirex.squarecamera.stickercamera.app.camera.CameraManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger

import java.io.File

import kotlinx.android.synthetic.main.activity_pro_landing_screen.*

import okhttp3.MultipartBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call

/**
 * Activity that also acts as the plan-selection listener, so a picked plan is turned into a
 * payment request here through onPlanSelect and upgradePlan.
 */
class ProLandingScreenActivityKt : BaseActivity(), ProPlanSelectListener {
    /**
     * Taken from the "playerId" extra when present, else from the signed-in user; a guest opened
     * without the extra keeps 0. It is sent with the profile navigation and with the photo upload.
     */
    private var playerId: Int = 0
    /**
     * Set to true once CAMERA is found held or is granted; nothing in this class sets it back to
     * false, and onRequestPermissionsResult opens the camera whenever it is true.
     */
    internal var cameraGranted = false
    internal var progress = 0
    /**
     * Holds the "my_pro_membership" object from the last profile fetch, so the cancel-subscription
     * button can read "cancel_popup" at click time rather than at bind time.
     */
    var jsonProMembership: JSONObject? = null
    /**
     * Device list from the membership data or from a removal response; the rvDevices child-click
     * handler indexes it by adapter position, so it must be the same list the device adapter was
     * built from.
     */
    internal var devices: List<Device>? = null
    internal var proDevicesAdapterKt: ProDevicesAdapterKt? = null
    internal var limitedOffersAdapter: LimitedOffersAdapter? = null
    /**
     * Progress dialog shared by cancelSubscription and removeDevice, both of which hide it in
     * their callbacks; fetchPlanAndOpenSheet also hides it on error.
     */
    internal var dialog: Dialog? = null
    internal var goProContent: GoProContent? = null
    /**
     * Cached plan data: the first upgrade tap fills it from the server, and later taps open the
     * sheet from it with no network call.
     */
    var pricingPlanPaymentKt: InsightPricingPlanPaymentKt? = null

    /**
     * Matched in onRequestPermissionsResult to tell the photo permission round apart from other
     * requests.
     */
    private val permissionRequestCode = 1
    /**
     * One request code shared by the T-shirt claim, renew and payment screens; onActivityResult
     * refetches the profile on RESULT_OK for any of them, so every such result redraws the whole
     * page.
     */
    val REQUEST_UPGRADE_PRO = 561

    internal var user: User? = null
    /**
     * At most one showcase is kept; showShowcase hides the previous builder before it creates a
     * new one.
     */
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    /**
     * Starts false and nothing in this class changes it; when true, offer taps are ignored and the
     * offers adapter is built with its overlay flag set.
     */
    var isMonthly = false

    /**
     * Starts as "" and is set to null when the photo is tapped; onResume compares it with the path
     * the camera screen saved to decide whether to upload.
     */
    private var userImagePath: String? = ""
    /**
     * planId and price feed submitFeedback and addPaymentRequest; nothing in this class changes
     * them from their initial values.
     */
    var planId = 1
    var price = ""

    /**
     * Analytics source taken from the "pro_from_tag" extra and passed on by addPaymentRequest.
     */
    var tagForEvent: String = ""
    /**
     * Set by startUpgradeFlow before the plan sheet opens and read back in upgradePlan, so a
     * payment is credited to the button that started it.
     */
    var upgradeSource: String = ""


    /**
     * Both lists are replaced on every profile fetch; the partner and offer click listeners index
     * them by adapter position, so each must be the same list its adapter holds.
     */
    var ecoSystemData: ArrayList<EcoSystemModel> = ArrayList()
    var limitedOfferData: ArrayList<LimitedOfferDataModel> = ArrayList()


    /**
     * setContentView must run before initViews, since the synthetic view references resolve
     * against this layout. The profile fetch is asynchronous, so bindClickListeners still runs
     * before any response arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_landing_screen)
        initViews()
        if (!Utils.isNetworkAvailable(this)) {
            // When offline, a no-internet view is shown over the scroll view and its retry action
            // runs the same profile fetch.
            this.loadNoInternetConnectionView(com.norvirex.andhra.R.id.layoutNoInternet, com.norvirex.andhra.R.id.nestedScrollView) {
                fetchPlayerProfile()
            }
        } else {
            fetchPlayerProfile()
        }
        bindClickListeners()
    }

    /**
     * Sets up the toolbar, resolves playerId and the analytics tag from the intent, and gives each
     * list its layout manager and scroll behaviour.
     */
    private fun initViews() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true);
        supportActionBar?.elevation = 0F

        // Guests have no current user to take a name from, so the name view keeps its layout text
        // for them.
        if (!NorviRex.getApp().isGuestUser)
            tvPlayerName.text = NorviRex.getApp().currentUser.name

        // An explicit "playerId" extra wins over the signed-in user's id.
        if (intent.hasExtra("playerId")) {
            playerId = intent.getIntExtra("playerId", 0)
        } else if (!NorviRex.getApp().isGuestUser)
            playerId = NorviRex.getApp().currentUser.userId

        rvDevices.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        if (intent.hasExtra("pro_from_tag")) {
            tagForEvent = intent.extras?.getString("pro_from_tag") ?: ""
        }

        GridLayoutManager(this, 2)
        // Partners and offers scroll sideways as card strips, while devices scroll vertically.
        rvPartners.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvLimitedOffers.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        // Nested scrolling is turned off so the strip does not take over the outer
        // NestedScrollView's scroll, and the fling listener is cleared before the start-gravity
        // snap helper is attached, so each swipe settles with a card aligned to the start edge.
        rvLimitedOffers.isNestedScrollingEnabled = false
        rvLimitedOffers.onFlingListener = null
        val linearSnapHelper = GravitySnapHelper(Gravity.START, false)
        linearSnapHelper.attachToRecyclerView(rvLimitedOffers)

    }

    /**
     * Wires every button and list on the screen once. Each handler sends an analytics event inside
     * its own try/catch, so an analytics failure never blocks the navigation that came before it.
     */
    private fun bindClickListeners() {
        tvMyCricketProfile.setOnClickListener {
            val intentProfile = Intent(this@ProLandingScreenActivityKt, PlayerProfileActivity::class.java)
            intentProfile.putExtra("myProfile", true)
            intentProfile.putExtra("playerId", playerId)
            startActivity(intentProfile)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)

            /*Firebase Event for analytics*/
            try {
                FirebaseHelper.getInstance(this@ProLandingScreenActivityKt)
                    .logEvent("pro_landing_screen", "buttonName", tvMyCricketProfile.text.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Clearing the path marks that the next onResume should upload whatever image the camera
        // screen saves.
        imgPlayer.setOnClickListener {
            userImagePath = null
            checkPermissionsAndOpenCamera()
        }

        btnMyInsights.setOnClickListener {
            val currentUser = NorviRex.getApp().currentUser
            // Only a signed-in user whose isValidDevice is 1 reaches the insights screen; anyone
            // else gets the devices dialog instead, where a device can be freed.
            if (currentUser != null && currentUser.isValidDevice == 1) {
                val intentInsights = Intent(this@ProLandingScreenActivityKt, PlayerInsighsActivity::class.java)
                intentInsights.putExtra("pro_from_tag", UserProfileActivityKt::class.java.simpleName)
                intentInsights.putExtra("playerId", currentUser.userId)
                startActivity(intentInsights)
                Utils.activityChangeAnimationSlide(this@ProLandingScreenActivityKt, true)

                /*Firebase Event for analytics*/
                try {
                    FirebaseHelper.getInstance(this@ProLandingScreenActivityKt)
                        .logEvent("pro_landing_screen", "insights", btnMyInsights.text.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                // A fragment is not shown while the activity is finishing, which keeps the
                // fragment manager from committing on a dying host.
                if (!isFinishing) {
                    val fragment = DevicesFragment.newInstance()
                    fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

                    fragment.isCancelable = true
                    fragment.show(supportFragmentManager, "fragment_alert")
                }
            }
        }
        // The card delegates to the button so both entry points share the device check and
        // analytics.
        cardMyInsight.setOnClickListener {
            btnMyInsights.callOnClick()
        }

        btnHistory.setOnClickListener {
            startActivity(Intent(this@ProLandingScreenActivityKt, InsightsHistoryActivityKt::class.java))
            Utils.activityChangeAnimationSlide(this@ProLandingScreenActivityKt, true)

            /*Firebase Event for analytics*/
            try {
                FirebaseHelper.getInstance(this@ProLandingScreenActivityKt)
                    .logEvent("my_profile_activity", "buttonName", btnHistory.text.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btnClaimTShirt.setOnClickListener {
            // Launched for result so that a successful claim triggers a profile refetch through
            // onActivityResult.
            startActivityForResult(Intent(this@ProLandingScreenActivityKt, ClaimTShirtActivityKt::class.java), REQUEST_UPGRADE_PRO)
            Utils.activityChangeAnimationSlide(this@ProLandingScreenActivityKt, true)

            /*Firebase Event for analytics*/
            try {
                FirebaseHelper.getInstance(this@ProLandingScreenActivityKt)
                    .logEvent("my_profile_activity", "buttonName", btnClaimTShirt.text.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btnLiveStreaming.setOnClickListener {
            // Opens the news feed screen with a fixed data URI attached to the intent.
            val intent = Intent(this@ProLandingScreenActivityKt, NewsFeedActivity::class.java)
            intent.data = Uri.parse("https://home-screen.in/my-cricket/my-matches")
            startActivity(intent)
            Utils.activityChangeAnimationSlide(this@ProLandingScreenActivityKt, true)

            /*Firebase Event for analytics*/
            try {
                FirebaseHelper.getInstance(this@ProLandingScreenActivityKt)
                    .logEvent("my_profile_activity", "buttonName", btnLiveStreaming.text.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Every upgrade entry point goes through startUpgradeFlow with its own source string,
        // which ends up as the payment's analytics tag.
        btnBottomUpgradePro.setOnClickListener {
            startUpgradeFlow("PRO_PROFILE_BOTTOM_UPGRADE")
        }
        btnHeaderUpgrade.setOnClickListener {
            startUpgradeFlow("PRO_PROFILE_UPGRADE")
        }
        tvPartnerCardUpgrade.setOnClickListener {
            startUpgradeFlow("PARTNER_UPGRADE")
        }
        tvClaimTShirtCardUpgrade.setOnClickListener {
            startUpgradeFlow("TSHIRT_UPGRADE")

        }
        tvLimitedOfferUpgrade.setOnClickListener {
            startUpgradeFlow("OFFERS_UPGRADE")

        }
        tvLiveStreamingCardUpgrade.setOnClickListener {
            startUpgradeFlow("LIVESTREAM_UPGRADE")

        }
        tvAdsFreeCardUpgrade.setOnClickListener {
            startUpgradeFlow("ADFREE_UPGRADE")

        }

        btnRenew.setOnClickListener {
            // Opens the plan chooser in renew mode with its skip flag set, for result, so a
            // completed renewal refreshes this page.
            val intentPro = Intent(this@ProLandingScreenActivityKt, ActivityChooseProPlan::class.java)
            intentPro.putExtra("is_renew_plan", true)
            intentPro.putExtra("is_skip_screen", true)
            startActivityForResult(intentPro, REQUEST_UPGRADE_PRO)
            Utils.activityChangeAnimationSlide(this, true)

            /*Firebase Event for analytics*/
            try {
                FirebaseHelper.getInstance(this)
                    .logEvent("my_profile_activity", "buttonName", btnRenew.text.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The header link reuses the renew button's handler, including its analytics event.
        tvHeaderRenew.setOnClickListener {
            btnRenew.callOnClick()
        }

        // Every listed partner type, matched case-insensitively (so "shop" matches "SHOP"), opens
        // the same listing screen with the model's typeText; a type outside the list opens
        // nothing, but the analytics event is still sent.
        rvPartners.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val model = ecoSystemData[position]
                if (model.type.equals("ACADEMY", true)) {
                    val intent = Intent(this@ProLandingScreenActivityKt, EcosystemListingActivityKt::class.java)
                    intent.putExtra("ecosystemType", model.typeText)
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(this@ProLandingScreenActivityKt, true)
                } else if (model.type.equals("GROUND", true)) {
                    val intent = Intent(this@ProLandingScreenActivityKt, EcosystemListingActivityKt::class.java)
                    intent.putExtra("ecosystemType", model.typeText)
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(this@ProLandingScreenActivityKt, true)
                } else if (model.type.equals("SHOP", true)) {
                    val intent = Intent(this@ProLandingScreenActivityKt, EcosystemListingActivityKt::class.java)
                    intent.putExtra("ecosystemType", model.typeText)
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(this@ProLandingScreenActivityKt, true)
                } else if (model.type.equals("SCORER", true)) {
                    val intent = Intent(this@ProLandingScreenActivityKt, EcosystemListingActivityKt::class.java)
                    intent.putExtra("ecosystemType", model.typeText)
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(this@ProLandingScreenActivityKt, true)
                } else if (model.type.equals("COMMENTATOR", true)) {
                    val intent = Intent(this@ProLandingScreenActivityKt, EcosystemListingActivityKt::class.java)
                    intent.putExtra("ecosystemType", model.typeText)
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(this@ProLandingScreenActivityKt, true)
                } else if (model.type.equals("UMPIRE", true)) {
                    val intent = Intent(this@ProLandingScreenActivityKt, EcosystemListingActivityKt::class.java)
                    intent.putExtra("ecosystemType", model.typeText)
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(this@ProLandingScreenActivityKt, true)
                } else if (model.type.equals("ORGANISER", true)) {
                    val intent = Intent(this@ProLandingScreenActivityKt, EcosystemListingActivityKt::class.java)
                    intent.putExtra("ecosystemType", model.typeText)
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(this@ProLandingScreenActivityKt, true)
                } else if (model.type.equals("LIVE_STREAM_PROVIDER", true)) {
                    val intent = Intent(this@ProLandingScreenActivityKt, EcosystemListingActivityKt::class.java)
                    intent.putExtra("ecosystemType", model.typeText)
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(this@ProLandingScreenActivityKt, true)
                } else if (model.type.equals("OTHER_SERVICE_PROVIDER", true)) {
                    val intent = Intent(this@ProLandingScreenActivityKt, EcosystemListingActivityKt::class.java)
                    intent.putExtra("ecosystemType", model.typeText)
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(this@ProLandingScreenActivityKt, true)
                }

                try {
                    FirebaseHelper.getInstance(this@ProLandingScreenActivityKt)
                        .logEvent("pro_landing_screen", "partners", model.typeText)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // Offer taps do nothing when isMonthly is true. An offer whose isContainImage is 1 opens
        // its redirect URL in the browser, and any other value shows the code bottom sheet; both
        // paths log the company name.
        rvLimitedOffers.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (!isMonthly) {
                    val model = limitedOfferData[position]
                    if (model.isContainImage != 1) {
                        val offerCodeBottomSheet = OfferCodeBottomSheetFragmentKt.newInstance(model)
                        offerCodeBottomSheet.show(supportFragmentManager, offerCodeBottomSheet.tag)
                    } else {
                        openDefaultAppBrowser(model.redirectionUrl)
                    }

                    try {
                        FirebaseHelper.getInstance(this@ProLandingScreenActivityKt)
                            .logEvent("pro_landing_screen", "offers", model.companyName)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Fires only for the child views the adapter registered, btnPromoCode and btnMore;
            // only the btnMore path sends an analytics event.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (!isMonthly) {
                    val model = limitedOfferData[position]
                    if (view != null && view.id == R.id.btnPromoCode) {
                        val offerCodeBottomSheet = OfferCodeBottomSheetFragmentKt.newInstance(model)
                        offerCodeBottomSheet.show(supportFragmentManager, offerCodeBottomSheet.tag)
                    } else if (view != null && view.id == R.id.btnMore) {
                        openDefaultAppBrowser(model.redirectionUrl)

                        try {
                            FirebaseHelper.getInstance(this@ProLandingScreenActivityKt)
                                .logEvent("pro_landing_screen", "offers", model.companyName)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })

        // Each insights card opens global search with search type "cricInsights" and a
        // card-specific tab value, using the bottom slide animation; the analytics label names the
        // card.
        cardPlayerInsights.setOnClickListener {
            val myIntent = Intent(this@ProLandingScreenActivityKt, GlobalSearchActivityV1::class.java)
            myIntent.putExtra("extra_search_type", "cricInsights")
            myIntent.putExtra("extra_selected_tab_name", "2")
            startActivity(myIntent)
            Utils.activityChangeAnimationBottom(this@ProLandingScreenActivityKt, true)

            try {
                FirebaseHelper.getInstance(this@ProLandingScreenActivityKt)
                    .logEvent("pro_landing_screen", "insights", "player")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        cardMatchInsights.setOnClickListener {
            val myIntent = Intent(this@ProLandingScreenActivityKt, GlobalSearchActivityV1::class.java)
            myIntent.putExtra("extra_search_type", "cricInsights")
            myIntent.putExtra("extra_selected_tab_name", "4")
            startActivity(myIntent)
            Utils.activityChangeAnimationBottom(this@ProLandingScreenActivityKt, true)

            try {
                FirebaseHelper.getInstance(this@ProLandingScreenActivityKt)
                    .logEvent("pro_landing_screen", "insights", "match")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        cardTeamInsights.setOnClickListener {
            val myIntent = Intent(this@ProLandingScreenActivityKt, GlobalSearchActivityV1::class.java)
            myIntent.putExtra("extra_search_type", "cricInsights")
            myIntent.putExtra("extra_selected_tab_name", "1")
            startActivity(myIntent)
            Utils.activityChangeAnimationBottom(this@ProLandingScreenActivityKt, true)

            try {
                FirebaseHelper.getInstance(this@ProLandingScreenActivityKt)
                    .logEvent("pro_landing_screen", "insights", "team")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        cardTournamentInsights.setOnClickListener {
            val myIntent = Intent(this@ProLandingScreenActivityKt, GlobalSearchActivityV1::class.java)
            myIntent.putExtra("extra_search_type", "cricInsights")
            myIntent.putExtra("extra_selected_tab_name", "3")
            startActivity(myIntent)
            Utils.activityChangeAnimationBottom(this@ProLandingScreenActivityKt, true)

            try {
                FirebaseHelper.getInstance(this@ProLandingScreenActivityKt)
                    .logEvent("pro_landing_screen", "insights", "tournament")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        cardGroundInsights.setOnClickListener {
            val myIntent = Intent(this@ProLandingScreenActivityKt, GlobalSearchActivityV1::class.java)
            myIntent.putExtra("extra_search_type", "cricInsights")
            myIntent.putExtra("extra_selected_tab_name", "8")
            startActivity(myIntent)
            Utils.activityChangeAnimationBottom(this@ProLandingScreenActivityKt, true)

            try {
                FirebaseHelper.getInstance(this@ProLandingScreenActivityKt)
                    .logEvent("pro_landing_screen", "insights", "ground")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A plain row tap does nothing; only the remove button acts, asking for confirmation with
        // the tracker id of the device at that position. devices and that tracker id must be
        // non-null here.
        rvDevices.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.btnRemove) {
                    deleteTeamConfirmation(devices!![position].trackerId!!)
                }
            }
        })

        // Opens the help-videos screen with the slide animation.
        tvHelpVideo.setOnClickListener {
            startActivity(Intent(this, InsightsHelpVideosActivityKt::class.java))
            Utils.activityChangeAnimationSlide(this@ProLandingScreenActivityKt, true)
        }

        // An empty feedback box shows the hint as an error bar; otherwise the text is sent.
        btnFeedBackCardSubmit.setOnClickListener {
            if (edtFeedBack.text.isNullOrEmpty()) {
                showBottomErrorBar(getString(R.string._review_feedback_for_the_pro_hint))
            } else {
                submitFeedback()
            }
        }
        // Switches the feedback card into edit mode; submitFeedback switches it back after a
        // successful save.
        tvEditFeedBack.setOnClickListener {
            tvEditFeedBack.visibility = View.GONE
            tvFeedBack.visibility = View.GONE
            edtFeedBack.visibility = View.VISIBLE
            btnFeedBackCardSubmit.visibility = View.VISIBLE
        }
    }

    /**
     * Sends plan_id and the typed comment as a JSON body. On success the saved text is copied into
     * the read-only view and the card returns to read mode; on error a long toast shows the server
     * message and the card stays editable.
     */
    private fun submitFeedback() {
        val request = JsonObject()
        request.addProperty("plan_id", planId)
        request.addProperty("comment", edtFeedBack.text.toString())
        Logger.d("setInsightsReviewFeedbackData data $request")
        val dialog = Utils.showProgress(this@ProLandingScreenActivityKt, true)
        ApiCallManager.enqueue("setInsightsReviewFeedbackData", NorviRex.apiClient.setInsightsReviewFeedbackData(Utils.udid(this@ProLandingScreenActivityKt), NorviRex.getApp().accessToken, request), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // Once the activity is finishing, the callback returns before touching any views.
                if (isFinishing)
                    return

                Utils.hideProgress(dialog)
                if (err != null) {
                    Logger.d("setInsightsReviewFeedbackData err $err")
                    Utils.showToast(this@ProLandingScreenActivityKt, err.message, Toast.LENGTH_LONG, false)
                    return
                }

                Logger.d("setInsightsReviewFeedbackData JSON $response!!.data")
                tvFeedBack.text = edtFeedBack.text
                tvEditFeedBack.visibility = View.VISIBLE
                tvFeedBack.visibility = View.VISIBLE
                edtFeedBack.visibility = View.GONE
                btnFeedBackCardSubmit.visibility = View.GONE
            }
        })
    }

    /**
     * The camera opens at once only when checkStoragePermissions finds all needed permissions
     * held; otherwise it opens later from onRequestPermissionsResult.
     */
    private fun checkPermissionsAndOpenCamera() {
        if (checkStoragePermissions()) {
            openCamera()
        }
    }

    /**
     * The saved path is cleared before the camera opens, so onResume only ever sees a path written
     * by this new capture.
     */
    private fun openCamera() {
        val preferenceUtil = PreferenceUtil.getInstance(this@ProLandingScreenActivityKt, AppConstants.CAMERA_PREF)
        preferenceUtil.putString(AppConstants.KEY_PROFILE_IMAGE_PATH, "")
        CameraManager.getInst().openCamera(this@ProLandingScreenActivityKt)
    }

    /**
     * Below API 23 permissions are granted at install, so this returns true. From API 23 on it
     * collects each missing one of write storage, read storage and camera, requests them in one
     * dialog and returns false. For example, with storage held and camera missing it requests
     * [CAMERA] and returns false.
     */
    private fun checkStoragePermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val alListPermission = ArrayList<String>()
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                alListPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                alListPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
            ) {
                alListPermission.add(Manifest.permission.CAMERA)
            } else {
                // Set even when storage permissions are still missing, so a held camera permission
                // alone allows the camera to open after the request round.
                cameraGranted = true
            }
            if (alListPermission.isNotEmpty()) {
                requestPermissions(alListPermission.toTypedArray(), permissionRequestCode)
                return false
            }
        }
        return true
    }

    /**
     * Each result is only logged, except a camera grant, which sets cameraGranted. After the loop
     * the camera opens whenever cameraGranted is true, even if storage was denied; other request
     * codes go to the superclass.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.isNotEmpty()) {
                for (i in permissions.indices) {
                    when {
                        permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE -> if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.e("msg", "storage granted")
                        }
                        permissions[i] == Manifest.permission.READ_EXTERNAL_STORAGE -> if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.e("msg", "READ granted")
                        }
                        permissions[i] == Manifest.permission.CAMERA -> if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.e("msg", "CAMERA granted")
                            cameraGranted = true
                        }
                    }
                }
            }
            if (cameraGranted) {
                openCamera()
            }
        } else if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                showBottomErrorBar(getString(R.string.permission_not_granted))
            }
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    /**
     * Refreshes the name and photo, then checks the preference the camera screen writes. If
     * userImagePath is null (photo tapped), the saved file is uploaded and shown; if it holds a
     * different non-empty path, it is uploaded again. The path is then stored, so the same file is
     * not re-sent. Example: tap sets null, camera saves "/a.jpg", resume uploads it, and the next
     * resume sees an equal path and skips. A path left from before, met while userImagePath is
     * still "", is only recorded.
     */
    override fun onResume() {
        super.onResume()
        refreshUserInfo()

        // A photo taken with the camera screen is handed over through this preference
        val preferenceUtil = PreferenceUtil.getInstance(this@ProLandingScreenActivityKt, AppConstants.CAMERA_PREF)
        val filePath = preferenceUtil.getString(AppConstants.KEY_PROFILE_IMAGE_PATH)

        if (!filePath.equals("")) {
            Logger.e("filePath= $filePath")
            if (!Utils.isEmptyString(filePath)) {
                val selfieFile = File(filePath)
                if (userImagePath == null) {
                    Logger.e("userImagePath null= $filePath")
                    userImagePath = filePath
                    uploadPlayerProfilePic()
                    Utils.setImageFromUrl(this@ProLandingScreenActivityKt, "", imgPlayer, false, false, -1, true, selfieFile, "", "")
                } else if (!Utils.isEmptyString(userImagePath) && !userImagePath.equals(filePath, true)) {
                    userImagePath = filePath
                    uploadPlayerProfilePic()
                    Utils.setImageFromUrl(this@ProLandingScreenActivityKt, "", imgPlayer, false, false, -1, true, selfieFile, "", "")
                }
                userImagePath = filePath
            }
        }
    }

    /**
     * Wraps the image file as a multipart part and sends it as the media argument of uploadMedia,
     * with playerId and all other fields null. Guests send no access token;
     * ProfilePicUploadCallback receives the progress dialog along with the response.
     */
    private fun uploadPlayerProfilePic() {
        val imageFile: File = File(userImagePath)
        val profile: MultipartBody.Part = ProgressRequestBody.createMultipartBodyPart(imageFile, null)
        val dialog = Utils.showProgress(this@ProLandingScreenActivityKt, true)
        ApiCallManager.enqueue("upload_media", NorviRex.apiClient.uploadMedia(
            Utils.udid(this@ProLandingScreenActivityKt), if (NorviRex.getApp().isGuestUser) null else NorviRex.getApp().currentUser.accessToken,
            playerId,
            null,
            null, null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            profile),
            ProfilePicUploadCallback(dialog, this@ProLandingScreenActivityKt)
        )
    }

    /**
     * Opens the plan sheet from cached data when present. Otherwise it fetches the plans, parses
     * them with Gson into the cache and then opens the sheet; a fetch error shows an error bar and
     * no sheet.
     */
    private fun fetchPlanAndOpenSheet() {
        val planPayment = pricingPlanPaymentKt
        if (planPayment != null) {
            openPlanBottomSheet(planPayment)
            return
        }

        ApiCallManager.enqueue("getProDrawerPlanData", NorviRex.apiClient.getProDrawerPlanData(Utils.udid(this), NorviRex.getApp().accessToken, 0), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    showBottomErrorBar(err.message)
                    Utils.hideProgress(dialog)
                    return
                }
                val data = response!!.data as JsonObject
                Logger.d("getProDrawerPlanData $data")

                try {
                    val gson = Gson()
                    pricingPlanPaymentKt = gson.fromJson(data.toString(), InsightPricingPlanPaymentKt::class.java)
                    openPlanBottomSheet(pricingPlanPaymentKt)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Overlays a theme on the base theme by the current user's proPlanType, matched
     * case-insensitively: monthly, yearly or infinity. A null user or any other plan type leaves
     * the base theme, and the forced applyStyle lets the overlay win over base values.
     */
    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()

        val planType = NorviRex.getApp().currentUser?.proPlanType
        if (planType.equals("monthly", true)) {
            theme.applyStyle(R.style.ProMoonTheme, true)
        } else if (planType.equals("yearly", true)) {
            theme.applyStyle(R.style.ProAnnumTheme, true)
        } else if (planType.equals("infinity", true)) {
            theme.applyStyle(R.style.ProInfinityTheme, true)
        }
        return theme
    }


    /**
     * Called from onResume so that name or photo changes made on other screens show on return; an
     * empty profile photo falls back to the placeholder image.
     */
    private fun refreshUserInfo() {
        user = NorviRex.getApp().currentUser
        if (user != null) {
            tvPlayerName.text = user?.name
            if (Utils.isEmptyString(user?.profilePhoto)) {
                imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                Utils.setImageFromUrl(this@ProLandingScreenActivityKt, user?.profilePhoto, imgPlayer, false, false, -1, false, null, "m", "user_profile/")
            }
        }
    }

    /**
     * Cancels the subscription on the server; on success the billing block is hidden and the
     * server's message is shown as a success bar, and on error the message shows as an error bar.
     * Reached through the public onCancelSubscription.
     */
    private fun cancelSubscription() {
        val apiInterface: Call<JsonObject> = NorviRex.apiClient.cancelProSubscription(Utils.udid(this@ProLandingScreenActivityKt), NorviRex.getApp().accessToken)
        dialog = Utils.showProgress(this@ProLandingScreenActivityKt, true)
        ApiCallManager.enqueue("cancelSubscription", apiInterface, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    showBottomErrorBar(err.message)
                    return
                }

                layBilling.visibility = View.GONE
                val message = response!!.jsonObject.optString("message")
                showBottomSuccessBar("", message)
            }
        })
    }

    /**
     * Shows one highlight over the given view; a null view shows nothing.
     */
    private fun showShowcase(view: View?) {
        if (view == null) return

        // Tapping the target hides the guide. The language button switches the guide language,
        // hides the guide and shows it again on rtlCricInsights with its texts read again.
        val showcaseListener = ShowcaseListener { type, position ->
            when (type) {
                view.id               -> {
                    showcaseViewBuilder!!.hide()
                }
                R.id.tvShowCaseLanguage -> {
                    Utils.setAppGuideLanguage(this)
                    showcaseViewBuilder!!.hide()
                    showShowcase(rtlCricInsights)
                }
            }
        }

        // Any showcase already on screen is hidden before its builder is replaced, so two guides
        // never overlap.
        if (showcaseViewBuilder != null) showcaseViewBuilder!!.hide()

        showcaseViewBuilder = ShowcaseViewBuilder(this@ProLandingScreenActivityKt, view)

        showcaseViewBuilder!!.setShowcaseShape(1)
            .setTitle(
                Utils.getLocaleString(
                    this@ProLandingScreenActivityKt,
                    R.string.cric_insights_landing_page_title_help
                )
            )
            .setDescription(
                Utils.getLocaleString(
                    this@ProLandingScreenActivityKt,
                    R.string.cric_insights_landing_page_help
                )
            )
            .setLanguage(Utils.getLocaleString(this@ProLandingScreenActivityKt, R.string.guide_language))
            .setHideOnTargetClick(view.id, showcaseListener)
            .setShowcaseMargin(Utils.convertDp2Pixels(this@ProLandingScreenActivityKt, -4))
        showcaseViewBuilder!!.show()
    }

    /**
     * Any screen launched with REQUEST_UPGRADE_PRO that returns OK causes a full profile refetch,
     * so membership and card states reflect the new plan.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == REQUEST_UPGRADE_PRO) {
            fetchPlayerProfile()
        }
    }

    /**
     * Fetches the landing payload and redraws the whole page from it. The Gson object is copied
     * into an org.json object for the section binders, which run first, membership before T-shirt,
     * so the T-shirt card has the last word on the claim button. The eco_data and offers arrays
     * are then read with TypeToken into the lists the click listeners index.
     */
    private fun fetchPlayerProfile() {
        val dialog = Utils.showProgress(this@ProLandingScreenActivityKt, true)

        ApiCallManager.enqueue(
            "get_player_profile",
            NorviRex.apiClient.getProUserLandingProfile(
                Utils.udid(this@ProLandingScreenActivityKt),
               NorviRex.getApp().accessToken
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(dialog)
                    if (err != null) {
                        Logger.d("err $err")
                        showBottomErrorBar(err.message)
                        return
                    }
                    val data = response!!.data as JsonObject
                    val jsonObject = JSONObject(data.toString())
                    bindMembershipSection(jsonObject)

                    bindTShirtSection(jsonObject)
                    bindLiveStreamSection(jsonObject)
                    bindAdsFreeSection(jsonObject)
                    bindHighlightsSection(jsonObject)

                    ecoSystemData = Gson().fromJson(data.getAsJsonArray("eco_data").toString(), object : TypeToken<ArrayList<EcoSystemModel>>() {}.type)
                    rvPartners.adapter = EcoSystemAdapter(R.layout.raw_partners_card, ecoSystemData).apply { isPartner = true }
                    // The partner card is hidden when the server sends an empty eco_data array.
                    lnrCardPartners.visibility = if (ecoSystemData.isEmpty()) View.GONE else View.VISIBLE
                    limitedOfferData = Gson().fromJson(data.getAsJsonArray("offers").toString(), object : TypeToken<ArrayList<LimitedOfferDataModel>>() {}.type)
                    // The adapter takes isMonthly as it is now, so a later change of the field
                    // only takes effect after the adapter is rebuilt.
                    limitedOffersAdapter = LimitedOffersAdapter(R.layout.raw_go_pro_limited_offers, limitedOfferData, isMonthly)
                    rvLimitedOffers.adapter = limitedOffersAdapter
                    rvLimitedOffers.visibility = View.VISIBLE
                }
            }
        )
    }

    /**
     * The source is stored before the plan fetch so that upgradePlan, called later from the sheet,
     * can tag the payment with it.
     */
    private fun startUpgradeFlow(source: String) {
        upgradeSource = source
        fetchPlanAndOpenSheet()
        try {
            FirebaseHelper.getInstance(this)
                .logEvent("pro_landing_screen", "upgrade", source)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null plan payload shows nothing; otherwise a new plans bottom sheet is created with a
     * second argument of 0 and shown.
     */
    fun openPlanBottomSheet(insightPricingPlanPaymentKt: InsightPricingPlanPaymentKt?) {
        val planPayment = insightPricingPlanPaymentKt ?: return
        val fragment = GoProPlansBottomSheetFragmentKt.newInstance(planPayment, 0)
        fragment.show(supportFragmentManager, fragment.tag)
    }

    /**
     * Builds a payment request from the planId, price and tagForEvent fields, with no coupon and
     * the renew analytics event names, then opens the payment screen for result with the shared
     * request code.
     */
    fun addPaymentRequest(plan: Int) {
        val paymentRequestDetails = PaymentRequestDetails()
        paymentRequestDetails.title = getString(R.string.become_pro)
        paymentRequestDetails.paymentFor = "go_pro"
        paymentRequestDetails.planId = planId
        paymentRequestDetails.price = price
        paymentRequestDetails.couponCode = ""
        paymentRequestDetails.tagForEvent = tagForEvent

        paymentRequestDetails.paymentSuccessFullEventName = "ch_pro_renew_purchase_successful"
        paymentRequestDetails.paymentCancelEventName = "ch_pro_renew_cancel_subscription"
        paymentRequestDetails.paymentGatewaySelectionEventName = "pro_renew_payment_gateway"
        val intentPayment = Intent(this@ProLandingScreenActivityKt, MakePaymentActivityKt::class.java)
        intentPayment.putExtra("extra_payment_details", paymentRequestDetails)
        startActivityForResult(intentPayment, REQUEST_UPGRADE_PRO)
        Utils.activityChangeAnimationSlide(this, true)
    }

    /**
     * Builds an upgrade payment from the chosen plan: id, discounted price, currency, note and the
     * stored upgradeSource, with isUpgradePlan set to 1. The title is the plan title, except when
     * planType is exactly "ANNUM_TSHIRT" (case-sensitive), which becomes "ANNUM + TSHIRT". A null
     * plan does nothing.
     */
    fun upgradePlan(item: ProPlanItem?) {
        val plan = item ?: return
        val paymentRequestDetails = PaymentRequestDetails()
        val title = if (plan.planType.equals("ANNUM_TSHIRT", false)) {
            plan.planType?.replace("_", " + ", false)
        } else {
            plan.title
        }

        paymentRequestDetails.title = title
        paymentRequestDetails.paymentFor = "go_pro"
        paymentRequestDetails.planNote = plan.note
        paymentRequestDetails.planId = plan.planId
        paymentRequestDetails.price = plan.discountedPrice
        paymentRequestDetails.currency = plan.currency
        paymentRequestDetails.couponCode = ""
        paymentRequestDetails.tagForEvent = upgradeSource
        paymentRequestDetails.isUpgradePlan = 1

        paymentRequestDetails.paymentSuccessFullEventName = "upgrade_pro_purchase_successful"
        paymentRequestDetails.paymentCancelEventName = "upgrade_pro_cancel_subscription"
        paymentRequestDetails.paymentGatewaySelectionEventName = "upgrade_payment_gateway"
        val intentPayment = Intent(this@ProLandingScreenActivityKt, MakePaymentActivityKt::class.java)
        intentPayment.putExtra("extra_payment_details", paymentRequestDetails)
        startActivityForResult(intentPayment, REQUEST_UPGRADE_PRO)
        Utils.activityChangeAnimationSlide(this, true)
    }

    /**
     * Removes a registered device on the server. On success it reads the returned device list,
     * sets the stored user's isValidDevice to 1 and saves it through loginUser, so the insights
     * button stops showing the devices dialog, and it rebuilds the device list.
     */
    private fun removeDevice(trackerId: Int) {
        val apiInterface: Call<JsonObject> = NorviRex.apiClient.removeRegisteredDevice(Utils.udid(this@ProLandingScreenActivityKt),  NorviRex.getApp().accessToken, trackerId)
        dialog = Utils.showProgress(this@ProLandingScreenActivityKt, true)
        ApiCallManager.enqueue("removeRegisteredDevice", apiInterface, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    showBottomErrorBar(err.message)
                    Utils.hideProgress(dialog)
                    return
                }

                val data = response!!.data as JsonObject
                Logger.d("getUserPaymentDetails $data")
                try {
                    val gson = Gson()
                    val paymentDetails = gson.fromJson(data.toString(), PaymentDetails::class.java)
                    devices = paymentDetails.devices

                    val currentUser = NorviRex.getApp().currentUser
                    currentUser.isValidDevice = 1
                    NorviRex.getApp().loginUser(currentUser.toJson())

                    showBottomSuccessBar("", getString(R.string.device_remove_successfully))

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // The device adapter is rebuilt from the list returned by the server, even when it is empty.
                if (devices != null) {
                    proDevicesAdapterKt = ProDevicesAdapterKt(R.layout.raw_pro_device, devices?.toMutableList(), this@ProLandingScreenActivityKt)
                    rvDevices.adapter = proDevicesAdapterKt
                }
                Utils.hideProgress(dialog)
            }
        })
    }

    /**
     * Fills the membership card and picks the pro or non-pro layout. With at least two price
     * entries it shows the first two, e.g. [{amount:"99",unit:"month"},{amount:"999",unit:"year"}]
     * gives "99" "/month" and "999" "/year"; with fewer it hides the second price and "or" and
     * shows the single "price" field. For a pro user it parses "data" into PaymentDetails, falling
     * back to "{}" so the parse never gets a null string.
     */
    internal fun bindMembershipSection(jsonObj: JSONObject) {
        jsonProMembership = jsonObj.optJSONObject("my_pro_membership")
        tvGoProCardTitle.text = jsonProMembership?.optString("title")

        val priceArray = jsonProMembership?.optJSONArray("prices")
        if (priceArray != null && priceArray.length() > 1) {
            tvGoProCardPrice1.text = priceArray.optJSONObject(0).optString("amount")
            tvGoProCardUnit1.text = "/" + priceArray.optJSONObject(0).optString("unit")
            tvGoProCardPrice2.text = priceArray.optJSONObject(1).optString("amount")
            tvGoProCardUnit2.text = "/" + priceArray.optJSONObject(1).optString("unit")

        } else {
            tvOr.visibility = View.GONE
            tvGoProCardPrice2.visibility = View.GONE
            tvGoProCardUnit2.visibility = View.GONE

            tvGoProCardPrice1.text = jsonProMembership?.optString("price")
        }

        tvProCardDescription.text = jsonProMembership?.optString("description")

        cardMyInsights.visibility = View.GONE
        if (NorviRex.getApp().currentUser != null && NorviRex.getApp().currentUser.isPro == 1) {
            rltGoPro.visibility = View.VISIBLE
            cardBecomePro.visibility = View.GONE

            lnrProButtons.visibility = View.VISIBLE
            btnHistory.visibility = View.VISIBLE
            layGoProCardPrice.visibility = View.GONE
            imgDivider.visibility = View.VISIBLE
            tvActiveDevices.visibility = View.VISIBLE
            rvDevices.visibility = View.VISIBLE
            tvDeviceNote.visibility = View.VISIBLE

            val jsonData = jsonProMembership?.optJSONObject("data")
            val paymentDetails = Gson().fromJson(jsonData?.toString() ?: "{}", PaymentDetails::class.java)
            devices = paymentDetails.devices

            if (jsonData != null) {
                // The billing block shows only for an active, uncancelled subscription: is_cancel
                // 0 and is_subscribe 1. Its cancel button is bound here, reading cancel_popup from
                // jsonProMembership when clicked.
                if (jsonData.optInt("is_cancel") == 0 && jsonData.optInt("is_subscribe") == 1) {
                    layBilling.visibility = View.VISIBLE
                    tvBillingDate.text = getString(R.string.billing_date, Utils.changeDateformate(jsonData.optString("plan_expiry_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"))

                    btnCancelSubscription.setOnClickListener {
                        val cancelSubscriptionDialogFragment = CancelMembershipDialogFragmentKt.newInstance()
                        cancelSubscriptionDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

                        val bundle = Bundle()
                        bundle.putString("extra_popup_data", jsonProMembership?.optJSONObject("cancel_popup").toString())
                        cancelSubscriptionDialogFragment.arguments = bundle
                        cancelSubscriptionDialogFragment.isCancelable = true
                        cancelSubscriptionDialogFragment.show(supportFragmentManager, "fragment_alert")
                    }
                } else {
                    layBilling.visibility = View.GONE
                }

                // Both dates are reformatted from the server's date-time pattern to dd/MM/yyyy; a
                // blank expiry date shows the infinity sign, which marks a plan with no end.
                if (jsonData.has("plan_activated_date") && jsonData.has("plan_expiry_date")) {
                    lnrProDateDetails.visibility = View.VISIBLE

                    tvActivatedDate.text = Utils.changeDateformate(jsonData.optString("plan_activated_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")
                    if (!jsonData.optString("plan_expiry_date").isNullOrBlank())
                        tvExpiryDate.text = Utils.changeDateformate(jsonData.optString("plan_expiry_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")
                    else
                        tvExpiryDate.text = "\u221e"
                } else {
                    lnrProDateDetails.visibility = View.GONE
                }

                // Upgrade links show only when is_display_upgrade is 1 and the user is either not
                // subscribed or has cancelled. For example, is_subscribe 1 with is_cancel 0 hides
                // the header button and every card's upgrade link, while is_cancel 1 shows the
                // header button.
                if (jsonData.optInt("is_display_upgrade") == 1 && (jsonData.optInt("is_subscribe") == 0 || jsonData.optInt("is_cancel") == 1)) {
                    btnHeaderUpgrade.visibility = View.VISIBLE

                    btnUpgrade.text = jsonData.optString("upgrade_button_text")
                } else {
                    btnHeaderUpgrade.visibility = View.GONE
                    tvPartnerCardUpgrade.visibility = View.GONE
                    tvClaimTShirtCardUpgrade.visibility = View.GONE
                    tvLimitedOfferUpgrade.visibility = View.GONE
                    tvLiveStreamingCardUpgrade.visibility = View.GONE
                    tvAdsFreeCardUpgrade.visibility = View.GONE
                }

                // This claim-button visibility holds only when the payload has no T-shirt section;
                // bindTShirtSection runs next and sets it again.
                btnClaimTShirt.visibility = if (jsonData.optInt("is_claim_tshirt") == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                lnrProDateDetails.visibility = View.GONE
            }
            // The renew card, header renew link and renew text all follow isRenew == 1, and the
            // text comes from renewText.
            tvDeviceNote.text = "*" + paymentDetails.deviceNote
            if (paymentDetails.isRenew == 1) {
                cardRenew.visibility = View.VISIBLE
            } else
                cardRenew.visibility = View.GONE

            if (paymentDetails.isRenew != 1) {
                tvHeaderRenew.visibility = View.GONE
                tvRenewText.visibility = View.GONE
            } else {
                tvRenewText.text = paymentDetails.renewText
                tvHeaderRenew.visibility = View.VISIBLE
                tvRenewText.visibility = View.VISIBLE
            }

            // The device adapter is replaced only for a non-empty list, so an empty list leaves
            // any earlier adapter on screen.
            if (!devices.isNullOrEmpty()) {
                proDevicesAdapterKt = ProDevicesAdapterKt(R.layout.raw_pro_device, devices?.toMutableList(), this@ProLandingScreenActivityKt)
                rvDevices.adapter = proDevicesAdapterKt
            }

        } else {
            // Non-pro users see only the become-pro card, whose button text comes from
            // "footer_button_1_text"; every pro-only row is hidden.
            lnrProButtons.visibility = View.GONE
            btnHistory.visibility = View.GONE
            imgDivider.visibility = View.GONE
            tvActiveDevices.visibility = View.GONE
            rvDevices.visibility = View.GONE
            tvDeviceNote.visibility = View.GONE
            cardBecomePro.visibility = View.VISIBLE
            btnBecomePro.text = jsonProMembership?.optString("footer_button_1_text")

            lnrProDateDetails.visibility = View.GONE
            rltGoPro.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the T-shirt card when the section exists and is_display is 1, and hides the card for
     * any other is_display value. A missing section returns at once and leaves the card as the
     * layout has it.
     */
    internal fun bindTShirtSection(jsonObj: JSONObject) {
        val tshirt = jsonObj.optJSONObject("t_shirt_section") ?: return
        val isDisplay = tshirt.optInt("is_display")
        if (isDisplay == 1) {
            lnrCardClaimTShirt.visibility = View.VISIBLE
            tvClaimTShirtCardTitle.text = tshirt.optString("title")
            tvClaimTShirtCardDesc.text = tshirt.optString("description")
            btnClaimTShirt.text = tshirt.optString("button_text")
            tvClaimTShirtCardFooter.text = tshirt.optString("footer_note")

            // A non-empty media_list becomes a pager of help videos. The offscreen page limit
            // equals the item count, so every page stays loaded while swiping.
            if (tshirt.optJSONArray("media_list") != null && tshirt.optJSONArray("media_list")
                    .length() > 0
            ) {
                val modelObj = Gson().fromJson<ArrayList<InsightVideos>>(
                    tshirt.optJSONArray("media_list").toString(),
                    object :
                        TypeToken<ArrayList<InsightVideos>>() {}
                        .type
                )
                val pagerAdapter =
                    StreamHelpVideoAdapter(modelObj, this, false)
                viewPagerTshirt.adapter = pagerAdapter
                viewPagerTshirt.offscreenPageLimit = modelObj.size
                viewPagerTshirt.clipToPadding = false
                viewPagerTshirt.visibility = View.VISIBLE
                pagerTshirtIndicator.visibility = View.VISIBLE
                pagerTshirtIndicator.setViewPager(viewPagerTshirt)
            }

            // The claim button shows only when the user can claim and has not yet claimed:
            // is_user_can_claim 1 with is_already_claimed 0. A claimed user instead sees the
            // claimed badge.
            val isCanClaim = tshirt.optInt("is_user_can_claim")
            val isAlreadyClaimed = tshirt.optInt("is_already_claimed")
            if (isCanClaim == 1 && isAlreadyClaimed == 0)
                btnClaimTShirt.visibility = View.VISIBLE
            else
                btnClaimTShirt.visibility = View.GONE

            tvClaimTShirtCardFooter.visibility = if (tshirt.optString("footer_note")
                    .isNullOrBlank()
            ) View.GONE else View.VISIBLE
            imgClaimed.visibility = if (isAlreadyClaimed == 1) View.VISIBLE else View.GONE
        } else
            lnrCardClaimTShirt.visibility = View.GONE
    }

    /**
     * A present section always shows the card. The button and footer are each hidden when their
     * text is blank, and the image loads only for a non-blank media_url.
     */
    internal fun bindLiveStreamSection(jsonObj: JSONObject) {
        val liveSection = jsonObj.optJSONObject("live_stream_section") ?: return
        lnrCardLiveStreaming.visibility = View.VISIBLE
        tvLiveStreamingCardTitle.text = liveSection.optString("title")
        tvLiveStreamingCardDesc.text = liveSection.optString("description")
        btnLiveStreaming.text = liveSection.optString("button_text")
        btnLiveStreaming.visibility =
            if (liveSection.optString("button_text").isNullOrBlank()) View.GONE else View.VISIBLE
        tvLiveStreamingCardFooter.text = liveSection.optString("footer_text")
        tvLiveStreamingCardFooter.visibility =
            if (liveSection.optString("footer_text").isNullOrBlank()) View.GONE else View.VISIBLE

        if (!liveSection.optString("media_url").isNullOrBlank()) {
            Utils.setImageFromUrl(
                this,
                liveSection.optString("media_url"),
                imgLiveStreaming,
                true,
                false,
                -1,
                false,
                null,
                "",
                ""
            )
        }
    }

    /**
     * Same pattern as the live-stream card: any present section shows the card, a blank footer is
     * hidden, and a blank media_url leaves the image unset.
     */
    internal fun bindAdsFreeSection(jsonObj: JSONObject) {
        val adsFree = jsonObj.optJSONObject("ad_free_section") ?: return

        lnrCardAdsFree.visibility = View.VISIBLE
        tvAdsFreeCardTitle.text = adsFree.optString("title")
        tvAdsFreeCardDesc.text = adsFree.optString("description")
        tvAdsFreeCardFooter.text = adsFree.optString("footer_text")
        tvAdsFreeCardFooter.visibility =
            if (adsFree.optString("footer_text").isNullOrBlank()) View.GONE else View.VISIBLE
        if (!adsFree.optString("media_url").isNullOrBlank()) {
            Utils.setImageFromUrl(
                this,
                adsFree.optString("media_url"),
                imgAdsFree,
                true,
                false,
                -1,
                false,
                null,
                "",
                ""
            )
        }
    }

    /**
     * Unlike the other feature cards, the highlights card is hidden again when media_url is blank,
     * so it needs an image to appear.
     */
    internal fun bindHighlightsSection(jsonObj: JSONObject) {
        val hightLight = jsonObj.optJSONObject("highlight_section") ?: return
        lnrCardHighlights.visibility = View.VISIBLE
        tvHighlightsCardTitle.text = hightLight.optString("title")
        tvHighlightsCardDesc.text = hightLight.optString("description")
        tvHighlightsCardFooter.text = hightLight.optString("footer_text")
        tvHighlightsCardFooter.visibility =
            if (hightLight.optString("footer_text").isNullOrBlank()) View.GONE else View.VISIBLE
        if (!hightLight.optString("media_url").isNullOrBlank()) {
            Utils.setImageFromUrl(
                this,
                hightLight.optString("media_url"),
                imgHighlights,
                true,
                false,
                -1,
                false,
                null,
                "",
                ""
            )
        } else {
            lnrCardHighlights.visibility = View.GONE
        }
    }

    /**
     * Shows a two-button alert; only the click with id btnAction starts the removal, and any other
     * button just closes it.
     */
    fun deleteTeamConfirmation(trackerId: Int) {
        val onClickListener = View.OnClickListener { view ->
            if (view.id == com.norvirex.andhra.R.id.btnAction) {
                removeDevice(trackerId)
            }
        }
        Utils.showAlertNew(
            this,
            getString(R.string.remove),
            getString(R.string.alert_msg_confirmed_remove_device),
            "", true, 1, getString(R.string.btn_remove), getString(R.string.btn_cancel), onClickListener, false
        )
    }


    /**
     * The toolbar home button hides the keyboard first, then leaves through onBackPressed, so the
     * same result is set as with the system back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                Utils.hideSoftKeyboard(this@ProLandingScreenActivityKt)
                onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows the insights guide only once per install, using a boolean in the app preferences. It
     * scrolls to the insights block and waits one second for the scroll to settle before showing
     * the guide. The flag is written straight away, so a guide that fails to appear is not tried
     * again.
     */
    fun displayCricInsightsHelp() {
        val preferenceUtil = PreferenceUtil.getInstance(this@ProLandingScreenActivityKt, AppConstants.APP_PREF)

        if (preferenceUtil.getBoolean("key_pro_landing_cric_insights", false)) return

        try {
            nestedScrollView.smoothScrollTo(0, rtlCricInsights.top)
            Handler().postDelayed({
                // The view is checked again after the delay, as the layout may be gone by then.
                if (rtlCricInsights != null) {
                    showShowcase(rtlCricInsights)
                }
            }, 1000)

            invalidateOptionsMenu()
            PreferenceUtil.getInstance(this@ProLandingScreenActivityKt, AppConstants.APP_PREF).putBoolean("key_pro_landing_cric_insights", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Always returns RESULT_OK, so the calling screen treats every visit as a possible plan
     * change; the slide finish replaces the default exit animation.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        Utils.finishActivitySlide(this@ProLandingScreenActivityKt)
    }

    /**
     * Called from the plan sheet's selection; the item goes straight into the upgrade payment
     * flow.
     */
    override fun onPlanSelect(proPlanItem: ProPlanItem?) {
        upgradePlan(proPlanItem)
    }

    /**
     * Public entry point so that code outside this class, such as a cancel dialog, can start the
     * cancellation request.
     */
    fun onCancelSubscription() {
        cancelSubscription()
    }


    /**
     * Inner class, so it can read the activity's resources for the screen width. Its isMonthly
     * parameter shadows the activity field and is fixed when the adapter is built.
     */
    inner class LimitedOffersAdapter(
        layoutResId: Int,
        data: ArrayList<LimitedOfferDataModel>,
        val isMonthly: Boolean
    ) :
        BaseQuickAdapter<LimitedOfferDataModel, BaseViewHolder>(
            layoutResId,
            data
        ) {
        /**
         * Each card is 90% of the screen width, so the next card peeks in; for a 1080 px screen,
         * 1080 * 90 / 100 = 972 px. Multiplying before the integer division keeps the result from
         * being truncated early.
         */
        var width: Int = (resources.displayMetrics.widthPixels * 90) / 100

        /**
         * Sets the card width first, then picks the layout: isContainImage 1 shows only the offer
         * image, and otherwise the logo, text and buttons are filled. The overlay follows
         * isMonthly.
         */
        override fun convert(holder: BaseViewHolder, item: LimitedOfferDataModel?) {
            val cardView = holder.getView<CardView>(com.norvirex.andhra.R.id.cardView)
            cardView.layoutParams.width = width

            // The data layout and the offer image are toggled by opposite tests on isContainImage,
            // so a card renders either as a full image or as its text layout.
            holder.setGone(
                com.norvirex.andhra.R.id.lnrData, item?.isContainImage == 0
            )

            holder.setGone(
                R.id.imgOffer, item?.isContainImage == 1
            )
            holder.setGone(
                R.id.lnrOverLay, isMonthly
            )
            if (item?.isContainImage == 1) {
                if (!item.image.isNullOrEmpty()
                ) {
                    Utils.setImageFromUrl(
                        mContext,
                        item.image,
                        holder.getView<ImageView>(R.id.imgOffer),
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "",
                        ""
                    )
                }
            } else {
                // Color.parseColor throws on malformed input, so the background is set only for a
                // hex value that passes the check; otherwise the card keeps its layout colour.
                if (Utils.isValidHex(item?.backGroundColor)) {
                    cardView.setCardBackgroundColor(Color.parseColor(item?.backGroundColor))
                }

                if (!item?.logo.isNullOrEmpty()) {
                    Utils.setImageFromUrl(mContext, item?.logo, holder.getView<ImageView>(R.id.imgBrandIcon), false, false, -1, false, null, "", "")
                }

                // Title and description are parsed as HTML, so server markup is rendered as styled
                // text.
                holder.setText(com.norvirex.andhra.R.id.tvTitle, Html.fromHtml(item?.title))
                holder.setText(R.id.btnPromoCode, item?.code)
                holder.setText(com.norvirex.andhra.R.id.tvDescription, Html.fromHtml(item?.description))
                holder.setText(R.id.btnMore, item?.buttonText)
                // Registering these two ids is what makes the activity's onItemChildClick fire for
                // the promo-code and more buttons.
                holder.addOnClickListener(R.id.btnPromoCode)
                holder.addOnClickListener(R.id.btnMore)
            }
        }
    }

    /**
     * Logs a pro landing screen event that records where the user came from, e.g. the home top
     * bar upgrade button.
     */
    fun logEvent(source: String) {
        try {
            FirebaseHelper.getInstance(this).logEvent("pro_landing_screen", "source", source)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * After 700 ms it collapses the app bar and animates the scroll view's scrollY to the view's
     * top over 500 ms. getTop is measured from the view's direct parent, so the position matches
     * only when that parent is the scroll view's content.
     */
    fun scrollToViewDelayed(view: View) {
        Handler().postDelayed({
            appBarLayout.setExpanded(false, true)
            val scrollAnimator = ViewPropertyObjectAnimator.animate(
                findViewById<NestedScrollView>(R.id.nestedScrollView)
            ).scrollY(view.getTop()).get()

            val animatorSet = AnimatorSet()
            animatorSet.play(scrollAnimator)
            animatorSet.duration = 500
            animatorSet.start()
        }, 700)
    }
}

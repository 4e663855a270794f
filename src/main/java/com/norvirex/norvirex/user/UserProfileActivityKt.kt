/*
 * Runs a player profile screen. On create it works out which player to show, then fetches that
 * profile, or shows a retry view when offline. The fetched fields are copied into the session user
 * and the UserMaster table, and profile-completion progress is loaded after that. Each resume
 * redraws the details from the session user, uploads any new photo path that the camera flow left
 * in CAMERA_PREF, and refreshes the progress bar. Most buttons open another screen and log a
 * Firebase event, while logout, device removal, cancelling and upgrading go through tagged
 * ApiCallManager calls; some of those tags are cancelled in onStop. For upgrades, plan data is
 * fetched once and cached, a plans sheet is shown, and the sheet's onPlanSelect callback builds
 * the payment request.
 */
package com.norvirex.norvirex.user

import com.norvirex.norvirex.yearlyinnings.PlayerYearlyInningsActivityKt
import com.norvirex.norvirex.story.StoryDetailActivityKt
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.ProgressBarAnimation
import com.norvirex.android.util.Utils
import com.norvirex.android.view.ItemDecorator
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.ProPlanSelectListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.badges.BadgesActivity
import com.norvirex.norvirex.database.NorviRexContract
import com.norvirex.norvirex.insights.DevicesFragment
import com.norvirex.norvirex.insights.FilterDialogFragmentKt
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.GoProPlansBottomSheetFragmentKt
import com.norvirex.norvirex.insights.InsightsHistoryActivityKt
import com.norvirex.norvirex.insights.MakePaymentActivityKt
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.insights.ProDevicesAdapterKt
import com.norvirex.norvirex.insights.ProLandingScreenActivityKt
import com.norvirex.norvirex.insights.UserProfileConnectionsAdapter
import com.norvirex.norvirex.login.PlayerProfileActivity
import com.norvirex.norvirex.login.SignUpActivity
import com.norvirex.norvirex.model.Device
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GoProContent
import com.norvirex.norvirex.model.InsightPricingPlanPaymentKt
import com.norvirex.norvirex.model.PaymentDetails
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerData
import com.norvirex.norvirex.model.ProPlanItem
import com.norvirex.norvirex.model.StoryHome
import com.norvirex.norvirex.model.User
import com.norvirex.norvirex.notification.NotificationCategoriesActivityKt
import com.norvirex.norvirex.story.StoryAvatarAdapterKt
import com.norvirex.squarecamera.stickercamera.app.camera.CameraManager
import com.norvirex.squarecamera.stickercamera.app.camera.ui.PhotoProcessActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_user_profile.*

import net.glxn.qrgen.android.QRCode

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call

class UserProfileActivityKt : BaseActivity(), InsightsFilter, ProPlanSelectListener {

    /**
     * Request code for the combined storage and camera permission request;
     * onRequestPermissionsResult matches it here and uses 102 separately for the share permission.
     */
    private val permissionRequestCode = 1
    /**
     * Passed when starting the pro screens and the payment screen; a RESULT_OK coming back with
     * this code makes onActivityResult reload the profile.
     */
    val REQUEST_UPGRADE_PRO = 561
    /**
     * Passed when starting the edit screen; a RESULT_OK with this code also reloads the profile,
     * so edits made there show up here.
     */
    val REQUEST_EDIT_PROFILE = 562
    /**
     * Set to true by checkStoragePermissions when camera access is already held, or by
     * onRequestPermissionsResult when it is granted; after the permission dialog, this flag alone
     * decides whether the photo picker opens.
     */
    internal var cameraGranted = false
    /**
     * Last photo path handled by onResume. Null means the user just started the photo flow, so any
     * path found is uploaded. The initial "" means nothing was started here, so a stale path from
     * an earlier run is only recorded, not uploaded.
     */
    private var userImagePath: String? = ""
    /**
     * Id of the profile being shown, resolved in setupToolbar; it is sent with the profile fetch,
     * the photo upload and the followers and cricket-profile screens.
     */
    private var playerId: Int = 0
    /**
     * Profile parsed from get_player_profile; it stays null until the first successful load, and
     * pickProfilePhoto, uploadProfilePhoto and updateFirebaseUserProperties read it.
     */
    var playerData: PlayerData? = null
    /**
     * Styled title built by setCollapsedTitle and swapped into the collapsing toolbar by the app
     * bar offset listener once the bar is collapsed.
     */
    private var collapsedTitle: SpannableString? = null
    internal var user: User? = null
    /**
     * Completion percentage from get_player_progress; it stays 0 until the first response and
     * drives updateProgressBar and the check in onResume.
     */
    internal var progress = 0
    /**
     * Progress dialog shared by removeDevice, getGoProContent, cancelSubscription and the plan
     * callbacks; each new call overwrites it, so a callback hides whichever dialog is stored at
     * that moment.
     */
    internal var dialog: Dialog? = null
    /**
     * Registered trackers from the profile or remove-device response; rvDevices row positions
     * index straight into this list when a device is removed.
     */
    internal var devices: MutableList<Device>? = null
    internal var proDevicesAdapterKt: ProDevicesAdapterKt? = null
    /**
     * The one showcase overlay on screen; both showcase methods hide the current one before
     * building a replacement, so two overlays never stack.
     */
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    var jsonProMembership: JSONObject? = null
    /**
     * Copied from the pro_from_tag extra in setupToolbar and put into the renew payment request in
     * addPaymentRequest.
     */
    var tagForEvent = ""
    /**
     * Plan id and price used unchanged by addPaymentRequest to build the renew request.
     */
    var planId = 1
    var price = ""
    /**
     * Cached plan data. Once either plan fetch fills it, fetchProDrawerPlan shows the sheet from
     * the cache without another network call.
     */
    var pricingPlanPaymentKt: InsightPricingPlanPaymentKt? = null
    /**
     * Cached content from getGoProContent; while it is set, the renew button skips the network
     * fetch.
     */
    internal var goProContent: GoProContent? = null
    /**
     * Set by the two upgrade buttons just before the plans fetch, then sent as tagForEvent by
     * upgradePlan once the user picks a plan.
     */
    var upgradeSource = ""

    /**
     * The order matters: setupToolbar fills playerId before loadPlayerProfile sends it, and the
     * click listeners are attached whether or not the device is online.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)

        setupToolbar()

        // Offline, the retry view is shown in place of the scroll content, and its callback runs
        // the same profile load once the user retries.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(
                R.id.layoutNoInternet,
                R.id.nestedScrollView
            ) { loadPlayerProfile() }
        } else {
            loadPlayerProfile()
        }


        setupClickListeners()

        // Turning off nested scrolling lets the connections list scroll along with the outer
        // scroll view instead of catching the gesture itself.
        rvConnections.isNestedScrollingEnabled = false
    }

    /**
     * Sets up the action bar, resolves the player id, loads the version label and badge image, and
     * reads the tag sent with the launching intent.
     */
    fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f

        // The id is chosen in order: the playerId extra, then the signed-in user's id, then 0 for
        // a guest without the extra. For example, a guest opening this screen with no extras gets
        // 0.
        playerId = if (intent.hasExtra("playerId")) {
            intent.getIntExtra("playerId", 0)
        } else if (!NorviRex.getApp().isGuestUser) {
            val user = NorviRex.getApp().currentUser
            user!!.userId
        } else {
            0
        }

        // A blank title keeps the toolbar empty while it is expanded; setAppBarOffsetListener puts
        // collapsedTitle in place once the bar collapses.
        collapsingToolbar.title = " "

        showAppVersion()

        rvDevices.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // When the extra is missing or null, tagForEvent stays "".
        if (intent.hasExtra("pro_from_tag")) {
            val bundle = intent.extras
            tagForEvent = bundle?.getString("pro_from_tag") ?: ""
        }
        Utils.setImageFromUrl(
            this,
            "https://media.sportsprofile.example/android_resources/badges_section_image.png",
            ivBadges,
            true,
            false,
            -1,
            false,
            null,
            "",
            ""
        )
    }

    /**
     * Sets the arrow and share icons, then wires every tappable view. Most handlers start a
     * screen, play a transition and log a my_profile_activity event whose buttonName is the view's
     * current text.
     */
    fun setupClickListeners() {
        // Set drawable icons
        tvShareScanTag.setCompoundDrawablesRelativeWithIntrinsicBounds(
            Utils.setVectorForPreLollipop(R.drawable.share_green_18, this@UserProfileActivityKt),
            null,
            null,
            null
        )

        tvMyCricketProfile.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            Utils.setVectorForPreLollipop(R.drawable.ic_right_arrow_white, this),
            null
        )
        tvNotiPref.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            Utils.setVectorForPreLollipop(R.drawable.ic_right_arrow_gray, this),
            null
        )

        tvPurchaseHistory.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            Utils.setVectorForPreLollipop(R.drawable.ic_right_arrow_gray, this),
            null
        )

        // Set drawable icons for App Code
        tvAppCode.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            Utils.setVectorForPreLollipop(R.drawable.ic_right_arrow_gray, this),
            null
        )

        // Click listeners
        tvNotiPref.setOnClickListener {
            // Navigate to notification preferences
            startActivity(
                Intent(
                    this,
                    NotificationCategoriesActivityKt::class.java
                )
            )
            Utils.activityChangeAnimationSlide(this, true)

            // Logging is wrapped so an exception from Firebase is printed instead of escaping the
            // click handler; the navigation above has already started by then.
            try {
                FirebaseHelper.getInstance(this).logEvent(
                    "my_profile_activity",
                    "buttonName",
                    tvNotiPref.text.toString()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        tvPurchaseHistory.setOnClickListener {
            // Navigate to purchase history
            startActivity(Intent(this, PurchaseHistoryActivityKt::class.java))
            Utils.activityChangeAnimationSlide(this, true)

            try {
                FirebaseHelper.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        tvPurchaseHistory.text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Whether email is verified is read from the screen itself: a hidden verify-email card
        // counts as verified, and showVerifyEmailCard is what makes it visible.
        tvEditProfile.setOnClickListener {
            val intent = Intent(this, EditUserProfileActivityKt::class.java)
            // Check if email verification card is hidden (meaning email is verified)
            val isEmailVerified = lnrVerifyEmail.visibility == View.GONE
            intent.putExtra("extra_is_email_verified", isEmailVerified)
            // Started for result so that a RESULT_OK from the edit screen reloads the profile
            // through onActivityResult.
            startActivityForResult(intent, REQUEST_EDIT_PROFILE)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)

            try {
                FirebaseHelper.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        tvEditProfile.text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Same launch as the edit-profile button, but nothing is logged.
        tvCompletedProfile.setOnClickListener {
            val intent = Intent(this, EditUserProfileActivityKt::class.java)
            // Check if email verification card is hidden (meaning email is verified)
            val isEmailVerified = lnrVerifyEmail.visibility == View.GONE
            intent.putExtra("extra_is_email_verified", isEmailVerified)
            startActivityForResult(intent, REQUEST_EDIT_PROFILE)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
        }

        // Tapping this row opens the QR view for a player, the same screen as the QR card and tag
        // icons.
        lnrFollowing.setOnClickListener {
            val intent = Intent(this, ViewQRActivityKt::class.java)
            intent.putExtra("barcodeScanType", "player")
            startActivity(intent)
            overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out)
        }

        // Opens the player profile in own-profile mode for playerId, with the fixed position
        // extras this screen sends; the event is logged with a literal name, not a view's text.
        lnrFollowers.setOnClickListener {
            val myIntent = Intent(this, PlayerProfileActivity::class.java)
            myIntent.putExtra("myProfile", true)
            myIntent.putExtra("position", 6)
            myIntent.putExtra("connection_position", 1)
            myIntent.putExtra("playerId", playerId)
            startActivity(myIntent)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)

            try {
                FirebaseHelper.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        "Followers"
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // This button and the row below open the same own-profile screen for playerId and differ
        // only in which text is logged.
        btnGotoMyCricketProfile.setOnClickListener {
            // Navigate to player profile
            val myIntent = Intent(this, PlayerProfileActivity::class.java)
            myIntent.putExtra("myProfile", true)
            myIntent.putExtra("playerId", playerId)
            startActivity(myIntent)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)

            try {
                FirebaseHelper.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        btnGotoMyCricketProfile.text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        tvMyCricketProfile.setOnClickListener {
            // Navigate to player profile
            val myIntent = Intent(this, PlayerProfileActivity::class.java)
            myIntent.putExtra("myProfile", true)
            myIntent.putExtra("playerId", playerId)
            startActivity(myIntent)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)

            try {
                FirebaseHelper.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        tvMyCricketProfile.text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // This image, the add-friends text, the connection row and any list row below all open the
        // connections screen with source "My Profile". All four log tvAddFriends' text, which
        // setConnections replaces with the server's header text.
        ivNoConnections.setOnClickListener {
            val myIntent = Intent(this, ConnectionsActivityKt::class.java)
            myIntent.putExtra("isFromSource", "My Profile")
            startActivity(myIntent)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)

            try {
                FirebaseHelper.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        tvAddFriends.text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        tvAddFriends.setOnClickListener {
            val myIntent = Intent(this, ConnectionsActivityKt::class.java)
            myIntent.putExtra("isFromSource", "My Profile")
            startActivity(myIntent)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)

            try {
                FirebaseHelper.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        tvAddFriends.text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        rltConnection.setOnClickListener {
            val myIntent = Intent(this, ConnectionsActivityKt::class.java)
            myIntent.putExtra("isFromSource", "My Profile")
            startActivity(myIntent)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)

            try {
                FirebaseHelper.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        tvAddFriends.text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The tapped position is ignored; every connection avatar opens the full connections list.
        rvConnections.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {

                val myIntent = Intent(this@UserProfileActivityKt, ConnectionsActivityKt::class.java)
                myIntent.putExtra("isFromSource", "My Profile")
                startActivity(myIntent)
                overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)

                try {
                    FirebaseHelper.getInstance(this@UserProfileActivityKt)
                        .logEvent(
                            "my_profile_activity",
                            "buttonName",
                            tvAddFriends.text.toString()
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // Both pro buttons open the same screen for result and differ only in their pro_from_tag.
        // The type id is the signed-in user's id, not playerId.
        btnBecomePro.setOnClickListener {
            val intent = Intent(this, GoProActivityKt::class.java)
            intent.putExtra("pro_from_tag", "PLAYER_PROFILE_BECOME_A_PRO")
            intent.putExtra("isProFromType", "player")
            intent.putExtra("isProFromTypeId", NorviRex.getApp().currentUser.userId)
            startActivityForResult(intent, REQUEST_UPGRADE_PRO)
            Utils.activityChangeAnimationSlide(this, true)

            try {
                FirebaseHelper.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        btnBecomePro.text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        btnGoPro.setOnClickListener {
            val intent = Intent(this, GoProActivityKt::class.java)
            intent.putExtra("pro_from_tag", "PLAYER_PROFILE_GO_PRO")
            intent.putExtra("isProFromType", "player")
            intent.putExtra("isProFromTypeId", NorviRex.getApp().currentUser.userId)

            startActivityForResult(intent, REQUEST_UPGRADE_PRO)
            Utils.activityChangeAnimationSlide(this, true)

            try {
                FirebaseHelper.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        btnGoPro.text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Insights open only for a signed-in user whose isValidDevice is 1. Anyone else gets the
        // devices dialog, which is skipped while the activity is finishing.
        btnMyInsights.setOnClickListener {
            val currentUser = NorviRex.getApp().currentUser
            if (currentUser != null && currentUser.isValidDevice == 1) {
                val intent = Intent(this, PlayerInsighsActivity::class.java)
                intent.putExtra("pro_from_tag", UserProfileActivityKt::class.java.simpleName)
                intent.putExtra("playerId", currentUser.userId)
                startActivity(intent)
                Utils.activityChangeAnimationSlide(this, true)
                try {
                    FirebaseHelper.getInstance(this)
                        .logEvent(
                            "my_profile_activity",
                            "buttonName",
                            btnMyInsights.text.toString()
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                if (!this.isFinishing) {
                    val invalidDeviceFragment = DevicesFragment.newInstance()
                    invalidDeviceFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                    invalidDeviceFragment.isCancelable = true
                    invalidDeviceFragment.show(supportFragmentManager, "fragment_alert")
                }
            }
        }
        btnHistory.setOnClickListener {
            startActivity(Intent(this, InsightsHistoryActivityKt::class.java))
            Utils.activityChangeAnimationSlide(this, true)

            try {
                FirebaseHelper.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        btnHistory.text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        btnClaimTShirt.setOnClickListener {
            startActivity(Intent(this, ClaimTShirtActivityKt::class.java))
            Utils.activityChangeAnimationSlide(this, true)

            try {
                FirebaseHelper.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        btnClaimTShirt.text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // upgradeSource must be set before the fetch, because upgradePlan reads it only later,
        // when the user picks a plan in the sheet.
        tvProCardUpgrade.setOnClickListener {
            upgradeSource = "MY_PROFILE_UPGRADE"
            fetchProDrawerPlan()

            try {
                FirebaseHelper.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        tvProCardUpgrade.text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Same plans flow with a different upgradeSource; the event is logged with
        // tvProCardUpgrade's text.
        btnTopUpgrade.setOnClickListener {
            upgradeSource = "GENERAL_PROFILE_UPGRADE"
            fetchProDrawerPlan()

            try {
                FirebaseHelper.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        tvProCardUpgrade.text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btnUpgrade.setOnClickListener { }

        // This icon, the tap-to-view text and the QR card all open the player QR view and log
        // "Scan Tag".
        ivFullScreenTag.setOnClickListener {
            val intent = Intent(this, ViewQRActivityKt::class.java)
            intent.putExtra("barcodeScanType", "player")
            startActivity(intent)
            overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out)

            try {
                FirebaseHelper.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        "Scan Tag"
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        tvTapToView.setOnClickListener {
            val intent = Intent(this, ViewQRActivityKt::class.java)
            intent.putExtra("barcodeScanType", "player")
            startActivity(intent)
            overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out)

            try {
                FirebaseHelper.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        "Scan Tag"
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        cardQrCode.setOnClickListener {
            val intent = Intent(this, ViewQRActivityKt::class.java)
            intent.putExtra("barcodeScanType", "player")
            startActivity(intent)
            overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out)

            try {
                FirebaseHelper.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        "Scan Tag"
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Clearing userImagePath tells onResume to upload whatever path the camera flow writes;
        // this icon starts the flow without logging.
        ivCamera.setOnClickListener {
            userImagePath = null
            startProfilePhotoFlow()
        }

        imgPlayer.setOnClickListener {
            userImagePath = null
            startProfilePhotoFlow()

            try {
                FirebaseHelper.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        "Update Profile Photo"
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Sharing goes through the permission check, which either shares at once or asks for write
        // access first.
        tvShareScanTag.setOnClickListener {
            checkSharePermissionAndShare()
        }

        // Offers two logout choices. Index 0 is this device and index 1 is all devices, with the
        // first preselected; the chosen index comes back through onApplyFilter.
        tvLogout.setOnClickListener {
            val filterArrayList = ArrayList<FilterModel>()
            filterArrayList.add(FilterModel(getString(R.string.logout_from_this_device), true))
            filterArrayList.add(FilterModel(getString(R.string.logout_from_all_devices), false))

            // Logout option picker, the result comes back through onApplyFilter
            val filterDialogFragment = FilterDialogFragmentKt.newInstance()
            filterDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.logout_title))
            args.putString("filterType", "")
            args.putString("filterExtraNote", getString(R.string.info_logout_msg))
            args.putParcelableArrayList("filter_data", filterArrayList)
            args.putInt("selectedFilter", 0)
            filterDialogFragment.arguments = args
            filterDialogFragment.isCancelable = true

            filterDialogFragment.show(supportFragmentManager, "fragment_alert")
        }

        // The alert listener gets clicks from both buttons; only btnAction goes on to the timed
        // clear-data dialog.
        tvClearData.setOnClickListener {
            val listener = View.OnClickListener {
                if (it.id == R.id.btnAction) {
                    showRemoveAppDataDialog()
                }
            }
            Utils.showAlertNew(
                this@UserProfileActivityKt,
                getString(R.string.clear_data_title),
                getString(R.string.clear_data_msg),
                "",
                true,
                3,
                getString(R.string.yes_i_am_sure),
                getString(R.string.btn_cancel),
                listener,
                false
            )
        }

        // Only a tap on a row's btnRemove acts. Its position is looked up in devices, so that list
        // must be the one backing the current adapter.
        rvDevices.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.btnRemove -> {
                        deleteTeamConfirmation(devices!![position].trackerId!!)
                    }
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }
        })

        // Renew sends "en" as the content type; it reuses cached goProContent when there is one
        // and otherwise fetches it.
        btnRenew.setOnClickListener {
            getGoProContent("en")

            try {
                FirebaseHelper.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        btnRenew.text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        lnrBadges.setOnClickListener {
            // Navigate to badges
            val intent = Intent(this, BadgesActivity::class.java)
            startActivity(intent)
            Utils.activityChangeAnimationSlide(this, true)
        }
        btnAllBadges.setOnClickListener {
            // Navigate to badges
            val intent = Intent(this, BadgesActivity::class.java)
            startActivity(intent)
            Utils.activityChangeAnimationSlide(this, true)
        }

        btnProLanding.setOnClickListener {
            startActivity(Intent(this, ProLandingScreenActivityKt::class.java))
            Utils.activityChangeAnimationSlide(this, true)
        }
        // Shows the app-code sheet with an empty argument, using the sheet's own tag.
        tvAppCode.setOnClickListener {
            val appCodeSheet = AppCodeBottomSheetFragmentKt.newInstance("")
            appCodeSheet.show(supportFragmentManager, appCodeSheet.tag)
        }
    }

    /**
     * Fills the details and QR card from the session user, not from playerData, so it shows
     * whatever updateUserFromPlayerData last stored; with no user it changes nothing.
     */
    fun populateUserDetails() {
        user = NorviRex.getApp().currentUser
        if (user != null) {
            tvPlayerName.text = user!!.name
            tvLocation.text = NorviRex.getApp().database.getCityFromId(user!!.cityId)
            // An empty role, style, birth date or email is shown as "-"; the mobile number is
            // shown as stored.
            tvPlayingRole.text = if (Utils.isEmptyString(user!!.playerRole))
                "-"
            else
                user!!.playerRole

            tvBattingStyle.text = if (Utils.isEmptyString(user!!.battingHand))
                "-"
            else
                user!!.battingHand

            tvBowlingStyle.text = if (Utils.isEmptyString(user!!.bowlingType))
                "-"
            else
                user!!.bowlingType

            tvDob.text = if (Utils.isEmptyString(user!!.dob))
                "-"
            else
                user!!.dob

            tvMobileNumber.text = user!!.mobile
            tvEmail.text = if (Utils.isEmptyString(user!!.email))
                "-"
            else
                user!!.email


            tvQrPlayerName.text = user!!.name

            // Joins the non-empty role, batting hand and bowling type with ", ". For example, role
            // "Batsman", no hand and bowling "Off spin" gives "Batsman, Off spin"; if all three
            // are empty the text is "".
            var playingRole = ""
            if (!user!!.playerRole.isNullOrEmpty())
                playingRole = user!!.playerRole

            if (!user!!.battingHand.isNullOrEmpty()) {
                playingRole = if (playingRole.isNotEmpty()) {
                    playingRole + ", " + user!!.battingHand
                } else {
                    user!!.battingHand
                }
            }

            if (!user!!.bowlingType.isNullOrEmpty()) {
                playingRole = if (playingRole.isNotEmpty()) {
                    playingRole + ", " + user!!.bowlingType
                } else {
                    user!!.bowlingType
                }
            }
            tvQrPlayerRole.text = playingRole

            // With no photo URL the placeholder drawable is used; otherwise the URL is loaded with
            // the size and folder arguments this helper takes.
            if (Utils.isEmptyString(user!!.profilePhoto)) {
                imgQrPlayer.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                Utils.setImageFromUrl(
                    this, user!!.profilePhoto, imgQrPlayer, false, false,
                    -1, false, null, "m", "user_profile/"
                )
            }

            // The QR image encodes the URL built by Utils.getQrCodeUrl from the user's id and
            // name; when no bitmap comes back, the previous image stays.
            val bm = QRCode.from(
                Utils.getQrCodeUrl(
                    "player", user!!.userId, user!!.name
                )
            ).bitmap()
            if (bm != null) {
                ivQrCode.setImageBitmap(bm)
            }

            // Gender 0 shows male, 1 shows female, and any other value shows "-".
            if (user!!.gender == 0)
                tvGender.text = getString(R.string.male)
            else if (user!!.gender == 1)
                tvGender.text = getString(R.string.female)
            else
                tvGender.text = "-"
        }
    }

    /**
     * Shows a progress dialog, requests the profile for playerId, and on success updates the
     * session user, Firebase properties and device list. It then hands the response to the card
     * renderer and finally loads completion progress.
     */
    fun loadPlayerProfile() {
        val dialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.getUserProfile(
            Utils.udid(this), NorviRex.getApp().accessToken, playerId
        )
        ApiCallManager.enqueue("get_player_profile", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // On failure the retry view replaces the content, retrying calls this method
                // again, and the dialog is dismissed before returning.
                if (err != null) {
                    Logger.d("err " + err)
                    loadNoInternetConnectionView(
                        R.id.layoutNoInternet,
                        R.id.nestedScrollView
                    ) { loadPlayerProfile() }
                    Utils.hideProgress(dialog)
                    return
                }
                val data = response!!.data as JsonObject

                Logger.d("get_player_profile $data")
                try {
                    // A JSONException anywhere in this block skips the remaining steps, but the
                    // card rendering and progress load after the catch still run.
                    playerData = Gson().fromJson(data.toString(), PlayerData::class.java)
                    updateUserFromPlayerData(playerData, response.jsonObject)
                    updateFirebaseUserProperties()

                    if (response.jsonObject.getJSONArray("devices") != null) {
                        val gson = Gson()
                        // A TypeToken keeps the element type of the list, which Gson needs to
                        // build Device objects from the "devices" array.
                        val type = object : TypeToken<ArrayList<Device>>() {}.type
                        devices = gson.fromJson(
                            response.jsonObject.getJSONArray("devices").toString(),
                            type
                        )
                    }

                    // A new adapter is made only when at least one device came back.
                    if (devices!!.isNotEmpty()) {
                        proDevicesAdapterKt =
                            ProDevicesAdapterKt(R.layout.raw_pro_device, devices, this@UserProfileActivityKt)
                        rvDevices.adapter = proDevicesAdapterKt
                    }


                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // The profile's cards (verify email, cricket profile, pro membership, connections)
                PlayerProfileApiCallback(dialog, this@UserProfileActivityKt).onApiResponse(null, response)
                Utils.hideProgress(dialog)
                // Passing false means a profile that is already 100% complete hides the progress
                // layout instead of replaying the animation.
                loadPlayerProgress(false)
            }
        })
    }

    /**
     * Shows "Version " followed by the installed versionName; any failure is printed and the label
     * stays as laid out.
     */
    fun showAppVersion() {
        try {
            val pinfo = this.packageManager.getPackageInfo(this.packageName, 0)
            tvVersionName.text = "Version " + pinfo.versionName
        } catch (ex: PackageManager.NameNotFoundException) {
            ex.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fetches completion progress for the signed-in user's id, which may differ from playerId. It
     * can also store a country id, then shows or hides the progress layout.
     */
    fun loadPlayerProgress(showGoNxtLayout: Boolean) {
        val call = NorviRex.apiClient.getPlayerProgress(
            Utils.udid(this), NorviRex.getApp().accessToken, NorviRex.getApp().currentUser!!.userId
        )
        ApiCallManager.enqueue("get_player_progress", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err " + err)
                    return
                }
                try {
                    val jsonObject = response!!.jsonObject
                    Logger.d("player progress " + jsonObject)
                    // optInt returns 0 for a missing "progress", so a response without it behaves
                    // like an empty profile.
                    progress = jsonObject.optInt("progress")
                    val countryId = jsonObject.optInt("country_id")
                    // A positive country id is saved to the session user and its UserMaster row;
                    // guests and a 0 id are skipped.
                    if (countryId > 0 && !NorviRex.getApp().isGuestUser) {
                        val user = NorviRex.getApp().currentUser
                        user!!.countryId = countryId
                        NorviRex.getApp().loginUser(user.toJson())
                        NorviRex.getApp().database.insert(
                            NorviRexContract.UserMaster.TABLE,
                            arrayOf(user.getContentValue())
                        )
                    }

                    // If showGoNxtLayout is true or progress is below 100, the bar is updated. For
                    // example, 100 on the initial load hides the layout, while 100 after a profile
                    // edit plays the completion check.
                    if (showGoNxtLayout || progress != 100)
                        updateProgressBar()
                    else
                        layProgress.visibility = View.GONE
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Copies playing role, batting and bowling style, and birth date from playerData into Firebase
     * user properties; it returns early when no profile has loaded.
     */
    fun updateFirebaseUserProperties() {
        if (playerData==null)
            return
        try {
            FirebaseHelper.getInstance(this).setUserProperty(
                "PLAYING_ROLE", playerData!!.playingRole
            )
            FirebaseHelper.getInstance(this)
                .setUserProperty("BATTING_STYLE", playerData!!.battingHand)
            FirebaseHelper.getInstance(this)
                .setUserProperty("BOWLING_STYLE", playerData!!.bowlingStyle)
            FirebaseHelper.getInstance(this)
                .setUserProperty("DATE_OF_BIRTH", playerData!!.dob)
        } catch (j: JSONException) {
            j.printStackTrace()
        }
    }

    /**
     * The server values overwrite the session user and the UserMaster row. is_pro comes from the
     * raw json because PlayerData does not supply it here; a json without it (the profile cards'
     * my_profile_data) leaves the stored value.
     */
    fun updateUserFromPlayerData(playerData: PlayerData?, jsonObj: JSONObject) {
        val user = NorviRex.getApp().currentUser
        // playerData must be non-null here; both callers pass the profile they just parsed or
        // updated.
        user!!.battingHand = playerData!!.battingHand
        user.bowlingType = playerData.bowlingStyle

        user.pkBowlingTypeId = playerData.bowlingTypeId
        user.pkPlayingRoleId = playerData.playingRoleId
        user.playerRole = playerData.playingRole
        user.profilePhoto = playerData.profilePhoto
        user.isPro = jsonObj.optInt("is_pro", user.isPro)
        user.gender = playerData.gender
        user.isPrimaryLogin = playerData.isPrimaryLogin

        // The updated user is saved both as the session's json and as a UserMaster row, so
        // populateUserDetails and later launches see the same values.
        NorviRex.getApp().loginUser(user.toJson())
        NorviRex.getApp().database.insert(
            NorviRexContract.UserMaster.TABLE,
            arrayOf(user.getContentValue())
        )
    }

    /**
     * If a permission is missing, this only sends the request; the picker then opens from
     * onRequestPermissionsResult once camera access is granted.
     */
    fun startProfilePhotoFlow() {
        if (checkStoragePermissions()) {
            pickProfilePhoto()
        }
    }

    /**
     * Returns true when write, read and camera access are all held. Below Android M permissions
     * are granted at install, so it returns true at once. Otherwise any missing ones are requested
     * together and it returns false.
     */
    fun checkStoragePermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissionWrite =
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val permissionRead = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            val cameraPermission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            )
            val listPermissionsNeeded = ArrayList<String>()

            if (permissionWrite != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            if (permissionRead != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            // When camera access is already held, the flag is set here so a later permission
            // result for storage alone can still open the picker.
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA)
            } else {
                cameraGranted = true
            }

            // For example, if only the camera is missing, the request holds just CAMERA.
            if (listPermissionsNeeded.isNotEmpty()) {
                requestPermissions(
                    listPermissionsNeeded.toTypedArray(),
                    permissionRequestCode
                )
                return false
            }
            return true
        }
        return true
    }

    /**
     * Clears the saved photo path first, so onResume only reacts to a path written during this
     * run. With no current photo it opens the camera; otherwise it opens the photo editor on the
     * existing photo URL.
     */
    fun pickProfilePhoto() {
        val myPreference = PreferenceUtil.getInstance(this, AppConstants.CAMERA_PREF)
        myPreference.putString(AppConstants.KEY_PROFILE_IMAGE_PATH, "")
        if (playerData?.profilePhoto.isNullOrEmpty()) {
            CameraManager.getInst().openCamera(this)
        } else {
            val intent = Intent(this, PhotoProcessActivity::class.java)
            intent.data = Uri.parse(playerData?.profilePhoto)
            startActivity(intent)
        }
    }

    /**
     * Receives the index chosen in the logout picker. 0 logs out this device and 1 logs out all
     * devices; any other value, including null, shows an error bar.
     */
    override fun onApplyFilter(`object`: Int?, type: String?) {
        if (`object` == 0) {
            logoutUser(false)
            try {
                FirebaseHelper.getInstance(this).logEvent(
                    "log_out",
                    "item_name",
                    "single_device"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (`object` == 1) {
            logoutUser(true)
            try {
                FirebaseHelper.getInstance(this).logEvent(
                    "log_out",
                    "item_name",
                    "all_devices"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_select_logout_option))
        }

    }

    /**
     * Deletes the team, user and mapping tables before any network call, reading the user first so
     * its token can still be sent. It then either goes straight to sign-up or signs out on the
     * server.
     */
    fun logoutUser(logoutAllDevices: Boolean) {
        val user = NorviRex.getApp().currentUser
        NorviRex.getApp().database.deleteTableData(NorviRexContract.TeamMaster.TABLE)
        NorviRex.getApp().database.deleteUserMaster(NorviRex.getApp().currentUser)
        NorviRex.getApp().database.deleteTableData(NorviRexContract.UserMaster.TABLE)
        NorviRex.getApp().database.deleteTableData(NorviRexContract.TeamPlayerMapping.TABLE)


        // With no session user there is nothing to sign out: the app preferences are cleared and
        // sign-up opens as a new task that replaces the back stack, so Back cannot return here.
        if (user == null) {
            val myPreference = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
            myPreference.clearAll()

            val intent = Intent(this, SignUpActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        } else {

            val progress = Utils.showProgress(this, getString(R.string.logging_out), false)

            // The flag picks the endpoint: false signs out only this device, true signs out all
            // devices.
            val call: Call<JsonObject> = if (!logoutAllDevices)
                NorviRex.apiClient.signOut(Utils.udid(this), user.accessToken)
            else
                NorviRex.apiClient.signOutAllDevices(Utils.udid(this), user.accessToken)

            ApiCallManager.enqueue("sign_out", call, object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err $err")
                        CommonUtilsKt.showBottomErrorBar(this@UserProfileActivityKt, err.message)
                    } else
                        CommonUtilsKt.showBottomSuccessBar(
                            this@UserProfileActivityKt,
                            "",
                            response!!.jsonObject.optString("message")
                        )

                    // After either outcome the dialog is hidden and app data is cleared, so the
                    // local logout finishes even when the server call fails.
                    Utils.hideProgress(progress)

                    Utils.clearAppData(this@UserProfileActivityKt)
                }
            })

        }
    }

    /**
     * Cancels the tagged upload, sign-out, profile, progress and device-removal calls so their
     * callbacks do not touch views after stop. The go-pro, pricing, drawer-plan and
     * cancel-subscription calls are not cancelled here.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("upload_media")
        ApiCallManager.cancelCall("sign_out")
        ApiCallManager.cancelCall("get_player_profile")
        ApiCallManager.cancelCall("get_player_progress")
        ApiCallManager.cancelCall("removeRegisteredDevice")
        super.onStop()
    }

    /**
     * First redraws details from the session user, then handles a newly captured photo, then
     * refreshes progress, and finally hides the pro buttons that apply.
     */
    override fun onResume() {
        super.onResume()
        populateUserDetails()

        val myPreference = PreferenceUtil.getInstance(this, AppConstants.CAMERA_PREF)
        val filePath = myPreference.getString(AppConstants.KEY_PROFILE_IMAGE_PATH)
        // Example: with path "/p/a.jpg" and userImagePath null, the photo is uploaded and shown
        // from the local file. A later resume with the same path does nothing. A new "/p/b.jpg"
        // goes through the second branch and is uploaded.
        if (!filePath.equals("", ignoreCase = true)) {
            Logger.e("filePath= $filePath")
            if (!Utils.isEmptyString(filePath)) {
                val file = File(filePath)
                if (userImagePath == null) {
                    Logger.e("userImagePath null= $filePath")
                    userImagePath = filePath
                    uploadProfilePhoto()
                    Utils.setImageFromUrl(
                        this, "", imgPlayer, false, false, -1,
                        true, file, "", ""
                    )
                    Utils.setImageFromUrl(
                        this, "", imgQrPlayer, false, false, -1,
                        true, file, "", ""
                    )
                } else if (!Utils.isEmptyString(userImagePath) && !userImagePath.equals(
                        filePath, ignoreCase = true
                    )
                ) {
                    userImagePath = filePath
                    uploadProfilePhoto()
                    Utils.setImageFromUrl(
                        this, "", imgPlayer, false, false, -1,
                        true, file, "", ""
                    )
                    Utils.setImageFromUrl(
                        this, "", imgQrPlayer, false, false, -1,
                        true, file, "", ""
                    )
                }
                // The path is recorded even when neither branch ran, so the same path is not
                // uploaded twice.
                userImagePath = filePath
            }
        }

        val myPreference1 = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
        // A set is_update_profile flag is cleared and progress is reloaded with showGoNxtLayout
        // true. Otherwise, a progress below 100 is redrawn from the cached value; at 0 that only
        // expands the layout.
        if (myPreference1.getBoolean("is_update_profile", false)) {
            val myPreference2 = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
            myPreference2.putBoolean("is_update_profile", false)
            loadPlayerProgress(true)
        } else if (progress < 100) {
            updateProgressBar()
        }

        hideProButtonsIfNotTrial()
    }

    /**
     * Uploads the file at userImagePath as a multipart part for playerId, sending no token for
     * guests. On success the returned media_path becomes the profile photo in playerData and the
     * saved user.
     */
    fun uploadProfilePhoto() {
        val file = File(userImagePath)
        val mediaFile = ProgressRequestBody.createMultipartBodyPart(file, null)
        val dialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.uploadMedia(
            Utils.udid(this), if (NorviRex.getApp().isGuestUser) null
            else NorviRex.getApp().currentUser!!.accessToken, playerId,
            null, null, null, null, null, null,
            null, null, null, null, null, mediaFile
        )
        ApiCallManager.enqueue("upload_media", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    CommonUtilsKt.showBottomErrorBar(this@UserProfileActivityKt, err.message)
                    Utils.hideProgress(dialog)
                    return
                }
                val data = response!!.data as JsonObject
                Logger.d("upload_media $data")
                try {
                    // Any exception is caught here, including playerData still being null when no
                    // profile had loaded.
                    playerData!!.profilePhoto = data.get("media_path").asString
                    updateUserFromPlayerData(playerData, response.jsonObject)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Utils.hideProgress(dialog)
            }
        })
    }

    /**
     * Both request codes lead to a profile reload, but only on RESULT_OK; cancelled results change
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_UPGRADE_PRO) {
                loadPlayerProfile()
            } else if (requestCode == REQUEST_EDIT_PROFILE) {
                loadPlayerProfile()
            }
        }
    }

    /**
     * The up button hides the keyboard and finishes; super still runs for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            Utils.hideSoftKeyboard(this)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Handles the photo permission request and the share permission request (102); any other code
     * goes to super.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            permissionRequestCode -> {
                if (grantResults.isNotEmpty()) {
                    // Results are matched to permissions by index. Only a camera grant sets
                    // cameraGranted, so granting the camera while denying storage still opens the
                    // picker.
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
                    pickProfilePhoto()
            }
            102 -> {
                // For sharing, write access is checked again directly rather than read from
                // grantResults; without it an error bar is shown.
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    shareQrCode()
                } else {
                    CommonUtilsKt.showBottomErrorBar(
                        this,
                        getString(R.string.permission_not_granted)
                    )
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }


    /**
     * Below API 23 it shares at once. Otherwise it shares if write access is held, or shows a
     * prompt whose confirm button requests write access with code 102, handled in
     * onRequestPermissionsResult.
     */
    fun checkSharePermissionAndShare() {
        if (Build.VERSION.SDK_INT < 23) {
            shareQrCode()
        } else {
            if (ContextCompat.checkSelfPermission(
                    this@UserProfileActivityKt,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                shareQrCode()
            } else {
                val onClickListener = View.OnClickListener {
                    if (it.getId() == R.id.btnAction) {
                        requestPermissions(
                            arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ), 102
                        )
                    }
                }
                Utils.showNewPermission(
                    this, R.drawable.files_graphic, getString(R.string.permission_title),
                    getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now),
                    onClickListener, false
                )
            }
        }
    }

    /**
     * Opens the share sheet with a picture of the QR card and the image share arguments; any
     * exception while building it is printed and nothing is shown.
     */
    fun shareQrCode() {
        try {
            val shareDialogFragment = ShareBottomSheetFragment
                .newInstance(
                    captureQrBitmap()
                )
            val data = Bundle()
            data.putString("extra_share_type", "image/*")
            data.putString("dialog_title", "Share via")
            data.putString("extra_share_text", getString(R.string.share_player_scan_msg))
            data.putBoolean("extra_is_share", true)
            data.putString("extra_share_content_type", "Player Scan Tag")
            data.putString("extra_share_content_name", "")
            shareDialogFragment.arguments = data
            shareDialogFragment.show(
                supportFragmentManager,
                shareDialogFragment.tag
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Draws rtlQrCode into an ARGB_8888 bitmap of the same size. createBitmap throws on a zero
     * width or height, for example before layout, and then this returns null.
     */
    fun captureQrBitmap(): Bitmap? {

        try {
            val b = Bitmap.createBitmap(
                rtlQrCode.width,
                rtlQrCode.height,
                Bitmap.Config.ARGB_8888
            )
            val c = Canvas(b)
            rtlQrCode.draw(c)
            return b
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Animates the bar from its current value to progress over 1000 ms and shows "N%". At 100 it
     * swaps the text for an animated check after 1 s and collapses the layout after 3 s. Otherwise
     * it shows the percentage and expands the layout if hidden.
     */
    fun updateProgressBar() {

        // A progress of 0 skips the animation and leaves the percentage text unchanged.
        if (progress > 0) {
            val pbAnim =
                ProgressBarAnimation(progressBarProfile, progressBarProfile.progress, progress)
            pbAnim.duration = 1000
            progressBarProfile.startAnimation(pbAnim)
            tvPercentage.text = "$progress%"
        }

        if (progress == 100) {
            Handler().postDelayed({
                tvPercentage.visibility = View.GONE
                check.visibility = View.VISIBLE

                val d = check.drawable
                (d as Animatable).start()
            }, 1000)
            Handler().postDelayed({ Utils.collapse(layProgress) }, 3000)
        } else {
            tvPercentage.visibility = View.VISIBLE
            check.visibility = View.GONE
            if (layProgress.visibility == View.GONE) {
                Utils.expand(layProgress)
            }
        }
    }

    /**
     * After 1.5 s it dismisses the given dialog and clears app data; the clearing happens only at
     * this point.
     */
    fun closeAppAfterDelay(dialog: ProgressDialog) {
        Handler().postDelayed({
            dialog.dismiss()
            Utils.clearAppData(this)
        }, 1500)
    }

    /**
     * Shows a dialog the user cannot cancel. After 1.5 s its message changes and
     * closeAppAfterDelay takes over, so data is cleared about 3 s after confirming.
     */
    fun showRemoveAppDataDialog() {
        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage(getString(R.string.msg_removing_app_data))
        progressDialog.setCancelable(false)
        progressDialog.show()
        Handler().postDelayed({
            progressDialog.setMessage(getString(R.string.msg_closing_app))
            closeAppAfterDelay(progressDialog)
        }, 1500)
    }

    /**
     * Asks for confirmation and removes the device only when btnAction is pressed; the cancel
     * button does nothing.
     */
    fun deleteTeamConfirmation(trackerId: Int) {
        val listener = View.OnClickListener {
            if (it.id == R.id.btnAction) {
                removeDevice(trackerId)
            }
        }
        Utils.showAlertNew(
            this,
            getString(R.string.remove),
            getString(R.string.alert_msg_confirmed_remove_device),
            "",
            true,
            1,
            getString(R.string.btn_remove),
            getString(R.string.btn_cancel),
            listener,
            false
        )
    }

    /**
     * On success the devices list comes from the returned payment details, and the session user is
     * marked with isValidDevice 1, so the insights button then opens insights. The device adapter
     * is rebuilt when a list came back.
     */
    fun removeDevice(trackerId: Int) {
        val call = NorviRex.apiClient.removeRegisteredDevice(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            trackerId
        )
        dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("removeRegisteredDevice", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    CommonUtilsKt.showBottomErrorBar(this@UserProfileActivityKt, err.message)
                    Utils.hideProgress(dialog)
                    return
                }
                val data = response!!.data as JsonObject
                Logger.d("getUserPaymentDetails $data")
                try {
                    val paymentDetails = Gson().fromJson(data.toString(), PaymentDetails::class.java)
                    devices = paymentDetails!!.devices
                    val currentUser = NorviRex.getApp().currentUser
                    currentUser.isValidDevice = 1
                    NorviRex.getApp().loginUser(currentUser.toJson())
                    CommonUtilsKt.showBottomSuccessBar(
                        this@UserProfileActivityKt,
                        "",
                        getString(R.string.device_remove_successfully)
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                if (devices != null) {
                    proDevicesAdapterKt =
                        ProDevicesAdapterKt(R.layout.raw_pro_device, devices, this@UserProfileActivityKt)
                    rvDevices.adapter = proDevicesAdapterKt
                }
                Utils.hideProgress(dialog)
            }
        })
    }

    /**
     * Fills the connections card from my_connections. Five or more players appear as overlapping
     * avatars in a reversed horizontal list; fewer show a fixed placeholder image.
     */
    @Throws(JSONException::class)
    fun setConnections(jsonObj: JSONObject?) {
        val connections = jsonObj!!.optJSONObject("my_connections")
        tvConnectionTitle.text = connections.optString("title")
        tvConnectionDesc.text = connections.optString("description")
        tvAddFriends.text = connections.optString("header_button_1_text")
        val players = ArrayList<Player>()
        val dataArray = connections.optJSONArray("data")
        // A missing or empty "data" array leaves players empty, which leads to the placeholder
        // branch.
        if (dataArray != null && dataArray.length() > 0) {
            for (i in 0 until dataArray.length()) {
                val jsonObject = dataArray.getJSONObject(i)
                players.add(Player(jsonObject))
            }
        }
        if (players.size >= 5) {
            // Example: 6 connections use this branch; 4 connections hide the list and show the
            // placeholder.
            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true)
            layoutManager.stackFromEnd = false
            // Negative spacing makes the connection avatars overlap
            rvConnections.addItemDecoration(
                ItemDecorator(0, 0, Utils.convertDp2Pixels(this, -15), 0, players.size)
            )
            rvConnections.layoutManager = layoutManager
            rvConnections.adapter = UserProfileConnectionsAdapter(R.layout.raw_connection, players)
            rvConnections.visibility = View.VISIBLE
            ivNoConnections.visibility = View.GONE
        } else {
            rvConnections.visibility = View.GONE
            ivNoConnections.visibility = View.VISIBLE
            Utils.setImageFromUrl(
                this,
                "https://media.sportsprofile.example/android_resources/default_connections_new.png",
                ivNoConnections,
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
     * Builds one avatar row from year stories followed by saved stories. Year stories get typeCode
     * -1, with "value" in viewed and "title" in type. If the row is empty, the whole section is
     * hidden.
     */
    @Throws(JSONException::class)
    fun setSavedStories(jsonObj: JSONObject?) {
        val gson = Gson()
        val stories = ArrayList<StoryHome>()
        val yearStoryArray = jsonObj?.optJSONArray("my_year_story")
        if (yearStoryArray != null && yearStoryArray.length() > 0) {
            for (i in 0 until yearStoryArray.length()) {
                val jsonObject = yearStoryArray.getJSONObject(i)
                val storyHome = StoryHome()
                storyHome.viewed = jsonObject.optInt("value")
                storyHome.type = jsonObject.optString("title")
                storyHome.typeCode = -1
                stories.add(storyHome)
            }
        }
        val storyArray = jsonObj?.optJSONArray("story")
        if (storyArray != null && storyArray.length() > 0) {
            for (i in 0 until storyArray.length()) {
                // Regular stories are parsed by Gson from each JSON object, so they keep the
                // typeCode the server sent.
                stories.add(gson.fromJson(storyArray.getJSONObject(i).toString(), StoryHome::class.java))
            }
        }
        if (stories.size > 0) {
            rltInningsOf.visibility = View.VISIBLE
            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true)
            rvSavedStories.layoutManager = layoutManager
            rvSavedStories.adapter = StoryAvatarAdapterKt(stories)
            rvSavedStories.visibility = View.VISIBLE
            rvSavedStories.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // Stories are looked up by position in the same list given to the adapter.
                    // Example: a year story titled "2019" opens yearly innings with year "2019";
                    // any other story opens the detail screen with a one-item list.
                    val story = stories[position]
                    val intent: Intent
                    if (story.typeCode == -1) {
                        // a year story is the player's innings of that year
                        intent = Intent(this@UserProfileActivityKt, PlayerYearlyInningsActivityKt::class.java)
                        intent.putExtra("playerId", NorviRex.getApp().currentUser.userId)
                        intent.putExtra("year", story.type)
                    } else {
                        intent = Intent(this@UserProfileActivityKt, StoryDetailActivityKt::class.java)
                        intent.putParcelableArrayListExtra("extra_story", arrayListOf(story))
                        intent.putExtra("extra_is_save_story", true)
                    }
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(this@UserProfileActivityKt, true)
                }
            })
        } else {
            rltInningsOf.visibility = View.GONE
        }
    }

    /**
     * Makes the verify-email card visible, which the edit buttons then read as unverified. A tap
     * opens a dialog the user cannot dismiss, and the message is formatted with buttonText and
     * parsed as HTML.
     */
    fun showVerifyEmailCard(buttonText: String?) {
        lnrVerifyEmail.visibility = View.VISIBLE
        lnrVerifyEmail.setOnClickListener {
            if (!isFinishing) {
                val verifyEmailDialog = VerifyEmailDialogFragment.newInstance(1, "")
                verifyEmailDialog.isCancelable = false
                verifyEmailDialog.show(supportFragmentManager, "fragment_alert")
                try {
                    FirebaseHelper.getInstance(this).logEvent("verify_email", "source", "my_profile")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        tvVerifyEmail.text = Html.fromHtml(getString(R.string.add_verify_email_msg, buttonText))
    }

    /**
     * The Roboto Slab span covers the whole title, from 0 to its length.
     */
    fun setCollapsedTitle(title: String?) {
        collapsedTitle = SpannableString(title)
        val typefaceSpan = TypefaceSpan(this, getString(R.string.font_roboto_slab_regular))
        collapsedTitle!!.setSpan(typefaceSpan, 0, collapsedTitle!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * verticalOffset grows more negative as the bar collapses. Example: with a 600 px scroll range
     * and a 150 px toolbar, the styled title appears at offset -450 or below; above that the title
     * is blank.
     */
    fun setAppBarOffsetListener() {
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            // Show the title only once the app bar is fully collapsed
            if (verticalOffset <= -layout.totalScrollRange + toolbar.height) {
                collapsingToolbar.title = collapsedTitle
                val typeface = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                collapsingToolbar.setCollapsedTitleTypeface(typeface)
            } else {
                collapsingToolbar.title = " "
            }
        })
    }

    /**
     * After 700 ms it collapses the app bar with animation and scrolls so the view's top edge
     * reaches the top of the scroll area.
     */
    fun scrollToView(view: View) {
        Handler().postDelayed({
            appBarLayout.setExpanded(false, true)
            nestedScrollView.smoothScrollTo(0, view.top)
        }, 700)
    }

    /**
     * Shown once: the key_edit_user_profile flag is set right after scheduling, so the help does
     * not return even if the showcase never appeared.
     */
    fun displayEditPlayerProfileHelp() {
        val preference = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
        if (preference!!.getBoolean("key_edit_user_profile", false)) {
            return
        }
        try {
            nestedScrollView.smoothScrollTo(0, tvEditProfile.top)
            Handler().postDelayed({
                // The view is checked again inside the delayed task, and only a non-null view gets
                // a showcase.
                if (tvEditProfile != null) {
                    showEditProfileShowcase(tvEditProfile)
                }
            }, 1000)
            invalidateOptionsMenu()
            PreferenceUtil.getInstance(this, AppConstants.APP_PREF)!!
                .putBoolean("key_edit_user_profile", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When story help was already seen, it moves straight on to the edit-profile help. Otherwise
     * it shows the story showcase after 700 ms and sets the flag inside that delayed task.
     */
    fun displayStoryHelp() {
        if (PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getBoolean("key_story_save_help", false)) {
            displayEditPlayerProfileHelp()
            return
        }
        try {
            Handler().postDelayed({
                showStorySaveShowcase(rvSavedStories)
                PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putBoolean("key_story_save_help", true)
            }, 700)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Points the showcase at view. Tapping the target hides it, and picking the guide language
     * hides it and shows it again with the new language's strings.
     */
    fun showEditProfileShowcase(view: View?) {
        if (view == null) {
            return
        }
        val listener = ShowcaseListener { id, _ ->
            if (id == view.id) {
                showcaseViewBuilder!!.hide()
            } else if (id == R.id.tvShowCaseLanguage) {
                Utils.setAppGuideLanguage(this)
                showcaseViewBuilder!!.hide()
                showEditProfileShowcase(tvEditProfile)
            }
        }
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder!!.hide()
        }
        showcaseViewBuilder = ShowcaseViewBuilder(this, view)
        showcaseViewBuilder!!.setShowcaseShape(1)
            .setTitle(Utils.getLocaleString(this, R.string.edit_player_title_help))
            .setDescription(Utils.getLocaleString(this, R.string.edit_player_detail_help))
            .setLanguage(Utils.getLocaleString(this, R.string.guide_language))
            .hasSkipButton(true)
            .setHideOnTargetClick(view.id, listener)
        showcaseViewBuilder!!.show()
    }

    /**
     * Tapping the target hides this showcase and starts the edit-profile help, so the two help
     * steps run in sequence. The language view re-shows it and skip just hides it.
     */
    fun showStorySaveShowcase(view: View?) {
        if (view == null) {
            return
        }
        val listener = ShowcaseListener { id, _ ->
            if (id == R.id.tvShowCaseLanguage) {
                Utils.setAppGuideLanguage(this)
                showcaseViewBuilder!!.hide()
                showStorySaveShowcase(view)
            } else if (id == view.id) {
                showcaseViewBuilder!!.hide()
                displayEditPlayerProfileHelp()
            } else if (id == R.id.btnSkip) {
                showcaseViewBuilder!!.hide()
            }
        }
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder!!.hide()
        }
        showcaseViewBuilder = ShowcaseViewBuilder(this, view)
        showcaseViewBuilder!!.setShowcaseShape(1)
            .setTitle(Utils.getLocaleString(this, R.string.story_save_help_title))
            .setDescription(Utils.getLocaleString(this, R.string.story_save_help))
            .setLanguage(Utils.getLocaleString(this, R.string.guide_language))
            .addClickListenerOnView(R.id.tvShowCaseLanguage, listener)
            .setHideOnTargetClick(view.id, listener)
            .hasNextButton(true)
            .hasSkipButton(true)
            .setShowcaseMargin(Utils.convertDp2Pixels(this, 1))
        showcaseViewBuilder!!.show()
    }

    /**
     * The result comes from the app config: true only when the config is loaded and its
     * isHavingInsights equals 1.
     */
    fun checkHasInsights(): Boolean {
        var hasInsights = true
        if (!"1".equals("0", ignoreCase = true)) {
            hasInsights = NorviRex.getApp().yourAppConfig != null &&
                    NorviRex.getApp().yourAppConfig.isHavingInsights == 1
        }
        return hasInsights
    }

    /**
     * With cached content it opens the sheet at once. Otherwise it fetches content for "player"
     * with the given type, caches it, hides the shared dialog and then loads pricing plans.
     */
    fun getGoProContent(type: String) {
        if (goProContent != null) {
            openPlanBottomSheet(goProContent)
            return
        }
        val call = NorviRex.apiClient.getGoProContent(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            "player",
            type
        )
        dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("getGoProContent", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    CommonUtilsKt.showBottomErrorBar(this@UserProfileActivityKt, err.message)
                    Utils.hideProgress(dialog)
                    return
                }
                val data = response!!.data as JsonObject
                Logger.d("getGoProContent $data")
                try {
                    val gson = Gson()
                    goProContent = gson.fromJson(data.toString(), GoProContent::class.java)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                Utils.hideProgress(dialog)
                loadPricingPlans()
            }
        })
    }

    /**
     * On success it caches pricingPlanPaymentKt before opening the sheet, so a later upgrade tap
     * reuses these plans instead of calling getProDrawerPlanData. On error it hides the shared
     * dialog.
     */
    fun loadPricingPlans() {
        ApiCallManager.enqueue(
            "getPricingPlans",
            NorviRex.apiClient.getPricingPlans(Utils.udid(this), NorviRex.getApp().accessToken),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err $err")
                        CommonUtilsKt.showBottomErrorBar(this@UserProfileActivityKt, err.message)
                        Utils.hideProgress(dialog)
                        return
                    }
                    val data = response!!.data as JsonObject
                    Logger.d("getPricingPlans $data")
                    try {
                        val gson = Gson()
                        pricingPlanPaymentKt =
                            gson.fromJson(data.toString(), InsightPricingPlanPaymentKt::class.java)
                        openPlanBottomSheet(goProContent)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Reuses cached plans if present; otherwise it fetches drawer plans with argument 0, caches
     * them and opens the sheet. No progress dialog is shown for this call.
     */
    fun fetchProDrawerPlan() {
        if (pricingPlanPaymentKt != null) {
            openPlanBottomSheet(pricingPlanPaymentKt)
            return
        }
        ApiCallManager.enqueue(
            "getProDrawerPlanData",
            NorviRex.apiClient.getProDrawerPlanData(Utils.udid(this), NorviRex.getApp().accessToken, 0),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err $err")
                        CommonUtilsKt.showBottomErrorBar(this@UserProfileActivityKt, err.message)
                        Utils.hideProgress(dialog)
                        return
                    }
                    val data = response!!.data as JsonObject
                    Logger.d("getProDrawerPlanData $data")
                    try {
                        val gson = Gson()
                        pricingPlanPaymentKt =
                            gson.fromJson(data.toString(), InsightPricingPlanPaymentKt::class.java)
                        openPlanBottomSheet(pricingPlanPaymentKt)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Returns without showing anything when there are no plans; otherwise shows the plans sheet,
     * whose plan choice comes back through onPlanSelect.
     */
    fun openPlanBottomSheet(insightPricingPlanPaymentKt: InsightPricingPlanPaymentKt?) {
        if (insightPricingPlanPaymentKt == null) {
            return
        }
        val plansSheet = GoProPlansBottomSheetFragmentKt.newInstance(insightPricingPlanPaymentKt, 0)
        plansSheet.show(supportFragmentManager, plansSheet.tag)
    }

    fun openPlanBottomSheet(goProContent: GoProContent?) {}

    /**
     * Builds a renew request from the planId, price and tagForEvent fields with an empty coupon
     * and the renew event names. It is started for result so that a successful payment reloads the
     * profile.
     */
    fun addPaymentRequest(plan: Int) {
        val request = PaymentRequestDetails()
        request.title = getString(R.string.become_pro)
        request.paymentFor = "go_pro"
        request.planId = planId
        request.price = price
        request.couponCode = ""
        request.tagForEvent = tagForEvent
        request.paymentSuccessFullEventName = "ch_pro_renew_purchase_successful"
        request.paymentCancelEventName = "ch_pro_renew_cancel_subscription"
        request.paymentGatewaySelectionEventName = "pro_renew_payment_gateway"

        val intent = Intent(this, MakePaymentActivityKt::class.java)
        intent.putExtra("extra_payment_details", request)
        startActivityForResult(intent, REQUEST_UPGRADE_PRO)
        Utils.activityChangeAnimationSlide(this, true)
    }

    /**
     * Called by the plans sheet through ProPlanSelectListener; it passes the chosen plan on to
     * upgradePlan.
     */
    override fun onPlanSelect(proPlanItem: ProPlanItem?) {
        upgradePlan(proPlanItem)
    }

    /**
     * Builds an upgrade payment request from the chosen plan and opens the payment screen for
     * result; a null plan returns without doing anything.
     */
    fun upgradePlan(item: ProPlanItem?) {
        if (item == null) return  // Safety check

        val request = PaymentRequestDetails()

        // A case-sensitive match is used. Example: "ANNUM_TSHIRT" becomes the title "ANNUM +
        // TSHIRT", while any other type, including null, uses item.title.
        val planTypeTitle = if (item.planType.equals(
                "ANNUM_TSHIRT",
                ignoreCase = false
            )
        ) {
            item.planType?.replace("_", " + ")
        } else {
            item.title
        }
        request.title = planTypeTitle
        request.paymentFor = "go_pro"
        request.planNote = item.note
        // planId must be non-null; the price sent is the plan's discounted price, and
        // upgradeSource records which button started the flow.
        request.planId = item.planId!!
        request.price = item.discountedPrice
        request.couponCode = ""
        request.tagForEvent = upgradeSource
        request.isUpgradePlan = 1
        request.paymentSuccessFullEventName = "upgrade_pro_purchase_successful"
        request.paymentCancelEventName = "upgrade_pro_cancel_subscription"
        request.paymentGatewaySelectionEventName = "upgrade_payment_gateway"

        val intent = Intent(this@UserProfileActivityKt, MakePaymentActivityKt::class.java)
        intent.putExtra("extra_payment_details", request)
        startActivityForResult(
            intent,
            REQUEST_UPGRADE_PRO
        )
        Utils.activityChangeAnimationSlide(this@UserProfileActivityKt, true)
    }

    /**
     * Passes straight through to cancelSubscription.
     */
    fun onCancelSubscription() {
        cancelSubscription()
    }

    /**
     * Cancels the pro subscription. The dialog is hidden before the outcome is checked, so it
     * closes on both paths. On success the billing layout is hidden and the server's message is
     * shown.
     */
    fun cancelSubscription() {
        val call = NorviRex.apiClient.cancelProSubscription(
            Utils.udid(this@UserProfileActivityKt),
            NorviRex.getApp().accessToken
        )

        dialog = Utils.showProgress(this@UserProfileActivityKt, true)

        ApiCallManager.enqueue("cancelSubscription", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    CommonUtilsKt.showBottomErrorBar(this@UserProfileActivityKt, err.message)
                    return
                }


                val layBilling = findViewById<LinearLayout>(R.id.layBilling)
                layBilling.visibility = View.GONE
                CommonUtilsKt.showBottomSuccessBar(
                    this@UserProfileActivityKt,
                    "",
                    response!!.jsonObject.optString("message")
                )
            }
        })
    }

    /**
     * Acts only for a pro user: when pref_is_trial_pro is 0 both pro buttons are hidden. Other
     * values leave them as they are, and nothing here shows them again.
     */
    fun hideProButtonsIfNotTrial() {
        if (NorviRex.getApp().currentUser != null && NorviRex.getApp().currentUser.isPro == 1) {
            val appPreference: PreferenceUtil =
                PreferenceUtil.getInstance(this, AppConstants.APP_PREF)

            when (appPreference.getInteger("pref_is_trial_pro")) {
                0 -> {
                    btnBecomePro.visibility = View.GONE
                    btnGoPro.visibility = View.GONE
                }
            }
        }
    }

}

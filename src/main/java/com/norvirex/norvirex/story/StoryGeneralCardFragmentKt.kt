/*
 * Shows one story card from a StoryDetailCommon passed in the fragment arguments, fills the
 * banner, title, hashtag and footer text, and reports view and click impressions to the server.
 * onViewCreated reads the story and fills the views first, then wires the share icon and a swipe
 * listener on the footer. An upward swipe on the footer opens the screen that the story's
 * redirectionType names, with redirectionValue as its id, number or URL. Sharing runs from
 * onShareClicked through checkStoragePermission, and possibly the permission dialog and
 * onRequestPermissionsResult, to shareCard. shareCard renders the card into a bitmap. The footer
 * is hidden for that flow and shown again once sharing finishes, fails or is declined.
 */
package com.norvirex.norvirex.story

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.OnSwipeTouchListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.association.AssociationDetailActivity
import com.norvirex.norvirex.booking.BookGroundDetailActivity
import com.norvirex.norvirex.booking.CoachDetailActivity
import com.norvirex.norvirex.booking.CricketShopDetailActivity
import com.norvirex.norvirex.booking.TournamentOrganizersDetailsActivityKt
import com.norvirex.norvirex.chat.ChatUserModulesActivity
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.LiveMatchInsightsActivityKt
import com.norvirex.norvirex.insights.PastMatchInsightActivityKT
import com.norvirex.norvirex.insights.UpcomingMatchInsightsActivityKt
import com.norvirex.norvirex.livecontests.LiveContentsLandingActivity
import com.norvirex.norvirex.livecontests.MonthlyScorerContestActivity
import com.norvirex.norvirex.livecontests.ScorerLeaderBoardActivityKt
import com.norvirex.norvirex.login.PlayerProfileActivity
import com.norvirex.norvirex.marketplace.MarketPlacePostDetailActivity
import com.norvirex.norvirex.newsfeed.DailyTopPerformersActivityKt
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt
import com.norvirex.norvirex.sidemenu.GlobalLeaderBoardActivityKt
import com.norvirex.norvirex.sidemenu.TableToppersActivityKt
import com.norvirex.norvirex.team.TeamDetailProfileActivity
import com.norvirex.norvirex.tournament.TournamentMatchesActivity
import com.norvirex.norvirex.user.UserProfileActivityKt
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import java.io.File

import org.json.JSONException
import org.json.JSONObject

import unnamed.StoryDetailCommon

/**
 * Fragment for a single general story card. It relies on its arguments for the story and on its
 * parent fragment for the app link used in the share text.
 */
class StoryGeneralCardFragmentKt : Fragment() {
    /**
     * Read from the arguments under "extra_story_detail" in readStoryArguments. It stays null
     * until onViewCreated runs, and every swipe branch and impression reads it through safe calls.
     */
    var generalStory: StoryDetailCommon? = null
    /**
     * Built in setData as the story's shareText followed by the parent's appLinkUrl, and passed as
     * the text part of the share intent.
     */
    private var shareMessage: String? = null
    /**
     * Reset to "" on every share tap. shareCard starts the share only while this is empty.
     */
    private var shareBlocked: String? = null
    var shareImage: File? = null

    companion object {
        /**
         * Returns a fragment with no arguments. The caller must put the story under
         * "extra_story_detail" before the fragment is shown, or setData fills nothing.
         */
        fun newInstance(): StoryGeneralCardFragmentKt {
            return StoryGeneralCardFragmentKt()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_story_general_card, container, false)
    }

    /**
     * The view exists at this point, so the requireView calls in both helpers are valid. Reading
     * the story before wiring listeners means generalStory is set before any swipe can be handled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        readStoryArguments()
        setupListeners()
    }

    private fun setupListeners() {
        requireView().findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            onShareClicked(it)
        }

        // Only the footer reacts to swipes. A downward swipe just logs, and an upward swipe
        // performs the redirection.
        requireView().findViewById<View>(R.id.viewFooter).setOnTouchListener(object : OnSwipeTouchListener(activity) {

            override fun onSwipeBottom() {
                Logger.d("onSwipeBottom")

            }

            // Opens the screen that the story's redirection type points to
            override fun onSwipeTop() {
                // Analytics is wrapped so that a failure there never stops the navigation that
                // follows.
                try {
                    FirebaseHelper.getInstance(activity).logEvent("story_seemore", "categories", "News")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The click impression is sent on every upward swipe, even when redirectionType
                // matches none of the branches below.
                sendStoryImpression(0, 1)
                // Kotlin's nullable String.equals returns false for a null type against these
                // literals, so a story without a type opens nothing. The branches up to "go_pro"
                // compare case-sensitively ("Whatsapp" matches none). From "GROUND" on, ignoreCase
                // is true, so "ground" and "Ground" both match.
                if (generalStory?.redirectionType.equals("whatsapp")) {
                    Utils.startShareWhatsAppStatus(activity, "", generalStory?.redirectionValue)
                    Utils.activityChangeAnimationBottom(activity, true)
                } else if (generalStory?.redirectionType.equals("call")) {
                    try {
                        // A "tel:" URI with ACTION_DIAL opens the dialer with the number filled
                        // in, without placing the call. The catch shows "device not supported"
                        // when no app can handle the intent.
                        val uri = Uri.parse("tel:" + generalStory?.redirectionValue)
                        val intent = Intent(Intent.ACTION_DIAL, uri)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        Utils.activityChangeAnimationBottom(activity, true)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        activity?.let { CommonUtilsKt.showBottomErrorBar(it, getString(R.string.error_device_not_supported)) }
                    }
                } else if (generalStory?.redirectionType.equals("website")) {
                    // Play Store links go out as a plain ACTION_VIEW so the system can pick the
                    // store app. Any other URL goes through Utils.openDefaultAppBrowser. This
                    // startActivity is not inside a try.
                    if (generalStory?.redirectionValue?.contains("play.google") == true) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(generalStory?.redirectionValue)
                            )
                        )
                    } else
                        Utils.openDefaultAppBrowser(activity, generalStory?.redirectionValue)

                    Utils.activityChangeAnimationBottom(activity, true)
                } else if (generalStory?.redirectionType.equals("player")) {
                    val intent = Intent(activity, PlayerProfileActivity::class.java)
                    if (!NorviRex.getApp().isGuestUser()) {
                        // redirectionValue must be numeric here, because toInt throws
                        // NumberFormatException otherwise. Example: a value of "42" and a
                        // signed-in user id of 42 give myProfile = true. Guests always get false.
                        val playerId = if (generalStory?.redirectionValue != null && generalStory?.redirectionValue?.toInt() == NorviRex.getApp().getCurrentUser().userId)
                            true
                        else
                            false

                        if (playerId) {
                            intent.putExtra("myProfile", true)
                        } else {
                            intent.putExtra("myProfile", false)
                        }
                    } else {
                        intent.putExtra("myProfile", false)
                    }
                    intent.putExtra("playerId", generalStory?.redirectionValue?.toInt())

                    startActivity(intent)
                    Utils.activityChangeAnimationBottom(activity, true)
                } else if (generalStory?.redirectionType.equals("team")) {
                    val intent = Intent(activity, TeamDetailProfileActivity::class.java)
                    // The team id is passed as the raw String, unlike the Int ids used for
                    // players, markets and tournaments, so the receiving screen must read it as a
                    // string.
                    intent.putExtra("teamId", generalStory?.redirectionValue)
                    startActivity(intent)
                    Utils.activityChangeAnimationBottom(activity, true)
                } else if (generalStory?.redirectionType.equals("match")) {
                    // Requires a non-null numeric redirectionValue, because both !! and toInt
                    // throw otherwise. Passing false routes to the regular score or match-info
                    // screens, not the insights screens.
                    openMatchScreen(generalStory?.redirectionValue?.toInt()!!, false)
                } else if (generalStory?.redirectionType.equals("marketpost")) {
                    val intent = Intent(activity, MarketPlacePostDetailActivity::class.java)
                    intent.putExtra("market_place_id", generalStory?.redirectionValue?.toInt())
                    startActivity(intent)
                    Utils.activityChangeAnimationBottom(activity, true)
                } else if (generalStory?.redirectionType.equals("tournament")) {
                    val intent = Intent(activity, TournamentMatchesActivity::class.java)
                    intent.putExtra("tournamentId", generalStory?.redirectionValue?.toInt())
                    startActivity(intent)
                    Utils.activityChangeAnimationBottom(activity, true)
                } else if (generalStory?.redirectionType.equals("tournament_organiser")) {
                    val intent = Intent(activity, TournamentOrganizersDetailsActivityKt::class.java)
                    intent.putExtra("ecosystemId", generalStory?.redirectionValue?.toInt())
                    startActivity(intent)
                    Utils.activityChangeAnimationBottom(activity, true)
                } else if (generalStory?.redirectionType.equals("association") || generalStory?.redirectionType.equals("club")) {
                    val intent = Intent(activity, AssociationDetailActivity::class.java)
                    intent.putExtra("association_id", generalStory?.redirectionValue)
                    startActivity(intent)
                    Utils.activityChangeAnimationBottom(activity, true)
                } else if (generalStory?.redirectionType.equals("contact_us")) {
                    val intent = Intent(activity, ContactUsActivity::class.java)
                    // Tags the contact form so the message is marked as coming from a story
                    // announcement.
                    intent.putExtra("extra_contact_type", "ANNOUNCEMENT(STORY)")
                    startActivity(intent)
                    Utils.activityChangeAnimationBottom(activity, true)
                } else if (generalStory?.redirectionType.equals("go_pro")) {
                    // The empty second argument becomes the "isProFromType" extra only on the
                    // trial-pro path of goCricInsightsPro.
                    goCricInsightsPro("CRICINSIGHT_ANNOUNCEMENT", "")
                } else if (generalStory?.redirectionType.equals("GROUND", true)) {
                    val intent = Intent(activity, BookGroundDetailActivity::class.java)
                    intent.putExtra("groundId", generalStory?.redirectionValue?.toInt())
                    startActivity(intent)
                    Utils.activityChangeAnimationBottom(activity, true)
                } else if (generalStory?.redirectionType.equals("ACADEMY", true)) {
                    val intent = Intent(activity, CoachDetailActivity::class.java)
                    intent.putExtra("centerId", generalStory?.redirectionValue?.toInt())
                    startActivity(intent)
                    Utils.activityChangeAnimationBottom(activity, true)
                } else if (generalStory?.redirectionType.equals("SHOP", true)) {
                    val intent = Intent(context, CricketShopDetailActivity::class.java)
                    intent.putExtra("extra_shop_id", generalStory?.redirectionValue?.toInt())
                    startActivity(intent)
                    Utils.activityChangeAnimationBottom(activity, true)
                } else if (generalStory?.redirectionType.equals("LIVE_CONTESTS", true)) {
                    val intent = Intent(activity, LiveContentsLandingActivity::class.java)
                    startActivity(intent)
                    Utils.activityChangeAnimationBottom(activity, true)
                } else if (generalStory?.redirectionType.equals("MONTHLY_SCORER_CONTESTS", true)) {
                    val intent = Intent(activity, MonthlyScorerContestActivity::class.java)
                    startActivity(intent)
                    Utils.activityChangeAnimationBottom(activity, true)
                } else if (generalStory?.redirectionType.equals("SCORER_LEADERBOARD", true)) {
                    val intent = Intent(activity, ScorerLeaderBoardActivityKt::class.java)
                    startActivity(intent)
                    Utils.activityChangeAnimationBottom(activity, true)
                } else if (generalStory?.redirectionType.equals("CH_LEADER_BOARD", true)) {
                    val intent = Intent(activity, GlobalLeaderBoardActivityKt::class.java)
                    intent.putExtra("isFromSource", "STORY")
                    startActivity(intent)
                    Utils.activityChangeAnimationBottom(activity, true)
                } else if (generalStory?.redirectionType.equals("TABLE_TOPPER", true)) {
                    val intent = Intent(activity, TableToppersActivityKt::class.java)
                    startActivity(intent)
                    Utils.activityChangeAnimationBottom(activity, true)
                } else if (generalStory?.redirectionType.equals("NORVIREX_DM", true)) {
                    val intent = Intent(activity, ChatUserModulesActivity::class.java)
                    startActivity(intent)
                    Utils.activityChangeAnimationBottom(activity, true)
                } else if (generalStory?.redirectionType.equals("DAILY_TOP_PERFORMER", true)) {
                    // The three top-performer branches open the same screen and differ only in the
                    // extra_time_filter string. They use the slide animation instead of the bottom
                    // one.
                    val intent = Intent(activity, DailyTopPerformersActivityKt::class.java)
                    intent.putExtra("extra_time_filter", getString(R.string.daily))
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(activity, true)
                } else if (generalStory?.redirectionType.equals("WEEKLY_TOP_PERFORMER", true)) {
                    val intent = Intent(activity, DailyTopPerformersActivityKt::class.java)
                    intent.putExtra("extra_time_filter", getString(R.string.weekly))
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(activity, true)
                } else if (generalStory?.redirectionType.equals("MONTHLY_TOP_PERFORMER", true)) {
                    val intent = Intent(activity, DailyTopPerformersActivityKt::class.java)
                    intent.putExtra("extra_time_filter", getString(R.string.monthly))
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(activity, true)
                }
            }
        })
    }

    /**
     * Clears any earlier block and hides the footer before the permission check decides whether
     * sharing can run now.
     */
    private fun onShareClicked(view: View?) {
        shareBlocked = ""
        setFooterVisible(false)
        checkStoragePermission()
    }

    /**
     * Handles both buttons of the permission dialog shown by checkStoragePermission. Accepting
     * sends the system request with code 102, which onRequestPermissionsResult matches. Cancelling
     * shows the footer, which checkStoragePermission has already restored.
     */
    private fun onPermissionDialogClicked(view: View?) {
        when (view?.id) {
            // The ids come from the com.norvirex.andhra R class, not from this package's R.
            com.norvirex.andhra.R.id.btnAction -> {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
            }

            com.norvirex.andhra.R.id.btnCancel -> {
                setFooterVisible(true)
            }
        }
    }

    /**
     * Runs 500 ms after readStoryArguments through a Handler, so isAdded guards against the
     * fragment having been detached meanwhile. Errors are swallowed so a failed animation load
     * never crashes the card.
     */
    private fun loadSwipeAnimation() {
        if (isAdded) {
            try {
                val lottieView = requireView().findViewById<LottieAnimationView>(R.id.lottieView)

                Utils.setLottieAnimation(activity, lottieView, "https://media.example/android_resources/swipe_up.json")
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * Checks the real permission state again rather than reading grantResults. A grant goes
     * straight to shareCard, and a denial restores the footer and shows an error bar.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                setFooterVisible(false)
                shareCard()
            } else {
                setFooterVisible(true)
                activity?.let { CommonUtilsKt.showBottomErrorBar(it, getString(R.string.permission_not_granted)) }
            }
        }
    }

    private fun checkStoragePermission() {
        // Below M, storage permission is granted at install time. From TIRAMISU on, the code
        // shares without asking. Only API 23 to 32 goes through the runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shareCard()
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                shareCard()
            } else {
                // The dialog's buttons are routed to onPermissionDialogClicked, which sends the
                // actual system request.
                val listener = View.OnClickListener { view ->
                    onPermissionDialogClicked(view)
                }
                Utils.showNewPermission(
                    activity!!,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    listener,
                    false
                )
                // The footer comes back while the dialog is up. If the user then grants
                // permission, onRequestPermissionsResult hides it again before capturing.
                setFooterVisible(true)
            }
        }
    }


    /**
     * getShareBitmap may return null when capture fails, and that null is passed on to startShare
     * as is. The footer is restored on both the normal and the exception path.
     */
    private fun shareCard() {
        try {
            if (Utils.isEmptyString(shareBlocked))
                Utils.startShare(activity, getShareBitmap(), "image/*", "Share via", shareMessage, true, "Story News Card", "")

            setFooterVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    /**
     * Draws layMain into a bitmap of its current size, then adds a 50 px strip holding the hashtag
     * text and the logo near the bottom. Example: a height of 1600 and a logo 100 px high put the
     * logo top at 1600-100-30 = 1470 and the strip top at 1600-100-50-50 = 1400. The strip then
     * spans 1400-1450, leaving 20 px above the logo. createBitmap throws for a zero width or
     * height, for example before layout, so the catch returns null.
     */
    fun getShareBitmap(): Bitmap? {
        try {
            val bitmap = Bitmap.createBitmap(
                requireView().findViewById<LinearLayout>(R.id.layMain).width,
                requireView().findViewById<LinearLayout>(R.id.layMain).height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)

            requireView().findViewById<LinearLayout>(R.id.layMain).draw(canvas)

            val logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            // The strip is as wide as the canvas, so its horizontal offset below works out to 0.
            // The text at x = width/2 is centred because getPaint sets CENTER alignment.
            val tagBitmap = Bitmap.createBitmap(canvas.width, 50, Bitmap.Config.ARGB_8888)
            val tagCanvas = Canvas(tagBitmap)

            val paintS = getPaint(R.color.white_color, 40.0f, getString(R.string.font_sourcesans_pro_regular))
            // The hashtag is drawn with its baseline 30 px down in the 50 px strip.
            tagCanvas.drawText(requireView().findViewById<TextView>(R.id.tvHasTag).text.toString(), (tagCanvas.width / 2).toFloat(), 30f, paintS)

            canvas.drawBitmap(
                tagBitmap, (bitmap.width / 2 - tagBitmap.width / 2).toFloat(),
                (bitmap.height - logoBitmap.height - tagBitmap.height - 50).toFloat(), null
            )
            canvas.drawBitmap(
                logoBitmap, (bitmap.width / 2 - logoBitmap.width / 2).toFloat(),
                (bitmap.height - logoBitmap.height - 30).toFloat(), null
            )

            return bitmap
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }

        return null
    }

    /**
     * color is a colour resource id, resolved through ContextCompat, and typefaceName is an asset
     * path. CENTER alignment makes the x passed to drawText the middle of the text. activity!!
     * throws if the fragment is detached.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val fontType = Typeface.createFromAsset(activity?.assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(activity!!, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = fontType
        paint.textSize = fontSize
        return paint
    }

    /**
     * The swipe hint (layLottie and the Lottie view) is shown only when the story has a
     * redirectionType, since only then does an upward swipe lead anywhere. The animation itself
     * loads after a 500 ms delay.
     */
    private fun readStoryArguments() {
        generalStory = arguments?.getParcelable<StoryDetailCommon>("extra_story_detail")

        if (!Utils.isEmptyString(generalStory?.redirectionType)) {
            requireView().findViewById<LinearLayout>(R.id.layLottie).visibility = View.VISIBLE
            requireView().findViewById<LottieAnimationView>(R.id.lottieView).visibility = View.VISIBLE
            Handler().postDelayed(Runnable {
                loadSwipeAnimation()
            }, 500)
        }
        setData()
    }

    /**
     * Does nothing when no story was supplied. Otherwise it fills the views, builds shareMessage
     * and records a view impression, so every call sends one more view.
     */
    fun setData() {
        if (generalStory != null) {
            Utils.setImageFromUrl(
                activity,
                generalStory?.media,
                requireView().findViewById<ImageView>(R.id.ivBanner),
                false,
                false,
                -1,
                false,
                null,
                "",
                "question/"
            )

            requireView().findViewById<TextView>(R.id.tvTitle).text = generalStory?.title
            requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
            // The story's hashCode property is shown as the hashtag, and getShareBitmap later
            // draws this same TextView's text into the share image.
            requireView().findViewById<TextView>(R.id.tvHasTag).text = generalStory?.hashCode
            requireView().findViewById<TextView>(R.id.tvSeeMore).text = generalStory?.bottomText

            // Assumes this fragment always sits inside a StoryCommonFragmentKt; otherwise the cast
            // throws ClassCastException. A null shareText leaves just the link.
            shareMessage = (generalStory?.shareText ?: "") + (parentFragment as StoryCommonFragmentKt).appLinkUrl

            sendStoryImpression(1, 0)
        }
    }

    /**
     * isView and isClick are 0/1 flags. A view sends {"id": id, "is_viewed": 1, "is_clicked": 0},
     * and a swipe sends 0 and 1. The response is only checked for an error to log, and nothing in
     * the UI depends on it.
     */
    private fun sendStoryImpression(isView: Int, isClick: Int) {
        val jsonParam = JsonObject()
        jsonParam.addProperty("id", generalStory?.id)
        jsonParam.addProperty("is_viewed", isView)
        jsonParam.addProperty("is_clicked", isClick)
        Logger.d(jsonParam)

        ApiCallManager.enqueue(
            "setStoryImpression",
            NorviRex.apiClient.setStoryImpression(Utils.udid(activity), NorviRex.getApp().accessToken, jsonParam),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The callback can arrive after the fragment is gone, so it returns early when
                    // the fragment is not added.
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        Logger.d("setStoryImpression err $err")
                    }
                }
            })
    }

    /**
     * Asks the server for the match's type, then opens a screen for it. Type 1 opens
     * ScoreBoardActivity without heroes, type 2 opens the upcoming match info, and type 3 opens
     * ScoreBoardActivity with heroes. With isProFlow set, these become the live, upcoming and past
     * insights screens. Any other type opens nothing. The only call here passes false.
     */
    private fun openMatchScreen(matchId: Int, isProFlow: Boolean) {
        ApiCallManager.enqueue("get_match_type",
            NorviRex.apiClient.getMatchType(
                Utils.udid(activity),
                NorviRex.getApp().accessToken, matchId
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (error == null) {
                        // Assumes a successful response carries a JsonObject in data. The !! and
                        // the cast throw otherwise.
                        val jsonObject = response!!.data as JsonObject
                        Logger.d("JSON match Type$jsonObject")

                        try {
                            // Converting to org.json lets getInt throw JSONException when "type"
                            // is missing, and the catch below absorbs it.
                            val type = JSONObject(jsonObject.toString()).getInt("type")
                            NorviRex.getApp().currentUser
                            when (type) {
                                1 -> {
                                    if (isProFlow) {
                                        val intent = Intent(activity, LiveMatchInsightsActivityKt::class.java)
                                        intent.putExtra("match_id", matchId)
                                        intent.putExtra("pro_from_tag", "story")
                                        startActivity(intent)
                                        Utils.activityChangeAnimationBottom(activity, true)
                                    } else {
                                        val intent = Intent(activity, ScoreBoardActivity::class.java)
                                        intent.putExtra("showHeroes", false)
                                        intent.putExtra("fromMatch", true)
                                        intent.putExtra("match_id", matchId)
                                        intent.putExtra("extra_from_notification", true)
                                        startActivity(intent)
                                        Utils.activityChangeAnimationBottom(activity, true)
                                    }
                                }

                                2 -> {
                                    if (isProFlow) {
                                        val intent = Intent(activity, UpcomingMatchInsightsActivityKt::class.java)
                                        intent.putExtra("match_id", matchId)
                                        intent.putExtra("pro_from_tag", "story")
                                        startActivity(intent)
                                        Utils.activityChangeAnimationBottom(activity, true)
                                    } else {
                                        val intent = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
                                        intent.putExtra("matchId", matchId)
                                        intent.putExtra("from_notification", true)
                                        startActivity(intent)
                                        Utils.activityChangeAnimationBottom(activity, true)
                                    }
                                }

                                3 -> {
                                    if (isProFlow) {
                                        val intent = Intent(activity, PastMatchInsightActivityKT::class.java)
                                        intent.putExtra("match_id", matchId)
                                        intent.putExtra("pro_from_tag", "story")
                                        startActivity(intent)
                                        Utils.activityChangeAnimationBottom(activity, true)
                                    } else {
                                        val intent = Intent(activity, ScoreBoardActivity::class.java)
                                        intent.putExtra("showHeroes", true)
                                        intent.putExtra("fromMatch", true)
                                        intent.putExtra("match_id", matchId)
                                        intent.putExtra("extra_from_notification", true)
                                        startActivity(intent)
                                        Utils.activityChangeAnimationBottom(activity, true)
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        Logger.d("err $error")
                    }
                }
            })
    }

    /**
     * Guests get the guest popup. Pro users whose "pref_is_trial_pro" preference is 1 go to the Go
     * Pro screen with the given tag and isCallFrom. Other pro users open their own profile in edit
     * mode. Non-pro users go to Go Pro tagged with their player id.
     */
    fun goCricInsightsPro(tag: String?, isCallFrom: String?) {
        if (NorviRex.getApp().isGuestUser())
            Utils.openGusetUserPopup(activity)
        else if (NorviRex.getApp().currentUser.isPro == 1) {
            val preferenceUtils = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
            if (preferenceUtils.getInteger("pref_is_trial_pro") == 1) {
                val intent = Intent(activity, GoProActivityKt::class.java)
                intent.putExtra("insights_promo_code", "")
                intent.putExtra("pro_from_tag", tag)
                intent.putExtra("isProFromType", isCallFrom)
                startActivity(intent)
                Utils.activityChangeAnimationBottom(activity, true)
            } else {
                val intent = Intent(activity, UserProfileActivityKt::class.java)
                intent.putExtra("pro_from_tag", "pro_from_tag")
                intent.putExtra("myProfile", true)
                intent.putExtra("edit", true)
                intent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId())

                startActivity(intent)
                Utils.activityChangeAnimationBottom(activity, true)
            }
        } else {
            val intent = Intent(activity, GoProActivityKt::class.java)
            intent.putExtra("insights_promo_code", "")
            intent.putExtra("pro_from_tag", tag)
            intent.putExtra("isProFromType", "player")
            intent.putExtra("isProFromTypeId", NorviRex.getApp().currentUser.userId)
            startActivity(intent)
            Utils.activityChangeAnimationBottom(activity, true)
        }
    }

    /**
     * requireView throws once the view is destroyed, so callers must run while the view exists.
     * The footer uses GONE rather than INVISIBLE when hidden.
     */
    private fun setFooterVisible(isShow: Boolean) {
        requireView().findViewById<View>(R.id.viewFooter)?.let {
            it.visibility = if (isShow) View.VISIBLE else View.GONE
        }
    }
}

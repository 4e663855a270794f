/*
 * Shows a landing screen for premium features whose content comes from an API call started in
 * onCreate. getFeatureScreenData reads a two-element JSON array: the first element fills the
 * header carousel and the WhatsApp contact section, and the second fills the bottom carousel. Both
 * carousels use VideosPagerAdapter, whose cards route taps by their type string to the pro flow or
 * to feature screens. premiumFeaturesContactUsSection stays null until the response is parsed, and
 * the WhatsApp button reads it. The share menu item sets shareUrl just before shareFeatureScreen
 * formats it into the share text.
 */
package com.norvirex.norvirex.premium

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.CarouselEffectTransformer
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.ProLandingScreenActivityKt
import com.norvirex.norvirex.model.InsightVideos
import com.norvirex.norvirex.model.PremiumFeaturesContactUsSection
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_premium_feature_landing.*

class PremiumFeatureLandingActivity : BaseActivity() {

    // Assigned only in the action_share branch of onOptionsItemSelected, right before
    // shareFeatureScreen reads it.
    private var shareUrl: String? = null
    // Parsed from the first response element; while it is null, the WhatsApp handler passes null
    // for both the message and the number.
    var premiumFeaturesContactUsSection: PremiumFeaturesContactUsSection? = null

    // Tries WhatsApp first through Utils.startShareWhatsAppStatus, and opens the phone dialer with
    // the same number only when that call returns false.
    fun onWhatsAppClick(activity: PremiumFeatureLandingActivity, view: View) {
        val strMsg = premiumFeaturesContactUsSection?.whatsAppContactMessage
        if (!Utils.startShareWhatsAppStatus(
                activity,
                strMsg,
                premiumFeaturesContactUsSection?.whatsAppContactNumber
            )
        ) {
            // WhatsApp could not be opened, fall back to the dialer
            try {
                // ACTION_DIAL only pre-fills the dialer and places no call, so no call permission
                // is involved.
                val intent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse(
                        "tel:" + premiumFeaturesContactUsSection?.whatsAppContactNumber
                    )
                )
                // Starts the dialer as a new task, separate from this activity's back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                // startActivity throws, for example ActivityNotFoundException, when no app handles
                // the dial intent; the user then sees the unsupported-device error bar.
                val error =
                    activity.getString(R.string.error_device_not_supported)
                activity.showBottomErrorBar(
                    error
                )
            }
        }
    }

    // Shows a progress dialog, then enqueues the request; each exit of the callback (API error,
    // parse failure, success) hides that dialog itself.
    fun getFeatureScreenData() {
        val dialog = Utils.showProgress(this, true)
        val activity = this
        ApiCallManager.enqueue("getPremiumFeatureLadingScreenData",
            NorviRex.apiClient.getPremiumFeatureScreenData(
                Utils.udid(this@PremiumFeatureLandingActivity),
                NorviRex.getApp().getAccessToken()
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(
                    apiError: ErrorResponse?, result: BaseResponse?
                ) {
                    // On an API error the screen keeps its empty layout and only the dialog is
                    // dismissed.
                    if (apiError != null) {
                        Utils.hideProgress(dialog)
                        Logger.d("getPremiumFeatureLadingScreenData err $apiError")
                        return
                    }
                    // Without an error, result is taken as non-null; index 0 is expected to hold
                    // title, cards and contact_us_section, and index 1 title and cards.
                    val resp = result!!.jsonArray
                    Logger.d("getPremiumFeatureLadingScreenData JSON $resp")
                    try {
                        // optJSONObject returns null for a missing index, so a short array raises
                        // an exception that the catch below handles.
                        tvHeaderTitle.text = resp.optJSONObject(0).optString("title")
                        tvBottomTitle.text = resp.optJSONObject(1).optString("title")
                        val header = resp.optJSONObject(0).optJSONArray("cards")
                        val bottom = resp.optJSONObject(1).optJSONArray("cards")
                        val info = resp.optJSONObject(0).optJSONObject("contact_us_section")
                        val gson = Gson()
                        // Gson maps the contact_us_section object onto the model, and the button
                        // label is then taken from it.
                        premiumFeaturesContactUsSection = gson.fromJson(
                            info.toString(),
                            PremiumFeaturesContactUsSection::class.java
                        )
                        btnWhatsAppNow.text = premiumFeaturesContactUsSection?.whatsAppButtonText
                        val headerImages = ArrayList<InsightVideos>()
                        val headerImagesBottom = ArrayList<InsightVideos>()
                        // Each card becomes an InsightVideos with id set to its "type" and media
                        // set to its "media"; getString throws if either key is missing, which
                        // stops all further setup.
                        for (k in 0 until header.length()) {
                            val videos = InsightVideos()
                            videos.setId(header.getJSONObject(k).getString("type"))
                            videos.setMedia(header.getJSONObject(k).getString("media"))
                            headerImages.add(videos)
                        }
                        val pagerAdapterHeader =
                            VideosPagerAdapter(headerImages)
                        viewPageForPlayer.adapter = pagerAdapterHeader
                        // Setting the limit to the card count keeps every page instantiated, so
                        // pages are not rebuilt while swiping.
                        viewPageForPlayer.offscreenPageLimit = headerImages.size
                        // With clipToPadding off, neighbouring pages draw into the padding, which
                        // the CarouselEffectTransformer carousel look depends on.
                        viewPageForPlayer.clipToPadding = false
                        viewIndicatorForPlayer.attachToPager(viewPageForPlayer)
                        // The swipe hint shows only when there is more than one header card; with
                        // 0 or 1 cards it is GONE. The bottom carousel has no such check.
                        if (headerImages.isNotEmpty() && headerImages.size > 1) animationViewForPlayer.visibility =
                            View.VISIBLE else animationViewForPlayer.visibility = View.GONE
                        viewPageForPlayer.setPageTransformer(false, CarouselEffectTransformer(activity, false))
                        // The bottom carousel is built the same way from the cards of the second
                        // element.
                        for (k in 0 until bottom.length()) {
                            val videos = InsightVideos()
                            videos.setId(bottom.getJSONObject(k).getString("type"))
                            videos.setMedia(bottom.getJSONObject(k).getString("media"))
                            headerImagesBottom.add(videos)
                        }
                        val pagerAdapterBottom =
                            VideosPagerAdapter(headerImagesBottom)
                        viewPageForTournament.adapter = pagerAdapterBottom
                        viewPageForTournament.offscreenPageLimit = headerImagesBottom.size
                        viewPageForTournament.clipToPadding = false
                        viewIndicatorForTournament.attachToPager(viewPageForTournament)
                        viewPageForTournament.setPageTransformer(false, CarouselEffectTransformer(activity, false))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Utils.hideProgress(dialog)
                        return
                    }

                    // Both swipe hints load the same remote Lottie file; failures are swallowed so
                    // the dialog is still dismissed below.
                    try {
                        Utils.setLottieAnimation(
                            activity,
                            animationViewForPlayer,
                            "https://media.sports-app.example/android_resources/swipe_hand_right_to_left.json"
                        )
                        Utils.setLottieAnimation(
                            activity,
                            animationViewForTournament,
                            "https://media.sports-app.example/android_resources/swipe_hand_right_to_left.json"
                        )
                    } catch (e: Exception) {
                    }

                    // Success path: the dialog is dismissed only after both carousels and the
                    // animations are set up.
                    Utils.hideProgress(dialog)
                }
            })
    }

    // Formats shareUrl into the share string and appends a suffix string, then passes the text and
    // metadata to ShareBottomSheetFragment under fixed bundle keys.
    fun shareFeatureScreen() {
        try {
            val shareText =
                getString(R.string.share_premium_feature_landing, shareUrl) +
                getString(R.string.share_via_app)
            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(null)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "text/plain")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString(
                "extra_share_content_type",
                "All Premium Feature share"
            )
            // title is the activity title set in onCreate from the menu_premium_feature string.
            bundle.putString(
                "extra_share_content_name",
                title.toString()
            )
            // Arguments must be set before show() so the fragment has them when it is created;
            // this bundle replaces whatever newInstance(null) set.
            shareBottomSheetFragment.arguments = bundle
            shareBottomSheetFragment.show(supportFragmentManager, shareBottomSheetFragment.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Guests only get a login warning. A logged-in user with isPro 1 and the stored trial flag 1
    // goes to GoProActivityKt, as does any user whose isPro is not 1, with tag, caller type and
    // user id. A pro user whose trial flag is not 1 opens ProLandingScreenActivityKt on their own
    // profile in edit mode.
    internal fun goCricInsightsPro(tag: String, isCallFrom: String) {
        val isPro: Int
        if (NorviRex.getApp().isGuestUser) {
            val error = getString(R.string.please_login_msg)
            showBottomWarningBar(error)
        } else {
            isPro = NorviRex.getApp().currentUser!!.isPro
            if (isPro == 1) {
                val preference = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                // Trial status comes from the shared preference "pref_is_trial_pro" and is
                // compared to 1.
                val isTrialPro = preference!!.getInteger("pref_is_trial_pro")
                if (isTrialPro == 1) {
                    val intent = Intent(this, GoProActivityKt::class.java)
                    intent.putExtra("pro_from_tag", tag)
                    intent.putExtra("isProFromType", isCallFrom)
                    intent.putExtra("isProFromTypeId", NorviRex.getApp().currentUser.userId)
                    this.startActivity(intent)
                    Utils.activityChangeAnimationSlide(this, true)
                } else {
                    val intent = Intent(this, ProLandingScreenActivityKt::class.java)
                    intent.putExtra("myProfile", true)
                    intent.putExtra("edit", true)
                    intent.putExtra("playerId", NorviRex.getApp().currentUser!!.userId)
                    this.startActivity(intent)
                    Utils.activityChangeAnimationSlide(this, true)
                }
            } else {
                val intent = Intent(this, GoProActivityKt::class.java)
                intent.putExtra("pro_from_tag", tag)
                intent.putExtra("isProFromType", isCallFrom)
                intent.putExtra("isProFromTypeId", NorviRex.getApp().currentUser.userId)
                this.startActivity(intent)
                Utils.activityChangeAnimationSlide(this, true)
            }
        }
    }

    // Each page inflates a card, hides its title, description and play icon, loads the media image
    // and attaches click routing based on the card's type.
    inner class VideosPagerAdapter(headerImages: List<InsightVideos>?) : PagerAdapter() {
        var videos: List<InsightVideos>? = headerImages

        override fun getCount(): Int {
            return videos!!.size
        }

        /**
         * A page matches its key by identity, because instantiateItem returns the inflated view
         * itself as the key.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(this@PremiumFeatureLandingActivity)
            val imageLayout = inflater.inflate(R.layout.raw_header_video_insight, container, false)
            val ivHeaderImageVideos =
                imageLayout.findViewById<View>(R.id.ivVideos) as ImageView
            val ivPlay = imageLayout.findViewById<View>(R.id.ivPlay) as ImageView
            val cardHeader =
                imageLayout.findViewById<View>(R.id.card_header) as CardView
            val tvTitle = imageLayout.findViewById<View>(R.id.tvTitle) as TextView
            val tvDescription = imageLayout.findViewById<View>(R.id.tvDescription) as TextView
            val rlMain = imageLayout.findViewById<View>(R.id.rlMain) as RelativeLayout

            // ViewPager passes positions from 0 to getCount() - 1, so this index stays within the
            // list.
            val video: InsightVideos = videos!![position];
            tvTitle.visibility = View.GONE
            tvDescription.visibility = View.GONE
            ivPlay.visibility = View.GONE
            rlMain.setPadding(0, 0, 0, 0)

            // A card with empty media is left without an image but still responds to clicks.
            if (!Utils.isEmptyString(video.getMedia())) {
                Utils.setImageFromUrl(
                    this@PremiumFeatureLandingActivity,
                    video.getMedia(),
                    ivHeaderImageVideos,
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "",
                    ""
                )
            }
            val activity = this@PremiumFeatureLandingActivity
            cardHeader.setOnClickListener {
                // Types are matched exactly and with case. A type such as "pro" or any unlisted
                // value matches no branch, so tapping that card does nothing.
                if (video.getId().equals("PRO", ignoreCase = false)) {
                    // PRO cards go through the same guest and pro checks as goCricInsightsPro,
                    // with a fixed tag and caller "player".
                    goCricInsightsPro("SIDE_MENU_GO_PRO", "player")
                } else if (video.getId().equals("LIVE_STREAM", ignoreCase = false)) {
                    val intent = Intent(activity, LiveStreamingOptionSelectionActivityKt::class.java)
                    // The extras are constants here, not data from a match, and isFromSource marks
                    // this screen as the origin.
                    intent.putExtra("match_id", -1)
                    intent.putExtra("overs", 0)
                    intent.putExtra("current_inning", 1)
                    intent.putExtra("isFromSource", "PREMIUM_FEATURES")
                    activity.startActivity(intent)
                    Utils.activityChangeAnimationSlide(activity, true)
                } else if (video.getId().equals("YOUR_APP", ignoreCase = false)) {
                    // YOUR_APP opens PremiumFeatureActivity with type WHITE_LABEL_APP;
                    // SUPER_SPONSOR and POWER_PROMOTE below pass their own names as the type.
                    val intent = Intent(activity, PremiumFeatureActivity::class.java)
                    intent.putExtra(
                        "PREMIUM_FEATURE_TYPE",
                        "WHITE_LABEL_APP"
                    )
                    activity.startActivity(intent)
                    Utils.activityChangeAnimationSlide(activity, true)
                } else if (video.getId().equals("SUPER_SPONSOR", ignoreCase = false)) {
                    val intent = Intent(activity, PremiumFeatureActivity::class.java)
                    intent.putExtra(
                        "PREMIUM_FEATURE_TYPE",
                        "SUPER_SPONSOR"
                    )
                    activity.startActivity(intent)
                    Utils.activityChangeAnimationSlide(activity, true)
                } else if (video.getId().equals("POWER_PROMOTE", ignoreCase = false)) {
                    val intent = Intent(activity, PremiumFeatureActivity::class.java)
                    intent.putExtra(
                        "PREMIUM_FEATURE_TYPE",
                        "POWER_PROMOTE"
                    )
                    activity.startActivity(intent)
                    Utils.activityChangeAnimationSlide(activity, true)
                }
            }
            // The view is added to the container and returned as the page key, which
            // isViewFromObject compares by identity.
            container.addView(imageLayout)
            return imageLayout
        }

    }

    // The content view is set before any synthetic view is touched. The click listener is attached
    // right away, so taps made before the response is parsed see a null contact section.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_feature_landing)
        title = getString(R.string.menu_premium_feature)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // When launched with is_tournament_match true, the player section is hidden, though its
        // carousel is still filled from the response.
        if (intent.getBooleanExtra("is_tournament_match", false)) {
            layPlayer.visibility = View.GONE
        }
        getFeatureScreenData()
        val activity = this
        btnWhatsAppNow.setOnClickListener { onWhatsAppClick(activity, it) }
        try {
            // The analytics event is wrapped in try/catch so a logging failure cannot stop the
            // screen from opening.
            FirebaseHelper.getInstance(this).logEvent("premium_landing_page_visit")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Inflates the menu whose share and payment-details items are handled in
    // onOptionsItemSelected.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_premium_feature, menu)
        menu.findItem(R.id.action_share)
        return super.onPrepareOptionsMenu(menu)
    }
    // Back always reports RESULT_OK to the caller before finishing.
    override fun onBackPressed() {
        setResult(RESULT_OK)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The home arrow goes through onBackPressed, so it returns the same RESULT_OK as
                // the back key.
                onBackPressed()
                return true
            }
            R.id.action_payment_details -> {
                startActivity(
                    Intent(
                        this,
                        PremiumFeaturePaymentDetailsActivity::class.java
                    )
                )
                Utils.activityChangeAnimationSlide(this,true)
                return true
            }

            R.id.action_share -> {
                // Spaces in the URL become hyphens; the fixed URL has none, so it passes through
                // unchanged before shareFeatureScreen reads it.
                shareUrl = "https://sports-app.example/premium-feature-landing"
                shareUrl = shareUrl!!.replace(" ", "-")
                shareFeatureScreen()
                return true
            }
        }

        // Items not handled above fall through to the base class.
        return super.onOptionsItemSelected(item)
    }
}

/*
 * Shows a marketplace feed's media as a full-screen story sequence. bindFeed reads a
 * MarketPlaceFeed from the launching intent, sizes storiesView to the media list, starts the timer
 * and shows the first image. Each step of the progress bar calls onNext or onPrev, which move
 * currentIndex and call setCurrentImage. That method pauses the bar while Glide loads and resumes
 * it once loading ends, whether the load succeeds or fails. The bookmark, contact, info and close
 * buttons run API calls or open other screens. Bookmark and contact actions are logged to
 * Firebase, and contact actions are also reported to a feed event endpoint.
 */
package com.norvirex.norvirex.marketplace

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.core.app.ShareCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.android.view.PullDownLayout
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.chat.ChatActivity
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.norvirex.norvirex.marketplace.model.SellerOrJobUserInfo
import com.norvirex.norvirex.model.City
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import com.teresaholfeld.stories.StoriesProgressView
import kotlinx.android.synthetic.main.activity_market_media_story.*
import org.json.JSONException
import org.json.JSONObject
import android.graphics.drawable.Drawable

/**
 * Implements StoriesProgressView.StoriesListener, so storiesView calls back into onNext, onPrev
 * and onComplete as its segments advance.
 */
class StoryMarketMediaActivityKt() : BaseActivity(), StoriesProgressView.StoriesListener {

    /**
     * Set only from the "market_place_data" extra in bindFeed. If it stays null, no stories,
     * listeners on ivMedia or seller data are set up. toggleBookmark flips its isBookmark in
     * place.
     */
    var marketPlaceFeed: MarketPlaceFeed? = null
    internal var handler: android.os.Handler? = null
    /**
     * Index into marketPlaceMedia. onNext wraps it to 0 when it reaches the list size, and onPrev
     * clamps it at 0.
     */
    var currentIndex = 0
    /**
     * Created in setupTouchListeners and shared by the next and previous touch listeners to tell a
     * quick tap from a hold.
     */
    private var gestureDetector: GestureDetector? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The requested orientation is applied before super.onCreate and before the layout is
        // inflated.
        lockOrientation();
        super.onCreate(savedInstanceState)
        // Called only for its side effect here; the returned instance is not kept.
        FirebaseHelper.getInstance(this)
        setContentView(R.layout.activity_market_media_story)
        // Keeps the display awake while stories play on their own timer.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // bindFeed must follow setContentView because it reads storiesView, ivMedia and other
        // views from the inflated layout.
        bindFeed()
        setupTouchListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // storiesView is only reachable through the layout, so the check guards against calling
        // destroy when it is absent.
        if (storiesView != null) {
            storiesView.destroy()
        }
    }

    /**
     * Attached to ivMedia in bindFeed. Holding a finger down pauses the progress and lifting it
     * resumes. Returning true for ACTION_DOWN keeps the rest of the gesture coming to this view.
     * Other actions, such as moves, return false.
     */
    val onTouchListener = View.OnTouchListener(function = { _, event: MotionEvent ->
        Logger.d("event ${event.getAction()}")
        when (event.getAction()) {

            MotionEvent.ACTION_DOWN -> {
                storiesView.pause();
                return@OnTouchListener true;
            }
            MotionEvent.ACTION_UP -> {
                storiesView.resume();
                return@OnTouchListener true;
            }
            else -> {
                return@OnTouchListener false;
            }
        }

    })

    /**
     * Skips super and sets RESULT_OK before finishing, so a caller that started this screen for a
     * result gets OK. onComplete and the close button both end up here.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Stops the segment timer while the activity is not in the foreground.
     */
    override fun onPause() {
        super.onPause()

        if (storiesView != null)
            storiesView.pause()
    }

    /**
     * Restarts the segment timer that onPause stopped.
     */
    override fun onResume() {
        super.onResume()

        if (storiesView != null)
            storiesView.resume()
    }

    /**
     * At the first item, 0 becomes -1 and is clamped back to 0, so the first image is loaded
     * again.
     */
    override fun onPrev() {
        currentIndex -= 1
        if (currentIndex < 0) currentIndex = 0
        Logger.d("-----onPrev" + currentIndex)
        setCurrentImage(currentIndex)
    }

    /**
     * With 3 media items, index 2 becomes 3, which equals the size, so it wraps to 0. If the media
     * list is null, the comparison is never true and the index keeps growing.
     */
    override fun onNext() {
        currentIndex += 1
        if (currentIndex == marketPlaceFeed?.marketPlaceData?.marketPlaceMedia?.size) {
            currentIndex = 0
        }
        Logger.d("-----onNext" + currentIndex)
        setCurrentImage(currentIndex)
    }

    /**
     * Runs after the last segment finishes and closes the screen the same way the back button
     * does.
     */
    override fun onComplete() {
        onBackPressed()
    }

    /**
     * A null list, a null element or an empty mediaUrl shows the placeholder without pausing, so
     * the progress bar keeps running. Otherwise a pause is posted and the image is loaded through
     * Glide. The listener posts a resume 500 ms after the load finishes, on success or on failure.
     */
    fun setCurrentImage(index: Int) {
        if (marketPlaceFeed?.marketPlaceData?.marketPlaceMedia?.get(index)?.mediaUrl.isNullOrEmpty()) {
            ivMedia.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            // stop stories
            Handler().postDelayed(Runnable { pauseStories() }, 500)

            // From here on, the pause lands 500 ms after this call, so the bar keeps moving
            // briefly while the load starts.
            Logger.d("-----set Item for " + index)

            // load image
            Glide.with(this)
                    .load(marketPlaceFeed?.marketPlaceData?.marketPlaceMedia?.get(index)?.mediaUrl)
                    .apply(RequestOptions().dontTransform().placeholder(Utils.getRandomColor(this)!!))
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            Logger.d("-----Failed for " + index)
                            // Returning false lets Glide show its error handling; the stories are
                            // resumed after the earlier delayed pause so progress continues.
                            Handler().postDelayed(Runnable { resumeStories(this@StoryMarketMediaActivityKt) }, 500)
                            return false
                        }

                        // Sets the drawable directly, then returns false, so Glide also delivers
                        // the same resource to the ivMedia target given in into().
                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            Logger.d("-----Ready for " + index)
                            ivMedia.setImageDrawable(resource)
                            Handler().postDelayed(Runnable { resumeStories(this@StoryMarketMediaActivityKt) }, 500)
                            return false
                        }

                        // Takes the activity explicitly because, inside this listener object, this
                        // refers to the listener and not the activity.
                        private fun resumeStories(activity: StoryMarketMediaActivityKt) {
                            activity.storiesView.resume()
                        }
                    })
                    .into(ivMedia)

        }
    }

    /**
     * Visibility changes only in onAnimationEnd, so the view keeps its old visibility for as long
     * as the animation runs.
     */
    fun animateView(view: View, animationId: Int, isVisible: Boolean) {
        val animation: android.view.animation.Animation = AnimationUtils.loadAnimation(this, animationId)
        animation.setAnimationListener(object : android.view.animation.Animation.AnimationListener {
            override fun onAnimationRepeat(animation: android.view.animation.Animation) {}
            override fun onAnimationEnd(animation: android.view.animation.Animation) {
                if (isVisible) view.visibility = View.VISIBLE else view.visibility = View.GONE
            }
            override fun onAnimationStart(animation: android.view.animation.Animation) {}
        })
        view.startAnimation(animation)
    }

    /**
     * Capitalises only the first character of the whole string and lowercases the rest. For
     * example, "CALL NOW" becomes "Call now". An empty string returns "".
     */
    fun camelCase(stringToConvert: String): String { //logic for upper case
        if (TextUtils.isEmpty(stringToConvert)) {
            return ""
        }
        val firstLetter = Character.toUpperCase(stringToConvert[0])
        val restLetters = stringToConvert.substring(1).toLowerCase()
        return "$firstLetter$restLetters"
    }

    /**
     * Both the next and previous areas split touches the same way. The detector reports only a
     * quick tap's ACTION_UP as handled, and that triggers skip or reverse. ACTION_DOWN is not
     * handled by the detector, so it pauses. The ACTION_UP after a hold or drag is not a tap, so
     * it resumes.
     */
    private fun setupTouchListeners() {
        gestureDetector = GestureDetector(this, SingleTapListener())

        next.setOnTouchListener { _, event ->
            return@setOnTouchListener if (gestureDetector?.onTouchEvent(event)!!) {
                // skip ends the current segment; storiesView then moves on and reports through
                // onNext.
                storiesView.skip()
                true
            } else {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        storiesView.pause()
                        true
                    }

                    MotionEvent.ACTION_UP -> {
                        storiesView.resume()
                        true
                    }

                    else -> {
                        false
                    }
                }
            }
        }

        previous.setOnTouchListener { _, event ->
            return@setOnTouchListener if (gestureDetector?.onTouchEvent(event)!!) {
                // reverse goes back one segment; storiesView then reports through onPrev.
                storiesView.reverse()
                true
            } else {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        storiesView.pause()
                        true
                    }

                    MotionEvent.ACTION_UP -> {
                        storiesView.resume()
                        true
                    }

                    else -> {
                        false
                    }
                }
            }
        }

        //close by hauler view
        haulerView.setCallback(object : PullDownLayout.Callback {
            // Pulling the layout down pauses the timer, so a pull that is cancelled can resume
            // where it stopped.
            override fun onPullStart() {
                storiesView?.pause()
            }

            override fun onPull(progress: Float) {
            }

            override fun onPullCancel() {
                storiesView?.resume()
            }

            // Finishes without setResult, unlike onBackPressed, so the caller gets the default
            // RESULT_CANCELED.
            override fun onPullComplete() {
                finish()
            }
        })
        lnrBookmark.setOnClickListener { onBookmarkClick(it) }
        lnrAction.setOnClickListener { onActionClick(it) }
        lnrInfo.setOnClickListener { onInfoClick(it) }
        ivClose.setOnClickListener { onCloseClick(it) }
    }

    /**
     * Guests see a login warning and no request is sent. Otherwise ivBookMark is passed along as
     * the view that is animated on success.
     */
    private fun onBookmarkClick(it: View) {
        if (NorviRex.getApp().isGuestUser) {
            CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg))
        } else
            toggleBookmark(marketPlaceFeed, ivBookMark)
    }

    private fun onActionClick(it: View) {
        onContactClick(marketPlaceFeed)
    }

    /**
     * Forwards every extra this activity received, including the feed, to
     * MarketMultiplePostActivityKt. It then finishes, so going back from the detail screen does
     * not return here.
     */
    private fun onInfoClick(it: View) { // view all
        val detailIntent = Intent(this, MarketMultiplePostActivityKt::class.java)
        val extra = intent.extras
        if (extra != null)
            detailIntent.putExtras(extra)
        startActivityForResult(detailIntent, MarketPlaceFragmentKt.REQUEST_POST_DETAILS)
        Utils.activityChangeAnimationSlide(this, true)
        finish()
    }

    private fun onCloseClick(it: View) {
        onBackPressed()
    }

    /**
     * Each media item gets a 5000 ms segment. For example, 4 items run for 20 s without touches.
     * The count and duration must be set before startStories. When the media list is null,
     * setStoriesCount is skipped.
     */
    private fun bindFeed() {
        if (intent != null && intent.hasExtra("market_place_data"))
            // The cast throws if the extra holds some other type.
            marketPlaceFeed = intent.extras?.get("market_place_data") as MarketPlaceFeed?

        if (marketPlaceFeed != null) {
            marketPlaceFeed?.marketPlaceData?.marketPlaceMedia?.size?.let { storiesView.setStoriesCount(it) }
            storiesView.setStoryDuration(5000L)
            storiesView.setStoriesListener(this@StoryMarketMediaActivityKt)
            storiesView.startStories()

            // Shows item 0 once the timer has started.
            setCurrentImage(currentIndex)
            ivMedia.setOnTouchListener(onTouchListener)
            updateBookmarkIcon()
            // The action label is passed through camelCase. With no button name, the action row is
            // hidden.
            if (!Utils.isEmptyString(marketPlaceFeed?.marketPlaceData?.actionButtonName))
                tvActionButton.text = marketPlaceFeed?.marketPlaceData?.actionButtonName?.let { camelCase(it) }
            else
                lnrAction.visibility = View.GONE

            // The feed's sellerName is shown at once, and loadSellerProfile may replace it with
            // the name returned by the server.
            loadSellerProfile(marketPlaceFeed?.marketPlaceData?.sellerId)
            tvSellerName.setText(marketPlaceFeed?.marketPlaceData?.sellerName)
            // Only visibility is set here; the seller image itself is loaded in loadSellerProfile.
            if (marketPlaceFeed?.marketPlaceData?.profilePhoto.isNullOrEmpty())
                ivSellerImage.visibility = View.GONE
            else
                ivSellerImage.visibility = View.VISIBLE

            // When the current user is the feed's seller, both bookmark and action are hidden.
            // Otherwise the action row reappears only under the same non-empty name check as
            // above, so a hidden row stays hidden.
            if (NorviRex.getApp().currentUser != null && (marketPlaceFeed?.marketPlaceData?.sellerId != null && NorviRex.getApp().currentUser.sellerId == marketPlaceFeed?.marketPlaceData?.sellerId)) {
                lnrBookmark.visibility = View.GONE
                lnrAction.visibility = View.GONE
            } else {
                lnrBookmark.visibility = View.VISIBLE
                if (!Utils.isEmptyString(marketPlaceFeed?.marketPlaceData?.actionButtonName))
                    lnrAction.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A null sellerId returns before any dialog is shown. The progress dialog is hidden on error
     * or after parsing. Both catch blocks fall through to hideProgress, so the dialog is closed
     * even when parsing throws.
     */
    fun loadSellerProfile(sellerId: Int?) {
        if (sellerId == null) return

        var dialog = Utils.showProgress(this@StoryMarketMediaActivityKt, true)
        ApiCallManager.enqueue("getMarketPlaceProfileDetails", NorviRex.apiClient.getSellerMiniProfile(Utils.udid(this), NorviRex.getApp().accessToken, sellerId),
                object : CallbackAdapter() {
                    override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                        if (err != null) {
                            Utils.hideProgress(dialog)
                            Logger.d("err $err")
                            return
                        }

                        // When err is null, resp is required to be non-null and its data to be a
                        // Gson JsonObject.
                        val jsonObject = resp!!.data as JsonObject
                        try {
                            // The org.json parse is only for this log line. If it throws, the Gson
                            // parse is skipped, but the dialog is still hidden.
                            Logger.d("getMarketPlaceProfileDetails ${JSONObject(jsonObject.toString())}")
                            val feedSellerOrUser = Gson().fromJson(jsonObject.toString(), SellerOrJobUserInfo::class.java)
                            tvSellerName.setText(feedSellerOrUser?.name)

                            // profile image
                            if (!feedSellerOrUser?.profilePhoto.isNullOrEmpty()) {
                                ivSellerImage.visibility = View.VISIBLE
                                val isUserProfilePhoto = feedSellerOrUser?.isUserProfilePhoto == 1
                                val isBrandedSeller = feedSellerOrUser?.isBrandSeller == 1

                                // The brand flag wins over the user photo flag. For example,
                                // isBrandSeller 1 with isUserProfilePhoto 1 gives
                                // "market_brand_logo/". When neither flag is 1,
                                // "marketplace_seller/" is used.
                                var type = if (isBrandedSeller) {
                                    "market_brand_logo/"
                                } else if (isUserProfilePhoto) {
                                    "user_profile/"
                                } else {
                                    "marketplace_seller/"
                                }
                                Utils.setImageFromUrl(this@StoryMarketMediaActivityKt, feedSellerOrUser?.profilePhoto, ivSellerImage, false, false, -1, false, null, "s", type)
                            } else ivSellerImage.visibility = View.GONE
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        Utils.hideProgress(dialog)
                    }
                })
    }

    /**
     * Sends "unbookmark" only when isBookmark is 1; any other value, or null data, sends
     * "bookmark". Local state changes only after a reply with a non-null jsonObject. Replies that
     * arrive while the activity is finishing are dropped.
     */
    private fun toggleBookmark(data: MarketPlaceFeed?, c: View) {
        Logger.d("is Bookmark " + data?.isBookmark)
        ApiCallManager.enqueue("setMarketPlaceFeedLike", NorviRex.apiClient.setMarketPlaceFeedBookMark(Utils.udid(this), NorviRex.getApp().accessToken, data?.id, if (data != null && data.isBookmark == 1) "unbookmark" else "bookmark"),
                object : CallbackAdapter() {
                    override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                        if (this@StoryMarketMediaActivityKt.isFinishing()) {
                            return
                        }
                        if (err != null) {
                            Logger.d("err $err")
                            return
                        }
                        try {
                            val jsonObject = resp!!.jsonObject
                            if (jsonObject != null) {
                                Logger.d("setMarketPlaceFeedLike $jsonObject")
                                Utils.clickViewScalAnimation(this@StoryMarketMediaActivityKt, c)
                                // Flips 1 to 0 and anything else to 1. isViewSavedCollection then
                                // mirrors the new state before the icon is redrawn.
                                data?.isBookmark = if (data?.isBookmark == 1) 0 else 1
                                data?.isViewSavedCollection = data?.isBookmark == 1
                                logFeedAction("Bookmark", data)
                                updateBookmarkIcon()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
    }

    /**
     * The empty icon appears only for a non-null feed whose isBookmark is 0. A null feed or any
     * other value shows the filled icon.
     */
    private fun updateBookmarkIcon() {
        if (marketPlaceFeed != null && marketPlaceFeed?.isBookmark == 0) {
            ivBookMark.setImageResource(R.drawable.ic_bookmark_empty_white)
        } else {
            ivBookMark.setImageResource(R.drawable.ic_bookmark_fill)
        }
    }

    /**
     * The event arguments alternate key and value. A null id becomes the text "null" through
     * toString. A null city list makes !! throw, which the catch absorbs, so that event is not
     * logged.
     */
    private fun logFeedAction(action: String, data: MarketPlaceFeed?) {
        try {
            FirebaseHelper.getInstance(this).logEvent("market_feed_card_action", *arrayOf("actionType", action, "cardId", data?.marketPlaceId.toString(), "cardTitle", data?.marketPlaceData?.title, "sellerID", data?.marketPlaceData?.sellerId.toString(), "locations", joinCityNames(data?.marketPlaceData?.cities!!)))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun lockOrientation() {
        try {
            // Only API 26 exactly gets UNSPECIFIED; every other version is locked to portrait. Any
            // exception is printed and the orientation is left unchanged.
            requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                // no fixed orientation on API 26
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Returning true from onSingleTapUp is what makes the detector report a tap's ACTION_UP as
     * handled in setupTouchListeners.
     */
    private inner class SingleTapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * "CTA" is logged before the contact type is checked. The type is matched case-insensitively.
     * trackFeedEvent with FEED_CALL_YES runs after the branches whatever the type, even when no
     * branch matched.
     */
    private fun onContactClick(marketPlaceFeed: MarketPlaceFeed?) {
        logFeedAction("CTA", marketPlaceFeed)
        // A null contactType matches no branch, so no contact route is tried.
        if (marketPlaceFeed?.marketPlaceData?.contactType.equals("CALL_ME", true)) {
            try {
                // Country code and mobile are joined as plain text. For example, "+1" and
                // "5550100" give "tel:+15550100", and a null part becomes "null". ACTION_DIAL
                // opens the dialer without placing the call.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + marketPlaceFeed?.marketPlaceData?.countryCode + marketPlaceFeed?.marketPlaceData?.mobile))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_device_not_supported))
            }
        } else if (marketPlaceFeed?.marketPlaceData?.contactType.equals("WHATSAPP_ME", true)) {
            val sellerName = marketPlaceFeed?.marketPlaceData?.sellerName
            // Guests get a template with only the seller name; signed-in users also get their own
            // name.
            val str = if (NorviRex.getApp().isGuestUser)
                getString(R.string.market_contact_text_guest, sellerName)
            else {
                val user = NorviRex.getApp().currentUser
                getString(R.string.market_contact_text, sellerName, user?.name)
            }
            // The WhatsApp number is built the same way as the dial string, from country code and
            // mobile.
            Utils.startShareWhatsAppStatus(this, str, marketPlaceFeed?.marketPlaceData?.countryCode + marketPlaceFeed?.marketPlaceData?.mobile)
        } else if (marketPlaceFeed?.marketPlaceData?.contactType.equals("CHAT", true)) {
            val sellerName = marketPlaceFeed?.marketPlaceData?.sellerName
            val str = if (NorviRex.getApp().isGuestUser)
                getString(R.string.market_contact_text_guest, sellerName)
            else {
                val user = NorviRex.getApp().currentUser
                getString(R.string.market_contact_text, sellerName, user?.name)
            }
            // The seller's userId is passed as playerId, together with the prefilled message.
            val intent = Intent(this, ChatActivity::class.java)
            intent.putExtra("playerId", marketPlaceFeed?.marketPlaceData?.userId)
            intent.putExtra("isFromSource", "story")
            intent.putExtra("extra_message", str)
            startActivity(intent)

        } else if (marketPlaceFeed?.marketPlaceData?.contactType.equals("EMAIL_ME", true)) {
            try {
                // A missing email address becomes "". Any exception from building or starting the
                // chooser is ignored without a message.
                ShareCompat.IntentBuilder.from(this)
                        .setType("message/rfc822")
                        .addEmailTo(marketPlaceFeed?.marketPlaceData?.email
                                ?: "")
                        .setSubject(marketPlaceFeed?.marketPlaceData?.title)
                        .setText(if (NorviRex.getApp().isGuestUser) {
                            val sellerName = marketPlaceFeed?.marketPlaceData?.sellerName
                            getString(R.string.market_contact_text_guest, sellerName)
                        } else {
                            val sellerName = marketPlaceFeed?.marketPlaceData?.sellerName
                            val user = NorviRex.getApp().currentUser
                            getString(R.string.market_contact_text, sellerName, user?.name)
                        })
                        .setChooserTitle("Email")
                        .startChooser()
            } catch (e: Exception) {
            }
        } else if (marketPlaceFeed?.marketPlaceData?.contactType.equals("WEBSITE", true)) {
            val websiteUrl = marketPlaceFeed?.marketPlaceData?.websiteUrl
            // The browser opens only for a non-empty websiteUrl.
            if (!Utils.isEmptyString(websiteUrl))
                openDefaultAppBrowser(websiteUrl)
        }

        trackFeedEvent(marketPlaceFeed?.id, "FEED_CALL_YES", marketPlaceFeed)
    }

    /**
     * At most one flag is 1 per event type. For example, "FEED_CALL_YES" gives is_viewed 0,
     * is_clicked 0 and is_called 1. An unknown type sends all three as 0.
     */
    private fun trackFeedEvent(id: String?, eventType: String, data: MarketPlaceFeed?) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("id", id)
        jsonObject.addProperty("is_viewed", if (eventType.equals("NEWS_FEED_VIEW", true)) 1 else 0)
        jsonObject.addProperty("is_clicked", if (eventType.equals("NEWS_FEED_CLICK", true)) 1 else 0)
        jsonObject.addProperty("is_called", if (eventType.equals("FEED_CALL_YES", true)) 1 else 0)
        Logger.d("request $jsonObject")
        sendFeedClickEvent(jsonObject)
    }

    /**
     * The reply is only logged. It is ignored while the activity is finishing or when the call
     * reports an error.
     */
    private fun sendFeedClickEvent(jsonObject: JsonObject) {
        ApiCallManager.enqueue("set-market-place-feed-view-and-click",
                NorviRex.apiClient.setMarketPlaceClickView(Utils.udid(this), NorviRex.getApp().accessToken, jsonObject),
                object : CallbackAdapter() {
                    override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                        if (this@StoryMarketMediaActivityKt.isFinishing()) {
                            return
                        }
                        if (err != null) {
                            Logger.d("err $err")
                            return
                        }
                        try {
                            Logger.json(resp?.jsonObject.toString())
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
    }

    /**
     * Posted with a 500 ms delay from setCurrentImage.
     */
    private fun pauseStories() {
        storiesView.pause()
    }

    /**
     * Names are joined with commas and no spaces. For example, cities A and B give "A,B", and an
     * empty list gives "". A null name becomes the text "null", which is not blank, so the next
     * name gets a comma before it.
     */
    private fun joinCityNames(cities: List<City?>): String? {
        var names = ""
        for (i in cities.indices) names =
                names + if (names.isNullOrBlank()) cities[i]?.cityName else "," + cities[i]?.cityName
        return names
    }

}

/*
 * Shows a paged list of "looking for" posts, filtered by the post type, city and ground taken from
 * the launching intent, and lets the user contact or share a post. onCreate reads the filters and
 * calls setupLayout, which either shows the no-internet view or calls loadFeed for the first page.
 * Each loadFeed response drops items of type 0, builds the adapter on the first page, then appends
 * later pages or replaces the list on a refresh. The flags requestDone and requestInProgress,
 * together with the page info in lastResponse, decide when onLoadMoreRequested may fetch again. A
 * successful return from the arrange-match screen sets isRefresh and isUpdateRequest, so the list
 * reloads and the activity reports RESULT_OK when it finishes.
 */
package com.norvirex.norvirex.lookingfor

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.chat.ChatActivity
import com.norvirex.norvirex.lookingfor.adapter.LookingForAdapter
import com.norvirex.norvirex.lookingfor.model.LookingFor
import com.norvirex.norvirex.team.ArrangeMatchActivityKt
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import org.json.JSONException

/**
 * The adapter calls back into this activity through two paths: onLoadMoreRequested when the list
 * scrolls to its end, and onProfileAction and onShareAction for swipe actions on a row.
 */
class RelevantLookingForPostListActivityKt : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener,
    LookingForAdapter.OnItemClickListener {

    internal var dialog: Dialog? = null
    internal var lookingForAdapter: LookingForAdapter? = null
    /**
     * Set to false when a request starts, and back to true after an error or after a non-empty
     * page is merged. While it is false, loadFeed shows the full-screen progress bar, and
     * onLoadMoreRequested will not fetch.
     */
    private var requestDone = false
    /**
     * Holds the latest successful response; its page info supplies the nextPage and datetime
     * cursor for the next fetch.
     */
    private var lastResponse: BaseResponse? = null
    private var requestInProgress = false
    /**
     * When true and the adapter already exists, the next non-empty response replaces the list
     * instead of appending to it. It is cleared once that merge is done.
     */
    var isRefresh = false
    /**
     * Once set, every exit path calls setResult(RESULT_OK) before finishing, so the caller learns
     * that a match was arranged from here.
     */
    var isUpdateRequest = false

    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    private val arrangeMatchRequestCode = 3

    /**
     * Filled from the first page and handed to the adapter, and cleared and refilled on a refresh.
     * Its size decides between the empty view and the help showcase.
     */
    internal var postDataSet: ArrayList<LookingFor> = ArrayList()
    private var postType: String? = ""
    /**
     * Passed to the API through toString(), so a missing extra is sent as the text "null" rather
     * than as a null value.
     */
    private var cityId: String? = ""
    private var groundId: String? = ""

    /**
     * Anchors the help showcase to the background view of the first row in rvCategory, which must
     * already be laid out for the lookup to succeed.
     */
    private fun showFirstRowHelp() {
        if (findViewById<RecyclerView>(R.id.rvDashboard) != null) {
            val firstRow = findViewById<RecyclerView>(R.id.rvCategory).layoutManager!!.findViewByPosition(0)!!
            showHelpShowcase(firstRow.findViewById(R.id.view_background))
        }
    }

    /**
     * Retry callback for the no-internet view; it restarts from the first page with no cursor.
     */
    private fun retryLoadFeed(view: View?) {
        loadFeed(null, null)
    }

    /**
     * Handles the buttons of the back-press nudge dialog. Negative leaves the screen, and positive
     * opens arrange-match under a request code so onActivityResult can refresh the list.
     */
    private fun onNudgeButtonClick(view: View) {
        when (view.id) {
            R.id.btnNegative -> {
                if (isUpdateRequest)
                    setResult(Activity.RESULT_OK)

                Utils.finishActivitySlide(this@RelevantLookingForPostListActivityKt)
            }
            R.id.btnPositive -> {
                startActivityForResult(Intent(this, ArrangeMatchActivityKt::class.java), arrangeMatchRequestCode)
                Utils.activityChangeAnimationSlide(this, true)
            }
        }
    }

    /**
     * Runs 1.5 seconds after a load-more call that could not fetch. It closes the load-more footer
     * only when no request is still pending.
     */
    private fun endLoadMoreIfDone() {
        if (requestDone)
            lookingForAdapter!!.loadMoreEnd(true)
    }

    /**
     * Tapping the language label switches the guide language, then hides and rebuilds the showcase
     * on the same view so its text is reloaded. Tapping the target itself just dismisses it.
     */
    private fun onShowcaseClick(view: View, viewId: Int, viewGroup: View?) {
        if (viewId == R.id.tvShowCaseLanguage) {
            Utils.setAppGuideLanguage(this)
            hideShowCase()
            showHelpShowcase(view)
        } else if (viewId == view.id) {
            hideShowCase()
            animateFirstRaw()
        }
    }

    fun animateFirstRaw() {
        try {
            if (lookingForAdapter != null && postDataSet.isNotEmpty()) {
                val rvDashboard: RecyclerView? = findViewById(R.id.rvDashboard)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Shows the card help at most once; the preference flag is written in showHelpShowcase. The
     * 100 ms delay gives the RecyclerView time to lay out its first row.
     */
    fun displayLookingCarHelp() {
        val pref = PreferenceUtil.getInstance(this@RelevantLookingForPostListActivityKt, AppConstants.APP_PREF)
        val isShownHelp = pref.getBoolean("pref_kay_looking_post_card_help", false)

        if (isShownHelp) {
            return
        }

        try {
            Handler().postDelayed({
                showFirstRowHelp()
            }, 100)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * The layout-params cast requires viewEmpty to sit inside a RelativeLayout. A height of -1 is
     * MATCH_PARENT, so the empty view fills its parent.
     */
    fun emptyViewVisibility(isVisible: Boolean, errorMessage: String?) {
        if (isVisible) {
            val params = findViewById<View>(R.id.viewEmpty).layoutParams as RelativeLayout.LayoutParams

            params.setMargins(0, 0, 0, 0)
            params.height = -1
            findViewById<View>(R.id.viewEmpty).layoutParams = params

            findViewById<TextView>(R.id.tvDetail).setPadding(
                Utils.convertDp2Pixels(this, 25),
                Utils.convertDp2Pixels(this, 25),
                Utils.convertDp2Pixels(this, 25),
                0
            )

            findViewById<View>(R.id.viewEmpty).setBackgroundResource(R.color.white)
            findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            // The title is hidden, so only the detail text carries the message.
            findViewById<View>(R.id.viewEmpty).findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            findViewById<TextView>(R.id.tvDetail).text = errorMessage

            findViewById<TextView>(R.id.tvDetail).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.dark_gray
                )
            )
            findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(R.drawable.relevant_post_blank_stat)
        } else {
            findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        }
    }

    /**
     * Pass null for both arguments to load the first page; later pages pass the cursor from
     * lastResponse. The page size is 12.
     */
    fun loadFeed(nextPage: Long?, dateTime: Long?) {
        //check if is not pagination request then show progress bar
        if (!requestDone) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }

        requestDone = false
        requestInProgress = true

        //api call to get looking for post feeds
        ApiCallManager.enqueue(
            "getReleventLookingForFeed",
            NorviRex.apiClient.getRelevantLookingForFeed(
                Utils.udid(this),
                NorviRex.getApp().accessToken, nextPage, dateTime, 12, postType,
                cityId.toString(), groundId
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                    // On error, pagination stops. If posts are already on screen they stay
                    // visible, and the error only becomes the empty-state text when the list is
                    // empty.
                    if (err != null) {
                        requestDone = true
                        requestInProgress = false
                        lookingForAdapter?.loadMoreEnd(true)

                        if (postDataSet.size > 0)
                            return

                        emptyViewVisibility(true, err.message)
                        return
                    }

                    lastResponse = response
                    Logger.d("getReleventLookingForFeed $response")

                    try {
                        val data = response!!.jsonArray
                        // A null or empty array skips the merge and leaves requestDone false, so
                        // the empty-state check below decides what is shown.
                        if (data != null && data.length() > 0) {
                            val gson = Gson()
                            val dataList = ArrayList<LookingFor>()
                            val dataSize = data.length()

                            for (index in 0 until dataSize) {
                                val jsonObject = data.getJSONObject(index)

                                val looking = LookingFor(jsonObject)

                                // item type 0 is not shown in this list
                                if (looking.itemType != 0) {
                                    dataList.add(looking)
                                }
                            }

                            // The first non-empty page creates the adapter and attaches it along
                            // with the load-more and swipe listeners.
                            if (lookingForAdapter == null) {
                                postDataSet.addAll(dataList)
                                lookingForAdapter = LookingForAdapter(
                                    R.layout.item_both_side_swipe, postDataSet
                                )

                                lookingForAdapter?.setEnableLoadMore(true)
                                lookingForAdapter?.setOnSwipeItemClickListener(this@RelevantLookingForPostListActivityKt)
                                findViewById<RecyclerView>(R.id.rvCategory).adapter = lookingForAdapter

                                lookingForAdapter?.setOnLoadMoreListener(
                                    this@RelevantLookingForPostListActivityKt,
                                    findViewById<RecyclerView>(R.id.rvCategory)
                                )

                                // A response without page info has no further pages, so load-more
                                // ends at once.
                                if (!(lastResponse?.hasPage() ?: false)) {
                                    lookingForAdapter?.loadMoreEnd(true)
                                }
                            } else {
                                if (isRefresh) {
                                    // A refresh empties both the adapter data and postDataSet
                                    // before the new page goes in, so the list ends up holding
                                    // only that page.
                                    lookingForAdapter?.data!!.clear()
                                    postDataSet.clear()
                                    postDataSet.addAll(dataList)
                                    lookingForAdapter?.setNewData(dataList)
                                    lookingForAdapter?.setEnableLoadMore(true)
                                } else {
                                    lookingForAdapter?.addData(dataList)
                                    lookingForAdapter?.loadMoreComplete()
                                }

                                if (lastResponse != null && lastResponse!!.hasPage()) {
                                    // A nextPage of 0 marks the last page.
                                    if (lastResponse!!.page.nextPage == 0L) {
                                        lookingForAdapter?.loadMoreEnd(true)
                                    }
                                }
                            }

                            requestDone = true
                            requestInProgress = false
                            isRefresh = false

                        }

                        // This also runs when the page was empty, so a final empty page still
                        // closes load-more.
                        if (lastResponse != null && lastResponse!!.hasPage()) {
                            if (lastResponse!!.page.nextPage == 0L) {
                                lookingForAdapter?.loadMoreEnd(true)
                            }
                        }

                        // Example: a refresh that returns no items leaves postDataSet unchanged,
                        // so the blank-state message appears only if it was already empty.
                        if (postDataSet.size == 0) {
                            val blankStatMessage: String = this@RelevantLookingForPostListActivityKt.getString(
                                R.string.relevant_blank_stat_msg
                            )
                            emptyViewVisibility(true, blankStatMessage)
                        } else {
                            emptyViewVisibility(false, "")
                        }
                        if (postDataSet.isNotEmpty()) {
                            displayLookingCarHelp()
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        )
    }

    fun hideShowCase() {
        showcaseViewBuilder?.hide()
    }

    /**
     * Hides the header and bottom bar, sets a vertical list with side padding, then loads data or
     * shows the offline view.
     */
    fun setupLayout() {
            findViewById<LinearLayout>(R.id.viewHeader).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layBottom).visibility = View.GONE

            findViewById<RecyclerView>(R.id.rvCategory).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            findViewById<RecyclerView>(R.id.rvCategory).setPadding(
                Utils.convertDp2Pixels(this, 6),
                0,
                Utils.convertDp2Pixels(this, 6),
                Utils.convertDp2Pixels(this, 4)
            )

            // When offline, no request is made; the retry callback starts the first load.
            if (!Utils.isNetworkAvailable(this)) {
                this.loadNoInternetConnectionView(
                    R.id.layoutNoInternet,
                    R.id.layMain
                ) { view -> retryLoadFeed(view) }
            } else {
                loadFeed(null, null)
            }

            findViewById<RelativeLayout>(R.id.layMain).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.gray_light
                )
            )
    }

    /**
     * Picks the contact channel from howToContact, case-insensitively; for example "WhatsApp"
     * matches the second branch. Any other value does nothing. The dialer and WhatsApp both
     * receive the country code joined to the mobile number.
     */
    fun contactPoster(lookingFor: LookingFor?) {
        when {
            lookingFor!!.howToContact!!.equals("call", ignoreCase = true) -> {
                try {
                    val intent = Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:" + lookingFor.countryCode + lookingFor.mobileNumber)
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (ex: Exception) {
                    // A device with no dialer makes startActivity throw, and that is reported with
                    // the bottom error bar.
                    ex.printStackTrace()
                    showBottomErrorBar(this, getString(R.string.error_device_not_supported))
                }
            }
            lookingFor.howToContact!!.equals("whatsapp", ignoreCase = true) -> {
                Utils.startShareWhatsAppStatus(
                    this,
                    getString(R.string.looking_for_contact_text),
                    lookingFor.countryCode + lookingFor.mobileNumber
                )
            }
            // Opens a chat with the poster and passes a source tag and a prefilled message;
            // nothing happens when userId is null.
            lookingFor.howToContact!!.equals("NORVIREX DM", ignoreCase = true) -> {
                if (lookingFor.userId != null) {
                    lookingFor.userId?.toInt()
                    val chatIntent = Intent(this, ChatActivity::class.java)
                    chatIntent.putExtra("playerId", lookingFor.userId)
                    chatIntent.putExtra("isFromSource", "looking_for")
                    chatIntent.putExtra("extra_message", getString(R.string.looking_for_contact_text))
                    startActivity(chatIntent)
                }
            }
        }
    }

    /**
     * The help flag is saved before the null check, so the help is not offered again even when no
     * anchor view was found. Any showcase already open is hidden before a new one is built.
     */
    fun showHelpShowcase(view: View?) {
        val pref =
            PreferenceUtil.getInstance(
                this,
                AppConstants.APP_PREF
            )
        pref.putBoolean("pref_kay_looking_post_card_help", true)
        if (view == null) return

        val listener = ShowcaseListener { viewId, clickedView -> onShowcaseClick(view, viewId, clickedView) }
        showcaseViewBuilder?.hide()
        showcaseViewBuilder = ShowcaseViewBuilder(this, view)
        showcaseViewBuilder!!.setShowcaseShape(1)
            .setTitle(Utils.getLocaleString(this, R.string.looking_post_card_title))
            .setDescription(Utils.getLocaleString(this, R.string.looking_post_card_help))
            .setLanguage(Utils.getLocaleString(this, R.string.guide_language))
            .addClickListenerOnView(R.id.tvShowCaseLanguage, listener)
            .setHideOnTargetClick(view.id, listener)
            .setShowcaseMargin(Utils.convertDp2Pixels(this, -4))
        showcaseViewBuilder!!.show()
    }

    /**
     * Only a successful arrange-match result triggers this: it reloads from the first page in
     * refresh mode and marks that the caller should get RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == arrangeMatchRequestCode) {
            isRefresh = true
            loadFeed(null, null)
            isUpdateRequest = true
        }
    }
    override fun onBackPressed() {
        val lookingForChallengeNudge: Long =
            PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getLong("key_last_looking_challenge_nudge_time", 0)

        // Shows the nudge only for the "match" post type and only when more than 24L*60*60*1000 =
        // 86,400,000 ms have passed since the stored time. The default of 0 means the first back
        // press always qualifies.
        if (this.postType.equals("match") && System.currentTimeMillis() > lookingForChallengeNudge + 24L * 60 * 60 * 1000) {
            // The current time is stored before the dialog opens, so the nudge is not shown again
            // within the next 24 hours even if it is dismissed.
            PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                .putLong("key_last_looking_challenge_nudge_time", System.currentTimeMillis())

            val onClick = View.OnClickListener { v -> onNudgeButtonClick(v) }
            Utils.showAlertCustomWithImage(
                this,
                R.drawable.arrange_a_match_blank_state_icon,
                "",
                getString(R.string.msg_looking_challange_match_nudge),
                getString(R.string.btn_yes),
                getString(R.string.not_now),
                onClick
            )
        } else {
            if (isUpdateRequest)
                setResult(Activity.RESULT_OK)

            Utils.finishActivitySlide(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_category)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.relevent_posts)

        postType = intent.extras?.getString("extra_post_type")
        cityId = intent.extras?.getString("city_id")
        groundId = intent.extras?.getString("extra_ground_id")
        setupLayout()
        setupItemClickListener()
    }

    /**
     * Fetches the next page only when no request is running, the last one has finished, and the
     * page info reports a next page. Otherwise it schedules endLoadMoreIfDone after 1.5 seconds.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!requestInProgress && requestDone) {
            val nextPageKey = lastResponse
            if (nextPageKey != null && nextPageKey.hasPage() && nextPageKey.page.hasNextPage()) {
                loadFeed(nextPageKey.page.nextPage, nextPageKey.page.datetime)
                return
            }
        }

        Handler().postDelayed({
            endLoadMoreIfDone()
        }, 1500)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow goes through onBackPressed, so the nudge and the result logic also
        // apply to it.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Opens the poster's mini profile, then rebinds the row at that position.
     */
    override fun onProfileAction(lookingFor: LookingFor, position: Int) {
        Utils.openMiniProfile(this, lookingFor.userId!!, null, null)
        lookingForAdapter?.notifyItemChanged(position)
    }

    /**
     * The share text combines the post's shareText with the public looking-for page link.
     */
    override fun onShareAction(lookingFor: LookingFor, position: Int) {
        val postShareDesc = getString(
            R.string.share_text_looking_post, lookingFor.shareText,
            "https://norvirex.in/looking-for"
        )
        Utils.startShare(
            this,
            null,
            "text/plain",
            "Share via",
            postShareDesc,
            true,
            lookingFor.lookingType,
            lookingFor.userName
        )
    }

    override fun onStop() {
        super.onStop()
        // The tag must match the one used in loadFeed for this cancel to target the feed call.
        ApiCallManager.cancelCall("getReleventLookingForFeed")
    }


    /**
     * Only child clicks act. Closed posts are ignored, and a tap on foregroundView contacts the
     * poster.
     */
    fun setupItemClickListener() {
        findViewById<RecyclerView>(R.id.rvCategory).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                lookingForAdapter ?: return
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                lookingForAdapter ?: return
                val lookingFor = lookingForAdapter?.data?.get(position)

                if (lookingFor!!.isClose!!) {
                    return
                }
                when (view!!.id) {
                    R.id.foregroundView -> {
                        // Guests may contact any post, while a signed-in user cannot contact their
                        // own post, because its userId matches the current user's.
                        if (NorviRex.getApp().isGuestUser) {

                            contactPoster(lookingFor)
                        } else {
                            if (lookingFor.userId!!.toInt() != NorviRex.getApp().currentUser.userId) {
                                contactPoster(lookingFor)
                            }
                        }
                    }
                }
            }
        })
    }
}

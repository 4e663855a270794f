/*
 * Shows a pro-features screen: one request fetches feature cards and testimonials, each feature
 * becomes a full-height page in a top-snapping RecyclerView, and a testimonials carousel is
 * appended as the list footer. Control runs onCreate → setupList → getInsightsWhatYouGetData,
 * whose callback fills the shared lists, builds the adapter and then calls addTestimonialsFooter.
 * The fields insightsRequestPending and hideInsightsProgress tie the request to the lifecycle:
 * onStop cancels the call and dismisses its dialog, and onRestart refetches only if no response
 * arrived. Go Pro buttons finish with RESULT_OK, while Sample buttons open another insights screen
 * chosen from the feature title.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.CircleIndicator
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.CarouselEffectTransformer
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.GravitySnapHelper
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
import com.norvirex.norvirex.model.ProWhatYouGetModel
import com.norvirex.norvirex.model.Testimonials
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.pro_what_cric_insights.*

import org.json.JSONException

import kotlin.math.roundToInt

class WhatCricInsightsActivityKt : BaseActivity() {

    /**
     * Created only when the response has at least one feature; until then it stays null, so the
     * footer code that goes through it does nothing.
     */
    internal var proFeaturesAdapterKt: ProFeaturesAdapterKt? = null
    internal var hideGoPro: Boolean = false
    internal var arrayList = ArrayList<ProWhatYouGetModel>()
    internal var testimonials = ArrayList<Testimonials>()

    internal var shareText = ""
    internal var testimonialTitle = ""

    /**
     * True from the moment the request is sent until its callback runs, whether the result is
     * success or error; a call cancelled in onStop leaves it true so onRestart knows to fetch
     * again.
     */
    private var insightsRequestPending = false
    /**
     * Holds a closure over the progress dialog of the latest request, so onStop can dismiss the
     * dialog without keeping a separate field for it.
     */
    private var hideInsightsProgress: (() -> Unit)? = null

    /**
     * The result is used as the height of every feature page and of the footer. For example, with
     * heightPixels 2000, a 72px status bar and a 168px action bar, the result is 1760. If the
     * system dimen is not found, getIdentifier returns 0 and no status bar height is subtracted.
     */
    fun getContentHeight(mContext: Context): Int {
        val metrics = mContext.resources.displayMetrics

        var statusBarHeight = 0
        var resourceId = mContext.resources.getIdentifier(
            "status_bar_height",
            "dimen", "android"
        )
        if (resourceId > 0) {
            statusBarHeight = mContext.resources.getDimensionPixelSize(resourceId)
        }

        // If the theme does not define actionBarSize, getDimension falls back to 0f, so nothing is
        // subtracted for the action bar; the TypedArray is recycled right after the read.
        val styledAttributes = mContext.theme.obtainStyledAttributes(
            intArrayOf(android.R.attr.actionBarSize)
        )
        val actionBarHeight = styledAttributes.getDimension(0, 0f).roundToInt()
        styledAttributes.recycle()

        /**
         * Screen height minus the status bar and action bar heights.
         *
         * @return height
         */
        return metrics.heightPixels - statusBarHeight - actionBarHeight

    }

    /**
     * The view is inflated with no parent, so its root layout params are not applied here;
     * addTestimonialsFooter sets the height on the adapter's footer container instead.
     */
    fun createTestimonialsFooter(): View {
        val view = LayoutInflater.from(this).inflate(R.layout.raw_testimonials_list, null)

        val tvTestimonialTitle = view.findViewById<TextView>(R.id.tvTestimonialTitle)
        val lnrTestimonial = view.findViewById<LinearLayout>(R.id.lnrTestimonial)
        val testimonialsPager = view.findViewById<ViewPager>(R.id.pagerTestimonial)
        val indicator = view.findViewById<CircleIndicator>(R.id.indicator)
        val btnGoPro = view.findViewById<Button>(R.id.btnGoPro)

        tvTestimonialTitle.text = testimonialTitle

        if (testimonials.isNotEmpty()) {
            lnrTestimonial.visibility = View.VISIBLE
            testimonialsPager.adapter = TestimonialsPagerAdapter(testimonials)
            // Setting the limit to the list size keeps every testimonial page instantiated, so the
            // carousel transformer always has neighbouring pages to render.
            testimonialsPager.offscreenPageLimit = testimonials.size
            testimonialsPager.clipToPadding = false

            indicator.setViewPager(testimonialsPager)
            indicator.visibility = View.GONE

            // Thirty density-independent pixels of side padding, together with clipToPadding
            // false, let the neighbouring cards show at the edges. At density 3.0 that is 90px on
            // each side.
            testimonialsPager.setPadding(
                (30 * Utils.getScreenDensity(this)).toInt(),
                0,
                (30 * Utils.getScreenDensity(this)).toInt(),
                0
            )
            testimonialsPager.setPageTransformer(false, CarouselEffectTransformer(this, false))

            // hideGoPro has already been read from the intent in setupList, because this footer is
            // built only after the response arrives.
            if (hideGoPro) btnGoPro.visibility = View.GONE
            btnGoPro.setOnClickListener {
                finishWithResult()
            }

        } else {
            // With no testimonials the section is hidden, but the footer view is still returned
            // and added.
            lnrTestimonial.visibility = View.GONE
        }


        return view
    }

    fun setupList() {
        // This must be read before the request starts, because the callback passes it to the
        // adapter and to the footer.
        hideGoPro = intent.getBooleanExtra("extra_hide_go_pro", false)


        rvList.layoutManager = LinearLayoutManager(this)
        rvList.setPadding(0, 0, 0, 0)
        // Nested scrolling is turned off so the list's own scrolling and the snap helper handle
        // the paging.
        ViewCompat.setNestedScrollingEnabled(rvList, false)

        getInsightsWhatYouGetData()
    }

    fun finishWithResult() {
        // RESULT_OK tells the calling screen that the user chose Go Pro. Leaving with back calls
        // finish without a result, so the caller receives RESULT_CANCELED.
        setResult(RESULT_OK)
        Utils.finishActivitySlide(this)
    }

    fun getInsightsWhatYouGetData() {
        val dialog = Utils.showProgress(this@WhatCricInsightsActivityKt, true)
        insightsRequestPending = true
        // The closure captures this call's dialog, so a cancelled call's dialog can still be
        // closed from onStop.
        hideInsightsProgress = { Utils.hideProgress(dialog) }
        ApiCallManager.enqueue(
            "getInsightsWhatYouGetData",
            NorviRex.apiClient.getInsightsWhatYouGetData(
                Utils.udid(
                    this@WhatCricInsightsActivityKt
                ), NorviRex.getApp().accessToken
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The pending flag is cleared before the error check, so a failed request is
                    // not retried on restart.
                    Utils.hideProgress(dialog)
                    insightsRequestPending = false
                    if (err != null) {
                        Logger.d("getInsightsWhatYouGetData err $err")
                        return
                    }

                    val jsonObject = response!!.jsonObject
                    Logger.d("getInsightsWhatYouGetData $jsonObject")
                    try {
                        val gson = Gson()
                        val dataArray = jsonObject.optJSONArray("what_you_get_data")
                        // This sets the activity title. optString returns an empty string when the
                        // key is missing, which is also what makes the share action a no-op when
                        // share_message is absent.
                        title = jsonObject.optString("title")
                        shareText = jsonObject.optString("share_message")

                        // Both lists are cleared before refilling, so a refetch after onRestart
                        // does not duplicate cards or testimonials.
                        arrayList.clear()
                        dataArray?.let { jsonArray ->
                            for (i in 0 until jsonArray.length()) {
                                val proModel = gson.fromJson(
                                    jsonArray[i].toString(),
                                    ProWhatYouGetModel::class.java
                                )
                                arrayList.add(proModel)
                            }
                        }

                        //add testimonials to last page
                        testimonials.clear()
                        val testimonialsArray = jsonObject.optJSONArray("testimonials")
                        testimonialTitle = jsonObject.optString("testimonial_title")
                        testimonialsArray?.let { jsonArray ->
                            for (i in 0 until jsonArray.length()) {
                                val testimonial = gson.fromJson(
                                    jsonArray[i].toString(),
                                    Testimonials::class.java
                                )

                                testimonials.add(testimonial)
                            }
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    if (arrayList.size > 0) {
                        // The adapter gets the content height computed above and the hideGoPro
                        // flag, so each feature page can fill the visible area below the bars.
                        proFeaturesAdapterKt = ProFeaturesAdapterKt(
                            R.layout.raw_pro_intro_features,
                            arrayList,
                            getContentHeight(this@WhatCricInsightsActivityKt),
                            hideGoPro
                        )
                        proFeaturesAdapterKt?.openLoadAnimation(1)
                        // With isFirstOnly set to false, the load animation replays every time an
                        // item is shown, not only on its first appearance.
                        proFeaturesAdapterKt?.isFirstOnly(false)
                        rvList.adapter = proFeaturesAdapterKt
                        // SnapHelper.attachToRecyclerView throws IllegalStateException if a fling
                        // listener is already set. A refetch attaches a new helper, so the old
                        // listener is cleared first.
                        rvList.onFlingListener = null
                        val snapHelper = GravitySnapHelper(Gravity.TOP, false)
                        snapHelper.attachToRecyclerView(rvList)
                    }

                    // This runs even when no features were parsed; in that case the adapter is
                    // null and no footer is added.
                    addTestimonialsFooter()
                }
            })
    }

    fun addTestimonialsFooter() {
        try {
            // The footer follows the last feature card, so the testimonials form the final
            // snapping page.
            proFeaturesAdapterKt?.addFooterView(createTestimonialsFooter())
            // Stretch the footer to the full content height
            var footerLayout: ViewGroup? = null
            footerLayout = proFeaturesAdapterKt?.getFooterLayout()

            val size = footerLayout?.layoutParams
            if (size != null) {
                // Changing the existing params object resizes the footer container to the same
                // height as a feature page. If the container has no layout params yet, no height
                // is set.
                size.height = getContentHeight(this@WhatCricInsightsActivityKt)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun shareMonthlyContest() {
        try {
            // shareText comes from the response's share_message and is formatted into the string
            // resource.
            val shareContent = getString(
                R.string.share_monthly_scorer_contest,
                shareText
            )

            val shareBottomSheetFragment =
                ShareBottomSheetFragment.newInstance(null)

            val bundle = Bundle()
            bundle.putString("extra_share_type", "text/plain")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareContent)
            bundle.putBoolean("extra_is_share", true)
            // The activity title, set from the response, labels both the content type and the
            // content name of the share.
            bundle.putString("extra_share_content_type", title as String?)
            bundle.putString("extra_share_content_name", title as String?)
            shareBottomSheetFragment.arguments = bundle
            shareBottomSheetFragment.show(
                supportFragmentManager,
                shareBottomSheetFragment.tag
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pro_what_cric_insights)

        // supportActionBar is force-unwrapped, so the activity theme must provide an action bar.
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The list is set up before the click listener, and both use rvList, which exists only
        // after setContentView.
        setupList()
        setupItemClickListener()

    }

    /**
     * Handles the home button and the share action
     *
     * @param item menu item that is selected
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var isConsumed = true
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            R.id.action_share -> {
                // Share does nothing until a response with a non-blank share_message has arrived,
                // but the event is still reported as handled.
                if (shareText.isBlank()) return true
                shareMonthlyContest()
            }

            else -> isConsumed = super.onOptionsItemSelected(item)
        }
        return isConsumed
    }

    override fun onStop() {
        // Cancelling by the same tag used in enqueue stops the callback from touching views after
        // the screen is no longer visible; returning to the screen refetches if the call had not
        // completed.
        ApiCallManager.cancelCall("getInsightsWhatYouGetData")
        // Only a call still in flight has an open dialog to close. A completed call has already
        // hidden its own dialog.
        if (insightsRequestPending) hideInsightsProgress?.invoke()
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        // This refetches only when onStop cancelled a call before its response; otherwise the data
        // already shown is kept.
        if (insightsRequestPending) getInsightsWhatYouGetData()
    }

    inner class TestimonialsPagerAdapter(var testimonialList: List<Testimonials>?) :
        PagerAdapter() {
        override fun getCount(): Int {
            // The list passed in is expected to be non-null, because the count force-unwraps it.
            return testimonialList!!.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Identity comparison works because instantiateItem returns the inflated page view
            // itself as the key object.
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater =
                LayoutInflater.from(this@WhatCricInsightsActivityKt)
            val view = inflater.inflate(R.layout.raw_testimonial_curved, container, false)
            val tvPlayerName = view.findViewById<View>(R.id.tvPlayerName) as TextView
            val tvReview = view.findViewById<View>(R.id.tvReview) as TextView
            val rating = view.findViewById<View>(R.id.ratingBar) as AppCompatRatingBar
            val ivProTag = view.findViewById<View>(R.id.ivProTag) as ImageView
            val imgPlayer = view.findViewById<View>(R.id.imgPlayer) as CircleImageView
            val testimonials = testimonialList!![position]

            // The pro tag is shown only when isPlayerPro is exactly 1; null or any other value
            // hides it.
            ivProTag.visibility =
                if (testimonials.isPlayerPro != null && testimonials.isPlayerPro == 1)
                    View.VISIBLE
                else
                    View.GONE

            // With an empty photo the default player drawable is shown. Tapping the image still
            // calls showFullImage with that empty value.
            if (Utils.isEmptyString(testimonials.profilePhoto)) {
                imgPlayer.setImageResource(R.drawable.default_player)
            } else {
                Utils.setImageFromUrl(
                    this@WhatCricInsightsActivityKt,
                    testimonials.profilePhoto,
                    imgPlayer,
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "m",
                    "user_profile/"
                )
            }
            tvPlayerName.text = testimonials.name
            // numStars and rating come from the same value, so the bar always shows all of its
            // stars filled. For example, a ratting of 4 gives four filled stars, and a null
            // ratting throws.
            rating.numStars = requireNotNull(testimonials.ratting!!)
            rating.rating = testimonials.ratting!!.toFloat()
            // bodyContent is rendered as HTML, so markup in a review is shown styled rather than
            // as raw tags.
            tvReview.text = Html.fromHtml(testimonials.bodyContent)
            imgPlayer.setOnClickListener {
                Utils.showFullImage(
                    this@WhatCricInsightsActivityKt,
                    testimonials.profilePhoto
                )
            }

            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // This removes the same view that instantiateItem added and returned for this
            // position.
            container.removeView(`object` as View)
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    fun setupItemClickListener() {
        rvList.addOnItemTouchListener(object : OnItemClickListener() {
            // Only child views are handled; a tap on the card body does nothing.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                val proWhatYouGetModel = adapter?.getItem(position) as ProWhatYouGetModel
                if (view != null && view.id == R.id.btnGoPro) {
                    // The screen is finished before the analytics event is logged, and a logging
                    // failure is caught so it cannot affect the result already set.
                    finishWithResult()
                    try {
                        FirebaseHelper.getInstance(this@WhatCricInsightsActivityKt)
                            .logEvent(
                                "go_pro_detailed_page", "screenname", proWhatYouGetModel.title
                            )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (view != null && view.id == R.id.btnSample) {
                    // The target screen is chosen by a case-insensitive substring of the title,
                    // tested in the order player, team, match, tournament, and the first hit wins;
                    // for example, "Team vs Player" opens the player screen. A title matching none
                    // of them does nothing, and a null title throws.
                    if (proWhatYouGetModel.title!!.toLowerCase().contains("player")) {
                        val i =
                            Intent(this@WhatCricInsightsActivityKt, PlayerInsighsActivity::class.java)
                        i.putExtra(
                            "playerId",
                            proWhatYouGetModel.id
                        )
                        i.putExtra(
                            "pro_from_tag",
                            "Sample"
                        )
                        i.putExtra(
                            "isSample",
                            true
                        )
                        startActivity(i)
                        Utils.activityChangeAnimationSlide(
                            this@WhatCricInsightsActivityKt,
                            true
                        )
                    } else if (proWhatYouGetModel.title!!.toLowerCase().contains("team")) {

                        val intent =
                            Intent(this@WhatCricInsightsActivityKt, TeamInsighsActivity::class.java)
                        // Only the team screen receives the id as a String; the player, match and
                        // tournament screens get proWhatYouGetModel.id as it is.
                        intent.putExtra(
                            "teamId",
                            proWhatYouGetModel.id.toString()
                        )
                        intent.putExtra(
                            "pro_from_tag",
                            "Sample"
                        )
                        intent.putExtra(
                            "isSample",
                            true
                        )
                        startActivity(intent)
                        Utils.activityChangeAnimationSlide(
                            this@WhatCricInsightsActivityKt,
                            true
                        )
                    } else if (proWhatYouGetModel.title!!.toLowerCase().contains("match")) {

                        val i = Intent(
                            this@WhatCricInsightsActivityKt,
                            PastMatchInsightActivityKT::class.java
                        )
                        i.putExtra(
                            "match_id",
                            proWhatYouGetModel.id
                        )
                        i.putExtra(
                            "isSample",
                            true
                        )
                        i.putExtra(
                            "pro_from_tag",
                            "Sample"
                        )
                        startActivity(i)
                        Utils.activityChangeAnimationSlide(
                            this@WhatCricInsightsActivityKt,
                            true
                        )
                    } else if (proWhatYouGetModel.title!!.toLowerCase().contains("tournament")) {
                        val i = Intent(
                            this@WhatCricInsightsActivityKt,
                            TournamentInsightsActivityKt::class.java
                        )
                        i.putExtra(
                            "isSample",
                            true
                        )
                        i.putExtra(
                            "tournament_id",
                            proWhatYouGetModel.id
                        )
                        // The tournament screen is the only target that also receives the feature
                        // title.
                        i.putExtra(
                            "title",
                            proWhatYouGetModel.title
                        )
                        i.putExtra(
                            "pro_from_tag",
                            "Sample"
                        )
                        startActivity(i)
                        Utils.activityChangeAnimationSlide(
                            this@WhatCricInsightsActivityKt,
                            true
                        )
                    }
                }
            }
        })
    }
}

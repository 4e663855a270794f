/*
 * Shows a paged "looking for" feed in a RecyclerView. It first fills the list from a saved JSON
 * copy of the first page, then replaces it from the network. Filter changes (setData),
 * pull-to-refresh, scrollToTop and load-more all go through getLookingFeedApi. They share the
 * state fields feedResponse, feedLoaded, loading and lastRefreshTime. A null feedResponse means
 * the next successful response is treated as the first page: it rebuilds the adapter and rewrites
 * the cache. After a first page loads, a chain of one-time showcase overlays may run, each gated
 * by its own preference flag. Filter and help actions are handed to the host when it is
 * ExploreHomeActivityKt.
 */
package com.norvirex.norvirex.lookingfor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.HidingScrollListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.EcosystemListingActivityKt
import com.norvirex.norvirex.chat.ChatActivity
import com.norvirex.norvirex.home.ExploreHomeActivityKt
import com.norvirex.norvirex.lookingfor.adapter.LookingForAdapter
import com.norvirex.norvirex.lookingfor.model.LookingFor
import com.norvirex.norvirex.lookingfor.model.LookingPostAddPopUp
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_looking_for.*

import org.json.JSONArray
import org.json.JSONException

/**
 * Acts as the refresh listener, the load-more listener and the swipe-action listener (profile and
 * share) for the adapter it creates.
 */
class LookingForFragmentKt : Fragment() , SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, LookingForAdapter.OnItemClickListener {

    /**
     * Replaced by a new instance in loadCachedFeed and on every first-page response. It stays null
     * until one of those has run, so the click and load-more paths either check it or depend on
     * that order.
     */
    internal var lookingForAdapter: LookingForAdapter? = null
    /**
     * False while a feed request is in flight. onLoadMoreRequested only ends the load-more footer
     * once this is true again.
     */
    private var feedLoaded = false
    /**
     * Holds the last successful feed response. Its page supplies nextPage and datetime for
     * load-more. Setting it to null makes the next response clear the list, build a fresh adapter
     * and overwrite the cached first page.
     */
    private var feedResponse: BaseResponse? = null
    private var loading = false
    var isRefresh = false
    /**
     * Page size sent with every feed request, whether first page, refresh or next page.
     */
    private val pageSize = 20
    private var scrolledToTop = false
    /**
     * Compared as a string against cityIds in the error path of getLookingFeedApi. With the
     * default -1, that branch needs cityIds to equal "-1".
     */
    internal var cityId = -1
    /**
     * Backing list for the adapter built from a first page. Its size after a response decides
     * between the list and the empty state.
     */
    internal var lookingFeedList = ArrayList<LookingFor>()
    /**
     * Time in milliseconds of the last refresh started by onRefresh or scrollToTop. Zero means
     * none has started yet. Further refreshes are allowed only after 20 seconds.
     */
    private var lastRefreshTime = 0L
    /**
     * cityIds, typeIds and ballTypeIds are set only through setData and are sent unchanged as feed
     * filters.
     */
    private var cityIds:String?=null
    private var typeIds:String?=null
    private var ballTypeIds:String?=null
    private var filterQuery:String?=""
    private var locationFilter = ""
    internal var isShareOnWhatsApp = false
    internal var addOrUpdateMyPost = false
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    /**
     * Raw JSON of the cached first page, reloaded by loadCachedFeed. Whether it is empty is sent
     * as the last argument of the feed request.
     */
    var oldData = ""

    companion object {
        val RC_FILTER = 501
        /**
         * Request code passed to startActivityForResult when opening the post screen.
         * onActivityResult only handles results carrying this code.
         */
        val REQUEST_ADD_UPDATE_POST = 502
        fun newInstance() = LookingForFragmentKt().apply {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_looking_for, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and listeners must exist before the cache is shown. Passing false to
        // loadCachedFeed means a missing cache leaves the screen as laid out instead of showing
        // the empty state.
        setupRecyclerView()
        setupListeners()
        loadCachedFeed(0, false)
    }

    private fun setupListeners() {
        rvDashboard.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                baseQuickAdapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                lookingForAdapter
            }

            // position indexes the adapter's current data. Posts whose isClose is true ignore
            // every child click, and a null isClose throws.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (lookingForAdapter == null) {
                    return
                }
                val lookingFor = lookingForAdapter!!.data[position] as LookingFor
                if (lookingFor.isClose!!) {
                    return
                }
                when (view!!.id) {
                    R.id.imgPlayer -> {
                        // Tapping the avatar opens the poster's mini profile. The host activity
                        // must be an AppCompatActivity.
                        Utils.openMiniProfile(activity!! as AppCompatActivity, lookingFor.userId!!, null, null)
                    }
                    R.id.ivShare -> {
                        Utils.startShare(
                            activity, null,
                            "text/plain", "Share via", lookingFor.shareText, true,
                            lookingFor.lookingType, lookingFor.userName
                        )

                    }
                    // A card tap has four outcomes. A guest gets the sign-in popup. The poster's
                    // own card opens related listings through openLookingPost. Another user's card
                    // with a comment opens the details dialog. One without a comment goes straight
                    // to the contact action.
                    R.id.foregroundView -> {
                        if (NorviRex.getApp().isGuestUser) {
                            Utils.openGusetUserPopup(activity)
                        } else {
                            if(lookingFor.userId!! == NorviRex.getApp().currentUser.userId){
                                openLookingPost(lookingFor)
                            }else if(lookingFor.userId!! != NorviRex.getApp().currentUser.userId){
                                Logger.d("Comment ${lookingFor.comment}")

                                if (!Utils.isEmptyString(lookingFor.comment)) {
                                    val ft = childFragmentManager
                                    // The dialog gets the post as a parcelable under
                                    // "extra_looking_data", is shown without a title and can be
                                    // dismissed.
                                    val dialogFragment = LookingMoreInfoDailogFragment.newInstance()
                                    val data = Bundle()
                                    data.putParcelable("extra_looking_data", lookingFor)
                                    dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                                    dialogFragment.setArguments(data)
                                    dialogFragment.isCancelable = true
                                    dialogFragment.show(ft, "fragment_alert")
                                } else {
                                    onActionClick(lookingFor)
                                }
                            }

                        }
                    }
                }
            }
        })

        // The header card shrinks while the list scrolls one way and grows back the other way,
        // through hideViews and showViews.
        rvDashboard.addOnScrollListener(object : HidingScrollListener() {
            override fun onHide() {
                hideViews()
            }

            override fun onShow() {
                showViews()
            }
        })

        // Opens the user's own post list. The analytics call runs after navigation, and any
        // exception it throws is caught, so a logging failure leaves the screen change in place.
        imgPlayer.setOnClickListener {
            if (NorviRex.getApp().isGuestUser) {
                Utils.openGusetUserPopup(activity)
                return@setOnClickListener
            }
            startActivity(Intent(activity, MyLookingForPostListActivityKt::class.java))
            Utils.activityChangeAnimationSlide(activity, true)
            try {
                FirebaseHelper.getInstance(requireActivity()).logEvent("looking_for_my_active_posts_click")
            }catch (e:Exception){
                e.printStackTrace()
            }

        }
        layPostOptions.setOnClickListener {
            if (NorviRex.getApp().isGuestUser) {
                Utils.openGusetUserPopup(activity)
                return@setOnClickListener
            }
            // Started for a result with REQUEST_ADD_UPDATE_POST, so onActivityResult can show the
            // post-added popup or refresh the feed.
            startActivityForResult(Intent(activity, LookingForPostActivity::class.java), REQUEST_ADD_UPDATE_POST)
            Utils.activityChangeAnimationSlide(activity, true)
            try {
                FirebaseHelper.getInstance(requireActivity()).logEvent("looking_for_click")
            }catch (e:Exception){
                e.printStackTrace()
            }

        }
        tvChangeLocation?.setOnClickListener {
            onFilterClicked()
        }
        // The button has three roles. When its text equals go_to_my_match, which showEmptyState
        // sets for error code 1998, it opens matches. Otherwise it resets filters if the host
        // reports any active filters. If not, it acts as a tap on the new-post button.
        // getLookingFeedApi also triggers it programmatically.
        btnAction.setOnClickListener {
            if (btnAction.text.toString() == getString(R.string.go_to_my_match)) {
                val intent = Intent(activity, ExploreHomeActivityKt::class.java)
                intent.putExtra("Content Type", ExploreHomeActivityKt.ContentType.MATCHES)
                startActivity(intent)
                Utils.activityChangeAnimationSlide(activity, true)
            }else {
                //Click on Reset filter
                if(activity is ExploreHomeActivityKt && (activity as ExploreHomeActivityKt).lookingForFilterCount>0){
                    resetFilter()
                }else{
                    //Click Start Looking
                    layPostOptions.callOnClick()
                }
            }
        }
        ivImage.setOnClickListener {
            resetFilter()
        }
    }

    /**
     * Only delegates when the host is ExploreHomeActivityKt; with any other host it does nothing.
     */
    fun resetFilter(){
        if(activity is ExploreHomeActivityKt){
            (activity as ExploreHomeActivityKt).resetFilter()
        }
    }

    /**
     * myLookingFor and newPostOfLookingFor simulate taps, so the guest check and analytics in
     * those click listeners still run. The ?. makes them do nothing when the view lookup returns
     * null.
     */
    fun myLookingFor(){
        imgPlayer?.callOnClick()
    }
    fun newPostOfLookingFor(){
        layPostOptions?.callOnClick()
    }

    private fun setupRecyclerView() {
        // Vertical list with 6dp side padding, 4dp bottom padding and none on top. Clearing
        // itemAnimator turns off change animations when rows are replaced.
        rvDashboard.setLayoutManager(LinearLayoutManager(activity, RecyclerView.VERTICAL, false))
        val verticalPadding = Utils.convertDp2Pixels(activity, 4)
        val horizontalPadding = Utils.convertDp2Pixels(activity, 6)

        rvDashboard.setPadding(horizontalPadding, 0, horizontalPadding, verticalPadding)
        rvDashboard.itemAnimator = null

        mSwipeRefreshLayout.setOnRefreshListener(this)
        mSwipeRefreshLayout.setColorSchemeResources(
            R.color.colorPrimary,
            R.color.green_background_color,
            R.color.orange_dark, R.color.blue
        )
        mSwipeRefreshLayout.visibility = View.VISIBLE
        // Both branches set the same prompt text.
        if (!NorviRex.getApp().isGuestUser) {
            NorviRex.getApp().currentUser
            tvWhatLookingFor.text = getString(R.string.what_are_you_looking_for)

        } else {
            tvWhatLookingFor.text = getString(R.string.what_are_you_looking_for)
        }
    }

    /**
     * As interpolatedTime goes from 0 to 1, margins shrink from 12dp to 0 and the corner radius
     * from 12dp to 0. For example, halfway through, each margin is 6dp. Each frame assigns new
     * RelativeLayout params holding only width, height and margins.
     */
    fun hideViews() {
        val marginPixels12 = Utils.convertDp2Pixels(activity, 12)
        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                val remaining = 1.0 - interpolatedTime
                val params = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(
                    (marginPixels12 * remaining).toInt(),
                    (marginPixels12 * remaining).toInt(),
                    (marginPixels12 * remaining).toInt(),
                    (marginPixels12 * remaining).toInt()
                )
                cardHeader.layoutParams = params
                val radius = (remaining * Utils.dp2px(resources, 12f)).toFloat()
                cardHeader.radius = radius
            }
        }
        a.duration = 400
        cardHeader.startAnimation(a)
    }

    /**
     * The reverse of hideViews. Left, top and right margins grow from 0 to 12dp and the radius
     * from 0 to 12dp. The bottom margin stays 0, so after hide then show the card has no bottom
     * margin.
     */
    fun showViews() {
        val marginPixels24 = Utils.convertDp2Pixels(activity, 12)
        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                val params = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(
                    (marginPixels24 * interpolatedTime).toInt(),
                    (marginPixels24 * interpolatedTime).toInt(),
                    (marginPixels24 * interpolatedTime).toInt(),
                    0
                )
                cardHeader.layoutParams = params
                val radius = Utils.dp2px(resources, 12f) * interpolatedTime
                cardHeader.radius = radius
            }
        }
        a.duration = 400
        cardHeader.startAnimation(a)
    }

    /**
     * Rebinds all rows before opening the poster's mini profile, then logs the action. An
     * analytics failure is only printed.
     */
    override fun onProfileAction(lookingFor: LookingFor, position: Int) {
        lookingForAdapter?.notifyDataSetChanged()
        Utils.openMiniProfile(requireActivity() as AppCompatActivity, lookingFor.userId!!, null, null)


        try {
            FirebaseHelper.getInstance(requireActivity()).logEvent("looking_for_card_action", "activity type", "Profile")
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onShareAction(lookingFor: LookingFor, position: Int) {
        Utils.startShare(
            activity, null,
            "text/plain", "Share via", lookingFor.shareText, true,
            lookingFor.lookingType, lookingFor.userName
        )
        try {
            FirebaseHelper.getInstance(requireActivity()).logEvent("looking_for_card_action", "activity type", "Share")
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    /**
     * While a request is running or the feed is not loaded, nothing is fetched. After 1.5 s the
     * footer is ended, but only if loading has finished by then. Otherwise the next page is
     * fetched with the last response's nextPage and datetime, so pages follow the same snapshot.
     * With no next page, the footer ends after the same delay.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (loading || !feedLoaded) {
            Handler().postDelayed({
                if (feedLoaded)
                    lookingForAdapter!!.loadMoreEnd(true)
            }, 1500)
            return
        }

        if (feedResponse != null && feedResponse!!.hasPage() && feedResponse!!.page.hasNextPage()) {
            getLookingFeedApi(feedResponse!!.page.nextPage, feedResponse!!.page.datetime, false, false)
        } else {
            Handler().postDelayed({
                if (feedLoaded)
                    lookingForAdapter!!.loadMoreEnd(true)
            }, 1500)
        }
    }

    /**
     * Builds a list-only adapter from the cached JSON array, skipping items whose itemType is 0,
     * the same rule getLookingFeedApi applies. This adapter has no load-more or swipe listener
     * attached. A parse failure only prints, leaving any earlier adapter in place.
     */
    private fun loadCachedFeed(code: Int, isError: Boolean) {

        val prefs = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
        // Also refreshes oldData, which decides the last argument of the next feed request.
        oldData = prefs.getString("pref_looking_feed_data")
        if (!Utils.isEmptyString(oldData)) {
            try {
                val items = ArrayList<LookingFor>()
                val oldFeedArray = JSONArray(oldData)
                Logger.d("old data $oldFeedArray")
                for (i in 0 until oldFeedArray.length()) {
                    val json = oldFeedArray.getJSONObject(i)
                    val item = LookingFor(json)
                    if (item.itemType != 0) {
                        items.add(item)
                    }
                }

                lookingForAdapter = LookingForAdapter(R.layout.item_both_side_swipe, items)
                rvDashboard.adapter = lookingForAdapter

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }  else if (isError) {
            // code and isError only matter when nothing is cached; then the empty state is shown
            // for that code.
            showEmptyState(true, "", code)
        }
    }

    /**
     * Ignored when the fragment is not added. It always requests a first page, but feedResponse is
     * not cleared here. When a response already exists, isRefresh=true replaces the rows and false
     * appends them. isFilter becomes showEmptyOnError.
     */
    fun setData(lookingForCityIds:String?,lookingForTypeIds:String?,
                        lookingForBallTypeIds:String?,isRefresh:Boolean,isFilter:Boolean) {
        if(isAdded){
            cityIds = lookingForCityIds
            typeIds = lookingForTypeIds
            ballTypeIds =  lookingForBallTypeIds
            getLookingFeedApi(null, null, isRefresh, isFilter)
        }
    }

    private fun openLookingPost(lookingFor: LookingFor) {
        // Types are matched ignoring case. Team, player and match go to related posts for the
        // post's cities and first ground, tournament opens open tournaments, and any other type
        // opens the ecosystem listing for that type. cityId and groundId must be non-null.
        if (lookingFor.type.equals("team", true) || lookingFor.type.equals("player", true) || lookingFor.type.equals("match", true)) {

            val intent = Intent(activity, RelevantLookingForPostListActivityKt::class.java)
            // The cities go as one comma-joined string; see joinCityIds.
            intent.putExtra("city_id", joinCityIds(lookingFor.cityId!!))
            if (lookingFor.groundId!!.isEmpty()) {
                intent.putExtra("extra_ground_id", "")
            }else{
                intent.putExtra("extra_ground_id", lookingFor.groundId!![0].toString())
            }
            intent.putExtra("extra_post_type", lookingFor.type)
            startActivity(intent)

        } else if (lookingFor.type.equals("tournament", true)) {
            val intent = Intent(activity, ExploreHomeActivityKt::class.java)
            intent.putExtra("Content Type", ExploreHomeActivityKt.ContentType.TOURNAMENT)
            intent.putExtra("extra_is_show_open_tournament", true)
            startActivity(intent)
            Utils.activityChangeAnimationSlide(activity, true)
        } else {
            val intent = Intent(activity, EcosystemListingActivityKt::class.java)
            intent.putExtra("ecosystemType", lookingFor.type)
            startActivity(intent)
            Utils.activityChangeAnimationSlide(activity, true)
        }
    }

    /**
     * cityId must be non-null, because the log line dereferences it first. When isRelevant is
     * missing or not 1, only the message bar shows, followed by scrollToTop. Otherwise a dialog
     * offers related posts.
     */
    private fun showPostAddedPopup(response: LookingPostAddPopUp) {
        Logger.d(response.cityId)
        Logger.d("isRelevant " + response.cityId!!.size)

        if ( response.isRelevant == null || response.isRelevant != 1) {
            if (response.message != null) {
                if (activity != null) {
                    CommonUtilsKt.showBottomSuccessBar(activity!!, "", response.message)
                }
            }
            scrollToTop()
            return
        }

        val listener = View.OnClickListener { view ->
            when (view.id) {
                R.id.btnNegative -> {
                    // Declining shows the one-time my-posts help, then scrollToTop, which reloads
                    // the feed if the 20-second limit allows.
                    displayMyPostLocationsHelp()
                    scrollToTop()
                }
                R.id.btnPositive -> {
                    // Accepting sets the flag that lets the post-card help chain continue into the
                    // my-posts help. It then navigates by the same type rules as openLookingPost.
                    PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).putBoolean("pref_kay_looking_my_post_enable_help", true)

                    if (response.type.equals("team", true) || response.type.equals("player", true) || response.type.equals("match", true)) {

                        val intent = Intent(activity, RelevantLookingForPostListActivityKt::class.java)
                        intent.putExtra("city_id", joinCityIds(response.cityId!!))
                        if (response.groundId!!.isEmpty()) {
                            intent.putExtra("extra_ground_id", "")
                        }else{
                            intent.putExtra("extra_ground_id", response.groundId!![0].toString())
                        }
                        intent.putExtra("extra_post_type", response.type)
                        startActivity(intent)

                    } else if (response.type.equals("tournament", true)) {
                        val intent = Intent(activity, ExploreHomeActivityKt::class.java)
                        intent.putExtra("Content Type", ExploreHomeActivityKt.ContentType.TOURNAMENT)
                        intent.putExtra("extra_is_show_open_tournament", true)
                        startActivity(intent)
                        Utils.activityChangeAnimationSlide(activity, true)
                    } else {
                        val intent = Intent(activity, EcosystemListingActivityKt::class.java)
                        intent.putExtra("ecosystemType", response.type)
                        startActivity(intent)
                        Utils.activityChangeAnimationSlide(activity, true)
                    }
                    scrollToTop()
                }
            }
        }
        Utils.showAlertCustomWithImage(
            activity,
            R.drawable.modal_graphic,
            "",
            response.message,
            response.primaryButtonText,
            response.secondaryButtonText,
            listener
        )
    }


    /**
     * Joins ids with commas and no spaces. For example, [3, 17, 42] gives "3,17,42", [5] gives
     * "5", and an empty list gives "".
     */
    private fun joinCityIds(cityIdList: List<Int>): String {
        var cityIds = ""
        for (i in (0 until cityIdList.size)) {
            if (i == 0) {
                cityIds = cityIdList[i].toString()
            } else {
                cityIds = "$cityIds,${cityIdList[i]}"
            }
        }
        return cityIds
    }

    /**
     * With showEmpty false, the list and header come back. With true, they are hidden and the
     * empty view shows msg with the action button.
     */
    private fun showEmptyState(showEmpty: Boolean, msg: String, code: Int) {
        if (!showEmpty) {
            viewEmpty.visibility = View.GONE
            mSwipeRefreshLayout.visibility = View.VISIBLE
            layHeader.visibility = View.VISIBLE
        } else {
            mSwipeRefreshLayout.visibility = View.GONE
            layHeader.visibility = View.GONE
            viewEmpty.visibility = View.VISIBLE
            tvDetail.setText(msg)
            tvTitle.visibility = View.GONE
            btnAction.visibility = View.VISIBLE

            // For code 1998, the detail text is replaced by looking_server_down_msg and the image
            // is hidden. The button gets go_to_my_match, which is the exact text the btnAction
            // listener checks for.
            if (code == 1998) {
                tvDetail.text = getString(R.string.looking_server_down_msg)
                ivImage.visibility = View.GONE
                btnAction.text = getString(R.string.go_to_my_match)
            } else {
                ivImage.visibility = View.VISIBLE
                ivImage.setImageResource(R.drawable.looking_for_blanstate_icon)
                //If Filter on --> Chnage busttons text to reset filter
                if((activity as ExploreHomeActivityKt).lookingForFilterCount>0){
                    btnAction.text = getString(R.string.reset_filter)
                }else{
                    btnAction.text = getString(R.string.start_looking)
                }

            }


        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for REQUEST_ADD_UPDATE_POST with data is handled. A popup
        // payload shows showPostAddedPopup; without one, scrollToTop refreshes the feed when the
        // throttle allows.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ADD_UPDATE_POST && data != null) {
            val response = data.getParcelableExtra<LookingPostAddPopUp>("extra_post_add_response")
            addOrUpdateMyPost = true
            if (response != null) {
                showPostAddedPopup(response)
            }else{
                scrollToTop()
            }
        }
    }

    /**
     * Jumps to the first row, then posts the refresh check to run after pending UI work. A request
     * starts only when nothing is loading and either no refresh has happened yet or at least 20 s
     * have passed. For example, a last refresh at 100000 ms and now 115000 ms gives 15000, below
     * 20000, so nothing is fetched.
     */
    fun scrollToTop() {
        if (rvDashboard != null) {
            scrolledToTop = true
            rvDashboard.scrollToPosition(0)
            mSwipeRefreshLayout.post {
                if (!loading) {
                    if (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime >= 20 * 1000) {
                        mSwipeRefreshLayout.isRefreshing = true
                        lastRefreshTime = System.currentTimeMillis()
                        // Clearing feedResponse sends the response through the first-page path:
                        // the list is cleared, the adapter rebuilt and the cache rewritten.
                        feedResponse = null
                        getLookingFeedApi(null, null, true, false)
                    } else if (lastRefreshTime == 0L) {
                        mSwipeRefreshLayout.isRefreshing = true
                        lastRefreshTime = System.currentTimeMillis()
                        feedResponse = null
                        getLookingFeedApi(null, null, true, false)
                    }
                }
            }
        }

    }

    /**
     * Uses the same 20-second limit as scrollToTop. When a request is running or the limit has not
     * passed, the spinner is just stopped. Without a network connection, an error bar is shown
     * instead.
     */
    override fun onRefresh() {
        if (Utils.isNetworkAvailable(activity)) {
            if (loading) {
                mSwipeRefreshLayout.isRefreshing = false
            } else if (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime >= 20 * 1000) {
                lastRefreshTime = System.currentTimeMillis()
                feedResponse = null
                getLookingFeedApi(null, null, true, false)
            } else if (lastRefreshTime == 0L) {
                lastRefreshTime = System.currentTimeMillis()
                feedResponse = null
                getLookingFeedApi(null, null, true, false)
            } else {
                mSwipeRefreshLayout.isRefreshing = false
            }

        } else {
            mSwipeRefreshLayout.isRefreshing = false
            if (activity != null) {
                CommonUtilsKt.showBottomErrorBar(activity!!,getString(R.string.alert_no_internet_found))
            }
        }

    }

    fun setSpannedTextForFilter(headerTitle: String?, headerTitleCity: String) {
        val spanForFilter =  object : ClickableSpan() {
            override fun onClick(widget: View) {
                onFilterClicked()
            }
        }

        // If headerTitle equals the today_post_in template formatted with an empty city, that
        // template is used with the real city. Otherwise the title and city are joined with one
        // space, so "Posts near" and "X" give "Posts near X".
        tvPostLocation.text = if (headerTitle.equals(getString(R.string.today_post_in, "")))  (getString(R.string.today_post_in, headerTitleCity)) else (headerTitle + " " + headerTitleCity)
        // Only the city substring is made clickable, and it opens the host's filter.
        Utils.makeLinks(tvPostLocation, arrayOf(headerTitleCity),
            arrayOf(spanForFilter))
    }

    fun onFilterClicked() {
        if(activity is ExploreHomeActivityKt){
            (activity as ExploreHomeActivityKt).onFilterClicked()
        }
    }

    fun getLookingFeedApi(
        nextPage: Long?, dateTime: Long?,
        isRefresh: Boolean, showEmptyOnError: Boolean
    ) {

        // The spinner shows only for first-page loads; refreshes and next pages rely on the swipe
        // spinner or list footer.
        if (feedResponse == null)
            progressBar?.visibility = View.VISIBLE
        else
            progressBar?.visibility = View.GONE
        // feedLoaded and loading gate onLoadMoreRequested and onRefresh. Every normal path, the
        // error path and the two catch blocks below reset them.
        feedLoaded = false
        // A full refresh is a request with no page cursor and isRefresh set.
        if (nextPage == null && dateTime == null && isRefresh) {
            scrolledToTop = false
        }


        loading = true
        // The last argument is true when no cached feed exists in oldData.
        val responseCall = NorviRex.apiClient.getLookingForFeed(
            Utils.udid(activity), NorviRex.getApp().accessToken, cityIds, typeIds,
            ballTypeIds, nextPage, dateTime,
            pageSize,
            Utils.isEmptyString(oldData)
        )

        ApiCallManager.enqueue("getLookingForFeed", responseCall, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                // Responses that arrive after the fragment is detached are dropped before any view
                // is touched.
                if (!isAdded) {
                    return
                }

                // On error, the flags are reset and the load-more footer is ended whatever happens
                // next.
                if (err != null) {
                    feedLoaded = true
                    loading = false
                    progressBar?.visibility = View.GONE
                    if (lookingForAdapter != null) {
                        lookingForAdapter!!.loadMoreEnd(true)
                    }

                    // if there is new posts, error cannot clear list by showing empty state
                    if (lookingFeedList.size > 0 && !isRefresh) {
                        return
                    }

                    mSwipeRefreshLayout.isRefreshing = false

                    Logger.d("getLookingForFeed err ${err.message} code ${err.code}")

                    // This branch applies only to a first-page error whose sole filter is cityIds
                    // equal to cityId, with no type or ball filters and a code other than 1998. It
                    // triggers btnAction, which then resets filters or opens a new post, depending
                    // on its text and the host's filter count.
                    if (nextPage == null && cityIds != null && cityIds == cityId.toString() && typeIds == null && ballTypeIds == null
                        && err.code != 1998) {
                        //if no more filter applied from explore screen then show from all location
                        btnAction.callOnClick()
                        return
                    }

                    // showEmptyOnError comes from setData's isFilter. Otherwise the cached page is
                    // shown again, and the empty state appears only if there is no cache.
                    if (showEmptyOnError) {
                        showEmptyState(true, err.message!!, err.code)
                    } else {
                        loadCachedFeed(err.code, true)
                    }
                    return
                }

                // Rows whose itemType is 0 are dropped, the same rule loadCachedFeed uses.
                try {
                    var list = ArrayList<LookingFor>()
                    val results = response!!.jsonArray
                    Logger.d("getLookingForFeed response $results")
                    for (i in 0 until results.length()) {
                        val json = results.getJSONObject(i)
                        val item = LookingFor(json)
                        if (item.itemType != 0) {
                            list.add(item)
                        }
                    }

                    if (feedResponse == null) {
                        lookingFeedList.clear()
                        val prefs = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
                        // The raw results array, including rows with itemType 0, is cached so
                        // loadCachedFeed can filter it the same way.
                        prefs.putString("pref_looking_feed_data", results.toString())
                        //Cache the first page of the feed
                        feedResponse = response

                        lookingFeedList.addAll(list)
                        lookingForAdapter = LookingForAdapter(R.layout.item_both_side_swipe, lookingFeedList)
                        // Only the adapter built here gets stable ids, load-more and the swipe
                        // listener. The load-more listener is attached after the adapter is set on
                        // the RecyclerView it watches.
                        lookingForAdapter!!.setHasStableIds(true)
                        lookingForAdapter!!.setEnableLoadMore(true)
                        lookingForAdapter?.setOnSwipeItemClickListener(this@LookingForFragmentKt)
                        rvDashboard.adapter = lookingForAdapter
                        lookingForAdapter!!.setOnLoadMoreListener(this@LookingForFragmentKt, rvDashboard)
                        // With no page info in the response, load-more is ended immediately.
                        if (feedResponse != null && !feedResponse!!.hasPage()) {
                            lookingForAdapter!!.loadMoreEnd(true)
                        }
                        rvDashboard.itemAnimator = null
                        animateFirstRaw()
                        // After a first page, help overlays and the relevant-post check may
                        // follow. The check is skipped for guests and when a type filter is set.
                        displayProfileHelp() //Show Help to user first time only
                        if (!NorviRex.getApp().isGuestUser && Utils.isEmptyString(typeIds)) {
                            getMyRelevantPostData()
                        }
                    } else {
                        feedResponse = response
                        // A refresh replaces the rows and re-enables load-more. Otherwise the page
                        // is appended and the footer marked complete.
                        if (isRefresh) {
                            lookingForAdapter!!.data.clear()
                            lookingFeedList.clear()
                            lookingFeedList.addAll(list)
                            lookingForAdapter!!.setNewData(list)
                            lookingForAdapter!!.setEnableLoadMore(true)
                            scrollToTop()
                        } else {
                            lookingForAdapter!!.addData(list)
                            lookingForAdapter!!.loadMoreComplete()
                        }

                        if (feedResponse != null && feedResponse!!.hasPage()) {
                            // A nextPage of 0 marks the last page.
                            if (feedResponse!!.page?.nextPage == 0L) {
                                lookingForAdapter!!.loadMoreEnd(true)
                            }
                        }
                        rvDashboard.itemAnimator = null
                    }
                    // Together with the error path and both catch blocks, this lets load-more and
                    // refresh run again.
                    feedLoaded = true
                    loading = false
                    progressBar.visibility = View.GONE
                } catch (e: JSONException) {
                    e.printStackTrace()
                    feedLoaded = true
                    loading = false
                    progressBar.visibility = View.GONE
                    mSwipeRefreshLayout.isRefreshing = false
                    if (activity != null) {
                        CommonUtilsKt.showBottomErrorBar(activity!!,getString(R.string.something_wrong))
                    }


                } catch (e: Exception) {
                    e.printStackTrace()
                    feedLoaded = true
                    loading = false
                    progressBar.visibility = View.GONE
                    mSwipeRefreshLayout.isRefreshing = false
                    if (activity != null) {
                        CommonUtilsKt.showBottomErrorBar(activity!!,getString(R.string.something_wrong))
                    }
                }

                // The empty state is decided from lookingFeedList after any success or caught
                // failure.
                if(lookingFeedList.size!=0){
                    showEmptyState(false, "", 0)
                }else {
                    showEmptyState(true, getString(R.string.looking_for_blank_stat), 0)
                }

                mSwipeRefreshLayout.isRefreshing = false
            }
        })
    }

    fun hideShowCase() {
        showcaseViewBuilder?.hide()
    }

    /**
     * First step of the help chain. If the mini-profile help was already shown, it moves on to the
     * locations help. Otherwise, after 100 ms, it targets the avatar in row 0. If row 0 is not
     * laid out yet, nothing shows and the flag stays unset, so a later first-page load tries
     * again.
     */
    fun displayProfileHelp() {
        val prefs = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
        if (prefs.getBoolean("pref_key_mini_profile_help", false) == true) {

            displayLocationsHelp()
            return
        }

        try {
            Handler().postDelayed({
                if (rvDashboard != null && rvDashboard.layoutManager != null) {
                    val layoutManager = rvDashboard.layoutManager

                    if (layoutManager != null) {
                        if (layoutManager!!.findViewByPosition(0) != null) {
                            val viewHolder = layoutManager.findViewByPosition(0)
                            showMiniProfileHelp(viewHolder!!.findViewById(R.id.imgPlayer))
                        }
                    }
                }
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * The flag is written before the null check, so a null target still counts as shown. Tapping
     * the language toggle re-shows the same overlay in the other guide language. Target, next and
     * skip all just close the overlay.
     */
    private fun showMiniProfileHelp(view: View?) {
        val prefs = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
        prefs.putBoolean("pref_key_mini_profile_help", true)
        if (view == null) {
            return
        }

        val listener = ShowcaseListener { id, _ ->

            if (id == R.id.tvShowCaseLanguage) {
                Utils.setAppGuideLanguage(activity) //Toggle Language
                showcaseViewBuilder!!.hide()
                showMiniProfileHelp(view)
                return@ShowcaseListener
            }

            if (id == view.id) {
                hideShowCase()
            } else if (id == R.id.btnNext) {
                hideShowCase()
            } else if (id == R.id.btnSkip) {
                hideShowCase()
            }
        }

        // Only one overlay is kept: any current one is hidden before a new builder replaces it.
        showcaseViewBuilder?.hide()
        showcaseViewBuilder = ShowcaseViewBuilder(activity, view)
        showcaseViewBuilder!!.setShowcaseShape(0)
            .setTitle(Utils.getLocaleString(activity, R.string.mini_profile_help_title)).setDescription(Utils.getLocaleString(activity, R.string.mini_profile_help_msg)).setLanguage(
                Utils.getLocaleString(activity, R.string.guide_language)
            )
            .addClickListenerOnView(R.id.tvShowCaseLanguage, listener)
            .setHideOnTargetClick(view.id, listener).hasNextButton(true).hasSkipButton(true)
            .setShowcaseMargin(Utils.convertDp2Pixels(activity, 4))
        showcaseViewBuilder!!.show()
    }

    /**
     * Shown once, 100 ms after the call, on the location view.
     */
    fun displayLocationsHelp() {
        val prefs = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
        if (prefs.getBoolean("pref_kay_looking_locations_help", false) == true) {

            return
        }

        try {
            Handler().postDelayed({
                showLocationsHelp(viewLocation)
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The same pattern as showMiniProfileHelp: the flag is set first, the language toggle
     * re-shows, and target, next or skip close it.
     */
    private fun showLocationsHelp(view: View?) {
        val prefs = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
        prefs.putBoolean("pref_kay_looking_locations_help", true)
        if (view == null) {
            return
        }

        val listener = ShowcaseListener { id, _ ->

            if (id == R.id.tvShowCaseLanguage) {
                Utils.setAppGuideLanguage(activity) //Toggle Language
                hideShowCase()
                showLocationsHelp(view)
                return@ShowcaseListener
            }

            if (id == view.id) {
                hideShowCase()
                lookingFeedList.isEmpty()

            } else if (id == R.id.btnNext) {
                hideShowCase()
            } else if (id == R.id.btnSkip) {
                hideShowCase()
            }
        }

        showcaseViewBuilder?.hide()
        showcaseViewBuilder = ShowcaseViewBuilder(activity, view)
        showcaseViewBuilder!!.setShowcaseShape(1)
                    .setTitle(Utils.getLocaleString(activity, R.string.location_change)).setDescription(Utils.getLocaleString(activity, R.string.looking_location_change_help)).setLanguage(
                Utils.getLocaleString(activity, R.string.guide_language)
            )
                    .addClickListenerOnView(R.id.tvShowCaseLanguage, listener)
                    .setHideOnTargetClick(view.id, listener).setShowcaseMargin(Utils.convertDp2Pixels(activity, -4))
        showcaseViewBuilder!!.show()
    }

    /**
     * Shown once, on the my-posts avatar button, 100 ms after the call.
     */
    private fun displayMyPostLocationsHelp() {
        val prefs = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
        if (prefs.getBoolean("pref_kay_looking_my_post_locations_help", false) == true) {

            return
        }

        try {
            Handler().postDelayed({
                showMyPostLocationsHelp(imgPlayer)
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This overlay has no next or skip buttons, so only the target or the language toggle reacts.
     */
    private fun showMyPostLocationsHelp(view: View?) {
        val prefs = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
        prefs.putBoolean("pref_kay_looking_my_post_locations_help", true)
        if (view == null) {
            return
        }

        val listener = ShowcaseListener { id, _ ->

            if (id == R.id.tvShowCaseLanguage) {
                Utils.setAppGuideLanguage(activity) //Toggle Language
                hideShowCase()
                showMyPostLocationsHelp(view)
                return@ShowcaseListener
            }

            if (id == view.id) {
                hideShowCase()

            }
        }

        showcaseViewBuilder?.hide()
        showcaseViewBuilder = ShowcaseViewBuilder(activity, view)
        showcaseViewBuilder!!.setShowcaseShape(0)
            .setTitle(Utils.getLocaleString(activity, R.string.looking_my_post_title)).setDescription(Utils.getLocaleString(activity, R.string.looking_my_post_help)).setLanguage(
                Utils.getLocaleString(activity, R.string.guide_language)
            )
            .addClickListenerOnView(R.id.tvShowCaseLanguage, listener)
            .setHideOnTargetClick(view.id, listener)
            .setShowcaseMargin(Utils.convertDp2Pixels(activity, -4))
        showcaseViewBuilder!!.show()
    }

    /**
     * If the card help was already seen, it may show the my-posts help when the enabling flag is
     * set and the host is ExploreHomeActivityKt. Otherwise it targets the background view of row 0
     * after 100 ms.
     */
    fun displayLookingCarHelp() {
        val prefs = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
        if (prefs.getBoolean("pref_kay_looking_post_card_help", false) == true) {
            val prefs = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
            if (prefs.getBoolean("pref_kay_looking_my_post_enable_help", false) && activity != null && activity is ExploreHomeActivityKt && isAdded) {
                displayMyPostLocationsHelp()
            }

            animateFirstRaw()
            return
        }

        try {
            Handler().postDelayed({
                if (rvDashboard != null && rvDashboard.layoutManager != null) {
                    val layoutManager = rvDashboard.layoutManager
                    if (layoutManager != null) {
                        if (layoutManager!!.findViewByPosition(0) != null) {
                            val viewHolder = layoutManager.findViewByPosition(0)
                            showPostCardHelp(viewHolder!!.findViewById(R.id.view_background))
                        }
                    }
                }
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The stored counter only rises while row 0 is laid out and the list is non-empty, and it
     * stops at 5. For example, a count of 4 becomes 5, and later calls then do nothing.
     */
    fun animateFirstRaw() {
        //For User Action
        val prefs = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
        var countAction = prefs.getInteger("pref_key_looking_card_swipe_count")
        Logger.d("count >>  $countAction")
        if(countAction<5){
            try {
                if (lookingForAdapter != null && lookingFeedList.isNotEmpty()) {
                    if (rvDashboard != null && rvDashboard.layoutManager != null) {
                        val layoutManager = rvDashboard.layoutManager
                        if (layoutManager != null) {
                            if (layoutManager!!.findViewByPosition(0) != null) {
                                countAction++;
                                prefs.putInteger("pref_key_looking_card_swipe_count", countAction)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Tapping the target closes the overlay, continues to the my-posts help if accepting the
     * post-added popup enabled it, then updates the swipe counter.
     */
    private fun showPostCardHelp(view: View?) {
        val prefs = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
        prefs.putBoolean("pref_kay_looking_post_card_help", true)
        if (view == null) {
            return
        }

        val listener = ShowcaseListener { id, _ ->

            if (id == R.id.tvShowCaseLanguage) {
                Utils.setAppGuideLanguage(activity) //Toggle Language
                hideShowCase()
                showPostCardHelp(view)
                return@ShowcaseListener
            }

            if (id == view.id) {
                hideShowCase()

                //MY post help
                val prefs = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
                if (prefs.getBoolean("pref_kay_looking_my_post_enable_help", false)) {
                    displayMyPostLocationsHelp()
                }

                animateFirstRaw()
            }
        }

        showcaseViewBuilder?.hide()
        showcaseViewBuilder = ShowcaseViewBuilder(activity, view)
        showcaseViewBuilder!!.setShowcaseShape(1)
                    .setTitle(Utils.getLocaleString(activity, R.string.looking_post_card_title))
                    .setDescription(Utils.getLocaleString(activity, R.string.looking_post_card_help)).setLanguage(
                Utils.getLocaleString(activity, R.string.guide_language)
            )
                    .addClickListenerOnView(
                        R.id.tvShowCaseLanguage,
                        listener
                    )
                    .setHideOnTargetClick(view.id, listener).setShowcaseMargin(Utils.convertDp2Pixels(activity, -4))
        showcaseViewBuilder!!.show()
    }

    /**
     * Shows only when isRelevant is 1. Negative opens the host's filter help; positive hands the
     * response to the host. Writing pref_get_my_relavent_post after showing marks the popup as
     * shown, so getMyRelevantPostData goes to the filter help instead of the popup next time.
     */
    private fun showRelevantPostPopup(response: LookingPostAddPopUp) {
        Logger.d(response.cityId)
        Logger.d("isRelevant " + response.cityId!!.size)
        if (response.isRelevant == null || response.isRelevant != 1) {
            return
        }
        val listener = View.OnClickListener { view ->
            when (view.id) {
                R.id.btnNegative -> {
                    if (activity != null && activity is ExploreHomeActivityKt) {
                        (activity as ExploreHomeActivityKt).displayLookingFilterHelp()
                    }

                }
                R.id.btnPositive -> {
                    if (activity != null && activity is ExploreHomeActivityKt) {
                        (activity as ExploreHomeActivityKt).showLookingRelavant(response)
                    }


                }
            }
        }
        Utils.showAlertCustomWithUrlImage(
            activity,
            response!!.icon,
            true,
            response!!.color,
            getString(R.string.hi_name, NorviRex.getApp().currentUser.name),
            response.message,
            response.primaryButtonText,
            response.secondaryButtonText,
            listener
        )

        PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).putBoolean("pref_get_my_relavent_post", true)
    }

    /**
     * The request is skipped once both the popup flag and the filter-help flag are set. Errors are
     * only logged. After the popup has been shown, a response only leads to the host's filter
     * help.
     */
    private fun getMyRelevantPostData() {
        if (PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getBoolean("pref_get_my_relavent_post", false)
            && PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getBoolean("pref_key_looking_filter_help", false)) {
            return
        }
        val responseCall = NorviRex.apiClient.getMyRelaventPostData(
            Utils.udid(activity), NorviRex.getApp().currentUser!!.accessToken
        )
        ApiCallManager.enqueue("getMyRelaventPostData", responseCall, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("err $err")
                    return
                }
                try {
                    val jsonObject = response!!.jsonObject
                    Logger.d("getMyRelaventPostData onApiResponse: $jsonObject")
                    if (jsonObject != null) {
                        // The JSON object is turned into a LookingPostAddPopUp with Gson, through
                        // its string form.
                        val popUp = Gson().fromJson(jsonObject.toString(), LookingPostAddPopUp::class.java)
                        if (PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getBoolean("pref_get_my_relavent_post", false)) {
                            if (activity != null && activity is ExploreHomeActivityKt) {
                                (activity as ExploreHomeActivityKt?)?.displayLookingFilterHelp()
                            }
                        } else if (popUp != null) {
                            showRelevantPostPopup(popUp)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Analytics runs first, and any exception it throws is caught before contact handling starts.
     */
    fun onActionClick(lookingFor: LookingFor?) {
        try {
            FirebaseHelper.getInstance(requireActivity()).logEvent("looking_for_card_action", "activity type", "CTA")
        }catch (e:Exception){
            e.printStackTrace()
        }
          Logger.d("How " + lookingFor?.howToContact)
        // howToContact is compared ignoring case, with "call", "whatsapp" or "NORVIREX DM". Any
        // other value does nothing, and a null value throws.
        if (lookingFor?.howToContact!!.equals("call", true)) {
            //to call
            try {
                // ACTION_DIAL only fills in the dialer and places no call. The number is
                // countryCode followed by mobileNumber, for example "+1" and "5550100" give
                // "tel:+15550100". If no app handles it, the device-not-supported bar is shown.
                val intent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:${lookingFor.countryCode}${lookingFor.mobileNumber}")
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (ex: Exception) {
                ex.printStackTrace()
                if (activity != null) {
                    CommonUtilsKt.showBottomErrorBar(activity!!,getString(R.string.error_device_not_supported))
                }
            }
        } else if (lookingFor!!.howToContact!!.equals("whatsapp", true)) {
            // Opens WhatsApp through Utils with the contact text and the same joined number.
            Utils.startShareWhatsAppStatus(
                activity, getString(R.string.looking_for_contact_text),
                lookingFor?.countryCode+lookingFor?.mobileNumber
            )
        }else if (lookingFor!!.howToContact!!.equals("NORVIREX DM", true)) {
            // Opens chat with the poster, prefilled with the contact text and tagged with source
            // "looking_for".
            val intent = Intent(activity, ChatActivity::class.java)
            intent.putExtra("playerId", lookingFor.userId)
            intent.putExtra("isFromSource", "looking_for")
            intent.putExtra("extra_message", getString(R.string.looking_for_contact_text))
            startActivity(intent)
        }



    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        // For request 102, the storage permission is checked directly with checkSelfPermission
        // rather than read from grantResults. An error bar is shown when it is missing.
        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (activity != null) {
                        CommonUtilsKt.showBottomErrorBar(activity!!,getString(R.string.permission_not_granted))
                    }
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }

            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}

/*
 * Connects the seller's own profile screen to several server calls and child screens. onCreate
 * sets up the toolbar, lists and buttons, then runs loadProfile at once or, when offline, through
 * the no-connection view's lambda. Child screens opened for a result share request codes. A
 * RESULT_OK from any of them sets isUpdateRequest and reloads the profile, and onBackPressed then
 * reports RESULT_OK to the opener. A new profile photo goes through the camera: openCamera clears
 * a stored path, and onResume picks up the new path and uploads it. onStop cancels every tagged
 * call this screen enqueues.
 */
package com.norvirex.norvirex.marketplace

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.checkMarketCountryEnable
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.adapter.BrandAdsAdapter
import com.norvirex.norvirex.marketplace.adapter.PostAdapter
import com.norvirex.norvirex.marketplace.model.MarketPlaceProfileModel
import com.norvirex.norvirex.marketplace.model.Post
import com.norvirex.norvirex.user.EditUserProfileActivityKt
import com.norvirex.squarecamera.stickercamera.app.camera.CameraManager
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_seller_profile.*

import org.json.JSONException
import java.io.File

/**
 * The signed-in seller's own marketplace profile: profile data and plan card, my posts, my ad
 * banners and saved posts. The profile is loaded by SellerProfileCallback, which binds it through
 * bindProfileData, updateMyPostsView and updateBrandAdsView and then calls fetchSavedPosts.
 */
class SellerProfileActivityKt : BaseActivity() {

    /**
     * Only read in this class; each binding method, and openPostList, falls back to a no-op, an
     * empty state or -1 while it is null.
     */
    var marketPlaceProfile: MarketPlaceProfileModel? = null
    /**
     * Each adapter is created on the first non-empty bind and reused afterwards through
     * setNewData.
     */
    var myPostAdapter: PostAdapter? = null
    var savedPostAdapter: PostAdapter? = null
    var brandAdsAdapter: BrandAdsAdapter? = null

    // Request codes for the screens started from here; a RESULT_OK from any of them reloads the
    // profile.
    val marketPlaceRequestCode = 1
    /**
     * Shared by the post detail, editor and post-list screens, so RESULT_OK from any of them leads
     * to the same reload.
     */
    val myPostRequestCode = 2
    private val editProfileRequestCode = 4
    private val permissionRequestCode = 5

    /**
     * Styled seller name for the collapsed toolbar, rebuilt by createTitleSpan on every
     * bindProfileData.
     */
    private var title: SpannableString? = null
    private var isAppBarListenerAdded = false
    /**
     * Last camera path that onResume has already handled, so coming back to this screen does not
     * upload the same photo twice.
     */
    private var uploadedImagePath: String? = null

    // Set when something changed here, so the opener gets RESULT_OK and refreshes its feed.
    private var isUpdateRequest = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seller_profile)

        setupToolbar()
        setupLists()
        setupClickListeners()

        if (Utils.isNetworkAvailable(this)) {
            loadProfile()
        } else {
            // Offline, loadProfile is handed to loadNoInternetConnectionView as a lambda, together
            // with the no-connection and content view ids.
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.nestedScrollView) {
                loadProfile()
            }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 0F
        // Starts blank; the seller name is shown only once the app bar collapses.
        collapsingToolbar.title = " "
    }

    /**
     * Loads the seller's own profile; SellerProfileCallback binds the result.
     */
    fun loadProfile() {
        // The progress dialog is not hidden here; it goes to SellerProfileCallback together with
        // this activity.
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "getMarketPlaceProfileDetails",
            NorviRex.apiClient.getMarketPlaceProfileDetails(Utils.udid(this), NorviRex.getApp().accessToken),
            SellerProfileCallback(dialog, this)
        )
    }

    /**
     * Returns without touching the views while marketPlaceProfile is null; otherwise it fills
     * name, city and photo and rebuilds the collapsed-title span.
     */
    fun bindProfileData() {
        val profile = marketPlaceProfile ?: return
        tvName.text = profile.name
        tvLocation.text = profile.cityName
        // A null name gives an empty span, so the collapsed title stays blank.
        createTitleSpan(profile.name ?: "")
        if (Utils.isEmptyString(profile.profilePhoto)) {
            imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            Utils.setImageFromUrl(this, profile.profilePhoto, imgPlayer, false, false, -1, false, null, "m", "user_profile/")
        }
    }

    private fun setupLists() {
        // Disabled so the lists scroll together with the collapsing app bar.
        rvMyPost.isNestedScrollingEnabled = false
        rvSavedPost.isNestedScrollingEnabled = false
        rvMyAdBanner.isNestedScrollingEnabled = false
        rvMyPost.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvSavedPost.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvMyAdBanner.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        rvMyPost.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // getOrNull turns a position outside the adapter's data into a no-op.
                val post = myPostAdapter?.data?.getOrNull(position) ?: return
                // Drafts and inactive posts open straight in the editor, other posts in detail.
                if (post.isDraft == 1 || post.isActive == 0) {
                    val intent = Intent(this@SellerProfileActivityKt, ActivityChooseCategoryKt::class.java)
                    intent.putExtra("market_place_id", post.marketPlaceId)
                    // The editor gets the post id and "is_tournament_edit"; its result uses
                    // myPostRequestCode, so a save reloads the profile.
                    intent.putExtra("is_tournament_edit", true)
                    startActivityForResult(intent, myPostRequestCode)
                } else {
                    openPostDetail(post)
                }
                Utils.activityChangeAnimationSlide(this@SellerProfileActivityKt, true)
            }
        })

        rvSavedPost.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val post = savedPostAdapter?.data?.getOrNull(position) ?: return
                openPostDetail(post)
                Utils.activityChangeAnimationSlide(this@SellerProfileActivityKt, true)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The saved-post menu icon removes the post from the saved list.
                if (view?.id == R.id.imgMenu) {
                    val post = savedPostAdapter?.data?.getOrNull(position) ?: return
                    removeSavedPost(post, position, view)
                }
            }
        })
    }

    private fun setupClickListeners() {
        tvMyPostSeeAll.setOnClickListener {
            // SELLER and SAVED_POST are the same list types the two PostAdapters here are built
            // with.
            openPostList("SELLER")
        }
        tvSavedPostSeeAll.setOnClickListener {
            openPostList("SAVED_POST")
        }
        btnStartSelling.setOnClickListener {
            // The two seller buttons differ only in the boolean given to both the callback and
            // checkMarketCountryEnable.
            checkMarketCountryEnable(CheckMarketplaceCountryEnableCallback(true, this), true)
        }
        btnBecomeSeller.setOnClickListener {
            checkMarketCountryEnable(CheckMarketplaceCountryEnableCallback(false, this), false)
        }
        tvWeeklyReport.setOnClickListener {
            startActivity(Intent(this, WeeklyReportActivityKt::class.java))
            Utils.activityChangeAnimationSlide(this, true)
        }
        tvEditProfile.setOnClickListener {
            // A RESULT_OK from the profile editor reloads this profile through onActivityResult.
            startActivityForResult(Intent(this, EditUserProfileActivityKt::class.java), editProfileRequestCode)
            Utils.activityChangeAnimationSlide(this, true)
        }
        // The overlay and the edit icon start the same permission-then-camera flow.
        tvCircleOverlayButton.setOnClickListener { requestProfilePhoto() }
        imgEditBg.setOnClickListener { requestProfilePhoto() }
    }

    private fun openPostDetail(post: Post) {
        val intent = Intent(this, MarketPlacePostDetailActivity::class.java)
        intent.putExtra("market_place_id", post.marketPlaceId)
        // No slide animation here; both callers add it after this returns.
        startActivityForResult(intent, myPostRequestCode)
    }

    private fun openPostList(listType: String) {
        val intent = Intent(this, ActivityPostListKt::class.java)
        intent.putExtra("extra_list_type", listType)
        // -1 when the profile has not loaded yet.
        intent.putExtra("seller_id", marketPlaceProfile?.sellerId ?: -1)
        startActivityForResult(intent, myPostRequestCode)
        Utils.activityChangeAnimationSlide(this, true)
    }

    fun updateMyPostsView() {
        val posts = marketPlaceProfile?.myPost
        // Null or empty shows the no-post state and hides See all.
        if (posts.isNullOrEmpty()) {
            rvMyPost.visibility = View.GONE
            lnrNoPost.visibility = View.VISIBLE
            tvMyPostSeeAll.visibility = View.GONE
            return
        }
        // A reload replaces the posts shown, since this is the seller's own up-to-date list.
        if (myPostAdapter == null) {
            myPostAdapter = PostAdapter(R.layout.raw_post, posts.toMutableList(), "SELLER", true)
            rvMyPost.adapter = myPostAdapter
        } else {
            myPostAdapter?.setNewData(posts.toMutableList())
        }
        rvMyPost.visibility = View.VISIBLE
        lnrNoPost.visibility = View.GONE
        // The profile carries only the first few posts; "See all" opens the full list.
        tvMyPostSeeAll.visibility = if (posts.size >= 3) View.VISIBLE else View.GONE
    }

    /**
     * Uses the same adapter reuse as updateMyPostsView, but this section has no See all link.
     */
    fun updateBrandAdsView() {
        val ads = marketPlaceProfile?.brandAds
        if (ads.isNullOrEmpty()) {
            rvMyAdBanner.visibility = View.GONE
            lnrNoAdBanner.visibility = View.VISIBLE
            return
        }
        if (brandAdsAdapter == null) {
            brandAdsAdapter = BrandAdsAdapter(R.layout.raw_brand_ad_item, ads.toMutableList())
            rvMyAdBanner.adapter = brandAdsAdapter
        } else {
            brandAdsAdapter?.setNewData(ads.toMutableList())
        }
        rvMyAdBanner.visibility = View.VISIBLE
        lnrNoAdBanner.visibility = View.GONE
    }

    /**
     * Loads the first page of saved posts (three, like the other profile sections).
     */
    fun fetchSavedPosts() {
        ApiCallManager.enqueue(
            "getMySavePostAll",
            NorviRex.apiClient.getMySavePostAll(Utils.udid(this), NorviRex.getApp().accessToken, null, null, 3),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // On error the saved section falls back to its empty state instead of keeping
                    // older rows.
                    if (err != null) {
                        Logger.d("err $err")
                        showSavedPosts(arrayListOf(), false)
                        return
                    }
                    Logger.d("getMySavePostAll $response")
                    val posts = arrayListOf<Post>()
                    try {
                        val jsonArray = response!!.jsonArray
                        if (jsonArray != null) {
                            val gson = Gson()
                            for (i in 0 until jsonArray.length()) {
                                // Each element is parsed into a Post from its JSON text; posts
                                // parsed before a JSONException are kept.
                                posts.add(gson.fromJson(jsonArray.optJSONObject(i).toString(), Post::class.java))
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // hasMore is true only when the answer carries page info and that page has a
                    // next one.
                    val hasMore = response?.hasPage() == true && response.page.hasNextPage()
                    showSavedPosts(posts, hasMore)
                }
            })
    }

    private fun showSavedPosts(posts: MutableList<Post>, hasMore: Boolean) {
        if (posts.isEmpty()) {
            rvSavedPost.visibility = View.GONE
            lnrNoSavedPost.visibility = View.VISIBLE
            tvSavedPostSeeAll.visibility = View.GONE
            return
        }
        if (savedPostAdapter == null) {
            savedPostAdapter = PostAdapter(R.layout.raw_post, posts, "SAVED_POST", true)
            rvSavedPost.adapter = savedPostAdapter
        } else {
            savedPostAdapter?.setNewData(posts)
        }
        rvSavedPost.visibility = View.VISIBLE
        lnrNoSavedPost.visibility = View.GONE
        // E.g. 2 posts with a next page show See all, while 2 posts without one hide it.
        tvSavedPostSeeAll.visibility = if (hasMore || posts.size >= 3) View.VISIBLE else View.GONE
    }

    /**
     * Un-bookmarks a saved post; SetMarketPlaceFeedBookMarkCallback drops it from the list.
     */
    private fun removeSavedPost(post: Post, position: Int, view: View) {
        // Guests get the guest popup and no request is sent.
        if (NorviRex.getApp().isGuestUser) {
            Utils.openGusetUserPopup(this)
            return
        }
        // Set before the call is sent, so the opener is told to refresh even if the un-bookmark
        // then fails.
        isUpdateRequest = true
        ApiCallManager.enqueue(
            "setMarketPlaceFeedBookMark",
            NorviRex.apiClient.setMarketPlaceFeedBookMark(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                post.id.toString(),
                "unbookmark"
            ),
            SetMarketPlaceFeedBookMarkCallback(position, this, view)
        )
    }

    private fun createTitleSpan(titleText: String) {
        title = SpannableString(titleText)
        val robotMediumFont = TypefaceSpan(this, getString(R.string.font_roboto_slab_regular))
        // The span covers the whole text, 0 to length, in the same font the collapsed title
        // typeface uses.
        title!!.setSpan(robotMediumFont, 0, title!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun setupAppBarListener() {
        // The profile may load several times; one listener is enough.
        if (isAppBarListenerAdded) return
        isAppBarListenerAdded = true
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            // Show the seller name only once the toolbar is fully collapsed
            if (offset <= -appBarLayout.totalScrollRange + toolbar.height) {
                collapsingToolbar.title = title
                val typeFace = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                collapsingToolbar.setCollapsedTitleTypeface(typeFace)
            } else {
                collapsingToolbar.title = " "
            }
        })
    }

    /**
     * With CAMERA already granted the camera opens at once; otherwise it opens only from
     * onRequestPermissionsResult.
     */
    private fun requestProfilePhoto() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera()
        } else {
            // The answer comes back in onRequestPermissionsResult under permissionRequestCode.
            requestPermissions(arrayOf(Manifest.permission.CAMERA), permissionRequestCode)
        }
    }

    private fun openCamera() {
        // Clears the last picked path so onResume uploads only a newly taken photo.
        PreferenceUtil.getInstance(this, AppConstants.CAMERA_PREF)!!
            .putString(AppConstants.KEY_PROFILE_IMAGE_PATH, "")
        CameraManager.getInst().openCamera(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode) {
            // An empty grantResults, as from an interrupted request, counts as denied.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                showBottomErrorBar(this, getString(R.string.permission_not_granted))
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResume() {
        super.onResume()
        // The camera flow leaves the new photo's path in CAMERA_PREF; a path not yet handled is
        // shown at once and uploaded as the seller's profile picture.
        val imagePath = PreferenceUtil.getInstance(this, AppConstants.CAMERA_PREF)
            ?.getString(AppConstants.KEY_PROFILE_IMAGE_PATH)
        // A path equal to uploadedImagePath was handled already; e.g. resuming after another
        // screen does not send it again.
        if (!Utils.isEmptyString(imagePath) && imagePath != uploadedImagePath) {
            uploadedImagePath = imagePath
            val file = File(imagePath!!)
            // Shows the local file before the upload is answered.
            Utils.setImageFromUrl(this, "", imgPlayer, false, false, -1, true, file, "", "")
            uploadProfilePic(file)
        }
    }

    private fun uploadProfilePic(file: File) {
        // Guests, or a missing current user, skip the upload; the new photo then stays shown only
        // on this device.
        if (NorviRex.getApp().isGuestUser) return
        val user = NorviRex.getApp().currentUser ?: return
        val filePart = ProgressRequestBody.createMultipartBodyPart(file, null)
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "upload_media",
            NorviRex.apiClient.uploadMedia(
                Utils.udid(this), user.accessToken, user.userId,
                null, null, null, null, null, null, null, null, null, null, null, filePart
            ),
            UploadPlayerProfilePicCallback(dialog, this)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and non-OK results are ignored.
        if (resultCode == Activity.RESULT_OK &&
            (requestCode == marketPlaceRequestCode || requestCode == myPostRequestCode || requestCode == editProfileRequestCode)
        ) {
            isUpdateRequest = true
            loadProfile()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Without changes no result is set, so the opener gets the default RESULT_CANCELED.
        if (isUpdateRequest)
            setResult(Activity.RESULT_OK)
        Utils.finishActivitySlide(this)
    }

    override fun onStop() {
        // Cancels by the same tags the enqueues use; nothing here restarts these calls on return,
        // and a cut-off profile load repeats only after a later RESULT_OK reload.
        ApiCallManager.cancelCall("getMarketPlaceProfileDetails")
        ApiCallManager.cancelCall("getMySavePostAll")
        ApiCallManager.cancelCall("setMarketPlaceFeedBookMark")
        ApiCallManager.cancelCall("upload_media")
        super.onStop()
    }
}

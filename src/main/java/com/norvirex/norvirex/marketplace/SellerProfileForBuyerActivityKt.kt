/*
 * Shows a marketplace seller's profile to a buyer. The seller id arrives as an Intent extra, the
 * profile is fetched from the API, parsed with Gson into a MarketPlaceProfileModel, and bound into
 * header views and a post list. Data flows from onCreate to loadSellerProfile to showPosts, and
 * the same fetch runs again when the last listed post is removed. The seller name becomes a styled
 * span that the app bar listener puts into the collapsing toolbar only while it is collapsed.
 * Popup-menu and permission callbacks route delete, edit and camera actions back into this
 * activity, and onStop cancels API calls by tag.
 */
package com.norvirex.norvirex.marketplace

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.adapter.PostAdapter
import com.norvirex.norvirex.marketplace.model.MarketPlaceProfileModel
import com.norvirex.norvirex.marketplace.model.Post
import com.norvirex.norvirex.model.User
import com.norvirex.squarecamera.stickercamera.app.camera.CameraManager
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_seller_profile_for_buyer.*

import org.json.JSONException
import org.json.JSONObject

class SellerProfileForBuyerActivityKt : BaseActivity() {

    internal var cameraGranted: Boolean = false
    /**
     * Stays 0 unless the launching Intent carries a seller_id extra. setupToolbar reads it, so it
     * must run before loadSellerProfile uses it.
     */
    private var sellerId: Int = 0
    /**
     * Set by createTitleSpan after a profile parses, and null until then; the app bar listener
     * assigns whatever it holds when the toolbar collapses.
     */
    private var title: SpannableString? = null
    internal var user: User? = null
    internal var progress: Int = 0
    /**
     * Progress dialog for removePost only; loadSellerProfile keeps its own local dialog instead.
     */
    internal var dialog: Dialog? = null
    private var profileModel: MarketPlaceProfileModel? = null
    /**
     * Created by showPosts on the first non-empty load; later loads append to it rather than
     * replacing it.
     */
    private var postAdapter: PostAdapter? = null
    /**
     * Request code for the camera and storage branch in onRequestPermissionsResult; code 102 is
     * handled separately there.
     */
    private val permissionRequestCode = 1
    /**
     * Guards setupAppBarListener so repeated profile loads register only one offset listener.
     */
    private var appBarListenerAdded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seller_profile_for_buyer)

        // Must precede loadSellerProfile because it copies seller_id from the Intent into
        // sellerId.
        setupToolbar()

        if (Utils.isNetworkAvailable(this)) {
            loadSellerProfile()
        } else {
            // The lambda retries the profile load; when it runs is decided by
            // loadNoInternetConnectionView.
            loadNoInternetConnectionView(com.norvirex.andhra.R.id.layoutNoInternet, com.norvirex.andhra.R.id.container) {
                loadSellerProfile()
            }
        }

        // Keeps the post list out of nested scrolling with the collapsing app bar.
        rvMyPost.isNestedScrollingEnabled=false
        // Listeners read postAdapter at click time, so they work once showPosts has created it,
        // even though they are attached after the load is enqueued.
        setupPostList()

    }

    fun setupPostList() {
        rvMyPost.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Position indexes the adapter's current data, which later loads may have appended
                // to.
                val post = postAdapter!!.data[position]
                val intent = Intent(this@SellerProfileForBuyerActivityKt, MarketPlacePostDetailActivity::class.java)
                intent.putExtra("market_place_id", post?.marketPlaceId)
                startActivity(intent)
                Utils.activityChangeAnimationSlide(this@SellerProfileForBuyerActivityKt, true)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
            }
        })

        tvMyPostSeeAll.setOnClickListener {
            val intent = Intent(this, ActivityPostListKt::class.java)
            intent.putExtra("extra_list_type", "BUYER")
            // The seller id here comes from the loaded profile, not from the sellerId field.
            intent.putExtra("seller_id",profileModel?.sellerId)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
        }
    }

    /**
     * Deletes a post through the API, then drops it from the adapter at the given position, which
     * must still match the adapter data when the response arrives. Example: with three posts and
     * position 1, the list shrinks to two and notifyItemRemoved(1) runs; removing the only
     * remaining post takes the notifyDataSetChanged branch and then reloads the profile.
     */
    fun removePost(post: Post?, position: Int) {
        if (post == null) return
        val call = NorviRex.apiClient.removeMarketPlacePost(Utils.udid(this),
                NorviRex.getApp().accessToken, post.marketPlaceId!!)
        // Stored in the field so the callback hides this same dialog on both the error and success
        // paths.
        dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("removeMarketPlacePost", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    showBottomErrorBar(this@SellerProfileForBuyerActivityKt, err.message)
                    Utils.hideProgress(dialog)
                    return
                }

                Logger.d("removeMarketPlacePost " + response!!.data)
                val data = postAdapter!!.data
                data.removeAt(position)
                if (data.size > 0) {
                    postAdapter!!.notifyItemRemoved(position)
                } else {
                    postAdapter!!.notifyDataSetChanged()
                }

                // An emptied list triggers a full profile reload, and showPosts then resets the
                // empty-state views.
                if (data.size == 0) {
                    loadSellerProfile()
                }
                Utils.hideProgress(dialog)
            }
        })
    }

    /**
     * Fetches the profile for sellerId, parses it and fills the header and the post list. Any
     * exception while binding is printed and swallowed, so views bound before it keep their new
     * values and later ones stay unchanged.
     */
    fun loadSellerProfile() {
        val dialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.getSellerProfileForBuyerDetails(Utils.udid(this), NorviRex.getApp().accessToken, sellerId)
        ApiCallManager.enqueue("getMarketPlaceProfileDetails", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Utils.hideProgress(dialog)
                    Logger.d("err " + err)
                    showBottomErrorBar(this@SellerProfileForBuyerActivityKt, err.message)
                    return
                }
                // A successful response is expected to carry a Gson JsonObject; the cast sits
                // outside the try, so any other payload type throws here.
                val json = response!!.data as JsonObject
                try {
                    // The org.json round trip only feeds the log line and is where a JSONException
                    // can arise.
                    Logger.d("getMarketPlaceProfileDetails " + JSONObject(json.toString()))
                    val gson = Gson()
                    profileModel = gson.fromJson(json.toString(), MarketPlaceProfileModel::class.java)
                     setTitle(profileModel!!.name)
                    tvName.text = profileModel!!.name
                    tvLocation.text = profileModel!!.cityName
                    // Reformats createdDate from the yyyy-MM-dd'T'HH:mm:ss pattern to dd-MMM-yyyy
                    // for display.
                    tvSinceDate.text = "Since ${Utils.changeDateformate(profileModel!!.createdDate, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy")}"

                   // A null name throws here, which skips the photo, the post-section title and
                   // the post list for this response.
                   createTitleSpan(profileModel!!.name!!)

                    if (Utils.isEmptyString(profileModel!!.profilePhoto)) {
                        imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
                    } else {
                        Utils.setImageFromUrl(this@SellerProfileForBuyerActivityKt, profileModel!!.profilePhoto, imgPlayer, false, false, -1, false, null, "m", "user_profile/")
                    }
                    if (profileModel!!.sellerSetting != null) {
                        // Falls back to the active_post string when the setting exists but its
                        // header title is null; with no setting the label keeps its layout text.
                        tvMyPostTitle.text = profileModel?.sellerSetting?.myActiveHeaderTitle ?: getString(R.string.active_post)
                    }
                    showPosts()

                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Utils.hideProgress(dialog)
                // Runs after every successful response, even when parsing threw; the offset
                // listener is registered only on the first load.
                setupAppBarListener()
            }
        })
    }

    fun setupToolbar() {
        setSupportActionBar(toolbar)
        // Always hidden on this buyer-facing screen.
        btnStartSelling.visibility=View.GONE
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0F

        if (intent != null) {
            if (intent.hasExtra("seller_id")) {
                val extras = intent.extras
                // getInt returns 0 when the extra is not an Int; the -1 fallback applies only when
                // extras itself is null.
                sellerId = extras?.getInt("seller_id") ?: -1
            }
        }
        // A blank title stays until the app bar listener swaps in the seller name on collapse.
        collapsingToolbar.title=" "
        try {
            val firebaseAnalytics = FirebaseHelper.getInstance(this@SellerProfileForBuyerActivityKt)
            // Analytics errors are caught and printed so they cannot stop the screen from opening.
            firebaseAnalytics.logEvent("buyer_visit_seller_profile", "sellerId", sellerId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Popup menu handler for one post. Both lateinit properties, post and activity, must be
     * assigned before an item is clicked, or access throws UninitializedPropertyAccessException.
     */
    class PopupMenuItemClickListener : PopupMenu.OnMenuItemClickListener {
        lateinit var post: Post
        var position: Int = 0

        override fun onMenuItemClick(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.action_delete -> {
                    // Delete first asks for confirmation; the API call happens only on the
                    // dialog's positive button.
                    activity.confirmRemovePost(post, position)

                }

                // Edit and resume share one path: reopening the category chooser with the post id
                // and the is_tournament_edit flag.
                R.id.action_edit, R.id.action_resume -> {
                    val intent = Intent(activity, ActivityChooseCategoryKt::class.java)
                    intent.putExtra("market_place_id", post.marketPlaceId)
                    intent.putExtra("is_tournament_edit", true)
                    activity.startActivity(intent)
                    Utils.activityChangeAnimationSlide(activity, true)
                }
            }
            // Returns true for every item, unmatched ids included, marking the click as consumed.
            return true
        }
        lateinit var activity: SellerProfileForBuyerActivityKt
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            Utils.hideSoftKeyboard(this)
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    fun openCamera4() {
        val pref = PreferenceUtil.getInstance(
                this@SellerProfileForBuyerActivityKt, AppConstants.CAMERA_PREF)
        // Clear old path
        pref!!.putString(AppConstants.KEY_PROFILE_IMAGE_PATH, "")

        // Runs only after the stored image path has been reset, so stale paths are not picked up.
        CameraManager.getInst().openCamera(this@SellerProfileForBuyerActivityKt)
    }



    /**
     * For code 1, each returned permission is checked by name, and only a granted CAMERA sets
     * cameraGranted; empty result arrays skip the scan. Code 102 ignores grantResults and checks
     * the storage permission afresh.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        when (requestCode) {
            permissionRequestCode -> {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty()) {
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
                                cameraGranted=true
                            }
                        }
                    }
                }
                // cameraGranted is not cleared here, so once it is true a later result for this
                // code also opens the camera.
                if (cameraGranted) {
                    openCamera4()
                }

            }
            102 -> {
                if (ContextCompat.checkSelfPermission(this@SellerProfileForBuyerActivityKt, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    onStoragePermissionGranted()
                } else {
                    val errorMsg = getString(R.string.permission_not_granted)
                    showBottomErrorBar(this@SellerProfileForBuyerActivityKt, errorMsg)
                }
            }

            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    fun onStoragePermissionGranted() {

    }

    /**
     * Cancels calls by the same tags used when they were enqueued.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("upload_media")
        ApiCallManager.cancelCall("removeMarketPlacePost")
        ApiCallManager.cancelCall("getMarketPlaceProfileDetails")
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Shows a YES/NO alert; only the positive button calls removePost, passing the same post and
     * position through.
     */
    fun confirmRemovePost(post: Post?, position: Int) {
        val listener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                Dialog.BUTTON_NEGATIVE -> {
                    dialog.dismiss()

                }
                Dialog.BUTTON_POSITIVE -> {
                    dialog.dismiss()
                    removePost(post, position)
                }
            }
        }
        Utils.showAlert(this@SellerProfileForBuyerActivityKt, getString(R.string.remove), getString(R.string.remove_city_confirmation, "this Post"),
                "YES", "NO", listener, true)
    }

    /**
     * Wraps the whole name in one font span from 0 to its length, with exclusive bounds so the
     * span does not grow over inserted text.
     */
    fun createTitleSpan(titleText: String) {
        title = SpannableString(titleText)
        val robotMediumFont = TypefaceSpan(this@SellerProfileForBuyerActivityKt, getString(R.string.font_roboto_slab_regular))

        title!!.setSpan(robotMediumFont, 0, title!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun setupAppBarListener() {
        if (appBarListenerAdded) return
        appBarListenerAdded = true
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            // Show the spanned seller name only once the toolbar is fully collapsed
            if (offset <= -appBarLayout.totalScrollRange + toolbar.height) {
                // Example: totalScrollRange 400 and toolbar height 150 give a threshold of -250,
                // so offsets from -250 down to -400 show the name and any higher offset shows a
                // blank title.
                collapsingToolbar.title = title
                val typeFace = Typeface.createFromAsset(assets,getString(R.string.font_roboto_slab_regular))
                collapsingToolbar.setCollapsedTitleTypeface(typeFace)

            } else {
                collapsingToolbar.title = " "
            }


        })
    }

    /**
     * A null model or an empty myPost list shows the no-post layout and returns before the adapter
     * is touched.
     */
    fun showPosts() {
        if (profileModel == null || profileModel?.myPost!!.isEmpty()) {
            rvMyPost.visibility = View.GONE
            lnrNoPost.visibility = View.VISIBLE
            return
        }

        if (postAdapter == null) {
            rvMyPost.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            postAdapter = PostAdapter(R.layout.raw_post, profileModel?.myPost!!,"BUYER",true)
            rvMyPost.adapter = postAdapter
            rvMyPost.visibility = View.VISIBLE
            lnrNoPost.visibility = View.GONE
        } else {
            // An existing adapter appends the newly loaded posts to its data rather than replacing
            // them.
            postAdapter?.addData(profileModel?.myPost!!)
        }
        // The See all link shows only when the adapter holds exactly three posts; 2 or 4 posts
        // hide it.
        if (postAdapter?.data != null && postAdapter?.data?.size == 3) {
            tvMyPostSeeAll.visibility = View.VISIBLE
        } else {
            tvMyPostSeeAll.visibility = View.GONE
        }

    }
}

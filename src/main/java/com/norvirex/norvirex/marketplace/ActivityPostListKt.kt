/*
 * Shows a scrolling list of marketplace posts in one of three modes: the seller's own posts, one
 * seller's active posts, or the user's saved posts. Posts come from the server twelve at a time
 * through the adapter's load-more callback. initViews reads the mode and seller id and starts the
 * first loadPosts. Each response fills or extends the adapter, and lastResponse keeps the page
 * cursor for the next request. Menu actions (copy, delete, unsave) call the API and then edit the
 * adapter in place, while edit and detail screens reload the list when they return RESULT_OK.
 * isUpdateRequest passes any change back to the caller on back.
 */
package com.norvirex.norvirex.marketplace

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.util.checkSellerPayment
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.adapter.PostAdapter
import com.norvirex.norvirex.marketplace.model.Post
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_choose_category.*

import org.json.JSONException

/**
 * Acts as its own load-more listener, so the adapter calls onLoadMoreRequested when the user
 * scrolls near the end of the list.
 */
class ActivityPostListKt : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    internal var dialog: Dialog? = null
    internal var postAdapter: PostAdapter? = null
    /**
     * Becomes true once a response has been handled. It keeps the progress bar hidden on later
     * pages and lets onLoadMoreRequested close load-more.
     */
    private var isLoaded = false
    /**
     * The most recent successful response, read for its page info (hasPage, nextPage, datetime)
     * when the next page is requested.
     */
    private var lastResponse: BaseResponse? = null
    private var isLoading = false
    /**
     * When true, the next response replaces the list instead of appending to it. The callback
     * clears it again.
     */
    var isRefresh = false
    var isUpdateRequest = false // set when the list changed, so the caller gets RESULT_OK on back
    /**
     * A copy of the loaded posts kept apart from the adapter's list. The empty-view check after
     * each load is based on its size.
     */
    internal var postDataSet = arrayListOf<Post>()
    var listType = "SELLER" // SELLER, BUYER, SAVED_POST
    private var sellerId = 0
    private var shareLink: String? = ""
    private var shareTitle: String? = ""
    /**
     * Used for every screen this activity starts (detail, plan chooser, category editor).
     * onActivityResult matches on it to trigger a refresh.
     */
    private val requestCode = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_category)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(getString(R.string.my_posts))

        initViews()
        setupItemListeners()
    }

    /**
     * When shown, the empty view is stretched to the full parent height with zero margins, a white
     * background, a hidden title and the given message. Passing false only hides it.
     */
    fun emptyViewVisibility(isEmptyVisible: Boolean, string: String) {
        if (isEmptyVisible) {
            val params = viewEmpty.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT
            viewEmpty.layoutParams = params
            tvDetail.setPadding(Utils.convertDp2Pixels(this, 25), Utils.convertDp2Pixels(this, 25), Utils.convertDp2Pixels(this, 25), 0)

            viewEmpty.setBackgroundResource(R.color.white)
            viewEmpty.visibility = View.VISIBLE
            viewEmpty.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            tvDetail.text = string
            tvDetail.setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
            ivImage.setImageResource(R.drawable.team_insights_blank_state)
        } else
            viewEmpty.visibility = View.GONE
    }

    /**
     * The header and bottom bar are hidden and the list gets vertical scrolling with 10dp padding.
     * The mode and seller id are read before loadPosts runs, because loadPosts uses both to pick
     * the API call.
     */
    fun initViews() {
        viewHeader.visibility = View.GONE
        layBottom.visibility = View.GONE
        rvCategory.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvCategory.setPadding(Utils.convertDp2Pixels(this, 10), Utils.convertDp2Pixels(this, 10), Utils.convertDp2Pixels(this, 10), Utils.convertDp2Pixels(this, 10))
        // A missing extra, or extras that read as null, leave the mode at SELLER.
        if ((intent != null) && intent.hasExtra("extra_list_type"))
            listType = intent.extras?.getString("extra_list_type", "SELLER") ?: "SELLER"

        if ((intent != null) && intent.hasExtra("seller_id")) {
            // The seller id becomes -1 only when the extras bundle reads as null, since hasExtra
            // has already been checked.
            sellerId = (intent.extras?.getInt("seller_id") ?: -1)
        }

        // Offline, the first load waits for the no-internet view's retry action. Online, it starts
        // at once.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(com.norvirex.andhra.R.id.layoutNoInternet, com.norvirex.andhra.R.id.nestedScrollView) {
                loadPosts(null, null)
            }
        } else
            loadPosts(null, null)

        if (listType.equals("SELLER", true))
            title = getString(R.string.my_posts)
        else if (listType.equals("BUYER", true))
            title = getString(R.string.active_post)
        else if (listType.equals("SAVED_POST", true))
            title = getString(R.string.my_saved_ads)
    }


    /**
     * Null page and datetime ask for the first page, as on the first load and on refresh. Later
     * pages pass the values from lastResponse. The last argument, 12, is the page size.
     */
    fun loadPosts(page: Long?, datetime: Long?) {

        if (!isLoaded)
            // The spinner shows only before the first handled response, so paging and refreshing
            // do not cover the list.
            progressBar.visibility = View.VISIBLE
        isLoaded = false
        // isLoading stays true until a response with posts, or an empty refresh, arrives, so onLoadMoreRequested does
        // not start a second request while one is pending.
        isLoading = true
        // SELLER and BUYER both send sellerId. The saved-post call takes no seller id.
        val call = if (listType.equals("SELLER", true))
            NorviRex.apiClient.getMyAllPost(Utils.udid(this), NorviRex.getApp().accessToken, sellerId, page, datetime, 12)
        else if (listType.equals("BUYER", true))
            NorviRex.apiClient.getSellerActivePost(Utils.udid(this), NorviRex.getApp().accessToken, sellerId, page, datetime, 12)
        else
            NorviRex.apiClient.getMySavePostAll(Utils.udid(this), NorviRex.getApp().accessToken, page, datetime, 12)

        // All three modes share the "getMyAllPost" tag, so the cancel in onStop stops whichever
        // one is pending.
        ApiCallManager.enqueue("getMyAllPost", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                progressBar.visibility = View.GONE
                // On error, posts already on screen stay and load-more is closed. An empty list
                // shows the error message in the empty view instead.
                if (err != null) {
                    isLoaded = true
                    isLoading = false
                    if (postAdapter != null)
                        postAdapter!!.loadMoreEnd(true)
                    if (postDataSet.size > 0)
                        return
                    else {
                        emptyViewVisibility(true, err.message)
                        return
                    }

                }

                lastResponse = response

                Logger.d("getMyAllPost $response")
                try {


                    // Each element is turned into a Post through Gson from its JSON text.
                    val jsonArray = response!!.jsonArray
                    if (jsonArray != null && jsonArray.length() > 0) {
                        val gson = Gson()

                        val postList = arrayListOf<Post>()
                        for (i in 0 until jsonArray.length()) {
                            val obj = jsonArray.optJSONObject(i)
                            postList.add(gson.fromJson(obj.toString(), Post::class.java))
                        }
                        // On the first non-empty response the adapter is built around postList,
                        // and postDataSet receives a separate copy. Load-more is switched on and
                        // ended at once if the response carries no page info.
                        if (postAdapter == null) {

                            postDataSet.addAll(postList)

                            postAdapter = PostAdapter(R.layout.raw_post, postList, listType, true)
                            postAdapter!!.setEnableLoadMore(true)
                            rvCategory.adapter = postAdapter
                            postAdapter!!.setOnLoadMoreListener(this@ActivityPostListKt, rvCategory)
                            if (lastResponse != null && !lastResponse!!.hasPage()) {
                                postAdapter!!.loadMoreEnd(true)
                            }
                        } else {
                            // A refresh replaces the adapter data and postDataSet with the new
                            // page and re-enables load-more. Otherwise the page is appended and
                            // the pending load-more is marked complete.
                            if (isRefresh) {
                                postAdapter!!.data.clear()
                                postDataSet.clear()
                                postDataSet.addAll(postList)
                                postAdapter!!.setNewData(postList)
                                postAdapter!!.setEnableLoadMore(true)
                            } else {
                                postAdapter!!.addData(postList)
                                postAdapter!!.loadMoreComplete()
                            }

                            // A nextPage of 0 marks the last page. For example, nextPage 0 ends
                            // load-more here, while nextPage 3 leaves it open for the next scroll.
                            if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                                postAdapter!!.loadMoreEnd(true)
                            }
                        }
                        isLoaded = true
                        isLoading = false
                        isRefresh = false
                    } else if (isRefresh) {
                        postDataSet.clear()
                        postAdapter?.setNewData(arrayListOf())
                        isLoaded = true
                        isLoading = false
                        isRefresh = false
                    }

                    // This check runs even when the page came back empty, so an empty last page
                    // still closes load-more. It does nothing while postAdapter does not exist yet.
                    if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                        postAdapter?.loadMoreEnd(true)
                    }

                    // The empty view is decided from postDataSet after every successful response,
                    // including an empty first page, when no adapter exists yet.
                    if (postDataSet.size == 0) {
                        emptyViewVisibility(true, getString(R.string.no_data))
                    } else {
                        emptyViewVisibility(false, "")
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()

                }
            }
        })
    }

    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        // A new page is requested only when no request is pending, a response has been handled,
        // and the last response says a next page exists. For example, an empty non-refresh page
        // leaves isLoading true, so the request is skipped.
        if (!isLoading && isLoaded && lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage())
            loadPosts(lastResponse!!.page.nextPage, lastResponse!!.page.datetime) // for server side pagination get page  and datetime
        else
            Handler().postDelayed({ if (isLoaded) postAdapter!!.loadMoreEnd(true) }, 1500)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            onBackPressed()

        return super.onOptionsItemSelected(item)
    }

    /**
     * Pending list, unbookmark and remove calls are cancelled by the tags they were enqueued with.
     */
    override fun onStop() {
        super.onStop()
        ApiCallManager.cancelCall("getMyAllPost")
        ApiCallManager.cancelCall("setMarketPlaceFeedLike")
        ApiCallManager.cancelCall("removeMarketPlacePost")
    }

    /**
     * Asks the server to copy the post. On success the new post's market_place_id from the
     * response goes to openPostForEdit. The progress dialog is hidden on both paths.
     */
    fun copyPost(marketPlaceId: Int) {
        val call = NorviRex.apiClient.copyMarketPost(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            marketPlaceId
        )
        dialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue("copyMarketPost", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    showBottomErrorBar(err.message)
                    Utils.hideProgress(dialog)
                    return
                }

                Logger.d("copyMarketPost $response")

                response!!.jsonObject?.let { jsonObject ->
                    openPostForEdit(jsonObject.optInt("market_place_id"))
                }
                Utils.hideProgress(dialog)
            }
        })
    }

    /**
     * A null post is ignored. Position c indexes the adapter's data and is removed once the server
     * confirms the delete.
     */
    fun removePost(post: Post?, c: Int) {
        if (post == null)
            return

        val call = NorviRex.apiClient.removeMarketPlacePost(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            post.marketPlaceId!!
        )
        dialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue("removeMarketPlacePost", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    showBottomErrorBar(err.message)
                    Utils.hideProgress(dialog)
                    return
                }

                Logger.d("removeMarketPlacePost ${response!!.data}")

                // Removing the last row uses a full data-set refresh instead of an item-removed
                // animation. The empty view then shows once the adapter holds no rows.
                postAdapter!!.data.removeAt(c)
                if (postAdapter!!.data.size > 0)
                    postAdapter!!.notifyItemRemoved(c)
                else
                    postAdapter!!.notifyDataSetChanged()
                if (postAdapter!!.data.size == 0) {
                    emptyViewVisibility(true, getString(R.string.no_data))
                }
                Utils.hideProgress(dialog)
                // The success bar shows the message text from the server's JSON object.
                showBottomSuccessBar("", response.jsonObject.optString("message"))
                // Marks the list as changed so onBackPressed returns RESULT_OK.
                isUpdateRequest = true
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK from any screen opened with this request code reloads from the first page,
        // in refresh mode, so the list is replaced rather than extended.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            isRefresh = true
            loadPosts(null, null)
            isUpdateRequest = true
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        println("requestCode $requestCode")
        when (requestCode) {
            // 102 is the code passed to requestPermissions in shareWithPermissionCheck. Sharing
            // goes ahead only if storage permission is now granted.
            102 -> {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                    shareMarketPlacePost()
                } else {
                    showBottomErrorBar(getString(R.string.permission_not_granted))
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun shareWithPermissionCheck() {
        // Below API 23, permissions are granted at install time, so sharing starts without a
        // runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareMarketPlacePost()
        } else {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
                shareMarketPlacePost()
            } else {
                // Without the permission, an explanation dialog appears first. The system request
                // starts only from its action button.
                Utils.showNewPermission(
                    this,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    { view ->
                        if (view.id == com.norvirex.andhra.R.id.btnAction) {
                            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102)
                        }
                    },
                    false
                )
            }
        }
    }

    fun shareMarketPlacePost() {
        // Both branches use the same format string. An empty share link puts an empty string in
        // its place, and a null title becomes empty.
        val shareText = if (!Utils.isEmptyString(shareLink)) getString(
            R.string.share_market_place_post,
            shareTitle ?: "",
            shareLink
        ) else
            getString(
                R.string.share_market_place_post,
                shareTitle ?: "",
                ""
            )
        // The share sheet is built and shown 50 ms later on this thread's looper, with the share
        // text and content labels passed as arguments.
        Handler().postDelayed({
            val getShareSheetFragment = ShareBottomSheetFragment.newInstance(null)
            val args = Bundle()
            args.putString("extra_share_type", "image/*")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", shareText)
            args.putBoolean("extra_is_share", true)
            args.putString("extra_share_content_type", getString(R.string.market_place))
            args.putString("extra_share_content_name", getString(R.string.market_place))
            getShareSheetFragment.arguments = args
            getShareSheetFragment.show(supportFragmentManager, getShareSheetFragment.tag)
        }, 50)
    }

    /**
     * The copy starts only when the dialog's action button is pressed. Cancel does nothing.
     */
    fun showCopyConfirm(marketPlaceId: Int) {
        Utils.showAlertNew(this,
            getString(R.string.copy_post),
            getString(R.string.copy_post_msg),
            "", true, 3,
            getString(R.string.yes_i_am_sure),
            getString(R.string.btn_cancel),
            { view ->
                if (view.id == com.norvirex.andhra.R.id.btnAction) {
                    copyPost(marketPlaceId)
                }
            },
            false)
    }

    /**
     * A null post returns before any menu item is set up.
     */
    fun showPostMenu(d: View, b: Post?, c: Int) {
        val menu = PopupMenu(this, d)
        if (b == null)
            return
        menu.menuInflater.inflate(R.menu.draft_post_menu, menu.menu)
        // For the seller's own posts, a draft or inactive post shows Resume, and an unavailable
        // post shows Copy. A live post shows Share, Edit and Copy. Only these items are switched
        // on here, and the others keep the visibility the menu resource gives them.
        if (listType.equals("SELLER", true)) {
            if (b.isDraft == 1) {
                menu.menu.findItem(R.id.action_resume).isVisible = true
            } else if (b.isActive == 0) {
                menu.menu.findItem(R.id.action_resume).isVisible = true
            } else if (b.isAvailable == 0)
                menu.menu.findItem(R.id.action_copy).isVisible = true
            else {
                menu.menu.findItem(R.id.action_share).isVisible = true
                menu.menu.findItem(R.id.action_edit).isVisible = true
                menu.menu.findItem(R.id.action_copy).isVisible = true
            }
        } else {
            // In the other modes, Unsave appears only for saved posts, Share always appears, and
            // Delete is hidden.
            menu.menu.findItem(R.id.action_unsave_post).isVisible = listType.equals("SAVED_POST", true)
            menu.menu.findItem(R.id.action_share).isVisible = true
            menu.menu.findItem(R.id.action_delete).isVisible = false
        }
        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {

                R.id.action_copy -> {
                    // A post without an id sends -1 to the copy confirmation.
                    showCopyConfirm(b.marketPlaceId ?: -1)
                }
                R.id.action_edit -> {
                    openPostForEdit(b.marketPlaceId)
                }
                R.id.action_resume -> {
                    openPostForEdit(b.marketPlaceId)
                }
                R.id.action_delete -> {
                    showDeleteConfirm(b, c)
                }
                R.id.action_unsave_post -> {
                    // Guest users get a login warning instead of the unsave call.
                    if (NorviRex.getApp().isGuestUser) {
                        showBottomWarningBar(getString(R.string.please_login_msg))
                    } else {
                        setMarketPlaceFeedBookMark(b, c, d)
                    }
                }
                R.id.action_share -> {
                    // The share link is built from the post id and its title, spaces as hyphens
                    // and the rest percent-encoded.
                    shareLink = "https://marketplace-app.example/market-place/" + b.marketPlaceId + "/" + Uri.encode(b.title?.replace(" ", "-"))
                    // The title is kept beside the link, because shareMarketPlacePost may run
                    // later, from the permission result.
                    shareTitle = b.title
                    shareWithPermissionCheck()
                }
            }
            true
        }
        menu.show()
    }


    /**
     * The warning text depends on the post: isActive equal to 1 picks the active-post message. A
     * null post gets the plain one.
     */
    fun showDeleteConfirm(post: Post?, position: Int) {
        val string: String = getString(R.string.delete)
        var isDelete = false
        if (post != null) {
            isDelete = post.isActive == 1
        }
        Utils.showAlertNew(this,
            string,
            getString(if (isDelete) R.string.delete_active_post_msg else R.string.delete_post_msg), "", true, 1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel),
            { view ->
                if (view.id == com.norvirex.andhra.R.id.btnAction) {
                    removePost(post, position)
                }
            }, false)
    }

    fun setupItemListeners() {
        // One touch listener handles both the menu icon inside a row and taps on the row itself,
        // reading the post from the adapter's data at that position.
        rvCategory.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.imgMenu) {
                    val post = postAdapter!!.data[position]
                    showPostMenu(view, post, position)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val post: Post? = postAdapter!!.data[position]
                if (listType.equals("SELLER", true)) {
                    // Drafts and inactive posts of the seller's own list go to the editor. Every
                    // other seller post opens the detail screen.
                    if ((post?.isDraft == 1) || (post?.isActive == 0))
                        openPostForEdit(post?.marketPlaceId)
                    else {
                        val intent = Intent(this@ActivityPostListKt, MarketPlacePostDetailActivity::class.java)
                        intent.putExtra("market_place_id", post?.marketPlaceId)
                        startActivityForResult(intent, requestCode)
                        Utils.activityChangeAnimationSlide(this@ActivityPostListKt, true)
                    }
                } else if (listType.equals("BUYER", true) || listType.equals("SAVED_POST", true)) {
                    val intent = Intent(this@ActivityPostListKt, MarketPlacePostDetailActivity::class.java)
                    intent.putExtra("market_place_id", post?.marketPlaceId)
                    startActivityForResult(intent, requestCode)
                    Utils.activityChangeAnimationSlide(this@ActivityPostListKt, true)
                }
            }
        })
    }

    
    override fun onBackPressed() {
        // The result has to be set before the activity finishes for the caller to receive it.
        if (isUpdateRequest)
            setResult(Activity.RESULT_OK)
        Utils.finishActivitySlide(this)
    }

    /**
     * Sends an unbookmark for the post's id and, on success, removes that post's row from the
     * list. Errors are only logged, and the list stays as it was.
     */
    fun setMarketPlaceFeedBookMark(post: Post?, position: Int, view: View?) {
        ApiCallManager.enqueue("setMarketPlaceFeedLike",
            NorviRex.apiClient.setMarketPlaceFeedBookMark(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                post?.id.toString(),
                "unbookmark"
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err $err")
                        return
                    }
                    try {

                        val jsonObject = response!!.jsonObject
                        if (jsonObject != null) {
                            Logger.d("setMarketPlaceFeedLike $jsonObject")
                            Logger.d("POSITION  $position")

                            // The post is found again, as an earlier removal may have shifted it.
                            val index = postAdapter!!.data.indexOf(post)
                            if (index >= 0) {
                                postAdapter!!.data.removeAt(index)
                                if (postAdapter!!.data.size > 0)
                                    postAdapter!!.notifyItemRemoved(index)
                                else
                                    postAdapter!!.notifyDataSetChanged()
                            }
                            if (postAdapter!!.data.size == 0) {
                                emptyViewVisibility(true, getString(R.string.no_data))
                            }


                        }
                        // Marks the list as changed after any response without an error, even when
                        // no JSON object came back.
                        isUpdateRequest = true
                    } catch (e: JSONException) {
                        e.printStackTrace()

                    }
                }
            })
    }

    /**
     * checkSellerPayment decides where editing goes. Posts that need payment open the plan
     * chooser, and all others open the category editor, both with the shared request code.
     */
    fun openPostForEdit(postId: Int?) {
        checkSellerPayment(
            this@ActivityPostListKt,
            sellerId,
            postId,
            object : OnCallBackResponse {
                override fun doOnSuccess(response: Any?) {
                    val jo = (response as BaseResponse).jsonObject
                    if (jo.optBoolean("is_payment_flag")) {
                        // A plan_id that is not positive is sent as -1. For example, plan_id 0
                        // gives -1, while plan_id 7 passes 7.
                        val planId: Int =
                            if (jo.optInt("plan_id") > 0) jo.optInt("plan_id") else -1
                        val intent = Intent(
                            this@ActivityPostListKt,
                            ActivityChooseMarketPlacePlan::class.java
                        )
                        intent.putExtra("market_place_id", postId)
                        intent.putExtra("is_plan_select_mode", true)
                        intent.putExtra("is_tournament_edit", true)
                        intent.putExtra("extra_plan_id", planId)
                        intent.putExtra("seller_id", sellerId)
                        startActivityForResult(intent, requestCode)
                        Utils.activityChangeAnimationSlide(
                            this@ActivityPostListKt,
                            true
                        )
                    } else {
                        val intent = Intent(
                            this@ActivityPostListKt,
                            ActivityChooseCategoryKt::class.java
                        )
                        intent.putExtra("market_place_id", postId)
                        intent.putExtra("is_tournament_edit", true)
                        startActivityForResult(intent, requestCode)
                        Utils.activityChangeAnimationSlide(
                            this@ActivityPostListKt,
                            true
                        )
                    }
                }

                // A failed payment check leaves the user on this screen with no message.
                override fun doOnError(err: Any?) {

                }
            })
    }

}

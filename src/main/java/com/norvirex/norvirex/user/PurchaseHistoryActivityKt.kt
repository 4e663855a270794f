/*
 * Shows a paged list of the user's purchase history fetched from the API, and lets the user open
 * each entry's download link. onCreate sets up the list and then either sends the first request
 * with no paging cursor or, when offline, shows a retry view that sends it on tap.
 * loadPurchaseHistory turns each reply into models. The first reply creates the adapter and
 * registers this activity as its load-more listener, and later replies are appended.
 * onLoadMoreRequested reads the page info kept from the last reply to ask for the next page, the
 * isLoading and requestComplete flags gate those calls, and onStop cancels the pending call by its
 * tag.
 */
package com.norvirex.norvirex.user

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View

import com.norvirex.android.text.style.TypefaceSpan
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.PurchaseHistoryModel
import com.norvirex.norvirex.user.adapter.PurchaseHistoryAdapter
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_notification.*

import org.json.JSONArray
import org.json.JSONException

class PurchaseHistoryActivityKt : MultiLingualBaseActivity(),BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Filled from the first successful reply and handed to the adapter. The download click looks
     * entries up here by adapter position.
     */
    internal var purchaseHistoryList: ArrayList<PurchaseHistoryModel> = ArrayList()
    /**
     * Latest successful reply. Its page info supplies the nextPage and datetime cursor for the
     * next request and signals when paging has ended.
     */
    private var lastResponse: BaseResponse? = null
    private var purchaseHistoryAdapter: PurchaseHistoryAdapter? = null
    /**
     * True from the start of a request until a reply has been handled, so onLoadMoreRequested does
     * not start a second request.
     */
    private var isLoading = false
    /**
     * Cleared when a request starts and set after any reply, success or error. Only a request
     * started while it is false shows the progress bar, so the first load shows the spinner and
     * later page loads do not.
     */
    private var requestComplete = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.purchase_history)
        setupRecyclerView()
        if (!Utils.isNetworkAvailable(this)) {
            progressBar.visibility = View.GONE
            // The retry repeats the first-page request with a null cursor, exactly as the online
            // path does.
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.swipeLayout, View.OnClickListener {
                loadPurchaseHistory(null, null)
            })
        } else {
            loadPurchaseHistory(
                null,
                null
            ) //Id is null because first request that does not have last_id
        }

    }

    /**
     * Null lastId and dateTime ask for the first page. Later calls pass the page cursor from
     * lastResponse. The page size is fixed at 10.
     */
    fun loadPurchaseHistory(lastId: Long?, dateTime: Long?) {
        if (!requestComplete) {
            progressBar.visibility = View.VISIBLE
        }

        requestComplete = false
        isLoading = true
        // The call is queued under the tag "get-purchase-history", which onStop uses to cancel it.
        ApiCallManager.enqueue(
            "get-purchase-history", NorviRex.apiClient.getPurchaseHistory(
                Utils.udid(this), NorviRex.getApp().accessToken, lastId, dateTime, 10
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    progressBar.visibility = View.GONE

                    if (err == null) {
                        // A successful reply is expected to carry a JSON array in data, and it is
                        // cast directly.
                        val jsonArray = response!!.data as JsonArray

                        Logger.d("purchase history " + jsonArray)
                        try {
                            emptyViewVisibility(false, "")
                            lastResponse = response

                            val gson = Gson()
                            var notificationArr = ArrayList<PurchaseHistoryModel>()
                            // The round trip through org.json's JSONArray is the step inside this
                            // try that can throw the JSONException caught below.
                            val jsonObjectMatch = JSONArray(jsonArray.toString())
                            // The TypeToken keeps the generic element type, so Gson builds
                            // PurchaseHistoryModel objects rather than plain maps.
                            val listType = object : TypeToken<ArrayList<PurchaseHistoryModel>>() {
                            }.type
                            val successList = gson.fromJson<Any>(
                                jsonObjectMatch.toString(),
                                listType
                            ) as ArrayList<PurchaseHistoryModel>
                            notificationArr = successList
                            // No adapter yet means this is the first page: the list is filled and
                            // the adapter is built. Any later reply goes to the else branch and is
                            // appended.
                            if (purchaseHistoryAdapter == null) {
                                purchaseHistoryList.clear()
                                purchaseHistoryList.addAll(notificationArr)
                                purchaseHistoryAdapter =
                                    PurchaseHistoryAdapter(purchaseHistoryList)
                                recycle_notification.adapter = purchaseHistoryAdapter
                                // From here on the adapter calls onLoadMoreRequested when the user
                                // scrolls near the end of the list.
                                purchaseHistoryAdapter!!.setEnableLoadMore(true)
                                purchaseHistoryAdapter!!.setOnLoadMoreListener(
                                    this@PurchaseHistoryActivityKt,
                                    recycle_notification
                                )
                            } else {
                                purchaseHistoryAdapter!!.addData(notificationArr)
                                purchaseHistoryAdapter!!.loadMoreComplete()

                                // A nextPage of 0 in the latest reply is treated as the last page,
                                // so the footer is ended instead of waiting for another load.
                                if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                                    purchaseHistoryAdapter!!.loadMoreEnd(true)
                                }
                            }
                            requestComplete = true
                            isLoading = false
                            // The empty view is checked after every reply. If the first page
                            // returns zero items, the empty state text is shown.
                            if (purchaseHistoryList.size == 0) {
                                emptyViewVisibility(true, getString(R.string.error_book_ground))
                            } else {
                                emptyViewVisibility(false, "")
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    } else {
                        Logger.d("err $err")
                        // The error text replaces the list only when nothing has been loaded yet.
                        // If items exist, they stay and the footer shows a load failure.
                        if (purchaseHistoryList.size == 0) {
                            emptyViewVisibility(true, err.message)
                        }
                        requestComplete = true
                        isLoading = false
                        if (purchaseHistoryAdapter != null) {
                            purchaseHistoryAdapter?.loadMoreFail()
                        }
                    }
                }
            }
        )
    }

    /**
     * Builds a vertical list. A child click on the download icon opens that row's link in the
     * default browser, and pull-to-refresh is switched off.
     */
    fun setupRecyclerView() {
        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycle_notification.layoutManager = mLayoutManager
        recycle_notification.addOnItemTouchListener(object: OnItemClickListener(){
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when(view?.id){
                    R.id.ivDownload->{
                        Utils.openDefaultAppBrowser(this@PurchaseHistoryActivityKt,purchaseHistoryList[position].downloadLink)
                    }
                }
            }

            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }
        })

        swipeLayout.isEnabled = false
    }



    /**
     * When isVisble is true, shows the empty layout with its image and msg and hides the detail
     * line. When false, it only hides the container.
     */
    fun emptyViewVisibility(isVisble: Boolean, msg: String) {
        if (isVisble) {
            layoutEmptyView.visibility = View.VISIBLE
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.tournament_match_empty_card)
            tvTitle.text = msg
            tvDetail.visibility = View.GONE
        } else {
            layoutEmptyView.visibility = View.GONE

        }
    }

    /**
     * The adapter calls this near the list end. The next page is requested only when no call is in
     * flight, the previous one has finished, and the last reply reports another page. While a call
     * is still running, requestComplete is false and nothing happens, so the adapter waits for
     * that reply.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")

        if (!isLoading && requestComplete) {

            if (lastResponse != null && lastResponse!!.hasPage()) {
                if (lastResponse!!.page!!.hasNextPage()) {
                    loadPurchaseHistory(
                        lastResponse!!.page!!.nextPage,
                        lastResponse!!.page!!.datetime,
                    )
                    // Returning here skips the end-of-list branch below once a new page request
                    // has started.
                    return
                }
            }
        }
        // Reached when there is no further page, or the reply lacks page info. The footer is ended
        // so no more load-more calls come.
        if (requestComplete) {
            if (purchaseHistoryAdapter != null) {
                purchaseHistoryAdapter?.loadMoreEnd(true)
            }
        }
    }

    /**
     * Home/up finishes the activity, and the superclass still receives the item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            this.finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Cancels any pending purchase-history call, by its tag, when the activity stops.
     */
    override fun onStop() {
        super.onStop()
        ApiCallManager.cancelCall("get-purchase-history")
    }

    /**
     * The title assignment in onCreate goes through this override. The whole text gets a
     * TypefaceSpan for the font named by a string resource and is then passed to
     * Utils.findTextViewTitle. Without an action bar, the default behaviour applies.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)),
                0,
                s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = s
            Utils.findTextViewTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }


}

/*
 * Shows a paged list of teams with pending or settled expenses, and a tap on a team opens its
 * expense screen. fetchExpenses calls one of two endpoints, chosen by yourChallenges, under the
 * shared tag getPendingExpenseList. Its callback builds the adapter on the first non-empty page,
 * then replaces rows on a reset or appends them on load-more. lastResponse keeps the page cursor
 * that onLoadMoreRequested reads, and the loaded and loading flags gate new requests.
 * setFilterType switches the endpoint and reloads from the first page, and onStop cancels the
 * tagged call.
 */
package com.norvirex.norvirex.team

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ArrangeMatchTeamData
import com.norvirex.norvirex.model.ChallengesKt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_matches_live.*

import org.json.JSONException

class YourExpenseHistoryFragmentKt : Fragment(),SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Built lazily by the first response that has rows, so it stays null, and load-more stays
     * unwired, until one arrives.
     */
    internal var challengesAdapterKt: YourExpenseHistoryAdapterKt? = null

    /**
     * True once a response, error or failure has been handled, false while a request is out. It
     * also decides whether the full-screen progress bar shows.
     */
    private var loaded: Boolean = false

    /**
     * The last successful response, whose page supplies nextPage and datetime for the next
     * load-more request.
     */
    private var lastResponse: BaseResponse? = null

    private var loading: Boolean = false

    var isRefresh: Boolean = false

    /**
     * Rows handed to the adapter when it is created. Its size decides whether the empty view shows
     * after a load or an error.
     */
    internal var expenseList = ArrayList<ArrangeMatchTeamData>()

    /**
     * True requests pending expenses and false requests settled ones. The value is also passed to
     * the adapter to pick the amount and color.
     */
    private var yourChallenges: Boolean = true
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_matches_live, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rvMatches.setBackgroundColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.background_color_old
            )
        )

        // Pull-to-refresh is disabled, so onRefresh only runs if the layout is re-enabled
        // elsewhere; reloads otherwise come through setFilterType.
        swipeLayout.isEnabled = false
        swipeLayout.setOnRefreshListener(this)
        swipeLayout.setColorSchemeResources(
            R.color.colorPrimary,
            R.color.green_background_color,
            R.color.orange_dark,
            R.color.blue
        )

        rvMatches.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        rvMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
                // Reads the adapter's list at the tapped position and passes teamId and team_name
                // to the expenses screen.
                val team: ArrangeMatchTeamData? =
                    challengesAdapterKt?.data?.get(position)

                if(team!=null) {
                    val intent = Intent(activity, CricPayExpensesActivityKt::class.java)
                    intent.putExtra("teamId", team.teamId)
                    intent.putExtra("team_name", team.teamName)
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(activity, true)
                }


            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                val challenge: ChallengesKt =
                    adapter!!.data[position] as ChallengesKt
            }
        })

    }

    /**
     * Fetches the next page only when no request is running, the last one has finished, and the
     * last response has a page with a next page. For example, nextPage 3 calls fetchExpenses(3,
     * datetime, false), which appends.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        val g = lastResponse

        if (!loading && loaded && g != null && g.hasPage() && g.page.hasNextPage()) {
            fetchExpenses(g.page.nextPage, g.page.datetime,false)
            return
        }

        // Otherwise load-more is ended after 1.5 s, but only if the current request has settled by
        // then.
        Handler().postDelayed({
            if (loaded)
                challengesAdapterKt!!.loadMoreEnd(true)
        }, 1500)
    }

    /**
     * Ignored while a request is running; otherwise reloads from the first page and replaces the
     * rows.
     */
    override fun onRefresh() {
        if (loading)
            return

        fetchExpenses(null, null, true)
    }

    /**
     * page and datetime are null for a first-page load. Once the adapter exists, reset chooses
     * replacing over appending. The method reads the fragment's views, so it needs the layout
     * inflated.
     */
    fun fetchExpenses(page:Long?, datetime: Long?, reset: Boolean) {
        // Shows the progress bar only when the previous request has finished, which includes the
        // very first call; the callback hides it again.
        if (!loaded)
            progressBar.visibility = View.VISIBLE

        loaded = false
        loading = true
        ApiCallManager.enqueue("getPendingExpenseList",
            if (yourChallenges)
                NorviRex.apiClient.getPendingExpenseList(
                    Utils.udid(activity),
                    NorviRex.getApp().accessToken,page,datetime
                )
            else
                NorviRex.apiClient.getSettledExpenseList(
                    Utils.udid(activity),
                    NorviRex.getApp().accessToken,page,datetime
                ),

            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                    // The view may be gone by the time the callback runs, so hiding the spinners
                    // is guarded.
                    try {
                        progressBar.visibility = View.GONE
                        swipeLayout.isRefreshing = false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // On an error with rows already shown, the list is kept and only load-more is
                    // closed. With no rows, the error message goes to the empty view.
                    if (err != null) {
                        loaded = true
                        loading = false
                        challengesAdapterKt?.loadMoreEnd(true)

                        if (expenseList.size > 0)
                            return

                        emptyViewVisibility(true, err.message)
                        return
                    }

                    // Stored before parsing so that the paging checks below and the next load-more
                    // see this response.
                    lastResponse = response

                    Logger.d("getPendingExpenseList $response")
                    try {
                        val objArray = response!!.jsonArray
                        // A null or empty array is handled after this block, ending load-more and
                        // clearing the rows on a reset; loaded and loading are restored either way.
                        if (objArray != null) {
                            if (objArray.length() > 0) {
                                val gson = Gson()
                                // The TypeToken keeps the generic list type so that Gson builds
                                // ArrangeMatchTeamData items.
                                val listType = object : TypeToken<java.util.ArrayList<ArrangeMatchTeamData>>() {

                                }.type
                                val list: ArrayList<ArrangeMatchTeamData> =
                                    gson.fromJson(
                                        objArray.toString(),
                                        listType
                                    )

                                // The first non-empty page creates the adapter over expenseList
                                // and wires load-more. A response without a page ends load-more at
                                // once, since there is no cursor to fetch with.
                                if (challengesAdapterKt == null) {
                                    expenseList.addAll(list)
                                    challengesAdapterKt =
                                        YourExpenseHistoryAdapterKt(R.layout.raw_your_expense_history, expenseList, yourChallenges)
                                    challengesAdapterKt?.setEnableLoadMore(true)

                                    rvMatches.adapter = challengesAdapterKt

                                    challengesAdapterKt?.setOnLoadMoreListener(this@YourExpenseHistoryFragmentKt, rvMatches)

                                    if (lastResponse != null && !lastResponse!!.hasPage())
                                        challengesAdapterKt?.loadMoreEnd(true)
                                } else {
                                    // A reset swaps in the new page and re-enables load-more.
                                    // Otherwise the page is appended and the load-more spinner
                                    // completes.
                                    if(reset){
                                        challengesAdapterKt?.data?.clear()
                                        expenseList.clear()
                                        expenseList.addAll(list)
                                        challengesAdapterKt?.setNewData(list)
                                        challengesAdapterKt?.setEnableLoadMore(true)
                                    }else{
                                        challengesAdapterKt?.addData(list)
                                        challengesAdapterKt?.loadMoreComplete()
                                    }

                                    // A nextPage of 0 marks the last page, so load-more ends.
                                    if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L)
                                        challengesAdapterKt?.loadMoreEnd(true)

                                }

                                if (expenseList.size == 0) {
                                    emptyViewVisibility(true, getString(R.string.error_book_ground))
                                } else
                                    emptyViewVisibility(false, "")

                            }
                        }
                        // A missing or empty array clears all rows on a reset; on load-more it
                        // only ends paging.
                        if (objArray == null || objArray.length() == 0) {
                            if (reset) {
                                expenseList.clear()
                                challengesAdapterKt?.setNewData(ArrayList())
                            }
                            challengesAdapterKt?.loadMoreEnd(true)
                            if (isAdded && expenseList.size == 0)
                                emptyViewVisibility(true, getString(R.string.error_book_ground))
                        }
                        // The flags are restored here so that onLoadMoreRequested and onRefresh
                        // can start the next request.
                        loaded = true
                        loading = false

                        if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                            challengesAdapterKt!!.loadMoreEnd(true)
                        }

                    } catch (e: JSONException) {
                        // Parsing or binding failures go to onLoadFailed, which ends paging and
                        // shows the empty view when no rows exist.
                        e.printStackTrace()
                        onLoadFailed()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        onLoadFailed()
                    }

                }
            })
    }

    /**
     * Restores the flags so that later requests are not blocked.
     */
    private fun onLoadFailed() {
        loaded = true
        loading = false
        challengesAdapterKt?.loadMoreEnd(true)
        if (isAdded && expenseList.size == 0)
            emptyViewVisibility(true, getString(R.string.error_book_ground))
    }

    /**
     * When b is true, shows the centered empty view with message as its title and hides the detail
     * text and action button; false hides the view. It returns early once the fragment is
     * detached, because getString and the views need an attached fragment.
     */
    fun emptyViewVisibility(b: Boolean, message: String) {
        try {
            if (!isAdded) return
            val params: RelativeLayout.LayoutParams =
                viewEmpty.layoutParams as RelativeLayout.LayoutParams

            params.addRule(
                RelativeLayout.CENTER_IN_PARENT
            )
            params.setMargins(0, 0, 0, 0)
            viewEmpty.layoutParams = params
            if (!b) {
                viewEmpty.visibility = View.GONE
            } else {
                viewEmpty.visibility = View.VISIBLE
                ivImage.setImageResource(R.drawable.cric_pay_blank_stat)
                tvTitle.text = message
                tvDetail.visibility = View.GONE
                btnAction.visibility = View.GONE
                btnAction.text = getString(R.string.find_a_team)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onStop() {
        super.onStop()
        // Cancelling by the shared tag covers both pending and settled requests.
        ApiCallManager.cancelCall("getPendingExpenseList")
    }

    fun setFilterType(isYourChallenges: Boolean) {
        yourChallenges = isYourChallenges

        // Fetches only when the network is available, so switching filters offline changes the
        // filter without reloading the rows.
        if (Utils.isNetworkAvailable(activity))
            fetchExpenses(null, null, true)
    }

}

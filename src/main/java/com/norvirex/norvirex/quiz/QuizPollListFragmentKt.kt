/*
 * Loads one paged list of quizzes or polls through the get_quiz_poll_list call and shows it in a
 * RecyclerView with load-more paging. setFilterType resets all state and asks for the first page.
 * The reply to load is parsed into QuizModel items, and the next-page cursor (page number and
 * datetime) is kept. show then builds the adapter for a first page or appends a later one.
 * onLoadMoreRequested, called by the adapter near the end of the list, asks for the next page with
 * the stored cursor. A generation counter drops replies to requests made before the last reset,
 * and onStop cancels the pending call.
 */
package com.norvirex.norvirex.quiz

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.QuizModel
import com.orhanobut.logger.Logger
import org.json.JSONException

/**
 * One list of AllQuizPollActivityKt: the quizzes or polls the user has not answered yet
 * ("nonattempted") or has answered ("attempted"), paged. The host picks the list with
 * [setFilterType]. A quiz card opens the quiz, a poll card's vote button opens the poll.
 */
class QuizPollListFragmentKt : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Default list before setFilterType is called; it is sent unchanged as the API filter
     * argument.
     */
    private var filterType: String = "nonattempted"
    /**
     * Chooses the API type ("quiz" or "poll") and the empty text, is passed to the adapter, and
     * its negation is the second argument of each QuizModel.
     */
    private var isQuiz = true
    /**
     * Null until the first page arrives; show uses null to tell a first page from one to append.
     */
    private var adapter: QuizPollListAdapterKt? = null
    /**
     * Passed to the adapter when it is created; click handlers index into it by position, so
     * positions are checked against its size first.
     */
    private val items = ArrayList<QuizModel>()
    /**
     * Cursor for the next request, null when the server reported no further page;
     * onLoadMoreRequested ends paging when it is null.
     */
    private var nextPage: Long? = null
    private var nextDatetime: Long? = null
    /**
     * Prevents overlapping requests: load returns at once while one is in flight.
     */
    private var loading = false
    /**
     * Bumped on each reset; a reply carrying an older value is dropped, so a page of the previous
     * list is never added to the new one.
     */
    private var generation = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quiz_poll_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recycler = view.findViewById<RecyclerView>(R.id.rvQuizPoll)
        recycler.layoutManager = LinearLayoutManager(activity)
        // Reacts only to clicks on child views of a card; a plain tap on the card does nothing.
        recycler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseAdapter: BaseQuickAdapter<*, *>?, itemView: View?, position: Int) {}

            override fun onItemChildClick(baseAdapter: BaseQuickAdapter<*, *>?, itemView: View?, position: Int) {
                // Position can be -1 or past the end after a reset cleared items, so it is checked
                // before indexing.
                if (position < 0 || position >= items.size || itemView == null) return
                when (itemView.id) {
                    R.id.btnStartQuiz -> openQuiz(items[position])
                    R.id.btnVoteShare -> openPoll(items[position])
                }
            }
        })
    }

    /** Shows the "attempted" or "nonattempted" quizzes (isQuiz) or polls, from the first page. */
    fun setFilterType(filterType: String, isQuiz: Boolean) {
        this.filterType = filterType
        this.isQuiz = isQuiz
        // Invalidates any reply still pending for the old filter; loading is cleared so that
        // request cannot block the new first page.
        generation++
        loading = false
        items.clear()
        // With the adapter gone, show builds a fresh one for the first page.
        adapter = null
        nextPage = null
        nextDatetime = null
        load(null, null)
    }

    private fun load(page: Long?, datetime: Long?) {
        // Without a view, before onViewCreated or after the view is destroyed, nothing is
        // requested.
        val root = view ?: return
        if (loading) return
        loading = true
        val gen = generation
        // The spinner shows only for the first page; later pages use the adapter's load-more
        // footer.
        if (page == null) root.findViewById<ProgressBar>(R.id.progressQuizPoll).visibility = View.VISIBLE
        ApiCallManager.enqueue(
            "get_quiz_poll_list",
            NorviRex.apiClient.getQuizPollList(
                Utils.udid(activity), NorviRex.getApp().accessToken,
                if (isQuiz) "quiz" else "poll", filterType, page, datetime
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // A stale reply leaves loading alone, because loading now belongs to the newer
                    // request.
                    if (gen != generation) return
                    loading = false
                    // loading is cleared before this check so a detached fragment is not left
                    // refusing every later request.
                    if (!isAdded) return
                    val v = view ?: return
                    v.findViewById<ProgressBar>(R.id.progressQuizPoll).visibility = View.GONE
                    if (err != null) {
                        Logger.d("get_quiz_poll_list err $err")
                        // Shows the adapter's failure footer; on a first page the adapter is still
                        // null, so only the empty text can appear.
                        adapter?.loadMoreFail()
                        showEmpty(items.isEmpty())
                        return
                    }
                    val page = ArrayList<QuizModel>()
                    try {
                        val array = response?.jsonArray
                        if (array != null) {
                            for (i in 0 until array.length()) {
                                // A JSONException stops parsing at that element, but the items
                                // parsed before it are still shown.
                                page.add(QuizModel(array.getJSONObject(i), !isQuiz, requireContext()))
                            }
                        }
                    } catch (e: JSONException) {
                        Logger.e("get_quiz_poll_list $e")
                    }
                    // More pages exist only when the response has a page block with nextPage above
                    // zero; e.g. nextPage 3 keeps cursor 3 with its datetime, while 0 or a missing
                    // value ends paging.
                    val hasMore = response != null && response.hasPage() && (response.page?.nextPage ?: 0L) > 0L
                    nextPage = if (hasMore) response?.page?.nextPage else null
                    nextDatetime = if (hasMore) response?.page?.datetime else null
                    show(page, hasMore)
                }
            })
    }

    private fun show(page: List<QuizModel>, hasMore: Boolean) {
        val recycler = requireView().findViewById<RecyclerView>(R.id.rvQuizPoll)
        val current = adapter
        // First page: items is filled before the adapter is built on it, and if no further page
        // exists load-more is ended at once.
        if (current == null) {
            items.addAll(page)
            val created = QuizPollListAdapterKt(items, isQuiz, requireContext())
            created.setEnableLoadMore(true)
            recycler.adapter = created
            // Registering with the recycler lets the adapter call onLoadMoreRequested as the list
            // end comes into view.
            created.setOnLoadMoreListener(this, recycler)
            adapter = created
            if (!hasMore) created.loadMoreEnd(true)
        } else {
            // Later pages are appended through the adapter's addData, which also refreshes the
            // list.
            current.addData(page)
            if (hasMore) current.loadMoreComplete() else current.loadMoreEnd(true)
        }
        showEmpty(items.isEmpty())
    }

    private fun showEmpty(empty: Boolean) {
        val text = requireView().findViewById<TextView>(R.id.tvQuizPollEmpty)
        // The text depends on the current type, so it is set again on every call.
        text.text = getString(if (isQuiz) R.string.misc2_no_quiz_found else R.string.misc2_no_poll_found)
        text.visibility = if (empty) View.VISIBLE else View.GONE
    }

    override fun onLoadMoreRequested() {
        val page = nextPage
        if (page != null) {
            load(page, nextDatetime)
        } else {
            // No cursor means the last page was already reached, so the footer is marked as ended.
            adapter?.loadMoreEnd(true)
        }
    }

    private fun openQuiz(quiz: QuizModel) {
        // Guests get the guest popup and the quiz screen is not opened.
        if (NorviRex.getApp().isGuestUser) {
            Utils.openGusetUserPopup(activity)
            return
        }
        val intent = Intent(activity, QuizActivity::class.java)
        intent.putExtra("extra_quiz_id", quiz.userEngagementId)
        intent.putExtra("activity_title", quiz.title)
        intent.putExtra("extra_news_feed_id", "")
        startActivity(intent)
        Utils.activityChangeAnimationSlide(activity, true)
    }

    private fun openPoll(poll: QuizModel) {
        if (NorviRex.getApp().isGuestUser) {
            Utils.openGusetUserPopup(activity)
            return
        }
        val intent = Intent(activity, PollActivity::class.java)
        intent.putExtra("extra_poll_id", poll.userEngagementId)
        intent.putExtra("extra_news_feed_id", "")
        startActivity(intent)
        Utils.activityChangeAnimationSlide(activity, true)
    }

    override fun onStop() {
        // Cancels the pending request by its tag; loading is cleared so the next load can start.
        ApiCallManager.cancelCall("get_quiz_poll_list")
        loading = false
        super.onStop()
    }
}

/*
 * Shows the signed-in user's own posts in a RecyclerView, fed page by page from the
 * get_my_looking_for_posts call into one shared list. load blocks overlapping requests, parses the
 * JSON array into LookingFor items and stores the cursor for the next page. show then either
 * builds the adapter around the shared list on the first page or appends later pages, telling the
 * adapter whether more may follow. The load-more callback reads the saved cursor, and a successful
 * edit clears everything and starts again from the first page. onStop cancels the pending call by
 * its tag.
 */
package com.norvirex.norvirex.lookingfor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.lookingfor.adapter.MyLookingForAdapter
import com.norvirex.norvirex.lookingfor.model.LookingFor
import com.orhanobut.logger.Logger
import org.json.JSONException

/**
 * The signed-in user's own "looking for" posts, newest first and paged; closed and expired posts
 * are marked. A post's menu offers editing it (LookingForPostActivity in edit mode); the list
 * reloads when the edit is saved.
 */
class MyLookingForPostListActivityKt : MultiLingualBaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * This list is handed to the adapter as its data list, so pages added through addData also
     * grow it. showEmpty and the menu click both read it.
     */
    private val posts = ArrayList<LookingFor>()
    private var adapter: MyLookingForAdapter? = null
    /**
     * Cursor for the next request. Both values are null when the last response had no further
     * page, which ends load-more.
     */
    private var nextPage: Long? = null
    private var nextDatetime: Long? = null
    /**
     * True while a request is pending. On a fresh screen both onCreate and onStart call load, and
     * this flag turns the second call into a no-op.
     */
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_quiz_poll_list)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 0f
        title = getString(R.string.misc2_title_my_posts)

        val recycler = findViewById<RecyclerView>(R.id.rvQuizPoll)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}

            override fun onItemChildClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The position is checked against posts so that a stale position cannot index past
                // the list.
                if (view?.id == R.id.imgMenu && position in posts.indices) {
                    showPostMenu(view, posts[position])
                }
            }
        })
        load(null, null)
    }

    private fun load(page: Long?, datetime: Long?) {
        if (loading) return
        loading = true
        // Only the first page shows the full-screen spinner. Later pages rely on the adapter's
        // load-more footer.
        if (page == null) findViewById<ProgressBar>(R.id.progressQuizPoll).visibility = View.VISIBLE
        ApiCallManager.enqueue(
            "get_my_looking_for_posts",
            NorviRex.apiClient.getMyLookingForPosts(Utils.udid(this), NorviRex.getApp().accessToken, page, datetime, PAGE_SIZE),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The flag is cleared before the isFinishing check, so a response that arrives
                    // while the activity is finishing does not leave it stuck.
                    loading = false
                    if (isFinishing) return
                    findViewById<ProgressBar>(R.id.progressQuizPoll).visibility = View.GONE
                    if (err != null) {
                        Logger.d("get_my_looking_for_posts err $err")
                        // On error the adapter, if one exists, shows its failed state. The empty
                        // text appears only when nothing was loaded before.
                        adapter?.loadMoreFail()
                        showEmpty()
                        return
                    }
                    val page = ArrayList<LookingFor>()
                    try {
                        val array = response?.jsonArray
                        if (array != null) {
                            for (i in 0 until array.length()) {
                                page.add(LookingFor(array.getJSONObject(i)))
                            }
                        }
                    } catch (e: JSONException) {
                        // A malformed element stops parsing at that point, but the items parsed
                        // before it are still shown.
                        Logger.e("get_my_looking_for_posts $e")
                    }
                    // More pages exist only when the response carries paging data with nextPage
                    // above zero. For example, nextPage 2 stores 2 and its datetime, while 0 or a
                    // missing page clears both cursors.
                    val hasMore = response != null && response.hasPage() && (response.page?.nextPage ?: 0L) > 0L
                    nextPage = if (hasMore) response?.page?.nextPage else null
                    nextDatetime = if (hasMore) response?.page?.datetime else null
                    show(page, hasMore)
                }
            })
    }

    private fun show(page: List<LookingFor>, hasMore: Boolean) {
        val recycler = findViewById<RecyclerView>(R.id.rvQuizPoll)
        val current = adapter
        if (current == null) {
            posts.addAll(page)
            val created = MyLookingForAdapter(R.layout.raw_my_looking_for_post, posts)
            created.setEnableLoadMore(true)
            recycler.adapter = created
            created.setOnLoadMoreListener(this, recycler)
            adapter = created
            // Passing true hides the end footer, so a single short page shows no end-of-list row.
            if (!hasMore) created.loadMoreEnd(true)
        } else {
            current.addData(page)
            if (hasMore) current.loadMoreComplete() else current.loadMoreEnd(true)
        }
        showEmpty()
    }

    private fun showEmpty() {
        val empty = findViewById<TextView>(R.id.tvQuizPollEmpty)
        empty.text = getString(R.string.misc2_no_my_posts)
        empty.visibility = if (posts.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun showPostMenu(anchor: View, post: LookingFor) {
        val menu = PopupMenu(this, anchor)
        menu.menu.add(0, MENU_EDIT, 0, getString(R.string.misc2_edit_post))
        menu.setOnMenuItemClickListener { item ->
            if (item.itemId == MENU_EDIT) {
                val intent = Intent(this, LookingForPostActivity::class.java)
                intent.putExtra("is_tournament_edit", true)
                intent.putExtra("extra_post_feed_id", post.feedId)
                startActivityForResult(intent, RC_EDIT_POST)
                Utils.activityChangeAnimationSlide(this, true)
            }
            true
        }
        menu.show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_EDIT_POST && resultCode == Activity.RESULT_OK) {
            // reload from the first page so the edited post shows its new text
            posts.clear()
            // Dropping the adapter makes show build a new one around the cleared list, which
            // resets its load-more state.
            adapter = null
            nextPage = null
            nextDatetime = null
            load(null, null)
        }
    }

    override fun onLoadMoreRequested() {
        val page = nextPage
        // With no stored cursor the list is closed off. Calling load(null, null) here would fetch
        // the first page again.
        if (page != null) load(page, nextDatetime) else adapter?.loadMoreEnd(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        finish()
        Utils.activityChangeAnimationSlide(this, false)
    }

    override fun onStart() {
        super.onStart()
        // Rebuilds the list when the first page never arrived, for example after onStop cancelled
        // it. Once an adapter exists, returning to the screen keeps the pages already loaded.
        if (adapter == null) load(null, null)
    }

    override fun onStop() {
        ApiCallManager.cancelCall("get_my_looking_for_posts")
        // The cancelled call's callback may not run to clear this flag, so it is reset here to let
        // the next load proceed.
        loading = false
        super.onStop()
    }

    companion object {
        /**
         * Number of posts requested per page.
         */
        private const val PAGE_SIZE = 12
        private const val MENU_EDIT = 1
        /**
         * Request code that onActivityResult matches in order to reload after an edit.
         */
        private const val RC_EDIT_POST = 301
    }
}

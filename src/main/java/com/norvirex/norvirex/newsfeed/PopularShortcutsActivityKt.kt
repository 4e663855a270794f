/*
 * Loads the user's shortcut list from the server into one shared list, lets rows be dragged into a
 * new order, and sends that order back on Save. The same list backs both the adapter and the drag
 * callback, so every swap changes what Save sends. Loading starts in onCreate and is cancelled in
 * onStop; onRestart reloads only when the list is still empty.
 */
package com.norvirex.norvirex.newsfeed

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.PopularShortcutModel
import com.orhanobut.logger.Logger
import java.util.Collections

/**
 * Lets the user reorder their popular shortcuts by dragging; the first four are the ones the feed
 * shows. Saving sends the new order and finishes with RESULT_OK so the feed reloads.
 */
class PopularShortcutsActivityKt : MultiLingualBaseActivity() {
    /**
     * The same list instance is handed to the adapter, so clear, add and swap here are what the
     * rows show once the adapter is notified.
     */
    private val shortcuts: ArrayList<PopularShortcutModel> = ArrayList()
    private var adapter: PopularShortcutsAdapterKt? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_popular_shortcuts)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.popular_shortcuts)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = PopularShortcutsAdapterKt(R.layout.raw_popular_shortcut, shortcuts)
        recyclerView.adapter = adapter
        // Rows move by long-press drag; each move swaps the list entries so the order saved is
        // the order on screen, and the rows are rebound so the top-four highlight follows.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun onMove(rv: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
                val fromPos = from.adapterPosition
                val toPos = to.adapterPosition
                // Positions can be -1 (NO_POSITION) while a row is being laid out or removed.
                // Returning false refuses such a move instead of swapping out of range.
                if (fromPos < 0 || toPos < 0 || fromPos >= shortcuts.size || toPos >= shortcuts.size) return false
                Collections.swap(shortcuts, fromPos, toPos)
                adapter?.notifyItemMoved(fromPos, toPos)
                return true
            }

            // The swipe directions are 0 in the callback, so swiping is disabled and this is never
            // called.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            override fun clearView(rv: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(rv, viewHolder)
                adapter?.notifyDataSetChanged()
            }
        }).attachToRecyclerView(recyclerView)

        findViewById<Button>(R.id.btnSave).setOnClickListener { saveShortcuts() }
        loadShortcuts()
    }

    private fun loadShortcuts() {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        ApiCallManager.enqueue("get_popular_shortcuts",
            NorviRex.apiClient.getPopularShortcuts(Utils.udid(this), NorviRex.getApp().accessToken),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // A response that arrives after finish() is ignored, so views of a closing
                    // screen are not touched.
                    if (isFinishing) return
                    progressBar.visibility = View.GONE
                    if (err != null) {
                        Logger.d("getPopularShortcuts err $err")
                        CommonUtilsKt.showBottomErrorBar(this@PopularShortcutsActivityKt, err.message)
                        return
                    }
                    // The list is emptied before parsing, so an error-free response without an
                    // array leaves it empty and the next onRestart loads again. An error returns
                    // before this point and keeps the old list.
                    shortcuts.clear()
                    val data = response?.data
                    if (data is JsonArray) {
                        val gson = Gson()
                        for (element in data) {
                            shortcuts.add(gson.fromJson(element, PopularShortcutModel::class.java))
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }
            })
    }

    private fun saveShortcuts() {
        val request = JsonObject()
        // The order is sent as the actions joined by commas in list order: actions a, b, c become
        // "a,b,c", and a null action leaves an empty slot, as in "a,,c".
        request.addProperty("actions", shortcuts.joinToString(",") { it.action ?: "" })
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("update_popular_shortcuts",
            NorviRex.apiClient.updatePopularShortcuts(Utils.udid(this), NorviRex.getApp().accessToken, request),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The dialog is hidden on both paths. On error the screen stays open, so the
                    // user can press Save again.
                    Utils.hideProgress(dialog)
                    if (err != null) {
                        CommonUtilsKt.showBottomErrorBar(this@PopularShortcutsActivityKt, err.message)
                        return
                    }
                    setResult(RESULT_OK)
                    finish()
                }
            })
    }

    override fun onStop() {
        // Only the load call is cancelled when the screen stops; the save call is left running.
        ApiCallManager.cancelCall("get_popular_shortcuts")
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        // A load cancelled by onStop leaves the list empty, so it is retried here. A filled list
        // is kept, along with any reordering the user already made.
        if (shortcuts.isEmpty()) loadShortcuts()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up behaves like Back, so leaving this way sends nothing and keeps the old order on the
        // server.
        onBackPressed()
        return true
    }
}

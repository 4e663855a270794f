/*
 * Searches match officials of one type and hands the picked one back to the calling screen. A
 * search needs at least three characters and is classed as a mobile, email or name search. It then
 * calls the association endpoint or the general one, and the response replaces the contents of
 * officials, which the adapter shows. A picked official and one added through
 * AddNewOfficialActivity both finish with RESULT_OK. That result carries the extras this screen
 * was started with, so the caller gets its own context back.
 */
package com.norvirex.norvirex.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.JsonArray
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.GlobalConstant
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.matches.AddNewOfficialActivity
import com.norvirex.norvirex.model.MatchOfficials
import com.norvirex.norvirex.tournament.AssociationMainActivity
import com.orhanobut.logger.Logger
import org.json.JSONArray
import org.json.JSONException

/**
 * Finds a match official of one type ("official_type": 1 umpire, 2 scorer, 3 commentator, ...) by
 * name, mobile number or email. Picking one returns RESULT_OK with every extra the screen was
 * started with (position, match_official_id, match_id, ...) plus "selected_official"
 * (MatchOfficials); the caller then assigns the official. An official not found can be added
 * (AddNewOfficialActivity), which returns the same way.
 */
class SearchMatchOfficialsActivity : MultiLingualBaseActivity() {

    /**
     * Shared with the adapter by reference: each search clears and refills it, then notifies the
     * adapter.
     */
    private val officials = ArrayList<MatchOfficials>()
    private var adapter: SearchMatchOfficialsAdapter? = null
    /**
     * Read from "official_type" in onCreate, 1 when absent; it picks the title and is sent with
     * every search.
     */
    private var officialType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_match_officials)
        supportActionBar?.elevation = 0f
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        officialType = intent.getIntExtra("official_type", 1)
        title = getString(
            when (officialType) {
                1 -> R.string.misc2_title_umpire
                2 -> R.string.misc2_title_scorer
                3 -> R.string.misc2_title_commentator
                else -> R.string.misc2_title_official
            }
        )

        val recycler = findViewById<RecyclerView>(R.id.rvSearchOfficials)
        recycler.layoutManager = LinearLayoutManager(this)
        adapter = SearchMatchOfficialsAdapter(R.layout.raw_player_search, officials, this, false)
        recycler.adapter = adapter
        // A click index outside the list is ignored.
        recycler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (position in officials.indices) {
                    returnOfficial(officials[position])
                }
            }
        })

        val search = findViewById<EditText>(R.id.edtSearchOfficial)
        findViewById<Button>(R.id.btnSearchOfficial).setOnClickListener { search(search.text.toString()) }
        findViewById<Button>(R.id.btnAddNewOfficial).setOnClickListener {
            val add = Intent(this, AddNewOfficialActivity::class.java)
            // The add screen gets every extra of this screen plus the trimmed search text under
            // "search".
            intent.extras?.let { add.putExtras(it) }
            add.putExtra("search", search.text.toString().trim())
            startActivityForResult(add, REQUEST_ADD_OFFICIAL)
            Utils.activityChangeAnimationSlide(this, true)
        }
        // The keyboard's search key runs the same search as the button and consumes the event;
        // other actions fall through.
        search.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(search.text.toString())
                true
            } else {
                false
            }
        }
    }

    private fun search(text: String) {
        val key = text.trim()
        val search = findViewById<EditText>(R.id.edtSearchOfficial)
        Utils.hideKeyboard(this, search)
        // The keyboard is already hidden; "ab" is rejected with a message and no call is made.
        if (key.length < 3) {
            showBottomErrorBar(this, getString(R.string.misc2_search_officials_short))
            return
        }
        val dependency = when {
            TextUtils.isDigitsOnly(key) -> "mobile"
            key.contains("@") -> "email"
            else -> "name"
        }
        // A static flag on AssociationMainActivity picks the association search, which also sends
        // GlobalConstant.ASSOCIATION_ID.
        val call = if (AssociationMainActivity.isAssociationMatchOfficial) {
            NorviRex.apiClient.searchAssociationMatchOfficials(
                Utils.udid(this), NorviRex.getApp().accessToken, GlobalConstant.ASSOCIATION_ID,
                officialType, dependency, key, null, null, PAGE_SIZE
            )
        } else {
            NorviRex.apiClient.searchMatchOfficials(
                Utils.udid(this), NorviRex.getApp().accessToken, officialType, dependency, key, null, null, PAGE_SIZE
            )
        }
        val progress = findViewById<ProgressBar>(R.id.progressSearchOfficial)
        // Shown before enqueueing and hidden in the callback before the error check, so it also
        // goes away on failure.
        progress.visibility = View.VISIBLE
        ApiCallManager.enqueue("search_match_officials", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // A result arriving once the screen is finishing is dropped.
                if (isFinishing) return
                progress.visibility = View.GONE
                if (err != null) {
                    showBottomErrorBar(this@SearchMatchOfficialsActivity, err.message)
                    return
                }
                // Cleared before parsing, so a parse error keeps only the officials read so far;
                // data that is not a JSON array counts as no results.
                officials.clear()
                try {
                    val array = JSONArray((response?.data as? JsonArray ?: JsonArray()).toString())
                    for (i in 0 until array.length()) {
                        officials.add(MatchOfficials(array.getJSONObject(i)))
                    }
                } catch (e: JSONException) {
                    Logger.e("search_match_officials $e")
                }
                adapter?.notifyDataSetChanged()
                val empty = findViewById<TextView>(R.id.tvSearchOfficialEmpty)
                empty.text = getString(R.string.misc2_no_official_found)
                // The empty text shows only when the search returned nobody.
                empty.visibility = if (officials.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    private fun returnOfficial(official: MatchOfficials) {
        val result = Intent()
        // The caller's own extras come back with the chosen official under "selected_official".
        intent.extras?.let { result.putExtras(it) }
        result.putExtra("selected_official", official)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The add screen's extras are put after this screen's, so on a shared key its value wins.
        if (requestCode == REQUEST_ADD_OFFICIAL && resultCode == Activity.RESULT_OK && data != null) {
            val result = Intent()
            intent.extras?.let { result.putExtras(it) }
            data.extras?.let { result.putExtras(it) }
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        // Cancels by the same tag that search enqueues under.
        ApiCallManager.cancelCall("search_match_officials")
        super.onStop()
    }

    companion object {
        /**
         * Sent as the last search argument to both endpoints.
         */
        private const val PAGE_SIZE = 20
        /**
         * Lets onActivityResult tell the add screen's result apart.
         */
        private const val REQUEST_ADD_OFFICIAL = 1
    }
}

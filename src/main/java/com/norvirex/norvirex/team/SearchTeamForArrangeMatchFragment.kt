package com.norvirex.norvirex.team

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.search.SearchTeamAdapter
import com.orhanobut.logger.Logger

/**
 * Search screen of "arrange a match" (opened from ArrangeMatchActivityKt's search action, despite
 * the name it is a screen): the user types a team name, matching opponent teams are listed
 * (paged, 12 at a time) and a tap opens that team's profile, from where a match is arranged.
 */
class SearchTeamForArrangeMatchFragment : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    private val teams = ArrayList<Team>()
    private var adapter: SearchTeamAdapter? = null
    private var response: BaseResponse? = null
    private var query = ""
    private val handler = Handler(Looper.getMainLooper())
    private val searchTask = Runnable { search(null, null) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_team_arrange_match)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.m2_search_team)
        val recyclerView = findViewById<RecyclerView>(R.id.rvTeams)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(a: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                if (position !in teams.indices) return
                val intent = Intent(this@SearchTeamForArrangeMatchFragment, TeamDetailProfileActivity::class.java)
                intent.putExtra("teamId", teams[position].pk_teamID.toString())
                intent.putExtra("isArrangeMatch", true)
                startActivity(intent)
                Utils.activityChangeAnimationSlide(this@SearchTeamForArrangeMatchFragment, true)
            }
        })
        findViewById<EditText>(R.id.edtSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                query = s?.toString()?.trim() ?: ""
                handler.removeCallbacks(searchTask)
                // Searches once typing pauses, from two characters on.
                if (query.length >= 2) handler.postDelayed(searchTask, 500) else findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            }
        })
    }

    private fun search(page: Long?, datetime: Long?) {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        if (page == null) progressBar.visibility = View.VISIBLE
        val searched = query
        ApiCallManager.enqueue("search_team_arrange_match", NorviRex.apiClient.getMyOpponentTeamSearch(Utils.udid(this),
            NorviRex.getApp().accessToken, searched, page, datetime, 12), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                if (isFinishing || searched != query) return
                progressBar.visibility = View.GONE
                if (err != null) {
                    Logger.d("err $err")
                    adapter?.loadMoreFail()
                    if (page == null) showEmpty(err.message)
                    return
                }
                response = baseResponse
                val list = ArrayList<Team>()
                val data = baseResponse!!.jsonArray
                if (data != null) {
                    for (i in 0 until data.length()) list.add(Team(data.getJSONObject(i)))
                }
                if (page == null || adapter == null) {
                    teams.clear()
                    teams.addAll(list)
                    adapter = SearchTeamAdapter(R.layout.raw_team_search, teams, this@SearchTeamForArrangeMatchFragment, false)
                    adapter!!.setEnableLoadMore(true)
                    findViewById<RecyclerView>(R.id.rvTeams).adapter = adapter
                    adapter!!.setOnLoadMoreListener(this@SearchTeamForArrangeMatchFragment, findViewById(R.id.rvTeams))
                } else {
                    adapter!!.addData(list)
                    adapter!!.loadMoreComplete()
                }
                if (!baseResponse.hasPage() || baseResponse.page.nextPage == 0L) adapter!!.loadMoreEnd(true)
                showEmpty(if (teams.isEmpty()) getString(R.string.no_team_found) else null)
            }
        })
    }

    private fun showEmpty(message: String?) {
        findViewById<View>(R.id.viewEmpty).visibility = if (message == null) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvTitle).text = message
    }

    override fun onLoadMoreRequested() {
        val r = response
        if (r != null && r.hasPage() && r.page.nextPage > 0) search(r.page.nextPage, r.page.datetime) else adapter?.loadMoreEnd(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        handler.removeCallbacks(searchTask)
        finish()
        Utils.activityChangeAnimationSlide(this, false)
    }
}

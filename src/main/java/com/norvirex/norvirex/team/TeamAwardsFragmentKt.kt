package com.norvirex.norvirex.team

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.TeamAwardsData
import com.orhanobut.logger.Logger
import org.json.JSONArray

/**
 * Awards tab of the team profile: the tournaments the team ("teamId" extra of the profile screen)
 * won or finished runner-up in, newest first, paged. Share sends the award's share message.
 */
class TeamAwardsFragmentKt : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {

    private var teamId = 0
    private val awards = ArrayList<TeamAwardsData>()
    private var adapter: TeamAwardsAdapterKt? = null
    private var response: BaseResponse? = null
    private var loading = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_team_awards, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        teamId = requireActivity().intent.extras?.get("teamId")?.toString()?.toIntOrNull() ?: 0
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvAwards)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(a: BaseQuickAdapter<*, *>?, v: View, position: Int) {}

            override fun onItemChildClick(a: BaseQuickAdapter<*, *>?, v: View?, position: Int) {
                if (v?.id == R.id.layShare && position in awards.indices) {
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "text/plain"
                    share.putExtra(Intent.EXTRA_TEXT, awards[position].shareMessage)
                    startActivity(Intent.createChooser(share, getString(R.string.m2_share_award)))
                }
            }
        })
        loadAwards(null, null)
    }

    private fun loadAwards(page: Long?, datetime: Long?) {
        val root = view ?: return
        if (teamId == 0 || loading) return
        loading = true
        val progressBar = root.findViewById<ProgressBar>(R.id.progressBar)
        if (page == null) progressBar.visibility = View.VISIBLE
        ApiCallManager.enqueue("get_team_awards", NorviRex.apiClient.getTeamAwards(Utils.udid(activity),
            NorviRex.getApp().accessToken, teamId, page, datetime), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                loading = false
                if (!isAdded) return
                progressBar.visibility = View.GONE
                if (err != null) {
                    Logger.d("err $err")
                    adapter?.loadMoreFail()
                    if (awards.isEmpty()) showEmpty(err.message)
                    return
                }
                response = baseResponse
                val list = ArrayList<TeamAwardsData>()
                val array = JSONArray(baseResponse!!.data.toString())
                val gson = Gson()
                for (i in 0 until array.length()) {
                    list.add(gson.fromJson(array.getJSONObject(i).toString(), TeamAwardsData::class.java))
                }
                if (page == null) {
                    awards.clear()
                    awards.addAll(list)
                    adapter = TeamAwardsAdapterKt(R.layout.raw_team_awards, awards)
                    adapter!!.setEnableLoadMore(true)
                    root.findViewById<RecyclerView>(R.id.rvAwards).adapter = adapter
                    adapter!!.setOnLoadMoreListener(this@TeamAwardsFragmentKt, root.findViewById(R.id.rvAwards))
                } else {
                    adapter!!.addData(list)
                    adapter!!.loadMoreComplete()
                }
                if (!baseResponse.hasPage() || baseResponse.page.nextPage == 0L) {
                    adapter!!.loadMoreEnd(true)
                }
                if (awards.isEmpty()) showEmpty(getString(R.string.m2_no_team_awards)) else showEmpty(null)
            }
        })
    }

    private fun showEmpty(message: String?) {
        val root = view ?: return
        root.findViewById<View>(R.id.viewEmpty).visibility = if (message == null) View.GONE else View.VISIBLE
        root.findViewById<TextView>(R.id.tvTitle).text = message
    }

    override fun onLoadMoreRequested() {
        val r = response
        if (r != null && r.hasPage() && r.page.nextPage > 0) {
            loadAwards(r.page.nextPage, r.page.datetime)
        } else {
            adapter?.loadMoreEnd(true)
        }
    }
}

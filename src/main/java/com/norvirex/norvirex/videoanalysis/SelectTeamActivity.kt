/*
 * Lets the user pick one team from a paged server list, sends it on to player selection, and
 * returns it to the caller. onCreate builds the views and starts the first loadTeams call. Each
 * response either creates the adapter, replaces its rows on refresh, or appends a page.
 * onLoadMoreRequested then asks for further pages using the page data kept in lastResponse. The
 * loading and loaded flags are shared by loadTeams, onLoadFailed and onLoadMoreRequested so that
 * only one request runs at a time. Tapping a row selects it, Done opens SelectPlayersActivity, and
 * that screen's OK result is passed back with the chosen team added.
 */
package com.norvirex.norvirex.videoanalysis

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.GlobalConstant
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.search.SearchTeamAdapter
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_select_players.*
import org.json.JSONException

/**
 * Implements the adapter's load-more listener, so the list calls onLoadMoreRequested when it
 * reaches its end.
 */
class SelectTeamActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Teams whose pk_teamID equals this value are dropped from every loaded page; at 0, only a
     * team with id 0 is left out.
     */
    var teamId = 0
    internal var teamAdapter: SearchTeamAdapter? = null
    internal var teamDataSet: ArrayList<Team> = ArrayList()

    /**
     * True once a response or failure has been handled and false while a request is out; before
     * the first handled response it also decides that the full-screen progress bar is shown.
     */
    var loaded = false
    /**
     * Latest successful response; its page data gives the next page number and datetime used by
     * onLoadMoreRequested.
     */
    var lastResponse: BaseResponse? = null
    var loading = false
    /**
     * Request code for SelectPlayersActivity, checked again in onActivityResult.
     */
    val requestCode = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_players)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_select_team_batch)
        setupViews()
        // First page: no page number, no datetime, and not a refresh.
        loadTeams(null, null, false)
        setupListeners()
    }

    fun setupListeners() {

        btnDone.setOnClickListener { view ->

            val adapter = teamAdapter
            if (adapter != null) {
                // Done does nothing until a row is selected; a selectedPos of -1, or one past the
                // end of the data, is ignored.
                if (adapter.selectedPos > -1 && adapter.data.size > adapter.selectedPos) {
                    val intent = Intent(this@SelectTeamActivity, SelectPlayersActivity::class.java)
                    // This key matches the one onActivityResult writes back and the one
                    // VideoAnalysisActivity reads.
                    intent.putExtra("Selected Team", adapter.data[adapter.selectedPos] as Team)
                    startActivityForResult(intent, requestCode)
                    Utils.activityChangeAnimationSlide(this@SelectTeamActivity, true)
                }
            }


        }
        rvList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // The selection lives in the adapter, which is set to single selection when
                // created, and Done stays hidden until the first row tap.
                teamAdapter!!.onTeamClick(position, adapter!!.data[position] as Team)
                btnDone.visibility = View.VISIBLE
            }
        })
    }

    fun loadTeams(page: Long?, datetime: Long?, refresh: Boolean) {
        // The full-screen progress bar appears only until a first response has been handled; later
        // pages show in the list's load-more footer instead.
        if (!loaded) {
            progressBar.visibility = View.VISIBLE
        }
        loaded = false
        // While loading is true, onLoadMoreRequested will not send a second request.
        loading = true

        emptyViewVisibility(false, "")
        ApiCallManager.enqueue("my_team", NorviRex.apiClient.getBatchList(Utils.udid(this),
                NorviRex.getApp().accessToken, GlobalConstant.ASSOCIATION_ID, page, datetime, 10), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                try {
                    progressBar.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (errorResponse == null) {
                    lastResponse = baseResponse
                    Logger.d("JSON " + baseResponse)
                    try {
                        tvDescription.text = getString(R.string.select_team_batch_message)
                        tvDescription.visibility = View.VISIBLE
                        // jsonArray may be null; then the list is left unchanged, but the flags
                        // are still reset below.
                        val jsonArr = baseResponse!!.jsonArray
                        if (jsonArr != null) {


                            // An empty array leaves the shown teams as they are; loaded and
                            // loading are restored after this branch either way.
                            if (jsonArr.length() > 0) {
                                val temp = java.util.ArrayList<Team>()
                                for (i in 0 until jsonArr.length()) {
                                    val jsonObject = jsonArr.getJSONObject(i)
                                    val team = Team(jsonObject)
                                    if (teamId != team.pk_teamID) {
                                        temp.add(team)
                                    }
                                }

                                // The adapter is created only on the first non-empty page, over
                                // teamDataSet, with load-more wired to this activity.
                                if (teamAdapter == null) {
                                    teamDataSet.addAll(temp)
                                    teamAdapter = SearchTeamAdapter(R.layout.raw_team_video_analysis, teamDataSet, this@SelectTeamActivity, true)
                                    teamAdapter!!.hasMultipleSelection = false
                                    rvList.adapter = teamAdapter
                                    if (teamAdapter != null) {
                                        teamAdapter!!.setEnableLoadMore(true)
                                    }
                                    if (teamAdapter != null) {
                                        teamAdapter!!.setOnLoadMoreListener(this@SelectTeamActivity, rvList)
                                    }

                                    // A first response without page data has no further pages, so
                                    // load-more is ended at once.
                                    if (lastResponse != null && !lastResponse!!.hasPage() && teamAdapter != null) {
                                        teamAdapter!!.loadMoreEnd(true)
                                    }
                                } else {
                                    // A refresh replaces all rows with this page; otherwise the
                                    // page is appended and the footer is reset for the next one.
                                    if (refresh) {
                                        teamAdapter!!.data.clear()
                                        teamDataSet.clear()
                                        teamDataSet.addAll(temp)
                                        teamAdapter?.setNewData(temp)
                                        teamAdapter?.setEnableLoadMore(true)
                                    } else {
                                        teamAdapter?.addData(temp)
                                        teamAdapter?.loadMoreComplete()
                                    }


                                    // A nextPage of 0 marks the last page, so a response with
                                    // page.nextPage == 0 ends load-more after its rows are shown.
                                    if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                                        teamAdapter?.loadMoreEnd(true)
                                    }


                                }

                                // The empty state follows teamDataSet as a whole after the update,
                                // not just this page.
                                if (teamDataSet.size == 0) {
                                    emptyViewVisibility(true, getString(R.string.no_team_found))
                                } else {
                                    emptyViewVisibility(false, "")
                                }
                            } else {
                                // An empty page ends load-more; the empty state is shown only if
                                // no teams have been loaded at all.
                                teamAdapter?.loadMoreEnd(true)
                                if (teamDataSet.size == 0) {
                                    emptyViewVisibility(true, getString(R.string.no_team_found))
                                }
                            }
                        }
                        loaded = true
                        loading = false
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        onLoadFailed(getString(R.string.no_team_found))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        onLoadFailed(getString(R.string.no_team_found))
                    }

                } else {
                    // Server errors pass their own message on to the empty state.
                    onLoadFailed(errorResponse.message)
                }

            }
        })

    }

    /**
     * Clears both flags so that a later load-more can retry. If teams are already listed, the
     * failure shows in the footer and the list stays; otherwise the empty state shows the message.
     */
    private fun onLoadFailed(message: String) {
        loaded = true
        loading = false
        if (teamAdapter != null && teamDataSet.isNotEmpty()) {
            teamAdapter!!.loadMoreFail()
        } else {
            emptyViewVisibility(true, message)
        }
    }

    /**
     * Passing true swaps the list for the blank-state view, with a fixed title and the message as
     * its detail, and hides the action button; passing false shows the list again.
     */
    fun emptyViewVisibility(visibility: Boolean, message: String) {

        if (visibility) {
            ivImage.setImageResource(R.drawable.teams_blank_state)
            tvTitle.text = getString(R.string.no_team_found)
            tvTitle.setTextColor(Color.parseColor("#2A373F"))
            tvDetail.text = message
            btnAction.visibility = View.GONE
            btnAction.text = getString(R.string.next)


            rvList.visibility = View.GONE
            viewEmpty.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.GONE
            rvList.visibility = View.VISIBLE

        }
    }


    fun setupViews() {
        // Without network, the no-internet layout and the Done button are shown up front;
        // loadTeams still runs afterwards.
        if (Utils.isNetworkAvailable(this)) {
            layoutNoInternet.visibility = View.INVISIBLE
            viewEmpty.visibility = View.VISIBLE
        } else {
            layoutNoInternet.visibility = View.VISIBLE
            btnDone.visibility = View.VISIBLE
        }
        rvList.layoutManager = LinearLayoutManager(this)
        btnDone.text = getString(R.string.next)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            // Only an OK result from the players screen is handled. The selected team is added to
            // the returned intent when there is one, the result goes back to this activity's
            // caller, and the screen closes.
            if (requestCode == this.requestCode) {
                if (data != null)
                    data.putExtra("Selected Team", teamAdapter!!.data[teamAdapter!!.selectedPos] as Team)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        // Loads the next page only when no request is out, the last one has finished, and
        // lastResponse reports a next page; the saved datetime is sent with it.
        if (!loading && loaded && lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {
            val page = lastResponse!!.page
            val nextPage = page.nextPage
            loadTeams(nextPage, page.datetime, false)
        } else
            Handler().postDelayed({
                if (loaded) {
                    teamAdapter!!.loadMoreEnd(true)
                }
            }, 1500)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home closes the screen, and the item is still passed on to the superclass.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}

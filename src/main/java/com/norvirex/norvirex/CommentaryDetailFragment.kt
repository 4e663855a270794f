/*
 * Shows one innings of a match's commentary in a RecyclerView hosted by ScoreBoardActivity, either
 * ball by ball through CommentaryAdapter or over by over through OverCommentaryAdapterKt. setData
 * and setOverData store the team and innings and start the matching ApiCallManager request; each
 * callback checks isAdded, then swaps the list adapter or shows the empty view. Which of adapter
 * or overAdapter is non-null marks the current mode, and onRefresh uses it to repeat the right
 * request. Row and child clicks are gated by guest and pro status before opening insights, a
 * devices dialog, the upsell screen or the host's highlight tab.
 */
package com.norvirex.norvirex

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.DevicesFragment
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.LiveMatchInsightsActivityKt
import com.norvirex.norvirex.insights.PastMatchInsightActivityKT
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.matches.CommentaryAdapter
import com.norvirex.norvirex.model.CommentaryModel
import com.norvirex.norvirex.model.OverCommentaryData
import com.norvirex.norvirex.model.PlayerDataItem
import com.norvirex.norvirex.model.PlayerStatsData
import com.norvirex.norvirex.scorecard.OverCommentaryAdapterKt
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_commetory_detail.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CommentaryDetailFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Read from the "match_id" argument in onViewCreated and reused by every request; setData and
     * setOverData never change it.
     */
    var matchId: Int = 0
    var teamId: Int = 0
    /**
     * Assigned only inside the over-commentary callback, so reading it before an over response has
     * arrived throws.
     */
    internal lateinit var gson: Gson
    var inning: Int = 0
    var position: Int = 0
    /**
     * Wicket and boundary filters are kept so that a pull-to-refresh repeats the same filtered
     * request.
     */
    var wickets: String? = null
    var boundary: String? = null
    /**
     * Set only after a successful ball-by-ball load and cleared when over mode starts; click
     * handlers do nothing while it is null.
     */
    var adapter: CommentaryAdapter? = null
    /**
     * Non-null means over mode: onRefresh then calls getOverCommentaryApi instead of
     * getCommentaryApi.
     */
    var overAdapter: OverCommentaryAdapterKt? = null
    /**
     * Zero means no refresh has happened yet; otherwise it holds the time of the last accepted
     * refresh, used for the 10-second throttle.
     */
    private var lastRefreshTime: Long = 0
    /**
     * Reused across over responses and cleared before each parse, so the over adapter always sees
     * only the latest response.
     */
    internal var oversData = ArrayList<OverCommentaryData>()
    var arrayList = ArrayList<CommentaryModel>()

    /**
     * Asks the server for this match's type, then opens the live insights screen for type 1 and
     * the past-match screen for any other value; both get the same extras.
     */
    fun openMatchInsights() {
        val progressDialog = Utils.showProgress(activity, true)

        ApiCallManager.enqueue("get_match_type",
            NorviRex.apiClient.getMatchType(Utils.udid(activity), NorviRex.getApp().getAccessToken(),
                matchId),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The response can arrive after the fragment is detached; the progress dialog
                    // is hidden first, then returning early skips all view and activity access.
                    Utils.hideProgress(progressDialog)

                    if (!isAdded) return

                    if (err != null) {
                        Logger.d("err $err")
                    } else {
                        val jsonElement = response!!.data as JsonObject
                        Logger.d("JSON match Type$jsonElement")
                        try {
                            // The Gson JsonObject is reparsed as an org.json JSONObject; if "type"
                            // is missing, getInt throws JSONException and no screen opens.
                            val json = JSONObject(jsonElement.toString())
                            if (json.getInt("type") == 1) {
                                val intent = Intent(activity, LiveMatchInsightsActivityKt::class.java)
                                intent.putExtra("pro_from_tag", "commentaryTab")
                                intent.putExtra("match_id", matchId)
                                startActivity(intent)
                            } else {
                                val intent = Intent(activity, PastMatchInsightActivityKT::class.java)
                                intent.putExtra("pro_from_tag", "commentaryTab")
                                intent.putExtra("match_id", matchId)
                                startActivity(intent)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * Load commentary
     *
     * @param jsonArray commentary entries
     */
    fun loadCommentary(jsonArray: JSONArray, isAnimation: Boolean) {
        // Each call builds a fresh list, and entries whose itemType is 0 or less are dropped.
        // Example with three entries and isAnimation true: entries 1 and 2 go into the list, the
        // adapter is set, then entry 0 is inserted at position 0 so it appears as a new row. With
        // only one entry, that entry is added directly. If entry 0 is itself dropped, jsonTemp
        // stays null and nothing is inserted.
        arrayList = ArrayList()
        var jsonTemp: CommentaryModel? = null
        try {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                val commentaryModel = CommentaryModel(jsonObject)
                if (commentaryModel.itemType > 0) {
                    // The first entry is held back when animating and added after the adapter is set
                    if (i == 0 && isAnimation && jsonArray.length() > 1) {
                        jsonTemp = commentaryModel
                    } else {
                        arrayList.add(commentaryModel)
                    }
                }
            }

            // The host must be a ScoreBoardActivity; its matchType is passed to the adapter.
            adapter = CommentaryAdapter(arrayList, context, (activity as ScoreBoardActivity).matchType)
            recyclerView.adapter = adapter
            Logger.d("isAnimation $isAnimation")

            if (isAnimation) {
                if (jsonTemp != null && isAdded) {
                    adapter?.addData(0, jsonTemp)
                    recyclerView.scrollToPosition(0)
                }
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Hide/Show various views
     */
    fun emptyViewVisibility(visibility: Boolean, msg: String) {
        // True shows the empty view and hides the list; an empty message falls back to the
        // no-commentary string, which is why callers pass "" for the default text.
        if (isAdded) {
            if (!visibility) {
                viewEmpty.visibility = View.GONE
                swipeLayout.visibility = View.VISIBLE
            } else {
                viewEmpty.visibility = View.VISIBLE
                swipeLayout.visibility = View.GONE
                ivImage.visibility = View.GONE
                if (Utils.isEmptyString(msg)) {
                    tvTitle.setText(R.string.error_no_commentary_data)
                } else {
                    tvTitle.text = msg
                }
                tvDetail.visibility = View.GONE
            }
        }
    }

    /**
     * Get commentary webservice
     */
    fun getCommentaryApi(matchId: Int, teamId: Int, inning: Int, wickets1: String?, boundaries: String?, isAnimation: Boolean) {
        // The arguments are stored first so that onRefresh can repeat this exact request.
        if (!isAdded)
            return

        this.matchId = matchId
        this.teamId = teamId
        this.inning = inning
        wickets = wickets1
        boundary = boundaries

        // Animated updates skip the spinner so that a new ball can arrive without the list
        // flashing a loader.
        if (!isAnimation) {
            progressBar.visibility = View.VISIBLE
        }
        emptyViewVisibility(false, "")
        // Clearing overAdapter switches the mode marker to ball by ball before the response
        // arrives.
        overAdapter = null
        ApiCallManager.enqueue("get_commentary",
            NorviRex.apiClient.getCommentary(Utils.udid(activity),
                NorviRex.getApp().getAccessToken(), matchId, teamId, inning,
                wickets1, boundaries),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // Nothing below may touch views once the fragment is detached; the request may
                    // still complete after onStop fails to cancel it in time.
                    if (!isAdded)
                        return

                    progressBar.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                    if (err != null) {
                        Logger.d("getCommentary $err")
                        swipeLayout.isRefreshing = false
                        emptyViewVisibility(true, err.message)
                    } else {
                        try {
                            swipeLayout.isRefreshing = false
                            // Commentary lives under "commentary_with_extended_summary"; if that
                            // key is missing or its array is empty, the default empty message is
                            // shown instead.
                            val jsonArray = response!!.jsonObject.optJSONArray("commentary_with_extended_summary")
                            if (jsonArray != null && jsonArray.length() != 0 && activity != null) {
                                emptyViewVisibility(false, "")
                                Logger.d("jsonArray $jsonArray")
                                loadCommentary(jsonArray, isAnimation)
                            } else {
                                emptyViewVisibility(true, "")
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }
            })
    }

    /**
     * Get commentary(over by over) webservice
     */
    fun getOverCommentaryApi(matchId: Int, teamId: Int, inning: Int) {
        if (!isAdded)
            return

        this.matchId = matchId
        this.teamId = teamId
        this.inning = inning

        // Matches that Utils.is100BallsMatch reports have no over view: the no-data message is
        // shown, no request is made and both adapters stay as they were.
        if (Utils.is100BallsMatch((activity as ScoreBoardActivity).matchType)) {
            emptyViewVisibility(true, getString(R.string.no_data))
            return
        }

        emptyViewVisibility(false, "")
        // Dropping the ball-by-ball adapter and cancelling "get_commentary" stops a late
        // ball-by-ball response from replacing the over list.
        adapter = null
        ApiCallManager.cancelCall("get_commentary")
        progressBar.visibility = View.GONE
        ApiCallManager.enqueue("get_over_commentary",
            NorviRex.apiClient.getOversCommentary(Utils.udid(activity),
                NorviRex.getApp().getAccessToken(), matchId, teamId, inning),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded)
                        return

                    swipeLayout.visibility = View.VISIBLE
                    if (err != null) {
                        Logger.d("getCommentary overs $err")
                        swipeLayout.isRefreshing = false
                        emptyViewVisibility(true, err.message)
                    } else {
                        try {
                            swipeLayout.isRefreshing = false
                            val jsonArray = response!!.jsonArray
                            Logger.d("getCommentary overs $jsonArray")
                            gson = Gson()
                            oversData.clear()
                            // Each array element is converted to text and mapped by Gson onto
                            // OverCommentaryData in server order.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (i in 0 until jsonArray.length()) {
                                    val overCommentary = gson.fromJson(jsonArray.get(i).toString(),
                                        OverCommentaryData::class.java)
                                    oversData.add(overCommentary)
                                }
                            } else {
                                emptyViewVisibility(true, "")
                            }

                            // With no overs the previous adapter stays attached, but the empty
                            // view already hides the swipe layout.
                            if (oversData.size > 0) {
                                overAdapter = OverCommentaryAdapterKt(R.layout.raw_over_commentary, oversData, activity)
                                recyclerView.adapter = overAdapter
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            emptyViewVisibility(true, "")
                        }

                    }
                }
            })

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_commetory_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.layoutManager = LinearLayoutManager(activity)
        // A 72dp bottom padding is added, converted to pixels for this screen's density.
        recyclerView.setPadding(0, 0, 0, Utils.convertDp2Pixels(activity, 72))
        swipeLayout.setOnRefreshListener(this)
        swipeLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue)

        // getInt returns 0 for a missing key, and requireArguments throws if the fragment has no
        // arguments bundle.
        matchId = requireArguments().getInt("match_id")
        teamId = requireArguments().getInt("teamId")
        inning = requireArguments().getInt("current_inning")
        position = requireArguments().getInt("position")

        // One touch listener handles both child-view clicks (play button, insights button) and
        // whole-row clicks, always reading from the ball-by-ball adapter.
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adptr: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                Logger.d("item clicked $position")
                if (NorviRex.getApp().isGuestUser) {
                    Utils.showToast(activity, getString(R.string.please_login_msg), 3, false)
                    return
                }
                if (view.id == com.norvirex.andhra.R.id.ivPlay && adapter != null) {
                    val model = adapter!!.data[position] as CommentaryModel
                    (activity as ScoreBoardActivity).setHighlightTab(model)
                } else if (view.id == com.norvirex.andhra.R.id.btnViewInsights && adapter != null) {
                    if (NorviRex.getApp().isGuestUser) {
                        Utils.showToast(activity, getString(R.string.please_login_msg), 3, false)
                    } else {
                        // The player id comes from the row's player stats; a null id or one of 0
                        // or less makes the click do nothing.
                        val model = adapter?.data?.get(position)
                        val playerId = model?.playerStatsData?.playerInfo?.playerId
                        if (playerId != null && playerId > 0) {
                            val currentUser = NorviRex.getApp().currentUser!!
                            // A pro user on a valid device opens player insights, a pro user on an
                            // invalid device gets the devices dialog, and any other user goes to
                            // the upsell screen with a slide animation.
                            if (currentUser.isPro == 1) {
                                if (currentUser.isValidDevice == 1) {
                                    val intent = Intent(activity, PlayerInsighsActivity::class.java)
                                    intent.putExtra("playerId", playerId)
                                    intent.putExtra("pro_from_tag", "Match Commentary")
                                    startActivity(intent)
                                } else {
                                    val fragment = DevicesFragment.newInstance()
                                    fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                                    fragment.isCancelable = true
                                    fragment.show(childFragmentManager, "fragment_alert")
                                }
                            } else {
                                val intent = Intent(activity, GoProActivityKt::class.java)
                                intent.putExtra("pro_from_tag", "Match Commentary")
                                intent.putExtra("isProFromType", "player")
                                startActivity(intent)
                                Utils.activityChangeAnimationSlide(activity, true)

                            }
                        }
                    }
                }
            }

            override fun onSimpleItemClick(adptr: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                if (NorviRex.getApp().isGuestUser) {
                    Utils.showToast(activity, getString(R.string.please_login_msg), 3, false)
                    return
                }
                // In over mode adapter is null, so row clicks are ignored.
                val model = adapter?.data?.get(position)
                if (model != null) {
                    // Item type 23 opens the match insights
                    if ((adapter!!.data[position] as CommentaryModel).getItemType() == 23) {
                        if (NorviRex.getApp().currentUser.isPro == 1) {
                            openMatchInsights()
                        } else {
                            val intent = Intent(activity, GoProActivityKt::class.java)
                            intent.putExtra("pro_from_tag", "Match Commentary")
                            intent.putExtra("isProFromType", "player")
                            startActivity(intent)
                            Utils.activityChangeAnimationSlide(activity, true)

                        }
                    } else {
                        val model1 = adapter!!.data[position] as CommentaryModel
                        // Only rows with a video URL open the highlight tab; other rows do
                        // nothing.
                        if (!Utils.isEmptyString(model1.getVideoUrl())) {
                            (activity as ScoreBoardActivity).setHighlightTab(model1)
                        }
                    }
                }
            }
        })

    }

    override fun onStop() {
        // Only the ball-by-ball request is cancelled here; match-type and over requests continue
        // and rely on their isAdded checks.
        ApiCallManager.cancelCall("get_commentary")
        super.onStop()
    }

    /**
     * Keeps the matchId from the arguments, replaces the filters and reloads ball by ball.
     */
    fun setData(teamId: Int, inning: Int, wickets: String?, boundary: String?, isAnimation: Boolean) {
        this.teamId = teamId
        this.inning = inning
        this.wickets = wickets
        this.boundary = boundary
        getCommentaryApi(matchId, teamId, inning, wickets, boundary, isAnimation)
    }

    /**
     * Keeps the matchId and current filters and reloads over by over.
     */
    fun setOverData(teamId: Int, inning: Int) {
        this.teamId = teamId
        this.inning = inning
        getOverCommentaryApi(matchId, teamId, inning)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }


    override fun onRefresh() {
        // Only live matches refresh. Example: the first pull at time t fetches and stores t; a
        // pull at t+4000 ms just stops the spinner; a pull at t+10000 ms fetches again. Refreshes
        // are never animated and follow the mode recorded by overAdapter.
        if ((activity as ScoreBoardActivity).isLivematch) {
            if (lastRefreshTime == 0L || (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime >= 10000)) {
                lastRefreshTime = System.currentTimeMillis()
                if (overAdapter == null)
                    getCommentaryApi(matchId, teamId, inning, wickets, boundary, false)
                else
                    getOverCommentaryApi(matchId, teamId, inning)
            } else {
                swipeLayout.isRefreshing = false
            }
        } else {
            swipeLayout.isRefreshing = false
        }
    }
}

/**
 * CommentaryModel keeps player_stats_data as its raw JSON text; this reads the player_info part
 * of it (null when the text is empty or not a stats object).
 */
private val String.playerInfo: PlayerDataItem?
    get() = try {
        Gson().fromJson(this, PlayerStatsData::class.java)?.playerInfo
    } catch (e: Exception) {
        // Any parse error, including malformed JSON text, becomes null, so callers treat it the
        // same as missing player info.
        null
    }

package com.norvirex.norvirex.scorecard

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.android.view.RadioButton
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.StatesAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayerHeadToHead
import com.norvirex.norvirex.model.PlayerWagonWheelData
import com.norvirex.norvirex.model.PlayingStyleInningInsightsGraphData
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import retrofit2.Call
import org.json.JSONArray

// Members of this fragment used below but declared elsewhere in the class:
// fun updateWagonWheel(playerWagonWheelData: PlayerWagonWheelData?)
// fun openProPlanScreen()
// fun bindWidgetEventHandler()
// fun applyBlurOverlay(bgView: View, overlayView: View)
// fun setInfoIconsVisible(isShow: Boolean)
// fun updateWagonNote()
// fun shareWagonWheel()
// fun checkIsFilterApplied(imageView: SquaredImageView, selectedFilter: Int?)
// var gson: Gson
// val playerHeadToHeadList: ArrayList<PlayerHeadToHead>
// var playingStyleGraphData: PlayingStyleInningInsightsGraphData?
// fun getSelectedSideIndex(): Int
// fun drawPlayingStyleChart(graphData: List<PlayingStyleGraph>?)
// fun setupStatements(statements: List<String>?, recyclerView: RecyclerView, divider: View, index: Int)
// fun updateTypesOfRunsGraph()
// fun setHeadToHeadData(list: ArrayList<PlayerHeadToHead>, isBatsman: Boolean, playerId: Int)
// fun setWagonWheelData()
class PlayerMatchDetailFragment : Fragment(), View.OnClickListener, InsightsFilter,
    Tooltip.Callback {
    private var matchId = 0
    internal var playerId = 0
    private var inning = 0
    private var isBatsman: Boolean = true
    private var squaredImageView: SquaredImageView? = null
    internal var playerWagonWheelData: PlayerWagonWheelData? = null
    private var inningsCount = 0
    private var balls = 0
    private var chartHeight = 0
    private var chartWidth = 0
    private lateinit var filterList: ArrayList<FilterModel>
    private var selectedFilterIndex: Int? = null
    private var selectedFilterIndex2 = 0
    private lateinit var matchName: String
    private lateinit var tournamentName: String
    private var wagonWheelData: List<WagonWheelDataItem>? = null
    private lateinit var playerName: String
    private var filterTag: String? = null
    private lateinit var playerRole: String
    private lateinit var overs: String
    private lateinit var playerName2: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_player_match_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        matchId = activity?.intent?.extras?.getInt("match_id") ?: 0
        playerId = activity?.intent?.extras?.getInt("playerId") ?: 0
        matchName = activity?.intent?.extras?.getString("match") ?: "0"
        tournamentName = activity?.intent?.extras?.getString("extra_tournament_name") ?: ""
        bindWidgetEventHandler()
    }

    override fun onClick(v: View?) {
        // Handle all click type of views
        when (v?.id) {
            com.norvirex.andhra.R.id.lnrUnlockPro -> {
                openProPlanScreen()
            }
        }
    }

    /**
     * Dispatches a filter pick from the insights filter dialog. The type string says which panel
     * it came from: it is matched against playerName for the wagon wheel and against playerRole,
     * ignoring case, for the types-of-runs graph. A type that matches neither changes nothing.
     */
    override fun onApplyFilter(integer: Int?, type: String?) {
        if (type.equals(playerName)) {
            // This throws if a wagon wheel filter arrives with a null index. Index 0 means no
            // filter and any higher index selects from filterList.
            selectedFilterIndex2 = integer!!
            if (integer > 0) {
                // The filter id is sent to the server after toInt(), so an id that is not numeric
                // throws NumberFormatException here.
                loadFilteredMatchData(filterList[integer].id)
            } else {
                // With no filter, the unfiltered data kept from loadBowlingSummary is redrawn
                // without a request, and the side toggle goes back to off side.
                updateWagonWheel(playerWagonWheelData)
                requireView().findViewById<RadioButton>(R.id.rbOffSide).isChecked = true
                requireView().findViewById<RadioButton>(R.id.rbOnSide).isChecked = false
            }
            checkIsFilterApplied(requireView().findViewById(R.id.ivFilterWagonWheel), selectedFilterIndex2)
            updateWagonNote()
        } else if (type.equals(playerRole, true)) {
            checkIsFilterApplied(requireView().findViewById(R.id.ivFilterTypeOfRuns), integer)
            // The index is stored before updateTypesOfRunsGraph runs, so the graph reads the new
            // selection.
            selectedFilterIndex = integer
            updateTypesOfRunsGraph()
        }
    }

    //it's use for refresh data
    fun loadFilteredMatchData(filterId: String) {
        val progressDialog = Utils.showProgress(requireActivity(), true)
        val call: Call<JsonObject>
        // isBatsman picks between the batting and bowling endpoints, which take the same
        // arguments.
        if (isBatsman) {
            call = NorviRex.apiClient.getFilteredPlayerBattingMatchData(
                Utils.udid(requireActivity()),
                NorviRex.getApp().accessToken,
                matchId,
                inning,
                playerId,
                filterId.toInt(),
                getSelectedSideIndex()
            )
        } else {
            call = NorviRex.apiClient.getFilteredPlayerBowlingMatchData(
                Utils.udid(requireActivity()),
                NorviRex.getApp().accessToken,
                matchId,
                inning,
                playerId,
                filterId.toInt(),
                getSelectedSideIndex()
            )
        }

        // This request shares its "get_batting_stat_data" tag with loadBowlingSummary.
        ApiCallManager.enqueue("get_batting_stat_data", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                // The reply can come back after the fragment is detached. The return comes before
                // hideProgress, so the dialog is not dismissed in that case and
                // requireView/requireActivity would throw if reached.
                if (!isAdded) {
                    return
                }

                Utils.hideProgress(progressDialog)
                if (error != null) {
                    Logger.d("err $error")
                    if (activity != null)
                        CommonUtilsKt.showBottomErrorBar(requireActivity(), error.message)
                    return
                }
                try {
                    gson = Gson()
                    Logger.d("get_batting_stat_data " + response!!.data)
                    val jsonObject = response.jsonObject

                    // This local value hides the property of the same name, so the unfiltered copy
                    // stays as it was.
                    val playerWagonWheelData = gson.fromJson(
                        jsonObject.optJSONObject("wagon_wheel").toString(),
                        PlayerWagonWheelData::class.java
                    )
                    val adapter = StatesAdapter(requireActivity(), R.layout.raw_player_insights, playerWagonWheelData.statistics)
                    adapter.isSetMargin = true
                    requireView().findViewById<RecyclerView>(R.id.recycleTop).adapter = adapter
                    updateWagonWheel(playerWagonWheelData)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Loads the player's bowling figures for this match and inning, then fills the header, the
     * wagon wheel and the head-to-head list.
     */
    fun loadBowlingSummary() {
        val progressDialog = Utils.showProgress(requireActivity(), true)
        val call =
            NorviRex.apiClient.getPlayerBowlingMatchData(
                Utils.udid(requireActivity()),
                NorviRex.getApp().accessToken,
                matchId,
                inning,
                playerId
            )
        ApiCallManager.enqueue("get_batting_stat_data", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }

                Utils.hideProgress(progressDialog)
                if (error != null) {
                    Logger.d("err $error")
                    if (activity != null)
                        CommonUtilsKt.showBottomErrorBar(requireActivity(), error.message)
                    return
                }
                try {
                    gson = Gson()
                    Logger.d("get_batting_stat_data " + response!!.data)
                    val jsonObject = response.jsonObject
                    playerName2 = jsonObject.optString("player_name")
                    // With no photo URL, an empty URL is passed with the default player drawable
                    // as the placeholder. Otherwise -1 is passed as the placeholder.
                    if (Utils.isEmptyString(jsonObject.optString("profile_photo"))) {
                        Utils.setImageFromUrl(
                            requireActivity(),
                            "",
                            requireView().findViewById(R.id.imgPlayer),
                            true,
                            true,
                            R.drawable.default_player, false, null, "m", "user_profile/"
                        )
                    } else {
                        Utils.setImageFromUrl(
                            requireActivity(),
                            jsonObject.optString("profile_photo"),
                            requireView().findViewById(R.id.imgPlayer),
                            true,
                            true,
                            -1, false, null, "m", "user_profile/"
                        )
                    }
                    filterTag = jsonObject.optString("share_text")
                    // These fields hold bowling values whatever their names say. inningsCount is
                    // runs conceded, chartHeight is maidens and chartWidth is wickets.
                    inningsCount = jsonObject.optInt("runs")
                    balls = jsonObject.optInt("balls")
                    if (jsonObject.optString("ball_summary").isNotEmpty()) {
                        requireView().findViewById<TextView>(R.id.tvBallSummary).text =
                            jsonObject.optString("ball_summary")
                    } else {
                        requireView().findViewById<TextView>(R.id.tvBallSummary).visibility =
                            View.GONE
                    }
                    overs = jsonObject.optString("overs")
                    chartHeight = jsonObject.optInt("maidens");//maidens.
                    chartWidth = jsonObject.optInt("wickets")//wickets
                    requireView().findViewById<TextView>(R.id.tvName).text =
                        playerName2
                    // Shown as overs-maidens-runs-wickets. For example "4-0-28-2" is 4 overs, 0
                    // maidens, 28 runs and 2 wickets.
                    requireView().findViewById<TextView>(R.id.tvRun).text = "$overs-$chartHeight-$inningsCount-$chartWidth"
                    // This is kept as the unfiltered wagon wheel that onApplyFilter restores at
                    // index 0.
                    playerWagonWheelData = gson.fromJson(
                        jsonObject.optJSONObject("wagon_wheel").toString(),
                        PlayerWagonWheelData::class.java
                    )
                    val jArray: JSONArray? = jsonObject.optJSONArray("head_to_head")
                    // Entries are appended without clearing the list first, so calling this again
                    // adds the head-to-head rows twice.
                    if (jArray != null && jArray.length() > 0) {
                        for (i in 0 until jArray.length()) {
                            playerHeadToHeadList.add(
                                gson.fromJson(
                                    jArray.optJSONObject(i)
                                        .toString(),
                                    PlayerHeadToHead::class.java
                                )
                            )
                        }
                    }
                    // The wagon wheel and head-to-head views are drawn only after all the parsing
                    // has worked. A failure earlier in the try leaves them undrawn.
                    setWagonWheelData()
                    setHeadToHeadData(playerHeadToHeadList, isBatsman, playerId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Loads the playing-style graph and its statements for this match, inning and player.
     */
    fun loadPlayingStyleChart() {
        val progressDialog = Utils.showProgress(requireActivity(), true)
        val call =
            NorviRex.apiClient.getPlayingStyleChartData(
                Utils.udid(requireActivity()),
                NorviRex.getApp().accessToken,
                matchId,
                inning,
                playerId
            )

        ApiCallManager.enqueue("getPlayingStyleChartData", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return

                Utils.hideProgress(progressDialog)

                if (error != null) {
                    Logger.d("getPlayingStyleChartData err $error")
                    if (activity != null)
                        CommonUtilsKt.showBottomErrorBar(requireActivity(), error.message)
                    return
                }

                try {
                    gson = Gson()
                    Logger.d("getPlayingStyleChartData  " + response!!.data)

                    // The whole response body is mapped onto the graph model.
                    playingStyleGraphData = gson.fromJson(
                        response.jsonObject.toString(),
                        PlayingStyleInningInsightsGraphData::class.java
                    )

                    // Statements
                    setupStatements(
                        playingStyleGraphData?.statements,
                        requireView().findViewById(R.id.rvPlayingStyleStatement),
                        requireView().findViewById(R.id.rawPlayingStyleDivider),
                        0
                    )

                    // Chart check
                    val graphList = playingStyleGraphData?.graphData
                    // The chart, axis labels and share icon are shown only when there are graph
                    // points. Otherwise the chart is cleared and the labels are hidden. The share
                    // and filter icons become INVISIBLE, not GONE, so the layout keeps their
                    // space.
                    if (!graphList.isNullOrEmpty()) {
                        drawPlayingStyleChart(playingStyleGraphData?.graphData)
                        requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).visibility = View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).text =
                            playingStyleGraphData?.graphConfig?.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).text =
                            playingStyleGraphData?.graphConfig?.yAxisText
                        requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility = View.VISIBLE
                        // There is no filter for this chart when data exists, so its filter icon
                        // is removed from the layout.
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterPlayingStyle).visibility = View.GONE
                    } else {
                        requireView().findViewById<LineChart>(R.id.chartPlayingStyle).clear()
                        requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).visibility = View.GONE
                        requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).visibility = View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility = View.INVISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterPlayingStyle).visibility = View.INVISIBLE
                    }
                    // The overlay is applied whether or not graph points exist.
                    applyBlurOverlay(requireView().findViewById<LinearLayout>(R.id.layPlayingStyleData), requireView().findViewById<View>(R.id.viewPlayingStyleLock))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 102 is the storage permission request for sharing the wagon wheel.
        // Permission is checked again here instead of reading grantResults.
        if (requestCode == 102) {
            val storagePermission = ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                shareWagonWheel()
            } else {
                // When permission is refused, the info icons are shown again, since they may have
                // been hidden while the wagon wheel was being prepared for sharing.
                setInfoIconsVisible(true)
                if (activity != null)
                    CommonUtilsKt.showBottomErrorBar(requireActivity(), getString(R.string.permission_not_granted))

            }
        }
    }

    /**
     * squaredImageView is the help icon of the tooltip that is currently open. When the tooltip
     * hides, the icon goes back to gray and the reference is cleared, so a later hide callback
     * does nothing.
     */
    override fun onTooltipHidden(view: Tooltip.TooltipView?) {
        if (squaredImageView != null) {
            squaredImageView!!.setImageResource(R.drawable.help_gray_18)
            squaredImageView = null
        }
    }

    /**
     * While a tooltip is shown, its help icon turns green.
     */
    override fun onTooltipShown(view: Tooltip.TooltipView?) {
        if (squaredImageView != null)
            squaredImageView!!.setImageResource(R.drawable.ic_help_green_18)
    }

}

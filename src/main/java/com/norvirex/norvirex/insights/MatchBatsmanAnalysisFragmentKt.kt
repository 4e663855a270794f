/*
 * Shows a batting analysis for one batsman at a time, chosen from a horizontal strip of player
 * photos. setData installs the player adapter and loads the first player. Tapping another player
 * calls loadPlayerAnalysis, which requests that player's stats for the stored match and team. It
 * then fills the last-five-matches line, the wagon wheel, the spin-vs-pace table and the
 * bowling-options grid. The wagon wheel is filtered twice in filterWagonData: first by the inning
 * and bowling style that onApplyFilter stores, then by the run type picked from the legend.
 * setData and every later step call requireView, so they work only after onViewCreated has run.
 */
package com.norvirex.norvirex.insights

import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BattingPerformanceAgainstData
import com.norvirex.norvirex.model.PlayerDataItem
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.TopBatsman
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implementing AnalysisFilterPlayer lets a filter screen push the inning and bowling style into
 * this fragment through onApplyFilter.
 */
class MatchBatsmanAnalysisFragmentKt : Fragment(), AnalysisFilterPlayer {

    /**
     * Holds the list last passed to setData; the photo strip itself reads from the adapter's data.
     */
    var playerList: List<TopBatsman>? = null
    /**
     * Stays null until setData runs, which is why the player click listener checks it before use.
     */
    var adapter: PlayerAnalysisAdapterKt? = null

    /**
     * matchId and teamId are sent with every analysis request; they stay 0 until setData stores
     * them.
     */
    var matchId = 0
    var teamId = 0
    /**
     * 0 means all innings in filterWagonData; it changes only through onApplyFilter.
     */
    private var inningId = 0

    /**
     * Shots from the latest successful response, replaced on each response and emptied on error;
     * filterWagonData only reads it.
     */
    var wagonWheelData: ArrayList<WagonWheelDataItem> = arrayListOf()
    var spaceVsSpin: MutableList<BattingPerformanceAgainstData> = arrayListOf()
    var bowlingOptions: MutableList<PlayerDataItem> = arrayListOf()
    var bowlingOptionsLegend: MutableList<TitleValueModel> = arrayListOf()
    /**
     * -1 means no bowling-style filter; the field is nullable because onApplyFilter converts a
     * string that may be null.
     */
    private var bowlingStyle: Int? = -1
    /**
     * Incremented on each analysis request; a response whose captured id no longer matches is
     * ignored. Example: tap player A (id 1), then B (id 2); A's late reply carries 1, which is not
     * 2, so it is dropped.
     */
    private var analysisRequestId = 0

    // --- Setup Methods ---

    fun setupPlayerRecycler() {
        // The layout managers set here are set again when a response arrives, so each list is
        // ready before and after data loads.
        val spVsSpin = requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst)
        spVsSpin.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val bowlingOption = requireView().findViewById<RecyclerView>(R.id.rvBowlingOptions)
        bowlingOption.layoutManager = GridLayoutManager(activity, 2)
        val mLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        val rvTitleList = requireView().findViewById<RecyclerView>(R.id.recycle_player)
        rvTitleList.layoutManager = mLayoutManager
        rvTitleList.isNestedScrollingEnabled = false
        val decoration = resources.getDimensionPixelSize(R.dimen.dp_3)

        // The position maps straight into the adapter's data. selectedIndex is set before
        // notifyDataSetChanged so the highlight moves at the same moment the new analysis is
        // requested.
        rvTitleList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adptr: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (adapter != null) {
                    adapter!!.selectedIndex = position
                    adapter!!.notifyDataSetChanged()
                    loadPlayerAnalysis(adapter!!.data[position] as TopBatsman)
                }
            }
        })
    }

    /**
     * The second argument of each legend is the run-type code that filterWagonData and getRunType
     * understand: 7 for outs, 0 for dots, and 1, 2, 4 and 6 for the run counts.
     */
    fun createWagonLegends(): List<WagonWheelLegendsModel> {
        val legends = ArrayList<WagonWheelLegendsModel>()
        legends.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        legends.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        legends.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        legends.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        legends.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        legends.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
        return legends
    }

    fun setupWagonLegend() {
        val recycleWagonLegend = requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend)
        recycleWagonLegend.visibility = View.VISIBLE
        recycleWagonLegend.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        recycleWagonLegend.isNestedScrollingEnabled = false

        // A new legend adapter is built each time this runs, which is on every update that finds
        // usable wagon data.
        val mAdapter = WagonWheelLegendsAdapter(R.layout.raw_wagon_legends, createWagonLegends())
        recycleWagonLegend.adapter = mAdapter

        recycleWagonLegend.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The legend value is parsed to an int; a null value becomes -1, which makes
                // filterWagonData show all shots again.
                val legendsModel = adapter.data[position]
                if (legendsModel != null && legendsModel is WagonWheelLegendsModel) {
                    filterWagonData(legendsModel.value?.toInt() ?: -1)
                }
            }
        })
    }

    // --- Data Loading ---

    fun loadPlayerAnalysis(topBatsman: TopBatsman?) {
        // The name, batting hand and last-five line are set before the request. The last-five line
        // is cleared so the previous player's summary does not stay on screen while waiting or if
        // the new player has none.
        requireView().findViewById<TextView>(R.id.tvPlayerName).text = topBatsman?.playerName
        requireView().findViewById<TextView>(R.id.tvPlayerStyle).text =
            if (topBatsman?.battingHand.isNullOrEmpty()) "" else "(" + topBatsman?.battingHand + ")"
        requireView().findViewById<TextView>(R.id.tvLastFiveMatch).text = ""
        // The id is captured in the callback below, so a slow reply can be compared against newer
        // requests.
        val requestId = ++analysisRequestId

        ApiCallManager.enqueue("get-analyse-batsman-player-stats",
            NorviRex.apiClient.getBatsmanAnalysisDataPLayer(Utils.udid(activity), NorviRex.getApp().accessToken, topBatsman!!.playerId.toInt(), matchId, teamId),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The callback can arrive after the fragment has left its activity; without
                    // this guard, the requireView calls below would throw.
                    if (!isAdded) return
                    if (requestId != analysisRequestId) return
                    if (err == null) {
                        val jsonObject: JSONObject? = response?.jsonObject
                        val gson = Gson()
                        Logger.d("get-analyse-batsman-player-stats $jsonObject")

                        // The line keeps its empty text when the array is missing or empty.
                        val lastFiveMatches: JSONArray? = jsonObject?.optJSONArray("last_5_matches_data")
                        if (lastFiveMatches != null && lastFiveMatches.length() > 0) {
                            var data = ""
                            for (i in 0 until lastFiveMatches.length()) {
                                val match = lastFiveMatches.optJSONObject(i)
                                // Entries are joined with " | ". Example: entries {title "M1",
                                // value "34"} and {title "M2", value "12"} give "M1: 34 | M2: 12",
                                // which is then put into the last_five_matches string.
                                data = if (data.isEmpty()) {
                                    "${match.optString("title")}: ${match.optString("value")}"
                                } else {
                                    data + " | ${match.optString("title")}: ${match.optString("value")}"
                                }
                            }
                            requireView().findViewById<TextView>(R.id.tvLastFiveMatch).text = getString(R.string.last_five_matches, data)
                        }

                        val wagonArray = jsonObject?.optJSONArray("wagon_wheel_data")
                        // If the key is missing, optJSONArray gives null and its toString is
                        // "null", so Gson returns null; an empty list is used then.
                        wagonWheelData = gson.fromJson(wagonArray.toString(), object : TypeToken<ArrayList<WagonWheelDataItem>>() {}.type) ?: arrayListOf()
                        // updateWagonState decides between the empty view and the drawn wheel,
                        // using the list that was just replaced.
                        updateWagonState()

                        val spinPaceArray = jsonObject?.optJSONArray("spin_pace_data")
                        // The same null-safe parse as the wagon data; a missing key leaves an
                        // empty list.
                        spaceVsSpin = gson.fromJson(spinPaceArray.toString(), object : TypeToken<ArrayList<BattingPerformanceAgainstData>>() {}.type) ?: arrayListOf()
                        // When the list is empty, the section, its title and its heading row are
                        // hidden so no blank header is left.
                        if (spaceVsSpin.size > 0) {
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvPerformanceTitle).visibility = View.VISIBLE
                            requireView().findViewById<View>(R.id.layPerformanceAgainstHeader).visibility = View.VISIBLE
                            val spaceVsSpinAdapter = BattingPerformanceAgainstAdapterKt(R.layout.raw_batting_performance_againts, spaceVsSpin)
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).adapter = spaceVsSpinAdapter
                            requireView().findViewById<TextView>(R.id.tvPerformanceTitle).text = getString(R.string.spin_vs_pace)
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tvPerformanceTitle).visibility = View.GONE
                            requireView().findViewById<View>(R.id.layPerformanceAgainstHeader).visibility = View.GONE
                        }

                        // Options and their legend come from two separate keys. Only the options
                        // list decides visibility, so the legend row is shown even when
                        // option_config is empty.
                        val bOptions = jsonObject?.optJSONArray("bowling_option_data")
                        bowlingOptions = gson.fromJson(bOptions.toString(), object : TypeToken<ArrayList<PlayerDataItem>>() {}.type) ?: arrayListOf()

                        val bOptionConfig = jsonObject?.optJSONArray("option_config")
                        bowlingOptionsLegend = gson.fromJson(bOptionConfig.toString(), object : TypeToken<ArrayList<TitleValueModel>>() {}.type) ?: arrayListOf()

                        if (bowlingOptions.size > 0) {
                            requireView().findViewById<RecyclerView>(R.id.rvBowlingOptions).layoutManager = GridLayoutManager(activity, 2)
                            requireView().findViewById<RecyclerView>(R.id.rvBowlingOptions).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.recycleBowlingOptionsLegend).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvBowlingOptions).visibility = View.VISIBLE

                            val bowlingOptionsAdapter = BowlingOptionsPreMatchAdapterKt(R.layout.raw_bowling_options, bowlingOptions)
                            requireView().findViewById<RecyclerView>(R.id.rvBowlingOptions).adapter = bowlingOptionsAdapter
                            requireView().findViewById<TextView>(R.id.tvBowlingOptions).text = getString(R.string.bowling_options_title)

                            requireView().findViewById<RecyclerView>(R.id.recycleBowlingOptionsLegend).isNestedScrollingEnabled = false
                            requireView().findViewById<RecyclerView>(R.id.recycleBowlingOptionsLegend).layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                            val mAdapter = TitleValueLegendAdapterKt(R.layout.raw_player_legend, bowlingOptionsLegend)
                            requireView().findViewById<RecyclerView>(R.id.recycleBowlingOptionsLegend).adapter = mAdapter
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.rvBowlingOptions).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tvBowlingOptions).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.recycleBowlingOptionsLegend).visibility = View.GONE
                        }
                    } else {
                        // On error, every data section is hidden and the wagon data is emptied,
                        // but the name and hand set earlier stay visible.
                        Logger.d("err $err")
                        wagonWheelData = arrayListOf()
                        updateWagonState()
                        requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tvPerformanceTitle).visibility = View.GONE
                        requireView().findViewById<View>(R.id.layPerformanceAgainstHeader).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rvBowlingOptions).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tvBowlingOptions).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.recycleBowlingOptionsLegend).visibility = View.GONE
                    }
                }
            })
    }

    // --- Wagon Wheel Filtering ---

    fun filterWagonData(runType: Int) {
        // Guards calls that can arrive late, such as the delayed redraw posted in
        // updateWagonState.
        if (!isAdded) return

        // Only when no inning and no bowling style are set does the full list pass through
        // unchanged, as the same list object.
        var filterWagonData = ArrayList<WagonWheelDataItem>()

        if (inningId == 0 && bowlingStyle != null && bowlingStyle == -1) {
            filterWagonData = wagonWheelData
        } else {
            for (i in wagonWheelData.indices) {
                val wagonWheelDataItem = wagonWheelData[i]
                var except: Boolean? = false

                if ((inningId == 0 && bowlingStyle != null && bowlingStyle == -1)) {
                    except = true
                } else {
                    // A positive inning and style must both match. A style alone matches on
                    // bowlingTypeId, compared as text ignoring case. Otherwise, the inning must
                    // match or be 0. Example: inning 2, style 3 keeps shots with inning 2 and type
                    // 3, and drops all inning 1 shots.
                    if (inningId > 0 && bowlingStyle!! > 0) {
                        if (wagonWheelData[i].inning == inningId) {
                            except = wagonWheelData[i].bowlingTypeId.toString().equals(bowlingStyle.toString(), true)
                        }
                    } else if (bowlingStyle!! > 0) {
                        except = wagonWheelData[i].bowlingTypeId.toString().equals(bowlingStyle.toString(), true)
                    } else {
                        // With style 0 and inning 0, the outer check fails because style is not
                        // -1, but this branch still keeps every shot.
                        except = if (wagonWheelData[i].inning == inningId || inningId == 0) true else false
                    }
                }
                if (except!!) {
                    filterWagonData.add(wagonWheelDataItem)
                }
            }
        }

        // A non-negative runType narrows the shots to one legend category; -1 draws all shots that
        // passed the inning and style filter.
        if (runType >= 0) {
            val dotsToDraw: ArrayList<WagonWheelDataItem> = ArrayList()
            for (wagonWheelDataItem in filterWagonData) {
                // Skip shots without a usable wagon position
                if ((wagonWheelDataItem.wagonDegrees!!.equals("0", true) && wagonWheelDataItem.wagonPercentage!!.equals("0", true))
                    || (Utils.isEmptyString(wagonWheelDataItem.wagonDegrees) && Utils.isEmptyString(wagonWheelDataItem.wagonPercentage))) continue

                // Outs use isOut; dots need both run and extra run to be 0; singles accept either.
                // 4s and 6s also require isBoundary 1. The 2's category takes any non-boundary
                // shot of more than one run, so a run-out 3 or an all-run 4 counts there.
                if (runType == 7 && wagonWheelDataItem.isOut == 1) dotsToDraw.add(wagonWheelDataItem)
                else if (runType == 0 && wagonWheelDataItem.run == 0 && wagonWheelDataItem.extraRun == 0) dotsToDraw.add(wagonWheelDataItem)
                else if (runType == 1 && (wagonWheelDataItem.run == 1 || wagonWheelDataItem.extraRun == 1)) dotsToDraw.add(wagonWheelDataItem)
                else if (runType == 4 && ((wagonWheelDataItem.run == 4 || wagonWheelDataItem.extraRun == 4) && wagonWheelDataItem.isBoundary == 1)) dotsToDraw.add(wagonWheelDataItem)
                else if (runType == 6 && ((wagonWheelDataItem.run == 6 || wagonWheelDataItem.extraRun == 6) && wagonWheelDataItem.isBoundary == 1)) dotsToDraw.add(wagonWheelDataItem)
                else if (runType == 2 && ((wagonWheelDataItem.run!! > 1 || wagonWheelDataItem.extraRun!! > 1) && wagonWheelDataItem.isBoundary == 0)) dotsToDraw.add(wagonWheelDataItem)
            }

            // Only the outs view passes false to setShowPercentageByRuns; every run-based category
            // passes true.
            if (runType == 7) requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(false)
            else requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(true)

            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(dotsToDraw)
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.VISIBLE
            // OR-ing the flag adds the underline while keeping any flags the reset text already
            // has.
            requireView().findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags = requireView().findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // The label comes from getRunType, so an unknown code shows an empty label before the
            // count, for example " : 5".
            requireView().findViewById<TextView>(R.id.tvShotsCount).text = "${getRunType(runType)} : ${dotsToDraw.size}"
        } else {
            // The all-shots mode hides the reset note and clears the count, so the note appears
            // only while a run type is picked.
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(true)
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(filterWagonData)
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvShotsCount).text = ""
        }
    }

    /**
     * The codes here must match the legend values in createWagonLegends; any other code gives an
     * empty label.
     */
    fun getRunType(run: Int): String {
        return when (run) {
            0 -> getString(R.string.zeores)
            7 -> getString(R.string.outs)
            1 -> getString(R.string.singles)
            2 -> getString(R.string._2s)
            4 -> getString(R.string.fours_label)
            6 -> getString(R.string.sixes)
            else -> ""
        }
    }

    fun updateWagonState() {
        // The wheel counts as empty when no shot has a usable position. This mirrors the skip rule
        // in filterWagonData. Example: degrees "0" and percentage "0" is unusable; degrees "45"
        // with an empty percentage is usable.
        if (wagonWheelData.isEmpty() || wagonWheelData.none { !((it.wagonDegrees!!.equals("0", true) && it.wagonPercentage!!.equals("0", true))) && (!Utils.isEmptyString(it.wagonDegrees) || !Utils.isEmptyString(it.wagonPercentage)) }) {
            requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
            // Both setDrawDataAll with an empty list and clearWagonData are called, so the wheel
            // is reset through both methods.
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(arrayListOf())
            requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.GONE
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).clearWagonData()
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
        } else {
            if (isAdded) {
                requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.GONE
                setupWagonLegend()
                // The same full set is drawn now and again 500 ms later on the main thread;
                // filterWagonData's isAdded check covers the delayed call.
                filterWagonData(-1)
                Handler().postDelayed({ filterWagonData(-1) }, 500)
                // setOnClickListener replaces any earlier listener. The reset link goes back to
                // all shots but keeps the current inning and style filter.
                requireView().findViewById<TextView>(R.id.tvWagonWheelReset).setOnClickListener { filterWagonData(-1) }
            }
        }
    }

    // --- Filter Callback ---

    override fun onApplyFilter(inningId: Int?, bowlingStyle: String?, bowlId: String?, type: String?, note: SpannableString?) {
        // The icon is white only when inning is 0 and style is "-1", meaning no filter. Example:
        // inning 1 with style "-1" passes 1, which tints it orange.
        val filterWagonView = requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)
        checkIsFilterApplied(
            filterWagonView,
            if (inningId != null && inningId == 0 && bowlingStyle.equals("-1", true)) 0 else 1
        )

        this.inningId = inningId!!
        // A null style string stores null. Applying a filter always calls filterWagonData with -1,
        // so any run type picked from the legend is dropped.
        this.bowlingStyle = bowlingStyle?.toInt()
        filterWagonData(-1)
    }

    /**
     * Null or any non-zero value means a filter is active. SRC_IN paints the chosen colour over
     * the image's visible pixels.
     */
    fun checkIsFilterApplied(imageView: SquaredImageView, selectedFilter: Int?) {
        if (selectedFilter == null || selectedFilter != 0) {
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.orange), PorterDuff.Mode.SRC_IN)
        } else {
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.white), PorterDuff.Mode.SRC_IN)
        }
    }

    // --- Fragment Lifecycle ---

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_match_batsman_analysis, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupPlayerRecycler looks views up through requireView, so it can only run once the view
        // exists, as it does here.
        setupPlayerRecycler()
    }

    /**
     * Calls requireView, so it fails if called before onViewCreated. An empty list installs an
     * empty strip and leaves the data sections as they were.
     */
    fun setData(plasyer: List<TopBatsman>, matchId: Int, teamId: Int) {
        playerList = plasyer
        this.matchId = matchId
        this.teamId = teamId

        // Each call replaces the adapter, and the player click listener reads whichever adapter is
        // current.
        adapter = PlayerAnalysisAdapterKt(requireActivity(), R.layout.raw_player_photo, plasyer)
        requireView().findViewById<RecyclerView>(R.id.recycle_player).adapter = adapter

        if (plasyer.isNotEmpty())
            loadPlayerAnalysis(plasyer[0])
    }

    // --- Helpers ---

    fun getWagonView(): View {
        // Each getter looks the view up again by id and throws through requireView if the fragment
        // has no view.
        return requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
    }

    fun getSpaceVsSpinView(): View {
        return requireView().findViewById<LinearLayout>(R.id.laySpaceVsSpin)
    }

    fun getBowlingOptionView(): View {
        return requireView().findViewById<LinearLayout>(R.id.layBowlingOptions)
    }

    fun getPlayerNameView(): View {
        return requireView().findViewById<LinearLayout>(R.id.layPlayerName)
    }
}

package com.norvirex.norvirex.scorecard

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.BallWiseBoundaryPercentageAdapterKt
import com.norvirex.norvirex.insights.BattingPerformanceAgainstAdapterKt
import com.norvirex.norvirex.insights.PerformanceAgainstBowlingTypeAdapterKt
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BattingPerformanceAgainstModel
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.norvirex.norvirex.model.PlayerHeadToHead
import com.norvirex.norvirex.model.PlayerWagonWheelData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

/**
 * Match-level player insights screen. Every load method reads matchId, inning and playerId, so
 * these must be set before any of them is called, and all network callbacks touch views only while
 * the fragment is added.
 */
class PlayerMatchDetailFragment : Fragment(), View.OnClickListener, InsightsFilter,
    Tooltip.Callback {

    var inning: Int = 0
    var matchId: Int = 0
    var inningsCount: Int = 0
    var balls: Int = 0
    var isBatsman: Boolean = false
    lateinit var playerName2: String
    internal var playerId: Int = 0
    internal lateinit var gson: Gson
    var bowlingTypeModel: PerformanceAgainstBowlingTypeModel? = null
    var battingPerformanceAgainst: BattingPerformanceAgainstModel? = null
    var ballWiseBoundary: BallWiseBoundaryModel? = null
    var filterTag: String? = ""

    /**
     * Fetches the ball-wise boundary chart for the current player, innings and match, and shows or
     * hides its card depending on whether graph data came back.
     */
    fun loadBallWiseBoundary() {
        val call = NorviRex.apiClient.getPerformanceAgainstBatsmanChart(
            Utils.udid(requireActivity()),
            NorviRex.getApp().accessToken,
            matchId,
            inning,
            playerId
        )
        // The string is the request tag under which ApiCallManager queues the call; each loader
        // uses its own tag.
        ApiCallManager.enqueue(
            "getBallWiseBoundaryPercentage",
            call,
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // Callbacks can arrive after the fragment is detached; returning before any
                    // requireView()/requireActivity() call avoids an IllegalStateException when
                    // the user has left the screen.
                    if (isAdded.not()) return
                    if (err == null) {
                        gson = Gson()
                        // This cast throws ClassCastException when data is null or not a JSON
                        // object, and nothing in this callback catches it, unlike
                        // loadBattingStats.
                        val jsonObject = response?.data as JsonObject
                        Logger.d("getPerformanceAgainstBatsmen $jsonObject")
                        ballWiseBoundary = gson?.fromJson(
                            jsonObject.toString(),
                            BallWiseBoundaryModel::class.java
                        )

                        requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBatsmen).text =
                            ballWiseBoundary?.graphConfig?.name

                        // The card is hidden both when the model failed to parse into graph data
                        // and when the list is empty, so an empty chart never shows a blank card.
                        if (ballWiseBoundary?.graphData.isNullOrEmpty()) {
                            requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBatsmen).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBatsmen).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBatsmen).visibility =
                                View.VISIBLE
                            // Nested scrolling is turned off so the list scrolls together with the
                            // enclosing scroll container instead of capturing the gesture itself.
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBatsmen).isNestedScrollingEnabled =
                                false
                            val adapter = BallWiseBoundaryPercentageAdapterKt(
                                R.layout.raw_performance_against_batsman,
                                ballWiseBoundary?.graphData,
                                BallWiseBoundaryPercentageAdapterKt.PERFORMANCE_AGAINST_BATSMAN
                            )
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBatsmen).adapter =
                                adapter

                            // The blur overlay is only applied when the card is visible; with no
                            // data it stays unapplied because the card is already gone.
                            applyBlurOverlay(
                                requireView().findViewById<LinearLayout>(R.id.layPerformanceAgainstBatsmenData),
                                requireView().findViewById(R.id.viewPerformanceAgainstBatsmenLock)
                            )
                        }
                    } else {
                        // On an error the card is hidden, not shown with a message, so a failed
                        // chart simply disappears from the page.
                        Logger.d("err $err")
                        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBatsmen).visibility =
                            View.GONE
                    }
                }
            })
    }

    /**
     * Same flow as loadBallWiseBoundary for the bowling-type chart, plus a help video icon driven
     * by graphConfig.helpVideo.
     */
    fun loadBowlingTypePerformance() {
        val call = NorviRex.apiClient.getPerformanceAgainstBowlingTypeChart(
            Utils.udid(
                requireActivity()
            ), NorviRex.getApp().accessToken, matchId, inning, playerId
        )
        ApiCallManager.enqueue(
            "getPerformanceAgainstBowlingType",
            call,
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (isAdded.not()) return
                    if (err == null) {
                        gson = Gson()
                        val jsonObject = response?.data as JsonObject
                        Logger.d("getPerformanceAgainstBowlingType $jsonObject")
                        bowlingTypeModel = gson.fromJson(
                            jsonObject.toString(),
                            PerformanceAgainstBowlingTypeModel::class.java
                        )

                        requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingType).apply {
                            text =
                                bowlingTypeModel?.graphConfig?.name
                            // Selecting the TextView lets a marquee ellipsize scroll a long title,
                            // if the layout declares one.
                            isSelected = true
                        }

                        if (bowlingTypeModel?.performanceAgainstBowlingTypeData.isNullOrEmpty()) {
                            requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBowlingType).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBowlingType).isNestedScrollingEnabled =
                                false
                            val adapter = PerformanceAgainstBowlingTypeAdapterKt(
                                R.layout.raw_performance_against_bowling_type,
                                bowlingTypeModel?.performanceAgainstBowlingTypeData,
                                PerformanceAgainstBowlingTypeAdapterKt.BATTING_INSIGHTS_BOWLING_TYPE
                            )
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBowlingType).adapter =
                                adapter
                        }

                        // The help video icon is only shown when a video link is configured
                        requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainstBowlingType).visibility =
                            if (bowlingTypeModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE

                        // Unlike the boundary chart, the overlay here is applied even when the
                        // data list is empty and the card is hidden.
                        applyBlurOverlay(
                            requireView().findViewById<LinearLayout>(R.id.layPerformanceAgainstBowlingTypeData),
                            requireView().findViewById(R.id.viewPerformanceAgainstBowlLock)
                        )
                    } else {
                        Logger.d("err $err")
                        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility =
                            View.GONE
                    }
                }
            })
    }


    /**
     * Loads the spin versus pace chart; the title is set before the empty check, so it is updated
     * even when the card ends up hidden.
     */
    fun loadSpinVsPacePerformance() {
        val call = NorviRex.apiClient.getPerformanceAgainstSpinPaceChart(
            Utils.udid(
                requireActivity()
            ), NorviRex.getApp().accessToken, matchId, inning, playerId
        )
        ApiCallManager.enqueue(
            "getPerformanceAgainstSpinVsPace",
            call,
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (isAdded.not()) return
                    if (err == null) {
                        gson = Gson()
                        val jsonObject = response?.data as JsonObject
                        Logger.d("getPerformanceAgainstSpinVsPace $jsonObject")
                        battingPerformanceAgainst = gson.fromJson(
                            jsonObject.toString(),
                            BattingPerformanceAgainstModel::class.java
                        )
                        requireView().findViewById<TextView>(R.id.tvPerformanceAgainst).text =
                            battingPerformanceAgainst?.graphConfig?.name

                        if (battingPerformanceAgainst?.graphData.isNullOrEmpty()) {
                            requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).visibility =
                                View.VISIBLE
                            requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).isNestedScrollingEnabled =
                                false
                            val adapter = BattingPerformanceAgainstAdapterKt(
                                R.layout.raw_batting_performance_againts,
                                battingPerformanceAgainst?.graphData
                            )
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).adapter =
                                adapter
                        }

                        requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainst).visibility =
                            if (battingPerformanceAgainst?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE

                        applyBlurOverlay(
                            requireView().findViewById<LinearLayout>(R.id.layPerformanceAgainstData),
                            requireView().findViewById(R.id.viewPerformanceAgainstLock)
                        )
                    } else {
                        Logger.d("err $err")
                        requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility =
                            View.GONE
                    }
                }
            })
    }


    fun loadBattingStats() {
        // The progress dialog is only hidden inside the callback, and the isAdded check returns
        // first, so a detached fragment leaves hideProgress uncalled.
        val progressDialog = Utils.showProgress(requireActivity(), true)
        val call = NorviRex.apiClient.getPlayerBattingMatchData(Utils.udid(
            requireActivity()
        ), NorviRex.getApp().accessToken, matchId, inning, playerId)

        // Only this loader reports errors to the user via the bottom bar; the chart loaders fail
        // silently.
        ApiCallManager.enqueue("get_batting_stat_data", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (isAdded.not()) return
                Utils.hideProgress(progressDialog)
                if (err == null) {

                    // Any exception during parsing or binding is caught and only printed, so a bad
                    // field stops the rest of the binding without crashing the screen.
                    try {
                        gson = Gson()
                        // The non-null assertion throws if a successful response carries no body;
                        // the surrounding catch absorbs that.
                        Logger.d("get_batting_stat_data " + response!!.data)
                        val jsonObject = response.jsonObject
                        playerName2 = jsonObject.optString("player_name")
                        // An empty photo path loads the default placeholder, while a real path
                        // passes -1 as the placeholder resource.
                        if (Utils.isEmptyString(jsonObject.optString("profile_photo")))
                            Utils.setImageFromUrl(
                                requireActivity(),
                                "",
                                requireView().findViewById<CircleImageView>(R.id.imgPlayer),
                                true,
                                true,
                                R.drawable.default_player,
                                false, null, "m", "user_profile/"
                            )
                        else
                            Utils.setImageFromUrl(
                                requireActivity(),
                                jsonObject.optString("profile_photo"),
                                requireView().findViewById<CircleImageView>(R.id.imgPlayer),
                                true,
                                true,
                                -1,
                                false, null, "m", "user_profile/"
                            )

                        filterTag = jsonObject.optString("share_text")
                        // The "runs" value is stored in inningsCount, and tvRun prints it with
                        // balls, e.g. runs 45 and balls 30 give "45 (30)".
                        inningsCount = jsonObject.optInt("runs")
                        balls = jsonObject.optInt("balls")
                        // optString returns an empty string for a missing key, so an absent ball
                        // summary hides the TextView.
                        if (jsonObject.optString("ball_summary").length > 0) {
                            requireView().findViewById<TextView>(R.id.tvBallSummary).text =
                                jsonObject.optString("ball_summary")
                        } else
                            requireView().findViewById<TextView>(R.id.tvBallSummary).visibility =
                                View.GONE

                        requireView().findViewById<TextView>(R.id.tvName).text = playerName2
                        requireView().findViewById<TextView>(R.id.tvRun).text =
                            inningsCount.toString() + " (" + balls + ")"

                        // If "wagon_wheel" is absent, optJSONObject returns null and toString()
                        // gives "null", which Gson turns into a null value rather than throwing.
                        playerWagonWheelData = gson.fromJson(
                            jsonObject.optJSONObject("wagon_wheel").toString(),
                            PlayerWagonWheelData::class.java
                        )

                        val headToHeadArray = jsonObject.optJSONArray("head_to_head")

                        // playerHeadToHeadList is appended to, never cleared, so calling
                        // loadBattingStats twice duplicates the head-to-head entries.
                        if (headToHeadArray != null && headToHeadArray.length() > 0) {
                            for (i in 0 until headToHeadArray.length()) {
                                playerHeadToHeadList.add(
                                    gson.fromJson(
                                        headToHeadArray.optJSONObject(i).toString(),
                                        PlayerHeadToHead::class.java
                                    )
                                )
                            }
                        }

                        // The wagon wheel is drawn only after playerWagonWheelData is assigned
                        // just above, and the head-to-head rows only after the list is filled, so
                        // both calls must stay after the parsing steps.
                        setWagonWheelData()


                        setHeadToHeadData(playerHeadToHeadList, isBatsman, playerId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    Logger.d("err $err")
                    activity?.showBottomErrorBar(err.message)
                }
            }
        })
    }


}

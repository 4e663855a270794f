/*
 * Handles the suggested bowling order API response for the live or the upcoming match insights
 * screen, depending on which public constructor built the callback. After the progress dialog is
 * hidden, a successful response is read twice: the data object goes through Gson into a
 * SuggestedBowlingOrder, and the raw graph_data JSON is turned into one section list per team. For
 * each key in the graph config, each team list gets a header section followed by one section per
 * suggested bowler, or by a single placeholder row when that key has no bowlers. The activity then
 * renders the lists, logs the card and applies the lock overlay, while errors or null keys hide
 * the bowling order card.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrderData
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONObject
import com.norvirex.android.view.SquaredImageView
import java.util.ArrayList

/**
 * The private primary constructor leaves exactly one of the two activity references non-null, and
 * the public constructors pick which screen is served.
 */
class SuggestedBowlingOrderCallback private constructor(
    mProgressDialog: Dialog,
    activity: LiveMatchInsightsActivityKt?,
    private val upcomingActivity: UpcomingMatchInsightsActivityKt?
) : CallbackAdapter() {
    private var mProgressDialog: Dialog? = null
    private var activity: LiveMatchInsightsActivityKt? = null

    init {
        this.mProgressDialog = mProgressDialog
        this.activity = activity
    }

    constructor(mProgressDialog: Dialog, activity: LiveMatchInsightsActivityKt) : this(mProgressDialog, activity, null)

    /** Upcoming match screen. */
    constructor(progressDialog: Dialog, activity: UpcomingMatchInsightsActivityKt) : this(progressDialog, null, activity)

    /**
     * The upcoming path returns early, so everything below runs only for the live activity.
     */
    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        if (upcomingActivity != null) {
            onUpcomingApiResponse(mProgressDialog!!, upcomingActivity, err, response)
            return
        }
        Utils.hideProgress(mProgressDialog)
        if (err != null) {
            Logger.d("err $err")
            // On the live screen an error hides the bowling order card rather than showing it
            // empty.
            activity!!.findViewById<CardView>(R.id.cardBowlingOrder).visibility = View.GONE
        } else {
            activity!!.gson = Gson()
            // A null response, or data that is not a JsonObject, makes this cast throw.
            val dataAllSuggestedBowlingOrder = response?.data as JsonObject
            Logger.d("get_live_suggested_bowling_order_insights $dataAllSuggestedBowlingOrder")
            activity!!.suggestedBowlingOrder =
                activity!!.gson.fromJson(
                    dataAllSuggestedBowlingOrder.toString(),
                    SuggestedBowlingOrder::class.java
                )

            // The team arrays come from the raw org.json object, not the Gson data. JSONObject.get
            // throws if graph_data is missing, and the cast throws if it is not a JSONObject.
            val graphData: JSONObject =
                response.jsonObject.get("graph_data") as JSONObject
            val teamA = graphData.optJSONObject("team_a")
            val teamB = graphData.optJSONObject("team_b")
            // graphConfig must be non-null here. Its keys decide both the order of the sections
            // and which array is read from each team object.
            activity!!.teamKeys = activity!!.suggestedBowlingOrder.graphConfig!!.keys as ArrayList<String>?
            activity!!.teamASuggestedBowlerData = arrayListOf()
            activity!!.teamBSuggestedBowlerData = arrayListOf()
            // Null keys leave nothing to lay out, so the else branch hides the card instead.
            if (activity!!.teamKeys != null) {
                // Example: with keys [P, D], two bowlers under P and none under D, team A's list
                // becomes header P, bowler, bowler, header D, placeholder, which is five sections.
                for (i in activity!!.teamKeys!!.indices) {
                    val compArray = teamA.optJSONArray(activity!!.teamKeys!![i])
                    activity!!.teamASuggestedBowlerData!!.add(
                        SuggestedBowlingSection(
                            true,
                            activity!!.teamKeys!![i]
                        )
                    )


                    // A missing array, for which optJSONArray returns null, and an empty array are
                    // both treated as having no suggestion.
                    if (compArray != null && compArray.length() > 0) {
                        for (j in 0 until compArray.length()) {
                            activity!!.teamASuggestedBowlerData!!.add(
                                SuggestedBowlingSection(
                                    activity!!.gson.fromJson(
                                        compArray[j].toString(),
                                        SuggestedBowlingOrderData::class.java
                                    )
                                )
                            )
                        }
                    } else {
                        // The placeholder carries the no-suggestion string and -1, so every header
                        // is followed by at least one row.
                        activity!!.teamASuggestedBowlerData!!.add(
                            SuggestedBowlingSection(
                                SuggestedBowlingOrderData(
                                    activity!!.getString(R.string.no_suggested_player_for_position),
                                    -1
                                )
                            )
                        )
                    }
                }

                // Team B is built the same way from team_b, using the same keys, so both lists
                // have matching headers in the same order.
                for (i in activity!!.teamKeys!!.indices) {
                    val compArray = teamB.optJSONArray(activity!!.teamKeys!![i])
                    activity!!.teamBSuggestedBowlerData!!.add(
                        SuggestedBowlingSection(
                            true,
                            activity!!.teamKeys!![i]
                        )
                    )


                    if (compArray != null && compArray.length() > 0) {
                        for (j in 0 until compArray.length()) {
                            activity!!.teamBSuggestedBowlerData!!.add(
                                SuggestedBowlingSection(
                                    activity!!.gson.fromJson(
                                        compArray[j].toString(),
                                        SuggestedBowlingOrderData::class.java
                                    )
                                )
                            )
                        }
                    } else {
                        activity!!.teamBSuggestedBowlerData!!.add(
                            SuggestedBowlingSection(
                                SuggestedBowlingOrderData(
                                    activity!!.getString(R.string.no_suggested_player_for_position),
                                    -1
                                )
                            )
                        )
                    }
                }

                // Rendering, card logging and the lock overlay run only when keys were present.
                activity!!.setBowlingOrderData()
                activity!!.logCardView(activity!!.suggestedBowlingOrder.graphConfig?.name)
                val viewBowlingOrderLock = activity!!.findViewById<View>(R.id.viewBowlingOrderLock)
                val lnrBowlingOrderData = activity!!.findViewById<LinearLayout>(R.id.lnrBowlingOrderData)


                activity!!.showLockOverlay(
                    viewBowlingOrderLock,
                    lnrBowlingOrderData,
                    activity!!.suggestedBowlingOrder.graphConfig
                )
            } else {
                activity!!.findViewById<CardView>(R.id.cardBowlingOrder).visibility = View.GONE
            }
        }
    }

    /**
     * The upcoming-screen variant builds the same lists as the live path. Unlike the live path, it
     * still sets the help-video icon, logs the card event and applies the lock overlay when the
     * keys are null and the card has been hidden.
     */
    private fun onUpcomingApiResponse(progressDialog: Dialog, activity: UpcomingMatchInsightsActivityKt, err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(progressDialog)

        if (err != null) {
            Logger.d("err $err")
            activity.findViewById<CardView>(R.id.cardBowlingOrder).visibility = View.GONE
            return
        }

        activity.gson = Gson()
        val data = response?.data as JsonObject
        Logger.d("get_suggested_bowling_order_insights $data")

        activity.suggestedBowlingOrder = activity.gson.fromJson(data.toString(), SuggestedBowlingOrder::class.java)
        // graph_data must be present and must be a JSONObject, otherwise get, the cast or the !!
        // below throws.
        val teamA = response!!.jsonObject.get("graph_data")
        val team_slots_json_data = teamA as JSONObject?
        val team_a = team_slots_json_data!!.optJSONObject("team_a")
        val team_b = team_slots_json_data!!.optJSONObject("team_b")
        activity.teamKeys = activity.suggestedBowlingOrder.graphConfig!!.keys as ArrayList<String>?

        activity.teamASuggestedBowlerData = ArrayList<SuggestedBowlingSection>()
        activity.teamBSuggestedBowlerData = ArrayList<SuggestedBowlingSection>()

        if (activity.teamKeys != null) {
            // Each key adds a header row, then its suggested bowlers or a placeholder row when there are none
            for (i in activity.teamKeys!!.indices) {
                val n_team_slot = team_a.optJSONArray(activity.teamKeys!![i])
                activity.teamASuggestedBowlerData!!.add(SuggestedBowlingSection(true, activity.teamKeys!![i]))
                if (n_team_slot != null && n_team_slot.length() > 0) {

                    for (n_index in 0 until n_team_slot.length()) {

                        val home_data = activity.gson.fromJson(n_team_slot[n_index].toString(), SuggestedBowlingOrderData::class.java)
                        activity.teamASuggestedBowlerData!!.add(SuggestedBowlingSection(home_data))
                    }
                } else {
                    activity.teamASuggestedBowlerData!!.add(SuggestedBowlingSection(SuggestedBowlingOrderData(activity.getString(R.string.no_suggested_player_for_position), -1)))
                }
            }

            for (i in activity.teamKeys!!.indices) {

                val a_team_slot = team_b.optJSONArray(activity.teamKeys!![i])
                activity.teamBSuggestedBowlerData!!.add(SuggestedBowlingSection(true, activity.teamKeys!![i]))
                if (a_team_slot != null && a_team_slot.length() > 0) {

                    for (a_index in 0 until a_team_slot.length()) {
                        val away_data = activity.gson.fromJson(a_team_slot[a_index].toString(), SuggestedBowlingOrderData::class.java)
                        activity.teamBSuggestedBowlerData!!.add(SuggestedBowlingSection(away_data))
                    }
                } else {
                    activity.teamBSuggestedBowlerData!!.add(SuggestedBowlingSection(SuggestedBowlingOrderData(activity.getString(R.string.no_suggested_player_for_position), -1)))

                }
            }

            // Rendering is requested only after both team lists are fully built.
            activity.showBowlingOrder()
        } else {
            activity.findViewById<CardView>(R.id.cardBowlingOrder).visibility = View.GONE
        }

        // The video icon is visible only when helpVideo is non-null and not blank. A null config
        // or a null video yields null, not false, so the icon is hidden.
        activity.findViewById<SquaredImageView>(R.id.ivVideoBowlingOrder).visibility = if(activity.suggestedBowlingOrder.graphConfig?.helpVideo?.isNullOrBlank() == false) View.VISIBLE else View.GONE
        activity.logCardEvent(activity.suggestedBowlingOrder.graphConfig?.name)
        activity.applyLockOverlay(activity.findViewById<LinearLayout>(R.id.lnrBowlingOrderData), activity.findViewById<View>(R.id.viewBowlingOrderLock), activity.suggestedBowlingOrder.graphConfig)
    }
}

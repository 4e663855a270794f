/*
 * Loads the statistics for one ground and shows them as two grids in this fragment. setData stores
 * the id and calls loadGroundStats. That method shows a progress dialog and enqueues the API call.
 * When the response arrives, it hides the dialog and either shows the error or parses the
 * "statistics" object. The "stats" and "average_score" arrays become StatesModel lists, and each
 * list is bound to its own RecyclerView through a StatesAdapter. The fragment's view must already
 * exist when the response arrives, because the callback looks up both grids with requireView.
 */
package com.norvirex.norvirex.booking

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.StatesAdapter
import com.norvirex.norvirex.model.StatesModel
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import org.json.JSONObject

class GroundStatsFragmentKt : Fragment() {

    /**
     * Holds the last id passed to setData. loadGroundStats takes its id as a parameter and does
     * not read this field.
     */
    var groundId: Int = 0

    fun loadGroundStats(groundId: Int) {
        // The dialog is shown before the request and hidden first thing in the callback, so it
        // closes on both the error path and the success path.
        val progressDialog: Dialog? = Utils.showProgress(activity, true)

        val myCoachesCall = NorviRex.apiClient.getGroundStatistics(Utils.udid(activity),
            NorviRex.getApp().accessToken,groundId
        )
        ApiCallManager.enqueue("get-award-list",
            myCoachesCall,
            object : CallbackAdapter() {
                override fun onApiResponse(
                    error: ErrorResponse?,
                    response: BaseResponse?
                ) {
                    Utils.hideProgress(progressDialog)
                    // On an API error only the message is shown. The method returns before the
                    // response is touched, so both grids keep whatever they showed before.
                    if (error != null) {
                        Logger.d("err " + error)
                        activity?.showBottomErrorBar(error.message)
                        return
                    }
                    try {
                        // If response is null here, the !! throws and the catch below reports it
                        // in the error bar.
                        val data = response!!.data.toString()
                        // The payload is re-parsed from its string form and must look like
                        // {"statistics": {"stats": [...], "average_score": [...]}}. A missing key
                        // makes getJSONObject or getJSONArray throw JSONException, which the catch
                        // below reports.
                        val json = JSONObject(data).getJSONObject("statistics")
                        Logger.d("JSON DATA:$json")
                        val stats = json.getJSONArray("stats")

                        val gson = Gson()
                        val listStates = ArrayList<StatesModel>()
                        var jsonStates: JSONObject? = null

                        // An empty array skips the loop, but the grid is still bound below with an
                        // empty list.
                        if (stats != null && stats.length() > 0) {
                            (0 until stats.length()).forEach { status ->
                                jsonStates = stats.getJSONObject(status)

                                // Each element is turned back into a string so Gson can map it
                                // onto StatesModel by field name.
                                listStates.add(gson.fromJson(jsonStates.toString(), StatesModel::class.java))
                                Logger.e("Stat Data is:$jsonStates")
                            }
                        }

                        // Both grids use Utils.calculateNoOfColumns with the same argument of 120,
                        // so they get the same column count.
                        requireView().findViewById<RecyclerView>(R.id.rvStats).layoutManager = GridLayoutManager(
                            activity, Utils.calculateNoOfColumns(activity, 120)
                        )

                        requireView().findViewById<RecyclerView>(R.id.rvStats).adapter = StatesAdapter(
                            activity,
                            R.layout.raw_player_states,
                            listStates
                        )



                        // This array is read only after the stats grid is bound. If
                        // "average_score" is missing, the stats grid stays filled while the error
                        // bar reports the failure.
                        val averageScore = json.getJSONArray("average_score")

                        val listAvgStates = ArrayList<StatesModel>()

                        if (averageScore != null && averageScore.length() > 0) {
                            (0 until averageScore.length()).forEach { status ->
                                jsonStates = averageScore.getJSONObject(status)

                                listAvgStates.add(gson.fromJson(jsonStates.toString(), StatesModel::class.java))
                                Logger.e("Average Score Data is:$jsonStates")
                            }
                        }

                        requireView().findViewById<RecyclerView>(R.id.rvAverageScore).layoutManager = GridLayoutManager(
                            activity, Utils.calculateNoOfColumns(activity, 120)
                        )

                        // Same adapter and row layout as the stats grid, so both grids render
                        // items the same way.
                        requireView().findViewById<RecyclerView>(R.id.rvAverageScore).adapter = StatesAdapter(
                            activity,
                            R.layout.raw_player_states,
                            listAvgStates
                        )

                    } catch (e: Exception) {
                        // Catches JSON and Gson failures, a null response, and requireView
                        // throwing when the view is gone. The error bar shows the exception
                        // message, or its toString when the message is null.
                        e.printStackTrace()
                        activity?.showBottomErrorBar(e.message ?: e.toString())
                    }
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The inflated layout must contain rvStats and rvAverageScore, which the response callback
        // looks up.
        return inflater.inflate(R.layout.fragment_ground_stats, container, false)
    }

    /**
     * Each call starts a new request, and every response that arrives rebinds both grids.
     */
    fun setData(ground: Int) {
        groundId = ground
        loadGroundStats(groundId)
    }
}

/*
 * Loads the user's teams once the view is created and shows them in a three-column grid, with
 * ticks toggled by MyTeamsAdapterKt. The teams list is the single store: each response refills it,
 * the same list is handed to a new adapter, and selectedTeams reads the isSelected flags from it.
 * onStop cancels the tagged request and remembers whether it was still running, and onStart then
 * reloads, so stopping mid-load does not leave the grid unfilled.
 */
package com.norvirex.norvirex.tournament

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Team
import org.json.JSONArray

/**
 * The user's own teams in a grid with multiple selection, for adding them to a tournament.
 * selectedTeams gives the teams ticked so far.
 */
class MyTeamsFragmentKt : Fragment() {

    /**
     * The same instance is given to the adapter, so clearing or adding here changes what the
     * adapter shows.
     */
    private val teams = ArrayList<Team>()
    private var adapter: MyTeamsAdapterKt? = null
    private var loading = false
    private var reloadOnStart = false

    /**
     * Builds a new list on each read, so changing it does not affect the selection.
     */
    val selectedTeams: ArrayList<Team>
        get() = ArrayList(teams.filter { it.isSelected })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_my_teams_select, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvMyTeamsSelect)
        recyclerView.layoutManager = GridLayoutManager(activity, 3)
        // Registered before any adapter exists; getOrNull ignores a tap whose index is not in
        // teams.
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(a: BaseQuickAdapter<*, *>?, v: View, position: Int) {
                val team = teams.getOrNull(position) ?: return
                adapter?.onTeamClick(position, team)
            }
        })
        loadTeams(view)
        return view
    }

    private fun loadTeams(view: View) {
        view.findViewById<ProgressBar>(R.id.pbMyTeamsSelect).visibility = View.VISIBLE
        loading = true
        val childIds = NorviRex.getApp().yourAppConfig?.childAssociationIds
        ApiCallManager.enqueue("my_team_select", NorviRex.apiClient.getMyTeam(Utils.udid(activity),
            NorviRex.getApp().accessToken, childIds, null, null, 100), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // Cleared even when the fragment is no longer added, so loading reflects only
                // whether a request is in flight.
                loading = false
                if (!isAdded) return
                view.findViewById<ProgressBar>(R.id.pbMyTeamsSelect).visibility = View.GONE
                // The list is emptied on every response, including failures. An error therefore
                // leaves no stale teams, and the empty text shows the error message.
                teams.clear()
                if (err == null) {
                    val data: JSONArray? = response?.jsonArray
                    // A null array gives zero iterations, which is why data!! below cannot fail.
                    for (i in 0 until (data?.length() ?: 0)) {
                        teams.add(Team(data!!.getJSONObject(i)))
                    }
                }
                val empty = view.findViewById<TextView>(R.id.tvMyTeamsEmpty)
                if (teams.isEmpty()) {
                    empty.visibility = View.VISIBLE
                    empty.text = err?.message ?: getString(R.string.t2_no_my_teams)
                } else {
                    empty.visibility = View.GONE
                }
                // A fresh adapter is made on each response, over the same teams list.
                adapter = MyTeamsAdapterKt(R.layout.raw_team_data_grid_activity, teams, true)
                view.findViewById<RecyclerView>(R.id.rvMyTeamsSelect).adapter = adapter
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Set only by onStop, when a request was still in flight.
        if (reloadOnStart) {
            reloadOnStart = false
            view?.let { loadTeams(it) }
        }
    }

    override fun onStop() {
        // Read before cancelling, so a request cut off by this stop is sent again on the next
        // start.
        reloadOnStart = loading
        ApiCallManager.cancelCall("my_team_select")
        super.onStop()
    }
}

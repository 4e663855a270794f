/*
 * Shows a tournament's teams in a three-column grid and handles adding more. onCreateView wires
 * pull-to-refresh to loadTeams, the add button to addTeams, and grid taps to the team profile. The
 * host calls setData, which stores the tournament id, scorer flag and status, toggles the add
 * button and loads the list. loadTeams replaces the shared teams list, and showTeams then shows
 * either the grid or an empty state. Teams chosen in AddTeamInTournamentOptionsActivityKt come
 * back through onActivityResult, are posted as id/name pairs, and trigger a reload.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BlankStatVideoFragment
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.AddTeamsToTournamentRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.team.TeamDetailProfileActivity
import com.orhanobut.logger.Logger
import org.json.JSONArray

/**
 * Teams tab of a tournament: the tournament's teams in a grid. Organisers and scorers can add
 * teams (AddTeamInTournamentOptionsActivityKt); the selected teams are then added to the
 * tournament and the list reloads. With no teams the blank-state video card is shown, whose
 * button calls addTeams().
 */
class TournamentTeamFragment : Fragment() {

    /**
     * This stays 0 until setData runs, so a pull-to-refresh before then requests tournament id 0.
     */
    private var tournamentId = 0
    private var isTournamentScorer = false
    /**
     * Only the value 3 is checked here: it hides the add button in setData and blocks addTeams.
     */
    private var tournamentStatus = 0
    /**
     * The adapter and the tap handler share this one list, so a grid position indexes the same
     * team in both.
     */
    private val teams = ArrayList<Team>()
    private var adapter: MyTeamsAdapterKt? = null
    private var recyclerView: RecyclerView? = null
    private var swipe: SwipeRefreshLayout? = null
    /**
     * onActivityResult matches this code to recognise the return from the add-team screen.
     */
    private val addTeamsRequestCode = 11

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_tournament_teams, container, false)
        recyclerView = view.findViewById(R.id.rvTournamentTeams)
        recyclerView?.layoutManager = GridLayoutManager(activity, 3)
        swipe = view.findViewById(R.id.swipeTournamentTeams)
        swipe?.setOnRefreshListener { loadTeams() }
        // The listener is set no matter how the button is shown; addTeams repeats the status check
        // itself.
        view.findViewById<Button>(R.id.btnAddTournamentTeams).setOnClickListener { addTeams() }
        recyclerView?.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // getOrNull ignores a tap whose position is no longer in the list after a reload.
                val team = teams.getOrNull(position) ?: return
                val intent = Intent(activity, TeamDetailProfileActivity::class.java)
                intent.putExtra("teamId", team.pk_teamID.toString())
                startActivity(intent)
                Utils.activityChangeAnimationSlide(activity, true)
            }
        })
        return view
    }

    /**
     * Called by the host once the tournament detail has loaded.
     */
    fun setData(tournamentId: Int, isTournamentScorer: Boolean, tournamentStatus: Int) {
        this.tournamentId = tournamentId
        this.isTournamentScorer = isTournamentScorer
        this.tournamentStatus = tournamentStatus
        // The view is null if setData runs before onCreateView. The button state is then left
        // alone, but the data is still stored. With a scorer and status 3, the button is hidden.
        view?.findViewById<Button>(R.id.btnAddTournamentTeams)?.visibility =
            if (isTournamentScorer && tournamentStatus != 3) View.VISIBLE else View.GONE
        loadTeams()
    }

    fun loadTeams() {
        // A fragment that is not attached sends no request.
        if (!isAdded) return
        swipe?.isRefreshing = true
        ApiCallManager.enqueue("get_tournament_team", NorviRex.apiClient.getTournamentTeam(Utils.udid(activity),
            NorviRex.getApp().accessToken, tournamentId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The response can arrive after the fragment is detached; in that case the UI is
                // not touched.
                if (!isAdded) return
                swipe?.isRefreshing = false
                if (err != null) {
                    Logger.d("get_tournament_team err $err")
                    activity?.showBottomErrorBar(err.message)
                    return
                } else {
                    try {
                        // Rows are parsed into a separate list first. A bad row leaves the old
                        // teams in place and skips showTeams; the spinner is already stopped.
                        val array = JSONArray(response!!.data.toString())
                        val loaded = ArrayList<Team>()
                        for (i in 0 until array.length()) {
                            loaded.add(Team(array.getJSONObject(i)))
                        }
                        teams.clear()
                        teams.addAll(loaded)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return
                    }
                }
                showTeams()
            }
        })
    }

    private fun showTeams() {
        // Nothing is drawn until the fragment has a view.
        val root = view ?: return
        if (teams.isEmpty()) {
            recyclerView?.visibility = View.GONE
            root.findViewById<View>(R.id.frmTournamentTeamsBlank).visibility = View.VISIBLE
            // For scorers the video fragment is added only once; the findFragmentById check stops
            // each empty reload from replacing it. commitAllowingStateLoss lets this happen even
            // after the state has been saved.
            if (isTournamentScorer && childFragmentManager.findFragmentById(R.id.frmTournamentTeamsBlank) == null) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.frmTournamentTeamsBlank, BlankStatVideoFragment.newInstance("MY_TOURNAMENT_TEAMS"))
                    .commitAllowingStateLoss()
            } else if (!isTournamentScorer) {
                val error = root.findViewById<TextView>(R.id.tvTournamentTeamsError)
                error.visibility = View.VISIBLE
                error.text = getString(R.string.error_no_teams_in_tounrnament)
            }
        } else {
            recyclerView?.visibility = View.VISIBLE
            root.findViewById<View>(R.id.frmTournamentTeamsBlank).visibility = View.GONE
            root.findViewById<View>(R.id.tvTournamentTeamsError).visibility = View.GONE
            // A fresh adapter over the shared teams list is created on every non-empty load.
            adapter = MyTeamsAdapterKt(R.layout.raw_team_data_grid_activity, teams, false)
            recyclerView?.adapter = adapter
        }
    }

    /**
     * Opens the add-team options (my teams, new teams, search, QR). A finished tournament takes
     * no more teams.
     */
    fun addTeams() {
        // With status 3, the end alert appears only if the host is TournamentMatchesActivity;
        // otherwise the tap does nothing.
        if (tournamentStatus == 3) {
            (activity as? TournamentMatchesActivity)?.showTournamentEndAlert()
            return
        }
        val intent = Intent(activity, AddTeamInTournamentOptionsActivityKt::class.java)
        intent.putExtra("tournament_id", tournamentId)
        intent.putExtra("extra_is_toernament_scorer", isTournamentScorer)
        startActivityForResult(intent, addTeamsRequestCode)
        Utils.activityChangeAnimationSlide(activity, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled results are ignored.
        if (requestCode != addTeamsRequestCode || resultCode != Activity.RESULT_OK) return
        val array = JsonArray()
        // A search returns a single Parcelable team. Otherwise the same key holds a Serializable
        // list of teams.
        if (data != null && data.hasExtra("from_search")) {
            val team = data.extras?.getParcelable<Team>("Selected Team")
            if (team != null) array.add(teamJson(team))
        } else if (data != null && data.hasExtra("Selected Team")) {
            @Suppress("UNCHECKED_CAST")
            val selected = data.extras?.getSerializable("Selected Team") as? ArrayList<Team>
            selected?.forEach { array.add(teamJson(it)) }
        }
        // If nothing was selected, the list is just reloaded and no add request is sent.
        if (array.size() == 0) {
            loadTeams()
            return
        }
        val dialog = Utils.showProgress(activity, true)
        // The tournament id is sent as a string.
        val request = AddTeamsToTournamentRequestKt(array, tournamentId.toString())
        ApiCallManager.enqueue("add_teams_to_tournament", NorviRex.apiClient.addTeamsToTournament(Utils.udid(activity),
            NorviRex.getApp().accessToken, request), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (err != null) {
                    activity?.showBottomErrorBar(err.message)
                    return
                }
                // The list reloads only after a successful add; on error the current grid stays as
                // it is.
                loadTeams()
            }
        })
    }

    /**
     * Only team_id and name are sent for each team.
     */
    private fun teamJson(team: Team): JsonObject {
        val obj = JsonObject()
        obj.addProperty("team_id", team.pk_teamID)
        obj.addProperty("name", team.name)
        return obj
    }

    override fun onStop() {
        // Only the list fetch is cancelled here; an add_teams_to_tournament call that is still
        // running is not.
        ApiCallManager.cancelCall("get_tournament_team")
        super.onStop()
    }
}

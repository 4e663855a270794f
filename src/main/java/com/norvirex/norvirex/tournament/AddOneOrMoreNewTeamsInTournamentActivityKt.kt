package com.norvirex.norvirex.tournament

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.AddTeamRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Team
import org.json.JSONObject

/**
 * Creates one or more new teams for a tournament ("tournament_id" extra) from typed names, in the
 * user's city. A name typed in search arrives in "from_search". The created teams are returned as
 * a Serializable ArrayList<Team> under "Selected Team".
 */
class AddOneOrMoreNewTeamsInTournamentActivityKt : MultiLingualBaseActivity() {

    private var tournamentId = 0
    private val created = ArrayList<Team>()
    private val createdNames = HashSet<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_new_tournament_teams)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarNewTeams))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.t2_add_new_teams)
        tournamentId = intent.extras?.get("tournament_id")?.toString()?.toIntOrNull() ?: 0
        val fromSearch = intent.extras?.get("from_search") as? String
        addNameField(fromSearch ?: "")
        findViewById<TextView>(R.id.tvAddAnotherTeam).setOnClickListener { addNameField("") }
        findViewById<Button>(R.id.btnCreateTeams).setOnClickListener { createTeams() }
    }

    private fun addNameField(text: String) {
        val field = EditText(this)
        field.hint = getString(R.string.t2_team_name_hint)
        field.setSingleLine(true)
        field.setText(text)
        findViewById<LinearLayout>(R.id.lnrNewTeamNames).addView(field)
    }

    private fun teamNames(): List<String> {
        val container = findViewById<LinearLayout>(R.id.lnrNewTeamNames)
        val names = ArrayList<String>()
        for (i in 0 until container.childCount) {
            val name = (container.getChildAt(i) as EditText).text.toString().trim()
            if (name.isNotEmpty()) names.add(name)
        }
        return names
    }

    private fun createTeams() {
        val names = teamNames()
        if (names.isEmpty()) {
            showBottomErrorBar(getString(R.string.t2_enter_team_name))
            return
        }
        createNext(names.filter { it !in createdNames }, 0)
    }

    /**
     * Teams are created one after another; an error stops the chain and keeps the screen open.
     */
    private fun createNext(names: List<String>, index: Int) {
        if (index >= names.size) {
            val data = Intent()
            data.putExtra("Selected Team", created)
            setResult(Activity.RESULT_OK, data)
            finish()
            return
        }
        val cityId = NorviRex.getApp().currentUser?.cityId ?: 0
        val request = AddTeamRequest(names[index], cityId.toString(), tournamentId.toString())
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("add_team", NorviRex.apiClient.addTeam(Utils.udid(this), NorviRex.getApp().accessToken, request), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (err != null) {
                    showBottomErrorBar(err.message)
                    return
                }
                createdNames.add(names[index])
                try {
                    created.add(Team(JSONObject(response!!.data.toString())))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                createNext(names, index + 1)
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

package com.norvirex.norvirex.tournament

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.Button
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R

/**
 * Picks one or more of the user's own teams for a tournament. Done returns RESULT_OK with the
 * chosen teams as a Serializable ArrayList<Team> under "Selected Team".
 */
class AddTeamInTournamentFromMyTeamsActivityKt : MultiLingualBaseActivity() {

    private var myTeamsFragment: MyTeamsFragmentKt? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_tournament_teams_list)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarAddTeams))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.t2_add_teams_from_my_teams)
        val fragment = MyTeamsFragmentKt()
        myTeamsFragment = fragment
        supportFragmentManager.beginTransaction().replace(R.id.frmAddTeamsContent, fragment).commit()
        findViewById<Button>(R.id.btnAddTeamsDone).setOnClickListener {
            val selected = myTeamsFragment?.selectedTeams ?: ArrayList()
            if (selected.isEmpty()) {
                showBottomErrorBar(getString(R.string.t2_select_one_team))
                return@setOnClickListener
            }
            val data = Intent()
            data.putExtra("Selected Team", selected)
            setResult(Activity.RESULT_OK, data)
            finish()
            Utils.activityChangeAnimationSlide(this, false)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

/*
 * Reads from the intent which player is being replaced and whether a bowler, a fielder or a
 * batsman is being changed. That choice sets the title, the top message and which squad query
 * fills a three-column grid through PlayerSelectionAdapter. The current player is preselected in
 * the grid and remembered as oldPlayer. Each tap records the tapped player as selectedPlayer. Done
 * returns the new player, the old player and both position extras to the caller with RESULT_OK.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerDetail
import kotlinx.android.synthetic.main.activity_changes_player.*

/**
 * Lets the user pick a different batsman, bowler or fielder from the playing squad.
 */
class ChangesPlayerActivityKt : BaseActivity() {

    // This is the player being replaced. Its playerId is matched against each squad entry's
    // pkPlayerId, and its name fills the top message.
    var playerDetail: PlayerDetail? = null
    internal var playerAdapter: PlayerSelectionAdapter? = null
    internal var playerDataSet = ArrayList<Player>()
    var teamId = 0
    var matchId = 0
    // position and parentPosition are only read from the extras and passed back unchanged in the
    // result.
    var position = 0
    var parentPosition = 0
    // This stays null until the user taps a grid item, because only the click listeners assign it.
    var selectedPlayer: Player? = null
    var isBowlerChange = false
    var isFielderChange = false
    // This is the squad entry whose pkPlayerId equals playerDetail.playerId. It remains null when
    // no entry matches.
    var oldPlayer: Player? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_changes_player)
        // Missing extras fall back to false or 0. The bowler flag is tested first, so if both
        // flags are true the bowler title and message are used.
        isBowlerChange = intent.extras?.getBoolean("extra_is_bowler_change") ?: false
        isFielderChange = intent.extras?.getBoolean("extra_fielder_change") ?: false
        playerDetail = intent.extras?.getParcelable("extra_player")
        teamId = intent.extras?.getInt("teamId") ?: 0
        matchId = intent.extras?.getInt("match_id") ?: 0
        position = intent.extras?.getInt("position") ?: 0
        parentPosition = intent.extras?.getInt("extra_parent_position") ?: 0

        supportActionBar!!.elevation = 0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        recyclePlayers!!.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        if (isBowlerChange) {
            title = getString(R.string.title_change_bowler)

            tvTopTitle.text =
                Utils.getSpanTextSingle(this, getString(R.string.chnange_bower_top_msg, playerDetail!!.playerName), playerDetail!!.playerName)

            loadBowlerPlayers()
        } else if (isFielderChange) {
            title = getString(R.string.title_change_fielder)

            tvTopTitle.text = Utils.getSpanTextSingle(this, getString(R.string.chnange_fielder_top_msg, playerDetail!!.playerName), playerDetail!!.playerName)

            // Fielder mode fills the grid from the same bowler squad query as bowler mode.
            loadBowlerPlayers()
        } else {
            title = getString(R.string.title_change_batsman)

            tvTopTitle.text =
                Utils.getSpanTextSingle(this, getString(R.string.chnange_batsman_top_msg, playerDetail!!.playerName), playerDetail!!.playerName)

            loadBatsmanPlayers()
        }

        btnDone.setOnClickListener {
            onDoneClicked(it)
        }
    }

    private fun onDoneClicked(view: View) {
        // Pressing Done does nothing until a player has been tapped. Preselecting the current
        // player sets only the adapter's selectedPos, not selectedPlayer.
        if (playerAdapter != null && selectedPlayer != null) {
            val intent = Intent()
            // The caller must read the same key strings, including "Selected Player" with its
            // space, to get these values back.
            intent.putExtra("Selected Player", selectedPlayer)
            intent.putExtra("extra_old_player", oldPlayer)
            intent.putExtra("position", position)
            intent.putExtra("extra_parent_position", parentPosition)

            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    fun loadBatsmanPlayers() {
        playerDataSet = NorviRex.getApp().database.getPlayersFromPlayingSquad(teamId, matchId, "")

        playerAdapter = PlayerSelectionAdapter(R.layout.raw_team_player_grid_activity, playerDataSet, this)

        recyclePlayers.adapter = playerAdapter

        // The search stops at the first match. For example, if playerDetail.playerId is 42 and the
        // entry at index 3 has pkPlayerId 42, then oldPlayer is playerDataSet[3] and selectedPos
        // is 3.
        for (i in playerDataSet.indices) {
            if (playerDetail!!.playerId == playerDataSet[i].pkPlayerId) {
                oldPlayer = playerDataSet[i]
                playerAdapter!!.selectedPos = i
                break
            }
        }
        playerAdapter!!.notifyDataSetChanged()
        // pos indexes playerDataSet, which is the same list given to the adapter, so the tapped
        // row and the stored player agree.
        recyclePlayers!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, pos: Int) {
                // Tapping another player replaces the earlier selection, and notifyDataSetChanged
                // redraws the grid with the new selectedPos.
                selectedPlayer = playerDataSet[pos]
                playerAdapter!!.selectedPos = pos
                playerAdapter!!.notifyDataSetChanged()
            }
        })
    }

    fun loadBowlerPlayers() {
        playerDataSet = NorviRex.getApp().database.getPlayersFromPlayingSquadForBowler(teamId, matchId, "")

        playerAdapter = PlayerSelectionAdapter(R.layout.raw_team_player_grid_activity, playerDataSet, this)

        recyclePlayers.adapter = playerAdapter

        for (i in playerDataSet.indices) {
            if (playerDetail!!.playerId == playerDataSet[i].pkPlayerId) {
                oldPlayer = playerDataSet[i]
                playerAdapter!!.selectedPos = i
                break
            }
        }
        playerAdapter!!.notifyDataSetChanged()
        recyclePlayers!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, pos: Int) {
                selectedPlayer = playerDataSet[pos]
                playerAdapter!!.selectedPos = pos
                playerAdapter!!.notifyDataSetChanged()

            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}

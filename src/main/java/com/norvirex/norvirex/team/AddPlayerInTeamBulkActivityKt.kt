/*
 * Lets the user enter several players (name and mobile) in an editable list and submit them to an
 * existing team in one request. The screen opens with eleven blank rows; rows can be added or
 * removed, and blank rows are ignored by validation, the request body and the response handling
 * alike. On Done, the rows are validated, then sent with the team id. The response decides what
 * happens next: the screen either returns the added players to the caller and finishes, or stays
 * open with rows removed or flagged. addedPlayerList and hasAddedPlayers carry players added by
 * earlier submits through to the back-press result.
 */
package com.norvirex.norvirex.team

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.matches.AddNewPlayerAdapter
import com.norvirex.norvirex.model.Country
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * Both the rows on screen and the submit result flow through playerAdapter's data, which is
 * created over the players list.
 */
class AddPlayerInTeamBulkActivityKt : MultiLingualBaseActivity() {

    /**
     * Team read from the "team_name" extra; its pk_teamID is sent as team_id and logged to
     * analytics, and it stays null when the extra is absent.
     */
    private var team: Team? = null
    /**
     * Row list handed to the adapter; code here adds and removes rows in it, then notifies the
     * adapter of the changed position.
     */
    private val players = ArrayList<Player>()
    /**
     * Inclusive lower bound on the trimmed mobile length, checked in validatePlayers only when the
     * country has email login disabled.
     */
    internal var minLength: Int = 10
    /**
     * Inclusive upper bound paired with minLength.
     */
    internal var maxLength: Int = 10
    /**
     * Defaults used when no user is signed in; initViews replaces them with the current user's
     * values.
     */
    private var countryId: Int = 1
    private var countryCode: String? = ""
    /**
     * May stay null if the lookup finds nothing, in which case the phone length check is skipped
     * entirely.
     */
    private var country: Country? = null
    private var playerAdapter: AddNewPlayerAdapter? = null


    /**
     * Set once a response in the reconciliation branch reports added players; onBackPressed reads
     * it to decide whether to return a result.
     */
    private var hasAddedPlayers: Boolean = false
    /**
     * Accumulates players parsed from every successful response and is never cleared, so repeated
     * submits append to it.
     */
    val addedPlayerList: ArrayList<Player> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_one_or_more_new_team)
        initViews()
        setClickListeners()
    }

    /**
     * The toolbar Up button is routed through onBackPressed so it returns the same result as the
     * system back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Prepares the toolbar, hides the team-name card, reads the intent extras and resolves the
     * country before building the initial rows, because the rows and the adapter both need
     * countryCode and country.
     */
    private fun initViews() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true) // show back button
        title = getString(R.string.add_players_in_bulk)

        findViewById<CardView>(R.id.cardAddTeam).visibility = View.GONE
        if (intent != null && intent.hasExtra("team_name")) {
            team = intent?.getParcelableExtra("team_name")
        }

        // The search text is written into the team-name field even though its card was hidden
        // above.
        if (intent != null && intent.hasExtra("from_search")) {
            findViewById<EditText>(R.id.etTeamName).setText(intent?.extras?.getString("from_search"))
        }

        // Both values come from the signed-in user when there is one; otherwise fixed defaults are
        // used, and the country is then looked up from whichever id was chosen.
        countryCode = if (NorviRex.getApp().currentUser != null)
            NorviRex.getApp().currentUser.countryCode
        else
            "+91"

        countryId = if (NorviRex.getApp().currentUser != null)
            NorviRex.getApp().currentUser.countryId
        else
            1
        country = NorviRex.getApp().database.getCountryFromId(countryId)

        prePopulateFirst11Players()
    }

    /**
     * Adds eleven blank rows and creates the adapter in bulk mode. The adapter is only created
     * while still null, so a second call would add rows without notifying the adapter.
     */
    private fun prePopulateFirst11Players() {

        for (i in 0 until 11) {
            players.add(createEmptyPlayer())
        }
        if (playerAdapter == null && players.isNotEmpty()) {
            playerAdapter = AddNewPlayerAdapter(R.layout.raw_add_new_player_list_item, players, false).apply {
                isAddInBulk = true
            }
            playerAdapter?.country = country
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView).adapter = playerAdapter

            // Focus is posted so it runs after the RecyclerView has laid out the first row; before
            // that the name field cannot be found and the nullable cast just skips it.
            findViewById<RecyclerView>(R.id.recyclerView).post {
                focusFirstPlayerName()
            }
        }
    }


    /**
     * Each new row starts with an empty name and the current country code; the mobile is left at
     * the Player default.
     */
    private fun createEmptyPlayer(): Player {
        return Player().apply {
            name = ""
            countryCode = this@AddPlayerInTeamBulkActivityKt.countryCode
        }
    }

    private fun setClickListeners() {
        findViewById<com.norvirex.android.view.Button>(R.id.btnAddOneMore).setOnClickListener {
            onAddOneMoreClicked(it)
        }
        findViewById<com.norvirex.android.view.Button>(R.id.btnDone).setOnClickListener {
            onDoneClicked(it)
        }

        // Only child clicks are handled. A tap on a row's close button removes that row only while
        // the adapter holds more than one row, so at least one row always remains.
        findViewById<RecyclerView>(R.id.recyclerView).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view?.id == R.id.btnClose && (playerAdapter?.data?.size ?: 0) > 1) {
                    removePlayer(position)
                }
            }
        })
    }

    /**
     * Negative positions (such as a row no longer attached) are ignored. The list is changed first
     * and the adapter is then told which position disappeared.
     */
    private fun removePlayer(position: Int) {
        if (position < 0) return
        if (playerAdapter != null) {
            players.removeAt(position)
            if (players.size == 0) {
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            } else {
                playerAdapter?.notifyItemRemoved(position)
            }
        }
    }


    private fun onAddOneMoreClicked(view: View) {
        addPlayer(createEmptyPlayer())
    }

    /**
     * Appends a row and shows the list. The adapter is created on first use; otherwise only the
     * inserted position is notified.
     */
    private fun addPlayer(player: Player?) {
        if (player == null) return

        players.add(player)

        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

        if (playerAdapter == null) {
            playerAdapter = AddNewPlayerAdapter(R.layout.raw_add_new_player_list_item, players, false).apply {
                isAddInBulk = true
            }
            playerAdapter?.country = country
            findViewById<RecyclerView>(R.id.recyclerView).adapter = playerAdapter
        } else {
            playerAdapter?.notifyItemInserted(players.size - 1)
        }

        // The one-second delay gives the inserted row time to be laid out before
        // focusLastPlayerName looks up its name field.
        findViewById<RecyclerView>(R.id.recyclerView).postDelayed({
            focusLastPlayerName()
        }, 1000)
    }

    /**
     * Scrolls to the last row and focuses its name field. If the row is not yet bound, the
     * nullable cast yields null and no focus change happens.
     */
    private fun focusLastPlayerName() {
        val last = players.size - 1
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager?.scrollToPosition(last)

        val viewHolder = playerAdapter?.getViewByPosition(findViewById<RecyclerView>(R.id.recyclerView), players.size - 1, R.id.etPlayerName) as EditText?
        viewHolder?.requestFocus()

    }

    private fun focusFirstPlayerName() {
        val viewHolder = playerAdapter?.getViewByPosition(findViewById<RecyclerView>(R.id.recyclerView), 0, R.id.etPlayerName) as EditText?
        viewHolder?.requestFocus()
    }


    /**
     * These helpers each find one child view of the row at a position and either focus it or set
     * an error; a row with no bound view is silently skipped.
     */
    private fun focusPhoneNumberAt(position: Int) {
        val viewHolder = playerAdapter?.getViewByPosition(findViewById<RecyclerView>(R.id.recyclerView), position, R.id.etPhoneNumber) as EditText?
        viewHolder?.requestFocus()
    }

    private fun focusEmptyNameAt(position: Int) {
        val vh = playerAdapter?.getViewByPosition(findViewById<RecyclerView>(R.id.recyclerView), position, R.id.etPlayerName) as EditText?
        vh?.requestFocus()
    }

    private fun focusInvalidNameAt(position: Int) {
        val vh = playerAdapter?.getViewByPosition(findViewById<RecyclerView>(R.id.recyclerView), position, R.id.etPlayerName) as EditText?
        vh?.requestFocus()
    }

    private fun showPhoneNumberError(position: Int) {
        val layout = playerAdapter?.getViewByPosition(findViewById<RecyclerView>(R.id.recyclerView), position, R.id.ilPhoneNumber) as TextInputLayout?
        layout?.error = getString(R.string.error_please_enter_valid__phone_number)
    }

    /**
     * Used for inactive players: the error text shown on the name field is the "unverified"
     * string.
     */
    private fun showNameError(position: Int) {
        val layout = playerAdapter?.getViewByPosition(findViewById<RecyclerView>(R.id.recyclerView), position, R.id.ilName) as TextInputLayout?
        layout?.error = getString(R.string.unverified)
    }

    /**
     * Sends the request only after every filled-in row passes validation.
     */
    private fun onDoneClicked(view: View) {
        if (validatePlayers(true)) {
            addPlayersToTeam()
        }
    }

    /**
     * Checks non-blank rows in order and stops at the first failure, scrolling to that row and
     * posting focus to the field at fault; isShowError only suppresses the bottom bar, not the
     * scroll or focus. For example, with rows [blank, "Ann" with no mobile, blank] and email login
     * disabled, validCount becomes 1 and row 1 fails the phone check, so false is returned.
     */
    private fun validatePlayers(isShowError: Boolean): Boolean {
        Utils.hideSoftKeyboard(this)

        // Assumes the adapter exists, which initViews guarantees by creating it with the first
        // rows.
        val list = playerAdapter?.data!!
        var validCount = 0
        for (i in list.indices) {
            val player = list[i]

            val mobile = player.mobile
            // A row counts as blank only when both mobile and name are empty; such rows are
            // skipped and do not add to validCount.
            if (mobile.isNullOrEmpty() && player.name.isNullOrEmpty()) {
                continue
            }

            validCount++
            val name = player.name.trim { it <= ' ' }
            if (TextUtils.isEmpty(name)) {
                if (isShowError) {
                    showBottomErrorBar(this, getString(R.string.error_please_enter_name))
                }
                findViewById<RecyclerView>(R.id.recyclerView).layoutManager?.scrollToPosition(i)

                // Find and focus the specific player's name in the adapter
                findViewById<RecyclerView>(R.id.recyclerView).post {
                    focusEmptyNameAt(i)
                }
                return false
            }

            if (!Utils.isNameValid(name)) {
                if (isShowError) {
                    showBottomErrorBar(this, getString(R.string.error_please_valid_name))
                }
                findViewById<RecyclerView>(R.id.recyclerView).layoutManager?.scrollToPosition(i)

                // Find and focus the specific player's name in the adapter
                findViewById<RecyclerView>(R.id.recyclerView).post {
                    focusInvalidNameAt(i)
                }

                return false
            }
            // Phone length is enforced only when the country has email login disabled. With
            // minLength and maxLength both 10, the trimmed mobile must be exactly 10 characters.
            // A row with a name and a null mobile is treated as an empty number and fails here.
            if (country != null && country?.isEmailLoginEnabled == 0) {

                if (!(mobile.orEmpty().trim { it <= ' ' }.length <= maxLength && mobile.orEmpty().trim { it <= ' ' }.length >= minLength)) {
                    if (isShowError) {
                        showBottomErrorBar(this, getString(R.string.error_please_enter_valid__phone_number))
                    }

                    findViewById<RecyclerView>(R.id.recyclerView).layoutManager?.scrollToPosition(i)

                    findViewById<RecyclerView>(R.id.recyclerView).post {
                        focusPhoneNumberAt(i)
                    }

                    return false
                }
            }
        }

        // Reached only if no filled row failed. If all rows were blank (for example, the eleven
        // untouched starting rows), validCount stays 0 and the user is asked to enter player
        // details.
        if (validCount == 0) {
            if (isShowError) showBottomErrorBar(this, getString(R.string.enter_player_details))
            return false
        }

        return true
    }

    /**
     * Logs a click event, builds the body, shows progress and enqueues the bulk-add call. The
     * callback either returns the added players and finishes, or keeps the screen open and
     * reconciles the rows with the response lists.
     */
    private fun addPlayersToTeam() {
        // Analytics errors are caught so a logging failure cannot stop the submit.
        try {
            FirebaseHelper.getInstance(this).logEvent("bulk_player_done_click")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val playerIds = buildPlayersJson()
        Logger.d("PLAYER IDS $playerIds")

        val dialog = Utils.showProgress(this, true)

        val activity = this
        ApiCallManager.enqueue("add_player_to_team",
            NorviRex.apiClient.addPlayerToTeamBulk(Utils.udid(this), NorviRex.getApp().accessToken, playerIds),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(dialog)//hide progress bar
                    if (err != null) {
                        Logger.d("err $err")
                        showBottomErrorBar(activity, err.message)

                    } else {
                        // The Gson payload is converted to an org.json object via its string form
                        // so the four player arrays can be read with optJSONArray, which yields
                        // null for missing keys.
                        val apiJsonObj = response!!.data as JsonObject
                        Logger.d("JSON $apiJsonObj")

                        try {
                            val jsonObject = JSONObject(apiJsonObj.toString())


                            val addedPlayers = jsonObject.optJSONArray("added_players")
                            val notAddedPlayer = jsonObject.optJSONArray("not_added_players")
                            val inActivePlayer = jsonObject.optJSONArray("in_active_players")
                            val alreadyAddedPlayersArray = jsonObject.optJSONArray("already_added_players")

                            // Every added player is appended to addedPlayerList, including those
                            // from earlier submits on this screen.
                            if (addedPlayers != null && addedPlayers.length() > 0) {
                                var len = 0
                                while (len < addedPlayers.length()) {
                                    val player = Player(addedPlayers.optJSONObject(len))
                                    addedPlayerList.add(player)
                                    len++
                                }
                            }

                            // This branch runs when the response lists players that were not added
                            // or are inactive; the screen then stays open instead of finishing.
                            if (playerAdapter?.data != null && (notAddedPlayer != null && notAddedPlayer.length() > 0) || (inActivePlayer != null && inActivePlayer.length() > 0)) {
                                // Walks rows from last to first, so removing row i does not shift
                                // the index of any row still to be visited.
                                for (i in playerAdapter!!.data.size - 1 downTo 0) {
                                    val player = playerAdapter?.data!![i]
                                    if (player.mobile.isNullOrEmpty() && player.name.isNullOrEmpty()) {
                                        continue
                                    }
                                    println("i value-----$i   SIZE...  ${playerAdapter?.data!!.size}")
                                    var removed = false
                                    // A row whose mobile matches an added player is removed and
                                    // notified; rows are matched by mobile only, so names are
                                    // ignored.
                                    if (addedPlayers != null && addedPlayers.length() > 0) {
                                        for (len in 0 until addedPlayers.length()) {
                                            val addedPlayer1 = Player(addedPlayers.optJSONObject(len))
                                            if (playerAdapter?.data!![i].mobile == addedPlayer1.mobile) {
                                                playerAdapter?.data!!.removeAt(i)
                                                playerAdapter?.notifyItemRemoved(i)
                                                removed = true
                                                break
                                            }
                                        }
                                        // The success bar and hasAddedPlayers are set for every
                                        // non-blank row visited while the added list is non-empty,
                                        // whether or not that row matched.
                                        val message = jsonObject.optString("message")

                                        showBottomSuccessBar(activity, message)
                                        hasAddedPlayers = true
                                    }
                                    // A row not already removed is also removed when its mobile
                                    // matches a player the team already has.
                                    if (!removed && alreadyAddedPlayersArray != null && alreadyAddedPlayersArray.length() > 0) {
                                        for (len in 0 until alreadyAddedPlayersArray.length()) {
                                            val addedPlayer1 = Player(alreadyAddedPlayersArray.optJSONObject(len))
                                            if (playerAdapter?.data!![i].mobile == addedPlayer1.mobile) {
                                                playerAdapter?.data!!.removeAt(i)
                                                playerAdapter?.notifyItemRemoved(i)
                                                break
                                            }
                                        }
                                    }
                                }
                                // Second pass over the remaining rows: matches against not-added
                                // players get the phone error, and matches against inactive
                                // players get the name error. Each error is posted after a scroll
                                // so the row is laid out first.
                                val size = playerAdapter?.data?.size!!
                                for (i in size - 1 downTo 0) {
                                    val player = playerAdapter?.data!![i]
                                    if (player.mobile.isNullOrEmpty() && player.name.isNullOrEmpty()) {
                                        continue   //Skip blank rows
                                    }
                                    var len = 0
                                    while (len < notAddedPlayer!!.length()) {
                                        val addedPlayer1 = Player(notAddedPlayer.optJSONObject(len))
                                        if (playerAdapter?.data!![i].mobile == addedPlayer1.mobile) {

                                            findViewById<RecyclerView>(R.id.recyclerView).layoutManager?.scrollToPosition(i)

                                            findViewById<RecyclerView>(R.id.recyclerView).post {
                                                showPhoneNumberError(i)
                                            }

                                        }
                                        len++
                                    }

                                    len = 0
                                    while (len < inActivePlayer!!.length()) {
                                        val addedPlayer1 = Player(inActivePlayer.optJSONObject(len))
                                        if (playerAdapter?.data!![i].mobile == addedPlayer1.mobile) {
                                            findViewById<RecyclerView>(R.id.recyclerView).layoutManager?.scrollToPosition(i)

                                            findViewById<RecyclerView>(R.id.recyclerView).post {
                                                showNameError(i)
                                            }
                                        }
                                        len++
                                    }
                                }
                                // Returning here skips the analytics event below, so it is logged
                                // only on the finishing path.
                                return
                            } else {
                                // No rejected or inactive players: the accumulated added players
                                // and the server message are returned with RESULT_OK, and the
                                // screen closes.
                                val intent = android.content.Intent()
                                intent.putExtra("extra_added_players", addedPlayerList)
                                intent.putExtra("is_from_contact", true)
                                intent.putExtra("extra_message", jsonObject.optString("message"))
                                activity.setResult(RESULT_OK, intent)
                                activity.finish()
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                            return
                        }
                        // Runs after finish() has been called; it records the source, the count of
                        // accumulated added players and the team id.
                        try {
                            FirebaseHelper.getInstance(activity).logEvent("added_player_in_team", "source", activity.getString(R.string.add_players_in_bulk),
                                "count", addedPlayerList.size.toString(), "teamId", team?.pk_teamID.toString())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * Builds the body {"team_id": ..., "players": [{"mobile", "name"}, ...]} from the same
     * non-blank rows that validation checked. For example, rows [Ann/…, blank, Raj/…] produce a
     * two-element players array.
     */
    private fun buildPlayersJson(): JsonObject {
        val jsonObject = JsonObject()

        jsonObject.addProperty("team_id", team?.pk_teamID)

        val playersArray = JsonArray()

        for (i in playerAdapter!!.data.indices) { // iterate rows
            val p = playerAdapter!!.data[i]
            if (p.mobile.isNullOrEmpty() && p.name.isNullOrEmpty()) {
                continue //Skip blank rows
            }
            val playerObj = JsonObject()
            playerObj.addProperty("mobile", p.mobile)
            playerObj.addProperty("name", p.name)
            playersArray.add(playerObj)
        }

        jsonObject.add("players", playersArray)
        return jsonObject
    }

    /**
     * After any successful partial submit, back returns the accumulated players with a generic
     * success message, so the caller learns about players that were already added. Otherwise it is
     * a normal back with the keyboard hidden and a slide exit.
     */
    override fun onBackPressed() {
        if (hasAddedPlayers) {
            val intent = Intent()
            intent.putExtra("is_from_contact", true)
            intent.putExtra("extra_added_players", addedPlayerList)
            intent.putExtra("extra_message", getString(R.string.player_add_success))
            setResult(RESULT_OK, intent)
            finish()
        } else {
            super.onBackPressed()
            Utils.hideSoftKeyboard(this)
            Utils.finishActivitySlide(this)
        }
    }
}

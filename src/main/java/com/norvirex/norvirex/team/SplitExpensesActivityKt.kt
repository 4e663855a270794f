/*
 * Lets the user split a known expense amount among team players, then submits it to create a new
 * expense or update an existing one. initIntentData reads the team, payer, amount, text fields and
 * players from the launching intent, sorts the players and builds the adapter. When expense data
 * is passed, it also preselects that expense's split users and sets the split mode. setListeners
 * wires row taps, the split-mode spinner, search filtering, select-all and the submit button.
 * Submitting runs validateSplit, then buildExpenseRequest, then createExpense, which hands the
 * resulting expense id back to the caller. The players list holds the full roster, while the
 * adapter's selectedPlayers holds the current choice; both are read and changed from several
 * handlers.
 */
package com.norvirex.norvirex.team

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.util.round
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.Button
import com.norvirex.android.view.CheckBox
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ExpenseModel
import com.norvirex.norvirex.model.TeamPlayers
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import android.content.Intent

import org.json.JSONException

import java.util.Locale

class SplitExpensesActivityKt : BaseActivity() {

    /**
     * Stays null unless the intent supplies a non-empty player list, so every adapter use goes
     * through a null-safe call.
     */
    private var adapter: SplitExpensesAdapterKt? = null
    private var teamId = 0
    private var paidById = 0
    private var amount = 0.0
    /**
     * Mirrors the select-all checkbox; it is recomputed after each row toggle and flipped by
     * toggleSelectAll.
     */
    var isAllSelected = false
    /**
     * Non-null only in edit mode; while it is null, the request sends expense_id 0.
     */
    private var expense: ExpenseModel? = null
    /**
     * Always the full, sorted roster; search hands the adapter filtered copies but never shrinks
     * this list.
     */
    private var players = ArrayList<TeamPlayers>()
    private var title = ""
    private var description = ""
    private var payerUpiId = ""
    private var expenseDate = ""

    /**
     * initIntentData runs before setListeners so the adapter and players are in place before any
     * user input can reach a listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.split_expense_activity)
        supportActionBar?.elevation = 0f
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initIntentData()
        setListeners()
    }

    /**
     * Closes the screen with the slide transition first, then logs the back event; a logging
     * exception is caught so it cannot block leaving.
     */
    override fun onBackPressed() {
        Utils.finishActivitySlide(this)
        try {
            FirebaseHelper.getInstance(this@SplitExpensesActivityKt)
                .logEvent("cricpay_back", "screenname", localClassName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Cancels any pending call registered under the "getExpenseList" tag when the screen stops.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("getExpenseList")
        super.onStop()
    }

    /**
     * The toolbar up arrow goes through onBackPressed, so both ways out share the same transition
     * and logging.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setListeners() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // A tap on any of these four child views of a row toggles that player's selection.
                if (view?.id == R.id.cbFilterCheck || view?.id == com.norvirex.andhra.R.id.imgPlayerLogo
                    || view?.id == com.norvirex.andhra.R.id.tvPlayerName
                    || view?.id == R.id.tvLastMatchPlayed
                ) {
                    // The position indexes adapter.data, which is the filtered list while a search
                    // is active.
                    this@SplitExpensesActivityKt.adapter!!.data[position].let {
                        this@SplitExpensesActivityKt.adapter?.setOnItemClick(position, it)
                    }
                    // All counts as selected only when the selection size equals the full roster
                    // size; for example, 5 of 5 selected gives true, while 3 of 5 gives false even
                    // if a search shows only those 3.
                    isAllSelected =
                        this@SplitExpensesActivityKt.adapter?.selectedPlayers?.size == players.size
                    findViewById<CheckBox>(R.id.tvSelectAll).isChecked = isAllSelected
                    findViewById<CheckBox>(R.id.tvSelectAll).text =
                        if (isAllSelected) getString(R.string.unselect_all) else getText(R.string.select_all)
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
            }
        })
        findViewById<Button>(R.id.btnAddTeam).setOnClickListener { onAddTeamClick(it) }
        // Position 0 means split equally and any other position means unequal amounts; the adapter
        // then recomputes the per-person amount and redraws every row.
        findViewById<AppCompatSpinner>(R.id.spSplitBy).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                adapter?.isSplitEqually = position == 0
                adapter?.updatePerPersonAmount()
                adapter?.notifyDataSetChanged()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
        findViewById<EditText>(R.id.edtSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Filtering starts at two characters after trimming (trim drops characters up to and
            // including space); for example, "r" shows the full list and "ra" filters it. Below
            // that length the full roster is restored, and the clear icon is enabled, then
            // disabled again if the box is empty after trimming.
            override fun afterTextChanged(s: Editable) {
                val sql = findViewById<EditText>(R.id.edtSearch).text.toString()
                if (sql.trim { it <= ' ' }.length >= 2) {
                    if (adapter != null) {
                        val filteredList = filterPlayers(sql.trim { it <= ' ' })
                        adapter?.setNewData(filteredList)
                        adapter?.notifyDataSetChanged()
                    }
                } else {
                    if (adapter != null) {
                        adapter?.setNewData(players)
                        adapter?.notifyDataSetChanged()
                        findViewById<AppCompatImageView>(R.id.imgClear).setImageResource(R.drawable.ic_clear_enabled)
                        val sql1 = findViewById<EditText>(R.id.edtSearch).text.toString()
                        if (sql1.trim { it <= ' ' }.isEmpty()) {
                            findViewById<AppCompatImageView>(R.id.imgClear).setImageResource(R.drawable.ic_clear_disabled)
                        }
                    }
                }
            }
        })
        findViewById<CheckBox>(R.id.tvSelectAll).setOnClickListener { onSelectAllClick(it) }
    }

    /**
     * The request is built and sent only when validation passes.
     */
    private fun onAddTeamClick(view: View) {
        if (validateSplit()) {
            createExpense(buildExpenseRequest())
        }
    }

    /**
     * toggleSelectAll already updates the checked state, so only the label is changed here.
     */
    private fun onSelectAllClick(view: View) {
        toggleSelectAll()
        findViewById<CheckBox>(R.id.tvSelectAll).text =
            if (isAllSelected) getString(R.string.unselect_all) else getText(R.string.select_all)
    }

    /**
     * Looks up the amount field inside the row at the given adapter position; if the lookup yields
     * null, no field gets focus.
     */
    private fun focusAmountField(position: Int) {
        val edtAmount =
            adapter?.getViewByPosition(
                findViewById<RecyclerView>(R.id.recyclerView),
                position,
                com.norvirex.andhra.R.id.edtAmount
            ) as EditText?
        edtAmount?.requestFocus()
    }

    /**
     * Shows a progress dialog and enqueues the create call with the device id and access token;
     * the response handler hides the dialog before anything else. On error, the message is shown
     * in the bottom bar and the screen stays open. On success, the expense_id from the response is
     * returned with RESULT_OK and the activity finishes.
     */
    private fun createExpense(request: JsonObject) {
        Logger.d("createExpense request $request")
        val progressDialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "add_player_to_team",
            NorviRex.apiClient.createExpense(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                request
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(progressDialog)
                    if (err != null) {
                        Logger.d("createExpense err $err")
                        val error = err.message
                        showBottomErrorBar(this@SplitExpensesActivityKt, error)
                    } else {
                        val responseObject = response?.jsonObject
                        Logger.d("createExpense response $responseObject")
                        try {
                            val data = responseObject
                            // Creating Intent
                            val returnIntent = Intent().apply {
                                putExtra(
                                    "expenseId",
                                    data?.optInt("expense_id")
                                )
                            }

                            // Setting result and finishing activity
                            setResult(RESULT_OK, returnIntent)
                            finish()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * Case-insensitive substring match using Locale.ROOT; for example, "ra" matches "Ravi" and
     * "Arav". It returns a new list, so players is never changed.
     */
    private fun filterPlayers(searchStr: String): ArrayList<TeamPlayers> {
        val _searchStr = searchStr.lowercase(Locale.ROOT)
        val filteredProductList = ArrayList<TeamPlayers>()
        for (player in players) {
            val name = player.name.lowercase(Locale.ROOT)
            if (name.contains(_searchStr)) {
                filteredProductList.add(player)
            }
        }
        return filteredProductList
    }

    /**
     * expense_id 0 marks a new expense; otherwise it carries the id of the expense being edited.
     * The expense is tied to the team through mapping_id and mapping_type TEAM.
     */
    private fun buildExpenseRequest(): JsonObject {
        val request = JsonObject()
        request.addProperty("expense_id", if (expense == null) 0 else expense?.expenseId)
        request.addProperty("amount", amount)
        request.addProperty("title", title)
        request.addProperty("description", description)
        request.addProperty("payer_upi_id", payerUpiId)
        request.addProperty("expense_date", expenseDate)
        request.addProperty("mapping_id", teamId)
        request.addProperty("mapping_type", "TEAM")
        request.addProperty(
            "split_type",
            if (findViewById<AppCompatSpinner>(R.id.spSplitBy).selectedItemPosition == 0) "EQUALLY" else "UNEQUALLY"
        )
        request.addProperty("paid_by_user_id", paidById)
        val splitUsers = JsonArray()
        // Only selected players whose amount parses to a value above 0 are sent; blank or
        // non-numeric amounts count as 0 and are dropped. In equal mode, each sent user gets the
        // adapter's shared perPersonAmount; in unequal mode, each user gets their own entered
        // string.
        adapter?.selectedPlayers!!.forEach { player ->
            if ((player.perPersonAmount.toDoubleOrNull() ?: 0.0) > 0) {
                val o = JsonObject()
                o.addProperty(
                    "split_amount",
                    if (findViewById<AppCompatSpinner>(R.id.spSplitBy).selectedItemPosition == 0) adapter?.perPersonAmount.toString() else player.perPersonAmount
                )
                o.addProperty("user_id", player.playerId)
                splitUsers.add(o)
            }
        }
        request.add("split_users", splitUsers)
        return request
    }

    /**
     * Each extra is read only when present; otherwise the field keeps its default of 0 or an empty
     * string.
     */
    private fun initIntentData() {
        findViewById<Button>(R.id.btnAddTeam).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnAddTeam).text = getString(R.string.create_expense)
        if (intent != null) {
            if (intent.hasExtra("teamId")) teamId = intent.extras?.getInt("teamId")!!
            if (intent.hasExtra("paidById")) paidById = intent.extras?.getInt("paidById")!!
            if (intent.hasExtra("amount")) amount = intent.extras?.getDouble("amount")!!
            if (intent.hasExtra("extraTitle")) title = intent.extras?.getString("extraTitle", "")!!
            if (intent.hasExtra("extraDescription")) description =
                intent.extras?.getString("extraDescription", "")!!
            if (intent.hasExtra("extraVPA")) payerUpiId =
                intent.extras?.getString("extraVPA", "")!!
            if (intent.hasExtra("extra_init_date")) expenseDate =
                intent.extras?.getString("extra_init_date", "")!!
            if (intent.hasExtra("extra_player")) players =
                intent.extras?.getParcelableArrayList("extra_player")!!

            // With no players, neither the adapter nor the RecyclerView is set up, so the
            // list-related listeners have nothing to act on.
            if (players.isNotEmpty()) {
                // Comparing o2 before o1 sorts in descending order, so players with
                // isPlayedLastMatch true come before those with false.
                players.sortWith { o1, o2 ->
                    compareValues(
                        o2.isPlayedLastMatch,
                        o1.isPlayedLastMatch
                    )
                }
                adapter = SplitExpensesAdapterKt(R.layout.raw_split_between, players, amount)
                // Edit mode relabels the button and sets the spinner and adapter to the stored
                // split type: 0 for EQUALLY, 1 for anything else.
                if (intent.hasExtra("expenseData")) {
                    findViewById<Button>(R.id.btnAddTeam).text = getString(R.string.update_expense)
                    expense = intent.extras?.getParcelable("expenseData")
                    findViewById<AppCompatSpinner>(R.id.spSplitBy).setSelection(if (expense?.splitType.equals("EQUALLY")) 0 else 1)
                    adapter?.isSplitEqually = expense?.splitType.equals("EQUALLY")
                    // Every split user whose id matches a player copies its amount into that
                    // player, marks the player selected and adds them to selectedPlayers. The
                    // nested loops cost splitUsers times players comparisons.
                    expense?.splitUsers!!.forEach { splitUser ->
                        players.forEachIndexed { index, teamPlayers ->
                            if (splitUser?.splitUserId == teamPlayers.playerId) {
                                players[index].perPersonAmount =
                                    splitUser?.splitUserAmount.toString()
                                players[index].isSelected = true
                                adapter?.selectedPlayers?.add(players[index])
                            }
                        }
                    }
                    // In equal mode the shared amount is taken from the first split user; for
                    // example, 300 split among 3 users stored as 100 each gives 100.
                    if (expense?.splitType.equals("EQUALLY") && expense?.splitUsers
                            ?.isNotEmpty() == true
                    ) {
                        adapter?.perPersonAmount = expense?.splitUsers?.get(0)
                            ?.splitUserAmount ?: 0.0
                    }
                }
                findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            }
            // The title shows the user's currency and the total amount, and is set even when the
            // player list is empty.
            setTitle(
                getString(
                    R.string.split_amount_between,
                    NorviRex.getApp().database.currentUserCurrency,
                    amount.toString()
                )
            )
        }
    }

    /**
     * Flips the flag and applies it to every player in the full roster, not only the filtered
     * rows. Selecting adds only players not already in selectedPlayers, which avoids duplicates;
     * unselecting clears the whole list. The per-person amount is then recomputed.
     */
    private fun toggleSelectAll() {
        isAllSelected = !isAllSelected
        players.forEach { it.isSelected = isAllSelected }
        if (isAllSelected) {
            players.forEach {
                if (adapter?.selectedPlayers!!.contains(it).not()) adapter?.selectedPlayers?.add(it)
            }
        } else {
            adapter?.selectedPlayers?.clear()
        }
        adapter?.updatePerPersonAmount()
        adapter?.notifyDataSetChanged()
        findViewById<CheckBox>(R.id.tvSelectAll).isChecked = isAllSelected
    }

    /**
     * Hides the keyboard first, then fails if nobody is selected.
     */
    private fun validateSplit(): Boolean {
        Utils.hideSoftKeyboard(this@SplitExpensesActivityKt)
        if (adapter?.selectedPlayers.isNullOrEmpty()) {
            showBottomErrorBar(
                this@SplitExpensesActivityKt,
                getString(R.string.please_select_one_use_to_split)
            )
            return false
        } else {
            adapter?.let { adapter ->
                for (index in adapter.data.indices) {
                    val player = adapter.data[index]
                    if (player.isSelected && player.perPersonAmount.isNullOrEmpty()) {
                        // Scroll RecyclerView to the position of the player
                        val layoutManager = findViewById<RecyclerView>(R.id.recyclerView).layoutManager
                        // The row is scrolled into view first; posting the focus call defers it
                        // until after the scroll is processed, when the row's view can exist.
                        layoutManager?.scrollToPosition(index)
                        // Call something after scrolling to the position
                        findViewById<RecyclerView>(R.id.recyclerView).post {
                            // This will execute after the RecyclerView has scrolled to the specified position
                            focusAmountField(index)
                        }
                        showBottomErrorBar(
                            this@SplitExpensesActivityKt,
                            getString(
                                R.string.enter_expense_amount,
                                player.name
                            )
                        )
                        return false
                    }
                }
            }
            // In unequal mode, the entered amounts must add up to the total once both are rounded
            // with round(3). For example, with an amount of 100, entries of 40 and 60 pass, while
            // 40 and 50 show a mismatch; non-numeric entries count as 0.
            if (findViewById<AppCompatSpinner>(R.id.spSplitBy).selectedItemPosition == 1) {
                var totalAmount = 0.0
                adapter?.selectedPlayers!!.forEach {
                    totalAmount += (it.perPersonAmount.toDoubleOrNull() ?: 0.0)
                }
                if (totalAmount.round(3) != amount.round(3)) {
                    showBottomErrorBar(
                        this@SplitExpensesActivityKt,
                        getString(R.string.amount_miss_match)
                    )
                    return false
                }
            }
            return true
        }
    }
}

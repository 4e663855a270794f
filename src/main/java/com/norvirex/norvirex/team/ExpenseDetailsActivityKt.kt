/*
 * Shows one team expense fetched from the server by id and lets the current user act on it
 * according to whether they added it, paid it or owe a share. onCreate reads the intent extras,
 * wires the click handlers and then calls loadExpenseDetails, which stores the parsed expense and
 * derives button visibility, the per-person list and the options menu from it. The edit, settle
 * and reminder screens all return through editExpenseResult, where RESULT_OK sets expenseEdited
 * and reloads. onBackPressed then reports RESULT_OK to the caller. Delete and unsettle each pass
 * through a confirmation dialog before their API call, and a one-time showcase points at a settled
 * row to teach unsettling.
 */
package com.norvirex.norvirex.team

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.chat.ChatActivity
import com.norvirex.norvirex.model.ExpenseModel
import com.norvirex.norvirex.model.ExpensePerUserModel
import com.norvirex.norvirex.model.User
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.expense_details_activity.*
import org.json.JSONException

@Suppress("DEPRECATION")
class ExpenseDetailsActivityKt : BaseActivity() {
    /**
     * Stays null until the first successful load; the click handlers hand whatever it holds at
     * that moment to the screens they open.
     */
    private var expense: ExpenseModel? = null
    /**
     * Stays 0 unless the intent carries "expenseId"; it is sent with the details, delete and
     * unsettle requests.
     */
    private var expenseId = 0
    /**
     * Only forwarded to the edit screen.
     */
    private var teamId = 0
    /**
     * Set after a successful child screen or unsettle, and read only on back to decide whether the
     * caller gets RESULT_OK.
     */
    private var expenseEdited = false
    /**
     * The current user, compared with the payer and adder ids to decide which buttons and menu
     * items appear.
     */
    private var user: User? = null
    private var teamName: String = ""
    /**
     * Holds at most one live showcase; showShowcase hides the previous one before replacing it.
     */
    private var showcaseBuilder: ShowcaseViewBuilder? = null
    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires. Edit, settle and reminder all share this launcher, so a RESULT_OK from
     * any of them triggers a reload.
     */
    val editExpenseResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onEditExpenseResult(result)
        }

    /**
     * Cancelled or failed returns leave the shown data and expenseEdited unchanged.
     */
    private fun onEditExpenseResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            Logger.d("editExpenseResult success")
            expenseEdited = true
            loadExpenseDetails()
        }
    }

    /**
     * Opens the user selection screen in settle mode with the current expense.
     */
    fun onSettleExpenseClick(view: View) {
        val intent = Intent(this, SettleExpenseUserSelectionActivityKt::class.java)
        intent.putExtra("expenseData", expense)
        editExpenseResult.launch(intent)
        Utils.activityChangeAnimationSlide(this, true)
    }

    /**
     * Reuses the same selection screen, switched by "isSendReminder", and also passes the team
     * name for the reminder text.
     */
    fun onSendReminderClick(view: View) {
        val intent = Intent(this, SettleExpenseUserSelectionActivityKt::class.java)
        intent.putExtra("isSendReminder", true)
        intent.putExtra("expenseData", expense)
        intent.putExtra("team_name", teamName)
        editExpenseResult.launch(intent)
        Utils.activityChangeAnimationSlide(this, true)
    }

    /**
     * Opens a chat with the payer and prefills a message. After a load the split list is sorted so
     * the current user comes first when present. For example, [A, me, B] becomes [me, A, B], so
     * index 0 gives the user's own share.
     */
    fun onSendMessageClick(view: View) {
        val intent = Intent(this, ChatActivity::class.java)
        intent.putExtra("playerId", expense?.paidByUsersIds)
        intent.putExtra("isFromSource", "cric_pay")
        if (expense?.splitUsers?.isNotEmpty() == true) {
            intent.putExtra(
                "extra_message", getString(
                    R.string.default_chat_message_to_payer,
                    expense?.paidByUsers,
                    "${expense?.splitUsers?.get(0)?.splitUserAmount} (${expense?.expenseTitle}) for $teamName"
                )
            )
        }
        startActivity(intent)
    }

    /**
     * The analytics call is wrapped so a logging failure cannot break the screen change that
     * already happened.
     */
    fun onCollectClick(view: View) {
        val intent = Intent(this, ViewCricPayUpiQRActivityKt::class.java)
        intent.putExtra("expenseData", expense)
        startActivity(intent)
        overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out)
        try {
            FirebaseHelper.getInstance(this).logEvent("team_collect_qr_visit")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The dialog listener receives clicks from its buttons; only the action button deletes, and
     * any other button does nothing here.
     */
    fun onDeleteConfirmClick(view: View) {
        if (view.id == com.norvirex.andhra.R.id.btnAction) {
            deleteExpense()
        }
    }

    /**
     * Same filtering as the delete dialog: only the action button sends the unsettle request for
     * this split user.
     */
    fun onUnsettleButtonClick(splitUser: ExpensePerUserModel, view: View) {
        if (view.id == com.norvirex.andhra.R.id.btnAction) {
            unsettleExpense(splitUser)
        }
    }


    /**
     * Every branch falls through to the superclass result, so the return value does not signal
     * which item was handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            // Launched through editExpenseResult so a saved edit reloads the details and marks the
            // expense as edited.
            R.id.action_edit -> {
                val intent = Intent(this, AddTeamExpenseActivityKt::class.java)
                intent.putExtra("teamId", teamId)
                intent.putExtra("expenseData", expense)
                editExpenseResult.launch(intent)
                Utils.activityChangeAnimationSlide(this, true)
                try {
                    FirebaseHelper.getInstance(this).logEvent("edit_expense")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            R.id.action_delete -> {
                showDeleteConfirm()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * readIntentExtras must run before loadExpenseDetails, because the request sends expenseId and
     * the later checks compare against user.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.expense_details_activity)
        title = getString(R.string.cric_pay)
        supportActionBar?.elevation = 0f
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        readIntentExtras()
        setupClickListeners()
        loadExpenseDetails()
    }

    private fun setupClickListeners() {
        // One touch listener serves both the pay button inside a row and clicks on the row itself.
        recyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                if (adapter == null || view == null) return

                // Copies that row's share into amountPayable on the shared expense object before
                // opening the QR screen, so the payment screen shows the amount for that person.
                if (view.id == R.id.btnPay) {
                    val intent = Intent(this@ExpenseDetailsActivityKt, ViewCricPayUpiQRActivityKt::class.java)
                    val data = expense?.splitUsers!![position]
                    expense?.amountPayable = data.splitUserAmount
                    intent.putExtra("expenseData", expense)
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out)
                    try {
                        FirebaseHelper.getInstance(this@ExpenseDetailsActivityKt)
                            .logEvent("team_pay_qr_visit")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
                // Ignores clicks that arrive while the list is empty or the position is invalid.
                if (adapter == null || adapter.data.size <= 0 || position < 0) return

                val model = expense?.splitUsers!![position]
                // Only a settled share, and only when the current user is the payer, leads to the
                // unsettle confirmation.
                if (model.isSettleUp != 1 || expense == null || user?.userId!! != expense!!.paidByUsersIds) return

                showUnsettleConfirm(model)
            }
        })

        btnSettleExpense.setOnClickListener { view ->
            onSettleExpenseClick(
                view
            )
        }
        btnSendReminder.setOnClickListener { view ->
            onSendReminderClick(
                view
            )
        }
        btnSendMessage.setOnClickListener { view ->
            onSendMessageClick(
                view
            )
        }
        btnCollect.setOnClickListener { view ->
            onCollectClick(
                view
            )
        }
    }

    /**
     * Rebuilt after each load through invalidateOptionsMenu. Edit follows canEditExpense, and
     * delete appears for the adder or the payer.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_expense_details, menu)
        val editItem = menu.findItem(R.id.action_edit)
        val deleteItem = menu.findItem(R.id.action_delete)
        editItem.isVisible = canEditExpense()
        deleteItem.isVisible = user?.userId == expense?.addedByUserId || (expense != null && user?.userId!! == expense!!.paidByUsersIds)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The caller is told to refresh only when something changed here.
     */
    override fun onBackPressed() {
        if (expenseEdited) {
            setResult(RESULT_OK)
        }
        Utils.finishActivitySlide(this)
    }

    /**
     * Cancels the pending details request registered under the same tag that loadExpenseDetails
     * uses.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("getExpenseDetailById")
        super.onStop()
    }


    /**
     * Runs at most once per install: the flag is written in showShowcase. The 100 ms delay gives
     * the newly set adapter time to lay out rows, so findViewByPosition can return views.
     */
    private fun showUnsettleHelp() {
        val pref = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
        if (pref.getBoolean("pref_key_unsettle_expense_help", false)) return

        try {
            Handler().postDelayed({ highlightUnsettleTarget() }, 100)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Highlights the first settled row that is currently laid out. It runs only while the settle
     * button is visible, meaning the user is the payer and the expense is not fully settled.
     */
    private fun highlightUnsettleTarget() {
        val splitUsers = expense?.splitUsers ?: return
        if (splitUsers.isEmpty()) return
        if (btnSettleExpense.visibility != View.VISIBLE) return

        for (i in splitUsers.indices) {
            if (splitUsers[i].isSettleUp != 1) continue
            if (recyclerView.layoutManager == null) continue
            if (recyclerView.layoutManager?.findViewByPosition(i) != null) {
                val child = recyclerView.layoutManager?.findViewByPosition(i)
                showShowcase(child)
                break
            }
        }
    }

    /**
     * Each call shows a progress dialog and is tagged "getExpenseDetailById". The response data is
     * read as a JsonObject and parsed into ExpenseModel, replacing any earlier expense.
     */
    private fun loadExpenseDetails() {
        val dialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue(
            "getExpenseDetailById", NorviRex.apiClient.getExpenseDetailById(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                expenseId
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(dialog)
                    if (err != null) {
                        Logger.d("getExpenseDetailById err $err")
                        showBottomErrorBar(err.message)
                        return
                    }
                    try {
                        val gson = Gson()
                        val jsonObject = response?.data as JsonObject
                        Logger.d("getExpenseDetailById $jsonObject")
                        expense = gson.fromJson(jsonObject.toString(), ExpenseModel::class.java)

                        title = expense?.expenseTitle

                        // Prefixes the total with the current user's currency from the local
                        // database.
                        tvTotalExpense.text = NorviRex.getApp().database.getCurrentUserCurrency() + " " +expense?.totalExpense

                        val addedByUser = if (user?.userId == expense?.addedByUserId) "you" else expense?.addedByUserName
                        // Converts the server timestamp pattern into a weekday plus day-month-year
                        // for display.
                        val date = Utils.changeDateformate(expense?.expenseDate, "yyyy-MM-dd'T'HH:mm:ss", "EEE, dd-MM-yyyy")
                        tvExpenseAddedByNote.text = getString(R.string.expense_added_by_note, addedByUser, date)
                        tvExpensePaidByNote.text = getString(R.string.expense_paid_by_note, if (user?.userId!! == expense?.paidByUsersIds) "you" else expense?.paidByUsers)

                        // Settle is offered only to the payer while the expense is still
                        // unsettled.
                        btnSettleExpense.visibility = if (expense != null && user?.userId!! == expense!!.paidByUsersIds && expense!!.isSettleUp == 0) View.VISIBLE else View.GONE
                        // Collect needs the same conditions plus a non-empty payer UPI id for the
                        // QR code.
                        btnCollect.visibility = if (expense != null && user?.userId!! == expense!!.paidByUsersIds && expense!!.isSettleUp == 0 && !expense?.payerUpiId.isNullOrEmpty()) View.VISIBLE else View.GONE

                        // The key is per expense, so each expense has its own reminder timer; the
                        // default 0 means no reminder has been sent, so the button shows. If a
                        // reminder was sent at time T, the button stays hidden until now exceeds T
                        // + 86400000.
                        val lastSendReminderTime = PreferenceUtil.getInstance(this@ExpenseDetailsActivityKt, AppConstants.APP_PREF).getLong("key_last_cric_pay_send_reminder_time${expense?.expenseId}", 0)
                        // A reminder can be sent again once a day (86400000 ms) has passed
                        btnSendReminder.visibility = if ((expense != null && user?.userId!! == expense!!.paidByUsersIds && expense!!.isSettleUp == 0) && (System.currentTimeMillis() > (lastSendReminderTime + 86400000))) View.VISIBLE else View.GONE
                        btnSendMessage.visibility = if (hasUnsettledShare()) View.VISIBLE else View.GONE
                        btnSendMessage.text = getString(R.string.message_name, expense?.paidByUsers)

                        tvNote.visibility = if (hasUnsettledShare()) View.VISIBLE else View.GONE

                        // Sort split users to put current user first
                        expense?.splitUsers!!.let {
                            // sortByDescending on a Boolean puts true first, and the sort is
                            // stable, so only the current user's entry moves to the front.
                            if (it.size > 1) {
                                it.sortByDescending { splitUser -> splitUser.splitUserId == NorviRex.getApp().currentUser.userId }
                            }
                        }

                        // The adapter receives the sorted list plus the whole expense.
                        val adapter = ExpensesPerPersonAdapterKt(R.layout.raw_expense_per_person_details, expense?.splitUsers!!, expense)
                        recyclerView.adapter = adapter
                        tvNote.text = getString(R.string.settled_payment_note, expense?.paidByUsers)
                        tvNote.visibility = if (expense != null && user?.userId!! == expense!!.paidByUsersIds) View.GONE else View.VISIBLE

                        // Makes onCreateOptionsMenu run again with the loaded expense, so edit and
                        // delete reflect the fresh data.
                        invalidateOptionsMenu()
                        showUnsettleHelp()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * True only when the current user has a share in the split, is not the payer, and that share
     * has isSettleUp == 0.
     */
    private fun hasUnsettledShare(): Boolean {
        expense?.splitUsers!!.forEach { splitUser ->
            val splitUserId = splitUser.splitUserId
            if (splitUserId != null && splitUserId == NorviRex.getApp().currentUser.userId) {
                if (user?.userId != expense?.paidByUsersIds && splitUser.isSettleUp == 0) return true
            }
        }
        return false
    }

    /**
     * Editing is blocked when there are no split users or when any share is already settled.
     * Otherwise it is allowed for the adder or the payer.
     */
    private fun canEditExpense(): Boolean {
        if (expense == null || expense!!.splitUsers.isNullOrEmpty()) {
            return false
        }
        if (expense?.splitUsers?.any { it.isSettleUp == 1 } == true) return false
        return user?.userId == expense?.addedByUserId || (expense != null && user?.userId!! == expense!!.paidByUsersIds)
    }

    /**
     * The listener receives the clicked button, which onDeleteConfirmClick filters by id.
     */
    private fun showDeleteConfirm() {
        val clickListener = View.OnClickListener {
            onDeleteConfirmClick(it)
        }

        Utils.showAlertNew(
            this, getString(R.string.delete_expense),
            getString(R.string.alert_msg_confirmed_delete_expense), "", true,
            1, getString(R.string.btn_delete), getString(R.string.btn_cancel),
            clickListener, false
        )
    }

    /**
     * On success the caller gets RESULT_OK and this screen closes; the analytics event is logged
     * after finish() is requested.
     */
    private fun deleteExpense() {
        val call = NorviRex.apiClient.deleteExpense(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            expenseId
        )
        val dialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue("deleteExpense", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (err != null) {
                    Logger.d("deleteExpense err $err")
                    showBottomErrorBar(err.message)
                    return
                }
                try {
                    Logger.d("deleteExpense response${response?.jsonObject}")
                    setResult(RESULT_OK)
                    finish()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    return
                }
                try {
                    FirebaseHelper.getInstance(this@ExpenseDetailsActivityKt).logEvent("delete_expense")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Any extra that is absent keeps its default (0 or an empty string).
     */
    private fun readIntentExtras() {
        user = NorviRex.getApp().currentUser
        if (intent != null && intent.hasExtra("expenseId")) {
            val extra = intent.extras
            expenseId = extra!!.getInt("expenseId")
        }
        if (intent != null && intent.hasExtra("teamId")) {
            val extra = intent.extras
            teamId = extra!!.getInt("teamId")
        }

        if (intent != null && intent.hasExtra("team_name")) {
            val extra = intent.extras
            teamName = extra!!.getString("team_name") as String
        }
    }

    /**
     * The dialog message names the split user whose payment would be removed.
     */
    private fun showUnsettleConfirm(splitUser: ExpensePerUserModel) {
        val clickListener: View.OnClickListener = View.OnClickListener { view ->
            onUnsettleButtonClick(splitUser, view)
        }
        Utils.showAlertNew(
            this, getString(R.string.unsettle_expense),
            getString(R.string.alert_msg_confirmed_unsettle_payment, splitUser.splitUserName), "",
            true, 1, getString(R.string.btn_remove),
            getString(R.string.btn_cancel), clickListener, false
        )
    }

    /**
     * Sends the share's mapping id, or -1 when it has none, together with the expense id. On
     * success it shows the server's message, reloads the details and marks the expense as edited
     * so the caller refreshes.
     */
    private fun unsettleExpense(splitUser: ExpensePerUserModel) {
        val observable = NorviRex.apiClient.unsettleExpense(
            Utils.udid(this), NorviRex.getApp().accessToken,
            splitUser.expensePlayerMappingId ?: -1, expenseId
        )

        val dialog = Utils.showProgress(this, true)

        // Tagged "deleteExpense", the same tag that deleteExpense uses.
        ApiCallManager.enqueue("deleteExpense", observable, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (err != null) {
                    Logger.d("deleteExpense err $err")
                    showBottomErrorBar(err.message)
                    return
                }
                try {
                    Logger.d("deleteExpense response${response?.jsonObject}")
                    showBottomSuccessBar(response?.jsonObject?.optString("message") ?: "")
                    loadExpenseDetails()
                    expenseEdited = true
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * The language option switches the guide language and rebuilds the showcase on the same view;
     * tapping the highlighted view closes it.
     */
    fun onShowcaseAction(view: View, id: Int, albumView: View) {
        when (id) {
            R.id.tvShowCaseLanguage -> {
                Utils.setAppGuideLanguage(this)
                hideShowCase()
                showShowcase(view)
            }

            view.id -> hideShowCase()
        }
    }

    /**
     * The help flag is written before the null check, so the showcase is not retried even when no
     * target view was found.
     */
    private fun showShowcase(view: View?) {
        PreferenceUtil.getInstance(
            this,
            AppConstants.APP_PREF
        ).putBoolean("pref_key_unsettle_expense_help", true)

        if (view == null) return
        val showcaseListener = ShowcaseListener { id, albumView ->
            onShowcaseAction(
                view,
                id,
                albumView
            )
        }
        showcaseBuilder?.hide()
        showcaseBuilder = ShowcaseViewBuilder(this, view)
            .setShowcaseShape(1)

        showcaseBuilder!!
            .setTitle(Utils.getLocaleString(this, R.string.unsettle))
            .setDescription(Utils.getLocaleString(this, R.string.unsettle_expense_help))
            .setLanguage(Utils.getLocaleString(this, R.string.guide_language))
            .addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)
            .setHideOnTargetClick(view.id, showcaseListener)
            .setShowcaseMargin(Utils.convertDp2Pixels(this, 0))
        showcaseBuilder?.show()
    }

    /**
     * Safe to call when no showcase exists, since the builder reference may be null.
     */
    fun hideShowCase() {
        showcaseBuilder?.hide()
    }

}

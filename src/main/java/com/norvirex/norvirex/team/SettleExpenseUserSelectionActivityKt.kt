/*
 * Lets the user pick members from an expense's split list, either to settle the expense or to send
 * them payment reminders, depending on the "isSendReminder" extra. onCreate reads the intent
 * extras, then loads the split users from the API into splitUsers and shows them in a
 * RecyclerView. Tapping a row toggles its selection through the adapter. The bottom button then
 * either opens SettleExpenseActivityKt and passes a RESULT_OK from it back to the caller, or sends
 * one chat message per selected user after a confirmation dialog. splitUsers is the shared state
 * that the selection checks, the name list and the reminder request all read.
 */
package com.norvirex.norvirex.team

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ExpenseModel
import com.norvirex.norvirex.model.ExpensePerUserModel
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import org.json.JSONException

class SettleExpenseUserSelectionActivityKt : BaseActivity() {
    /**
     * Comes from the "expenseData" extra; its expenseId selects which split users are loaded, and
     * it is forwarded to the settle screen.
     */
    var expenseModel: ExpenseModel? = null
    var adapter: ExpenseUsersAdapterKt? = null
    /**
     * Starts empty and is replaced only when the API returns a non-empty array, so it stays empty
     * on error or on an empty response.
     */
    var splitUsers = arrayListOf<ExpensePerUserModel>()
    var teamName = ""
    /**
     * True switches the screen to reminder mode, which changes the title, the button text and what
     * the button does.
     */
    var isSendReminder = false

    /**
     * Registered as a field initializer, so it exists before the activity is started, which
     * registerForActivityResult requires.
     */
    val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onActivityResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list_activity)
        this.supportActionBar?.elevation = 0F
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // initViews must run before fetchSplitUsers, because the request takes expenseModel's id;
        // without the extra, -1 is sent.
        initViews()
        setupListeners()

        fetchSplitUsers()

        try {
            FirebaseHelper.getInstance(this).logEvent("settle_payment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initViews() {
        // isSendReminder is read before expenseData because the title built from expenseData
        // depends on it.
        intent?.let {
            if (it.hasExtra("isSendReminder")) {
                isSendReminder = it.extras?.getBoolean("isSendReminder") ?: false
            }
            if (it.hasExtra("expenseData")) {
                expenseModel = it.extras!!.get("expenseData") as ExpenseModel?
                title = if (isSendReminder) getString(R.string.select_player) else "${getString(R.string.settle)} ${expenseModel?.expenseTitle}"
            }

            if (intent != null && intent.hasExtra("team_name")) {
                teamName = intent.extras!!.getString("team_name")!!
            }
        }
        findViewById<RelativeLayout>(R.id.lnrMain).setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val padding = Utils.convertDp2Pixels(this, 4)
        findViewById<RecyclerView>(R.id.rvList).setPadding(padding, padding, padding, padding)
        findViewById<Button>(R.id.btnAddTeam).text = if (isSendReminder) getString(R.string.send_reminder) else getString(R.string.next)
    }

    fun setupListeners() {
        // Each tap toggles the tapped row's selection in the adapter, then shows the button only
        // while the adapter reports at least one selected player.
        findViewById<RecyclerView>(R.id.rvList).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapt: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                if (adapt != null && adapt.data.size > 0 && position >= 0) {
                    val model = adapter!!.data.get(position) as ExpensePerUserModel
                    adapter?.setOnItemClick(position, model)

                    findViewById<Button>(R.id.btnAddTeam).visibility = if (adapter?.selectedPlayers.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            }
        })

        findViewById<Button>(R.id.btnAddTeam).setOnClickListener { onAddTeamClick(it) }
    }

    /**
     * Switches between the empty-state view and the list container; the message is used only when
     * isEmptyView is true.
     */
    fun emptyViewVisibility(isEmptyView: Boolean, message: String) {
        try {
            if (!isEmptyView) {
                findViewById<View>(R.id.viewEmpty).visibility = View.GONE
                findViewById<LinearLayout>(R.id.lnrViewData).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.lnrViewData).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(R.drawable.cric_pay_blank_stat)
                findViewById<TextView>(R.id.tvTitle).text = message
                findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
                findViewById<Button>(R.id.btnAction).text = getString(R.string.create_expense)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun fetchSplitUsers() {
        // Sends the device id, the access token and the expense id, falling back to -1 when
        // expenseModel is null.
        val call = NorviRex.apiClient.getExpenseSplitUsersDetails(Utils.udid(this), NorviRex.getApp().accessToken, expenseModel?.expenseId ?: -1)
        ApiCallManager.enqueue("getExpenseSplitUsersDetails", call, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // The progress bar is hidden before branching, so it disappears on both error and
                // success.
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                if (errorResponse != null) {
                    Logger.d("getExpenseSplitUsersDetails err $errorResponse")
                    // Shows the server's error message on the empty view, or a fixed fallback
                    // string when the message is null.
                    emptyViewVisibility(true, errorResponse.message ?: getString(R.string.error_book_ground))
                    return
                }
                Logger.d("getExpenseSplitUsersDetails JSON $baseResponse")
                try {
                    val jsonArray = baseResponse!!.jsonArray
                    if (jsonArray != null && jsonArray.length() > 0) {
                        val gson = Gson()
                        val listType = object : TypeToken<ArrayList<ExpensePerUserModel>>() {}.type
                        // Gson needs the TypeToken to keep the ExpensePerUserModel element type of
                        // the generic list.
                        splitUsers = gson.fromJson(jsonArray.toString(), listType)

                        // The adapter is given the same splitUsers list that hasSelectedUsers,
                        // getSelectedUserNames and buildReminderRequest later scan for isSelected.
                        adapter = ExpenseUsersAdapterKt(R.layout.raw_expense_user_list_item, splitUsers)

                        findViewById<RecyclerView>(R.id.rvList).adapter = adapter
                    }

                    // Checked even when the array was empty, so an empty response leaves
                    // splitUsers empty and shows the empty view.
                    if (splitUsers.size == 0) {
                        val err = getString(R.string.error_book_ground)
                        emptyViewVisibility(true, err)
                    } else {
                        emptyViewVisibility(false, "")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        })
    }

    private fun onAddTeamClick(view: View) {
        // At least one user must be selected; otherwise an error bar is shown and nothing else
        // happens.
        if (hasSelectedUsers()) {
            if (isSendReminder) {
                showReminderConfirmation()
            } else {
                val intent = Intent(this, SettleExpenseActivityKt::class.java)
                // The full split list, including each user's isSelected flag, is attached to the
                // expense before it is passed on.
                expenseModel?.splitUsers = splitUsers
                intent.putExtra("expenseData", expenseModel)
                // Launched through resultLauncher so that a RESULT_OK from the settle screen
                // reaches onActivityResult below.
                resultLauncher.launch(intent)
                Utils.activityChangeAnimationSlide(this, true)

                try {
                    FirebaseHelper.getInstance(this).logEvent("settle_payment_next_step")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.err_settle_up_minimum_user_select))
        }
    }

    /**
     * The confirmation text embeds the comma-joined names of the selected users.
     */
    fun showReminderConfirmation() {
        Utils.showAlertNew(
                this,
                getString(R.string.send_reminder),
                getString(R.string.send_reminder_confirmation, getSelectedUserNames()),
                getString(R.string.send_reminder_confirmation_note),
                true,
                3,
                getString(R.string.btn_remind),
                getString(R.string.btn_cancel),
                {
                    onReminderConfirmClick(it)
                },
                false
        )
    }

    private fun onReminderConfirmClick(it: View) {
        // The dialog calls back with the clicked view; only the btnAction button starts sending,
        // and any other click sends nothing.
        if (it.id == R.id.btnAction) {
            sendReminders(buildReminderRequest())
        }
    }

    fun sendReminders(messageArray: JsonObject) {
        Logger.d("sendMultipleMessages request $messageArray")
        // The progress dialog is hidden first in the callback, on both error and success.
        val progressDialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.sendMultipleMessages(Utils.udid(this), NorviRex.getApp().accessToken, messageArray)
        // The call is tracked under the tag that onDestroy cancels.
        ApiCallManager.enqueue("add_player_to_team", call, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                Utils.hideProgress(progressDialog)
                if (errorResponse != null) {
                    Logger.d("sendMultipleMessages err $errorResponse")
                    CommonUtilsKt.showBottomErrorBar(
                            this@SettleExpenseUserSelectionActivityKt,
                            errorResponse.message!!
                    )
                    return
                }
                val jsonObject = baseResponse?.jsonObject
                Logger.d("sendMultipleMessages response $jsonObject")
                try {
                    Utils.showToast(this@SettleExpenseUserSelectionActivityKt, jsonObject?.optString("message"), 2, true)

                    // finish() does not stop this block, so the preference write after it still
                    // runs.
                    setResult(RESULT_OK)
                    finish()

                    // Stores the send time under a key that ends with the expense id, so each
                    // expense keeps its own last reminder time.
                    PreferenceUtil.getInstance(this@SettleExpenseUserSelectionActivityKt, AppConstants.APP_PREF).putLong("key_last_cric_pay_send_reminder_time${expenseModel?.expenseId}", System.currentTimeMillis())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Builds {"messages": [...]} with one entry for each selected user; unselected users are
     * skipped, so the array can be empty.
     */
    fun buildReminderRequest(): JsonObject {
        val rootObject = JsonObject()
        val jsonArray = JsonArray()

        splitUsers.forEach { user ->
            if (user.isSelected) {
                val req = JsonObject()
                // The conversation id is derived from the selected user's id (0 when splitUserId
                // is null) and the current user's id.
                val conversationId = Utils.getConversationId(user.splitUserId?.toLong() ?: 0, NorviRex.getApp().currentUser.userId)
                req.addProperty("conversation_id", conversationId)
                req.addProperty("deviceId", Utils.udid(this))
                req.addProperty("from_id", NorviRex.getApp().currentUser.userId)
                req.addProperty("ipAddress", Utils.getMyIpAddress(true))
                // Prefixes the amount with the user's currency, e.g. currency "INR" and amount 250
                // give "INR 250" inside the message text.
                val amount = "${NorviRex.getApp().database.currentUserCurrency} ${user.splitUserAmount}"
                req.addProperty("text", getString(R.string.send_reminder_message, user.splitUserName, amount, teamName))
                req.addProperty("to_id", user.splitUserId)
                // The topic is the app's chat-conversation prefix followed by the conversation id
                // computed above.
                req.addProperty("topic", "${NorviRex.getApp().topicChatConversation}$conversationId")

                jsonArray.add(req)
            }
        }

        rootObject.add("messages", jsonArray)

        try {
            // The analytics event is logged here when the request is built, not after the server
            // confirms the send.
            FirebaseHelper.getInstance(this).logEvent("send_reminder")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return rootObject
    }

    /**
     * Returns at the first selected user; an empty list gives false.
     */
    fun hasSelectedUsers(): Boolean {
        splitUsers.forEach {
            if (it.isSelected) {
                return true
            }
        }
        return false
    }

    /**
     * Joins the selected names with ", ", e.g. selected "A" and "C" give "A, C"; with no selection
     * it returns "".
     */
    fun getSelectedUserNames(): String {
        var names = ""

        splitUsers.forEach {
            if (it.isSelected) {
                if (names.isEmpty()) {
                    names = it.splitUserName.toString()
                } else {
                    names = "$names, ${it.splitUserName}"
                }
            }
        }

        return names
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The Up arrow follows the same slide-out finish as the back button, and super is
            // still called afterwards.
            android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        // Stops the split-user load when the screen is no longer visible.
        ApiCallManager.cancelCall("getExpenseSplitUsersDetails")
        ApiCallManager.cancelCall("sendMultipleMessages")

        super.onStop()
    }

    override fun onDestroy() {
        ApiCallManager.cancelCall("add_player_to_team")
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Finishes through the slide animation helper instead of the default back handling.
        Utils.finishActivitySlide(this)
    }

    private fun onActivityResult(result: ActivityResult) {
        // When the settle screen reports success, this screen also returns RESULT_OK and closes,
        // so the caller sees one success; any other result keeps the user here.
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }
}

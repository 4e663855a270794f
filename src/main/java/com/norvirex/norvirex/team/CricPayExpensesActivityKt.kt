/*
 * Shows one team's expense list page by page and routes the user to the add, detail, settle and
 * pay screens. onCreate reads the team from the intent and then asks the server whether creating
 * expenses is allowed. Whatever the answer, it then loads the first page, so createEnabled is
 * settled before any list button visibility is set. loadExpenses builds the adapter on the first
 * successful response and later either replaces or appends data. The loading and loaded flags and
 * the page info in lastResponse decide when the library's load-more callback may fetch the next
 * page. Results coming back from the add, detail and settle screens refresh the list, and onStop
 * and onRestart cancel and reissue an unfinished load.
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
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomSuccessBar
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
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import org.json.JSONException

class CricPayExpensesActivityKt : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Stays null until the first successful list response. loadExpenses and onRestart use null to
     * mean "nothing shown yet" and then build the list instead of updating it.
     */
    var adapter: ExpensesAdapterKt? = null
    /**
     * Set when a row's child button is tapped and read again when the settle screen returns, so
     * that the detail screen opens for the same expense.
     */
    private var selectedExpense: ExpenseModel? = null
    /**
     * Holds the paging info of the most recent successful list response. Error responses leave the
     * previous value in place.
     */
    var lastResponse: BaseResponse? = null
    /**
     * loading is true while a getExpenseList call is in flight. loaded is true once a response has
     * been handled. onLoadMoreRequested needs loading to be false and loaded to be true, and
     * onStop reads loaded to decide whether to reload later.
     */
    var loading = false
    var loaded = false
    var teamId = 0
    /**
     * Starts false and becomes true only when the create-check call returns without error. It
     * controls both the toolbar add button and the empty-view action button.
     */
    private var createEnabled = false
    val startPage = 1
    /**
     * The list handed to the adapter when it is first built. Its size after each load decides
     * whether the empty placeholder is shown.
     */
    val expenses: ArrayList<ExpenseModel> = ArrayList()
    private var teamName = ""
    /**
     * Written in onStop and consumed once in onRestart.
     */
    private var reloadOnRestart = false

    private val upiResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onUpiIntentResult(result)
        }

    /**
     * On RESULT_OK, logs every key/value pair in the returned extras with two logger calls. It
     * changes no state and triggers no reload.
     */
    private fun onUpiIntentResult(result: ActivityResult) {
        if (result.resultCode === RESULT_OK) {
            Logger.d("upiIntentResult success")
            val getDataBundle = result.data?.extras!!
            for (key in getDataBundle.keySet()) {
                Logger.i(key, " : " + getDataBundle.get(key))
                Logger.d("RESULT ---  " + key + " - " + getDataBundle.get(key))
            }
        }
    }

    /**
     * Shared by three paths: the add screen, the detail screen opened from a row tap, and the
     * detail screen opened after a settle. All of them refresh the list on RESULT_OK.
     */
    val addUpdateExpenseResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onAddExpenseResult(result)
        }

    /**
     * A non-OK result does nothing. An OK result offers to notify members only when an expenseId
     * extra is present, and it always reloads the first page.
     */
    private fun onAddExpenseResult(result: ActivityResult) {
        if (result.resultCode === RESULT_OK) {
            val result1 = result.data
            Logger.d("addExpenseResult success")
            if (result1 != null) {
                if (result1.hasExtra("expenseId")) {
                    // A missing int falls back to -1, which sendExpenseNotification treats as "do
                    // not send".
                    val expenseId = result1.extras!!.getInt("expenseId", -1)
                    val paidByName = result1.extras!!.getString("paidByName", "")
                    showExpenseAddedDialog(expenseId, paidByName)
                }
            }
            // refresh=true replaces the adapter data, so the new or edited expense is not appended
            // as a duplicate.
            loadExpenses(null, null, true)
        }
    }

    val settleExpenseResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onSettleExpenseResult(result)
        }

    /**
     * After a successful settle, reloads the list and then opens the detail screen for the settled
     * expense. That detail screen goes through addUpdateExpenseResult, so returning from it
     * refreshes again.
     */
    private fun onSettleExpenseResult(result: ActivityResult) {
        if (result.resultCode === RESULT_OK) {
            Logger.d("settleExpenseResult success")
            loadExpenses(null, null, true)
            val intent = Intent(this, ExpenseDetailsActivityKt::class.java)
            intent.putExtra("expenseId", selectedExpense?.expenseId)
            intent.putExtra("teamId", teamId)
            intent.putExtra("team_name", teamName)
            addUpdateExpenseResult.launch(intent)
            Utils.activityChangeAnimationSlide(this, true)
        }
    }

    /**
     * initViews must run before checkCreateExpenseEnabled, because the check call sends teamId,
     * which is read from the intent there.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list_activity)
        title = getString(R.string.cric_pay)
        supportActionBar?.elevation = 0f
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initViews()
        setupListeners()
        checkCreateExpenseEnabled()
    }

    private fun setupListeners() {
        findViewById<RecyclerView>(R.id.rvList)
            .addOnItemTouchListener(object: OnItemClickListener() {
                // Opens the detail screen for the tapped row. The guard skips taps on an empty
                // list or at a negative position.
                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View,
                    position: Int
                ) {
                    if (adapter != null && adapter.data.size > 0 && position >= 0) {
                        // Reads the row from the activity's own typed adapter field rather than
                        // the wildcard-typed callback parameter, so it gets an ExpenseModel.
                        val expenseData = this@CricPayExpensesActivityKt.adapter!!.data[position]
                        val intent = Intent(this@CricPayExpensesActivityKt, ExpenseDetailsActivityKt::class.java)
                        intent.putExtra("expenseId",  expenseData?.expenseId)
                        intent.putExtra("teamId", teamId)
                        intent.putExtra("team_name", teamName)
                        addUpdateExpenseResult.launch(intent)
                        Utils.activityChangeAnimationSlide(this@CricPayExpensesActivityKt, true)
                    }
                }

                // Child-button taps record the row as selectedExpense first. settle and pay both
                // pass that object to the next screen, and the settle result handler reads it
                // again.
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    super.onItemChildClick(adapter, view, position)
                    if (this@CricPayExpensesActivityKt.adapter != null) {
                        selectedExpense = this@CricPayExpensesActivityKt.adapter!!.data[position] as ExpenseModel
                        if (view!!.id == R.id.btnSettle) {
                            val intent =
                                Intent(this@CricPayExpensesActivityKt, SettleExpenseUserSelectionActivityKt::class.java)
                            intent.putExtra("expenseData", selectedExpense)
                            // Launched for a result so that a completed settle triggers the
                            // reload-and-open-detail sequence in onSettleExpenseResult.
                            settleExpenseResult.launch(intent)
                            Utils.activityChangeAnimationSlide(this@CricPayExpensesActivityKt, true)
                        } else if (view.id == R.id.btnPay) {
                            val intent =
                                Intent(this@CricPayExpensesActivityKt, ViewCricPayUpiQRActivityKt::class.java)
                            intent.putExtra("expenseData", selectedExpense)
                            // Started without a result launcher, so returning from the pay screen
                            // does not reload the list.
                            startActivity(intent)
                            overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out)
                            // Analytics failures are caught and printed so they never block
                            // navigation.
                            try {
                                FirebaseHelper.getInstance(this@CricPayExpensesActivityKt)
                                    .logEvent("team_pay_qr_visit")
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    }
                }

        })
        findViewById<Button>(R.id.btnAddTeam).setOnClickListener { onAddExpenseClick(it) }
        // The empty-view action button simply clicks the toolbar add button, so both buttons go
        // through onAddExpenseClick.
        findViewById<Button>(R.id.btnAction).setOnClickListener { onCreateExpenseClick(it) }
    }

    /**
     * The add screen receives only teamId. The detail screens also get team_name.
     */
    private fun onAddExpenseClick(view: View) {
        val intent = Intent(this, AddTeamExpenseActivityKt::class.java)
        intent.putExtra("teamId", teamId)
        addUpdateExpenseResult.launch(intent)
        Utils.activityChangeAnimationSlide(this, true)
        try {
            FirebaseHelper.getInstance(this).logEvent("create_expense")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Shows a blocking progress dialog. An error sets createEnabled to false and success sets it
     * to true. Both paths then load the first page with refresh=false, which makes no difference
     * here because the adapter is still null.
     */
    private fun checkCreateExpenseEnabled() {
        val progressDialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.checkForCreateExpenseEnableOrNot(
            Utils.udid(this),
            NorviRex.getApp().accessToken, teamId
        )

        ApiCallManager.enqueue("checkForCreateExpenseEnableOrNot", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                Utils.hideProgress(progressDialog)
                try {
                    if (error != null) {
                        Logger.d("checkForCreateExpenseEnableOrNot err " + error)
                        createEnabled = false
                        // A failed check still loads the list. Its only effect is that the create
                        // buttons stay hidden.
                        loadExpenses(null, null, false)
                        return
                    }
                    Logger.d("checkForCreateExpenseEnableOrNot $baseResponse")
                    createEnabled = true
                    loadExpenses(null, null, false)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun onCreateExpenseClick(view: View) {
        findViewById<Button>(R.id.btnAddTeam).callOnClick()
    }

    /**
     * page and datetime are null for the first page and come from lastResponse for later pages. 12
     * is sent as the page size. refresh only matters once the adapter exists: true replaces the
     * rows and false appends them.
     */
    fun loadExpenses(page: Long?, datetime: Long?, refresh: Boolean) {
        // Re-applied on every load, so the button set visible in initViews is hidden again until
        // the create check has succeeded.
        findViewById<Button>(R.id.btnAddTeam).visibility = if (createEnabled) View.VISIBLE else View.GONE

        // The full-screen spinner appears only while loaded is false, which is before the first
        // completed response or while an earlier request is unfinished. Later pages and refreshes
        // show no spinner here.
        if (!loaded) findViewById<ProgressBar>(R.id.progressBar).visibility =
            View.VISIBLE

        // Marks a request as in flight, so onLoadMoreRequested will not start a second one.
        loaded = false
        loading = true

        val call = NorviRex.apiClient.getExpenseList(
            Utils.udid(this),
            NorviRex.getApp().accessToken, teamId, page, datetime, 12
        )

        ApiCallManager.enqueue("getExpenseList", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {

                // Hidden on both the error and the success path.
                findViewById<ProgressBar>(R.id.progressBar).visibility =
                    View.GONE
                // On error, the flags are reset so that a later load-more can retry. The adapter,
                // if present, is told the load failed. The placeholder with the server message
                // then replaces the list container, even if earlier pages were showing.
                if (error != null) {
                    loaded = true
                    loading = false
                    adapter?.loadMoreFail()
                    Logger.d("getExpenseList err " + error)
                    emptyViewVisibility(true, error.message!!)
                    return
                }
                lastResponse = baseResponse

                try {
                    Logger.d("getExpenseList JSON $baseResponse")
                    // A null or empty array leaves getEarningList empty rather than failing, which
                    // leads to the empty placeholder.
                    val getResult = baseResponse!!.jsonArray
                    var getEarningList = ArrayList<ExpenseModel>()
                    if (getResult != null && getResult.length() > 0) {
                        val gson = Gson()
                        // An anonymous TypeToken keeps the generic element type so Gson can build
                        // ExpenseModel items instead of generic maps.
                        val type = object : TypeToken<ArrayList<ExpenseModel>>() {
                        }.type
                        getEarningList = gson.fromJson<ArrayList<ExpenseModel>>(getResult.toString(), type)
                    }

                    // First successful response: copies the rows into expenses, attaches the
                    // layout manager and a new adapter to rvList, and registers this activity as
                    // the load-more listener for that view.
                    if (adapter == null) {
                        expenses.clear()
                        expenses.addAll(getEarningList)
                        val layoutManager = LinearLayoutManager(this@CricPayExpensesActivityKt, LinearLayoutManager.VERTICAL, false)
                        findViewById<RecyclerView>(R.id.rvList).layoutManager = layoutManager
                        adapter = ExpensesAdapterKt(R.layout.raw_expense_list_item, expenses)
                        adapter?.setEnableLoadMore(true)
                        findViewById<RecyclerView>(R.id.rvList).adapter = adapter
                        adapter!!.setOnLoadMoreListener(
                            this@CricPayExpensesActivityKt,
                            findViewById<RecyclerView>(R.id.rvList)
                        )
                        // When the response has no page info at all, there are no further pages,
                        // so load-more is ended right away.
                        if (lastResponse != null && !lastResponse!!.hasPage())
                            adapter!!.loadMoreEnd(true)
                    } else {
                        // A refresh replaces all rows and turns load-more back on, because an
                        // earlier loadMoreEnd may have switched it off.
                        if (refresh) {
                            adapter?.data?.clear()
                            expenses.clear()
                            expenses.addAll(getEarningList)
                            adapter?.setNewData(getEarningList)
                            adapter?.setEnableLoadMore(true)
                        } else {
                            // Appends the new page and clears the adapter's load-more in-progress
                            // state.
                            adapter?.addData(getEarningList)
                            adapter?.loadMoreComplete()
                        }

                        // A nextPage of 0 marks the last page. For example, a response whose page
                        // has nextPage 0 ends load-more at this point. The first-page path above
                        // checks only hasPage, so there the end is reached through
                        // onLoadMoreRequested instead.
                        if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                            adapter?.loadMoreEnd(true)
                        }
                    }
                    loaded = true
                    loading = false
                    // The empty placeholder uses the error_book_ground string as its title text.
                    if (expenses.size == 0) {
                        val message = getString(R.string.error_book_ground)
                        emptyViewVisibility(true, message)
                    } else {
                        emptyViewVisibility(false, "")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Fetches the next page only when no request is in flight, a load has finished, and the last
     * response reports a next page. It passes that page's nextPage and datetime as the cursor.
     * Otherwise, once a load has finished, load-more is ended. While a request is running, nothing
     * happens.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!loading && loaded && lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {
            loadExpenses(lastResponse!!.page.nextPage, lastResponse!!.page.datetime, false)
        } else {
            if (loaded)
                adapter?.loadMoreEnd(true)
        }
    }

    override fun onStop() {
        // In-flight list and create-check calls are cancelled by tag so their callbacks do not
        // touch views after the screen stops. An unfinished load is issued again in onRestart.
        reloadOnRestart = !loaded
        ApiCallManager.cancelCall("getExpenseList")
        ApiCallManager.cancelCall("checkForCreateExpenseEnableOrNot")
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        if (reloadOnRestart) {
            reloadOnRestart = false
            // With no adapter, nothing has been shown yet, so the whole startup sequence is
            // repeated: the create check runs again and then loads the first page. Otherwise the
            // first page is refreshed.
            if (adapter == null) checkCreateExpenseEnabled() else loadExpenses(null, null, true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow goes through onBackPressed, so the notification nudge and the back
        // analytics event apply to it as well.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * true swaps the list container for the placeholder, showing message as its title and hiding
     * the detail text. The action button's visibility follows createEnabled. false shows the list
     * container again. Exceptions are printed rather than thrown.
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
                findViewById<Button>(R.id.btnAction).visibility = if (createEnabled) View.VISIBLE else View.GONE
                findViewById<Button>(R.id.btnAction).text = getString(R.string.create_expense)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * teamId stays 0 and teamName stays empty when the intent lacks those extras.
     */
    private fun initViews() {
        if (intent != null) {
            if (intent.hasExtra("teamId")) {
                teamId = intent.extras!!.getInt("teamId")
            }

            if (intent.hasExtra("team_name")) {
                teamName = intent.extras!!.getString("team_name")!!
            }

        }

        // Clears any padding on rvList and sets the add button's label. The button's visibility is
        // overridden by createEnabled on the first load.
        findViewById<RecyclerView>(R.id.rvList).setPadding(0, 0, 0, 0)
        findViewById<Button>(R.id.btnAddTeam).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnAddTeam).text = getString(R.string.create_expense)
        findViewById<RelativeLayout>(R.id.lnrMain)
            .setBackgroundColor(ContextCompat.getColor(this, R.color.white))
    }

    /**
     * Shows the notification nudge when Utils says it should be shown. Otherwise the screen closes
     * with the slide animation. The back analytics event, tagged with the class name, is logged in
     * both cases.
     */
    override fun onBackPressed() {
        if (Utils.isNotificationNudge(this)) {
            showNotificationNudge()
        } else {
            Utils.finishActivitySlide(this)
        }
        try {
            FirebaseHelper.getInstance(this)
                .logEvent(
                    "cricpay_back",
                    "screenname",
                    localClassName
                )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The positive button opens the notification settings and closes this screen. The negative
     * button stores the current time under the nudge preference key and closes the screen. Any
     * other click id does nothing.
     */
    private fun showNotificationNudge() {
        val callback = View.OnClickListener {
            when (it.id) {
                R.id.btnPositive -> {
                    Utils.startNotiSettingsScreen(this)
                    finish()
                    try {
                        FirebaseHelper.getInstance(this)
                            .logEvent("turn_on_noti_cric_pay")
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                R.id.btnNegative -> {
                    PreferenceUtil.getInstance(
                        this@CricPayExpensesActivityKt,
                        AppConstants.APP_PREF
                    ).putLong(
                        "key_last_notification_dialog_nudge_time",
                        System.currentTimeMillis()
                    )
                    finish()
                }
            }
        }
        Utils.ShowPermissionAlertCustom(
            this,
            R.drawable.ic_notification_nudge,
            getString(R.string.get_notified),
            getString(R.string.cric_pay_notification_nudge_msg),
            getString(R.string.sure), getString(R.string.not_now),
            callback
        )
    }

    /**
     * Only a click on btnAction sends the notification. The message is formatted with the name of
     * the person who paid.
     */
    private fun showExpenseAddedDialog(expenseId: Int, paidByName: String) {
        val callback = View.OnClickListener { view ->
            when (view.id) {
                R.id.btnAction -> {
                    sendExpenseNotification(expenseId)
                }
            }
        }
        Utils.showAlertNew(this,
            getString(R.string.title_success),
            getString(R.string.msg_expense_added_successfully, paidByName),
            "",
            true,
            2,
            getString(R.string.yes_notify_them),
            getString(R.string.no_its_fine),
            callback, false)
    }

    /**
     * Negative ids, such as the -1 fallback used when the add result carried no id, return without
     * any request. Otherwise it posts a JSON body with team_id and expense_id and shows a blocking
     * progress dialog until the response arrives.
     */
    private fun sendExpenseNotification(expenseId: Int) {
        if (expenseId < 0) return
        val json = JsonObject()
        json.addProperty("team_id", teamId)
        json.addProperty("expense_id", expenseId)
        Logger.d("sendExpenseNotification request $json")
        val apiCall = NorviRex.apiClient.sendExpenseNotification(
            Utils.udid(this),
            NorviRex.getApp().accessToken, json
        )
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("sendExpenseNotification", apiCall, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                Utils.hideProgress(dialog)
                // The server's error message is shown in the bottom error bar. On success, the
                // message field of the response JSON is shown in the success bar.
                if (error != null) {
                    Logger.d("sendExpenseNotification err $error")
                    val message = error.message!!
                    showBottomErrorBar(this@CricPayExpensesActivityKt, message)
                } else {
                    try {
                        Logger.d("sendExpenseNotification response${baseResponse?.jsonObject}")
                        val jsonObject = baseResponse?.jsonObject
                        if (jsonObject != null) {
                            val message = jsonObject.optString("message")
                            if (message != null) {
                                showBottomSuccessBar(
                                    this@CricPayExpensesActivityKt,
                                    message
                                )
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }
}

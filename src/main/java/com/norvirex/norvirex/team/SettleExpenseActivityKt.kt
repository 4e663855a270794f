/*
 * Lets the user settle the selected split shares of one expense. The expense arrives as an intent
 * extra. The screen shows whose shares are being settled, loads the server's payment methods into
 * a chip cloud, and fills a paid-on date field that is set only through a date picker. When Next
 * is pressed, a payment method must already be chosen. The screen then builds a JSON request from
 * the note, the date, the chosen method and the selected users' mapping ids, and sends it; on
 * success it returns RESULT_OK and finishes. The chip listener writes selectedPaymentMethodId, and
 * validation and the request builder both read it.
 */
package com.norvirex.norvirex.team

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.norvirex.android.text.style.TypefaceSpan

import com.norvirex.android.chipcloud.ChipCloud
import com.norvirex.android.chipcloud.ChipListener
import com.norvirex.android.util.DateTimePicker
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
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
import com.norvirex.norvirex.model.SettlePaymentMethodModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger

import java.lang.reflect.Type
import java.util.Date

import org.json.JSONException

class SettleExpenseActivityKt : BaseActivity(), DateTimePicker.DateTimePickerListener {
    private var expense: ExpenseModel? = null
    var dialog: Dialog? = null
    /**
     * Replaced as a whole on each non-empty fetch. chipSelected looks up entries by chip index, so
     * this list must keep the same order the chips were added in.
     */
    private var paymentMethods = ArrayList<SettlePaymentMethodModel>()
    /**
     * Stays null until a chip is chosen and becomes an empty string after deselection.
     * validatePaymentMethod rejects both values.
     */
    var selectedPaymentMethodId: String? = null

    /**
     * Registered as a property initializer so that registration happens while the activity is
     * still being created, which AndroidX requires before the STARTED state.
     */
    val addExpenseResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleAddExpenseResult(result)
        }

    /**
     * Only RESULT_OK passes that result on and closes this screen. Any other result code leaves
     * the screen open.
     */
    private fun handleAddExpenseResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            Logger.d("addExpenseResult success")
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Utils.finishActivitySlide(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settle_expense_activity)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        // Runs after setContentView because it looks up views, and before setupListeners.
        loadExpenseData()

        setupListeners()
    }

    private fun onNextClicked(view: View) {
        if (validatePaymentMethod())
            submitSettleExpense(buildSettleRequest())
    }

    /**
     * Because the field shows no keyboard, the first tap gives it focus and opens the picker from
     * here. Later taps, while it is already focused, reach onPaidOnClicked instead.
     */
    private fun onPaidOnFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            Utils.hideKeyboard(this@SettleExpenseActivityKt, view)
            setDate(findViewById(R.id.edtPaidOn))
        }
    }

    private fun onPaidOnClicked(view: View) {
        Utils.hideKeyboard(this@SettleExpenseActivityKt, view)
        setDate(findViewById(R.id.edtPaidOn))
    }

    private fun setupListeners() {
        findViewById<Button>(R.id.btnNext).setOnClickListener { view -> onNextClicked(view) }
        findViewById<EditText>(R.id.edtPaidOn).setOnFocusChangeListener { view, hasFocus ->
            onPaidOnFocusChanged(view, hasFocus)
        }
        findViewById<EditText>(R.id.edtPaidOn).setOnClickListener { view ->
            onPaidOnClicked(view)
        }

        findViewById<ChipCloud>(R.id.chipPaymentMethod).setChipListener(object :
            ChipListener {
            override fun chipSelected(index: Int) {
                selectedPaymentMethodId = paymentMethods[index].paymentMethodId.toString()
            }

            override fun chipDeselected(index: Int) {
                // Cleared to an empty string rather than null. Validation treats both as "nothing
                // selected".
                selectedPaymentMethodId = ""
            }

            override fun chipMaximumLimitExceed() {
                //no impl.
            }
        })
    }

    fun getSettlePaymentMethods() {
        val dialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.getSettlePaymentMethods(
            Utils.udid(this),
            NorviRex.getApp().accessToken
        )
        ApiCallManager.enqueue(
            "getSettlePaymentMethods",
            call,
            object : CallbackAdapter() {
                override fun onApiResponse(
                    err: ErrorResponse?,
                    response: BaseResponse?
                ) {
                    // The progress dialog is hidden first so that it closes on both the error path
                    // and the success path.
                    Utils.hideProgress(dialog)
                    if (err != null) {
                        Logger.d("getSettlePaymentMethods err $err")
                    } else {
                        val jsonArray = response?.jsonArray
                        Logger.d("getSettlePaymentMethods JSON $jsonArray")
                        try {
                            // Cleared before parsing. If the server returns an empty or missing
                            // array, the list stays empty, no chips are added, and Next keeps
                            // showing the selection error.
                            paymentMethods.clear();
                            val gson = Gson()
                            val listType: Type =
                                object : TypeToken<ArrayList<SettlePaymentMethodModel?>?>() {}.type
                            if (jsonArray != null && jsonArray.length() > 0) {
                                // Gson builds a new list from the array's text. The list is then
                                // passed to the chip cloud so each chip index matches a list
                                // index.
                                paymentMethods = gson.fromJson(jsonArray.toString(), listType)
                                findViewById<ChipCloud>(R.id.chipPaymentMethod).addSettlePaymentChips(
                                    paymentMethods
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    private fun buildSettleRequest(): JsonObject {
        val request = JsonObject()
        // Sends 0 as the expense id when no expense was passed in.
        request.addProperty("expense_id", if (expense == null) 0 else expense?.expenseId)
        request.addProperty("is_settle_up", 1)
        request.addProperty("note", findViewById<EditText>(R.id.edtNote).text.toString())
        // Converts the displayed "EEE, dd-MM-yyyy" text to the yyyy-MM-dd form placed in the
        // request.
        request.addProperty(
            "paid_on_date",
            Utils.changeDateformate(
                findViewById<EditText>(R.id.edtPaidOn).text.toString(),
                "EEE, dd-MM-yyyy", "yyyy-MM-dd"
            )
        )
        request.addProperty("payment_method_type_id", selectedPaymentMethodId)
        var expensePlayerMappingId: String = ""

        // Joins the mapping ids of the selected split users with commas and no spaces. For
        // example, selected ids 12 and 15 give "12,15". Unselected users are skipped.
        expense?.splitUsers!!.forEach {
            if (it.isSelected) {
                if (expensePlayerMappingId.isEmpty())
                    expensePlayerMappingId = it.expensePlayerMappingId.toString()
                else
                    expensePlayerMappingId =
                        expensePlayerMappingId + "," + it.expensePlayerMappingId
            }
        }

        request.addProperty("expense_player_mapping_id", expensePlayerMappingId)
        // Analytics logging is wrapped so that any exception it throws is printed and the request
        // is still returned.
        try {
            FirebaseHelper.getInstance(this).logEvent(
                "settle_payment_final", "payment_method", selectedPaymentMethodId
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return request
    }

    private fun loadExpenseData() {
        if (intent != null && intent.hasExtra("expenseData")) {
            expense = intent.extras!!["expenseData"] as ExpenseModel?
            title = getString(R.string.settle) + " " + expense?.expenseTitle
            // Builds the display list of selected names separated by ", ". For example, users A
            // and B give "A, B", shown as "Settle for A, B".
            var splitUserName = ""
            expense?.splitUsers!!.forEach {
                if (it.isSelected) {
                    if (splitUserName.isEmpty())
                        splitUserName = it.splitUserName.toString()
                    else
                        splitUserName = splitUserName + ", " + it.splitUserName
                }
            }
            findViewById<TextView>(R.id.tvNote).text =
                Utils.getSpanTextSingle(
                    this,
                    "Settle for $splitUserName",
                    splitUserName
                )
        }

        // TYPE_NULL keeps the soft keyboard from editing the field, so its text only changes
        // through setText, either from today's date or from onDatePicked.
        findViewById<EditText>(R.id.edtPaidOn).inputType = InputType.TYPE_NULL
        // The fetch is asynchronous, so the next line fills the date before any payment methods
        // arrive.
        getSettlePaymentMethods()
        // Written in the same pattern that setDate parses and that buildSettleRequest converts
        // from. All three must agree.
        findViewById<EditText>(R.id.edtPaidOn).setText(Utils.getCurrentDateByFormat("EEE, dd-MM-yyyy"))
    }

    /**
     * Sends the built request under the tag "settleExpense". Any error message is shown at the
     * bottom, and the screen stays open so the user can retry.
     */
    private fun submitSettleExpense(request: JsonObject) {
        Logger.d("settleExpense request $request")
        val dialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.settleExpense(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            request
        )
        ApiCallManager.enqueue(
            "settleExpense",
            call,
            object : CallbackAdapter() {
                override fun onApiResponse(
                    err: ErrorResponse?,
                    response: BaseResponse?
                ) {
                    Utils.hideProgress(dialog)
                    if (err != null) {
                        Logger.d("settleExpense err $err")
                        showBottomErrorBar(this@SettleExpenseActivityKt, err.message)
                    } else {
                        Logger.d("settleExpense response ${response?.jsonObject}")
                        try {
                            // Tells the launching screen the settlement succeeded before closing.
                            setResult(RESULT_OK)
                            finish()

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * Returns false and shows the "select paid by" message when no chip is selected. This blocks
     * the request from being sent.
     */
    private fun validatePaymentMethod(): Boolean {
        if (selectedPaymentMethodId.isNullOrEmpty()) {
            showBottomErrorBar(
                this@SettleExpenseActivityKt,
                getString(R.string.please_select_paid_by)
            )
            return false
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The slide-out finish runs for the up arrow, and the item is then still passed to the
        // superclass.
        if (item.itemId == android.R.id.home) {
            Utils.finishActivitySlide(this)
        }
        return super.onOptionsItemSelected(item)

    }

    override fun onStop() {
        super.onStop()
        // Cancels pending calls enqueued under these two tags whenever the screen stops.
        ApiCallManager.cancelCall("get_team_player")
        ApiCallManager.cancelCall("getMarketPlaceBrandAdDetails")
    }

    /**
     * Parses the field's current text with the display pattern and gives that time to the picker
     * as its starting value. The picked date comes back through onDatePicked.
     */
    fun setDate(txtDate: EditText) {
        val date =
            Utils.getDateFromString(txtDate.text.toString(), "EEE, dd-MM-yyyy")
        val picker = DateTimePicker(this)
        picker.showDatePicker(
            this,
            "EEE, dd-MM-yyyy",
            0,
            Date().time,
            date.time
        )
    }

    /**
     * Applies the Roboto Slab typeface span over the whole title before setting it on the action
     * bar. Without an action bar it falls back to the default title handling.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            supportActionBar!!.title = s
            Utils.findTextViewTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    override fun onDateTimePicked(dateTime: String?) {
        //no implementation
    }

    /**
     * Writes the picker's string straight into the field. Later parsing in setDate and
     * buildSettleRequest expects the "EEE, dd-MM-yyyy" format that was passed to showDatePicker.
     */
    override fun onDatePicked(date: String?) {
        findViewById<EditText>(R.id.edtPaidOn).setText(date)
    }

    override fun onTimePicked(time: String?) {
        //no implementation
    }

}

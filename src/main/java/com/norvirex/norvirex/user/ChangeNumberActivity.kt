/*
 * Lets a signed-in user pick a country, enter a new mobile number and request an OTP for it.
 * onCreate loads the country list into parallel name and code arrays, preselects the user's
 * current country and wires the listeners. onItemSelected keeps the code label, length limits,
 * input filter and countryId in step with the spinner. The send button runs validateInput and then
 * a confirm dialog, whose yes button calls verifyNumberAndSendOtp. That call posts encrypted
 * fields under the "sign_in" tag and hands the reply to VerifyNumberCallback, and onStop cancels
 * the same tag.
 */
package com.norvirex.norvirex.user

import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.ButterKnife

import com.norvirex.android.util.AESUtils
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.GlobalConstant
import com.norvirex.norvirex.login.SignInWithPinActivity
import com.norvirex.norvirex.login.SpinnerAdapter
import com.norvirex.norvirex.model.Country
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.truecaller.android.sdk.TrueProfile

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_change_number.*

class ChangeNumberActivity : BaseActivity(), AdapterView.OnItemSelectedListener, View.OnClickListener {
    // Country records from the local database. The country and countryCodeArray arrays below are
    // filled index-for-index from this list, so one spinner position addresses all three.
    var countries: ArrayList<Country>? = null
    var selectedCountry: Country? = null
    // These three flags are written by VerifyNumberCallback from the server reply and then passed
    // on to the verification screen.
    var isNewUser = false
    var isCampaignStart = false
    var isSetPin = false
    var mobile: String? = null
    var countryCode: String? = null
    var trueProfile: TrueProfile? = null
    // Primary key of the selected country, sent as country_id in the OTP request and passed on to
    // verification.
    var countryId = 0
    var countryCodeArray = arrayOfNulls<String>(0)
    var country = arrayOfNulls<String>(0)
    // Allowed digit counts for the phone field. They start at 10 and are replaced by the chosen
    // country's limits.
    var maxLength = 10
    var minLength = 10

    // Runs on every layout pass of the view tree, which includes the keyboard opening or closing.
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        adjustScrollForKeyboard(this@ChangeNumberActivity)
    }

    // Helper method to adjust scroll for keyboard
    private fun adjustScrollForKeyboard(activity: ChangeNumberActivity) {
        // getIdentifier returns 0 when the platform has no such dimension, and the bar height then
        // counts as 0.
        val navigationBarId = activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        val navigationBarHeight = if (navigationBarId > 0) activity.resources.getDimensionPixelSize(navigationBarId) else 0
        val statusBarId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (statusBarId > 0) activity.resources.getDimensionPixelSize(statusBarId) else 0

        val r = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(r)

        val scrollView = activity.findViewById<ScrollView>(R.id.scrollView)!!

        // Any height not covered by the status bar, navigation bar and visible frame is taken by
        // the keyboard. Example: root 2000 px, bars 60 and 120 and a visible frame of 1820 leave
        // 0, so the form scrolls to the top. With the keyboard up the frame shrinks to 1000, which
        // leaves 820, so it scrolls to the bottom.
        if (scrollView.rootView.height - (statusBarHeight + navigationBarHeight + r.height()) <= 0) {
            scrollView.fullScroll(View.FOCUS_UP)
        } else {
            scrollView.fullScroll(View.FOCUS_DOWN)
        }
    }

    // Hides the keyboard when the "done" action is pressed on the phone number field
    private fun handleEditorAction(activity: ChangeNumberActivity, v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the done action. Any other action returns false, so the default
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Utils.hideKeyboard(activity, activity.etPhoneNumber)
            return true
        }
        return false
    }


    private fun ScrollView.scrollToBottom(activity: ChangeNumberActivity) {
        fullScroll(View.FOCUS_DOWN)
    }

    private fun dismissDialog(dialog: Dialog, v: View?) {
        dialog.dismiss()
    }

    private fun proceedAfterConfirm(dialog: Dialog, loginType: Int, activity: ChangeNumberActivity, v: View?) {
        dialog.dismiss()
        // Type 0 requests an OTP for the entered number. Any other value opens the PIN sign-in
        // screen with the number and code as extras.
        if (loginType == 0) {
            activity.verifyNumberAndSendOtp(null)
        } else {
            val newIntent = Intent(activity, SignInWithPinActivity::class.java)
            newIntent.putExtra("phone_no", activity.etPhoneNumber.text.toString())
            newIntent.putExtra("country_code", activity.tvCountryCode.text.toString())
            activity.startActivity(newIntent)
        }
    }

    @Suppress("CallToPrintStackTrace")
    private fun setupTermsLinks() {
        // Each label is paired with the span that opens its page. The lists are split below in the
        // same order, so the i-th label goes with the i-th span.
        val urlList = ArrayList<Pair<String, ClickableSpan>>().apply {
            add(getString(R.string.term_service) to object : ClickableSpan() {
                override fun onClick(view: View) {
                    Utils.openInAppBrowser(this@ChangeNumberActivity, GlobalConstant.BASE_URL + getString(R.string.term_of_service_url))
                }
            })

            add(getString(R.string.privacy_policy) to object : ClickableSpan() {
                override fun onClick(view: View) {
                    Utils.openInAppBrowser(this@ChangeNumberActivity, GlobalConstant.BASE_URL + getString(R.string.privacy_policy_url))
                }
            })
        }

        Utils.makeLinks(
            tvTermOfService,
            urlList.map { it.first }.toTypedArray(),
            urlList.map { it.second }.toTypedArray()
        )
    }

    private fun showConfirmDialog(loginType: Int) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_confirm_contact)

        val dialogTitle = dialog.findViewById<TextView>(R.id.txt_phone)
        // Shows the number as it will be sent, country code plus digits. The edit button only
        // closes the dialog and leaves the fields as they are.
        dialogTitle.text = getString(
            R.string.phone_number_with_country_code,
            tvCountryCode.text.toString(),
            etPhoneNumber.text.toString()
        )

        dialog.findViewById<TextView>(R.id.dialog_txt_edit)
            .setOnClickListener { view -> dismissDialog(dialog, view) }

        dialog.findViewById<TextView>(R.id.dialog_txt_yes)
            .setOnClickListener { view -> proceedAfterConfirm(dialog, loginType, this, view) }

        dialog.show()
    }

    private fun validateInput(): Boolean {
        // Checks run in order and stop at the first failure: empty field, length outside the
        // selected country's range, missing code, then a number equal to the current one. The trim
        // drops every character up to and including space. Field errors appear under the input,
        // and the others appear in a bottom bar.
        if (TextUtils.isEmpty(etPhoneNumber.text.toString().trim { it <= ' ' })) {
            (findViewById<View>(R.id.ilPhoneNumber) as TextInputLayout).error = getString(R.string.error_please_enter_phone_number)
            etPhoneNumber.requestFocus()
            return false
        } else if (etPhoneNumber.text.toString().trim { it <= ' ' }.length > maxLength || etPhoneNumber.text.toString().trim { it <= ' ' }.length < minLength) {
            (findViewById<View>(R.id.ilPhoneNumber) as TextInputLayout).error = getString(R.string.error_please_enter_valid__phone_number)
            etPhoneNumber.requestFocus()
            return false
        } else if (TextUtils.isEmpty(tvCountryCode.text.toString().trim { it <= ' ' })) {
            val s = getString(R.string.error_country_code)
            showBottomErrorBar(this, s)
            return false
        }
        else if (etPhoneNumber.text.toString() == NorviRex.getApp().currentUser.mobile)
        {
            val s = getString(R.string.error_existing_number)
            showBottomErrorBar(this, s)
            return false
        }
        return true
    }

    private fun verifyNumberAndSendOtp(captchaToken: String?) {


        val countryCode = tvCountryCode.text.toString()
        val phoneNumber = etPhoneNumber.text.toString()
        val progressDialog = Utils.showProgress(this, true)
        val jsonObject = JsonObject()
        try {
            // Both keys and values are encrypted. If encryption throws, the trace is printed and
            // the request is still sent with the properties added before the failure.
            jsonObject.addProperty(AESUtils.encrypt("country_id"), AESUtils.encrypt(countryId.toString()))
            jsonObject.addProperty(AESUtils.encrypt("country_code"), AESUtils.encrypt(countryCode))
            jsonObject.addProperty(AESUtils.encrypt("mobile"), AESUtils.encrypt(phoneNumber))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The request carries the device id and the current access token along with the body.
        val call = NorviRex.apiClient.addNumberSendOTP(Utils.udid(this), NorviRex.getApp().accessToken, jsonObject)

        // The "sign_in" tag is the one onStop cancels. The callback receives the progress dialog
        // so it can hide it when the reply arrives.
        ApiCallManager.enqueue("sign_in", call, VerifyNumberCallback(progressDialog, this, phoneNumber, countryCode))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivBack -> {
                Utils.hideKeyboard(this, etPhoneNumber)
                finish()
            }

            R.id.btnLater -> {
                // The keyboard is hidden before validation runs, whether or not the input then
                // passes.
                Utils.hideKeyboard(this, etPhoneNumber)

                if (!validateInput()) return

                showConfirmDialog(0)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.enableWebDebuging()

        // Fetched before the layout is set. The same helper logs the screen event at the end of
        // onCreate.
        FirebaseHelper.getInstance(this)
        setContentView(R.layout.activity_change_number)
        ButterKnife.bind(this)

        layoutNoInternet.visibility = View.GONE

        // Button click listeners
        btnLater.setOnClickListener(this)
        ivBack.setOnClickListener(this)


        tvMessage.text = getString(R.string.change_number_sub_title_msg)

        // Country setup
        countries = NorviRex.database.countries
        // Both arrays are sized from the list so each country fills one slot. countries!! below
        // needs the database to return a non-null list.
        country = arrayOfNulls(countries?.size ?: 0)
        countryCodeArray = arrayOfNulls(countries?.size ?: 0)
        var countryPosition = 0
        val currentUserCountryId = NorviRex.getApp().currentUser.countryId

        countries!!.forEachIndexed { index, item ->
            country[index] = item.countryName
            countryCodeArray[index] = item.countryCode
            // Remembers the index of the signed-in user's country for preselecting the spinner. If
            // no country matches, the index stays 0.
            if (currentUserCountryId == item.pk_CountryId) {
                countryPosition = index
            }
        }

        btnLater.paintFlags = btnLater.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // Spinner (Country dropdown) setup
        spCountryPicker.adapter = SpinnerAdapter(this, country)
        spCountryPicker.onItemSelectedListener = this
        // The spinner reports this selection through onItemSelected, which then sets the code,
        // limits, filter and countryId for that country.
        spCountryPicker.setSelection(countryPosition)

        // Set the country code to the first item in the list
        if (countryCodeArray.isNotEmpty()) {
            // These first-country values are only a starting state. The spinner's selection
            // callback overwrites them with the selected country's values.
            tvCountryCode.text = countryCodeArray[0]
            countryId = countries?.get(0)!!.pk_CountryId
        }

        // Phone number length filter based on the first country
        countries?.takeIf { it.isNotEmpty() }?.let {
            selectedCountry = it[0]
            maxLength = it[0].mobileMaxLength
            minLength = it[0].mobileMinLength
        }
        // LengthFilter stops typing past maxLength. The minimum is enforced only in validateInput.
        etPhoneNumber.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        etPhoneNumber.setOnEditorActionListener { v, actionId, event ->
            handleEditorAction(this, v, actionId, event)
        }

        // Check if there's no internet connection
        if (!Utils.isNetworkAvailable(this)) {
            // Replaces the sign-up layout with the no-internet view when no connection is
            // available at start.
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.layoutSignUp)
        }

        // ScrollView (Keyboard listener) setup
        scrollView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

        // Auto-scroll to bottom after a delay
        Handler().postDelayed({
            // Scrolls the form to the bottom one second after creation.
            scrollView.scrollToBottom(this)
        }, 1000)

        setupTermsLinks()

        // Hides the controls this screen does not use and shows the back arrow. It also turns the
        // underlined btnLater into the filled send-OTP button.
        tvLoginBy.visibility = View.GONE
        layBottom.visibility = View.GONE
        btnPhoneNumber.visibility = View.GONE
        ivBack.visibility = View.VISIBLE
        btnLater.setBackgroundResource(R.drawable.ripple_btn_save_corner)
        btnLater.setTextColor(ContextCompat.getColor(this, R.color.white))
        btnLater.setText(R.string.btn_send_otp)

        try {
            // A logging failure is caught and printed, so it does not stop screen setup.
            FirebaseHelper.getInstance(this).logEvent(
                "change_number_screen")
        }
        catch (e:Exception)
        {
            e.printStackTrace()
        }
    }

    // Spinner item selected
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Keeps every country-derived value in step with the new position. The filter is replaced
        // because the new country may allow a different length, but text already longer than the
        // new maximum is not cut by it.
        selectedCountry = countries!![position]
        tvCountryCode.text = countryCodeArray[position]
        maxLength = countries!![position].mobileMaxLength
        minLength = countries!![position].mobileMinLength
        etPhoneNumber.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        countryId = countries!![position].pk_CountryId
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // No action needed
    }

    override fun onStop() {
        // Cancels the request queued under the "sign_in" tag in verifyNumberAndSendOtp before the
        // activity stops.
        ApiCallManager.cancelCall("sign_in")
        super.onStop()
    }
}

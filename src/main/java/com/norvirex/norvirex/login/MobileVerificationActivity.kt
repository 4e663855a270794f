/*
 * Runs the mobile-number OTP step of sign-in. The user enters a phone number in the sign-up
 * layout, and sendOtp asks the server for a code and switches to the verification layout. The code
 * is verified by verifyOtp, which fires when five characters are typed, on the keyboard's done
 * action or from the verify button. A success logs the user in, stores the user row, and then goes
 * either to the profile screen or, after queuing a metadata sync, to the main screen. The app-wide
 * countdown started with setTimer reports ticks through a local broadcast, and otpTimerReceiver
 * turns them into the timer label and the resend button state. The fields email, countryCode,
 * countryId, otp, phoneNumber and isNewUser are filled from the launching intent, user input or
 * responses, and every request body reads from them.
 */
package com.norvirex.norvirex.login

import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.norvirex.android.util.AESUtils
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MetaDataIntentJobService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.ApiConstant
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.database.NorviRexContract
import com.norvirex.norvirex.model.BowlingType
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Country
import com.norvirex.norvirex.model.DismissType
import com.norvirex.norvirex.model.ExtraType
import com.norvirex.norvirex.model.Ground
import com.norvirex.norvirex.model.MatchNoteType
import com.norvirex.norvirex.model.PlayingRole
import com.norvirex.norvirex.model.ShotType
import com.norvirex.norvirex.model.State
import com.norvirex.norvirex.model.User
import com.norvirex.norvirex.tournament.AssociationMainActivity
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_mobile_verification.*
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Activity for linking and verifying a mobile number; clicks are handled by lambdas set up in
 * setupListeners rather than through the View.OnClickListener override.
 */
class MobileVerificationActivity : BaseActivity(), View.OnClickListener {
    /**
     * Shared progress dialog: fetchMetadata treats null as its first page and creates it then, and
     * it is the dialog passed to navigateAfterVerification from the success paths.
     */
    var progressDialog: ProgressDialog? = null
    private var email: String? = null
    private var phoneNumber: String? = null
    private var countryCode: String? = null
    /**
     * OTP received through the launching intent; sendOtp and skipVerification send it, while
     * verifyOtp and reSendMobileOtp send whatever is typed in etCode.
     */
    private var otp: String? = null
    /**
     * Starts from the intent's "new_user" flag and is overwritten by the "is_new" value of each
     * successful sign-in, send or verify response, choosing the screen that follows.
     */
    private var isNewUser: Boolean = false
    var selectedCountry: Country? = null
    /**
     * Stays 0 when the intent carries no "extra_country_id", and is used both for the country
     * lookup and in every request body.
     */
    private var countryId: Int = 0
    /**
     * Both length bounds default to 10 and are replaced only when the country lookup finds a row;
     * validateMobile checks the typed number against them.
     */
    var maxLength = 10
    var minLength = 10

    /**
     * The when has no branches, so this override does nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Touches the Firebase helper singleton before any layout work, so the logEvent calls
        // later in this class have an instance.
        FirebaseHelper.getInstance(this)

        setContentView(R.layout.activity_mobile_verification)

        val noInternetLayout = findViewById<View>(R.id.layoutNoInternet)
        // The no-internet panel starts hidden and is shown only by loadNoInternetConnectionView
        // below when the network check fails.
        noInternetLayout.visibility = View.GONE

        countryCode = intent.getStringExtra("country_code")
        isNewUser = intent.getBooleanExtra("new_user", false)
        email = intent?.getStringExtra("extra_email_address")
        countryId = intent.getIntExtra("extra_country_id", 0)
        // Defaults to "" when the extras exist but lack the key, and stays null when the intent
        // has no extras at all.
        otp = intent.extras?.getString("extra_otp", "")

        // Looks up the country row by id; a missing id (0) or an unknown id leaves selectedCountry
        // null and the 10-digit defaults in place.
        selectedCountry = NorviRex.getApp().database.getCountryFromId(countryId)

        if (selectedCountry != null) {
            maxLength = selectedCountry!!.mobileMaxLength
            minLength = selectedCountry!!.mobileMinLength
        }

        // Prefills a code supplied by an earlier API response. The text watcher is attached only
        // later in setupListeners, so this setText does not start verification by itself.
        if (intent.hasExtra("otp_from_api_response")) {
            val otp = intent.getStringExtra("otp_from_api_response")
            etCode.setText(otp)
        }

        // Offline start swaps the verification layout for the no-internet layout, but the rest of
        // onCreate still runs.
        if (!Utils.isNetworkAvailable(this))
            loadNoInternetConnectionView(
                R.id.layoutNoInternet,
                R.id.layoutVerification,
                this
            )

        Utils.setImageFromUrl(
            this,
            "https://media.sports-app.example/android_resources/man_batting_bowling.gif",
            gifImageView,
            false,
            false,
            -1,
            false,
            null,
            "", ""
        )

        // Keeps the scroll position in step with the keyboard on every layout pass; see
        // scrollLayoutListener.
        scrollView.viewTreeObserver.addOnGlobalLayoutListener(scrollLayoutListener)

        ivBack.visibility = View.VISIBLE

        tvCountryCode.text = countryCode

        // Scrolls to the bottom one second after creation, once the layout has been measured.
        Handler().postDelayed({ scrollView.fullScroll(ScrollView.FOCUS_DOWN) }, 1000)

        // Analytics failures are caught and printed so they cannot stop the screen from opening.
        try {
            FirebaseHelper.getInstance(this).logEvent("mobile_verification_screen")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        setupListeners()
        // The receiver is registered before setTimer is called, so the first tick broadcast is not
        // missed; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            otpTimerReceiver, IntentFilter("intent_filter_timer_data")
        )
        // Resend starts disabled and the timer label visible until the receiver reports that the
        // countdown finished.
        updateResendState(false)
        // Starts the shared countdown; its ticks come back through "intent_filter_timer_data".
        NorviRex.getApp().setTimer(countryCode)
    }

    fun setupListeners() {
        /**
         * code text watcher
         */
        etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Verification starts only when the text length is exactly 5, so typing a sixth
            // character does not resend. Programmatic setText calls that put in a five-digit code
            // fire this watcher too and so verify straight away.
            override fun afterTextChanged(s: Editable) {
                val code = etCode.text!!
                if (code.length == 5) {
                    verifyOtp()
                }
            }
        })

        /**
         * done action listener
         */
        etCode.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Consumes only the done action; returning false for other actions leaves them to
                // the default handling.
                verifyOtp()
                return@setOnEditorActionListener true
            }
            false
        }

        /**
         * back button on verification screen
         */
        ivBack.setOnClickListener { onBackPressed() }

        /**
         * verify otp click event
         */
        btnVerifyOtp.setOnClickListener {
            // Same entry point as the watcher and the done action; verifyOtp validates the input
            // first.
            verifyOtp()
        }

        /**
         * resend code click button
         */
        btnResend.setOnClickListener { reSendMobileOtp(null) }

        /**
         * done button on signup screen
         */
        btnDone.setOnClickListener {
            // The number is copied into phoneNumber only after validation passes, and sendOtp
            // reads it from there.
            if (validateMobile()) {
                phoneNumber = etPhoneNumber.text.toString()
                sendOtp(null)
            }
        }

        /**
         * skip for now button on verification screen
         */
        btnSkip.setOnClickListener {
            // Skipping signs in by email through skipVerification; the analytics event is logged
            // after the request is queued.
            skipVerification()
            try {
                FirebaseHelper.getInstance(this).logEvent("skip_link_mobile")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * listener for timer ticks and timer finish
     */
    private val otpTimerReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Handles two kinds of broadcast from the app timer: a finish signal, and a tick carrying
        // the remaining milliseconds in "extra_time_stamp" (0 when absent).
        override fun onReceive(context: Context, intent: Intent) {
            val isFinishActivity = intent.getBooleanExtra("isFinishActivity", false)
            val timestamp = intent.getLongExtra("extra_time_stamp", 0)

            // On finish the app-level timer is cancelled and resend becomes available.
            if (isFinishActivity) {
                NorviRex.getApp().cancelTimer()
                updateResendState(true)
            } else {
                // Splits the milliseconds into minutes and leftover seconds; for 125000 ms,
                // minutes are 2 and seconds are 125 - 120 = 5, giving "02:05".
                val time = String.format(
                    "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(timestamp),
                    TimeUnit.MILLISECONDS.toSeconds(timestamp) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(
                            timestamp
                        )
                    )
                )
                tvTimer.text = "($time)"
            }
        }
    }

    /**
     * update resend otp state
     */
    fun updateResendState(isEnable: Boolean) {
        if (isEnable) {
            gifImageView.clearAnimation()
            gifImageView.visibility = View.GONE

            btnResend.visibility = View.VISIBLE
            btnResend.setTextColor(ContextCompat.getColor(this, R.color.red_link))
            btnResend.isEnabled = true

            tvTimer.visibility = View.GONE

        } else {
            gifImageView.visibility = View.VISIBLE

            btnResend.setTextColor(ContextCompat.getColor(this, R.color.gray_divider))
            btnResend.isEnabled = false

            tvTimer.visibility = View.VISIBLE
        }
    }

    /**
     * unregister broadcast receiver
     */
    override fun onDestroy() {
        // Pairs with the registration in onCreate.
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(otpTimerReceiver)
    }

    /**
     * cancel pending otp api calls
     */
    override fun onStop() {
        // Cancels only requests queued under the "resend_otp" and "verify_otp" tags, which covers
        // verifyOtp, skipVerification and reSendMobileOtp but not "sign_in" or "get_metadata".
        ApiCallManager.cancelCall("resend_otp")
        ApiCallManager.cancelCall("verify_otp")
        super.onStop()
    }

    /**
     * resend otp to the mobile number
     */
    fun reSendMobileOtp(captchaToken: String?) {
        val progressDialog = Utils.showProgress(this, getString(R.string.please_wait), false)
        val jsonObject = JsonObject()
        try {
            jsonObject.addProperty(AESUtils.encrypt("email"), AESUtils.encrypt(email))
            jsonObject.addProperty(AESUtils.encrypt("country_id"), AESUtils.encrypt(countryId.toString()))
            jsonObject.addProperty(AESUtils.encrypt("country_code"), AESUtils.encrypt(countryCode))
            jsonObject.addProperty(AESUtils.encrypt("mobile"), AESUtils.encrypt(phoneNumber))
            jsonObject.addProperty(AESUtils.encrypt("otp"), AESUtils.encrypt(etCode.text.toString()))
            jsonObject.addProperty(AESUtils.encrypt("captcha_token"), AESUtils.encrypt(captchaToken))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val call = NorviRex.apiClient.reSendMobileOtpWithoutUser(Utils.udid(this), jsonObject)

        ApiCallManager.enqueue("resend_otp", call,
            object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                    // The local progress dialog is hidden before any branch, so error and success
                    // both dismiss it.
                    Utils.hideProgress(progressDialog)

                    val tvError = findViewById<View>(R.id.tvError) as com.norvirex.android.view.TextView
                    // Any earlier inline error is hidden first; only the 17004 branch shows it
                    // again with the server message.
                    tvError.visibility = View.GONE
                    if (errorResponse != null) {
                        val code = errorResponse.code
                        // Error code 17004 shows the message inline under the field, while every
                        // other error silently re-enables resend. The explicit disable is
                        // immediately undone by updateResendState(true).
                        if (code == 17004) {
                            btnResend.isEnabled = false
                            tvError.visibility = View.VISIBLE
                            tvError.text = errorResponse.message
                            updateResendState(true)
                        } else {
                            updateResendState(true)
                        }
                        return
                    }
                    // On success resend goes back to waiting and the shared timer restarts for the
                    // same country code.
                    updateResendState(false)

                    NorviRex.getApp().setTimer(countryCode)

                    Logger.d("verify otp response: %s", response)
                    val data = response!!.data as JsonObject
                    // Pulls the first five-digit run out of the server message; setting it into
                    // etCode triggers the watcher and thus verifyOtp.
                    val code = Utils.findTextWithRegex(data.get("message").asString, "\\d{5}")
                    if (code != null) {
                        etCode.setText(code)
                    }
                }
            })
    }

    /**
     * navigate to main screen after verification success
     */
    fun navigateAfterVerification(progressDialog: ProgressDialog?) {
        // Shared exit of every success path: it hides the given dialog and stops the countdown so
        // no more ticks arrive after leaving.
        Utils.hideProgress(progressDialog)

        NorviRex.getApp()!!.cancelTimer()

        // New users go to ProfileActivity with the phone, email and country code. The new-task and
        // clear-task flags remove this activity from the back stack, so no finish call is needed
        // here.
        if (isNewUser) {
            val intent = Intent(this, ProfileActivity::class.java)
            intent.putExtra("phone_no", phoneNumber)
            intent.putExtra("extra_email_address", email)
            intent.putExtra("country_code", countryCode)
            intent.putExtra("new_user", isNewUser)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        } else {
            gotoMainActivity()
        }
    }

    /**
     * start home activity
     */
    fun gotoMainActivity() {
        // The analytics event is wrapped so a logging failure cannot block navigation.
        try {
            FirebaseHelper.getInstance(this).logEvent("link_mobile")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // constant check, always true in this build
        val intent = if ("1".equals("1", ignoreCase = true)) {
            Intent(this, AssociationMainActivity::class.java)
        } else {
            Utils.getIntentAfterLogin(this)
        }
        // Clearing the task means back from the main screen cannot return to verification.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    /**
     * display signup layout
     */
    fun showSignUpLayout() {
        // Sign-up and verification layouts are mutually exclusive; each switcher shows one and
        // hides the other.
        layoutSignUp.visibility = View.VISIBLE
        layoutVerification.visibility = View.GONE
    }

    /**
     * display verification layout
     */
    fun showVerificationLayout() {
        layoutSignUp.visibility = View.GONE
        layoutVerification.visibility = View.VISIBLE
    }

    /**
     * display signup layout back press
     */
    override fun onBackPressed() {
        // While the verification layout is visible, back returns to number entry instead of
        // leaving the activity.
        if (layoutVerification.visibility == View.VISIBLE) {
            showSignUpLayout()
        } else
            super.onBackPressed()
    }

    /**
     * Signs in by email without a mobile number, sending the intent's otp and the stored
     * "key_pseudo_id" preference. It shares the "verify_otp" tag with verifyOtp, so onStop cancels
     * it as well.
     */
    fun skipVerification() {
        val progressDialog = Utils.showProgress(this, true)
        val jsonObject = JsonObject()
        try {
            jsonObject.addProperty(AESUtils.encrypt("email"), AESUtils.encrypt(email))
            jsonObject.addProperty(AESUtils.encrypt("country_id"), AESUtils.encrypt(countryId.toString()))
            jsonObject.addProperty(AESUtils.encrypt("country_code"), AESUtils.encrypt(countryCode))
            jsonObject.addProperty(AESUtils.encrypt("otp"), AESUtils.encrypt(otp))
            jsonObject.addProperty(
                AESUtils.encrypt("sudo_id"), AESUtils.encrypt(
                    PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                        .getString("key_pseudo_id")
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Logger.d("request $jsonObject")

        // Unlike the other requests here, this uses the email sign-in endpoint, not a mobile OTP
        // endpoint.
        val call = NorviRex.apiClient.signInUserWithEmail(Utils.udid(this), jsonObject)

        ApiCallManager.enqueue("verify_otp", call,
            object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(progressDialog)
                    if (errorResponse != null) {
                        val errorMessage = errorResponse.message
                        showBottomErrorBar(this@MobileVerificationActivity, errorMessage)
                        return
                    }

                    Logger.d("verify otp response: %s", response)
                    val data = response!!.data as JsonObject
                    // The access token from the response envelope is added to the user data before
                    // loginUser and User.fromJson read it.
                    data.addProperty("access_token", response.accessToken)
                    NorviRex.getApp().loginUser(response.data as JsonObject)
                    val user = User.fromJson(data)
                    NorviRex.database.insert(
                        NorviRexContract.UserMaster.TABLE, user.contentValue
                    )

                    // Here "is_new" is read from the top-level response JSON, while sendOtp reads
                    // it from the data object.
                    isNewUser = response.jsonObject.optBoolean("is_new")

                    Utils.logUserData(this@MobileVerificationActivity)

                    if (isNewUser) {
                        val playerIds = PreferenceUtil.getInstance(
                            this@MobileVerificationActivity, AppConstants.APP_PREF
                        ).getString("my_player_ids")
                        // Adds the user id to the comma-separated "my_player_ids" list if it is
                        // not already an exact entry. For example, "" becomes "42", "7,9" becomes
                        // "7,9,42", and "7,42" stays unchanged; "142" does not count as a match
                        // for 42.
                        if (!playerIds.split(",").contains(user.userId.toString())) {
                            val id = if (playerIds.equals("", ignoreCase = true)) {
                                user.userId.toString()
                            } else {
                                "${playerIds},${user.userId}"
                            }
                            PreferenceUtil.getInstance(
                                this@MobileVerificationActivity, AppConstants.APP_PREF
                            ).putString("my_player_ids", id)
                        }
                        // New users navigate straight away without queuing the metadata sync.
                        navigateAfterVerification(this@MobileVerificationActivity.progressDialog)
                    } else {
                        // Returning users queue the metadata job before navigating.
                        syncMetadataAndNavigate()
                    }
                }
            })
    }

    /**
     * Asks the server to send a code to phoneNumber, encrypting keys and values like the other
     * requests. A success shows the verification layout with the number, prefills any five-digit
     * code found in the message, and re-enables resend after 65 seconds.
     */
    fun sendOtp(captchaToken: String?) {
        val progressDialog = Utils.showProgress(this, true)
        val jsonObject = JsonObject()
        try {
            jsonObject.addProperty(AESUtils.encrypt("email"), AESUtils.encrypt(email))
            jsonObject.addProperty(AESUtils.encrypt("country_id"), AESUtils.encrypt(countryId.toString()))
            jsonObject.addProperty(AESUtils.encrypt("country_code"), AESUtils.encrypt(countryCode))
            jsonObject.addProperty(AESUtils.encrypt("mobile"), AESUtils.encrypt(phoneNumber))
            jsonObject.addProperty(AESUtils.encrypt("otp"), AESUtils.encrypt(otp))
            jsonObject.addProperty(AESUtils.encrypt("captcha_token"), AESUtils.encrypt(captchaToken))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Logger.d("request $jsonObject")

        val call = NorviRex.apiClient.sendMobileOtpWithoutUser(Utils.udid(this), jsonObject)

        // Queued under "sign_in", a tag that onStop does not cancel.
        ApiCallManager.enqueue("sign_in", call,
            object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(progressDialog)
                    if (errorResponse != null) {
                        Logger.d("sign in response: %s", errorResponse.code)
                        val errorMessage = errorResponse.message
                        showBottomErrorBar(this@MobileVerificationActivity, errorMessage)
                        return
                    }

                    Logger.d("sign in response: %s", response)
                    val data = response!!.data as JsonObject
                    try {
                        val jsonObject = JSONObject(data.toString())
                        // Updates isNewUser from the data object so the later verify or navigate
                        // step picks the right screen.
                        isNewUser = jsonObject.optBoolean("is_new")

                        // Shows the target number as "<country code> <number>", for example "+91
                        // 9876543210", above the code field.
                        tvPhoneNumber.text = String.format(
                            Locale.getDefault(),
                            "%s %s",
                            countryCode,
                            phoneNumber
                        )

                        // A five-digit code in the message is set into etCode, which fires the
                        // watcher and verifies at once.
                        val otp = Utils.findTextWithRegex(data.get("message").asString, "\\d{5}")
                        if (otp != null) {
                            etCode.setText(otp)
                        }

                        // Re-enables resend after a fixed 65 seconds, separately from the
                        // broadcast countdown. The Handler is not cleared, so the call runs even
                        // after the activity has moved on.
                        Handler().postDelayed({
                            updateResendState(true)
                        }, 65000L)
                        // The layout switch happens after prefilling, inside the try, so a
                        // JSONException before it leaves the sign-up layout showing.
                        showVerificationLayout()

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * call api to verify the entered otp
     */
    fun verifyOtp() {
        // Stops before any request when the field is blank; validateOtpInput also hides the
        // keyboard and shows the field error.
        if (!validateOtpInput()) {
            return
        }

        val progressDialog = Utils.showProgress(this, true)

        val jsonObject = JsonObject()
        try {
            jsonObject.addProperty(AESUtils.encrypt("email"), AESUtils.encrypt(email))
            jsonObject.addProperty(AESUtils.encrypt("country_id"), AESUtils.encrypt(countryId.toString()))
            jsonObject.addProperty(AESUtils.encrypt("country_code"), AESUtils.encrypt(countryCode))
            jsonObject.addProperty(AESUtils.encrypt("mobile"), AESUtils.encrypt(phoneNumber))
            // Sends the code as typed now, not the otp field received from the intent.
            jsonObject.addProperty(AESUtils.encrypt("otp"), AESUtils.encrypt(etCode.text.toString()))
            jsonObject.addProperty(
                AESUtils.encrypt("sudo_id"), AESUtils.encrypt(
                    PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                        .getString("key_pseudo_id")
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val call = NorviRex.apiClient.verifyMobileOtpWithoutUser(Utils.udid(this), jsonObject)

        ApiCallManager.enqueue("verify_otp", call,
            object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(progressDialog)
                    if (errorResponse != null) {
                        val errorMessage = errorResponse.message
                        showBottomErrorBar(this@MobileVerificationActivity, errorMessage)
                        return
                    }

                    Logger.d("verify otp response: %s", response)
                    // On success the response data becomes the logged-in user: the access token is
                    // added to it, it is passed to loginUser and stored as a user row.
                    val data = response!!.data as JsonObject
                    data.addProperty("access_token", response.accessToken)
                    NorviRex.getApp().loginUser(response.data as JsonObject)
                    val user = User.fromJson(data)
                    val jsonObject = response.jsonObject
                    // "is_new" comes from the top-level response JSON and decides between the
                    // profile screen and the main screen below.
                    isNewUser = jsonObject.optBoolean("is_new")
                    NorviRex.database.insert(
                        NorviRexContract.UserMaster.TABLE, user.contentValue
                    )
                    Utils.logUserData(this@MobileVerificationActivity)

                    if (isNewUser) {
                        val playerIds = PreferenceUtil.getInstance(
                            this@MobileVerificationActivity, AppConstants.APP_PREF
                        ).getString("my_player_ids")
                        // Same exact-entry, comma-joined update of "my_player_ids" as in
                        // skipVerification.
                        if (!playerIds.split(",").contains(user.userId.toString())) {
                            val id = if (playerIds.equals("", ignoreCase = true)) {
                                user.userId.toString()
                            } else {
                                "${playerIds},${user.userId}"
                            }
                            PreferenceUtil.getInstance(
                                this@MobileVerificationActivity, AppConstants.APP_PREF
                            ).putString("my_player_ids", id)
                        }
                        navigateAfterVerification(this@MobileVerificationActivity.progressDialog)
                    } else {
                        syncMetadataAndNavigate()
                    }
                }
            })
    }

    /**
     * start metadata sync and navigate
     */
    fun syncMetadataAndNavigate() {
        // Queues metadata loading in the background job service and navigates right away, without
        // waiting for it to finish.
        MetaDataIntentJobService.enqueueWork(this, Intent(this, MetaDataIntentJobService::class.java))
        navigateAfterVerification(progressDialog)
    }

    /**
     * get Metadata for countries, states & cities
     */
    fun fetchMetadata(metaType: String?, page: Long?, datetime: Long?, rollNo: Long?, ver: String?, fbtoken: Int) {
        // The null dialog marks the first page. Only then is the progress dialog shown and
        // existing metadata deleted, so later pages add to the freshly emptied tables. A failure
        // to show the dialog is swallowed.
        if (progressDialog == null && !isFinishing) {
            try {
                progressDialog = Utils.showProgress(this, getString(R.string.loadin_country_data), false)
            } catch (e: Exception) {
            }
            NorviRex.database.deleteMetadata()
        }

        // Requests one page of metadata; page and datetime are taken from the previous response's
        // page block when paging.
        val call = NorviRex.apiClient.metadataNew(metaType, page, datetime, rollNo, 6000, ver, fbtoken)
        ApiCallManager.enqueue("get_metadata", call,
            object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                    // A failed page still moves on through navigateAfterVerification, with
                    // whatever metadata was stored so far.
                    if (errorResponse != null) {
                        navigateAfterVerification(progressDialog)
                        return
                    }

                    try {
                        val data = response!!.data as JsonObject
                        val json = JSONObject(data.toString())
                        // Each list is read with optJSONArray, so a missing key gives null and
                        // that table is skipped for this page.
                        val countries = json.optJSONArray(ApiConstant.Countries.NAME)
                        val states = json.optJSONArray(ApiConstant.States.NAME)
                        val cities = json.optJSONArray(ApiConstant.Cities.NAME)
                        val grounds = json.optJSONArray(ApiConstant.Grounds.NAME)
                        val extraTypes = json.optJSONArray(ApiConstant.ExtraTypes.NAME)
                        val bowlingTypes = json.optJSONArray(ApiConstant.BowlingTypes.NAME)
                        val playingRoles = json.optJSONArray(ApiConstant.PlayingRoles.NAME)
                        val dismissTypes = json.optJSONArray(ApiConstant.DismissTypes.NAME)
                        val skills = json.optJSONArray(ApiConstant.Skills.NAME)
                        val matchNoteTypes = json.optJSONArray(ApiConstant.MatchNoteTypes.NAME)
                        val shotTypes = json.optJSONArray(ApiConstant.ShotTypes.NAME)

                        // Skills are stored in preferences as raw JSON text instead of a table.
                        if (skills != null) {
                            PreferenceUtil.getInstance(
                                this@MobileVerificationActivity,
                                AppConstants.APP_PREF
                            ).putString("skills", skills.toString())
                        }

                        // Countries go through insertConflictReject, while every other list below
                        // uses plain insert.
                        if (countries != null && countries.length() > 0) {
                            val value = Array(countries.length()) {
                                Country(countries.getJSONObject(it)).contentValue
                            }
                            NorviRex.database.insertConflictReject(
                                NorviRexContract.CountryMaster.TABLE,
                                *value
                            )
                        }

                        // Each non-empty list is mapped row by row into content values through its
                        // model class and written in one bulk insert.
                        if (states != null && states.length() > 0) {
                            val value = Array(states.length()) {
                                State(states.getJSONObject(it)).contentValue
                            }
                            NorviRex.database.insert(
                                NorviRexContract.StateMaster.TABLE,
                                *value
                            )
                        }

                        if (cities != null && cities.length() > 0) {
                            val value = Array(cities.length()) {
                                City(cities.getJSONObject(it)).contentValue
                            }
                            NorviRex.database.insert(NorviRexContract.CityMaster.TABLE, *value)
                        }

                        if (grounds != null && grounds.length() > 0) {
                            val value = Array(grounds.length()) {
                                Ground(grounds.getJSONObject(it)).contentValue
                            }
                            NorviRex.database.insert(NorviRexContract.GroundMaster.TABLE, *value)
                        }

                        if (extraTypes != null && extraTypes.length() > 0) {
                            val value = Array(extraTypes.length()) {
                                ExtraType(extraTypes.getJSONObject(it)).contentValue
                            }
                            NorviRex.database.insert(NorviRexContract.ExtraType.TABLE, *value)
                        }

                        if (bowlingTypes != null && bowlingTypes.length() > 0) {
                            val value = Array(bowlingTypes.length()) {
                                BowlingType(bowlingTypes.getJSONObject(it)).contentValue
                            }
                            NorviRex.database.insert(NorviRexContract.BowlingType.TABLE, *value)
                        }

                        if (playingRoles != null && playingRoles.length() > 0) {
                            val value = Array(playingRoles.length()) {
                                PlayingRole(playingRoles.getJSONObject(it)).contentValue
                            }
                            NorviRex.database.insert(NorviRexContract.PlayingRole.TABLE, *value)
                        }

                        if (dismissTypes != null && dismissTypes.length() > 0) {
                            val value = Array(dismissTypes.length()) {
                                DismissType(dismissTypes.getJSONObject(it)).contentValue
                            }
                            NorviRex.database.insert(NorviRexContract.DismissType.TABLE, *value)
                        }

                        if (matchNoteTypes != null && matchNoteTypes.length() > 0) {
                            val value = Array(matchNoteTypes.length()) {
                                MatchNoteType(matchNoteTypes.getJSONObject(it)).contentValue
                            }
                            NorviRex.database.insert(NorviRexContract.MatchNoteType.TABLE, *value)
                        }

                        if (shotTypes != null && shotTypes.length() > 0) {
                            val value = Array(shotTypes.length()) {
                                ShotType(shotTypes.getJSONObject(it)).contentValue
                            }
                            NorviRex.database.insert(NorviRexContract.ShotType.TABLE, *value)
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // Paging recurses with the next page number and datetime while the server
                    // reports a next page, keeping metaType, rollNo, ver and fbtoken.
                    if (response!!.hasPage() && response.page.hasNextPage()) {
                        fetchMetadata(
                            metaType,
                            response.page.nextPage,
                            response.page.datetime,
                            rollNo,
                            ver,
                            fbtoken
                        )
                    } else {
                        // After the last page the server's time is saved as "sync_date_time"
                        // before navigating.
                        Logger.d("datetime " + response.page.serverdatetime)
                        PreferenceUtil.getInstance(
                            this@MobileVerificationActivity,
                            AppConstants.APP_PREF
                        ).putLong(
                            "sync_date_time", response.page.serverdatetime
                        )
                        navigateAfterVerification(progressDialog)
                    }
                }
            })
    }

    /**
     * validate user input otp
     */
    fun validateOtpInput(): Boolean {
        //hide soft keyboard
        Utils.hideKeyboard(this, currentFocus)

        // A blank or whitespace-only code sets the field error and refocuses the field; any other
        // content clears the error. The length is not checked here, so a short code is still sent
        // to the server.
        val code = etCode.text.toString().trim()
        if (code.isEmpty()) {
            ilCode.error = getString(R.string.error_valid_code)
            etCode.requestFocus()
            return false
        } else {
            ilCode.isErrorEnabled = false
        }
        return true
    }

    /**
     * validate user input phone number
     */
    fun validateMobile(): Boolean {
        // An empty number shows the "please enter" error. Otherwise the trimmed length must lie
        // within minLength..maxLength; with both at 10, "98765" (5 digits) fails with the "valid
        // number" error, and a number that passes still needs a non-empty country code label.
        if (etPhoneNumber.text.toString().trim().isEmpty()) {
            (findViewById<View>(R.id.ilPhoneNumber) as TextInputLayout).error =
                getString(R.string.error_please_enter_phone_number)
            etPhoneNumber.requestFocus()
            return false
        }

        if (etPhoneNumber.text.toString().trim().length <= maxLength && (etPhoneNumber.text.toString()
                .trim().length >= minLength)
        ) {
            // The country code check only runs once the length is valid, and it reports through
            // the bottom bar instead of the field error.
            if (tvCountryCode.text.toString().trim().isEmpty()) {
                val errorMessage = getString(R.string.error_country_code)
                showBottomErrorBar(this, errorMessage)
                return false
            }
        } else {
            (findViewById<View>(R.id.ilPhoneNumber) as TextInputLayout).error =
                getString(R.string.error_please_enter_valid__phone_number)
            etPhoneNumber.requestFocus()
            return false
        }
        return true
    }

    /**
     * scroll to bottom when the visible area shrinks, else to top
     */
    private val scrollLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {

        // Runs on every global layout pass and scrolls to the bottom when the visible window is
        // shorter than the root view minus the system bars, which is the case while the keyboard
        // is open. Bar heights are 0 when the platform does not define the dimension.
        val navigationBarHeight: Int
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")

        navigationBarHeight = if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0

        var statusBarHeight = 0
        val resourceId1 = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId1 > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId1)
        }

        val r = Rect()
        window.decorView.getWindowVisibleDisplayFrame(r)

        // For example, a root height of 2000 with a 60 status bar, a 120 navigation bar and a
        // visible height of 1820 gives 0 and scrolls up; with the keyboard open the visible height
        // drops to 1100, giving 720 and scrolling down.
        val heightDiff = scrollView.rootView.height - (statusBarHeight + navigationBarHeight + r.height())
        if (heightDiff <= 0) {
            scrollView.fullScroll(ScrollView.FOCUS_UP)
        } else {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN)
        }
    }

    companion object
}

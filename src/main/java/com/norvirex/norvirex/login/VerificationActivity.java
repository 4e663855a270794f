/*
 * Runs a screen that takes a one-time code sent by SMS or email and uses it to sign in, reset a
 * PIN, or change the account's mobile number. onCreate reads the launching intent into flow flags
 * and contact fields, then starts the SMS retriever, the resend countdown and a text watcher that
 * submits the code once it reaches the expected length. btnVerifyOtp picks one of five
 * verification paths from those flags. Successful sign-ins store the user, fetch reference data,
 * and end in finishLoginFlow, which opens the profile, mobile verification or main screen. Static
 * helpers that take an explicit instance read and write the same fields, and currentInstance
 * exposes the started activity to other code.
 */
package com.norvirex.norvirex.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.andhra.R;
import com.norvirex.android.util.AESUtils;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.MetaDataIntentJobService;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.ApiConstant;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ResendOtpRequest;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.BowlingType;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.DismissType;
import com.norvirex.norvirex.model.ExtraType;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.MatchNoteType;
import com.norvirex.norvirex.model.PlayingRole;
import com.norvirex.norvirex.model.ShotType;
import com.norvirex.norvirex.model.State;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.truecaller.android.sdk.TrueException;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.clients.VerificationCallback;
import com.truecaller.android.sdk.clients.VerificationDataBundle;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class VerificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onStart and cleared in onDestroy only when it still points at this activity, so
     * destroying an older screen does not wipe a newer one's reference. It is read through
     * instance(), which may therefore return null.
     */
    public static VerificationActivity currentInstance;
    public final int requestCode = 123;
    /**
     * Trimmed code captured just before the email or plain phone verify request. finishLoginFlow
     * and the email new-user path forward it to the next screen as extra_otp.
     */
    public String otpCode;
    /**
     * Built in the constructor but registered on scrollView only in onCreate, after ButterKnife
     * has bound the view it reads.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.ilCode)
    TextInputLayout ilayoutEnterCode;
    @BindView(R.id.btnVerifyOtp)
    Button btnVerifyOtp;
    @BindView(R.id.tvTimer)
    TextView tvTimer;
    @BindView(R.id.btnResend)
    TextView btnResend;
    @BindView(R.id.btnLater)
    Button btnLater;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(com.norvirex.norvirex.R.id.btnLoginViaOTP)
    Button btnLoginViaOTP;
    @BindView(R.id.tvPhoneNumber)
    TextView tvPhoneNumber;
    @BindView(com.norvirex.norvirex.R.id.tvSmsAcknoledge)
    TextView tvSmsAcknoledge;
    @BindView(com.norvirex.norvirex.R.id.tvActivationCode)
    TextView tvActivationCode;
    @BindView(com.norvirex.norvirex.R.id.tvForgotPinMsg)
    TextView tvForgotPinMsg;
    @BindView(com.norvirex.norvirex.R.id.GifImageView)
    ImageView gifImageView;
    @BindView(com.norvirex.norvirex.R.id.layOr)
    LinearLayout layOr;
    @BindView(com.lanbeto.R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    /**
     * Contact and flow state filled from the launching intent in onCreate. Sign-in responses later
     * overwrite newUser, campaignStart, setPin and countryCode through the static setters.
     */
    public String phoneNumber;
    public String countryCode;
    public boolean newUser;
    /**
     * When true, btnVerifyOtp hands the code to the Truecaller SDK instead of the app server.
     * signInUser clears it after a plain phone sign-in.
     */
    public boolean trueCallerLogin;
    public boolean campaignStart;
    /**
     * Passed to the main screen as is_set_pin and mirrored into the pref_is_set_pin preference
     * after sign-in.
     */
    public boolean setPin;
    /**
     * Shared by every metadata page request and by finishLoginFlow, which hides it. It stays null
     * until fetchMetadata first runs, and that null check is what limits the metadata wipe to the
     * first page.
     */
    public ProgressDialog progressDialog = null;
    /**
     * resetFlow and changeNumberFlow cannot both be set from the intent, because onCreate reads
     * the change-number extra only when the reset extra is absent.
     */
    public boolean resetFlow = false;
    public boolean changeNumberFlow = false;
    public int countryId;
    /**
     * True means the code went to phoneNumber by SMS and false means it went to email. It sets the
     * code length that triggers auto-submit (5 or 6) and chooses the resend and reset endpoints.
     */
    public boolean usePhone = true;
    public String email;
    /**
     * Holds 1 while the field contains a code filled in by recivedSms, and 0 otherwise. The plain
     * phone verify request sends it encrypted as is_auto_read_sms; it goes back to 0 after a
     * failed verify or when the field is emptied.
     */
    public int autoReadSms = 0;

    public VerificationActivity() {
        // Scrolls the form to the bottom while something covers the lower part of the window, such
        // as the soft keyboard, and back to the top otherwise.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int navigationBarHeight = 0;
                //getting height of navigationbar
                int navigationBarId = getResources().
                        getIdentifier("navigation_bar_height", "dimen", "android");
                if (navigationBarId > 0) {
                    navigationBarHeight = getResources()
                            .getDimensionPixelSize(navigationBarId);
                }

                //getting height of statusbar
                int statusBarHeight = 0;
                int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (statusBarId > 0) {
                    statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
                }

                //getting visible screen
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // Whatever remains after subtracting both bars and the visible frame is covered by
                // something else. Example: root 2000 px, status bar 60, navigation bar 120 and
                // visible frame 1820 give 0, so it scrolls up. A keyboard that shrinks the frame
                // to 1100 gives 720, so it scrolls down to keep the field and button reachable.
                int heightDiff = scrollView.getRootView().getHeight() - (statusBarHeight + navigationBarHeight + rect.height());

                if (heightDiff <= 0) {
                    scrollView.fullScroll(View.FOCUS_UP);
                } else {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.enableWebDebuging();
        FirebaseHelper.getInstance(this);
        // ButterKnife.bind must follow setContentView, because every @BindView field above is
        // looked up in this layout.
        setContentView(com.norvirex.norvirex.R.layout.activity_verification);
        ButterKnife.bind(this);
        layoutNoInternet.setVisibility(View.GONE);
        // Pressing Done on the keyboard runs the same validation and verify path as tapping the
        // button; returning true consumes the action.
        etCode.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView textView, int actionID, KeyEvent keyEvent) {
                if (actionID == EditorInfo.IME_ACTION_DONE) {
                    btnVerifyOtp(btnVerifyOtp);
                    return true;
                }
                return false;
            }
        });

        // The reset extra takes precedence over the change-number extra, so at most one of the two
        // flow branches below runs.
        if (getIntent().hasExtra("extra_is_reset_flow")) {
            resetFlow = getIntent().getBooleanExtra("extra_is_reset_flow", false);
            if (resetFlow) {
                // A guest has no stored profile, so the target address, country code and id come
                // from the intent. For a signed-in user they come from the current user record.
                if (NorviRex.getApp().isGuestUser()) {
                    if (getIntent() != null && getIntent().hasExtra("phone_no")) {
                        phoneNumber = getIntent().getExtras().getString("phone_no");
                        tvPhoneNumber.setText(Utils.getSpanTextSingle(VerificationActivity.this, getString(com.norvirex.norvirex.R.string.verify_number), getString(com.norvirex.norvirex.R.string.send_otp)));
                        tvSmsAcknoledge.setText(getString(com.norvirex.norvirex.R.string.verify_otp_msg));
                    }
                    // When both extras are present the email block runs second, so its text and
                    // usePhone=false win over the phone text set just above.
                    if (getIntent() != null && getIntent().hasExtra("extra_email_address")) {
                        email = getIntent().getExtras().getString("extra_email_address");

                        tvPhoneNumber.setText(email);
                        tvSmsAcknoledge.setText(com.norvirex.norvirex.R.string.label_smssendacknowledge_email);
                        usePhone = false;
                    }

                    if (getIntent() != null && getIntent().hasExtra("country_code")) {
                        countryCode = getIntent().getExtras().getString("country_code");
                    }

                    if (getIntent() != null && getIntent().hasExtra("extra_country_id")) {
                        countryId = getIntent().getExtras().getInt("extra_country_id");
                    }
                } else {
                    countryCode = NorviRex.getApp().getCurrentUser().getCountryCode();

                    // A getIsPrimaryLogin() value of 0 sends the code to the stored mobile number;
                    // any other value sends it to the stored email.
                    if (NorviRex.getApp().getCurrentUser().getIsPrimaryLogin() == 0) {
                        phoneNumber = NorviRex.getApp().getCurrentUser().getMobile();

                        tvPhoneNumber.setText(Utils.getSpanTextSingle(VerificationActivity.this, getString(com.norvirex.norvirex.R.string.verify_number), getString(com.norvirex.norvirex.R.string.send_otp)));
                        tvSmsAcknoledge.setText(getString(com.norvirex.norvirex.R.string.verify_otp_msg));
                    } else {
                        email = NorviRex.getApp().getCurrentUser().getEmail();
                        tvPhoneNumber.setText(email);
                        tvSmsAcknoledge.setText(com.norvirex.norvirex.R.string.label_smssendacknowledge_email);
                        usePhone = false;
                    }
                }

                // In the reset flow the account already exists and a PIN must be chosen, so the
                // activation label and later button are hidden and the forgot-PIN message is
                // shown.
                setPin = true;
                newUser = false;
                tvActivationCode.setVisibility(View.GONE);
                btnLater.setVisibility(View.GONE);
                tvForgotPinMsg.setVisibility(View.VISIBLE);
            }
        } else if (getIntent().hasExtra("extra_is_change_number_flow")) {
            changeNumberFlow = getIntent().getBooleanExtra("extra_is_change_number_flow", false);
            if (changeNumberFlow) {
                phoneNumber = NorviRex.getApp().getCurrentUser().getMobile();
                countryCode = NorviRex.getApp().getCurrentUser().getCountryCode();
                tvPhoneNumber.setText(getText(com.norvirex.norvirex.R.string.verify_number));
                newUser = false;
                tvSmsAcknoledge.setText(getString(com.norvirex.norvirex.R.string.verify_otp_msg));
                tvActivationCode.setVisibility(View.GONE);
                btnLater.setVisibility(View.GONE);
                btnVerifyOtp.setText(getString(com.norvirex.norvirex.R.string.verify));
                // Falls back to 1 when the extra is missing.
                countryId = getIntent().getIntExtra("extra_country_id", 1);
            }
        }

        // These generic extras are read after the flow branches, so when present they overwrite
        // what those branches set, including setPin and newUser, which default to false here.
        if (getIntent().hasExtra("phone_no")) {
            phoneNumber = getIntent().getStringExtra("phone_no");
            countryCode = getIntent().getStringExtra("country_code");
            newUser = getIntent().getBooleanExtra("new_user", false);
            campaignStart = getIntent().getBooleanExtra("is_campaign_start", false);
            setPin = getIntent().getBooleanExtra("is_set_pin", false);
        }

        if (getIntent().hasExtra("extra_email_address")) {
            email = getIntent().getStringExtra("extra_email_address");
            // An email extra that is present but empty keeps the phone path.
            usePhone = Utils.isEmptyString(email) ? true : false;
        }

        if (getIntent().hasExtra("extra_country_id")) {
            countryId = getIntent().getIntExtra("extra_country_id", 1);
        }

        // Phone mode shows the country code and number separated by a space, for example "+1
        // 5550100". Email mode shows the address and also swaps the acknowledgement and
        // code-length labels.
        if (usePhone) {
            tvPhoneNumber.setText(String.format(Locale.getDefault(), "%s %s",
                    countryCode, phoneNumber));
        } else {
            tvPhoneNumber.setText(email);
            tvSmsAcknoledge.setText(com.norvirex.norvirex.R.string.label_smssendacknowledge_email);
            tvActivationCode.setText(com.norvirex.norvirex.R.string.label_enter6digit_email);
        }

        // A code returned by an earlier API response prefills the field. The text watcher is
        // attached later in onCreate, so this fill does not auto-submit.
        if (getIntent().hasExtra("otp_from_api_response")) {
            String otpFromResponse = getIntent().getStringExtra("otp_from_api_response");
            etCode.setText(otpFromResponse);
        }

        if (getIntent().hasExtra("is_true_caller")) {
            trueCallerLogin = getIntent().getBooleanExtra("is_true_caller", false);
        }

        // Without a network, swaps the verification layout for the no-internet view; the rest of
        // setup still runs.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.layoutVerification, this);
        }

        // Loads the animated image shown while the countdown runs; updateResendView(true) hides it
        // again.
        Utils.setImageFromUrl(this, "https://media.sportsapp.example/android_resources/man_batting_bowling.gif", gifImageView, false, false, -1, false, null, "", "");
        // The PIN login option and its divider stay hidden on this screen, and
        // updateResendView(false) hides them again.
        btnLoginViaOTP.setVisibility(View.GONE);
        layOr.setVisibility(View.GONE);
        // Fires on every layout pass, including when the keyboard appears or disappears.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        ivBack.setVisibility(View.VISIBLE);

        // Scrolls to the bottom one second after creation, so the code field and verify button are
        // in view once layout settles.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 1000);

        // Enables resend after 65 seconds even if the timer's finish broadcast is never received,
        // for example while the activity is paused and its receiver is unregistered.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setResendView(VerificationActivity.this, true);
            }
        }, 65000);

        // An analytics failure is printed and ignored so it cannot stop the screen from opening.
        try {
            FirebaseHelper.getInstance(this).logEvent("otp_screen");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The watcher, the SMS retriever and the countdown start last, after all fields are read,
        // because the watcher's code length depends on usePhone and the timer on countryCode.
        addOtpTextWatcher();
        startSmsRetriever();
        updateResendView(false);
        NorviRex.getApp().setTimer(countryCode);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is registered only between onResume and onPause, so the countdown text
        // updates only while the screen is in front.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timerReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver((timerReceiver), new IntentFilter("intent_filter_timer_data"));
    }

    @Override
    public void onDestroy() {
        // Clears the static reference only if no newer instance has replaced it.
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
        currentInstance = this;
    }

    @Override
    public void onStop() {
        // Asks ApiCallManager to cancel any pending resend and verify calls enqueued under these
        // tags. The metadata and sign-in calls are not cancelled here.
        ApiCallManager.cancelCall("resend_otp");
        ApiCallManager.cancelCall("verify_otp");
        super.onStop();
    }

    /**
     * Sends the email code, with keys and values encrypted by AESUtils. If encryption throws, the
     * exception is printed and the request goes out with the properties added before the failure.
     * The response's is_new flag decides the route. A new user who already has a token, no name
     * and a verified phone or email goes to the profile screen, and other new users go to
     * finishLoginFlow. A returning user is logged in, stored and synced.
     */
    public final void verifyEmailOtp() {
        otpCode = etCode.getText().toString().trim();
        final Dialog progress = Utils.showProgress(this, true);
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty(AESUtils.encrypt("country_id"), AESUtils.encrypt(String.valueOf(countryId)));
            jsonObject.addProperty(AESUtils.encrypt("country_code"), AESUtils.encrypt(countryCode));
            jsonObject.addProperty(AESUtils.encrypt("email"), AESUtils.encrypt(email));
            jsonObject.addProperty(AESUtils.encrypt("otp"), AESUtils.encrypt(otpCode));
            jsonObject.addProperty(AESUtils.encrypt("sudo_id"), AESUtils.encrypt(PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString("key_pseudo_id")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiCallManager.enqueue("verify_otp", NorviRex.apiClient.verifyEMailOtpWithoutUser(Utils.udid(this), jsonObject), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                Utils.hideProgress(progress);
                if (errorResponse != null) {
                    CommonUtilsKt.showBottomErrorBar(VerificationActivity.this, errorResponse.getMessage());
                    return;
                }
                Logger.d("verify otp response: %s", baseResponse);

                try {
                    // is_new overwrites any new_user value from the intent; a missing flag reads
                    // as false.
                    VerificationActivity.setNewUser(VerificationActivity.this, baseResponse.getJsonObject().optBoolean("is_new"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.d("newUser " + VerificationActivity.isNewUser(VerificationActivity.this) + "  emailAddress " + VerificationActivity.getEmail(VerificationActivity.this));
                Utils.logUserData(VerificationActivity.this);
                if (VerificationActivity.isNewUser(VerificationActivity.this)) {
                    try {
                        JSONObject jsonObject = baseResponse.getJsonObject();
                        // All three conditions must hold: a non-empty access token, an empty name,
                        // and is_verified or is_email_verified equal to 1. Otherwise the new user
                        // goes to finishLoginFlow, which chooses between the mobile verification
                        // and profile screens.
                        if (!Utils.isEmptyString(baseResponse.getAccessToken()) && Utils.isEmptyString(jsonObject.optString("name")) && (jsonObject.optInt("is_verified") == 1 || jsonObject.optInt("is_email_verified") == 1)) {
                            JsonObject data = (JsonObject) baseResponse.getData();
                            // The token arrives outside data, so it is copied in before
                            // User.fromJson builds the record stored in UserMaster.
                            data.addProperty("access_token", baseResponse.getAccessToken());
                            User user = User.fromJson(data);
                            NorviRex.getApp().loginUser((JsonObject) baseResponse.getData());
                            NorviRex.getApp().database.insert(NorviRexContract.UserMaster.TABLE, new ContentValues[]{user.getContentValue()});
                            Intent intent = new Intent(VerificationActivity.this, ProfileActivity.class);

                            intent.putExtra("phone_no", VerificationActivity.getPhoneNumber(VerificationActivity.this));
                            intent.putExtra("extra_email_address", VerificationActivity.getEmail(VerificationActivity.this));
                            intent.putExtra("country_code", VerificationActivity.getCountryCode(VerificationActivity.this));
                            intent.putExtra("new_user", VerificationActivity.isNewUser(VerificationActivity.this));
                            intent.putExtra("is_campaign_start", VerificationActivity.isCampaignStart(VerificationActivity.this));
                            intent.putExtra("extra_country_id", VerificationActivity.getCountryId(VerificationActivity.this));
                            intent.putExtra("extra_otp", VerificationActivity.getOtpCode(VerificationActivity.this));
                            // NEW_TASK with CLEAR_TASK removes this screen and all earlier sign-in
                            // screens from the back stack, so Back cannot return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            navigateAfterLogin(VerificationActivity.this, progressDialog);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    JsonObject data = (JsonObject) baseResponse.getData();
                    data.addProperty("access_token", baseResponse.getAccessToken());
                    User user = User.fromJson(data);
                    try {
                        // An is_refer_and_earn_start value of 1 means true; any other value or a
                        // missing key means false.
                        VerificationActivity.setCampaignStart(VerificationActivity.this, (baseResponse.getJsonObject().optInt("is_refer_and_earn_start") == 1 ? true : false));
                        setSetPin(VerificationActivity.this, baseResponse.getJsonObject().optBoolean("is_pin"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Persisted so the PIN state outlives this activity; the same value later goes
                    // to the main screen as is_set_pin.
                    PreferenceUtil.getInstance(VerificationActivity.this, AppConstants.APP_PREF).putBoolean("pref_is_set_pin", isSetPin(VerificationActivity.this));
                    NorviRex.getApp().loginUser((JsonObject) baseResponse.getData());
                    NorviRex.getApp().database.insert(NorviRexContract.UserMaster.TABLE, new ContentValues[]{user.getContentValue()});

                    // Enqueues the metadata job and then finishes the login flow. newUser is false
                    // in this branch, so the flow ends on the main screen.
                    VerificationActivity.continueAfterSync(VerificationActivity.this);
                }
            }
        });
    }

    /**
     * Shared entry for the button, the Done key and the auto-submitting text watcher. After the
     * non-empty check it takes exactly one path. That is the email path when no special flow is
     * active and an email is set; otherwise the reset, change-number, Truecaller or plain phone
     * path, checked in that order.
     */
    @OnClick(R.id.btnVerifyOtp)
    public void btnVerifyOtp(View v) {

        if (!validateOtpInput()) {
            return;
        }

        // Example: a plain email sign-in with both flow flags false and a non-empty email goes to
        // verifyEmailOtp. The same email with resetFlow true goes to the reset branch instead.
        if (!resetFlow && !changeNumberFlow && !trueCallerLogin && !Utils.isEmptyString(email)) {
            verifyEmailOtp();
        } else {
            // One progress dialog covers the branches below; each server callback hides it as soon
            // as its response arrives.
            final Dialog progress = Utils.showProgress(this, true);

            if (resetFlow) {

                Call<JsonObject> call;
                // Reset verification sends the current access token. Phone codes go in a
                // VerifyOtpRequest, and email codes in a plain JSON body whose sudo_id is the
                // stored pseudo id.
                if (usePhone) {

                    VerifyOtpRequest request = new VerifyOtpRequest(countryCode,
                            phoneNumber,
                            etCode.getText().toString().trim(),
                            PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString("key_pseudo_id"));

                    call = NorviRex.apiClient.verifyUserOtp(Utils.udid(this), NorviRex.getApp().getAccessToken(), request);
                } else {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("country_code", countryCode);
                    jsonObject.addProperty("email", email);
                    jsonObject.addProperty("otp", etCode.getText().toString().trim());
                    jsonObject.addProperty("sudo_id", PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString("key_pseudo_id"));
                    call = NorviRex.apiClient.verifyUserEmailOtp(Utils.udid(this), NorviRex.getApp().getAccessToken(), jsonObject);
                }

                ApiCallManager.enqueue("verify_otp", call, new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        Utils.hideProgress(progress);
                        if (errorResponse != null) {
                            CommonUtilsKt.showBottomErrorBar(VerificationActivity.this, errorResponse.getMessage());
                            return;
                        }
                        Logger.d("verify User otp: %s", baseResponse);

                        try {

                            JsonObject data = (JsonObject) baseResponse.getData();
                            if (data != null) {
                                JSONObject object = new JSONObject(data.toString());
                                CommonUtilsKt.showBottomSuccessBar(VerificationActivity.this, "",
                                        object.optString("message"));
                                // Stores the returned user id on this activity's own intent, where
                                // later code can read it through getIntent(). optInt yields 0 when
                                // the key is missing.
                                getIntent().putExtra("extra_user_id", object.optInt("user_id"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The PIN sheet is shown even when data was null or could not be parsed.
                        // setCancelable(false) means Back or a touch outside cannot dismiss it.
                        SetResetPinBottomSheetFragmentKt fragment = SetResetPinBottomSheetFragmentKt.Companion.newInstance();
                        fragment.setCancelable(false);
                        fragment.show(getSupportFragmentManager(), getString(com.norvirex.norvirex.R.string.verify));
                    }
                });
            } else if (changeNumberFlow) {
                // Every key and value is encrypted with AESUtils. An encryption failure is printed
                // and leaves the body partly filled.
                JsonObject requestObject = new JsonObject();
                try {
                    requestObject.addProperty(AESUtils.encrypt("country_id"), AESUtils.encrypt(String.valueOf(countryId)));
                    requestObject.addProperty(AESUtils.encrypt("country_code"), AESUtils.encrypt(countryCode));
                    requestObject.addProperty(AESUtils.encrypt("mobile"), AESUtils.encrypt(phoneNumber));
                    requestObject.addProperty(AESUtils.encrypt("otp"), AESUtils.encrypt(etCode.getText().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ApiCallManager.enqueue("verify_otp", NorviRex.apiClient.verifyOtpForAddNumber(Utils.udid(this),
                        NorviRex.getApp().getAccessToken(), requestObject), new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        Utils.hideProgress(progress);
                        if (errorResponse != null) {
                            CommonUtilsKt.showBottomErrorBar(VerificationActivity.this, errorResponse.getMessage());
                            return;
                        }
                        Logger.d("verify User otp: %s", baseResponse);

                        try {

                            JsonObject data = (JsonObject) baseResponse.getData();
                            if (data != null) {
                                JSONObject object = new JSONObject(data.toString());
                            }

                            Utils.showToast(VerificationActivity.this, "Mobile number updated successfully.", 2, true);

                            // The verified number becomes the account's number. The current user
                            // is updated in memory, logged in again from its JSON and written back
                            // to UserMaster, and the country id is saved under pref_country_id,
                            // which signInUser later reads for metadata.
                            User user = NorviRex.getApp().getCurrentUser();
                            user.setMobile(VerificationActivity.getPhoneNumber(VerificationActivity.this));
                            user.setCountryCode(VerificationActivity.getCountryCode(VerificationActivity.this));
                            user.setCountryId(VerificationActivity.getCountryId(VerificationActivity.this));
                            NorviRex.getApp().loginUser(user.toJson());
                            NorviRex.getApp().database.insert(NorviRexContract.UserMaster.TABLE, new ContentValues[]{user.getContentValue()});
                            PreferenceUtil.getInstance(VerificationActivity.this, AppConstants.APP_PREF).putInteger("pref_country_id", VerificationActivity.getCountryId(VerificationActivity.this));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Intent intent = new Intent(VerificationActivity.this, AssociationMainActivity.class);
                        // sync_date_time is the point fetchMetadata records after its last page.
                        // It is removed before the metadata job is enqueued and the main screen
                        // replaces the task.
                        PreferenceUtil.getInstance(VerificationActivity.this, AppConstants.APP_PREF).removePreference("sync_date_time");
                        Intent metadataSyncIntent = new Intent(VerificationActivity.this, MetaDataIntentJobService.class);

                        MetaDataIntentJobService.enqueueWork(VerificationActivity.this, metadataSyncIntent);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
            } else if (trueCallerLogin) {

                // Passes the code and trueCallerCallback to the Truecaller SDK; the result arrives
                // in that callback, which signs in through signInUser.
                TrueProfile profile = new TrueProfile.Builder("test", "test").build();
                TruecallerSDK.getInstance().verifyOtp(profile, etCode.getText().toString().trim(), trueCallerCallback);
            } else {
                // Plain phone sign-in. The body carries country code, mobile, code, country id and
                // pseudo id unencrypted; only is_auto_read_sms is encrypted.
                otpCode = etCode.getText().toString().trim();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("country_code", countryCode);
                jsonObject.addProperty("mobile", phoneNumber);
                jsonObject.addProperty("otp", etCode.getText().toString().trim());
                jsonObject.addProperty("country_id", countryId);
                jsonObject.addProperty("sudo_id", PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString("key_pseudo_id"));
                try {
                    jsonObject.addProperty(AESUtils.encrypt("is_auto_read_sms"), AESUtils.encrypt(String.valueOf(autoReadSms)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The second device header is encrypted; if encryption throws, null is sent in its
                // place.
                String udid = null;
                try {
                    udid = AESUtils.encrypt(Utils.udidWithoutYourAppName(this));
                } catch (Exception e) {
                    e.printStackTrace();
                    udid = null;
                }

                ApiCallManager.enqueue("verify_otp", NorviRex.apiClient.verifyOtp(Utils.udid(this), udid, jsonObject), new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        Utils.hideProgress(progress);
                        if (errorResponse != null) {
                            // A failed verify resets the auto-read flag so a code typed next is
                            // reported as manual entry.
                            setAutoReadSmsFlag(VerificationActivity.this, 0);
                            CommonUtilsKt.showBottomErrorBar(VerificationActivity.this, errorResponse.getMessage());
                            return;
                        }
                        Logger.d("verify otp response: %s", baseResponse);
                        JsonObject data = (JsonObject) baseResponse.getData();
                        data.addProperty("access_token", baseResponse.getAccessToken());
                        User user = User.fromJson(data);
                        NorviRex.getApp().loginUser((JsonObject) baseResponse.getData());
                        NorviRex.getApp().database.insert(NorviRexContract.UserMaster.TABLE, new ContentValues[]{user.getContentValue()});
                        Utils.logUserData(VerificationActivity.this);
                        // This response does not set newUser, so the value comes from the launch
                        // intent. A new user goes straight to finishLoginFlow; a returning one
                        // gets the metadata job first.
                        if (isNewUser(VerificationActivity.this)) {
                            navigateAfterLogin(VerificationActivity.this, progressDialog);
                        } else {
                            VerificationActivity.continueAfterSync(VerificationActivity.this);
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives countdown ticks from the app-wide timer started with setTimer. A broadcast with
     * isFinishActivity true stops the timer and enables resend; any other shows the remaining time
     * as minutes and seconds.
     */
    public BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isFinishTimer = intent.getBooleanExtra("isFinishActivity", false);
            long millis = intent.getLongExtra("extra_time_stamp", 0);

            if (isFinishTimer) {

                NorviRex.getApp().cancelTimer();

                setResendView(VerificationActivity.this, true);
            } else {
                // Seconds are the total seconds minus the whole minutes. Example: 75000 ms gives 1
                // minute and 75 - 60 = 15 seconds, shown as "(01:15)"; a missing extra yields 0
                // and "(00:00)".
                tvTimer.setText("(" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))) + ")");
            }
        }
    };

    /**
     * Puts a received code into the field and moves the cursor to its end. autoReadSms is set
     * before setText because setText fires the text watcher at once. When the code has the
     * expected length the watcher clicks verify, and that request must already carry the flag as
     * 1. Exceptions are printed and ignored.
     */
    public void recivedSms(String message) {
        try {
            Logger.d("onOTPReceived");
            autoReadSms = 1;
            etCode.setText(message);
            etCode.setSelection(etCode.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btnResend)
    public void btnResend(final View resendButton) {

        // Requests a new code sent to the same number or email: a ResendOtpRequest for phone, or
        // an encrypted body with country id and email for email.
        final ProgressDialog progress = Utils.showProgress(this, getString(com.norvirex.norvirex.R.string.please_wait), false);
        Call<JsonObject> call;
        if (usePhone) {
            ResendOtpRequest request = new ResendOtpRequest(phoneNumber, countryCode);
            call = NorviRex.apiClient.resendOtp(Utils.udid(this), request);
        } else {
            JsonObject jsonObject = new JsonObject();
            try {
                jsonObject.addProperty(AESUtils.encrypt("country_id"), AESUtils.encrypt(String.valueOf(countryId)));
                jsonObject.addProperty(AESUtils.encrypt("email"), AESUtils.encrypt(email));
            } catch (Exception e) {
                e.printStackTrace();
            }

            call = NorviRex.apiClient.reSendEmailOtpWithoutUser(Utils.udid(this), jsonObject);
        }
        ApiCallManager.enqueue("resend_otp", call,
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        Utils.hideProgress(progress);
                        // The error line is hidden first so a message from an earlier resend does
                        // not linger.
                        TextView tvError = (TextView) findViewById(R.id.tvError);
                        tvError.setVisibility(View.GONE);

                        if (errorResponse != null) {
                            // Error code 17004 also shows the server message in tvError. Every
                            // error path ends by calling setResendView with true.
                            if (errorResponse.getCode() == 17004) {
                                resendButton.setEnabled(false);
                                tvError.setVisibility(View.VISIBLE);
                                tvError.setText(errorResponse.getMessage());
                                setResendView(VerificationActivity.this, true);
                            } else {
                                setResendView(VerificationActivity.this, true);
                            }
                            return;
                        }

                        // Success switches back to countdown mode and restarts the timer for this
                        // country code.
                        setResendView(VerificationActivity.this, false);
                        NorviRex.getApp().setTimer(VerificationActivity.getCountryCode(VerificationActivity.this));
                        Logger.d("verify otp response: %s", baseResponse);
                        JsonObject data = (JsonObject) baseResponse.getData();
                        // Takes the first run of five digits from the server message. Example:
                        // "Your code is 48213" yields "48213". In phone mode that fills the five
                        // characters the watcher waits for, so it is submitted at once.
                        String otp = Utils.findTextWithRegex(data.get("message").getAsString(), "\\d{5}");

                        if (otp != null) {
                            etCode.setText(otp);
                        }
                    }
                });
    }

    /**
     * Skips verification and opens the main screen as a new task, so Back cannot return here.
     */
    @OnClick(R.id.btnLater)
    public void btnLater(View v) {
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getInteger("pref_city_id");
        Utils.hideSoftKeyboard(this);
        Intent intent = new Intent(this, AssociationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Last step of the sign-in paths. It hides the given dialog, stops the resend timer and logs
     * the login event, where IS_EMAIL is "true" when phoneNumber is empty. It then routes by
     * newUser.
     */
    public final void finishLoginFlow(ProgressDialog progressDialog) {
        Utils.hideProgress(progressDialog);
        NorviRex.getApp().cancelTimer();

        try {
            FirebaseHelper.getInstance(this)
                    .logEvent("log_in", "item_name", "OTP", "IS_EMAIL", Utils.isEmptyString(phoneNumber) ? "true" : "false", "is_new", String.valueOf(newUser));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new user continues setup. With an email on record they go to mobile verification,
        // otherwise to the profile screen. All contact and flow values travel as extras, and the
        // task is cleared.
        if (newUser) {

            Intent intent = new Intent(this, ProfileActivity.class);
            if (!Utils.isEmptyString(email)) {
                intent = new Intent(this, MobileVerificationActivity.class);
            } else {
                intent = new Intent(this, ProfileActivity.class);
            }
            intent.putExtra("phone_no", phoneNumber);
            intent.putExtra("extra_email_address", email);
            intent.putExtra("country_code", countryCode);
            intent.putExtra("new_user", newUser);
            intent.putExtra("is_campaign_start", campaignStart);
            intent.putExtra("extra_country_id", countryId);
            intent.putExtra("extra_otp", otpCode);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {

            gotoMainActivity();
        }
    }

    /**
     * Opens the main screen in a fresh task and passes whether a PIN is set.
     */
    public void gotoMainActivity() {
        Intent intent = new Intent(this, AssociationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("is_set_pin", setPin);
        startActivity(intent);
        finish();
    }

    /**
     * Unlike gotoMainActivity, no task flags are set, so earlier activities below this one stay in
     * the back stack.
     */
    public void resumeAppAsGuest() {
        Utils.hideSoftKeyboard(this);
        Intent intent = new Intent(this, AssociationMainActivity.class);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.ivBack)
    public void ivBack(View view) {
        finish();
    }

    @OnClick(R.id.btnLoginViaOTP)
    public void btnLoginViaOTP(View view) {
        // Opens PIN sign-in for the same number. This screen is not finished, so Back returns
        // here.
        Intent intent = new Intent(this, SignInWithPinActivity.class);
        intent.putExtra("phone_no", phoneNumber);
        intent.putExtra("country_code", countryCode);
        startActivity(intent);
    }

    /**
     * true means the countdown is over: the resend link is enabled in red and the timer and
     * animation are hidden. false means a countdown is running: the link is grey and disabled, the
     * timer is shown, and the PIN option is hidden.
     */
    public final void updateResendView(boolean b) {
        if (b) {
            gifImageView.clearAnimation();
            gifImageView.setVisibility(View.GONE);
            btnResend.setVisibility(View.VISIBLE);
            btnResend.setTextColor(ContextCompat.getColor(VerificationActivity.this, com.norvirex.norvirex.R.color.red_link));
            btnResend.setEnabled(true);
            tvTimer.setVisibility(View.GONE);
        } else {
            gifImageView.setVisibility(View.VISIBLE);
            btnResend.setTextColor(ContextCompat.getColor(VerificationActivity.this, com.norvirex.norvirex.R.color.gray_divider));
            btnResend.setEnabled(false);
            btnLoginViaOTP.setVisibility(View.GONE);
            layOr.setVisibility(View.GONE);
            tvTimer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enqueues the metadata job without waiting for it, then finishes the login flow immediately.
     */
    public final void syncMetaDataAndContinue() {
        Intent metadataSyncIntent = new Intent(VerificationActivity.this, MetaDataIntentJobService.class);
        MetaDataIntentJobService.enqueueWork(VerificationActivity.this, metadataSyncIntent);
        finishLoginFlow(progressDialog);
    }

    /**
     * Downloads reference data one page at a time into local tables. The first call, recognised by
     * progressDialog being null, shows a loading dialog and deletes existing metadata; later pages
     * reuse that dialog, so the wipe happens once. Each response either requests the next page or,
     * on the last page, saves the server time and finishes the login flow. A failed page also
     * finishes the flow and keeps the rows already written.
     */
    public final void fetchMetadata(String pseudoId, Long nextPage, Long datetime, Long lastSync, String apiSessonKey, int versionCode) {

        if (progressDialog == null && !isFinishing()) {
            try {
                // A dialog that fails to appear is ignored, and the download still runs.
                progressDialog = Utils.showProgress(VerificationActivity.this, getString(com.norvirex.norvirex.R.string.loadin_country_data), false);
            } catch (Exception e) {

            }

            // Runs even if the dialog failed to appear, because it depends only on the null check.
            NorviRex.getApp().database.deleteMetadata();
        }

        ApiCallManager.enqueue("get_metadata", NorviRex.apiClient.metadataNew(pseudoId, nextPage, datetime, lastSync, 6000, apiSessonKey, versionCode), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                if (errorResponse != null) {
                    navigateAfterLogin(VerificationActivity.this, progressDialog);
                    return;
                }

                try {

                    JsonObject data = (JsonObject) baseResponse.getData();

                    JSONObject dataObject = new JSONObject(data.toString());

                    JSONArray countryArray = dataObject.optJSONArray(ApiConstant.Countries.NAME);
                    JSONArray stateArray = dataObject.optJSONArray(ApiConstant.States.NAME);
                    JSONArray cityArray = dataObject.optJSONArray(ApiConstant.Cities.NAME);
                    JSONArray groundArray = dataObject.optJSONArray(ApiConstant.Grounds.NAME);
                    JSONArray extraTypesArray = dataObject.optJSONArray(ApiConstant.ExtraTypes.NAME);
                    JSONArray bowlingTypesArray = dataObject.optJSONArray(ApiConstant.BowlingTypes.NAME);
                    JSONArray playingRolesArray = dataObject.optJSONArray(ApiConstant.PlayingRoles.NAME);
                    JSONArray dismissTypeArray = dataObject.optJSONArray(ApiConstant.DismissTypes.NAME);
                    JSONArray skillsArray = dataObject.optJSONArray(ApiConstant.Skills.NAME);
                    JSONArray matchNoteTypesArray = dataObject.optJSONArray(ApiConstant.MatchNoteTypes.NAME);
                    JSONArray shotTypeArray = dataObject.optJSONArray(ApiConstant.ShotTypes.NAME);

                    // Skills are kept as a JSON string preference rather than in a table.
                    if (skillsArray != null) {
                        PreferenceUtil.getInstance(VerificationActivity.this, AppConstants.APP_PREF).putString("skills", skillsArray.toString());
                    }

                    Logger.d("countryArray " + countryArray);
                    // Missing or empty arrays are skipped, which leaves that table as it was after
                    // the first-page wipe.
                    if (countryArray != null && countryArray.length() > 0) {
                        ContentValues[] contentValues = new ContentValues[countryArray.length()];
                        for (int i = 0; i < countryArray.length(); i++) {
                            Country country = new Country(countryArray.getJSONObject(i));
                            contentValues[i] = country.getContentValue();
                        }
                        // Countries go through insertConflictReject, while the other tables below
                        // go through insert.
                        NorviRex.getApp().database.insertConflictReject(NorviRexContract.CountryMaster.TABLE, contentValues);
                    }

                    //put state info
                    if (stateArray != null && stateArray.length() > 0) {
                        ContentValues[] contentValues = new ContentValues[stateArray.length()];
                        for (int i = 0; i < stateArray.length(); i++) {
                            State state = new State(stateArray.getJSONObject(i));
                            contentValues[i] = state.getContentValue();
                        }
                        NorviRex.getApp().database.insert(NorviRexContract.StateMaster.TABLE, contentValues);
                    }

                    //put city info
                    if (cityArray != null && cityArray.length() > 0) {
                        ContentValues[] contentValues = new ContentValues[cityArray.length()];
                        for (int i = 0; i < cityArray.length(); i++) {
                            City city = new City(cityArray.getJSONObject(i));
                            contentValues[i] = city.getContentValue();
                        }
                        NorviRex.getApp().database.insert(NorviRexContract.CityMaster.TABLE, contentValues);
                    }

                    if (groundArray != null && groundArray.length() > 0) {
                        ContentValues[] contentValues = new ContentValues[groundArray.length()];
                        for (int i = 0; i < groundArray.length(); i++) {
                            Ground ground = new Ground(groundArray.getJSONObject(i));
                            contentValues[i] = ground.getContentValue();
                        }
                        NorviRex.getApp().database.insert(NorviRexContract.GroundMaster.TABLE, contentValues);
                    }

                    if (extraTypesArray != null && extraTypesArray.length() > 0) {
                        ContentValues[] contentValues = new ContentValues[extraTypesArray.length()];
                        for (int i = 0; i < extraTypesArray.length(); i++) {
                            ExtraType extraType = new ExtraType(extraTypesArray.getJSONObject(i));
                            contentValues[i] = extraType.getContentValue();
                        }
                        NorviRex.getApp().database.insert(NorviRexContract.ExtraType.TABLE, contentValues);
                    }

                    if (bowlingTypesArray != null && bowlingTypesArray.length() > 0) {
                        ContentValues[] contentValues = new ContentValues[bowlingTypesArray.length()];
                        for (int i = 0; i < bowlingTypesArray.length(); i++) {
                            BowlingType bowlingType = new BowlingType(bowlingTypesArray.getJSONObject(i));
                            contentValues[i] = bowlingType.getContentValue();
                        }
                        NorviRex.getApp().database.insert(NorviRexContract.BowlingType.TABLE, contentValues);
                    }

                    if (playingRolesArray != null && playingRolesArray.length() > 0) {
                        ContentValues[] contentValues = new ContentValues[playingRolesArray.length()];
                        for (int i = 0; i < playingRolesArray.length(); i++) {
                            PlayingRole playingRole = new PlayingRole(playingRolesArray.getJSONObject(i));
                            contentValues[i] = playingRole.getContentValue();
                        }
                        NorviRex.getApp().database.insert(NorviRexContract.PlayingRole.TABLE, contentValues);
                    }

                    if (dismissTypeArray != null && dismissTypeArray.length() > 0) {
                        ContentValues[] contentValues = new ContentValues[dismissTypeArray.length()];
                        for (int i = 0; i < dismissTypeArray.length(); i++) {
                            DismissType dismissType = new DismissType(dismissTypeArray.getJSONObject(i));
                            contentValues[i] = dismissType.getContentValue();
                        }
                        NorviRex.getApp().database.insert(NorviRexContract.DismissType.TABLE, contentValues);
                    }

                    if (matchNoteTypesArray != null && matchNoteTypesArray.length() > 0) {
                        ContentValues[] contentValues = new ContentValues[matchNoteTypesArray.length()];
                        for (int i = 0; i < matchNoteTypesArray.length(); i++) {
                            MatchNoteType matchNoteType = new MatchNoteType(matchNoteTypesArray.getJSONObject(i));
                            contentValues[i] = matchNoteType.getContentValue();
                        }
                        NorviRex.getApp().database.insert(NorviRexContract.MatchNoteType.TABLE, contentValues);
                    }

                    if (shotTypeArray != null && shotTypeArray.length() > 0) {
                        ContentValues[] contentValues = new ContentValues[shotTypeArray.length()];
                        for (int i = 0; i < shotTypeArray.length(); i++) {
                            ShotType shotType = new ShotType(shotTypeArray.getJSONObject(i));
                            contentValues[i] = shotType.getContentValue();
                        }
                        NorviRex.getApp().database.insert(NorviRexContract.ShotType.TABLE, contentValues);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The next request keeps the original lastSync, key and version, and takes the
                // next page and datetime from the server. Example: page 1 reports a next page 2,
                // so page 2 is requested. When a page reports none, its serverdatetime is stored
                // as sync_date_time.
                if (baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
                    fetchMetadataFor(VerificationActivity.this, pseudoId, baseResponse.getPage().getNextPage(), baseResponse.getPage().getDatetime(), lastSync, apiSessonKey, versionCode);
                } else {
                    if (baseResponse.hasPage()) {
                        Logger.d("datetime " + baseResponse.getPage().getServerdatetime());
                        PreferenceUtil.getInstance(VerificationActivity.this, AppConstants.APP_PREF).putLong("sync_date_time", baseResponse.getPage().getServerdatetime());
                    }
                    navigateAfterLogin(VerificationActivity.this, progressDialog);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public final boolean validateOtpInput() {

        // Hides the keyboard and checks only that the trimmed code is non-empty; the code's length
        // is not checked here. On failure the error is shown on the input layout and focus returns
        // to the field; on success the error line is removed.
        Utils.hideKeyboard(this, getCurrentFocus());
        boolean validate = true;
        String errorMessage = null;

        if (etCode.getText().toString().trim().isEmpty()) {
            errorMessage = getString(com.norvirex.norvirex.R.string.error_valid_code);
            validate = false;
        }

        if (!validate) {
            ilayoutEnterCode.setError(errorMessage);
            etCode.requestFocus();
        } else {
            ilayoutEnterCode.setErrorEnabled(false);
        }

        return validate;
    }

    /**
     * Submits once the field holds exactly 5 characters in phone mode or 6 in email mode, by
     * clicking the verify button so the same validation runs. Example: typing the fifth digit of
     * an SMS code triggers verification. Emptying the field resets the auto-read flag to 0.
     */
    public final void addOtpTextWatcher() {
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (etCode.getText().length() == (usePhone ? 5 : 6)) {
                    btnVerifyOtp.performClick();
                } else if (Utils.isEmptyString(etCode.getText().toString())) {
                    setAutoReadSmsFlag(VerificationActivity.this, 0);
                }
            }
        });
    }

    /**
     * Starts the Play services SMS Retriever so a matching incoming message can reach the app.
     * Success and failure are only logged, and a failure leaves manual entry working.
     */
    public final void startSmsRetriever() {

        SmsRetrieverClient client = SmsRetriever.getClient(this);
        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Logger.d("Successfully started retriever");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Logger.d("Failed to start retriever");
            }
        });
    }

    /**
     * Signs in with a Truecaller profile or with the phone number. Both responses update newUser,
     * campaignStart and setPin and save the PIN preference. A Truecaller sign-in logs the user in
     * and stores them. A new user then has the profile stored, is added to my_player_ids and goes
     * through fetchMetadata; a returning user goes through the metadata job. A plain sign-in only
     * prefills any returned code and clears trueCallerLogin, so the next verify uses the phone
     * path.
     */
    public final void signInUser(final boolean isLoginTruecaller, final TrueProfile profile) {

        String mobileNumber = getString(com.norvirex.norvirex.R.string.phone_number_with_country_code, countryCode, phoneNumber);

        final Dialog progress = Utils.showProgress(this, true);
        SigninRequest signinRequest = new SigninRequest(phoneNumber, countryCode, countryId);
        // Both variants share the sign_in tag. The Truecaller variant sends the profile; the other
        // sends number, country code and country id.
        ApiCallManager.enqueue("sign_in", isLoginTruecaller ? NorviRex.apiClient.signinTruecaller(Utils.udid(this), profile) : NorviRex.apiClient.signin(Utils.udid(this), signinRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                Utils.hideProgress(progress);
                if (errorResponse != null) {
                    Logger.d("sign in response: %s", errorResponse.getCode());
                    CommonUtilsKt.showBottomErrorBar(VerificationActivity.this, errorResponse.getMessage());
                    return;
                }
                Logger.d("sign in response: %s", baseResponse);
                JsonObject data = (JsonObject) baseResponse.getData();

                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    VerificationActivity.setNewUser(VerificationActivity.this, jsonObject.optBoolean("is_new"));
                    VerificationActivity.setCampaignStart(VerificationActivity.this, (jsonObject.optInt("is_refer_and_earn_start") == 1 ? true : false));
                    setSetPin(VerificationActivity.this, jsonObject.optBoolean("is_pin"));
                    PreferenceUtil.getInstance(VerificationActivity.this, AppConstants.APP_PREF).putBoolean("pref_is_set_pin", isSetPin(VerificationActivity.this));

                    if (isLoginTruecaller) {
                        data = (JsonObject) baseResponse.getData();
                        data.addProperty("access_token", baseResponse.getAccessToken());
                        NorviRex.getApp().loginUser((JsonObject) baseResponse.getData());

                        jsonObject.optString("mobile");

                        VerificationActivity.setCountryCode(VerificationActivity.this, jsonObject.optString("country_code"));
                        User user = User.fromJson(data);
                        NorviRex.getApp().database.insert(NorviRexContract.UserMaster.TABLE, new ContentValues[]{user.getContentValue()});
                        Utils.logUserData(VerificationActivity.this);

                        if (VerificationActivity.isNewUser(VerificationActivity.this)) {

                            NorviRex.getApp().storeTrueProfile(profile);

                            // my_player_ids is a comma-separated list, and the id is appended only
                            // if it is absent. Example: "" becomes "42", "12,7" becomes "12,7,42",
                            // and "12,42" stays as it is.
                            String playerIds = PreferenceUtil.getInstance(VerificationActivity.this, AppConstants.APP_PREF).getString("my_player_ids");
                            if (!Arrays.asList(playerIds.split(",")).contains(String.valueOf(user.getUserId()))) {
                                if (playerIds.equalsIgnoreCase("")) {
                                    playerIds = String.valueOf(user.getUserId());
                                } else {
                                    playerIds += "," + String.valueOf(user.getUserId());
                                }
                                PreferenceUtil.getInstance(VerificationActivity.this, AppConstants.APP_PREF).putString("my_player_ids", playerIds);
                            }

                            // Starts the paged download at the first page with all paging
                            // arguments null. The last two arguments are the country code without
                            // its plus sign and the stored pref_country_id.
                            VerificationActivity.fetchMetadataFor(VerificationActivity.this, Utils.udid(VerificationActivity.this), null, null, null, user.getCountryCode().replace("+", ""), PreferenceUtil.getInstance(VerificationActivity.this, AppConstants.APP_PREF).getInteger("pref_country_id"));
                        } else {
                            VerificationActivity.continueAfterSync(VerificationActivity.this);
                        }
                    } else {
                        // Same five-digit extraction as in btnResend; in phone mode, filling in
                        // the code triggers the auto-submit.
                        String otp = Utils.findTextWithRegex(data.get("message").getAsString(), "\\d{5}");
                        if (otp != null) {
                            etCode.setText(otp);
                        }
                        setTrueCallerLogin(VerificationActivity.this, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives the result of the Truecaller verification started in btnVerifyOtp. Success signs in
     * with the returned profile only when that profile has an access token; with no profile
     * nothing happens. Failure falls back to the plain phone sign-in of signInUser(false, null).
     */
    public final VerificationCallback trueCallerCallback = new VerificationCallback() {
        @Override
        public void onRequestSuccess(int requestCode, @Nullable VerificationDataBundle extras) {
            Logger.d("onVerificationRequired: " + requestCode);
            if (extras != null && extras.getProfile() != null) {
                Logger.d("onVerificationRequired: avatarUrl"
                        + extras.getProfile().avatarUrl);
                Logger.d("onVerificationRequired: firstName"
                        + extras.getProfile().firstName);

                if (extras.getProfile() != null && extras.getProfile().accessToken != null) {
                    signInUser(true, extras.getProfile());
                }
            }
        }

        @Override
        public void onRequestFailure(int requestCode, @NonNull TrueException e) {
            Logger.d("onRequestFailure: " + requestCode + " " + e.getExceptionMessage());
            signInUser(false, null);
        }
    };

    /**
     * The static accessors below take the activity explicitly, and each setter returns the value
     * it stored.
     */
    public static String setCountryCode(VerificationActivity instance, String countryCode) {
        instance.countryCode = countryCode;
        return countryCode;
    }

    public static boolean setSetPin(VerificationActivity instance, boolean isSetPin) {
        instance.setPin = isSetPin;
        return isSetPin;
    }

    public static boolean setCampaignStart(VerificationActivity instance, boolean startCampaign) {
        instance.campaignStart = startCampaign;
        return startCampaign;
    }

    public static boolean setNewUser(VerificationActivity instance, boolean isNewUser) {
        instance.newUser = isNewUser;
        return isNewUser;
    }

    /**
     * Returns the started instance, or null before any onStart or after that instance is
     * destroyed.
     */
    public static VerificationActivity instance() {
        return currentInstance;
    }

    //static function to access method or data from outer class
    public static int setAutoReadSmsFlag(VerificationActivity instance, int autoRead) {
        instance.autoReadSms = autoRead;
        return autoRead;
    }

    public static boolean setTrueCallerLogin(VerificationActivity instance, boolean trueCallerLogin) {
        instance.trueCallerLogin = trueCallerLogin;
        return trueCallerLogin;
    }

    /**
     * The static wrappers below forward to the given activity's instance methods without checks,
     * so a null instance throws NullPointerException.
     */
    public static void navigateAfterLogin(VerificationActivity instance, ProgressDialog progressDialog) {
        instance.finishLoginFlow(progressDialog);
    }

    public static void fetchMetadataFor(VerificationActivity instance, String pseudoId, Long nextPage, Long datetime, Long lastSync, String apiSessonKey, int versionCode) {
        instance.fetchMetadata(pseudoId, nextPage, datetime, lastSync, apiSessonKey, versionCode);
    }

    public static void trueCallerSignIn(VerificationActivity instance, boolean isLoginTruecaller, TrueProfile profile) {
        instance.signInUser(isLoginTruecaller, profile);
    }

    public static int getCountryId(VerificationActivity instance) {
        return instance.countryId;
    }

    public static String getOtpCode(VerificationActivity instance) {
        return instance.otpCode;
    }

    public static boolean isNewUser(VerificationActivity instance) {
        return instance.newUser;
    }

    public static boolean isCampaignStart(VerificationActivity instance) {
        return instance.campaignStart;
    }

    public static boolean isSetPin(VerificationActivity instance) {
        return instance.setPin;
    }

    public static String getPhoneNumber(VerificationActivity instance) {
        return instance.phoneNumber;
    }

    public static String getCountryCode(VerificationActivity instance) {
        return instance.countryCode;
    }

    public static String getEmail(VerificationActivity instance) {
        return instance.email;
    }

    /**
     * true enables resend; false shows the countdown.
     */
    public static void setResendView(VerificationActivity instance, boolean timeup) {
        instance.updateResendView(timeup);
    }

    /**
     * Used by the returning-user paths: enqueue the metadata job, then finishLoginFlow.
     */
    public static void continueAfterSync(VerificationActivity instance) {
        instance.syncMetaDataAndContinue();
    }
}

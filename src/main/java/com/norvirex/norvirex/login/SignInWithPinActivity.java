/*
 * Signs a returning user in with a four-digit PIN tied to a phone number or email address from the
 * launching intent, and offers a forgotten-PIN path that requests a one-time code and opens a
 * verification screen. onCreate reads phoneNumber, email and countryCode from extras and wires the
 * PIN inputs. Done checks the entry and calls signInWithPin, whose success callback stores the
 * returned user and continues through completeSignIn to navigateAfterSignIn. An empty email
 * selects the phone variant of each request and message. The pending sign-in call is tagged
 * "sign_in" so onStop can cancel it.
 */
package com.norvirex.norvirex.login;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.andhra.R;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.MetaDataIntentJobService;
import com.norvirex.norvirex.PinActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ResendOtpRequest;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import retrofit2.Call;

public class SignInWithPinActivity extends PinActivity implements View.OnClickListener {

    /**
     * Request code for the verification screen started from resendOtp; onActivityResult checks for
     * it before showing the reset confirmation.
     */
    private static final int REQUEST_RESET_PIN = 1;

    @BindView(R.id.btnDone)
    Button btnDone;
    @BindView(com.norvirex.norvirex.R.id.btnShowPin)
    Button btnShowPin;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(com.norvirex.norvirex.R.id.tvWelcomeMessage)
    TextView tvWelcomeMessage;
    @BindView(com.norvirex.norvirex.R.id.btnForgotPin)
    Button btnForgotPin;
    // Progress Dialog Object
    public ProgressDialog progressDialog;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    /**
     * Identity values are read from intent extras in onCreate and stay null when an extra is
     * absent. Whether email is empty decides between the phone and email API calls in
     * signInWithPin and resendOtp.
     */
    public String phoneNumber;
    public String email;
    public String countryCode;
    /**
     * Chooses the destination in navigateAfterSignIn: true opens ProfileActivity, while the
     * default false goes to the main screen.
     */
    public boolean newUser;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(com.lanbeto.R.id.scrollView)
    ScrollView scrollView;

    /**
     * Decides whether the soft keyboard covers part of the window. It subtracts the status bar,
     * navigation bar and visible frame heights from the root view height and scrolls to the top or
     * bottom of the form to match.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // navigation bar height
            int navigationBarHeight = 0;
            // The platform dimension is looked up by name; an id of 0 means the resource does not
            // exist, so the height stays 0.
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            // status bar height
            int statusBarHeight = 0;
            resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            // display window size for the app layout
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

            // Example: a 2000 px root with a 60 px status bar, a 120 px navigation bar and a 1820
            // px frame gives 0, so the form scrolls up. If an 800 px keyboard shrinks the frame to
            // 1020, the result is 800, so it scrolls down and brings the bottom of the form into
            // view.
            if (scrollView.getRootView().getHeight() - (statusBarHeight + navigationBarHeight + rect.height()) <= 0) {

                scrollView.fullScroll(ScrollView.FOCUS_UP);
            } else {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }
    };

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
    }

    /**
     * Called when all digits of the pin have been entered.
     *
     * @param pinFromUser contains the pin entered by the user
     */
    @Override
    public void completePin(String pinFromUser) {
        // Adds only a debug log on top of PinActivity's behaviour; this method does not call
        // signInWithPin.
        super.completePin(pinFromUser);
        Logger.d("PIN entered");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseHelper.getInstance(this);
        setContentView(com.norvirex.norvirex.R.layout.activity_sign_in_pin);
        // Must come after setContentView, because binding looks up each annotated view in the
        // inflated layout and fails for any that is missing.
        ButterKnife.bind(this);
        layoutNoInternet.setVisibility(View.GONE);

        btnDone.setOnClickListener(this);
        btnShowPin.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // The accent colour is applied only when an app config exists; Color.parseColor throws if
        // the string is not a colour format it accepts.
        if (NorviRex.getApp().getYourAppConfig() != null) {
            btnForgotPin.setTextColor(Color.parseColor(NorviRex.getApp().getYourAppConfig().getColorAccent()));
        }
        if (getIntent() != null && getIntent().hasExtra("phone_no")) {
            phoneNumber = getIntent().getExtras().getString("phone_no");
        }

        if (getIntent() != null && getIntent().hasExtra("extra_email_address")) {
            email = getIntent().getExtras().getString("extra_email_address");
        }

        if (getIntent() != null && getIntent().hasExtra("country_code")) {
            countryCode = getIntent().getExtras().getString("country_code");
        }

        if (getIntent() != null && getIntent().hasExtra("playerName")) {
            // The text becomes the welcome_back string, a comma, a newline and the player name;
            // without the extra, the layout's own text remains.
            tvWelcomeMessage.setText(getString(com.norvirex.norvirex.R.string.welcome_back) + ",\n" + getIntent().getExtras().getString("playerName"));
        }

        init();
        setPINListeners();
        // Starts with the PIN digits hidden, the state that btnShowPin then toggles.
        setVisibility(false);
        mPinHiddenEditText.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action only hides the keyboard and consumes the event;
                // submitting still requires btnDone.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Utils.hideKeyboard(SignInWithPinActivity.this, mPinHiddenEditText);
                    return true;
                }
                return false;
            }
        });

        // Connectivity is checked only once, at creation; if offline, both layout ids are passed
        // to loadNoInternetConnectionView.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.layoutSignUp);
        }

        ivBack.setVisibility(View.VISIBLE);

        // The 1000 ms delay lets layout and keyboard settle before the form scrolls to its bottom.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 1000);

        mPinFirstDigitEditText.requestFocus();
        Utils.showKeyboard(this, mPinHiddenEditText);
        tvMessage.setText(Utils.getSpanTextSingle(this, getString(com.norvirex.norvirex.R.string.enter_pin_msg), getString(com.norvirex.norvirex.R.string.pin)));
    }

    /**
     * Shows a progress dialog naming either the phone number with its country code or the email
     * address. It then builds the matching request with the stored pseudo id and enqueues it under
     * "sign_in", so onStop can cancel it.
     */
    public final void signInWithPin(String pin) {

        final ProgressDialog progressDialog = Utils.showProgress(SignInWithPinActivity.this, Utils.isEmptyString(email) ? getString(com.norvirex.norvirex.R.string.msg_verify_phone, getString(com.norvirex.norvirex.R.string.phone_number_with_country_code, countryCode, phoneNumber)) : getString(com.norvirex.norvirex.R.string.msg_verify_phone, email), false);

        Call<JsonObject> call;
        if (Utils.isEmptyString(email)) {
            SigninPinRequest signRequest = new SigninPinRequest(phoneNumber, countryCode, pin, PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString("key_pseudo_id"));
            // Request SignIn pin Api
            call = NorviRex.apiClient.signinWithPin(Utils.udid(this), signRequest);
        } else {
            SigninPinRequest signRequest = new SigninPinRequest(phoneNumber, countryCode, pin, email, PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString("key_pseudo_id"));
            // Request SignIn pin Api
            call = NorviRex.apiClient.signinWithPinEmail(Utils.udid(this), signRequest);
        }

        ApiCallManager.enqueue("sign_in", call, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The dialog is hidden before either branch runs. On error, the message shows for
                // 5000 ms and the entered PIN is cleared for retyping.
                Utils.hideProgress(progressDialog);
                if (errorResponse != null) {
                    Logger.d("signinWithPin: %s", errorResponse);
                    CommonUtilsKt.showBottomErrorBar(SignInWithPinActivity.this, errorResponse.getMessage(), 5000L);
                    clearPin();
                } else {

                    //log firebase event
                    try {
                        // An analytics failure is caught and printed, so it cannot stop the
                        // sign-in steps that follow.
                        FirebaseHelper.getInstance(SignInWithPinActivity.this).logEvent("log_in", "item_name", "PIN", "IS_EMAIL", Utils.isEmptyString(email) ? "false" : "true", "is_new", "false");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    NorviRex.getApp().cancelTimer();
                    Logger.d("signinWithPin: %s", baseResponse);
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    // access_token is added to the data object before User.fromJson parses it and
                    // the user row is inserted.
                    jsonObject.addProperty("access_token", baseResponse.getAccessToken());
                    NorviRex.getApp().loginUser((JsonObject) baseResponse.getData());
                    User mUser = User.fromJson(jsonObject);
                    Utils.logUserData(SignInWithPinActivity.this);
                    NorviRex.getApp().database.insert(NorviRexContract.UserMaster.TABLE, new ContentValues[]{mUser.getContentValue()});
                    // Records that this account has a PIN set, then completeSignIn queues the
                    // metadata job and navigates.
                    PreferenceUtil.getInstance(SignInWithPinActivity.this, AppConstants.APP_PREF).putBoolean("pref_is_set_pin", true);
                    completeSignIn();
                }
            }
        });
    }

    @OnClick(com.norvirex.norvirex.R.id.btnForgotPin)
    public void onForgotPinClick(View v) {
        // Clears the typed digits before asking the server to send a code for the reset flow.
        clearPin();
        resendOtp();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case com.norvirex.norvirex.R.id.btnShowPin:
                if (btnShowPin.getText().toString().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.show_pin))) {
                    setVisibility(true);
                    btnShowPin.setText(getString(com.norvirex.norvirex.R.string.hide_pin));
                } else {
                    setVisibility(false);
                    btnShowPin.setText(getString(com.norvirex.norvirex.R.string.show_pin));
                }
                break;
            case R.id.btnDone:
                Utils.hideKeyboard(this, mPinHiddenEditText);
                if (!isPinValid()) {
                    CommonUtilsKt.showBottomErrorBar(this, getString(com.norvirex.norvirex.R.string.error_set_pin_msg));
                    return;
                }
                signInWithPin(mPinHiddenEditText.getText().toString());


                break;
            case R.id.btnCancel:
                finish();
                break;
        }
    }

    public final void resendOtp() {

        Call<JsonObject> call;
        if (Utils.isEmptyString(email)) {
            ResendOtpRequest resendOtpRequest = new ResendOtpRequest(phoneNumber, countryCode);
            call = NorviRex.apiClient.resendOtp(Utils.udid(SignInWithPinActivity.this), resendOtpRequest);
        } else {
            // The email variant sends null for the phone number but still passes countryCode.
            ResendOtpRequest resendOtpRequest = new ResendOtpRequest(null, countryCode, email);
            call = NorviRex.apiClient.resendOtpViaEmail(Utils.udid(SignInWithPinActivity.this), resendOtpRequest);
        }
        ApiCallManager.enqueue("resend_otp", call, new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {


                // On error, the message is shown and no verification screen opens.
                if (errorResponse != null) {
                    Logger.d("ERROR " + errorResponse);
                    CommonUtilsKt.showBottomErrorBar(SignInWithPinActivity.this, errorResponse.getMessage());
                    return;
                }
                Logger.d("otp response: %s" + baseResponse);

                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                // The data must carry a "message" string; Gson's get returns null for a missing
                // key, so getAsString would then throw.
                String response = jsonObject.get("message").getAsString();

                Intent i = new Intent(SignInWithPinActivity.this, VerificationActivity.class);
                // Marks the verification screen as a PIN reset and passes the same identity that
                // this screen signs in with.
                i.putExtra("extra_is_reset_flow", true);
                if (Utils.isEmptyString(email)) {
                    i.putExtra("phone_no", phoneNumber);
                } else {
                    i.putExtra("extra_email_address", email);
                }
                i.putExtra("country_code", countryCode);
                // The user id is forwarded only when this screen itself received it.
                if (getIntent().hasExtra("extra_user_id")) {
                    i.putExtra("extra_user_id", getIntent().getExtras().getInt("extra_user_id"));
                }


                //find 5 digit otp from response
                String otp = Utils.findTextWithRegex(response, "\\d{5}");
                // Example: a message such as "Your code is 48213" yields "48213", which is passed
                // on. With no five-digit run, otp is null and the extra is left out.
                if (otp != null) {
                    i.putExtra("otp_from_api_response", otp);
                }
                // The outcome returns through onActivityResult with REQUEST_RESET_PIN.
                startActivityForResult(i, REQUEST_RESET_PIN);


            }

        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the new PIN was saved on the verification screen: its message shows here
        if (requestCode == REQUEST_RESET_PIN && resultCode == RESULT_OK && data != null
                && !Utils.isEmptyString(data.getStringExtra(SetResetPinBottomSheetFragmentKt.EXTRA_MESSAGE))) {
            CommonUtilsKt.showBottomSuccessBar(this, getString(com.norvirex.norvirex.R.string.title_success),
                    data.getStringExtra(SetResetPinBottomSheetFragmentKt.EXTRA_MESSAGE));
        }
    }

    @Override
    public void onStop() {
        // Cancels only the request tagged "sign_in" before the activity stops; a "resend_otp" call
        // is left running.
        ApiCallManager.cancelCall("sign_in");
        super.onStop();
    }

    /**
     * complete user signin on api success
     */
    public final void completeSignIn() {

        // Queues MetaDataIntentJobService work before navigating away.
        MetaDataIntentJobService.enqueueWork(this, new Intent(this, MetaDataIntentJobService.class));
        navigateAfterSignIn(progressDialog);
    }

    public final void gotoMainActivity() {
        Intent intent = new Intent(this, AssociationMainActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the main screen
        // cannot return to sign-in.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * navigate to in app
     *
     * @param progressDialog dialog to hide before navigating
     */
    public final void navigateAfterSignIn(ProgressDialog progressDialog) {
        Utils.hideProgress(progressDialog);

        if (newUser) {
            Intent intent = new Intent(SignInWithPinActivity.this, ProfileActivity.class);
            intent.putExtra("phone_no", phoneNumber);
            intent.putExtra("country_code", countryCode);
            intent.putExtra("new_user", newUser);
            // The same flags clear the task here, so the profile screen starts with no sign-in
            // screen behind it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {

            gotoMainActivity();

        }
    }

    /**
     * Check user is entered four digit valid pin or not
     *
     * @return boolean
     */
    public final boolean isPinValid() {
        // Example: "1234" passes, while "123" or "12345" fails. Only the length is checked, not
        // whether the characters are digits.
        if (!Utils.isEmptyString(mPinHiddenEditText.getText().toString())
                && mPinHiddenEditText.getText().toString().length() == 4) {
            return true;
        }
        return false;
    }

    @OnClick(R.id.ivBack)
    public void ivBack(View view) {
        finish();
    }
}

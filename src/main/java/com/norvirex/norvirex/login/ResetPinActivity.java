/*
 * Lets the user enter a new four-digit PIN and sends it to the server. onCreate binds the views
 * and wires the buttons and the keyboard's Done action to one click handler. It also prepares the
 * PIN input inherited from PinActivity, and afterTextChanged shows the show/hide button once any
 * digit is typed. Pressing Done checks isPinComplete, and if the check passes, submitPin posts the
 * PIN under the "set_pin" call tag. On success a preference flag is stored, and the alert's OK
 * button leads through openMainActivity to gotoMainActivity, which replaces the task with
 * AssociationMainActivity.
 */
package com.norvirex.norvirex.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.andhra.R;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.PinActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on PinActivity for mPinHiddenEditText, mPinFirstDigitEditText, init, setPINListeners,
 * setVisibility and the base afterTextChanged and completePin behaviour.
 */
public class ResetPinActivity extends PinActivity implements View.OnClickListener {

    @BindView(R.id.btnDone)
    Button btnDone;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(com.norvirex.norvirex.R.id.btnShowPin)
    Button btnShowPin;
    @BindView(com.norvirex.norvirex.R.id.btnForgot)
    Button btnForgot;

    /**
     * Closes the screen without sending anything; ResetPinActivity_ViewBinding wires it to the
     * back image through a debounced click listener.
     */
    @OnClick(R.id.ivBack) public void ivBack(View view) {
        finish();
    }
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(com.lanbeto.R.id.scrollView)
    ScrollView scrollView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the bound views in the
        // window.
        setContentView(com.norvirex.norvirex.R.layout.activity_reset_pin);
        ButterKnife.bind(this);

        // The no-internet panel starts hidden; the network check further down is the only place in
        // this class that reacts to a missing connection.
        layoutNoInternet.setVisibility(View.GONE);
        btnDone.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnShowPin.setOnClickListener(this);
        btnForgot.setOnClickListener(this);
        // Tinting is skipped when no app config is loaded; Color.parseColor throws
        // IllegalArgumentException if the accent value is not a colour string it accepts.
        if (NorviRex.getApp().getYourAppConfig() != null) {
            btnForgot.setTextColor(Color.parseColor(NorviRex.getApp().getYourAppConfig().getColorAccent()));
        }
        init();
        setPINListeners();
        // setVisibility(false) puts the PIN in the state that onClick pairs with the show_pin
        // label, so the button's first press reveals it.
        setVisibility(false);

        // Routing the keyboard's Done key through btnDone.performClick gives it the same
        // validation and submit path as tapping the button. Other actions return false, so default
        // handling still applies to them.
        mPinHiddenEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnDone.performClick();
                    return true;
                }
                return false;
            }
        });

        if (!Utils.isNetworkAvailable(this))
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.layoutSignUp);

        ivBack.setVisibility(View.VISIBLE);

        // Runs once, 1000 ms after onCreate, on the looper of the creating thread, and scrolls the
        // form to its bottom.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 1000);

        // Focus goes to the first digit box, while the keyboard is opened for the hidden field
        // whose text isPinComplete and submitPin read.
        mPinFirstDigitEditText.requestFocus();
        Utils.showKeyboard(this, mPinHiddenEditText);
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // Example: after typing '1' the length is 1 and the button appears; deleting back to ''
        // makes it GONE again.
        if (mPinHiddenEditText.getText().toString().length() > 0) {
            btnShowPin.setVisibility(View.VISIBLE);
        } else {
            btnShowPin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnDone:
                // A PIN with fewer or more than four characters shows reset_pin_msg instead of
                // calling the server.
                Utils.hideKeyboard(ResetPinActivity.this, mPinHiddenEditText);
                if (isPinComplete())
                    submitPin(mPinHiddenEditText.getText().toString());
                else
                    CommonUtilsKt.showBottomErrorBar(this, getString(com.norvirex.norvirex.R.string.reset_pin_msg));
                break;

            case R.id.btnCancel:
                finish();
                break;

            case com.norvirex.norvirex.R.id.btnShowPin:
                // The current label decides the direction. While it reads show_pin (case ignored),
                // the PIN is revealed and the label flips to hide_pin; otherwise the reverse
                // happens. The label is the only record of this state.
                if (btnShowPin.getText().toString().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.show_pin))) {
                    setVisibility(true);
                    btnShowPin.setText(getString(com.norvirex.norvirex.R.string.hide_pin));
                } else {
                    setVisibility(false);
                    btnShowPin.setText(getString(com.norvirex.norvirex.R.string.show_pin));
                }
                break;

            case com.norvirex.norvirex.R.id.btnForgot:
                // Opens AssociationMainActivity on top of this screen without finishing it, unlike
                // gotoMainActivity, which clears the task.
                startActivity(new Intent(this, AssociationMainActivity.class));
                break;
        }
    }


    /**
     * Sends the new PIN to the server and shows a confirmation on success
     */
    public final void submitPin(String pin) {
        // The dialog is hidden at the start of the callback in both branches, so every response,
        // error or not, dismisses it.
        final Dialog dialog = Utils.showProgress(ResetPinActivity.this, true);

        PreferenceUtil mPref = PreferenceUtil.getInstance(ResetPinActivity.this, AppConstants.APP_PREF);

        // The first two request fields are null; only the PIN and the stored key_pseudo_id are
        // filled in. The device id and access token are passed as separate call arguments.
        SigninPinRequest objRequest = new SigninPinRequest(null, null, pin, mPref.getString("key_pseudo_id"));
        // The "set_pin" tag is the one onDestroy passes to cancelCall.
        ApiCallManager.enqueue("set_pin", NorviRex.apiClient.setUserPin(Utils.udid(ResetPinActivity.this), NorviRex.getApp().getAccessToken(), objRequest), new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                Utils.hideProgress(dialog);
                if (error != null) {
                    Logger.d("error: %s", error);
                    CommonUtilsKt.showBottomErrorBar(ResetPinActivity.this, error.getMessage());
                } else {
                    Logger.d("SET PIN RESPONSE: %s", baseResponse);

                    PreferenceUtil mPref = PreferenceUtil.getInstance(ResetPinActivity.this, AppConstants.APP_PREF);
                    // The flag is stored before the response body is parsed, so it stays true even
                    // if parsing fails below.
                    mPref.putBoolean("pref_is_set_pin", true);
                    JSONObject json;
                    try {
                        // The alert text is the message field of the response data; optString
                        // gives an empty string when that field is missing.
                        json = new JSONObject(baseResponse.getData().toString());
                        View.OnClickListener listener = view -> {
                            // Only a click on the btnAction view leads on to the main screen.
                            if (view.getId() == R.id.btnAction) {
                                openMainActivity(ResetPinActivity.this);
                            }
                        };
                        Utils.showAlertNew(ResetPinActivity.this, getString(com.norvirex.norvirex.R.string.title_success), json.optString("message"), "", Boolean.FALSE, 2,
                                getString(com.norvirex.norvirex.R.string.btn_ok), "", listener, false);
                    } catch (JSONException e) {
                        // On a parse failure the trace is printed and no alert appears, so the
                        // user stays on this screen with the flag already set.
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Goto main activity
     */
    public final void gotoMainActivity() {
        Intent intent = new Intent(ResetPinActivity.this, AssociationMainActivity.class);
        // NEW_TASK combined with CLEAR_TASK removes this activity and everything beneath it, so
        // Back cannot return to the PIN screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void completePin(String pin) {
        super.completePin(pin);
        // Adds only a log line to the base behaviour.
        Logger.d("PIN entered");
    }

    @Override
    public void onStop() {
        // Only calls tagged "sign_in" are cancelled here; the "set_pin" request keeps running
        // while the activity is stopped and is cancelled in onDestroy.
        ApiCallManager.cancelCall("sign_in");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        ApiCallManager.cancelCall("set_pin");
        super.onDestroy();
    }

    /**
     * Static entry point that the alert's click listener uses to reach gotoMainActivity.
     */
    public static void openMainActivity(ResetPinActivity activity) {
        activity.gotoMainActivity();
    }

    public final boolean isPinComplete() {
        // Exactly four characters are required: '123' and '12345' both give false, while '1234'
        // gives true. The length test alone already rejects an empty string.
        return !Utils.isEmptyString(mPinHiddenEditText.getText().toString()) && mPinHiddenEditText.getText().toString().length() == 4;
    }
}

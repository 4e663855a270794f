/*
 * Lets a user sign up, sign in or continue as a guest, after choosing a country and entering a
 * mobile number or an email. The country list comes from the app database. Picking a country
 * through selectCountry sets the fields later steps read: selectedCountry, countryId, the minimum
 * and maximum number length, and which login types and buttons are shown. A send button runs
 * validateInput and then a confirm dialog, whose "yes" either goes straight to the PIN screen or
 * sends the sign-in request. The EvteTra SDK checks the number first where the country enables it.
 * The sign-in response picks the next screen, and the request is cancelled under its "sign_in" tag
 * in onStop.
 */
package com.norvirex.norvirex.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.evtetra.sdk.EvteTra;
import com.evtetra.sdk.VerifyCompleteListener;
import com.evtetra.sdk.base.EvteTraError;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Sign-up / sign-in entry: the user picks a country and enters a mobile number (or an email where
 * the country allows it); the code is sent and the verification screen opens, or the PIN screen
 * for accounts that have a PIN. "Later" continues as a guest after choosing a city.
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * The two values loginType can take, set only through setLoginType; validateInput,
     * showConfirmDialog, signIn, openVerification and openPinSignIn all branch on which one is
     * current.
     */
    public static final int LOGIN_MOBILE = 0;
    public static final int LOGIN_EMAIL = 1;

    @BindView(R.id.spCountryPicker)
    AppCompatSpinner spCountryPicker;
    @BindView(R.id.tvCountryCode)
    TextView tvCountryCode;
    @BindView(R.id.tvTermOfService)
    TextView tvTermOfService;
    @BindView(R.id.etPhoneNumber)
    EditText etPhoneNumber;
    @BindView(R.id.btnDone)
    Button btnDone;
    @BindView(R.id.btnLoginWithSMS)
    TextView btnLoginWithSMS;
    @BindView(R.id.btnPin)
    TextView btnPin;
    @BindView(R.id.btnLater)
    Button btnLater;
    @BindView(R.id.btnPhoneNumber)
    Button btnPhoneNumber;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(R.id.layoutSignUp)
    LinearLayout layoutSignUp;
    @BindView(R.id.lnrCallVerify)
    LinearLayout lnrCallVerify;
    @BindView(R.id.lottieAnim)
    LottieAnimationView lottieAnim;
    @BindView(R.id.tvCallVerifyMessage)
    TextView tvCallVerifyMessage;
    @BindView(R.id.tvLoginOptions)
    TextView tvLoginOptions;
    @BindView(R.id.layoutPhoneNumber)
    LinearLayout layoutPhoneNumber;
    @BindView(R.id.ilEmail)
    TextInputLayout ilEmail;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.tvTimer)
    TextView tvTimer;
    @BindView(R.id.layTimer)
    LinearLayout layTimer;
    @BindView(R.id.btnTryAgain)
    TextView btnTryAgain;
    @BindView(R.id.btnWhatsApp)
    Button btnWhatsApp;
    @BindView(R.id.btnMobile)
    Button btnMobile;
    @BindView(R.id.btnEmail)
    Button btnEmail;
    @BindView(R.id.layLoginOptions)
    LinearLayout layLoginOptions;
    @BindView(R.id.layCountryPicker)
    LinearLayout layCountryPicker;
    @BindView(R.id.layTeams)
    LinearLayout layTeams;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.layWhatsapp)
    LinearLayout layWhatsapp;
    @BindView(R.id.layMobile)
    LinearLayout layMobile;
    @BindView(R.id.layEmail)
    LinearLayout layEmail;

    /**
     * Indexes in countries match the spinner positions, since the spinner names are built from
     * this list in the same order; onItemSelected relies on that to map a position back to a
     * Country.
     */
    public ArrayList<Country> countries = new ArrayList<>();
    public Country selectedCountry;
    public int countryId = 0;
    /**
     * These lengths are only defaults; selectCountry replaces them with the country's limits or
     * with its own fallbacks of 15 and 4.
     */
    public int maxLength = 10;
    public int minLength = 10;
    public int loginType = LOGIN_MOBILE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);

        // The sending panel (lnrCallVerify) starts hidden and is shown by showSending only while a
        // sign-in request is running.
        layoutNoInternet.setVisibility(View.GONE);
        lnrCallVerify.setVisibility(View.GONE);
        layTimer.setVisibility(View.GONE);
        layTeams.setVisibility(View.GONE);
        // WhatsApp sign-in has no endpoint in this app, so that option stays hidden.
        layWhatsapp.setVisibility(View.GONE);
        // Back is offered only when another screen of the app is below this one.
        ivBack.setVisibility(isTaskRoot() ? View.GONE : View.VISIBLE);

        btnDone.setOnClickListener(this);
        btnLoginWithSMS.setOnClickListener(this);
        btnPin.setOnClickListener(this);
        btnLater.setOnClickListener(this);
        btnPhoneNumber.setOnClickListener(this);
        btnTryAgain.setOnClickListener(this);
        btnMobile.setOnClickListener(this);
        btnEmail.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        // setupCountries runs selectCountry for the preselected country, so the length filter, the
        // country code and the login-type buttons are set before the user can type anything.
        setupCountries();
        setupTermsLinks();
        setLoginType(LOGIN_MOBILE);

        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.layoutSignUp);
        }

        // Logging the screen event is wrapped so an analytics failure cannot stop the screen from
        // being created.
        try {
            FirebaseHelper.getInstance(this).logEvent("sign_up_screen");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the country picker from the country table; the country saved for a guest, if any, is
     * preselected.
     */
    public final void setupCountries() {
        // With no database or no country rows the list is empty, so no country gets selected;
        // validateInput then rejects every attempt with the country-code error.
        ArrayList<Country> list = NorviRex.getApp().getDatabase() == null ? null : NorviRex.getApp().getDatabase().getCountries();
        countries = list == null ? new ArrayList<Country>() : list;
        String[] names = new String[countries.size()];
        int savedCountryId = com.norvirex.android.util.PreferenceUtil.getInstance(this, com.norvirex.android.util.AppConstants.APP_PREF)
                .getInteger("pref_country_id");
        // Defaults to index 0, so the first country is preselected when no saved id matches. For
        // example, a saved id found at index 3 selects position 3. If two rows share the id, the
        // later one wins.
        int position = 0;
        for (int i = 0; i < countries.size(); i++) {
            names[i] = countries.get(i).getCountryName();
            if (countries.get(i).getPk_CountryId() == savedCountryId) {
                position = i;
            }
        }
        spCountryPicker.setAdapter(new SpinnerAdapter(this, names));
        spCountryPicker.setOnItemSelectedListener(this);
        if (!countries.isEmpty()) {
            spCountryPicker.setSelection(position);
            selectCountry(countries.get(position));
        }
    }

    public final void selectCountry(Country country) {
        selectedCountry = country;
        // The id is saved on every selection, including the preselection, so the next launch of
        // setupCountries preselects the same country.
        countryId = country.getPk_CountryId();
        com.norvirex.android.util.PreferenceUtil.getInstance(this, com.norvirex.android.util.AppConstants.APP_PREF)
                .putInteger("pref_country_id", countryId);
        tvCountryCode.setText(country.getCountryCode());
        // A limit of zero or less counts as unset, so a country with both limits at 0 accepts 4 to
        // 15 digits. The LengthFilter stops typing past the maximum, while the minimum is checked
        // only in validateInput.
        maxLength = country.getMobileMaxLength() > 0 ? country.getMobileMaxLength() : 15;
        minLength = country.getMobileMinLength() > 0 ? country.getMobileMinLength() : 4;
        etPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        // Cases: email flag not 1 gives mobile only; email 1 with mobile 0 gives email only and
        // switches to LOGIN_EMAIL; both 1 shows both toggles and keeps whatever loginType was
        // already chosen.
        boolean emailAllowed = country.getIsEmailLoginEnabled() == 1;
        // Mobile login is the default wherever the country does not say otherwise.
        boolean mobileAllowed = country.getIsMobileLoginEnabled() == 1 || !emailAllowed;
        layEmail.setVisibility(emailAllowed ? View.VISIBLE : View.GONE);
        // The mobile toggle appears only when both types are allowed; with mobile alone there is
        // nothing to switch between, so the whole options row stays hidden.
        layMobile.setVisibility(mobileAllowed && emailAllowed ? View.VISIBLE : View.GONE);
        layLoginOptions.setVisibility(emailAllowed ? View.VISIBLE : View.GONE);
        tvLoginOptions.setVisibility(emailAllowed ? View.VISIBLE : View.GONE);
        // The PIN button is offered per country; it leads to showConfirmDialog(true), which skips
        // the code request.
        btnPin.setVisibility(country.getIsDefaultPinEnable() == 1 ? View.VISIBLE : View.GONE);
        if (!mobileAllowed) {
            setLoginType(LOGIN_EMAIL);
        } else if (!emailAllowed) {
            setLoginType(LOGIN_MOBILE);
        }
    }

    /**
     * Shows only the input that belongs to the chosen type. The selected state marks the active
     * toggle, and the email error is cleared so an old message does not reappear when the user
     * switches back.
     */
    public final void setLoginType(int type) {
        loginType = type;
        boolean mobile = type == LOGIN_MOBILE;
        layoutPhoneNumber.setVisibility(mobile ? View.VISIBLE : View.GONE);
        ilEmail.setVisibility(mobile ? View.GONE : View.VISIBLE);
        btnMobile.setSelected(mobile);
        btnEmail.setSelected(!mobile);
        ilEmail.setError(null);
    }

    public final void setupTermsLinks() {
        // Each span opens BASE_URL plus a path string in the in-app browser. They are handed to
        // makeLinks in the same order as the link words, terms first and privacy second.
        ClickableSpan terms = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Utils.openInAppBrowser(SignUpActivity.this, GlobalConstant.BASE_URL + getString(R.string.term_of_service_url));
            }
        };
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Utils.openInAppBrowser(SignUpActivity.this, GlobalConstant.BASE_URL + getString(R.string.privacy_policy_url));
            }
        };
        // The sentence is formatted from the same two strings that are then passed to makeLinks,
        // so the words to be linked are present in the text.
        tvTermOfService.setText(getString(R.string.sign_up_terms, getString(R.string.term_service), getString(R.string.privacy_policy)));
        Utils.makeLinks(tvTermOfService, new String[]{getString(R.string.term_service), getString(R.string.privacy_policy)},
                new ClickableSpan[]{terms, privacy});
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the list are ignored, so a selection event that does not match a
        // country row cannot throw.
        if (position >= 0 && position < countries.size()) {
            selectCountry(countries.get(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The three send buttons share one path. btnTryAgain becomes visible only after a failed
        // request, so a retry is validated and confirmed again like a first attempt.
        if (id == R.id.btnDone || id == R.id.btnLoginWithSMS || id == R.id.btnTryAgain) {
            if (validateInput()) {
                showConfirmDialog(false);
            }
        } else if (id == R.id.btnPin) {
            if (validateInput()) {
                showConfirmDialog(true);
            }
        } else if (id == R.id.btnPhoneNumber || id == R.id.btnMobile) {
            setLoginType(LOGIN_MOBILE);
        } else if (id == R.id.btnEmail) {
            setLoginType(LOGIN_EMAIL);
        } else if (id == R.id.btnLater) {
            // Guest mode needs a city first, so the fragment is shown instead of leaving the
            // screen here.
            CitySelectionFragment fragment = CitySelectionFragment.newInstance();
            fragment.show(getSupportFragmentManager(), "city_selection");
        } else if (id == R.id.ivBack) {
            finish();
        }
    }

    public final String getPhoneNumber() {
        // A null Editable becomes "". Trimming keeps leading and trailing spaces out of the length
        // check.
        return etPhoneNumber.getText() == null ? "" : etPhoneNumber.getText().toString().trim();
    }

    public final String getEmail() {
        return etEmail.getText() == null ? "" : etEmail.getText().toString().trim();
    }

    public final boolean validateInput() {
        // Fails when no country was ever selected, for example with an empty country table.
        if (selectedCountry == null || TextUtils.isEmpty(tvCountryCode.getText().toString().trim())) {
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_country_code));
            return false;
        }
        // Email logins return here, so the phone checks below apply only to LOGIN_MOBILE.
        if (loginType == LOGIN_EMAIL) {
            if (!Utils.isEmailValid(getEmail())) {
                ilEmail.setError(getString(R.string.error_please_enter_valid_email));
                etEmail.requestFocus();
                return false;
            }
            ilEmail.setError(null);
            return true;
        }
        String phone = getPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            etPhoneNumber.setError(getString(R.string.error_please_enter_phone_number));
            etPhoneNumber.requestFocus();
            return false;
        }
        // Both bounds are inclusive. With min 4 and max 15, "123" is rejected and "1234" passes;
        // with min and max both 10, only exactly ten characters pass.
        if (phone.length() > maxLength || phone.length() < minLength) {
            etPhoneNumber.setError(getString(R.string.error_please_enter_valid__phone_number));
            etPhoneNumber.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Lets the user check the number (or email) before the code is sent.
     */
    public final void showConfirmDialog(final boolean withPin) {
        // "Edit" only closes the dialog and keeps what was typed. "Yes" closes it, hides the
        // keyboard and picks the route.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_contact);
        android.widget.TextView text = dialog.findViewById(R.id.txt_phone);
        text.setText(loginType == LOGIN_EMAIL ? getEmail()
                : getString(R.string.phone_number_with_country_code, tvCountryCode.getText().toString(), getPhoneNumber()));
        dialog.findViewById(R.id.dialog_txt_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_txt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Utils.hideSoftKeyboard(SignUpActivity.this);
                // The PIN route passes no name and user id 0, so openPinSignIn adds neither extra.
                // EvteTra is used only for mobile logins in a country that enables it; email
                // logins always go straight to signIn.
                if (withPin) {
                    openPinSignIn(null, 0);
                } else if (loginType == LOGIN_MOBILE && selectedCountry.getIsEvteTraLoginEnabled() == 1) {
                    verifyWithEvteTra();
                } else {
                    signIn();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the sign-in request, which sends the one-time code; accounts with a PIN go to the PIN
     * screen, the others to the code verification screen.
     */
    public final void signIn() {
        final String countryCode = tvCountryCode.getText().toString();
        // The unused channel is sent as an empty string. The four-argument constructor is used
        // only for email, and it adds the email to the request.
        final String phone = loginType == LOGIN_EMAIL ? "" : getPhoneNumber();
        final String email = loginType == LOGIN_EMAIL ? getEmail() : "";
        SigninRequest request = loginType == LOGIN_EMAIL
                ? new SigninRequest(phone, countryCode, countryId, email)
                : new SigninRequest(phone, countryCode, countryId);
        // Shown before the request starts; showSending also disables btnDone, so the same number
        // cannot be sent twice while waiting.
        showSending(true, loginType == LOGIN_EMAIL ? email : getString(R.string.phone_number_with_country_code, countryCode, phone));
        final Dialog progress = Utils.showProgress(this, true);
        // The "sign_in" tag is the one onStop cancels, so leaving the screen drops a pending
        // request.
        ApiCallManager.enqueue("sign_in", NorviRex.apiClient.signin(Utils.udid(this), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                Utils.hideProgress(progress);
                if (errorResponse != null) {
                    Logger.d("sign in error %s", errorResponse);
                    // showSending(false) always hides btnTryAgain, so it must run before
                    // btnTryAgain is made visible, or the retry button would disappear again.
                    showSending(false, null);
                    btnTryAgain.setVisibility(View.VISIBLE);
                    CommonUtilsKt.showBottomErrorBar(SignUpActivity.this, errorResponse.getMessage());
                    return;
                }
                showSending(false, null);
                try {
                    // A missing data object parses as "{}", so every flag falls back to false or
                    // 0. A failed cast or parse lands in the catch, which opens verification with
                    // all flags off.
                    JsonObject data = (JsonObject) baseResponse.getData();
                    JSONObject json = new JSONObject(data == null ? "{}" : data.toString());
                    boolean isNew = json.optBoolean("is_new");
                    boolean hasPin = json.optBoolean("is_pin");
                    boolean campaign = json.optInt("is_refer_and_earn_start") == 1;
                    // The stored flag follows is_pin, so later screens know whether this account
                    // already has a PIN.
                    com.norvirex.android.util.PreferenceUtil.getInstance(SignUpActivity.this, com.norvirex.android.util.AppConstants.APP_PREF)
                            .putBoolean("pref_is_set_pin", hasPin);
                    // Only an existing account with a PIN skips the code. For example, is_pin true
                    // and is_new false opens the PIN screen with the returned name and user_id;
                    // is_new true opens verification even when is_pin is true, passing setPin as
                    // true.
                    if (hasPin && !isNew) {
                        openPinSignIn(json.optString("name", null), json.optInt("user_id"));
                    } else {
                        // When the data has no "message", the response's own message is used, and
                        // openVerification scans it for a code.
                        openVerification(isNew, campaign, hasPin, json.optString("message", baseResponse.getMessage()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    openVerification(false, false, false, null);
                }
            }
        });
    }

    /**
     * Countries with EvteTra log-in verify the number through the SDK first; once it has verified
     * it, the sign-in goes on as for the other countries.
     */
    public final void verifyWithEvteTra() {
        try {
            // The session id is only logged; signIn builds its request from the screen fields, as
            // for other countries. Either way the user must confirm the number first.
            EvteTra.INSTANCE.startVerification(this, new VerifyCompleteListener() {
                @Override
                public void onSuccess(@NonNull String sessionId) {
                    Logger.d("EvteTra session %s", sessionId);
                    signIn();
                }

                @Override
                public void onFail(@NonNull EvteTraError error) {
                    CommonUtilsKt.showBottomErrorBar(SignUpActivity.this, error.getMessage());
                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the EvteTra SDK as well as to the base class.
        EvteTra.INSTANCE.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * target is read only when sending is true; callers pass null when stopping. Each call hides
     * btnTryAgain and sets btnDone to the opposite of sending.
     */
    public final void showSending(boolean sending, String target) {
        lnrCallVerify.setVisibility(sending ? View.VISIBLE : View.GONE);
        btnTryAgain.setVisibility(View.GONE);
        if (sending) {
            tvCallVerifyMessage.setText(getString(R.string.sign_up_sending_code, target));
            lottieAnim.playAnimation();
        } else {
            lottieAnim.cancelAnimation();
        }
        btnDone.setEnabled(!sending);
    }

    public final void openVerification(boolean isNew, boolean campaign, boolean setPin, String message) {
        Intent intent = new Intent(this, VerificationActivity.class);
        // Both contact extras are always put, with "" for the unused channel, so the verification
        // screen always finds both keys.
        if (loginType == LOGIN_EMAIL) {
            intent.putExtra("extra_email_address", getEmail());
            intent.putExtra("phone_no", "");
        } else {
            intent.putExtra("phone_no", getPhoneNumber());
            intent.putExtra("extra_email_address", "");
        }
        intent.putExtra("country_code", tvCountryCode.getText().toString());
        intent.putExtra("extra_country_id", countryId);
        intent.putExtra("new_user", isNew);
        intent.putExtra("is_campaign_start", campaign);
        intent.putExtra("is_set_pin", setPin);
        // Where the server echoes the code (test numbers), it is prefilled on the next screen.
        String otp = message == null ? null : Utils.findTextWithRegex(message, "\\d{5}");
        if (otp != null) {
            intent.putExtra("otp_from_api_response", otp);
        }
        startActivity(intent);
        Utils.activityChangeAnimationSlide(this, true);
    }

    public final void openPinSignIn(String playerName, int userId) {
        Intent intent = new Intent(this, SignInWithPinActivity.class);
        // Unlike openVerification, only the extra for the active channel is added here.
        if (loginType == LOGIN_EMAIL) {
            intent.putExtra("extra_email_address", getEmail());
        } else {
            intent.putExtra("phone_no", getPhoneNumber());
        }
        intent.putExtra("country_code", tvCountryCode.getText().toString());
        // The name is added only when it is non-empty, and the user id only when it is positive. A
        // call with (null, 0) therefore adds only the contact and the country code.
        if (!Utils.isEmptyString(playerName)) {
            intent.putExtra("playerName", playerName);
        }
        if (userId > 0) {
            intent.putExtra("extra_user_id", userId);
        }
        startActivity(intent);
        Utils.activityChangeAnimationSlide(this, true);
    }

    /**
     * Continues without an account (called by CitySelectionFragment once a city is chosen).
     */
    public void resumeAppAsGuest() {
        Utils.hideSoftKeyboard(this);
        Intent intent = new Intent(this, AssociationMainActivity.class);
        // Clearing the task removes the sign-up screen and anything below it, so back from the
        // main screen does not return here; finish() ends this activity as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onStop() {
        // Cancelling the pending call and resetting the sending panel leaves the screen idle, with
        // btnDone enabled, when the user comes back.
        ApiCallManager.cancelCall("sign_in");
        showSending(false, null);
        super.onStop();
    }
}

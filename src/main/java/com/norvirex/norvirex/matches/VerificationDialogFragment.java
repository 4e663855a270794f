/*
 * Runs a team player's one-time-code verification as a dialog with three screens, chosen by the
 * type label in the arguments: sending a code by phone or email, entering the code, and explaining
 * why verification is needed. onCreateView reads the type and the player and contact extras from
 * the arguments bundle, then inflates and wires the views for that screen. sendOtpClick and
 * verifyOtpClick enqueue network calls under fixed keys, and onStop cancels both. A successful
 * send opens a new verify dialog that reuses this bundle. A successful verify dismisses the dialog
 * and asks the hosting TeamProfileActivity to reload the team's players. The selected player's
 * primary login type picks phone (0) or email in every step.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norvirex.android.util.AESUtils;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ResendOtpRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.EditPlayerProfileActivity;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayers;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import retrofit2.Call;

public class VerificationDialogFragment extends DialogFragment {
    protected final String TAG = this.getClass().getSimpleName();
    public static final String EXTRA_DIALOG_TYPE = "dialogtype";
    /**
     * Set in onCreateView and compared with the enum labels; any label other than the send and
     * verify ones falls through to the explanation screen.
     */
    protected String mdialogType = "";
    public com.norvirex.android.view.Button understoodButton;
    public com.norvirex.android.view.Button sendOtpButton;
    public com.norvirex.android.view.Button changeNumberButton;
    public com.norvirex.android.view.TextView haveOtpButton;
    public com.norvirex.android.view.Button whyVerifyButton;
    public com.norvirex.android.view.Button doneButton;
    public ImageButton closeButton;
    public com.norvirex.android.view.EditText codeInput;
    public com.norvirex.android.view.EditText emailInput;
    public com.norvirex.android.view.EditText phoneInput;
    public com.norvirex.android.view.TextView messageView;
    public com.norvirex.android.view.TextView titleView;
    public com.norvirex.android.view.TextView mobileNumberView;
    public com.google.android.material.textfield.TextInputLayout codeLayout;
    public com.google.android.material.textfield.TextInputLayout emailLayout;
    public com.google.android.material.textfield.TextInputLayout phoneLayout;

    /**
     * countryCode, number, name, selectedPlayer and team are copied from the arguments in
     * onCreateView; selectedPlayer must be non-null on the send and verify screens because its
     * login type is read directly.
     */
    public String countryCode;
    public String number;
    public String name = "";
    public Team team;
    public TeamPlayers selectedPlayer;
    public LinearLayout sendOtpView, verifyOtpView;
    /**
     * Filled by onAttach(Context), so it is only set once the fragment is attached.
     */
    public Context context;

    public VerificationDialogFragment() {
    }

    /**
     * The bundle holds only the type label; the contact and player extras that onCreateView reads
     * stay null unless they are put into the same arguments bundle separately.
     */
    public static VerificationDialogFragment newInstance(VerificationDialogType dialogType) {
        VerificationDialogFragment dialogFrag = new VerificationDialogFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_DIALOG_TYPE, dialogType.toString());
        dialogFrag.setArguments(args);
        return dialogFrag;
    }

    /**
     * The new dialog gets this fragment's own bundle in place of its fresh one, so it keeps the
     * same phone, email, player and team extras. That shared bundle now carries VERIFYOTP for both
     * fragments. When isReopen is true this dialog is dismissed so only the new one remains.
     */
    public final void showVerifyOtpDialog(boolean isReopen) {
        VerificationDialogFragment newFragment = VerificationDialogFragment.newInstance(VerificationDialogType.VERIFYOTP);
        Bundle bundle = getArguments();
        // The type must be overwritten before the bundle is handed over; otherwise the new dialog
        // would rebuild the send screen again.
        getArguments().putString(VerificationDialogFragment.EXTRA_DIALOG_TYPE, VerificationDialogType.VERIFYOTP.toString());
        newFragment.setArguments(bundle);
        newFragment.setCancelable(true);
        // Goes through the overridden show below, which commits allowing state loss.
        newFragment.show(getActivity().getSupportFragmentManager(), "Dialog Fragment");
        if (isReopen)
            dismiss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read first because all later wiring branches on it.
        mdialogType = getArguments().getString(EXTRA_DIALOG_TYPE);
        // A transparent window background lets the layout's own background and shape show. Making
        // the dialog non-cancelable means back and outside touches do not close it; the close
        // button does.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCancelable(false);

        countryCode = getArguments().getString("countryCode");
        number = getArguments().getString("number");
        name = getArguments().getString("name");
        selectedPlayer = getArguments().getParcelable("Selected Player");
        team = getArguments().getParcelable("team_name");

        inflater.inflate(R.layout.raw_dialog_fragment_verificationcode, container).setBackgroundResource(R.color.colordialog);

        View v;
        // Uses string equality against the enum labels, which newInstance stores through toString.
        if (mdialogType.equals(VerificationDialogType.SENDVERIFICATIONCODE.toString())) {
            // One layout holds both the send and verify sections, and visibility picks which one
            // shows.
            v = inflater.inflate(R.layout.raw_dialog_fragment_verificationcode, container);
            sendOtpButton = v.findViewById(R.id.btnSendVerification);
            changeNumberButton = v.findViewById(R.id.btnChangeNumber);
            haveOtpButton = v.findViewById(R.id.btnHaveOtp);
            titleView = v.findViewById(com.norvirex.andhra.R.id.tvTitle);
            messageView = v.findViewById(com.norvirex.andhra.R.id.tvMessage);
            mobileNumberView = v.findViewById(com.norvirex.andhra.R.id.tvMobileNumber);
            sendOtpView = v.findViewById(R.id.lnrSendOtpView);
            verifyOtpView = v.findViewById(R.id.lnrVerifyOtpView);
            closeButton = v.findViewById(com.norvirex.andhra.R.id.btnClose);

            sendOtpView.setVisibility(View.VISIBLE);
            verifyOtpView.setVisibility(View.GONE);

            messageView.setText(messageView.getText().toString());
            // Login type 0 shows the phone as code, space, number; for example "+44" and "7000"
            // display "+44 7000". Other types show the email in 18sp text and relabel the change
            // button.
            if (selectedPlayer.getPrimaryLoginType() == 0)
                mobileNumberView.setText(countryCode + " " + number);
            else {
                mobileNumberView.setText(selectedPlayer.getEmail());
                mobileNumberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                changeNumberButton.setText(R.string.change_email);
            }

            titleView.setText(R.string.verify_player);

            sendOtpButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // true makes a successful send close this send dialog once the verify dialog
                    // is open.
                    sendOtpClick(countryCode, number, true);
                }

            });

            haveOtpButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Skips the network call and goes straight to code entry, closing this dialog.
                    showVerifyOtpDialog(true);
                }

            });

            closeButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }

            });

            changeNumberButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismisses before opening the profile editor. The editor is started with
                    // request code 22 only when the host is TeamProfileActivity, so the result
                    // goes back to that activity; under any other host nothing opens.
                    dismiss();
                    Intent intent = new Intent(getActivity(), EditPlayerProfileActivity.class);
                    intent.putExtra("Selected Player", selectedPlayer);
                    intent.putExtra("team_name", team);
                    if (getActivity() instanceof TeamProfileActivity)
                        ((TeamProfileActivity) getActivity()).startActivityForResult(intent, 22);
                }

            });

        } else if (mdialogType.equals(VerificationDialogType.VERIFYOTP.toString())) {
            // Same layout as the send screen, with the verify section shown instead.
            v = inflater.inflate(R.layout.raw_dialog_fragment_verificationcode, container);
            titleView = v.findViewById(com.norvirex.andhra.R.id.tvTitle);
            messageView = v.findViewById(com.norvirex.andhra.R.id.tvMessage);
            whyVerifyButton = v.findViewById(R.id.btnWhyVerify);
            doneButton = v.findViewById(com.norvirex.andhra.R.id.btnDone);
            sendOtpButton = v.findViewById(com.norvirex.andhra.R.id.btnResend);
            codeLayout = v.findViewById(com.norvirex.andhra.R.id.ilCode);
            codeInput = v.findViewById(com.norvirex.andhra.R.id.etCode);
            emailLayout = v.findViewById(R.id.ilEmail);
            emailInput = v.findViewById(R.id.etEmail);
            closeButton = v.findViewById(com.norvirex.andhra.R.id.btnClose);
            sendOtpView = v.findViewById(R.id.lnrSendOtpView);
            verifyOtpView = v.findViewById(R.id.lnrVerifyOtpView);
            sendOtpView.setVisibility(View.GONE);
            verifyOtpView.setVisibility(View.VISIBLE);

            titleView.setText(R.string.enter_otp);

            // The span highlights the contact inside the message, either the full phone string or
            // the email, depending on login type.
            if (selectedPlayer.getPrimaryLoginType() == 0) {
                messageView.setText(
                        Utils.getSpanTextSingle(
                                getActivity(),
                                getString(R.string.verify_player_otp_msg, countryCode + " " + number),
                                countryCode + " " + number
                        )
                );
            } else {
                messageView.setText(
                        Utils.getSpanTextSingle(
                                getActivity(),
                                getString(R.string.verify_player_otp_msg, selectedPlayer.getEmail()),
                                selectedPlayer.getEmail()
                        )
                );

                // Email players type their code into emailInput rather than codeInput; validate
                // and verifyOtpClick choose the same field by login type.
                codeLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.VISIBLE);
            }


            doneButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // validate only stops empty input; the server judges whether the code is
                    // correct.
                    boolean valid = validate();
                    if (!valid)
                        return;

                    Utils.hideKeyboard(getActivity(), v);
                    verifyOtpClick(countryCode, number);
                }
            });

            sendOtpButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A resend with true replaces this verify dialog with a fresh one after
                    // success, which clears any typed code.
                    sendOtpClick(countryCode, number, true);
                }

            });

            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            whyVerifyButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The explanation dialog gets only its type; the explanation branch needs no
                    // other extras.
                    dismiss();
                    VerificationDialogFragment newFragment = VerificationDialogFragment.newInstance(VerificationDialogType.WHYVERIFY);
                    newFragment.show(getActivity().getSupportFragmentManager(), "Dialog Fragment");
                }

            });

            // Pressing the keyboard's Done action runs the same validate-and-submit path as the
            // Done button; returning true consumes the action.
            codeInput.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        doneButton.performClick();
                        return true;
                    }
                    return false;
                }
            });

            emailInput.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        doneButton.performClick();
                        return true;
                    }
                    return false;
                }
            });
        } else {
            // Reached for WHYVERIFY and any other label, showing the explanation layout with a
            // single dismiss button.
            v = inflater.inflate(R.layout.raw_dialog_fragment_why_verify, container);
            understoodButton = v.findViewById(R.id.btnUnderstood);
            understoodButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
        return v;
    }

    @Override
    public void onStop() {
        // Cancels both requests by their enqueue keys when the dialog stops; the callbacks also
        // check isAdded before using the host.
        ApiCallManager.cancelCall("resend_otp");
        ApiCallManager.cancelCall("verify_otp");
        super.onStop();
    }

    /**
     * Shows a non-cancelable progress dialog, then picks the phone or email resend endpoint by
     * login type and enqueues it under "resend_otp". The email request still carries number and
     * countryCode, plus the player's email. The parameters shadow the fields of the same names.
     */
    public void sendOtpClick(final String countryCode, String number, final boolean isReopen) {
        final ProgressDialog progressDialog = Utils.showProgress(getActivity(), getString(R.string.please_wait), false);

        Call<JsonObject> call;
        if (selectedPlayer.getPrimaryLoginType() == 0) {
            ResendOtpRequest resendOtpRequest = new ResendOtpRequest(number, countryCode);
            call = NorviRex.apiClient.resendOtp(Utils.udid(getActivity()), resendOtpRequest);
        } else {
            ResendOtpRequest resendOtpRequest = new ResendOtpRequest(number, countryCode, selectedPlayer.getEmail());

            call = NorviRex.apiClient.resendOtpViaEmail(Utils.udid(getActivity()), resendOtpRequest);
        }



        ApiCallManager.enqueue("resend_otp", call, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Stops once the fragment is detached, because getActivity and the dialog calls
                // below need a host.
                if (!isAdded()) {
                    return;
                }

                Utils.hideProgress(progressDialog);
                // An error shows its message as a long toast and leaves this dialog open so the
                // user can retry.
                if (errorResponse != null) {
                    Utils.showToast(getActivity(), errorResponse.getMessage(), Toast.LENGTH_LONG, true);
                    return;
                }

                Logger.d("verify otp response: %s", baseResponse);

                // On success the data is read as a JSON object whose "message" string is shown as
                // a toast before the verify dialog opens.
                JsonObject res = (JsonObject) baseResponse.getData();
                String message = res.get("message").getAsString();
                Utils.showToast(getActivity(), message, 2, false);

                showVerifyOtpDialog(isReopen);
            }
        });

    }

    /**
     * Fills the code, moves the cursor to its end and submits through the Done button's listener.
     * It only works on a VERIFYOTP instance, where codeInput and doneButton are bound.
     */
    public void setOtpCode(String code) {
        codeInput.setText(code);
        codeInput.setSelection(codeInput.getText().length());
        doneButton.performClick();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * A trimmed empty phone field sets an error and focuses the field; otherwise any error is
     * cleared.
     */
    public boolean validatePhoneNumber() {

        if (phoneInput.getText().toString().trim().isEmpty()) {
            phoneLayout.setError(getString(R.string.error_please_enter_phone_number));
            phoneInput.requestFocus();
            return false;
        }

        phoneLayout.setErrorEnabled(false);

        return true;
    }

    /**
     * Checks codeInput for phone players and emailInput for email players; whitespace-only input
     * counts as empty. On failure it only moves focus and sets no error text.
     */
    public boolean validate() {

        if (selectedPlayer.getPrimaryLoginType() == 0) {
            if (codeInput.getText().toString().trim().isEmpty()) {
                codeInput.requestFocus();
                return false;
            }

            codeLayout.setErrorEnabled(false);

        } else {
            if (emailInput.getText().toString().trim().isEmpty()) {
                emailInput.requestFocus();
                return false;
            }

            emailLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The phone path builds the JSON body by hand: country_code, mobile, the trimmed otp, sudo_id
     * from app preferences, and an AES-encrypted key and value for is_auto_read_sms set to 0. The
     * email path sends a VerifyOtpRequest with the untrimmed emailInput text.
     */
    public void verifyOtpClick(final String countryCode, String number) {
        final ProgressDialog progressDialog = Utils.showProgress(getActivity(), getString(R.string.verifying_otp), false);
        Call<JsonObject> call;
        if (selectedPlayer.getPrimaryLoginType() == 0) {
            VerifyOtpRequest verifyOtpRequest = new VerifyOtpRequest(countryCode, number, codeInput.getText().toString(), PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getString("key_pseudo_id"));

            JsonObject object = new JsonObject();
            object.addProperty("country_code", countryCode);
            object.addProperty("mobile", number);

            object.addProperty("otp", codeInput.getText().toString().trim());
            object.addProperty("sudo_id", PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getString("key_pseudo_id"));

            // If encryption throws, the flag is left out and the request is still sent without it.
            try {
                object.addProperty(AESUtils.encrypt("is_auto_read_sms"), AESUtils.encrypt(String.valueOf(0)));
            } catch (Exception e) {
                e.printStackTrace();
            }


            call = NorviRex.apiClient.verifyOtp(Utils.udid(getActivity()), null, object);
        } else {
            VerifyOtpRequest verifyOtpRequest = new VerifyOtpRequest(countryCode, number, selectedPlayer.getEmail(), emailInput.getText().toString());
            call = NorviRex.apiClient.verifyOtpViaEmail(Utils.udid(getActivity()), verifyOtpRequest);
        }

        ApiCallManager.enqueue("verify_otp", call, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }

                Utils.hideProgress(progressDialog);
                // An error leaves the dialog open with its input so the user can retry.
                if (errorResponse != null) {
                    Utils.showToast(getActivity(), errorResponse.getMessage(), Toast.LENGTH_LONG, true);
                    return;
                }
                Logger.d("verify otp response: %s", baseResponse);
                JsonObject res = (JsonObject) baseResponse.getData();
                // Dismisses, then calls getTeamPlayer on the host with the team and 0. This step
                // requires the host to be TeamProfileActivity because of the cast.
                dismiss();
                ((TeamProfileActivity) getActivity()).getTeamPlayer(team, 0);
            }
        });

    }
}

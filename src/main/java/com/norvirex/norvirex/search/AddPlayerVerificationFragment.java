/*
 * Dialog that confirms a chosen player before adding them, by code or by email depending on the
 * player's primary login type. onCreate reads the arguments from newInstance, and onCreateDialog
 * binds the views and fills in the player. The click handler routes Verify to validateCode then
 * verifyByMobile, or to validateEmail then verifyByEmail. The mobile check compares the entered
 * code locally with the last five characters of the player's mobile; sendOtp only requests a
 * server message and may autofill the field. A match goes either to a parent MyPlayerFragment or
 * back to the activity as a result.
 */
package com.norvirex.norvirex.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.MyPlayerFragment;
import com.norvirex.norvirex.model.Player;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPlayerVerificationFragment extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.btnDontHaveOtpLeft)
    Button btnDontHaveOtpLeft;
    @BindView(R.id.btnDontHaveOtpCenter)
    Button btnDontHaveOtpCenter;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.btnVerify)
    Button btnVerify;
    @BindView(com.norvirex.norvirex.R.id.ilEmail)
    TextInputLayout ilEmail;
    @BindView(com.norvirex.norvirex.R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.imgPlayer)
    CircleImageView imgPlayer;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.ilCode)
    TextInputLayout ilCode;
    @BindView(R.id.btnResendCode)
    Button btnResendCode;
    /**
     * Set from the arguments in onCreate; onCreateDialog and every handler read it without a null
     * check, so the fragment must be created through newInstance.
     */
    public Player player;
    public View dialogView;
    @BindView(R.id.tvPlayerName)
    TextView tvPlayerName;
    @BindView(R.id.raw_pin_view)
    View raw_pin_view;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    public Context context;
    public boolean isAddScorer;
    public boolean isMultipleSelection;
    /**
     * Index handed back to MyPlayerFragment.setVerifiedPlayer; it is -1 when the argument is
     * absent from the bundle.
     */
    public int position;

    public static AddPlayerVerificationFragment newInstance(Player player, boolean isAddScorer, int position, boolean isMultipleSelection) {
        AddPlayerVerificationFragment fragment = new AddPlayerVerificationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Selected Player", player);
        bundle.putBoolean("isAddScorer", isAddScorer);
        bundle.putBoolean("extra_is_multiple_selection", isMultipleSelection);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void sendOtp() {
        // The request carries the selected player's mobile, country code and country id, not the
        // signed-in user's.
        SigninRequest signinRequest = new SigninRequest(player.getMobile(), player.getCountryCode(), player.getCountryId());
        ApiCallManager.enqueue("sign_in", NorviRex.apiClient.sendOTPToPlayer(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), signinRequest), new CallbackAdapter() {
                    @Override
                    public void onApiResponse(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse baseResponse) {
                        // On an error response only an error bar is shown, and the code field is
                        // left untouched.
                        if (errorResponse != null) {
                            Logger.d("OTP in response: %s", errorResponse.getCode());
                            CommonUtilsKt.showBottomErrorBar(getActivity(), errorResponse.getMessage());
                        } else {
                            Logger.d("OTP in response: %s", baseResponse);
                            // The Gson data object is re-serialised and parsed by org.json, so
                            // optString can supply an empty string if "message" is missing.
                            JsonObject jsonObject = (JsonObject) baseResponse.getData();

                            try {
                                JSONObject joResponse = new JSONObject(jsonObject.toString());

                                CommonUtilsKt.showBottomSuccessBar(getActivity(), "", joResponse.optString("message"));

                                //to autofill otp
                                String otp = Utils.findTextWithRegex(jsonObject.get("message").getAsString(), "\\d{5}");
                                // The regex takes a run of five digits from the server message,
                                // the same length verifyByMobile compares; when nothing is found
                                // (null), etCode keeps its current text.
                                if (otp != null)
                                    etCode.setText(otp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        );
    }

    public final boolean validateEmail() {
        Utils.hideKeyboard(getActivity(), etEmail);
        // Whitespace-only input counts as empty; on failure the error is shown on the layout,
        // focus moves to the field and false is returned.
        if (etEmail.getText().toString().trim().isEmpty()) {
            ilEmail.setError(getString(com.norvirex.norvirex.R.string.hint_full_email));
            etEmail.requestFocus();
            return false;
        } else {
            ilEmail.setErrorEnabled(false);
        }

        return true;
    }

    public final boolean validateCode() {
        Utils.hideKeyboard(getActivity(), etCode);
        if (etCode.getText().toString().trim().isEmpty()) {
            ilCode.setError(getString(com.norvirex.norvirex.R.string.hint_code_last_5));
            etCode.requestFocus();
            return false;
        } else {
            // Clears any earlier error so the layout removes its error view.
            ilCode.setErrorEnabled(false);
        }

        return true;
    }

    public final void verifyByEmail(String email) {
        Logger.d("Digit " + email);
        // Only the typed value is trimmed and case is ignored, so leading spaces or different
        // letter case in the typed address still match the stored email.
        if (player.getEmail().equalsIgnoreCase(email.trim())) {
            // With multiple selection and a MyPlayerFragment parent, the player goes to that
            // parent with its position and only the dialog closes; otherwise the host activity
            // gets RESULT_OK with the player under "Selected Player" and is finished.
            if (isMultipleSelection && getParentFragment() instanceof MyPlayerFragment) {
                ((MyPlayerFragment) getParentFragment()).setVerifiedPlayer(player, position);
                getDialog().dismiss();
            } else {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("Selected Player", player);
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getDialog().dismiss();
                getActivity().finish();
            }
        } else {
            Utils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_player_verify_by_email), Toast.LENGTH_LONG, true);
        }
    }

    public final void verifyByMobile(String phoneNumber) {
        // Takes the last five characters of the mobile: for "0123456789", length 10, substring(5,
        // 10) gives "56789"; a mobile shorter than five characters makes substring throw.
        String code = player.getMobile().substring(player.getMobile().length() - 5, player.getMobile().length());
        Logger.d("Digit " + code);
        // The typed code is compared with those five characters only; no server call takes part in
        // this check.
        if (code.equalsIgnoreCase(phoneNumber)) {
            if (isMultipleSelection && getParentFragment() instanceof MyPlayerFragment) {
                ((MyPlayerFragment) getParentFragment()).setVerifiedPlayer(player, position);
                getDialog().dismiss();
            } else {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("Selected Player", player);
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getDialog().dismiss();
                getActivity().finish();
            }
        } else {
            Utils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_player_verify_by_number), Toast.LENGTH_LONG, true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnResendCode:
                sendOtp();
                break;

            case R.id.btnDontHaveOtpLeft:
            case R.id.btnDontHaveOtpCenter:
                // Switches to the no-code layout: it shows raw_pin_view, hides the code field and
                // the resend and don't-have buttons, and relabels Verify; the Verify branch below
                // is not changed by this.
                raw_pin_view.setVisibility(View.VISIBLE);
                ilCode.setVisibility(View.GONE);
                btnDontHaveOtpCenter.setVisibility(View.GONE);
                btnDontHaveOtpLeft.setVisibility(View.GONE);
                btnResendCode.setVisibility(View.GONE);
                btnVerify.setText(getString(com.norvirex.norvirex.R.string.verify));
                tvTitle.setText(getString(com.norvirex.norvirex.R.string.dont_have_otp));
                tvDesc.setText(Html.fromHtml(getString(com.norvirex.norvirex.R.string.add_player_pin_verify_msg, player.getName())));
                break;
            case R.id.btnVerify:
                // Login type 0 takes the mobile-code path and any other value the email path,
                // matching the layout chosen in onCreateDialog.
                if (player.getPrimaryLoginType() == 0) {
                    if (validateCode()) {
                        verifyByMobile(etCode.getText().toString());
                    }
                } else {
                    if (validateEmail()) {
                        verifyByEmail(etEmail.getText().toString());
                    }
                }
                break;
            case R.id.ivClose:
                getDialog().dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onCreateDialog, so player is set before the dialog is built;
        // without arguments the fields keep Java defaults, a null player and position 0.
        if (getArguments() != null) {
            player = getArguments().getParcelable("Selected Player");
            isAddScorer = getArguments().getBoolean("isAddScorer", false);
            position = getArguments().getInt("position", -1);
            isMultipleSelection = getArguments().getBoolean("extra_is_multiple_selection", false);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), com.norvirex.norvirex.R.style.CustomAlertDialogStyle);
        // Inflated with a null parent because AlertDialog supplies the container; ButterKnife.bind
        // must run before the listener calls below, which would otherwise hit null fields.
        View view = getActivity().getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_add_player_verify, null);
        Logger.d("onCreateDialog ");
        ButterKnife.bind(this, view);
        btnDontHaveOtpCenter.setOnClickListener(this);
        btnDontHaveOtpLeft.setOnClickListener(this);
        btnResendCode.setOnClickListener(this);
        btnVerify.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvTitle.setText(getString(com.norvirex.norvirex.R.string.wants_to_add, player.getName()));
        tvPlayerName.setText(player.getName());

        if (player.getPrimaryLoginType() == 0) {
            tvDesc.setText(Html.fromHtml(getString(com.norvirex.norvirex.R.string.add_player_verify_msg, player.getName())));
        } else {
            // For players on the email path the code field is swapped for the email field.
            ilCode.setVisibility(View.GONE);
            ilEmail.setVisibility(View.VISIBLE);
            tvDesc.setText(Html.fromHtml(getString(com.norvirex.norvirex.R.string.add_player_verify_msg_email, player.getName())));
        }

        // The photo loads only for a non-empty URL; otherwise the layout's own image remains.
        if (!Utils.isEmptyString(player.getPhoto())) {
            Utils.setImageFromUrl(getContext(), player.getPhoto(), imgPlayer, true, true, -1, false, null, "s", "user_profile/");
        }

        this.dialogView = view;
        builder.setView(view);

        // Create the AlertDialog object and return it
        return builder.create();
    }


    /**
     * Method is for show player verification fragment
     *
     * @param manager FragmentManager
     * @param tag     String
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Same state-loss-tolerant commit as in BallTypeSelectionFragment: it works after
        // onSaveInstanceState, and any exception is printed and swallowed.
        try {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}

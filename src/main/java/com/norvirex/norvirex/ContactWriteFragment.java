/*
 * Shows a contact form that collects a name, phone number and message, checks them, and submits
 * them either through a WhatsApp share helper or as a ContactUsRequest enqueued on ApiCallManager
 * under the tag "contact_us". onCreateView binds the views and reads the contact type and any
 * preset message from the host activity's intent. onActivityCreated then prefills the signed-in
 * user's details and wires the send button, the tournament button and the word counter. When the
 * intent carries "phone_no", the form switches to a merge-number mode, and the visibility of
 * ilMergeNumber then acts as the flag that drives validation, the request text and the success
 * screen. onStop cancels any pending request by the same tag.
 */
package com.norvirex.norvirex;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ContactUsRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactWriteFragment extends Fragment {

    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_mobile)
    EditText edtPhone;
    @BindView(R.id.edt_comment)
    EditText edtComment;
    @BindView(R.id.txt_count)
    TextView txtCount;
    @BindView(com.norvirex.andhra.R.id.ilName)
    TextInputLayout ilName;
    @BindView(R.id.btnTournament)
    TextView btnTournament;
    @BindView(R.id.lnrPlanTournament)
    LinearLayout lnrPlanTournament;
    @BindView(R.id.edt_new_mobile)
    EditText edtNewMobile;
    @BindView(R.id.edt_primary_number)
    EditText edtPrimaryNumber;
    @BindView(com.norvirex.andhra.R.id.layoutPaymentStatus)
    View layoutPaymentStatus;
    @BindView(com.norvirex.andhra.R.id.lottieView)
    LottieAnimationView lottieView;
    @BindView(R.id.tvTournamentMsg)
    TextView tvTournamentMsg;
    @BindView(R.id.ilNewMobile)
    TextInputLayout ilNewMobile;
    @BindView(R.id.ilMergeNumber)
    TextInputLayout ilMergeNumber;
    /**
     * Sent with every request; empty when the intent has no "extra_contact_type" extra.
     */
    public String contactType;
    /**
     * existingPhone and newPhone are set only when the intent carries "phone_no", and are used
     * only to fill the merge-request message.
     */
    public String existingPhone;
    public String newPhone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.write_screen, container, false);
        ButterKnife.bind(this, rootView);
        // Read from the host activity's intent, so every fragment in that activity shares the same
        // contact type.
        contactType =
                getActivity().getIntent().getExtras().getString("extra_contact_type",
                        "");
        // The tournament plan row starts hidden, and nothing in this class shows it again.
        lnrPlanTournament.setVisibility(View.INVISIBLE);


        // Prefill the message when one is passed in
        if (getActivity().getIntent().hasExtra("extra_message")) {
            edtComment.setText(getActivity().getIntent().getExtras().getString("extra_message"));
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guests skip the prefill, so they must type their name and phone, and the empty checks in
        // validateAndSubmit catch it if they do not.
        if (!NorviRex.getApp().isGuestUser()) {
            prefillFields();
        }

        btnSend.setOnClickListener(v -> validateAndSubmit());

        // Guests only get a login warning; other users get a confirmation dialog instead of
        // opening registration directly.
        btnTournament.setOnClickListener(v -> {

            if (NorviRex.getApp().isGuestUser()) {
                CommonUtilsKt.showBottomWarningBar(getActivity(),
                        getString(R.string.please_login_msg));
            } else {
                // Only a click on the view with id btnAction opens tournament registration and
                // finishes the host activity; this listener ignores any other id.
                View.OnClickListener onClickLayout = view -> {
                    if (view.getId() == com.norvirex.andhra.R.id.btnAction) {
                        Intent intent =
                                new Intent(getActivity(), TournamentRegistrationActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }

                };
                Utils.showAlertNew(getActivity(),
                        getString(R.string.title_tournament_registration),
                        getString(R.string.tournament_registration_detail), "",
                        Boolean.FALSE, 3, getString(R.string.btn_register),
                        getString(R.string.btn_cancel), onClickLayout, false);
            }
        });
        // Keeps txtCount in step with the message, showing a count out of 200, the same limit that
        // validateAndSubmit enforces.
        edtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // s holds the text before the edit, so the label is reset whenever typing starts
                // from a blank field.
                if (s.toString().trim().length() == 0) {
                    txtCount.setText(R.string.words);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // If Utils.wordCount returns 12, the label reads "12/200 (words)".
                txtCount.setText(Utils.wordCount(edtComment.getText().toString()) + "/" + "200" +
                        " (words)");
                // Text made only of whitespace shows the plain words label instead of a count.
                if (edtComment.getText().toString().trim().length() == 0) {
                    txtCount.setText(R.string.words);
                }
            }
        });
    }

    /**
     * Auto prefill name and phone number
     */
    public final void prefillFields() {
        // Runs only for signed-in users, so the current user's name and mobile fill the form.
        edtName.setText(NorviRex.getApp().getCurrentUser().getName());
        edtPhone.setText(NorviRex.getApp().getCurrentUser().getMobile());
        // Focus and the keyboard go to the message, since name and phone are already filled.
        edtComment.requestFocus();
        edtComment.setFocusable(true);
        Utils.showKeyboard(getActivity(), edtComment);


        //This is only from merge number
        if (getActivity().getIntent().hasExtra("phone_no")) {
            existingPhone = getActivity().getIntent().getExtras().getString("phone_no");
            newPhone = getActivity().getIntent().getExtras().getString("phone_no_new");

            edtPhone.setHint(getString(R.string.hint_existing_number));
            // The existing number is locked so that it cannot be edited before it is compared in
            // validateAndSubmit.
            edtPhone.setEnabled(false);

            // edtPrimaryNumber is still empty here, so validateAndSubmit rebuilds this text once
            // the user has typed the primary number.
            edtComment.setText(getString(R.string.menrge_number_request_msg, existingPhone,
                    newPhone, edtPrimaryNumber.getText().toString()));
            tvTournamentMsg.setVisibility(View.GONE);
            btnTournament.setVisibility(View.GONE);
            txtCount.setVisibility(View.GONE);
            // The message field is hidden but keeps the generated text, so the empty-message and
            // word-limit checks still pass in merge mode.
            edtComment.setVisibility(View.GONE);
            ilNewMobile.setVisibility(View.VISIBLE);
            ilMergeNumber.setVisibility(View.VISIBLE);
            edtNewMobile.setText(newPhone);
        } else {
            // Outside merge mode both merge inputs are hidden, which keeps ilMergeNumber hidden
            // for the later visibility checks.
            edtPhone.setText(NorviRex.getApp().getCurrentUser().getMobile());
            ilNewMobile.setVisibility(View.GONE);
            ilMergeNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Validate input fields before send api call
     */
    public final void validateAndSubmit() {
        // Checks run in order and stop at the first failure, each showing one error bar; the
        // network check comes before the message checks, so an offline user with a blank message
        // sees the no-internet error.
        if (Utils.isEmptyString(edtName.getText().toString())) {
            CommonUtilsKt.showBottomErrorBar(getActivity(), getString(R.string.error_please_enter_name));
            return;
        }

        if (Utils.isEmptyString(edtPhone.getText().toString())) {
            CommonUtilsKt.showBottomErrorBar(getActivity(), getString(R.string.error_please_enter_phone_number));
            return;
        }

        if (!Utils.isNetworkAvailable(getActivity())) {
            CommonUtilsKt.showBottomErrorBar(getActivity(), getString(R.string.alert_no_internet_found));
            return;
        }


        if (Utils.isEmptyString(edtComment.getText().toString())) {
            CommonUtilsKt.showBottomErrorBar(getActivity(), getString(R.string.error_please_enter_msg));
            return;
        }

        // A message of 201 words is rejected and one of 200 is accepted.
        if (Utils.wordCount(edtComment.getText().toString()) > 200) {
            CommonUtilsKt.showBottomErrorBar(getActivity(), getString(R.string.comment_limit));
            return;
        }

        //Below this condition is for merge number
        String primaryNumber = edtPrimaryNumber.getText().toString();
        // In merge mode the primary number must be non-empty and equal, ignoring case, to either
        // the new or the existing number; with existing 9000000001 and new 9000000002, typing
        // 9000000002 passes and 9000000003 fails with error_not_matched.
        if (ilMergeNumber.getVisibility() == View.VISIBLE) {

            if (Utils.isEmptyString(primaryNumber)) {
                CommonUtilsKt.showBottomErrorBar(getActivity(), getString(R.string.error_please_enter_phone_number));
                return;
            }
            if (!primaryNumber.equalsIgnoreCase(edtNewMobile.getText().toString()) &&
                    !primaryNumber.equalsIgnoreCase(edtPhone.getText().toString())) {

                CommonUtilsKt.showBottomErrorBar(getActivity(), getString(R.string.error_not_matched));
                return;
            }
        }

        // The merge message is rebuilt with the checked primary number, because the text set in
        // prefillFields held an empty one.
        if (ilMergeNumber.getVisibility() == View.VISIBLE) {
            edtComment.setText(getString(R.string.menrge_number_request_msg, existingPhone,
                    newPhone, edtPrimaryNumber.getText().toString()));
        }

        // Finally send api if all conditions are valid
        writeContactApi();
    }

    @Override
    public void onStop() {
        // Uses the same tag as enqueue in writeContactApi, so leaving the screen drops the request
        // that is in flight.
        ApiCallManager.cancelCall("contact_us");
        super.onStop();
    }

    public void writeContactApi() {
        // Analytics failures are caught and printed, so they never stop the submission.
        try {
            FirebaseHelper fbHelper = FirebaseHelper.getInstance(getActivity());
            fbHelper.logEvent("contact_norvirex_submit");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Guests default to "+91"; signed-in users send their stored country code.
        String countryCode = "+91";
        if (!NorviRex.getApp().isGuestUser()) {
            countryCode = NorviRex.getApp().getCurrentUser().getCountryCode();
        }

        PreferenceUtil sp = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF);
        // When the WhatsApp preference is on and the share helper reports success, the form is
        // cleared and the API call is skipped; if the helper returns false, the code falls through
        // to the API request.
        if (sp.getBoolean(AppConstants.PREF_KEY_CONTACT_US_WHATSAPP, false)) {
            String msg = getString(R.string.contact_us_whatsapp_msg, edtName.getText().toString(),
                    edtPhone.getText().toString(), edtComment.getText().toString());
            boolean isStatusSet =
                    Utils.startShareWhatsAppStatus(getActivity(), msg, getString(R.string.cric_contact));
            if (isStatusSet) {
                edtComment.setText("");
                txtCount.setText(R.string.words);
                return;
            }
        }

        // The progress dialog is hidden first in the callback, on both the error path and the
        // success path.
        final Dialog progressDialog = Utils.showProgress(getActivity(), true);
        ContactUsRequest contactUsRequest =
                new ContactUsRequest(edtName.getText().toString(), edtPhone.getText().toString(),
                        edtComment.getText().toString(), contactType, countryCode);
        // The request carries the device id from Utils.udid and is tagged "contact_us" so that
        // onStop can cancel it.
        ApiCallManager.enqueue("contact_us",
                NorviRex.apiClient.contactUs(Utils.udid(getActivity()),
                        contactUsRequest), new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        Utils.hideProgress(progressDialog);
                        // On error the server message is shown and the form is left as it was, so
                        // the user can send again.
                        if (errorResponse != null) {
                            Logger.d("writeContactApi err " + errorResponse);
                            CommonUtilsKt.showBottomErrorBar(getActivity(), errorResponse.getMessage());
                            return;
                        }
                        try {
                            // The response data is parsed as JSON and its "message" is shown, or
                            // an empty string if that key is absent; a parse failure is only
                            // printed.
                            JSONObject jsonObject = new JSONObject(baseResponse.getData().toString());
                            CommonUtilsKt.showBottomSuccessBar(getActivity(), "", jsonObject.optString("message"));
                            edtComment.setText("");
                            txtCount.setText(R.string.words);

                            // After a successful merge request, the action bar is hidden, a status
                            // layout with an animation is shown, and the send button is reused to
                            // open the news feed, replacing the validateAndSubmit listener.
                            if (ilMergeNumber.getVisibility() == View.VISIBLE) {
                                ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
                                layoutPaymentStatus.setVisibility(View.VISIBLE);
                                Utils.setLottieAnimation(getActivity(), lottieView,
                                        "https://media.example/android_resources/submit_successful.json");
                                btnSend.setText(getString(R.string.newsfeed));
                                edtComment.setVisibility(View.GONE);
                                btnSend.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent =
                                                new Intent(getActivity(), NewsFeedActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}

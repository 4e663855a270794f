/*
 * Lets the user rate and review a match official, or reply to a review, and sends the result to
 * the server. onCreate picks the ReviewListener from the target fragment, then the parent
 * fragment, then the activity. onCreateDialog reads the official and the reply, rating id, match
 * id and edit flags from the arguments and sets up the views. onClick validates the input, then
 * calls editRating to update an existing rating or submitRating to create one. Both requests run
 * under tags that onStop cancels; on success they dismiss the dialog and notify the listener.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.flashbar.Flashbar;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ReviewListener;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.GiveRating;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MatchOfficials;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class WriteReviewFromScorecardFragment extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.tvNote)
    TextView tvNote;
    @BindView(R.id.ratingBar)
    AppCompatRatingBar ratingBar;
    @BindView(com.norvirex.norvirex.R.id.edtReviewMessage)
    EditText edtReviewMessage;
    @BindView(com.norvirex.norvirex.R.id.tvReviewTitle)
    TextView tvReviewTitle;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnOk)
    Button btnOk;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(com.norvirex.norvirex.R.id.tvMatchNote)
    TextView tvMatchNote;
    @BindView(com.norvirex.norvirex.R.id.tvOfficialType)
    TextView tvOfficialType;
    @BindView(com.norvirex.norvirex.R.id.tvOfficialName)
    TextView tvOfficialName;
    @BindView(com.norvirex.norvirex.R.id.imgOfficial)
    CircleImageView imgOfficial;
    @BindView(com.norvirex.norvirex.R.id.lnrOfficialDetails)
    LinearLayout lnrOfficialDetails;

    /**
     * Set in onCreate from whichever host implements ReviewListener; notified with
     * onSuccessfulReply or onSuccessfulReview.
     */
    public ReviewListener listener;
    public MatchOfficials official;
    /**
     * -1 until an argument or the tournament-edit path supplies an id; sent as-is in both
     * requests.
     */
    public int ratingId = -1;
    public int matchId = -1;
    /**
     * When true, OK updates the existing rating through editRating instead of creating one.
     */
    public boolean tournamentEdit = false;
    public static String dialogTitle;
    /**
     * Reply mode: the rating bar is hidden and validation requires a comment instead of a rating.
     */
    public boolean reply = false;

    /**
     * The title is kept in a static field shared by all instances; no arguments are set here, and
     * onCreateDialog needs the caller to attach a Bundle before the dialog is created.
     */
    public static WriteReviewFromScorecardFragment newInstance(String dialogTitle) {
        WriteReviewFromScorecardFragment.dialogTitle = dialogTitle;
        return new WriteReviewFromScorecardFragment();
    }

    /**
     * A reply needs non-empty text and a review needs a rating above 0. Each failure shows a toast
     * and returns false, so onClick stops before any request.
     */
    public final boolean validate() {
        // A reply with a rating of 0 passes, because the rating is checked only when reply is
        // false.
        if (reply && !Utils.isNotEmpty(edtReviewMessage)) {
            Utils.showToast(getActivity(), "Please write comment", 1, true);
            return false;
        }
        if (!reply && ratingBar.getRating() <= 0) {
            Utils.showToast(getActivity(), "Please give rating", 1, true);
            return false;
        }
        return true;
    }

    /**
     * Returns without a request or progress dialog when no official was passed. Otherwise it sends
     * the rating, the official's service type and id, ratingId, the trimmed comment and matchId as
     * a new rating.
     */
    public final void submitRating() {
        if (official == null) {
            return;
        }
        Dialog progressDialog = Utils.showProgress(getActivity(), true);

        GiveRating fanRating = new GiveRating(ratingBar.getRating(), official.getMatchServiceType(), official.getServiceId(), ratingId, edtReviewMessage.getText().toString().trim(), matchId);

        Logger.d("request  -- " + fanRating.toString());

        ApiCallManager.enqueue("giveRate", NorviRex.apiClient.giveRate(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), fanRating),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        // Ignores the response once the fragment is detached, so getActivity below
                        // is not reached without a host.
                        if (!isAdded()) {
                            return;
                        }

                        Utils.hideProgress(progressDialog);
                        // On failure the dialog closes and a bottom snackbar shows the server
                        // message for 5000 ms.
                        if (errorResponse != null) {
                            Logger.d("err " + errorResponse);
                            dismiss();
                            Utils.showSnackBar(getActivity(), Flashbar.Gravity.BOTTOM, 5000L, "", errorResponse.getMessage(),
                                    1, true, "", null, "", null);

                            return;
                        }

                        Logger.d("giveRate " + baseResponse);
                        try {
                            if (getDialog() != null) {
                                getDialog().dismiss();
                            }

                            // If the data is not a JsonObject, is null, or fails to parse, the
                            // exception lands in the catch and the listener is not called, even
                            // though the dialog is already dismissed.
                            JsonObject jsonObject = (JsonObject) baseResponse.getData();
                            new JSONObject(jsonObject.toString());
                            if (listener != null) {
                                if (reply) {
                                    listener.onSuccessfulReply();
                                } else {
                                    listener.onSuccessfulReview();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Updates the rating identified by ratingId with the bar value and the untrimmed comment. Like
     * submitRating, it does nothing when official is null.
     */
    public final void editRating() {
        if (official == null) {
            return;
        }
        Dialog progressDialog = Utils.showProgress(getActivity(), true);

        JsonObject fanReviewRatings = new JsonObject();
        fanReviewRatings.addProperty("rating", ratingBar.getRating());
        fanReviewRatings.addProperty("comment", edtReviewMessage.getText().toString());

        ApiCallManager.enqueue("updateRating", NorviRex.apiClient.updateRating(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), ratingId, official.getMatchServiceType(), fanReviewRatings),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        Utils.hideProgress(progressDialog);
                        // On failure only a toast is shown and the dialog stays open, so the user
                        // can retry.
                        if (errorResponse != null) {
                            Logger.d("err " + errorResponse);
                            Utils.showToast(getActivity(), errorResponse.getMessage(), 1, true);
                            return;
                        }
                        Logger.d("updateRating " + baseResponse);
                        try {
                            if (getDialog() != null) {
                                getDialog().dismiss();
                            }

                            JsonObject jsonObject = (JsonObject) baseResponse.getData();
                            new JSONObject(jsonObject.toString());
                            if (listener != null) {
                                if (reply) {
                                    listener.onSuccessfulReply();
                                } else {
                                    listener.onSuccessfulReview();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Hides the keyboard first, so it does not linger over the validation toast or after the
     * dialog closes.
     */
    @Override
    public void onClick(View v) {
        if (getActivity() != null)
            Utils.hideKeyboard(getActivity(), edtReviewMessage);

        switch (v.getId()) {
            case R.id.btnOk:
                if (!validate()) {
                    return;
                }

                // The edit path is chosen by the flag set in onCreateDialog from
                // "is_tournament_edit".
                if (tournamentEdit) {
                    editRating();
                } else {
                    submitRating();
                }
                break;

            case R.id.btnCancel:
                getDialog().dismiss();
                break;
        }
    }

    /**
     * Style is set here because it must be in place before the dialog is created. A host that does
     * not implement ReviewListener makes the cast fail, and the fragment cannot be created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, com.norvirex.norvirex.R.style.DialogStyle);
        try {
            // Check to see whether Activity or Fragment call the Dialog
            if (getTargetFragment() != null) {
                this.listener = (ReviewListener) getTargetFragment();
            } else if (getParentFragment() != null) {
                this.listener = (ReviewListener) getParentFragment();
            } else {
                this.listener = (ReviewListener) getActivity();
            }
        } catch (ClassCastException exception) {
            throw new ClassCastException("Calling Fragment must implement ReviewListener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_rate_review, null);
        ButterKnife.bind(this, v);

        // Keys read: "extra_popup_data" (official), "dialog_title", "is_reply", "ratingId",
        // "match_id" and "is_tournament_edit". A null official leaves the details row empty and
        // makes OK do nothing after validation.
        Bundle bundle = getArguments();
        official = bundle.getParcelable("extra_popup_data");
        tvTitle.setText(bundle.getString("dialog_title"));

        tvReviewTitle.setVisibility(View.GONE);
        lnrOfficialDetails.setVisibility(View.VISIBLE);

        if (official != null) {
            tvOfficialName.setText(official.getName());
            tvOfficialType.setText(official.getMatchServiceType());
            if (official.getProfilePhoto() != null) {
                Utils.setImageFromUrl(getActivity(), official.getProfilePhoto(), imgOfficial, false, false, -1,
                        false, null, "s", "services_media/");
            } else {
                imgOfficial.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
            }
        }
        tvMatchNote.setVisibility(View.GONE);

        // Read before the reply block below, which depends on it.
        if (bundle.containsKey("is_reply")) {
            this.reply = bundle.getBoolean("is_reply", false);
        }

        if (bundle.containsKey("ratingId")) {
            this.ratingId = bundle.getInt("ratingId", -1);
        }

        if (bundle.containsKey("match_id")) {
            this.matchId = bundle.getInt("match_id", -1);
        }

        if (reply) {
            tvReviewTitle.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            tvNote.setVisibility(View.GONE);

            edtReviewMessage.setHint(com.norvirex.norvirex.R.string.write_your_reply);
            btnOk.setText(com.norvirex.norvirex.R.string.btn_submit_reply);
        }

        // Tournament edit overwrites any "ratingId" argument with the official's own rating id and
        // dereferences official, so it requires one.
        if (bundle.getBoolean("is_tournament_edit", false)) {
            tournamentEdit = true;
            this.ratingId = official.getUserRatingId();

            // Rating and comment share one try: if the stored rating string does not parse as a
            // float, the comment is not prefilled either.
            try {
                //Set Rating
                ratingBar.setRating(Float.parseFloat(official.getUserRating()));
                //Set comment
                edtReviewMessage.setText(official.getUserComment());
                edtReviewMessage.setSelection(edtReviewMessage.getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        builder.setView(v);
        // Clamps any change below 1 up to 1, so a drag to 0.5 becomes 1. The initial 0 does not
        // fire the listener, so validate still catches an untouched bar.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (ratingBar.getRating() < 1) {
                    ratingBar.setRating(1);
                }
            }
        });

        return builder.create();
    }

    /**
     * Cancels both request tags so no callback runs against a stopped dialog.
     */
    @Override
    public void onStop() {
        ApiCallManager.cancelCall("giveRate");
        ApiCallManager.cancelCall("updateRating");
        super.onStop();
    }

    /**
     * Same state-loss-tolerant add as in the thumbnail dialog: no exception after the host saved
     * state, but the dialog may not survive restore.
     */
    @Override
    public void show(FragmentManager fm, String tag) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}

/*
 * Shows a dialog for rating a service, replying to a review, or editing an existing rating, and
 * sends the result to the server. The mode and labels come from fragment arguments read in
 * onCreateDialog. Before that, onCreate resolves the ReviewListener host. OK runs validate, then
 * calls updateReview in edit mode or submitRating otherwise. Each request is queued under a tag
 * that onStop cancels. On success the dialog closes and the listener gets either the reply or the
 * review callback.
 */
package com.norvirex.norvirex.booking;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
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
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ReviewListener;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.GiveRating;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.RatingReviewModel;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class WriteReviewFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Static, so one value is shared by every instance. newInstance writes it, but the shown title
     * comes from the "dialog_title" argument.
     */
    public static String dialogTitle;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnOk)
    Button btnOk;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvNote)
    TextView tvNote;
    @BindView(com.norvirex.norvirex.R.id.tvReviewTitle)
    TextView tvReviewTitle;
    @BindView(com.norvirex.norvirex.R.id.tvMatchNote)
    TextView tvMatchNote;
    @BindView(R.id.ratingBar)
    AppCompatRatingBar ratingBar;
    @BindView(com.norvirex.norvirex.R.id.edtReviewMessage)
    EditText edtReviewMessage;
    /**
     * Resolved in onCreate and null-checked before each success callback.
     */
    public ReviewListener reviewListener;
    public int dialogWidth;
    public int ecosystemId;
    public String ecosystemType = "";
    /**
     * Set from the "is_tournament_edit" argument; when true, OK sends an update instead of a new
     * rating.
     */
    public boolean isTournamentEdit = false;
    public RatingReviewModel ratingReview;
    public boolean isReply = false;
    /**
     * Stays 0 unless a "ratingId" argument is supplied. It is sent with new ratings and identifies
     * the rating to change in updates.
     */
    public int ratingId;

    public WriteReviewFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches no arguments. The caller must set a Bundle before showing, because onCreateDialog
     * reads from it without a null check.
     */
    public static WriteReviewFragment newInstance(String title) {
        WriteReviewFragment writeReviewFragment = new WriteReviewFragment();
        dialogTitle = title;
        return writeReviewFragment;
    }

    /**
     * Builds the request from the current bar value, the trimmed message and the ecosystem fields.
     * The progress dialog shown first is hidden in the callback.
     */
    public final void submitRating() {
        final Dialog progressDialog = Utils.showProgress(getActivity(), true);

        final GiveRating rating = new GiveRating(ratingBar.getRating(), ecosystemType, ecosystemId, ratingId, edtReviewMessage.getText().toString().trim(), -1);
        Logger.d("request " + rating.toString());
        ApiCallManager.enqueue("giveRate", NorviRex.apiClient.giveRate(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), rating), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The response can arrive after the fragment has been detached. Returning here
                // skips every step that needs the activity or the dialog.
                if (isAdded() == false)
                    return;

                Utils.hideProgress(progressDialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse.toString());
                    // On failure the dialog closes first, then the error shows as a bottom
                    // snackbar for 5000 ms.
                    dismiss();
                    Utils.showSnackBar(getActivity(), Flashbar.Gravity.BOTTOM, 5000, "", errorResponse.getMessage(), 1, true, "", null, "", null);
                    return;
                }
                Logger.d("giveRate " + baseResponse);

                try {
                    if (getDialog() != null)
                        getDialog().dismiss();

                    // If the data is not a JSON object, the cast throws and the catch swallows it.
                    // The dialog is already closed by then, so no listener is called.
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    JSONObject respObj = new JSONObject(jsonObject.toString());

                    if (reviewListener != null) {
                        if (isReply)
                            reviewListener.onSuccessfulReply();
                        else {
                            reviewListener.onSuccessfulReview();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Sends the bar value and the untrimmed comment as a JSON body. The target rating is picked by
     * ratingId and ecosystemType.
     */
    public final void updateReview() {
        final Dialog progressDialog = Utils.showProgress(getActivity(), true);
        JsonObject params = new JsonObject();
        params.addProperty("rating", ratingBar.getRating());
        params.addProperty("comment", edtReviewMessage.getText().toString());

        ApiCallManager.enqueue("updateRating", NorviRex.apiClient.updateRating(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), ratingId, ecosystemType, params), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                Utils.hideProgress(progressDialog);
                // Here an error leaves the dialog open and shows a toast, so the user can change
                // the input and press OK again.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse.toString());
                    Utils.showToast(getActivity(), errorResponse.getMessage(), 1, true);
                    return;
                }
                Logger.d("updateRating " + baseResponse);

                try {
                    if (getDialog() != null)
                        getDialog().dismiss();

                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    JSONObject respObj = new JSONObject(jsonObject.toString());

                    if (reviewListener != null) {
                        if (isReply)
                            reviewListener.onSuccessfulReply();
                        else
                            reviewListener.onSuccessfulReview();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public void onClick(View v) {

        // The keyboard is hidden before any action, so it does not stay up after the dialog
        // closes.
        if (getActivity() != null) {
            Utils.hideKeyboard(getActivity(), edtReviewMessage);
        }

        switch (v.getId()) {
            case R.id.btnOk:
                // Nothing is sent unless validate passes. A failing check leaves the dialog open
                // with a toast.
                if (validate()) {
                    if (isTournamentEdit)
                        updateReview();
                    else
                        submitRating();
                }
                break;
            case R.id.btnCancel:
                getDialog().dismiss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, com.norvirex.norvirex.R.style.DialogStyle);
        // The host is looked up in order: target fragment, then parent fragment, then activity. A
        // host that does not implement ReviewListener fails here, at creation, rather than when a
        // callback fires.
        try {
            if (getTargetFragment() != null)
                reviewListener = (ReviewListener) getTargetFragment();
            else if (getParentFragment() != null)
                reviewListener = (ReviewListener) getParentFragment();
            else
                reviewListener = ((ReviewListener) getActivity());
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement InsightsFilter");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View customView = getActivity().getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_rate_review, null);
        ButterKnife.bind(this, customView);
        // Arguments are required; the reads below throw if getArguments returns null.
        Bundle extras = getArguments();
        ecosystemId = extras.getInt("ecosystemId", 0);
        ecosystemType = extras.getString("ecosystemType", "");

        tvTitle.setText(extras.getString("dialog_title"));
        tvReviewTitle.setText(extras.getString("categoryName"));

        if (extras.containsKey("is_reply")) {
            isReply = extras.getBoolean("is_reply", false);
        }

        if (extras.containsKey("ratingId")) {
            ratingId = extras.getInt("ratingId", -1);
        }

        // Case-insensitive match: for these four types the match note is shown. For example,
        // "ground" shows it and "TEAM" hides it. Reply and edit modes may hide it again below.
        if (ecosystemType.toUpperCase().equalsIgnoreCase("UMPIRE") ||
                ecosystemType.toUpperCase().equalsIgnoreCase("SCORER") ||
                ecosystemType.toUpperCase().equalsIgnoreCase("COMMENTATOR") ||
                ecosystemType.toUpperCase().equalsIgnoreCase("GROUND")) {
            tvMatchNote.setVisibility(View.VISIBLE);
        } else {
            tvMatchNote.setVisibility(View.GONE);
        }

        // Replies carry no rating, so the bar and its notes are hidden and the hint and button
        // switch to reply text. validate then checks only the message.
        if (isReply) {
            tvMatchNote.setVisibility(View.GONE);
            tvReviewTitle.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            tvNote.setVisibility(View.GONE);
            edtReviewMessage.setHint(com.norvirex.norvirex.R.string.write_your_reply);
            btnOk.setText(com.norvirex.norvirex.R.string.btn_submit_reply);
        }

        if (extras.getBoolean("is_tournament_edit", false)) {
            tvMatchNote.setVisibility(View.GONE);
            isTournamentEdit = true;
            // Prefills from the parcelable review. intValue drops any fraction, so 3.5 becomes 3,
            // and the cursor moves to the end of the text. A missing or unreadable parcel is
            // caught and leaves the fields as they were.
            try {
                ratingReview = extras.getParcelable("extra_popup_data");
                ratingBar.setRating(ratingReview.getRating().intValue());
                edtReviewMessage.setText(ratingReview.getComment());
                edtReviewMessage.setSelection(edtReviewMessage.getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // Integer arithmetic, multiplying before dividing: a 1080 px wide screen gives 1080 * 30 /
        // 100 = 324.
        dialogWidth = getActivity().getResources().getDisplayMetrics().widthPixels * 30 / 100;

        builder.setView(customView);

        // Setting the rating inside the listener fires it again with 1, which passes the check, so
        // the reset does not loop.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Keep at least one star selected
                if (ratingBar.getRating() < 1) {
                    ratingBar.setRating(1);
                }
            }
        });
        return builder.create();
    }

    @Override
    public void onStop() {
        // These tags match the ones given to enqueue, so leaving the screen cancels any request
        // still in flight.
        ApiCallManager.cancelCall("giveRate");
        ApiCallManager.cancelCall("updateRating");
        super.onStop();
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host has saved its state. In
     * that case the add can be lost if the host is later restored.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public final boolean validate() {

        // Replies need non-empty text; new ratings and edits need a rating above 0.
        if (isReply) {
            if (!Utils.isNotEmpty(edtReviewMessage)) {
                Utils.showToast(getActivity(), "Please write comment", 1, true);
                return false;
            }
        } else {
            if (ratingBar.getRating() <= 0) {
                Utils.showToast(getActivity(), "Please give rating", 1, true);
                return false;
            }

        }
        return true;
    }

}

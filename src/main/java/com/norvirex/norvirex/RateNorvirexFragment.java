/*
 * Shows a rating dialog in which the user picks a score from two button grids, 1 to 6 and 7 to 10,
 * and sends it to the server. Picking in one grid clears the other through the adapters' selected
 * positions, and a pick from the lower grid also opens a message field that must be filled. The
 * positive button runs validate and then submitRating. Its callback opens the rate-us alert for
 * scores above 6 and otherwise shares the score by WhatsApp; each closing path writes the rating
 * preferences and dismisses the dialog. The request is tagged "set_rating" so that onStop can
 * cancel it.
 */
package com.norvirex.norvirex;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class RateNorvirexFragment extends DialogFragment  implements View.OnClickListener {
    @BindView(R.id.recycleRatting1)
    RecyclerView recycleRatting1;
    @BindView(R.id.recycleRatting2)
    RecyclerView recycleRatting2;
    @BindView(R.id.edtMsg)
    EditText edtMsg;
    @BindView(com.norvirex.andhra.R.id.btnNegative)
    Button btnCancel;
    @BindView(com.norvirex.andhra.R.id.btnPositive)
    Button btnOk;
    /**
     * Values shown by the two grids; a selected adapter position is used as an index into these
     * lists to get the score.
     */
    public ArrayList<Integer> primaryRatingValues, secondaryRatingValues;
    /**
     * Each adapter keeps its own selected position, with -1 meaning none. validate and
     * submitRating read these positions.
     */
    public RattingOptionsAdapter primaryRatingAdapter, secondaryRatingAdapter;
    public static String dialogTitle;
    /**
     * Read from the "match" argument in onCreateView and only logged in this class.
     */
    public int matchCount;

    public static RateNorvirexFragment newInstance(String title) {
        RateNorvirexFragment fragment = new RateNorvirexFragment();
        // The title goes into a static field, not into the fragment's arguments, so all instances
        // share it and the last newInstance call decides its value.
        dialogTitle = title;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.raw_rate_norvirex_fragmant, null);
        // Binding has to come before the click listeners, because btnOk and btnCancel stay null
        // until ButterKnife.bind fills them.
        ButterKnife.bind(this, view);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Column counts equal the list sizes, 6 and 4, so each grid lays out as a single row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 6);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 4);
        recycleRatting1.setLayoutManager(gridLayoutManager);
        recycleRatting2.setLayoutManager(gridLayoutManager2);
        primaryRatingValues = new ArrayList();
        for (int i = 1; i <= 6; i++) {
            primaryRatingValues.add(i);
        }
        secondaryRatingValues = new ArrayList();
        for (int i = 7; i <= 10; i++) {
            secondaryRatingValues.add(i);
        }
        primaryRatingAdapter = new RattingOptionsAdapter(getActivity(), R.layout.raw_rate_options_buttons, primaryRatingValues);
        recycleRatting1.setAdapter(primaryRatingAdapter);

        // This listener uses secondaryRatingAdapter, which is assigned a few lines below. That
        // works because clicks only arrive once the dialog is shown. A low score clears the other
        // grid, shows the message field and relabels the positive button.
        recycleRatting1.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                primaryRatingAdapter.setSelectedPosition(position);
                secondaryRatingAdapter.setSelectedPosition(-1);
                edtMsg.setVisibility(View.VISIBLE);
                btnOk.setText(getString(R.string.btn_whatsapp_now));
            }
        });
        secondaryRatingAdapter = new RattingOptionsAdapter(getActivity(), R.layout.raw_rate_options_buttons, secondaryRatingValues);
        recycleRatting2.setAdapter(secondaryRatingAdapter);
        recycleRatting2.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // A high score needs no message, so the field is hidden and emptied, which also
                // keeps an old message out of the request.
                secondaryRatingAdapter.setSelectedPosition(position);
                primaryRatingAdapter.setSelectedPosition(-1);
                edtMsg.setVisibility(View.GONE);
                edtMsg.setText("");
                btnOk.setText(getString(R.string.btn_love_it));
            }
        });

        alertDialogBuilder.setView(view);

        return alertDialogBuilder.create();
    }

    @Override
    public
    @Nullable
    View onCreateView(@NonNull LayoutInflater inflater,
                      @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // The caller must set arguments containing "match": with no arguments getArguments()
        // returns null and this line throws.
        matchCount = getArguments().getInt("match");
        Logger.d("matchCount "+matchCount);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStop() {
        // Cancels the request that submitRating enqueues under the same tag.
        ApiCallManager.cancelCall("set_rating");
        super.onStop();

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adding the fragment through commitAllowingStateLoss means showing it after the activity
        // has saved its state does not throw; such a transaction can be lost if that state is
        // restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns false with a toast when nothing is picked, or when a 1 to 6 score has a blank
     * message after trimming. Any 7 to 10 pick passes with or without text.
     */
    public final boolean validate() {
        if (primaryRatingAdapter.getSelectedPosition() == -1 && secondaryRatingAdapter.getSelectedPosition() == -1) {
            Utils.showToast(getActivity(), getString(R.string.error_select_ratting), Toast.LENGTH_LONG, true);
            return false;
        } else if (secondaryRatingAdapter.getSelectedPosition() != -1) {

        } else {
            // A low rating needs a message
            if (Utils.isEmptyString(edtMsg.getText().toString().trim())) {
                Utils.showToast(getActivity(), getString(R.string.error_ratting_msg), Toast.LENGTH_LONG, true);
                return false;
            }
        }
        return true;
    }

    public final void submitRating() {
        int rating;
        // After validate only one grid has a selection, so -1 in the primary grid means the score
        // comes from the secondary list. Example: secondary position 2 gives
        // secondaryRatingValues.get(2) = 9, and primary position 0 gives 1.
        if (primaryRatingAdapter.getSelectedPosition() == -1) {
            rating = secondaryRatingValues.get(secondaryRatingAdapter.getSelectedPosition());
        } else {
            rating = primaryRatingValues.get(primaryRatingAdapter.getSelectedPosition());
        }

        // An empty message is sent as "-", together with Utils.udid and the app's access token.
        ApiCallManager.enqueue("set_rating", NorviRex.apiClient.setUserRattingForApp(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(),String.valueOf(rating),Utils.isEmptyString(edtMsg.getText().toString()) ? "-" : edtMsg.getText().toString()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The fragment may be detached by the time the response arrives, and getActivity
                // and getString would fail then, so the callback returns early.
                if (!isAdded()) {
                    return;
                }

                // On an error the message is shown, and the flow still shares by WhatsApp, turns
                // rating off, stores the current time and dismisses, just as a low score does on
                // success.
                if (errorResponse != null) {
                    Logger.d("err "+errorResponse);

                    Utils.showToast(getActivity(), errorResponse.getMessage(), Toast.LENGTH_LONG, true);

                    Utils.startShareWhatsAppStatus(getActivity(), getString(R.string.review_ratting_whatsapp_msg, String.valueOf(rating), edtMsg.getText().toString(), "23.06.1(11)", Utils.getMyCurrentDateTime()), getString(R.string.whatsapp_number, AppConstants.NPS_WHATSAPP_NUMBER));
                    PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, false);
                    PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putLong(AppConstants.KEY_RATING_DATE_FISRT_LAUNCH, System.currentTimeMillis());

                    if(getDialog()!=null)
                        getDialog().dismiss();
                } else {
                    try {
                        // Scores above 6 can only come from the second grid (7 to 10) and lead to
                        // the rate-us alert; scores 1 to 6 go to WhatsApp and close the dialog.
                        if (rating > 6) {
                            triggerRateUsAlert(RateNorvirexFragment.this);
                        } else {
                            Utils.startShareWhatsAppStatus(getActivity(), getString(R.string.review_ratting_whatsapp_msg, String.valueOf(rating), edtMsg.getText().toString(), "23.06.1(11)", Utils.getMyCurrentDateTime()), getString(R.string.whatsapp_number, AppConstants.NPS_WHATSAPP_NUMBER));
                            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, false);
                            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putLong(AppConstants.KEY_RATING_DATE_FISRT_LAUNCH, System.currentTimeMillis());
                            if(getDialog()!=null)
                                getDialog().dismiss();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * The dialog is hidden rather than dismissed, so the fragment stays alive for the alert's
     * buttons to dismiss it later; getDialog() must therefore be non-null here.
     */
    public final void showRateUsAlert() {
        if (isAdded()) {
            View.OnClickListener rateListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case com.norvirex.andhra.R.id.btnNegative:
                            // Each button checks isAdded again because the alert can outlive the
                            // fragment.
                            if (!isAdded()) {
                                return;
                            }
                            // Later stores the current time and turns rating off without setting
                            // the don't-show flag.
                            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putLong(AppConstants.KEY_RATING_DATE_FISRT_LAUNCH, System.currentTimeMillis());
                            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, false);
                            if(getDialog()!=null)
                            getDialog().dismiss();
                            break;

                        case com.norvirex.andhra.R.id.btnPositive:
                            if (!isAdded()) {
                                return;
                            }
                            // Rate now also sets the don't-show flag before calling Utils.rateApp.
                            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_DONT_SHOW, true);
                            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putLong(AppConstants.KEY_RATING_DATE_FISRT_LAUNCH, System.currentTimeMillis());
                            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, false);

                            Utils.rateApp(RateNorvirexFragment.this.getActivity());
                            if(getDialog()!=null)
                            getDialog().dismiss();
                            break;
                    }
                }
            };


            getDialog().hide();
            Utils.ShowRateUsAlertCustom(getActivity(), R.drawable.rate_us_graphic, getString(R.string.rateus_title), getString(R.string.rate_us_msg), getString(R.string.sure), getString(R.string.btn_later), true, rateListener);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.norvirex.andhra.R.id.btnPositive:
                // Submission only follows a passing validate, which ensures one grid has a
                // selection for submitRating.
                if (validate()) {
                    submitRating();
                }
                break;
            case com.norvirex.andhra.R.id.btnNegative:
                // Cancel writes the same timestamp and turns rating off in the same way as the
                // alert's later button.
                PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putLong(AppConstants.KEY_RATING_DATE_FISRT_LAUNCH, System.currentTimeMillis());
                PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, false);
                getDialog().dismiss();
                break;
        }
    }

    /**
     * A static helper, so the anonymous callback passes the outer fragment in explicitly.
     */
    public static void triggerRateUsAlert(RateNorvirexFragment rateNorvirexFragment) {
        rateNorvirexFragment.showRateUsAlert();
    }

}

/*
 * Shows a bottom sheet that asks the scorer why play is stopping, or why they are leaving scoring,
 * and hands the answer to the host activity. onCreateView binds the views, reads "match" and
 * "leave_scoring" from the arguments and picks which reason buttons to show for the current
 * inning. It then wires the OK, cancel and contact actions. On OK, with a network connection, the
 * checked button's text becomes the reason and is checked against the "other" rule. The sheet is
 * then dismissed and onMatchEvent is called on the activity, which must implement
 * onMatchEventListener.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.Match;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.orhanobut.logger.Logger;

public class MatchEventDialogFragment extends BottomSheetDialogFragment {

    @BindView(R.id.btnOk)
    Button btnOk;

    @BindView(R.id.lnrContact)
    LinearLayout lnrContact;

    @BindView(R.id.btnCancel)
    Button btnCancel;

    @BindView(com.norvirex.norvirex.R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(com.norvirex.norvirex.R.id.rbLunch)
    RadioButton rbLunch;
    @BindView(com.norvirex.norvirex.R.id.rbTimeOut)
    RadioButton rbTimeOut;
    @BindView(com.norvirex.norvirex.R.id.rbRain)
    RadioButton rbRain;
    @BindView(com.norvirex.norvirex.R.id.rbTea)
    RadioButton rbTea;
    @BindView(com.norvirex.norvirex.R.id.rbDrink)
    RadioButton rbDrink;
    @BindView(com.norvirex.norvirex.R.id.rbStumps)
    RadioButton rbStumps;
    @BindView(R.id.rbOther)
    RadioButton rbOther;
    @BindView(com.norvirex.norvirex.R.id.edtDesc)
    EditText edtDesc;
    @BindView(com.norvirex.norvirex.R.id.tvMatchOver)
    TextView tvMatchOver;
    @BindView(com.norvirex.norvirex.R.id.tvSelectReason)
    TextView tvSelectReason;
    @BindView(R.id.tvInfoMsg)
    TextView tvInfoMsg;

    /**
     * Read from the arguments on each view creation; only its inning decides which reasons are
     * offered.
     */
    public Match match;
    /**
     * When true, the sheet changes its wording and lets an empty "other" description through.
     */
    public boolean leaveScoring;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created, for the BottomSheetDialog
        // theme to apply.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, com.norvirex.norvirex.R.style.BottomSheetDialog);
    }

    /**
     * Sets no arguments, so callers must add a bundle with "match" and "leave_scoring" before
     * showing the sheet, or onCreateView fails on the null bundle.
     */
    public static MatchEventDialogFragment newInstance() {
        return new MatchEventDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_match_event, container, false);
        ButterKnife.bind(this, view);

        Bundle b = getArguments();
        match = b.getParcelable("match");
        leaveScoring = b.getBoolean("leave_scoring");

        // In leave-scoring mode the title and prompt change, and the info message is built from an
        // HTML string with the current user's mobile number inserted.
        if (leaveScoring) {
            tvMatchOver.setText(com.norvirex.norvirex.R.string.title_leave_scoring);
            tvSelectReason.setText(com.norvirex.norvirex.R.string.desc_leave_scoring);
            tvInfoMsg.setVisibility(View.VISIBLE);
            tvInfoMsg.setText(Html.fromHtml(getString(com.norvirex.norvirex.R.string.leave_scoring_match_event_info_msg, NorviRex.getApp().getCurrentUser().getMobile())));
        }

        // Inning 1 offers lunch, rain and timeout but not tea. Any other inning offers lunch and
        // tea and hides rain and timeout. Drinks, stumps and other keep the visibility set in the
        // layout.
        if (match.getInning() == 1) {
            rbLunch.setVisibility(View.VISIBLE);
            rbTea.setVisibility(View.GONE);
            rbRain.setVisibility(View.VISIBLE);
            rbTimeOut.setVisibility(View.VISIBLE);
        } else {
            rbLunch.setVisibility(View.VISIBLE);
            rbTea.setVisibility(View.VISIBLE);
            rbRain.setVisibility(View.GONE);
            rbTimeOut.setVisibility(View.GONE);
        }


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Cleared on every change, so text typed for an earlier choice is not sent with a
                // new reason.
                edtDesc.setText("");

                // "Other" shows the field, focuses it and opens the keyboard. Stumps shows the
                // field with its own hint but no keyboard. Any other choice hides the field and
                // the keyboard.
                if (group.getCheckedRadioButtonId() == rbOther.getId()) {
                    edtDesc.setVisibility(View.VISIBLE);
                    edtDesc.setHint(com.norvirex.norvirex.R.string.enter_status_here);
                    edtDesc.requestFocus();
                    Utils.openKeyBoard(edtDesc, getActivity());
                } else if (group.getCheckedRadioButtonId() == rbStumps.getId()) {
                    edtDesc.setVisibility(View.VISIBLE);
                    edtDesc.setHint(com.norvirex.norvirex.R.string.match_event_stumps_desc);
                } else {
                    edtDesc.setVisibility(View.GONE);
                    Utils.hideKeyboard(getActivity(), edtDesc);
                }
            }
        });

        // Cast once when the view is created; an activity that does not implement the interface
        // throws ClassCastException here, not on OK.
        final onMatchEventListener listener = (onMatchEventListener) getActivity();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a network nothing is sent and the sheet stays open, showing only a
                // toast.
                if (Utils.isNetworkAvailable(getActivity())) {
                    String reason = "";
                    //check for Rb type
                    switch (radioGroup.getCheckedRadioButtonId()) {

                        // Ids from the norvirex R class and the andhra R class are both compared
                        // against the checked id.
                        case com.norvirex.norvirex.R.id.rbLunch:
                            reason = rbLunch.getText().toString();
                            break;

                        case com.norvirex.norvirex.R.id.rbTimeOut:
                            // The timeout reason is this fixed text, not the button's label; every
                            // other case uses the label shown on the button.
                            reason = "Strategic Timeout";
                            break;
                        case com.norvirex.norvirex.R.id.rbRain:
                            reason = rbRain.getText().toString();
                            break;

                        case com.norvirex.norvirex.R.id.rbTea:
                            reason = rbTea.getText().toString();
                            break;

                        case com.norvirex.norvirex.R.id.rbDrink:
                            reason = rbDrink.getText().toString();
                            break;

                        case com.norvirex.norvirex.R.id.rbStumps:
                            reason = rbStumps.getText().toString();
                            break;

                        case R.id.rbOther:
                            reason = rbOther.getText().toString();
                            break;

                        default:
                            // Reached when no button is checked (the checked id is -1), which
                            // leads to the validation toast below.
                            reason = "";
                    }
                    Logger.d("REASON " + reason);

                    if (Utils.isEmptyString(reason)) {
                        Utils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.event_validation), Toast.LENGTH_LONG, false);
                    } else {
                        // "Other" is recognised by matching the label against the opt_event_other
                        // string, ignoring case.
                        if (reason.equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.opt_event_other))) {
                            if (Utils.isNotEmpty(edtDesc)) {
                                // The sheet is dismissed before the listener runs, so the activity
                                // reacts with the sheet already closing.
                                getDialog().dismiss();
                                listener.onMatchEvent(reason, edtDesc.getText().toString(), isLeaveScoring(MatchEventDialogFragment.this));
                            } else {
                                // An empty description is accepted only when leaving scoring; then
                                // the reason doubles as the description, as in
                                // onMatchEvent(reason, reason, true). Otherwise a toast asks for
                                // text and the sheet stays open.
                                if (isLeaveScoring(MatchEventDialogFragment.this)) {
                                    getDialog().dismiss();
                                    listener.onMatchEvent(reason, reason, isLeaveScoring(MatchEventDialogFragment.this));
                                } else {
                                    Utils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.other_event_validation), Toast.LENGTH_LONG, false);
                                }
                            }
                        } else {
                            // For the remaining reasons the description is whatever the field
                            // holds. That is empty unless stumps was chosen and text was typed,
                            // because each change of choice clears it.
                            getDialog().dismiss();
                            listener.onMatchEvent(reason, edtDesc.getText().toString(), isLeaveScoring(MatchEventDialogFragment.this));
                        }
                    }

                } else {
                    Utils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.alert_no_internet_found), Toast.LENGTH_LONG, false);
                }

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        lnrContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call. If no app can handle it, the catch shows a toast.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(com.norvirex.norvirex.R.string.contact_phone_number)));
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(callIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_device_not_supported), Toast.LENGTH_LONG, false);
                }
            }
        });
        return view;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Committing with state loss allowed lets the sheet be added even after the host has saved
        // its state, where commit would throw IllegalStateException. The trade-off is that the
        // sheet may not come back after the state is restored.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Static accessor for the flag, used by the OK handler for each value it passes to the
     * listener.
     */
    public static boolean isLeaveScoring(MatchEventDialogFragment fragment) {
        return fragment.leaveScoring;
    }

    /**
     * Implemented by the host activity: reason is the chosen text, desc is the typed or
     * substituted description, and leaveScoring repeats the sheet's mode.
     */
    public interface onMatchEventListener {
        void onMatchEvent(String reason, String desc, boolean leaveScoring);
    }

}

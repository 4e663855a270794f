/*
 * Shows a dialog for picking why a match is delayed, then sends that reason and a description to
 * the host activity. Checking a radio button fills reason from the button's label and pre-fills
 * the description field with a matching preset string. OK checks the network and that a reason was
 * picked. It then dismisses the dialog and calls onMatchDelay on the host if the host is a
 * StartMatchActivityNew or an UpcomingMatchInfoActivityKt. ButterKnife injects the views before
 * any listener is set.
 */
package com.norvirex.norvirex.matches;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.orhanobut.logger.Logger;

public class MatchDelayDialogFragment extends DialogFragment {
    @BindView(R.id.btnOk)
    TextView btnOk;
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(com.norvirex.norvirex.R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(com.norvirex.norvirex.R.id.rbWetOutField)
    RadioButton rbWetOutField;
    @BindView(com.norvirex.norvirex.R.id.rbRain)
    RadioButton rbRain;
    @BindView(com.norvirex.norvirex.R.id.rbBadLight)
    RadioButton rbBadLight;
    @BindView(com.norvirex.norvirex.R.id.rbWicketNotReady)
    RadioButton rbWicketNotReady;
    @BindView(R.id.rbOther)
    RadioButton rbOther;
    @BindView(com.norvirex.norvirex.R.id.edtDesc)
    EditText edtDesc;

    /**
     * Both start empty; reason stays empty until a radio button is checked, and OK checks for
     * that.
     */
    public String reason = "";
    public String description = "";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent because the AlertDialog hosts the view through setView.
        View rootView = getActivity().getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_match_delay, null);
        // Binding must come first, because the listeners below use the injected views, which are
        // null until this call.
        ButterKnife.bind(this, rootView);


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is read back from the group rather than taken from checkedId;
                // each known button copies its own label into reason.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case com.norvirex.norvirex.R.id.rbBadLight:
                        reason = rbBadLight.getText().toString();
                        description = getString(com.norvirex.norvirex.R.string.delay_badlight_desc);
                        break;

                    case com.norvirex.norvirex.R.id.rbWetOutField:
                        reason = rbWetOutField.getText().toString();
                        description = getString(com.norvirex.norvirex.R.string.delay_wet_outfield_desc);
                        break;

                    case com.norvirex.norvirex.R.id.rbRain:
                        reason = rbRain.getText().toString();
                        description = getString(com.norvirex.norvirex.R.string.delay_rain_desc);
                        break;
                    case com.norvirex.norvirex.R.id.rbWicketNotReady:
                        reason = rbWicketNotReady.getText().toString();
                        description = getString(com.norvirex.norvirex.R.string.delay_wicket_not_ready_desc);
                        break;
                    // Other keeps its label as the reason but clears the description, leaving the
                    // user to write their own.
                    case R.id.rbOther:
                        reason = rbOther.getText().toString();
                        description = "";
                        break;
                }
                // Replaces whatever the user typed with the preset, or with empty text for Other.
                edtDesc.setText(description);
                // The cursor is moved to the end only when the field has text.
                if (!Utils.isNotEmpty(edtDesc))
                    edtDesc.setSelection(edtDesc.getText().toString().length());
            }
        });


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no network only the no-internet toast is shown, and the dialog stays open.
                if (Utils.isNetworkAvailable(getActivity())) {
                    //Send the reason & desc in method onMatchDelay

                    Logger.d("REASON " + reason);
                    // No reason has been picked yet, so a validation toast is shown instead of
                    // sending.
                    if (Utils.isEmptyString(reason)) {
                        Utils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.delay_validation), 1, false);
                    } else {

                        // The dialog is dismissed before the host is called. The description sent
                        // is the field's current text, so edits made after picking a reason are
                        // kept. With any other host activity nothing is sent and the dialog stays
                        // open.
                        if (getActivity() != null && getActivity() instanceof StartMatchActivityNew) {
                            getDialog().dismiss();
                            StartMatchActivityNew startMatchActivityNew = (StartMatchActivityNew) getActivity();
                            startMatchActivityNew.onMatchDelay(reason, edtDesc.getText().toString());
                        }else if(getActivity()!=null && getActivity() instanceof UpcomingMatchInfoActivityKt){
                            getDialog().dismiss();
                            UpcomingMatchInfoActivityKt upcomingMatchInfoActivityKt = (UpcomingMatchInfoActivityKt) getActivity();
                            upcomingMatchInfoActivityKt.onMatchDelay(reason, edtDesc.getText().toString());
                        }
                    }
                } else {
                    Utils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.alert_no_internet_found), 1, false);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        builder.setView(rootView);
        return builder.create();

    }

    /**
     * Adds the fragment without a back stack entry; commitAllowingStateLoss lets this run after
     * the activity has saved its state, though the transaction is lost if that saved state is
     * later restored.
     */
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Takes no arguments; reason and description start empty on each new instance.
     */
    public static MatchDelayDialogFragment newInstance() {
        return new MatchDelayDialogFragment();
    }
}

/*
 * Asks the user for an address in a dialog that reuses the interested-tournament layout, with its
 * texts replaced by address wording. On OK, an empty field shows an error toast and the dialog
 * stays open. Otherwise the text goes to the host's setAddressData when the host is one of three
 * registration activities, and the dialog closes. The title sits in a static field set by
 * newInstance, so the most recent call decides the title of any instance.
 */
package com.norvirex.norvirex.booking;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;

public class AddressDialogFragment extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(com.norvirex.norvirex.R.id.edtTournamentInterest)
    EditText edtTournamentInterest;
    @BindView(com.norvirex.norvirex.R.id.tvInterestedText)
    TextView tvDesc;
    @BindView(R.id.btnOk)
    Button btnOk;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    /**
     * Static, so it is shared by every instance. A null or empty value makes onCreateDialog fall
     * back to the title_address string.
     */
    public static String dialogTitle;

    public static AddressDialogFragment newInstance(String title) {
        AddressDialogFragment frag = new AddressDialogFragment();
        dialogTitle = title;

        return frag;
    }


    @Override
    public void onClick(View view) {
        // Both buttons arrive here because onCreateDialog sets this fragment as their click
        // listener.
        switch (view.getId()) {

            case R.id.btnOk:

                if (Utils.isEmptyString(edtTournamentInterest.getText().toString())) {
                    Utils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_Please_address), 1, true);

                } else {
                    // Only these three activity types receive the address. Under any other host
                    // the dialog still closes and the text is dropped.
                    if (getActivity() instanceof RegisterAcademyActivityKt){

                        ((RegisterAcademyActivityKt) getActivity()).setAddressData(edtTournamentInterest.getText().toString());
                    }else if(getActivity() instanceof RegisterGroundActivityKt){

                        ((RegisterGroundActivityKt) getActivity()).setAddressData(edtTournamentInterest.getText().toString());
                    }else if(getActivity() instanceof RegisterShopActivityKt){

                        ((RegisterShopActivityKt) getActivity()).setAddressData(edtTournamentInterest.getText().toString());
                    }
                    getDialog().dismiss();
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
        // STYLE_NO_TITLE removes the frame's own title bar, since the layout carries its own
        // tvTitle.
        setStyle(DialogFragment.STYLE_NO_TITLE, com.norvirex.norvirex.R.style.DialogStyle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        final View dialogView = getActivity().getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_interested_tournament, null);
        // Binding fills the @BindView fields from dialogView, so it must run before the setText
        // calls below.
        ButterKnife.bind(this, dialogView);

        tvTitle.setText(Utils.isEmptyString(dialogTitle) ? getString(com.norvirex.norvirex.R.string.title_address) : dialogTitle);
        tvDesc.setText(getString(com.norvirex.norvirex.R.string.desc_address));
        edtTournamentInterest.setHint(getString(com.norvirex.norvirex.R.string.address));
        btnOk.setText(getString(com.norvirex.norvirex.R.string.btn_done));


        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        alertDialogBuilder.setView(dialogView);

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        return alertDialog;
    }

    @Override
    public void onStop() {
        // Asks ApiCallManager to cancel the call tagged "set_interested" whenever the dialog
        // stops.
        ApiCallManager.cancelCall("set_interested");
        super.onStop();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits with commitAllowingStateLoss, so showing the dialog after the host has saved its
        // state does not throw. In that case the dialog may be missing after the host is restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}

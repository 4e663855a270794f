/*
 * Shows a dialog in which the user proves they belong to a chosen team by picking a player from
 * its roster and entering either the last five characters of that player's mobile or the player's
 * email. newInstance packs the team, the player list and a verified flag into the arguments.
 * onCreate unpacks them into fields, and onCreateDialog builds the views from those fields, so the
 * arguments must be set before the dialog is created. In verified mode, tapping a player reveals
 * the matching input, and the verify button validates that input and compares it with the selected
 * player's data. A match returns the team to the host activity as an OK result and finishes that
 * activity; a mismatch only shows a toast.
 */
package com.norvirex.norvirex.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotated fields are bound by ButterKnife in onCreateDialog. The remaining public fields
 * hold the unpacked arguments and the adapter that tracks the selected player.
 */
public class TeamVerificationFragment extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.ilCode)
    TextInputLayout ilCode;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(com.norvirex.norvirex.R.id.ilEmail)
    TextInputLayout ilEmail;
    @BindView(com.norvirex.norvirex.R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.btnVerify)
    Button btnVerify;
    @BindView(R.id.btnResendCode)
    Button btnResendCode;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.recyclePlayers)
    RecyclerView recyclePlayers;
    @BindView(R.id.layNumber)
    LinearLayout layNumber;
    @BindView(R.id.tvSelectedPlayerInfo)
    TextView tvSelectedPlayerInfo;
    public Context context;
    public PlayerSelectionAdapter playerAdapter;
    /**
     * Starts empty but is replaced in onCreate by the list from the arguments; the adapter
     * receives whichever list is held here when onCreateDialog runs.
     */
    public List<Player> players = new ArrayList<>();
    public Team team;
    /**
     * When false, the dialog only lists the players: there is no tap handling, no description and
     * no verify button.
     */
    public boolean isVerified;
    public View dialogView;

    /**
     * The bundle keys here must match those read in onCreate; changing one without the other
     * leaves team, players or isVerified at their defaults.
     */
    public static TeamVerificationFragment newInstance(Team team, ArrayList<Player> data, boolean isVerified) {
        TeamVerificationFragment frag = new TeamVerificationFragment();
        Bundle args = new Bundle();
        args.putParcelable("Selected Team", team);
        args.putParcelableArrayList("player_list", data);
        args.putBoolean("extra_is_verified", isVerified);

        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built as an AlertDialog around a custom layout rather than from
        // onCreateView, so the views are bound here against the inflated layout and not against a
        // fragment view.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_add_team_verify, null);
        Logger.d("onCreateDialog ");
        // Binding must come before the listener and adapter setup below, because that setup reads
        // the bound fields.
        ButterKnife.bind(this, view);

        btnResendCode.setOnClickListener(this);
        btnVerify.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // The adapter holds the selection state, and its selectedPlayer is read both by the tap
        // handler and by onClick.
        playerAdapter = new PlayerSelectionAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_verify_team_player, players,isVerified);
        recyclePlayers.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclePlayers.setAdapter(playerAdapter);
        if (isVerified) {
            recyclePlayers.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // After setSelection the adapter may report no selected player, and in that
                    // case the input area is hidden again.
                    playerAdapter.setSelection(position);
                    if (playerAdapter.selectedPlayer != null) {
                        layNumber.setVisibility(View.VISIBLE);
                        // Login type 0 means the player is checked by mobile code, and any other
                        // value switches to email input. Only one of the two inputs is visible,
                        // and it matches the check that onClick will run.
                        if(playerAdapter.selectedPlayer.getPrimaryLoginType()==0){
                            ilCode.setVisibility(View.VISIBLE);
                            ilEmail.setVisibility(View.GONE);
                            etCode.requestFocus();
                            etCode.setFocusable(true);
                            tvSelectedPlayerInfo.setText(Utils.getLocaleString(getActivity(),com.norvirex.norvirex.R.string.selected_player_info,playerAdapter.selectedPlayer.getName()));
                        }else{
                            ilCode.setVisibility(View.GONE);
                            ilEmail.setVisibility(View.VISIBLE);
                            etEmail.requestFocus();
                            etEmail.setFocusable(true);
                            tvSelectedPlayerInfo.setText(Utils.getLocaleString(getActivity(),com.norvirex.norvirex.R.string.selected_player_info_email,playerAdapter.selectedPlayer.getName()));
                        }
                    } else {
                        layNumber.setVisibility(View.GONE);
                    }
                }
            });

            // team comes from the arguments, and a null team here throws, so the fragment must be
            // built through newInstance.
            tvTitle.setText(getString(com.norvirex.norvirex.R.string.play_with_team, team.getName()));
            tvDesc.setText(Html.fromHtml(Utils.getLocaleString(getActivity(),com.norvirex.norvirex.R.string.play_with_team_msg)));
        } else {
            tvTitle.setText(team.getName());
            tvDesc.setVisibility(View.GONE);
            btnVerify.setVisibility(View.GONE);
        }

        dialogView = view;
        dialogBuilder.setView(view);
        return dialogBuilder.create();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show(FragmentManager fragmentManager, String eventName) {
        // The fragment is added with commitAllowingStateLoss, so showing it after the host has
        // saved its state does not throw, although the dialog may then be lost on restore. Any
        // exception is printed and swallowed, so callers never see a failure.
        try {
            FragmentTransaction ftx = fragmentManager.beginTransaction();
            ftx.add(this, eventName);
            ftx.commitAllowingStateLoss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, com.norvirex.norvirex.R.style.DialogStyle);

        // Without arguments the fields keep their defaults: team stays null, players stays empty
        // and isVerified stays false.
        if (getArguments() != null) {
            team = getArguments().getParcelable("Selected Team");
            players = getArguments().getParcelableArrayList("player_list");
            isVerified = getArguments().getBoolean("extra_is_verified");
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnVerify:
                // Each branch validates the field that the tap handler made visible, and nothing
                // is compared until validation passes.
                if (playerAdapter.selectedPlayer != null) {
                    if(playerAdapter.selectedPlayer.getPrimaryLoginType()==0){
                        if(validateCode()){
                            verifyByMobile(playerAdapter.selectedPlayer);
                        }
                    }else{
                        if(validateEmail()){
                            verifyByEmail(playerAdapter.selectedPlayer);
                        }
                    }
                } else {
                    Utils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_msg_please_select_any_player),1,false);
                }
                break;
            case R.id.ivClose:
                getDialog().dismiss();
                break;
        }
    }

    /**
     * Hides the keyboard, then treats input that is blank after trimming as missing: it shows an
     * error on the layout, refocuses the field and returns false. Otherwise it clears any earlier
     * error and returns true.
     */
    public final boolean validateEmail() {
        Utils.hideKeyboard(getActivity(),etEmail);
        if (etEmail.getText().toString().trim().isEmpty()) {
            ilEmail.setError(getString(com.norvirex.norvirex.R.string.hint_full_email));
            etEmail.requestFocus();
            return false;
        } else {
            ilEmail.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Runs the same steps as validateEmail, but for the code field and its layout.
     */
    public final boolean validateCode() {
        Utils.hideKeyboard(getActivity(),etCode);
        if (etCode.getText().toString().trim().isEmpty()) {
            ilCode.setError(getString(com.norvirex.norvirex.R.string.hint_code_last_5));
            etCode.requestFocus();
            return false;
        } else {
            ilCode.setErrorEnabled(false);
        }
        return true;
    }

    public final void verifyByEmail(Player selectedPlayer) {
        if(selectedPlayer.getEmail().equalsIgnoreCase(etEmail.getText().toString().trim())){
            Intent intent = new Intent();
            intent.putExtra("Selected Team", team);
            intent.putExtra("from_search", true);
            // The result carries the team under the same key used for the arguments, plus a
            // from_search flag. Finishing the activity delivers this result to whatever started
            // the activity for a result.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getDialog().dismiss();
            getActivity().finish();
        }else{
           Utils.showToast(getActivity(),getString(com.norvirex.norvirex.R.string.error_player_verify_by_email),1,false);
        }
    }

    /**
     * The mobile must have at least five characters. For the mobile "9876543210", the substring
     * from index 5 to 10 is "43210", which the entered code must equal; surrounding spaces in the
     * entry count as characters.
     */
    public final void verifyByMobile(Player selectedPlayer) {
        // The entered code must match the last five characters of the player's mobile number
        if((selectedPlayer.getMobile().substring(selectedPlayer.getMobile().length()-5, selectedPlayer.getMobile().length()))
                .equalsIgnoreCase(etCode.getText().toString())){
            Intent intent = new Intent();
            intent.putExtra("Selected Team", team);
            intent.putExtra("from_search", true);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getDialog().dismiss();
            getActivity().finish();
        }else{
            Utils.showToast(getActivity(),getString(com.norvirex.norvirex.R.string.error_player_verify_by_number),1,true);
        }
    }

}

/*
 * Shows a player's teams as a list inside a dialog. newInstance packs the player and the team list
 * into the arguments, and onCreate reads them back. onCreateDialog inflates the team-verify
 * layout, binds its views with ButterKnife, fills the list through TeamsAdapter and titles the
 * dialog with the player's name. The code-entry description and the verify button are hidden, the
 * note is shown, and the close icon dismisses the dialog.
 */
package com.norvirex.norvirex.search;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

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

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.TeamData;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class TeamListFragment extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvNote)
    TextView tvNote;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.ilCode)
    TextInputLayout ilCode;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.btnVerify)
    Button btnVerify;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.recyclePlayers)
    RecyclerView recyclePlayers;
    public Player player;
    public Context context;
    public View dialogView;
    public TeamsAdapter teamsAdapter;
    /**
     * Starts empty but is replaced in onCreate by the list from the arguments, which is null if
     * that key was never stored.
     */
    public ArrayList<TeamData> teams = new ArrayList<>();

    /**
     * These keys must match the ones read in onCreate. A fragment created any other way leaves
     * player null, and onCreateDialog then fails when it builds the title.
     */
    public static TeamListFragment newInstance(Player mPlayer, ArrayList<TeamData> teams) {
        TeamListFragment fragment = new TeamListFragment();
        Bundle args = new Bundle();
        args.putParcelable("Selected Player", mPlayer);
        args.putParcelableArrayList("teams", teams);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the host context in the context field; onCreateDialog uses getActivity instead.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            player = getArguments().getParcelable("Selected Player");
            teams = getArguments().getParcelableArrayList("teams");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_add_team_verify, null);

        Logger.d("onCreateDialog ");

        this.dialogView = dialogView;

        // Binding must happen before any of the annotated fields below are used; it fills them
        // from dialogView through the generated binding class.
        ButterKnife.bind(this, dialogView);

        teamsAdapter = new TeamsAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_players_teams, teams);
        recyclePlayers.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclePlayers.setAdapter(teamsAdapter);

        ivClose.setOnClickListener(this);
        tvTitle.setText(player.getName()+"'s Teams");

        tvDesc.setVisibility(View.GONE);
        btnVerify.setVisibility(View.GONE);
        tvNote.setVisibility(View.VISIBLE);

        builder.setView(dialogView);

        return builder.create();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, com.norvirex.norvirex.R.style.DialogStyle);
    }

    /**
     * Commits with state loss allowed, so the dialog can be added even after the host has saved
     * its state. Any exception from the transaction is printed and the dialog is simply not shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the close icon is registered with this listener, and a tap on it dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                getDialog().dismiss();
                break;
        }
    }
}

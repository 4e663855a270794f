/*
 * Shows a dialog for one player of a team in a match, where an admin can toggle the captain,
 * wicket-keeper and 12th-man roles, open the player's profile, or drop the player from the playing
 * squad. Callers build it with newInstance, which packs the player, team, flags, list position and
 * match id into arguments. onCreate reads those arguments back into fields, and onCreateDialog
 * then binds the views, seeds the check marks from the player and wires the listeners. Role clicks
 * go through onClick to onRoleCheckClicked, which changes only the on-screen check state. The
 * player object is updated and handed to the parent TeamPlayerFragment only when Done is pressed,
 * while removal calls that parent directly.
 */
package com.norvirex.norvirex.matches;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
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
import com.norvirex.android.view.CheckableImageView;
import com.norvirex.android.view.CheckableLinearLayout;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.database.NorviRexDbOperations;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

public class PlayerRollFragment extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.tvVerify)
    TextView tvVerify;
    @BindView(R.id.tvViewProfile)
    TextView tvViewProfile;
    @BindView(R.id.tvRemove)
    TextView tvRemove;
    /**
     * Each role has a pair of views, a row (fm*) and an icon (tv*), and every toggle below sets
     * both to the same state so they never disagree.
     */
    @BindView(R.id.fmCbKeeper)
    CheckableLinearLayout fmCbKeeper;
    @BindView(R.id.fmCbCaptain)
    CheckableLinearLayout fmCbCaptain;
    @BindView(R.id.fmCbAdmin)
    CheckableLinearLayout fmCbAdmin;
    /**
     * The 12th-man views take their ids from the com.norvirex.norvirex R class while the others
     * use com.norvirex.andhra R, and the binding class must use the same ids.
     */
    @BindView(com.norvirex.norvirex.R.id.fmCb12thMan)
    CheckableLinearLayout fmCb12thMan;
    @BindView(R.id.tvCbKeeper)
    CheckableImageView tvCbKeeper;
    @BindView(R.id.tvCbCaptain)
    CheckableImageView tvCbCaptain;
    @BindView(R.id.tvCbAdmin)
    CheckableImageView tvCbAdmin;
    @BindView(com.norvirex.norvirex.R.id.tvCb12thMan)
    CheckableImageView tvCb12thMan;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnDone)
    Button btnDone;
    @BindView(R.id.ivVerify)
    ImageView ivVerify;
    @BindView(R.id.ivRemove)
    ImageView ivRemove;
    @BindView(R.id.imgPlayer)
    CircleImageView imgPlayer;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvPlayerName)
    TextView tvPlayerName;
    @BindView(R.id.layTop)
    LinearLayout layTop;
    /**
     * Filled from the arguments in onCreate; selectedPlayer is changed in place when Done is
     * pressed and is then passed to the parent.
     */
    public Player selectedPlayer;
    public boolean isVerified;
    public boolean isAdmin;
    public Context attachedContext;
    public Team team;
    /**
     * position and matchId are only passed back to the parent or used in the squad query when
     * removing.
     */
    public int position;
    public int matchId;

    /**
     * The string keys here must match those read in onCreate; keeping the values in arguments lets
     * the framework rebuild the fragment with the same values after recreation.
     */
    public static PlayerRollFragment newInstance(Player selectedPlayer, boolean isVerified, boolean isAdmin, Team team, int position, int matchId) {
        PlayerRollFragment fragment = new PlayerRollFragment();
        Bundle args = new Bundle();
        args.putParcelable("Selected Player", selectedPlayer);
        args.putBoolean("extra_is_verified", isVerified);
        args.putBoolean("extra_is_admin", isAdmin);
        args.putParcelable("team_A", team);
        args.putInt("position", position);
        args.putInt("match_id", matchId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Changes only the check state of the views, never selectedPlayer, and does nothing for
     * non-admins. Captain and keeper may both be checked, but checking either clears 12th man, and
     * checking 12th man clears both. For example, a keeper who is made 12th man ends with keeper
     * unchecked and only 12th man checked.
     */
    public final void onRoleCheckClicked(View view) {
        // Only admins can change roles
        if (!isAdmin)
            return;

        // Toggle the clicked role
        switch (view.getId()) {
            case R.id.tvCbCaptain:
                // A player who is already captain in the stored data cannot be unchecked here, so
                // the click is ignored.
                if (tvCbCaptain.isChecked()) {

                    if (selectedPlayer.getIsCaptain() == 1) {
                        return;
                    }

                    tvCbCaptain.setChecked(false);
                    fmCbCaptain.setChecked(false);
                } else {
                    tvCbCaptain.setChecked(true);
                    fmCbCaptain.setChecked(true);
                    tvCb12thMan.setChecked(false);
                    fmCb12thMan.setChecked(false);
                }

                break;
            case R.id.tvCbKeeper:
                if (tvCbKeeper.isChecked()) {
                    tvCbKeeper.setChecked(false);
                    fmCbKeeper.setChecked(false);
                } else {
                    tvCbKeeper.setChecked(true);
                    fmCbKeeper.setChecked(true);
                    tvCb12thMan.setChecked(false);
                    fmCb12thMan.setChecked(false);
                }
                break;
            case R.id.tvCbAdmin:
                // Clicks on the admin role change no check state.
                break;
            case com.norvirex.norvirex.R.id.tvCb12thMan:
                if (tvCb12thMan.isChecked()) {

                    tvCb12thMan.setChecked(false);
                    fmCb12thMan.setChecked(false);
                } else {

                    // a 12th man is neither captain nor keeper
                    tvCb12thMan.setChecked(true);
                    fmCb12thMan.setChecked(true);
                    tvCbCaptain.setChecked(false);
                    fmCbCaptain.setChecked(false);
                    tvCbKeeper.setChecked(false);
                    fmCbKeeper.setChecked(false);
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attachedContext = context;
    }

    @Override
    public void onClick(View view) {
        // Admin icon clicks match no case here and are ignored.
        switch (view.getId()) {
            // A stored captain's click ends here. Otherwise control falls through, with no break,
            // into the keeper and 12th-man case, so all three roles share onRoleCheckClicked.
            case R.id.tvCbCaptain:
                if (selectedPlayer.getIsCaptain() == 1) {
                    return;
                }
            case com.norvirex.norvirex.R.id.tvCb12thMan:
            case R.id.tvCbKeeper:
                onRoleCheckClicked(view);

                break;
            // Close and Cancel discard any toggles, because role changes live only in the check
            // views until Done.
            case R.id.ivClose:
            case R.id.btnCancel:
                getDialog().dismiss();

                break;
            case R.id.btnDone:
                // Done acts only when this dialog is a child of TeamPlayerFragment. The checked
                // states are copied into selectedPlayer as 1 or 0, and substitute as a boolean;
                // for example, captain checked and keeper unchecked gives isCaptain 1 and
                // isWicketKeeper 0. The parent then receives the player with the team id and list
                // position.
                if (getParentFragment() instanceof TeamPlayerFragment) {
                    selectedPlayer.setSubstitute(tvCb12thMan.isChecked());

                    if (tvCbCaptain.isChecked()) {
                        selectedPlayer.setIsCaptain(1);
                    } else {
                        selectedPlayer.setIsCaptain(0);
                    }

                    if (tvCbKeeper.isChecked()) {
                        selectedPlayer.setIsWicketKeeper(1);
                    } else {
                        selectedPlayer.setIsWicketKeeper(0);
                    }

                    getDialog().dismiss();

                    ((TeamPlayerFragment) getParentFragment()).setPlayerStatus(selectedPlayer, team.getPk_teamID(), position);

                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every field keeps its default of null, false or 0.
        if (getArguments() != null) {
            selectedPlayer = getArguments().getParcelable("Selected Player");
            team = getArguments().getParcelable("team_A");
            isVerified = getArguments().getBoolean("extra_is_verified");
            isAdmin = getArguments().getBoolean("extra_is_admin");
            position = getArguments().getInt("position");
            matchId = getArguments().getInt("match_id");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_playerskill, null);
        // ButterKnife fills the @BindView fields from the inflated view through
        // PlayerRollFragment_ViewBinding, so the views can be used only after this call.
        ButterKnife.bind(this, view);

        btnCancel.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        tvCbAdmin.setOnClickListener(this);
        tvCbCaptain.setOnClickListener(this);
        tvCbKeeper.setOnClickListener(this);
        tvCb12thMan.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // The top bar and admin row are always hidden and the 12th-man row starts visible; the
        // rules below may hide it again.
        layTop.setVisibility(View.GONE);
        fmCbAdmin.setVisibility(View.GONE);
        fmCb12thMan.setVisibility(View.VISIBLE);
        // Seeds both views of each role from the stored player, so the dialog opens showing the
        // current roles.
        if (selectedPlayer != null) {
            tvCbKeeper.setChecked(selectedPlayer.getIsWicketKeeper() == 1);
            fmCbKeeper.setChecked(selectedPlayer.getIsWicketKeeper() == 1);
            tvCbCaptain.setChecked(selectedPlayer.getIsCaptain() == 1);
            fmCbCaptain.setChecked(selectedPlayer.getIsCaptain() == 1);
            tvCb12thMan.setChecked(selectedPlayer.isSubstitute());
            fmCb12thMan.setChecked(selectedPlayer.isSubstitute());
        }

        tvPlayerName.setText(selectedPlayer.getName());

        if (!Utils.isEmptyString(selectedPlayer.getPhoto())) {
            Utils.setImageFromUrl(getContext(), selectedPlayer.getPhoto(), imgPlayer, true, true, -1, false, null, "m", "user_profile/");
        }

        // Remove is offered only for a player who is in the squad and not secured; for example,
        // isInSquad 1 with isSecured 1 hides it.
        if (selectedPlayer.getIsInSquad() == 1 && selectedPlayer.getIsSecured() == 0) {
            tvRemove.setVisibility(View.VISIBLE);
            ivRemove.setVisibility(View.VISIBLE);
        } else {
            tvRemove.setVisibility(View.GONE);
            ivRemove.setVisibility(View.GONE);
        }

        // Secured players and captains cannot be made 12th man, so that row is hidden for them.
        if (selectedPlayer.getIsSecured() == 1 || selectedPlayer.getIsCaptain() == 1) {
            fmCb12thMan.setVisibility(View.GONE);
        }

        // A substitute gets no captain or keeper rows and cannot be removed here, which overrides
        // the remove visibility set above.
        if (selectedPlayer.isSubstitute()) {
            fmCbCaptain.setVisibility(View.GONE);
            fmCbKeeper.setVisibility(View.GONE);
            tvRemove.setVisibility(View.GONE);
            ivRemove.setVisibility(View.GONE);
        }

        tvVerify.setVisibility(View.GONE);
        ivVerify.setVisibility(View.GONE);
        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParentFragment() instanceof TeamPlayerFragment) {
                    NorviRexDbOperations db = NorviRex.getApp().database;
                    // Removal is refused with an error bar when the squad query for this team and
                    // match, given the player id, returns one player or fewer, and also when the
                    // player is captain. Only otherwise does the parent remove the player and the
                    // dialog close.
                    if (db.getPlayersFromPlayingSquad(team.getPk_teamID(), matchId, String.valueOf(selectedPlayer.getPkPlayerId())).size() <= 1) {
                        CommonUtilsKt.showBottomErrorBar(getActivity(), getString(com.norvirex.norvirex.R.string.remove_player_playing_squad_error));
                        return;
                    } else if (selectedPlayer.getIsCaptain() == 1) {
                        CommonUtilsKt.showBottomErrorBar(getActivity(), getString(com.norvirex.norvirex.R.string.remove_captain_playing_squad_error));
                        return;
                    }

                    ((TeamPlayerFragment) getParentFragment()).removeFromPlayingSquad(selectedPlayer, team.getPk_teamID(), matchId, position);

                    getDialog().dismiss();
                }
            }
        });
        tvViewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this player's profile flagged as not the user's own, then closes the
                // dialog.
                Intent intent = new Intent(getActivity(), PlayerProfileActivity.class);
                intent.putExtra("myProfile", false);
                intent.putExtra("playerId", selectedPlayer.getPkPlayerId());
                getActivity().startActivity(intent);
                getDialog().dismiss();
            }
        });
        builder.setView(view);

        return builder.create();
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}

/*
 * Shows a dialog where the user picks left-hand or right-hand batting for one player, then saves
 * the choice on the server and in the local user table. newInstance packs the player and a list
 * position into arguments, and onCreate unpacks them. onCreateDialog then inflates and binds the
 * layout before anything touches the bound views. Tapping a hand card sets battingStyle and moves
 * the highlight, and OK sends an update request tagged "update_user", which onStop cancels. On
 * success the dialog closes, the user table row and the Player object get the new hand, and a
 * hosting TeamPlayerActivity receives the player back with its position.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.UpdateProfileRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.Player;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

public class BattingStyleFragment extends DialogFragment implements View.OnClickListener {
    /*Views*/
    public View dialogView;
    public Context context;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.btnOk)
    Button btnOk;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(com.norvirex.norvirex.R.id.viewLeftHand)
    View viewLeftHand;
    @BindView(com.norvirex.norvirex.R.id.viewRightHand)
    View viewRightHand;
    /**
     * The player being edited, read from the arguments in onCreate. onCreateDialog reads its name,
     * so it must be set by then, and it takes the new batting hand after a successful save.
     */
    public Player player;
    /**
     * Empty until a hand card is tapped, then "LHB" or "RHB". It is sent as the batting style,
     * written to the local table and copied onto the player.
     */
    public String battingStyle;
    /**
     * Row position in the caller's list, handed back unchanged to TeamPlayerActivity.setPlayer
     * together with the updated player.
     */
    public int position;

    /**
     * Fragment arguments are kept when the fragment is re-created, so the player and position
     * travel in a Bundle. The keys here must match the ones read in onCreate.
     */
    public static BattingStyleFragment newInstance(Player player, int position) {
        BattingStyleFragment BattingStyleFragment = new BattingStyleFragment();
        Bundle args = new Bundle();
        args.putParcelable("Selected Player", player);
        args.putInt("position", position);
        BattingStyleFragment.setArguments(args);
        return BattingStyleFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, player stays null, and onCreateDialog dereferences it when it reads
        // the name.
        if (getArguments() != null) {
            player = getArguments().getParcelable("Selected Player");
            position = getArguments().getInt("position");
        }
    }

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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * ButterKnife.bind must run first, because every bound field is null until then, including the
     * two hand cards used by populateHandOptions. The description is formatted with the player's
     * name and passed, with the name, to Utils.getSpanTextSingle. OK and Cancel go through
     * onClick, while the hand cards get their clicks from the binding class.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), com.norvirex.norvirex.R.style.CustomAlertDialogStyle);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_batting_style, null);
        Logger.d("onCreateDialog ");
        ButterKnife.bind(this, view);

        tvTitle.setText(getString(com.norvirex.norvirex.R.string.title_batting_style));
        String msg = getString(com.norvirex.norvirex.R.string.desc_bowling_style, player.getName());

        tvDesc.setText(Utils.getSpanTextSingle(getActivity(), msg, player.getName()));
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        populateHandOptions();

        dialogView = view;

        builder.setView(view);
        return builder.create();
    }

    /**
     * Restores a hand card to its unselected look: plain background, selection icon and overlay
     * hidden, elevation 4. The view must be a CardView or the cast throws.
     */
    public final void unhighlightCard(View binding) {
        CardView cardView = (CardView) binding;
        cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
        binding.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.GONE);
        binding.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4);
    }

    /**
     * Selected look: green background, selection markers shown, and elevation raised to 10 so the
     * chosen card stands above the other.
     */
    public final void highlightCard(View binding) {
        CardView cardView = (CardView) binding;
        cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.green_background_color));
        binding.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.VISIBLE);
        binding.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10);
    }

    /**
     * Both hand cards use the same child ids, imgPlayer and tvPlayerName, so the lookups are made
     * inside each card and each gets its own label and image.
     */
    public final void populateHandOptions() {
        ImageView imgLeftHand = viewLeftHand.findViewById(R.id.imgPlayer);
        ImageView imgRightHand = viewRightHand.findViewById(R.id.imgPlayer);

        com.norvirex.android.view.TextView tvLeftHand = viewLeftHand.findViewById(R.id.tvPlayerName);
        com.norvirex.android.view.TextView tvRightHand = viewRightHand.findViewById(R.id.tvPlayerName);

        tvLeftHand.setText(getString(com.norvirex.norvirex.R.string.left_hand_bat));
        tvRightHand.setText(getString(com.norvirex.norvirex.R.string.right_hand_bat));

        imgLeftHand.setImageResource(com.norvirex.norvirex.R.drawable.left_hand_bat);
        imgRightHand.setImageResource(com.norvirex.norvirex.R.drawable.right_hand_bat);
    }

    /**
     * Records "LHB", highlights the tapped card and unhighlights the other, so only one card stays
     * marked when the user switches sides.
     */
    @OnClick(com.norvirex.norvirex.R.id.viewLeftHand)
    public void viewLeftHand(View view) {
        battingStyle = "LHB";
        highlightCard(view);
        unhighlightCard(viewRightHand);
    }

    /**
     * Same as the left-hand handler, with "RHB" and the two cards swapped.
     */
    @OnClick(com.norvirex.norvirex.R.id.viewRightHand)
    public void viewRightHand(View view) {
        battingStyle = "RHB";
        highlightCard(view);
        unhighlightCard(viewLeftHand);
    }

    /**
     * Cancels any pending request under the tag that submitBattingStyle enqueues with.
     */
    @Override
    public void onStop() {
        ApiCallManager.cancelCall("update_user");
        super.onStop();
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing it after the host has saved its
     * state does not throw. Any other exception is printed, and the dialog then does not appear.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOk:
                // OK submits only once a hand has been chosen. Otherwise a toast asks for a
                // selection and the dialog stays open.
                if (!Utils.isEmptyString(battingStyle)) {
                    submitBattingStyle();
                } else {
                    Utils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_select_batting_style), 1, true);
                }
                break;
            case R.id.btnCancel:
                getDialog().dismiss();
                break;
        }
    }

    /**
     * Sends the whole profile built from the current Player fields, with only the batting style
     * taken from the dialog.
     */
    public final void submitBattingStyle() {
        // An id of 0 means no value, so city, playing role and bowling type are sent as null
        // instead of "0". For example, a city id of 0 goes as null and 12 goes as "12".
        UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest(player.getPkPlayerId(),
                player.getName(),
                player.getFkCityId() == 0 ? null : String.valueOf(player.getFkCityId()),
                player.getEmail(),
                player.getFkPlayingRoleId() == 0 ? null : String.valueOf(player.getFkPlayingRoleId()),
                battingStyle,
                player.getFkBowlingTypeId() == 0 ? null : String.valueOf(player.getFkBowlingTypeId()),
                player.getDOB());

        // This progress dialog is hidden in the callback on both the error path and the success
        // path.
        Dialog progressDialog = Utils.showProgress(getActivity(), true);

        // The tag must match the one cancelled in onStop. The request also carries the device id
        // and the app's access token.
        ApiCallManager.enqueue("update_user", NorviRex.apiClient.updateUserProfile(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), updateProfileRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponseModel) {
                Utils.hideProgress(progressDialog);
                // On error the dialog stays open, so the user can pick again or cancel.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    Utils.showToast(getActivity(), errorResponse.getMessage(), 1, false);
                    return;
                }
                // The success steps need the fragment to be attached, because they call
                // getActivity and getDialog.
                if (isAdded()) {
                    if (getDialog() != null)
                        getDialog().dismiss();
                    JsonObject jsonObject = (JsonObject) baseResponseModel.getData();
                    Logger.d("JSON " + jsonObject);

                    ContentValues values = new ContentValues();
                    values.put(NorviRexContract.UserMaster.C_BATTINGHAND, battingStyle);
                    // Sets only the batting hand column, on the local user row whose primary key
                    // equals the player's id.
                    NorviRex.getApp().database.update(NorviRexContract.UserMaster.TABLE, values, NorviRexContract.UserMaster.C_PK_USERID + "=='" + player.getPkPlayerId() + "'", null);

                    Utils.showToast(getActivity(), "Player profile successfully updated.", 2, false);

                    // Keeps the in-memory player in step with the database before it is handed
                    // back.
                    player.setBattingHand(battingStyle);


                    // Only a TeamPlayerActivity host is given the changed player. Other hosts just
                    // get the toast and the local update.
                    if (getActivity() != null && getActivity() instanceof TeamPlayerActivity) {
                        TeamPlayerActivity activity = (TeamPlayerActivity) getActivity();
                        activity.setPlayer(player, position);
                    }
                }

            }
        });
    }
}

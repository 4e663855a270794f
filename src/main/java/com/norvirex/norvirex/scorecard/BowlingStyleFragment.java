/*
 * A dialog where the user picks a bowling style for one player and saves it to the server and the
 * local database. newInstance stores the player and a list position in the arguments, and onCreate
 * reads them back. onCreateDialog builds a two-column grid of bowling types from the local
 * database, and taps on it go to adapter.setSelection. OK requires a selection and then calls
 * updateProfile. On success, updateProfile writes the bowling type id into the local user row,
 * hands the updated player and position back to the hosting activity, and dismisses. onStop
 * cancels the request under its tag.
 */
package com.norvirex.norvirex.scorecard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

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
import com.norvirex.norvirex.model.BowlingType;
import com.norvirex.norvirex.model.Player;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class BowlingStyleFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onAttach.
     */
    public Context context;
    public Player player;
    /**
     * Index the caller uses for this player; it is passed back unchanged on success.
     */
    public int position;
    public View dialogView;


    @BindView(R.id.btnOk)
    Button btnOk;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    /**
     * Created in onCreateDialog; onClick checks it for null before use.
     */
    public BowlingStyleAdapter adapter;
    @BindView(com.norvirex.norvirex.R.id.recycle_bowling_style)
    RecyclerView recycleBowlingStyle;


    public BowlingStyleFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    /**
     * The argument keys "Selected Player" and "position" must match the ones read in onCreate.
     */
    public static BowlingStyleFragment newInstance(Player player, int position) {
        BowlingStyleFragment fragment = new BowlingStyleFragment();
        Bundle args = new Bundle();
        args.putParcelable("Selected Player", player);
        args.putInt("position", position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                getDialog().dismiss();
                break;

            case R.id.btnOk:
                // Without a selection a toast is shown and the dialog stays open.
                if (adapter != null && adapter.bowlingType != null) {
                    updateProfile();
                } else {
                    Utils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_select_bowling_style), 1, true);
                }

                break;
        }

    }

    /**
     * Needs player to be set and adapter.bowlingType to be non-null, as onClick ensures.
     */
    public final void updateProfile() {

        // A city or playing role id of 0 is sent as null, and other ids as decimal text: for
        // example 0 becomes null and 12 becomes "12". The bowling type id is always sent as text.
        UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest(player.getPkPlayerId(), player.getName(),player.getFkCityId()==0?null: player.getFkCityId()+"", player.getEmail(), player.getFkPlayingRoleId()==0?null: player.getFkPlayingRoleId()+"", player.getBattingHand(), adapter.bowlingType.getPkBowlingTypeId()+"", player.getDOB());
        Logger.d("updatePlayerRequest " + updateProfileRequest);
        // The progress dialog is hidden first in the callback, for both error and success.
        Dialog progressDialog = Utils.showProgress(getActivity(), true);
        // The tag "update_user" is the one onStop passes to cancelCall.
        ApiCallManager.enqueue("update_user", NorviRex.apiClient.updateUserProfile(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), updateProfileRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                Utils.hideProgress(progressDialog);
                if (error != null) {
                    Logger.d("err " + error);
                    Utils.showToast(getActivity(), error.getMessage(), 1, false);
                } else {
                    // The response data is cast to JsonObject and only logged.
                    JsonObject data = (JsonObject) baseResponse.getData();
                    Logger.d("JSON " + data);
                    //sync user data
                    ContentValues values = new ContentValues();
                    // The selection is read again when the response arrives; if it has been
                    // cleared, neither the player nor the local row is changed.
                    if(adapter.bowlingType!=null) {
                        player.setFkBowlingTypeId(adapter.bowlingType.getPkBowlingTypeId());
                        values.put(NorviRexContract.UserMaster.C_FK_BOWLINGTYPEID, adapter.bowlingType.getPkBowlingTypeId());
                        // The where clause matches the user row whose id equals the player's id,
                        // quoted inside the string, with no selection arguments.
                        NorviRex.getApp().database.update(NorviRexContract.UserMaster.TABLE, values, NorviRexContract.UserMaster.C_PK_USERID + "=='" + player.getPkPlayerId() + "'", null);
                    }
                    Utils.showToast(getActivity(), "Player profile successfully updated.", 2, false);
                    // Only these two host activities receive the updated player; any other host
                    // gets nothing back.
                    if (getActivity() != null && getActivity() instanceof TeamPlayerActivity) {
                        ((TeamPlayerActivity) getActivity()).setPlayer(player, position);
                    } else  if (getActivity() != null && getActivity() instanceof MatchScoreCardActivity) {
                        ((MatchScoreCardActivity) getActivity()).setBowler(player, position);
                    }

                    // getDialog() may be null by the time the response arrives.
                    if(getDialog()!=null) {
                        getDialog().dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Build through newInstance: onCreateDialog reads player.getName() without a null check.
        if (getArguments() != null) {
            player = getArguments().getParcelable("Selected Player");
            position = getArguments().getInt("position");
            Logger.d("CITY " + player.getFkCityId());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), com.norvirex.norvirex.R.style.CustomAlertDialogStyle);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because the AlertDialog supplies the container.
        @SuppressLint("InflateParams") View view = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_bowling_style, null);

        Logger.d("onCreateDialog ");

        // Binding must come before tvTitle, tvDesc, the buttons and the recycler are touched
        // below.
        ButterKnife.bind(this, view);

        tvTitle.setText(getString(com.norvirex.norvirex.R.string.title_bowling_style));
        // The description is formatted with the player's name, which is also passed separately to
        // getSpanTextSingle.
        String desc = getString(com.norvirex.norvirex.R.string.desc_bowling_style, player.getName());
        tvDesc.setText(Utils.getSpanTextSingle(getActivity(), desc, player.getName()));
        ArrayList<BowlingType> bowlingTypes= NorviRex.getApp().database.getBowlingStyle(false);
        adapter = new BowlingStyleAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_bowling_style, bowlingTypes);
        // Two columns per row.
        recycleBowlingStyle.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recycleBowlingStyle.setAdapter(adapter);
        recycleBowlingStyle.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener's adapter parameter shadows the field, so the field is reached
                // through BowlingStyleFragment.this.
                BowlingStyleFragment.this.adapter.setSelection(position);
            }
        });

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        dialogView = view;

        builder.setView(view);
        return builder.create();

    }

    @Override
    public void onStop() {
        // Cancels the call that updateProfile enqueued under the same tag.
        ApiCallManager.cancelCall("update_user");
        super.onStop();
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the host's state has been
        // saved; any exception is printed and swallowed.
        try {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}

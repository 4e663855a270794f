/*
 * A dialog where the user types a note of interest in a tournament and sends it. The tournament id
 * and name come from the fragment arguments, read while the dialog is built. OK posts them, with
 * the current user and the trimmed text, as a call tagged "set_interested". Cancel dismisses the
 * dialog. The tagged call is cancelled in onStop. On success the dialog closes and a bottom
 * success bar appears.
 */
package com.norvirex.norvirex.tournament;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.TournamentInterest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.User;
import com.orhanobut.logger.Logger;

public class TournamentInterestedFragment extends DialogFragment implements View.OnClickListener {

  @BindView(R.id.btnOk)
  Button btnOk;
  @BindView(R.id.btnCancel)
  Button btnCancel;
  @BindView(com.norvirex.norvirex.R.id.edtTournamentInterest)
  EditText edtTournamentInterest;


  /**
   * Static, so it is shared by every instance; each newInstance call overwrites the title for all
   * of them.
   */
  public static String dialogTitle;
  public int dialogWidth;
  public String tournamentName;
  public int tournamentId;

  /**
   * No arguments are set here. The caller must supply a bundle with "tournament_id" and
   * "TOURNAMENT NAME" before the dialog is built, or getArguments() in onCreateDialog returns
   * null.
   */
  public static TournamentInterestedFragment newInstance(String title) {
    TournamentInterestedFragment fragment = new TournamentInterestedFragment();
    dialogTitle = title;
    return fragment;
  }

  public final void sendInterest() {

    User currentUser = NorviRex.getApp().getCurrentUser();
    // tournamentId is 0 when the argument was missing, and the typed text is trimmed, so input
    // made only of spaces is sent as an empty string.
    TournamentInterest tournamentInterest = new TournamentInterest(tournamentId, tournamentName, currentUser,edtTournamentInterest.getText().toString().trim());
    ApiCallManager
      .enqueue("set_interested", NorviRex.apiClient.setTournamentAsInterested(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), tournamentInterest), new CallbackAdapter() {
        @Override
        public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
          // On error the failure is only logged and the dialog stays open, so OK can be pressed
          // again.
          if (errorResponse != null) {
            Logger.d("err " + errorResponse);
            return;
          }
          // Fragment.getString needs an attached context and throws if the fragment has been
          // detached; the catch keeps a late response from crashing.
          try {
            if (getDialog() != null) {
              getDialog().dismiss();
            }
            CommonUtilsKt.showBottomSuccessBar(getActivity(), "", getString(com.norvirex.norvirex.R.string.request_sent));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnOk:
        sendInterest();
        break;
      case R.id.btnCancel:
        getDialog().dismiss();
        break;
    }
  }

  @Override
  public void show(FragmentManager fragmentManager, String tag) {
    // commitAllowingStateLoss lets the dialog be added even after the host has saved its state, at
    // the cost of the transaction not being restored.
    FragmentTransaction ft = fragmentManager.beginTransaction();
    ft.add(this, tag);
    ft.commitAllowingStateLoss();
  }


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, com.norvirex.norvirex.R.style.DialogStyle);
  }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(com.norvirex.norvirex.R.layout.raw_interested_tournament, null);
        ButterKnife.bind(this, layout);
        // The id defaults to 0 when the key is absent.
        tournamentId = getArguments().getInt("tournament_id", 0);
        tournamentName = getArguments().getString("TOURNAMENT NAME");
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Screen width
        dialogWidth = getActivity().getResources().getDisplayMetrics().widthPixels * 30 / 100;
        // Set layout for alert dialog builder
        alert.setView(layout);

        return alert.create();
    }

  @Override
  public void onStop() {
    // Cancelling by tag drops a pending send when the dialog stops, so its response is not handled
    // afterwards.
    ApiCallManager.cancelCall("set_interested");
    super.onStop();
  }
}

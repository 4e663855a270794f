/*
 * Shows a dialog for awarding penalty runs to one of two teams. onCreateView reads both teams from
 * the fragment arguments, fills in their names and logos, and makes each team card selectable. OK
 * passes the chosen team id and the entered runs to the hosting activity through
 * OnPenaltyRunAddListener. The caller must set arguments holding "team_A" and "team_B" before the
 * dialog is shown.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.WebViewActivity;
import com.norvirex.norvirex.model.Team;

public class PenaltyRunFragment extends DialogFragment {

  /**
   * This static field is shared by all instances. Each newInstance call overwrites it, and
   * getAppContext returns it for hiding the keyboard.
   */
  public static Context context;
  @BindView(com.norvirex.norvirex.R.id.btnHelp)
  ImageButton btnHelp;
  @BindView(R.id.etRuns)
  EditText etRuns;
  @BindView(com.norvirex.norvirex.R.id.radioGroup)
  RadioGroup radioGroup;
  @BindView(com.norvirex.norvirex.R.id.rbBattingTeam)
  RadioButton rbBattingTeam;
  @BindView(com.norvirex.norvirex.R.id.rbBowlingTeam)
  RadioButton rbBowlingTeam;
  @BindView(R.id.btnOk)
  Button btnOk;
  @BindView(R.id.btnCancel)
  Button btnCancel;
  /**
   * Zero means no team has been picked yet. OK refuses to continue while it is zero.
   */
  public int selectedTeamId = 0;


  /**
   * No arguments are attached here. The caller must add the team Bundle itself, or getArguments in
   * onCreateView returns null.
   */
  public static PenaltyRunFragment newInstance(Context ctx) {
    PenaltyRunFragment f = new PenaltyRunFragment();
    context = ctx;
    return f;
  }

  /**
   * view must be a CardView. This sets the plain background and elevation 4, and hides the
   * imgSelected and cvSelectedBackground children. selectTeam reverses each of these.
   */
  public final void unselectTeam(View view) {
    CardView cvSelectedBackground = (CardView) view;
    cvSelectedBackground.setCardBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
    view.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.GONE);
    view.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.GONE);
    cvSelectedBackground.setCardElevation(4f);
  }

  /**
   * Highlights a team card with the green background and elevation 10, and makes both selection
   * markers visible.
   */
  public final void selectTeam(View view) {
    CardView cvSelectedBackground = (CardView) view;
    cvSelectedBackground.setCardBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.green_background_color));
    view.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.VISIBLE);
    view.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
    cvSelectedBackground.setCardElevation(10.0f);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, com.norvirex.norvirex.R.style.DialogStyle);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_penalty_run, container);
    ButterKnife.bind(this, view);
    // Both Team parcelables are read without a null check, so missing arguments or keys fail here
    // or when the teams are first used.
    Bundle bundle = getArguments();
    final Team teamA = bundle.getParcelable("team_A");
    final Team teamB = bundle.getParcelable("team_B");

    btnHelp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The dialog is dismissed first, so the web page opens in place of the dialog rather than
        // behind it.
        getDialog().dismiss();
        openInAppBrowser("https://en.wikipedia.org/wiki/Extra_(cricket)#Penalty_runs");
      }
    });
    btnOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (selectedTeamId == 0) {
          Utils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_msg_please_select_any_team), 1, true);
          return;
        }
        Utils.hideKeyboard(getAppContext(), v);
        getDialog().dismiss();
        // The hosting activity must implement OnPenaltyRunAddListener, or this cast throws
        // ClassCastException.
        OnPenaltyRunAddListener runAddListener = (OnPenaltyRunAddListener) getActivity();
        // An empty field counts as 0 runs and "5" gives 5. Text that is not an integer makes
        // parseInt throw NumberFormatException.
        int runs = !etRuns.getText().toString()
            .equalsIgnoreCase("") ? Integer.parseInt(etRuns.getText().toString()) : 0;
        runAddListener.onPenaltyRunAdded(selectedTeamId,
            runs);
      }
    });

    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getDialog().dismiss();
      }
    });

    final View viewTeamA = view.findViewById(com.norvirex.norvirex.R.id.viewTeamA);
    final View viewTeamB = view.findViewById(com.norvirex.norvirex.R.id.viewTeamB);
    viewTeamA.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping a card stores that team's primary key and moves the highlight to it, so the last
        // tap decides the team.
        selectedTeamId = teamA.getPk_teamID();
        selectTeam(viewTeamA);
        unselectTeam(viewTeamB);
      }
    });
    viewTeamB.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectedTeamId = teamB.getPk_teamID();
        selectTeam(viewTeamB);
        unselectTeam(viewTeamA);
      }
    });

    ImageView imgTeamA = viewTeamA.findViewById(R.id.imgPlayer);
    ImageView imgTeamB = viewTeamB.findViewById(R.id.imgPlayer);
    TextView tvTeamA = (com.norvirex.android.view.TextView) viewTeamA.findViewById(R.id.tvPlayerName);
    TextView tvTeamB = (com.norvirex.android.view.TextView) viewTeamB.findViewById(R.id.tvPlayerName);
    tvTeamA.setText(teamA.getName());
    tvTeamB.setText(teamB.getName());
    // The logo is loaded only for a non-empty URL. Otherwise the image already in the layout
    // stays.
    if (!Utils.isEmptyString(teamA.getTeamLogoUrl())) {
      Utils.setImageFromUrl(getActivity(), teamA.getTeamLogoUrl(), imgTeamA, false, false, -1, false, null,
              "m", "team_logo/");
    }

    if (!Utils.isEmptyString(teamB.getTeamLogoUrl())) {
      Utils.setImageFromUrl(getActivity(), teamB.getTeamLogoUrl(), imgTeamB, false, false, -1, false, null,
              "m", "team_logo/");
    }

    return view;
  }

  /**
   * Opens WebViewActivity with the address under the "extra_url" extra, then plays the bottom
   * transition animation.
   */
  public void openInAppBrowser(String url) {
    Intent intent = new Intent(getActivity(), WebViewActivity.class);
    intent.putExtra("extra_url", url);
    startActivity(intent);
    Utils.activityChangeAnimationBottom(getActivity(), true);
  }

  /**
   * Committing with commitAllowingStateLoss lets the dialog be added even after the host has saved
   * its state, where a plain commit would throw. The transaction may then be lost if the host is
   * recreated.
   */
  @Override
  public void show(FragmentManager manager, String tag) {
    FragmentTransaction ft = manager.beginTransaction();
    ft.add(this, tag);
    ft.commitAllowingStateLoss();
  }

  public static Context getAppContext() {
    return context;
  }

  /**
   * Implemented by the hosting activity. It receives the selected team's primary key and the run
   * count, which is 0 when the field is left blank.
   */
  public interface OnPenaltyRunAddListener {
    void onPenaltyRunAdded(int teamId, int runs);
  }
}

/*
 * Fills a team info screen that reuses the player info layout. onCreateView inflates
 * fragment_team_info and binds the view fields with ButterKnife. onViewCreated reads teamId from
 * the host activity's intent, hides the rows that do not apply, relabels the run, wicket and date
 * titles, and starts loadInfo. loadInfo fetches the team profile info and hands it to bind, which
 * reveals mainLinear and fills the fields. The unbinder is created in onCreateView and released in
 * onDestroyView, so the view fields are usable only between those two calls.
 */
package com.norvirex.norvirex.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Team;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Info tab of the team profile (TeamDetailProfileActivity, "teamId" extra): where the team plays,
 * when it was created, its captain, and its boundary counts, read from the team profile info
 * API. The player-only rows of the shared info layout (batting/bowling style, catches, email,
 * QR code, innings) are hidden.
 */
public class PlayerInfoFragment extends Fragment {

    TextView tvMatches;
    /**
     * tvRun and tvWicket show the team's fours and sixes here, under relabelled titles.
     */
    TextView tvRun;
    TextView tvWicket;
    TextView tvCatches;
    TextView tvLocation;
    TextView tvDOB;
    TextView tvEmail;
    TextView tvBowlingStyle;
    TextView tvBattingStyle;
    TextView tvPlayingRole;
    TextView tvRunTitle;
    TextView tvWicketTitle;
    TextView tvTitleDOBTitle;
    CardView cardCatch;
    LinearLayout layoutBowlingStyle;
    LinearLayout layoutBattingStyle;
    LinearLayout layoutPlayingRole;
    LinearLayout lnrTopMatch;
    LinearLayout mainLinear;
    RelativeLayout rltInningsOf;
    RecyclerView rvInningsOf;
    CardView cardQrCode;
    ImageView ivFullScreen;
    ImageView ivShare;
    ImageView ivQrCode;

    public Unbinder unbinder;
    /**
     * Stays empty when the intent has no "teamId", and then no request is made.
     */
    public String teamId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null && getActivity().getIntent().hasExtra("teamId")) {
            // String.valueOf accepts an extra of any type, so a numeric id such as 42 becomes
            // "42".
            teamId = String.valueOf(getActivity().getIntent().getExtras().get("teamId"));
        }
        layoutBattingStyle.setVisibility(View.GONE);
        layoutBowlingStyle.setVisibility(View.GONE);
        cardCatch.setVisibility(View.GONE);
        cardQrCode.setVisibility(View.GONE);
        rltInningsOf.setVisibility(View.GONE);
        tvEmail.setVisibility(View.GONE);
        tvRunTitle.setText(getString(R.string.m2_fours));
        tvWicketTitle.setText(getString(R.string.m2_sixes));
        tvTitleDOBTitle.setText(getString(R.string.m2_created_on));
        // Kept hidden until data arrives, so the unfilled layout is not shown while loading or
        // after an error.
        mainLinear.setVisibility(View.GONE);
        if (!Utils.isEmptyString(teamId)) {
            loadInfo();
        }
    }

    public final void loadInfo() {
        // The call tag includes teamId, so each team's request has its own tag.
        ApiCallManager.enqueue("team_profile_info_" + teamId, NorviRex.apiClient.getTeamProfileInfo(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), teamId, -1), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                // The response may arrive after the fragment is detached; the views are then left
                // alone.
                if (!isAdded()) {
                    return;
                }
                // Errors are only logged, and the info section stays hidden.
                if (err != null) {
                    Logger.d("err " + err);
                    return;
                }
                // Any exception is printed and nothing is shown, including a JSON error or a null
                // response.
                try {
                    JSONObject json = response.getJsonObject();
                    bind(new Team(json), json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void bind(Team team, JSONObject json) {
        mainLinear.setVisibility(View.VISIBLE);
        tvLocation.setText(team.getCityName());
        tvDOB.setText(Utils.isEmptyString(team.getCreatedDate()) ? "-" : team.getCreatedDate());
        tvPlayingRole.setText(team.getCaptainName());
        // The captain row is hidden when the name is empty.
        layoutPlayingRole.setVisibility(Utils.isEmptyString(team.getCaptainName()) ? View.GONE : View.VISIBLE);
        tvRun.setText(String.valueOf(team.getFours()));
        tvWicket.setText(String.valueOf(team.getSixs()));
        // optInt gives -1 when "total_matches" is missing or not numeric. In that case the row is
        // hidden and "0" is set as its text; a value of 12 shows the row with "12".
        int matches = json.optInt("total_matches", -1);
        lnrTopMatch.setVisibility(matches >= 0 ? View.VISIBLE : View.GONE);
        tvMatches.setText(String.valueOf(Math.max(matches, 0)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is null only if onCreateView did not complete the bind; unbinding twice
        // would throw.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}

/*
 * Shows the score board's mini scorecard in a scrollable summary card: the host pushes each
 * scorecard through bindNewData, which fills the team, score, summary and tournament views, builds
 * shareText and, when hosted by ScoreBoardActivity, hands the same JSON on to the board's setters.
 * lastData caches the latest scorecard, so a push that arrives before the view exists is bound
 * later in onViewCreated; with nothing cached the view asks the board for one through
 * refreshScore. Viewer counts, rate-button visibility and bottom padding are set by separate calls
 * from the host.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.insights.LiveMatchInsightsActivityKt;
import com.norvirex.norvirex.insights.PastMatchInsightActivityKT;
import com.norvirex.norvirex.model.MatchInning;
import com.norvirex.norvirex.model.StreamDetails;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Summary tab (index 1) of the score board. It shows the mini scorecard the activity pushes in
 * (bindNewData, from the API or the live MQTT topic): both teams with their innings scores, the
 * match summary line and the tournament; plus live/total viewers, the rate-the-officials action
 * and the insights button.
 */
public class SummaryFragment extends Fragment {

    public View layViews;
    public Button btnViewInsights;
    /**
     * Cached "rate this match" option; the score board clears it when the rating rights change.
     */
    public JSONObject ratingOption;
    public String shareText;
    public String tournamentName;

    public TextView tvTeamA, tvTeamAScore, tvTeamB, tvTeamBScore, tvSummary, tvTournament, tvLiveViews, tvTotalViews;
    public View btnRate, btnMore;
    public NestedScrollView scrollView;
    public JSONObject lastData;
    public boolean userCanRate = false;
    /**
     * Read from the host activity's "match_id" extra when the view is created, 0 when absent, and
     * passed on to the insights screen.
     */
    public int matchId;
    /** Set once a mini scorecard has been handed to the score board; later ones come from the live topic. */
    public boolean bound = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up by hand from fragment_summary_live; every id here must exist there,
        // since the fields are used later without null checks.
        View view = inflater.inflate(R.layout.fragment_summary_live, container, false);
        scrollView = view.findViewById(R.id.scrollView);
        layViews = view.findViewById(R.id.layViews);
        btnViewInsights = view.findViewById(R.id.btnViewInsights);
        tvTeamA = view.findViewById(R.id.tvTeamA);
        tvTeamAScore = view.findViewById(R.id.tvTeamAScore);
        tvTeamB = view.findViewById(R.id.tvTeamB);
        tvTeamBScore = view.findViewById(R.id.tvTeamBScore);
        tvSummary = view.findViewById(R.id.tvSummary);
        tvTournament = view.findViewById(R.id.tvTournament);
        tvLiveViews = view.findViewById(R.id.tvLiveViews);
        tvTotalViews = view.findViewById(R.id.tvTotalViews);
        btnRate = view.findViewById(R.id.btnRate);
        btnMore = view.findViewById(R.id.btnMore);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        matchId = requireActivity().getIntent().getIntExtra("match_id", 0);
        btnViewInsights.setOnClickListener(v -> gotoMatchInside("LIVE_MATCH_INSIGHTS"));
        // The rate button only switches the score board's pager to its first page; outside
        // ScoreBoardActivity a tap does nothing.
        btnRate.setOnClickListener(v -> {
            if (getActivity() instanceof ScoreBoardActivity) {
                ((ScoreBoardActivity) getActivity()).viewPager.setCurrentItem(0);
            }
        });
        // The bottom sheet gets lastData, which is still null when no scorecard has arrived yet.
        btnMore.setOnClickListener(v -> ScoreCardMoreBottomSheetFragment.Companion.newInstance(lastData).show(getChildFragmentManager(), "more"));
        // userCanRate may have been set by setUserCanRate before this view existed, so the
        // visibility is applied again here.
        btnRate.setVisibility(userCanRate ? View.VISIBLE : View.GONE);
        // Viewer counts stay hidden until bindLiveViews or bindTotalViews receives a non-empty
        // value.
        layViews.setVisibility(View.GONE);
        // A cached scorecard, for example one pushed while the view was not yet created, is bound
        // right away instead of fetching again.
        if (lastData != null) {
            bindNewData(lastData);
        } else {
            refreshScore();
        }
    }

    /**
     * Binds a mini scorecard: {team_a: {name, innings[]}, team_b: {...}, match_summary: {summary},
     * tournament_name, ground_name, city_name}.
     */
    public void bindNewData(JSONObject data) {
        // Accepts both the API envelope and the bare object: {"data":{...}} is unwrapped to the
        // inner object, anything else is used as is.
        JSONObject json = data.optJSONObject("data") != null ? data.optJSONObject("data") : data;
        // Cached before the view check so a scorecard arriving while the view is gone is not lost.
        lastData = json;
        if (!isAdded() || getView() == null) {
            return;
        }
        JSONObject teamA = json.optJSONObject("team_a");
        JSONObject teamB = json.optJSONObject("team_b");
        String teamAName = teamA != null ? teamA.optString("name") : "";
        String teamBName = teamB != null ? teamB.optString("name") : "";
        String scoreA = inningsText(teamA, teamAName);
        String scoreB = inningsText(teamB, teamBName);
        tvTeamA.setText(teamAName);
        tvTeamB.setText(teamBName);
        tvTeamAScore.setText(scoreA);
        tvTeamBScore.setText(scoreB);
        JSONObject summary = json.optJSONObject("match_summary");
        // match_summary may be an object holding summary or a plain string; both end up in
        // summaryText.
        String summaryText = summary != null ? summary.optString("summary") : json.optString("match_summary");
        tvSummary.setText(summaryText);
        tvSummary.setVisibility(Utils.isEmptyString(summaryText) ? View.GONE : View.VISIBLE);
        tournamentName = json.optString("tournament_name");
        tvTournament.setText(tournamentName);
        tvTournament.setVisibility(Utils.isEmptyString(tournamentName) ? View.GONE : View.VISIBLE);
        StringBuilder text = new StringBuilder();
        // With team names Lions and Tigers and score texts S1 and S2 this gives "Lions S1  VS
        // Tigers S2", plus a newline and the summary when there is one.
        text.append(teamAName).append(" ").append(scoreA).append("  VS  ").append(teamBName).append(" ").append(scoreB);
        if (!Utils.isEmptyString(summaryText)) {
            text.append("\n").append(summaryText);
        }
        shareText = text.toString();
        if (getActivity() instanceof ScoreBoardActivity) {
            // the score board takes its teams, info, menus and stream from the same mini scorecard
            ScoreBoardActivity board = (ScoreBoardActivity) getActivity();
            ArrayList<StreamDetails> streams = new ArrayList<>();
            JSONArray streamArray = json.optJSONArray("stream_details");
            // A missing stream_details array leaves streams empty; each element is converted to
            // StreamDetails through its JSON text.
            for (int i = 0; streamArray != null && i < streamArray.length(); i++) {
                streams.add(new Gson().fromJson(streamArray.optJSONObject(i).toString(), StreamDetails.class));
            }
            board.isInReview = json.optInt("is_in_review");
            board.setTeams(teamA != null ? teamA.optInt("id") : 0, teamB != null ? teamB.optInt("id") : 0,
                    json.optInt("tournament_id"), json.optInt("current_inning"), json);
            // bound tells the board whether a scorecard was already handed over before this one.
            board.setInfoDetails(json, bound);
            board.updatePagerAdapter(teamAName + " vs " + teamBName);
            board.setTournamentOptionMenu(json.optInt("tournament_id"));
            board.setStreamingOptionMenu(json.optInt("is_live_streaming_pro_plan"), json.optInt("is_live_streaming_purchased"),
                    json.optInt("live_streaming_purchased_id"), json.optInt("live_streaming_purchased_plan_inning"));
            board.setMatchInning(json.optInt("current_inning"), json.optString("innings_number"), json.optString("last_sync_label"), streams, json.optInt("match_inning"));
            board.setStreamingUI(streams);
            // The match settings are requested only for the first scorecard, before bound is set
            // below.
            if (!bound) {
                board.getMatchSetting(json.optInt("tournament_id"));
            }
            bound = true;
        }
    }

    /**
     * Builds one team's score line: with no innings it falls back to the team's trimmed summary;
     * otherwise each inning's score summary is joined with " & ", its over summary appended after
     * a space when present. Two innings give "S1 O1 & S2 O2"; null entries are skipped, and the
     * separator is added only once something is written, so a skipped first entry leaves no
     * leading " & ".
     */
    private String inningsText(JSONObject team, String teamName) {
        if (team == null) {
            return "";
        }
        JSONArray innings = team.optJSONArray("innings");
        if (innings == null || innings.length() == 0) {
            return team.optString("summary").trim();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < innings.length(); i++) {
            JSONObject item = innings.optJSONObject(i);
            if (item == null) {
                continue;
            }
            MatchInning inning = new MatchInning(item, teamName);
            if (sb.length() > 0) {
                sb.append(" & ");
            }
            sb.append(inning.getScoreSummary());
            if (!Utils.isEmptyString(inning.getOverSummary())) {
                sb.append(" ").append(inning.getOverSummary());
            }
        }
        return sb.toString();
    }

    /**
     * Asks the score board for a fresh mini scorecard; the answer comes back through bindNewData.
     */
    public void refreshScore() {
        if (getActivity() instanceof ScoreBoardActivity) {
            ((ScoreBoardActivity) getActivity()).fetchMiniScorecard();
        }
    }

    /**
     * Called once the match is over: the result is loaded again with the final scores.
     */
    public void setMatchPastResult() {
        btnRate.setVisibility(userCanRate ? View.VISIBLE : View.GONE);
        refreshScore();
    }

    public void setUserCanRate(boolean canRate) {
        userCanRate = canRate;
        // Clears the cached rating option whenever the rating right is set, even to the same
        // value.
        ratingOption = null;
        // btnRate is null before onCreateView; then only the flag is kept and onViewCreated
        // applies it.
        if (btnRate != null) {
            btnRate.setVisibility(canRate ? View.VISIBLE : View.GONE);
        }
    }

    public void bindLiveViews(String liveViews) {
        // Empty counts are ignored, so earlier values stay shown; the first non-empty one reveals
        // the views row.
        if (!isAdded() || Utils.isEmptyString(liveViews)) {
            return;
        }
        layViews.setVisibility(View.VISIBLE);
        tvLiveViews.setText(getString(R.string.m2_live_views, liveViews));
    }

    public void bindTotalViews(String totalViews) {
        if (!isAdded() || Utils.isEmptyString(totalViews)) {
            return;
        }
        layViews.setVisibility(View.VISIBLE);
        tvTotalViews.setText(getString(R.string.m2_total_views, totalViews));
    }

    /**
     * Opens the insights of this match; type is the insights section the caller asked for.
     */
    public void gotoMatchInside(String type) {
        if (getActivity() == null) {
            return;
        }
        // A match that is over has its past-match insights.
        boolean isPast = getActivity() instanceof ScoreBoardActivity && !((ScoreBoardActivity) getActivity()).isLivematch;
        Intent intent = new Intent(getActivity(), isPast ? PastMatchInsightActivityKT.class : LiveMatchInsightsActivityKt.class);
        intent.putExtra("match_id", matchId);
        intent.putExtra("pro_from_tag", type);
        startActivity(intent);
        Utils.activityChangeAnimationSlide(getActivity(), true);
    }

    /**
     * The summary drawn into a bitmap, for sharing.
     */
    public Bitmap shareBitmap() {
        // Draws the scroll view's child, which is laid out at full content height, so the whole
        // summary is captured, not just the visible part.
        View content = scrollView != null && scrollView.getChildCount() > 0 ? scrollView.getChildAt(0) : getView();
        // Returns null before layout, while the width or height is still 0, since a bitmap cannot
        // be created with a zero size.
        if (content == null || content.getWidth() == 0 || content.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bitmap starts transparent, so it is filled white first; otherwise the areas the
        // views leave undrawn would stay transparent in the shared image.
        canvas.drawColor(getResources().getColor(R.color.white));
        content.draw(canvas);
        return bitmap;
    }

    /**
     * Keeps the last card clear of the bottom bar of the score board.
     */
    public void updateBottomPadding() {
        if (scrollView != null) {
            // Replaces any existing padding with 0 on three sides and 60dp at the bottom.
            scrollView.setPadding(0, 0, 0, Utils.convertDp2Pixels(getActivity(), 60));
        }
    }
}

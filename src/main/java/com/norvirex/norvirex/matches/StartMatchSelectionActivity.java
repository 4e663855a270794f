/*
 * Lets the user choose between an individual match and a tournament match. For a tournament match
 * the user picks one tournament from the list passed in and one of its rounds fetched from the
 * server, and onNext then opens the next screen. onCreate wires the two lists and the type cards,
 * and selectType switches which sections are visible. loadRounds refills the shared rounds list
 * after each tournament pick, and onNext reads the tournament selection from its adapter and the
 * round from each Round's selected flag. Until the round reply arrives there is nothing to pick,
 * so onNext reports a missing round.
 */
package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonArray;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Round;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.tournament.AddRoundAdapterKt;
import com.norvirex.norvirex.tournament.ScheduleMatchAutoActivity;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import butterknife.ButterKnife;

/**
 * First step of starting (or scheduling) a match for a tournament scorer: individual match or a
 * match of one of the scorer's tournaments ("tournaments" extra). For a tournament match the
 * tournament and then its round are picked, and Next opens the start match form (or, with
 * extra_is_auto_schedule, the automatic scheduler).
 */
public class StartMatchSelectionActivity extends MultiLingualBaseActivity {

    NestedScrollView nestedScrollView;
    CardView cardTournament;
    CardView cardIndividual;
    CircleImageView ivIndividual;
    CircleImageView ivTournament;
    RecyclerView recyclerViewTournament;
    RecyclerView recyclerViewRound;
    RelativeLayout relRound;
    RelativeLayout relTour;
    TextView txt_round_error;
    TextView txt_condition;
    TextView txt_tournament_error;
    Button btn_next;
    LinearLayout lnrTypeOfMatch;
    TextView txtTitle;

    /**
     * Filled once from the "tournaments" extra and never reassigned, so click positions index it
     * directly; the tournament adapter is built over this same list.
     */
    public ArrayList<TournamentModel> tournaments = new ArrayList<>();
    /**
     * Shared by loadRounds, the round click listener and onNext; cleared at the start of each load
     * so it holds only rounds fetched for the latest picked tournament.
     */
    public ArrayList<Round> rounds = new ArrayList<>();
    public TournamentSelectionActivity.TournamentAdapter tournamentAdapter;
    /**
     * Null while no rounds are loaded, so the round click listener ignores taps made during a
     * load.
     */
    public AddRoundAdapterKt roundAdapter;
    public boolean isTournamentMatch = false;
    /**
     * True when is_from_tournament is true or extra_is_auto_schedule is present with any value;
     * then the type choice is hidden and the first tournament is preselected.
     */
    public boolean isFromTournament = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_match_selection);
        ButterKnife.bind(this);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // isSchedule tests the same two extras as isFromTournament, so the schedule title always
        // goes with the tournament-only flow.
        setTitle(getString(isSchedule() ? R.string.schedule_match_manual : R.string.menu_start_a_match));

        // A missing extra leaves the list empty; with an empty list a tournament match cannot get
        // past onNext, which needs a selected tournament.
        ArrayList<TournamentModel> list = getIntent().getParcelableArrayListExtra("tournaments");
        if (list != null) {
            tournaments.addAll(list);
        }
        isFromTournament = getIntent().getBooleanExtra("is_from_tournament", false) || getIntent().hasExtra("extra_is_auto_schedule");

        recyclerViewTournament.setLayoutManager(new LinearLayoutManager(this));
        tournamentAdapter = new TournamentSelectionActivity.TournamentAdapter(R.layout.raw_tournament_selection, tournaments);
        recyclerViewTournament.setAdapter(tournamentAdapter);
        recyclerViewTournament.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores touch positions outside the list, such as a negative one when the touch
                // lands on no item.
                if (position < 0 || position >= tournaments.size()) {
                    return;
                }
                // Picking a tournament starts a new round load, which drops any round chosen for
                // the previous tournament.
                tournamentAdapter.select(position);
                txt_tournament_error.setVisibility(View.GONE);
                loadRounds(tournaments.get(position).getTournamentId());
            }
        });
        recyclerViewRound.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewRound.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (roundAdapter == null || position < 0 || position >= rounds.size()) {
                    return;
                }
                // Single choice: the previous pick is cleared first.
                for (Round r : rounds) {
                    r.setSelected(false);
                }
                // onNext finds the chosen round only through Round.isSelected, so this call is
                // what makes the pick count.
                roundAdapter.onRoundClick(position, rounds.get(position));
                txt_round_error.setVisibility(View.GONE);
            }
        });

        cardIndividual.setOnClickListener(v -> selectType(false));
        cardTournament.setOnClickListener(v -> selectType(true));
        btn_next.setOnClickListener(v -> onNext());

        // Coming from a tournament screen, the tournament is already known: only the round is asked.
        if (isFromTournament && tournaments.size() > 0) {
            lnrTypeOfMatch.setVisibility(View.GONE);
            txt_condition.setVisibility(View.GONE);
            // The tournament section is shown before selecting index 0; rounds is still empty
            // here, so the round section stays hidden until loadRounds gets its reply.
            selectType(true);
            tournamentAdapter.select(0);
            loadRounds(tournaments.get(0).getTournamentId());
        } else {
            selectType(false);
        }
    }

    private boolean isSchedule() {
        return getIntent().hasExtra("extra_is_auto_schedule") || getIntent().getBooleanExtra("is_from_tournament", false);
    }

    /**
     * Besides colouring the cards, shows the round section only when rounds exist, so switching
     * back to tournament after a successful load shows the loaded list again.
     */
    public final void selectType(boolean tournament) {
        isTournamentMatch = tournament;
        cardTournament.setCardBackgroundColor(ContextCompat.getColor(this, tournament ? R.color.green_background_color : R.color.white));
        cardIndividual.setCardBackgroundColor(ContextCompat.getColor(this, tournament ? R.color.white : R.color.green_background_color));
        relTour.setVisibility(tournament ? View.VISIBLE : View.GONE);
        relRound.setVisibility(tournament && !rounds.isEmpty() ? View.VISIBLE : View.GONE);
        txtTitle.setText(getString(tournament ? R.string.m2_select_tournament : R.string.individual_match));
    }

    /**
     * Round state is reset before the request, so onNext and the round listener find nothing
     * selectable while loading; the progress dialog is hidden on every reply.
     */
    public final void loadRounds(int tournamentId) {
        rounds.clear();
        roundAdapter = null;
        recyclerViewRound.setAdapter(null);
        relRound.setVisibility(View.GONE);
        final android.app.Dialog dialog = Utils.showProgress(this, true);
        ApiCallManager.enqueue("get_rounds_for_start_match", NorviRex.apiClient.getTournamentRound(Utils.udid(this),
                NorviRex.getApp().getAccessToken(), tournamentId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                Utils.hideProgress(dialog);
                // The reply can arrive after the screen has started closing; in that case no views
                // are touched.
                if (isFinishing()) {
                    return;
                }
                // A failed request shows the error inside the round section, which is made visible
                // so the message can be seen; rounds stays empty.
                if (err != null) {
                    Logger.d("err " + err);
                    txt_round_error.setText(err.getMessage());
                    txt_round_error.setVisibility(View.VISIBLE);
                    relRound.setVisibility(View.VISIBLE);
                    return;
                }
                try {
                    // The data arrives as a Gson JsonArray and is re-parsed with org.json, because
                    // Round is built from a JSONObject; on a parse error the rounds added before
                    // it stay in the list.
                    JSONArray array = new JSONArray(((JsonArray) response.getData()).toString());
                    for (int i = 0; i < array.length(); i++) {
                        rounds.add(new Round(array.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                relRound.setVisibility(View.VISIBLE);
                // An empty reply, such as a tournament with no rounds yet, shows the add-rounds
                // message instead of a list.
                if (rounds.isEmpty()) {
                    txt_round_error.setText(getString(R.string.add_Rounds_msg));
                    txt_round_error.setVisibility(View.VISIBLE);
                } else {
                    txt_round_error.setVisibility(View.GONE);
                    // The adapter wraps the shared rounds list itself, so selection flags set
                    // through it are the ones onNext scans.
                    roundAdapter = new AddRoundAdapterKt(R.layout.raw_add_rounds, rounds, StartMatchSelectionActivity.this, true, false);
                    recyclerViewRound.setAdapter(roundAdapter);
                }
            }
        });
    }

    /**
     * Individual matches go straight to the start form with no extras. A tournament match needs
     * both a selected tournament and a selected round; each missing one shows its error and
     * scrolls to its section instead of leaving.
     */
    public final void onNext() {
        if (!isTournamentMatch) {
            Intent intent = new Intent(this, StartMatchActivityNew.class);
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
            finish();
            return;
        }
        TournamentModel tournament = tournamentAdapter.getSelected();
        if (tournament == null) {
            txt_tournament_error.setVisibility(View.VISIBLE);
            nestedScrollView.smoothScrollTo(0, relTour.getTop());
            return;
        }
        Round round = null;
        // Takes the first round whose selected flag is set.
        for (Round r : rounds) {
            if (r.isSelected()) {
                round = r;
                break;
            }
        }
        if (round == null) {
            txt_round_error.setText(getString(R.string.m2_error_select_round));
            txt_round_error.setVisibility(View.VISIBLE);
            nestedScrollView.smoothScrollTo(0, relRound.getTop());
            return;
        }
        Intent intent;
        // The automatic scheduler is chosen only when extra_is_auto_schedule is true; if the extra
        // is present but false, the flow still counts as scheduling and goes to the manual form
        // below.
        if (getIntent().getBooleanExtra("extra_is_auto_schedule", false)) {
            intent = new Intent(this, ScheduleMatchAutoActivity.class);
            intent.putExtra("teams", getIntent().getIntExtra("teams", 0));
            intent.putExtra("extra_tournament_data", tournament);
            // The whole rounds list is passed along, together with the chosen round's name.
            intent.putExtra("extra_tournament_rounds", rounds);
            intent.putExtra("extra_tournament_round_name", round.getRoundName());
        } else {
            intent = new Intent(this, StartMatchActivityNew.class);
            intent.putExtra("is_tournament_match", true);
            // Marks the form as scheduling under the same extras test as isSchedule.
            if (getIntent().hasExtra("extra_is_auto_schedule") || getIntent().getBooleanExtra("is_from_tournament", false)) {
                intent.putExtra("extra_is_schedule", true);
            }
        }
        // Both destinations receive the tournament id and round id.
        intent.putExtra("tournament_id", tournament.getTournamentId());
        intent.putExtra("tournament_round_id", round.getRoundId());
        startActivity(intent);
        Utils.activityChangeAnimationSlide(this, true);
        // Finishing removes this screen, so pressing back on the next screen skips it.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        Utils.activityChangeAnimationSlide(this, false);
    }
}

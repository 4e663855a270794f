/*
 * Shows a leaderboard list for one of three award picks, chosen by the integer extra "position": 0
 * uses StateType.MVP, 1 uses BATTING and 2 uses BOWLING, each with its own title. The list
 * fragment is added to layContainer, and half a second later it is given two empty lists and has
 * both of its filter spinners hidden. A chosen entry is stored through setTournamentHero, which
 * also makes the Done button visible. Done returns RESULT_OK with that entry under a result key
 * that depends on the same position value, then closes the screen.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.model.LeaderBoardModel;

import java.util.ArrayList;

public class TournamentHeroesSelectionActivity extends MultiLingualBaseActivity {
    @BindView(R.id.btnDone)
    Button btnDone;
    /**
     * The entry stored by the latest setTournamentHero call; it stays null until then, and Done
     * then puts a null extra.
     */
    public LeaderBoardModel tournamentHero;
    /**
     * Overwritten in onCreate with the "position" extra; the Done handler reads it to pick the
     * result key, so the default of 1 never survives onCreate.
     */
    public int selectionType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_moments_of_match);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        // getExtras() must not be null here; if "position" is absent, Bundle.getInt gives 0 and
        // the tournament hero branch runs.
        int pos = getIntent().getExtras().getInt("position");
        selectionType = pos;

        // A position other than 0, 1 or 2 adds no fragment and sets no title, and Done then
        // returns an intent with no extra.
        if (pos == 0) { //Tournament Hero
            setTitle(getString(com.norvirex.norvirex.R.string.tournament_hero_selection_title));
            LeaderBoardListFragment heroList = LeaderBoardListFragment.newInstance(StateType.MVP);
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.add(com.norvirex.norvirex.R.id.layContainer, heroList);
            mTransaction.commit();
            // commit() schedules the transaction rather than running it at once, so the fragment
            // is touched only after the delay and only if isAdded() is true by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (heroList.isAdded()) {
                        // Both lists are empty, so the fragment starts with no rows.
                        heroList.setData(new ArrayList<>(), new ArrayList<>());
                        heroList.spinnerFilterTeam.setVisibility(View.GONE);
                        heroList.spinnerFilter.setVisibility(View.GONE);


                    }


                }
            }, 500);
        } else if (pos == 1) { //Best batsmen
            setTitle(getString(com.norvirex.norvirex.R.string.tournament_batsman_selection_title));
            LeaderBoardListFragment heroList = LeaderBoardListFragment.newInstance(StateType.BATTING);
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.add(com.norvirex.norvirex.R.id.layContainer, heroList);
            mTransaction.commit();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (heroList.isAdded()) {
                        heroList.setData(new ArrayList<>(), new ArrayList<>());
                        heroList.spinnerFilterTeam.setVisibility(View.GONE);
                        heroList.spinnerFilter.setVisibility(View.GONE);


                    }


                }
            }, 500);
        } else if (pos == 2) { // Best bowler
            setTitle(getString(com.norvirex.norvirex.R.string.tournament_bowler_selection_title));
            LeaderBoardListFragment heroList = LeaderBoardListFragment.newInstance(StateType.BOWLING);
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.add(com.norvirex.norvirex.R.id.layContainer, heroList);
            mTransaction.commit();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (heroList.isAdded()) {
                        heroList.setData(new ArrayList<>(), new ArrayList<>());
                        heroList.spinnerFilterTeam.setVisibility(View.GONE);
                        heroList.spinnerFilter.setVisibility(View.GONE);


                    }

                }
            }, 500);
        }

        // The result key follows selectionType: 0 gives "extra_tournament_hero", 1 gives
        // "extra_best_batsman" and 2 gives "extra_best_bowler", all carrying the same
        // tournamentHero field.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (selectionType == 0) {
                    intent.putExtra("extra_tournament_hero", tournamentHero);
                } else if (selectionType == 1) {
                    intent.putExtra("extra_best_batsman", tournamentHero);
                } else if (selectionType == 2) {
                    intent.putExtra("extra_best_bowler", tournamentHero);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen without setting a result, and super is still called for
        // every item.
        if (item.getItemId() == android.R.id.home) {

            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call replaces the stored entry, so Done returns only the most recent one.
     */
    public void setTournamentHero(LeaderBoardModel tournamentHero) {
        btnDone.setVisibility(View.VISIBLE);
        this.tournamentHero = tournamentHero;
    }
}

package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.R;

/**
 * "My teams" screen opened from the home and feed flows with MainActivity=true. It hosts
 * MyTeamsFragment in fragment_container; the create button (and the fragment's empty-state
 * button) swaps in the add-team form on the back stack. tournamentId comes from the
 * tournament_id extra, or from the tournament the scorer picks before adding a team.
 */
public class MyMatchTeamSelection extends MultiLingualBaseActivity implements AddOrSearchTeamFragment.OnAddTeamFromSearchListener {

    public Button btnCreateTeam;
    public int tournamentId = 0;
    /**
     * Set by the add-team forms before they create a team, so the list is reloaded on return.
     */
    public boolean isTeamAdded = false;
    public MyTeamsFragment myTeamsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_match_team_selection);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        String title = getIntent().getStringExtra("activity_title");
        setTitle(Utils.isEmptyString(title) ? getString(R.string.title_teams) : title);
        tournamentId = getIntent().getIntExtra("tournament_id", 0);

        btnCreateTeam = findViewById(R.id.btnCreateTeam);
        btnCreateTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myTeamsFragment == null || !myTeamsFragment.isAdded()) {
                    return;
                }
                btnCreateTeam.setVisibility(View.GONE);
                // With a tournament already known the form opens at once; otherwise a scorer
                // first picks one of their tournaments.
                if (tournamentId > 0) {
                    myTeamsFragment.replaceWithAddTeamFragment();
                } else {
                    myTeamsFragment.fetchTournamentsForScorer();
                }
            }
        });

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    btnCreateTeam.setVisibility(View.VISIBLE);
                    if (isTeamAdded && myTeamsFragment != null && myTeamsFragment.isAdded()) {
                        isTeamAdded = false;
                        myTeamsFragment.setTeamsData(false);
                    }
                } else {
                    btnCreateTeam.setVisibility(View.GONE);
                }
            }
        });
        // A tournament picked in MyTeamsFragment (request 13) is taken over before the add-team
        // form reads it.
        getSupportFragmentManager().addFragmentOnAttachListener((fm, fragment) -> {
            if (!(fragment instanceof MyTeamsFragment) && MyTeamsFragment.tournamentId > 0
                    && !getIntent().hasExtra("tournament_id")) {
                tournamentId = MyTeamsFragment.tournamentId;
            }
        });

        if (savedInstanceState == null) {
            myTeamsFragment = new MyTeamsFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, myTeamsFragment, MyTeamsFragment.fragmentTag)
                    .commit();
        } else {
            Fragment f = getSupportFragmentManager().findFragmentByTag(MyTeamsFragment.fragmentTag);
            if (f instanceof MyTeamsFragment) {
                myTeamsFragment = (MyTeamsFragment) f;
            }
        }
        // The list fragment only loads when told to, once its views exist.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (myTeamsFragment != null && myTeamsFragment.isAdded() && !isFinishing()) {
                    myTeamsFragment.setTeamsData(false);
                }
            }
        });
    }

    @Override
    public void onAddTeamFromSearch(String name) {
        if (myTeamsFragment != null && myTeamsFragment.isAdded()) {
            myTeamsFragment.replaceWithAddTeamFragment();
        }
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
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        Utils.hideSoftKeyboard(this);
        finish();
        Utils.activityChangeAnimationSlide(this, false);
    }
}

/*
 * Lets the user pick a captain, and optionally a wicket keeper and a substitute, for one team from
 * player lists passed in the starting intent, and returns the picks as an activity result.
 * onCreate reads the intent, builds a two- or three-tab pager of SquadListFragment pages and,
 * after a short delay, fills the captain page. Each page is bound to its list and incoming id at
 * most once, by loadFragmentForTab, when its tab is selected or before a result is built. The done
 * button, back and up all build the same result from the bound pages, falling back to the incoming
 * ids for pages never opened.
 */
package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class CaptainSelectionActivity extends MultiLingualBaseActivity implements TabLayout.OnTabSelectedListener {

    public int gravity = Gravity.START;

    @BindView(R.id.btnDonePlayingSquad)
    Button btnDonePlayingSquad;
    @BindView(com.norvirex.andhra.R.id.viewPager)
    ViewPager viewPager;
    @BindView(com.norvirex.andhra.R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.recyclerCaptain)
    RecyclerView recyclerCaptain;
    @BindView(R.id.recyclerWicketKeeper)
    RecyclerView recyclerWicketKeeper;
    @BindView(R.id.recyclerSubstitute)
    RecyclerView recyclerSubstitute;
    @BindView(R.id.laySubstitute)
    LinearLayout laySubstitute;

    public ArrayList<Player> playerList;
    public ArrayList<Player> substitutePlayers;
    public ArrayList<Player> keeperPlayers;
    /**
     * Incoming selections from the intent, 0 when absent; each is passed to its page when that
     * page is first bound.
     */
    public int captainId;
    public int keeperId;
    public int substituteId;
    /**
     * Null until loadFragmentForTab binds that page; once non-null, the page already holds its
     * list and is never bound again.
     */
    public SquadListFragment captainFragment;
    public SquadListFragment keeperFragment;
    public SquadListFragment substituteFragment;
    public CommonPagerAdapter pagerAdapter;
    public String teamName;
    public Team team;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.enableWebDebuging();
        setContentView(R.layout.activity_captain_selection);
        ButterKnife.bind(this);
        // The team extra is required, since its name is read straight away for the title.
        team = getIntent().getParcelableExtra("selected_team_name");
        teamName = team.getName();
        setTitle(getString(R.string.title_playing_captain, teamName));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        captainId = getIntent().getIntExtra("captain_id", 0);
        keeperId = getIntent().getIntExtra("extra_keeper_id", 0);
        substituteId = getIntent().getIntExtra("extra_substitute_id", 0);
        playerList = getIntent().getParcelableArrayListExtra("player_list");
        // The substitute list must be present, because its size alone decides whether a third tab
        // exists.
        substitutePlayers = getIntent().getParcelableArrayListExtra("player_list_substitute");
        // The keeper tab is given the same list object as the captain tab, not a copy.
        keeperPlayers = playerList;

        // The page count matches the pages added below: 4 substitutes give captain, keeper and
        // substitute tabs, while none gives only the first two, so position 2 never resolves and
        // substituteFragment stays null.
        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), (substitutePlayers.size() > 0) ? 3 : 2);
        pagerAdapter.addFragment(new SquadListFragment(), getString(R.string.captain));
        pagerAdapter.addFragment(new SquadListFragment(), getString(R.string.wicketKeeper));
        if (substitutePlayers.size() > 0) {
            pagerAdapter.addFragment(new SquadListFragment(), getString(R.string.substitute));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Keeping every page alive means the fragment instances cached in the fields are not
        // destroyed when the user swipes away from them.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tabs come from the adapter, so this loop must follow setAdapter; each tab gets a custom
        // view that onTabSelected and onTabUnselected restyle.
        for (int i=0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.getTabView(i, this));
            }
        }

        // Pages may not exist yet during onCreate, so the captain page is bound after 500 ms; if
        // getFragment still returns null, the field stays null and loadFragmentForTab tries again
        // later. The done button is made visible only after this attempt.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (captainFragment == null) {
                    captainFragment = (SquadListFragment) pagerAdapter.getFragment(0);
                    if (captainFragment != null) {
                        captainFragment.setDataCaptain(playerList, captainId);
                    }
                }
                btnDonePlayingSquad.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    @OnClick(R.id.btnDonePlayingSquad)
    public void btnDonePlayingSquad(View view) {
        // Only the captain is required; keeper and substitute fall back to the incoming ids when their tabs were never opened.
        loadFragmentForTab(0);
        if (captainFragment == null || captainFragment.playerAdapterCaptain.selectedPlayer == null) {
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_msg_please_select_any_player));
        } else {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("player_list", playerList);
            intent.putExtra("captain_id", captainFragment.playerAdapterCaptain.selectedPlayer.getPkPlayerId());
            intent.putExtra("player_captain", captainFragment.playerAdapterCaptain.selectedPlayer);
            // keeperFragment is set only once the keeper tab has been selected, so an unvisited
            // tab reports the incoming keeperId while that player is still offered on the tab.
            intent.putExtra("extra_keeper_id", keeperFragment == null ? idIfListed(keeperPlayers, keeperId) : keeperFragment.playerAdapterkeeper.selectedPlayer != null
                    ? keeperFragment.playerAdapterkeeper.selectedPlayer.getPkPlayerId() : 0);
            // A substitute page that exists but has no adapter or no selection reports 0; with no
            // substitute tab the field stays null, and the incoming id is kept only if that player
            // is listed.
            intent.putExtra("extra_substitute_id", substituteFragment == null ? idIfListed(substitutePlayers, substituteId) : substituteFragment.playerAdapterSubstitute != null && substituteFragment.playerAdapterSubstitute.selectedPlayer != null
                    ? substituteFragment.playerAdapterSubstitute.selectedPlayer.getPkPlayerId() : 0);

            setResult(RESULT_OK, intent);
            finish();
            Utils.activityChangeAnimationSlide(CaptainSelectionActivity.this, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like back; the super call below still runs after finish has been
                // requested.
                sendResultAndFinish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A tab without a custom view is left unstyled, but its page is still bound below.
        View view = tab.getCustomView();
        if (view != null) {
            view.setBackgroundResource(R.drawable.round_corner_green_fill);

            com.norvirex.android.view.TextView textView = view.findViewById(R.id.tvTabText);
            textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        }

        loadFragmentForTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            view.setBackgroundResource(R.drawable.round_corner_gray_fill);

            com.norvirex.android.view.TextView textView = view.findViewById(R.id.tvTabText);
            textView.setTextColor(ContextCompat.getColor(this, R.color.black_text));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new TypefaceSpan(this,
                    getString(R.string.font_roboto_slab_regular)), 0, s.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);

            Utils.findTextViewTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * Binds the page at the given position to its list and incoming id the first time that page
     * can be found, and later calls do nothing, so a selection the user made is not reset.
     * Positions other than 0 to 2 are ignored, and a null from getFragment leaves the field null
     * so the next call tries again.
     */
    public final void loadFragmentForTab(int position) {
        if (position == 0) {
            if (captainFragment == null) {
                captainFragment = (SquadListFragment) pagerAdapter.getFragment(position);
                if (captainFragment != null) {
                    captainFragment.setDataCaptain(playerList, captainId);
                }
            }
        } else if (position == 1) {
            if (keeperFragment == null) {
                keeperFragment = (SquadListFragment) pagerAdapter.getFragment(position);
                if (keeperFragment != null) {
                    keeperFragment.setDataKeeper(keeperPlayers, keeperId);
                }
            }
        } else if (position == 2) {
            if (substituteFragment == null) {
                substituteFragment = (SquadListFragment) pagerAdapter.getFragment(position);
                if (substituteFragment != null) {
                    substituteFragment.setDataSubstitute(substitutePlayers, substituteId);
                }
            }
        }
    }

    /**
     * Used for both back and up navigation. It reports RESULT_OK with the choices when a captain
     * is selected, and otherwise finishes without a result.
     */
    public final void sendResultAndFinish() {
        // With no captain selected, leaving discards any page choices and the caller gets no
        // RESULT_OK.
        if (captainFragment == null || captainFragment.playerAdapterCaptain.selectedPlayer == null) {
            finish();
            Utils.activityChangeAnimationSlide(CaptainSelectionActivity.this, false);
            return;
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("player_list", playerList);
        intent.putExtra("captain_id", captainFragment.playerAdapterCaptain.selectedPlayer.getPkPlayerId());
        intent.putExtra("player_captain", captainFragment.playerAdapterCaptain.selectedPlayer);
        intent.putExtra("extra_keeper_id", keeperFragment == null ? idIfListed(keeperPlayers, keeperId) : keeperFragment.playerAdapterkeeper.selectedPlayer != null
                ? keeperFragment.playerAdapterkeeper.selectedPlayer.getPkPlayerId() : 0);
        intent.putExtra("extra_substitute_id", substituteFragment == null ? idIfListed(substitutePlayers, substituteId) : substituteFragment.playerAdapterSubstitute != null && substituteFragment.playerAdapterSubstitute.selectedPlayer != null
                ? substituteFragment.playerAdapterSubstitute.selectedPlayer.getPkPlayerId() : 0);

        setResult(RESULT_OK, intent);
        finish();
        Utils.activityChangeAnimationSlide(CaptainSelectionActivity.this, false);
    }

    @Override
    public void onBackPressed() {
        sendResultAndFinish();
    }

    /**
     * The incoming id when the tab's list still holds that player, as the tab itself would have
     * selected it, and otherwise 0.
     */
    private static int idIfListed(ArrayList<Player> players, int id) {
        // Example: id 12 with player 12 in the list returns 12; an empty list, or one without
        // player 12, returns 0.
        for (Player player : players) {
            if (player.getPkPlayerId() == id) {
                return id;
            }
        }
        return 0;
    }
}

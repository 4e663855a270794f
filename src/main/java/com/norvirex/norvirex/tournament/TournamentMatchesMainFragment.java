/*
 * Shows a tournament's matches in a ViewPager with three tabs, each a TournamentMatchesFragment
 * for live, upcoming and past matches, keyed "1", "2" and "3". onCreateView binds the views and
 * builds the pager and tabs. The host then calls setTournamentDetails, which stores the tournament
 * state, drops the cached child references and, 700 ms later, opens the tab chosen by
 * computeDefaultTab. Opening a tab through setFragmentData takes the child from the adapter the
 * first time and hands it the stored state; later openings only recheck its add-match option.
 * Selecting a tab pauses video in every cached child first, and updateList reloads the two tabs
 * other than the one that changed.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.TournamentModel;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.TimeZone;

/**
 * Listens to its own TabLayout so it can restyle the custom tab views and hand data to the page
 * that is opened.
 */
public class TournamentMatchesMainFragment extends Fragment implements TabLayout.OnTabSelectedListener {


    @BindView(R.id.card_top)
    CardView cardTop;

    @BindView(R.id.btn_ViewInsights)
    TextView btnLogin;
    @BindView(R.id.lnr_btm)
    LinearLayout lnrBtm;
    @BindView(R.id.leader_pager)
    ViewPager viewPager;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.txt_fielding)
    TextView txt_fielding;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.txt_fielder1)
    TextView txtFielder1;
    @BindView(R.id.txt_fielder2)
    TextView txtFielder2;
    @BindView(R.id.ivDivider)
    ImageView ivDivider;
    @BindView(R.id.tvMVP)
    TextView tvMVP;
    @BindView(R.id.ivDivider2)
    ImageView ivDivider2;
    @BindView(R.id.rlMainLeaderboard)
    RelativeLayout rlMainLeaderboard;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;

    /**
     * Built in setupTabs during onCreateView; setFragmentData reads the child pages from it, so
     * nothing may call setFragmentData before the view is created.
     */
    public CommonPagerAdapter pagerAdapter;

    /**
     * Tournament state below is copied into each child the first time that tab is opened;
     * matchStatus also decides the default tab.
     */
    public TournamentModel tournament;
    public boolean isTournamentScorer = false;
    public String tournamentId = "", tabKey = "";

    public View rootView;
    public int matchStatus;
    public int mode = 0;
    /**
     * Only overwritten by a non-empty pointsData, so a blank value keeps the previous filter.
     */
    public String filterText = "";
    /**
     * Cached child pages; null means the child has not yet received the current details.
     * setTournamentDetails resets them to null so the next setFragmentData sends the new state
     * again.
     */
    public TournamentMatchesFragment liveFragment, pastFragment, upcomingFragment;


    public TournamentMatchesMainFragment() {
        // Required empty public constructor

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to every child only when an Intent came back; results without data
        // stop here.
        if(data!=null) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();

            for (Fragment fragment : fragments) {
                if (fragment != null)
                    fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_player_stats, container, false);
        ButterKnife.bind(this, rootView);

        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        viewPager.setVisibility(View.VISIBLE);
        // The shared layout also holds a top card, which this screen hides so only the tabs and
        // pager show.
        cardTop.setVisibility(View.GONE);
        txtFielder1.setText(getString(R.string.batting_short));
        txtFielder2.setText(getString(R.string.bowling_short));
        txt_fielding.setText(getString(R.string.fielding_short));

        // Needs the bound tabLayout and viewPager, so it must follow ButterKnife.bind.
        setupTabs();
        Logger.d("OFFSET "+ (long) TimeZone.getTimeZone("EST").getRawOffset());

        return rootView;
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Pauses every cached child before the page changes, so video on the page being left does
        // not keep playing.
        pauseBlankStatVideo();
        viewPager.setCurrentItem(tab.getPosition());
        // The local name shadows the tabLayout field; it is the tab's custom view, restyled to a
        // green fill with white text.
        View tabLayout = tab.getCustomView();

        if (tabLayout != null) {
            tabLayout.setBackgroundResource(R.drawable.round_corner_green_fill);

            TextView tvTab = tabLayout.findViewById(R.id.tvTabText);
            tvTab.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
            tvTab.setPadding(10,10,10,10);

        }

        // setFragmentData also sets the current item, to the same position, so the pager does not
        // move again.
        setFragmentData( tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

        // Reverts the custom view to a gray fill with dark text; a tab without a custom view is
        // left unchanged.
        View tabLayout = tab.getCustomView();

        if (tabLayout != null) {

            tabLayout.setBackgroundResource(R.drawable.round_corner_gray_fill);
            TextView tvTab = tabLayout.findViewById(R.id.tvTabText);
            tvTab.setTextColor(ContextCompat.getColor(getActivity(),R.color.black_text));

        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public void pauseBlankStatVideo(){
        if(liveFragment!=null)
            liveFragment.pauseVideo();
        if(upcomingFragment!=null)
            upcomingFragment.pauseVideo();
        if(pastFragment!=null)
            pastFragment.pauseVideo();
    }

    /**
     * Re-applies data for whatever page is showing now.
     */
    public void setFragmentData(){
        setFragmentData(viewPager.getCurrentItem());
    }

    public void setTournamentDetails(TournamentModel tournamentModel, boolean isTournamentScorer, String tabKey, String tournamentId, int status, int mode, String pointsData){
        this.tournament = tournamentModel;
        this.isTournamentScorer = isTournamentScorer;
        this.tabKey = tabKey;
        this.tournamentId = tournamentId;
        this.matchStatus = status;
        this.mode = mode;
        if(!Utils.isEmptyString(pointsData)) filterText = pointsData;

        // Clearing the recycled pool discards cached row views so rows are rebuilt for the new
        // tournament; nulling the reference makes the next setFragmentData pass the new details to
        // this child.
        if(liveFragment!=null && liveFragment.recyclerView!=null) {
            liveFragment.recyclerView.getRecycledViewPool().clear();
            if(liveFragment.adapter!=null) {
                liveFragment.adapter.notifyDataSetChanged();
            }
            liveFragment = null;
        }

        if(upcomingFragment!=null && upcomingFragment.recyclerView!=null) {
            upcomingFragment.recyclerView.getRecycledViewPool().clear();
            if(upcomingFragment.adapter!=null) {
                upcomingFragment.adapter.notifyDataSetChanged();
            }
            upcomingFragment=null;
        }

        if(pastFragment!=null && pastFragment.recyclerView!=null) {
            pastFragment.recyclerView.getRecycledViewPool().clear();
            if(pastFragment.adapter!=null) {
                pastFragment.adapter.notifyDataSetChanged();
            }
            pastFragment=null;
        }
        // After 700 ms the default tab is opened, but only if the fragment is still attached; for
        // example matchStatus 3 opens tab 2, the past matches.
        new Handler().postDelayed(() -> {
            if(isAdded()) {
                setFragmentData(computeDefaultTab());

            }
        },700);
    }

    /**
     * The argument names the list that changed: "1" reloads upcoming and past, "2" live and past,
     * "3" live and upcoming. Any other string does nothing, and children not yet cached are
     * skipped.
     */
    public void updateList(String matchType){
        if(matchType.equalsIgnoreCase("1")){
            //live matches
            if(upcomingFragment!=null){
                upcomingFragment.getTournamentMatches(isTournamentScorer);
            }
            if(pastFragment!=null) pastFragment.getTournamentMatches(isTournamentScorer);
        } else if(matchType.equalsIgnoreCase("2")){
            //upcoming
            if(liveFragment!=null) liveFragment.getTournamentMatches(isTournamentScorer);
            if(pastFragment!=null) pastFragment.getTournamentMatches(isTournamentScorer);
        } else if(matchType.equalsIgnoreCase("3")){
            //past
            if(liveFragment!=null) liveFragment.getTournamentMatches(isTournamentScorer);
            if(upcomingFragment!=null) upcomingFragment.getTournamentMatches(isTournamentScorer);
        }
    }

    /**
     * Positions 0 to 2 match live, upcoming and past; any other value only moves the pager and
     * reaches the ad step.
     */
    public void setFragmentData(int position) {
        // Set fragment instance
        viewPager.setCurrentItem(position);
        switch (position) {
            case 0:
                // First opening fetches the child and sends the details with its key; the child
                // may still be null if the adapter returns none, in which case it stays uncached
                // and is tried again next time.
                if(liveFragment==null) {
                    liveFragment = (TournamentMatchesFragment) pagerAdapter.getFragment(0);
                    if(liveFragment!=null)
                        liveFragment.setTournamentDetails(tournament, isTournamentScorer, "1",tournamentId, matchStatus, mode);
                } else {
                    liveFragment.checkIsAddMatchOption();
                }


                break;
            case 1:
                if(upcomingFragment==null) {
                    upcomingFragment = (TournamentMatchesFragment) pagerAdapter.getFragment(1);
                    if(upcomingFragment!=null)
                        upcomingFragment.setTournamentDetails(tournament, isTournamentScorer, "2",tournamentId, matchStatus, mode);
                } else {
                    upcomingFragment.checkIsAddMatchOption();
                }
                break;
            case 2:
                if(pastFragment==null) {
                    pastFragment = (TournamentMatchesFragment) pagerAdapter.getFragment(2);
                    if(pastFragment!=null)
                        pastFragment.setTournamentDetails(tournament, isTournamentScorer, "3",tournamentId, matchStatus, mode);
                } else {
                    pastFragment.checkIsAddMatchOption();
                }
                break;
        }

        // The ad is set up only while attached and only when the host is
        // TournamentMatchesActivity.
        if(isAdded()) {
            if(getActivity() instanceof TournamentMatchesActivity){
                ((TournamentMatchesActivity)getActivity()).initAd();
            }
        }

    }

    public void setUpcomingTab(){
        setFragmentData(1);
    }

    /**
     * Maps status to a tab index: 2 gives 1 (upcoming), 3 gives 2 (past); 1 gives 0 only when the
     * host's liveMatchCount is above zero, for example 3. Status 1 with no live matches, or any
     * other status such as 0, falls to 2. The status 1 branch casts the host to
     * TournamentMatchesActivity, so that host is required there.
     */
    public final int computeDefaultTab() {
        if(matchStatus==2 || matchStatus==3) {
            return matchStatus-1;
        } else if(matchStatus==1 && ((TournamentMatchesActivity)getActivity()).liveMatchCount >0){
            return 0;
        } else {
            return 2;
        }
    }

    public final void setupTabs() {
        pagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), 4);
        pagerAdapter.addFragment(new TournamentMatchesFragment(), getString(R.string.fr_live_matches_title));
        pagerAdapter.addFragment(new TournamentMatchesFragment(), getString(R.string.fr_Upcoming_matches));
        pagerAdapter.addFragment(new TournamentMatchesFragment(), getString(R.string.fr_past_matches));

        // The tab listener is added before the pager is linked, so selections made while the tabs
        // are built also reach onTabSelected.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        // With the limit equal to the page count (3), every page stays alive, so the cached child
        // references keep pointing at attached fragments.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Runs after the adapter is set, so the tabs built from its titles already exist to
        // receive custom views.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null)
                tab.setCustomView(pagerAdapter.getTabView(i, getActivity()));

        }

    }
}

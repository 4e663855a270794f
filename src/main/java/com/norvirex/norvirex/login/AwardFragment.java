/*
 * Shows award lists in two tabs, matches first and tournament second, each an AwardListFragment
 * inside a ViewPager. A caller passes the query values through setData, which also forgets which
 * pages have already received them and then calls setupTabs. The first setupTabs call builds the
 * pager and tabs and hands the data to the first page after a delay. Later calls give the data to
 * the first page at once. Selecting a tab restyles it and passes the data to that page through
 * initFragment.
 */
package com.norvirex.norvirex.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.AwardModel;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AwardFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.card_top)
    CardView cardTop;
    @BindView(R.id.leader_pager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Created on the first setupTabs call; while it and the pager's adapter both exist, later
     * calls reuse them.
     */
    public CommonPagerAdapter pagerAdapter;

    public int seriesId;
    public String tournamentName;
    public String teamName;
    public String city;
    public String season;


    public String startDate;
    public String endDate;
    public String category;
    public String awardType;
    public int pageSize;

    /**
     * Pages that already got the current data; null means the page still needs it, and setData
     * resets both.
     */
    public AwardListFragment matchFragment;
    public AwardListFragment tournamentFragment;

    public List<AwardModel> tournamentAwards = new ArrayList<>();
    public List<AwardModel> matchAwards = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_player_stats, container, false);
        ButterKnife.bind(this, view);
        tabLayout.setVisibility(View.VISIBLE);
        cardTop.setVisibility(View.GONE);

        return view;
    }

    public final void setupTabs() {

        // Builds the pages only once; a pager without an adapter also forces a rebuild.
        if (pagerAdapter == null || viewPager.getAdapter() == null) {
            pagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), 2);

            Bundle bundle = new Bundle();
            bundle.putBoolean("matchAward", true);
            pagerAdapter.addFragmentWithBundle(new AwardListFragment(), bundle, getString(com.norvirex.norvirex.R.string.tab_title_matches));
            // A new Bundle for the second page, so the first page keeps its own "matchAward" value
            // of true.
            bundle = new Bundle();
            bundle.putBoolean("matchAward", false);
            pagerAdapter.addFragmentWithBundle(new AwardListFragment(), bundle, getString(com.norvirex.norvirex.R.string.title_tournament));




            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.addOnTabSelectedListener(this);
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setAdapter(pagerAdapter);
            // A limit equal to the page count (2) keeps both pages alive, so the cached page
            // references stay attached.
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            // Custom tab views are set after the adapter, once a tab exists for each page.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(pagerAdapter.getTabView(i, getActivity()));
                }
            }
            // The first page is not attached right after setAdapter, so feeding it waits 500 ms on
            // the main thread.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initFragmentDelayed(AwardFragment.this, 0);
                }
            }, 500);
        } else {
            initFragment(0);
        }
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A selected tab gets the green fill and white text; onTabUnselected below sets the gray
        // fill and dark text back.
        View v = tab.getCustomView();
        if (v != null) {
            v.setBackgroundResource(com.norvirex.norvirex.R.drawable.round_corner_green_fill);
            TextView tvTab = v.findViewById(com.norvirex.norvirex.R.id.tvTabText);
            tvTab.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white));
            tvTab.setPadding(10,10,10,10);
        }
        // Tab position 1 feeds the tournament page and position 0 the match page.
        initFragment(tab.getPosition());

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View v = tab.getCustomView();
        if (v != null) {
            v.setBackgroundResource(com.norvirex.norvirex.R.drawable.round_corner_gray_fill);
            TextView tvTab = v.findViewById(com.norvirex.norvirex.R.id.tvTabText);
            tvTab.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.black_text));

        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Each page gets its data once per setData call. A page that is not attached yet is not cached,
     * so the next call for it gives it the data.
     */
    public final void initFragment(int pos) {

        // Any position other than 1 is treated as the match page.
        if (pos == 1) {
            if (tournamentFragment == null) {
                AwardListFragment fragment = ((AwardListFragment) pagerAdapter.getFragment(1));
                // The fragment must exist and be attached to an activity; otherwise nothing is
                // cached and a later call tries again.
                if (fragment != null && fragment.getActivity() != null) {
                    tournamentFragment = fragment;
                    tournamentFragment.setData(tournamentAwards, seriesId, tournamentName, teamName, city, season, category, awardType, endDate,pageSize);
                }
            }

        } else {
            if (matchFragment == null) {

                AwardListFragment fragment = ((AwardListFragment) pagerAdapter.getFragment(0));
                if (fragment != null && fragment.getActivity() != null) {
                    matchFragment = fragment;
                    matchFragment.setData(matchAwards, seriesId, tournamentName, teamName, city, season, category, awardType, endDate,pageSize);
                }
            }

        }

        // The ad refresh runs on every call when the host is a player profile screen, even when no
        // page was fed.
        if (getActivity() instanceof PlayerProfileActivity) {
            ((PlayerProfileActivity) getActivity()).initAd();
        }
    }


    /**
     * Static helper used by the delayed runnable in setupTabs.
     */
    public static void initFragmentDelayed(AwardFragment fragment, int pos) {
        fragment.initFragment(pos);
    }

    /**
     * Must be called after onCreateView, because setupTabs uses the bound tab layout and pager. In
     * the parameter list, pageSize comes before startDate and endDate.
     */
    public void setData(int seriesId, String tournamentName, String teamName, String city, String season, String category, String awardType, int pageSize, String startDate, String endDate) {
        this.seriesId = seriesId;
        this.tournamentName = tournamentName;
        this.teamName = teamName;
        this.city = city;
        this.season = season;
        this.category = category;
        this.awardType = awardType;
        this.pageSize = pageSize;
        this.startDate = startDate;
        this.endDate = endDate;
        // Clearing the cached pages makes the next initFragment call for each position send the
        // new values.
        this.matchFragment = null;
        this.tournamentFragment = null;
        setupTabs();
    }
}

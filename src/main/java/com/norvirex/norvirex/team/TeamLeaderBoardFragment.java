/*
 * Shows a team's leaderboard as tabbed pages (batting, bowling, fielding, partnership) in a child
 * ViewPager and passes each page the team id and filter values. The host calls setData, which
 * stores the filters, forgets the cached child pages and calls setupTabs. The first setupTabs
 * builds the adapter and tabs and runs initFragment(0) after a delay; later calls only refresh the
 * current page. initFragment fetches a page's fragment from the adapter, caches it and gives it
 * the filters once per cache. Tab selection restyles the custom tab view and calls initFragment.
 * shareStats renders the screen to a bitmap.
 */
package com.norvirex.norvirex.team;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.google.android.material.tabs.TabLayout;

public class TeamLeaderBoardFragment extends Fragment implements TabLayout.OnTabSelectedListener {
  /**
   * Filter values handed unchanged to each child page; they stay null until setData runs.
   */
  public String filterMatchType;
  public String filterSeason;
  public String filterTournament;
  public String filterBallType;
  public String filterGroup;
  public String filterLocation;
  @BindView(R.id.lnr_btm)
  LinearLayout lnrBtm;
  @BindView(R.id.card_top)
  CardView cardTop;
  @BindView(R.id.ivDivider)
  ImageView ivDivider;
  @BindView(R.id.txt_error)
  TextView txt_error;
  @BindView(com.razorpay.R.id.progressBar)
  ProgressBar progressBar;
  @BindView(R.id.tabLayout)
  TabLayout tabLayout;
  @BindView(R.id.leader_pager)
  ViewPager viewPager;
  @BindView(R.id.btn_ViewInsights)
  TextView btnLogin;
  public View rootView;
  public CommonPagerAdapter pagerAdapter;
  /**
   * Replaced in onCreateView by the activity intent's "teamId" extra, which is null when absent,
   * and again by setData.
   */
  public String teamId = "0";
  /**
   * Cached child pages. A non-null entry means that page already received the current filters;
   * setData clears them all.
   */
  public TeamLeaderBoardListFragment frgBatsmanList;
  public TeamLeaderBoardListFragment frgBowlerList;
  public TeamLeaderBoardListFragment frgFilderList;
  public TeamPartnershipLeaderboardFragmentKt teamPartnershipLeaderboardFragmentKt;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_player_stats, container, false);
    // Must run before any bound field is used below.
    ButterKnife.bind(this, rootView);
    tabLayout.setVisibility(View.VISIBLE);
    teamId = getActivity().getIntent().getStringExtra("teamId");
    tabLayout.setBackgroundColor(getResources().getColor(com.norvirex.norvirex.R.color.white));
    viewPager.setVisibility(View.VISIBLE);
    cardTop.setVisibility(View.GONE);
    ivDivider.setVisibility(View.VISIBLE);
    return rootView;
  }

  public final void setupTabs() {
    // The adapter and tabs are built once. Later calls only refresh the visible page, and because
    // setData has just cleared the caches, that page receives the new filters.
    if (pagerAdapter == null) {
      pagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), 3);

      Bundle args = new Bundle();
      args.putBoolean("batsman", true);
      args.putBoolean("mvp", false);
      args.putBoolean("fielder", false);

      pagerAdapter.addFragmentWithBundle(new TeamLeaderBoardListFragment(), args,
          getString(com.norvirex.norvirex.R.string.batting_short));

      // Bowling tab: batsman, fielder and mvp are all false, which distinguishes it from the
      // batting and fielding tabs.
      args = new Bundle();
      args.putBoolean("batsman", false);
      args.putBoolean("fielder", false);
      args.putBoolean("mvp", false);

      pagerAdapter.notifyDataSetChanged();

      pagerAdapter.addFragmentWithBundle(new TeamLeaderBoardListFragment(), args,
          getString(com.norvirex.norvirex.R.string.bowling_short));

      args = new Bundle();
      args.putBoolean("fielder", true);
      args.putBoolean("batsman", false);
      args.putBoolean("mvp", false);

      pagerAdapter.notifyDataSetChanged();

      pagerAdapter.addFragmentWithBundle(new TeamLeaderBoardListFragment(), args,
          getString(com.norvirex.norvirex.R.string.fielding_short));

      // The partnership page is added with the same bundle as the fielding page.
      pagerAdapter.addFragmentWithBundle(new TeamPartnershipLeaderboardFragmentKt(), args,
          getString(com.norvirex.norvirex.R.string.partnership_short));

      tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
      tabLayout.setTabMode(TabLayout.MODE_AUTO);
      tabLayout.addOnTabSelectedListener(this);
      tabLayout.setupWithViewPager(viewPager);

      viewPager.setAdapter(pagerAdapter);
      // The offscreen limit equals the page count, so every page stays attached and the cached
      // references keep pointing at live fragments.
      viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

      viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
      // Runs after setAdapter so the tabs already exist, one per adapter page, to receive custom
      // views.
      for (int i = 0; i < tabLayout.getTabCount(); i++) {
        TabLayout.Tab tab = tabLayout.getTabAt(i);
        if (tab != null) {
          tab.setCustomView(pagerAdapter.getTabView(i, getActivity()));
        }
      }

      // The delay gives the pager time to attach page 0. If getFragment(0) still returns null,
      // frgBatsmanList stays null and the next initFragment call retries.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          initFragment(0);
        }
      }, 500);
    } else {
      initFragment(viewPager.getCurrentItem());
    }
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {

    View customView = tab.getCustomView();
    if (customView != null) {

      customView.setBackgroundResource(com.norvirex.norvirex.R.drawable.round_corner_green_fill);

      TextView txtTitle = customView.findViewById(com.norvirex.norvirex.R.id.tvTabText);
      txtTitle.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white));
      txtTitle.setPadding(10, 10, 10, 10);
    }
    // Loads the selected page's data the first time it is selected after setData.
    initFragment(tab.getPosition());
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {

    View customView = tab.getCustomView();
    if (customView != null) {

      customView.setBackgroundResource(com.norvirex.norvirex.R.drawable.round_corner_gray_fill);

      TextView txtTitle = customView.findViewById(com.norvirex.norvirex.R.id.tvTabText);
      txtTitle.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.black_text));
    }
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {

  }

  public void initFragment(final int position) {

    // Each branch fetches and sets data only while its cache is null. For example, after setData,
    // selecting tab 2 caches frgFilderList and sends it the filters, and selecting tab 2 again
    // changes nothing.
    if (position == 0) {
      if (frgBatsmanList == null) {
        frgBatsmanList = (TeamLeaderBoardListFragment) pagerAdapter.getFragment(0);
        if (frgBatsmanList != null) {
          frgBatsmanList.setData(teamId, filterMatchType, filterSeason, filterTournament, filterBallType,
              filterGroup, filterLocation);
        }
      }

    } else if (position == 1) {
      if (frgBowlerList == null) {
        frgBowlerList = (TeamLeaderBoardListFragment) pagerAdapter.getFragment(1);
        if (frgBowlerList != null) {
          frgBowlerList.setData(teamId, filterMatchType, filterSeason, filterTournament, filterBallType,
              filterGroup, filterLocation);
        }
      }
    } else if (position == 2) {
      if (frgFilderList == null) {
        frgFilderList = (TeamLeaderBoardListFragment) pagerAdapter.getFragment(2);

        if (frgFilderList != null) {
          frgFilderList.setData(teamId, filterMatchType, filterSeason, filterTournament, filterBallType,
              filterGroup, filterLocation);
        }
      }
    } else if (position == 3) {
      if (teamPartnershipLeaderboardFragmentKt == null) {
        teamPartnershipLeaderboardFragmentKt =
            (TeamPartnershipLeaderboardFragmentKt) pagerAdapter.getFragment(3);
        if (teamPartnershipLeaderboardFragmentKt != null) {
          teamPartnershipLeaderboardFragmentKt.setFilterType(teamId, filterMatchType, filterSeason,
              filterTournament, filterBallType, filterGroup, filterLocation);
        }
      } else {
        // A repeat visit to the partnership page opens its paywall sheet instead of reloading
        // data.
        teamPartnershipLeaderboardFragmentKt.openPayWallBottomSheet();
      }
    }
    // Runs on every call, whatever the position, whenever the host is TeamDetailProfileActivity.
    if (getActivity() instanceof TeamDetailProfileActivity) {
      ((TeamDetailProfileActivity) getActivity()).initAd();
    }
  }

  public void setData(String teamId, String filterMatchType, String filterSeason, String filterTournament,
      String filterBallType, String filterGroup, String filterLocation) {

    this.teamId = teamId;
    this.filterMatchType = filterMatchType;
    this.filterSeason = filterSeason;
    this.filterTournament = filterTournament;
    this.filterBallType = filterBallType;
    this.filterGroup = filterGroup;
    this.filterLocation = filterLocation;

    // Clearing the caches makes the next initFragment for each page send it the new filters.
    frgBatsmanList = null;
    frgBowlerList = null;
    frgFilderList = null;
    teamPartnershipLeaderboardFragmentKt = null;
    setupTabs();
  }

  public Bitmap shareStats() {

    try {
      // Uses 4 bytes per pixel, so a 1080×1920 view needs about 8.3 MB. A view that has not been
      // laid out has width or height 0, and createBitmap then throws; that exception, like a null
      // rootView, is caught and null is returned.
      Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(),
          Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      rootView.draw(canvas);

      return bitmap;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }
}

/*
 * Shows one association's profile: a collapsing header with logo, cover, name and a location line,
 * over a tab pager of tournaments, matches, leaderboard, teams or clubs, about and optional child
 * associations. onCreate reads the intent and starts getWhitelabelAppSetting, which hands over to
 * getAssociationDetail. The detail response decides which tabs exist and builds the pager. Each
 * page receives its association id and filter values in initFragment, once per cached reference,
 * when its tab is first shown. The toolbar filter opens AssociationFilterActivity, loading the
 * filter lists on first use, and its result clears the cached references so the current and later
 * tabs reload with the new selection.
 */
package com.norvirex.norvirex.association;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.showcase.ShowcaseListener;
import com.norvirex.android.showcase.ShowcaseViewBuilder;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.VerticalMarqueeTextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MatchesLiveFragment;
import com.norvirex.norvirex.MatchesPastFragment;
import com.norvirex.norvirex.MatchesUpcomingFragment;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.club.ClubsFragment;
import com.norvirex.norvirex.login.TeamFragment;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.team.MeamberFragment;
import com.norvirex.norvirex.tournament.AssociationToursFragment;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.norvirex.norvirex.tournament.LeaderBoardFragment;
import com.norvirex.norvirex.tournament.TournamentAboutUsFragment;
import com.norvirex.norvirex.tournament.TournamentFragment;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own tab selections, so picking a tab both moves the pager and initialises the
 * page behind it; onClick is declared but empty.
 */
public class AssociationDetailActivity extends MultiLingualBaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener{

    @BindView(com.luck.picture.lib.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;
    @BindView(com.norvirex.norvirex.R.id.tabLayoutPlayer)
    TabLayout tabLayout;
    @BindView(com.norvirex.norvirex.R.id.pagerPlayer)
    public ViewPager viewPager;
    @BindView(R.id.imgPlayer)
    CircleImageView imgPlayer;
    @BindView(R.id.tvPlayerName)
    VerticalMarqueeTextView tvTitle;
    @BindView(com.norvirex.norvirex.R.id.txt_date)
    com.norvirex.android.view.TextView tvDetail;
    @BindView(com.norvirex.norvirex.R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.layoutcollapse)
    public RelativeLayout layoutcollapse;
    @BindView(R.id.layoutNoInternet)
    View vHide;
    @BindView(com.norvirex.norvirex.R.id.lnrIcons)
    LinearLayout lnrIcons;
    @BindView(R.id.layBottom)
    LinearLayout layBottom;
    @BindView(R.id.btnPrimaryAction)
    public Button btnPrimaryAction;
    @BindView(R.id.imgBlurBackground)
    ImageView imgBlurBackground;

    /**
     * Built in setupViewPager and null until the detail response arrives; initFragment checks for
     * null before looking up any page.
     */
    public CommonPagerAdapter pagerAdapter;
    public SpannableString titleSpannable;
    public Dialog progressDialog;
    /**
     * Cached page references filled by initFragment. A null reference means that page has not yet
     * been given its parameters, so initFragment sends them the next time the page is shown.
     */
    public TournamentFragment tournamentFragment;
    public AssociationToursFragment toursFragment;
    public MatchesLiveFragment matchesLiveFragment;
    public MatchesUpcomingFragment matchesUpcomingFragment;
    public MatchesPastFragment matchesPastFragment;
    public TeamFragment teamFragment;
    public MeamberFragment memberFragment;
    public AssociationFragment childAssociationFragment;
    public LeaderBoardFragment leaderBoardFragment;
    public ClubsFragment clubsFragment;
    public TournamentAboutUsFragment tournamentAboutUsFragment;
    /**
     * Filter options for AssociationFilterActivity, filled by getAssociationFilterData and then
     * replaced by the lists the filter screen returns.
     */
    public ArrayList<FilterModel> yearFilters = new ArrayList<>();
    public ArrayList<FilterModel> tournamentFilters = new ArrayList<>();
    public ArrayList<FilterModel> associationFilters = new ArrayList<>();
    /**
     * selectedYears, selectedTournaments and selectedAssociations hold comma-separated ids, with
     * null or empty meaning no filter. selectedYear holds the year label used to pre-tick the
     * matching year in the filter list. associationId stays null when the intent has no
     * "association_id" extra.
     */
    public String associationId, selectedYear = "", selectedYears = null, selectedTournaments = null, lastYearFilter = null, associationYear = null;
    /**
     * Request code that routes the filter screen's reply into onActivityResult.
     */
    public static final int RC_FILTER = 501;
    /**
     * filterCount is the number shown on the filter badge; childAssociationCount is reduced to 0
     * or 1 from the detail response.
     */
    public int filterCount = 0, childAssociationCount = 0;
    /**
     * isLeague and hasTours come from the detail response and must be set before setupViewPager
     * runs, because they choose which tabs are added.
     */
    public boolean filterVisible = true, isLeague = false, hasTours = false;
    public TextView filterCountView;
    public ShowcaseViewBuilder showcaseViewBuilder;
    public View filterActionView;
    /**
     * Raw detail response, kept so the about tab can be given it in initFragment.
     */
    public JSONObject associationDetail;
    public String selectedAssociations = "", categoryId = "", categoryName = "", activityTitle, logoUrl, coverUrl, shareMessage;
    public int initialPosition = 0;
    /**
     * isShowChild comes from the "is_show_child" extra; when false, it keeps the child association
     * tab out of the pager.
     */
    public boolean isAddTournamentOption = false, isShowChild = true;

    /**
     * Only sets up the header and starts the network chain; the pager and tabs are built later,
     * when the detail response arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_tournament_profile);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle bundle = this.getIntent().getExtras();
        // Reading with get and String.valueOf accepts the id whether the extra was put as a number
        // or a string; for example, an int 42 becomes "42".
        if (bundle != null) {
            // the association list passes the id as an int, the feed as a string
            associationId = bundle.get("association_id") != null ? String.valueOf(bundle.get("association_id")) : null;
        }

        Logger.d("ID--- " + associationId);

        collapsing_toolbar.setTitle(" ");
        // Fixes the expanded header at 250 dp, converted to pixels for this screen's density.
        collapsing_toolbar.getLayoutParams().height = Utils.convertDp2Pixels(this, 250);

        // Assumes the intent carries extras. A missing "title" gives an empty string, so no span
        // is built and the header text stays empty until the detail response supplies the name.
        activityTitle = getIntent().getExtras().getString("title", "");
        if (!Utils.isEmptyString(activityTitle)) {
            setTitleSpan(activityTitle);
        }
        vHide.setVisibility(View.GONE);
        tvTitle.setText(activityTitle);
        tvTitle.textView.setTextColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.white));
        tvTitle.textView.setTextSize(20);
        tvTitle.textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

        tvTitle.textView.setMaxLines(2);

        lnrIcons.setVisibility(View.GONE);
        tvDetail.setVisibility(View.VISIBLE);

        // The default of true applies when the extra was stored under a type other than boolean.
        if(getIntent().hasExtra("is_show_child")){
            isShowChild = getIntent().getBooleanExtra("is_show_child",true);
        }

        // Schedules the one-time share guide, which does not wait for the network calls below.
        displayShareHelp();
        // Starts the request chain that ends in getAssociationDetail, which builds the pager.
        getWhitelabelAppSetting();

        //setup registration button
        setupRegistrationButton();
    }



    /**
     * Called once per detail response. The tab order is Tournament, optional Tours, Live,
     * Upcoming, Past, Leaderboard, then Clubs for a league or Teams and Players otherwise, then
     * About. With hasTours and isLeague both false, Leaderboard is at index 4 and About at 7;
     * hasTours true shifts every later tab by one.
     */
    public final void setupViewPager() {
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        // This Bundle is passed to each tab added with addFragmentWithBundle below; the tabs added
        // with addFragment get their values only from initFragment.
        Bundle bundle = new Bundle();
        bundle.putInt("position", 4);
        bundle.putString("association_id", associationId + "");

        // The intent's "position" picks the starting tab by its index in the order above, so the
        // same value can land on different tabs depending on hasTours and isLeague.
        initialPosition = getIntent().getIntExtra("position", 0);
        tabLayout.setVisibility(View.VISIBLE);

        pagerAdapter.addFragmentWithBundle(new TournamentFragment(), bundle, getString(com.norvirex.norvirex.R.string.title_tournament));
        if (hasTours) {
            pagerAdapter.addFragmentWithBundle(new AssociationToursFragment(), bundle, getString(com.norvirex.norvirex.R.string.tours));
        }
        pagerAdapter.addFragmentWithBundle(new MatchesLiveFragment(), bundle, getString(com.norvirex.norvirex.R.string.fr_live_matches_title));
        pagerAdapter.addFragmentWithBundle(new MatchesUpcomingFragment(), bundle, getString(com.norvirex.norvirex.R.string.fr_Upcoming_matches));
        pagerAdapter.addFragmentWithBundle(new MatchesPastFragment(), bundle, getString(com.norvirex.norvirex.R.string.fr_past_matches));
        pagerAdapter.addFragment(new LeaderBoardFragment(), getString(com.norvirex.norvirex.R.string.tab_title_Leaderboard));
        if (isLeague) {
            pagerAdapter.addFragment(new ClubsFragment(), getString(com.norvirex.norvirex.R.string.title_clubs));
        } else {
            pagerAdapter.addFragment(new TeamFragment(), getString(com.norvirex.norvirex.R.string.title_teams));
            pagerAdapter.addFragment(new MeamberFragment(), getString(com.norvirex.norvirex.R.string.fr_association_players));
        }

        pagerAdapter.addFragment(new TournamentAboutUsFragment(), getString(com.norvirex.norvirex.R.string.tab_title_about_us));

        // A limit equal to the page count keeps every page alive once created, so the references
        // cached by initFragment keep pointing at live pages while the user moves between tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // Linked before setAdapter, so the tabs are filled from the adapter's titles once the
        // adapter is set.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // This selection happens before this activity is registered as tab listener below, so
        // onTabSelected does not run for the starting tab; the delayed call initialises that tab
        // instead.
        viewPager.setCurrentItem(initialPosition);
        // By the time this runs, getAssociationDetail has finished its callback, including
        // appending any child association tab.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initFragment(initialPosition);
            }
        }, 100);
        tabLayout.addOnTabSelectedListener(this);
        // The drawer in this layout stays closed and cannot be swiped open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Only these references are cleared; childAssociationFragment and tournamentAboutUsFragment
     * stay cached, so initFragment will not resend filters to them.
     */
    public final void resetFragments() {
        tournamentFragment = null;
        toursFragment = null;
        clubsFragment = null;
        matchesLiveFragment = null;
        matchesUpcomingFragment = null;
        matchesPastFragment = null;
        teamFragment = null;
        memberFragment = null;
        leaderBoardFragment = null;

        // Only the visible page gets the new parameters now; the other pages get them when their
        // tab is next selected.
        initFragment(viewPager.getCurrentItem());
    }

    /**
     * Falls back to the bundled "about" drawable when the response has no logo or no cover; the
     * cover fallback goes through Utils.setImageBlur.
     */
    public final void loadHeaderImages() {
        tvTitle.setText(activityTitle);
        if (Utils.isEmptyString(logoUrl)) {
            Utils.setImageFromUrl(this, "", imgPlayer, true, true, com.norvirex.norvirex.R.drawable.about, false, null, "", "");
        } else {
            Utils.setImageFromUrlWithTarget(this, logoUrl, imgPlayer, false);
        }
        if (Utils.isEmptyString(coverUrl)) {
            Utils.setImageBlur(this, "", com.norvirex.norvirex.R.drawable.about, null, 600, 200, imgBlurBackground);
        } else {
            Utils.setImageFromUrlWithTarget(this, coverUrl, imgBlurBackground, true);
        }
    }

    /**
     * Called at the end of each detail response, successful or not, so the collapsed title works
     * even when the request fails.
     */
    public final void setupAppBarListener() {
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The collapsed title shows once the bar is within one tab-strip height of fully
                // collapsed. With a scroll range of 500 px and a 48 px tab strip, it appears when
                // the offset reaches -452 and is replaced by a single space above that.
                if (verticalOffset <= -appBarLayout.getTotalScrollRange() + tabLayout.getHeight()) {
                    collapsing_toolbar.setTitle(titleSpannable);

                    Typeface typeface = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular));
                    collapsing_toolbar.setCollapsedTitleTypeface(typeface);

                } else {
                    collapsing_toolbar.setTitle(" ");
                }
            }
        });
    }

    /**
     * The span covers the whole string, from 0 to its length. The collapsed title shows this
     * spannable, so it must be rebuilt whenever activityTitle changes, as getAssociationDetail
     * does.
     */
    public final void setTitleSpan(String title) {
        titleSpannable = new SpannableString(title);
        titleSpannable.setSpan(new TypefaceSpan(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, titleSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The result is always RESULT_OK. When Utils.isLastActivity reports true, SplashActivity is
     * started before this activity finishes with the slide animation.
     */
    @Override
    public void onBackPressed() {
        if (Utils.isLastActivity(this)) {
            Intent i = new Intent(this, SplashActivity.class);
            startActivity(i);
        }
        setResult(Activity.RESULT_OK);
        Utils.finishActivitySlide(this);
    }


    /**
     * Runs again after each invalidateOptionsMenu, so the badge is rebuilt from filterCount every
     * time the menu is recreated.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.menu_book_ground, menu);
        filterActionView = menu.findItem(com.norvirex.norvirex.R.id.action_filter).getActionView();

        MenuItem menuItemFilter = menu.findItem(com.norvirex.norvirex.R.id.action_filter);
        MenuItem menuItemShare = menu.findItem(com.norvirex.norvirex.R.id.action_share);

        menuItemShare.setVisible(true);
        // The share item is always shown; the filter item follows filterVisible.
        menuItemFilter.setVisible(filterVisible);

        // The badge view belongs to the filter item's custom action view. Until this line runs,
        // updateFilterCount has no view and does nothing.
        filterCountView = filterActionView.findViewById(com.norvirex.norvirex.R.id.txtCount);

        updateFilterCount(filterCount);
        // The filter item uses a custom action view, so its taps are handled by this listener
        // rather than by onOptionsItemSelected.
        filterActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFilterActivity();
            }
        });

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * On first use all three lists are empty, so the options are fetched, and
     * getAssociationFilterData calls back here once data exists. Later taps open the filter screen
     * straight away with the lists from the last result.
     */
    public void onFilterActivity() {
        if (yearFilters.size() == 0 && tournamentFilters.size() == 0 && associationFilters.size() == 0) {
            getAssociationFilterData();
        } else {
            // The three lists go out as extras and come back under the same keys in
            // onActivityResult.
            Intent i = new Intent(this, AssociationFilterActivity.class);
            i.putExtra("associations_years", yearFilters);
            i.putExtra("tournaments", tournamentFilters);
            i.putExtra("associations", associationFilters);
            startActivityForResult(i, RC_FILTER);
            overridePendingTransition(com.norvirex.norvirex.R.anim.activity_in, com.norvirex.norvirex.R.anim.activity_out);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            if (Utils.isLastActivity(this)) {
                Intent i = new Intent(this, SplashActivity.class);
                startActivity(i);
            }
            setResult(Activity.RESULT_OK);
            Utils.finishActivitySlide(this);
        } else if (itemId == com.norvirex.norvirex.R.id.action_share) {
            checkSharePermission();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Handles only a RESULT_OK reply to RC_FILTER that carries data; other request codes, such as
     * the registration screen's 502, only reach the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == RC_FILTER && data != null) {
            // buildFilterIds adds to filterCount, so it is zeroed first. For example, one year and
            // two tournaments ticked with no associations gives filterCount 3 and a
            // selectedTournaments value such as "7,9".
            filterCount = 0;
            yearFilters = data.getParcelableArrayListExtra("associations_years");
            tournamentFilters = data.getParcelableArrayListExtra("tournaments");
            associationFilters = data.getParcelableArrayListExtra("associations");

            selectedYears = buildFilterIds(yearFilters);
            selectedAssociations = buildFilterIds(associationFilters);
            selectedTournaments = buildFilterIds(tournamentFilters);

            lastYearFilter = selectedYears;

            if (filterCount > 0) {
                updateFilterCount(filterCount);
            } else {
                updateFilterCount(0);
            }

            // Rebuilding the menu reapplies filterCount to the badge in onCreateOptionsMenu.
            invalidateOptionsMenu();
            // Clears the cached pages so the new selection reaches them through initFragment.
            resetFragments();
        }
    }

    /**
     * Joins the ids of ticked models with commas in list order and adds one to filterCount for
     * each. A null or empty list, or one with nothing ticked, gives null rather than an empty
     * string. For ids 3, 5 and 8 with 3 and 8 ticked, the result is "3,8" and filterCount grows by
     * 2.
     */
    public final String buildFilterIds(ArrayList<FilterModel> filterModels) {
        String ids = null;
        if (filterModels != null && filterModels.size() > 0) {
            for (int i = 0; i < filterModels.size(); i++) {
                FilterModel model = filterModels.get(i);
                if (model.isCheck()) {
                    filterCount++;
                    if (Utils.isEmptyString(ids)) {
                        ids = model.getId();
                    } else {
                        ids += "," + model.getId();
                    }
                }
            }
        }
        return ids;
    }


    /**
     * Posts the change to the UI thread, so it may be called from a network callback. A count of
     * zero hides the badge instead of showing 0.
     */
    public final void updateFilterCount(final int count) {
        if (filterCountView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (count == 0) {
                        filterCountView.setVisibility(View.GONE);
                    } else {
                        filterCountView.setVisibility(View.VISIBLE);
                        filterCountView.setText(Integer.toString(count));
                    }
                }
            });

        }
    }


    /**
     * Looks up the page at position and, if its cached reference is null, caches it and passes the
     * association id and current filters once. A page already cached gets nothing new, except the
     * tournament page, which is asked to show its add button. Tab events that arrive before the
     * detail response has built the pager do nothing.
     */
    public final void initFragment(int position) {
        if (pagerAdapter == null){
            return;
        }
        Fragment f = pagerAdapter.getFragment(position);
        if (f instanceof TournamentFragment) {

            if (tournamentFragment == null) {
                tournamentFragment = (TournamentFragment) pagerAdapter.getFragment(position);

                if (tournamentFragment != null) {
                    // The tournament page receives only the year filter; the other four arguments
                    // are null.
                    tournamentFragment.setFilterData(selectedYears, null, null, null, null);
                }
            } else {
                tournamentFragment.showAddTournamentButton();
            }
        } else if (f instanceof AssociationToursFragment) {
            if (toursFragment == null) {
                toursFragment = (AssociationToursFragment) pagerAdapter.getFragment(position);

                if (toursFragment != null) {
                    toursFragment.setToursData(associationId, selectedYears);
                }
            }

        } else if (f instanceof MatchesLiveFragment) {
            if (matchesLiveFragment == null) {
                matchesLiveFragment = (MatchesLiveFragment) pagerAdapter.getFragment(position);

                if (matchesLiveFragment != null) {
                    matchesLiveFragment.setAssociationData(associationId + "", selectedYears, selectedTournaments, false);
                }
            }
        } else if (f instanceof MatchesUpcomingFragment) {
            if (matchesUpcomingFragment == null) {
                matchesUpcomingFragment = (MatchesUpcomingFragment) pagerAdapter.getFragment(position);

                if (matchesUpcomingFragment != null) {
                    matchesUpcomingFragment.setAssociationData(associationId + "", selectedYears, selectedTournaments, false);
                }
            }
        } else if (f instanceof MatchesPastFragment) {
            if (matchesPastFragment == null) {
                matchesPastFragment = (MatchesPastFragment) pagerAdapter.getFragment(position);

                if (matchesPastFragment != null) {
                    matchesPastFragment.setAssociationData(associationId + "", selectedYears, selectedTournaments, false);
                }
            }
        } else if (f instanceof TeamFragment) {
            if (teamFragment == null) {
                teamFragment = (TeamFragment) pagerAdapter.getFragment(position);

                if (teamFragment != null) {
                    teamFragment.setAssociationsTeamData(associationId + "", selectedYears);
                }
            }
        } else if (f instanceof MeamberFragment) {
            if (memberFragment == null) {
                memberFragment = (MeamberFragment) pagerAdapter.getFragment(position);

                if (memberFragment != null) {
                    memberFragment.setAssociationsMemberData(associationId + "", selectedYears);
                }
            }
        }
        // init Child association fragment
        else if (f instanceof AssociationFragment) {
            if (childAssociationFragment == null) {
                childAssociationFragment = (AssociationFragment) pagerAdapter.getFragment(position);

                if (childAssociationFragment != null) {
                    childAssociationFragment.setChildAssociationList(true, associationId + "");
                }
            }
        } else if (f instanceof LeaderBoardFragment) {
            if (leaderBoardFragment == null) {
                leaderBoardFragment = (LeaderBoardFragment) pagerAdapter.getFragment(position);

                if (leaderBoardFragment != null) {
                    // Ticked associations take the place of this association's id. With
                    // selectedAssociations "11,12" the board is asked for "11,12"; with nothing
                    // ticked it gets associationId.
                    leaderBoardFragment.setAssociationLeaderBoard(Utils.isEmptyString(selectedAssociations) ? associationId + "" : selectedAssociations, selectedYears, selectedTournaments, null);
                }
            }
        } else if (f instanceof ClubsFragment) {
            if (clubsFragment == null) {
                clubsFragment = (ClubsFragment) pagerAdapter.getFragment(position);
                if (clubsFragment != null) {
                    clubsFragment.setAssociationsClubData(this.associationId, selectedYears);
                }
            }
        } else if (f instanceof TournamentAboutUsFragment) {
            if (tournamentAboutUsFragment == null) {
                tournamentAboutUsFragment = (TournamentAboutUsFragment) pagerAdapter.getFragment(position);
                if (tournamentAboutUsFragment != null) {
                    tournamentAboutUsFragment.setData(associationDetail, getResources().getString(com.norvirex.norvirex.R.string.association_about_blank_stat));
                }
            }
        }

        // Any tab after the first collapses the header and hides the primary button; the first tab
        // leaves both as they are.
        if(position > 0) {
            // Collapse the toolbar
            scrollToolbarOnDelay();
            //hide button
            btnPrimaryAction.setVisibility(View.GONE);
            // Runs after the button is hidden, so unless something shows it again before the
            // posted update runs, the bottom padding becomes zero.
            updateViewPagerPadding();
        }
    }

    /**
     * 102 matches the request code used in checkSharePermission. The permission is checked again
     * instead of reading grantResults, and a refusal shows an error bar.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.d("requestCode " + requestCode);
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareLayoutAsImage(layoutcollapse);
            } else {
                CommonUtilsKt.showBottomErrorBar(this, getString(com.norvirex.norvirex.R.string.permission_not_granted));
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Adds the logo above and the website line below the given image
    public final Bitmap addWatermark(Bitmap source) {
        // With a 1080 by 600 source and a 200 px logo, the result is 1080 by 910: the logo is
        // centred at y 10, the source at y 210, and the 80 px footer at y 830, leaving 20 px
        // between the source and the footer.
        try {
            Bitmap logo = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.norvirex_logo);
            // The footer is a separate 80 px strip the width of the source, with the website text
            // centred and its baseline 50 px from the strip's top.
            Bitmap footer = Bitmap.createBitmap(source.getWidth(), 80, Bitmap.Config.ARGB_8888);
            Canvas footerCanvas = new Canvas(footer);
            Typeface typeface = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.black_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(typeface);
            paint.setTextSize(40);
            footerCanvas.drawColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.background_color));
            footerCanvas.drawText(getString(com.norvirex.norvirex.R.string.website_link), footerCanvas.getWidth() / 2, 50, paint);

            Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight() + logo.getHeight() + footer.getHeight() + 30, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.background_color));
            canvas.drawBitmap(logo, source.getWidth() / 2 - logo.getWidth() / 2, 10, null);
            canvas.drawBitmap(source, 0, logo.getHeight() + 10, null);
            canvas.drawBitmap(footer, 0, logo.getHeight() + source.getHeight() + 30, null);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws the view at its current size, so it must already be laid out. A zero width or height
     * makes Bitmap.createBitmap throw, which is caught and logged, and no sheet appears.
     */
    public final void shareLayoutAsImage(View mainLayout) {
        try {

            Bitmap returnedBitmap = Bitmap.createBitmap(mainLayout.getWidth(), mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            mainLayout.draw(canvas);

            // A second bitmap of the same size receives a copy of the first before the watermark
            // is added.
            Bitmap bitmap = Bitmap.createBitmap(returnedBitmap.getWidth(), returnedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            c.drawBitmap(returnedBitmap, 0, 0, null);

            // The sheet receives the watermarked image, the share text from the detail response
            // and the association title.
            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(addWatermark(bitmap));
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", shareMessage);
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "");
            bundle.putString("extra_share_content_name", activityTitle);
            shareBottomSheetFragment.setArguments(bundle);
            shareBottomSheetFragment.show(getSupportFragmentManager(), shareBottomSheetFragment.getTag());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shares the header as an image, asking for storage permission first on API 23 and above
    public final void checkSharePermission() {
        // Below API 23, storage permission is granted at install time, so sharing starts at once.
        if (Build.VERSION.SDK_INT < 23) {
            shareLayoutAsImage(layoutcollapse);
        } else {
            // Without the permission, an explanation dialog comes first. The system request is
            // made only when its btnAction button is pressed, and the answer arrives in
            // onRequestPermissionsResult under code 102.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                String title = getString(com.norvirex.norvirex.R.string.permission_title);
                String message = getString(com.norvirex.norvirex.R.string.file_permission_msg);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btnAction) {
                            if (Build.VERSION.SDK_INT >= 23) {
                                requestPermissions(
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                            }
                        }
                    }
                };

                Utils.showNewPermission(this, com.norvirex.norvirex.R.drawable.files_graphic, title, message, getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), listener, false);

            } else {
                shareLayoutAsImage(layoutcollapse);
            }
        }
    }

    //Show share showcase
    public final void showShareShowcase(final View share) {
        // A null target, as when the share action view is not found in the toolbar, shows no
        // guide.
        if (share == null) {
            return;
        }
        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int id, View view) {
                // Choosing another guide language hides the current guide and builds it again with
                // strings in that language.
                if (id == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(AssociationDetailActivity.this);
                    showcaseViewBuilder.hide();
                    showShareShowcase(share);

                } else if (id == share.getId()) {
                    if (showcaseViewBuilder != null) {
                        showcaseViewBuilder.hide();
                    }
                    displayFilterHelp();
                }
            }
        };

        // Both guides share the showcaseViewBuilder field, so any guide still showing is hidden
        // before a new one replaces it.
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder.hide();
        }
        showcaseViewBuilder = new ShowcaseViewBuilder(this, share);
        showcaseViewBuilder
                .setShowcaseShape(0)
                .setTitle(Utils.getLocaleString(this, com.norvirex.norvirex.R.string.share))
                .setDescription(Utils.getLocaleString(this, com.norvirex.norvirex.R.string.share_help))
                .setLanguage(Utils.getLocaleString(this, com.norvirex.norvirex.R.string.guide_language))
                .addClickListenerOnView(com.norvirex.norvirex.R.id.tvShowCaseLanguage, showcaseListener)
                .setHideOnTargetClick(share.getId(), showcaseListener)
                .setShowcaseMargin(Utils.convertDp2Pixels(this, 4));
        showcaseViewBuilder.show();
    }

    //Show filter showcase
    public final void showFilterShowcase(final View filter) {
        if (filter == null) {
            return;
        }
        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int id, View view) {
                if (id == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(AssociationDetailActivity.this);
                    showcaseViewBuilder.hide();
                    showFilterShowcase(filter);

                } else if (id == filter.getId()) {
                    if (showcaseViewBuilder != null) {
                        showcaseViewBuilder.hide();
                    }
                    onFilterActivity();
                }
            }
        };

        if (showcaseViewBuilder != null) {
            showcaseViewBuilder.hide();
        }
        showcaseViewBuilder = new ShowcaseViewBuilder(this, filter);
        showcaseViewBuilder
                .setShowcaseShape(0)
                .setTitle(Utils.getLocaleString(this, com.norvirex.norvirex.R.string.title_filter_help))
                .setDescription(Utils.getLocaleString(this, com.norvirex.norvirex.R.string.filter_help))
                .setLanguage(Utils.getLocaleString(this, com.norvirex.norvirex.R.string.guide_language))
                .addClickListenerOnView(com.norvirex.norvirex.R.id.tvShowCaseLanguage, showcaseListener)
                .setHideOnTargetClick(filter.getId(), showcaseListener)
                .setShowcaseMargin(Utils.convertDp2Pixels(this, 4));
        showcaseViewBuilder.show();
    }


    /**
     * The stored flag is set when the guide is scheduled, not when it is seen, so a guide that
     * finds no share view is not tried again.
     */
    public void displayShareHelp() {
        if (PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getBoolean("key_share_help", false)) {
            return;
        }
        try {
            // The 1000 ms delay gives the options menu, created after onCreate, time to exist
            // before the share action view is looked up.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showShareShowcase(toolbar.findViewById(com.norvirex.norvirex.R.id.action_share));
                }
            }, 1000);
            PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putBoolean("key_share_help", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In this class it is started from the share guide. As with that guide, the flag is stored as
     * soon as the guide is scheduled.
     */
    public void displayFilterHelp() {
        if (PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getBoolean("key_association_filter_help", false)) {
            return;
        }
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // filterActionView is set in onCreateOptionsMenu; while it is still null,
                    // showFilterShowcase returns without a guide.
                    showFilterShowcase(filterActionView);
                }
            }, 1000);
            PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putBoolean("key_association_filter_help", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the association fields from the response and builds the pager, header and filter
     * count. setupAppBarListener runs at the end whether the call failed, returned no data or
     * threw a JSONException while parsing.
     */
    public void getAssociationDetail() {
        // Kept in the progressDialog field so the callback below can close it.
        progressDialog = Utils.showProgress(this, true);

        ApiCallManager.enqueue("get_association_detail", NorviRex.apiClient.getAssociationDetail(Utils.udid(this), NorviRex.getApp().getAccessToken(), String.valueOf(associationId)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse br) {
                Utils.hideProgress(progressDialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    CommonUtilsKt.showBottomErrorBar(AssociationDetailActivity.this, errorResponse.getMessage());
                    setupAppBarListener();
                    return;
                }

                // Converted from Gson's JsonObject to an org.json JSONObject through its text, so
                // the opt getters below read missing keys as empty or zero.
                JsonObject jsonObject = (JsonObject) br.getData();

                Logger.d("getAssociationDetail " + jsonObject);
                if (jsonObject != null) {
                    try {
                        associationDetail = new JSONObject(jsonObject.toString());
                        // The response's current year id becomes the initial year filter, so the
                        // pages open on that year before the user filters anything.
                        selectedYears = associationDetail.optString("association_year_id");
                        associationYear = associationDetail.optString("association_year");
                        activityTitle = associationDetail.optString("name");
                        logoUrl = associationDetail.optString("logo");
                        coverUrl = associationDetail.optString("cover");
                        categoryId = associationDetail.optString("association_category_id");
                        categoryName = associationDetail.optString("category_name");
                        shareMessage = associationDetail.optString("share_message");
                        // Only presence matters: a count of 3 and a count of 1 both store 1.
                        childAssociationCount = associationDetail.optInt("child_association_count") > 0 ? 1 : 0;
                        isLeague = associationDetail.optInt("is_league") == 1;
                        hasTours = associationDetail.optInt("has_tours") == 1;

                        Logger.d("Category Name:" + categoryName);
                        setTitleSpan(activityTitle);
                        // Needs isLeague and hasTours from just above, since they decide the tabs.
                        setupViewPager();
                        loadHeaderImages();
                        filterCount = 0;

                        // The child association tab is appended after the fixed tabs, so it comes
                        // last, and the offscreen limit is raised to include it.
                        if (childAssociationCount > 0) {
                            if(isShowChild) {
                                pagerAdapter.addFragment(new AssociationFragment(), getString(com.norvirex.norvirex.R.string.tab_title_child_association));
                                pagerAdapter.notifyDataSetChanged();
                                viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
                            }
                        }

                        // Tournament and association selections are read from preferences under
                        // keys ending in the association id, such as "tournaments42", so each
                        // association has its own stored selection.
                        selectedTournaments = PreferenceUtil.getInstance(AssociationDetailActivity.this, AppConstants.APP_PREF).getString("tournaments" + associationId);
                        selectedAssociations = PreferenceUtil.getInstance(AssociationDetailActivity.this, AppConstants.APP_PREF).getString("associations" + associationId);

                        // The year counts as one filter only when both its id and its label came
                        // back. A year plus stored tournaments "12,15" and no stored associations
                        // gives filterCount 3.
                        if (!TextUtils.isEmpty(selectedYears) && !TextUtils.isEmpty(associationYear)) {
                            filterCount++;
                            selectedYear = associationYear;
                            // Each invalidateOptionsMenu rebuilds the menu, which puts the new
                            // count on the badge.
                            invalidateOptionsMenu();
                        }
                        if (!TextUtils.isEmpty(selectedTournaments)) {
                            filterCount += selectedTournaments.split(",").length;
                            invalidateOptionsMenu();
                        }

                        if (!TextUtils.isEmpty(selectedAssociations)) {
                            filterCount += selectedAssociations.split(",").length;
                            invalidateOptionsMenu();
                        }

                        // optJSONArray gives null when "cities" is missing, and the loop then
                        // adds nothing.
                        JSONArray cityArray = associationDetail.optJSONArray("cities");
                        StringBuilder stringBuilder = new StringBuilder();
                        // Cities with text A and B build "A, B, "; the last two characters are
                        // then cut, leaving "A, B". With no cities the builder stays empty and
                        // nothing is cut.
                        for (int i = 0; cityArray != null && i < cityArray.length(); i++) {
                            JSONObject c = cityArray.getJSONObject(i);
                            stringBuilder.append(c.optString("text") + ", ");
                        }
                        if (stringBuilder.length() > 0) {
                            stringBuilder.replace(stringBuilder.length() - 2, stringBuilder.length(), "");
                        }

                        // Category "4" shows the joined cities; any other category shows the zone
                        // and the same joined text as districts.
                        if (categoryId.equalsIgnoreCase("4")) {
                            tvDetail.setText("City(s): " + stringBuilder);
                        } else {
                            tvDetail.setText(Utils.getLocaleString(AssociationDetailActivity.this, com.norvirex.norvirex.R.string.title_zone) + associationDetail.optString("zone") + "     •    " + Utils.getLocaleString(AssociationDetailActivity.this, com.norvirex.norvirex.R.string.title_districts) + stringBuilder);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                setupAppBarListener();
            }
        });
    }

    /**
     * Fills the three filter lists, which are empty whenever onFilterActivity calls this, and
     * reopens onFilterActivity if any list got entries. A failed request only logs and shows
     * nothing.
     */
    public void getAssociationFilterData() {
        final Dialog progress = Utils.showProgress(this, true);

        // The last argument is 1 only when the association has children and the child tab is
        // hidden through isShowChild; otherwise it is 0.
        ApiCallManager.enqueue("getAssociationFilter", NorviRex.apiClient.getAssociationFilter(Utils.udid(this),NorviRex.getApp().getAccessToken(), associationId, (childAssociationCount > 0 && !(isShowChild))?1:0), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse br) {
                Utils.hideProgress(progress);
                if (errorResponse != null) {
                    Logger.d("getAssociationFilter err " + errorResponse);
                    return;
                }
                JSONObject jsonObject;
                try {
                    jsonObject = br.getJsonObject();
                    Logger.d("getAssociationFilter response: " + jsonObject);
                    if (jsonObject != null) {

                        JSONArray years = jsonObject.optJSONArray("years");
                        if (years != null) {
                            for (int i = 0; i < years.length(); i++) {
                                FilterModel model = new FilterModel();
                                model.setId(years.optJSONObject(i).optString("association_year_id"));
                                model.setName(years.optJSONObject(i).optString("year"));
                                // Years are matched by label, not by id, against selectedYear,
                                // ignoring case. getString throws when "year" is missing, and the
                                // catch below then ends the parse, leaving the lists partly filled
                                // and the filter screen unopened.
                                if (selectedYear != null && !selectedYear.isEmpty() && selectedYear.equalsIgnoreCase(years.optJSONObject(i).getString("year"))) {
                                    model.setCheck(true);
                                } else {
                                    model.setCheck(false);
                                }
                                yearFilters.add(model);
                            }
                        }
                        JSONArray tournaments = jsonObject.optJSONArray("tournaments");
                        if (tournaments != null) {
                            for (int i = 0; i < tournaments.length(); i++) {
                                FilterModel model = new FilterModel();
                                model.setId(tournaments.optJSONObject(i).optString("tournament_id"));
                                model.setName(tournaments.optJSONObject(i).optString("tournament_name"));
                                // A tournament is ticked when its id equals one of the stored
                                // comma-separated ids exactly: with "12,15", the id "15" is ticked
                                // and "1" is not.
                                if (selectedTournaments != null && !selectedTournaments.isEmpty() && Arrays.asList(selectedTournaments.split(",")).contains(model.getId())) {
                                    model.setCheck(true);
                                } else {
                                    model.setCheck(false);
                                }
                                tournamentFilters.add(model);
                            }
                        }

                        JSONArray association = jsonObject.optJSONArray("associations");
                        if (association != null) {
                            for (int i = 0; i < association.length(); i++) {
                                FilterModel model = new FilterModel();
                                model.setId(association.optJSONObject(i).optString("association_id"));
                                model.setName(association.optJSONObject(i).optString("name"));
                                if (selectedAssociations != null && !selectedAssociations.isEmpty() && Arrays.asList(selectedAssociations.split(",")).contains(model.getId())) {
                                    model.setCheck(true);
                                } else {
                                    model.setCheck(false);
                                }
                                associationFilters.add(model);
                            }
                        }

                        // When all lists come back empty, a no-data bar is shown; the next tap on
                        // the filter fetches again, because onFilterActivity still sees empty
                        // lists.
                        if (yearFilters.size() == 0 && tournamentFilters.size() == 0 && associationFilters.size() == 0) {
                            CommonUtilsKt.showBottomErrorBar(AssociationDetailActivity.this, getString(com.norvirex.norvirex.R.string.no_data));
                        } else {
                            onFilterActivity();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The button opens TournamentRegistrationActivity for this association under request code 502.
     */
    public final void setupRegistrationButton(){

        btnPrimaryAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AssociationDetailActivity.this, TournamentRegistrationActivity.class);
                intent.putExtra("association_id", associationId);
                AssociationDetailActivity.this.startActivityForResult(intent, 502);
                Utils.activityChangeAnimationSlide(AssociationDetailActivity.this, true);
            }
        });
    }

    /**
     * The collapse is posted 100 ms later and animated.
     */
    public void scrollToolbarOnDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                appBarLayout.setExpanded(false, true);
            }
        }, 100);
    }

    /**
     * Its only effect here is setting isAddTournamentOption. The error path, the success path and
     * the JSONException path each call getAssociationDetail next, so the two requests run one
     * after the other.
     */
    public void getWhitelabelAppSetting() {
        final Dialog progressDialog = Utils.showProgress(this, true);

        // Integer.parseInt throws NumberFormatException when associationId is null or not a
        // decimal number, before any request is queued.
        ApiCallManager.enqueue("getWhitelabelAppSetting", NorviRex.apiClient.getWhitelabelAppSetting(Utils.udid(this), NorviRex.getApp().getAccessToken(), Integer.parseInt(associationId), 0), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse br) {
                Utils.hideProgress(progressDialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    getAssociationDetail();
                    return;
                }

                JSONObject jsonObject;
                JSONObject setting;
                try {
                    jsonObject = br.getJsonObject();
                    Logger.d("getWhitelabelAppSetting " + jsonObject);
                    setting = jsonObject.optJSONObject("settings");
                    if (setting != null) {
                        // An "ADD_TOURNAMENT" value of 1 turns the option on; a missing key reads
                        // as 0 and leaves it off.
                        isAddTournamentOption = setting.optInt("ADD_TOURNAMENT") == 1;
                    }
                    // Reached only if getJsonObject did not throw; on a JSONException the detail
                    // is requested from the catch below.
                    getAssociationDetail();
                } catch (JSONException e) {
                    e.printStackTrace();
                    getAssociationDetail();
                }
            }
        });
    }

    /**
     * Swiping the pager also lands here, because the page-change listener on the pager selects the
     * matching tab.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // After a swipe the pager is already on this page, so this call changes nothing.
        viewPager.setCurrentItem(tab.getPosition());
        initFragment(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Reserves room under the pages for the bottom bar while the primary button is visible;
     * setClipToPadding(false) lets the content scroll through that padding.
     */
    public void updateViewPagerPadding() {
        viewPager.setClipToPadding(false);
        try {
            layBottom.post(new Runnable() {
                @Override
                public void run() {
                    // Posted to layBottom so its height is measured first. A 56 px bar plus 4 dp
                    // at density 2 gives 64 px of bottom padding; a hidden button gives 0.
                    viewPager.setPadding(0, 0, 0, (btnPrimaryAction.getVisibility() == View.VISIBLE) ? layBottom.getHeight() + Utils.convertDp2Pixels(AssociationDetailActivity.this, 4) : 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

/*
 * Hosts the home screen's five pages in one pager and routes every way of reaching them (bottom
 * navigation, intent extras, deep links, the "more" menu and shortcuts from the pages) through
 * openPage, which selects the page and its navigation item. Selecting a page leads to onPageShown,
 * which gives each page its data only on its first showing (tracked in pageLoaded). It also
 * applies any inner My Cricket page or ecosystem type left pending by openFromIntent or
 * openMyCricket. A page whose view is not ready yet is retried every 300 ms while it stays
 * current. Changing page also resets the filter badge and rebuilds the toolbar menu, whose filter
 * action exists only for My Cricket, market and services.
 */
package com.norvirex.norvirex.newsfeed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.lanbeto.ads.banner.BannerView;
import com.norvirex.android.showcase.ShowcaseListener;
import com.norvirex.android.showcase.ShowcaseViewBuilder;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.CustomViewPager;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.GlobalSearchActivityV1;
import com.norvirex.norvirex.MyCricketFragmentHome;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.ads.AdsManager;
import com.norvirex.norvirex.ads.OnAdListener;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationActivity;
import com.norvirex.norvirex.booking.BookingFragmentHome;
import com.norvirex.norvirex.home.ExploreHomeActivityKt;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;
import com.norvirex.norvirex.insights.ProLandingScreenActivityKt;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.marketplace.MarketPlaceFragmentKt;
import com.norvirex.norvirex.matches.StartMatchActivityNew;
import com.norvirex.norvirex.marketplace.ActivityMarketSearchKt;
import com.norvirex.norvirex.model.MoreOptionModel;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Scanner;

/**
 * The app's home: a bottom navigation over five pages, picked on start by the
 * "extra_parent_position" extra or a deep link:
 * 0 feed ({@link NewsFeedFragment}), 1 watch / shots ({@link HomeVideosFragment}),
 * 2 my cricket ({@link MyCricketFragmentHome}, inner page by "child_position": 0 matches,
 * 1 tournaments, 2 teams), 3 market ({@link MarketPlaceFragmentKt}) and 4 services
 * ({@link BookingFragmentHome}). Links: ".../my-cricket/my-matches|my-tournaments|my-teams",
 * ".../my-cricket/all-matches|all-tournaments" (opened on the explore screen),
 * ".../explore/for-you" (feed), ".../looking/" (looking for, on the explore screen) and
 * ".../ecosystem/&lt;type&gt;" (services, with that type).
 * The pages call back into it for the shortcuts (start a match, register a tournament, ...).
 */
public class NewsFeedActivity extends BaseActivity {

    /**
     * Page indexes equal the order in which setupPages adds the fragments, and index pageLoaded,
     * so adding or moving a page means changing all three together.
     */
    public static final int PAGE_FEED = 0;
    public static final int PAGE_WATCH = 1;
    public static final int PAGE_MY_CRICKET = 2;
    public static final int PAGE_MARKET = 3;
    public static final int PAGE_SERVICES = 4;

    // Bound by NewsFeedActivity_ViewBinding.
    public Toolbar toolbar;
    public CustomViewPager viewPager;
    public LinearLayout layoutNoInternet;
    public RelativeLayout layMain;
    public Button btnRetry;
    public ProgressBar progressBar;
    public LinearLayout lnrBtm;
    public TextView btnLogin;
    public ImageView ivAppLogo;
    public BottomNavigationView bottomNavigationView;
    public BottomAppBar bottomBar;
    public LinearLayout lnrAdHolder;
    public BannerView bannerView;
    public LinearLayout lnrAdView;
    public TextView tvRemoveAds;
    public RelativeLayout rtlBottomSheet;
    public RelativeLayout rtlBottomSheetData;
    public RecyclerView recyclerViewMenu;
    public RelativeLayout layRenewReminder;
    public TextView tvRenewTitle;
    public TextView tvRenewDesc;
    public com.norvirex.android.view.Button btnRenew;
    public com.norvirex.android.view.Button btnUpgrade;
    public ImageView ivCloseIcon;

    /**
     * The toolbar's "go pro" entry; the feed's "pro_profile" shortcut clicks it.
     */
    public View rtlGoPro;
    /**
     * The filter action of the toolbar (null until the menu is built).
     */
    public View filterView;
    /**
     * Badge text view inside filterView; found again each time the menu is rebuilt.
     */
    public android.widget.TextView filterCountView;
    /**
     * Filter count of the current page; reset to 0 on each page change and shown by
     * onCreateOptionsMenu through updateFilterCount.
     */
    public int filterCount = 0;
    /**
     * Number of matches of the user, passed to the rate-the-app dialog.
     */
    public int matchCount = 0;
    /**
     * Year story state of the signed-in user (2: a story not seen yet), read by the feed header.
     */
    public int userYearStory = 0;
    /**
     * Server time of the last market page, kept by the market page for its next request.
     */
    public Long marketServerDateTime;

    /**
     * Holds the five home fragments, looked up by page index through pageFragment.
     */
    public CommonPagerAdapter pagerAdapter;
    /**
     * One flag per page, set on the page's first onPageShown; reloadPage clears it so the next
     * showing loads the data again.
     */
    public final boolean[] pageLoaded = new boolean[5];
    /**
     * Inner My Cricket page (0 matches, 1 tournaments, 2 teams) to select the next time My Cricket
     * is shown; -1 means none and is restored after use.
     */
    public int pendingChildPosition = -1;
    /**
     * Ecosystem type from a link, handed to the services page on its next showing and then
     * cleared.
     */
    public String pendingEcosystemType;
    /**
     * Banner manager for My Cricket, created on first use by initMyCricketAd and reused
     * afterwards.
     */
    public AdsManager adsManager;
    /**
     * Banner manager for watch; while it is null, hideWatchAd does nothing.
     */
    public AdsManager watchAdsManager;
    /**
     * Current help overlay, kept so a new overlay can hide the previous one first.
     */
    public ShowcaseViewBuilder showcaseViewBuilder;

    /**
     * Order matters here: views are bound before anything touches them, rtlGoPro is looked up
     * before setupListeners (which skips it when null), and the pages exist before openFromIntent
     * calls openPage.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_feed);
        // Fills the public view fields listed above; they are null before this call.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        rtlGoPro = findViewById(R.id.rtlGoPro);
        layoutNoInternet.setVisibility(View.GONE);
        rtlBottomSheet.setVisibility(View.GONE);
        layRenewReminder.setVisibility(View.GONE);
        // Guest or signed-in bottom bar, before the pages are built.
        refreshLoginBar();
        setupListeners();
        setupPages();
        // Offline start: the retry clears the current page's loaded flag, so that page fetches its
        // data again.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.layMain, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reloadPage(viewPager.getCurrentItem());
                }
            });
        }
        // Also gives the feed its first load when the intent names no page, because the pager does
        // not report the initial page as selected.
        openFromIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it rather than the one the activity
        // started with.
        setIntent(intent);
        openFromIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so signing in or out elsewhere switches between the
        // sign-in bar and the go-pro entry.
        refreshLoginBar();
    }

    /**
     * Guests get the sign-in bar at the bottom; signed-in users the "go pro" entry.
     */
    public final void refreshLoginBar() {
        boolean guest = NorviRex.getApp().isGuestUser();
        lnrBtm.setVisibility(guest ? View.VISIBLE : View.GONE);
        if (rtlGoPro != null) {
            rtlGoPro.setVisibility(guest ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Wires the toolbar's go-pro entry, the renew reminder's buttons and close icon, and the dim
     * area around the bottom sheet.
     */
    public final void setupListeners() {
        if (rtlGoPro != null) {
            rtlGoPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openProScreen();
                }
            });
        }
        // Renew and upgrade share one action: hide the reminder, then open the pro screen.
        View.OnClickListener upgrade = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layRenewReminder.setVisibility(View.GONE);
                openProScreen();
            }
        };
        btnRenew.setOnClickListener(upgrade);
        btnUpgrade.setOnClickListener(upgrade);
        ivCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layRenewReminder.setVisibility(View.GONE);
            }
        });
        // A tap on the sheet's background closes it.
        rtlBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rtlBottomSheet.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the pager with the five fragments in page order and links it to the bottom
     * navigation.
     */
    public final void setupPages() {
        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), 5);
        pagerAdapter.addFragment(new NewsFeedFragment(), getString(R.string.tab_feed));
        pagerAdapter.addFragment(new HomeVideosFragment(), getString(R.string.tab_watch));
        pagerAdapter.addFragment(new MyCricketFragmentHome(), getString(R.string.tab_my_cricket));
        pagerAdapter.addFragment(new MarketPlaceFragmentKt(), getString(R.string.tab_market));
        pagerAdapter.addFragment(new BookingFragmentHome(), getString(R.string.tab_services));
        viewPager.setPagingEnabled(false);
        // Keeps all five pages alive, so a page's fragment and view stay put after its first load
        // and its pageLoaded flag stays valid.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        // Fires only when the page actually changes; openPage covers a reselect of the current
        // page itself.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page has its own filters, so the badge restarts at 0 and the rebuilt menu
                // shows or hides the filter action for the new page.
                filterCount = 0;
                invalidateOptionsMenu();
                onPageShown(position);
            }
        });
        // Tapping the item of the page already shown scrolls it to the top instead of reselecting
        // it; any other tap switches without animation and logs the page.
        bottomNavigationView.setOnItemSelectedListener(new BottomNavigationView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int page = pageOfMenuItem(item.getItemId());
                // Unknown menu ids are refused, so the navigation selection stays as it was.
                if (page < 0) return false;
                if (viewPager.getCurrentItem() == page) {
                    scrollCurrentToTop();
                } else {
                    viewPager.setCurrentItem(page, false);
                    logPage(page);
                }
                return true;
            }
        });
    }

    /**
     * Maps a navigation id to its page, or -1 for an id that is not a home item; menuItemOfPage is
     * its inverse.
     */
    public static int pageOfMenuItem(int itemId) {
        if (itemId == R.id.nav_home_feed) return PAGE_FEED;
        if (itemId == R.id.nav_home_watch) return PAGE_WATCH;
        if (itemId == R.id.nav_home_my_cricket) return PAGE_MY_CRICKET;
        if (itemId == R.id.nav_home_market) return PAGE_MARKET;
        if (itemId == R.id.nav_home_services) return PAGE_SERVICES;
        return -1;
    }

    /**
     * Any page index outside 1 to 4, including out-of-range ones, maps to the feed item.
     */
    public static int menuItemOfPage(int page) {
        switch (page) {
            case PAGE_WATCH:
                return R.id.nav_home_watch;
            case PAGE_MY_CRICKET:
                return R.id.nav_home_my_cricket;
            case PAGE_MARKET:
                return R.id.nav_home_market;
            case PAGE_SERVICES:
                return R.id.nav_home_services;
            default:
                return R.id.nav_home_feed;
        }
    }

    /**
     * Reports the opened page as the "tab" value of a "home_tab" event; failures are only printed
     * so navigation goes on.
     */
    public final void logPage(int page) {
        try {
            FirebaseHelper.getInstance(this).logEvent("home_tab", "tab", String.valueOf(page));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects a page (and its bottom navigation item).
     */
    public final void openPage(int page) {
        // An out-of-range page falls back to the feed, e.g. openPage(7) with five pages shows page
        // 0.
        if (page < 0 || page >= pagerAdapter.getCount()) page = PAGE_FEED;
        // Checks the navigation item by hand because setCurrentItem does not update the bottom
        // navigation.
        bottomNavigationView.getMenu().findItem(menuItemOfPage(page)).setChecked(true);
        // setCurrentItem triggers onPageSelected and so onPageShown; when the page is already
        // current that listener does not fire, so onPageShown is called directly to apply pending
        // work.
        if (viewPager.getCurrentItem() != page) {
            viewPager.setCurrentItem(page, false);
        } else {
            onPageShown(page);
        }
    }

    /**
     * "extra_parent_position" / "child_position" extras or a home deep link.
     */
    public final void openFromIntent(Intent intent) {
        // Reads the page and inner page from extras first; a link with path segments then
        // overrides them.
        if (intent == null) return;
        int page = intent.getIntExtra("extra_parent_position", -1);
        int child = intent.getIntExtra("child_position", -1);
        Uri data = intent.getData();
        if (data != null && data.getPathSegments() != null && !data.getPathSegments().isEmpty()) {
            List<String> segments = data.getPathSegments();
            Logger.d("home link " + data);
            // The first matching segment wins, in this order, so a link with both "ecosystem" and
            // "market" opens services.
            if (segments.contains("ecosystem")) {
                page = PAGE_SERVICES;
                pendingEcosystemType = ecosystemTypeOf(segments);
            } else if (segments.contains("all-matches")) {
                // The all-matches, all-tournaments and looking links open the explore screen and
                // leave page as it came from the extras.
                setAllMatchesTab();
            } else if (segments.contains("all-tournaments")) {
                setAllTournamentsTab();
            } else if (segments.contains("my-matches")) {
                page = PAGE_MY_CRICKET;
                child = 0;
            } else if (segments.contains("my-tournaments")) {
                page = PAGE_MY_CRICKET;
                child = 1;
            } else if (segments.contains("my-teams")) {
                page = PAGE_MY_CRICKET;
                child = 2;
            } else if (segments.contains("looking")) {
                setLookingTab();
            } else if (segments.contains("market")) {
                page = PAGE_MARKET;
            } else if (segments.contains("shots") || segments.contains("watch")) {
                page = PAGE_WATCH;
            } else if (segments.contains("explore") || segments.contains("for-you")) {
                page = PAGE_FEED;
            }
        }
        // The inner page is kept only for My Cricket, e.g. extras page 2, child 1 open My Cricket
        // on tournaments; a child with any other page is dropped.
        if (page == PAGE_MY_CRICKET && child >= 0) {
            pendingChildPosition = child;
        }
        // With no page asked for, only a feed already on screen is refreshed through onPageShown,
        // which loads it just once.
        if (page >= 0) {
            openPage(page);
        } else if (viewPager.getCurrentItem() == PAGE_FEED) {
            onPageShown(PAGE_FEED);
        }
    }

    /**
     * The ecosystem type named by a ".../ecosystem/..." link (same names as the ecosystem screen).
     */
    public static String ecosystemTypeOf(List<String> segments) {
        // Checks in this order, so a path naming two types takes the first listed.
        if (segments.contains("academies")) return "ACADEMY";
        if (segments.contains("grounds")) return "GROUND";
        if (segments.contains("shops")) return "SHOP";
        if (segments.contains("organisers")) return "ORGANISER";
        if (segments.contains("scorers")) return "SCORER";
        if (segments.contains("umpires")) return "UMPIRE";
        if (segments.contains("commentators")) return "COMMENTATOR";
        if (segments.contains("live-stream-provider")) return "LIVE_STREAM_PROVIDER";
        // For other service providers the segment after "other-service-provider" is returned as
        // the type, e.g. ".../ecosystem/other-service-provider/physio" gives "physio"; without a
        // following segment the result is null.
        int index = segments.indexOf("other-service-provider");
        if (index >= 0 && segments.size() > index + 1) return segments.get(index + 1);
        return null;
    }

    /**
     * Null before setupPages has made the adapter.
     */
    public final Fragment pageFragment(int page) {
        return pagerAdapter == null ? null : pagerAdapter.getFragment(page);
    }

    /**
     * Gives the page its data the first time it is shown, and applies a pending inner page or
     * ecosystem type. A page the pager has not created yet is tried again shortly.
     */
    public final void onPageShown(final int page) {
        // Needs the fragment's view, since the pages' loaders work on their views.
        final Fragment fragment = pageFragment(page);
        if (fragment == null || fragment.getView() == null) {
            // Tries again after 300 ms, and only while the activity lives and the page is still
            // current, so switching away stops the retries.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && viewPager.getCurrentItem() == page) onPageShown(page);
                }
            }, 300);
            return;
        }
        // The flag is set before loading, so a second showing during a slow load does not start
        // another one.
        boolean first = !pageLoaded[page];
        pageLoaded[page] = true;
        if (fragment instanceof NewsFeedFragment) {
            if (first) ((NewsFeedFragment) fragment).checkAndUpdateNewsFeedData();
        } else if (fragment instanceof HomeVideosFragment) {
            if (first) ((HomeVideosFragment) fragment).setData();
        } else if (fragment instanceof MyCricketFragmentHome) {
            MyCricketFragmentHome myCricket = (MyCricketFragmentHome) fragment;
            // The pending inner page is applied on every showing, not just the first, so later
            // links and shortcuts still switch it; it is then reset to -1.
            if (pendingChildPosition >= 0) {
                myCricket.setCurrentPosition(pendingChildPosition);
                pendingChildPosition = -1;
            }
            if (first) myCricket.setData();
            // The My Cricket banner is set up on each showing, whether or not the page was loaded
            // before.
            initMyCricketAd();
        } else if (fragment instanceof MarketPlaceFragmentKt) {
            if (first) ((MarketPlaceFragmentKt) fragment).setData();
        } else if (fragment instanceof BookingFragmentHome) {
            BookingFragmentHome booking = (BookingFragmentHome) fragment;
            // A pending type is handed over before the first load and cleared, so it applies once.
            if (pendingEcosystemType != null) {
                booking.loadEcosystemByType(pendingEcosystemType);
                pendingEcosystemType = null;
                if (first) booking.setData();
            } else if (first) {
                booking.setData();
            }
        }
        // The watch banner is hidden on every page but watch.
        if (!(fragment instanceof HomeVideosFragment)) {
            hideWatchAd();
        }
        // My Cricket and watch are the only pages that keep the shared banner area visible.
        if (!(fragment instanceof MyCricketFragmentHome) && !(fragment instanceof HomeVideosFragment)) {
            lnrAdView.setVisibility(View.GONE);
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Forces a fresh load of the given page by clearing its flag before showing it.
     */
    public final void reloadPage(int page) {
        pageLoaded[page] = false;
        onPageShown(page);
    }

    /**
     * Scrolls the current page back to its start; watch has no case here, so nothing happens
     * there.
     */
    public final void scrollCurrentToTop() {
        Fragment fragment = pageFragment(viewPager.getCurrentItem());
        if (fragment instanceof NewsFeedFragment) {
            ((NewsFeedFragment) fragment).scrollToTop();
        } else if (fragment instanceof MyCricketFragmentHome) {
            ((MyCricketFragmentHome) fragment).scrollToTop();
        } else if (fragment instanceof MarketPlaceFragmentKt) {
            ((MarketPlaceFragmentKt) fragment).scrollToTop();
        } else if (fragment instanceof BookingFragmentHome) {
            ((BookingFragmentHome) fragment).scrollToTop();
        }
    }

    // ---- tabs asked for by the pages ----

    public void setShotsTab() {
        // The watch page may not have its view yet, so the inner tab is chosen 300 ms later.
        openPage(PAGE_WATCH);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = pageFragment(PAGE_WATCH);
                // Only when shots are switched on; otherwise the watch page keeps its inner tab.
                if (fragment instanceof HomeVideosFragment && fragment.getView() != null
                        && PreferenceUtil.getInstance(NewsFeedActivity.this, AppConstants.APP_PREF).getInteger("pref_key_is_shots_enable", 0) == 1) {
                    // Highlights, when switched on, come before shots.
                    int shots = PreferenceUtil.getInstance(NewsFeedActivity.this, AppConstants.APP_PREF).getInteger("pref_key_is_highlights_enable", 0) == 1 ? 1 : 0;
                    ((HomeVideosFragment) fragment).setCurrentPosition(shots);
                }
            }
        }, 300);
    }

    /**
     * Shortcut used by the "market" action; opens the market page.
     */
    public void setMarketTab() {
        openPage(PAGE_MARKET);
    }

    /**
     * Stores the inner page before opening My Cricket, because onPageShown reads it there, both
     * when the page changes and when it is already current.
     */
    public final void openMyCricket(int child) {
        pendingChildPosition = child;
        openPage(PAGE_MY_CRICKET);
    }

    public void setMyMatchesTab() {
        openMyCricket(0);
    }

    public void setMyTournamentsTab() {
        openMyCricket(1);
    }

    public void setMyTeamsTab() {
        openMyCricket(2);
    }

    /**
     * Unlike the "my" tabs, the "all" tabs and looking for open a separate explore screen with the
     * chosen content type.
     */
    public void setAllMatchesTab() {
        openExplore(ExploreHomeActivityKt.ContentType.MATCHES);
    }

    public void setAllTournamentsTab() {
        openExplore(ExploreHomeActivityKt.ContentType.TOURNAMENT);
    }

    public void setLookingTab() {
        openExplore(ExploreHomeActivityKt.ContentType.LOOKING);
    }

    public final void openExplore(ExploreHomeActivityKt.ContentType type) {
        // The explore screen reads the content type from the "Content Type" extra.
        Intent intent = new Intent(this, ExploreHomeActivityKt.class);
        intent.putExtra("Content Type", type);
        startActivity(intent);
        Utils.activityChangeAnimationSlide(this, true);
    }

    /**
     * Services page (the ecosystem: grounds, academies, scorers, ...).
     */
    public void redirectToEcosystem() {
        // Selects the services page with no pending type, so it opens on its current content.
        openPage(PAGE_SERVICES);
    }

    // ---- shortcuts ----

    public final boolean requireLogin() {
        // Returns true and shows a sign-in message for guests; callers stop when it returns true.
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            return true;
        }
        return false;
    }

    public void startMatchFromMatchesTab() {
        // Only signed-in users may start a match.
        if (requireLogin()) return;
        startActivity(new Intent(this, StartMatchActivityNew.class));
        Utils.activityChangeAnimationSlide(this, true);
    }

    public void registerTournament() {
        // The event is logged after the registration screen has been started; a logging failure is
        // only printed.
        if (requireLogin()) return;
        startActivity(new Intent(this, TournamentRegistrationActivity.class));
        Utils.activityChangeAnimationSlide(this, true);
        try {
            FirebaseHelper.getInstance(this).logEvent("register_tournament");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the teams of My Cricket and starts adding a team there.
     */
    public void createTeam() {
        // Only signed-in users may create a team.
        if (requireLogin()) return;
        setMyTeamsTab();
        // Waits 1200 ms for My Cricket and its teams page to exist, then triggers their add-team
        // action; if the teams fragment is still null nothing happens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = pageFragment(PAGE_MY_CRICKET);
                if (fragment instanceof MyCricketFragmentHome && ((MyCricketFragmentHome) fragment).myTeamsFragment != null) {
                    ((MyCricketFragmentHome) fragment).myTeamsFragment.addTeamClicked();
                }
            }
        }, 1200);
    }

    public void onSearchClick() {
        // Search depends on the page: the market page gets market search, every other page gets
        // global search.
        Intent intent;
        if (viewPager.getCurrentItem() == PAGE_MARKET) {
            intent = new Intent(this, ActivityMarketSearchKt.class);
        } else {
            intent = new Intent(this, GlobalSearchActivityV1.class);
            intent.putExtra("extra_search_type", "global");
        }
        startActivity(intent);
        Utils.activityChangeAnimationBottom(this, true);
    }

    /**
     * Guests get the guest popup instead of the quiz and poll screen; quiz true shows quizzes,
     * false polls.
     */
    public final void openQuizPoll(boolean quiz) {
        if (NorviRex.getApp().isGuestUser()) {
            Utils.openGusetUserPopup(this);
            return;
        }
        Intent intent = new Intent(this, AllQuizPollActivityKt.class);
        intent.putExtra("extra_is_quiz", quiz);
        startActivity(intent);
        Utils.activityChangeAnimationSlide(this, true);
    }

    public void onPollsClick() {
        openQuizPoll(false);
    }

    public void onQuizzesClick() {
        openQuizPoll(true);
    }

    /**
     * Opens the user's own player profile on its second tab (position 1); guests get the guest
     * popup.
     */
    public void onMyStatsClick() {
        if (NorviRex.getApp().isGuestUser()) {
            Utils.openGusetUserPopup(this);
            return;
        }
        Intent intent = new Intent(this, PlayerProfileActivity.class);
        intent.putExtra("myProfile", true);
        // Signed-in users only, as getCurrentUser is read after the guest check.
        intent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
        intent.putExtra("position", 1);
        startActivity(intent);
        Utils.activityChangeAnimationSlide(this, true);
    }

    /**
     * Opens the signed-in user's insights screen, tagged as coming from home; guests get the guest
     * popup.
     */
    public void onMyPerformanceClick() {
        if (NorviRex.getApp().isGuestUser()) {
            Utils.openGusetUserPopup(this);
            return;
        }
        Intent intent = new Intent(this, PlayerInsighsActivity.class);
        intent.putExtra("pro_from_tag", NewsFeedActivity.class.getSimpleName());
        intent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
        startActivity(intent);
        Utils.activityChangeAnimationSlide(this, true);
    }

    /**
     * Opens associations on their first tab; no sign-in needed.
     */
    public void onCricketAssociationClick() {
        Intent intent = new Intent(this, AssociationActivity.class);
        intent.putExtra("position", 0);
        startActivity(intent);
        Utils.activityChangeAnimationSlide(this, true);
    }

    /**
     * Pro screen: the pro landing page for pro users, the plans otherwise.
     */
    public final void openProScreen() {
        // Guests get the guest popup and no pro screen.
        if (NorviRex.getApp().isGuestUser()) {
            Utils.openGusetUserPopup(this);
            return;
        }
        Intent intent;
        // A trial pro counts as not pro, so trial users see the plans page.
        if (NorviRex.getApp().getCurrentUser().getIsPro() == 1
                && PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getInteger("pref_is_trial_pro") != 1) {
            intent = new Intent(this, ProLandingScreenActivityKt.class);
            intent.putExtra("pro_from_tag", "HOME_TOOLBAR");
            intent.putExtra("is_upgrade_plan", false);
        } else {
            intent = new Intent(this, GoProActivityKt.class);
            intent.putExtra("pro_from_tag", "HOME_TOOLBAR");
            intent.putExtra("isProFromType", "player");
            intent.putExtra("isProFromTypeId", NorviRex.getApp().getCurrentUser().getUserId());
        }
        startActivity(intent);
        Utils.activityChangeAnimationSlide(this, true);
    }

    /**
     * An entry of the "more" menu (same action names as the feed shortcuts).
     */
    public void moreOptionItemSelect(MoreOptionModel model) {
        // Entries with no type are ignored and leave the sheet open.
        if (model == null || model.getType() == null) return;
        // Matching ignores case, e.g. "My_Teams" selects the teams page.
        switch (model.getType().toLowerCase()) {
            case "all_tournaments":
                setAllTournamentsTab();
                break;
            case "search":
                onSearchClick();
                break;
            case "all_matches":
                setAllMatchesTab();
                break;
            case "my_teams":
                setMyTeamsTab();
                break;
            case "my_tournaments":
                setMyTournamentsTab();
                break;
            case "my_matches":
                setMyMatchesTab();
                break;
            case "my_stats":
                onMyStatsClick();
                break;
            case "my_performance":
                onMyPerformanceClick();
                break;
            case "start_a_match":
                startMatchFromMatchesTab();
                break;
            case "cricket_associations":
                onCricketAssociationClick();
                break;
            case "ecosystem":
                redirectToEcosystem();
                break;
            case "add_a_tournament":
                registerTournament();
                break;
            case "looking":
                setLookingTab();
                break;
            case "market":
                setMarketTab();
                break;
            case "shots":
                setShotsTab();
                break;
            case "polls":
                onPollsClick();
                break;
            case "quizzes":
                onQuizzesClick();
                break;
            case "create_a_team":
                createTeam();
                break;
            // Reuses the toolbar entry's click listener, so it behaves like a tap on go-pro and
            // does nothing when the entry is missing.
            case "pro_profile":
                if (rtlGoPro != null) rtlGoPro.callOnClick();
                break;
            case "share_app":
                shareApp();
                break;
            // Unknown types are only logged; the sheet still closes below.
            default:
                Logger.d("more option not handled " + model.getType());
        }
        // Closes the bottom sheet after any entry with a type, handled or not.
        rtlBottomSheet.setVisibility(View.GONE);
    }

    public void shareApp() {
        // The share text is the app's share message with the store page of this package filled in.
        ShareBottomSheetFragment fragment = ShareBottomSheetFragment.newInstance(null);
        Bundle bundle = new Bundle();
        bundle.putString("extra_share_type", "text/plain");
        bundle.putString("dialog_title", getString(R.string.share));
        bundle.putString("extra_share_text", getString(R.string.share_app_text, "https://play.google.com/store/apps/details?id=" + getPackageName()));
        bundle.putBoolean("extra_is_share", true);
        bundle.putString("extra_share_content_type", "Share app");
        bundle.putString("extra_share_content_name", getString(R.string.app_name));
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    /**
     * Answers a scoring request (1 accept, 0 reject).
     */
    public void acceptOrRejectScoringInAppRequest(int requestId, int isAccept) {
        // Sends the request id and 1 or 0 in the JSON body.
        JsonObject body = new JsonObject();
        body.addProperty("scoring_inapp_request_id", requestId);
        body.addProperty("is_accept", isAccept);
        final android.app.Dialog progress = Utils.showProgress(this, true);
        // The call is tagged with the method's name, which onDestroy cancels.
        ApiCallManager.enqueue("acceptOrRejectScoringInAppRequest", NorviRex.apiClient.acceptOrRejectScoringInAppRequest(Utils.udid(this),
                NorviRex.getApp().getAccessToken(), body), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                // The progress dialog is hidden before the finishing check, so it goes away in
                // every case.
                Utils.hideProgress(progress);
                if (isFinishing()) return;
                if (err != null) {
                    CommonUtilsKt.showBottomErrorBar(NewsFeedActivity.this, err.getMessage());
                    return;
                }
                try {
                    // Shows the server's "message"; a missing or unreadable body is only printed.
                    CommonUtilsKt.showBottomSuccessBar(NewsFeedActivity.this, "", response.getJsonObject().optString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sign in (the guests' bottom bar).
     */
    public void btn_Login(View view) {
        // Bound from the layout's sign-in bar, which refreshLoginBar shows only to guests.
        startActivity(new Intent(this, SignUpActivity.class));
        Utils.activityChangeAnimationSlide(this, true);
    }

    // ---- filter ----

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Rebuilt through invalidateOptionsMenu on each page change, so the filter action follows
        // the current page.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        getMenuInflater().inflate(R.menu.menu_more, menu);
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        menu.findItem(R.id.home).setVisible(false);
        menu.findItem(R.id.action_info).setVisible(false);
        Fragment fragment = pageFragment(viewPager.getCurrentItem());
        // Filter shows only for My Cricket, market and services; feed and watch have no filters.
        filterItem.setVisible(fragment instanceof MyCricketFragmentHome || fragment instanceof MarketPlaceFragmentKt
                || fragment instanceof BookingFragmentHome);
        // A new action view per rebuild, so the badge reference and its click listener are set
        // again each time.
        filterView = filterItem.getActionView();
        if (filterView != null) {
            filterCountView = filterView.findViewById(R.id.txtCount);
            // Restores the badge, which reads 0 right after a page change.
            updateFilterCount(filterCount);
            // A custom action view does not pass its taps to onOptionsItemSelected, so it gets its
            // own listener.
            filterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onFilterClick();
                }
            });
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            onSearchClick();
            return true;
        } else if (item.getItemId() == R.id.action_filter) {
            onFilterClick();
            return true;
        } else if (item.getItemId() == R.id.action_more) {
            showMoreOptions();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The "more" menu: the options shipped in res/raw/more_options.json, in a bottom sheet whose
     * taps come back to {@link #moreOptionItemSelect(MoreOptionModel)}.
     */
    public final void showMoreOptions() {
        // The "\\A" delimiter makes next() return the whole file as one string; the try block
        // closes the scanner and its stream.
        try (Scanner scanner = new Scanner(getResources().openRawResource(R.raw.more_options), "UTF-8")) {
            MoreOptionMenuBottomSheetFragmentKt fragment =
                    MoreOptionMenuBottomSheetFragmentKt.Companion.newInstance(scanner.useDelimiter("\\A").next());
            fragment.show(getSupportFragmentManager(), fragment.getTag());
        }
    }

    /**
     * Sends the filter tap to the current page's own filter screen; feed and watch do nothing.
     */
    public final void onFilterClick() {
        Fragment fragment = pageFragment(viewPager.getCurrentItem());
        if (fragment instanceof MyCricketFragmentHome) {
            ((MyCricketFragmentHome) fragment).onFilterClicked();
        } else if (fragment instanceof MarketPlaceFragmentKt) {
            ((MarketPlaceFragmentKt) fragment).onFilterClicked();
        } else if (fragment instanceof BookingFragmentHome) {
            ((BookingFragmentHome) fragment).onFilterActivity();
        }
    }

    /**
     * Badge on the filter action with the number of filters of the current page; 0 hides it.
     */
    public void updateFilterCount(int count) {
        // Stored even without a badge view, so the next menu build shows it.
        filterCount = count;
        if (filterCountView != null) {
            filterCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            // The text is set even when hidden, so showing it later needs no new value.
            filterCountView.setText(String.valueOf(count));
        }
    }

    // ---- help ----

    /**
     * Shows the filter guide once.
     */
    public void displayMatchTournamentFilterHelp() {
        // No anchor before the menu is built: it returns without marking, so the guide can still
        // show later.
        if (filterView == null || PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getBoolean("pref_key_home_filter_help", false)) {
            return;
        }
        // Marked as shown before showing it, so it appears at most once.
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putBoolean("pref_key_home_filter_help", true);
        showHelp(filterView, R.string.filter, R.string.filter_help);
    }

    /**
     * Shows, once, how to get back to the feed from the services page.
     */
    public void displayHelpForEcosystemBackNavigation() {
        // Anchored on the feed item of the bottom navigation.
        View home = bottomNavigationView.findViewById(R.id.nav_home_feed);
        if (home == null || PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getBoolean("pref_key_ecosystem_back_help", false)) {
            return;
        }
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putBoolean("pref_key_ecosystem_back_help", true);
        showHelp(home, R.string.home_back_help_title, R.string.home_back_help);
    }

    public final void showHelp(final View anchor, final int title, final int description) {
        // Nothing is shown without an anchor or while the activity is ending.
        if (anchor == null || isFinishing()) return;
        ShowcaseListener listener = new ShowcaseListener() {
            @Override
            public void onViewClick(int viewId, View view) {
                // Tapping the language link switches the guide language and shows the same help
                // again so it reads in that language; a tap on the anchor just closes the help.
                if (viewId == R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(NewsFeedActivity.this);
                    showcaseViewBuilder.hide();
                    showHelp(anchor, title, description);
                } else {
                    showcaseViewBuilder.hide();
                }
            }
        };
        // Only one overlay at a time: the previous one is hidden first.
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder.hide();
        }
        showcaseViewBuilder = new ShowcaseViewBuilder(this, anchor);
        showcaseViewBuilder.setShowcaseShape(0)
                .setTitle(Utils.getLocaleString(this, title))
                .setDescription(Utils.getLocaleString(this, description))
                .setLanguage(Utils.getLocaleString(this, R.string.guide_language))
                .addClickListenerOnView(R.id.tvShowCaseLanguage, listener)
                .addClickListenerOnView(anchor.getId(), listener)
                .setShowcaseMargin(Utils.convertDp2Pixels(this, 4));
        showcaseViewBuilder.show();
    }

    // ---- ads ----

    /**
     * My Cricket banner, when ads are allowed and switched on for My Cricket.
     */
    public void initMyCricketAd() {
        // Needs ads allowed and the app's ad settings loaded.
        if (!CommonUtilsKt.checkAllowToDisplayAds(this) || NorviRex.getApp().getAppAdsSetting() == null) return;
        Integer banner = NorviRex.getApp().getAppAdsSetting().getAdmobBannerMyCricket();
        // Only a setting of exactly 1 turns the banner on; null or any other value leaves it off.
        if (banner == null || banner != 1) return;
        if (adsManager == null) {
            adsManager = new AdsManager(this, tvRemoveAds, "REMOVE_ADS_MY_CRICKET");
        }
        adsManager.showBannerAds(this, lnrAdView, lnrAdHolder, bannerView, getString(R.string.admob_banner_explore), new OnAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFail() {
            }
        });
    }

    /**
     * Watch (shots) banner, when ads are allowed and switched on for watch.
     */
    public void initWatchAd() {
        // Same checks as the My Cricket banner, with the watch setting.
        if (!CommonUtilsKt.checkAllowToDisplayAds(this) || NorviRex.getApp().getAppAdsSetting() == null) return;
        Integer banner = NorviRex.getApp().getAppAdsSetting().getAdmobBannerWatch();
        if (banner == null || banner != 1) return;
        if (watchAdsManager == null) {
            watchAdsManager = new AdsManager(this, tvRemoveAds, "REMOVE_ADS_WATCH");
        }
        watchAdsManager.showBannerAds(this, lnrAdView, lnrAdHolder, bannerView, getString(R.string.admob_banner_news_feed), new OnAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFail() {
            }
        });
    }

    /**
     * Hides the shared banner area, but only once a watch banner has been set up.
     */
    public final void hideWatchAd() {
        if (watchAdsManager != null) {
            lnrAdView.setVisibility(View.GONE);
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Back first closes the more sheet, then returns to the feed from any other page, and only
     * from the feed leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (rtlBottomSheet.getVisibility() == View.VISIBLE) {
            rtlBottomSheet.setVisibility(View.GONE);
        } else if (viewPager.getCurrentItem() != PAGE_FEED) {
            openPage(PAGE_FEED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the scoring reply call by the tag it was queued under.
        ApiCallManager.cancelCall("acceptOrRejectScoringInAppRequest");
        super.onDestroy();
    }
}

/*
 * Runs the tournament detail screen. onCreate reads the intent extras, fills the header and, when
 * online, calls loadTournamentDetail. The response passes through applyDetail, which fills the
 * public fields and may unlock the organiser drawer, and then through setupTabs, which builds the
 * pager once; setupTabs also runs after a failed request. initFragment hands the loaded state to
 * each page once, on its first selection or 300 ms after the tabs are built for the start tab.
 * onStop drops a detail request still in flight so onStart can repeat it, and the team filter and
 * photo picks come back through onActivityResult.
 */
package com.norvirex.norvirex.tournament;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.imagefileselector.ImageFileSelector;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.scorecard.TournamentSettingsActivityKt;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MultipartBody;

/**
 * Tournament detail screen. Opened with "tournamentId" (and optionally "title", "tournament_logo",
 * "tournament_cover", "extra_selected_tab_name", "match_id", "extra_show_menu"), it loads the tournament detail and
 * shows one tab each for matches, points table, leaderboard, teams, stats, heroes, gallery, news,
 * sponsors and about. The fragments read the tournament id from this activity's intent and read
 * the loaded state from the public fields below (z = tournament, B = its teams). Organisers get an
 * END drawer (scorers, officials, settings, schedule, delete), opened at once when "extra_show_menu"
 * is true.
 */
public class TournamentMatchesActivity extends MultiLingualBaseActivity implements TabLayout.OnTabSelectedListener {

    /**
     * The END drawer stays locked closed until applyDetail finds the user is a tournament scorer.
     */
    public DrawerLayout drawerLayout;
    public ViewPager viewPager;
    /**
     * Null until setupTabs runs; findMatchesFragment, initFragment and the upload loop do nothing
     * while it is null.
     */
    public CommonPagerAdapter adapter;
    /**
     * Hidden in onCreate and on every tab selection; a click forwards to addMatch on the matches
     * page currently shown.
     */
    public Button btnPrimaryAction;
    public Button btnSecondaryAction;
    public String title = "";
    /**
     * 0 when the intent has no "tournamentId" extra.
     */
    public int tournamentId;
    /** Tournament type from the detail (1 and 2 are organiser plans that can take sponsors). */
    public int type;
    public int isBonusPoints;
    public int isSmartNrrCalculate;
    public int liveMatchCount;
    /**
     * Read from "status", falling back to "tournament_status"; the value 3 is treated as an ended
     * tournament.
     */
    public int tournamentStatus;
    /**
     * True when the detail has is_tournament_scorer equal to 1 or is_organizer true; it unlocks
     * the drawer and decides which menu items show.
     */
    public boolean isTournamentScorer = false;
    public boolean hasYourApp = false;
    /**
     * From "extra_show_menu"; when true, applyDetail opens the drawer at once, and only for a
     * scorer.
     */
    public boolean showMenu = false;
    /** The teams the matches can be filtered by, with the organiser's last choice checked. */
    public ArrayList<FilterModel> teamFilters;
    /**
     * Request code of the filter screen; results with any other code go to the image selector.
     */
    private static final int RC_MATCH_FILTER = 601;
    /**
     * Raw detail object; it stays null when the request fails or returns no object, so readers
     * check for null.
     */
    public JSONObject tournamentDetailsJson;
    /** The loaded tournament. */
    public TournamentModel z;
    /** The tournament's teams, as sent by the server. */
    public JSONArray B;

    private TabLayout tabLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private String logoUrl, coverUrl, selectedTabName;
    private ImageFileSelector imageFileSelector;
    /**
     * One flag per page, 11 in all, matching the pages added in setupTabs and the entries of
     * TAB_KEYS.
     */
    private final boolean[] initialised = new boolean[11];
    /**
     * True from the moment a detail request starts until its response is handled or onStop drops
     * it; the callback ignores a response once this is false.
     */
    private boolean detailPending;
    /**
     * Set by onStop when it drops an unfinished request, so that onStart loads the detail again.
     */
    private boolean reloadDetail;
    private Dialog detailDialog;

    /**
     * Index i names page i in setupTabs order; "extra_selected_tab_name" is matched against these
     * ignoring case, so "Teams" opens page 3.
     */
    private static final String[] TAB_KEYS = {"matches", "pointstable", "leaderboard", "teams", "stats", "heroes", "gallery", "news", "sponsered", "aboutus", "media"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        drawerLayout = findViewById(R.id.drawer_layout);
        // Locked until the detail shows the user may use the organiser drawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
        NavigationView organiserMenu = findViewById(R.id.nav_view_tournament);
        organiserMenu.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The drawer closes before the item is handled, so an activity started from the
                // menu opens over a closed drawer.
                drawerLayout.closeDrawer(GravityCompat.END);
                onOrganiserMenu(item.getItemId());
                return true;
            }
        });
        viewPager = findViewById(R.id.pagerPlayer);
        tabLayout = findViewById(R.id.tabLayoutPlayer);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        btnPrimaryAction = findViewById(R.id.btnPrimaryAction);
        btnSecondaryAction = findViewById(R.id.btnSecondaryAction);
        btnPrimaryAction.setVisibility(View.GONE);
        btnSecondaryAction.setVisibility(View.GONE);
        findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);

        Intent intent = getIntent();
        tournamentId = intent.getIntExtra("tournamentId", 0);
        if (intent.hasExtra("title") && intent.getStringExtra("title") != null) {
            title = intent.getStringExtra("title");
        }
        logoUrl = intent.getStringExtra("tournament_logo");
        coverUrl = intent.getStringExtra("tournament_cover");
        // The extra is read with get and toString, so a value of any type, not only a String,
        // selects the tab by its text.
        Object tab = intent.getExtras() != null ? intent.getExtras().get("extra_selected_tab_name") : null;
        selectedTabName = tab != null ? tab.toString() : null;
        showMenu = intent.getBooleanExtra("extra_show_menu", false);

        collapsingToolbar.setTitle(" ");
        setHeader();
        setupImagePicker();

        btnPrimaryAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null when the matches page or its inner pager is not ready, in which case the
                // click does nothing.
                TournamentMatchesFragment fragment = findMatchesFragment();
                if (fragment != null) {
                    fragment.addMatch();
                }
            }
        });
        btnSecondaryAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScheduleTypes();
            }
        });

        // Offline, only the no-internet view is shown; no detail request is made and the tabs are
        // never set up.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.pagerPlayer);
            return;
        }
        loadTournamentDetail();
    }

    /**
     * Walks two levels: page 0 of this pager must be the matches main fragment with its own pager,
     * and the page shown there must be a TournamentMatchesFragment; a miss at any step gives null.
     */
    private TournamentMatchesFragment findMatchesFragment() {
        if (adapter == null) {
            return null;
        }
        Fragment main = adapter.getFragment(0);
        if (!(main instanceof TournamentMatchesMainFragment) || ((TournamentMatchesMainFragment) main).pagerAdapter == null) {
            return null;
        }
        TournamentMatchesMainFragment matches = (TournamentMatchesMainFragment) main;
        Fragment page = matches.pagerAdapter.getFragment(matches.viewPager.getCurrentItem());
        return page instanceof TournamentMatchesFragment ? (TournamentMatchesFragment) page : null;
    }

    /**
     * Called from onCreate with the intent values and again after applyDetail with the loaded
     * ones.
     */
    private void setHeader() {
        TextView tvTitle = findViewById(R.id.txt_date);
        tvTitle.setText(title);
        ImageView logo = findViewById(R.id.imgPlayer);
        ImageView cover = findViewById(R.id.imgBlurBackground);
        // With no logo URL a local drawable is shown; with no cover URL the cover view is left as
        // it is.
        if (Utils.isEmptyString(logoUrl)) {
            logo.setImageResource(R.drawable.about);
        } else {
            Utils.setImageFromUrl(this, logoUrl, logo, true, true, -1, false, null, "s", "tournament_logo/");
        }
        if (!Utils.isEmptyString(coverUrl)) {
            Utils.setImageFromUrl(this, coverUrl, cover, true, true, -1, false, null, "l", "tournament_cover/");
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public final void loadTournamentDetail() {
        // The dialog is kept in a field so onStop can hide it if it drops the request.
        final Dialog dialog = Utils.showProgress(this, true);
        detailDialog = dialog;
        detailPending = true;
        ApiCallManager.enqueue("get_tournament_detail", NorviRex.apiClient.getTournamentDetail(Utils.udid(this),
                NorviRex.getApp().getAccessToken(), tournamentId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                Utils.hideProgress(dialog);
                // The progress dialog is hidden first, so it closes even when the response is
                // ignored because the activity is finishing or onStop has cleared detailPending.
                if (isFinishing() || !detailPending) {
                    return;
                }
                detailPending = false;
                if (err != null) {
                    Logger.d("get_tournament_detail err " + err);
                    CommonUtilsKt.showBottomErrorBar(TournamentMatchesActivity.this, err.getMessage());
                    // Tabs are still built after an error, so the pages show with the state loaded
                    // so far.
                    setupTabs();
                    return;
                }
                try {
                    JSONObject data = response.getJsonObject();
                    // A missing or unparsable object skips applyDetail but still builds the tabs.
                    if (data != null) {
                        applyDetail(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setupTabs();
            }
        });
    }

    private void applyDetail(JSONObject data) {
        tournamentDetailsJson = data;
        z = new TournamentModel(data);
        // Name, logo and cover replace the intent values only when the detail has non-empty ones.
        if (!Utils.isEmptyString(data.optString("name"))) {
            title = data.optString("name");
        }
        if (!Utils.isEmptyString(data.optString("logo"))) {
            logoUrl = data.optString("logo");
        }
        if (!Utils.isEmptyString(data.optString("cover_photo"))) {
            coverUrl = data.optString("cover_photo");
        }
        type = data.optInt("type");
        // optInt falls back to the second value when "status" is missing or not a number; for
        // example, a detail with only "tournament_status": 3 gives 3.
        tournamentStatus = data.optInt("status", data.optInt("tournament_status"));
        isBonusPoints = data.optInt("is_bonus_points");
        isSmartNrrCalculate = data.optInt("is_smart_nrr_calculate");
        liveMatchCount = data.optInt("live_match_count");
        isTournamentScorer = data.optInt("is_tournament_scorer") == 1 || data.optBoolean("is_organizer");
        hasYourApp = NorviRex.getApp().getYourAppConfig() != null;
        B = data.optJSONArray("teams");
        setHeader();
        // Rebuilds the options menu so its visibility checks see the new scorer flag, teams and
        // tournament.
        invalidateOptionsMenu();
        if (isTournamentScorer) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
            if (showMenu) {
                drawerLayout.openDrawer(GravityCompat.END, false);
            }
        }
    }

    /**
     * The organiser's schedule choice (manual or auto) for this tournament.
     */
    public void showScheduleTypes() {
        // An ended tournament gets the alert instead of the schedule choice.
        if (tournamentStatus == 3) {
            showTournamentEndAlert();
            return;
        }
        ArrayList<TournamentModel> list = new ArrayList<>();
        list.add(z);
        Bundle args = new Bundle();
        args.putInt("tournament_id", tournamentId);
        args.putParcelableArrayList("tournaments", list);
        args.putBoolean("is_from_tournament", true);
        MatchScheduleTypeSelectionDialogFragment dialog = MatchScheduleTypeSelectionDialogFragment.Companion.newInstance();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "schedule_type");
    }

    private void onOrganiserMenu(int id) {
        Intent intent = null;
        if (id == R.id.nav_tournament_scorers) {
            intent = new Intent(this, TournamentScorerActivityKt.class);
            intent.putExtra("tournament_id", tournamentId);
            intent.putExtra("scorerId", tournamentDetailsJson != null ? tournamentDetailsJson.optInt("created_by") : 0);
            intent.putExtra("city_id", tournamentDetailsJson != null ? tournamentDetailsJson.optInt("city_id") : 0);
        } else if (id == R.id.nav_tournament_officials) {
            intent = new Intent(this, TournamentOfficialsActivityKt.class);
            intent.putExtra("tournament_id", tournamentId);
        } else if (id == R.id.nav_tournament_settings) {
            intent = new Intent(this, TournamentSettingsActivityKt.class);
            intent.putExtra("tournament_id", tournamentId);
        } else if (id == R.id.nav_tournament_schedule) {
            showScheduleTypes();
        } else if (id == R.id.nav_tournament_delete) {
            String[] reasons = getResources().getStringArray(R.array.t20_tournament_delete_reasons);
            ArrayList<FilterModel> list = new ArrayList<>();
            // Reason ids are 1-based positions in the string array; three reasons get ids "1", "2"
            // and "3", all unchecked.
            for (int i = 0; i < reasons.length; i++) {
                FilterModel reason = new FilterModel();
                reason.setId(String.valueOf(i + 1));
                reason.setName(reasons[i]);
                reason.setCheck(false);
                list.add(reason);
            }
            DeleteReasonBottomSheetFragmentKt sheet = DeleteReasonBottomSheetFragmentKt.Companion.newInstance();
            sheet.setTitle(getString(R.string.t20_delete_tournament_title));
            sheet.setContentType("tournament");
            sheet.setTournamentId(tournamentId);
            sheet.setListData(list);
            sheet.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            sheet.setCancelable(true);
            sheet.show(getSupportFragmentManager(), "fragment_alert");
        }
        // The schedule and delete branches leave intent null, so only the three screen branches
        // start an activity.
        if (intent != null) {
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        }
    }

    private void setupTabs() {
        // Runs once; a later detail load after onStart refreshes the fields but does not rebuild
        // the pages.
        if (adapter != null) {
            return;
        }
        adapter = new CommonPagerAdapter(getSupportFragmentManager(), 0);
        // The order of these pages must match TAB_KEYS and the initialised flags, because both are
        // indexed by page position.
        adapter.addFragment(new TournamentMatchesMainFragment(), getString(R.string.t2_tab_matches));
        adapter.addFragment(new StandingsFragment(), getString(R.string.t2_tab_points_table));
        adapter.addFragment(new LeaderBoardFragment(), getString(R.string.t2_tab_leaderboard));
        adapter.addFragment(new TournamentTeamFragment(), getString(R.string.t2_tab_teams));
        adapter.addFragment(new BoundaryTrackerFragment(), getString(R.string.t2_tab_stats));
        adapter.addFragment(new TournamentHeroesFragment(), getString(R.string.t2_tab_heroes));
        adapter.addFragment(new TournamentMediaFragment(), getString(R.string.t2_tab_gallery));
        adapter.addFragment(new TournamentNewsFragment(), getString(R.string.t2_tab_news));
        adapter.addFragment(new SponsorsFragment(), getString(R.string.t2_tab_sponsors));
        adapter.addFragment(new TournamentAboutUsFragment(), getString(R.string.t2_tab_about));
        adapter.addFragment(YourAppMediaChildFragmentKt.Companion.newInstance("PHOTOS", tournamentId), getString(R.string.t20_tab_media));
        // Setting the offscreen limit to the page count keeps every created page alive when it
        // scrolls out of view.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(this);

        int start = 0;
        if (!Utils.isEmptyString(selectedTabName)) {
            // The last matching key wins, and no match leaves the start at page 0.
            for (int i = 0; i < TAB_KEYS.length; i++) {
                if (TAB_KEYS[i].equalsIgnoreCase(selectedTabName)) {
                    start = i;
                }
            }
        }
        final int position = start;
        // Moving the pager may select a tab and call initFragment before the page is attached;
        // initFragment then returns without setting the page's flag, so the delayed call below can
        // still push the data.
        viewPager.setCurrentItem(position);
        // The pager creates its pages on the next layout pass; data is pushed once they exist.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped when the activity is finishing within the delay.
                if (!isFinishing()) {
                    initFragment(position);
                }
            }
        }, 300);
    }

    /**
     * Pushes the tournament data to the page at position, once per page.
     */
    public final void initFragment(int position) {
        // Returns for an out-of-range position and for a page that already has its data, so each
        // page is given data at most once.
        if (adapter == null || position < 0 || position >= initialised.length || initialised[position]) {
            return;
        }
        Fragment fragment = adapter.getFragment(position);
        // A page that is not yet created or attached is not marked, so a later selection or the
        // delayed call tries again.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        // The flag is set before the data is pushed, so the page is not pushed again on its next
        // selection.
        initialised[position] = true;
        String id = String.valueOf(tournamentId);
        if (fragment instanceof TournamentMatchesMainFragment) {
            ((TournamentMatchesMainFragment) fragment).setTournamentDetails(z, isTournamentScorer, "", id, tournamentStatus, 0, null);
        } else if (fragment instanceof StandingsFragment) {
            // Defaults to 0 when the detail has not been loaded.
            int quotient = tournamentDetailsJson != null ? tournamentDetailsJson.optInt("view_point_table_as_quotient") : 0;
            ((StandingsFragment) fragment).setIsTournamentScorer(isTournamentScorer, type, quotient, isSmartNrrCalculate);
            ((StandingsFragment) fragment).setData();
        } else if (fragment instanceof LeaderBoardFragment) {
            ((LeaderBoardFragment) fragment).setTeamData(B != null ? B : new JSONArray());
            ((LeaderBoardFragment) fragment).setFragmentData(0);
        } else if (fragment instanceof TournamentTeamFragment) {
            ((TournamentTeamFragment) fragment).setData(tournamentId, isTournamentScorer, tournamentStatus);
        } else if (fragment instanceof BoundaryTrackerFragment) {
            ((BoundaryTrackerFragment) fragment).setData(tournamentId);
        } else if (fragment instanceof TournamentHeroesFragment) {
            // The heroes heading is the detail's "share_message", or an empty string without a
            // detail.
            String heading = tournamentDetailsJson != null ? tournamentDetailsJson.optString("share_message") : "";
            ((TournamentHeroesFragment) fragment).setTournamentHeroesData(tournamentId, false, heading, isTournamentScorer);
        } else if (fragment instanceof TournamentMediaFragment) {
            ((TournamentMediaFragment) fragment).setData();
        } else if (fragment instanceof TournamentNewsFragment) {
            ((TournamentNewsFragment) fragment).setData();
        } else if (fragment instanceof SponsorsFragment) {
            ((SponsorsFragment) fragment).setData(id, isTournamentScorer);
        } else if (fragment instanceof TournamentAboutUsFragment) {
            ((TournamentAboutUsFragment) fragment).setData(tournamentDetailsJson, getString(R.string.t2_no_details));
        } else if (fragment instanceof YourAppMediaChildFragmentKt) {
            ((YourAppMediaChildFragmentKt) fragment).getYourWebPhotoStaticContent(null, null, true);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Every selection hides both action buttons and clears the pager padding before any
        // page-specific setup runs.
        viewPager.setCurrentItem(tab.getPosition());
        btnPrimaryAction.setVisibility(View.GONE);
        btnSecondaryAction.setVisibility(View.GONE);
        viewPager.setPadding(0, 0, 0, 0);
        initFragment(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Banner ads are shown only where the app's ad settings allow them; the tournament screen has
     * no banner slot of its own in those settings, so nothing is shown beyond that check.
     */
    public void initAd() {
        // Returns early when ads may not be shown or no ad settings are loaded.
        if (!CommonUtilsKt.checkAllowToDisplayAds(this) || NorviRex.getApp().getAppAdsSetting() == null) {
            return;
        }
        Logger.d("tournament ads: no tournament banner configured");
    }

    /**
     * Told when the organiser tries to add or schedule a match in a finished tournament.
     */
    public void showTournamentEndAlert() {
        Utils.showAlertNew(this, getString(R.string.t2_tournament_ended_title), getString(R.string.t2_tournament_ended_msg), "",
                false, 3, getString(R.string.btn_ok), "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, false);
    }

    /**
     * Must run in onCreate, because selectImage and the result forwarding use imageFileSelector.
     */
    private void setupImagePicker() {
        imageFileSelector = new ImageFileSelector(this);
        imageFileSelector.setCallback(new ImageFileSelector.Callback() {
            @Override
            public void onSuccess(String file) {
                // An empty path counts as a failed pick and shows the same error as onError.
                if (!TextUtils.isEmpty(file)) {
                    uploadGalleryPhoto(file);
                } else {
                    CommonUtilsKt.showBottomErrorBar(TournamentMatchesActivity.this, "select image file error");
                }
            }

            @Override
            public void onError() {
                CommonUtilsKt.showBottomErrorBar(TournamentMatchesActivity.this, "select image file error");
            }
        });
    }

    /**
     * Picks a photo for the tournament gallery; it is uploaded and added to the gallery tab.
     */
    public void selectImage() {
        // Guest users get a login warning instead of the picker.
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            return;
        }
        // Asks the selector to produce an image of at most 1000 by 1000 pixels.
        imageFileSelector.setOutPutImageSize(1000, 1000);
        imageFileSelector.selectImage(this);
    }

    private void uploadGalleryPhoto(final String path) {
        // The picked file is sent as a multipart part together with the tournament id.
        MultipartBody.Part body = ProgressRequestBody.createMultipartBodyPart(new File(path), null);
        final Dialog dialog = Utils.showProgress(this, true);
        ApiCallManager.enqueue("upload_media", NorviRex.apiClient.uploadMedia(Utils.udid(this), NorviRex.getApp().getAccessToken(),
                null, null, null, tournamentId, body, null, null, null, null, null, null, null, null), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                Utils.hideProgress(dialog);
                if (err != null) {
                    CommonUtilsKt.showBottomErrorBar(TournamentMatchesActivity.this, err.getMessage());
                    return;
                }
                JSONObject json = null;
                try {
                    json = response.getJsonObject();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // When the response has no JSON object, a Media built from the local path is used
                // instead.
                Media media = json != null ? new Media(json) : new Media(path);
                // Every attached gallery page gets the new media, not only the one currently
                // shown.
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                    Fragment fragment = adapter.getFragment(i);
                    if (fragment instanceof TournamentMediaFragment && fragment.isAdded()) {
                        ((TournamentMediaFragment) fragment).setMediaData(media);
                    }
                }
            }
        });
    }

    /**
     * The tournament's match filter: its teams, from the loaded detail.
     */
    public void openMatchFilter() {
        // The list is built only on the first call, so checks made in the filter screen survive
        // later opens.
        if (teamFilters == null) {
            teamFilters = new ArrayList<>();
            for (int i = 0; B != null && i < B.length(); i++) {
                FilterModel team = new FilterModel();
                team.setId(B.optJSONObject(i).optString("team_id"));
                team.setName(B.optJSONObject(i).optString("team_name"));
                team.setCheck(false);
                teamFilters.add(team);
            }
        }
        Intent intent = new Intent(this, TournamentDetailsFilterActivity.class);
        intent.putExtra("teams", teamFilters);
        // The filter screen gets an empty status list, so only the teams can be filtered.
        intent.putExtra("extra_status", new ArrayList<FilterModel>());
        startActivityForResult(intent, RC_MATCH_FILTER);
        Utils.activityChangeAnimationSlide(this, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the filter screen end here with the return below, so they never reach the
        // image selector.
        if (requestCode == RC_MATCH_FILTER) {
            if (resultCode == RESULT_OK && data != null) {
                teamFilters = data.getParcelableArrayListExtra("teams");
                String teamIds = "";
                int count = 0;
                // Checked team ids are joined with commas, for example checked ids "4" and "9"
                // give "4,9" and a count of 2.
                for (FilterModel team : teamFilters) {
                    if (team.isCheck()) {
                        teamIds += (count == 0 ? "" : ",") + team.getId();
                        count++;
                    }
                }
                TournamentMatchesFragment page = findMatchesFragment();
                if (page != null) {
                    // The current matches page reloads with its own status and the chosen teams.
                    page.getTournamentMatchesForWhitelabel(page.statusId, teamIds, count);
                }
            }
            return;
        }
        if (imageFileSelector != null) {
            imageFileSelector.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the image selector can continue a pick that needed a permission.
        if (imageFileSelector != null) {
            imageFileSelector.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tournament_organiser, menu);
        // The organiser menu item shows only for scorers, the filter only when the tournament has
        // teams, and the interested item only for a loaded tournament viewed by a signed-in
        // non-scorer.
        menu.findItem(R.id.action_tournament_menu).setVisible(isTournamentScorer);
        menu.findItem(R.id.action_filter).setVisible(B != null && B.length() > 0);
        menu.findItem(R.id.action_interested).setVisible(z != null && !isTournamentScorer && !NorviRex.getApp().isGuestUser());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routing home through onBackPressed means an open drawer is closed first.
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_tournament_menu) {
            drawerLayout.openDrawer(GravityCompat.END);
            return true;
        }
        if (item.getItemId() == R.id.action_filter) {
            openMatchFilter();
            return true;
        }
        if (item.getItemId() == R.id.action_interested) {
            Bundle args = new Bundle();
            args.putInt("tournament_id", tournamentId);
            args.putString("TOURNAMENT NAME", title);
            TournamentInterestedFragment dialog = TournamentInterestedFragment.newInstance(title);
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "tournament_interested");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer before it leaves the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
            return;
        }
        // The result is RESULT_OK on every exit.
        setResult(RESULT_OK);
        Utils.finishActivitySlide(this);
    }

    @Override
    public void onStop() {
        // A request still running is marked for reload and its dialog hidden. detailPending is
        // cleared before the call is cancelled, so a late callback is ignored.
        if (detailPending) {
            detailPending = false;
            reloadDetail = true;
            Utils.hideProgress(detailDialog);
        }
        ApiCallManager.cancelCall("get_tournament_detail");
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeats the detail load that onStop dropped, once per drop.
        if (reloadDetail) {
            reloadDetail = false;
            loadTournamentDetail();
        }
    }
}

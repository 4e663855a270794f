package com.norvirex.norvirex.tournament;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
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
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.TournamentModel;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import okhttp3.MultipartBody;

/**
 * Tournament detail screen. Opened with "tournamentId" (and optionally "title", "tournament_logo",
 * "tournament_cover", "extra_selected_tab_name", "match_id"), it loads the tournament detail and
 * shows one tab each for matches, points table, leaderboard, teams, stats, heroes, gallery, news,
 * sponsors and about. The fragments read the tournament id from this activity's intent and read
 * the loaded state from the public fields below (z = tournament, B = its teams).
 */
public class TournamentMatchesActivity extends MultiLingualBaseActivity implements TabLayout.OnTabSelectedListener {

    public DrawerLayout drawerLayout;
    public ViewPager viewPager;
    public CommonPagerAdapter adapter;
    public Button btnPrimaryAction;
    public Button btnSecondaryAction;
    public String title = "";
    public int tournamentId;
    /** Tournament type from the detail (1 and 2 are organiser plans that can take sponsors). */
    public int type;
    public int isBonusPoints;
    public int isSmartNrrCalculate;
    public int liveMatchCount;
    public int tournamentStatus;
    public boolean isTournamentScorer = false;
    public boolean hasYourApp = false;
    public JSONObject tournamentDetailsJson;
    /** The loaded tournament. */
    public TournamentModel z;
    /** The tournament's teams, as sent by the server. */
    public JSONArray B;

    private TabLayout tabLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private String logoUrl, coverUrl, selectedTabName;
    private ImageFileSelector imageFileSelector;
    private final boolean[] initialised = new boolean[10];

    private static final String[] TAB_KEYS = {"matches", "pointstable", "leaderboard", "teams", "stats", "heroes", "gallery", "news", "sponsered", "aboutus"};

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
        Object tab = intent.getExtras() != null ? intent.getExtras().get("extra_selected_tab_name") : null;
        selectedTabName = tab != null ? tab.toString() : null;

        collapsingToolbar.setTitle(" ");
        setHeader();
        setupImagePicker();

        btnPrimaryAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TournamentMatchesFragment fragment = findMatchesFragment();
                if (fragment != null) {
                    fragment.addMatch();
                }
            }
        });
        btnSecondaryAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TournamentMatchesFragment fragment = findMatchesFragment();
                if (fragment != null) {
                    fragment.scheduleMatch();
                }
            }
        });

        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.pagerPlayer);
            return;
        }
        loadTournamentDetail();
    }

    private TournamentMatchesFragment findMatchesFragment() {
        if (adapter == null) {
            return null;
        }
        Fragment main = adapter.getFragment(0);
        if (main == null) {
            return null;
        }
        for (Fragment child : main.getChildFragmentManager().getFragments()) {
            if (child instanceof TournamentMatchesFragment && child.isVisible()) {
                return (TournamentMatchesFragment) child;
            }
        }
        return null;
    }

    private void setHeader() {
        TextView tvTitle = findViewById(R.id.txt_date);
        tvTitle.setText(title);
        ImageView logo = findViewById(R.id.imgPlayer);
        ImageView cover = findViewById(R.id.imgBlurBackground);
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
        final Dialog dialog = Utils.showProgress(this, true);
        ApiCallManager.enqueue("get_tournament_detail", NorviRex.apiClient.getTournamentDetail(Utils.udid(this),
                NorviRex.getApp().getAccessToken(), tournamentId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                Utils.hideProgress(dialog);
                if (isFinishing()) {
                    return;
                }
                if (err != null) {
                    Logger.d("get_tournament_detail err " + err);
                    CommonUtilsKt.showBottomErrorBar(TournamentMatchesActivity.this, err.getMessage());
                    setupTabs();
                    return;
                }
                try {
                    JSONObject data = response.getJsonObject();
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
        tournamentStatus = data.optInt("status", data.optInt("tournament_status"));
        isBonusPoints = data.optInt("is_bonus_points");
        isSmartNrrCalculate = data.optInt("is_smart_nrr_calculate");
        liveMatchCount = data.optInt("live_match_count");
        isTournamentScorer = data.optInt("is_tournament_scorer") == 1 || data.optBoolean("is_organizer");
        hasYourApp = NorviRex.getApp().getYourAppConfig() != null;
        B = data.optJSONArray("teams");
        setHeader();
    }

    private void setupTabs() {
        if (adapter != null) {
            return;
        }
        adapter = new CommonPagerAdapter(getSupportFragmentManager(), 0);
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
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(this);

        int start = 0;
        if (!Utils.isEmptyString(selectedTabName)) {
            for (int i = 0; i < TAB_KEYS.length; i++) {
                if (TAB_KEYS[i].equalsIgnoreCase(selectedTabName)) {
                    start = i;
                }
            }
        }
        final int position = start;
        viewPager.setCurrentItem(position);
        // The pager creates its pages on the next layout pass; data is pushed once they exist.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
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
        if (adapter == null || position < 0 || position >= initialised.length || initialised[position]) {
            return;
        }
        Fragment fragment = adapter.getFragment(position);
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        initialised[position] = true;
        String id = String.valueOf(tournamentId);
        if (fragment instanceof TournamentMatchesMainFragment) {
            ((TournamentMatchesMainFragment) fragment).setTournamentDetails(z, isTournamentScorer, "", id, tournamentStatus, 0, null);
        } else if (fragment instanceof StandingsFragment) {
            int quotient = tournamentDetailsJson != null ? tournamentDetailsJson.optInt("view_point_table_as_quotient") : 0;
            ((StandingsFragment) fragment).setIsTournamentScorer(isTournamentScorer, type, quotient, isSmartNrrCalculate);
            ((StandingsFragment) fragment).setData();
        } else if (fragment instanceof LeaderBoardFragment) {
            ((LeaderBoardFragment) fragment).setTeamData(B != null ? B : new JSONArray());
        } else if (fragment instanceof TournamentTeamFragment) {
            ((TournamentTeamFragment) fragment).setData(tournamentId, isTournamentScorer, tournamentStatus);
        } else if (fragment instanceof BoundaryTrackerFragment) {
            ((BoundaryTrackerFragment) fragment).setData(tournamentId);
        } else if (fragment instanceof TournamentHeroesFragment) {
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
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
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

    private void setupImagePicker() {
        imageFileSelector = new ImageFileSelector(this);
        imageFileSelector.setCallback(new ImageFileSelector.Callback() {
            @Override
            public void onSuccess(String file) {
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
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            return;
        }
        imageFileSelector.setOutPutImageSize(1000, 1000);
        imageFileSelector.selectImage(this);
    }

    private void uploadGalleryPhoto(final String path) {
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
                Media media = json != null ? new Media(json) : new Media(path);
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                    Fragment fragment = adapter.getFragment(i);
                    if (fragment instanceof TournamentMediaFragment && fragment.isAdded()) {
                        ((TournamentMediaFragment) fragment).setMediaData(media);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imageFileSelector != null) {
            imageFileSelector.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (imageFileSelector != null) {
            imageFileSelector.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        setResult(RESULT_OK);
        Utils.finishActivitySlide(this);
    }

    @Override
    public void onStop() {
        ApiCallManager.cancelCall("get_tournament_detail");
        super.onStop();
    }
}

/*
 * Shows a player's profile: the header is loaded from the server first, and the eight pages are
 * built only after that. onCreate reads the player id, which may be a number or numeric text, and
 * works out whether this is the viewer's own profile. It then calls loadPlayerProfile, or puts
 * that call behind a retry view when offline. The reply fills the header through bindHeader, then
 * setupPages builds the pager once. loadPage gives each page the player id the first time that
 * page's view exists, and pageLoaded stops any page from being loaded twice. Follow, share and
 * insights act on the state that bindHeader stored.
 */
package com.norvirex.norvirex.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.lanbeto.ads.banner.BannerView;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.ads.AdsManager;
import com.norvirex.norvirex.ads.OnAdListener;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.scorecard.MediaFragment;
import com.norvirex.norvirex.team.MatchesFragment;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.norvirex.norvirex.user.UserProfileActivityKt;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Player profile: a header (photo, name, city, skills, pro and association tags, follow and
 * insights) over the player's pages: matches, stats, awards, badges, teams, highlights,
 * connections and photos. Extras: "playerId" (int), "myProfile" (the signed-in user's own
 * profile), "position" (first page: 1 stats, 2 awards, 3 badges, 6 connections) and
 * "connection_position" (read by the connections page).
 */
public class PlayerProfileActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    /**
     * These indices must match the order of the addFragment calls in setupPages. startPosition,
     * pageLoaded and tab positions all use them, while loadPage picks the setData call by fragment
     * type.
     */
    public static final int PAGE_MATCHES = 0;
    public static final int PAGE_STATS = 1;
    public static final int PAGE_AWARDS = 2;
    public static final int PAGE_BADGES = 3;
    public static final int PAGE_TEAMS = 4;
    public static final int PAGE_HIGHLIGHTS = 5;
    public static final int PAGE_CONNECTIONS = 6;
    public static final int PAGE_PHOTOS = 7;
    /**
     * Sizes the adapter, the offscreen limit and pageLoaded, so adding a page means raising this
     * value too.
     */
    public static final int PAGE_COUNT = 8;

    public ViewPager viewPager;
    public RelativeLayout layoutPlayerProfile;
    public RelativeLayout layoutcollapse;
    public DrawerLayout drawerLayout;
    public TabLayout tabLayoutScoreCard;
    public ImageView imgPlayer;
    public ImageView imgBlurBackground;
    public TextView tvPlayerName;
    public LinearLayout layFollow;
    public ImageView ivFollow;
    public TextView btnFollow;
    public TextView btnInsights;
    public LinearLayout layoutNoInternet;
    public AppBarLayout appBarLayout;
    public Button btnRetry;
    public Toolbar toolbar;
    public CollapsingToolbarLayout collapsing_toolbar;
    public TextView tvViewer;
    public TextView tvPlayerRegistrationId;
    public TextView tvSkills;
    public TextView tvCityName;
    public TextView tvBatterCategory;
    public ImageView ivProTag;
    public ImageView ivCamera;
    public TextView tvAssociationTag;
    public RelativeLayout rlLogo;
    public LinearLayout lnrIcons;
    public LottieAnimationView lottieInsights;
    public LinearLayout layInsights;
    public LinearLayout lnrAdHolder;
    public BannerView bannerView;
    public LinearLayout lnrAdView;
    public TextView tvRemoveAds;

    /**
     * 0 means no usable id, either because the extra is missing or because its text does not
     * parse. loadPlayerProfile then shows an error instead of calling the server.
     */
    public int playerId;
    public boolean myProfile;
    /**
     * The header strings start empty, so the share item stays hidden and tapping the photo does
     * nothing until bindHeader fills them.
     */
    public String playerName = "";
    public String playerRole = "";
    public String profilePhoto = "";
    public String shareMessage = "";
    /**
     * Only 1 is shown as following. toggleFollow sends a follow request only when the value is 0
     * and an unfollow request for any other value.
     */
    public int followStatus;
    /**
     * The first page comes from the "position" extra. Only values 1 to 7 change it; 0 or an
     * out-of-range value stays on matches.
     */
    public int startPosition;
    /** Set when the stats are filtered by tournament; the stats page then shows all tabs. */
    public boolean isTournamentFilterApplied;
    /** Set when the "all" stats filter is applied; the stats page then shows all tabs. */
    public boolean isAllFilteredApplied;
    /**
     * The matches page once created; the stats and highlights pages check it has matches before
     * opening insights.
     */
    public MatchesFragment matchesFragment;
    public CommonPagerAdapter pagerAdapter;
    /**
     * Each flag is set once in loadPage, just before that page gets its data, and is never
     * cleared. Each page is therefore loaded at most once for the life of the activity.
     */
    public final boolean[] pageLoaded = new boolean[PAGE_COUNT];
    public AdsManager adsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_profile);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        collapsing_toolbar.setTitle(" ");
        layoutNoInternet.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Accepts the id as any Number or as text. For example, "  42 " becomes 42 and "abc"
        // becomes 0.
        Object id = intent.getExtras() != null ? intent.getExtras().get("playerId") : null;
        if (id instanceof Number) {
            playerId = ((Number) id).intValue();
        } else if (id != null) {
            try {
                playerId = Integer.parseInt(String.valueOf(id).trim());
            } catch (NumberFormatException e) {
                playerId = 0;
            }
        }
        // This is the viewer's own profile when the caller says so, or when a signed-in user's id
        // equals playerId. Because of short-circuiting, getCurrentUser is read only for
        // non-guests.
        myProfile = intent.getBooleanExtra("myProfile", false)
                || (!NorviRex.getApp().isGuestUser() && playerId == NorviRex.getApp().getCurrentUser().getUserId());
        startPosition = intent.getIntExtra("position", 0);

        ivCamera.setVisibility(myProfile ? View.VISIBLE : View.GONE);
        // The follow control is hidden on the viewer's own profile and for guests. toggleFollow
        // still checks for guests on its own.
        layFollow.setVisibility(myProfile || NorviRex.getApp().isGuestUser() ? View.GONE : View.VISIBLE);
        tvViewer.setVisibility(View.GONE);
        setupListeners();

        // When offline, tapping the retry view calls loadPlayerProfile; otherwise it loads at
        // once.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.container, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadPlayerProfile();
                }
            });
        } else {
            loadPlayerProfile();
        }
    }

    /**
     * profilePhoto is read when the photo is tapped, so taps before bindHeader do nothing.
     */
    public final void setupListeners() {
        layFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFollow();
            }
        });
        layInsights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInsights();
            }
        });
        imgPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isEmptyString(profilePhoto)) {
                    Utils.showFullImage(PlayerProfileActivity.this, profilePhoto);
                }
            }
        });
        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The photo and the rest of one's own profile are edited on the user profile.
                startActivity(new Intent(PlayerProfileActivity.this, UserProfileActivityKt.class));
                Utils.activityChangeAnimationSlide(PlayerProfileActivity.this, true);
            }
        });
    }

    public final void loadPlayerProfile() {
        // Stops before any request for a missing or unparsable id. No pages are built in that
        // case.
        if (playerId <= 0) {
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.msg_no_player));
            return;
        }
        final android.app.Dialog progress = Utils.showProgress(this, true);
        // The child association ids go with the request only when the app config exists; otherwise
        // null is passed.
        ApiCallManager.enqueue("get_player_profile_mini", NorviRex.apiClient.getPlayerProfileMini(Utils.udid(this),
                NorviRex.getApp().getAccessToken(), playerId, NorviRex.getApp().getYourAppConfig() != null
                        ? NorviRex.getApp().getYourAppConfig().getChildAssociationIds() : null), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                Utils.hideProgress(progress);
                // The dialog is hidden first. After that the reply is ignored if the activity is
                // finishing, so no views or dialogs are touched.
                if (isFinishing()) return;
                if (err != null) {
                    Logger.d("getPlayerProfileMini err " + err);
                    // Errors are handled in order: the association-locked dialog first, then the
                    // deleted-user alert, whose OK closes the screen, and otherwise a bottom error
                    // bar. In every error case the pages are not built.
                    if (CommonUtilsKt.isShowAssociationDataLockedDialog(PlayerProfileActivity.this, err)) {
                        Utils.showAssociationDataLocked(PlayerProfileActivity.this, err, true);
                    } else if (CommonUtilsKt.isUserDeletedDialog(PlayerProfileActivity.this, err)) {
                        Utils.showAlertNew(PlayerProfileActivity.this, getString(R.string.title_user_deleted), err.getMessage(), "",
                                false, 1, getString(R.string.btn_ok), "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                }, false);
                    } else {
                        CommonUtilsKt.showBottomErrorBar(PlayerProfileActivity.this, err.getMessage());
                    }
                    return;
                }
                // If getJsonObject throws, the header stays unbound, but setupPages still runs.
                // Pages then receive whatever name, role and photo were already set, which starts
                // as empty strings.
                try {
                    JSONObject json = response.getJsonObject();
                    Logger.d("getPlayerProfileMini " + json);
                    bindHeader(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setupPages();
            }
        });
    }

    /**
     * optString returns "" for a missing key, so each empty check below also covers keys the
     * server left out.
     */
    public final void bindHeader(JSONObject json) {
        playerName = json.optString("name");
        shareMessage = json.optString("share_message");
        playerRole = json.optString("playing_role");
        tvPlayerName.setText(playerName);
        collapsing_toolbar.setTitle(playerName);
        String city = json.optString("city_name");
        tvCityName.setText(Utils.isEmptyString(city) ? "" : city);

        // Builds the skills line from role, batting hand and bowling style. For example, "Batter",
        // "Right hand bat" and "Leg spin" become "Batter\nRight hand bat, Leg spin". Without a
        // role the result is "Right hand bat, Leg spin", and with only a style it is "Leg spin".
        // An empty result hides the view.
        StringBuilder skills = new StringBuilder(playerRole);
        String battingHand = json.optString("batting_hand");
        String bowlingStyle = json.optString("bowling_style");
        if (!Utils.isEmptyString(battingHand)) {
            if (skills.length() > 0) skills.append("\n");
            skills.append(battingHand);
        }
        if (!Utils.isEmptyString(bowlingStyle)) {
            if (skills.length() > 0) skills.append(", ");
            skills.append(bowlingStyle);
        }
        tvSkills.setVisibility(skills.length() == 0 ? View.GONE : View.VISIBLE);
        tvSkills.setText(skills.toString());

        String batterCategory = json.optString("batter_category_info");
        tvBatterCategory.setVisibility(Utils.isEmptyString(batterCategory) ? View.GONE : View.VISIBLE);
        tvBatterCategory.setText(batterCategory);

        String registrationId = json.optString("registration_id");
        tvPlayerRegistrationId.setVisibility(Utils.isEmptyString(registrationId) ? View.GONE : View.VISIBLE);
        tvPlayerRegistrationId.setText(registrationId);

        ivProTag.setVisibility(json.optInt("is_player_pro") == 1 ? View.VISIBLE : View.GONE);
        String associationTag = json.optString("association_tag");
        tvAssociationTag.setVisibility(Utils.isEmptyString(associationTag) ? View.GONE : View.VISIBLE);
        tvAssociationTag.setText(associationTag);

        // A missing key counts as not following.
        followStatus = json.optInt("is_follow", 0);
        refreshFollow();

        profilePhoto = json.optString("profile_photo");
        if (Utils.isEmptyString(profilePhoto)) {
            imgPlayer.setImageResource(R.drawable.ic_placeholder_player);
            Utils.setImageBlur(this, "", R.drawable.ic_placeholder_player, null, 600, 200, imgBlurBackground);
        } else {
            Utils.setImageFromUrl(this, profilePhoto, imgPlayer, true, true, -1, false, null, "m", "user_profile/");
            Utils.setImageBlur(this, profilePhoto, -1, null, 600, 200, imgBlurBackground);
        }

        // The reply also carries the viewer's own pro and device flags, read by the insights pages.
        if (!NorviRex.getApp().isGuestUser()) {
            User user = NorviRex.getApp().getCurrentUser();
            // Copies the viewer's own flags into the stored user and saves it again through
            // loginUser, so screens opened later read the updated values.
            user.setIsPro(json.optInt("is_pro"));
            user.setIsValidDevice(json.optInt("is_valid_device"));
            NorviRex.getApp().loginUser(user.toJson());
        }
        // Rebuilds the menu, so the share item appears now that playerName is known.
        invalidateOptionsMenu();
    }

    public final void refreshFollow() {
        ivFollow.setImageResource(followStatus == 1 ? R.drawable.ic_following_circle : R.drawable.ic_follow_circle);
        btnFollow.setText(followStatus == 1 ? R.string.following : R.string.follow);
    }

    /**
     * The current followStatus decides between the follow and unfollow calls. The analytics event
     * is logged only when following, and any exception from it is caught, so the request is still
     * sent.
     */
    public final void toggleFollow() {
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            return;
        }
        PlayerIdRequest request = new PlayerIdRequest(String.valueOf(playerId));
        Call<JsonObject> call;
        if (followStatus == 0) {
            call = NorviRex.apiClient.followPlayer(Utils.udid(this), NorviRex.getApp().getAccessToken(), request);
            try {
                FirebaseHelper.getInstance(this).logEvent("global_follow_click", "destination", "player", "destinationId", String.valueOf(playerId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            call = NorviRex.apiClient.unFollowPlayer(Utils.udid(this), NorviRex.getApp().getAccessToken(), request);
        }
        ApiCallManager.enqueue("follow-player", call, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                if (isFinishing()) return;
                if (err != null) {
                    CommonUtilsKt.showBottomErrorBar(PlayerProfileActivity.this, err.getMessage());
                    return;
                }
                // The local status flips only after the server succeeds, so a failed call leaves
                // the button as it was. For example, 0 sends followPlayer and then becomes 1,
                // showing the success bar.
                followStatus = followStatus == 1 ? 0 : 1;
                refreshFollow();
                if (followStatus == 1) {
                    CommonUtilsKt.showBottomSuccessBar(PlayerProfileActivity.this, "", getString(R.string.follow_player_msg));
                }
            }
        });
    }

    public final void openInsights() {
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            return;
        }
        Intent intent = new Intent(this, PlayerInsighsActivity.class);
        intent.putExtra("playerId", playerId);
        intent.putExtra("pro_from_tag", "PlayerProfile");
        startActivity(intent);
        Utils.activityChangeAnimationSlide(this, true);
    }

    public final void setupPages() {
        // Returns early if the pager already exists, so a second header load, for example from the
        // retry view, does not build it again.
        if (pagerAdapter != null) return;
        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), PAGE_COUNT);
        pagerAdapter.addFragment(new MatchesFragment(), getString(R.string.tab_title_matches));
        pagerAdapter.addFragment(PlayerStatsParentFragmentKt.Companion.newInstance(null), getString(R.string.stats));
        pagerAdapter.addFragment(new AwardFragment(), getString(R.string.tab_awards));
        pagerAdapter.addFragment(new BadgesFragment(), getString(R.string.title_badges));
        pagerAdapter.addFragment(new TeamFragment(), getString(R.string.title_teams));
        pagerAdapter.addFragment(new PlayerHighlightParentFragmentKt(), getString(R.string.highlights));
        pagerAdapter.addFragment(new ConnectionsFragment(), getString(R.string.tab_connections));
        pagerAdapter.addFragment(new MediaFragment(), getString(R.string.tab_photos));
        // Keeping all eight pages alive keeps their views in place. pageLoaded stays accurate only
        // because pages are never destroyed and loaded again.
        viewPager.setOffscreenPageLimit(PAGE_COUNT);
        viewPager.setAdapter(pagerAdapter);
        tabLayoutScoreCard.setupWithViewPager(viewPager);
        tabLayoutScoreCard.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayoutScoreCard.addOnTabSelectedListener(this);
        // Selecting the start page here can call onTabSelected, and so loadPage, right away. If
        // that page's view is not ready yet, loadPage keeps retrying it.
        if (startPosition > 0 && startPosition < PAGE_COUNT) {
            viewPager.setCurrentItem(startPosition);
        }
        final int first = viewPager.getCurrentItem();
        // After 300 ms the matches page is always loaded, since matchesFragment is set there, and
        // then the current page if it differs. pageLoaded skips any page the tab selection already
        // loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPage(PAGE_MATCHES);
                if (first != PAGE_MATCHES) loadPage(first);
            }
        }, 300);
    }

    /**
     * Hands the player to the page once it is created; later visits keep what it loaded.
     */
    public final void loadPage(final int position) {
        // Does nothing for an index out of range, a page already loaded, or a finishing activity.
        if (pagerAdapter == null || position < 0 || position >= PAGE_COUNT || pageLoaded[position] || isFinishing()) return;
        Fragment fragment = pagerAdapter.getFragment(position);
        // If the page or its view does not exist yet, this tries again every 300 ms until it does
        // or the activity finishes.
        if (fragment == null || fragment.getView() == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadPage(position);
                }
            }, 300);
            return;
        }
        // The flag is set before the page's setData call, so a tab selection and a delayed call
        // reaching the same page cannot hand it data twice.
        pageLoaded[position] = true;
        if (fragment instanceof MatchesFragment) {
            matchesFragment = (MatchesFragment) fragment;
            matchesFragment.setData(playerId, null, null, null, null, null, null, null, null);
        } else if (fragment instanceof PlayerStatsParentFragmentKt) {
            ((PlayerStatsParentFragmentKt) fragment).setData(playerId, null, null, null, null, null, null, 0, null, null, null);
        } else if (fragment instanceof AwardFragment) {
            // The awards are filtered by the player's id.
            ((AwardFragment) fragment).setData(playerId, null, null, null, null, null, null, 10, null, null);
        } else if (fragment instanceof BadgesFragment) {
            ((BadgesFragment) fragment).setData(playerId, playerName, playerRole, profilePhoto, null, null);
        } else if (fragment instanceof TeamFragment) {
            ((TeamFragment) fragment).setData(playerId, null, null, null, null, null, null, 0, null, null);
        } else if (fragment instanceof PlayerHighlightParentFragmentKt) {
            ((PlayerHighlightParentFragmentKt) fragment).setData(playerId);
        } else if (fragment instanceof ConnectionsFragment) {
            ((ConnectionsFragment) fragment).setData(playerId, playerName, playerRole, profilePhoto, null);
        } else if (fragment instanceof MediaFragment) {
            ((MediaFragment) fragment).setData(playerId, null, null, null, null, null, null, null, null);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Selecting a tab loads its page the first time only. Unselecting or reselecting a tab
        // does nothing.
        loadPage(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Banner for the profile pages, when ads are allowed and the team profile banner is on.
     */
    public void initAd() {
        // Runs once per activity: it returns if the banner already exists, if ads are not allowed,
        // or if there are no ad settings. The team-profile banner flag must be exactly 1; null
        // counts as off.
        if (adsManager != null || !CommonUtilsKt.checkAllowToDisplayAds(this) || NorviRex.getApp().getAppAdsSetting() == null) {
            return;
        }
        Integer banner = NorviRex.getApp().getAppAdsSetting().getAdmobBannerTeamProfile();
        if (banner == null || banner != 1) return;
        adsManager = new AdsManager(this, tvRemoveAds, "REMOVE_ADS_PLAYER");
        adsManager.showBannerAds(this, lnrAdView, lnrAdHolder, bannerView, getString(R.string.admob_banner_team_profile), new OnAdListener() {
            @Override
            public void onAdLoaded() {
                // The holder's height is read inside a post so that its layout is done. The bottom
                // padding is that height plus 4 dp, and clipToPadding false lets page content
                // scroll under the banner's space.
                lnrAdHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setClipToPadding(false);
                        viewPager.setPadding(0, 0, 0, lnrAdHolder.getHeight() + Utils.convertDp2Pixels(PlayerProfileActivity.this, 4));
                    }
                });
            }

            @Override
            public void onAdFail() {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared menu has its filter, QR and home items hidden here. Share shows only once a
        // name is known, which is why bindHeader rebuilds the menu.
        getMenuInflater().inflate(R.menu.menu_team_detail_profile, menu);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.action_view_qr_code).setVisible(false);
        menu.findItem(R.id.home).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(!Utils.isEmptyString(playerName));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_share) {
            shareProfile();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void shareProfile() {
        ShareBottomSheetFragment fragment = ShareBottomSheetFragment.newInstance(null);
        Bundle bundle = new Bundle();
        bundle.putString("extra_share_type", "text/plain");
        bundle.putString("dialog_title", getString(R.string.share));
        // The share text falls back to the player's name when the server sent no share message.
        bundle.putString("extra_share_text", Utils.isEmptyString(shareMessage) ? playerName : shareMessage);
        bundle.putBoolean("extra_is_share", true);
        bundle.putString("extra_share_content_type", "Player Profile");
        bundle.putString("extra_share_content_name", playerName);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification or link with nothing behind it: go to the home screen.
        if (Utils.isLastActivity(this)) {
            startActivity(new Intent(this, SplashActivity.class));
        }
        Utils.finishActivitySlide(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels the header and follow calls by the tags they were queued with.
        ApiCallManager.cancelCall("get_player_profile_mini");
        ApiCallManager.cancelCall("follow-player");
        super.onDestroy();
    }
}

package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanbeto.ads.banner.BannerView;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MediaUploadListener;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.RefreshScroreBoard;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.ads.AdsManager;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.NorviRexS3Client;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.SponsorModel;
import com.norvirex.norvirex.model.StreamDetails;
import com.norvirex.norvirex.premium.LiveStreamingOptionSelectionActivityKt;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.norvirex.norvirex.tournament.SponsorDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Timer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScoreBoardActivity extends MultiLingualBaseActivity implements TabLayout.OnTabSelectedListener,
        RefreshScroreBoard, MediaUploadListener {

    @BindView(com.norvirex.andhra.R.id.tabLayoutScoreBoard)
    TabLayout tabLayoutScoreCard;
    @BindView(com.norvirex.andhra.R.id.pagerTeam)
    public ViewPager viewPager;

    @BindView(com.norvirex.andhra.R.id.ivBannerView)
    ImageView ivBannerView;
    @BindView(com.norvirex.andhra.R.id.layBanner)
    FrameLayout layBanner;

    public AdsManager adsManager;
    @BindView(com.norvirex.andhra.R.id.lnrAdHolder)
    LinearLayout lnrAdHolder;
    @BindView(com.norvirex.andhra.R.id.bannerView)
    BannerView bannerView;
    public CommonPagerAdapter pagerAdapter;

    public int tabPosition = 1;

    public String title = "";

    public MatchInfoFragmentKt matchInfoFragment;
    public MatchHeroesFragment matchHeroesFragment;
    public GraphFragment graphFragment;

    public NorviRexS3Client s3Client;

    public int matchId;
    public int matchState;
    public String team1 = "TeamA", groundName = "", team2 = "TeamA";
    public boolean fromScoring;


    @BindView(com.norvirex.norvirex.R.id.layInReview)
    LinearLayout layInReview;
    public int isInReview;
    public boolean isLivematch;
    public int ballCount;
    public int currentInning;
    public JSONArray quickInsightsStatements;
    public boolean isFullscreenRequested;
    public int overCount;
    public int overNumber;
    public int tournamentId = -1;
    @BindView(com.norvirex.andhra.R.id.layLiveStreamView)
    View layLiveStreamView;
    @BindView(com.norvirex.andhra.R.id.layGoLive)
    View layGoLive;
    public JSONObject liveStreamInfo;
    public String shareUrl;
    public String inningsLabel;
    public String cityName;

    public MatchMVPFragment matchMvpFragment;
    public boolean isExtraPremium;
    public int cityId;
    @BindView(com.norvirex.andhra.R.id.youTubePlayerView)
    YouTubePlayerView youTubePlayerView;
    public PlayerConstants.PlayerState playerState;

    public boolean isEnableTournamentStreaming = false;
    public boolean isWachLive = false;
    public boolean isStreamingPaidByUser = false;
    public int transactionId = 0;
    public int liveStreamingPurchasedPlanInning = 0;
    public int matchCurrentInning = 0;
    public boolean isAdHidden = false;
    public Timer timer;
    public int currentSponsorIndex = 0;
    public Handler sponsorHandler;
    public ArrayList<SponsorModel> sponsorList = new ArrayList<>();
    public boolean hasTournament = false;
    public HashSet<Integer> viewedSponsorIds = new HashSet<>();
    public HashSet<Integer> clickedSponsorIds = new HashSet<>();
    public boolean isAdLoaded = false;
    public ArrayList<StreamDetails> streamDetails = new ArrayList<>();
    public String videoId = "";
    public String facebookUrl = "";
    public Utils.SelectedTabs selectedTab = Utils.SelectedTabs.SUMMARY;
    public boolean isPlayerReady = false;
    public String shareMessage = "";


    /**
     * The in-review bar follows isInReview, which must already be set; only the value 1 shows it.
     */
    public void setTeams(int overCount, int overNumber, int tournamentId, int ballCount, JSONObject object) {
        this.tournamentId = tournamentId;
        this.ballCount = ballCount;
        this.overCount = overCount;
        this.overNumber = overNumber;
        liveStreamInfo = object;

        layInReview.setVisibility(isInReview == 1 ? View.VISIBLE : View.GONE);
    }


    public void setQuickInsightsStatement(JSONArray quickInsightsStatements) {
        if (pagerAdapter != null) {
            this.quickInsightsStatements = quickInsightsStatements;
            // Index 2 is the Scorecard tab, which setPagerAdapter always places third. The
            // statements are stored only when the adapter exists, so a call made before
            // setPagerAdapter is dropped.
            TeamScoreCardFragment teamScoreCardFragment = (TeamScoreCardFragment) pagerAdapter.getFragment(2);
            if (teamScoreCardFragment != null) {
                teamScoreCardFragment.setQuickInsightsStatement(quickInsightsStatements);
            }
        }
    }

    /**
     * Builds the tabs in a fixed order: Info (0), Summary (1), Scorecard (2), then Highlights only
     * for a non-live match viewed by a logged-in pro user with fullscreen requested, then
     * Commentary, Graph, Heroes and MVP (both only when not live), and Media last. The index of
     * each later tab shifts with these conditions, so tabPosition is read from getCount() - 1
     * right after each add instead of being hard-coded.
     */
    public final void setPagerAdapter() {
        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), tabLayoutScoreCard.getTabCount());
        pagerAdapter.addFragment(new MatchInfoFragmentKt(), getString(com.norvirex.norvirex.R.string.info));
        pagerAdapter.addFragment(new SummaryFragment(), getString(com.norvirex.norvirex.R.string.tab_title_summary));
        if (selectedTab.equals(Utils.SelectedTabs.SUMMARY)) {
            // Summary is always index 1, which is also the page shown first below.
            tabPosition = 1;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("first", true);
        bundle.putInt("position", 2);
        Fragment teamA = new TeamScoreCardFragment();
        teamA.setArguments(bundle);

        pagerAdapter.addFragment(teamA, getString(com.norvirex.norvirex.R.string.tab_title_scorecard));
        if (selectedTab.equals(Utils.SelectedTabs.SCORECARD)) {
            // Scorecard is always index 2 at this point, since exactly two tabs precede it.
            tabPosition = pagerAdapter.getCount() - 1;
        }

        // Highlights is inserted before Commentary, so when it is present Commentary, Graph and
        // every later tab move one index to the right.
        if (isFullscreenRequested && !isLivematch && !NorviRex.getApp().isGuestUser() && NorviRex.getApp().getCurrentUser().getIsPro() == 1) {
            pagerAdapter.addFragment(new HighlightFragment(), getString(com.norvirex.norvirex.R.string.tab_highlight));
            if (selectedTab.equals(Utils.SelectedTabs.HIGHLIGHTS)) {
                tabPosition = pagerAdapter.getCount() - 1;
            }
        }
        pagerAdapter.addFragment(new CommentaryFragment(), getString(com.norvirex.norvirex.R.string.tab_title_commentary));
        if (selectedTab.equals(Utils.SelectedTabs.COMMENTARY)) {
            tabPosition = pagerAdapter.getCount() - 1;
        }
        pagerAdapter.addFragment(new GraphFragment(), getString(com.norvirex.norvirex.R.string.tab_title_graph));

        if (selectedTab.equals(Utils.SelectedTabs.ANALYSIS)) {
            tabPosition = pagerAdapter.getCount() - 1;
        }


        if (!isLivematch) {
            pagerAdapter.addFragment(new MatchHeroesFragment(), getString(com.norvirex.norvirex.R.string.menu_Heroes));
            if (selectedTab.equals(Utils.SelectedTabs.HEROES)) {
                tabPosition = pagerAdapter.getCount() - 1;
            }
        }

        if (!isLivematch && NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingMVP() == 1) {
            pagerAdapter.addFragment(new MatchMVPFragment(), getString(com.norvirex.norvirex.R.string.mvp_tab));
            if (selectedTab.equals(Utils.SelectedTabs.MVP)) {
                tabPosition = pagerAdapter.getCount() - 1;
            }
        }

        pagerAdapter.addFragment(new MediaFragment(), getString(com.norvirex.norvirex.R.string.tab_title_media));

        viewPager.setAdapter(pagerAdapter);
        // Every page is kept alive (limit equals page count), so fragments stay retrievable by
        // index through pagerAdapter.getFragment() from the other methods here.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutScoreCard));
        tabLayoutScoreCard.addOnTabSelectedListener(this);
        tabLayoutScoreCard.setupWithViewPager(viewPager);

        // Summary is opened first whatever tab was requested; any other tab is switched to by the
        // delayed post below.
        viewPager.setCurrentItem(1);

        // The switch is posted 500 ms later, and it only runs when a tab other than Summary was
        // requested.
        if (tabPosition != 1) {
            // Switch to the requested tab after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(tabPosition);
                }
            }, 500);

        }
    }


    /**
     * Clears the cached Heroes and MVP fragment references along with setting the title.
     */
    public void updatePagerAdapter(String titleText) {
        title = titleText;
        setTitle(titleText);
        matchMvpFragment = null;
        matchHeroesFragment = null;
    }

    /**
     * The Graph tab sits at index 3, or at 4 when isFullscreenRequested is set. For example, with
     * isFullscreenRequested set, position 5 counts as after the graph and position 4 does not.
     * Pages past that index use the ad from initAd and hide the sponsor banner while tournament
     * sponsors are active. Pages up to it keep the sponsor banner and hide the ad holder.
     */
    public final void updateAdVisibility(int position) {
        int graphPosition = isFullscreenRequested ? 4 : 3;
        if (position > graphPosition) {
            if (isAdHidden) layBanner.setVisibility(View.GONE);
            initAd();
        } else {
            if (isAdHidden) {
                lnrAdHolder.setVisibility(View.GONE);
                bannerView.setVisibility(View.GONE);
                updateFragmentPadding();
            } else {
                initAd();
            }
        }

        invalidateOptionsMenu();
    }

    /**
     * Relabels tabs 1 and 2 with the team names, so both tabs must already exist.
     */
    public void setTitleAndTabs() {
        setTitle(team1 + " vs " + team2);
        TabLayout.Tab firstTab = tabLayoutScoreCard.getTabAt(1);
        firstTab.setText(team1);

        TabLayout.Tab secondTab = tabLayoutScoreCard.getTabAt(2);
        secondTab.setText(team2);
    }

    /**
     * A null title is ignored. With an action bar the title is set with the Roboto Slab span;
     * without one the platform title is used.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title != null) {
            this.title = title.toString();
            if (getSupportActionBar() != null) {
                SpannableString s = new SpannableString(title);
                s.setSpan(new TypefaceSpan(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getSupportActionBar().setTitle(s);
                Utils.findTextViewTitle(s.toString(), getSupportActionBar(), this);
            } else {
                super.setTitle(title);
            }
        }
    }

    public void setTournamentOptionMenu(int tournamentId) {
        // A non-null timer makes this method a no-op, so repeated calls do not refetch sponsors or
        // reset the flags.
        if (timer == null) {
            hasTournament = true;
            // Only a positive tournament id hides the regular ad and loads sponsors; hasTournament
            // is still set for zero or negative ids.
            if (tournamentId > 0) {
                isAdHidden = true;
                getTournamentSponsors(tournamentId);
            }
            this.tournamentId = tournamentId;
            invalidateOptionsMenu();
        }
    }

    /**
     * Share priority: the Heroes page shares itself when it is the current page. Otherwise the
     * text comes from the Summary fragment's shareText, falling back to one built from team names,
     * innings label, URL, ground and city.
     */
    public void shareScore() {

        if (pagerAdapter != null && pagerAdapter.getFragment(viewPager.getCurrentItem()) instanceof MatchHeroesFragment) {
            MatchHeroesFragment matchHeroesFragment = (MatchHeroesFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (matchHeroesFragment != null && matchHeroesFragment.getActivity() != null) {
                matchHeroesFragment.shareViewClick();
                return;
            }
        }
        if (pagerAdapter != null && pagerAdapter.getFragment(1) instanceof SummaryFragment) {
            SummaryFragment summaryFragment = (SummaryFragment) pagerAdapter.getFragment(1);
            if (summaryFragment != null && !Utils.isEmptyString(summaryFragment.shareText)) {
                shareMessage = summaryFragment.shareText;
                Logger.d("if " + shareMessage);
            } else {
                shareMessage = team1 + " " + inningsLabel + "  VS  " + team2 + " "
                        + shareUrl + " at " + groundName + ", "
                        + cityName + ". " + "\n";

                Logger.d("else " + shareMessage);
            }

        }

        // The summary's extra views and insights button are hidden before getShareImage runs, so
        // they are left out of the captured image.
        if (pagerAdapter != null && pagerAdapter.getFragment(1) instanceof SummaryFragment) {
            SummaryFragment summaryFragment = (SummaryFragment) pagerAdapter.getFragment(1);
            if (summaryFragment.getActivity() != null) {
                summaryFragment.layViews.setVisibility(View.GONE);
                summaryFragment.btnViewInsights.setVisibility(View.GONE);
            }
        }

        // The 50 ms delay lets the hidden views take effect before the share image is captured.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ShareBottomSheetFragment fragment = ShareBottomSheetFragment.newInstance(getShareImage(ScoreBoardActivity.this));
                Bundle args = new Bundle();
                args.putString("extra_share_type", "image/*");
                args.putString("dialog_title", getString(com.norvirex.norvirex.R.string.alert_title_share_score));
                args.putString("extra_share_text", getShareText(ScoreBoardActivity.this));
                args.putBoolean("extra_is_share", true);
                args.putString("extra_share_content_type", getString(com.norvirex.norvirex.R.string.mnu_title_score_board));
                args.putString("extra_share_content_name", "Score share");
                fragment.setArguments(args);
                fragment.show(getSupportFragmentManager(), fragment.getTag());
            }
        }, 50);

    }


    /**
     * Does nothing until liveStreamInfo has been supplied through setTeams. Any running score
     * service is stopped first so a single notification service runs with the new data.
     */
    public void showScoreNotification() {
        if (liveStreamInfo != null) {
            stopMatchScoreService();
            Bundle args = new Bundle();
            args.putString("json_data", liveStreamInfo.toString());
            Intent intent = new Intent(this, MatchScoreNotificationService.class);
            intent.putExtra("bundle", args);
            // From Android O onward a background app must use startForegroundService; the service
            // then has to call startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
            invalidateOptionsMenu();
        }
    }

    /**
     * The matchCurrentInning argument goes into liveStreamingPurchasedPlanInning, while the field
     * matchCurrentInning is taken from currentInning.
     */
    public void setStreamingOptionMenu(int liveStreamingProPlan, int liveStreamingPurchased, int liveStreamingPurchasedId, int matchCurrentInning) {
        isEnableTournamentStreaming = liveStreamingProPlan == 1;
        isStreamingPaidByUser = liveStreamingPurchased == 1;
        transactionId = liveStreamingPurchasedId;
        liveStreamingPurchasedPlanInning = matchCurrentInning;
        this.matchCurrentInning = currentInning;
        Logger.d("Transaction ID " + liveStreamingPurchasedId);
        invalidateOptionsMenu();
    }

    /**
     * Only the first entry of the list drives the player. A non-empty Facebook URL wins over the
     * streaming URL, and the other of the two fields is cleared so just one source is active.
     */
    public void setStreamingUI(ArrayList<StreamDetails> list) {
        streamDetails = list;
        // For tournament streaming in a live match, the player appears only after the user chose
        // to watch and a stream exists; otherwise the Go Live view is offered.
        if (CommonUtilsKt.isLiveStreamingForYourAppEnable(this) && isEnableTournamentStreaming && isLivematch) {
            if (isWachLive && streamDetails.size() > 0) {
                layLiveStreamView.setVisibility(View.VISIBLE);
                layGoLive.setVisibility(View.GONE);
                initStreamingPlayer();
                if (!Utils.isEmptyString(streamDetails.get(0).getFacebookUrl())) {
                    facebookUrl = streamDetails.get(0).getFacebookUrl();
                    videoId = "";
                    showWatchStreamOption();
                } else {
                    videoId = streamDetails.get(0).getStreamingUrl();
                    facebookUrl = "";
                }
            } else {
                layLiveStreamView.setVisibility(View.GONE);
                layGoLive.setVisibility(View.VISIBLE);
            }
        } else if (CommonUtilsKt.isLiveStreamingForYourAppEnable(this) && streamDetails.size() > 0) {
            layLiveStreamView.setVisibility(View.VISIBLE);
            layGoLive.setVisibility(View.GONE);
            initStreamingPlayer();
            if (!Utils.isEmptyString(streamDetails.get(0).getFacebookUrl())) {
                facebookUrl = streamDetails.get(0).getFacebookUrl();
                videoId = "";
                showWatchStreamOption();
            } else {
                videoId = streamDetails.get(0).getStreamingUrl();
                facebookUrl = "";
            }
        }
    }

    public void setWhatsappPermissionNotNow() {
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                .putLong(AppConstants.PREF_USER_WHATSAPP_PERMISSION_NOT_NOW_LAST_NUDGE, System.currentTimeMillis());
    }

    /**
     * The rotation runnable is scheduled only when there are two or more sponsors, so a single
     * sponsor stays static.
     */
    public void startDelayedTask(int sponsorCount, boolean isPremium, ArrayList<SponsorModel> sponsors, SponsorModel sponsor) {
        sponsorHandler = new Handler();
        // Rotate sponsors only when there is more than one
        if (sponsors.size() > 1) {
            // getTimeInterval is in seconds: 8 becomes 8000 ms, and zero or negative falls back to
            // 5000 ms.
            sponsorHandler.postDelayed(sponsorRunnable, sponsors.get(currentSponsorIndex).getTimeInterval() > 0
                    ? sponsors.get(currentSponsorIndex).getTimeInterval() * 1000 : 5000L);
        }
        if (sponsor != null) {
            if (ivBannerView.getVisibility() == View.GONE) {
                ivBannerView.setVisibility(View.VISIBLE);
            }
            // A lone sponsor loads its banner URL directly; multiple sponsors go through
            // setSponsorImage.
            if (sponsorCount == 1) {
                Utils.setImageFromUrl(this, sponsor.getBanner(), ivBannerView, false, false, -1, false, null, "", "");
            } else {
                setSponsorImage(ivBannerView, sponsor);
            }
            // The shown sponsor is recorded as viewed; because the ids are kept in a HashSet,
            // repeats count once.
            viewedSponsorIds.add(sponsor.getSponsorId());
        }
    }

    /**
     * Guests are stopped with a login prompt. The result comes back under request code 8, and
     * matchState is passed as the "overs" extra.
     */
    public void startStreaming() {
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
            return;
        }
        Intent intent = new Intent(this, LiveStreamingOptionSelectionActivityKt.class);
        intent.putExtra("match_id", matchId);
        intent.putExtra("overs", matchState);
        intent.putExtra("current_inning", matchCurrentInning);
        intent.putExtra("isFromSource", "SCORE_BOARD");
        startActivityForResult(intent, 8);
    }

    public void stopMatchScoreService() {
        Utils.removeNotifications(this);
        stopService(new Intent(this, MatchScoreNotificationService.class));
        invalidateOptionsMenu();
    }

    /**
     * The JSON is converted to a Gson JsonObject for the API call. The progress dialog is hidden
     * before either outcome is handled.
     */
    public void submitBonusPointData(JSONObject data) {
        Logger.d(data);
        Gson gson = new Gson();
        JsonObject params = gson.fromJson(data.toString(), JsonObject.class);
        Dialog progressDialog = Utils.showProgress(this, true);
        ApiCallManager.enqueue("submit_bonus_point_match", NorviRex.apiClient.submitBonusPoint(Utils.udid(this),
                NorviRex.getApp().getAccessToken(), params), new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse error, BaseResponse data) {
                        Utils.hideProgress(progressDialog);
                        if (error != null) {
                            Logger.d("err " + error);
                            CommonUtilsKt.showBottomErrorBar(ScoreBoardActivity.this, error.getMessage());
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(data.getData().toString());
                                Logger.d("submit_bonus_point_match " + jsonObject);
                                CommonUtilsKt.showBottomSuccessBar(ScoreBoardActivity.this, "", jsonObject.optString("message"));
                            } catch (JSONException exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Keeps only entries whose is_deleted is 0, appending to sponsorList without clearing it
     * first.
     */
    public final void loadSponsors(JSONArray sponsorArray, int tournamentId, boolean isPremium, int cityId) {
        isExtraPremium = isPremium;
        this.cityId = cityId;
        for (int i = 0; i < sponsorArray.length(); i++) {
            JSONObject object = sponsorArray.optJSONObject(i);
            if (object != null && object.optInt("is_deleted") == 0) {
                SponsorModel model = new SponsorModel(object);
                sponsorList.add(model);
            }
        }

        if (isPremium) {
            // Premium tournaments resume from the sponsor page index saved for this tournament id.
            // The value is clamped to the last index, so a saved 5 with 3 sponsors becomes 2. When
            // the list is empty, the clamp yields -1, and the size check below then sends the flow
            // to the ad branch.
            currentSponsorIndex = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getInteger("tournament_ad_current_page-" + tournamentId);
            currentSponsorIndex = currentSponsorIndex > sponsorList.size() - 1 ? sponsorList.size() - 1 : currentSponsorIndex;
        } else {
            currentSponsorIndex = 0;
        }

        // With at least one sponsor, the banner shows sponsors. Otherwise the banner is hidden and
        // the regular ad is loaded instead.
        if (sponsorList.size() > 0 && currentSponsorIndex < sponsorList.size()) {
            ivBannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads currentSponsorIndex when tapped, not when the listener is set, so the
                    // tap targets whichever sponsor is showing after rotation.
                    SponsorModel model = sponsorList.get(currentSponsorIndex);
                    getPendingSponsorIds(ScoreBoardActivity.this).add(model.getSponsorId());
                    // A redirection type or description opens the sponsor dialog for the whole
                    // list at the current position. A bare site URL is recorded as a click and
                    // opened in the browser.
                    if (!Utils.isEmptyString(model.getRedirectionType()) || !Utils.isEmptyString(model.getDescription())) {
                        Logger.d("PAGE DETAIL " + currentSponsorIndex);
                        FragmentManager fm = getSupportFragmentManager();
                        SponsorDialogFragment sponsorDialogFragment = SponsorDialogFragment.newInstance();
                        sponsorDialogFragment.setStyle(1, 0);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("sponsor_list", sponsorList);
                        bundle.putInt("position", currentSponsorIndex);
                        bundle.putInt("tournament_id", tournamentId);
                        bundle.putInt("extra_match_city_id", cityId);
                        bundle.putBoolean("is_extra_premium", isPremium);
                        sponsorDialogFragment.setArguments(bundle);
                        sponsorDialogFragment.show(fm, "fragment_alert");
                    } else if (!Utils.isEmptyString(model.getSiteUrl())) {
                        recordSponsorClick(ScoreBoardActivity.this, model);
                        Utils.openDefaultAppBrowser(ScoreBoardActivity.this, model.getSiteUrl());
                    }
                }
            });

            updateFragmentPadding();
            startDelayedTask(sponsorList.size(), isPremium, sponsorList, sponsorList.get(currentSponsorIndex));

        } else {
            isAdHidden = false;
            layBanner.setVisibility(View.GONE);
            initAd();
        }
        invalidateOptionsMenu();
    }

    /**
     * Index i must be within streamDetails. Fullscreen is exited before a YouTube video is loaded;
     * a Facebook URL is shown through the watch option instead of the player.
     */
    public void swichVideo(int i) {
        if (Utils.isEmptyString(streamDetails.get(i).getFacebookUrl())) {
            if (youTubePlayerView.isFullScreen())
                exitFullscreen();
            videoId = streamDetails.get(i).getStreamingUrl();
            facebookUrl = "";
            loadYouTubeVideo();
        } else {
            facebookUrl = streamDetails.get(i).getFacebookUrl();
            videoId = "";
            showWatchStreamOption();
        }
    }

    /**
     * Index 0 is always the Info tab, and the type check guards the cast.
     */
    public void updateMatchOfficial() {
        if (pagerAdapter != null && pagerAdapter.getFragment(0) instanceof MatchInfoFragmentKt) {
            matchInfoFragment = (MatchInfoFragmentKt) pagerAdapter.getFragment(0);
            if (matchInfoFragment != null) {
                matchInfoFragment.updateMatchOfficial();
            }
        }
    }

    /**
     * Clears the rating option only when the Summary fragment is attached.
     */
    public void updateRatingOption() {
        if (pagerAdapter != null && pagerAdapter.getFragment(1) instanceof SummaryFragment) {
            SummaryFragment summaryFragment = (SummaryFragment) pagerAdapter.getFragment(1);
            if (summaryFragment != null) {
                if (summaryFragment.isAdded()) {
                    summaryFragment.ratingOption = null;
                }
            }
        }
    }

    public void uploadLogRequest(String requestName, File file) {
        Logger.d("exist  " + file.exists());
        Logger.d("path " + file.getAbsolutePath());
        Logger.d("NAME " + file.getName());
        // The zip body's length is passed explicitly with the upload request. Failures are only
        // logged and the call cancelled; responses are only logged.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/zip; charset=utf-8"), file);
        Logger.d("lenth " + file.length());
        Call requestCall =
                s3Client.uploadSyncRequest("application/zip; charset=utf-8", file.length(), requestName, requestBody);
        requestCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                Logger.d("response " + response.isSuccessful());
                Logger.d("response code " + response.code());
                Logger.d("response msg " + response.message());
                Logger.d("response body " + response.body());
            }
        });
    }
}

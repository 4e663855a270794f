package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanbeto.ads.banner.BannerView;
import com.norvirex.android.showcase.ShowcaseViewBuilder;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MediaUploadListener;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.RefreshScroreBoard;
import com.norvirex.norvirex.ads.AdsManager;
import com.norvirex.norvirex.ads.OnAdListener;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MatchAuditLog;
import com.norvirex.norvirex.model.SponsorModel;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.norvirex.streaming.service.IAudioPlayerService;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreBoardActivity extends MultiLingualBaseActivity implements TabLayout.OnTabSelectedListener, RefreshScroreBoard, MediaUploadListener {

    @BindView(com.norvirex.andhra.R.id.bannerView)
    BannerView bannerView;
    public boolean fromNews;
    public boolean fromMatch;
    public ShowcaseViewBuilder showcaseViewBuilder;
    @BindView(com.norvirex.andhra.R.id.pagerTeam)
    public ViewPager viewPager;
    @BindView(com.norvirex.andhra.R.id.tabLayoutScoreBoard)
    TabLayout tabLayoutScoreCard;
    public CommonPagerAdapter pagerAdapter;
    @BindView(com.norvirex.andhra.R.id.layBottom)
    RelativeLayout layBottom;
    @BindView(com.norvirex.andhra.R.id.lnrAdHolder)
    LinearLayout lnrAdHolder;
    @BindView(com.norvirex.andhra.R.id.lnrAdView)
    LinearLayout lnrAdView;
    @BindView(com.norvirex.andhra.R.id.tvRemoveAds)
    TextView tvRemoveAds;
    public IAudioPlayerService audioPlayerService;
    public String groundName = "";
    public boolean isShowPhotoOption = false;
    public String team1 = "TeamA";
    public String team2 = "TeamA";
    public boolean isChangeMatchHero = false;
    public boolean isUpdateMatchRounds = false;
    public boolean isBonusPointEnable = false;
    public boolean isPlayerCanRateMatch = false;
    public boolean isFromEndMatch = false;
    public boolean isPlayerPartOfMatch = false;
    public YouTubePlayer youTubePlayer = null;
    public boolean isAdHidden = false;
    public ArrayList<SponsorModel> sponsorList = new ArrayList<>();
    @BindView(com.norvirex.andhra.R.id.layBanner)
    FrameLayout layBanner;
    public AdsManager adsManager;
    public int matchId;
    public int cityId;
    public int matchState;
    public boolean isLivematch;
    public int tournamentId = -1;
    public HashSet<Integer> pendingIdsA = new HashSet<Integer>();
    public HashSet<Integer> pendingIdsB = new HashSet<Integer>();

    public boolean isAdLoaded = false;
    public int currentTab;

    public boolean canLogReport = false;
    public boolean canEditScorecard = false;
    public String inningsNumber = "0";
    public String lastSyncLabel = "";
    public String shareMessage = "";
    public String dateLabel = "";

    public final void reportNotFakeMatch() {
        JsonObject object = new JsonObject();
        object.addProperty("match_id", matchId);
        // Type 6 is the report type sent with this "not fake" report.
        object.addProperty("type_id", 6);
        object.addProperty("comment", "Is Not Fake Match");

        ApiCallManager.enqueue("match_not_fake", NorviRex.apiClient.reportMatchFake(Utils.udid(this), NorviRex.getApp().getAccessToken(), object), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                // The result is ignored when the activity is finishing, because the toast needs a
                // live activity context.
                if (isFinishing()) {
                    return;
                }
                if (err != null) {
                    Logger.d("match_not_fake err " + err);
                    return;
                }
                JsonObject jsonObject = (JsonObject) baseResponse.getData();

                if (jsonObject == null) {
                    return;
                }
                Logger.d("match_not_fake jsonObject " + jsonObject.toString());

                try {
                    JSONObject object1 = baseResponse.getJsonObject();
                    Utils.showToast(ScoreBoardActivity.this, object1.optString("message"), 2, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Returns the file in the NorviRex folder of the external storage, or null if the folder can't be created. */
    public final File getNorviRexFile(String filename) {
        File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "NorviRex");
        // mkdirs is attempted only when the folder is missing. A failure returns null, so callers
        // must handle null.
        if (!root.exists()) {
            if (!root.mkdirs()) {
                return null;
            }
        }
        return new File(root.getPath() + File.separator + filename);
    }

    public void getMatchSetting(int teamId) {
        // The argument is stored in tournamentId and sent as the tournament id of the settings
        // request.
        tournamentId = teamId;
        final Dialog progress = Utils.showProgress(ScoreBoardActivity.this, true);
        ApiCallManager.enqueue("get_match_settings", NorviRex.apiClient.getMatchSettings(Utils.udid(this), NorviRex.getApp().getAccessToken(), tournamentId, matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                Utils.hideProgress(progress);
                if (err != null) {
                    Logger.d("err " + err);
                    return;
                }

                try {
                    JSONObject jsonObject = null;
                    // Each permission flag counts as granted only when its key equals 1. A missing
                    // key reads as 0 through optInt, which means denied.
                    jsonObject = new JSONObject(baseResponse.getData().toString());
                    Logger.d("get_match_settings " + jsonObject);
                    ScoreBoardActivity.setCanEditScorecard(ScoreBoardActivity.this, jsonObject.optInt("is_post_match_edit") == 1);
                    ScoreBoardActivity.setCanCloneMatch(ScoreBoardActivity.this, jsonObject.optInt("is_clone_match") == 1);
                    ScoreBoardActivity.setCanDeleteMatch(ScoreBoardActivity.this, jsonObject.optInt("is_delete_match") == 1);
                    ScoreBoardActivity.setCanLogReport(ScoreBoardActivity.this, jsonObject.optInt("is_upload_match_log") == 1);
                    isShowPhotoOption = jsonObject.optInt("is_upload_match_media") == 1;
                    isChangeMatchHero = jsonObject.optInt("is_change_match_heroes") == 1;
                    isUpdateMatchRounds = jsonObject.optInt("is_match_map_into_tournament_round_or_group") == 1;
                    isBonusPointEnable = jsonObject.optInt("is_bonus_point") == 1;
                    isPlayerCanRateMatch = jsonObject.optInt("is_player_can_rate_match") == 1;
                    isPlayerPartOfMatch = true;
                    invalidateOptionsMenu();

                    // The media tab is looked up as the last tab, so it must stay last in the
                    // pager for the media button to be updated.
                    if (pagerAdapter != null && pagerAdapter.getFragment(tabLayoutScoreCard.getTabCount() - 1) instanceof MediaFragment) {
                        MediaFragment mediaFragment = ((MediaFragment) pagerAdapter.getFragment(tabLayoutScoreCard.getTabCount() - 1));
                        if (mediaFragment != null) {
                            mediaFragment.checkMediaButton(isShowPhotoOption);
                        }
                    }

                    // These fixed positions assume match info sits at index 0 and the summary at
                    // index 1. If the pager order changes, the instanceof checks simply skip the
                    // update rather than fail.
                    if (pagerAdapter != null && pagerAdapter.getFragment(1) instanceof SummaryFragment) {
                        SummaryFragment summaryFragment = ((SummaryFragment) pagerAdapter.getFragment(1));
                        if (summaryFragment != null) {
                            summaryFragment.setUserCanRate(isPlayerCanRateMatch);
                        }
                    }
                    if (pagerAdapter != null && pagerAdapter.getFragment(0) instanceof MatchInfoFragmentKt) {
                        MatchInfoFragmentKt fragment = ((MatchInfoFragmentKt) pagerAdapter.getFragment(0));
                        if (fragment != null) {
                            fragment.updateMatchOfficialRatingRights();
                        }
                    }

                    // isPlayerPartOfMatch is set to true just above, so the notification popup is
                    // shown whenever the bonus points popup is not.
                    if (isFromEndMatch && isBonusPointEnable) {
                        ScoreBoardActivity.showBonusPointsPopup(ScoreBoardActivity.this);
                    } else if (isPlayerPartOfMatch) {
                        ScoreBoardActivity.showNotificationPopup(ScoreBoardActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void gotMatchInsights(String match) {
        if (pagerAdapter != null) {
            // The cast assumes index 1 holds a SummaryFragment. Any other fragment type there
            // throws ClassCastException.
            SummaryFragment summaryFragment = ((SummaryFragment) pagerAdapter.getFragment(1));
            if (summaryFragment != null) {
                summaryFragment.gotoMatchInside(match);
            }
        }
    }

    /**
     * fromNews is set to true in the first branch, so on a later call the else branch runs and
     * marks the intent to show heroes.
     */
    public final void initMatchData() {
        if (!fromNews) {
            isLivematch = getIntent().getBooleanExtra("isLiveMatch", false);
            fromNews = true;
            team1 = "TeamA";
            team2 = "TeamB";
            groundName = getIntent().getStringExtra("groundName");
            setTitle(team1 + " vs " + team2);
        } else {
            getIntent().putExtra("showHeroes", true);
        }

        // Unless the activity was opened from a match, the team names are reset to the defaults.
        if (!fromMatch) {
            team1 = "TeamA";
            team2 = "TeamB";
        }

    }

    public void hideShowCase() {
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder.hide();
        }

    }

    /**
     * Builds the share image by stacking, from top to bottom, the logo, the title strip, the
     * fragment image and the website strip. Returns null if any step throws.
     */
    public final Bitmap createShareBitmap() {
        try {
            Bitmap mainImage = null;
            // The MVP fragment takes priority when it is the current page. Otherwise the summary
            // fragment at index 1 supplies the image.
            if (pagerAdapter != null && pagerAdapter.getFragment(viewPager.getCurrentItem()) instanceof MatchMVPFragment) {
                MatchMVPFragment mvpFragment = (MatchMVPFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
                mainImage = mvpFragment != null && mvpFragment.getActivity() != null ? mvpFragment.shareBitmap() : null;
            } else if (pagerAdapter != null && pagerAdapter.getFragment(1) instanceof SummaryFragment) {
                SummaryFragment summaryFragment = ((SummaryFragment) pagerAdapter.getFragment(1));
                if (summaryFragment.getActivity() != null) {
                    mainImage = summaryFragment.shareBitmap();
                }
            }

            // If neither fragment supplied an image, mainImage is still null here. The exception
            // that follows is caught, and the method returns null.
            Canvas c = new Canvas(mainImage);
            Bitmap logo = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.norvirex_logo);

            // get graphics context, set text options, and wipe the surface
            Bitmap bmpTxt = Bitmap.createBitmap(c.getWidth(), Utils.convertDp2Pixels(this, 35), Bitmap.Config.ARGB_8888);
            Canvas cns = new Canvas(bmpTxt);

            Typeface myriadPro = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));
            Paint paintStandard = new Paint();
            paintStandard.setColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.color_72797f));
            paintStandard.setTextAlign(Paint.Align.CENTER);
            paintStandard.setTypeface(myriadPro);

            paintStandard.setTextSize(Utils.convertDp2Pixels(this, 14));

            cns.drawColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.background_color_old));
            cns.drawText(getString(com.norvirex.norvirex.R.string.website_link), cns.getWidth() / 2, Utils.convertDp2Pixels(this, 16), paintStandard);

            // get graphics context, set text options, and wipe the surface
            Bitmap bmpTitle = Bitmap.createBitmap(c.getWidth(), Utils.convertDp2Pixels(this, 65), Bitmap.Config.ARGB_8888);
            Canvas cntitle = new Canvas(bmpTitle);

            Typeface myriadProMedium = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_pacifico_regular));
            Paint paintTitle = new Paint();
            paintTitle.setColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.dark_bold_text));
            paintTitle.setTextAlign(Paint.Align.CENTER);
            paintTitle.setTypeface(myriadProMedium);

            paintTitle.setTextSize(Utils.convertDp2Pixels(this, 36));
            cntitle.drawColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.background_color_old));
            cntitle.drawText(getString(com.norvirex.norvirex.R.string.title_match_summary), cntitle.getWidth() / 2, Utils.convertDp2Pixels(this, 45), paintTitle);

            // logo, title, main image and website text stacked vertically
            Bitmap result = Bitmap.createBitmap(mainImage.getWidth(), logo.getHeight() + bmpTitle.getHeight() + mainImage.getHeight() + bmpTxt.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(result);
            canvas.drawColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.white));

            // Vertical layout: the logo starts at 10 px, the title at logo height + 20, the main
            // image 20 px below the title and the website strip 25 px below the main image. For
            // example, with a 100 px logo and a 130 px title strip, the title starts at 120 and
            // the main image at 250.
            canvas.drawBitmap(logo, (mainImage.getWidth() / 2) - (logo.getWidth() / 2), 10, null);
            canvas.drawBitmap(bmpTitle, 0, logo.getHeight() + 20, null);
            canvas.drawBitmap(mainImage, 0, logo.getHeight() + bmpTitle.getHeight() + 20, null);
            canvas.drawBitmap(bmpTxt, 0, logo.getHeight() + bmpTitle.getHeight() + mainImage.getHeight() + 25, null);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Ads are set up only when the user is allowed to see ads and an ads setting has been loaded.
     * Both checks return before an AdsManager is created.
     */
    public final void initAd() {

        if (!CommonUtilsKt.checkAllowToDisplayAds(ScoreBoardActivity.this) || NorviRex.getApp().getAppAdsSetting() == null) {
            return;
        }

        // The AdsManager is reused across calls so that repeated setup does not create a second
        // manager.
        if (adsManager == null) {
            adsManager = new AdsManager(this, tvRemoveAds, "REMOVE_ADS_SCORECARD");
        }
        // Check whether banner ads are enabled in the app ads setting
        if (NorviRex.getApp().getAppAdsSetting().getFbBannerScoreCard() == 1) {
            adsManager.showBannerAds(this, lnrAdView, lnrAdHolder, bannerView, getString(com.norvirex.norvirex.R.string.admob_banner_score_card), new OnAdListener() {
                @Override
                public void onAdFail() {
                    Logger.d("on -----  failed");
                }

                @Override
                public void onAdLoaded() {
                    Logger.d("on -----  loaded");
                    try {
                        // The work is posted to the holder view so that it runs after layout. Only
                        // then are the holder and banner heights below real values and not 0.
                        lnrAdHolder.post(new Runnable() {
                            @Override
                            public void run() {
                                // On the first four tabs, the banner is hidden when ads were
                                // hidden by the user or when the layBanner view is already
                                // visible.
                                if (viewPager.getCurrentItem() < 4) {
                                    if (isAdHidden || layBanner.getVisibility() == View.VISIBLE) {
                                        lnrAdView.setVisibility(View.GONE);
                                        bannerView.setVisibility(View.GONE);
                                    }
                                }

                                // The bottom padding equals the ad holder height plus the banner
                                // height plus 4 dp, so the bottom layout is not covered by the ad.
                                layBottom.setPadding(0, 0, 0, lnrAdHolder.getHeight() + bannerView.getHeight() + Utils.convertDp2Pixels(ScoreBoardActivity.this, 4));

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            isAdLoaded = true;
        }


        // The preference key embeds the screen name and today's date as dd_MM_yyyy, so the shown
        // count starts again at 0 each day.
        int countInterstitialAd = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getInteger(
                getString(com.norvirex.norvirex.R.string.interstitial_ads_shown_today, "SCORE_BOARD", Utils.getCurrentDateByFormat("dd_MM_yyyy"))
                , 0);
        // An interstitial is shown only while today's count is below the per-day limit from the
        // ads setting. For example, with a limit of 2, it is shown at counts 0 and 1 only.
        if (NorviRex.getApp().getAppAdsSetting().getAdmobInterstitialScoreCard() == 1 && countInterstitialAd < NorviRex.getApp().getAppAdsSetting().getScoreCardInterstitialAdsPerDay()) {
            adsManager.showInterstitialAd(getString(com.norvirex.norvirex.R.string.admob_interstitial_score_card), "SCORE_BOARD");
        }

    }

    public final void showMatchAuditLog() {
        ArrayList<MatchAuditLog> arrPendingLogs = NorviRex.getApp().getDatabase().getMatchAuditLogs(matchId);

        // A log file is written only when the local database holds audit logs for this match. Each
        // entry goes on its own line.
        if (arrPendingLogs.size() > 0) {

            StringBuilder builder = new StringBuilder();
            for (MatchAuditLog matchAuditLog : arrPendingLogs) {
                builder.append(matchAuditLog.toString());
                builder.append("\n");
            }

            Logger.d(builder.toString());
            writeLogFile(builder.toString());
        }
    }

    public final void fetchMatchType() {
        ApiCallManager.enqueue("get_match_type", NorviRex.apiClient.getMatchType(Utils.udid(this), NorviRex.getApp().getAccessToken(), matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                // The callback may arrive after the activity has started finishing, so the UI is
                // not touched then.
                if (isFinishing()) {
                    return;
                }
                if (err != null) {
                    Logger.d("err " + err);
                    return;
                }
                Logger.d(baseResponse.toString());
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                Logger.d("JSON match Type" + jsonObject);
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                    int matchType = jsonObject1.getInt("type");
                    ScoreBoardActivity.setHighlightAvailable(ScoreBoardActivity.this, jsonObject1.getInt("is_highlight_available") == 1);
                    // Type 3 marks the match as not live, and every other type as live. If "type"
                    // or "is_highlight_available" is missing, getInt throws, and none of the later
                    // state is changed.
                    isLivematch = matchType == 3 ? false : true;
                    ScoreBoardActivity.updateMatchTypeViews(ScoreBoardActivity.this);
                    invalidateOptionsMenu();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void fetchMiniScorecard() {
        ApiCallManager.enqueue("get_mini_score", NorviRex.apiClient.getMiniScorecard(Utils.udid(this), NorviRex.getApp().getAccessToken(), "" + matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                // On error, the association data locked dialog is shown only when the error
                // qualifies for it. Either way, nothing is parsed.
                if (err != null) {
                    Logger.d("err " + err);
                    if (CommonUtilsKt.isShowAssociationDataLockedDialog(ScoreBoardActivity.this, err))
                        Utils.showAssociationDataLocked(ScoreBoardActivity.this, err, true);
                    return;
                }

                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                if (jsonObject == null) {
                    return;
                }
                Logger.d("jsonObject " + jsonObject.toString());

                try {
                    JSONObject miniScore = new JSONObject(jsonObject.toString());
                    onMiniScoreCard(miniScore.toString());
                    // Topic subscription happens only after the mini scorecard has been handled
                    // without a JSON error.
                    NorviRex.getApp().subscribeAllTopic(ScoreBoardActivity.getMatchIdValue(ScoreBoardActivity.this), -1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Returns the file in the NorviRexSyncFile folder (app pictures directory on SDK 30+), or null if the folder can't be created. */
    public final File getSyncFile(String filename) {
        File root;
        // On SDK 30 and above, the app-specific pictures directory is used in place of the shared
        // external storage root.
        if (Build.VERSION.SDK_INT >= 30) {
            root = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "NorviRexSyncFile" + File.separator);
        } else {
            root = new File(Environment.getExternalStorageDirectory() + File.separator + "NorviRexSyncFile" + File.separator);
        }
        if (!root.exists()) {
            // A null return means the folder could not be created, and no file object is produced.
            if (!root.mkdirs()) {
                return null;
            }
        }
        return new File(root.getPath() + File.separator + filename);
    }
}

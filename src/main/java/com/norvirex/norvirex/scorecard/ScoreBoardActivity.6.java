package com.norvirex.norvirex.scorecard;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.MediaUploadListener;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.RefreshScroreBoard;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.CommentaryModel;
import com.norvirex.norvirex.model.MatchInning;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.logger.Logger;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreBoardActivity extends MultiLingualBaseActivity implements
        TabLayout.OnTabSelectedListener, RefreshScroreBoard, MediaUploadListener {
    public MatchHeroesFragment matchHeroesFragment;
    public GraphFragment graphFragment;
    public TeamScoreCardFragment teamScoreCardFragment;
    @BindView(com.norvirex.andhra.R.id.pagerTeam)
    public ViewPager viewPager;
    public CommonPagerAdapter pagerAdapter;
    public String title = "";
    public int matchId;
    public String groundName = "";
    public String onlyTournamentName;
    public int tournamentId = -1;
    public String tournamentName;
    public String overs;
    public int currentTab;
    public int inningsIndex;
    public int ballCount;
    public Utils.SelectedTabs selectedTab = Utils.SelectedTabs.SUMMARY;
    public MediaFragment mediaFragment;
    @BindView(com.norvirex.andhra.R.id.layBanner)
    FrameLayout layBanner;
    @BindView(com.norvirex.andhra.R.id.layGoLive)
    View layGoLive;
    @BindView(com.norvirex.andhra.R.id.layLiveStreamView)
    View layLiveStreamView;
    @BindView(com.norvirex.andhra.R.id.tvTitleGoLive)
    TextView tvTitleGoLive;
    @BindView(com.norvirex.andhra.R.id.btnGoLive)
    Button btnGoLive;
    public int liveStreamingPurchasedPlanInning = 0;
    public boolean isAdHidden = false;
    public MatchMVPFragment matchMvpFragment;
    public String team1 = "TeamA", team2 = "TeamA";
    public HighlightFragment highlightFragment;
    public int visitCount;
    public PlayerConstants.PlayerState playerState;
    public DefaultPlayerUiController playerUiController;
    public boolean isFullscreenRequested;
    public boolean isLivematch;
    public CommentaryModel latestCommentary;
    public String bitlyLink;
    public String tournamentRoundName;
    public CommentaryFragment commentaryFragment;
    public boolean isEnableTournamentStreaming = false;
    public int transactionId = 0;
    public int matchCurrentInning = 0;
    public String matchDate = "";
    public ArrayList<MatchInning> matchInnings = new ArrayList<>();

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        Logger.d("onTabSelected" + tab.getText().toString());
        // Visits are counted only while the user has not opted out of the rating prompt.
        if (!PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getBoolean(AppConstants.KEY_RATING_DONT_SHOW, false)) {
            visitCount++;
        }
        viewPager.setCurrentItem(tab.getPosition());

        updateAdVisibility(tab.getPosition());

        // Each fragment reference is cached on first visit, so its initial load runs once per
        // activity; later visits to the same tab skip the load, except Highlights, which refreshes
        // when a newer commentary exists.
        Fragment f = pagerAdapter.getFragment(tab.getPosition());
        if (f instanceof TeamScoreCardFragment && teamScoreCardFragment == null) {
            teamScoreCardFragment = (TeamScoreCardFragment) f;
            if (teamScoreCardFragment != null) {
                teamScoreCardFragment.getMatchDetail(false, tab.getPosition(), false);
            }
        } else if (f instanceof CommentaryFragment) {
            if (commentaryFragment == null) {
                // Commentary needs the innings list; while it is still empty, the scorecard
                // fragment is fetched instead with its last flag true, and the commentary
                // reference stays null so the next visit tries again.
                if (matchInnings.size() > 0) {
                    commentaryFragment = (CommentaryFragment) f;
                    if (commentaryFragment != null) {
                        commentaryFragment.setData(matchInnings, inningsIndex, ballCount, false, currentTab);
                    }
                } else {
                    // Position 2 is assumed to hold the scorecard whenever commentary or
                    // highlights must wait for innings data.
                    if (teamScoreCardFragment == null && pagerAdapter.getFragment(2) instanceof TeamScoreCardFragment) {
                        teamScoreCardFragment = (TeamScoreCardFragment) pagerAdapter.getFragment(2);
                        if (teamScoreCardFragment != null) {
                            teamScoreCardFragment.getMatchDetail(false, tab.getPosition(), true);
                        }
                    }
                }
            }
        } else if (f instanceof HighlightFragment) {
            if (highlightFragment == null) {
                if (matchInnings.size() > 0) {
                    highlightFragment = (HighlightFragment) f;
                    if (highlightFragment != null) {
                        highlightFragment.setData(matchInnings, inningsIndex, ballCount, currentTab, latestCommentary);
                    }
                } else {
                    if (teamScoreCardFragment == null && pagerAdapter.getFragment(2) instanceof TeamScoreCardFragment) {
                        teamScoreCardFragment = (TeamScoreCardFragment) pagerAdapter.getFragment(2);
                        if (teamScoreCardFragment != null) {
                            teamScoreCardFragment.getMatchDetail(false, tab.getPosition(), true);
                        }
                    }
                }

            } else if (latestCommentary != null) {
                highlightFragment.setData(matchInnings, inningsIndex, ballCount, currentTab, latestCommentary);
            }
        } else if (f instanceof GraphFragment && graphFragment == null) {
            graphFragment = (GraphFragment) f;
            if (graphFragment != null) {
                graphFragment.setData();
            }

        } else if (f instanceof MatchHeroesFragment && matchHeroesFragment == null) {
            matchHeroesFragment = (MatchHeroesFragment) f;
            if (matchHeroesFragment != null) {
                matchHeroesFragment.setData(matchId);
            }
        } else if (f instanceof MatchMVPFragment && matchMvpFragment == null) {
            matchMvpFragment = (MatchMVPFragment) f;
            if (matchMvpFragment != null) {
                matchMvpFragment.getMVPData();
            }
        } else if (f instanceof MediaFragment && mediaFragment == null) {
            mediaFragment = (MediaFragment) f;
            if (mediaFragment != null) {
                mediaFragment.getGalleryMedia(true);
            }
        }
        // Analytics failures are caught so logging can never break tab switching; guest users are
        // logged with userId -1.
        try {
            FirebaseHelper.getInstance(this).logEvent("match_profile_visit", new String[]{
                    "tabName", tab.getText().toString().toUpperCase(),
                    "matchid", String.valueOf(matchId),
                    "userId", NorviRex.getApp().isGuestUser() ? "-1" : String.valueOf(NorviRex.getApp().getCurrentUser().getUserId()),
                    "tournamentId", String.valueOf(tournamentId),
                    "match_status", isLivematch ? "live" : "past"});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Ignores empty view counts and calls before the pager or adapter exists.
     */
    public void onTotalViews(String totalViews) {
        if (viewPager != null && !Utils.isEmptyString(totalViews)) {
            if (pagerAdapter != null) {
                // Position 1 is cast to SummaryFragment without a check, so a pager layout that
                // places another fragment there throws ClassCastException.
                SummaryFragment fragment = (SummaryFragment) pagerAdapter.getFragment(1);
                if (fragment != null) {
                    fragment.bindTotalViews(totalViews);
                }
            }
        }
    }

    public final void loadTournamentSponsors(final int tournamentId) {
        Long serverDateTime;

        // The stored server time is sent back so the server can reply with changes since the last
        // fetch; 0 means never fetched, and null is passed instead so the first call asks for the
        // full list.
        serverDateTime = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getLong("tournament_ad_date_time-" + tournamentId, 0);

        ApiCallManager.enqueue("get-tournament-sponsor-detail",
                NorviRex.apiClient.getTournamentAddSponsorsList(
                        Utils.udid(ScoreBoardActivity.this),
                        NorviRex.getApp().getAccessToken(),
                        tournamentId, serverDateTime > 0 ? serverDateTime : null),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                        // On error the banner is hidden and the menu rebuilt so no stale sponsor
                        // space stays on screen.
                        if (errorResponse != null) {
                            Logger.d("getSponsorsList err " + errorResponse);
                            isAdHidden = false;
                            layBanner.setVisibility(View.GONE);
                            ScoreBoardActivity.updateBannerStatus(ScoreBoardActivity.this);
                            invalidateOptionsMenu();
                        } else {
                            try {
                                JSONObject jResponse = response.getJsonObject();
                                if (jResponse != null) {
                                    Logger.d("getSponsorsList " + jResponse);
                                    // The server's own clock is stored, not the device clock, so
                                    // the next delta request is not skewed by a wrong device time;
                                    // a missing field stores 0, which makes the next call a full
                                    // fetch.
                                    long serverDateTime = jResponse.optLong("serverdatetime");
                                    Logger.d("datetime " + serverDateTime);
                                    PreferenceUtil.getInstance(ScoreBoardActivity.this, AppConstants.APP_PREF).putLong("tournament_ad_date_time-" + tournamentId, serverDateTime);

                                    String oldData = PreferenceUtil.getInstance(ScoreBoardActivity.this, AppConstants.APP_PREF).getString("tournament_ad_data-" + tournamentId);
                                    Logger.d("oldData " + oldData);

                                    JSONArray jsonArrayData = jResponse.optJSONArray("ad_sponsors");


                                    // Merge only when the cache holds a non-empty array; a null or
                                    // empty cache takes the else branch, which stores the server
                                    // list as is.
                                    if (!Utils.isEmptyString(oldData) && new JSONArray(oldData).length() != 0) {
                                        // Merge the new sponsors with the cached ones
                                        JSONArray newData = new JSONArray();
                                        JSONArray mergedData = new JSONArray();


                                        // An empty or missing server list leaves the cached
                                        // sponsors unchanged and re-saves them, so a delta
                                        // response with no entries never clears the banner data.
                                        if (jsonArrayData != null && jsonArrayData.length() > 0) {
                                            JSONArray oldDataArray = new JSONArray(oldData);

                                            // Every server sponsor lands in newData whether or not
                                            // it matched a cached one, so the inner search only
                                            // sets the flag; server entries always win over cached
                                            // entries with the same tournament_sponsor_id.
                                            for (int i = 0; i < jsonArrayData.length(); i++) {
                                                JSONObject obj = jsonArrayData.getJSONObject(i);

                                                // Find whether the ad is new or not
                                                boolean isMerge = false;
                                                for (int j = 0; j < oldDataArray.length(); j++) {
                                                    JSONObject oldObj = oldDataArray.getJSONObject(j);
                                                    if (oldObj.optInt("tournament_sponsor_id") == obj.optInt("tournament_sponsor_id")) {
                                                        newData.put(obj);
                                                        isMerge = true;
                                                        break;
                                                    }
                                                }
                                                if (!isMerge) {
                                                    newData.put(obj);
                                                }
                                            }


                                            // Server sponsors go first in the merged list, in
                                            // server order, followed by cached sponsors the server
                                            // did not resend. Example: cache [1,2,3] and server
                                            // [3,4] give [3,4,1,2].
                                            for (int i = 0; i < newData.length(); i++) {
                                                mergedData.put(newData.getJSONObject(i));
                                            }

                                            // Keep the old sponsors that are not in the new data
                                            for (int i = 0; i < oldDataArray.length(); i++) {
                                                JSONObject oldObj = oldDataArray.optJSONObject(i);
                                                boolean alreadyMerge = false;
                                                for (int j = 0; j < newData.length(); j++) {
                                                    JSONObject obj = newData.optJSONObject(j);
                                                    if (oldObj.optInt("tournament_sponsor_id") == obj.optInt("tournament_sponsor_id")) {
                                                        alreadyMerge = true;
                                                        break;
                                                    }
                                                }
                                                if (!alreadyMerge) {
                                                    mergedData.put(oldObj);
                                                }
                                            }

                                            PreferenceUtil.getInstance(ScoreBoardActivity.this, AppConstants.APP_PREF).putString("tournament_ad_data-" + tournamentId, mergedData.toString());


                                        } else {
                                            mergedData = new JSONArray(oldData);
                                            PreferenceUtil.getInstance(ScoreBoardActivity.this, AppConstants.APP_PREF).putString("tournament_ad_data-" + tournamentId, mergedData.toString());
                                        }

                                        // Shows ads from the merged list, not the raw response, so
                                        // sponsors cached earlier still appear when the server
                                        // sends only new ones.
                                        ScoreBoardActivity.showNewAdFromServer(ScoreBoardActivity.this, mergedData, tournamentId, true, 0);
                                    } else {
                                        // Reached when the cache is empty; jsonArrayData is null
                                        // here if the response has no ad_sponsors array, so
                                        // toString would throw a NullPointerException that the
                                        // JSONException catch does not handle.
                                        PreferenceUtil.getInstance(ScoreBoardActivity.this, AppConstants.APP_PREF).putString("tournament_ad_data-" + tournamentId, jsonArrayData.toString());
                                        ScoreBoardActivity.showNewAdFromServer(ScoreBoardActivity.this, jsonArrayData, tournamentId, true, 0);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    public void pinMatchScore(boolean isCleared) {
        // Overlay permission is a runtime grant from API 23 on; below that the floating view
        // starts directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    // Request codes 7 and 4 tell the result handler whether the screen should
                    // close after pinning, matching isCleared.
                    startActivityForResult(intent, isCleared ? 7 : 4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                startFloatingView(isCleared);
                if (isCleared) {
                    // The 500 ms delay lets the floating view appear before this screen finishes;
                    // if this is the last activity, the splash screen is opened first so the app
                    // task is not left empty.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Utils.isLastActivity(ScoreBoardActivity.this)) {
                                Intent intent = new Intent(ScoreBoardActivity.this, SplashActivity.class);
                                startActivity(intent);
                            }
                            setResult(RESULT_OK);
                            Utils.finishActivitySlide(ScoreBoardActivity.this);
                        }
                    }, 500);
                }
            }
        } else {
            startFloatingView(isCleared);
            if (isCleared) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isLastActivity(ScoreBoardActivity.this)) {
                            Intent intent = new Intent(ScoreBoardActivity.this, SplashActivity.class);
                            startActivity(intent);
                        }
                        setResult(RESULT_OK);
                        Utils.finishActivitySlide(ScoreBoardActivity.this);
                    }
                }, 500);
            }
        }
    }




    public final void shareMatchToStreaming() {
        // Hands the match to the separate streaming app by package name, and otherwise opens its
        // store page.
        if (Utils.appInstalledOrNot("com.norvirex.streaming", this)) {
            try {
                User me = NorviRex.getApp().getCurrentUser();

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.norvirex.streaming");
                intent.putExtra("matchId", matchId);
                intent.putExtra("userId", me.getUserId());
                intent.putExtra("userName", me.getName());
                // The access token crosses the app boundary in an explicit intent limited by
                // setPackage to the streaming app.
                intent.putExtra("accessToken", me.getAccessToken());
                // Spaces are stripped from team, ground, tournament and round names so each forms
                // a single hashtag in the description.
                intent.putExtra("matchName", getString(com.norvirex.norvirex.R.string.match_streaming_title, title, matchDate + " " + overs, tournamentName));
                intent.putExtra("matchDesc", (Utils.isEmptyString(bitlyLink) ? "" : getString(com.norvirex.norvirex.R.string.scorecard_link_video, bitlyLink)) +
                        (Utils.isEmptyString(tournamentRoundName) ? "" : getString(com.norvirex.norvirex.R.string.round_name_video, tournamentRoundName)) +
                        getString(com.norvirex.norvirex.R.string.teams_video, title) +
                        (Utils.isEmptyString(onlyTournamentName) ? "" : getString(com.norvirex.norvirex.R.string.tournament_video, onlyTournamentName)) +
                        getString(com.norvirex.norvirex.R.string.second_para_video) +
                        getString(com.norvirex.norvirex.R.string.hastag_text_video, team1.replace(" ", ""), team2.replace(" ", ""), groundName.replace(" ", "")) +
                        (Utils.isEmptyString(onlyTournamentName) ? "" : "#" + onlyTournamentName.replace(" ", "")) +
                        (Utils.isEmptyString(tournamentRoundName) ? "" : " #" + tournamentRoundName.replace(" ", "")));
                intent.putExtra("udid", Utils.udid(this));
                // The official flag is sent as 1 or 0 rather than a boolean, along with the
                // transaction and purchased-inning values the streaming app reads.
                intent.putExtra("extra_is_official", isEnableTournamentStreaming ? 1 : 0);
                intent.putExtra("extra_transaction_id", transactionId);
                intent.putExtra("current_inning", matchCurrentInning);
                intent.putExtra("extra_streaming_purchased_plan_inning", liveStreamingPurchasedPlanInning);
                Logger.d("EXTRS " + intent.getExtras());
                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                onStreamingLaunchFailed();
            }
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(com.norvirex.norvirex.R.string.app_playstore_streaming_url))));
        }
    }

    public final void showWatchStreamOption() {
        // Replaces the live stream view with the go-live bar and relabels it as a watch action.
        layLiveStreamView.setVisibility(View.GONE);
        layGoLive.setVisibility(View.VISIBLE);
        btnGoLive.setText(com.norvirex.norvirex.R.string.watch);
        tvTitleGoLive.setText(com.norvirex.norvirex.R.string.watch_match_stream_on_facebook);
    }


}

package com.norvirex.norvirex.newsfeed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.ads.AdsManager;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.LiveMatchInsightsActivityKt;
import com.norvirex.norvirex.insights.PastMatchInsightActivityKT;
import com.norvirex.norvirex.insights.ProLandingScreenActivityKt;
import com.norvirex.norvirex.insights.UpcomingMatchInsightsActivityKt;
import com.norvirex.norvirex.matches.MyMatchTeamSelection;
import com.norvirex.norvirex.matches.StartMatchActivityNew;
import com.norvirex.norvirex.matches.StartMatchSelectionActivity;
import com.norvirex.norvirex.matches.TournamentSelectionActivity;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.shots.ShotsBaseActivity;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.volokh.danylo.visibility_utils.items.ListItem;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import xyz.doikki.videoplayer.player.VideoView;

public class NewsFeedDetailActivity extends ShotsBaseActivity<VideoView> implements SwipeRefreshLayout.OnRefreshListener,
        NewsFeedAdapter.NewsfeedItemClickListener, BaseQuickAdapter.RequestLoadMoreListener,
        FeedItemListener, ListItem {

    /**
     * The id of the feed this screen was opened for.
     */
    public Long feedId;

    public ArrayList<MainNewsFeed> feedList = new ArrayList<>();
    public NewsFeedAdapter adapter;

    @BindView(com.norvirex.andhra.R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    @BindView(com.norvirex.andhra.R.id.tvTitle)
    TextView tvTitle;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.andhra.R.id.recycle_notification)
    RecyclerView recycleFeed;

    public AdsManager adsManager;
    /**
     * canLoadMore gates paging in onLoadMoreRequested, and adDisplayed records whether an ad row
     * has been inserted.
     */
    public boolean canLoadMore, adDisplayed;
    /**
     * couponCode starts empty and is passed as the promo code to the Pro purchase screen.
     */
    public String pendingAction, feedType, couponCode = "";
    public MainNewsFeed headerFeed;
    public String feedSubtype = "";
    /**
     * The last feed response, kept for paging. It is reset to null before a fresh related-feed
     * load.
     */
    public BaseResponse feedResponse = null;
    public int childCount = 0;
    public ItemsPositionGetter itemsPositionGetter;
    /**
     * The list index at which an ad row is placed, 0 until set.
     */
    public int adPosition = 0;

    public final void loadFeedDetail() {

        progressBar.setVisibility(View.VISIBLE);

        // Fetches the detail for the current feedType and rebuilds the list from scratch. The
        // progress bar is shown here and hidden in the non-related branch or on a parse failure.
        ApiCallManager.enqueue("get_news_feed_detail", NorviRex.apiClient.getNewsFeedsDetail(Utils.udid(this), NorviRex.getApp().getAccessToken(), feedType),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        // The pull-to-refresh spinner is stopped on both outcomes, so a failed
                        // refresh does not leave it spinning.
                        swipeLayout.setRefreshing(false);
                        if (errorResponse != null) {
                            CommonUtilsKt.showBottomErrorBar(NewsFeedDetailActivity.this, errorResponse.getMessage());
                        } else {


                            // Replace the list rather than clearing it. A refresh therefore
                            // discards earlier rows, and the adapter built below gets the new
                            // instance.
                            feedList = new ArrayList<>();
                            try {
                                JSONObject jsonObject = baseResponse.getJsonObject();
                                Logger.json(jsonObject.toString());

                                // The header feed is parsed from the root object and linked back
                                // to this activity as its ListItem, for visibility tracking.
                                headerFeed = new MainNewsFeed(NewsFeedDetailActivity.this, jsonObject);
                                headerFeed.setListItem(NewsFeedDetailActivity.this);
                                // A header of item type 0 is not shown as a row. It is still used
                                // below for the related-feed check and the impression log.
                                if (headerFeed.getItemType() != 0)
                                    feedList.add(headerFeed);
                                // When the header has related feeds, the filter title, subtype and
                                // cached response are set first. getRelatedNewsFeedApi then starts
                                // from an empty response instead of continuing an older page.
                                if (headerFeed != null && headerFeed.isHasRelatedFeed()) {
                                    NewsFeedDetailActivity.setFeedTypeFilter(NewsFeedDetailActivity.this, headerFeed.getRelatedFeedTitle());
                                    NewsFeedDetailActivity.setFeedSubtype(NewsFeedDetailActivity.this, headerFeed.getRelatedFeedType());
                                    // Clearing the stored response makes the related fetch behave
                                    // as a first page.
                                    NewsFeedDetailActivity.setFeedResponse(NewsFeedDetailActivity.this, null);
                                    getRelatedNewsFeedApi(null, null, false);
                                } else {
                                    // Without related feeds, the list holds at most the header
                                    // row, so the adapter is built here directly.
                                    progressBar.setVisibility(View.GONE);
                                    adapter = new NewsFeedAdapter(NewsFeedDetailActivity.this, feedList);
                                    // Stable ids let the RecyclerView keep item views across
                                    // changes. The adapter must supply a unique id for each row
                                    // for this to hold.
                                    adapter.setHasStableIds(true);
                                    recycleFeed.setAdapter(adapter);

                                    // Reading the title waits one second so the first row has been
                                    // laid out and bound. If row 0 or its tvTitle view is not
                                    // found, the screen title stays unchanged.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppCompatTextView title = (TextView) adapter.getViewByPosition(recycleFeed, 0, com.norvirex.andhra.R.id.tvTitle);
                                            if (title != null) {
                                                setTitle(title.getText().toString());
                                            }
                                        }
                                    }, 1000L);
                                }

                                // An impression is logged only for item types 15 and 30, or for
                                // subtype "sponsered" (matched ignoring case, spelled as the
                                // server sends it). It is sent with is_viewed 1 and is_clicked 0,
                                // because opening the detail counts as a view, not a click.
                                if (headerFeed.getItemType() == 15 || headerFeed.getItemType() == 30 || headerFeed.getSubType().equalsIgnoreCase("sponsered")) {
                                    JsonObject jsonObject1 = new JsonObject();
                                    jsonObject1.addProperty("id", headerFeed.getId());
                                    jsonObject1.addProperty("is_viewed", 1);
                                    jsonObject1.addProperty("is_clicked", 0);
                                    NewsFeedDetailActivity.logFeedImpression(NewsFeedDetailActivity.this, jsonObject1);
                                }
                                // Ads are set up after the list is decided, on both branches. A
                                // parse failure skips this step.
                                NewsFeedDetailActivity.callInitAd(NewsFeedDetailActivity.this);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressBar.setVisibility(View.GONE);
                                CommonUtilsKt.showBottomErrorBar(NewsFeedDetailActivity.this, getString(com.norvirex.norvirex.R.string.something_wrong));
                            } catch (Exception e) {
                                e.printStackTrace();
                                progressBar.setVisibility(View.GONE);
                                CommonUtilsKt.showBottomErrorBar(NewsFeedDetailActivity.this, getString(com.norvirex.norvirex.R.string.something_wrong));
                            }

                        }
                    }
                });
    }


    /**
     * Picks the start-match flow based on the tournaments the user scores for. The blocking
     * progress dialog is dismissed before any branch runs.
     */
    public final void loadTournamentsForScorer() {
        final Dialog progressDialog = Utils.showProgress(NewsFeedDetailActivity.this, true);
        ApiCallManager.enqueue("get-tournaments-by-scorer", NorviRex.apiClient.getTournamentByScorer(Utils.udid(NewsFeedDetailActivity.this),
                NorviRex.getApp().getAccessToken()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                Utils.hideProgress(progressDialog);
                // If the tournament list cannot be fetched, the user still gets the plain
                // start-match screen rather than nothing.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    Intent intent = new Intent(NewsFeedDetailActivity.this, StartMatchActivityNew.class);
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
                } else {
                    try {
                        JSONArray response = new JSONArray(baseResponse.getData().toString());
                        ArrayList<TournamentModel> tournamentList = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {
                            tournamentList.add(new TournamentModel(response.getJSONObject(i)));
                        }

                        // The ad-shown flag is consumed here: it is reset to false before
                        // navigating, so only the first flow after an ad takes this path.
                        if (NewsFeedDetailActivity.isAdShown(NewsFeedDetailActivity.this)) {
                            NewsFeedDetailActivity.setAdShown(NewsFeedDetailActivity.this, false);
                            if (tournamentList.size() > 0) {
                                Intent intent = new Intent(NewsFeedDetailActivity.this, TournamentSelectionActivity.class);
                                intent.putParcelableArrayListExtra("tournaments", tournamentList);
                                // Request code 1 ties the tournament pick to this activity's
                                // result handling.
                                startActivityForResult(intent, 1);
                                Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
                            } else {
                                Intent intent = new Intent(NewsFeedDetailActivity.this, MyMatchTeamSelection.class);
                                intent.putExtra("MainActivity", true);
                                intent.putExtra("activity_title", getString(com.norvirex.norvirex.R.string.title_teams));
                                startActivity(intent);
                                Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
                            }
                        } else {
                            // No pending ad: with tournaments, the user chooses among them; with
                            // none, the user goes straight to starting a match.
                            if (tournamentList.size() > 0) {
                                Intent intent = new Intent(NewsFeedDetailActivity.this, StartMatchSelectionActivity.class);
                                intent.putParcelableArrayListExtra("tournaments", tournamentList);
                                startActivity(intent);
                                Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
                            } else {
                                Intent intent = new Intent(NewsFeedDetailActivity.this, StartMatchActivityNew.class);
                                startActivity(intent);
                                Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Asks the server for the match's state and opens the matching screen. isForOpenInsight picks
     * the insights screen over the scoreboard or info screen. Types other than 1, 2 and 3, and any
     * error, open nothing.
     */
    public final void openMatchByType(final int matchId, final boolean isForOpenInsight) {

        ApiCallManager.enqueue("get_match_type", NorviRex.apiClient.getMatchType(Utils.udid(NewsFeedDetailActivity.this),
                NorviRex.getApp().getAccessToken(), matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                } else {
                    JsonObject data = (JsonObject) baseResponse.getData();
                    Logger.d("JSON match Type" + data);
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        // getInt throws when "type" is absent, which lands in the catch below and
                        // opens nothing.
                        int type = jsonObject.getInt("type");
                        NorviRex.getApp().getCurrentUser();
                        if (type == 1) //live match
                        {
                            if (isForOpenInsight) {
                                Intent intent = new Intent(NewsFeedDetailActivity.this, LiveMatchInsightsActivityKt.class);
                                intent.putExtra("match_id", matchId);
                                intent.putExtra("pro_from_tag", "Feed");
                                startActivity(intent);
                                Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
                            } else {
                                // Live and completed matches share ScoreBoardActivity. Only the
                                // showHeroes extra tells them apart: false for live, true for
                                // completed.
                                Intent intentLiveMatch = new Intent(NewsFeedDetailActivity.this, ScoreBoardActivity.class);
                                intentLiveMatch.putExtra("showHeroes", false);
                                intentLiveMatch.putExtra("fromMatch", true);
                                intentLiveMatch.putExtra("match_id", matchId);
                                intentLiveMatch.putExtra("extra_from_notification", true);
                                startActivity(intentLiveMatch);
                                Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
                            }
                        } else if (type == 2) //upcoming match
                        {
                            if (isForOpenInsight) {
                                Intent intent = new Intent(NewsFeedDetailActivity.this, UpcomingMatchInsightsActivityKt.class);
                                intent.putExtra("match_id", matchId);
                                intent.putExtra("pro_from_tag", "Feed");
                                startActivity(intent);
                                Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
                            } else {
                                Intent intentUpcoming = new Intent(NewsFeedDetailActivity.this, UpcomingMatchInfoActivityKt.class);
                                // The upcoming info screen reads its id under "matchId" and its
                                // source under "from_notification". The other screens use
                                // "match_id" and "extra_from_notification".
                                intentUpcoming.putExtra("matchId", matchId);
                                intentUpcoming.putExtra("from_notification", true);
                                startActivity(intentUpcoming);
                                Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
                            }
                        } else if (type == 3) //completed match
                        {
                            if (isForOpenInsight) {
                                Intent intent = new Intent(NewsFeedDetailActivity.this, PastMatchInsightActivityKT.class);
                                intent.putExtra("match_id", matchId);
                                intent.putExtra("pro_from_tag", "Feed");
                                startActivity(intent);
                                Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
                            } else {
                                Intent intent = new Intent(NewsFeedDetailActivity.this, ScoreBoardActivity.class);
                                intent.putExtra("showHeroes", true);
                                intent.putExtra("fromMatch", true);
                                intent.putExtra("match_id", matchId);
                                intent.putExtra("extra_from_notification", true);
                                startActivity(intent);
                                Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    /**
     * Guests only see a login prompt. A trial pro is sent to the purchase screen with the stored
     * couponCode, the same as a non-pro user. Only a full pro reaches the landing screen with the
     * upgrade flag.
     */
    public void openGoProScreen(String proFromTag, String proFromType, boolean isUpgradePlanPopUp) {
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(NewsFeedDetailActivity.this, getString(com.norvirex.norvirex.R.string.please_login_msg));

        } else {


            if (NorviRex.getApp().getCurrentUser().getIsPro() == 1) {
                // "pref_is_trial_pro" equal to 1 marks a trial. Any other value is treated as a
                // paid plan.
                if (PreferenceUtil.getInstance(NewsFeedDetailActivity.this, AppConstants.APP_PREF).getInteger("pref_is_trial_pro") == 1) {
                    Intent intentPro = new Intent(NewsFeedDetailActivity.this, GoProActivityKt.class);
                    // couponCode defaults to an empty string, so this extra is never null unless
                    // the field is reassigned to null.
                    intentPro.putExtra("insights_promo_code", couponCode);
                    intentPro.putExtra("pro_from_tag", proFromTag);
                    intentPro.putExtra("isProFromType", proFromType);
                    startActivity(intentPro);
                    Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
                } else {
                    Intent intentPro = new Intent(NewsFeedDetailActivity.this, ProLandingScreenActivityKt.class);
                    intentPro.putExtra("pro_from_tag", "pro_from_tag");
                    intentPro.putExtra("is_upgrade_plan", isUpgradePlanPopUp);
                    startActivity(intentPro);
                    Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
                }
            } else {
                Intent intentPro = new Intent(NewsFeedDetailActivity.this, GoProActivityKt.class);
                intentPro.putExtra("insights_promo_code", couponCode);
                intentPro.putExtra("pro_from_tag", proFromTag);
                intentPro.putExtra("isProFromType", proFromType);
                startActivity(intentPro);
                Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
            }
        }
    }

    /**
     * Insights open only for a full (non-trial) pro user. Trial and non-pro users are sent to the
     * purchase screen instead, and guests get a login prompt.
     */
    public void openInsightsScreen(int matchId, String proFromTag, String proFromType) {
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(NewsFeedDetailActivity.this, getString(com.norvirex.norvirex.R.string.please_login_msg));

        } else {


            if (NorviRex.getApp().getCurrentUser().getIsPro() == 1) {
                if (PreferenceUtil.getInstance(NewsFeedDetailActivity.this, AppConstants.APP_PREF).getInteger("pref_is_trial_pro") == 1) {
                    Intent intentPro = new Intent(NewsFeedDetailActivity.this, GoProActivityKt.class);
                    intentPro.putExtra("insights_promo_code", couponCode);
                    intentPro.putExtra("pro_from_tag", proFromTag);
                    intentPro.putExtra("isProFromType", proFromType);
                    startActivity(intentPro);
                    Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
                } else {
                    // This opens the insights variant once the server reports whether the match is
                    // live, upcoming or completed.
                    openMatchByType(matchId, true);
                }
            } else {
                Intent intentPro = new Intent(NewsFeedDetailActivity.this, GoProActivityKt.class);
                intentPro.putExtra("insights_promo_code", couponCode);
                intentPro.putExtra("pro_from_tag", proFromTag);
                intentPro.putExtra("isProFromType", proFromType);
                startActivity(intentPro);
                Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
            }
        }
    }

}

package com.norvirex.norvirex.newsfeed;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.interfaces.OnSearchListener;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.CustomLayoutManager;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.PinFragment;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.marketplace.ActivityWhatsInMarketKt;
import com.norvirex.norvirex.marketplace.MarketPlacePostDetailActivity;
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData;
import com.norvirex.norvirex.matches.ResumeLiveScore;
import com.norvirex.norvirex.model.MVPPLayerModel;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.MatchLiveStreamModel;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PopularShortcutModel;
import com.norvirex.norvirex.model.StoryHome;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.story.StoryDetailActivityKt;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.norvirex.norvirex.yearlyinnings.PlayerYearlyInningsActivityKt;
import com.orhanobut.logger.Logger;
import com.volokh.danylo.visibility_utils.items.ListItem;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;
import java.util.ArrayList;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Home feed tab hosted by NewsFeedActivity. It handles taps on feed cards, stories and shortcuts,
 * pull-to-refresh and paging, and pauses or resumes the feed video. Many handlers cast
 * getActivity() to NewsFeedActivity, so the fragment only works inside that activity.
 */
public class NewsFeedFragment extends PinFragment implements OnSearchListener, SwipeRefreshLayout.OnRefreshListener, ResumeLiveScore, BaseQuickAdapter.RequestLoadMoreListener, NewsFeedAdapter.NewsfeedItemClickListener, FeedItemListener, ListItem {

    @BindView(com.norvirex.andhra.R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(com.norvirex.andhra.R.id.rvDashboard)
    RecyclerView recyclerViewNewsFeed;
    @BindView(com.norvirex.andhra.R.id.imgPlayer)
    CircleImageView imgPlayer;

    public BaseResponse baseResponse;
    public ArrayList<MainNewsFeed> feedItems;
    public long lastRefreshTime;
    protected VideoView mVideoView;
    public CustomLayoutManager layoutManager;
    public int currentPosition;
    public View centerCardView;
    public String feedCategory;
    public NewsFeedAdapter newsFeedAdapter;
    public int lastItemCount, childCount;
    public int pageIndex;
    public boolean isLoading, hasNextPage, cameraGranted;
    public ArrayList<StoryHome> storyList;
    public String filterType;

    @Override
    public void onMoreClick(int type) {
        // Type codes come from the feed card's "more" action. Codes not listed here still reach
        // the slide animation below.
        switch (type) {
            case 10:
                showAlertDialog(getString(com.norvirex.norvirex.R.string.suggested_player_to_follow), getString(com.norvirex.norvirex.R.string.info_msg_suggested_player));
                break;
            case 17:
                ((NewsFeedActivity) getActivity()).setMyMatchesTab();
                break;
            case 35:
                ((NewsFeedActivity) getActivity()).setMarketTab();
                try {
                    FirebaseHelper.getInstance(getActivity()).logEvent("ad_view_feed_click");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 45:
                if (NorviRex.getApp().isGuestUser()) {
                    CommonUtilsKt.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                } else {
                    // Request code 60 marks the result from the shortcuts screen.
                    startActivityForResult(new Intent(getActivity(), PopularShortcutsActivityKt.class), 60);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                }
                break;
            case 42:
                startActivity(new Intent(getActivity(), LiveStreamVideoListingFragmentKt.class));
                Utils.activityChangeAnimationSlide(getActivity(), true);
                try {
                    FirebaseHelper.getInstance(getActivity()).logEvent("livestream_view_feed_click");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 48:
                ((NewsFeedActivity) getActivity()).setShotsTab();
                try {
                    FirebaseHelper.getInstance(getActivity()).logEvent("viewing_shots_from_feed");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 37:
                startActivity(new Intent(getActivity(), DailyTopPerformersActivityKt.class));
                Utils.activityChangeAnimationSlide(getActivity(), true);
                break;
        }


        // Runs for every type, including unmatched ones.
        Utils.activityChangeAnimationSlide(getActivity(), true);
    }

    @Override
    public void onPopularActionClick(PopularShortcutModel shortcutModel) {
        switch (shortcutModel.getAction()) {
            case "all_tournaments":
                ((NewsFeedActivity) getActivity()).setAllTournamentsTab();
                break;

            case "search":
                ((NewsFeedActivity) getActivity()).onSearchClick();
                break;
            case "all_matches":
                ((NewsFeedActivity) getActivity()).setAllMatchesTab();
                break;
            case "my_teams":
                ((NewsFeedActivity) getActivity()).setMyTeamsTab();
                break;
            case "my_tournaments":
                ((NewsFeedActivity) getActivity()).setMyTournamentsTab();
                break;

            case "my_matches":
                ((NewsFeedActivity) getActivity()).setMyMatchesTab();
                break;
            case "my_stats":
                ((NewsFeedActivity) getActivity()).onMyStatsClick();
                break;
            case "my_performance":
                ((NewsFeedActivity) getActivity()).onMyPerformanceClick();
                break;
            case "start_a_match":
                ((NewsFeedActivity) getActivity()).startMatchFromMatchesTab();
                try {
                    FirebaseHelper.getInstance(getActivity()).logEvent("start_a_match", "source", "SHORTCUT");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "cricket_associations":
                ((NewsFeedActivity) getActivity()).onCricketAssociationClick();
                break;
            case "ecosystem":
                ((NewsFeedActivity) getActivity()).redirectToEcosystem();
                break;
            case "add_a_tournament":
                ((NewsFeedActivity) getActivity()).registerTournament();
                break;

            case "looking":
                ((NewsFeedActivity) getActivity()).setLookingTab();
                break;

            case "market":
                ((NewsFeedActivity) getActivity()).setMarketTab();
                break;

            case "polls":
                ((NewsFeedActivity) getActivity()).onPollsClick();
                break;

            case "quizzes":
                ((NewsFeedActivity) getActivity()).onQuizzesClick();
                break;

            case "create_a_team":
                ((NewsFeedActivity) getActivity()).createTeam();
                try {
                    FirebaseHelper.getInstance(getActivity()).logEvent("create_a_team", "tabName", "shortcut");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "challenge_a_team":
                startActivity(new Intent(getActivity(), ArrangeMatchActivityKt.class));
                Utils.activityChangeAnimationSlide(getActivity(), true);
                break;
            case "pro_profile":
                ((NewsFeedActivity) getActivity()).rtlGoPro.callOnClick();
                break;


        }
        // Logged for every action string, including ones the switch does not handle.
        try {
            FirebaseHelper.getInstance(getActivity()).logEvent("feed_shortcut", "SHORTCUT", shortcutModel.getAction());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public ItemsPositionGetter itemsPositionGetter;

    @Override
    public void onNewsClick(NewsFeed.News news) {
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        intent.putExtra("newsId", news.getNewsId());
        startActivity(intent);
        Utils.activityChangeAnimationSlide(getActivity(), true);
    }

    @Override
    public void onTopPerformerClick(int type, ArrayList<MVPPLayerModel> model) {

        FragmentManager fm = getActivity().getSupportFragmentManager();
        MiniTopPerformerProfileFragment miniTopPerformerProfileFragment = MiniTopPerformerProfileFragment.newInstance();
        // Style 1 with theme 0 is DialogFragment's no-title style on the default theme.
        miniTopPerformerProfileFragment.setStyle(1, 0);

        Bundle data = new Bundle();
        data.putParcelableArrayList("extra_new_player_data", model);
        data.putBoolean("extra_is_award_dtp", false);
        data.putInt("position", type);
        miniTopPerformerProfileFragment.setArguments(data);
        miniTopPerformerProfileFragment.setCancelable(true);
        miniTopPerformerProfileFragment.show(fm, "fragment_alert");
    }

    @Override
    public void onViewAllSuggestion(final ArrayList<Player> playerList) {

        // The suggestion-click counter stops increasing once it reaches 3, so the stored value is
        // never above 3 from this path.
        if (PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger(AppConstants.EXTRA_SAVE_SUGGESTION_CLICK) < 3) {
            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putInteger(AppConstants.EXTRA_SAVE_SUGGESTION_CLICK, PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger(AppConstants.EXTRA_SAVE_SUGGESTION_CLICK) + 1);
        }
        Intent intent = new Intent(getActivity(), SuggestedPlayerActivity.class);
        intent.putExtra("is_suggested", true);

        intent.putParcelableArrayListExtra("Selected Player", playerList);
        startActivity(intent);
        Utils.activityChangeAnimationSlide(getActivity(), true);
    }


    @Override
    public void onLiveStreamClick(MatchLiveStreamModel liveStreamModel) {
        Intent mainIntent = new Intent(getActivity(), VideoYouTubePlayerActivity.class);
        mainIntent.putExtra("extra_video_id", liveStreamModel.getVideoId());
        mainIntent.putExtra("extra_facebook_video_url", liveStreamModel.getFacebookUrl());
        mainIntent.putExtra("extra_video_status", liveStreamModel.getStatus());
        mainIntent.putExtra("extra_video_ids", liveStreamModel.getYoutubeId());
        mainIntent.putExtra("match_id", liveStreamModel.getMatchId());
        mainIntent.putExtra("tournament_id", liveStreamModel.getTournamentId());
        mainIntent.putExtra("extra_is_live", true);
        mainIntent.putExtra("extra_show_score_link", true);
        startActivity(mainIntent);
    }

    @Override
    public void onTournamentClick(TournamentModel tournament) {
        Intent mainIntent = new Intent(getActivity(), TournamentMatchesActivity.class);
        mainIntent.putExtra("title", tournament.getName());
        mainIntent.putExtra("tournamentId", tournament.getTournamentId());
        mainIntent.putExtra("tournament_logo", tournament.getLogo());
        mainIntent.putExtra("tournament_cover", tournament.getCoverPhoto());
        startActivity(mainIntent);
        Utils.activityChangeAnimationSlide(getActivity(), true);
    }

    @Override
    public void onMarketAdsClick(RecentMarketPlaceAdsData data) {

        // Only market posts and the learn-more card react to a tap. Other item types do nothing.
        if (data.getItemType() == RecentMarketPlaceAdsData.CREATOR.getTYPE_MARKET_POST()) {
            Intent intent = new Intent(getActivity(), MarketPlacePostDetailActivity.class);
            intent.putExtra("market_place_id", data.getMarketPlaceAds().getMarketPlaceId());
            startActivity(intent);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (data.getItemType() == RecentMarketPlaceAdsData.CREATOR.getTYPE_LEARN_MORE()) {
            try {
                FirebaseHelper.getInstance(getActivity()).logEvent("learn_more_market_feed");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(getActivity(), ActivityWhatsInMarketKt.class);
            startActivity(intent);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        }

    }

    @Override
    public void onMatchClick(NewsFeed.Match match) {

        // Types 1 and 3 open the scoreboard and type 2 opens the upcoming-match screen. Any other
        // type is ignored.
        if (match.getType() == 1 || match.getType() == 3) {
            openMatchScoreboard(match);
        } else if (match.getType() == 2) {
            Intent mainIntent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
            mainIntent.putExtra("matchId", match.getMatchId());
            mainIntent.putExtra("team1", match.getTeamA());
            mainIntent.putExtra("team2", match.getTeamB());
            mainIntent.putExtra("team_A", match.getTeamAId());
            mainIntent.putExtra("team_B", match.getTeamBId());
            mainIntent.putExtra("tournament_id", match.getTournamentId());

            startActivity(mainIntent);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        }
    }


    @Override
    public void onMatchHeroClick(int matchId) {
        Intent mainIntent = new Intent(getActivity(), ScoreBoardActivity.class);
        mainIntent.putExtra("showHeroes", true);
        mainIntent.putExtra("fromMatch", true);
        mainIntent.putExtra("match_id", matchId);
        startActivity(mainIntent);
        Utils.activityChangeAnimationSlide(getActivity(), true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Next page is fetched only when no request is running and both the local hasNextPage flag
        // and the last response's page data allow it. The request reuses that page's datetime so
        // later pages line up with the first one.
        if (!isLoading && hasNextPage && baseResponse != null && baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
            getNewsFeedApi(baseResponse.getPage().getNextPage(), baseResponse.getPage().getDatetime(), false);
        } else {

            // When no page can be loaded, wait 1.5 seconds. If isPullRefreshing then reports true,
            // the adapter's load-more footer is ended and hidden (gone = true).
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (NewsFeedFragment.isPullRefreshing(NewsFeedFragment.this)) {
                        NewsFeedFragment.getAdapter(NewsFeedFragment.this).loadMoreEnd(true /*gone*/);
                    }
                }
            }, 1500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // mVideoView may be null when no video card has been bound.
        if (mVideoView != null)
            mVideoView.pause();
    }

    @Override
    public void onRefresh() {
        if (Utils.isNetworkAvailable(getActivity())) {

            if (!isLoading) {

                // Pull-to-refresh is throttled to one reload per 20 seconds. For example, after a
                // refresh at t=100000 ms, a pull at 115000 ms only stops the spinner, while a pull
                // at 120000 ms reloads.
                if (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime >= 20000L) {
                    lastRefreshTime = System.currentTimeMillis();
                    // Clearing baseResponse drops the old paging cursor, so onLoadMoreRequested
                    // cannot ask for a next page from the previous feed while the reload runs.
                    baseResponse = null;
                    loadStories(true);
                } else if (lastRefreshTime == 0) {
                    lastRefreshTime = System.currentTimeMillis();
                    baseResponse = null;
                    loadStories(true);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);

                }
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            CommonUtilsKt.showBottomErrorBar(getActivity(), getString(com.norvirex.norvirex.R.string.alert_no_internet_found));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


        switch (requestCode) {
            case 3:
                if (grantResults.length > 0) {
                    // A grant result of 0 equals PackageManager.PERMISSION_GRANTED. Entries are
                    // matched by index, since permissions and grantResults are parallel arrays.
                    for (int i = 0; i < permissions.length; i++) {
                        if (permissions[i].equals("android.permission.WRITE_EXTERNAL_STORAGE"))
                            if (grantResults[i] == 0) {
                                Logger.e("msg", "storage granted");
                            }

                        if (permissions[i].equals("android.permission.READ_EXTERNAL_STORAGE"))
                            if (grantResults[i] == 0) {
                                Logger.e("msg", "READ granted");
                            }

                        if (permissions[i].equals("android.permission.CAMERA"))
                            if (grantResults[i] == 0) {
                                Logger.e("msg", "CAMERA granted");
                                // cameraGranted is never reset here, so once set it stays true for
                                // later results with request code 3.
                                cameraGranted = true;
                            }
                    }
                }
                if (cameraGranted) {
                    openCamera();
                }

                // Returns early, so super.onRequestPermissionsResult is not called for request
                // code 3.
                return;
            case 102:
                // For request code 102 the permission is checked again rather than read from
                // grantResults. The share uses the card and page index saved before the request
                // was made.
                if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    openShareIntent(centerCardView, pageIndex);

                } else {
                    CommonUtilsKt.showBottomErrorBar(getActivity(), getString(com.norvirex.norvirex.R.string.permission_not_granted));
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        FirebaseHelper.getInstance(getActivity());

        //Update profile image
        if (!NorviRex.getApp().isGuestUser() && imgPlayer != null)
            updateProfileImage();

        updateStoryProfile();

        // Posting the call lets the RecyclerView finish layout first, so the first and last
        // visible positions are valid when the visibility calculator runs. Failures are only
        // logged.
        if (!feedItems.isEmpty()) {
            recyclerViewNewsFeed.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        NewsFeedFragment.getVisibilityCalculator(NewsFeedFragment.this).onScrollStateIdle(NewsFeedFragment.getItemsPositionGetter(NewsFeedFragment.this), layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // The video resumes only while the feed is the selected page (index 0) of the activity's
        // ViewPager, and it keeps the app-wide mute setting.
        if (mVideoView != null && ((NewsFeedActivity) getActivity()).viewPager.getCurrentItem() == 0) {
            mVideoView.resume();
            mVideoView.setMute(NorviRex.getApp().isVideoMute);
        }
    }

    @Override
    public void onStop() {
        // In-flight requests are cancelled by tag before super.onStop(), so their callbacks do not
        // update a stopped fragment.
        ApiCallManager.cancelCall("get_news_feed");
        ApiCallManager.cancelCall("get-gamification-detail");
        ApiCallManager.cancelCall("like-unlike-post");
        ApiCallManager.cancelCall("get-tournaments-by-scorer");
        ApiCallManager.cancelCall("get-new-feed-count");
        ApiCallManager.cancelCall("get-new-news-feed");
        ApiCallManager.cancelCall("set-news-feed-view-and-click");
        ApiCallManager.cancelCall("get_newly_badges");
        ApiCallManager.cancelCall("set_newly_badges_view");
        ApiCallManager.cancelCall("sign_out");
        ApiCallManager.cancelCall("update_push_token");
        ApiCallManager.cancelCall("get-notifications-count");
        ApiCallManager.cancelCall("set_pin");
        ApiCallManager.cancelCall("get_side_menu_data");
        ApiCallManager.cancelCall("update-app-version");
        ApiCallManager.cancelCall("get_stories");
        super.onStop();
    }

    @Override
    public void onStoryClick(StoryHome story, int position, View view) {


        // Guest users get the login popup and open no story.
        if (NorviRex.getApp().isGuestUser()) {
            Utils.openGusetUserPopup(getActivity());
            return;
        }

        ArrayList<StoryHome> list = new ArrayList<>();
        // The list handed to the story viewer starts at the tapped story. The tapped story is
        // always included, and later ones only if not yet viewed (isViewed() == 0). Example:
        // position 2 with viewed flags [1,0,1,0] for indices 2..5 gives indices 2, 3 and 5.
        for (int i = position; i < storyList.size(); i++) {
            if (i == position || storyList.get(i).isViewed() == 0)
                list.add(storyList.get(i));
        }

        Intent intent = null;
        // These type codes, together with 8..20 below, open the story viewer with that list. Any
        // other code except 21 leaves intent null, so the tap does nothing and is not logged.
        if (story.getTypeCode() == 1 || story.getTypeCode() == 2 || story.getTypeCode() == 3 || story.getTypeCode() == 4 || story.getTypeCode() == 22 || story.getTypeCode() == 23 || story.getTypeCode() == 24 || story.getTypeCode() == 25 || story.getTypeCode() == 6) {
            intent = new Intent(getActivity(), StoryDetailActivityKt.class);
            intent.putExtra("extra_story", list);
        }

        if (story.getTypeCode() >= 8 && story.getTypeCode() <= 20) {
            intent = new Intent(getActivity(), StoryDetailActivityKt.class);
            intent.putExtra("extra_story", list);
        } else if (story.getTypeCode() == 21) {
            intent = new Intent(getActivity(), PlayerYearlyInningsActivityKt.class);
            intent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
            intent.putExtra("year", story.getType());
        }

        if (intent != null) {
            try {
                FirebaseHelper.getInstance(getActivity()).logEvent("view_story", "categories", story.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Request code 9 identifies the story viewer result.
            startActivityForResult(intent, 9);

            // The story is marked viewed locally in the first adapter row's story list, at the
            // same position that was tapped. This assumes row 0 holds the stories and that its
            // list matches storyList index for index.
            if (newsFeedAdapter.getData() != null && newsFeedAdapter.getData().get(0).getStoryHomeArrayList() != null)
                newsFeedAdapter.getData().get(0).getStoryHomeArrayList().get(position).setViewed(1);

        }
    }
}

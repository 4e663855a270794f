package com.norvirex.norvirex.newsfeed;
import android.content.Intent;
import android.view.View;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.interfaces.OnSearchListener;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.PinFragment;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.matches.ResumeLiveScore;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.NewsfeedViewClick;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.StoryHome;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.shots.util.cache.PreloadManager;
import com.norvirex.squarecamera.stickercamera.app.camera.CameraManager;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator;
import com.volokh.danylo.visibility_utils.items.ListItem;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Feed screen: loads cards and stories, sends view, click, like, bookmark and follow actions, and
 * opens match screens. It is also the load-more, refresh, search and item-click listener for its
 * own adapter.
 */
public class NewsFeedFragment extends PinFragment implements OnSearchListener, SwipeRefreshLayout.OnRefreshListener, ResumeLiveScore, BaseQuickAdapter.RequestLoadMoreListener, NewsFeedAdapter.NewsfeedItemClickListener, FeedItemListener, ListItem {
    public ItemsPositionGetter itemsPositionGetter;
    public PreloadManager preloadManager;
    @BindView(R.id.cvNewFeed)
    CardView cvNewFeed;
    public int cityId;
    public NewsFeedAdapter newsFeedAdapter;
    public boolean isDataLoaded;
    public String cachedFeedJson;
    public ArrayList<StoryHome> storyList;
    public String feedCategory;
    public String filterType;
    public boolean isAutoPlayEnabled;
    public int feedType;
    public String searchKeyword;
    protected VideoView mVideoView;
    protected int mCurPos;
    public int congratsType;
    public final ListItemsVisibilityCalculator visibilityCalculator;

    @OnClick(R.id.btnLogin)
    public void btn_Login(View view) {
        startActivity(new Intent(getActivity(), SignUpActivity.class));
        // The host activity is finished, so after sign-up the user does not come back to this
        // screen.
        getActivity().finish();
        Utils.activityChangeAnimationSlide(getActivity(), true);
    }

    public final void openProfileCamera() {
        // The stored profile image path is cleared before the camera opens, so a result from an
        // earlier capture is not read again.
        PreferenceUtil.getInstance(getActivity(), AppConstants.CAMERA_PREF).putString(AppConstants.KEY_PROFILE_IMAGE_PATH, "");
        CameraManager.getInst().openCamera(getActivity());
    }


    public void checkAndUpdateNewsFeedData() {
        // Returning early when the fragment is not attached avoids touching views and the activity
        // while it is detached.
        if (!isAdded())
            return;
        // A reload happens when nothing is cached or the feed card is hidden. If both a cached
        // feed and a visible card exist, no request is made.
        if (Utils.isEmptyString(cachedFeedJson) || cvNewFeed.getVisibility() == View.GONE)
            loadStories(true);
    }

    public final void checkAndOpenCamera() {
        // The camera opens only when the permission check passes right away. Otherwise nothing
        // more happens here.
        if (checkAndRequestPermissions()) {
            openProfileCamera();
        }
    }

    public final void logFeedCardAction(String actionType, MainNewsFeed item) {
        // Analytics errors are caught here so that logging never breaks the user action that
        // triggered it.
        try {
            FirebaseHelper firebaseHelper = FirebaseHelper.getInstance(getActivity());
            firebaseHelper.logEvent("news_feed_card_action",
                    "actionType", actionType,
                    "cardTitle", item.getHeaderTitle(),
                    "feedId", item.getId(),
                    "cardMainType", item.getType(),
                    "cardType", item.getSubType(),
                    "isSponsored", item.getIsPromote() == 1 ? "True" : "False");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendFeedAction(String id, String action, MainNewsFeed item) {
        JsonObject params = new JsonObject();
        params.addProperty("id", id);
        // Only one of the three flags can be 1, and only when the action matches one of the three
        // known names, ignoring case. Any other action sends all zeros.
        params.addProperty("is_viewed", action.equalsIgnoreCase("NEWS_FEED_VIEW") ? 1 : 0);
        params.addProperty("is_clicked", action.equalsIgnoreCase("NEWS_FEED_CLICK") ? 1 : 0);
        params.addProperty("is_called", action.equalsIgnoreCase("FEED_CALL_YES") ? 1 : 0);

        Logger.d("request " + params);
        // The same record path is used for view, click and call actions. The flags above are what
        // tell them apart.
        recordSponsoredClick(params);
    }

    public final void openMatchScoreboard(NewsFeed.Match match) {
        // when match in abandoned or walkover then also open scorecard
        if (match.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) || match.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {
            // An abandoned or walkover match still opens the scorecard if either side has at least
            // one innings. With no innings at all, the match info screen opens instead.
            if ((match.getTeamAInnings() != null && match.getTeamAInnings().size() > 0) || (match.getTeamBInnings() != null && match.getTeamBInnings().size() > 0)) {
                Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);
                intent.putExtra("fromMatch", true);

                // The scoreboard expects team A to be the side that batted first. When team B
                // batted first, the names, ids and logos are swapped together so they stay paired.
                if (match.getBatFirstTeamId() == match.getTeamAId()) {
                    intent.putExtra("team1", match.getTeamA());
                    intent.putExtra("team2", match.getTeamB());
                    intent.putExtra("teamId_A", match.getTeamAId());
                    intent.putExtra("teamId_B", match.getTeamBId());
                    intent.putExtra("team_A_logo", match.getTeamALogo());
                    intent.putExtra("team_B_logo", match.getTeamBLogo());
                } else {
                    intent.putExtra("team1", match.getTeamB());
                    intent.putExtra("team2", match.getTeamA());
                    intent.putExtra("teamId_A", match.getTeamBId());
                    intent.putExtra("teamId_B", match.getTeamAId());
                    intent.putExtra("team_A_logo", match.getTeamBLogo());
                    intent.putExtra("team_B_logo", match.getTeamALogo());
                }
                intent.putExtra("groundName", match.getGroundName());
                intent.putExtra("match_id", match.getMatchId());
                startActivity(intent);
            } else {  //open match anothalisis/info
                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                intent.putExtra("matchId", match.getMatchId());
                intent.putExtra("team1", match.getTeamA());
                intent.putExtra("team2", match.getTeamB());
                intent.putExtra("team_A", match.getTeamAId());
                intent.putExtra("team_B", match.getTeamBId());
                intent.putExtra("tournament_id", match.getTournamentId());
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
            // Type 1 is treated as a live match and opens without heroes. Every other type opens
            // as finished, with heroes shown.
            if (match.getType() == 1) {
                intent.putExtra("isLiveMatch", true);
                intent.putExtra("showHeroes", false);
            } else {
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);
            }
            intent.putExtra("fromMatch", true);
            if (match.getBatFirstTeamId() == match.getTeamAId()) {
                intent.putExtra("team1", match.getTeamA());
                intent.putExtra("team2", match.getTeamB());
                intent.putExtra("teamId_A", match.getTeamAId());
                intent.putExtra("teamId_B", match.getTeamBId());
                intent.putExtra("team_A_logo", match.getTeamALogo());
                intent.putExtra("team_B_logo", match.getTeamBLogo());
            } else {
                intent.putExtra("team1", match.getTeamB());
                intent.putExtra("team2", match.getTeamA());
                intent.putExtra("teamId_A", match.getTeamBId());
                intent.putExtra("teamId_B", match.getTeamAId());
                intent.putExtra("team_A_logo", match.getTeamBLogo());
                intent.putExtra("team_B_logo", match.getTeamALogo());
            }
            intent.putExtra("groundName", match.getGroundName());
            intent.putExtra("match_id", match.getMatchId());
            startActivity(intent);
        }
        Utils.activityChangeAnimationSlide(getActivity(), true);
    }

    public final void openMultipleMatchItem(MultipleMatchItem match) {
        // when match in abandoned or walkover then also open scorecard
        if (match.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) || match.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {
            if ((match.getTeamAInnings() != null && match.getTeamAInnings().size() > 0) || (match.getTeamBInnings() != null && match.getTeamBInnings().size() > 0)) {
                Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("fromMatch", true);
                intent.putExtra("showHeroes", true);
                intent.putExtra("team1", match.getTeamA());
                intent.putExtra("team2", match.getTeamB());
                intent.putExtra("teamId_A", match.getTeamAId());
                intent.putExtra("teamId_B", match.getTeamBId());
                intent.putExtra("team_A_logo", match.getTeamALogo());
                intent.putExtra("team_B_logo", match.getTeamBLogo());
                intent.putExtra("groundName", match.getGroundName());
                intent.putExtra("match_id", match.getMatchId());
                startActivity(intent);
                // Here the slide animation is applied only in the scorecard branches. The match
                // info branch opens without it.
                Utils.activityChangeAnimationSlide(getActivity(), true);
            } else {  //open match anothalisis/info
                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                intent.putExtra("matchId", match.getMatchId());
                intent.putExtra("team1", match.getTeamA());
                intent.putExtra("team2", match.getTeamB());
                intent.putExtra("team_A", match.getTeamAId());
                intent.putExtra("team_B", match.getTeamBId());
                intent.putExtra("tournament_id", match.getTournamentId());
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
            intent.putExtra("isLiveMatch", false);
            intent.putExtra("fromMatch", true);
            intent.putExtra("showHeroes", true);
            intent.putExtra("team1", match.getTeamA());
            intent.putExtra("team2", match.getTeamB());
            intent.putExtra("teamId_A", match.getTeamAId());
            intent.putExtra("teamId_B", match.getTeamBId());
            intent.putExtra("team_A_logo", match.getTeamALogo());
            intent.putExtra("team_B_logo", match.getTeamBLogo());
            intent.putExtra("groundName", match.getGroundName());
            intent.putExtra("match_id", match.getMatchId());
            startActivity(intent);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        }
    }

    /**
     * Refreshes the neighbours on each side of position, skipping any that fall outside the
     * adapter data. For example, position 0 refreshes only item 1.
     */
    public final void notifyAdjacentItems(int position) {
        try {
            if (newsFeedAdapter != null) {
                if (position - 1 >= 0) {
                    Logger.d("VIEW TYPE previos");
                    newsFeedAdapter.notifyItemChanged(position - 1);
                }
                if (position + 1 < newsFeedAdapter.getData().size()) {
                    Logger.d("VIEW TYPE next");
                    newsFeedAdapter.notifyItemChanged(position + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void removeSuggestedPlayer(int type, Player item, int position, int pos) {
        PlayerIdRequest playerIdRequest = new PlayerIdRequest(String.valueOf(item.getPkPlayerId()));
        ApiCallManager.enqueue("follow-player", NorviRex.apiClient.removeCricketerYouMayKnow(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), playerIdRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Replies can arrive after the fragment is detached. Returning early avoids
                // touching the adapter or the activity at that point.
                if (!isAdded()) {
                    return;
                }
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }
                JsonObject response = (JsonObject) baseResponse.getData();
                if (response != null) {
                    Logger.d("pricingPlanPaymentKt " + response.toString());

                    // Type 10 is the suggested-players card. The bounds check on position is
                    // needed because the list may already be shorter by the time the response
                    // arrives, for example after a second quick remove. The index pos is read
                    // again after the call returns, so it still has to point at the same card.
                    if (type == 10 && NewsFeedFragment.getAdapter2(NewsFeedFragment.this).getData() != null && NewsFeedFragment.getAdapter2(NewsFeedFragment.this).getData().get(pos).getSuggestedPlayerList() != null && NewsFeedFragment.getAdapter2(NewsFeedFragment.this).getData().get(pos).getSuggestedPlayerList().size() > position) {

                        NewsFeedFragment.getAdapter2(NewsFeedFragment.this).getData().get(pos).getSuggestedPlayerList().remove(position);
                        if (NewsFeedFragment.getAdapter2(NewsFeedFragment.this).getData().get(pos).getPlayerAdapter() != null) {
                            NewsFeedFragment.getAdapter2(NewsFeedFragment.this).getData().get(pos).getPlayerAdapter().notifyItemRemoved(position);
                        }

                        // drop the whole card once its last suggested player is gone
                        if (NewsFeedFragment.getAdapter2(NewsFeedFragment.this).getData().get(pos).getSuggestedPlayerList().size() == 0) {
                            NewsFeedFragment.getAdapter2(NewsFeedFragment.this).getData().remove(pos);
                            NewsFeedFragment.getAdapter2(NewsFeedFragment.this).notifyItemRemoved(pos);
                        }
                    }
                }
            }
        });
    }

    public final void releaseVideo() {
        mVideoView.release();
        // Full screen is left after the release, so the player is released even when it was in
        // full screen.
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        // -1 marks that no list position currently owns the player.
        mCurPos = -1;
    }

    public final void toggleBookmark(MainNewsFeed mainNewsFeed, final int position, final View v) {
        Logger.d("is like " + mainNewsFeed.getIsLike());
        // The request asks for the opposite of the current state: "unbookmark" when the item is
        // bookmarked, and "bookmark" otherwise.
        ApiCallManager.enqueue("setNewsFeedBookmark", NorviRex.apiClient.setNewsFeedBookmark(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), mainNewsFeed.getId(), mainNewsFeed.getIsBookMark() == 1 ? "unbookmark" : "bookmark"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }

                try {
                    JSONObject response = baseResponse.getJsonObject();
                    if (response != null) {
                        Logger.d("setNewsFeedBookmark " + response.toString());
                        Logger.d("POSITION  " + position);

                        // The new bookmark state is the inverse of the state in mainNewsFeed when
                        // the request was sent, not the inverse of whatever the list holds now. If
                        // the user taps twice before the first reply arrives, both replies write
                        // the same value.
                        NewsFeedFragment.getAdapter2(NewsFeedFragment.this).getData().get(position).setIsBookMark(mainNewsFeed.getIsBookMark() == 1 ? 0 : 1);
                        // The saved-collection link is shown only when the item was unbookmarked
                        // before the request, which means it has just been bookmarked.
                        NewsFeedFragment.getAdapter2(NewsFeedFragment.this).getData().get(position).setViewSavedCollection(mainNewsFeed.getIsBookMark() == 1 ? true : false);
                        NewsFeedFragment.getAdapter2(NewsFeedFragment.this).notifyItemChanged(position);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void setFeedReaction(MainNewsFeed mainNewsFeed, final int position, final View v, String action) {
        Logger.d("is like " + mainNewsFeed.getIsLike());
        ApiCallManager.enqueue("like-unlike-post", NorviRex.apiClient.setNewsFeedLike(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), mainNewsFeed.getId(), action), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }

                try {
                    JSONObject response = baseResponse.getJsonObject();
                    if (response != null) {
                        Logger.d("pricingPlanPaymentKt " + response.toString());
                        Logger.d("POSITION  " + position);

                        Utils.clickViewScalAnimation(getActivity(), v.findViewById(R.id.tvLike));
                        // The total changes in three ways. Unlike lowers it by one. Switching from
                        // one reaction to another keeps it the same. A first reaction raises it by
                        // one. For example, a total of 5 with an existing like becomes 5 after
                        // "love", and becomes 4 after "unlike".
                        NewsFeedFragment.getAdapter2(NewsFeedFragment.this).getData().get(position).setTotalReaction(action.equalsIgnoreCase("unlike") ? mainNewsFeed.getTotalReaction() - 1 : (Utils.isFeedReacted(mainNewsFeed) ? mainNewsFeed.getTotalReaction() : mainNewsFeed.getTotalReaction() + 1));
                        // Exactly one reaction flag is set to 1 for the chosen action, and the
                        // rest are cleared. On "unlike" every flag ends up 0.
                        NewsFeedFragment.getAdapter2(NewsFeedFragment.this).getData().get(position).setIsLike(action.equalsIgnoreCase("like") ? 1 : 0);
                        NewsFeedFragment.getAdapter2(NewsFeedFragment.this).getData().get(position).setIsLove(action.equalsIgnoreCase("love") ? 1 : 0);
                        NewsFeedFragment.getAdapter2(NewsFeedFragment.this).getData().get(position).setIsRespect(action.equalsIgnoreCase("respect") ? 1 : 0);
                        NewsFeedFragment.getAdapter2(NewsFeedFragment.this).getData().get(position).setIsWellplay(action.equalsIgnoreCase("wellplay") ? 1 : 0);
                        NewsFeedFragment.getAdapter2(NewsFeedFragment.this).getData().get(position).setIsWow(action.equalsIgnoreCase("wow") ? 1 : 0);
                        NewsFeedFragment.getAdapter2(NewsFeedFragment.this).getData().get(position).setIsSad(action.equalsIgnoreCase("sad") ? 1 : 0);
                        NewsFeedFragment.getAdapter2(NewsFeedFragment.this).notifyItemChanged(position);

                        // The options are shown after the list update, using the model captured
                        // when the request was sent.
                        NewsFeedFragment.showFeedOptions(NewsFeedFragment.this, "Like", mainNewsFeed);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The reaction is logged after any successful reply, even if the UI update above
                // threw a JSON error.
                try {
                    FirebaseHelper firebaseHelper = FirebaseHelper.getInstance(getActivity());
                    firebaseHelper.logEvent("newsfeed_card_react",
                            "reaction", action,
                            "cardtitle", mainNewsFeed.getHeaderTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void toggleTournamentFavorite(TournamentModel item, int pos, int index) {
        // The request carries the inverse of the current favourite flag. The same value is written
        // back into the model after success, so the model only changes once the server has
        // accepted it.
        SetTournametAsFavoriteRequest request = new SetTournametAsFavoriteRequest(item.getTournamentId(), item.getIsFavourite() == 1 ? 0 : 1);
        ApiCallManager.enqueue("endorse-player", NorviRex.apiClient.setTournamentAsFavorite(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }
                try {
                    JsonObject response = (JsonObject) baseResponse.getData();
                    if (response != null) {
                        Logger.d("pricingPlanPaymentKt " + response.toString());
                        JSONObject jsonObject = new JSONObject(response.toString());
                        // The success bar, the follow event and the notification nudge are shown
                        // only when the tournament becomes a favourite. Removing a favourite just
                        // updates the flag.
                        if (request.isFavourite == 1) {
                            CommonUtilsKt.showBottomSuccessBar(getActivity(), "", jsonObject.optString("message"));

                            try {
                                FirebaseHelper firebaseHelper = FirebaseHelper.getInstance(getActivity());
                                firebaseHelper.logEvent("global_follow_click", "destination", "tournament", "destinationId", String.valueOf(request.tournamentId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The tournament name is passed for the nudge, which is shown only
                            // when Utils.isNotificationNudge allows it.
                            if (Utils.isNotificationNudge(getActivity()))
                                NewsFeedFragment.showFeedSubtitle(NewsFeedFragment.this, item.getName());
                        }
                        // pos picks the card and index picks the tournament inside it. Both are
                        // read after the reply, so they must still be valid at that point.
                        NewsFeedFragment.getAdapter2(NewsFeedFragment.this).getData().get(pos).getTournamentsList().get(index).setIsFavourite(request.isFavourite);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * All queued view and click records go out together as a single array. Each record's JSON is
     * converted into a Gson array so the API call can take it. An empty list still sends an empty
     * array.
     */
    public final void sendFeedViewClicks(ArrayList<NewsfeedViewClick> list) {
        JSONArray jArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            jArray.put(list.get(i).getJSON());
        }

        Logger.json(jArray.toString());
        // The text is parsed again with Gson because the request body type is Gson's JsonArray,
        // not org.json's JSONArray.
        JsonArray arrayParams = new GsonBuilder().create().fromJson(jArray.toString(), JsonArray.class);

        Logger.d("set-news-" + arrayParams.size());

        ApiCallManager.enqueue("set-news-feed-view-and-click", NorviRex.apiClient.setNewsfeedClickView(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), arrayParams), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }

                try {
                    JSONObject response = baseResponse.getJsonObject();
                    Logger.json(response.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

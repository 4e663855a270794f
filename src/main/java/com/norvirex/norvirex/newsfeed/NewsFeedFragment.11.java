package com.norvirex.norvirex.newsfeed;

import android.app.Dialog;
import android.content.ContentValues;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.interfaces.OnSearchListener;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.CustomLayoutManager;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.PinFragment;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.matches.ResumeLiveScore;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.NewsfeedCommonType;
import com.norvirex.norvirex.model.NewsfeedViewClick;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.StoryHome;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.shots.util.cache.PreloadManager;
import com.norvirex.norvirex.shots.widget.controller.StandardVideoController;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator;
import com.volokh.danylo.visibility_utils.items.ListItem;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MultipartBody;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class NewsFeedFragment extends PinFragment implements OnSearchListener, SwipeRefreshLayout.OnRefreshListener,
        ResumeLiveScore, BaseQuickAdapter.RequestLoadMoreListener, NewsFeedAdapter.NewsfeedItemClickListener,
        FeedItemListener, ListItem {
    public View rootView;
    public Long pendingFeedId;
    public MainNewsFeed selectedFeed;
    public String shareContent;
    public boolean isDataLoaded;
    public String filterType2;
    public long lastRefreshTime;
    public ItemsPositionGetter itemsPositionGetter;
    public PreloadManager preloadManager;
    @BindView(R.id.cvNewFeed)
    CardView cvNewFeed;
    @BindView(R.id.viewHeader)
    View headerView;
    @BindView(R.id.imgPlayer)
    CircleImageView imgPlayer;
    @BindView(R.id.imgPlayerBorder)
    CircleImageView imgPlayerBorder;
    public int cityId;
    public double latitude;
    public double longitude;
    public Location location;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    public CustomLayoutManager layoutManager;
    @BindView(R.id.rvDashboard)
    RecyclerView recyclerViewNewsFeed;
    @BindView(R.id.tvNewFeed)
    TextView tvNewFeed;
    public int pageIndex;
    public int totalItemCount;
    public NewsFeedAdapter newsFeedAdapter;
    public boolean isLoading;
    public final int feedCount;
    public BaseResponse baseResponse;
    public boolean hasNextPage;
    public ArrayList<MainNewsFeed> feedItems;
    public ArrayList<MainNewsFeed> latestFeedItems;
    public boolean isFirstLoad;
    public boolean isWhatsAppShare;
    public String searchQuery;
    public int currentPosition;
    public boolean isRefreshing;
    public long lastLoadTime;
    public ArrayList<NewsfeedViewClick> arrayList;
    public ArrayList<StoryHome> storyList;
    public boolean isLoadingMore;
    public boolean isHeaderShown;
    public boolean needToDownloadStoryItem;
    public String shareTitle;
    public String filterType;
    public boolean isAutoPlayEnabled;
    public int lastItemCount;
    protected VideoView mVideoView;
    protected StandardVideoController mController;
    protected int mCurPos;
    public int childCount;
    public int feedPosition;
    public final ListItemsVisibilityCalculator visibilityCalculator;

    public void openShareIntent(View view, int position) {
        // The default text uses shareTitle as a "title: content" prefix when one is set, else the
        // generic share_feed template.
        String shareText = Utils.isEmptyString(shareTitle) ? getString(R.string.share_feed, shareContent)
                : shareTitle + ": " + shareContent;
        // The WhatsApp path shares only the image with an empty caption, so the computed shareText
        // is not used there.
        if (isWhatsAppShare) {
            Utils.startShareOnWhatsApp(getActivity(), getShareBitmap(view, position), "");
            showWhatsAppStatusHint();
        } else {
            MainNewsFeed feed = selectedFeed;
            if (feed != null) {
                int itemType = feed.getItemType();
                // Item types pick their own share text. Type 30 overrides it only for the
                // "OFFER_POST" subtype, types 33, 50 and 51 prefix the header title, and other
                // types keep the default text.
                if (itemType == 30) {
                    if (selectedFeed.getSubType().equals("OFFER_POST")) {
                        shareText = getString(R.string.share_offer_feed);
                    }
                } else if (itemType == 44) {
                    shareText = getString(R.string.share_last_week_performance, shareContent);
                } else if (itemType == 32) {
                    shareText = getString(R.string.share_birthday_feed);
                } else if (itemType == 33 || itemType == 50 || itemType == 51) {
                    shareText = selectedFeed.getHeaderTitle() + "\n" + getString(R.string.share_feed, shareContent);
                }
            }
            // The content name is built as "type-subType", for example "POST-OFFER_POST", or falls
            // back to the newsfeed label when no feed is selected.
            String contentName = selectedFeed != null ? selectedFeed.getType() + "-" + selectedFeed.getSubType()
                    : getString(R.string.newsfeed);
            Fragment fragment = ShareBottomSheetFragment.newInstance(getShareBitmap(view, position));
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", shareText);
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "NewsFeed share");
            bundle.putString("extra_share_content_name", contentName);
            fragment.setArguments(bundle);
            // The bottom sheet is added only while attached. commitAllowingStateLoss lets the
            // share open even after state was saved, at the cost of possibly losing it on restore.
            if (isAdded()) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(fragment, fragment.getTag());
                transaction.commitAllowingStateLoss();
            }
        }
    }

    // Uploads a newly picked profile photo once its stored path changes, else shows the current one
    public final void updateProfileImage() {
        String filePath = PreferenceUtil.getInstance(getActivity(), AppConstants.CAMERA_PREF).getString(AppConstants.KEY_PROFILE_IMAGE_PATH);

        // An empty stored path means no new photo is pending, so the current profile photo from
        // the user is shown instead.
        if (!filePath.equalsIgnoreCase("")) {
            Logger.e("filePath", "= " + filePath);
            if (!Utils.isEmptyString(filePath)) {
                File file = new File(filePath);
                // filterType2 holds the last uploaded local path. A null value means nothing was
                // uploaded yet, and a differing path means a new pick. The same path is never
                // uploaded twice.
                if (filterType2 == null) {
                    Logger.e("userImagePath null", "= " + filePath);
                    filterType2 = filePath;
                    uploadProfileImage();
                    Utils.setImageFromUrl(getActivity(), "", imgPlayer, false, false, -1, true, file, "s", "default/");
                } else if (!Utils.isEmptyString(filterType2)) {
                    if (!filterType2.equalsIgnoreCase(filePath)) {
                        filterType2 = filePath;
                        uploadProfileImage();
                        Utils.setImageFromUrl(getActivity(), "", imgPlayer, false, false, -1, true, file, "", "");
                    }
                }
                // The path is recorded even when unchanged, keeping filterType2 in step with the
                // preference.
                filterType2 = filePath;
            }

        } else {
            User user = NorviRex.getApp().getCurrentUser();
            Utils.setImageFromUrl(getActivity(), user.getProfilePhoto(), imgPlayer, false, false, -1, false, null, "s", "user_profile/");

        }
    }


    public void scrollToTop() {
        if (recyclerViewNewsFeed != null && isAdded()) {
            // isLoadingMore is raised before jumping to the top so that storeViewFeedData skips
            // the views reported by items flashing past during the jump.
            isLoadingMore = true;
            recyclerViewNewsFeed.scrollToPosition(0);
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (!isRefreshing) {
                        // Auto-refresh on scroll-to-top is throttled to once every 20 seconds
                        // (20000 ms). For example, a tap 15 s after the last refresh only scrolls,
                        // while a tap after 25 s also reloads. A refresh still in flight
                        // (isRefreshing) always suppresses a reload.
                        if (lastRefreshTime > 0 && ((System.currentTimeMillis() - lastRefreshTime) >= 20000L)) {
                            mSwipeRefreshLayout.setRefreshing(true);
                            lastRefreshTime = System.currentTimeMillis();
                            // Clearing baseResponse before loadFeeds(true) makes the reload start
                            // from the first page instead of continuing from the last paging
                            // response.
                            baseResponse = null;
                            loadFeeds(true);
                        } else if (lastRefreshTime == 0) {
                            mSwipeRefreshLayout.setRefreshing(true);
                            lastRefreshTime = System.currentTimeMillis();
                            baseResponse = null;
                            loadFeeds(true);
                        }

                    }
                }
            });
        }
    }

    public final void uploadProfileImage() {
        // The upload reads the file at filterType2, so callers must set that field before calling.
        MultipartBody.Part part = ProgressRequestBody.createMultipartBodyPart(new File(filterType2), null);

        final Dialog progressDialog = Utils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("upload_media",
                NorviRex.apiClient.uploadMedia(Utils.udid(getActivity()),
                        !NorviRex.getApp().isGuestUser() ? NorviRex.getApp().getCurrentUser().getAccessToken() : null, NorviRex.getApp().getCurrentUser().getUserId()
                        , null, null, null, null
                        , null, null, null, null, null, null, null
                        , part), new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        // Responses arriving after the fragment is detached are dropped before
                        // touching the dialog or activity.
                        if (!isAdded()) {
                            return;
                        }
                        Utils.hideProgress(progressDialog);
                        if (errorResponse != null) {
                            Logger.d("err " + errorResponse);
                            CommonUtilsKt.showBottomErrorBar(getActivity(), errorResponse.getMessage());
                            return;
                        }
                        JsonObject resObj = (JsonObject) baseResponse.getData();
                        Logger.d("uploadPlayerProfilePic " + resObj);

                        try {
                            // The pending path is cleared before the user is updated, so a later
                            // updateProfileImage falls back to the server photo.
                            PreferenceUtil.getInstance(getActivity(), AppConstants.CAMERA_PREF).putString(AppConstants.KEY_PROFILE_IMAGE_PATH, "");
                            User user = NorviRex.getApp().getCurrentUser();

                            JSONObject json = new JSONObject(resObj.toString());
                            user.setProfilePhoto(json.optString("url"));
                            NorviRex.getApp().getCurrentUser().setProfilePhoto(json.optString("url"));
                            // The updated user is persisted both to the login session and to the
                            // UserMaster table, so both sources show the new photo.
                            NorviRex.getApp().loginUser(user.toJson());
                            NorviRex.database.insert(NorviRexContract.UserMaster.TABLE, new ContentValues[]{user.getContentValue()});
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public int getVisibilityPercents(View view) {
        // Visibility percents are always reported as 0, so activation is not driven by this item's
        // own measurement.
        return 0;
    }

    @Override
    public void setActive(final View view, int index) {
        Logger.d("------setActive " + index);

        // Re-activating the item that already plays is a no-op, so the video is not restarted on
        // every visibility pass.
        if (mCurPos == index) {
            return;
        }

        // A value of -1 in mCurPos marks no active video. Any other value means a player is
        // attached elsewhere and must be released first.
        if (mCurPos != -1) {
            releaseVideo();
        }
        Logger.d(" ChildCount startPlay" + childCount);
        // The index is bounds-checked against feedItems because the visibility calculator can
        // report positions for items no longer in the list.
        if (feedItems != null && feedItems.size() > index) {
            MainNewsFeed dashboard = feedItems.get(index);
            NewsfeedCommonType newsfeedCommonType = dashboard.getBannerOnly();
            if (newsfeedCommonType != null) {
                if (newsfeedCommonType.getMediaList() != null && newsfeedCommonType.getMediaList().size() > 0) {
                    if (mVideoView != null) {
                        // Only the first media entry of the banner is played, resolved through
                        // preloadManager so that a preloaded copy can be used.
                        String playUrl = preloadManager.getPlayUrl(((Media) newsfeedCommonType.getMediaList().get(0)).getMediaUrl());
                        Logger.d("startPlay video url" + playUrl);
                        mVideoView.setUrl(playUrl);

                        // The view tag must hold a VideoViewHolder. Any other tag makes this cast
                        // throw, so only video rows may reach here with media.
                        NewsFeedAdapter.VideoViewHolder holder = (NewsFeedAdapter.VideoViewHolder) view.getTag();
                        mController.addControlComponent((IControlComponent) holder.getView(R.id.prepare_view), true);
                        holder.setImageResource(R.id.imgMuteUnMute, NorviRex.getApp().isVideoMute ? R.drawable.ic_mute_icon : R.drawable.ic_unmute_icon);
                        // The single shared VideoView is detached from its previous row before
                        // being added to the new container, because a View can have only one
                        // parent.
                        Utils.removeViewFormParent(mVideoView);
                        FrameLayout playerContainer = holder.getView(R.id.playerContainer);
                        playerContainer.addView(mVideoView, 0);
                        VideoViewManager.instance().add(mVideoView, "list");
                        mVideoView.setMute(NorviRex.getApp().isVideoMute);
                        mVideoView.start();

                        // mCurPos is updated only after playback starts. If the row had no media
                        // or no VideoView, the previous position stays, and it is not reset here
                        // after releaseVideo.
                        mCurPos = index;
                    }
                }

            }
        }
    }

    @Override
    public void deactivate(View view, int index) {
        releaseVideo();
    }

    public void storeViewFeedData(String feedCategory, String feedNameCard, final MainNewsFeed feed) {
        // A category of "-1" marks a feed item that is not tracked, so nothing is recorded.
        if (feedCategory.equalsIgnoreCase("-1")) {
            return;
        }
        // Views are not recorded while isLoadingMore is set, which covers programmatic scrolls
        // such as scrollToTop.
        if (!isLoadingMore) {
            // Item types 15 and 30 and the "sponsered" subtype also send an immediate action, in
            // addition to the batched view. getSubType() must not be null here.
            if (feed.getItemType() == 15 || feed.getItemType() == 30 || feed.getSubType().equalsIgnoreCase("sponsered")) {
                sendFeedAction(feedCategory, feedNameCard, feed);
            }
            arrayList.add(new NewsfeedViewClick(feedCategory, feedNameCard));
            // Views are sent to the server in batches of 20
            if (arrayList.size() >= 20) {
                sendFeedViewClicks(arrayList);
                // The list is cleared right after handing it over, so sendFeedViewClicks must not
                // keep the same list reference for later use.
                arrayList.clear();
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                }
            };
            Thread mythread = new Thread(runnable);
            mythread.start();
        }
    }

    @OnClick(R.id.tvNewFeed)
    public void tvNewFeed(View v) {
        recyclerViewNewsFeed.smoothScrollToPosition(0);
        headerView.setVisibility(View.VISIBLE);
        cvNewFeed.setVisibility(View.GONE);
        loadFeeds(true);
    }

    public void updateStoryProfile() {
        if (getActivity() == null || !isAdded() || imgPlayerBorder == null) {
            return;
        }
        int isLoginUserYearStory = ((NewsFeedActivity) getActivity()).userYearStory;
        // Only the value 2 shows the story border. Every other value hides it.
        if (isLoginUserYearStory == 2) {
            imgPlayerBorder.setVisibility(View.VISIBLE);
        } else {
            imgPlayerBorder.setVisibility(View.GONE);
        }
    }

    // Static accessors used by the fragment's inner classes
    public static long setLastRefreshTime(NewsFeedFragment fragment, long time) {
        fragment.lastRefreshTime = time;
        return time;
    }

    public static void callLoadFeeds(NewsFeedFragment fragment, boolean value) {
        fragment.loadFeeds(value);
    }

    public static void callSendFeedAction(NewsFeedFragment fragment, String feedCategory, String feedNameCard, MainNewsFeed feed) {
        fragment.sendFeedAction(feedCategory, feedNameCard, feed);
    }

    public static ArrayList<StoryHome> getStoryList(NewsFeedFragment fragment) {
        return fragment.storyList;
    }

    public static void callUpdateFeedState(NewsFeedFragment fragment, boolean first, boolean second) {
        fragment.updateFeedState(first, second);
    }

    public static boolean getIsLoading(NewsFeedFragment fragment) {
        return fragment.isLoading;
    }

    public static boolean setIsLoading(NewsFeedFragment fragment, boolean value) {
        fragment.isLoading = value;
        return value;
    }

    public static Long getPendingFeedId(NewsFeedFragment fragment) {
        return fragment.pendingFeedId;
    }

    public static Long setPendingFeedId(NewsFeedFragment fragment, Long feedId) {
        fragment.pendingFeedId = feedId;
        return feedId;
    }

    public static void callLoadStories(NewsFeedFragment fragment, boolean value) {
        fragment.loadStories(value);
    }

    public static void callSendFeedClick(NewsFeedFragment fragment, String text, MainNewsFeed feed) {
        fragment.sendFeedClick(text, feed);
    }

    public static void callFollowTournament(NewsFeedFragment fragment, TournamentModel model, int first, int second) {
        fragment.followTournament(model, first, second);
    }

    public static boolean getIsDataLoaded(NewsFeedFragment fragment) {
        return fragment.isDataLoaded;
    }

    public static boolean setIsDataLoaded(NewsFeedFragment fragment, boolean value) {
        fragment.isDataLoaded = value;
        return value;
    }

    public static void callShowFeedMessage(NewsFeedFragment fragment, String text) {
        fragment.showFeedMessage(text);
    }

    public static void callOpenFeedLink(NewsFeedFragment fragment, String text) {
        fragment.openFeedLink(text);
    }

    public static int getFeedPosition(NewsFeedFragment fragment) {
        return fragment.feedPosition;
    }

    public static int setFeedPosition(NewsFeedFragment fragment, int position) {
        fragment.feedPosition = position;
        return position;
    }

    public static void callHandleFeedAction(NewsFeedFragment fragment, MainNewsFeed feed, int position, View view, String text) {
        fragment.handleFeedAction(feed, position, view, text);
    }

    public static void callRefreshFeedList(NewsFeedFragment fragment) {
        fragment.refreshFeedList();
    }

    public static boolean getIsRefreshing(NewsFeedFragment fragment) {
        return fragment.isRefreshing;
    }

    public static boolean setIsRefreshing(NewsFeedFragment fragment, boolean value) {
        fragment.isRefreshing = value;
        return value;
    }

    public static ItemsPositionGetter getItemsPositionGetter(NewsFeedFragment fragment) {
        return fragment.itemsPositionGetter;
    }

    public static ListItemsVisibilityCalculator getVisibilityCalculator(NewsFeedFragment fragment) {
        return fragment.visibilityCalculator;
    }

    public static NewsFeedAdapter getNewsFeedAdapter(NewsFeedFragment fragment) {
        return fragment.newsFeedAdapter;
    }

    public static NewsFeedAdapter setNewsFeedAdapter(NewsFeedFragment fragment, NewsFeedAdapter adapter) {
        fragment.newsFeedAdapter = adapter;
        return adapter;
    }

    public static long getLastRefreshTime(NewsFeedFragment fragment) {
        return fragment.lastRefreshTime;
    }

    public final void showWhatsAppStatusHint() {
        // The hint is delayed by 2 seconds so that it appears after the share target has opened.
        // getActivity() may be null by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showToastFull(getActivity(), getString(R.string.select_status_on_top));
            }
        }, 2000L);
    }

    public final void showAlert(String title, String message) {
        Utils.showAlertNew(getActivity(), title, message, "", Boolean.FALSE, 4, getString(R.string.btn_ok), "", null, false);
    }

    @Override
    public void callScoreBoardActivity(int matchId, NewsFeed.Match item, MultipleMatchItem multipleMatchItem) {
        openMatchScoreboard(item);
    }

    @Override
    public void onAddNewItemClick(String text) {

    }

    @Override
    public void onFeedView(String itemId, String itemCategory, MainNewsFeed feed) {
        storeViewFeedData(itemId, itemCategory, feed);
    }

    @Override
    public void onFollowPlayerClick(int itemId, Player player, int actionId, int actionValue) {
        // The action value and action id are passed in swapped order compared with this callback's
        // parameters.
        followPlayer(itemId, player, actionValue, actionId);
    }

    @Override
    public void onPlayerClick(Player player) {
        Utils.openMiniProfile((AppCompatActivity) getActivity(), player.getPkPlayerId(), null, null);
    }

    @Override
    public void onRemovePlayerClick(int itemId, Player player, int actionId, int actionValue) {
        // The same swapped order applies here as in onFollowPlayerClick.
        removeSuggestedPlayer(itemId, player, actionValue, actionId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSearchItemClick(Object object, int actionType) {

    }
}

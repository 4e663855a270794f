package com.norvirex.norvirex.newsfeed;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.interfaces.OnSearchListener;
import com.norvirex.android.showcase.ShowcaseViewBuilder;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.CustomLayoutManager;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.PinFragment;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.ResumeLiveScore;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.StoryHome;
import com.norvirex.norvirex.shots.util.cache.PreloadManager;
import com.norvirex.norvirex.shots.widget.component.FeedVideoControlView;
import com.norvirex.norvirex.shots.widget.controller.StandardVideoController;
import com.norvirex.norvirex.shots.widget.render.ShotsPlayerRenderViewFactory;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.volokh.danylo.visibility_utils.items.ListItem;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;
import com.volokh.danylo.visibility_utils.scroll_utils.RecyclerViewItemPositionGetter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Feed screen fragment. It renders cached and server pages of MainNewsFeed rows and drives one
 * shared VideoView that is moved between rows as they scroll.
 */
public class NewsFeedFragment extends PinFragment implements OnSearchListener, SwipeRefreshLayout.OnRefreshListener, ResumeLiveScore, BaseQuickAdapter.RequestLoadMoreListener, NewsFeedAdapter.NewsfeedItemClickListener, FeedItemListener, ListItem {

    public Long pendingFeedId;
    public int clickedPosition;
    public ItemsPositionGetter itemsPositionGetter;
    public PreloadManager preloadManager;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.cvNewFeed)
    CardView cvNewFeed;
    @BindView(R.id.viewHeader)
    View headerView;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    public int cityId;
    public double latitude;
    public double longitude;
    public Location location;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    public CustomLayoutManager layoutManager;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rvDashboard)
    RecyclerView recyclerViewNewsFeed;
    public ShowcaseViewBuilder showcaseViewBuilder;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    public int lastItemCount;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    public int pageIndex;
    public NewsFeedAdapter newsFeedAdapter;
    public boolean hasNextPage;
    /**
     * This is final but never assigned in the shown code. It needs a constructor initialiser to
     * compile.
     */
    public final int feedCount;
    public BaseResponse baseResponse;
    public ArrayList<MainNewsFeed> feedItems;
    public ArrayList<MainNewsFeed> cachedFeedItems;
    public String cachedFeedJson;
    public int currentPosition;
    public boolean isLoading;
    public ArrayList<StoryHome> storyList;
    public boolean isLoadingMore;
    public String feedCategory;
    public boolean isAutoPlayEnabled;
    public String feedTypeFilter;
    protected VideoView mVideoView;
    protected StandardVideoController mController;
    protected int mCurPos;
    protected int mLastPos;
    public int childCount;

    /**
     * When visibility is true, this shows the empty state with the given title and a button that
     * switches the host activity to its all-matches tab. When false, it only hides the view. It
     * does nothing if the view is not bound yet.
     */
    public final void emptyViewVisibility(boolean visibility, String text) {
        if (viewEmpty != null) {
            if (!visibility) {
                viewEmpty.setVisibility(View.GONE);
            } else {
                viewEmpty.setVisibility(View.VISIBLE);
                ivImage.setVisibility(View.GONE);
                tvTitle.setText(text);
                tvDetail.setVisibility(View.GONE);


                btnAction.setVisibility(View.VISIBLE);
                btnAction.setText(getString(R.string.go_to_my_match));
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getActivity() != null) {
                            ((NewsFeedActivity) getActivity()).setAllMatchesTab();
                        }
                    }
                });
            }
        }
    }

    /**
     * Fills feedItems from the JSON array saved under "pref_news_feed_data" and attaches a fresh
     * adapter. With no cache, it either shows the empty state (isNetworkCall) or fetches the first
     * page.
     */
    public final void loadCachedFeed(boolean isNetworkCall, boolean isFollowTabChange) {

        //for news feed from cache
        cachedFeedJson = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getString("pref_news_feed_data");

        if (!Utils.isEmptyString(cachedFeedJson)) {
            recyclerViewNewsFeed.setVisibility(View.VISIBLE);
            emptyViewVisibility(false, "");
            try {

                JSONArray newsfeed = new JSONArray(cachedFeedJson);
                Logger.d("old data " + newsfeed.toString());
                // Rows are appended to feedItems without clearing it first, so calling this twice
                // duplicates every cached row.
                for (int i = 0; i < newsfeed.length(); i++) {
                    JSONObject jsonObject = newsfeed.getJSONObject(i);
                    MainNewsFeed feedItem = new MainNewsFeed(getActivity(), jsonObject);
                    feedItem.setListItem(this);

                    // Item type 0 and sponsored rows are dropped. The server fetch applies the
                    // same filter, so cached and live lists hold the same kinds of rows.
                    if (feedItem.getItemType() != 0) {
                        if (feedItem.getIsSponsored() == 0) {
                            feedItems.add(feedItem);
                        }
                    }
                }

                newsFeedAdapter = new NewsFeedAdapter(this, feedItems);
                recyclerViewNewsFeed.setAdapter(newsFeedAdapter);
                cvNewFeed.setVisibility(View.VISIBLE);
                // The story header is only added when both flags are set. Any other mix leaves the
                // cached list without it.
                if (isNetworkCall && isFollowTabChange) {
                    addStoryHeader(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (isNetworkCall) {
            recyclerViewNewsFeed.setVisibility(View.GONE);
            emptyViewVisibility(true, getString(R.string.feed_blak_stat_msg));
        } else {
            getNewsFeedApi(null, null, false);
        }
    }


    /**
     * Sends a sponsored-feed view or click event. The response is only logged. Errors and a
     * detached fragment end the callback silently.
     */
    public final void recordSponsoredClick(JsonObject object) {
        ApiCallManager.enqueue("set-news-feed-view-and-click", NorviRex.apiClient.setSponsoredNewsfeedClickView(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), object), new CallbackAdapter() {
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
                    Logger.json(baseResponse.getJsonObject().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Loads one page of the feed. Passing null ids with isPullRefresh set treats the call as a
     * refresh, which resets isLoadingMore. The request always asks for 20 items.
     */
    public void getNewsFeedApi(final Long currentFeedId, final Long pageReq, final boolean isPullRefresh) {

        if (!isAdded())
            return;

        // The spinner is only shown for the very first load. Once an adapter exists, the list's
        // own load-more footer or the swipe indicator covers progress.
        if (progressBar != null) {
            if (newsFeedAdapter == null) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
        // hasNextPage is cleared before every request and is not set again in the shown callback.
        hasNextPage = false;

        if (currentFeedId == null && pageReq == null && isPullRefresh) {
            isLoadingMore = false;
        }

        isLoading = true;


        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }


        if (isPullRefresh) {
            cvNewFeed.setVisibility(View.GONE);
        }

        // The last server time saved by a previous response is sent back to the API. A stored 0
        // means none, so it is sent as null.
        pendingFeedId = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getLong("key_server_date_time", 0);
        emptyViewVisibility(false, "");

        Logger.d("cityId " + cityId);

        // The second-to-last argument is true only when no cached feed JSON exists, which tells
        // the server this is a cold load.
        ApiCallManager.enqueue("get_news_feed", NorviRex.apiClient.getNewsFeedsMain(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), null, null, cityId, Utils.getAppGuideLanguage(getActivity()), currentFeedId, pageReq, 20, Utils.isEmptyString(cachedFeedJson), pendingFeedId == 0 ? null : pendingFeedId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The response can arrive after the fragment is detached. Touching views then
                // would crash, so the callback stops here.
                if (!isAdded()) {
                    return;
                }
                recyclerViewNewsFeed.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                headerView.setVisibility(View.GONE);

                // On error, loading and refresh flags are reset and load-more is re-enabled so the
                // user can retry by scrolling. Error code 1998 is not shown as a bar.
                if (errorResponse != null) {
                    NewsFeedFragment.setLoadCompleted(NewsFeedFragment.this, true);
                    NewsFeedFragment.setRefreshing(NewsFeedFragment.this, false);
                    progressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this) != null) {
                        NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this).setEnableLoadMore(true);
                    }
                    if (errorResponse.getCode() != 1998) {
                        CommonUtilsKt.showBottomErrorBar(getActivity(), errorResponse.getMessage());
                    }
                    headerView.setVisibility(View.GONE);

                    // The loading-state UI is only updated when nothing is listed. An error on a
                    // later page leaves existing rows untouched.
                    if (feedItems.size() == 0)
                        NewsFeedFragment.updateLoadingState(NewsFeedFragment.this, true, isPullRefresh);

                    return;
                }

                ArrayList<MainNewsFeed> itemsTemp = new ArrayList<>();
                try {

                    JSONArray newsfeed = baseResponse.getJsonArray();

                    Logger.d(newsfeed.toString());

                    // The server time from the page block is stored and sent with the next
                    // request. Responses without a page block keep the previous value.
                    if (baseResponse.getPage() != null) {
                        NewsFeedFragment.setPendingFeedId(NewsFeedFragment.this, baseResponse.getPage().getServerdatetime());
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putLong("key_server_date_time", NewsFeedFragment.getPendingFeedId(NewsFeedFragment.this));
                    }

                    for (int i = 0; i < newsfeed.length(); i++) {
                        JSONObject jsonObject = newsfeed.getJSONObject(i);
                        MainNewsFeed feedItem = new MainNewsFeed(getActivity(), jsonObject);
                        feedItem.setListItem(NewsFeedFragment.this);

                        if (feedItem.getItemType() != 0) {
                            if (feedItem.getIsSponsored() == 0)
                                itemsTemp.add(feedItem);
                        }
                    }

                    // A null baseResponse marks the first successful response in this fragment.
                    // That response rebuilds the adapter and overwrites the cached JSON. Later
                    // pages never rewrite the cache.
                    if (NewsFeedFragment.this.baseResponse == null) {
                        feedItems.clear();
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putString("pref_news_feed_data", newsfeed.toString());
                        NewsFeedFragment.this.baseResponse = baseResponse;
                        feedItems.addAll(itemsTemp);
                        NewsFeedFragment.setNewsFeedAdapter(NewsFeedFragment.this, new NewsFeedAdapter(NewsFeedFragment.this, feedItems));
                        // Stable ids require MainNewsFeed ids that stay unique. The story header
                        // always uses id "-1", so only one header row may exist.
                        NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this).setHasStableIds(true);
                        NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this).setEnableLoadMore(true);
                        NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this).lifecycle = getLifecycle();
                        recyclerViewNewsFeed.setAdapter(NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this));
                        NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this).setOnLoadMoreListener(NewsFeedFragment.this, recyclerViewNewsFeed);

                        // On the first page, no page block means there is nothing further to load.
                        // Later pages instead check for nextPage == 0.
                        if (NewsFeedFragment.this.baseResponse != null && !NewsFeedFragment.this.baseResponse.hasPage()) {
                            NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this).loadMoreEnd(true);
                        }
                        if (isPullRefresh) {
                            NewsFeedFragment.updateHeaderVisibility(NewsFeedFragment.this, false);
                        }
                    } else {
                        NewsFeedFragment.this.baseResponse = baseResponse;
                        if (isPullRefresh) {
                            // The adapter data and feedItems are cleared separately. The adapter's
                            // list may be the same list object as feedItems, or a different one.
                            NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this).getData().clear();
                            feedItems.clear();
                            feedItems.addAll(itemsTemp);
                            NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this).setNewData(itemsTemp);
                            NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this).setEnableLoadMore(true);
                            NewsFeedFragment.updateHeaderVisibility(NewsFeedFragment.this, false);
                        } else {
                            // Without pull-to-refresh, the new rows are appended as the next page.
                            // This branch is reached through onLoadMoreRequested.
                            NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this).addData(itemsTemp);
                            NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this).loadMoreComplete();
                        }
                        if (NewsFeedFragment.this.baseResponse != null && NewsFeedFragment.this.baseResponse.hasPage() && NewsFeedFragment.this.baseResponse.getPage().getNextPage() == 0) {
                            NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this).loadMoreEnd(true);
                        }
                    }
                    NewsFeedFragment.setLoadCompleted(NewsFeedFragment.this, true);

                    NewsFeedFragment.setRefreshing(NewsFeedFragment.this, false);

                    progressBar.setVisibility(View.GONE);


                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    CommonUtilsKt.showBottomErrorBar(getActivity(), getString(R.string.something_wrong));

                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    CommonUtilsKt.showBottomErrorBar(getActivity(), getString(R.string.something_wrong));

                }

                // This runs on every non-error path, including the catch blocks, so the swipe
                // indicator never stays spinning.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Puts a single stories row (item type 38, id "-1") at position 0. If the top row is already a
     * stories row it is replaced, so repeated calls never stack headers. Sponsor ads load either
     * way.
     */
    public final void addStoryHeader(boolean isFollowTabChange) {

        if (storyList.size() > 0) {
            MainNewsFeed feedItem = new MainNewsFeed();
            feedItem.setListItem(this);
            feedItem.setId("-1");
            feedItem.setItemType(38);
            feedItem.setStoryHomeArrayList(storyList);

            // With no adapter yet, the story row is not inserted and sponsor ads are not loaded.
            if (newsFeedAdapter != null) {
                // Replace the story row if it is already at the top, else insert it
                if (newsFeedAdapter.getData().size() > 0 && newsFeedAdapter.getData().get(0).getItemType() == 38) {
                    // Only feedItems is modified here. The adapter is not notified in this method.
                    feedItems.set(0, feedItem);
                } else {
                    feedItems.add(0, feedItem);
                }
                Logger.d("Addddd ----  story");
                loadSponsorAds();
            }
        } else {
            loadSponsorAds();
        }
    }


    public void hideShowCase() {
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder.hide();
        }
    }

    /**
     * Below API 23, permissions are granted at install time, so sharing proceeds directly. Newer
     * versions first show an in-app explainer, whose OK button triggers the runtime request with
     * code 102.
     */
    public final void shareWithStoragePermission(View view, int position) {
        if (Build.VERSION.SDK_INT < 23) {
            openShareIntent(view, position);
        } else {
            int hasStoragePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
                openShareIntent(view, position);
            } else {
                View.OnClickListener actionButtonClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.btnAction:
                                requestPermissions(
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        102);
                                break;
                        }
                    }
                };
                Utils.showNewPermission(getActivity(), R.drawable.files_graphic, getString(R.string.permission_title),
                        getString(R.string.file_permission_msg), getString(R.string.im_ok),
                        getString(R.string.not_now), actionButtonClick, false);
            }
        }
    }

    /**
     * Toggles the shared mute flag and pushes it to the adapter. The current row and its
     * neighbours are refreshed so every visible player shows the new state.
     */
    public void isMute(SquaredImageView ivMute, int position) {
        if (isAutoPlayEnabled) {
            ivMute.setImageResource(R.drawable.ic_unmute_icon);
            isAutoPlayEnabled = false;
        } else {
            ivMute.setImageResource(R.drawable.ic_mute_icon);
            isAutoPlayEnabled = true;

        }
        if (newsFeedAdapter != null) {
            newsFeedAdapter.volumeIsMute = isAutoPlayEnabled;
            newsFeedAdapter.notifyItemChanged(position);
        }
        notifyAdjacentItems(position);


    }


    /**
     * Notification nudge. Choosing "not now" records the current time under
     * "key_last_notification_dialog_nudge_time". The positive button opens the system notification
     * settings.
     */
    public final void showFollowPlayerNudge(String customer_name) {

        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                new Intent();
                switch (v.getId()) {

                    case R.id.btnPositive:
                        Utils.startNotiSettingsScreen(getActivity());
                        break;
                    case R.id.btnNegative:
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putLong("key_last_notification_dialog_nudge_time", System.currentTimeMillis());
                        break;

                }
            }
        };

        Utils.ShowPermissionAlertCustom(getActivity(), R.drawable.ic_notification_nudge, getString(R.string.get_notified), getString(R.string.notification_nudge_msg_follow_player, customer_name), getString(R.string.sure), getString(R.string.not_now), onClickListener);
    }

    /**
     * Sets up scroll tracking and the shared feed video player.
     */
    public void initWidgetControl() {

        // Wires scroll events to the visibility calculator that picks the active video row, and
        // builds the single looping VideoView reused across rows.
        preloadManager = PreloadManager.getInstance(getActivity());

        recyclerViewNewsFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    NewsFeedFragment.setPlayingPosition(NewsFeedFragment.this, newState);
                    // Visibility is only recalculated once scrolling settles and no refresh is
                    // running. This avoids switching the playing row mid-fling or while the list
                    // is being replaced.
                    if (!NewsFeedFragment.isRefreshing(NewsFeedFragment.this) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!feedItems.isEmpty()) {
                            NewsFeedFragment.getVisibilityCalculator(NewsFeedFragment.this).onScrollStateIdle(NewsFeedFragment.getItemsPositionGetter(NewsFeedFragment.this), layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());

                        }
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    if (!feedItems.isEmpty()) {
                        // The visible count is the inclusive range size. For example, first 3 and
                        // last 6 give 4 rows.
                        NewsFeedFragment.getVisibilityCalculator(NewsFeedFragment.this).onScroll(NewsFeedFragment.getItemsPositionGetter(NewsFeedFragment.this), layoutManager.findFirstVisibleItemPosition(),
                                layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1,
                                NewsFeedFragment.getPlayingPosition(NewsFeedFragment.this));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // This is created after the scroll listener is added, but it is only read when scroll
        // events fire, so the order does not matter at setup time.
        itemsPositionGetter = new RecyclerViewItemPositionGetter(layoutManager, recyclerViewNewsFeed);

        mVideoView = new VideoView(getActivity());
        mVideoView.setLooping(true);
        mVideoView.setRenderViewFactory(ShotsPlayerRenderViewFactory.create());
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);


        mController = new StandardVideoController(getActivity());

        mController.addControlComponent(new FeedVideoControlView(getActivity()));

        mController.setEnableOrientation(false);
        mVideoView.setVideoController(mController);

        mVideoView.setOnStateChangeListener(new BaseVideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
                switch (playerState) {
                    // In the idle state, the player is detached from its row, and mCurPos is set
                    // to -1 so no row counts as playing. mLastPos keeps the previous row.
                    case VideoView.STATE_IDLE:
                        Utils.removeViewFormParent(mVideoView);
                        mLastPos = mCurPos;
                        mCurPos = -1;
                        break;
                    case VideoView.STATE_PLAYBACK_COMPLETED:
                        Logger.d("Video Completed " + mCurPos);
                        mCurPos = -1;
                        if (mVideoView.isFullScreen()) {
                            mVideoView.stopFullScreen();
                        }

                        // When a video finishes, fullscreen is exited and the list scrolls down by
                        // childCount pixels to move on toward the next item.
                        recyclerViewNewsFeed.smoothScrollBy(0, childCount);

                        break;
                }
            }
        });

    }

}

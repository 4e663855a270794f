package com.norvirex.norvirex.newsfeed;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbeto.ads.banner.BannerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.CustomLayoutManager;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.ads.AdsManager;
import com.norvirex.norvirex.ads.OnAdListener;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.MyMatchTeamSelection;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.NewsfeedComment;
import com.norvirex.norvirex.shots.ShotsBaseActivity;
import com.norvirex.norvirex.shots.widget.component.FeedVideoControlView;
import com.norvirex.norvirex.shots.widget.controller.StandardVideoController;
import com.norvirex.norvirex.shots.widget.render.ShotsPlayerRenderViewFactory;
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

public class NewsFeedDetailActivity extends ShotsBaseActivity<VideoView> implements SwipeRefreshLayout.OnRefreshListener, NewsFeedAdapter.NewsfeedItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, FeedItemListener, ListItem {

    @BindView(com.norvirex.andhra.R.id.recycle_notification)
    RecyclerView recycleFeed;
    @BindView(com.norvirex.andhra.R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.andhra.R.id.tvTitle)
    TextView tvTitle;
    @BindView(com.norvirex.andhra.R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    public NewsFeedAdapter adapter;
    public String feedType;
    public ArrayList<MainNewsFeed> feedList = new ArrayList<>();
    public Long feedId;
    public boolean cameraPermissionGranted = false;
    public String feedSortOrder;
    public String feedCategory;
    public int scrollOffset = 0;
    public String feedSubtype = "";
    public boolean hasMorePages = false;
    public boolean isFirstLoad = true;
    public boolean isDetailLoaded = false;

    @BindView(com.norvirex.andhra.R.id.tvRemoveAds)
    TextView tvRemoveAds;
    public CustomLayoutManager layoutManager;
    public MainNewsFeed headerFeed;
    public int cityId;
    @BindView(com.norvirex.andhra.R.id.lnrAdView)
    LinearLayout lnrAdView;
    @BindView(com.norvirex.andhra.R.id.lnrAdHolder)
    LinearLayout lnrAdHolder;
    public AdsManager adsManager;
    @BindView(com.norvirex.andhra.R.id.bannerView)
    BannerView bannerView;
    public ItemsPositionGetter itemsPositionGetter;
    protected VideoView mVideoView = null;
    protected StandardVideoController mController = null;
    protected int mCurPos = -1;
    protected int mLastPos = -1;
    public int childCount = 0;
    public boolean canLoadMore;



    public void getRelatedNewsFeedApi(Long lastId, Long since_feed_id, boolean resetData) {

        if (adapter == null) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // Load-more stays blocked while this request is in flight.
        canLoadMore = false;
        hasMorePages = true;
        // A logged-in user's city is used only while cityId is still 0. Guests, and any call where
        // cityId is already set, take the city from the stored preference instead.
        if (cityId == 0 && !(NorviRex.getApp().isGuestUser())) {
            cityId = NorviRex.getApp().getCurrentUser().getCityId();
        } else {
            PreferenceUtil preferenceUtil = PreferenceUtil
                    .getInstance(this,
                            AppConstants.APP_PREF);
            cityId = preferenceUtil.getInteger("pref_city_id");
        }
        // Related feeds are requested 20 at a time. lastId and since_feed_id choose the page.
        ApiCallManager.enqueue("get_news_feed", NorviRex.apiClient.getRelatedNewsFeed(Utils.udid(this), NorviRex.getApp().getAccessToken(), feedType, feedSubtype, headerFeed.getSubType(), cityId, lastId, since_feed_id, 20), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    setHasMore(NewsFeedDetailActivity.this, true);
                    setLoading(NewsFeedDetailActivity.this, false);
                    progressBar.setVisibility(View.GONE);
                    Logger.d(errorResponse.getMessage());
                    CommonUtilsKt.showBottomErrorBar(NewsFeedDetailActivity.this, errorResponse.getMessage());
                    // Even on error the adapter is rebuilt over the current feedList. The opened
                    // feed (and any items already loaded) stays on screen, and load-more stays
                    // enabled so paging can be retried.
                    adapter = new NewsFeedAdapter(NewsFeedDetailActivity.this, feedList);
                    adapter.setHasStableIds(true);
                    adapter.setEnableLoadMore(true);
                    adapter.lifecycle = NewsFeedDetailActivity.this.getLifecycle();
                    recycleFeed.setAdapter(adapter);
                    recycleFeed.setVisibility(View.VISIBLE);
                    return;
                }

                ArrayList<MainNewsFeed> tempList = new ArrayList<>();
                try {
                    JSONArray feedJSONArray = baseResponse.getJsonArray();
                    Logger.d(feedJSONArray.toString());
                    if (baseResponse.getPage() != null) {
                        // The server time from the page info is kept as the last feed id for the
                        // next request.
                        setLastFeedId(NewsFeedDetailActivity.this, baseResponse.getPage().getServerdatetime());
                    }

                    feedLoop:
                    for (int i = 0; i < feedJSONArray.length(); i++) {
                        JSONObject feedJsonObj = feedJSONArray.getJSONObject(i);
                        MainNewsFeed mainNewsFeed = new MainNewsFeed(NewsFeedDetailActivity.this, feedJsonObj);
                        mainNewsFeed.setListItem(NewsFeedDetailActivity.this);

                        // Items whose item type is 0 are skipped. Only typed items reach the
                        // adapter.
                        if (mainNewsFeed.getItemType() == 0) {
                            continue feedLoop;
                        }
                        tempList.add(mainNewsFeed);
                    }

                    // No stored response means this is the first load. The list is rebuilt as: the
                    // opened feed, then a "related" section header, then the related items.
                    if (getFeedResponse(NewsFeedDetailActivity.this) == null) {
                        feedList.clear();
                        setFeedResponse(NewsFeedDetailActivity.this, baseResponse);
                        feedList.add(headerFeed);
                        // The related section header is added only when at least one item came
                        // back, so an empty result shows just the opened feed.
                        if (tempList.size() > 0) {
                            feedList.add(getRelatedHeaderFeed(NewsFeedDetailActivity.this));
                        }
                        feedList.addAll(tempList);
                        adapter = new NewsFeedAdapter(NewsFeedDetailActivity.this, feedList);
                        adapter.setHasStableIds(true);
                        adapter.setEnableLoadMore(true);
                        adapter.lifecycle = NewsFeedDetailActivity.this.getLifecycle();
                        recycleFeed.setAdapter(adapter);
                        recycleFeed.setVisibility(View.VISIBLE);
                        adapter.setOnLoadMoreListener(NewsFeedDetailActivity.this, recycleFeed);
                        // A first response without page info has no further pages, so load-more is
                        // closed at once.
                        if (getFeedResponse(NewsFeedDetailActivity.this) != null && !getFeedResponse(NewsFeedDetailActivity.this).hasPage()) {
                            adapter.loadMoreEnd(true);
                        }
                        // Use the title of the first feed item as the screen title once it is laid out
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                TextView tvTitle = (TextView) adapter.getViewByPosition(recycleFeed, 0, com.norvirex.andhra.R.id.tvTitle);
                                if (tvTitle != null) {
                                    setTitle(tvTitle.getText().toString());
                                }
                            }
                        }, 1000);


                    } else {
                        setFeedResponse(NewsFeedDetailActivity.this, baseResponse);
                        // resetData replaces the related items rather than appending them. The
                        // opened feed and the section header are put back at the front of
                        // feedList.
                        if (resetData) {
                            adapter.getData().clear();
                            feedList.clear();
                            feedList.add(headerFeed);
                            feedList.add(getRelatedHeaderFeed(NewsFeedDetailActivity.this));
                            feedList.addAll(tempList);
                            adapter.setNewData(tempList);
                            adapter.setEnableLoadMore(true);
                        } else {
                            // Appending a page also completes the pending load-more, so the
                            // adapter can ask for the next one.
                            adapter.addData(tempList);
                            adapter.loadMoreComplete();
                        }
                        // A next page of 0 marks the last page. Paging is ended only when page
                        // info is present.
                        if (getFeedResponse(NewsFeedDetailActivity.this) != null && getFeedResponse(NewsFeedDetailActivity.this).hasPage() && getFeedResponse(NewsFeedDetailActivity.this).getPage().getNextPage() == 0) {
                            adapter.loadMoreEnd(true);
                        }
                    }
                    setHasMore(NewsFeedDetailActivity.this, true);
                    setLoading(NewsFeedDetailActivity.this, false);
                    progressBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    CommonUtilsKt.showBottomErrorBar(NewsFeedDetailActivity.this, getString(R.string.something_wrong));
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    CommonUtilsKt.showBottomErrorBar(NewsFeedDetailActivity.this, getString(R.string.something_wrong));
                }
            }
        });
    }

    public final void initAd() {
        if (CommonUtilsKt.checkAllowToDisplayAds(this)) {

            // The banner is shown only when ads are allowed for this user and the feed-banner
            // setting equals 1.
            if (NorviRex.getApp().getAppAdsSetting() != null && NorviRex.getApp().getAppAdsSetting().getAdmobBannerNewsFeed() == 1) {
                adsManager = new AdsManager(this, tvRemoveAds, "REMOVE_ADS_FEED_DETAILS");
                adsManager.showBannerAds(this, lnrAdView, lnrAdHolder, bannerView, getString(R.string.admob_banner_news_feed), new OnAdListener() {
                    @Override
                    public void onAdLoaded() {
                        try {

                            lnrAdHolder.post(new Runnable() {
                                @Override
                                public void run() {
                                    // With clipToPadding off, rows still draw behind the bottom
                                    // padding while scrolling. The padding lets the last row
                                    // scroll clear of the banner.
                                    recycleFeed.setClipToPadding(false);
                                    // 65 dp of bottom padding is added only after an ad actually
                                    // loads. It is posted so it runs after the ad holder is laid
                                    // out.
                                    recycleFeed.setPadding(0, 0, 0, Utils.convertDp2Pixels(NewsFeedDetailActivity.this, 65));
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onAdFail() {
                    }
                });
            }
        }
    }

    public void initWidgetControl() {

        recycleFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int adPosition) {
                try {
                    // The latest scroll state is stored so onScrolled can pass it to the
                    // visibility calculator.
                    setAdPosition(NewsFeedDetailActivity.this, adPosition);
                    // Visibility is recalculated when scrolling stops. It is skipped on an empty
                    // list, since there are no rows to measure.
                    if (adPosition == RecyclerView.SCROLL_STATE_IDLE && !feedList.isEmpty()) {
                        getVisibilityCalculator(NewsFeedDetailActivity.this).onScrollStateIdle(getItemsPositionGetter(NewsFeedDetailActivity.this), layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                try {
                    if (!feedList.isEmpty()) {
                        // The visible count is last minus first plus one. For example, rows 2 to 5
                        // give 4.
                        getVisibilityCalculator(NewsFeedDetailActivity.this).onScroll(getItemsPositionGetter(NewsFeedDetailActivity.this), layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1, getAdPosition(NewsFeedDetailActivity.this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The position getter needs layoutManager already set. setupRecyclerView is expected to
        // assign it before this runs.
        itemsPositionGetter = new RecyclerViewItemPositionGetter(layoutManager, recycleFeed);
        //initialize video player
        mVideoView = new VideoView(this);
        // One shared player is created here and moved between rows. mCurPos is the row it is in,
        // and -1 means none.
        mVideoView.setLooping(true);
        mVideoView.setRenderViewFactory(ShotsPlayerRenderViewFactory.create());
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);

        mController = new StandardVideoController(this);
        mController.addControlComponent(new FeedVideoControlView(this));
        mController.setEnableOrientation(false);
        mVideoView.setVideoController(mController);
        mVideoView.setOnStateChangeListener(new BaseVideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
                switch (playerState) {
                    case VideoView.STATE_IDLE:
                        // On idle the player is detached from its row. The row is remembered in
                        // mLastPos before mCurPos is cleared.
                        Utils.removeViewFormParent(mVideoView);
                        mLastPos = mCurPos;
                        mCurPos = -1;
                        break;
                    case 5:
                        // playback completed
                        Logger.d("Video Completed " + mCurPos);
                        // On completion full screen is left first. The list then scrolls by
                        // childCount pixels so the next item comes into view.
                        mCurPos = -1;
                        if (mVideoView.isFullScreen()) {
                            mVideoView.stopFullScreen();
                        }
                        recycleFeed.smoothScrollBy(0, childCount);
                        break;
                }
            }
        });
    }

    public void isMute(SquaredImageView soundControlImageView, int position) {
        // isFirstLoad doubles as the mute state and flips on every tap. After the flip, true means
        // muted and the mute icon is shown.
        if (isFirstLoad) {
            soundControlImageView.setImageResource(R.drawable.ic_unmute_icon);
            isFirstLoad = false;
        } else {
            soundControlImageView.setImageResource(R.drawable.ic_mute_icon);
            isFirstLoad = true;
        }

        if (adapter != null) {
            // The tapped row is refreshed with the new mute flag, and neighbouring rows are
            // notified too so their icons match.
            adapter.volumeIsMute = isFirstLoad;
            adapter.notifyItemChanged(position);
        }

        notifyAdjacentItems(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 6 is the comment screen opened in onAutoCommentSuggestionsItemClick.
            // The returned position is the one passed in there.
            if (requestCode == 6) {
                if (data != null && data.getExtras() != null) {
                    int position = data.getExtras().getInt("position");
                    NewsfeedComment comment = data.getExtras().getParcelable("extra_feed_comment");
                    if (comment != null) {
                        // The returned position indexes adapter data directly. It assumes the list
                        // has not been reset while the comment screen was open.
                        MainNewsFeed feed = adapter.getData().get(position);
                        feed.setComment(comment);
                        adapter.notifyItemChanged(position);
                    }
                }
            } else if (requestCode == 1) {
                int tournamentId = data.getIntExtra("tournament_id", 0);
                Intent iTeam = new Intent(NewsFeedDetailActivity.this, MyMatchTeamSelection.class);
                iTeam.putExtra("MainActivity", true);
                iTeam.putExtra("tournament_id", tournamentId);
                iTeam.putExtra("activity_title", getString(R.string.title_teams));
                startActivity(iTeam);
                Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
            }
        }
    }

    @Override
    public void onAutoCommentSuggestionsItemClick(int position, MainNewsFeed feed, String comment) {
        // Guests get the guest popup instead of the comment screen.
        if (NorviRex.getApp().isGuestUser()) {
            Utils.openGusetUserPopup(this);
        } else {
            Intent intent = new Intent(this, NewsFeedCommentActivity.class);
            intent.putExtra("extra_auto_comment_data", feed.getAutoCommentSuggestions());
            intent.putExtra("extra_post_feed_id", feed.getId());
            intent.putExtra("activity_title", feed.getHeaderTitle());
            intent.putExtra("position", position);
            intent.putExtra("extra_auto_comment", comment);
            // The keyboard is not hidden, so the prefilled suggested comment can be edited right
            // away.
            intent.putExtra(AppConstants.EXTRA_HIDE_KEYBOARD, false);
            startActivityForResult(intent, 6);
            Utils.activityChangeAnimationBottom(this, true);
        }
    }


    @Override
    public void onBackPressed() {
        // When this is the only activity left, the splash screen is started so backing out reopens
        // the app instead of closing it. Otherwise RESULT_OK is returned to the caller.
        if (Utils.isLastActivity(this)) {
            startActivity(new Intent(this, SplashActivity.class));
        } else {
            setResult(Activity.RESULT_OK);
        }
        Utils.finishActivitySlide(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Firebase is initialised before the views are bound and before any request is made.
        FirebaseHelper.getInstance(this);
        ButterKnife.bind(this);
        layoutNoInternet.setVisibility(View.GONE);
        // The saved-post extra is stored in isDetailLoaded and defaults to false.
        if (getIntent().hasExtra("extra_is_my_saved_post")) {
            isDetailLoaded = getIntent().getExtras().getBoolean("extra_is_my_saved_post", false);
        }

        // Without a network connection the feed is not set up at all. The no-internet view's retry
        // action loads it later.
        if (!Utils.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.GONE);
            loadNoInternetConnectionView(com.norvirex.andhra.R.id.layoutNoInternet, com.norvirex.andhra.R.id.swipeLayout, v -> retryLoading(NewsFeedDetailActivity.this));
        } else {
            setupRecyclerView();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.title_feed_detail));
    }
}

package com.norvirex.norvirex.newsfeed;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.reaction.ReactionPopup;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.CustomLayoutManager;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.ads.AdsManager;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.marketplace.ActivityWhatsInMarketKt;
import com.norvirex.norvirex.marketplace.MarketPlacePostDetailActivity;
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData;
import com.norvirex.norvirex.model.MVPPLayerModel;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.MatchLiveStreamModel;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PopularShortcutModel;
import com.norvirex.norvirex.model.ShotsVideoModel;
import com.norvirex.norvirex.model.StoryHome;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.shots.ShotsBaseActivity;
import com.norvirex.norvirex.shots.widget.controller.StandardVideoController;
import com.norvirex.norvirex.tournament.TournamentOnboardingActivityKt;
import com.orhanobut.logger.Logger;
import com.volokh.danylo.visibility_utils.calculator.DefaultSingleItemCalculatorCallback;
import com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator;
import com.volokh.danylo.visibility_utils.calculator.SingleListViewItemActiveCalculator;
import com.volokh.danylo.visibility_utils.items.ListItem;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class NewsFeedDetailActivity extends ShotsBaseActivity<VideoView> implements SwipeRefreshLayout.OnRefreshListener, NewsFeedAdapter.NewsfeedItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, FeedItemListener, ListItem {
    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 102;
    @BindView(com.norvirex.andhra.R.id.recycle_notification)
    RecyclerView recycleFeed;
    public AdsManager adsManager;
    public boolean adDisplayed;
    public NewsFeedAdapter adapter;
    public MainNewsFeed headerFeed;
    public int feedPosition;
    public String feedType;
    public MainNewsFeed selectedFeed;
    public String feedTitle;
    public String feedMessage;
    public String feedSource;
    public Long feedId;
    public boolean canLoadMore;

    public View centerCard;
    public ArrayList<MainNewsFeed> feedList = new ArrayList<>();
    public boolean cameraPermissionGranted = false;
    public int scrollOffset = 0;
    public String feedSubtype = "";
    public String headerColor = "";
    public BaseResponse feedResponse = null;
    public boolean hasMorePages = false;
    public String selectedType = "";
    public boolean isFirstLoad = true;
    public boolean isFeedChanged = false;
    public boolean isFeedDeleted = false;
    public String screenName = "";
    protected VideoView mVideoView = null;
    protected StandardVideoController mController = null;
    protected int mCurPos = -1;
    public int childCount = 0;
    public int lastVisiblePosition = 0;
    public ItemsPositionGetter itemsPositionGetter;
    public CustomLayoutManager layoutManager;
    public final ListItemsVisibilityCalculator visibilityCalculator = new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), feedList);

    @Override
    public void onLoadMoreRequested() {
        // Only requests the next page when the last response says one exists; otherwise falls
        // through to end the load-more state so the adapter's spinner does not stay on.
        if (!hasMorePages && canLoadMore) {
            if (feedResponse != null && feedResponse.hasPage() && feedResponse.getPage().hasNextPage()) {
                getRelatedNewsFeedApi(feedResponse.getPage().getNextPage(), feedResponse.getPage().getDatetime(), false);
                return;
            }
        }
        // After a short delay, marks loading as finished with the "no more data" view; skipped
        // when load-more has been turned off, since the adapter may then have no footer to end.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canLoadMore) {
                    adapter.loadMoreEnd(true);
                }
            }
        }, 1500);
    }

    @Override
    public void onViewAllSuggestion(ArrayList<Player> playerList) {

    }

    public final void registerTournament() {
        // Guest users are shown a login prompt instead of being taken to tournament onboarding.
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
        } else {
            startActivity(new Intent(this, TournamentOnboardingActivityKt.class));
            Utils.activityChangeAnimationSlide(this, true);
        }
    }

    @Override
    public void onItemChildClick(View view, MainNewsFeed feed, int position) {
        onFeedChildItemClick(feed, view, position);

    }

    @Override
    public void onItemClick(View view, MainNewsFeed feed, int position) {
        onFeedItemClick(feed, view, position);
    }

    @Override
    public void onItemChildLongClick(View view, MainNewsFeed feed, int position) {
        if (adapter == null) {
            return;
        }


        if (view.getId() == R.id.layLike) {
            int dimen = getResources().getDimensionPixelSize(R.dimen.dp_8);
            ReactionPopup popup = Utils.getReactionPopup(NewsFeedDetailActivity.this);
            // Maps the chosen reaction index onto the reaction_value string array; a negative
            // index means nothing was picked and no reaction is sent.
            popup.setReactionSelectedListener(new Function1<Integer, Boolean>() {
                @Override
                public Boolean invoke(Integer value) {
                    Logger.d("value " + value);
                    if (value >= 0) {
                        sendReaction(feed, position, view, getResources().getStringArray(R.array.reaction_value)[value]);
                    }
                    return null;
                }
            });

            // While the popup is showing, layout is suppressed and the popup receives the like
            // view's touches, so dragging to pick a reaction does not scroll the list. The parent
            // row is hidden for as long as the popup is open.
            recycleFeed.suppressLayout(true);
            view.setOnTouchListener(popup);
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.setVisibility(View.GONE);

            // Restores everything changed above when the popup closes: layout resumes, the touch
            // listener is removed and the parent becomes visible again.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    recycleFeed.suppressLayout(false);
                    view.setOnTouchListener(null);
                    parent.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onRemovePlayerClick(int position, Player player, int teamViewType, int playerPosition) {

    }

    @Override
    public void onFollowPlayerClick(int position, Player player, int teamId, int status) {

    }

    @Override
    public void onNewsClick(NewsFeed.News newsObj) {

    }

    @Override
    public void onInfoClick(int position) {

    }

    @Override
    public void onTopPerformerClick(int index, ArrayList<MVPPLayerModel> data) {
        FragmentManager fm = getSupportFragmentManager();
        MiniTopPerformerProfileFragment aboutFragment =
                MiniTopPerformerProfileFragment.newInstance();
        aboutFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();
        // These argument keys must match what MiniTopPerformerProfileFragment reads.
        args.putParcelableArrayList("extra_new_player_data", data);
        args.putInt("position", index);
        args.putBoolean("extra_is_award_dtp", false);
        aboutFragment.setArguments(args);
        aboutFragment.setCancelable(true);
        aboutFragment.show(fm, "fragment_alert");
    }

    @Override
    public void onMatchHeroClick(int matchId) {
        Intent scorecardIntent = new Intent(this, ScoreBoardActivity.class);
        scorecardIntent.putExtra("showHeroes", true);
        scorecardIntent.putExtra("fromMatch", true);
        scorecardIntent.putExtra("match_id", matchId);
        startActivity(scorecardIntent);
        Utils.activityChangeAnimationSlide(this, true);
    }

    @Override
    public void onTournamentClick(TournamentModel tournament) {

    }

    @Override
    public void onMatchClick(NewsFeed.Match matchObj) {

    }

    @Override
    public void onPopularActionClick(PopularShortcutModel tournamentModel) {

    }

    @Override
    public void onLatestShotsClick(View view, ArrayList<ShotsVideoModel> shotsVideoModel, int position) {

    }

    @Override
    public void onFeedView(String feedType, String feedId, MainNewsFeed feedObj) {

    }

    @Override
    public void onFavoriteTournamentClick(TournamentModel tournament, int viewPosition, int action) {

    }

    @Override
    public void onMarketAdsClick(RecentMarketPlaceAdsData ads) {
        // Market posts open their detail screen by id, and the "learn more" tile opens the market
        // overview; any other item type is ignored.
        if (ads.getItemType() == RecentMarketPlaceAdsData.CREATOR.getTYPE_MARKET_POST()) {
            Intent intent = new Intent(this, MarketPlacePostDetailActivity.class);
            intent.putExtra("market_place_id", ads.getMarketPlaceAds().getMarketPlaceId());
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (ads.getItemType() == RecentMarketPlaceAdsData.CREATOR.getTYPE_LEARN_MORE()) {
            Intent i = new Intent(this, ActivityWhatsInMarketKt.class);
            startActivity(i);
            Utils.activityChangeAnimationSlide(this, true);
        }
    }

    @Override
    public void onMoreClick(int position) {

    }

    @Override
    public void onPlayerClick(Player player) {

    }

    @Override
    public void onLiveStreamClick(MatchLiveStreamModel liveStreamModel) {

    }

    @Override
    public void onStoryClick(StoryHome storyHome, int position, View view) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // If this is the only activity in the task, for example after opening from a
            // notification, the splash screen is launched so the user does not leave the app.
            // Otherwise RESULT_OK lets the caller know it should refresh.
            if (Utils.isLastActivity(this)) {
                Intent startIntent = new Intent(this, SplashActivity.class);
                startActivity(startIntent);
            } else {
                NewsFeedDetailActivity.this.setResult(RESULT_OK);
            }
            Utils.finishActivitySlide(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a synthetic header row (item type 31) that carries the related-feed title; headerFeed
     * must already be set.
     */
    public final MainNewsFeed createRelatedHeaderFeed() {
        MainNewsFeed header = new MainNewsFeed();
        header.setItemType(31);
        header.setRelatedFeedTitle(headerFeed.getRelatedFeedTitle());
        return header;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the write-storage request returns, the share is retried using the card and offset
        // that were saved before asking.
        if (requestCode == PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareFeed(centerCard, scrollOffset);
            } else {
                CommonUtilsKt.showBottomErrorBar(this, getString(R.string.permission_not_granted));
            }
        } else if (requestCode == 3) {
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.e("msg", "storage granted");
                        }
                    } else if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.e("msg", "READ granted");
                        }
                    } else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.e("msg", "CAMERA granted");
                            cameraPermissionGranted = true;
                        }
                    }
                }
            }
            // Also true if the camera was already granted when checkAndRequestPermissions ran,
            // even though it was not among the requested permissions.
            if (cameraPermissionGranted) {
                openProfileCamera();
            }
        }
    }

    /**
     * Returns true only when storage, read and camera are all granted, or when the API level is
     * below 23, where permissions are granted at install time. Otherwise it requests the missing
     * ones and returns false, and the result arrives in onRequestPermissionsResult with code 3.
     */
    public final boolean checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            int PermissionStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int PermissionRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int PermissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            List<String> listPermissionsNeeded = new ArrayList<>();
            if (PermissionStorage != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (PermissionRead != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (PermissionCamera != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA);
            } else {
                cameraPermissionGranted = true;
            }
            if (!listPermissionsNeeded.isEmpty()) {
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 3);
                return false;
            }
        }

        return true;
    }

    // An abandoned or walkover match still counts as played when an innings was recorded.
    public final boolean hasMatchPlayed(MultipleMatchItem item) {
        // Getting past this check requires both string fields to be non-null.
        if (!item.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned))
                && !item.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {
            return true;
        }
        return item.getTeamAInnings() != null && item.getTeamAInnings().size() > 0
                || item.getTeamBInnings() != null && item.getTeamBInnings().size() > 0;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!feedList.isEmpty()) {
            // Posted so that it runs after the RecyclerView has laid out; calling it earlier would
            // give stale first and last visible positions. The result decides which video item is
            // active.
            recycleFeed.post(new Runnable() {
                @Override
                public void run() {
                    // Exceptions here, for example when the layout manager or position getter has
                    // not been set up yet, are only logged so that resuming never crashes.
                    try {
                        visibilityCalculator.onScrollStateIdle(
                                itemsPositionGetter, layoutManager.findFirstVisibleItemPosition(),
                                layoutManager.findLastVisibleItemPosition());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Resumes playback with the app-wide mute setting, which may have been changed on another
        // screen.
        if (mVideoView != null) {
            mVideoView.resume();
            mVideoView.setMute(NorviRex.getApp().isVideoMute);
        }
    }

    @Override
    public void onStop() {

        // The pending feed detail request is cancelled when the screen stops, so its result cannot
        // arrive after the activity is gone.
        ApiCallManager.cancelCall("get_news_feed_detail");
        super.onStop();
    }

    public final void showSelectStatusToast() {
        // Shows the toast after two seconds so it appears once the screen has settled.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToastFull(NewsFeedDetailActivity.this, getString(R.string.select_status_on_top));
                    }
                },
                2000);
    }

    @Override
    public int getVisibilityPercents(View view) {
        return 0;
    }

    @Override
    public void setActive(View newActiveView, int newActiveViewPosition) {
        Logger.d("------setActive " + newActiveViewPosition);

        // Activating the item that is already playing is a no-op, so repeated idle-scroll
        // callbacks for the same position do not restart the video.
        if (mCurPos == newActiveViewPosition) return;
        // A single shared VideoView moves between rows, so the player at the old position is
        // released before it is attached to the new row.
        if (mCurPos != -1) {
            releaseVideoPlayer();
        }

        Logger.d(" ChildCount startPlay" + childCount);

        // The position comes from the visibility calculator, which is built over feedList, so it
        // indexes feedList directly; the item is expected to carry a banner with at least one
        // media entry, whose first URL is played.
        MainNewsFeed data = feedList.get(newActiveViewPosition);
        mVideoView.setUrl(data.getBannerOnly().getMediaList().get(0).getMediaUrl());
        NewsFeedAdapter.VideoViewHolder videoHolder = (NewsFeedAdapter.VideoViewHolder) newActiveView.getTag();
        mController.addControlComponent((IControlComponent) videoHolder.getView(R.id.prepare_view), true);
        videoHolder.setImageResource(R.id.imgMuteUnMute, NorviRex.getApp().isVideoMute ? R.drawable.ic_mute_icon : R.drawable.ic_unmute_icon);
        // The VideoView is detached from its previous row before being added at index 0 of the new
        // container; adding a view that still has a parent throws.
        Utils.removeViewFormParent(mVideoView);
        FrameLayout playerContainer = videoHolder.getView(R.id.playerContainer);
        playerContainer.addView(mVideoView, 0);
        // Registering under the "list" tag lets the video manager track this player together with
        // other list players.
        VideoViewManager.instance().add(mVideoView, "list");
        mVideoView.start();
        // mCurPos is updated only after the player starts, so the no-op check above compares
        // against the row that is actually playing.
        mCurPos = newActiveViewPosition;
    }

    @Override
    public void setTitle(CharSequence title) {
        // The action bar title is given the Roboto Slab typeface through a span; without an action
        // bar, the default title handling is used.
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            Utils.findTextViewTitle(s.toString(), getSupportActionBar(), this);
        } else
            super.setTitle(title);
    }

    @Override
    public void onRefresh() {
        refreshFeed();
    }
}

package com.norvirex.norvirex.newsfeed;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.interfaces.OnSearchListener;
import com.norvirex.android.showcase.ShowcaseViewBuilder;
import com.norvirex.android.util.CustomLayoutManager;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.PinFragment;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.matches.ResumeLiveScore;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsfeedViewClick;
import com.norvirex.norvirex.model.StoryHome;
import com.norvirex.norvirex.shots.util.cache.PreloadManager;
import com.norvirex.norvirex.shots.widget.controller.StandardVideoController;
import com.norvirex.norvirex.user.UserProfileActivityKt;
import com.orhanobut.logger.Logger;
import com.volokh.danylo.visibility_utils.calculator.DefaultSingleItemCalculatorCallback;
import com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator;
import com.volokh.danylo.visibility_utils.calculator.SingleListViewItemActiveCalculator;
import com.volokh.danylo.visibility_utils.items.ListItem;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;
import java.util.ArrayList;
import java.util.List;
import xyz.doikki.videoplayer.player.VideoView;

public class NewsFeedFragment extends PinFragment implements OnSearchListener, SwipeRefreshLayout.OnRefreshListener, ResumeLiveScore, BaseQuickAdapter.RequestLoadMoreListener, NewsFeedAdapter.NewsfeedItemClickListener, FeedItemListener, ListItem {

    @BindView(com.norvirex.andhra.R.id.rvDashboard)
    RecyclerView recyclerViewNewsFeed;

    @BindView(com.norvirex.andhra.R.id.viewEmpty)
    View viewEmpty;

    @BindView(com.norvirex.andhra.R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(com.norvirex.andhra.R.id.tvTitle)
    TextView tvTitle;

    @BindView(com.norvirex.andhra.R.id.layPostOptions)
    LinearLayout layPostOptions;

    @BindView(com.norvirex.andhra.R.id.ivImage)
    ImageView ivImage;

    @BindView(com.norvirex.andhra.R.id.tvPhoneNumber)
    TextView tvPhoneNumber;

    @BindView(com.norvirex.andhra.R.id.tvDetail)
    TextView tvDetail;
    @BindView(com.norvirex.andhra.R.id.lnr_btm)
    LinearLayout lnrBtm;
    @BindView(com.norvirex.andhra.R.id.btnAction)
    Button btnAction;
    @BindView(com.norvirex.andhra.R.id.btnSubmit)
    Button btnSubmit;
    @BindView(com.norvirex.andhra.R.id.layMain)
    RelativeLayout layMain;
    @BindView(com.norvirex.andhra.R.id.btnRetry)
    android.widget.Button btnRetry;
    @BindView(com.norvirex.andhra.R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(com.norvirex.andhra.R.id.imgPlayer)
    CircleImageView imgPlayer;
    @BindView(com.norvirex.norvirex.R.id.imgPlayerBorder)
    CircleImageView imgPlayerBorder;

    @BindView(com.norvirex.norvirex.R.id.btn_Login)
    TextView btnLogin;
    @BindView(com.norvirex.norvirex.R.id.btnLoginGuest)
    android.widget.Button btnLoginGuest;
    @BindView(com.norvirex.norvirex.R.id.tvNewFeed)
    TextView tvNewFeed;
    @BindView(com.norvirex.norvirex.R.id.cvNewFeed)
    CardView cvNewFeed;
    @BindView(com.norvirex.norvirex.R.id.tvShowPin)
    TextView tvShowPin;
    @BindView(com.norvirex.norvirex.R.id.layPin)
    LinearLayout layPin;
    @BindView(com.norvirex.norvirex.R.id.llGuestLogin)
    LinearLayout llGuestLogin;

    @BindView(com.norvirex.norvirex.R.id.btnMaybeLate)
    Button btnMaybeLate;

    @BindView(com.norvirex.norvirex.R.id.viewLookingFor)
    LinearLayout viewLookingFor;

    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;

    @BindView(com.norvirex.andhra.R.id.viewHeader)
    View headerView;

    public ShowcaseViewBuilder showcaseViewBuilder;

    protected VideoView mVideoView;
    protected StandardVideoController mController;
    protected int mCurPos;

    protected int mLastPos;
    public View centerCardView;
    public Location location;
    public double latitude;
    public double longitude;
    public String searchQuery;
    public MainNewsFeed selectedFeed;
    public CustomLayoutManager layoutManager;
    public NewsFeedAdapter newsFeedAdapter;
    public long lastRefreshTime;

    public ArrayList<MainNewsFeed> feedItems;
    public ArrayList<MainNewsFeed> newFeedItems;
    public PreloadManager preloadManager;
    public ItemsPositionGetter itemsPositionGetter;
    public final ListItemsVisibilityCalculator visibilityCalculator;

    public BaseResponse baseResponse;
    public boolean isDataLoaded;
    public int pageIndex;
    public boolean isLoading;
    public long refreshInterval;

    public Long pendingFeedId;
    public ArrayList<NewsfeedViewClick> pendingViewClicks;
    public ArrayList<StoryHome> storyList;
    public boolean isLoadingMore;
    public boolean isPaused;
    public boolean isHeaderShown;
    public boolean isRefreshing;
    public int clickedPosition;

    public String filterType;
    public int pageNumber;
    public final int pageSize;

    public boolean isAutoPlayEnabled;

    public int congratsType;
    public static final int RQ_TOURNAMENT_SELECTION = 1;
    public boolean hasMorePages;
    public String feedCategory;
    public String feedType;
    public String eventName;
    public String albumId;
    public int firstVisiblePosition;
    public int lastVisiblePosition;
    public int newFeedCount;
    public int currentVideoPosition;
    public int previousVideoPosition;

    public int cityId;

    public boolean cameraGranted;
    public boolean isWhatsAppShare;

    public NewsFeedFragment() {
        // Fixed at 9 items per page; final, so it cannot change after construction.
        pageSize = 9;
        baseResponse = null;
        isDataLoaded = false;
        feedItems = new ArrayList<>();
        newFeedItems = new ArrayList<>();
        cameraGranted = false;
        isWhatsAppShare = false;
        feedCategory = "";
        pageIndex = 0;
        isLoading = false;
        // 30000 ms, i.e. 30 seconds between refreshes.
        refreshInterval = 30000L;
        pendingViewClicks = new ArrayList<>();
        storyList = new ArrayList<>();
        hasMorePages = false;
        isHeaderShown = false;
        isRefreshing = false;
        feedType = "";
        firstVisiblePosition = 0;
        lastVisiblePosition = 0;
        eventName = "";
        isAutoPlayEnabled = true;
        newFeedCount = 0;
        albumId = "";
        mVideoView = null;
        mController = null;
        // -1 means no video position is current or previous yet, which is different from position
        // 0.
        mCurPos = -1;
        mLastPos = -1;
        currentVideoPosition = 0;
        previousVideoPosition = 0;
        // The calculator is handed the same list object as feedItems, so feedItems must be changed
        // in place (clear/add), never reassigned, or visibility tracking will run against a stale
        // list.
        visibilityCalculator = new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), feedItems);
    }

    public final void setupClickListeners() {
        imgPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests have no profile to open, so they get the guest prompt; getCurrentUser()
                // is only read on the logged-in path.
                if (NorviRex.getApp().isGuestUser()) {
                    Utils.openGusetUserPopup(getActivity());
                } else {
                    Intent playerProfile = new Intent(getActivity(), UserProfileActivityKt.class);
                    playerProfile.putExtra("myProfile", true);
                    playerProfile.putExtra("edit", true);
                    playerProfile.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                    startActivity(playerProfile);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                }
            }
        });

        btnLoginGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iSign = new Intent(getActivity(), SignUpActivity.class);
                // NEW_TASK with CLEAR_TASK drops the whole current back stack, so the guest cannot
                // navigate back into the feed after signing up.
                iSign.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(iSign);
            }
        });

        // setOnScrollChangeListener exists only from API 23 (M).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerViewNewsFeed.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Logged-in users never see the guest bar, so scrolling has no effect for
                    // them.
                    if (NorviRex.getApp().isGuestUser()) {
                        int scrollValue = Math.abs(scrollY - oldScrollY);
                        // A 5-pixel threshold ignores tiny jitter; for example, scrolling from 100
                        // to 103 changes nothing, while 100 to 110 expands the guest login bar if
                        // it is hidden.
                        if (scrollY > oldScrollY && scrollValue > 5) {
                            Logger.d("SCROLL DOWN:-" + scrollValue);
                            // Expanding is skipped when the bar is already showing, so repeated
                            // downward scroll events do not restart the animation.
                            if (llGuestLogin.getVisibility() == View.GONE)
                                Utils.expand(llGuestLogin);
                        } else if (scrollY < oldScrollY && scrollValue > 5) {
                            Logger.d("SCROLL UP:-" + scrollValue);
                            Utils.collapse(llGuestLogin);

                        }
                    }
                }
            });
        } else {
            // Below API 23 there is no View scroll-change callback, so guests just see the login
            // bar permanently.
            llGuestLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when nothing is missing or on versions before runtime permissions, where
     * install-time grants apply.
     */
    public final boolean checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Storage and camera are checked separately so that only the missing permissions are
            // requested in one prompt.
            int writePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

            int readPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

            List<String> listPermissionsNeeded = new ArrayList<>();
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA);
            } else {
                // cameraGranted is only ever set to true here, never reset, so a later revocation
                // is not reflected by this flag.
                cameraGranted = true;
            }


            if (!listPermissionsNeeded.isEmpty()) {
                // Request code 3 must match the one checked in the permission result callback.
                // Returning false here means the caller should wait for that callback rather than
                // proceed.
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 3);
                return false;
            }
        }

        return true;
    }


    /**
     * Decides whether a match result should be treated as a real result rather than a no-result
     * outcome.
     */
    public final boolean isValidMatchResult(MultipleMatchItem model) {
        // A result counts as valid unless the match was abandoned or won by walkover; even then it
        // stays valid if either team has at least one innings recorded. getMatchResult() and
        // getWinby() are dereferenced directly, so a null in either throws.
        return !(model.getMatchResult().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.abandoned)) || model.getWinby().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.walkover)))  //check for match abandoned/walkover
                || ((model.getTeamAInnings() != null && model.getTeamAInnings().size() > 0) || (model.getTeamBInnings() != null && model.getTeamBInnings().size() > 0));
    }

}

/*
 * A scrolling home feed whose rows are cards built from server JSON, with a story row on top,
 * sponsor cards spliced in, and one shared video player that moves into whichever video card the
 * visibility calculator picks. Loading runs in a fixed order: loadStories fills storyList, then
 * either getNewsFeedApi fetches a page or updateLoadingState falls back to the first page cached
 * in preferences; addStoryHeader then puts the story row at index 0 and calls loadSponsorAds. The
 * fragment answers the adapter's click callbacks itself, routing each card type to another screen
 * or to an API call that patches the affected row in place. State shared across these paths
 * includes feedItems, baseResponse (null means the next response replaces the list), isLoading,
 * lastRefreshTime and the video position fields mCurPos and mLastPos.
 */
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
import android.net.Uri;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.NewsListingActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.association.AssociationActivity;
import com.norvirex.norvirex.association.ClubsActivityKt;
import com.norvirex.norvirex.booking.AddCommentatorActivityKt;
import com.norvirex.norvirex.booking.AddScorerActivityKt;
import com.norvirex.norvirex.booking.AddUmpireActivityKt;
import com.norvirex.norvirex.booking.RegisterAcademyActivityKt;
import com.norvirex.norvirex.booking.RegisterGroundActivityKt;
import com.norvirex.norvirex.booking.RegisterShopActivityKt;
import com.norvirex.norvirex.chat.ChatUserModulesActivity;
import com.norvirex.norvirex.insights.InsightsHelpVideosActivityKt;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;
import com.norvirex.norvirex.insights.ProLandingScreenActivityKt;
import com.norvirex.norvirex.livecontests.LiveContentsLandingActivity;
import com.norvirex.norvirex.livecontests.MonthlyScorerContestActivity;
import com.norvirex.norvirex.livecontests.ScorerLeaderBoardActivityKt;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.login.ReferAndEarnActivityKt;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.norvirex.norvirex.premium.PremiumFeatureLandingActivity;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;
import com.norvirex.norvirex.sidemenu.GlobalLeaderBoardActivityKt;
import com.norvirex.norvirex.sidemenu.TableToppersActivityKt;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.user.ConnectionsActivityKt;
import com.norvirex.norvirex.user.LimitedOfferListActivityKt;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.norvirex.norvirex.booking.BookGroundDetailActivity;
import com.norvirex.norvirex.booking.LiveStreamProviderDetailsActivityKt;
import com.norvirex.norvirex.booking.OtherServiceProviderDetailsActivityKt;
import com.norvirex.norvirex.booking.TournamentOrganizersDetailsActivityKt;
import com.norvirex.norvirex.cricketstar.CricketStarLandingActivityKt;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.LiveMatchInsightsActivityKt;
import com.norvirex.norvirex.insights.PastMatchInsightActivityKT;
import com.norvirex.norvirex.insights.UpcomingMatchInsightsActivityKt;
import com.norvirex.norvirex.marketplace.MarketBrandDetailsActivityKt;
import com.norvirex.norvirex.marketplace.MarketPlacePostDetailActivity;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.shots.ShotsPlayerActivity;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import java.util.Collections;
import java.util.Comparator;
import butterknife.OnClick;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.squarecamera.stickercamera.app.camera.CameraManager;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.shots.widget.component.FeedVideoControlView;
import com.norvirex.norvirex.shots.widget.render.ShotsPlayerRenderViewFactory;
import com.volokh.danylo.visibility_utils.scroll_utils.RecyclerViewItemPositionGetter;
import xyz.doikki.videoplayer.player.BaseVideoView;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import butterknife.ButterKnife;
import com.norvirex.android.view.ItemDecorator;
import com.norvirex.norvirex.RateNorvirexFragment;
import com.norvirex.norvirex.matches.MyMatchTeamSelection;
import com.norvirex.norvirex.model.NewsfeedComment;
import com.norvirex.norvirex.model.QuizAnswer;
import com.norvirex.norvirex.model.QuizModel;
import com.norvirex.norvirex.model.QuizQuestion;
import com.norvirex.norvirex.model.User;
import android.widget.PopupWindow;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import com.norvirex.android.reaction.ReactionPopup;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.model.TournamentWinner;
import com.norvirex.norvirex.quiz.PollAnswersAdapter;
import com.norvirex.norvirex.quiz.QuizActivity;
import kotlin.jvm.functions.Function1;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.viewpager.widget.ViewPager;
import com.norvirex.norvirex.badges.BadgeDetailActivity;
import com.norvirex.norvirex.booking.CoachDetailActivity;
import com.norvirex.norvirex.model.BookCoachModel;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.NewsfeedCommonType;
import com.norvirex.norvirex.model.ShotsVideoModel;
import android.os.Handler;
import com.norvirex.norvirex.marketplace.ActivityWhatsInMarketKt;
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData;
import com.norvirex.norvirex.model.MVPPLayerModel;
import com.norvirex.norvirex.model.MatchLiveStreamModel;
import com.norvirex.norvirex.model.PopularShortcutModel;
import com.norvirex.norvirex.story.StoryDetailActivityKt;
import com.norvirex.norvirex.yearlyinnings.PlayerYearlyInningsActivityKt;
import android.app.Dialog;
import android.content.ContentValues;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.database.NorviRexContract;
import java.io.File;
import okhttp3.MultipartBody;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * The fragment is also the ListItem of every row (each MainNewsFeed gets setListItem(this)), so
 * the visibility calculator calls setActive and deactivate here to start or stop the shared player
 * for the chosen row.
 */
public class NewsFeedFragment extends PinFragment implements OnSearchListener, SwipeRefreshLayout.OnRefreshListener, ResumeLiveScore, BaseQuickAdapter.RequestLoadMoreListener, NewsFeedAdapter.NewsfeedItemClickListener, FeedItemListener, ListItem {

    /**
     * These views are filled by ButterKnife.bind in onCreateView and are null before it, which is
     * why emptyViewVisibility, getNewsFeedApi, onResume and updateStoryProfile null-check some of
     * them.
     */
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
    /**
     * Card that offers newer feed content; loadCachedFeed shows it once a cached page is listed, a
     * pull refresh hides it, and checkAndUpdateNewsFeedData reloads only while it is hidden or no
     * cache exists.
     */
    @BindView(com.norvirex.norvirex.R.id.cvNewFeed)
    CardView cvNewFeed;
    @BindView(com.norvirex.norvirex.R.id.tvShowPin)
    TextView tvShowPin;
    @BindView(com.norvirex.norvirex.R.id.layPin)
    LinearLayout layPin;
    /**
     * Login prompt for guests; the scroll listener in setupClickListeners expands it on downward
     * scrolls and collapses it on upward ones.
     */
    @BindView(com.norvirex.norvirex.R.id.llGuestLogin)
    LinearLayout llGuestLogin;

    @BindView(com.norvirex.norvirex.R.id.btnMaybeLate)
    Button btnMaybeLate;

    @BindView(com.norvirex.norvirex.R.id.viewLookingFor)
    LinearLayout viewLookingFor;

    /**
     * Shown only while the very first page loads, that is while newsFeedAdapter is still null;
     * every response hides it again.
     */
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Hidden whenever a feed response arrives and shown again by a tap on the new-feed card.
     */
    @BindView(com.norvirex.andhra.R.id.viewHeader)
    View headerView;

    /**
     * Only used by hideShowCase, which hides it when it has been set.
     */
    public ShowcaseViewBuilder showcaseViewBuilder;

    /**
     * Single player instance for all video cards; initWidgetControl creates it, setActive moves it
     * into the active card's player container, and releaseVideo stops it.
     */
    protected VideoView mVideoView;
    protected StandardVideoController mController;
    /**
     * Adapter index of the row whose video is playing, or -1 when none; setActive returns early
     * when asked for this same index, so a card is not restarted.
     */
    protected int mCurPos;

    /**
     * Copied from mCurPos when the player reaches the idle state, just before mCurPos goes back to
     * -1.
     */
    protected int mLastPos;
    /**
     * Card view captured at share time and reused by the storage-permission callback (request
     * 102), which shares it once permission is granted.
     */
    public View centerCardView;
    /**
     * When set, its coordinates are copied into latitude and longitude at the start of every
     * getNewsFeedApi call.
     */
    public Location location;
    public double latitude;
    public double longitude;
    /**
     * Holds the link built for the card being shared, with spaces replaced by dashes before
     * sharing.
     */
    public String searchQuery;
    /**
     * Set on every child click; openShareIntent picks its share text from this row and
     * openFeedLink(String) passes it on, so both need a prior child click.
     */
    public MainNewsFeed selectedFeed;
    public CustomLayoutManager layoutManager;
    public NewsFeedAdapter newsFeedAdapter;
    /**
     * Time of the last accepted refresh in milliseconds; 0 means none yet. onRefresh and
     * scrollToTop reload only when it is 0 or at least 20000 ms old.
     */
    public long lastRefreshTime;

    /**
     * Rows of the feed; this code never reassigns the list, only clears and refills it, so the
     * visibility calculator built in the constructor over this same list keeps seeing the current
     * rows.
     */
    public ArrayList<MainNewsFeed> feedItems;
    public ArrayList<MainNewsFeed> newFeedItems;
    /**
     * Turns a media URL into the URL the player should load; onDestroy removes its pending preload
     * tasks.
     */
    public PreloadManager preloadManager;
    /**
     * Built in initWidgetControl from the layout manager and the list; the scroll callbacks and
     * onResume hand it to the visibility calculator.
     */
    public ItemsPositionGetter itemsPositionGetter;
    /**
     * Chooses the single most visible row on scroll and idle and calls setActive or deactivate on
     * it; final because it is bound to feedItems once.
     */
    public final ListItemsVisibilityCalculator visibilityCalculator;

    /**
     * Last page response. Null means the next getNewsFeedApi response starts over: the list is
     * cleared, the page cached and a new adapter made. Otherwise its page data drives
     * onLoadMoreRequested.
     */
    public BaseResponse baseResponse;
    public boolean isDataLoaded;
    /**
     * Share layout code passed to createShareBitmap; set per card type in onItemChildClick and
     * reused by the storage-permission callback and by tvShareMyPerformance.
     */
    public int pageIndex;
    /**
     * True from the start of a feed request until its response is handled; onRefresh and
     * onLoadMoreRequested do nothing while it is set.
     */
    public boolean isLoading;
    public long refreshInterval;

    /**
     * Server date-time from the last page, kept under key_server_date_time in preferences;
     * getNewsFeedApi rereads it and sends it as null when it is 0.
     */
    public Long pendingFeedId;
    public ArrayList<NewsfeedViewClick> pendingViewClicks;
    /**
     * Stories from the last loadStories call, already filtered and sorted; addStoryHeader wraps
     * this list in the row at index 0.
     */
    public ArrayList<StoryHome> storyList;
    /**
     * While true, storeViewFeedData records nothing. scrollToTop sets it; a pull-refresh
     * getNewsFeedApi call with no cursor clears it.
     */
    public boolean isLoadingMore;
    public boolean isPaused;
    /**
     * Marks that the follow-player success bar and nudge were already shown; read and set through
     * the static isLoading and setLoading accessors.
     */
    public boolean isHeaderShown;
    /**
     * Read by the scroll listener, which skips the idle visibility pass while it is true;
     * getNewsFeedApi sets it false when a response arrives.
     */
    public boolean isRefreshing;
    /**
     * Row index of the last child click; createShareBitmap uses it to show the hidden
     * view-tournament button again after capturing the card.
     */
    public int clickedPosition;

    public String filterType;
    public int pageNumber;
    public final int pageSize;

    /**
     * Toggled by isMute and copied into the adapter's volumeIsMute; starts true.
     */
    public boolean isAutoPlayEnabled;

    /**
     * Award type of the first hero on the shared card; createShareBitmap uses 3 to swap in the
     * green clap images.
     */
    public int congratsType;
    /**
     * Request code handled in onActivityResult, which opens team selection for the returned
     * tournament_id.
     */
    public static final int RQ_TOURNAMENT_SELECTION = 1;
    public boolean hasMorePages;
    /**
     * Background colour string for the congratulation share images (types 4, 6 and 46);
     * createShareBitmap parses it with Color.parseColor, so an unparseable value ends in the catch
     * block and a null bitmap.
     */
    public String feedCategory;
    public String feedType;
    public String eventName;
    public String albumId;
    public int firstVisiblePosition;
    public int lastVisiblePosition;
    public int newFeedCount;
    public int currentVideoPosition;
    public int previousVideoPosition;

    /**
     * City sent with every feed request and passed to the news listing; onCreateView resolves it
     * from the intent, the user or preferences.
     */
    public int cityId;

    /**
     * True once the camera permission is known to be granted; onRequestPermissionsResult opens the
     * camera when it is set.
     */
    public boolean cameraGranted;
    /**
     * Chooses the share path in openShareIntent: true for the layAction status share, false for
     * the layShare bottom sheet.
     */
    public boolean isWhatsAppShare;

    /**
     * Sets the initial paging, loading and video state; mCurPos and mLastPos start at -1, meaning
     * no row is playing.
     */
    public NewsFeedFragment() {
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
        refreshInterval = 30000L;
        pendingViewClicks = new ArrayList<>();
        storyList = new ArrayList<>();
        cachedFeedItems = new ArrayList<>();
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
        mCurPos = -1;
        mLastPos = -1;
        currentVideoPosition = 0;
        previousVideoPosition = 0;
        // Built last, over the same feedItems list created above, with a default single-item
        // callback.
        visibilityCalculator = new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), feedItems);
    }

    /**
     * Wires the avatar and guest-login buttons and, from API 23 on, the scroll listener that shows
     * or hides the guest login bar; must run after ButterKnife.bind.
     */
    public final void setupClickListeners() {
        // Guests get the guest popup; signed-in users open their own editable profile.
        imgPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // NEW_TASK with CLEAR_TASK starts sign-up as the only screen of a fresh task, so
                // back does not return to the guest feed.
                iSign.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(iSign);
            }
        });

        // View.setOnScrollChangeListener exists only from API 23; older devices skip the animation
        // and always show the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerViewNewsFeed.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (NorviRex.getApp().isGuestUser()) {
                        // Movement of 5 pixels or less counts as neither direction. Example:
                        // scrollY 120 after 110 is 10 down, so a gone bar expands; 100 after 110
                        // collapses it.
                        int scrollValue = Math.abs(scrollY - oldScrollY);
                        if (scrollY > oldScrollY && scrollValue > 5) {
                            Logger.d("SCROLL DOWN:-" + scrollValue);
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
            // Without scroll callbacks the guest bar simply stays visible.
            llGuestLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when all three permissions are already held (always true below API 23);
     * otherwise requests the missing ones with code 3 and returns false, leaving the camera launch
     * to onRequestPermissionsResult.
     */
    public final boolean checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

            int readPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

            // Only permissions not yet granted are requested. Example: camera granted and storage
            // denied gives [WRITE, READ], sets cameraGranted, and the result handler later opens
            // the camera even if storage is refused.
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
                cameraGranted = true;
            }


            if (!listPermissionsNeeded.isEmpty()) {
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 3);
                return false;
            }
        }

        return true;
    }


    /**
     * False only for an abandoned or walkover match in which neither team has innings; any innings
     * on either side makes the result valid again. Example: abandoned with two team A innings is
     * valid; a walkover with none is not.
     */
    public final boolean isValidMatchResult(MultipleMatchItem model) {
        return !(model.getMatchResult().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.abandoned)) || model.getWinby().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.walkover)))  //check for match abandoned/walkover
                || ((model.getTeamAInnings() != null && model.getTeamAInnings().size() > 0) || (model.getTeamBInnings() != null && model.getTeamBInnings().size() > 0));
    }


    /**
     * Local path of the last uploaded profile photo, cleared before the profile camera flow starts.
     */
    public String userImagePath;

    // Routes a feed card action to the screen or behaviour it names; unknown actions open the feed link.
    public final void openFeedAction(String dataType, String dataValue, MainNewsFeed feed) {
        // Branches are tried in order and the first match wins; most test dataType, but several
        // premium and contest branches test the feed's data subtype instead, so a subtype such as
        // YOUR_NEWS is caught before the dataType branches below it.
        if (dataType.equalsIgnoreCase("POWER_PROMOTE")) {
            Intent intent1 = new Intent(getActivity(), PremiumFeatureActivity.class);
            intent1.putExtra("PREMIUM_FEATURE_TYPE", "POWER_PROMOTE")  ;
             startActivity(intent1);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        }else if (dataType.equalsIgnoreCase("SUPER_SPONSOR")) {
            Intent intent1 = new Intent(getActivity(), PremiumFeatureActivity.class);
            intent1.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR")  ;
            startActivity(intent1);
            Utils.activityChangeAnimationSlide(getActivity(),true);        }
        else if (dataType.equalsIgnoreCase("WHITE_LABEL_APP")){
            Intent intent1 = new Intent(getActivity(), PremiumFeatureActivity.class);
            intent1.putExtra("PREMIUM_FEATURE_TYPE", "WHITE_LABEL_APP")  ;
             startActivity(intent1);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        }
        else if (feed.getDataSubType().equalsIgnoreCase("YOUR_NEWS")) {
            Intent intent1 = new Intent(getActivity(), PremiumFeatureActivity.class);
            intent1.putExtra("PREMIUM_FEATURE_TYPE", "YOUR_NEWS")  ;
             startActivity(intent1);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (feed.getDataSubType().equalsIgnoreCase("LIVE_STREAMING")) {
            Intent intent1 = new Intent(getActivity(), PremiumFeatureActivity.class);
            intent1.putExtra("PREMIUM_FEATURE_TYPE", "LIVE_STREAMING")  ;
             startActivity(intent1);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (feed.getDataSubType().equalsIgnoreCase("SCORE_TICKER")) {
            Intent intent1 = new Intent(getActivity(), PremiumFeatureActivity.class);
            intent1.putExtra("PREMIUM_FEATURE_TYPE", "SCORE_TICKER")  ;
             startActivity(intent1);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (feed.getDataSubType().equalsIgnoreCase("EMBED_CODE")) {
            Intent intent1 = new Intent(getActivity(), PremiumFeatureActivity.class);
            intent1.putExtra("PREMIUM_FEATURE_TYPE", "EMBED_CODE")  ;
             startActivity(intent1);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (feed.getDataSubType().equalsIgnoreCase("TOURNAMENT_PLUS")) {
            Intent intent1 = new Intent(getActivity(), PremiumFeatureActivity.class);
            intent1.putExtra("PREMIUM_FEATURE_TYPE", "TOURNAMENT_PLUS")  ;
             startActivity(intent1);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("INVITE_WIN")) {
            startActivity(new Intent(getActivity(), ReferAndEarnActivityKt.class));
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("RATE_APP")) {
            showRateNorvirexDialog();
        } else if (dataType.equalsIgnoreCase("GROUND")) {
            // The ecosystem branches restart the host activity class with a link URI whose last
            // path segment names the section to show.
            Intent ecosystem = new Intent(getActivity(), NewsFeedActivity.class);
            ecosystem.setData(Uri.parse("https://home-screen.in/ecosystem/grounds"));
            startActivity(ecosystem);
        } else if (dataType.equalsIgnoreCase("ACADEMY")) {
            Intent ecosystem = new Intent(getActivity(), NewsFeedActivity.class);
            ecosystem.setData(Uri.parse("https://home-screen.in/ecosystem/academies"));
            ecosystem.putExtra("pos", 0);
            startActivity(ecosystem);
        } else if (dataType.equalsIgnoreCase("SERVICES")) {
            // Only runs when the host really is NewsFeedActivity; the tab branches further down
            // cast the host without this check.
            if (getActivity()!=null && getActivity() instanceof NewsFeedActivity) {
                ((NewsFeedActivity) getActivity()).redirectToEcosystem();
            }

        } else if(dataType.equalsIgnoreCase("SHOP")) {
            Intent ecosystem = new Intent(getActivity(), NewsFeedActivity.class);
            ecosystem.setData(Uri.parse("https://home-screen.in/ecosystem/shops"));
            startActivity(ecosystem);
        } else if (dataType.equalsIgnoreCase("SCORER")) {
            Intent ecosystem = new Intent(getActivity(), NewsFeedActivity.class);
            ecosystem.setData(Uri.parse("https://home-screen.in/ecosystem/scorers"));
            startActivity(ecosystem);
        } else if (dataType.equalsIgnoreCase("UMPIRE")) {
            Intent ecosystem = new Intent(getActivity(), NewsFeedActivity.class);
            ecosystem.setData(Uri.parse("https://home-screen.in/ecosystem/umpires"));
            startActivity(ecosystem);
        } else if (dataType.equalsIgnoreCase("ORGANIZER")) {
            Intent ecosystem = new Intent(getActivity(), NewsFeedActivity.class);
            ecosystem.setData(Uri.parse("https://home-screen.in/ecosystem/organisers"));
            startActivity(ecosystem);
        } else if (dataType.equalsIgnoreCase("COMMENTATOR")) {
            Intent ecosystem = new Intent(getActivity(), NewsFeedActivity.class);
            ecosystem.setData(Uri.parse("https://home-screen.in/ecosystem/commentators"));
            startActivity(ecosystem);
        } else if (dataType.equalsIgnoreCase("LIVE_STREAM_PROVIDER")) {
            Intent ecosystem = new Intent(getActivity(), NewsFeedActivity.class);
            ecosystem.setData(Uri.parse("https://home-screen.in/ecosystem/live-stream-provider"));
            startActivity(ecosystem);
        } else if(dataType.contains("OTHER_SERVICE_PROVIDER")) {
            Intent ecosystem = new Intent(getActivity(), NewsFeedActivity.class);
            ecosystem.setData(Uri.parse("https://home-screen.in/ecosystem/other-service-provider/" + dataType.split("#")[1]));
            startActivity(ecosystem);
        } else if(dataType.equalsIgnoreCase("CONTACT_US")) {
            Intent contactIntent = new Intent(getActivity(), ContactUsActivity.class);
            contactIntent.putExtra("extra_contact_type", "ANNOUNCEMENT(HOME)");
            startActivity(contactIntent);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("CHALLENGE_MATCH")) {
            startActivity(new Intent(getActivity(), ArrangeMatchActivityKt.class));
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("MARKETPLACE")) {
            ((NewsFeedActivity) getActivity()).setMarketTab();
        } else if (dataType.equalsIgnoreCase("SHOTS_LISTING")) {
            ((NewsFeedActivity) getActivity()).setShotsTab();
        } else if (dataType.equalsIgnoreCase("LOOKING_FOR")) {
            ((NewsFeedActivity) getActivity()).setLookingTab();
        } else if (feed.getDataSubType().equalsIgnoreCase("LIVE_CONTESTS")) {
            startActivity(new Intent(getActivity(), LiveContentsLandingActivity.class));
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (feed.getDataSubType().equalsIgnoreCase("MONTHLY_SCORER_CONTESTS")) {
            startActivity(new Intent(getActivity(), MonthlyScorerContestActivity.class));
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (feed.getDataSubType().equalsIgnoreCase("SCORER_LEADERBOARD")) {
            startActivity(new Intent(getActivity(), ScorerLeaderBoardActivityKt.class));
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("UPDATE_PROFILE")) {
            if (!NorviRex.getApp().isGuestUser()) {
                // userImagePath is cleared before the camera flow starts, so a path left over
                // from an earlier upload is not taken for the new pick.
                userImagePath = null;
                checkAndOpenCamera();
            }
        } else if (dataType.equalsIgnoreCase("CRICINSIGHT_ANNOUNCEMENT")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha")));
        } else if (dataType.equalsIgnoreCase("UPGRADE_PRO")) {
            openProScreen("UPGRADE_PRO","",true);
        }  else if (dataType.equalsIgnoreCase("MATCH_INSIGHTS")) {
            ((NewsFeedActivity) getActivity()).setMyMatchesTab();
        }  else if (dataType.equalsIgnoreCase("WAGON_WHEEL_ANNOUNCEMENT")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha")));
        } else if (dataType.equalsIgnoreCase("REGISTER_GROUND")) {
            // The registration screens need an account; guests get the guest popup instead.
            if (!NorviRex.getApp().isGuestUser()) {
                startActivity(new Intent(getActivity(), RegisterGroundActivityKt.class));
                Utils.activityChangeAnimationSlide(getActivity(), true);
            } else
                Utils.openGusetUserPopup(getActivity());
        } else if (dataType.equalsIgnoreCase("REGISTER_ACADEMY")) {
            if (!NorviRex.getApp().isGuestUser()) {
                startActivity(new Intent(getActivity(), RegisterAcademyActivityKt.class));
                Utils.activityChangeAnimationSlide(getActivity(), true);
            } else
                Utils.openGusetUserPopup(getActivity());
        } else if (dataType.equalsIgnoreCase("REGISTER_SHOP")) {
            if (!NorviRex.getApp().isGuestUser()) {
                startActivity(new Intent(getActivity(), RegisterShopActivityKt.class));
                Utils.activityChangeAnimationSlide(getActivity(), true);
            } else
                Utils.openGusetUserPopup(getActivity());
        } else if (dataType.equalsIgnoreCase("REGISTER_UMPIRE")) {
            if (!NorviRex.getApp().isGuestUser()) {
                startActivity(new Intent(getActivity(), AddUmpireActivityKt.class));
                Utils.activityChangeAnimationSlide(getActivity(), true);
            } else
                Utils.openGusetUserPopup(getActivity());
        } else if (dataType.equalsIgnoreCase("REGISTER_SCORER")) {
            if (!NorviRex.getApp().isGuestUser()) {
                startActivity(new Intent(getActivity(), AddScorerActivityKt.class));
                Utils.activityChangeAnimationSlide(getActivity(), true);
            } else
                Utils.openGusetUserPopup(getActivity());
        } else if (dataType.equalsIgnoreCase("REGISTER_COMMENTATOR")) {
            if (!NorviRex.getApp().isGuestUser()) {
                startActivity(new Intent(getActivity(), AddCommentatorActivityKt.class));
                Utils.activityChangeAnimationSlide(getActivity(), true);
            } else
                Utils.openGusetUserPopup(getActivity());
        } else if (dataType.equalsIgnoreCase("FIND_FRIENDS")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent i = new Intent(getActivity(), ConnectionsActivityKt.class);
                i.putExtra("isFromSource", "Feed");
                startActivity(i);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            } else
                Utils.openGusetUserPopup(getActivity());
        } else if (dataType.equalsIgnoreCase("MY_PROFILE")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent i = new Intent(getActivity(), UserProfileActivityKt.class);
                i.putExtra("myProfile", true);
                i.putExtra("edit", true);
                i.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                startActivity(i);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            } else
                Utils.openGusetUserPopup(getActivity());
        } else if (dataType.equalsIgnoreCase("MY_STATS")) {
            // MY_STATS, MY_AWARDS and MY_BADGES open the same profile screen on positions 1, 2 and
            // 3; MY_CRICKET_PROFILE passes no position.
            if (!NorviRex.getApp().isGuestUser()) {
                Intent i = new Intent(getActivity(), PlayerProfileActivity.class);
                i.putExtra("myProfile", true);
                i.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                i.putExtra("position", 1);
                startActivity(i);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            } else
                Utils.openGusetUserPopup(getActivity());
        } else if (dataType.equalsIgnoreCase("MY_AWARDS")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent i = new Intent(getActivity(), PlayerProfileActivity.class);
                i.putExtra("myProfile", true);
                i.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                i.putExtra("position", 2);
                startActivity(i);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            } else
                Utils.openGusetUserPopup(getActivity());
        } else if (dataType.equalsIgnoreCase("MY_BADGES")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent i = new Intent(getActivity(), PlayerProfileActivity.class);
                i.putExtra("myProfile", true);
                i.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                i.putExtra("position", 3);
                startActivity(i);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            } else
                Utils.openGusetUserPopup(getActivity());
        } else if (dataType.equalsIgnoreCase("MY_CRICKET_PROFILE")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent i = new Intent(getActivity(), PlayerProfileActivity.class);
                i.putExtra("myProfile", true);
                i.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                startActivity(i);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            } else
                Utils.openGusetUserPopup(getActivity());
        } else if (dataType.equalsIgnoreCase("POLLS")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent i = new Intent(getActivity(), AllQuizPollActivityKt.class);
                i.putExtra("extra_is_quiz", false);
                startActivity(i);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            } else
                Utils.openGusetUserPopup(getActivity());
        } else if (dataType.equalsIgnoreCase("QUIZZES")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent i = new Intent(getActivity(), AllQuizPollActivityKt.class);
                i.putExtra("extra_is_quiz", true);
                startActivity(i);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            } else
                Utils.openGusetUserPopup(getActivity());
        } else if (dataType.equalsIgnoreCase("MY_PERFORMANCE")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent intent = new Intent(getActivity(), PlayerInsighsActivity.class);
                intent.putExtra("pro_from_tag", NewsFeedActivity.class.getSimpleName());
                intent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                startActivity(intent);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            } else
                Utils.openGusetUserPopup(getActivity());
        } else if (dataType.equalsIgnoreCase("LOCAL_NEWS")) {
            // LOCAL_NEWS and INTERNATIONAL_NEWS open the same listing with the resolved cityId, on
            // positions 0 and 1.
            Intent intent = new Intent(getActivity(), NewsListingActivity.class);
            intent.putExtra("cityId", cityId);
            intent.putExtra("position", 0);
            startActivity(intent);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("INTERNATIONAL_NEWS")) {
            Intent intent = new Intent(getActivity(), NewsListingActivity.class);
            intent.putExtra("cityId", cityId);
            intent.putExtra("position", 1);
            startActivity(intent);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("FAQS")) {
            openInAppBrowserFaq(GlobalConstant.FAQ_URL, R.string.help_faq);
        } else if (dataType.equalsIgnoreCase("MY_MATCHES")) {
            ((NewsFeedActivity) getActivity()).setMyMatchesTab();
        } else if (dataType.equalsIgnoreCase("MY_TOURNAMENTS")) {
            ((NewsFeedActivity) getActivity()).setMyTournamentsTab();
        } else if (dataType.equalsIgnoreCase("MY_TEAMS")) {
            if (!NorviRex.getApp().isGuestUser())
                ((NewsFeedActivity) getActivity()).setMyTeamsTab();
            else
                Utils.openGusetUserPopup(getActivity());
        } else if (dataType.equalsIgnoreCase("PREMIUM_FEATURE_LISTING")) {
            startActivity(new Intent(getActivity(), PremiumFeatureLandingActivity.class));
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("STATE_ASSOCIATION")) {
            Intent associationKt = new Intent(getActivity(), AssociationActivity.class);
            associationKt.putExtra("position", 0);
            startActivity(associationKt);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("DISTRICT_ASSOCIATION")) {
            Intent associationKt = new Intent(getActivity(), AssociationActivity.class);
            associationKt.putExtra("position", 1);
            startActivity(associationKt);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("ICC_ASSOCIATION")) {
            Intent associationKt = new Intent(getActivity(), AssociationActivity.class);
            associationKt.putExtra("position", 2);
            startActivity(associationKt);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("OTHER_ASSOCIATION")) {
            Intent associationKt = new Intent(getActivity(), AssociationActivity.class);
            associationKt.putExtra("position", 3);
            startActivity(associationKt);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("CLUBS")) {
            Intent associationKt = new Intent(getActivity(), ClubsActivityKt.class);
            associationKt.putExtra("position", 2);
            startActivity(associationKt);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("DAILY_TOP_PERFORMER")) {
            Intent intent = new Intent(getActivity(), DailyTopPerformersActivityKt.class);
            intent.putExtra("extra_time_filter", getString(R.string.daily));
            startActivity(intent);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("WEEKLY_TOP_PERFORMER")) {
            Intent intent = new Intent(getActivity(), DailyTopPerformersActivityKt.class);
            intent.putExtra("extra_time_filter", getString(R.string.weekly));
            startActivity(intent);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("MONTHLY_TOP_PERFORMER")) {
            Intent intent = new Intent(getActivity(), DailyTopPerformersActivityKt.class);
            intent.putExtra("extra_time_filter", getString(R.string.monthly));
            startActivity(intent);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("CRICINSIGHT_VIDEO")) {
            startActivity(new Intent(getActivity(), InsightsHelpVideosActivityKt.class));
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("LIMITED_OFFERS")) {
            // Three outcomes: guests see a login warning, pro users open the pro landing with the
            // limited-offer flag, and everyone else opens the offer list.
            if (NorviRex.getApp().isGuestUser()) {
                CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
            } else if (NorviRex.getApp().getCurrentUser().getIsPro() == 1) {
                Intent intent = new Intent(getActivity(), ProLandingScreenActivityKt.class);
                intent.putExtra("pro_from_tag", "LIMITED_OFFER_CLICK");
                intent.putExtra("is_limited_offer", true);
                intent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                startActivity(intent);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            } else {
                Intent intent = new Intent(getActivity(), LimitedOfferListActivityKt.class);
                intent.putExtra("isFromSource", "feed redirection");
                startActivity(intent);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            }
        } else if (dataType.equalsIgnoreCase("CRICINSIGHT_VIDEO")) {

            startActivity(new Intent(getActivity(), InsightsHelpVideosActivityKt.class));
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("CRICKET_TIPS")) {
            openInAppBrowserFaq(GlobalConstant.CRICKET_TIPS_URL, R.string.cricket_tips);
        } else if (dataType.equalsIgnoreCase("RATE_APP")) {
            Utils.rateApp(getActivity());
        } else if (dataType.equalsIgnoreCase("CH_LEADER_BOARD")) {
            Intent gIntent = new Intent(getActivity(), GlobalLeaderBoardActivityKt.class);
            gIntent.putExtra("isFromSource", "FEED_CARD");
            startActivity(gIntent);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("TABLE_TOPPER")) {
            startActivity(new Intent(getActivity(), TableToppersActivityKt.class));
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("NORVIREX_DM")) {
            startActivity(new Intent(getActivity(), ChatUserModulesActivity.class));
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("START_MATCH")) {
            ((NewsFeedActivity) getActivity()).startMatchFromMatchesTab();
        } else if (dataType.equalsIgnoreCase("REGISTER_TOURNAMENT")) {
            ((NewsFeedActivity) getActivity()).registerTournament();
        } else if (dataType.equalsIgnoreCase("CREATE_TEAM")) {
            ((NewsFeedActivity) getActivity()).createTeam();
        } else {
            // Any unlisted type treats dataValue as a link or phone number and hands it to
            // openFeedLink.
            openFeedLink(dataValue, feed);
        }
        // Sponsored ad cards also report the click
        if ((feed.getItemType() == 13 || feed.getItemType() == 16)
                && feed.getSubType().equalsIgnoreCase("sponsered")) {
            // sendFeedAction with NEWS_FEED_CLICK sends is_clicked 1 for this card id.
            sendFeedAction(feed.getId(), "NEWS_FEED_CLICK", feed);
        }
    }

    /**
     * Sponsor cards from the latest sponsor response; cleared at the start of each successful
     * response and then spliced into feedItems.
     */
    public ArrayList<MainNewsFeed> cachedFeedItems;

    public String lastFeedTitle;

    /**
     * position is the index inside the row's suggested-player list and feedPosition the row index;
     * onFollowPlayerClick passes them in that swapped order from its own arguments.
     */
    public final void followPlayer(final int feedType, final Player player, final int position, final int feedPosition) {

        PlayerIdRequest playerIdRequest = new PlayerIdRequest(String.valueOf(player.getPkPlayerId()));
        Call<JsonObject> followPlayerCall = NorviRex.apiClient.followPlayer(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), playerIdRequest);

        // Every callback first checks isAdded, so a response arriving after the fragment is
        // detached touches no views.
        ApiCallManager.enqueue("follow-player", followPlayerCall, new CallbackAdapter() {
            @Override public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                if (error != null) {
                    Logger.d("err " + error);
                } else {
                    JsonObject responseObject = (JsonObject) baseResponse.getData();
                    if (responseObject != null) {

                        Logger.d("pricingPlanPaymentKt " + responseObject.toString());
                        // The success bar and the follow nudge appear only for the first
                        // successful follow of this fragment instance; later follows skip straight
                        // to updating the row.
                        if (!isLoading(NewsFeedFragment.this)) {
                            setLoading(NewsFeedFragment.this, true);

                            CommonUtilsKt.showBottomSuccessBar(getActivity(), "", getActivity().getString(R.string.follow_player_msg));
                            if (Utils.isNotificationNudge(getActivity())) {
                                showFeedTitle(NewsFeedFragment.this, player.getName());
                            }
                        }
                        // Only for feedType 10 is the player at position in row feedPosition
                        // marked followed, and only that one cell of the row's inner player
                        // adapter is rebound.
                        if (feedType == 10) {
                            if (getNewsFeedAdapter(NewsFeedFragment.this).getData() != null && getNewsFeedAdapter(NewsFeedFragment.this).getData().get(feedPosition).getSuggestedPlayerList() != null) {

                                getNewsFeedAdapter(NewsFeedFragment.this).getData().get(feedPosition).getSuggestedPlayerList().get(position).setIsFollow(1);
                                if (getNewsFeedAdapter(NewsFeedFragment.this).getData().get(feedPosition).getPlayerAdapter() != null) {
                                    getNewsFeedAdapter(NewsFeedFragment.this).getData().get(feedPosition).getPlayerAdapter().notifyItemChanged(position);
                                }
                            }
                        }

                        // Analytics failures are caught so they cannot break the follow update.
                        try {
                            FirebaseHelper.getInstance(getActivity())
                                .logEvent("global_follow_click", "destination", "player", "destinationId", "" + player.getPkPlayerId());
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Renders the card view into a bitmap and stacks it with a centred logo header, an optional
     * title banner and a footer with the website text; actionType picks the layout. Returns null
     * when anything throws, for example when the view has not been laid out and has zero size.
     */
    public final Bitmap createShareBitmap(View v, int actionType) {

        try {
            // The view is drawn into a bitmap of its own measured size, so v must already be laid
            // out.
            Bitmap viewBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(viewBitmap);
            Bitmap viewAnotherBitmap;
            Logger.d("Type is" + actionType);
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo);
            Bitmap bmpRightClap = BitmapFactory.decodeResource(getResources(), R.drawable.left_clap);
            Bitmap btnRightClapRotate = Utils.rotateBitmap(bmpRightClap);
            v.draw(canvas);

            Bitmap graphic = BitmapFactory.decodeResource(getResources(), R.drawable.match_result_graphic);

            // Logo header is 20 pixels taller than the logo, which is drawn 10 pixels from the
            // top; this 20 is the offset most layouts below add under the logo.
            Bitmap headerBitmap = Bitmap.createBitmap(viewBitmap.getWidth(), bmp.getHeight() + 20, Bitmap.Config.ARGB_8888);
            Canvas headerCanvas = new Canvas(headerBitmap);

            headerCanvas.drawColor(ContextCompat.getColor(getActivity(), R.color.white));

            // Centres the logo. Example: a 1000-pixel-wide card and a 200-pixel logo put it at x =
            // 400.
            headerCanvas.drawBitmap(bmp, viewBitmap.getWidth() / 2 - bmp.getWidth() / 2, 10, null);

            // Footer strip 35 dp high with the website text centred and its baseline 18 dp down.
            Bitmap websiteBitmap = Bitmap.createBitmap(canvas.getWidth(), Utils.convertDp2Pixels(getActivity(), 35), Bitmap.Config.ARGB_8888);
            Canvas websiteCanvas = new Canvas(websiteBitmap);

            Typeface typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_regular));
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), R.color.color_72797f));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(typefaceRegular);
            paint.setTextSize(Utils.convertDp2Pixels(getActivity(), 14));
            websiteCanvas.drawColor(ContextCompat.getColor(getActivity(), R.color.background_color_old));
            websiteCanvas.drawText(getString(R.string.website_link), websiteCanvas.getWidth() / 2, Utils.convertDp2Pixels(getActivity(), 18), paint);

            // Types 5 and 47 get a congratulations banner 100 dp high, with a clap image at the
            // left edge and the rotated copy 70 dp from the right edge.
            if (actionType == 5 || actionType == 47) {
                Bitmap headerBitmap1;

                headerBitmap1 = Utils.headerBitmap(getActivity(), canvas.getWidth(), Utils.convertDp2Pixels(getActivity(), 100), R.color.white,
                        R.color.dark_gray, Utils.convertDp2Pixels(getActivity(), 65), getString(R.string.congratulations), Utils.convertDp2Pixels(getActivity(), 28), "");

                viewAnotherBitmap = Bitmap.createBitmap(viewBitmap.getWidth(),
                        viewBitmap.getHeight() + bmp.getHeight() + websiteBitmap.getHeight() + headerBitmap1.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas another = new Canvas(viewAnotherBitmap);
                another.drawColor(ContextCompat.getColor(getActivity(), R.color.white));
                another.drawBitmap(bmp, viewBitmap.getWidth() / 2 - bmp.getWidth() / 2, 10, null);
                another.drawBitmap(headerBitmap1, 0, bmp.getHeight() + 20, null);
                another.drawBitmap(bmpRightClap, 0, bmp.getHeight() + 20, null);
                another.drawBitmap(btnRightClapRotate, viewBitmap.getWidth() - Utils.convertDp2Pixels(getActivity(), 70), bmp.getHeight() + 20, null);
                another.drawBitmap(viewBitmap, 0, bmp.getHeight() + headerBitmap1.getHeight(), null);
                another.drawBitmap(websiteBitmap, 0, bmp.getHeight() + viewBitmap.getHeight() + headerBitmap1.getHeight(), null);

            } else if (actionType == 1 || actionType == 2 || actionType == 3) {
                Bitmap headerBitmap1;
                if (actionType == 1) {
                    graphic = BitmapFactory.decodeResource(getResources(), R.drawable.match_live_upcoming_graphic);
                    headerBitmap1 = Utils.headerBitmap(getActivity(), canvas.getWidth(), Utils.convertDp2Pixels(getActivity(), 85), R.color.white,
                            R.color.dark_bold_text, Utils.convertDp2Pixels(getActivity(), 65), getString(R.string.resume_match_title), Utils.convertDp2Pixels(getActivity(), 32), "");
                } else if (actionType == 3) {
                    headerBitmap1 = Utils.headerBitmap(getActivity(), canvas.getWidth(), Utils.convertDp2Pixels(getActivity(), 85), R.color.white,
                            R.color.match_team_a_bg_color, Utils.convertDp2Pixels(getActivity(), 65), getString(R.string.title_match_result), Utils.convertDp2Pixels(getActivity(), 32), "");
                } else if (actionType == 2) {
                    graphic = BitmapFactory.decodeResource(getResources(), R.drawable.match_live_upcoming_graphic);
                    headerBitmap1 = Utils.headerBitmap(getActivity(), canvas.getWidth(), Utils.convertDp2Pixels(getActivity(), 85), R.color.white,
                            R.color.dark_bold_text, Utils.convertDp2Pixels(getActivity(), 65), getString(R.string.upcoming_match_title), Utils.convertDp2Pixels(getActivity(), 32), "");
                } else {
                    headerBitmap1 = null;
                }

                viewAnotherBitmap = Bitmap.createBitmap(viewBitmap.getWidth(),
                        viewBitmap.getHeight() + headerBitmap1.getHeight() + bmp.getHeight() + websiteBitmap.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas another = new Canvas(viewAnotherBitmap);
                another.drawColor(ContextCompat.getColor(getActivity(), R.color.white));
                another.drawBitmap(bmp, viewBitmap.getWidth() / 2 - bmp.getWidth() / 2, 10, null);
                another.drawBitmap(headerBitmap1, 0, bmp.getHeight() + 20, null);
                another.drawBitmap(websiteBitmap, 0, bmp.getHeight() + headerBitmap1.getHeight() + viewBitmap.getHeight() + 20, null);
                another.drawBitmap(viewBitmap, 0, bmp.getHeight() + headerBitmap1.getHeight() + 20, null);
                another.drawBitmap(graphic, 0, bmp.getHeight() + 20, null);
            } else if (actionType == 8) {
                Bitmap createNewsHeaderBitmap = Utils.headerBitmap(getActivity(), canvas.getWidth(), Utils.convertDp2Pixels(getActivity(), 65), R.color.red_link,
                        R.color.gray_light, Utils.convertDp2Pixels(getActivity(), 45), getString(R.string.feed_cricket_news_title), Utils.convertDp2Pixels(getActivity(), 32), "");
                viewAnotherBitmap = Bitmap.createBitmap(viewBitmap.getWidth(),
                        viewBitmap.getHeight() + createNewsHeaderBitmap.getHeight() + bmp.getHeight() + websiteBitmap.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas another = new Canvas(viewAnotherBitmap);
                another.drawColor(ContextCompat.getColor(getActivity(), R.color.gray_light));
                another.drawBitmap(headerBitmap, 0, 0, null);
                another.drawBitmap(createNewsHeaderBitmap, 0, bmp.getHeight() + 20, null);
                another.drawBitmap(viewBitmap, 0, bmp.getHeight() + createNewsHeaderBitmap.getHeight() + 20, null);
                another.drawBitmap(websiteBitmap, 0, bmp.getHeight() + createNewsHeaderBitmap.getHeight() + viewBitmap.getHeight() + 30, null);
            } else if (actionType == 4 || actionType == 6 || actionType == 46) {
                Bitmap headerBitmap1 = Utils.headerBitmap(getActivity(), canvas.getWidth(), Utils.convertDp2Pixels(getActivity(), 100), R.color.white,
                        R.color.dark_bold_text, Utils.convertDp2Pixels(getActivity(), 65), getString(R.string.congratulations), Utils.convertDp2Pixels(getActivity(), 28), feedCategory);

                // congratsType 3 uses the green clap images instead of the default ones.
                if (congratsType == 3) {
                    bmpRightClap = BitmapFactory.decodeResource(getResources(), R.drawable.left_clap_green);
                    btnRightClapRotate = Utils.rotateBitmap(bmpRightClap);
                }

                viewAnotherBitmap = Bitmap.createBitmap(viewBitmap.getWidth(),
                        viewBitmap.getHeight() + bmp.getHeight() + websiteBitmap.getHeight() + headerBitmap1.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas another = new Canvas(viewAnotherBitmap);
                another.drawColor(Color.parseColor(feedCategory));
                another.drawBitmap(headerBitmap, 0, 0, null);
                another.drawBitmap(headerBitmap1, 0, bmp.getHeight() + 20, null);
                another.drawBitmap(bmpRightClap, 0, bmp.getHeight() + 20, null);
                another.drawBitmap(btnRightClapRotate, viewBitmap.getWidth() - Utils.convertDp2Pixels(getActivity(), 70), bmp.getHeight() + 20, null);
                another.drawBitmap(viewBitmap, 0, bmp.getHeight() + headerBitmap1.getHeight() + 20, null);
                another.drawBitmap(websiteBitmap, 0, bmp.getHeight() + viewBitmap.getHeight() + headerBitmap1.getHeight() + 20, null);
            } else {
                // Any other type just stacks logo, card and footer on white; the total height is
                // card plus logo plus footer.
                viewAnotherBitmap = Bitmap.createBitmap(viewBitmap.getWidth(),
                        viewBitmap.getHeight() + bmp.getHeight() + websiteBitmap.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas another = new Canvas(viewAnotherBitmap);
                another.drawColor(ContextCompat.getColor(getActivity(), R.color.white));
                another.drawBitmap(bmp, viewBitmap.getWidth() / 2 - bmp.getWidth() / 2, 10, null);
                another.drawBitmap(viewBitmap, 0, bmp.getHeight() + 20, null);
                another.drawBitmap(websiteBitmap, 0, bmp.getHeight() + viewBitmap.getHeight() + 20, null);
            }

            // For types 26 and 27 the layShare handler hid the view-tournament button before
            // capture; it is shown again here and in the catch block, so the button returns
            // whether or not rendering succeeds.
            if (actionType == 26 || actionType == 27) {
                if (newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, clickedPosition, R.id.btnViewTournament) != null) {
                    newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, clickedPosition, R.id.btnViewTournament).setVisibility(View.VISIBLE);
                }
            }
            return viewAnotherBitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
            if (actionType == 26 || actionType == 27) {
                if (newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, clickedPosition, R.id.btnViewTournament) != null) {
                    newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, clickedPosition, R.id.btnViewTournament).setVisibility(View.VISIBLE);
                }
            }
            return null;
        }
    }

    /**
     * Fetches sponsor cards and inserts them into feedItems at server-given positions; on error it
     * only refreshes the adapter.
     */
    public final void loadSponsorAds() {
        Call<JsonObject> getPerformanceCall = NorviRex.apiClient.getNewsfeedAdSponsor(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken());

        ApiCallManager.enqueue("get_", getPerformanceCall, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }

                if (errorResponse != null) {
                    Logger.d("Sponsor response err sponsor " + errorResponse);
                    if (getNewsFeedAdapter(NewsFeedFragment.this) != null) {
                        getNewsFeedAdapter(NewsFeedFragment.this).notifyDataSetChanged();
                    }
                } else {
                    try {
                        JSONArray responseArray = baseResponse.getJsonArray();
                        Logger.d("Sponsor response " + responseArray);
                        Gson gson = new Gson();

                        // Sponsors from an earlier response are dropped from the cache before
                        // parsing.
                        cachedFeedItems.clear();

                        if (responseArray != null && responseArray.length() > 0) {

                            for (int i = 0; i < responseArray.length(); i++) {
                                JSONObject feedObject = responseArray.getJSONObject(i);
                                MainNewsFeed newsFeedItem = new MainNewsFeed(getActivity(), feedObject);
                                newsFeedItem.setListItem(NewsFeedFragment.this);
                                // Rows whose item type is 0 are skipped, as in every other parser
                                // in this class.
                                if (newsFeedItem.getItemType() != 0) {
                                    cachedFeedItems.add(newsFeedItem);
                                }
                            }
                        }

                        // Each insertion shifts the rows after it, so later sponsor positions
                        // count earlier sponsors. Example: with stories present, positions 3 and 6
                        // become indices 4 and 7; if feedItems holds only 2 rows, both are
                        // appended instead.
                        if (cachedFeedItems.size() > 0) {
                            for (int i = 0; i < cachedFeedItems.size(); i++) {
                                // Sponsor positions shift by one when the stories row is present
                                int position = cachedFeedItems.get(i).getPosition() + (getStories(NewsFeedFragment.this) != null && getStories(NewsFeedFragment.this).size() > 0 ? 1 : 0);
                                // Positions beyond the end are appended; a position equal to the
                                // size is inserted there, which is also the end.
                                if (feedItems.size() < position) {
                                    feedItems.add(cachedFeedItems.get(i));
                                } else {
                                    feedItems.add(position, cachedFeedItems.get(i));
                                }
                                Logger.d("Addddd ----  sponsor " + position);
                            }
                        }
                        if (getNewsFeedAdapter(NewsFeedFragment.this) != null) {
                            getNewsFeedAdapter(NewsFeedFragment.this).notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (getNewsFeedAdapter(NewsFeedFragment.this) != null) {
                            getNewsFeedAdapter(NewsFeedFragment.this).notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    public boolean isLoadMore;

    public String feedFilter;

    public long lastFeedTime;

    public long pageTimestamp;

    public int feedPosition;

    public int storyPosition;

    public String promoCode;

        /**
         * loadMoreFeedAfterStory true chains into a pull-refresh feed request; false only settles
         * the loading state through updateLoadingState.
         */
        public final void loadStories(boolean loadMoreFeedAfterStory) {
        // Releasing the shared player resets mCurPos to -1, so after the reload setActive starts
        // fresh on whichever row is visible.
        if (mVideoView != null) {
            releaseVideo();
        }
        ApiCallManager.enqueue("get_stories",NorviRex.apiClient.getStoriesData(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken()),new CallbackAdapter(){
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if(!isAdded()) return;
                // A failed stories call still continues the same chain with an empty storyList.
                if(errorResponse!=null) {
                    Logger.d("err " + errorResponse);
                    NewsFeedFragment.getStories(NewsFeedFragment.this).clear();
                    if (loadMoreFeedAfterStory) {
                        getNewsFeedApi(null,null, true);
                    } else {
                        NewsFeedFragment.updateLoadingState(NewsFeedFragment.this, true, true);
                    }
                    return;
                }
                Logger.d("stories response " + baseResponse);

                try {
                    // Each story is mapped by Gson, then its raw data field, object or array, is
                    // copied in as a JSON string.
                    JSONArray jsonArray = baseResponse.getJsonArray();
                    Gson gson = new Gson();
                    NewsFeedFragment.getStories(NewsFeedFragment.this).clear();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            StoryHome storyHome = gson.fromJson(jsonArray.optJSONObject(i).toString(), StoryHome.class);

                            // Type codes outside 1 to 25, and codes 5 and 7, are dropped. Example:
                            // codes [3, 5, 26, 7, 21] keep only 3 and 21.
                            if (jsonArray.optJSONObject(i).optJSONObject("data") != null) {
                                storyHome.setData(jsonArray.optJSONObject(i).optJSONObject("data").toString());
                            } else if (jsonArray.optJSONObject(i).optJSONArray("data") != null) {
                                storyHome.setData(jsonArray.optJSONObject(i).optJSONArray("data").toString());
                            }


                            // keep only the supported story types
                            if (storyHome.getTypeCode() > 0 && storyHome.getTypeCode() != 7 && storyHome.getTypeCode() != 5 && storyHome.getTypeCode() <= 25) {
                                NewsFeedFragment.getStories(NewsFeedFragment.this).add(storyHome);
                            }
                        }
                        // Sorts by isViewed ascending, so unviewed stories (0) come first; the
                        // sort is stable, so each group keeps server order.
                        Collections.sort(NewsFeedFragment.getStories(NewsFeedFragment.this), new Comparator<StoryHome>() {
                            @Override
                            public int compare(StoryHome lhs, StoryHome rhs) {
                                return lhs.isViewed() - rhs.isViewed();
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after success and after a caught JSONException alike, so the chain
                // always continues.
                if (loadMoreFeedAfterStory) {
                    getNewsFeedApi(null, null,true);
                } else {
                    NewsFeedFragment.updateLoadingState(NewsFeedFragment.this, true, true);
                }
            }
        });
    }

    /**
     * Asks the server whether the match is live (1), upcoming (2) or completed (3) and opens the
     * matching screen; openForInsightPro picks the insights screens instead of the scoreboard or
     * info screen. Any other type opens nothing.
     */
    public final void openMatchByType(int matchId, boolean openForInsightPro) {
        ApiCallManager.enqueue("get_match_type",NorviRex.apiClient.getMatchType(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), matchId),new CallbackAdapter(){
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded())
                    return;
                // Errors are only logged; nothing opens.
                if (errorResponse != null) {
                    Logger.d("err "+errorResponse);
                    return;
                }
                JsonElement responseObject = (JsonObject) baseResponse.getData();
                Logger.d( "JSON match Type" + responseObject);
                try {

                    JSONObject data = new JSONObject(responseObject.toString());

                    int matchType = data.getInt("type");
                    NorviRex.getApp().getCurrentUser();
                    if (matchType == 1) {//live
                        if (openForInsightPro) {
                            Intent intentLiveMatchInsight = new Intent(getActivity(), LiveMatchInsightsActivityKt.class);
                            intentLiveMatchInsight.putExtra("match_id", matchId);
                            intentLiveMatchInsight.putExtra("pro_from_tag", "Feed");
                            startActivity(intentLiveMatchInsight);
                            Utils.activityChangeAnimationSlide(getActivity(), true);
                        } else {

                            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                            intent.putExtra("showHeroes", false);
                            intent.putExtra("fromMatch", true);
                            intent.putExtra("match_id", matchId);
                            intent.putExtra("extra_from_notification", true);
                            startActivity(intent);
                            Utils.activityChangeAnimationSlide(getActivity(), true);
                        }

                    } else if (matchType == 2) {//upcoming
                        if (openForInsightPro) {
                            Intent intentM = new Intent(getActivity(), UpcomingMatchInsightsActivityKt.class);
                            intentM.putExtra("match_id", matchId);
                            intentM.putExtra("pro_from_tag", "Feed");
                            startActivity(intentM);
                            Utils.activityChangeAnimationSlide(getActivity(), true);
                        } else {
                            Intent upComingInfoIntent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                            upComingInfoIntent.putExtra("matchId", matchId);
                            upComingInfoIntent.putExtra("from_notification", true);
                            startActivity(upComingInfoIntent);
                            Utils.activityChangeAnimationSlide(getActivity(), true);
                        }
                    } else if (matchType == 3) {// completed
                        if (openForInsightPro) {
                            Intent intentLiveMatchInsight = new Intent(getActivity(), PastMatchInsightActivityKT.class);
                            intentLiveMatchInsight.putExtra("match_id", matchId);
                            intentLiveMatchInsight.putExtra("pro_from_tag", "Feed");
                            startActivity(intentLiveMatchInsight);
                            Utils.activityChangeAnimationSlide(getActivity(), true);
                        } else {

                            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                            intent.putExtra("showHeroes", true);
                            intent.putExtra("fromMatch", true);
                            intent.putExtra("match_id", matchId);
                            intent.putExtra("extra_from_notification", true);
                            startActivity(intent);

                            Utils.activityChangeAnimationSlide(getActivity(), true);
                        }

                    }

                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        });

    }

    /**
     * Guests get the popup. Pro users on trial (pref_is_trial_pro 1) go to the go-pro screen with
     * promoCode; other pro users go to the pro landing with isUpgradePlan. Non-pro users go to
     * go-pro with type "player" and their own user id, not proFromType.
     */
    public void openProScreen(String proFrom, String proFromType, boolean isUpgradePlan) {
        if (NorviRex.getApp().isGuestUser()) {
            Utils.openGusetUserPopup(getActivity());
        } else {

            if (NorviRex.getApp().getCurrentUser().getIsPro() == 1) {
                if (PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("pref_is_trial_pro") == 1) {
                    Intent proLandingIntent = new Intent(getActivity(), GoProActivityKt.class);
                    proLandingIntent.putExtra("insights_promo_code", promoCode);
                    proLandingIntent.putExtra("pro_from_tag", proFrom);
                    proLandingIntent.putExtra("isProFromType", proFromType);
                    startActivity(proLandingIntent);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                } else {
                    Intent intent;

                    intent = new Intent(getActivity(), ProLandingScreenActivityKt.class);
                    intent.putExtra("pro_from_tag", proFrom);
                    intent.putExtra("is_upgrade_plan", isUpgradePlan);
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                }

            } else {
                //not pro
                Intent proLandingIntent = new Intent(getActivity(), GoProActivityKt.class);
                proLandingIntent.putExtra("insights_promo_code", promoCode);
                proLandingIntent.putExtra("pro_from_tag", proFrom);
                proLandingIntent.putExtra("isProFromType", "player");
                proLandingIntent.putExtra("isProFromTypeId", NorviRex.getApp().getCurrentUser().getUserId());
                startActivity(proLandingIntent);
                Utils.activityChangeAnimationSlide(getActivity(), true);

            }
        }
    }

    /**
     * id is a match id; callers pass it only when it is above 0. Pro users not on trial skip the
     * promo and open that match's insights through openMatchByType.
     */
    public void openProPromoForUser(int id,String proFrom, String proFromType) {
        if (NorviRex.getApp().isGuestUser()) {
            Utils.openGusetUserPopup(getActivity());
        } else {
            if (NorviRex.getApp().getCurrentUser().getIsPro() == 1) {
                if (PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("pref_is_trial_pro") == 1) {
                    Intent proLandingIntent = new Intent(getActivity(), GoProActivityKt.class);
                    proLandingIntent.putExtra("insights_promo_code", promoCode);
                    proLandingIntent.putExtra("pro_from_tag", proFrom);
                    proLandingIntent.putExtra("isProFromType", proFromType);
                    proLandingIntent.putExtra("isProFromTypeId", id);
                    startActivity(proLandingIntent);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                } else {
                    openMatchByType(id, true);
                }

            } else {
                //not pro
                Intent proLandingIntent = new Intent(getActivity(), GoProActivityKt.class);
                proLandingIntent.putExtra("insights_promo_code", promoCode);
                proLandingIntent.putExtra("pro_from_tag", proFrom);
                proLandingIntent.putExtra("isProFromType", proFromType);
                proLandingIntent.putExtra("isProFromTypeId", id);
                startActivity(proLandingIntent);
                Utils.activityChangeAnimationSlide(getActivity(), true);

            }
        }
    }

    /**
     * Routes a banner media item by its redirect type. Most types also require a non-zero redirect
     * id; OFFER_POST, GROUND, marketplace_brand, ch_shots and RR_CRICKET_STAR do not. Anything
     * else goes to openFeedAction with the card's data subtype and source.
     */
    public final void openMediaRedirect(Media m, String source, MainNewsFeed mainNewsFeed) {
        if (m.getRedirectType().equalsIgnoreCase("player") && m.getRedirectId() != 0) {
            Intent profileActivity = new Intent(getActivity(), PlayerProfileActivity.class);
            // myProfile is true only for a signed-in user whose own id equals the redirect id;
            // guests always get false.
            if (NorviRex.getApp().isGuestUser()) {
                profileActivity.putExtra("myProfile", false);
            } else {
                if (m.getRedirectId() == NorviRex.getApp().getCurrentUser().getUserId()) {
                    profileActivity.putExtra("myProfile", true);
                } else {
                    profileActivity.putExtra("myProfile", false);
                }
            }
            profileActivity.putExtra("playerId", m.getRedirectId());
            startActivity(profileActivity);
            Utils.activityChangeAnimationSlide(getActivity(), true);

        } else if (m.getRedirectType().equalsIgnoreCase("player_state") && m.getRedirectId() != 0) {
            // player_state, player_awards and player_badges repeat the player branch with
            // positions 1, 2 and 3.
            Intent profileActivity = new Intent(getActivity(), PlayerProfileActivity.class);
            if (NorviRex.getApp().isGuestUser()) {
                profileActivity.putExtra("myProfile", false);
            } else {
                if (m.getRedirectId() == NorviRex.getApp().getCurrentUser().getUserId()) {
                    profileActivity.putExtra("myProfile", true);
                } else {
                    profileActivity.putExtra("myProfile", false);
                }
            }
            profileActivity.putExtra("position", 1);
            profileActivity.putExtra("playerId", m.getRedirectId());
            startActivity(profileActivity);
            Utils.activityChangeAnimationSlide(getActivity(), true);

        } else if (m.getRedirectType().equalsIgnoreCase("player_awards") && m.getRedirectId() != 0) {
            Intent profileActivity = new Intent(getActivity(), PlayerProfileActivity.class);
            if (NorviRex.getApp().isGuestUser()) {
                profileActivity.putExtra("myProfile", false);
            } else {
                if (m.getRedirectId() == NorviRex.getApp().getCurrentUser().getUserId()) {
                    profileActivity.putExtra("myProfile", true);
                } else {
                    profileActivity.putExtra("myProfile", false);
                }
            }
            profileActivity.putExtra("position", 2);
            profileActivity.putExtra("playerId", m.getRedirectId());
            startActivity(profileActivity);
            Utils.activityChangeAnimationSlide(getActivity(), true);

        } else if (m.getRedirectType().equalsIgnoreCase("player_badges") && m.getRedirectId() != 0) {
            Intent profileActivity = new Intent(getActivity(), PlayerProfileActivity.class);
            if (NorviRex.getApp().isGuestUser()) {
                profileActivity.putExtra("myProfile", false);
            } else {
                if (m.getRedirectId() == NorviRex.getApp().getCurrentUser().getUserId()) {
                    profileActivity.putExtra("myProfile", true);
                } else {
                    profileActivity.putExtra("myProfile", false);
                }
            }
            profileActivity.putExtra("position", 3);
            profileActivity.putExtra("playerId", m.getRedirectId());
            startActivity(profileActivity);
            Utils.activityChangeAnimationSlide(getActivity(), true);

        } else if (m.getRedirectType().equalsIgnoreCase("team") && m.getRedirectId() != 0) {
            Intent intentTeam = new Intent(getActivity(), TeamDetailProfileActivity.class);
            intentTeam.putExtra("teamId", String.valueOf(m.getRedirectId()));
            startActivity(intentTeam);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (m.getRedirectType().equalsIgnoreCase("team_challenge_match") && m.getRedirectId() != 0) {
            Intent intentTeam = new Intent(getActivity(), TeamDetailProfileActivity.class);
            intentTeam.putExtra("teamId", String.valueOf(m.getRedirectId()));
            intentTeam.putExtra("isArrangeMatch", true);
            startActivity(intentTeam);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (m.getRedirectType().equalsIgnoreCase("tournament") && m.getRedirectId() != 0) {
            Intent intentTournament = new Intent(getActivity(), TournamentMatchesActivity.class);
            intentTournament.putExtra("tournamentId", m.getRedirectId());
            startActivity(intentTournament);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (m.getRedirectType().equalsIgnoreCase("match") && m.getRedirectId() != 0) {
            openMatchByType(m.getRedirectId(), false);
        } else if (m.getRedirectType().equalsIgnoreCase("marketpost") && m.getRedirectId() != 0) {
            Intent intentMarketDetail = new Intent(getActivity(), MarketPlacePostDetailActivity.class);
            intentMarketDetail.putExtra("market_place_id", m.getRedirectId());
            startActivity(intentMarketDetail);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if ((m.getRedirectType().equalsIgnoreCase("association") || m.getRedirectType().equalsIgnoreCase("club")) && m.getRedirectId() != 0) {

            Intent intentMarketDetail = new Intent(getActivity(), AssociationDetailActivity.class);
            intentMarketDetail.putExtra("association_id", String.valueOf(m.getRedirectId()));
            startActivity(intentMarketDetail);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (m.getRedirectType().equalsIgnoreCase("tournament_organiser") && m.getRedirectId() != 0) {
            Intent intentTournamentOrgDetail = new Intent(getActivity(), TournamentOrganizersDetailsActivityKt.class);
            intentTournamentOrgDetail.putExtra("ecosystemId", m.getRedirectId());
            startActivity(intentTournamentOrgDetail);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (m.getRedirectType().equalsIgnoreCase("LIVE_STREAM_PROVIDER") && m.getRedirectId() != 0) {
            Intent intentLiveStreamProviderDetail = new Intent(getActivity(), LiveStreamProviderDetailsActivityKt.class);
            intentLiveStreamProviderDetail.putExtra("ecosystemId", m.getRedirectId());
            startActivity(intentLiveStreamProviderDetail);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (m.getRedirectType().equalsIgnoreCase("OTHER_SERVICE_PROVIDER") && m.getRedirectId() != 0) {
            Intent intentServiceProviderDetail = new Intent(getActivity(), OtherServiceProviderDetailsActivityKt.class);
            intentServiceProviderDetail.putExtra("ecosystemId", m.getRedirectId());
            startActivity(intentServiceProviderDetail);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (m.getRedirectType().equalsIgnoreCase("NEWS") && m.getRedirectId() != 0) {
            Intent intentNewsDetail = new Intent(getActivity(), NewsDetailActivity.class);
            intentNewsDetail.putExtra("newsId", m.getRedirectId());
            startActivity(intentNewsDetail);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (m.getRedirectType().equalsIgnoreCase("OFFER_POST")) {
            // The media item's coupon becomes promoCode, which openProScreen passes to the go-pro
            // screen.
            this.promoCode = m.getCouponCode();
            openProScreen("OFFER_POST", "", false);
        } else if (m.getRedirectType().equalsIgnoreCase("GROUND")) {
            Intent intentGroundDetail = new Intent(getActivity(), BookGroundDetailActivity.class);
            intentGroundDetail.putExtra("groundId", m.getRedirectId());
            intentGroundDetail.putExtra("title", "");
            startActivity(intentGroundDetail);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (m.getRedirectType().equalsIgnoreCase("marketplace_brand")) {
            Intent intentMarketDetail = new Intent(getActivity(), MarketBrandDetailsActivityKt.class);
            intentMarketDetail.putExtra("market_place_brand_id", m.getRedirectId());
            startActivity(intentMarketDetail);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (m.getRedirectType().equalsIgnoreCase("ch_shots")) {
            Intent intentShotsPlayer = new Intent(getActivity(), ShotsPlayerActivity.class);
            intentShotsPlayer.putExtra("extra_shot_video_id", m.getRedirectIdString());
            startActivity(intentShotsPlayer);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (m.getRedirectType().equalsIgnoreCase("RR_CRICKET_STAR")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent intentShotsPlayer = new Intent(getActivity(), CricketStarLandingActivityKt.class);
                intentShotsPlayer.putExtra("isFromSource", "FEED_BANNER");
                startActivity(intentShotsPlayer);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            } else {
                Utils.openGusetUserPopup(getActivity());
            }
        } else {
            openFeedAction(mainNewsFeed.getDataSubType(), source, mainNewsFeed);
        }
    }

    /**
     * Empty links do nothing; links without http or www dial, store links open directly, and web
     * links open in the browser, behind a disclaimer when the card asks for one.
     */
    public final void openFeedLink(final String link, final MainNewsFeed mainNewsFeed) {
        if (Utils.isEmptyString(link)) {
            return;
        }

        // a link without a web address is treated as a phone number
        if (!link.contains("http") && !link.contains("www")) {
            // The dialog's confirm button dials and cancel only tracks; for item type 30 both
            // report the choice through sendFeedAction, where only FEED_CALL_YES sets is_called.
            View.OnClickListener addClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == com.norvirex.andhra.R.id.btnAction) {
                        if (mainNewsFeed.getItemType() == 30) {
                            NewsFeedFragment.trackFeedView(NewsFeedFragment.this, mainNewsFeed.getId(), "FEED_CALL_YES", mainNewsFeed);
                        }
                        try {
                            // ACTION_DIAL only fills in the dialer, so no call permission is
                            // needed; devices without a dialer throw and get the not-supported
                            // error bar.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + link));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            CommonUtilsKt.showBottomErrorBar(getActivity(), getString(com.norvirex.norvirex.R.string.error_device_not_supported));
                        }
                    } else if (id == com.norvirex.andhra.R.id.btnCancel) {
                        if (mainNewsFeed.getItemType() == 30) {
                            NewsFeedFragment.trackFeedView(NewsFeedFragment.this, mainNewsFeed.getId(), "FEED_CALL_NO", mainNewsFeed);
                        }
                    }
                }
            };

            Utils.showAlertNew(getActivity(), getString(com.norvirex.norvirex.R.string.call_now), getString(com.norvirex.norvirex.R.string.title_call_person), "", true, 3, getString(com.norvirex.norvirex.R.string.yes_i_am_sure), getString(com.norvirex.norvirex.R.string.btn_cancel), addClickListener, false);

        } else {
            // Store links skip the disclaimer and the default browser check.
            if (link.contains("play.google")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(intent);
                return;
            }

            // With the disclaimer on, the browser opens only from the dialog's action button.
            if (mainNewsFeed.getIsDisclaimerEnabled() == 1) {
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == com.norvirex.andhra.R.id.btnAction) {
                            openDefaultAppBrowser(link);
                        }

                    }
                };
                Utils.showAlertNew(getActivity(), mainNewsFeed.getDisclaimerTitle(), mainNewsFeed.getDisclaimerDesc(), "", true, 3, mainNewsFeed.getDisclaimerBtnText(), "", clickListener, false);
            } else {

                openDefaultAppBrowser(link);
            }
        }
    }

    /**
     * First feed page JSON as cached in preferences; loadCachedFeed reads it, and getNewsFeedApi
     * tells the server whether it is empty.
     */
    public String cachedFeedJson;

    public String searchKeyword;

    /**
     * Opens sign-up and finishes the host activity, so the feed is not left beneath it.
     */
    @OnClick(R.id.btnLogin)
    public void btn_Login(View view) {
        startActivity(new Intent(getActivity(), SignUpActivity.class));
        getActivity().finish();
        Utils.activityChangeAnimationSlide(getActivity(), true);
    }

    public final void openProfileCamera() {
        // Clearing the stored path before the camera opens means updateProfileImage on resume sees
        // only a path saved by this new pick.
        PreferenceUtil.getInstance(getActivity(), AppConstants.CAMERA_PREF).putString(AppConstants.KEY_PROFILE_IMAGE_PATH, "");
        CameraManager.getInst().openCamera(getActivity());
    }

    /**
     * Reloads stories and then the feed when nothing is cached or the new-feed card is hidden;
     * otherwise the listed cache stays.
     */
    public void checkAndUpdateNewsFeedData() {
        if (!isAdded())
            return;
        if (Utils.isEmptyString(cachedFeedJson) || cvNewFeed.getVisibility() == View.GONE)
            loadStories(true);
    }

    /**
     * Opens the camera only when permissions are already held; otherwise the permission result
     * handler opens it.
     */
    public final void checkAndOpenCamera() {
        if (checkAndRequestPermissions()) {
            openProfileCamera();
        }
    }

    /**
     * Logs a card action event with the card's title, id, types and sponsored flag; failures are
     * swallowed.
     */
    public final void logFeedCardAction(String actionType, MainNewsFeed item) {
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

    /**
     * Sends a single sponsored event with one flag set by action name. Example: NEWS_FEED_VIEW
     * gives is_viewed 1, is_clicked 0, is_called 0; FEED_CALL_NO sets all three to 0.
     */
    public final void sendFeedAction(String id, String action, MainNewsFeed item) {
        JsonObject params = new JsonObject();
        params.addProperty("id", id);
        params.addProperty("is_viewed", action.equalsIgnoreCase("NEWS_FEED_VIEW") ? 1 : 0);
        params.addProperty("is_clicked", action.equalsIgnoreCase("NEWS_FEED_CLICK") ? 1 : 0);
        params.addProperty("is_called", action.equalsIgnoreCase("FEED_CALL_YES") ? 1 : 0);

        Logger.d("request " + params);
        recordSponsoredClick(params);
    }

    /**
     * Abandoned or walkover matches open the scorecard only if some innings exist, otherwise the
     * match info screen; other matches open the scorecard as live when type is 1.
     */
    public final void openMatchScoreboard(NewsFeed.Match match) {
        // when match in abandoned or walkover then also open scorecard
        if (match.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) || match.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {
            if ((match.getTeamAInnings() != null && match.getTeamAInnings().size() > 0) || (match.getTeamBInnings() != null && match.getTeamBInnings().size() > 0)) {
                Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);
                intent.putExtra("fromMatch", true);

                // The batting-first team fills the team1 and teamId_A slots. Example:
                // batting-first id 12 equal to team B's id puts team B first, with its logo as
                // team_A_logo.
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
        // One slide animation covers every branch above.
        Utils.activityChangeAnimationSlide(getActivity(), true);
    }

    /**
     * Same decision as openMatchScoreboard, but teams keep their A/B order and the match-info
     * branch starts without the slide animation.
     */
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
     * Rebinds the rows just before and after position, within bounds. Example: position 0 with
     * three rows rebinds only row 1.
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

    /**
     * position is the index inside the suggested-player list and pos the row index;
     * onRemovePlayerClick swaps its arguments into this order.
     */
    public final void removeSuggestedPlayer(int type, Player item, int position, int pos) {
        PlayerIdRequest playerIdRequest = new PlayerIdRequest(String.valueOf(item.getPkPlayerId()));
        ApiCallManager.enqueue("follow-player", NorviRex.apiClient.removeCricketerYouMayKnow(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), playerIdRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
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

                    // Only for type 10, and only while the list still holds an entry at position,
                    // so a late or repeated response cannot remove a different player.
                    if (type == 10 && NewsFeedFragment.getAdapter(NewsFeedFragment.this).getData() != null && NewsFeedFragment.getAdapter(NewsFeedFragment.this).getData().get(pos).getSuggestedPlayerList() != null && NewsFeedFragment.getAdapter(NewsFeedFragment.this).getData().get(pos).getSuggestedPlayerList().size() > position) {

                        NewsFeedFragment.getAdapter(NewsFeedFragment.this).getData().get(pos).getSuggestedPlayerList().remove(position);
                        if (NewsFeedFragment.getAdapter(NewsFeedFragment.this).getData().get(pos).getPlayerAdapter() != null) {
                            NewsFeedFragment.getAdapter(NewsFeedFragment.this).getData().get(pos).getPlayerAdapter().notifyItemRemoved(position);
                        }

                        // drop the whole card once its last suggested player is gone
                        if (NewsFeedFragment.getAdapter(NewsFeedFragment.this).getData().get(pos).getSuggestedPlayerList().size() == 0) {
                            NewsFeedFragment.getAdapter(NewsFeedFragment.this).getData().remove(pos);
                            NewsFeedFragment.getAdapter(NewsFeedFragment.this).notifyItemRemoved(pos);
                        }
                    }
                }
            }
        });
    }

    /**
     * Callers must make sure mVideoView exists; this also leaves full screen and marks no row as
     * playing.
     */
    public final void releaseVideo() {
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        mCurPos = -1;
    }

    /**
     * The server action is chosen from the card's current state: bookmarked cards send unbookmark,
     * others bookmark.
     */
    public final void toggleBookmark(MainNewsFeed mainNewsFeed, final int position, final View v) {
        Logger.d("is like " + mainNewsFeed.getIsLike());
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

                        // The row at position is patched when the response arrives, so position
                        // must still point to the same row then.
                        NewsFeedFragment.getAdapter(NewsFeedFragment.this).getData().get(position).setIsBookMark(mainNewsFeed.getIsBookMark() == 1 ? 0 : 1);
                        NewsFeedFragment.getAdapter(NewsFeedFragment.this).getData().get(position).setViewSavedCollection(mainNewsFeed.getIsBookMark() == 1 ? true : false);
                        NewsFeedFragment.getAdapter(NewsFeedFragment.this).notifyItemChanged(position);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * action is like, unlike or one of the reaction names; the row at position is patched only
     * after the server accepts it.
     */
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
                        // Unlike subtracts one; switching from an existing reaction keeps the
                        // total; a first reaction adds one. Example: total 10 with a like already
                        // set and action love stays 10; with no reaction, like makes 11.
                        NewsFeedFragment.getAdapter(NewsFeedFragment.this).getData().get(position).setTotalReaction(action.equalsIgnoreCase("unlike") ? mainNewsFeed.getTotalReaction() - 1 : (Utils.isFeedReacted(mainNewsFeed) ? mainNewsFeed.getTotalReaction() : mainNewsFeed.getTotalReaction() + 1));
                        // Exactly one flag matches the action and the rest become 0; unlike clears
                        // them all.
                        NewsFeedFragment.getAdapter(NewsFeedFragment.this).getData().get(position).setIsLike(action.equalsIgnoreCase("like") ? 1 : 0);
                        NewsFeedFragment.getAdapter(NewsFeedFragment.this).getData().get(position).setIsLove(action.equalsIgnoreCase("love") ? 1 : 0);
                        NewsFeedFragment.getAdapter(NewsFeedFragment.this).getData().get(position).setIsRespect(action.equalsIgnoreCase("respect") ? 1 : 0);
                        NewsFeedFragment.getAdapter(NewsFeedFragment.this).getData().get(position).setIsWellplay(action.equalsIgnoreCase("wellplay") ? 1 : 0);
                        NewsFeedFragment.getAdapter(NewsFeedFragment.this).getData().get(position).setIsWow(action.equalsIgnoreCase("wow") ? 1 : 0);
                        NewsFeedFragment.getAdapter(NewsFeedFragment.this).getData().get(position).setIsSad(action.equalsIgnoreCase("sad") ? 1 : 0);
                        NewsFeedFragment.getAdapter(NewsFeedFragment.this).notifyItemChanged(position);

                        // Logs the card action as Like, whatever the reaction was.
                        NewsFeedFragment.showFeedOptions(NewsFeedFragment.this, "Like", mainNewsFeed);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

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

    /**
     * Flips the tournament's follow state on the server; pos is the row index and index the
     * tournament's place in that row's list.
     */
    public final void toggleTournamentFavorite(TournamentModel item, int pos, int index) {
        // The request carries the flipped state, 0 when already following and 1 otherwise, and
        // that value is copied into the row on success.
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
                        // The success bar, analytics event and notification nudge run only when
                        // following, not when unfollowing.
                        if (request.isFavourite == 1) {
                            CommonUtilsKt.showBottomSuccessBar(getActivity(), "", jsonObject.optString("message"));

                            try {
                                FirebaseHelper firebaseHelper = FirebaseHelper.getInstance(getActivity());
                                firebaseHelper.logEvent("global_follow_click", "destination", "tournament", "destinationId", String.valueOf(request.tournamentId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (Utils.isNotificationNudge(getActivity()))
                                NewsFeedFragment.showFeedSubtitle(NewsFeedFragment.this, item.getName());
                        }
                        NewsFeedFragment.getAdapter(NewsFeedFragment.this).getData().get(pos).getTournamentsList().get(index).setIsFavourite(request.isFavourite);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the batched view and click events in one request body.
     */
    public final void sendFeedViewClicks(ArrayList<NewsfeedViewClick> list) {
        JSONArray jArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            jArray.put(list.get(i).getJSON());
        }

        Logger.json(jArray.toString());
        // The Gson array is built before the call is queued, so the caller may clear its list
        // right after this returns.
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

    /**
     * Counts shares in this fragment; together with currentPosition, the count of reactions, it
     * enables the rating prompt once both reach 2.
     */
    public int lastItemCount;

    /**
     * Gate for load more: cleared at the start of every feed request and set only after a response
     * is parsed.
     */
    public boolean hasNextPage;

    public int feedCount;

    public int currentPosition;

    public String feedTypeFilter;

    public int childCount;

    /**
     * Hides the empty view, or shows it with the given text, no image or detail, and a button that
     * switches the host to the all-matches tab.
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
     * Shows the cached first page when there is one. Without a cache, a network-driven call
     * (isNetworkCall) shows the empty state, and any other call fetches the first page.
     */
    public final void loadCachedFeed(boolean isNetworkCall, boolean isFollowTabChange) {

        //for news feed from cache
        cachedFeedJson = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getString("pref_news_feed_data");

        // Rows are appended to feedItems as they stand, so callers reach here only while no
        // adapter exists yet (see updateLoadingState).
        if (!Utils.isEmptyString(cachedFeedJson)) {
            recyclerViewNewsFeed.setVisibility(View.VISIBLE);
            emptyViewVisibility(false, "");
            try {

                JSONArray newsfeed = new JSONArray(cachedFeedJson);
                Logger.d("old data " + newsfeed.toString());
                for (int i = 0; i < newsfeed.length(); i++) {
                    JSONObject jsonObject = newsfeed.getJSONObject(i);
                    MainNewsFeed feedItem = new MainNewsFeed(getActivity(), jsonObject);
                    feedItem.setListItem(this);

                    // Sponsored rows are left out, as in getNewsFeedApi; sponsor cards enter only
                    // through loadSponsorAds.
                    if (feedItem.getItemType() != 0) {
                        if (feedItem.getIsSponsored() == 0) {
                            feedItems.add(feedItem);
                        }
                    }
                }

                newsFeedAdapter = new NewsFeedAdapter(this, feedItems);
                recyclerViewNewsFeed.setAdapter(newsFeedAdapter);
                // The new-feed card appears with any cached page, inviting a reload.
                cvNewFeed.setVisibility(View.VISIBLE);
                // Both flags true is the path from updateLoadingState after stories arrive, so the
                // story row is added on top of the cached rows.
                if (isNetworkCall && isFollowTabChange) {
                    addStoryHeader(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (isNetworkCall) {
            // A network-driven call with no cache shows the empty state and starts no request.
            recyclerViewNewsFeed.setVisibility(View.GONE);
            emptyViewVisibility(true, getString(R.string.feed_blak_stat_msg));
        } else {
            getNewsFeedApi(null, null, false);
        }
    }

    /**
     * Posts a single sponsored view, click or call event; the response is only logged.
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
     * currentFeedId and pageReq are the next-page cursor and its date-time, both null for a first
     * page; isPullRefresh decides whether the response replaces the listed rows or is appended.
     */
    public void getNewsFeedApi(final Long currentFeedId, final Long pageReq, final boolean isPullRefresh) {

        if (!isAdded())
            return;

        // The full-screen spinner shows only while no adapter exists; later loads rely on the
        // swipe or load-more indicators.
        if (progressBar != null) {
            if (newsFeedAdapter == null) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
        // hasNextPage is cleared before every request and set again once a response is parsed.
        hasNextPage = false;

        // A pull refresh with no cursor clears isLoadingMore, so view tracking in
        // storeViewFeedData resumes.
        if (currentFeedId == null && pageReq == null && isPullRefresh) {
            isLoadingMore = false;
        }

        isLoading = true;


        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }


        // The new-feed card is hidden because this load brings the newer rows itself.
        if (isPullRefresh) {
            cvNewFeed.setVisibility(View.GONE);
        }

        // The last server date-time comes from preferences; 0 becomes null in the request below.
        pendingFeedId = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getLong("key_server_date_time", 0);
        emptyViewVisibility(false, "");

        Logger.d("cityId " + cityId);

        // Asks for 20 rows, passing the city, language, cursor, whether no cache exists and the
        // saved server time; sponsored rows in the response are still filtered out below.
        ApiCallManager.enqueue("get_news_feed", NorviRex.apiClient.getNewsFeedsMain(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), null, null, cityId, Utils.getAppGuideLanguage(getActivity()), currentFeedId, pageReq, 20, Utils.isEmptyString(cachedFeedJson), pendingFeedId == 0 ? null : pendingFeedId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                recyclerViewNewsFeed.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                headerView.setVisibility(View.GONE);

                // Errors reset the loading flags, turn paging back on and show the server message
                // except for code 1998; with no rows listed, updateLoadingState falls back to the
                // cache.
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

                    if (feedItems.size() == 0)
                        NewsFeedFragment.updateLoadingState(NewsFeedFragment.this, true, isPullRefresh);

                    return;
                }

                // Rows are parsed into a temporary list first, so a JSON failure leaves feedItems
                // untouched.
                ArrayList<MainNewsFeed> itemsTemp = new ArrayList<>();
                try {

                    JSONArray newsfeed = baseResponse.getJsonArray();

                    Logger.d(newsfeed.toString());

                    // The response's server date-time is kept in the field and in preferences for
                    // the next request.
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

                    // A null baseResponse (first load, onRefresh or scrollToTop) rebuilds
                    // everything: cache the raw page, replace the rows, create and attach a new
                    // adapter.
                    if (NewsFeedFragment.this.baseResponse == null) {
                        feedItems.clear();
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putString("pref_news_feed_data", newsfeed.toString());
                        NewsFeedFragment.this.baseResponse = baseResponse;
                        feedItems.addAll(itemsTemp);
                        NewsFeedFragment.setNewsFeedAdapter(NewsFeedFragment.this, new NewsFeedAdapter(NewsFeedFragment.this, feedItems));
                        // The stories may have come back before this page: their row heads it.
                        if (storyList.size() > 0) {
                            addStoryHeader(true);
                        }
                        // Stable ids are the rows' positions (NewsFeedAdapter.getItemId).
                        NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this).setHasStableIds(true);
                        NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this).setEnableLoadMore(true);
                        NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this).lifecycle = getLifecycle();
                        recyclerViewNewsFeed.setAdapter(NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this));
                        NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this).setOnLoadMoreListener(NewsFeedFragment.this, recyclerViewNewsFeed);

                        // Without page info there is nothing to page, so the load-more footer ends
                        // at once.
                        if (NewsFeedFragment.this.baseResponse != null && !NewsFeedFragment.this.baseResponse.hasPage()) {
                            NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this).loadMoreEnd(true);
                        }
                        if (isPullRefresh) {
                            NewsFeedFragment.updateHeaderVisibility(NewsFeedFragment.this, false);
                        }
                    } else {
                        // Later responses keep the adapter: a pull refresh replaces its data, a
                        // cursor load appends and completes the footer.
                        NewsFeedFragment.this.baseResponse = baseResponse;
                        if (isPullRefresh) {
                            NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this).getData().clear();
                            feedItems.clear();
                            feedItems.addAll(itemsTemp);
                            NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this).setNewData(feedItems);
                            NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this).setEnableLoadMore(true);
                            NewsFeedFragment.updateHeaderVisibility(NewsFeedFragment.this, false);
                        } else {
                            NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this).addData(itemsTemp);
                            NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this).loadMoreComplete();
                        }
                        // nextPage 0 marks the last page.
                        if (NewsFeedFragment.this.baseResponse != null && NewsFeedFragment.this.baseResponse.hasPage() && NewsFeedFragment.this.baseResponse.getPage().getNextPage() == 0) {
                            NewsFeedFragment.getNewsFeedAdapter(NewsFeedFragment.this).loadMoreEnd(true);
                        }
                    }
                    // Only a parsed response sets hasNextPage, which onLoadMoreRequested needs.
                    NewsFeedFragment.setLoadCompleted(NewsFeedFragment.this, true);
                    NewsFeedFragment.this.hasNextPage = true;

                    NewsFeedFragment.setRefreshing(NewsFeedFragment.this, false);

                    progressBar.setVisibility(View.GONE);


                } catch (JSONException e) {
                    // Both catch blocks stop the spinners and show a generic error without
                    // touching the listed rows.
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

                // Reached after success and after a caught parse failure; clears the swipe spinner
                // and isLoading so refresh and paging can run again.
                mSwipeRefreshLayout.setRefreshing(false);
                NewsFeedFragment.this.isLoading = false;
            }
        });
    }

    /**
     * Puts the story row (item type 38, id -1) at the top when stories exist, then fetches sponsor
     * cards; with no adapter yet, and stories present, nothing happens at all.
     */
    public final void addStoryHeader(boolean isFollowTabChange) {

        if (storyList.size() > 0) {
            MainNewsFeed feedItem = new MainNewsFeed();
            feedItem.setListItem(this);
            // The id -1 makes storeViewFeedData ignore this row.
            feedItem.setId("-1");
            feedItem.setItemType(38);
            feedItem.setStoryHomeArrayList(storyList);

            if (newsFeedAdapter != null) {
                // Replace the story row if it is already at the top, else insert it
                if (newsFeedAdapter.getData().size() > 0 && newsFeedAdapter.getData().get(0).getItemType() == 38) {
                    feedItems.set(0, feedItem);
                } else {
                    feedItems.add(0, feedItem);
                }
                Logger.d("Addddd ----  story");
                // Sponsors are fetched after the story row is in place, because loadSponsorAds
                // shifts their positions by one when stories exist.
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
     * position is passed on as the share layout code. Below API 23 or with write access already
     * held it shares at once; otherwise a dialog whose OK button requests permission with code
     * 102, and the result handler finishes the share.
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
     * Flips isAutoPlayEnabled and its icon. Example: true shows the unmute icon and becomes false.
     * The value goes to the adapter, and the row and its neighbours are rebound.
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
     * Positive opens notification settings; negative stores the current time under
     * key_last_notification_dialog_nudge_time.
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

        // Must run after onCreateView has set layoutManager, which both scroll callbacks and the
        // position getter below use.
        preloadManager = PreloadManager.getInstance(getActivity());

        recyclerViewNewsFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    // The scroll state is stored first; the calculator receives it from
                    // onScrolled.
                    NewsFeedFragment.setPlayingPosition(NewsFeedFragment.this, newState);
                    // Idle, not refreshing and with rows present, the calculator reselects the
                    // active row among those visible; exceptions here are swallowed.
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
                        // The visible count is last minus first plus one. Example: first 3 and
                        // last 5 gives 3.
                        NewsFeedFragment.getVisibilityCalculator(NewsFeedFragment.this).onScroll(NewsFeedFragment.getItemsPositionGetter(NewsFeedFragment.this), layoutManager.findFirstVisibleItemPosition(),
                                layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1,
                                NewsFeedFragment.getPlayingPosition(NewsFeedFragment.this));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Created after the listener is added, but before any scroll callback can run.
        itemsPositionGetter = new RecyclerViewItemPositionGetter(layoutManager, recyclerViewNewsFeed);

        // One looping, centre-cropped player with an orientation-locked controller serves all
        // video cards.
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
                    // Idle detaches the player from its card and records the row in mLastPos
                    // before marking none as playing.
                    case VideoView.STATE_IDLE:
                        Utils.removeViewFormParent(mVideoView);
                        mLastPos = mCurPos;
                        mCurPos = -1;
                        break;
                    // On completion the player leaves full screen and the list scrolls by
                    // childCount pixels.
                    case VideoView.STATE_PLAYBACK_COMPLETED:
                        Logger.d("Video Completed " + mCurPos);
                        mCurPos = -1;
                        if (mVideoView.isFullScreen()) {
                            mVideoView.stopFullScreen();
                        }

                        recyclerViewNewsFeed.smoothScrollBy(0, childCount);

                        break;
                }
            }
        });

    }

    /**
     * Later stores the current time as the new start and disables prompts; rate now also sets
     * don't-show-again before opening the store page.
     */
    public final void showRateUsDialog() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case com.norvirex.andhra.R.id.btnNegative:
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putLong(AppConstants.KEY_RATING_DATE_FISRT_LAUNCH, System.currentTimeMillis());
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, false);
                        break;

                    case com.norvirex.andhra.R.id.btnPositive:
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_DONT_SHOW, true);
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putLong(AppConstants.KEY_RATING_DATE_FISRT_LAUNCH, System.currentTimeMillis());
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, false);
                        Utils.rateApp(getActivity());
                        break;
                }
            }
        };

        Utils.ShowRateUsAlertCustom(getActivity(),R.drawable.rate_us_graphic, getString(R.string.rateus_title), getString(R.string.rate_us_msg), getString(R.string.rate_now), getString(R.string.btn_later), true, clickListener);
    }

    /**
     * Same nudge as for players, with the tournament name in the message.
     */
    public final void showNotificationNudgeDialog(String tournamentName) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case com.norvirex.andhra.R.id.btnNegative:
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putLong("key_last_notification_dialog_nudge_time", System.currentTimeMillis());
                        break;

                    case com.norvirex.andhra.R.id.btnPositive:
                        Utils.startNotiSettingsScreen(getActivity());
                        break;
                }
            }
        };

        Utils.ShowPermissionAlertCustom(getActivity(), R.drawable.ic_notification_nudge, getString(R.string.get_notified), getString(R.string.notification_nudge_msg_follow_tournament, tournamentName), getString(R.string.sure), getString(R.string.not_now), clickListener);
    }

    /**
     * Shows the rating dialog only when enabled and not suppressed: a week after the stored date,
     * or, when no date is stored, after more than 5 launches. Example: a stored date 8 days old
     * shows it; none stored with 6 launches also shows it.
     */
    public final void checkRatingPrompt() {
        Long dateFirstLaunch = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getLong(AppConstants.KEY_RATING_DATE_FISRT_LAUNCH, 0);
        boolean dontShowAgain = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getBoolean(AppConstants.KEY_RATING_DONT_SHOW, false);
        boolean isRatingEnable = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getBoolean(AppConstants.KEY_RATING_ENABLE, false);

        if (!dontShowAgain && isRatingEnable) {
            if (dateFirstLaunch > 0) {
                // ask again one week after the first launch
                if (System.currentTimeMillis() >= (dateFirstLaunch + 604800000L)) {
                    showRateUsDialog();
                }
            } else {
                int launchCount = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("key_app_launch");
                if (launchCount > 5) {
                    showRateUsDialog();
                }
            }
        }
    }

    /**
     * Show rate norvirex dialog
     */
    public final void showRateNorvirexDialog() {
        // Skipped while the host is finishing; the dialog receives the host's matchCount and
        // cannot be cancelled by back.
        if (!getActivity().isFinishing()) {
            FragmentManager fragmentManager = getChildFragmentManager();
            RateNorvirexFragment alertDialog = RateNorvirexFragment.newInstance("");
            Bundle bundle = new Bundle();
            bundle.putInt("match", ((NewsFeedActivity) getActivity()).matchCount);
            alertDialog.setArguments(bundle);
            alertDialog.setCancelable(false);
            alertDialog.show(fragmentManager, "fragment_alert");
        }
    }

    /**
     * Submit poll answer
     */
    public final void submitPollAnswer(final QuizModel quizData, final int position, final MainNewsFeed feedModel) {
        // The spinner is shown before the payload is built and hidden on any response.
        progressBar.setVisibility(View.VISIBLE);
        // Stays 0 unless some answer is marked answered; if several are, the last one wins.
        // Example: answers [a1, a2 answered, a3] send answer_id a2.
        int answerId = 0;
        JSONObject object = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            ArrayList<QuizQuestion> listQuestions = quizData.getListQuestions();

            // Only the first question is sent, as polls carry one.
            QuizQuestion question = listQuestions.get(0);
            JSONObject object1 = new JSONObject();
            object1.put("question_id", question.getQuestionId());
            object1.put("question", question.getQuestion());
            object1.put("photo", question.getPhoto());

            JSONArray jsonArray2 = new JSONArray();
            // Each answer entry repeats the question id, text and photo alongside its own fields.
            for (int j = 0; j < question.getListAnswers().size(); j++) {
                QuizAnswer quizAnswer = question.getListAnswers().get(j);
                JSONObject object2 = new JSONObject();
                object2.put("question_id", question.getQuestionId());
                object2.put("question", question.getQuestion());
                object2.put("photo", question.getPhoto());
                object2.put("answer", quizAnswer.getAnswer());
                object2.put("answer_id", quizAnswer.getAnswerId());
                object2.put("isCorrect", quizAnswer.getIsCorrect());
                object2.put("isAnswered", quizAnswer.getIsAnswered());
                if (quizAnswer.getIsAnswered() == 1) {
                    answerId = quizAnswer.getAnswerId();
                }
                jsonArray2.put(object2);
            }
            object1.put("answers", jsonArray2);
            jsonArray.put(object1);

            // A JSONException above leaves a partly filled object that is still sent.
            object.put("user_survey_id", quizData.getUserEngagementId());
            object.put("type", "POLL");
            object.put("answer_id", answerId);
            object.put("question_id", question.getQuestionId());

            object.put("answers", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.json(object.toString());

        Gson gson = new GsonBuilder().create();
        JsonObject myCustomFieldsObject = gson.fromJson(object.toString(), JsonObject.class);

        ApiCallManager.enqueue("submit-quiz_data", NorviRex.apiClient.submitQuizData(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), myCustomFieldsObject), new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                if (!isAdded()) return;

                progressBar.setVisibility(View.GONE);

                if (error != null) {
                    Logger.d("err " + error);
                } else {
                    JSONObject jsonObject = null;

                    try {
                        jsonObject = response.getJsonObject();
                        Logger.d("jsonObject " + jsonObject.toString());
                        // The response is parsed into a new quiz model that replaces the row's
                        // poll, and the row is rebound to show results.
                        QuizModel newQuizModel = new QuizModel(jsonObject, true, getActivity());

                        feedModel.setPollNew(newQuizModel);

                        getAdapter(NewsFeedFragment.this).getData().set(position, feedModel);
                        getAdapter(NewsFeedFragment.this).notifyItemChanged(position);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Handles OK results: 1 opens team selection, 9 (story screens) reloads stories, 6 (comment
     * screen) updates the row's comment, 60 (shortcuts) pulls a fresh feed; request 2 and other
     * codes do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("MatchesActivityonActivityResult frag " + requestCode);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RQ_TOURNAMENT_SELECTION) {

                int tournamentId = data.getIntExtra("tournament_id", 0);
                Intent intentFragment = new Intent(getActivity(), MyMatchTeamSelection.class);
                intentFragment.putExtra("MainActivity", true);
                intentFragment.putExtra("tournament_id", tournamentId);
                intentFragment.putExtra("activity_title", getString(R.string.title_teams));
                startActivity(intentFragment);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            } else if (requestCode == 2) {
                // no action for this request
            } else if (requestCode == 9) {
                // Stories reload only when row 0 is the story row with its avatar adapter;
                // exceptions are swallowed.
                try {
                    if (newsFeedAdapter.getData() != null && newsFeedAdapter.getData().get(0).getStoryHomeArrayList() != null
                            && newsFeedAdapter.getData().get(0).getStoryAvatarAdapterKt() != null) {
                        Logger.d("is refresh");
                        loadStories(false);
                    }
                } catch (Exception e) {

                }
            } else if (requestCode == 6) {
                if (data != null && data.getExtras() != null) {
                    int position = data.getExtras().getInt("position");
                    NewsfeedComment newsfeedComment = data.getExtras().getParcelable("extra_feed_comment");
                    if (newsfeedComment != null) {
                        // Tagged names become clickable spans; replies are converted too, but only
                        // when the top comment itself has tagged users.
                        if (newsfeedComment.getTaggedUsers().size() > 0) {
                            newsfeedComment.setComment(Utils.getClickableSpanText(newsfeedComment.getComment().toString(), newsfeedComment.getTaggedUsers()));
                            if (newsfeedComment.getComments().size() > 0) {
                                for (int i = 0; i < newsfeedComment.getComments().size(); i++) {
                                    NewsfeedComment comment = newsfeedComment.getComments().get(i);
                                    if (comment.getTaggedUsers().size() > 0) {
                                        comment.setComment(Utils.getClickableSpanText(comment.getComment().toString(), comment.getTaggedUsers()));
                                    }

                                    newsfeedComment.getComments().set(i, comment);
                                }
                            }
                        }
                        Logger.d("Result comment " + newsfeedComment.getComment());
                        MainNewsFeed mainNewsFeed = newsFeedAdapter.getData().get(position);
                        mainNewsFeed.setComment(newsfeedComment);
                        // The returned comment becomes the row's latest comment and the count
                        // grows by one; position is the row index sent to the comment screen.
                        mainNewsFeed.setTotalComment(mainNewsFeed.getTotalComment() + 1);
                        newsFeedAdapter.getData().set(position, mainNewsFeed);
                        newsFeedAdapter.notifyItemChanged(position);
                    }
                }
            } else if (requestCode == 60) {
                getNewsFeedApi(null, null, true);
            }
        }
    }

    /**
     * Opens the comment screen prefilled with the chosen suggestion; request code 6 lets
     * onActivityResult update the row afterwards.
     */
    @Override
    public void onAutoCommentSuggestionsItemClick(int position, MainNewsFeed data, String autoComment) {
        if (NorviRex.getApp().isGuestUser()) {
            Utils.openGusetUserPopup(getActivity());
        } else {
            try {
                FirebaseHelper.getInstance(getActivity()).logEvent("auto_comment", "cardtype", data.getType(), "cardtitle", data.getHeaderTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent i = new Intent(getActivity(), NewsFeedCommentActivity.class);
            i.putExtra("extra_auto_comment_data", data.getAutoCommentSuggestions());
            i.putExtra("extra_auto_comment", autoComment);
            i.putExtra("extra_post_feed_id", data.getId());
            i.putExtra("activity_title", data.getHeaderTitle());
            i.putExtra("position", position);
            i.putExtra(AppConstants.EXTRA_HIDE_KEYBOARD, false);
            startActivityForResult(i, 6);
            Utils.activityChangeAnimationBottom(getActivity(), true);
        }
    }

    /**
     * Binds views, sets up the list and swipe refresh, then loads stories and prepares the player;
     * the player setup must follow the layout manager it reads.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_news_feed, null);
        FirebaseHelper.getInstance(getActivity());
        ButterKnife.bind(this, mView);
        // Reads the city from the host activity's intent; 0 means none was given.
        cityId = getActivity().getIntent().getIntExtra("cityId", 0);
        // The else branch runs for guests when the intent supplied no city, so they get the saved
        // pref_city_id.
        if (cityId == 0 && !NorviRex.getApp().isGuestUser())
            cityId = NorviRex.getApp().getCurrentUser().getCityId();
        else if (cityId == 0)
            cityId = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("pref_city_id");

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.GONE);

        // set city info as user properties
        if (!NorviRex.getApp().isGuestUser()) {
            User user = NorviRex.getApp().getCurrentUser();
            FirebaseHelper.getInstance(getActivity()).setUserProperty("City", NorviRex.getApp().database.getCityFromId(user.getCityId()));
        } else {
            FirebaseHelper.getInstance(getActivity()).setUserProperty("City", NorviRex.getApp().database.getCityFromId(PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("pref_city_id")));
        }

        // With no item animator, the frequent notifyItemChanged calls rebind rows without a change
        // animation.
        recyclerViewNewsFeed.setItemAnimator(null);
        layoutManager = new CustomLayoutManager(getActivity());

        recyclerViewNewsFeed.setLayoutManager(layoutManager);
        int pixel = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        recyclerViewNewsFeed.addItemDecoration(new ItemDecorator(0, 0, 0, pixel, pixel));

        setupClickListeners();

        // Shows the profile border when the host reports a year story.
        updateStoryProfile();

        // Without a pull, loadStories ends in updateLoadingState, which with no adapter yet shows
        // the cached first page or, when nothing is cached, the empty view.
        loadStories(false);
        initWidgetControl();

        return mView;
    }

    /**
     * Releases the player, drops preload tasks and removes the player from VideoViewManager under
     * the "list" tag that setActive registers it with.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
        if (preloadManager != null) {
            preloadManager.removeAllPreloadTask();
        }
        VideoViewManager.instance().remove("list");
    }

    /**
     * Following tournaments ask for confirmation before unfollowing; others are followed at once.
     * Both paths end in toggleTournamentFavorite, which flips the current state.
     */
    @Override
    public void onFavoriteTournamentClick(final TournamentModel model, final int sectionPosition, final int itemPosition) {
        if (NorviRex.getApp().isGuestUser()) {
            Utils.openGusetUserPopup(getActivity());
        } else if (model.getIsFavourite() == 1) {
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialogInterface.dismiss();
                            break;

                        case DialogInterface.BUTTON_POSITIVE:
                            dialogInterface.dismiss();
                            unfollowTournament(NewsFeedFragment.this, model, sectionPosition, itemPosition);
                            break;
                    }
                }
            };

            Utils.showAlert(getActivity(), getString(R.string.following), getString(R.string.alert_msg_unfollow, model.getName()), getString(R.string.unfollow), getString(R.string.btn_cancel), onClickListener, true);
        } else {
            showTournamentInfo(model, sectionPosition, itemPosition);
        }
    }

    @Override
    public void onInfoClick(int position) {
        Utils.showAlertNew(getActivity(), getString(R.string.title_daily_top_performers), getString(R.string.info_msg_daily_top_performers), getString(R.string.top_performers_popup_info), Boolean.FALSE, 4, getString(R.string.btn_ok), "", null, false);
    }

    public String pendingTitle;

    /**
     * Handles taps on views inside a card; position and newsFeed are stored first, because share
     * and link helpers read them later.
     */
    @Override
    public void onItemChildClick(final View view, MainNewsFeed newsFeed, int position) {

        if (newsFeedAdapter == null) {
            return;
        }

        clickedPosition = position;
        selectedFeed = newsFeed;
        switch (view.getId()) {
            // Polls already answered open the poll list; otherwise the answer picked in the card's
            // answer list is marked and submitted.
            case com.norvirex.norvirex.R.id.btnVoteShare:
                if (NorviRex.getApp().isGuestUser()) {
                    Utils.openGusetUserPopup(getActivity());
                    return;
                }
                QuizModel quizModel = newsFeed.getPollNew();
                if (quizModel.getIsApplied() == 1) {
                    Intent intent = new Intent(getActivity(), AllQuizPollActivityKt.class);
                    intent.putExtra("extra_is_quiz", false);
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                    return;
                } else {
                    // The answer list is looked up in the bound row view, so this needs the row on
                    // screen.
                    RecyclerView rvPollAnswers = (RecyclerView) newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, position, com.norvirex.norvirex.R.id.recycleAnswersResult);
                    PollAnswersAdapter answerAdapter = (PollAnswersAdapter) rvPollAnswers.getAdapter();
                    if (answerAdapter != null && answerAdapter.selectedPos == -1) {
                        CommonUtilsKt.showBottomErrorBar(getActivity(), getString(com.norvirex.norvirex.R.string.error_select_answer_poll));
                        return;
                    } else if (answerAdapter != null) {
                        QuizQuestion question = quizModel.getListQuestions().get(0);
                        question.getListAnswers().get(answerAdapter.selectedPos).setIsAnswered(1);
                        submitPollAnswer(quizModel, position, newsFeed);
                    }
                }
                break;
            case com.norvirex.norvirex.R.id.imgMuteUnMute: {
                // The mute state is app-wide, so every video card and the shared player follow it.
                NorviRex.getApp().isVideoMute = !NorviRex.getApp().isVideoMute;
                ((AppCompatImageView) view).setImageResource(NorviRex.getApp().isVideoMute ? com.norvirex.norvirex.R.drawable.ic_mute_icon : com.norvirex.norvirex.R.drawable.ic_unmute_icon);
                mVideoView.setMute(NorviRex.getApp().isVideoMute);
                break;
            }

            // No break: after the scale animation this case falls through to open the comment
            // screen.
            case com.norvirex.norvirex.R.id.layComment:
                Utils.clickViewScalAnimation(getActivity(), view.findViewById(com.norvirex.norvirex.R.id.tvCommentLabel));
            case com.norvirex.norvirex.R.id.tvComments:
            case com.norvirex.norvirex.R.id.viewComment:
                if (NorviRex.getApp().isGuestUser()) {
                    Utils.openGusetUserPopup(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), NewsFeedCommentActivity.class);
                    intent.putExtra("extra_auto_comment_data", newsFeed.getAutoCommentSuggestions());
                    intent.putExtra("extra_post_feed_id", newsFeed.getId());
                    intent.putExtra("activity_title", newsFeed.getHeaderTitle());
                    intent.putExtra("position", position);
                    // Only a tap on the comment count opens the screen with the keyboard hidden.
                    intent.putExtra(AppConstants.EXTRA_HIDE_KEYBOARD, view.getId() == com.norvirex.norvirex.R.id.tvComments);
                    startActivityForResult(intent, 6);
                    Utils.activityChangeAnimationBottom(getActivity(), true);
                }
                break;
            case com.norvirex.andhra.R.id.ivFullScreen:
                Intent intent = new Intent(getActivity(), VideoYouTubePlayerActivity.class);
                switch (newsFeed.getItemType()) {
                    case 13:
                        intent.putExtra("extra_video_id", newsFeed.getCricketTips().getVideoId());
                        // The seek time is the card's current playback second when above 0, else
                        // its stored seek time.
                        intent.putExtra("video_seek_seconds", (newsFeed.getCricketTips().getCurrentTime() > 0) ? String.valueOf(newsFeed.getCricketTips().getCurrentTime()) : newsFeed.getCricketTips().getSeekToTime());
                        break;
                    case 16:
                        intent.putExtra("extra_video_id", newsFeed.getCricketVideo().getVideoId());
                        intent.putExtra("video_seek_seconds", (newsFeed.getCricketVideo().getCurrentTime() > 0) ? String.valueOf(newsFeed.getCricketVideo().getCurrentTime()) : newsFeed.getCricketVideo().getSeekToTime());
                        break;
                }
                intent.putExtra("extra_news_feed_data", newsFeed);
                startActivity(intent);
                Utils.activityChangeAnimationSlide(getActivity(), true);
                break;

            // The call-to-action button is logged, then routed by item type; other types do
            // nothing further.
            case com.norvirex.andhra.R.id.btnAction:
                logFeedCardAction("CTA", newsFeed);
                Logger.d("Action click");
                switch (newsFeed.getItemType()) {
                    case 13:
                        openFeedAction(newsFeed.getDataSubType(), newsFeed.getCricketTips().getRedirectUrl(), newsFeed);
                        break;
                    case 16:
                        openFeedAction(newsFeed.getDataSubType(), newsFeed.getCricketVideo().getRedirectUrl(), newsFeed);
                        break;

                    case 36:
                        if (NorviRex.getApp().isGuestUser()) {
                            Utils.openGusetUserPopup(getActivity());
                        } else {
                            Intent feedIntent = new Intent(getActivity(), ConnectionsActivityKt.class);
                            feedIntent.putExtra("isFromSource", "Feed");
                            startActivity(feedIntent);
                            Utils.activityChangeAnimationSlide(getActivity(), true);
                        }
                        break;

                    case 33:
                    case 50:
                    case 51:
                        int typeId = newsFeed.getTypeId();
                        if(typeId > 0) {
                            openProPromoForUser(typeId,"MATCH_TIPS", "match");
                        }
                      break;
                }
                break;

            case com.norvirex.andhra.R.id.ivSoundController: {
                if (view instanceof SquaredImageView) {

                    isMute((SquaredImageView) view, position);
                }
                break;
            }
            case com.norvirex.norvirex.R.id.layLike: {
                if (NorviRex.getApp().isGuestUser()) {
                    Utils.openGusetUserPopup(getActivity());
                    return;
                }

                // Already reacted cards send unlike, others like.
                setFeedReaction(newsFeed, position, view, Utils.isFeedReacted(newsFeed) ? "unlike" : "like");
                // Counts reactions; together with lastItemCount reaching 2 it enables and checks
                // the rating prompt.
                currentPosition = currentPosition + 1;
                if (currentPosition >= 2 && lastItemCount >= 2) {
                    PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, true);
                    checkRatingPrompt();
                }
                break;
            }

            // The reactions list opens only when the card has at least one reaction.
            case com.norvirex.norvirex.R.id.layLikes:
                Logger.d("newsFeed.getTotalReaction() " + newsFeed.getTotalReaction());
                if (newsFeed.getTotalReaction() > 0) {
                    Intent viewAllIntent = new Intent(getActivity(), ViewAllPlayerActivity.class);
                    viewAllIntent.putExtra("is_suggested", false);
                    viewAllIntent.putExtra("extra_news_feed_id", newsFeed.getId());
                    viewAllIntent.putExtra("extra_total_reaction", newsFeed.getTotalReaction());
                    viewAllIntent.putExtra("extra_total_like", newsFeed.getTotalLikes());
                    viewAllIntent.putExtra("extra_total_love", newsFeed.getTotalLove());
                    viewAllIntent.putExtra("extra_total_respect", newsFeed.getTotalRespect());
                    viewAllIntent.putExtra("extra_total_wellplay", newsFeed.getTotalWellplay());
                    viewAllIntent.putExtra("extra_total_wow", newsFeed.getTotalWow());
                    viewAllIntent.putExtra("extra_total_sad", newsFeed.getTotalSad());
                    viewAllIntent.putExtra("extra_is_news_feed", true);
                    startActivity(viewAllIntent);
                }
                break;

            case com.norvirex.norvirex.R.id.imgBookMark: {
                if (NorviRex.getApp().isGuestUser()) {
                    CommonUtilsKt.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                } else {
                    toggleBookmark(newsFeed, position, view);
                }
                // return rather than break, with the same effect, since nothing follows the
                // switch.
                return;
            }

            // Builds the share link per card type and shares a rendered image of the card's centre
            // view.
            case com.norvirex.norvirex.R.id.layShare:
                isWhatsAppShare = false;
                logFeedCardAction("Share", newsFeed);

                searchQuery = "";

                // The view-tournament button is hidden before capture so it does not appear in the
                // image; createShareBitmap shows it again.
                if ((newsFeed.getItemType() == 26
                        || newsFeed.getItemType() == 27) && newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, position, com.norvirex.norvirex.R.id.btnViewTournament) != null) {
                    newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, position, com.norvirex.norvirex.R.id.btnViewTournament).setVisibility(View.GONE);
                }

                centerCardView = newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, position, com.norvirex.norvirex.R.id.layCenterCard);

                TextView tvTitle = (TextView) newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, position, com.norvirex.andhra.R.id.tvTitle);
                if (tvTitle != null) {
                    filterType = tvTitle.getText().toString();
                }

                // Nothing is shared when the card's centre view is not bound, for example when the
                // row has scrolled off.
                if (centerCardView != null) {
                    Utils.clickViewScalAnimation(getActivity(), view.findViewById(com.norvirex.andhra.R.id.tvShare));
                    switch (newsFeed.getItemType()) {
                        case 1: {
                            String name1 = Utils.isEmptyString(newsFeed.getMatchLive().getTournamentName()) ? "individual" : newsFeed.getMatchLive().getTournamentName();
                            searchQuery = "https://sportshub.example/scorecard/" + newsFeed.getTypeId() + "/" + name1 + "/" + newsFeed.getMatchLive().getTeamA() + "-vs-" + newsFeed.getMatchLive().getTeamB();
                            pageIndex = 1;
                            break;
                        }
                        case 2:
                            searchQuery = "https://sportshub.example/upcoming-match/" + newsFeed.getMatchUpcoming().getTeamA() + "/" + newsFeed.getMatchUpcoming().getTeamB() + "/" + newsFeed.getMatchUpcoming().getTeamAId() + "/" + newsFeed.getMatchUpcoming().getTeamBId() + "/" + newsFeed.getMatchUpcoming().getMatchId();
                            pageIndex = 2;
                            break;
                        case 3: {
                            if (isValidMatchResult(newsFeed.getMatchPast())) {
                                String name = Utils.isEmptyString(newsFeed.getMatchPast().getTournamentName()) ? "individual" : newsFeed.getMatchPast().getTournamentName();
                                searchQuery = "https://sportshub.example/scorecard/" + newsFeed.getTypeId() + "/" + name + "/" + newsFeed.getMatchPast().getTeamA() + "-vs-" + newsFeed.getMatchPast().getTeamB();
                            } else {
                                searchQuery = "https://sportshub.example/match-detail/" + newsFeed.getMatchPast().getTeamA() + "/" + newsFeed.getMatchPast().getTeamB() + "/" + newsFeed.getMatchPast().getTeamAId() + "/" + newsFeed.getMatchPast().getTeamBId() + "/" + newsFeed.getMatchPast().getMatchId();
                            }

                            pageIndex = 3;
                            break;
                        }
                        case 4:
                            searchQuery = "https://sportshub.example/scorecard/" + newsFeed.getTypeId() + "/individual/" + newsFeed.getMatchHeroes().get(0).getTeamName() + "-vs-" + newsFeed.getMatchHeroes().get(0).getOppTeamName();
                            pageIndex = 4;
                            // The first hero's award type picks the share background colour for
                            // types 1, 2 and 3; other types keep the previous value.
                            congratsType = newsFeed.getMatchHeroes().get(0).getType();
                            if (congratsType == 1)
                                feedCategory = "#AD2112";
                            else if (congratsType == 2)
                                feedCategory = "#14B393";
                            else if (congratsType == 3)
                                feedCategory = "#F99E0D";

                            Logger.d("Award Type Is:" + newsFeed.getMatchHeroes().get(0).getType());
                            break;

                        case 6:
                            searchQuery = "https://sportshub.example/tournament/" + newsFeed.getTypeId() + "/" + newsFeed.getTournamentAwards().get(0).getTournamentName();
                            pageIndex = 6;
                            // For tournament awards, types 4, 2 and 3 use fixed colours and type 5
                            // uses the colour sent with the award.
                            congratsType = newsFeed.getTournamentAwards().get(0).getType();
                            if (congratsType == 4)
                                feedCategory = "#AD2112";
                            else if (congratsType == 2)
                                feedCategory = "#14B393";
                            else if (congratsType == 3)
                                feedCategory = "#F99E0D";
                            else if (congratsType == 5)
                                feedCategory = newsFeed.getTournamentAwards().get(0).getTitleColor();

                            Logger.d("Award Type Is:" + newsFeed.getTournamentAwards().get(0).getType() + "\n Color Is:" + newsFeed.getTournamentAwards().get(0).getTitleColor());
                            break;

                        case 46:
                            searchQuery = "https://sportshub.example/tournament/" + newsFeed.getTypeId() + "/" + newsFeed.getTournamentHeroes().get(0).getTournamentName();
                            pageIndex = 46;
                            congratsType = newsFeed.getTournamentHeroes().get(0).getType();
                            if (congratsType == 4)
                                feedCategory = "#AD2112";
                            else if (congratsType == 2)
                                feedCategory = "#14B393";
                            else if (congratsType == 3)
                                feedCategory = "#F99E0D";
                            else if (congratsType == 5)
                                feedCategory = newsFeed.getTournamentHeroes().get(0).getTitleColor();

                            Logger.d("Award Type Is:" + newsFeed.getTournamentHeroes().get(0).getType() + "\n Color Is:" + newsFeed.getTournamentHeroes().get(0).getTitleColor());
                            break;

                        case 26: {
                            TournamentWinner winnerTeam = newsFeed.getWinningTeam();
                            searchQuery = "https://sportshub.example/tournament/" + winnerTeam.getTournamentId() + "/" + (winnerTeam.getTournamentName() == null ? "t" : winnerTeam.getTournamentName());
                            break;
                        }

                        case 27: {
                            TournamentWinner runnerUpTeam = newsFeed.getRunnerUpTeam();
                            searchQuery = "https://sportshub.example/tournament/" + runnerUpTeam.getTournamentId() + "/" + (runnerUpTeam.getTournamentName() == null ? "t" : runnerUpTeam.getTournamentName());
                            break;
                        }

                        case 9:
                            searchQuery = "https://sportshub.example/tournament/" + newsFeed.getTypeId() + "/" + (newsFeed.getTournament() == null ? "t" : newsFeed.getTournament().getName());
                            pageIndex = 9;
                            break;

                        case 11:
                            searchQuery = "https://sportshub.example/cricket-ground-detail/" + newsFeed.getTypeId() + "/" + newsFeed.getGround().getCityName() + "/" + newsFeed.getGround().getName();
                            break;

                        case 12:
                            searchQuery = "https://sportshub.example/cricket-academy/" + newsFeed.getTypeId() + "/" + newsFeed.getAcademy().getCityName() + "/" + newsFeed.getAcademy().getCenterName();
                            break;

                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 30:
                            searchQuery = "https://sportshub.example/cricketfeed/" + newsFeed.getId();
                            break;

                        case 50:
                        case 51:
                            searchQuery = "https://sportshub.example/cricketfeed/" + newsFeed.getId();
                            break;

                        case 8: {
                            // International news uses the international label as the city segment;
                            // the city and title are URI-encoded with spaces kept, which the later
                            // replace turns into dashes.
                            String cityName = newsFeed.getSubType().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.news_international)) ? getString(com.norvirex.norvirex.R.string.news_international) : newsFeed.getNews().getCityName();
                            searchQuery = "https://sportshub.example/cricket-news/" + newsFeed.getTypeId() + "/" + Uri.encode(cityName, " ") + "/" + Uri.encode(newsFeed.getNews().getTitle(), " ");
                            pageIndex = 8;
                            break;
                        }

                        case 28:
                        case 29: {
                            String cityName = newsFeed.getSubType().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.news_international)) ? getString(com.norvirex.norvirex.R.string.news_international) : newsFeed.getNews().getCityName();
                            // When the city is empty, the card type fills that segment instead.
                            String type = Utils.isEmptyString(cityName) ? newsFeed.getType() : cityName;
                            searchQuery = "https://sportshub.example/cricket-news/" + newsFeed.getTypeId() + "/" + Uri.encode(type, " ") + "/" + Uri.encode(newsFeed.getNews().getTitle(), " ");
                            break;
                        }

                        case 5:
                            searchQuery = "https://sportshub.example/gamification/" + newsFeed.getTypeId();
                            pageIndex = 5;
                            break;

                        // Uses the current super hero's gamification id and the type 5 layout.
                        case 47:
                            searchQuery = "https://sportshub.example/gamification/" + newsFeed.getCurrentSupperHero().getPlayerGamificationId();
                            pageIndex = 5;
                            break;
                        case 33:
                            searchQuery = "https://sportshub.example/cricketfeed/" + newsFeed.getId();
                            break;
                    }

                    Logger.d("Feed Type Is:" + pageIndex);
                    // Example: team names with spaces such as "Red Lions" become "Red-Lions" in
                    // the link.
                    searchQuery = searchQuery.replace(" ", "-");
                    // The item type, not pageIndex, picks the image layout here.
                    shareWithStoragePermission(centerCardView, newsFeed.getItemType());
                    // Counts shares for the rating prompt, paired with the reaction count.
                    lastItemCount = lastItemCount + 1;
                    if (currentPosition >= 2 && lastItemCount >= 2) {
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, true);
                        checkRatingPrompt();

                    }
                }
                break;

            // Status share: only award cards 4, 6 and 46 get a link and colour; isWhatsAppShare is
            // set before the guest check.
            case com.norvirex.norvirex.R.id.layAction:
                isWhatsAppShare = true;
                if (NorviRex.getApp().isGuestUser()) {
                    Utils.openGusetUserPopup(getActivity());
                    return;
                }
                logFeedCardAction("Share Whatsapp Status", newsFeed);

                centerCardView = newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, position, com.norvirex.norvirex.R.id.layCenterCard);
                searchQuery = "";
                AppCompatTextView tvTitle2 = (TextView) newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, position, com.norvirex.andhra.R.id.tvTitle);
                if (tvTitle2 != null) {
                    filterType = tvTitle2.getText().toString();
                }
                if (centerCardView != null) {
                    Utils.clickViewScalAnimation(getActivity(), view.findViewById(com.norvirex.andhra.R.id.tvShare));
                    switch (newsFeed.getItemType()) {
                        case 4:
                            searchQuery = "https://sportshub.example/scorecard/" + newsFeed.getTypeId() + "/individual/" + newsFeed.getMatchHeroes().get(0).getTeamName() + "-vs-" + newsFeed.getMatchHeroes().get(0).getOppTeamName();
                            pageIndex = 4;
                            congratsType = newsFeed.getMatchHeroes().get(0).getType();
                            if (congratsType == 1)
                                feedCategory = "#AD2112";
                            else if (congratsType == 2)
                                feedCategory = "#14B393";
                            else if (congratsType == 3)
                                feedCategory = "#F99E0D";
                            break;

                        case 6:
                            searchQuery = "https://sportshub.example/tournament/" + newsFeed.getTypeId() + "/" + newsFeed.getTournamentAwards().get(0).getTournamentName();
                            pageIndex = 6;
                            congratsType = newsFeed.getTournamentAwards().get(0).getType();
                            if (congratsType == 4)
                                feedCategory = "#AD2112";
                            else if (congratsType == 2)
                                feedCategory = "#14B393";
                            else if (congratsType == 3)
                                feedCategory = "#F99E0D";
                            else if (congratsType == 5)
                                feedCategory = newsFeed.getTournamentAwards().get(0).getTitleColor();
                            break;

                        case 46:
                            searchQuery = "https://sportshub.example/tournament/" + newsFeed.getTypeId() + "/" + newsFeed.getTournamentHeroes().get(0).getTournamentName();
                            pageIndex = 46;
                            congratsType = newsFeed.getTournamentHeroes().get(0).getType();
                            if (congratsType == 4)
                                feedCategory = "#AD2112";
                            else if (congratsType == 2)
                                feedCategory = "#14B393";
                            else if (congratsType == 3)
                                feedCategory = "#F99E0D";
                            else if (congratsType == 5)
                                feedCategory = newsFeed.getTournamentHeroes().get(0).getTitleColor();
                            break;
                    }

                    searchQuery = searchQuery.replace(" ", "-");
                    shareWithStoragePermission(centerCardView, newsFeed.getItemType());
                }
                break;

            case com.norvirex.norvirex.R.id.btnViewMyPerformance:
                if (NorviRex.getApp().isGuestUser()) {
                    CommonUtilsKt.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                } else {
                    Intent performanceIntent = new Intent(getActivity(), PlayerInsighsActivity.class);
                    performanceIntent.putExtra("pro_from_tag", NewsFeedActivity.class.getSimpleName());
                    performanceIntent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                    startActivity(performanceIntent);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                    try {
                        FirebaseHelper
                                .getInstance(getActivity())
                                .logEvent("my_performance_visit", "source", "news_feed", "is_pro", "" + (NorviRex.getApp().getCurrentUser().getIsPro() == 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case com.norvirex.andhra.R.id.btnGoPro:
                if (NorviRex.getApp().isGuestUser()) {
                    Utils.openGusetUserPopup(getActivity());
                } else {
                    openProScreen("FOLLOWER_PRO_CARD", "", false);
                }
                break;

            // Shares with a fixed link, the card title, and whatever pageIndex the last share
            // left.
            case com.norvirex.norvirex.R.id.tvShareMyPerformance:
                searchQuery = "https://start-page.example/explore/for-you";
                centerCardView = newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, position, com.norvirex.norvirex.R.id.layCenterCard);
                filterType = newsFeed.getHeaderTitle();
                if (centerCardView != null) {
                    searchQuery = searchQuery.replace(" ", "-");
                    shareWithStoragePermission(centerCardView, pageIndex);
                }
                break;

            case com.norvirex.norvirex.R.id.rtlSavedCollection:
                if (NorviRex.getApp().isGuestUser()) {
                    CommonUtilsKt.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                } else {
                    Intent profileIntent = new Intent(getActivity(), UserProfileActivityKt.class);
                    profileIntent.putExtra("myProfile", true);
                    profileIntent.putExtra("edit", true);
                    profileIntent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                    startActivity(profileIntent);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                }
                break;

            case com.norvirex.norvirex.R.id.btnStartQuiz:
                if (NorviRex.getApp().isGuestUser()) {
                    Utils.openGusetUserPopup(getActivity());
                } else {
                    Intent intentQuiz = new Intent(getActivity(), QuizActivity.class);
                    intentQuiz.putExtra("extra_quiz_id", newsFeed.getTypeId());
                    intentQuiz.putExtra("extra_news_feed_id", newsFeed.getId());
                    startActivity(intentQuiz);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                }
                break;

            case com.norvirex.norvirex.R.id.btnViewAll:
                // redirection will be handled in activity
                if (getActivity() != null && getActivity() instanceof NewsFeedActivity) {
                    ((NewsFeedActivity) getActivity()).redirectToEcosystem();
                }
                break;
            case com.norvirex.norvirex.R.id.playerContainer:
                // Tapping the player area activates that row's video directly, bypassing the
                // scroll calculator.
                setActive(layoutManager.findViewByPosition(position), position); //find View By Position
                break;
            case com.norvirex.andhra.R.id.lnrUnlockPro:
                Logger.d("Action click");
                switch (newsFeed.getItemType()) {
                    case 33:
                    case 50:
                    case 51:
                        int typeId = newsFeed.getTypeId();
                        if(typeId > 0) {
                            openProPromoForUser(typeId,"MATCH_TIPS", "match");
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Long press on like opens the reaction picker; other views do nothing.
     */
    @Override
    public void onItemChildLongClick(View view, final MainNewsFeed newsFeed, final int position) {
        switch (view.getId()) {
            case com.norvirex.norvirex.R.id.layLike:
                ReactionPopup popup = Utils.getReactionPopup(getActivity());
                popup.setReactionSelectedListener(new Function1<Integer, Boolean>() {
                    @Override
                    public Boolean invoke(Integer value) {
                        Logger.d("value " + value);
                        // A negative value means no reaction was picked. Example: value 2 picks
                        // the third entry of the reaction_value array.
                        if(value >= 0) {
                            String reaction = getResources().getStringArray(com.norvirex.norvirex.R.array.reaction_value)[value];
                            handleFeedAction(NewsFeedFragment.this, newsFeed, position, view, reaction);

                            currentPosition = currentPosition + 1;
                            if (currentPosition >= 2 && lastItemCount >= 2) {
                                PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, true);
                                resetFeed(NewsFeedFragment.this);
                            }
                        }
                        return null;
                    }
                });

                // set up listeners for popup showing/hiding
                recyclerViewNewsFeed.suppressLayout(true);
                // List layout is suppressed and the row's like area hidden while the popup is
                // open, with touches forwarded to the popup; dismissing undoes all three.
                view.setOnTouchListener(popup);
                final ViewGroup parent = (ViewGroup) view.getParent();
                parent.setVisibility(View.GONE);
                popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        recyclerViewNewsFeed.suppressLayout(false);
                        view.setOnTouchListener(null);
                        parent.setVisibility(View.VISIBLE);
                    }
                });
                break;

            default:
                break;
        }
    }

    public String title;

    public long cacheTimestamp;

    public String couponCode;

    // Handles taps on news feed cards and routes each card type to its screen or action.
    @Override
    public void onItemClick(View view, MainNewsFeed element, int position) {
        // Every tapped card is logged and, at the end, recorded as a click through
        // storeViewFeedData, even when its type has no screen.
        if (newsFeedAdapter == null)
            return;
        logFeedCardAction("Card Click", element);
        switch (element.getItemType()) {
            case 1: // live match
                Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                intent.putExtra("showHeroes", false);
                intent.putExtra("fromMatch", true);
                intent.putExtra("match_id", element.getMatchLive().getMatchId());
                startActivity(intent);
                Utils.activityChangeAnimationSlide(getActivity(), true);
                break;
            case 2: // upcoming match
                Intent intentUpcoming = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                intentUpcoming.putExtra("matchId", element.getMatchUpcoming().getMatchId());
                intentUpcoming.putExtra("team1", element.getMatchUpcoming().getTeamA());
                intentUpcoming.putExtra("team2", element.getMatchUpcoming().getTeamB());
                intentUpcoming.putExtra("team_A", element.getMatchUpcoming().getTeamAId());
                intentUpcoming.putExtra("team_B", element.getMatchUpcoming().getTeamBId());
                intentUpcoming.putExtra("tournament_id", element.getMatchUpcoming().getTournamentId());
                startActivity(intentUpcoming);
                Utils.activityChangeAnimationSlide(getActivity(), true);
                break;
            case 3: // past match
                openMultipleMatchItem(element.getMatchPast());
                break;
            case 4: // match heroes
                Intent intentMom = new Intent(getActivity(), ScoreBoardActivity.class);
                intentMom.putExtra("showHeroes", true);
                intentMom.putExtra("fromMatch", true);
                intentMom.putExtra("match_id", element.getTypeId());
                startActivity(intentMom);
                Utils.activityChangeAnimationSlide(getActivity(), true);
                break;
            case 5: // badge
                Intent intentBadge = new Intent(getActivity(), BadgeDetailActivity.class);
                intentBadge.putExtra("position", 0);
                intentBadge.putExtra("my_badges", false);
                intentBadge.putExtra("extra_is_news_feed", true);
                intentBadge.putExtra("badges_list", new ArrayList<Gamification>());
                intentBadge.putExtra("gamification_id", element.getTypeId());
                startActivity(intentBadge);
                Utils.activityChangeAnimationSlide(getActivity(), true);
                break;
            case 6:
            case 46:
                Intent intentTournamentSchedule = new Intent(getActivity(), TournamentMatchesActivity.class);
                intentTournamentSchedule.putExtra("tournamentId", element.getTypeId());
                startActivity(intentTournamentSchedule);
                Utils.activityChangeAnimationSlide(getActivity(), true);
                Utils.activityChangeAnimationSlide(getActivity(), true);
                break;
            case 8:
            case 28:
            case 29: // news
                NewsFeed.News newsfeed = element.getNews();
                Intent intentNewsFeed = new Intent(getActivity(), NewsDetailActivity.class);
                intentNewsFeed.putExtra("newsId", newsfeed.getNewsId());
                startActivity(intentNewsFeed);
                Utils.activityChangeAnimationSlide(getActivity(), true);
                break;
            case 9: // tournament
                TournamentModel tournament = element.getTournament();
                Intent tournamentIntent = new Intent(getActivity(), TournamentMatchesActivity.class);
                tournamentIntent.putExtra("title", tournament.getName());
                tournamentIntent.putExtra("tournamentId", tournament.getTournamentId());
                tournamentIntent.putExtra("tournament_logo", tournament.getLogo());
                tournamentIntent.putExtra("tournament_cover", tournament.getCoverPhoto());
                startActivity(tournamentIntent);
                Utils.activityChangeAnimationSlide(getActivity(), true);
                break;

            case 11: // ground
                BookGroundModel bookGroundModel = element.getGround();
                Intent groundIntent = new Intent(getActivity(), BookGroundDetailActivity.class);
                groundIntent.putExtra("groundId", bookGroundModel.getGroundId());
                groundIntent.putExtra("title", bookGroundModel.getName());
                startActivity(groundIntent);
                Utils.activityChangeAnimationSlide(getActivity(), true);
                break;

            case 12: // academy
                BookCoachModel bookCoachModel = element.getAcademy();
                Intent academyIntent = new Intent(getActivity(), CoachDetailActivity.class);
                academyIntent.putExtra("centerId", bookCoachModel.getCenterId());
                academyIntent.putExtra("title", bookCoachModel.getCenterName());
                startActivity(academyIntent);
                Utils.activityChangeAnimationSlide(getActivity(), true);
                break;

            case 21: // quiz
                if (NorviRex.getApp().isGuestUser()) {
                    Utils.openGusetUserPopup(getActivity());
                    break;
                }
                Intent intentQuiz = new Intent(getActivity(), QuizActivity.class);
                intentQuiz.putExtra("extra_quiz_id", element.getTypeId());
                intentQuiz.putExtra("extra_news_feed_id", element.getId());
                startActivity(intentQuiz);
                Utils.activityChangeAnimationSlide(getActivity(), true);
                break;

            case 14: // announcement
                NewsfeedCommonType announcementType = element.getAnnouncement();
                Logger.d("URL " + announcementType.getRedirectUrl());
                openFeedAction(element.getDataSubType(), announcementType.getRedirectUrl(), element);
                break;

            // Sponsored cards try, in order, the premium subtypes, the promote subtypes with an id
            // and no URL, the contest subtypes, and finally the redirect URL itself.
            case 15: // sponsored card
                NewsfeedCommonType promotedType = element.getSponsor();
                Logger.d("URL " + promotedType.getRedirectUrl());

                if (element.getDataSubType().equalsIgnoreCase("POWER_PROMOTE")) {
                    Intent iPP = new Intent(getActivity(), PremiumFeatureActivity.class);
                    iPP.putExtra("PREMIUM_FEATURE_TYPE", "POWER_PROMOTE");
                    startActivity(iPP);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                } else if (element.getDataSubType().equalsIgnoreCase("SUPER_SPONSOR")) {
                    Intent iSSS = new Intent(getActivity(), PremiumFeatureActivity.class);
                    iSSS.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
                    startActivity(iSSS);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                } else if (element.getDataSubType().equalsIgnoreCase("WHITE_LABEL_APP")) {
                    Intent iWLA = new Intent(getActivity(), PremiumFeatureActivity.class);
                    iWLA.putExtra("PREMIUM_FEATURE_TYPE", "WHITE_LABEL_APP");
                    startActivity(iWLA);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                } else if (element.getDataSubType().equalsIgnoreCase("YOUR_NEWS")) {
                    Intent iYN = new Intent(getActivity(), PremiumFeatureActivity.class);
                    iYN.putExtra("PREMIUM_FEATURE_TYPE", "YOUR_NEWS");
                    startActivity(iYN);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                } else if (element.getDataSubType().equalsIgnoreCase("LIVE_STREAMING")) {
                    Intent iLiveStreaming = new Intent(getActivity(), PremiumFeatureActivity.class);
                    iLiveStreaming.putExtra("PREMIUM_FEATURE_TYPE", "LIVE_STREAMING");
                    startActivity(iLiveStreaming);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                } else if (element.getDataSubType().equalsIgnoreCase("SCORE_TICKER")) {
                    Intent intentScoreTicker = new Intent(getActivity(), PremiumFeatureActivity.class);
                    intentScoreTicker.putExtra("PREMIUM_FEATURE_TYPE", "SCORE_TICKER");
                    startActivity(intentScoreTicker);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                } else if (element.getDataSubType().equalsIgnoreCase("EMBED_CODE")) {
                    Intent intentEmbed = new Intent(getActivity(), PremiumFeatureActivity.class);
                    intentEmbed.putExtra("PREMIUM_FEATURE_TYPE", "EMBED_CODE");
                    startActivity(intentEmbed);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                } else if (element.getDataSubType().equalsIgnoreCase("TOURNAMENT_PLUS")) {
                    Intent intentTP = new Intent(getActivity(), PremiumFeatureActivity.class);
                    intentTP.putExtra("PREMIUM_FEATURE_TYPE", "TOURNAMENT_PLUS");
                    startActivity(intentTP);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                } else if (element.getDataSubType().equalsIgnoreCase("INVITE_WIN")) {
                    Intent intentReferEarn = new Intent(getActivity(), ReferAndEarnActivityKt.class);
                    startActivity(intentReferEarn);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                } else if (element.getDataSubType().equalsIgnoreCase("PROMOTE_TOURNAMENT") && !Utils.isEmptyString(element.getRedirectId())
                        && Utils.isEmptyString(promotedType.getRedirectUrl())) {
                    // The promote branches parse the redirect id as an integer and open the about
                    // tab, ground or academy.
                    Intent intentTournament = new Intent(getActivity(), TournamentMatchesActivity.class);
                    intentTournament.putExtra("tournamentId", Integer.parseInt(element.getRedirectId()));
                    intentTournament.putExtra("extra_selected_tab_name", "aboutus");
                    startActivity(intentTournament);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                } else if (element.getDataSubType().equalsIgnoreCase("PROMOTE_GROUND") && !Utils.isEmptyString(element.getRedirectId())
                        && Utils.isEmptyString(promotedType.getRedirectUrl())) {
                    Intent intentGround = new Intent(getActivity(), BookGroundDetailActivity.class);
                    intentGround.putExtra("groundId", Integer.parseInt(element.getRedirectId()));
                    intentGround.putExtra("title", "");
                    startActivity(intentGround);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                } else if (element.getDataSubType().equalsIgnoreCase("PROMOTE_ACADEMY") && !Utils.isEmptyString(element.getRedirectId())
                        && Utils.isEmptyString(promotedType.getRedirectUrl())) {
                    Intent intentAcademy = new Intent(getActivity(), CoachDetailActivity.class);
                    intentAcademy.putExtra("centerId", Integer.parseInt(element.getRedirectId()));
                    intentAcademy.putExtra("title", "");
                    startActivity(intentAcademy);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                } else if (element.getDataSubType().equalsIgnoreCase("LIVE_CONTESTS")) {
                    Intent intentLiveContest = new Intent(getActivity(), LiveContentsLandingActivity.class);
                    startActivity(intentLiveContest);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                } else if (element.getDataSubType().equalsIgnoreCase("MONTHLY_SCORER_CONTESTS")) {
                    Intent intentMSC = new Intent(getActivity(), MonthlyScorerContestActivity.class);
                    startActivity(intentMSC);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                } else if (element.getDataSubType().equalsIgnoreCase("SCORER_LEADERBOARD")) {
                    Intent intentSL = new Intent(getActivity(), ScorerLeaderBoardActivityKt.class);
                    startActivity(intentSL);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                } else if (!Utils.isEmptyString(promotedType.getRedirectUrl())) {
                    // Same rules as openFeedLink: store links open directly, web links may sit
                    // behind a disclaimer, and anything else is dialled after confirmation.
                    if (promotedType.getRedirectUrl().contains("http") || promotedType.getRedirectUrl().contains("www")) {
                        if (promotedType.getRedirectUrl().contains("play.google")) {
                            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(promotedType.getRedirectUrl()));
                            startActivity(webIntent);
                        } else {
                            if (element.getIsDisclaimerEnabled() == 1) {
                                View.OnClickListener mOnclickListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (v.getId() == com.norvirex.andhra.R.id.btnAction) {
                                            openDefaultAppBrowser(promotedType.getRedirectUrl());
                                        }
                                    }
                                };

                                Utils.showAlertNew(getActivity(), element.getDisclaimerTitle(), element.getDisclaimerDesc(), "", true, 3,
                                        element.getDisclaimerBtnText(), "", mOnclickListener, false);
                            } else {
                                openDefaultAppBrowser(promotedType.getRedirectUrl());
                            }
                        }
                    } else {
                        // Redirect value without a web address is treated as a phone number
                        View.OnClickListener mOnclickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int id = v.getId();
                                if (id == com.norvirex.andhra.R.id.btnAction) {
                                    // Call confirmations are reported for every sponsored card,
                                    // not only type 30.
                                    trackFeedView(NewsFeedFragment.this, element.getId(), "FEED_CALL_YES", element);
                                    try {
                                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + promotedType.getRedirectUrl()));
                                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(callIntent);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        CommonUtilsKt.showBottomErrorBar(getActivity(),
                                                getString(com.norvirex.norvirex.R.string.error_device_not_supported));
                                    }
                                } else if (id == com.norvirex.andhra.R.id.btnCancel) {
                                    trackFeedView(NewsFeedFragment.this, element.getId(), "FEED_CALL_NO", element);
                                }
                            }
                        };

                        Utils.showAlertNew(getActivity(), getString(com.norvirex.norvirex.R.string.call_now),
                                getString(com.norvirex.norvirex.R.string.title_call_person), "", true, 3,
                                getString(com.norvirex.norvirex.R.string.yes_i_am_sure),
                                getString(com.norvirex.norvirex.R.string.btn_cancel), mOnclickListener, false);
                    }
                }
                break;

            case 41: // rate app
                Utils.rateApp(getActivity());
                break;
            case 24: // rule
                NewsfeedCommonType cricketRule = element.getRule();
                if(!Utils.isEmptyString(cricketRule.getRedirectUrl())){
                    openInAppBrowser(cricketRule.getRedirectUrl());
                }
                break;
            case 23: // trivia
                NewsfeedCommonType cricketTrivia = element.getTrivia();
                if(!Utils.isEmptyString(cricketTrivia.getRedirectUrl())){
                    openInAppBrowser(cricketTrivia.getRedirectUrl());
                }
                break;

                case 32: // birthday offer
                    couponCode = element.getBirthdayData().getCouponCode();
                    openProScreen("BIRTHDAY","", false);
                break;

            case 30: // banner
                // The banner's media is picked by the pager's current page, so a tap acts on the
                // image showing.
                ViewPager bannerViewPager = (ViewPager) newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, position,
                        com.norvirex.norvirex.R.id.imageViewPager);
                if (bannerViewPager != null) {
                    // Media with a redirect type go to openMediaRedirect; otherwise the card's
                    // subtype and the media URL go to openFeedAction.
                    if (!Utils.isEmptyString(element.getBannerOnly().getMediaList().get(bannerViewPager.getCurrentItem()).getRedirectType())) {
                        openMediaRedirect(element.getBannerOnly().getMediaList().get((bannerViewPager.getCurrentItem())), element.getBannerOnly().getMediaList().get(bannerViewPager.getCurrentItem()).getRedirectUrl(), element);
                        break;
                    }

                    openFeedAction(element.getDataSubType(), element.getBannerOnly().getMediaList().get(bannerViewPager.getCurrentItem()).getRedirectUrl(),
                            element);
                }
                break;

                case 27: // tournament runner-up
                    TournamentWinner runnerupTeamData=element.getRunnerUpTeam();
                    Intent wTournament = new Intent(getActivity(), TournamentMatchesActivity.class);
                    wTournament.putExtra("title", runnerupTeamData.getTournamentName());
                    wTournament.putExtra("tournamentId", runnerupTeamData.getTournamentId());
                    startActivity(wTournament);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                break;

                case 26: // tournament winner
                    TournamentWinner teamData=element.getWinningTeam();
                    Intent wDTournament = new Intent(getActivity(), TournamentMatchesActivity.class);
                    wDTournament.putExtra("title", teamData.getTournamentName());
                    wDTournament.putExtra("tournamentId", teamData.getTournamentId());
                    startActivity(wDTournament);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                break;

            case 33:
            case 50:
            case 51:
                int matchId = element.getTypeId();
                Logger.d("Match id " + matchId);
                if (matchId > 0) {
                    openProPromoForUser(matchId, "MATCH_TIPS", "match");
                }
                break;
            case 49: // cricket star
                if (NorviRex.getApp().isGuestUser()) {
                    Utils.openGusetUserPopup(getActivity());
                } else {
                    Intent cricketStarIntent = new Intent(getActivity(), CricketStarLandingActivityKt.class);
                    cricketStarIntent.putExtra("isFromSource", "SPL_CKT_BANNER");
                    startActivity(cricketStarIntent);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                }
                break;

            case 36://APP usage card
                if (NorviRex.getApp().isGuestUser())
                    Utils.openGusetUserPopup(getActivity());
                else {
                    Intent intentConnection = new Intent(getActivity(), ConnectionsActivityKt.class);
                    intentConnection.putExtra("isFromSource", "Feed");
                    startActivity(intentConnection);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                }
                break;

            case 47://POW
                Gamification gamification = element.getCurrentSupperHero();
                Intent intentPow = new Intent(getActivity(), BadgeDetailActivity.class);
                intentPow.putExtra("position", 0);
                intentPow.putExtra("my_badges", false);
                intentPow.putExtra("extra_is_news_feed", true);
                intentPow.putExtra("badges_list", new ArrayList<Gamification>());
                intentPow.putExtra("gamification_id", gamification.getPlayerGamificationId());
                startActivity(intentPow);
                Utils.activityChangeAnimationSlide(getActivity(), true);
                break;
        }
        // Clicks are recorded with the card id; the story row's id -1 is ignored there.
        storeViewFeedData(element.getId(), "NEWS_FEED_CLICK", element);
    }

    @Override
    public void onLatestShotsClick(View view, ArrayList<ShotsVideoModel>  list,int position) {
        Intent intentShot = new Intent(getActivity(), ShotsPlayerActivity.class);
        intentShot.putExtra("position",position);
        intentShot.putExtra("extra_shot_video", list);
        // The shared-element transition pairs the tapped view with the player screen under the
        // name shotVideo.
        view.setTransitionName("shotVideo");
        Pair<View, String> p1 = Pair.create(view, view.getTransitionName());
        startActivity(intentShot, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), p1).toBundle());
        try {
            FirebaseHelper.getInstance(getActivity()).logEvent("shots_interaction_from_newsfeed");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles a card's more link by type; the slide animation at the end runs for every type,
     * including the info dialog for 10 and unlisted types.
     */
    @Override
    public void onMoreClick(int type) {
        switch (type) {
            case 10:
                showAlert(getString(com.norvirex.norvirex.R.string.suggested_player_to_follow), getString(com.norvirex.norvirex.R.string.info_msg_suggested_player));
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


        Utils.activityChangeAnimationSlide(getActivity(), true);
    }

    /**
     * Switches the host to the tab or action named by the shortcut; the analytics event is logged
     * for every action, including unknown ones.
     */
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
        try {
            FirebaseHelper.getInstance(getActivity()).logEvent("feed_shortcut", "SHORTCUT", shortcutModel.getAction());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
        // Style 1 is DialogFragment.STYLE_NO_TITLE; type becomes the opening position.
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

        // Counts view-all taps but stops at 3. Example: a stored 2 becomes 3, and a stored 3 stays
        // 3.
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

        // Live (1) and completed (3) matches go through openMatchScoreboard, upcoming (2) opens
        // the info screen, and other types do nothing.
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
        // Pages only when idle, after a parsed response, and with a next page; the cursor is the
        // page's next id and date-time.
        if (!isLoading && hasNextPage && baseResponse != null && baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
            getNewsFeedApi(baseResponse.getPage().getNextPage(), baseResponse.getPage().getDatetime(), false);
        } else {

            // Otherwise, 1.5 s later, the footer is ended if no request is running by then.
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
        if (mVideoView != null)
            mVideoView.pause();
    }

    @Override
    public void onRefresh() {
        // Offline, the spinner stops and an error bar shows.
        if (Utils.isNetworkAvailable(getActivity())) {

            if (!isLoading) {

                // Refreshes at most once per 20 s. Example: last refresh at t and a pull at t+15 s
                // only stops the spinner; at t+25 s it reloads.
                if (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime >= 20000L) {
                    lastRefreshTime = System.currentTimeMillis();
                    // A null baseResponse makes the coming response rebuild the list and adapter.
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
            // Request 3 (camera flow): each granted permission is logged and a granted camera sets
            // cameraGranted; the camera then opens if the flag is set, even from an earlier check,
            // and return skips the super call.
            case 3:
                if (grantResults.length > 0) {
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
                                cameraGranted = true;
                            }
                    }
                }
                if (cameraGranted) {
                    openCamera();
                }

                return;
            // Request 102 (share): permission is checked again and the saved card is shared with
            // pageIndex as its layout.
            case 102:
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

        // Profile photo and story border are refreshed on every resume.
        updateStoryProfile();

        // Posting waits for layout, so the calculator reactivates the visible video row with real
        // positions.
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

        // The player resumes only while the host's pager shows its first page.
        if (mVideoView != null && ((NewsFeedActivity) getActivity()).viewPager.getCurrentItem() == 0) {
            mVideoView.resume();
            mVideoView.setMute(NorviRex.getApp().isVideoMute);
        }
    }

    @Override
    public void onStop() {
        // Cancels in-flight calls by tag so their callbacks do not run after stop; the list
        // includes tags not issued here.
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


        // Guests cannot open stories.
        if (NorviRex.getApp().isGuestUser()) {
            Utils.openGusetUserPopup(getActivity());
            return;
        }

        // Builds the viewer list from the tapped story onward, keeping later ones only if
        // unviewed. Example: stories [A viewed, B viewed, C, D viewed, E] tapped at B give [B, C,
        // E].
        ArrayList<StoryHome> list = new ArrayList<>();
        for (int i = position; i < storyList.size(); i++) {
            if (i == position || storyList.get(i).isViewed() == 0)
                list.add(storyList.get(i));
        }

        Intent intent = null;
        // Codes 1 to 4, 6 and 22 to 25 open the story viewer, as do 8 to 20 below; 21 opens yearly
        // innings for the story's type as the year; any other code opens nothing.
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

            // Request 9 reloads stories when the viewer returns OK.
            startActivityForResult(intent, 9);

            // The tapped story is marked viewed in the story row so its avatar updates before the
            // reload.
            if (newsFeedAdapter.getData() != null && newsFeedAdapter.getData().get(0).getStoryHomeArrayList() != null)
                newsFeedAdapter.getData().get(0).getStoryHomeArrayList().get(position).setViewed(1);

        }
    }

    public View rootView;

    public String shareContent;

    public int totalItemCount;

    public ArrayList<MainNewsFeed> latestFeedItems;

    public boolean isFirstLoad;

    public long lastLoadTime;

    /**
     * Pending view and click events, sent and cleared in batches by storeViewFeedData.
     */
    public ArrayList<NewsfeedViewClick> arrayList = new ArrayList<>();

    public boolean needToDownloadStoryItem;

    public String shareTitle;

    /**
     * position is the share layout code handed to createShareBitmap.
     */
    public void openShareIntent(View view, int position) {
        // Default text wraps shareContent; a non-empty shareTitle is prefixed instead.
        String shareText = Utils.isEmptyString(shareTitle) ? getString(R.string.share_feed, shareContent)
                : shareTitle + ": " + shareContent;
        // The status share sends only the image and then shows a hint two seconds later.
        if (isWhatsAppShare) {
            Utils.startShareOnWhatsApp(getActivity(), getShareBitmap(view, position), "");
            showWhatsAppStatusHint();
        } else {
            // Some card types replace the text: offer posts (type 30 with subtype OFFER_POST),
            // weekly performance (44), birthdays (32) and match tips (33, 50, 51).
            MainNewsFeed feed = selectedFeed;
            if (feed != null) {
                int itemType = feed.getItemType();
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
            String contentName = selectedFeed != null ? selectedFeed.getType() + "-" + selectedFeed.getSubType()
                    : getString(R.string.newsfeed);
            // commitAllowingStateLoss lets the sheet open even when this runs from a permission
            // callback after state was saved; nothing is added once the fragment is detached.
            Fragment fragment = ShareBottomSheetFragment.newInstance(getShareBitmap(view, position));
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", shareText);
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "NewsFeed share");
            bundle.putString("extra_share_content_name", contentName);
            fragment.setArguments(bundle);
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

        // An empty stored path means nothing new was picked, so the server photo is shown instead.
        if (!filePath.equalsIgnoreCase("")) {
            Logger.e("filePath", "= " + filePath);
            if (!Utils.isEmptyString(filePath)) {
                File file = new File(filePath);
                // userImagePath holds the last uploaded local path. A null value means nothing was
                // uploaded yet, and a differing path means a new pick. The same path is never
                // uploaded twice.
                if (userImagePath == null) {
                    Logger.e("userImagePath null", "= " + filePath);
                    userImagePath = filePath;
                    uploadProfileImage();
                    // The preview shows the local file right away while the upload runs.
                    Utils.setImageFromUrl(getActivity(), "", imgPlayer, false, false, -1, true, file, "s", "default/");
                } else if (!Utils.isEmptyString(userImagePath)) {
                    if (!userImagePath.equalsIgnoreCase(filePath)) {
                        userImagePath = filePath;
                        uploadProfileImage();
                        Utils.setImageFromUrl(getActivity(), "", imgPlayer, false, false, -1, true, file, "", "");
                    }
                }
                // The path is recorded even when unchanged, keeping userImagePath in step with the
                // preference.
                userImagePath = filePath;
            }

        } else {
            User user = NorviRex.getApp().getCurrentUser();
            Utils.setImageFromUrl(getActivity(), user.getProfilePhoto(), imgPlayer, false, false, -1, false, null, "s", "user_profile/");

        }
    }

    /**
     * Jumps to the top and, if 20 s have passed since the last refresh (or none happened), reloads
     * the first page without reloading stories.
     */
    public void scrollToTop() {
        if (recyclerViewNewsFeed != null && isAdded()) {
            // Pauses view tracking; loadFeeds(true) reaches getNewsFeedApi with no cursor and a
            // pull flag, which clears it again, but a throttled call leaves it set.
            isLoadingMore = true;
            recyclerViewNewsFeed.scrollToPosition(0);
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (!isRefreshing) {
                        if (lastRefreshTime > 0 && ((System.currentTimeMillis() - lastRefreshTime) >= 20000L)) {
                            mSwipeRefreshLayout.setRefreshing(true);
                            lastRefreshTime = System.currentTimeMillis();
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

    /**
     * Uploads the file and stores the returned URL as the user's photo.
     */
    public final void uploadProfileImage() {
        // The upload reads the file at userImagePath, so callers must set that field before calling.
        MultipartBody.Part part = ProgressRequestBody.createMultipartBodyPart(new File(userImagePath), null);

        // The progress dialog is hidden on any response that reaches the callback while the
        // fragment is attached.
        final Dialog progressDialog = Utils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("upload_media",
                NorviRex.apiClient.uploadMedia(Utils.udid(getActivity()),
                        !NorviRex.getApp().isGuestUser() ? NorviRex.getApp().getCurrentUser().getAccessToken() : null, NorviRex.getApp().getCurrentUser().getUserId()
                        , null, null, null, null
                        , null, null, null, null, null, null, null
                        , part), new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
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
                            // Clearing the stored path means the next resume shows the server
                            // photo instead of uploading again.
                            PreferenceUtil.getInstance(getActivity(), AppConstants.CAMERA_PREF).putString(AppConstants.KEY_PROFILE_IMAGE_PATH, "");
                            User user = NorviRex.getApp().getCurrentUser();

                            JSONObject json = new JSONObject(resObj.toString());
                            user.setProfilePhoto(json.optString("url"));
                            NorviRex.getApp().getCurrentUser().setProfilePhoto(json.optString("url"));
                            // The updated user is written back to the app session and to the local
                            // user table.
                            NorviRex.getApp().loginUser(user.toJson());
                            NorviRex.database.insert(NorviRexContract.UserMaster.TABLE, new ContentValues[]{user.getContentValue()});
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Every row reports 0 percent from here.
     */
    @Override
    public int getVisibilityPercents(View view) {
        return 0;
    }

    @Override
    public void setActive(final View view, int index) {
        Logger.d("------setActive " + index);

        // Already playing this row: nothing restarts.
        if (mCurPos == index) {
            return;
        }

        // Another row is playing, so it is stopped before this one starts.
        if (mCurPos != -1) {
            releaseVideo();
        }
        Logger.d(" ChildCount startPlay" + childCount);
        if (feedItems != null && feedItems.size() > index) {
            MainNewsFeed dashboard = feedItems.get(index);
            NewsfeedCommonType newsfeedCommonType = dashboard.getBannerOnly();
            if (newsfeedCommonType != null) {
                // Only rows whose banner has media can play; the first media item's URL is used.
                if (newsfeedCommonType.getMediaList() != null && newsfeedCommonType.getMediaList().size() > 0) {
                    if (mVideoView != null) {
                        // The preload manager supplies the URL to play, which may differ from the
                        // media URL.
                        String playUrl = preloadManager.getPlayUrl(newsfeedCommonType.getMediaList().get(0).getMediaUrl());
                        Logger.d("startPlay video url" + playUrl);
                        mVideoView.setUrl(playUrl);

                        // The view's tag must be the row's video view holder.
                        NewsFeedAdapter.VideoViewHolder holder = (NewsFeedAdapter.VideoViewHolder) view.getTag();
                        mController.addControlComponent((IControlComponent) holder.getView(R.id.prepare_view), true);
                        holder.setImageResource(R.id.imgMuteUnMute, NorviRex.getApp().isVideoMute ? R.drawable.ic_mute_icon : R.drawable.ic_unmute_icon);
                        // The player is detached from any previous card before being added at
                        // index 0 of this card's container, below its overlays.
                        Utils.removeViewFormParent(mVideoView);
                        FrameLayout playerContainer = holder.getView(R.id.playerContainer);
                        playerContainer.addView(mVideoView, 0);
                        // Registered under the "list" tag that onDestroy removes.
                        VideoViewManager.instance().add(mVideoView, "list");
                        mVideoView.setMute(NorviRex.getApp().isVideoMute);
                        mVideoView.start();

                        // Recorded only after start, so a row without media leaves mCurPos at -1.
                        mCurPos = index;
                    }
                }

            }
        }
    }

    /**
     * Needs the player to exist, as releaseVideo dereferences it.
     */
    @Override
    public void deactivate(View view, int index) {
        releaseVideo();
    }

    /**
     * feedCategory is the card id and feedNameCard the event name.
     */
    public void storeViewFeedData(String feedCategory, String feedNameCard, final MainNewsFeed feed) {
        // The story row's id -1 is never recorded.
        if (feedCategory.equalsIgnoreCase("-1")) {
            return;
        }
        // While isLoadingMore is set, nothing is recorded.
        if (!isLoadingMore) {
            // Sponsor-like cards (types 15 and 30, or subtype sponsered) also send their event at
            // once through sendFeedAction.
            if (feed.getItemType() == 15 || feed.getItemType() == 30 || feed.getSubType().equalsIgnoreCase("sponsered")) {
                sendFeedAction(feedCategory, feedNameCard, feed);
            }
            // Every event joins the batch. Example: 19 pending plus this one makes 20, so the
            // batch is sent and cleared.
            arrayList.add(new NewsfeedViewClick(feedCategory, feedNameCard));
            // Views are sent to the server in batches of 20
            if (arrayList.size() >= 20) {
                sendFeedViewClicks(arrayList);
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
        // Scrolls up, shows the header and loads a fresh first page; baseResponse is kept, so the
        // response replaces the adapter's data rather than building a new adapter.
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
        // The border shows only when the host's userYearStory equals 2.
        if (isLoginUserYearStory == 2) {
            imgPlayerBorder.setVisibility(View.VISIBLE);
        } else {
            imgPlayerBorder.setVisibility(View.GONE);
        }
    }

    // Static accessors used by the fragment's inner classes
    public static long setLastRefreshTime(NewsFeedFragment fragment, long time) {
        // Stores the time and returns it.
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
        // Uses selectedFeed, so a child click must have set it first.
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

    /**
     * Same field as getNewsFeedAdapter.
     */
    public static NewsFeedAdapter getAdapter(NewsFeedFragment fragment) {
        return fragment.newsFeedAdapter;
    }

    /**
     * Same list as getStoryList.
     */
    public static ArrayList<StoryHome> getStories(NewsFeedFragment fragment) {
        return fragment.storyList;
    }

    // The follow-player nudge is shown once per fragment.
    public static boolean isLoading(NewsFeedFragment fragment) {
        return fragment.isHeaderShown;
    }

    public static void setLoading(NewsFeedFragment fragment, boolean shown) {
        fragment.isHeaderShown = shown;
    }

    public static void showFeedTitle(NewsFeedFragment fragment, String playerName) {
        fragment.showFollowPlayerNudge(playerName);
    }

    public static void showFeedSubtitle(NewsFeedFragment fragment, String tournamentName) {
        fragment.showNotificationNudgeDialog(tournamentName);
    }

    public static void showFeedOptions(NewsFeedFragment fragment, String actionType, MainNewsFeed feed) {
        fragment.logFeedCardAction(actionType, feed);
    }

    public static void trackFeedView(NewsFeedFragment fragment, String feedId, String action, MainNewsFeed feed) {
        fragment.sendFeedAction(feedId, action, feed);
    }

    /**
     * Settles the loading state once stories (or a failed feed request) came back: the cached feed
     * when nothing is listed yet, else only the stories row is put in place.
     */
    public static void updateLoadingState(NewsFeedFragment fragment, boolean isNetworkCall, boolean isFollowTabChange) {
        fragment.isLoading = false;
        fragment.progressBar.setVisibility(View.GONE);
        fragment.mSwipeRefreshLayout.setRefreshing(false);
        // No adapter yet means nothing is listed, so the cached page (or empty view) is shown;
        // with an adapter only the story row is refreshed.
        if (fragment.newsFeedAdapter == null) {
            fragment.loadCachedFeed(isNetworkCall, isFollowTabChange);
        } else if (isNetworkCall && isFollowTabChange) {
            fragment.addStoryHeader(true);
            fragment.newsFeedAdapter.notifyDataSetChanged();
        }
    }

    public static void setLoadCompleted(NewsFeedFragment fragment, boolean loaded) {
        fragment.isDataLoaded = loaded;
    }

    public static void setRefreshing(NewsFeedFragment fragment, boolean refreshing) {
        fragment.isRefreshing = refreshing;
    }

    public static boolean isRefreshing(NewsFeedFragment fragment) {
        return fragment.isRefreshing;
    }

    // True when no feed request is running, so the load-more footer can be closed.
    public static boolean isPullRefreshing(NewsFeedFragment fragment) {
        return !fragment.isLoading;
    }

    // The "new feed" pill above the list.
    public static void updateHeaderVisibility(NewsFeedFragment fragment, boolean visible) {
        fragment.cvNewFeed.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // Last scroll state, handed to the visibility calculator.
    public static void setPlayingPosition(NewsFeedFragment fragment, int scrollState) {
        fragment.currentVideoPosition = scrollState;
    }

    public static int getPlayingPosition(NewsFeedFragment fragment) {
        return fragment.currentVideoPosition;
    }

    /**
     * Flips the follow state; after the confirmation dialog, the model is still marked following,
     * so this unfollows.
     */
    public static void unfollowTournament(NewsFeedFragment fragment, TournamentModel model, int sectionPosition, int itemPosition) {
        fragment.toggleTournamentFavorite(model, sectionPosition, itemPosition);
    }

    public static void handleFeedAction(NewsFeedFragment fragment, MainNewsFeed feed, int position, View view, String reaction) {
        fragment.setFeedReaction(feed, position, view, reaction);
    }

    public static void resetFeed(NewsFeedFragment fragment) {
        fragment.checkRatingPrompt();
    }

    /**
     * Same toggle; called when the tournament is not yet followed, so it follows.
     */
    public final void showTournamentInfo(TournamentModel model, int sectionPosition, int itemPosition) {
        toggleTournamentFavorite(model, sectionPosition, itemPosition);
    }

    public final void followTournament(TournamentModel model, int sectionPosition, int itemPosition) {
        toggleTournamentFavorite(model, sectionPosition, itemPosition);
    }

    public final void handleFeedAction(MainNewsFeed feed, int position, View view, String reaction) {
        setFeedReaction(feed, position, view, reaction);
    }

    public final void updateFeedState(boolean isNetworkCall, boolean isFollowTabChange) {
        loadCachedFeed(isNetworkCall, isFollowTabChange);
    }

    /**
     * No cursor: a first page, replacing or rebuilding depending on baseResponse and the flag.
     */
    public final void loadFeeds(boolean isPullRefresh) {
        getNewsFeedApi(null, null, isPullRefresh);
    }

    public final void sendFeedClick(String action, MainNewsFeed feed) {
        sendFeedAction(feed.getId(), action, feed);
    }

    public final void showFeedMessage(String message) {
        CommonUtilsKt.showBottomSuccessBar(getActivity(), "", message);
    }

    public final void openFeedLink(String link) {
        // Depends on selectedFeed, as the two-argument form reads the feed for types and
        // disclaimers.
        openFeedLink(link, selectedFeed);
    }

    public final void refreshFeedList() {
        if (newsFeedAdapter != null) {
            newsFeedAdapter.notifyDataSetChanged();
        }
    }

    public final void openCamera() {
        openProfileCamera();
    }

    public final Bitmap getShareBitmap(View view, int actionType) {
        return createShareBitmap(view, actionType);
    }

    /**
     * Toast after 2000 ms, once the share target has had time to open.
     */
    public final void showWhatsAppStatusHint() {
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

    /**
     * itemId is recorded as the card id and itemCategory as the event name.
     */
    @Override
    public void onFeedView(String itemId, String itemCategory, MainNewsFeed feed) {
        storeViewFeedData(itemId, itemCategory, feed);
    }

    /**
     * actionValue becomes the index in the suggestion list and actionId the row index.
     */
    @Override
    public void onFollowPlayerClick(int itemId, Player player, int actionId, int actionValue) {
        followPlayer(itemId, player, actionValue, actionId);
    }

    @Override
    public void onPlayerClick(Player player) {
        Utils.openMiniProfile((AppCompatActivity) getActivity(), player.getPkPlayerId(), null, null);
    }

    /**
     * Same argument swap as onFollowPlayerClick.
     */
    @Override
    public void onRemovePlayerClick(int itemId, Player player, int actionId, int actionValue) {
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

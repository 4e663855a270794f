package com.norvirex.norvirex.newsfeed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.lanbeto.ads.banner.BannerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.CustomLayoutManager;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.NewsListingActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ads.AdsManager;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.association.AssociationActivity;
import com.norvirex.norvirex.association.ClubsActivityKt;
import com.norvirex.norvirex.booking.AddCommentatorActivityKt;
import com.norvirex.norvirex.booking.AddScorerActivityKt;
import com.norvirex.norvirex.booking.AddUmpireActivityKt;
import com.norvirex.norvirex.booking.EcosystemListingActivityKt;
import com.norvirex.norvirex.booking.RegisterAcademyActivityKt;
import com.norvirex.norvirex.booking.RegisterGroundActivityKt;
import com.norvirex.norvirex.booking.RegisterShopActivityKt;
import com.norvirex.norvirex.chat.ChatUserModulesActivity;
import com.norvirex.norvirex.home.ExploreHomeActivityKt;
import com.norvirex.norvirex.insights.InsightsHelpVideosActivityKt;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;
import com.norvirex.norvirex.insights.ProLandingScreenActivityKt;
import com.norvirex.norvirex.livecontests.LiveContentsLandingActivity;
import com.norvirex.norvirex.livecontests.MonthlyScorerContestActivity;
import com.norvirex.norvirex.livecontests.ScorerLeaderBoardActivityKt;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.login.ReferAndEarnActivityKt;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.norvirex.norvirex.premium.PremiumFeatureLandingActivity;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;
import com.norvirex.norvirex.shots.ShotsBaseActivity;
import com.norvirex.norvirex.shots.widget.controller.StandardVideoController;
import com.norvirex.norvirex.sidemenu.GlobalLeaderBoardActivityKt;
import com.norvirex.norvirex.sidemenu.TableToppersActivityKt;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.user.ConnectionsActivityKt;
import com.norvirex.norvirex.user.LimitedOfferListActivityKt;
import com.norvirex.norvirex.user.UserProfileActivityKt;
import com.volokh.danylo.visibility_utils.calculator.DefaultSingleItemCalculatorCallback;
import com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator;
import com.volokh.danylo.visibility_utils.calculator.SingleListViewItemActiveCalculator;
import com.volokh.danylo.visibility_utils.items.ListItem;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;

import java.util.ArrayList;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Detail screen for a news feed. It hosts the feed list, the banner ad views and a video player
 * inherited from ShotsBaseActivity, and it routes taps on feed cards to other screens.
 */
public class NewsFeedDetailActivity extends ShotsBaseActivity<VideoView> implements SwipeRefreshLayout.OnRefreshListener, NewsFeedAdapter.NewsfeedItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, FeedItemListener, ListItem {

    /**
     * Request code used to tell the tournament selection result apart in activity results.
     */
    public static final int RQ_TOURNAMENT_SELECTION = 1;

    @BindView(com.norvirex.andhra.R.id.recycle_notification)
    RecyclerView recycleFeed;
    @BindView(com.norvirex.andhra.R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(com.norvirex.andhra.R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(com.norvirex.andhra.R.id.layoutEmptyView)
    View viewEmpty;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.andhra.R.id.lnrAdView)
    LinearLayout lnrAdView;
    @BindView(com.norvirex.andhra.R.id.bannerView)
    BannerView bannerView;
    @BindView(com.norvirex.andhra.R.id.lnrAdHolder)
    LinearLayout lnrAdHolder;
    @BindView(com.norvirex.andhra.R.id.ivImage)
    ImageView ivImage;
    @BindView(com.norvirex.andhra.R.id.tvTitle)
    TextView tvTitle;
    @BindView(com.norvirex.andhra.R.id.tvDetail)
    TextView tvDetail;
    @BindView(com.norvirex.andhra.R.id.tvRemoveAds)
    TextView tvRemoveAds;
    public NewsFeedAdapter adapter;
    /**
     * The visibility calculator below holds this same list instance. Clear and refill it rather
     * than assigning a new list, or the calculator keeps reading the old one.
     */
    public ArrayList<MainNewsFeed> feedList = new ArrayList<>();
    public boolean cameraPermissionGranted = false;
    public AdsManager adsManager;
    public boolean isAdsLoaded;

    public String feedSortOrder;
    public CustomLayoutManager layoutManager;
    public String feedSubtype = "";
    public MainNewsFeed newsFeed;
    public MainNewsFeed selectedFeed;
    public View selectedView;
    public int cityId;
    public String feedId;
    public String feedTitle;
    public String pendingAction;
    public boolean loadingData;
    public Long lastFeedTime;
    public String couponCode = "";
    public BaseResponse baseResponse = null;
    public boolean isActionClick = false;
    public boolean isFirstLoad = true;
    public boolean isDetailLoaded = false;
    public boolean isLoadMore = false;
    public String headerColor = "";
    public int adPosition = 0;
    public int selectedPosition = 0;
    public String sourceTag = "";
    protected VideoView mVideoView = null;
    protected StandardVideoController mController = null;
    /**
     * -1 means no item is currently playing. mLastPos uses the same convention for the previously
     * played item.
     */
    protected int mCurPos = -1;
    protected int mLastPos = -1;
    public int firstVisiblePosition = 0;

    /**
     * Built during field initialization with the feedList reference, so feedList must already be
     * assigned above this line.
     */
    public final ListItemsVisibilityCalculator visibilityCalculator = new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), feedList);
    public ItemsPositionGetter itemsPositionGetter;
    public int childCount = 0;

    // Routes a tapped feed item to the screen its type or sub type points to
    public final void handleFeedAction(String feedType, String action, MainNewsFeed data) {
        // Sub type checks come first, so a card whose sub type matches one of these wins over its
        // feed type. getDataSubType must not be null here, or equalsIgnoreCase throws before any
        // branch runs.
        if (data.getDataSubType().equalsIgnoreCase("POWER_PROMOTE")) {
            // The premium sub types below all open the same screen. Only the PREMIUM_FEATURE_TYPE
            // extra differs, and it carries the sub type name unchanged.
            Intent intent = new Intent(NewsFeedDetailActivity.this, PremiumFeatureActivity.class);
            intent.putExtra("PREMIUM_FEATURE_TYPE", "POWER_PROMOTE");
            startActivity(intent);
            Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
        } else if (data.getDataSubType().equalsIgnoreCase("SUPER_SPONSOR")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, PremiumFeatureActivity.class);
            intent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
            startActivity(intent);
            Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
        } else if (data.getDataSubType().equalsIgnoreCase("WHITE_LABEL_APP")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, PremiumFeatureActivity.class);
            intent.putExtra("PREMIUM_FEATURE_TYPE", "WHITE_LABEL_APP");
            startActivity(intent);
            Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
        } else if (data.getDataSubType().equalsIgnoreCase("YOUR_NEWS")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, PremiumFeatureActivity.class);
            intent.putExtra("PREMIUM_FEATURE_TYPE", "YOUR_NEWS");
            startActivity(intent);
            Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
        } else if (data.getDataSubType().equalsIgnoreCase("LIVE_STREAMING")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, PremiumFeatureActivity.class);
            intent.putExtra("PREMIUM_FEATURE_TYPE", "LIVE_STREAMING");
            startActivity(intent);
            Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
        } else if (data.getDataSubType().equalsIgnoreCase("SCORE_TICKER")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, PremiumFeatureActivity.class);
            intent.putExtra("PREMIUM_FEATURE_TYPE", "SCORE_TICKER");
            startActivity(intent);
            Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
        } else if (data.getDataSubType().equalsIgnoreCase("EMBED_CODE")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, PremiumFeatureActivity.class);
            intent.putExtra("PREMIUM_FEATURE_TYPE", "EMBED_CODE");
            startActivity(intent);
            Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
        } else if (data.getDataSubType().equalsIgnoreCase("TOURNAMENT_PLUS")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, PremiumFeatureActivity.class);
            intent.putExtra("PREMIUM_FEATURE_TYPE", "TOURNAMENT_PLUS");
            startActivity(intent);
            Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
        } else if (data.getDataSubType().equalsIgnoreCase("INVITE_WIN")) {
            startActivity(new Intent(NewsFeedDetailActivity.this, ReferAndEarnActivityKt.class));
            Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
        } else if (data.getDataSubType().equalsIgnoreCase("RATE_APP")) {
            // No new activity is started here, so no slide animation follows.
            showRateDialog();
        } else if (data.getDataSubType().equalsIgnoreCase("GROUND")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, EcosystemListingActivityKt.class);
            intent.putExtra("ecosystemType", "GROUND");
            startActivity(intent);
            Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
        } else if (data.getDataSubType().equalsIgnoreCase("ACADEMY")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, EcosystemListingActivityKt.class);
            intent.putExtra("ecosystemType", "ACADEMY");
            startActivity(intent);
            Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
        } else if (data.getDataSubType().equalsIgnoreCase("SERVICES")) {
            // extra_parent_position picks the tab that NewsFeedActivity opens on. The clear-task
            // and new-task flags make it the only activity in the task, so Back does not return
            // here.
            Intent intent = new Intent(NewsFeedDetailActivity.this, NewsFeedActivity.class);
            intent.putExtra("extra_parent_position", 4);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
        } else if (data.getDataSubType().equalsIgnoreCase("SHOP")) {
            // Unlike the branches above, the ecosystem branches from here down start the screen
            // without the slide animation.
            Intent intent = new Intent(NewsFeedDetailActivity.this, EcosystemListingActivityKt.class);
            intent.putExtra("ecosystemType", "SHOP");
            startActivity(intent);
        } else if (data.getDataSubType().equalsIgnoreCase("SCORER")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, EcosystemListingActivityKt.class);
            intent.putExtra("ecosystemType", "SCORER");
            startActivity(intent);
        } else if (data.getDataSubType().equalsIgnoreCase("UMPIRE")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, EcosystemListingActivityKt.class);
            intent.putExtra("ecosystemType", "UMPIRE");
            startActivity(intent);
        } else if (data.getDataSubType().equalsIgnoreCase("COMMENTATOR")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, EcosystemListingActivityKt.class);
            intent.putExtra("ecosystemType", "COMMENTATOR");
            startActivity(intent);
        } else if (data.getDataSubType().equalsIgnoreCase("ORGANIZER")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, EcosystemListingActivityKt.class);
            // The sub type is ORGANIZER, but the value passed on is ORGANISER. The listing screen
            // receives this spelling.
            intent.putExtra("ecosystemType", "ORGANISER");
            startActivity(intent);
        } else if (feedType.equalsIgnoreCase("LIVE_STREAM_PROVIDER")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, EcosystemListingActivityKt.class);
            intent.putExtra("ecosystemType", "LIVE_STREAM_PROVIDER");
            startActivity(intent);
        } else if (feedType.contains("OTHER_SERVICE_PROVIDER")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, EcosystemListingActivityKt.class);
            // The feed type must hold at least one "#". With none, arrStr has a single element and
            // reading index 1 throws.
            String arrStr[] = feedType.split("#");
            intent.putExtra("ecosystemType", arrStr[1]);
            startActivity(intent);
        } else if (data.getDataSubType().equalsIgnoreCase("CONTACT_US")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, ContactUsActivity.class);
            intent.putExtra("extra_contact_type", "HOME");
            startActivity(intent);
            Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
        } else if (feedType.equalsIgnoreCase("CHALLENGE_MATCH")) {
            startActivity(new Intent(this, ArrangeMatchActivityKt.class));
            Utils.activityChangeAnimationSlide(this, true);
        } else if (feedType.equalsIgnoreCase("MARKETPLACE")) {
            // Same tab-switch pattern as SERVICES. Here, parent position 3 is used.
            Intent intent = new Intent(NewsFeedDetailActivity.this, NewsFeedActivity.class);
            intent.putExtra("extra_parent_position", 3);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (feedType.equalsIgnoreCase("SHOTS_LISTING")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, NewsFeedActivity.class);
            // child_position picks a sub tab inside the parent tab, here the first one.
            intent.putExtra("extra_parent_position", 1);
            intent.putExtra("child_position", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (feedType.equalsIgnoreCase("LOOKING_FOR")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, ExploreHomeActivityKt.class);
            // The extra key contains a space and must match the key that ExploreHomeActivityKt
            // reads exactly.
            intent.putExtra("Content Type", ExploreHomeActivityKt.ContentType.LOOKING);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (data.getDataSubType().equalsIgnoreCase("LIVE_CONTESTS")) {
            startActivity(new Intent(this, LiveContentsLandingActivity.class));
            Utils.activityChangeAnimationSlide(this, true);
        } else if (data.getDataSubType().equalsIgnoreCase("MONTHLY_SCORER_CONTESTS")) {
            startActivity(new Intent(this, MonthlyScorerContestActivity.class));
            Utils.activityChangeAnimationSlide(this, true);
        } else if (data.getDataSubType().equalsIgnoreCase("SCORER_LEADERBOARD")) {
            startActivity(new Intent(this, ScorerLeaderBoardActivityKt.class));
            Utils.activityChangeAnimationSlide(this, true);
        } else if (data.getDataSubType().equalsIgnoreCase("UPDATE_PROFILE")) {
            // A guest tap on UPDATE_PROFILE does nothing at all. Unlike the branches below, no
            // login warning is shown.
            if (!NorviRex.getApp().isGuestUser()) {
                // Cleared so that no earlier deferred action runs once the camera flow finishes.
                pendingAction = null;
                openCameraIfAllowed();
            }
        } else if (data.getDataSubType().equalsIgnoreCase("CRICINSIGHT_ANNOUNCEMENT")) {
            // Opens the store listing through an ACTION_VIEW intent. Whatever app handles that URI
            // receives it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha")));
        } else if (data.getDataSubType().equalsIgnoreCase("MATCH_INSIGHTS")) {
            // This closes the detail screen instead of opening a new one.
            onBackPressed();
        } else if (feedType.equalsIgnoreCase("UPGRADE_PRO")) {
            // The empty second argument and the true flag are passed to openProUpgrade as they
            // stand.
            openProUpgrade("UPGRADE_PRO", "", true);
        } else if (data.getDataSubType().equalsIgnoreCase("CRICINSIGHT_ANNOUNCEMENT")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha")));
        } else if (data.getDataSubType().equalsIgnoreCase("WAGON_WHEEL_ANNOUNCEMENT")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha")));
        } else if (feedType.equalsIgnoreCase("REGISTER_GROUND")) {
            // For the register branches, guests stay on this screen with a login warning. Only
            // signed-in users reach the form.
            if (!NorviRex.getApp().isGuestUser()) {
                startActivity(new Intent(this, RegisterGroundActivityKt.class));
                Utils.activityChangeAnimationSlide(this, true);
            } else {
                CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            }
        } else if (feedType.equalsIgnoreCase("REGISTER_ACADEMY")) {
            if (!NorviRex.getApp().isGuestUser()) {
                startActivity(new Intent(this, RegisterAcademyActivityKt.class));
                Utils.activityChangeAnimationSlide(this, true);
            } else {
                CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            }
        } else if (feedType.equalsIgnoreCase("REGISTER_SHOP")) {
            if (!NorviRex.getApp().isGuestUser()) {
                startActivity(new Intent(this, RegisterShopActivityKt.class));
                Utils.activityChangeAnimationSlide(this, true);
            } else {
                CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            }
        } else if (feedType.equalsIgnoreCase("REGISTER_UMPIRE")) {
            if (!NorviRex.getApp().isGuestUser()) {
                startActivity(new Intent(this, AddUmpireActivityKt.class));
                Utils.activityChangeAnimationSlide(this, true);
            } else {
                CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            }
        } else if (feedType.equalsIgnoreCase("REGISTER_SCORER")) {
            if (!NorviRex.getApp().isGuestUser()) {
                startActivity(new Intent(this, AddScorerActivityKt.class));
                Utils.activityChangeAnimationSlide(this, true);
            } else {
                CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            }
        } else if (feedType.equalsIgnoreCase("REGISTER_COMMENTATOR")) {
            if (!NorviRex.getApp().isGuestUser()) {
                startActivity(new Intent(this, AddCommentatorActivityKt.class));
                Utils.activityChangeAnimationSlide(this, true);
            } else {
                CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            }
        } else if (feedType.equalsIgnoreCase("FIND_FRIENDS")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent intent = new Intent(this, ConnectionsActivityKt.class);
                intent.putExtra("isFromSource", "Feed");
                startActivity(intent);
                Utils.activityChangeAnimationSlide(this, true);
            } else {
                CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            }


        } else if (feedType.equalsIgnoreCase("MY_PROFILE")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent intent = new Intent(this, UserProfileActivityKt.class);
                intent.putExtra("myProfile", true);
                intent.putExtra("edit", true);
                // For non-guests, getCurrentUser is expected to be non-null. It is dereferenced
                // here without a check.
                intent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                startActivity(intent);
                Utils.activityChangeAnimationSlide(this, true);
            } else {
                CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            }

        } else if (feedType.equalsIgnoreCase("MY_STATS")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent intent = new Intent(this, PlayerProfileActivity.class);
                intent.putExtra("myProfile", true);
                intent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                // The position extra selects the profile tab. Stats is 1, awards 2 and badges 3.
                // The cricket profile branch passes no position.
                intent.putExtra("position", 1);
                startActivity(intent);
                Utils.activityChangeAnimationSlide(this, true);
            } else {
                CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            }


        } else if (feedType.equalsIgnoreCase("MY_AWARDS")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent intent = new Intent(this, PlayerProfileActivity.class);
                intent.putExtra("myProfile", true);
                intent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                intent.putExtra("position", 2);
                startActivity(intent);
                Utils.activityChangeAnimationSlide(this, true);
            } else {
                CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            }


        } else if (feedType.equalsIgnoreCase("MY_BADGES")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent intent = new Intent(this, PlayerProfileActivity.class);
                intent.putExtra("myProfile", true);
                intent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                intent.putExtra("position", 3);
                startActivity(intent);
                Utils.activityChangeAnimationSlide(this, true);
            } else {
                CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            }


        } else if (feedType.equalsIgnoreCase("MY_CRICKET_PROFILE")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent intent = new Intent(this, PlayerProfileActivity.class);
                intent.putExtra("myProfile", true);
                intent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                startActivity(intent);
                Utils.activityChangeAnimationSlide(this, true);
            } else {
                CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            }


        } else if (feedType.equalsIgnoreCase("POLLS")) {
            // The check is inverted compared with the blocks above, but the rule is the same:
            // guests get a warning, and others get the screen.
            if (NorviRex.getApp().isGuestUser()) {
                CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            } else {
                Intent intent = new Intent(this, AllQuizPollActivityKt.class);
                // The same screen serves both polls and quizzes, and this flag picks which one it
                // shows.
                intent.putExtra("extra_is_quiz", false);
                startActivity(intent);
                Utils.activityChangeAnimationSlide(this, true);
            }


        } else if (feedType.equalsIgnoreCase("QUIZZES")) {
            if (NorviRex.getApp().isGuestUser()) {
                CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            } else {
                Intent intent = new Intent(this, AllQuizPollActivityKt.class);
                intent.putExtra("extra_is_quiz", true);
                startActivity(intent);
                Utils.activityChangeAnimationSlide(this, true);
            }

        } else if (feedType.equalsIgnoreCase("MY_PERFORMANCE")) {
            if (NorviRex.getApp().isGuestUser()) {
                CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            } else {
                Intent intent = new Intent(this, PlayerInsighsActivity.class);
                intent.putExtra("pro_from_tag", NewsFeedActivity.class.getSimpleName());
                intent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                startActivity(intent);
                Utils.activityChangeAnimationSlide(this, true);
            }
        } else if (feedType.equalsIgnoreCase("LOCAL_NEWS")) {
            Intent intent = new Intent(this, NewsListingActivity.class);
            // cityId is a field of this activity. If it was never set, the news listing receives
            // 0.
            intent.putExtra("cityId", cityId);
            intent.putExtra("position", 0);
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (feedType.equalsIgnoreCase("INTERNATIONAL_NEWS")) {
            Intent intent = new Intent(this, NewsListingActivity.class);
            intent.putExtra("cityId", cityId);
            intent.putExtra("position", 1);
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (feedType.equalsIgnoreCase("FAQS")) {
            openInAppBrowserFaq(GlobalConstant.FAQ_URL, R.string.help_faq);
        } else if (feedType.equalsIgnoreCase("MY_MATCHES")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, NewsFeedActivity.class);
            // Parent position 2 is used for matches, tournaments and teams, told apart by child
            // positions 0, 1 and 2. Only MY_TEAMS is blocked for guests.
            intent.putExtra("extra_parent_position", 2);
            intent.putExtra("child_position", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (feedType.equalsIgnoreCase("MY_TOURNAMENTS")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, NewsFeedActivity.class);
            intent.putExtra("extra_parent_position", 2);
            intent.putExtra("child_position", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (feedType.equalsIgnoreCase("MY_TEAMS")) {
            if (NorviRex.getApp().isGuestUser()) {
                CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            } else {
                Intent intent = new Intent(NewsFeedDetailActivity.this, NewsFeedActivity.class);
                intent.putExtra("extra_parent_position", 2);
                intent.putExtra("child_position", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                Utils.activityChangeAnimationSlide(this, true);
            }
        } else if (feedType.equalsIgnoreCase("PREMIUM_FEATURE_LISTING")) {
            startActivity(new Intent(this, PremiumFeatureLandingActivity.class));
            Utils.activityChangeAnimationSlide(this, true);
        } else if (feedType.equalsIgnoreCase("STATE_ASSOCIATION")) {
            Intent intent = new Intent(this, AssociationActivity.class);
            // The association position extra goes 0 state, 1 district, 2 ICC, 3 other.
            intent.putExtra("position", 0);
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (feedType.equalsIgnoreCase("DISTRICT_ASSOCIATION")) {
            Intent intent = new Intent(this, AssociationActivity.class);
            intent.putExtra("position", 1);
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (feedType.equalsIgnoreCase("ICC_ASSOCIATION")) {
            Intent intent = new Intent(this, AssociationActivity.class);
            intent.putExtra("position", 2);
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (feedType.equalsIgnoreCase("OTHER_ASSOCIATION")) {
            Intent intent = new Intent(this, AssociationActivity.class);
            intent.putExtra("position", 3);
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (feedType.equalsIgnoreCase("CLUBS")) {
            Intent intent = new Intent(this, ClubsActivityKt.class);
            intent.putExtra("position", 2);
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (feedType.equalsIgnoreCase("DAILY_TOP_PERFORMER")) {
            Intent intent = new Intent(this, DailyTopPerformersActivityKt.class);
            // The filter passed is a localized string resource, so the receiving screen gets the
            // text in the current locale, not a fixed key.
            intent.putExtra("extra_time_filter", getString(R.string.daily));
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (feedType.equalsIgnoreCase("WEEKLY_TOP_PERFORMER")) {
            Intent intent = new Intent(this, DailyTopPerformersActivityKt.class);
            intent.putExtra("extra_time_filter", getString(R.string.weekly));
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (feedType.equalsIgnoreCase("MONTHLY_TOP_PERFORMER")) {
            Intent intent = new Intent(this, DailyTopPerformersActivityKt.class);
            intent.putExtra("extra_time_filter", getString(R.string.monthly));
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (feedType.equalsIgnoreCase("CRICINSIGHT_VIDEO")) {
            startActivity(new Intent(this, InsightsHelpVideosActivityKt.class));
            Utils.activityChangeAnimationSlide(this, true);
        } else if (feedType.equalsIgnoreCase("LIMITED_OFFERS")) {
            if (NorviRex.getApp().isGuestUser()) {
                CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            } else {
                // Pro users are sent to the pro landing screen with the limited offer flag.
                // Everyone else goes to the offer list.
                if (NorviRex.getApp().getCurrentUser().getIsPro() == 1) {
                    Intent intent = new Intent(this, ProLandingScreenActivityKt.class);
                    intent.putExtra("pro_from_tag", "LIMITED_OFFER_CLICK");
                    intent.putExtra("is_limited_offer", true);
                    intent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(this, true);
                } else {
                    Intent intent = new Intent(this, LimitedOfferListActivityKt.class);
                    intent.putExtra("isFromSource", "feed redirection");
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(this, true);
                }
            }
        } else if (feedType.equalsIgnoreCase("CH_LEADER_BOARD")) {
            Intent intent = new Intent(this, GlobalLeaderBoardActivityKt.class);
            intent.putExtra("isFromSource", "FEED_CARD");
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (feedType.equalsIgnoreCase("TABLE_TOPPER")) {
            startActivity(new Intent(this, TableToppersActivityKt.class));
            Utils.activityChangeAnimationSlide(this, true);
        } else if (feedType.equalsIgnoreCase("NORVIREX_DM")) {
            startActivity(new Intent(this, ChatUserModulesActivity.class));
            Utils.activityChangeAnimationSlide(this, true);
        } else if (feedType.equalsIgnoreCase("START_MATCH")) {
            // These three branches hand off to helper methods, which run their own flow.
            requireLoginThenRun();
        } else if (feedType.equalsIgnoreCase("REGISTER_TOURNAMENT")) {
            registerTournament();
        } else if (feedType.equalsIgnoreCase("CREATE_TEAM")) {
            createTeam();
        } else if (feedType.equalsIgnoreCase("CRICKET_TIPS")) {
            openInAppBrowserFaq(GlobalConstant.CRICKET_TIPS_URL, R.string.cricket_tips);
        } else {
            // Fallback for any type not listed above. The raw action string decides where openLink
            // goes.
            openLink(action, data);
        }

        // This runs after navigation, for every branch, including the fallback and the
        // guest-warning paths. Type 30 always logs a click.
        if (data.getItemType() == 30) {
            sendFeedViewEvent(data.getId(), "NEWS_FEED_CLICK", data);

        } else if (data.getItemType() == 13 || data.getItemType() == 16) {
            // For types 13 and 16, a click is logged only for the "sponsered" sub type, spelled as
            // in the data. getSubType must not be null here.
            if(data.getSubType().equalsIgnoreCase("sponsered")) {
                sendFeedViewEvent(data.getId(), "NEWS_FEED_CLICK", data);
            }
        }
    }
}

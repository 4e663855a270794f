/*
 * Shows a single news feed card, fetched with the value of the EXTRA_DEEPLINK_FEED_ID extra, and,
 * when that card reports related items, appends pages of them below a separator row. onCreate
 * binds the views and calls setupRecyclerView, which wires scroll tracking and the inline video
 * player before loadFeedDetail fetches the card. getRelatedNewsFeedApi and onLoadMoreRequested
 * then page the related items, sharing feedResponse, canLoadMore and hasMorePages as their state.
 * feedList is one list instance shared by the adapter and the visibility calculator, which calls
 * setActive and deactivate on this activity to move a single VideoView between rows. Taps on cards
 * and their buttons lead to other screens, reactions, bookmarks, poll answers and bitmap-based
 * sharing, with permission prompts for storage and camera.
 */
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
import android.app.Dialog;
import android.os.Handler;
import androidx.appcompat.widget.AppCompatTextView;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.LiveMatchInsightsActivityKt;
import com.norvirex.norvirex.insights.PastMatchInsightActivityKT;
import com.norvirex.norvirex.insights.UpcomingMatchInsightsActivityKt;
import com.norvirex.norvirex.matches.MyMatchTeamSelection;
import com.norvirex.norvirex.matches.StartMatchActivityNew;
import com.norvirex.norvirex.matches.StartMatchSelectionActivity;
import com.norvirex.norvirex.matches.TournamentSelectionActivity;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.norvirex.android.view.ItemDecorator;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.norvirex.norvirex.booking.BookGroundDetailActivity;
import com.norvirex.norvirex.booking.LiveStreamProviderDetailsActivityKt;
import com.norvirex.norvirex.booking.OtherServiceProviderDetailsActivityKt;
import com.norvirex.norvirex.booking.TournamentOrganizersDetailsActivityKt;
import com.norvirex.norvirex.cricketstar.CricketStarLandingActivityKt;
import com.norvirex.norvirex.marketplace.MarketBrandDetailsActivityKt;
import com.norvirex.norvirex.marketplace.MarketPlacePostDetailActivity;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.shots.ShotsPlayerActivity;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.norvirex.squarecamera.stickercamera.app.camera.CameraManager;
import android.os.Bundle;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import com.norvirex.norvirex.RateNorvirexFragment;
import com.norvirex.norvirex.model.QuizAnswer;
import com.norvirex.norvirex.model.QuizModel;
import com.norvirex.norvirex.model.QuizQuestion;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import android.app.Activity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import butterknife.ButterKnife;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.ads.OnAdListener;
import com.norvirex.norvirex.model.NewsfeedComment;
import com.norvirex.norvirex.shots.widget.component.FeedVideoControlView;
import com.norvirex.norvirex.shots.widget.render.ShotsPlayerRenderViewFactory;
import com.volokh.danylo.visibility_utils.scroll_utils.RecyclerViewItemPositionGetter;
import xyz.doikki.videoplayer.player.BaseVideoView;
import androidx.appcompat.widget.AppCompatImageView;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.model.TournamentWinner;
import com.norvirex.norvirex.quiz.PollAnswersAdapter;
import com.norvirex.norvirex.quiz.QuizActivity;
import androidx.viewpager.widget.ViewPager;
import com.norvirex.norvirex.badges.BadgeDetailActivity;
import com.norvirex.norvirex.booking.CoachDetailActivity;
import com.norvirex.norvirex.model.BookCoachModel;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.NewsfeedCommonType;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import androidx.fragment.app.DialogFragment;
import com.norvirex.android.reaction.ReactionPopup;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.norvirex.marketplace.ActivityWhatsInMarketKt;
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData;
import com.norvirex.norvirex.model.MVPPLayerModel;
import com.norvirex.norvirex.model.MatchLiveStreamModel;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PopularShortcutModel;
import com.norvirex.norvirex.model.ShotsVideoModel;
import com.norvirex.norvirex.model.StoryHome;
import com.norvirex.norvirex.tournament.TournamentOnboardingActivityKt;
import java.util.List;
import kotlin.jvm.functions.Function1;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * The activity is itself the ListItem handed to every feed row through setListItem, so the
 * single-item visibility calculator reports the newly chosen row to setActive and the previous one
 * to deactivate. Adapter clicks arrive through the NewsfeedItemClickListener and FeedItemListener
 * methods below, and load-more requests through onLoadMoreRequested.
 */
public class NewsFeedDetailActivity extends ShotsBaseActivity<VideoView> implements SwipeRefreshLayout.OnRefreshListener, NewsFeedAdapter.NewsfeedItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, FeedItemListener, ListItem {

    /**
     * Request code passed to startActivityForResult when a tournament is picked from the scorer's
     * list; onActivityResult matches it to open team selection. It must stay distinct from 6,
     * which the comment screen uses.
     */
    public static final int RQ_TOURNAMENT_SELECTION = 1;

    /**
     * ButterKnife fills these views in onCreate right after setContentView; any of them read
     * before that bind is still null.
     */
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
    /**
     * Built anew on every successful load, so it is null until the first response arrives; code
     * that may run before then needs a null check, as onItemChildLongClick and notifyAdjacentItems
     * have.
     */
    public NewsFeedAdapter adapter;
    /**
     * The same instance is passed to the visibility calculator at field initialisation and to each
     * new adapter, so it is cleared and refilled in place and never reassigned; a new list here
     * would leave the calculator reading stale rows. Its declaration must stay above
     * visibilityCalculator because field initialisers run in order.
     */
    public ArrayList<MainNewsFeed> feedList = new ArrayList<>();
    /**
     * Set to true by checkAndRequestPermissions when the camera is already granted, or by the
     * result for request 3; nothing in this class sets it back to false, so once true it stays
     * true for the activity's lifetime.
     */
    public boolean cameraPermissionGranted = false;
    public AdsManager adsManager;
    public boolean isAdsLoaded;

    /**
     * Title text of the last card tapped for sharing; shareFeed prefixes it to the link as "title:
     * link" when it is present.
     */
    public String feedSortOrder;
    public CustomLayoutManager layoutManager;
    /**
     * Related feed type from the detail response, turned into text by setFeedSubtype and sent with
     * every related feed request.
     */
    public String feedSubtype = "";
    /**
     * The last card whose child view was clicked, assigned at the start of onFeedChildItemClick;
     * shareFeed reads its item type to choose the share text.
     */
    public MainNewsFeed newsFeed;
    public MainNewsFeed selectedFeed;
    public View selectedView;
    /**
     * Resolved in getRelatedNewsFeedApi from the user profile or the stored preference; until that
     * runs it is 0, which is what the LOCAL_NEWS and INTERNATIONAL_NEWS routes would pass on.
     */
    public int cityId;
    public String feedId;
    public String feedTitle;
    public String pendingAction;
    public boolean loadingData;
    public Long lastFeedTime;
    /**
     * Promo code forwarded as insights_promo_code by openGoProScreen and openInsightsScreen; the
     * offer and birthday paths store it here just before opening the pro screen.
     */
    public String couponCode = "";
    public BaseResponse baseResponse = null;
    /**
     * Tells the two share buttons apart: layAction sets it true so shareFeed sends the image
     * straight to WhatsApp, layShare sets it false so the general share sheet opens.
     */
    public boolean isActionClick = false;
    /**
     * Holds the mute toggle used by isMute: it starts true, flips on every sound-button tap, and
     * its new value is copied into the adapter's volumeIsMute.
     */
    public boolean isFirstLoad = true;
    /**
     * Taken from the extra_is_my_saved_post extra in onCreate; when true, setupRecyclerView
     * prepares the list but does not call loadFeedData.
     */
    public boolean isDetailLoaded = false;
    public boolean isLoadMore = false;
    /**
     * Colour string chosen in onFeedChildItemClick for item types 4, 46 and 6 and read by
     * createShareBitmap's congratulation layout, which fills the background with Color.parseColor
     * of it; a value that does not parse sends createShareBitmap into its catch, so it returns
     * null.
     */
    public String headerColor = "";
    /**
     * Holds the latest RecyclerView scroll state, not an adapter position; setAdPosition stores it
     * and onScrolled hands it to the visibility calculator.
     */
    public int adPosition = 0;
    public int selectedPosition = 0;
    public String sourceTag = "";
    /**
     * One player instance shared by all video rows; setActive detaches it from its current parent
     * and adds it to the active row's container, and the state listener detaches it again when it
     * goes idle.
     */
    protected VideoView mVideoView = null;
    protected StandardVideoController mController = null;
    /**
     * Adapter position of the row whose video is playing, or -1 when none is; setActive returns
     * early when asked to activate this same position.
     */
    protected int mCurPos = -1;
    /**
     * Position that was playing when the player last went idle, copied from mCurPos just before
     * mCurPos is reset.
     */
    protected int mLastPos = -1;
    public int firstVisiblePosition = 0;

    /**
     * Picks one active row at a time out of feedList using the default single-item callback; it
     * receives the visible row range from the scroll listener and from onResume.
     */
    public final ListItemsVisibilityCalculator visibilityCalculator = new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), feedList);
    /**
     * Created in initWidgetControl from the layout manager and the RecyclerView, so it is null
     * until setupRecyclerView has run.
     */
    public ItemsPositionGetter itemsPositionGetter;
    public int childCount = 0;

    // Routes a tapped feed item to the screen its type or sub type points to
    public final void handleFeedAction(String feedType, String action, MainNewsFeed data) {
        // Branches are tested top to bottom and the first match wins, so these sub type checks
        // take precedence over any feedType check further down. Several callers, such as
        // openRedirect's fallback and the btnAction handler, pass data.getDataSubType() as
        // feedType, in which case both kinds of check compare the same string. Every comparison
        // ignores case.
        if (data.getDataSubType().equalsIgnoreCase("POWER_PROMOTE")) {
            // Each premium sub type opens the same PremiumFeatureActivity, passing the sub type
            // itself as PREMIUM_FEATURE_TYPE.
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
            // Refer-and-earn route; unlike the premium branches it passes no extra.
            startActivity(new Intent(NewsFeedDetailActivity.this, ReferAndEarnActivityKt.class));
            Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
        } else if (data.getDataSubType().equalsIgnoreCase("RATE_APP")) {
            // Shows the non-cancelable rating dialog over this screen instead of leaving it.
            showRateDialog();
        } else if (data.getDataSubType().equalsIgnoreCase("GROUND")) {
            // Ecosystem listings reuse one screen; the ecosystemType extra carries the sub type
            // unchanged except for ORGANIZER, which is sent as ORGANISER.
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
            // Returns to NewsFeedActivity as a fresh task: CLEAR_TASK together with NEW_TASK
            // removes this screen and everything under it, and extra_parent_position selects which
            // top-level section opens, here index 4.
            Intent intent = new Intent(NewsFeedDetailActivity.this, NewsFeedActivity.class);
            intent.putExtra("extra_parent_position", 4);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
        } else if (data.getDataSubType().equalsIgnoreCase("SHOP")) {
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
            intent.putExtra("ecosystemType", "ORGANISER");
            startActivity(intent);
        } else if (feedType.equalsIgnoreCase("LIVE_STREAM_PROVIDER")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, EcosystemListingActivityKt.class);
            intent.putExtra("ecosystemType", "LIVE_STREAM_PROVIDER");
            startActivity(intent);
        } else if (feedType.contains("OTHER_SERVICE_PROVIDER")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, EcosystemListingActivityKt.class);
            String arrStr[] = feedType.split("#");
            intent.putExtra("ecosystemType", arrStr[1]);
            startActivity(intent);
        } else if (data.getDataSubType().equalsIgnoreCase("CONTACT_US")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, ContactUsActivity.class);
            // Contact screen opened with the HOME contact type.
            intent.putExtra("extra_contact_type", "HOME");
            startActivity(intent);
            Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
        } else if (feedType.equalsIgnoreCase("CHALLENGE_MATCH")) {
            startActivity(new Intent(this, ArrangeMatchActivityKt.class));
            Utils.activityChangeAnimationSlide(this, true);
        } else if (feedType.equalsIgnoreCase("MARKETPLACE")) {
            // Same section jump as SERVICES, here to index 3; SHOTS_LISTING, MY_MATCHES,
            // MY_TOURNAMENTS and MY_TEAMS below also pass child_position to pick a tab within
            // their section.
            Intent intent = new Intent(NewsFeedDetailActivity.this, NewsFeedActivity.class);
            intent.putExtra("extra_parent_position", 3);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (feedType.equalsIgnoreCase("SHOTS_LISTING")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, NewsFeedActivity.class);
            intent.putExtra("extra_parent_position", 1);
            intent.putExtra("child_position", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (feedType.equalsIgnoreCase("LOOKING_FOR")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, ExploreHomeActivityKt.class);
            // Opens explore with the LOOKING content type as a new task, clearing this screen.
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
            // Guests get no message on this route; for signed-in users the pending action is
            // cleared and openCameraIfAllowed either opens the camera now or requests permissions,
            // after which the camera opens from onRequestPermissionsResult.
            if (!NorviRex.getApp().isGuestUser()) {
                pendingAction = null;
                openCameraIfAllowed();
            }
        } else if (data.getDataSubType().equalsIgnoreCase("CRICINSIGHT_ANNOUNCEMENT")) {
            // Opens the store listing with ACTION_VIEW, letting the system pick the app that
            // handles it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha")));
        } else if (data.getDataSubType().equalsIgnoreCase("MATCH_INSIGHTS")) {
            // Leaves this screen through onBackPressed, which also starts SplashActivity when this
            // is the last activity in the task.
            onBackPressed();
        } else if (feedType.equalsIgnoreCase("UPGRADE_PRO")) {
            // Goes through openProUpgrade to openGoProScreen, which gates guests and chooses
            // between the go-pro and pro landing screens.
            openProUpgrade("UPGRADE_PRO", "", true);
        } else if (data.getDataSubType().equalsIgnoreCase("CRICINSIGHT_ANNOUNCEMENT")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha")));
        } else if (data.getDataSubType().equalsIgnoreCase("WAGON_WHEEL_ANNOUNCEMENT")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha")));
        } else if (feedType.equalsIgnoreCase("REGISTER_GROUND")) {
            // The REGISTER_* routes share one pattern: guests see the login warning bar, signed-in
            // users open the matching registration screen.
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
                // Opens the current user's own profile in edit mode, identified by their user id.
                Intent intent = new Intent(this, UserProfileActivityKt.class);
                intent.putExtra("myProfile", true);
                intent.putExtra("edit", true);
                intent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                startActivity(intent);
                Utils.activityChangeAnimationSlide(this, true);
            } else {
                CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            }

        } else if (feedType.equalsIgnoreCase("MY_STATS")) {
            if (!NorviRex.getApp().isGuestUser()) {
                // MY_STATS, MY_AWARDS and MY_BADGES open the same player profile with position 1,
                // 2 and 3 selecting the tab; MY_CRICKET_PROFILE below opens it without a position.
                Intent intent = new Intent(this, PlayerProfileActivity.class);
                intent.putExtra("myProfile", true);
                intent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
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
            if (NorviRex.getApp().isGuestUser()) {
                CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            } else {
                // The poll and quiz routes open the same list screen, told apart only by the
                // extra_is_quiz flag.
                Intent intent = new Intent(this, AllQuizPollActivityKt.class);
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
                // Passes NewsFeedActivity's simple name as pro_from_tag, together with the current
                // user's id as playerId.
                intent.putExtra("pro_from_tag", NewsFeedActivity.class.getSimpleName());
                intent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                startActivity(intent);
                Utils.activityChangeAnimationSlide(this, true);
            }
        } else if (feedType.equalsIgnoreCase("LOCAL_NEWS")) {
            // News lists take the cityId field as it stands at tap time and choose the tab by
            // position, 0 for LOCAL_NEWS and 1 for INTERNATIONAL_NEWS.
            Intent intent = new Intent(this, NewsListingActivity.class);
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
            // FAQ and cricket tips open an in-app browser with a URL constant and a title
            // resource.
            openInAppBrowserFaq(GlobalConstant.FAQ_URL, R.string.help_faq);
        } else if (feedType.equalsIgnoreCase("MY_MATCHES")) {
            Intent intent = new Intent(NewsFeedDetailActivity.this, NewsFeedActivity.class);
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
            // Association tabs 0 to 3 follow STATE, DISTRICT, ICC and OTHER in that order; CLUBS
            // opens a different screen, also with position 2.
            Intent intent = new Intent(this, AssociationActivity.class);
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
            // The three top-performer routes open one screen and differ only in the time filter
            // string read from resources.
            Intent intent = new Intent(this, DailyTopPerformersActivityKt.class);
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
                // Among signed-in users, pro users (getIsPro() == 1) go to the pro landing screen
                // flagged as a limited offer; everyone else gets the offer list.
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
            // START_MATCH and CREATE_TEAM both end in startCreateTeamFlow after a guest check;
            // CREATE_TEAM additionally sets adDisplayed first.
            requireLoginThenRun();
        } else if (feedType.equalsIgnoreCase("REGISTER_TOURNAMENT")) {
            registerTournament();
        } else if (feedType.equalsIgnoreCase("CREATE_TEAM")) {
            createTeam();
        } else if (feedType.equalsIgnoreCase("CRICKET_TIPS")) {
            openInAppBrowserFaq(GlobalConstant.CRICKET_TIPS_URL, R.string.cricket_tips);
        } else {
            // No route matched, so the action string is treated as a link or phone number by
            // openLink; an empty action does nothing there.
            openLink(action, data);
        }

        // Click reporting runs after whichever route was taken: item type 30 always reports
        // NEWS_FEED_CLICK, while types 13 and 16 report it only when the sub type is "sponsered".
        // The event reaches the server through sendFeedViewEvent with is_clicked 1.
        if (data.getItemType() == 30) {
            sendFeedViewEvent(data.getId(), "NEWS_FEED_CLICK", data);

        } else if (data.getItemType() == 13 || data.getItemType() == 16) {
            if(data.getSubType().equalsIgnoreCase("sponsered")) {
                sendFeedViewEvent(data.getId(), "NEWS_FEED_CLICK", data);
            }
        }
    }

    /**
     * canLoadMore is cleared when a related page request starts and set again through setHasMore
     * when it returns; adDisplayed is set by createTeam and is read, then cleared, by
     * loadTournamentsForScorer to choose its tournament-selection path.
     */
    public boolean canLoadMore, adDisplayed;

    /**
     * Holds the value of the EXTRA_DEEPLINK_FEED_ID extra and is sent with both the detail and the
     * related-feed requests; it stays null when the extra is absent.
     */
    public String feedType;

    /**
     * The card returned by the detail request, and the first row after any related-feed rebuild;
     * getRelatedNewsFeedApi and createRelatedHeaderFeed read it, so they may only run after
     * loadFeedDetail has set it.
     */
    public MainNewsFeed headerFeed;

    /**
     * Last related-feed response. null tells the next response to rebuild the list and adapter as
     * a first page; otherwise its page block supplies the cursor that onLoadMoreRequested sends.
     */
    public BaseResponse feedResponse = null;

    /**
     * Fetches the detail card, clears feedList, then either hands off to getRelatedNewsFeedApi,
     * which builds the adapter itself, or builds the adapter here. The ad banner is set up after
     * either path.
     */
    public final void loadFeedDetail() {

        // Hidden again by the no-related branch, by either catch, or by getRelatedNewsFeedApi's
        // callback.
        progressBar.setVisibility(View.VISIBLE);

        // onStop cancels calls under the "get_news_feed_detail" tag, so this request is the one
        // dropped when the screen stops.
        ApiCallManager.enqueue("get_news_feed_detail", NorviRex.apiClient.getNewsFeedsDetail(Utils.udid(this), NorviRex.getApp().getAccessToken(), feedType),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        // The refresh spinner stops on every outcome, success or error.
                        swipeLayout.setRefreshing(false);
                        if (errorResponse != null) {
                            CommonUtilsKt.showBottomErrorBar(NewsFeedDetailActivity.this, errorResponse.getMessage());
                        } else {


                            // Clear the list rather than replacing it. A refresh therefore
                            // discards earlier rows, while the visibility calculator keeps
                            // reading the same instance. The adapter that shows it is told at once.
                            feedList.clear();
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                            try {
                                // getJsonObject can throw JSONException, which the first catch
                                // turns into the generic error bar.
                                JSONObject jsonObject = baseResponse.getJsonObject();
                                Logger.json(jsonObject.toString());

                                // Registering this activity as the card's list item lets the
                                // visibility calculator call back into setActive and deactivate
                                // for it.
                                headerFeed = new MainNewsFeed(NewsFeedDetailActivity.this, jsonObject);
                                headerFeed.setListItem(NewsFeedDetailActivity.this);
                                // Cards of item type 0 are not added, matching the filter applied
                                // to related items.
                                if (headerFeed.getItemType() != 0)
                                    feedList.add(headerFeed);
                                // Related path: record the related title and type, reset
                                // feedResponse to null so the coming response rebuilds the list
                                // starting from headerFeed, then request the first related page
                                // with no cursor.
                                if (headerFeed != null && headerFeed.isHasRelatedFeed()) {
                                    NewsFeedDetailActivity.setFeedTypeFilter(NewsFeedDetailActivity.this, headerFeed.getRelatedFeedTitle());
                                    NewsFeedDetailActivity.setFeedSubtype(NewsFeedDetailActivity.this, headerFeed.getRelatedFeedType());
                                    NewsFeedDetailActivity.setFeedResponse(NewsFeedDetailActivity.this, null);
                                    getRelatedNewsFeedApi(null, null, false);
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    // No related items: the list holds just the detail card, or
                                    // nothing for item type 0, and a new adapter is attached to
                                    // it.
                                    adapter = new NewsFeedAdapter(NewsFeedDetailActivity.this, feedList);
                                    adapter.setHasStableIds(true);
                                    recycleFeed.setAdapter(adapter);

                                    // After a one-second delay the title view of row 0 is looked
                                    // up and its text becomes the action bar title; if the row is
                                    // not laid out yet or has no such view, the default title
                                    // stays.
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

                                // An impression (is_viewed 1, is_clicked 0) is posted when the
                                // card is item type 15 or 30 or its sub type is "sponsered".
                                if (headerFeed.getItemType() == 15 || headerFeed.getItemType() == 30 || headerFeed.getSubType().equalsIgnoreCase("sponsered")) {
                                    JsonObject jsonObject1 = new JsonObject();
                                    jsonObject1.addProperty("id", headerFeed.getId());
                                    jsonObject1.addProperty("is_viewed", 1);
                                    jsonObject1.addProperty("is_clicked", 0);
                                    NewsFeedDetailActivity.logFeedImpression(NewsFeedDetailActivity.this, jsonObject1);
                                }
                                // Runs initAd after every successful detail load, refreshes
                                // included.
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
     * Lists the tournaments the current user scores for and picks the next screen. A request error
     * falls back to StartMatchActivityNew. On success, adDisplayed as set by createTeam selects
     * the team-oriented path and is cleared so it applies only once; otherwise the start-match
     * path is used. In either path a non-empty list opens a selection screen and an empty one
     * skips it.
     */
    public final void loadTournamentsForScorer() {
        final Dialog progressDialog = Utils.showProgress(NewsFeedDetailActivity.this, true);
        ApiCallManager.enqueue("get-tournaments-by-scorer", NorviRex.apiClient.getTournamentByScorer(Utils.udid(NewsFeedDetailActivity.this),
                NorviRex.getApp().getAccessToken()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                // The dialog is hidden before any branch, so it never outlives the response.
                Utils.hideProgress(progressDialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    Intent intent = new Intent(NewsFeedDetailActivity.this, StartMatchActivityNew.class);
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
                } else {
                    try {
                        // The response data is re-parsed from its string form into an org.json
                        // array, and each element becomes a TournamentModel.
                        JSONArray response = new JSONArray(baseResponse.getData().toString());
                        ArrayList<TournamentModel> tournamentList = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {
                            tournamentList.add(new TournamentModel(response.getJSONObject(i)));
                        }

                        if (NewsFeedDetailActivity.isAdShown(NewsFeedDetailActivity.this)) {
                            NewsFeedDetailActivity.setAdShown(NewsFeedDetailActivity.this, false);
                            if (tournamentList.size() > 0) {
                                Intent intent = new Intent(NewsFeedDetailActivity.this, TournamentSelectionActivity.class);
                                intent.putParcelableArrayListExtra("tournaments", tournamentList);
                                // Started for a result so onActivityResult can carry the chosen
                                // tournament_id into team selection.
                                startActivityForResult(intent, RQ_TOURNAMENT_SELECTION);
                                Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
                            } else {
                                Intent intent = new Intent(NewsFeedDetailActivity.this, MyMatchTeamSelection.class);
                                intent.putExtra("MainActivity", true);
                                intent.putExtra("activity_title", getString(com.norvirex.norvirex.R.string.title_teams));
                                startActivity(intent);
                                Utils.activityChangeAnimationSlide(NewsFeedDetailActivity.this, true);
                            }
                        } else {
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
                        // A malformed array only prints the stack trace; no screen opens and the
                        // dialog is already gone.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Asks the server for the match state and opens the matching screen: type 1 live, 2 upcoming,
     * 3 completed. isForOpenInsight picks the insight screens instead of the scoreboard or match
     * info. Any other type, a request error or a parse failure opens nothing.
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
                                Intent intentLiveMatch = new Intent(NewsFeedDetailActivity.this, ScoreBoardActivity.class);
                                // Live and completed matches share ScoreBoardActivity and differ
                                // in showHeroes, false for live and true for completed; both use
                                // the "match_id" key, while UpcomingMatchInfoActivityKt below
                                // reads "matchId".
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
     * Guests get the login warning. Signed-in users who are not pro, and pro users whose stored
     * pref_is_trial_pro is 1, go to the go-pro screen with the coupon and the caller's tags; other
     * pro users go to the pro landing screen with is_upgrade_plan taken from the argument.
     */
    public void openGoProScreen(String proFromTag, String proFromType, boolean isUpgradePlanPopUp) {
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(NewsFeedDetailActivity.this, getString(com.norvirex.norvirex.R.string.please_login_msg));

        } else {


            if (NorviRex.getApp().getCurrentUser().getIsPro() == 1) {
                if (PreferenceUtil.getInstance(NewsFeedDetailActivity.this, AppConstants.APP_PREF).getInteger("pref_is_trial_pro") == 1) {
                    // Trial pro users get the same go-pro screen with the same three extras as the
                    // non-pro branch below.
                    Intent intentPro = new Intent(NewsFeedDetailActivity.this, GoProActivityKt.class);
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
     * Same gate as openGoProScreen, except that a full pro user goes on to openMatchByType with
     * isForOpenInsight true. Example: a non-trial pro user tapping a match the server reports as
     * type 2 lands on UpcomingMatchInsightsActivityKt.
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

    public String selectedText = "";

    public boolean isLoading = false;

    /**
     * Hero or award type copied from the card in the share handler; createShareBitmap swaps in the
     * green clap image when it is 3.
     */
    public int currentPage = 0;

    /**
     * Chooses a destination from the media item's redirect type, compared ignoring case. Most
     * types also need a non-zero redirect id; OFFER_POST, GROUND, marketplace_brand, ch_shots and
     * RR_CRICKET_STAR do not check it. Anything unmatched, including a checked type whose id is 0,
     * falls back to handleFeedAction with the card's data sub type and deeplinkId as the action.
     */
    public final void openRedirect(Media item, String deeplinkId, MainNewsFeed mainNewsFeed) {
        if (item.getRedirectType().equalsIgnoreCase("player") && item.getRedirectId() != 0) {
            Intent intent = new Intent(this, PlayerProfileActivity.class);
            // myProfile is false for guests or when the redirect id belongs to someone else; only
            // a signed-in user opening their own id gets true. The state, awards and badges
            // variants below add position 1, 2 or 3.
            if (NorviRex.getApp().isGuestUser() || (item.getRedirectId() != NorviRex.getApp().getCurrentUser().getUserId()))
                intent.putExtra("myProfile", false);
            else
                intent.putExtra("myProfile", true);

            intent.putExtra("playerId", item.getRedirectId());
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (item.getRedirectType().equalsIgnoreCase("player_state") && item.getRedirectId() != 0) {
            Intent intent = new Intent(this, PlayerProfileActivity.class);
            if (NorviRex.getApp().isGuestUser() || (item.getRedirectId() != NorviRex.getApp().getCurrentUser().getUserId()))
                intent.putExtra("myProfile", false);
            else
                intent.putExtra("myProfile", true);
            intent.putExtra("position", 1);
            intent.putExtra("playerId", item.getRedirectId());
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (item.getRedirectType().equalsIgnoreCase("player_awards") && item.getRedirectId() != 0) {
            Intent intent = new Intent(this, PlayerProfileActivity.class);
            if (NorviRex.getApp().isGuestUser() || (item.getRedirectId() != NorviRex.getApp().getCurrentUser().getUserId()))
                intent.putExtra("myProfile", false);
            else
                intent.putExtra("myProfile", true);
            intent.putExtra("position", 2);
            intent.putExtra("playerId", item.getRedirectId());
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (item.getRedirectType().equalsIgnoreCase("player_badges") && item.getRedirectId() != 0) {
            Intent intent = new Intent(this, PlayerProfileActivity.class);
            if (NorviRex.getApp().isGuestUser() || (item.getRedirectId() != NorviRex.getApp().getCurrentUser().getUserId()))
                intent.putExtra("myProfile", false);
            else
                intent.putExtra("myProfile", true);
            intent.putExtra("position", 3);
            intent.putExtra("playerId", item.getRedirectId());
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (item.getRedirectType().equalsIgnoreCase("team") && item.getRedirectId() != 0) {
            Intent intent = new Intent(this, TeamDetailProfileActivity.class);
            // The team id is passed as text by appending an empty string, unlike most ids here.
            intent.putExtra("teamId", item.getRedirectId() + "");
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (item.getRedirectType().equalsIgnoreCase("team_challenge_match") && item.getRedirectId() != 0) {
            Intent intent = new Intent(this, TeamDetailProfileActivity.class);
            intent.putExtra("teamId", item.getRedirectId() + "");
            intent.putExtra("isArrangeMatch", true);
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (item.getRedirectType().equalsIgnoreCase("tournament") && item.getRedirectId() != 0) {
            Intent tournamentDetailActivity = new Intent(NewsFeedDetailActivity.this, TournamentMatchesActivity.class);
            tournamentDetailActivity.putExtra("tournamentId", item.getRedirectId());
            startActivity(tournamentDetailActivity);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (item.getRedirectType().equalsIgnoreCase("match") && item.getRedirectId() != 0) {
            // Match redirects go through openMatch, which first asks the server for the match
            // state.
            openMatch(item.getRedirectId(), false);
        } else if (item.getRedirectType().equalsIgnoreCase("marketpost") && item.getRedirectId() != 0) {
            Intent intent = new Intent(this, MarketPlacePostDetailActivity.class);
            intent.putExtra("market_place_id", item.getRedirectId());
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if ((item.getRedirectType().equalsIgnoreCase("association") || item.getRedirectType().equalsIgnoreCase("club")) && item.getRedirectId() != 0) {
            Intent clubDetailActivity = new Intent(this, AssociationDetailActivity.class);
            clubDetailActivity.putExtra("association_id", item.getRedirectId() + "");
            startActivity(clubDetailActivity);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (item.getRedirectType().equalsIgnoreCase("tournament_organiser") && item.getRedirectId() != 0) {
            Intent tournamentOrganizersDetailsActivity1 = new Intent(this, TournamentOrganizersDetailsActivityKt.class);
            tournamentOrganizersDetailsActivity1.putExtra("ecosystemId", item.getRedirectId());
            startActivity(tournamentOrganizersDetailsActivity1);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (item.getRedirectType().equalsIgnoreCase("LIVE_STREAM_PROVIDER") && item.getRedirectId() != 0) {
            Intent liveStreamProviderDetailsActivity = new Intent(this, LiveStreamProviderDetailsActivityKt.class);
            liveStreamProviderDetailsActivity.putExtra("ecosystemId", item.getRedirectId());
            startActivity(liveStreamProviderDetailsActivity);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (item.getRedirectType().equalsIgnoreCase("OTHER_SERVICE_PROVIDER") && item.getRedirectId() != 0) {
            Intent otherServiceProviderDetailsActivity = new Intent(this, OtherServiceProviderDetailsActivityKt.class);
            otherServiceProviderDetailsActivity.putExtra("ecosystemId", item.getRedirectId());
            startActivity(otherServiceProviderDetailsActivity);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (item.getRedirectType().equalsIgnoreCase("NEWS") && item.getRedirectId() != 0) {
            Intent intent = new Intent(this, NewsDetailActivity.class);
            intent.putExtra("newsId", item.getRedirectId());
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        } else if (item.getRedirectType().equalsIgnoreCase("OFFER_POST")) {
            // The coupon is stored before showFeedOffer because openGoProScreen reads couponCode
            // instead of taking it as an argument.
            couponCode = item.getCouponCode();
            showFeedOffer("OFFER_POST", "", false);
        }else if (item.getRedirectType().equalsIgnoreCase("GROUND")) {
            Intent intent = new Intent(this, BookGroundDetailActivity.class);
            intent.putExtra("groundId", item.getRedirectId());
            intent.putExtra("title", "");
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        }
        else if(item.getRedirectType().equalsIgnoreCase("marketplace_brand")){
            Intent intent = new Intent(this, MarketBrandDetailsActivityKt.class);
            intent.putExtra("market_place_brand_id", item.getRedirectId());
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        }
        else if(item.getRedirectType().equalsIgnoreCase("ch_shots")){
                Intent intent = new Intent(NewsFeedDetailActivity.this, ShotsPlayerActivity.class);
                // Shots use the text form of the redirect id.
                intent.putExtra("extra_shot_video_id", item.getRedirectIdString());
                startActivity(intent);
                Utils.activityChangeAnimationSlide(this, true);
        } else if(item.getRedirectType().equalsIgnoreCase("RR_CRICKET_STAR")){
            // Guests get the guest popup here rather than the warning bar used by most routes.
            if (!NorviRex.getApp().isGuestUser()) {
                Intent rrCricketStarLP= new Intent(this, CricketStarLandingActivityKt.class);
                rrCricketStarLP.putExtra("isFromSource", "FEED_BANNER");
                startActivity(rrCricketStarLP);
                Utils.activityChangeAnimationSlide(this, true);

            } else {
                Utils.openGusetUserPopup(this);
            }
        }else {
            handleFeedAction(mainNewsFeed.getDataSubType(), deeplinkId, mainNewsFeed);
        }
    }

    /**
     * An empty text does nothing. Text with neither "http" nor "www" is treated as a phone number
     * and confirmed first; text containing "play.google" opens with ACTION_VIEW; any other link
     * goes to openDefaultAppBrowser. Example: "12345" shows the call dialog, while text containing
     * "www" is opened as a link.
     */
    public final void openLink(String btnText, MainNewsFeed mainNewsFeed) {
        if (!Utils.isEmptyString(btnText)) {
            // Text without a web address is treated as a phone number
            if (!btnText.contains("http") && !btnText.contains("www")) {
                // One listener handles both dialog buttons by view id; the yes and cancel taps
                // each post a call event only for item type 30 cards.
                View.OnClickListener clickCancel = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case com.norvirex.andhra.R.id.btnAction:
                                if (mainNewsFeed.getItemType() == 30) {
                                    sendFeedEvent(NewsFeedDetailActivity.this, mainNewsFeed.getId(), "FEED_CALL_YES", mainNewsFeed);
                                }
                                try {

                                    // ACTION_DIAL only fills in the dialer, so no call permission
                                    // is needed; when no app handles it the exception is caught
                                    // and a "device not supported" message is shown.
                                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + btnText));
                                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(callIntent);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    CommonUtilsKt.showBottomErrorBar(NewsFeedDetailActivity.this, getString(com.norvirex.norvirex.R.string.error_device_not_supported));
                                }
                                break;
                            case com.norvirex.andhra.R.id.btnCancel:
                                if (mainNewsFeed.getItemType() == 30) {
                                    sendFeedEvent(NewsFeedDetailActivity.this, mainNewsFeed.getId(), "FEED_CALL_NO", mainNewsFeed);
                                }
                                break;
                        }
                    }
                };

                Utils.showAlertNew(NewsFeedDetailActivity.this, getString(com.norvirex.norvirex.R.string.call_now), getString(com.norvirex.norvirex.R.string.title_call_person), "", Boolean.TRUE, 3, getString(com.norvirex.norvirex.R.string.yes_i_am_sure), getString(com.norvirex.norvirex.R.string.btn_cancel),
                        clickCancel, false);


            } else if (btnText.contains("play.google")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(btnText)));

            } else {

                openDefaultAppBrowser(btnText);
            }
        }
    }

    /**
     * Order matters: the layout manager must exist before initWidgetControl builds the item
     * position getter from it, and the scroll listener and player must exist before any rows
     * arrive. Pull-to-refresh is turned off here. retryLoading runs this again after a connection
     * failure.
     */
    public final void setupRecyclerView() {
        layoutManager = new CustomLayoutManager(this);
        recycleFeed.setLayoutManager(layoutManager);
        int spacing = getResources().getDimensionPixelOffset(com.norvirex.norvirex.R.dimen.dp_15);
        ItemDecorator itemDecorator = new ItemDecorator(0, 0, 0, spacing, spacing);
        recycleFeed.addItemDecoration(itemDecorator);
        recycleFeed.setPadding(0, 0, 0, 0);
        recycleFeed.setNestedScrollingEnabled(false);
        swipeLayout.setEnabled(false);
        initWidgetControl();
        if (!isDetailLoaded) {
            // Without the extra, feedType keeps its previous value, which is null on first start.
            if (getIntent().hasExtra("EXTRA_DEEPLINK_FEED_ID"))
                feedType = getIntent().getStringExtra("EXTRA_DEEPLINK_FEED_ID");

            Logger.e("newfeedId >>>  " + feedType);
            loadFeedData();
        }
    }

    /**
     * Clears the stored profile image path under CAMERA_PREF, then opens the camera through
     * CameraManager's shared instance.
     */
    public final void openProfileCamera() {
        PreferenceUtil.getInstance(this, AppConstants.CAMERA_PREF).putString(AppConstants.KEY_PROFILE_IMAGE_PATH, "");
        CameraManager.getInst().openCamera(this);

    }

    /**
     * Posts a news_feed_card_action analytics event with the card id, header title, sub type, and
     * "True" or "False" for getIsPromote() == 1. Any exception is printed and dropped, so the tap
     * that triggered it carries on.
     */
    public final void logFeedCardEvent(String eventName, MainNewsFeed mainNewsFeed) {

        try {
            FirebaseHelper.getInstance(this).logEvent("news_feed_card_action", "actionType", eventName, "cardId",
                    mainNewsFeed.getId(), "cardTitle",
                    mainNewsFeed.getHeaderTitle(), "cardType", mainNewsFeed.getSubType(), "isSponsored",
                    mainNewsFeed.getIsPromote() == 1 ? "True" : "False"
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the action name onto three flags and posts them through trackSponsoredClick. Example:
     * "FEED_CALL_YES" gives is_viewed 0, is_clicked 0, is_called 1; an unrecognised action posts
     * all three as 0.
     */
    public final void sendFeedViewEvent(String itemId, String action, MainNewsFeed feed) {
        JsonObject request = new JsonObject();
        request.addProperty("id", itemId);
        request.addProperty("is_viewed", action.equalsIgnoreCase("NEWS_FEED_VIEW") ? 1 : 0);
        request.addProperty("is_clicked", action.equalsIgnoreCase("NEWS_FEED_CLICK") ? 1 : 0);
        request.addProperty("is_called", action.equalsIgnoreCase("FEED_CALL_YES") ? 1 : 0);
        Logger.d("request " + request);

        trackSponsoredClick(request);
    }

    /**
     * Redraws the rows just before and after position, skipping any index outside the adapter
     * data. Example: in a list of 3, position 0 redraws only row 1, and position 2 also redraws
     * only row 1.
     */
    public final void notifyAdjacentItems(int position) {
        try {
            if (adapter != null) {
                // Notify the previous item if it exists
                if (position - 1 >= 0) {
                    Logger.d("VIEW TYPE previos");
                    adapter.notifyItemChanged(position - 1);
                }

                // Notify the next item if it exists
                if (position + 1 < adapter.getData().size()) {
                    Logger.d("VIEW TYPE next");
                    adapter.notifyItemChanged(position + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Abandoned or walkover matches with no innings for either team open the match info screen;
     * those with any innings, and every other result, open the scoreboard with heroes. The result
     * texts are compared with string resources, so they must match the resource text in the
     * current locale. The decision is the same one hasMatchPlayed makes.
     */
    public final void openMatchScoreboard(MultipleMatchItem multipleMatchItem) {
        if (multipleMatchItem.getMatchResult().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.abandoned)) || multipleMatchItem.getWinby().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.walkover))) {
            if ((multipleMatchItem.getTeamAInnings() != null && multipleMatchItem.getTeamAInnings().size() > 0) || (multipleMatchItem.getTeamBInnings() != null && multipleMatchItem.getTeamBInnings().size() > 0)) {
                Intent intent = new Intent(this, ScoreBoardActivity.class);
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("fromMatch", true);
                intent.putExtra("showHeroes", true);
                intent.putExtra("team1", multipleMatchItem.getTeamA());
                intent.putExtra("team2", multipleMatchItem.getTeamB());
                intent.putExtra("teamId_A", multipleMatchItem.getTeamAId());
                intent.putExtra("teamId_B", multipleMatchItem.getTeamBId());
                intent.putExtra("team_A_logo", multipleMatchItem.getTeamALogo());
                intent.putExtra("team_B_logo", multipleMatchItem.getTeamBLogo());
                intent.putExtra("groundName", multipleMatchItem.getGroundName());
                intent.putExtra("match_id", multipleMatchItem.getMatchId());
                startActivity(intent);
                Utils.activityChangeAnimationSlide(this, true);
            } else {
                Intent upcomingMatchInfoActivity = new Intent(this, UpcomingMatchInfoActivityKt.class);
                upcomingMatchInfoActivity.putExtra("matchId", multipleMatchItem.getMatchId());
                upcomingMatchInfoActivity.putExtra("team1", multipleMatchItem.getTeamA());
                upcomingMatchInfoActivity.putExtra("team2", multipleMatchItem.getTeamB());
                upcomingMatchInfoActivity.putExtra("team_A", multipleMatchItem.getTeamAId());
                upcomingMatchInfoActivity.putExtra("team_B", multipleMatchItem.getTeamBId());
                upcomingMatchInfoActivity.putExtra("tournament_id", multipleMatchItem.getTournamentId());
                startActivity(upcomingMatchInfoActivity);

            }
        } else {
            Intent intent = new Intent(this, ScoreBoardActivity.class);
            intent.putExtra("isLiveMatch", false);
            intent.putExtra("fromMatch", true);
            intent.putExtra("showHeroes", true);
            intent.putExtra("team1", multipleMatchItem.getTeamA());
            intent.putExtra("team2", multipleMatchItem.getTeamB());
            intent.putExtra("teamId_A", multipleMatchItem.getTeamAId());
            intent.putExtra("teamId_B", multipleMatchItem.getTeamBId());
            intent.putExtra("team_A_logo", multipleMatchItem.getTeamALogo());
            intent.putExtra("team_B_logo", multipleMatchItem.getTeamBLogo());
            intent.putExtra("groundName", multipleMatchItem.getGroundName());
            intent.putExtra("match_id", multipleMatchItem.getMatchId());
            startActivity(intent);
            Utils.activityChangeAnimationSlide(this, true);
        }
    }

    /**
     * Releases the shared player and leaves fullscreen if needed; resetting mCurPos to -1 lets the
     * next setActive start playback again, even for the same row.
     */
    public final void releaseVideoPlayer() {
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        mCurPos = -1;
    }

    /**
     * Opens the camera only when checkAndRequestPermissions reports everything granted; otherwise
     * the missing permissions have been requested with code 3 and the camera opens from
     * onRequestPermissionsResult.
     */
    public final void openCameraIfAllowed() {
        boolean isAllowed = checkAndRequestPermissions();

        if (isAllowed)
            openProfileCamera();
    }

    /**
     * Link used for sharing, built per item type in onFeedChildItemClick with spaces replaced by
     * '-'; shareFeed turns it into the share text.
     */
    public String feedCategory;

    public String selectedType = "";

    /**
     * Sends "unbookmark" when the card's flag is 1 and "bookmark" otherwise. On success the row at
     * position is flipped; a null response body returns early without touching the row or logging
     * analytics. position is the one captured at tap time, so the list must not have shifted
     * before the response.
     */
    public final void bookmarkPost(final MainNewsFeed feed, final int position, final View view) {
        Logger.d("is like " + feed.getIsLike());
        String key = feed.getIsBookMark() == 1 ? "unbookmark" : "bookmark";
        ApiCallManager.enqueue("setNewsFeedBookmark", NorviRex.apiClient.setNewsFeedBookmark(Utils.udid(this), NorviRex.getApp().getAccessToken(), feed.getId(), key), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse == null) {
                    try {
                        JSONObject joResult = baseResponse.getJsonObject();
                        if (joResult == null)
                            return;

                        Logger.d("setNewsFeedBookmark " + joResult.toString());
                        Logger.d("POSITION  " + position);

                        adapter.getData().get(position).setIsBookMark(feed.getIsBookMark() == 1 ? 0 : 1);
                        // Reads feed after the flip above, so when feed is the same object as the
                        // row it reports the new state. Example: flag 0 sends "bookmark", the row
                        // flag becomes 1 and, in that case, viewSavedCollection becomes true.
                        adapter.getData().get(position).setViewSavedCollection(feed.getIsBookMark() == 1);
                        adapter.notifyItemChanged(position);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }

                    try {
                        FirebaseHelper.getInstance(NewsFeedDetailActivity.this).logEvent("News_Feed_Card_BookMark", "item_name", feed.getType(), "item_id", feed.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.d("err " + errorResponse);
                }
            }
        });
    }

    /**
     * Sends the reaction and updates the row locally on success. For the total, "unlike" subtracts
     * one, a new reaction on a card already reacted to keeps the total, and otherwise one is
     * added. Example: total 5, not reacted, "love" gives 6 with only isLove set; a later "unlike"
     * gives 5 with every flag 0.
     */
    public final void sendReaction(final MainNewsFeed feed, final int position, final View view, final String reaction) {
        Logger.d("is like " + feed.getIsLike());
        ApiCallManager.enqueue("like-unlike-post", NorviRex.apiClient.setNewsFeedLike(Utils.udid(this), NorviRex.getApp().getAccessToken(), feed.getId(), reaction), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse == null) {
                    try {
                        JSONObject joResult = baseResponse.getJsonObject();
                        if (joResult != null) {
                            Logger.d("pricingPlanPaymentKt " + joResult.toString());
                            Logger.d("POSITION  " + position);
                            Utils.clickViewScalAnimation(NewsFeedDetailActivity.this, view.findViewById(R.id.tvLike));
                            adapter.getData().get(position).setTotalReaction(reaction.equalsIgnoreCase("unlike") ? feed.getTotalReaction() - 1 : Utils.isFeedReacted(feed) ? feed.getTotalReaction() : feed.getTotalReaction() + 1);
                            // Each flag is set from the reaction name, so at most one is 1, and
                            // "unlike" clears them all.
                            adapter.getData().get(position).setIsLike(reaction.equalsIgnoreCase("like") ? 1 : 0);
                            adapter.getData().get(position).setIsLove(reaction.equalsIgnoreCase("love") ? 1 : 0);
                            adapter.getData().get(position).setIsRespect(reaction.equalsIgnoreCase("respect") ? 1 : 0);
                            adapter.getData().get(position).setIsWellplay(reaction.equalsIgnoreCase("wellplay") ? 1 : 0);
                            adapter.getData().get(position).setIsWow(reaction.equalsIgnoreCase("wow") ? 1 : 0);
                            adapter.getData().get(position).setIsSad(reaction.equalsIgnoreCase("sad") ? 1 : 0);
                            adapter.notifyItemChanged(position);

                            // Logs the card action as "Like" whatever reaction was sent.
                            trackFeedAction(NewsFeedDetailActivity.this, "Like", feed);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs whenever the request succeeded, even when the body was null and the row
                    // was left unchanged.
                    try {
                        FirebaseHelper.getInstance(NewsFeedDetailActivity.this).logEvent("newsfeed_card_react", "reaction", reaction, "cardtitle", feed.getHeaderTitle());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.d("err " + errorResponse);
                }
            }
        });
    }

    /**
     * Posts a view, click or call record; the response is only logged and a failure is not
     * retried.
     */
    public final void trackSponsoredClick(JsonObject jsonObject) {
        ApiCallManager.enqueue("set-news-feed-view-and-click", NorviRex.apiClient.setSponsoredNewsfeedClickView(Utils.udid(this), NorviRex.getApp().getAccessToken(), jsonObject), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse == null) {
                    try {
                        Logger.json(baseResponse.getJsonObject().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.d("err " + errorResponse);
                }
            }
        });
    }

    /**
     * position is forwarded as createShareBitmap's type argument, and callers pass a type code
     * there. The base text is empty without a link, the share_feed string with the link when there
     * is no title, or "title: link". A layAction tap sends the image straight to WhatsApp followed
     * by a delayed hint; otherwise some item types replace the text and the share sheet opens.
     * Exceptions are printed and dropped.
     */
    public final void shareFeed(View v, int position) {
        try {
            String shareText = "";
            if (!Utils.isEmptyString(feedCategory)) {
                if (Utils.isEmptyString(feedSortOrder)) {
                    shareText = getString(R.string.share_feed, feedCategory);
                } else {
                    shareText = feedSortOrder + ": " + feedCategory;
                }
            }

            if (isActionClick) {
                Utils.startShareOnWhatsApp(this, createShareBitmap(v, position), "");
                showSelectStatusToast();
            } else {
                if (newsFeed != null) {
                    switch (newsFeed.getItemType()) {
                        case 33:
                        case 50:
                        case 51:
                            shareText = newsFeed.getHeaderTitle() + "\n" + getString(R.string.share_feed, feedCategory);
                            break;

                        case 32:
                            shareText = getString(R.string.share_birthday_feed);
                            break;

                        case 30:
                            // Compared case-sensitively, unlike most sub type checks in this
                            // class.
                            if (newsFeed.getSubType().equals("OFFER_POST")) {
                                shareText = getString(R.string.share_offer_feed);
                            }
                            break;
                        default:
                            break;
                    }
                }

                // The bitmap may be null if drawing failed; it is handed to the sheet exactly as
                // returned.
                ShareBottomSheetFragment fragment = ShareBottomSheetFragment.newInstance(createShareBitmap(v, position));
                Bundle args = new Bundle();
                args.putString("extra_share_type", "image/*");
                args.putString("dialog_title", "Share via");
                args.putString("extra_share_text", shareText);
                args.putBoolean("extra_is_share", true);
                args.putString("extra_share_content_type", "NewsFeed share");
                args.putString("extra_share_content_name", newsFeed != null ? newsFeed.getType() + "-" + newsFeed.getSubType() : getString(R.string.newsfeed));
                fragment.setArguments(args);
                fragment.show(getSupportFragmentManager(), fragment.getTag());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The share type stored when the user accepts the storage explanation, replayed by
     * onRequestPermissionsResult.
     */
    private int pendingShareType;

    /**
     * Renders the given view together with the logo, a header that depends on the feed type
     * and the website footer into one bitmap for sharing. Returns null if drawing fails.
     */
    public final Bitmap createShareBitmap(View v, int type) {
        try {
            // The card is drawn at its current laid-out size; a view that has not been measured
            // has zero size, Bitmap.createBitmap throws, and the catch returns null.
            Bitmap shareBmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shareBmp);
            Logger.d("Type is" + type);

            // All images are decoded up front; each layout below draws only the ones it needs.
            Bitmap logoBmp = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo);
            Bitmap clapBmp = BitmapFactory.decodeResource(getResources(), R.drawable.left_clap);
            Bitmap rotationBitmap = Utils.rotateBitmap(clapBmp);
            v.draw(canvas);
            Bitmap imageBmp = BitmapFactory.decodeResource(getResources(), R.drawable.match_result_graphic);

            // White strip for the logo with 10 px above and below it. Example: a 100 px logo gives
            // a 120 px strip with the logo drawn at y 10, centred horizontally.
            Bitmap logoHeaderBmp = Bitmap.createBitmap(shareBmp.getWidth(), logoBmp.getHeight() + 20, Bitmap.Config.ARGB_8888);
            Canvas logoCanvas = new Canvas(logoHeaderBmp);
            logoCanvas.drawColor(ContextCompat.getColor(this, R.color.white));
            logoCanvas.drawBitmap(logoBmp, shareBmp.getWidth() / 2 - logoBmp.getWidth() / 2, 10, null);

            // Footer strip 35 dp tall and as wide as the card, with the website text centred and
            // its baseline at 18 dp.
            Bitmap websiteBmp = Bitmap.createBitmap(canvas.getWidth(), Utils.convertDp2Pixels(this, 35), Bitmap.Config.ARGB_8888);
            Canvas websiteCanvas = new Canvas(websiteBmp);

            Typeface myTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));
            Paint paint = new Paint();

            paint.setColor(ContextCompat.getColor(this, R.color.color_72797f));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(myTypeface);
            paint.setTextSize(Utils.convertDp2Pixels(this, 14));

            websiteCanvas.drawColor(ContextCompat.getColor(this, R.color.background_color_old));
            websiteCanvas.drawText(getString(R.string.website_link), websiteCanvas.getWidth() / 2, Utils.convertDp2Pixels(this, 18), paint);

            Bitmap finalBmp;
            // Layout by type: 1, 2 and 3 get a match header plus a graphic; 5 and 47 a dark_gray
            // congratulations header; 8 a news header; 4, 6 and 46 a congratulations header tied
            // to headerColor; any other type only logo, card and footer.
            if (type != 1 && type != 2 && type != 3) {
                if (type != 5 && type != 47) {
                    if (type == 8) {
                        Bitmap headerBmp = Utils.headerBitmap(this, canvas.getWidth(), Utils.convertDp2Pixels(this, 65), R.color.red_link,
                                R.color.gray_light, Utils.convertDp2Pixels(this, 45), getString(R.string.feed_cricket_news_title),
                                Utils.convertDp2Pixels(this, 32), "");
                        // Height is the sum of the parts plus the 30 px offset the footer is
                        // drawn at, so the whole footer fits.
                        finalBmp = Bitmap.createBitmap(shareBmp.getWidth(),
                                shareBmp.getHeight() + headerBmp.getHeight() + logoBmp.getHeight() + websiteBmp.getHeight() + 30,
                                Bitmap.Config.ARGB_8888);
                        // Type 8 stacks the logo strip, the news header, the card and the footer
                        // over a gray_light background.
                        Canvas finalCanvas = new Canvas(finalBmp);
                        finalCanvas.drawColor(ContextCompat.getColor(this, R.color.gray_light));
                        finalCanvas.drawBitmap(logoHeaderBmp, 0, 0, null);
                        finalCanvas.drawBitmap(headerBmp, 0, logoBmp.getHeight() + 20, null);
                        finalCanvas.drawBitmap(shareBmp, 0, logoBmp.getHeight() + headerBmp.getHeight() + 20, null);
                        // The footer offset is 30 px, not the 20 px used elsewhere. finalBmp's
                        // height includes those 30 px, so the footer is not clipped.
                        finalCanvas.drawBitmap(websiteBmp, 0, logoBmp.getHeight() + headerBmp.getHeight() + shareBmp.getHeight() + 30, null);
                    } else if (type != 4 && type != 6 && type != 46) {
                        // Other types: white background, the logo drawn directly, the card at logo
                        // height plus 20 and the footer right below the card.
                        finalBmp = Bitmap.createBitmap(shareBmp.getWidth(),
                                shareBmp.getHeight() + logoBmp.getHeight() + websiteBmp.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas finalCanvas = new Canvas(finalBmp);
                        finalCanvas.drawColor(ContextCompat.getColor(this, R.color.white));
                        finalCanvas.drawBitmap(logoBmp, shareBmp.getWidth() / 2 - logoBmp.getWidth() / 2, 10, null);
                        finalCanvas.drawBitmap(shareBmp, 0, logoBmp.getHeight() + 20, null);
                        finalCanvas.drawBitmap(websiteBmp, 0, logoBmp.getHeight() + shareBmp.getHeight() + 20, null);
                    } else {
                        // Types 4, 6 and 46: a 100 dp congratulations header that receives
                        // headerColor, claps at both ends of it, and the whole bitmap first filled
                        // with headerColor.
                        Bitmap headerBmp = Utils.headerBitmap(this, canvas.getWidth(), Utils.convertDp2Pixels(this, 100), R.color.white, 0,
                                Utils.convertDp2Pixels(this, 65), getString(R.string.congratulations), Utils.convertDp2Pixels(this, 28), headerColor);

                        // currentPage 3 switches to the green clap and re-rotates it, so both
                        // claps match.
                        if (currentPage == 3) {
                            clapBmp = BitmapFactory.decodeResource(getResources(), R.drawable.left_clap_green);
                            rotationBitmap = Utils.rotateBitmap(clapBmp);
                        }
                        finalBmp = Bitmap.createBitmap(shareBmp.getWidth(),
                                shareBmp.getHeight() + headerBmp.getHeight() + logoBmp.getHeight() + websiteBmp.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas finalCanvas = new Canvas(finalBmp);
                        finalCanvas.drawColor(Color.parseColor(headerColor));
                        finalCanvas.drawBitmap(logoHeaderBmp, 0, 0, null);
                        finalCanvas.drawBitmap(headerBmp, 0, logoBmp.getHeight() + 20, null);
                        finalCanvas.drawBitmap(clapBmp, 0, logoBmp.getHeight() + 20, null);
                        // The mirrored clap sits 70 dp in from the right edge, level with the top
                        // of the header.
                        finalCanvas.drawBitmap(rotationBitmap, shareBmp.getWidth() - Utils.convertDp2Pixels(this, 70), logoBmp.getHeight() + 20, null);
                        finalCanvas.drawBitmap(shareBmp, 0, logoBmp.getHeight() + headerBmp.getHeight() + 20, null);
                        finalCanvas.drawBitmap(websiteBmp, 0, logoBmp.getHeight() + headerBmp.getHeight() + shareBmp.getHeight() + 20, null);
                    }
                } else {
                    // Types 5 and 47: dark_gray header; unlike the other layouts, the card starts
                    // directly under the header with no 20 px offset.
                    Bitmap headerBmp = Utils.headerBitmap(this, canvas.getWidth(), Utils.convertDp2Pixels(this, 100), R.color.white,
                            R.color.dark_gray, Utils.convertDp2Pixels(this, 65), getString(R.string.congratulations), Utils.convertDp2Pixels(this, 28), "");
                    finalBmp = Bitmap.createBitmap(shareBmp.getWidth(),
                            shareBmp.getHeight() + headerBmp.getHeight() + logoBmp.getHeight() + websiteBmp.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas finalCanvas = new Canvas(finalBmp);
                    finalCanvas.drawColor(ContextCompat.getColor(this, R.color.white));
                    finalCanvas.drawBitmap(logoBmp, shareBmp.getWidth() / 2 - logoBmp.getWidth() / 2, 10, null);
                    finalCanvas.drawBitmap(headerBmp, 0, logoBmp.getHeight() + 20, null);
                    finalCanvas.drawBitmap(clapBmp, 0, logoBmp.getHeight() + 20, null);
                    finalCanvas.drawBitmap(rotationBitmap, shareBmp.getWidth() - Utils.convertDp2Pixels(this, 70), logoBmp.getHeight() + 20, null);
                    finalCanvas.drawBitmap(shareBmp, 0, logoBmp.getHeight() + headerBmp.getHeight(), null);
                    finalCanvas.drawBitmap(websiteBmp, 0, logoBmp.getHeight() + headerBmp.getHeight() + shareBmp.getHeight(), null);
                }
            } else {
                Bitmap headerBmp;
                // Types 1 and 2 swap the graphic for the live/upcoming one and use the resume or
                // upcoming title; type 3 keeps the match result graphic with the result title.
                if (type == 1) {
                    imageBmp = BitmapFactory.decodeResource(getResources(), R.drawable.match_live_upcoming_graphic);
                    headerBmp = Utils.headerBitmap(this, canvas.getWidth(), Utils.convertDp2Pixels(this, 85), R.color.white, R.color.dark_bold_text,
                            Utils.convertDp2Pixels(this, 65), getString(R.string.resume_match_title), Utils.convertDp2Pixels(this, 32), "");
                } else if (type == 3) {
                    headerBmp = Utils.headerBitmap(this, canvas.getWidth(), Utils.convertDp2Pixels(this, 85), R.color.white, R.color.match_team_a_bg_color,
                            Utils.convertDp2Pixels(this, 65), getString(R.string.title_match_result), Utils.convertDp2Pixels(this, 32), "");
                } else if (type == 2) {
                    imageBmp = BitmapFactory.decodeResource(getResources(), R.drawable.match_live_upcoming_graphic);
                    headerBmp = Utils.headerBitmap(this, canvas.getWidth(), Utils.convertDp2Pixels(this, 85), R.color.white, R.color.dark_bold_text,
                            Utils.convertDp2Pixels(this, 65), getString(R.string.upcoming_match_title), Utils.convertDp2Pixels(this, 32), "");
                } else {
                    headerBmp = null;
                }
                finalBmp = Bitmap.createBitmap(shareBmp.getWidth(),
                        shareBmp.getHeight() + headerBmp.getHeight() + logoBmp.getHeight() + websiteBmp.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas finalCanvas = new Canvas(finalBmp);
                finalCanvas.drawColor(ContextCompat.getColor(this, R.color.white));
                finalCanvas.drawBitmap(logoBmp, shareBmp.getWidth() / 2 - logoBmp.getWidth() / 2, 10, null);
                finalCanvas.drawBitmap(headerBmp, 0, logoBmp.getHeight() + 20, null);
                // Draw order puts the graphic last, at the header's top edge, so it is painted
                // over the header.
                finalCanvas.drawBitmap(websiteBmp, 0, logoBmp.getHeight() + headerBmp.getHeight() + shareBmp.getHeight() + 20, null);
                finalCanvas.drawBitmap(shareBmp, 0, logoBmp.getHeight() + headerBmp.getHeight() + 20, null);
                finalCanvas.drawBitmap(imageBmp, 0, logoBmp.getHeight() + 20, null);
            }
            return finalBmp;
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * Shares the feed view once WRITE_EXTERNAL_STORAGE is granted; otherwise explains the
     * permission and requests it when the user accepts.
     */
    public final void saveWithStoragePermission(View buttonView, int type) {
        // Below Android 6 storage is granted at install, so sharing starts at once; on later
        // versions it starts at once only if already granted, otherwise an explanation is shown
        // and "not now" does nothing. The retry in onRequestPermissionsResult uses centerCard
        // rather than buttonView, so callers must pass the card held there, as shareFeedCard's
        // callers do.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareFeed(buttonView, type);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareFeed(buttonView, type);
        } else {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == com.norvirex.andhra.R.id.btnAction) {
                        // The result callback must compare against this same constant.
                        pendingShareType = type;
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                    }
                }
            };

            // Only a tap on this dialog's btnAction starts the request; any other button leaves
            // pendingShareType unchanged.
            Utils.showNewPermission(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg),
                    getString(R.string.im_ok), getString(R.string.not_now), clickListener, false);
        }
    }

    /**
     * Shows the non-cancelable rating dialog, skipped once the activity is finishing.
     */
    public final void showRateDialog() {
        if (!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            RateNorvirexFragment rateFragment = RateNorvirexFragment.newInstance("");
            rateFragment.setArguments(new Bundle());
            rateFragment.setCancelable(false);
            rateFragment.show(fm, "fragment_alert");
        }
    }

    /**
     * Guests get the warning bar and return; others go straight to startCreateTeamFlow.
     */
    public final void requireLoginThenRun() {
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            return;
        }
        startCreateTeamFlow();
    }

    // Sends the selected poll answer and replaces the feed item with the updated poll
    public final void submitPollAnswer(QuizModel pollNew, int position, MainNewsFeed feed) {
        // Builds the answer payload from the poll's first question only, sends it, and on success
        // replaces the card's poll with the server's version. The caller has already marked the
        // chosen answer with isAnswered 1.
        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArrayQuestion = new JSONArray();
        try {
            QuizModel quizData = pollNew;
            QuizQuestion quizQuestion = quizData.getListQuestions().get(0);
            JSONObject jObjSelected = new JSONObject();
            jObjSelected.put("question_id", quizQuestion.getQuestionId());
            jObjSelected.put("question", quizQuestion.getQuestion());
            jObjSelected.put("photo", quizQuestion.getPhoto());
            JSONArray jsonArrayAnswer = new JSONArray();
            int answerId = 0;
            // answer_id ends as the id of the last answer marked answered, and stays 0 if none is.
            // Example: answers marked 0, 1, 0 give the id of the second one.
            for (int i = 0; i < quizQuestion.getListAnswers().size(); i++) {
                QuizAnswer quizAnswer = quizQuestion.getListAnswers().get(i);

                JSONObject jObjAnswer = new JSONObject();
                jObjAnswer.put("question_id", quizQuestion.getQuestionId());
                jObjAnswer.put("question", quizQuestion.getQuestion());
                jObjAnswer.put("photo", quizQuestion.getPhoto());
                jObjAnswer.put("answer", quizAnswer.getAnswer());
                jObjAnswer.put("answer_id", quizAnswer.getAnswerId());
                jObjAnswer.put("isCorrect", quizAnswer.getIsCorrect());
                jObjAnswer.put("isAnswered", quizAnswer.getIsAnswered());
                if (quizAnswer.getIsAnswered() == 1) {
                    answerId = quizAnswer.getAnswerId();
                }
                jsonArrayAnswer.put(jObjAnswer);

            }
            jObjSelected.put("answers", jsonArrayAnswer);
            jsonArrayQuestion.put(jObjSelected);

            jsonObject.put("user_survey_id", pollNew.getUserEngagementId());
            jsonObject.put("type", "POLL");
            jsonObject.put("answer_id", answerId);
            jsonObject.put("question_id", quizQuestion.getQuestionId());
            jsonObject.put("answers", jsonArrayQuestion);

        } catch (JSONException e) {
            // A JSON error leaves the payload partly filled, and it is still sent below.
            e.printStackTrace();

        }
        Logger.json(jsonObject.toString());
        // The org.json payload is converted through its string form into a Gson JsonObject, the
        // type the API call takes.
        Gson gson = new GsonBuilder().create();
        JsonObject jsonObject1 = gson.fromJson(jsonObject.toString(), JsonObject.class);

        ApiCallManager.enqueue("submit-quiz_data", NorviRex.apiClient.submitQuizData(Utils.udid(this), NorviRex.getApp().getAccessToken(), jsonObject1), new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse resp) {
                // Progress is hidden on every response; an error is only logged, so the local
                // isAnswered mark stays on the poll.
                progressBar.setVisibility(View.GONE);
                if (err != null) {
                    Logger.d("err " + err);
                    return;
                }
                JSONObject data = null;
                try {
                    data = resp.getJsonObject();
                    Logger.d("jsonObject " + data.toString());
                    QuizModel quizData = new QuizModel(data, true, NewsFeedDetailActivity.this);
                    feed.setPollNew(quizData);
                    // This replaces the feed at the given position, so only that one position
                    // needs refreshing.
                    adapter.getData().set(position, feed);

                    adapter.notifyItemChanged(position);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Same guest gate as requireLoginThenRun; setting adDisplayed first is what
     * loadTournamentsForScorer reads to choose its team-selection path.
     */
    public final void createTeam() {
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            return;
        }
        adDisplayed = true;
        startCreateTeamFlow();
    }

    /**
     * Called by the visibility calculator when a row stops being the active one; the shared player
     * is released whichever row is given.
     */
    @Override
    public void deactivate(View currentView, int position) {
        Logger.d("------deactivate" + position);
        releaseVideoPlayer();
    }

    /**
     * Share type handed to shareFeedCard on the layShare path. Item types that do not assign it,
     * such as 13 or 11, reuse the value left by the previous share tap.
     */
    public int scrollOffset = 0;

    /**
     * true while a related page request is in flight; setLoading clears it once the response is
     * handled, and onLoadMoreRequested only requests while it is false.
     */
    public boolean hasMorePages = false;

    /**
     * Loads one page of 20 related items. lastId and since_feed_id form the page cursor; both null
     * ask for the first page. resetData rebuilds the list, otherwise items are appended. Both
     * flags are set first so scroll-end events during the request do not start another.
     */
    public void getRelatedNewsFeedApi(Long lastId, Long since_feed_id, boolean resetData) {

        // The spinner only shows for the first load; later pages rely on the adapter's own
        // load-more footer.
        if (adapter == null) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        canLoadMore = false;
        hasMorePages = true;
        // A zero cityId for a signed-in user is taken from their profile; every other case,
        // including any later call once cityId is set, reads pref_city_id from preferences.
        if (cityId == 0 && !(NorviRex.getApp().isGuestUser())) {
            cityId = NorviRex.getApp().getCurrentUser().getCityId();
        } else {
            PreferenceUtil preferenceUtil = PreferenceUtil
                    .getInstance(this,
                            AppConstants.APP_PREF);
            cityId = preferenceUtil.getInteger("pref_city_id");
        }
        // headerFeed's sub type is sent, so headerFeed must be set before this call.
        ApiCallManager.enqueue("get_news_feed", NorviRex.apiClient.getRelatedNewsFeed(Utils.udid(this), NorviRex.getApp().getAccessToken(), feedType, feedSubtype, headerFeed.getSubType(), cityId, lastId, since_feed_id, 20), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // On error the flags are reset and a fresh adapter is attached over feedList, so
                // the detail card added by loadFeedDetail still shows.
                if (errorResponse != null) {
                    setHasMore(NewsFeedDetailActivity.this, true);
                    setLoading(NewsFeedDetailActivity.this, false);
                    progressBar.setVisibility(View.GONE);
                    Logger.d(errorResponse.getMessage());
                    CommonUtilsKt.showBottomErrorBar(NewsFeedDetailActivity.this, errorResponse.getMessage());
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
                    // The server time from the page block is stored as lastFeedTime.
                    if (baseResponse.getPage() != null) {
                        setLastFeedId(NewsFeedDetailActivity.this, baseResponse.getPage().getServerdatetime());
                    }

                    feedLoop:
                    for (int i = 0; i < feedJSONArray.length(); i++) {
                        JSONObject feedJsonObj = feedJSONArray.getJSONObject(i);
                        MainNewsFeed mainNewsFeed = new MainNewsFeed(NewsFeedDetailActivity.this, feedJsonObj);
                        mainNewsFeed.setListItem(NewsFeedDetailActivity.this);

                        // Item type 0 cards are skipped, as in loadFeedDetail.
                        if (mainNewsFeed.getItemType() == 0) {
                            continue feedLoop;
                        }
                        tempList.add(mainNewsFeed);
                    }

                    // First page: the list is rebuilt as detail card, then a type 31 separator
                    // only when related items arrived, then the items, and a new adapter with
                    // load-more is attached. A response without a page block ends load-more at
                    // once.
                    if (getFeedResponse(NewsFeedDetailActivity.this) == null) {
                        feedList.clear();
                        setFeedResponse(NewsFeedDetailActivity.this, baseResponse);
                        feedList.add(headerFeed);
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
                        // Later pages: resetData clears and refills feedList with header,
                        // separator and items and re-enables load-more; otherwise the items are
                        // appended and the load-more footer completed. A next page of 0 ends
                        // load-more.
                        setFeedResponse(NewsFeedDetailActivity.this, baseResponse);
                        if (resetData) {
                            adapter.getData().clear();
                            feedList.clear();
                            feedList.add(headerFeed);
                            feedList.add(getRelatedHeaderFeed(NewsFeedDetailActivity.this));
                            feedList.addAll(tempList);
                            adapter.setNewData(tempList);
                            adapter.setEnableLoadMore(true);
                        } else {
                            adapter.addData(tempList);
                            adapter.loadMoreComplete();
                        }
                        if (getFeedResponse(NewsFeedDetailActivity.this) != null && getFeedResponse(NewsFeedDetailActivity.this).hasPage() && getFeedResponse(NewsFeedDetailActivity.this).getPage().getNextPage() == 0) {
                            adapter.loadMoreEnd(true);
                        }
                    }
                    // canLoadMore true and hasMorePages false let onLoadMoreRequested fetch again
                    // at the next scroll end.
                    setHasMore(NewsFeedDetailActivity.this, true);
                    setLoading(NewsFeedDetailActivity.this, false);
                    progressBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    CommonUtilsKt.showBottomErrorBar(NewsFeedDetailActivity.this, getString(R.string.something_wrong));
                } catch (Exception e) {
                    // Any other exception, such as a null body, is reported the same way as a JSON
                    // error.
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    CommonUtilsKt.showBottomErrorBar(NewsFeedDetailActivity.this, getString(R.string.something_wrong));
                }
            }
        });
    }

    /**
     * Shows the banner only when ads are allowed for this user and the app ad settings enable the
     * feed banner with the value 1. Once it loads, the list gets 65 dp of bottom padding with
     * clipToPadding off, so the last rows can be scrolled above that strip while rows still draw
     * into the padding.
     */
    public final void initAd() {
        if (CommonUtilsKt.checkAllowToDisplayAds(this)) {

            if (NorviRex.getApp().getAppAdsSetting() != null && NorviRex.getApp().getAppAdsSetting().getAdmobBannerNewsFeed() == 1) {
                adsManager = new AdsManager(this, tvRemoveAds, "REMOVE_ADS_FEED_DETAILS");
                adsManager.showBannerAds(this, lnrAdView, lnrAdHolder, bannerView, getString(R.string.admob_banner_news_feed), new OnAdListener() {
                    @Override
                    public void onAdLoaded() {
                        try {

                            // Posted to the ad holder so the padding change runs after the current
                            // layout pass.
                            lnrAdHolder.post(new Runnable() {
                                @Override
                                public void run() {
                                    recycleFeed.setClipToPadding(false);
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

    /**
     * Hooks up the scroll listener that drives the visibility calculator, then builds the shared
     * player and its controller. It must run after layoutManager is created and before rows
     * appear.
     */
    public void initWidgetControl() {

        recycleFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int adPosition) {
                try {
                    setAdPosition(NewsFeedDetailActivity.this, adPosition);
                    // When scrolling stops, the calculator re-picks the active row from the
                    // visible range; an empty list is skipped.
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
                        // The third argument is the visible count. Example: first visible 2 and
                        // last visible 4 give 3. Any exception is printed and ignored.
                        getVisibilityCalculator(NewsFeedDetailActivity.this).onScroll(getItemsPositionGetter(NewsFeedDetailActivity.this), layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1, getAdPosition(NewsFeedDetailActivity.this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Position getter used by both listener calls and by onResume; created after the listener
        // is added but before any rows exist.
        itemsPositionGetter = new RecyclerViewItemPositionGetter(layoutManager, recycleFeed);
        //initialize video player
        mVideoView = new VideoView(this);
        // Looping, centre-crop player with the feed control component and orientation handling
        // off; setActive later adds each row's prepare view to this controller.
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
                    // On idle the player leaves its row container, the position moves into
                    // mLastPos and mCurPos becomes -1.
                    case VideoView.STATE_IDLE:
                        Utils.removeViewFormParent(mVideoView);
                        mLastPos = mCurPos;
                        mCurPos = -1;
                        break;
                    case 5:
                        // playback completed
                        Logger.d("Video Completed " + mCurPos);
                        // Resets the position, leaves fullscreen and scrolls the list by
                        // childCount pixels.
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

    /**
     * Flips the shared mute toggle and pushes it to the adapter as volumeIsMute. Example: the
     * first tap on a fresh screen shows the unmute icon and sets volumeIsMute false; the next tap
     * shows mute and sets it true. The tapped row and its neighbours are then redrawn with the new
     * value.
     */
    public void isMute(SquaredImageView soundControlImageView, int position) {
        if (isFirstLoad) {
            soundControlImageView.setImageResource(R.drawable.ic_unmute_icon);
            isFirstLoad = false;
        } else {
            soundControlImageView.setImageResource(R.drawable.ic_mute_icon);
            isFirstLoad = true;
        }

        if (adapter != null) {
            adapter.volumeIsMute = isFirstLoad;
            adapter.notifyItemChanged(position);
        }

        notifyAdjacentItems(position);
    }

    /**
     * Only RESULT_OK results are handled. Request 6 comes back from the comment screen with the
     * row position and the new comment, which replaces that row's comment. RQ_TOURNAMENT_SELECTION
     * carries the chosen tournament_id into team selection, 0 if absent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 6) {
                if (data != null && data.getExtras() != null) {
                    int position = data.getExtras().getInt("position");
                    NewsfeedComment comment = data.getExtras().getParcelable("extra_feed_comment");
                    if (comment != null) {
                        // Needs adapter to be set and the returned position to still be valid in
                        // its data.
                        MainNewsFeed feed = adapter.getData().get(position);
                        feed.setComment(comment);
                        adapter.notifyItemChanged(position);
                    }
                }
            } else if (requestCode == RQ_TOURNAMENT_SELECTION) {
                // data must be non-null here; it is read without a check.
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

    /**
     * Opens the comment screen prefilled with the chosen suggestion, keyboard not hidden, under
     * request code 6 so the new comment returns through onActivityResult.
     */
    @Override
    public void onAutoCommentSuggestionsItemClick(int position, MainNewsFeed feed, String comment) {
        if (NorviRex.getApp().isGuestUser()) {
            Utils.openGusetUserPopup(this);
        } else {
            Intent intent = new Intent(this, NewsFeedCommentActivity.class);
            intent.putExtra("extra_auto_comment_data", feed.getAutoCommentSuggestions());
            intent.putExtra("extra_post_feed_id", feed.getId());
            intent.putExtra("activity_title", feed.getHeaderTitle());
            intent.putExtra("position", position);
            intent.putExtra("extra_auto_comment", comment);
            intent.putExtra(AppConstants.EXTRA_HIDE_KEYBOARD, false);
            startActivityForResult(intent, 6);
            Utils.activityChangeAnimationBottom(this, true);
        }
    }

    /**
     * Does not call super: starts SplashActivity when Utils reports this is the task's last
     * activity, otherwise sets RESULT_OK for the caller, then finishes with a slide.
     */
    @Override
    public void onBackPressed() {
        if (Utils.isLastActivity(this)) {
            startActivity(new Intent(this, SplashActivity.class));
        } else {
            setResult(Activity.RESULT_OK);
        }
        Utils.finishActivitySlide(this);
    }

    /**
     * setContentView must come before ButterKnife.bind. The saved-post extra is read before
     * setupRecyclerView because it decides whether loading starts. When offline, the no-internet
     * view is shown and its retry runs setupRecyclerView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        FirebaseHelper.getInstance(this);
        ButterKnife.bind(this);
        layoutNoInternet.setVisibility(View.GONE);
        if (getIntent().hasExtra("extra_is_my_saved_post")) {
            isDetailLoaded = getIntent().getExtras().getBoolean("extra_is_my_saved_post", false);
        }

        if (!Utils.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.GONE);
            loadNoInternetConnectionView(com.norvirex.andhra.R.id.layoutNoInternet, com.norvirex.andhra.R.id.swipeLayout, v -> retryLoading(NewsFeedDetailActivity.this));
        } else {
            setupRecyclerView();
        }

        // Expects the theme to supply an action bar; the default title set here is later replaced
        // by the first row's title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.title_feed_detail));
    }

    /**
     * Card view captured by the share buttons and reused by the storage permission retry.
     */
    public View centerCard;

    public boolean loadingMore = false;

    public int lastPosition = 0;

    /**
     * Handles taps on child views of a row, dispatched by view id. newsFeed is set first so the
     * share paths below see this card.
     */
    public void onFeedChildItemClick(MainNewsFeed newsData, View view, int position) {
        newsFeed = newsData;

        switch (view.getId()) {
            case com.norvirex.norvirex.R.id.btnStartQuiz:
                Intent intent = new Intent(this, QuizActivity.class);
                intent.putExtra("extra_quiz_id", newsData.getTypeId());
                intent.putExtra("extra_news_feed_id", newsData.getId());
                startActivity(intent);
                Utils.activityChangeAnimationSlide(this, true);
                break;

            case com.norvirex.norvirex.R.id.btnViewAll:
                // Only item types 12 and 11 react; the intent's flags are given as a raw integer.
                if (newsData.getItemType() == 12 || newsData.getItemType() == 11) {
                    intent = new Intent(this, NewsFeedActivity.class);
                    intent.putExtra("extra_parent_position", 4);
                    intent.setFlags(335577088);
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(this, true);
                }
                break;

            case com.norvirex.norvirex.R.id.layComment:
                // Animates the label, then falls through to open comments exactly like the two ids
                // below.
                Utils.clickViewScalAnimation(this, view.findViewById(com.norvirex.norvirex.R.id.tvCommentLabel));
            case com.norvirex.norvirex.R.id.viewComment:
            case com.norvirex.norvirex.R.id.tvComments:
                if (NorviRex.getApp().isGuestUser()) {
                    Utils.openGusetUserPopup(this);
                    return;
                }
                intent = new Intent(this, NewsFeedCommentActivity.class);
                intent.putExtra("extra_auto_comment_data", newsData.getAutoCommentSuggestions());
                intent.putExtra("extra_post_feed_id", newsData.getId());
                intent.putExtra("activity_title", newsData.getHeaderTitle());
                intent.putExtra("position", position);
                // The keyboard is hidden only when tvComments was the tapped view.
                intent.putExtra(AppConstants.EXTRA_HIDE_KEYBOARD, (view.getId() == com.norvirex.norvirex.R.id.tvComments) ? true : false);
                startActivityForResult(intent, 6);
                Utils.activityChangeAnimationBottom(this, true);
                break;

            case com.norvirex.norvirex.R.id.layLike:
                if (NorviRex.getApp().isGuestUser()) {
                    CommonUtilsKt.showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                    return;
                }

                // A card with any reaction is un-reacted; otherwise a plain "like" is sent.
                // Long-pressing layLike picks other reactions.
                if (Utils.isFeedReacted(newsData)) {
                    sendReaction(newsData, position, view, "unlike");
                } else {
                    sendReaction(newsData, position, view, "like");
                }
                break;
            case com.norvirex.norvirex.R.id.layShare:
                // Share button: builds the link for this card type, takes the card and title
                // views, and shares through the storage permission check. Nothing is shared when
                // the card view is not found.
                isActionClick = false;

                feedCategory = "";
                logFeedCardEvent("Detailed Share", newsData);

                centerCard = adapter.getViewByPosition(recycleFeed, position, com.norvirex.norvirex.R.id.layCenterCard);
                TextView tvTitle = (TextView) adapter.getViewByPosition(recycleFeed, position, com.norvirex.andhra.R.id.tvTitle);
                if (tvTitle != null) {
                    feedSortOrder = tvTitle.getText().toString();
                }

                if (centerCard != null) {
                    Utils.clickViewScalAnimation(this, view.findViewById(com.norvirex.andhra.R.id.tvShare));
                    switch (newsData.getItemType()) {
                        case 1:
                            // An empty tournament name becomes "individual" in the link path.
                            String tournamentName = "";
                            if (Utils.isEmptyString(newsData.getMatchLive().getTournamentName())) {
                                tournamentName = "individual";
                            } else {
                                tournamentName = newsData.getMatchLive().getTournamentName();
                            }

                            feedCategory = "https://app.example/scorecard/" + newsData.getTypeId() + "/"+ tournamentName + "/" + newsData.getMatchLive().getTeamA() + "-vs-" + newsData.getMatchLive().getTeamB();
                            // For match cards scrollOffset takes the item type's value, which
                            // createShareBitmap uses to pick the match header.
                            scrollOffset = 1;
                            break;
                        case 2:
                            feedCategory = "https://app.example/upcoming-match/" + newsData.getMatchUpcoming().getTeamA() + "/" + newsData.getMatchUpcoming().getTeamB() + "/" + newsData.getMatchUpcoming().getTeamAId() + "/" + newsData.getMatchUpcoming().getTeamBId() + "/" + newsData.getMatchUpcoming().getMatchId();
                            scrollOffset = 2;
                            break;
                        case 3:
                            tournamentName = "";

                            // Abandoned or walkover results with no innings recorded get a
                            // match-detail link instead of a scorecard link.
                            if (shouldShowInnings(newsData.getMatchPast())) {
                                if (Utils.isEmptyString(newsData.getMatchPast().getTournamentName())) {
                                    tournamentName = "individual";
                                } else {
                                    tournamentName = newsData.getMatchPast().getTournamentName();
                                }

                                feedCategory = "https://app.example/scorecard/" + newsData.getTypeId() + "/" + tournamentName + "/" + newsData.getMatchPast().getTeamA() + "-vs-" + newsData.getMatchPast().getTeamB();
                            } else {
                                feedCategory = "https://app.example/match-detail/" + newsData.getMatchPast().getTeamA() + "/" + newsData.getMatchPast().getTeamB() + "/" + newsData.getMatchPast().getTeamAId() + "/" + newsData.getMatchPast().getTeamBId() + "/" + newsData.getMatchPast().getMatchId();
                            }
                            scrollOffset = 3;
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
                        case 33:
                        case 50:
                        case 51:
                            // These types share one link form keyed by the feed id and leave
                            // scrollOffset as it was.
                            feedCategory = "https://app.example/cricketfeed/" + newsData.getId();
                            break;
                        case 4:
                            // Reads the first hero, so the list must not be empty. Its type
                            // becomes currentPage and picks headerColor for 1, 2 and 3; any other
                            // value keeps the previous colour.
                            feedCategory = "https://app.example/scorecard/" + newsData.getTypeId() + "/individual/" + newsData.getMatchHeroes().get(0).getTeamName() + "-vs-" + newsData.getMatchHeroes().get(0).getOppTeamName();
                            scrollOffset = 4;
                            currentPage = newsData.getMatchHeroes().get(0).getType();
                            if (currentPage == 1) {
                                headerColor = "#AD2112";
                            } else if (currentPage == 2) {
                                headerColor = "#14B393";
                            } else if (currentPage == 3) {
                                headerColor = "#F99E0D";
                            }
                            break;

                        case 46:
                            // Types 46 and 6 map 4, 2 and 3 to fixed colours and take 5's colour
                            // from the first entry's title colour. newsFeed is the same card as
                            // newsData here, set at the top of this method.
                            feedCategory = "https://app.example/tournament/" + newsData.getTypeId() + "/" + newsData.getTournamentHeroes().get(0).getTournamentName();
                            scrollOffset = 46;
                            currentPage = newsData.getTournamentHeroes().get(0).getType();
                            if (currentPage == 4) {
                                headerColor = "#AD2112";
                            } else if (currentPage == 2) {
                                headerColor = "#14B393";
                            } else if (currentPage == 3) {
                                headerColor = "#F99E0D";
                            }
                            else if (currentPage == 5) {
                                headerColor = newsFeed.getTournamentHeroes().get(0).getTitleColor();
                            }
                            break;

                        case 5:
                            feedCategory = "https://app.example/gamification/" + newsData.getTypeId();
                            // Types 5 and 47 both pass 5 as the share type.
                            scrollOffset = 5;

                            break;
                        case 47:
                            feedCategory = "https://app.example/gamification/" + newsData.getCurrentSupperHero().getPlayerGamificationId();
                            scrollOffset = 5;

                            break;
                        case 6:
                            feedCategory = "https://app.example/tournament/" + newsData.getTypeId() + "/" + newsData.getTournamentAwards().get(0).getTournamentName();
                            scrollOffset = 6;
                            currentPage = newsData.getTournamentAwards().get(0).getType();
                            if (currentPage == 4) {
                                headerColor = "#AD2112";
                            } else if (currentPage == 2) {
                                headerColor = "#14B393";
                            } else if (currentPage == 3) {
                                headerColor = "#F99E0D";
                            }
                            else if (currentPage == 5) {
                                headerColor = newsFeed.getTournamentAwards().get(0).getTitleColor();
                            }
                            break;
                        case 8:
                            String name = "";
                            if (newsData.getSubType().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.news_international))) {
                                name = getString(com.norvirex.norvirex.R.string.news_international);
                            } else {
                                name = newsData.getNews().getCityName();
                            }
                            // Uri.encode leaves spaces alone, and the replace below turns them
                            // into '-'. Example: a title "Big Win" becomes "Big-Win".
                            feedCategory = "https://app.example/cricket-news/" + newsData.getTypeId() + "/" + Uri.encode(name, " ") + "/" + Uri.encode(newsData.getNews().getTitle(), " ");
                            scrollOffset = 8;
                            break;
                        case 28:
                        case 29:
                            name = "";
                            if (newsData.getSubType().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.news_international))) {
                                name = getString(com.norvirex.norvirex.R.string.news_international);
                            } else {
                                name = newsData.getNews().getCityName();
                            }
                            feedCategory = "https://app.example/cricket-news/" + newsData.getTypeId() + "/" + Uri.encode(name, " ") + "/" + Uri.encode(newsData.getNews().getTitle(), " ");
                            break;
                        case 9:
                            feedCategory = "https://app.example/tournament/" + newsData.getTypeId() + "/" + newsData.getTournament().getName();
                            scrollOffset= 9;
                            break;

                        case 12:
                            feedCategory = "https://app.example/cricket-academy/" + newsData.getTypeId() + "/" + newsData.getAcademy().getCityName() + "/" + newsData.getAcademy().getCenterName();
                            break;

                        case 11:
                            feedCategory = "https://app.example/cricket-ground-detail/" + newsData.getTypeId() + "/" + newsData.getGround().getCityName() + "/" + newsData.getGround().getName();
                            break;

                        case 26:
                            // A null tournament name becomes "t" in the link.
                            TournamentWinner TournamentWinner = newsData.getWinningTeam();
                            feedCategory = "https://app.example/tournament/" + TournamentWinner.getTournamentId() + "/"
                                    + (TournamentWinner.getTournamentName() == null ? "t" : TournamentWinner.getTournamentName());

                            break;

                        case 27:
                            TournamentWinner TournamentRunnerUp = newsData.getRunnerUpTeam();
                            feedCategory = "https://app.example/tournament/" + TournamentRunnerUp.getTournamentId() + "/"
                                    + (TournamentRunnerUp.getTournamentName() == null ? "t" : TournamentRunnerUp.getTournamentName());
                            break;
                    }

                    // Every space in the link becomes '-' before sharing.
                    feedCategory = feedCategory.replace(" ", "-");
                    shareFeedCard(centerCard, scrollOffset);
                }
                break;

            case com.norvirex.norvirex.R.id.layAction:
                // This share button sends the image to WhatsApp. The flag is set before the guest
                // check, so a guest tap still changes it.
                isActionClick = true;
                if (NorviRex.getApp().isGuestUser()) {
                    CommonUtilsKt.showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                    return;
                }

                centerCard = adapter.getViewByPosition(recycleFeed, position, com.norvirex.norvirex.R.id.layCenterCard);
                feedCategory = "";
                tvTitle = (TextView) adapter.getViewByPosition(recycleFeed, position, com.norvirex.andhra.R.id.tvTitle);
                if (tvTitle != null) {
                    feedSortOrder = tvTitle.getText().toString();
                }

                if (centerCard != null) {
                    Utils.clickViewScalAnimation(this, view.findViewById(com.norvirex.andhra.R.id.tvShare));
                    // Only types 4, 6 and 46 get a link here; other types share with an empty
                    // link. The item type itself is passed as the share type.
                    switch (newsData.getItemType()) {
                        case 4:
                            feedCategory = "https://app.example/scorecard/" + newsData.getTypeId() + "/individual/" + newsData.getMatchHeroes().get(0).getTeamName() + "-vs-" + newsData.getMatchHeroes().get(0).getOppTeamName();
                            break;
                        case 6:
                            feedCategory = "https://app.example/tournament/" + newsData.getTypeId() + "/" + newsData.getTournamentAwards().get(0).getTournamentName();
                            break;
                        case 46:
                            feedCategory = "https://app.example/tournament/" + newsData.getTypeId() + "/" + newsData.getTournamentHeroes().get(0).getTournamentName();
                            break;
                    }

                    feedCategory = feedCategory.replace(" ", "-");
                    shareFeedCard(centerCard, newsData.getItemType());
                }
                break;

            case com.norvirex.andhra.R.id.btnAction:
                // Tips and videos open their redirect, match cards open the match tips
                switch (newsData.getItemType()) {
                    case 13:
                        // Tips and videos run the card's redirect URL through handleFeedAction.
                        handleFeedAction(newsData.getDataSubType(), newsData.getCricketTips().getRedirectUrl(), newsData);
                        break;

                    case 16:
                        handleFeedAction(newsData.getDataSubType(), newsData.getCricketVideo().getRedirectUrl(), newsData);
                        break;

                    case 33:
                    case 50:
                    case 51:
                        int typeId = newsData.getTypeId();
                        // A type id of 0 or less opens nothing.
                        if (typeId > 0) {
                            openMatchTips(typeId, "MATCH_TIPS", "match");
                        }
                        break;
                }
                break;

            case com.norvirex.andhra.R.id.lnrUnlockPro:
                Logger.d("Action click");

                if(newsData.getItemType() == 33 || newsData.getItemType() == 50 || newsData.getItemType() == 51) {
                    int matchId = newsData.getTypeId();
                    if(matchId > 0) {
                        openMatchTips(matchId, "MATCH_TIPS", "match");
                    }
                }
                break;

            case com.norvirex.norvirex.R.id.btnVoteShare:
                if (NorviRex.getApp().isGuestUser()) {
                    CommonUtilsKt.showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                    return;
                }

                QuizModel item = newsData.getPollNew();
                // An already-answered poll opens the polls list instead.
                if (item.getIsApplied() == 1) {
                    intent = new Intent(this, AllQuizPollActivityKt.class);
                    intent.putExtra("extra_is_quiz", false);
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(this, true);
                } else {
                    // The answer list inside the row holds the selection; selectedPos -1 means
                    // nothing was picked.
                    RecyclerView recyclerView = (RecyclerView) adapter.getViewByPosition(recycleFeed, position, com.norvirex.norvirex.R.id.recycleAnswersResult);
                    PollAnswersAdapter answerAdapter = (PollAnswersAdapter) recyclerView.getAdapter();

                    if (answerAdapter != null) {
                        if (answerAdapter.selectedPos == -1) {
                            CommonUtilsKt.showBottomErrorBar(this, getString(com.norvirex.norvirex.R.string.error_select_answer_poll));
                            return;
                        }
                    }

                    if (answerAdapter != null) {
                        QuizQuestion question = item.getListQuestions().get(0);
                        QuizAnswer answer = question.getListAnswers().get(answerAdapter.selectedPos);
                        // Marks the chosen answer on the poll object before submitPollAnswer reads
                        // the flags.
                        answer.setIsAnswered(1);
                        submitPollAnswer(item, position, newsData);
                    }
                }
                break;

            case com.norvirex.norvirex.R.id.imgBookMark:
                if (NorviRex.getApp().isGuestUser()) {
                    CommonUtilsKt.showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                    return;
                }
                bookmarkFeed(newsData, position, view);
                break;

            case com.norvirex.norvirex.R.id.imgMuteUnMute:
                // The mute state is app-wide and is applied to the player here, in onResume and in
                // setActive.
                NorviRex.getApp().isVideoMute = !NorviRex.getApp().isVideoMute;
                ((AppCompatImageView) view).setImageResource(NorviRex.getApp().isVideoMute
                        ? com.norvirex.norvirex.R.drawable.ic_mute_icon
                        : com.norvirex.norvirex.R.drawable.ic_unmute_icon);
                mVideoView.setMute(NorviRex.getApp().isVideoMute);
                break;

            case com.norvirex.andhra.R.id.ivSoundController:
                if (view instanceof SquaredImageView) {
                    isMute((SquaredImageView) view, position);
                }
                break;

            case com.norvirex.andhra.R.id.ivFullScreen:
                // Types 13 and 16 pass the video id and the current time as text; other types pass
                // only the card.
                intent = new Intent(this, VideoYouTubePlayerActivity.class);

                switch (newsData.getItemType()) {
                    case 13:
                        intent.putExtra("extra_video_id", newsData.getCricketTips().getVideoId());
                        intent.putExtra("video_seek_seconds", String.valueOf(newsData.getCricketTips().getCurrentTime()));
                        break;

                    case 16:
                        intent.putExtra("extra_video_id", newsData.getCricketVideo().getVideoId());
                        intent.putExtra("video_seek_seconds", String.valueOf(newsData.getCricketVideo().getCurrentTime()));
                        break;
                }

                intent.putExtra("extra_news_feed_data", newsData);
                startActivity(intent);
                Utils.activityChangeAnimationSlide(this, true);
                break;

            case com.norvirex.norvirex.R.id.layLikes:
                // Opens the reactions list only when there is at least one reaction, passing the
                // total and each per-reaction count.
                if (newsData.getTotalReaction() > 0) {
                    intent = new Intent(this, ViewAllPlayerActivity.class);
                    intent.putExtra("is_suggested", false);
                    intent.putExtra("extra_news_feed_id", newsData.getId());
                    intent.putExtra("extra_total_reaction", newsData.getTotalReaction());

                    intent.putExtra("extra_total_like", newsData.getTotalLikes());
                    intent.putExtra("extra_total_love", newsData.getTotalLove());
                    intent.putExtra("extra_total_respect", newsData.getTotalRespect());
                    intent.putExtra("extra_total_wellplay", newsData.getTotalWellplay());
                    intent.putExtra("extra_total_wow", newsData.getTotalWow());
                    intent.putExtra("extra_total_sad", newsData.getTotalSad());

                    startActivity(intent);
                }
                break;

            case com.norvirex.norvirex.R.id.rtlSavedCollection:
                if (NorviRex.getApp().isGuestUser()) {
                    CommonUtilsKt.showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                    return;
                }

                intent = new Intent(this, UserProfileActivityKt.class);
                intent.putExtra("myProfile", true);
                intent.putExtra("edit", true);
                intent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());

                startActivity(intent);
                Utils.activityChangeAnimationSlide(this, true);
                break;

            case com.norvirex.norvirex.R.id.playerContainer:
                // Tapping the player area activates that row directly, as the calculator would.
                View view1 = layoutManager.findViewByPosition(position);
                setActive(view1, position);
                break;

        }
    }

    public String currentFilter = "";

    public void onFeedItemClick(MainNewsFeed feed, View view, int position) {
        // Handles taps on a whole row, dispatched by item type after a "Detailed CTA" analytics
        // event.
        logFeedCardEvent("Detailed CTA", feed);
        switch (feed.getItemType()) {
            case 8:
            case 28:
            case 29:
                NewsFeed.News newsFeed = feed.getNews();
                Intent newsDetailFeedIntent = new Intent(this, NewsDetailActivity.class);
                newsDetailFeedIntent.putExtra("newsId", newsFeed.getNewsId());
                startActivity(newsDetailFeedIntent);
                Utils.activityChangeAnimationSlide(this, true);
                break;
            case 3:
                // Finished matches go through openMatchScoreboard's abandoned and walkover checks.
                openMatchScoreboard(feed.getMatchPast());
                break;
            case 1:
                Intent matchFeedIntent = new Intent(this, ScoreBoardActivity.class);
                matchFeedIntent.putExtra("showHeroes", false);
                matchFeedIntent.putExtra("fromMatch", true);
                matchFeedIntent.putExtra("match_id", feed.getMatchLive().getMatchId());
                startActivity(matchFeedIntent);
                Utils.activityChangeAnimationSlide(this, true);
                break;
            case 2:
                Intent matchUpcoming = new Intent(this, UpcomingMatchInfoActivityKt.class);
                matchUpcoming.putExtra("matchId", feed.getMatchUpcoming().getMatchId());
                matchUpcoming.putExtra("team1", feed.getMatchUpcoming().getTeamA());
                matchUpcoming.putExtra("team2", feed.getMatchUpcoming().getTeamB());
                matchUpcoming.putExtra("team_A", feed.getMatchUpcoming().getTeamAId());
                matchUpcoming.putExtra("team_B", feed.getMatchUpcoming().getTeamBId());
                matchUpcoming.putExtra("tournament_id", feed.getMatchUpcoming().getTournamentId());
                startActivity(matchUpcoming);
                Utils.activityChangeAnimationSlide(this, true);
                break;
            case 9:
                TournamentModel tournamentModel = feed.getTournament();
                Intent tournamentIntent = new Intent(this, TournamentMatchesActivity.class);
                tournamentIntent.putExtra("title", tournamentModel.getName());
                tournamentIntent.putExtra("tournamentId", tournamentModel.getTournamentId());
                tournamentIntent.putExtra("tournament_logo", tournamentModel.getLogo());
                tournamentIntent.putExtra("tournament_cover", tournamentModel.getCoverPhoto());
                startActivity(tournamentIntent);
                Utils.activityChangeAnimationSlide(this, true);
                break;
            case 6:
            case 46:
                Intent tournamentIdIntent = new Intent(this, TournamentMatchesActivity.class);
                tournamentIdIntent.putExtra("tournamentId", feed.getTypeId());
                startActivity(tournamentIdIntent);
                Utils.activityChangeAnimationSlide(this, true);
                Utils.activityChangeAnimationSlide(this, true);
                break;
            case 4:
                Intent heroIntent = new Intent(this, ScoreBoardActivity.class);
                heroIntent.putExtra("showHeroes", true);
                heroIntent.putExtra("fromMatch", true);
                heroIntent.putExtra("match_id", feed.getTypeId());
                startActivity(heroIntent);
                Utils.activityChangeAnimationSlide(this, true);
                break;
            case 11:
                BookGroundModel bookGroundModel = feed.getGround();
                Intent ground = new Intent(this, BookGroundDetailActivity.class);
                ground.putExtra("groundId", bookGroundModel.getGroundId());
                ground.putExtra("title", bookGroundModel.getName());
                startActivity(ground);
                Utils.activityChangeAnimationSlide(this, true);
                break;
            case 32:
                // The birthday coupon is stored, then applyCoupon opens the pro screen with the
                // "BIRTHDAY" tag.
                couponCode = feed.getBirthdayData().getCouponCode();
                applyCoupon("BIRTHDAY", "", false);
                break;
            case 33:
            case 50:
            case 51:
                int typeId = feed.getTypeId();
                if (typeId > 0) {
                    // Match tip cards open insights through the pro gate when the type id is
                    // positive.
                    openTypeDetails(typeId, "MATCH_TIPS", "match");
                }
                break;
            case 15:
                // Sponsored cards: named sub types open fixed screens; PROMOTE_* open their detail
                // only when a redirect id exists and no URL is set; otherwise a set URL is opened
                // as a link or dialled. A click record is posted afterwards on every path.
                NewsfeedCommonType commonType = feed.getSponsor();
                Logger.d("URL " + commonType.getRedirectUrl());
                if (feed.getDataSubType().equalsIgnoreCase("POWER_PROMOTE")) {
                    Intent intent = new Intent(this, PremiumFeatureActivity.class);
                    intent.putExtra("PREMIUM_FEATURE_TYPE", "POWER_PROMOTE");
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(this, true);
                } else if (feed.getDataSubType().equalsIgnoreCase("SUPER_SPONSOR")) {
                    Intent intent = new Intent(this, PremiumFeatureActivity.class);
                    intent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(this, true);
                } else if (feed.getDataSubType().equalsIgnoreCase("WHITE_LABEL_APP")) {
                    Intent intent = new Intent(this, PremiumFeatureActivity.class);
                    intent.putExtra("PREMIUM_FEATURE_TYPE", "WHITE_LABEL_APP");
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(this, true);
                } else if (feed.getDataSubType().equalsIgnoreCase("YOUR_NEWS")) {
                    Intent intent = new Intent(this, PremiumFeatureActivity.class);
                    intent.putExtra("PREMIUM_FEATURE_TYPE", "YOUR_NEWS");
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(this, true);
                } else if (feed.getDataSubType().equalsIgnoreCase("LIVE_STREAMING")) {
                    Intent intent = new Intent(this, PremiumFeatureActivity.class);
                    intent.putExtra("PREMIUM_FEATURE_TYPE", "LIVE_STREAMING");
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(this, true);
                } else if (feed.getDataSubType().equalsIgnoreCase("SCORE_TICKER")) {
                    Intent intent = new Intent(this, PremiumFeatureActivity.class);
                    intent.putExtra("PREMIUM_FEATURE_TYPE", "SCORE_TICKER");
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(this, true);
                } else if (feed.getDataSubType().equalsIgnoreCase("EMBED_CODE")) {
                    Intent intent = new Intent(this, PremiumFeatureActivity.class);
                    intent.putExtra("PREMIUM_FEATURE_TYPE", "EMBED_CODE");
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(this, true);
                } else if (feed.getDataSubType().equalsIgnoreCase("TOURNAMENT_PLUS")) {
                    Intent intent = new Intent(this, PremiumFeatureActivity.class);
                    intent.putExtra("PREMIUM_FEATURE_TYPE", "TOURNAMENT_PLUS");
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(this, true);
                } else if (feed.getDataSubType().equalsIgnoreCase("INVITE_WIN")) {
                    startActivity(new Intent(this, ReferAndEarnActivityKt.class));
                    Utils.activityChangeAnimationSlide(this, true);
                } else if (feed.getDataSubType().equalsIgnoreCase("PROMOTE_TOURNAMENT") && !Utils.isEmptyString(feed.getRedirectId()) && Utils.isEmptyString(commonType.getRedirectUrl())) {
                    Intent tournament = new Intent(this, TournamentMatchesActivity.class);
                    // The redirect id is parsed with Integer.parseInt, so it must be numeric text;
                    // anything else throws.
                    tournament.putExtra("tournamentId", Integer.parseInt(feed.getRedirectId()));
                    startActivity(tournament);
                    Utils.activityChangeAnimationSlide(this, true);
                } else if (feed.getDataSubType().equalsIgnoreCase("PROMOTE_GROUND") && !Utils.isEmptyString(feed.getRedirectId()) && Utils.isEmptyString(commonType.getRedirectUrl())) {
                    Intent groundIntent = new Intent(this, BookGroundDetailActivity.class);
                    groundIntent.putExtra("groundId", Integer.parseInt(feed.getRedirectId()));
                    groundIntent.putExtra("title", "");
                    startActivity(groundIntent);
                    Utils.activityChangeAnimationSlide(this, true);
                } else if (feed.getDataSubType().equalsIgnoreCase("PROMOTE_ACADEMY") && !Utils.isEmptyString(feed.getRedirectId()) && Utils.isEmptyString(commonType.getRedirectUrl())) {
                    Intent academy = new Intent(this, CoachDetailActivity.class);
                    academy.putExtra("centerId", Integer.parseInt(feed.getRedirectId()));
                    academy.putExtra("title", "");
                    startActivity(academy);
                    Utils.activityChangeAnimationSlide(this, true);
                } else if (feed.getDataSubType().equalsIgnoreCase("LIVE_CONTESTS")) {
                    startActivity(new Intent(this, LiveContentsLandingActivity.class));
                    Utils.activityChangeAnimationSlide(this, true);
                } else if (feed.getDataSubType().equalsIgnoreCase("MONTHLY_SCORER_CONTESTS")) {
                    startActivity(new Intent(this, MonthlyScorerContestActivity.class));
                    Utils.activityChangeAnimationSlide(this, true);
                } else if (feed.getDataSubType().equalsIgnoreCase("SCORER_LEADERBOARD")) {
                    startActivity(new Intent(this, ScorerLeaderBoardActivityKt.class));
                    Utils.activityChangeAnimationSlide(this, true);
                } else if (!Utils.isEmptyString(commonType.getRedirectUrl())) {
                    // A value containing "http" or "www" is a link; store links go to ACTION_VIEW,
                    // the rest to the default browser.
                    if (commonType.getRedirectUrl().contains("http") || commonType.getRedirectUrl().contains("www")) {
                        if (commonType.getRedirectUrl().contains("play.google")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(commonType.getRedirectUrl())));
                        } else {
                            openDefaultAppBrowser(commonType.getRedirectUrl());
                        }
                    } else {
                        // Redirect value is a phone number: confirm before dialing
                        View.OnClickListener invisibleClickListener = v -> {
                            int id = v.getId();
                            if (id == com.norvirex.andhra.R.id.btnCancel) {
                                // Cancel posts FEED_CALL_NO; confirming dials without posting a
                                // call event from here.
                                NewsFeedDetailActivity.sendFeedAction(NewsFeedDetailActivity.this, feed.getId(), "FEED_CALL_NO", feed);
                            } else if (id == com.norvirex.andhra.R.id.btnAction) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + commonType.getRedirectUrl()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CommonUtilsKt.showBottomErrorBar(NewsFeedDetailActivity.this, getString(com.norvirex.norvirex.R.string.error_device_not_supported));
                                }
                            }
                        };
                        Utils.showAlertNew(this, getString(com.norvirex.norvirex.R.string.call_now), getString(com.norvirex.norvirex.R.string.title_call_person), "", true, 3, getString(com.norvirex.norvirex.R.string.yes_i_am_sure), getString(com.norvirex.norvirex.R.string.btn_cancel), invisibleClickListener, false);
                    }
                }
                // Posted for every type 15 tap, whichever branch ran above.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("id", feed.getId());
                jsonObject.addProperty("is_viewed", 0);
                jsonObject.addProperty("is_clicked", 1);
                trackSponsoredClick(jsonObject);
                break;
            case 5:
                // Badge details for type 5 use the type id, while type 47 uses the current super
                // hero's gamification id. Both pass an empty badge list.
                Intent intent = new Intent(this, BadgeDetailActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("my_badges", false);
                intent.putExtra("extra_is_news_feed", true);
                intent.putExtra("badges_list", new ArrayList());
                intent.putExtra("gamification_id", feed.getTypeId());
                startActivity(intent);
                Utils.activityChangeAnimationSlide(this, true);
                break;
            case 47:
                Gamification gamification = feed.getCurrentSupperHero();
                Intent intent1 = new Intent(this, BadgeDetailActivity.class);
                intent1.putExtra("position", 0);
                intent1.putExtra("my_badges", false);
                intent1.putExtra("extra_is_news_feed", true);
                intent1.putExtra("badges_list", new ArrayList());
                intent1.putExtra("gamification_id", gamification.getPlayerGamificationId());
                startActivity(intent1);
                Utils.activityChangeAnimationSlide(this, true);
                break;
            case 12:
                BookCoachModel bookCoachModel = feed.getAcademy();
                Intent coach = new Intent(this, CoachDetailActivity.class);
                coach.putExtra("centerId", bookCoachModel.getCenterId());
                coach.putExtra("title", bookCoachModel.getCenterName());
                startActivity(coach);
                Utils.activityChangeAnimationSlide(this, true);
                break;
            case 24:
                NewsfeedCommonType newsfeedCommonType = feed.getRule();
                // Rules and trivia open their URL in the in-app browser only when one is set.
                if (!Utils.isEmptyString(newsfeedCommonType.getRedirectUrl())) {
                    openInAppBrowser(newsfeedCommonType.getRedirectUrl());
                }
                break;
            case 23:
                NewsfeedCommonType commonTypeTrivia = feed.getTrivia();
                if (!Utils.isEmptyString(commonTypeTrivia.getRedirectUrl())) {
                    openInAppBrowser(commonTypeTrivia.getRedirectUrl());
                }
                break;
            case 14:
                NewsfeedCommonType announcement = feed.getAnnouncement();
                Logger.d("URL " + announcement.getRedirectUrl());
                // Announcements use the same router as other feed actions, with the redirect URL
                // as the fallback link.
                handleFeedAction(feed.getDataSubType(), announcement.getRedirectUrl(), feed);
                break;
            case 26:
                TournamentWinner tournamentWinner = feed.getWinningTeam();
                Intent teamTournament = new Intent(this, TournamentMatchesActivity.class);
                teamTournament.putExtra("title", tournamentWinner.getTournamentName());
                teamTournament.putExtra("tournamentId", tournamentWinner.getTournamentId());
                startActivity(teamTournament);
                Utils.activityChangeAnimationSlide(this, true);
                break;
            case 27:
                TournamentWinner runnerUpTeam = feed.getRunnerUpTeam();
                Intent runnerUpTeamIntent = new Intent(this, TournamentMatchesActivity.class);
                runnerUpTeamIntent.putExtra("title", runnerUpTeam.getTournamentName());
                runnerUpTeamIntent.putExtra("tournamentId", runnerUpTeam.getTournamentId());
                startActivity(runnerUpTeamIntent);
                Utils.activityChangeAnimationSlide(this, true);
                break;
            case 30:
                // The banner's pager tells which media item was tapped; without the row's pager
                // nothing opens. Media with a redirect type go to openRedirect, the rest through
                // handleFeedAction with the media URL.
                ViewPager pager = (ViewPager) adapter.getViewByPosition(recycleFeed, position, com.norvirex.norvirex.R.id.imageViewPager);
                if (pager != null) {
                    if (!Utils.isEmptyString(feed.getBannerOnly().getMediaList().get(pager.getCurrentItem()).getRedirectType())) {
                        openRedirect(feed.getBannerOnly().getMediaList().get(pager.getCurrentItem()), feed.getBannerOnly().getMediaList().get(pager.getCurrentItem()).getRedirectUrl(), feed);
                    } else {
                        handleFeedAction(feed.getDataSubType(), feed.getBannerOnly().getMediaList().get(pager.getCurrentItem()).getRedirectUrl(), feed);
                    }
                }
                break;
            case 21:
                if (NorviRex.getApp().isGuestUser()) {
                    CommonUtilsKt.showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                } else {
                    Intent intentQuiz = new Intent(this, QuizActivity.class);
                    intentQuiz.putExtra("extra_quiz_id", feed.getTypeId());
                    intentQuiz.putExtra("extra_news_feed_id", feed.getId());
                    startActivity(intentQuiz);
                    Utils.activityChangeAnimationSlide(this, true);
                }
                break;
            case 41:
                // Rates the app through Utils rather than the dialog used by RATE_APP.
                Utils.rateApp(this);
                break;
            case 36:
                if (!NorviRex.getApp().isGuestUser()) {
                    Intent intent2 = new Intent(this, ConnectionsActivityKt.class);
                    intent2.putExtra("isFromSource", "Feed");
                    startActivity(intent2);
                    Utils.activityChangeAnimationSlide(this, true);
                } else {
                    CommonUtilsKt.showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                }
                break;
        }
    }

    /**
     * Request code for the storage prompt from saveWithStoragePermission; request 3 is used for
     * the camera set.
     */
    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 102;

    public int feedPosition;

    public String feedMessage;

    public String feedSource;

    public boolean isFeedChanged = false;

    public boolean isFeedDeleted = false;

    public String screenName = "";

    public int lastVisiblePosition = 0;

    /**
     * Requests the next related page only when no request is in flight, the last response allowed
     * more, and its page reports a next page; that next-page value and the page datetime become
     * the cursor. Otherwise, after 1.5 s, load-more is ended if canLoadMore is still true.
     * Example: during a request canLoadMore is false, so extra scroll-end events do nothing.
     */
    @Override
    public void onLoadMoreRequested() {
        if (!hasMorePages && canLoadMore) {
            if (feedResponse != null && feedResponse.hasPage() && feedResponse.getPage().hasNextPage()) {
                getRelatedNewsFeedApi(feedResponse.getPage().getNextPage(), feedResponse.getPage().getDatetime(), false);
                return;
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canLoadMore) {
                    adapter.loadMoreEnd(true);
                }
            }
        }, 1500);
    }

    /**
     * Required by the listener interface; this screen ignores it, like the other empty callbacks
     * below.
     */
    @Override
    public void onViewAllSuggestion(ArrayList<Player> playerList) {

    }

    /**
     * Guests get the warning bar; others open tournament onboarding.
     */
    public final void registerTournament() {
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
        } else {
            startActivity(new Intent(this, TournamentOnboardingActivityKt.class));
            Utils.activityChangeAnimationSlide(this, true);
        }
    }

    /**
     * Forwarded to onFeedChildItemClick in the argument order it takes.
     */
    @Override
    public void onItemChildClick(View view, MainNewsFeed feed, int position) {
        onFeedChildItemClick(feed, view, position);

    }

    @Override
    public void onItemClick(View view, MainNewsFeed feed, int position) {
        onFeedItemClick(feed, view, position);
    }

    /**
     * Long press on layLike shows the reaction picker. Layout of the list is suppressed while it
     * is open, the popup receives the view's touches and the view's parent is hidden; dismissing
     * restores all three. A chosen index looks up the reaction name in R.array.reaction_value, and
     * a negative index sends nothing.
     */
    @Override
    public void onItemChildLongClick(View view, MainNewsFeed feed, int position) {
        if (adapter == null) {
            return;
        }


        if (view.getId() == R.id.layLike) {
            int dimen = getResources().getDimensionPixelSize(R.dimen.dp_8);
            ReactionPopup popup = Utils.getReactionPopup(NewsFeedDetailActivity.this);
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

            recycleFeed.suppressLayout(true);
            view.setOnTouchListener(popup);
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.setVisibility(View.GONE);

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

    /**
     * Opens the top-performer profile dialog over the list, showing the tapped entry of the passed
     * players.
     */
    @Override
    public void onTopPerformerClick(int index, ArrayList<MVPPLayerModel> data) {
        FragmentManager fm = getSupportFragmentManager();
        MiniTopPerformerProfileFragment aboutFragment =
                MiniTopPerformerProfileFragment.newInstance();
        aboutFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();
        args.putParcelableArrayList("extra_new_player_data", data);
        args.putInt("position", index);
        args.putBoolean("extra_is_award_dtp", false);
        aboutFragment.setArguments(args);
        aboutFragment.setCancelable(true);
        aboutFragment.show(fm, "fragment_alert");
    }

    /**
     * Opens the scoreboard with heroes for the given match.
     */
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

    /**
     * Market posts open their detail and the learn-more entry opens the marketplace overview;
     * other item types are ignored.
     */
    @Override
    public void onMarketAdsClick(RecentMarketPlaceAdsData ads) {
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

    /**
     * The Up button behaves like onBackPressed, and super still runs afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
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

    // Static accessors used by the callbacks above
    public static void setFeedTypeFilter(NewsFeedDetailActivity activity, String relatedFeedTitle) {
        // Stores the related title in feedTitle.
        activity.feedTitle = relatedFeedTitle;
    }

    public static void setFeedSubtype(NewsFeedDetailActivity activity, int relatedFeedType) {
        // Turns the related type into text for the request. Example: 7 becomes "7".
        activity.feedSubtype = String.valueOf(relatedFeedType);
    }

    public static BaseResponse getFeedResponse(NewsFeedDetailActivity activity) {
        return activity.feedResponse;
    }

    public static void setFeedResponse(NewsFeedDetailActivity activity, BaseResponse response) {
        // Passing null makes the next related response rebuild the list as a first page.
        activity.feedResponse = response;
    }

    public static MainNewsFeed getRelatedHeaderFeed(NewsFeedDetailActivity activity) {
        // Builds a new separator row on every call.
        return activity.createRelatedHeaderFeed();
    }

    public static void setHasMore(NewsFeedDetailActivity activity, boolean canLoadMore) {
        // true lets onLoadMoreRequested request another page.
        activity.canLoadMore = canLoadMore;
    }

    // onLoadMoreRequested asks for a page only while this is false.
    public static void setLoading(NewsFeedDetailActivity activity, boolean loading) {
        // Writes hasMorePages, which getRelatedNewsFeedApi sets to true when a request starts.
        activity.hasMorePages = loading;
    }

    public static void setLastFeedId(NewsFeedDetailActivity activity, Long lastFeedTime) {
        // Stores the server time from the page block, not an item id.
        activity.lastFeedTime = lastFeedTime;
    }

    // Last scroll state, handed to the visibility calculator.
    public static void setAdPosition(NewsFeedDetailActivity activity, int scrollState) {
        activity.adPosition = scrollState;
    }

    public static int getAdPosition(NewsFeedDetailActivity activity) {
        return activity.adPosition;
    }

    public static ListItemsVisibilityCalculator getVisibilityCalculator(NewsFeedDetailActivity activity) {
        // Returns the calculator built over feedList.
        return activity.visibilityCalculator;
    }

    public static ItemsPositionGetter getItemsPositionGetter(NewsFeedDetailActivity activity) {
        return activity.itemsPositionGetter;
    }

    public static boolean isAdShown(NewsFeedDetailActivity activity) {
        // Reads the flag set by createTeam.
        return activity.adDisplayed;
    }

    public static void setAdShown(NewsFeedDetailActivity activity, boolean shown) {
        activity.adDisplayed = shown;
    }

    public static void logFeedImpression(NewsFeedDetailActivity activity, JsonObject request) {
        // Impression records go through the same endpoint as clicks.
        activity.trackSponsoredClick(request);
    }

    public static void callInitAd(NewsFeedDetailActivity activity) {
        // Delegates to initAd; called after each successful detail load.
        activity.initAd();
    }

    public static void sendFeedEvent(NewsFeedDetailActivity activity, String itemId, String action, MainNewsFeed feed) {
        // sendFeedEvent and sendFeedAction both forward to sendFeedViewEvent unchanged.
        activity.sendFeedViewEvent(itemId, action, feed);
    }

    public static void sendFeedAction(NewsFeedDetailActivity activity, String itemId, String action, MainNewsFeed feed) {
        activity.sendFeedViewEvent(itemId, action, feed);
    }

    public static void trackFeedAction(NewsFeedDetailActivity activity, String eventName, MainNewsFeed feed) {
        activity.logFeedCardEvent(eventName, feed);
    }

    public static void retryLoading(NewsFeedDetailActivity activity) {
        // Reruns the whole setup, the load included, from the no-internet retry.
        activity.setupRecyclerView();
    }

    public final void loadFeedData() {
        // loadFeedData and refreshFeed both restart from the detail request.
        loadFeedDetail();
    }

    public final void refreshFeed() {
        loadFeedDetail();
    }

    public final void openProUpgrade(String proFromTag, String proFromType, boolean isUpgradePlanPopUp) {
        // openProUpgrade, showFeedOffer and applyCoupon all call openGoProScreen with their
        // arguments unchanged.
        openGoProScreen(proFromTag, proFromType, isUpgradePlanPopUp);
    }

    // The offer and birthday coupons are read from couponCode by the pro screen.
    public final void showFeedOffer(String proFromTag, String proFromType, boolean isUpgradePlanPopUp) {
        openGoProScreen(proFromTag, proFromType, isUpgradePlanPopUp);
    }

    public final void applyCoupon(String proFromTag, String proFromType, boolean isUpgradePlanPopUp) {
        openGoProScreen(proFromTag, proFromType, isUpgradePlanPopUp);
    }

    public final void openMatch(int matchId, boolean isForOpenInsight) {
        // Thin wrappers over openMatchByType and openInsightsScreen; openMatchTips and
        // openTypeDetails behave the same.
        openMatchByType(matchId, isForOpenInsight);
    }

    public final void openMatchTips(int matchId, String proFromTag, String proFromType) {
        openInsightsScreen(matchId, proFromTag, proFromType);
    }

    public final void openTypeDetails(int matchId, String proFromTag, String proFromType) {
        openInsightsScreen(matchId, proFromTag, proFromType);
    }

    // Starting a match begins with picking or creating the two teams.
    public final void startCreateTeamFlow() {
        // Opens StartMatchActivityNew directly; callers have already done the guest check.
        startActivity(new Intent(this, com.norvirex.norvirex.matches.StartMatchActivityNew.class));
        Utils.activityChangeAnimationSlide(this, true);
    }

    public final boolean shouldShowInnings(MultipleMatchItem match) {
        // Delegates to hasMatchPlayed.
        return hasMatchPlayed(match);
    }

    public final void shareFeedCard(View view, int type) {
        // Goes through the storage permission check before sharing.
        saveWithStoragePermission(view, type);
    }

    public final void bookmarkFeed(MainNewsFeed feed, int position, View view) {
        // Delegates to bookmarkPost.
        bookmarkPost(feed, position, view);
    }

    public final MainNewsFeed createRelatedHeaderFeed() {
        // Separator row with item type 31 carrying the related title from headerFeed, which must
        // already be set.
        MainNewsFeed header = new MainNewsFeed();
        header.setItemType(31);
        header.setRelatedFeedTitle(headerFeed.getRelatedFeedTitle());
        return header;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the write-storage request returns, the share is retried using the card and type
        // that were saved before asking.
        if (requestCode == PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            // Checks the current grant state rather than grantResults.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareFeed(centerCard, pendingShareType);
            } else {
                CommonUtilsKt.showBottomErrorBar(this, getString(R.string.permission_not_granted));
            }
        } else if (requestCode == 3) {
            // Request 3 comes from checkAndRequestPermissions. Grants are only logged, except
            // camera, which sets cameraPermissionGranted. The camera opens whenever that flag is
            // true, so a camera grant from an earlier check opens it even if storage was refused
            // now.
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
            if (cameraPermissionGranted) {
                openProfileCamera();
            }
        }
    }

    public final boolean checkAndRequestPermissions() {
        // From Android 6 on, requests whichever of write storage, read storage and camera are
        // missing under code 3 and returns false; returns true when nothing is missing or on older
        // versions. A camera permission already granted sets cameraPermissionGranted.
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
        // Example: a normal result returns true at once; an abandoned match whose team A has one
        // innings returns true; a walkover with both innings lists null returns false.
        if (!item.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned))
                && !item.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {
            return true;
        }
        return item.getTeamAInnings() != null && item.getTeamAInnings().size() > 0
                || item.getTeamBInnings() != null && item.getTeamBInnings().size() > 0;
    }

    @Override
    public void onResume() {
        // Re-runs the visibility calculator after the next layout so a video row on screen becomes
        // active again, then resumes the player with the app-wide mute state.
        super.onResume();
        if (!feedList.isEmpty()) {
            recycleFeed.post(new Runnable() {
                @Override
                public void run() {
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

        if (mVideoView != null) {
            mVideoView.resume();
            mVideoView.setMute(NorviRex.getApp().isVideoMute);
        }
    }

    @Override
    public void onStop() {

        // Only the detail request is cancelled; related pages, reactions and bookmarks already
        // queued carry on.
        ApiCallManager.cancelCall("get_news_feed_detail");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops the player registered under "list" in setActive.
        VideoViewManager.instance().remove("list");
        super.onDestroy();
    }

    /**
     * Shows the "select status" hint two seconds after the WhatsApp share starts.
     */
    public final void showSelectStatusToast() {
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
        // Every row reports 0 percent visible to the calculator.
        return 0;
    }

    @Override
    public void setActive(View newActiveView, int newActiveViewPosition) {
        // Moves the shared player into the newly active row. The same position is ignored, and a
        // playing one is released first. The row's data must be a banner card whose first media
        // holds the video URL, and the view's tag must be the adapter's VideoViewHolder.
        Logger.d("------setActive " + newActiveViewPosition);

        if (mCurPos == newActiveViewPosition) return;
        if (mCurPos != -1) {
            releaseVideoPlayer();
        }

        Logger.d(" ChildCount startPlay" + childCount);

        MainNewsFeed data = feedList.get(newActiveViewPosition);
        mVideoView.setUrl(data.getBannerOnly().getMediaList().get(0).getMediaUrl());
        NewsFeedAdapter.VideoViewHolder videoHolder = (NewsFeedAdapter.VideoViewHolder) newActiveView.getTag();
        mController.addControlComponent((IControlComponent) videoHolder.getView(R.id.prepare_view), true);
        videoHolder.setImageResource(R.id.imgMuteUnMute, NorviRex.getApp().isVideoMute ? R.drawable.ic_mute_icon : R.drawable.ic_unmute_icon);
        // A view can have only one parent, so the player is detached before being added at index
        // 0, beneath the container's other children.
        Utils.removeViewFormParent(mVideoView);
        FrameLayout playerContainer = videoHolder.getView(R.id.playerContainer);
        playerContainer.addView(mVideoView, 0);
        // Registered under "list" so onDestroy can remove it.
        VideoViewManager.instance().add(mVideoView, "list");
        mVideoView.start();
        mCurPos = newActiveViewPosition;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Applies the roboto slab typeface span to the title and passes it to
        // Utils.findTextViewTitle; without an action bar the plain title is set.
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
        // Reloads from the detail request.
        refreshFeed();
    }
}

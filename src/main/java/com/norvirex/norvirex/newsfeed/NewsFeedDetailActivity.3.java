package com.norvirex.norvirex.newsfeed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.CustomLayoutManager;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.ItemDecorator;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.ads.AdsManager;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.norvirex.norvirex.booking.BookGroundDetailActivity;
import com.norvirex.norvirex.booking.LiveStreamProviderDetailsActivityKt;
import com.norvirex.norvirex.booking.OtherServiceProviderDetailsActivityKt;
import com.norvirex.norvirex.booking.TournamentOrganizersDetailsActivityKt;
import com.norvirex.norvirex.cricketstar.CricketStarLandingActivityKt;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.marketplace.MarketBrandDetailsActivityKt;
import com.norvirex.norvirex.marketplace.MarketPlacePostDetailActivity;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.shots.ShotsBaseActivity;
import com.norvirex.norvirex.shots.ShotsPlayerActivity;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.norvirex.squarecamera.stickercamera.app.camera.CameraManager;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.volokh.danylo.visibility_utils.calculator.DefaultSingleItemCalculatorCallback;
import com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator;
import com.volokh.danylo.visibility_utils.calculator.SingleListViewItemActiveCalculator;
import com.volokh.danylo.visibility_utils.items.ListItem;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Feed detail screen: renders one feed item through NewsFeedAdapter, plays inline video through
 * the VideoView base, and routes taps on media, links and match cards to the matching detail
 * screen.
 */
public class NewsFeedDetailActivity extends ShotsBaseActivity<VideoView> implements SwipeRefreshLayout.OnRefreshListener, NewsFeedAdapter.NewsfeedItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, FeedItemListener, ListItem {

    public NewsFeedAdapter adapter;
    @BindView(com.norvirex.andhra.R.id.recycle_notification)
    RecyclerView recycleFeed;
    @BindView(com.norvirex.andhra.R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    public String feedType;
    public CustomLayoutManager layoutManager;
    public String selectedText = "";
    public String couponCode = "";
    public boolean isLoading = false;
    public boolean isDetailLoaded = false;
    public int currentPage = 0;

    protected VideoView mVideoView = null;
    /**
     * -1 means no item currently owns the video player; releaseVideoPlayer restores this value.
     */
    protected int mCurPos = -1;
    public int selectedPosition = 0;
    /**
     * Built at field initialisation, so it holds the feedList reference present when the object is
     * created; replacing feedList later with a new list would leave the calculator tracking the
     * old one.
     */
    public final ListItemsVisibilityCalculator visibilityCalculator =
            new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), feedList);
    public ItemsPositionGetter itemsPositionGetter;


    /**
     * Dispatches on the media's redirect type, compared without case. Most typed branches also
     * require a non-zero redirect id; a typed item with id 0 falls through every check to
     * handleFeedAction with the feed's data sub type. GROUND, marketplace_brand, ch_shots and
     * RR_CRICKET_STAR have no id check, so they open even with id 0.
     */
    public final void openRedirect(Media item, String deeplinkId, MainNewsFeed mainNewsFeed) {
        if (item.getRedirectType().equalsIgnoreCase("player") && item.getRedirectId() != 0) {
            Intent intent = new Intent(this, PlayerProfileActivity.class);
            // A guest has no current user, so the guest check must stay first; the short-circuit
            // keeps getCurrentUser from being read for guests. myProfile is true only when a
            // signed-in user taps their own id.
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
            // The player_state, player_awards and player_badges branches differ from "player" only
            // in this position extra: 1, 2 and 3 respectively, with no extra for plain "player".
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
            // Team and association ids go out as strings through the + "" concatenation, while the
            // other screens get the numeric id, so each receiving screen must read the matching
            // type.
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
            // The coupon code is stored before showFeedOffer runs so the offer can read it from
            // the field.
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
                // Shots use the string form of the redirect id rather than the numeric one.
                intent.putExtra("extra_shot_video_id", item.getRedirectIdString());
                startActivity(intent);
                Utils.activityChangeAnimationSlide(this, true);
        } else if(item.getRedirectType().equalsIgnoreCase("RR_CRICKET_STAR")){
            // Guests get the sign-in popup instead of the landing screen.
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
     * Does nothing for empty text. Text containing neither "http" nor "www" is treated as a phone
     * number and dialled only after confirmation; a Google Play link opens with a plain VIEW
     * intent; any other text goes to the default browser.
     */
    public final void openLink(String btnText, MainNewsFeed mainNewsFeed) {
        if (!Utils.isEmptyString(btnText)) {
            // Text without a web address is treated as a phone number
            if (!btnText.contains("http") && !btnText.contains("www")) {
                View.OnClickListener clickCancel = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case com.norvirex.andhra.R.id.btnAction:
                                // Call yes/no events are sent only for item type 30; other cards
                                // show the same dialog without logging.
                                if (mainNewsFeed.getItemType() == 30) {
                                    sendFeedEvent(NewsFeedDetailActivity.this, mainNewsFeed.getId(), "FEED_CALL_YES", mainNewsFeed);
                                }
                                // Devices with no dialer make startActivity throw; the catch turns
                                // that into an error bar instead of a crash.
                                try {

                                    // ACTION_DIAL only fills in the dialer, so no call permission
                                    // is needed.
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

    public AdsManager adsManager;

    /**
     * Has to run after view binding, since it uses recycleFeed and swipeLayout. Pull-to-refresh is
     * turned off for this screen. The feed loads only once; after isDetailLoaded is set, a later
     * call reconfigures the list without fetching again.
     */
    public final void setupRecyclerView() {
        layoutManager = new CustomLayoutManager(this);
        recycleFeed.setLayoutManager(layoutManager);
        int spacing = getResources().getDimensionPixelOffset(com.norvirex.norvirex.R.dimen.dp_15);
        // Only the last two spacing slots get the 15dp offset; the first three are 0.
        ItemDecorator itemDecorator = new ItemDecorator(0, 0, 0, spacing, spacing);
        recycleFeed.addItemDecoration(itemDecorator);
        recycleFeed.setPadding(0, 0, 0, 0);
        recycleFeed.setNestedScrollingEnabled(false);
        swipeLayout.setEnabled(false);
        initWidgetControl();
        if (!isDetailLoaded) {
            // Without the deeplink extra, feedType keeps whatever value it already had, which may
            // be null, before loadFeedData runs.
            if (getIntent().hasExtra("EXTRA_DEEPLINK_FEED_ID"))
                feedType = getIntent().getStringExtra("EXTRA_DEEPLINK_FEED_ID");

            Logger.e("newfeedId >>>  " + feedType);
            loadFeedData();
        }
    }


    public final void openProfileCamera() {
        // Clears the saved profile image path before the camera opens, so an older capture path is
        // not read after this one.
        PreferenceUtil.getInstance(this, AppConstants.CAMERA_PREF).putString(AppConstants.KEY_PROFILE_IMAGE_PATH, "");
        CameraManager.getInst().openCamera(this);

    }

    /**
     * Analytics failures are caught and printed so a logging error never breaks the card action.
     * isSponsored is sent as the text "True" only when getIsPromote() is 1.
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
     * Builds one tracking request with three 0/1 flags from the action name, compared without
     * case; at most one flag is 1, and an unknown action sends all zeros.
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
     * Refreshes only the neighbours of position, skipping either one when it falls outside
     * 0..size-1. For example, position 0 in a 3-item list refreshes only item 1.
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
     * Abandoned or walkover matches open the scoreboard only if either team has at least one
     * innings; otherwise they open the upcoming-match info screen. All other matches always open
     * the scoreboard. Result and win-by are compared with the localized strings, without case.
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
                // The info screen takes team ids under team_A/team_B, while the scoreboard uses
                // teamId_A/teamId_B.
                upcomingMatchInfoActivity.putExtra("team_A", multipleMatchItem.getTeamAId());
                upcomingMatchInfoActivity.putExtra("team_B", multipleMatchItem.getTeamBId());
                upcomingMatchInfoActivity.putExtra("tournament_id", multipleMatchItem.getTournamentId());
                // This path starts the screen without the slide animation the other branches use.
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
     * Expects mVideoView to be set; it is initialised to null. Resetting mCurPos to -1 marks that
     * no item owns the player anymore.
     */
    public final void releaseVideoPlayer() {
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        mCurPos = -1;
    }

    public final void openCameraIfAllowed() {
        // The camera opens only if permissions are already granted; otherwise it waits for the
        // user to trigger it again after granting.
        boolean isAllowed = checkAndRequestPermissions();

        if (isAllowed)
            openProfileCamera();
    }
}

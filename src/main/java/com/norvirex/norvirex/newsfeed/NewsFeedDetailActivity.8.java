package com.norvirex.norvirex.newsfeed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.badges.BadgeDetailActivity;
import com.norvirex.norvirex.booking.BookGroundDetailActivity;
import com.norvirex.norvirex.booking.CoachDetailActivity;
import com.norvirex.norvirex.livecontests.LiveContentsLandingActivity;
import com.norvirex.norvirex.livecontests.MonthlyScorerContestActivity;
import com.norvirex.norvirex.livecontests.ScorerLeaderBoardActivityKt;
import com.norvirex.norvirex.login.ReferAndEarnActivityKt;
import com.norvirex.norvirex.model.BookCoachModel;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.NewsfeedCommonType;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.model.TournamentWinner;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.norvirex.norvirex.quiz.QuizActivity;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.shots.ShotsBaseActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.norvirex.norvirex.user.ConnectionsActivityKt;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.volokh.danylo.visibility_utils.calculator.DefaultSingleItemCalculatorCallback;
import com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator;
import com.volokh.danylo.visibility_utils.calculator.SingleListViewItemActiveCalculator;
import com.volokh.danylo.visibility_utils.items.ListItem;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;

import java.util.ArrayList;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Feed detail screen that plays inline video through VideoView and routes a tapped feed card to
 * the screen for its item type.
 */
public class NewsFeedDetailActivity extends ShotsBaseActivity<VideoView> implements
        SwipeRefreshLayout.OnRefreshListener, NewsFeedAdapter.NewsfeedItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, FeedItemListener, ListItem {

    public String currentFilter = "";
    public String couponCode = "";
    public int currentPage = 0, adPosition = 0;

    public ItemsPositionGetter itemsPositionGetter;
    public NewsFeedAdapter adapter;

    @BindView(com.norvirex.andhra.R.id.recycle_notification)
    RecyclerView recycleFeed;
    /**
     * Tracks which row of feedList is most visible so only one video item is active at a time; it
     * is built with feedList at construction, so that list must already exist when this field
     * initialises.
     */
    public final ListItemsVisibilityCalculator visibilityCalculator = new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), feedList);

    /**
     * Dispatches a card tap by feed.getItemType(). The "Detailed CTA" event is logged before the
     * switch, so every tap is logged, including types with no case, which do nothing else.
     */
    @Override
    public void onFeedItemClick(MainNewsFeed feed, View view, int position) {
        logFeedCardEvent("Detailed CTA", feed);
        switch (feed.getItemType()) {
            case 8:
            case 28:
            case 29:
                // News-like types 8, 28 and 29 share this branch and read only getNews(); a null
                // news object here throws before any navigation.
                NewsFeed.News newsFeed = feed.getNews();
                Intent newsDetailFeedIntent = new Intent(this, NewsDetailActivity.class);
                newsDetailFeedIntent.putExtra("newsId", newsFeed.getNewsId());
                startActivity(newsDetailFeedIntent);
                Utils.activityChangeAnimationSlide(this, true);
                break;
            case 3:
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
                // The slide animation is applied twice for this branch, unlike every other branch,
                // which applies it once after startActivity.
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
                // The coupon is stored in the couponCode field before applyCoupon runs, so
                // applyCoupon receives it through the field and not as an argument.
                couponCode = feed.getBirthdayData().getCouponCode();
                applyCoupon("BIRTHDAY", "", false);
                break;
            case 33:
            case 50:
            case 51:
                int typeId = feed.getTypeId();
                // A typeId of zero or below means there is nothing to open, so the tap is ignored.
                if (typeId > 0) {
                    openTypeDetails(typeId, "MATCH_TIPS", "match");
                }
                break;
            case 15:
                NewsfeedCommonType commonType = feed.getSponsor();
                // Sponsored cards are routed by data subtype first. The redirect URL is used only
                // when no earlier subtype matched, and equalsIgnoreCase means a null subtype would
                // throw here.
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
                    if (commonType.getRedirectUrl().contains("http") || commonType.getRedirectUrl().contains("www")) {
                        // Links containing "play.google" go to a plain ACTION_VIEW intent so the
                        // system can hand them to the store app; other links open in the default
                        // browser.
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
                                // Declining the call is reported as FEED_CALL_NO; accepting sends
                                // no feed action here.
                                NewsFeedDetailActivity.sendFeedAction(NewsFeedDetailActivity.this, feed.getId(), "FEED_CALL_NO", feed);
                            } else if (id == com.norvirex.andhra.R.id.btnAction) {
                                try {
                                    // ACTION_DIAL only fills the dialer and needs no call
                                    // permission. The try block covers devices with no dialer,
                                    // where startActivity throws and a "not supported" bar is
                                    // shown instead.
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
                // The sponsored click is tracked after every subtype branch, even when no branch
                // matched and nothing opened. is_viewed is 0 and is_clicked is 1, marking a click
                // and not an impression.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("id", feed.getId());
                jsonObject.addProperty("is_viewed", 0);
                jsonObject.addProperty("is_clicked", 1);
                trackSponsoredClick(jsonObject);
                break;
            case 5:
                Intent intent = new Intent(this, BadgeDetailActivity.class);
                // Badge detail is opened with an empty badge list at position 0, so only
                // gamification_id identifies the badge to show.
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
                // Same screen as type 5, but the id comes from the current super hero's player
                // gamification id instead of the feed's typeId.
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
                // Rule and trivia cards open in the in-app browser only when a redirect URL
                // exists; an empty URL makes the tap do nothing.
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
                // The banner shows several media items in a ViewPager, so the visible page decides
                // which media item the tap belongs to. getViewByPosition returns null when the row
                // is not laid out, and the tap is then dropped.
                ViewPager pager = (ViewPager) adapter.getViewByPosition(recycleFeed, position, com.norvirex.norvirex.R.id.imageViewPager);
                if (pager != null) {
                    // A media item with its own redirect type uses openRedirect; otherwise the
                    // feed's data subtype drives handleFeedAction with that media item's URL. The
                    // pager index must stay within getMediaList() or get() throws.
                    if (!Utils.isEmptyString(((Media) feed.getBannerOnly().getMediaList().get(pager.getCurrentItem())).getRedirectType())) {
                        openRedirect((Media) feed.getBannerOnly().getMediaList().get(pager.getCurrentItem()), ((Media) feed.getBannerOnly().getMediaList().get(pager.getCurrentItem())).getRedirectUrl(), feed);
                    } else {
                        handleFeedAction(feed.getDataSubType(), ((Media) feed.getBannerOnly().getMediaList().get(pager.getCurrentItem())).getRedirectUrl(), feed);
                    }
                }
                break;
            case 21:
                // Guest users get a login prompt instead of the quiz, because the quiz is tied to
                // an account.
                if (NorviRex.getApp().isGuestUser()) {
                    CommonUtilsKt.showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                } else {
                    Intent intentQuiz = new Intent(this, QuizActivity.class);
                    intentQuiz.putExtra("extra_quiz_id", feed.getTypeId());
                    // The feed id is passed along with the quiz id, so the quiz screen can link
                    // its result back to this feed card.
                    intentQuiz.putExtra("extra_news_feed_id", feed.getId());
                    startActivity(intentQuiz);
                    Utils.activityChangeAnimationSlide(this, true);
                }
                break;
            case 41:
                Utils.rateApp(this);
                break;
            case 36:
                // Connections are for signed-in users only; guests get the same login warning as
                // the quiz card.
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
}

package com.norvirex.norvirex.newsfeed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.interfaces.OnSearchListener;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.PinFragment;
import com.norvirex.norvirex.badges.BadgeDetailActivity;
import com.norvirex.norvirex.booking.BookGroundDetailActivity;
import com.norvirex.norvirex.booking.CoachDetailActivity;
import com.norvirex.norvirex.cricketstar.CricketStarLandingActivityKt;
import com.norvirex.norvirex.livecontests.LiveContentsLandingActivity;
import com.norvirex.norvirex.livecontests.MonthlyScorerContestActivity;
import com.norvirex.norvirex.livecontests.ScorerLeaderBoardActivityKt;
import com.norvirex.norvirex.login.ReferAndEarnActivityKt;
import com.norvirex.norvirex.matches.ResumeLiveScore;
import com.norvirex.norvirex.model.BookCoachModel;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.NewsfeedCommonType;
import com.norvirex.norvirex.model.ShotsVideoModel;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.model.TournamentWinner;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.norvirex.norvirex.quiz.QuizActivity;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.shots.ShotsPlayerActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.norvirex.norvirex.user.ConnectionsActivityKt;
import com.orhanobut.logger.Logger;
import com.volokh.danylo.visibility_utils.items.ListItem;
import java.util.ArrayList;

/**
 * Feed screen that routes taps on news feed cards, and taps in the latest shots strip, to the
 * screen or action for each card. It also serves as the refresh, load-more and search listener for
 * the feed list.
 */
public class NewsFeedFragment extends PinFragment implements OnSearchListener, SwipeRefreshLayout.OnRefreshListener, ResumeLiveScore,
        BaseQuickAdapter.RequestLoadMoreListener, NewsFeedAdapter.NewsfeedItemClickListener, FeedItemListener, ListItem {

    public String title;
    @BindView(com.norvirex.andhra.R.id.btnAction)
    Button btnAction;
    @BindView(com.norvirex.andhra.R.id.rvDashboard)
    RecyclerView recyclerViewNewsFeed;
    public NewsFeedAdapter newsFeedAdapter;
    public long cacheTimestamp;
    public boolean isLoadingMore;
    public int pageNumber;
    public int feedType;

    public String couponCode;

    public boolean isAutoPlayEnabled;
    public int pageSize;

    // Handles taps on news feed cards and routes each card type to its screen or action.
    @Override
    public void onItemClick(View view, MainNewsFeed element, int position) {
        // Clicks that arrive before the adapter exists are ignored entirely: no logging, no
        // navigation and no click record.
        if (newsFeedAdapter == null)
            return;
        // Logged before the switch, so every tap is counted, including tap types that have no case
        // below.
        logFeedCardAction("Card Click", element);
        // Card types with no case here still get logged and recorded, but they open nothing.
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
                // BadgeDetailActivity gets an empty list with position 0 and the news-feed flag,
                // so the badge is identified only by gamification_id.
                intentBadge.putExtra("badges_list", new ArrayList<Gamification>());
                intentBadge.putExtra("gamification_id", element.getTypeId());
                startActivity(intentBadge);
                Utils.activityChangeAnimationSlide(getActivity(), true);
                break;
            case 6:
            case 46:
                // Types 6 and 46 both open the tournament schedule, passing only the id. The slide
                // animation is applied twice.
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
                // Guest users get the sign-in popup instead of the quiz. The break still falls
                // through to the click record after the switch.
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

            case 15: // sponsored card
                NewsfeedCommonType promotedType = element.getSponsor();
                Logger.d("URL " + promotedType.getRedirectUrl());

                // Each premium subtype opens PremiumFeatureActivity with the same string passed as
                // PREMIUM_FEATURE_TYPE. The subtype is matched ignoring case, but the extra is
                // always sent in upper case.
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
                    Intent intentTournament = new Intent(getActivity(), TournamentMatchesActivity.class);
                    // Integer.parseInt throws NumberFormatException if the redirect id is not a
                    // plain decimal integer. The emptiness check above only rules out an empty
                    // value.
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
                    // A value containing "http" or "www" is treated as a web address. Any other
                    // non-empty value is dialled as a phone number.
                    if (promotedType.getRedirectUrl().contains("http") || promotedType.getRedirectUrl().contains("www")) {
                        // Play Store links go to a plain ACTION_VIEW intent, so the system can
                        // hand them to the store app rather than a browser.
                        if (promotedType.getRedirectUrl().contains("play.google")) {
                            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(promotedType.getRedirectUrl()));
                            startActivity(webIntent);
                        } else {
                            // A disclaimer flag of exactly 1 makes the user confirm through a
                            // dialog before the browser opens. Any other value opens the browser
                            // directly.
                            if (element.getIsDisclaimerEnabled() == 1) {
                                View.OnClickListener mOnclickListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog reports every button to this listener. Only
                                        // the action button opens the link, so dismissing the
                                        // dialog does nothing.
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
                                    // Both the confirm and the cancel button are tracked, as
                                    // FEED_CALL_YES and FEED_CALL_NO, before any dial attempt.
                                    trackFeedView(NewsFeedFragment.this, element.getId(), "FEED_CALL_YES", element);
                                    // Starting ACTION_DIAL fails when no app on the device handles
                                    // "tel:" URIs. The catch turns that failure into an error bar
                                    // instead of a crash.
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
                // Rule and trivia cards with an empty redirect URL do nothing beyond the logging
                // and click record.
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
                    // The birthday coupon is kept in a field before the pro screen opens, so it is
                    // still available after this method returns.
                    couponCode = element.getBirthdayData().getCouponCode();
                    openProScreen("BIRTHDAY","", false);
                break;

            case 30: // banner
                // The banner card holds a pager, so the page showing at tap time decides which
                // media item is used. If the row view cannot be found, for example because it is
                // off screen, nothing opens.
                ViewPager bannerViewPager = (ViewPager) newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, position,
                        com.norvirex.norvirex.R.id.imageViewPager);
                if (bannerViewPager != null) {
                    // A media item with its own redirect type is handled by its media redirect.
                    // The break skips the feed-level action and goes straight to recording the
                    // click.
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
                // Tips are only offered for a positive match id. Zero or negative ids skip the
                // promo.
                if (matchId > 0) {
                    openProPromoForUser(matchId, "MATCH_TIPS", "match");
                }
                break;
            case 49: // cricket star
                // Guest users see the sign-in popup instead of the cricket star screen.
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
                // Guest users see the sign-in popup instead of the connections screen.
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
                // Unlike the badge card, the id comes from the current super hero's player
                // gamification id, not from the element's type id.
                intentPow.putExtra("gamification_id", gamification.getPlayerGamificationId());
                startActivity(intentPow);
                Utils.activityChangeAnimationSlide(getActivity(), true);
                break;
        }
        // Runs after every switch branch, including guest popups and branches that open nothing,
        // so each tap is recorded once as NEWS_FEED_CLICK.
        storeViewFeedData(element.getId(), "NEWS_FEED_CLICK", element);
    }

    @Override
    public void onLatestShotsClick(View view, ArrayList<ShotsVideoModel>  list,int position) {
        Intent intentShot = new Intent(getActivity(), ShotsPlayerActivity.class);
        intentShot.putExtra("position",position);
        intentShot.putExtra("extra_shot_video", list);
        // The transition name must match the one the shots player uses for the shared element.
        // Otherwise the scene transition has nothing to animate.
        view.setTransitionName("shotVideo");
        Pair<View, String> p1 = Pair.create(view, view.getTransitionName());
        startActivity(intentShot, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), p1).toBundle());
        // Analytics failures are caught and printed, so a logging error never interrupts the
        // already started transition.
        try {
            FirebaseHelper.getInstance(getActivity()).logEvent("shots_interaction_from_newsfeed");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

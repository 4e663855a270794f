package com.norvirex.norvirex.newsfeed;

import android.content.Intent;
import android.net.Uri;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.interfaces.OnSearchListener;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.NewsListingActivity;
import com.norvirex.norvirex.PinFragment;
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
import com.norvirex.norvirex.matches.ResumeLiveScore;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.norvirex.norvirex.premium.PremiumFeatureLandingActivity;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;
import com.norvirex.norvirex.sidemenu.GlobalLeaderBoardActivityKt;
import com.norvirex.norvirex.sidemenu.TableToppersActivityKt;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.user.ConnectionsActivityKt;
import com.norvirex.norvirex.user.LimitedOfferListActivityKt;
import com.norvirex.norvirex.user.UserProfileActivityKt;
import com.volokh.danylo.visibility_utils.items.ListItem;

/**
 * Hosts the home news feed. It handles paging through load-more, swipe refresh, search, feed item
 * clicks and live score resume, and it routes card actions to other screens.
 */
public class NewsFeedFragment extends PinFragment implements OnSearchListener, SwipeRefreshLayout.OnRefreshListener, ResumeLiveScore, BaseQuickAdapter.RequestLoadMoreListener, NewsFeedAdapter.NewsfeedItemClickListener, FeedItemListener, ListItem {
    /**
     * Index of the next feed page to request during load-more paging.
     */
    public int pageNumber;
    /**
     * Marks a load-more request in flight so paging calls do not overlap.
     */
    public boolean isLoadingMore;
    public long lastRefreshTime;
    /**
     * City used to scope news listings opened from feed cards.
     */
    public int cityId;
    /**
     * Secondary filter value, cleared before the profile camera flow starts.
     */
    public String filterType2;
    public int congratsType;


    // Routes a feed card action to the screen or behaviour it names; unknown actions open the feed link.
    public final void openFeedAction(String dataType, String dataValue, MainNewsFeed feed) {
        // Branches are tested top to bottom and the first match wins, so a dataType match here
        // takes priority over any later dataSubType match on the same feed. Comparisons are
        // case-insensitive, except the OTHER_SERVICE_PROVIDER test further down.
        if (dataType.equalsIgnoreCase("POWER_PROMOTE")) {
            Intent intent1 = new Intent(getActivity(), PremiumFeatureActivity.class);
            // Each premium card opens the same PremiumFeatureActivity. Only the
            // PREMIUM_FEATURE_TYPE extra decides which feature it shows.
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
            // Refer-and-earn is opened with no extras, so the screen uses its own defaults.
            startActivity(new Intent(getActivity(), ReferAndEarnActivityKt.class));
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("RATE_APP")) {
            showRateNorvirexDialog();
        } else if (dataType.equalsIgnoreCase("GROUND")) {
            // The ecosystem screens are reached by relaunching NewsFeedActivity with a deep-link
            // Uri rather than by opening a dedicated activity, so the host activity decides which
            // section to show from the path.
            Intent ecosystem = new Intent(getActivity(), NewsFeedActivity.class);
            ecosystem.setData(Uri.parse("https://home-screen.in/ecosystem/grounds"));
            startActivity(ecosystem);
        } else if (dataType.equalsIgnoreCase("ACADEMY")) {
            Intent ecosystem = new Intent(getActivity(), NewsFeedActivity.class);
            ecosystem.setData(Uri.parse("https://home-screen.in/ecosystem/academies"));
            // Only the academies link carries a "pos" extra, set to 0. The other ecosystem links
            // rely on whatever default the receiving activity uses.
            ecosystem.putExtra("pos", 0);
            startActivity(ecosystem);
        } else if (dataType.equalsIgnoreCase("SERVICES")) {
            // Only this branch checks the host type before calling into it. The tab-switching
            // branches below cast getActivity() to NewsFeedActivity directly, so they assume the
            // fragment is hosted there.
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
            // dataType is expected to look like "OTHER_SERVICE_PROVIDER#plumbing". The text after
            // the first '#' becomes the last path segment, for example
            // ".../other-service-provider/plumbing". A value with no '#' has no element at index 1
            // after the split.
            ecosystem.setData(Uri.parse("https://home-screen.in/ecosystem/other-service-provider/" + dataType.split("#")[1]));
            startActivity(ecosystem);
        } else if(dataType.equalsIgnoreCase("CONTACT_US")) {
            Intent contactIntent = new Intent(getActivity(), ContactUsActivity.class);
            // The contact type tags the enquiry as coming from a home screen announcement.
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
            // Guests are silently ignored here. Most other account-bound actions show the guest
            // popup instead.
            if (!NorviRex.getApp().isGuestUser()) {
                // filterType2 is cleared before the camera flow starts, so a filter value left
                // over from an earlier action is not carried into it.
                filterType2 = null;
                checkAndOpenCamera();
            }
        } else if (dataType.equalsIgnoreCase("CRICINSIGHT_ANNOUNCEMENT")) {
            // Both announcement types send the user to the same store listing through an
            // ACTION_VIEW intent, leaving the choice of handling app to the system.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha")));
        } else if (dataType.equalsIgnoreCase("UPGRADE_PRO")) {
            openProScreen("UPGRADE_PRO","",true);
        }  else if (dataType.equalsIgnoreCase("MATCH_INSIGHTS")) {
            ((NewsFeedActivity) getActivity()).setMyMatchesTab();
        }  else if (dataType.equalsIgnoreCase("WAGON_WHEEL_ANNOUNCEMENT")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha")));
        } else if (dataType.equalsIgnoreCase("REGISTER_GROUND")) {
            if (!NorviRex.getApp().isGuestUser()) {
                // Every REGISTER_* action is limited to signed-in users, and guests see the guest
                // popup instead of the form.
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
                // isFromSource tells the connections screen that it was opened from the feed.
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
                // The signed-in user's id is read only after the guest check, because that check
                // is what guarantees a current user exists.
                i.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                startActivity(i);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            } else
                Utils.openGusetUserPopup(getActivity());
        } else if (dataType.equalsIgnoreCase("MY_STATS")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent i = new Intent(getActivity(), PlayerProfileActivity.class);
                i.putExtra("myProfile", true);
                i.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                // The "position" extra selects the tab opened on the player profile. MY_STATS uses
                // 1, MY_AWARDS 2 and MY_BADGES 3, and MY_CRICKET_PROFILE omits it and gets the
                // default tab.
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
                // The same list screen serves both polls and quizzes. extra_is_quiz false shows
                // polls, and true, in the next branch, shows quizzes.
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
                // pro_from_tag records NewsFeedActivity as the entry point for the insights
                // screen.
                intent.putExtra("pro_from_tag", NewsFeedActivity.class.getSimpleName());
                intent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                startActivity(intent);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            } else
                Utils.openGusetUserPopup(getActivity());
        } else if (dataType.equalsIgnoreCase("LOCAL_NEWS")) {
            Intent intent = new Intent(getActivity(), NewsListingActivity.class);
            // cityId is the fragment's current city. It scopes the news list, and position 0 is
            // local news while 1 is international.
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
            // FAQ and cricket tips both open through the in-app browser helper, each with its own
            // title string resource.
            openInAppBrowserFaq(GlobalConstant.FAQ_URL, R.string.help_faq);
        } else if (dataType.equalsIgnoreCase("MY_MATCHES")) {
            ((NewsFeedActivity) getActivity()).setMyMatchesTab();
        } else if (dataType.equalsIgnoreCase("MY_TOURNAMENTS")) {
            ((NewsFeedActivity) getActivity()).setMyTournamentsTab();
        } else if (dataType.equalsIgnoreCase("MY_TEAMS")) {
            // My teams needs a signed-in user, while my matches and my tournaments switch tabs for
            // guests too.
            if (!NorviRex.getApp().isGuestUser())
                ((NewsFeedActivity) getActivity()).setMyTeamsTab();
            else
                Utils.openGusetUserPopup(getActivity());
        } else if (dataType.equalsIgnoreCase("PREMIUM_FEATURE_LISTING")) {
            startActivity(new Intent(getActivity(), PremiumFeatureLandingActivity.class));
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("STATE_ASSOCIATION")) {
            Intent associationKt = new Intent(getActivity(), AssociationActivity.class);
            // The association screen tabs are chosen by position: 0 is state, 1 is district, 2 is
            // ICC and 3 is other.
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
            // Clubs opens its own activity with position 2, which is independent of the
            // association tab numbering above.
            associationKt.putExtra("position", 2);
            startActivity(associationKt);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (dataType.equalsIgnoreCase("DAILY_TOP_PERFORMER")) {
            Intent intent = new Intent(getActivity(), DailyTopPerformersActivityKt.class);
            // The time filter is passed as a localized string resource, so the receiving screen
            // has to compare it against the same resources rather than against fixed text.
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
            // Limited offers branch three ways. Guests get a login warning bar rather than the
            // guest popup, users with getIsPro() equal to 1 go to the pro landing screen flagged
            // as a limited offer, and everyone else sees the offer list.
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
            // FEED_CARD identifies the feed card as the source for the leaderboard screen.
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
            // Any dataType not matched above falls through to the feed's own link, using
            // dataValue.
            openFeedLink(dataValue, feed);
        }
        // Sponsored ad cards also report the click
        if ((feed.getItemType() == 13 || feed.getItemType() == 16)
                && feed.getSubType().equalsIgnoreCase("sponsered")) {
            // This click report runs after the routing above, whichever branch was taken, but only
            // for item types 13 and 16 whose sub type matches "sponsered" ignoring case. That
            // spelling must match the value the feed data carries.
            sendFeedAction(feed.getId(), "NEWS_FEED_CLICK", feed);
        }
    }

}

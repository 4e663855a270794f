package com.norvirex.norvirex.newsfeed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.interfaces.OnSearchListener;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.PinFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.norvirex.norvirex.booking.BookGroundDetailActivity;
import com.norvirex.norvirex.booking.LiveStreamProviderDetailsActivityKt;
import com.norvirex.norvirex.booking.OtherServiceProviderDetailsActivityKt;
import com.norvirex.norvirex.booking.TournamentOrganizersDetailsActivityKt;
import com.norvirex.norvirex.cricketstar.CricketStarLandingActivityKt;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.LiveMatchInsightsActivityKt;
import com.norvirex.norvirex.insights.PastMatchInsightActivityKT;
import com.norvirex.norvirex.insights.ProLandingScreenActivityKt;
import com.norvirex.norvirex.insights.UpcomingMatchInsightsActivityKt;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.marketplace.MarketBrandDetailsActivityKt;
import com.norvirex.norvirex.marketplace.MarketPlacePostDetailActivity;
import com.norvirex.norvirex.matches.ResumeLiveScore;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.StoryHome;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.shots.ShotsPlayerActivity;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator;
import com.volokh.danylo.visibility_utils.items.ListItem;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Feed screen that loads stories and the news feed, and routes taps on feed media and links to the
 * matching screens.
 */
public class NewsFeedFragment extends PinFragment implements OnSearchListener, SwipeRefreshLayout.OnRefreshListener, ResumeLiveScore, BaseQuickAdapter.RequestLoadMoreListener, NewsFeedAdapter.NewsfeedItemClickListener, FeedItemListener, ListItem {
    public boolean isLoadMore;
    public String feedFilter;
    public long lastFeedTime;
        @BindView(com.norvirex.andhra.R.id.btnAction)
    Button btnAction;
    public long pageTimestamp;
    public boolean isRefreshing;
    public String feedType;
    public int feedPosition;
    public int storyPosition;
    public String promoCode;
    protected VideoView mVideoView;
    public final ListItemsVisibilityCalculator visibilityCalculator;

        /**
         * Loads stories, then either fetches the feed (when loadMoreFeedAfterStory is true) or
         * only settles the loading state. Any playing video is released first so it does not keep
         * playing while the list is rebuilt.
         */
        public final void loadStories(boolean loadMoreFeedAfterStory) {
        if (mVideoView != null) {
            releaseVideo();
        }
        ApiCallManager.enqueue("get_stories",NorviRex.apiClient.getStoriesData(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken()),new CallbackAdapter(){
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The response can arrive after the fragment has been detached. Without this
                // check, getActivity() would be null for the calls below.
                if(!isAdded()) return;
                if(errorResponse!=null) {
                    Logger.d("err " + errorResponse);
                    // On error the story list is emptied rather than kept stale, and the same
                    // follow-up as on success still runs, so the loading state never hangs.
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
                    JSONArray jsonArray = baseResponse.getJsonArray();
                    Gson gson = new Gson();
                    // Cleared before refilling so that repeated loads do not duplicate stories.
                    NewsFeedFragment.getStories(NewsFeedFragment.this).clear();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            StoryHome storyHome = gson.fromJson(jsonArray.optJSONObject(i).toString(), StoryHome.class);

                            // The server sends "data" either as an object or as an array. Both are
                            // kept as their JSON text. If it is neither, data is left unset.
                            if (jsonArray.optJSONObject(i).optJSONObject("data") != null) {
                                storyHome.setData(jsonArray.optJSONObject(i).optJSONObject("data").toString());
                            } else if (jsonArray.optJSONObject(i).optJSONArray("data") != null) {
                                storyHome.setData(jsonArray.optJSONObject(i).optJSONArray("data").toString());
                            }


                            // keep only the supported story types
                            if (storyHome.getTypeCode() > 0 && storyHome.getTypeCode() != 7 && storyHome.getTypeCode() != 5 && storyHome.getTypeCode() <= 25) {
                                // Accepted type codes run from 1 to 25, minus 5 and 7. For
                                // example, codes 0, 5, 7 and 26 are dropped.
                                NewsFeedFragment.getStories(NewsFeedFragment.this).add(storyHome);
                            }
                        }
                        // Stories with the smaller isViewed value come first, e.g. 0 before 1.
                        // Collections.sort is stable, so the server order is kept within each
                        // group.
                        Collections.sort(NewsFeedFragment.getStories(NewsFeedFragment.this), new Comparator<StoryHome>() {
                            @Override
                            public int compare(StoryHome lhs, StoryHome rhs) {
                                // Plain subtraction is used as the comparison, which stays correct
                                // only while isViewed values are small ints such as 0 and 1.
                                return lhs.isViewed() - rhs.isViewed();
                            }
                        });

                    }
                } catch (JSONException e) {
                    // A parse failure keeps whatever stories were added so far, and execution
                    // still falls through to the follow-up below.
                    e.printStackTrace();
                }
                // Both outcomes, success and error, end in the same follow-up, so callers can rely
                // on either the feed request or the loading-state update happening exactly once.
                if (loadMoreFeedAfterStory) {
                    getNewsFeedApi(null, null,true);
                } else {
                    NewsFeedFragment.updateLoadingState(NewsFeedFragment.this, true, true);
                }
            }
        });
    }

    /**
     * Asks the server for the match's current type and opens the screen for it. With
     * openForInsightPro, the insights screens are opened instead of the scorecard or info screens.
     * Nothing opens on error, on a missing "type", or on a type other than 1, 2 or 3.
     */
    public final void openMatchByType(int matchId, boolean openForInsightPro) {
        ApiCallManager.enqueue("get_match_type",NorviRex.apiClient.getMatchType(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), matchId),new CallbackAdapter(){
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded())
                    return;
                if (errorResponse != null) {
                    Logger.d("err "+errorResponse);
                    return;
                }
                // Converted to org.json so getInt can be used. A missing or non-integer "type"
                // throws JSONException, which is caught below.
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
                            // A live scorecard opens with showHeroes false. A completed match
                            // opens with it true.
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
                            // This screen takes the id under "matchId", unlike the "match_id" key
                            // used by the other match screens.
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
     * Guests only get the sign-in popup. Pro users on trial (pref_is_trial_pro == 1) go to GoPro.
     * Other pro users go to the pro landing screen. Non-pro users go to GoPro.
     */
    public void openProScreen(String proFrom, String proFromType, boolean isUpgradePlan) {
        if (NorviRex.getApp().isGuestUser()) {
            Utils.openGusetUserPopup(getActivity());
        } else {

            if (NorviRex.getApp().getCurrentUser().getIsPro() == 1) {
                if (PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("pref_is_trial_pro") == 1) {
                    Intent proLandingIntent = new Intent(getActivity(), GoProActivityKt.class);
                    // Reads the promoCode field, so callers that want a coupon must set it before
                    // calling.
                    proLandingIntent.putExtra("insights_promo_code", promoCode);
                    proLandingIntent.putExtra("pro_from_tag", proFrom);
                    proLandingIntent.putExtra("isProFromType", proFromType);
                    startActivity(proLandingIntent);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                } else {
                    Intent intent;

                    intent = new Intent(getActivity(), ProLandingScreenActivityKt.class);
                    intent.putExtra("pro_from_tag", "pro_from_tag");
                    intent.putExtra("is_upgrade_plan", isUpgradePlan);
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                }

            } else {
                //not pro
                Intent proLandingIntent = new Intent(getActivity(), GoProActivityKt.class);
                proLandingIntent.putExtra("insights_promo_code", promoCode);
                proLandingIntent.putExtra("pro_from_tag", proFrom);
                // For non-pro users the type is always "player" with the current user's id, so the
                // proFromType argument is not used on this path.
                proLandingIntent.putExtra("isProFromType", "player");
                proLandingIntent.putExtra("isProFromTypeId", NorviRex.getApp().getCurrentUser().getUserId());
                startActivity(proLandingIntent);
                Utils.activityChangeAnimationSlide(getActivity(), true);

            }
        }
    }
    /**
     * Same branching as openProScreen, but id is passed through as the source id. For a non-trial
     * pro user, id is treated as a match id and the match insights open directly.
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
                    // Here id must be a match id, because it is sent to the match-type lookup.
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
     * Routes a tapped media item by its redirect type, compared case-insensitively, so
     * getRedirectType() must not be null. Most types also need a non-zero redirect id. A zero id,
     * or an unknown type, falls through to openFeedAction with the feed's data sub type.
     */
    public final void openMediaRedirect(Media m, String source, MainNewsFeed mainNewsFeed) {
        if (m.getRedirectType().equalsIgnoreCase("player") && m.getRedirectId() != 0) {
            Intent profileActivity = new Intent(getActivity(), PlayerProfileActivity.class);
            if (NorviRex.getApp().isGuestUser()) {
                profileActivity.putExtra("myProfile", false);
            } else {
                // myProfile is true only for a logged-in user opening their own id. Guests always
                // get false.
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
            // Profile tab index: 1 for player_state, 2 for player_awards, 3 for player_badges.
            // Plain "player" passes no position.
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
            // Team and association ids are sent as strings, while the other screens get the int
            // id.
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
            // Match type is not known locally, so it is looked up first and the screen opens
            // asynchronously.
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
            // Stored on the field because openProScreen reads promoCode when building its intent.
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
            // Shots use the string form of the redirect id.
            intentShotsPlayer.putExtra("extra_shot_video_id", m.getRedirectIdString());
            startActivity(intentShotsPlayer);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if (m.getRedirectType().equalsIgnoreCase("RR_CRICKET_STAR")) {
            // Guests get the sign-in popup instead of the landing screen.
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
     * Opens a feed link. Text without "http" or "www" is offered as a phone number to dial. Play
     * store links open directly. Other web links may first show the feed's disclaimer.
     */
    public final void openFeedLink(final String link, final MainNewsFeed mainNewsFeed) {
        // Empty links are ignored, so nothing is dialled or opened.
        if (Utils.isEmptyString(link)) {
            return;
        }

        // a link without a web address is treated as a phone number
        if (!link.contains("http") && !link.contains("www")) {
            View.OnClickListener addClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == com.norvirex.andhra.R.id.btnAction) {
                        // Only item type 30 records the call choice. Other types dial without
                        // tracking.
                        if (mainNewsFeed.getItemType() == 30) {
                            NewsFeedFragment.trackFeedView(NewsFeedFragment.this, mainNewsFeed.getId(), "FEED_CALL_YES", mainNewsFeed);
                        }
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + link));
                            // If no dialer can handle the intent, the exception is caught and an
                            // error bar is shown instead of crashing.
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
            // Play store links skip the disclaimer and open through ACTION_VIEW.
            if (link.contains("play.google")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(intent);
                return;
            }

            // The disclaimer is shown only when its flag is exactly 1. The link opens only from
            // the action button, so cancelling opens nothing.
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


}

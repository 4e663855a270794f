package com.norvirex.norvirex.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.api.request.AddGroupToTournamentRequestKt;
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest;
import com.norvirex.norvirex.api.request.AddPlayingSquadRequest;
import com.norvirex.norvirex.api.request.AddRoundsToTournamentRequestKt;
import com.norvirex.norvirex.api.request.AddScorerToTournamentRequestKt;
import com.norvirex.norvirex.api.request.AddTeamRequest;
import com.norvirex.norvirex.api.request.AddTeamsToTournamentRequestKt;
import com.norvirex.norvirex.api.request.AddUmpireRequest;
import com.norvirex.norvirex.api.request.CheckPlayerExistRequest;
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import com.norvirex.norvirex.api.request.ContactUsRequest;
import com.norvirex.norvirex.api.request.CreateMatchOfficialRequest;
import com.norvirex.norvirex.api.request.CreateMatchRequest;
import com.norvirex.norvirex.api.request.CreatePlayerRequest;
import com.norvirex.norvirex.api.request.CreatePlayerViaNationalIdRequestKt;
import com.norvirex.norvirex.api.request.CreateUserRequest;
import com.norvirex.norvirex.api.request.EndorsePlayerRequest;
import com.norvirex.norvirex.api.request.GenerateNrrRequest;
import com.norvirex.norvirex.api.request.GiveRating;
import com.norvirex.norvirex.api.request.MatchPauseRequest;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.request.ReadNotificationRequest;
import com.norvirex.norvirex.api.request.ResendOtpRequest;
import com.norvirex.norvirex.api.request.ServicesContactLogRequest;
import com.norvirex.norvirex.api.request.SetMatchEndRequest;
import com.norvirex.norvirex.api.request.SetMatchOfficialRequest;
import com.norvirex.norvirex.api.request.SetTournamentHeroRequest;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.TournamentInterest;
import com.norvirex.norvirex.api.request.UpdateNorviRexRequest;
import com.norvirex.norvirex.api.request.UpdateProfileRequest;
import com.norvirex.norvirex.api.request.UpdateTossDetailsRequest;
import com.norvirex.norvirex.api.request.UpdateTournamentAwardRequestKt;
import com.norvirex.norvirex.api.request.UploadContactRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.model.AcademyRegistrationRequest;
import com.norvirex.norvirex.model.GroundRegistrationRequest;
import com.norvirex.norvirex.model.ShopRegistrationRequest;
import com.truecaller.android.sdk.TrueProfile;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.*;

/**
 * The app's server API (Retrofit). Every call carries the device id ("udid" header) and, for a
 * signed-in user, the access token ("Authorization" header); RequestHeaderInterceptor adds the app
 * version and language. Paths are relative to {@link GlobalConstant#API_BASE_URL}. Every reply is
 * the server's JSON envelope, which {@link CallbackAdapter} turns into a BaseResponse or an
 * ErrorResponse.
 */
public interface NorviRexClient {

    /** Called from TeamPlayerFragment.java. */
    @POST("add-player-in-playing-squad")
    Call<JsonObject> AddPlayerInPlayingSquad(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("team_id") Integer teamId, @Query("player_id") Integer playerId, @Query("p5") Integer p5);

    /** Called from RegisterAcademyActivityKt.kt. */
    @POST("academy-registration")
    Call<JsonObject> academyRegistration(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body AcademyRegistrationRequest request);

    /** Called from ChallengesListFragmentKt.kt. */
    @POST("accept-challenge")
    Call<JsonObject> acceptChallenge(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("arrange_match_id") Integer arrangeMatchId);

    /** Called from ChatActivity.kt. */
    @POST("accept-chat-request")
    Call<JsonObject> acceptChatRequest(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId);

    /** Called from NotificationActionReceiver.java. */
    @POST("accept-or-reject-scoring-in-app-request")
    Call<JsonObject> acceptOrRejectScoringInAppRequest(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject object);

    /** Called from MarketPlacePostDetailActivity.kt. */
    @POST("active-market-place")
    Call<JsonObject> activeMarketPlace(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("id") Integer id, @Query("p3") Integer p3, @Query("p4") String p4);

    /** Called from ClaimTShirtActivityKt.kt. */
    @POST("add-claim-tshirt-data")
    Call<JsonObject> addClaimTShirtData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject requestObject);

    /** Called from MeamberFragment.java. */
    @POST("add-club-player-to-team")
    Call<JsonObject> addClubPlayerToTeam(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from NewsFeedCommentActivity.java. */
    @POST("add-comment-on-newsfeed")
    Call<JsonObject> addCommentOnNewsfeed(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject request);

    /** Called from AddLiveStreamProviderActivityKt.kt. */
    @POST("add-live-stream-provider")
    Call<JsonObject> addLiveStreamProvider(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from LookingForPostActivity.kt. */
    @POST("add-looking-for-post")
    Call<JsonObject> addLookingForPost(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from ActivityAddPostDetailsKt.kt, ActivityBuyersContactKt.kt, ActivityChooseLocationKt.kt. */
    @POST("add-market-place-post")
    Call<JsonObject> addMarketPlacePost(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body AddMarketPlaceDateRequestKt addMarketPlaceDateRequestKt);

    /** Called from AddNewOfficialActivity.java. */
    @POST("add-match-official")
    Call<JsonObject> addMatchOfficial(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body CreateMatchOfficialRequest createMatchOfficialRequest);

    /** Called from ChangeNumberActivity.kt. */
    @POST("add-number-send-otp")
    Call<JsonObject> addNumberSendOTP(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from AddOrSearchTeamFragment.java, AddTeamFragmentKt.kt, TeamPlayerFragment.java. */
    @POST("add-player-to-team")
    Call<JsonObject> addPlayerToTeam(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body AddPlayerToTeamRequest addPlayerToTeamRequest);

    /** Called from AddPlayerInTeamBulkActivityKt.kt, AddPlayerOptionsActivityKt.kt, AddPlayerViaContactsActivityKt.kt. */
    @POST("add-player-to-team-bulk")
    Call<JsonObject> addPlayerToTeamBulk(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from StartMatchActivityNew.10.java. */
    @POST("add-playing-squad")
    Call<JsonObject> addPlayingSquad(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body AddPlayingSquadRequest req);

    /** Called from AddOrSearchTeamFragment.java, AddTeamFragmentKt.kt. */
    @POST("add-team")
    Call<JsonObject> addTeam(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body AddTeamRequest addTeamRequest);

    /** Called from AddGroupActivityKt.kt. */
    @POST("add-teams-to-tournament")
    Call<JsonObject> addTeamsToTournament(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body AddTeamsToTournamentRequestKt request);

    /** Called from ScheduleMatchAutoActivity.kt. */
    @POST("add-tournament-ground-and-city")
    Call<JsonObject> addTournamentGroundAndCity(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from AddGroupActivityKt.kt. */
    @POST("add-tournament-group")
    Call<JsonObject> addTournamentGroup(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body AddGroupToTournamentRequestKt request);

    /** Called from AddRoundsActivityKt.kt. */
    @POST("add-tournament-round")
    Call<JsonObject> addTournamentRound(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body AddRoundsToTournamentRequestKt apiRequest);

    /** Called from TournamentScorerActivityKt.kt. */
    @POST("add-tournament-scorer")
    Call<JsonObject> addTournamentScorer(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body AddScorerToTournamentRequestKt addRound);

    /** Called from AddCommentatorActivityKt.kt, AddScorerActivityKt.kt. */
    @POST("add-umpire")
    Call<JsonObject> addUmpire(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body AddUmpireRequest addUmpireRequest);

    /** Called from AddUpdateOtherServiceProviderActivityKt.kt. */
    @POST("add-update-other-service-provider")
    Call<JsonObject> addUpdateOtherServiceProvider(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsRequest);

    /** Called from AddTournamentSponsorActivityKt.kt. */
    @POST("add-update-tournament-sponsor")
    Call<JsonObject> addUpdateTournamentSponsor(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from GlobalSearchActivity.java. */
    @GET("association-global-search")
    Call<JsonObject> associationGlobalSearch(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") Integer associationId, @Query("data") String data, @Query("child_ids_str") String childIdsStr, @Query("type_id") String typeId, @Query("next_page") Long nextPage, @Query("datetime") Long datetime);

    /** Called from FollowsListFragment.java. */
    @POST("block-unblock-follower-player")
    Call<JsonObject> blockUnblockFollowerPlayer(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("p3") Integer p3);

    /** Called from ChatActivity.kt. */
    @POST("block-user")
    Call<JsonObject> blockUser(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId);

    /** Called from BookGroundPreviewActivity.kt. */
    @POST("book-slot")
    Call<JsonObject> bookSlot(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsoParams);

    /** Called from ViewGroundBookingActivity.kt. */
    @POST("cancel-booking")
    Call<JsonObject> cancelBooking(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("user_booking_id") Integer userBookingId);

    /** Called from ChallengesListFragmentKt.kt. */
    @POST("cancel-challenge")
    Call<JsonObject> cancelChallenge(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("arrange_match_id") Integer arrangeMatchId);

    /** Called from ProLandingScreenActivityKt.kt, UserProfileActivityKt.kt. */
    @POST("cancel-pro-subscription")
    Call<JsonObject> cancelProSubscription(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from SplashActivity.java. */
    @GET("check-app-version")
    Call<JsonObject> checkAppVersion(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") String p2, @Query("current_version") String currentVersion, @Query("app_package_name") String appPackageName);

    /** Called from CricPayExpensesActivityKt.kt. */
    @GET("check-for-create-expense-enable-or-not")
    Call<JsonObject> checkForCreateExpenseEnableOrNot(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamId);

    /** Called from StartMatchActivityNew.5.java. */
    @GET("check-is-challenge-active")
    Call<JsonObject> checkIsChallengeActive(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamID, @Query("team_id2") Integer teamID2);

    /** Called from CommonUtilsKt.kt. */
    @GET("check-job-country-enable")
    Call<JsonObject> checkJobCountryEnable(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from CommonUtilsKt.kt. */
    @GET("check-job-user-payment")
    Call<JsonObject> checkJobUserPayment(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2, @Query("p3") Integer p3);

    /** Called from CommonUtilsKt.kt. */
    @GET("check-marketplace-country-enable")
    Call<JsonObject> checkMarketplaceCountryEnable(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from AddPlayerFragment.kt. */
    @POST("check-player-exist")
    Call<JsonObject> checkPlayerExist(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body CheckPlayerExistRequest request);

    /** Called from CommonUtilsKt.kt, MarketPlacePostDetailActivity.kt. */
    @GET("check-seller-payment")
    Call<JsonObject> checkSellerPayment(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("seller_id") Integer sellerId, @Query("post_id") Integer postId);

    /** Called from MatchOfficialSelectionActivity.java. */
    @GET("check-user-can-change-or-set-scorer")
    Call<JsonObject> checkUserCanChangeOrSetScorer(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("p3") Integer p3);

    /** Called from StartMatchActivityNew.12.java. */
    @POST("check-user-can-delete-match")
    Call<JsonObject> checkUserCanDeleteMatch(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body CheckUserTokenRequest param);

    /** Called from ReviewsFragmentKt.kt. */
    @GET("check-user-can-give-rating")
    Call<JsonObject> checkUserCanGiveRating(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2, @Query("academy_id") Integer academyId, @Query("ecosystem_type") String ecosystemType);

    /** Called from AddTeamFragmentKt.kt, SimilarTeamsActivity.kt, StartMatchActivityNew.11.java. */
    @POST("check-user-create-match")
    Call<JsonObject> checkUserCreateMatch(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body CheckUserCreateMatchRequest checkUserCreateMatchRequest);

    /** Called from ConnectionsActivityKt.kt. */
    @GET("check-user-upload-contacts")
    Call<JsonObject> checkUserUploadContacts(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from TournamentOnboardingActivityKt.kt. */
    @POST("choose-your-role")
    Call<JsonObject> chooseYourRole(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") String p2);

    /** Called from GlobalSearchActivity.java, GlobalSearchActivityV1.kt. */
    @POST("clear-recent-search")
    Call<JsonObject> clearRecentSearch(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from CricketStarChooseVideoActivityKt.kt. */
    @POST("completed-registration")
    Call<JsonObject> completedRegistration(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2, @Query("p3") String p3);

    /** Called from ContactsFollowFragmentKt.kt. */
    @POST("contact-follow-players")
    Call<JsonObject> contactFollowPlayers(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p4") Integer p4);

    /** Called from ContactWriteFragment.java. */
    @POST("contact-us")
    Call<JsonObject> contactUs(@Header("udid") String udid, @Body ContactUsRequest contactUsRequest);

    /** Called from ActivityPostListKt.kt, MarketPlacePostDetailActivity.kt. */
    @POST("copy-market-post")
    Call<JsonObject> copyMarketPost(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("market_place_id") Integer marketPlaceId);

    /** Called from SplitExpensesActivityKt.kt. */
    @POST("create-expense")
    Call<JsonObject> createExpense(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject request);

    /** Called from ScheduleMatchAutoPreviewActivity.kt, StartMatchActivityNew.12.java. */
    @POST("create-match")
    Call<JsonObject> createMatch(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body CreateMatchRequest matchRequest);

    /** Called from AddPlayerFragment.kt. */
    @POST("create-player")
    Call<JsonObject> createPlayer(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body CreatePlayerRequest request);

    /** Called from AddPlayerViaNationalIDFragment.kt. */
    @POST("create-player-via-national-id")
    Call<JsonObject> createPlayerViaNationalId(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body CreatePlayerViaNationalIdRequestKt request);

    /** Called from AddPlayerFragment.kt, RegisterUserFragment.kt. */
    @POST("create-user")
    Call<JsonObject> createUser(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body CreateUserRequest request);

    /** Called from CricketStarPlayerInfoActivityKt.kt. */
    @POST("cricket-star-user-registration")
    Call<JsonObject> cricketStarUserRegistration(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject requestObject);

    /** Called from NotificationFragmentKt.kt. */
    @DELETE("delete-association-notification")
    Call<JsonObject> deleteAssociationNotification(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("notification_id") Integer notificationId);

    /** Called from ExpenseDetailsActivityKt.kt. */
    @DELETE("delete-expense")
    Call<JsonObject> deleteExpense(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("expense_id") Integer expenseId);

    /** Called from ScoreBoardActivity.2.java, StartMatchActivityNew.java. */
    @HTTP(method = "DELETE", path = "delete-match", hasBody = true)
    Call<JsonObject> deleteMatch(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body CheckUserTokenRequest checkUserTokenRequest);

    /** Called from MediaFragment.java, TournamentMediaFragment.java. */
    @DELETE("delete-match-media")
    Call<JsonObject> deleteMatchMedia(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("uploaded_by_id") Integer uploadedById, @Query("media_id") Integer mediaId, @Query("type") String type);

    /** Called from NotificationFragmentKt.kt. */
    @DELETE("delete-notification")
    Call<JsonObject> deleteNotification(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("notification_id") Integer notificationId);

    /** Called from ChatActivity.kt. */
    @DELETE("delete-player-chat")
    Call<JsonObject> deletePlayerChat(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("message_id") String messageId, @Query("conversation_id") Long conversationId);

    /** Called from ChatUserListFragment.kt. */
    @DELETE("delete-player-chat-request")
    Call<JsonObject> deletePlayerChatRequest(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("conversation_id") Long conversationID);

    /** Called from ChatActivity.kt, ChatUserListFragment.kt. */
    @DELETE("delete-player-conversation")
    Call<JsonObject> deletePlayerConversation(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("conversation_id") Long conversationID);

    /** Called from ReviewsFragmentKt.kt. */
    @DELETE("delete-rating")
    Call<JsonObject> deleteRating(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("rating_id") Integer ratingId, @Query("ecosystem_type") String ecosystemType);

    /** Called from DeleteReasonBottomSheetFragmentKt.kt. */
    @HTTP(method = "DELETE", path = "delete-tournament", hasBody = true)
    Call<JsonObject> deleteTournament(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from TournamentRoundsActivityKt.kt. */
    @DELETE("delete-tournament-round")
    Call<JsonObject> deleteTournamentRound(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("round_id") Integer roundId);

    /** Called from SponsorsFragment.java. */
    @DELETE("delete-tournament-sponsor")
    Call<JsonObject> deleteTournamentSponsor(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("sponsor_id") Integer sponsorId);

    /** Called from AddRoundsActivityKt.kt, StandingsFragment.java. */
    @POST("enable-disable-bonus-point")
    Call<JsonObject> enableDisableBonusPoint(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId, @Query("status") Integer status);

    /** Called from AddTeamInTournamentOptionsActivityKt.kt, SharePinFragment.kt. */
    @POST("enable-tournament-share-pin")
    Call<JsonObject> enableTournamentSharePin(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from AwardsAdapter.java, HeroesFragmentChild.java, TournamentHeroesFragment.java. */
    @POST("endorse-player")
    Call<JsonObject> endorsePlayer(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body EndorsePlayerRequest request);

    /** Called from ContactsFollowFragmentKt.kt, FollowsListFragment.java, MiniPlayerProfileFragment.java. */
    @POST("follow-player")
    Call<JsonObject> followPlayer(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body PlayerIdRequest playerIdRequest);

    /** Called from MiniTeamProfileFragment.kt, MyTeamsFragment.java. */
    @POST("follow-unfollow-team")
    Call<JsonObject> followUnfollowTeam(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamId, @Query("p3") Integer p3);

    /** Called from CalculateNRRActivityKt.kt. */
    @POST("generate-nrr")
    Call<JsonObject> generateNrr(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body GenerateNrrRequest generateNrrRequest);

    /** Called from MatchScoreCardActivity.java (change scorer). */
    @POST("generate-scoring-token")
    Call<JsonObject> generateScoringToken(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from ScheduleMatchAutoPreviewActivity.kt. */
    @POST("generate-tournament-auto-schedule")
    Call<JsonObject> generateTournamentAutoSchedule(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject p2);

    /** Called from CoachesActivityKt.kt. */
    @GET("get-academy-coaches")
    Call<JsonObject> getAcademyCoaches(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("academy_id") Integer academyId);

    /** Called from ServicesImagesActivityKt.kt. */
    @GET("get-academy-photos")
    Call<JsonObject> getAcademyPhotos(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("academy_id") Integer academyId);

    /** Called from TournamentAddMoreAwardsActivityKt.kt. */
    @GET("get-add-more-award-list")
    Call<JsonObject> getAddMoreAwardList(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from ReactionsFragmentKt.kt. */
    @GET("get-all-liked-commented-user-by-type")
    Call<JsonObject> getAllLikedCommentedUserByType(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("newsfeed_id") String newsfeedId, @Query("reaction_type") String reactionType, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from ViewAllPlayerActivity.java. */
    @GET("get-all-liked-user")
    Call<JsonObject> getAllLikedUser(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("news_feed_id") String newsFeedId);

    /** Called from ReactionsFragmentKt.kt. */
    @GET("get-all-liked-user-by-type")
    Call<JsonObject> getAllLikedUserByType(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("newsfeed_id") String newsfeedId, @Query("reaction_type") String reactionType, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from AddRoundsActivityKt.kt. */
    @GET("get-all-rounds")
    Call<JsonObject> getAllRounds(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId);

    /** Called from SplashActivity.java. */
    @GET("get-app-config-data")
    Call<JsonObject> getAppConfigData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") Integer associationId);

    /** Called from ChallengesListFragmentKt.kt. */
    @GET("get-arrange-match-history")
    Call<JsonObject> getArrangeMatchHistory(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") String p2, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from SelectPlayerActivity.java. */
    @GET("get-arrange-match-teams")
    Call<JsonObject> getArrangeMatchTeams(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("next_page") Long nextPage, @Query("datetime") Long datetime);

    /** Called from AssociationFragment.java. */
    @GET("get-association")
    Call<JsonObject> getAssociation(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("category") Integer category, @Query("page_no") Long pageNo, @Query("date_time") Long dateTime);

    /** Called from AssociationDetailActivity.java, CommonFragmentContainerActivityKt.kt. */
    @GET("get-association-detail")
    Call<JsonObject> getAssociationDetail(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") String associationId);

    /** Called from AssociationDetailActivity.java. */
    @GET("get-association-filter")
    Call<JsonObject> getAssociationFilter(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") String associationId, @Query("p3") Integer p3);

    /** Called from GroundListingActivityKt.kt. */
    @GET("get-association-grounds")
    Call<JsonObject> getAssociationGrounds(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") Integer associationId, @Query("next_page") Long nextPage, @Query("datetime") Long datetime);

    /** Called from TournamentNewsFragment.java. */
    @GET("get-association-news")
    Call<JsonObject> getAssociationNews(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") Integer associationId, @Query("next_page") Long nextPage, @Query("page_no") Long pageNo);

    /** Called from NewsDetailActivity.java. */
    @GET("get-association-news-details")
    Call<JsonObject> getAssociationNewsDetails(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("news_id") Integer newsId);

    /** Called from NotificationFragmentKt.kt. */
    @GET("get-association-notifications")
    Call<JsonObject> getAssociationNotifications(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") String p2, @Query("p3") Integer p3, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from NotificationSettingsActivityKt.kt. */
    @GET("get-association-notifications-settings")
    Call<JsonObject> getAssociationNotificationsSettings(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("type") String type, @Query("match_id") Integer matchId, @Query("tournament_id") Integer tournamentId);

    /** Called from MeamberFragment.java. */
    @GET("get-association-players")
    Call<JsonObject> getAssociationPlayers(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") String associationId, @Query("entity_type") String entityType);

    /** Called from AssociationFragment.java. */
    @GET("get-association-quick-search")
    Call<JsonObject> getAssociationQuickSearch(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("search_query") String searchQuery, @Query("category") Integer category, @Query("page_no") Long pageNo, @Query("date_time") Long dateTime);

    /** Called from TeamFragment.kt. */
    @GET("get-association-teams")
    Call<JsonObject> getAssociationTeams(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") String associationId, @Query("association_year_ids") String associationYearIds);

    /** Called from TournamentFragment.java, TournamentListFragment.java. */
    @GET("get-association-tournament")
    Call<JsonObject> getAssociationTournament(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") String associationId, @Query("assocication_id") String associcationId, @Query("p4") Integer p4, @Query("city") String city, @Query("filter_status") String filterStatus, @Query("filter_sort") String filterSort, @Query("next_page") Long nextPage, @Query("datetime") Long datetime, @Query("p10") String p10);

    /** Called from AssociationToursFragment.java. */
    @GET("get-association-tours")
    Call<JsonObject> getAssociationTours(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") String associationId, @Query("p3") String p3, @Query("p4") Integer p4, @Query("location_filter") String locationFilter, @Query("p6") String p6, @Query("p7") String p7, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from UpcomingMatchInsightsActivityKt.kt. */
    @GET("get-attacking-batsman")
    Call<JsonObject> getAttackingBatsman(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from UpcomingMatchInsightsActivityKt.kt. */
    @GET("get-ball-wise-wicket-by-player-team")
    Call<JsonObject> getBallWiseWicketByPlayerTeam(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("player_id") Integer playerId, @Query("team_id") Integer teamId);

    /** Called from UpcomingMatchInsightsActivityKt.kt. */
    @GET("get-ball-wise-wicket-upcoming-match")
    Call<JsonObject> getBallWiseWicketUpcomingMatch(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from SelectTeamActivity.kt. */
    @GET("get-batch-list")
    Call<JsonObject> getBatchList(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") Integer associationId, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p5") Integer p5);

    /** Called from SelectPlayersActivity.kt. */
    @GET("get-batch-player-list")
    Call<JsonObject> getBatchPlayerList(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamID, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p5") Integer p5);

    /** Called from LiveMatchInsightsActivity.kt. */
    @GET("get-batsman-analysis-data")
    Call<JsonObject> getBatsmanAnalysisData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("id") String id, @Query("id2") String id2);

    /** Called from MatchBatsmanAnalysisFragmentKt.kt. */
    @GET("get-batsman-analysis-data-player")
    Call<JsonObject> getBatsmanAnalysisDataPLayer(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("match_id") Integer matchId, @Query("team_id") Integer teamId);

    /** Called from PlayerCareerWagonWheelActivityKt.kt. */
    @GET("get-batsman-career-wagon-wheel-data")
    Call<JsonObject> getBatsmanCareerWagonWheelData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("p3") String p3, @Query("tournament_ids") String tournamentIds, @Query("match_innings") String matchInnings, @Query("overs") String overs, @Query("year") String year, @Query("tournament_category") String tournamentCategory, @Query("match_category_ids") String matchCategoryIds);

    /** Called from ProPersonalizedChartsFragmentKt.kt. */
    @GET("get-batsman-out-between-runs-insights")
    Call<JsonObject> getBatsmanOutBetweenRunsInsights(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("is_call_from_type_id") Integer isCallFromTypeId, @Query("p3") String p3);

    /** Called from ProPersonalizedChartsFragmentKt.kt. */
    @GET("get-batsman-out-type-insights")
    Call<JsonObject> getBatsmanOutTypeInsights(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("is_call_from_type_id") Integer isCallFromTypeId, @Query("p3") String p3);

    /** Called from PlayerWagonWheelActivityKt.kt. */
    @GET("get-batsman-wagon-wheel-data")
    Call<JsonObject> getBatsmanWagonWheelData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("team_id") Integer teamId);

    /** Called from BattingInsightsFragment.11.kt. */
    @GET("get-batting-current-form")
    Call<JsonObject> getBattingCurrentForm(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("from_date_filter") String fromDateFilter, @Query("end_date") String endDate, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("filter_innings_type") String filterInningsType, @Query("ball_type2") String ballType2, @Query("bowler_filter") String bowlerFilter, @Query("filter_match_type") String filterMatchType, @Query("bowling_style") String bowlingStyle);

    /** Called from CurrentFormViewAllActivity.kt. */
    @GET("get-batting-insights-all-current-form")
    Call<JsonObject> getBattingInsightsAllCurrentForm(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("content_id") Integer contentId, @Query("team_ids") String teamIds, @Query("tournament_ids") String tournamentIds, @Query("ball_types") String ballTypes, @Query("match_formats") String matchFormats, @Query("overs") String overs, @Query("years") String years, @Query("ground_ids") String groundIds, @Query("opponent_team_ids") String opponentTeamIds, @Query("other_ids") String otherIds, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p14") Integer p14);

    /** Called from LeaderBoardListFragment.java. */
    @GET("get-batting-leaderboard")
    Call<JsonObject> getBattingLeaderboard(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") String associationId, @Query("p3") String p3, @Query("leader_board_type") String leaderBoardType, @Query("p5") Integer p5, @Query("filter_id") Integer filterId, @Query("p7") Integer p7, @Query("p8") Integer p8, @Query("match_type") String matchType, @Query("p10") String p10, @Query("p11") String p11, @Query("next_page") Long nextPage, @Query("datetime") Long datetime);

    /** Called from BattingInsightsFragment.12.kt. */
    @GET("get-batting-out-types")
    Call<JsonObject> getBattingOutTypes(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("from_date_filter") String fromDateFilter, @Query("end_date") String endDate, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("filter_innings_type") String filterInningsType, @Query("ball_type2") String ballType2, @Query("bowler_filter") String bowlerFilter, @Query("filter_match_type") String filterMatchType, @Query("bowling_style") String bowlingStyle);

    /** Called from BattingInsightsFragment.12.kt. */
    @GET("get-batting-over-all-stats")
    Call<JsonObject> getBattingOverAllStats(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("from_date_filter") String fromDateFilter, @Query("end_date") String endDate, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("filter_innings_type") String filterInningsType, @Query("ball_type2") String ballType2, @Query("bowler_filter") String bowlerFilter, @Query("filter_match_type") String filterMatchType, @Query("bowling_style") String bowlingStyle);

    /** Called from BattingInsightsFragment.13.kt. */
    @GET("get-batting-playing-style-data")
    Call<JsonObject> getBattingPlayingStyleData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("from_date_filter") String fromDateFilter, @Query("end_date") String endDate, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("filter_innings_type") String filterInningsType, @Query("ball_type2") String ballType2, @Query("bowler_filter") String bowlerFilter, @Query("filter_match_type") String filterMatchType, @Query("bowling_style") String bowlingStyle);

    /** Called from BattingInsightsFragment.13.kt. */
    @GET("get-batting-position-data")
    Call<JsonObject> getBattingPositionData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("from_date_filter") String fromDateFilter, @Query("end_date") String endDate, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("filter_innings_type") String filterInningsType, @Query("ball_type2") String ballType2, @Query("bowler_filter") String bowlerFilter, @Query("filter_match_type") String filterMatchType, @Query("bowling_style") String bowlingStyle);

    /** Called from PlayerMatchDetailFragment.5.kt. */
    @GET("get-batting-position-wise-wicket-chart")
    Call<JsonObject> getBattingPositionWiseWicketChart(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("inning") Integer inning, @Query("player_id") Integer playerId);

    /** Called from BowlingInsightsFragment.8.kt. */
    @GET("get-batting-position-wise-wickets-data")
    Call<JsonObject> getBattingPositionWiseWicketsData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("filter_match_type") String filterMatchType, @Query("filter_param_b") String filterParamB, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("date_filter") String dateFilter, @Query("filter_innings") String filterInnings, @Query("filter_batting_hand") String filterBattingHand, @Query("filter_bowling_style") String filterBowlingStyle, @Query("pitch_type_ids") String pitchTypeIds);

    /** Called from BattingInsightsFragment.14.kt. */
    @GET("get-batting-shots-data")
    Call<JsonObject> getBattingShotsData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("from_date_filter") String fromDateFilter, @Query("end_date") String endDate, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("filter_innings_type") String filterInningsType, @Query("ball_type2") String ballType2, @Query("bowler_filter") String bowlerFilter, @Query("filter_match_type") String filterMatchType, @Query("bowling_style") String bowlingStyle);

    /** Called from BattingInsightsFragment.14.kt. */
    @GET("get-batting-types-of-runs-data")
    Call<JsonObject> getBattingTypesOfRunsData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("from_date_filter") String fromDateFilter, @Query("end_date") String endDate, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("filter_innings_type") String filterInningsType, @Query("ball_type2") String ballType2, @Query("bowler_filter") String bowlerFilter, @Query("filter_match_type") String filterMatchType, @Query("bowling_style") String bowlingStyle);

    /** Called from BattingInsightsFragment.15.kt. */
    @GET("get-batting-wagon-wheel-data")
    Call<JsonObject> getBattingWagonWheelData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("from_date_filter") String fromDateFilter, @Query("end_date") String endDate, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("filter_innings_type") String filterInningsType, @Query("ball_type2") String ballType2, @Query("bowler_filter") String bowlerFilter, @Query("filter_match_type") String filterMatchType, @Query("bowling_style") String bowlingStyle);

    /** Called from MatchBattingInsightFragment.10.kt. */
    @GET("get-best-batsman-in-inning")
    Call<JsonObject> getBestBatsmanInInning(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from MatchBattingInsightFragment.11.kt. */
    @GET("get-best-five-overs")
    Call<JsonObject> getBestFiveOvers(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from MatchBattingInsightFragment.11.kt. */
    @GET("get-best-partnership-in-inning")
    Call<JsonObject> getBestPartnershipInInning(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from TeamPartnershipLeaderboardFragmentKt.kt. */
    @GET("get-best-partnerships-by-team")
    Call<JsonObject> getBestPartnershipsByTeam(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") String teamId, @Query("p3") String p3, @Query("ball_type") String ballType, @Query("tournament_id") String tournamentId, @Query("year") String year, @Query("over") String over, @Query("match_inning") String matchInning, @Query("tournament_categories") String tournamentCategories, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from BlankStatVideoFragment.kt. */
    @GET("get-blank-state-data-by-screen-type")
    Call<JsonObject> getBlankStateDataByScreenType(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("screen_type") String screenType);

    /** Called from BookCommentatorFragment.java, BookScorerFragment.java, BookUmpireFragment.java. */
    @GET("get-book-service-data")
    Call<JsonObject> getBookServiceData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("city_id") String cityId, @Query("role") String role, @Query("selected_sort") String selectedSort, @Query("next_page") Long nextPage, @Query("datetime") Long datetime);

    /** Called from BookingActivity.java, BookingFragmentHome.java. */
    @GET("get-booking-service-data")
    Call<JsonObject> getBookingServiceData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("activity") String activity);

    /** Called from MatchBattingInsightFragment.11.kt. */
    @GET("get-boundary-comparison-insight")
    Call<JsonObject> getBoundaryComparisonInsight(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from BoundaryTrackerFragment.java. */
    @GET("get-boundary-data")
    Call<JsonObject> getBoundaryData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId, @Query("team_id") Integer teamId);

    /** Called from LiveMatchInsightsActivity.kt. */
    @GET("get-bowler-analysis-data")
    Call<JsonObject> getBowlerAnalysisData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("id") String id, @Query("id2") String id2);

    /** Called from MatchBowlerAnalysisFragmentKt.kt. */
    @GET("get-bowler-analysis-data-player")
    Call<JsonObject> getBowlerAnalysisDataPLayer(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("match_id") Integer matchId, @Query("team_id") Integer teamId);

    /** Called from PlayerCareerWagonWheelActivityKt.kt. */
    @GET("get-bowler-career-wagon-wheel-data")
    Call<JsonObject> getBowlerCareerWagonWheelData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("p3") String p3, @Query("tournament_ids") String tournamentIds, @Query("match_innings") String matchInnings, @Query("overs") String overs, @Query("year") String year, @Query("tournament_category") String tournamentCategory, @Query("match_category_ids") String matchCategoryIds);

    /** Called from ProPersonalizedChartsFragmentKt.kt. */
    @GET("get-bowler-extras-insights")
    Call<JsonObject> getBowlerExtrasInsights(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("is_call_from_type_id") Integer isCallFromTypeId, @Query("p3") String p3);

    /** Called from BowlingInsightsFragment.10.kt. */
    @GET("get-bowler-types-of-runs-given-data")
    Call<JsonObject> getBowlerTypesOfRunsGivenData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("filter_match_type") String filterMatchType, @Query("filter_tournament") String filterTournament, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("date_filter") String dateFilter, @Query("filter_innings") String filterInnings, @Query("filter_batting_hand") String filterBattingHand, @Query("filter_bowling_style") String filterBowlingStyle, @Query("pitch_type_ids") String pitchTypeIds);

    /** Called from ProPersonalizedChartsFragmentKt.kt. */
    @GET("get-bowler-types-of-wicket-insights")
    Call<JsonObject> getBowlerTypesOfWicketInsights(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("is_call_from_type_id") Integer isCallFromTypeId, @Query("p3") String p3);

    /** Called from PlayerTypesOfWicketsActivityKt.kt. */
    @GET("get-bowler-types-of-wickets-data")
    Call<JsonObject> getBowlerTypesOfWicketsData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("team_id") Integer teamId);

    /** Called from PlayerWagonWheelActivityKt.kt. */
    @GET("get-bowler-wagon-wheel-data")
    Call<JsonObject> getBowlerWagonWheelData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("team_id") Integer teamId);

    /** Called from BowlingInsightsFragment.10.kt. */
    @GET("get-bowling-current-form")
    Call<JsonObject> getBowlingCurrentForm(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("filter_match_type") String filterMatchType, @Query("filter_tournament") String filterTournament, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("date_filter") String dateFilter, @Query("filter_innings") String filterInnings, @Query("filter_batting_hand") String filterBattingHand, @Query("filter_bowling_style") String filterBowlingStyle, @Query("pitch_type_ids") String pitchTypeIds);

    /** Called from BowlingInsightsFragment.11.kt. */
    @GET("get-bowling-extras-data")
    Call<JsonObject> getBowlingExtrasData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("filter_match_type") String filterMatchType, @Query("filter_param_b") String filterParamB, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("date_filter") String dateFilter, @Query("filter_innings") String filterInnings, @Query("filter_batting_hand") String filterBattingHand, @Query("filter_bowling_style") String filterBowlingStyle, @Query("pitch_type_ids") String pitchTypeIds);

    /** Called from CurrentFormViewAllActivity.kt. */
    @GET("get-bowling-insights-all-current-form")
    Call<JsonObject> getBowlingInsightsAllCurrentForm(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("content_id") Integer contentId, @Query("team_ids") String teamIds, @Query("tournament_ids") String tournamentIds, @Query("ball_types") String ballTypes, @Query("match_formats") String matchFormats, @Query("overs") String overs, @Query("years") String years, @Query("ground_ids") String groundIds, @Query("opponent_team_ids") String opponentTeamIds, @Query("other_ids") String otherIds, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p14") Integer p14);

    /** Called from LeaderBoardListFragment.java. */
    @GET("get-bowling-leaderboard")
    Call<JsonObject> getBowlingLeaderboard(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") String associationId, @Query("p3") String p3, @Query("leader_board_type") String leaderBoardType, @Query("p5") Integer p5, @Query("filter_id") Integer filterId, @Query("p7") Integer p7, @Query("p8") Integer p8, @Query("match_type") String matchType, @Query("p10") String p10, @Query("p11") String p11, @Query("next_page") Long nextPage, @Query("datetime") Long datetime);

    /** Called from UpcomingMatchInsightsActivityKt.kt. */
    @GET("get-bowling-options-against-player")
    Call<JsonObject> getBowlingOptionsAgainstPlayer(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("player_id") Integer playerId, @Query("team_id") Integer teamId);

    /** Called from UpcomingMatchInsightsActivityKt.kt. */
    @GET("get-bowling-options-upcoming-match")
    Call<JsonObject> getBowlingOptionsUpcomingMatch(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from BowlingInsightsFragment.11.kt. */
    @GET("get-bowling-over-all-stats")
    Call<JsonObject> getBowlingOverAllStats(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("filter_match_type") String filterMatchType, @Query("filter_param_b") String filterParamB, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("date_filter") String dateFilter, @Query("filter_innings") String filterInnings, @Query("filter_batting_hand") String filterBattingHand, @Query("filter_bowling_style") String filterBowlingStyle, @Query("pitch_type_ids") String pitchTypeIds);

    /** Called from BowlingInsightsFragment.12.kt. */
    @GET("get-bowling-position-data")
    Call<JsonObject> getBowlingPositionData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("filter_match_type") String filterMatchType, @Query("filter_param_b") String filterParamB, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("date_filter") String dateFilter, @Query("filter_innings") String filterInnings, @Query("filter_batting_hand") String filterBattingHand, @Query("filter_bowling_style") String filterBowlingStyle, @Query("pitch_type_ids") String pitchTypeIds);

    /** Called from BowlingInsightsFragment.12.kt. */
    @GET("get-bowling-shots-insights-data")
    Call<JsonObject> getBowlingShotsInsightsData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("filter_match_type") String filterMatchType, @Query("filter_param_b") String filterParamB, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("date_filter") String dateFilter, @Query("filter_innings") String filterInnings, @Query("filter_batting_hand") String filterBattingHand, @Query("filter_bowling_style") String filterBowlingStyle, @Query("pitch_type_ids") String pitchTypeIds);

    /** Called from BowlingInsightsFragment.13.kt. */
    @GET("get-bowling-types-of-wickets-data")
    Call<JsonObject> getBowlingTypesOfWicketsData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("filter_match_type") String filterMatchType, @Query("filter_param_b") String filterParamB, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("date_filter") String dateFilter, @Query("filter_innings") String filterInnings, @Query("filter_batting_hand") String filterBattingHand, @Query("filter_bowling_style") String filterBowlingStyle, @Query("pitch_type_ids") String pitchTypeIds);

    /** Called from BowlingInsightsFragment.13.kt. */
    @GET("get-bowling-wagon-wheel-data")
    Call<JsonObject> getBowlingWagonWheelData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("filter_match_type") String filterMatchType, @Query("filter_param_b") String filterParamB, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("date_filter") String dateFilter, @Query("filter_innings") String filterInnings, @Query("filter_batting_hand") String filterBattingHand, @Query("filter_bowling_style") String filterBowlingStyle, @Query("pitch_type_ids") String pitchTypeIds);

    /** Called from BowlingInsightsFragment.14.kt. */
    @GET("get-bowling-wickets-innings-data")
    Call<JsonObject> getBowlingWicketsInningsData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("filter_match_type") String filterMatchType, @Query("second_filter_param") String secondFilterParam, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("date_filter") String dateFilter, @Query("filter_innings") String filterInnings, @Query("filter_batting_hand") String filterBattingHand, @Query("filter_bowling_style") String filterBowlingStyle, @Query("pitch_type_ids") String pitchTypeIds);

    /** Called from MatchFieldingInsightFragment.kt. */
    @GET("get-brilliant-catch")
    Call<JsonObject> getBrilliantCatch(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from AssociationFragment.java. */
    @GET("get-child-association")
    Call<JsonObject> getChildAssociation(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("parent_id") String parentId, @Query("page_no") Long pageNo, @Query("date_time") Long dateTime);

    /** Called from CitySelectionFragment.java, ProfileActivity.java. */
    @GET("get-cities")
    Call<JsonObject> getCities(@Header("udid") String udid, @Query("country_id") Integer countryId, @Query("current_page") Long currentPage, @Query("datetime") Long datetime, @Query("p4") Integer p4);

    /** Called from CHLeaderBoardFilterActivity.kt, CricketStarPlayerInfoActivityKt.kt, ScorerLeaderboardFilterActivityV2.kt. */
    @GET("get-cities-data")
    Call<JsonObject> getCitiesData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("country_id") Integer countryId, @Query("state_id") Integer stateId);

    /** Called from ActivityChooseLocationKt.kt, ActivityWhatsInMarketKt.kt. */
    @GET("get-city-with-active-users")
    Call<JsonObject> getCityWithActiveUsers(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("city_ids") String cityIds);

    /** Called from ClaimTShirtActivityKt.kt. */
    @GET("get-claim-tshirts-data")
    Call<JsonObject> getClaimTShirtsData(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from ClubsFragment.kt. */
    @GET("get-club-list")
    Call<JsonObject> getClubList(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") String associationId, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p5") Integer p5);

    /** Called from MeamberFragment.java, SelectClubPlayersActivity.kt. */
    @GET("get-club-member")
    Call<JsonObject> getClubMember(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") String associationId, @Query("club_id") String clubId, @Query("search") String search, @Query("after") Long after, @Query("datetime") Long datetime);

    /** Called from ClubProfileActivity.kt. */
    @GET("get-club-profile")
    Call<JsonObject> getClubProfile(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") String associationId, @Query("club_id") String clubId);

    /** Called from TeamFragment.kt. */
    @GET("get-club-teams")
    Call<JsonObject> getClubTeams(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") String associationId, @Query("club_id") String clubId, @Query("next_page") Long nextPage, @Query("datetime") Long datetime);

    /** Called from FilterFragment.java. */
    @GET("get-coaching-center-cities")
    Call<JsonObject> getCoachingCenterCities(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from BookCoachFragment.java. */
    @GET("get-coaching-center-list")
    Call<JsonObject> getCoachingCenterList(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("city_id") String cityId, @Query("latitude") Double latitude, @Query("longitude") Double longitude, @Query("selected_sort_value") String selectedSortValue, @Query("next_page") Long nextPage, @Query("date_time") Long dateTime);

    /** Called from CoachDetailActivity.kt, RegisterAcademyActivityKt.kt. */
    @GET("get-coaching-detail")
    Call<JsonObject> getCoachingDetail(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("center_id") Integer centerId, @Query("current_latitude") Double currentLatitude, @Query("current_longitude") Double currentLongitude, @Query("is_active") Integer isActive);

    /** Called from CommentaryDetailFragment.kt. */
    @GET("get-commentary")
    Call<JsonObject> getCommentary(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("team_id") Integer teamId, @Query("inning") Integer inning, @Query("wickets1") String wickets1, @Query("boundaries") String boundaries);

    /** Called from SelectPlayerActivity.java. */
    @GET("get-compare-team-list")
    Call<JsonObject> getCompareTeamList(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamId, @Query("p3") String p3, @Query("next_page") Long nextPage, @Query("datetime") Long datetime, @Query("p6") Integer p6);

    /** Called from ScheduleMatchAutoActivity.kt, StartMatchActivityNew.5.java. */
    @GET("get-create-match-form-data")
    Call<JsonObject> getCreateMatchFormData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") Integer associationId, @Query("tournament_id") Integer tournamentId, @Query("p4") String p4);

    /** Called from CricketStarLandingActivityKt.kt. */
    @GET("get-cric-star-screen-data")
    Call<JsonObject> getCricStarScreenData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") String p2);

    /** Called from ShopsFragment.java. */
    @GET("get-cricket-shop")
    Call<JsonObject> getCricketShop(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("city_id") String cityId, @Query("latitude") Double latitude, @Query("longitude") Double longitude, @Query("sort_by") String sortBy, @Query("current_page_no") Long currentPageNo, @Query("datetime") Long datetime);

    /** Called from CricketShopDetailActivity.kt, RegisterShopActivityKt.kt. */
    @GET("get-cricket-shop-detail")
    Call<JsonObject> getCricketShopDetail(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("shop_id") Integer shopId, @Query("current_latitude") Double currentLatitude, @Query("current_longitude") Double currentLongitude, @Query("shop_is_active") Integer shopIsActive);

    /** Called from DailyTopPerformersFragmentKt.kt. */
    @GET("get-daily-badges-performers")
    Call<JsonObject> getDailyBadgesPerformers(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("type_code") Integer typeCode, @Query("ball_type") String ballType, @Query("selected_date") String selectedDate, @Query("city_id") Integer cityId);

    /** Called from DailyTopPerformersFragmentKt.kt. */
    @GET("get-daily-top-performers")
    Call<JsonObject> getDailyTopPerformers(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2, @Query("p3") Integer p3, @Query("p4") Integer p4, @Query("p5") Integer p5, @Query("selected_date") String selectedDate, @Query("ball_type") String ballType, @Query("selected_over_slot") String selectedOverSlot, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from MiniTopPerformerProfileFragment.java. */
    @GET("get-daily-top-performers-award-help-text")
    Call<JsonObject> getDailyTopPerformersAwardHelpText(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("type_code") String typeCode, @Query("match_id") Integer matchId);

    /** Called from DailyTopPerformersFragmentKt.kt, TableToppersFragmentKt.kt. */
    @GET("get-daily-top-performers-banner-data")
    Call<JsonObject> getDailyTopPerformersBannerData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2, @Query("ball_type") String ballType, @Query("p4") Integer p4, @Query("p5") Integer p5, @Query("p6") Integer p6, @Query("p7") String p7);

    /** Called from MatchFieldingInsightFragment.kt. */
    @GET("get-dropped-catch")
    Call<JsonObject> getDroppedCatch(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from BecomeCertifiedUmpireActivityKt.kt. */
    @GET("get-eco-system-certification-details")
    Call<JsonObject> getEcoSystemCertificationDetails(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("service_type") String serviceType);

    /** Called from BookCoachFragment.java, BookCommentatorFragment.java, BookGroundFragment.java. */
    @GET("get-ecosystem-sort-by-list")
    Call<JsonObject> getEcosystemSortByList(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") String p2);

    /** Called from EditMatchScorecardNotification.kt. */
    @GET("get-edit-match-change-log-data")
    Call<JsonObject> getEditMatchChangeLogData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from ExpenseDetailsActivityKt.kt. */
    @GET("get-expense-detail-by-id")
    Call<JsonObject> getExpenseDetailById(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("expense_id") Integer expenseId);

    /** Called from CricPayExpensesActivityKt.kt. */
    @GET("get-expense-list")
    Call<JsonObject> getExpenseList(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamId, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p5") Integer p5);

    /** Called from SettleExpenseUserSelectionActivityKt.kt. */
    @GET("get-expense-split-users-details")
    Call<JsonObject> getExpenseSplitUsersDetails(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2);

    /** Called from LeaderBoardListFragment.java. */
    @GET("get-fielding-leaderboard")
    Call<JsonObject> getFieldingLeaderboard(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") String associationId, @Query("p3") String p3, @Query("leader_board_type") String leaderBoardType, @Query("p5") Integer p5, @Query("filter_id") Integer filterId, @Query("p7") Integer p7, @Query("p8") Integer p8, @Query("match_type") String matchType, @Query("p10") String p10, @Query("next_page") Long nextPage, @Query("datetime") Long datetime);

    /** Called from MatchFieldingInsightFragment.kt. */
    @GET("get-fielding-wagon-wheel-data")
    Call<JsonObject> getFieldingWagonWheelData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("inning") String inning);

    /** Called from StatesListFragment.java. */
    @GET("get-filter-player-stats")
    Call<JsonObject> getFilterPlayerStats(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId, @Query("selected_type") String selectedType, @Query("overs_filter") String oversFilter);

    /** Called from PlayerMatchDetailFragment.7.kt. */
    @GET("get-filtered-player-batting-match-data")
    Call<JsonObject> getFilteredPlayerBattingMatchData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("inning") Integer inning, @Query("player_id") Integer playerId, @Query("filter_id") Integer filterId, @Query("selected_side_index") Integer selectedSideIndex);

    /** Called from PlayerMatchDetailFragment.7.kt. */
    @GET("get-filtered-player-bowling-match-data")
    Call<JsonObject> getFilteredPlayerBowlingMatchData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("inning") Integer inning, @Query("player_id") Integer playerId, @Query("filter_id") Integer filterId, @Query("selected_side_index") Integer selectedSideIndex);

    /** Called from BadgeLederboardActivity.java. */
    @GET("get-gamification-deail")
    Call<JsonObject> getGamificationDeail(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("gamification_id") Integer gamificationId, @Query("ball_type_names") String ballTypeNames, @Query("city_ids") String cityIds, @Query("next_page") Long nextPage, @Query("datetime") Long datetime, @Query("p7") Integer p7);

    /** Called from BadgeLederboardActivity.java. */
    @GET("get-gamification-filter-data")
    Call<JsonObject> getGamificationFilterData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("gamification_id") Integer gamificationId);

    /** Called from BadgeDetailActivity.java. */
    @GET("get-gamification-info")
    Call<JsonObject> getGamificationInfo(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("gamification_id") Integer gamificationID);

    /** One page of the global leaderboard of a ball type and stat type, with the leaderboard screen's filters. */
    @GET("get-global-leaderboard")
    Call<JsonObject> getGlobalLeaderboard(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("ball_type") String ballType, @Query("stat_type") String statType, @Query("leaderboard_type") String leaderboardType, @Query("year") String year, @Query("over_slot") String overSlot, @Query("country_id") String countryId, @Query("state_id") String stateId, @Query("city_id") String cityId, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Players who made a century or fifty (or took a five-wicket haul) on a day, for a story type and ball type. */
    @GET("get-century-fifty-fifer-leaderboard")
    Call<JsonObject> getCenturyFiftyFiferLeaderboard(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("type_code") Integer typeCode, @Query("ball_type") String ballType, @Query("selected_date") String selectedDate, @Query("overs") String overs);

    /** The user's popular shortcuts in their chosen order (the first four show on the feed). */
    @GET("get-popular-shortcuts")
    Call<JsonObject> getPopularShortcuts(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Saves the order of the user's popular shortcuts; the body carries "actions", the actions joined by commas in order. */
    @POST("update-popular-shortcuts")
    Call<JsonObject> updatePopularShortcuts(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject request);

    /** Called from GlobalLeaderBoardActivityKt.kt. */
    @GET("get-global-leaderboard-filter")
    Call<JsonObject> getGlobalLeaderboardFilter(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from GlobalSearchActivityV1.kt. */
    @GET("get-global-recent-search")
    Call<JsonObject> getGlobalRecentSearch(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("search_type") String searchType);

    /** Called from GlobalSearchActivityV1.kt. */
    @GET("get-global-search-tabs")
    Call<JsonObject> getGlobalSearchTabs(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from UserProfileActivityKt.kt. */
    @GET("get-go-pro-content")
    Call<JsonObject> getGoProContent(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") String p2, @Query("type") String type);

    /** Called from GoProActivityKt.kt, GoProPersonalizedActivityKt.kt. */
    @GET("get-go-pro-upcoming-match-quick-insights")
    Call<JsonObject> getGoProUpcomingMatchQuickInsights(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("is_call_from_type_id") Integer isCallFromTypeId, @Query("p3") String p3);

    /** Called from LookingForPostActivity.kt, ScheduleMatchAutoActivity.kt, StartMatchActivityNew.9.java. */
    @GET("get-ground")
    Call<JsonObject> getGround(@Header("udid") String udid, @Query("city_id") Integer cityId, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p4") String p4, @Query("p5") Integer p5);

    /** Called from ProPersonalizedTossInsightsFragmentKt.kt. */
    @GET("get-ground-avg-score-insights")
    Call<JsonObject> getGroundAvgScoreInsights(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("is_call_from_type_id") Integer isCallFromTypeId, @Query("p3") String p3);

    /** Called from ViewGroundBookingActivity.kt. */
    @GET("get-ground-booking")
    Call<JsonObject> getGroundBooking(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2);

    /** Called from FilterFragment.java. */
    @GET("get-ground-cities")
    Call<JsonObject> getGroundCities(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from BookGroundDetailActivity.kt, RegisterGroundActivityKt.kt. */
    @GET("get-ground-detail")
    Call<JsonObject> getGroundDetail(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("ground_id") Integer groundId, @Query("current_latitude") Double currentLatitude, @Query("current_longitude") Double currentLongitude, @Query("is_active") Integer isActive);

    /** Called from BookGroundFragment.java. */
    @GET("get-ground-detail-list")
    Call<JsonObject> getGroundDetailList(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("selected_id") String selectedId, @Query("latitude") Double latitude, @Query("longitude") Double longitude, @Query("sort_value") String sortValue, @Query("next_page") Long nextPage, @Query("date_time") Long dateTime);

    /** Called from ServicesImagesActivityKt.kt. */
    @GET("get-ground-photos")
    Call<JsonObject> getGroundPhotos(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("academy_id") Integer academyId);

    /** Called from GroundRangeListActivityKt.kt. */
    @GET("get-ground-range-list")
    Call<JsonObject> getGroundRangeList(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2, @Query("page_no") Long pageNo, @Query("datetime") Long datetime, @Query("p5") Integer p5);

    /** Called from TournamentInsightsFragmentKt.4.kt. */
    @GET("get-ground-score")
    Call<JsonObject> getGroundScore(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("ground_id") String groundId, @Query("filter_type3") String filterType3);

    /** Called from GroundStatsFragmentKt.kt. */
    @GET("get-ground-statistics")
    Call<JsonObject> getGroundStatistics(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("ground_id") Integer groundId);

    /** Called from ListFragmentKt.kt. */
    @GET("get-ground-tournaments")
    Call<JsonObject> getGroundTournaments(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("service_id") Integer serviceId, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p5") Integer p5);

    /** Called from ProPersonalizedChartsFragmentKt.kt. */
    @GET("get-ground-win-ratio-insights")
    Call<JsonObject> getGroundWinRatioInsights(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("is_call_from_type_id") Integer isCallFromTypeId, @Query("p3") String p3);

    /** Called from ArrangeMatchActivityKt.kt. */
    @GET("get-grounds-by-city")
    Call<JsonObject> getGroundsByCity(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("city_id") Integer cityId);

    /** Called from PlayerWagonWheelActivityKt.kt. */
    @GET("get-highlight-wagon-wheel-data")
    Call<JsonObject> getHighlightWagonWheelData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("player_id") Integer playerId, @Query("overs") String overs, @Query("match_inning") Integer matchInning, @Query("card_type") String cardType);

    /** Called from HowToUseScoreTickerActivityKt.kt. */
    @GET("get-how-to-use-ticker-data")
    Call<JsonObject> getHowToUseTickerData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("theme_type") String themeType, @Query("after_selection_screen_flag") Integer afterSelectionScreenFlag);

    /** Called from PlayerYearlyInningsActivityKt.kt, StoryLastMonthInningsActivityKt.kt. */
    @GET("get-innings-of-data")
    Call<JsonObject> getInningsOfData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("year") String year);

    /** Called from ProLearnMoreActivityKt.kt. */
    @GET("get-insight-learn-more-data")
    Call<JsonObject> getInsightLearnMoreData(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from ProLearnMoreABTestingActivityKt.kt. */
    @GET("get-insight-learn-more-data-version-two")
    Call<JsonObject> getInsightLearnMoreDataVersionTwo(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") String p2);

    /** Called from MatchesInsightsViewedFragment.kt. */
    @GET("get-insight-trial-data")
    Call<JsonObject> getInsightTrialData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") String p2, @Query("next_page") Long nextPage, @Query("datetime") Long datetime, @Query("p5") Integer p5);

    /** Called from InsightsHelpVideosActivityKt.kt. */
    @GET("get-insights-videos")
    Call<JsonObject> getInsightsVideos(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from WhatCricInsightsActivityKt.kt. */
    @GET("get-insights-what-you-get-data")
    Call<JsonObject> getInsightsWhatYouGetData(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from InviteFriendsActivity.java. */
    @GET("get-invitee-data")
    Call<JsonObject> getInviteeData(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from LeaderBoardFragment.java. */
    @GET("get-leaderboard-filter")
    Call<JsonObject> getLeaderboardFilter(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("filter_type") String filterType, @Query("tournament_id") Integer tournamentId, @Query("filter_value") String filterValue);

    /** Called from LeaderBoardListFragment.java. */
    @GET("get-leaderboard-match-info")
    Call<JsonObject> getLeaderboardMatchInfo(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId, @Query("player_id") Integer playerId, @Query("to_upper_case") String toUpperCase);

    /** Called from LiveMatchInsightsActivity.kt. */
    @GET("get-live-actual-batting-order")
    Call<JsonObject> getLiveActualBattingOrder(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from ProPersonalizedMatchInsightsFragmentKt.kt. */
    @GET("get-live-attacking-batsman")
    Call<JsonObject> getLiveAttackingBatsman(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("is_call_from_type_id") Integer isCallFromTypeId);

    /** Called from LiveContentsLandingActivity.kt. */
    @GET("get-live-content-data")
    Call<JsonObject> getLiveContentData(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from LiveMatchInsightsActivityKt.8.kt. */
    @GET("get-live-fighting-total")
    Call<JsonObject> getLiveFightingTotal(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("over") String over);

    /** Called from LiveMatchInsightsActivityKt.8.kt. */
    @GET("get-live-match-detail")
    Call<JsonObject> getLiveMatchDetail(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from LiveStreamPlansActivityKt.kt. */
    @GET("get-live-stream-landing-screen-data")
    Call<JsonObject> getLiveStreamLandingScreenData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("overs") Integer overs, @Query("current_inning") Integer currentInning, @Query("match_id") String matchId, @Query("hn") String hn);

    /** Called from FilterFragment.java. */
    @GET("get-live-stream-provider-cities")
    Call<JsonObject> getLiveStreamProviderCities(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from AddLiveStreamProviderActivityKt.kt. */
    @GET("get-live-stream-provider-details")
    Call<JsonObject> getLiveStreamProviderDetails(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("provider_id") Integer providerId, @Query("p3") Double p3, @Query("p4") Double p4, @Query("is_active") Integer isActive);

    /** Called from SelectTournamentGalleryKt.kt. */
    @GET("get-live-stream-provider-gallery")
    Call<JsonObject> getLiveStreamProviderGallery(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("gallery_type") String galleryType);

    /** Called from BookStreamProviderFragment.java. */
    @GET("get-live-stream-provider-list")
    Call<JsonObject> getLiveStreamProviderList(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") String p2, @Query("selected_sort_value") String selectedSortValue, @Query("next_page") Long nextPage, @Query("date_time") Long dateTime);

    /** Called from LiveStreamVideoListingFragmentKt.kt. */
    @GET("get-live-stream-videos")
    Call<JsonObject> getLiveStreamVideos(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p4") Integer p4);

    /** Called from LiveStreamingOptionSelectionActivityKt.kt. */
    @GET("get-live-streaming-options-data")
    Call<JsonObject> getLiveStreamingOptionsData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from LiveMatchInsightsActivityKt.9.kt. */
    @GET("get-live-suggested-batting-order")
    Call<JsonObject> getLiveSuggestedBattingOrder(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from LiveMatchInsightsActivityKt.9.kt. */
    @GET("get-live-suggested-bowling-order")
    Call<JsonObject> getLiveSuggestedBowlingOrder(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from LiveMatchInsightsActivityKt.9.kt. */
    @GET("get-live-target-score")
    Call<JsonObject> getLiveTargetScore(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from ProPersonalizedMatchInsightsFragmentKt.kt. */
    @GET("get-live-wicket-tacking-bowlers")
    Call<JsonObject> getLiveWicketTackingBowlers(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("is_call_from_type_id") Integer isCallFromTypeId);

    /** Called from NewsFragment.java. */
    @GET("get-local-news")
    Call<JsonObject> getLocalNews(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("city_id") Integer cityId, @Query("position") Integer position, @Query("cache_time") Long cacheTime, @Query("last_pull_date_time") Long lastPullDateTime);

    /** Called from NewsDetailActivity.java. */
    @GET("get-local-news-detail")
    Call<JsonObject> getLocalNewsDetail(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("news_id") Integer newsId);

    /** Called from FilterCommonActivity.kt. */
    @GET("get-looking-for-cities-data")
    Call<JsonObject> getLookingForCitiesData(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from LookingForFragmentKt.kt. */
    @GET("get-looking-for-feed")
    Call<JsonObject> getLookingForFeed(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("city_ids") String cityIds, @Query("type_ids") String typeIds, @Query("ball_type_ids") String ballTypeIds, @Query("next_page") Long nextPage, @Query("date_time") Long dateTime, @Query("page_size") Integer pageSize, @Query("old_data") Boolean oldData);

    /** Called from LookingForPostActivity.kt. */
    @GET("get-looking-for-type-by-id")
    Call<JsonObject> getLookingForTypeById(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("post_id") String postId);

    /** Called from LookingForPostActivity.kt. */
    @GET("get-looking-for-type-list")
    Call<JsonObject> getLookingForTypeList(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") String p2);

    /** Called from MatchMVPFragment.java. */
    @GET("get-mvpdata")
    Call<JsonObject> getMVPData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from LeaderBoardListFragment.java. */
    @GET("get-mvptournament-data")
    Call<JsonObject> getMVPTournamentData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") String p2, @Query("association_id") String associationId, @Query("p4") Integer p4);

    /** Called from MatchBattingInsightFragment.13.kt. */
    @GET("get-maiden-overs-in-inning")
    Call<JsonObject> getMaidenOversInInning(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from PlayerMatchDetailFragment.5.kt. */
    @GET("get-man-hattan-chart")
    Call<JsonObject> getManHattanChart(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("inning") Integer inning, @Query("player_id") Integer playerId);

    /** Called from UpcomingMatchInsightsActivityKt.kt. */
    @GET("get-manageable-bowlers")
    Call<JsonObject> getManageableBowlers(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from ViewAllPlayerActivity.java. */
    @GET("get-market-place-all-liked-user")
    Call<JsonObject> getMarketPlaceAllLikedUser(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("news_feed_id") String newsFeedId);

    /** Called from MarketPlaceFragmentKt.kt. */
    @GET("get-market-place-brand-data")
    Call<JsonObject> getMarketPlaceBrandData(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from MarketBrandDetailsActivityKt.kt. */
    @GET("get-market-place-brand-details")
    Call<JsonObject> getMarketPlaceBrandDetails(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("market_place_brand_id") Integer marketPlaceBrandId);

    /** Called from MarketBrandDetailsActivityKt.kt, MarketPlaceFragmentKt.kt. */
    @GET("get-market-place-feed")
    Call<JsonObject> getMarketPlaceFeed(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("selected_city_ids") String selectedCityIds, @Query("selected_filter_ids") String selectedFilterIds, @Query("market_place_brand_id") String marketPlaceBrandId, @Query("feed_id") Long feedId, @Query("date_time") Long dateTime, @Query("page_size") Integer pageSize, @Query("old_data") Boolean oldData);

    /** Called from MarketBrandDetailsActivityKt.kt, MarketPlaceFragmentKt.kt. */
    @GET("get-market-place-filter-data")
    Call<JsonObject> getMarketPlaceFilterData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2);

    /** Called from ActivityChooseCategoryKt.kt, ActivityMarketSearchKt.kt. */
    @GET("get-market-place-form-data")
    Call<JsonObject> getMarketPlaceFormData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2, @Query("p3") Integer p3);

    /** Called from ActivityWhatsInMarketKt.kt. */
    @GET("get-market-place-landing-page")
    Call<JsonObject> getMarketPlaceLandingPage(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("country_id") Integer countryId, @Query("language") String language);

    /** Called from ActivityChooseCategoryKt.kt, MarketPlacePostDetailActivity.kt. */
    @GET("get-market-place-post-details")
    Call<JsonObject> getMarketPlacePostDetails(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("market_place_id") Integer marketPlaceId);

    /** Called from SellerProfileActivityKt.kt: the signed-in seller's own marketplace profile. */
    @GET("get-market-place-profile-details")
    Call<JsonObject> getMarketPlaceProfileDetails(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from ActivityAddPostDetailsKt.kt. */
    @GET("get-market-place-tag")
    Call<JsonObject> getMarketPlaceTag(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tag") String tag);

    /** Called from BadgesFragment.java. */
    @GET("get-match-badges")
    Call<JsonObject> getMatchBadges(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from MatchBattingInsightFragment.10.kt. */
    @GET("get-match-batting-over-comparison-insight")
    Call<JsonObject> getMatchBattingOverComparisonInsight(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from MatchBattingInsightFragment.10.kt. */
    @GET("get-match-batting-run-comparison-insight")
    Call<JsonObject> getMatchBattingRunComparisonInsight(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from StartMatchActivityNew.java. */
    @GET("get-match-clone-data")
    Call<JsonObject> getMatchCloneData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from MatchBattingInsightFragment.9.kt. */
    @GET("get-match-head-to-head")
    Call<JsonObject> getMatchHeadToHead(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("p3") String p3);

    /** Called from HeroesFragmentChild.java. */
    @GET("get-match-heroes")
    Call<JsonObject> getMatchHeroes(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from MatchBattingInsightFragment.13.kt. */
    @GET("get-match-highest-run-in-over-insight")
    Call<JsonObject> getMatchHighestRunInOverInsight(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from MatchesInsightsOrderActivity.kt. */
    @GET("get-match-insight-buy-history")
    Call<JsonObject> getMatchInsightBuyHistory(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p4") Integer p4);

    /** Called from PlayerViewedFragmentKt.kt: players or teams whose insights the user viewed (type "player" or "team"). */
    @GET("get-insight-history")
    Call<JsonObject> getInsightHistory(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("type") String type, @Query("is_filtered") Integer isFiltered, @Query("next_page") Long nextPage, @Query("datetime") Long datetime);

    /** Called from TournamentInsightsViewedFragmentKt.kt. */
    @GET("get-tournament-insight-history")
    Call<JsonObject> getTournamentInsightHistory(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("next_page") Long nextPage, @Query("datetime") Long datetime);

    /** Called from MatchesInsightsViewedFragment.kt. */
    @GET("get-match-insight-history")
    Call<JsonObject> getMatchInsightHistory(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("next_page") Long nextPage, @Query("datetime") Long datetime, @Query("p4") Integer p4);

    /** Called from InsightsFaqsActivity.kt. */
    @GET("get-match-insights-faqs")
    Call<JsonObject> getMatchInsightsFaqs(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("lang") String lang);

    /** Called from MediaFragment.java. */
    @GET("get-match-media")
    Call<JsonObject> getMatchMedia(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("next_page") Long next_page, @Query("date_time") Long date_time);

    /** Called from ChangeScorerDialogFragmentKt.kt, MatchInfoFragmentKt.kt, MatchOfficialSelectionActivity.java. */
    @GET("get-match-official")
    Call<JsonObject> getMatchOfficial(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from GraphFragment.java. */
    @GET("get-match-over-summary-graph")
    Call<JsonObject> getMatchOverSummaryGraph(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from ScoreBoardActivity.4.java. */
    @GET("get-match-report-reasons")
    Call<JsonObject> getMatchReportReasons(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from MatchBattingInsightFragment.13.kt. */
    @GET("get-match-score-insight")
    Call<JsonObject> getMatchScoreInsight(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from MatchSettingsActivityKt.kt. */
    @GET("get-match-scoring-settings")
    Call<JsonObject> getMatchScoringSettings(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from ScoreBoardActivity.3.java. */
    @GET("get-match-settings")
    Call<JsonObject> getMatchSettings(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId, @Query("match_id") Integer matchId);

    /** Called from GraphFragment.java. */
    @GET("get-match-shots-analysis-graph")
    Call<JsonObject> getMatchShotsAnalysisGraph(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from ScoreBoardActivity.java. */
    @GET("get-match-teams-points-detail")
    Call<JsonObject> getMatchTeamsPointsDetail(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from CommentaryDetailFragment.kt, GlobalSearchActivityV1.kt, GlobalSearchFragmentV1Kt.3.kt. */
    @GET("get-match-type")
    Call<JsonObject> getMatchType(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from MatchesLiveFragment.java, MatchesPastFragment.java, MatchesUpcomingFragment.java. */
    @GET("get-matches")
    Call<JsonObject> getMatches(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("page") Integer page, @Query("p3") Integer p3, @Query("p4") Integer p4, @Query("p5") String p5, @Query("tournament_filter") String tournamentFilter, @Query("association_id") String associationId, @Query("type") String type, @Query("value") String value, @Query("p10") String p10, @Query("p11") String p11, @Query("season_filter") String seasonFilter, @Query("page2") String page2, @Query("next_page") Long nextPage, @Query("datetime") Long datetime, @Query("saved_matches_data") Boolean savedMatchesData, @Query("p17") String p17);

    /** Called from MatchesFragmentHomeChild.java, MatchesLiveFragment.java. */
    @GET("get-matches-by-association")
    Call<JsonObject> getMatchesByAssociation(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("page") Integer page, @Query("association_id") String associationId, @Query("date_filter") String dateFilter, @Query("status_filter") String statusFilter, @Query("next_page") Long nextPage, @Query("datetime") Long datetime);

    /** Called from ListFragmentKt.kt. */
    @GET("get-matches-by-ground-id")
    Call<JsonObject> getMatchesByGroundId(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("service_id") Integer serviceId, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from FilterCommonActivity.kt, MatchesFragmentHome.java. */
    @GET("get-matches-filter-data")
    Call<JsonObject> getMatchesFilterData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("i") Integer i, @Query("filter_type") String filterType, @Query("association_id") String associationId, @Query("p5") Integer p5);

    /** Called from ScoreBoardActivity.3.java. */
    @GET("get-mini-scorecard")
    Call<JsonObject> getMiniScorecard(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") String matchId);

    /** Called from MatchFieldingInsightFragment.kt. */
    @GET("get-missed-runs")
    Call<JsonObject> getMissedRuns(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from DailyTopPerformersFragmentKt.kt. */
    @GET("get-monthly-top-performers")
    Call<JsonObject> getMonthlyTopPerformers(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2, @Query("p3") Integer p3, @Query("p4") Integer p4, @Query("p5") Integer p5, @Query("week") Integer week, @Query("ball_type") String ballType, @Query("selected_over_slot") String selectedOverSlot, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from MyAcademiesActivityKt.kt. */
    @GET("get-my-academies")
    Call<JsonObject> getMyAcademies(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from ActivityPostListKt.kt. */
    @GET("get-my-all-post")
    Call<JsonObject> getMyAllPost(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("seller_id") Integer sellerId, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p5") Integer p5);

    /** Called from TournamentFragment.java. */
    @GET("get-my-favorite-tournament")
    Call<JsonObject> getMyFavoriteTournament(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("next_page") Long nextPage, @Query("datetime") Long datetime);

    /** Called from MyTeamsFragment.java. */
    @GET("get-my-following-team")
    Call<JsonObject> getMyFollowingTeam(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p4") Integer p4);

    /** Called from MyAcademiesActivityKt.kt, MyGroundsActivityKt.kt. */
    @GET("get-my-grounds")
    Call<JsonObject> getMyGrounds(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from MyInsightsLandingActivityKt.kt. */
    @GET("get-my-insights-static-content")
    Call<JsonObject> getMyInsightsStaticContent(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from MyAcademiesActivityKt.kt. */
    @GET("get-my-live-stream-provider")
    Call<JsonObject> getMyLiveStreamProvider(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from MatchesMyMatchesFragment.java. */
    @GET("get-my-matches")
    Call<JsonObject> getMyMatches(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("search_text") String searchText, @Query("match_type") String matchType, @Query("series_id") String seriesId, @Query("team_id") String teamId, @Query("tournament_id") String tournamentId, @Query("date_range") String dateRange, @Query("child_association_ids") String childAssociationIds, @Query("next_page") Long nextPage, @Query("since_time") Long sinceTime, @Query("p11") String p11);

    /** Called from GlobalSearchFragmentV1Kt.2.kt. */
    @GET("get-my-network-ground-data")
    Call<JsonObject> getMyNetworkGroundData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from GlobalSearchFragmentV1Kt.2.kt. */
    @GET("get-my-network-match-data")
    Call<JsonObject> getMyNetworkMatchData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from GlobalSearchFragmentV1Kt.2.kt. */
    @GET("get-my-network-player-data")
    Call<JsonObject> getMyNetworkPlayerData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from GlobalSearchFragmentV1Kt.2.kt. */
    @GET("get-my-network-team-data")
    Call<JsonObject> getMyNetworkTeamData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from GlobalSearchFragmentV1Kt.2.kt. */
    @GET("get-my-network-tournament-data")
    Call<JsonObject> getMyNetworkTournamentData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from MyTeamsFragment.java. */
    @GET("get-my-opponent-team")
    Call<JsonObject> getMyOpponentTeam(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") String p2, @Query("child_association_ids") String childAssociationIds, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p6") Integer p6);

    /** Called from MyTeamsFragment.java. */
    @GET("get-my-opponent-team-search")
    Call<JsonObject> getMyOpponentTeamSearch(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("search_query") String searchQuery, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p5") Integer p5);

    /** Called from MyAcademiesActivityKt.kt. */
    @GET("get-my-other-service-provider")
    Call<JsonObject> getMyOtherServiceProvider(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("type_text") String typeText);

    /** Called from MyPlayerFragment.java, SearchActivity.java. */
    @GET("get-my-player")
    Call<JsonObject> getMyPlayer(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("page") Long page, @Query("date_time") Long dateTime, @Query("p4") Integer p4);

    /** Called from MyPlayerFragment.java. */
    @GET("get-my-player-search")
    Call<JsonObject> getMyPlayerSearch(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("search_query") String searchQuery, @Query("page") Long page, @Query("date_time") Long dateTime, @Query("p5") Integer p5);

    /** Called from LookingForFragmentKt.kt. */
    @GET("get-my-relavent-post-data")
    Call<JsonObject> getMyRelaventPostData(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from ActivityPostListKt.kt. */
    @GET("get-my-save-post-all")
    Call<JsonObject> getMySavePostAll(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p4") Integer p4);

    /** Called from AddCommentatorActivityKt.kt, AddScorerActivityKt.kt. */
    @GET("get-my-service")
    Call<JsonObject> getMyService(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2);

    /** Called from MyAcademiesActivityKt.kt. */
    @GET("get-my-shops")
    Call<JsonObject> getMyShops(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from MyTeamsFragment.java. */
    @GET("get-my-team")
    Call<JsonObject> getMyTeam(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("child_association_ids") String childAssociationIds, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p5") Integer p5);

    /** Called from MyTeamsFragment.java. */
    @GET("get-my-team-search")
    Call<JsonObject> getMyTeamSearch(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("search_query") String searchQuery, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p5") Integer p5);

    /** Called from TournamentFragment.java. */
    @GET("get-my-tournament")
    Call<JsonObject> getMyTournament(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_type") String matchType, @Query("city_name") String cityName, @Query("season") String season, @Query("child_association_ids") String childAssociationIds, @Query("team_filter") String teamFilter, @Query("match_inning") String matchInning, @Query("next_page") Long nextPage, @Query("datetime") Long datetime, @Query("p10") String p10);

    /** Called from CityGroundSearchActivityKt.kt. */
    @GET("get-near-by-ground")
    Call<JsonObject> getNearByGround(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("city_id") Integer cityId, @Query("latitude") Double latitude, @Query("longitude") Double longitude, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p7") String p7, @Query("p8") Integer p8);

    /** Called from NewsFeedCommentActivity.java. */
    @GET("get-news-feeds-comment-info")
    Call<JsonObject> getNewsFeedsCommentInfo(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("comment_id") String commentId, @Query("next_page") Long nextPage, @Query("datetime") Long datetime);

    /** Called from NewsFeedCommentActivity.java. */
    @GET("get-news-feeds-comment-replay")
    Call<JsonObject> getNewsFeedsCommentReplay(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("comment_id") String commentId, @Query("next_page") Long nextPage, @Query("datetime") Long datetime);

    /** Called from NewsFeedCommentActivity.java. */
    @GET("get-news-feeds-comments")
    Call<JsonObject> getNewsFeedsComments(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("post_feed_id") String postFeedId, @Query("next_page") Long nextPage, @Query("datetime") Long datetime);

    /** Called from NewsFeedDetailActivity.2.java. */
    @GET("get-news-feeds-detail")
    Call<JsonObject> getNewsFeedsDetail(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("feed_type") String feedType);

    /** Called from NewsFeedFragment.6.java. */
    @GET("get-news-feeds-main")
    Call<JsonObject> getNewsFeedsMain(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") String p2, @Query("p3") String p3, @Query("city_id") Integer cityId, @Query("activity") String activity, @Query("current_feed_id") Long currentFeedId, @Query("page_req") Long pageReq, @Query("p8") Integer p8, @Query("cached_feed_json") Boolean cachedFeedJson, @Query("p10") Long p10);

    /** Called from NewsFeedFragment.3.java. */
    @GET("get-newsfeed-ad-sponsor")
    Call<JsonObject> getNewsfeedAdSponsor(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from BecomeVerifiedTeamActivityKt.kt. */
    @GET("get-norvi-rex-verified-team-details")
    Call<JsonObject> getNorviRexVerifiedTeamDetails(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") String p2);

    /** Called from NotificationFragmentKt.kt. */
    @GET("get-notifications")
    Call<JsonObject> getNotifications(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("user_id") Integer userId, @Query("p3") String p3, @Query("tab_type") String tabType, @Query("p5") Integer p5, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from NotificationCategoriesActivityKt.kt. */
    @GET("get-notifications-settings")
    Call<JsonObject> getNotificationsSettings(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from NotificationSettingsActivityKt.kt. */
    @GET("get-notifications-settings-by-category")
    Call<JsonObject> getNotificationsSettingsByCategory(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("sub_category_id") Integer subCategoryId);

    /** Called from FilterFragment.java. */
    @GET("get-other-service-provider-cities")
    Call<JsonObject> getOtherServiceProviderCities(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("type_text") String typeText);

    /** Called from AddUpdateOtherServiceProviderActivityKt.kt, OtherServiceProviderDetailsActivityKt.kt. */
    @GET("get-other-service-provider-details")
    Call<JsonObject> getOtherServiceProviderDetails(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("ecosystem_id") Integer ecosystemId);

    /** Called from OtherServiceProviderFragment.java. */
    @GET("get-other-service-provider-list")
    Call<JsonObject> getOtherServiceProviderList(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") String p2, @Query("type_text") String typeText, @Query("selected_sort_value") String selectedSortValue, @Query("next_page") Long nextPage, @Query("date_time") Long dateTime);

    /** Called from LiveMatchInsightsActivityKt.8.kt. */
    @GET("get-over-wise-run-comparision")
    Call<JsonObject> getOverWiseRunComparision(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from CommentaryDetailFragment.kt. */
    @GET("get-overs-commentary")
    Call<JsonObject> getOversCommentary(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("team_id") Integer teamId, @Query("inning") Integer inning);

    /** Called from PlayerMatchHighlightVideoFragment.kt. */
    @GET("get-player-batting-bowling-highlight")
    Call<JsonObject> getPLayerBattingBowlingHighlight(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("player_id") Integer playerId, @Query("p4") String p4);

    /** Called from GraphFragment.java. */
    @GET("get-partnership-graph")
    Call<JsonObject> getPartnershipGraph(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from GoProActivityKt.kt, GoProPersonalizedActivityKt.kt. */
    @GET("get-past-match-quick-insights")
    Call<JsonObject> getPastMatchQuickInsights(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("is_call_from_type_id") Integer isCallFromTypeId, @Query("p3") String p3);

    /** Called from PayWallGoProBottomSheetFragmentKt.kt. */
    @GET("get-pay-wall-screen-data")
    Call<JsonObject> getPayWallScreenData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("source_tag") String sourceTag);

    /** Called from PremiumFeaturePaymentDetailsActivity.kt. */
    @GET("get-payment-details")
    Call<JsonObject> getPaymentDetails(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from YourExpenseHistoryFragmentKt.kt. */
    @GET("get-pending-expense-list")
    Call<JsonObject> getPendingExpenseList(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from PlayerMatchDetailFragment.6.kt. */
    @GET("get-performance-against-batsman-chart")
    Call<JsonObject> getPerformanceAgainstBatsmanChart(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("inning") Integer inning, @Query("player_id") Integer playerId);

    /** Called from BattingInsightsFragment.16.kt. */
    @GET("get-performance-against-bowling-type")
    Call<JsonObject> getPerformanceAgainstBowlingType(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("from_date_filter") String fromDateFilter, @Query("end_date") String endDate, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("filter_innings_type") String filterInningsType, @Query("ball_type2") String ballType2, @Query("bowler_filter") String bowlerFilter, @Query("filter_match_type") String filterMatchType, @Query("bowling_style") String bowlingStyle);

    /** Called from PlayerMatchDetailFragment.6.kt. */
    @GET("get-performance-against-bowling-type-chart")
    Call<JsonObject> getPerformanceAgainstBowlingTypeChart(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("inning") Integer inning, @Query("player_id") Integer playerId);

    /** Called from PlayerMatchDetailFragment.6.kt. */
    @GET("get-performance-against-spin-pace-chart")
    Call<JsonObject> getPerformanceAgainstSpinPaceChart(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("inning") Integer inning, @Query("player_id") Integer playerId);

    /** Called from BattingInsightsFragment.16.kt. */
    @GET("get-performance-against-spin-vs-pace")
    Call<JsonObject> getPerformanceAgainstSpinVsPace(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("from_date_filter") String fromDateFilter, @Query("end_date") String endDate, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("filter_innings_type") String filterInningsType, @Query("ball_type2") String ballType2, @Query("bowler_filter") String bowlerFilter, @Query("filter_match_type") String filterMatchType, @Query("bowling_style") String bowlingStyle);

    /** Called from AwardListFragment.java. */
    @GET("get-player-awards")
    Call<JsonObject> getPlayerAwards(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("filter_id") Integer filterId, @Query("p3") String p3, @Query("first_filter") String firstFilter, @Query("second_filter") String secondFilter, @Query("third_filter") String thirdFilter, @Query("fourth_filter") String fourthFilter, @Query("fifth_filter") String fifthFilter, @Query("sixth_filter") String sixthFilter, @Query("child_association_ids") String childAssociationIds, @Query("seventh_filter") String seventhFilter, @Query("next_page") Long nextPage, @Query("date_time") Long dateTime);

    /** Called from BadgesFragment.java. */
    @GET("get-player-badges")
    Call<JsonObject> getPlayerBadges(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("page_no") Long pageNo, @Query("datetime") Long datetime);

    /** Called from BattingComparisonFragmentKt.12.kt. */
    @GET("get-player-batting-comparison")
    Call<JsonObject> getPlayerBattingComparison(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_aid") Integer playerAId, @Query("player_bid") Integer playerBId, @Query("batting_position_filter_value") String battingPositionFilterValue, @Query("tournament_id") String tournamentId, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("ground_id") String groundId, @Query("ball_type_filter") String ballTypeFilter, @Query("from_date") String fromDate, @Query("opponent_team_id") String opponentTeamId, @Query("batting_stats_filter_value") String battingStatsFilterValue, @Query("ball_type2") String ballType2);

    /** Called from BattingComparisonFragmentKt.8.kt. */
    @GET("get-player-batting-comparison-performance-against-bowling-type")
    Call<JsonObject> getPlayerBattingComparisonPerformanceAgainstBowlingType(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2, @Query("p3") Integer p3, @Query("batting_position_filter_value") String battingPositionFilterValue, @Query("tournament_id") String tournamentId, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("ground_id") String groundId, @Query("ball_type_filter") String ballTypeFilter, @Query("from_date") String fromDate, @Query("opponent_team_id") String opponentTeamId, @Query("batting_stats_filter_value") String battingStatsFilterValue, @Query("ball_type2") String ballType2);

    /** Called from PlayerMatchDetailFragment.6.kt. */
    @GET("get-player-batting-match-data")
    Call<JsonObject> getPlayerBattingMatchData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("inning") Integer inning, @Query("player_id") Integer playerId);

    /** Called from BowlingComparisonFragment.8.kt. */
    @GET("get-player-bowling-comparison")
    Call<JsonObject> getPlayerBowlingComparison(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id_a") Integer playerIdA, @Query("player_id_b") Integer playerIdB, @Query("match_filter") String matchFilter, @Query("series_filter") String seriesFilter, @Query("ball_type") String ballType, @Query("ground_filter") String groundFilter, @Query("ground_id") String groundId, @Query("label_player_b") String labelPlayerB, @Query("batting_hand") String battingHand, @Query("bowling_style") String bowlingStyle, @Query("date_to_filter") String dateToFilter, @Query("pitch_types") String pitchTypes);

    /** Called from BowlingComparisonFragment.4.kt. */
    @GET("get-player-bowling-comparison-performance-against-batsman")
    Call<JsonObject> getPlayerBowlingComparisonPerformanceAgainstBatsman(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2, @Query("p3") Integer p3, @Query("match_filter") String matchFilter, @Query("series_filter") String seriesFilter, @Query("ball_type") String ballType, @Query("ground_filter") String groundFilter, @Query("ground_id") String groundId, @Query("label_player_b") String labelPlayerB, @Query("batting_hand") String battingHand, @Query("bowling_style") String bowlingStyle, @Query("date_to_filter") String dateToFilter, @Query("pitch_types") String pitchTypes);

    /** Called from PlayerMatchDetailFragment.7.kt. */
    @GET("get-player-bowling-match-data")
    Call<JsonObject> getPlayerBowlingMatchData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("inning") Integer inning, @Query("player_id") Integer playerId);

    /** Called from ChatUserListFragment.kt. */
    @GET("get-player-chat-conversation-messages")
    Call<JsonObject> getPlayerChatConversationMessages(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("next_page") Long nextPage, @Query("datetime") Long datetime, @Query("p4") Integer p4);

    /** Called from ChatActivity.kt. */
    @GET("get-player-chat-list-messages")
    Call<JsonObject> getPlayerChatListMessages(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("conversation_id") Long conversationId, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p5") Integer p5);

    /** Called from ChatUserListFragment.kt. */
    @GET("get-player-chat-request-messages")
    Call<JsonObject> getPlayerChatRequestMessages(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("next_page") Long nextPage, @Query("datetime") Long datetime, @Query("p4") Integer p4);

    /** Called from ChatActivity.kt. */
    @GET("get-player-chat-single-conversation")
    Call<JsonObject> getPlayerChatSingleConversation(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId);

    /** Called from ClubsFragment.kt. */
    @GET("get-player-club-list")
    Call<JsonObject> getPlayerClubList(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p5") Integer p5);

    /** Called from ConnectionsFragment.java. */
    @GET("get-player-connections")
    Call<JsonObject> getPlayerConnections(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId);

    /** Called from FaceOffListFragment.kt. */
    @GET("get-player-face-off-batting-insight")
    Call<JsonObject> getPlayerFaceOffBattingInsight(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("player_id2") Integer playerId2);

    /** Called from FaceOffListFragment.kt. */
    @GET("get-player-face-off-bowling-insight")
    Call<JsonObject> getPlayerFaceOffBowlingInsight(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("player_id2") Integer playerId2);

    /** Called from SelectPlayerActivity.java. */
    @GET("get-player-face-off-insight")
    Call<JsonObject> getPlayerFaceOffInsight(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("p3") String p3, @Query("p4") String p4);

    /** Called from FieldingComparisonFragment.kt. */
    @GET("get-player-fielding-comparison")
    Call<JsonObject> getPlayerFieldingComparison(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_a") Integer playerA, @Query("player_bid") Integer playerBId, @Query("team_id") String teamId, @Query("tournament_id") String tournamentId, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("year") String year, @Query("ground_id") String groundId, @Query("opponent_team_id") String opponentTeamId, @Query("other_filter") String otherFilter, @Query("pitch_type") String pitchType);

    /** Called from FilterPlayerTeamActivity.kt. */
    @GET("get-player-filter-insight")
    Call<JsonObject> getPlayerFilterInsight(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId);

    /** Called from FilterPlayerTeamActivity.kt. */
    @GET("get-player-filter-new")
    Call<JsonObject> getPlayerFilterNew(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("child_association_ids") String childAssociationIds);

    /** Called from PlayerHighlightVideosActivity.kt. */
    @GET("get-player-highlight-videos")
    Call<JsonObject> getPlayerHighlightVideos(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("match_id") Integer matchId, @Query("video_type") String videoType);

    /** Called from MatchesFragment.java. */
    @GET("get-player-matches")
    Call<JsonObject> getPlayerMatches(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("team_id") String teamId, @Query("tournament_id") String tournamentId, @Query("match_type") String matchType, @Query("match_status") String matchStatus, @Query("match_year") String matchYear, @Query("search_text") String searchText, @Query("child_association_ids") String childAssociationIds, @Query("group_filter") String groupFilter, @Query("next_page") Long nextPage, @Query("datetime") Long datetime, @Query("p13") String p13, @Query("player_role") String playerRole);

    /** Called from MediaFragment.java. */
    @GET("get-player-media")
    Call<JsonObject> getPlayerMedia(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("team_id") String teamId, @Query("date_filter") String dateFilter, @Query("type_filter") String typeFilter, @Query("category_filter") String categoryFilter, @Query("sort_filter") String sortFilter, @Query("status_filter") String statusFilter, @Query("child_association_ids") String childAssociationIds, @Query("child_filter") String childFilter, @Query("next_page") Long next_page, @Query("date_time") Long date_time, @Query("extra_filter") String extraFilter);

    /** Called from BattingInsightsFragment.17.kt. */
    @GET("get-player-performance-by-match-inning-batting")
    Call<JsonObject> getPlayerPerformanceByMatchInningBatting(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("from_date_filter") String fromDateFilter, @Query("end_date") String endDate, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("filter_innings_type") String filterInningsType, @Query("ball_type2") String ballType2, @Query("bowler_filter") String bowlerFilter, @Query("filter_match_type") String filterMatchType, @Query("bowling_style") String bowlingStyle);

    /** Called from BowlingInsightsFragment.15.kt. */
    @GET("get-player-performance-by-match-inning-bowling")
    Call<JsonObject> getPlayerPerformanceByMatchInningBowling(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("filter_match_type") String filterMatchType, @Query("second_filter") String secondFilter, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("date_filter") String dateFilter, @Query("filter_innings") String filterInnings, @Query("filter_batting_hand") String filterBattingHand, @Query("filter_bowling_style") String filterBowlingStyle, @Query("pitch_type_ids") String pitchTypeIds);

    /** Called from ChangeScorerDialogFragmentKt.kt. */
    @GET("get-player-profile-by-email")
    Call<JsonObject> getPlayerProfileByEmail(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("country_code") String countryCode, @Query("number") String number);

    /** Called from ChangeScorerDialogFragmentKt.kt. */
    @GET("get-player-profile-by-mobile")
    Call<JsonObject> getPlayerProfileByMobile(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("country_code") String countryCode, @Query("number") String number);

    /** Called from AddPlayerFragment.kt. */
    @GET("get-player-profile-by-mobile-or-email")
    Call<JsonObject> getPlayerProfileByMobileOrEmail(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("country_code") String countryCode, @Query("to_string") String toString);

    /** Called from AddTeamOrPlayerDialogFragment.kt, MiniPlayerProfileFragment.java. */
    @GET("get-player-profile-mini")
    Call<JsonObject> getPlayerProfileMini(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("target_id") Integer targetId, @Query("child_association_ids") String childAssociationIds);

    /** Called from UserProfileActivityKt.kt. */
    @GET("get-player-progress")
    Call<JsonObject> getPlayerProgress(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("user_id") Integer userId);

    /** Ball-type-wise player stats with the statistic type, association ids and match category ids filters. */
    @GET("get-player-stat-ball-type-wise")
    Call<JsonObject> getPlayerStatBallTypeWise(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("stat_type") String statType, @Query("team_id") String teamId, @Query("tournament_id") String tournamentId, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("year") String year, @Query("tournament_category") String tournamentCategory, @Query("association_id") String associationId, @Query("match_category_ids") String matchCategoryIds);

    /** Called from PlayerStatsChildFragmentKt.kt. */
    @GET("get-player-stat-ball-type-wise")
    Call<JsonObject> getPlayerStatBallTypeWise(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("uppercase") String uppercase, @Query("team_id") String teamId, @Query("tournament_id") String tournamentId, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("year") String year, @Query("tournament_category") String tournamentCategory, @Query("p11") String p11, @Query("p12") String p12, @Query("match_category_ids") String matchCategoryIds);

    /** Called from StateFragment.java. */
    @GET("get-player-stats")
    Call<JsonObject> getPlayerStats(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("match_type") String matchType, @Query("tournament_id") String tournamentId, @Query("season") String season, @Query("ball_type") String ballType, @Query("team_id") String teamId, @Query("ground_id") String groundId, @Query("innings_type") String inningsType, @Query("child_association_ids") String childAssociationIds);

    /** Called from BattingInsightsFragment.18.kt. */
    @GET("get-player-stats-year-by-year-batting")
    Call<JsonObject> getPlayerStatsYearByYearBatting(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("team_id") String teamId, @Query("tournament_id") String tournamentId, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("filter_innings_type") String filterInningsType, @Query("ball_type2") String ballType2, @Query("bowler_filter") String bowlerFilter, @Query("filter_match_type") String filterMatchType, @Query("bowling_style") String bowlingStyle);

    /** Called from BowlingInsightsFragment.15.kt. */
    @GET("get-player-stats-year-by-year-bowling")
    Call<JsonObject> getPlayerStatsYearByYearBowling(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("filter_match_type") String filterMatchType, @Query("second_filter") String secondFilter, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("date_filter") String dateFilter, @Query("filter_innings") String filterInnings, @Query("filter_batting_hand") String filterBattingHand, @Query("filter_bowling_style") String filterBowlingStyle, @Query("pitch_type_ids") String pitchTypeIds);

    /** Called from FilterFragment.java. */
    @GET("get-player-team")
    Call<JsonObject> getPlayerTeam(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") String playerId, @Query("next_page") Long next_page, @Query("datetime") Long datetime);

    /** Called from GlobalSearchActivity.java, GlobalSearchFragment.java, GlobalSearchFragmentV1Kt.kt. */
    @GET("get-player-teams")
    Call<JsonObject> getPlayerTeams(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("team_id") String teamId, @Query("tournament_id") String tournamentId, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("year") String year, @Query("child_association_ids") String childAssociationIds, @Query("match_category_ids") String matchCategoryIds, @Query("next_page") Long nextPage, @Query("datetime") Long datetime, @Query("tournament_category") String tournamentCategory);

    /** Called from BattingInsightsFragment.19.kt. */
    @GET("get-player-top-five-partnership")
    Call<JsonObject> getPlayerTopFivePartnership(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("team_id") String teamId, @Query("end_date") String endDate, @Query("ball_type") String ballType, @Query("match_inning") String matchInning, @Query("overs") String overs, @Query("filter_innings_type") String filterInningsType, @Query("ball_type2") String ballType2, @Query("bowler_filter") String bowlerFilter, @Query("filter_match_type") String filterMatchType, @Query("bowling_style") String bowlingStyle);

    /** Called from PlayerWagonWheelActivityKt.kt. */
    @GET("get-player-wagon-wheel")
    Call<JsonObject> getPlayerWagonWheel(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("player_id") Integer playerId, @Query("filter_value") String filterValue);

    /** Called from PlayerMatchDetailFragment.7.kt. */
    @GET("get-playing-style-chart-data")
    Call<JsonObject> getPlayingStyleChartData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("inning") Integer inning, @Query("player_id") Integer playerId);

    /** Called from StandingsFragment.java. */
    @GET("get-points-table-match-info")
    Call<JsonObject> getPointsTableMatchInfo(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId, @Query("team_id") Integer teamId, @Query("group_id") Integer groupId, @Query("round_id") Integer roundId);

    /** Called from SuggestedPlayerToFollowActivityKt.kt. */
    @GET("get-popular-cricketers")
    Call<JsonObject> getPopularCricketers(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from ScoreboardEditActivityKt.5.kt. */
    @GET("get-post-match-scorecard-detail")
    Call<JsonObject> getPostMatchScorecardDetail(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") String matchId, @Query("team_id") String teamId, @Query("inning") String inning);

    /** Called from PowerPlaySelectionActivity.kt, StartMatchActivityNew.2.java. */
    @GET("get-power-play-data-new")
    Call<JsonObject> getPowerPlayDataNew(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("current_inning") Integer currentInning);

    /** Called from PremiumFeatureActivity.kt. */
    @GET("get-power-promote")
    Call<JsonObject> getPowerPromote(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("language_type") String languageType);

    /** Called from PremiumFeatureLandingActivity.kt. */
    @GET("get-premium-feature-screen-data")
    Call<JsonObject> getPremiumFeatureScreenData(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from CricketStarVideoPreviewActivityKt.kt. */
    @GET("get-preview-video-data")
    Call<JsonObject> getPreviewVideoData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2, @Query("p3") String p3);

    /** Called from UserProfileActivityKt.kt. */
    @GET("get-pricing-plans")
    Call<JsonObject> getPricingPlans(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from ProLandingScreenActivityKt.kt, UserProfileActivityKt.kt. */
    @GET("get-pro-drawer-plan-data")
    Call<JsonObject> getProDrawerPlanData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2);

    /** Called from ActivityChooseProPlan.kt. */
    @GET("get-pro-plan-data")
    Call<JsonObject> getProPlanData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("current_user_country_id") Integer currentUserCountryId, @Query("p3") Integer p3);

    /** Called from ProLandingScreenActivityKt.kt. */
    @GET("get-pro-user-landing-profile")
    Call<JsonObject> getProUserLandingProfile(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from PurchaseHistoryActivityKt.kt. */
    @GET("get-purchase-history")
    Call<JsonObject> getPurchaseHistory(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("last_id") Long lastId, @Query("date_time") Long dateTime, @Query("p4") Integer p4);

    /** Called from GoProABTestingActivityKtV1.kt. */
    @GET("get-purchase-pro-screen-data-version-three")
    Call<JsonObject> getPurchaseProScreenDataVersionThree(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") String p2, @Query("is_call_from_id") Integer isCallFromId, @Query("lang_code") String langCode);

    /** Called from GoProActivityKt.kt. */
    @GET("get-purchase-pro-screen-data-version-two")
    Call<JsonObject> getPurchaseProScreenDataVersionTwo(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") String p2, @Query("is_call_from_id") Integer isCallFromId, @Query("call_from") String callFrom);

    /** Called from PollActivity.java, QuizActivity.java. */
    @GET("get-quiz-data")
    Call<JsonObject> getQuizData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("quiz_id") Integer quizId);

    /** Called from ReviewsFragmentKt.kt. */
    @GET("get-rating-details-information")
    Call<JsonObject> getRatingDetailsInformation(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("academy_id") Integer academyId, @Query("ecosystem_type") String ecosystemType, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p6") Integer p6);

    /** Called from ReviewsFragmentKt.kt. */
    @GET("get-rating-information")
    Call<JsonObject> getRatingInformation(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("academy_id") Integer academyId, @Query("ecosystem_type") String ecosystemType);

    /** Called from StartMatchActivityNew.2.java. */
    @GET("get-reason-for-not-creating-match")
    Call<JsonObject> getReasonForNotCreatingMatch(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") String p2);

    /** Called from TournamentOnboardingActivityKt.kt. */
    @GET("get-reason-for-not-registering-tournament")
    Call<JsonObject> getReasonForNotRegisteringTournament(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") String p2);

    /** Called from ActivityMarketSearchKt.kt. */
    @GET("get-recent-search")
    Call<JsonObject> getRecentSearch(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from NewsFeedDetailActivity.6.java. */
    @GET("get-related-news-feed")
    Call<JsonObject> getRelatedNewsFeed(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("feed_type") String feedType, @Query("feed_subtype") String feedSubtype, @Query("sub_type") String subType, @Query("city_id") Integer cityId, @Query("last_id") Long lastId, @Query("since_feed_id") Long since_feed_id, @Query("p8") Integer p8);

    /** Called from MarketPlacePostDetailActivity.kt. */
    @GET("get-related-posts")
    Call<JsonObject> getRelatedPosts(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("market_place_id") Integer marketPlaceId, @Query("p3") Integer p3);

    /** Called from RelevantLookingForPostListActivityKt.kt. */
    @GET("get-relevant-looking-for-feed")
    Call<JsonObject> getRelevantLookingForFeed(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("next_page") Long nextPage, @Query("date_time") Long dateTime, @Query("p4") Integer p4, @Query("post_type") String postType, @Query("city_id") String cityId, @Query("ground_id") String groundId);

    /** Called from ChatActivity.kt. */
    @GET("get-report-user-reasons")
    Call<JsonObject> getReportUserReasons(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from RepresentativesActivity.kt. */
    @GET("get-representatives")
    Call<JsonObject> getRepresentatives(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") String associationId);

    /** Called from DLMethodDialogFragment.java. */
    @POST("get-revised-target")
    Call<JsonObject> getRevisedTarget(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject params);

    /** Called from MapRoundsGroupsActivityKt.kt. */
    @GET("get-round-wise-tournament-groups")
    Call<JsonObject> getRoundWiseTournamentGroups(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2, @Query("match_id") Integer matchId, @Query("tournament_id") Integer tournamentId);

    /** Called from MonthlyScorerContestActivity.kt. */
    @GET("get-sqsstatic-content")
    Call<JsonObject> getSQSStaticContent(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from StoryCommonActivityKt.kt, StoryCommonFragmentKt.kt, StoryMatchResultActivityKt.kt. */
    @GET("get-save-story-detail")
    Call<JsonObject> getSaveStoryDetail(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("id") String id);

    /** Called from MatchFieldingInsightFragment.kt. */
    @GET("get-saved-runs")
    Call<JsonObject> getSavedRuns(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from ScoreTickerLandingActivityKt.kt. */
    @GET("get-score-ticker-landing-data")
    Call<JsonObject> getScoreTickerLandingData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("type") String type);

    /** Called from ScoreboardEditActivityKt.2.kt, TeamScoreCardFragment.java. */
    @GET("get-scorecard")
    Call<JsonObject> getScorecard(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from FilterCommonActivity.kt. */
    @GET("get-scorer-filter-data")
    Call<JsonObject> getScorerFilterData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("ecosystem_id") Integer ecosystemId);

    /** Called from ScorerLeaderBoardActivityKt.kt. */
    @GET("get-scorer-leader-board-v2")
    Call<JsonObject> getScorerLeaderBoardV2(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2, @Query("p3") Integer p3, @Query("p4") Integer p4, @Query("p5") Integer p5, @Query("p6") Integer p6, @Query("page") Long page, @Query("date") Long date, @Query("p9") Integer p9);

    /** Called from ActivityPostListKt.kt. */
    @GET("get-seller-active-post")
    Call<JsonObject> getSellerActivePost(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("seller_id") Integer sellerId, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p5") Integer p5);

    /** Called from StoryMarketMediaActivityKt.kt. */
    @GET("get-seller-mini-profile")
    Call<JsonObject> getSellerMiniProfile(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("seller_id") Integer sellerId);

    /** Called from SellerProfileForBuyerActivityKt.kt. */
    @GET("get-seller-profile-for-buyer-details")
    Call<JsonObject> getSellerProfileForBuyerDetails(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("seller_id") Integer sellerId);

    /** Called from WeeklyReportActivityKt.kt. */
    @POST("get-seller-report")
    Call<JsonObject> getSellerReport(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from ListFragmentKt.kt. */
    @GET("get-service-matches")
    Call<JsonObject> getServiceMatches(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("service_id") Integer serviceId, @Query("service_type_id") Integer serviceTypeId, @Query("city_ids") String cityIds, @Query("tournament_ids") String tournamentIds, @Query("ball_type") String ballType, @Query("match_type") String matchType, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from FilterFragment.java. */
    @GET("get-services-cities")
    Call<JsonObject> getServicesCities(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("type") String type);

    /** Called from ServicesProfileActivity.kt. */
    @GET("get-services-details")
    Call<JsonObject> getServicesDetails(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("ecosystem_id") Integer ecosystemId, @Query("user_id") Integer userId);

    /** Called from SettleExpenseActivityKt.kt. */
    @GET("get-settle-payment-methods")
    Call<JsonObject> getSettlePaymentMethods(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from YourExpenseHistoryFragmentKt.kt. */
    @GET("get-settled-expense-list")
    Call<JsonObject> getSettledExpenseList(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from FilterFragment.java. */
    @GET("get-shop-cities")
    Call<JsonObject> getShopCities(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from ServicesImagesActivityKt.kt. */
    @GET("get-shop-photo")
    Call<JsonObject> getShopPhoto(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("academy_id") Integer academyId);

    /** Called from ShotsPlayerActivity.kt. */
    @GET("get-shots-details")
    Call<JsonObject> getShotsDetails(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("shot_video_id") String shotVideoId, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p5") Integer p5);

    /** Called from ShotsFragment.kt, ShotsPlayerActivity.kt. */
    @GET("get-shots-video")
    Call<JsonObject> getShotsVideo(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p4") Integer p4);

    /** Called from SimilarTeamsActivity.kt. */
    @GET("get-similar-teams-exists")
    Call<JsonObject> getSimilarTeamsExists(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_name") String teamName, @Query("city_id") Integer cityId, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p6") Integer p6);

    /** Called from ScorerLeaderBoardActivityKt.kt. */
    @GET("get-sqs-filter-v2")
    Call<JsonObject> getSqsFilterV2(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from CHLeaderBoardFilterActivity.kt, CricketStarPlayerInfoActivityKt.kt, ScorerLeaderboardFilterActivityV2.kt. */
    @GET("get-states-data")
    Call<JsonObject> getStatesData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("parent_id") Integer parentId);

    /** Called from NewsFeedFragment.4.java. */
    @GET("get-stories-data")
    Call<JsonObject> getStoriesData(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from StoryCommonActivityKt.kt, StoryCommonFragmentKt.kt, StoryMatchResultActivityKt.kt. */
    @GET("get-story-detail")
    Call<JsonObject> getStoryDetail(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("type_code") Integer typeCode, @Query("type_id") Integer typeId);

    /** Called from PremiumFeatureActivity.kt. */
    @GET("get-super-sponsor")
    Call<JsonObject> getSuperSponsor(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("language_type") String languageType);

    /** Called from ScoreboardEditActivityKt.5.kt. */
    @GET("get-sync-scoring-data-for-edit")
    Call<JsonObject> getSyncScoringDataForEdit(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from TableToppersFragmentKt.kt. */
    @GET("get-table-topper")
    Call<JsonObject> getTableTopper(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2, @Query("p3") Integer p3, @Query("ball_type") String ballType, @Query("id") String id, @Query("p6") Integer p6, @Query("p7") Integer p7, @Query("p8") Integer p8, @Query("id2") String id2, @Query("next_page") Long nextPage, @Query("datetime") Long datetime);

    /** Called from TableToppersActivityKt.kt. */
    @GET("get-table-topper-filter")
    Call<JsonObject> getTableTopperFilter(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from CompareTeamFragment.4.kt. */
    @GET("get-team-average-runs-given-comparison")
    Call<JsonObject> getTeamAverageRunsGivenComparison(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamID, @Query("team_id2") Integer teamID2);

    /** Called from CompareTeamFragment.4.kt. */
    @GET("get-team-average-runs-scored-comparison")
    Call<JsonObject> getTeamAverageRunsScoredComparison(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamID, @Query("team_id2") Integer teamID2);

    /** Called from ProPersonalizedChartsFragmentKt.kt. */
    @GET("get-team-avg-runs-insights")
    Call<JsonObject> getTeamAvgRunsInsights(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("is_call_from_type_id") Integer isCallFromTypeId, @Query("p3") String p3);

    /** Called from TeamLeaderBoardListFragment.java. */
    @GET("get-team-batting-leaderboard")
    Call<JsonObject> getTeamBattingLeaderboard(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamId, @Query("p3") Integer p3, @Query("season_id") String seasonId, @Query("p5") Integer p5, @Query("tournament_id") String tournamentId, @Query("match_type_id") String matchTypeId, @Query("venue_id") String venueId, @Query("group_id") String groupId, @Query("match_format") String matchFormat, @Query("p11") String p11, @Query("next_page_no") Long nextPageNo, @Query("datetime") Long datetime);

    /** Called from TeamLeaderBoardListFragment.java. */
    @GET("get-team-bowling-leaderboard")
    Call<JsonObject> getTeamBowlingLeaderboard(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamId, @Query("p3") Integer p3, @Query("season_id") String seasonId, @Query("p5") Integer p5, @Query("tournament_id") String tournamentId, @Query("match_type_id") String matchTypeId, @Query("venue_id") String venueId, @Query("group_id") String groupId, @Query("match_format") String matchFormat, @Query("p11") String p11, @Query("next_page_no") Long nextPageNo, @Query("datetime") Long datetime);

    /** Called from CompareTeamFragment.6.kt. */
    @GET("get-team-current-form-comparison")
    Call<JsonObject> getTeamCurrentFormComparison(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamID, @Query("team_id2") Integer teamID2);

    /** Called from CompareTeamFragment.7.kt. */
    @GET("get-team-extras-comparison")
    Call<JsonObject> getTeamExtrasComparison(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamID, @Query("team_id2") Integer teamID2);

    /** Called from CompareTeamFragment.7.kt. */
    @GET("get-team-face-off")
    Call<JsonObject> getTeamFaceOff(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamID, @Query("team_id2") Integer teamID2);

    /** Called from TeamLeaderBoardListFragment.java. */
    @GET("get-team-fielding-leaderboard")
    Call<JsonObject> getTeamFieldingLeaderboard(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamId, @Query("p3") Integer p3, @Query("season_id") String seasonId, @Query("p5") Integer p5, @Query("tournament_id") String tournamentId, @Query("match_type_id") String matchTypeId, @Query("venue_id") String venueId, @Query("group_id") String groupId, @Query("match_format") String matchFormat, @Query("p11") String p11, @Query("next_page_no") Long nextPageNo, @Query("datetime") Long datetime);

    /** Called from FilterPlayerTeamActivity.kt. */
    @GET("get-team-filter")
    Call<JsonObject> getTeamFilter(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamId);

    /** Called from SelectTournamentGalleryKt.kt. */
    @GET("get-team-gallery")
    Call<JsonObject> getTeamGallery(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("gallery_type") String galleryType);

    /** Called from CompareTeamFragment.5.kt. */
    @GET("get-team-highest-partnership-comparison")
    Call<JsonObject> getTeamHighestPartnershipComparison(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamID, @Query("team_id2") Integer teamID2);

    /** Called from CurrentFormViewAllActivity.kt. */
    @GET("get-team-insights-all-current-form")
    Call<JsonObject> getTeamInsightsAllCurrentForm(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("content_id") String contentId, @Query("tournament_ids") String tournamentIds, @Query("years") String years, @Query("ball_types") String ballTypes, @Query("match_formats") String matchFormats, @Query("overs") String overs, @Query("ground_ids") String groundIds, @Query("opponent_team_ids") String opponentTeamIds, @Query("other_ids") String otherIds, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p13") Integer p13);

    /** Called from MatchesFragment.java. */
    @GET("get-team-matches")
    Call<JsonObject> getTeamMatches(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamId, @Query("tournament_id") String tournamentId, @Query("match_type") String matchType, @Query("match_status") String matchStatus, @Query("match_year") String matchYear, @Query("search_text") String searchText, @Query("team_filter") String teamFilter, @Query("next_page") Long nextPage, @Query("datetime") Long datetime, @Query("p11") String p11);

    /** Called from MediaFragment.java. */
    @GET("get-team-media")
    Call<JsonObject> getTeamMedia(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamId, @Query("date_filter") String dateFilter, @Query("type_filter") String typeFilter, @Query("category_filter") String categoryFilter, @Query("sort_filter") String sortFilter, @Query("status_filter") String statusFilter, @Query("extra_filter") String extraFilter, @Query("next_page") Long next_page, @Query("date_time") Long date_time);

    /** Called from MeamberFragment.java. */
    @GET("get-team-member")
    Call<JsonObject> getTeamMember(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamId, @Query("category_filter") String categoryFilter, @Query("player_role") String playerRole, @Query("batting_style") String battingStyle, @Query("bowling_style") String bowlingStyle, @Query("age_group") String ageGroup, @Query("player_skill") String playerSkill);

    /** Called from CompareTeamFragment.5.kt. */
    @GET("get-team-over-all-comparison")
    Call<JsonObject> getTeamOverAllComparison(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamID, @Query("team_id2") Integer teamID2);

    /** Called from AddTeamExpenseActivityKt.kt, GlobalSearchActivity.java, GlobalSearchFragment.java. */
    @GET("get-team-player")
    Call<JsonObject> getTeamPlayer(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") String teamID, @Query("p3") Integer p3, @Query("p4") Integer p4);

    /** Called from AddTeamExpenseActivityKt.kt, MyTeamsFragment.java, SearchActivity.java. */
    @GET("get-team-player-of-national-id")
    Call<JsonObject> getTeamPlayerOfNationalId(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") Integer associationId, @Query("team_id") String teamId, @Query("p4") Integer p4);

    /** Called from AddTeamOrPlayerDialogFragment.kt. */
    @GET("get-team-profile-info")
    Call<JsonObject> getTeamProfileInfo(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("target_id") String targetId, @Query("p3") Integer p3);

    /** Called from TeamInsighsActivity.kt. */
    @GET("get-team-profile-insight")
    Call<JsonObject> getTeamProfileInsight(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") String teamId, @Query("tournament_ids") String tournamentIds);

    /** Called from MiniTeamProfileFragment.kt. */
    @GET("get-team-profile-mini")
    Call<JsonObject> getTeamProfileMini(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamId, @Query("child_association_ids") String childAssociationIds);

    /** Called from TeamStatsFragment.java. */
    @GET("get-team-stats")
    Call<JsonObject> getTeamStats(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamId, @Query("match_type") String matchType, @Query("season") String season, @Query("from_date") String fromDate, @Query("to_date") String toDate, @Query("ground_id") String groundId, @Query("tournament_id") String tournamentId);

    /** Called from CompareTeamFragment.8.kt. */
    @GET("get-team-stats-comparison")
    Call<JsonObject> getTeamStatsComparison(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamID, @Query("team_id2") Integer teamID2);

    /** Called from CompareTeamFragment.8.kt. */
    @GET("get-team-top-batsman-comparison")
    Call<JsonObject> getTeamTopBatsmanComparison(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamID, @Query("team_id2") Integer teamID2);

    /** Called from CompareTeamFragment.9.kt. */
    @GET("get-team-top-bowler-comparison")
    Call<JsonObject> getTeamTopBowlerComparison(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamID, @Query("team_id2") Integer teamID2);

    /** Called from CompareTeamFragment.11.kt. */
    @GET("get-team-toss-comparison")
    Call<JsonObject> getTeamTossComparison(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamID, @Query("team_id2") Integer teamID2);

    /** Called from ProPersonalizedTossInsightsFragmentKt.kt. */
    @GET("get-team-toss-insights")
    Call<JsonObject> getTeamTossInsights(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("is_call_from_type_id") Integer isCallFromTypeId, @Query("p3") String p3);

    /** Called from CompareTeamFragment.11.kt. */
    @GET("get-team-types-of-runs-given-comparison")
    Call<JsonObject> getTeamTypesOfRunsGivenComparison(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamID, @Query("team_id2") Integer teamID2);

    /** Called from CompareTeamFragment.12.kt. */
    @GET("get-team-types-of-runs-scored-comparison")
    Call<JsonObject> getTeamTypesOfRunsScoredComparison(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamID, @Query("team_id2") Integer teamID2);

    /** Called from TeamFragment.kt. */
    @GET("get-teams-around-you")
    Call<JsonObject> getTeamsAroundYou(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("city_id") Integer cityId, @Query("ground_ids") String groundIds, @Query("ball_type") String ballType, @Query("overs") String overs, @Query("win_per_ids") String winPerIds, @Query("next_page") Long nextPage, @Query("datetime") Long datetime);

    /** Called from BoundaryTrackerFragment.java. */
    @GET("get-teams-boundary-data")
    Call<JsonObject> getTeamsBoundaryData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId);

    /** Called from ScoreTickerLandingActivityKtV1.kt. */
    @GET("get-ticker-streaming-landing-data")
    Call<JsonObject> getTickerStreamingLandingData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("type") String type);

    /** Called from ScoreTickerThemeSelectionActivityKt.kt. */
    @GET("get-ticket-streaming-theme-data")
    Call<JsonObject> getTicketStreamingThemeData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from MiniTopPerformerProfileFragment.java. */
    @GET("get-top-performer-mini")
    Call<JsonObject> getTopPerformerMini(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("match_id") Integer matchId);

    /** Called from MiniTopPerformerProfileFragment.java. */
    @GET("get-top-performer-monthly-mini")
    Call<JsonObject> getTopPerformerMonthlyMini(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("country_id") Integer countryId, @Query("state_id") Integer stateId, @Query("city_id") Integer cityId, @Query("year") Integer year, @Query("week_month") Integer weekMonth, @Query("ball_type") String ballType, @Query("over_slot") String overSlot, @Query("player_id") Integer playerId);

    /** Called from MiniTopPerformerProfileFragment.java. */
    @GET("get-top-performer-weekly-mini")
    Call<JsonObject> getTopPerformerWeeklyMini(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("country_id") Integer countryId, @Query("state_id") Integer stateId, @Query("city_id") Integer cityId, @Query("year") Integer year, @Query("week_month") Integer weekMonth, @Query("ball_type") String ballType, @Query("over_slot") String overSlot, @Query("player_id") Integer playerId);

    /** Called from UpcomingMatchInsightsActivityKt.kt. */
    @GET("get-top-three-batsman")
    Call<JsonObject> getTopThreeBatsman(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from UpcomingMatchInsightsActivityKt.kt. */
    @GET("get-top-three-bowling")
    Call<JsonObject> getTopThreeBowling(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from TournamentFragment.java. */
    @GET("get-tournament")
    Call<JsonObject> getTournament(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_type") String matchType, @Query("city_name") String cityName, @Query("season") String season, @Query("team_filter") String teamFilter, @Query("match_inning") String matchInning, @Query("next_page") Long nextPage, @Query("datetime") Long datetime, @Query("saved_data_json") Boolean savedDataJson, @Query("p10") String p10);

    /** Called from ScoreBoardActivity.6.java. */
    @GET("get-tournament-add-sponsors-list")
    Call<JsonObject> getTournamentAddSponsorsList(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId, @Query("p3") Long p3);

    /** Called from ProPersonalizedTossInsightsFragmentKt.kt. */
    @GET("get-tournament-avg-score-insights")
    Call<JsonObject> getTournamentAvgScoreInsights(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("is_call_from_type_id") Integer isCallFromTypeId, @Query("p3") String p3);

    /** Called from TournamentHeroesChangeActivityKt.kt. */
    @GET("get-tournament-award-listing")
    Call<JsonObject> getTournamentAwardListing(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId);

    /** Called from PlayerWagonWheelActivityKt.kt. */
    @GET("get-tournament-batsman-wagon-wheel-data")
    Call<JsonObject> getTournamentBatsmanWagonWheelData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId, @Query("extra_ground_id") Integer extraGroundId, @Query("player_id") Integer playerId, @Query("match_id") Integer matchId, @Query("match_inning") Integer matchInning, @Query("filter_type") String filterType);

    /** Called from PlayerTypesOfWicketsActivityKt.kt. */
    @GET("get-tournament-bowler-types-of-wickets-data")
    Call<JsonObject> getTournamentBowlerTypesOfWicketsData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId, @Query("extra_ground_id") Integer extraGroundId, @Query("player_id") Integer playerId, @Query("match_id") Integer matchId, @Query("match_inning") Integer matchInning, @Query("filter_type") String filterType);

    /** Called from PlayerWagonWheelActivityKt.kt. */
    @GET("get-tournament-bowler-wagon-wheel-data")
    Call<JsonObject> getTournamentBowlerWagonWheelData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId, @Query("extra_ground_id") Integer extraGroundId, @Query("player_id") Integer playerId, @Query("match_id") Integer matchId, @Query("match_inning") Integer matchInning, @Query("filter_type") String filterType);

    /** Called from ExploreHomeActivityKt.kt, GlobalSearchActivityV1.kt, MyTeamsFragment.java. */
    @GET("get-tournament-by-scorer")
    Call<JsonObject> getTournamentByScorer(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from TournamentScorerActivityKt.kt. */
    @GET("get-tournament-detail")
    Call<JsonObject> getTournamentDetail(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId);

    /** Called from FilterCommonActivity.kt, MyCricketFragmentHome.java, TournamentActivity.java. */
    @GET("get-tournament-filter-data")
    Call<JsonObject> getTournamentFilterData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("type") Integer type, @Query("tab_type") String tabType, @Query("child_association_ids") String childAssociationIds);

    /** Called from SelectTournamentGalleryKt.kt. */
    @GET("get-tournament-gallery")
    Call<JsonObject> getTournamentGallery(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("gallery_type") String galleryType);

    /** Called from CityGroundSearchActivityKt.kt. */
    @GET("get-tournament-ground-data")
    Call<JsonObject> getTournamentGroundData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId, @Query("city_id") Integer cityId);

    /** Called from CalculateNRRActivityKt.kt. */
    @GET("get-tournament-group-standings-for-nrr")
    Call<JsonObject> getTournamentGroupStandingsForNrr(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId, @Query("selected_team_id") Integer selectedTeamId);

    /** Called from StandingsFragment.java, TournamentGroupsActivityKt.kt. */
    @GET("get-tournament-groups")
    Call<JsonObject> getTournamentGroups(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId);

    /** Called from TournamentHeroesFragment.java. */
    @GET("get-tournament-heroes")
    Call<JsonObject> getTournamentHeroes(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId, @Query("page") Long page, @Query("date_time") Long dateTime);

    /** Called from PlayerTypesOfWicketsActivityKt.kt. */
    @GET("get-tournament-highlights-types-of-wickets-data")
    Call<JsonObject> getTournamentHighlightsTypesOfWicketsData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("player_id") Integer playerId, @Query("overs") String overs, @Query("match_inning") Integer matchInning, @Query("card_type") String cardType);

    /** Called from TournamentInsightsFragmentKt.8.kt. */
    @GET("get-tournament-insights-data")
    Call<JsonObject> getTournamentInsightsData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId, @Query("ground_id") Integer groundId, @Query("filter_type") String filterType, @Query("filter_type3") String filterType3);

    /** Called from TournamentInsightsActivityKt.kt. */
    @GET("get-tournament-insights-filter-data")
    Call<JsonObject> getTournamentInsightsFilterData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId);

    /** Called from TournamentHeroesChangeActivityKt.kt. */
    @GET("get-tournament-leaderboard-heroes")
    Call<JsonObject> getTournamentLeaderboardHeroes(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId);

    /** Called from ListFragmentKt.kt. */
    @GET("get-tournament-list-by-organizer")
    Call<JsonObject> getTournamentListByOrganizer(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("service_id") Integer serviceId, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p5") Integer p5);

    /** Called from SelectTournamentForAddSponsorActivityKt.kt. */
    @GET("get-tournament-list-for-add-sponsor")
    Call<JsonObject> getTournamentListForAddSponsor(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from ShareMatchScheduleActivityKt.kt, TournamentMatchesFragment.java. */
    @GET("get-tournament-matches")
    Call<JsonObject> getTournamentMatches(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2, @Query("p3") Integer p3, @Query("p4") Integer p4, @Query("p5") Integer p5, @Query("tournament_id") Integer tournamentId, @Query("p7") String p7, @Query("p8") String p8, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p11") Integer p11, @Query("match_filter") String matchFilter, @Query("status_id") String statusId, @Query("p14") String p14);

    /** Called from TournamentMediaFragment.java. */
    @GET("get-tournament-media")
    Call<JsonObject> getTournamentMedia(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p5") Integer p5);

    /** Called from TournamentNewsFragment.java. */
    @GET("get-tournament-news")
    Call<JsonObject> getTournamentNews(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") String p2, @Query("tournament_id") Integer tournamentId, @Query("next_page") Long nextPage, @Query("page_no") Long pageNo);

    /** Called from TournamentOfficialsFragmentKt.kt. */
    @GET("get-tournament-officials")
    Call<JsonObject> getTournamentOfficials(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId, @Query("service_type") Integer serviceType, @Query("activity") String activity);

    /** Called from FilterFragment.java. */
    @GET("get-tournament-organizer-cities")
    Call<JsonObject> getTournamentOrganizerCities(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from TournamentOrganizersDetailsActivityKt.kt. */
    @GET("get-tournament-organizer-details")
    Call<JsonObject> getTournamentOrganizerDetails(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("ecosystem_id") Integer ecosystemId);

    /** Called from BookTournamentOrganizerFragment.java. */
    @GET("get-tournament-organizer-list")
    Call<JsonObject> getTournamentOrganizerList(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") String p2, @Query("sort_by") String sortBy, @Query("next_page") Long nextPage, @Query("datetime") Long datetime);

    /** Called from TournamentInsightsFragmentKt.4.kt. */
    @GET("get-tournament-overall-stat")
    Call<JsonObject> getTournamentOverallStat(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2, @Query("ground_id") String groundId, @Query("filter_type3") String filterType3);

    /** Called from AddGroupActivityKt.kt, MapRoundsGroupsActivityKt.kt, StandingsFragment.java. */
    @GET("get-tournament-round")
    Call<JsonObject> getTournamentRound(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId);

    /** Called from TournamentInsightsFragmentKt.4.kt. */
    @GET("get-tournament-scores")
    Call<JsonObject> getTournamentScores(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2, @Query("ground_id") String groundId, @Query("filter_type3") String filterType3);

    /** Called from TournamentSettingsActivityKt.kt. */
    @GET("get-tournament-scoring-settings")
    Call<JsonObject> getTournamentScoringSettings(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId);

    /** Called from AddTeamInTournamentOptionsActivityKt.kt, BlankStatVideoFragment.kt, SharePinFragment.kt. */
    @GET("get-tournament-share-pin")
    Call<JsonObject> getTournamentSharePin(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId, @Query("language") String language);

    /** Called from AddTournamentSponsorActivityKt.kt. */
    @GET("get-tournament-sponsor-form-data")
    Call<JsonObject> getTournamentSponsorFormData(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from SponsorsFragment.java. */
    @GET("get-tournament-sponsor-pricing-data")
    Call<JsonObject> getTournamentSponsorPricingData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("size") Integer size);

    /** Called from SponsorsFragment.java. */
    @GET("get-tournament-sponsor-viewer-count")
    Call<JsonObject> getTournamentSponsorViewerCount(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("sponsor_id") Integer sponsorId, @Query("p3") String p3, @Query("p4") Integer p4);

    /** Called from SponsorsFragment.java. */
    @GET("get-tournament-sponsors-data-by-tournament-id")
    Call<JsonObject> getTournamentSponsorsDataByTournamentId(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId);

    /** Called from StandingsFragment.java. */
    @GET("get-tournament-standings")
    Call<JsonObject> getTournamentStandings(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId);

    /** Called from AddGroupActivityKt.kt, MatchScheduleTypeSelectionDialogFragment.kt. */
    @GET("get-tournament-team")
    Call<JsonObject> getTournamentTeam(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId);

    /** Called from CalculateNRRActivityKt.kt, TournamentInsightsFragmentKt.4.kt. */
    @GET("get-tournament-teams")
    Call<JsonObject> getTournamentTeams(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId, @Query("page") Long page, @Query("since") Long since, @Query("p5") Integer p5);

    /** Called from TournamentInsightsFragmentKt.5.kt. */
    @GET("get-tournament-types-of-wicket-spin-pace")
    Call<JsonObject> getTournamentTypesOfWicketSpinPace(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2, @Query("ground_id") String groundId, @Query("filter_type3") String filterType3);

    /** Called from ProPersonalizedChartsFragmentKt.kt. */
    @GET("get-tournament-win-ratio-insights")
    Call<JsonObject> getTournamentWinRatioInsights(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("is_call_from_type_id") Integer isCallFromTypeId, @Query("p3") String p3);

    /** Called from StatesListFragment.java. */
    @GET("get-tournament-wise-stat")
    Call<JsonObject> getTournamentWiseStat(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId, @Query("selected_type") String selectedType, @Query("tournament_filter") String tournamentFilter);

    /** Called from GraphFragment.java. */
    @GET("get-type-of-runs-graph")
    Call<JsonObject> getTypeOfRunsGraph(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from PlayerMatchDetailFragment.8.kt. */
    @GET("get-types-of-runs-chart")
    Call<JsonObject> getTypesOfRunsChart(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("inning") Integer inning, @Query("player_id") Integer playerId);

    /** Called from PlayerWagonWheelActivityKt.kt. */
    @GET("get-upcoming-insights-batsman-wagon-wheel-data")
    Call<JsonObject> getUpcomingInsightsBatsmanWagonWheelData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("ball_type") String ballType, @Query("match_innigs") Integer matchInnigs);

    /** Called from PlayerTypesOfWicketsActivityKt.kt. */
    @GET("get-upcoming-insights-bowler-types-of-wickets-data")
    Call<JsonObject> getUpcomingInsightsBowlerTypesOfWicketsData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("ball_type") String ballType, @Query("match_innigs") Integer matchInnigs);

    /** Called from PlayerWagonWheelActivityKt.kt. */
    @GET("get-upcoming-insights-bowler-wagon-wheel-data")
    Call<JsonObject> getUpcomingInsightsBowlerWagonWheelData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("ball_type") String ballType, @Query("match_innigs") Integer matchInnigs);

    /** Called from StartMatchActivityNew.11.java. */
    @GET("get-upcoming-match-by-team")
    Call<JsonObject> getUpcomingMatchByTeam(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamID, @Query("team_id2") Integer teamID2);

    /** Called from UpcomingMatchInsightsActivityKt.kt. */
    @GET("get-upcoming-match-toss-insights")
    Call<JsonObject> getUpcomingMatchTossInsights(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from DevicesFragment.kt. */
    @GET("get-user-payment-details")
    Call<JsonObject> getUserPaymentDetails(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("user_id") Integer userId);

    /** Called from UserProfileActivityKt.kt. */
    @GET("get-user-profile")
    Call<JsonObject> getUserProfile(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId);

    /** Called from CricketStarPlayerInfoActivityKt.kt, ViewQRActivityKt.kt. */
    @GET("get-user-registration-details")
    Call<JsonObject> getUserRegistrationDetails(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2);

    /** Called from CricStarVideoUploadManager.java. */
    @POST("get-video-upload-url")
    Call<JsonObject> getVideoUploadUrl(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from PhotoOrVideoUploadManager.java. */
    @GET("get-video-upload-url")
    Call<JsonObject> getVideoUploadUrl(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("file_name") String fileName, @Query("mime_type") String mimeType, @Query("tournament_id") Integer tournamentId);

    /** Called from GraphFragment.java. */
    @GET("get-wagon-graph-data")
    Call<JsonObject> getWagonGraphData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from WatchHighlightFragment.kt. */
    @GET("get-watch-highlight")
    Call<JsonObject> getWatchHighlight(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p4") Integer p4);

    /** Called from WeeklyReportActivityKt.kt. */
    @GET("get-weekly-report-filter")
    Call<JsonObject> getWeeklyReportFilter(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from DailyTopPerformersFragmentKt.kt. */
    @GET("get-weekly-top-performers")
    Call<JsonObject> getWeeklyTopPerformers(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2, @Query("p3") Integer p3, @Query("p4") Integer p4, @Query("p5") Integer p5, @Query("week") Integer week, @Query("ball_type") String ballType, @Query("selected_over_slot") String selectedOverSlot, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from AssociationDetailActivity.java. */
    @GET("get-whitelabel-app-setting")
    Call<JsonObject> getWhitelabelAppSetting(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") Integer associationId, @Query("p3") Integer p3);

    /** Called from GraphFragment.java. */
    @GET("get-wickets-graph")
    Call<JsonObject> getWicketsGraph(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from PremiumFeatureActivity.kt. */
    @GET("get-your-app")
    Call<JsonObject> getYourApp(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("language_type") String languageType);

    /** Called from YourAppMediaChildFragmentKt.kt. */
    @GET("get-your-web-matches-media-album")
    Call<JsonObject> getYourWebMatchesMediaAlbum(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from YourAppMediaChildFragmentKt.kt. */
    @GET("get-your-web-static-content")
    Call<JsonObject> getYourWebStaticContent(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") Integer associationId, @Query("media_type") String mediaType, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from WriteReviewFragment.java, WriteReviewFromScorecardFragment.java. */
    @POST("give-rate")
    Call<JsonObject> giveRate(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body GiveRating rating);

    /** Called from RateMatchOfficialBottomSheetFragmentKt.kt. */
    @POST("give-rate-bulk")
    Call<JsonObject> giveRateBulk(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from GlobalSearchActivity.java. */
    @POST("global-search")
    Call<JsonObject> globalSearch(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("data") String data, @Query("type_id") String typeId, @Query("next_page") Long nextPage, @Query("datetime") Long datetime);

    /** Called from GlobalSearchFragmentV1Kt.2.kt. */
    @POST("global-search-all")
    Call<JsonObject> globalSearchAll(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("search_term") String searchTerm, @Query("search_type") String searchType, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from GlobalSearchActivity.java. */
    @POST("global-search-without-key-word")
    Call<JsonObject> globalSearchWithoutKeyWord(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("type_id") String typeId, @Query("next_page") Long nextPage, @Query("datetime") Long datetime);

    /** Called from RegisterGroundActivityKt.kt. */
    @POST("ground-registration")
    Call<JsonObject> groundRegistration(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body GroundRegistrationRequest groundRegistrationRequest);

    /** Called from ReferAndEarnActivityKt.kt. */
    @POST("make-refer-and-earn-market-post")
    Call<JsonObject> makeReferAndEarnMarketPost(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject paramObject);

    /** Called from ReferAndEarnActivityKt.kt. */
    @POST("make-refer-and-earn-pro")
    Call<JsonObject> makeReferAndEarnPro(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject paramObject);

    /** Called from MapRoundsGroupsActivityKt.kt. */
    @POST("map-rounds-groups-to-match")
    Call<JsonObject> mapRoundsGroupsToMatch(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from MarketPlacePostDetailActivity.kt. */
    @POST("mark-post-as-sold")
    Call<JsonObject> markPostAsSold(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject markSoldPostReq);

    /** Called from ActivityMarketSearchKt.kt. */
    @POST("market-search")
    Call<JsonObject> marketSearch(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") String p2, @Query("sub_category_id") Integer subCategoryId, @Query("page") Long page, @Query("date_time") Long dateTime);

    /** Called from StartMatchActivityNew.5.java. */
    @POST("match-pause")
    Call<JsonObject> matchPause(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body MatchPauseRequest request);

    /** Called from SplashActivity.java. */
    @GET("metadata-country")
    Call<JsonObject> metadataCountry(@Header("udid") String udid);

    /** Called from MetaDataIntentJobService.java, MetaDataIntentService.java, MobileVerificationActivity.kt. */
    @GET("metadata-new")
    Call<JsonObject> metadataNew(@Query("udid") String udid, @Query("next_page") Long nextPage, @Query("params") Long params, @Query("sync_date_time") Long syncDateTime, @Query("p4") Integer p4, @Query("country_code") String countryCode, @Query("state_id") Integer stateId);

    /** Called from VerificationActivity.java. */
    @POST("re-send-email-otp-without-user")
    Call<JsonObject> reSendEmailOtpWithoutUser(@Header("udid") String udid, @Body JsonObject jsonObject);

    /** Called from MobileVerificationActivity.kt. */
    @POST("re-send-mobile-otp-without-user")
    Call<JsonObject> reSendMobileOtpWithoutUser(@Header("udid") String udid, @Body JsonObject jsonObject);

    /** Called from NotificationFragmentKt.kt. */
    @POST("read-association-notification")
    Call<JsonObject> readAssociationNotification(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body ReadNotificationRequest request);

    /** Called from NotificationFragmentKt.kt. */
    @POST("read-notification")
    Call<JsonObject> readNotification(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body ReadNotificationRequest request);

    /** Called from ReferAndEarnActivityKt.kt. */
    @POST("refer-and-earn-details")
    Call<JsonObject> referAndEarnDetails(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("user_id") Integer userId);

    /** Called from ChallengesListFragmentKt.kt. */
    @POST("reject-challenge")
    Call<JsonObject> rejectChallenge(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("arrange_match_id") Integer arrangeMatchId);

    /** Called from MyAcademiesActivityKt.kt, MyGroundsActivityKt.kt. */
    @DELETE("remove-academy")
    Call<JsonObject> removeAcademy(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("coach_id") String coachId);

    /** Called from MeamberFragment.java. */
    @HTTP(method = "DELETE", path = "remove-club-player-from-team", hasBody = true)
    Call<JsonObject> removeClubPlayerFromTeam(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from CoachesActivityKt.kt. */
    @DELETE("remove-coach-from-academy")
    Call<JsonObject> removeCoachFromAcademy(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("coach_id") String coachId);

    /** Called from NewsFeedCommentActivity.java. */
    @DELETE("remove-comment-from-newsfeed")
    Call<JsonObject> removeCommentFromNewsfeed(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("id") String id);

    /** Called from NewsFeedFragment.5.java. */
    @HTTP(method = "DELETE", path = "remove-cricketer-you-may-know", hasBody = true)
    Call<JsonObject> removeCricketerYouMayKnow(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body PlayerIdRequest playerIdRequest);

    /** Called from MyAcademiesActivityKt.kt. */
    @DELETE("remove-ground")
    Call<JsonObject> removeGround(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("coach_id") String coachId);

    /** Called from TournamentGroupsActivityKt.kt. */
    @DELETE("remove-group-from-tournament")
    Call<JsonObject> removeGroupFromTournament(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("group_id") String groupId);

    /** Called from MyAcademiesActivityKt.kt. */
    @DELETE("remove-live-stream-provider")
    Call<JsonObject> removeLiveStreamProvider(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("live_stream_provider_id") String liveStreamProviderId);

    /** Called from ActivityPostListKt.kt, MarketPlacePostDetailActivity.kt, SellerProfileForBuyerActivityKt.kt. */
    @DELETE("remove-market-place-post")
    Call<JsonObject> removeMarketPlacePost(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("market_place_id") Integer marketPlaceId);

    /** Called from AddNewOfficialActivity.java, MatchOfficialSelectionActivity.java. */
    @DELETE("remove-match-official")
    Call<JsonObject> removeMatchOfficial(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("match_offical_id") Integer matchOfficalId);

    /** Called from AddNewOfficialActivity.java, TournamentOfficialsFragmentKt.kt. */
    @DELETE("remove-official-from-tournament")
    Call<JsonObject> removeOfficialFromTournament(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_official_id") Integer tournamentOfficialId);

    /** Called from MyAcademiesActivityKt.kt. */
    @DELETE("remove-other-service-provider")
    Call<JsonObject> removeOtherServiceProvider(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("service_provider_id") String serviceProviderId);

    /** Called from ServicesImagesActivityKt.kt. */
    @DELETE("remove-photo-from-academy")
    Call<JsonObject> removePhotoFromAcademy(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("media_id") String mediaId);

    /** Called from ServicesImagesActivityKt.kt. */
    @DELETE("remove-photo-from-ground")
    Call<JsonObject> removePhotoFromGround(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("media_id") String mediaId);

    /** Called from ActivityChooseImageKt.kt. */
    @DELETE("remove-photo-from-post")
    Call<JsonObject> removePhotoFromPost(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("media_id") String mediaId);

    /** Called from ServicesImagesActivityKt.kt. */
    @DELETE("remove-photo-from-shop")
    Call<JsonObject> removePhotoFromShop(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("media_id") String mediaId);

    /** Called from TeamPlayerFragment.java. */
    @DELETE("remove-player-from-playing-squad")
    Call<JsonObject> removePlayerFromPlayingSquad(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("team_id") Integer teamId, @Query("player_id") Integer playerId);

    /** Called from StartMatchActivityNew.3.java. */
    @DELETE("remove-playing-squad")
    Call<JsonObject> removePlayingSquad(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId);

    /** Called from DevicesFragment.kt, ProLandingScreenActivityKt.kt, UserProfileActivityKt.kt. */
    @DELETE("remove-registered-device")
    Call<JsonObject> removeRegisteredDevice(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tracker_id") Integer trackerId);

    /** Called from AddUpdateOtherServiceProviderActivityKt.kt. */
    @DELETE("remove-service-provider-media")
    Call<JsonObject> removeServiceProviderMedia(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("media_id") String mediaId);

    /** Called from MyAcademiesActivityKt.kt. */
    @DELETE("remove-shop")
    Call<JsonObject> removeShop(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("coach_id") String coachId);

    /** Called from TournamentHeroesChangeActivityKt.kt. */
    @HTTP(method = "DELETE", path = "remove-tournament-award", hasBody = true)
    Call<JsonObject> removeTournamentAward(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body UpdateTournamentAwardRequestKt p2);

    /** Called from ConnectionsActivityKt.kt. */
    @DELETE("remove-uploaded-contacts")
    Call<JsonObject> removeUploadedContacts(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from CricketStarVideoPreviewActivityKt.kt. */
    @DELETE("remove-user-video-data")
    Call<JsonObject> removeUserVideoData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2, @Query("playing_role") String playingRole);

    /** Called from DeleteReasonBottomSheetFragmentKt.kt. */
    @POST("report-chat-user")
    Call<JsonObject> reportChatUser(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from NewsFeedCommentActivity.java. */
    @POST("report-comment-newsfeed")
    Call<JsonObject> reportCommentNewsfeed(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("id") String id);

    /** Called from DeleteReasonBottomSheetFragmentKt.kt, MatchesMyMatchesFragment.java, ScoreBoardActivity.3.java. */
    @POST("report-match-fake")
    Call<JsonObject> reportMatchFake(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from EditUserProfileActivityKt.kt, SignInWithPinActivity.java, VerificationActivity.java. */
    @POST("resend-otp")
    Call<JsonObject> resendOtp(@Header("udid") String udid, @Body ResendOtpRequest resendOtpRequest);

    /** Called from EditUserProfileActivityKt.kt, SignInWithPinActivity.java, VerificationDialogFragment.java. */
    @POST("resend-otp-via-email")
    Call<JsonObject> resendOtpViaEmail(@Header("udid") String udid, @Body ResendOtpRequest resendOtpRequest);

    /** Called from TournamentOnboardingActivityKt.kt. */
    @POST("save-choose-your-role")
    Call<JsonObject> saveChooseYourRole(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject request);

    /** Called from PhotoOrVideoUploadManager.java. */
    @Multipart
    @POST("save-video-upload-data")
    Call<JsonObject> saveVideoUploadData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Query("tournament_id") Integer tournamentId, @Part("thumb") RequestBody thumb, @Part("orientation") RequestBody orientation, @Part("mime_type") RequestBody mimeType, @Part MultipartBody.Part imagePart);

    /** Called from SearchLiveStreamerActivity.kt. */
    @GET("search-association-match-officials")
    Call<JsonObject> searchAssociationMatchOfficials(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") Integer associationId, @Query("p3") Integer p3, @Query("player_dependency") String playerDependency, @Query("search_key") String searchKey, @Query("p6") String p6, @Query("p7") String p7, @Query("p8") Integer p8);

    /** Called from GroundListingActivityKt.kt. */
    @GET("search-grounds")
    Call<JsonObject> searchGrounds(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") Integer associationId, @Query("p3") String p3, @Query("next_page") Long nextPage, @Query("datetime") Long datetime);

    /** Called from SearchLiveStreamerActivity.kt. */
    @GET("search-match-officials")
    Call<JsonObject> searchMatchOfficials(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2, @Query("player_dependency") String playerDependency, @Query("search_key") String searchKey, @Query("p5") String p5, @Query("p6") String p6, @Query("p7") Integer p7);

    /** Called from SearchActivity.java. */
    @GET("search-player-association")
    Call<JsonObject> searchPlayerAssociation(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") String associationId, @Query("player_query") String playerQuery, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p6") Integer p6);

    /** Called from NewsFeedCommentActivity.java. */
    @GET("search-player-for-tag")
    Call<JsonObject> searchPlayerForTag(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("query") String query);

    /** Called from SearchActivity.java. */
    @GET("search-team-association")
    Call<JsonObject> searchTeamAssociation(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("association_id") String associationId, @Query("team_query") String teamQuery, @Query("page") Long page, @Query("datetime") Long datetime, @Query("p6") Integer p6);

    /** Called from TournamentAddMoreAwardsActivityKt.kt. */
    @GET("search-tournament-players")
    Call<JsonObject> searchTournamentPlayers(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId, @Query("text") String text, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from TeamDetailProfileActivity.java: team_id challenges team_id2 (as check-is-challenge-active names them). */
    @POST("send-challenge")
    Call<JsonObject> sendChallenge(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamId, @Query("team_id2") Integer teamId2);

    /** Called from ChatActivity.kt. */
    @POST("send-chat-notification")
    Call<JsonObject> sendChatNotification(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject body);

    /** Called from CricPayExpensesActivityKt.kt. */
    @POST("send-expense-notification")
    Call<JsonObject> sendExpenseNotification(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject json);

    /** Called from MobileVerificationActivity.kt. */
    @POST("send-mobile-otp-without-user")
    Call<JsonObject> sendMobileOtpWithoutUser(@Header("udid") String udid, @Body JsonObject jsonObject);

    /** Called from SettleExpenseUserSelectionActivityKt.kt. */
    @POST("send-multiple-messages")
    Call<JsonObject> sendMultipleMessages(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject messageArray);

    /** Called from AddPlayerVerificationFragment.java. */
    @POST("send-otpto-player")
    Call<JsonObject> sendOTPToPlayer(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body SigninRequest signinRequest);

    /** Called from ChatActivity.kt. */
    @POST("send-smsto-unverified-user")
    Call<JsonObject> sendSMSToUnverifiedUser(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId);

    /** Called from BookCoachFragment.java, BookCommentatorFragment.java, BookGroundDetailActivity.kt. */
    @POST("services-contact-log")
    Call<JsonObject> servicesContactLog(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body ServicesContactLogRequest servicesContactLogRequest);

    /** Called from ScoreBoardActivity.2.java, ScoreBoardActivity.java, SponsorDialogFragment.java. */
    @POST("set-ad-sponsor-impression")
    Call<JsonObject> setAdSponsorImpression(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from ProLandingScreenActivityKt.kt. */
    @POST("set-insights-review-feedback-data")
    Call<JsonObject> setInsightsReviewFeedbackData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject request);

    /** Called from AssociationToursFragment.java, MatchesFragment.java, MatchesFragmentHomeChild.java. */
    @POST("set-listing-sponsor-impression")
    Call<JsonObject> setListingSponsorImpression(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from BookStreamProviderFragment.java. */
    @POST("set-live-stream-provider-view-click")
    Call<JsonObject> setLiveStreamProviderViewClick(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from MarketBrandDetailsActivityKt.kt, MarketPlaceFragmentKt.kt, StoryMarketMediaActivityKt.kt. */
    @POST("set-market-place-click-view")
    Call<JsonObject> setMarketPlaceClickView(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from ActivityMarketSearchKt.kt, ActivityPostListKt.kt, GlobalSearchFragmentV1Kt.9.kt. */
    @POST("set-market-place-feed-book-mark")
    Call<JsonObject> setMarketPlaceFeedBookMark(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("id") String id, @Query("p3") String p3);

    /** Called from ActivityMarketSearchKt.kt, GlobalSearchFragmentV1Kt.9.kt, MarketBrandDetailsActivityKt.kt. */
    @POST("set-market-place-feed-like")
    Call<JsonObject> setMarketPlaceFeedLike(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("id") String id, @Query("p3") String p3);

    /** Called from StartMatchActivityNew.5.java. */
    @POST("set-match-end")
    Call<JsonObject> setMatchEnd(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body SetMatchEndRequest request);

    /** Called from MatchOfficialSelectionActivity.java. */
    @POST("set-match-official")
    Call<JsonObject> setMatchOfficial(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body SetMatchOfficialRequest request);

    /** Called from MatchSettingsActivityKt.kt, StartMatchActivityNew.5.java, WagonwheelOptionsDialogFragmentKt.kt. */
    @POST("set-match-scoring-settings")
    Call<JsonObject> setMatchScoringSettings(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("match_id") Integer matchId, @Body JsonObject asJsonObject);

    /** Called from HowToUseScoreTickerActivityKt.kt. */
    @POST("set-match-social-media-streaming-url")
    Call<JsonObject> setMatchSocialMediaStreamingURL(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject params);

    /** Called from NewsFeedDetailActivity.4.java, NewsFeedFragment.5.java. */
    @POST("set-news-feed-bookmark")
    Call<JsonObject> setNewsFeedBookmark(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("id") String id, @Query("key") String key);

    /** Called from NewsFeedCommentActivity.java. */
    @POST("set-news-feed-comment-like")
    Call<JsonObject> setNewsFeedCommentLike(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("id") String id, @Query("reaction_type") String reactionType);

    /** Called from NewsFeedDetailActivity.4.java, NewsFeedFragment.5.java. */
    @POST("set-news-feed-like")
    Call<JsonObject> setNewsFeedLike(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("id") String id, @Query("reaction") String reaction);

    /** Called from NewsFeedFragment.5.java. */
    @POST("set-newsfeed-click-view")
    Call<JsonObject> setNewsfeedClickView(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonArray arrayParams);

    /** Called from OtherServiceProviderDetailsActivityKt.kt, OtherServiceProviderFragment.java. */
    @POST("set-other-service-provider-view-click")
    Call<JsonObject> setOtherServiceProviderViewClick(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject requestObject);

    /** Called from DeleteReasonBottomSheetFragmentKt.kt. */
    @POST("set-reason-for-not-creating-match")
    Call<JsonObject> setReasonForNotCreatingMatch(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from DeleteReasonBottomSheetFragmentKt.kt. */
    @POST("set-reason-for-not-registering-tournament")
    Call<JsonObject> setReasonForNotRegisteringTournament(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from StoryCommonActivityKt.kt, StoryCommonFragmentKt.kt, StoryMatchResultActivityKt.kt. */
    @POST("set-save-unsave")
    Call<JsonObject> setSaveUnsave(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("story_id") String storyId, @Query("p3") String p3);

    /** Called from ShotsPlayerActivity.kt. */
    @POST("set-shot-video-like-share-view")
    Call<JsonObject> setShotVideoLikeShareView(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("s") String s, @Query("type") Integer type);

    /** Called from NewsFeedDetailActivity.4.java, NewsFeedFragment.6.java. */
    @POST("set-sponsored-newsfeed-click-view")
    Call<JsonObject> setSponsoredNewsfeedClickView(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from StoryGeneralCardFragmentKt.kt. */
    @POST("set-story-impression")
    Call<JsonObject> setStoryImpression(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonParam);

    /** Called from AssociationToursFragment.java, GlobalSearchActivity.java, GlobalSearchFragment.java. */
    @POST("set-tournament-as-favorite")
    Call<JsonObject> setTournamentAsFavorite(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body SetTournametAsFavoriteRequest request);

    /** Called from TournamentInterestedFragment.java. */
    @POST("set-tournament-as-interested")
    Call<JsonObject> setTournamentAsInterested(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body TournamentInterest tournamentInterest);

    /** Called from TournamentHeroesChangeActivityKt.kt. */
    @POST("set-tournament-award")
    Call<JsonObject> setTournamentAward(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonArray request);

    /** Called from TournamentHeroesChangeActivityKt.kt. */
    @POST("set-tournament-heroes")
    Call<JsonObject> setTournamentHeroes(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body SetTournamentHeroRequest request);

    /** Called from TournamentOfficialsFragmentKt.kt. */
    @POST("set-tournament-match-official")
    Call<JsonObject> setTournamentMatchOfficial(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from TournamentSettingsActivityKt.kt. */
    @POST("set-tournament-scoring-settings")
    Call<JsonObject> setTournamentScoringSettings(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("tournament_id") Integer tournamentId, @Body JsonObject jsonObject);

    /** Called from ResetPinActivity.java. */
    @POST("set-user-pin")
    Call<JsonObject> setUserPin(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body SigninPinRequest objRequest);

    /** Called from RateNorvirexFragment.java. */
    @POST("set-user-ratting-for-app")
    Call<JsonObject> setUserRattingForApp(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("rating") String rating, @Query("p3") String p3);

    /** Called from WhatsAppPermissionDialogFragment.kt. */
    @POST("set-user-whatsapp-permission")
    Call<JsonObject> setUserWhatsappPermission(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from SettleExpenseActivityKt.kt. */
    @POST("settle-expense")
    Call<JsonObject> settleExpense(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject request);

    /** Called from RegisterShopActivityKt.kt. */
    @POST("shop-registration")
    Call<JsonObject> shopRegistration(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body ShopRegistrationRequest shopRegistrationRequest);

    /** Called from MobileVerificationActivity.kt. */
    @POST("sign-in-user-with-email")
    Call<JsonObject> signInUserWithEmail(@Header("udid") String udid, @Body JsonObject jsonObject);

    /** Called from UserProfileActivityKt.kt. */
    @POST("sign-out")
    Call<JsonObject> signOut(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from UserProfileActivityKt.kt. */
    @POST("sign-out-all-devices")
    Call<JsonObject> signOutAllDevices(@Header("udid") String udid, @Header("Authorization") String accessToken);

    /** Called from SignUpActivity.java, VerificationActivity.java. */
    @POST("signin")
    Call<JsonObject> signin(@Header("udid") String udid, @Body SigninRequest signinRequest);

    /** Called from VerificationActivity.java. */
    @POST("signin-truecaller")
    Call<JsonObject> signinTruecaller(@Header("udid") String udid, @Body TrueProfile profile);

    /** Called from SignInWithPinActivity.java. */
    @POST("signin-with-pin")
    Call<JsonObject> signinWithPin(@Header("udid") String udid, @Body SigninPinRequest signRequest);

    /** Called from SignInWithPinActivity.java. */
    @POST("signin-with-pin-email")
    Call<JsonObject> signinWithPinEmail(@Header("udid") String udid, @Body SigninPinRequest signRequest);

    /** Called from HowToUseScoreTickerActivityKt.kt. */
    @POST("start-ticker-streaming")
    Call<JsonObject> startTickerStreaming(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject params);

    /** Called from ScoreBoardActivity.8.java. */
    @POST("submit-bonus-point")
    Call<JsonObject> submitBonusPoint(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject params);

    /** Called from PowerPlaySelectionActivity.kt, StartMatchActivityNew.6.java. */
    @POST("submit-power-play-data-new")
    Call<JsonObject> submitPowerPlayDataNew(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject data);

    /** Called from DeleteReasonBottomSheetFragmentKt.kt. */
    @POST("submit-pro-suvey-data")
    Call<JsonObject> submitProSuveyData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from NewsFeedDetailActivity.5.java, NewsFeedFragment.7.java, PollActivity.java. */
    @POST("submit-quiz-data")
    Call<JsonObject> submitQuizData(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject myCustomFieldsObject);

    /** Called from SyncIntentService.java, SyncJobIntentService.java. */
    @POST("sync-scoring")
    Call<JsonObject> syncScoring(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonRequest);

    /** Called from ScoreboardEditActivityKt.5.kt. */
    @POST("sync-scoring-after-edit")
    Call<JsonObject> syncScoringAfterEdit(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from ChatActivity.kt, ChatUserListFragment.kt. */
    @POST("un-block-user")
    Call<JsonObject> unBlockUser(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerID);

    /** Called from ContactsFollowFragmentKt.kt, FollowsListFragment.java, MiniPlayerProfileFragment.java. */
    @POST("un-follow-player")
    Call<JsonObject> unFollowPlayer(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body PlayerIdRequest playerIdRequest);

    /** Called from ExpenseDetailsActivityKt.kt. */
    @POST("unsettle-expense")
    Call<JsonObject> unsettleExpense(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer p2, @Query("expense_id") Integer expenseId);

    /** Called from RegisterAcademyActivityKt.kt. */
    @PUT("update-academy-detail")
    Call<JsonObject> updateAcademyDetail(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body AcademyRegistrationRequest request);

    /** Called from NotificationSettingsActivityKt.kt. */
    @PUT("update-association-notification-pref")
    Call<JsonObject> updateAssociationNotificationPref(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject buildAssociationRequest);

    /** Called from ServicesImagesActivityKt.kt. */
    @PUT("update-eco-system-for-publish")
    Call<JsonObject> updateEcoSystemForPublish(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("academy_id") Integer academyId, @Query("service_type") String serviceType);

    /** Called from RegisterGroundActivityKt.kt. */
    @PUT("update-ground-detail")
    Call<JsonObject> updateGroundDetail(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body GroundRegistrationRequest groundRegistrationRequest);

    /** Called from LookingForPostActivity.kt. */
    @PUT("update-looking-for-post")
    Call<JsonObject> updateLookingForPost(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from ActivityAddPostDetailsKt.kt, ActivityBuyersContactKt.kt, ActivityChooseLocationKt.kt. */
    @PUT("update-market-place-post")
    Call<JsonObject> updateMarketPlacePost(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body AddMarketPlaceDateRequestKt addMarketPlaceDateRequestKt);

    /** Called from StartMatchActivityNew.9.java. */
    @PUT("update-match")
    Call<JsonObject> updateMatch(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body CreateMatchRequest request);

    /** Called from HeroesFragmentChild.java. */
    @PUT("update-match-heroes")
    Call<JsonObject> updateMatchHeroes(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body UpdateNorviRexRequest updateNorviRexRequest);

    /** Called from ScoreboardEditActivityKt.8.kt. */
    @PUT("update-match-info-from-edit-scorecard")
    Call<JsonObject> updateMatchInfoFromEditScorecard(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject input);

    /** Called from NotificationSettingsActivityKt.kt. */
    @PUT("update-notification-for-user")
    Call<JsonObject> updateNotificationForUser(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject buildNotificationRequest);

    /** Called from WriteReviewFragment.java, WriteReviewFromScorecardFragment.java. */
    @PUT("update-rating")
    Call<JsonObject> updateRating(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("rating_id") Integer ratingId, @Query("ecosystem_type") Object ecosystemType, @Body JsonObject params);

    /** Called from RegisterShopActivityKt.kt. */
    @PUT("update-shop-detail")
    Call<JsonObject> updateShopDetail(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body ShopRegistrationRequest shopRegistrationRequest);

    /** Called from TossActivity.java. */
    @PUT("update-toss-details")
    Call<JsonObject> updateTossDetails(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body UpdateTossDetailsRequest updateTossRequest);

    /** Called from TournamentAddMoreAwardsActivityKt.kt. */
    @PUT("update-tournament-award")
    Call<JsonObject> updateTournamentAward(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body UpdateTournamentAwardRequestKt obj);

    /** Called from AddCommentatorActivityKt.kt, AddScorerActivityKt.kt. */
    @PUT("update-umpire")
    Call<JsonObject> updateUmpire(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body AddUmpireRequest addUmpireRequest);

    /** Called from EditPlayerProfileActivity.java. */
    @POST("update-player-profile")
    Call<JsonObject> updatePlayerProfile(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject body);

    /** Called from EditPlayerProfileViaNationalIdActivity.java. */
    @POST("update-player-profile-via-national-id")
    Call<JsonObject> updatePlayerProfileViaNationalId(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject body);

    /** Called from EditTeamProfileActivity.java. */
    @POST("update-team-profile")
    Call<JsonObject> updateTeamProfile(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject body);

    /** Called from BattingStyleFragment.java, BowlingStyleFragment.java, EditUserProfileActivityKt.kt. */
    @PUT("update-user-profile")
    Call<JsonObject> updateUserProfile(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body UpdateProfileRequest updateUserProfile);

    /** Called from ConnectionsActivityKt.kt. */
    @POST("upload-contacts")
    Call<JsonObject> uploadContacts(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body UploadContactRequest uploadContactRequest);

    /** Called from CricStarVideoUploadManager.java, CricketStarPlayerInfoActivityKt.kt. */
    @Multipart
    @POST("upload-media")
    Call<JsonObject> uploadMedia(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("cricket_star_id") Integer cricketStarId, @Query("cricket_star_id2") Integer cricketStarId2, @Part("media_type") RequestBody mediaType, @Part MultipartBody.Part body);

    /** Called from AddLiveStreamProviderActivityKt.kt, AddTournamentSponsorActivityKt.kt, AddUpdateOtherServiceProviderActivityKt.kt. */
    @Multipart
    @POST("upload-media")
    Call<JsonObject> uploadMedia(@Header("udid") String udid, @Header("Authorization") String accessToken, @Part MultipartBody.Part fileBody, @Part MultipartBody.Part strMediaType, @Query("owner_id") Integer ownerId, @Query("provider_id") Integer providerId, @Query("p6") String p6, @Query("p7") String p7, @Query("tournament_id") Integer tournamentId, @Query("sponsor_id") Integer sponsorId);

    /** Called from ActivityAddPostDetailsKt.kt, ActivityBuyersContactKt.kt, ActivityChooseLocationKt.kt. */
    @Multipart
    @POST("upload-media")
    Call<JsonObject> uploadMedia(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("user_id") Integer userId, @Query("team_id") Integer teamID, @Query("match_id") Integer matchId, @Query("tournament_id") Integer tournamentId, @Part MultipartBody.Part media, @Query("service_id") Integer serviceId, @Query("academy_id") Integer academyId, @Query("ground_id") Integer groundId, @Query("shop_id") Integer shopId, @Query("c") Integer c, @Query("p12") String p12, @Query("p13") String p13, @Part MultipartBody.Part vData);

    /** Called from ProLandingScreenActivityKt.kt. */
    @Multipart
    @POST("upload-media")
    Call<JsonObject> uploadMedia(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("player_id") Integer playerId, @Query("p3") String p3, @Query("p4") String p4, @Query("p5") String p5, @Query("p6") String p6, @Query("p7") String p7, @Query("p8") String p8, @Query("p9") String p9, @Query("p10") String p10, @Query("p11") String p11, @Query("p12") String p12, @Query("p13") String p13, @Query("p14") String p14, @Part MultipartBody.Part profile);

    /** Called from VerificationActivity.java. */
    @POST("verify-email-otp-without-user")
    Call<JsonObject> verifyEMailOtpWithoutUser(@Header("udid") String udid, @Body JsonObject jsonObject);

    /** Called from MobileVerificationActivity.kt. */
    @POST("verify-mobile-otp-without-user")
    Call<JsonObject> verifyMobileOtpWithoutUser(@Header("udid") String udid, @Body JsonObject jsonObject);

    /** Called from VerificationActivity.java, VerificationDialogFragment.java. */
    @POST("verify-otp")
    Call<JsonObject> verifyOtp(@Header("udid") String udid, @Header("encrypted-udid") String udid2, @Body JsonObject object);

    /** Called from VerificationActivity.java. */
    @POST("verify-otp-for-add-number")
    Call<JsonObject> verifyOtpForAddNumber(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject requestObject);

    /** Called from VerificationDialogFragment.java. */
    @POST("verify-otp-via-email")
    Call<JsonObject> verifyOtpViaEmail(@Header("udid") String udid, @Body VerifyOtpRequest verifyOtpRequest);

    /** Called from VerifyAddTeamPinFragmentKt.kt. */
    @POST("verify-tournament-pin")
    Call<JsonObject> verifyTournamentPin(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject params);

    /** Called from VerificationActivity.java. */
    @POST("verify-user-email-otp")
    Call<JsonObject> verifyUserEmailOtp(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from VerificationActivity.java. */
    @POST("verify-user-otp")
    Call<JsonObject> verifyUserOtp(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body VerifyOtpRequest request);

    /** Called from QuizPollListFragmentKt.kt. */
    @GET("get-quiz-poll-list")
    Call<JsonObject> getQuizPollList(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("type") String type, @Query("filter_type") String filterType, @Query("next_page") Long nextPage, @Query("datetime") Long datetime);

    /** Called from MyLookingForPostListActivityKt.kt. */
    @GET("get-my-looking-for-posts")
    Call<JsonObject> getMyLookingForPosts(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("next_page") Long nextPage, @Query("date_time") Long dateTime, @Query("page_size") Integer pageSize);

    /** Called from TeamAwardsFragmentKt.kt. */
    @GET("get-team-awards")
    Call<JsonObject> getTeamAwards(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("team_id") Integer teamId, @Query("page") Long page, @Query("datetime") Long datetime);

    /** Called from TournamentRegistrationActivity.kt. */
    @POST("tournament-registration")
    Call<JsonObject> tournamentRegistration(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from AddCoachActivityKt.kt. */
    @POST("add-update-academy-coach")
    Call<JsonObject> addUpdateAcademyCoach(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from UpdateOrganiserActivityKt.kt. */
    @PUT("update-tournament-organizer")
    Call<JsonObject> updateTournamentOrganizer(@Header("udid") String udid, @Header("Authorization") String accessToken, @Body JsonObject jsonObject);

    /** Called from RangeWiseSlotDetailsActivityKt.kt. */
    @GET("get-range-wise-slot-details")
    Call<JsonObject> getRangeWiseSlotDetails(@Header("udid") String udid, @Header("Authorization") String accessToken, @Query("p2") Integer groundId, @Query("slot_config_id") Integer slotConfigId);
}

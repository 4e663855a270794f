package com.norvirex.norvirex.newsfeed;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.interfaces.OnSearchListener;
import com.norvirex.android.reaction.ReactionPopup;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.CustomLayoutManager;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.PinFragment;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;
import com.norvirex.norvirex.matches.ResumeLiveScore;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.QuizModel;
import com.norvirex.norvirex.model.QuizQuestion;
import com.norvirex.norvirex.model.TournamentWinner;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;
import com.norvirex.norvirex.quiz.PollAnswersAdapter;
import com.norvirex.norvirex.quiz.QuizActivity;
import com.norvirex.norvirex.user.ConnectionsActivityKt;
import com.norvirex.norvirex.user.UserProfileActivityKt;
import com.orhanobut.logger.Logger;
import com.volokh.danylo.visibility_utils.items.ListItem;

import kotlin.jvm.functions.Function1;
import xyz.doikki.videoplayer.player.VideoView;

public class NewsFeedFragment extends PinFragment implements OnSearchListener, SwipeRefreshLayout.OnRefreshListener,
        ResumeLiveScore, BaseQuickAdapter.RequestLoadMoreListener, NewsFeedAdapter.NewsfeedItemClickListener,
        FeedItemListener, ListItem {

    public View centerCardView;
    public MainNewsFeed selectedFeed;
    public String searchQuery;
    public int clickedPosition;
    public CustomLayoutManager layoutManager;
    @BindView(com.norvirex.andhra.R.id.rvDashboard)
    RecyclerView recyclerViewNewsFeed;
    public int currentPosition;
    public int lastItemCount;
    public NewsFeedAdapter newsFeedAdapter;
    public boolean isLoadingMore;
    public boolean isWhatsAppShare;
    public int pageIndex;
    public boolean isAutoPlayEnabled;
    public String filterType;
    public int pageNumber;
    public int pageSize;
    public String pendingTitle;
    public boolean cameraGranted;
    public int congratsType;
    public String feedCategory;
    protected VideoView mVideoView;


    @Override
    public void onItemChildClick(final View view, MainNewsFeed newsFeed, int position) {

        // Every branch below reads or looks up views through the adapter, so nothing is done until
        // it exists.
        if (newsFeedAdapter == null) {
            return;
        }

        // clickedPosition and selectedFeed are kept on the fragment so later callbacks, such as
        // results from launched screens, can tell which card was acted on.
        clickedPosition = position;
        selectedFeed = newsFeed;
        switch (view.getId()) {
            case com.norvirex.norvirex.R.id.btnVoteShare:
                if (NorviRex.getApp().isGuestUser()) {
                    Utils.openGusetUserPopup(getActivity());
                    return;
                }
                // A poll with getIsApplied() == 1 has already been answered, so the button opens
                // the poll list instead of submitting again.
                QuizModel quizModel = newsFeed.getPollNew();
                if (quizModel.getIsApplied() == 1) {
                    Intent intent = new Intent(getActivity(), AllQuizPollActivityKt.class);
                    intent.putExtra("extra_is_quiz", false);
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                    return;
                } else {
                    // The answer list is read from the card's view at this adapter position. If
                    // that view is not bound, the cast result is null and getAdapter() is called
                    // on it.
                    RecyclerView rvPollAnswers = (RecyclerView) newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, position, com.norvirex.norvirex.R.id.recycleAnswersResult);
                    PollAnswersAdapter answerAdapter = (PollAnswersAdapter) rvPollAnswers.getAdapter();
                    // selectedPos == -1 means no answer has been chosen, so an error bar is shown
                    // and nothing is submitted.
                    if (answerAdapter != null && answerAdapter.selectedPos == -1) {
                        CommonUtilsKt.showBottomErrorBar(getActivity(), getString(com.norvirex.norvirex.R.string.error_select_answer_poll));
                        return;
                    } else if (answerAdapter != null) {
                        // Only the first question of the poll is used. The chosen answer is marked
                        // answered before the submit, so the local model already shows the vote.
                        QuizQuestion question = quizModel.getListQuestions().get(0);
                        question.getListAnswers().get(answerAdapter.selectedPos).setIsAnswered(1);
                        submitPollAnswer(quizModel, position, newsFeed);
                    }
                }
                break;
            case com.norvirex.norvirex.R.id.imgMuteUnMute: {
                // The mute state is global on the app object. It is toggled first, and then the
                // icon and the player are both set from the new value so the two stay in step.
                NorviRex.getApp().isVideoMute = !NorviRex.getApp().isVideoMute;
                ((AppCompatImageView) view).setImageResource(NorviRex.getApp().isVideoMute ? com.norvirex.norvirex.R.drawable.ic_mute_icon : com.norvirex.norvirex.R.drawable.ic_unmute_icon);
                mVideoView.setMute(NorviRex.getApp().isVideoMute);
                break;
            }

            case com.norvirex.norvirex.R.id.layComment:
                // No break here, so a tap on the comment row plays the scale animation on its
                // label and then runs the same comment-opening code as tvComments and viewComment.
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
                    // The keyboard-hide flag is true only when tvComments was tapped. Taps on
                    // layComment or viewComment pass false.
                    intent.putExtra(AppConstants.EXTRA_HIDE_KEYBOARD, view.getId() == com.norvirex.norvirex.R.id.tvComments);
                    // Request code 6 lets the result from the comment screen be matched back to
                    // this card.
                    startActivityForResult(intent, 6);
                    Utils.activityChangeAnimationBottom(getActivity(), true);
                }
                break;
            case com.norvirex.andhra.R.id.ivFullScreen:
                Intent intent = new Intent(getActivity(), VideoYouTubePlayerActivity.class);
                // Only item types 13 and 16 add a video id. Any other type opens the player with
                // just the feed object.
                switch (newsFeed.getItemType()) {
                    case 13:
                        intent.putExtra("extra_video_id", newsFeed.getCricketTips().getVideoId());
                        // The resume time is the player's current time when it is above zero, sent
                        // as a string. Otherwise it is the feed's preset seek value. For example,
                        // a current time of 42 sends "42", and a current time of 0 sends
                        // getSeekToTime().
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
                        // The pro promo opens only for a positive type id. A zero or negative id
                        // does nothing.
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

                // The action is "unlike" when the feed already carries a reaction, and "like"
                // otherwise, so one tap toggles the state.
                setFeedReaction(newsFeed, position, view, Utils.isFeedReacted(newsFeed) ? "unlike" : "like");
                // currentPosition here counts reactions given, not a list position. Together with
                // lastItemCount, which counts shares, it sets the rating flag and asks for the
                // rating prompt once both reach 2. For example, two likes and one share do
                // nothing, and a second share then triggers the prompt.
                currentPosition = currentPosition + 1;
                if (currentPosition >= 2 && lastItemCount >= 2) {
                    PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, true);
                    checkRatingPrompt();
                }
                break;
            }

            case com.norvirex.norvirex.R.id.layLikes:
                Logger.d("newsFeed.getTotalReaction() " + newsFeed.getTotalReaction());
                // The reaction list opens only when the card has at least one reaction.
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
                // Returns instead of breaking. This has the same effect here, since nothing
                // follows the switch.
                return;
            }

            case com.norvirex.norvirex.R.id.layShare:
                // isWhatsAppShare is reset before building the link so the share path can tell a
                // normal share from a status share, which sets it to true.
                isWhatsAppShare = false;
                logFeedCardAction("Share", newsFeed);

                // searchQuery is cleared first so an item type with no case below shares an empty
                // link rather than the link of the last card.
                searchQuery = "";

                // For types 26 and 27 the view-tournament button is hidden before the card view is
                // captured, so it does not appear in the shared image. It is not made visible
                // again here.
                if ((newsFeed.getItemType() == 26
                        || newsFeed.getItemType() == 27) && newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, position, com.norvirex.norvirex.R.id.btnViewTournament) != null) {
                    newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, position, com.norvirex.norvirex.R.id.btnViewTournament).setVisibility(View.GONE);
                }

                centerCardView = newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, position, com.norvirex.norvirex.R.id.layCenterCard);

                // filterType takes the card title text when that view is bound, and otherwise
                // keeps its previous value.
                TextView tvTitle = (TextView) newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, position, com.norvirex.andhra.R.id.tvTitle);
                if (tvTitle != null) {
                    filterType = tvTitle.getText().toString();
                }

                // Nothing is shared when the centre card view is not bound at this position, for
                // example when it is scrolled off screen.
                if (centerCardView != null) {
                    Utils.clickViewScalAnimation(getActivity(), view.findViewById(com.norvirex.andhra.R.id.tvShare));
                    switch (newsFeed.getItemType()) {
                        case 1: {
                            // An empty tournament name becomes "individual" so the link path never
                            // has an empty segment.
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
                            // Past matches with a valid result link to the scorecard. Otherwise
                            // they link to match detail, built from team names, team ids and the
                            // match id.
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
                            // congratsType picks the highlight colour stored in feedCategory. For
                            // a type with no branch, feedCategory keeps its earlier value.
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
                            congratsType = newsFeed.getTournamentAwards().get(0).getType();
                            // In tournament awards, type 5 uses the colour sent with the award
                            // rather than a fixed one.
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
                            // A null tournament name is replaced with "t" so the link still has
                            // its name segment.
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
                            // International news uses the localized international label as the
                            // city part of the link. Other news uses the news item's city.
                            String cityName = newsFeed.getSubType().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.news_international)) ? getString(com.norvirex.norvirex.R.string.news_international) : newsFeed.getNews().getCityName();
                            searchQuery = "https://sportshub.example/cricket-news/" + newsFeed.getTypeId() + "/" + cityName + "/" + newsFeed.getNews().getTitle();
                            pageIndex = 8;
                            break;
                        }

                        case 28:
                        case 29: {
                            String cityName = newsFeed.getSubType().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.news_international)) ? getString(com.norvirex.norvirex.R.string.news_international) : newsFeed.getNews().getCityName();
                            // When the city is empty, the feed type string fills that link segment
                            // instead.
                            String type = Utils.isEmptyString(cityName) ? newsFeed.getType() : cityName;
                            searchQuery = "https://sportshub.example/cricket-news/" + newsFeed.getTypeId() + "/" + type + "/" + newsFeed.getNews().getTitle();
                            break;
                        }

                        case 5:
                            searchQuery = "https://sportshub.example/gamification/" + newsFeed.getTypeId();
                            pageIndex = 5;
                            break;

                        case 47:
                            searchQuery = "https://sportshub.example/gamification/" + newsFeed.getCurrentSupperHero().getPlayerGamificationId();
                            // Type 47 reuses pageIndex 5, so it is shared the same way as type 5
                            // but links by the player's gamification id.
                            pageIndex = 5;
                            break;
                        case 33:
                            searchQuery = "https://sportshub.example/cricketfeed/" + newsFeed.getId();
                            break;
                    }

                    Logger.d("Feed Type Is:" + pageIndex);
                    // Spaces become hyphens so names inside the link form one path. For example,
                    // "Team A-vs-Team B" becomes "Team-A-vs-Team-B".
                    searchQuery = searchQuery.replace(" ", "-");
                    shareWithStoragePermission(centerCardView, newsFeed.getItemType());
                    // Each share with a card view raises lastItemCount. This pairs with the
                    // reaction counter in the rating check below.
                    lastItemCount = lastItemCount + 1;
                    if (currentPosition >= 2 && lastItemCount >= 2) {
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, true);
                        checkRatingPrompt();

                    }
                }
                break;

            case com.norvirex.norvirex.R.id.layAction:
                // The status-share flag is set before the guest check, so a guest tap still leaves
                // it true.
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
                    // Status sharing builds links only for award types 4, 6 and 46. Other types
                    // share with an empty searchQuery.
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
                    // Analytics failures are caught so they cannot stop the screen from opening.
                    // The intent has already been started at this point.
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

            case com.norvirex.norvirex.R.id.tvShareMyPerformance:
                // This link is fixed and contains no spaces, so the replace below leaves it
                // unchanged.
                searchQuery = "https://start-page.example/explore/for-you";
                centerCardView = newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, position, com.norvirex.norvirex.R.id.layCenterCard);
                filterType = newsFeed.getHeaderTitle();
                if (centerCardView != null) {
                    searchQuery = searchQuery.replace(" ", "-");
                    // This passes the pageIndex left over from the last share, not this card's
                    // item type.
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
                // Makes the tapped card the active player view. findViewByPosition returns null
                // when that row is not laid out.
                setActive(layoutManager.findViewByPosition(position), position); //find View By Position
                break;
            case com.norvirex.andhra.R.id.lnrUnlockPro:
                Logger.d("Action click");
                switch (newsFeed.getItemType()) {
                    case 33:
                    case 50:
                    case 51:
                        // Same rule as btnAction: the match-tips pro promo opens only when the
                        // type id is positive.
                        int typeId = newsFeed.getTypeId();
                        if(typeId > 0) {
                            openProPromoForUser(typeId,"MATCH_TIPS", "match");
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onItemChildLongClick(View view, final MainNewsFeed newsFeed, final int position) {
        switch (view.getId()) {
            case com.norvirex.norvirex.R.id.layLike:
                ReactionPopup popup = Utils.getReactionPopup(getActivity());
                popup.setReactionSelectedListener(new Function1<Integer, Boolean>() {
                    @Override
                    public Boolean invoke(Integer value) {
                        Logger.d("value " + value);
                        // A negative value means no reaction was picked, and nothing happens. Any
                        // value of zero or more is used as an index into the reaction_value string
                        // array, so it must stay below that array's length.
                        if(value >= 0) {
                            String reaction = getResources().getStringArray(com.norvirex.norvirex.R.array.reaction_value)[value];
                            handleFeedAction(NewsFeedFragment.this, newsFeed, position, view, reaction);

                            // Each reaction counts toward the rating prompt the same way as a like
                            // tap. Once both currentPosition and lastItemCount reach 2, the rating
                            // flag is saved.
                            currentPosition = currentPosition + 1;
                            if (currentPosition >= 2 && lastItemCount >= 2) {
                                PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, true);
                                resetFeed(NewsFeedFragment.this);
                            }
                        }
                        // The callback always returns null as its Boolean result.
                        return null;
                    }
                });

                // set up listeners for popup showing/hiding
                recyclerViewNewsFeed.suppressLayout(true);
                // The popup is set as the touch listener of the pressed view, so the same finger
                // movement that began the long press goes on to pick a reaction.
                view.setOnTouchListener(popup);
                final ViewGroup parent = (ViewGroup) view.getParent();
                // The row holding the like button is hidden while the popup is shown. onDismiss
                // makes it VISIBLE again and also clears the touch listener, so a dismiss always
                // restores the row.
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
}

package com.norvirex.norvirex.newsfeed;

import android.content.Intent;
import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.CustomLayoutManager;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.QuizAnswer;
import com.norvirex.norvirex.model.QuizModel;
import com.norvirex.norvirex.model.QuizQuestion;
import com.norvirex.norvirex.model.TournamentWinner;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;
import com.norvirex.norvirex.quiz.PollAnswersAdapter;
import com.norvirex.norvirex.quiz.QuizActivity;
import com.norvirex.norvirex.shots.ShotsBaseActivity;
import com.norvirex.norvirex.user.UserProfileActivityKt;
import com.orhanobut.logger.Logger;
import com.volokh.danylo.visibility_utils.items.ListItem;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Detail screen for news feed cards. It routes every child-view click from the feed adapter to the
 * matching screen or action, and it hosts the inline video player used by video cards.
 */
public class NewsFeedDetailActivity extends ShotsBaseActivity<VideoView> implements SwipeRefreshLayout.OnRefreshListener,
        NewsFeedAdapter.NewsfeedItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, FeedItemListener, ListItem {

    public CustomLayoutManager layoutManager;
    public NewsFeedAdapter adapter;
    public MainNewsFeed newsFeed;
    public View centerCard;
    public String feedCategory;
    public String feedSortOrder;

    @BindView(com.norvirex.andhra.R.id.recycle_notification)
    RecyclerView recycleFeed;

    public int scrollOffset = 0;
    public boolean isActionClick = false;
    public boolean loadingMore = false;
    public int currentPage = 0;
    public String headerColor = "";

    protected VideoView mVideoView = null;

    public int lastPosition = 0;

    @Override
    public void onFeedChildItemClick(MainNewsFeed newsData, View view, int position) {
        // Stored before the switch because the tournament cases in the share branch read header
        // colours from this field rather than from newsData.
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
                // Only academy (12) and ground (11) cards react to View All. Other item types
                // ignore the tap.
                if (newsData.getItemType() == 12 || newsData.getItemType() == 11) {
                    intent = new Intent(this, NewsFeedActivity.class);
                    // Asks the feed screen to open on parent position 4. The flags are passed as a
                    // single combined int.
                    intent.putExtra("extra_parent_position", 4);
                    intent.setFlags(335577088);
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(this, true);
                }
                break;

            case com.norvirex.norvirex.R.id.layComment:
                // There is no break after this case on purpose. A tap on layComment plays the
                // scale animation on its label, then falls through to open the comment screen,
                // exactly as viewComment and tvComments do.
                Utils.clickViewScalAnimation(this, view.findViewById(com.norvirex.norvirex.R.id.tvCommentLabel));
            case com.norvirex.norvirex.R.id.viewComment:
            case com.norvirex.norvirex.R.id.tvComments:
                // Guests get the login popup here, while the like, action and bookmark cases show
                // a bottom warning bar instead.
                if (NorviRex.getApp().isGuestUser()) {
                    Utils.openGusetUserPopup(this);
                    return;
                }
                intent = new Intent(this, NewsFeedCommentActivity.class);
                intent.putExtra("extra_auto_comment_data", newsData.getAutoCommentSuggestions());
                intent.putExtra("extra_post_feed_id", newsData.getId());
                intent.putExtra("activity_title", newsData.getHeaderTitle());
                intent.putExtra("position", position);
                // The keyboard is hidden only when the comment count text was tapped. The comment
                // button and area open ready for typing.
                intent.putExtra(AppConstants.EXTRA_HIDE_KEYBOARD, (view.getId() == com.norvirex.norvirex.R.id.tvComments) ? true : false);
                // Request code 6 is the value onActivityResult must match to pick up changes made
                // on the comment screen. The position extra tells it which row to refresh.
                startActivityForResult(intent, 6);
                Utils.activityChangeAnimationBottom(this, true);
                break;

            case com.norvirex.norvirex.R.id.layLike:
                if (NorviRex.getApp().isGuestUser()) {
                    CommonUtilsKt.showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                    return;
                }

                // Works as a toggle: a card the user has already reacted to sends "unlike", any
                // other card sends "like".
                if (Utils.isFeedReacted(newsData)) {
                    sendReaction(newsData, position, view, "unlike");
                } else {
                    sendReaction(newsData, position, view, "like");
                }
                break;
            case com.norvirex.norvirex.R.id.layShare:
                // Cleared so the share path can be told apart from the layAction path, which sets
                // this flag to true.
                isActionClick = false;

                feedCategory = "";
                logFeedCardEvent("Detailed Share", newsData);

                // getViewByPosition returns null when the row is not laid out, for example when it
                // is scrolled off screen. In that case nothing is shared, though the title and
                // event log above have already run.
                centerCard = (View) adapter.getViewByPosition(recycleFeed, position, com.norvirex.norvirex.R.id.layCenterCard);
                TextView tvTitle = (TextView) adapter.getViewByPosition(recycleFeed, position, com.norvirex.andhra.R.id.tvTitle);
                if (tvTitle != null) {
                    feedSortOrder = tvTitle.getText().toString();
                }

                if (centerCard != null) {
                    Utils.clickViewScalAnimation(this, view.findViewById(com.norvirex.andhra.R.id.tvShare));
                    switch (newsData.getItemType()) {
                        case 1:
                            String tournamentName = "";
                            // An empty tournament name becomes "individual", so the scorecard path
                            // never has an empty segment. For example,
                            // "individual/Lions-vs-Tigers".
                            if (Utils.isEmptyString(newsData.getMatchLive().getTournamentName())) {
                                tournamentName = "individual";
                            } else {
                                tournamentName = newsData.getMatchLive().getTournamentName();
                            }

                            feedCategory = "https://app.example/scorecard/" + newsData.getTypeId() + "/"+ tournamentName + "/" + newsData.getMatchLive().getTeamA() + "-vs-" + newsData.getMatchLive().getTeamB();
                            // scrollOffset is passed to shareFeedCard as the card kind. Cases that
                            // do not assign it, such as 13–51, 28/29, 12, 11, 26 and 27, reuse
                            // whatever value an earlier share left.
                            scrollOffset = 1;
                            break;
                        case 2:
                            feedCategory = "https://app.example/upcoming-match/" + newsData.getMatchUpcoming().getTeamA() + "/" + newsData.getMatchUpcoming().getTeamB() + "/" + newsData.getMatchUpcoming().getTeamAId() + "/" + newsData.getMatchUpcoming().getTeamBId() + "/" + newsData.getMatchUpcoming().getMatchId();
                            scrollOffset = 2;
                            break;
                        case 3:
                            tournamentName = "";

                            // Past matches whose innings can be shown link to the scorecard. All
                            // others link to the match-detail page, which is built from team names
                            // and ids.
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
                            feedCategory = "https://app.example/cricketfeed/" + newsData.getId();
                            break;
                        case 4:
                            // Uses only the first match hero. An empty hero list throws here.
                            feedCategory = "https://app.example/scorecard/" + newsData.getTypeId() + "/individual/" + newsData.getMatchHeroes().get(0).getTeamName() + "-vs-" + newsData.getMatchHeroes().get(0).getOppTeamName();
                            scrollOffset = 4;
                            // currentPage holds the hero type, and it picks the header colour of
                            // the shared image. Types outside 1–3 keep the headerColor from an
                            // earlier share.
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
                            feedCategory = "https://app.example/tournament/" + newsData.getTypeId() + "/" + newsData.getTournamentHeroes().get(0).getTournamentName();
                            scrollOffset = 46;
                            currentPage = newsData.getTournamentHeroes().get(0).getType();
                            // Tournament heroes number their types differently from match heroes:
                            // 4 is the red header, and 5 takes its colour from the item itself.
                            if (currentPage == 4) {
                                headerColor = "#AD2112";
                            } else if (currentPage == 2) {
                                headerColor = "#14B393";
                            } else if (currentPage == 3) {
                                headerColor = "#F99E0D";
                            }
                            else if (currentPage == 5) {
                                // Reads from newsFeed, which was set to newsData at the top of the
                                // method, so it refers to the same card.
                                headerColor = newsFeed.getTournamentHeroes().get(0).getTitleColor();
                            }
                            break;

                        case 5:
                            feedCategory = "https://app.example/gamification/" + newsData.getTypeId();
                            scrollOffset = 5;

                            break;
                        case 47:
                            // Type 47 links to the current super hero's gamification id rather
                            // than the feed type id, but it shares the same card kind (5) as type
                            // 5.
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
                            // International news uses the localized "international" string as its
                            // path segment. Any other subtype uses the news city. The subtype
                            // match ignores case.
                            if (newsData.getSubType().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.news_international))) {
                                name = getString(com.norvirex.norvirex.R.string.news_international);
                            } else {
                                name = newsData.getNews().getCityName();
                            }
                            feedCategory = "https://app.example/cricket-news/" + newsData.getTypeId() + "/" + name + "/" + newsData.getNews().getTitle();
                            scrollOffset = 8;
                            break;
                        case 28:
                        case 29:
                            // Types 28 and 29 build the same news link as type 8 but leave
                            // scrollOffset unchanged.
                            name = "";
                            if (newsData.getSubType().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.news_international))) {
                                name = getString(com.norvirex.norvirex.R.string.news_international);
                            } else {
                                name = newsData.getNews().getCityName();
                            }
                            feedCategory = "https://app.example/cricket-news/" + newsData.getTypeId() + "/" + name + "/" + newsData.getNews().getTitle();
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
                            // A null tournament name is replaced with "t" so the path never
                            // contains the text "null".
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

                    // Spaces are replaced with hyphens across the whole link, so names become
                    // slug-like. For example, "Royal Stars" becomes "Royal-Stars".
                    feedCategory = feedCategory.replace(" ", "-");
                    shareFeedCard(centerCard, scrollOffset);
                }
                break;

            case com.norvirex.norvirex.R.id.layAction:
                // This is set before the guest check, so it stays true even when a guest is turned
                // away.
                isActionClick = true;
                if (NorviRex.getApp().isGuestUser()) {
                    CommonUtilsKt.showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                    return;
                }

                centerCard = (View) adapter.getViewByPosition(recycleFeed, position, com.norvirex.norvirex.R.id.layCenterCard);
                feedCategory = "";
                tvTitle = (TextView) adapter.getViewByPosition(recycleFeed, position, com.norvirex.andhra.R.id.tvTitle);
                if (tvTitle != null) {
                    feedSortOrder = tvTitle.getText().toString();
                }

                if (centerCard != null) {
                    Utils.clickViewScalAnimation(this, view.findViewById(com.norvirex.andhra.R.id.tvShare));
                    // Only hero and award cards (4, 6, 46) get a link here. Any other type is
                    // shared with an empty link.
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
                    // Here the item type itself is passed as the card kind, not scrollOffset. This
                    // keeps the action path independent of any earlier share.
                    shareFeedCard(centerCard, newsData.getItemType());
                }
                break;

            case com.norvirex.andhra.R.id.btnAction:
                // Tips and videos open their redirect, match cards open the match tips
                switch (newsData.getItemType()) {
                    case 13:
                        handleFeedAction(newsData.getDataSubType(), newsData.getCricketTips().getRedirectUrl(), newsData);
                        break;

                    case 16:
                        handleFeedAction(newsData.getDataSubType(), newsData.getCricketVideo().getRedirectUrl(), newsData);
                        break;

                    case 33:
                    case 50:
                    case 51:
                        int typeId = newsData.getTypeId();
                        // A non-positive type id means there is no match to open, so the tap does
                        // nothing.
                        if (typeId > 0) {
                            openMatchTips(typeId, "MATCH_TIPS", "match");
                        }
                        break;
                }
                break;

            case com.norvirex.andhra.R.id.lnrUnlockPro:
                Logger.d("Action click");

                // Only the match-tip card types (33, 50, 51) respond. For all other types, the tap
                // only logs.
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
                // isApplied == 1 means the user has already voted, so the full poll list opens
                // instead of submitting a vote.
                if (item.getIsApplied() == 1) {
                    intent = new Intent(this, AllQuizPollActivityKt.class);
                    intent.putExtra("extra_is_quiz", false);
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(this, true);
                } else {
                    // The answers list is looked up from the visible row. recyclerView is not
                    // null-checked, so this assumes the row is on screen.
                    RecyclerView recyclerView = (RecyclerView) adapter.getViewByPosition(recycleFeed, position, com.norvirex.norvirex.R.id.recycleAnswersResult);
                    PollAnswersAdapter answerAdapter = (PollAnswersAdapter) recyclerView.getAdapter();

                    if (answerAdapter != null) {
                        // selectedPos == -1 means no option has been chosen yet, so the user sees
                        // an error and nothing is sent.
                        if (answerAdapter.selectedPos == -1) {
                            CommonUtilsKt.showBottomErrorBar(this, getString(com.norvirex.norvirex.R.string.error_select_answer_poll));
                            return;
                        }
                    }

                    if (answerAdapter != null) {
                        // Polls carry a single question. The chosen answer is marked as answered
                        // on the model before submission, so the card can show it as selected.
                        QuizQuestion question = item.getListQuestions().get(0);
                        QuizAnswer answer = question.getListAnswers().get(answerAdapter.selectedPos);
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
                // The mute state is app-wide. Flipping it here also changes later videos, and the
                // icon is updated to match the new state.
                NorviRex.getApp().isVideoMute = !NorviRex.getApp().isVideoMute;
                ((AppCompatImageView) view).setImageResource(NorviRex.getApp().isVideoMute
                        ? com.norvirex.norvirex.R.drawable.ic_mute_icon
                        : com.norvirex.norvirex.R.drawable.ic_unmute_icon);
                // Expects mVideoView to have been set by the player setup. While it is still null,
                // this call throws.
                mVideoView.setMute(NorviRex.getApp().isVideoMute);
                break;

            case com.norvirex.andhra.R.id.ivSoundController:
                // The tap is ignored unless the view is a SquaredImageView, which isMute requires.
                if (view instanceof SquaredImageView) {
                    isMute((SquaredImageView) view, position);
                }
                break;

            case com.norvirex.andhra.R.id.ivFullScreen:
                intent = new Intent(this, VideoYouTubePlayerActivity.class);

                // Only tip (13) and video (16) cards provide a video id and seek time. Any other
                // type opens the player with just the feed data.
                switch (newsData.getItemType()) {
                    case 13:
                        intent.putExtra("extra_video_id", newsData.getCricketTips().getVideoId());
                        // The playback position is sent as a String, so the player can resume from
                        // where the inline video stopped.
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
                // The reactions list opens only when the card has at least one reaction. The
                // per-kind totals are passed along so it can show counts without another request.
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
                // Opens the user's own profile in edit mode, where saved collections are listed.
                // It relies on getCurrentUser being set, which the guest check above is meant to
                // ensure.
                intent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());

                startActivity(intent);
                Utils.activityChangeAnimationSlide(this, true);
                break;

            case com.norvirex.norvirex.R.id.playerContainer:
                // findViewByPosition returns null for a row that is not currently laid out. That
                // null is passed on to setActive as is.
                View view1 = layoutManager.findViewByPosition(position);
                setActive(view1, position);
                break;

        }
    }
}

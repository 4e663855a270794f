package com.norvirex.norvirex.newsfeed;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.interfaces.OnSearchListener;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CustomLayoutManager;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.ItemDecorator;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.PinFragment;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.RateNorvirexFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.MyMatchTeamSelection;
import com.norvirex.norvirex.matches.ResumeLiveScore;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.NewsfeedComment;
import com.norvirex.norvirex.model.NewsfeedViewClick;
import com.norvirex.norvirex.model.QuizAnswer;
import com.norvirex.norvirex.model.QuizModel;
import com.norvirex.norvirex.model.QuizQuestion;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.shots.util.cache.PreloadManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.volokh.danylo.visibility_utils.items.ListItem;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import xyz.doikki.videoplayer.player.VideoView;

public class NewsFeedFragment extends PinFragment implements OnSearchListener,
        /*
         * SwipeRefreshLayout
         */
        SwipeRefreshLayout.OnRefreshListener,
        /*
         * Resume score click
         */
        ResumeLiveScore,
        BaseQuickAdapter.RequestLoadMoreListener,
        /*
         * NewsFeedAdapter.NewsfeedItemClickListener click listener
         */
        NewsFeedAdapter.NewsfeedItemClickListener, FeedItemListener, ListItem {
    public int cityId;
    public double latitude;
    @BindView(com.norvirex.andhra.R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.andhra.R.id.rvDashboard)
    RecyclerView recyclerViewNewsFeed;
    @BindView(com.norvirex.andhra.R.id.viewHeader)
    View headerView;
    public NewsFeedAdapter newsFeedAdapter;
    public String filterType;
    public CustomLayoutManager layoutManager;
    public ArrayList<NewsfeedViewClick> pendingViewClicks;
    public String searchQuery;
    public PreloadManager preloadManager;
    protected VideoView mVideoView;

    /**
     * Builds the rate-us dialog; the listener records the user's choice in APP_PREF before any
     * further rating prompt can be decided.
     */
    public final void showRateUsDialog() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case com.norvirex.andhra.R.id.btnNegative:
                        // The negative button stores the current time and turns rating off,
                        // without setting "don't show".
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putLong(AppConstants.KEY_RATING_DATE_FISRT_LAUNCH, System.currentTimeMillis());
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, false);
                        break;

                    case com.norvirex.andhra.R.id.btnPositive:
                        // Only the positive button sets "don't show", so choosing "later" can
                        // still bring the prompt back.
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_DONT_SHOW, true);
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putLong(AppConstants.KEY_RATING_DATE_FISRT_LAUNCH, System.currentTimeMillis());
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, false);
                        Utils.rateApp(getActivity());
                        break;
                }
            }
        };

        Utils.ShowRateUsAlertCustom(getActivity(),R.drawable.rate_us_graphic, getString(R.string.rateus_title), getString(R.string.rate_us_msg), getString(R.string.rate_now), getString(R.string.btn_later), true, clickListener);
    }

    public final void showNotificationNudgeDialog(String tournamentName) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case com.norvirex.andhra.R.id.btnNegative:
                        // Only "not now" records a time under this key; the positive button opens
                        // the notification settings and stores nothing.
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putLong("key_last_notification_dialog_nudge_time", System.currentTimeMillis());
                        break;

                    case com.norvirex.andhra.R.id.btnPositive:
                        Utils.startNotiSettingsScreen(getActivity());
                        break;
                }
            }
        };

        Utils.ShowPermissionAlertCustom(getActivity(), R.drawable.ic_notification_nudge, getString(R.string.get_notified), getString(R.string.notification_nudge_msg_follow_tournament, tournamentName), getString(R.string.sure), getString(R.string.not_now), clickListener);
    }

    /**
     * Decides whether to show the rate-us dialog from the stored flags, the first-launch time and
     * the launch count.
     */
    public final void checkRatingPrompt() {
        // A value of 0 means no timestamp has been stored and sends the check to the launch-count
        // branch.
        Long dateFirstLaunch = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getLong(AppConstants.KEY_RATING_DATE_FISRT_LAUNCH, 0);
        boolean dontShowAgain = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getBoolean(AppConstants.KEY_RATING_DONT_SHOW, false);
        boolean isRatingEnable = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getBoolean(AppConstants.KEY_RATING_ENABLE, false);

        // Nothing is shown unless rating is enabled and "don't show" was never set; both buttons
        // of the rate dialog turn KEY_RATING_ENABLE off, so the prompt stays off until something
        // sets that flag again.
        if (!dontShowAgain && isRatingEnable) {
            if (dateFirstLaunch > 0) {
                // ask again one week after the first launch
                if (System.currentTimeMillis() >= (dateFirstLaunch + 604800000L)) {
                    showRateUsDialog();
                }
            } else {
                // With no stored timestamp yet, the prompt depends on the launch counter instead
                // and needs at least six launches before it shows.
                int launchCount = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("key_app_launch");
                if (launchCount > 5) {
                    showRateUsDialog();
                }
            }
        }
    }

    /**
     * Show rate norvirex dialog
     */
    public final void showRateNorvirexDialog() {
        // No dialog is shown while the host activity is finishing; the activity is cast to
        // NewsFeedActivity to read its match count.
        if (!getActivity().isFinishing()) {
            FragmentManager fragmentManager = getChildFragmentManager();
            RateNorvirexFragment alertDialog = RateNorvirexFragment.newInstance("");
            Bundle bundle = new Bundle();
            bundle.putInt("match", ((NewsFeedActivity) getActivity()).matchCount);
            alertDialog.setArguments(bundle);
            alertDialog.setCancelable(false);
            alertDialog.show(fragmentManager, "fragment_alert");
        }
    }

    /**
     * Submit poll answer
     */
    public final void submitPollAnswer(final QuizModel quizData, final int position, final MainNewsFeed feedModel) {
        progressBar.setVisibility(View.VISIBLE);
        // Stays 0 unless one of the answers has isAnswered == 1; when several do, the last one in
        // list order wins.
        int answerId = 0;
        JSONObject object = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            ArrayList<QuizQuestion> listQuestions = quizData.getListQuestions();

            // Only the first question is sent, so a poll with no questions throws here and not in
            // the JSON catch.
            QuizQuestion question = listQuestions.get(0);
            JSONObject object1 = new JSONObject();
            object1.put("question_id", question.getQuestionId());
            object1.put("question", question.getQuestion());
            object1.put("photo", question.getPhoto());

            JSONArray jsonArray2 = new JSONArray();
            for (int j = 0; j < question.getListAnswers().size(); j++) {
                QuizAnswer quizAnswer = question.getListAnswers().get(j);
                JSONObject object2 = new JSONObject();
                object2.put("question_id", question.getQuestionId());
                object2.put("question", question.getQuestion());
                object2.put("photo", question.getPhoto());
                object2.put("answer", quizAnswer.getAnswer());
                object2.put("answer_id", quizAnswer.getAnswerId());
                object2.put("isCorrect", quizAnswer.getIsCorrect());
                object2.put("isAnswered", quizAnswer.getIsAnswered());
                if (quizAnswer.getIsAnswered() == 1) {
                    answerId = quizAnswer.getAnswerId();
                }
                jsonArray2.put(object2);
            }
            object1.put("answers", jsonArray2);
            jsonArray.put(object1);

            object.put("user_survey_id", quizData.getUserEngagementId());
            object.put("type", "POLL");
            object.put("answer_id", answerId);
            object.put("question_id", question.getQuestionId());

            // The payload nests the question with its full answer list and also repeats answer_id
            // and question_id at the top level.
            object.put("answers", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSONException above is only printed, so the request can still go out with a partly
        // built object.
        Logger.json(object.toString());

        Gson gson = new GsonBuilder().create();
        // The org.json object is converted into a Gson JsonObject because that is the type the API
        // call takes.
        JsonObject myCustomFieldsObject = gson.fromJson(object.toString(), JsonObject.class);

        ApiCallManager.enqueue("submit-quiz_data", NorviRex.apiClient.submitQuizData(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), myCustomFieldsObject), new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                // The response can arrive after the fragment is detached, so the views and the
                // adapter are left untouched then.
                if (!isAdded()) return;

                progressBar.setVisibility(View.GONE);

                if (error != null) {
                    Logger.d("err " + error);
                } else {
                    JSONObject jsonObject = null;

                    try {
                        jsonObject = response.getJsonObject();
                        Logger.d("jsonObject " + jsonObject.toString());
                        QuizModel newQuizModel = new QuizModel(jsonObject, true, getActivity());

                        feedModel.setPollNew(newQuizModel);

                        // position must still match the list at reply time; if the list changed
                        // while the call was pending, the wrong item is replaced or set() throws.
                        getAdapter2(NewsFeedFragment.this).getData().set(position, feedModel);
                        getAdapter2(NewsFeedFragment.this).notifyItemChanged(position);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("MatchesActivityonActivityResult frag " + requestCode);
        // Every request code is handled only when the result is RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {

                int tournamentId = data.getIntExtra("tournament_id", 0);
                Intent intentFragment = new Intent(getActivity(), MyMatchTeamSelection.class);
                intentFragment.putExtra("MainActivity", true);
                intentFragment.putExtra("tournament_id", tournamentId);
                intentFragment.putExtra("activity_title", getString(R.string.title_teams));
                startActivity(intentFragment);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            } else if (requestCode == 2) {
                // no action for this request
            } else if (requestCode == 9) {
                // Any exception here is swallowed, so an empty list, where get(0) throws, simply
                // skips the story reload.
                try {
                    // Stories are reloaded only when the first feed item already carries a story
                    // list and its avatar adapter.
                    if (newsFeedAdapter.getData() != null && newsFeedAdapter.getData().get(0).getStoryHomeArrayList() != null
                            && newsFeedAdapter.getData().get(0).getStoryAvatarAdapterKt() != null) {
                        Logger.d("is refresh");
                        loadStories(false);
                    }
                } catch (Exception e) {

                }
            } else if (requestCode == 6) {
                // Puts the comment returned by the comment screen onto the feed item at the
                // returned position and raises its comment count by one.
                if (data != null && data.getExtras() != null) {
                    int position = data.getExtras().getInt("position");
                    NewsfeedComment newsfeedComment = data.getExtras().getParcelable("extra_feed_comment");
                    if (newsfeedComment != null) {
                        // Tagged users become clickable spans; replies are converted only when the
                        // top comment itself has tagged users.
                        if (newsfeedComment.getTaggedUsers().size() > 0) {
                            newsfeedComment.setComment(Utils.getClickableSpanText(newsfeedComment.getComment().toString(), newsfeedComment.getTaggedUsers()));
                            if (newsfeedComment.getComments().size() > 0) {
                                for (int i = 0; i < newsfeedComment.getComments().size(); i++) {
                                    NewsfeedComment comment = newsfeedComment.getComments().get(i);
                                    if (comment.getTaggedUsers().size() > 0) {
                                        comment.setComment(Utils.getClickableSpanText(comment.getComment().toString(), comment.getTaggedUsers()));
                                    }

                                    newsfeedComment.getComments().set(i, comment);
                                }
                            }
                        }
                        Logger.d("Result comment " + newsfeedComment.getComment());
                        MainNewsFeed mainNewsFeed = newsFeedAdapter.getData().get(position);
                        mainNewsFeed.setComment(newsfeedComment);
                        // The count goes up by exactly one for each returned result, whatever the
                        // comment screen did.
                        mainNewsFeed.setTotalComment(mainNewsFeed.getTotalComment() + 1);
                        newsFeedAdapter.getData().set(position, mainNewsFeed);
                        newsFeedAdapter.notifyItemChanged(position);
                    }
                }
            } else if (requestCode == 60) {
                // Reloads the feed from the start, with both first arguments set to null.
                getNewsFeedApi(null, null, true);
            }
        }
    }

    @Override
    public void onAutoCommentSuggestionsItemClick(int position, MainNewsFeed data, String autoComment) {
        if (NorviRex.getApp().isGuestUser()) {
            Utils.openGusetUserPopup(getActivity());
        } else {
            try {
                // An analytics failure is caught so that it cannot stop the comment screen from
                // opening.
                FirebaseHelper.getInstance(getActivity()).logEvent("auto_comment", "cardtype", data.getType(), "cardtitle", data.getHeaderTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent i = new Intent(getActivity(), NewsFeedCommentActivity.class);
            i.putExtra("extra_auto_comment_data", data.getAutoCommentSuggestions());
            i.putExtra("extra_auto_comment", autoComment);
            i.putExtra("extra_post_feed_id", data.getId());
            i.putExtra("activity_title", data.getHeaderTitle());
            i.putExtra("position", position);
            i.putExtra(AppConstants.EXTRA_HIDE_KEYBOARD, false);
            // Request code 6 routes the result back to the comment branch of onActivityResult;
            // position is passed on so that branch can find the item.
            startActivityForResult(i, 6);
            Utils.activityChangeAnimationBottom(getActivity(), true);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_news_feed, null);
        FirebaseHelper.getInstance(getActivity());
        ButterKnife.bind(this, mView);
        // An explicit cityId in the launching intent is used only when it is non-zero.
        cityId = getActivity().getIntent().getIntExtra("cityId", 0);
        // The else branch runs for guests and also whenever the intent supplied a city, so a
        // non-zero intent city is replaced by the saved pref_city_id.
        if (cityId == 0 && !NorviRex.getApp().isGuestUser())
            cityId = NorviRex.getApp().getCurrentUser().getCityId();
        else
            cityId = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("pref_city_id");

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.GONE);

        // set city info as user properties
        if (!NorviRex.getApp().isGuestUser()) {
            User user = NorviRex.getApp().getCurrentUser();
            FirebaseHelper.getInstance(getActivity()).setUserProperty("City", NorviRex.getApp().database.getCityFromId(user.getCityId()));
        } else {
            FirebaseHelper.getInstance(getActivity()).setUserProperty("City", NorviRex.getApp().database.getCityFromId(PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("pref_city_id")));
        }

        // Animations are turned off, so item changes are redrawn in place without the change
        // animation.
        recyclerViewNewsFeed.setItemAnimator(null);
        layoutManager = new CustomLayoutManager(getActivity());

        recyclerViewNewsFeed.setLayoutManager(layoutManager);
        int pixel = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        recyclerViewNewsFeed.addItemDecoration(new ItemDecorator(0, 0, 0, pixel, pixel));

        // The header stays hidden and the listeners, story profile, stories and widgets are set up
        // only after ButterKnife has bound the views above.
        setupClickListeners();

        updateStoryProfile();

        loadStories(false);
        initWidgetControl();

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player and preload tasks are released in onDestroy, not when the view is destroyed,
        // so they outlive the view.
        if (mVideoView != null) {
            mVideoView.release();
        }
        if (preloadManager != null) {
            preloadManager.removeAllPreloadTask();
        }
    }

    @Override
    public void onFavoriteTournamentClick(final TournamentModel model, final int sectionPosition, final int itemPosition) {
        if (NorviRex.getApp().isGuestUser()) {
            Utils.openGusetUserPopup(getActivity());
        } else if (model.getIsFavourite() == 1) {
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialogInterface.dismiss();
                            break;

                        case DialogInterface.BUTTON_POSITIVE:
                            dialogInterface.dismiss();
                            // Unfollowing happens only after the positive button, and the dialog
                            // is dismissed first.
                            unfollowTournament(NewsFeedFragment.this, model, sectionPosition, itemPosition);
                            break;
                    }
                }
            };

            Utils.showAlert(getActivity(), getString(R.string.following), getString(R.string.alert_msg_unfollow, model.getName()), getString(R.string.unfollow), getString(R.string.btn_cancel), onClickListener, true);
        } else {
            showTournamentInfo(model, sectionPosition, itemPosition);
        }
    }

    @Override
    public void onInfoClick(int position) {
        // Info dialog for daily top performers; the position argument is not used.
        Utils.showAlertNew(getActivity(), getString(R.string.title_daily_top_performers), getString(R.string.info_msg_daily_top_performers), getString(R.string.top_performers_popup_info), Boolean.FALSE, 4, getString(R.string.btn_ok), "", null, false);
    }
}

/*
 * Runs a multiple-choice quiz screen. The quiz either arrives as a parcelable extra or is fetched
 * from the server by id, and its questions are shown one at a time from currentQuestionIndex. In
 * answer mode, each Next press flags the chosen answer on the shared QuizModel, advances the index
 * and redraws through displayQuestion, which rebuilds the answer adapter and its tap listener. On
 * the last question the model is serialized to JSON with a count of correct answers and submitted;
 * on success the result screen opens and this activity finishes with RESULT_OK. An already applied
 * quiz either pages through in readMode or, when fetched, jumps straight to the results.
 */
package com.norvirex.norvirex.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.QuizAnswer;
import com.norvirex.norvirex.model.QuizModel;
import com.norvirex.norvirex.model.QuizQuestion;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizActivity extends BaseActivity {

    /**
     * Zero-based position in quizModel's question list; it only ever increases, and both
     * btnNextQue and displayQuestion read it.
     */
    int currentQuestionIndex = 0;
    /**
     * True when the quiz's isApplied is 1; answer taps are then ignored and Next only pages
     * forward, ending with Done instead of a submit.
     */
    boolean readMode = false;
    @BindView(R.id.layoutEmptyView)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.ivQuestion)
    ImageView ivQuestion;
    @BindView(R.id.tvQuestion)
    TextView tvQuestion;
    @BindView(R.id.tvSource)
    TextView tvSource;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.btnNextQue)
    Button btnNextQue;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(R.id.recycleAnswers)
    RecyclerView recycleAnswers;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    @BindView(R.id.layMain)
    LinearLayout layMain;

    /**
     * Quiz id sent with the fetch request; loadQuiz overwrites it from the "extra_quiz_id" extra,
     * falling back to 1.
     */
    int quizId = 1;
    QuizModel quizModel;
    /**
     * Recreated for every question by displayQuestion; its selectedPos of -1 means no answer has
     * been picked yet.
     */
    QuizAnswersAdapter answersAdapter;
    /**
     * Kept so displayQuestion can remove the previous listener before adding a new one, so each
     * tap triggers a single selection.
     */
    OnItemClickListener answerTouchListener;
    /**
     * newsfeedId starts from the intent extra and is replaced by server responses; shareLink is
     * only filled by fetchQuizData, so it reaches the results screen empty when the quiz came as
     * an extra.
     */
    String newsfeedId, shareLink = "";


    /**
     * Static entry point for the API callbacks, forwarding to emptyViewVisibility on the given
     * activity.
     */
    private static void updateEmptyView(@NonNull QuizActivity activity, boolean isEmpty, String
            msg) {
        activity.emptyViewVisibility(isEmpty, msg);
    }

    /**
     * True shows the blank-state view with the quiz/poll image and msg as its title and hides the
     * detail line; false just hides the view.
     */
    private void emptyViewVisibility(boolean isShow, String msg) {
        if (!isShow) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.blankstate_quiz_poll);
            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the Next, Submit and Done presses. With 3 questions, a press at index 0 shows
     * question 2, and a press at index 1 shows question 3 and relabels the button Submit (Done in
     * read mode). A press at index 2 then submits, or in read mode closes the screen.
     */
    @OnClick(R.id.btnNextQue)
    void btnNextQue(View v) {
        if (quizModel != null && quizModel.getListQuestions().size() > 0) {
            if (!readMode) {
                // Advancing is blocked until an answer is picked; -1 is the adapter's unselected
                // position.
                if (answersAdapter != null && answersAdapter.selectedPos == -1) {
                    CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_select_answer));
                    return;
                }

                QuizAnswer correctAnswer;
                if (quizModel != null) {
                    // Flags the picked answer on the shared model before the index moves;
                    // submitAnswers later counts these flags as the user's choices.
                    correctAnswer = quizModel.getListQuestions().get(currentQuestionIndex).getListAnswers().get(answersAdapter.selectedPos);
                    correctAnswer.setIsAnswered(1);
                }

                if (quizModel != null && currentQuestionIndex < quizModel.getListQuestions().size() - 1) {
                    // Scrolls back to the top so the next question is seen from its start.
                    nestedScrollView.scrollTo(0, 0);
                    currentQuestionIndex++;
                    displayQuestion();

                    if (currentQuestionIndex == quizModel.getListQuestions().size() - 1)
                        btnNextQue.setText(getString(R.string.btn_submit));

                } else if (quizModel != null && currentQuestionIndex == quizModel.getListQuestions().size() - 1) {
                    // Without network nothing is sent; the offline view takes the place of the
                    // main layout.
                    if (!Utils.isNetworkAvailable(QuizActivity.this)) {
                        progressBar.setVisibility(View.GONE);
                        loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.layMain, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    } else {
                        submitAnswers();
                    }

                }

            } else {
                // Read mode needs no selection, and the final press closes the screen with a slide
                // animation instead of submitting.
                if (quizModel != null && currentQuestionIndex < quizModel.getListQuestions().size() - 1) {
                    nestedScrollView.scrollTo(0, 0);
                    currentQuestionIndex++;
                    displayQuestion();

                    if (currentQuestionIndex == quizModel.getListQuestions().size() - 1)
                        btnNextQue.setText(getString(R.string.btn_done));

                } else if (currentQuestionIndex == quizModel.getListQuestions().size() - 1) {
                    Utils.finishActivitySlide(this);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseHelper.getInstance(QuizActivity.this);
        setContentView(R.layout.activity_quiz);
        ButterKnife.bind(this);

        // The offline layout stays hidden until a load or submit finds no network.
        layoutNoInternet.setVisibility(View.GONE);

        // If the parcelable cannot be read, quizModel stays null and the quiz is fetched by id
        // below.
        try {
            quizModel = getIntent().getExtras().getParcelable("extra_quiz_data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        newsfeedId = getIntent().getExtras().getString("extra_news_feed_id", "");

        // With no quiz in the intent, it is fetched; when offline, the offline view's retry runs
        // loadQuiz again.
        if (quizModel == null) {
            if (!Utils.isNetworkAvailable(QuizActivity.this)) {
                progressBar.setVisibility(View.GONE);
                loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.layMain, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        retryLoad();
                    }
                });
            } else {
                loadQuiz();
            }
        } else {
            // A quiz passed in with isApplied 1 opens in read mode. The layout manager is set here
            // because loadQuiz sets it on the other path.
            readMode = quizModel.getIsApplied() == 1;
            recycleAnswers.setLayoutManager(new LinearLayoutManager(this));
            // displayQuestion, called right below, removes this listener and installs its own.
            recycleAnswers.addOnItemTouchListener(answerTouchListener = new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!isReadMode())
                        answersAdapter.onQuestionSelect(position, answersAdapter.getData().get(position));
                }
            });
            displayQuestion();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is the "activity_title" extra prefixed with "QUIZ: ", or else the default
        // string; a later fetch replaces it with the quiz's own title.
        if (getIntent().hasExtra("activity_title")) {
            setTitle("QUIZ: " + getIntent().getExtras().getString("activity_title"));
        } else {
            setTitle(getString(R.string.title_quiz_activity));
        }

        // Status bar colours are applied only once the app config is available.
        if (NorviRex.getApp().getYourAppConfig() != null)
            setStatusBarColor(QuizActivity.this, NorviRex.getApp().getYourAppConfig().getColorPrimary(), NorviRex.getApp().getYourAppConfig().getColorPrimaryDark());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it also asks before leaving.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies the font named by font_roboto_slab_regular across the whole title through a span,
     * and falls back to the framework title when there is no action bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        ActionBar mActionbar = getSupportActionBar();
        if (mActionbar != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mActionbar.setTitle(s);
            Utils.findTextViewTitle(s.toString(), mActionbar, this);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it always opens the leave confirmation.
        showLeaveDialog();
    }

    private void showLeaveDialog() {
        Utils.showAlertNew(QuizActivity.this, getString(R.string.leave_quiz), getString(R.string.quiz_exit_message), "", false, 3, getString(R.string.yes_i_will_take_it_later), getString(R.string.no_let_me_try_now), finishClickListener, false);
    }

    /**
     * Only a click on btnAction closes the screen; any other clicked id does nothing here.
     */
    View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnAction) {
                Utils.finishActivitySlide(QuizActivity.this);
            }
        }
    };

    private void fetchQuizData() {
        // Progress stays visible until the callback below hides it, whatever the outcome.
        progressBar.setVisibility(View.VISIBLE);

        ApiCallManager.enqueue("get-quiz_data", NorviRex.apiClient.getQuizData(Utils.udid(this), NorviRex.getApp().getAccessToken(), quizId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                // On error the main layout is hidden and the server's message is shown in the
                // empty view.
                if (err != null) {
                    Logger.d("err " + err);
                    layMain.setVisibility(View.GONE);
                    updateEmptyView(QuizActivity.this, true, err.getMessage());
                } else {
                    layMain.setVisibility(View.VISIBLE);
                    updateEmptyView(QuizActivity.this, false, "");
                    JSONObject jsonObject;
                    try {
                        jsonObject = baseResponse.getJsonObject();
                        Logger.d("jsonObject get quiz data " + jsonObject.toString());
                        Logger.d("Quiz Link:-" + jsonObject.optString("share_url"));

                        // The share link, the model, read mode, the newsfeed id and the title all
                        // come from this one response.
                        shareLink = jsonObject.optString("share_url");
                        quizModel = new QuizModel(jsonObject, false, QuizActivity.this);
                        setReadMode(quizModel.getIsApplied() == 1);
                        newsfeedId = jsonObject.optString("newsfeed_id");
                        setTitle("QUIZ: " + quizModel.getTitle());

                        // An already applied quiz skips the questions. The results screen opens
                        // with the model, this activity reports RESULT_OK with attempted false,
                        // and it finishes.
                        if (isReadMode()) {
                            Intent intent = new Intent(QuizActivity.this, QuizResultActivity.class);
                            intent.putExtra("extra_quiz_data", quizModel);
                            intent.putExtra("extra_news_feed_id", newsfeedId);
                            intent.putExtra("share_link", shareLink);
                            startActivity(intent);

                            intent.putExtra("attempted", false);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // Otherwise the question at currentQuestionIndex is drawn, which is 0
                            // on a first load.
                            refreshQuestion();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sets the layout manager here because onCreate only sets it when the quiz came as an extra.
     */
    private void loadQuiz() {
        quizId = getIntent().getExtras().getInt("extra_quiz_id", 1);
        recycleAnswers.setLayoutManager(new LinearLayoutManager(this));
        fetchQuizData();
    }

    /**
     * Retry path from the offline view; it repeats the whole load.
     */
    private void retryLoad() {
        loadQuiz();
    }

    private void displayQuestion() {
        // Does nothing while the model is null or has no questions.
        if (quizModel != null && quizModel.getListQuestions().size() > 0) {
            // The counter is 1-based: index 0 of 5 questions shows "1 of 5".
            tvCount.setText((currentQuestionIndex + 1) + " of " + quizModel.getListQuestions().size());

            QuizQuestion question = quizModel.getListQuestions().get(currentQuestionIndex);
            tvQuestion.setText(question.getQuestion());
            // Without a photo a placeholder is shown and the source line is cleared.
            if (question.getPhoto() == null) {
                ivQuestion.setImageResource(R.drawable.ic_placeholder_player);
                tvSource.setText("");
            } else {
                // The source line appears only with a photo and a non-empty source, formatted
                // through quiz_source_string.
                if (!Utils.isEmptyString(question.getSource())) {
                    tvSource.setText(getString(R.string.quiz_source_string, question.getSource()));
                } else {
                    tvSource.setText("");
                }
                // The image load is posted 200 ms later on a Handler of the calling thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.setImageFromUrl(QuizActivity.this, question.getPhoto(), ivQuestion, true, true, -1, false, null, "", "question/");
                    }
                }, 200);
                // Sets the image height to 60% of the screen width; for example, 1080 px wide
                // gives 648 px.
                int scrWidth = getResources().getDisplayMetrics().widthPixels * 60 / 100;
                ivQuestion.getLayoutParams().height = scrWidth;
            }

            // A fresh adapter for each question holds that question's answers and a copy of the
            // current readMode.
            answersAdapter = new QuizAnswersAdapter(QuizActivity.this, question.getListAnswers());
            answersAdapter.isReadMode = readMode;
            recycleAnswers.setAdapter(answersAdapter);
            // Removing the old listener before adding the new one keeps each tap from reaching
            // more than one listener.
            if (answerTouchListener != null)
                recycleAnswers.removeOnItemTouchListener(answerTouchListener);
            recycleAnswers.addOnItemTouchListener(answerTouchListener = new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!isReadMode())
                        answersAdapter.onQuestionSelect(position, answersAdapter.getData().get(position));
                }
            });
        }
    }

    private boolean isReadMode() {
        return readMode;
    }

    private boolean setReadMode(boolean readMode2) {
        // Assigns the field and returns the new value.
        return readMode = readMode2;
    }

    private void refreshQuestion() {
        // Kept as the redraw entry used after a successful fetch.
        displayQuestion();
    }

    /**
     * the questions sent as an array
     * each question is an object
     * object contains following
     * question_id, question, photo, source and answers,
     * where each answer holds question_id, question, photo, answer, answer_id, isCorrect and isAnswered
     */
    private void submitAnswers() {
        // Walks every question and answer in order and builds the payload while counting correct
        // picks. With 3 questions and correct answers flagged on two, total_correct_question is 2.
        progressBar.setVisibility(View.VISIBLE);
        int questionCount = quizModel.getListQuestions().size();
        int correctAnswers = 0;
        JSONObject objMain = new JSONObject();
        JSONArray arrayMain = new JSONArray();

        try {

            for (int i = 0; i < questionCount; i++) {
                QuizQuestion question = quizModel.getListQuestions().get(i);
                JSONObject ansObjMain = new JSONObject();
                ansObjMain.put("question_id", question.getQuestionId());
                ansObjMain.put("question", question.getQuestion());
                ansObjMain.put("photo", question.getPhoto());
                ansObjMain.put("source", question.getSource());

                JSONArray ansArrayMain = new JSONArray();

                for (int j = 0; j < question.getListAnswers().size(); j++) {
                    QuizAnswer answer = question.getListAnswers().get(j);
                    JSONObject ansObjInner = new JSONObject();
                    ansObjInner.put("question_id", question.getQuestionId());
                    ansObjInner.put("question", question.getQuestion());
                    ansObjInner.put("photo", question.getPhoto());

                    ansObjInner.put("answer", answer.getAnswer());
                    ansObjInner.put("answer_id", answer.getAnswerId());
                    ansObjInner.put("isCorrect", answer.getIsCorrect());
                    ansObjInner.put("isAnswered", answer.getIsAnswered());
                    ansArrayMain.put(ansObjInner);

                    // An answer counts only when it is correct and was flagged answered by
                    // btnNextQue.
                    if (answer.getIsCorrect() == 1 && answer.getIsAnswered() == 1)
                        correctAnswers++;
                }
                ansObjMain.put("answers", ansArrayMain);
                arrayMain.put(ansObjMain);
            }

            // Top-level fields: user_survey_id comes from the model's engagement id, and type is
            // always "QUIZ".
            objMain.put("user_survey_id", quizModel.getUserEngagementId());
            objMain.put("type", "QUIZ");
            objMain.put("total_question", questionCount);
            objMain.put("total_correct_question", correctAnswers);
            objMain.put("answers", arrayMain);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The totals are stored on the model so the results screen receives them inside the
        // parcel.
        quizModel.setTotalQuestions(questionCount);
        quizModel.setTotalCorrectQuestions(correctAnswers);

        Logger.json(objMain.toString());
        Gson gson = new GsonBuilder().create();
        // The org.json payload is re-parsed into a Gson JsonObject, the type submitQuizData is
        // given.
        JsonObject myCustomObject = gson.fromJson(objMain.toString(), JsonObject.class);

        ApiCallManager.enqueue("submit-quiz_data", NorviRex.apiClient.submitQuizData(Utils.udid(this), NorviRex.getApp().getAccessToken(), myCustomObject), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                JSONObject jsonObject;
                // An error is only logged; the progress bar hides and the user stays on the last
                // question.
                if (err != null) {
                    Logger.d("err " + err);
                } else {
                    try {
                        jsonObject = baseResponse.getJsonObject();
                        Logger.d("jsonObject Submit Quiz Data" + jsonObject.toString());
                        // Marks the model applied before it is passed on; attempted true tells the
                        // caller the quiz was just taken, unlike the fetch path.
                        quizModel.setIsApplied(1);
                        newsfeedId = jsonObject.optString("newsfeed_id");
                        Logger.d("Share URL:-" + jsonObject.optString("share_url"));
                        Intent intent = new Intent(QuizActivity.this, QuizResultActivity.class);
                        intent.putExtra("extra_quiz_data", quizModel);
                        intent.putExtra("extra_news_feed_id", newsfeedId);
                        intent.putExtra("share_link", shareLink);
                        startActivity(intent);

                        intent.putExtra("attempted", true);
                        setResult(RESULT_OK, intent);
                        finish();
                        Utils.activityChangeAnimationSlide(QuizActivity.this, true);
                        // A successful submit enables the rating prompt flag in app preferences.
                        PreferenceUtil.getInstance(QuizActivity.this, AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, true);

                        // The analytics event is wrapped so that a failure there cannot interrupt
                        // the finish above.
                        try {
                            FirebaseHelper.getInstance(QuizActivity.this).logEvent("quiz_submit_button");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}

/*
 * Shows a single poll, lets the user vote on it and lets them share an image of the result.
 * onCreate reads the poll id and feed id from the intent, then calls setupRecyclerViews, either at
 * once or from the retry click when offline. That leads to loadQuizData, which shows the results
 * if the user already voted and otherwise shows the voting form through populateQuestion. The vote
 * button flags the chosen answer inside quizModel and then calls submitVote, whose response
 * replaces quizModel and switches the screen to results. Sharing builds shareUrl, checks the
 * storage permission and composes a bitmap for the share sheet.
 */
package com.norvirex.norvirex.quiz;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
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
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.QuizAnswer;
import com.norvirex.norvirex.model.QuizModel;
import com.norvirex.norvirex.model.QuizQuestion;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.io.FileNotFoundException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollActivity extends BaseActivity {
    @BindView(R.id.recycleAnswers)
    RecyclerView recycleAnswers;
    @BindView(R.id.tvQuestion)
    TextView tvQuestion;
    @BindView(R.id.btnVote)
    Button btnVote;
    @BindView(R.id.tvVotes)
    TextView tvVotes;
    @BindView(R.id.ivQuestion)
    ImageView ivQuestion;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.layoutEmptyView)
    View viewEmpty;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(R.id.layMain)
    LinearLayout layMain;
    @BindView(R.id.radioQuestion)
    RadioGroup radioQuestion;
    @BindView(R.id.layAnswer)
    LinearLayout layAnswer;
    /**
     * Set only from the submit response, never from loadQuizData, so a poll that was already voted
     * on when opened reports false. It is returned to the caller as the "attempted" extra.
     */
    public boolean attempted = false;
    @BindView(R.id.layResult)
    LinearLayout layResult;
    @BindView(R.id.tvLeftTIme)
    TextView tvLeftTIme;
    @BindView(R.id.recycleAnswersResult)
    RecyclerView recycleAnswersResult;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.btnShare)
    Button btnShare;
    @BindView(R.id.layShare)
    LinearLayout layShare;

    /**
     * Read from the "extra_poll_id" extra; Bundle.getInt yields 0 when the key is absent. It is
     * sent with every load request.
     */
    public int pollId;
    /**
     * Replaced whole by every load or submit response; only the question at index 0 is read or
     * changed.
     */
    public QuizModel quizModel;
    /**
     * Created only in populateQuestion and only when the question has answers; a selectedPos of -1
     * means no answer is chosen yet.
     */
    public PollAnswersAdapter answersAdapter;
    public PollAnswersResultAdapter resultAdapter;
    /**
     * True when the latest response reports isApplied == 1; it decides whether leaving the screen
     * sets RESULT_OK.
     */
    public boolean applied;
    public String shareUrl;
    /**
     * Starts from the intent extra (default ""), then each response overwrites it with
     * "newsfeed_id", which is "" when that key is missing.
     */
    public String newsFeedId;

    /**
     * With no adapter the outer check fails, but the inner check also fails, so the tap does
     * nothing.
     */
    @OnClick(R.id.btnVote)
    public void btnVote(View view) {
        if (answersAdapter != null && answersAdapter.selectedPos == -1) {
            CommonUtilsKt.showBottomErrorBar(PollActivity.this, getString(R.string.error_select_answer_poll));
        } else {
            // All flags are reset first so exactly one answer carries isAnswered 1. For example,
            // selectedPos 2 flags the third answer, and submitVote then sends that answer's id.
            if (quizModel != null && answersAdapter != null) {
                for (QuizAnswer answer : quizModel.getListQuestions().get(0).getListAnswers()) {
                    answer.setIsAnswered(0);
                }
                quizModel.getListQuestions().get(0).getListAnswers().get(answersAdapter.selectedPos).setIsAnswered(1);
                // Blocks repeat taps while the request runs; only an error response enables the
                // button again, and success hides it.
                btnVote.setEnabled(false);
                submitVote();
            }
        }
    }

    @OnClick(R.id.btnShare)
    public void btnShare(View view) {
        shareUrl = "https://feed.example/cricketfeed/" + newsFeedId;
        // Spaces in the feed id become hyphens, so an id "a b" yields a path ending in "a-b".
        shareUrl = shareUrl.replace(" ", "-");
        // layShare is the view that is later drawn into the shared image.
        checkStoragePermissionAndShare(layShare);
    }

    /**
     * The message is only used when the empty state is shown; the detail line is always hidden
     * there.
     */
    public final void emptyViewVisibility(boolean isVisible, String message) {
        if (!isVisible) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.blankstate_quiz_poll);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come after setContentView and before any bound field is touched;
        // the extras are read before loading because loadQuizData sends pollId.
        super.onCreate(savedInstanceState);
        FirebaseHelper.getInstance(this);
        setContentView(R.layout.activity_poll);
        ButterKnife.bind(this);
        layoutNoInternet.setVisibility(View.GONE);

        pollId = getIntent().getExtras().getInt("extra_poll_id");
        newsFeedId = getIntent().getExtras().getString("extra_news_feed_id", "");

        // When offline, the retry listener runs the same setupRecyclerViews path as the online
        // case.
        if (Utils.isNetworkAvailable(PollActivity.this)) {
            setupRecyclerViews();
        } else {
            progressBar.setVisibility(View.GONE);
            loadNoInternetConnectionView(
                    R.id.layoutNoInternet,
                    R.id.layMain,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setupRecyclerViews();
                        }
                    });
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Goes through the setTitle override below, which applies the custom font span.
        setTitle(getString(R.string.title_poll_activity));

        // Status bar colours are applied only when an app config is present.
        if (NorviRex.getApp().getYourAppConfig() != null)
            setStatusBarColor(PollActivity.this, NorviRex.getApp().getYourAppConfig().getColorPrimary(), NorviRex.getApp().getYourAppConfig().getColorPrimaryDark());
    }

    public final void loadQuizData() {
        // The spinner is hidden at the start of the callback, on both the error path and the
        // success path.
        progressBar.setVisibility(View.VISIBLE);

        ApiCallManager.enqueue("get-quiz_data", NorviRex.apiClient.getQuizData(Utils.udid(PollActivity.this), NorviRex.getApp().getAccessToken(), pollId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                // On error, the main layout is hidden and the empty state shows the server's
                // message.
                if (error != null) {
                    Logger.d("err " + error);
                    layMain.setVisibility(View.GONE);
                    emptyViewVisibility(true, error.getMessage());
                } else {
                    layMain.setVisibility(View.VISIBLE);
                    emptyViewVisibility(false, "");

                    try {
                        JSONObject jsonObject = baseResponse.getJsonObject();
                        Logger.d("jsonObject " + jsonObject.toString());

                        quizModel = new QuizModel(jsonObject, true, PollActivity.this);
                        // applied drives which of the two layouts is shown below.
                        applied = (quizModel.getIsApplied() == 1);

                        // optInt returns 0 when "total_votes" is missing, so the label then reads
                        // 0 votes.
                        int totalVotes = jsonObject.optInt("total_votes");
                        tvVotes.setText(getString(R.string.votes, String.valueOf(totalVotes)));

                        String remaingTimeText = jsonObject.optString("remaining_time");
                        newsFeedId = jsonObject.optString("newsfeed_id");
                        // A missing or blank "remaining_time" leaves the time label unchanged;
                        // optString gives "" when the key is absent, and trim makes whitespace
                        // count as blank.
                        if (!Utils.isEmptyString(remaingTimeText.trim())) {
                            tvLeftTIme.setText(getString(R.string.time_left, remaingTimeText));
                        }

                        // Already voted: the results and share button are shown and the voting
                        // form is hidden.
                        if (applied) {
                            layResult.setVisibility(View.VISIBLE);
                            tvInfo.setVisibility(View.VISIBLE);
                            layAnswer.setVisibility(View.GONE);
                            btnVote.setVisibility(View.GONE);
                            btnShare.setVisibility(View.VISIBLE);

                            if (quizModel != null && quizModel.getListQuestions() != null && quizModel.getListQuestions().size() > 0) {
                                // A non-null but empty list skips this block, unlike in
                                // populateQuestion, which finishes the activity instead.
                                QuizQuestion question = quizModel.getListQuestions().get(0);
                                tvQuestion.setText(question.getQuestion());

                                resultAdapter = new PollAnswersResultAdapter(PollActivity.this, quizModel.getListQuestions().get(0).getListAnswers());
                                recycleAnswersResult.setAdapter(resultAdapter);
                            }
                        } else {
                            // populateQuestion itself handles an empty question list by closing
                            // the screen.
                            if (quizModel != null && quizModel.getListQuestions() != null) {
                                populateQuestion();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        layMain.setVisibility(View.GONE);
                        emptyViewVisibility(true, getString(R.string.something_wrong));
                    }
                }
            }
        });
    }

    /**
     * Each call sets fresh layout managers before loading, because the retry click can run this
     * again.
     */
    public final void setupRecyclerViews() {
        recycleAnswersResult.setLayoutManager(new LinearLayoutManager(this));
        recycleAnswers.setLayoutManager(new LinearLayoutManager(this));

        loadQuizData();
    }

    /**
     * Any question-list size of zero ends the screen with a toast, since the rest of the code
     * always reads index 0.
     */
    public final void populateQuestion() {
        if (quizModel.getListQuestions().size() == 0) {
            Utils.showToast(PollActivity.this, getString(R.string.something_wrong), 1, false);
            finish();
            return;
        }

        QuizQuestion question = quizModel.getListQuestions().get(0);
        btnShare.setVisibility(View.GONE);
        tvQuestion.setText(question.getQuestion());

        // With no photo a placeholder is shown. Otherwise the image height is set to 38% of the
        // screen width, so a 1080 px wide screen gives 1080 * 38 / 100 = 410 px, using integer
        // division.
        if (question.getPhoto() == null) {
            ivQuestion.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            Utils.setImageFromUrl(PollActivity.this, question.getPhoto(), ivQuestion, false, false, -1, false, null, "", "question/");
            int width = (getResources().getDisplayMetrics().widthPixels) * 38 / 100;
            ivQuestion.getLayoutParams().height = width;
        }

        // The touch listener reads the answersAdapter field at tap time and passes the tapped
        // position to onQuestionSelect, which sets the selection that btnVote checks.
        if (question.getListAnswers().size() > 0) {
            recycleAnswers.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                    answersAdapter.onQuestionSelect(i);
                }
            });
            answersAdapter = new PollAnswersAdapter(PollActivity.this, quizModel.getListQuestions().get(0).getListAnswers());
            answersAdapter.isReadMode = false;
            recycleAnswers.setAdapter(answersAdapter);

            // The font asset is loaded once and shared by every radio button.
            Typeface typeFacesourcesanspro = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));
            for (int i = 0; i < question.getListAnswers().size(); i++) {
                QuizAnswer answer = question.getListAnswers().get(i);
                try {
                    RadioButton rb = new RadioButton(PollActivity.this);
                    // Ids run from 1 to n in answer order, so id k is answer k - 1.
                    rb.setId(i + 1);

                    rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    rb.setTypeface(typeFacesourcesanspro);
                    rb.setTextColor(ContextCompat.getColor(PollActivity.this, R.color.black_text));

                    rb.setText(answer.getAnswer());
                    radioQuestion.addView(rb);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void submitVote() {
        progressBar.setVisibility(View.VISIBLE);

        JSONObject jsonBody = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        // Stays 0 if no answer is flagged; btnVote makes sure exactly one answer is flagged before
        // calling this.
        int selectedAnswerId = 0;
        try {
            QuizQuestion question = quizModel.getListQuestions().get(0);

            JSONObject jsonQuestion = new JSONObject();
            jsonQuestion.put("question_id", question.getQuestionId());
            jsonQuestion.put("question", question.getQuestion());
            jsonQuestion.put("photo", question.getPhoto());

            JSONArray jsonAnswersList = new JSONArray();
            for (int j = 0; j < question.getListAnswers().size(); j++) {
                QuizAnswer answer = question.getListAnswers().get(j);
                JSONObject jsonAnswer = new JSONObject();
                // Every answer entry repeats the question id, text and photo next to its own
                // fields.
                jsonAnswer.put("question_id", question.getQuestionId());
                jsonAnswer.put("question", question.getQuestion());
                jsonAnswer.put("photo", question.getPhoto());

                jsonAnswer.put("answer", answer.getAnswer());
                jsonAnswer.put("answer_id", answer.getAnswerId());
                jsonAnswer.put("isCorrect", answer.getIsCorrect());
                jsonAnswer.put("isAnswered", answer.getIsAnswered());

                // The selected id is the one whose answer was flagged 1 in btnVote.
                if (answer.getIsAnswered() == 1) {
                    selectedAnswerId = answer.getAnswerId();
                }

                jsonAnswersList.put(jsonAnswer);
            }
            jsonQuestion.put("answers", jsonAnswersList);
            jsonArray.put(jsonQuestion);

            // Top-level body: the engagement id, the type "POLL", the chosen answer and question
            // ids, and a one-element array that holds the full question.
            jsonBody.put("user_survey_id", quizModel.getUserEngagementId());
            jsonBody.put("type", "POLL");
            jsonBody.put("answer_id", selectedAnswerId);
            jsonBody.put("question_id", question.getQuestionId());
            jsonBody.put("answers", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.json(jsonBody.toString());

        // Converts the org.json body to a Gson JsonObject, which is the type the submit call
        // takes.
        JsonObject gsonObject = new GsonBuilder().create().fromJson(jsonBody.toString(), JsonObject.class);
        ApiCallManager.enqueue("submit-quiz_data", NorviRex.apiClient.submitQuizData(Utils.udid(PollActivity.this), NorviRex.getApp().getAccessToken(), gsonObject), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {

                progressBar.setVisibility(View.GONE);
                // On error the message is shown in the bottom bar and voting is allowed again.
                if (error != null) {
                    Logger.d("err " + error);
                    CommonUtilsKt.showBottomErrorBar(PollActivity.this, error.getMessage());
                    btnVote.setEnabled(true);
                } else {
                    try {
                        JSONObject jsonObject = baseResponse.getJsonObject();
                        Logger.d("jsonObject " + jsonObject.toString());

                        // The response replaces quizModel; applied and attempted are both taken
                        // from its isApplied value.
                        quizModel = new QuizModel(jsonObject, true, PollActivity.this);
                        applied = (quizModel.getIsApplied() == 1);
                        attempted = (quizModel.getIsApplied() == 1);

                        int totalVotes = jsonObject.optInt("total_votes");
                        tvVotes.setText(getString(R.string.votes, String.valueOf(totalVotes)));

                        String remaingTimeText = jsonObject.optString("remaining_time");
                        if (!Utils.isEmptyString(remaingTimeText.trim())) {
                            tvLeftTIme.setText(getString(R.string.time_left, remaingTimeText));
                        }

                        newsFeedId = jsonObject.optString("newsfeed_id");

                        // The screen switches to results no matter what value applied has.
                        layAnswer.setVisibility(View.GONE);
                        btnVote.setVisibility(View.GONE);
                        layResult.setVisibility(View.VISIBLE);
                        tvInfo.setVisibility(View.VISIBLE);
                        btnShare.setVisibility(View.VISIBLE);

                        resultAdapter = new PollAnswersResultAdapter(PollActivity.this, quizModel.getListQuestions().get(0).getListAnswers());
                        recycleAnswersResult.setAdapter(resultAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow follows the same rule as onBackPressed: a result is set only when
        // applied, then the screen slides closed.
        if (id == android.R.id.home) {
            if (applied) {
                Intent intent = new Intent();
                intent.putExtra("attempted", attempted);
                setResult(Activity.RESULT_OK, intent);
            }
            Utils.finishActivitySlide(PollActivity.this);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The share sheet gets the composed image plus text made of the formatted question, a newline
     * and shareUrl. Any exception is caught, and then no sheet appears.
     */
    public final void shareView(View childView) {
        try {
            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(createShareBitmap(childView));
            Bundle mBundle = new Bundle();
            mBundle.putString("extra_share_type", "image/*");
            mBundle.putString("dialog_title", "Share via");
            mBundle.putString("extra_share_text", getString(R.string.poll_share_msg, tvQuestion.getText().toString()) + "\n" + shareUrl);
            mBundle.putBoolean("extra_is_share", true);
            mBundle.putString("extra_share_content_type", "Poll share");
            mBundle.putString("extra_share_content_name", tvQuestion.getText().toString());
            shareBottomSheetFragment.setArguments(mBundle);
            shareBottomSheetFragment.show(getSupportFragmentManager(), shareBottomSheetFragment.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stacks four parts from top to bottom: the logo, a title header, the rendered view and a
     * footer line. Any exception, for example from a view that has not been laid out and has zero
     * size, makes the method return null.
     */
    public final Bitmap createShareBitmap(View childView) {
        try {
            Bitmap questionView = Bitmap.createBitmap(childView.getWidth(), childView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas questionCanvas = new Canvas(questionView);
            childView.draw(questionCanvas);

            // Add logo
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo);

            // Add poll title
            int HEADER_HEIGHT = 65;
            // The header is 65 dp tall, with the title centred horizontally and its baseline at 45
            // dp.
            Bitmap headerBitmap = Bitmap.createBitmap(questionCanvas.getWidth(), Utils.convertDp2Pixels(this,HEADER_HEIGHT), Bitmap.Config.ARGB_8888);
            Canvas headerBitmapCanvas = new Canvas(headerBitmap);
            Typeface typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_pacifico_regular));
            Paint paint = new Paint();

            paint.setColor(ContextCompat.getColor(this, R.color.dark_bold_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(typeface);
            paint.setTextSize(Utils.convertDp2Pixels(this,36));
            headerBitmapCanvas.drawColor(ContextCompat.getColor(this, R.color.background_color));

            headerBitmapCanvas.drawText(getString(R.string.cric_poll),headerBitmapCanvas.getWidth()/2, Utils.convertDp2Pixels(this,45), paint);

            //Add website link
            int FOOTER_HEIGHT=30;
            // The footer is 30 dp tall, with its text centred and its baseline at 15 dp.
            Bitmap footerBitmap = Bitmap.createBitmap(questionView.getWidth(), Utils.convertDp2Pixels(this,FOOTER_HEIGHT), Bitmap.Config.ARGB_8888);
            Canvas footerBitmapCanvas = new Canvas(footerBitmap);
            Typeface typefaceFooter = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));
            Paint paintFooter = new Paint();

            paintFooter.setColor(ContextCompat.getColor(this, R.color.color_72797f));
            paintFooter.setTextAlign(Paint.Align.CENTER);
            paintFooter.setTypeface(typefaceFooter);
            paintFooter.setTextSize(Utils.convertDp2Pixels(this,14));
            footerBitmapCanvas.drawColor(ContextCompat.getColor(this, R.color.background_color_old));

            footerBitmapCanvas.drawText(getString(R.string.website_link), footerBitmapCanvas.getWidth()/2, Utils.convertDp2Pixels(this,15), paintFooter);

            //Create final bitmap with Logo,Title,VotedView,WebsiteLink
            Bitmap answersBitmap = Bitmap.createBitmap(questionView.getWidth(), questionView.getHeight() + headerBitmap.getHeight() + logoBitmap.getHeight() + footerBitmap.getHeight() + 20, Bitmap.Config.ARGB_8888);
            Canvas combineCanvas = new Canvas(answersBitmap);
            combineCanvas.drawColor(ContextCompat.getColor(this, R.color.white));
            // The logo is centred horizontally 10 px from the top, which leaves 10 px free above
            // the header drawn at logo height + 20.
            combineCanvas.drawBitmap(logoBitmap, (questionView.getWidth() / 2) - (logoBitmap.getWidth() / 2), 10f, null);
            combineCanvas.drawBitmap(headerBitmap, 0, logoBitmap.getHeight() + 20, null);
            combineCanvas.drawBitmap(questionView, 0, logoBitmap.getHeight() + headerBitmap.getHeight() + 20, null);
            combineCanvas.drawBitmap(footerBitmap, 0, logoBitmap.getHeight() + headerBitmap.getHeight() + questionView.getHeight() + 20, null);

            return answersBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void checkStoragePermissionAndShare(View childView) {
        // Below API 23 permissions are granted at install, so the share goes straight ahead.
        if (Build.VERSION.SDK_INT < 23) {
            shareView(childView);
        } else {
            if (ContextCompat.checkSelfPermission(PollActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareView(childView);
            } else {
                // Only the dialog's action button starts the system request; any other button just
                // closes the explanation. Request code 102 is matched in
                // onRequestPermissionsResult.
                View.OnClickListener onClickAction = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.btnAction)
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                    }
                };

                Utils.showNewPermission(PollActivity.this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), onClickAction, false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (applied) {
            Intent intent = new Intent();
            intent.putExtra("attempted", attempted);
            setResult(Activity.RESULT_OK, intent);
        }
        Utils.finishActivitySlide(PollActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission is checked again rather than reading grantResults; on success the same
        // layShare view is shared.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(PollActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareView(layShare);
            } else {
                CommonUtilsKt.showBottomErrorBar(PollActivity.this, getString(R.string.permission_not_granted));
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new
                    SpannableString(title);
            s.setSpan(new TypefaceSpan(this,
                            getString(R.string.font_roboto_slab_regular)),
                    0, s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            Utils.findTextViewTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }
}

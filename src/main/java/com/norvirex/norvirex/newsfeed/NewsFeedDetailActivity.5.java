package com.norvirex.norvirex.newsfeed;
import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.RateNorvirexFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.QuizAnswer;
import com.norvirex.norvirex.model.QuizModel;
import com.norvirex.norvirex.model.QuizQuestion;
import com.norvirex.norvirex.shots.ShotsBaseActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.volokh.danylo.visibility_utils.items.ListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import xyz.doikki.videoplayer.player.VideoView;

public class NewsFeedDetailActivity extends ShotsBaseActivity<VideoView> implements SwipeRefreshLayout.OnRefreshListener,
        NewsFeedAdapter.NewsfeedItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, FeedItemListener, ListItem {

    private static final int READ_STORAGE_PERMISSION = 102;

    public NewsFeedAdapter adapter;
    public boolean adDisplayed;

    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    public int currentPage = 0;
    public String headerColor = "";

    /**
     * Renders the given view together with the logo, a header that depends on the feed type
     * and the website footer into one bitmap for sharing. Returns null if drawing fails.
     */
    public final Bitmap createShareBitmap(View v, int type) {
        try {
            Bitmap shareBmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shareBmp);
            Logger.d("Type is" + type);

            Bitmap logoBmp = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo);
            Bitmap clapBmp = BitmapFactory.decodeResource(getResources(), R.drawable.left_clap);
            Bitmap rotationBitmap = Utils.rotateBitmap(clapBmp);
            // The view is drawn into a bitmap of its current size. A view that has not been laid
            // out has width or height 0, and createBitmap then throws, so the method returns null.
            v.draw(canvas);
            Bitmap imageBmp = BitmapFactory.decodeResource(getResources(), R.drawable.match_result_graphic);

            // Logo strip with 10 px of padding above and below the logo. This is why every later
            // part is placed at logo height + 20.
            Bitmap logoHeaderBmp = Bitmap.createBitmap(shareBmp.getWidth(), logoBmp.getHeight() + 20, Bitmap.Config.ARGB_8888);
            Canvas logoCanvas = new Canvas(logoHeaderBmp);
            logoCanvas.drawColor(ContextCompat.getColor(this, R.color.white));
            logoCanvas.drawBitmap(logoBmp, shareBmp.getWidth() / 2 - logoBmp.getWidth() / 2, 10, null);

            // The footer strip is 35 dp tall, and its text baseline sits at 18 dp from its top.
            Bitmap websiteBmp = Bitmap.createBitmap(canvas.getWidth(), Utils.convertDp2Pixels(this, 35), Bitmap.Config.ARGB_8888);
            Canvas websiteCanvas = new Canvas(websiteBmp);

            Typeface myTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));
            Paint paint = new Paint();

            paint.setColor(ContextCompat.getColor(this, R.color.color_72797f));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(myTypeface);
            paint.setTextSize(Utils.convertDp2Pixels(this, 14));

            websiteCanvas.drawColor(ContextCompat.getColor(this, R.color.background_color_old));
            websiteCanvas.drawText(getString(R.string.website_link), websiteCanvas.getWidth() / 2, Utils.convertDp2Pixels(this, 18), paint);

            Bitmap finalBmp;
            // Branches by feed type. 1/2/3 are match cards with a titled header, 5/47 are
            // congratulation cards on a fixed dark header, 8 is cricket news, 4/6/46 are
            // congratulation cards coloured by headerColor, and any other type gets logo, view and
            // footer only.
            if (type != 1 && type != 2 && type != 3) {
                if (type != 5 && type != 47) {
                    if (type == 8) {
                        Bitmap headerBmp = Utils.headerBitmap(this, canvas.getWidth(), Utils.convertDp2Pixels(this, 65), R.color.red_link,
                                R.color.gray_light, Utils.convertDp2Pixels(this, 45), getString(R.string.feed_cricket_news_title),
                                Utils.convertDp2Pixels(this, 32), "");
                        // Height is the sum of the parts with no room for the 20 px logo padding.
                        // The lower parts are shifted by that padding, so the last 20 px of the
                        // footer may be cut off.
                        finalBmp = Bitmap.createBitmap(shareBmp.getWidth(),
                                shareBmp.getHeight() + headerBmp.getHeight() + logoBmp.getHeight() + websiteBmp.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas finalCanvas = new Canvas(finalBmp);
                        finalCanvas.drawColor(ContextCompat.getColor(this, R.color.gray_light));
                        finalCanvas.drawBitmap(logoHeaderBmp, 0, 0, null);
                        finalCanvas.drawBitmap(headerBmp, 0, logoBmp.getHeight() + 20, null);
                        finalCanvas.drawBitmap(shareBmp, 0, logoBmp.getHeight() + headerBmp.getHeight() + 20, null);
                        // The footer offset is 30 px, not the 20 px used elsewhere. finalBmp's
                        // height only adds the logo's height, so this footer can run past the
                        // bottom edge and be clipped by up to 30 px.
                        finalCanvas.drawBitmap(websiteBmp, 0, logoBmp.getHeight() + headerBmp.getHeight() + shareBmp.getHeight() + 30, null);
                    } else if (type != 4 && type != 6 && type != 46) {
                        finalBmp = Bitmap.createBitmap(shareBmp.getWidth(),
                                shareBmp.getHeight() + logoBmp.getHeight() + websiteBmp.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas finalCanvas = new Canvas(finalBmp);
                        finalCanvas.drawColor(ContextCompat.getColor(this, R.color.white));
                        finalCanvas.drawBitmap(logoBmp, shareBmp.getWidth() / 2 - logoBmp.getWidth() / 2, 10, null);
                        finalCanvas.drawBitmap(shareBmp, 0, logoBmp.getHeight() + 20, null);
                        finalCanvas.drawBitmap(websiteBmp, 0, logoBmp.getHeight() + shareBmp.getHeight() + 20, null);
                    } else {
                        Bitmap headerBmp = Utils.headerBitmap(this, canvas.getWidth(), Utils.convertDp2Pixels(this, 100), R.color.white, 0,
                                Utils.convertDp2Pixels(this, 65), getString(R.string.congratulations), Utils.convertDp2Pixels(this, 28), headerColor);

                        // On page 3 the green clap graphic replaces the default one, and its
                        // mirrored copy is rebuilt so both sides match.
                        if (currentPage == 3) {
                            clapBmp = BitmapFactory.decodeResource(getResources(), R.drawable.left_clap_green);
                            rotationBitmap = Utils.rotateBitmap(clapBmp);
                        }
                        finalBmp = Bitmap.createBitmap(shareBmp.getWidth(),
                                shareBmp.getHeight() + headerBmp.getHeight() + logoBmp.getHeight() + websiteBmp.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas finalCanvas = new Canvas(finalBmp);
                        // headerColor must be a colour string that Color.parseColor accepts, such
                        // as "#RRGGBB". The field starts as "", which makes this throw, and the
                        // method then returns null.
                        finalCanvas.drawColor(Color.parseColor(headerColor));
                        finalCanvas.drawBitmap(logoHeaderBmp, 0, 0, null);
                        finalCanvas.drawBitmap(headerBmp, 0, logoBmp.getHeight() + 20, null);
                        finalCanvas.drawBitmap(clapBmp, 0, logoBmp.getHeight() + 20, null);
                        // The mirrored clap is placed 70 dp from the right edge, so the claps
                        // frame the header on both sides.
                        finalCanvas.drawBitmap(rotationBitmap, shareBmp.getWidth() - Utils.convertDp2Pixels(this, 70), logoBmp.getHeight() + 20, null);
                        finalCanvas.drawBitmap(shareBmp, 0, logoBmp.getHeight() + headerBmp.getHeight() + 20, null);
                        finalCanvas.drawBitmap(websiteBmp, 0, logoBmp.getHeight() + headerBmp.getHeight() + shareBmp.getHeight() + 20, null);
                    }
                } else {
                    Bitmap headerBmp = Utils.headerBitmap(this, canvas.getWidth(), Utils.convertDp2Pixels(this, 100), R.color.white,
                            R.color.dark_gray, Utils.convertDp2Pixels(this, 65), getString(R.string.congratulations), Utils.convertDp2Pixels(this, 28), "");
                    finalBmp = Bitmap.createBitmap(shareBmp.getWidth(),
                            shareBmp.getHeight() + headerBmp.getHeight() + logoBmp.getHeight() + websiteBmp.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas finalCanvas = new Canvas(finalBmp);
                    finalCanvas.drawColor(ContextCompat.getColor(this, R.color.white));
                    finalCanvas.drawBitmap(logoBmp, shareBmp.getWidth() / 2 - logoBmp.getWidth() / 2, 10, null);
                    finalCanvas.drawBitmap(headerBmp, 0, logoBmp.getHeight() + 20, null);
                    finalCanvas.drawBitmap(clapBmp, 0, logoBmp.getHeight() + 20, null);
                    finalCanvas.drawBitmap(rotationBitmap, shareBmp.getWidth() - Utils.convertDp2Pixels(this, 70), logoBmp.getHeight() + 20, null);
                    // Unlike the other layouts, this branch drops the 20 px padding before the
                    // view and the footer, so the view starts 20 px higher and covers the bottom
                    // of the header.
                    finalCanvas.drawBitmap(shareBmp, 0, logoBmp.getHeight() + headerBmp.getHeight(), null);
                    finalCanvas.drawBitmap(websiteBmp, 0, logoBmp.getHeight() + headerBmp.getHeight() + shareBmp.getHeight(), null);
                }
            } else {
                Bitmap headerBmp;
                if (type == 1) {
                    imageBmp = BitmapFactory.decodeResource(getResources(), R.drawable.match_live_upcoming_graphic);
                    headerBmp = Utils.headerBitmap(this, canvas.getWidth(), Utils.convertDp2Pixels(this, 85), R.color.white, R.color.dark_bold_text,
                            Utils.convertDp2Pixels(this, 65), getString(R.string.resume_match_title), Utils.convertDp2Pixels(this, 32), "");
                } else if (type == 3) {
                    headerBmp = Utils.headerBitmap(this, canvas.getWidth(), Utils.convertDp2Pixels(this, 85), R.color.white, R.color.match_team_a_bg_color,
                            Utils.convertDp2Pixels(this, 65), getString(R.string.title_match_result), Utils.convertDp2Pixels(this, 32), "");
                } else if (type == 2) {
                    imageBmp = BitmapFactory.decodeResource(getResources(), R.drawable.match_live_upcoming_graphic);
                    headerBmp = Utils.headerBitmap(this, canvas.getWidth(), Utils.convertDp2Pixels(this, 85), R.color.white, R.color.dark_bold_text,
                            Utils.convertDp2Pixels(this, 65), getString(R.string.upcoming_match_title), Utils.convertDp2Pixels(this, 32), "");
                } else {
                    headerBmp = null;
                }
                // Only types 1, 2 and 3 reach this branch, so headerBmp is never null here. Each
                // type sets a title and a header colour, and types 1 and 2 also replace imageBmp
                // with the live/upcoming graphic.
                finalBmp = Bitmap.createBitmap(shareBmp.getWidth(),
                        shareBmp.getHeight() + headerBmp.getHeight() + logoBmp.getHeight() + websiteBmp.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas finalCanvas = new Canvas(finalBmp);
                finalCanvas.drawColor(ContextCompat.getColor(this, R.color.white));
                finalCanvas.drawBitmap(logoBmp, shareBmp.getWidth() / 2 - logoBmp.getWidth() / 2, 10, null);
                finalCanvas.drawBitmap(headerBmp, 0, logoBmp.getHeight() + 20, null);
                // The footer goes below the captured view: logo height + 20 px padding + header +
                // view. It is drawn before the view, but the two do not overlap, so the order does
                // not matter for them.
                finalCanvas.drawBitmap(websiteBmp, 0, logoBmp.getHeight() + headerBmp.getHeight() + shareBmp.getHeight() + 20, null);
                finalCanvas.drawBitmap(shareBmp, 0, logoBmp.getHeight() + headerBmp.getHeight() + 20, null);
                // The match graphic is drawn last, at the header's top edge, so it lies over the
                // header and over any part of the captured view it reaches.
                finalCanvas.drawBitmap(imageBmp, 0, logoBmp.getHeight() + 20, null);
            }
            return finalBmp;
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * Shares the feed view once WRITE_EXTERNAL_STORAGE is granted; otherwise explains the
     * permission and requests it when the user accepts.
     */
    public final void saveWithStoragePermission(View buttonView, int type) {
        // Before API 23, permissions are granted at install time, so sharing can go ahead at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareFeed(buttonView, type);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareFeed(buttonView, type);
        } else {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the accept button starts the system request. The "not now" button
                    // leaves the permission unrequested.
                    if (view.getId() == com.norvirex.andhra.R.id.btnAction) {
                        // The request code is named READ but the request is for
                        // WRITE_EXTERNAL_STORAGE. The result callback must compare against this
                        // same constant.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                READ_STORAGE_PERMISSION);
                    }
                }
            };

            Utils.showNewPermission(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg),
                    getString(R.string.im_ok), getString(R.string.not_now), clickListener, false);
        }
    }

    public final void showRateDialog() {
        // Showing a dialog fragment while the activity is finishing can throw, so the dialog is
        // skipped then.
        if (!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            RateNorvirexFragment rateFragment = RateNorvirexFragment.newInstance("");
            rateFragment.setArguments(new Bundle());
            // The rating dialog cannot be dismissed by tapping outside it or pressing back.
            rateFragment.setCancelable(false);
            rateFragment.show(fm, "fragment_alert");
        }
    }

    public final void requireLoginThenRun() {
        // Guest users only see a login prompt. The create-team flow needs a signed-in account.
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            return;
        }
        startCreateTeamFlow();
    }

    // Sends the selected poll answer and replaces the feed item with the updated poll
    public final void submitPollAnswer(QuizModel pollNew, int position, MainNewsFeed feed) {
        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArrayQuestion = new JSONArray();
        try {
            QuizModel quizData = pollNew;
            // Only the first question is sent, and a poll with no questions throws here. That
            // exception is not a JSONException, so it is not caught.
            QuizQuestion quizQuestion = quizData.getListQuestions().get(0);
            JSONObject jObjSelected = new JSONObject();
            jObjSelected.put("question_id", quizQuestion.getQuestionId());
            jObjSelected.put("question", quizQuestion.getQuestion());
            jObjSelected.put("photo", quizQuestion.getPhoto());
            JSONArray jsonArrayAnswer = new JSONArray();
            // The payload has answer_id 0 when no answer has isAnswered == 1. If several are
            // marked, the last one wins.
            int answerId = 0;
            for (int i = 0; i < quizQuestion.getListAnswers().size(); i++) {
                QuizAnswer quizAnswer = quizQuestion.getListAnswers().get(i);

                JSONObject jObjAnswer = new JSONObject();
                jObjAnswer.put("question_id", quizQuestion.getQuestionId());
                jObjAnswer.put("question", quizQuestion.getQuestion());
                jObjAnswer.put("photo", quizQuestion.getPhoto());
                jObjAnswer.put("answer", quizAnswer.getAnswer());
                jObjAnswer.put("answer_id", quizAnswer.getAnswerId());
                jObjAnswer.put("isCorrect", quizAnswer.getIsCorrect());
                jObjAnswer.put("isAnswered", quizAnswer.getIsAnswered());
                if (quizAnswer.getIsAnswered() == 1) {
                    answerId = quizAnswer.getAnswerId();
                }
                jsonArrayAnswer.put(jObjAnswer);

            }
            jObjSelected.put("answers", jsonArrayAnswer);
            jsonArrayQuestion.put(jObjSelected);

            jsonObject.put("user_survey_id", pollNew.getUserEngagementId());
            jsonObject.put("type", "POLL");
            jsonObject.put("answer_id", answerId);
            jsonObject.put("question_id", quizQuestion.getQuestionId());
            jsonObject.put("answers", jsonArrayQuestion);

        } catch (JSONException e) {
            e.printStackTrace();

        }
        Logger.json(jsonObject.toString());
        Gson gson = new GsonBuilder().create();
        // The org.json object is converted to a Gson JsonObject because that is the type the API
        // client takes.
        JsonObject jsonObject1 = gson.fromJson(jsonObject.toString(), JsonObject.class);

        ApiCallManager.enqueue("submit-quiz_data", NorviRex.apiClient.submitQuizData(Utils.udid(this), NorviRex.getApp().getAccessToken(), jsonObject1), new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse resp) {
                // The progress bar is hidden on both success and error.
                progressBar.setVisibility(View.GONE);
                if (err != null) {
                    Logger.d("err " + err);
                    return;
                }
                JSONObject data = null;
                try {
                    data = resp.getJsonObject();
                    Logger.d("jsonObject " + data.toString());
                    // The response is parsed into a new QuizModel, which is attached to the same
                    // feed object.
                    QuizModel quizData = new QuizModel(data, true, NewsFeedDetailActivity.this);
                    feed.setPollNew(quizData);
                    // This adds the feed at the given position rather than replacing it, which
                    // shifts later items. Only that one position is refreshed, so the list may
                    // show a duplicate entry.
                    adapter.getData().add(position, feed);

                    adapter.notifyItemChanged(position);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }


    public final void createTeam() {
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            return;
        }
        // This marks an ad as shown before the create-team flow starts. It is the only difference
        // from requireLoginThenRun.
        adDisplayed = true;
        startCreateTeamFlow();
    }


    @Override
    public void deactivate(View currentView, int position) {
        Logger.d("------deactivate" + position);
        // The player is released when this item's view stops being the active visible item, so
        // playback does not continue off screen.
        releaseVideoPlayer();
    }

}

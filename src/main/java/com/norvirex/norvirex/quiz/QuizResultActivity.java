/*
 * Shows the result of a finished quiz from data carried in the launching intent: a donut of
 * correct over total answers, plus one result tier's title and description. From here the user can
 * open the quiz list, reopen the quiz to view answers, or share. Sharing builds a composite bitmap
 * from llShare plus drawn header, title, text and link bands, then hands it to a share bottom
 * sheet. On API 23 and up it may first ask for storage permission, keeping the view in shareView
 * until the permission callback. Coming back after viewing answers makes onResume show a one-time
 * challenge dialog whose action button starts the same share path.
 */
package com.norvirex.norvirex.quiz;

import android.Manifest;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.norvirex.R;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.DonutProgress;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.model.QuizModel;
import com.orhanobut.logger.Logger;

public class QuizResultActivity extends BaseActivity {
  @BindView(com.norvirex.andhra.R.id.tvTitle)
  TextView tvTitle;
  @BindView(com.norvirex.andhra.R.id.ivImage)
  ImageView ivImage;
  @BindView(com.norvirex.andhra.R.id.tvDetail)
  TextView tvDetail;

  @BindView(com.norvirex.andhra.R.id.layoutNoInternet)
  LinearLayout layoutNoInternet;
  @BindView(com.norvirex.andhra.R.id.layoutEmptyView)
  View viewEmpty;
  @BindView(com.norvirex.andhra.R.id.btnShare)
  Button btnShare;
  @BindView(com.norvirex.andhra.R.id.imgBg)
  ImageView imgBg;
  /**
   * Set from the intent in populateResult; the share text and share bitmap both read it.
   */
  public QuizModel quizData;
  public String newsFeedId;
  /**
   * Holds the view to capture while a permission request is pending; onRequestPermissionsResult
   * shares it.
   */
  public View shareView;
  /**
   * Rebuilt on each share from a base address plus newsFeedId, with spaces turned into hyphens, so
   * an id of "week 3" ends in "week-3".
   */
  public String shareUrl;

  @BindView(com.razorpay.R.id.progressBar)
  ProgressBar progressBar;
  @BindView(R.id.donut_progress)
  DonutProgress donutProgress;
  @BindView(R.id.tvResultTitle)
  TextView tvResultTitle;
  @BindView(R.id.tvResultDesc)
  TextView tvResultDesc;
  @BindView(R.id.tvViewAnswers)
  TextView tvViewAnswers;
  @BindView(R.id.layShare)
  LinearLayout layShare;
  @BindView(R.id.llShare)
  LinearLayout llShare;
  @BindView(R.id.btnAllQuizzes)
  Button btnAllQuizzes;
  /**
   * Raised when the user opens the answers, so that onResume shows the challenge dialog on the way
   * back.
   */
  public boolean showChallengeDialog = false;

  /**
   * Appended on a new line to the share text; empty when the intent has no share_link extra.
   */
  public String shareLink = "";
  /**
   * Listener for the challenge dialog; only its action button reacts, and it runs the same share
   * path as btnShare but logs no event.
   */
  public View.OnClickListener challengeClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {

        case com.norvirex.andhra.R.id.btnAction: {
          shareUrl = "https://sportsapp.example/association-quiz" + newsFeedId;
          shareUrl = shareUrl.replace(" ", "-");
          checkStoragePermissionAndShare(llShare);
          break;
        }
      }

    }
  };


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


    FirebaseHelper.getInstance(this);
    setContentView(R.layout.activity_quiz_result);
    ButterKnife.bind(this);
    // Nothing is fetched from the network here, so the offline layout is hidden straight away.
    layoutNoInternet.setVisibility(View.GONE);
    // Reads the intent extras and dereferences them directly, so the activity can't start without
    // them.
    populateResult();

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setTitle(getString(R.string.title_quiz_result_activity));


  }

  @OnClick(R.id.btnAllQuizzes)
  public void btnAllQuizzes(View view) {
    // The extra tells the list screen to show quizzes.
    Intent intentLogin = new Intent(this, AllQuizPollActivityKt.class);
    intentLogin.putExtra("extra_is_quiz", true);
    startActivity(intentLogin);
    Utils.activityChangeAnimationSlide(this, true);
  }

  @OnClick(com.norvirex.andhra.R.id.btnShare)
  public void btnShare(View view) {

    shareUrl = "https://sportsapp.example/association-quiz" + newsFeedId;
    shareUrl = shareUrl.replace(" ", "-");
    checkStoragePermissionAndShare(llShare);

    try {

      // Runs after the share flow has started; a logging failure is printed and does not affect
      // sharing.
      FirebaseHelper.getInstance(this).logEvent("quiz_share_button");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @OnClick(R.id.tvViewAnswers)
  public void tvViewAnswers(View view) {

    // Set before leaving, so the dialog appears when this activity resumes.
    showChallengeDialog = true;
    Intent intent = new Intent(this, QuizActivity.class);
    intent.putExtra("extra_quiz_data", quizData);
    Logger.d("Data:" + quizData);
    startActivity(intent);
    Utils.activityChangeAnimationSlide(this, true);

    try {
      FirebaseHelper.getInstance(this).logEvent("quiz_view_answers");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void populateResult() {
    Utils.setImageFromUrl(QuizResultActivity.this,
        "https://media.sportsapp.example/android_resources/background_quiz_image.png", imgBg, false, false, -1,
        false, null, "", "");
    quizData = getIntent().getExtras().getParcelable("extra_quiz_data");
    shareLink = getIntent().getExtras().getString("share_link", "");
    newsFeedId = getIntent().getExtras().getString("extra_news_feed_id", "");
    // Max is the total question count, so the ring fills in proportion to the correct count, shown
    // as text like 7/10.
    donutProgress.setMax(quizData.getTotalQuestions());
    donutProgress.setProgress(quizData.getTotalCorrectQuestions());
    donutProgress.setText(quizData.getTotalCorrectQuestions() + "/" + quizData.getTotalQuestions());

    // number of questions covered by each result tier
    int average = quizData.getListResultData().size() == 0 ? 0
        : quizData.getTotalQuestions() / quizData.getListResultData().size();

    // Tiers run from lowest to highest and are chosen by comparing the score with multiples of
    // average, using integer division. With 10 questions and 2 tiers, average is 5: a score of 5
    // picks tier 0 and a score of 6 picks tier 1. With 3 tiers, average is 3: scores 0 to 3 pick
    // tier 0, 4 to 6 pick tier 1, and 7 to 10 pick tier 2. An empty list skips the division and,
    // like four or more tiers, leaves both texts blank.
    if (quizData.getListResultData().size() == 1) {
      tvResultTitle.setText(quizData.getListResultData().get(0).getTitle());
      tvResultDesc.setText(quizData.getListResultData().get(0).getDescription());
    } else if (quizData.getListResultData().size() == 2) {
      //lowest
      if (quizData.getTotalCorrectQuestions()
          <= average) {
        // Only the lower tiers turn the title grey; the top tier keeps the layout's colour.
        tvResultTitle.setTextColor(
            ContextCompat.getColor(QuizResultActivity.this, R.color.grey_unfinished));
        tvResultTitle.setText(quizData.getListResultData().get(0).getTitle());
        tvResultDesc.setText(quizData.getListResultData().get(0).getDescription());
      } else {
        //highest
        tvResultTitle.setText(quizData.getListResultData().get(1).getTitle());
        tvResultDesc.setText(quizData.getListResultData().get(1).getDescription());
      }
    } else if (quizData.getListResultData().size() == 3) {
      if (quizData.getTotalCorrectQuestions()
          <= average) {
        tvResultTitle.setTextColor(
            ContextCompat.getColor(QuizResultActivity.this, R.color.grey_unfinished));
        tvResultTitle.setText(quizData.getListResultData().get(0).getTitle());
        tvResultDesc.setText(quizData.getListResultData().get(0).getDescription());
      } else if (quizData.getTotalCorrectQuestions() <= (average * 2)) {
        tvResultTitle.setTextColor(
            ContextCompat.getColor(QuizResultActivity.this, R.color.grey_unfinished));
        tvResultTitle.setText(quizData.getListResultData().get(1).getTitle());
        tvResultDesc.setText(quizData.getListResultData().get(1).getDescription());
      } else {
        tvResultTitle.setText(quizData.getListResultData().get(2).getTitle());
        tvResultDesc.setText(quizData.getListResultData().get(2).getDescription());
      }
    } else {
      tvResultTitle.setText("");
      tvResultDesc.setText("");
    }
  }

  /**
   * Any exception while building the share text or showing the sheet is printed, and no sheet
   * appears.
   */
  public final void shareResultImage(View view) {
    try {

      ShareBottomSheetFragment fragment =
          ShareBottomSheetFragment.newInstance(createShareBitmap(view));
      Bundle bundle = new Bundle();
      bundle.putString("extra_share_type", "image/*");
      bundle.putString("dialog_title", "Share via");
      // Fills the message format with the correct count, the total and the quiz title, then adds
      // shareLink on a new line.
      bundle.putString("extra_share_text",
          getString(R.string.quiz_share_msg,
              String.valueOf(quizData.getTotalCorrectQuestions()),
              String.valueOf(quizData.getTotalQuestions()), quizData.getTitle()) + "\n" + shareLink);
      bundle.putBoolean("extra_is_share", true);
      bundle.putString("extra_share_content_type", "Quiz Result Share");
      bundle.putString("extra_share_content_name", quizData.getTitle());
      fragment.setArguments(bundle);
      fragment.show(getSupportFragmentManager(), fragment.getTag());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Stacks bands vertically on a white canvas: the logo centred 10 px from the top, the header
   * band 20 px below the logo, the captured view under the header, then the quiz title, two
   * description lines and the link band. Each y offset is the sum of the heights above it plus a
   * small fixed gap. The total height adds all those heights plus 10.
   */
  public final Bitmap createShareBitmap(View view) {
    try {
      // Gives the view a solid background for the capture. The view must already be laid out,
      // because a zero width or height makes createBitmap throw and the method return null.
      view.setBackgroundResource(R.color.black_text);
      Bitmap layoutBitmap =
          Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas1 = new Canvas(layoutBitmap);
      view.draw(canvas1);

      //Logo
      Bitmap bitmapLogoMerged = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo);
      // Only the first logo's height counts in the layout; this graphic is drawn over the capture
      // without adding height.
      Bitmap bitmapLogoMerged2 = BitmapFactory.decodeResource(getResources(), R.drawable.quiz_graphic);

      // header
      String txtHeader = getString(R.string.title_quiz_activity);
      // The header band is as wide as the capture and 65 dp tall; its text baseline is at 45 dp
      // and sits centred because the paint aligns on the middle x.
      Bitmap bitmapNumberMerged =
          Bitmap.createBitmap(canvas1.getWidth(), Utils.convertDp2Pixels(this, 65),
              Bitmap.Config.ARGB_8888);
      Canvas canvas2 = new Canvas(bitmapNumberMerged);
      Typeface tfBold =
          Typeface.createFromAsset(getAssets(), getString(R.string.font_pacifico_regular));

      Paint paintText2 = new Paint();
      paintText2.setColor(ContextCompat.getColor(this, R.color.white));
      paintText2.setTextAlign(Paint.Align.CENTER);
      paintText2.setTypeface(tfBold);
      paintText2.setTextSize(Utils.convertDp2Pixels(this, 36));
      canvas2.drawColor(ContextCompat.getColor(this, R.color.black_text));
      canvas2.drawText(txtHeader, (canvas2.getWidth() / 2), Utils.convertDp2Pixels(this, 45),
          paintText2);

      // quiz title
      String txtMatchTitle = quizData.getTitle();
      Bitmap bitmapMatchMerged =
          Bitmap.createBitmap(view.getWidth(), Utils.convertDp2Pixels(this, 60),
              Bitmap.Config.ARGB_8888);
      Canvas canvas3 = new Canvas(bitmapMatchMerged);
      Typeface tfBold2 =
          Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_semibold));

      Paint paintMatch2 = new Paint();
      paintMatch2.setColor(ContextCompat.getColor(this, R.color.white));
      paintMatch2.setTextAlign(Paint.Align.CENTER);
      paintMatch2.setTypeface(tfBold2);
      paintMatch2.setTextSize(Utils.convertDp2Pixels(this, 16));
      canvas3.drawColor(ContextCompat.getColor(this, R.color.black_text));
      canvas3.drawText(txtMatchTitle, (canvas3.getWidth() / 2), Utils.convertDp2Pixels(this, 52),
          paintMatch2);

      // desc
      String txtDesc = (getString(R.string.quiz_share_desc));
      Bitmap bitmapDescMerged =
          Bitmap.createBitmap(view.getWidth(), Utils.convertDp2Pixels(this, 20),
              Bitmap.Config.ARGB_8888);
      Canvas canvas4 = new Canvas(bitmapDescMerged);
      Typeface tfDesc =
          Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));

      Paint descPaint = new Paint();
      descPaint.setColor(ContextCompat.getColor(this, R.color.white));
      descPaint.setTextAlign(Paint.Align.CENTER);
      descPaint.setTypeface(tfDesc);
      descPaint.setTextSize(Utils.convertDp2Pixels(this, 14));
      canvas4.drawColor(ContextCompat.getColor(this, R.color.black_text));
      canvas4.drawText(txtDesc, (canvas4.getWidth() / 2), Utils.convertDp2Pixels(this, 10),
          descPaint);

      // desc2
      String txtDesc2 = (getString(R.string.quiz_share_desc_2));
      Bitmap bitmapDesc2Merged =
          Bitmap.createBitmap(view.getWidth(), Utils.convertDp2Pixels(this, 20),
              Bitmap.Config.ARGB_8888);
      Canvas canvas5 = new Canvas(bitmapDesc2Merged);
      Typeface tfDesc2 =
          Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));

      Paint descPaint2 = new Paint();
      descPaint2.setColor(ContextCompat.getColor(this, R.color.white));
      descPaint2.setTextAlign(Paint.Align.CENTER);
      descPaint2.setTypeface(tfDesc2);
      descPaint2.setTextSize(Utils.convertDp2Pixels(this, 14));
      canvas5.drawColor(ContextCompat.getColor(this, R.color.black_text));
      canvas5.drawText(txtDesc2, (canvas4.getWidth() / 2), Utils.convertDp2Pixels(this, 10),
          descPaint2);

      //LInk
      String txtLink = (getString(R.string.website_link));
      // Unlike the other bands, the link band uses grey text on a different background colour.
      Bitmap bitmapLink =
          Bitmap.createBitmap(layoutBitmap.getWidth(), Utils.convertDp2Pixels(this, 30),
              Bitmap.Config.ARGB_8888);
      Canvas canvas6 = new Canvas(bitmapLink);
      Typeface tfLink =
          Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));

      Paint linkPaint = new Paint();
      linkPaint.setColor(ContextCompat.getColor(this, R.color.color_72797f));
      linkPaint.setTextAlign(Paint.Align.CENTER);
      linkPaint.setTypeface(tfLink);
      linkPaint.setTextSize(Utils.convertDp2Pixels(this, 14));
      canvas6.drawColor(ContextCompat.getColor(this, R.color.background_color_old));
      canvas6.drawText(txtLink, (canvas6.getWidth() / 2), Utils.convertDp2Pixels(this, 15),
          linkPaint);

      // create new bitmap, which will be painted and becomes result image
      Bitmap aBmp = Bitmap.createBitmap(layoutBitmap.getWidth(),
          layoutBitmap.getHeight() + bitmapMatchMerged.getHeight() + bitmapNumberMerged.getHeight()
              + bitmapDescMerged.getHeight() + bitmapDesc2Merged.getHeight()
              + bitmapLogoMerged.getHeight() + bitmapLink.getHeight() + 10, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(aBmp);
      // paint
      canvas.drawColor(ContextCompat.getColor(QuizResultActivity.this, R.color.white));
      canvas.drawBitmap(bitmapLogoMerged,
          (layoutBitmap.getWidth() / 2) - bitmapLogoMerged.getWidth() / 2, (float) 10, null);
      canvas.drawBitmap(bitmapNumberMerged, 0, bitmapLogoMerged.getHeight() + 20, null);
      canvas.drawBitmap(layoutBitmap, 0,
          bitmapLogoMerged.getHeight() + bitmapNumberMerged.getHeight() + 20, null);
      canvas.drawBitmap(bitmapMatchMerged, 0,
          bitmapLogoMerged.getHeight() + layoutBitmap.getHeight() + bitmapNumberMerged.getHeight()
              + 10, null);
      canvas.drawBitmap(bitmapDescMerged, 0,
          bitmapLogoMerged.getHeight() + layoutBitmap.getHeight() + bitmapNumberMerged.getHeight()
              + bitmapMatchMerged.getHeight() + 10, null);
      canvas.drawBitmap(bitmapDesc2Merged, 0,
          bitmapLogoMerged.getHeight() + layoutBitmap.getHeight() + bitmapNumberMerged.getHeight()
              + bitmapMatchMerged.getHeight() + bitmapDescMerged.getHeight() + 5, null);
      canvas.drawBitmap(bitmapLink, 0,
          bitmapLogoMerged.getHeight() + bitmapNumberMerged.getHeight() + bitmapMatchMerged.getHeight()
              + layoutBitmap.getHeight() + bitmapDescMerged.getHeight() + bitmapDesc2Merged.getHeight()
              + 10, null);
      // Drawn after the capture, so it sits on top of it, at the same y as the capture's top edge.
      canvas.drawBitmap(bitmapLogoMerged2, 80, bitmapLogoMerged.getHeight() + bitmapNumberMerged.getHeight() + 20, null);

      // Resource 0 clears the background that was set for the capture.
      view.setBackgroundResource(0);

      return aBmp;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Home plays the custom close animation and still passes the item on to the superclass.
    if (item.getItemId() == android.R.id.home) {
      Utils.finishActivityBottom(this);
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Below API 23 there is no runtime permission, so it shares at once. Otherwise, if the
   * permission is missing, it stores the view and shows an explanatory dialog. Only that dialog's
   * action button requests the permission, under code 102.
   */
  public final void checkStoragePermissionAndShare(View view) {
    if (Build.VERSION.SDK_INT < 23) {
      shareResultImage(view);
    } else {
      if (ContextCompat.checkSelfPermission(QuizResultActivity.this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE)
          == PackageManager.PERMISSION_GRANTED) {
        shareResultImage(view);
      } else {
        shareView = view;
        View.OnClickListener l2 = new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            switch (v.getId()) {
              case com.norvirex.andhra.R.id.btnAction: {
                QuizResultActivity.this.requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    102);
              }
              break;
            }
          }
        };
        Utils.showNewPermission(this, R.drawable.files_graphic,
            getString(R.string.permission_title),
            getString(R.string.file_permission_msg),
            getString(R.string.im_ok), getString(R.string.not_now), l2, false);
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Checks the permission again instead of reading grantResults; on a grant it shares the view
    // kept in shareView, otherwise it shows an error bar.
    if (requestCode == 102) {
      if (ContextCompat.checkSelfPermission(QuizResultActivity.this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE)
          == PackageManager.PERMISSION_GRANTED) {
        shareResultImage(shareView);
      } else {
        CommonUtilsKt.showBottomErrorBar(this, getString(R.string.permission_not_granted));
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The flag is cleared before the dialog is shown, so the dialog appears once per return from
    // the answers screen.
    if (showChallengeDialog) {
      showChallengeDialog = false;
      Utils.showAlertNew(QuizResultActivity.this,
          getString(R.string.challange_friends),
          getString(R.string.challenge_friend_quiz_msg), "", false, 4,
          getString(R.string.share),
          getString(R.string.dialog_ask_later), challengeClickListener, false);
    }
  }

  @Override
  public void setTitle(CharSequence title) {
    // With an action bar present, the title gets a custom font span over its whole length;
    // otherwise the plain title goes to the framework.
    if (getSupportActionBar() != null) {

      SpannableString s = new SpannableString(title);
      s.setSpan(new TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0,
          s.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      // Update the action bar title with the TypefaceSpan instance

      getSupportActionBar().setTitle(s);
      Utils.findTextViewTitle(s.toString(), getSupportActionBar(), this);
    } else {
      super.setTitle(title);
    }
  }
}

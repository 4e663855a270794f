/*
 * Runs a full-screen paged introduction to insights and then hands off to GoProActivityKt. The
 * pages are built from two string arrays and a fixed list of page image names. A page listener
 * switches the bottom bar's colours between the first page and the others, and turns the next
 * button into a go-pro button on the last page. Every exit path marks the intro as done in
 * preferences before leaving, and the received intent extras are forwarded to the next screen. A
 * boolean tag extra stops get started and skip from opening that screen.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CircleIndicator;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.insights.GoProActivityKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InsightsIntroActivity extends Activity implements View.OnClickListener{
  /**
   * Each of these stays empty unless its intent extra is present; proFromTag is sent as the source
   * of the page-visit analytics event.
   */
  public String proFromTag = "", promoCode = "", proFromType = "";
  public ViewPager viewPager;
  public IntroInsightsPagerAdapter pagerAdapter;
  public CircleIndicator indicator;
  public RelativeLayout bottomLayout;
  public List<String> details = new ArrayList<>();
  public List<String> titles = new ArrayList<>();
  public Button skipButton;
  public Button nextButton;
  public Button getStartedButton;
  public ImageView divider;
  public boolean openedFromTag;
  /**
   * Passed to the pager adapter in this order, together with the title and detail arrays read from
   * resources.
   */
  public String[] pageNames = new String[] { "intro_cover_image", "battting_insight_intro",
      "bowling_insight_intro", "team_insight_intro",  "face_off_intro", "pro_user_intro"};

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature must be called before setContentView, which is why the content view is
    // set only after the window is configured.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    openedFromTag = getIntent().getBooleanExtra("tag", false);

    setContentView(R.layout.activity_intro_screen);
    setupViews();
  }

  public final void setupViews() {
    getStartedButton = (Button) findViewById(R.id.btnGetStarted);
    getStartedButton.setOnClickListener(this);
    skipButton = (Button) findViewById(R.id.btnSkip);
    skipButton.setOnClickListener(this);
    nextButton = (Button) findViewById(R.id.btnNext);
    nextButton.setOnClickListener(this);
    bottomLayout = (RelativeLayout) findViewById(R.id.layBottom);
    viewPager = (ViewPager) findViewById(R.id.viewPager);
    divider = (ImageView) findViewById(R.id.imgDivider);
    indicator = (CircleIndicator) findViewById(R.id.indicator);

    // Arrays.asList returns fixed-size lists backed by the resource arrays; these replace the
    // empty lists created at declaration.
    details = Arrays.asList(getResources().getStringArray(R.array.insights_intro_detail));
    titles = Arrays.asList(getResources().getStringArray(R.array.insights_intro_title));

    pagerAdapter = new IntroInsightsPagerAdapter(this, details, titles, pageNames);
    viewPager.setAdapter(pagerAdapter);
    indicator.setViewPager(viewPager);

    viewPager.setClipToPadding(false);

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
        // onPageScrolled reports the page to the left of the current scroll offset and fires on
        // every scroll frame. The label therefore reads go pro once the last page is reached and
        // switches back as soon as the user drags toward the previous page. For example, with a
        // count of 6, position 5 gives go pro and position 4 at any offset gives next.
        if (pagerAdapter.getCount() - 1 == position) {
          nextButton.setText(getString(R.string.go_pro_caps));
        } else {
          nextButton.setText(getString(R.string.next).toUpperCase());
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }

      @Override public void onPageSelected(int position) {
        // Page 0 gets a red bar with white button text; every other page gets a white bar with
        // grey skip text and red next text.
        if (position == 0) {
          divider.setBackgroundColor(ContextCompat.getColor(InsightsIntroActivity.this, R.color.intro_line));
          bottomLayout.setBackgroundColor(ContextCompat.getColor(InsightsIntroActivity.this, R.color.red_link));
          skipButton.setTextColor(ContextCompat.getColor(InsightsIntroActivity.this, R.color.white));
          nextButton.setTextColor(ContextCompat.getColor(InsightsIntroActivity.this, R.color.white));
        } else {
          divider.setBackgroundColor(ContextCompat.getColor(InsightsIntroActivity.this, R.color.gray_divider));
          bottomLayout.setBackgroundColor(ContextCompat.getColor(InsightsIntroActivity.this, R.color.white));
          skipButton.setTextColor(ContextCompat.getColor(InsightsIntroActivity.this, R.color.color_72797f));
          nextButton.setTextColor(ContextCompat.getColor(InsightsIntroActivity.this, R.color.red_link));

        }
      }
    });

    // The player default applies only when the key is present with a null value, because the whole
    // block is skipped when the key is absent.
    if (getIntent().hasExtra("isProFromType")) {
      proFromType = getIntent().getExtras().getString("isProFromType", "player");
    }

    if (getIntent().hasExtra("pro_from_tag")) {
      proFromTag = getIntent().getExtras().getString("pro_from_tag");
    }

    if (getIntent().hasExtra("insights_promo_code")) {
      promoCode = getIntent().getExtras().getString("insights_promo_code");
    }

    // Analytics failures are caught and printed so they cannot stop the intro from opening.
    try {
      FirebaseHelper.getInstance(this).logEvent("ch_pro_intro_page_visit", "source", proFromTag);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onClick(View v) {
    Intent intent = new Intent(this, GoProActivityKt.class);
    // Every extra this screen received, including the source tag and promo code, is carried on to
    // the go-pro screen.
    intent.putExtras(getIntent().getExtras());

    switch (v.getId()) {
      case R.id.btnGetStarted:
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
            .putBoolean(AppConstants.KEY_INSIGHTS_INTRO_DONE, true);
        // With the tag extra set, the intro just closes and returns to the screen that opened it,
        // instead of going on to the go-pro screen.
        if (!openedFromTag) {
          startActivity(intent);
          Utils.activityChangeAnimationSlide(this, true);
        }
        finish();

        // The event is logged after finish(); finish only schedules the close, so this activity
        // can still serve as the context here.
        try {
          FirebaseHelper.getInstance(this).logEvent("ch_pro_intro_next_click", "completion", "Complete");
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;

      case R.id.btnSkip:
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
            .putBoolean(AppConstants.KEY_INSIGHTS_INTRO_DONE, true);
        if (!openedFromTag) {
          startActivity(intent);
          Utils.activityChangeAnimationSlide(this, true);
        }
        finish();

        try {
          FirebaseHelper.getInstance(this).logEvent("ch_pro_intro_next_click", "completion", "Skip");
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case R.id.btnNext:
        // The button's own text acts as the last-page flag set by onPageScrolled. The comparison
        // ignores case, and this path ignores the tag extra and always opens the go-pro screen.
        if (nextButton.getText().toString().equalsIgnoreCase(getString(R.string.go_pro_caps))) {
          PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
              .putBoolean(AppConstants.KEY_INSIGHTS_INTRO_DONE, true);
          startActivity(intent);
          Utils.activityChangeAnimationSlide(this, true);
          finish();
        } else {
          // ViewPager clamps an index past the last page, so this only moves forward while pages
          // remain.
          viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
        break;

    }
  }

  @Override public void onResume() {
    super.onResume();
  }
}

/*
 * Shows the app's general introduction as a full-screen pager and then opens SignUpActivity.
 * Unlike the insights intro, its colours are set once at setup and do not change between pages. On
 * the last page, the skip and next bar is hidden and a single get started button is shown instead.
 * Get started and skip both record the intro as done; the tag extra makes them close the screen
 * without opening sign-up.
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
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.view.Button;
import com.norvirex.android.viewindicator.ScrollingPagerIndicator;
import com.norvirex.norvirex.login.SignUpActivity;

public class IntroActivity extends Activity implements View.OnClickListener {
  public ViewPager viewPager;
  public IntroPagerAdapter pagerAdapter;
  public ScrollingPagerIndicator pagerIndicator;
  public RelativeLayout bottomLayout;
  public Button skipButton;
  public Button nextButton;
  public Button getStartedButton;
  public ImageView divider;
  public boolean openedFromTag;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // The tag extra decides whether leaving the intro goes on to sign-up or simply returns to the
    // screen that opened it.
    openedFromTag = getIntent().getBooleanExtra("tag", false);

    // This is the same layout resource the insights intro uses, so both screens look up the same
    // button and bar ids.
    setContentView(R.layout.activity_intro_screen);
    setupViews();
  }

  public final void setupViews() {
    getStartedButton = (Button) findViewById(R.id.btnGetStarted);
    getStartedButton.setOnClickListener(this);
    skipButton = (Button) findViewById(R.id.btnSkip);
    skipButton.setOnClickListener(this);
    nextButton = (Button) findViewById(R.id.btnNext);
    divider = (ImageView) findViewById(R.id.imgDivider);
    nextButton.setOnClickListener(this);
    bottomLayout = (RelativeLayout) findViewById(R.id.layBottom);
    viewPager = (ViewPager) findViewById(R.id.viewPager);
    pagerIndicator = (ScrollingPagerIndicator) findViewById(R.id.circleIndicator);

    pagerAdapter = new IntroPagerAdapter(this);
    viewPager.setAdapter(pagerAdapter);
    pagerIndicator.attachToPager(viewPager);

    viewPager.setClipToPadding(false);

    // These colours are set once for all pages; no page listener changes them later.
    bottomLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
    skipButton.setTextColor(ContextCompat.getColor(this, R.color.color_72797f));
    nextButton.setTextColor(ContextCompat.getColor(this, R.color.red_link));
    divider.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_divider));

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
        // This check runs on every scroll frame against the left-hand page. Get started therefore
        // appears once the last page is reached, and the bar returns as soon as the user drags
        // back; for example, with 4 pages, position 3 shows get started.
        if (pagerAdapter.getCount() - 1 == position) {
          bottomLayout.setVisibility(View.GONE);
          getStartedButton.setVisibility(View.VISIBLE);
        } else {
          bottomLayout.setVisibility(View.VISIBLE);
          getStartedButton.setVisibility(View.GONE);
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }

      @Override public void onPageSelected(int position) {

      }
    });
  }

  @Override public void onClick(View v) {
    Intent intent = new Intent(this, SignUpActivity.class);

    switch (v.getId()) {
      case R.id.btnGetStarted:
        // The done flag is stored whether or not sign-up is opened, so the intro counts as
        // finished even when the tag extra suppresses sign-up.
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putBoolean(AppConstants.KEY_INTRO_DONE, true);
        if (!openedFromTag) {
          startActivity(intent);
        }
        finish();
        break;

      case R.id.btnSkip:
         PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putBoolean(AppConstants.KEY_INTRO_DONE, true);
        if (!openedFromTag) {
          startActivity(intent);
        }
        finish();
        break;
      case R.id.btnNext:
        // There is no last-page check here because the next button sits in the bar that is hidden
        // on the last page; ViewPager also clamps an index past the end.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        break;

    }
  }

  @Override public void onResume() {
    super.onResume();
  }
}

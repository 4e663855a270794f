/*
 * Binds the quiz result screen's views to fields of a QuizResultActivity and wires three of them
 * to its click handlers, then undoes all of it in unbind. The constructor looks up every view
 * under one root and assigns it to the target's field. For the share button, the all-quizzes
 * button and the view-answers text it also keeps its own reference and installs a listener that
 * calls the matching target method. unbind may run only once: it nulls the target's fields,
 * detaches the three listeners and clears the kept references.
 */
package com.norvirex.norvirex.quiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.DonutProgress;
import com.norvirex.android.view.TextView;

public class QuizResultActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  public QuizResultActivity target;

  /**
   * This field and the next two belong to the binding rather than the target, so unbind can still
   * reach the three clickable views to detach their listeners after the target's fields are
   * nulled.
   */
  public View viewBtnShare;

  public View viewBtnAllQuizzes;

  public View viewTvViewAnswers;

  @UiThread
  public QuizResultActivity_ViewBinding(QuizResultActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuizResultActivity_ViewBinding(final QuizResultActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the quoted field if the id is
    // absent from the layout, so a layout that drops one of these ids fails here at bind time
    // rather than later.
    target.viewEmpty = Utils.findRequiredView(source, R.id.layoutEmptyView, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'btnShare'");
    // castView also checks that the found view really is a Button of the given class.
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", Button.class);
    viewBtnShare = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so a fast double tap does not run btnShare twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnShare(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.btnAllQuizzes, "field 'btnAllQuizzes' and method 'btnAllQuizzes'");
    target.btnAllQuizzes = Utils.castView(view, com.norvirex.norvirex.R.id.btnAllQuizzes, "field 'btnAllQuizzes'", Button.class);
    viewBtnAllQuizzes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnAllQuizzes(clicked);
      }
    });
    target.tvResultTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvResultTitle, "field 'tvResultTitle'", TextView.class);
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.tvViewAnswers, "field 'tvViewAnswers' and method 'tvViewAnswers'");
    target.tvViewAnswers = Utils.castView(view, com.norvirex.norvirex.R.id.tvViewAnswers, "field 'tvViewAnswers'", TextView.class);
    viewTvViewAnswers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.tvViewAnswers(clicked);
      }
    });
    target.llShare = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.llShare, "field 'llShare'", LinearLayout.class);
    target.tvResultDesc = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvResultDesc, "field 'tvResultDesc'", TextView.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.layShare = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layShare, "field 'layShare'", LinearLayout.class);
    // This id comes from the com.razorpay R class rather than the app's own, so the layout must
    // use that same id.
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.donutProgress = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.donut_progress, "field 'donutProgress'", DonutProgress.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizResultActivity target = this.target;
    // Setting the target to null first makes a second unbind fail with this exception instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnShare = null;
    target.btnAllQuizzes = null;
    target.tvResultTitle = null;
    target.tvViewAnswers = null;
    target.llShare = null;
    target.tvResultDesc = null;
    target.layoutNoInternet = null;
    target.layShare = null;
    target.progressBar = null;
    target.donutProgress = null;
    target.imgBg = null;

    // The anonymous listeners capture the activity, so removing them keeps views that outlive the
    // binding from holding on to it.
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewBtnAllQuizzes.setOnClickListener(null);
    viewBtnAllQuizzes = null;
    viewTvViewAnswers.setOnClickListener(null);
    viewTvViewAnswers = null;
  }
}

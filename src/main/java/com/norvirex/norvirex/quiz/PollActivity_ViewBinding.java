/*
 * Binds the poll screen's views from a root view into the activity's public fields, attaches click
 * handlers for the vote and share buttons, and clears all of it again in unbind. The one-argument
 * constructor searches the window's decor view, so the activity's content must already be set when
 * it runs. Each lookup uses ButterKnife's Utils, which throws with the given description if the id
 * is absent or the view has the wrong type. unbind may be called only once per binding: it nulls
 * the activity's fields, detaches both click listeners and throws on a second call.
 */
package com.norvirex.norvirex.quiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;

public class PollActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound or unbound flag: it is non-null from construction until unbind, which
   * checks it before clearing anything.
   */
  public PollActivity activity;

  /**
   * Held apart from activity.btnVote so that unbind can still reach the view to remove its
   * listener after the activity fields are nulled.
   */
  public View voteButton;

  public View shareButton;

  @UiThread
  public PollActivity_ViewBinding(PollActivity activity) {
    // The decor view contains the whole window, so ids are found only if setContentView has
    // already inflated the layout.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PollActivity_ViewBinding(PollActivity activity, View view) {
    this.activity = activity;

    activity.viewEmpty = Utils.findRequiredView(view, R.id.layoutEmptyView, "field 'viewEmpty'");
    activity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    activity.tvDetail = Utils.findRequiredViewAsType(view, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    activity.ivImage = Utils.findRequiredViewAsType(view, R.id.ivImage, "field 'ivImage'", ImageView.class);
    activity.ivQuestion = Utils.findRequiredViewAsType(view, com.norvirex.norvirex.R.id.ivQuestion, "field 'ivQuestion'", ImageView.class);
    activity.tvQuestion = Utils.findRequiredViewAsType(view, com.norvirex.norvirex.R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    activity.tvVotes = Utils.findRequiredViewAsType(view, com.norvirex.norvirex.R.id.tvVotes, "field 'tvVotes'", TextView.class);
    activity.tvLeftTIme = Utils.findRequiredViewAsType(view, com.norvirex.norvirex.R.id.tvLeftTIme, "field 'tvLeftTIme'", TextView.class);
    // The description string ends up in the exception message when the id is missing, naming both
    // the field and the click method that rely on this view.
    View voteView = Utils.findRequiredView(view, com.norvirex.norvirex.R.id.btnVote, "field 'btnVote' and method 'btnVote'");
    // castView reuses the view already found and checks that it is the custom Button type before
    // storing it.
    activity.btnVote = Utils.castView(voteView, com.norvirex.norvirex.R.id.btnVote, "field 'btnVote'", Button.class);
    voteButton = voteView;
    // ButterKnife's debouncing listener filters out rapid repeated clicks, so a quick double tap
    // does not call the handler twice.
    voteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The anonymous listener captures the activity, so the view keeps the activity reachable
        // until unbind removes the listener.
        activity.btnVote(clickedView);
      }
    });
    View shareView = Utils.findRequiredView(view, R.id.btnShare, "field 'btnShare' and method 'btnShare'");
    activity.btnShare = Utils.castView(shareView, R.id.btnShare, "field 'btnShare'", Button.class);
    shareButton = shareView;
    // Same debouncing and capture as the vote listener, forwarding to the activity's share
    // handler.
    shareView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.btnShare(clickedView);
      }
    });
    activity.layoutNoInternet = Utils.findRequiredViewAsType(view, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    activity.radioQuestion = Utils.findRequiredViewAsType(view, com.norvirex.norvirex.R.id.radioQuestion, "field 'radioQuestion'", RadioGroup.class);
    activity.progressBar = Utils.findRequiredViewAsType(view, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    activity.nestedScrollView = Utils.findRequiredViewAsType(view, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    activity.layResult = Utils.findRequiredViewAsType(view, com.norvirex.norvirex.R.id.layResult, "field 'layResult'", LinearLayout.class);
    activity.tvInfo = Utils.findRequiredViewAsType(view, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    activity.layAnswer = Utils.findRequiredViewAsType(view, com.norvirex.norvirex.R.id.layAnswer, "field 'layAnswer'", LinearLayout.class);
    activity.layShare = Utils.findRequiredViewAsType(view, com.norvirex.norvirex.R.id.layShare, "field 'layShare'", LinearLayout.class);
    activity.recycleAnswersResult = Utils.findRequiredViewAsType(view, com.norvirex.norvirex.R.id.recycleAnswersResult, "field 'recycleAnswersResult'", RecyclerView.class);
    activity.recycleAnswers = Utils.findRequiredViewAsType(view, com.norvirex.norvirex.R.id.recycleAnswers, "field 'recycleAnswers'", RecyclerView.class);
    activity.layMain = Utils.findRequiredViewAsType(view, R.id.layMain, "field 'layMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared first while the remaining statements still
    // reach the activity.
    PollActivity activity = this.activity;
    if (activity == null) {
      // A second unbind would otherwise end in a NullPointerException on the listener views below,
      // so it fails early with a clear message.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.viewEmpty = null;
    activity.tvTitle = null;
    activity.tvDetail = null;
    activity.ivImage = null;
    activity.ivQuestion = null;
    activity.tvQuestion = null;
    activity.tvVotes = null;
    activity.tvLeftTIme = null;
    activity.btnVote = null;
    activity.btnShare = null;
    activity.layoutNoInternet = null;
    activity.radioQuestion = null;
    activity.progressBar = null;
    activity.nestedScrollView = null;
    activity.layResult = null;
    activity.tvInfo = null;
    activity.layAnswer = null;
    activity.layShare = null;
    activity.recycleAnswersResult = null;
    activity.recycleAnswers = null;
    activity.layMain = null;

    // Removing the listeners drops the captured activity reference held by the button views.
    voteButton.setOnClickListener(null);
    voteButton = null;
    shareButton.setOnClickListener(null);
    shareButton = null;
  }
}

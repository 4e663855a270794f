/*
 * Wires a MiniTopPerformerProfileFragment to the views inside a given root view and later clears
 * that wiring. The constructor looks up each required view by id and stores it in the matching
 * fragment field. For the six tappable views it also keeps a reference here and attaches a click
 * listener that forwards to a fragment method. unbind then nulls the fragment fields and detaches
 * those listeners, so it must run once, after the constructor, before the view hierarchy is
 * discarded.
 */
package com.norvirex.norvirex.newsfeed;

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
import com.norvirex.android.view.TextView;

public class MiniTopPerformerProfileFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  public MiniTopPerformerProfileFragment target;

  /**
   * These six view fields exist only so unbind can remove their click listeners; btnShare and
   * btnClose have no fragment field, so these are the only references to them.
   */
  public View viewIvPlayerPhoto;

  public View viewIvPreviousArrow;

  public View viewIvNextArrow;

  public View viewBtnViewMatch;

  public View viewBtnShare;

  public View viewBtnClose;

  /**
   * Must run on the UI thread; source is the root that holds every view looked up below.
   */
  @UiThread
  public MiniTopPerformerProfileFragment_ViewBinding(final MiniTopPerformerProfileFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent under source, using the
    // quoted text to name the field and method in the message; castView fails the same way when
    // the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.ivPlayerPhoto, "field 'ivPlayerPhoto' and method 'ivPlayerPhoto'");
    target.ivPlayerPhoto = Utils.castView(view, R.id.ivPlayerPhoto, "field 'ivPlayerPhoto'", ImageView.class);
    viewIvPlayerPhoto = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread runs its re-enable
    // step, so a fast double tap calls the fragment method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivPlayerPhoto(v);
      }
    });
    // Fields without a click handler use findRequiredViewAsType, which does the lookup and the
    // cast in one call.
    target.ivBadge = Utils.findRequiredViewAsType(source, R.id.ivBadge, "field 'ivBadge'", ImageView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Ids here come from more than one R class; each one must still match a view inside this
    // layout, or binding fails at this line.
    target.tvPlayerRole = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvPlayerRole, "field 'tvPlayerRole'", TextView.class);
    target.tvTeamName = Utils.findRequiredViewAsType(source, R.id.tvTeamName, "field 'tvTeamName'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvRank, "field 'tvRank'", TextView.class);
    target.tvOrdinal = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvOrdinal, "field 'tvOrdinal'", TextView.class);
    target.tvMVPScore = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvMVPScore, "field 'tvMVPScore'", TextView.class);
    target.tvMVPScoreTittle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvMVPScoreTittle, "field 'tvMVPScoreTittle'", TextView.class);
    target.tvRun = Utils.findRequiredViewAsType(source, R.id.tvRun, "field 'tvRun'", TextView.class);
    target.tvBall = Utils.findRequiredViewAsType(source, R.id.tvBall, "field 'tvBall'", TextView.class);
    target.tvFour = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvFour, "field 'tvFour'", TextView.class);
    target.tvSix = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSix, "field 'tvSix'", TextView.class);
    target.tvSR = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSR, "field 'tvSR'", TextView.class);
    target.tvOver = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvOver, "field 'tvOver'", TextView.class);
    target.tvMaiden = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvMaiden, "field 'tvMaiden'", TextView.class);
    target.tvRunGiven = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvRunGiven, "field 'tvRunGiven'", TextView.class);
    target.tvWickets = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvWickets, "field 'tvWickets'", TextView.class);
    target.tvEconomy = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvEconomy, "field 'tvEconomy'", TextView.class);
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivPreviousArrow, "field 'ivPreviousArrow' and method 'ivPreviousArrow'");
    target.ivPreviousArrow = Utils.castView(view, com.norvirex.norvirex.R.id.ivPreviousArrow, "field 'ivPreviousArrow'", ImageView.class);
    viewIvPreviousArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivPreviousArrow(v);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivNextArrow, "field 'ivNextArrow' and method 'ivNextArrow'");
    target.ivNextArrow = Utils.castView(view, com.norvirex.norvirex.R.id.ivNextArrow, "field 'ivNextArrow'", ImageView.class);
    viewIvNextArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivNextArrow(v);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.layContent = Utils.findRequiredViewAsType(source, R.id.layContent, "field 'layContent'", LinearLayout.class);
    target.layBatting = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layBatting, "field 'layBatting'", LinearLayout.class);
    target.layBowling = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layBowling, "field 'layBowling'", LinearLayout.class);
    target.layMVP = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layMVP, "field 'layMVP'", LinearLayout.class);
    target.tvTimeFilter = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTimeFilter, "field 'tvTimeFilter'", TextView.class);
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.btnViewMatch, "field 'btnViewMatch' and method 'btnViewMatch'");
    target.btnViewMatch = Utils.castView(view, com.norvirex.norvirex.R.id.btnViewMatch, "field 'btnViewMatch'", Button.class);
    viewBtnViewMatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnViewMatch(v);
      }
    });
    // btnShare is bound only for its click and has no fragment field, so the listener is the only
    // path from this view to the fragment.
    view = Utils.findRequiredView(source, R.id.btnShare, "method 'btnShare'");
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnShare(v);
      }
    });
    // The view with id btnClose calls the fragment's btnBack method, so the id and the method name
    // differ here.
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'btnBack'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before clearing the field, so the resets below still reach the
    // fragment.
    MiniTopPerformerProfileFragment target = this.target;
    // A second unbind ends here with an exception, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to its views so they are not kept once the layout is thrown
    // away.
    target.ivPlayerPhoto = null;
    target.ivBadge = null;
    target.tvPlayerName = null;
    target.tvTitle = null;
    target.tvPlayerRole = null;
    target.tvTeamName = null;
    target.tvRank = null;
    target.tvOrdinal = null;
    target.tvMVPScore = null;
    target.tvMVPScoreTittle = null;
    target.tvRun = null;
    target.tvBall = null;
    target.tvFour = null;
    target.tvSix = null;
    target.tvSR = null;
    target.tvOver = null;
    target.tvMaiden = null;
    target.tvRunGiven = null;
    target.tvWickets = null;
    target.tvEconomy = null;
    target.ivPreviousArrow = null;
    target.ivNextArrow = null;
    target.progressBar = null;
    target.layContent = null;
    target.layBatting = null;
    target.layBowling = null;
    target.layMVP = null;
    target.tvTimeFilter = null;
    target.btnViewMatch = null;

    // Each anonymous listener captures the fragment, so removing it breaks the link from the view
    // back to the fragment.
    viewIvPlayerPhoto.setOnClickListener(null);
    viewIvPlayerPhoto = null;
    viewIvPreviousArrow.setOnClickListener(null);
    viewIvPreviousArrow = null;
    viewIvNextArrow.setOnClickListener(null);
    viewIvNextArrow = null;
    viewBtnViewMatch.setOnClickListener(null);
    viewBtnViewMatch = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}

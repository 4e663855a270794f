/*
 * Binds a tournament matches fragment's views to the layout that was passed in, and routes four
 * button clicks to the fragment. The constructor looks up each required view by id, stores it in a
 * field of the target, and attaches debounced click listeners that call addMatch, scheduleMatch or
 * shareMatchSchedule on the target. The four clickable views are also kept in this object, so that
 * unbind can still detach their listeners after it has nulled the target's fields. unbind may run
 * only once per binding; a second call throws.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Fills the view fields of TournamentMatchesFragment from the inflated layout, sets its click handlers, and clears them again on unbind.
 */
public class TournamentMatchesFragment_ViewBinding implements Unbinder {
  /**
   * Stays set from construction until unbind, which uses null here as its already-cleared marker.
   */
  public TournamentMatchesFragment target;

  /**
   * The clicked views are held here, apart from the target's fields, because unbind nulls those
   * fields before it removes the listeners.
   */
  public View viewbtnAction;

  public View viewbtnAddMatch;

  public View viewbtnActionSecondary;

  public View viewbtnShare;

  @UiThread
  public TournamentMatchesFragment_ViewBinding(final TournamentMatchesFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookup throws with the quoted description when the id is missing
    // from the layout, so the layout and these fields must stay in step.
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ivImage, "field 'ivImage'", android.widget.ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.rvMatches, "field 'recyclerView'", androidx.recyclerview.widget.RecyclerView.class);
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.andhra.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvDetail, "field 'tvDetail'", com.norvirex.android.view.TextView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnAction, "field 'btnAction'", com.norvirex.android.view.Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvTitle, "field 'tvTitle'", com.norvirex.android.view.TextView.class);
    target.btnActionSecondary = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnActionSecondary, "field 'btnActionSecondary'", com.norvirex.android.view.Button.class);
    target.cardTop = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.cardTop, "field 'cardTop'", androidx.cardview.widget.CardView.class);
    // btnShare is found once as a plain View so that the same instance can be cast into the field
    // and given the share listener.
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.btnShare, "field 'btnShare' and method 'shareMatchSchedule'");
    target.btnShare = Utils.castView(view, com.norvirex.andhra.R.id.btnShare, "field 'btnShare'", com.norvirex.android.view.TextView.class);
    viewbtnShare = view;
    // Butter Knife's DebouncingOnClickListener ignores a click that comes right after one it has
    // just handled, so a quick double tap shares only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareMatchSchedule();
      }
    });
    target.layContainer = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layContainer, "field 'layContainer'", android.widget.FrameLayout.class);
    target.lnrBottomNudge = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.lnrBottomNudge, "field 'lnrBottomNudge'", android.widget.LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", android.widget.ProgressBar.class);
    // btnAction is looked up a second time, only to attach a click listener. Both btnAction and
    // btnAddMatch call addMatch.
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.btnAction, "method 'addMatch'");
    viewbtnAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMatch();
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.btnAddMatch, "method 'addMatch'");
    viewbtnAddMatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMatch();
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.btnActionSecondary, "method 'scheduleMatch'");
    viewbtnActionSecondary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scheduleMatch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TournamentMatchesFragment target = this.target;
    // Unbinding twice fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.recyclerView = null;
    target.viewEmpty = null;
    target.tvDetail = null;
    target.btnAction = null;
    target.tvTitle = null;
    target.btnActionSecondary = null;
    target.cardTop = null;
    target.btnShare = null;
    target.layContainer = null;
    target.lnrBottomNudge = null;
    target.progressBar = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which capture
    // the fragment.
    viewbtnAction.setOnClickListener(null);
    viewbtnAction = null;
    viewbtnAddMatch.setOnClickListener(null);
    viewbtnAddMatch = null;
    viewbtnActionSecondary.setOnClickListener(null);
    viewbtnActionSecondary = null;
    viewbtnShare.setOnClickListener(null);
    viewbtnShare = null;
  }
}

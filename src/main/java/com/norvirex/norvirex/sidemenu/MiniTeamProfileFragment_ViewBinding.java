/*
 * Looks up six required views in an inflated MiniTeamProfileFragment layout and routes each view's
 * clicks to the same-named method on the target fragment. The constructor runs on the UI thread
 * once the layout exists. unbind may run only once; after it, the target and every stored view are
 * null. The view fields are kept so that unbind can detach the listeners.
 */
package com.norvirex.norvirex.sidemenu;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the MiniTeamProfileFragment views by id and wires its click handlers, and clears them again on unbind.
 */
public class MiniTeamProfileFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a second unbind finds it null and throws.
   */
  public MiniTeamProfileFragment target;
  public View viewBtnViewProfile;
  public View viewBtnChallengeTeam;
  public View viewBtnFollow;
  public View viewBtnShare;
  public View viewIvPlayerPhoto;
  public View viewBtnBack;

  @UiThread
  public MiniTeamProfileFragment_ViewBinding(final MiniTeamProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks the id, so a layout missing any of these views fails
    // at bind time; the description string names the method in that error. The ids come from
    // com.norvirex.andhra.R.
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.btnViewProfile, "method 'btnViewProfile'");
    viewBtnViewProfile = view;
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // has handled the current one, so a fast double tap calls btnViewProfile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnViewProfile(p0);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.btnChallengeTeam, "method 'btnChallengeTeam'");
    viewBtnChallengeTeam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnChallengeTeam(p0);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.btnFollow, "method 'btnFollow'");
    viewBtnFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnFollow(p0);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.btnShare, "method 'btnShare'");
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnShare(p0);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.ivPlayerPhoto, "method 'ivPlayerPhoto'");
    viewIvPlayerPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivPlayerPhoto(p0);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.btnBack, "method 'btnBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MiniTeamProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the guard above.
    this.target = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the fragment after unbind.
    viewBtnViewProfile.setOnClickListener(null);
    viewBtnViewProfile = null;
    viewBtnChallengeTeam.setOnClickListener(null);
    viewBtnChallengeTeam = null;
    viewBtnFollow.setOnClickListener(null);
    viewBtnFollow = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewIvPlayerPhoto.setOnClickListener(null);
    viewIvPlayerPhoto = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}

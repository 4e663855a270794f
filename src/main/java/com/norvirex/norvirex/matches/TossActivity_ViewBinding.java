/*
 * Looks up TossActivity's views by id, stores them in its fields, and wires clicks on the team A
 * and team B rows, the bat and bowl choices, the help button and the play button to the activity's
 * methods. Each click goes through DebouncingOnClickListener, which drops further clicks until the
 * main thread has handled the first one. Every view that gets a listener is also kept here, so
 * that unbind can detach the listener before clearing all of the activity's fields.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;

/**
 * Binds the toss screen: the two teams to pick the toss winner, bat or bowl, play and help.
 */
public class TossActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the bindings as already cleared.
   */
  public TossActivity target;

  /**
   * This and the following view fields are kept only so that unbind can remove their click
   * listeners.
   */
  public View viewRelteamA;

  public View viewRelteamB;

  public View viewRelchildbat;

  public View viewRelchildbowl;

  public View viewBtnVirtualToss;

  public View viewBtnPlay;

  @UiThread
  public TossActivity_ViewBinding(TossActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TossActivity_ViewBinding(final TossActivity target, View source) {
    this.target = target;

    // Reused for each view that gets both a field and a click handler.
    View view;
    // findRequiredViewAsType throws when the view is missing or has another type; the description
    // string names the field in that error.
    target.tvBall = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvBall, "field 'tvBall'", TextView.class);
    target.tvBat = Utils.findRequiredViewAsType(source, R.id.tvBat, "field 'tvBat'", TextView.class);
    target.ivTeamA = Utils.findRequiredViewAsType(source, R.id.ivTeamA, "field 'ivTeamA'", CircleImageView.class);
    target.tvSelectedTeamA = Utils.findRequiredViewAsType(source, R.id.tvSelectedTeamA, "field 'tvSelectedTeamA'", TextView.class);
    target.ivTeamB = Utils.findRequiredViewAsType(source, R.id.ivTeamB, "field 'ivTeamB'", CircleImageView.class);
    target.tvSelectedTeamB = Utils.findRequiredViewAsType(source, R.id.tvSelectedTeamB, "field 'tvSelectedTeamB'", TextView.class);
    target.relBat = Utils.findRequiredViewAsType(source, R.id.rel_bat, "field 'relBat'", LinearLayout.class);
    target.relBall = Utils.findRequiredViewAsType(source, R.id.rel_ball, "field 'relBall'", LinearLayout.class);
    target.LayoutForOptSelection = Utils.findRequiredViewAsType(source, R.id.layoutOptSelection, "field 'LayoutForOptSelection'", LinearLayout.class);
    target.fabVirtualToss = Utils.findRequiredViewAsType(source, R.id.fabVirtualToss, "field 'fabVirtualToss'", FloatingActionButton.class);
    // A single lookup provides both the field value and the view that receives the click listener.
    view = Utils.findRequiredView(source, R.id.rel_teamA, "field 'relTeamA' and method 'rel_teamA'");
    target.relTeamA = Utils.castView(view, R.id.rel_teamA, "field 'relTeamA'", LinearLayout.class);
    viewRelteamA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rel_teamA(p0);
      }
    });
    // The rel_teamB view is stored in the field rel_ivTeamB.
    view = Utils.findRequiredView(source, R.id.rel_teamB, "field 'rel_ivTeamB' and method 'rel_teamB'");
    target.rel_ivTeamB = Utils.castView(view, R.id.rel_teamB, "field 'rel_ivTeamB'", LinearLayout.class);
    viewRelteamB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rel_teamB(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_child_bat, "field 'rel_child_bat' and method 'rel_child_bat'");
    target.rel_child_bat = Utils.castView(view, R.id.rel_child_bat, "field 'rel_child_bat'", RelativeLayout.class);
    viewRelchildbat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rel_child_bat(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_child_bowl, "field 'rel_child_bowl' and method 'rel_child_bowl'");
    target.rel_child_bowl = Utils.castView(view, R.id.rel_child_bowl, "field 'rel_child_bowl'", RelativeLayout.class);
    viewRelchildbowl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rel_child_bowl(p0);
      }
    });
    // The btnNeedHelp view is bound to the btnVirtualToss field and to the btnVirtualToss handler.
    view = Utils.findRequiredView(source, R.id.btnNeedHelp, "field 'btnVirtualToss' and method 'btnVirtualToss'");
    target.btnVirtualToss = Utils.castView(view, R.id.btnNeedHelp, "field 'btnVirtualToss'", Button.class);
    viewBtnVirtualToss = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnVirtualToss(p0);
      }
    });
    // The play button only gets a click handler and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.btnPlay, "method 'btnPlay'");
    viewBtnPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPlay(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TossActivity target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBall = null;
    target.tvBat = null;
    target.ivTeamA = null;
    target.tvSelectedTeamA = null;
    target.ivTeamB = null;
    target.tvSelectedTeamB = null;
    target.relBat = null;
    target.relBall = null;
    target.LayoutForOptSelection = null;
    target.fabVirtualToss = null;
    target.relTeamA = null;
    target.rel_ivTeamB = null;
    target.rel_child_bat = null;
    target.rel_child_bowl = null;
    target.btnVirtualToss = null;
    // Removing the listeners stops these views from calling into the activity after unbinding.
    viewRelteamA.setOnClickListener(null);
    viewRelteamA = null;
    viewRelteamB.setOnClickListener(null);
    viewRelteamB = null;
    viewRelchildbat.setOnClickListener(null);
    viewRelchildbat = null;
    viewRelchildbowl.setOnClickListener(null);
    viewRelchildbowl = null;
    viewBtnVirtualToss.setOnClickListener(null);
    viewBtnVirtualToss = null;
    viewBtnPlay.setOnClickListener(null);
    viewBtnPlay = null;
  }
}

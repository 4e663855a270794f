/*
 * Connects CaptainSelectionActivity's annotated fields to views found under a layout root and
 * routes clicks on the done button to its btnDonePlayingSquad method. The single-argument
 * constructor uses the window's decor view as that root. unbind clears every field and the click
 * listener, and may run only once.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.norvirex.R;
import com.google.android.material.tabs.TabLayout;

public class CaptainSelectionActivity_ViewBinding implements Unbinder {
  public CaptainSelectionActivity target;

  public View viewBtnDonePlayingSquad;

  @UiThread
  public CaptainSelectionActivity_ViewBinding(CaptainSelectionActivity target) {
    // Lookups start from the whole window, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaptainSelectionActivity_ViewBinding(final CaptainSelectionActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerCaptain = Utils.findRequiredViewAsType(source, R.id.recyclerCaptain, "field 'recyclerCaptain'", RecyclerView.class);
    target.recyclerWicketKeeper = Utils.findRequiredViewAsType(source, R.id.recyclerWicketKeeper, "field 'recyclerWicketKeeper'", RecyclerView.class);
    target.recyclerSubstitute = Utils.findRequiredViewAsType(source, R.id.recyclerSubstitute, "field 'recyclerSubstitute'", RecyclerView.class);
    target.laySubstitute = Utils.findRequiredViewAsType(source, R.id.laySubstitute, "field 'laySubstitute'", LinearLayout.class);
    // The view is kept in a field so unbind can remove its listener later; a required lookup
    // throws if the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.btnDonePlayingSquad, "field 'btnDonePlayingSquad' and method 'btnDonePlayingSquad'");
    target.btnDonePlayingSquad = Utils.castView(view, R.id.btnDonePlayingSquad, "field 'btnDonePlayingSquad'", Button.class);
    viewBtnDonePlayingSquad = view;
    // The debouncing listener ignores taps that come too soon after one it has handled, so rapid
    // repeated taps reach btnDonePlayingSquad once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnDonePlayingSquad(clickedView);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptainSelectionActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerCaptain = null;
    target.recyclerWicketKeeper = null;
    target.recyclerSubstitute = null;
    target.laySubstitute = null;
    target.btnDonePlayingSquad = null;
    target.viewPager = null;
    target.tabLayout = null;

    viewBtnDonePlayingSquad.setOnClickListener(null);
    viewBtnDonePlayingSquad = null;
  }
}

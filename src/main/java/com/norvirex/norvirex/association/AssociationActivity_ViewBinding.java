/*
 * Fills AssociationActivity's view fields with views found by id, and unbind sets them back to
 * null.
 */
package com.norvirex.norvirex.association;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.google.android.material.tabs.TabLayout;

public class AssociationActivity_ViewBinding implements Unbinder {
  public AssociationActivity target;

  @UiThread
  public AssociationActivity_ViewBinding(AssociationActivity target) {
    // Looks views up in the activity's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssociationActivity_ViewBinding(AssociationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // class. The toolbar id comes from a different R class than the other ids.
    target.mainRel = Utils.findRequiredViewAsType(source, R.id.mainLayoutForTab, "field 'mainRel'", RelativeLayout.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btnRetry, "field 'btnRetry'", Button.class);
    // vHide is fetched as a plain View, so only its presence is checked.
    target.vHide = Utils.findRequiredView(source, R.id.layoutNoInternet, "field 'vHide'");
    target.pagerAssociation = Utils.findRequiredViewAsType(source, R.id.pagerNews, "field 'pagerAssociation'", ViewPager.class);
    target.tabLayoutAssociation = Utils.findRequiredViewAsType(source, R.id.tabLayoutTournament, "field 'tabLayoutAssociation'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssociationActivity target = this.target;
    // A second unbind fails here; nulling target first makes this guard catch every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRel = null;
    target.btnRetry = null;
    target.vHide = null;
    target.pagerAssociation = null;
    target.tabLayoutAssociation = null;
    target.toolbar = null;
  }
}

/*
 * Connects fifteen view fields of AssociationDetailActivity to views in its layout by id. unbind
 * sets the same fields back to null so the activity no longer holds them.
 */
package com.norvirex.norvirex.association;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.VerticalMarqueeTextView;
import com.norvirex.norvirex.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public class AssociationDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set at construction and nulled by unbind; null marks the binding as cleared.
   */
  public AssociationDetailActivity target;

  @UiThread
  public AssociationDetailActivity_ViewBinding(AssociationDetailActivity target) {
    // Looks up views from the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssociationDetailActivity_ViewBinding(AssociationDetailActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is absent or the view is not of the given
    // class. A layout that lacks any one of these views therefore fails at binding time rather
    // than at first use. The ids come from three R classes: the app's own, com.norvirex.andhra and
    // com.luck.picture.lib.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerPlayer, "field 'viewPager'", ViewPager.class);
    target.layoutcollapse = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layoutcollapse, "field 'layoutcollapse'", RelativeLayout.class);
    // Only vHide is fetched as a plain View, with no type check.
    target.vHide = Utils.findRequiredView(source, com.norvirex.andhra.R.id.layoutNoInternet, "field 'vHide'");
    target.imgPlayer = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.imgPlayer, "field 'imgPlayer'", CircleImageView.class);
    // btnPrimaryAction, tvTitle and tvDetail use the project's own Button, VerticalMarqueeTextView
    // and TextView classes, so the layout must declare those exact types.
    target.btnPrimaryAction = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnPrimaryAction, "field 'btnPrimaryAction'", Button.class);
    target.imgBlurBackground = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.imgBlurBackground, "field 'imgBlurBackground'", ImageView.class);
    // Field and id names differ here: tvTitle is the tvPlayerName view and tvDetail is txt_date.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvPlayerName, "field 'tvTitle'", VerticalMarqueeTextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'tvDetail'", TextView.class);
    target.lnrIcons = Utils.findRequiredViewAsType(source, R.id.lnrIcons, "field 'lnrIcons'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayoutPlayer, "field 'tabLayout'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    target.layBottom = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layBottom, "field 'layBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssociationDetailActivity target = this.target;
    // Calling unbind twice throws; target is read and nulled first so this check holds for every
    // later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so a field added above needs a matching
    // line.
    target.drawerLayout = null;
    target.appBarLayout = null;
    target.viewPager = null;
    target.layoutcollapse = null;
    target.vHide = null;
    target.imgPlayer = null;
    target.btnPrimaryAction = null;
    target.imgBlurBackground = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.lnrIcons = null;
    target.tabLayout = null;
    target.toolbar = null;
    target.collapsing_toolbar = null;
    target.layBottom = null;
  }
}

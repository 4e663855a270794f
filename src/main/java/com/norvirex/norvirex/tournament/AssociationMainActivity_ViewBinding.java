/*
 * Binds the association screen's bottom navigation, toolbar, pager, drawer, title text and two
 * navigation views onto fields of its activity, and clears them again on unbind. Binding must
 * happen after the content view is set, because every lookup searches the given view tree and
 * fails when a view is absent or has a different type.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.CustomViewPager;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

public class AssociationMainActivity_ViewBinding implements Unbinder {
    public AssociationMainActivity target;

    @UiThread
    public AssociationMainActivity_ViewBinding(AssociationMainActivity target) {
        // Uses the window's decor view as the search root, since it holds the whole layout set on
        // the activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssociationMainActivity_ViewBinding(AssociationMainActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another class raises an exception
        // naming the field from the quoted description, so a layout change fails here rather than
        // as a later null.
        target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
        target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
        target.tvToolBarName = Utils.findRequiredViewAsType(source, R.id.tvToolBarName, "field 'tvToolBarName'", TextView.class);
        target.navigationView2 = Utils.findRequiredViewAsType(source, R.id.nav_view2, "field 'navigationView2'", NavigationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AssociationMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a second unbind hit the check above and throw, instead
        // of nulling the fields again.
        this.target = null;

        target.bottomNavigationView = null;
        target.toolbar = null;
        target.viewPager = null;
        target.navigationView = null;
        target.drawer = null;
        target.tvToolBarName = null;
        target.navigationView2 = null;
    }
}

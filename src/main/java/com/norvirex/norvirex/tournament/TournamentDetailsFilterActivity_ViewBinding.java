/*
 * Connects the filter activity's fields to views in its layout and clears them again. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches any
 * given root. Each lookup throws when the id is missing or the view has a different type. unbind
 * nulls every field and may run only once, because the cleared target makes a second call throw
 * IllegalStateException.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class TournamentDetailsFilterActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings are already gone.
     */
    public TournamentDetailsFilterActivity target;

    @UiThread
    public TournamentDetailsFilterActivity_ViewBinding(TournamentDetailsFilterActivity target) {
        // The decor view is the root of the whole window, so ids anywhere in the activity's layout
        // are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TournamentDetailsFilterActivity_ViewBinding(TournamentDetailsFilterActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerMatches, "field 'viewPager'", ViewPager.class);
        target.tabLayoutMatches = Utils.findRequiredViewAsType(source, R.id.tabLayoutMatches, "field 'tabLayoutMatches'", TabLayout.class);
        target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
        target.layoutForTab = Utils.findRequiredViewAsType(source, R.id.mainLayoutForTab, "field 'layoutForTab'", RelativeLayout.class);
        target.fabStartMatch = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.fabStartMatch, "field 'fabStartMatch'", FloatingActionButton.class);
        target.btnApply = Utils.findRequiredViewAsType(source, R.id.btnApplyFilter, "field 'btnApply'", Button.class);
        target.btnReset = Utils.findRequiredViewAsType(source, R.id.btnResetFilter, "field 'btnReset'", Button.class);
        target.layReset = Utils.findRequiredViewAsType(source, R.id.layReset, "field 'layReset'", RelativeLayout.class);
        // The toolbar id comes from another library's R class, so the layout must contain a view
        // with exactly that id.
        target.toolbar = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TournamentDetailsFilterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeated call fail at the check above.
        this.target = null;

        target.viewPager = null;
        target.tabLayoutMatches = null;
        target.layoutNoInternet = null;
        target.layoutForTab = null;
        target.fabStartMatch = null;
        target.btnApply = null;
        target.btnReset = null;
        target.layReset = null;
        target.toolbar = null;
    }
}

/*
 * Binds the player-selection screen's views into a TeamPlayerActivity and routes clicks on the
 * done, all-out and add-player buttons to the activity's methods of the same names. The three
 * clickable views are also kept in this object, so unbind can detach their listeners after
 * clearing the activity's fields. Binding expects an inflated layout, and unbind may run only
 * once, throwing IllegalStateException on a repeat.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;

public class TeamPlayerActivity_ViewBinding implements Unbinder {
    public TeamPlayerActivity activity;

    /**
     * Held apart from the activity's typed fields because the listeners are attached to, and later
     * removed from, these exact views.
     */
    public View btnDoneView;
    public View btnAllOutView;
    public View btnAddPlayerView;

    @UiThread
    public TeamPlayerActivity_ViewBinding(TeamPlayerActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public TeamPlayerActivity_ViewBinding(final TeamPlayerActivity activity, View source) {
        this.activity = activity;
        activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvSelectedPlayer, "field 'mRecyclerView'", RecyclerView.class);
        activity.tvSelectBowlerForOver = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSelectBowlerForOver, "field 'tvSelectBowlerForOver'", TextView.class);
        // The view is looked up untyped first so the same view can carry the click listener, then
        // it is cast for the field.
        btnDoneView = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'btnDone'");
        activity.btnDone = Utils.castView(btnDoneView,R.id.btnDone, "field 'btnDone'", Button.class);
        // Butterknife's debouncing listener drops further clicks until the main thread has run
        // once after a click, so a rapid double tap calls btnDone only once.
        btnDoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.btnDone(p0);
            }
        });
        btnAllOutView = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.btnAllOut, "field 'btnAllOut' and method 'btnAllOut'");
        activity.btnAllOut = Utils.castView(btnAllOutView, com.norvirex.norvirex.R.id.btnAllOut, "field 'btnAllOut'", Button.class);
        btnAllOutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.btnAllOut(p0);
            }
        });
        activity.viewSearch = Utils.findRequiredViewAsType(source, R.id.viewSearch, "field 'viewSearch'", CardView.class);
        // The search views use ids from the imported R class, unlike tvSelectBowlerForOver and
        // btnAllOut.
        activity.edSearch = Utils.findRequiredViewAsType(source, R.id.edt_tool_search, "field 'edSearch'", EditText.class);
        activity.ivCross = Utils.findRequiredViewAsType(source,R.id.img_tool_cross, "field 'ivCross'", ImageView.class);
        btnAddPlayerView = Utils.findRequiredView(source, R.id.btnAddPlayer, "field 'btnAddPlayer' and method 'btnAddPlayer'");
        activity.btnAddPlayer = Utils.castView(btnAddPlayerView,R.id.btnAddPlayer, "field 'btnAddPlayer'", Button.class);
        btnAddPlayerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.btnAddPlayer(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing this reference first makes a second unbind fail fast.
        TeamPlayerActivity target = this.activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.mRecyclerView = null;
        target.tvSelectBowlerForOver = null;
        target.btnDone = null;
        target.btnAllOut = null;
        target.viewSearch = null;
        target.edSearch = null;
        target.ivCross = null;
        target.btnAddPlayer = null;

        // Each anonymous listener captures the activity, so removing the listeners stops these
        // views from keeping it reachable.
        btnDoneView.setOnClickListener(null);
        btnDoneView = null;
        btnAllOutView.setOnClickListener(null);
        btnAllOutView = null;
        btnAddPlayerView.setOnClickListener(null);
        btnAddPlayerView = null;
    }
}

/*
 * Binds the views of the match-selection screen into fields of a StartMatchSelectionActivity and
 * releases them again. A constructor looks up fifteen views by id, each required and cast to its
 * field's type, and stores them on the activity. unbind later nulls those same fields and the held
 * activity reference. Binding needs the layout already inflated, and unbind may run only once.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;

public class StartMatchSelectionActivity_ViewBinding implements Unbinder {
    /**
     * Bound activity. It is non-null between construction and unbind, and setting it to null is
     * what marks the bindings as cleared.
     */
    public StartMatchSelectionActivity activity;

    /**
     * Uses the window's decor view as the search root, so every id is looked up across the whole
     * window content and the layout must already be set.
     */
    @UiThread
    public StartMatchSelectionActivity_ViewBinding(StartMatchSelectionActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    /**
     * Source is the root searched for each id, so passing a narrower view limits every lookup to
     * that subtree.
     */
    @UiThread
    public StartMatchSelectionActivity_ViewBinding(StartMatchSelectionActivity activity, View source) {
        this.activity = activity;
        // Ids come from two generated R classes, the imported one and the fully qualified one, so
        // each id must exist in the resources its class names. Each description string appears in
        // the exception Butterknife throws when a view is missing or has the wrong type.
        activity.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
        activity.cardTournament = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cardTournament, "field 'cardTournament'", CardView.class);
        activity.cardIndividual = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cardIndividual, "field 'cardIndividual'", CardView.class);
        activity.ivIndividual = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivIndividual, "field 'ivIndividual'", CircleImageView.class);
        activity.ivTournament = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivTournament, "field 'ivTournament'", CircleImageView.class);
        activity.recyclerViewTournament = Utils.findRequiredViewAsType(source, R.id.recycle_tournament, "field 'recyclerViewTournament'", RecyclerView.class);
        activity.recyclerViewRound = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycle_round, "field 'recyclerViewRound'", RecyclerView.class);
        activity.relRound = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rel_round, "field 'relRound'", RelativeLayout.class);
        activity.relTour = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rel_tour, "field 'relTour'", RelativeLayout.class);
        activity.txt_round_error = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_round_error, "field 'txt_round_error'", TextView.class);
        activity.txt_condition = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_condition, "field 'txt_condition'", TextView.class);
        activity.txt_tournament_error = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_tournament_error, "field 'txt_tournament_error'", TextView.class);
        activity.btn_next = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btn_next, "field 'btn_next'", Button.class);
        activity.lnrTypeOfMatch = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrTypeOfMatch, "field 'lnrTypeOfMatch'", LinearLayout.class);
        activity.txtTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txtTitle, "field 'txtTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading and then nulling the reference first makes a second unbind fail fast with
        // IllegalStateException instead of clearing the fields again.
        StartMatchSelectionActivity target = this.activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        // Nulling these fields drops the activity's references to views from the bound layout.
        target.nestedScrollView = null;
        target.cardTournament = null;
        target.cardIndividual = null;
        target.ivIndividual = null;
        target.ivTournament = null;
        target.recyclerViewTournament = null;
        target.recyclerViewRound = null;
        target.relRound = null;
        target.relTour = null;
        target.txt_round_error = null;
        target.txt_condition = null;
        target.txt_tournament_error = null;
        target.btn_next = null;
        target.lnrTypeOfMatch = null;
        target.txtTitle = null;
    }
}

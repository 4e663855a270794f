/*
 * Attaches the tournament list fragment's views to its fields from a supplied root view, and
 * detaches them in unbind. These views cover the list, progress bar, swipe refresh, empty-state
 * panel, guest-user panel and location bar. Only the constructor taking a source view exists, so
 * the fragment must pass its own inflated root. Unbind must run once before the view is discarded,
 * because a second call throws.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;

public class AssociationToursFragment_ViewBinding implements Unbinder {
    public AssociationToursFragment target;

    @UiThread
    public AssociationToursFragment_ViewBinding(AssociationToursFragment target, View source) {
        this.target = target;

        target.recycleTournament = Utils.findRequiredViewAsType(source, R.id.recycle_tournament, "field 'recycleTournament'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.layRoot = Utils.findRequiredViewAsType(source, R.id.layRoot, "field 'layRoot'", RelativeLayout.class);
        // viewEmpty is bound as a plain View without a type check, so any view class under this id
        // is accepted; vHide below is bound the same way.
        target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnLogin, "field 'btnLogin'", Button.class);
        target.btnAction = Utils.findRequiredViewAsType(source, R.id.btnAction, "field 'btnAction'", Button.class);
        target.btnActionSecondary = Utils.findRequiredViewAsType(source, R.id.btnActionSecondary, "field 'btnActionSecondary'", Button.class);
        // The field name differs from the id it reads, so renaming the guest-user layout id means
        // changing this line, not the field.
        target.vHide = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.layoutGuestUser, "field 'vHide'");
        target.viewLocation = Utils.findRequiredViewAsType(source, R.id.viewLocation, "field 'viewLocation'", LinearLayout.class);
        target.tvPostLocation = Utils.findRequiredViewAsType(source, R.id.tvPostLocation, "field 'tvPostLocation'", TextView.class);
        target.tvChangeLocation = Utils.findRequiredViewAsType(source, R.id.tvChangeLocation, "field 'tvChangeLocation'", TextView.class);
        target.layContainer = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layContainer, "field 'layContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AssociationToursFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target before the fields means a repeated unbind fails at the check above
        // rather than clearing the fields twice.
        this.target = null;

        // Every field assigned in the constructor is reset here; a field added to one list and not
        // the other keeps a reference to the old view.
        target.recycleTournament = null;
        target.progressBar = null;
        target.mSwipeRefreshLayout = null;
        target.layRoot = null;
        target.viewEmpty = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.ivImage = null;
        target.btnLogin = null;
        target.btnAction = null;
        target.btnActionSecondary = null;
        target.vHide = null;
        target.viewLocation = null;
        target.tvPostLocation = null;
        target.tvChangeLocation = null;
        target.layContainer = null;
    }
}

/*
 * Connects FollowsListFragment's view fields to the views in its inflated layout and later clears
 * them. The constructor looks up each id under the given root and assigns it to the target.
 * ButterKnife's required-view helpers throw when a view is missing or has the wrong type. unbind
 * nulls every field and may run only once.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.TextView;

public class FollowsListFragment_ViewBinding implements Unbinder {

    /**
     * Held until unbind, which sets it to null. A second unbind then fails.
     */
    public FollowsListFragment target;

    @UiThread
    public FollowsListFragment_ViewBinding(FollowsListFragment target, View source) {
        this.target = target;

        target.recyclerFollows = Utils.findRequiredViewAsType(source, R.id.rvStates, "field 'recyclerFollows'", RecyclerView.class);
        target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);

        // viewEmpty is typed as a plain View, so no type check is needed and findRequiredView is
        // used.
        target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FollowsListFragment target = this.target;
        // Guards against a double unbind, which would otherwise null the fields of a target that
        // is no longer held.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerFollows = null;
        target.txt_error = null;
        target.progressBar = null;

        target.viewEmpty = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.ivImage = null;
    }
}

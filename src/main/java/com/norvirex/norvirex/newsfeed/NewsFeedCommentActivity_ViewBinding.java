/*
 * Binds the views of the comment screen's layout to fields of a NewsFeedCommentActivity, and later
 * clears those fields. The one-argument constructor takes the activity's window decor view as the
 * root and passes it to the two-argument constructor. That constructor looks up each view by id
 * through ButterKnife's Utils, which throws an IllegalStateException naming the field when a view
 * is missing or has the wrong type. unbind nulls the same fields, and it can run only once.
 */
package com.norvirex.norvirex.newsfeed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;

public class NewsFeedCommentActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields get filled. unbind sets it to null, and that null is how a second
     * unbind call is detected.
     */
    public NewsFeedCommentActivity target;

    @UiThread
    public NewsFeedCommentActivity_ViewBinding(NewsFeedCommentActivity target) {
        // The decor view is the root of the whole window, so the lookups search everything the
        // activity has inflated. The content view must already be set, or the required lookups
        // below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewsFeedCommentActivity_ViewBinding(NewsFeedCommentActivity target, View source) {
        this.target = target;

        // Only the view's existence is checked here, with no type check, because the field is a
        // plain View.
        target.viewEmpty = Utils.findRequiredView(source, R.id.layoutEmptyView, "field 'viewEmpty'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
        // The field name and the id differ: recycleFeed is filled from the recycle_notification
        // id.
        target.recycleFeed = Utils.findRequiredViewAsType(source, R.id.recycle_notification, "field 'recycleFeed'", RecyclerView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        // This id comes from another package's R class, and it must still match the progress bar
        // in this layout.
        target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.edtChat = Utils.findRequiredViewAsType(source, R.id.edtChat, "field 'edtChat'", EditText.class);
        target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tvLimit, "field 'tvLimit'", TextView.class);
        target.layChat = Utils.findRequiredViewAsType(source, R.id.layChat, "field 'layChat'", LinearLayout.class);
        target.ivSend = Utils.findRequiredViewAsType(source, R.id.ivSend, "field 'ivSend'", ImageView.class);
        // From here on, the ids come from the app module's R class rather than the imported one.
        target.tvReceiveNotification = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvReceiveNotification, "field 'tvReceiveNotification'", TextView.class);
        target.layReplay = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layReplay, "field 'layReplay'", LinearLayout.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCancel, "field 'tvCancel'", TextView.class);
        target.tvReplyTo = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvReplyTo, "field 'tvReplyTo'", TextView.class);
        target.recyclerViewAutoComment = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recyclerViewAutoComment, "field 'recyclerViewAutoComment'", RecyclerView.class);
        target.recyclePlayer = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recyclePlayer, "field 'recyclePlayer'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsFeedCommentActivity target = this.target;
        // This guard makes unbind single-use. A second call fails loudly instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are nulled, so the guard trips on any later
        // call.
        this.target = null;

        // These assignments drop the activity's references to the views, so the fields no longer
        // point at them after unbinding.
        target.viewEmpty = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.ivImage = null;
        target.layoutNoInternet = null;
        target.recycleFeed = null;
        target.swipeLayout = null;
        target.progressBar = null;
        target.edtChat = null;
        target.tvLimit = null;
        target.layChat = null;
        target.ivSend = null;
        target.tvReceiveNotification = null;
        target.layReplay = null;
        target.tvCancel = null;
        target.tvReplyTo = null;
        target.recyclerViewAutoComment = null;
        target.recyclePlayer = null;
    }
}

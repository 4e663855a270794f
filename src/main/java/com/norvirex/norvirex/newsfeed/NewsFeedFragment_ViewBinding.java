/*
 * Binds the views of the news feed fragment's layout onto a NewsFeedFragment, starting from a root
 * view the caller passes in. Each lookup is required, so a missing id or a wrong type throws an
 * IllegalStateException naming the field. tvNewFeed and btn_Login also get debounced click
 * listeners that call fragment methods of the same names. Their views are kept in fields so unbind
 * can remove those listeners after nulling the fragment's fields. unbind can run only once.
 */
package com.norvirex.norvirex.newsfeed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;

public class NewsFeedFragment_ViewBinding implements Unbinder {
  public NewsFeedFragment target;

  /**
   * Kept so unbind can detach the click listener, since the fragment's own field is nulled first.
   */
  public View tvNewFeedView;

  /**
   * Kept for the same reason, to detach the login click listener.
   */
  public View btnLoginView;

  @UiThread
  public NewsFeedFragment_ViewBinding(final NewsFeedFragment target, View source) {
    this.target = target;

    target.recyclerViewNewsFeed = Utils.findRequiredViewAsType(source, R.id.rvDashboard, "field 'recyclerViewNewsFeed'", RecyclerView.class);
    target.viewLookingFor = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.viewLookingFor, "field 'viewLookingFor'", LinearLayout.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.layMain = Utils.findRequiredViewAsType(source, R.id.layMain, "field 'layMain'", RelativeLayout.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btnRetry, "field 'btnRetry'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvShowPin = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvShowPin, "field 'tvShowPin'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
    // This field uses the app's own Button class, while btnRetry uses the platform Button, so each
    // view in the layout must match its field's class.
    target.btnMaybeLate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnMaybeLate, "field 'btnMaybeLate'", com.norvirex.android.view.Button.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", com.norvirex.android.view.Button.class);
    target.layPin = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layPin, "field 'layPin'", LinearLayout.class);
    target.cvNewFeed = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cvNewFeed, "field 'cvNewFeed'", CardView.class);
    // The description names both the field and the method, so a lookup failure reports both.
    View view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.tvNewFeed, "field 'tvNewFeed' and method 'tvNewFeed'");
    // castView checks the type of the view already found and throws if it does not match.
    target.tvNewFeed = Utils.castView(view, com.norvirex.norvirex.R.id.tvNewFeed, "field 'tvNewFeed'", TextView.class);
    tvNewFeedView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another debounced click,
    // which keeps the handler from running twice on a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through to the fragment's handler.
        target.tvNewFeed(p0);
      }
    });
    target.lnrBtm = Utils.findRequiredViewAsType(source, R.id.lnr_btm, "field 'lnrBtm'", LinearLayout.class);
    // The same local variable is reused for the second clickable view.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.btn_Login, "field 'btnLogin' and method 'btn_Login'");
    target.btnLogin = Utils.castView(view, com.norvirex.norvirex.R.id.btn_Login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_Login(p0);
      }
    });
    // headerView is stored as a plain View, so only its existence is checked.
    target.headerView = Utils.findRequiredView(source, R.id.viewHeader, "field 'headerView'");
    target.imgPlayer = Utils.findRequiredViewAsType(source, R.id.imgPlayer, "field 'imgPlayer'", CircleImageView.class);
    target.imgPlayerBorder = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgPlayerBorder, "field 'imgPlayerBorder'", CircleImageView.class);
    target.layPostOptions = Utils.findRequiredViewAsType(source, R.id.layPostOptions, "field 'layPostOptions'", LinearLayout.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.llGuestLogin = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.llGuestLogin, "field 'llGuestLogin'", LinearLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // btnLoginGuest is a platform Button, while btnAction below is the app's Button class.
    target.btnLoginGuest = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnLoginGuest, "field 'btnLoginGuest'", Button.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btnAction, "field 'btnAction'", com.norvirex.android.view.Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFeedFragment target = this.target;
    // A second unbind call throws here, before reaching the listener removal, which would
    // otherwise dereference the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewNewsFeed = null;
    target.viewLookingFor = null;
    target.layoutNoInternet = null;
    target.layMain = null;
    target.btnRetry = null;
    target.progressBar = null;
    target.mSwipeRefreshLayout = null;
    target.tvShowPin = null;
    target.tvPhoneNumber = null;
    target.btnMaybeLate = null;
    target.btnSubmit = null;
    target.layPin = null;
    target.cvNewFeed = null;
    target.tvNewFeed = null;
    target.lnrBtm = null;
    target.btnLogin = null;
    target.headerView = null;
    target.imgPlayer = null;
    target.imgPlayerBorder = null;
    target.layPostOptions = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.llGuestLogin = null;
    target.ivImage = null;
    target.btnLoginGuest = null;
    target.btnAction = null;

    // Removing the listeners stops them from calling back into the fragment after unbinding. The
    // saved view references are used because the fragment's fields are already null.
    tvNewFeedView.setOnClickListener(null);
    tvNewFeedView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}

/*
 * Looks up the scorecard fragment's views in an inflated layout, stores them in the fragment's
 * fields, and releases them again when asked. The constructor does every lookup at once, so each
 * listed ID must exist in the layout passed as source and have the expected view type. unbind
 * later nulls the same fields and detaches the fragment, after which this object cannot be used
 * again.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;

public class TeamScoreCardFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields get filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  public TeamScoreCardFragment target;

  /**
   * Must run on the main thread because it touches views. Each findRequiredViewAsType call throws
   * an exception naming the quoted field description if the ID is absent or the view cannot be
   * cast. A layout change that drops or retypes a view therefore fails here at binding time, not
   * later when the field is used.
   */
  @UiThread
  public TeamScoreCardFragment_ViewBinding(TeamScoreCardFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The IDs come from several different R classes, but each one still has to match a view inside
    // this same source layout.
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // viewEmpty is bound as a plain View with no cast, so any view type under that ID is accepted.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, com.lanbeto.R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.btnKnowMore = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnKnowMore, "field 'btnKnowMore'", Button.class);
    target.recyclerSponsors = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recyclerSponsors, "field 'recyclerSponsors'", RecyclerView.class);
    target.txtSponsorName = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txtSponsorName, "field 'txtSponsorName'", TextView.class);
    target.layThankFull = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layThankFull, "field 'layThankFull'", RelativeLayout.class);
    target.btnViewInsights = Utils.findRequiredViewAsType(source, R.id.btnViewInsights, "field 'btnViewInsights'", Button.class);
    target.lnrUnlockPro = Utils.findRequiredViewAsType(source, R.id.lnrUnlockPro, "field 'lnrUnlockPro'", LinearLayout.class);
    target.lnrInsights = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrInsights, "field 'lnrInsights'", FrameLayout.class);
    target.cardQuickInsights = Utils.findRequiredViewAsType(source, R.id.cardQuickInsights, "field 'cardQuickInsights'", CardView.class);
    target.lnrViewInsights = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrViewInsights, "field 'lnrViewInsights'", LinearLayout.class);
    target.cardViewInsights = Utils.findRequiredViewAsType(source, R.id.cardViewInsights, "field 'cardViewInsights'", CardView.class);
    target.lottieInsights = Utils.findRequiredViewAsType(source, R.id.lottieInsights, "field 'lottieInsights'", LottieAnimationView.class);
    target.lottieTap = Utils.findRequiredViewAsType(source, R.id.lottieTap, "field 'lottieTap'", LottieAnimationView.class);
    target.lottieUnlockTap = Utils.findRequiredViewAsType(source, R.id.lottieUnlockTap, "field 'lottieUnlockTap'", LottieAnimationView.class);
    target.textSwitchesStatement = Utils.findRequiredViewAsType(source, R.id.textSwitchesStatement, "field 'textSwitchesStatement'", TextSwitcher.class);
  }

  /**
   * Because of CallSuper, any subclass that overrides this must call super so these fields are
   * still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and clearing the field before nulling the views makes a second
    // call fail fast with IllegalStateException instead of repeating the work.
    TeamScoreCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here, so the fragment holds no references
    // to the old view hierarchy once it is gone.
    target.mSwipeRefreshLayout = null;
    target.progressBar = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.scrollView = null;
    target.btnKnowMore = null;
    target.recyclerSponsors = null;
    target.txtSponsorName = null;
    target.layThankFull = null;
    target.btnViewInsights = null;
    target.lnrUnlockPro = null;
    target.lnrInsights = null;
    target.cardQuickInsights = null;
    target.lnrViewInsights = null;
    target.cardViewInsights = null;
    target.lottieInsights = null;
    target.lottieTap = null;
    target.lottieUnlockTap = null;
    target.textSwitchesStatement = null;
  }
}

/*
 * Binds the views of a LeanBackActivity's layout to the activity's fields and clears them again.
 * The one-argument constructor uses the window's decor view as the root and passes it to the
 * two-argument constructor. That constructor looks up every view by id and assigns it to the
 * matching field on the target. unbind then drops the target reference and sets each of those
 * fields back to null. Because a lookup throws when its view is absent, the binding can only be
 * built once the activity's content layout is in place.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.GifView;
import com.norvirex.android.view.TextView;

import nl.dionsegijn.konfetti.KonfettiView;

public class LeanBackActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the activity's fields; unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  public LeanBackActivity target;

  @UiThread
  public LeanBackActivity_ViewBinding(LeanBackActivity target) {
    // The decor view is the window's top-level view, so every lookup searches the whole window
    // content rather than one subtree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeanBackActivity_ViewBinding(LeanBackActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the given
    // class. Ids come from several R classes (andhra, norvirex and razorpay), and each must
    // still point at a view present in this layout.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The team names and scores, the runs-needed line and the batting and bowling rows are read
    // from the norvirex R class, while the swipe layout above comes from the andhra one.
    target.txtTeamA = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamA, "field 'txtTeamA'", TextView.class);
    target.txtTeamB = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamB, "field 'txtTeamB'", TextView.class);
    target.txtTeamAScore = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamA_score, "field 'txtTeamAScore'", TextView.class);
    target.txtTeamBScore = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamB_score, "field 'txtTeamBScore'", TextView.class);
    target.txtNeedRun = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_need_run, "field 'txtNeedRun'", TextView.class);
    target.lnrBat = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnr_bat, "field 'lnrBat'", LinearLayout.class);
    target.lnrBowl = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnr_bowl, "field 'lnrBowl'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    target.txt_over = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_over, "field 'txt_over'", TextView.class);
    target.txtRecentOver = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_recent_over, "field 'txtRecentOver'", TextView.class);
    target.txtGround = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_ground, "field 'txtGround'", TextView.class);
    target.relError = Utils.findRequiredViewAsType(source, R.id.rel_error, "field 'relError'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rv_recent_over, "field 'recyclerView'", RecyclerView.class);
    target.img_close = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.img_close, "field 'img_close'", AppCompatImageView.class);
    target.txt_title = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_title, "field 'txt_title'", TextView.class);
    target.switchTheme = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.switch_theme, "field 'switchTheme'", SwitchCompat.class);
    target.layAnimation = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layAnimation, "field 'layAnimation'", FrameLayout.class);
    target.viewKonfetti = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.viewKonfetti, "field 'viewKonfetti'", KonfettiView.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gifImageView, "field 'gifImageView'", GifView.class);
    target.animateImageView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.animateImageView, "field 'animateImageView'", ImageView.class);
  }

  /**
   * Subclasses that override unbind must call this version so these fields are cleared as well.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Taken into a local first so the fields can still be cleared after the binding forgets the
    // activity.
    LeanBackActivity target = this.target;
    // A repeated unbind finds the reference already cleared and fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, field for field, so the activity no longer
    // holds the views once the binding is released. A field added to the constructor needs a
    // matching line here.
    target.mSwipeRefreshLayout = null;
    target.txtTeamA = null;
    target.txtTeamB = null;
    target.txtTeamAScore = null;
    target.txtTeamBScore = null;
    target.txtNeedRun = null;
    target.lnrBat = null;
    target.lnrBowl = null;
    target.progressBar = null;
    target.txt_error = null;
    target.txt_over = null;
    target.txtRecentOver = null;
    target.txtGround = null;
    target.relError = null;
    target.recyclerView = null;
    target.img_close = null;
    target.txt_title = null;
    target.switchTheme = null;
    target.layAnimation = null;
    target.viewKonfetti = null;
    target.gifImageView = null;
    target.animateImageView = null;
  }
}

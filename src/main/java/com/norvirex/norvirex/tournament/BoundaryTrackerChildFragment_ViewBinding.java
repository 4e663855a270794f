/*
 * Copies view references from an inflated BoundaryTrackerChildFragment layout into that fragment's
 * fields, and later releases them. The constructor runs once per inflated view tree. It looks up
 * each id inside the given source view and stores the result straight into a same-named field on
 * the target, so the fragment's code can use those fields only after this binding exists. unbind
 * is the matching teardown: it sets every one of those fields back to null and detaches this
 * object from the fragment. Both methods touch the same set of fields, so a field added to one
 * must be added to the other.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills the view fields of BoundaryTrackerChildFragment from the inflated layout, sets its click handlers, and clears them again on unbind.
 */
public class BoundaryTrackerChildFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. It stays non-null until unbind, which also uses it to detect
   * a second call.
   */
  public BoundaryTrackerChildFragment target;

  /**
   * Must run on the main thread after the layout is inflated, with source as the root of that
   * layout; every lookup searches only inside source.
   */
  @UiThread
  public BoundaryTrackerChildFragment_ViewBinding(final BoundaryTrackerChildFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is not
    // of the given class, and the quoted field name goes into that message. A layout change that
    // drops or retypes a view therefore fails here, at bind time, rather than later.
    target.cardMain = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.cardMain, "field 'cardMain'", androidx.cardview.widget.CardView.class);
    target.layData = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layData, "field 'layData'", android.widget.LinearLayout.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvDetail, "field 'tvDetail'", com.norvirex.android.view.TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ivImage, "field 'ivImage'", android.widget.ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvTitle, "field 'tvTitle'", com.norvirex.android.view.TextView.class);
    // Bound with findRequiredView, which checks only that the view is present, so the field keeps
    // the plain View type and any layout class may sit behind this id.
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.andhra.R.id.viewEmpty, "field 'viewEmpty'");
    target.nestedScrollView = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.nestedScrollView, "field 'nestedScrollView'", androidx.core.widget.NestedScrollView.class);
    target.tvHeaderTextOne = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvHeaderTextOne, "field 'tvHeaderTextOne'", com.norvirex.android.view.TextView.class);
    target.tvHeaderTextTwo = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvHeaderTextTwo, "field 'tvHeaderTextTwo'", com.norvirex.android.view.TextView.class);
    target.tvLangChange = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvLangChange, "field 'tvLangChange'", com.norvirex.android.view.TextView.class);
    target.tvDiscoveredProMessage = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvDiscoveredProMessage, "field 'tvDiscoveredProMessage'", com.norvirex.android.view.TextView.class);
    target.rawIncludeDiscoveredPro = Utils.findRequiredView(source, com.norvirex.andhra.R.id.rawIncludeDiscoveredPro, "field 'rawIncludeDiscoveredPro'");
    target.btnGoPro = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnGoPro, "field 'btnGoPro'", com.norvirex.android.view.Button.class);
    target.btnWatchAd = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnWatchAd, "field 'btnWatchAd'", com.norvirex.android.view.Button.class);
    // From here on the ids come from com.norvirex.norvirex.R rather than com.norvirex.andhra.R.
    // They must still resolve to views within the same source tree.
    target.tvPlayerNameSix = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvPlayerNameSix, "field 'tvPlayerNameSix'", com.norvirex.android.view.TextView.class);
    target.tvTeamNameSix = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamNameSix, "field 'tvTeamNameSix'", com.norvirex.android.view.TextView.class);
    target.ivPlayerSix = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivPlayerSix, "field 'ivPlayerSix'", com.norvirex.android.view.CircleImageView.class);
    target.laySix = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.laySix, "field 'laySix'", android.widget.LinearLayout.class);
    target.layLastSix = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layLastSix, "field 'layLastSix'", android.widget.LinearLayout.class);
    target.ll6Leaderboard = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ll6Leaderboard, "field 'll6Leaderboard'", com.norvirex.android.view.TextView.class);
    target.llSixCount = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.llSixCount, "field 'llSixCount'", android.widget.LinearLayout.class);
    target.recycle_6s = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycle_6s, "field 'recycle_6s'", androidx.recyclerview.widget.RecyclerView.class);
    target.recycle_teams = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycle_teams, "field 'recycle_teams'", androidx.recyclerview.widget.RecyclerView.class);
    // The five digit views are bound one field each, and renaming or removing any of these ids in
    // the layout makes binding fail for the whole screen.
    target.tv6sDigit1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tv6sDigit1, "field 'tv6sDigit1'", com.norvirex.android.view.TextView.class);
    target.tv6sDigit2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tv6sDigit2, "field 'tv6sDigit2'", com.norvirex.android.view.TextView.class);
    target.tv6sDigit3 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tv6sDigit3, "field 'tv6sDigit3'", com.norvirex.android.view.TextView.class);
    target.tv6sDigit4 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tv6sDigit4, "field 'tv6sDigit4'", com.norvirex.android.view.TextView.class);
    target.tv6sDigit5 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tv6sDigit5, "field 'tv6sDigit5'", com.norvirex.android.view.TextView.class);
    target.llMainSix = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.llMainSix, "field 'llMainSix'", android.widget.LinearLayout.class);
    target.llTeam = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.llTeam, "field 'llTeam'", android.widget.LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", android.widget.ProgressBar.class);
  }

  /**
   * Call once, when the fragment's view is destroyed. Nulling the fields lets the old view tree be
   * garbage-collected while the fragment instance lives on.
   */
  @Override
  @CallSuper
  public void unbind() {
    BoundaryTrackerChildFragment target = this.target;
    // A second call finds target already null and throws, so callers must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the same fields as in the constructor, in the same order. A view bound there but
    // not cleared here would keep its old view tree reachable after unbind.
    target.cardMain = null;
    target.layData = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.tvTitle = null;
    target.viewEmpty = null;
    target.nestedScrollView = null;
    target.tvHeaderTextOne = null;
    target.tvHeaderTextTwo = null;
    target.tvLangChange = null;
    target.tvDiscoveredProMessage = null;
    target.rawIncludeDiscoveredPro = null;
    target.btnGoPro = null;
    target.btnWatchAd = null;
    target.tvPlayerNameSix = null;
    target.tvTeamNameSix = null;
    target.ivPlayerSix = null;
    target.laySix = null;
    target.layLastSix = null;
    target.ll6Leaderboard = null;
    target.llSixCount = null;
    target.recycle_6s = null;
    target.recycle_teams = null;
    target.tv6sDigit1 = null;
    target.tv6sDigit2 = null;
    target.tv6sDigit3 = null;
    target.tv6sDigit4 = null;
    target.tv6sDigit5 = null;
    target.llMainSix = null;
    target.llTeam = null;
    target.progressBar = null;
  }
}

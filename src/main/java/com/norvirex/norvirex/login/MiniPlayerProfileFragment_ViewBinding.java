/*
 * Connects a MiniPlayerProfileFragment to its inflated layout. The constructor looks up each
 * required view under the given root and stores it in the matching fragment field. For clickable
 * views it also attaches a debouncing listener that calls a fragment method. References to those
 * clickable views are kept here so that unbind can detach their listeners later. Construction must
 * come after the layout exists, and unbind may run only once after it; between the two, the
 * fragment's view fields are non-null.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;

public class MiniPlayerProfileFragment_ViewBinding implements Unbinder {
  public MiniPlayerProfileFragment target;

  /**
   * This field and the seven below hold the clicked views themselves, because unbind needs them to
   * remove listeners, including btnClose, which has no field on the fragment.
   */
  public View viewIvPlayerPhoto;

  public View viewIvFollow;

  public View viewIvShare;

  public View viewIvChat;

  public View viewBtnViewInsights;

  public View viewBtnViewProfile;

  public View viewTvBatterStyle;

  public View viewBtnClose;

  /**
   * Must run on the main thread. Every lookup below throws IllegalStateException if the id is
   * absent from source or the view has another type, so the layout must contain all of these
   * views.
   */
  @UiThread
  public MiniPlayerProfileFragment_ViewBinding(final MiniPlayerProfileFragment target,
      View source) {
    this.target = target;

    View view;
    // The quoted description only feeds the error message raised when the view is not found.
    view = Utils.findRequiredView(source, R.id.ivPlayerPhoto, "field 'ivPlayerPhoto' and method 'ivPlayerPhoto'");
    target.ivPlayerPhoto = Utils.castView(view, R.id.ivPlayerPhoto, "field 'ivPlayerPhoto'", ImageView.class);
    // Kept so unbind can clear this view's listener.
    viewIvPlayerPhoto = view;
    // The anonymous listener captures target, so the view keeps the fragment reachable until
    // unbind removes the listener. DebouncingOnClickListener also drops a repeat click that
    // arrives before clicks are re-enabled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivPlayerPhoto(p0);
      }
    });
    target.ivProTag = Utils.findRequiredViewAsType(source, R.id.ivProTag, "field 'ivProTag'", ImageView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.tvSkills = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSkills, "field 'tvSkills'", TextView.class);
    // Clicks on the follow icon go to btnFollow, not to a method named after the view.
    view = Utils.findRequiredView(source, R.id.ivFollow, "field 'ivFollow' and method 'btnFollow'");
    target.ivFollow = Utils.castView(view, R.id.ivFollow, "field 'ivFollow'", ImageView.class);
    viewIvFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnFollow(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'btnShare'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnShare(p0);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivChat, "field 'ivChat' and method 'ivChat'");
    target.ivChat = Utils.castView(view, com.norvirex.norvirex.R.id.ivChat, "field 'ivChat'", ImageView.class);
    viewIvChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivChat(p0);
      }
    });
    target.recycleStats = Utils.findRequiredViewAsType(source, R.id.recycleStats, "field 'recycleStats'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnViewInsights, "field 'btnViewInsights' and method 'btnViewInsights'");
    // btnViewInsights is cast to LinearLayout, so the fragment field must be declared with a
    // compatible type or castView throws.
    target.btnViewInsights = Utils.castView(view, R.id.btnViewInsights, "field 'btnViewInsights'", LinearLayout.class);
    viewBtnViewInsights = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnViewInsights(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnViewProfile, "field 'btnViewProfile' and method 'btnViewProfile'");
    target.btnViewProfile = Utils.castView(view, R.id.btnViewProfile, "field 'btnViewProfile'", Button.class);
    viewBtnViewProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnViewProfile(p0);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvAssociationTag = Utils.findRequiredViewAsType(source, R.id.tvAssociationTag, "field 'tvAssociationTag'", TextView.class);
    target.layContent = Utils.findRequiredViewAsType(source, R.id.layContent, "field 'layContent'", LinearLayout.class);
    target.ivBottomShadow = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivBottomShadow, "field 'ivBottomShadow'", ImageView.class);
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.tvBatterStyle, "field 'tvBatterStyle' and method 'tvBatterStyle'");
    target.tvBatterStyle = Utils.castView(view, com.norvirex.norvirex.R.id.tvBatterStyle, "field 'tvBatterStyle'", TextView.class);
    viewTvBatterStyle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvBatterStyle(p0);
      }
    });
    // btnClose is looked up only to receive clicks, which call btnBack. The fragment has no field
    // for it, so unbind clears nothing on the fragment for this view.
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'btnBack'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBack(p0);
      }
    });
  }

  /**
   * Reverses the constructor: it first releases the fragment's view fields, then detaches every
   * listener set above.
   */
  @Override
  @CallSuper
  public void unbind() {
    MiniPlayerProfileFragment target = this.target;
    // A second call lands here because the first one set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment must not touch any of these fields, since each one is null.
    target.ivPlayerPhoto = null;
    target.ivProTag = null;
    target.tvPlayerName = null;
    target.tvCity = null;
    target.tvSkills = null;
    target.ivFollow = null;
    target.ivShare = null;
    target.ivChat = null;
    target.recycleStats = null;
    target.btnViewInsights = null;
    target.btnViewProfile = null;
    target.progressBar = null;
    target.tvAssociationTag = null;
    target.layContent = null;
    target.ivBottomShadow = null;
    target.tvBatterStyle = null;

    // Removing each listener also drops the captured fragment reference held by that view.
    viewIvPlayerPhoto.setOnClickListener(null);
    viewIvPlayerPhoto = null;
    viewIvFollow.setOnClickListener(null);
    viewIvFollow = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewIvChat.setOnClickListener(null);
    viewIvChat = null;
    viewBtnViewInsights.setOnClickListener(null);
    viewBtnViewInsights = null;
    viewBtnViewProfile.setOnClickListener(null);
    viewBtnViewProfile = null;
    viewTvBatterStyle.setOnClickListener(null);
    viewTvBatterStyle = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}

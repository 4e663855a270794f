/*
 * Binds the review dialog's twelve view fields to the inflated layout and clears them again on
 * unbind. The ids come from two R classes, matching the @BindView annotations on the fragment, and
 * the constructor must run with the inflated root before any field is used.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;

public class WriteReviewFromScorecardFragment_ViewBinding implements Unbinder {
  public WriteReviewFromScorecardFragment target;

  /**
   * A missing id or a view of another type makes the lookup throw, so the layout must contain
   * every listed view, including the official details row.
   */
  @UiThread
  public WriteReviewFromScorecardFragment_ViewBinding(
      WriteReviewFromScorecardFragment target, View source) {
    this.target = target;

    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.edtReviewMessage = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtReviewMessage, "field 'edtReviewMessage'", EditText.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", AppCompatRatingBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvReviewTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvReviewTitle, "field 'tvReviewTitle'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
    target.lnrOfficialDetails = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrOfficialDetails, "field 'lnrOfficialDetails'", LinearLayout.class);
    target.imgOfficial = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgOfficial, "field 'imgOfficial'", CircleImageView.class);
    target.tvOfficialName = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvOfficialName, "field 'tvOfficialName'", TextView.class);
    target.tvOfficialType = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvOfficialType, "field 'tvOfficialType'", TextView.class);
    target.tvMatchNote = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvMatchNote, "field 'tvMatchNote'", TextView.class);
  }

  /**
   * Nulls the fragment's view fields so the views can be collected. A second call throws because
   * target was cleared on the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    WriteReviewFromScorecardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.edtReviewMessage = null;
    target.ratingBar = null;
    target.tvTitle = null;
    target.tvReviewTitle = null;
    target.tvNote = null;
    target.lnrOfficialDetails = null;
    target.imgOfficial = null;
    target.tvOfficialName = null;
    target.tvOfficialType = null;
    target.tvMatchNote = null;
  }
}

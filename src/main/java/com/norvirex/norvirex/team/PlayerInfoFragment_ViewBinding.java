/*
 * Binds the views of a PlayerInfoFragment layout to the fragment's fields, and unbinds them. These
 * include stat counts, profile text, style rows, an innings list and a QR-code card with its image
 * buttons. The constructor fills 25 fields by looking up ids in source. unbind() clears the same
 * 25 fields and works only once per binding.
 */
package com.norvirex.norvirex.team;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.TextView;

public class PlayerInfoFragment_ViewBinding implements Unbinder {
  public PlayerInfoFragment target;

  @UiThread
  public PlayerInfoFragment_ViewBinding(PlayerInfoFragment target, View source) {
    this.target = target;

    // Every lookup searches only inside source. ButterKnife's Utils throws IllegalStateException,
    // naming the quoted field, if an id is absent or its view has another class. So the layout
    // must contain all 25 ids.
    target.tvMatches = Utils.findRequiredViewAsType(source, R.id.tvMatches, "field 'tvMatches'", TextView.class);
    target.tvRun = Utils.findRequiredViewAsType(source, R.id.tvRun, "field 'tvRun'", TextView.class);
    // Ids here come from two R classes, com.norvirex.andhra.R (imported) and
    // com.norvirex.norvirex.R (written out in full). Moving an id between resource packages means
    // changing the class used on that line.
    target.tvWicket = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvWicket, "field 'tvWicket'", TextView.class);
    target.tvCatches = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCatches, "field 'tvCatches'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.tvDOB = Utils.findRequiredViewAsType(source, R.id.tvDOB, "field 'tvDOB'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvBowlingStyle = Utils.findRequiredViewAsType(source, R.id.tvBowlingStyle, "field 'tvBowlingStyle'", TextView.class);
    target.tvBattingStyle = Utils.findRequiredViewAsType(source, R.id.tvBattingStyle, "field 'tvBattingStyle'", TextView.class);
    target.tvPlayingRole = Utils.findRequiredViewAsType(source, R.id.tvPlayingRole, "field 'tvPlayingRole'", TextView.class);
    // Several field names differ from their ids: tvRunTitle uses tvTitleRun, and tvWicketTitle
    // uses tvTitleWicket. Renaming one side must keep the pairs in line.
    target.tvRunTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTitleRun, "field 'tvRunTitle'", TextView.class);
    target.tvWicketTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTitleWicket, "field 'tvWicketTitle'", TextView.class);
    // In the same way, tvTitleDOBTitle reads tvTitleDOB, cardCatch reads card_Catches, lnrTopMatch
    // reads lnr_top_match and mainLinear reads main_linear.
    target.tvTitleDOBTitle = Utils.findRequiredViewAsType(source, R.id.tvTitleDOB, "field 'tvTitleDOBTitle'", TextView.class);
    target.cardCatch = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.card_Catches, "field 'cardCatch'", CardView.class);
    target.layoutBowlingStyle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layoutBowlingStyle, "field 'layoutBowlingStyle'", LinearLayout.class);
    target.layoutBattingStyle = Utils.findRequiredViewAsType(source, R.id.layoutBattingStyle, "field 'layoutBattingStyle'", LinearLayout.class);
    target.layoutPlayingRole = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layoutPlayingRole, "field 'layoutPlayingRole'", LinearLayout.class);
    target.lnrTopMatch = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnr_top_match, "field 'lnrTopMatch'", LinearLayout.class);
    target.mainLinear = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.main_linear, "field 'mainLinear'", LinearLayout.class);
    // rltInningsOf uses the imported R class, but rvInningsOf on the next line uses the fully
    // named one, even though their names pair up.
    target.rltInningsOf = Utils.findRequiredViewAsType(source, R.id.rltInningsOf, "field 'rltInningsOf'", RelativeLayout.class);
    target.rvInningsOf = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rvInningsOf, "field 'rvInningsOf'", RecyclerView.class);
    // The QR-code card and its three images are required too. A layout without them fails at
    // binding time, not when they are first used.
    target.cardQrCode = Utils.findRequiredViewAsType(source, R.id.cardQrCode, "field 'cardQrCode'", CardView.class);
    target.ivFullScreen = Utils.findRequiredViewAsType(source, R.id.ivFullScreen, "field 'ivFullScreen'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.ivQrCode, "field 'ivQrCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerInfoFragment target = this.target;
    // Because this.target is set to null right after this check, a second unbind() call throws
    // instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 25 fields set in the constructor are set to null here, in the same order. A field bound
    // above but left out here would still hold its view after unbinding.
    target.tvMatches = null;
    target.tvRun = null;
    target.tvWicket = null;
    target.tvCatches = null;
    target.tvLocation = null;
    target.tvDOB = null;
    target.tvEmail = null;
    target.tvBowlingStyle = null;
    target.tvBattingStyle = null;
    target.tvPlayingRole = null;
    target.tvRunTitle = null;
    target.tvWicketTitle = null;
    target.tvTitleDOBTitle = null;
    target.cardCatch = null;
    target.layoutBowlingStyle = null;
    target.layoutBattingStyle = null;
    target.layoutPlayingRole = null;
    target.lnrTopMatch = null;
    target.mainLinear = null;
    target.rltInningsOf = null;
    target.rvInningsOf = null;
    target.cardQrCode = null;
    target.ivFullScreen = null;
    target.ivShare = null;
    target.ivQrCode = null;
  }
}

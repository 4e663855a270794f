/*
 * Binds twenty-nine views of the team scorecard layout into TeamFullScoreFragment fields on
 * construction and nulls every one of them in unbind, which may run only once. Several field names
 * differ from their ids, so the id, not the field name, is what must exist in the layout, with the
 * view class given in each call. Only viewEmpty is bound as a plain View; every other binding
 * casts and throws if the view has another type.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

/**
 * Fills the fragment's view fields from the inflated layout and clears them again on unbind.
 */
public class TeamFullScoreFragment_ViewBinding implements Unbinder {
  public TeamFullScoreFragment target;

  @UiThread
  public TeamFullScoreFragment_ViewBinding(TeamFullScoreFragment target, View source) {
    this.target = target;

    // cardBowl comes from id card_bowl and must be a LinearLayout in the layout.
    target.cardBowl = Utils.findRequiredViewAsType(source, R.id.card_bowl, "field 'cardBowl'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // viewEmpty is bound with findRequiredView, so it is fetched without a cast and only its
    // presence is checked.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    // The three lists come from recycle_batting, recycle_bowling and recycle_wkt; each must be a
    // RecyclerView.
    target.recyclerBatting = Utils.findRequiredViewAsType(source, R.id.recycle_batting, "field 'recyclerBatting'", RecyclerView.class);
    target.recyclerBowling = Utils.findRequiredViewAsType(source, R.id.recycle_bowling, "field 'recyclerBowling'", RecyclerView.class);
    target.recyclerWkt = Utils.findRequiredViewAsType(source, R.id.recycle_wkt, "field 'recyclerWkt'", RecyclerView.class);
    // relTop is bound from rel_score_name and must be a RelativeLayout there.
    target.relTop = Utils.findRequiredViewAsType(source, R.id.rel_score_name, "field 'relTop'", RelativeLayout.class);
    target.layExpand = Utils.findRequiredViewAsType(source, R.id.layExpand, "field 'layExpand'", RelativeLayout.class);
    target.txtScore = Utils.findRequiredViewAsType(source, R.id.txt_score, "field 'txtScore'", TextView.class);
    target.txt_team_rr = Utils.findRequiredViewAsType(source, R.id.txt_team_rr, "field 'txt_team_rr'", TextView.class);
    // txtTeamName is bound from id txt_score_name, so renaming either the field or the id means
    // changing this line.
    target.txtTeamName = Utils.findRequiredViewAsType(source, R.id.txt_score_name, "field 'txtTeamName'", TextView.class);
    target.layData = Utils.findRequiredViewAsType(source, R.id.layData, "field 'layData'", RelativeLayout.class);
    target.txtExtras = Utils.findRequiredViewAsType(source, R.id.txt_extras, "field 'txtExtras'", TextView.class);
    target.tvInningName = Utils.findRequiredViewAsType(source, R.id.tvInningName, "field 'tvInningName'", TextView.class);
    target.lnrWkt = Utils.findRequiredViewAsType(source, R.id.lnr_wkt, "field 'lnrWkt'", LinearLayout.class);
    target.rltExtras = Utils.findRequiredViewAsType(source, R.id.rltExtras, "field 'rltExtras'", RelativeLayout.class);
    target.rltTotal = Utils.findRequiredViewAsType(source, R.id.rltTotal, "field 'rltTotal'", RelativeLayout.class);
    // imgScoreLand comes from img_score_land and must be an ImageView.
    target.imgScoreLand = Utils.findRequiredViewAsType(source, R.id.img_score_land, "field 'imgScoreLand'", ImageView.class);
    target.txtToBat = Utils.findRequiredViewAsType(source, R.id.txt_to_bat, "field 'txtToBat'", TextView.class);
    // lnrToBat is bound from id rel_to_bat as a LinearLayout; despite the rel prefix, the view
    // under that id must be a LinearLayout or binding throws.
    target.lnrToBat = Utils.findRequiredViewAsType(source, R.id.rel_to_bat, "field 'lnrToBat'", LinearLayout.class);
    target.txtRunRate = Utils.findRequiredViewAsType(source, R.id.txt_runRate, "field 'txtRunRate'", TextView.class);
    target.txtPenaltyRun = Utils.findRequiredViewAsType(source, R.id.txt_penalty_run, "field 'txtPenaltyRun'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // The over, economy and maiden labels are bound as the app's own TextView class, imported
    // here, not android.widget.TextView.
    target.tvOversText = Utils.findRequiredViewAsType(source, R.id.tvOversText, "field 'tvOversText'", TextView.class);
    target.tvEconomyText = Utils.findRequiredViewAsType(source, R.id.tvEconomyText, "field 'tvEconomyText'", TextView.class);
    target.tvMaidenText = Utils.findRequiredViewAsType(source, R.id.tvMaidenText, "field 'tvMaidenText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamFullScoreFragment target = this.target;
    // Throws on a second unbind, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field nulled here has to match one bound above; a field left out keeps its view after
    // unbind.
    target.cardBowl = null;
    target.progressBar = null;
    target.viewEmpty = null;
    target.tvDetail = null;
    target.recyclerBatting = null;
    target.recyclerBowling = null;
    target.recyclerWkt = null;
    target.relTop = null;
    target.layExpand = null;
    target.txtScore = null;
    target.txt_team_rr = null;
    target.txtTeamName = null;
    target.layData = null;
    target.txtExtras = null;
    target.tvInningName = null;
    target.lnrWkt = null;
    target.rltExtras = null;
    target.rltTotal = null;
    target.imgScoreLand = null;
    target.txtToBat = null;
    target.lnrToBat = null;
    target.txtRunRate = null;
    target.txtPenaltyRun = null;
    target.tvTitle = null;
    target.ivArrow = null;
    target.ivImage = null;
    target.tvOversText = null;
    target.tvEconomyText = null;
    target.tvMaidenText = null;
  }
}

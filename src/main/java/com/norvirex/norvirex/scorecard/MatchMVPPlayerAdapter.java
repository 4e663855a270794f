/*
 * Renders MVPPLayerModel rows through BaseQuickAdapter, filling each row with name, team, score
 * breakdown, rank number, photo, pro badge and association tag. convert runs for every bound row.
 * Card taps are registered only when readOnly is false, while the photo tap is always registered
 * for the host's child-click handling. selectedPosition, changed through setPlayerSelect, picks
 * the single row whose card gets the highlight colour; -1 highlights none.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.text.Html;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MVPPLayerModel;

import java.util.List;

public class MatchMVPPlayerAdapter extends BaseQuickAdapter<MVPPLayerModel, BaseViewHolder> {
    public Activity activity;
    public boolean readOnly;

    public int selectedPosition = -1;

    /**
     * Restores the themed cardBgColor; convert applies it to every non-selected row because
     * recycled views may still carry an earlier highlight.
     */
    public final void resetCardBackground(View v) {
        CardView cardView = v.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(CommonUtilsKt.resolveColorAttr(mContext, R.attr.cardBgColor));
    }

    public final void highlightCardBackground(View v) {
        CardView cardView = v.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
    }

    public MatchMVPPlayerAdapter(int layoutResId, List<MVPPLayerModel> data, Activity activity, boolean readOnly) {
        super(layoutResId, data);
        this.activity = activity;
        this.readOnly = readOnly;
    }

    /**
     * Rebinds every row so the old highlight is cleared and the new one applied.
     */
    public void setPlayerSelect(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder holder, MVPPLayerModel mvpPLayerModel) {
        holder.setText(com.norvirex.andhra.R.id.tvPlayerName, mvpPLayerModel.getName());
        holder.setText(com.norvirex.andhra.R.id.tvTeamName, mvpPLayerModel.getTeamName());
        // The breakdown string is formatted with batting, bowling, fielding and total, in that
        // order, and then parsed as HTML.
        holder.setText(R.id.tvTotal, Html.fromHtml(mContext.getString(R.string.match_mvp_data, mvpPLayerModel.getBatting(), mvpPLayerModel.getBowling(), mvpPLayerModel.getFielding(), mvpPLayerModel.getTotal())));
        holder.setText(R.id.tvTotalHeader, mvpPLayerModel.getTotal());
        // The detail panel starts collapsed on every bind; the fragment's row tap expands it.
        holder.setGone(com.norvirex.andhra.R.id.layDetail, false);

        if (!readOnly) {
            holder.addOnClickListener(R.id.card_view);
        }

        // Ranks are 1-based and zero-padded below ten: position 0 shows "01", 8 shows "09" and 9
        // shows "10".
        if (holder.getLayoutPosition() < 9) {
            holder.setText(R.id.txt_count, "0" + (holder.getLayoutPosition() + 1));
        } else {
            holder.setText(R.id.txt_count, "" + (holder.getLayoutPosition() + 1));
        }

        CircleImageView ivProPlayer = holder.getView(com.norvirex.andhra.R.id.img_player);

        // An empty photo value shows the placeholder instead of loading a URL.
        if (Utils.isEmptyString(mvpPLayerModel.getProfilePhoto())) {
            ivProPlayer.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            Utils.setImageFromUrl(mContext, mvpPLayerModel.getProfilePhoto(), ivProPlayer, true, true, -1, false, null, "s", "user_profile/");
        }
        holder.addOnClickListener(com.norvirex.andhra.R.id.img_player);
        TextView tvProTag = holder.getView(R.id.tvProTag);
        // The badge is drawn at the right of the text only when getIsPlayerPro equals 1; any other
        // value clears the drawable.
        tvProTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, mvpPLayerModel.getIsPlayerPro()==1 ? R.drawable.pro_badge_green_without_shadow : 0, 0);

        // The association tag is shown only when it is non-empty and hidden otherwise, so a
        // recycled row does not keep an old tag.
        if (!Utils.isEmptyString(mvpPLayerModel.getAssociationTag())) {
            holder.setText(com.norvirex.andhra.R.id.tvAssociationTag, mvpPLayerModel.getAssociationTag());
            holder.setGone(com.norvirex.andhra.R.id.tvAssociationTag, true);
        } else {
            holder.setText(com.norvirex.andhra.R.id.tvAssociationTag, mvpPLayerModel.getAssociationTag());
            holder.setGone(com.norvirex.andhra.R.id.tvAssociationTag, false);
        }

        // Only the row at selectedPosition is highlighted; every other row is reset.
        if (selectedPosition == holder.getLayoutPosition()) {
            highlightCardBackground(holder.convertView);
        } else {
            resetCardBackground(holder.convertView);
        }
    }
}

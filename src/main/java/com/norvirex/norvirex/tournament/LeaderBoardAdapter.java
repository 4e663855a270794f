/*
 * Binds each LeaderBoardModel into a row through convert, which BaseQuickAdapter calls for each
 * item it displays. Positions taken from the holder include any header views, so convert and
 * setPlayerSelect subtract getHeaderLayoutCount to get the index into the data list. Row taps are
 * not handled here: the photo and the header area are registered as child-click targets for a
 * listener that the adapter's owner sets.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.LeaderBoardModel;

import java.util.List;

/**
 * Leaderboard rows (batting, bowling, fielding or MVP): rank, photo, name, team and the summary
 * line, with an expandable "more details" part. isTeamLeaderboard hides the team name (all rows
 * are one team); isExpandable enables the tap-to-expand header. setPlayerSelect highlights the
 * row picked as a tournament hero.
 */
public class LeaderBoardAdapter extends BaseQuickAdapter<LeaderBoardModel, BaseViewHolder> {
    private final boolean isTeamLeaderboard;
    private final boolean isExpandable;
    /**
     * Data index of the highlighted row; -1 means none.
     */
    private int selectedPosition = -1;
    /** Filter code (from the filter code arrays) the rows are currently ranked by. */
    public String filterType = "";

    /**
     * mContext is the base adapter's field, set here because convert uses it for colors and image
     * loading.
     */
    public LeaderBoardAdapter(Context context, int layoutResId, List<LeaderBoardModel> data, boolean isTeamLeaderboard, boolean isExpandable) {
        super(layoutResId, data);
        this.mContext = context;
        this.isTeamLeaderboard = isTeamLeaderboard;
        this.isExpandable = isExpandable;
    }

    /**
     * Redraws the previously highlighted row and the new one, converting data indexes to adapter
     * positions. With one header, moving from 2 to 4 refreshes positions 3 and 5.
     */
    public void setPlayerSelect(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        if (old >= 0) {
            notifyItemChanged(old + getHeaderLayoutCount());
        }
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    @Override
    protected void convert(BaseViewHolder holder, LeaderBoardModel model) {
        int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        // An empty rank from the model falls back to the row's order, so the third data row shows
        // "3".
        String rank = Utils.isEmptyString(model.getRank()) ? String.valueOf(position + 1) : model.getRank();
        holder.setText(R.id.tvRank, rank);
        holder.setText(R.id.tvPlayerName, model.getName() == null ? "" : model.getName());
        // The team name shows only on a non-team leaderboard, and only when it is present.
        holder.setGone(R.id.tvTeamName, !isTeamLeaderboard && !Utils.isEmptyString(model.getTeamName()));
        holder.setText(R.id.tvTeamName, model.getTeamName() == null ? "" : model.getTeamName());
        holder.setText(R.id.tvDetail, Utils.isEmptyString(model.getDetail()) ? "" : Html.fromHtml(model.getDetail()));
        holder.setText(R.id.tvMoreDetail, Utils.isEmptyString(model.getMoreDetails()) ? "" : Html.fromHtml(model.getMoreDetails()));
        // The extra details show only if expanding is allowed and the model is marked expanded.
        // Because this is read in convert, toggling isExpand needs a row refresh to take effect.
        holder.setGone(R.id.layMoreDetail, isExpandable && model.isExpand());
        holder.setGone(R.id.shimmerView, false);

        ImageView image = holder.getView(R.id.img_player);
        // An empty photo URL uses the placeholder, which also replaces any image left over from a
        // recycled row.
        if (Utils.isEmptyString(model.getProfilePhoto())) {
            image.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            Utils.setImageFromUrl(mContext, model.getProfilePhoto(), image, true, true, -1, false, null, "s", "user_profile/");
        }
        // Both branches set a color, so a recycled row drops a stale highlight.
        holder.setBackgroundColor(R.id.llMainHeader, ContextCompat.getColor(mContext,
                position == selectedPosition ? R.color.green_background_color : R.color.white));
        holder.addOnClickListener(R.id.img_player);
        holder.addOnClickListener(R.id.llMainHeader);
    }
}

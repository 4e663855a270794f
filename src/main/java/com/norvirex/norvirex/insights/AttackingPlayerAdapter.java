/*
 * Shows one card per top player for either batting or bowling, a mode fixed by the constructor
 * flag. For each row, convert restyles the card, fills in the name and photo, and toggles the pro
 * tag. It then fills a mode-specific score, subtitle and style line, and registers the wagon wheel
 * views (and, for bowling, the types-of-wickets views) as child click targets. Visibility calls
 * follow the library rule that setGone with true shows a view and with false removes it from
 * layout.
 */
package com.norvirex.norvirex.insights;

import android.content.Context;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TopBatsman;

import java.util.List;

public class AttackingPlayerAdapter extends BaseQuickAdapter<TopBatsman, BaseViewHolder> {
    public List<TopBatsman> players;
    public Context context;
    public boolean battingMode;

    /**
     * create new adapter
     *
     * @param context     context
     * @param layoutResId item layout
     * @param players     players
     * @param battingMode true for batting mode otherwise bowling mode
     */
    public AttackingPlayerAdapter(Context context, int layoutResId, List<TopBatsman> players, boolean battingMode) {
        // The same list is kept in players and read by getItemCount, so changes must go to this
        // list object.
        super(layoutResId, players);
        this.players = players;
        this.context = context;
        this.battingMode = battingMode;
    }

    @Override
    public void convert(BaseViewHolder holder, TopBatsman batsman) {
        CardView cardView = (CardView) holder.getView(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.dark_bold_text));
        cardView.setRadius(0);
        holder.setGone(com.norvirex.andhra.R.id.viewDivider, true);
        holder.setText(com.norvirex.andhra.R.id.tvPlayerName, batsman.getPlayerName());

        TextView tvPlayerName = holder.getView(com.norvirex.andhra.R.id.tvPlayerName);
        ImageView ivPlayer = holder.getView(com.norvirex.andhra.R.id.ivPlayer);
        // Only a null photo falls back to the bundled default; any other value, empty included,
        // goes to the URL loader.
        if (batsman.getProfilePhoto() == null) {
            holder.setImageResource(com.norvirex.andhra.R.id.ivPlayer, R.drawable.default_player);
        } else {
            Utils.setImageFromUrl(mContext, batsman.getProfilePhoto(), ivPlayer, true, true, -1, false, null, "s", "user_profile/");
        }
        // The pro tag is shown only when the flag is exactly 1; 0 or any other value hides it.
        holder.setGone(R.id.tvProTag, batsman.getIsPlayerPro() == 1);

        TextView tvScore = holder.getView(com.norvirex.andhra.R.id.tvScore);
        // Registering an id makes taps on that view reach the adapter's child-click listener,
        // which tells the views apart by id.
        holder.addOnClickListener(com.norvirex.andhra.R.id.ivPlayer);
        if (battingMode) {
            tvScore.setText("SR: " + batsman.getSR());
            // An empty or missing region hides the line; otherwise the region is passed as the
            // argument of the scoring_region string.
            if (Utils.isEmptyString(batsman.getScoringRegion())) {
                holder.setGone(R.id.tvScoringRegion, false);
            } else {
                holder.setGone(R.id.tvScoringRegion, true);
                holder.setText(R.id.tvScoringRegion, mContext.getString(R.string.scoring_region,  batsman.getScoringRegion()));
            }
            holder.setGone(R.id.tvTopPlayerWagonWheel, true);
            holder.setGone(R.id.ivTopPlayerWagonWheel, true);
            holder.addOnClickListener(R.id.ivTopPlayerWagonWheel);
            holder.addOnClickListener(R.id.tvTopPlayerWagonWheel);
            holder.addOnClickListener(com.norvirex.andhra.R.id.ivPlayer);
            // tvBattingHand is shown only for a non-empty value, which is written into
            // it.
            if (!Utils.isEmptyString(batsman.getBattingHand())) {
                holder.setGone(R.id.tvBattingHand, true);
                holder.setText(R.id.tvBattingHand, "(" + batsman.getBattingHand());
            } else {
                holder.setGone(R.id.tvBattingHand, false);
            }
        } else {
            // Bowling rows reuse the score view for wickets, e.g. 1.5 gives "Avg. WK: 1.5", and
            // reuse the region view for the per-match label, which is always shown in this mode.
            tvScore.setText("Avg. WK: " + batsman.getWickets());
            holder.setText(R.id.tvScoringRegion, mContext.getString(R.string.per_match));
            holder.setGone(R.id.tvScoringRegion, true);
            holder.setGone(R.id.tvTopPlayerWagonWheel, true);
            holder.setGone(R.id.ivTopPlayerWagonWheel, true);
            holder.setGone(R.id.ivTopPlayerTypesOfWickets, true);
            holder.setGone(R.id.tvTopPlayerTypesOfWickets, true);
            holder.addOnClickListener(R.id.ivTopPlayerWagonWheel);
            holder.addOnClickListener(R.id.tvTopPlayerWagonWheel);
            holder.addOnClickListener(R.id.ivTopPlayerTypesOfWickets);
            holder.addOnClickListener(R.id.tvTopPlayerTypesOfWickets);

            // The bowling style goes into the batting-hand view, prefixed with "(", and that view
            // is hidden when the style is empty.
            if (!Utils.isEmptyString(batsman.getBowlingStyle())) {
                holder.setGone(R.id.tvBattingHand, true);
                holder.setText(R.id.tvBattingHand, "(" + batsman.getBowlingStyle());
            } else {
                holder.setGone(R.id.tvBattingHand, false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return players.size();
    }
}

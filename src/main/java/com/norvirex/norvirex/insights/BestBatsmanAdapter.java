/*
 * Shows one card per top player with a single stat line, batting or bowling as fixed by the
 * constructor flag. convert styles the card and sets the name, pro badge and photo. It then builds
 * the stat line from segments that each end in " | " and pass through the span helper with "|" and
 * the gray text color. The line ends with an unspanned strike rate or economy.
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

public class BestBatsmanAdapter extends BaseQuickAdapter<TopBatsman, BaseViewHolder> {
    public List<TopBatsman> players;
    public Context context;
    public boolean battingMode;

    public BestBatsmanAdapter(Context context, int layoutResId, List<TopBatsman> players, boolean battingMode) {
        // players is the same list handed to the base adapter, and it is what getItemCount counts.
        super(layoutResId, players);
        this.players = players;
        this.context = context;
        this.battingMode = battingMode;
    }

    @Override
    public void convert(BaseViewHolder helper, TopBatsman item) {
        CardView cardView = (CardView) helper.getView(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.dark_bold_text));
        cardView.setRadius(0);
        helper.setGone(com.norvirex.andhra.R.id.viewDivider, true);
        helper.setText(com.norvirex.andhra.R.id.tvPlayerName, item.getPlayerName());

        TextView tvPlayerName = helper.getView(com.norvirex.andhra.R.id.tvPlayerName);
        // The pro badge sits at the end of the name; passing 0 in the other case clears a badge
        // left by an earlier bind of a recycled holder.
        tvPlayerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.getIsPlayerPro() == 1 ? R.drawable.pro_badge_green_without_shadow : 0, 0);

        ImageView ivPlayer = helper.getView(com.norvirex.andhra.R.id.ivPlayer);
        // A null photo uses the default image; any other value goes to the URL loader.
        if (item.getProfilePhoto() == null) {
            helper.setImageResource(com.norvirex.andhra.R.id.ivPlayer, R.drawable.default_player);
        } else {
            Utils.setImageFromUrl(mContext, item.getProfilePhoto(), ivPlayer, true, true, -1, false, null, "s", "user_profile/");
        }
        TextView tvPlayerData = helper.getView(R.id.tvPlayerData);

        if (battingMode) {
            // setText starts the line and every later segment is appended, so a recycled holder
            // never keeps old text; appending here too would pile up stats across binds. A not-out
            // player (isOut 0) gets a star, e.g. 45 runs off 30 balls reads "R: 45* | B: 30 |
            // ...".
            tvPlayerData.setText(Utils.getSpanTextSingle(mContext, "R: " + item.getTotalRuns() + (item.getIsOut() == 0 ? "*" : "") + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            tvPlayerData.append(Utils.getSpanTextSingle(mContext, "B: " + item.getBalls() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            tvPlayerData.append(Utils.getSpanTextSingle(mContext, "0s: " + item.get_0s() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            tvPlayerData.append(Utils.getSpanTextSingle(mContext, "4s: " + item.get4s() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            tvPlayerData.append(Utils.getSpanTextSingle(mContext, "6s: " + item.get6s() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            // The last segment has no trailing separator, so it is appended as plain text.
            tvPlayerData.append("SR: " + item.getSR());
        } else {
            // Bowling lines run overs, maidens, runs, wickets, 0s, 4s and 6s, then economy, e.g.
            // "Ov: 4 | M: 0 | R: 28 | W: 2 | ...".
            tvPlayerData.setText(Utils.getSpanTextSingle(mContext, "Ov: " + item.getOvers() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            tvPlayerData.append(Utils.getSpanTextSingle(mContext, "M: " + item.getMaidens() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            tvPlayerData.append(Utils.getSpanTextSingle(mContext, "R: " + item.getTotalRuns() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            tvPlayerData.append(Utils.getSpanTextSingle(mContext, "W: " + item.getWickets() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            tvPlayerData.append(Utils.getSpanTextSingle(mContext, "0s: " + item.get_0s() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            tvPlayerData.append(Utils.getSpanTextSingle(mContext, "4s: " + item.get4s() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            tvPlayerData.append(Utils.getSpanTextSingle(mContext, "6s: " + item.get6s() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            tvPlayerData.append("Eco: " + item.getEconomyRate());
        }
    }

    @Override
    public int getItemCount() {
        return players.size();
    }
}

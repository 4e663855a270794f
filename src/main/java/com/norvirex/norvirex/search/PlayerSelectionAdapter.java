/*
 * Lists players with at most one selected row. setSelection toggles the selection for a tapped
 * position and refreshes the whole list. convert fills each row with name, photo or placeholder, a
 * masked phone or email, and a highlighted style when the row's player id equals the selected
 * player's id. The same list is held by the base adapter and in players, and getItemCount counts
 * players.
 */
package com.norvirex.norvirex.search;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.model.Player;

import java.util.List;

public class PlayerSelectionAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    public Context context;
    public List<Player> players;
    public Player selectedPlayer;
    public boolean isShowNumber = false;
    /**
     * -1 means no row is selected; it moves together with selectedPlayer.
     */
    public int selectedPosition = -1;
    public boolean showTick;

    public PlayerSelectionAdapter(Context context, int layoutResId, List<Player> data, boolean showTick) {
        super(layoutResId, data);
        this.players = data;
        this.context = context;
        this.showTick = showTick;
    }

    public void deSelectAll() {
        selectedPlayer = null;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setSelection(int position) {
        // Tapping the selected row again clears the selection. For example, selecting 2 then 2
        // leaves -1 and null, while selecting 2 then 5 stores the player at position 5.
        if (selectedPosition == position) {
            selectedPosition = -1;
            selectedPlayer = null;
        } else {
            selectedPosition = position;
            selectedPlayer = getData().get(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, Player player) {
        helper.setText(R.id.tvPlayerName, player.getName());
        // Tick visibility follows the showTick flag passed to the constructor.
        helper.setGone(com.norvirex.norvirex.R.id.cbTick, showTick);
        CircleImageView ivPlayer = helper.getView(R.id.ivPlayer);
        if (!Utils.isEmptyString(player.getPhoto())) {
            Utils.setImageFromUrl(context, player.getPhoto(), ivPlayer, true, true, -1, false, null, "m", "user_profile/");
        } else {
            ivPlayer.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        }
        // The selected row is matched by player id rather than position, so the row whose player
        // has the selected id gets the highlight, tick and divider change.
        if (selectedPosition >= 0 && selectedPlayer != null && selectedPlayer.getPkPlayerId() == player.getPkPlayerId()) {
            helper.setChecked(com.norvirex.norvirex.R.id.cbTick, true);
            helper.setGone(R.id.ivDivider, false);
            helper.setBackgroundRes(R.id.layRoot, com.norvirex.norvirex.R.drawable.round_border_green_trans_bg);
        } else {
            helper.setChecked(com.norvirex.norvirex.R.id.cbTick, false);
            helper.setBackgroundRes(R.id.layRoot, 0);
            helper.setGone(R.id.ivDivider, true);
        }
        // A login type of 0 shows the masked mobile number; any other value shows the masked
        // email.
        if (player.getPrimaryLoginType() == 0) {
            helper.setText(com.norvirex.norvirex.R.id.tvMobile, Utils.convertPhonePrivate(player.getMobile()));
        } else {
            helper.setText(com.norvirex.norvirex.R.id.tvMobile, Utils.convertEmailToPrivate(player.getEmail()));
        }
        helper.setGone(com.norvirex.norvirex.R.id.tvMobile, isShowNumber);
    }


    @Override
    public int getItemCount() {
        // Counts the list given to the constructor rather than the base adapter's data.
        return players.size();
    }


}

/*
 * Binds each Player in a leaderboard list to a row layout through BaseQuickAdapter, which inflates
 * the rows and calls convert for each item it shows. A row shows the player's total badge value,
 * name, pro tag and photo. The photo loads from the user_profile folder, or from a default
 * drawable when the player has no photo.
 */
package com.norvirex.norvirex.badges;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

public class PlayerBadgesLeaderboardAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    public List<Player> players;
    public Context context;

    public PlayerBadgesLeaderboardAdapter(Context context, List<Player> players) {
        super(R.layout.raw_player_leaderboard, players);
        this.players = players;
        this.context = context;
    }


    @Override
    public void convert(BaseViewHolder helper, Player player) {
        // The total is converted to a String because a setText overload taking an int would treat
        // the number as a string resource id.
        helper.setText(R.id.tvCount, String.valueOf(player.getTotalBadgeValues()));
        helper.setText(com.norvirex.andhra.R.id.tvName, player.getName());
        // The pro tag's visibility follows whether getIsPlayerPro() returns exactly 1.
        helper.setGone(com.norvirex.andhra.R.id.ivProTag, player.getIsPlayerPro() == 1);

        SquaredImageView ivPlayer = helper.getView(com.norvirex.andhra.R.id.ivPlayer);
        // With no photo, the loader is called with an empty URL and the default_player drawable as
        // its placeholder argument, where a real photo passes -1.
        if (Utils.isEmptyString(player.getPhoto())) {
            Utils.setImageFromUrl(mContext, "", ivPlayer, true, true, R.drawable.default_player, false, null, "", "");
        } else {
            Utils.setImageFromUrl(mContext, player.getPhoto(), ivPlayer, true, true, -1, false, null, "m", "user_profile/");
        }
    }

}

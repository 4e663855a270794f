/*
 * Renders one row per Player for a playing-eleven list. BaseQuickAdapter calls convert for each
 * row. convert sets the name, shows or hides the captain and wicket-keeper icons from their 0/1
 * flags, and loads the photo from a URL or falls back to a default image.
 */
package com.norvirex.norvirex.scorecard;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.model.Player;

import java.util.List;

public class OverlayPlayingXiAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    public OverlayPlayingXiAdapter(int layoutResId, List<Player> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Player item) {

        helper.setText(R.id.tvPlayerName, item.getName());

        // With BaseViewHolder.setGone, true makes the view visible and false hides it. A flag
        // equal to 1 therefore shows the captain icon, and any other value hides it.
        if (item.getIsCaptain() == 1) {
            helper.setGone(com.norvirex.norvirex.R.id.imgCaptain, true);
            helper.setImageResource(com.norvirex.norvirex.R.id.imgCaptain, com.norvirex.norvirex.R.drawable.ic_squad_captain);
        } else {
            // Only rows that are not the captain set this fixed name colour.
            helper.setTextColor(R.id.tvPlayerName, Color.parseColor("#2A373F"));
            helper.setGone(com.norvirex.norvirex.R.id.imgCaptain,false);
        }

        // Same rule as the captain icon: only a flag of exactly 1 shows the wicket-keeper icon.
        if (item.getIsWicketKeeper() == 1) {
            helper.setGone(com.norvirex.norvirex.R.id.imgPlayerRoll,true);
            helper.setImageResource(com.norvirex.norvirex.R.id.imgPlayerRoll, com.norvirex.norvirex.R.drawable.ic_squad_wkeeper);
        } else {
            helper.setGone(com.norvirex.norvirex.R.id.imgPlayerRoll,false);
        }

        ImageView img = helper.getView(R.id.imgPlayer);
        // A null photo uses the bundled default image. Otherwise the image is loaded from the URL,
        // with the remaining arguments passed to Utils.setImageFromUrl as they are.
        if (item.getPhoto() == null) {
            helper.setImageResource(R.id.imgPlayer, com.norvirex.norvirex.R.drawable.default_player);
        } else {
            Utils.setImageFromUrl(mContext, item.getPhoto(), img, true, true, -1, false, null, "s", "user_profile/");

        }

    }
}

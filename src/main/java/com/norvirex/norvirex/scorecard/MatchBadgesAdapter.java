/*
 * Fills list rows for Gamification badge items through BaseQuickAdapter's convert callback, which
 * runs once per visible row. Each row gets the badge name, description and icon, the player's
 * photo and name, and a pro tag. It also registers the leaderboard and share areas as child click
 * targets for the adapter's child-click listener. The row count is taken from the list given to
 * the constructor.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.model.Gamification;

import java.util.List;

public class MatchBadgesAdapter extends BaseQuickAdapter<Gamification, BaseViewHolder> {
    /**
     * The same list handed to the base adapter; getItemCount reads its size.
     */
    public List<Gamification> gamifications;
    public Context context;

    public MatchBadgesAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<Gamification> data) {
        super(layoutResId, data);
        gamifications = data;
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, Gamification item) {
        helper.setText(R.id.tvName, item.getName());
        helper.setText(R.id.tvDesc, item.getDescription());
        helper.setTextColor(R.id.tvName, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.green_background_color));

        // An empty icon value shows a local placeholder drawable instead of loading from a URL.
        if (Utils.isEmptyString(item.getIcon())) {
            helper.setImageResource(com.norvirex.norvirex.R.id.ivUnlockedBadge, com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {
            Utils.setImageFromUrl(context, item.getIcon(), helper.getView(com.norvirex.norvirex.R.id.ivUnlockedBadge), true, true, -1, false, null, "m", "gamification_icon/");
        }

        Utils.setImageFromUrl(context, item.getPlayerPhoto(), helper.getView(R.id.ivPlayerPhoto), true,
                true, -1, false, null, "m", "user_profile/");
        helper.setText(R.id.tvPlayerName, item.getPlayerName());

        // In this adapter library, setGone with true makes the view visible and false hides it, so
        // the pro tag shows only when the flag is exactly 1.
        helper.setGone(R.id.ivProTag, item.getIsPlayerPro() == 1);
        helper.addOnClickListener(com.norvirex.norvirex.R.id.layLeaderboard);
        helper.addOnClickListener(com.norvirex.norvirex.R.id.layShare);
    }

    @Override
    public int getItemCount() {
        // Counts the constructor's list; a null list here throws NullPointerException.
        return gamifications.size();
    }
}

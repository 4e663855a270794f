/*
 * Fills each row of the badges grid. The adapter calls convert with the Gamification at that row,
 * and convert sets the name, the earned-count label, the icon from its URL and the row's alpha.
 * The context passed in is kept for the image loader.
 */
package com.norvirex.norvirex.badges;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Gamification;

import java.util.List;

/**
 * Badges grid of a player: icon, name and how many times it was earned (shown from 2); badges not
 * earned yet (locked) are drawn faded.
 */
public class BadgesAdapter extends BaseQuickAdapter<Gamification, BaseViewHolder> {

    public final Context context;

    public BadgesAdapter(Context context, int layoutResId, List<Gamification> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Gamification badge) {
        holder.setText(R.id.tvBadgeName, badge.getName());
        int count = badge.getPlayerACount();
        // The label shows only from 2 up: a count of 1 hides it, and a count of 3 shows "x3".
        holder.setGone(R.id.tvBadgeCount, count > 1);
        holder.setText(R.id.tvBadgeCount, "x" + count);
        ImageView icon = holder.getView(R.id.ivBadgeIcon);
        Utils.setImageFromUrl(context, badge.getIcon(), icon, true, true, -1, false, null, "m", "gamification_icon/");
        // Both branches set alpha, because a recycled row may still carry the faded value from a
        // locked badge.
        holder.setAlpha(R.id.layBadgeItem, badge.isLocked() ? 0.4f : 1f);
    }
}

/*
 * Fills one list row per Player: the name, an avatar loaded from a URL or a placeholder, a block
 * or unblock label, a follow button styled by follow state, a pro badge and an optional reaction
 * icon. The constructor records the signed-in user's id, which convert compares against each
 * player's id to choose the follow button's visibility. Clicks on the follow button, avatar and
 * block label are registered per row so the list's child-click listener receives them. The public
 * flags isShowReaction and hideBlockButton are read on every bind, so changes take effect when
 * rows are next bound.
 */
package com.norvirex.norvirex.login;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.orhanobut.logger.Logger;

import java.util.List;

public class FollowsAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    public Context context;
    public List<Player> players;
    public boolean isShowReaction = false;
    public boolean hideBlockButton = false;
    /**
     * Stays 0 for guest users, so for them the follow-button check compares each player id against
     * 0.
     */
    public int currentUserId = 0;

    public FollowsAdapter(Context context, int layoutResourceId, List<Player> players) {
        super(layoutResourceId, players);
        this.players = players;

        this.context = context;

        if (!NorviRex.getApp().isGuestUser()) {
            currentUserId = NorviRex.getApp().getCurrentUser().getUserId();
        }
    }

    /**
     * Matches type case-insensitively, so "Like" and "LIKE" both map to the like icon. type must
     * be non-null because equalsIgnoreCase is called on it.
     */
    public final int getReactionIcon(String type) {
        if (type.equalsIgnoreCase("like")) {
            return R.drawable.like_reaction_small;
        }else  if (type.equalsIgnoreCase("love")) {
            return R.drawable.love_reaction_small;
        }else  if (type.equalsIgnoreCase("respect")) {
            return R.drawable.respect_reaction_small;
        }else  if (type.equalsIgnoreCase("wellplay")) {
            return R.drawable.wellplayed_reaction_small;
        }else  if (type.equalsIgnoreCase("wow")) {
            return R.drawable.wow_reaction_small;
        }else  if (type.equalsIgnoreCase("sad")) {
            return R.drawable.sad_reaction_small;
        }

        // Any unmatched type, including an empty string, yields 0 instead of a drawable id.
        return 0;
    }

    @Override
    public void convert(BaseViewHolder holder, Player player) {
        Logger.d("name " + player.getName());
        holder.setText(com.norvirex.andhra.R.id.tvPlayerName, player.getName());

        CircleImageView ivPlayer = holder.getView(com.norvirex.andhra.R.id.ivPlayer);

        // An empty photo value shows the bundled placeholder, and any other value is passed to the
        // URL loader with fixed options.
        if (Utils.isEmptyString(player.getPhoto())) {
            ivPlayer.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            Utils.setImageFromUrl(context, player.getPhoto(), ivPlayer, true, true, -1, false, null, "s", "user_profile/");
        }

        // These registrations route taps on the three child views to the adapter's item-child
        // click listener with this row's position.
        holder.addOnClickListener(com.norvirex.andhra.R.id.btnFollow);
        holder.addOnClickListener(com.norvirex.andhra.R.id.ivPlayer);
        holder.addOnClickListener(R.id.tvBlock);
        holder.setGone(R.id.tvBlock, hideBlockButton);

        TextView tvBlock = holder.getView(R.id.tvBlock);

        // Only 0 counts as not blocked. Any other value, such as 1 or 2, shows the unblock text, a
        // different colour and no icons.
        if (player.getIsBlock() == 0) {
            tvBlock.setText(mContext.getString(R.string.block));
            tvBlock.setTextColor(ContextCompat.getColor(mContext, R.color.gray_text));
            tvBlock.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_block_gray_12, 0, R.drawable.pro_badge_green_without_shadow, 0);
        } else {
            tvBlock.setText(mContext.getString(R.string.unblock));
            tvBlock.setTextColor(ContextCompat.getColor(mContext, R.color.win_team));

            tvBlock.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }

        // Only exactly 1 shows the following style. Any other value falls back to the follow
        // style.
        if (player.getIsFollow() == 1) {
            holder.setBackgroundRes(com.norvirex.andhra.R.id.btnFollow,R.drawable.ripple_btn_from_gallary_corner);
            holder.setText(com.norvirex.andhra.R.id.btnFollow,context.getString(R.string.following));
            holder.setTextColor(com.norvirex.andhra.R.id.btnFollow,context.getResources().getColor(R.color.gray_text));
        } else {
            holder.setBackgroundRes(com.norvirex.andhra.R.id.btnFollow,R.drawable.ripple_btn_save_corner);
            holder.setTextColor(com.norvirex.andhra.R.id.btnFollow,context.getResources().getColor(R.color.white));
            holder.setText(com.norvirex.andhra.R.id.btnFollow,context.getString(R.string.follow));
        }

        // Passes false for the row whose player id equals currentUserId and true for every other
        // row.
        if (player.getPkPlayerId() == currentUserId) {
            holder.setGone(com.norvirex.andhra.R.id.btnFollow, false);
        } else {
            holder.setGone(com.norvirex.andhra.R.id.btnFollow, true);
        }

        // Only a value of 1 passes true to setGone for the badge and sets its image. Every other
        // value passes false.
        if (player.getIsPlayerPro() == 1) {
            holder.setGone(R.id.tvProTag, true);
            ImageView ivProTag = holder.getView(R.id.tvProTag);
            ivProTag.setImageDrawable(context.getResources().getDrawable(R.drawable.pro_badge_green_without_shadow));
        } else {
            holder.setGone(R.id.tvProTag, false);
        }

        holder.setGone(R.id.ivReaction, isShowReaction);

        // The reaction icon is looked up only when reactions are enabled, using the player's
        // reaction type.
        if (isShowReaction) {
            holder.setImageResource(R.id.ivReaction,getReactionIcon(player.getReactionType()));
        }
    }
}

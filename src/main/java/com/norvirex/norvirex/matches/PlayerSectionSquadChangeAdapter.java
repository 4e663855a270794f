/*
 * The constructor reads the signed-in user's id once. BaseSectionQuickAdapter then calls
 * convertHead for header rows and convert for player rows. convert picks at most one role badge
 * per player through getRoleDrawable and shows the follow button only when following is allowed.
 * convertHead shows the team profile link on the first row only. Both register child clicks, which
 * reach the adapter's child-click listener.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerSection;

import java.util.ArrayList;

/**
 * Sectioned match squad shown in TeamPlayerFragment: one header per team, then its players with
 * their role badge (captain, keeper, substitute). Each row's button follows or unfollows the
 * player; the fragment handles the click and flips isFollow on the row.
 */
public class PlayerSectionSquadChangeAdapter extends BaseSectionQuickAdapter<PlayerSection, BaseViewHolder> {
    public Activity activity;
    /**
     * Stays 0 for a guest, because the constructor sets it only for users who are not guests.
     */
    public int currentUserId;

    public PlayerSectionSquadChangeAdapter(int layoutResId, int sectionHeadResId, ArrayList<PlayerSection> list, Activity activity) {
        super(layoutResId, sectionHeadResId, list);
        this.activity = activity;
        if (!NorviRex.getApp().isGuestUser()) {
            currentUserId = NorviRex.getApp().getCurrentUser().getUserId();
        }
    }

    /**
     * The checks run in a fixed order, so a substitute gets the substitute badge even if also
     * marked captain. A player with both captain and keeper set to 1 gets the combined badge, and
     * 0 means no badge.
     */
    public final int getRoleDrawable(Player player) {
        if (player.isSubstitute())
            return R.drawable.substitute;
        if (player.getIsCaptain() == 1 && player.getIsWicketKeeper() == 1)
            return R.drawable.captain_wicketkeeper;
        if (player.getIsCaptain() == 1)
            return R.drawable.captain;
        if (player.getIsWicketKeeper() == 1)
            return R.drawable.wicket_keeper_active;
        return 0;
    }

    @Override
    public void convert(BaseViewHolder helper, PlayerSection item) {
        Player p = item.t;
        helper.setText(R.id.tvPlayerName, p.getName());
        if (p.getPhoto() == null) {
            helper.setImageResource(R.id.imgPlayer, R.drawable.ic_placeholder_player);
        } else {
            Utils.setImageFromUrl(mContext, p.getPhoto(), (ImageView) helper.getView(R.id.imgPlayer), true, true, -1, false, null, "m", "user_profile/");
        }
        int role = getRoleDrawable(p);
        // With role 0 the badge view is hidden and its image is not set.
        helper.setGone(R.id.floatTick, role != 0);
        if (role != 0) {
            helper.setImageResource(R.id.floatTick, role);
        }

        // Guests cannot follow, and nobody follows themselves.
        boolean canFollow = !NorviRex.getApp().isGuestUser() && currentUserId != p.getPkPlayerId();
        helper.setGone(R.id.ivFollow, canFollow);
        // The icon is set even when the button is hidden, so a recycled row never keeps another
        // player's follow state.
        helper.setImageResource(R.id.ivFollow, p.getIsFollow() == 1 ? R.drawable.ic_following_circle : R.drawable.ic_follow_circle);
        helper.addOnClickListener(R.id.ivFollow);
    }

    @Override
    public void convertHead(BaseViewHolder helper, PlayerSection item) {
        helper.setText(R.id.txtSponsors, item.header);
        // Only the header at layout position 0 shows the team profile link; every later header
        // hides it.
        helper.setVisible(R.id.tvTeamProfile, helper.getLayoutPosition() == 0);
        helper.addOnClickListener(R.id.tvTeamProfile);
    }
}

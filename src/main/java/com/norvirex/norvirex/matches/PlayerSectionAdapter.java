/*
 * Binds a sectioned list of players, in which header entries show a section title and item entries
 * show a player's photo, name, tags, an action button and a role marker. The adapter runs in one
 * of two presentations chosen by isSquadMode: in squad mode the button becomes Add or Remove
 * according to squad membership, and otherwise its text and colors reflect follow state. Clicks on
 * the button and on the team profile link are registered as child clicks for whoever listens to
 * this adapter. The role marker picks its icon through getRoleDrawable.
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
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class PlayerSectionAdapter extends BaseSectionQuickAdapter<PlayerSection, BaseViewHolder> {
    /**
     * Stays 0 for guest users, since the constructor reads it only when a user is logged in.
     */
    public int currentUserId;
    public Activity activity;
    public boolean isSquadMode = false;
    public ArrayList<PlayerSection> dataSelected;
    /**
     * When set, the action button is hidden in both modes.
     */
    public boolean isAdminView = false;


    public PlayerSectionAdapter(int layoutResId, int sectionHeadResId, ArrayList<PlayerSection> list, Activity activity) {
        super(layoutResId, sectionHeadResId, list);
        this.activity = activity;
        dataSelected = new ArrayList<>();

        if (!NorviRex.getApp().isGuestUser()) {
            currentUserId = NorviRex.getApp().getCurrentUser().getUserId();
        }
    }

    /**
     * Checks the combined case first, so a player who is both captain and keeper gets the joint
     * icon. For example, isCaptain 1 with isWicketKeeper 0 gives the captain icon, and neither
     * role gives the plain tick.
     */
    public final int getRoleDrawable(Player player) {
        if (player.getIsCaptain() == 1 && player.getIsWicketKeeper() == 1)
            return R.drawable.captain_wicketkeeper;
        else if (player.getIsCaptain() == 1)
            return R.drawable.captain;
        else if (player.getIsWicketKeeper() == 1)
            return R.drawable.wicket_keeper_active;
        else
            return R.drawable.tick_active;
    }

    @Override
    public void convert(final BaseViewHolder helper, PlayerSection item) {
        // item.t holds the player for item rows; header rows go to convertHead instead.
        Player p = item.t;

        helper.addOnClickListener(R.id.btnModify);
        // setGone with true makes the view visible and with false removes it from layout, so the
        // pro tag shows only when the flag is 1.
        helper.setGone(com.norvirex.andhra.R.id.ivProTag, p.getIsPlayerPro() == 1);

        if (!Utils.isEmptyString(p.getAssociationTag())) {
            helper.setText(com.norvirex.andhra.R.id.tvAssociationTag, p.getAssociationTag());
            helper.setGone(com.norvirex.andhra.R.id.tvAssociationTag, true);

        } else {
            helper.setText(com.norvirex.andhra.R.id.tvAssociationTag, p.getAssociationTag());
            helper.setGone(com.norvirex.andhra.R.id.tvAssociationTag, false);
        }


        helper.setText(com.norvirex.andhra.R.id.tvPlayerName, p.getName());

        // Only a null photo gets the placeholder; any other value, even an empty one, is passed to
        // the image loader.
        if (p.getPhoto() == null) {
            helper.setImageResource(com.norvirex.andhra.R.id.imgPlayer, R.drawable.ic_placeholder_player);
        } else {
            Utils.setImageFromUrl(mContext, p.getPhoto(), (ImageView) helper.getView(com.norvirex.andhra.R.id.imgPlayer), true, true, -1, false, null, "m", "user_profile/");
        }

        if (isSquadMode) {

            // In squad mode the button is hidden in admin view and, otherwise, for secured
            // players. A squad member who is not a substitute gets the gray Remove style, and
            // anyone else gets the Add style.
            if (isAdminView) {
                helper.setGone(R.id.btnModify, false);
            } else {
                helper.setGone(R.id.btnModify, p.getIsSecured() == 0);
            }

            if (p.getIsInSquad() == 1 && !p.isSubstitute()) {
                helper.setBackgroundRes(R.id.btnModify, R.drawable.ripple_btn_from_gallary_corner);
                helper.setText(R.id.btnModify, mContext.getString(R.string.remove));
                helper.setTextColor(R.id.btnModify, mContext.getResources().getColor(R.color.gray_text));
            } else {
                helper.setBackgroundRes(R.id.btnModify, R.drawable.ripple_btn_save_corner);
                helper.setTextColor(R.id.btnModify, mContext.getResources().getColor(R.color.white));
                helper.setText(R.id.btnModify, mContext.getString(R.string.btn_title_add));
            }

        } else {
            if (p.getIsFollow() == 1) {
                helper.setBackgroundRes(R.id.btnModify, R.drawable.ripple_btn_from_gallary_corner);
                helper.setText(R.id.btnModify, mContext.getString(R.string.following));
                helper.setTextColor(R.id.btnModify, mContext.getResources().getColor(R.color.gray_text));
            } else {
                helper.setBackgroundRes(R.id.btnModify, R.drawable.ripple_btn_save_corner);
                helper.setTextColor(R.id.btnModify, mContext.getResources().getColor(R.color.white));
                helper.setText(R.id.btnModify, mContext.getString(R.string.follow));
            }

            // In follow mode every branch of this visibility check hides the button, so only its
            // text and colors track follow state.
            if (isAdminView) {
                helper.setGone(R.id.btnModify, false);
            } else
                if (currentUserId == p.getPkPlayerId()) {
                    helper.setGone(R.id.btnModify, false);
                } else {
                    // check guest user or not
                    if (NorviRex.getApp().isGuestUser()) {
                        helper.setGone(R.id.btnModify, false);
                    } else {
                        helper.setGone(R.id.btnModify, false);
                    }
                }
        }


        Logger.d(" POS " + helper.getLayoutPosition() + "  IS IN SQUAD " + p.getIsInSquad());

        // The marker shows for every squad member and for any substitute. Substitutes get the
        // substitute icon whether or not they are in the squad, other squad members get their role
        // icon, and a non-substitute outside the squad has no marker. For example, an in-squad
        // keeper who is not captain shows the keeper icon.
        if (p.getIsInSquad() == 1) {
            helper.setGone(R.id.floatTick, true);

            if (p.isSubstitute()) {
                helper.setGone(R.id.floatTick, true);
                helper.setImageResource(R.id.floatTick, R.drawable.substitute);
            } else
                helper.setImageResource(R.id.floatTick, getRoleDrawable(p));
        } else {
            Logger.d("SUBSTITUTE " + p.isSubstitute());
            if (p.isSubstitute()) {
                helper.setGone(R.id.floatTick, true);
                helper.setImageResource(R.id.floatTick, R.drawable.substitute);
            } else
                helper.setGone(R.id.floatTick, false);
        }
    }

    @Override
    public void convertHead(BaseViewHolder helper, PlayerSection item) {
        helper.setText(R.id.txtSponsors, item.header);
        // Only the header at layout position 0 shows the team profile link; setVisible keeps the
        // link's space on other headers rather than removing it from layout.
        helper.setVisible(R.id.tvTeamProfile, helper.getLayoutPosition() == 0);
        helper.addOnClickListener(R.id.tvTeamProfile);
    }
}

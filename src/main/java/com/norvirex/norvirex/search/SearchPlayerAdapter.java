/*
 * Binds Player records to selectable cards through BaseQuickAdapter and tracks a single chosen
 * row. onTeamClick stores the tapped position and rebinds the whole list. convert then highlights
 * the card whose layout position matches selectedPos and resets the rest, and getSelectedPlayer
 * maps that position back into the players list given at construction. Each bind also sets the
 * unverified badge from the app config, an optional contact line, the playing-role label with its
 * icon, the pro tag and the photo.
 */
package com.norvirex.norvirex.search;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.YourAppConfig;

import java.util.ArrayList;
import java.util.List;

public class SearchPlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    public Activity activity;
    public List<Player> players;
    /**
     * Row position of the chosen player, or -1 while nothing is chosen; read by convert and
     * getSelectedPlayer.
     */
    public int selectedPos = -1;
    public boolean isInsights = false;
    public boolean showContact;
    public ArrayList<Player> dataSelected;

    public SearchPlayerAdapter(int layoutResId, List<Player> players, Activity activity, boolean showContact) {
        super(layoutResId, players);
        this.players = players;
        this.activity = activity;
        this.showContact = showContact;
        this.dataSelected = new ArrayList<>();
    }

    public final void unhighlightItem(BaseViewHolder h) {
        CardView card = (CardView) h.itemView;
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background));
        h.getView(R.id.imgSelected).setVisibility(View.GONE);
        h.getView(R.id.cvSelectedBackground).setVisibility(View.GONE);
        card.setCardElevation(4.0F);
    }

    public final void highlightItem(BaseViewHolder h) {
        CardView card = (CardView) h.itemView;
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
        h.getView(R.id.imgSelected).setVisibility(View.VISIBLE);
        h.getView(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        card.setCardElevation(10.0F);
    }

    /**
     * Indexes the constructor's players list, so selectedPos must still lie within it; returns
     * null only when the position is -1.
     */
    public Player getSelectedPlayer() {
        if (selectedPos != -1) {
            return players.get(selectedPos);
        } else {
            return null;
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so the previously highlighted card is reset
     * in the same pass that highlights the new one.
     */
    public void onTeamClick(int pos) {
        selectedPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Player player) {
        YourAppConfig yourAppConfig = NorviRex.getApp().getYourAppConfig();

        // The badge shows only when a config exists, its verify-player feature is 1 and this
        // player's isVerified is 0; any other combination hides it.
        baseViewHolder.setGone(R.id.tvUnverified, yourAppConfig != null && NorviRex.getApp().getYourAppConfig().isHavingVerifyPlayerFeatureEnabled() == 1 && player.getIsVerified() == 0);
        baseViewHolder.setGone(R.id.imgInsightsIcon, isInsights);
        baseViewHolder.setText(com.norvirex.andhra.R.id.tvPlayerName, player.getName());
        baseViewHolder.setText(com.norvirex.andhra.R.id.tvCity, player.getCityName());
        // tvTeams is hidden here, though its text is still set and it is registered for child
        // clicks further down.
        baseViewHolder.setGone(com.norvirex.andhra.R.id.tvTeams, false);
        baseViewHolder.setText(com.norvirex.andhra.R.id.tvTeams, Html.fromHtml(mContext.getString(R.string.teams)));
        // Inside this branch showContact is true, so setGone with showContact makes tvMobile
        // visible. In national-id mode the line shows the registration id and is hidden when that
        // id is empty. Otherwise login type 0 shows the masked mobile and any other type shows the
        // masked email.
        if (showContact) {
            if(Utils.isAddPlayerViaNationalId()){
                if (!Utils.isEmptyString(player.getRegistrationId())) {
                    baseViewHolder.setText(R.id.tvMobile, player.getRegistrationId());
                    baseViewHolder.setGone(R.id.tvMobile, showContact);
                } else {
                    baseViewHolder.setGone(R.id.tvMobile, false);
                }
            } else {
                if (player.getPrimaryLoginType()==0){
                    baseViewHolder.setText(R.id.tvMobile, Utils.convertPhonePrivate(player.getMobile()));
                }else{
                    baseViewHolder.setText(R.id.tvMobile, Utils.convertEmailToPrivate(player.getEmail()));
                }
                baseViewHolder.setGone(R.id.tvMobile, showContact);
            }

        } else {
            baseViewHolder.setGone(R.id.tvMobile, false);
        }

        baseViewHolder.addOnClickListener(com.norvirex.andhra.R.id.tvTeams);
        if (Utils.isEmptyString(player.getPlayerSkill())) {
            baseViewHolder.setGone(com.norvirex.andhra.R.id.tvPlayingRole, false);
        } else {
            baseViewHolder.setGone(com.norvirex.andhra.R.id.tvPlayingRole, true);
            baseViewHolder.setText(com.norvirex.andhra.R.id.tvPlayingRole, player.getPlayerSkill());
            TextView tvRole = baseViewHolder.getView(com.norvirex.andhra.R.id.tvPlayingRole);
            // The first matching substring picks the icon, in the order All Rounder, Wicket
            // keeper, Bowler, Batsman. A skill such as "Wicket keeper Batsman" therefore gets the
            // wicket-keeper icon, and a skill matching none leaves the drawable as it was.
            if (player.getPlayerSkill().contains("All Rounder")) {
                tvRole.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_allrounder, 0, 0, 0);
            } else if (player.getPlayerSkill().contains("Wicket keeper")) {
                tvRole.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wicket_keeper, 0, 0, 0);
            } else if (player.getPlayerSkill().contains("Bowler")) {
                tvRole.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bowler, 0, 0, 0);
            } else if (player.getPlayerSkill().contains("Batsman")) {
                tvRole.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_batsman, 0, 0, 0);
            }
        }
        // The pro tag is visible only when isPlayerPro is exactly 1.
        baseViewHolder.setGone(com.norvirex.andhra.R.id.ivProTag, player.getIsPlayerPro() == 1);

        if (player.getPhoto() != null) {
            Utils.setImageFromUrl(mContext, player.getPhoto(), (ImageView) baseViewHolder.getView(com.norvirex.andhra.R.id.imgPlayerLogo), false, false, -1, false, null, "m", "user_profile/");
        } else {
            baseViewHolder.setImageResource(com.norvirex.andhra.R.id.imgPlayerLogo, R.drawable.ic_placeholder_player);
        }

        //select item
        if (selectedPos >= 0) {
            if (selectedPos == baseViewHolder.getLayoutPosition()) {
                highlightItem(baseViewHolder);
            } else {
                unhighlightItem(baseViewHolder);
            }
        }
    }
}

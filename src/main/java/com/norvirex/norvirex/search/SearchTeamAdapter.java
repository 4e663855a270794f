/*
 * Binds Team records to cards and supports either single or multiple selection. In single mode
 * onTeamClick records selectedPos and selectedTeam and refreshes the old and new rows; in multiple
 * mode it toggles the team's own selected flag and keeps selectedTeams in step. convert fills in
 * the name, city, captain, verified tag and logo, and shows the QR-code, edit/delete or members
 * action according to the mode flags. It then restyles the card, and setting highlightSelectedTeam
 * to false turns all restyling off.
 */
package com.norvirex.norvirex.search;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class SearchTeamAdapter extends BaseQuickAdapter<Team, BaseViewHolder> {
    public Context context;
    public List<Team> teams;
    public int selectedPos = -1;
    public Team selectedTeam;
    public boolean hasMultipleSelection = false;
    public ArrayList<Team> selectedTeams = new ArrayList<>();
    public boolean isInsights = false;
    public boolean isShowQRCode = false;
    public boolean isShowEdit = false;
    /**
     * When false, highlightItem and unhighlightItem return at once, so a selection is still
     * recorded but never drawn.
     */
    public boolean highlightSelectedTeam;

    public SearchTeamAdapter(int layoutResId, List<Team> teams, Activity context, boolean highlightSelectedTeam) {
        super(layoutResId, teams);
        this.teams = teams;
        this.context = context;
        this.highlightSelectedTeam=highlightSelectedTeam;
    }

    public final void unhighlightItem(BaseViewHolder h) {
        if(!highlightSelectedTeam)
            return;
        CardView card = (CardView) h.itemView;
        // The plain background comes from the theme's cardBgColor attribute rather than from a
        // fixed color resource.
        card.setCardBackgroundColor(CommonUtilsKt.resolveColorAttr(mContext, R.attr.cardBgColor));
        h.getView(R.id.imgSelected).setVisibility(View.GONE);
        h.getView(R.id.cvSelectedBackground).setVisibility(View.GONE);
        card.setCardElevation(4.0F);
    }

    public final void highlightItem(BaseViewHolder h) {
        if(!highlightSelectedTeam)
            return;
        CardView card = (CardView) h.itemView;
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
        h.getView(R.id.imgSelected).setVisibility(View.VISIBLE);
        h.getView(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        card.setCardElevation(10.0F);
    }

    public void onTeamClick(int pos, Team ts) {
        if (hasMultipleSelection) {
            // The team's isSelected flag decides the toggle. selectedTeams.remove drops the first
            // element equal to ts, so ts must be the same team as the one at pos for the list to
            // stay in step with the flags.
            if (getData().get(pos).isSelected()) {
                getData().get(pos).setSelected(false);
                selectedTeams.remove(ts);
            } else {
                getData().get(pos).setSelected(true);
                selectedTeams.add(ts);
            }
        } else {
            // Refreshing the old row first lets convert repaint it unhighlighted. Example: with
            // selectedPos 2 and a tap on row 5, row 2 rebinds with 2 ≠ 5 and is reset, then row 5
            // rebinds below and is highlighted.
            if (selectedPos > -1) {
                notifyItemChanged(selectedPos);
            }
            selectedPos = pos;
            selectedTeam = mData.get(pos);

            Logger.d("sele pos " + selectedPos+"  highlightSelectedTeam "+highlightSelectedTeam);
        }
        notifyItemChanged(pos);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Team team) {
        baseViewHolder.setGone(R.id.imgInsightsIcon, isInsights);

        baseViewHolder.setText(com.norvirex.andhra.R.id.tvTeamName, team.getName());
        baseViewHolder.setText(com.norvirex.andhra.R.id.tvCity, team.getCityName());
        baseViewHolder.setText(R.id.tvCaptain, team.getCaptainName());
        // The captain and city lines are shown only when their text is non-empty.
        baseViewHolder.setGone(R.id.tvCaptain, !Utils.isEmptyString(team.getCaptainName()));
        baseViewHolder.setGone(com.norvirex.andhra.R.id.tvCity, !Utils.isEmptyString(team.getCityName()));

        // The action modes exclude each other and are checked in order: isShowQRCode wins over
        // isShowEdit, and with neither set the members link is shown and made clickable.
        if (isShowQRCode) {
            baseViewHolder.setGone(com.norvirex.andhra.R.id.ivQrCode, true);
            baseViewHolder.setGone(R.id.tvMembers, false);
            baseViewHolder.addOnClickListener(com.norvirex.andhra.R.id.ivQrCode);
        } else if (isShowEdit) {
            baseViewHolder.setGone(R.id.ivEdit, true);
            baseViewHolder.setGone(R.id.ivDelete, true);
            baseViewHolder.setGone(R.id.tvMembers, false);
            baseViewHolder.setGone(com.norvirex.andhra.R.id.ivQrCode, false);
            baseViewHolder.addOnClickListener(R.id.ivEdit);
            baseViewHolder.addOnClickListener(R.id.ivDelete);
        } else {
            baseViewHolder.setGone(com.norvirex.andhra.R.id.ivQrCode, false);
            baseViewHolder.setGone(R.id.tvMembers, true);
            baseViewHolder.setText(R.id.tvMembers, Html.fromHtml(mContext.getString(R.string.member)));
            baseViewHolder.addOnClickListener(R.id.tvMembers);
        }

        baseViewHolder.setGone(R.id.ivVerifiedTag, team.getIsVerified() == 1);
        if (team.getTeamLogoUrl() != null) {
            Utils.setImageFromUrl(context, team.getTeamLogoUrl(), (ImageView) baseViewHolder.getView(R.id.imgTeamLogo), false, false, -1, false, null, "m", "team_logo/");
        } else {
            baseViewHolder.setImageResource(R.id.imgTeamLogo, R.drawable.about);
        }


        if (selectedPos >= 0) {
            if (selectedPos == baseViewHolder.getLayoutPosition()) {
                highlightItem(baseViewHolder);
            } else {
                unhighlightItem(baseViewHolder);
            }
        }

        // This block runs after the single-selection one, so in multiple mode the team's own flag
        // decides the final look even when selectedPos is also set.
        if (hasMultipleSelection) {
            if (team.isSelected()) {
                highlightItem(baseViewHolder);
            } else {
                unhighlightItem(baseViewHolder);
            }
        }


    }

    /**
     * Stays null until a tap in single mode; taps in multiple mode never change it.
     */
    public Team getSelectedTeam() {
        return selectedTeam;
    }

}

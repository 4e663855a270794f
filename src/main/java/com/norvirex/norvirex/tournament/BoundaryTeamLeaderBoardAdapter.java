/*
 * Shows one row per team with its name, four and six totals and logo, and falls back to a
 * placeholder image when the logo URL is empty; the logo tap is registered as a child click for
 * the adapter's listener.
 */
package com.norvirex.norvirex.tournament;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.model.Team;

import java.util.List;

public class BoundaryTeamLeaderBoardAdapter extends BaseQuickAdapter<Team, BaseViewHolder> {
    public Context context;
    public List<Team> teams;

    public BoundaryTeamLeaderBoardAdapter(Context context, int layoutResId, @Nullable List<Team> data) {
        super(layoutResId, data);
        this.teams = data;
        this.context = context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(BaseViewHolder holder, final Team team) {

        holder.setText(R.id.tvTeamName, team.getName());
        // The counts are converted to strings so setText shows them as text rather than looking
        // them up as resource ids.
        holder.setText(com.norvirex.norvirex.R.id.tv4s, String.valueOf(team.getFours()));
        holder.setText(com.norvirex.norvirex.R.id.tv6s, String.valueOf(team.getSixs()));

        CircleImageView ivPlayer = holder.getView(R.id.ivPlayer);
        if (Utils.isEmptyString(team.getTeamLogoUrl()))
            ivPlayer.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        else
            Utils.setImageFromUrl(context, team.getTeamLogoUrl(), ivPlayer,
                    true, true, -1, false, null, "s", "team_logo/");

        holder.addOnClickListener(R.id.ivPlayer);
    }

    @Override
    public int getItemCount() {
        // Returns the size of the constructor's list, the same list passed to the base adapter.
        return teams.size();
    }
}

/*
 * Fills one row for each TeamData in a list of teams: the name, a city or "Since" date line, the
 * match counts, a logo and a verified tag. BaseQuickAdapter calls convert for each row it binds.
 * The public isShowTeamStats flag is read at bind time and switches the stats block and the
 * divider for every row alike.
 */
package com.norvirex.norvirex.login;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.model.TeamData;

import java.util.ArrayList;

public class TeamRecycleAdapter extends BaseQuickAdapter<TeamData, BaseViewHolder> {
    public boolean isShowTeamStats = false;

    /**
     * same as normal BaseQuickAdapter
     *
     * @param layoutResId layoutResId
     * @param data        data
     */
    public TeamRecycleAdapter(Context context, int layoutResId, ArrayList<TeamData> data) {
        super(layoutResId, data);

    }

    @Override
    public void convert(BaseViewHolder helper, TeamData teamData) {

        helper.setText(R.id.tvTeamName, teamData.getTeamName());

        // Every branch writes tvTeamCityName, so a recycled row never keeps an earlier team's
        // text.
        if (!TextUtils.isEmpty(teamData.getCity())) {
            helper.setText(com.norvirex.norvirex.R.id.tvTeamCityName, teamData.getCity());
        } else {
            // Without a city, the date is reformatted: "2019-03-05T10:00:00" becomes "05 Mar,
            // 2019", which gives "Since 05 Mar, 2019".
            String strDate = Utils.changeDateformate(teamData.getDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy");
            helper.setText(com.norvirex.norvirex.R.id.tvTeamCityName, "Since " + strDate);
        }



        // The stats block and the divider follow the same flag. A change to the flag reaches a row
        // only when that row is bound again.
        helper.setGone(com.norvirex.norvirex.R.id.lnrTeamStats, isShowTeamStats);
        helper.setGone(R.id.imgDivider, isShowTeamStats);
        helper.setText(com.norvirex.norvirex.R.id.txt_played, teamData.getMatchPlayed());
        helper.setText(com.norvirex.norvirex.R.id.txt_player_won, teamData.getMatchWon());
        helper.setText(com.norvirex.norvirex.R.id.txt_player_lost, teamData.getMatchLost());

        CircleImageView ivTeam = helper.getView(com.norvirex.norvirex.R.id.ivTeam);
        // A missing logo falls back to a bundled drawable. Otherwise the URL is loaded with the
        // shown options and the "team_logo/" folder argument.
        if (Utils.isEmptyString(teamData.getLogo())) {
            ivTeam.setImageResource(com.norvirex.norvirex.R.drawable.about);
        } else {
            Utils.setImageFromUrl(mContext, teamData.getLogo(), ivTeam, true, true, -1, false, null, "m", "team_logo/");
        }

        // Only an isVerified value of exactly 1 counts as verified.
        helper.setGone(com.norvirex.norvirex.R.id.ivVerifiedTag, teamData.getIsVerified() == 1);

    }

}

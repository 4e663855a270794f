/*
 * Renders each team entry of a list with its name and a round logo, and uses a bundled image when
 * the entry has no logo URL.
 */
package com.norvirex.norvirex.search;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.model.TeamData;

import java.util.ArrayList;

public class TeamsAdapter extends  BaseQuickAdapter<TeamData, BaseViewHolder> {
    public Context context;

    public TeamsAdapter(Context context, int layoutResId,  ArrayList<TeamData> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, TeamData data) {
        helper.setText(R.id.tvTeamName, data.getTeamName());
        CircleImageView img = helper.getView(com.norvirex.norvirex.R.id.ivTeam);
        if (Utils.isEmptyString(data.getLogo()))
            img.setImageResource(com.norvirex.norvirex.R.drawable.about);
        else
            Utils.setImageFromUrl(context, data.getLogo(), img, true, true, -1, false, null, "m", "team_logo/");
    }
}

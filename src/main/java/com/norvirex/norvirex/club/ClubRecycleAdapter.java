/*
 * Fills each club row through the quick adapter's convert callback with a name, a city or
 * founding-date line, optional match statistics and a logo. The isShowTeamStats flag is shared by
 * all rows, so a change reaches only rows bound after it.
 */
package com.norvirex.norvirex.club;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.model.Club;

import java.util.ArrayList;

public class ClubRecycleAdapter extends BaseQuickAdapter<Club, BaseViewHolder> {
    public boolean isShowTeamStats=false;
    public ClubRecycleAdapter(Context context, int layoutResourceId , ArrayList<Club> clubList){
        super(layoutResourceId,clubList);
    }
    @Override
    public void convert(BaseViewHolder helper, Club club) {
        helper.setText(R.id.tvTeamName,club.getClubName());
        if(!Utils.isEmptyString(club.getCity())){
            helper.setText(com.norvirex.norvirex.R.id.tvTeamCityName,club.getCity());
        }else {
            // Without a city, the club's date is shown as "Since" followed by the date converted
            // from the yyyy-MM-dd'T'HH:mm:ss pattern to the dd MMM, yyyy pattern.
            helper.setText(com.norvirex.norvirex.R.id.tvTeamCityName,"Since "+ Utils.changeDateformate(club.getDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
        }
        // The stats block and its divider are shown only while the flag is true, and the three
        // counts are filled only in that case.
        helper.setGone(com.norvirex.norvirex.R.id.lnrTeamStats,isShowTeamStats);
        helper.setGone(R.id.imgDivider,isShowTeamStats);
        if (isShowTeamStats){
            helper.setText(com.norvirex.norvirex.R.id.txt_played,club.getMatchesPlayed());
            helper.setText(com.norvirex.norvirex.R.id.txt_player_won,club.getMatchesWon());
            helper.setText(com.norvirex.norvirex.R.id.txt_player_lost,club.getMatchesLoss());
        }
        CircleImageView ivTeam = (CircleImageView) helper.getView(com.norvirex.norvirex.R.id.ivTeam);
        // Rows are recycled, so both branches set the image, which keeps a previous club's logo
        // from staying on a club without one.
        if (Utils.isEmptyString(club.getLogo())) {
            ivTeam.setImageResource(com.norvirex.norvirex.R.drawable.about);
        } else {
            Utils.setImageFromUrl(mContext,club.getLogo(),ivTeam,true,true,-1,false,null,"m","team_logo/");
        }
    }
}

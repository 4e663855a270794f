/*
 * Lists teams with their names and logos, loading each logo from its URL or falling back to a
 * built-in drawable. The current list is also kept in the static itemTeam, which every instance
 * shares. The constructor and updateList both overwrite it.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.model.Team;

import java.util.ArrayList;
import java.util.List;

public class TeamAroundAdapter extends BaseQuickAdapter {


    public Activity activity;

    public int selectedPosition = -1;

    public static List<Object> itemTeam;


    public static final String EXTRA__PROFILE_SHOWLAYOUT = "display_options";

    public TeamAroundAdapter(int noSchedule, List webSeries, Activity activity) {
        super(noSchedule, webSeries);
        this.activity = activity;
        TeamAroundAdapter.itemTeam = webSeries;
    }


    @Override
    public void convert(BaseViewHolder viewHolder, Object objects) {

        // Every item must be a Team; any other object fails this cast.
        Team team = (Team) objects;

        viewHolder.setText(R.id.tvTeamName, team.getName());

        // Only a null URL gets the fallback image; any other value is handed to the loader.
        if (team.getTeamLogoUrl() != null) {

            ImageView imageView = viewHolder.getView(com.norvirex.norvirex.R.id.imgTeamLogo);

            Utils.setImageFromUrl(activity, team.getTeamLogoUrl(), imageView, false, false, -1, false, null, "m", "team_logo/");


        } else {

            viewHolder.setImageResource(com.norvirex.norvirex.R.id.imgTeamLogo, com.norvirex.norvirex.R.drawable.about);


        }

    }


    /**
     * Replaces both the static itemTeam and the adapter's own rows.
     */
    public void updateList(ArrayList<Object> itemTeam, boolean isLoadingDone) {

        TeamAroundAdapter.itemTeam = itemTeam;

        // setNewData swaps the adapter's rows for the given list and refreshes the view.
        setNewData(itemTeam);
    }
}

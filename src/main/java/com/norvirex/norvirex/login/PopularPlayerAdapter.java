/*
 * Binds Player items to rows showing name, city, a stats line, a playing role with an icon, a pro
 * tag, a follow button and a photo. The follow button and photo are registered as child click
 * targets, so taps on them reach the adapter's child-click listener. The activity supplies the
 * strings and colors for the follow button's two states.
 */
package com.norvirex.norvirex.login;

import android.app.Activity;
import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;
import java.util.List;

public class PopularPlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    public List<Player> players;
    public Activity activity;

    public ArrayList<Player> dataSelected;

    public PopularPlayerAdapter(int layoutResId, List<Player> data, Activity activity) {
        super(layoutResId, data);
        this.players = data;
        this.activity = activity;
        dataSelected = new ArrayList<>();
    }


    @Override
    public void convert(BaseViewHolder helper, Player item) {
        helper.setText(R.id.tvPlayerName, item.getName());
        helper.setText(R.id.tvCity, item.getCityName());

        // buildStatsHtml produces markup, and Html.fromHtml turns its font tags into colored text
        // for the view.
        helper.setText(R.id.tvStats, Html.fromHtml(buildStatsHtml(item)));

        helper.addOnClickListener(R.id.btnFollow);
        helper.addOnClickListener(R.id.imgPlayerLogo);

        // When isEmptyString reports the skill as empty, setGone with false hides the role label.
        if (Utils.isEmptyString(item.getPlayerSkill())) {
            helper.setGone(R.id.tvPlayingRole, false);

        } else {
            helper.setGone(R.id.tvPlayingRole, true);
            helper.setText(R.id.tvPlayingRole, item.getPlayerSkill());
            TextView tvPlayerSkill = helper.getView(R.id.tvPlayingRole);
            // The tests run in this order with case-sensitive contains, so the first match wins.
            // For example, "Wicket keeper Batsman" gets the wicket keeper icon because that test
            // comes before Batsman. A skill matching none of the four sets no drawable.
            if (item.getPlayerSkill().contains("All Rounder")) {
                tvPlayerSkill.setCompoundDrawablesWithIntrinsicBounds(com.norvirex.norvirex.R.drawable.ic_allrounder, 0, 0, 0);
            } else if (item.getPlayerSkill().contains("Wicket keeper")) {
                tvPlayerSkill.setCompoundDrawablesWithIntrinsicBounds(com.norvirex.norvirex.R.drawable.ic_wicket_keeper, 0, 0, 0);
            } else if (item.getPlayerSkill().contains("Bowler")) {
                tvPlayerSkill.setCompoundDrawablesWithIntrinsicBounds(com.norvirex.norvirex.R.drawable.ic_bowler, 0, 0, 0);
            } else if (item.getPlayerSkill().contains("Batsman")) {
                tvPlayerSkill.setCompoundDrawablesWithIntrinsicBounds(com.norvirex.norvirex.R.drawable.ic_batsman, 0, 0, 0);
            }
        }

        // The pro tag is shown only when isPlayerPro equals 1; any other value hides it.
        helper.setGone(R.id.ivProTag, item.getIsPlayerPro() == 1);

        // isFollow equal to 1 selects the following style, and any other value selects the follow
        // style. Both branches set background, text and color, so a reused row does not keep the
        // other state.
        if (item.getIsFollow() == 1) {
            helper.setBackgroundRes(R.id.btnFollow, com.norvirex.norvirex.R.drawable.ripple_btn_from_gallary_corner);
            helper.setText(R.id.btnFollow, activity.getString(com.norvirex.norvirex.R.string.following));
            helper.setTextColor(R.id.btnFollow, activity.getResources().getColor(com.norvirex.norvirex.R.color.gray_text));
        } else {
            helper.setBackgroundRes(R.id.btnFollow, com.norvirex.norvirex.R.drawable.ripple_btn_save_corner);
            helper.setTextColor(R.id.btnFollow, activity.getResources().getColor(com.norvirex.norvirex.R.color.white));
            helper.setText(R.id.btnFollow, activity.getString(com.norvirex.norvirex.R.string.follow));
        }

        // Only a null photo falls back to the placeholder; any non-null value, even an empty one,
        // goes to the URL loader.
        if (item.getPhoto() != null) {
            Utils.setImageFromUrl(mContext, item.getPhoto(), (ImageView) helper.getView((R.id.imgPlayerLogo)), false, false, -1, false, null, "m", "user_profile/");
        } else {
            helper.setImageResource(R.id.imgPlayerLogo, com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        }
    }

    /**
     * For example, 12 matches, 340 runs and 5 wickets render as "M: 12 | R: 340 | W: 5". Each
     * label and value gets its own font color, and non-breaking spaces pad each separator.
     */
    public final String buildStatsHtml(Player item) {
        String stats = "<font color='#72797F'> M: </font><font color='#2A373F'>" + item.getMatches() + "</font><font color='#cfcfcf'>&#160&#160 | &#160&#160</font>";
        stats += "<font color='#72797F'> R: </font><font color='#2A373F'>" + item.getRuns() + "</font><font color='#cfcfcf'>&#160&#160 | &#160&#160</font>";
        stats += "<font color='#72797F'> W: </font><font color='#2A373F'>" + item.getWickets() + "</font>";
        return stats;
    }
}

/*
 * Renders a sectioned member list in which header rows show a title and item rows unwrap a team
 * player from the section entry. Item rows follow the plain team player adapter's layout, but add
 * an unverified label and a visible batter category, and have no selection or edit mode. Skill
 * text comes from its own static JSON array of key/value pairs, which the constructor loads from
 * preferences.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MemberSection;
import com.norvirex.norvirex.model.TeamPlayers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamPlayerSectionAdapter extends BaseSectionQuickAdapter<MemberSection, BaseViewHolder> {

    public boolean isShowUnVerified = false;
    public List<MemberSection> sections;
    /**
     * Static and shared by every instance; it is replaced on each successful constructor parse and
     * otherwise keeps its previous contents.
     */
    public static JSONArray skills = new JSONArray();
    public OnItemClickListener onItemClickListener;
    public Activity activity;

    /**
     * data is a raw List whose elements must be MemberSection, since convert and convertHead
     * receive them as that type.
     */
    public TeamPlayerSectionAdapter(Activity activity, int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
        this.sections = data;
        this.activity = activity;
        try {
            skills = new JSONArray(PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getString("skills"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void convertHead(BaseViewHolder helper, MemberSection item) {
        // Header rows show only the section's header text.
        helper.setText(R.id.txtSponsors, item.header);
    }

    @Override
    public void convert(BaseViewHolder helper, MemberSection item) {
        // Item rows carry their player in t; headers never reach this method.
        TeamPlayers players = item.t;

        // Unverified players get a red label on a white background; tvVerify is hidden in both
        // branches.
        if (players.getIsVerified() == 0) {
            helper.setGone(R.id.tvUnVerified, true);
            helper.setTextColor(R.id.tvUnVerified, Color.parseColor("#B22110"));
            helper.setText(R.id.tvUnVerified, activity.getString(R.string.unverified));
            helper.setBackgroundRes(R.id.tvUnVerified, R.color.white);
            helper.setGone(R.id.tvVerify, false);
        } else {
            helper.setGone(R.id.tvUnVerified, false);
            helper.setGone(R.id.tvVerify, false);
        }

        helper.setText(R.id.tvPlayerName, players.getName());

        if (TextUtils.isEmpty(players.getPlayerSkills())) {
            helper.setGone(R.id.tvplayerRoll, false);
        } else {

            helper.setGone(R.id.tvplayerRoll, true);
            helper.setText(R.id.tvplayerRoll, getSkillValues(players.getPlayerSkills()));
        }

        if (Utils.isEmptyString(players.getBatterCategory())) {
            helper.setGone(R.id.tvBatterCategory, false);
        } else {
            helper.setGone(R.id.tvBatterCategory, true);
            helper.setText(R.id.tvBatterCategory, players.getBatterCategory());
        }

        // This runs after the skills text, so a captain shows "Captain" with a green name instead
        // of skill names.
        if (players.getIsCaptain() == 1) {
            helper.setTextColor(R.id.tvPlayerName, ContextCompat.getColor(mContext, R.color.green_background_color));
            helper.setGone(R.id.tvplayerRoll, true);
            helper.setText(R.id.tvplayerRoll, "Captain");
            helper.setGone(R.id.imgCaptain, true);
            helper.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_captain);
        } else {
            helper.setTextColor(R.id.tvPlayerName, Color.parseColor("#2A373F"));
            helper.setGone(R.id.imgCaptain, false);
        }

        // The admin badge reuses tvUnVerified. An unverified admin therefore shows "admin" instead
        // of "unverified", and a non-admin who is unverified keeps the label set earlier, because
        // the else-if only hides it for verified players.
        if (players.getIsAdmin() == 1) {
            helper.setGone(R.id.tvUnVerified, true);
            helper.setTextColor(R.id.tvUnVerified, Color.parseColor("#2ECC71"));
            helper.setText(R.id.tvUnVerified, activity.getString(R.string.admin));
            helper.setBackgroundRes(R.id.tvUnVerified, R.drawable.round_corner_bg);
        } else if (players.getIsVerified() != 0) {
            helper.setGone(R.id.tvUnVerified, false);
        }

        ImageView imgPlayer = (ImageView) helper.getView(R.id.imgPlayer);
        // Only a null photo uses the default image; any other value is loaded from the
        // user_profile path.
        if (players.getProfilePhoto() == null) {
            helper.setImageResource(R.id.imgPlayer, R.drawable.default_player);
        } else {
            Utils.setImageFromUrl(mContext, players.getProfilePhoto(), imgPlayer, true, true, -1, false, null, "s", "user_profile/");
        }

        helper.addOnClickListener(R.id.imgPlayer);
        // Set after addOnClickListener, so as the view's single click listener it opens the
        // full-size photo.
        imgPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showFullImage(activity, players.getProfilePhoto());
            }
        });
        // Runs after the captain block, so keeper combinations replace the captain icon in
        // imgCaptain.
        setRoleIcon(helper, players.getPlayerSkills());
        TextView tvPlayerName = (TextView) helper.getView(R.id.tvPlayerName);
        if (players.getIsPlayerPro() == 1) {
            tvPlayerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pro_badge_green, 0);
        } else {
            tvPlayerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Both branches set the text; the tag's presence only controls visibility.
        if (!Utils.isEmptyString(players.getAssociationTag())) {
            helper.setText(R.id.tvAssociationTag, players.getAssociationTag());
            helper.setGone(R.id.tvAssociationTag, true);
        } else {
            helper.setText(R.id.tvAssociationTag, players.getAssociationTag());
            helper.setGone(R.id.tvAssociationTag, false);
        }
    }

    /**
     * Order matters: "ALL" alone is checked first only when "WK" is absent.
     * Keeper combinations reuse imgCaptain, replacing a captain icon.
     */
    public final void setRoleIcon(BaseViewHolder helper, String item) {

        // For example, "ALL,WK" fails this test, matches neither the BAT nor BOWL combination, and
        // lands in the fourth branch.
        if (item.contains("ALL") && !item.contains("WK")) {
            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_allrounder);
        } else if (item.contains("BAT") && item.contains("WK")) {
            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_batsman);
            helper.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_wkeeper);
            helper.setGone(R.id.imgCaptain, true);
        } else if (item.contains("BOWL") && item.contains("WK")) {
            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_bowler);
            helper.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_wkeeper);
            helper.setGone(R.id.imgCaptain, true);
        } else if (item.contains("ALL") && item.contains("WK")) {
            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_allrounder);
            helper.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_wkeeper);
            helper.setGone(R.id.imgCaptain, true);
        } else if (item.contains("WK")) {
            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_wkeeper);
        } else if (item.contains("BAT")) {
            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_batsman);
        } else if (item.contains("BOWL")) {
            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_bowler);
        } else {
            // Resource 0 clears the image, so a recycled row does not keep another player's role
            // icon.
            helper.setGone(R.id.imgPlayerRoll, false);
            helper.setImageResource(R.id.imgPlayerRoll, 0);
        }
    }

    // Joins the display values of all skills whose key occurs in the given skill string
    public final String getSkillValues(String value) {
        JSONObject jsonObject;
        String skillValue = "";
        for (int i = 0; i < skills.length(); i++) {
            try {
                jsonObject = skills.getJSONObject(i);
                if (value.contains(jsonObject.getString("key"))) {
                    if (skillValue.equalsIgnoreCase("")) {
                        skillValue = jsonObject.getString("value");
                    } else {
                        skillValue = skillValue + "," + jsonObject.getString("value");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return skillValue;
    }

    /**
     * The flag tells the listener whether the tapped player is verified.
     */
    public interface OnItemClickListener {
        void onItemClick(View caller, int pos, boolean isVerified);
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }
}

/*
 * Renders each team player as a card row showing name, skill text, captain and admin badges, role
 * icons, photo, pro badge and association tag. The constructor loads skill key/value pairs from
 * preferences into a static JSON array, and getSkillValues uses it to turn a player's skill string
 * into display text. In edit mode, taps toggle a selected flag on the player objects and restyle
 * the card, and getSelectedPlayerId joins the selected ids. Outside edit mode, taps go to the
 * registered listener. removeDeletedPlayers deletes a player in the app database, then reloads the
 * list from the database.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TeamPlayers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamPlayerAdapter extends BaseQuickAdapter<TeamPlayers, BaseViewHolder> {

    /**
     * Applied to every row; passing true to setGone shows the remove button and false hides it.
     */
    public boolean isShowRemove = false;
    /**
     * Selection and clicks read this list by position, so it must stay the same list the adapter
     * shows; updateList and removeDeletedPlayers reassign both together.
     */
    public List<TeamPlayers> players;
    public Boolean isSelectAll = false;
    public boolean isEditMode = false;
    /**
     * Shared by every instance and replaced by each constructor; if parsing fails, it keeps
     * whatever it held before, starting as an empty array, so getSkillValues then returns "".
     */
    public static JSONArray skills = new JSONArray();
    /**
     * Must be set through SetOnItemClickListener before onPlayerClick runs outside edit mode,
     * because that path calls it without a null check.
     */
    public OnItemClickListener onItemClickListener;
    public Activity activity;

    public TeamPlayerAdapter(int layoutResId, List<TeamPlayers> players, Activity activity) {
        super(layoutResId, players);
        this.players = players;
        this.activity = activity;
        try {
            // A missing or malformed "skills" preference only logs the exception; skills is left
            // unassigned rather than reset.
            skills = new JSONArray(PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getString("skills"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void convert(BaseViewHolder helper, TeamPlayers item) {
        helper.setGone(R.id.btnRemove, isShowRemove);
        // Taps on the remove button go to the adapter's child click listener, so the owner handles
        // removal by position.
        helper.addOnClickListener(R.id.btnRemove);
        helper.setText(R.id.tvPlayerName, item.getName());

        // Null or empty skills hide the role text; otherwise it shows the mapped names from
        // getSkillValues.
        if (TextUtils.isEmpty(item.getPlayerSkills())) {
            helper.setGone(R.id.tvplayerRoll, false);
        } else {

            helper.setGone(R.id.tvplayerRoll, true);
            helper.setText(R.id.tvplayerRoll, getSkillValues(item.getPlayerSkills()));
        }

        // Runs after the skills text, so for a captain "Captain" replaces the skill names in the
        // same view.
        if (item.getIsCaptain() == 1) {
            helper.setGone(R.id.tvplayerRoll, true);
            helper.setText(R.id.tvplayerRoll, "Captain");
            helper.setGone(R.id.imgCaptain, true);
            helper.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_captain);
        } else {
            helper.setTextColor(R.id.tvPlayerName, Color.parseColor("#2A373F"));
            helper.setGone(R.id.imgCaptain, false);
        }

        if (item.getIsAdmin() == 1) {
            helper.setGone(R.id.tvAdmin, true);
            helper.setTextColor(R.id.tvAdmin, Color.parseColor("#2ECC71"));
            helper.setText(R.id.tvAdmin, activity.getString(R.string.admin));
            helper.setBackgroundRes(R.id.tvAdmin, R.drawable.round_corner_bg);
        } else {
            helper.setGone(R.id.tvAdmin, false);
        }

        // The batter category is always hidden in this list
        if (!Utils.isEmptyString(item.getBatterCategory())) {
            if (item.getIsVerified() == 1) {
                helper.setGone(R.id.tvBatterCategory, false);
            } else {
                helper.setGone(R.id.tvBatterCategory, false);
            }

        } else {
            helper.setGone(R.id.tvBatterCategory, false);
        }

        ImageView imgPlayer = (ImageView) helper.getView(R.id.imgPlayer);
        // Only null falls back to the default drawable; an empty string still goes to the URL
        // loader.
        if (item.getProfilePhoto() == null) {
            helper.setImageResource(R.id.imgPlayer, R.drawable.default_player);
        } else {
            Utils.setImageFromUrl(mContext, item.getProfilePhoto(), imgPlayer, true, true, -1, false, null, "s", "user_profile/");
        }

        helper.addOnClickListener(R.id.imgPlayer);
        // A view keeps a single click listener, so this one, set last, decides what a tap on the
        // photo does: it opens the full-size image.
        imgPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showFullImage(activity, item.getProfilePhoto());
            }
        });

        // Because resetCardStyle runs afterwards on every unselected row and whitens card_view,
        // only subCardView keeps the highlight colour there.
        setCardHighlight(helper.convertView, item.isHighlight());
        setRoleIcon(helper, item.getPlayerSkills());

        if (isEditMode) {
            // The selected flag is read by layout position from players, so that list must line up
            // with the displayed rows.
            if (players.get(helper.getLayoutPosition()).isSelected()) {
                setCardSelected(helper.convertView);
            } else {
                resetCardStyle(helper.convertView);
            }
        } else {
            resetCardStyle(helper.convertView);
        }

        TextView tvPlayerName = (TextView) helper.getView(R.id.tvPlayerName);
        // The badge is cleared explicitly in the else branch because recycled rows would otherwise
        // keep a previous player's badge.
        if (item.getIsPlayerPro() == 1) {
            tvPlayerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pro_badge_green, 0);
        } else {
            tvPlayerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Both branches set the text; only visibility depends on whether a tag exists.
        if (!Utils.isEmptyString(item.getAssociationTag())) {
            helper.setText(R.id.tvAssociationTag, item.getAssociationTag());
            helper.setGone(R.id.tvAssociationTag, true);
        } else {
            helper.setText(R.id.tvAssociationTag, item.getAssociationTag());
            helper.setGone(R.id.tvAssociationTag, false);
        }
    }

    /**
     * The unselected look is a white card at elevation 4; setCardSelected is its counterpart at
     * elevation 10.
     */
    public final void resetCardStyle(View rootView) {
        CardView cardView = rootView.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white));
        cardView.setCardElevation(4f);
    }

    /**
     * Applies the same colour to both the outer and inner card, so a highlighted row is coloured
     * throughout until later styling overrides the outer card.
     */
    public final void setCardHighlight(View rootView, boolean isHighlight) {
        CardView cardView = rootView.findViewById(R.id.card_view);
        CardView subCardView = rootView.findViewById(R.id.subCardView);

        cardView.setCardBackgroundColor(isHighlight ? ContextCompat.getColor(mContext, R.color.light_green) :
                ContextCompat.getColor(mContext, android.R.color.white));
        subCardView.setCardBackgroundColor(isHighlight ? ContextCompat.getColor(mContext, R.color.light_green) :
                ContextCompat.getColor(mContext, android.R.color.white));
    }

    /**
     * The raised elevation together with red_text marks a row picked in edit mode.
     */
    public final void setCardSelected(View convertView) {
        CardView cardView = convertView.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.red_text));
        cardView.setCardElevation(10f);
    }

    /**
     * The string is matched by substring in this order; plain "ALL" applies only without "WK", so
     * the "ALL" plus "WK" branch is reachable. The WK combinations reuse imgCaptain for
     * the keeper icon, overwriting a captain icon set earlier in convert. A null string throws
     * here.
     */
    public final void setRoleIcon(BaseViewHolder helper, String item) {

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
            // No known role hides the icon, and resource 0 clears it, so a recycled row shows no
            // stale role image.
            helper.setGone(R.id.imgPlayerRoll, false);
            helper.setImageResource(R.id.imgPlayerRoll, 0);
        }
    }

    // Joins the display values of all skills whose key occurs in the given skill string
    public final String getSkillValues(String value) {
        // Matching is by substring and follows the order of the skills array. For example, with
        // entries {key "BAT", value "Batter"} then {key "WK", value "Keeper"}, the input "WK,BAT"
        // gives "Batter,Keeper".
        JSONObject jsonObject;
        String skillValue = "";
        for (int i = 0; i < skills.length(); i++) {
            try {
                jsonObject = skills.getJSONObject(i);
                // A null value would throw here and is not caught; convert only calls this after
                // an emptiness check.
                if (value.contains(jsonObject.getString("key"))) {
                    if (skillValue.equalsIgnoreCase("")) {
                        skillValue = jsonObject.getString("value");
                    } else {
                        skillValue = skillValue + "," + jsonObject.getString("value");
                    }
                }
            } catch (JSONException e) {
                // A malformed entry is skipped, and the remaining entries are still matched.
                e.printStackTrace();
            }
        }

        return skillValue;
    }

    /**
     * Joins the ids of selected players in list order: players 5 and 9 selected give "5,9", and
     * none selected gives "".
     */
    public String getSelectedPlayerId() {
        String playerIds = "";
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).isSelected()) {
                if (playerIds.equalsIgnoreCase("")) {
                    playerIds = "" + players.get(i).getPlayerId();
                } else {
                    playerIds = playerIds + "," + players.get(i).getPlayerId();
                }
            }
        }

        return playerIds;
    }

    /**
     * v must be the row root that contains card_view, because the card is restyled directly
     * without notifying the adapter; pos indexes players.
     */
    public void onPlayerClick(View v, TeamPlayers item, int pos) {
        if (isEditMode) {
            if (players.get(pos).isSelected()) {
                players.get(pos).setSelected(false);
                resetCardStyle(v);
            } else {
                setCardSelected(v);
                players.get(pos).setSelected(true);
            }
        } else {
            // A verified value of 1 passes true, and any other value passes false.
            onItemClickListener.onItemClick(v, pos, item.getIsVerified() == 1 ? true : false);
        }
    }

    public void removeDeletedPlayers(int teamId, String playerId) {

        // playerId must parse as an int; a non-numeric string throws before anything is deleted.
        NorviRex.getApp().database.deletePlayerFromTeam(teamId, Integer.parseInt(playerId));

        // Reloads from the database rather than removing locally, so both the field and the
        // adapter data become the fresh list.
        players = NorviRex.getApp().database.getAllTeamPlayersFromTeamId(teamId);
        setNewData(players);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View caller, int pos, boolean isVerified);
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    /**
     * Replaces both the field and the adapter's own data, so rows stay aligned with what
     * selection and click handling read.
     */
    public void updateList(ArrayList<TeamPlayers> players) {
        this.players = players;
        setNewData(players);
        notifyDataSetChanged();
    }
}

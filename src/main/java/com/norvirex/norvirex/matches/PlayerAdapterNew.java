/*
 * Backs a grid of player cards that can work in two modes: with isSelectMultiplePlayer set, clicks
 * toggle each Player's selected flag and add or remove it in dataSelected; otherwise selectedPos
 * and selectedPlayer track one chosen player. Click and bulk-selection methods change state and
 * call notifyDataSetChanged, and convert then restyles every card from that state. Skill ids on
 * each player are turned into readable names through the static skillsArray, which the constructor
 * loads from saved preferences.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerAdapterNew extends BaseQuickAdapter<Player, BaseViewHolder> {
    public Activity activity;
    public boolean isShowUnVerified = false;
    public boolean isSelectMultiplePlayer = false;
    public boolean isSetCardWidth = false;
    public int cardWidth;
    /**
     * Players picked in multi-select mode; it must stay in step with each Player's selected flag,
     * which convert reads to style the card.
     */
    public ArrayList<Player> dataSelected = new ArrayList<>();//selected players
    public int adapterPosition;
    /**
     * Index of the player chosen in single-select mode; -1 means none has been chosen yet.
     */
    public int selectedPos = -1;
    public Player selectedPlayer;
    public boolean isHighlight;

    /**
     * Static, so every instance shares one array and each construction replaces it; if parsing
     * fails, the array loaded earlier stays in use.
     */
    public static JSONArray skillsArray = new JSONArray();

    public PlayerAdapterNew(int layoutResId, ArrayList<Player> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
        dataSelected = new ArrayList<Player>();
        //Card width 30% of screen width

        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 32400 /
        // 100 = 324 px.
        int i = 30 * width;
        cardWidth = i / 100;

        try {
            skillsArray = new JSONArray(PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getString("skills"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void resetCardStyle(View convertView) {

        ((CardView) convertView.findViewById(R.id.card_view)).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        convertView.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        convertView.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        ((CardView) convertView.findViewById(R.id.card_view)).setCardElevation(4f);
    }

    /**
     * Builds a comma-separated list of skill names, returning an empty string for an empty id or
     * when nothing matches.
     */
    public final String getSkillNames(String skillId) {

        if (Utils.isEmptyString(skillId))
            return "";

        String skill = "";
        for (int i = 0; i < skillsArray.length(); i++) {
            try {
                JSONObject object = skillsArray.getJSONObject(i);
                // A key counts as a match when it appears anywhere inside skillId: for "1,3" with
                // keys "1" and "3", the result is "value of 1, value of 3", in array order.
                if (skillId.contains(object.getString("key"))) {
                    if (skill.equalsIgnoreCase("")) {
                        skill = object.getString("value");
                    } else {
                        skill = skill + ", " + object.getString("value");
                    }
                }
            } catch (JSONException e) {
                // An entry without "key" or "value" is skipped and the loop goes on.
                e.printStackTrace();
            }
        }

        return skill;
    }

    /**
     * Matches by player id rather than object identity, and removes only the first match.
     */
    public final void removeFromSelected(int playerId) {
        for (int i = 0; i < dataSelected.size(); i++) {
            if (dataSelected.get(i).getPkPlayerId() == playerId) {
                dataSelected.remove(i);
                break;
            }
        }
    }

    public final void applySelectedStyle(View convertView) {
        ((CardView) convertView.findViewById(R.id.card_view)).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
        convertView.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        ((CardView) convertView.findViewById(R.id.card_view)).setCardElevation(10f);
    }

    public void onPlayerClick(View view, Player player, int position) {
        FrameLayout layout = view.findViewById(R.id.fmLayoutPlayerGrid);

        // In multi-select mode the card is restyled at once through the clicked view, with no
        // rebind needed.
        if (isSelectMultiplePlayer) {
            Logger.d("clicked");

            if (getData().get(position).isSelected()) {
                removeFromSelected(getData().get(position).getPkPlayerId());
                getData().get(position).setSelected(false);
                resetCardStyle(view);
            } else {
                dataSelected.add(getData().get(position));
                applySelectedStyle(view);
                getData().get(position).setSelected(true);
            }
        } else {
            // Single-select mode: rebinding the whole list clears the old highlight, and convert
            // then marks the card whose id equals selectedPlayer.
            if (selectedPos >= 0) {
                notifyDataSetChanged();
            }
            selectedPos = position;
            notifyDataSetChanged();
            selectedPlayer = player;
        }
    }

    public void selectAllPlayer() {
        dataSelected.clear();
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setSelected(true);
            dataSelected.add(getData().get(i));
        }

        notifyDataSetChanged();
    }

    /**
     * An empty list returns at once and leaves the current selection as it is.
     */
    public void setSelectedPlayerList(ArrayList<Player> list) {
        if (list.size() == 0)
            return;
        if (dataSelected == null) {
            dataSelected = new ArrayList<>();
        }

        // Each item ends up selected exactly when some id in list equals its id: a mismatch clears
        // the flag, and a match sets it and stops the inner scan.
        for (int i = 0; i < getData().size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getPkPlayerId() != getData().get(i).getPkPlayerId()) {
                    getData().get(i).setSelected(false);
                } else {
                    getData().get(i).setSelected(true);
                    if (!dataSelected.contains(getData().get(i)))
                        dataSelected.add(getData().get(i));
                    break;
                }

            }
            // Drops items that are no longer selected from dataSelected, so it keeps only players
            // found in list.
            if (!getData().get(i).isSelected())
                removeFromSelected(getData().get(i).getPkPlayerId());
        }
        // The sort is stable, so selected players move to the front and keep their order, as do
        // the rest.
        Collections.sort(getData(), new Comparator<Player>() {
            @Override
            public int compare(Player obj1, Player obj2) {
                // Selected players first
                return Boolean.compare(obj2.isSelected(), obj1.isSelected());
            }
        });
        notifyDataSetChanged();
    }

    public void unSelectAllPlayer() {
        dataSelected.clear();
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setSelected(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, Player item) {
        helper.setText(R.id.tvPlayerName, item.getName());
        // Whether the role label is shown depends on whether the player has any skill ids.
        helper.setGone(R.id.tvPlayerRole, !Utils.isEmptyString(item.getPlayerSkill()));
        helper.setGone(R.id.layPlayedLastMatch, item.getIsPlayedLastMatch() == 1 ? true : false);
        helper.setText(R.id.tvPlayerRole, getSkillNames(item.getPlayerSkill()));

        if (!isSelectMultiplePlayer) {
            if (item.getPhoto() == null) {
                helper.setImageResource(R.id.imgPlayer, R.drawable.ic_placeholder_player);
            } else {
                Utils.setImageFromUrl(mContext, item.getPhoto(), (ImageView) helper.getView(R.id.imgPlayer),
                        true, true, -1, false, null, "m", "user_profile/");
            }

            // Matches by id, not by object, and then stores the bound item, so selectedPlayer
            // points at the current list's instance after the data is refreshed.
            if (selectedPos >= 0 && selectedPlayer != null && selectedPlayer.getPkPlayerId() == item.getPkPlayerId()) {
                applySelectedStyle(helper.itemView);
                this.selectedPlayer = item;

            } else {
                resetCardStyle(helper.itemView);
            }


        } else {
            // Multi-select mode styles the card from the selected flag of the item at the holder's
            // adapter position.
            adapterPosition = helper.getAdapterPosition();
            if (item.getPhoto() == null) {
                helper.setImageResource(R.id.imgPlayer, R.drawable.ic_placeholder_player);
            } else {
                Utils.setImageFromUrl(mContext, item.getPhoto(), (ImageView) helper.getView(R.id.imgPlayer),
                        true, true, -1, false, null, "m", "user_profile/");
            }

            if (getData().get(adapterPosition).isSelected()) {
                applySelectedStyle(helper.itemView);
            } else {
                resetCardStyle(helper.itemView);
            }
        }
    }

    public ArrayList<Player> getDataSelected() {
        return dataSelected;
    }

    public Player getDataSelectedPlayer() {
        return selectedPlayer;
    }
}

/*
 * Shows a team's players as selectable cards, in one of two modes chosen by
 * isSelectMultiplePlayer. In multi-select mode, onPlayerClick toggles each player's selected flag
 * and adds it to or removes it from dataSelected. In single mode, it records selectedPos and
 * selectedPlayer and rebinds the list. convert draws each card from the same state: name, skill
 * names looked up in the shared skillsArray, photo, and a selected or plain card style.
 */
package com.norvirex.norvirex.association;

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
import com.norvirex.norvirex.model.TeamPlayers;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubPlayerAdapter extends BaseQuickAdapter<TeamPlayers, BaseViewHolder> {

    public boolean isShowUnVerified = false;
    /**
     * Chooses the selection mode used by onPlayerClick and convert. Set it before the list is
     * bound.
     */
    public boolean isSelectMultiplePlayer = false;
    public boolean isSetCardWidth = false;
    public Activity activity;
    /**
     * Computed in the constructor but not used by the code shown here.
     */
    public int cardWidth;
    public ArrayList<TeamPlayers> dataSelected = new ArrayList<>();
    public int multiSelectPosition;
    public TeamPlayers selectedPlayer;
    /**
     * -1 means no player chosen yet in single-select mode.
     */
    public int selectedPos = -1;
    /**
     * Static, so all instances share it. Each constructor call replaces it from preferences.
     */
    public static JSONArray skillsArray = new JSONArray();
    public boolean isHighlight;

    public ClubPlayerAdapter(int layoutResId, ArrayList<TeamPlayers> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
        dataSelected = new ArrayList<>();
        // Thirty percent of the screen width, multiplied before dividing so integer division loses
        // less: 1080 px gives 32400 / 100 = 324.
        cardWidth = (30 * activity.getResources().getDisplayMetrics().widthPixels) / 100;
        try {
            // If the preference value cannot be parsed, the exception is only printed and the
            // previous skills array stays in place.
            skillsArray = new JSONArray(PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getString("skills"));
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();

        }
    }


    public final void setCardDeselected(View view) {
        CardView cardView = view.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        view.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4f);
    }


    /**
     * Matches each key in skillsArray against playerSkills by substring, so the names come out in
     * skillsArray order. For example, keys "a" and "b" with values "Batter" and "Bowler" and
     * playerSkills "a,b" give "Batter, Bowler". Because the match is a substring test, a key also
     * matches when it appears inside a longer key.
     */
    public final String getSkillNames(String playerSkills) {
        if(Utils.isEmptyString(playerSkills))
            return "";

        String selectedSkillNames="";
        for(int i=0;i<skillsArray.length();i++){
            try {
                JSONObject jsonObject = skillsArray.getJSONObject(i);
                if(playerSkills.contains(jsonObject.getString("key"))){
                    // The first match is used alone and later matches are appended after a comma.
                    if(selectedSkillNames.equalsIgnoreCase(""))
                        selectedSkillNames=jsonObject.getString("value");
                    else
                        selectedSkillNames=selectedSkillNames+", "+jsonObject.getString("value");
                }

            } catch (JSONException e) {
                // A malformed entry is skipped and the loop continues with the next one.
                e.printStackTrace();
            }
        }

        return selectedSkillNames;
    }

    /**
     * Removes only the first entry with this id, so a player added twice stays in the list once.
     */
    public final void removeSelectedPlayer(int playerID) {
        for (int i = 0; i < dataSelected.size(); i++) {
            if (dataSelected.get(i).getPlayerId() == playerID) {
                dataSelected.remove(i);
                break;
            }
        }
    }



    public final void setCardSelected(View view) {
        CardView cardView = view.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
        view.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10f);
    }

    /**
     * In multi-select mode the player's flag in getData() and its presence in dataSelected are
     * kept in step, and the clicked card is restyled directly. In single mode the whole list is
     * rebound, so convert highlights the card that matches selectedPlayer.
     */
    public void onPlayerClick(View view, TeamPlayers player, int position) {
        FrameLayout fmInjury = view.findViewById(R.id.fmLayoutPlayerGrid);

        if (isSelectMultiplePlayer) {
            Logger.d("clicked");

            if (getData().get(position).isSelected()) {
                removeSelectedPlayer(getData().get(position).getPlayerId());
                getData().get(position).setSelected(false);
                setCardDeselected(view);

            } else {
                dataSelected.add(getData().get(position));
                setCardSelected(view);
                getData().get(position).setSelected(true);

            }
        } else {

            if (selectedPos >= 0)
                notifyDataSetChanged();
            selectedPos = position;
            notifyDataSetChanged();
            selectedPlayer = player;
        }

    }

    @Override
    public void convert(BaseViewHolder helper, TeamPlayers item) {
        helper.setText(com.norvirex.andhra.R.id.tvPlayerName, item.getName());
        helper.setGone(R.id.tvPlayerRole, !Utils.isEmptyString(item.getPlayerSkills()));
        helper.setGone(R.id.layPlayedLastMatch, item.getIsPlayedLastMatch() == 1);
        helper.setText(R.id.tvPlayerRole, getSkillNames(item.getPlayerSkills()));
        if (isSelectMultiplePlayer) {
            // The adapter position is used to read the selected flag from getData(), which should
            // be the same object as item.
            multiSelectPosition = helper.getAdapterPosition();
            if (item.getProfilePhoto() == null) {
                helper.setImageResource(com.norvirex.andhra.R.id.imgPlayer, R.drawable.ic_placeholder_player);

            } else {
                Utils.setImageFromUrl(mContext, item.getProfilePhoto(), ((ImageView) helper.getView(com.norvirex.andhra.R.id.imgPlayer)), true, true, -1, false, null,"m","user_profile/");

            }
            if(getData().get(multiSelectPosition).isSelected()){
                setCardSelected(helper.itemView);
            }else
                setCardDeselected(helper.itemView);

        } else {
            if (item.getProfilePhoto() == null) {
                helper.setImageResource(com.norvirex.andhra.R.id.imgPlayer, R.drawable.ic_placeholder_player);

            } else {
                Utils.setImageFromUrl(mContext, item.getProfilePhoto(), ((ImageView) helper.getView(com.norvirex.andhra.R.id.imgPlayer)), true, true, -1, false, null,"m","user_profile/");

            }


            // The highlight is matched by player id, not by position, so it follows the player
            // when the list changes.
            if (selectedPos >= 0 && selectedPlayer != null && selectedPlayer.getPlayerId() == item.getPlayerId()) {

                setCardSelected(helper.itemView);
                // Replaces the stored player with the instance just bound, so later reads see the
                // current data for that id.
                selectedPlayer = item;
            } else {
                setCardDeselected(helper.itemView);
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller affect the adapter's
     * selection.
     */
    public ArrayList<TeamPlayers> getDataSelected() {
        return dataSelected;
    }

}

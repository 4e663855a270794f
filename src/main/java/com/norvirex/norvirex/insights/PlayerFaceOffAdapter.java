package com.norvirex.norvirex.insights;

import android.app.Activity;

import com.norvirex.norvirex.matches.PlayerAdapter;
import com.norvirex.norvirex.model.Player;

import java.util.List;

/**
 * Player grid of the face-off picker: one player at a time is picked (single-select mode of
 * PlayerAdapter), and getSelectedPlayer() gives the pick back to the screen.
 */
public class PlayerFaceOffAdapter extends PlayerAdapter {

    public PlayerFaceOffAdapter(int layoutResId, List<Player> data, Activity activity) {
        super(layoutResId, data, activity);
        this.isSelectMultiplePlayer = false;
    }
}

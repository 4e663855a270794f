package com.norvirex.norvirex;

import com.norvirex.norvirex.model.Player;

/**
 * A listener interface notified when a player is selected
 *
 */
public interface PlayerSelectionListener {
    /**
     * When user selects a player
     * @param playerName Selected player name
     * @param player {@link Player}
     * @param position Position of the selected player
     */
    void onPlayerSelect(String playerName, Player player, Integer position);
}

package com.norvirex.norvirex;

import org.json.JSONObject;

/**
 * Implemented by the scoreboard screen so its score fragments can hand it a freshly loaded
 * scoreboard (or an error message when data is null).
 */
public interface RefreshScroreBoard {
  void refreshScore(JSONObject data, String message, boolean isRefreshHeroes, int scoreCounter, boolean showDialog, boolean refreshOverview, boolean isSecondBatting);
}

/*
 * Holds the category arrays of one search response. When pageTimer fires, it posts a
 * TabUpdateRunnable to the UI thread, because this runs on the timer's background thread.
 */
package com.norvirex.norvirex;

import java.util.TimerTask;

import org.json.JSONArray;

public class TabUpdateTask extends TimerTask {

    /**
     * Gives TabUpdateRunnable access to the owning activity through callback.owner.
     */
    public final SearchResponseCallback callback;
    public final JSONArray playersArray;
    public final JSONArray teamsArray;
    public final JSONArray tournamentsArray;
    public final JSONArray matchesArray;

    public TabUpdateTask(SearchResponseCallback callback, JSONArray playersArray, JSONArray teamsArray, JSONArray tournamentsArray, JSONArray matchesArray) {
        this.callback = callback;
        this.playersArray = playersArray;
        this.teamsArray = teamsArray;
        this.tournamentsArray = tournamentsArray;
        this.matchesArray = matchesArray;
    }

    @Override
    public void run() {
        callback.owner.runOnUiThread(new TabUpdateRunnable(this));
    }
}

package com.norvirex.norvirex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One feed view/click waiting to be sent in a batch to "set-news-feed-view-and-click": the feed
 * item's id and the action seen (NEWS_FEED_VIEW, NEWS_FEED_CLICK or FEED_CALL_YES), sent as the
 * same id and flags the single feed action sends.
 */
public class NewsfeedViewClick {

    private String id;
    private String action;

    public NewsfeedViewClick() {
    }

    public NewsfeedViewClick(String id, String action) {
        this.id = id;
        this.action = action;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public JSONObject getJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("is_viewed", "NEWS_FEED_VIEW".equalsIgnoreCase(action) ? 1 : 0);
            jsonObject.put("is_clicked", "NEWS_FEED_CLICK".equalsIgnoreCase(action) ? 1 : 0);
            jsonObject.put("is_called", "FEED_CALL_YES".equalsIgnoreCase(action) ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}

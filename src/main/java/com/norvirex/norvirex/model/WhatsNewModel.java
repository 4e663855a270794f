/*
 * Holds a title, a detail and a media string, read once from an org.json object. The detail comes
 * from the "description" key. optString gives "" for any missing key, so the fields are not null
 * after construction.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

public class WhatsNewModel {
    private String title;
    private String detail;
    private String media;

    public WhatsNewModel(JSONObject json) {
        setTitle(json.optString("title"));
        setDetail(json.optString("description"));
        setMedia(json.optString("media"));
    }

    public String getDetail() {
        return detail;
    }

    public String getMedia() {
        return media;
    }

    public String getTitle() {
        return title;
    }


    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}

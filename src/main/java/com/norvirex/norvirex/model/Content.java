/*
 * Holds one content card as Gson maps it: an action and its type, an image, body text and a button
 * label, all as strings.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class Content {
    /**
     * There is no JSON constructor and there are no defaults, so a key missing from the response
     * leaves its field null, not an empty string.
     */
    @SerializedName("action")
    private String action;
    @SerializedName("action_type")
    private String actionType;
    @SerializedName("image")
    private String image;
    @SerializedName("content")
    private String content;
    @SerializedName("button_text")
    private String buttonText;

    public Content() {
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

}

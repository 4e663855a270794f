/*
 * Gson target pairing a title with a list of Content entries, read from the keys title and
 * content.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainData {

    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("content")
    @Expose
    public List<Content> content = null;
}

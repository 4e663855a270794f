/*
 * Holds one looking-for type as Gson parses it from JSON, with each property bound to the key
 * named in its SerializedName annotation. Most prompts come as a label text paired with a value
 * text, a value list or a value type. The user's choices sit in the matching selected-value
 * properties. The defaults of -1, empty string and empty list fill in for absent keys when Gson
 * builds the object through its no-argument constructor. A key sent as explicit null still sets
 * null, so readers must handle both cases.
 */
package com.norvirex.norvirex.lookingfor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LookingForTypeData {

    /**
     * Expose only takes effect when the Gson instance is built to exclude fields without it;
     * otherwise every property here is read and written anyway.
     */
    @SerializedName("type_id")
    @Expose
    var typeId: Int? = -1

    @SerializedName("type")
    @Expose
    var type: String? = ""

    @SerializedName("i_am_label_text")
    @Expose
    var iAmLabelText: String? = ""

    @SerializedName("i_am_value_text")
    @Expose
    var iAmValueText: String? = ""

    @SerializedName("what_label_text")
    @Expose
    var whatLabelText: String? = ""

    @SerializedName("what_value_list")
    @Expose
    var whatValueList: MutableList<String>? = mutableListOf()

    @SerializedName("where_label_text")
    @Expose
    var whereLabelText: String? = ""

    @SerializedName("where_value_type")
    @Expose
    var whereValueType: String? = ""

    @SerializedName("ground_label_text")
    @Expose
    var groundLabelText: String? = ""

    @SerializedName("ground_value_type")
    @Expose
    var groundValueType: String? = ""

    @SerializedName("when_label_text")
    @Expose
    var whenLabelText: String? = ""

    @SerializedName("when_value_type")
    @Expose
    var whenValueType: String? = ""

    @SerializedName("how_label_text")
    @Expose
    var howLabelText: String? = ""

    @SerializedName("how_value_list")
    @Expose
    var howValueList: MutableList<String>? = mutableListOf()

    @SerializedName("what_selected_value")
    @Expose
    var whatSelectedSalue: String? = ""

    /**
     * The where and ground selections are lists so they can hold several picks, while the what,
     * when and how selections each hold a single string.
     */
    @SerializedName("where_selected_value")
    @Expose
    var whereSelectedSalue: MutableList<String>? = mutableListOf()

    @SerializedName("when_selected_value")
    @Expose
    var whenSelectedSalue: String? = ""

    @SerializedName("how_selected_value")
    @Expose
    var howSelectedSalue: String? = ""

    @SerializedName("comment_label_text")
    @Expose
    var commentLabelText: String? = ""

    @SerializedName("comment_selected_value")
    @Expose
    var commentSelectedValue: String? = ""

    @SerializedName("ground_selected_value")
    @Expose
    var groundSelectedSalue: MutableList<String>? = mutableListOf()


    @SerializedName("isActive")
    @Expose
    var isActive: Int? = -1

    @SerializedName("type_icon")
    @Expose
    var typeIcon: String? = ""

    @SerializedName("type_color")
    @Expose
    var typeColor: String? = ""

    @SerializedName("ball_type_label_text")
    @Expose
    var ballTypeLabelText: String? = ""

    @SerializedName("ball_type_value_list")
    @Expose
    var ballTypeValueList: MutableList<String>? = mutableListOf()

    /**
     * Unlike its option list, which holds strings, the ball type selection stores integers.
     */
    @SerializedName("ball_type_selected_value")
    @Expose
    var ballTyepSelectedValue: MutableList<Int>? = mutableListOf()

}

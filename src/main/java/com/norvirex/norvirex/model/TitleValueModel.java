/*
 * A general label/value row. It can be read from JSON by Gson or the JSONObject constructor, built
 * in code from a label and code pair, or rebuilt from a Parcel after travelling between screens.
 * As a MultiItemEntity it reports itemType to a multi-type adapter, which picks the row layout
 * from that number. The Parcel constructor and writeToParcel move all nineteen fields in one fixed
 * order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

public class TitleValueModel implements Parcelable, MultiItemEntity {
    @SerializedName("value")
    private String value;
    /**
     * Gson and the JSONObject constructor both read the description, but the two-argument
     * constructor leaves it null.
     */
    @SerializedName("description")
    private String description;
    @SerializedName("type")
    private String type;
    @SerializedName("name")
    private String name;
    @SerializedName("title")
    private String title;
    @SerializedName("id")
    private int id;
    @SerializedName("text")
    private String text;
    /**
     * Stored as a string, so it must be parsed before use as a number.
     */
    @SerializedName("span_size")
    private String spanSize;
    @SerializedName("image")
    private String image;
    @SerializedName("extra_note")
    private String extraNote;
    @SerializedName("service_id")
    private int serviceId;
    @SerializedName("profile_photo")
    private String profilePhoto;
    /**
     * Both colour fields, this one and value_text_color, are kept as the raw strings sent; nothing
     * here parses or checks them.
     */
    @SerializedName("text_color")
    private String textColor;
    /**
     * An int flag; both Gson and the JSONObject constructor give 0 when the key is absent.
     */
    @SerializedName("is_completed")
    private int isCompleted;
    /**
     * The JSON keys are "player_avalue" and "player_bvalue", with no underscore before "value";
     * both values are text, not numbers.
     */
    @SerializedName("player_avalue")
    private String playerAValue;
    @SerializedName("player_bvalue")
    private String playerBValue;
    @SerializedName("draw_values")
    private String drawValues;
    @SerializedName("value_text_color")
    private String valueTextColor;
    /**
     * The adapter reads this through getItemType to choose a layout. It is 0 when the key is
     * absent or when the two-argument constructor is used.
     */
    @SerializedName("item_type")
    private int itemType;

    public TitleValueModel() {
    }

    /**
     * A label with the code it stands for. Sort options and graph menus read the pair as
     * title/value, search tabs read it as text/type (the keys the server's tab list uses), so the
     * label fills title and text and the code fills value and type.
     */
    public TitleValueModel(String title, String value) {
        // For example, new TitleValueModel("Batting", "bat") gives title "Batting", text
        // "Batting", value "bat" and type "bat". Every other string stays null and every int stays
        // 0.
        this.title = title;
        this.text = title;
        this.value = value;
        this.type = value;
    }

    /** Reads the row from the same keys Gson uses. */
    public TitleValueModel(org.json.JSONObject jsonObject) {
        // Missing keys give "" for strings and 0 for ints, whereas Gson leaves absent strings
        // null. Code receiving objects from either path should treat null and empty alike.
        this.value = jsonObject.optString("value");
        this.description = jsonObject.optString("description");
        this.type = jsonObject.optString("type");
        this.name = jsonObject.optString("name");
        this.title = jsonObject.optString("title");
        // A non-numeric "id" also yields 0, because optInt falls back to its default instead of
        // throwing.
        this.id = jsonObject.optInt("id");
        this.text = jsonObject.optString("text");
        this.spanSize = jsonObject.optString("span_size");
        this.image = jsonObject.optString("image");
        this.extraNote = jsonObject.optString("extra_note");
        this.serviceId = jsonObject.optInt("service_id");
        this.profilePhoto = jsonObject.optString("profile_photo");
        this.textColor = jsonObject.optString("text_color");
        this.isCompleted = jsonObject.optInt("is_completed");
        this.playerAValue = jsonObject.optString("player_avalue");
        this.playerBValue = jsonObject.optString("player_bvalue");
        this.drawValues = jsonObject.optString("draw_values");
        this.valueTextColor = jsonObject.optString("value_text_color");
        this.itemType = jsonObject.optInt("item_type");
    }

    /**
     * Reads in the exact order writeToParcel writes. A Parcel carries no keys, so a field added to
     * one method must go at the same position in the other, or every later value shifts into the
     * wrong field.
     */
    protected TitleValueModel(Parcel in) {
        value = in.readString();
        description = in.readString();
        type = in.readString();
        name = in.readString();
        title = in.readString();
        id = in.readInt();
        text = in.readString();
        spanSize = in.readString();
        image = in.readString();
        extraNote = in.readString();
        serviceId = in.readInt();
        profilePhoto = in.readString();
        textColor = in.readString();
        isCompleted = in.readInt();
        playerAValue = in.readString();
        playerBValue = in.readString();
        drawValues = in.readString();
        valueTextColor = in.readString();
        itemType = in.readInt();
    }

    /**
     * Parcelable requires this static field; the framework calls createFromParcel to rebuild an
     * item and newArray for typed arrays.
     */
    public static final Creator<TitleValueModel> CREATOR = new Creator<TitleValueModel>() {
        @Override
        public TitleValueModel createFromParcel(Parcel in) {
            return new TitleValueModel(in);
        }

        @Override
        public TitleValueModel[] newArray(int size) {
            return new TitleValueModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the layout that the Parcel constructor reads back, with value
        // first and itemType last.
        dest.writeString(value);
        dest.writeString(description);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeInt(id);
        dest.writeString(text);
        dest.writeString(spanSize);
        dest.writeString(image);
        dest.writeString(extraNote);
        dest.writeInt(serviceId);
        dest.writeString(profilePhoto);
        dest.writeString(textColor);
        dest.writeInt(isCompleted);
        dest.writeString(playerAValue);
        dest.writeString(playerBValue);
        dest.writeString(drawValues);
        dest.writeString(valueTextColor);
        dest.writeInt(itemType);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(String spanSize) {
        this.spanSize = spanSize;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getExtraNote() {
        return extraNote;
    }

    public void setExtraNote(String extraNote) {
        this.extraNote = extraNote;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(int isCompleted) {
        this.isCompleted = isCompleted;
    }

    public String getPlayerAValue() {
        return playerAValue;
    }

    public void setPlayerAValue(String playerAValue) {
        this.playerAValue = playerAValue;
    }

    public String getPlayerBValue() {
        return playerBValue;
    }

    public void setPlayerBValue(String playerBValue) {
        this.playerBValue = playerBValue;
    }

    public String getDrawValues() {
        return drawValues;
    }

    public void setDrawValues(String drawValues) {
        this.drawValues = drawValues;
    }

    public String getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(String valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    /**
     * Part of MultiItemEntity. It returns the stored number unchanged; nothing here ties it to a
     * known layout.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

/*
 * The constructors fill the id/name pair and the label/value pair together, so either pair can be
 * read whatever way the entry was built. They also set isCheck and isSelected to the same value.
 * Gson fills it from JSON and accepts city_id and city_name as alternate keys for id and name.
 * After construction the two boolean flags are separate fields: setCheck and setSelected each
 * change only one of them.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * One selectable entry of a filter or option list: an id and a display name with a checked flag,
 * plus the label/value pair the insights filters use. Parcelable because the lists travel in intents.
 */
public class FilterModel implements Parcelable, Comparable<FilterModel> {
    @SerializedName(value = "id", alternate = {"city_id"})
    private String id;
    @SerializedName(value = "name", alternate = {"city_name"})
    private String name;
    @SerializedName("is_check")
    private boolean isCheck;
    @SerializedName("parent_id")
    private int parentId;
    @SerializedName("note")
    private String note;
    @SerializedName("label_value")
    private String labelValue;
    @SerializedName("label")
    private String label;
    @SerializedName("value")
    private String value;
    @SerializedName("is_selected")
    private boolean isSelected;

    public FilterModel() {
    }

    /**
     * Reads in the exact order writeToParcel writes. Each boolean travels as one byte, and any
     * nonzero byte means true.
     */
    protected FilterModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        isCheck = in.readByte() != 0;
        parentId = in.readInt();
        note = in.readString();
        labelValue = in.readString();
        label = in.readString();
        value = in.readString();
        isSelected = in.readByte() != 0;
    }

    /**
     * Android finds this field by the name CREATOR when rebuilding FilterModel objects and arrays
     * from a Parcel.
     */
    public static final Creator<FilterModel> CREATOR = new Creator<FilterModel>() {
        @Override
        public FilterModel createFromParcel(Parcel in) {
            return new FilterModel(in);
        }

        @Override
        public FilterModel[] newArray(int size) {
            return new FilterModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeInt(parentId);
        dest.writeString(note);
        dest.writeString(labelValue);
        dest.writeString(label);
        dest.writeString(value);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLabelValue() {
        return labelValue;
    }

    public void setLabelValue(String labelValue) {
        this.labelValue = labelValue;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Name-only entry: the label copies the name and both flags take isCheck, while id and value
     * stay null.
     */
    public FilterModel(String name, boolean isCheck) {
        this.name = name;
        this.label = name;
        this.isCheck = isCheck;
        this.isSelected = isCheck;
    }

    /**
     * The value copies the id and the label copies the name. For example, FilterModel("3", "Spin",
     * true) gives "3" from both getId and getValue, and "Spin" from both getName and getLabel.
     */
    public FilterModel(String id, String name, boolean isCheck) {
        this.id = id;
        this.name = name;
        this.label = name;
        this.value = id;
        this.isCheck = isCheck;
        this.isSelected = isCheck;
    }

    /** Label/value pair, not selected. */
    public FilterModel(String label, String value) {
        // The value doubles as the id and the label doubles as the name; both flags keep their
        // default false.
        this.id = value;
        this.name = label;
        this.label = label;
        this.value = value;
    }

    /** Entry at a list position: the position becomes the id. */
    public FilterModel(int position, boolean isSelected, String label, String value) {
        // Position 2 gives id "2", while value stays whatever the caller passed, so id and value
        // can differ here.
        this.id = String.valueOf(position);
        this.name = label;
        this.label = label;
        this.value = value;
        this.isSelected = isSelected;
        this.isCheck = isSelected;
    }

    /** Same flag as isCheck, for callers that read it as "check". */
    public boolean getCheck() {
        return isCheck;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Orders filters alphabetically by name (case-insensitive); a null name sorts first.
     */
    @Override
    public int compareTo(FilterModel other) {
        // Null names on either side, and a null other, compare as the empty string instead of
        // throwing. Names that differ only in case compare as 0, so a sorted set keeps just one of
        // them.
        String a = name == null ? "" : name;
        String b = other == null || other.name == null ? "" : other.name;
        return a.compareToIgnoreCase(b);
    }
}

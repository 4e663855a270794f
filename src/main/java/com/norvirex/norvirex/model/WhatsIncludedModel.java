/*
 * Carries three string lists and nine single strings, filled by Gson from the keys named in the
 * SerializedName annotations. It also implements Parcelable, but the parcel carries only the three
 * lists and the two text lines, written and read in one fixed order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WhatsIncludedModel implements Parcelable {
    /**
     * The lists start empty, so a getter returns an empty list rather than null unless a setter or
     * the JSON replaces it.
     */
    @SerializedName("batting")
    @Expose
    private List<String> batting = new ArrayList<>();
    @SerializedName("bowling")
    @Expose
    private List<String> bowling = new ArrayList<>();
    @SerializedName("header_text_list")
    @Expose
    private List<String> headerTextList = new ArrayList<>();
    @SerializedName("header_text")
    @Expose
    private String headerText;
    @SerializedName("text_line_1")
    @Expose
    private String textLine1;
    @SerializedName("text_line_2")
    @Expose
    private String textLine2;
    @SerializedName("button_1")
    @Expose
    private String button1;
    @SerializedName("button_2")
    @Expose
    private String button2;
    @SerializedName("title_1")
    @Expose
    private String title1;
    @SerializedName("title_2")
    @Expose
    private String title2;
    @SerializedName("accordian1_title")
    @Expose
    private String accordian1Title;
    @SerializedName("accordian2_title")
    @Expose
    private String accordian2Title;

    /**
     * Android uses this static CREATOR to rebuild instances; createFromParcel delegates to the
     * Parcel constructor.
     */
    public final static Parcelable.Creator<WhatsIncludedModel> CREATOR = new Creator<WhatsIncludedModel>() {


        public WhatsIncludedModel createFromParcel(Parcel in) {
            return new WhatsIncludedModel(in);
        }

        public WhatsIncludedModel[] newArray(int size) {
            return (new WhatsIncludedModel[size]);
        }

    };

    /**
     * Runs after the field initializers, so readList appends into the three empty lists already
     * created; reading must follow writeToParcel's order of batting, bowling, headerTextList,
     * textLine1 and textLine2, or values land in the wrong fields.
     */
    public WhatsIncludedModel(Parcel in) {
        in.readList(this.batting, (java.lang.String.class.getClassLoader()));
        in.readList(this.bowling, (java.lang.String.class.getClassLoader()));
        in.readList(this.headerTextList, (java.lang.String.class.getClassLoader()));
        // headerText, the buttons, the titles and the accordion titles are not read here, so on
        // the receiving side they are null.
        this.textLine1 = ((String) in.readValue((String.class.getClassLoader())));
        this.textLine2 = ((String) in.readValue((String.class.getClassLoader())));
    }

    public WhatsIncludedModel() {
    }

    public List<String> getBatting() {
        return batting;
    }

    /**
     * Stores the given list itself, so later changes the caller makes show through getBatting;
     * passing null makes getBatting return null.
     */
    public void setBatting(List<String> batting) {
        this.batting = batting;
    }

    public List<String> getBowling() {
        return bowling;
    }

    public void setBowling(List<String> bowling) {
        this.bowling = bowling;
    }

    public List<String> getHeaderTextList() {
        return headerTextList;
    }

    public void setHeaderTextList(List<String> headerTextList) {
        this.headerTextList = headerTextList;
    }

    public String getTextLine1() {
        return textLine1;
    }

    public void setTextLine1(String textLine1) {
        this.textLine1 = textLine1;
    }

    public String getTextLine2() {
        return textLine2;
    }

    public void setTextLine2(String textLine2) {
        this.textLine2 = textLine2;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getButton1() {
        return button1;
    }

    public void setButton1(String button1) {
        this.button1 = button1;
    }

    public String getButton2() {
        return button2;
    }

    public void setButton2(String button2) {
        this.button2 = button2;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getAccordian1Title() {
        return accordian1Title;
    }

    public void setAccordian1Title(String accordian1Title) {
        this.accordian1Title = accordian1Title;
    }

    public String getAccordian2Title() {
        return accordian2Title;
    }

    public void setAccordian2Title(String accordian2Title) {
        this.accordian2Title = accordian2Title;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the lists before the two strings; a field added here must also be read at the same
     * position in the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(batting);
        dest.writeList(bowling);
        dest.writeList(headerTextList);
        dest.writeValue(textLine1);
        dest.writeValue(textLine2);
    }

}

/*
 * Holds display texts, button labels, a warning note, a help video, a contact-us section, feature
 * cards and a media list, mapped by Gson from JSON and carried between Android components as a
 * Parcelable. Plain fields go through the Parcel directly, the contact-us section through its own
 * Parcelable form, and the two lists as Gson JSON strings. For that reason the Parcel constructor
 * and writeToParcel must keep the same field order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;

public class LiveStreamLandingModel implements Parcelable {
    @SerializedName("premium_features_contact_us_section")
    private PremiumFeaturesContactUsSection premiumFeaturesContactUsSection;
    @SerializedName("warning_msg")
    private String warningMsg;
    /**
     * Int as received; 0 when the key is absent.
     */
    @SerializedName("is_enable_for_payment")
    private int isEnableForPayment;
    @SerializedName("help_video")
    private String helpVideo;
    @SerializedName("warning_balance_note")
    private String warningBalanceNote;
    @SerializedName("positive_button_text")
    private String positiveButtonText;
    @SerializedName("negative_button_text")
    private String negativeButtonText;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("title2")
    private String title2;
    @SerializedName("cards")
    private ArrayList<Card> cards;
    @SerializedName("error_message")
    private String errorMessage;
    @SerializedName("media_list")
    private ArrayList<InsightVideos> mediaList;
    @SerializedName("buy_button_text")
    private String buyButtonText;

    public LiveStreamLandingModel() {
    }

    /**
     * Mirror of writeToParcel: each read must sit in the same position as its write, or every
     * later field picks up the wrong value.
     */
    protected LiveStreamLandingModel(Parcel in) {
        // The section's class loader is passed so readParcelable can find its CREATOR; a null
        // section written by writeParcelable reads back as null.
        premiumFeaturesContactUsSection = in.readParcelable(PremiumFeaturesContactUsSection.class.getClassLoader());
        warningMsg = in.readString();
        isEnableForPayment = in.readInt();
        helpVideo = in.readString();
        warningBalanceNote = in.readString();
        positiveButtonText = in.readString();
        negativeButtonText = in.readString();
        title = in.readString();
        description = in.readString();
        title2 = in.readString();
        // Cards come back from the JSON string written for them. Gson turns the text "null" into a
        // null list and "[]" into an empty list, so both states round-trip. The anonymous
        // TypeToken keeps ArrayList<Card> as the runtime target type.
        cards = new Gson().fromJson(in.readString(), new TypeToken<ArrayList<Card>>() { }.getType());
        errorMessage = in.readString();
        // Same JSON round trip as the cards, with InsightVideos as the element type.
        mediaList = new Gson().fromJson(in.readString(), new TypeToken<ArrayList<InsightVideos>>() { }.getType());
        buyButtonText = in.readString();
    }

    /**
     * Android finds this static CREATOR to rebuild the model from a Parcel.
     */
    public static final Creator<LiveStreamLandingModel> CREATOR = new Creator<LiveStreamLandingModel>() {
        @Override
        public LiveStreamLandingModel createFromParcel(Parcel in) {
            return new LiveStreamLandingModel(in);
        }

        @Override
        public LiveStreamLandingModel[] newArray(int size) {
            return new LiveStreamLandingModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the section's class and then its own parcel content; flags are
        // passed through unchanged.
        dest.writeParcelable(premiumFeaturesContactUsSection, flags);
        dest.writeString(warningMsg);
        dest.writeInt(isEnableForPayment);
        dest.writeString(helpVideo);
        dest.writeString(warningBalanceNote);
        dest.writeString(positiveButtonText);
        dest.writeString(negativeButtonText);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(title2);
        // Gson writes a null list as the text "null", so the reader always gets a string in this
        // slot. Elements are written from their fields, so anything Gson does not map, such as
        // transient fields, is not carried.
        dest.writeString(new Gson().toJson(cards));
        dest.writeString(errorMessage);
        // Written between errorMessage and buyButtonText, the same slot the constructor reads it
        // from.
        dest.writeString(new Gson().toJson(mediaList));
        dest.writeString(buyButtonText);
    }

    public PremiumFeaturesContactUsSection getPremiumFeaturesContactUsSection() {
        return premiumFeaturesContactUsSection;
    }

    public void setPremiumFeaturesContactUsSection(PremiumFeaturesContactUsSection premiumFeaturesContactUsSection) {
        this.premiumFeaturesContactUsSection = premiumFeaturesContactUsSection;
    }

    public String getWarningMsg() {
        return warningMsg;
    }

    public void setWarningMsg(String warningMsg) {
        this.warningMsg = warningMsg;
    }

    public int getIsEnableForPayment() {
        return isEnableForPayment;
    }

    public void setIsEnableForPayment(int isEnableForPayment) {
        this.isEnableForPayment = isEnableForPayment;
    }

    public String getHelpVideo() {
        return helpVideo;
    }

    public void setHelpVideo(String helpVideo) {
        this.helpVideo = helpVideo;
    }

    public String getWarningBalanceNote() {
        return warningBalanceNote;
    }

    public void setWarningBalanceNote(String warningBalanceNote) {
        this.warningBalanceNote = warningBalanceNote;
    }

    public String getPositiveButtonText() {
        return positiveButtonText;
    }

    public void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public ArrayList<Card> getCards() {
        return cards;
    }

    public void setCards(ArrayList<Card> cards) {
        this.cards = cards;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public ArrayList<InsightVideos> getMediaList() {
        return mediaList;
    }

    public void setMediaList(ArrayList<InsightVideos> mediaList) {
        this.mediaList = mediaList;
    }

    public String getBuyButtonText() {
        return buyButtonText;
    }

    public void setBuyButtonText(String buyButtonText) {
        this.buyButtonText = buyButtonText;
    }

}

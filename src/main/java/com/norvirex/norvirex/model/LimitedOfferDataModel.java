/*
 * Holds one limited-offer record that Gson fills from the JSON keys named in each @SerializedName,
 * and that can pass between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel move the same eleven values in the same fixed order. CREATOR is the entry point
 * Android uses to rebuild an instance from a Parcel, while the no-arg constructor and the setters
 * serve Gson and hand-built objects.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LimitedOfferDataModel implements Parcelable {

    @SerializedName("back_ground_color")
    @Expose
    private String backGroundColor;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("button_text")
    @Expose
    private String buttonText;
    @SerializedName("button_color")
    @Expose
    private String buttonColor;
    @SerializedName("redirection_url")
    @Expose
    private String redirectionUrl;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    /**
     * Boxed Integer, so it stays null when the JSON key is absent, unlike a primitive int that
     * would default to 0.
     */
    @SerializedName("is_contain_image")
    @Expose
    private Integer isContainImage;

    /**
     * Reads values in exactly the order writeToParcel writes them; reordering or adding a field on
     * only one side shifts every later value into the wrong field and can fail a cast. readValue
     * restores nulls because writeValue records a type tag before each value.
     */
    public LimitedOfferDataModel(Parcel in) {
            backGroundColor = ((String) in.readValue((String.class.getClassLoader())));
            logo = ((String) in.readValue((String.class.getClassLoader())));
            image = ((String) in.readValue((String.class.getClassLoader())));
            title = ((String) in.readValue((String.class.getClassLoader())));
            code = ((String) in.readValue((String.class.getClassLoader())));
            description = ((String) in.readValue((String.class.getClassLoader())));
            buttonText = ((String) in.readValue((String.class.getClassLoader())));
            buttonColor = ((String) in.readValue((String.class.getClassLoader())));
            redirectionUrl = ((String) in.readValue((String.class.getClassLoader())));
            companyName = ((String) in.readValue((String.class.getClassLoader())));
            isContainImage = ((Integer) in.readValue((Integer.class.getClassLoader())));
        }

    /**
     * Each field goes out through writeValue, so null strings and a null isContainImage survive
     * the round trip; the flags argument is not used.
     */
    public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(backGroundColor);
            dest.writeValue(logo);
            dest.writeValue(image);
            dest.writeValue(title);
            dest.writeValue(code);
            dest.writeValue(description);
            dest.writeValue(buttonText);
            dest.writeValue(buttonColor);
            dest.writeValue(redirectionUrl);
            dest.writeValue(companyName);
            dest.writeValue(isContainImage);
        }

        /**
         * Zero means the written contents hold no file descriptors.
         */
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this static field by name when unparceling; createFromParcel delegates to
         * the Parcel constructor, and newArray returns an array of nulls of the requested size.
         */
        public static final Creator<LimitedOfferDataModel> CREATOR = new Creator<LimitedOfferDataModel>() {

            @SuppressWarnings({
                "unchecked"
            })
            public LimitedOfferDataModel createFromParcel(Parcel in) {
                return new LimitedOfferDataModel(in);
            }

            public LimitedOfferDataModel[] newArray(int size) {
                return (new LimitedOfferDataModel[size]);
            }

        }
        ;

/**
* No args constructor for use in serialization
* 
*/
public LimitedOfferDataModel() {
}

public String getBackGroundColor() {
    return backGroundColor;
}

public void setBackGroundColor(String backGroundColor) {
    this.backGroundColor = backGroundColor;
}

public String getLogo() {
    return logo;
}

public void setLogo(String logo) {
    this.logo = logo;
}

public String getImage() {
    return image;
}

public void setImage(String image) {
    this.image = image;
}

public String getTitle() {
    return title;
}

public void setTitle(String title) {
    this.title = title;
}

public String getCode() {
    return code;
}

public void setCode(String code) {
    this.code = code;
}

public String getDescription() {
    return description;
}

public void setDescription(String description) {
    this.description = description;
}

public String getButtonText() {
    return buttonText;
}

public void setButtonText(String buttonText) {
    this.buttonText = buttonText;
}

public String getButtonColor() {
    return buttonColor;
}

public void setButtonColor(String buttonColor) {
    this.buttonColor = buttonColor;
}

public String getRedirectionUrl() {
    return redirectionUrl;
}

public void setRedirectionUrl(String redirectionUrl) {
    this.redirectionUrl = redirectionUrl;
}

public String getCompanyName() {
    return companyName;
}

public void setCompanyName(String companyName) {
    this.companyName = companyName;
}

public Integer getIsContainImage() {
    return isContainImage;
}

public void setIsContainImage(Integer isContainImage) {
    this.isContainImage = isContainImage;
}

}

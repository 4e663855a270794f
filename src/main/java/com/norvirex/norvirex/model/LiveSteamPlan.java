/*
 * A live-stream plan, mapped by Gson from plan JSON and passed between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel read and write the ten fields in one fixed
 * order, and that order is the whole contract of the parcel form. Flag-like values such as free,
 * checked and recommended are stored as the ints received.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

public class LiveSteamPlan implements Parcelable {
    @SerializedName("plan_type")
    private String planType;
    @SerializedName("plan_price")
    private String planPrice;
    /**
     * Int fields default to 0 when their key is absent from the JSON.
     */
    @SerializedName("is_free_plan")
    private int isFreePlan;
    @SerializedName("currency")
    private String currency;
    @SerializedName("is_check")
    private int isCheck;
    @SerializedName("transaction_id")
    private int transactionId;
    @SerializedName("plan_note")
    private String planNote;
    @SerializedName("plan_id")
    private int planId;
    @SerializedName("plan_name")
    private String planName;
    @SerializedName("is_recommended")
    private int isRecommended;

    public LiveSteamPlan() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, mixing readString and readInt.
     * Inserting a field in one method without the other shifts every later read onto the wrong
     * value.
     */
    protected LiveSteamPlan(Parcel in) {
        // readString returns null for a string written as null, so null text survives the round
        // trip.
        planType = in.readString();
        planPrice = in.readString();
        isFreePlan = in.readInt();
        currency = in.readString();
        isCheck = in.readInt();
        transactionId = in.readInt();
        planNote = in.readString();
        planId = in.readInt();
        planName = in.readString();
        isRecommended = in.readInt();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild plans from a Parcel; newArray backs
     * typed arrays of plans.
     */
    public static final Creator<LiveSteamPlan> CREATOR = new Creator<LiveSteamPlan>() {
        @Override
        public LiveSteamPlan createFromParcel(Parcel in) {
            return new LiveSteamPlan(in);
        }

        @Override
        public LiveSteamPlan[] newArray(int size) {
            return new LiveSteamPlan[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout. The plan price stays text, so no rounding or
        // currency formatting happens in transit.
        dest.writeString(planType);
        dest.writeString(planPrice);
        dest.writeInt(isFreePlan);
        dest.writeString(currency);
        dest.writeInt(isCheck);
        dest.writeInt(transactionId);
        dest.writeString(planNote);
        dest.writeInt(planId);
        dest.writeString(planName);
        dest.writeInt(isRecommended);
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public String getPlanPrice() {
        return planPrice;
    }

    public void setPlanPrice(String planPrice) {
        this.planPrice = planPrice;
    }

    public int getIsFreePlan() {
        return isFreePlan;
    }

    public void setIsFreePlan(int isFreePlan) {
        this.isFreePlan = isFreePlan;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    public String getPlanNote() {
        return planNote;
    }

    public void setPlanNote(String planNote) {
        this.planNote = planNote;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getIsRecommended() {
        return isRecommended;
    }

    public void setIsRecommended(int isRecommended) {
        this.isRecommended = isRecommended;
    }

}

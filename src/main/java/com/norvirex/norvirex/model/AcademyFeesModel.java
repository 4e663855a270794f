/*
 * A Gson-bound pair of ints read from the "price" and "months" keys; the empty constructor lets
 * Gson build it, while the two-argument one builds an option on the device.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * One fee option of an academy: the price for a number of months.
 */
public class AcademyFeesModel {
    @SerializedName("price")
    private int price;
    @SerializedName("months")
    private int months;

    public AcademyFeesModel() {
    }

    public AcademyFeesModel(int price, int months) {
        this.price = price;
        this.months = months;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

}

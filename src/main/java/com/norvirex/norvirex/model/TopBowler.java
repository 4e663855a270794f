package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TopBowler implements Parcelable {

    public TopBowler() {
    }

    protected TopBowler(Parcel in) {
    }

    public static final Creator<TopBowler> CREATOR = new Creator<TopBowler>() {
        @Override
        public TopBowler createFromParcel(Parcel in) {
            return new TopBowler(in);
        }

        @Override
        public TopBowler[] newArray(int size) {
            return new TopBowler[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

}

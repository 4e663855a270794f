/*
 * Stand-in for the Google Places SDK legacy API (com.google.android.libraries.places:places 2.x/3.x,
 * not served in a fitting version),
 * com.google.android.libraries.places.api.model.Place: a place's details (only those asked for
 * are set) and the names of the detail fields. Parcelable, as autocomplete hands it back in the
 * result intent (photo references are not carried through the parcel).
 */
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class Place implements Parcelable {

    public enum Field {
        ID, NAME, ADDRESS, LAT_LNG, PHOTO_METADATAS
    }

    private final String mId;
    private final String mAddress;
    private final LatLng mLatLng;
    private final String mPhoneNumber;
    private final Double mRating;
    private final List<PhotoMetadata> mPhotoMetadatas;

    private Place(String id, String address, LatLng latLng, String phoneNumber, Double rating, List<PhotoMetadata> photoMetadatas) {
        mId = id;
        mAddress = address;
        mLatLng = latLng;
        mPhoneNumber = phoneNumber;
        mRating = rating;
        mPhotoMetadatas = photoMetadatas;
    }

    public String getId() {
        return mId;
    }

    public String getAddress() {
        return mAddress;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public Double getRating() {
        return mRating;
    }

    public List<PhotoMetadata> getPhotoMetadatas() {
        return mPhotoMetadatas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mAddress);
        dest.writeParcelable(mLatLng, flags);
        dest.writeString(mPhoneNumber);
        dest.writeValue(mRating);
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            String id = in.readString();
            String address = in.readString();
            LatLng latLng = in.readParcelable(LatLng.class.getClassLoader());
            String phoneNumber = in.readString();
            Double rating = (Double) in.readValue(Double.class.getClassLoader());
            return new Place(id, address, latLng, phoneNumber, rating, null);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    @Override
    public String toString() {
        return "Place{id=" + mId + ", address=" + mAddress + ", latLng=" + mLatLng + "}";
    }
}

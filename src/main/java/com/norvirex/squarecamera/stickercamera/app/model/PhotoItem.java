package com.norvirex.squarecamera.stickercamera.app.model;

/** A photo on disk and when it was taken. */
public class PhotoItem {

    private String imageUri;
    private long date;

    public PhotoItem(String imageUri, long date) {
        this.imageUri = imageUri;
        this.date = date;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}

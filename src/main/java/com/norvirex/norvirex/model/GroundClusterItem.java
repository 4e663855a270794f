/*
 * Wraps a map position, title, snippet, list index and optional Ground so grounds can appear as
 * items in the Maps utility clustering library.
 */
package com.norvirex.norvirex.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class GroundClusterItem implements ClusterItem {
    private final LatLng latLng;
    private String mTitle;
    private String mSnippet;
    Ground ground;
    /**
     * An index separate from the map position. getItemPosition reads it and setPosition(int)
     * writes it, while getPosition returns the LatLng that ClusterItem requires.
     */
    private int position;

    public GroundClusterItem(double lat, double lng, String title, String snippet, int position) {
        latLng = new LatLng(lat, lng);
        mTitle = title;
        mSnippet = snippet;
        this.position = position;
    }

    public GroundClusterItem(double lat, double lng, String title, String snippet, int position, Ground data) {
        latLng = new LatLng(lat, lng);
        mTitle = title;
        mSnippet = snippet;
        this.position = position;
        this.ground = data;
    }

    public int getItemPosition() {
        return position;
    }

    /**
     * Leaves title and snippet null, the index at 0 and ground null.
     */
    public GroundClusterItem(double lat, double lng) {
        latLng = new LatLng(lat, lng);
        mTitle = null;
        mSnippet = null;
    }

    @Override
    public LatLng getPosition() {
        return latLng;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setSnippet(String mSnippet) {
        this.mSnippet = mSnippet;
    }
}

/*
 * Stand-in for KontactPicker (deepakkumardk), com.deepakkumardk.kontactpickerlib.model.MyContacts
 * (not served by any registry): one phone contact as read from the device's contacts.
 */
package com.deepakkumardk.kontactpickerlib.model;

import android.net.Uri;

public class MyContacts {
    private String contactId;
    private String contactName;
    private String contactNumber;
    private Uri photoUri;
    private boolean isSelected;

    public MyContacts(String contactId, String contactName, String contactNumber, Uri photoUri) {
        this.contactId = contactId;
        this.contactName = contactName;
        this.contactNumber = contactNumber;
        this.photoUri = photoUri;
    }

    public String getContactId() {
        return contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}

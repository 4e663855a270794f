/*
 * Stand-in for KontactPicker (deepakkumardk), com.deepakkumardk.kontactpickerlib.KontactPicker (not
 * served by any registry). getAllKontactsWithUri() reads every contact that has a phone number from
 * the device's ContactsContract (name, first number, photo uri), sorted by name, on a background
 * thread, and hands the list to onCompletion on the activity's UI thread. Without the READ_CONTACTS
 * permission (or on a query failure) the list is empty.
 */
package com.deepakkumardk.kontactpickerlib;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.deepakkumardk.kontactpickerlib.model.MyContacts;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class KontactPicker {

    private KontactPicker() {
    }

    public static void getAllKontactsWithUri(final Activity activity, final Function1<List<MyContacts>, Unit> onCompletion) {
        if (activity == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MyContacts> contacts = readContacts(activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCompletion.invoke(contacts);
                    }
                });
            }
        }, "KontactPicker").start();
    }

    private static List<MyContacts> readContacts(Activity activity) {
        List<MyContacts> contacts = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI};
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection, null, null,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE NOCASE ASC");
            if (cursor == null) {
                return contacts;
            }
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                if (id == null || !seen.add(id)) {
                    continue;
                }
                String photo = cursor.getString(3);
                contacts.add(new MyContacts(id, cursor.getString(1), cursor.getString(2),
                        photo == null ? null : Uri.parse(photo)));
            }
        } catch (SecurityException | IllegalArgumentException e) {
            contacts.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }
}

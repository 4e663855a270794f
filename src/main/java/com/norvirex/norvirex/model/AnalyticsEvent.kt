/*
 * Maps one row of the analytics-event table to an object and back. The constructor copies each
 * contract column from a Cursor, and getContentValue builds ContentValues with the same columns
 * for an insert or update. Each per-service tracking setting and the active state is an Int,
 * because SQLite has no boolean type. The serialized names allow the same fields to come from
 * JSON, while createdDate and modifiedDate have no annotations.
 */
package com.norvirex.norvirex.model

import android.content.ContentValues
import android.database.Cursor
import com.norvirex.norvirex.database.NorviRexContract
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The cursor must already sit on a row, and its projection must contain every column read below,
 * because getColumnIndex returns -1 for a missing column.
 */
class AnalyticsEvent(cursor: Cursor) {

    @SerializedName("event")
    @Expose
    var eventName: String? = null

    @SerializedName("is_tracking_in_firebase")
    @Expose
    var isTrackingInFirebase: Int? = null

    @SerializedName("is_tracking_in_snapyr")
    @Expose
    var isTrackingInSnapyr: Int? = null

    @SerializedName("is_tracking_in_smart_look")
    @Expose
    var isTrackingInSmartLook: Int? = null

    @SerializedName("is_active")
    @Expose
    var isActive: Int? = null

    /**
     * These columns are kept only for the database and have no JSON name.
     */
    var createdDate: String? = null
    var modifiedDate: String? = null

    init {
        eventName =
            cursor.getString(cursor.getColumnIndex(NorviRexContract.AnalyticsEvent.C_EVENT_NAME))
        isTrackingInFirebase =
            cursor.getInt(cursor.getColumnIndex(NorviRexContract.AnalyticsEvent.C_IS_TRACKING_IN_FIREBASE))
        isTrackingInSnapyr =
            cursor.getInt(cursor.getColumnIndex(NorviRexContract.AnalyticsEvent.C_IS_TRACKING_IN_SNAPYR))
        isTrackingInSmartLook =
            cursor.getInt(cursor.getColumnIndex(NorviRexContract.AnalyticsEvent.C_IS_TRACKING_IN_SMART_LOOK))
        createdDate = cursor.getString(cursor.getColumnIndex(NorviRexContract.AnalyticsEvent.C_CREATEDDATE))
        modifiedDate = cursor.getString(cursor.getColumnIndex(NorviRexContract.AnalyticsEvent.C_MODIFIEDDATE))
        isActive = cursor.getInt(cursor.getColumnIndex(NorviRexContract.AnalyticsEvent.C_ISACTIVE))
    }

    /**
     * Uses the same contract columns the init block reads, so a row read and then written back
     * keeps its shape. Null fields are stored as SQL NULL.
     */
    fun getContentValue(): ContentValues {
        val cv = ContentValues()
        cv.put(NorviRexContract.AnalyticsEvent.C_EVENT_NAME, eventName)
        cv.put(NorviRexContract.AnalyticsEvent.C_IS_TRACKING_IN_FIREBASE, isTrackingInFirebase)
        cv.put(NorviRexContract.AnalyticsEvent.C_IS_TRACKING_IN_SNAPYR, isTrackingInSnapyr)
        cv.put(NorviRexContract.AnalyticsEvent.C_IS_TRACKING_IN_SMART_LOOK, isTrackingInSmartLook)
        cv.put(NorviRexContract.AnalyticsEvent.C_CREATEDDATE, createdDate)
        cv.put(NorviRexContract.AnalyticsEvent.C_MODIFIEDDATE, modifiedDate)
        cv.put(NorviRexContract.AnalyticsEvent.C_ISACTIVE, isActive)
        return cv
    }

}

package com.norvirex.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Helpers for values read from the local scoring tables. */
public final class DatabaseUtils {

    private DatabaseUtils() {
    }

    /** Whole minutes between two server date-times ("" when either is missing or unreadable). */
    public static String getDuration(String startDateTime, String endDateTime) {
        if (Utils.isEmptyString(startDateTime) || Utils.isEmptyString(endDateTime)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(Utils.SERVER_DATE_FORMAT, Locale.ENGLISH);
        try {
            Date start = format.parse(startDateTime);
            Date end = format.parse(endDateTime);
            if (start == null || end == null) {
                return "";
            }
            long minutes = Math.max(0, (end.getTime() - start.getTime()) / 60000L);
            return String.valueOf(minutes);
        } catch (ParseException e) {
            return "";
        }
    }
}

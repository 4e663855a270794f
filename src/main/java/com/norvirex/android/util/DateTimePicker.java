package com.norvirex.android.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date, time and date-then-time pickers that report the choice formatted with the caller's
 * SimpleDateFormat pattern. Limits are epoch millis; 0 means "no limit".
 */
public class DateTimePicker {

    /** Receives the formatted pick. */
    public interface DateTimePickerListener {
        void onDateTimePicked(String dateTime);

        void onDatePicked(String date);

        void onTimePicked(String time);
    }

    private final Context context;

    public DateTimePicker(Context context) {
        this.context = context;
    }

    public void showDatePicker(final DateTimePickerListener listener, final String format, long minDate, long maxDate, long selectedDate) {
        if (context == null) {
            return;
        }
        final Calendar calendar = Calendar.getInstance();
        if (selectedDate > 0) {
            calendar.setTimeInMillis(selectedDate);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                if (listener != null) {
                    listener.onDatePicked(new SimpleDateFormat(format, Locale.ENGLISH).format(calendar.getTime()));
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (minDate > 0) {
            dialog.getDatePicker().setMinDate(minDate);
        }
        if (maxDate > 0) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }
        dialog.show();
    }

    public void showTimePicker(final DateTimePickerListener listener, final String format, long selectedTime, boolean is24Hour) {
        if (context == null) {
            return;
        }
        final Calendar calendar = Calendar.getInstance();
        if (selectedTime > 0) {
            calendar.setTimeInMillis(selectedTime);
        }
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                if (listener != null) {
                    listener.onTimePicked(new SimpleDateFormat(format, Locale.ENGLISH).format(calendar.getTime()));
                }
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24Hour).show();
    }

    /** Date first, then time; the listener gets "date time" in the two formats. */
    public void showDateTimePicker(final DateTimePickerListener listener, final String dateFormat, final String timeFormat,
                                   long minDate, long maxDate, long selected) {
        if (context == null) {
            return;
        }
        final Calendar calendar = Calendar.getInstance();
        if (selected > 0) {
            calendar.setTimeInMillis(selected);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        if (listener != null) {
                            listener.onDateTimePicked(new SimpleDateFormat(dateFormat, Locale.ENGLISH).format(calendar.getTime())
                                    + " " + new SimpleDateFormat(timeFormat, Locale.ENGLISH).format(calendar.getTime()));
                        }
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (minDate > 0) {
            dialog.getDatePicker().setMinDate(minDate);
        }
        if (maxDate > 0) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }
        dialog.show();
    }
}

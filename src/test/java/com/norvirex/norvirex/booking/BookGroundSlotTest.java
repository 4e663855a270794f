/*
 * Books a ground slot through every screen of the flow, each activity built with Robolectric from
 * the intent the previous screen started: the services screen's grounds tab, the ground's date
 * ranges, the day slots, the booking form, the preview with its confirm dialog, the booked dialog
 * and the player's bookings list. An ApiRecorder installed at the start captures the bookSlot
 * request, whose JSON body is then checked field by field. The layout helper gives each
 * RecyclerView a fixed size so its visible rows get view holders; without a layout pass,
 * findViewHolderForAdapterPosition would return null.
 */
package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 44: a ground's slots for a date range are listed; booking the whole day goes through the booking form and preview to the server's confirmation, and the player's bookings follow, a pending one with its Cancel. */
@RunWith(DeviceRunner.class)
public class BookGroundSlotTest {

    @Test
    public void wholeDayIsBooked() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        // the services screen opened on its grounds tab lists the grounds near the player
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BookingActivity.class).putExtra("pos", 2);
        BookingActivity booking = Robolectric.buildActivity(BookingActivity.class, open).setup().get();
        TestApp.idle();
        RecyclerView grounds = booking.groundFragment.getView().findViewById(R.id.rvMatches);
        // Laid out before findViewHolderForAdapterPosition, which returns null for rows that were
        // never laid out.
        layout(grounds);
        View ground = grounds.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Gymkhana Ground", ((TextView) ground.findViewById(R.id.txt_name)).getText().toString());
        // The Book button, not the row, starts the ground's date ranges.
        Taps.tap(grounds, ground.findViewById(R.id.btnBook));

        // the ground's date ranges; the first one opens its slots
        Intent rangesIntent = TestApp.nextStartedActivity();
        GroundRangeListActivityKt ranges = Robolectric.buildActivity(GroundRangeListActivityKt.class, rangesIntent).setup().get();
        TestApp.idle();
        RecyclerView rangeList = ranges.findViewById(R.id.recycle_notification);
        layout(rangeList);
        // The first range's row opens its day-wise slots.
        Taps.tap(rangeList, rangeList.findViewHolderForAdapterPosition(0).itemView);
        Intent slotsIntent = TestApp.nextStartedActivity();
        RangeWiseSlotDetailsActivityKt slots = Robolectric.buildActivity(RangeWiseSlotDetailsActivityKt.class, slotsIntent).setup().get();
        TestApp.idle();

        RecyclerView days = slots.findViewById(R.id.rvDaySlots);
        layout(days);
        View day = days.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2026-12-20", ((TextView) day.findViewById(R.id.tvSlotDate)).getText().toString());
        // the next day is not open for booking: its slot, under the day's overlay, opens no booking
        View closed = days.findViewHolderForAdapterPosition(1).itemView;
        // On the closed day the overlay is shown and its Book all day is hidden.
        assertTrue(closed.findViewById(R.id.lnrAllDayBookedOverlay).isShown());
        assertFalse("a day not open for booking offers its Book slot", closed.findViewById(R.id.tvBookAllDay).isShown());
        RecyclerView closedSlots = closed.findViewById(R.id.rvBookingAmount);
        // A tap on the closed day's first slot must start nothing.
        Taps.tap(days, closedSlots.getChildAt(0).findViewById(R.id.lnrMain));
        TestApp.idle();
        assertNull("a closed day opened the booking", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Book all day on the open day starts the booking form.
        Taps.tap(days, day.findViewById(R.id.tvBookAllDay));

        Intent formIntent = TestApp.nextStartedActivity();
        assertEquals(BookSlotActivityMainKt.class.getName(), formIntent.getComponent().getClassName());
        BookSlotActivityMainKt form = Robolectric.buildActivity(BookSlotActivityMainKt.class, formIntent).setup().get();
        TestApp.idle();
        ((TextView) form.findViewById(R.id.edtNameOfTeam)).setText("Royal Strikers");
        // Only the team name is typed before Done, which starts the preview.
        form.findViewById(R.id.btnDone).performClick();

        Intent previewIntent = TestApp.nextStartedActivity();
        assertEquals(BookGroundPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        BookGroundPreviewActivity preview = Robolectric.buildActivity(BookGroundPreviewActivity.class, previewIntent).setup().get();
        // Done on the preview shows a confirm dialog first; only that dialog's action button sends
        // the booking.
        preview.findViewById(R.id.btnDone).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("the booking was not confirmed first", confirm);
        confirm.findViewById(R.id.btnAction).performClick();
        TestApp.idle();

        // The bookSlot body is the third entry of the last recorded call, a JsonObject.
        JsonObject sent = (JsonObject) api.last("bookSlot")[2];
        // The ground and slot configuration ids are those of the served data.
        assertEquals(77, sent.get("ground_id").getAsInt());
        assertEquals(31, sent.get("slot_config_id").getAsInt());
        assertEquals("4400", sent.get("slot_price").getAsString());     // both slots of the day
        assertEquals("Royal Strikers", sent.get("team_name").getAsString());
        assertEquals("Test Player", sent.get("contact_name").getAsString());

        // After the answer, the latest dialog is the booked message, whose action opens the
        // player's bookings.
        Dialog booked = ShadowDialog.getLatestDialog();
        booked.findViewById(R.id.btnAction).performClick();
        Intent bookings = TestApp.nextStartedActivity();
        assertEquals(ViewGroundBookingActivity.class.getName(), bookings.getComponent().getClassName());

        // the player's bookings: the pending request shows its Cancel (it had no text), the confirmed one none
        ViewGroundBookingActivity mine = Robolectric.buildActivity(ViewGroundBookingActivity.class, bookings).setup().get();
        TestApp.idle();
        RecyclerView requests = mine.findViewById(R.id.recycleChanges);
        layout(requests);
        // In the served list row 0 is the pending request and row 1 the confirmed booking.
        TextView cancel = requests.getChildAt(0).findViewById(R.id.tvCancel);
        assertTrue(cancel.isShown());
        assertEquals("Cancel", cancel.getText().toString());
        assertFalse(requests.getChildAt(1).findViewById(R.id.tvCancel).isShown());
    }

    /**
     * Measures at exactly 1080 by 1920 and lays out at the origin so the list creates and binds
     * views for the rows that fit; it has to follow the data's arrival, since an empty list binds
     * nothing.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}

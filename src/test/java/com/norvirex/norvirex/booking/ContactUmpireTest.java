package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 45: the umpires page of the cricket services lists the served umpires; contacting one logs the contact and dials the umpire's number. */
@RunWith(DeviceRunner.class)
public class ContactUmpireTest {

    @Test
    public void umpireIsListedAndCalled() throws Exception {
        TestApp.signIn();
        // the cricket services landing: BookingFragmentHome's grid of service types; Umpires opens their list
        EcosystemListingActivityKt landing = Robolectric.buildActivity(EcosystemListingActivityKt.class).setup().get();
        TestApp.idle();
        RecyclerView types = ((BookingFragmentHome) landing.getSupportFragmentManager().findFragmentById(R.id.container)).recycleTop;
        layout(types);
        Taps.tap(types, types.findViewHolderForAdapterPosition(1).itemView);
        Intent open = TestApp.nextStartedActivity();
        assertEquals("UMPIRE", open.getStringExtra("ecosystemType"));
        EcosystemListingActivityKt services = Robolectric.buildActivity(EcosystemListingActivityKt.class, open).setup().get();
        TestApp.idle();
        TestApp.idle();

        BookingFragmentHome home = (BookingFragmentHome) services.getSupportFragmentManager().findFragmentById(R.id.container);
        BookUmpireFragment umpires = (BookUmpireFragment) home.getChildFragmentManager().findFragmentById(R.id.container);
        RecyclerView list = umpires.getView().findViewById(R.id.rvMatches);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        layout(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Anil Umpire", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());

        Taps.tap(list, row.findViewById(R.id.btn_contact));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the call was not confirmed first", confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent dial = TestApp.nextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000005", dial.getDataString());
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}

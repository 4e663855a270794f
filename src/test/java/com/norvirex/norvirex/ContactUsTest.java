/*
 * Signs a player in and opens the contact form from the feed's contact card. It checks the name
 * and number the form fills in, then types a comment and sends it. It expects the comment to be
 * cleared and the server's thanks to be shown.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvirex.norvirex.newsfeed.FeedCards;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 60: the feed's contact card opens the contact form, which comes prefilled with the player's name and number, and a sent message is confirmed by the server. */
@RunWith(DeviceRunner.class)
public class ContactUsTest {

    @Test
    public void prefilledContactMessageIsSent() throws Exception {
        TestApp.signIn();
        Intent open = FeedCards.tapButton("CONTACT_US");
        ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class, open).setup().get();
        TestApp.idle();

        assertEquals("Test Player", ((TextView) screen.findViewById(R.id.edt_name)).getText().toString());
        assertEquals("9876543210", ((TextView) screen.findViewById(R.id.edt_mobile)).getText().toString());
        ((TextView) screen.findViewById(R.id.edt_comment)).setText("I want to hire a scorer for Sunday");
        // The typed comment has eight words, counted against a limit of 200.
        assertEquals("8/200 (words)", ((TextView) screen.findViewById(R.id.txt_count)).getText().toString());

        screen.findViewById(R.id.btn_send).performClick();
        // Idled a second time, giving the looper more time after the send's reply has been
        // handled.
        TestApp.idle();
        TestApp.idle();

        // An empty comment field shows the form has finished handling the send.
        assertEquals("", ((TextView) screen.findViewById(R.id.edt_comment)).getText().toString());
        assertTrue("the server's confirmation is not shown",
                Taps.shows(screen.getWindow().getDecorView(), "Thanks for writing to us, our team will call you shortly."));
    }
}

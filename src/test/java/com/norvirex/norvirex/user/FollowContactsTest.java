/*
 * Checks the connections screen's two tabs against the served data: the follow tab lists players
 * who are on the app and the invite tab lists the phone's contacts. It also checks the text shared
 * from the invite page. Fragments are found by type among the activity's fragments, and their
 * lists are read both from the adapter data and from the laid-out rows, with taps sent through
 * Taps.tap inside the list. The follow test reads the request ApiRecorder captured, while the
 * invite tests read the intents the taps start, unwrapping the chooser where there is one.
 */
package com.norvirex.norvirex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.tournament.InviteFriendsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 6: find friends lists the player's contacts on the app, and tapping follow follows one of them; the Invite tab lists the phone's contacts and invites one. */
@RunWith(DeviceRunner.class)
public class FollowContactsTest {

    @Test
    public void contactsAreListedAndOneIsFollowed() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        ConnectionsActivityKt connections = Robolectric.buildActivity(ConnectionsActivityKt.class).setup().get();
        TestApp.idle();
        TestApp.idle();

        // Found by type rather than by position; if the fragment is absent it stays null and the
        // test fails at the list lookup.
        ContactsFollowFragmentKt follow = null;
        for (Fragment f : connections.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactsFollowFragmentKt) follow = (ContactsFollowFragmentKt) f;
        }
        RecyclerView list = follow.requireView().findViewById(R.id.recycle_news);
        // The list's adapter is a BaseQuickAdapter, so its data are the Player objects themselves,
        // and this same object is checked again after the tap.
        Player kiran = (Player) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        assertEquals("Kiran Reddy", kiran.getName());
        assertEquals(0, kiran.getIsFollow());
        android.view.View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Kiran Reddy", ((TextView) row.findViewById(R.id.tvPlayerName)).getText().toString());

        Taps.tap(list, row.findViewById(R.id.btnFollow));
        TestApp.idle();
        // The follow request serialises to exactly one field, the player id as a string.
        assertEquals("{\"playerId\":\"201\"}", new Gson().toJson(api.last("followPlayer")[2]));
        // The player object held since before the tap now reads followed, so the fragment updates
        // the listed object itself.
        assertEquals(1, kiran.getIsFollow());
    }

    @Test
    public void phoneContactIsInvited() throws Exception {
        TestApp.signIn();
        // DeviceRunner adds this contact to the device's address book before the screen reads it.
        DeviceRunner.Device.contact("Anil Kumar", "9876500002");     // in the phone's address book
        ConnectionsActivityKt connections = Robolectric.buildActivity(ConnectionsActivityKt.class).setup().get();
        TestApp.idle();
        ((TabLayout) connections.findViewById(R.id.tabLayout)).getTabAt(1).select();
        TestApp.idle();

        ContactsToInviteFragmentKt invite = null;
        for (Fragment f : connections.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactsToInviteFragmentKt) invite = (ContactsToInviteFragmentKt) f;
        }
        RecyclerView list = invite.requireView().findViewById(R.id.recyclerView);
        android.view.View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Anil Kumar", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        // A tap anywhere on the row starts the invite.
        Taps.tap(list, row);
        // the invite is a message to that contact's number (a share sheet left the number out)
        Intent sms = TestApp.nextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The smsto URI carries the contact's number, so the message opens already addressed to
        // that contact.
        assertEquals("smsto:9876500002", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("Hi Anil Kumar"));
    }

    /** The invite page's text ends with the app's store link (it ended with the word "URL"). */
    @Test
    public void inviteTextEndsWithTheStoreLink() throws Exception {
        TestApp.signIn();
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        TestApp.idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        invite.findViewById(R.id.imgWhatsApp).performClick();
        // This share goes through a chooser, so the app's text is found in the wrapped
        // EXTRA_INTENT.
        Intent share = ((Intent) TestApp.nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
        // The text itself is the failure message, so a mismatch shows exactly what was sent.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith(" https://play.google.com/store/apps/details?id=" + invite.getPackageName()));
    }
}

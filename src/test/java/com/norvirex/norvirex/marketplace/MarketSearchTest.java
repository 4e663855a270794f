package com.norvirex.norvirex.marketplace;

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
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.chat.ChatActivity;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 48: the home's market page lists the server's posts, and a post's chat button, after the one-time note, opens a chat with the seller. */
@RunWith(RobolectricTestRunner.class)
public class MarketSearchTest {

    @Test
    public void marketPageListsPostsAndChatContactsSeller() throws Exception {
        TestApp.signIn();
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        TestApp.idle();
        home.findViewById(R.id.nav_home_market).performClick();
        TestApp.idle();
        TestApp.idle();

        MarketPlaceFragmentKt market = (MarketPlaceFragmentKt) home.pageFragment(NewsFeedActivity.PAGE_MARKET);
        RecyclerView list = market.getView().findViewById(R.id.rvDashboard);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("English willow bat, hardly used", ((TextView) row.findViewById(R.id.tvCardTitle)).getText().toString());

        Taps.tap(list, row.findViewById(R.id.layAction));
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the contact note was not shown first", note);
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent chat = TestApp.nextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(303, chat.getIntExtra("playerId", 0));
        assertEquals("market_post_list", chat.getStringExtra("isFromSource"));
    }
}

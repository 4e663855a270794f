package com.norvirex.norvirex.marketplace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.chat.ChatActivity;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 48: the market page's search opens the market's own search, which lists the server's posts for the typed words, and a post's chat button opens a chat with the seller. */
@RunWith(DeviceRunner.class)
public class MarketSearchTest {

    @Test
    public void marketSearchFindsPostsAndChatContactsSeller() throws Exception {
        TestApp.signIn();
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        TestApp.idle();
        home.findViewById(R.id.nav_home_market).performClick();
        TestApp.idle();
        shadowOf(home).clickMenuItem(R.id.action_search);
        Intent open = TestApp.nextStartedActivity();
        assertEquals(ActivityMarketSearchKt.class.getName(), open.getComponent().getClassName());

        ActivityMarketSearchKt search = Robolectric.buildActivity(ActivityMarketSearchKt.class, open).setup().get();
        TestApp.idle();
        EditText box = search.findViewById(R.id.edt_tool_search);
        box.setText("willow bat");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.rvDashboard);
        for (int i = 0; i < 30 && list.getAdapter() == null; i++) {
            Thread.sleep(100);
            TestApp.idle();
        }
        TestApp.idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("English willow bat, hardly used", ((TextView) row.findViewById(R.id.tvCardTitle)).getText().toString());

        Taps.tap(list, row.findViewById(R.id.layAction));
        Intent chat = TestApp.nextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(303, chat.getIntExtra("playerId", 0));
        assertEquals("search", chat.getStringExtra("isFromSource"));
    }
}

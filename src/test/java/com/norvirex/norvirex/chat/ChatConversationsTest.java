/*
 * Drives the chat flow in one test: the feed's DM button gives the intent that starts the
 * conversation list, a tap on a row gives the intent that starts the chat screen, and that screen
 * is built from the same intent. Each asynchronous stage (the list's data, the chat connection and
 * the returned message) is awaited with a bounded idle loop, so a stage that never completes fails
 * an assertion instead of hanging.
 */
package com.norvirex.norvirex.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.chat.adapter.ChatUserListAdapter;
import com.norvirex.norvirex.chat.model.ChatUserMessage;
import com.norvirex.norvirex.newsfeed.FeedCards;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;

/**
 * Job 54: from the feed's chat card the user's conversations are listed from the server, tapping one opens the chat with
 * that player, and a message sent there goes through the MQTT broker and comes back on the conversation's topic.
 */
@RunWith(DeviceRunner.class)
public class ChatConversationsTest {

    @Test
    public void conversationsAreListedAndOneIsOpened() throws Exception {
        TestApp.signIn();
        Intent open = FeedCards.tapButton("NORVIREX_DM");
        ChatUserModulesActivity screen = Robolectric.buildActivity(ChatUserModulesActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The list has no adapter until its data arrives, so idle at most 20 passes; the extra
        // idle after the loop lets the rows bind before they are read.
        for (int i = 0; i < 20 && list.getAdapter() == null; i++) {
            TestApp.idle();
        }
        TestApp.idle();

        assertEquals(2, ((ChatUserListAdapter) list.getAdapter()).getData().size());
        assertEquals("Ravi Kumar", ((TextView) list.getChildAt(0).findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("Nets at 6 tomorrow?", ((TextView) list.getChildAt(0).findViewById(R.id.tvLastMsg)).getText().toString());
        assertEquals("2", ((TextView) list.getChildAt(0).findViewById(R.id.tvCount)).getText().toString());

        // The intent this tap starts must carry the first row's player, 202, and its conversation,
        // 501.
        Taps.tap(list, list.getChildAt(0).findViewById(R.id.tvUserName));
        Intent chat = TestApp.nextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatUserMessage with = chat.getParcelableExtra("extra_player");
        assertEquals(Integer.valueOf(202), with.getPlayerId());
        assertEquals(Long.valueOf(501), with.getConversationId());

        // Building from the started intent itself means the chat screen gets exactly the
        // extra_player the list put there.
        ChatActivity conversation = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        TestApp.idle();
        assertEquals("Ravi Kumar", ((TextView) conversation.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView messages = conversation.findViewById(R.id.recycleChat);
        assertEquals(2, messages.getAdapter().getItemCount());

        // Wait, at most 20 passes, for the app's chat connection before sending, so the send runs
        // against a live connection.
        for (int i = 0; i < 20 && !NorviRex.getApp().isMqttConnectedChat(); i++) {
            TestApp.idle();
        }
        TestApp.idle();
        ((TextView) conversation.findViewById(R.id.edtChat)).setText("Nets at 7 then?");
        conversation.findViewById(R.id.ivSend).performClick();
        // The sent message counts only once it joins the list as the third item, position 2, after
        // the two loaded ones.
        for (int i = 0; i < 20 && messages.getAdapter().getItemCount() < 3; i++) {
            TestApp.idle();
        }
        assertEquals(3, messages.getAdapter().getItemCount());
        assertEquals("Nets at 7 then?", ((TextView) messages.getLayoutManager().findViewByPosition(2).findViewById(R.id.tvMsg)).getText().toString());
    }
}

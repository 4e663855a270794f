package com.norvirex.norvirex.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.chat.adapter.ChatUserListAdapter;
import com.norvirex.norvirex.chat.model.ChatUserMessage;
import com.norvirex.norvirex.newsfeed.FeedCards;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 54: from the feed's chat card the user's conversations are listed from the server, and tapping one opens the chat with that player. */
@RunWith(DeviceRunner.class)
public class ChatConversationsTest {

    @Test
    public void conversationsAreListedAndOneIsOpened() throws Exception {
        TestApp.signIn();
        // the live chat channel (MQTT service) has no broker here: the list comes from the server
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class));
        Intent open = FeedCards.tapButton("NORVIREX_DM");
        ChatUserModulesActivity screen = Robolectric.buildActivity(ChatUserModulesActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        for (int i = 0; i < 20 && list.getAdapter() == null; i++) {
            TestApp.idle();
        }
        TestApp.idle();

        assertEquals(2, ((ChatUserListAdapter) list.getAdapter()).getData().size());
        assertEquals("Ravi Kumar", ((TextView) list.getChildAt(0).findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("Nets at 6 tomorrow?", ((TextView) list.getChildAt(0).findViewById(R.id.tvLastMsg)).getText().toString());
        assertEquals("2", ((TextView) list.getChildAt(0).findViewById(R.id.tvCount)).getText().toString());

        Taps.tap(list, list.getChildAt(0).findViewById(R.id.tvUserName));
        Intent chat = TestApp.nextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatUserMessage with = chat.getParcelableExtra("extra_player");
        assertEquals(Integer.valueOf(202), with.getPlayerId());
        assertEquals(Long.valueOf(501), with.getConversationId());

        ChatActivity conversation = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        TestApp.idle();
        assertEquals("Ravi Kumar", ((TextView) conversation.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(2, ((RecyclerView) conversation.findViewById(R.id.recycleChat)).getAdapter().getItemCount());
    }
}

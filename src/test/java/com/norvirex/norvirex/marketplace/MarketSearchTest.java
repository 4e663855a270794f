package com.norvirex.norvirex.marketplace;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 48: a marketplace search lists the server's matching posts, and the post's chat button opens a chat with the seller. */
@RunWith(RobolectricTestRunner.class)
public class MarketSearchTest {

    @Test
    public void searchListsPostsAndChatContactsSeller() throws Exception {
        TestApp.signIn();
        ActivityMarketSearchKt search = Robolectric.buildActivity(ActivityMarketSearchKt.class).setup().get();
        EditText query = search.findViewById(R.id.edt_tool_search);
        query.setText("bat");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Thread.sleep(1500);
        TestApp.idle();
        TestApp.idle();

        RecyclerView list = search.findViewById(R.id.rvDashboard);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("English willow bat, hardly used", ((TextView) row.findViewById(R.id.tvCardTitle)).getText().toString());

        tap(list, row.findViewById(R.id.layAction));
        Intent chat = TestApp.nextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(303, chat.getIntExtra("playerId", 0));
        assertEquals("search", chat.getStringExtra("isFromSource"));
    }

    /** A finger tap on a row's child, as the list's touch listener sees it (raw = screen position). */
    private static void tap(RecyclerView list, View child) {
        int[] at = new int[2];
        int[] origin = new int[2];
        child.getLocationOnScreen(at);
        list.getLocationOnScreen(origin);
        float x = at[0] + child.getWidth() / 2f;
        float y = at[1] + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now + (action == MotionEvent.ACTION_UP ? 50 : 0), action, x, y, 0);
            event.offsetLocation(-origin[0], -origin[1]);
            list.dispatchTouchEvent(event);
        }
    }
}

package com.norvirex.norvirex.lookingfor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.chat.ChatActivity;
import com.norvirex.norvirex.home.ExploreHomeActivityKt;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Job 49: the 'looking for' feed shows the served requests, a row's Share shares it, and contacting a poster (through the details dialog of a post with a comment) opens a chat with them; a new post asks for its type first. */
@RunWith(DeviceRunner.class)
public class LookingForFeedTest {

    @Test
    public void feedShowsRequestsAndContactOpensChat() throws Exception {
        TestApp.signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ExploreHomeActivityKt.class)
                .putExtra("Content Type", ExploreHomeActivityKt.ContentType.LOOKING);
        ExploreHomeActivityKt explore = Robolectric.buildActivity(ExploreHomeActivityKt.class, open).setup().get();
        TestApp.idle();

        RecyclerView list = explore.findViewById(R.id.rvDashboard);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Looking for a team to play this weekend",
                ((TextView) row.itemView.findViewById(R.id.tvMsg)).getText().toString());

        // the row's Share shares the post, and opens no details dialog
        Taps.tap(list, row.itemView.findViewById(R.id.ivShare));
        TestApp.idle();
        assertEquals(Intent.ACTION_CHOOSER, TestApp.nextStartedActivity().getAction());
        assertNull("Share opened the details dialog", ShadowDialog.getLatestDialog());

        Taps.tap(list, row.itemView.findViewById(R.id.foregroundView));
        TestApp.idle();
        // the poster's comment shows in the details dialog first (it crashed on inflating), and its Contact opens the chat
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(Taps.shows(details.getWindow().getDecorView(), "Bring your own kit"));
        details.findViewById(R.id.btnContact).performClick();
        Intent chat = TestApp.nextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(202, chat.getIntExtra("playerId", 0));
        assertEquals("looking_for", chat.getStringExtra("isFromSource"));

        // a new post: Done before a post type is chosen asks for one, and the form stays open
        explore.findViewById(R.id.layPostOptions).performClick();
        LookingForPostActivity post = Robolectric.buildActivity(LookingForPostActivity.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        post.findViewById(R.id.btnDone).performClick();
        assertFalse(post.isFinishing());
    }

    /** My posts left (home pressed) while its first page loads, then opened again: the posts show, the load is made again. */
    @Test
    public void myPostsLeftWhileLoadingShowOnReturn() throws Exception {
        TestApp.signIn();
        ActivityController<MyLookingForPostListActivityKt> myPosts =
                Robolectric.buildActivity(MyLookingForPostListActivityKt.class).create().start().resume();
        myPosts.pause().stop();
        TestApp.idle();
        myPosts.restart().start().resume();
        TestApp.idle();

        RecyclerView list = myPosts.get().findViewById(R.id.rvQuizPoll);
        assertTrue("the list stayed empty", list.getAdapter() instanceof BaseQuickAdapter);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        assertEquals(View.GONE, myPosts.get().findViewById(R.id.tvQuizPollEmpty).getVisibility());
    }

    /** A match post's relevant list: back offers to arrange a match, and its Yes opens match arranging for a result, under the code whose answer refreshes the list (it was started without one). */
    @Test
    public void arrangeMatchFromTheBackNudgeAnswersTheList() throws Exception {
        TestApp.signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RelevantLookingForPostListActivityKt.class)
                .putExtra("extra_post_type", "match").putExtra("city_id", "1").putExtra("extra_ground_id", "");
        RelevantLookingForPostListActivityKt relevant = Robolectric.buildActivity(RelevantLookingForPostListActivityKt.class, open).setup().get();
        TestApp.idle();
        relevant.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        ShadowActivity.IntentForResult arrange = shadowOf(relevant).getNextStartedActivityForResult();
        assertEquals(ArrangeMatchActivityKt.class.getName(), arrange.intent.getComponent().getClassName());
        assertEquals(3, arrange.requestCode);     // the code the list's onActivityResult answers
        assertFalse(relevant.isFinishing());
    }
}

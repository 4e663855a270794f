/*
 * Opens the comment screen for feed post "55" under Robolectric. The first test checks the two
 * loaded comments, posts a new one and likes the first, reading the recorded requests and the
 * adapter's data. The second test posts a comment, then opens the menu for another player's
 * comment and for the new one, and reads the titles of the popup menu shown last. shownMenuItems
 * finds that popup's list through listIn, a depth-first search of its content view.
 */
package com.norvirex.norvirex.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.android.util.AppConstants;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.model.NewsfeedComment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 9: a feed post's comments load, the player posts a comment and likes another player's comment. */
@RunWith(DeviceRunner.class)
public class FeedCommentReactTest {

    @Test
    public void commentIsPostedAndCommentIsLiked() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        // The post id is passed as the string "55" and comes back as newsfeed_id in the comment
        // request.
        Intent intent = new Intent().putExtra("position", 3).putExtra("extra_post_feed_id", "55")
                .putExtra(AppConstants.EXTRA_HIDE_KEYBOARD, true);
        NewsFeedCommentActivity screen = Robolectric.buildActivity(NewsFeedCommentActivity.class, intent).setup().get();
        TestApp.idle();

        RecyclerView list = screen.findViewById(R.id.recycle_notification);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ravi Kumar", ((TextView) list.getChildAt(0).findViewById(R.id.tvUserName)).getText().toString());

        ((TextView) screen.findViewById(R.id.edtChat)).setText("Well played team");
        screen.findViewById(R.id.ivSend).performClick();
        TestApp.idle();
        JsonObject sent = (JsonObject) api.last("addCommentOnNewsfeed")[2];
        assertEquals("55", sent.get("newsfeed_id").getAsString());
        assertEquals("Well played team", sent.get("comment").getAsString());
        // The posted comment is appended, so the list grows from 2 to 3 and the new id "c3" sits
        // at index 2.
        assertEquals(3, screen.commentAdapter.getData().size());
        assertEquals("c3", screen.commentAdapter.getData().get(2).getId());
        // The input box is emptied after the comment is posted.
        assertEquals("", ((TextView) screen.findViewById(R.id.edtChat)).getText().toString());

        // The tap goes through the window's decor view onto the first row's like label.
        Taps.tap(screen.getWindow().getDecorView(), list.getChildAt(0).findViewById(R.id.tvLike));
        TestApp.idle();
        // The like request carries the comment id "c1" as its third argument and the reaction
        // "like" as its fourth.
        assertEquals("c1", api.last("setNewsFeedCommentLike")[2]);
        assertEquals("like", api.last("setNewsFeedCommentLike")[3]);
        NewsfeedComment liked = screen.commentAdapter.getData().get(0);
        // The liked comment is updated in the adapter's data: marked as liked, with a total of 3
        // reactions.
        assertEquals(1, liked.getIsLike());
        assertEquals(3, liked.getTotalReaction());
    }

    /** The comment menu offers Delete on my own comment and Report on another player's (it listed 13 items, Delete on all). */
    @Test
    public void onlyMyOwnCommentOffersDelete() throws Exception {
        TestApp.signIn();
        Intent intent = new Intent().putExtra("position", 3).putExtra("extra_post_feed_id", "55")
                .putExtra(AppConstants.EXTRA_HIDE_KEYBOARD, true);
        NewsFeedCommentActivity screen = Robolectric.buildActivity(NewsFeedCommentActivity.class, intent).setup().get();
        TestApp.idle();
        ((TextView) screen.findViewById(R.id.edtChat)).setText("Well played team");
        // The comment is posted first so that row 2 is the signed-in player's own comment.
        screen.findViewById(R.id.ivSend).performClick();
        TestApp.idle();
        RecyclerView list = screen.findViewById(R.id.recycle_notification);

        // the menu of a comment, as its row's menu icon opens it
        screen.showCommentMenu(list.getChildAt(0).findViewById(R.id.imgMenu), screen.commentAdapter.getData().get(0), -1, 0);
        TestApp.idle();
        assertEquals("[Report]", shownMenuItems());
        // Row 2 is the comment just posted, so only Delete is offered.
        screen.showCommentMenu(list.getChildAt(2).findViewById(R.id.imgMenu), screen.commentAdapter.getData().get(2), -1, 2);
        TestApp.idle();
        assertEquals("[Delete]", shownMenuItems());
    }

    /** The items of the popup menu shown last, as its list shows them. */
    private static String shownMenuItems() {
        // The menu sits in the latest popup window shown in the application; its ListView is
        // searched for because it may be nested inside the content view.
        ListView items = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Each adapter item is a MenuItem whose title is collected, so the result reads like
            // "[Report]".
            shown.add(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString());
        }
        return shown.toString();
    }

    /**
     * Returns the view itself if it is a ListView, else the first ListView found depth-first among
     * its children, else null; a view that is not a ViewGroup skips the loop and gives null.
     */
    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}

package com.norvirex.norvirex.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.model.StoryHome;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.newsfeed.NewsFeedAdapter;
import com.norvirex.norvirex.newsfeed.NewsFeedFragment;
import com.norvirex.norvirex.user.UserProfileActivityKt;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 11: a story tapped in the feed's stories row plays its card from the server and comes back marked viewed, and the feed keeps its rows once; a saved story opens from my profile. */
@RunWith(DeviceRunner.class)
public class StoryViewTest {

    @Test
    public void storyShowsItsCardAndIsMarkedViewed() throws Exception {
        TestApp.signIn();
        // the first visit: the stories row heads the feed, whether the stories or the feed's first page came back first
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        TestApp.idle();
        NewsFeedFragment feed = (NewsFeedFragment) home.pageFragment(0);
        RecyclerView list = feed.getView().findViewById(R.id.rvDashboard);
        NewsFeedAdapter adapter = (NewsFeedAdapter) list.getAdapter();
        assertEquals(38, adapter.getData().get(0).getItemType());
        RecyclerView stories = list.getLayoutManager().findViewByPosition(adapter.getHeaderLayoutCount()).findViewById(R.id.dataViewer);
        Taps.tap(stories, stories.getChildAt(0));
        Intent intent = TestApp.nextStartedActivity();
        assertEquals(StoryDetailActivityKt.class.getName(), intent.getComponent().getClassName());

        StoryDetailActivityKt screen = Robolectric.buildActivity(StoryDetailActivityKt.class, intent).setup().get();
        TestApp.idle();
        TestApp.idle();

        TextView title = screen.findViewById(R.id.tvNewsTitle);
        assertEquals("City XI win the T20 final", title.getText().toString());
        assertEquals("#CityXI", ((TextView) screen.findViewById(R.id.tvHasTag)).getText().toString());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        ArrayList<StoryHome> back = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("extra_story");
        assertEquals(1, back.get(0).isViewed());

        // back on the feed the stories are reloaded; the feed keeps its rows once
        int rows = adapter.getData().size();
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        TestApp.idle();
        assertEquals(rows, adapter.getData().size());
        assertEquals(38, adapter.getData().get(0).getItemType());
    }

    /** A story saved to my profile opens in the story screen with its card. */
    @Test
    public void savedStoryOpensFromMyProfile() throws Exception {
        TestApp.signIn();
        UserProfileActivityKt profile = Robolectric.buildActivity(UserProfileActivityKt.class).setup().get();
        TestApp.idle();
        RecyclerView saved = profile.findViewById(R.id.rvSavedStories);
        Taps.tap(saved, saved.getChildAt(1));     // after the year story (its recap, job 12)
        Intent intent = TestApp.nextStartedActivity();
        assertEquals(StoryDetailActivityKt.class.getName(), intent.getComponent().getClassName());
        StoryDetailActivityKt screen = Robolectric.buildActivity(StoryDetailActivityKt.class, intent).setup().get();
        TestApp.idle();
        TestApp.idle();
        assertEquals("Andhra squad announced for the Ranji season", ((TextView) screen.findViewById(R.id.tvNewsTitle)).getText().toString());
    }

    /** A saved news story's share opens the share sheet on this Android 15 phone without asking for storage, which Android 13 and newer never grant (the share asked, was refused and shared nothing). */
    @Test
    public void savedStoryIsSharedWithoutAskingForStorage() throws Exception {
        TestApp.signIn();
        UserProfileActivityKt profile = Robolectric.buildActivity(UserProfileActivityKt.class).setup().get();
        TestApp.idle();
        RecyclerView saved = profile.findViewById(R.id.rvSavedStories);
        Taps.tap(saved, saved.getChildAt(1));     // the news story
        StoryDetailActivityKt screen = Robolectric.buildActivity(StoryDetailActivityKt.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        TestApp.idle();
        screen.findViewById(R.id.ivShare).performClick();
        Intent sent = TestApp.nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Read the story"));
    }

    /** A saved match story plays its cards; its best performances list the batters and bowlers under their column heads. */
    @Test
    public void savedMatchStoryShowsBestPerformances() throws Exception {
        TestApp.signIn();
        UserProfileActivityKt profile = Robolectric.buildActivity(UserProfileActivityKt.class).setup().get();
        TestApp.idle();
        RecyclerView saved = profile.findViewById(R.id.rvSavedStories);
        Taps.tap(saved, saved.getLayoutManager().findViewByPosition(2));     // the match story
        Intent intent = TestApp.nextStartedActivity();
        StoryDetailActivityKt screen = Robolectric.buildActivity(StoryDetailActivityKt.class, intent).setup().get();
        LinearLayout batters = null;
        for (int i = 0; i < 50 && batters == null; i++) {    // the story's answer comes, its first page and the next are laid out
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            batters = screen.findViewById(R.id.layBestBatsman);
        }
        assertEquals(3, batters.getChildCount());    // the column heads, then the two batters
        assertEquals("Test Player*", ((TextView) batters.getChildAt(1).findViewById(R.id.txtName)).getText().toString());
        LinearLayout bowlers = screen.findViewById(R.id.layBestBowler);
        assertEquals("Suresh Kumar", ((TextView) bowlers.getChildAt(1).findViewById(R.id.txtName)).getText().toString());
    }

    /** A saved last-week story is shared as a picture of its card (the card was empty, 0 high, and the share went out with no picture). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)     // bitmaps drawn as on a device
    public void lastWeekStoryIsSharedAsAPicture() throws Exception {
        assertSharedAsAPicture(6, StoryLastWeekPerformanceFragmentKt.class);
    }

    /** A saved century-of-the-day story is shared as a picture of its card (the card was empty, 0 high, and the share went out with no picture). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void centuryStoryIsSharedAsAPicture() throws Exception {
        assertSharedAsAPicture(7, StoryCenturyFiftyFiferOfTheDayFragmentKt.class);
    }

    private static void assertSharedAsAPicture(int row, Class<? extends Fragment> cardType) throws Exception {
        TestApp.signIn();
        UserProfileActivityKt profile = Robolectric.buildActivity(UserProfileActivityKt.class).setup().get();
        TestApp.idle();
        RecyclerView saved = profile.findViewById(R.id.rvSavedStories);
        saved.scrollToPosition(row);
        TestApp.idle();
        Taps.tap(saved, saved.getLayoutManager().findViewByPosition(row));
        StoryDetailActivityKt screen = Robolectric.buildActivity(StoryDetailActivityKt.class, TestApp.nextStartedActivity()).setup().get();
        Fragment card = null;
        for (int i = 0; i < 50 && card == null; i++) {    // the story's answer comes and its card is laid out
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            for (Fragment story : screen.getSupportFragmentManager().getFragments()) {
                for (Fragment page : story.getChildFragmentManager().getFragments()) {
                    if (cardType.isInstance(page) && page.getView() != null && page.getView().getHeight() > 0) {
                        card = page;
                    }
                }
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        card.requireView().findViewById(R.id.ivShare).performClick();
        TestApp.idle();
        Intent sent = TestApp.nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri picture = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull("no picture shared", picture);
        assertNotEquals(-1, screen.getContentResolver().openInputStream(picture).read());   // not an empty file
    }
}

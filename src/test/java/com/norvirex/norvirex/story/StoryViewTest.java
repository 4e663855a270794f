package com.norvirex.norvirex.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.model.StoryHome;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: a news story tapped in the feed's stories row plays its card from the server and comes back marked viewed. */
@RunWith(RobolectricTestRunner.class)
public class StoryViewTest {

    @Test
    public void newsStoryShowsItsCardAndIsMarkedViewed() throws Exception {
        TestApp.signIn();
        StoryHome news = new StoryHome();
        news.setId("s71");
        news.setType("News");
        news.setTypeCode(1);
        news.setTypeId(71);
        ArrayList<StoryHome> stories = new ArrayList<>();
        stories.add(news);
        Intent intent = new Intent().putExtra("extra_story", stories);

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
    }
}

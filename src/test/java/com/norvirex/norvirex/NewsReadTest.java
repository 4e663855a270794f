package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: the cricket news list shows the server's stories and a tapped story opens in full. */
@RunWith(DeviceRunner.class)
public class NewsReadTest {

    @Test
    public void newsListOpensStoryDetail() throws Exception {
        TestApp.signIn();
        // the player has already seen the news-card guide that would lie over the list
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication(), AppConstants.APP_PREF).putBoolean("key_news_card_help", true);
        NewsListingActivity listing = Robolectric.buildActivity(NewsListingActivity.class, new Intent().putExtra("cityId", 5))
                .setup().get();
        TestApp.idle();

        RecyclerView list = listing.findViewById(R.id.recycle_news);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.tvNewsTitle);
        assertEquals("City XI win the T20 final", title.getText().toString());

        Taps.tap(listing.getWindow().getDecorView(), title);
        Intent detail = TestApp.nextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(71, detail.getIntExtra("newsId", 0));

        NewsDetailActivity story = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
        TestApp.idle();
        assertEquals("City XI win the T20 final", ((TextView) story.findViewById(R.id.tvNewsTitle)).getText().toString());
        assertEquals(View.VISIBLE, story.findViewById(R.id.btnArticle).getVisibility());
        assertEquals("https://news.example/71", story.newsLink);
    }
}

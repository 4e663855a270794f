/*
 * Checks the news list and a story's detail screen against the server's two stories. Both tests
 * sign in, mark the news-card guide as seen, open the listing for city 5 and tap a title to get
 * the newsId from the started intent. The first follows story 71 to its detail screen and article
 * link. The second opens story 72, shares it and checks the escaped link in the share sheet's
 * text.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

        // The touch enters at the window's root and travels down the normal dispatch path,
        // reaching the row as a finger would.
        Taps.tap(listing.getWindow().getDecorView(), title);
        Intent detail = TestApp.nextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first row is story 71, and the detail screen is opened for that id.
        assertEquals(71, detail.getIntExtra("newsId", 0));

        NewsDetailActivity story = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
        TestApp.idle();
        assertEquals("City XI win the T20 final", ((TextView) story.findViewById(R.id.tvNewsTitle)).getText().toString());
        // This story has a link, so its article button is visible and newsLink holds that link.
        assertEquals(View.VISIBLE, story.findViewById(R.id.btnArticle).getVisibility());
        assertEquals("https://news.example/71", story.newsLink);
    }

    /** A story's link is shared with the reserved characters of its title escaped, so it opens that story. */
    @Test
    public void sharedLinkKeepsTheTitle() throws Exception {
        TestApp.signIn();
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication(), AppConstants.APP_PREF).putBoolean("key_news_card_help", true);
        NewsListingActivity listing = Robolectric.buildActivity(NewsListingActivity.class, new Intent().putExtra("cityId", 5))
                .setup().get();
        TestApp.idle();

        RecyclerView list = listing.findViewById(R.id.recycle_news);
        // The second row holds story 72, whose title has reserved characters.
        Taps.tap(listing.getWindow().getDecorView(), list.getChildAt(1).findViewById(R.id.tvNewsTitle));
        Intent detail = TestApp.nextStartedActivity();
        assertEquals(72, detail.getIntExtra("newsId", 0));

        NewsDetailActivity story = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
        TestApp.idle();
        // Storage permission is granted before the share tap, so sharing goes ahead without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(story).clickMenuItem(R.id.action_share);
        TestApp.idle();

        ShareBottomSheetFragment sheet = null;
        // The sheet is found by type among the story's fragments; if several match, the last one
        // is kept.
        for (Fragment fragment : story.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShareBottomSheetFragment) sheet = (ShareBottomSheetFragment) fragment;
        }
        assertNotNull("nothing was shared", sheet);
        String text = sheet.getArguments().getString("extra_share_text");
        // In the expected link the words are joined by hyphens, and the comma and question mark
        // appear escaped as %2C and %3F. The trailing space marks where the link ends in the text.
        assertTrue(text, text.contains("https://newsportal.example/cricket-news/72/International/Rain-washes-out-the-opener%2C-what-next%3F "));
    }
}

package com.norvirex.norvirex.yearlyinnings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ScreenCaptureShareFragment;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 12: the player's year-in-cricket recap plays one story per section of the server's answer and ends on the thank-you card. */
@RunWith(DeviceRunner.class)
public class YearlyInningsRecapTest {

    @Test
    public void recapPlaysBattingAndBowlingStoriesToTheEnd() throws Exception {
        TestApp.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);   // allowed before
        Intent intent = new Intent().putExtra("playerId", TestApp.USER_ID).putExtra("year", "2026");
        // the looper runs the story timers through while the screen is shown
        PlayerYearlyInningsActivityKt screen = Robolectric.buildActivity(PlayerYearlyInningsActivityKt.class, intent).setup().get();
        TestApp.idle();

        ViewPager pager = screen.findViewById(R.id.viewPagerStories);
        CommonPagerAdapter pages = (CommonPagerAdapter) pager.getAdapter();
        // intro, batting, bowling and awards: the answer has no badges, highlights or insights
        assertEquals(4, pages.getCount());
        assertEquals(3, pager.getCurrentItem());

        View batting = pages.getFragment(1).requireView();
        assertEquals("Batting", ((TextView) batting.findViewById(R.id.tvInningsTitle)).getText().toString());
        assertEquals("Runs", ((TextView) batting.findViewById(R.id.tvTotalRunsTitle)).getText().toString());
        View bowling = pages.getFragment(2).requireView();
        assertEquals("Bowling", ((TextView) bowling.findViewById(R.id.tvInningsTitle)).getText().toString());
        assertEquals("Wickets", ((TextView) bowling.findViewById(R.id.tvTotalRunsTitle)).getText().toString());
        View awards = pages.getFragment(3).requireView();
        assertEquals("Player of the Match", ((TextView) awards.findViewById(R.id.tvAwardName)).getText().toString());

        assertEquals(View.VISIBLE, screen.findViewById(R.id.rtlFinishContent).getVisibility());
        assertEquals("Thanks for a great 2026!", ((TextView) screen.findViewById(R.id.tvThankYouMessage)).getText().toString());

        // Share hands on the pages as drawn images
        screen.findViewById(R.id.btnShare).performClick();
        Intent share = TestApp.nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> images = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertNotEquals(-1, screen.getContentResolver().openInputStream(images.get(0)).read());   // not an empty file
    }

    /** On Android 13 and newer, where storage is never granted, Share hands on the pages without asking; after Start again, the pages drawn on the replay. */
    @Test
    public void shareWithoutStoragePermissionHandsOnTheReplayedPages() throws Exception {
        TestApp.signIn();
        Intent intent = new Intent().putExtra("playerId", TestApp.USER_ID).putExtra("year", "2026");
        PlayerYearlyInningsActivityKt screen = Robolectric.buildActivity(PlayerYearlyInningsActivityKt.class, intent).setup().get();
        TestApp.idle();
        screen.findViewById(R.id.btnShare).performClick();
        Intent first = TestApp.nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(3, first.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        screen.findViewById(R.id.tvStartAgain).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));    // the story plays again to its end

        View batting = ((CommonPagerAdapter) ((ViewPager) screen.findViewById(R.id.viewPagerStories)).getAdapter()).getFragment(1).requireView();
        assertEquals("Runs", ((TextView) batting.findViewById(R.id.tvTotalRunsTitle)).getText().toString());
        screen.findViewById(R.id.btnShare).performClick();
        Intent share = TestApp.nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(3, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());    // batting, bowling and awards
    }

    /** An answer with no story background still opens on the player's name. */
    @Test
    public void introWithoutBackgroundShowsThePlayersName() throws Exception {
        TestApp.signIn();
        Intent intent = new Intent().putExtra("playerId", TestApp.USER_ID).putExtra("year", "2026");
        PlayerYearlyInningsActivityKt screen = Robolectric.buildActivity(PlayerYearlyInningsActivityKt.class, intent).setup().get();
        TestApp.idle();

        View intro = ((CommonPagerAdapter) ((ViewPager) screen.findViewById(R.id.viewPagerStories)).getAdapter()).getFragment(0).requireView();
        assertEquals("Test Player's", ((TextView) intro.findViewById(R.id.tvName)).getText().toString());
    }

    /** A highlights section that lists no statistics shows its title and the recap plays on to the thank-you card. */
    @Test
    public void highlightsWithoutStatisticsPlayToTheEnd() throws Exception {
        TestApp.signIn();
        Intent intent = new Intent().putExtra("playerId", TestApp.USER_ID).putExtra("year", "2024");
        PlayerYearlyInningsActivityKt screen = Robolectric.buildActivity(PlayerYearlyInningsActivityKt.class, intent).setup().get();
        TestApp.idle();

        View highlights = ((CommonPagerAdapter) ((ViewPager) screen.findViewById(R.id.viewPagerStories)).getAdapter()).getFragment(1).requireView();
        assertEquals("Highlights", ((TextView) highlights.findViewById(R.id.tvInningsTitle)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rtlFinishContent).getVisibility());
    }

    /** Played without storage permission on this Android 15 phone, the badges and insights pages save their pictures to the app's own folder and show their share footer again (nothing was saved and the footer stayed hidden). */
    @Test
    public void badgesAndInsightsSaveAndShowTheirFooterWithoutStoragePermission() throws Exception {
        TestApp.signIn();
        Intent intent = new Intent().putExtra("playerId", TestApp.USER_ID).putExtra("year", "2025");
        PlayerYearlyInningsActivityKt screen = Robolectric.buildActivity(PlayerYearlyInningsActivityKt.class, intent).setup().get();
        TestApp.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));    // the story plays to its end

        CommonPagerAdapter pages = (CommonPagerAdapter) ((ViewPager) screen.findViewById(R.id.viewPagerStories)).getAdapter();
        assertEquals(3, pages.getCount());    // intro, badges and insights
        StoriesBadgesFragmentKt badges = (StoriesBadgesFragmentKt) pages.getFragment(1);
        assertEquals(View.VISIBLE, badges.requireView().findViewById(R.id.viewFooter).getVisibility());
        assertTrue(badges.getShareImage().length() > 0);
        StoriesInsightsFragmentKt insights = (StoriesInsightsFragmentKt) pages.getFragment(2);
        assertEquals(View.VISIBLE, insights.requireView().findViewById(R.id.viewFooter).getVisibility());
        assertTrue(insights.getShareImage().length() > 0);
    }

    /** A screenshot taken on the recap offers its share sheet once, though the media store tells of it again when its file is done. */
    @Test
    public void screenshotOffersItsShareOnce() throws Exception {
        TestApp.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        Intent intent = new Intent().putExtra("playerId", TestApp.USER_ID).putExtra("year", "2026");
        PlayerYearlyInningsActivityKt screen = Robolectric.buildActivity(PlayerYearlyInningsActivityKt.class, intent).setup().get();
        TestApp.idle();

        File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots/Screenshot_20261218-101500.png");
        shot.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri row = DeviceRunner.Device.gallery(shot);
        screen.getContentResolver().notifyChange(row, null);    // the media store tells of the new screenshot
        screen.getContentResolver().notifyChange(row, null);    // and of it again when its pending state clears
        TestApp.idle();
        int sheets = 0;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ScreenCaptureShareFragment) sheets++;
        }
        assertEquals(1, sheets);
    }
}

package com.norvirex.norvirex.cricketstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.model.CricketStarPlayerInfoData;
import com.norvirex.norvirex.model.CricketStarVideosModel;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import com.norvirex.norvirex.newsfeed.FeedCards;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 56: from the feed's Cricket Star card a player registers for the talent hunt with the prefilled profile, a state, a city and the terms, and goes on to the video upload, where the first video is taken with the phone's camera through the gallery's "Shot" and uploaded. */
@RunWith(DeviceRunner.class)
public class CricketStarRegistrationTest {

    @Test
    public void profileIsRegisteredAndVideoIsTakenWithCamera() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        Intent open = FeedCards.tapCard(49);
        CricketStarLandingActivityKt landing = Robolectric.buildActivity(CricketStarLandingActivityKt.class, open).setup().get();
        TestApp.idle();
        // its bar offers the language switch alone, by its word
        Toolbar bar = landing.findViewById(R.id.action_bar);
        assertFalse("items that do nothing", bar.getMenu().findItem(R.id.action_multilang).isVisible() || bar.getMenu().findItem(R.id.action_share).isVisible()
                || bar.getMenu().findItem(R.id.action_video_help).isVisible());
        assertEquals("Hindi", ((TextView) bar.findViewById(R.id.action_lang)).getText().toString());
        assertEquals("Register now", ((TextView) landing.findViewById(R.id.btnNext)).getText().toString());
        landing.findViewById(R.id.btnNext).performClick();
        Intent infoIntent = TestApp.nextStartedActivity();
        assertEquals(CricketStarPlayerInfoActivityKt.class.getName(), infoIntent.getComponent().getClassName());

        CricketStarPlayerInfoActivityKt info = Robolectric.buildActivity(CricketStarPlayerInfoActivityKt.class, infoIntent).setup().get();
        TestApp.idle();
        assertEquals("Test Player", ((TextView) info.findViewById(R.id.edtName)).getText().toString());
        assertEquals("9876543210", ((TextView) info.findViewById(R.id.edtMobile)).getText().toString());
        Spinner states = info.findViewById(R.id.spinnerState);
        assertEquals(3, states.getAdapter().getCount());     // "Select State" and the server's two
        states.setSelection(1);
        TestApp.idle();
        Spinner cities = info.findViewById(R.id.spinnerCity);
        cities.setSelection(2);
        TestApp.idle();
        ((TextView) info.findViewById(R.id.edtEmail)).setText("player@example.com");
        ((TextView) info.findViewById(R.id.tvDOB)).setText("2005-04-12");
        ((CheckBox) info.findViewById(R.id.cbTerms)).setChecked(true);
        info.findViewById(R.id.btnUpdate).performClick();

        Intent videos = TestApp.nextStartedActivity();
        assertEquals(CricketStarChooseVideoActivityKt.class.getName(), videos.getComponent().getClassName());
        CricketStarPlayerInfoData registered = (CricketStarPlayerInfoData) videos.getExtras().get("cricket_star_user_data");
        assertEquals(Integer.valueOf(880), registered.getCricketStarId());

        // the first card's "Select video": the gallery, whose "Shot" opens the phone's camera, which records the clip
        CricketStarChooseVideoActivityKt upload = Robolectric.buildActivity(CricketStarChooseVideoActivityKt.class, videos).setup().get();
        TestApp.idle();
        RecyclerView cards = upload.findViewById(R.id.recyclerView);
        // the note's values (angle, length, size, format) are dark grey: the card is light, the note's text dark
        View firstCard = cards.getLayoutManager().findViewByPosition(0);
        int cardColor = ((CardView) firstCard.findViewById(R.id.cardAction)).getCardBackgroundColor().getDefaultColor();
        int noteColor = ((TextView) firstCard.findViewById(R.id.tvVideoNote)).getCurrentTextColor();
        assertTrue("the clip card's note can't be read", Color.luminance(cardColor) > 0.7f && Color.luminance(noteColor) < 0.1f);
        Taps.tap(cards, cards.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvSelectVideo));
        Intent gallery = TestApp.nextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, gallery).setup().get();
        TestApp.idle();
        RecyclerView grid = picker.findViewById(com.luck.picture.lib.R.id.picture_recycler);
        Thread.sleep(800);     // the picker ignores a tap within 800 ms (wall clock) of the one that opened it as a double tap
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();    // "Shot"
        Intent camera = TestApp.nextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        Uri clip = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = picker.getContentResolver().openOutputStream(clip)) {
            out.write(new byte[4096]);
        }
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(clip));
        TestApp.idle();
        picker.findViewById(com.luck.picture.lib.R.id.picture_tv_ok).performClick();
        TestApp.idle();
        shadowOf(upload).receiveResult(gallery, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestApp.idle();

        CricketStarVideosModel front = (CricketStarVideosModel) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) cards.getAdapter()).getData().get(0);
        assertNotNull(front.getLocalMedia());
        assertEquals(1, ((JsonObject) api.last("getVideoUploadUrl")[2]).get("role_video_id").getAsInt());
        assertEquals("the clip is not uploaded", Integer.valueOf(3), front.getVideoStatus());     // moved, put to the upload URL, thumbnail sent

        // the card's play button plays the sample clip inside the card
        View card = cards.getLayoutManager().findViewByPosition(0);
        Taps.tap(cards, card.findViewById(R.id.start_play));
        assertSame(card.findViewById(R.id.playerContainer), upload.getMVideoView().getParent());
    }

    /** A player younger than the talent hunt's minimum age (from the server) is told so and not let into the registration. */
    @Test
    public void underAgePlayerIsRefused() throws Exception {
        TestApp.signIn();
        NorviRex.getApp().getCurrentUser().setDob("2016-01-01");
        CricketStarLandingActivityKt landing = Robolectric.buildActivity(CricketStarLandingActivityKt.class).setup().get();
        TestApp.idle();
        landing.findViewById(R.id.btnNext).performClick();
        TestApp.idle();

        assertNull("the registration opened", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue("the age rule is not shown", Taps.shows(landing.getWindow().getDecorView(), landing.getString(R.string.cric_star_age_msg, "14")));
    }

    /** A player of exactly the talent hunt's minimum age (14, from the server) is let into the registration (only older ones were). */
    @Test
    public void playerOfTheMinimumAgeIsLetIn() throws Exception {
        TestApp.signIn();
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -14);
        born.add(Calendar.MONTH, -6);
        NorviRex.getApp().getCurrentUser().setDob(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(born.getTime()));
        CricketStarLandingActivityKt landing = Robolectric.buildActivity(CricketStarLandingActivityKt.class).setup().get();
        TestApp.idle();
        landing.findViewById(R.id.btnNext).performClick();

        assertEquals(CricketStarPlayerInfoActivityKt.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
    }
}

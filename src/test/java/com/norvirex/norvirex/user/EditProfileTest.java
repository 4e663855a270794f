package com.norvirex.norvirex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.TestApp;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 5: my profile shows the server's player details and the verify-email card and keeps the answer's Pro flag; the change-number screen opens; editing sends the new name, city and a playing role of the served ones and saves them; my QR code is saved and shared. */
@RunWith(DeviceRunner.class)
public class EditProfileTest {

    @Test
    public void profileShowsServerDataAndEditSavesIt() throws Exception {
        TestApp.signIn();
        // the start-up metadata sync stores the server's countries, cities and playing roles
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestApp.nextStartedActivity();     // the home
        Intent sync;
        do {
            sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (sync.getComponent() == null || !MetaDataIntentService.class.getName().equals(sync.getComponent().getClassName()));
        Robolectric.buildService(MetaDataIntentService.class, sync).create().startCommand(0, 1);
        TestApp.idle();
        ApiRecorder api = ApiRecorder.install();
        UserProfileActivityKt profile = Robolectric.buildActivity(UserProfileActivityKt.class).setup().get();
        TestApp.idle();
        assertEquals("RHB", NorviRex.getApp().getCurrentUser().getBattingHand());
        assertEquals("Batsman", NorviRex.getApp().getCurrentUser().getPlayerRole());
        assertEquals(1, NorviRex.getApp().getCurrentUser().getIsPro());
        assertEquals("Test Player", ((TextView) profile.findViewById(R.id.tvPlayerName)).getText().toString());
        // no verified email yet: the profile offers to add one
        assertEquals(View.VISIBLE, profile.findViewById(R.id.lnrVerifyEmail).getVisibility());

        profile.findViewById(R.id.tvEditProfile).performClick();
        Intent edit = TestApp.nextStartedActivity();
        assertEquals(EditUserProfileActivityKt.class.getName(), edit.getComponent().getClassName());

        EditUserProfileActivityKt editor = Robolectric.buildActivity(EditUserProfileActivityKt.class, edit).setup().get();
        TestApp.idle();
        editor.findViewById(R.id.tvChangeMobile).performClick();
        Intent change = TestApp.nextStartedActivity();
        assertEquals(ChangeNumberActivity.class.getName(), change.getComponent().getClassName());
        Robolectric.buildActivity(ChangeNumberActivity.class, change).setup();
        ((EditText) editor.findViewById(R.id.edtName)).setText("Ravi Teja Kumar");
        ((EditText) editor.findViewById(R.id.edtLocation)).setText("Guntur");
        Spinner roles = editor.findViewById(R.id.spinPlayingRole);
        assertEquals("Batsman", roles.getSelectedItem().toString());     // the player's role among the served ones
        roles.setSelection(1);
        TestApp.idle();
        editor.findViewById(R.id.btnUpdate).performClick();
        TestApp.idle();

        JsonObject sent = new Gson().toJsonTree(api.last("updateUserProfile")[2]).getAsJsonObject();
        assertEquals("Ravi Teja Kumar", sent.get("name").getAsString());
        assertEquals("12", sent.get("cityId").getAsString());
        assertEquals("2", sent.get("playingRoleId").getAsString());     // Bowler
        assertEquals("Ravi Teja Kumar", NorviRex.getApp().getCurrentUser().getName());
        assertEquals(12, NorviRex.getApp().getCurrentUser().getCityId());
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    /** My QR code card is saved and shared as a picture (the card was empty, so nothing was drawn). */
    @Test
    public void myQrCodeIsSavedAndShared() throws Exception {
        TestApp.signIn();
        UserProfileActivityKt profile = Robolectric.buildActivity(UserProfileActivityKt.class).setup().get();
        TestApp.idle();
        profile.findViewById(R.id.cardQrCode).performClick();
        ViewQRActivityKt qr = Robolectric.buildActivity(ViewQRActivityKt.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        qr.findViewById(R.id.ivSaveScanTag).performClick();
        File[] saved = new File(qr.getExternalFilesDir(Environment.DIRECTORY_PICTURES), qr.getPackageName() + "/qr-code").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        qr.findViewById(R.id.ivShareScanTag).performClick();
        TestApp.idle();
        assertTrue(((ShareBottomSheetFragment) qr.getSupportFragmentManager().getFragments().get(0)).shareBitmap != null);
    }

    /** A player whose sign-in holds no gender: the editor ticks no gender (a missing field read as 0, so Male was ticked and saved). */
    @Test
    public void editorTicksNoGenderThePlayerNeverGave() throws Exception {
        TestApp.signIn();
        EditUserProfileActivityKt editor = Robolectric.buildActivity(EditUserProfileActivityKt.class).setup().get();
        TestApp.idle();
        assertFalse(((CompoundButton) editor.findViewById(R.id.radioMale)).isChecked());
    }
}

/*
 * Walks a new player through ProfileActivity against the test server. The first two tests run the
 * splash and sign-up screens, sign in and install the API recorder before opening the profile with
 * a phone number, a country code and new_user set. The first fills in the form, saves it, checks
 * the sent profile and the stored user, enters a PIN and follows the started home screen to the
 * suggested-players screen. The second checks that typing over a picked city saves the typed city.
 * The third checks the title of the photo chooser's dialog.
 */
package com.norvirex.norvirex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.TestServer;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.norvirex.user.SuggestedPlayerToFollowActivityKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.AppScreen;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: a new player fills in name, city and role, saves the profile, sets a PIN, lands on the home screen and is offered players to follow. */
@RunWith(DeviceRunner.class)
public class CompleteProfileTest {

    @Test
    public void newPlayerCompletesProfileAndSetsPin() throws Exception {
        // a fresh install: the splash loads the countries, sign-up shows the player's country, the player signs in
        TestServer.start();
        // The splash run is needed before sign-up because the later screens rely on the countries
        // it loads.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Sign-up is built from the intent the splash started, so the steps run in the order a
        // fresh install takes.
        Robolectric.buildActivity(SignUpActivity.class, TestApp.nextStartedActivity()).setup();
        TestApp.signIn();
        // Installed before the profile screen is built, so its save and PIN calls can be read back
        // afterwards.
        ApiRecorder api = ApiRecorder.install();
        Intent start = new Intent(NorviRex.getApp(), ProfileActivity.class).putExtra("phone_no", "9876543210")
                .putExtra("country_code", "+91").putExtra("new_user", true);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, start).setup().get();
        TestApp.idle();
        // the country's cities have loaded: no dialog is left in front of the form
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ((EditText) profile.findViewById(R.id.etFullName)).setText("Ravi Teja Kumar");
        ((EditText) profile.findViewById(R.id.atCityTown)).setText("Guntur");
        // The two skill taps are expected to come out as "BAT,BOWL" in the saved profile.
        profile.findViewById(R.id.imgBatting).performClick();
        profile.findViewById(R.id.imgBowling).performClick();
        profile.findViewById(R.id.btnSave).performClick();
        TestApp.idle();

        // The third argument of the last updateUserProfile call is serialized with Gson, so its
        // fields are checked by their JSON names.
        JsonObject sent = new Gson().toJsonTree(api.last("updateUserProfile")[2]).getAsJsonObject();
        assertEquals("Ravi Teja Kumar", sent.get("name").getAsString());
        // The typed "Guntur" is expected to resolve to city 12. The JSON value is compared as the
        // string "12", while the stored user's city below is read as the int 12.
        assertEquals("12", sent.get("cityId").getAsString());
        assertEquals("BAT,BOWL", sent.get("playerSkill").getAsString());
        assertEquals("Ravi Teja Kumar", NorviRex.getApp().getCurrentUser().getName());
        assertEquals(12, NorviRex.getApp().getCurrentUser().getCityId());

        // the profile flow ends with the set-PIN sheet
        DialogFragment sheet = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag(profile.getString(R.string.verify));
        assertNotNull("no PIN sheet", sheet);
        ((EditText) sheet.getDialog().findViewById(com.norvirex.andhra.R.id.pin_hidden_edittext)).setText("2468");
        sheet.getDialog().findViewById(com.norvirex.andhra.R.id.btnSetPinDone).performClick();

        Intent home = TestApp.nextStartedActivity();
        assertEquals(AssociationMainActivity.class.getName(), home.getComponent().getClassName());
        // A default of 0 makes a missing cityId extra fail against the expected 12.
        assertEquals(12, home.getIntExtra("cityId", 0));
        // Matches on the toString form of the third argument of setUserPin, so that form must keep
        // pin='2468' as written.
        assertTrue(api.last("setUserPin")[2].toString().contains("pin='2468'"));
        // The preference defaults to false, so this passes only if setting the PIN wrote it as
        // true.
        assertTrue(PreferenceUtil.getInstance(profile, AppConstants.APP_PREF).getBoolean("pref_is_set_pin", false));

        // the home offers the new player players to follow, once
        Robolectric.buildActivity(AssociationMainActivity.class, home).setup();
        // Building the home screen from the started intent is expected to start the
        // suggested-players screen next.
        assertEquals(SuggestedPlayerToFollowActivityKt.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
    }

    /** A city picked from the suggestions and then typed over is saved as typed, not as the picked city. */
    @Test
    public void cityTypedOverAPickIsSaved() throws Exception {
        TestServer.start();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Robolectric.buildActivity(SignUpActivity.class, TestApp.nextStartedActivity()).setup();
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        Intent start = new Intent(NorviRex.getApp(), ProfileActivity.class).putExtra("phone_no", "9876543210")
                .putExtra("country_code", "+91").putExtra("new_user", true);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, start).setup().get();
        TestApp.idle();

        ((EditText) profile.findViewById(R.id.etFullName)).setText("Ravi Teja Kumar");
        AutoCompleteTextView city = profile.findViewById(R.id.atCityTown);
        // "Vijaya" is a partial name, and the idle lets its suggestions appear before the first
        // one is picked.
        city.setText("Vijaya");
        TestApp.idle();
        AppScreen.row(city, 0);
        // Picking the first suggestion fills the field with the full name "Vijayawada".
        assertEquals("Vijayawada", city.getText().toString());
        // The field is overwritten after the pick, so the saved city must follow the text and not
        // the earlier choice.
        city.setText("Guntur");
        profile.findViewById(R.id.imgBatting).performClick();
        // Only batting is chosen here, because this test checks the city alone.
        profile.findViewById(R.id.btnSave).performClick();
        TestApp.idle();

        // The expected 12 is the same city id that "Guntur" resolves to in the first test.
        assertEquals("12", new Gson().toJsonTree(api.last("updateUserProfile")[2]).getAsJsonObject().get("cityId").getAsString());
    }

    /** The profile photo's chooser is titled for what it asks, not with one of its own options. */
    @Test
    public void photoChooserIsTitledSelectPhoto() throws Exception {
        // No test server is started here, since only the photo chooser is exercised.
        TestApp.signIn();
        Intent start = new Intent(NorviRex.getApp(), ProfileActivity.class).putExtra("phone_no", "9876543210")
                .putExtra("country_code", "+91").putExtra("new_user", true);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, start).setup().get();
        TestApp.idle();
        profile.findViewById(R.id.imgVProfilePicture).performClick();
        // The chooser screen is built from the intent started by tapping the profile picture.
        ChoosePhotoActivity choose = Robolectric.buildActivity(ChoosePhotoActivity.class, TestApp.nextStartedActivity()).setup().get();
        choose.findViewById(R.id.btnChoosePhoto).performClick();
        // The title is read from the most recently shown dialog, which is the one opened by the
        // choose-photo button.
        assertEquals("Select photo", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
    }
}

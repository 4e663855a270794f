/*
 * Drives the PIN screens under Robolectric and checks where each flow ends. Each test builds
 * SignInWithPinActivity, ResetPinActivity or VerificationActivity from an intent, and for sign-in
 * that intent carries phone_no and country_code. It types the whole PIN into the hidden edit text
 * and presses Done. It then reads the next started activity, the requests ApiRecorder kept, the
 * stored preference or the app's database. A finished screen's result reaches its opener only
 * through receiveResult, because each activity is built on its own.
 */
package com.norvirex.norvirex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.TestServer;
import com.norvirex.norvirex.tournament.AssociationMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 3: a returning player types the 4-digit PIN, is signed in with the server's user and goes to the home screen; or resets the PIN. */
@RunWith(DeviceRunner.class)
public class PinSignInTest {

    @Test
    public void correctPinSignsInAndOpensHome() throws Exception {
        TestServer.start();
        // Installed before the screen is built and Done is pressed, so the signinWithPin request
        // checked below is among the calls it keeps.
        ApiRecorder api = ApiRecorder.install();
        Intent start = new Intent().putExtra("phone_no", "9123456780").putExtra("country_code", "+91");
        SignInWithPinActivity activity = Robolectric.buildActivity(SignInWithPinActivity.class,
                start.setClassName(NorviRex.getApp(), SignInWithPinActivity.class.getName())).setup().get();

        ((EditText) activity.findViewById(com.norvirex.andhra.R.id.pin_hidden_edittext)).setText("4321");
        // Typing into the hidden field spreads the digits over the four boxes: for "4321" the
        // fourth box holds the last digit, "1".
        assertEquals("1", ((EditText) activity.findViewById(com.norvirex.andhra.R.id.pin_forth_edittext)).getText().toString());
        activity.findViewById(R.id.btnDone).performClick();

        Intent next = TestApp.nextStartedActivity();
        assertEquals(AssociationMainActivity.class.getName(), next.getComponent().getClassName());
        // The element at index 1 of the latest recorded signinWithPin call is read as text. The
        // check passes only if both the number from the start intent and the typed PIN appear in
        // it.
        String request = api.last("signinWithPin")[1].toString();
        assertTrue(request, request.contains("mobile='9123456780'") && request.contains("pin='4321'"));
        // User id 102 and the token are expected to come from the server's sign-in answer and be
        // kept as the current user and access token.
        assertEquals(102, NorviRex.getApp().getCurrentUser().getUserId());
        assertEquals("pin-access-token", NorviRex.getApp().getAccessToken());
        assertTrue(PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getBoolean("pref_is_set_pin", false));
        // The app database file is opened a second time, read-only, to see that the signed-in user
        // was also written to UserMaster. The handle is closed in finally even when an assertion
        // fails.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("norvirex.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor row = db.rawQuery("SELECT name FROM UserMaster WHERE pk_userID = ?", new String[] {"102"})) {
            assertTrue("no UserMaster row", row.moveToFirst());
            assertEquals("Pin Player", row.getString(0));
        } finally {
            db.close();
        }
    }

    /** A player with a PIN who signed in by code instead is taken from the home to reset the PIN, and sets a new one. */
    @Test
    public void codeSignInOffersPinReset() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        // With the is_set_pin extra set to true, the home screen is expected to open
        // ResetPinActivity at once, as the next lines check.
        Robolectric.buildActivity(AssociationMainActivity.class, new Intent(NorviRex.getApp(), AssociationMainActivity.class)
                .putExtra("is_set_pin", true)).setup();
        Intent reset = TestApp.nextStartedActivity();
        assertEquals(ResetPinActivity.class.getName(), reset.getComponent().getClassName());

        ResetPinActivity activity = Robolectric.buildActivity(ResetPinActivity.class, reset).setup().get();
        ((EditText) activity.findViewById(com.norvirex.andhra.R.id.pin_hidden_edittext)).setText("1357");
        activity.findViewById(R.id.btnDone).performClick();
        TestApp.idle();
        // For setUserPin the PIN is looked for in the element at index 2 of the recorded call, not
        // at index 1 as for signinWithPin.
        assertTrue(api.last("setUserPin")[2].toString().contains("pin='1357'"));
    }

    /** Forgot PIN: the code screen says the code was sent, and after the new PIN the sign-in screen shows the server's message. */
    @Test
    public void forgotPinEndsWithTheMessageOnTheSignInScreen() throws Exception {
        TestServer.start();
        Intent start = new Intent().putExtra("phone_no", "9123456780").putExtra("country_code", "+91");
        SignInWithPinActivity signIn = Robolectric.buildActivity(SignInWithPinActivity.class,
                start.setClassName(NorviRex.getApp(), SignInWithPinActivity.class.getName())).setup().get();
        signIn.findViewById(R.id.btnForgotPin).performClick();
        Intent codeScreen = TestApp.nextStartedActivity();
        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, codeScreen).setup().get();
        assertTrue(Taps.shows(verification.getWindow().getDecorView(), "We have sent a verification code to this number."));

        ((TextView) verification.findViewById(R.id.etCode)).setText("24680");
        // After the five digits and an idle, the code screen is expected to show the set-PIN
        // sheet, which is found by the tag equal to the verify string.
        TestApp.idle();
        DialogFragment sheet = (DialogFragment) verification.getSupportFragmentManager().findFragmentByTag(verification.getString(R.string.verify));
        ((EditText) sheet.getDialog().findViewById(com.norvirex.andhra.R.id.pin_hidden_edittext)).setText("8642");
        sheet.getDialog().findViewById(com.norvirex.andhra.R.id.btnSetPinDone).performClick();
        TestApp.idle();
        assertTrue(verification.isFinishing());
        // Robolectric does not carry a finished activity's result to an activity built separately.
        // The code screen's result code and intent are therefore delivered to the sign-in screen
        // by hand before its message is checked.
        shadowOf(signIn).receiveResult(codeScreen, shadowOf(verification).getResultCode(), shadowOf(verification).getResultIntent());
        TestApp.idle();
        assertTrue("no message on the sign-in screen", Taps.shows(signIn.getWindow().getDecorView(), "Your PIN has been set."));
    }

    /** A PIN shorter than four digits is refused on the device: no sign-in request is made. */
    @Test
    public void shortPinIsNotSent() throws Exception {
        TestServer.start();
        ApiRecorder api = ApiRecorder.install();
        Intent start = new Intent().putExtra("phone_no", "9123456780").putExtra("country_code", "+91");
        SignInWithPinActivity activity = Robolectric.buildActivity(SignInWithPinActivity.class,
                start.setClassName(NorviRex.getApp(), SignInWithPinActivity.class.getName())).setup().get();

        ((EditText) activity.findViewById(com.norvirex.andhra.R.id.pin_hidden_edittext)).setText("432");
        // Three digits is one short of four, so Done must neither send signinWithPin nor finish
        // the screen.
        activity.findViewById(R.id.btnDone).performClick();
        TestApp.idle();

        // Only the method name is checked, so a signinWithPin call with any arguments at all would
        // fail the test.
        assertFalse(api.methods.contains("signinWithPin"));
        assertFalse(activity.isFinishing());
    }
}

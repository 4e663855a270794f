package com.norvirex.norvirex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evtetra.sdk.EvteTra;
import com.evtetra.sdk.VerifyCompleteListener;
import com.evtetra.sdk.base.EvteTraError;
import com.evtetra.sdk.core.model.event.OtpExpireEvent;
import com.evtetra.sdk.ui.otp.VerificationFailFragment;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.TestServer;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiConstant;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Country;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: a new mobile number is entered on sign-up, the OTP is typed on the code screen, and the user is signed in. */
@RunWith(DeviceRunner.class)
public class LoginOtpTest {
    private static final String NUMBER = "9876543210";
    /** The code the server sent; the stand-in's api/verify-otp.json is the answer for it. */
    private static final String OTP = "24680";

    @Test
    public void newNumberVerifiedWithOtpIsSignedIn() throws Exception {
        TestServer.start();
        addIndia(0);
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((TextView) signUp.findViewById(R.id.etPhoneNumber)).setText(NUMBER);
        signUp.findViewById(R.id.btnDone).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("the number was not offered for confirmation", confirm);
        confirm.findViewById(R.id.dialog_txt_yes).performClick();

        Intent codeScreen = TestApp.nextStartedActivity();
        assertEquals(VerificationActivity.class.getName(), codeScreen.getComponent().getClassName());
        assertEquals(NUMBER, codeScreen.getStringExtra("phone_no"));

        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, codeScreen).setup().get();
        // the screen presses verify itself once the fifth digit is in (addOtpTextWatcher)
        ((TextView) verification.findViewById(R.id.etCode)).setText(OTP);

        Intent next = TestApp.nextStartedActivity();
        assertFalse("the user is not signed in", NorviRex.getApp().isGuestUser());
        assertEquals(NUMBER, NorviRex.getApp().getCurrentUser().getMobile());
        assertEquals("test-access-token", NorviRex.getApp().getAccessToken());
        // a new user goes on to fill in the profile
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * In a country with EvteTra log-in, the confirmed number is verified on the EvteTra SDK's own screens (number, then
     * the code it sent; the stand-in's evtetra/ answers), and with the SDK's result sign-up goes on to the code screen.
     */
    @Test
    public void evteTraCountryVerifiesThroughTheSdk() throws Exception {
        TestServer.start();
        addIndia(1);
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((TextView) signUp.findViewById(R.id.etPhoneNumber)).setText(NUMBER);
        signUp.findViewById(R.id.btnDone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_yes).performClick();
        Intent sdkStart = TestApp.nextStartedActivity();
        assertEquals(com.evtetra.sdk.ui.VerificationActivity.class.getName(), sdkStart.getComponent().getClassName());

        Activity sdk = Robolectric.buildActivity(com.evtetra.sdk.ui.VerificationActivity.class, sdkStart).setup().get();
        for (int i = 0; i < 10 && sdk.findViewById(R.id.edtPhoneNumber) == null; i++) {
            TestApp.idle();
        }
        ((TextView) sdk.findViewById(R.id.edtPhoneNumber)).setText(NUMBER);
        sdk.findViewById(R.id.btnSend).performClick();
        for (int i = 0; i < 10 && sdk.findViewById(R.id.edtOtpCode) == null; i++) {
            TestApp.idle();
        }
        ((TextView) sdk.findViewById(R.id.edtOtpCode)).setText("135790");
        sdk.findViewById(R.id.btnContinue).performClick();
        for (int i = 0; i < 10 && !sdk.isFinishing(); i++) {
            TestApp.idle();
        }
        assertTrue("the SDK did not hand back its result", sdk.isFinishing());
        shadowOf(signUp).receiveResult(sdkStart, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());

        Intent codeScreen = TestApp.nextStartedActivity();
        assertEquals(VerificationActivity.class.getName(), codeScreen.getComponent().getClassName());
        assertEquals(NUMBER, codeScreen.getStringExtra("phone_no"));
    }

    /** The EvteTra SDK's fail screen, opened with an expired code's event and no fail type, shows its restart button. */
    @Test
    public void evteTraFailScreenWithAnExpireEventAndNoFailTypeShows() throws Exception {
        TestServer.start();
        addIndia(1);
        try {
            SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
            ((TextView) signUp.findViewById(R.id.etPhoneNumber)).setText(NUMBER);
            signUp.findViewById(R.id.btnDone).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_yes).performClick();
            Intent sdkStart = TestApp.nextStartedActivity();
            AppCompatActivity sdk = Robolectric.buildActivity(com.evtetra.sdk.ui.VerificationActivity.class, sdkStart).setup().get();
            for (int i = 0; i < 10 && sdk.findViewById(R.id.edtPhoneNumber) == null; i++) {
                TestApp.idle();
            }

            sdk.getSupportFragmentManager().beginTransaction().replace(R.id.verification_container,
                    VerificationFailFragment.Companion.newInstance(null, new OtpExpireEvent(NUMBER, "+91", "ref-1"))).commitNow();
            TestApp.idle();
            assertNotNull("the fail screen did not show", sdk.findViewById(R.id.btnRestart));
        } finally {
            // the SDK saved the reference of the verification it started, in a store that outlives this test's application
            com.evtetra.sdk.core.di.RepositoryModule.INSTANCE.getValidationRepository().clearSavedRefId();
        }
    }

    /**
     * The app was closed on the EvteTra SDK's code screen, after the SDK had sent its code, and the number was verified
     * meanwhile: at the next sign-up the SDK resumes from its saved reference, and sign-up goes on to one code screen.
     */
    @Test
    public void evteTraVerificationLeftOpenGoesOnOnce() throws Exception {
        TestServer.start();
        addIndia(1);
        try {
            SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
            ((TextView) signUp.findViewById(R.id.etPhoneNumber)).setText(NUMBER);
            signUp.findViewById(R.id.btnDone).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_yes).performClick();
            Intent sdkStart = TestApp.nextStartedActivity();
            Activity sdk = Robolectric.buildActivity(com.evtetra.sdk.ui.VerificationActivity.class, sdkStart).setup().get();
            for (int i = 0; i < 10 && sdk.findViewById(R.id.edtPhoneNumber) == null; i++) {
                TestApp.idle();
            }
            ((TextView) sdk.findViewById(R.id.edtPhoneNumber)).setText(NUMBER);
            sdk.findViewById(R.id.btnSend).performClick();
            for (int i = 0; i < 10 && sdk.findViewById(R.id.edtOtpCode) == null; i++) {
                TestApp.idle();
            }
            assertNotNull("the SDK did not send its code", sdk.findViewById(R.id.edtOtpCode));

            // the next start of the app: sign-up again with the same number
            signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
            ((TextView) signUp.findViewById(R.id.etPhoneNumber)).setText(NUMBER);
            signUp.findViewById(R.id.btnDone).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_yes).performClick();

            Intent codeScreen = TestApp.nextStartedActivity();
            assertEquals(VerificationActivity.class.getName(), codeScreen.getComponent().getClassName());
            assertEquals(NUMBER, codeScreen.getStringExtra("phone_no"));
            TestApp.idle();
            Intent another = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNull("a second screen was opened: " + another, another);
        } finally {
            // the SDK keeps its saved reference in a store that outlives this test's application
            com.evtetra.sdk.core.di.RepositoryModule.INSTANCE.getValidationRepository().clearSavedRefId();
        }
    }

    /**
     * A verification the SDK had started is resumed from its saved reference: the start returns at once and the saved
     * session's check answers afterwards (the main thread waited for the network, the listener called before the start returned).
     */
    @Test
    public void evteTraSavedSessionIsCheckedWithoutWaitingOnTheMainThread() throws Exception {
        TestServer.start();
        addIndia(1);
        try {
            com.evtetra.sdk.core.di.DataSourceModule.INSTANCE.getSharedPrefDataSource().saveRefId("ref-1");
            SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
            String[] session = new String[1];
            EvteTra.INSTANCE.startVerification(signUp, new VerifyCompleteListener() {
                @Override
                public void onSuccess(String sessionId) {
                    session[0] = sessionId;
                }

                @Override
                public void onFail(EvteTraError error) {
                    session[0] = "fail";
                }
            });
            assertNull("the start waited for the session's check", session[0]);
            for (int i = 0; i < 10 && session[0] == null; i++) {
                TestApp.idle();
            }
            assertEquals("evtetra-session-1", session[0]);
        } finally {
            com.evtetra.sdk.core.di.RepositoryModule.INSTANCE.getValidationRepository().clearSavedRefId();
        }
    }

    /**
     * Signing in by email: the code screen asks for the 6-digit code the email holds, and it verifies once the sixth
     * digit is typed, not with the first five (it was sent incomplete and failed).
     */
    @Test
    public void emailCodeIsVerifiedOnceAllSixDigitsAreTyped() throws Exception {
        TestServer.start();
        JSONObject india = new JSONObject()
                .put(ApiConstant.Countries.COUNTRY_ID, 1)
                .put(ApiConstant.Countries.COUNTRY_NAME, "India")
                .put(ApiConstant.Countries.COUNTRY_CODE, "+91")
                .put(ApiConstant.Countries.MOBILE_MAX_LENGTH, 10)
                .put(ApiConstant.Countries.MOBILE_MIN_LENGTH, 10)
                .put(ApiConstant.Countries.IS_ACTIVE, 1)
                .put(ApiConstant.Countries.C_IS_MOBILE_LOGIN_ENABLED, 1)
                .put(ApiConstant.Countries.C_IS_EMAIL_LOGIN_ENABLE, 1);
        NorviRex.getApp().getDatabase().insert(NorviRexContract.CountryMaster.TABLE,
                new ContentValues[] {new Country(india).getContentValue()});
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        signUp.findViewById(R.id.btnEmail).performClick();
        ((TextView) signUp.findViewById(R.id.etEmail)).setText("ravi@example.com");
        signUp.findViewById(R.id.btnDone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_yes).performClick();

        Intent codeScreen = TestApp.nextStartedActivity();
        assertEquals(VerificationActivity.class.getName(), codeScreen.getComponent().getClassName());
        assertEquals("ravi@example.com", codeScreen.getStringExtra("extra_email_address"));
        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, codeScreen).setup().get();

        TextView code = verification.findViewById(R.id.etCode);
        for (char digit : "13579".toCharArray()) {
            code.append(String.valueOf(digit));
        }
        TestApp.idle();
        assertTrue("the code was sent with five of its six digits", NorviRex.getApp().isGuestUser());

        code.append("2");
        Intent next = TestApp.nextStartedActivity();
        assertFalse("the user is not signed in", NorviRex.getApp().isGuestUser());
        assertEquals("135792", verification.otpCode);
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * "Later" on sign-up: a guest in India who types a city of another country (Bangladesh's Dhaka) is offered no such
     * suggestion and is refused on Done (it was offered and saved with India's id).
     */
    @Test
    public void guestCityIsOneOfTheChosenCountry() throws Exception {
        TestServer.start();
        addIndia(0);
        NorviRex.getApp().getDatabase().insert(NorviRexContract.CityMaster.TABLE, new ContentValues[] {
                new City(new JSONObject("{\"city_id\":12,\"city_name\":\"Guntur\",\"country_id\":1}")).getContentValue(),
                new City(new JSONObject("{\"city_id\":21,\"city_name\":\"Dhaka\",\"country_id\":2}")).getContentValue()});
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        signUp.findViewById(R.id.btnLater).performClick();
        TestApp.idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        CitySelectionFragment cities = (CitySelectionFragment) signUp.getSupportFragmentManager().findFragmentByTag("city_selection");

        cities.atCityTown.setText("Dhaka");
        TestApp.idle();
        assertEquals("a city of another country is suggested", 0, cities.atCityTown.getAdapter().getCount());
        cities.getDialog().findViewById(R.id.btnDone).performClick();
        TestApp.idle();
        assertNull("a city of another country was taken", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The country list as the splash stores it from the server. */
    private static void addIndia(int evteTraLogin) throws Exception {
        JSONObject india = new JSONObject()
                .put(ApiConstant.Countries.COUNTRY_ID, 1)
                .put(ApiConstant.Countries.COUNTRY_NAME, "India")
                .put(ApiConstant.Countries.COUNTRY_CODE, "+91")
                .put(ApiConstant.Countries.MOBILE_MAX_LENGTH, 10)
                .put(ApiConstant.Countries.MOBILE_MIN_LENGTH, 10)
                .put(ApiConstant.Countries.IS_ACTIVE, 1)
                .put(ApiConstant.Countries.C_IS_MOBILE_LOGIN_ENABLED, 1)
                .put(ApiConstant.Countries.C_IS_EVTETRA_LOGIN_ENABLED, evteTraLogin);
        NorviRex.getApp().getDatabase().insert(NorviRexContract.CountryMaster.TABLE,
                new ContentValues[] {new Country(india).getContentValue()});
    }
}

package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.norvirex.norvirex.login.SignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 1: on a fresh install the launcher fetches the config, checks the version, loads the countries and opens sign-up; signed in, it goes home. */
@RunWith(DeviceRunner.class)
public class AppStartTest {

    @Test
    public void freshInstallGoesFromSplashToSignUp() throws Exception {
        TestServer.start();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = TestApp.nextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, NorviRex.database.getCountries().size());
    }

    /** A player who signed in on this device goes home at the next start, not to the intro. */
    @Test
    public void signedInPlayerGoesHome() throws Exception {
        TestApp.signIn();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = TestApp.nextStartedActivity();
        assertEquals(com.norvirex.norvirex.tournament.AssociationMainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A scorecard link that lost its match id opens the home, as a link the app does not know does. */
    @Test
    public void scorecardLinkWithoutItsIdGoesHome() throws Exception {
        TestApp.signIn();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://scoreapp.example/scorecard/"));
        Robolectric.buildActivity(SplashActivity.class, link.setClassName(NorviRex.getApp(), SplashActivity.class.getName())).setup();
        Intent next = TestApp.nextStartedActivity();
        assertEquals(com.norvirex.norvirex.tournament.AssociationMainActivity.class.getName(), next.getComponent().getClassName());
    }
}

package com.norvirex.norvirex;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

/** What the job tests share: the stand-in server, a signed-in player, and waiting for the next screen. */
public final class TestApp {
    public static final int USER_ID = 101;

    private TestApp() {
    }

    /** Starts the server stand-in and signs in a player with a finished profile, as VerificationActivity does. */
    public static void signIn() throws Exception {
        TestServer.start();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", USER_ID);
        user.addProperty("name", "Test Player");
        user.addProperty("mobile", "9876543210");
        user.addProperty("country_code", "+91");
        user.addProperty("country_id", 1);
        user.addProperty("city_id", 1);
        user.addProperty("access_token", "test-access-token");
        NorviRex.getApp().loginUser(user);
    }

    /**
     * Runs the main looper until the server has answered every call the app made (the answers arrive on their own thread
     * and their callbacks run on the looper), for at least a second and at most ten.
     */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 10 || (i < 100 && TestServer.callsPending()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the app starts a screen, and returns its intent. */
    public static Intent nextStartedActivity() throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no screen was opened", next);
        return next;
    }
}

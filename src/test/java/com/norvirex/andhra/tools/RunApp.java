/*
 * Runs the AppScreen JUnit class from a plain main method under Robolectric settings. It first
 * checks that both launcher activities load, then prints each failure's trace and exits with 0 on
 * success or 1 otherwise.
 */
package com.norvirex.andhra.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app outside `mvn test`: runs AppScreen under Robolectric and prints what is on the screen. */
public class RunApp {
    public static void main(String[] args) {
        // Keeps a value given on the command line and otherwise turns pre-instrumented jars off.
        System.setProperty("robolectric.usePreinstrumentedJars", System.getProperty("robolectric.usePreinstrumentedJars", "false"));
        // With no dependency folder given, Robolectric runs offline from target/robolectric-deps.
        if (System.getProperty("robolectric.dependency.dir") == null) {
            System.setProperty("robolectric.offline", "true");
            System.setProperty("robolectric.dependency.dir", "target/robolectric-deps");
        }
        for (String start : new String[] {"com.norvirex.norvirex.NorviRex", "com.norvirex.norvirex.SplashActivity"}) {
            try {
                // Loads without initializing, only to learn whether the class is in the build.
                Class.forName(start, false, RunApp.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                System.out.println("The app's start does not compile yet: " + start
                        + " is still left out of the build (build-excludes.txt), so there is no screen to show.");
                System.exit(1);
            }
        }
        Result r = new JUnitCore().run(AppScreen.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}

package com.norvirex.andhra.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test (its name keeps surefire away): RunApp runs it with JUnitCore. It starts the launcher activity
 * named in AndroidManifest.xml under Robolectric, lets the app run (main looper, timers, network callbacks),
 * follows each activity the app starts and prints the screen as a view tree.
 * Commands come from -Dapp.commands="click ID;type ID TEXT;wait 2" or, with -Dapp.interactive=true, stdin:
 *   show | click ID_NAME | type ID_NAME TEXT | wait SECONDS | back | quit
 * -Dapp.screenshot=FILE.png renders the screen to a PNG after each step; -Dapp.qualifiers sets the device;
 * -Dapp.server=DIR starts the stand-in server (stubs/server) with the JSON answers held in DIR;
 * -Dapp.user=FILE.json signs that user in first (the user object that the server's verify-otp answer gives), intro seen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppScreen {
    private static final PrintStream OUT = System.out;
    private ActivityController<? extends Activity> current;

    @Test
    public void run() throws Exception {
        String data = System.getProperty("app.server", "");
        if (!data.isEmpty()) {
            // the stand-in for the app's server (stubs/server), on the port the app is pointed at
            server.StandInServer.main(new String[] {data, System.getProperty("norvirex.port", "8080")});
        }
        com.norvirex.norvirex.TestServer.online();
        String user = System.getProperty("app.user", "");
        if (!user.isEmpty()) {
            com.norvirex.norvirex.NorviRex.getApp().loginUser(new com.google.gson.Gson().fromJson(
                    new String(Files.readAllBytes(Paths.get(user)), "UTF-8"), com.google.gson.JsonObject.class));
            // that user signed in on this device before, so the first-run intro is behind them
            com.norvirex.android.util.PreferenceUtil.getInstance(RuntimeEnvironment.getApplication(),
                    com.norvirex.android.util.AppConstants.APP_PREF).putBoolean(com.norvirex.android.util.AppConstants.KEY_INTRO_DONE, true);
        }
        String qualifiers = System.getProperty("app.qualifiers", "");
        if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("no LAUNCHER activity in the manifest");
        OUT.println("== launching " + launch.getComponent().getClassName() + " (" + app.getClass().getName() + ")");
        start(launch);
        settle(3);
        show();
        for (String cmd : System.getProperty("app.commands", "").split(";")) {
            if (cmd.trim().isEmpty()) continue;
            OUT.println("> " + cmd.trim());
            if (!exec(cmd.trim())) return;
        }
        if (Boolean.getBoolean("app.interactive")) {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            OUT.print("> ");
            OUT.flush();
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty() && !exec(line.trim())) return;
                OUT.print("> ");
                OUT.flush();
            }
        }
    }

    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(cls, intent).setup();
    }

    /** Runs the main looper for the given seconds of app time, waiting for background work, and follows started activities. */
    private void settle(int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                OUT.println("== started " + next.getComponent().getClassName());
                start(next);
            }
        }
    }

    private boolean exec(String cmd) throws Exception {
        String[] w = cmd.split("\\s+", 3);
        Activity activity = current.get();
        switch (w[0]) {
            case "quit": return false;
            case "show": show(); return true;
            case "wait": settle(Integer.parseInt(w[1])); show(); return true;
            case "back": activity.onBackPressed(); settle(1); show(); return true;
            case "click": find(activity, w[1]).performClick(); settle(1); show(); return true;
            case "type": ((EditText) find(activity, w[1])).setText(w.length > 2 ? w[2] : ""); settle(1); show(); return true;
            default: OUT.println("commands: show | click ID | type ID TEXT | wait SECONDS | back | quit"); return true;
        }
    }

    /** The dialog in front of the screen, if one shows. */
    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View v = id == 0 || dialog() == null ? null : dialog().findViewById(id);
        if (v == null && id != 0) v = activity.findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view with id " + idName);
        return v;
    }

    private void show() {
        Activity activity = current.get();
        OUT.println("-- screen of " + activity.getClass().getSimpleName() + ", title \"" + activity.getTitle() + "\""
                + (activity.isFinishing() ? " (finishing)" : ""));
        dump(activity.getWindow().getDecorView().findViewById(android.R.id.content), 1);
        if (dialog() != null) {
            OUT.println("-- dialog in front");
            dump(dialog().getWindow().getDecorView(), 1);
        }
        String png = System.getProperty("app.screenshot", "");
        if (!png.isEmpty()) {
            View root = activity.getWindow().getDecorView();
            Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            try (FileOutputStream out = new FileOutputStream(png)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            OUT.println("-- screenshot " + png + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        }
    }

    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        if (v.isClickable()) sb.append(" [clickable]");
        OUT.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}

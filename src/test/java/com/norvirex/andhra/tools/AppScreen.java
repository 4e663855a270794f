package com.norvirex.andhra.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.JobIntentService;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;

import java.io.BufferedReader;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowJobScheduler;

/**
 * Not a test (its name keeps surefire away): RunApp runs it with JUnitCore. It starts the launcher activity
 * named in AndroidManifest.xml under Robolectric, lets the app run (main looper, timers, network callbacks),
 * follows each activity the app starts and prints the screen as a view tree.
 * It also does the device's part: the manifest's content providers and bound services (DeviceRunner), each service the
 * app starts, each job it schedules and each piece of work it queues, the result of a screen to the screen that asked for it.
 * It answers a permission prompt as a user who taps Allow (the manifest's permissions; a device denies the others), and
 * brings a screen started with FLAG_ACTIVITY_CLEAR_TOP back to the top when one of its class is open.
 * Commands come from -Dapp.commands="click ID;type ID TEXT;wait 2" or, with -Dapp.interactive=true, stdin:
 *   show | click ID | type ID TEXT | enter ID | menu ID | nav ID | tap TEXT | row ID N | scroll ID | pick FILE | stars ID N
 *   | contact NAME NUMBER | gallery FILE | wait SECONDS | back | quit
 * (ID may be a number N: the Nth text field that shows, from 0, for fields built without an id; a view that is gone or has no size is refused)
 * Frames follow the app's clock (the choreographer paused), so animations take their time as on a device;
 * each frame draws the screen and its dialogs, as a device does; -Dapp.screenshot=FILE.png saves the screen (and the dialog or drop-down in front) to a PNG
 * after each step; -Dapp.qualifiers sets the device;
 * -Dapp.server=DIR starts the stand-in server (stubs/server) with the JSON answers held in DIR, and the MQTT broker;
 * -Dapp.user=FILE.json signs that user in first (the user object that the server's verify-otp answer gives).
 */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppScreen.WorkQueue.class)
public class AppScreen {
    private static final PrintStream OUT = System.out;
    private ActivityController<? extends Activity> current;
    /** The screens below the current one, as the device keeps them for back. */
    private final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
    /** How each screen was started (its intent and request code), to hand its result to the screen below when it finishes. */
    private final Map<Activity, ShadowActivity.IntentForResult> startedFor = new IdentityHashMap<>();
    /** The latest intent for another app's screen (camera, gallery, contacts), which `pick` answers, and the screen that asked. */
    private ShadowActivity.IntentForResult otherApp;
    private Activity otherAppAsker;
    /** The permission requests already answered. */
    private final Set<ShadowActivity.PermissionsRequest> answered = Collections.newSetFromMap(new IdentityHashMap<>());

    @Test
    public void run() throws Exception {
        String data = System.getProperty("app.server", "");
        if (!data.isEmpty()) {
            // the stand-in for the app's server (stubs/server), on the port the app is pointed at
            server.StandInServer.main(new String[] {data, System.getProperty("norvirex.port", "8080")});
            com.norvirex.norvirex.TestServer.broker();
        }
        com.norvirex.norvirex.TestServer.online();
        String user = System.getProperty("app.user", "");
        if (!user.isEmpty()) {
            com.norvirex.norvirex.NorviRex.getApp().loginUser(new com.google.gson.Gson().fromJson(
                    new String(Files.readAllBytes(Paths.get(user)), "UTF-8"), com.google.gson.JsonObject.class));
        }
        String qualifiers = System.getProperty("app.qualifiers", "");
        if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("no LAUNCHER activity in the manifest");
        OUT.println("== launching " + launch.getComponent().getClassName() + " (" + app.getClass().getName() + ")");
        // a device's frames come at their times on the clock (Robolectric's own move the clock on, so an animation ends at once)
        ShadowChoreographer.setPaused(true);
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

    private void start(Intent intent) throws Exception {
        start(intent, null);
    }

    private void start(Intent intent, ShadowActivity.IntentForResult asked) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (current != null) {
            current.pause().stop();
            boolean open = current.get().getClass() == cls || below.stream().anyMatch(c -> c.get().getClass() == cls);
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && open) {
                // as a device does: the screens above the open one of that class finish; a single-top one takes the
                // intent (onNewIntent) and comes back, another one finishes too and starts anew
                while (current.get().getClass() != cls) {
                    startedFor.remove(current.get());
                    current.get().finish();
                    current = below.pop();
                }
                int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE) {
                    current.newIntent(parcelled(intent)).restart().resume();
                    return;
                }
                current.get().finish();
                current = below.poll();
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) below.clear();
            else if (current != null) below.push(current);
        }
        ActivityController<? extends Activity> next = Robolectric.buildActivity(cls, parcelled(intent));
        // a screen opened over another is not its task's root (Robolectric takes every activity for one)
        shadowOf(next.get()).setIsTaskRoot(below.isEmpty());
        if (asked != null) startedFor.put(next.get(), asked);
        current = next.setup();
    }

    /** What a started screen or the screen that asked gets on a device: a copy of the intent, written to a Parcel and read back. */
    private static Intent parcelled(Intent intent) {
        if (intent == null) return null;
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Runs the main looper for the given seconds of app time, waiting for background work, and follows started activities. */
    private void settle(int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            answerPermissions();
            frame();
            Thread.sleep(20);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // the same start as Robolectric keeps it with its request code (both lists take each start, latest first)
            ShadowActivity.IntentForResult asked = next == null ? null : shadowOf(current.get()).getNextStartedActivityForResult();
            if (asked != null && asked.intent != next) asked = null;
            if (next != null && next.getComponent() != null) {
                OUT.println("== started " + next.getComponent().getClassName());
                start(next, asked);
            } else if (next != null && android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(next.getAction()) && asked != null) {
                // the settings screen for drawing over other apps: the user turns it on for this app (the manifest asks for it) and comes back
                OUT.println("== allowed to draw over other apps");
                org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
                shadowOf(current.get()).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
            } else if (next != null && next.getPackage() == null && asked != null && asked.requestCode >= 0) {
                // no screen of this app handles it: another app's (camera, gallery, contacts), answered with `pick FILE`
                OUT.println("== started another app's screen for " + next + " (answer it with: pick FILE)");
                otherApp = asked;
                otherAppAsker = current.get();
            } else if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {   // another app's screen that hands back nothing (a share's chooser), with what it hands on
                Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
                OUT.println("== started another app's screen for " + next + " " + (inner == null ? next : inner).getExtras());
            }
            runServices();
            // a finished screen uncovers the one below it and hands it its result, if that screen asked for one
            while (current.get().isFinishing() && !below.isEmpty()) {
                Activity done = current.get();
                current = below.pop();
                if (!current.get().isFinishing()) {
                    current.restart();
                    ShadowActivity.IntentForResult request = startedFor.remove(done);
                    if (request != null && request.requestCode >= 0) {
                        shadowOf(current.get()).receiveResult(request.intent, shadowOf(done).getResultCode(), parcelled(shadowOf(done).getResultIntent()));
                    }
                    current.resume();
                }
            }
        }
    }

    /**
     * The permission prompt of the screen's latest request, answered as a user who taps Allow: what the manifest declares
     * is granted, the rest denied (a device doesn't ask for those), and the screen hears the result with its request code
     * (a fragment's request comes back through its activity, as androidx routes it).
     */
    private void answerPermissions() throws Exception {
        Activity activity = current.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || !answered.add(request)) return;
        android.app.Application app = RuntimeEnvironment.getApplication();
        String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            boolean allow = declared != null && Arrays.asList(declared).contains(request.requestedPermissions[i]);
            if (allow) shadowOf(app).grantPermissions(request.requestedPermissions[i]);
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        OUT.println("== permissions " + Arrays.toString(request.requestedPermissions) + " answered " + Arrays.toString(results));
        // the request is over, as the system's answer ends it (else the screen's next request is refused at once)
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * A device's frame (ViewRootImpl.draw) tells a window's OnScrollChangedListeners when one of its views scrolled
     * since the last frame (a scroll view moved, a list laid out its rows), then draws the window, where a ViewPager's
     * computeScroll() moves its page scroll on; Robolectric draws no frames, so the runner does that for the screen
     * and the dialogs in front of it.
     */
    private void frame() {
        if (current == null || current.get().getWindow() == null) return;
        List<View> roots = new ArrayList<>();
        roots.add(current.get().getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        }
        for (View root : roots) frame(root);
    }

    /** One frame of the window that VIEW is in, VIEW drawn: its scroll listeners told of a scroll since the last one (tests call it too). */
    public static void frame(View view) {
        Object info = ReflectionHelpers.getField(view, "mAttachInfo");
        // the frame's time, which a view's animation reads as it is drawn (ViewRootImpl.draw sets it; Robolectric draws no frames)
        if (info != null) ReflectionHelpers.setField(info, "mDrawingTime", android.os.SystemClock.uptimeMillis());
        if (info != null && (Boolean) ReflectionHelpers.getField(info, "mViewScrollChanged")) {
            ReflectionHelpers.setField(info, "mViewScrollChanged", false);
            ReflectionHelpers.callInstanceMethod(view.getViewTreeObserver(), "dispatchOnScrollChanged");
        }
        draw(view).recycle();
    }

    /** The window drawn into a bitmap, as a device draws it each frame. */
    private static Bitmap draw(View root) {
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        return b;
    }

    /**
     * What the device does for services: runs the ones the app started and the jobs it scheduled (JobScheduler), a
     * JobIntentService's with each piece of work the app queued for it.
     */
    private static void runServices() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (Intent svc; (svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (svc.getComponent() == null) continue;
            OUT.println("== service " + svc.getComponent().getClassName());
            try {
                Robolectric.buildService(Class.forName(svc.getComponent().getClassName()).asSubclass(Service.class), svc)
                        .create().startCommand(0, 1);
            } catch (RuntimeException e) {
                e.printStackTrace(OUT);
            }
        }
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            scheduler.cancel(job.getId());
            OUT.println("== job " + job.getService().getClassName());
            Service service = Robolectric.buildService(Class.forName(job.getService().getClassName()).asSubclass(Service.class)).create().get();
            if (service instanceof JobService) {
                ((JobService) service).onStartJob(jobParameters(job));
                continue;
            }
            // a JobIntentService works off the main thread, one piece of work after another, each with its own intent
            List<JobWorkItem> items = WorkQueue.take(job.getId());
            new Thread(() -> {
                try {
                    Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                    work.setAccessible(true);
                    for (JobWorkItem item : items) work.invoke(service, item.getIntent());
                } catch (Exception e) {
                    e.printStackTrace(OUT);
                }
            }).start();
        }
    }

    /** Robolectric's JobScheduler, which also keeps the work the app queues (JobIntentService.enqueueWork) for its job. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkQueue extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        private static final Map<Integer, List<JobWorkItem>> WORK = new java.util.HashMap<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            synchronized (WORK) {
                WORK.computeIfAbsent(job.getId(), id -> new ArrayList<>()).add(work);
            }
            return super.enqueue(job, work);
        }

        static List<JobWorkItem> take(int jobId) {
            synchronized (WORK) {
                List<JobWorkItem> items = WORK.remove(jobId);
                return items == null ? new ArrayList<>() : items;
            }
        }
    }

    /** The JobParameters the system hands a JobService for this job (its id and extras). */
    private static JobParameters jobParameters(JobInfo job) throws Exception {
        Constructor<?> c = JobParameters.class.getDeclaredConstructors()[0];
        for (Constructor<?> k : JobParameters.class.getDeclaredConstructors()) {
            if (k.getParameterCount() > c.getParameterCount()) c = k;
        }
        Object[] args = new Object[c.getParameterCount()];
        Class<?>[] types = c.getParameterTypes();
        boolean idSet = false;
        for (int i = 0; i < args.length; i++) {
            args[i] = types[i] == int.class ? (Object) (idSet ? 0 : job.getId()) : types[i] == boolean.class ? (Object) false
                    : types[i] == PersistableBundle.class ? job.getExtras() : types[i] == Bundle.class ? job.getTransientExtras() : null;
            idSet |= types[i] == int.class;
        }
        c.setAccessible(true);
        return (JobParameters) c.newInstance(args);
    }

    private boolean exec(String cmd) throws Exception {
        String[] w = cmd.split("\\s+", 3);
        Activity activity = current.get();
        // a finger elsewhere closes a field's drop-down in front, and back closes it first (tap looks at it first)
        boolean closed = w[0].matches("click|type|enter|menu|nav|row|pick|stars|back") && closePopups();
        if (closed && w[0].equals("back")) { settle(1); show(); return true; }
        switch (w[0]) {
            case "quit": return false;
            case "show": show(); return true;
            case "wait": settle(Integer.parseInt(w[1])); show(); return true;
            case "back": if (dialog() != null) dialog().onBackPressed(); else activity.onBackPressed(); settle(1); show(); return true;
            case "click": { View v = find(activity, w[1]); if (!page(v, null)) click(v); settle(1); show(); return true; }
            case "type": { View v = find(activity, w[1]); if (!page(v, w.length > 2 ? w[2] : "")) type((EditText) v, w.length > 2 ? w[2] : ""); settle(1); show(); return true; }
            case "enter": enter((EditText) find(activity, w[1])); settle(1); show(); return true;
            case "menu": menu(activity, id(activity, w[1])); settle(1); show(); return true;
            case "nav": navigate(activity.getWindow().getDecorView(), id(activity, w[1])); settle(1); show(); return true;
            case "tap": tap(cmd.substring(4).trim()); settle(1); show(); return true;
            case "row": row(find(activity, w[1]), Integer.parseInt(w[2])); settle(1); show(); return true;
            case "scroll": scroll(find(activity, w[1])); settle(1); show(); return true;
            case "pick": pick(cmd.substring(4).trim()); settle(1); show(); return true;
            case "stars": stars((android.widget.RatingBar) find(activity, w[1]), Integer.parseInt(w[2])); settle(1); show(); return true;
            case "contact": contact(cmd.substring(7).trim()); return true;
            case "gallery": OUT.println("== in the gallery: " + DeviceRunner.Device.gallery(new File(cmd.substring(7).trim()).getAbsoluteFile())); return true;
            default:
                OUT.println("commands: show | click ID | type ID TEXT | enter ID | menu ID | nav ID | tap TEXT | row ID N | scroll ID | pick FILE | stars ID N | contact NAME NUMBER | gallery FILE | wait SECONDS | back | quit");
                return true;
        }
    }

    /** A finger's scroll that brings the view on screen: the scroll views around it move, as far as they go, until it shows. */
    private static void scroll(View v) {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
    }

    /**
     * A tap on the view: a finger's touch (down and up at its centre) where the view listens for touches and not clicks,
     * or, in a list's row, where the list reads the touch (a row's child its adapter reports); else its click.
     */
    private static void click(View v) {
        Object listeners = ReflectionHelpers.getField(v, "mListenerInfo");
        View list = v.getParent() instanceof View ? (View) v.getParent() : v;
        while (!(list instanceof RecyclerView) && list.getParent() instanceof View) list = (View) list.getParent();
        View over = cover(v);
        if (over != null) {
            com.norvirex.norvirex.Taps.tap(over, v);   // the finger lands on what the app laid over the screen (a guide)
        } else if (!v.hasOnClickListeners() && listeners != null && ReflectionHelpers.getField(listeners, "mOnTouchListener") != null) {
            com.norvirex.norvirex.Taps.tap(v, v);
        } else if (!v.hasOnClickListeners() && list instanceof RecyclerView) {
            com.norvirex.norvirex.Taps.tap(list, v);
        } else {
            v.performClick();
        }
    }

    /** A clickable layer the app added to the window over the screen that holds V (a guide), which a finger on V meets first. */
    private static View cover(View v) {
        ViewGroup decor = (ViewGroup) v.getRootView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            View layer = decor.getChildAt(i);
            if (layer.findViewById(android.R.id.content) != null) return null;
            if (layer.getVisibility() == View.VISIBLE && layer.isClickable() && layer.getWidth() == decor.getWidth()
                    && layer.getHeight() == decor.getHeight() && !isAncestor(layer, v)) return layer;
        }
        return null;
    }

    private static boolean isAncestor(View layer, View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) if (p == layer) return true;
        return false;
    }

    /**
     * A tap on, or TEXT typed into, the web rich editor (RichEditor): under Robolectric its page runs no script, so the
     * runner reports to the view's script bridge what the page's script (assets/richeditor/rich_editor.js) does on a
     * device: a tap is its click event (onStateChanged), typing its input event (onContentChanged: the HTML and the text).
     */
    private static boolean page(View v, String typed) {
        if (!(v instanceof com.norvirex.android.view.RichEditor)) return false;
        com.norvirex.android.view.RichEditor.Bridge bridge = (com.norvirex.android.view.RichEditor.Bridge)
                shadowOf((android.webkit.WebView) v).getJavascriptInterface("RichEditorBridge");
        if (typed == null) bridge.onStateChanged(((com.norvirex.android.view.RichEditor) v).getPlainContents(), "");
        else bridge.onContentChanged(android.text.TextUtils.htmlEncode(typed), typed);
        return true;
    }

    /**
     * TEXT typed into the field, the cursor at its end as a keyboard leaves it; a field with suggestions takes the focus first,
     * in its window (the front one has it), as under the finger, so they drop down as it filters.
     */
    private static void type(EditText field, String text) {
        if (field instanceof android.widget.AutoCompleteTextView) {
            field.getViewRootImpl().windowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
            field.requestFocus();
        }
        if (field.length() > 0) field.getText().clear();   // what the field holds deleted first, as a user does
        field.append(text);
    }

    /** The keyboard's action key on the field: the action the field gives the keyboard (its imeOptions, else Done or Next). */
    private static void enter(EditText field) {
        EditorInfo info = new EditorInfo();
        field.onCreateInputConnection(info);
        field.onEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
    }

    private static int id(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) id = activity.getResources().getIdentifier(idName, "id", "android");
        if (id == 0) throw new IllegalArgumentException("no id " + idName);
        return id;
    }

    /**
     * A toolbar item as a finger taps it (tests call it too): on the toolbar of the screen that shows it (the options menu
     * as the bar holds it, its fragments' items too), its button or its action view, or, where it went to the overflow,
     * the item in the overflow that its button opens; android:home is the bar's up button. An item that the bar hides or
     * lacks, or a bar that doesn't show, is refused, as a view that doesn't show.
     */
    public static void menu(Activity activity, int id) {
        List<Toolbar> bars = new ArrayList<>();
        findShown(activity.getWindow().getDecorView(), v -> v instanceof Toolbar && onScreen(v) && !bars.add((Toolbar) v));
        for (Toolbar bar : bars) {
            if (id == android.R.id.home) {
                View up = ReflectionHelpers.getField(bar, "mNavButtonView");
                if (up != null && up.isShown() && onScreen(up)) { click(up); return; }
                continue;
            }
            MenuItem item = null;
            for (int i = 0; i < bar.getMenu().size(); i++) if (bar.getMenu().getItem(i).getItemId() == id) item = bar.getMenu().getItem(i);
            if (item == null || !item.isVisible()) continue;
            View overflow = null;
            for (int i = 0; i < bar.getChildCount(); i++) {
                if (!(bar.getChildAt(i) instanceof ActionMenuView)) continue;
                ActionMenuView buttons = (ActionMenuView) bar.getChildAt(i);
                for (int j = 0; j < buttons.getChildCount(); j++) {
                    View b = buttons.getChildAt(j);
                    boolean shown = b.isShown() && onScreen(b);
                    if (shown && (b == item.getActionView() || b instanceof MenuView.ItemView && ((MenuView.ItemView) b).getItemData() == item)) {
                        click(b);
                        return;
                    }
                    if (shown && ((ActionMenuView.LayoutParams) b.getLayoutParams()).isOverflowButton) overflow = b;
                }
            }
            if (overflow != null && cover(overflow) != null) {   // a guide over the bar meets the finger first
                click(overflow);
                return;
            }
            if (overflow != null) {   // not on the bar: its overflow opened, the item tapped there
                bar.showOverflowMenu();
                bar.getMenu().performIdentifierAction(id, 0);
                bar.hideOverflowMenu();
                return;
            }
        }
        throw new IllegalArgumentException("not shown: " + activity.getResources().getResourceEntryName(id));
    }

    /** An item of the bottom navigation or the navigation drawer that holds it. */
    private static boolean navigate(View v, int id) {
        Menu menu = v instanceof NavigationBarView ? ((NavigationBarView) v).getMenu()
                : v instanceof NavigationView ? ((NavigationView) v).getMenu() : null;
        if (menu != null && menu.findItem(id) != null) {
            // as a tap: a bottom bar selects its item when the app's listener takes it (performIdentifierAction then says false)
            if (v instanceof NavigationBarView) ((NavigationBarView) v).setSelectedItemId(id);
            else menu.performIdentifierAction(id, 0);
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (navigate(((ViewGroup) v).getChildAt(i), id)) return true;
        }
        if (v == v.getRootView()) throw new IllegalArgumentException("no navigation item " + id);
        return false;
    }

    /** The view on the screen that shows TEXT (in the dialog first): in a list, a finger on it (its row reads the touch), else its click. */
    private void tap(String text) {
        View root = dialog() != null ? dialog().getWindow().getDecorView() : current.get().getWindow().getDecorView();
        View v = null;
        for (View popup : popups()) if (v == null) v = findText(popup, text);   // a drop-down in front (a field's suggestions)
        if (v == null) {
            closePopups();
            v = findText(root, text);
        }
        if (v == null && dialog() != null) v = findText(current.get().getWindow().getDecorView(), text);
        if (v == null) throw new IllegalArgumentException("nothing shows \"" + text + "\"");
        if (cover(v) != null) { click(v); return; }   // a layer the app laid over the screen (a guide): the finger meets it first, as click's
        int link = link(v, text);
        if (link >= 0) {    // a text link: the finger lands on its first letter, where the text's movement method finds it
            android.text.Layout layout = ((TextView) v).getLayout();
            int line = layout.getLineForOffset(link);
            float x = ((TextView) v).getTotalPaddingLeft() - v.getScrollX() + (layout.getPrimaryHorizontal(link) + layout.getPrimaryHorizontal(link + 1)) / 2;
            float y = ((TextView) v).getTotalPaddingTop() - v.getScrollY() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
            touch(v, x, y);
            return;
        }
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.getParent() instanceof AdapterView) {
                row((View) p.getParent(), p);
                return;
            } else if (p.getParent() instanceof RecyclerView) {
                com.norvirex.norvirex.Taps.tap((View) p.getParent(), v);
                return;
            }
        }
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** A finger down and up at (X, Y) of the view. */
    private static void touch(View v, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent touch = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
            v.dispatchTouchEvent(touch);
            touch.recycle();
        }
    }

    /** N stars given on the rating bar: a finger on star N (towards its end), which the bar reads itself. */
    public static void stars(android.widget.RatingBar bar, int n) {
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        touch(bar, bar.getPaddingLeft() + width * (n - 0.25f) / bar.getNumStars(), bar.getHeight() / 2f);
    }

    /** The popup windows (a field's drop-down) that show in front of the screen: their root views. */
    private List<View> popups() {
        List<View> shown = new ArrayList<>();
        for (View w : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            Context c = w.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (!(w instanceof com.android.internal.policy.DecorView) && w.isShown() && c == current.get()) shown.add(w);
        }
        return shown;
    }

    /** The drop-downs in front told of a touch outside them, as the window manager tells those that watch for it (they close); whether one showed. */
    private boolean closePopups() {
        List<View> shown = popups();
        for (View popup : shown) {
            if ((((android.view.WindowManager.LayoutParams) popup.getLayoutParams()).flags & android.view.WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) == 0) continue;
            android.view.MotionEvent outside = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_OUTSIDE, 0, 0, 0);
            popup.dispatchTouchEvent(outside);
            outside.recycle();
        }
        return !shown.isEmpty();
    }

    private static View findText(View v, String text) {
        return findShown(v, t -> t instanceof TextView && (text.contentEquals(((TextView) t).getText()) || link(t, text) >= 0));
    }

    /** The first view under V that shows on screen and MATCHES. */
    private static View findShown(View v, java.util.function.Predicate<View> matches) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (matches.test(v) && onScreen(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findShown(((ViewGroup) v).getChildAt(i), matches);
            if (found != null) return found;
        }
        return null;
    }

    /** Where the text of the view holds a link (a clickable span) over TEXT, the link's start; -1 otherwise. */
    private static int link(View v, String text) {
        if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof android.text.Spanned)) return -1;
        android.text.Spanned s = (android.text.Spanned) ((TextView) v).getText();
        for (android.text.style.ClickableSpan span : s.getSpans(0, s.length(), android.text.style.ClickableSpan.class))
            if (text.contentEquals(s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)))) return s.getSpanStart(span);
        return -1;
    }

    /**
     * What the camera or gallery app does with the intent it was opened with: the user's FILE comes back to the screen
     * that asked, written to the intent's output Uri where it names one (camera), as the result's file: Uri otherwise.
     */
    private void pick(String file) throws IOException {
        if (otherApp == null) throw new IllegalStateException("no other app's screen is open");
        File picked = new File(file).getAbsoluteFile();
        if (!picked.isFile()) throw new IllegalArgumentException("no file " + picked);
        Uri output = otherApp.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Uri answer = output != null ? output : Uri.fromFile(picked);
        if (output != null) {
            try (OutputStream out = otherAppAsker.getContentResolver().openOutputStream(output)) {
                Files.copy(picked.toPath(), out);
            }
        }
        shadowOf(otherAppAsker).receiveResult(otherApp.intent, Activity.RESULT_OK, parcelled(new Intent().setData(answer)));
        otherApp = null;
    }

    /** NAME (its words) and NUMBER (the last word) saved in the device's address book. */
    private static void contact(String nameAndNumber) {
        int last = nameAndNumber.lastIndexOf(' ');
        DeviceRunner.Device.contact(nameAndNumber.substring(0, last).trim(), nameAndNumber.substring(last + 1));
        OUT.println("== in the address book: " + nameAndNumber);
    }

    /** Whether the view has a size and lies across the screen's width (a pager's pages beside the shown one don't; what is below is scrolled to). */
    private static boolean onScreen(View v) {
        if (v instanceof android.webkit.WebView && v.getMeasuredHeight() > 0) return true;   // measured, laid out 0 x 0 here: on a phone it shows
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[0] < v.getRootView().getWidth() && at[0] + v.getWidth() > 0 && v.getHeight() > 0;
    }

    /** Row N of a list, brought on screen and tapped; in a drop-down (spinner), item N chosen; in a field's suggestions, N tapped. */
    public static void row(View list, int n) {
        if (list instanceof android.widget.AutoCompleteTextView) {   // the field's drop-down, shown as its text lists it, its row N
            android.widget.AutoCompleteTextView field = (android.widget.AutoCompleteTextView) list;
            if (!field.isPopupShowing()) field.showDropDown();
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            list = ((android.widget.ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).getListView();
        }
        if (list instanceof AbsSpinner) {
            ((AbsSpinner) list).setSelection(n);
        } else if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(n);
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());   // laid out on the next frame
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(n);
            if (holder == null) throw new IllegalArgumentException("row " + n + " is not on screen");
            row(list, holder.itemView);
        } else {
            AdapterView<?> a = (AdapterView<?>) list;
            a.setSelection(n);
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            row(list, a.getChildAt(n - a.getFirstVisiblePosition()));
        }
    }

    /** A tap on a row: a touch the list reads (item touch listeners), or the click the row or the list handles. */
    private static void row(View list, View row) {
        if (list instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) list;
            int pos = a.getPositionForView(row);
            a.performItemClick(row, pos, a.getItemIdAtPosition(pos));
        } else if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            com.norvirex.norvirex.Taps.tap(list, row);
        }
    }

    /** The dialog in front of the screen, if one shows: the latest shown of the screen's dialogs that still shows. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Context c = d.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (d.isShowing() && (!(c instanceof Activity) || c == current.get())) return d;
        }
        return null;
    }

    private View find(Activity activity, String idName) {
        if (idName.matches("\\d+")) {   // a field built without an id: the Nth that shows (in the dialog in front first)
            View screen = activity.getWindow().getDecorView();
            return dialog() != null ? field(Integer.parseInt(idName), dialog().getWindow().getDecorView(), screen) : field(Integer.parseInt(idName), screen);
        }
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View v = id == 0 || dialog() == null ? null : dialog().findViewById(id);
        if (v == null && id != 0) v = activity.findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view with id " + idName);
        // a finger reaches the one that shows: where pager pages repeat the id, the shown page's view
        View shown = v.isShown() && onScreen(v) ? v : findShown(v.getRootView(), f -> f.getId() == id);
        if (shown == null) throw new IllegalArgumentException("not shown: " + idName);   // gone, or no size: no finger reaches it
        return shown;
    }

    /** Text field N (from 0) of those that show under the ROOTS, in their order on screen. */
    public static EditText field(int n, View... roots) {
        List<View> fields = new ArrayList<>();
        for (View root : roots) findShown(root, f -> f instanceof EditText && onScreen(f) && !fields.add(f));
        return (EditText) fields.get(n);
    }

    private void show() {
        Activity activity = current.get();
        OUT.println("-- screen of " + activity.getClass().getSimpleName() + ", title \"" + activity.getTitle() + "\""
                + (activity.isFinishing() ? " (finishing)" : ""));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        dump(decor.findViewById(android.R.id.content), 1);
        for (int i = 0; i < decor.getChildCount(); i++) {   // the bars the app adds to the window over its content (showBottomErrorBar)
            View bar = decor.getChildAt(i);
            if (bar instanceof ViewGroup && bar.findViewById(android.R.id.content) == null && bar.getVisibility() == View.VISIBLE) {
                OUT.println("-- over the screen");
                dump(bar, 1);
            }
        }
        for (View popup : popups()) {
            OUT.println("-- drop-down in front");
            dump(popup, 1);
        }
        if (dialog() != null) {
            OUT.println("-- dialog in front");
            dump(dialog().getWindow().getDecorView(), 1);
        }
        String png = System.getProperty("app.screenshot", "");
        if (!png.isEmpty()) {
            View root = activity.getWindow().getDecorView();
            Bitmap b = draw(root);
            if (dialog() != null) {   // the dialog in front, centred (a dialog window's gravity) over the dimmed screen
                View d = dialog().getWindow().getDecorView();
                Canvas c = new Canvas(b);
                c.drawColor(0x99000000);
                Bitmap front = draw(d);
                c.drawBitmap(front, (b.getWidth() - d.getWidth()) / 2f, (b.getHeight() - d.getHeight()) / 2f, null);
                front.recycle();
            }
            for (View popup : popups()) {   // a drop-down where its window is placed
                android.view.WindowManager.LayoutParams at = (android.view.WindowManager.LayoutParams) popup.getLayoutParams();
                Bitmap front = draw(popup);
                new Canvas(b).drawBitmap(front, at.x, at.y, null);
                front.recycle();
            }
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
        if (v instanceof android.widget.RatingBar) sb.append(" ").append(((android.widget.RatingBar) v).getRating()).append(" stars");
        if (v.isClickable()) sb.append(" [clickable]");
        OUT.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}

package com.norvirex.andhra.tools;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Named;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.pluginapi.config.ConfigurationStrategy;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric as a device starts the app: the content providers of the manifest (the Facebook SDK's init provider,
 * androidx.startup, the file provider) are created before Application.onCreate. Robolectric leaves them out by default.
 * Its media player plays any file (ShadowMediaPlayer knows none by default).
 * A service the app binds is created and hands over its own onBind binder (Robolectric's default is a null binder).
 * A spinner reports its selection from layout, with the row's view (Robolectric's default passes none at once).
 * The device's own apps that the app reads or asks (Robolectric has none): its address book and its gallery (the media
 * store), filled with Device.contact and Device.gallery, and a camera that takes ACTION_IMAGE_CAPTURE/ACTION_VIDEO_CAPTURE.
 * The MQTT broker (io.moquette, see TestServer.broker) runs beside the app as the stand-in server does: its classes
 * are the JVM's, not the sandbox's, so they keep the real clock and are shared by every sandbox.
 */
public class DeviceRunner extends RobolectricTestRunner {
    public DeviceRunner(Class<?> testClass) throws InitializationError {
        super(testClass, defaultInjector().bind(AndroidSandbox.TestEnvironmentSpec.class,
                new AndroidSandbox.TestEnvironmentSpec(Environment.class)).build());
        System.setProperty("robolectric.bindRealServices", "true");
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("io.moquette.").build();
    }

    public static class Environment extends AndroidTestEnvironment {
        public Environment(@Named("runtimeSdk") Sdk runtimeSdk, @Named("compileSdk") Sdk compileSdk,
                ShadowProvider[] shadowProviders, TestEnvironmentLifecyclePlugin[] lifecyclePlugins) {
            super(runtimeSdk, compileSdk, shadowProviders, lifecyclePlugins);
            setInstallContentProviders(true);
        }

        /** A device's media player plays any file it is given: a clip the test did not describe lasts 30 seconds. */
        @Override
        public void setUpApplicationState(String tmpDirName, ConfigurationStrategy.Configuration configuration,
                AndroidManifest appManifest) {
            ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(30000, 0));
            super.setUpApplicationState(tmpDirName, configuration, appManifest);
            Device.install();
        }
    }

    /** The device's address book and gallery, empty at each start, and its camera app. */
    public static class Device {
        static void install() {
            for (String[] store : new String[][] {{MediaStore.AUTHORITY, "_data, mime_type, media_type INTEGER, _size INTEGER, width INTEGER,"
                    + " height INTEGER, duration INTEGER, orientation INTEGER, bucket_id INTEGER, bucket_display_name, _display_name,"
                    + " relative_path, datetaken INTEGER, date_added INTEGER, date_modified INTEGER"},
                    {ContactsContract.AUTHORITY, "contact_id INTEGER, display_name, data1, photo_uri"}}) {
                ProviderInfo info = new ProviderInfo();
                info.authority = store[0];
                Store provider = new Store(store[1]);
                provider.attachInfo(RuntimeEnvironment.getApplication(), info);
                org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(store[0], provider);
            }
            // the camera app, which the capture intents resolve to (the runner's `pick FILE` answers it)
            ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
            for (String action : new String[] {MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE}) {
                IntentFilter filter = new IntentFilter(action);
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, filter);
            }
        }

        /** NAME with NUMBER saved in the address book, as its contacts app saves one. */
        public static void contact(String name, String number) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
            Uri row = RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
            values.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContentUris.parseId(row));
            RuntimeEnvironment.getApplication().getContentResolver().update(row, values, null, null);
        }

        /** FILE in the gallery, as the media scanner finds it: its type, size, and an image's pixels or a clip's length (as the player reads it). */
        public static Uri gallery(File file) throws IOException {
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            boolean video = mime != null && mime.startsWith("video/");
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            if (video) {
                MediaPlayer player = new MediaPlayer();
                player.setDataSource(file.getAbsolutePath());
                player.prepare();
                values.put(MediaStore.MediaColumns.DURATION, player.getDuration());
                player.release();
            } else {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
                values.put(MediaStore.MediaColumns.WIDTH, bounds.outWidth);
                values.put(MediaStore.MediaColumns.HEIGHT, bounds.outHeight);
            }
            return RuntimeEnvironment.getApplication().getContentResolver().insert(
                    video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /**
     * One of the device's stores, a table that the callers' own SQL runs on: the media store (a new media row gets its
     * file under the shared storage, its type, bucket and date, as the device's does) or the address book's phone numbers.
     * A Uri ending in a number is that row; an images/video/audio Uri, that kind of media.
     */
    public static class Store extends ContentProvider {
        private final String columns;
        private SQLiteDatabase db;

        Store(String columns) {
            this.columns = columns;
        }

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE t (_id INTEGER PRIMARY KEY, " + columns + ")");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return rows(uri, projection, selection, args, sort, null);
        }

        /** A query with its SQL in arguments, as the media store takes a page of rows (its limit). */
        @Override
        public Cursor query(Uri uri, String[] projection, Bundle query, CancellationSignal cancel) {
            return rows(uri, projection, query.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                    query.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
                    query.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER), query.getString(ContentResolver.QUERY_ARG_SQL_LIMIT));
        }

        private Cursor rows(Uri uri, String[] projection, String selection, String[] args, String sort, String limit) {
            List<String> values = new ArrayList<>();
            return db.query("t", projection, where(uri, selection, args, values), values.toArray(new String[0]), null, null, sort, limit);
        }

        @Override
        public Uri insert(Uri uri, ContentValues given) {
            ContentValues values = new ContentValues(given);
            if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
                String mime = String.valueOf(values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
                int type = mediaType(uri);
                values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, type != 0 ? type : mime.startsWith("image/") ? 1 : mime.startsWith("video/") ? 3 : 0);
                if (values.getAsString(MediaStore.MediaColumns.DATA) == null) {
                    String dir = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
                    values.put(MediaStore.MediaColumns.DATA, new File(new File(android.os.Environment.getExternalStorageDirectory(),
                            dir != null ? dir : "Pictures"), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).getPath());
                }
                File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
                values.put(MediaStore.MediaColumns.BUCKET_ID, file.getParent().toLowerCase().hashCode());
                values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
                values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                if (values.getAsInteger(MediaStore.Files.FileColumns.MEDIA_TYPE) == 3) {
                    // a clip's pictures at 0 and 1 s, as the phone's decoder reads them from the file
                    for (long time : new long[] {0, 1000000L}) {
                        ShadowMediaMetadataRetriever.addFrame(file.getPath(), time, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
                    }
                }
            }
            return ContentUris.withAppendedId(uri, db.insertOrThrow("t", null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            List<String> whereArgs = new ArrayList<>();
            return db.update("t", values, where(uri, selection, args, whereArgs), whereArgs.toArray(new String[0]));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            List<String> whereArgs = new ArrayList<>();
            return db.delete("t", where(uri, selection, args, whereArgs), whereArgs.toArray(new String[0]));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /** A media row's file, which a camera writes and a viewer reads. */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor c = query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
                File file = new File(c.getString(0));
                file.getParentFile().mkdirs();
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
            }
        }

        /** The rows URI names and the caller's selection (in brackets, as the media store puts it), with their arguments. */
        private static String where(Uri uri, String selection, String[] args, List<String> values) {
            List<String> terms = new ArrayList<>();
            String last = uri.getLastPathSegment();
            if (last != null && last.matches("\\d+")) {
                terms.add("_id=?");
                values.add(last);
            }
            if (mediaType(uri) != 0) {
                terms.add("media_type=?");
                values.add(String.valueOf(mediaType(uri)));
            }
            if (selection != null && !selection.isEmpty()) {
                terms.add("(" + selection + ")");
                if (args != null) values.addAll(Arrays.asList(args));
            }
            return terms.isEmpty() ? null : String.join(" AND ", terms);
        }

        /** The kind of media an images/audio/video Uri names (MediaStore's media_type), 0 for any. */
        private static int mediaType(Uri uri) {
            List<String> path = uri.getPathSegments();
            return path.contains("images") ? 1 : path.contains("audio") ? 2 : path.contains("video") ? 3 : 0;
        }
    }
}

/*
 * Loads ad configuration from a Firebase Remote Config project that is described by a
 * comma-separated manifest metadata value, and serves it as an ad config repository. initialize
 * creates the one shared instance and runs setup. setup registers a separately named FirebaseApp,
 * sets the fetch interval and the defaults, and only then sets the static initialized flag, which
 * get and getAdConfig both check first. get fetches and activates remote values, then checks a
 * remote minimum-version value before reporting to the listener. getAdConfig reads the string
 * stored under a key derived from the package name.
 */
package com.lanbeto.ads.rc;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.lanbeto.ads.config.AdConfigRepository;
import com.lanbeto.ads.util.Utils;
import com.lanbeto.lifecycle.LanbeToConfiguration;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RCFetcher implements AdConfigRepository {
  public static RCFetcher instance;
  /**
   * True only when setup has passed both key checks and configured remote config; an early return
   * in setup leaves it false.
   */
  public static boolean initialized;
  /**
   * The name carries the month, day, year and hour at construction, so the app is kept apart from
   * the default FirebaseApp. The same name is used to create the app and to look it up again.
   */
  public final String appInstanceName =
      "lanbeto_app_" + new SimpleDateFormat("MM_dd_yyyy_HH").format(new Date());
  public FirebaseRemoteConfig remoteConfig;
  public String configKey = "";
  /**
   * One thread, so listener callbacks from all fetches run one at a time, in order, off the main
   * thread.
   */
  private final ExecutorService callbackExecutor = Executors.newSingleThreadExecutor();

  public static RCFetcher getInstance() {
    if (instance == null) {
      RCFetcher.initialize(LanbeToConfiguration.getInstance().getApplication());
    }
    return instance;
  }

  public static void initialize(Context context) {
    if (instance != null) {
      return;
    }

    // The instance is assigned before setup runs, so if setup bails out, later initialize calls
    // return at once and setup is never retried.
    instance = new RCFetcher();
    instance.setup(context);
  }

  /**
   * Reads configKey, so it is only meaningful after setup has derived it; before that the default
   * would sit under an empty key. A minimum version of 0 means no warning until the remote value
   * is raised.
   */
  public final Map<String, Object> defaultConfigs() {

    Map<String, Object> defaultConfigs = new HashMap<String, Object>();
    defaultConfigs.put(configKey, "");
    defaultConfigs.put("library_min_version", 0);
    defaultConfigs.put("library_min_warning_main", "LANBETO : WARNING");
    defaultConfigs.put("library_min_warning_sub", "UPDATE LIBRARY");
    return defaultConfigs;
  }

  public final void setup(Context context) {
    String key = Utils.getMetadata("com.lanbeto.config.key", context);

    if (key == null || key.isEmpty()) {
      Log.e("lanbeto", "Lanbeto Config key is missing. Please contact support for keys.");
      if (LanbeToConfiguration.getInstance().getDebugMode()) {
        Toast.makeText(
                context, "Lanbeto Config key is missing. Please contact support for keys", Toast.LENGTH_SHORT)
            .show();
      }
      return;
    }

    // Expected order is project id, API key, application id; any parts after the third are
    // ignored.
    String[] keys = key.split(",");
    // For example, a package "com.example.app" gives the key "com_example_app".
    configKey = LanbeToConfiguration.getInstance().getApplication().getPackageName().toLowerCase();
    configKey = configKey.replace(".", "_");
    if (keys.length < 3) {
      Log.e("lanbeto", "Lanbeto Config key is invalid. Please contact support for keys");
      if (LanbeToConfiguration.getInstance().getDebugMode()) {
        Toast.makeText(
                context, "Lanbeto Config key is invalid. Please contact support for keys.", Toast.LENGTH_SHORT)
            .show();
      }
      return;
    }
    FirebaseApp.initializeApp(
        context,
        new FirebaseOptions.Builder()
            .setProjectId(keys[0])
            .setApiKey(keys[1])
            .setApplicationId(keys[2])
            .build(),
        appInstanceName);
    remoteConfig = FirebaseRemoteConfig.getInstance(FirebaseApp.getInstance(appInstanceName));
    FirebaseRemoteConfigSettings configSettings =
        new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(900).build();
    remoteConfig.setConfigSettingsAsync(configSettings);

    remoteConfig.setDefaultsAsync(defaultConfigs());
    // Set without waiting for the settings and defaults tasks to complete.
    initialized = true;
  }

  /**
   * Runs on callbackExecutor. onSuccess is called even when the fetch activated nothing new, and
   * the version warning is logged before the listener hears of it.
   */
  private void onFetchSuccess(ConfigFetchListener listener, Boolean fetched) {
    Log.i("lanbeto", "success");
    checkLibraryMinVersion();
    listener.onSuccess();
  }

  public static void onFetchFailure(ConfigFetchListener listener, Exception fetched) {
    Log.i("lanbeto", "fail");
    listener.onFailed();
  }

  public final void checkLibraryMinVersion() {
    long min_val = remoteConfig.getLong("library_min_version");
    // 237 is this library's own version
    if (min_val > 237L) {
      String message =
          " \n\n\n\n\n============================================================\n "
              + remoteConfig.getString("library_min_warning_main")
              + " \n "
              + remoteConfig.getString("library_min_warning_sub")
              + " \n============================================================\n\n\n\n\n\n ";
      Log.e("lanbeto", message);
    }
  }

  /**
   * Always completes the listener exactly once via onSuccess or onFailed; callbacks run on a shared
   * single-thread executor, not the main thread.
   */
  public void get(ConfigFetchListener listener) {
    // On this path onFailed runs on the caller's thread, before get returns.
    if (!initialized) {
      Log.i("lanbeto","not initialized");
      listener.onFailed();
      return;
    }
    remoteConfig
        .fetchAndActivate()
        .addOnSuccessListener(
            callbackExecutor, success -> onFetchSuccess(listener, success))
        .addOnFailureListener(
            callbackExecutor, exception -> onFetchFailure(listener, exception));
  }

  @Override
  public String getAdConfig() {
    if (!initialized) {
      // null, not the empty default, tells callers that setup never completed.
      return null;
    }
    // Gives the empty-string default when the remote project has no value for this key.
    return remoteConfig.getString(configKey);
  }

  @Override
  public boolean needDecode() {
    return false;
  }
}

/*
 * Starts ads in two steps. initialize creates the mediation adapter and starts the Google Mobile
 * Ads SDK, whose completion callback sets sdkInitialized. applyConfig parses the configuration on
 * a ThreadFactory worker through readConfig, then on the main thread stores it in the adapter and
 * builds the ads. Failures of the Mobile Ads calls and of config reading are logged and swallowed.
 */
package com.lanbeto.ads;

import android.app.Application;
import android.util.Base64;

import com.lanbeto.ads.config.AdConfigRepository;
import com.lanbeto.ads.mediation.KempaAdConfig;
import com.lanbeto.ads.mediation.KempaMediationAdapter;
import com.lanbeto.ads.util.Action;
import com.lanbeto.ads.util.ThreadFactory;
import com.lanbeto.ads.util.Utils;
import com.lanbeto.lifecycle.LanbeToConfiguration;
import com.lanbeto.lifecycle.LanbetoLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;

/**
 * Starts the Google Mobile Ads SDK and applies fetched ad configurations to the mediation.
 */
public final class ADLibraryInitializor {
    /**
     * Set from the Mobile Ads callback and read elsewhere, hence volatile. It stays false if the
     * calls below throw.
     */
    public static volatile boolean sdkInitialized = false;

    private ADLibraryInitializor() {
    }

    public static void initialize(Application application, RequestConfiguration requestConfiguration) {
        // The adapter is created before the Mobile Ads calls, so it exists even when those throw.
        KempaMediationAdapter.initialize(application);
        try {
            MobileAds.setRequestConfiguration(requestConfiguration);
            MobileAds.initialize(application, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    sdkInitialized = true;
                    LanbeToConfiguration.log("Mobile ads initialized");
                }
            });
        } catch (Throwable e) {
            LanbetoLogger.getInstance().logException(e);
        }
    }

    /**
     * Reads the repository off the main thread (it may use the network), decodes and parses the
     * config and hands it to the mediation. A missing or unreadable config is logged and ignored.
     */
    public static void applyConfig(final AdConfigRepository repository) {
        ThreadFactory.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                final KempaAdConfig config = readConfig(repository);
                if (config == null) return;
                Utils.runOnUi(new Action() {
                    @Override
                    public void doAction() {
                        KempaMediationAdapter adapter = KempaMediationAdapter.getInstance();
                        if (adapter == null) {
                            // When initialize has not run yet, the adapter is created here, so a
                            // config fetched first is still applied.
                            adapter = KempaMediationAdapter.initialize(LanbeToConfiguration.getInstance().getApplication());
                        }
                        adapter.applyConfig(config);
                        // applyConfig only stores the config and marks ads pending. This call
                        // builds them at once if a last activity is known; otherwise the next
                        // DisplayManager.contextListener call does.
                        adapter.createAdsIfNeeded();
                    }
                });
            }
        }, 0);
    }

    public static KempaAdConfig readConfig(AdConfigRepository repository) {
        try {
            String text = repository.getAdConfig();
            // Rejected text returns null early, so applyConfig skips the main-thread step.
            if (Utils.isBlank(text)) {
                LanbetoLogger.getInstance().logMessage("Ad config empty");
                return null;
            }
            if (repository.needDecode()) {
                // Whitespace around the payload is trimmed before Base64 decoding, and the decoded
                // bytes are read as UTF-8 JSON.
                text = new String(Base64.decode(text.trim(), Base64.DEFAULT), "UTF-8");
            }
            return new Gson().fromJson(text, KempaAdConfig.class);
        } catch (Throwable e) {
            // Repository, decoding and Gson errors all become null after logging.
            LanbetoLogger.getInstance().logException(e);
            return null;
        }
    }
}

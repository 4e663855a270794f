/*
 * Stand-in for the old support-library class android.support.v4.content.LocalBroadcastManager
 * (com.android.support:support-core-utils, not served). The served Eclipse Paho Android service 1.1.1
 * calls it at run time (MqttService / MqttAndroidClient); every call is handed on to the served
 * androidx.localbroadcastmanager.content.LocalBroadcastManager, so both share one local bus.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class LocalBroadcastManager {

    private static LocalBroadcastManager mInstance;
    private static final Object mLock = new Object();

    private final androidx.localbroadcastmanager.content.LocalBroadcastManager delegate;

    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new LocalBroadcastManager(
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context));
            }
            return mInstance;
        }
    }

    private LocalBroadcastManager(androidx.localbroadcastmanager.content.LocalBroadcastManager delegate) {
        this.delegate = delegate;
    }

    public void registerReceiver(BroadcastReceiver receiver, android.content.IntentFilter filter) {
        delegate.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        delegate.unregisterReceiver(receiver);
    }

    public boolean sendBroadcast(Intent intent) {
        return delegate.sendBroadcast(intent);
    }
}

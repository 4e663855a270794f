package com.lanbeto.ads.rc;

/**
 * Result of a remote-config fetch; exactly one method is called per fetch.
 */
public interface ConfigFetchListener {
    void onSuccess();

    void onFailed();
}

package com.evtetra.sdk.core.network

/**
 * HTTP header names exchanged with the verification service.
 */
enum class HeaderKey(val key: String) {
    KEY_CLIENT_KEY("X-Client-Key"),
    KEY_BUNDLE_ID("X-Bundle-Id"),
    KEY_DEVICE_ID("X-Device-Id"),
    KEY_DEVICE_NAME("X-Device-Name"),
    KEY_APP_VERSION("X-App-Version"),
    KEY_LANGUAGE("X-Language"),
    KEY_TIME_ZONE("X-Time-Zone"),
    KEY_SIM_COUNTRY("X-Sim-Country"),
    KEY_TIMESTAMP("X-Timestamp"),
    KEY_SIGNATURE("X-Signature"),
    KEY_IS_ENCRYPTED("X-Is-Encrypted")
}

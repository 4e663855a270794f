package com.evtetra.sdk.core.network

import com.evtetra.sdk.EvteTra
import com.evtetra.sdk.core.NetworkConstants
import com.evtetra.sdk.core.di.DataSourceModule

/**
 * Headers of one POST request; the client adds the signature from these and the body.
 */
class RequestHeader(val headerMap: Map<HeaderKey, String>) {

    companion object {
        /**
         * The headers every SDK request carries: who the app is, which device asks, when, and that
         * the body is encrypted. Values that cannot be read are sent empty.
         */
        internal fun create(): RequestHeader {
            val device = DataSourceModule.deviceDataSource
            val map = linkedMapOf(
                HeaderKey.KEY_CLIENT_KEY to EvteTra.c.orEmpty(),
                HeaderKey.KEY_BUNDLE_ID to EvteTra.p,
                HeaderKey.KEY_DEVICE_ID to safe { device.getDeviceId() },
                HeaderKey.KEY_DEVICE_NAME to safe { device.getDeviceName() },
                HeaderKey.KEY_APP_VERSION to safe { device.getAppVersion() },
                HeaderKey.KEY_LANGUAGE to safe { device.getLanguageCode() },
                HeaderKey.KEY_TIME_ZONE to safe { device.getTimeZone() },
                HeaderKey.KEY_SIM_COUNTRY to safe { device.getCountryCode() },
                HeaderKey.KEY_TIMESTAMP to System.currentTimeMillis().toString(),
                HeaderKey.KEY_IS_ENCRYPTED to NetworkConstants.ENCRYPTED
            )
            return RequestHeader(map)
        }

        private inline fun safe(read: () -> String?): String = try {
            read().orEmpty()
        } catch (e: Exception) {
            ""
        }
    }
}

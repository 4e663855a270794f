package com.evtetra.sdk.core

import com.evtetra.sdk.EvteTra

/**
 * Network settings of the SDK and the error codes the verification service answers with.
 */
object NetworkConstants {

    /** System property that points the SDK at its verification service. */
    const val BASE_URL_PROPERTY = "evtetra.baseUrl"

    /** Used when the property is not set: a verification service on this machine. */
    const val DEFAULT_BASE_URL = "http://127.0.0.1:8089/"

    /** Header value that marks a body as encrypted. */
    const val ENCRYPTED = "1"

    /**
     * Base address of the verification service, always ending in '/'. Read on every call, so a
     * changed property takes effect on the next request.
     */
    val baseUrl: String
        get() {
            val url = System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_BASE_URL
            return if (url.endsWith("/")) url else "$url/"
        }

    /**
     * Key of the request signature: the client secret from the app's manifest meta-data.
     */
    val signature: String
        get() = EvteTra.s.orEmpty()

    /**
     * Error codes of the service's "meta.errorCode".
     */
    object ErrorCode {
        const val NOT_FOUND_GENERAL = 4040
        const val NOT_FOUND_BUNDLE_ID = 4041
        const val NOT_FOUND_NUMBER_PARSE = 4042
        const val NOT_FOUND_INVALID = 4043
        const val NOT_FOUND_CLIENT_DEVICE_ID = 4044
        const val NOT_FOUND_BUNDLE_ID_IN_SERVER = 4045
        const val FORBIDDEN_CLIENT_KEY_NOT_FOUND = 4030
        const val FORBIDDEN_SIGNATURE_MISMATCH = 4031
        const val FORBIDDEN_VALIDATION_TYPE = 4032
        const val FORBIDDEN_NUMBER_BANNED = 4033
        const val FORBIDDEN_NO_WAITING_OTP_VALIDATION = 4034
        const val FORBIDDEN_OTP_PASSWORD_INVALID = 4035
        const val FORBIDDEN_MAX_TRY_COUNT = 4036
        const val FORBIDDEN_ENCRYPTION_REQUIRED = 4037
        const val FORBIDDEN_NOT_FOUND_SUCCESS_VALIDATION = 4038
        const val FORBIDDEN_EXPIRED_VALIDATION = 4039
        const val FORBIDDEN_APPLICATION_NOT_FOUND = 4050
        const val INSUFFICIENT_BALANCE = 4020
        const val LIMIT_ERROR = 4290
        const val INTERNAL_SERVER_ERROR = 5000
    }
}

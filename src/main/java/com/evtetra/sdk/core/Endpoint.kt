package com.evtetra.sdk.core

/**
 * Paths of the verification service, relative to its base address (see [NetworkConstants.baseUrl]).
 */
enum class Endpoint(val path: String) {
    INIT("init"),
    COUNTRY_LIST("country/list"),
    SEND_OTP("otp/send"),
    CHECK_OTP("otp/check"),
    SEND_CALL("call/send"),
    CHECK_CALL("call/check"),
    START_VALIDATION("validation/start"),
    CHECK_VALIDATION("validation/check"),
    LOG("log"),
    EVENT_OTP_EXPIRED("event/otp-expired")
}

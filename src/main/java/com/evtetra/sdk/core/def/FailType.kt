package com.evtetra.sdk.core.def

/**
 * Currently only OTP expiry is distinguished.
 */
internal enum class FailType {
    OTP_EXPIRE
}

/*
 * Lists failure kinds; the only one defined is an expired OTP.
 */
package com.evtetra.sdk.core.def

enum class FailType {
    OTP_EXPIRE
}

/*
 * Names the validation channels. Each SerializedName matches its methodName, so Gson JSON and
 * methodName carry the same string; for example, FLASH_CALL maps to "call".
 */
package com.evtetra.sdk.core.def

import com.google.gson.annotations.SerializedName

enum class ValidationMethod(val methodName: String) {
    @SerializedName("whatsapp")
    WHATSAPP("whatsapp"),

    @SerializedName("telegram")
    TELEGRAM("telegram"),

    @SerializedName("viber")
    VIBER("viber"),

    @SerializedName("otp")
    OTP("otp"),

    @SerializedName("call")
    FLASH_CALL("call"),

    @SerializedName("inbound")
    INBOUND("inbound")
}

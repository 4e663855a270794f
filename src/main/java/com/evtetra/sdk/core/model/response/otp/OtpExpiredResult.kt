/*
 * A BaseResult subtype that declares no properties of its own.
 */
package com.evtetra.sdk.core.model.response.otp

import com.evtetra.sdk.core.network.BaseResult

class OtpExpiredResult : BaseResult()

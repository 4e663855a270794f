package com.evtetra.sdk

import androidx.annotation.Keep
import com.evtetra.sdk.base.EvteTraError

/**
 * Told once how a verification ended: a session ID the app can have its own server confirm, or
 * the error that ended the flow.
 */
@Keep
interface VerifyCompleteListener {

    fun onSuccess(sessionId: String)

    fun onFail(error: EvteTraError)
}

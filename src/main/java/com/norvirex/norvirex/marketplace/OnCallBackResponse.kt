/*
 * Two-method callback contract: the success handler may throw JSONException, and errors arrive
 * through a separate method.
 */
package com.norvirex.norvirex.marketplace

import org.json.JSONException

interface OnCallBackResponse {
    @Throws(JSONException::class)
    fun doOnSuccess(response: Any?)
    fun doOnError(err: Any?)
}

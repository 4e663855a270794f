/*
 * Wraps one session id, serialized under the snake_case key session_id.
 */
package com.evtetra.sdk.core.model.request.result

import com.google.gson.annotations.SerializedName
import com.evtetra.sdk.core.network.BaseRequest

internal data class ResultRequest(@SerializedName("session_id") val session_id: String):BaseRequest()

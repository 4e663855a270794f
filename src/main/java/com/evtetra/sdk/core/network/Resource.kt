package com.evtetra.sdk.core.network

import com.evtetra.sdk.base.EvteTraError

/**
 * Outcome of one call to the verification service: the parsed body, or the error that ended it.
 */
sealed class Resource<out T> {

    data class Success<out T>(val data: T) : Resource<T>()

    data class Error(val error: EvteTraError) : Resource<Nothing>()
}

/*
 * Provides the shared base for HTTP clients. It wraps outgoing requests in an encrypted JSON
 * envelope and unwraps encrypted responses back into plain JSON. Subclasses implement GET and
 * POST, each reachable by Endpoint or by raw URL. Wrapping and unwrapping both use
 * UtilModule.jsonParser. Each client instance creates one errorHandler and one networkScope for
 * its subclass calls to reuse.
 */
package com.evtetra.sdk.core.network.client

import com.evtetra.sdk.core.Endpoint
import com.evtetra.sdk.core.di.UtilModule
import com.evtetra.sdk.core.network.ApiPostBody
import com.evtetra.sdk.core.network.BaseRequest
import com.evtetra.sdk.core.network.ErrorHandler
import com.evtetra.sdk.core.network.RequestHeader
import com.evtetra.sdk.core.network.Resource
import com.evtetra.sdk.core.util.decrypt
import com.evtetra.sdk.core.util.encrypt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

abstract class ApiClient {
    val errorHandler = ErrorHandler()
    val networkScope = CoroutineScope(Dispatchers.IO)

    // The encrypted payload arrives inside the "data" field of an ApiPostBody
    private fun decrypt(response: String): String {
        // The "\\/" replacement restores JSON-escaped slashes before parsing. An envelope that
        // parses to null or has no data yields an empty string, not null.
        return UtilModule.jsonParser
            .fromJson(response.replace("\\/", "/"), ApiPostBody::class.java)
            ?.data
            ?.decrypt()
            .orEmpty()
    }

    fun decryptResponse(isEncrypted: Boolean, responseString: String?): String {
        return when {
            // Null or empty bodies map to "" before the flag is checked, so decrypt is never
            // handed an empty body; unencrypted bodies pass through unchanged.
            responseString.isNullOrEmpty() -> ""
            isEncrypted -> decrypt(responseString)
            else -> responseString
        }
    }

    fun encryptRequest(request: BaseRequest): String {
        // The request is serialized, encrypted, placed in ApiPostBody.data and serialized again,
        // so the wire body is JSON holding one encrypted string.
        return ApiPostBody(data = UtilModule.jsonParser.toJson(request).encrypt())
            .let { UtilModule.jsonParser.toJson(it) }
    }

    abstract suspend fun <R> get(endPoint: Endpoint, responseClass: Class<R>): Resource<R>

    abstract suspend fun <R> get(url: String, responseClass: Class<R>): Resource<R>

    abstract suspend fun <R> post(
        request: BaseRequest,
        endPoint: Endpoint,
        responseClass: Class<R>,
        header:
        RequestHeader
    ): Resource<R>

    abstract suspend fun <R> post(
        request: BaseRequest,
        url: String,
        responseClass: Class<R>,
        header: RequestHeader
    ): Resource<R>

}

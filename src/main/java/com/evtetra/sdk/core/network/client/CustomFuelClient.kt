/*
 * Implements ApiClient on top of the Fuel HTTP library. Each public get or post switches to
 * networkScope's IO context and resolves the URL, sending Endpoint paths through withBaseUrl. It
 * then delegates to sendGetRequest or sendPostRequest, which build a Fuel Request and hand it to
 * makeRequest. makeRequest runs the exchange, decrypts the body when the response header marks it
 * encrypted, parses it into responseClass and maps the result to Resource.Success or
 * Resource.Error. POSTs send the encrypted envelope as the body, with an HMAC signature header
 * computed over the plain JSON.
 */
package com.evtetra.sdk.core.network.client

import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.extensions.jsonBody
import com.github.kittinunf.fuel.core.isSuccessful
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.evtetra.sdk.base.EvteTraError
import com.evtetra.sdk.core.Endpoint
import com.evtetra.sdk.core.NetworkConstants
import com.evtetra.sdk.core.di.UtilModule
import com.evtetra.sdk.core.model.response.BaseResponse
import com.evtetra.sdk.core.network.BaseRequest
import com.evtetra.sdk.core.network.HeaderKey
import com.evtetra.sdk.core.network.RequestHeader
import com.evtetra.sdk.core.network.Resource
import com.evtetra.sdk.core.util.Logger
import com.evtetra.sdk.core.util.encryptHmacSha256
import com.evtetra.sdk.core.util.withBaseUrl
import kotlinx.coroutines.withContext

class CustomFuelClient : ApiClient() {

    private fun <R> makeRequest(request: Request, responseClass: Class<R>): Resource<R> {
        val jsonParser = UtilModule.jsonParser
        // response() blocks until the exchange finishes; the public methods reach it only inside
        // withContext on the IO dispatcher.
        val response = request.response()
        val responseJson = response.second
        // The header lookup yields every value for the key. The body is treated as encrypted when
        // any value equals "1"; a missing header gives an empty list, so the body is read as
        // plain.
        val encStatus =
            responseJson.headers[HeaderKey.KEY_IS_ENCRYPTED.key].contains("1")
        // Parsing happens before the status check, so error bodies are also parsed into
        // responseClass and reused below as the error model.
        val model = jsonParser.fromJson(
            decryptResponse(encStatus, responseJson.body().asString("application/json")),
            responseClass
        )
        return when {
            // A 2xx status whose body parses to null, such as an empty body turned into "",
            // becomes a ParseException error rather than a success.
            responseJson.isSuccessful -> model?.run {
                Logger.debug("Resource.Success")
                Resource.Success(this)
            } ?: EvteTraError.ParseException().let {
                Logger.error("Resource.Success Model Null: " + it.message)
                Resource.Error(it)
            }

            else -> {
                // The parsed model reaches ErrorHandler only if it is a BaseResponse; otherwise
                // null is passed.
                errorHandler.getError(model as? BaseResponse<*>).also {
                    Logger.error("Resource.Error:  ${it.javaClass.simpleName}: ${it.message}")
                }.let { Resource.Error(it) }
            }
        }
    }

    private fun <R> sendGetRequest(url: String, responseClass: Class<R>): Resource<R> {
        return try {
            val request = url.httpGet()
            makeRequest(request, responseClass)
        } catch (e: Exception) {
            Resource.Error(EvteTraError.UnexpectedException(e.message))
        }
    }

    fun <R> sendPostRequest(
        request: BaseRequest,
        url: String,
        responseClass: Class<R>,
        header: RequestHeader?
    ): Resource<R> {
        return try {
            // The plain JSON is kept apart because the log and the signature use the unencrypted
            // body, while the wire carries the encrypted one.
            val requestBodyJson = UtilModule.jsonParser.toJson(request)
            val encryptedRequest = encryptRequest(request)
            Logger.printNetworkRequest(
                requestBodyJson,
                header
            )
            val response =
                url.httpPost().header(updateHeader(header, requestBodyJson)).jsonBody(
                    encryptedRequest
                )
            makeRequest(response, responseClass)
        } catch (e: Exception) {
            Resource.Error(EvteTraError.UnexpectedException((e.message)))
        }
    }

    private fun updateHeader(
        header: RequestHeader? = null,
        bodyJson: String? = null
    ): Map<String, String> {
        // Without a header object, the request goes out with no custom headers and no signature.
        header ?: return emptyMap()
        val updatedHeader = mutableMapOf<String, String>()
        val timestamp = header.headerMap[HeaderKey.KEY_TIMESTAMP]
        header.headerMap.forEach {
            // HeaderKey entries are turned into their string names for Fuel.
            updatedHeader[it.key.key] = it.value
        }
        // Signature is an HMAC-SHA256 of "<timestamp>-<plain request json>"
        bodyJson?.let {
            // The signature is written after the copied headers, so it replaces any signature
            // value already in headerMap.
            updatedHeader[HeaderKey.KEY_SIGNATURE.key] =
                "$timestamp-$bodyJson".encryptHmacSha256(NetworkConstants.signature)
        }
        return updatedHeader
    }

    override suspend fun <R> get(endPoint: Endpoint, responseClass: Class<R>) =
        withContext(networkScope.coroutineContext) {
            sendGetRequest(endPoint.path.withBaseUrl(), responseClass)
        }

    override suspend fun <R> post(
        request: BaseRequest,
        endPoint: Endpoint,
        responseClass: Class<R>,
        header: RequestHeader
    ): Resource<R> {
        return withContext(networkScope.coroutineContext) {
            sendPostRequest(request, endPoint.path.withBaseUrl(), responseClass, header)
        }
    }

    override suspend fun <R> get(url: String, responseClass: Class<R>): Resource<R> {
        // This raw-URL overload sends url as given, without withBaseUrl.
        return withContext(networkScope.coroutineContext) {
            sendGetRequest(url, responseClass)
        }
    }

    override suspend fun <R> post(
        request: BaseRequest,
        url: String,
        responseClass: Class<R>,
        header: RequestHeader
    ): Resource<R> {
        // Like the Endpoint overload, but the caller's url is used as is.
        return withContext(networkScope.coroutineContext) {
            sendPostRequest(request, url, responseClass, header)
        }
    }
}

package com.evtetra.sdk.core.repository.log

import com.evtetra.sdk.core.Endpoint
import com.evtetra.sdk.core.model.request.log.LogRequest
import com.evtetra.sdk.core.model.response.log.EmptyResponse
import com.evtetra.sdk.core.network.RequestHeader
import com.evtetra.sdk.core.network.client.ApiClient
import com.evtetra.sdk.core.util.Logger
import com.evtetra.sdk.core.util.onErrorResource
import kotlinx.coroutines.launch

internal class LogRepositoryImpl(private val client: ApiClient) : LogRepository {

    override fun sendLog(message: String?) {
        if (message.isNullOrEmpty()) return
        client.networkScope.launch {
            try {
                client.post(LogRequest(message), Endpoint.LOG, EmptyResponse::class.java, RequestHeader.create())
                    .onErrorResource { Logger.error("sendLog: ${it.message}") }
            } catch (e: Exception) {
                Logger.error("sendLog: ${e.message}")
            }
        }
    }
}

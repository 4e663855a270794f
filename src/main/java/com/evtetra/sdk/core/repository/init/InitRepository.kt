package com.evtetra.sdk.core.repository.init

import com.evtetra.sdk.core.model.response.init.InitResponse
import com.evtetra.sdk.core.model.response.init.InitResult
import com.evtetra.sdk.core.network.Resource

internal interface InitRepository {

    /** Asks the service which methods this app and device may use; keeps the answer. */
    suspend fun init(): Resource<InitResponse>

    /** The last answer of [init], or null before the first successful one. */
    fun getInitParams(): InitResult?
}

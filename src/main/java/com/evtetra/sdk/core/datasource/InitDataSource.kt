/*
 * Keeps the last InitResult in a companion field, so all instances share one process-wide value
 * until clear() resets it to null.
 */
package com.evtetra.sdk.core.datasource

import com.evtetra.sdk.core.model.response.init.InitResult

internal class InitDataSource {

    companion object {
        private var cache: InitResult? = null
    }

    fun save(initResult: InitResult) {
        cache = initResult
    }

    fun clear() {
        cache = null
    }

    fun get(): InitResult? = cache

}

package com.cyvazo

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The coroutine dispatchers the recording SDK runs on. */
interface DispatcherProvider {
    fun default(): CoroutineDispatcher
    fun io(): CoroutineDispatcher
    fun main(): CoroutineDispatcher
}

/**
 * Holds the [DispatcherProvider] of the SDK; tests may replace it (e.g. with one single
 * test dispatcher) through [setProvider].
 */
object SmartlookDispatchers {

    private object DefaultProvider : DispatcherProvider {
        override fun default(): CoroutineDispatcher = Dispatchers.Default
        override fun io(): CoroutineDispatcher = Dispatchers.IO
        override fun main(): CoroutineDispatcher = Dispatchers.Main
    }

    @Volatile
    private var provider: DispatcherProvider = DefaultProvider

    @JvmStatic
    fun provider(): DispatcherProvider = provider

    @JvmStatic
    fun setProvider(newProvider: DispatcherProvider?) {
        provider = newProvider ?: DefaultProvider
    }
}

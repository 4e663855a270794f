/*
 * Extension helpers for flows and Resource results. They can delay a flow's start, map each
 * element of the lists a flow emits, or run side-effect callbacks on Success or Error values
 * without changing them. They can also report a flow's exceptions before rethrowing them, or
 * launch a delayed callback in a scope. The Resource variants return their receiver, so calls can
 * be chained.
 */
@file:JvmName("CoroutinesExtensionKt")

package com.evtetra.sdk.core.util

import com.evtetra.sdk.base.EvteTraError
import com.evtetra.sdk.core.network.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The wait happens once before upstream collection begins, so only the first value arrives late
 * and later values pass through at once.
 */
public fun <T> Flow<T>.delay(millis: Long): Flow<T> = flow {
    // Qualified so it does not resolve to this Flow extension through the outer receiver
    kotlinx.coroutines.delay(millis)
    collect { value -> emit(value) }
}

/**
 * flatMapMerge collects the inner flows concurrently, so unlike mapEach the output lists are not
 * guaranteed to keep upstream order.
 */
public fun <P, R> Flow<List<P>>.flatMapEach(function: (P) -> R): Flow<List<R>> =
    flatMapMerge { list -> flow { emit(list.map(function)) } }

public fun <P, R> Flow<List<P>>.mapEach(function: (P) -> R): Flow<List<R>> =
    map { list -> list.map(function) }

public fun <P, R> Flow<List<P>>.mapEachIndexed(function: (Int, P) -> R): Flow<List<R>> =
    map { list -> list.mapIndexed(function) }

public fun <T> Resource<T>.onSuccessResource(
    function: (T) -> Unit
): Resource<T> {
    // Loading or Error states skip the callback.
    if (this is Resource.Success) function(this.data)
    return this
}

public suspend fun <T> Resource<T>.onSuccessResourceSuspend(
    function: suspend (T) -> Unit
): Resource<T> {
    if (this is Resource.Success) function(this.data)
    return this
}

public fun <T> Flow<Resource<T>>.onSuccessResource(function: (T) -> Unit): Flow<Resource<T>> =
    onEach { resource ->
        if (resource is Resource.Success) function(resource.data)
    }

public fun <T> Flow<Resource<T>>.onSuccessSuspend(function: suspend (T) -> Unit): Flow<Resource<T>> =
    onEach { resource ->
        if (resource is Resource.Success) function(resource.data)
    }

public fun <T> Resource<T>.onErrorResource(function: (EvteTraError) -> Unit): Resource<T> {
    if (this is Resource.Error) function(error)
    return this
}

public suspend fun <T> Resource<T>.onErrorResourceSuspend(
    function: suspend (EvteTraError) -> Unit
): Resource<T> {
    if (this is Resource.Error) function(error)
    return this
}

public fun <T> Flow<Resource<T>>.onErrorResource(function: (EvteTraError) -> Unit): Flow<Resource<T>> =
    onEach { resource ->
        if (resource is Resource.Error) function(resource.error)
    }

/**
 * Only Exception subclasses reach the callback, and rethrowing lets downstream still see the
 * original failure.
 */
public fun <T> Flow<T>.onError(onError: (e: Throwable) -> Unit): Flow<T> = flow {
    try {
        collect { value -> emit(value) }
    } catch (e: Exception) {
        onError(e)
        throw e
    }
}

/**
 * Cancelling the returned Job before the delay elapses means the function never runs.
 */
public fun CoroutineScope.runDelayed(duration: Long, function: () -> Unit): Job = launch {
    delay(duration)
    function()
}

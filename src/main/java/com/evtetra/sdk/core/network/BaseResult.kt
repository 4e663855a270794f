package com.evtetra.sdk.core.network

/**
 * Parent of every "result" payload inside a response envelope.
 */
open class BaseResult

package com.evtetra.sdk.core.network

/**
 * Parent of every request body; Gson writes only the subclass's own fields.
 */
open class BaseRequest

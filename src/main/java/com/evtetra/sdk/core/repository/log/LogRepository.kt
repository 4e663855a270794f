package com.evtetra.sdk.core.repository.log

internal interface LogRepository {

    /**
     * Sends an error text to the service's log in the background; a null or empty message sends
     * nothing and a failure to send is only logged locally.
     */
    fun sendLog(message: String?)
}

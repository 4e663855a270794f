/*
 * Supplies one lazily built Gson instance shared by every caller.
 */
package com.evtetra.sdk.core.di

import com.google.gson.Gson

internal object UtilModule {

    /**
     *
     * JSON Parser
     *
     */
    val jsonParser: Gson by lazy { Gson() }

}

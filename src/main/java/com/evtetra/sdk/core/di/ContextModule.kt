/*
 * Holds the Context passed to load() for the rest of the SDK. Until load runs, provideContext and
 * provideTelephony throw UninitializedPropertyAccessException.
 */
package com.evtetra.sdk.core.di

import android.content.Context
import android.telephony.TelephonyManager

internal object ContextModule {

    private lateinit var context: Context

    fun load(context: Context) {
        this.context = context
    }

    fun provideContext(): Context = context

    /**
     *
     * TELEPHONY MANAGER
     *
     */
    fun provideTelephony(): TelephonyManager {
        // Fetches a new TelephonyManager from the current context on each call.
        return provideContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }
}

/*
 * Holds lazily built singletons for the API client and the data sources, each created on first
 * access and then reused. deviceDataSource and sharedPrefDataSource read ContextModule inside
 * their initializers, so ContextModule.load must run before either is first touched.
 */
package com.evtetra.sdk.core.di

import com.evtetra.sdk.core.datasource.DeviceDataSource
import com.evtetra.sdk.core.datasource.InitDataSource
import com.evtetra.sdk.core.datasource.LocalizationMemoryDataSource
import com.evtetra.sdk.core.datasource.SharedPrefDataSource
import com.evtetra.sdk.core.network.client.CustomFuelClient

internal object DataSourceModule {

    /**
     *
     * EvteTra Api Client
     *
     */
    val client: CustomFuelClient by lazy { CustomFuelClient() }

    /**
     *
     * Localization Data Source
     *
     */
    val localizationMemoryDataSource: LocalizationMemoryDataSource by lazy {
        LocalizationMemoryDataSource()
    }

    /**
     *
     * Device Data Source
     *
     */
    val deviceDataSource: DeviceDataSource by lazy {
        // The context and TelephonyManager are captured at first access, and a later
        // ContextModule.load does not change this instance.
        DeviceDataSource(ContextModule.provideContext(), ContextModule.provideTelephony())
    }

    /**
     *
     * Shared Pref Data Source
     *
     */
    val sharedPrefDataSource: SharedPrefDataSource by lazy { SharedPrefDataSource(ContextModule.provideContext()) }

    /**
     *
     * Init Data Source
     *
     */
    val initDataSource: InitDataSource by lazy {
        InitDataSource()
    }

}

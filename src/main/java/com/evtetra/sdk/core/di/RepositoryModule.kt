/*
 * Builds repositories on top of the DataSourceModule singletons. Each property has a custom
 * getter, so every access creates a new repository object. All of them still share one lazily
 * built client, and they share data sources too. The init and localization repositories get the
 * same LocalizationMemoryDataSource instance.
 */
package com.evtetra.sdk.core.di

import com.evtetra.sdk.core.repository.country.CountryRepository
import com.evtetra.sdk.core.repository.country.CountryRepositoryImpl
import com.evtetra.sdk.core.repository.event.EventRepository
import com.evtetra.sdk.core.repository.event.EventRepositoryImpl
import com.evtetra.sdk.core.repository.init.InitRepository
import com.evtetra.sdk.core.repository.init.InitRepositoryImpl
import com.evtetra.sdk.core.repository.localization.LocalizationRepository
import com.evtetra.sdk.core.repository.localization.LocalizationRepositoryImpl
import com.evtetra.sdk.core.repository.log.LogRepository
import com.evtetra.sdk.core.repository.log.LogRepositoryImpl
import com.evtetra.sdk.core.repository.otp.OtpRepository
import com.evtetra.sdk.core.repository.otp.OtpRepositoryImpl
import com.evtetra.sdk.core.repository.validation.ValidationRepository
import com.evtetra.sdk.core.repository.validation.ValidationRepositoryImpl

/**
 * Since the getters build a new object on each read, callers that need one instance across calls
 * must keep their own reference. Any state that has to last lives in the shared data sources, not
 * in the repositories.
 */
internal object RepositoryModule {

    /**
     *
     * Country Repository
     *
     */
    val countryRepository: CountryRepository get() = CountryRepositoryImpl(DataSourceModule.client)

    /**
     *
     * Event Repository
     *
     */
    val eventRepository: EventRepository get() = EventRepositoryImpl(DataSourceModule.client)

    /**
     *
     * Init Repository
     *
     */
    val initRepository: InitRepository
        get() = InitRepositoryImpl(
            client = DataSourceModule.client,
            localizationMemoryDataSource = DataSourceModule.localizationMemoryDataSource,
            initDataSource = DataSourceModule.initDataSource
        )

    /**
     *
     * Log Repository
     *
     */
    val logRepository: LogRepository get() = LogRepositoryImpl(DataSourceModule.client)

    /**
     *
     * Otp Repository
     *
     */
    val otpRepository: OtpRepository get() = OtpRepositoryImpl(DataSourceModule.client)

    /**
     *
     * Validation Repository
     *
     */
    val validationRepository: ValidationRepository get() = ValidationRepositoryImpl(DataSourceModule.client)

    /**
     *
     * Localization Repository
     *
     */
    val localizationRepository: LocalizationRepository
        get() = LocalizationRepositoryImpl(
            localizationMemoryDataSource = DataSourceModule.localizationMemoryDataSource
        )

}

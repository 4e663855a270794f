package com.evtetra.sdk.core.repository.localization

import com.evtetra.sdk.core.datasource.LocalizationMemoryDataSource

internal class LocalizationRepositoryImpl(
    private val localizationMemoryDataSource: LocalizationMemoryDataSource
) : LocalizationRepository {

    override fun getString(key: String): String =
        localizationMemoryDataSource.get()?.get(key) ?: key
}

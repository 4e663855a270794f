/*
 * Holds one localization map in a companion field shared by every instance. save replaces the map,
 * clear drops it, and get returns null until a map is saved.
 */
package com.evtetra.sdk.core.datasource

/**
 *
 * Localization Memory Data Source
 *
 */
internal class LocalizationMemoryDataSource {

    companion object {
        private var cachedLocalization: Map<String, String>? = null
    }

    fun save(localizationMap: Map<String, String>) {
        cachedLocalization = localizationMap
    }

    fun clear() {
        cachedLocalization = null
    }

    fun get(): Map<String, String>? = cachedLocalization

}

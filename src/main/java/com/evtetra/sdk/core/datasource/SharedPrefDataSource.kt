/*
 * Stores a reference ID and a chosen language code in a private SharedPreferences file that opens
 * lazily on first access. Writes use apply, so the in-memory value changes at once while the disk
 * write happens in the background.
 */
package com.evtetra.sdk.core.datasource

import android.content.Context
import android.content.SharedPreferences

internal class SharedPrefDataSource(private val context: Context) {

    private val evtetraSharedPref = "evtetraSharedPref"
    private val refId = "refId"
    private val savedLanguage = "savedLanguage"

    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(evtetraSharedPref, Context.MODE_PRIVATE)
    }

    /**
     * Wipes every key in this preferences file, including both refId and savedLanguage.
     */
    fun destroy() {
        sharedPreferences.edit().clear().apply()
    }

    fun removeSavedLanguage(){
        sharedPreferences.edit().remove(savedLanguage).apply()
    }

    fun saveLanguage(langCode: String){
        sharedPreferences.edit().putString(savedLanguage, langCode).apply()
    }

    fun saveRefId(value: String) {
        sharedPreferences.edit().putString(refId, value).apply()
    }

    /**
     * Returns null if no value was ever saved, or if destroy has run since.
     */
    fun getRefId(): String? {
        return sharedPreferences.getString(refId, null)
    }

    fun getSavedLanguage(): String?{
        return sharedPreferences.getString(savedLanguage, null)
    }

}

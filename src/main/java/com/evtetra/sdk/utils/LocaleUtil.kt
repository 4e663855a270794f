/*
 * Switches the app language. updateLocale saves the language code through the shared preference
 * data source and sets the JVM default locale. It then returns a context carrying the locale,
 * built as a new configuration context on API 24 and up, or patched in place on older versions.
 */
package com.evtetra.sdk.utils

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import com.evtetra.sdk.core.di.DataSourceModule
import java.util.Locale

object LocaleUtil {

    @TargetApi(Build.VERSION_CODES.N)
    fun createLocalizedContext(context: Context, locale: Locale): Context {
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    @Suppress("DEPRECATION")
    fun updateLegacyLocale(context: Context, locale: Locale): Context {
        val resources = context.resources
        val configuration = resources.configuration
        // The legacy path changes this context's own resources, so callers get back the same
        // context they passed in.
        configuration.locale = locale
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context
    }

    fun updateLocale(locale: Locale, context: Context): Context {
        DataSourceModule.sharedPrefDataSource.saveLanguage(locale.language)
        Locale.setDefault(locale)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            createLocalizedContext(context, locale)
        } else {
            updateLegacyLocale(context, locale)
        }
    }
}

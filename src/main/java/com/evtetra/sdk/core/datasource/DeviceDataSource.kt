/*
 * Collects device, SIM and locale facts for the SDK: app version, country, MCC and MNC,
 * call-permission state, Android ID, device codename, language and time zone. Each getter queries
 * the Android services on every call and caches nothing. Country and language both fall back on
 * the system locale chosen by getDeviceLocale.
 */
package com.evtetra.sdk.core.datasource

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

import com.evtetra.sdk.utils.isFlashCallPermissionsGranted

import java.util.Locale
import java.util.TimeZone

internal class DeviceDataSource(private val context: Context, private val telephonyManager: TelephonyManager) {

    /**
     * Reads the system-wide configuration rather than the app's resources, so it gives the device
     * setting. On API 24 and above it takes the first entry of the locale list, or
     * Locale.getDefault() if that list is empty. Older versions use the single deprecated locale
     * field.
     */
    private fun getDeviceLocale(): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Resources.getSystem().configuration.locales.isEmpty) {
                Locale.getDefault()
            } else {
                Resources.getSystem().configuration.locales[0]
            }
        } else {
            @Suppress("DEPRECATION")
            Resources.getSystem().configuration.locale
        }
    }

    fun getAppVersion(): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package yields an empty string, not an exception.
            e.printStackTrace()
            ""
        }
    }

    fun getCountryCode(): String {
        val sim = telephonyManager.simCountryIso
        // With no SIM, simCountryIso is empty, so the locale's country is used instead; for
        // example, en_US gives "US".
        return if (sim.isNotEmpty()) sim else getDeviceLocale().country
    }

    fun getMCC(): String {
        return try {
            // networkOperator joins MCC and MNC, so "31026" gives "310" here and "26" in getMNC. A
            // value of three characters or fewer, including an empty one, is returned whole, and
            // any exception gives "unknown".
            if (telephonyManager.networkOperator.length > 3)
                telephonyManager.networkOperator.substring(0, 3)
            else
                telephonyManager.networkOperator
        } catch (e: Exception) {
            "unknown"
        }
    }

    fun getMNC(): String {
        return try {
            if (telephonyManager.networkOperator.length > 3)
                telephonyManager.networkOperator.substring(3)
            else
                telephonyManager.networkOperator
        } catch (e: Exception) {
            "unknown"
        }
    }

    fun checkCallPermission(): Boolean {
        return isFlashCallPermissionsGranted(context)
    }

    fun getDeviceId(): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    fun getDeviceName(): String {
        return Build.DEVICE
    }

    fun getLanguageCode(): String {
        // Locale.toString uses an underscore form such as "en_US", not the hyphenated language tag
        // "en-US".
        return getDeviceLocale().toString()
    }

    fun getTimeZone(): String {
        return TimeZone.getDefault().id
    }

}

/*
 * Picks the first verification screen from an init response. toProviderMap keys providers by
 * validation method, keeping OTP and flash-call entries unconditionally and other methods only
 * when their app package is installed. chooseStartScreen builds maps from the main and alternative
 * lists. It prefers an installed provider app, then flash call, then OTP, and otherwise falls back
 * to a no-provider screen.
 */
package com.evtetra.sdk.utils

import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import com.evtetra.sdk.core.def.ValidationMethod
import com.evtetra.sdk.core.model.response.init.InitResult
import com.evtetra.sdk.core.model.response.init.ProviderListItem
import com.evtetra.sdk.ui.otp.NumberValidationFragment
import com.evtetra.sdk.ui.verificationprovider.NoProviderFragment
import com.evtetra.sdk.ui.verificationprovider.ProviderFragment

internal fun List<ProviderListItem>.toProviderMap(
    packageManager: PackageManager
): Map<ValidationMethod, ProviderListItem> {
    // Later items with the same method overwrite earlier ones, so the map keeps the last entry for
    // each method.
    return fold(mutableMapOf()) { acc, listItem ->
        acc.apply {
            when (listItem.validationMethod) {
                ValidationMethod.OTP, ValidationMethod.FLASH_CALL -> {
                    put(listItem.validationMethod, listItem)
                }
                else -> {
                    if (packageManager.isAppInstalled(listItem.appPackage)) {
                        put(listItem.validationMethod, listItem)
                    }
                }
            }
        }
    }
}

internal fun Map<ValidationMethod, ProviderListItem>.containsMethod(
    validation: ValidationMethod
): Boolean = this[validation] != null

internal fun Map<ValidationMethod, ProviderListItem>.hasInstalledProvider(
    packageManager: PackageManager
): Boolean {
    // True when at least one kept entry's package is reported installed. OTP and flash-call
    // entries count too if their package is installed.
    return filter { packageManager.isAppInstalled(it.value.appPackage) }.isNotEmpty()
}

internal fun InitResult.chooseStartScreen(packageManager: PackageManager): Fragment {
    val providerListMap = providerList.toProviderMap(packageManager)
    // A null alternative list is treated as empty, so both SMS flags below come out false.
    val alternateHowMap = alternativeValidationList?.toProviderMap(packageManager) ?: emptyMap()

    val hasAppOTP = providerListMap.containsMethod(ValidationMethod.OTP)
    val hasAppFlashCall = providerListMap.containsMethod(ValidationMethod.FLASH_CALL)
    val hasSMSOTP = alternateHowMap.containsMethod(ValidationMethod.OTP)
    val hasSMSFlashCall = alternateHowMap.containsMethod(ValidationMethod.FLASH_CALL)

    // The order of cases decides the screen. A main list with an installed app provider plus an
    // OTP entry opens ProviderFragment. With no installed app but flash call in either map, flash
    // call wins over OTP.
    return when {
        providerListMap.hasInstalledProvider(packageManager) -> ProviderFragment.newInstance(
            providerListMap.toValueList(),
            alternateHowMap.toValueList()
        )
        hasAppFlashCall || hasSMSFlashCall -> NumberValidationFragment.newInstance(ValidationMethod.FLASH_CALL)
        hasAppOTP || hasSMSOTP -> NumberValidationFragment.newInstance(ValidationMethod.OTP)
        else -> NoProviderFragment.newInstance()
    }
}

@file:JvmName("CommonExtensionsKt")

package com.evtetra.sdk.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.evtetra.sdk.EvteTra
import com.evtetra.sdk.core.def.ValidationMethod
import com.evtetra.sdk.core.model.response.init.InitResult
import com.evtetra.sdk.core.model.response.init.ProviderListItem
import com.evtetra.sdk.core.repository.localization.LocalizationRepository

/** Colour of highlighted words when the app's theme gives no toolbar colour. */
private const val DEFAULT_HIGHLIGHT_COLOR = "#1E88E5"

/**
 * Seconds as "m:ss", e.g. 75 gives "1:15"; negative values show as "0:00".
 */
fun formatSeconds(seconds: Int): String {
    val safe = if (seconds < 0) 0 else seconds
    return String.format("%d:%02d", safe / 60, safe % 60)
}

/**
 * This value as a whole percentage of [total], e.g. 15.percentageOf(60) gives 25; 0 when total is
 * not positive.
 */
fun Int.percentageOf(total: Int): Int = if (total <= 0) 0 else this * 100 / total

/**
 * A flash call is detected from the incoming call, which needs the phone state and the call log.
 */
fun isFlashCallPermissionsGranted(context: Context): Boolean =
    arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG).all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

/**
 * Whether the app with this package is installed (and visible to this app); false for no package.
 */
internal fun PackageManager.isAppInstalled(packageName: String?): Boolean {
    if (packageName.isNullOrEmpty()) return false
    return try {
        getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

internal fun Map<ValidationMethod, ProviderListItem>.toValueList(): ArrayList<ProviderListItem> =
    ArrayList(values)

/**
 * Same as [InitResult.chooseStartScreen], for callers holding the result as an argument.
 */
internal fun chooseStartScreen(initResult: InitResult, packageManager: PackageManager): Fragment =
    initResult.chooseStartScreen(packageManager)

/**
 * Posts the text of [key] to [liveData].
 */
fun postText(localizationRepository: LocalizationRepository, key: String, liveData: MutableLiveData<String>) {
    localizationRepository.postText(key, liveData)
}

/**
 * Replaces every [variable] with [replacement]; the first replaced run is coloured
 * ([changeColor]) and/or underlined ([isUnderline]). Gives a SpannableString when the variable was
 * found, the unchanged text otherwise.
 */
fun String.replaceSpannable(
    variable: String,
    replacement: String?,
    changeColor: Boolean = false,
    isUnderline: Boolean = false
): CharSequence {
    val start = indexOf(variable)
    if (start == -1) return this
    val text = replacement.orEmpty()
    val spannable = SpannableString(replace(variable, text))
    val end = start + text.length
    if (text.isEmpty()) return spannable
    if (changeColor) {
        val color = EvteTraThemeColor.highlight()
        spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    if (isUnderline) {
        spannable.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannable
}

private object EvteTraThemeColor {
    fun highlight(): Int = try {
        EvteTra.evteTraOptions.evteTraTheme?.toolbarColor ?: Color.parseColor(DEFAULT_HIGHLIGHT_COLOR)
    } catch (e: UninitializedPropertyAccessException) {
        Color.parseColor(DEFAULT_HIGHLIGHT_COLOR)
    }
}

/*
 * Builds styled text and small string helpers. replaceSpannable substitutes a placeholder and
 * styles the inserted text with colour, bold and underline spans over its range, using the span
 * helpers above it. postText feeds a localized string into LiveData through postTo, and toJson
 * serialises an integer map.
 */
package com.evtetra.sdk.utils

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.lifecycle.MutableLiveData
import com.evtetra.sdk.core.repository.localization.LocalizationRepository
import org.json.JSONObject

/**
 * colorCode goes straight to Color.parseColor, which throws IllegalArgumentException for a format
 * it does not recognise.
 */
fun SpannableString.setColorSpan(colorCode: String, startIndex: Int, endIndex: Int): Unit = setSpan(
    ForegroundColorSpan(Color.parseColor(colorCode)), startIndex, endIndex,
    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
)

fun SpannableString.setBoldSpan(startIndex: Int, endIndex: Int) = setSpan(
    StyleSpan(Typeface.BOLD), startIndex, endIndex,
    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
)

fun String.replaceSpannable(
    placeHolder: String,
    text: String?,
    colorCode: String? = null,
    makeBold: Boolean = false,
    underline: Boolean = false
): SpannableString {

    // Null or empty text removes every occurrence of the placeholder and applies no styling.
    if (text.isNullOrEmpty()) return SpannableString(replace(placeHolder, ""))

    // Spans cover only the first occurrence. For example, "Hi {n}" with text "Ann" gives index 3,
    // so the spans cover 3 to 6 of "Hi Ann". Any later occurrences are replaced but left unstyled.
    val stringIndex = indexOf(placeHolder)

    if (stringIndex == -1) return SpannableString(this)

    val finalString = replace(placeHolder, text)

    val spannable = SpannableString(finalString)

    colorCode?.let {
        spannable.setColorSpan(
            it,
            stringIndex,
            stringIndex + text.length
        )
    }

    if (makeBold) {
        spannable.setBoldSpan(
            stringIndex,
            stringIndex + text.length
        )
    }
    if (underline) {
        spannable.setSpan(
            UnderlineSpan(),
            stringIndex,
            stringIndex + text.length,
            0
        )
    }
    return spannable
}


fun LocalizationRepository.postText(key: String, liveData: MutableLiveData<String>) {
    // postValue lets this run off the main thread; observers receive the string on the next
    // main-thread dispatch.
    this.getString(key).postTo(liveData)
}


fun Map<String, Int>.toJson(): String = JSONObject(this).toString()

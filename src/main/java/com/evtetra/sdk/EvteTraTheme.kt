package com.evtetra.sdk

import android.view.View
import androidx.annotation.Keep

/**
 * Theme configuration for EvteTra SDK UI.
 *
 * @param backgroundColor Background color for the verification screen
 * @param toolbarTextColor Toolbar text color
 * @param toolbarColor Toolbar background color
 * @param toolbarTitle Toolbar title text
 * @param toolbarVisibility Toolbar visibility (View.VISIBLE, View.INVISIBLE, View.GONE)
 */
@Keep
data class EvteTraTheme(
    /**
     * Background color for the verification screen
     */
    @Keep
    val backgroundColor: Int? = null,
    /**
     * Toolbar text color
     */
    @Keep
    val toolbarTextColor: Int? = null,
    /**
     * Toolbar background color
     */
    @Keep
    val toolbarColor: Int? = null,
    /**
     * Toolbar title text
     */
    @Keep
    val toolbarTitle: String? = null,
    /**
     * Toolbar visibility
     * Values: View.VISIBLE (0), View.INVISIBLE (4), View.GONE (8)
     */
    @Keep
    val toolbarVisibility: Int = View.VISIBLE
)

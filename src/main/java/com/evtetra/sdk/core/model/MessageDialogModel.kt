package com.evtetra.sdk.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Content of a [com.evtetra.sdk.ui.dialog.MessageDialog]: raw title/message text, or keys to look
 * them up in the localization; raw text wins where both are given.
 */
@Parcelize
data class MessageDialogModel(
    val title: String? = null,
    val message: String? = null,
    val titleKey: String? = null,
    val messageKey: String? = null,
    val positiveButtonKey: String = "android.alert.general.btnpositive"
) : Parcelable

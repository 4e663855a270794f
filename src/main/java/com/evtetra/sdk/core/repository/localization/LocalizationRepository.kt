package com.evtetra.sdk.core.repository.localization

/**
 * Texts of the SDK screens, as the service sent them with the init answer.
 */
interface LocalizationRepository {

    /** The text for [key]; the key itself when the service sent none for it. */
    fun getString(key: String): String
}

package com.cyvazo.android.core.api

import com.cyvazo.ServiceLocator

/** The app's user as the recording SDK knows it: an identifier the app chooses (e.g. its user id). */
class User internal constructor() {

    /** The stored identifier, or null when none was set. */
    fun getIdentifier(): String? = ServiceLocator.settings().userIdentifier()

    /** Sets the identifier sent with every record uploaded from now on; blank clears it. */
    fun setIdentifier(identifier: String?) {
        ServiceLocator.settings().setUserIdentifier(identifier?.trim()?.takeIf { it.isNotEmpty() })
    }
}

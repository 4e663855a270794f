package com.cyvazo.android

import android.content.Context
import androidx.startup.Initializer
import com.cyvazo.ServiceLocator

/**
 * androidx.startup entry of the recording SDK: hands the application context to
 * [ServiceLocator] before Application.onCreate.
 */
class CyvazoInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        ServiceLocator.init(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}

/*
 * Supplies the shared Settings from ServiceLocator, for lazy lookup on first use.
 */
package com.cyvazo.android.job.worker.record

import com.cyvazo.ServiceLocator
import com.cyvazo.Settings

internal object SettingsProvider : () -> Settings {
    override fun invoke(): Settings {
        return ServiceLocator.settings()
    }
}

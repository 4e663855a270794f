/*
 * Supplies the shared RecordStore from ServiceLocator, for lazy lookup on first use.
 */
package com.cyvazo.android.job.worker.record

import com.cyvazo.RecordStore
import com.cyvazo.ServiceLocator

internal object RecordStoreProvider : () -> RecordStore {
    override fun invoke(): RecordStore {
        return ServiceLocator.recordStore()
    }
}

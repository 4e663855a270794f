/*
 * Supplies the shared UploadQueue from ServiceLocator, for lazy lookup on first use.
 */
package com.cyvazo.android.job.worker.record

import com.cyvazo.ServiceLocator
import com.cyvazo.UploadQueue

internal object UploadQueueProvider : () -> UploadQueue {
    override fun invoke(): UploadQueue {
        return ServiceLocator.uploadQueue()
    }
}

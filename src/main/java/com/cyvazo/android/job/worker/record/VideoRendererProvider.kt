/*
 * Supplies the shared VideoRenderer from ServiceLocator, for lazy lookup on first use.
 */
package com.cyvazo.android.job.worker.record

import com.cyvazo.ServiceLocator
import com.cyvazo.VideoRenderer

internal object VideoRendererProvider : () -> VideoRenderer {
    override fun invoke(): VideoRenderer {
        return ServiceLocator.videoRenderer()
    }
}

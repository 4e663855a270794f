package com.evtetra.sdk.core.model.response.log

import androidx.annotation.Keep
import com.evtetra.sdk.core.network.BaseResult

/**
 * Result of calls that only report something (logs, events): nothing but the meta block.
 */
@Keep
class EmptyResult : BaseResult()

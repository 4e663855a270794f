/*
 * Generic response shell pairing a nullable meta with a result typed by BaseResult; @Keep keeps
 * these names intact.
 */
package com.evtetra.sdk.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.evtetra.sdk.core.model.Meta
import com.evtetra.sdk.core.network.BaseResult

@Keep
open class BaseResponse<T : BaseResult> {
    @SerializedName("meta")
    @Keep
    var meta: Meta? = null
        /**
         * Outside code can only read meta; Gson fills it reflectively.
         */
        private set

    @SerializedName("result")
    @Keep
    lateinit var result: T
}

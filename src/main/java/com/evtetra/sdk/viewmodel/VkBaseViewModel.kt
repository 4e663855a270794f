package com.evtetra.sdk.viewmodel

import androidx.lifecycle.ViewModel
import com.evtetra.sdk.utils.SingleLiveEvent

/**
 * Base ViewModel holding the loading state
 */
open class VkBaseViewModel : ViewModel() {

    /**
     * Shared by all subclasses; SingleLiveEvent so a loading change is not replayed to a new
     * observer.
     */
    val loadingState = SingleLiveEvent<Boolean>()

    override fun onCleared() {
        super.onCleared()
    }
}

/*
 * Holds the three texts of the failed-flash-call screen as LiveData, each filled from its
 * localization key by showTexts on the IO dispatcher.
 */
package com.evtetra.sdk.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.evtetra.sdk.core.di.RepositoryModule
import com.evtetra.sdk.utils.postText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Texts of the failed-flash-call screen; cancelling starts the flow over through [initEvteTra].
 */
class FlashCallFailVm : InitVm() {

    /**
     * Resolved lazily, so the repository is first read when showTexts runs.
     */
    private val localizationRepository by lazy { RepositoryModule.localizationRepository }

    val title = MutableLiveData<String>()
    val retryButtonText = MutableLiveData<String>()
    val cancel = MutableLiveData<String>()

    /**
     * The three keys are posted one after another in a single coroutine, so observers may see the
     * texts arrive one by one; the returned Job lets a caller wait for it or cancel it.
     */
    fun showTexts(): Job = viewModelScope.launch(Dispatchers.IO) {
        localizationRepository.postText("android.validation.flashCall.failed", title)
        localizationRepository.postText("android.validation.flashCall.retryWithSms", retryButtonText)
        localizationRepository.postText("android.validation.flashCall.cancel", cancel)
    }
}

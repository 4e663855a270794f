/*
 * Fills the no-provider screen's three LiveData texts: showTexts resolves each localization key on
 * the IO dispatcher through postText, and the screen observes the results.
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
 * Texts of the screen shown when no way to verify is available on this device.
 */
class NoProviderVm : VkBaseViewModel() {

    private val localizationRepository by lazy { RepositoryModule.localizationRepository }

    val title = MutableLiveData<String>()
    val message = MutableLiveData<String>()
    val closeButtonText = MutableLiveData<String>()

    /**
     * Launched on Dispatchers.IO. The returned Job lets a caller await or cancel the three
     * look-ups, which run one after another in a single coroutine.
     */
    fun showTexts(): Job = viewModelScope.launch(Dispatchers.IO) {
        localizationRepository.postText("android.validation.noProvider.title", title)
        localizationRepository.postText("android.validation.noProvider.message", message)
        localizationRepository.postText("android.validation.noProvider.close", closeButtonText)
    }
}

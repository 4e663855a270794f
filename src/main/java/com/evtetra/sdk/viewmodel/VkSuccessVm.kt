/*
 * Fills the success screen's two LiveData texts: showTexts resolves each localization key on the
 * IO dispatcher through postText, for the screen to observe.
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
 * Texts of the success screen shown before the flow returns to the app.
 */
class VkSuccessVm : VkBaseViewModel() {

    /**
     * Lazy, so RepositoryModule is first read when showTexts runs, inside the IO coroutine.
     */
    private val localizationRepository by lazy { RepositoryModule.localizationRepository }

    val successText = MutableLiveData<String>()
    val redirectText = MutableLiveData<String>()

    fun showTexts(): Job = viewModelScope.launch(Dispatchers.IO) {
        localizationRepository.postText("android.validation.result.success", successText)
        localizationRepository.postText("android.validation.result.redirect", redirectText)
    }
}

package com.evtetra.sdk.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.evtetra.sdk.core.di.RepositoryModule
import com.evtetra.sdk.core.model.MessageDialogModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Texts of a message dialog. Keys are looked up in the localization; raw texts go through the same
 * look-up, which gives them back unchanged unless they are themselves a key (some callers pass a
 * key as the title).
 */
class MessageDialogVm : VkBaseViewModel() {

    private val localizationRepository by lazy { RepositoryModule.localizationRepository }

    val titleText = MutableLiveData<String>()
    val messageText = MutableLiveData<String>()
    val positiveButtonText = MutableLiveData<String>()

    fun showTexts(model: MessageDialogModel): Job = viewModelScope.launch(Dispatchers.IO) {
        (model.title ?: model.titleKey)?.let { titleText.postValue(localizationRepository.getString(it)) }
        (model.message ?: model.messageKey)?.let { messageText.postValue(localizationRepository.getString(it)) }
        positiveButtonText.postValue(localizationRepository.getString(model.positiveButtonKey))
    }
}

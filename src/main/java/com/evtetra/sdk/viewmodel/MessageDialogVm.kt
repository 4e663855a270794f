package com.evtetra.sdk.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.evtetra.sdk.core.di.RepositoryModule
import com.evtetra.sdk.core.model.MessageDialogModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Texts of a message dialog: raw texts as given, keys looked up in the localization.
 */
class MessageDialogVm : VkBaseViewModel() {

    private val localizationRepository by lazy { RepositoryModule.localizationRepository }

    val titleText = MutableLiveData<String>()
    val messageText = MutableLiveData<String>()
    val positiveButtonText = MutableLiveData<String>()

    fun showTexts(model: MessageDialogModel): Job = viewModelScope.launch(Dispatchers.IO) {
        (model.title ?: model.titleKey?.let { localizationRepository.getString(it) })
            ?.let { titleText.postValue(it) }
        (model.message ?: model.messageKey?.let { localizationRepository.getString(it) })
            ?.let { messageText.postValue(it) }
        positiveButtonText.postValue(localizationRepository.getString(model.positiveButtonKey))
    }
}

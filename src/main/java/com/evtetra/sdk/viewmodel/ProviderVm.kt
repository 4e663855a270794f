/*
 * Backs a third-party validation screen by exposing LiveData for localized texts, an alternative
 * provider, and the results or errors of checking and starting a validation. Each public method
 * launches a coroutine in viewModelScope on the IO dispatcher and returns its Job, so every value
 * is published with postValue rather than set directly. The repositories are resolved from
 * RepositoryModule lazily, on the first call that needs them. checkValidation and startValidation
 * set loadingState to true before the repository call and reset it after the success or error
 * handler has run.
 */
package com.evtetra.sdk.viewmodel

import android.text.SpannableString
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.evtetra.sdk.base.EvteTraError
import com.evtetra.sdk.core.def.ValidationMethod
import com.evtetra.sdk.core.di.RepositoryModule
import com.evtetra.sdk.core.model.response.check.CheckValidationResult
import com.evtetra.sdk.core.model.response.init.ProviderListItem
import com.evtetra.sdk.core.model.response.start.StartResult
import com.evtetra.sdk.core.repository.init.InitRepository
import com.evtetra.sdk.core.repository.localization.LocalizationRepository
import com.evtetra.sdk.core.repository.validation.ValidationRepository
import com.evtetra.sdk.core.util.onErrorResource
import com.evtetra.sdk.core.util.onSuccessResource
import com.evtetra.sdk.utils.SingleLiveEvent
import com.evtetra.sdk.utils.postText
import com.evtetra.sdk.utils.replaceSpannable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ProviderVm : VkBaseViewModel() {
    /**
     * Each lazy delegate reads RepositoryModule only when its getter below first asks for the
     * value, then reuses that instance.
     */
    private val localizationRepositoryLazy = lazy { RepositoryModule.localizationRepository }
    private val validationRepositoryLazy = lazy { RepositoryModule.validationRepository }
    private val initRepositoryLazy = lazy { RepositoryModule.initRepository }

    private fun getInitRepository(): InitRepository = initRepositoryLazy.value

    private fun getLocalizationRepository(): LocalizationRepository = localizationRepositoryLazy.value

    private fun getValidationRepository(): ValidationRepository = validationRepositoryLazy.value

    val titleText = MutableLiveData<String>()
    val dontUseText = MutableLiveData<String>()
    val privacyInfoText = MutableLiveData<SpannableString>()
    val descriptionText = MutableLiveData<String>()
    val seeOtherMethodText = MutableLiveData<String>()

    val alternativeValidationVisibility = MutableLiveData<Boolean>()
    val alternativeProvider = MutableLiveData<ProviderListItem>()

    val checkValidationResult = SingleLiveEvent<CheckValidationResult>()
    val checkValidationError = SingleLiveEvent<EvteTraError>()

    /**
     * Success posts the response's result field to checkValidationResult, while an error posts the
     * EvteTraError to checkValidationError; onErrorResource is chained on what onSuccessResource
     * returns.
     */
    fun checkValidation(refId: String): Job = viewModelScope.launch(Dispatchers.IO) {
        loadingState.postValue(true)
        val checkValidationResponse = getValidationRepository().checkValidation(refId)
        checkValidationResponse.onSuccessResource {
            checkValidationResult.postValue(it.result)
        }.onErrorResource {
            checkValidationError.postValue(it)
        }
        loadingState.postValue(false)
    }

    val startValidationResult = SingleLiveEvent<StartResult>()
    val startValidationError = SingleLiveEvent<EvteTraError>()

    /**
     * Follows the same loading and success or error routing as checkValidation, but publishes to
     * the startValidation events and passes the chosen ValidationMethod to the repository.
     */
    fun startValidation(selectedValidationApp: ValidationMethod): Job = viewModelScope.launch(Dispatchers.IO) {
        loadingState.postValue(true)
        val response = getValidationRepository().startValidation(
            selectedValidationApp,
        )
        response.onSuccessResource {
            startValidationResult.postValue(it.result)
        }.onErrorResource {
            startValidationError.postValue(it)
        }
        loadingState.postValue(false)
    }


    /**
     * Visibility is true only for a non-null, non-empty list. For example, null or an empty list
     * posts false and leaves alternativeProvider untouched, while a list [a, b] posts true and
     * then a.
     */
    fun showAlternativeValidation(providerList: List<ProviderListItem>?): Job = viewModelScope.launch(Dispatchers.IO) {
        alternativeValidationVisibility.postValue(
            !providerList.isNullOrEmpty()
        )
        if (!providerList.isNullOrEmpty()) {
            val first = providerList.first()
            alternativeProvider.postValue(first)
        }
    }

    fun showTexts(): Job = viewModelScope.launch(Dispatchers.IO) {
        val repository = getLocalizationRepository()
        repository.postText("android.validation.3rdparty.title", titleText)
        repository.postText("android.validation.3rdparty.otp.text", dontUseText)
        repository.postText("android.validation.3rdparty.text", descriptionText)
        repository.postText("android.validation.init.seeOtherMethods", seeOtherMethodText)

        // %1% takes the application name, %2% is replaced by the privacy link text
        ((repository.getString("android.validation.init.privacyInfo")
            .replace(
                "%1%",
                getInitRepository().getInitParams()?.applicationName ?: ""
            )) + "\n %2%")
            .replaceSpannable(
                "%2%",
                replacement = repository.getString("android.validation.init.privacyInfoLink"),
                isUnderline = true
            ).let { privacyInfo ->
                if (privacyInfo is SpannableString) {
                    // A missing application name becomes an empty string, and the link placeholder
                    // is appended after a newline and a space, so the underlined link text always
                    // follows the info text. The result is posted only when replaceSpannable
                    // yields a SpannableString; any other result leaves privacyInfoText unchanged.
                    privacyInfoText.postValue(privacyInfo)
                }
            }
    }
}

/*
 * Loads localized strings for a dialog that offers alternatives to SMS verification, and publishes
 * them through MutableLiveData fields for the view to observe. showTexts launches one coroutine on
 * the IO dispatcher. It first posts the button, description and title texts that depend on the
 * provider, then the fixed SMS, call and duration texts. The localization repository is fetched
 * from RepositoryModule on first use through a lazy holder and reused afterward.
 */
package com.evtetra.sdk.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.evtetra.sdk.core.def.ValidationMethod
import com.evtetra.sdk.core.di.RepositoryModule
import com.evtetra.sdk.core.model.response.init.ProviderListItem
import com.evtetra.sdk.core.repository.localization.LocalizationRepository
import com.evtetra.sdk.utils.postText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SmsAlternativeVm : VkBaseViewModel() {

    /**
     * As a Function0 object, this can be handed straight to lazy(); RepositoryModule is read only
     * when the lazy value is first requested.
     */
    private object SmsLocalizationProvider : Function0<LocalizationRepository> {
        override fun invoke(): LocalizationRepository = RepositoryModule.localizationRepository
    }

    /**
     * Kotlin's default lazy mode is synchronized, so concurrent first access from IO coroutines
     * resolves the repository once.
     */
    private val localizationRepo = lazy(SmsLocalizationProvider)

    // LiveData for text localization
    val continueButtonText = MutableLiveData<String>()
    val descriptionText = MutableLiveData<String>()
    val titleText = MutableLiveData<String>()
    val continueWithSmsText = MutableLiveData<String>()
    val continueWithCallText = MutableLiveData<String>()
    val smsTime = MutableLiveData<String>()
    val providerTime = MutableLiveData<String>()

    /**
     * Chooses localization keys by validation method, and only WHATSAPP, TELEGRAM and VIBER post
     * anything. For any other method, continueButtonText, descriptionText and titleText keep
     * whatever value they already had, or stay unset.
     */
    private fun postProviderTexts(provider: ProviderListItem) {
        val repository = localizationRepository()

        when (provider.validationMethod) {
            ValidationMethod.WHATSAPP -> {
                repository.postText(
                    "android.otpDialog.btnTitleForWhatsapp",
                    continueButtonText
                )
                repository.postText(
                    "android.otpDialog.descForWhatsapp",
                    descriptionText
                )
                repository.postText(
                    "android.otpDialog.titleForWhatsapp",
                    titleText
                )
            }

            ValidationMethod.TELEGRAM -> {
                repository.postText(
                    "android.otpDialog.btnTitleForTelegram",
                    continueButtonText
                )
                repository.postText(
                    "android.otpDialog.descForTelegram",
                    descriptionText
                )
                repository.postText(
                    "android.otpDialog.titleForTelegram",
                    titleText
                )
            }

            ValidationMethod.VIBER -> {
                repository.postText(
                    "android.otpDialog.btnTitleForViber",
                    continueButtonText
                )
                repository.postText(
                    "android.otpDialog.descForViber",
                    descriptionText
                )
                repository.postText(
                    "android.otpDialog.titleForViber",
                    titleText
                )
            }

            else -> {
            }
        }
    }

    /**
     * Posts the four texts that are the same whichever provider was passed to showTexts.
     */
    private fun postSmsTexts() {
        val repository = localizationRepository()

        repository.postText(
            "android.otpDialog.continueWithSms",
            continueWithSmsText
        )
        repository.postText(
            "android.callDialog.continueWithCall",
            continueWithCallText
        )
        repository.postText(
            "android.otpDialog.durationForSms",
            smsTime
        )
        repository.postText(
            "android.otpDialog.btnDesc",
            providerTime
        )
    }

    /**
     * The returned Job lets the caller cancel or join the work, and viewModelScope cancels it when
     * the ViewModel is cleared. The provider texts are posted before the SMS texts, one after
     * another in the same coroutine.
     */
    fun showTexts(provider: ProviderListItem): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            postProviderTexts(provider = provider)
            postSmsTexts()
        }
    }

    private fun localizationRepository(): LocalizationRepository = localizationRepo.value
}

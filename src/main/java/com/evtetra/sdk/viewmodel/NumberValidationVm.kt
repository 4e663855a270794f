/*
 * Backs a phone-number validation screen. It loads countries and localized texts into LiveData,
 * then picks OTP, inbound SMS or flash call from the country's capabilities, the user's choice and
 * a permission flag. It sends an OTP or call request for the number prefixed with the country's
 * phone code, then polls the validation status by the repository's saved reference id. All work
 * runs in viewModelScope on Dispatchers.IO, posts results with postValue and wraps requests in
 * loadingState. validate reads selectedCountry and selectedValidationMethod, so loadCountryList
 * and chooseValidation should have run and their posted values been delivered first.
 */
package com.evtetra.sdk.viewmodel

import android.text.SpannableString
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.evtetra.sdk.base.EvteTraError
import com.evtetra.sdk.core.di.RepositoryModule
import com.evtetra.sdk.core.def.ValidationMethod
import com.evtetra.sdk.core.mapper.CountryCodeMapper
import com.evtetra.sdk.core.model.MessageDialogModel
import com.evtetra.sdk.core.model.response.call.SendCallResult
import com.evtetra.sdk.core.model.response.check.CheckValidationResult
import com.evtetra.sdk.core.model.response.otp.SendOtpResult
import com.evtetra.sdk.core.repository.country.CountryRepository
import com.evtetra.sdk.core.repository.localization.LocalizationRepository
import com.evtetra.sdk.core.repository.otp.OtpRepository
import com.evtetra.sdk.core.repository.validation.ValidationRepository
import com.evtetra.sdk.core.util.Logger
import com.evtetra.sdk.core.util.onErrorResource
import com.evtetra.sdk.core.util.onSuccessResource
import com.evtetra.sdk.ui.uimodel.CountryUiModel
import com.evtetra.sdk.utils.SingleLiveEvent
import com.evtetra.sdk.utils.postText
import com.evtetra.sdk.utils.replaceSpannable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NumberValidationVm : VkBaseViewModel() {
    /**
     * Each repository is resolved from RepositoryModule on first access, not when the view model
     * is built.
     */
    private val localizationRepositoryLazy = lazy { RepositoryModule.localizationRepository }
    private val localizationRepository by localizationRepositoryLazy

    private val countryRepositoryLazy = lazy { RepositoryModule.countryRepository }
    private val countryRepository by countryRepositoryLazy

    private val otpRepositoryLazy = lazy { RepositoryModule.otpRepository }
    private val otpRepository by otpRepositoryLazy

    private val validationRepositoryLazy = lazy { RepositoryModule.validationRepository }
    private val validationRepository by validationRepositoryLazy

    val title = MutableLiveData<String>()
    val countryCodeHeader = MutableLiveData<String>()
    val sendButtonText = MutableLiveData<String>()
    val descriptionText = MutableLiveData<SpannableString>()

    val yourPhoneNumberText = MutableLiveData<String>()

    val redirectText = MutableLiveData<String>()
    val chargeDescription = MutableLiveData<String>()
    val smsDescription = MutableLiveData<SpannableString>()
    val countryList = MutableLiveData<List<CountryUiModel>>()
    val selectedCountry = MutableLiveData<CountryUiModel>()
    val errorDialogModel = SingleLiveEvent<MessageDialogModel>()

    var isInboundStarted = false
    val otpValidationResult = SingleLiveEvent<SendOtpResult>()
    val validationCheckResult = SingleLiveEvent<CheckValidationResult>()
    val flashCallValidationResult = SingleLiveEvent<SendCallResult>()

    /**
     * Read only by chooseValidation, so it must be set before that call for flash call to be
     * chosen.
     */
    var isFlashCallPermissionsGranted: Boolean = false
    val selectedValidationMethod = MutableLiveData<ValidationMethod>()

    /**
     * Branch order sets the priority: an explicit OTP choice wins, then flash call, then inbound,
     * then OTP. For a country with inbound and flashCall true and no user choice, granted
     * permissions give FLASH_CALL and missing ones give INBOUND.
     */
    fun chooseValidation(
        selectedCountry: CountryUiModel,
        selectedValidationByUser: ValidationMethod?
    ) {
        // An OTP choice for an inbound-capable country becomes INBOUND, so the user's OTP request
        // is not honoured literally there.
        if (selectedValidationByUser == ValidationMethod.OTP && selectedCountry.inbound) {
            selectedValidationMethod.postValue(ValidationMethod.INBOUND)
            showInboundInstructions()
        } else if (selectedValidationByUser == ValidationMethod.OTP && !selectedCountry.inbound) {
            selectedValidationMethod.postValue(ValidationMethod.OTP)
            showOtpInstructions()
        } else if (selectedCountry.flashCall && isFlashCallPermissionsGranted) {
            selectedValidationMethod.postValue(ValidationMethod.FLASH_CALL)
            showFlashCallInstructions()
        } else if (selectedCountry.inbound) {
            selectedValidationMethod.postValue(ValidationMethod.INBOUND)
            showInboundInstructions()
        } else {
            selectedValidationMethod.postValue(ValidationMethod.OTP)
            showOtpInstructions()
        }
    }

    /**
     * validated stays false on error, and a null validationStatus also counts as not validated.
     * The result is posted either way when the call succeeds.
     */
    private suspend fun requestValidationCheck(refId: String): Boolean {
        var validated = false
        validationRepository.checkValidation(refId).onSuccessResource { response ->
            validationCheckResult.postValue(response.result)
            validated = response.result.validationStatus == true
        }
        return validated
    }

    private fun handleError(error: EvteTraError) {
        // A null error message falls back to the localized invalid-phone text. The title is passed
        // as the key string itself.
        val message = error.message ?: localizationRepository.getString("android.alert.invalidPhone.message")
        errorDialogModel.postValue(
            MessageDialogModel(message = message, title = "android.alert.general.title")
        )
    }

    /**
     * loadingState is cleared after both outcomes; failures surface through errorDialogModel.
     */
    private suspend fun sendFlashCall(numberWithCode: String) {
        loadingState.postValue(true)
        otpRepository.sendCall(selectedCountryCode, numberWithCode)
            .onSuccessResource { response ->
                flashCallValidationResult.postValue(response.result)
            }.onErrorResource { error ->
                handleError(error)
            }
        loadingState.postValue(false)
    }

    private suspend fun sendOtp(numberWithCode: String) {
        loadingState.postValue(true)
        otpRepository.sendOtp(selectedCountryCode, numberWithCode)
            .onSuccessResource { response ->
                otpValidationResult.postValue(response.result)
            }.onErrorResource { error ->
                handleError(error)
            }
        loadingState.postValue(false)
    }

    /**
     * Empty when no country has been delivered to selectedCountry yet.
     */
    val selectedCountryCode: String
        get() = selectedCountry.value?.countryCode.orEmpty()

    fun updateSelectedCountry(country: CountryUiModel) {
        // postValue updates selectedCountry later on the main thread, so reading
        // selectedCountryCode right after may still see the previous country.
        selectedCountry.postValue(country)
    }

    fun validate(phoneNumber: String) = viewModelScope.launch(Dispatchers.IO) {
        // With phoneCode "+49" and input "1701234" this yields "+491701234". Without a selected
        // country, or with a null phoneCode, the raw input is used.
        val numberWithCode = selectedCountry.value
            ?.phoneCode
            ?.plus(phoneNumber)
            ?: phoneNumber
        // Any method other than FLASH_CALL, including INBOUND or no selection, sends an OTP.
        if (selectedValidationMethod.value == ValidationMethod.FLASH_CALL) {
            sendFlashCall(numberWithCode)
        } else {
            sendOtp(numberWithCode)
        }
    }

    fun checkValidation() = viewModelScope.launch(Dispatchers.IO) {
        loadingState.postValue(true)
        val refId = validationRepository.savedRefId
        // Without a saved reference id there is nothing to poll, so loading is cleared and no
        // result is posted.
        if (refId == null) {
            loadingState.postValue(false)
            return@launch
        }
        // Poll the validation status up to three times, waiting 3.5 seconds after each check
        repeat(3) {
            if (requestValidationCheck(refId)) {
                loadingState.postValue(false)
                return@launch
            }
            // The delay also follows the third failed check, so the failure result arrives after
            // about 3 × 3.5 s = 10.5 s plus request time.
            delay(3500)
        }
        // This result is posted only when no check found the number validated.
        validationCheckResult.postValue(CheckValidationResult(null, false))
        loadingState.postValue(false)
    }

    fun showFlashCallInstructions() = viewModelScope.launch(Dispatchers.IO) {
        val useLoc = localizationRepository
        postText(useLoc, "android.validation.otpCode.sendBtn", sendButtonText)

        // The "%@" placeholder in the instruction is replaced by the send button label so the text
        // names the button.
        val description = useLoc.getString("android.validation.flashCall.instruction").replaceSpannable(
            variable = "%@",
            replacement = useLoc.getString("android.validation.otpCode.sendBtn")
        )

        // The description is posted only when replaceSpannable returns a SpannableString;
        // otherwise descriptionText keeps its previous value.
        if (description is SpannableString) {
            descriptionText.postValue(description)
        }
    }

    fun showInboundInstructions() = viewModelScope.launch(Dispatchers.IO) {
        // Only the button text changes here, so descriptionText keeps whatever an earlier method
        // posted.
        postText(localizationRepository, "android.validation.inbound.sendSms", sendButtonText)
    }

    fun showOtpInstructions() = viewModelScope.launch(Dispatchers.IO) {
        val useLoc = localizationRepository
        postText(useLoc, "android.validation.otpCode.sendBtn", sendButtonText)

        val description = useLoc.getString("android.validation.otpCode.smsDescription").replaceSpannable(
            variable = "%@",
            replacement = useLoc.getString("android.validation.otpCode.sendBtn")
        )

        if (description is SpannableString) {
            descriptionText.postValue(description)
        }
    }

    fun loadCountryList() = viewModelScope.launch(Dispatchers.IO) {
        loadingState.postValue(true)
        countryRepository.getCountryList().onSuccessResource { response ->
            val items = response.result.list.map { CountryCodeMapper.toUiModel(it) }
            // The first country becomes the default selection before the list itself is posted.
            updateSelectedCountry(items.first())
            countryList.postValue(items)
        }
        loadingState.postValue(false)
    }

    fun showTexts() = viewModelScope.launch(Dispatchers.IO) {
        val useLoc = localizationRepository
        // title and yourPhoneNumberText are filled from the same localization key.
        postText(useLoc, "android.validation.otpCode.yourPhoneNumber", title)
        postText(useLoc, "android.validation.otpCode.countryCode", countryCodeHeader)
        postText(useLoc, "android.validation.otpCode.yourPhoneNumber", yourPhoneNumberText)
        postText(useLoc, "android.validation.inbound.redirectDescription", redirectText)
        postText(useLoc, "android.validation.inbound.chargeDescription", chargeDescription)

        // Unlike the other descriptions, this replacement is requested with changeColor set.
        val description = useLoc.getString("android.validation.inbound.smsDescription").replaceSpannable(
            variable = "%@",
            replacement = useLoc.getString("android.validation.inbound.smsDescriptionSendText"),
            changeColor = true
        )

        if (description is SpannableString) {
            smsDescription.postValue(description)
        }
    }

    fun startValidation() = viewModelScope.launch(Dispatchers.IO) {
        loadingState.postValue(true)
        // The method sent is always OTP, whatever selectedValidationMethod holds. Errors are only
        // logged, with no dialog, and success posts nothing.
        validationRepository.startValidation(ValidationMethod.OTP)
            .onErrorResource { error ->
                Logger.error(error.message)
            }
        loadingState.postValue(false)
    }
}

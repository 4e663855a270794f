package com.evtetra.sdk.viewmodel

import android.text.SpannableString
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.evtetra.sdk.base.EvteTraError
import com.evtetra.sdk.core.di.RepositoryModule
import com.evtetra.sdk.core.model.MessageDialogModel
import com.evtetra.sdk.core.model.response.check.CheckValidationResult
import com.evtetra.sdk.core.util.onErrorResource
import com.evtetra.sdk.core.util.onSuccessResource
import com.evtetra.sdk.utils.SingleLiveEvent
import com.evtetra.sdk.utils.formatSeconds
import com.evtetra.sdk.utils.postText
import com.evtetra.sdk.utils.replaceSpannable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The code-entry screen: counts down the code's lifetime, has the service check the typed code
 * and sends a new one on request.
 */
class OtpCodeVm : VkBaseViewModel() {

    private val localizationRepository by lazy { RepositoryModule.localizationRepository }
    private val otpRepository by lazy { RepositoryModule.otpRepository }

    val confirmNumberText = MutableLiveData<String>()
    val checkSmsText = MutableLiveData<SpannableString>()
    val smsNotReceivedText = MutableLiveData<String>()
    val retryButtonText = MutableLiveData<String>()
    val continueButtonText = MutableLiveData<String>()

    /** Seconds the code is still valid; 0 means it expired. */
    val remainingTime = MutableLiveData<Int>()

    /** The remaining time as "m:ss" followed by its localized suffix. */
    val remainingTimeWithSuffix = MutableLiveData<String>()

    val validationResult = SingleLiveEvent<CheckValidationResult>()
    val otpCheckError = SingleLiveEvent<EvteTraError>()
    val errorDialogModel = SingleLiveEvent<MessageDialogModel>()

    private var counter: Job? = null

    /**
     * Counts from [timeout] seconds down to 0, one step a second; without a timeout nothing is
     * counted and the code never expires on this screen.
     */
    fun startCounter(timeout: Int?) {
        counter?.cancel()
        if (timeout == null) return
        counter = viewModelScope.launch {
            val suffix = localizationRepository.getString("android.validation.otpCode.remainingTimeSuffix")
            var left = timeout
            while (left >= 0) {
                remainingTime.postValue(left)
                remainingTimeWithSuffix.postValue("${formatSeconds(left)} $suffix")
                if (left == 0) break
                delay(1000)
                left--
            }
        }
    }

    /**
     * Has the service check [code]. A check the service answers but does not validate counts as a
     * wrong code.
     */
    fun verifyCode(code: String, phoneNumber: String?, countryCode: String): Job =
        viewModelScope.launch(Dispatchers.IO) {
            loadingState.postValue(true)
            otpRepository.checkOtp(code, phoneNumber.orEmpty(), countryCode)
                .onSuccessResource { response ->
                    val result = response.result
                    if (result.validationStatus == true && !result.sessionId.isNullOrEmpty()) {
                        counter?.cancel()
                        validationResult.postValue(CheckValidationResult(result.sessionId, true))
                    } else {
                        otpCheckError.postValue(
                            EvteTraError.ForbiddenOtpPasswordInvalidException(
                                localizationRepository.getString("android.validation.otpCode.wrongCode")
                            )
                        )
                    }
                }.onErrorResource { error ->
                    otpCheckError.postValue(error)
                }
            loadingState.postValue(false)
        }

    /**
     * Sends a new code to [phoneNumber] and restarts the countdown with its lifetime.
     */
    fun sendOtp(phoneNumber: String, countryCode: String): Job = viewModelScope.launch(Dispatchers.IO) {
        loadingState.postValue(true)
        otpRepository.sendOtp(countryCode, phoneNumber)
            .onSuccessResource { response ->
                startCounter(response.result.timeout)
            }.onErrorResource { error ->
                errorDialogModel.postValue(
                    MessageDialogModel(
                        message = error.message,
                        titleKey = "android.alert.general.title",
                        messageKey = "android.alert.general.message"
                    )
                )
            }
        loadingState.postValue(false)
    }

    fun showTexts(phoneNumber: String?): Job = viewModelScope.launch(Dispatchers.IO) {
        val useLoc = localizationRepository
        postText(useLoc, "android.validation.otpCode.confirmNumber", confirmNumberText)
        postText(useLoc, "android.validation.otpCode.smsNotReceived", smsNotReceivedText)
        postText(useLoc, "android.validation.otpCode.retryBtn", retryButtonText)
        postText(useLoc, "android.validation.otpCode.continueBtn", continueButtonText)

        // "%@" in the instruction is replaced with the number the code went to, highlighted.
        val checkSms = useLoc.getString("android.validation.otpCode.checkSms").replaceSpannable(
            variable = "%@",
            replacement = phoneNumber,
            changeColor = true
        )
        checkSmsText.postValue(checkSms as? SpannableString ?: SpannableString(checkSms))
    }
}

package com.evtetra.sdk.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.evtetra.sdk.base.EvteTraError
import com.evtetra.sdk.core.di.RepositoryModule
import com.evtetra.sdk.core.model.response.check.CheckValidationResult
import com.evtetra.sdk.core.util.onErrorResource
import com.evtetra.sdk.core.util.onSuccessResource
import com.evtetra.sdk.utils.SingleLiveEvent
import com.evtetra.sdk.utils.postText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The flash-call screen: counts down the call's time and, once the call library reports the call,
 * has the service confirm it.
 */
class FlashCallVm : InitVm() {

    private val localizationRepository by lazy { RepositoryModule.localizationRepository }
    private val otpRepository by lazy { RepositoryModule.otpRepository }

    val title = MutableLiveData<String>()
    val waitForCall = MutableLiveData<String>()
    val cancel = MutableLiveData<String>()

    /** Seconds left for the call; 0 means it did not come in time. */
    val remainingTime = MutableLiveData<Int>()

    val validationCheckResult = SingleLiveEvent<CheckValidationResult>()
    val validationError = SingleLiveEvent<EvteTraError>()

    private var countdown: Job? = null

    fun showTexts(): Job = viewModelScope.launch(Dispatchers.IO) {
        localizationRepository.postText("android.validation.flashCall.title", title)
        localizationRepository.postText("android.validation.flashCall.waitForCall", waitForCall)
        localizationRepository.postText("android.validation.flashCall.cancel", cancel)
    }

    /**
     * Counts from [timeout] seconds (60 when the service gave none) down to 0, one step a second.
     */
    fun startCountdown(timeout: Int?) {
        countdown?.cancel()
        countdown = viewModelScope.launch {
            var left = timeout ?: 60
            while (left >= 0) {
                remainingTime.postValue(left)
                if (left == 0) break
                delay(1000)
                left--
            }
        }
    }

    /**
     * The call came in: stop the countdown and have the service close the verification. A result
     * that is not validated counts as a failure.
     */
    fun verifyCall(phoneNumber: String?, countryCode: String?) {
        countdown?.cancel()
        viewModelScope.launch(Dispatchers.IO) {
            loadingState.postValue(true)
            otpRepository.checkCall(phoneNumber.orEmpty(), countryCode.orEmpty())
                .onSuccessResource { response ->
                    val result = response.result
                    if (result.validationStatus == true && !result.sessionId.isNullOrEmpty()) {
                        validationCheckResult.postValue(result)
                    } else {
                        validationError.postValue(EvteTraError.NotFoundSessionIdException())
                    }
                }.onErrorResource { error ->
                    validationError.postValue(error)
                }
            loadingState.postValue(false)
        }
    }
}

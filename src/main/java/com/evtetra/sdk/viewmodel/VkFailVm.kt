/*
 * Backs a failure screen: it posts localized failure and restart texts, and reports an expired
 * one-time password to the event repository. Both repositories are resolved lazily from
 * RepositoryModule through Function0 provider objects. sendEvent dispatches on the fail type, and
 * only OTP_EXPIRE leads to a repository call, launched on the IO dispatcher in viewModelScope.
 * showTexts works independently and posts the two texts.
 */
package com.evtetra.sdk.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.evtetra.sdk.core.def.FailType
import com.evtetra.sdk.core.di.RepositoryModule
import com.evtetra.sdk.core.model.event.OtpExpireEvent
import com.evtetra.sdk.core.repository.event.EventRepository
import com.evtetra.sdk.core.repository.localization.LocalizationRepository
import com.evtetra.sdk.utils.postText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VkFailVm : VkBaseViewModel() {

    // Private Lazy Providers
    private object EventRepositoryProvider : Function0<EventRepository> {
        override fun invoke(): EventRepository = RepositoryModule.eventRepository
    }

    private object FailLocalizationProvider : Function0<LocalizationRepository> {
        override fun invoke(): LocalizationRepository = RepositoryModule.localizationRepository
    }

    private val localizationRepoLazy = lazy(FailLocalizationProvider)
    private val eventRepoLazy = lazy(EventRepositoryProvider)

    // LiveData
    val failText = MutableLiveData<String>()
    val restartText = MutableLiveData<String>()

    private fun eventRepository(): EventRepository {
        return eventRepoLazy.value
    }

    private fun localizationRepository(): LocalizationRepository {
        return localizationRepoLazy.value
    }

    fun sendEvent(
        failType: FailType,
        event: OtpExpireEvent
    ) {
        // Any fail type other than OTP_EXPIRE is ignored, so in that case the event argument goes
        // unused.
        when (failType) {
            FailType.OTP_EXPIRE -> {
                sendOtpExpireEvent(event = event)
            }

            else -> {

            }
        }
    }

    private fun sendOtpExpireEvent(
        event: OtpExpireEvent
    ) {
        // The Job is not returned, so callers cannot await the send; viewModelScope cancels it if
        // the ViewModel is cleared before it finishes.
        viewModelScope.launch(Dispatchers.IO) {
            eventRepository().sendOtpExpiredEvent(
                event.phoneNumber,
                event.countryCode,
                event.reference
            )
        }
    }

    /**
     * apply makes the repository the receiver for both postText calls, which run in order inside
     * one IO coroutine.
     */
    fun showTexts(): Job = viewModelScope.launch(Dispatchers.IO) {
        localizationRepository().apply {
            this.postText("android.validation.result.fail", failText)
            this.postText("android.validation.result.startAgain", restartText)
        }
    }
}

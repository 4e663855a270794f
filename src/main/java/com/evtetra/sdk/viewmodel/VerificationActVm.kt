/*
 * Runs the SDK initialization request and reports its outcome to the view through one-shot events.
 * initVk posts loading true and calls init on the lazily resolved InitRepository. It then posts
 * either the result to initResult, or the error to initError while also sending that error's
 * message to the log repository. Finally it posts loading false.
 */
package com.evtetra.sdk.viewmodel

import androidx.lifecycle.viewModelScope
import com.evtetra.sdk.base.EvteTraError
import com.evtetra.sdk.core.di.RepositoryModule
import com.evtetra.sdk.core.model.response.init.InitResult
import com.evtetra.sdk.core.repository.init.InitRepository
import com.evtetra.sdk.core.repository.log.LogRepository
import com.evtetra.sdk.core.util.onErrorResource
import com.evtetra.sdk.core.util.onSuccessResource
import com.evtetra.sdk.utils.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Verification Activity VM
 */
class VerificationActVm : VkBaseViewModel() {

    // Private Lazy Providers
    private object LogRepositoryProvider : Function0<LogRepository> {
        override fun invoke(): LogRepository = RepositoryModule.logRepository
    }

    private object InitRepositoryProvider : Function0<InitRepository> {
        override fun invoke(): InitRepository = RepositoryModule.initRepository
    }

    val initResult = SingleLiveEvent<InitResult>()
    val initError = SingleLiveEvent<EvteTraError>()

    // Repositories
    private val logRepoLazy = lazy(LogRepositoryProvider)
    private val initRepoLazy = lazy(InitRepositoryProvider)

    private fun initRepository(): InitRepository {
        return initRepoLazy.value
    }

    private fun logRepository(): LogRepository {
        return logRepoLazy.value
    }

    /**
     * Loading is set to false after both branches, so it is cleared on success and on error alike,
     * as long as init returns rather than throws.
     */
    fun initVk(): Job = viewModelScope.launch(Dispatchers.IO) {
        loadingState.postValue(true)

        initRepository().init().onSuccessResource {
            initResult.postValue(it.result)
        }.onErrorResource {
            initError.postValue(it)
            logRepository().sendLog(it.message)
        }

        loadingState.postValue(false)
    }
}

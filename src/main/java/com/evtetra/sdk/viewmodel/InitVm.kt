package com.evtetra.sdk.viewmodel

import androidx.lifecycle.viewModelScope
import com.evtetra.sdk.base.EvteTraError
import com.evtetra.sdk.core.di.RepositoryModule
import com.evtetra.sdk.core.model.response.init.InitResult
import com.evtetra.sdk.core.util.onErrorResource
import com.evtetra.sdk.core.util.onSuccessResource
import com.evtetra.sdk.utils.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base of the flash-call screens, which can start the flow over: [initEvteTra] asks the service
 * again and the answer (or error) arrives in [initResult] / [initError].
 */
abstract class InitVm : VkBaseViewModel() {

    private val initRepository by lazy { RepositoryModule.initRepository }
    private val logRepository by lazy { RepositoryModule.logRepository }

    val initResult = SingleLiveEvent<InitResult>()
    val initError = SingleLiveEvent<EvteTraError>()

    fun initEvteTra(): Job = viewModelScope.launch(Dispatchers.IO) {
        loadingState.postValue(true)
        initRepository.init().onSuccessResource {
            initResult.postValue(it.result)
        }.onErrorResource {
            initError.postValue(it)
            logRepository.sendLog(it.message)
        }
        loadingState.postValue(false)
    }
}

package com.evtetra.sdk.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.evtetra.sdk.core.di.RepositoryModule
import com.evtetra.sdk.core.mapper.CountryCodeMapper
import com.evtetra.sdk.core.util.onSuccessResource
import com.evtetra.sdk.ui.uimodel.CountryUiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Loads the countries the service supports for the country picker.
 */
class CountryListVm : VkBaseViewModel() {

    private val countryRepository by lazy { RepositoryModule.countryRepository }

    val countryList = MutableLiveData<List<CountryUiModel>>()

    /**
     * On failure the list stays as it was; only the loading state changes.
     */
    fun loadCountryList(): Job = viewModelScope.launch(Dispatchers.IO) {
        loadingState.postValue(true)
        countryRepository.getCountryList().onSuccessResource { response ->
            countryList.postValue(response.result.list.map { CountryCodeMapper.toUiModel(it) })
        }
        loadingState.postValue(false)
    }
}

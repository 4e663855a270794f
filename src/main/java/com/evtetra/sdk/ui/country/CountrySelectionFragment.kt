/*
 * Shows a list of countries in a RecyclerView, reports the tapped country to a registered listener
 * and then leaves the screen. The list comes from the fragment arguments when newInstance supplied
 * one. Otherwise the view model loads it, and its countryList refills the adapter while the view
 * exists. Register the listener with setOnCountrySelectedListener before the user taps.
 */
package com.evtetra.sdk.ui.country

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import com.evtetra.sdk.base.BaseFragment
import com.evtetra.sdk.databinding.VkFragmentCountrySelectionBinding
import com.evtetra.sdk.ui.adapter.CountryAdapter
import com.evtetra.sdk.ui.adapter.CountryItemClickListener
import com.evtetra.sdk.ui.uimodel.CountryUiModel
import com.evtetra.sdk.utils.observeNotNull
import com.evtetra.sdk.viewmodel.CountryListVm

internal class CountrySelectionFragment :
    BaseFragment<CountryListVm, VkFragmentCountrySelectionBinding>() {

    /**
     * Held only in memory; when null, a tap just closes the screen without reporting anything.
     */
    private var onCountrySelectedListener: OnCountrySelectedListener? = null
    override val viewModelClass = CountryListVm::class.java
    private val adapter: CountryAdapter by lazy { CountryAdapter() }
    /**
     * Read once on first access; null when the fragment was created without the list argument,
     * which sends onCreateView to the view model instead.
     */
    private val countryListArgs: ArrayList<CountryUiModel>? by lazy {
        arguments?.getParcelableArrayList(KEY_COUNTRY_LIST)
    }

    private fun setupRecyclerView() {
        val divider =
            DividerItemDecoration(binding.rvCountry.context, DividerItemDecoration.VERTICAL)
        binding.rvCountry.addItemDecoration(divider)
        binding.rvCountry.adapter = adapter
        adapter.listener = object : CountryItemClickListener {
            override fun onItemClickListener(
                view: View,
                country: CountryUiModel,
                position: Int
            ) {
                onCountrySelectedListener?.onSelected(country)
                // Leaves the screen through the activity's back handling right after the selection
                // is reported.
                requireActivity().onBackPressed()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = VkFragmentCountrySelectionBinding.inflate(inflater, container, false)
        setupRecyclerView()
        // Arguments win: the view model loads only when no list was passed in.
        if (countryListArgs == null) {
            viewModel.loadCountryList()
        } else {
            adapter.show(countryListArgs!!)
        }
        // Observed in both branches, so a later view-model emission replaces a list that came from
        // the arguments.
        observeCountryList()
        return binding.root
    }

    fun setOnCountrySelectedListener(mOnCountrySelectedListener: OnCountrySelectedListener) {
        onCountrySelectedListener = mOnCountrySelectedListener
    }

    private fun observeCountryList() {
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed even
        // if the fragment lives on.
        viewModel.countryList.observeNotNull(viewLifecycleOwner) { countryList ->
            adapter.show(countryList)
        }
    }

    companion object {
        fun newInstance(
            countryList: List<CountryUiModel>,
        ) = CountrySelectionFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(KEY_COUNTRY_LIST, countryList as ArrayList<CountryUiModel>)
            }
        }

        private const val KEY_COUNTRY_LIST = "KEY_COUNTRY_LIST"
    }
}

/*
 * Displays a close-only screen whose texts come from NoProviderVm. onCreateView inflates the
 * layout, stores it with setBinding, asks the view model to fill its texts and binds them to the
 * title, message and close button. Pressing close passes a NotFoundProviderException to
 * onValidationError.
 */
package com.evtetra.sdk.ui.verificationprovider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evtetra.sdk.base.BaseFragment
import com.evtetra.sdk.base.EvteTraError
import com.evtetra.sdk.databinding.VkFragmentNoProviderBinding
import com.evtetra.sdk.utils.bindText
import com.evtetra.sdk.viewmodel.NoProviderVm

class NoProviderFragment : BaseFragment<NoProviderVm, VkFragmentNoProviderBinding>() {

    override val viewModelClass = NoProviderVm::class.java

    // region fun onCreateView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        //region binding
        val binding = VkFragmentNoProviderBinding.inflate(inflater, container, false)
        // bindTexts reads the base class's binding, so the inflated binding must be stored here
        // before bindTexts is called.
        setBinding(binding)
        //endregion

        // region viewModel assign data
        viewModel.showTexts()
        // endregion

        // region click listeners
        binding.btnClose.setOnClickListener { onCloseClick() }
        // endregion

        bindTexts()

        // The inflated root is returned so the fragment shows this layout.
        return binding.root
    }

    // endregion


    //region click actions
    private fun onCloseClick() {
        // The true flag goes to onValidationError unchanged with the error.
        onValidationError(EvteTraError.NotFoundProviderException(), true)
    }
    //endregion

    //region bindTexts
    private fun bindTexts() {
        val viewModel = viewModel
        // Texts are bound against viewLifecycleOwner, the view's lifecycle rather than the
        // fragment's.
        viewModel.title.bindText(viewLifecycleOwner, binding.tvTitle)
        viewModel.message.bindText(viewLifecycleOwner, binding.tvMessage)
        viewModel.closeButtonText.bindText(viewLifecycleOwner, binding.btnClose)
    }
    // endregion

    companion object {
        /**
         * No arguments are set, because this fragment reads nothing from a Bundle.
         */
        fun newInstance() = NoProviderFragment()

    }
}

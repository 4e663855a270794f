/*
 * Confirmation screen shown after a code is accepted. It reads the validation result from its
 * arguments, shows the view model's success and redirect texts, and passes its root view to
 * disableBackPress. Through runDelayed with 2000 on the fragment's lifecycleScope, it schedules
 * the hand-off of the result to onValidationComplete. When the argument is missing, that scheduled
 * step does nothing.
 */
package com.evtetra.sdk.ui.otp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.evtetra.sdk.base.BaseFragment
import com.evtetra.sdk.core.model.response.check.CheckValidationResult
import com.evtetra.sdk.core.util.runDelayed
import com.evtetra.sdk.databinding.VkFragmentOtpSuccessBinding
import com.evtetra.sdk.utils.bindText
import com.evtetra.sdk.utils.disableBackPress
import com.evtetra.sdk.viewmodel.VkSuccessVm

internal class OtpSuccessFragment : BaseFragment<VkSuccessVm, VkFragmentOtpSuccessBinding>() {

    override val viewModelClass: Class<VkSuccessVm> = VkSuccessVm::class.java

    companion object {
        fun newInstance(checkValidationResult: CheckValidationResult): OtpSuccessFragment =
            OtpSuccessFragment().apply {
                arguments = Bundle().also {
                    // This literal key must match the one read by validationResult below.
                    it.putParcelable("KEY_VALIDATION_RESULT", checkValidationResult)
                }
            }
    }

    private val validationResult by lazy {
        arguments?.getParcelable<CheckValidationResult?>("KEY_VALIDATION_RESULT")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = VkFragmentOtpSuccessBinding.inflate(inflater, container, false)
        // Texts are requested from the view model here, and bindTexts then binds its success and
        // redirect live data to the views for the view lifecycle.
        viewModel.showTexts()
        disableBackPress(binding.root)
        lifecycleScope.runDelayed(2000) {
            validationResult?.let { onValidationComplete(it) }
        }
        bindTexts()
        return binding.root
    }

    private fun bindTexts() {
        with(viewModel) {
            successText.bindText(viewLifecycleOwner, binding.tvTitle)
            redirectText.bindText(viewLifecycleOwner, binding.tvRedirectMessage)
        }
    }
}

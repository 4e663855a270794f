/*
 * Shows the screen reached when flash-call verification fails, with two choices, retry or cancel.
 * Retry empties the back stack and opens a fresh NumberValidationFragment. Cancel asks
 * FlashCallFailVm to run initialization. A non-null initResult picks the next start screen, which
 * replaces this one without a back-stack entry. A non-null initError is passed to the host
 * activity, which must be a BaseVerificationActivity. The screen's texts come from the view
 * model's showTexts and are bound to the views.
 */
package com.evtetra.sdk.ui.flashcall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evtetra.sdk.base.BaseFragment
import com.evtetra.sdk.base.BaseVerificationActivity
import com.evtetra.sdk.databinding.VkFragFlashCallFailedBinding
import com.evtetra.sdk.ui.otp.NumberValidationFragment
import com.evtetra.sdk.utils.bindText
import com.evtetra.sdk.utils.chooseStartScreen
import com.evtetra.sdk.utils.observeNotNull
import com.evtetra.sdk.utils.popAllBackStack
import com.evtetra.sdk.utils.replace
import com.evtetra.sdk.viewmodel.FlashCallFailVm

internal class FlashCallFailedFragment : BaseFragment<FlashCallFailVm, VkFragFlashCallFailedBinding>() {

    override val viewModelClass: Class<FlashCallFailVm> = FlashCallFailVm::class.java

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = VkFragFlashCallFailedBinding.inflate(inflater, container, false)

        viewModel.showTexts()
        binding.btnRetry.setOnClickListener {
            // The stack is popped before the replace, so Back cannot return to this failure screen
            // after a retry.
            fragmentManager?.popAllBackStack()
            fragmentManager?.replace(NumberValidationFragment.newInstance())
        }
        binding.btnCancel.setOnClickListener {
            viewModel.initEvteTra()
        }
        bindTexts()
        observeInitResult()
        observeInitError()

        return binding.root
    }

    private fun bindTexts() {
        viewModel.title.bindText(viewLifecycleOwner, binding.tvTitle)
        viewModel.retryButtonText.bindText(viewLifecycleOwner, binding.btnRetry)
        viewModel.cancel.bindText(viewLifecycleOwner, binding.btnCancel)
    }

    private fun observeInitError() {
        // The cast throws a ClassCastException if the host activity is not a
        // BaseVerificationActivity.
        viewModel.initError.observeNotNull(viewLifecycleOwner) { error ->
            (activity as BaseVerificationActivity).returnToAppViaException(error)
        }
    }

    private fun observeInitResult() {
        viewModel.initResult.observeNotNull(viewLifecycleOwner) { initResult ->
            fragmentManager?.popAllBackStack()
            // When the fragment is detached and context is null, navigation is skipped, even
            // though the back stack has already been popped.
            val packageManager = context?.packageManager ?: return@observeNotNull
            // addToBackstack is false, so Back from the chosen start screen does not come back
            // here.
            replaceFragment(initResult.chooseStartScreen(packageManager), addToBackstack = false)
        }
    }

    companion object {
        fun newInstance() = FlashCallFailedFragment()
    }
}

/*
 * Runs a phone verification screen that waits for a Sinch flash call. When the view is created, it
 * reads the call result and country from the fragment arguments, starts the view model's
 * countdown, shows the number and starts the verification. Sinch listener callbacks either ask the
 * view model to confirm the call or switch to the failed screen. View-model data then drives the
 * countdown text and progress bar, the success screen, a return to the start screen and the error
 * exit. Every observer is tied to viewLifecycleOwner, so it runs only while this view exists.
 */
package com.evtetra.sdk.ui.flashcall

import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.sinch.verification.Config
import com.sinch.verification.InitiationResult
import com.sinch.verification.SinchVerification
import com.sinch.verification.VerificationListener
import com.evtetra.sdk.base.BaseFragment
import com.evtetra.sdk.base.BaseVerificationActivity
import com.evtetra.sdk.core.model.response.call.SendCallResult
import com.evtetra.sdk.databinding.VkFragFlashCallBinding
import com.evtetra.sdk.ui.otp.OtpSuccessFragment
import com.evtetra.sdk.ui.uimodel.CountryUiModel
import com.evtetra.sdk.utils.bindText
import com.evtetra.sdk.utils.chooseStartScreen
import com.evtetra.sdk.utils.formatSeconds
import com.evtetra.sdk.utils.observeNotNull
import com.evtetra.sdk.utils.percentageOf
import com.evtetra.sdk.utils.popAllBackStack
import com.evtetra.sdk.utils.remove
import com.evtetra.sdk.utils.replace
import com.evtetra.sdk.viewmodel.FlashCallVm
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FlashCallFragment : BaseFragment<FlashCallVm, VkFragFlashCallBinding>() {
    override val viewModelClass = FlashCallVm::class.java

    /**
     * Both argument values are read once, on first use, and are null if newInstance was given null
     * or arguments are absent.
     */
    private val callResult: SendCallResult? by lazy { arguments?.getParcelable(callResultExtra) }
    private val selectedCountry: CountryUiModel? by lazy { arguments?.getParcelable(selectedCountryExtra) }

    // The application key comes Base64-encoded from the native library
    private val config: Config by lazy {
        // Built on first use inside startFlashCall; requireActivity() means the fragment must be
        // attached by then.
        SinchVerification.config()
            .applicationKey(String(Base64.decode(evteTraFlashCallAnh(), Base64.DEFAULT)))
            .context(requireActivity().applicationContext)
            .build()
    }

    companion object {
        const val callResultExtra = "EXTRA_CALL_RESULT"
        const val selectedCountryExtra = "EXTRA_SELECTED_COUNTRY"

        /**
         * Nulls are stored as given and come back as null from the lazy properties above.
         */
        fun newInstance(result: SendCallResult?, selectedCountry: CountryUiModel?) =
            FlashCallFragment()
                .apply {
                    arguments = Bundle().apply {
                        putParcelable(callResultExtra, result)
                        putParcelable(selectedCountryExtra, selectedCountry)
                    }
                }

        /**
         * The native library loads when the companion is first initialised, which comes before
         * evteTraFlashCallAnh() can be called.
         */
        init {
            System.loadLibrary("vk-native")
        }
    }

    private external fun evteTraFlashCallAnh(): String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = VkFragFlashCallBinding.inflate(inflater, container, false)
        viewModel.showTexts()
        // Without a call result no countdown, number or call is started, while the country title
        // and observers are still set up.
        callResult?.let {
            viewModel.startCountdown(it.timeout)
            showPhoneNumber(it.phoneNumber)
            startFlashCall(it.phoneNumber)
        }
        binding.tvCountryName.text = selectedCountry?.title
        binding.btnCancel.setOnClickListener(::onCancelClick)
        bindTexts()
        observeRemainingTime()
        observeValidationCheckResult()
        observeInitResult()
        observeValidationError()
        observeInitError()
        return binding.root
    }

    private fun showPhoneNumber(phoneNumber: String) {
        binding.tvPhoneNumber.text = phoneNumber
    }

    private fun observeValidationError() {
        viewModel.validationError.observeNotNull(viewLifecycleOwner) {
            showFailedScreen()
        }
    }

    private fun observeInitError() {
        viewModel.initError.observeNotNull(viewLifecycleOwner) {
            (activity as BaseVerificationActivity).returnToAppViaException(it)
        }
    }

    private fun observeInitResult() {
        viewModel.initResult.observeNotNull(viewLifecycleOwner) {
            // Clears the whole back stack before the start screen, chosen from the result and the
            // package manager, replaces this one with false passed to replaceFragment.
            fragmentManager?.popAllBackStack()
            context?.packageManager?.let { packageManager ->
                replaceFragment(chooseStartScreen(it, packageManager), false)
            }
        }
    }

    private fun observeRemainingTime() {
        viewModel.remainingTime.observeNotNull(viewLifecycleOwner) {
            // At zero the failed screen is shown, yet the text and progress bar below still update
            // for that value.
            if (it <= 0) {
                showFailedScreen()
            }
            // The bar shows 100 minus the remaining time's percentageOf the timeout, using 60 when
            // there is no call result.
            binding.tvRemainingTime.text = formatSeconds(seconds = it)
            (100 - it.percentageOf(callResult?.timeout ?: 60)).also { binding.progressBar.progress = it }
        }
    }

    private fun bindTexts(): Job =
        lifecycleScope.launch {
            // All three texts are bound inside one coroutine on lifecycleScope, and the returned
            // Job is not kept.
            viewModel.title.bindText(viewLifecycleOwner, binding.tvTitle)
            viewModel.waitForCall.bindText(viewLifecycleOwner, binding.tvPleaseWait)
            viewModel.cancel.bindText(viewLifecycleOwner, binding.btnCancel)
        }

    private fun observeValidationCheckResult() {
        viewModel.validationCheckResult.observeNotNull(viewLifecycleOwner) {
            // A confirmed check replaces this screen with the success screen, passing along the
            // emitted value.
            replaceFragment(OtpSuccessFragment.newInstance(it))
        }
    }

    private val verificationListener = object : VerificationListener {
        // Initiation success and the fallback are ignored, so only failures and onVerified change
        // the screen.
        override fun onInitiated(initiationResult: InitiationResult?) {}
        override fun onInitiationFailed(exception: Exception?) {
            showFailedScreen()
        }


        // Either argument may be null here when the fragment was created without that extra.
        override fun onVerified() =
            viewModel.verifyCall(callResult?.phoneNumber, selectedCountry?.countryCode)

        override fun onVerificationFailed(exception: Exception?) {
            showFailedScreen()
        }

        override fun onVerificationFallback() {}
    }

    /**
     * Only asks the view model to initialise again; the screen itself is left as it is here.
     */
    private fun onCancelClick(view: View) = viewModel.initEvteTra()

    /**
     * Creates a new verification for the number on each call and starts it at once with the shared
     * config and listener.
     */
    private fun startFlashCall(phoneNumber: String) =
        SinchVerification.createFlashCallVerification(config, phoneNumber, verificationListener, true)
            .initiate()


    /**
     * Removes this fragment by its class simple name and pops the back stack, swallowing any
     * exception so the failed screen still replaces it. Timeout, validation errors and listener
     * failures can all reach this, possibly more than once.
     */
    private fun showFailedScreen() {
        try {
            fragmentManager?.apply {
                remove(FlashCallFragment::class.java.simpleName)
                popBackStack()
            }
        } catch (e: Exception) {
        }
        fragmentManager?.replace(FlashCallFailedFragment.newInstance())
    }
}

/*
 * Screen where the user types a one-time code sent to a phone number. The send result passed in
 * through the arguments sets the countdown, the input length limit and the continue action, and
 * the view model is asked to verify or resend the code. Each outcome comes back through view model
 * live data observed for the view lifecycle. A validation result opens the success screen, and a
 * check error shows a dialog whose confirmation either leaves the screen or clears the input. A
 * remaining time of zero swaps in the expired-code failure screen. Without a send result, no
 * countdown starts and the continue button gets no listener.
 */
package com.evtetra.sdk.ui.otp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evtetra.sdk.base.BaseFragment
import com.evtetra.sdk.base.EvteTraError
import com.evtetra.sdk.core.def.FailType
import com.evtetra.sdk.core.model.response.otp.SendOtpResult
import com.evtetra.sdk.databinding.VkFragmentOtpCodeBinding
import com.evtetra.sdk.ui.dialog.MessageDialog
import com.evtetra.sdk.utils.bindSpannable
import com.evtetra.sdk.utils.bindText
import com.evtetra.sdk.utils.observeNotNull
import com.evtetra.sdk.utils.replace
import com.evtetra.sdk.utils.setMaxLength
import com.evtetra.sdk.viewmodel.OtpCodeVm

internal class OtpCodeFragment : BaseFragment<OtpCodeVm, VkFragmentOtpCodeBinding>() {

    override val viewModelClass: Class<OtpCodeVm> = OtpCodeVm::class.java

    companion object {
        const val EXTRA_COUNTRY_CODE = "EXTRA_COUNTRY_CODE"

        /**
         * Puts both values into the fragment arguments. A null result is stored as is, which later
         * turns off the countdown, the length limit and the continue action.
         */
        fun newInstance(otpResult: SendOtpResult?, countryCode: String): OtpCodeFragment =
            OtpCodeFragment().apply {
                arguments = Bundle().also {
                    it.putString(EXTRA_COUNTRY_CODE, countryCode)
                    // This literal key is read back by sendOtpResult below, so the two strings
                    // must stay equal.
                    it.putParcelable("EXTRA_SEND_OTP_RESULT", otpResult)
                }
            }
    }

    private val sendOtpResult by lazy { arguments?.getParcelable<SendOtpResult?>("EXTRA_SEND_OTP_RESULT") }
    /**
     * Falls back to an empty string when the argument is missing, and that string is passed on to
     * verifyCode and sendOtp.
     */
    private val countryCode by lazy { arguments?.getString(EXTRA_COUNTRY_CODE) ?: "" }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = VkFragmentOtpCodeBinding.inflate(inflater, container, false)
        sendOtpResult?.let { otpResult ->
            viewModel.startCounter(otpResult.timeout)
            applyOtpLength(otpResult.otpCodeLength)
            binding.btnContinue.setOnClickListener { onContinueClick(otpResult, it) }
        }
        binding.btnRetry.setOnClickListener { onRetryClick(it) }
        bindTexts()
        observeValidationResult()
        observeRemainingTime()
        observeOtpCheckError()
        observeErrorDialog()
        return binding.root
    }

    private fun observeErrorDialog() {
        viewModel.errorDialogModel.observeNotNull(viewLifecycleOwner) { errorDialogModel ->
            showMessageDialog(errorDialogModel)
        }
    }

    private fun observeOtpCheckError() {
        viewModel.otpCheckError.observeNotNull(viewLifecycleOwner) { error ->
            MessageDialog.newInstance(
                message = error.message ?: "Your code is incorrect, please try again.",
                titleKey = "android.alert.general.title",
            )
                .doOnPositiveClicked {
                    handleError(error)
                }
                .show(requireFragmentManager(), tag)
        }
    }

    private fun observeRemainingTime() {
        viewModel.remainingTime.observeNotNull(viewLifecycleOwner) { time ->
            when (time) {
                // Only zero is acted on here, and other ticks reach the screen only through the
                // bound remainingTimeWithSuffix text. The back stack is popped before the failure
                // screen replaces this one.
                0 -> {
                    fragmentManager?.popBackStack()
                    fragmentManager?.replace(
                        VerificationFailFragment.newInstance(
                            failType = FailType.OTP_EXPIRE,
                        ),
                    )
                }
            }
        }
    }

    private fun observeValidationResult() {
        viewModel.validationResult.observeNotNull(viewLifecycleOwner) { validationResult ->
            replaceFragment(OtpSuccessFragment.newInstance(validationResult), false)
        }
    }

    /**
     * Sends whatever text is in the field, with no length check here. The phone number comes from
     * the send result captured when the listener was set.
     */
    private fun onContinueClick(result: SendOtpResult, it: View) {
        val code = binding.edtOtpCode.text.toString()
        val phoneNumber = result.phoneNumber
        viewModel.verifyCode(code, phoneNumber, countryCode)
    }

    /**
     * Resending is skipped with no feedback when there is no send result or its phone number is
     * null.
     */
    private fun onRetryClick(it: View) {
        val phoneNumber = sendOtpResult?.phoneNumber
        if (phoneNumber != null) {
            viewModel.sendOtp(phoneNumber, countryCode)
        }
    }

    /**
     * Runs after the user confirms the check-error dialog. A limit or max-try error leaves the
     * screen through back navigation, and any other error clears the typed code for another
     * attempt.
     */
    private fun handleError(error: EvteTraError) {
        when (error) {
            is EvteTraError.LimitErrorException,
            is EvteTraError.ForbiddenMaxTryCountException,
            -> {
                activity?.onBackPressed()
            }
            else -> {
                binding.edtOtpCode.setText("")
            }
        }
    }

    private fun applyOtpLength(otpCodeLength: Int?) {
        // Six digits when no code length is given
        val length = otpCodeLength ?: 6
        // Only caps how many characters the field accepts. For example, a length of 4 stops input
        // after four characters.
        binding.edtOtpCode.setMaxLength(length)
    }

    private fun bindTexts() {
        with(viewModel) {
            // Passes the phone number to the view model, or null when there is no send result. Its
            // text live data is then bound to the views below.
            showTexts(sendOtpResult?.phoneNumber)
            confirmNumberText.bindText(viewLifecycleOwner, binding.tvTitle)
            checkSmsText.bindSpannable(viewLifecycleOwner, binding.tvCheckSms)
            smsNotReceivedText.bindText(viewLifecycleOwner, binding.tvSmsNotReceived)
            retryButtonText.bindText(viewLifecycleOwner, binding.btnRetry)
            continueButtonText.bindText(viewLifecycleOwner, binding.btnContinue)
            remainingTimeWithSuffix.bindText(viewLifecycleOwner, binding.tvRemainingTime)
        }
    }
}

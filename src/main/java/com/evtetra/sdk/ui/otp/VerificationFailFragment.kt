package com.evtetra.sdk.ui.otp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evtetra.sdk.base.BaseFragment
import com.evtetra.sdk.core.def.FailType
import com.evtetra.sdk.core.model.event.OtpExpireEvent
import com.evtetra.sdk.databinding.VkFragmentVerificationFailBinding
import com.evtetra.sdk.utils.bindText
import com.evtetra.sdk.utils.popAllBackStack
import com.evtetra.sdk.viewmodel.VkFailVm

class VerificationFailFragment : BaseFragment<VkFailVm, VkFragmentVerificationFailBinding>() {

    override val viewModelClass = VkFailVm::class.java

    // region lazy

    private val failTypeLazy = lazy { arguments?.get(KEY_FAIL_TYPE) as FailType? }
    /**
     * Read on first access from the arguments; null when no fail type was passed in.
     */
    val failType by failTypeLazy

    private val expireEventLazy = lazy {
        arguments?.getParcelable<OtpExpireEvent>(KEY_OTP_EXPIRE_EVENT)
    }
    /**
     * Null when no expire event was passed in.
     */
    val expireEvent by expireEventLazy

    // endregion


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        //region binding
        val binding = VkFragmentVerificationFailBinding.inflate(inflater, container, false)
        // Must come before bindTexts, which reads the stored binding.
        setBinding(binding)
        // endregion

        // region binding data/views text, then report the expire event to the view model
        bindTexts()
        // The event is only reported when one was supplied, paired with a fail type.
        expireEvent?.let { event ->
            failType?.let { viewModel.sendEvent(it, event) }
        }
        // endregion

        // region click listeners
        binding.btnRestart.setOnClickListener { onRestartClick() }
        // endregion

        return binding.root
    }


    //region click actions
    private fun onRestartClick() {
        // Does nothing if the fragment is no longer attached to an activity.
        activity?.supportFragmentManager?.let {
            // Clears the whole back stack so the flow starts over from its first screen.
            it.popAllBackStack()
        }
    }
    //endregion


    // region bindTexts
    private fun bindTexts() {
        // Asks the view model to publish its texts; the calls below keep the views updated for the
        // view's lifetime.
        viewModel.showTexts()
        viewModel.failText.bindText(viewLifecycleOwner, binding.tvTitle)
        viewModel.restartText.bindText(viewLifecycleOwner, binding.btnRestart)
    }
    // endregion

    companion object {
        private const val KEY_FAIL_TYPE = "KEY_FAIL_TYPE"
        private const val KEY_OTP_EXPIRE_EVENT = "KEY_OTP_EXPIRE_EVENT"

        /**
         * Both arguments are written to the bundle even when null.
         */
        fun newInstance(failType: FailType? = null, otpExpireEvent: OtpExpireEvent? = null) =
            VerificationFailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_FAIL_TYPE, failType)
                    putParcelable(KEY_OTP_EXPIRE_EVENT, otpExpireEvent)
                }
            }

    }
}

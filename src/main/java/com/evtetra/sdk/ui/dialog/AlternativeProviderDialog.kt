/*
 * Non-cancelable dialog that offers an alternative provider alongside the currently selected one.
 * Both providers arrive as Parcelable arguments from newInstance. The alternative provider tints
 * the button container, supplies the icon and is passed to the view model's showTexts, whose texts
 * bindText then attaches to the views. Callers register callbacks with the chainable
 * continueWithSelected and doOnAlternativeClicked before showing the dialog. Tapping the provider
 * container runs the alternative callback, tapping the SMS text or its remaining time runs the
 * continue callback, and every tap, back included, dismisses.
 */
package com.evtetra.sdk.ui.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import coil.load
import com.evtetra.sdk.base.BaseDialogFragment
import com.evtetra.sdk.core.def.ValidationMethod
import com.evtetra.sdk.core.model.response.init.ProviderListItem
import com.evtetra.sdk.databinding.VkDialogAlternativeProviderBinding
import com.evtetra.sdk.utils.bindText
import com.evtetra.sdk.viewmodel.SmsAlternativeVm

internal class AlternativeProviderDialog :
    BaseDialogFragment<SmsAlternativeVm, VkDialogAlternativeProviderBinding>() {

    override val viewModelClass = SmsAlternativeVm::class.java

    /**
     * Stored only in memory; when a callback is null, its taps simply dismiss the dialog.
     */
    private var continueCallback: (() -> Unit)? = null
    private var alternativeClickCallback: (() -> Unit)? = null
    private val alternativeProvider: ProviderListItem? by lazy {
        arguments?.getParcelable(KEY_ALTERNATIVE_PROVIDER)
    }

    private val selectedProvider: ProviderListItem? by lazy {
        arguments?.getParcelable(KEY_SELECTED_PROVIDER)
    }

    /**
     * Returns this so calls can be chained, e.g. newInstance(alt, sel).continueWithSelected {
     * }.doOnAlternativeClicked { }.
     */
    fun continueWithSelected(callback: () -> Unit): AlternativeProviderDialog {
        continueCallback = callback
        return this
    }

    fun doOnAlternativeClicked(callback: () -> Unit): AlternativeProviderDialog {
        alternativeClickCallback = callback
        return this
    }

    /**
     * Back only dismisses; neither callback runs.
     */
    private fun onBackClick(view: View) {
        dismiss()
    }

    private fun onButtonContainerClick(view: View) {
        alternativeClickCallback?.invoke()
        dismiss()
    }

    private fun onContinueWithSmsClick(view: View) {
        continueCallback?.invoke()
        dismiss()
    }

    /**
     * The remaining-time text is a second target for the same continue action as the SMS button.
     */
    private fun onSmsRemainingTimeClick(view: View) {
        continueCallback?.invoke()
        dismiss()
    }

    private fun bindProvider(provider: ProviderListItem) {
        applyProviderColor(provider)
        viewModel.showTexts(provider)
        val iconUrl = provider.iconUrl
        // Coil loads the image from the URL into the view asynchronously.
        binding.ivProviderIcon.load(iconUrl)
    }


    private fun bindTexts() {
        viewModel.titleText.bindText(viewLifecycleOwner, binding.tvTitle)
        viewModel.descriptionText.bindText(viewLifecycleOwner, binding.tvDescription)
        viewModel.continueButtonText.bindText(viewLifecycleOwner, binding.tvContinueWithProvider)
        // The label on tvContinueWithSms follows the selected provider's method: OTP binds
        // continueWithSmsText and FLASH_CALL binds continueWithCallText. Any other method, or a
        // missing selected provider, leaves the layout's own text.
        selectedProvider?.validationMethod?.let { valMethod ->
            when (valMethod) {
                ValidationMethod.OTP -> {
                    viewModel.continueWithSmsText.bindText(
                        viewLifecycleOwner,
                        binding.tvContinueWithSms
                    )
                }

                ValidationMethod.FLASH_CALL -> {
                    viewModel.continueWithCallText.bindText(
                        viewLifecycleOwner,
                        binding.tvContinueWithSms
                    )
                }

                else -> Unit
            }
        }

        viewModel.smsTime.bindText(viewLifecycleOwner, binding.tvSmsRemainingTime)
        viewModel.providerTime.bindText(viewLifecycleOwner, binding.tvProviderRemainingTime)
    }

    private fun applyProviderColor(provider: ProviderListItem) {
        val color = provider.bgColour
        // bgColour is taken as hex digits without the hash, e.g. "FF5722" becomes "#FF5722".
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        val bgColor = Color.parseColor("#$color")
        binding.clButtonContainer.background.setTint(bgColor)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = VkDialogAlternativeProviderBinding.inflate(inflater, container, false)
        // Outside taps and the back key cannot close the dialog; only its own buttons dismiss it.
        isCancelable = false
        binding.icBackButton.setOnClickListener {
            onBackClick(it)
        }
        // Without an alternative-provider argument, no colour, icon or provider texts are applied.
        alternativeProvider?.let { provider ->
            bindProvider(provider)
        }
        binding.clButtonContainer.setOnClickListener {
            onButtonContainerClick(it)
        }
        binding.tvContinueWithSms.setOnClickListener {
            onContinueWithSmsClick(it)
        }
        binding.tvSmsRemainingTime.setOnClickListener {
            onSmsRemainingTimeClick(it)
        }
        bindTexts()
        return binding.root
    }

    companion object {
        fun newInstance(
            alternativeProvider: ProviderListItem,
            selectedProvider: ProviderListItem,
        ) = AlternativeProviderDialog().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_ALTERNATIVE_PROVIDER, alternativeProvider)
                putParcelable(KEY_SELECTED_PROVIDER, selectedProvider)
            }
        }

        private const val KEY_ALTERNATIVE_PROVIDER = "KEY_ALTERNATIVE_PROVIDER"
        private const val KEY_SELECTED_PROVIDER = "KEY_SELECTED_PROVIDER"
    }
}

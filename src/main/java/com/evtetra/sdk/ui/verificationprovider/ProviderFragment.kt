/*
 * Shows the provider list passed in the arguments. Tapping a messaging provider asks the view
 * model to start verification, and the returned deeplink is opened with a flag set; onResume
 * clears the flag and asks the service about the saved reference ID. OTP and flash-call providers
 * go to NumberValidationFragment with that method instead. Start and check failures both go to
 * onValidationError, and a check that is not validated with a session ID shows a not-completed
 * dialog. The see-other-methods link picks an alternative and, when the list has a messaging
 * provider, offers it once more in a dialog.
 */
package com.evtetra.sdk.ui.verificationprovider

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evtetra.sdk.base.BaseFragment
import com.evtetra.sdk.core.def.ValidationMethod
import com.evtetra.sdk.core.di.RepositoryModule
import com.evtetra.sdk.core.model.MessageDialogModel
import com.evtetra.sdk.core.model.response.check.CheckValidationResult
import com.evtetra.sdk.core.model.response.init.ProviderListItem
import com.evtetra.sdk.core.model.response.start.StartResult
import com.evtetra.sdk.core.util.Logger
import com.evtetra.sdk.databinding.VkFragmentProviderBinding
import com.evtetra.sdk.ui.adapter.ProviderAdapter
import com.evtetra.sdk.ui.dialog.AlternativeProviderDialog
import com.evtetra.sdk.ui.otp.NumberValidationFragment
import com.evtetra.sdk.ui.otp.OtpSuccessFragment
import com.evtetra.sdk.utils.bindSpannable
import com.evtetra.sdk.utils.bindText
import com.evtetra.sdk.utils.observeNotNull
import com.evtetra.sdk.utils.visibleIf
import com.evtetra.sdk.viewmodel.ProviderVm

/**
 * Lets the user verify through an installed messaging app (the app opens with the message to send,
 * and the service is asked about it on return), or go on with an SMS code / flash call.
 */
internal class ProviderFragment : BaseFragment<ProviderVm, VkFragmentProviderBinding>() {

    override val viewModelClass = ProviderVm::class.java

    companion object {
        private const val KEY_PROVIDER_LIST = "KEY_PROVIDER_LIST"
        private const val KEY_ALTERNATIVE_LIST = "KEY_ALTERNATIVE_LIST"

        fun newInstance(
            providerList: List<ProviderListItem>,
            alternativeList: List<ProviderListItem>
        ) = ProviderFragment().apply {
            arguments = Bundle().apply {
                // The lists are copied into ArrayLists for the Bundle and read back lazily below,
                // where an absent list gives an empty one.
                putParcelableArrayList(KEY_PROVIDER_LIST, ArrayList(providerList))
                putParcelableArrayList(KEY_ALTERNATIVE_LIST, ArrayList(alternativeList))
            }
        }
    }

    private val providerList: List<ProviderListItem> by lazy {
        arguments?.getParcelableArrayList<ProviderListItem>(KEY_PROVIDER_LIST).orEmpty()
    }

    private val alternativeList: List<ProviderListItem> by lazy {
        arguments?.getParcelableArrayList<ProviderListItem>(KEY_ALTERNATIVE_LIST).orEmpty()
    }

    /**
     * Lazy, so the adapter is made once per fragment instance and reused when the view is created
     * again, with its click callback bound to this fragment.
     */
    private val adapter by lazy { ProviderAdapter(::onProviderClick) }

    /** Set while the user is away in the messaging app; checked when the screen comes back. */
    private var waitingForProviderApp = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = VkFragmentProviderBinding.inflate(inflater, container, false)

        binding.rvProviders.adapter = adapter
        adapter.show(providerList)

        viewModel.showTexts()
        viewModel.showAlternativeValidation(alternativeList)
        binding.tvSeeOtherMethods.setOnClickListener { onSeeOtherMethodsClick() }

        bindTexts()
        observeStart()
        observeCheck()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Cleared before the check so a second resume does not query again; with no saved
        // reference ID nothing is checked and the list simply stays.
        if (waitingForProviderApp) {
            waitingForProviderApp = false
            RepositoryModule.validationRepository.savedRefId?.let { viewModel.checkValidation(it) }
        }
    }

    private fun bindTexts() {
        with(viewModel) {
            titleText.bindText(viewLifecycleOwner, binding.tvTitle)
            descriptionText.bindText(viewLifecycleOwner, binding.tvDescription)
            dontUseText.bindText(viewLifecycleOwner, binding.tvDontUse)
            seeOtherMethodText.bindText(viewLifecycleOwner, binding.tvSeeOtherMethods)
            privacyInfoText.bindSpannable(viewLifecycleOwner, binding.tvPrivacyInfo)
            binding.llAlternative.visibleIf(alternativeValidationVisibility, viewLifecycleOwner)
        }
    }

    private fun observeStart() {
        viewModel.startValidationResult.observeNotNull(viewLifecycleOwner) { openProviderApp(it) }
        viewModel.startValidationError.observeNotNull(viewLifecycleOwner) { error ->
            onValidationError(error, false)
        }
    }

    private fun observeCheck() {
        viewModel.checkValidationResult.observeNotNull(viewLifecycleOwner) { onChecked(it) }
        viewModel.checkValidationError.observeNotNull(viewLifecycleOwner) { error ->
            onValidationError(error, false)
        }
    }

    /**
     * OTP and FLASH_CALL need a phone number, so they go to the number screen; every other method
     * is treated as a messaging app.
     */
    private fun isSmsOrCall(method: ValidationMethod) =
        method == ValidationMethod.OTP || method == ValidationMethod.FLASH_CALL

    private fun onProviderClick(provider: ProviderListItem) {
        if (isSmsOrCall(provider.validationMethod)) {
            replaceFragment(NumberValidationFragment.newInstance(provider.validationMethod))
        } else {
            viewModel.startValidation(provider.validationMethod)
        }
    }

    /**
     * The SMS/call alternative: when a messaging app is installed, a dialog first offers it once
     * more; otherwise the number screen opens directly.
     */
    private fun onSeeOtherMethodsClick() {
        // The view model's alternative provider comes first, then the first alternative from the
        // arguments; with neither, the click does nothing.
        val alternative = viewModel.alternativeProvider.value ?: alternativeList.firstOrNull() ?: return
        // The first provider in the list that is neither SMS nor call is the one offered again in
        // the dialog.
        val messagingApp = providerList.firstOrNull { !isSmsOrCall(it.validationMethod) }
        if (messagingApp == null) {
            replaceFragment(NumberValidationFragment.newInstance(alternative.validationMethod))
            return
        }
        // Continuing keeps the SMS or call path, while the dialog's alternative click starts
        // verification with the messaging app instead.
        AlternativeProviderDialog.newInstance(
            alternativeProvider = messagingApp,
            selectedProvider = alternative
        ).continueWithSelected {
            replaceFragment(NumberValidationFragment.newInstance(alternative.validationMethod))
        }.doOnAlternativeClicked {
            viewModel.startValidation(messagingApp.validationMethod)
        }.show(parentFragmentManager, AlternativeProviderDialog::class.java.simpleName)
    }

    private fun openProviderApp(result: StartResult) {
        val deeplink = result.deeplink
        // A missing or empty deeplink is reported as provider not found, and no app is opened.
        if (deeplink.isNullOrEmpty()) {
            onValidationError(com.evtetra.sdk.base.EvteTraError.NotFoundProviderException(), false)
            return
        }
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)))
            // Set only after the app has opened, so a failed launch leaves no pending check for
            // onResume.
            waitingForProviderApp = true
        } catch (e: ActivityNotFoundException) {
            Logger.error(e.message)
            onValidationError(com.evtetra.sdk.base.EvteTraError.NotFoundProviderException(), false)
        }
    }

    private fun onChecked(result: CheckValidationResult) {
        // Success needs a true status and a non-empty session ID; anything else, a null status
        // included, shows the not-completed dialog and leaves the user on the list.
        if (result.validationStatus == true && !result.sessionId.isNullOrEmpty()) {
            replaceFragment(OtpSuccessFragment.newInstance(result), false)
        } else {
            showMessageDialog(
                MessageDialogModel(
                    titleKey = "android.alert.general.title",
                    messageKey = "android.validation.3rdparty.notCompleted"
                )
            )
        }
    }
}

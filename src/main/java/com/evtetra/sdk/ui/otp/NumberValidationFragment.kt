/*
 * Collects a phone number and its country, starts verification by the method the view model picks,
 * and moves to the screen that fits the result. onCreateView starts validation and loads countries
 * only on a fresh start, then binds texts and wires observers. Each selected country, from the
 * view model or the picker, is passed to chooseValidation, and the method it sets shows or hides
 * the inbound block. A send result leads to the code screen, the flash-call screen or the SMS app.
 * For inbound, the waiting flag is mirrored in the view model so onResume can ask the service
 * after the user returns, and the validated flag blocks a second success screen.
 */
package com.evtetra.sdk.ui.otp

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evtetra.sdk.base.BaseFragment
import com.evtetra.sdk.core.def.ValidationMethod
import com.evtetra.sdk.core.model.MessageDialogModel
import com.evtetra.sdk.core.model.response.call.SendCallResult
import com.evtetra.sdk.core.model.response.check.CheckValidationResult
import com.evtetra.sdk.core.model.response.otp.InboundModel
import com.evtetra.sdk.core.model.response.otp.SendOtpResult
import com.evtetra.sdk.core.util.Logger
import com.evtetra.sdk.databinding.VkFragmentNumberValidationBinding
import com.evtetra.sdk.ui.country.CountrySelectionFragment
import com.evtetra.sdk.ui.country.OnCountrySelectedListener
import com.evtetra.sdk.ui.flashcall.FlashCallFailedFragment
import com.evtetra.sdk.ui.flashcall.FlashCallFragment
import com.evtetra.sdk.ui.uimodel.CountryUiModel
import com.evtetra.sdk.utils.add
import com.evtetra.sdk.utils.bindHint
import com.evtetra.sdk.utils.bindSpannable
import com.evtetra.sdk.utils.bindText
import com.evtetra.sdk.utils.isFlashCallPermissionsGranted
import com.evtetra.sdk.utils.observeNotNull
import com.evtetra.sdk.viewmodel.NumberValidationVm

/**
 * Asks for the phone number (with its country) and sends it the way the country and device allow:
 * a flash call, an SMS code, or an SMS the user sends to the service (inbound).
 */
internal class NumberValidationFragment :
    BaseFragment<NumberValidationVm, VkFragmentNumberValidationBinding>() {

    override val viewModelClass = NumberValidationVm::class.java

    companion object {
        private const val KEY_VALIDATION_METHOD = "KEY_VALIDATION_METHOD"

        /**
         * [validationMethod] is the method the user asked for; with none, the country and the
         * device decide.
         */
        fun newInstance(validationMethod: ValidationMethod? = null) = NumberValidationFragment().apply {
            arguments = Bundle().apply {
                putSerializable(KEY_VALIDATION_METHOD, validationMethod)
            }
        }
    }

    /**
     * Read lazily from the arguments; a missing value, or one that is not a ValidationMethod,
     * gives null, which is what chooseValidation receives.
     */
    private val requestedMethod: ValidationMethod? by lazy {
        arguments?.getSerializable(KEY_VALIDATION_METHOD) as? ValidationMethod
    }

    /**
     * Last non-null country list from the view model, handed to the picker; it stays empty until
     * the first load posts.
     */
    private var countries: List<CountryUiModel> = emptyList()

    /** Set while the user is away sending the inbound SMS; checked when the screen comes back. */
    private var waitingForInboundSms = false

    /** Once one check reports success, the later poll results are ignored. */
    private var validated = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = VkFragmentNumberValidationBinding.inflate(inflater, container, false)
        // Checked again on every view creation, so a permission granted while the user was away is
        // seen by the view model.
        viewModel.isFlashCallPermissionsGranted = isFlashCallPermissionsGranted(requireContext())
        // Restores the inbound wait from the view model, so a fragment recreated while the user
        // was in the SMS app still runs the check in onResume.
        waitingForInboundSms = viewModel.isInboundStarted

        // Only a first creation with no list yet starts the flow; after a rotation, or on return
        // from the back stack, the view model already holds its data, and starting again would
        // repeat both requests.
        if (savedInstanceState == null && viewModel.countryList.value == null) {
            viewModel.startValidation()
            viewModel.loadCountryList()
        }
        viewModel.showTexts()

        binding.llCountry.setOnClickListener { openCountrySelection() }
        binding.btnSend.setOnClickListener { onSendClick() }

        bindTexts()
        observeCountries()
        observeValidationMethod()
        observeResults()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Back from the SMS app: ask the service whether the SMS arrived.
        if (waitingForInboundSms) {
            // Both flags are cleared before the check, so a later resume does not send a second
            // check for the same SMS.
            waitingForInboundSms = false
            viewModel.isInboundStarted = false
            viewModel.checkValidation()
        }
    }

    private fun bindTexts() {
        with(viewModel) {
            title.bindText(viewLifecycleOwner, binding.tvTitle)
            countryCodeHeader.bindText(viewLifecycleOwner, binding.tvCountryCodeHeader)
            yourPhoneNumberText.bindText(viewLifecycleOwner, binding.tvPhoneNumberHeader)
            yourPhoneNumberText.bindHint(viewLifecycleOwner, binding.edtPhoneNumber)
            sendButtonText.bindText(viewLifecycleOwner, binding.btnSend)
            descriptionText.bindSpannable(viewLifecycleOwner, binding.tvDescription)
            smsDescription.bindSpannable(viewLifecycleOwner, binding.tvSmsDescription)
            redirectText.bindText(viewLifecycleOwner, binding.tvRedirect)
            chargeDescription.bindText(viewLifecycleOwner, binding.tvChargeDescription)
        }
    }

    private fun observeCountries() {
        viewModel.countryList.observeNotNull(viewLifecycleOwner) { list ->
            countries = list
        }
        // Each new country also reruns the method choice, with requestedMethod as the preference,
        // so a change of country can change the method and which block is visible.
        viewModel.selectedCountry.observeNotNull(viewLifecycleOwner) { country ->
            binding.tvCountryName.text = country.title
            binding.tvPhoneCode.text = country.phoneCode
            viewModel.chooseValidation(country, requestedMethod)
        }
    }

    private fun observeValidationMethod() {
        viewModel.selectedValidationMethod.observeNotNull(viewLifecycleOwner) { method ->
            val inbound = method == ValidationMethod.INBOUND
            binding.llInbound.visibility = if (inbound) View.VISIBLE else View.GONE
            binding.tvDescription.visibility = if (inbound) View.GONE else View.VISIBLE
        }
    }

    private fun observeResults() {
        viewModel.otpValidationResult.observeNotNull(viewLifecycleOwner) { onOtpSent(it) }
        viewModel.flashCallValidationResult.observeNotNull(viewLifecycleOwner) { onCallPlaced(it) }
        viewModel.validationCheckResult.observeNotNull(viewLifecycleOwner) { onInboundChecked(it) }
        viewModel.errorDialogModel.observeNotNull(viewLifecycleOwner) { showMessageDialog(it) }
    }

    private fun openCountrySelection() {
        // With no list yet, a click retries the load instead of opening an empty picker; the user
        // has to click again once the list arrives.
        if (countries.isEmpty()) {
            viewModel.loadCountryList()
            return
        }
        // The picker gets its own ArrayList copy, and its listener hands the chosen country to the
        // view model.
        val fragment = CountrySelectionFragment.newInstance(ArrayList(countries))
        fragment.setOnCountrySelectedListener(object : OnCountrySelectedListener {
            override fun onSelected(country: CountryUiModel) {
                viewModel.updateSelectedCountry(country)
            }
        })
        parentFragmentManager.add(fragment)
    }

    private fun onSendClick() {
        // Only the digits are sent; the dialing code of the selected country is put in front.
        val number = binding.edtPhoneNumber.text.toString().filter { it.isDigit() }.trimStart('0')
        // Fewer than 4 digits, for example "0 12" giving "12", or no country yet, shows the
        // invalid-phone dialog and sends nothing.
        if (number.length < 4 || viewModel.selectedCountry.value == null) {
            showMessageDialog(
                MessageDialogModel(
                    titleKey = "android.alert.general.title",
                    messageKey = "android.alert.invalidPhone.message"
                )
            )
            return
        }
        // Reset here so the check results of this new attempt are handled even if an earlier
        // attempt succeeded.
        validated = false
        viewModel.validate(number)
    }

    private fun onOtpSent(result: SendOtpResult) {
        val inbound = result.inboundModel
        // The inbound SMS is used only when the chosen method is INBOUND and the response carries
        // inbound data; otherwise the code screen opens with the result and the country code.
        if (viewModel.selectedValidationMethod.value == ValidationMethod.INBOUND && inbound != null) {
            sendInboundSms(inbound)
        } else {
            replaceFragment(OtpCodeFragment.newInstance(result, viewModel.selectedCountryCode))
        }
    }

    /**
     * Opens the SMS app with the service's number and text; the check runs when the user returns.
     */
    private fun sendInboundSms(inbound: InboundModel) {
        // A non-empty deeplink from the service wins; otherwise an smsto: URI is built from the
        // service's phone number.
        val uri = inbound.deeplink.takeIf { !it.isNullOrEmpty() }?.let { Uri.parse(it) }
            ?: Uri.parse("smsto:" + inbound.phoneNumber)
        val intent = Intent(Intent.ACTION_SENDTO, uri).putExtra("sms_body", inbound.smsMessage)
        try {
            // smsto and sms URIs go out as ACTION_SENDTO with the prefilled body; any other
            // deeplink scheme is opened as ACTION_VIEW, without the body extra.
            startActivity(if (uri.scheme == "smsto" || uri.scheme == "sms") intent else Intent(Intent.ACTION_VIEW, uri))
            // Set only after startActivity returns, so a missing SMS app leaves no pending check.
            waitingForInboundSms = true
            viewModel.isInboundStarted = true
        } catch (e: ActivityNotFoundException) {
            Logger.error(e.message)
            showMessageDialog(
                MessageDialogModel(
                    titleKey = "android.alert.general.title",
                    messageKey = "android.validation.inbound.noSmsApp"
                )
            )
        }
    }

    /**
     * Flash call: the call screen needs the native part of the SDK; where that cannot load (a
     * LinkageError from FlashCallFragment's class initialisation), the failed-call screen offers the
     * SMS code instead.
     */
    private fun onCallPlaced(result: SendCallResult) {
        val next = try {
            FlashCallFragment.newInstance(result, viewModel.selectedCountry.value)
        } catch (e: LinkageError) {
            Logger.error("Flash call unavailable: ${e.message}")
            FlashCallFailedFragment.newInstance()
        }
        replaceFragment(next)
    }

    private fun onInboundChecked(result: CheckValidationResult) {
        // Drops further results once one has succeeded, so the success screen is not pushed twice.
        if (validated) return
        // Success needs both a true status and a non-empty session ID; a null status counts as an
        // SMS not received.
        if (result.validationStatus == true && !result.sessionId.isNullOrEmpty()) {
            validated = true
            replaceFragment(OtpSuccessFragment.newInstance(result), false)
        } else {
            showMessageDialog(
                MessageDialogModel(
                    titleKey = "android.alert.general.title",
                    messageKey = "android.validation.inbound.notReceived"
                )
            )
        }
    }
}

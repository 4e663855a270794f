package com.evtetra.sdk.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.evtetra.sdk.core.di.RepositoryModule
import com.evtetra.sdk.core.model.MessageDialogModel
import com.evtetra.sdk.core.model.response.check.CheckValidationResult
import com.evtetra.sdk.ui.VerificationActivity
import com.evtetra.sdk.ui.dialog.MessageDialog
import com.evtetra.sdk.utils.disableBackPress
import com.evtetra.sdk.utils.observeNotNull
import com.evtetra.sdk.utils.replace
import com.evtetra.sdk.viewmodel.VkBaseViewModel

/**
 * Base of the SDK's screens: the view model of [viewModelClass], the view binding the subclass
 * inflates in onCreateView (after calling super), the loading overlay driven by the view model,
 * and the ways out of the flow.
 */
abstract class BaseFragment<VM : VkBaseViewModel, B : ViewBinding> : Fragment() {

    abstract val viewModelClass: Class<VM>

    val viewModel: VM by lazy { ViewModelProvider(this)[viewModelClass] }

    /**
     * Set by the subclass, by assignment or [setBinding], before it is read.
     */
    @set:JvmName("assignBinding")
    lateinit var binding: B

    fun setBinding(binding: B) {
        this.binding = binding
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel.loadingState.observeNotNull(viewLifecycleOwner) { loading ->
            (activity as? BaseVerificationActivity)?.toggleLoading(loading)
        }
        return null
    }

    /**
     * Shows [fragment] in place of this one in the verification container.
     */
    fun replaceFragment(fragment: Fragment, addToBackstack: Boolean = true) {
        parentFragmentManager.replace(fragment, addToBackstack)
    }

    fun showMessageDialog(model: MessageDialogModel) {
        if (!isAdded) return
        MessageDialog.newInstance(model).show(parentFragmentManager, MessageDialog::class.java.simpleName)
    }

    /**
     * Ends the flow with the verified result; the saved reference is forgotten first, so the next
     * verification does not resume this one.
     */
    fun onValidationComplete(result: CheckValidationResult) {
        RepositoryModule.validationRepository.clearSavedRefId()
        (activity as? VerificationActivity)?.returnToApp(result)
    }

    /**
     * Ends the flow with [error] when [returnToApp]; otherwise only shows it to the user.
     */
    fun onValidationError(error: EvteTraError, returnToApp: Boolean) {
        if (returnToApp) {
            (activity as? BaseVerificationActivity)?.returnToAppViaException(error)
        } else {
            showMessageDialog(
                MessageDialogModel(message = error.message, titleKey = "android.alert.general.title")
            )
        }
    }

    /**
     * Blocks back (the key and the activity's back button) while this fragment is shown.
     */
    fun disableBackPress(view: View) {
        view.disableBackPress()
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = Unit
            }
        )
    }
}

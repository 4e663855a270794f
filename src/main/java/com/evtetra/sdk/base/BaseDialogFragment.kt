package com.evtetra.sdk.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.evtetra.sdk.viewmodel.VkBaseViewModel

/**
 * Base of the SDK's dialogs: the view model of [viewModelClass] and the view binding the subclass
 * inflates in onCreateView; the dialog spans the screen width.
 */
abstract class BaseDialogFragment<VM : VkBaseViewModel, B : ViewBinding> : DialogFragment() {

    abstract val viewModelClass: Class<VM>

    val viewModel: VM by lazy { ViewModelProvider(this)[viewModelClass] }

    lateinit var binding: B

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = null

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }
}

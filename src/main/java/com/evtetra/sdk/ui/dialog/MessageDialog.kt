/*
 * Shows a dialog that cannot be cancelled, with a title, a message and a single positive button,
 * all texts taken from a MessageDialogModel. The factories put the model into the fragment
 * arguments. onCreateView hands that model, or a default built from translation keys, to
 * MessageDialogVm. It then binds the view model's title, message and button texts to the views. A
 * callback set through doOnPositiveClicked runs when the button is tapped, just before the dialog
 * closes.
 */
package com.evtetra.sdk.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evtetra.sdk.base.BaseDialogFragment
import com.evtetra.sdk.core.model.MessageDialogModel
import com.evtetra.sdk.databinding.VkDialogMessageBinding
import com.evtetra.sdk.utils.bindText
import com.evtetra.sdk.viewmodel.MessageDialogVm

internal class MessageDialog : BaseDialogFragment<MessageDialogVm, VkDialogMessageBinding>() {

    override val viewModelClass: Class<MessageDialogVm> = MessageDialogVm::class.java

    /**
     * Read lazily on first access, which is during onCreateView. It is null when the arguments are
     * missing or lack KEY_MODEL, and showTexts then falls back to a default.
     */
    private val model: MessageDialogModel? by lazy {
        arguments?.getParcelable(KEY_MODEL)
    }

    private var doOnPositiveListener: (() -> Unit)? = null

    companion object {
        private const val KEY_MODEL = "KEY_MODEL"

        fun newInstance(model: MessageDialogModel): MessageDialog {
            val args = Bundle().apply {
                putParcelable(KEY_MODEL, model)
            }
            return MessageDialog().apply {
                arguments = args
            }
        }

        /**
         * Convenience factory to build messages without constructing the model manually.
         * You can pass either raw text (title/message) or translation keys (titleKey/messageKey).
         */
        fun newInstance(
            title: String? = null,
            message: String? = null,
            titleKey: String? = null,
            messageKey: String? = null,
            positiveButtonKey: String = "android.alert.general.btnpositive",
        ): MessageDialog {
            val model = MessageDialogModel(
                title,
                message,
                titleKey,
                messageKey,
                positiveButtonKey,
            )
            // Delegating means both factories store the model in the arguments the same way.
            return newInstance(model)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = VkDialogMessageBinding.inflate(inflater, container, false)

        // Back presses and touches outside the dialog are ignored, so the positive button is the
        // only way to close it.
        isCancelable = false
        showTexts()
        // The callback runs before dismiss. With no callback set, the tap only closes the dialog.
        binding.btnPositive.setOnClickListener { view ->
            doOnPositiveListener?.invoke()
            dismiss()
        }
        bindTexts()
        return binding.root
    }

    private fun showTexts() {
        // This default uses only translation keys, with no raw title or message. It leaves the
        // positive button key at the model's default.
        val modelData = model ?: MessageDialogModel(
            null,
            null,
            "android.alert.general.title",
            "android.alert.general.message",
        )
        viewModel.showTexts(modelData)
    }

    /**
     * Returns the dialog itself, so it chains after a factory, as in
     * newInstance(model).doOnPositiveClicked { ... }. The callback lives only in this field, not
     * in the arguments.
     */
    fun doOnPositiveClicked(function: () -> Unit) = apply {
        this.doOnPositiveListener = function
    }

    private fun bindTexts() {
        viewModel.titleText.bindText(viewLifecycleOwner, binding.tvDialogTitle)
        viewModel.messageText.bindText(viewLifecycleOwner, binding.tvDialogDescription)
        viewModel.positiveButtonText.bindText(viewLifecycleOwner, binding.btnPositive)
    }
}

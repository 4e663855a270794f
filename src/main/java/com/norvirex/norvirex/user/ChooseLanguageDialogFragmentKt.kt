/*
 * Shows a two-column grid of language choices taken from the arguments and lets the user check
 * one. Tapping an item relabels Cancel, Apply and the title in that language as a preview.
 * onCreate resolves an InsightsFilter host, trying the target fragment first, then the parent
 * fragment, then the activity. onViewCreated reads the arguments, builds the list and attaches the
 * listeners, in that order. Apply passes the checked index and filterType to the host's
 * onApplyFilter. Cancel, close and Apply all show a side-menu hint once, controlled by a stored
 * flag, before dismissing.
 */
package com.norvirex.norvirex.user

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.user.adapter.ChooseLanguageAdapter
import com.orhanobut.logger.Logger

import java.util.Locale

import kotlinx.android.synthetic.main.dialog_filter_graph_data.*

class ChooseLanguageDialogFragmentKt : DialogFragment() {

    companion object {
        /**
         * No arguments are set here, so the caller must attach a bundle with "dialog_title" and
         * "filter_data" for the list to appear.
         */
        fun newInstance(): ChooseLanguageDialogFragmentKt {
            return ChooseLanguageDialogFragmentKt()
        }
    }

    fun deleteTeamConfirmation(trackerId: Int?) {
        val confirm = DialogInterface.OnClickListener { di, i ->
            when (i) {
                DialogInterface.BUTTON_POSITIVE -> di.dismiss()
                DialogInterface.BUTTON_NEGATIVE -> di.dismiss()
            }
        }
        Utils.showAlert(activity, getString(R.string.remove), getString(R.string.alert_msg_confirmed_remove_device), "YES", "NO", confirm, true)
    }

    // The receiver of onApplyFilter, set once in onCreate.
    private var insightsFilter: InsightsFilter? = null
    // Replaced in onViewCreated by the parcelable list from the arguments. If that list is null,
    // setupFilterList builds nothing.
    private var filters: ArrayList<FilterModel>? = ArrayList()
    private var languageAdapter: ChooseLanguageAdapter? = null
    internal var title = ""
    internal var filterType = ""
    // Index from "selectedFilter". getInt gives 0 when the key is absent.
    internal var defaultSelection = 0

    // Chooses the initial check. If the stored device default language equals
    // Utils.getAppGuideLanguage, the caller's defaultSelection is used. Otherwise the index comes
    // from Utils.getSelectedLanguageIndex applied to the stored language. For example, with
    // matching languages and selectedFilter 3, item 3 starts checked.
    private fun setupFilterList() {
        if (activity != null && filters != null) {

            // A span count of 2 lays the languages out in two columns.
            rvFilters.layoutManager = GridLayoutManager(activity, 2)
            languageAdapter = ChooseLanguageAdapter(R.layout.raw_choose_language, filters!!)
            rvFilters.adapter = languageAdapter
            if (PreferenceUtil.getInstance(
                    activity,
                    AppConstants.APP_PREF
                ).getString("pref_key_device_default_language")
                    .equals(Utils.getAppGuideLanguage(activity), ignoreCase = false)
            ) {
                // A negative defaultSelection leaves every item unchecked.
                if (defaultSelection >= 0) {
                    languageAdapter?.setSingleCheckItem(defaultSelection)
                }
            } else {
                languageAdapter?.setSingleCheckItem(
                    Utils.getSelectedLanguageIndex(
                        PreferenceUtil.getInstance(
                            activity,
                            AppConstants.APP_PREF
                        ).getString("pref_key_device_default_language")
                    )
                )
            }
        }
        Logger.d("current lang ---- " + PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getString("pref_key_device_default_language"))
        Logger.d(
            "current lang ---- " + Locale.getDefault().language + "  "
                    + Utils.getAppGuideLanguage(activity)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)

        try {
            // Cast failures are rethrown below with a message saying the caller must implement
            // InsightsFilter.
            insightsFilter = when {
                targetFragment != null -> targetFragment as InsightsFilter?
                parentFragment != null -> parentFragment as InsightsFilter?
                else -> activity as InsightsFilter
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement InsightsFilter")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window lets the layout's own background show around the content.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_filter_graph_data, container)
    }

    override fun onStop() {
        // Asks ApiCallManager to cancel calls under these two tags when the dialog stops.
        ApiCallManager.cancelCall("getUserPaymentDetails")
        ApiCallManager.cancelCall("removeRegisteredDevice")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Nothing is loaded asynchronously here, so the progress bar stays hidden.
        progressBar.visibility = View.GONE
        // Both keys must be present. Without them the title and list stay empty, but the button
        // listeners below are still attached.
        if (arguments != null && requireArguments().containsKey("dialog_title") && requireArguments().containsKey("filter_data")) {
            title = requireArguments().getString("dialog_title", "")
            filters = requireArguments().getParcelableArrayList("filter_data")
            // A missing "filterType" becomes the text "null" through toString, and that text is
            // what gets passed to onApplyFilter.
            filterType = requireArguments().getString("filterType").toString()
            defaultSelection = requireArguments().getInt("selectedFilter")
            tvTitle.text = title
            // Must run after filters and defaultSelection are read, because it reads both of them.
            setupFilterList()

            // The note is shown only when the key exists and holds a non-empty string. Otherwise
            // the view is hidden.
            if (requireArguments().containsKey("filterExtraNote") && !Utils.isEmptyString(requireArguments().getString("filterExtraNote", ""))) {
                tvInfoMsg.visibility = View.VISIBLE
                tvInfoMsg.text = requireArguments().getString("filterExtraNote", "")
            } else {
                tvInfoMsg.visibility = View.GONE
            }

            // When a step description is supplied, the buttons and title are also relabeled in the
            // stored device language through Utils.getLocaleString. Otherwise they keep the
            // layout's default texts.
            if (arguments != null && requireArguments().containsKey("step_popup_desc") && !Utils.isEmptyString(requireArguments().getString("step_popup_desc", ""))) {
                tvDesc.visibility = View.VISIBLE
                tvDesc.text = requireArguments().getString("step_popup_desc", "")

                btnCancel.text = Utils.getLocaleString(
                    activity,
                    PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
                        .getString("pref_key_device_default_language"), R.string.btn_cancel
                )
                btnDone.text = Utils.getLocaleString(
                    activity,
                    PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
                        .getString("pref_key_device_default_language"), R.string.apply
                )
                tvTitle.text =Utils.getLocaleString(
                    activity,
                    PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
                        .getString("pref_key_device_default_language"), R.string.change_language
                )
            } else {
                tvDesc.visibility = View.GONE
            }
        }

        // Checks the tapped item and relabels Cancel, Apply and the title using the language code
        // for that position, so the user sees the choice before applying it.
        rvFilters.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view1: View, position: Int) {
                languageAdapter!!.setSingleCheckItem(position)
                btnCancel.text = Utils.getLocaleString(
                    activity,
                    Utils.getSelectedLanguageCode(position), R.string.btn_cancel
                )
                btnDone.text = Utils.getLocaleString(
                    activity,
                    Utils.getSelectedLanguageCode(position), R.string.apply
                )
                tvTitle.text =Utils.getLocaleString(
                    activity,
                    Utils.getSelectedLanguageCode(position), R.string.change_language
                )
            }
        })

        btnCancel.setOnClickListener {
            // The flag defaults to true and is set false after the bar is shown, so later presses
            // only log and dismiss.
            if (PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getBoolean("pref_key_is_show_change_lang_message", true)) {
                activity?.let { it1 -> showBottomSuccessBar(it1, getString(R.string.change_language_from_side_menu_help)) }
                PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).putBoolean("pref_key_is_show_change_lang_message", false)
            }
            // A failure in analytics logging is printed so that the dismiss below still runs.
            try {
                FirebaseHelper.getInstance(activity).logEvent("cancel_change_language")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dialog!!.dismiss()
        }

        // The close button behaves exactly like Cancel: a one-time hint, a logged event and a
        // dismiss.
        btnClose.setOnClickListener {
            if (PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getBoolean("pref_key_is_show_change_lang_message", true)) {
                activity?.let { it1 -> showBottomSuccessBar(it1, getString(R.string.change_language_from_side_menu_help)) }
                PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).putBoolean("pref_key_is_show_change_lang_message", false)
            }
            try {
                FirebaseHelper.getInstance(activity).logEvent("cancel_change_language")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dialog!!.dismiss()
        }

        btnDone.setOnClickListener {
            // Both the host and the adapter are needed, because the index comes from the adapter
            // and the callback goes to the host.
            if (insightsFilter != null && languageAdapter != null) {
                val defaultLanguage = Utils.getAppGuideLanguage(activity)
                val languageCode = Utils.getSelectedLanguageCode(languageAdapter!!.selectionIndex)


                // The host is notified only when the checked position maps to a code different
                // from the current app guide language. Choosing the current language just
                // dismisses.
                if (!defaultLanguage.equals(languageCode))
                    insightsFilter?.onApplyFilter(languageAdapter!!.selectionIndex, filterType)
            }

            // Apply shares the one-time flag with Cancel and close, but shows the hint through
            // Utils.showToast instead of the bottom bar.
            if (PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getBoolean("pref_key_is_show_change_lang_message", true)) {
                Utils.showToast(
                    activity, getString(R.string.change_language_from_side_menu_help), 2, true
                )
                PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).putBoolean("pref_key_is_show_change_lang_message", false)
            }
            dialog!!.dismiss()
        }
    }

    // Committing with commitAllowingStateLoss avoids an IllegalStateException when the host has
    // already saved its state. Other exceptions are printed, and the dialog is not shown.
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

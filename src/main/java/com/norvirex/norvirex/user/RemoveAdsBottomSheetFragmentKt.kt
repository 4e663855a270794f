/*
 * Shows a bottom sheet that invites the user to go pro, with a swipeable carousel built from a
 * JSON array. newInstance stores that array and a source tag on the fragment before it is shown.
 * onViewCreated then records the display in preferences, builds the carousel and wires the two
 * buttons. Both buttons dismiss the sheet and log an analytics event carrying the source tag, and
 * the go-pro button first starts the intent returned by a Utils helper.
 */
package com.norvirex.norvirex.user

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.GravitySnapHelper
import com.norvirex.android.view.TextView
import com.norvirex.android.viewindicator.ScrollingPagerIndicator
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ProLearnMoreData
import com.norvirex.norvirex.user.adapter.RemoveAdsDialogAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONArray

class RemoveAdsBottomSheetFragmentKt : BottomSheetDialogFragment() {

    /**
     * Set only through newInstance and kept in plain fields rather than fragment arguments. A
     * fragment the system recreates therefore starts with a null array and the default tag.
     */
    internal var jsonArray: JSONArray? = null
    internal var removeAdsDialogAdapter: RemoveAdsDialogAdapter? = null
    internal var mediaList: ArrayList<ProLearnMoreData> = ArrayList()
    /**
     * Source tag sent with both analytics events and to the pro-screen helper. It stays
     * "REMOVE_ADS" unless newInstance replaces it.
     */
    private var removeAdsTag: String = "REMOVE_ADS"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before onCreateDialog runs, so the theme passed to the dialog below is
        // this custom bottom sheet style.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The sheet's behavior is looked up only once the dialog is shown, when the material
        // design_bottom_sheet container view exists.
        dialog.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let { sheet ->
                BottomSheetBehavior.from(sheet)
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.remove_ad_go_pro_bottom_sheet_dialog, container, false)
    }

    /**
     * initData and the click wiring use requireView, so they must run here, after the layout is
     * inflated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        requireView().findViewById<TextView>(R.id.tvBecomePro).setOnClickListener { onGoProClick() }
        requireView().findViewById<TextView>(R.id.tvNotNow).setOnClickListener { onNotNowClick() }
    }

    /**
     * Logging sits in its own try so an analytics failure cannot stop navigation. If the helper
     * returns a null intent, the sheet is just dismissed.
     */
    private fun onGoProClick() {
        try {
            FirebaseHelper.getInstance(context).logEvent("remove_ad_popup_go_pro", "source", removeAdsTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val intent = Utils.goCricInsightsPro(activity, removeAdsTag, "", false, false)
        intent?.let { startActivity(it) }
        dismiss()
    }

    private fun onNotNowClick() {
        dismiss()
        try {
            FirebaseHelper.getInstance(context).logEvent("remove_ad_popup_not_now", "source", removeAdsTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs each time the view is created. It stores the current time and raises the stored counter
     * by one, so a saved value of 2 becomes 3. The carousel is built only for a non-empty array
     * and only once, and a null or empty array leaves it empty.
     */
    private fun initData() {
        PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).putLong("key_last_pro_unlock_time", System.currentTimeMillis())
        val limit = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getInteger("key_last_pro_unlock_limit")
        PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).putInteger("key_last_pro_unlock_limit", limit + 1)

        jsonArray?.let {
            if (it.length() > 0) {
                val listType = object : TypeToken<ArrayList<ProLearnMoreData>>() {}.type
                mediaList = Gson().fromJson(it.toString(), listType)

                if (removeAdsDialogAdapter == null) {
                    removeAdsDialogAdapter = RemoveAdsDialogAdapter(R.layout.raw_remove_ads_dialog_items, mediaList)
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = removeAdsDialogAdapter
                    // SnapHelper.attachToRecyclerView throws if an OnFlingListener is already set,
                    // so any existing one is cleared first.
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).onFlingListener = null
                    val snapHelper = GravitySnapHelper(Gravity.START, false)
                    snapHelper.attachToRecyclerView(requireView().findViewById(R.id.recyclerView))
                    // The indicator dots follow the carousel's scroll position.
                    requireView().findViewById<ScrollingPagerIndicator>(R.id.circleIndicator).attachToRecyclerView(requireView().findViewById(R.id.recyclerView))
                }
            }
        }
    }

    companion object {
        /**
         * Creates the sheet with the carousel data and the source tag. jsonArray may be null,
         * which shows no carousel items.
         */
        fun newInstance(jsonArray: JSONArray?, removeAdsTag: String): RemoveAdsBottomSheetFragmentKt {
            val fragment = RemoveAdsBottomSheetFragmentKt()
            fragment.jsonArray = jsonArray
            fragment.removeAdsTag = removeAdsTag
            return fragment
        }
    }

    /**
     * Adds the fragment in a transaction committed with state loss allowed. Showing therefore does
     * not throw after the host's state is saved, but the add can be lost if that state is later
     * restored.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().apply {
            add(this@RemoveAdsBottomSheetFragmentKt, tag)
            commitAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows a bottom sheet of reason options, lets the user pick one and sometimes add a comment, then
 * sends the choice to one of several API endpoints. The caller assigns the public fields and the
 * options in listData before showing the sheet. onViewCreated fills the views from those fields
 * and then wires the listeners. The Done button reads the selected index from the nested AdapterKt
 * and branches on contentType to a request method. Each request method builds a JsonObject,
 * enqueues the call through ApiCallManager under a string tag, shows feedback when the response
 * arrives and dismisses the sheet.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FilterModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.delete_reason_bottom_sheet_dialog.*
import org.json.JSONException

class DeleteReasonBottomSheetFragmentKt : BottomSheetDialogFragment() {
    /**
     * Created in populateViews, so it stays null until onViewCreated runs; the click handlers
     * check it before use.
     */
    private var adapterKt: AdapterKt? = null
    /**
     * Sent as tournament_id when deleting. In reportMatch, a value above 0 picks "TOURNAMENT"
     * instead of "INDIVIDUAL" in the shared message.
     */
    var tournamentId: Int = 0
    var matchId: Int = 0
    var reportUserId: Int = 0
    /**
     * When false, reportMatch rejects type ids "3" and "4" and shows errorMsg instead of sending
     * anything.
     */
    var isReportMatch = false
    var title: String? = ""
    var description: String? = ""
    /**
     * populateViews replaces a null or empty value with a string resource; contactNumber is
     * handled the same way.
     */
    var footerText: String? = ""
    var contactNumber: String? = ""
    /**
     * Handed by reference to AdapterKt, so an adapter position indexes this list directly when
     * Done is pressed.
     */
    var listData = ArrayList<FilterModel>()
    /**
     * Picks the branch in both the row click handler and the Done handler. The Done handler knows
     * "tournament", "REPORT_CHAT_USER", "REPORT_MATCH", "START_MATCH" and "REGISTER_TOURNAMENT";
     * any other value, null included, goes to submitSurveyData.
     */
    var contentType: String? = ""
    var errorMsg: String? = ""
    val list = ArrayList<String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateDialog, which builds the dialog with the theme that setStyle
        // stores.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Forces the sheet fully open once it is shown, so the whole option list is visible
        // without dragging it up.
        dialog.setOnShowListener { di ->
            val d = di as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheet != null){
                val bottomSheetBehavior: BottomSheetBehavior<View> =  BottomSheetBehavior.from(bottomSheet)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.delete_reason_bottom_sheet_dialog, container)
    }

    override fun onStop() {
        super.onStop()
        ApiCallManager.cancelCall("sendScoringInAppRequest")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // populateViews must run first, because the listeners use adapterKt, which it creates.
        populateViews()
        setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Commits with state loss allowed, so showing the sheet after the host has saved its state
     * does not throw. Any other exception is printed and the sheet simply does not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Returns a bare instance with no arguments bundle; callers configure it through the
         * public fields.
         */
        fun newInstance(): DeleteReasonBottomSheetFragmentKt {
            return DeleteReasonBottomSheetFragmentKt()
        }
    }

    private fun setupListeners() {
        // Updates the adapter selection, then shows the comment box only for the rows that accept
        // free text. With 5 options, "tournament" shows it only at position 4; other types with
        // matchId 12 show it at positions 3 and 4. A hidden box is cleared so its old text is not
        // sent.
        rvFilters.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (adapterKt != null) {
                    adapterKt?.onGroundClick(position, adapter!!.data[position] as FilterModel)
                }
                if (contentType.equals("tournament") || contentType.equals("REPORT_CHAT_USER")) {
                   if (position == adapter?.data?.size!! - 1){
                       etComments.visibility = View.VISIBLE
                    }else{
                       etComments.setText("")
                       etComments.visibility = View.GONE
                   }
                }else {
                    if (position == adapter?.data?.size!! - 1 || (position == adapter?.data?.size!! - 2 && matchId > 0)) {
                        etComments.visibility = View.VISIBLE
                    } else {
                        etComments.setText("")
                        etComments.visibility = View.GONE
                    }
                }
            }
        })

        btnCancel.setOnClickListener {
            dialog?.dismiss()
        }

        btnDone.setOnClickListener {
            // selectedGroundIndex starts at -1, so pressing Done before picking a row shows
            // error_select_option.
            if (adapterKt != null && adapterKt?.selectedGroundIndex!! >= 0) {
               // Wrapped in run so that return@run leaves only this block after a validation toast
               // and keeps the sheet open.
               run {
                   if (contentType.equals("tournament")) {
                       // The last option needs a comment. For example, with 4 options, index 3 and
                       // an empty box only show a toast.
                       if (adapterKt?.selectedGroundIndex ==  (adapterKt?.data?.size ?: 0)  - 1 && Utils.isEmptyString(etComments.text.toString())) {
                           Utils.showToast(activity, getString(R.string.error_write_comment), 3, true)
                           return@run
                       }
                       deleteTournament(
                           listData[adapterKt!!.selectedGroundIndex].id,
                           etComments.text.toString()
                       )
                   } else if (contentType.equals("REPORT_CHAT_USER")) {
                       if (adapterKt?.selectedGroundIndex ==  (adapterKt?.data?.size ?: 0)  - 1 && Utils.isEmptyString(etComments.text.toString()) ) {
                           Utils.showToast(activity, getString(R.string.error_write_comment), 3, true)
                           return@run
                       }
                       reportUser(
                           listData[adapterKt!!.selectedGroundIndex].id,
                           etComments.text.toString()
                       )
                   } else if (contentType.equals("REPORT_MATCH")) {

                       // For match reports, the last two options both need a comment, whatever the
                       // value of matchId.
                       if ((adapterKt?.selectedGroundIndex ==  (adapterKt?.data?.size ?: 0)  - 1 || (adapterKt?.selectedGroundIndex ==  (adapterKt?.data?.size ?: 0)  - 2)) && Utils.isEmptyString(etComments.text.toString())) {
                           Utils.showToast(activity, getString(R.string.error_write_comment), 3, true)
                           return@run
                       }
                       reportMatch(
                           listData[adapterKt!!.selectedGroundIndex].id, listData[adapterKt!!.selectedGroundIndex].name,
                           etComments.text.toString()
                       )
                   } else if (contentType.equals("START_MATCH")) {
                       // No comment is required here; whatever is in the box, possibly empty, is
                       // sent.
                       submitNotCreatingReason(
                           listData[adapterKt!!.selectedGroundIndex].id, listData[adapterKt!!.selectedGroundIndex].name,
                           etComments.text.toString()
                       )
                   } else if (contentType.equals("REGISTER_TOURNAMENT")) {
                       // The comment box is ignored here and the reason is always sent as an empty
                       // string.
                       submitNotRegisteringReason(listData[adapterKt!!.selectedGroundIndex].id, "")
                   } else {
                       submitSurveyData(listData[adapterKt!!.selectedGroundIndex].id,
                           etComments.text.toString())
                   }
               }
            } else {
                Utils.showToast(activity, getString(R.string.error_select_option), 3, true)
            }
        }

        // Dials the contact_phone_number resource, not the contactNumber field. ACTION_DIAL only
        // fills in the number. If no app handles it, the exception is caught and an error bar is
        // shown.
        lnrContact.setOnClickListener {
            try {
                val intent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:" + getString(R.string.contact_phone_number))
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                showBottomErrorBar(activity, getString(R.string.error_device_not_supported))
            }
        }
    }

    /**
     * Sends a body shaped like
     * {"tournament_id":7,"isDeleted":1,"delete_reason":{"type_id":"2","comment":""}}. On success
     * it returns RESULT_OK with is_refresh=true to the host activity and finishes it. On error it
     * shows the message and only dismisses the sheet.
     */
    private fun deleteTournament(typeId: String, reason: String) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("tournament_id", tournamentId)
        jsonObject.addProperty("isDeleted", 1)

        val deleteReason = JsonObject()
        deleteReason.addProperty("type_id", typeId)
        deleteReason.addProperty("comment", reason)
        jsonObject.add("delete_reason", deleteReason)

        Logger.d("deleteTournament Request $jsonObject")

        val call = NorviRex.apiClient.deleteTournament(
            Utils.udid(activity),
            NorviRex.getApp().accessToken,
            jsonObject
        )
        // Created after the call is built and hidden in both response branches. The isAdded guard
        // skips all of this, including hiding it, once the fragment is detached.
        val pd: Dialog? = Utils.showProgress(activity, true)
        ApiCallManager.enqueue("deleteTournament", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (isAdded) {
                    if (error != null) {
                        Logger.d("err $error")

                        activity?.apply {
                            showBottomErrorBar(this, error.message)
                        }

                        Utils.hideProgress(pd)
                        dialog?.dismiss()
                        return
                    }

                    val returnIntent = Intent()
                    returnIntent.putExtra("is_refresh", true)
                    activity?.apply {
                        setResult(Activity.RESULT_OK, returnIntent)
                    }
                    Utils.finishActivitySlide(activity)

                    Utils.hideProgress(pd)
                    dialog?.dismiss()
                }
            }
        })
    }

    private fun populateViews() {
        tvTitle.text = title
        tvContactFooterNote.text = if (footerText.isNullOrEmpty()) getString(R.string.for_further_assistance) else footerText
        tvContactNumber.text = if (contactNumber.isNullOrEmpty()) getString(R.string.contact_phone_number) else contactNumber

        if (!Utils.isEmptyString(description)) {
            tvDesc.visibility = View.VISIBLE
            tvDesc.text = description
        } else {
            tvDesc.visibility = View.GONE
        }

        // The options list is vertical and not reversed.
        rvFilters.layoutManager = LinearLayoutManager(activity, OrientationHelper.VERTICAL, false)
        // Wraps listData itself, not a copy, so onGroundClick flips isCheck on the same
        // FilterModel objects that the Done handler reads.
        adapterKt = AdapterKt(R.layout.raw_popup_options, listData)
        rvFilters.adapter = adapterKt
    }

    /**
     * Type ids "3" and "4" are handled specially. They are refused unless isReportMatch is true.
     * For signed-in users, a WhatsApp share to the cric_contact number is tried first; if
     * Utils.startShareWhatsAppStatus returns true, the sheet closes and no request is sent.
     */
    private fun reportMatch(typeId: String, name: String?, reason: String) {

        if (!isReportMatch && (typeId == "3" || typeId == "4")) {
            Utils.showToast(activity, errorMsg, 3, true)
            return
        }

        if (!NorviRex.getApp().isGuestUser && (typeId == "3" || typeId == "4")) {
            val message = getString(R.string.report_match_whatsapp_msg,
                (if (tournamentId > 0) "TOURNAMENT" else "INDIVIDUAL"),
                NorviRex.getApp().currentUser.name,
                NorviRex.getApp().currentUser.mobile.toString(),
                matchId.toString(),
                name,
                reason
            )
            if (Utils.startShareWhatsAppStatus(activity, message, getString(R.string.cric_contact))) {
                dialog?.dismiss()
                return
            }
        }

        Logger.d(reason)
        // Reached by guest users, by other type ids, and when the first WhatsApp attempt returns
        // false.
        val pd: Dialog? = Utils.showProgress(activity, true)
        val jsonObject = JsonObject()
        jsonObject.addProperty("match_id", matchId)
        jsonObject.addProperty("type_id", typeId)
        jsonObject.addProperty("comment", reason)
        ApiCallManager.enqueue("report_match_fake", NorviRex.apiClient.reportMatchFake(Utils.udid(activity),
            NorviRex.getApp().accessToken, jsonObject), object : CallbackAdapter() {

            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return
                Utils.hideProgress(pd)
                if (error != null) {
                    Logger.d("err $error")
                    Utils.showToast(activity, error.message, 1, true)
                    dialog?.dismiss()
                    return
                }
                try {
                    Logger.d("Response  ${response?.data}")
                    // Shows the "message" field of the server response as the success toast.
                    Utils.showToast(activity, response?.jsonObject?.optString("message"), 2, true)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                dialog?.dismiss()
                // After a successful report of type "3" or "4", a signed-in user is offered the
                // same WhatsApp message again, built from the same values.
                if (!NorviRex.getApp().isGuestUser && (typeId == "3" || typeId == "4")) {
                    val message = getString(R.string.report_match_whatsapp_msg,
                        (if (tournamentId > 0) "TOURNAMENT" else "INDIVIDUAL"),
                        NorviRex.getApp().currentUser.name,
                        NorviRex.getApp().currentUser.mobile.toString(),
                        matchId.toString(),
                        name,
                        reason
                    )
                    Utils.startShareWhatsAppStatus(
                        activity,
                        message,
                        getString(R.string.cric_contact)
                    )
                }
            }
        })
    }

    /**
     * Posts reason_id, report_user_id and the free-text reason. On success it shows the server
     * message and dismisses the sheet; on error it shows the error toast and dismisses.
     */
    private fun reportUser(reasonId: String, reason: String) {
        val pd: Dialog? = Utils.showProgress(activity, true)
        val jsonObject = JsonObject()
        jsonObject.addProperty("reason_id", reasonId)
        jsonObject.addProperty("report_user_id", reportUserId)
        jsonObject.addProperty("reason", reason)

        Logger.d("report Request $jsonObject")

        val call = NorviRex.apiClient.reportChatUser(Utils.udid(activity),
            NorviRex.getApp().accessToken, jsonObject)

        ApiCallManager.enqueue("reportChatUser", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(pd)
                if (error != null) {
                    Logger.d("reportChatUser err $error")
                    Utils.showToast(activity, error.message, 1, true)
                    dialog?.dismiss()
                    return
                }
                try {
                    Logger.d("reportChatUser Response  ${response?.data}")
                    Utils.showToast(activity, response?.jsonObject?.optString("message"), 2, true)
                    dialog?.dismiss()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Adds the app guide language to the body. On success it shows the server message, then
     * returns RESULT_OK with is_refresh=true to the host activity and finishes it.
     */
    private fun submitNotCreatingReason(reasonId: String, type: String?, reason: String) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("reason_id", reasonId)
        jsonObject.addProperty("reason", reason)
        jsonObject.addProperty("language", Utils.getAppGuideLanguage(activity))

        Logger.d("setReasonForNotCreatingMatch Request $jsonObject")

        val call = NorviRex.apiClient.setReasonForNotCreatingMatch(
            Utils.udid(activity),
            NorviRex.getApp().accessToken, jsonObject
        )

        val pd: Dialog? = Utils.showProgress(activity, true)
        ApiCallManager.enqueue("report_match_fake", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (isAdded) {
                    Utils.hideProgress(pd)
                    if (error != null) {
                        Logger.d("err $error")
                        Utils.showToast(activity, error.message, 1, true)
                        dialog?.dismiss()
                        return
                    }

                    try {
                        Logger.d("Response  ${response?.data}")
                        Utils.showToast(activity, response?.jsonObject?.optString("message"), 2, true)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    val returnIntent = Intent()
                    returnIntent.putExtra("is_refresh", true)
                    activity?.apply {
                        setResult(Activity.RESULT_OK, returnIntent)
                    }
                    Utils.finishActivitySlide(activity)

                    Utils.hideProgress(pd)
                    dialog?.dismiss()
                }
            }
        })
    }

    /**
     * Follows the same success path as deleteTournament: the host activity gets RESULT_OK with
     * is_refresh=true and is finished. Errors go to a bottom error bar, and only the sheet is
     * dismissed.
     */
    private fun submitNotRegisteringReason(reasonId: String, reason: String) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("reason_id", reasonId)
        jsonObject.addProperty("reason", reason)
        jsonObject.addProperty("language", Utils.getAppGuideLanguage(activity))

        Logger.d("setReasonForNotRegisteringTournament Request $jsonObject")

        val call = NorviRex.apiClient.setReasonForNotRegisteringTournament(
            Utils.udid(activity),
            NorviRex.getApp().accessToken, jsonObject
        )
        val pd: Dialog? = Utils.showProgress(activity, true)
        ApiCallManager.enqueue("deleteTournament", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (isAdded) {
                    if (error != null) {
                        Logger.d("err $error")

                        activity?.apply {
                            showBottomErrorBar(this, error.message)
                        }

                        Utils.hideProgress(pd)
                        dialog?.dismiss()
                        return
                    }

                    val returnIntent = Intent()
                    returnIntent.putExtra("is_refresh", true)
                    activity?.apply {
                        setResult(Activity.RESULT_OK, returnIntent)
                    }
                    Utils.finishActivitySlide(activity)

                    Utils.hideProgress(pd)
                    dialog?.dismiss()
                }
            }
        })
    }


    /**
     * Used for any contentType that no other branch matches. The key_pref_buy_pro_cancel
     * preference is set to true only after a response without an error.
     */
    private fun submitSurveyData(typeId: String?, comment: String) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("type_id", typeId)
        jsonObject.addProperty("comment", comment)

        val pd: Dialog? = Utils.showProgress(activity, true)
        ApiCallManager.enqueue("submit-survey-data", NorviRex.apiClient.submitProSuveyData(Utils.udid(activity),
            NorviRex.getApp().accessToken, jsonObject), object : CallbackAdapter() {

            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(pd)
                if (error != null) {
                    Logger.d("err $error")
                    Utils.showToast(activity, error.message, 1, true)
                    dialog?.dismiss()
                    return
                }
                PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).putBoolean("key_pref_buy_pro_cancel", true)

                try {
                    Logger.d("submit-survey-data Response  ${response?.data}")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                dialog?.dismiss()
            }
        })
    }


    /**
     * Tracks a single selected row by position in selectedGroundIndex; convert highlights the row
     * whose layout position matches it.
     */
    class AdapterKt(layoutResId: Int, data: List<FilterModel>) :
        BaseQuickAdapter<FilterModel, BaseViewHolder>(layoutResId, data) {
        /**
         * The same list instance as data, so changes made through it are visible to the host
         * fragment.
         */
        internal var selectedFilterModels: List<FilterModel> = data
        /**
         * Stays -1 until the first tap, so no row is highlighted at first.
         */
        var selectedGroundIndex: Int = -1

         /**
          * Flips isCheck only on the tapped model, then rebinds every row so the highlight moves
          * to the new position. Tapping 2 and then 4 leaves the index at 4, with isCheck true on
          * both models.
          */
         fun onGroundClick(position: Int, round: FilterModel) {
            selectedFilterModels[position].isCheck = !selectedFilterModels[position].isCheck
            selectedGroundIndex = position
            notifyDataSetChanged()
        }

        /**
         * Rows whose position does not match get the plain border and the inactive tick; both
         * branches set both, so recycled views never keep an old highlight.
         */
        override fun convert(holder: BaseViewHolder, filterModel: FilterModel?) {
            holder.setText(com.norvirex.andhra.R.id.tvName, filterModel!!.name)
            if (selectedGroundIndex == holder.layoutPosition) {
                applySelectedBackground(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection_active)
            } else {
                applyUnselectedBackground(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection)

            }
        }

        private fun applyUnselectedBackground(holder: BaseViewHolder) {
            holder.setBackgroundRes(R.id.card_view, R.drawable.border_round_corner_background)
        }
        private fun applySelectedBackground(holder: BaseViewHolder) {
            holder.setBackgroundRes(R.id.card_view, R.drawable.round_border_green_trans_bg)
        }

    }

}

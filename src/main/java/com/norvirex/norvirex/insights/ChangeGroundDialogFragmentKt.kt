/*
 * Shows a dialog that lists grounds passed in the fragment arguments, lets the user pick one, and
 * reports the pick back to a listener. onCreate picks the listener from the target fragment, then
 * the parent fragment, then the activity. onViewCreated loads the title, list, filter type and
 * default index from the arguments and wires the buttons and the row-tap listener. It calls
 * initRecyclerView last, so the adapter is built from the loaded list. The nested adapter holds
 * the selected ground id and index: a row tap updates them and redraws, and Done hands
 * selectedGroundIndex to onApplyFilter before dismissing.
 */
package com.norvirex.norvirex.insights

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageButton
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.model.BookGroundModel

class ChangeGroundDialogFragmentKt : DialogFragment(){

    internal var title = ""
    internal var filterType = ""
    private var filterListener: AnalysisFilterPlayer? = null
    private var groundList = ArrayList<BookGroundModel>()
    val list = ArrayList<String>()
    val spannableString = ArrayList<String>()
    private var groundAdapter: GroundAdapterKt? = null
    /**
     * Position in groundList to preselect, read from "selectedFilter"; stays 0 when that key is
     * absent and must lie inside groundList, or get at initRecyclerView throws.
     */
    internal var defaultGround = 0
    companion object {
        fun newInstance(): ChangeGroundDialogFragmentKt {
            return ChangeGroundDialogFragmentKt()
        }
    }
    /**
     * Both the YES and the NO button only close the alert; no other action is taken on either
     * answer.
     */
    fun deleteTeamConfirmation(trackerId: Int?) {
        Utils.showAlert(activity, getString(R.string.remove), getString(R.string.alert_msg_confirmed_remove_device), "YES", "NO", { dialogInterface, i ->
            when (i) {
                DialogInterface.BUTTON_POSITIVE -> dialogInterface.dismiss()
                DialogInterface.BUTTON_NEGATIVE -> dialogInterface.dismiss()
            }
        }, true)
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rvFilters).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The adapter wraps groundList as it stands now, so this must run after onViewCreated has
        // replaced the list from the arguments, or the adapter would show the empty starting list.
        groundAdapter = GroundAdapterKt(R.layout.raw_add_rounds, groundList)
        // Guards the empty case; otherwise the preselection is an id, not an index, e.g.
        // defaultGround 2 with three grounds selects groundList[2].groundId, and convert later
        // finds that row's index.
        if (groundList.size > 0) {
            groundAdapter?.selectedGroundId = groundList.get(defaultGround).groundId
        }
        requireView().findViewById<RecyclerView>(R.id.rvFilters).adapter = groundAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
        try {
            // A target or parent fragment that does not implement AnalysisFilterPlayer fails the
            // cast, and the exception is rethrown with a clearer message; the activity is only
            // tried when neither fragment exists.
            filterListener = when {
                targetFragment != null -> targetFragment as AnalysisFilterPlayer?
                parentFragment != null -> parentFragment as AnalysisFilterPlayer?
                else -> activity as AnalysisFilterPlayer

            }
        } catch (exception: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement AnalysisFilterPlayer")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Transparent window background, so only the inflated layout's own shapes are drawn.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_filter_graph_data, container)
    }

    override fun onStop() {
        // Asks ApiCallManager to cancel calls under these two names before the stop continues.
        ApiCallManager.cancelCall("getUserPaymentDetails")
        ApiCallManager.cancelCall("removeRegisteredDevice")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

        // Nothing is loaded unless both "dialog_title" and "filter_data_list" are present;
        // otherwise the title stays empty and the list stays empty, so no row is preselected.
        if (arguments != null) {
            if (arguments!!.containsKey("dialog_title")) {
                if (arguments!!.containsKey("filter_data_list")) {
                    title = arguments!!.getString("dialog_title", null)
                    groundList = arguments!!.getParcelableArrayList("filter_data_list")!!
                    // String?.toString() gives the text "null" when the key is missing, so
                    // filterType is never null.
                    filterType = arguments?.getString("filterType").toString()
                    defaultGround = arguments!!.getInt("selectedFilter")
                    requireView().findViewById<TextView>(R.id.tvTitle).text = title

                    // The info line shows only when "filterExtraNote" is present and non-empty; in
                    // every other case it is hidden.
                    if (arguments!!.containsKey("filterExtraNote")) {
                        if (!Utils.isEmptyString(arguments!!.getString("filterExtraNote", ""))) {
                            requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvInfoMsg).text = arguments!!.getString("filterExtraNote", "")
                        } else {
                            requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility = View.GONE
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility = View.GONE
                    }
                }
            }
        }

        requireView().findViewById<Button>(R.id.btnCancel).text = getString(R.string.btn_cancel)

        requireView().findViewById<RecyclerView>(R.id.rvFilters).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                view!!.id
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Passes the tapped row's position and model to the adapter, which updates the
                // selection and redraws.
                groundAdapter?.onGroundClick(position, adapter!!.data.get(position) as BookGroundModel)
            }
        })



        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dialog!!.dismiss()
        }

        requireView().findViewById<AppCompatImageButton>(R.id.btnClose).setOnClickListener {
            dialog!!.dismiss()
        }

        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener {
            // Sends the adapter's current index; it is null only if the adapter was never built.
            // The remaining arguments are fixed empty strings and null.
            filterListener?.onApplyFilter(groundAdapter?.selectedGroundIndex,"","", filterType,null)
            dialog!!.dismiss()
        }


        initRecyclerView()


    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing it after the host's state is
     * saved does not throw; any other exception is printed and the dialog is simply not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Draws each ground as a card, highlighted when its groundId equals selectedGroundId; the
     * highlight follows the id, not the isCheck flag.
     */
    class GroundAdapterKt(layoutResId: Int, data: List<BookGroundModel>) : BaseQuickAdapter<BookGroundModel, BaseViewHolder>(layoutResId, data) {
        var selectedGroundIndex: Int = 0
        /**
         * Collects the models whose isCheck was turned on by taps and drops them when turned off.
         */
        internal var selectedFilterModels = ArrayList<BookGroundModel>()
        /**
         * -1 means no ground is selected until initRecyclerView or a tap sets it.
         */
        var selectedGroundId = -1

        private fun resetCardStyle(helper: BaseViewHolder) {
            (helper.getView<View>(R.id.card_view) as CardView).apply {
                setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
                cardElevation = 4f
            }
        }

        private fun setSelectedCardStyle(helper: BaseViewHolder) {
            (helper.getView<View>(R.id.card_view) as CardView).apply {
                setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
                cardElevation = 10f
            }
        }


        /**
         * isCheck toggles on each tap, but the selection always moves to the tapped row. Example:
         * tapping row 1 twice leaves isCheck false and row 1 out of selectedFilterModels, while
         * row 1 stays highlighted. notifyDataSetChanged rebinds every row, so the old highlight is
         * cleared.
         */
        fun onGroundClick(position: Int, round: BookGroundModel) {
            if (data[position].isCheck) {
                data[position].isCheck = false
                selectedFilterModels.remove(round)
            } else {
                data[position].isCheck = true
                selectedFilterModels.add(round)
            }
            selectedGroundIndex = position
            selectedGroundId = data[position].groundId
            this.notifyDataSetChanged()
        }

        override fun convert(holder: BaseViewHolder, filterModel: BookGroundModel) {
            holder.setText(com.norvirex.andhra.R.id.tvName, filterModel.name)

            if (selectedGroundId == filterModel.groundId) {
                // Binding the selected row syncs the index, so a preselection by id gets its index
                // without a tap, but only once that row has been bound.
                selectedGroundIndex = holder.adapterPosition
                setSelectedCardStyle(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection_active)
            } else {
                resetCardStyle(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection)
            }
        }
    }





}

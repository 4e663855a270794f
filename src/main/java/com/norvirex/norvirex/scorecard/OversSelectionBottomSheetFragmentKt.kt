/*
 * A bottom sheet that lists overs 1 to matchOvers, lets the user toggle each one as a power play
 * over, and hands the chosen overs back to the host activity. onViewCreated reads the
 * comma-separated "overs" argument and "match_overs", then calls setupOversList. That method
 * builds the list, wires the item-tap toggle and the Done button, and finally attaches a
 * PowerPlayOversAdapter. On Done, the adapter's getSelectedOvers result goes to either
 * TournamentSettingsActivityKt or MatchSettingsActivityKt, depending on which one hosts the sheet.
 */
package com.norvirex.norvirex.scorecard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.norvirex.R
import com.norvirex.norvirex.matches.PowerPlayOversAdapter
import com.norvirex.norvirex.model.PowerPlayOver
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.orhanobut.logger.Logger

class OversSelectionBottomSheetFragmentKt : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * This stays null until the end of setupOversList. The listeners that dereference it with !!
     * only run on user taps, which come after it is assigned.
     */
    private var adapter: PowerPlayOversAdapter? = null
    private var matchOvers: Int = 0
    var listOvers: ArrayList<PowerPlayOver> = ArrayList()
    private var oversText:String=""
    var listOver = arrayListOf<PowerPlayOver>()

    fun setupOversList() {

        // Overs listed in oversText start out marked as power play overs
        var arrSelectedOver = oversText.split(",")
        // For example, oversText "1,2,6" with matchOvers 6 marks overs 1, 2 and 6 with powerPlay 1
        // and overs 3 to 5 with 0.
        for (over in 1..matchOvers) {

            var overObj =  PowerPlayOver(over, 0)
            if (arrSelectedOver.isNotEmpty()) {
                for (strOver in arrSelectedOver) {
                    // Empty pieces and "-" are skipped. Any other piece that is not a number makes
                    // toInt throw NumberFormatException.
                    if (strOver.isNotEmpty() && strOver != "-") {
                        var powerPlayOver = strOver.toInt()
                        if (powerPlayOver == overObj.over) {
                            overObj.powerPlay = 1
                            break
                        }

                    }
                }
            }

            listOvers?.add(overObj)
        }

        // The touch listener turns taps on the RecyclerView into onSimpleItemClick calls with the
        // adapter position.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewOvers).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
                Logger.d(" simple click")
                val over = this@OversSelectionBottomSheetFragmentKt.adapter!!.getData()[position]
                if (over != null) {
                    // Toggles the tapped over: it reads isPowerPlay, and a value of 1 sets
                    // powerPlay to 0, while anything else sets it to 1.
                    over.powerPlay =
                            if (this@OversSelectionBottomSheetFragmentKt.adapter!!.getData()[position] != null &&
                                    this@OversSelectionBottomSheetFragmentKt.adapter!!.getData()[position]!!.isPowerPlay == 1
                            )
                                0
                            else
                                1
                }
                // Only the tapped row is rebound, so it redraws with its new state.
                this@OversSelectionBottomSheetFragmentKt.adapter!!.notifyItemChanged(position)
            }
        })

        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener {

            // Taps that arrive after the fragment has been detached are ignored.
            if (isAdded() && getActivity() != null) {

                when {
                    // With no overs selected, a toast is shown and the sheet stays open.
                    adapter?.getSelectedOvers()!!.isEmpty() -> {
                        Utils.showToast(
                                requireActivity(),
                                getString(R.string.error_select_overs),
                                1,
                                true
                        )
                    }
                    else -> {
                        // Only these two host types receive the result. Under any other activity,
                        // Done does nothing and the sheet stays open.
                        if (activity is TournamentSettingsActivityKt) {
                            (activity as TournamentSettingsActivityKt).setSelectedOvers(
                                    adapter?.getSelectedOvers()!!
                            )
                            dialog?.dismiss()
                        } else if (activity is MatchSettingsActivityKt) {
                            (activity as MatchSettingsActivityKt).setSelectedOvers(
                                    adapter?.getSelectedOvers()!!
                            )
                            dialog?.dismiss()
                        }
                    }
                }
            }
        }

        adapter = PowerPlayOversAdapter(requireActivity(), R.layout.raw_power_play_over, listOvers)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewOvers).adapter = adapter
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is applied in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.overs_select_bottom_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments, oversText stays empty and matchOvers stays 0, so the range 1..0 is
        // empty and no overs are listed.
        if (arguments != null) {
            oversText=arguments?.getString("overs","").toString()
            // When "match_overs" is missing from the arguments, it defaults to 50.
            matchOvers=arguments?.getInt("match_overs",50)!!
        }
        setupOversList()

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onClick(v: View?) {

    }


    companion object {
        /**
         * The instance is returned with no arguments, so the caller must attach a Bundle before it
         * is shown, or the list will be empty.
         */
        fun newInstance(): OversSelectionBottomSheetFragmentKt {
            return OversSelectionBottomSheetFragmentKt()
        }
    }
}

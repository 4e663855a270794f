/*
 * Shows a dialog that adds bonus runs to a given run total and sends the result to the hosting
 * MatchScoreCardActivity. newInstance puts the run total and a view id into the arguments, and
 * onCreate reads them back. onViewCreated builds a run picker whose choice fills the edit field,
 * and a text watcher keeps the shown total equal to run plus the entered value. Done and Cancel
 * both hide the keyboard, dismiss the dialog and pass run, viewId and bonusRun to the activity's
 * handler. A global layout listener on the activity's content view tracks keyboard visibility in
 * isOpened until onDestroyView removes it.
 */
package com.norvirex.norvirex.scorecard

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.search.RunSelectionAdapter
import kotlinx.android.synthetic.main.raw_dialog_fragment_bonus_runs.*

class BonusRunFragment : DialogFragment() {

    // Base run total from the arguments; it is shown in tvRun and added to the entered bonus for
    // tvTotalRuns.
    var run = 0
    // Only onDoneClicked assigns this, so Cancel reports 0 unless Done has already run.
    var bonusRun = 0
    // Passed from newInstance to the activity callback without change.
    var viewId = 0
    var runSelectionAdapter: RunSelectionAdapter? = null
    // True while the content view is more than 100 px shorter than its window root, which is
    // treated as the keyboard being shown.
    var isOpened = false
    var mContext: Context? = null
    private var rootLayoutView: View? = null
    private var rootLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Tracks the soft keyboard state from the height difference of the root view
     */
    private fun updateOpenState(rootView: View) {
        // Example: a root of 1920 and content of 1200 give 720, which marks the keyboard open; a
        // difference of 100 or less marks it closed.
        val heightDiff = rootView.rootView.height - rootView.height
        if (heightDiff > 100) {
            if (!isOpened) {
                isOpened = true
            }
        } else if (isOpened) {
            isOpened = false
        }
    }


    companion object {
        /**
         * The keys "run" and "extra_id" must match the ones onCreate reads.
         */
        fun newInstance(totalRun: Int, id: Int) = BonusRunFragment().apply {
            arguments = Bundle().apply {
                putInt("run", totalRun)
                putInt("extra_id", id)
            }
        }
    }


    private fun onCancelClicked(view: View) {
        Utils.hideKeyboard(mContext, view)
        dismissDialog()
        (mContext as MatchScoreCardActivity?)!!.hanndleBonusRunForPairCricket(run, viewId, bonusRun)
    }

    private fun onDoneClicked(view: View) {
        Utils.hideKeyboard(mContext, view)
        dismissDialog()
        // An empty field counts as zero bonus runs.
        val bonusRuns: String = if (etRun.text.toString().equals("", true)) {
            "0"
        } else {
            etRun.text.toString()
        }
        bonusRun = bonusRuns.toInt()
        (mContext as MatchScoreCardActivity?)!!.hanndleBonusRunForPairCricket(run, viewId, bonusRun)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the no-title style and DialogStyle apply
        // to it.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
        arguments?.let {
            run = it.getInt("run")
            viewId = it.getInt("extra_id")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.raw_dialog_fragment_bonus_runs, container, false)
    }

    fun onButtonPressed(uri: Uri?) {

    }

    var runsDataSet = ArrayList<String>()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListenerToRootView()
        setupRunSelection()
        tvRun.text = run.toString()
        btnCancel.setOnClickListener { onCancelClicked(it) }
        btnDone.setOnClickListener {
            onDoneClicked(it)
        }
        etRun.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Recomputes the total on every edit: with run 10, typing "4" shows 14, and clearing
            // the field shows 10.
            override fun afterTextChanged(editable: Editable?) {
                if (!Utils.isEmptyString(etRun.text.toString()))
                    tvTotalRuns.text = (run + etRun.text.toString().toInt()).toString()
                else
                    tvTotalRuns.text = run.toString()

            }
        })
    }


    /**
     * Add listener to get soft keyboard open/close state
     */
    fun setListenerToRootView() {
        // Any exception here, including a missing activity, is swallowed, which leaves keyboard
        // tracking off while the dialog still opens.
        try {
            val rootView: View = activity!!.window.decorView.findViewById(android.R.id.content)
            val vto = rootView.viewTreeObserver
            val listener = ViewTreeObserver.OnGlobalLayoutListener { updateOpenState(rootView) }
            vto.addOnGlobalLayoutListener(listener)
            // Keeps the view and listener so onDestroyView can unregister the same listener
            // instance.
            rootLayoutView = rootView
            rootLayoutListener = listener
        } catch (e: Exception) {
        }
    }

    fun setupRunSelection() {
        recyclerviewRuns.visibility = View.VISIBLE
        // The picker entries in order; index 6 is "+", the free-entry option that the click
        // handler checks by position.
        runsDataSet.add("0")
        runsDataSet.add("1")
        runsDataSet.add("2")
        runsDataSet.add("3")
        runsDataSet.add("4")
        runsDataSet.add("6")
        runsDataSet.add("+")
        runSelectionAdapter = RunSelectionAdapter(activity, R.layout.raw_select_run_scoring, runsDataSet)
        recyclerviewRuns.adapter = runSelectionAdapter
        recyclerviewRuns.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                runSelectionAdapter!!.setSelection(position)
                // "+" shows the edit field cleared for a custom amount; any other position hides
                // the field and copies the adapter's selectedRun into it, and that text change
                // fires the watcher, which updates the total.
                if (position == 6) {
                    recyclerviewRuns.scrollToPosition(6)
                    etRun.visibility = View.VISIBLE
                    etRun.setText("")
                } else {
                    etRun.visibility = View.GONE
                    etRun.setText(runSelectionAdapter!!.selectedRun)
                }

            }
        })
        // Selects the first entry and fills the field and total just as a click on it would, so
        // the dialog opens in a consistent state.
        runSelectionAdapter!!.setSelection(0)
        etRun.visibility = View.GONE
        etRun.setText(runSelectionAdapter!!.selectedRun)
        if (!Utils.isEmptyString(etRun.text.toString()))
            tvTotalRuns.text = (run + etRun.text.toString().toInt()).toString()
        else
            tvTotalRuns.text = run.toString()
    }

    /**
     * When fragment open, show this fragment in UI.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, though the add may then be lost on restore.
        ft.commitAllowingStateLoss()
    }

    /**
     * dismiss fragment
     */
    fun dismissDialog() {
        dialog!!.dismiss()
    }

    override fun onDestroyView() {
        // Unregistering stops layout callbacks from reaching this fragment after its view is
        // destroyed.
        rootLayoutListener?.let { rootLayoutView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        rootLayoutListener = null
        rootLayoutView = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }
}

/*
 * Shows a dialog with one scorer's name, score and a list of detail rows. The rows arrive as a
 * JSON array string in the fragment arguments. onViewCreated copies the arguments into the fields,
 * fills the header, then calls loadSqsDetails. That method turns each array element into a
 * ScorerLeaderboardDetails and hands the list to ScorerSQSDetailsAdapter. Because loadSqsDetails
 * reads json, it must run after the arguments are copied.
 */
package com.norvirex.norvirex.booking

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ScorerLeaderboardDetails
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import org.json.JSONArray
import org.json.JSONException

class ScorerQualityScoreDetailFragment : DialogFragment() {
    var serviceId: Int = 0
    var sqsScore: String = ""
    var name: String = ""
    var json: String = ""
    var sqsDetails: ArrayList<ScorerLeaderboardDetails> = ArrayList()

    companion object {
        fun newInstance(): ScorerQualityScoreDetailFragment {
            val f = ScorerQualityScoreDetailFragment()
            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so it takes effect and the
        // dialog has no title bar.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent window background lets the inflated layout's own background set the
        // dialog's visible shape.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_sqs_detail_fragment, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the fields keep their defaults. A missing key yields the default given
        // to getString.
        if (arguments != null) {
            serviceId = requireArguments().getInt("ecosystemId")
            sqsScore = requireArguments().getString("extra_sqs_score", "")
            name = requireArguments().getString("extra_scorer_name", "")
            json = requireArguments().getString("json_data", "")
        }

        requireView().findViewById<TextView>(R.id.tvTitle).text = name

        requireView().findViewById<TextView>(R.id.tvSubTitle)
            .text = getString(R.string.scorer_sqs_score, sqsScore)

        requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener { dismissDialog() }

        loadSqsDetails()
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * Committing while allowing state loss lets show run after the host has saved its state
     * without throwing, but this transaction may then be lost.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    /**
     * Parsed entries are appended to sqsDetails, so a second call would list each row twice.
     */
    fun loadSqsDetails() {
        try {
            // If json is not valid JSON array text, this throws and is caught below, and no list
            // is shown.
            val sqsObjects = JSONArray(json)
            Logger.d("getServicesDetails $sqsObjects")
            val gson = Gson()
            val len = sqsObjects.length()
            for (i in 0 until len) {
                val userObject = sqsObjects.getJSONObject(i)
                val sqs: ScorerLeaderboardDetails =
                    gson.fromJson(userObject.toString(), ScorerLeaderboardDetails::class.java)
                sqsDetails.add(sqs)
            }
            // The adapter is attached only when at least one entry was parsed, so the RecyclerView
            // stays without an adapter otherwise.
            if (sqsDetails.size > 0) {
                val adapter = ScorerSQSDetailsAdapter(
                    R.layout.raw_scorer_leaderboard_detail,
                    sqsDetails
                )
                requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

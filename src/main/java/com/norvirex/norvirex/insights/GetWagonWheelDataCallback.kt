/*
 * Handles the reply to the fielding wagon wheel request for the fragment. It hides the progress
 * dialog held in the shared ref, then either fills the wagon wheel views or switches them to the
 * empty state. On success the JSON is parsed with Gson into a PlayerWagonWheelData stored on the
 * fragment, then the title, the drawing, the view event and the lock overlay are applied in that
 * order. An error reply and any exception while parsing or binding end the same way: the filter
 * and share icons are hidden, the empty view is shown and the ground drawing is cleared. The
 * dialog is read from the ref only when the reply arrives, so the caller may set it after building
 * this callback.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.PlayerWagonWheelData
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import kotlin.jvm.internal.Ref

class GetWagonWheelDataCallback(private val dialogRef: Ref.ObjectRef<Dialog>, private val fragment: MatchFieldingInsightFragment) : CallbackAdapter() {

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        // Runs before the branches, so the progress goes away on the error path, the success path
        // and the exception path alike.
        Utils.hideProgress(dialogRef.element)
        if (err != null) {
            Logger.d("getFieldingWagonWheelData err $err")
            fragment.view!!.findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.GONE
            fragment.view!!.findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.GONE
            fragment.view!!.findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
            // findViewById returns null when the ground view is absent, so the check guards both
            // calls; emptying the draw data and then clearing it keeps a wheel from an earlier
            // reply from showing.
            if (fragment.view!!.findViewById<WagonWheelImageView>(R.id.ivGround) != null) {
                fragment.view!!.findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(arrayListOf())
                fragment.view!!.findViewById<WagonWheelImageView>(R.id.ivGround).clearWagonData()
            }
            return
        }

        try {
            fragment.gson = Gson()
            // Forces a crash if the response is absent without an error; the catch below logs
            // the trace and shows the empty view.
            response!!
            Logger.d("getFieldingWagonWheelData ${response.data}")
            val jsonData = response.jsonObject
            // The parsed model is kept on the fragment, so the following calls and any later reads
            // use this reply's data.
            fragment.playerWagonWheelData = fragment.gson.fromJson(jsonData.toString(), PlayerWagonWheelData::class.java)
            fragment.view!!.findViewById<TextView>(R.id.tvWagonWheel).text = fragment.playerWagonWheelData?.title
            fragment.showWagonWheelData(fragment.playerWagonWheelData)

            fragment.logViewEvent(fragment.playerWagonWheelData?.title)
            val viewWagonWheel = fragment.view!!.findViewById<View>(R.id.viewWagonWheelLock)
            val lnrWagonWheelDataData = fragment.view!!.findViewById<LinearLayout>(R.id.lnrWagonWheelData)

            // The overlay gets both the lock view and the data container, together with the parsed
            // data, and decides between them.
            fragment.showWagonWheelLockOverlay(viewWagonWheel, lnrWagonWheelDataData, fragment.playerWagonWheelData)

        } catch (e: Exception) {
            // Any failure after the progress was hidden lands here, including a bad parse or a
            // missing view; the ?. calls skip a missing view instead of throwing a second time.
            e.printStackTrace()
            fragment.view?.findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)?.visibility = View.GONE
            fragment.view?.findViewById<SquaredImageView>(R.id.ivShareWagonWheel)?.visibility = View.GONE
            fragment.view?.findViewById<LinearLayout>(R.id.layEmptyView)?.visibility = View.VISIBLE
            fragment.view?.findViewById<WagonWheelImageView>(R.id.ivGround)?.let {
                it.setDrawDataAll(arrayListOf())
                it.clearWagonData()
            }
        }
    }


}

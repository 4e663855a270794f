/*
 * Handles the API reply that fills the learn-more list in GoProABTestingActivityKtV2 and wires up
 * that list's sample buttons. The progress dialog is hidden first, so it closes on both the error
 * path and the success path. A non-empty JSON array is parsed with Gson into ProLearnMoreData,
 * stored whole in activity.learnMoreList, and then narrowed to the entries whose type is exactly
 * "PLAYER" for display. The adapter and its click listener are created on the first successful
 * reply, and later replies only swap the adapter's data.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ProLearnMoreData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import org.json.JSONArray
import org.json.JSONException
import java.util.Locale

class InsightsWhatYouGetDataCallback(var dialog: Dialog,val activity:GoProABTestingActivityKtV2) : CallbackAdapter() {
    override fun onApiResponse(
        err: ErrorResponse?,
        response: BaseResponse?
    ) {

        // Runs before any check, so the dialog is dismissed even when an error is returned.
        Utils.hideProgress(dialog)
        // On error only a log line is written, and the activity's list and adapter keep their
        // previous contents.
        if (err != null) {
            Logger.d("getInsightsWhatYouGetData err $err")
            return
        }
        val serverResponse: BaseResponse = response!!
        Logger.d("getInsightsWhatYouGetData ${serverResponse.data}")
        try {
            var playerList:ArrayList<ProLearnMoreData>
            val arrResponse: JSONArray? = response.jsonArray
            // A null or empty array skips everything below, so an empty reply leaves the old items
            // on screen rather than clearing them.
            if (arrResponse != null && arrResponse.length() > 0) {
                val gson = Gson()
                // Empties the list object the activity held before it is replaced by the parsed
                // list two statements later.
                activity.learnMoreList.clear()
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds ProLearnMoreData objects rather than untyped maps.
                playerList = gson.fromJson(
                    arrResponse.toString(),
                    object : TypeToken<ArrayList<ProLearnMoreData>>() {
                    }.type
                )
                activity.learnMoreList = playerList

                // The comparison is case-sensitive because ignoreCase is false, so "player" or
                // "Player" entries stay in learnMoreList but are not shown.
                playerList = activity.learnMoreList.filter {
                    (it.type.equals("PLAYER", false))
                } as ArrayList<ProLearnMoreData>

                // The adapter is built only once. Reusing it on later replies means the item touch
                // listener below is attached a single time and taps are not handled twice.
                if (activity.proLearnMoreAdapterKt == null) {
                    activity.proLearnMoreAdapterKt =
                        LearnMoreABTestingAdapter(
                            activity,
                            R.layout.raw_learnmore_main_ab_testing,
                            playerList
                        )

                    activity.findViewById<RecyclerView>(R.id.rvList).adapter =
                        activity.proLearnMoreAdapterKt

                    activity.findViewById<RecyclerView>(R.id.rvList)
                        .addOnItemTouchListener(object :
                            OnItemClickListener() {
                            override fun onItemChildClick(
                                adapter: BaseQuickAdapter<*, *>?,
                                view: View?,
                                position: Int
                            ) {
                                super.onItemChildClick(adapter, view, position)
                                // Reads the tapped row's item from the adapter before checking
                                // which child view was hit, so both buttons get the same data
                                // object.
                                val data = adapter?.getItem(position) as ProLearnMoreData
                                if (view != null) {
                                    // Go Pro taps are forwarded to the activity's payment button
                                    // through callOnClick, so they run the same handler as a
                                    // direct tap on that button.
                                    if (view.id == com.norvirex.andhra.R.id.btnGoPro) {
                                        activity. findViewById<Button>(R.id.btnMakePayment).callOnClick()

                                    } else if (view.id == R.id.btnSample) {
                                        // The item type is lowercased with the default locale and
                                        // picks which insights screen opens. Every branch sends
                                        // isSample true and pro_from_tag "Sample", but the id
                                        // extra's key differs per screen. A type matching no
                                        // branch does nothing.
                                        when (data.type.toString().lowercase(Locale.getDefault())) {
                                            "player", "batting", "bowling","compare" -> {
                                                val intent = Intent(
                                                    activity,
                                                    PlayerInsighsActivity::class.java
                                                )
                                                intent.putExtra("playerId", data.id)
                                                intent.putExtra("pro_from_tag", "Sample")
                                                intent.putExtra("isSample", true)
                                                activity.startActivity(intent)
                                                Utils.activityChangeAnimationSlide(activity, true)
                                            }
                                            "team" -> {
                                                val intent =
                                                    Intent(activity, TeamInsighsActivity::class.java)
                                                // Unlike the other branches, the team id is passed
                                                // as a String through toString().
                                                intent.putExtra("teamId", data.id.toString())
                                                intent.putExtra("pro_from_tag", "Sample")
                                                intent.putExtra("isSample", true)
                                                activity.startActivity(intent)
                                                Utils.activityChangeAnimationSlide(activity, true)
                                            }
                                            "past_match", "match" -> {
                                                val intent = Intent(
                                                    activity,
                                                    PastMatchInsightActivityKT::class.java
                                                )
                                                intent.putExtra("match_id", data.id)
                                                intent.putExtra("isSample", true)
                                                intent.putExtra("pro_from_tag", "Sample")
                                                activity.startActivity(intent)
                                                Utils.activityChangeAnimationSlide(activity, true)
                                            }
                                            "tournament" -> {
                                                val intent = Intent(
                                                    activity,
                                                    TournamentInsightsActivityKt::class.java
                                                )
                                                intent.putExtra("isSample", true)
                                                intent.putExtra("tournament_id", data.id)
                                                // The tournament screen gets a fixed title extra
                                                // along with the id.
                                                intent.putExtra("title", "Tournament Insights")
                                                intent.putExtra("pro_from_tag", "Sample")
                                                activity.startActivity(intent)
                                                Utils.activityChangeAnimationSlide(activity, true)
                                            }
                                            "GROUND".lowercase(
                                                Locale.getDefault()
                                            ) -> {
                                                // This branch's label is "GROUND" lowercased with
                                                // the same locale as the item type, so the two sides
                                                // are converted the same way.
                                                val intent = Intent(
                                                    activity,
                                                    GroundInsightsActivityKt::class.java
                                                )
                                                intent.putExtra("isSample", true)
                                                intent.putExtra("extra_ground_id", data.id)
                                                // The ground screen's name extra is a fixed heading,
                                                // not a name taken from the item.
                                                intent.putExtra("extra_ground_name", "Ground Insights")
                                                intent.putExtra("pro_from_tag", "Sample")
                                                activity.startActivity(intent)
                                                Utils.activityChangeAnimationSlide(activity, true)
                                            }
                                        }
                                    }

                                }
                            }

                            // Left empty, so a tap on a row outside its child buttons has no
                            // effect.
                            override fun onSimpleItemClick(
                                adapter: BaseQuickAdapter<*, *>,
                                view: View,
                                position: Int
                            ) {}
                        })
                } else {
                    // Later replies reuse the existing adapter and listener and only replace the
                    // shown items with the new PLAYER entries.
                    activity.proLearnMoreAdapterKt?.setNewData(playerList)
                }



            }
        } catch (e: JSONException) {
            // Only org.json JSONException is caught here. The list and adapter stay in whatever
            // state they had reached before the failure.
            e.printStackTrace()
        }
    }

}

package com.norvirex.norvirex.insights

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.model.ProLearnMoreData
import com.norvirex.norvirex.model.ProMainABTesting

/**
 * "red" variant of the Go Pro landing A/B test (see GoProActivityKt): the V1 landing, whose
 * feature list scrolls at the server's featuresSectionScrollSpeed, plus the "what you get" cards
 * (InsightsWhatYouGetDataCallback). Payment goes through the same unpaid-until-confirmed flow.
 */
class GoProABTestingActivityKtV2 : GoProABTestingActivityKtV1() {

    /** The landing content of the current language; null until loadProScreenData has answered. */
    val proContent: ProMainABTesting?
        get() = itemMain

    var learnMoreList: ArrayList<ProLearnMoreData> = ArrayList()
    var proLearnMoreAdapterKt: LearnMoreABTestingAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<RecyclerView>(R.id.recyclerViewInsights).layoutManager = ProSmoothScrollLayoutManager(this)
        loadWhatYouGetData()
    }

    /** Loads the "what you get" cards shown under the plans. */
    fun loadWhatYouGetData() {
        val progress = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "getInsightsWhatYouGetData",
            NorviRex.apiClient.getInsightsWhatYouGetData(Utils.udid(this), NorviRex.getApp().accessToken),
            InsightsWhatYouGetDataCallback(progress, this)
        )
    }

    override fun onStop() {
        super.onStop()
        ApiCallManager.cancelCall("getInsightsWhatYouGetData")
    }
}

/*
 * Loads pricing plans from the server and shows them as a tappable list. A tap starts
 * ActivityChooseProPlan for a result, passing the offer's plan_id and the incoming source. A
 * successful result from that screen is passed straight back to this screen's caller. An error, a
 * parse failure or an empty list leaves only an empty-state message.
 */
package com.norvirex.norvirex.user

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.JsonObject
import com.norvirex.andhra.R
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger
import org.json.JSONObject

/**
 * Lists the current limited-time Pro offers (getPricingPlans). Choosing one opens the normal
 * plan-purchase screen (ActivityChooseProPlan) with the plan preselected; nothing is granted here.
 * "isFromSource" is forwarded for analytics, "extra_hide_go_pro" is passed through.
 */
class LimitedOfferListActivityKt : BaseActivity() {

    private var dialog: Dialog? = null
    /**
     * Holds the incoming isFromSource extra, null when the caller sent none, and is forwarded
     * unchanged.
     */
    private var isFromSource: String? = ""
    /**
     * Request code that ties onActivityResult to the plan screen started from a list tap.
     */
    private val choosePlanRequestCode = 11

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_limited_offer_list)
        isFromSource = intent.getStringExtra("isFromSource")
        title = getString(R.string.limited_offers_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        loadOffers()
    }

    private fun loadOffers() {
        dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("getPricingPlans",
            NorviRex.apiClient.getPricingPlans(Utils.udid(this), NorviRex.getApp().accessToken),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(dialog)
                    if (err != null) {
                        CommonUtilsKt.showBottomErrorBar(this@LimitedOfferListActivityKt, err.message)
                        // The error message doubles as the empty-state text, so the screen is not
                        // left blank.
                        showEmpty(err.message)
                        return
                    }
                    val offers = ArrayList<JSONObject>()
                    try {
                        val data = JSONObject((response!!.data as JsonObject).toString())
                        Logger.d("getPricingPlans $data")
                        // Prefers limited_offers and falls back to plans only when that key is
                        // missing or not an array. For example, a body with plans [a, b] and no
                        // limited_offers lists a and b.
                        val plans = data.optJSONArray("limited_offers") ?: data.optJSONArray("plans")
                        // Entries that are not JSON objects are skipped, so an array like [a, 5,
                        // b] yields two offers.
                        if (plans != null) for (i in 0 until plans.length()) plans.optJSONObject(i)?.let { offers.add(it) }
                    } catch (e: Exception) {
                        // A malformed body leaves the list empty, which the check below turns into
                        // the empty message.
                        e.printStackTrace()
                    }
                    if (offers.isEmpty()) {
                        showEmpty(getString(R.string.limited_offers_empty))
                        return
                    }
                    val recycler = findViewById<RecyclerView>(R.id.recyclerView)
                    recycler.adapter = OfferAdapter(offers)
                    // The click handler reads the same local offers list the adapter shows, so
                    // positions line up.
                    recycler.addOnItemTouchListener(object : OnItemClickListener() {
                        override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                            val offer = offers.getOrNull(position) ?: return
                            val intent = Intent(this@LimitedOfferListActivityKt, ActivityChooseProPlan::class.java)
                            // optInt yields 0 when an offer has no numeric plan_id.
                            intent.putExtra("extra_plan_id", offer.optInt("plan_id"))
                            intent.putExtra("isFromSource", isFromSource)
                            startActivityForResult(intent, choosePlanRequestCode)
                            Utils.activityChangeAnimationSlide(this@LimitedOfferListActivityKt, true)
                        }
                    })
                }
            })
    }

    private fun showEmpty(msg: String?) {
        findViewById<TextView>(R.id.tvEmpty).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvEmpty).text = msg
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A completed purchase is passed back to the caller (request code of the go-pro screen).
        if (requestCode == choosePlanRequestCode && resultCode == Activity.RESULT_OK) {
            // The plan screen's result Intent, possibly null, is handed on as it is.
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    class OfferAdapter(data: MutableList<JSONObject>) : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.raw_limited_offer, data) {
        override fun convert(holder: BaseViewHolder, item: JSONObject) {
            // The title falls back to plan_name when the offer has no title.
            holder.setText(R.id.tvTitle, item.optString("title", item.optString("plan_name")))
            holder.setText(R.id.tvDescription, item.optString("description"))
            // Currency and price are joined with no space, so USD and 9.99 show as USD9.99.
            holder.setText(R.id.tvPrice, item.optString("currency") + item.optString("price"))
        }
    }
}

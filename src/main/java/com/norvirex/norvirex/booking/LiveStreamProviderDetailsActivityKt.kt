package com.norvirex.norvirex.booking

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.google.gson.Gson
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.StreamProviderModel
import com.orhanobut.logger.Logger

/**
 * Public profile of a live-stream provider, opened with its id in the "ecosystemId" extra: cover,
 * logo, name, city, rating, matches streamed and the about details, with a contact button that
 * dials the provider's number.
 */
class LiveStreamProviderDetailsActivityKt : BaseActivity() {

    private var providerId: Int = 0
    private var provider: StreamProviderModel? = null
    private var progressDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_stream_provider_details)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarProvider))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.t2_live_stream_provider)
        providerId = intent.getIntExtra("ecosystemId", 0)
        findViewById<Button>(R.id.btnProviderContact).setOnClickListener { contactProvider() }
        loadProviderDetails()
    }

    private fun loadProviderDetails() {
        val dialog = Utils.showProgress(this, true)
        progressDialog = dialog
        val call = NorviRex.apiClient.getLiveStreamProviderDetails(
            Utils.udid(this), NorviRex.getApp().accessToken, providerId, 0.0, 0.0, null
        )
        ApiCallManager.enqueue("getLiveStreamProviderDetails", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (isFinishing) return
                if (err != null || response?.jsonObject == null) {
                    Logger.d("getLiveStreamProviderDetails $err")
                    val error = findViewById<TextView>(R.id.tvProviderError)
                    error.visibility = View.VISIBLE
                    error.text = err?.message ?: getString(R.string.t2_no_details)
                    return
                }
                provider = Gson().fromJson(response.jsonObject.toString(), StreamProviderModel::class.java)
                bindProvider(provider!!)
            }
        })
    }

    private fun bindProvider(model: StreamProviderModel) {
        title = model.companyName ?: getString(R.string.t2_live_stream_provider)
        findViewById<TextView>(R.id.tvProviderName).text = model.companyName ?: ""
        findViewById<TextView>(R.id.tvProviderCity).text = model.cityName ?: ""
        val rating = findViewById<TextView>(R.id.tvProviderRating)
        if ((model.totalRating ?: 0) > 0) {
            rating.visibility = View.VISIBLE
            rating.text = getString(R.string.t2_rating_reviews, (model.rating ?: 0.0).toString(), model.totalRating ?: 0)
        } else {
            rating.visibility = View.GONE
        }
        val matches = findViewById<TextView>(R.id.tvProviderMatches)
        if (Utils.isEmptyString(model.matchCount) || model.matchCount == "0") {
            matches.visibility = View.GONE
        } else {
            matches.visibility = View.VISIBLE
            matches.text = getString(R.string.t2_matches_count, model.matchCount)
        }
        Utils.setImageFromUrl(this, model.cover, findViewById<ImageView>(R.id.imgProviderCover), true, true, -1, false, null, "l", "live_stream_provider_cover/")
        Utils.setImageFromUrl(this, model.logo, findViewById<ImageView>(R.id.imgProviderLogo), true, true, -1, false, null, "s", "live_stream_provider_logo/")

        val about = ServiceAboutFragmentKt()
        supportFragmentManager.beginTransaction().replace(R.id.frmProviderAbout, about).commitNow()
        val aboutModel = com.norvirex.norvirex.model.OtherServiceProviderModel()
        aboutModel.contactPersonName = model.contactPersonName
        aboutModel.cityName = model.cityName
        aboutModel.address = model.address
        aboutModel.aboutUs = model.aboutUs
        aboutModel.facebookLink = model.facebookLink
        aboutModel.youtubeLink = model.youtubeLink
        about.setOtherServiceProviderAbout(aboutModel)

        findViewById<Button>(R.id.btnProviderContact).visibility =
            if (Utils.isEmptyString(model.mobile)) View.GONE else View.VISIBLE
    }

    private fun contactProvider() {
        val model = provider ?: return
        try {
            val number = (model.countryCode ?: "") + (model.mobile ?: "")
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
        } catch (e: Exception) {
            e.printStackTrace()
            Utils.showToast(this, getString(R.string.error_device_not_supported), 1, true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        ApiCallManager.cancelCall("getLiveStreamProviderDetails")
        Utils.hideProgress(progressDialog)
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        if (provider == null) {
            findViewById<TextView>(R.id.tvProviderError).visibility = View.GONE
            loadProviderDetails()
        }
    }
}

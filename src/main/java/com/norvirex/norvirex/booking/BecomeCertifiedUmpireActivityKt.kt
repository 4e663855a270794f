/*
 * Shows how to become a certified umpire, scorer or commentator, chosen by the ecosystemType
 * extra. onCreate maps that number to a label and uses the label both for the title and as the
 * service type passed to getCertifiedUmpireDetails. The request runs through ApiCallManager behind
 * a progress dialog, and its callback fills the heading, the image and a steps list from the JSON
 * reply. The options menu opens a payment screen. setTitle is overridden, so every title set here,
 * including the one in onCreate, gets a custom typeface in the action bar.
 */
package com.norvirex.norvirex.booking

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import com.norvirex.android.text.style.TypefaceSpan
import androidx.recyclerview.widget.RecyclerView

import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ScreenCaptureActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.premium.PremiumFeaturePaymentDetailsActivity
import com.orhanobut.logger.Logger

class BecomeCertifiedUmpireActivityKt : ScreenCaptureActivity() {

    /**
     * Holds the raw ecosystemType extra; only onCreate reads it.
     */
    var serviceType: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_become_certified_umpire_kt)

        // Enabling the Up arrow also guarantees the action bar that setTitle's styled branch
        // needs.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // extras!! crashes if the activity is started without extras. A missing key yields 0,
        // which falls to the else branch and so means COMMENTATOR.
        serviceType = intent.extras!!.getInt("ecosystemType")

        // Assigning title goes through the overridden setTitle below. For example, ecosystemType 2
        // gives the label SCORER for both the title and the request.
        title = getString(
            R.string.title_certified_umpire,
            when (serviceType) {
                1 -> {
                    "UMPIRE "
                }
                2 -> {
                    "SCORER"
                }
                else ->
                    "COMMENTATOR"
            }
        )

        getCertifiedUmpireDetails(
            when (serviceType) {
                1 -> {
                    "UMPIRE "
                }
                2 -> {
                    "SCORER"
                }
                else ->
                    "COMMENTATOR"
            }
        )

        findViewById<Button>(R.id.btnPrimary).setOnClickListener {
            // Opens the dialer prefilled with a fixed number; no call is placed.
            dialNumber("5550100000")
        }
        findViewById<Button>(R.id.btnSecondary).visibility = View.GONE

    }

    fun getCertifiedUmpireDetails(serviceType: String) {
        // The callback hides this dialog first, on both the error and the success path.
        val dialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue(
            "get-award-list", NorviRex.apiClient.getEcoSystemCertificationDetails(
                Utils.udid(this),
                NorviRex.getApp().accessToken, serviceType
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(dialog)
                    // On error only the message bar is shown, and the heading, image and steps
                    // keep their layout defaults.
                    if (err != null) {
                        Logger.d("err $err")
                        showBottomErrorBar(this@BecomeCertifiedUmpireActivityKt, err.getMessage())
                    } else {
                        try {
                            // response!! throws when there is neither an error nor a response. The
                            // catch below absorbs that and any later failure, so the screen can be
                            // left part-filled, such as a heading set with no steps.
                            val jsonObject = response!!.jsonObject
                            Logger.d("Umpire Details Json:$jsonObject")

                            // optString returns an empty string for a missing key, so the heading
                            // is blanked rather than failing.
                            findViewById<TextView>(R.id.tvHeading).text =
                                jsonObject.optString("header_title")
                            Utils.setImageFromUrl(
                                this@BecomeCertifiedUmpireActivityKt,
                                jsonObject.optString("media"),
                                findViewById<AppCompatImageView>(R.id.ivUmpire),
                                false,
                                false,
                                -1,
                                false,
                                null,
                                "",
                                ""
                            )
                            val stepsArray = jsonObject.optJSONArray("content")
                            val stepsList = mutableListOf<String>()
                            // Without a content array no adapter is attached and the list shows
                            // nothing. Each element is kept in its string form, so a number 3
                            // becomes "3".
                            if (stepsArray != null) {
                                for (i in 0 until stepsArray.length()) {
                                    stepsList.add(stepsArray[i].toString())
                                }

                                val bookingAdapter = BecomeCertifiedStepsAdapter(
                                    R.layout.raw_become_service_provider_steps,
                                    stepsList
                                )
                                findViewById<RecyclerView>(R.id.recyclerView).adapter = bookingAdapter
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        )
    }

    fun dialNumber(contactNumber: String) {
        try {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$contactNumber"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // Reached when no app can handle ACTION_DIAL and startActivity throws.
            Utils.showToast(this, getString(R.string.error_device_not_supported), 1, true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_book_ground, menu)
        // The menu resource is shared with another screen, so here the filter item is hidden and
        // only the payment item is shown. menu!! assumes the platform passes a menu.
        menu!!.findItem(R.id.action_filter).isVisible = false
        menu.findItem(R.id.action_payment).isVisible = true
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Whichever branch runs, the superclass result is what gets returned for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_payment -> {
                startActivity(
                    Intent(
                        this@BecomeCertifiedUmpireActivityKt,
                        PremiumFeaturePaymentDetailsActivity::class.java
                    )
                )
                // The slide transition is applied after the payment screen is started.
                Utils.activityChangeAnimationSlide(this, true)
            }
            // The Up arrow finishes this activity through Utils with its slide transition.
            android.R.id.home -> Utils.finishActivitySlide(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setTitle(title: CharSequence?) {
        // Without an action bar the title falls back to the platform's setTitle, unstyled.
        if (supportActionBar != null) {
            // The typeface span covers the whole title, from 0 to its length.
            val sb = SpannableString(title)
            sb.setSpan(
                TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)), 0, sb.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = sb
            Utils.findTextViewTitle(sb.toString(), supportActionBar, this)

        } else
            super.setTitle(title)
    }
}

package com.norvirex.norvirex.cricketstar

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.WebViewActivity
import com.norvirex.norvirex.model.CricketStarLandingPageData

/**
 * Last step of the Cricket Star registration: the success message and progress of the
 * application, the QR code to show at the trial and the trial locations, all from
 * "cricket_star_data". The button opens the application page when one is given; leaving returns
 * RESULT_OK so the registration screens behind close too.
 */
class CricketStarRegistrationCompletedActivityKt : MultiLingualBaseActivity() {

    private var data: CricketStarLandingPageData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cricket_star_registration_completed)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        data = intent.getParcelableExtra("cricket_star_data")
        val progress = data?.applicationProgress
        title = progress?.webPageScreenTitle ?: getString(R.string.misc2_cricket_star_registered)

        findViewById<TextView>(R.id.tvCricStarHead).text = progress?.headText ?: getString(R.string.misc2_cricket_star_registered)
        val success = findViewById<TextView>(R.id.tvCricStarSuccess)
        success.text = progress?.successText ?: ""
        success.visibility = if (Utils.isEmptyString(progress?.successText)) View.GONE else View.VISIBLE

        val progressLayout = findViewById<LinearLayout>(R.id.layCricStarProgress)
        progress?.progress?.forEach { step ->
            val row = TextView(this)
            row.text = listOfNotNull(step.title, step.value).filter { it.isNotEmpty() }.joinToString(": ")
            row.setPadding(0, 6, 0, 6)
            progressLayout.addView(row)
        }

        val qrCodeUrl = data?.qrCodeUrl
        if (!Utils.isEmptyString(qrCodeUrl)) {
            val qr = findViewById<ImageView>(R.id.ivCricStarQrCode)
            qr.visibility = View.VISIBLE
            Utils.setImageFromUrl(this, qrCodeUrl, qr, false, false, -1, false, null, "", "")
            val note = findViewById<TextView>(R.id.tvCricStarQrNote)
            note.text = data?.qrCodeNote ?: ""
            note.visibility = if (Utils.isEmptyString(data?.qrCodeNote)) View.GONE else View.VISIBLE
        }

        val trials = data?.trialLocation ?: ArrayList()
        if (trials.isNotEmpty()) {
            findViewById<View>(R.id.tvCricStarTrialTitle).visibility = View.VISIBLE
            val trialLayout = findViewById<LinearLayout>(R.id.layCricStarTrials)
            for (trial in trials) {
                val row = TextView(this)
                row.text = if (Utils.isEmptyString(trial.locationDescription)) trial.locationName
                else "${trial.locationName}\n${trial.locationDescription}"
                row.setPadding(0, 8, 0, 8)
                trialLayout.addView(row)
            }
        }

        val button = findViewById<Button>(R.id.btnCricStarAction)
        val successUrl = progress?.successUrl
        if (!Utils.isEmptyString(progress?.buttonText)) {
            button.text = progress?.buttonText
        }
        button.setOnClickListener {
            if (!Utils.isEmptyString(successUrl)) {
                val web = Intent(this, WebViewActivity::class.java)
                web.putExtra("extra_url", successUrl)
                startActivity(web)
                Utils.activityChangeAnimationSlide(this, true)
            } else {
                finishCompleted()
            }
        }
    }

    private fun finishCompleted() {
        setResult(Activity.RESULT_OK)
        finish()
        Utils.activityChangeAnimationSlide(this, false)
    }

    override fun onBackPressed() {
        finishCompleted()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finishCompleted()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

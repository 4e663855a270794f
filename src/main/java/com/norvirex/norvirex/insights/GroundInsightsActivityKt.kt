/*
 * Shows tournament insights for a single ground, driven by intent extras read in onCreate.
 * onCreate sets up the toolbar, then either waits for connectivity through
 * loadNoInternetConnectionView or hides the offline layout straight away. Both paths end in
 * setupFragment followed by setupSampleNote. setupFragment puts a TournamentInsightsFragmentKt in
 * the container, passes it the ground data after a delay and logs a visit event. Back and the
 * toolbar home button both set RESULT_OK and close with a slide transition.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar

import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R

class GroundInsightsActivityKt : BaseActivity() {
    internal var groundId = 0
    var isSample = false
    internal var frgOverall: TournamentInsightsFragmentKt? = null
    internal var groundName: String? = ""
    private var source: String? = ""

    override fun onBackPressed() {
        setResult(RESULT_OK)
        Utils.finishActivitySlide(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ground_insights)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // A missing extra leaves groundId at 0, and that value is still passed to the fragment.
        groundId = intent.getIntExtra("extra_ground_id", 0)
        if (intent.hasExtra("extra_ground_name")) {
            groundName = intent.getStringExtra("extra_ground_name")
            // The title changes only when the extra is present, so groundName stays "" otherwise.
            title = groundName
        }


        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        if (!Utils.isNetworkAvailable(this)) {
            // Retry loading once the connection is back
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.rtlMainContainer) {
                setupFragment()
                setupSampleNote()
            }
        } else {
            val layoutNoInternetConnection = findViewById<View>(R.id.layoutNoInternet)
            layoutNoInternetConnection.visibility = View.GONE
            setupFragment()
            setupSampleNote()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            setResult(RESULT_OK)
            Utils.finishActivitySlide(this)
        }
        return super.onOptionsItemSelected(item)
    }

    fun setupSampleNote() {
        // Both the presence check and a true value are required; a present false value takes the
        // else branch.
        if (intent.hasExtra("isSample") && intent.extras!!.getBoolean("isSample", false)) {
            isSample = intent.extras!!.getBoolean("isSample", false)
            // The menu is rebuilt so that it is created again after isSample has been set.
            invalidateOptionsMenu()
            findViewById<LinearLayout>(R.id.lnrSampleNote).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBecomePro).text = getString(R.string.ground_sample_note)
            // The 36dp bottom padding keeps the main content from sitting under the visible sample
            // note.
            findViewById<RelativeLayout>(R.id.rtlMainContainer).setPadding(0, 0, 0, Utils.convertDp2Pixels(this, 36))
        } else {
            findViewById<LinearLayout>(R.id.lnrSampleNote).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rtlMainContainer).setPadding(0, 0, 0, 0)
        }
    }

    fun setupFragment() {
        findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE

        frgOverall = TournamentInsightsFragmentKt()
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Each call creates a new fragment and replaces whatever is in R.id.container.
        fragmentTransaction.replace(R.id.container, frgOverall!!).addToBackStack(null).commit()
        // The data is handed over 800 ms after the commit, with -1 and "" for the other two
        // arguments.
        Handler().postDelayed({
            frgOverall?.setGroundInsightsData(-1, groundId, "", groundName)
        }, 800)

        if (intent.hasExtra("pro_from_tag")) {
            // Without the extra, source stays "" for the logged event.
            source = intent.extras!!.getString("pro_from_tag")
        }
        try {
            // Any exception from logging is printed and does not stop setup.
            FirebaseHelper.getInstance(this).logEvent("pro_tournament_insights_visit", "source", source)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

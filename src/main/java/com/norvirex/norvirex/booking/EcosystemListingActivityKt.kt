/*
 * Hosts a BookingFragmentHome and tells it which ecosystem type to list. The type comes from the
 * path segments of an https deep link, or else from the "ecosystemType" extra. When online,
 * setupBookingFragment adds the fragment and loads the type 100 ms later, and it may show a
 * one-time organiser popup built from JSON stored in preferences. Offline, a no-internet view is
 * shown instead, and its retry runs the same setup. The toolbar filter view forwards taps to the
 * fragment and shows the fragment's filter count, while search opens global search with the
 * fragment's current tab.
 */
package com.norvirex.norvirex.booking

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.norvirex.andhra.R
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.GlobalSearchActivityV1
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.orhanobut.logger.Logger

import org.json.JSONObject

class EcosystemListingActivityKt : MultiLingualBaseActivity() {
    var filterView: View? = null
    var txtViewCount: TextView? = null
    /**
     * Stays null until setupBookingFragment runs, so every use checks it first.
     */
    internal var bookingFragmentHome: BookingFragmentHome? = null
    /**
     * Holds whatever the link or extra gave; it stays at its initial value when neither matches,
     * and getStringExtra can set it to null. It is handed to the fragment unchanged.
     */
    internal var ecosystemType: String? = ""

    /**
     * The result is set to RESULT_OK and the activity finishes with a slide. super is not called,
     * so the fragment back-stack entry added in setupBookingFragment is not popped one by one.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        Utils.finishActivitySlide(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ground_insights)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        title = getString(R.string.eco_system)
        // Segments are tested in a fixed order and the first match wins; for example, a path
        // holding both "grounds" and "shops" gives GROUND. For "other-service-provider" the raw
        // third segment is used, so /en/other-service-provider/caterers gives "caterers". Paths
        // with only two segments leave the type unchanged.
        if (intent.data != null && intent.data.toString().contains("https")) {
            val data = intent.data
            Logger.d("URI $data")
            if (data != null) {
                val pathSegments = data.pathSegments
                if (pathSegments != null && pathSegments.size > 0) {
                    if (pathSegments.contains("academies")) {
                        ecosystemType = "ACADEMY"
                    } else if (pathSegments.contains("grounds")) {
                        ecosystemType = "GROUND"
                    } else if (pathSegments.contains("shops")) {
                        ecosystemType = "SHOP"
                    } else if (pathSegments.contains("organisers")) {
                        ecosystemType = "ORGANISER"
                    } else if (pathSegments.contains("scorers")) {
                        ecosystemType = "SCORER"
                    } else if (pathSegments.contains("umpires")) {
                        ecosystemType = "UMPIRE"
                    } else if (pathSegments.contains("commentators")) {
                        ecosystemType = "COMMENTATOR"
                    } else if (pathSegments.contains("live-stream-provider")) {
                        ecosystemType = "LIVE_STREAM_PROVIDER"
                    } else if (pathSegments.contains("other-service-provider") && pathSegments.size > 2) {
                        ecosystemType = pathSegments[2]
                    }
                }
            }
        } else if (intent.hasExtra("ecosystemType")) {
            ecosystemType = intent.getStringExtra("ecosystemType")
        }

        supportActionBar?.elevation = 0f
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Connectivity is checked only once, at creation; the retry callback runs the setup
        // without checking again.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.rtlMainContainer) {
                onRetryClick(it)
            }
        } else {
            findViewById<View>(R.id.layoutNoInternet).visibility=View.GONE
            setupBookingFragment()
        }
    }

    private fun onRetryClick(view: View) {
        setupBookingFragment()
    }

    /**
     * Each call, including every retry, builds a new fragment, replaces the container and adds a
     * back-stack entry. Because commit() runs the transaction asynchronously, loading is posted
     * 100 ms later so that loadEcosystemByType runs after the transaction has had time to execute.
     */
    private fun setupBookingFragment(){
        findViewById<View>(R.id.layoutNoInternet).visibility=View.GONE
        bookingFragmentHome = BookingFragmentHome()
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, bookingFragmentHome!!)
            .addToBackStack(null)
            .commit()

        Handler().postDelayed({loadEcosystemData()}, 100)

        // Stored popup data that is present and not empty is parsed as a JSON object and handed to
        // showOrganizerPopup.
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString("pref_key_organizer_popup_data")?.let {
            if (!Utils.isEmptyString(it)) {
                val jsonObject = JSONObject(it)
                showOrganizerPopup(jsonObject)
            }
        }
    }

    private fun loadEcosystemData() {
        bookingFragmentHome?.loadEcosystemByType(ecosystemType)
    }

    /**
     * The filter item is shown through its custom action view, whose taps go to onFilterClick; the
     * info item is hidden. The badge count is filled in right away if the fragment already exists.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        filterView = menu.findItem(R.id.action_filter).actionView
        val actionFilter = menu.findItem(R.id.action_filter)
        val infoMenu = menu.findItem(R.id.action_info)
        infoMenu.isVisible = false
        actionFilter.isVisible = true
        txtViewCount = filterView?.findViewById<View>(R.id.txtCount) as TextView
        filterView?.setOnClickListener {
            onFilterClick(it)
        }
        refreshFilterCount()
        return true
    }

    /**
     * Returns without changes when the fragment has not been created yet.
     */
    private fun refreshFilterCount() {
        val fragment = bookingFragmentHome ?: return
        updateFilterCount(fragment.filterCount)
    }

    /**
     * Does nothing until the menu has set txtViewCount; otherwise the badge update is posted to
     * the UI thread, so callers on any thread can use it.
     */
    fun updateFilterCount(count: Int) {
        if (txtViewCount != null) {
            runOnUiThread {
                showFilterCount(count)
            }
        }
    }

    /**
     * Filter taps are ignored until the fragment is attached.
     */
    private fun onFilterClick(view: View) {
        if (bookingFragmentHome != null && bookingFragmentHome!!.isAdded) {
            bookingFragmentHome?.onFilterActivity()
        }
    }

    /**
     * Home acts as back. Search opens global search of type "ecosystem" and adds the fragment's
     * current tab name only when the fragment is attached. The analytics call comes after
     * startActivity, and any exception from it is printed. The result of super is always returned.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else if (item.itemId == R.id.action_search) {
            val intent = Intent(this, GlobalSearchActivityV1::class.java)
            intent.putExtra("extra_search_type", "ecosystem")
            if (bookingFragmentHome != null && bookingFragmentHome!!.isAdded) {
                intent.putExtra("extra_selected_tab_name", bookingFragmentHome?.currentEcosystemSearchType)
            }
            startActivity(intent)
            Utils.activityChangeAnimationBottom(this, true)
            try {
                FirebaseHelper.getInstance(this).logEvent(
                    "global_search_visit",
                    "type",
                    "Ecosystem")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The popup shows only when is_having_organizer_profile is 1, organizer_popup_data is present
     * and the "key_show_claim_organiser_dialog" flag is unset. The flag is stored before the
     * dialog is shown, so later calls return early.
     */
    fun showOrganizerPopup(jsonObject: JSONObject?) {
        if (jsonObject == null) return
        val organizerData = jsonObject.optJSONObject("organizer_popup_data")
        if (jsonObject.optInt("is_having_organizer_profile") == 1 && organizerData != null) {
            if (PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getBoolean(
                    "key_show_claim_organiser_dialog",
                    false
                )
            ) return
            val onPopupClick = View.OnClickListener {
                onOrganizerPopupClick(organizerData, it)
            }
            PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                .putBoolean("key_show_claim_organiser_dialog", true)
            Utils.ShowRateUsAlertCustom(
                this,
                R.drawable.tournament_organiser_graphic,
                organizerData.optString("popup_title"),
                organizerData.optString("pop_description"),
                organizerData.optString("button_2_text"),
                organizerData.optString("button_1_text"),
                false,
                onPopupClick
            )
        }
    }

    /**
     * Only the btnPositive view opens organiser details, and only when tournament_organizer_id is
     * above 0; that id is passed as "ecosystemId".
     */
    private fun onOrganizerPopupClick(
        organizerData: JSONObject,
        view: View
    ) {
        if (view.id == R.id.btnPositive) {
            if (organizerData.optInt("tournament_organizer_id") > 0) {
                val intent =
                    Intent(
                        this,
                        TournamentOrganizersDetailsActivityKt::class.java
                    )
                intent.putExtra(
                    "ecosystemId",
                    organizerData.optInt("tournament_organizer_id")
                )
                startActivity(intent)
            }
        }
    }

    /**
     * A count of 0 hides the badge; any other count is shown as its number, so 3 shows "3".
     */
    private fun showFilterCount(count: Int) {
        if (count == 0) {
            txtViewCount?.visibility = View.GONE
        } else {
            txtViewCount?.visibility = View.VISIBLE
            txtViewCount?.text = count.toString()
        }

    }
}

/*
 * Fetches the verified-team details from the API and fills the heading, note, both buttons, a
 * Lottie animation and a step list from the returned JSON. onCreate sets the layout and title,
 * starts loadVerifiedTeamDetails, then wires the two buttons. The request runs asynchronously, so
 * the listeners are in place before the response arrives. The secondary button opens the table
 * toppers screen and the primary one opens NewsFeedActivity with a deep-link URI, and each closes
 * this screen. The title setter wraps any title in a font span when an action bar exists.
 */
package com.norvirex.norvirex.team

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import com.norvirex.android.text.style.TypefaceSpan
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.BecomeCertifiedStepsAdapter
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.sidemenu.TableToppersActivityKt
import com.orhanobut.logger.Logger

import org.json.JSONObject

class BecomeVerifiedTeamActivityKt : MultiLingualBaseActivity() {

    fun loadVerifiedTeamDetails() {
        // The progress dialog returned here is hidden first in the callback, on both the error and
        // the success path.
        val dialogs = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
                "getNorviRexVerifiedTeamDetails",
                NorviRex.apiClient.getNorviRexVerifiedTeamDetails(
                        Utils.udid(this),
                        NorviRex.getApp().accessToken,
                        Utils.getAppGuideLanguage(this)
                ),
                object : CallbackAdapter() {
                    override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                        Utils.hideProgress(dialogs)
                        if (error != null) {
                            Logger.d("getNorviRexVerifiedTeamDetails err $error")
                            showBottomErrorBar(error.message)
                            // Returning here leaves every view as the layout defined it, since
                            // nothing below runs after an error.
                            return
                        }
                        try {
                            // optString returns an empty string for a missing key, so an absent
                            // field blanks its text instead of throwing.
                            val jsonObject: JSONObject = baseResponse!!.jsonObject
                            Logger.d("getNorviRexVerifiedTeamDetails :$jsonObject")
                            findViewById<TextView>(R.id.tvHeading).text = jsonObject.optString("header_title")
                            findViewById<TextView>(R.id.tvNote).text = jsonObject.optString("note")

                            findViewById<Button>(R.id.btnSecondary).text = jsonObject.optString("secondary_button_text")
                            findViewById<Button>(R.id.btnPrimary).text = jsonObject.optString("primary_button_text")

                            // The note and animation are shown, and the umpire image hidden, only
                            // when parsing gets this far.
                            findViewById<TextView>(R.id.tvNote).visibility = View.VISIBLE
                            findViewById<LottieAnimationView>(R.id.lottie).visibility = View.VISIBLE
                            findViewById<AppCompatImageView>(R.id.ivUmpire).visibility = View.GONE

                            Utils.setLottieAnimation(this@BecomeVerifiedTeamActivityKt, findViewById<LottieAnimationView>(R.id.lottie), jsonObject.optString("media"))

                            val jsonArray = jsonObject.optJSONArray("content")

                            val listItems = ArrayList<String>()

                            // Each array element becomes one row through toString, so ["Pick a
                            // name", "Add players"] gives two rows. With no "content" array, no
                            // adapter is set at all.
                            if (jsonArray != null) {
                                for (i in 0 until jsonArray.length()) {
                                    listItems.add(jsonArray[i].toString())
                                }

                                val adapter = BecomeCertifiedStepsAdapter(R.layout.raw_become_service_provider_steps, listItems)
                                findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_become_certified_umpire_kt)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.norvirex_verified_team)

        loadVerifiedTeamDetails()

        findViewById<Button>(R.id.btnSecondary).setOnClickListener {
            openTableToppers(it)
        }
        findViewById<Button>(R.id.btnPrimary).setOnClickListener {
            openMyTeams(it)
        }

    }

    private fun openTableToppers(view: View) {
        startActivity(Intent(this, TableToppersActivityKt::class.java))
        Utils.activityChangeAnimationSlide(this, true)
        // finish() takes this screen off the back stack, so going back from the table toppers
        // screen does not return here.
        finish()
    }

    private fun openMyTeams(view: View) {
        val browserIntent = Intent(this, NewsFeedActivity::class.java)

        // The URI travels as the intent's data. Unlike openTableToppers, no slide animation runs
        // before finishing.
        browserIntent.data = Uri.parse("https://deeplink.example/my-cricket/my-teams")

        startActivity(browserIntent)

        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home arrow finishes through the slide helper, but super still receives the item,
            // and its result is returned for every item.
            Utils.finishActivitySlide(this)
        }
        return super.onOptionsItemSelected(item)
    }

    // Shows the title in the action bar with the Roboto Slab font
    override fun setTitle(title: CharSequence?) {
        // With an action bar, the title is set as a span-styled string and its plain text is
        // passed to Utils.findTextViewTitle. Without one, the platform default is used.
        if (supportActionBar != null) {
            val spannableString = SpannableString(title)
            spannableString.setSpan(
                    TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)),
                    0,
                    spannableString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = spannableString
            Utils.findTextViewTitle(spannableString.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }
}

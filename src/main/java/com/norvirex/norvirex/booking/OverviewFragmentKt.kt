/*
 * Shows a coach, ground or shop overview in a fragment whose layout holds a data panel, an
 * empty-state panel and a WebView for HTML descriptions. onViewCreated hides the data panel and
 * configures the WebView. The host then passes a JSONObject to setCoachOverviewData or
 * setShopOverviewData, which fill text rows, toggle sections and dividers, and fall back to
 * showEmptyState when there is nothing to show. Both setters find their views through requireView,
 * so they work only while the fragment's view exists. Missing JSON keys read as empty strings or
 * zero through optString and optInt, which routes them into the fallback branches.
 */
package com.norvirex.norvirex.booking

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.LollipopFixedWebView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.R
import org.json.JSONException
import org.json.JSONObject

class OverviewFragmentKt : Fragment() {

    /**
     * This function shows empty state view.
     * @param isEmptyStateShow True if we need to show empty state, False otherwise.
     * @param title Title to set in empty state view.
     * @param msg Message to set in the empty state view.
     */
    fun showEmptyState(isEmptyStateShow: Boolean, title: String, msg: String) {
        // Showing data hides the empty panel and restores the facilities divider; title and msg
        // are ignored in this branch, so callers pass empty strings.
        if (!isEmptyStateShow) {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.viewData).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivDivider1).visibility = View.VISIBLE
        } else {
            // The empty branch resets the image to the blank-state drawable and hides the
            // facilities divider; the own-ground case hides the image again after this call, so
            // the order of those calls matters.
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.viewData).visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.ivImage).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.ivImage)
                .setImageResource(R.drawable.overview_blankstate)
            requireView().findViewById<TextView>(R.id.tvTitle).text = title
            requireView().findViewById<TextView>(R.id.tvDetail).text = msg
            requireView().findViewById<ImageView>(R.id.ivDivider1).visibility = View.GONE
        }
    }

    /**
     *This function sets up webview zoom and scrollbar settings.
     */
    fun setupWebView() {
        //webview settings setup
        requireView().findViewById<LollipopFixedWebView>(R.id.webView).settings.setBuiltInZoomControls(true)
        // Built-in zoom keeps pinch gestures working while the on-screen zoom buttons stay hidden.
        requireView().findViewById<LollipopFixedWebView>(R.id.webView).settings.setDisplayZoomControls(false)
        // Scrollbars fade when idle, and the vertical one is not drawn at all.
        requireView().findViewById<LollipopFixedWebView>(R.id.webView).isScrollbarFadingEnabled = true
        requireView().findViewById<LollipopFixedWebView>(R.id.webView).isVerticalScrollBarEnabled = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_overview_coach, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //initially hide data view
        requireView().findViewById<LinearLayout>(R.id.viewData).visibility = View.GONE
        // WebView settings are applied here so they are already in place when either data setter
        // loads a description into it.
        setupWebView()
    }

    /**
     * This functions sets overview data on page.
     * @param jsonObject JSONObject containing overview data.
     * @param isGround True if current activity for ground, False otherwise.
     */
    @Throws(JSONException::class)
    fun setCoachOverviewData(jsonObject: JSONObject, isGround: Boolean) {
        // The data panel is shown first; the own-ground branch below hides it again through
        // showEmptyState.
        requireView().findViewById<LinearLayout>(R.id.viewData).visibility = View.VISIBLE
        // optString returns an empty string for a missing key, so an absent description hides the
        // divider and leaves the WebView unloaded.
        if (!Utils.isEmptyString(jsonObject.optString("description"))){
            requireView().findViewById<ImageView>(R.id.ivDivider).visibility = View.VISIBLE
            // A null base URL and a null history URL load the HTML string as it is, decoded as
            // UTF-8.
            requireView().findViewById<LollipopFixedWebView>(R.id.webView).loadDataWithBaseURL(null, jsonObject.optString("description"), "text/html", "UTF-8", null)
        }else{
            requireView().findViewById<ImageView>(R.id.ivDivider).visibility = View.GONE
        }
        if (isGround) {
            // optInt returns 0 when book_ground is missing or not numeric, so such grounds get the
            // same contact-us empty state as an explicit 0.
            if (jsonObject.optInt("book_ground") == 0) {
                showEmptyState(
                    true, getString(R.string.title_own_ground),
                    getString(R.string.msg_own_ground)
                )
                //show button
                requireView().findViewById<Button>(R.id.btnAction).setText(R.string.contact_us)
                requireView().findViewById<Button>(R.id.btnAction).visibility = View.VISIBLE
                //update logo layout
                requireView().findViewById<AppCompatImageView>(R.id.ivImage).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvTitle).setTextColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.dark_bold_text
                    )
                )
                //change textview fonts to source_sans_pro_semibold
                Utils.setTypeFace(
                    activity, requireView().findViewById<TextView>(R.id.tvTitle), getString(R.string.font_sourcesans_pro_semibold)
                )

                //open contact us page.
                requireView().findViewById<Button>(R.id.btnAction).setOnClickListener {
                    // The contact screen receives the type GROUND and a prefilled message
                    // formatted with the ground's name, which is empty if the name key is missing.
                    val intent = Intent(activity, ContactUsActivity::class.java)
                    intent.putExtra("extra_contact_type", "GROUND")
                    intent.putExtra(
                        "extra_message",
                        getString(R.string.register_ground_ecosystem, jsonObject.optString("name"))
                    )
                    startActivity(intent)
                }
            } else { // book_ground is not 0. we'll show booking/contact
                //we'll hide ageGroup, duration and participant fields.
                requireView().findViewById<TextView>(R.id.tvGroupAge).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvGroupAgeDetail).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvDuration).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvDurationDetail).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvParticipant).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvParticipantDetail).visibility = View.GONE

                // Both flags are compared with 1, so a missing key (read as 0) or any other value
                // leaves btnBook in its layout state and with its default label.
                val isAvailableForBooking = jsonObject.optInt("is_available_for_booking")
                val isBooked = jsonObject.optInt("is_booked")
                //is_available_for_booking : 1 then show Booking Button
                if (isAvailableForBooking == 1) {
                    requireView().findViewById<Button>(R.id.btnBook).visibility = View.VISIBLE
                    // Only the label changes for an existing booking; the click action set below
                    // is the same either way.
                    if (isBooked == 1) {
                        //if user has booked this ground/game then show button as View Booking
                        requireView().findViewById<Button>(R.id.btnBook).setText(R.string.view_booking)
                    }

                    //click on this button triggers the contact view of the activity
                    requireView().findViewById<Button>(R.id.btnBook).setOnClickListener {
                        // The click is forwarded to the host's contact view only when the host is
                        // BookGroundDetailActivity; in any other host it does nothing.
                        if (activity != null && activity is BookGroundDetailActivity) {
                            (activity as BookGroundDetailActivity).findViewById<TextView>(R.id.tvContact).callOnClick()
                        }
                    }
                }
            }
        } else {
            // Coach branch: an empty age group or duration is shown as a dash, so these rows never
            // appear blank.
            if (Utils.isEmptyString(jsonObject.optString("age_group"))) {
                requireView().findViewById<TextView>(R.id.tvGroupAgeDetail).text = "-"
            } else {
                requireView().findViewById<TextView>(R.id.tvGroupAgeDetail).text = jsonObject.optString("age_group")
            }
            if (!Utils.isEmptyString(jsonObject.optString("duration"))) {
                requireView().findViewById<TextView>(R.id.tvDurationDetail).text = jsonObject.optString("duration")
            } else {
                requireView().findViewById<TextView>(R.id.tvDurationDetail).text = "-"
            }
        }

        //setup Facilities
        val facilitiesArray = jsonObject.optJSONArray("facilities")
        // Builds one line per facility, indented by two spaces and formatted through the
        // bullet_dot string, with lines joined by newlines; e.g. ["Parking", "Lights"] gives two
        // lines, while a missing or empty array leaves the string empty.
        var facilities = ""
        if (facilitiesArray != null) {
            for (i in 0 until facilitiesArray.length()) {
                // The first entry assigns instead of appending, so the text starts without a
                // leading newline.
                if (i == 0) {
                    facilities = "  ${getString(R.string.bullet_dot, "${facilitiesArray.getString(i)}")}"
                } else {
                    facilities += "\n  ${getString(R.string.bullet_dot, "${facilitiesArray.getString(i)}")}"
                }
            }
        }
        // An empty list hides the heading, the detail text and the divider that follows them.
        if (!Utils.isEmptyString(facilities)) {
            requireView().findViewById<TextView>(R.id.tvFacilitiesDetail).text = facilities
            requireView().findViewById<ImageView>(R.id.ivDivider1).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvFacilities).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvFacilitiesDetail).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivDivider1).visibility = View.GONE
        }

        //setup Fees
        val priceArray = jsonObject.optJSONArray("price_data")
        // Fees come from price_data when it has entries, and otherwise from a single top-level
        // price.
        var fee: String? = ""
        if (priceArray != null && priceArray.length() > 0) {
            for (i in 0 until priceArray.length()) {
                // Each entry becomes price, a slash, months and then g_type, passed to
                // bullet_rupee_dot; e.g. price "500", months "3" and an empty g_type give the
                // argument "500/3".
                val obj = priceArray.optJSONObject(i)
                if (i == 0) {
                    fee = "  ${
                        getString(
                            R.string.bullet_rupee_dot,
                            obj.optString("price") + "/" + obj.optString("months") + obj.optString("g_type")
                        )
                    }"
                } else {
                    fee += "\n  ${
                        getString(
                            R.string.bullet_rupee_dot,
                            obj.optString("price") + "/" + obj.optString("months") + obj.optString("g_type")
                        )
                    }"
                }
            }
            if (!Utils.isEmptyString(fee)) {
                requireView().findViewById<TextView>(R.id.tvFeesDetail).text = fee
            } else {
                requireView().findViewById<TextView>(R.id.tvFeesDetail).text = "-"
            }
        } else {
            // Without price_data, the top-level price is shown after the rupees prefix, or a dash
            // when it is missing.
            if (!Utils.isEmptyString(jsonObject.optString("price"))) {
                requireView().findViewById<TextView>(R.id.tvFeesDetail).text = getString(R.string.rupees) + "${jsonObject.optString("price")}"
            } else {
                requireView().findViewById<TextView>(R.id.tvFeesDetail).text = "-"
            }
        }
    }

    /**
     * This function used to populate shop description / overview data on page
     * @param jsonObject Json object containing all overview datails.
     */
    fun setShopOverviewData(jsonObject: JSONObject) {
        // A missing or empty description switches to the no-shop empty state; the rows below are
        // hidden in both cases.
        if (Utils.isEmptyString(jsonObject.optString("description"))) {
            showEmptyState(
                isEmptyStateShow = true, title = getString(R.string.no_data),
                msg = getString(R.string.no_shop_found)
            )
        } else {
            //load description as base64 encoded html
            val htmlData = jsonObject.optString("description")
            val data = htmlData.toByteArray(Charsets.UTF_8)
            // Encoding the HTML as base64 lets loadData accept characters such as # and % that
            // would otherwise need percent-escaping.
            val base64 = Base64.encodeToString(data, Base64.DEFAULT)
            requireView().findViewById<LollipopFixedWebView>(R.id.webView).loadData(base64, "text/html; charset=UTF-8", "base64")
            // Clears the empty panel and shows the data panel once the description has been handed
            // to the WebView.
            showEmptyState(isEmptyStateShow = false, title = "", msg = "")
        }

        //hide other item
        requireView().findViewById<TextView>(R.id.tvGroupAge).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvGroupAgeDetail).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvDuration).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvDurationDetail).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvParticipant).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvParticipantDetail).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivDivider).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvFacilities).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvFacilitiesDetail).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvFees).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvFeesDetail).visibility = View.GONE

        requireView().findViewById<LinearLayout>(R.id.viewData).visibility = View.VISIBLE
    }

}

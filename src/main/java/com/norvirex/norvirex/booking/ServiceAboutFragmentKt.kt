package com.norvirex.norvirex.booking

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OtherServiceProviderModel
import org.json.JSONObject

/**
 * "About" tab of a service profile (umpire / scorer / commentator), a tournament organiser and
 * other service providers: a list of title / value rows filled by the host activity once its
 * details have loaded. Empty values are left out.
 */
class ServiceAboutFragmentKt : Fragment() {

    private var rows: LinearLayout? = null
    private var emptyView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_service_about, container, false)
        rows = view.findViewById(R.id.lnrAboutRows)
        emptyView = view.findViewById(R.id.tvAboutEmpty)
        return view
    }

    /**
     * Umpire (type 1), scorer (2) or commentator (3) details. Fees and match count are shown for
     * all three; experience only when given.
     */
    fun setServiceAbout(json: JSONObject, typeId: Int?) {
        val items = ArrayList<Pair<Int, String?>>()
        items.add(Pair(R.string.t2_about_name, json.optString("name")))
        items.add(Pair(R.string.t2_about_city, json.optString("city_name")))
        items.add(Pair(R.string.t2_about_matches, json.optString("match_count")))
        items.add(Pair(R.string.t2_about_fee_match, json.optString("price_per_match")))
        items.add(Pair(R.string.t2_about_fee_day, json.optString("price_per_day")))
        items.add(Pair(R.string.t2_about_experience, json.optString("experience")))
        items.add(Pair(R.string.t2_about_description, json.optString("description")))
        showRows(items)
    }

    fun setOrganizerAbout(json: JSONObject) {
        val items = ArrayList<Pair<Int, String?>>()
        items.add(Pair(R.string.t2_about_name, json.optString("name")))
        items.add(Pair(R.string.t2_about_contact_person, json.optString("contact_person_name")))
        items.add(Pair(R.string.t2_about_city, json.optString("city_name")))
        items.add(Pair(R.string.t2_about_address, json.optString("address")))
        items.add(Pair(R.string.t2_about_description, json.optString("description")))
        showRows(items)
    }

    fun setOtherServiceProviderAbout(model: OtherServiceProviderModel) {
        val items = ArrayList<Pair<Int, String?>>()
        items.add(Pair(R.string.t2_about_service, model.serviceName))
        items.add(Pair(R.string.t2_about_contact_person, model.contactPersonName))
        items.add(Pair(R.string.t2_about_city, model.cityName))
        items.add(Pair(R.string.t2_about_address, model.address))
        items.add(Pair(R.string.t2_about_description, model.aboutUs))
        items.add(Pair(R.string.t2_about_facebook, model.facebookLink))
        items.add(Pair(R.string.t2_about_youtube, model.youtubeLink))
        showRows(items)
    }

    private fun showRows(items: List<Pair<Int, String?>>) {
        val container = rows ?: return
        container.removeAllViews()
        val inflater = LayoutInflater.from(container.context)
        var count = 0
        for ((title, value) in items) {
            if (Utils.isEmptyString(value) || value.equals("null", true)) continue
            val row = inflater.inflate(R.layout.raw_about_row, container, false)
            row.findViewById<TextView>(R.id.tvAboutTitle).setText(title)
            row.findViewById<TextView>(R.id.tvAboutValue).text = Html.fromHtml(value)
            container.addView(row)
            count++
        }
        emptyView?.visibility = if (count == 0) View.VISIBLE else View.GONE
    }
}

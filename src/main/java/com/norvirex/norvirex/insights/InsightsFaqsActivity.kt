/*
 * Shows a FAQ screen with two vertical lists, match insights and pro questions, fetched from the
 * API in English or Hindi. onCreate sets up the action bar and calls setupRecyclerViews, which
 * configures both lists and starts the first English load. The language menu item flips isHindi
 * and reloads with "hn" or "en". loadFaqs fills both data lists from the response, then
 * setupAdapters attaches a fresh adapter per non-empty list. isHindi is shared state: it is set
 * before each request and read again when the reply arrives.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.faq.HelpFAQsAdapter
import com.norvirex.norvirex.model.FaqsQueAnsModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.insights_faqs_activity.*
import org.json.JSONObject

class InsightsFaqsActivity : BaseActivity() {
    /**
     * Current language selection; false means English, which matches the "en" load started from
     * setupRecyclerViews.
     */
    internal var isHindi: Boolean = false
    internal lateinit var gson: Gson
    internal var textView: TextView? = null
    /**
     * Parsed question/answer models; both lists are cleared and refilled only by a response that
     * passes the language check in loadFaqs.
     */
    internal var dataListProFaq: ArrayList<MultiItemEntity> = ArrayList()
    internal var dataListMatchFaq: ArrayList<MultiItemEntity> = ArrayList()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.insights_faqs_activity)
        FirebaseHelper.getInstance(this)
        getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()!!.elevation = 0F
        title = getString(R.string.faqs)

        setupRecyclerViews()
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)
        menu.findItem(R.id.action_lang).isVisible = true
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> Utils.finishActivitySlide(this)
            // The menu title names the language a tap switches to: after choosing Hindi it reads
            // English, and after returning to English it shows the underlined Hindi label.
            R.id.action_lang -> if (!isHindi) {
                isHindi = true
                item.title = getString(R.string.english)
                loadFaqs("hn")
            } else {
                isHindi = false
                val underLineTextEn = Utils.getUnderLineText(this, getString(R.string.hindi), getString(R.string.hindi))
                item.title = underLineTextEn!!
                loadFaqs("en")
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    fun loadFaqs(lang: String) {
        // One progress dialog per request; it is hidden on every reply, errors and discarded stale
        // replies included.
        val progressDialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("get_match_insights_faqs", NorviRex.apiClient.getMatchInsightsFaqs(Utils.udid(this), NorviRex.getApp().accessToken, lang), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(progressDialog)
                if (err != null) {
                    Logger.d("err $err")
                    return
                }
                // Discards a reply whose language is no longer selected, e.g. tap to Hindi then
                // back to English: isHindi is false, so the late "hn" reply fails the check and
                // the lists wait for the "en" reply.
                if (lang != (if (isHindi) "hn" else "en")) {
                    return
                }

                val jsonObject = response?.data as JsonObject
                Logger.d("get_match_insights_faqs $jsonObject")
                // Match questions come from "match_insights" and pro questions from "norvirex_pro"
                // in the same response object.
                val matchInsights = jsonObject.getAsJsonArray("match_insights")
                var faqsModel: FaqsQueAnsModel
                dataListMatchFaq.clear()
                for (i in 0 until matchInsights.size()) {
                    // Each element is re-parsed as an org.json object so optString can read
                    // question and answer without throwing when a field is absent.
                    val json = JSONObject(matchInsights[i].toString())

                    faqsModel = FaqsQueAnsModel(json.optString("question"), json.optString("answer"))
                    dataListMatchFaq.add(faqsModel)
                }
                val proInsights = jsonObject.getAsJsonArray("norvirex_pro")
                dataListProFaq.clear()
                for (i in 0 until proInsights.size()) {
                    val json = JSONObject(proInsights[i].toString())

                    faqsModel = FaqsQueAnsModel(json.optString("question"), json.optString("answer"))
                    dataListProFaq.add(faqsModel)
                }
                setupAdapters()
            }
        })
    }


    fun setupRecyclerViews() {
        recycleFaqPro.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycleFaqPro.isNestedScrollingEnabled = false

        recycleFaqMatch.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycleFaqMatch.isNestedScrollingEnabled = false

        // The initial load is English, consistent with the default isHindi value.
        loadFaqs("en")
    }

    fun setupAdapters() {
        // An empty section gets no new adapter, so whatever that list showed before stays on
        // screen.
        if (dataListMatchFaq.size > 0) {
            val helpFAQsAdapter = HelpFAQsAdapter(dataListMatchFaq)
            // The adapter reads the flag at the time the response arrives; responses for a
            // language that is no longer selected are dropped before reaching this point.
            helpFAQsAdapter.isHindi = isHindi
            recycleFaqMatch.adapter = helpFAQsAdapter
        }
        if (dataListProFaq.size > 0) {
            val helpFAQsAdapter = HelpFAQsAdapter(dataListProFaq)
            helpFAQsAdapter.isHindi = isHindi
            recycleFaqPro.adapter = helpFAQsAdapter
        }
    }

}

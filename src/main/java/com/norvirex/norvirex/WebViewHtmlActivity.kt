/*
 * Shows an HTML string passed in the launching intent inside an AdvancedWebView, with a title
 * taken from another intent extra. onCreate sets the layout before calling loadHtml so that the
 * web view can be found. The overridden setTitle styles the action bar title with a Roboto Slab
 * typeface span when an action bar exists. Both back and the home button finish the activity with
 * a slide transition.
 */
package com.norvirex.norvirex

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.util.Base64
import android.view.MenuItem
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.Utils
import com.norvirex.android.view.AdvancedWebView

class WebViewHtmlActivity : ScreenCaptureActivity() {

    fun loadHtml() {
        val bundle = intent.extras
        // bundle!! throws if the activity was started without extras, and a missing title key
        // gives an empty title.
        val title = bundle!!.getString(AppConstants.EXTRA_ACTIVITY_TITLE, "")
        setTitle(title)
        val htmlDocument = intent.extras!!.getString(AppConstants.EXTRA_HTML, "")

        // Kotlin's toByteArray encodes as UTF-8, which matches the charset declared in the MIME
        // type passed to loadData below.
        val encodedDocument = Base64.encodeToString(htmlDocument.toByteArray(), Base64.DEFAULT)
        val webView = findViewById<AdvancedWebView>(R.id.webView)
        webView.loadData(encodedDocument, "text/html; charset=UTF-8", "base64")

    }

    override fun onBackPressed() {
        // The web view is destroyed only on this path, and the home button finishes the activity
        // without destroying it.
        findViewById<AdvancedWebView>(R.id.webView).destroy()
        Utils.finishActivitySlide(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        loadHtml()
        // The action bar is assumed here to exist, although setTitle checks it for null.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            Utils.finishActivitySlide(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val actionBarTitle = SpannableString(title)

            actionBarTitle.setSpan(TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, actionBarTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = actionBarTitle
            Utils.findTextViewTitle(actionBarTitle.toString(), supportActionBar, this)
        } else
            super.setTitle(title)
    }
}

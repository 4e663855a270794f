/*
 * Shows a cricket-star landing screen that loads a server-supplied web page and routes the user
 * into the registration flow. On creation it sets up the WebView, wires the two buttons, then
 * fetches screen data. The parsed data picks the page to load, the title, the button text and
 * whether Next is pressed automatically. Next routes by registrationProgressFlag and the user's
 * age, and an OK result from either registration screen closes this screen with OK too. Link taps
 * inside the page are intercepted, and the language toggle fetches the data again.
 */
package com.norvirex.norvirex.cricketstar

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.age
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.util.Utils
import com.norvirex.android.view.AdvancedWebView
import com.norvirex.android.view.Button
import com.norvirex.android.view.JavaScriptInterface
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.CricketStarLandingPageData
import com.norvirex.norvirex.user.ViewQRActivityKt
import com.google.gson.Gson
import com.orhanobut.logger.Logger

/**
 * Also serves as the AdvancedWebView.Listener that setupWebView registers, so download and page
 * events from the WebView arrive at the overrides below.
 */
class CricketStarLandingActivityKt : MultiLingualBaseActivity(), AdvancedWebView.Listener {
    /**
     * Set only by the request-based shouldOverrideUrlLoading, holding the last URL it intercepted
     * while online.
     */
    var currentUrl: String? = null
    /**
     * Shared by both registration screens, so onActivityResult can tell their results apart from
     * those the WebView started.
     */
    private val cricketStarRequestCode = 1
    /**
     * Null until loadScreenData succeeds, and replaced on every later fetch, such as after a
     * language switch.
     */
    var cricketStarLandingPageData: CricketStarLandingPageData? = null
    /**
     * Stays an empty string when the launching intent has no "isFromSource" extra, and is sent as
     * the source of the landing visit event.
     */
    var isFromSource: String? = ""

    /**
     * User move to next screen
     * */
    private fun onNextClick(view: View) {
        // Guests only get the warning and never reach the flag routing below.
        if (NorviRex.getApp().isGuestUser) {
            showBottomWarningBar(this, getString(R.string.please_login_msg))
        } else {
            // Flag 5 is tested first because it would also pass the ">= 2" test: flag 5 opens the
            // QR view, flag 3 the completed screen, and flag 1 falls to the age check.
            if (cricketStarLandingPageData?.registrationProgressFlag == 5) {
                // Started without a request code, so returning from the QR view leaves this screen
                // open.
                val intent = Intent(this, ViewQRActivityKt::class.java)
                intent.putExtra("barcodeScanType", "RR_CRICKET_STAR")
                intent.putExtra("cricket_star_user_id", cricketStarLandingPageData?.cricketStarId)
                intent.putExtra("barcodeScanURL", cricketStarLandingPageData?.qrCodeUrl)
                intent.putExtra("barcodeNote", cricketStarLandingPageData?.qrCodeNote)
                startActivity(intent)
                Utils.activityChangeAnimationBottom(this, true)
            } else if ((cricketStarLandingPageData?.registrationProgressFlag ?: 0) >= 2) {
                val intent = Intent(this, CricketStarRegistrationCompletedActivityKt::class.java)
                intent.putExtra("cricket_star_data", cricketStarLandingPageData)
                startActivityForResult(intent, cricketStarRequestCode)
                Utils.activityChangeAnimationSlide(this, true)
            } else if (isAgeEligible()) {
                val intent = Intent(this, CricketStarPlayerInfoActivityKt::class.java)
                intent.putExtra("cricket_star_data", cricketStarLandingPageData)
                startActivityForResult(intent, cricketStarRequestCode)
                Utils.activityChangeAnimationSlide(this, true)
                try {
                    // Navigation has already started, so a logging failure is caught and printed
                    // rather than interrupting it.
                    FirebaseHelper.getInstance(this).logEvent("entering_trial")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // With no screen data loaded, minAge is null and the message shows the default
                // limit of 18 that isAgeEligible applied.
                showBottomErrorBar(this, getString(R.string.cric_star_age_msg, (cricketStarLandingPageData?.minAge ?: 18).toString()))
            }
        }
    }

    private fun onTryAgainClick(view: View) {
        if (Utils.isNetworkAvailable(this)) {
            val webView = findViewById<AdvancedWebView>(R.id.webView)
            // Reloads whatever URL the WebView currently holds rather than refetching the screen
            // data.
            showWebPage(webView, webView.url)
        } else {
            showBottomErrorBar(this, getString(R.string.alert_no_internet_found))
            // Swaps the page for the no-internet layout, the same swap the link handlers make when
            // offline.
            findViewById<LinearLayout>(R.id.layNoInternet).visibility = View.VISIBLE
            findViewById<AdvancedWebView>(R.id.webView).visibility = View.GONE
        }
    }

    /**
     * Bind listeners
     * */
    private fun bindListeners() {
        // btnNext is also pressed in code by loadScreenData when the data asks to skip the landing
        // page.
        findViewById<Button>(R.id.btnNext).setOnClickListener { onNextClick(it) }
        findViewById<Button>(R.id.btnTryAgain).setOnClickListener { onTryAgainClick(it) }
    }

    /**
     * Check if user eligible for registring cricket star
     * */
    private fun isAgeEligible(): Boolean {
        //dob format 1988-09-28
        val date = Utils.getDateFromString(NorviRex.getApp().currentUser.dob, "yyyy-MM-dd")
        // date.age is evaluated here for logging even when dob is empty, before the empty-dob
        // check below.
        Logger.d("dateeee --- " + NorviRex.getApp().currentUser.dob + "  " + date?.age)

        // Only a logged-in user with no date of birth is let through without an age comparison.
        if (!NorviRex.getApp().isGuestUser && Utils.isEmptyString(NorviRex.getApp().currentUser.dob)) {
            return true
        }

        // At least the minimum: with minAge 18, a user aged exactly 18 is eligible. If no minAge
        // came from the server, 18 is used.
        return date.age >= (cricketStarLandingPageData?.minAge ?: 18)
    }

    /**
     * get landing screen data
     * */
    private fun loadScreenData() {
        // The dialog is hidden on both the error and the success branch.
        val progressDialog = Utils.showProgress(this, true)
        // The language comes from getAppGuideLanguage, so the fetch after a language toggle
        // returns data in the newly set language.
        val callWeb = NorviRex.apiClient.getCricStarScreenData(Utils.udid(this), NorviRex.getApp().accessToken, Utils.getAppGuideLanguage(this))
        // onStop cancels the call by this same tag.
        ApiCallManager.enqueue("getCricStarScreenData", callWeb, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Utils.hideProgress(progressDialog)
                    Logger.d("err $err")
                    showBottomErrorBar(this@CricketStarLandingActivityKt, err.message)
                } else {
                    Utils.hideProgress(progressDialog)
                    val result = response?.jsonObject

                    Logger.d("getCricStarScreenData $result")
                    val gson = Gson()
                    // The response JSON is turned into text and parsed into the model, replacing
                    // any earlier data.
                    cricketStarLandingPageData = gson.fromJson(result.toString(), CricketStarLandingPageData::class.java)

                    // A missing or blank URL leaves the current page in place.
                    cricketStarLandingPageData?.webPageUrl?.let {
                        if (it.isNotBlank()) {
                            val webView = findViewById<AdvancedWebView>(R.id.webView)
                            showWebPage(webView, it)
                        }
                    }

                    title = cricketStarLandingPageData?.webPageScreenTitle
                    findViewById<Button>(R.id.btnNext).text = cricketStarLandingPageData?.buttonText

                    // With the flag at 1, Next is pressed right away, so the user goes straight to
                    // the QR view, a registration screen or the age message.
                    if(cricketStarLandingPageData?.isSkipLandingPage == 1) {
                        findViewById<Button>(R.id.btnNext).callOnClick()
                    }
                }
            }

        })
    }

    /**
     * Setup webview
     * */
    private fun setupWebView() {

        // Read before the event below is logged, so the event carries the source.
        if (intent != null && intent.hasExtra("isFromSource")) {
            isFromSource = intent?.extras?.getString("isFromSource", "")
        }
        // A logging failure is printed and does not stop the WebView setup that follows.
        try {
            FirebaseHelper.getInstance(this).logEvent("ckt_landing_page_visit", "source", isFromSource)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        val webView = findViewById<AdvancedWebView>(R.id.webView)
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // The clients are inner classes so they can reach this activity's views and start
        // activities.
        webView.webViewClient = myWebClient()
        webView.webChromeClient = MyWebChromeClient()
        // Routes download and page callbacks to this activity's Listener overrides.
        webView.setListener(this, this)
    }

    /**
     * Show webpage
     * */
    private fun showWebPage(view: WebView?, url: String?) {
        // Both arguments must be non-null; the !! assertions throw otherwise. The link handlers
        // also call this, so tapped links load in the same view.
        findViewById<LinearLayout>(R.id.layNoInternet).visibility = View.GONE
        view!!.visibility = View.VISIBLE
        view.loadUrl(url!!)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results other than RESULT_OK are ignored, except for requests the WebView started,
        // which are always forwarded to it.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                cricketStarRequestCode -> {
                    // Passes the registration flow's success back to whoever opened this screen
                    // and closes it.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                else -> {
                    val webView = findViewById<AdvancedWebView>(R.id.webView)
                    // Any other request code is handed to the WebView, which may have started that
                    // request itself.
                    webView.onActivityResult(requestCode, resultCode, data)
                }
            }
        } else if (requestCode != cricketStarRequestCode) {
            findViewById<AdvancedWebView>(R.id.webView).onActivityResult(requestCode, resultCode, data)
        }
    }

    inner class MyWebChromeClient : WebChromeClient() {
        override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
            Logger.d("WEB VIEW onCreateWindow")
            // The default handling returns false, so no new window is created.
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
        }

        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            Logger.d("WEB VIEW onJsAlert$message")
            // The default handling shows the alert dialog and resolves result.
            return super.onJsAlert(view, url, message, result)
        }

        override fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult): Boolean {
            Logger.d("WEB VIEW onJsPrompt$message")
            // Same as onJsAlert: the default handling shows the prompt and resolves result.
            return super.onJsPrompt(view, url, message, defaultValue, result)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cricket_star_landing)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Order matters: the clients are attached before any URL is loaded, and btnNext has its
        // listener before a skip flag can press it.
        setupWebView()
        bindListeners()
        loadScreenData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)
        menu.findItem(R.id.action_lang).isVisible = true
        // The language item is forced visible every time the menu is created.
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onDownloadRequested(url: String?, suggestedFilename: String?, mimeType: String?, contentLength: Long, contentDisposition: String?, userAgent: String?) {
        // A blob URL cannot be fetched as a download, so the script string built by
        // JavaScriptInterface.getBase64StringFromBlobUrl is loaded into the page instead.
        if (url!!.startsWith("blob")) {
            val webView = findViewById<AdvancedWebView>(R.id.webView)
            webView.loadUrl(JavaScriptInterface.getBase64StringFromBlobUrl(url))
        } else if (AdvancedWebView.handleDownload(this, url, suggestedFilename)) {
            Utils.showToast(this, "Download Started", 2, true)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            val webView = findViewById<AdvancedWebView>(R.id.webView)
            // Back walks the page history first; only with no history left does the key reach the
            // default handling and onBackPressed.
            if (webView.canGoBack()) {
                webView.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Closes the screen with a slide animation.
            android.R.id.home -> Utils.finishActivitySlide(this)
            R.id.action_lang -> {
                // Toggles the stored language, relabels the item and fetches the screen data again
                // in that language.
                Utils.setAppGuideLanguage(this)
                item.title = Utils.getLocaleString(this, R.string.hindi)
                loadScreenData()
            }
        }

        // The default handling still runs after either case above.
        return super.onOptionsItemSelected(item)
    }

    override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {

    }

    override fun onPageFinished(url: String?) {

    }

    override fun onPageStarted(url: String?, favicon: Bitmap?) {

    }

    override fun onExternalPageRequest(url: String?) {

    }

    override fun onStop() {
        super.onStop()
        // Cancelling by tag stops a late response from updating a stopped screen. The data is not
        // fetched again on restart, because only onCreate and the language item call
        // loadScreenData.
        ApiCallManager.cancelCall("getCricStarScreenData")
    }

    /**
     * Assigning title in loadScreenData comes here, so the server title gets the custom font.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val spanString = SpannableString(title)
            // The typeface span covers the whole title, from 0 to its length.
            spanString.setSpan(TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, spanString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = spanString
            Utils.findTextViewTitle(spanString.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }


    inner class myWebClient : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String?) {
            // The progress bar stays visible from page start until this call.
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            Logger.d("URL is finish $url")
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            super.onPageStarted(view, url, favicon)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // The default handling cancels the load when the certificate has an error.
            super.onReceivedSslError(view, handler, error)
        }

        /**
         * The string overload used on older platforms. Returning true means the WebView never
         * navigates by itself; every URL goes through the checks below.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

            url?.let {
                val uri = Uri.parse(it)
                Logger.d("URL is $it")
                if (Utils.isNetworkAvailable(this@CricketStarLandingActivityKt)) {

                    // mailto links open a mail app and tel links open the dialer, and neither is
                    // loaded in the page.
                    if (it.startsWith("mailto:")) {
                        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(it)))
                    } else if (it.startsWith("tel:")) {
                        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(it)))
                    } else {
                        if (!uri.toString().contains("medium://"))
                            showWebPage(view!!, it)
                    }
                } else {
                    showBottomErrorBar(this@CricketStarLandingActivityKt, getString(R.string.alert_no_internet_found))
                    findViewById<LinearLayout>(R.id.layNoInternet).visibility = View.VISIBLE
                    findViewById<AdvancedWebView>(R.id.webView).visibility = View.GONE
                }
            }
            return true
        }

        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
            val uri = request?.getUrl()
            Logger.d("URL is $uri")
            // Offline, no URL is recorded or opened; the page is swapped for the no-internet
            // layout instead.
            if (Utils.isNetworkAvailable(this@CricketStarLandingActivityKt)) {
                currentUrl = uri.toString()
                if (currentUrl!!.startsWith("mailto:")) {
                    startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(currentUrl)))
                } else if (currentUrl!!.startsWith("tel:")) {
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(currentUrl)))
                    try {
                        FirebaseHelper.getInstance(this@CricketStarLandingActivityKt).logEvent("web_view_call_help_line")
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                } else {
                    if (!uri.toString().contains("medium://"))
                        showWebPage(view, uri.toString())
                }
            } else {
                showBottomErrorBar(this@CricketStarLandingActivityKt, getString(R.string.alert_no_internet_found))
                findViewById<LinearLayout>(R.id.layNoInternet).visibility = View.VISIBLE
                findViewById<AdvancedWebView>(R.id.webView).visibility = View.GONE
            }
            return true
        }
    }

    override fun onBackPressed() {
        // Finishes with the bottom animation instead of the default back behaviour.
        Utils.finishActivityBottom(this)
    }

}

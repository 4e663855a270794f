/*
 * Shows a terms-and-conditions web page inside a borderless dialog with Accept and Cancel buttons,
 * and reports the user's choice to a host listener. The caller creates the dialog with
 * newInstance, which stores the landing-page data and the submit flag. During onCreate the
 * fragment finds the host listener by checking the target fragment, then the parent fragment, then
 * the activity. Once the view exists, the web view is configured and the terms URL is loaded with
 * two query parameters. Page callbacks hide the buttons while a page loads and show them again one
 * second after it finishes. Either button calls the listener and then dismisses the dialog.
 */
package com.norvirex.norvirex.cricketstar

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.norvirex.android.util.Utils
import com.norvirex.android.view.AdvancedWebView
import com.norvirex.android.view.Button
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.CricketStarLandingPageData
import com.orhanobut.logger.Logger

/**
 * Also acts as the AdvancedWebView listener, because setupWebView registers this fragment through
 * setListener.
 */
class CricketStarAcceptTermsFragmentKt : DialogFragment(), AdvancedWebView.Listener {

    /**
     * Only termsConditionUrl is read from this; when it or the object is null, no page is loaded.
     */
    var cricketStarLandingPageData: CricketStarLandingPageData? = null
    private var actionListener: ActionListener? = null
    /**
     * Sent as isFinalSubmission=1 when true and as 0 when false.
     */
    var isSubmitForm: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
        // Order of lookup is target fragment, then parent fragment, then activity. A host that
        // does not implement ActionListener throws at creation. A null activity yields a null
        // listener, and then the buttons only dismiss the dialog.
        actionListener = try {
            targetFragment?.let {
                targetFragment as ActionListener
            } ?: parentFragment?.let {
                parentFragment as ActionListener
            } ?: activity as ActionListener?
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement InsightsFilter")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Relies on the dialog already existing, which holds when the fragment is shown as a
        // dialog; the transparent window lets the layout's own background form the visible shape.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_accept_cric_star_terms, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The web view reads the layout, so both steps need onCreateView to have returned a view,
        // which requireView enforces.
        setupWebView()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        requireView().findViewById<Button>(R.id.btnAccept).setOnClickListener { handleAcceptClick(this, it) }
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener { handleCancelClick(this, it) }
    }

    private fun setupWebView() {
        requireView().findViewById<AdvancedWebView>(R.id.webView).settings.builtInZoomControls = true
        requireView().findViewById<AdvancedWebView>(R.id.webView).settings.displayZoomControls = false
        requireView().findViewById<AdvancedWebView>(R.id.webView).isScrollbarFadingEnabled = true
        requireView().findViewById<AdvancedWebView>(R.id.webView).isVerticalScrollBarEnabled = false
        requireView().findViewById<AdvancedWebView>(R.id.webView).setListener(activity, this)
        Logger.d("URL  ${cricketStarLandingPageData?.termsConditionUrl}?isFinalSubmission=${if (isSubmitForm) 1 else 0}&language=${Utils.getAppGuideLanguage(activity)}")
        // The query is appended with a literal '?'. For a base URL T with isSubmitForm true and
        // language en, this loads T?isFinalSubmission=1&language=en. The base URL is therefore
        // expected to carry no query of its own.
        cricketStarLandingPageData?.termsConditionUrl?.let {
            requireView().findViewById<AdvancedWebView>(R.id.webView).loadUrl("$it?isFinalSubmission=${if (isSubmitForm) 1 else 0}&language=${Utils.getAppGuideLanguage(activity)}")
        }
    }

    override fun onPageStarted(url: String?, favicon: Bitmap?) {
        // The page may start loading after the fragment is detached, and requireView would then
        // throw, so the guard skips the UI change.
        if (isAdded) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.lnrBottom).visibility = View.GONE
        }
    }

    override fun onPageFinished(url: String?) {
        // Waits 1000 ms on the current thread's looper; showBottomButtons checks isAdded again
        // because the dialog may close during that second.
        Handler().postDelayed({
            showBottomButtons(this)
        }, 1000)
    }

    override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {

    }

    override fun onDownloadRequested(url: String?, suggestedFilename: String?, mimeType: String?, contentLength: Long, contentDisposition: String?, userAgent: String?) {

    }

    override fun onExternalPageRequest(url: String?) {

    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host saved its state. Any
     * exception is printed and swallowed, so a failed show leaves no dialog and does not crash.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both overloads return true, so a clicked link is consumed and the WebView never navigates to
     * it by itself.
     */
    inner class myWebClient : WebViewClient() {
        @TargetApi(24)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val webResourceUrl = request.url
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            val uri = Uri.parse(url)
            Logger.d("URL is $url")
            return true
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            //show progressbar
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String) {
            //hide progressbar

            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            // Waits one second after the page finishes before the Accept and Cancel row is shown.
            Handler().postDelayed({
                revealBottomLayout(this@CricketStarAcceptTermsFragmentKt)
            }, 1000)
            Logger.d("URL is finish $url")

            super.onPageFinished(view, url)
        }

        private fun revealBottomLayout(fragment: CricketStarAcceptTermsFragmentKt) {
            fragment.requireView().findViewById<LinearLayout>(R.id.lnrBottom).visibility = View.VISIBLE
        }
    }

    /**
     * Contract the host must implement; exactly one of the two methods runs per button press, just
     * before dismissal.
     */
    interface ActionListener {
        fun onAcceptTerms()
        fun onCancelTerms()
    }

    companion object {

        /**
         * Stores the inputs in fields on the instance rather than in an arguments Bundle.
         */
        fun newInstance(cricketStarLandingPageData: CricketStarLandingPageData?, isSubmitForm: Boolean): CricketStarAcceptTermsFragmentKt {
            val fragment = CricketStarAcceptTermsFragmentKt()
            fragment.cricketStarLandingPageData = cricketStarLandingPageData
            fragment.isSubmitForm = isSubmitForm
            return fragment
        }

        /**
         * The listener is called before dismiss, so the host reacts while the dialog is still
         * attached.
         */
        private fun handleAcceptClick(fragment: CricketStarAcceptTermsFragmentKt, view: View) {
            fragment.actionListener?.onAcceptTerms()
            fragment.dismiss()
        }

        private fun handleCancelClick(fragment: CricketStarAcceptTermsFragmentKt, view: View) {
            fragment.actionListener?.onCancelTerms()
            fragment.dismiss()
        }

        /**
         * Skips the update when the fragment is no longer added; otherwise it hides the spinner
         * and reveals the button row.
         */
        private fun showBottomButtons(fragment: CricketStarAcceptTermsFragmentKt) {
            if (!fragment.isAdded) {
                return
            }
            fragment.requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            fragment.requireView().findViewById<LinearLayout>(R.id.lnrBottom).visibility = View.VISIBLE
        }
    }
}

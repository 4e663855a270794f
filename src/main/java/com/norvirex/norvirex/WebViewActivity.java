/*
 * Shows a single web page inside the app and lets the user browse on from it. onCreate turns on
 * JavaScript and DOM storage, attaches a client that keeps the toolbar title in step with the
 * page, and loads the URL passed in. Back presses and the toolbar's up arrow share one path: it
 * first steps back through the page history and only then releases the web view and closes the
 * screen.
 */
package com.norvirex.norvirex;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvirex.android.util.Utils;
import com.norvirex.android.view.AdvancedWebView;

/**
 * In-app browser for the page in the "extra_url" extra; the toolbar shows the page title.
 */
public class WebViewActivity extends ScreenCaptureActivity {
    public AdvancedWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        String url = getIntent().getStringExtra("extra_url");
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                // The address stands in as the title while the page loads; onPageFinished replaces
                // it with the document title, or keeps the address when that title is empty.
                setTitle(pageUrl);
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                if (!Utils.isEmptyString(view.getTitle())) {
                    setTitle(view.getTitle());
                }
            }
        });
        // A missing or empty extra closes the screen at once, before any load.
        if (Utils.isEmptyString(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if (webView != null) {
            webView.destroy();
        }
        Utils.finishActivitySlide(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

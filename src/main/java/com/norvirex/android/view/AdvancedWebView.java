/*
 * Wraps a WebView so that the WebViewClient, WebChromeClient and DownloadListener installed once
 * in init stay in front of any clients the app sets. Page events go to the registered Listener and
 * are then forwarded to the stored custom client. For link handling and file choosers, the custom
 * client is asked first. A page's file chooser request launches a chooser from the host activity
 * and keeps the page's callback until onActivityResult answers it, so the host must forward its
 * activity results here. Download requests only raise a Listener event; saving the file is left to
 * the static handleDownload.
 */
package com.norvirex.android.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

/**
 * A web view that reports page events and downloads to a {@link Listener}, lets pages pick files
 * (the result comes back through {@link #onActivityResult}), hands non-web links (tel:, mailto:,
 * intent:, ...) to {@link Listener#onExternalPageRequest}, and offers {@link #handleDownload} to
 * save a file with the system download manager. Clients set with setWebViewClient or
 * setWebChromeClient still get every callback.
 */
public class AdvancedWebView extends LollipopFixedWebView {

    /** Page and download events of the web view. */
    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength,
                                 String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    /** Request code of the file chooser started for a page. */
    public static final int REQUEST_CODE_FILE_PICKER = 51426;

    /**
     * The reference is weak, so the view never keeps the activity from being collected. init sets
     * it when the context is an Activity, and setListener replaces it. While it is null or
     * cleared, a page's file chooser request returns false.
     */
    private WeakReference<Activity> activity;
    private Listener listener;
    /**
     * The overridden setters only store the client here, and the internal clients forward to it.
     * While it is null, nothing is forwarded.
     */
    private WebViewClient customWebViewClient;
    private WebChromeClient customWebChromeClient;
    /**
     * Holds the callback of the one file chooser request that is waiting for a result. It is
     * answered with null if a newer request replaces it. It is cleared after delivery so the same
     * callback is never answered twice.
     */
    private ValueCallback<Uri[]> fileUploadCallback;

    public AdvancedWebView(Context context) {
        super(context);
        init(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Passing a null activity clears the stored host, after which file chooser requests fail. A
     * null listener silences page, error, external-link and download events.
     */
    public void setListener(Activity activity, Listener listener) {
        this.activity = activity != null ? new WeakReference<>(activity) : null;
        this.listener = listener;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Does not call super, so the internal client stays registered and passes each event on to
        // this one.
        customWebViewClient = client;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        customWebChromeClient = client;
    }

    /** Delivers the result of the file chooser a page opened; other request codes are ignored. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results with other request codes are ignored. So are results that arrive when no chooser
        // is pending, such as a second delivery after the callback was already answered.
        if (requestCode != REQUEST_CODE_FILE_PICKER || fileUploadCallback == null) {
            return;
        }
        // The result stays null on cancel or when the intent carries no data, which tells the page
        // that no file was chosen.
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // A multi-select pick arrives as ClipData, so three picked files give a three-element
            // array. A single pick arrives through getData instead.
            if (intent.getClipData() != null) {
                int count = intent.getClipData().getItemCount();
                result = new Uri[count];
                for (int i = 0; i < count; i++) {
                    result[i] = intent.getClipData().getItemAt(i).getUri();
                }
            } else if (intent.getData() != null) {
                result = new Uri[]{intent.getData()};
            }
        }
        fileUploadCallback.onReceiveValue(result);
        // Clearing the callback makes a repeated result with the same request code a no-op.
        fileUploadCallback = null;
    }

    /**
     * Downloads {@code fromUrl} into the public Downloads folder as {@code toFilename} with the
     * system download manager. Returns false when the download manager is missing or refuses.
     */
    public static boolean handleDownload(Context context, String fromUrl, String toFilename) {
        if (context == null || fromUrl == null) {
            return false;
        }
        try {
            // A null or empty name falls back to a name guessed from the URL alone, with no
            // content disposition or MIME type.
            String name = toFilename != null && !toFilename.isEmpty()
                    ? toFilename : URLUtil.guessFileName(fromUrl, null, null);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fromUrl));
            // Copies the web view's cookies for this URL into the request, so a file behind a
            // signed-in page is fetched with the same session.
            String cookies = CookieManager.getInstance().getCookie(fromUrl);
            if (cookies != null) {
                request.addRequestHeader("Cookie", cookies);
            }
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // getSystemService can return null, so the download manager is checked before enqueue.
            if (manager == null) {
                return false;
            }
            manager.enqueue(request);
            return true;
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            return false;
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init(Context context) {
        // Skips all setup in the layout editor preview, where no real web view runs.
        if (isInEditMode()) {
            return;
        }
        // Only an Activity can start the chooser. Other contexts leave the host unset until
        // setListener provides one.
        if (context instanceof Activity) {
            activity = new WeakReference<>((Activity) context);
        }
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Page scripts reach this object as a global whose name is JavaScriptInterface.NAME.
        addJavascriptInterface(new JavaScriptInterface(context), JavaScriptInterface.NAME);

        // The call goes through super because this class's own override only stores the client.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.onPageStarted(url, favicon);
                }
                if (customWebViewClient != null) {
                    customWebViewClient.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinished(url);
                }
                if (customWebViewClient != null) {
                    customWebViewClient.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame errors reach the listener; failed images or scripts inside the
                // page do not. The custom client still receives every error.
                if (request.isForMainFrame() && listener != null) {
                    listener.onPageError(error.getErrorCode(), String.valueOf(error.getDescription()),
                            request.getUrl().toString());
                }
                if (customWebViewClient != null) {
                    customWebViewClient.onReceivedError(view, request, error);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The custom client gets first say. If it handles the URL, the scheme check below
                // is skipped.
                if (customWebViewClient != null && customWebViewClient.shouldOverrideUrlLoading(view, request)) {
                    return true;
                }
                String url = request.getUrl().toString();
                // A link such as tel: or mailto: is not a network, data, blob, about or javascript
                // URL. It goes to the listener, and returning true stops the WebView from loading
                // it. http and https return false and load in place. With no listener, such links
                // are dropped.
                if (!URLUtil.isNetworkUrl(url) && !URLUtil.isDataUrl(url) && !url.startsWith("blob:")
                        && !url.startsWith("about:") && !url.startsWith("javascript:")) {
                    if (listener != null) {
                        listener.onExternalPageRequest(url);
                    }
                    return true;
                }
                return false;
            }
        });

        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (customWebChromeClient != null) {
                    customWebChromeClient.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (customWebChromeClient != null) {
                    customWebChromeClient.onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, android.os.Message resultMsg) {
                // Without a custom client this returns false, so pages cannot open new windows.
                return customWebChromeClient != null
                        && customWebChromeClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public void onCloseWindow(WebView window) {
                if (customWebChromeClient != null) {
                    customWebChromeClient.onCloseWindow(window);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // A custom chooser takes precedence. If it accepts, the built-in chooser is not
                // used and fileUploadCallback is left untouched.
                if (customWebChromeClient != null
                        && customWebChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams)) {
                    return true;
                }
                Activity host = activity != null ? activity.get() : null;
                if (host == null) {
                    // Returning false tells the WebView that no chooser was shown, and the pending
                    // callback is not replaced.
                    return false;
                }
                if (fileUploadCallback != null) {
                    // An earlier request still waiting is answered with null before being
                    // replaced, so that page is not left waiting.
                    fileUploadCallback.onReceiveValue(null);
                }
                fileUploadCallback = filePathCallback;
                try {
                    Intent chooser = fileChooserParams.createIntent();
                    // When the page accepts several files, the multi-select flag is added. The
                    // picks may then come back as ClipData, which onActivityResult reads.
                    if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
                        chooser.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    }
                    host.startActivityForResult(Intent.createChooser(chooser, null), REQUEST_CODE_FILE_PICKER);
                    return true;
                } catch (ActivityNotFoundException e) {
                    // When no app can handle the chooser, the callback is dropped together with
                    // the false return, so nothing stays pending.
                    fileUploadCallback = null;
                    return false;
                }
            }
        });

        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // With no listener the download request is ignored. The suggested name is guessed
                // from the URL, the Content-Disposition header and the MIME type.
                if (listener != null) {
                    String suggestedFilename = URLUtil.guessFileName(url, contentDisposition, mimetype);
                    listener.onDownloadRequested(url, suggestedFilename, mimetype, contentLength,
                            contentDisposition, userAgent);
                }
            }
        });
    }
}

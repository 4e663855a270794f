package com.norvirex.android.view;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lets a web page hand over a file it only holds as a {@code blob:} URL. The script from
 * {@link #getBase64StringFromBlobUrl(String)} reads the blob in the page, and passes it as base64
 * to {@link #getBase64FromBlobData(String)}, which saves it to the Downloads folder.
 * {@link AdvancedWebView} registers this interface under {@link #NAME}.
 */
public class JavaScriptInterface {

    /** The name the page's script uses to reach this interface. */
    public static final String NAME = "NorviRexAndroid";

    private final Context context;

    public JavaScriptInterface(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A {@code javascript:} URL that fetches the blob in the page and passes its data URL back to
     * this interface. Other URLs give a script that only reports they are not blobs.
     */
    public static String getBase64StringFromBlobUrl(String blobUrl) {
        if (blobUrl == null || !blobUrl.startsWith("blob")) {
            return "javascript: console.log('It is not a Blob URL');";
        }
        String url = blobUrl.replace("\\", "\\\\").replace("'", "\\'");
        return "javascript: var xhr = new XMLHttpRequest();"
                + "xhr.open('GET', '" + url + "', true);"
                + "xhr.responseType = 'blob';"
                + "xhr.onload = function(e) {"
                + "  if (this.status == 200) {"
                + "    var blob = this.response;"
                + "    var reader = new FileReader();"
                + "    reader.readAsDataURL(blob);"
                + "    reader.onloadend = function() {"
                + "      " + NAME + ".getBase64FromBlobData(reader.result);"
                + "    }"
                + "  }"
                + "};"
                + "xhr.send();";
    }

    /** Saves a {@code data:<mime>;base64,<data>} URL to Downloads and tells the user. */
    @JavascriptInterface
    public void getBase64FromBlobData(String dataUrl) {
        if (dataUrl == null) {
            return;
        }
        int comma = dataUrl.indexOf(',');
        String header = comma > 0 ? dataUrl.substring(0, comma) : "";
        String data = comma >= 0 ? dataUrl.substring(comma + 1) : dataUrl;
        String mime = "application/octet-stream";
        if (header.startsWith("data:")) {
            int semicolon = header.indexOf(';');
            mime = header.substring(5, semicolon > 5 ? semicolon : header.length());
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        String fileName = "download_" + System.currentTimeMillis() + (extension != null ? "." + extension : "");
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir, fileName);
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager != null) {
                manager.addCompletedDownload(fileName, fileName, true, mime, file.getAbsolutePath(), bytes.length, true);
            }
            toast(fileName);
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            toast(e.getMessage() != null ? e.getMessage() : fileName);
        }
    }

    /** Script calls arrive on a background thread; toasts must be shown from the main one. */
    private void toast(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

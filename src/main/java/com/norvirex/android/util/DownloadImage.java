package com.norvirex.android.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image on a background thread into the app's DIRECTORY_PICTURES folder. When done, {@link #fileOutPath}
 * holds the file and the handler gets message 0 (1 on failure).
 */
public class DownloadImage {

    public static final int MSG_DONE = 0;
    public static final int MSG_FAILED = 1;

    private final Context context;
    private final Handler handler;
    /** Absolute path of the downloaded file, set before the handler is told. */
    public String fileOutPath;

    public DownloadImage(Context context, Handler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    public void execute(final String... urls) {
        if (urls == null || urls.length == 0 || Utils.isEmptyString(urls[0])) {
            notifyHandler(MSG_FAILED);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                notifyHandler(download(urls[0]) ? MSG_DONE : MSG_FAILED);
            }
        }, "DownloadImage").start();
    }

    private boolean download(String address) {
        HttpURLConnection connection = null;
        try {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String name = lastSegment(address);
            if (!name.contains(".")) {
                name = name + ".jpg";
            }
            File out = new File(dir, System.currentTimeMillis() + "_" + name);
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(60000);
            connection.connect();
            if (connection.getResponseCode() / 100 != 2) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                }
            }
            fileOutPath = out.getAbsolutePath();
            Utils.scanMountedMedia(context, out);
            return true;
        } catch (Exception e) {
            Logger.e("DownloadImage " + e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String lastSegment(String address) {
        String path = address;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        int slash = path.lastIndexOf('/');
        String name = slash >= 0 ? path.substring(slash + 1) : path;
        return Utils.isEmptyString(name) ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private void notifyHandler(final int what) {
        if (handler == null) {
            return;
        }
        if (Looper.myLooper() == handler.getLooper()) {
            handler.sendEmptyMessage(what);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(what);
                }
            });
        }
    }
}

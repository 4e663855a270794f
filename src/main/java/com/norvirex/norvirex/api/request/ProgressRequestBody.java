package com.norvirex.norvirex.api.request;

import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file upload body that reports how much of the file has been written, as a percentage, to an
 * UploadCallbacks listener on the main thread. Also builds the multipart parts of the media
 * upload call.
 */
public class ProgressRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 8192;

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);
    }

    private final File file;
    private final MediaType mediaType;
    private final UploadCallbacks listener;

    public ProgressRequestBody(File file, MediaType mediaType, UploadCallbacks listener) {
        this.file = file;
        this.mediaType = mediaType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long uploaded = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                int percent = total > 0 ? (int) (100 * uploaded / total) : 100;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    post(percent);
                }
            }
        }
    }

    private void post(final int percent) {
        if (listener == null)
            return;
        Looper main = Looper.getMainLooper();
        if (main == null || main.getThread() == Thread.currentThread())
            listener.onProgressUpdate(percent);
        else
            new Handler(main).post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgressUpdate(percent);
                }
            });
    }

    /**
     * The "file" part of a media upload, typed from the file name, reporting progress to
     * listener (which may be null).
     */
    public static MultipartBody.Part createMultipartBodyPart(File file, UploadCallbacks listener) {
        ProgressRequestBody body = new ProgressRequestBody(file, MediaType.parse(mimeType(file)), listener);
        return MultipartBody.Part.createFormData("file", file.getName(), body);
    }

    /**
     * The "media_type" part of a media upload, as plain text.
     */
    public static MultipartBody.Part createMultipartBodyPartString(String mediaType) {
        return MultipartBody.Part.createFormData("media_type", mediaType == null ? "" : mediaType);
    }

    /**
     * A plain-text form value.
     */
    public static RequestBody createPartFromString(String value) {
        return RequestBody.create(value == null ? "" : value, MultipartBody.FORM);
    }

    private static String mimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = null;
        if (dot >= 0) {
            try {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
            } catch (RuntimeException e) {
                type = null;
            }
        }
        return type != null ? type : "image/*";
    }
}

package com.norvirex.norvirex.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps every running API call under the tag it was enqueued with, so a screen can cancel its
 * own calls by tag when it stops. A call leaves the registry when its callback has run.
 */
public final class ApiCallManager {

    private static final Map<String, List<Call<?>>> CALLS = new HashMap<>();

    private ApiCallManager() {
    }

    /**
     * Starts the call and files it under tag. The callback gets the response as usual; a call that
     * was cancelled through this class still reaches onFailure with isCanceled() true.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void enqueue(String tag, Call call, Callback callback) {
        if (call == null)
            return;
        final String key = tag == null ? "" : tag;
        synchronized (CALLS) {
            List<Call<?>> list = CALLS.get(key);
            if (list == null) {
                list = new ArrayList<>();
                CALLS.put(key, list);
            }
            list.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call c, Response response) {
                remove(key, call);
                if (callback != null)
                    callback.onResponse(c, response);
            }

            @Override
            public void onFailure(Call c, Throwable t) {
                remove(key, call);
                if (callback != null)
                    callback.onFailure(c, t);
            }
        });
    }

    /**
     * Cancels the calls under tag that a leaving screen waits for. File uploads (multipart or raw
     * media bodies) are left to finish; forceCancelCall stops those too.
     */
    public static void cancelCall(String tag) {
        cancel(tag, false);
    }

    /**
     * Cancels every call under tag, uploads included.
     */
    public static void forceCancelCall(String tag) {
        cancel(tag, true);
    }

    private static void cancel(String tag, boolean force) {
        List<Call<?>> toCancel = new ArrayList<>();
        synchronized (CALLS) {
            List<Call<?>> list = CALLS.get(tag == null ? "" : tag);
            if (list == null)
                return;
            for (Call<?> call : new ArrayList<>(list)) {
                if (force || !isUpload(call)) {
                    toCancel.add(call);
                    list.remove(call);
                }
            }
            if (list.isEmpty())
                CALLS.remove(tag == null ? "" : tag);
        }
        for (Call<?> call : toCancel)
            call.cancel();
    }

    private static boolean isUpload(Call<?> call) {
        RequestBody body;
        try {
            body = call.request().body();
        } catch (RuntimeException e) {
            return false;
        }
        if (body == null)
            return false;
        if (body instanceof MultipartBody)
            return true;
        MediaType type = body.contentType();
        return type != null && ("video".equals(type.type()) || "image".equals(type.type())
                || ("application".equals(type.type()) && "zip".equals(type.subtype())));
    }

    private static void remove(String tag, Call<?> call) {
        synchronized (CALLS) {
            List<Call<?>> list = CALLS.get(tag);
            if (list != null) {
                list.remove(call);
                if (list.isEmpty())
                    CALLS.remove(tag);
            }
        }
    }
}

/*
 * Shared holder of a ten-thread scheduled pool for delayed tasks, and a source of main-thread
 * Handlers; tests can replace the shared instance.
 */
package com.lanbeto.ads.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.VisibleForTesting;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadFactory {
    public static ThreadFactory instance = new ThreadFactory();
    public ScheduledExecutorService scheduler;

    public ThreadFactory() {
        scheduler = Executors.newScheduledThreadPool(10);
    }

    public static ThreadFactory getInstance() {
        return instance;
    }

    @VisibleForTesting
    public static void setThreadFactory(ThreadFactory instance) {
        ThreadFactory.instance = instance;
    }

    public Handler getHandler() {
        // A new Handler on every call, bound to the main looper, so work posted to it runs on the
        // UI thread.
        return new Handler(Looper.getMainLooper());
    }

    public void submit(Runnable command, long time) {
        // time is a delay in milliseconds; an exception thrown by command is kept in the returned
        // future, which is discarded here.
        scheduler.schedule(command, time, TimeUnit.MILLISECONDS);
    }

}

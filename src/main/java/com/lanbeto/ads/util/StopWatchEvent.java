package com.lanbeto.ads.util;

/**
 * Called once by StopWatch when its time runs out, on the stopwatch thread.
 */
public interface StopWatchEvent {
    void onAlarm();
}

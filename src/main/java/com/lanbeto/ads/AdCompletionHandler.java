package com.lanbeto.ads;

/**
 * Told once when a shown ad has finished (impression logged, or closed).
 */
public interface AdCompletionHandler {
    void adCompleted(boolean isShown);
}

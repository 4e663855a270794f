package com.lanbeto.ads.util;

/**
 * A unit of work handed to Utils.runOnUi.
 */
public interface Action {
    void doAction();
}

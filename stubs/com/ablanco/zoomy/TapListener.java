/*
 * Stand-in for Zoomy (ablanco), com.ablanco.zoomy.TapListener (not served by any registry): told
 * about a single tap on a zoomable view.
 */
package com.ablanco.zoomy;

import android.view.View;

public interface TapListener {
    void onTap(View v);
}

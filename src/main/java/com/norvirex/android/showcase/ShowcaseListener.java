package com.norvirex.android.showcase;

import android.view.View;

/** Hears taps in a showcase: on its target, its buttons or its language link, by view id. */
public interface ShowcaseListener {
    void onViewClick(int id, View view);
}

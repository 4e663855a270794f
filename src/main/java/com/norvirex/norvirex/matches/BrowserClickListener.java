package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.view.View;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.api.GlobalConstant;

/**
 * Click on the match-type info line of the start match form (The Hundred, Pair Cricket). Opens
 * the start-match help page in the in-app browser.
 */
public class BrowserClickListener implements View.OnClickListener {
    private final Activity activity;

    public BrowserClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Utils.openInAppBrowser(activity, GlobalConstant.START_MATCH_FAQ_URL);
    }
}

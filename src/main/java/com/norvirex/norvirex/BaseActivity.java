package com.norvirex.norvirex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.android.util.Utils;
import com.orhanobut.logger.Logger;

/**
 * Base of most screens: an AppCompatActivity that starts the analytics helper and offers the
 * shared screen helpers (the no-internet placeholder and the white-label status bar colours).
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ready before any subclass logs its first event.
        FirebaseHelper.getInstance(this);
    }

    /**
     * Shows the no-internet placeholder instead of the main content; its retry button only swaps
     * the views back once a network is present.
     *
     * @param noInternetViewId id of the no-internet placeholder in the current layout
     * @param mainViewId       id of the content hidden while offline
     */
    public void loadNoInternetConnectionView(int noInternetViewId, int mainViewId) {
        loadNoInternetConnectionView(noInternetViewId, mainViewId, null);
    }

    /**
     * Like the two-argument form; once a network is back, retry also runs onRetry.
     */
    public void loadNoInternetConnectionView(int noInternetViewId, int mainViewId, final View.OnClickListener onRetry) {
        final View noInternetView = findViewById(noInternetViewId);
        final View mainView = findViewById(mainViewId);
        if (noInternetView == null) {
            Logger.d("No internet view not found in " + getClass().getSimpleName());
            return;
        }
        if (mainView != null) {
            mainView.setVisibility(View.GONE);
        }
        noInternetView.setVisibility(View.VISIBLE);

        View retry = noInternetView.findViewById(R.id.btnRetry);
        if (retry == null) {
            retry = findViewById(R.id.btnRetry);
        }
        if (retry != null) {
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utils.isNetworkAvailable(BaseActivity.this)) {
                        noInternetView.setVisibility(View.GONE);
                        if (mainView != null) {
                            mainView.setVisibility(View.VISIBLE);
                        }
                        if (onRetry != null) {
                            onRetry.onClick(view);
                        }
                    } else {
                        Utils.showToast(BaseActivity.this, getString(R.string.alert_no_internet_found), Toast.LENGTH_SHORT, false);
                    }
                }
            });
        }
    }

    /**
     * Paints the action bar with colorPrimary and the status bar with colorPrimaryDark (colour
     * strings such as "#BB4225"). Blank or unparsable colours are left as they are.
     */
    public void setStatusBarColor(Activity activity, String colorPrimary, String colorPrimaryDark) {
        if (activity == null) return;
        try {
            if (!Utils.isEmptyString(colorPrimary) && activity instanceof AppCompatActivity) {
                ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(colorPrimary)));
                }
            }
            if (!Utils.isEmptyString(colorPrimaryDark) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(colorPrimaryDark));
            }
        } catch (IllegalArgumentException e) {
            Logger.d("Invalid app colour " + colorPrimary + " / " + colorPrimaryDark);
        }
    }

    /**
     * Opens linkUrl in the in-app browser.
     */
    public void openInAppBrowser(String linkUrl) {
        try {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("extra_url", linkUrl);
            startActivity(intent);
            Utils.activityChangeAnimationBottom(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a help page (FAQ, cricket tips) in the in-app browser, like the fragments'
     * openInAppBrowserFaq; the page shows its own title, so titleId is not used.
     */
    public void openInAppBrowserFaq(String url, int titleId) {
        openInAppBrowser(url);
    }

    /**
     * Opens linkUrl in the browser (or the Facebook app for facebook.com pages); a blank link or
     * one no app can open is ignored.
     */
    public void openDefaultAppBrowser(String linkUrl) {
        if (Utils.isEmptyString(linkUrl)) return;
        try {
            if (linkUrl.contains("facebook.com")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.getFacebookPageURL(linkUrl, this))));
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Stand-in for the Google Places SDK legacy API (com.google.android.libraries.places:places 2.x/3.x,
 * not served in a fitting version),
 * com.google.android.libraries.places.widget.AutocompleteActivity: the place search screen. With
 * no Places service in this build it cannot search, so it ends at once with RESULT_ERROR and no
 * place; callers fall back to typing the address. It must be declared in the app manifest, as the
 * SDK's own manifest would have done.
 */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.os.Bundle;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_ERROR);
        finish();
    }
}

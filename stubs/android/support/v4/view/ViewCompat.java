/*
 * Stand-in for the old support-library class android.support.v4.view.ViewCompat
 * (com.android.support:support-compat, not served). The served ViewPropertyObjectAnimator 1.4.5
 * asks it whether the animated view is attached to its window; the call is handed on to the
 * served androidx.core.view.ViewCompat.
 */
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {

    private ViewCompat() {
    }

    public static boolean isAttachedToWindow(View view) {
        return androidx.core.view.ViewCompat.isAttachedToWindow(view);
    }
}

package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The app's switch, used in code and layouts in place of the framework widget. It behaves like
 * {@link SwitchCompat} and additionally takes its typeface from the optional {@code fontAsset} attribute.
 */
public class Switch extends SwitchCompat {

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontAssets.apply(this, attrs);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontAssets.apply(this, attrs);
    }
}

package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button, used in code and layouts in place of the framework widget. It behaves like
 * {@link AppCompatButton} and additionally takes its typeface from the optional {@code fontAsset} attribute.
 */
public class Button extends AppCompatButton {

    public Button(Context context) {
        super(context);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontAssets.apply(this, attrs);
    }

    public Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontAssets.apply(this, attrs);
    }
}

package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * The app's auto-complete text view, used in code and layouts in place of the framework widget. It behaves like
 * {@link AppCompatAutoCompleteTextView} and additionally takes its typeface from the optional {@code fontAsset} attribute.
 */
public class AutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public AutoCompleteTextView(Context context) {
        super(context);
    }

    public AutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontAssets.apply(this, attrs);
    }

    public AutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontAssets.apply(this, attrs);
    }
}

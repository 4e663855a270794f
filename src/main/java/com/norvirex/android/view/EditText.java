package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's edit text, used in code and layouts in place of the framework widget. It behaves like
 * {@link AppCompatEditText} and additionally takes its typeface from the optional {@code fontAsset} attribute.
 */
public class EditText extends AppCompatEditText {

    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontAssets.apply(this, attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontAssets.apply(this, attrs);
    }

    /** Never null: an empty Editable when the text is not set up yet. */
    @androidx.annotation.NonNull
    @Override
    public android.text.Editable getText() {
        android.text.Editable text = super.getText();
        return text != null ? text : android.text.Editable.Factory.getInstance().newEditable("");
    }
}

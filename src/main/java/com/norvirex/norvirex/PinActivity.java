/*
 * Implements four-digit PIN entry: the user types into one hidden EditText, and four visible boxes
 * mirror its characters while the next empty box is highlighted. init() must run after a layout
 * with these ids is set, followed by setPINListeners(). The activity serves as the hidden field's
 * text watcher, the focus listener of the four boxes and the key listener of all five fields.
 * Focusing any box sends focus and the keyboard to the hidden field, DEL trims the hidden text,
 * and onTextChanged redraws the boxes; a fourth character hides the keyboard and hands the hidden
 * text to completePin, which subclasses can override.
 */
package com.norvirex.norvirex;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norvirex.android.view.EditText;
import com.orhanobut.logger.Logger;

public class PinActivity extends MultiLingualBaseActivity implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    public EditText mPinFirstDigitEditText;
    public EditText secondDigitEditText;
    public EditText thirdDigitEditText;
    public EditText fourthDigitEditText;
    public EditText mPinHiddenEditText;
    public PasswordTransformationMethod mask;

    /**
     * The view is made focusable, including in touch mode, before requestFocus, because a view
     * that cannot take focus ignores the request.
     */
    public static void setFocus(final EditText editText) {

        if (editText == null) return;

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    //clear the all pin digits views and internal data storage
    public void clearPin() {
        // Clearing the hidden field first already triggers onTextChanged with length 0, which
        // blanks the boxes and highlights the first one; the clears that follow repeat that on the
        // boxes.
        mPinHiddenEditText.setText("");
        mPinFirstDigitEditText.setText("");
        secondDigitEditText.setText("");
        thirdDigitEditText.setText("");
        fourthDigitEditText.setText("");
    }

    //method to hide soft keyboard
    public void hideSoftKeyboard(final EditText editText) {

        if (editText == null) return;

        // The keyboard is hidden using the field's window token, and then the whole hidden text
        // goes to completePin. Within this class the method is called only when the text reaches
        // four characters, so completePin receives the full PIN.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        completePin(mPinHiddenEditText.getText().toString());
    }

    public void init() {
        // These ids must exist in the current content view, because findViewById returns null
        // otherwise and later methods use these fields without null checks.
        mPinFirstDigitEditText = findViewById(com.norvirex.andhra.R.id.pin_first_edittext);
        secondDigitEditText = findViewById(com.norvirex.andhra.R.id.pin_second_edittext);
        thirdDigitEditText = findViewById(com.norvirex.andhra.R.id.pin_third_edittext);
        fourthDigitEditText = findViewById(com.norvirex.andhra.R.id.pin_forth_edittext);

        mPinHiddenEditText = findViewById(com.norvirex.andhra.R.id.pin_hidden_edittext);

        // The mask is only applied to the boxes when setVisibility(false) is called.
        mask = new MaskTransformation("*");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {//Focus listener of the view
        // All four boxes pass focus and the keyboard to the hidden field, so typing always lands
        // there no matter which box is tapped; only the first box also gets the active background
        // here.
        switch (v.getId()) {
            case com.norvirex.andhra.R.id.pin_forth_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;
            case com.norvirex.andhra.R.id.pin_third_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;
            case com.norvirex.andhra.R.id.pin_second_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;
            case com.norvirex.andhra.R.id.pin_first_edittext:
                if (hasFocus) {
                    setActiveBackground(mPinFirstDigitEditText);
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only ACTION_DOWN is handled, so one press of DEL removes one character instead of acting
        // on both key down and key up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {//checks for action of key event
            // Only DEL on the hidden field is handled; keys from the four boxes reach this method
            // but fall through to return false.
            if (v.getId() == com.norvirex.andhra.R.id.pin_hidden_edittext) {
                // The box matching the current length is blanked, then the hidden text loses its
                // last character and the cursor moves to the end. For example, "123" clears box
                // three and becomes "12", and the resulting onTextChanged fills boxes one and two
                // and highlights box three. Returning true consumes the key, so the EditText's own
                // delete does not remove a second character.
                if (keyCode == KeyEvent.KEYCODE_DEL) {//checks if DEL key is pressed or not
                    if (mPinHiddenEditText.getText().length() == 4) {
                        fourthDigitEditText.setText("");
                    } else if (mPinHiddenEditText.getText().length() == 3) {
                        thirdDigitEditText.setText("");
                    } else if (mPinHiddenEditText.getText().length() == 2) {
                        secondDigitEditText.setText("");
                    } else if (mPinHiddenEditText.getText().length() == 1) {
                        mPinFirstDigitEditText.setText("");
                    }
                    // The length check keeps subSequence off an empty field; there DEL changes
                    // nothing but is still consumed.
                    if (mPinHiddenEditText.length() > 0) {
                        mPinHiddenEditText.setText(mPinHiddenEditText.getText().subSequence(0, mPinHiddenEditText.length() - 1));
                        mPinHiddenEditText.setSelection(mPinHiddenEditText.getText().length());
                    }
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence text, int i, int i1, int i2) {
        // All four backgrounds are reset first so that at most one box stays highlighted after the
        // branch below.
        setNormalBackground(mPinFirstDigitEditText);
        setNormalBackground(secondDigitEditText);
        setNormalBackground(thirdDigitEditText);
        setNormalBackground(fourthDigitEditText);
        Logger.d("TExt length " + text.length());

        // Each length fills the boxes of the entered digits and blanks the later boxes; e.g. text
        // "12" sets boxes one and two to "1" and "2" and clears boxes three and four.
        if (text.length() == 0) {
            setActiveBackground(mPinFirstDigitEditText);
            mPinFirstDigitEditText.setText("");
            secondDigitEditText.setText("");
            thirdDigitEditText.setText("");
            fourthDigitEditText.setText("");
        } else if (text.length() == 1) {
            setActiveBackground(secondDigitEditText);
            mPinFirstDigitEditText.setText("" + text.charAt(0));
            secondDigitEditText.setText("");
            thirdDigitEditText.setText("");
            fourthDigitEditText.setText("");
        } else if (text.length() == 2) {
            setActiveBackground(thirdDigitEditText);
            mPinFirstDigitEditText.setText("" + text.charAt(0));
            secondDigitEditText.setText("" + text.charAt(1));
            thirdDigitEditText.setText("");
            fourthDigitEditText.setText("");

        } else if (text.length() == 3) {
            setActiveBackground(fourthDigitEditText);
            mPinFirstDigitEditText.setText("" + text.charAt(0));
            secondDigitEditText.setText("" + text.charAt(1));
            thirdDigitEditText.setText("" + text.charAt(2));
            fourthDigitEditText.setText("");
        } else if (text.length() == 4) {
            // At four characters no box is highlighted and the keyboard is hidden, which also
            // calls completePin; a length above four matches no branch and leaves the boxes
            // unchanged.
            mPinFirstDigitEditText.setText("" + text.charAt(0));
            secondDigitEditText.setText("" + text.charAt(1));
            thirdDigitEditText.setText("" + text.charAt(2));
            fourthDigitEditText.setText("" + text.charAt(3));
            hideSoftKeyboard(fourthDigitEditText);
        }
    }

    /**
     * Empty hook that receives the hidden field's text when hideSoftKeyboard runs; a subclass puts
     * its PIN handling here.
     */
    public void completePin(String pin){

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    public void setPINListeners() {
        // Only the hidden field is watched, so the box updates made in onTextChanged do not feed
        // back into it.
        mPinHiddenEditText.addTextChangedListener(this);

        // Set Focus Change Listener
        mPinFirstDigitEditText.setOnFocusChangeListener(this);
        secondDigitEditText.setOnFocusChangeListener(this);
        thirdDigitEditText.setOnFocusChangeListener(this);
        fourthDigitEditText.setOnFocusChangeListener(this);

        // Set Key Listener.
        mPinFirstDigitEditText.setOnKeyListener(this);
        secondDigitEditText.setOnKeyListener(this);
        thirdDigitEditText.setOnKeyListener(this);
        fourthDigitEditText.setOnKeyListener(this);
        mPinHiddenEditText.setOnKeyListener(this);
    }

    //method to handle the visibility of the pin
    //@param visible : flag to indicate whether to show the pin or not
    public void setVisibility(boolean visible) {
        // A null transformation shows the digits as typed; mask shows every character as the
        // mask's first character.
        if (visible) {
            mPinFirstDigitEditText.setTransformationMethod(null);
            secondDigitEditText.setTransformationMethod(null);
            thirdDigitEditText.setTransformationMethod(null);
            fourthDigitEditText.setTransformationMethod(null);
        } else {
            mPinFirstDigitEditText.setTransformationMethod(mask);
            secondDigitEditText.setTransformationMethod(mask);
            thirdDigitEditText.setTransformationMethod(mask);
            fourthDigitEditText.setTransformationMethod(mask);
        }
    }

    //method to set the background to the Active state
    public final void setActiveBackground(EditText editText) {
        setViewBackground(editText, getResources().getDrawable(R.drawable.input_active));
    }

    //method to set the background to the Normal state
    public final void setNormalBackground(EditText editText) {
        setViewBackground(editText, getResources().getDrawable(R.drawable.input));
    }

    //method to set the background to the given Drawable {@value drawable} of the given view {@value view}
    //@param view     : the view to set the background to the given drawable
    //@param drawable : the drawable to set
    public void setViewBackground(View view, Drawable drawable) {
        // A null view or drawable leaves the current background in place.
        if (view == null || drawable == null) return;

        view.setBackground(drawable);
    }

    //method to show the soft keyboard
    public void showSoftKeyboard(final EditText editText) {
        if (editText == null) return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field should already have focus, since the input method only shows the keyboard for
        // a focused view; in onFocusChange this call always follows setFocus on the same field.
        imm.showSoftInput(editText, 0);
    }

    /**
     * This transformation method will convert entered characters to masked characters.
     *
     * @see android.text.method.PasswordTransformationMethod
     */

    public class MaskTransformation extends PasswordTransformationMethod {

        /**
         * Must hold at least one character, because charAt always reads index 0.
         */
        public String mask;

        //MaskTransformation constructor
        public MaskTransformation(String mask) {
            this.mask = mask;
        }

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            // The source is wrapped rather than copied, so the masked view always has the same
            // length as the current text.
            return new MaskedSequence(source);
        }

        //This class is used for converting the source text to secure characters (masked characters)
        public class MaskedSequence implements CharSequence {

            public CharSequence source;

            //MaskedSequence constructor
            //@param source : the source character sequence to be converted into secure characters
            public MaskedSequence(CharSequence source) {
                this.source = source;
            }

            @Override
            public char charAt(int index) {
                // Every index returns the mask's first character; for example, source "1234" with
                // mask "*" reads as "****".
                return mask.charAt(0);
            }

            @Override
            public int length() {
                // The length comes from the source, so each box shows as many mask characters as
                // it holds digits.
                return source.length();
            }

            /**
             * The source is sliced and wrapped again, so the range 1 to 3 of "1234" reads "**".
             */
            @Override
            public CharSequence subSequence(int start, int end) {
                // Returns masked characters for the requested range.
                return new MaskedSequence(source.subSequence(start, end));
            }
        }
    }
}

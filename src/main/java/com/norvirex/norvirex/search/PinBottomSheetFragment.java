/*
 * Collects a four-character PIN in a bottom sheet: the user types into one hidden EditText, and
 * the four visible boxes only mirror its characters. Before any callback runs, init must receive
 * the inflated view to find the five fields and build the mask. setPINListeners must then attach
 * this fragment as text watcher, focus listener and key listener. onTextChanged copies the hidden
 * text into the boxes and moves the highlight. At four characters it hides the keyboard, and that
 * step passes the text to completePin. onKey handles delete by trimming the hidden text, and
 * setVisibility switches the boxes between masked and plain display.
 */
package com.norvirex.norvirex.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norvirex.andhra.R;
import com.norvirex.android.view.EditText;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A single listener instance serves all five fields, so each callback picks its behaviour by
 * switching on the view id.
 */
public class PinBottomSheetFragment extends BottomSheetDialogFragment implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    public EditText mPinFirstDigitEditText;
    public EditText pinSecondEditText;
    public EditText pinThirdEditText;
    public EditText pinForthEditText;
    /**
     * Holds the actual PIN text; its length, from 0 to 4, decides which box is highlighted and
     * filled.
     */
    public EditText mPinHiddenEditText;
    /**
     * Created by init and applied to the four boxes when setVisibility(false) is called.
     */
    public PasswordTransformationMethod passwordMask;

    public PinBottomSheetFragment() {

    }

    public static void setFocus(EditText editText) {

        // A null field makes this a no-op, which happens if init has not run.
        if (editText == null) return;

        // Making the view focusable in touch mode first lets requestFocus succeed on a view that
        // was not focusable.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    public void hideSoftKeyboard(EditText editText) {

        if (editText == null) return;

        // getActivity() is null once the fragment is detached, so this must run while it is
        // attached.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        // Closing the keyboard is the completion step. When reached from onTextChanged, the hidden
        // text has exactly four characters at this point.
        completePin(mPinHiddenEditText.getText().toString());
    }

    /**
     * The body is empty in this class, so a completed PIN has no effect unless a subclass
     * overrides this method.
     */
    public void completePin(String pin) {

    }

    public void init(View view) {

        mPinFirstDigitEditText = (EditText) view.findViewById(R.id.pin_first_edittext);
        pinSecondEditText = (EditText) view.findViewById(R.id.pin_second_edittext);
        pinThirdEditText = (EditText) view.findViewById(R.id.pin_third_edittext);
        pinForthEditText = (EditText) view.findViewById(R.id.pin_forth_edittext);
        mPinHiddenEditText = (EditText) view.findViewById(R.id.pin_hidden_edittext);

        // MaskedCharSequence returns the first character of this string, so the mask string must
        // not be empty.
        passwordMask = new PasswordMaskTransformation("*");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Tapping any box moves focus to the hidden field and opens the keyboard. Typing then
        // continues at the end of the hidden text, not at the tapped box. For example, tapping the
        // first box while two digits are entered still fills the third box next. Only the first
        // box also gets the active background.
        switch (v.getId()) {
            case R.id.pin_first_edittext:
                if (hasFocus) {
                    setActiveBackground(mPinFirstDigitEditText);
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;
            case R.id.pin_second_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;
            case R.id.pin_third_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;
            case R.id.pin_forth_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the press is handled, so one delete key stroke removes one character rather than
        // reacting again on release.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.pin_hidden_edittext:
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // Clears the box that shows the last character. For example, at length 3
                        // the third box is emptied and the hidden text becomes two characters,
                        // which also re-runs onTextChanged.
                        if (mPinHiddenEditText.getText().length() == 4)
                            pinForthEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 3)
                            pinThirdEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 2)
                            pinSecondEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 1)
                            mPinFirstDigitEditText.setText("");

                        // The length check keeps subSequence(0, -1) from being called on empty
                        // text.
                        if (mPinHiddenEditText.length() > 0)
                            mPinHiddenEditText.setText(mPinHiddenEditText.getText().subSequence(0, mPinHiddenEditText.length() - 1));

                        // Returning true consumes the delete, so the hidden field does not also
                        // remove a character itself.
                        return true;
                    }

                    // Other keys and other views fall through to false, leaving normal key
                    // handling in place.
                    break;
            }
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // All four boxes are reset to the inactive background first, so at most one box is
        // highlighted afterwards.
        setInactiveBackground(mPinFirstDigitEditText);
        setInactiveBackground(pinSecondEditText);
        setInactiveBackground(pinThirdEditText);
        setInactiveBackground(pinForthEditText);

        // Example: for hidden text "12", the boxes show 1 and 2, the last two are emptied, and the
        // third box is highlighted as the next slot.
        if (s.length() == 0) {
            setActiveBackground(mPinFirstDigitEditText);
            mPinFirstDigitEditText.setText("");
            pinSecondEditText.setText("");
            pinThirdEditText.setText("");
            pinForthEditText.setText("");
        } else if (s.length() == 1) {
            setActiveBackground(pinSecondEditText);
            mPinFirstDigitEditText.setText("" + s.charAt(0));
            pinSecondEditText.setText("");
            pinThirdEditText.setText("");
            pinForthEditText.setText("");
        } else if (s.length() == 2) {
            setActiveBackground(pinThirdEditText);
            mPinFirstDigitEditText.setText("" + s.charAt(0));
            pinSecondEditText.setText("" + s.charAt(1));
            pinThirdEditText.setText("");
            pinForthEditText.setText("");
        } else if (s.length() == 3) {
            setActiveBackground(pinForthEditText);
            mPinFirstDigitEditText.setText("" + s.charAt(0));
            pinSecondEditText.setText("" + s.charAt(1));
            pinThirdEditText.setText("" + s.charAt(2));
            pinForthEditText.setText("");
        } else if (s.length() == 4) {
            mPinFirstDigitEditText.setText("" + s.charAt(0));
            pinSecondEditText.setText("" + s.charAt(1));
            pinThirdEditText.setText("" + s.charAt(2));
            pinForthEditText.setText("" + s.charAt(3));
            hideSoftKeyboard(pinForthEditText);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void setViewBackground(View v, Drawable d) {

        // A null view or drawable leaves the current background unchanged.
        if (v == null || d == null) return;

        v.setBackground(d);
    }

    private void setInactiveBackground(EditText v) {
        // The drawable is loaded from resources on each call and applied through
        // setViewBackground.
        setViewBackground(v, getResources().getDrawable(com.norvirex.norvirex.R.drawable.input));
    }

    private void setActiveBackground(EditText v) {
        setViewBackground(v, getResources().getDrawable(com.norvirex.norvirex.R.drawable.input_active));
    }

    /**
     * Must run after init, since every field used here is set there; onKey acts only on the hidden
     * field's id and returns false for the four boxes.
     */
    public void setPINListeners() {
        mPinHiddenEditText.addTextChangedListener(this);

        mPinFirstDigitEditText.setOnFocusChangeListener(this);
        pinSecondEditText.setOnFocusChangeListener(this);
        pinThirdEditText.setOnFocusChangeListener(this);
        pinForthEditText.setOnFocusChangeListener(this);

        mPinFirstDigitEditText.setOnKeyListener(this);
        pinSecondEditText.setOnKeyListener(this);
        pinThirdEditText.setOnKeyListener(this);
        pinForthEditText.setOnKeyListener(this);
        mPinHiddenEditText.setOnKeyListener(this);
    }

    /**
     * true removes the transformation so the boxes show the typed characters, and false applies
     * the mask so each box shows the mask character.
     */
    public void setVisibility(boolean flag) {

        if (flag) {
            mPinFirstDigitEditText.setTransformationMethod(null);
            pinSecondEditText.setTransformationMethod(null);
            pinThirdEditText.setTransformationMethod(null);
            pinForthEditText.setTransformationMethod(null);
        } else {
            mPinFirstDigitEditText.setTransformationMethod(passwordMask);
            pinSecondEditText.setTransformationMethod(passwordMask);
            pinThirdEditText.setTransformationMethod(passwordMask);
            pinForthEditText.setTransformationMethod(passwordMask);
        }
    }

    public void showSoftKeyboard(EditText editText) {

        // showSoftInput with flags 0 requests the keyboard for the given field, which is the
        // hidden field in onFocusChange.
        if (editText == null) return;

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Masks with a chosen character instead of the platform's default password display;
     * getTransformation wraps the source text each time it is called.
     */
    public class PasswordMaskTransformation extends PasswordTransformationMethod {

        public String maskChar;

        public PasswordMaskTransformation(String maskChar) {
            this.maskChar = maskChar;
        }

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new MaskedCharSequence(source);
        }

        /**
         * Reports the source's length but returns the mask character at every index, so a
         * three-character source displays as three mask characters.
         */
        public class MaskedCharSequence implements CharSequence {

            public CharSequence sourceText;

            public MaskedCharSequence(CharSequence source) {
                sourceText = source;
            }

            @Override
            public char charAt(int index) {
                return maskChar.charAt(0);
            }

            @Override
            public int length() {
                return sourceText.length();
            }

            @Override
            public CharSequence subSequence(int startIndex, int endIndex) {
                // subSequence returns masked characters for the requested range.
                return new MaskedCharSequence(sourceText.subSequence(startIndex, endIndex));
            }
        }
    }

}

/*
 * Collects a four-character PIN in a dialog using one hidden EditText as the real input and four
 * visible boxes that mirror its characters. init must receive the inflated view to find the five
 * fields and build the mask, and setPINListeners must then attach this fragment as the text, focus
 * and key listener. Each text change rewrites the boxes and moves the highlight to the next empty
 * one. At four characters the keyboard is hidden and completePin receives the full text. onKey
 * turns a delete press into trimming the last character from the hidden text.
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

import androidx.fragment.app.DialogFragment;

import com.norvirex.andhra.R;
import com.norvirex.android.view.EditText;

/**
 * One instance listens to all five fields, so each callback branches on the view id it receives.
 */
public class PinFragment extends DialogFragment implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    public EditText pinFirstEditText;
    public EditText pinSecondEditText;
    public EditText pinThirdEditText;
    public EditText pinForthEditText;
    /**
     * The only field that receives typed text; its length, from 0 to 4, drives what the four boxes
     * show.
     */
    public EditText mPinHiddenEditText;
    /**
     * Built by init and put on the four boxes only when setVisibility(false) is called.
     */
    public PasswordTransformationMethod passwordMask;

    public PinFragment() {

    }

    public static void setFocus(EditText editText) {

        if (editText == null) return;

        // requestFocus has no effect on a view that cannot take focus, so focusability is set
        // first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    public void hideSoftKeyboard(EditText editText) {

        if (editText == null) return;

        // Requires an attached fragment, because getActivity() returns null after detach.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        // Reached from onTextChanged once four characters are present, so the hidden text holds
        // the complete PIN here.
        completePin(mPinHiddenEditText.getText().toString());
    }

    /**
     * Empty in this class; a completed PIN does nothing unless a subclass overrides this.
     */
    public void completePin(String pin) {

    }

    public void init(View view) {

        pinFirstEditText = (EditText) view.findViewById(R.id.pin_first_edittext);
        pinSecondEditText = (EditText) view.findViewById(R.id.pin_second_edittext);
        pinThirdEditText = (EditText) view.findViewById(R.id.pin_third_edittext);
        pinForthEditText = (EditText) view.findViewById(R.id.pin_forth_edittext);
        mPinHiddenEditText = (EditText) view.findViewById(R.id.pin_hidden_edittext);

        // charAt in MaskedCharSequence reads index 0 of this string, so it must hold at least one
        // character.
        passwordMask = new PasswordMaskTransformation("*");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus on any box is handed to the hidden field with the keyboard shown, so input always
        // appends to the hidden text. Only the first box is highlighted on focus; the others rely
        // on onTextChanged for their background.
        switch (v.getId()) {
            case R.id.pin_first_edittext:
                if (hasFocus) {
                    setActiveBackground(pinFirstEditText);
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
        // Acting only on the press keeps a single delete stroke from being handled twice.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.pin_hidden_edittext:
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // Empties the box holding the current last character; e.g. at length 4 the
                        // fourth box clears and the hidden text drops to three characters.
                        if (mPinHiddenEditText.getText().length() == 4)
                            pinForthEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 3)
                            pinThirdEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 2)
                            pinSecondEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 1)
                            pinFirstEditText.setText("");

                        // Guards the empty case, where subSequence(0, -1) would throw.
                        if (mPinHiddenEditText.length() > 0)
                            mPinHiddenEditText.setText(mPinHiddenEditText.getText().subSequence(0, mPinHiddenEditText.length() - 1));

                        // Consuming the event stops the hidden field from deleting another
                        // character on its own.
                        return true;
                    }

                    // Keys other than delete, and events from the four boxes, return false and are
                    // handled normally.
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
        // Every box is set inactive before the one matching the text length is highlighted.
        setInactiveBackground(pinFirstEditText);
        setInactiveBackground(pinSecondEditText);
        setInactiveBackground(pinThirdEditText);
        setInactiveBackground(pinForthEditText);

        if (s.length() == 0) {
            setActiveBackground(pinFirstEditText);
            pinFirstEditText.setText("");
            pinSecondEditText.setText("");
            pinThirdEditText.setText("");
            pinForthEditText.setText("");
        } else if (s.length() == 1) {
            setActiveBackground(pinSecondEditText);
            pinFirstEditText.setText("" + s.charAt(0));
            pinSecondEditText.setText("");
            pinThirdEditText.setText("");
            pinForthEditText.setText("");
        } else if (s.length() == 2) {
            setActiveBackground(pinThirdEditText);
            pinFirstEditText.setText("" + s.charAt(0));
            pinSecondEditText.setText("" + s.charAt(1));
            pinThirdEditText.setText("");
            pinForthEditText.setText("");
        } else if (s.length() == 3) {
            setActiveBackground(pinForthEditText);
            pinFirstEditText.setText("" + s.charAt(0));
            pinSecondEditText.setText("" + s.charAt(1));
            pinThirdEditText.setText("" + s.charAt(2));
            pinForthEditText.setText("");
        } else if (s.length() == 4) {
            pinFirstEditText.setText("" + s.charAt(0));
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

        // Nothing changes when the view or drawable is null.
        if (v == null || d == null) return;

        v.setBackground(d);
    }

    public final void setInactiveBackground(EditText v) {
        // Loads the drawable afresh for each call; setActiveBackground below does the same with
        // the highlighted drawable.
        setViewBackground(v, getResources().getDrawable(com.norvirex.norvirex.R.drawable.input));
    }

    public final void setActiveBackground(EditText v) {
        setViewBackground(v, getResources().getDrawable(com.norvirex.norvirex.R.drawable.input_active));
    }

    public void setPINListeners() {
        // Depends on init having set all five fields; calling this earlier throws a
        // NullPointerException.
        mPinHiddenEditText.addTextChangedListener(this);

        pinFirstEditText.setOnFocusChangeListener(this);
        pinSecondEditText.setOnFocusChangeListener(this);
        pinThirdEditText.setOnFocusChangeListener(this);
        pinForthEditText.setOnFocusChangeListener(this);

        pinFirstEditText.setOnKeyListener(this);
        pinSecondEditText.setOnKeyListener(this);
        pinThirdEditText.setOnKeyListener(this);
        pinForthEditText.setOnKeyListener(this);
        mPinHiddenEditText.setOnKeyListener(this);
    }

    /**
     * true clears the transformation so digits are visible; false puts the shared mask on all four
     * boxes.
     */
    public void setVisibility(boolean flag) {

        if (flag) {
            pinFirstEditText.setTransformationMethod(null);
            pinSecondEditText.setTransformationMethod(null);
            pinThirdEditText.setTransformationMethod(null);
            pinForthEditText.setTransformationMethod(null);
        } else {
            pinFirstEditText.setTransformationMethod(passwordMask);
            pinSecondEditText.setTransformationMethod(passwordMask);
            pinThirdEditText.setTransformationMethod(passwordMask);
            pinForthEditText.setTransformationMethod(passwordMask);
        }
    }

    public void showSoftKeyboard(EditText editText) {

        // Only the hidden field is passed here from onFocusChange, so the keyboard always types
        // into it.
        if (editText == null) return;

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Shows each character as maskChar's first character, so maskChar must not be empty.
     */
    public class PasswordMaskTransformation extends PasswordTransformationMethod {

        public String maskChar;

        public PasswordMaskTransformation(String maskChar) {
            this.maskChar = maskChar;
        }

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            // A new wrapper is returned for each call, so the masked text always matches the
            // source's current length.
            return new MaskedCharSequence(source);
        }

        public class MaskedCharSequence implements CharSequence {

            public CharSequence sourceText;

            public MaskedCharSequence(CharSequence source) {
                sourceText = source;
            }

            @Override
            public char charAt(int index) {
                // Every position yields the same character, regardless of index.
                return maskChar.charAt(0);
            }

            @Override
            public int length() {
                return sourceText.length();
            }

            @Override
            public CharSequence subSequence(int startIndex, int endIndex) {
                // Slices the source and wraps the slice, so a range of three characters still
                // reads as three mask characters.
                return new MaskedCharSequence(sourceText.subSequence(startIndex, endIndex));
            }
        }
    }

}

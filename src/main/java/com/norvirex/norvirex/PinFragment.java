/*
 * Drives a four-box PIN entry in which typing goes into one hidden EditText and the four visible
 * boxes only mirror it. A subclass calls init to look up the views in the host activity, then
 * setPINListeners to register this fragment as the text, focus and key listener; the fields stay
 * null until init runs. Focus on any box is sent back to the hidden field, and each text change
 * redraws the boxes and their highlight. The fourth character hides the keyboard, which passes the
 * hidden text to completePin. setVisibility switches the boxes between plain digits and a mask,
 * and three helpers open links in an in-app or external browser.
 */
package com.norvirex.norvirex;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.norvirex.android.util.Utils;
import com.norvirex.android.view.EditText;
import com.orhanobut.logger.Logger;

/**
 * Base fragment for entering a four digit PIN through a hidden input field
 *
 */
public class PinFragment extends Fragment implements View.OnFocusChangeListener,View.OnKeyListener,TextWatcher {

    /**
     * The boxes only display: onTextChanged rewrites each one from the hidden field, so text put
     * into a box directly is replaced on the next change of length 0 to 4.
     */
    public EditText firstDigitEditText;
    public EditText secondDigitEditText;
    public EditText thirdDigitEditText;
    public EditText fourthDigitEditText;

    /**
     * Holds the real PIN. The boxes are derived from its text, and completePin receives its
     * content.
     */
    public EditText mPinHiddenEditText;

    /**
     * Created in init as a MaskTransformationMethod with "*" and applied to the boxes by
     * setVisibility(false).
     */
    public PasswordTransformationMethod maskTransformation;

    /**
     * Used to show keyboard
     *
     * @param editText
     */
    public void showSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        // getActivity() is dereferenced, so this works only while the fragment is attached.
        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(editText, 0);
    }

    /**
     * Used to hide keyboard
     *
     * @param editText
     */
    public void hideSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the window token of the given view, so any view in the same window works;
        // onTextChanged passes the fourth box.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        // Hiding the keyboard is also the completion signal: every non-null call here hands the
        // hidden field's full text to completePin.
        completePin(mPinHiddenEditText.getText().toString());
    }

    /**
     * set focus on EditText
     *
     * @param edittext
     */
    public static void setFocus(EditText edittext) {
        if (edittext == null) {
            return;
        }
        // The view is made focusable, also in touch mode, before requestFocus, because a view that
        // cannot take focus ignores the request.
        edittext.setFocusableInTouchMode(true);
        edittext.setFocusable(true);
        edittext.requestFocus();
    }

    /**
     * Looks the views up in the activity's hierarchy, not in this fragment's own view, so the
     * layout holding these ids must already be attached. Call this before setPINListeners or
     * setVisibility, which dereference these fields.
     */
    public void init() {
        firstDigitEditText = getActivity().findViewById(com.norvirex.andhra.R.id.pin_first_edittext);
        secondDigitEditText = getActivity().findViewById(com.norvirex.andhra.R.id.pin_second_edittext);
        thirdDigitEditText = getActivity().findViewById(com.norvirex.andhra.R.id.pin_third_edittext);
        fourthDigitEditText = getActivity().findViewById(com.norvirex.andhra.R.id.pin_forth_edittext);
        mPinHiddenEditText =  getActivity().findViewById(com.norvirex.andhra.R.id.pin_hidden_edittext);
        maskTransformation = new MaskTransformationMethod("*");
    }

    @Override
    public void onFocusChange(View view, boolean hasfocus) {
        // Each box sends focus on to the hidden field and opens the keyboard, so a tap on any box
        // puts input into the one field that holds the PIN. Only the first box also gets the
        // active background here. Losing focus does nothing.
        switch (view.getId()) {
            case com.norvirex.andhra.R.id.pin_first_edittext:
                if (hasfocus) {
                    setActiveBackground(firstDigitEditText);
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            case com.norvirex.andhra.R.id.pin_forth_edittext:
                if (hasfocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            case com.norvirex.andhra.R.id.pin_second_edittext:
                if (hasfocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            case com.norvirex.andhra.R.id.pin_third_edittext:
            if (hasfocus) {
                setFocus(mPinHiddenEditText);
                showSoftKeyboard(mPinHiddenEditText);
            }
            break;
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {

        // Only key-down is handled, so each press acts once and not again on key-up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (view.getId()) {

                case com.norvirex.andhra.R.id.pin_hidden_edittext:
                    // Delete on the hidden field clears the box of the last character, then
                    // removes that character. Example: with "123", length 3 clears the third box,
                    // the text becomes "12" with the cursor at the end, and the resulting
                    // onTextChanged redraws two boxes and highlights the third. Returning true
                    // consumes the event, so the field does not apply its own delete as well.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (mPinHiddenEditText.getText().length() == 4)
                            fourthDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 3)
                            thirdDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 2)
                            secondDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 1)
                            firstDigitEditText.setText("");

                        // This guard skips an empty field, where subSequence(0, -1) would throw.
                        if (mPinHiddenEditText.length() > 0) {
                            mPinHiddenEditText.setText(
                                    mPinHiddenEditText.getText().subSequence(0, mPinHiddenEditText.length() - 1));
                            // Moving the cursor to the end after setText keeps further typing
                            // appended.
                            mPinHiddenEditText.setSelection(mPinHiddenEditText.getText().length());
                        }
                        return true;
                    }
                    break;
            }
        }
        // Other keys and other views return false, which leaves their normal handling in place.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence text, int i, int i1, int i2) {

        // Every change first resets all four highlights, so only the box chosen below stays
        // active.
        setInactiveBackground(firstDigitEditText);
        setInactiveBackground(secondDigitEditText);
        setInactiveBackground(thirdDigitEditText);
        setInactiveBackground(fourthDigitEditText);
        Logger.d("TExt length "+text.length());
        // Each branch fills the boxes for the entered characters and clears the ones after it.
        // Lengths above 4 match no branch and change nothing.
        if (text.length() == 0) {
            setActiveBackground(firstDigitEditText);
            firstDigitEditText.setText("");
            secondDigitEditText.setText("");
            thirdDigitEditText.setText("");
            fourthDigitEditText.setText("");
        } else if (text.length() == 1) {
            setActiveBackground(secondDigitEditText);
            firstDigitEditText.setText("" + text.charAt(0));
            secondDigitEditText.setText("");
            thirdDigitEditText.setText("");
            fourthDigitEditText.setText("");
        }
        else if (text.length() == 2) {
            setActiveBackground(thirdDigitEditText);
            firstDigitEditText.setText("" + text.charAt(0));
            secondDigitEditText.setText("" + text.charAt(1));
            thirdDigitEditText.setText("");
            fourthDigitEditText.setText("");
        } else if (text.length() == 3) {
            setActiveBackground(fourthDigitEditText);
            firstDigitEditText.setText("" + text.charAt(0));
            secondDigitEditText.setText("" + text.charAt(1));
            thirdDigitEditText.setText("" + text.charAt(2));
            fourthDigitEditText.setText("");
        } else if (text.length() == 4) {
            firstDigitEditText.setText("" + text.charAt(0));
            secondDigitEditText.setText("" + text.charAt(1));
            thirdDigitEditText.setText("" + text.charAt(2));
            fourthDigitEditText.setText("" + text.charAt(3));
            // At length 4 no box is highlighted, and hiding the keyboard passes the four
            // characters to completePin.
            hideSoftKeyboard(fourthDigitEditText);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /* Called once all 4 digits are entered; subclasses override it to confirm the pin */
    public void completePin(String pin) {

    }

    private void setInactiveBackground(EditText editText) {
        setViewBackground(editText, getResources().getDrawable((R.drawable.input)));
    }

    private void setActiveBackground(EditText editText) {
        setViewBackground(editText, getResources().getDrawable(R.drawable.input_active));
    }

    /**
     * A null view or drawable leaves the background unchanged instead of throwing.
     */
    public void setViewBackground(View view, Drawable drawable) {
        if (view != null && drawable != null)
            view.setBackground(drawable);
    }

    /**
     * Requires init to have run, since each field is dereferenced. Key events from the four boxes
     * reach onKey, but only the hidden field's id is matched there, so for the boxes onKey returns
     * false.
     */
    public void setPINListeners() {

        mPinHiddenEditText.addTextChangedListener(this);

        firstDigitEditText.setOnFocusChangeListener(this);
        secondDigitEditText.setOnFocusChangeListener(this);
        thirdDigitEditText.setOnFocusChangeListener(this);
        fourthDigitEditText.setOnFocusChangeListener(this);

        firstDigitEditText.setOnKeyListener(this);
        secondDigitEditText.setOnKeyListener(this);
        thirdDigitEditText.setOnKeyListener(this);
        fourthDigitEditText.setOnKeyListener(this);

        mPinHiddenEditText.setOnKeyListener(this);
    }

    /**
     * true removes any transformation so the characters show as typed; false draws each one with
     * the mask. Only the four boxes change and the hidden field is left as is.
     */
    public void setVisibility(boolean visible) {

        if (visible) {
            firstDigitEditText.setTransformationMethod(null);
            secondDigitEditText.setTransformationMethod(null);
            thirdDigitEditText.setTransformationMethod(null);
            fourthDigitEditText.setTransformationMethod(null);
        } else {
            firstDigitEditText.setTransformationMethod(maskTransformation);
            secondDigitEditText.setTransformationMethod(maskTransformation);
            thirdDigitEditText.setTransformationMethod(maskTransformation);
            fourthDigitEditText.setTransformationMethod(maskTransformation);
        }
    }

    /**
     * maskChar needs at least one character, because charAt(0) is read for every position.
     */
    public class MaskTransformationMethod extends PasswordTransformationMethod {  //replaces every character by the given mask character

        public String maskChar;

        public MaskTransformationMethod(String maskchar) {
            maskChar = maskchar;
        }

        // Return the masked characters
        public class MaskedCharSequence implements CharSequence {
            public CharSequence source;

            public MaskedCharSequence(CharSequence source) {
                this.source = source;
            }

            // Return the character at the specified position
            @Override
            public char charAt(int index) {
                // Always return the first character of the mask
                return maskChar.charAt(0);
            }

            /**
             * Keeping the source length lets layout and cursor positions line up one for one with
             * the real text.
             */
            @Override
            public int length() {
                return source.length();  // Return the length
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                // subSequence returns masked characters for the requested range.
                return new MaskedCharSequence(source.subSequence(start, end));
            }

        }

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            // The wrapper keeps a reference to source and reads its length on each call, so the
            // masked view follows later changes to the same object.
            return new MaskedCharSequence(source);
        }
    }

    /**
     * ------------------------------------------------------
     * Helper methods for activity and fragment which starts new intent  start-------------------------------------------------------
     */
    public void openInAppBrowser(String linkUrl) {
        // Any exception from starting WebViewActivity or from the transition is caught and
        // dropped, so the user stays on this screen without a message.
        try {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("extra_url", linkUrl);
            startActivity(intent);
            Utils.activityChangeAnimationBottom(getActivity(), true);
        } catch (Exception e) {

        }
    }

    /**
     * Same launch as openInAppBrowser but without the try, so any exception from the launch
     * reaches the caller.
     */
    public void openInAppBrowserFaq(String title, int cssId) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("extra_url", title);
        startActivity(intent);
        Utils.activityChangeAnimationBottom(getActivity(), true);
    }

    public void openDefaultAppBrowser(String linkUrl) {
        try {

            // Any link containing facebook.com is turned into a URI by Utils.getFacebookPageURL
            // before launch; other links open as given with ACTION_VIEW.
            if (linkUrl.contains("facebook.com")){
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                facebookIntent.setData(Uri.parse(Utils.getFacebookPageURL(linkUrl,getActivity())));
                startActivity(facebookIntent);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
            }

        } catch (Exception e) {
            // A null link, which throws at contains, or a missing app for the intent, which makes
            // startActivity throw, ends here and is printed.
            e.printStackTrace();
        }
    }
}

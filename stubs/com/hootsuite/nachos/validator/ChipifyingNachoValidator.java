/*
 * Stand-in for Nachos (Hootsuite), com.hootsuite.nachos.validator.ChipifyingNachoValidator (not served
 * by any registry): the text is valid when everything in it is a chip; fixing turns every piece of
 * plain text into a chip.
 */
package com.hootsuite.nachos.validator;

import com.hootsuite.nachos.NachoTextView;

public class ChipifyingNachoValidator implements NachoValidator {

    @Override
    public boolean isValid(NachoTextView view) {
        return !view.hasUnchipifiedText();
    }

    @Override
    public void fixText(NachoTextView view) {
        view.chipifyAllUnterminatedTokens();
    }
}

/*
 * Stand-in for Nachos (Hootsuite), com.hootsuite.nachos.validator.NachoValidator (not served by any
 * registry): checks, and fixes when focus leaves the field, the text of a NachoTextView.
 */
package com.hootsuite.nachos.validator;

import com.hootsuite.nachos.NachoTextView;

public interface NachoValidator {
    boolean isValid(NachoTextView view);

    void fixText(NachoTextView view);
}

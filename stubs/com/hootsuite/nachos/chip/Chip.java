/*
 * Stand-in for Nachos (Hootsuite), com.hootsuite.nachos.chip.Chip (not served by any registry): one
 * chip of a NachoTextView.
 */
package com.hootsuite.nachos.chip;

public interface Chip {
    CharSequence getText();
}

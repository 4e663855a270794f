package com.norvirex.android.chipcloud;

/** Hears chip selection in a {@link ChipCloud}, by chip index. */
public interface ChipListener {
    void chipSelected(int index);

    void chipDeselected(int index);

    /** A chip was tapped while the selection limit was already reached. */
    default void chipMaximumLimitExceed() {
    }
}

package com.norvirex.android.chips;

/** Something that can be shown as a chip: ids, label, extra info and an optional avatar URL. */
public interface ChipInterface {
    String getId();

    String getSecondaryId();

    String getLabel();

    String getInfo();

    String getAvatarPhoto();
}

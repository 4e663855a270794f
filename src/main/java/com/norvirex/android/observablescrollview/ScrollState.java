package com.norvirex.android.observablescrollview;

/** Direction of the last scroll of an observable view when the finger was lifted. */
public enum ScrollState {
    /** Not scrolled. */
    STOP,
    /** Content moved up (the user scrolled further down the list). */
    UP,
    /** Content moved down (the user scrolled back towards the top). */
    DOWN
}
